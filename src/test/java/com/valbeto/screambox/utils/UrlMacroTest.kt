/*
 * Exercises the URL macro helpers against state set directly on the AppController instance. setUp
 * clears that instance's user data before each test so nothing carries over between tests. Helpers
 * are checked as String extensions and, where one exists, as a plain function taking the URL.
 */
package com.valbeto.screambox.utils

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The URL macros get the values that AppController holds for the signed-in user and profile, and the
 * US Privacy string the user's tracking choice.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppController::class)
class UrlMacroTest {
    private lateinit var app: AppController

    @Before
    fun setUp() {
        app = AppController.getInstance()!!
        app.clearUserData()
    }

    @Test
    fun profileMacrosGetTheSelectedProfileWhenMultiProfileIsOn() {
        app.setMultiProfileFeature(true)
        // The id keeps its space: profile macros are replaced without URL-encoding.
        app.profileId = "p 7"
        app.profileRating = 13
        val url = "https://h/x?pid=__JTV__PROFILE__ID__&r=__JTV__PROFILE__RATING__"
        assertEquals("https://h/x?pid=p 7&r=13", url.replaceSubProfileMacro())
        assertEquals("https://h/x?pid=p 7&r=13", replaceSubProfileMacro(url))
    }

    @Test
    fun profileMacrosStayWhenMultiProfileIsOff() {
        app.setMultiProfileFeature(false)
        app.profileId = "p7"
        app.profileRating = 13
        val url = "https://h/x?pid=__JTV__PROFILE__ID__"
        // With multi-profile off, the URL comes back unchanged, macros and all.
        assertEquals(url, url.replaceSubProfileMacro())
    }

    @Test
    fun usPrivacyOptsOutOnlyWhenTrackingIsNotAllowed() {
        app.setAllowTracking(true)
        assertEquals("1YNN", replaceUsPrivacy())
        app.setAllowTracking(false)
        // Only the third character changes with the tracking choice.
        assertEquals("1YYN", replaceUsPrivacy())
    }

    @Test
    fun partnerMacroGetsTheEncodedPartnerOfAnExternalUser() {
        app.externalUserToken = "tok"
        app.addUserData("partner", "Acme & Co")
        val url = "https://h/x?partner=__JTV__PARTNER__NAME__"
        // Unlike the profile macros, the partner name is percent-encoded: a space becomes %20 and
        // & becomes %26.
        assertEquals("https://h/x?partner=Acme%20%26%20Co", url.replaceExternalPartner())
    }

    @Test
    fun partnerMacroStaysWithoutAnExternalToken() {
        // An empty token counts as having no external user.
        app.externalUserToken = ""
        app.addUserData("partner", "Acme")
        val url = "https://h/x?partner=__JTV__PARTNER__NAME__"
        assertEquals(url, replaceExternalPartner(url))
    }
}
