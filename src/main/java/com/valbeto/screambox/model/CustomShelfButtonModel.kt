/*
 * Holds one shelf button's action type, link, shelf name, color and label as nullable strings.
 */
package com.valbeto.screambox.model

data class CustomShelfButtonModel(
    var action_type: String? = "",
    var action_link: String? = "",
    var actionShelfName: String? = "",
    var btnColor: String? = "",
    var label: String? = ""
) {

}
