package com.valbeto.screambox.model

/**
 * Logout reply; result is "success" when the session was closed.
 */
data class LogoutModel(
    var result: String? = ""
)
