package com.valbeto.screambox.model

/**
 * Body of the Row8 lock create and delete requests: the user, the device and the locked item.
 */
data class Row8LockModel(
    var email: String,
    var device_number: String,
    var item_id: String
)
