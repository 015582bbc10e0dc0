/*
 * Combines a shelf's background image, background info, colors, event texts and buttons into one
 * style.
 */
package com.valbeto.screambox.model

/**
 * When absent, the button list is null rather than empty, so check it before iterating.
 */
data class CustomShelfStyleModel(
    var bg_image: CustomShelfBGImageModel? = null,
    var bg_image_info: CustomShelfBGInfoModel? = null,
    var bg_color: String? = "",
    var btn: ArrayList<CustomShelfButtonModel>? = null,
    var event_title: String? = "",
    var event_description: String? = "",
    var text_color: String? = ""
) {

}
