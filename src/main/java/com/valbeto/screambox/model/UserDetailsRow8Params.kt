/*
 * Holds a username and password pair as two plain mutable strings.
 */
package com.valbeto.screambox.model

data class UserDetailsRow8Params(
    var user_name: String,
    var user_pass: String
)
