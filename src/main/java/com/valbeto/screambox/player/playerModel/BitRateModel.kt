/*
 * Identifies one track by its group and track index within an optional TrackGroupArray.
 */
package com.valbeto.screambox.player.playerModel

import androidx.media3.exoplayer.source.TrackGroupArray

/**
 * Every field has a default, so BitRateModel() is valid; only trackIndex can be reassigned.
 */
data class BitRateModel(
        var trackIndex: Int = 0,
        val groupIndex: Int = 0,
        val trackName: String = "",
        val trackGroupArray: TrackGroupArray? = null
)
