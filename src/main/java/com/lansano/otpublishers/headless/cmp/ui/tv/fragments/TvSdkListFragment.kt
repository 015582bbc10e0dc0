/*
 * Presents a full-screen TV dialog that lists SDKs beside a detail pane, with four alphabet-range
 * filter buttons, a purpose filter icon and footer buttons that save consent or dismiss. onCreate
 * seeds the filter state, and onCreateView reads stored CMP and vendor UI data, binds and styles
 * the views from the companion sdkUiProperties, builds the adapter and opens the detail page for
 * the first listed SDK. onKey routes D-pad actions on the footer and filter views to consent
 * saving, dismissal, filter toggling or the filter dialog. Each filter change rebuilds the list
 * through the adapter's buildFilteredSdks, then either inserts a placeholder row or reopens the
 * detail page for the first result. The fields selectedFilters and purposes drive both the adapter
 * and isFilterSelected, which in turn decides every selected-state style and accessibility
 * description.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import accessibility.AccessibilityUtils
import android.app.Dialog
import android.app.UiModeManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseTvFragment
import colorutils.CmpStorageUtils
import collectionutils.CollectionUtils
import com.lansano.otpublishers.headless.R
import prefutils.ColorUtils
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferences
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.TVUI.datautils.OTDataStore
import com.lansano.otpublishers.headless.UI.TVUI.datautils.TvDataUtils
import com.lansano.otpublishers.headless.UI.TVUI.datautils.TvDefaultSdkData
import com.lansano.otpublishers.headless.UI.TVUI.fragments.TvDialogKeyListener
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.FilterUIProperty
import com.lansano.otpublishers.headless.UI.UIProperty.FontProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PreferenceCenterProperty
import com.lansano.otpublishers.headless.cmp.UiDataParser
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.TvSdkListAdapter
import app.consent.util.ConsentStore
import observers.FragmentLifecycleObserver
import strings.StringUtils
import androidx.appcompat.view.ContextThemeWrapper
import helpers.ButtonStyleUtils
import prefs.DefaultUserPrefs
import views.ViewUtils
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the key and focus listener for its own buttons; every lateinit view below is bound in
 * onCreateView, so no method that touches them may run before it.
 */
class TvSdkListFragment : BaseTvFragment(), View.OnKeyListener, View.OnFocusChangeListener {

    /**
     * Companion fields are static, so every instance reads and overwrites the same value; it must
     * be assigned before onCreateView, or styling is skipped and no adapter is built.
     */
    companion object {
        // Preference center UI properties shared with the detail and filter screens
        var sdkUiProperties: PreferenceCenterProperty? = null
    }

    /**
     * Range keys ("A_F", "G_L", "M_R", "S_Z") that are currently switched on. onCreate creates the
     * list, and toggleAlphabetFilter dereferences it with !!, so it has to be non-null by then.
     */
    var selectedFilters: ArrayList<String>? = null
    /**
     * Most recently chosen range key. It starts as "A_F" even though selectedFilters starts empty,
     * so no range button counts as selected at first.
     */
    var selectedAlphabet: String? = null
    lateinit var sdkListBack: ImageButton
    lateinit var btnSdkListReject: Button
    lateinit var btnSdkListAccept: Button
    lateinit var sdkListFilter: ImageButton
    lateinit var sdkListTitle: TextView
    lateinit var btnSdkListConfirm: Button
    lateinit var pcButtonLyt: LinearLayout
    lateinit var sdkMainLyt: RelativeLayout
    lateinit var filterAlphabetAF: Button
    lateinit var filterAlphabetGL: Button
    lateinit var filterAlphabetMR: Button
    lateinit var filterAlphabetSZ: Button
    /**
     * Detail page most recently opened by showSdkDetail; onKey asks it to take focus when
     * detailShown is true.
     */
    var sdkDetailFragment: TvConsentFragment3? = null

    /**
     * Captured from activity in onCreate. When it is null, onCreateView returns the bare layout
     * and the adapter is never built.
     */
    var hostContext: FragmentActivity? = null
    /**
     * Purposes chosen in the filter dialog. isFilterSelected treats a non-empty list as the filter
     * icon being selected, and the consent-saving paths fall back to OTDataStore purposes when it
     * is null or empty.
     */
    var purposes: ArrayList<String>? = ArrayList()
    lateinit var sdkList: RecyclerView
    var sdkListAdapter: TvSdkListAdapter? = null
    var oneTrustSdk: OTPublishersHeadlessSDK? = null
    var eventListener: UiEventListener? = null
    var sdkListTextProperty: FilterUIProperty? = null
    lateinit var sdkCloseIcon: ImageButton
    lateinit var btnClose: Button
    lateinit var sdkCloseIconLabel: TextView
    lateinit var buttonDivider: View
    lateinit var focusRedirectorViewForRVItems: View
    lateinit var rightFocusRedirectorViewForDetailsPage: View
    lateinit var leftFocusRedirectorViewForDetailsPage: View
    lateinit var filterFocusRedirectorView: View

    /**
     * When set, the consent buttons hand their action code to this parent instead of dismissing
     * the dialog directly.
     */
    var parentListener: TvConsentFragment2? = null
    /**
     * Chooses the branch for key action 24 on the footer buttons: focus the detail page when true,
     * refresh the list otherwise.
     */
    var detailShown = false

    var statusFlag = 0

    /**
     * Callback with numeric action codes. Action 24 redraws the list rows and 22 moves focus to
     * the Confirm button; the two checks are independent, and any other value is ignored.
     */
    override fun onPurposeAction(action: Int) {
        if (action == 24) {
            sdkListAdapter?.notifyDataSetChanged()
        }

        if (action == 22) {
            btnSdkListConfirm.requestFocus()
        }
    }

    /**
     * Notify consent action to parent or send UI event directly
     */
    fun notifyConsentAction(action: Int, eventName: String) {
        // When parentListener is null the safe call yields null, and the elvis branch dismisses
        // through ButtonStyleUtils using eventName as the UI event.
        parentListener?.handleButtonClick(action)
            ?: ButtonStyleUtils.dismissWithAction(activity, oneTrustSdk, eventListener, eventName, TvDataUtils.getInstance())
    }

    /**
     * Shows SDK detail for selected SDK.
     */
    fun showSdkDetail(firstSDKDetail: JSONObject) {
        // Fields are copied into locals before the detail fragment is configured.
        val listener = eventListener
        val pc = sdkUiProperties
        val sdk = oneTrustSdk
        val manager = childFragmentManager
        // The detail page is added to the child fragment manager, so its arguments are set explicitly.
        val purposeDetailFragment = TvConsentFragment3()
        // The tag string in the arguments identifies this detail page to the fragment that
        // receives it.
        val bundle = Bundle().apply {
            putString("FRAGMENT_TAG", "OT_SDK_DETAIL_FRAGMENT")
        }
        purposeDetailFragment.arguments = bundle
        // Back-reference that lets the detail page call into this list.
        purposeDetailFragment.sdkListFragment = this
        purposeDetailFragment.sdkJson = firstSDKDetail
        purposeDetailFragment.eventListener = listener
        purposeDetailFragment.oneTrustSdk = sdk
        //store the fragment in a field
        sdkDetailFragment = purposeDetailFragment

        // These are static fields on TvConsentFragment3; they are set before the transaction is
        // committed so the new page finds them when it builds its view.
        TvConsentFragment3.sdkUiProperties = pc
        TvConsentFragment3.sdkListTextProperty = sdkListTextProperty

        val transaction = manager.beginTransaction()
        // replace swaps out any previous detail page in the container. Every call also adds its
        // own back-stack entry, so three filter changes add three entries.
        transaction.replace(R.id.ot_tv_sdk_detail_container, purposeDetailFragment, null)
        transaction.addToBackStack(null)
        transaction.commit()
        // The observer is attached right after commit; commit only schedules the transaction, so
        // observation is in place before the page runs its lifecycle callbacks.
        purposeDetailFragment.lifecycle.addObserver(FragmentLifecycleObserver(this, 4))
    }

    /**
     * Runs before onCreateView, which depends on hostContext and on a non-null selectedFilters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hostContext = activity
        selectedFilters = ArrayList()
        selectedAlphabet = "A_F"
    }

    /**
     * The dialog gets its own show listener and key listener, built with numeric codes, in
     * addition to the per-view key listeners set up in onCreateView.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(DialogOnShowListener(this, 1))
        dialog.setOnKeyListener(TvDialogKeyListener(this, 29))
        return dialog
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Without a host activity the layout is returned unbound: no lateinit view is assigned and
        // no styling, adapter or detail page is set up.
        val context = hostContext ?: return inflater.inflate(R.layout.ot_tv_sdk_list, container, false)

        // Inflate with a themed context when required
        val inflaterToUse = if (OTUtils.useThemeOverlay(context)) {
            val contextThemeWrapper = ContextThemeWrapper(
                context,
                R.style.OTSDKListUIDefaultStyleUpdated
            )
            inflater.cloneInContext(contextThemeWrapper)
        } else {
            inflater
        }

        val view = inflaterToUse.inflate(R.layout.ot_tv_sdk_list, container, false)

        // CMP data is parsed into the filter UI property only when it exists; without it pcData,
        // and so sdkListTextProperty, stays null and the title and list background use their
        // defaults.
        val cmpConsentToAccept = CmpStorageUtils.getCmpData(context)
        val pcData = cmpConsentToAccept?.let { consentToAccept ->
            UiDataParser(22, context, 0).parsePcDataProperty(consentToAccept)
        }

        // The default-user preference file holds the active profile id and is also the vendor-data
        // source when multi-profile is off.
        val sharedPreferences = context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
            Context.MODE_PRIVATE
        )
        // This value picks both the preference store checked for multi-profile and, further down,
        // which profile-preference object is used.
        val useCmpDefaultUser = com.bumptech.glide.e_2.a_3
        var isMultiProfileEnabled = false
        var profilePrefs: SharedPreferences? = null
        var sdkProfilePrefs: SharedPreferences? = null

        // First branch: the flag is true and the ".OT_CMP_DEFAULT_USER" store enables
        // multi-profile, so profile preferences are built with mode 0 and logged.
        if (useCmpDefaultUser && com.google.android.gms.internal.play_billing.a_2.v(
                (if (useCmpDefaultUser) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                "OT_ENABLE_MULTI_PROFILE", false
            )
        ) {
            val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
            profilePrefs = ProfilePreferences(context, sharedPreferences, activeProfileId, 0)
            isMultiProfileEnabled = true
        } else if (com.google.android.gms.internal.play_billing.a_2.v(
                (if (com.bumptech.glide.e_2.a_3) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                "OT_ENABLE_MULTI_PROFILE", false
            )
        ) {
            val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            sdkProfilePrefs = ProfilePreferences(context, sharedPreferences, activeProfileId, 1)
            isMultiProfileEnabled = true
        }

        // The !! operators depend on the branch above. Flag true with multi-profile enabled means
        // profilePrefs was assigned; flag false with multi-profile enabled means sdkProfilePrefs
        // was. Otherwise the plain default-user file is read.
        val vendorsDataPreferences = when {
            com.bumptech.glide.e_2.a_3 && isMultiProfileEnabled -> profilePrefs!!
            isMultiProfileEnabled -> sdkProfilePrefs!!
            else -> sharedPreferences
        }
        // A missing key yields "{}", which parses to an empty object. A null or empty value gives
        // an empty object directly, and malformed JSON is logged and also becomes an empty object.
        val vendorData = vendorsDataPreferences.getString("OT_CMP_VENDOR_DATA", "{}")
        val gVendorsDataJson = if (vendorData.isNullOrEmpty()) {
            JSONObject()
        } else {
            try {
                JSONObject(vendorData)
            } catch (e: Exception) {
                OTLogger.log(Log.ERROR, "OTCMP", "Error parsing Vendor json")
                JSONObject()
            }
        }

        // Only an explicit false hides the filter icon. With an empty vendor object,
        // vendorListUIData and showFilterIcon are null, so the result is View.VISIBLE.
        val vendorListUIData = gVendorsDataJson.optJSONObject("vendorListUIData")
        val general = vendorListUIData?.optJSONObject("general")
        val showFilterIcon = general?.optBoolean("showFilterIcon")
        val filterVisibility = if (showFilterIcon == false) View.GONE else View.VISIBLE

        (pcData?.fontProperty as FontProperty?)?.visibility = filterVisibility
        sdkListTextProperty = pcData

        sdkList = view.findViewById(R.id.tv_sdk_list)
        // The list's own size does not depend on its contents, so adapter updates don't trigger a
        // relayout of the RecyclerView itself.
        sdkList.setHasFixedSize(true)

        val linearLayoutManager = LinearLayoutManager(activity)
        sdkList.layoutManager = linearLayoutManager

        sdkMainLyt = view.findViewById(R.id.tv_sdk_main_layout)
        pcButtonLyt = view.findViewById(R.id.tv_sdk_button_layout)
        sdkListBack = view.findViewById(R.id.ot_tv_sdk_list_back)
        sdkListTitle = view.findViewById(R.id.tv_sdk_list_title)
        btnSdkListConfirm = view.findViewById(R.id.tv_btn_sdk_confirm)
        btnSdkListAccept = view.findViewById(R.id.tv_btn_sdk_accept)
        btnSdkListReject = view.findViewById(R.id.tv_btn_sdk_reject)
        sdkListFilter = view.findViewById(R.id.ot_tv_sdk_list_filter)
        filterAlphabetAF = view.findViewById(R.id.ot_tv_sdk_filter_a_f)
        filterAlphabetGL = view.findViewById(R.id.ot_tv_sdk_filter_g_l)
        filterAlphabetMR = view.findViewById(R.id.ot_tv_sdk_filter_m_r)
        filterAlphabetSZ = view.findViewById(R.id.ot_tv_sdk_filter_s_z)
        buttonDivider = view.findViewById(R.id.ot_tv_sdk_list_button_divider)
        btnClose = view.findViewById(R.id.ot_tv_sdk_close_text)
        sdkCloseIcon = view.findViewById(R.id.ot_tv_sdk_close_icon)
        sdkCloseIconLabel = view.findViewById(R.id.ot_tv_close_icon_text)

        // Invisible helper views that catch focus and forward it. They are switched on only under
        // the accessibility condition below.
        focusRedirectorViewForRVItems = view.findViewById(R.id.sdk_list_focus_redirector)
        rightFocusRedirectorViewForDetailsPage = view.findViewById(R.id.sdk_right_focus_redirector)
        leftFocusRedirectorViewForDetailsPage = view.findViewById(R.id.sdk_left_focus_redirector)
        filterFocusRedirectorView = view.findViewById(R.id.sdk_filter_focus_redirector)

        // With accessibility on and outside Amazon TV devices, show the focus redirector views
        hostContext?.let { ctx ->
            val am = ctx.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            // The redirectors and left-focus targets are set only when accessibility is enabled
            // and the device is not a television whose manufacturer matches the string checked.
            if (am.isEnabled) {
                val uiModeManager = ctx.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                val isAmazonTv = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION &&
                        StringUtils.textEquals(Build.MANUFACTURER, "Amazon", true)

                if (!isAmazonTv) {
                    focusRedirectorViewForRVItems.visibility = View.VISIBLE
                    rightFocusRedirectorViewForDetailsPage.visibility = View.VISIBLE
                    leftFocusRedirectorViewForDetailsPage.visibility = View.VISIBLE
                    filterFocusRedirectorView.visibility = View.VISIBLE
                    // With redirectors active, pressing left from any footer button lands on the
                    // right-hand redirector instead of the default neighbour.
                    btnSdkListConfirm.nextFocusLeftId = R.id.sdk_right_focus_redirector
                    btnSdkListAccept.nextFocusLeftId = R.id.sdk_right_focus_redirector
                    btnSdkListReject.nextFocusLeftId = R.id.sdk_right_focus_redirector
                }
            }
        }
        // set key listeners
        sdkListBack.setOnKeyListener(this)
        btnSdkListReject.setOnKeyListener(this)
        btnSdkListAccept.setOnKeyListener(this)
        btnSdkListConfirm.setOnKeyListener(this)
        sdkListFilter.setOnKeyListener(this)
        filterAlphabetAF.setOnKeyListener(this)
        filterAlphabetGL.setOnKeyListener(this)
        filterAlphabetMR.setOnKeyListener(this)
        filterAlphabetSZ.setOnKeyListener(this)

        // set focus listeners
        sdkListBack.onFocusChangeListener = this
        btnSdkListReject.onFocusChangeListener = this
        btnSdkListAccept.onFocusChangeListener = this
        btnSdkListConfirm.onFocusChangeListener = this
        sdkListFilter.onFocusChangeListener = this
        filterAlphabetAF.onFocusChangeListener = this
        filterAlphabetGL.onFocusChangeListener = this
        filterAlphabetMR.onFocusChangeListener = this
        filterAlphabetSZ.onFocusChangeListener = this

        // Set up close button and close icon
        btnClose.onFocusChangeListener = this
        btnClose.setOnKeyListener(this)
        sdkCloseIcon.setOnKeyListener(this)
        sdkCloseIcon.onFocusChangeListener = this

        // Focus listeners of the focus redirector views
        focusRedirectorViewForRVItems.onFocusChangeListener = FilterFocusForwarder(this, 0)
        rightFocusRedirectorViewForDetailsPage.onFocusChangeListener = FilterFocusForwarder(this, 1)
        leftFocusRedirectorViewForDetailsPage.onFocusChangeListener = FilterFocusForwarder(this, 2)
        filterFocusRedirectorView.onFocusChangeListener = FilterFocusForwarder(this, 3)

        // The background color comes from the parsed CMP data and the text color from the
        // companion properties, so either can be null on its own.
        val normalBackground = sdkListTextProperty?.backgroundColor
        val colorValuePair = sdkUiProperties?.colorValuePair
        val normalTextColor = colorValuePair?.textColor

        // When sdkUiProperties is null this whole block is skipped and the buttons keep their
        // layout styling.
        sdkUiProperties?.let {
            val btnDefaultBgColor = it.confirmMyChoiceProperty.backgroundColor
            val btnDefaultTextColor = it.confirmMyChoiceProperty.getTextColor()

            ButtonStyleUtils.applyButtonProperty(it.confirmMyChoiceProperty, btnSdkListConfirm)
            ButtonStyleUtils.applyButtonProperty(it.acceptAllButtonProperty, btnSdkListAccept)
            ButtonStyleUtils.applyButtonProperty(it.rejectAllButtonProperty, btnSdkListReject)

            // Apply filter button styles
            val confirmMyChoice = it.confirmMyChoiceProperty
            val confirmMyChoiceMenu = it.menuProperty

            // A non-empty Confirm description selects the ButtonStyleUtils style path; otherwise
            // the Confirm button's own background and text colors are used. The filter icon's
            // selected flag comes from isFilterSelected, which is true when purposes is non-empty.
            if (!confirmMyChoice.description.isNullOrEmpty()) {
                ButtonStyleUtils.applyFilterButtonStyle(false, filterAlphabetAF, false, confirmMyChoice, confirmMyChoiceMenu)
                ButtonStyleUtils.applyFilterButtonStyle(false, filterAlphabetGL, false, confirmMyChoice, confirmMyChoiceMenu)
                ButtonStyleUtils.applyFilterButtonStyle(false, filterAlphabetMR, false, confirmMyChoice, confirmMyChoiceMenu)
                ButtonStyleUtils.applyFilterButtonStyle(false, filterAlphabetSZ, false, confirmMyChoice, confirmMyChoiceMenu)
                ButtonStyleUtils.applyFilterButtonStyle(false, sdkListFilter, isFilterSelected(sdkListFilter), confirmMyChoice, confirmMyChoiceMenu)

            } else {
                // Apply color pair properties
                applyThemeColors(btnDefaultBgColor, btnDefaultTextColor, filterAlphabetAF, it)
                applyThemeColors(btnDefaultBgColor, btnDefaultTextColor, filterAlphabetGL, it)
                applyThemeColors(btnDefaultBgColor, btnDefaultTextColor, filterAlphabetMR, it)
                applyThemeColors(btnDefaultBgColor, btnDefaultTextColor, filterAlphabetSZ, it)
                applyThemeColors(btnDefaultBgColor, btnDefaultTextColor, sdkListFilter, it)
            }

            // Apply close-style focus colors to the back button and the close icon
            ButtonStyleUtils.applyCloseFocus(false, confirmMyChoice, sdkListBack, normalTextColor)
            ButtonStyleUtils.applyCloseFocus(false, confirmMyChoice, sdkCloseIcon, normalTextColor)
        }

        // Apply content descriptions for accessibility
        sdkListBack.contentDescription = sdkUiProperties?.backButtonProperty?.getLabel()

        // parseOrDefault falls back to black backgrounds and gray text when a color is null.
        sdkMainLyt.setBackgroundColor(ColorUtils.parseOrDefault(Color.BLACK, normalBackground))
        pcButtonLyt.setBackgroundColor(ColorUtils.parseOrDefault(Color.BLACK, normalBackground))
        sdkList.setBackgroundColor(ColorUtils.parseOrDefault(Color.BLACK, sdkUiProperties?.menuProperty?.listBackgroundColor as String?))
        sdkListTitle.setTextColor(ColorUtils.parseOrDefault(Color.GRAY, normalTextColor))
        buttonDivider.setBackgroundColor(ColorUtils.parseOrDefault(Color.GRAY, normalTextColor))

        val layout = sdkUiProperties?.closeButtonProperty
        // The close icon follows the icon visibility from closeButtonProperty and is GONE when
        // there is none; the label copies that visibility.
        sdkCloseIcon.setVisibility(if (layout != null) layout.icon.visibility else View.GONE)
        sdkCloseIconLabel.setVisibility(sdkCloseIcon.getVisibility())
        val iconDesc = layout?.let { it.icon.getLabel() }
        // The label and content description are replaced only when the icon is visible and has a
        // non-empty label, otherwise the layout text is kept.
        if (sdkCloseIcon.getVisibility() == View.VISIBLE && !iconDesc.isNullOrEmpty()) {
            sdkCloseIcon.contentDescription = iconDesc
            sdkCloseIconLabel.text = iconDesc
        }
        sdkCloseIconLabel.setTextColor(ColorUtils.parseOrDefault(Color.GRAY, normalTextColor))

        //Close button
        val closeButtonText = layout?.closeButtonProperty?.getLabel()

        // The text close button is made visible only when a label exists; otherwise its layout
        // visibility stays as it is.
        if (!OTUtils.isEmptyString(closeButtonText)) {
            btnClose.text = closeButtonText
            btnClose.visibility = View.VISIBLE

            // With hasButtonStyle only the text color is applied against the page background;
            // otherwise the full button property (background and text) is applied.
            if (layout != null && layout.hasButtonStyle) {
                ButtonStyleUtils.applyButtonText(btnClose, layout.closeButtonProperty?.getTextColor(), normalBackground)
            } else if (layout != null) {
                layout.closeButtonProperty?.let {
                    ButtonStyleUtils.applyButtonProperty(
                        it,
                        btnClose
                    )
                }
            }
        }

        // Title text comes from the parsed CMP data and is null when none was stored.
        sdkListTitle.visibility = View.VISIBLE

        sdkListTitle.text = sdkListTextProperty?.title
        // Up navigation from the back button stays on the back button
        sdkListBack.nextFocusUpId = R.id.ot_tv_sdk_list_back

        // The adapter needs both the host activity and the UI properties. Without either, the list
        // has no adapter, vendorList is null and no detail page opens.
        sdkListAdapter = if (hostContext != null && sdkUiProperties != null) {
            TvSdkListAdapter(hostContext!!, this, purposes, sdkUiProperties!!)
        } else null

        // The filtered list is built before the adapter is attached, and its first entry seeds the
        // detail pane.
        val vendorList = sdkListAdapter?.buildFilteredSdks()

        sdkList.adapter = sdkListAdapter

        //hide filter icon based on font property visibility
        if ((sdkListTextProperty?.fontProperty as FontProperty?)?.visibility == View.GONE) {
            sdkListFilter.setVisibility(View.GONE)
        } else {
            sdkListFilter.setVisibility(View.VISIBLE)
        }

        // Only the first SDK is opened; every element is cast to JSONObject.
        if (!vendorList.isNullOrEmpty()) {
            showSdkDetail(vendorList[0] as JSONObject)
        }

        return view
    }

    /**
     * Restyles the view gaining or losing focus. The id checks are separate ifs, and since each id
     * is distinct at most one of them matches.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val confirmMyChoice = sdkUiProperties?.confirmMyChoiceProperty

        // Without Confirm button properties no focus styling is applied to these views; the close
        // text button below is handled either way.
        if (confirmMyChoice != null) {

            if (v.id == R.id.tv_btn_sdk_confirm) {
                ButtonStyleUtils.applyFocusState(hasFocus, btnSdkListConfirm, confirmMyChoice)
            }

            if (v.id == R.id.tv_btn_sdk_reject) {
                ButtonStyleUtils.applyFocusState(hasFocus, btnSdkListReject, confirmMyChoice)
            }

            if (v.id == R.id.tv_btn_sdk_accept) {
                ButtonStyleUtils.applyFocusState(hasFocus, btnSdkListAccept, confirmMyChoice)
            }

            if (v.id == R.id.ot_tv_sdk_filter_a_f) {
                applyFocusStyle(hasFocus, filterAlphabetAF, confirmMyChoice)
            }

            if (v.id == R.id.ot_tv_sdk_filter_g_l) {
                applyFocusStyle(hasFocus, filterAlphabetGL, confirmMyChoice)
            }

            if (v.id == R.id.ot_tv_sdk_filter_m_r) {
                applyFocusStyle(hasFocus, filterAlphabetMR, confirmMyChoice)
            }

            if (v.id == R.id.ot_tv_sdk_filter_s_z) {
                applyFocusStyle(hasFocus, filterAlphabetSZ, confirmMyChoice)
            }

            if (v.id == R.id.ot_tv_sdk_list_filter) {
                applyFocusStyle(hasFocus, sdkListFilter, confirmMyChoice)
            }

            // The back button and close icon use the close-style focus look, with the page text
            // color as the unfocused tint.
            if (v.id == R.id.ot_tv_sdk_list_back) {
                val pcData = sdkUiProperties?.colorValuePair
                val normalTextColor = pcData?.textColor
                ButtonStyleUtils.applyCloseFocus(hasFocus, confirmMyChoice, sdkListBack, normalTextColor)
            }

            if (v.id == R.id.ot_tv_sdk_close_icon) {
                val pcData = sdkUiProperties?.colorValuePair
                val normalTextColor = pcData?.textColor
                ButtonStyleUtils.applyCloseFocus(hasFocus, confirmMyChoice, sdkCloseIcon, normalTextColor)
            }

        }

        // Handled outside the Confirm-property check, so the close text button restyles even when
        // confirmMyChoiceProperty is null.
        if (v.id == R.id.ot_tv_sdk_close_text) {
            val closePreferenceCenterSubgroupsProperty = sdkUiProperties?.closeButtonProperty
            val closePreferenceCenterProperty = closePreferenceCenterSubgroupsProperty?.closeButtonProperty
            // With hasButtonStyle the text is recolored according to the theme mode; otherwise the
            // generic focus state is applied, even if the close property is null.
            if (sdkUiProperties != null && sdkUiProperties?.closeButtonProperty != null && sdkUiProperties?.closeButtonProperty!!.hasButtonStyle) {
                if (closePreferenceCenterProperty != null) {
                    ButtonStyleUtils.applyCloseButtonText(
                        hasFocus,
                        btnClose,
                        closePreferenceCenterProperty,
                        closePreferenceCenterProperty.getTextColor(),
                        sdkUiProperties?.themeMode
                    )
                }

            } else {
                ButtonStyleUtils.applyFocusState(hasFocus, btnClose, closePreferenceCenterProperty)

            }
        }

    }

    /**
     * Returning true consumes the key, so none of the actions below are returned false for.
     */
    override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        // While accessibility is on, keys are consumed here except on Amazon TV devices
        hostContext?.let { ctx ->
            val am = ctx.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            if (am.isEnabled) {
                val uiModeManager = ctx.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                val isAmazonTv = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION &&
                        StringUtils.textEquals(Build.MANUFACTURER, "Amazon", true)
                if (!isAmazonTv) {
                    return true
                }
            }
        }

        // Back Button
        if (view.id == R.id.ot_tv_sdk_list_back && ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == 21) {
            val purposeList = if (!purposes.isNullOrEmpty()) purposes else OTDataStore.getInstance().getPurposes(hostContext)
            val sdk = oneTrustSdk
            if (sdk != null) {
                ConsentStore(requireContext(), 11).saveConsent(purposeList, sdk)
            }
            // After dismissing, execution falls through the remaining checks, none of which match
            // this id, and returns false.
            sdkListBack.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            dismiss()
        }

        // handling Confirm button
        if (view.id == R.id.tv_btn_sdk_confirm && ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == 21) {
            val purposeList = if (!purposes.isNullOrEmpty()) purposes else OTDataStore.getInstance().getPurposes(hostContext)
            val sdk = oneTrustSdk
            if (sdk != null) {
                ConsentStore(requireContext(), 11).saveConsent(purposeList, sdk)
            }
            notifyConsentAction(43, "SDKList - Confirm")
        }

        // Action 24 on the footer buttons: hand over to the detail page or refresh the list
        if ((view.id == R.id.tv_btn_sdk_accept || view.id == R.id.tv_btn_sdk_reject || view.id == R.id.tv_btn_sdk_confirm) &&
            ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == 24
        ) {
            if (detailShown) sdkDetailFragment?.focusDetailContent()
            else sdkListAdapter?.notifyDataSetChanged()
            return true
        }

        // Allow All
        if (view.id == R.id.tv_btn_sdk_accept && ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == 21) {
            notifyConsentAction(41, "SDKList - Allow All")
        }

        // Reject All
        if (view.id == R.id.tv_btn_sdk_reject && ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == 21) {
            notifyConsentAction(42, "SDKList - Reject All")
        }

        // Filter toggle
        if (view.id == R.id.ot_tv_sdk_list_filter && ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == 21) {
            showVendorFilter()
        }

        // Alphabet filter buttons
        if (view.id == R.id.ot_tv_sdk_filter_a_f && ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == 21) {
            toggleAlphabetFilter(filterAlphabetAF, "A_F")
        }

        if (view.id == R.id.ot_tv_sdk_filter_g_l && ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == 21) {
            toggleAlphabetFilter(filterAlphabetGL, "G_L")
        }

        if (view.id == R.id.ot_tv_sdk_filter_m_r && ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == 21) {
            toggleAlphabetFilter(filterAlphabetMR, "M_R")
        }

        if (view.id == R.id.ot_tv_sdk_filter_s_z && ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == 21) {
            toggleAlphabetFilter(filterAlphabetSZ, "S_Z")
        }

        // The close text button and the close icon dismiss with different event names and consume
        // the key.
        if (view.id == R.id.ot_tv_sdk_close_text && ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == 21) {
            ButtonStyleUtils.dismissWithAction(activity, oneTrustSdk, eventListener, "SDK_LIST_CONTINUE_WITHOUT_ACCEPTING", TvDataUtils.getInstance())
            return true
        }

        if (view.id == R.id.ot_tv_sdk_close_icon && ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == 21) {
            ButtonStyleUtils.dismissWithAction(activity, oneTrustSdk, eventListener, "SDK_LIST_CLOSE", TvDataUtils.getInstance())
            return true
        }

        // Unhandled keys return false so the default focus navigation still moves between views.
        return false
    }

    /**
     * Toggle alphabet filter button selection
     */
    fun toggleAlphabetFilter(button: Button, filterGroup: String) {
        // The button's own selected flag is the source of truth; selectedFilters is kept in step
        // with it on each toggle.
        button.isSelected = !button.isSelected
        val isSelected = button.isSelected

        if (!isSelected) {
            selectedFilters?.remove(filterGroup)
            applyButtonStyle(
                button,
                false,
                sdkUiProperties?.menuProperty?.backgroundColor as String?,
                sdkUiProperties?.menuProperty?.textColor as String?
            )
            // Update selectedAlphabet when deselecting a filter
            if (selectedFilters!!.size == 0) {
                selectedAlphabet = "A_F"  // No filter selected, reset to default
            } else {
                // If selectedAlphabet is no longer selected, use the last selected filter
                if (CollectionUtils.containsItem(selectedFilters!!, selectedAlphabet) == false) {
                    selectedAlphabet = selectedFilters!![selectedFilters!!.size - 1]
                }
            }
        } else {
            // Update selectedAlphabet when selecting a new filter
            selectedAlphabet = filterGroup
            selectedFilters?.add(filterGroup)
            applyButtonStyle(
                button,
                true,
                sdkUiProperties?.menuProperty?.backgroundColor as String?,
                sdkUiProperties?.menuProperty?.textColor as String?
            )
        }

        // Ensure adapter has the latest filter list before rebuilding
        selectedFilters?.let { sdkListAdapter?.filterGroups = it }

        // Filter and update SDK list
        val filteredItems = sdkListAdapter?.buildFilteredSdks()

        // An empty result gets a single placeholder row and no detail page. A null result, when
        // there is no adapter, takes the else branch and does nothing.
        if (filteredItems != null && filteredItems.isEmpty()) {
            addEmptyPurposeEntry(filteredItems)
        } else {
            // The focused row resets to the top, and the first SDK of the new result replaces the
            // detail page.
            sdkListAdapter?.focusedPosition = 0
            sdkListAdapter?.notifyDataSetChanged()
            if (filteredItems != null && filteredItems.isNotEmpty()) {
                showSdkDetail(filteredItems[0] as JSONObject)
            }
        }
    }

    /**
     * Apply button style based on selection state and TextProperty
     */
    fun applyButtonStyle(button: Button, isSelected: Boolean, backgroundColor: String?, textColor: String?) {
        // Check if TextProperty has description
        val confirmMyChoiceDescription = sdkUiProperties?.confirmMyChoiceProperty?.description?.takeIf { it.isNotEmpty() }

        // Mirrors the choice made in onCreateView: a non-empty Confirm description uses the
        // ButtonStyleUtils filter style, and otherwise the given menu colors are applied.
        if (confirmMyChoiceDescription != null) {
            // Use ButtonStyleUtils to apply button style from API
            ButtonStyleUtils.applyFilterButtonStyle(
                false,
                button,
                isSelected,
                sdkUiProperties?.confirmMyChoiceProperty,
                sdkUiProperties?.menuProperty
            )
        } else {
            // Apply color pair properties as fallback
            sdkUiProperties?.let {
                applyThemeColors(backgroundColor, textColor, button, it)
            }
        }
    }

    /**
     * Helper method to apply theme colors to view elements
     */
    fun applyThemeColors(bgColor: String?, textColor: String?, view: View, sdkUiProperties: PreferenceCenterProperty) {
        // Does nothing unless both colors are given; it tints the existing background drawable
        // rather than replacing it.
        if (bgColor != null && textColor != null) {
            view.background.setTint(ColorUtils.parseOrDefault(Color.BLACK, bgColor))

            // A Button gets a text color and an ImageButton an icon tint; other view types get
            // only the background tint.
            if (view is Button) {
                view.setTextColor(ColorUtils.parseOrDefault(Color.GRAY, textColor))
            } else if (view is ImageButton) {
                var iconColor = textColor
                // A selected filter icon switches to the menu colors for both icon and background,
                // overriding the colors that were passed in.
                if (isFilterSelected(view)) {
                    val menuProperty = sdkUiProperties.menuProperty
                    iconColor = menuProperty.textColor as String?
                    val selectedBgColor = menuProperty.backgroundColor as String?
                    view.background.setTint(ColorUtils.parseOrDefault(Color.BLACK, selectedBgColor))
                }
                view.imageTintList = android.content.res.ColorStateList.valueOf(ColorUtils.parseOrDefault(Color.GRAY, iconColor))

            }
        }
    }

    /**
     * Receives the purposes chosen in the filter dialog, points the adapter's sdkList at them and
     * restyles the filter icon as unfocused, before rebuilding the list.
     */
    fun updatePurposes(updatedPurposes: ArrayList<String>) {
        purposes = updatedPurposes
        sdkListAdapter?.sdkList = updatedPurposes
        sdkUiProperties?.confirmMyChoiceProperty?.let { btnConfirmMyChoice ->
            applyFocusStyle(false, sdkListFilter, btnConfirmMyChoice)
        }
        val groupedPCategories = sdkListAdapter?.buildFilteredSdks()

        // Same rebuild as toggleAlphabetFilter: an empty result gets a placeholder row, otherwise
        // focus resets and the first SDK is opened.
        if (groupedPCategories != null && groupedPCategories.isEmpty()) {
            addEmptyPurposeEntry(groupedPCategories)
        } else {
            sdkListAdapter?.focusedPosition = 0
            sdkListAdapter?.notifyDataSetChanged()
            if (groupedPCategories != null && groupedPCategories.isNotEmpty()) {
                showSdkDetail(groupedPCategories[0] as JSONObject)
            }
        }

        // With updatedPurposes empty, the icon becomes unselected and its description drops the
        // selected label.
        sdkListFilter.isSelected = isFilterSelected(sdkListFilter)

        val context = hostContext
        if (context != null && AccessibilityUtils.isAccessibilityEnabled(context)) {
            val filterDesc = sdkUiProperties?.filterIconDescription ?: ""
            val isHovered = sdkListFilter.isFocused
            val isSelected = isFilterSelected(sdkListFilter)
            sdkListFilter.contentDescription =
                AccessibilityUtils.buildFilterDescription(filterDesc, sdkUiProperties?.selectedLabel ?: "Selected", true, isHovered, isSelected)
        }

    }

    /**
     * Apply focus/unfocus styling to button based on TextProperty existence
     */
    fun applyFocusStyle(isFocused: Boolean, view: View, confirmMyChoice: ButtonProperty) {

        // Descriptions are rebuilt only under accessibility. A Button describes itself by its
        // visible label, while an ImageButton always uses the filter icon's selected state.
        val context = hostContext
        if (context != null && AccessibilityUtils.isAccessibilityEnabled(context)) {
            if (view is Button) {
                val alphabet = sdkUiProperties?.alphabetDescription ?: ""
                val buttonLabel = view.text.toString()
                val isSelected = isFilterSelected(view)
                view.contentDescription =
                    AccessibilityUtils.buildAlphabetDescription(alphabet, buttonLabel, true, isFocused, isSelected, sdkUiProperties?.selectedLabel ?: "Selected")
            } else if (view is ImageButton) {
                val filterDesc = sdkUiProperties?.filterIconDescription ?: ""
                val isSelected = isFilterSelected(sdkListFilter)
                view.contentDescription =
                    AccessibilityUtils.buildFilterDescription(filterDesc, sdkUiProperties?.selectedLabel ?: "Selected", true, isFocused, isSelected)
            }
        }

        // Focused: a non-empty description uses the ButtonStyleUtils focus style; otherwise the
        // focus colors are applied only when both focus background and focus text colors are
        // non-empty.
        if (isFocused) {
            // Apply focus background and text color
            if (!OTUtils.isEmptyString(confirmMyChoice.description)) {
                // Use ButtonStyleUtils to apply button style from API
                ButtonStyleUtils.applyFilterButtonStyle(
                    true,
                    view,
                    false,
                    sdkUiProperties?.confirmMyChoiceProperty,
                    sdkUiProperties?.menuProperty
                )
            } else {
                // Apply focus colors directly
                if (!OTUtils.isEmptyString(confirmMyChoice.focusBackgroundColor) && !OTUtils.isEmptyString(confirmMyChoice.focusTextColor)) {
                    view.background?.setTint(Color.parseColor(confirmMyChoice.focusBackgroundColor))
                    if (view is Button) {
                        view.setTextColor(Color.parseColor(confirmMyChoice.focusTextColor))
                    } else if (view is ImageButton) {
                        view.imageTintList = android.content.res.ColorStateList.valueOf(
                            Color.parseColor(confirmMyChoice.focusTextColor)
                        )
                    }
                }
            }
        } else {
            // Apply normal or selected state styling when losing focus
            if (isFilterSelected(view)) {
                if (!OTUtils.isEmptyString(confirmMyChoice.description)) {
                    // Use ButtonStyleUtils to apply button style from API for selected state
                    ButtonStyleUtils.applyFilterButtonStyle(
                        false,
                        view,
                        true,
                        sdkUiProperties?.confirmMyChoiceProperty,
                        sdkUiProperties?.menuProperty
                    )
                } else {
                    // Apply selected state style from PreferenceCenter properties
                    view.background.setTint(
                        ColorUtils.parseOrDefault(
                            Color.GREEN,
                            sdkUiProperties?.menuProperty?.backgroundColor as String?
                        )
                    )
                    if (view is Button) {
                        view.setTextColor(
                            ColorUtils.parseOrDefault(
                                Color.GRAY,
                                sdkUiProperties?.menuProperty?.textColor as String?
                            )
                        )
                    } else if (view is ImageButton) {
                        view.imageTintList =
                            android.content.res.ColorStateList.valueOf(
                                ColorUtils.parseOrDefault(
                                    Color.GRAY, sdkUiProperties?.menuProperty?.textColor as String?
                                )
                            )
                    }
                }
            } else {
                // Apply normal/default state styling when losing focus
                if (!OTUtils.isEmptyString(confirmMyChoice.description)) {
                    // Use ButtonStyleUtils to apply button style from API for normal state
                    ButtonStyleUtils.applyFilterButtonStyle(
                        false,
                        view,
                        false,
                        sdkUiProperties?.confirmMyChoiceProperty,
                        sdkUiProperties?.menuProperty
                    )
                } else {
                    // Apply normal state style from PreferenceCenter properties
                    view.background.setTint(
                        ColorUtils.parseOrDefault(
                            Color.GREEN,
                            confirmMyChoice.backgroundColor
                        )
                    )
                    if (view is Button) {
                        view.setTextColor(
                            ColorUtils.parseOrDefault(
                                Color.GRAY,
                                confirmMyChoice.getTextColor()
                            )
                        )
                    } else if (view is ImageButton) {
                        view.imageTintList =
                            android.content.res.ColorStateList.valueOf(
                                ColorUtils.parseOrDefault(
                                    Color.GRAY,
                                    confirmMyChoice.getTextColor()
                                )
                            )
                    }
                }
            }
        }
    }

    /**
     * Check if filter button is currently selected
     */
    fun isFilterSelected(view: View): Boolean {
        // Non-button views, in practice the filter icon, count as selected whenever at least one
        // purpose is chosen.
        if (view !is Button) {
            // The filter icon counts as selected when purposes are set
            return purposes?.isNotEmpty() == true
        }

        // Buttons are matched by their visible text, not their id. A button whose label starts
        // with "G" is selected only while "G_L" is in selectedFilters.
        return matchesFilter(view, "A_F", "A") ||
                matchesFilter(view, "G_L", "G") ||
                matchesFilter(view, "M_R", "M") ||
                matchesFilter(view, "S_Z", "S")
    }

    /**
     * Both conditions are needed: the range key must be active and the label must start with the
     * range's first letter.
     */
    fun matchesFilter(view: Button, alphabet: String, prefix: String): Boolean {
        return selectedFilters?.contains(alphabet) == true &&
                StringUtils.textStartsWith(view.text.toString(), prefix, false)
    }

    /**
     * Adds a placeholder JSON row, carrying the no-result text and an IS_EMPTY_OBJECT flag, to the
     * list it is given. A JSONException is only logged, and the possibly incomplete object is
     * still added.
     */
    fun addEmptyPurposeEntry(filteredPurposes: ArrayList<JSONObject>) {
        val sdkTokens = JSONObject()
        try {
            sdkTokens.put("name", TvDefaultSdkData.getInstance().noResultText)
            sdkTokens.put("IS_EMPTY_OBJECT", true)
        } catch (e: JSONException) {
            com.bumptech.glide.f_2.g("JSONException : ", e, Log.DEBUG, "TvSDKListFilter")
        }

        filteredPurposes.add(sdkTokens)
        sdkListAdapter?.focusedPosition = 0
        sdkListAdapter?.notifyDataSetChanged()
    }

    /**
     * Shows the vendor filter.
     */
    fun showVendorFilter() {
        // The current purposes are passed by reference as the dialog's initial selection; null
        // leaves the dialog's own default in place.
        val filteredPurposes = this.purposes

        val vendorListDataFragment = TvVendorListFilterFragment()
        var bundle = Bundle().apply {
            putString("TV_PC_CONTENT", "OT_SDK_FILTER")
        }
        vendorListDataFragment.arguments = bundle
        filteredPurposes?.let { vendorListDataFragment.selectedPurposes = it }

        vendorListDataFragment.sdkListFragment = this
        // Static properties of the filter dialog are set before show, so it can read them while
        // building its view.
        TvVendorListFilterFragment.uiProperty = sdkUiProperties
        TvVendorListFilterFragment.filterProperty = sdkListTextProperty
        vendorListDataFragment.show(childFragmentManager, "OT_VENDOR_FILTER")
    }

    /**
     * Sizes the dialog window to fill the screen, anchored at the end edge, and sets the slide
     * animation. The themed background is applied only when a theme mode exists.
     */
    override fun onStart() {
        super.onStart()

        val dialog = getDialog() ?: return

        val dialogWindow = dialog.window
        if (dialogWindow != null) {
            val params = dialogWindow.attributes
            params.gravity = Gravity.END
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            dialogWindow.attributes = params
            dialogWindow.setWindowAnimations(R.style.TvVcSdkListFilterDialogAnimation)

            // Apply themed dialog background
            val pcUIProperty = sdkUiProperties
            if (pcUIProperty != null) {
                val themeMode = pcUIProperty.themeMode
                if (themeMode != null) {
                    val themedColor = ButtonStyleUtils.themeColorFor(themeMode)
                    dialogWindow.decorView.setBackgroundColor(ColorUtils.parseOrDefault(Color.BLACK, themedColor))
                }
            }
        }
    }

    /**
     * Sets accessibility descriptions and delegates. With a host context but no accessibility
     * service it returns at once, so none of the steps below run, including the focus-restore
     * post.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = hostContext
        val isTalkBackEnabled: Boolean
        if (context != null) {
            if (AccessibilityUtils.getAccessibilityService(context) == null) return
            isTalkBackEnabled = AccessibilityUtils.isTalkBackEnabled(context)
        } else {
            isTalkBackEnabled = false
        }

        // Mark the title for accessibility
        ViewUtils.setAccessibilityHeading(sdkListTitle, true)

        // Update alphabet button accessibility using helper method
        val alphabetDesc = sdkUiProperties?.alphabetDescription ?: ""
        val selectedLabel = sdkUiProperties?.selectedLabel ?: "Selected"

        // The range key string is passed as the label here, while applyFocusStyle later passes the
        // button's visible text.
        filterAlphabetAF.contentDescription = AccessibilityUtils.buildAlphabetDescription(
            alphabetDesc, "A_F", isTalkBackEnabled, filterAlphabetAF.isFocused, isFilterSelected(filterAlphabetAF), selectedLabel
        )
        filterAlphabetGL.contentDescription = AccessibilityUtils.buildAlphabetDescription(
            alphabetDesc, "G_L", isTalkBackEnabled, filterAlphabetGL.isFocused, isFilterSelected(filterAlphabetGL), selectedLabel
        )
        filterAlphabetMR.contentDescription = AccessibilityUtils.buildAlphabetDescription(
            alphabetDesc, "M_R", isTalkBackEnabled, filterAlphabetMR.isFocused, isFilterSelected(filterAlphabetMR), selectedLabel
        )
        filterAlphabetSZ.contentDescription = AccessibilityUtils.buildAlphabetDescription(
            alphabetDesc, "S_Z", isTalkBackEnabled, filterAlphabetSZ.isFocused, isFilterSelected(filterAlphabetSZ), selectedLabel
        )

        // Posting defers focus restoration until the view has been attached and laid out.
        sdkListBack.post(FocusRestoreRunnable(this, 0))
        // Apply content descriptions for accessibility
        sdkListBack.contentDescription = sdkUiProperties?.backButtonProperty?.getLabel()

        // Each delegate shares this fragment and is told apart by its integer, including the back
        // button's.
        sdkListBack.accessibilityDelegate = FilterAccessibilityDelegate2(this, 10)
        sdkListFilter.isSelected = isFilterSelected(sdkListFilter)
        val filterDesc = sdkUiProperties?.filterIconDescription ?: ""
        sdkListFilter.contentDescription =
            AccessibilityUtils.buildFilterDescription(
                filterDesc,
                selectedLabel,
                isTalkBackEnabled,
                sdkListFilter.isFocused,
                isFilterSelected(sdkListFilter)
            )

        btnSdkListAccept.accessibilityDelegate = FilterAccessibilityDelegate2(this, 2)
        btnSdkListReject.accessibilityDelegate = FilterAccessibilityDelegate2(this, 3)
        btnSdkListConfirm.accessibilityDelegate = FilterAccessibilityDelegate2(this, 4)
        btnClose.accessibilityDelegate = FilterAccessibilityDelegate2(this, 5)
        sdkCloseIcon.accessibilityDelegate = FilterAccessibilityDelegate2(this, 6)
        filterAlphabetAF.accessibilityDelegate = FilterAccessibilityDelegate2(this, 7)
        filterAlphabetGL.accessibilityDelegate = FilterAccessibilityDelegate2(this, 8)
        filterAlphabetMR.accessibilityDelegate = FilterAccessibilityDelegate2(this, 9)
        filterAlphabetSZ.accessibilityDelegate = FilterAccessibilityDelegate2(this, 0)
        sdkListFilter.accessibilityDelegate = FilterAccessibilityDelegate2(this, 1)

        // On Amazon TV devices with accessibility on, announce the title
        hostContext?.let { ctx ->
            val uiModeManager = ctx.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            val isAmazonTv = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION &&
                    StringUtils.textEquals(Build.MANUFACTURER, "Amazon", true)
            if (isAmazonTv) {
                val am = ctx.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                if (am.isEnabled) {
                    val event = AccessibilityEvent.obtain().apply {
                        eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
                    }
                    val announcement = StringBuilder()
                    ViewUtils.setAccessibilityHeading(sdkListTitle, true)
                    val titleText = sdkListTitle.text
                    // The announcement text is the title followed by ". " and then
                    // titleDescription.
                    announcement.append(titleText).append(". ")
                    announcement.append(sdkUiProperties?.titleDescription)
                    event.contentDescription = announcement
                    event.text.add(announcement)
                    am.sendAccessibilityEvent(event)
                }
            }
        }

    }
}
