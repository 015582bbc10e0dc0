// Stand-in for the consent SDK's core (README, "Stand-ins"): the check listener that the TV group
// details (GroupDetailsFragment) give their legitimate-interest box (kind 4): the box's state is the
// group's pending legitimate interest.
package com.valbeto.screambox.view.activity

import android.widget.CompoundButton
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.GroupDetailsFragment

class CheckedChangeListener(private val owner: Any, private val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val fragment = owner as GroupDetailsFragment
        fragment.sdk?.updatePurposeLegitInterest(fragment.groupObject!!.optString("groupId"), isChecked)
    }
}
