/*
 * Shows a bottom-sheet dialog that lists UC purposes in a RecyclerView, under a header, an
 * optional title, an optional description and an optional powered-by label, with a save button.
 * onCreate builds an SDK from uiContext when none is set and takes its ucpHandler. onCreateView
 * binds the views, reads display data through UiDataParser, and attaches a PurposeListAdapter that
 * reports back to this fragment as its SelectionListener. The save button writes consent through
 * the SDK and closes the sheet; the close icon only closes it.
 */
package com.lansano.otpublishers.headless.cmp.ucp.ui.fragments

import accessibility.AccessibilityUtils
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.Internal.Helper.JsonUtils
import com.lansano.otpublishers.headless.Internal.Helper.UcPurposesDataHandler
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.SelectionListener
import com.lansano.otpublishers.headless.UI.UIProperty.UcPurposesData
import com.lansano.otpublishers.headless.UI.adapter.PurposeListAdapter
import com.lansano.otpublishers.headless.cmp.UiDataParser
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class UcPurposesFragment : BottomSheetDialogFragment(), View.OnClickListener, SelectionListener {
    /**
     * Assigned from the fragment context in onCreateView, but onCreate reads it earlier, so an SDK
     * is only built there if a caller sets this first.
     */
    var uiContext: Context? = null

    lateinit var recyclerView: RecyclerView
    lateinit var title: TextView

    lateinit var mainText: TextView
    lateinit var mainInfoText: TextView
    lateinit var saveConsentPreferences: Button
    lateinit var headerDivider: View
    var uiProperty: UcPurposesData? = null

    var sdk: OTPublishersHeadlessSDK? = null
    var ucpHandler: UcPurposesDataHandler? = null
    /**
     * Captured when the dialog is shown, so it stays null until then; onConfigurationChanged
     * passes it along either way.
     */
    var consentConfig: BottomSheetDialog? = null
    var ucpHelper: AccessibilityUtils? = null
    lateinit var closeConsentPref: ImageView
    lateinit var otPoweredByLogo: TextView

    /**
     * Only the value 1 dismisses the sheet; any other value is ignored.
     */
    override fun onDismissAction(p0: Int) {
        if (p0 == 1) this.dismiss()
    }

    /**
     * The save button is matched by the same numeric id used to find it in onCreateView; sdk!!
     * throws if no SDK was set or created.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.close_cp -> {
                this.dismiss()
            }
            2131362058 -> {
                sdk!!.saveConsent("UC Preference Center - Confirm")
                dismiss()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // ucpHelper is assigned in onCreate, so this re-applies the dialog layout on every
        // configuration change after creation.
        ucpHelper?.let { AccessibilityUtils.adjustDialogLayout(activity, consentConfig) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, with its sdk and ucpHandler fields, when the activity is recreated.
        retainInstance = true

        uiContext?.apply {
            if (sdk == null) sdk = OTPublishersHeadlessSDK(this)
        }

        // If neither sdk nor uiContext was set before onCreate, ucpHandler stays null and the list
        // later gets no adapter.
        sdk?.let { ucpHandler = it.ucpHandler }

        ucpHelper = AccessibilityUtils()

        JsonUtils.trackFragment(this, activity, "OT_UC_PURPOSES")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val v = super.onCreateDialog(savedInstanceState)
        v.setOnShowListener { dialog ->
            consentConfig = dialog as BottomSheetDialog
            ucpHelper?.let { AccessibilityUtils.adjustDialogLayout(activity, consentConfig) }
        }

        return v
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        uiContext = context
        // With no context, the layout is returned without binding any views or listeners, so the
        // lateinit fields stay unset.
        val viewContext = uiContext ?: return inflater.inflate(R.layout.fragment_uc_purposes, container, false)

        // Inflate through a themed inflater when the SDK theme has to be applied
        val view: View = if (OTUtils.useCustomTheme(viewContext)) {
            com.google.android.gms.internal.play_billing.a_2.d(viewContext, R.style.OTSDKTheme_Center, inflater)
                .inflate(R.layout.fragment_uc_purposes, container, false)
        } else {
            inflater.inflate(R.layout.fragment_uc_purposes, container, false)
        }

        AccessibilityUtils.prepareTheme(viewContext, null)

        //now define all the views and setup listeners
        recyclerView = view.findViewById(R.id.consent_preferences_list)
        recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
        }

        title = view.findViewById(R.id.title)
        saveConsentPreferences = view.findViewById(2131362058)
        mainText = view.findViewById(R.id.consent_preferences_title)
        mainInfoText = view.findViewById(2131362164)
        closeConsentPref = view.findViewById(R.id.close_cp)
        headerDivider = view.findViewById(R.id.header_rv_divider)
        closeConsentPref.setOnClickListener { dismiss() }
        otPoweredByLogo = view.findViewById(R.id.view_powered_by_logo)
        saveConsentPreferences.setOnClickListener(this)
        // A view keeps a single click listener, so this replaces the lambda set above and clicks
        // route through onClick, which also dismisses.
        closeConsentPref.setOnClickListener(this)

        uiContext?.apply {
            val purposesData = UiDataParser.getUcPurposesData(this)
            uiProperty = purposesData

            title.text = purposesData.pageHeader
            title.setTextColor(Color.DKGRAY)

            val titleProperty = uiProperty?.preferencesTitle
            // Shown only when visible equals "true" ignoring case; for example "TRUE" shows the
            // title, while "yes" or a missing property hides it.
            mainText.visibility =
                if (titleProperty != null && "true".equals(titleProperty.visible, ignoreCase = true)) View.VISIBLE else View.GONE
            mainText.setTextColor(Color.DKGRAY)
            ucpHelper?.let { AccessibilityUtils.setFormattedText(this, mainText, titleProperty?.text) }

            val descriptionProperty = uiProperty?.preferencesDescription
            mainInfoText.visibility =
                if (descriptionProperty != null && "true".equals(descriptionProperty.visible, ignoreCase = true)) View.VISIBLE else View.GONE
            mainInfoText.setTextColor(Color.DKGRAY)
            ucpHelper?.let { AccessibilityUtils.setFormattedText(this, mainInfoText, descriptionProperty?.text) }

            // A null showPoweredByLogo counts as false and hides the label.
            otPoweredByLogo.visibility = if (uiProperty?.showPoweredByLogo == true) View.VISIBLE else View.GONE
            otPoweredByLogo.text = requireContext().getString(R.string.powered_by_onetrust)

            // The divider is hidden only for a non-empty check on a present list, so a null
            // purposes list leaves it visible.
            uiProperty?.purposes?.let {
                if (it.isEmpty()) {
                    headerDivider.visibility = View.GONE
                }
            }

            // Without a handler the adapter is null, so the list shows nothing.
            val adapter = ucpHandler?.let { PurposeListAdapter(this, uiProperty, this@UcPurposesFragment, it) }

            recyclerView.apply { this.adapter = adapter }
            // Tints the button black with white text and replaces any label from the layout with a
            // fixed string.
            saveConsentPreferences.apply {
                background.setTint(
                    this@UcPurposesFragment.resources.getColor(R.color.black)
                )
                setTextColor(this@UcPurposesFragment.resources.getColor(R.color.white))
                text = "Save My Choices"
            }
        }
        return view
    }
}
