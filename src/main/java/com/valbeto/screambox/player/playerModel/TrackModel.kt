/*
 * Describes one track by group and track index, a name, a supported flag and its TrackGroupArray.
 */
package com.valbeto.screambox.player.playerModel

import androidx.media3.exoplayer.source.TrackGroupArray

/**
 * Defaults give index 0, an empty name, isSupported false and no array; only trackIndex is
 * reassignable.
 */
data class TrackModel(
        var trackIndex: Int = 0,
        val groupIndex: Int = 0,
        val trackName: String = "",
        val isSupported: Boolean = false,
        val trackGroupArray: TrackGroupArray? = null
)
