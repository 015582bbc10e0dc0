package com.valbeto.screambox.consent

import com.valbeto.screambox.AppSession
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The consent screens on a TV (television UI mode), opened as the start command opens them and worked with the remote's keys. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
class TvConsentJobsTest {
    private fun run(steps: String): String = AppSession().use { session ->
        session.start()
        session.run(steps)
    }

    @Test
    fun theBannersRejectAllIsStoredForEveryGroup() {
        val screen = run("consent:banner;wait:1;key:DPAD_RIGHT;key:DPAD_DOWN;key:DPAD_CENTER;restart;" +
            "consent:banner;wait:1;key:DPAD_RIGHT;key:DPAD_DOWN;key:DPAD_DOWN;key:DPAD_CENTER")
        assertTrue(screen, screen.contains("\"Performance\"") && screen.contains("\"inactive\"") && !screen.contains("\"active\""))
    }

    @Test
    fun aGroupsDetailsToggleIsStored() {
        val preferenceCentre = "consent:banner;wait:1;key:DPAD_RIGHT;key:DPAD_DOWN;key:DPAD_DOWN;key:DPAD_CENTER"
        val screen = run("$preferenceCentre;key:DPAD_DOWN;key:DPAD_CENTER;key:DPAD_DOWN;key:DPAD_CENTER;key:BACK;" +
            "tap:Confirm my choices;restart;$preferenceCentre")
        assertTrue(screen, Regex("\"Performance\"\\s+text #group_status_text \"inactive\"").containsMatchIn(screen))
    }

    @Test
    fun theVendorListShowsTheDatasVendorsAndTheFirstOnesDetails() {
        val screen = run("consent:banner;wait:1;key:DPAD_RIGHT;key:DPAD_DOWN;key:DPAD_DOWN;key:DPAD_CENTER;wait:1;tap:List of vendors")
        assertTrue(screen, screen.contains("text #tv_grp_name \"Measurely Analytics\"") && screen.contains("text #tv_grp_name \"Adwave\"") &&
            screen.contains("text #vendor_name_tv \"Measurely Analytics\""))
    }
}
