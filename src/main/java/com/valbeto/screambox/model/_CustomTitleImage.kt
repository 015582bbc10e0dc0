/*
 * Plain holder for an image's url, file_uid, width, height and key_color.
 */
package com.valbeto.screambox.model

data class _CustomTitleImage(
    var url: String? = "",
    var file_uid: String? = "",
    var width: Int? =0,
    var height: Int? = 0,
    var key_color: String? = "",
)
