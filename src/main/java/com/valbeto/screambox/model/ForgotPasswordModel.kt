package com.valbeto.screambox.model

/**
 * Reply to a password reset request: err_code 0 means the reset mail was sent; message is shown
 * to the user either way.
 */
data class ForgotPasswordModel(
    var err_code: Int? = 0,
    var message: String? = ""
)
