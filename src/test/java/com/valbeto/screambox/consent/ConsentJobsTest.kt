/*
 * Robolectric tests of the consent screens. Most tests drive an AppSession through a
 * semicolon-separated step script and then match the resulting screen text. Most of them store a
 * choice, restart and reopen the same screen, so a pass shows that the choice persisted and was
 * not just drawn. One test instead calls the consent SDK's data parser directly on the consent
 * JSON file.
 */
package com.valbeto.screambox.consent

import com.lansano.otpublishers.headless.cmp.UiDataParser
import com.valbeto.screambox.AppSession
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The consent screens, opened as the start command opens them (the consent SDK's show call on the main screen). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class ConsentJobsTest {
    /**
     * Starts a fresh session, runs the steps and returns the last screen's text. The use block
     * closes the session even when a step throws.
     */
    private fun run(steps: String): String = AppSession().use { session ->
        session.start()
        session.run(steps)
    }

    @Test
    fun aConfirmedGroupConsentIsStored() {
        val screen = run("consent:preferences;tap:consent_switch@2;tap:Confirm my choices;restart;consent:preferences")
        // The newline and two-space indent tie the group name to the switch drawn directly below
        // it, so another group's switch being on cannot satisfy this check.
        assertTrue(screen, screen.contains("#group_name \"Personalisation\"\n  switch #consent_switch \"\" on"))
    }

    @Test
    fun aGroupsDetailsSwitchGoesToItsSubGroupsAndIsStored() {
        val screen = run("consent:preferences;tap:Performance;tap:group_consent_toggle;back;tap:Confirm my choices;restart;consent:preferences;tap:Performance")
        assertTrue(screen, screen.contains("switch #group_consent_toggle \"\" off") &&
            screen.contains("#sub_group_name \"Playback quality\"\n  switch #consent_toggle \"\" off"))
    }

    @Test
    fun aSubGroupOffTurnsItsGroupOffAndAllOnTurnItOn() = AppSession().use { session ->
        session.start()
        val off = session.run("consent:preferences;tap:Performance;tap:consent_toggle@1")
        // This runs in the same session with no restart in between, so it taps the same sub-group
        // switch again on the details screen that the first run left open.
        val on = session.run("tap:consent_toggle@1")
        assertTrue(off, off.contains("switch #group_consent_toggle \"\" off"))
        assertTrue(on, on.contains("switch #group_consent_toggle \"\" on"))
    }

    @Test
    fun aGroupsStyleWithoutItsTitleAndDescriptionBlocksStillGivesItsDetails() {
        // The data parser reads a group's style as the preference centre opens its details.
        val data = JSONObject(File("stubs/consent.json").readText())
        val pcData = data.getJSONObject("pcData")
        val group = data.getJSONArray("groups").getJSONObject(0)
        // Removes both style blocks that the parser must do without; the category title must still
        // come from the group's groupName.
        pcData.getJSONObject("pcUIData").getJSONObject("purposeTree").getJSONObject("styling").apply { remove("itemTitle"); remove("itemDescription") }
        val parser = UiDataParser(0, RuntimeEnvironment.getApplication(), 1)
        val model = parser.parsePcResponseData(pcData, false)
        parser.parseCategoryData(pcData, group, model, true)
        assertEquals(group.getString("groupName"), model.categoryProperty?.titleProperty?.text)
    }

    @Test
    fun rejectAllWithholdsEveryGroupButTheAlwaysActiveOne() {
        val screen = run("consent:preferences;tap:Reject all;consent:preferences")
        // Reopening without a restart checks the state just after the reject: no consent_switch
        // may be on, while the always-active label still shows.
        assertTrue(screen, screen.contains("\"Always active\"") && !screen.contains("switch #consent_switch \"\" on"))
    }

    @Test
    fun aVendorsDetailsShowItsPurposesAndDisclosureAndStoreItsConsent() {
        val screen = run("consent:preferences;tap:List of vendors;tap:Adwave;tap:VD_consent_switch;tap:vendor_detail_back;back;" +
            "tap:Confirm my choices;restart;consent:preferences;tap:List of vendors;tap:Adwave")
        assertTrue(screen, screen.contains("#vd_purpose_item \"Advertising (90 days)\"") && screen.contains("Identifier: aw_uid") &&
            screen.contains("switch #VD_consent_switch \"\" on"))
    }

    @Test
    fun aChosenPurposeOptionIsStored() {
        val screen = run("consent:purposes;tap:Monthly;tap:Save My Choices;restart;consent:purposes")
        assertTrue(screen, screen.contains("\"Monthly\" on") && screen.contains("\"Weekly\" off"))
    }
}
