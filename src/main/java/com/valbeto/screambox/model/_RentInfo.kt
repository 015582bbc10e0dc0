/*
 * Rental details as a data class: generated equals and copy cover all eight properties, and only
 * status is non-nullable.
 */
package com.valbeto.screambox.model

data class _RentInfo(
    var available_date: Long? = 0,
    var currency: String? = "",
    var expiration_date: Long? = 0,
    var partner: String? = "",
    var payment_platform: String? = "",
    var purchase_type: String? = "",
    var rent_validity: Boolean? = false,
    var status: Int =  0
)
