package com.valbeto.screambox.model

/**
 * A login or authentication reply: the user object, null when the reply has none.
 */
data class AuthenticationModel(
    var user: UserAuthenticationModel? = null
)
