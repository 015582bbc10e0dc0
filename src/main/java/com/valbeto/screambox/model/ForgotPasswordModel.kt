package com.valbeto.screambox.model

/**
 * Forgot password reply: err_code 0 when the reset mail was sent; message is shown to the user.
 */
data class ForgotPasswordModel(
    var err_code: Int? = null,
    var message: String? = ""
)
