/*
 * Opens MaturityRatingActivity with an intent that carries the current rating label. It makes a
 * selection through onClickRating and presses the save button found by its text. The ratings come
 * from AppController's profileRatingList, and their selected flags are checked on the test's own
 * objects, so the activity must mark those same instances.
 */
package com.valbeto.screambox.view.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomButtonComponent.CustomButtonWithSolidBG
import com.valbeto.screambox.model.ProfileRatingModel
import com.valbeto.screambox.utils.AppController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The rating picker as the profile editor opens it: a tapped rating comes back with code 102 on save. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppController::class)
class MaturityRatingActivityTest {
    /**
     * Label and value are set to the same string, for example "7+".
     */
    private fun rating(value: String) = ProfileRatingModel().apply { label = value; this.value = value }

    /**
     * Depth-first search for the solid-background button whose text matches exactly; other buttons
     * are skipped.
     */
    private fun findButton(view: View, text: String): CustomButtonWithSolidBG? = when (view) {
        is CustomButtonWithSolidBG -> view.takeIf { it.text == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findButton(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun savingReturnsTheTappedRatingWithCode102() {
        val seven = rating("7+")
        val thirteen = rating("13+")
        AppController.getInstance()!!.profileRatingList = arrayListOf(seven, thirteen)
        val intent = Intent(RuntimeEnvironment.getApplication(), MaturityRatingActivity::class.java)
            .putExtra("profileAgeRatingStr", "13+")
        val activity = Robolectric.buildActivity(MaturityRatingActivity::class.java, intent).setup().get()
        // The extra's 13+ preselects the matching rating.
        assertTrue(thirteen.selected)

        activity.onClickRating(seven)
        assertTrue(seven.selected)
        // Selection is single: tapping 7+ clears 13+.
        assertFalse(thirteen.selected)

        findButton(activity.window.decorView, activity.getString(R.string.save_continue))!!.performClick()
        assertEquals(102, shadowOf(activity).resultCode)
        // The result intent returns the chosen label under the same extra key the activity was
        // opened with.
        assertEquals("7+", shadowOf(activity).resultIntent.getStringExtra("profileAgeRatingStr"))
        assertTrue(activity.isFinishing)
    }
}
