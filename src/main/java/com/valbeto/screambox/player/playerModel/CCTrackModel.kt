package com.valbeto.screambox.player.playerModel

// Data class for closed captioning entries
data class CCTrackModel(
    var id: String?,
    var language: String?,
    var label: String?,
    var languageCode: String?
)
