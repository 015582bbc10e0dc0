/*
 * Builds CreateProfileActivity with Robolectric and runs CreateProfileSupplier directly, as the
 * save action would, with the name field never filled. findError walks the view tree depth-first
 * to the first CustomErrorTextView. That view starts hidden and must then show the name error
 * while the activity keeps running.
 */
package com.valbeto.screambox.view.activity

import android.view.View
import android.view.ViewGroup
import com.valbeto.screambox.component.CustomTextViewComponent.CustomErrorTextView
import com.valbeto.screambox.utils.AppController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The add-profile form: "Save" with a blank name shows the name error and stays on the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppController::class)
class CreateProfileActivityTest {
    private fun findError(view: View): CustomErrorTextView? = when (view) {
        is CustomErrorTextView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findError(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun savingABlankNameShowsTheNameError() {
        val activity = Robolectric.buildActivity(CreateProfileActivity::class.java).setup().get()
        val error = findError(activity.window.decorView)!!
        assertEquals(View.GONE, error.visibility)

        // The name field has not been touched, so it is blank when the save runs.
        CreateProfileSupplier(activity, 1).invoke()

        assertEquals(View.VISIBLE, error.visibility)
        assertEquals("Please fill in the name", error.text.toString())
        // Not finishing means the failed check kept the user on the form.
        assertFalse(activity.isFinishing)
    }
}
