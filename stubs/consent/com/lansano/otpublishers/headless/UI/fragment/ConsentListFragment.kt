// Stand-in for the consent SDK's core (README, "Stand-ins"): the list sheets that the preference
// centre opens (vendors, SDKs): a title, then a consent switch a thing (pending until the preference
// centre saves), and Back. Where a thing has details (a vendor's), its name opens them, beside its switch.
package com.lansano.otpublishers.headless.UI.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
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

    /** A row's details sheet, where the list has them. */
    open val hasDetails = false
    open fun details(sdk: OTPublishersHeadlessSDK, row: Row): DialogFragment? = null

    private val switches = HashMap<String, SwitchCompat>()

    /** The list is its own view model: the details that it opens reach it as holder.viewModel.value. */
    val viewModel: Lazy<ConsentListFragment> = lazyOf(this)

    /** The switches show the states again (as the details may have changed them). */
    fun refreshConsentState() {
        val sdk = headlessSdk ?: return
        for (row in rows(sdk)) switches[row.id]?.let { bind(it, sdk, row) }
    }

    private fun bind(switch: SwitchCompat, sdk: OTPublishersHeadlessSDK, row: Row) {
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = row.consent == 1
        switch.setOnCheckedChangeListener { _, checked -> onToggle(sdk, row, checked) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val sdk = headlessSdk ?: OTPublishersHeadlessSDK(context).also { headlessSdk = it }
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(32, 32, 32, 32) }
        list.addView(TextView(context).apply { text = title; textSize = 18f })
        for (row in rows(sdk)) {
            val switch = if (row.consent < 0) null else SwitchCompat(context).also { bind(it, sdk, row); switches[row.id] = it }
            if (!hasDetails) {
                list.addView(switch?.apply { text = row.name } ?: TextView(context).apply { text = row.name })
                continue
            }
            list.addView(LinearLayout(context).apply {
                addView(TextView(context).apply {
                    text = row.name
                    setOnClickListener { details(sdk, row)?.show(parentFragmentManager, "OT_VENDOR_DETAILS") }
                }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
                switch?.let { addView(it) }
            })
        }
        list.addView(Button(context).apply { text = "Back"; setOnClickListener { dismiss() } })
        return list
    }
}
