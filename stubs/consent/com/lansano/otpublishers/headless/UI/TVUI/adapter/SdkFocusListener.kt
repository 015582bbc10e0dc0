// Stand-in for the consent SDK's core (README, "Stand-ins"): the focus listener of a TV SDK list row
// (kind 4): the focused row becomes the list's current one and its SDK shows in the details pane
// (not the "no result" row).
package com.lansano.otpublishers.headless.UI.TVUI.adapter

import android.view.View
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.GroupTitleLayoutViewHolder
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.TvSdkListAdapter
import org.json.JSONObject

class SdkFocusListener(
    private val adapter: TvSdkListAdapter,
    private val sdk: JSONObject,
    private val position: Int,
    private val holder: GroupTitleLayoutViewHolder,
    private val kind: Int
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) return
        adapter.focusedPosition = position
        adapter.listener.statusFlag = position
        if (sdk.length() > 0 && !sdk.optBoolean("IS_EMPTY_OBJECT")) adapter.listener.showSdkDetail(sdk)
    }
}
