/*
 * Carries the same shelf style values under snake_case property names, but its thumbnail sizes are
 * nullable and default to 0 rather than 115 by 173.
 */
package com.valbeto.screambox.model

data class ShelfStyleModel (
    var bg_color: String? = "",
    var bg_img: String? = "",
    var title_color: String? = "",
    var title_img: String? = "",
    var thumb_height: Int? = 0,
    var thumb_width: Int? = 0
)
