package com.valbeto.screambox.player.playerModel

import c1.n0_2

/**
 * Same shape as BitRateModel plus isSupported, which is false unless set.
 */
data class TrackModel(
        var trackIndex: Int = 0,
        val groupIndex: Int = 0,
        val trackName: String = "",
        val isSupported: Boolean = false,
        val trackGroupArray: n0_2? = null
)
