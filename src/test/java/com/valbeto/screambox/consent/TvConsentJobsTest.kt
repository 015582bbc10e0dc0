/*
 * Works the consent screens in television mode with remote-key steps and checks the resulting
 * screen descriptions. The companion's step strings build on one another: banner to preference
 * centre, then to the vendor list, then to one vendor's consent box. Each path is therefore
 * written only once. Besides choices that survive a restart, the tests decode the privacy notice's
 * QR image with ZXing. They also check that the purpose filter narrows the vendor list and that
 * Clear restores it.
 */
package com.valbeto.screambox.consent

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.lansano.otpublishers.headless.R
import com.valbeto.screambox.AppSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The consent screens on a TV (television UI mode), opened as the start command opens them and worked with the remote's keys. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
class TvConsentJobsTest {
    private companion object {
        /** The banner's Settings, which opens the TV preference centre (README's `C`). */
        const val PREFERENCE_CENTRE = "consent:banner;wait:1;key:DPAD_RIGHT;key:DPAD_DOWN;key:DPAD_DOWN;key:DPAD_CENTER"
        /**
         * The later paths concatenate this one, so changing an earlier path shifts every later
         * one.
         */
        const val VENDOR_LIST = "$PREFERENCE_CENTRE;wait:1;tap:List of vendors;wait:1"
        /** On the vendor list: Adwave's row (the second), then right into its details, onto its consent box. */
        const val ADWAVE_DETAILS = "$VENDOR_LIST;key:DPAD_DOWN;key:DPAD_DOWN;key:DPAD_DOWN;key:DPAD_RIGHT"
        /**
         * Used on the reopened filter panel to walk focus down to Clear.
         */
        const val SIX_DOWN = "key:DPAD_DOWN;key:DPAD_DOWN;key:DPAD_DOWN;key:DPAD_DOWN;key:DPAD_DOWN;key:DPAD_DOWN"
    }

    /**
     * A fresh session per call, closed through use; the description after the last step is
     * returned.
     */
    private fun run(steps: String): String = AppSession().use { session ->
        session.start()
        session.run(steps)
    }

    /** The rows that the dialog in front (the vendor list) shows. */
    private fun vendorRows(screen: String) =
        Regex("text #tv_grp_name \"([^\"]+)\"").findAll(screen.substringAfterLast("-- dialog")).map { it.groupValues[1] }.toList()

    @Test
    fun theBannersRejectAllIsStoredForEveryGroup() {
        // The first banner pass presses the second button (one down), which is reject all. After
        // the restart, the second pass goes two down to open the preference centre, where every
        // group should read inactive.
        val screen = run("consent:banner;wait:1;key:DPAD_RIGHT;key:DPAD_DOWN;key:DPAD_CENTER;restart;" +
            "consent:banner;wait:1;key:DPAD_RIGHT;key:DPAD_DOWN;key:DPAD_DOWN;key:DPAD_CENTER")
        // The quotes around "active" keep the word "inactive" from matching the negative check.
        assertTrue(screen, screen.contains("\"Performance\"") && screen.contains("\"inactive\"") && !screen.contains("\"active\""))
    }

    @Test
    fun aGroupsDetailsToggleIsStored() {
        val screen = run("$PREFERENCE_CENTRE;key:DPAD_DOWN;key:DPAD_CENTER;key:DPAD_DOWN;key:DPAD_CENTER;key:BACK;" +
            "tap:Confirm my choices;restart;$PREFERENCE_CENTRE")
        // The regex allows only whitespace between the Performance name and the status text. It
        // therefore checks that group's status and not any group's.
        assertTrue(screen, Regex("\"Performance\"\\s+text #group_status_text \"inactive\"").containsMatchIn(screen))
    }

    @Test
    fun aGroupsExamplesOpenTheIllustrationsAndBackClosesThem() = AppSession().use { session ->
        session.start()
        // Done in one session so that the following BACK acts on the examples screen.
        val examples = session.run("$PREFERENCE_CENTRE;key:DPAD_DOWN;key:DPAD_DOWN;key:DPAD_DOWN;key:DPAD_CENTER;" +
            "key:DPAD_DOWN;key:DPAD_DOWN;key:DPAD_CENTER")
        assertTrue(examples, examples.contains("text #tv_category_title \"Examples\"") &&
            examples.contains("text #primary_text \"An advertiser learns how many viewers saw its ad before a film.\""))
        val details = session.run("key:BACK")
        // After Back, the examples title is gone, the group details are shown again, and focus
        // returns to the Examples button.
        assertTrue(details, !details.contains("#tv_category_title") && details.contains("text #group_title \"Advertising\"") &&
            details.contains("button #secondary_link_button \"Examples\" (focused)"))
    }

    @Test
    fun aGroupsSdksOpenTheSdkList() {
        val screen = run("$PREFERENCE_CENTRE;key:DPAD_DOWN;key:DPAD_CENTER;key:DPAD_DOWN;key:DPAD_DOWN;key:DPAD_DOWN;key:DPAD_DOWN;key:DPAD_CENTER")
        assertTrue(screen, screen.contains("text #tv_grp_name \"Crash reporter\"") && screen.contains("text #group_title \"Crash reporter\""))
    }

    @Test
    fun theVendorListShowsTheDatasVendorsAndTheFirstOnesDetails() {
        val screen = run("$PREFERENCE_CENTRE;wait:1;tap:List of vendors")
        assertTrue(screen, screen.contains("text #tv_vl_title \"Vendors - IAB\"") &&
            vendorRows(screen) == listOf("Measurely Analytics", "Adwave") && screen.contains("text #vendor_name_tv \"Measurely Analytics\""))
    }

    @Test
    fun aVendorsConsentIsStored() {
        // After the restart, three downs reach the same vendor's row. The regex spans any text,
        // line breaks included, between the vendor's name and its checkbox.
        val screen = run("$ADWAVE_DETAILS;key:DPAD_CENTER;restart;$VENDOR_LIST;key:DPAD_DOWN;key:DPAD_DOWN;key:DPAD_DOWN")
        assertTrue(screen, Regex("text #vendor_name_tv \"Adwave\"[\\s\\S]*switch #tv_vd_consent_cb \"\" on").containsMatchIn(screen))
    }

    @Test
    fun aVendorsPrivacyNoticeShowsItsUrlAsAQrCode() = AppSession().use { session ->
        session.start()
        val screen = session.run("$ADWAVE_DETAILS;key:DPAD_UP;key:DPAD_CENTER")
        assertTrue(screen, screen.contains("text #tv_profile_id \"Privacy notice\""))
        // The last shown dialog is the notice in front, and its image view holds the code's
        // bitmap.
        val image = ShadowDialog.getShownDialogs().last().findViewById<ImageView>(R.id.tv_qr_code_view)
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        // As the code shows on the dialog's white: its background is transparent.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
            .map { if (Color.alpha(it) == 0) Color.WHITE else it }.toIntArray()
        // HybridBinarizer turns the luminance into black and white for the reader. decode throws
        // when it finds no code, which fails the test.
        val code = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        assertEquals("https://adwave.example/privacy", code.text)
    }

    @Test
    fun thePurposeFilterNarrowsTheListAndClearShowsAllAgain() = AppSession().use { session ->
        session.start()
        // The filter icon, Performance's box, down past the last purpose to Clear, right to Apply.
        val filtered = session.run("$VENDOR_LIST;key:DPAD_RIGHT;key:DPAD_CENTER;key:DPAD_DOWN;key:DPAD_CENTER;" +
            "key:DPAD_DOWN;key:DPAD_DOWN;key:DPAD_DOWN;key:DPAD_DOWN;key:DPAD_DOWN;key:DPAD_RIGHT;key:DPAD_CENTER")
        // After Apply, only the vendor that has the chosen purpose remains.
        assertEquals(filtered, listOf("Measurely Analytics"), vendorRows(filtered))
        // Centre on the still-focused filter icon reopens the panel.
        val panel = session.run("key:DPAD_CENTER")
        assertTrue(panel, panel.contains("button #ot_tv_filter_clear \"Clear\"") && panel.contains("button #ot_tv_filter_apply \"Apply\""))
        val all = session.run("$SIX_DOWN;key:DPAD_CENTER;key:DPAD_RIGHT;key:DPAD_CENTER")
        // The filter title being absent shows the panel closed after Apply with nothing selected,
        // and both vendors are listed again.
        assertFalse(all, all.contains("#ot_tv_filter_title"))
        assertEquals(all, listOf("Measurely Analytics", "Adwave"), vendorRows(all))
    }
}
