/*
 * Shows a filter list as a dialog docked to the right edge of a TV screen, in one of two modes. If
 * sdkListFragment is null it filters the vendor list; if it is set, every lifecycle, key and focus
 * override hands off to a private SDK-list variant. Both modes read their styles and texts from
 * the static companion properties, so those must be set before the dialog is shown. The views are
 * bound in onCreateView and used by the later callbacks. The selections live in selectedFilters or
 * selectedPurposes and reach the host fragment only when Apply is pressed, after which the dialog
 * dismisses itself.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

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
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferences
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.TVUI.datautils.OTDataStore
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.FilterUIProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PcUiData
import com.lansano.otpublishers.headless.UI.UIProperty.PreferenceCenterProperty
import com.lansano.otpublishers.headless.UI.adapter.FilterListAdapter
import accessibility.AccessibilityUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import base.BaseTvFragment
import prefs.DefaultUserPrefs
import prefutils.ColorUtils
import androidx.appcompat.view.ContextThemeWrapper
import helpers.ButtonStyleUtils
import views.ViewUtils
import java.util.HashMap

/**
 * One instance is the key and focus listener for all three buttons, so onKey and onFocusChange
 * tell the buttons apart by view id. Because each override first tests sdkListFragment, that field
 * must be assigned before the fragment is shown.
 */
class TvVendorListFilterFragment : BaseTvFragment(), View.OnKeyListener,
    View.OnFocusChangeListener {

    /**
     * These lateinit views are bound only when onCreateView has an activity, and the handlers and
     * onViewCreated read them directly.
     */
    lateinit var filterTitle: TextView
    lateinit var filterList: RecyclerView
    /**
     * The fragment that Apply writes the chosen filters into; if it is null, Apply only closes the
     * dialog.
     */
    var vendorListFragment: TvVendorListFragment? = null
    lateinit var btnClear: Button
    lateinit var btnApply: Button
    lateinit var backIcon: ImageButton
    /**
     * Built in onCreateView for the active mode; Clear resets its selection directly and then asks
     * it to redraw.
     */
    var filterAdapter: FilterListAdapter? = null
    /**
     * The adapter receives this map when it is built. Clear replaces both this field and the
     * adapter's map with new empty maps, and Apply pushes this field's current map to the vendor
     * list.
     */
    var selectedFilters: HashMap<String, String>? = HashMap()
    /**
     * Stored once at creation; the vendor-list path uses it as its Context instead of calling
     * activity each time.
     */
    var hostActivity: FragmentActivity? = null
    // The SDK list's filter (TvSdkListFragment.showVendorFilter): the ids of the purposes chosen,
    // handed to the SDK list on apply.
    var sdkListFragment: TvSdkListFragment? = null
    /**
     * A null value is replaced with an empty list before the adapter is built, and Clear swaps in
     * a fresh empty list.
     */
    var selectedPurposes: ArrayList<String>? = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hostActivity = activity
        // Runs in onCreate, before onCreateDialog, so the dialog is built with this theme.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TvVcSdkListFilterTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The SDK-list variant builds its own dialog with inline listeners.
        if (sdkListFragment != null) return onCreateSdkFilterDialog(savedInstanceState)
        val dialog = super.onCreateDialog(savedInstanceState)

        // Both listener classes take this fragment and a selector value, while the SDK path uses
        // lambdas instead.
        dialog.setOnShowListener(DialogOnShowListener(this, 3))
        dialog.setOnKeyListener(DialogKeyListener(this, 1))
        return dialog
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        // Dispatching here means the SDK path binds the same layout but reads uiProperty and
        // filterProperty instead of pcProperty and pcUiData.
        if (sdkListFragment != null) return onCreateSdkFilterView(inflater, container, savedInstanceState)
        val activity = hostActivity
        // Without an activity the layout is returned unbound, so none of the lateinit views are
        // set.
        if (activity == null) return inflater.inflate(R.layout.ot_tv_list_filter, container, false)


        //for applying theme
        val view = if (OTUtils.useCustomTheme(activity)) {
            // Cloning the inflater with a ContextThemeWrapper applies the updated style to this
            // layout only and leaves the activity's theme unchanged.
            inflater.cloneInContext(
                ContextThemeWrapper(
                    activity,
                    R.style.OTSDKListUIDefaultStyleUpdated
                )
            ).inflate(R.layout.ot_tv_list_filter, container, false)
        } else {
            inflater.inflate(R.layout.ot_tv_list_filter, container, false)
        }

        //Binding view
        filterTitle = view.findViewById(R.id.ot_tv_filter_title)
        filterList = view.findViewById(R.id.ot_tv_filter_list)
        btnClear = view.findViewById(R.id.ot_tv_filter_clear)
        btnApply = view.findViewById(R.id.ot_tv_filter_apply)
        val topLayout: LinearLayout = view.findViewById(R.id.ot_tv_filter_layout)
        val backgroundColor = pcProperty?.backgroundColor
        // If pcProperty or its background colour is null, the black fallback is used.
        topLayout.setBackgroundColor(ColorUtils.parseOrDefault(Color.BLACK, backgroundColor))

        //requesting focus to the filter title
        filterTitle.requestFocus()

        //binding and handling back icon button
        backIcon = view.findViewById(R.id.tv_vl_filter_back)
        // All three buttons share this fragment as their listener, and onKey and onFocusChange
        // match them by id.
        btnApply.setOnKeyListener(this)
        btnClear.setOnKeyListener(this)
        btnApply.onFocusChangeListener = this
        btnClear.onFocusChangeListener = this
        backIcon.setOnKeyListener(this)
        backIcon.onFocusChangeListener = this
        //Handling colors
        val headerTextColor = pcProperty?.titleTextProperty?.textColor as String?
        val buttonProperty = pcProperty?.buttonProperty
        // Paints both buttons in their unfocused style before any focus event arrives.
        if (buttonProperty != null) {
            ButtonStyleUtils.applyFocusState(false, btnApply, buttonProperty)
            ButtonStyleUtils.applyFocusState(false, btnClear, buttonProperty)
        }
        // The fallback here is Color.TRANSPARENT, while the SDK path falls back to black.
        filterTitle.setTextColor(ColorUtils.parseOrDefault(Color.TRANSPARENT, headerTextColor))

        if (buttonProperty != null) {
            ButtonStyleUtils.applyCloseFocus(false, buttonProperty, backIcon, headerTextColor)
        }
        //Setting text
        try {
            // Any exception from here to the end of the try block is logged, and the view is still
            // returned with whatever was filled in so far.
            btnClear.text = pcProperty?.clearFiltersText
            btnApply.text = pcUiData?.applyButtonProperty?.text()
            filterTitle.text = pcUiData?.filterTitleText

            //preparing filter options
            if (selectedFilters == null) selectedFilters = HashMap()
            val context: Context? = hostActivity
            if (context != null) {
                var consentJson = JSONObject()
                var legIntJson = JSONObject()

                // The common store that holds the active profile id; it is also the store read
                // when no profile store is chosen below.
                val commonPrefs = context.getSharedPreferences(
                    "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                    Context.MODE_PRIVATE,
                )

                // Two candidate profile stores, opened with the last ProfilePreferences argument
                // set to 0 or 1. The selection below picks one of them or falls back to
                // commonPrefs.
                var multiProfilePreferences: SharedPreferences? = null
                var prefs: SharedPreferences? = null
                var isMultiProfileEnabled = false

                // The first branch runs when e_2.a_3 is true and d_2.m returns true for the stored
                // OT_ENABLE_MULTI_PROFILE string, which is read as "false" when the key is absent.
                // The inner if picks which DefaultUserPrefs file to read by the same e_2.a_3 flag.
                if (com.bumptech.glide.e_2.a_3 && com.bumptech.glide.d_2.m(
                        (if (com.bumptech.glide.e_2.a_3) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                        else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPreferences()
                            .getString("OT_ENABLE_MULTI_PROFILE", false.toString())
                    )
                ) {
                    // If no active profile id is stored, the empty string is passed on.
                    val activeProfileId = commonPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.b(
                        Log.DEBUG,
                        "OTCMP",
                        "activeprofileId = $activeProfileId"
                    )

                    prefs = ProfilePreferences(context, commonPrefs, activeProfileId, 0)
                    isMultiProfileEnabled = true
                } else if (com.bumptech.glide.d_2.m(
                        (if (com.bumptech.glide.e_2.a_3) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                        else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPreferences()
                            .getString("OT_ENABLE_MULTI_PROFILE", false.toString())
                    )
                ) {
                    //enabled OTT
                    val activeProfileId = commonPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                    // Reached only when the first branch was not taken and d_2.m returns true for
                    // the same stored string.
                    multiProfilePreferences = ProfilePreferences(context, commonPrefs, activeProfileId, 1)
                    isMultiProfileEnabled = true
                }

                // Worked case: with e_2.a_3 false and multi-profile enabled,
                // multiProfilePreferences is read. With multi-profile not enabled, commonPrefs is
                // read whatever the flag is.
                var sharedPref: SharedPreferences? = commonPrefs
                if (com.bumptech.glide.e_2.a_3 && isMultiProfileEnabled) {
                    sharedPref = prefs
                } else if (isMultiProfileEnabled) {
                    sharedPref = multiProfilePreferences
                }
                val activePrefs = sharedPref!!

                val consentMap = activePrefs.getString("OT_CMP_CONSENT_STATUS_MAP", null)
                val liMap = activePrefs.getString("OT_CMP_LI_STATUS_MAP", null)
                if (!consentMap.isNullOrEmpty()) consentJson = JSONObject(consentMap)
                if (!liMap.isNullOrEmpty()) legIntJson = JSONObject(liMap)

                val defaultJSonArr = JSONArray()
                // A missing or empty OT_CMP_PC_GROUPS gives an empty array. Malformed JSON throws,
                // and the catch below leaves the list without an adapter.
                val groups = activePrefs.getString("OT_CMP_PC_GROUPS", "")
                // The rows shown are whatever extractFilterGroups returns from the stored groups
                // array.
                val groupJsonArr = AccessibilityUtils.extractFilterGroups(
                    if (!groups.isNullOrEmpty()) {
                        JSONArray(groups)
                    } else {
                        defaultJSonArr
                    }
                )

                //Filling Filter options

                val headerTextColor = (pcProperty?.titleTextProperty?.textColor as String?) ?: "#000000"

                // The adapter gets the fragment itself and the same selectedFilters map, which was
                // made non-null just above, so the Elvis fallback does not apply here.
                filterAdapter = FilterListAdapter(
                    groupJsonArr,
                    headerTextColor,
                    selectedFilters ?: HashMap(),
                    this,
                    pcProperty
                )
                // Both the layout manager and the adapter are set only when a context exists, so
                // without one the list stays empty.
                filterList.layoutManager = LinearLayoutManager(context)
                filterList.adapter = filterAdapter
            }

        }catch (e: Exception){
            // The failure is only logged, and the partly filled view is still returned.
            com.google.android.gms.internal.play_billing.a_2.r("error while populating VL fields", e, 6, "TVVendorListFilter")
        }

        return view
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // The SDK variant restyles the same three ids, but uses uiProperty's button and text
        // colours.
        if (sdkListFragment != null) return onSdkFilterFocusChange(v, hasFocus)
        //handling focus effect on btnClear
        val buttonProperty = pcProperty?.buttonProperty
        // A view whose id matches none of the three ids is left unchanged.
        if (v.id == R.id.ot_tv_filter_clear) {
            ButtonStyleUtils.applyFocusState(hasFocus, btnClear, buttonProperty)
        }
        //handling focus effect on btnApply
        if (v.id == R.id.ot_tv_filter_apply) {
            ButtonStyleUtils.applyFocusState(hasFocus, btnApply, buttonProperty)
        }

        //handling focus effect on backIcon
        if (v.id == R.id.tv_vl_filter_back && buttonProperty != null) ButtonStyleUtils.applyCloseFocus(
            hasFocus, buttonProperty, backIcon,
            pcProperty?.titleTextProperty?.textColor as String?
        )
    }

    /**
     * Returning true consumes the key. Returning false at the end lets the framework handle any
     * other key, such as D-pad movement between the buttons.
     */
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (sdkListFragment != null) return onSdkFilterKey(view, keyCode, event)
        val context: Context? = hostActivity
        //validating talk back outside of Amazon TV devices
        if (context != null) {
            // If any accessibility service is on, every key reaching these buttons is consumed
            // here before Clear, Apply or Back can act, except on a TV whose Build.MANUFACTURER
            // matches the string checked below.
            val am = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            //Check if Accessibility Manager is enabled
            if (am.isEnabled) {
                val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                //Check if the UI mode is TV and the device is Amazon
                val isAmazonTv = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
                        && Build.MANUFACTURER.equals("Amazon", ignoreCase = true)
                //Consume the key event unless running on an Amazon TV
                if (!isAmazonTv) return true
            }
        }

        // Only the action that getKeyAction returns equal to KEYCODE_DPAD_LEFT triggers Clear.
        // Clear changes only this dialog, and the vendor list keeps its old filters until Apply is
        // pressed.
        if (view.id == R.id.ot_tv_filter_clear && ButtonStyleUtils.getKeyAction(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            // The adapter's map is reset and redrawn first, and then the fragment's own field is
            // reset.
            filterAdapter?.selectedFilters = HashMap()
            filterAdapter?.notifyDataSetChanged()
            selectedFilters = HashMap()
            hostActivity?.let { activity ->
                pcProperty?.clearAnnouncement?.let { AccessibilityUtils.announceText(activity, it) }
            }
            return true
        }

        // Apply fires only for the same action value that Clear uses, but on the Apply button.
        if (view.id == R.id.ot_tv_filter_apply && ButtonStyleUtils.getKeyAction(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            // This local copy shadows the field, so the apply block below reads a non-null map
            // that cannot be swapped mid-block.
            val selectedFilters = selectedFilters
            if (selectedFilters != null) {
                vendorListFragment?.apply {
                    // An empty map turns the purpose filter off. For example, after Clear and then
                    // Apply, both isPurposeFilterEnabled and hasActiveFilters become false.
                    isPurposeFilterEnabled = selectedFilters.isNotEmpty()
                    purposeFilters = selectedFilters
                    pcProperty?.buttonProperty?.let {
                        applyFocusState(false, filterButton, it)
                    }
                    iabVendorAdapter?.hasActiveFilters = selectedFilters.isNotEmpty()
                    // The map is assigned before refreshVendors, so the refresh uses the new
                    // filters. The selection is then reset to the first row and the list is
                    // redrawn.
                    iabVendorAdapter?.filterMap = selectedFilters
                    iabVendorAdapter?.refreshVendors()

                    iabVendorAdapter?.selectedPosition = 0
                    iabVendorAdapter?.notifyDataSetChanged()
                    // The filter button's selected state is recomputed from isFilterSelected after
                    // the focus style above has been reset.
                    filterButton.isSelected = isFilterSelected(filterButton)
                    try {
                        // A JSONException while loading vendors is only logged, and the dialog
                        // still closes below.
                        loadIabVendors()
                    } catch (e: JSONException) {
                        com.google.android.gms.internal.play_billing.a_2.s(
                            "error while setting first vendor detail,err ",
                            e,
                            6,
                            "TVVendorList"
                        )
                    }
                }
            }
            // The dialog closes even when selectedFilters is null or vendorListFragment is absent.
            dismiss()
            return true
        }

        // The back icon closes the dialog without applying anything, so the pending selections are
        // dropped with the fragment.
        if (view.id == R.id.tv_vl_filter_back && ButtonStyleUtils.getKeyAction(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            dismiss()
            return true
        }
        return false
    }

    override fun onStart() {
        // The SDK variant calls super.onStart itself, so returning early here does not skip it.
        if (sdkListFragment != null) return onSdkFilterStart()
        super.onStart()
        // The window is made into a side sheet: it is anchored to the end edge, has a fixed width
        // and fills the full height.
        dialog?.window?.apply {
            val params = attributes
            //adding styles to side bottom sheet style
            params.gravity = Gravity.END
            params.width = resources.getDimensionPixelSize(R.dimen.ot_tv_filter_width)
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            // The attributes are assigned back so that the window applies the changed gravity and
            // size.
            attributes = params
            setWindowAnimations(R.style.TvVcSdkListFilterDialogAnimation)

            val backgroundColor = pcUiData?.backgroundColor
            // Only a non-empty colour replaces the decor view's background; otherwise the themed
            // background stays.
            if (!backgroundColor.isNullOrEmpty()) this.decorView.setBackgroundColor(Color.parseColor(ButtonStyleUtils.formatColor(backgroundColor)))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (sdkListFragment != null) return onSdkFilterViewCreated(view, savedInstanceState)
        super.onViewCreated(view, savedInstanceState)
        //adding accessibility for focus elements
        if (hostActivity?.let { AccessibilityUtils.getAccessibilityManager(it) } != null) {
            ViewUtils.setAccessibilityHeading(filterTitle, true)
            btnApply.accessibilityDelegate = FilterAccessibilityDelegate(this, 0)
            btnClear.accessibilityDelegate = FilterAccessibilityDelegate(this, 1)
            backIcon.contentDescription = pcProperty?.backButtonProperty?.text()
            backIcon.accessibilityDelegate = FilterAccessibilityDelegate(this, 2)
            val currentActivity = hostActivity
            if (currentActivity != null && AccessibilityUtils.isTalkBackEnabled(currentActivity)) {
                // TalkBack users hear the title followed by the filter announcement when the
                // dialog opens.
                AccessibilityUtils.announceText(currentActivity, "${filterTitle.text}. ${pcProperty?.filterAnnouncement}")
            }
        }
        //handle layout change in filterList
        focusFirstFilterOnLayout()

    }

    /**
     * In the SDK mode the dialog moves focus to the back icon when shown. A MENU key press
     * (ACTION_DOWN) closes it, and every other key is passed on.
     */
    private fun onCreateSdkFilterDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener {
            setFocusableItems(0)
        }
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_MENU && event.action == KeyEvent.ACTION_DOWN) {
                dismiss()
                return@setOnKeyListener true
            }
            false
        }
        return dialog
    }

    /**
     * Mirrors the vendor-list view setup, but reads activity directly and fills the rows from
     * OTDataStore instead of preferences.
     */
    private fun onCreateSdkFilterView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activity?.let {
            val view: View = if (OTUtils.useCustomTheme(it)) {
                inflater.cloneInContext(ContextThemeWrapper(it, R.style.OTSDKListUIDefaultStyleUpdated)).inflate(R.layout.ot_tv_list_filter, container, false)
            } else {
                inflater.inflate(R.layout.ot_tv_list_filter, container, false)
            }

            // Bind the filter views
            filterTitle = view.findViewById(R.id.ot_tv_filter_title) // ot_tv_filter_title
            filterList = view.findViewById(R.id.ot_tv_filter_list) // ot_tv_filter_list
            btnClear = view.findViewById(R.id.ot_tv_filter_clear) // ot_tv_filter_clear
            btnApply = view.findViewById(R.id.ot_tv_filter_apply) // ot_tv_filter_apply
            filterTitle.requestFocus()
            backIcon = view.findViewById(R.id.tv_vl_filter_back) // tv_vl_filter_back
            view.findViewById<LinearLayout>(R.id.ot_tv_filter_layout) // ot_tv_filter_layout
                .setBackgroundColor(ColorUtils.parseOrDefault(Color.BLACK, uiProperty?.backgroundColor))
            btnApply.setOnKeyListener(this)
            btnClear.setOnKeyListener(this)
            btnApply.onFocusChangeListener = this
            btnClear.onFocusChangeListener = this
            backIcon.setOnKeyListener(this)
            backIcon.onFocusChangeListener = this

            val buttonProperty = uiProperty?.buttonProperty
            val textColor = uiProperty?.textColor?.value as String?

            ButtonStyleUtils.applyFocusState(false, btnApply, buttonProperty)
            ButtonStyleUtils.applyFocusState(false, btnClear, buttonProperty)
            filterTitle.text = filterProperty?.title
            // A missing or unparsable text colour falls back to black, matching the list's default.
            filterTitle.setTextColor(ColorUtils.parseOrDefault(Color.BLACK, textColor))
            buttonProperty?.let { ButtonStyleUtils.applyCloseFocus(false, it, backIcon, textColor) }

            try {
                btnClear.text = uiProperty?.clearButtonText
                btnApply.text = (filterProperty?.applyButtonProperty as ButtonProperty?)?.text()
                // The adapter is built only when uiProperty is non-null; otherwise filterAdapter
                // becomes null and the list stays empty.
                if (selectedPurposes == null) selectedPurposes = ArrayList<String>()
                filterAdapter = uiProperty?.let {
                    FilterListAdapter(
                        OTDataStore.getInstance().getFilterItems(activity),
                        uiProperty?.textColor?.value as String? ?: "#000000", selectedPurposes, this, it
                    )
                }
                // A vertical, non-reversed list that holds one filter item per row.
                filterList.layoutManager =
                    LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                filterList.adapter = filterAdapter
            } catch (e: java.lang.Exception) {
                // The error is only logged, and the view is still returned with whatever was bound
                // before the failure.
                com.google.android.gms.internal.play_billing.a_2.r(
                    "error while populating SDK List fields", e, 6, "TVVendorListFilter"
                )
            }
            return view
        } ?: run {
            return inflater.inflate(R.layout.ot_tv_list_filter, container, false)
        }
    }

    /**
     * Each view restyles only itself, so the focused button shows its focused style. The back icon
     * is skipped when there is no button property, because applyCloseFocus needs a non-null
     * value.
     */
    private fun onSdkFilterFocusChange(v: View, hasFocus: Boolean) {
        val buttonProperty = uiProperty?.buttonProperty
        if (v.id == R.id.ot_tv_filter_clear) {
            ButtonStyleUtils.applyFocusState(hasFocus, btnClear, buttonProperty)
        }
        if (v.id == R.id.ot_tv_filter_apply) {
            ButtonStyleUtils.applyFocusState(hasFocus, btnApply, buttonProperty)
        }
        if (v.id == R.id.tv_vl_filter_back && buttonProperty != null) {
            ButtonStyleUtils.applyCloseFocus(
                hasFocus,
                buttonProperty,
                backIcon,
                uiProperty?.textColor?.value as String?
            )
        }
    }

    /**
     * The branches are checked in order: Clear, Apply, then a BACK key released on any of the
     * three buttons, then the back icon action. Any other key returns false.
     */
    private fun onSdkFilterKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (v.id == R.id.ot_tv_filter_clear && ButtonStyleUtils.getKeyAction(keyCode, event) == 21) {
            // Clear filters logic
            filterAdapter?.selectedItems = arrayListOf()
            // The adapter's selection is cleared first and redrawn, and then this fragment's own
            // list is replaced.
            filterAdapter?.notifyDataSetChanged()
            selectedPurposes = arrayListOf()
            // When no announcement text is set, an empty string is announced.
            activity?.let { context ->
                AccessibilityUtils.announceText(context, uiProperty?.clearFiltersAnnouncement ?: "")
            }
            return true
        } else if (v.id == R.id.ot_tv_filter_apply && ButtonStyleUtils.getKeyAction(keyCode, event) == 21) {
            // Apply filters logic
            selectedPurposes?.let {
                // The chosen purpose ids go to the SDK list only here; a null list is skipped, but
                // the dialog still closes.
                sdkListFragment?.updatePurposes(it)
            }
            dismiss()
            return true
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            //close the popup
            dismiss()
            // BACK is matched on ACTION_UP for any of the three buttons, so it closes the dialog
            // before the back-icon check below is reached.
            return true
        } else if (v.id == R.id.tv_vl_filter_back &&
            ButtonStyleUtils.getKeyAction(keyCode, event) == 21
        ) {
            //close the popup
            dismiss()
            return true
        }
        return false
    }

    /**
     * Only item 0, the back icon, is handled; any other value does nothing.
     */
    private fun setFocusableItems(focusItem: Int) {
        when (focusItem) {
            0 -> {
                backIcon.requestFocus()
            }
        }
    }

    /**
     * Calls super.onStart first, then stops without styling if there is no dialog or window yet.
     */
    private fun onSdkFilterStart() {
        super.onStart()
        val dialog = dialog ?: return
        val window = dialog.window ?: return

        // Set layout parameters
        val layoutParams = window.attributes.apply {
            gravity = Gravity.END
            width = resources.getDimensionPixelSize(R.dimen.ot_tv_filter_width)
            height = WindowManager.LayoutParams.MATCH_PARENT
        }
        // Assigning the attributes back is what makes the new gravity, width and height take
        // effect.
        window.attributes = layoutParams
        window.setWindowAnimations(R.style.TvVcSdkListFilterDialogAnimation)

        // Set background color
        uiProperty?.backgroundColor?.let {
            // An empty colour string leaves the themed background in place.
            if (it.isNotEmpty()) {
                window.decorView.setBackgroundColor(Color.parseColor(ButtonStyleUtils.formatColor(it)))
            }
        }
    }

    private fun onSdkFilterViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The condition holds when activity is null or when getAccessibilityManager returns
        // non-null.
        if (activity.let { it == null || AccessibilityUtils.getAccessibilityManager(it) != null }) {
            ViewUtils.setAccessibilityHeading(filterTitle, true)
            btnApply.accessibilityDelegate = FilterAccessibilityDelegate(this@TvVendorListFilterFragment, 0)
            btnClear.accessibilityDelegate = FilterAccessibilityDelegate(this@TvVendorListFilterFragment, 1)
            // The SDK style's back button property supplies the spoken label through getText().
            backIcon.contentDescription = uiProperty?.backButtonProperty?.getText()
            backIcon.accessibilityDelegate = FilterAccessibilityDelegate(this@TvVendorListFilterFragment, 2)
            activity?.let {
                if (AccessibilityUtils.isTalkBackEnabled(it)) {
                    // TalkBack users hear the title followed by uiProperty's filter description.
                    AccessibilityUtils.announceText(it, "${filterTitle.text}. ${uiProperty?.filterDescription}")
                }
            }
        }
        // Runs for both modes so the first filter row gets focus once rows exist.
        focusFirstFilterOnLayout()
    }

    /**
     * The first filter row takes focus once the list is laid out (the roles 4 and 5 of
     * app/tv/layout/LayoutChangeHandler, which stays out of the build).
     */
    private fun focusFirstFilterOnLayout() = filterList.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            // The listener removes itself first, so only the first layout pass moves focus. Later
            // relayouts, such as the redraw after Clear, leave focus where it is.
            filterList.removeOnLayoutChangeListener(this)
            // If the list is empty, nothing is focused here, and focus stays wherever the dialog
            // set it.
            if (filterList.childCount > 0) filterList.getChildAt(0).requestFocus()
        }
    })

    companion object {
        @JvmField
        var pcProperty: PreferenceCenterProperty? = null
        @JvmField
        var pcUiData: PcUiData? = null
        // The SDK list's filter: its style and texts.
        var uiProperty: PreferenceCenterProperty? = null
        // Supplies the SDK-list filter's title and the Apply button's text.
        var filterProperty: FilterUIProperty? = null
    }
}
