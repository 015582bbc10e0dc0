/*
 * Holds one background image's url, width and height as nullable strings.
 */
package com.valbeto.screambox.model

data class CustomShelfBGInfoDataModel(
    var url: String? = "",
    var width: String? = "",
    var height: String? = ""
) {

}
