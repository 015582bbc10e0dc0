/*
 * Constants only, with no state or methods; program colours come in three sets, for past, current
 * and future programs.
 */
package com.valbeto.screambox.utils

import android.graphics.Color
import com.valbeto.screambox.R

/**
 * Sizes (dp, sp), colours and fonts of the live TV guide. The guide's time axis starts at
 * midnight: a program is PROGRAM_WIDTH_PER_MINUTE dp wide per minute, and each timeline cell
 * covers 30 minutes, so TIME_CELL_WIDTH is 30 times that.
 */
object LiveTvStyle {
    /**
     * At 5 dp per minute a 90-minute program is 450 dp wide.
     */
    const val PROGRAM_WIDTH_PER_MINUTE = 5
    const val PROGRAM_TEXT_SIZE = 10
    const val PROGRAM_TEXT_SIZE_TAB = 14
    val PROGRAM_TEXT_FONT = R.font.open_sans_medium

    /**
     * Hex strings rather than colour ints, unlike TIME_CELL_TEXT_COLOR and the other Color values
     * below.
     */
    const val CURRENT_PROGRAM_TIME_COLOR = "#FFFFFF"
    const val CURRENT_PROGRAM_TITLE_COLOR = "#FFFFFF"
    const val CURRENT_PROGRAM_DURATION_COLOR = "#FFFFFF"
    const val PAST_PROGRAM_TIME_COLOR = "#B3B3B3"
    const val PAST_PROGRAM_TITLE_COLOR = "#B3B3B3"
    const val PAST_PROGRAM_DURATION_COLOR = "#B3B3B3"
    const val FUTURE_PROGRAM_TIME_COLOR = "#E0E0E0"
    const val FUTURE_PROGRAM_TITLE_COLOR = "#E0E0E0"
    const val FUTURE_PROGRAM_DURATION_COLOR = "#E0E0E0"

    /**
     * Evaluates to 150 dp, one half-hour of timeline.
     */
    const val TIME_CELL_WIDTH = 30 * PROGRAM_WIDTH_PER_MINUTE
    const val TIME_CELL_HEIGHT = 30
    const val TIME_CELL_TEXT_SIZE = 12
    const val TIME_CELL_TEXT_SIZE_TAB = 16
    const val TIME_CELL_TEXT_COLOR = Color.WHITE
    val TIME_CELL_TEXT_FONT = R.font.open_sans_medium

    /**
     * The red current-time line, 2 wide and placed 40 below the top.
     */
    const val TIME_INDICATOR_WIDTH = 2
    const val TIME_INDICATOR_TOP_MARGIN = 40
    const val TIME_INDICATOR_COLOR = Color.RED

    const val CHANNEL_ITEM_WIDTH = 110
    const val CHANNEL_ITEM_HEIGHT = 80
    const val CHANNEL_LIST_TOP_MARGIN = 40

    const val LIVE_TV_BACKGROUND_COLOR = Color.BLACK

    const val NOW_BTN_TEXT = "Now"
    const val NOW_BTN_WIDTH = 80
    const val NOW_BTN_HEIGHT = 36
}
