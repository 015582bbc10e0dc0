// Stand-in for the consent SDK's core (README, "Stand-ins"): the list sheets that the preference
// centre opens (vendors, SDKs): a title, then a consent switch a thing (pending until the preference
// centre saves), and Back.
package com.lansano.otpublishers.headless.UI.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.adapter.TvPreferenceFragment

abstract class ConsentListFragment : BottomSheetDialogFragment() {
    var headlessSdk: OTPublishersHeadlessSDK? = null
    var eventHandler: UiEventListener? = null
    var otConfiguration: OTConfiguration? = null
    var listener: TvPreferenceFragment? = null

    /** A row: its id, its name, its consent (1 given, 0 withheld, -1 none: no switch). */
    class Row(val id: String, val name: String, val consent: Int)

    abstract val title: String
    abstract fun rows(sdk: OTPublishersHeadlessSDK): List<Row>
    abstract fun onToggle(sdk: OTPublishersHeadlessSDK, row: Row, given: Boolean)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val sdk = headlessSdk ?: OTPublishersHeadlessSDK(context).also { headlessSdk = it }
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(32, 32, 32, 32) }
        list.addView(TextView(context).apply { text = title; textSize = 18f })
        for (row in rows(sdk)) {
            list.addView(if (row.consent < 0) TextView(context).apply { text = row.name } else SwitchCompat(context).apply {
                text = row.name
                isChecked = row.consent == 1
                setOnCheckedChangeListener { _, checked -> onToggle(sdk, row, checked) }
            })
        }
        list.addView(Button(context).apply { text = "Back"; setOnClickListener { dismiss() } })
        return list
    }
}
