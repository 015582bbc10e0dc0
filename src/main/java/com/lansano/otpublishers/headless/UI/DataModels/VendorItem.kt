/*
 * Holds a vendor's id, name and mutable integer consent state.
 */
package com.lansano.otpublishers.headless.UI.DataModels

/**
 * consentState is a var in the constructor, so changing it also changes equals and hashCode.
 */
data class VendorItem(
    val id: String,
    val name: String,
    var consentState: Int,
) {

    override fun toString(): String {
        // Adds code 4 to the labels: 4 prints AlwaysActive, while 5 prints null.
        val cState = when (consentState) {
            1 -> "Grant"
            2 -> "Deny"
            3 -> "NoToggle"
            4 -> "AlwaysActive"
            else -> "null"
        }
        return "VendorItem(id=$id, name=$name, consentState=$cState)"
    }
}
