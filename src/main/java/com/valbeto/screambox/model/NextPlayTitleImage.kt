/*
 * Nullable title image fields that default to empty strings or zero.
 */
package com.valbeto.screambox.model

data class NextPlayTitleImage(
    var url: String? = "",
    var file_uid: String? = "",
    var width: Int? = 0,
    var height: Int? = 0,
    var key_color: String? = ""
)
