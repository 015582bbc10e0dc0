package com.valbeto.screambox.model

/**
 * Reply of the watch list and continue watching updates: code 0 and any status other than
 * "failure" mean success; message carries the server's text.
 */
data class WatchlistContinueModel(
    var code: Int? = 0,
    var status: String? = "",
    var message: String? = ""
)
