// Stand-in for the consent SDK's core (README, "Stand-ins"): the key listener of a TV SDK list row
// (kind 10): the remote's right key moves into the details pane of the row's SDK.
package com.lansano.otpublishers.headless.UI.TVUI.adapter

import android.view.KeyEvent
import android.view.View
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.GroupTitleLayoutViewHolder
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.TvSdkListAdapter
import helpers.ButtonStyleUtils

class SdkKeyListener(private val kind: Int, private val adapter: TvSdkListAdapter, private val holder: GroupTitleLayoutViewHolder) :
    View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        val detail = adapter.listener.sdkDetailFragment
        if (ButtonStyleUtils.getKeyAction(keyCode, event) != 22 || detail == null) return false
        adapter.listener.detailShown = true
        detail.focusDetailContent()
        return true
    }
}
