/*
 * A plain enum with no fields; code compares against its three constants.
 */
package com.valbeto.screambox.player.subTitleSupport

/**
 * The subtitle file formats that checkSubTitleType tells apart by file extension.
 */
enum class SubtitleType {
    SRT,
    VTT,
    TTML
}
