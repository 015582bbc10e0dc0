/*
 * Routes a view click to one of several handlers picked by an integer code fixed at construction,
 * so one listener class serves several screens. Codes 0 and 1 pass the three captured objects and
 * the clicked view to functions called on AccountActivity and RegistrationActivity. Codes 2, 3 and
 * every other value build an argument Bundle from an adapter's fields and show a fragment with it.
 * The captured objects are untyped and are cast inside each branch, so the caller must pair each
 * code with objects of the types that branch expects.
 */
package com.valbeto.screambox.view.activity

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.valbeto.screambox.component.CustomImageViewComponent
import com.valbeto.screambox.component.CustomTextViewComponent.CustomErrorTextView
import com.lansano.otpublishers.headless.UI.adapter.B_2
import com.lansano.otpublishers.headless.UI.adapter.w_2
import com.lansano.otpublishers.headless.UI.adapter.x_2
import com.lansano.otpublishers.headless.UI.fragment.t_2

import java.util.Objects

/**
 * owner, ref and holder mean different things for each kind; a mismatched object throws
 * ClassCastException when the click happens, not when the listener is built.
 */
class ClickDispatcher(val owner: Any?, val ref: Any?, val holder: Any?, val kind: Int) : View.OnClickListener {

    // kind selects which screen's click handler runs on the captured objects
    override fun onClick(v: View?) {
        // Any kind other than 0 to 3, negative values included, falls into the else branch.
        when (kind) {
            0 -> AccountActivity.onEditProfileSubmit(owner as AccountActivity, ref as CustomErrorTextView, holder as CustomErrorTextView, v)
            1 -> RegistrationActivity.toggleMailingListCheckbox(owner as RegistrationActivity, ref as RegistrationActivity, holder as CustomImageViewComponent, v)
            2 -> {
                val adapter = owner as x_2
                val fragment = ref as t_2
                // The guard skips the whole branch while this fragment instance is already added,
                // so a repeated click does not add it a second time.
                if (!fragment.isAdded) {
                    val arguments = Bundle()
                    // The Bundle keys are what the shown fragment reads; this branch files the
                    // adapter's list under CUSTOM_PREF_ARRAY, while kind 3 files the same field
                    // under TOPIC_PREF_ARRAY.
                    arguments.putParcelableArrayList(
                        "CUSTOM_PREF_ARRAY",
                        adapter.A
                    )
                    arguments.putString("ITEM_LABEL", adapter.z)
                    arguments.putString("ITEM_DESC", adapter.y)
                    arguments.putInt(
                        "ITEM_POSITION",
                        (holder as w_2).adapterPosition
                    )
                    arguments.putString(
                        "DESC_TEXT_COLOR",
                        adapter.w
                    )
                    // Unlike kind 3, which reuses the description color, this branch stores an
                    // explicit null title color.
                    arguments.putString(
                        "TITLE_TEXT_COLOR",
                        null
                    )
                    arguments.putBoolean("PURPOSE_TOGGLE_STATE", adapter.D)
                    // Arguments and L are set before show, while the fragment is not yet added.
                    fragment.arguments = arguments
                    fragment.L = adapter.B
                    // requireNonNull throws NullPointerException if adapter.x is null.
                    fragment.show(
                        Objects.requireNonNull(
                            adapter.x as FragmentActivity?
                        ).supportFragmentManager,
                        "OT_CONSENT_PREF_OPTION_FRAGMENT_TAG"
                    )
                }
            }
            3 -> {
                val adapter = owner as x_2
                val fragment = ref as t_2
                if (!fragment.isAdded) {
                    val arguments = Bundle()
                    arguments.putParcelableArrayList(
                        "TOPIC_PREF_ARRAY",
                        adapter.A
                    )
                    arguments.putString("ITEM_LABEL", adapter.z)
                    arguments.putString("ITEM_DESC", adapter.y)
                    arguments.putInt(
                        "ITEM_POSITION",
                        (holder as B_2).adapterPosition
                    )
                    arguments.putString(
                        "DESC_TEXT_COLOR",
                        adapter.w
                    )
                    arguments.putString(
                        "TITLE_TEXT_COLOR",
                        adapter.w
                    )
                    arguments.putBoolean("PURPOSE_TOGGLE_STATE", adapter.D)
                    fragment.arguments = arguments
                    fragment.L = adapter.B
                    // This branch registers its fragment under a different tag from kinds 2 and 4.
                    fragment.show(
                        Objects.requireNonNull(
                            adapter.x as FragmentActivity?
                        ).supportFragmentManager,
                        "OT_CONSENT_PREF_FRAGMENT_TAG"
                    )
                }
            }
            else -> {
                // The roles swap here: owner is the fragment and ref is the adapter, and no
                // TITLE_TEXT_COLOR key is written.
                val fragment = owner as com.lansano.otpublishers.headless.cmp.ucp.ui.fragments.b_2
                val adapter = ref as com.lansano.otpublishers.headless.cmp.ucp.ui.adapters.b_2
                if (!fragment.isAdded) {
                    val arguments = Bundle()
                    arguments.putParcelableArrayList(
                        "CUSTOM_PREF_ARRAY",
                        adapter.w
                    )
                    arguments.putString("ITEM_LABEL", adapter.x)
                    arguments.putString("ITEM_DESC", adapter.y)
                    arguments.putInt("ITEM_POSITION", (holder as com.lansano.otpublishers.headless.cmp.ucp.ui.adapters.a_2).adapterPosition)
                    arguments.putString(
                        "DESC_TEXT_COLOR",
                        adapter.z
                    )
                    arguments.putBoolean("PURPOSE_TOGGLE_STATE", adapter.B)
                    fragment.arguments = arguments
                    fragment.I = adapter.A
                    // The plain cast throws if adapter.v is null, since no requireNonNull wraps
                    // it.
                    fragment.show(
                        (adapter.v as FragmentActivity).supportFragmentManager,
                        "OT_CONSENT_PREF_OPTION_FRAGMENT_TAG"
                    )
                }
            }
        }
    }
}
