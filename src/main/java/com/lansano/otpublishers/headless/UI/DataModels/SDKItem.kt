/*
 * Holds one SDK's id, name, optional description and integer consent state.
 */
package com.lansano.otpublishers.headless.UI.DataModels

data class SDKItem(
    val id: String,
    val name: String,
    val description: String?,
    val consentState: Int,
) {
    override fun toString(): String {
        // Codes 1, 2 and 3 get labels; any other value, such as 0, prints as null.
        val cState = when (consentState) {
            1 -> "Grant"
            2 -> "Deny"
            3 -> "NoToggle"
            else -> "null"
        }
        return "SDKItem(id=$id, name=$name, description=$description, consentState=$cState)"
    }
}
