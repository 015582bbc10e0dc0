/*
 * Switches an account screen between its profile-edit and password-edit panes as tabs are chosen.
 * Tab 0 shows the profile pane and wipes the three password fields on AccountActivity; tab 1 shows
 * the password pane.
 */
package com.valbeto.screambox.view.activity

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.LinearLayout
import com.valbeto.screambox.component.CustomTabComponent.OnTabSelectedCallback
import com.google.android.material.tabs.TabLayout.Tab

class AccountTabSelectedListener(
    private val editProfileLayout: LinearLayout,
    private val passwordEditLayout: LinearLayout,
    private val activity: AccountActivity,
) : OnTabSelectedCallback {

    override fun onTabUnselected(tab: Tab) {
    }

    override fun onTabSelected(tab: Tab) {
        // Any position other than 0 or 1 changes nothing, and reselecting a tab does nothing
        // because onTabReselected is empty.
        when (tab.position) {
            0 -> {

                editProfileLayout.visibility = View.VISIBLE
                passwordEditLayout.visibility = View.GONE

                // Clearing text and focus here means half-typed passwords are gone when the user
                // returns to tab 1.
                val clear = SpannableStringBuilder("")
                activity.currentPwdEditText.text = clear
                activity.newPwdEditText.text = clear
                activity.confirmPwdEditText.text = clear

                activity.currentPwdEditText.clearFocus()
                activity.newPwdEditText.clearFocus()
                activity.confirmPwdEditText.clearFocus()
            }

            1 -> {
                editProfileLayout.visibility = View.GONE
                passwordEditLayout.visibility = View.VISIBLE
            }
        }
    }

    override fun onTabReselected(tab: Tab) {
    }
}
