package com.valbeto.screambox.model

/**
 * One row of the edit profile menu: the label shown, the key the click reports, the row type
 * ("click" or "toggle"), the icon resource and, for toggles, the switch state.
 */
data class EditProfileMenuModel(
    var name: String,
    var uname: String,
    var type: String,
    var icon: Int,
    var isToggleOn: Boolean = false
)
