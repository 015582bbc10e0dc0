/*
 * Pure unit test of the top-level checkSubTitleType, needing no Android runner: known endings map
 * to SubtitleType values, anything else to null.
 */
package com.valbeto.screambox.player.subTitleSupport

import com.valbeto.screambox.utils.checkSubTitleType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The subtitle format the player side-loads a subtitle_url as, told by its extension. */
class SubtitleTypeTest {
    @Test
    fun extensionGivesTheFormatIgnoringCase() {
        // Only the last extension counts, so movie.en.srt is SRT.
        assertEquals(SubtitleType.SRT, checkSubTitleType("https://cdn.example/subs/movie.en.srt"))
        assertEquals(SubtitleType.VTT, checkSubTitleType("https://cdn.example/subs/movie.VTT"))
        assertEquals(SubtitleType.TTML, checkSubTitleType("/subs/movie.ttml"))
    }

    @Test
    fun otherOrMissingExtensionGivesNull() {
        assertNull(checkSubTitleType("https://cdn.example/subs/movie.xml"))
        assertNull(checkSubTitleType("https://cdn.example/subs/movie"))
        // An empty string gives null rather than throwing.
        assertNull(checkSubTitleType(""))
    }
}
