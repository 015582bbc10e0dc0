/*
 * Holds one audio track's id, language, label and languageCode, all nullable and reassignable.
 */
package com.valbeto.screambox.player.playerModel

data class AudioTrackModel(
    var id: String?,
    var language: String?,
    var label: String?,
    var languageCode: String?
)
