/*
 * Shows a full-screen TV dialog that lists vendors of two kinds, "iab" and "google", with the
 * selected vendor's details in a child fragment container beside the list. onCreate must run
 * first: it loads the preference-center styling into pcProperty and builds vendorListProperty from
 * the stored vendor data. onCreateView then binds the views, makes this fragment the key and focus
 * listener of every button, styles them, and calls setupIabVendorList or setupGoogleVendorList
 * according to vendorType. Those methods fill the RecyclerView and open the first vendor's
 * details. After that, D-pad keys routed through onKey toggle the alphabet filters, switch between
 * the two lists or fire the consent actions, while onFocusChange repaints whichever button gains
 * or loses focus. vendorType, selectedFilters, currentFilter, purposeFilters and isDetailVisible
 * are the state these paths share, and sdk and vendorUtils must be set before the view is created
 * or no list is built.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.UiModeManager
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import accessibility.AccessibilityUtils
import base.BaseTvFragment
import com.lansano.otpublishers.headless.R
import helpers.ButtonStyleUtils
import cmpdata.CmpDataUtils
import prefs.DefaultUserPrefs
import prefutils.ColorUtils
import androidx.appcompat.view.ContextThemeWrapper

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferences
import com.lansano.otpublishers.headless.Internal.profile.ProfileNameResolver
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.uiutils.OTVendorUtils
import com.lansano.otpublishers.headless.UI.TVUI.adapter.GoogleVendorAdapter
import com.lansano.otpublishers.headless.UI.TVUI.adapter.IabVendorAdapter
import com.lansano.otpublishers.headless.UI.TVUI.datautils.TvDataUtils
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PcUiData
import com.lansano.otpublishers.headless.UI.UIProperty.PreferenceCenterProperty
import com.lansano.otpublishers.headless.cmp.CmpDataParser

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the key listener, the focus listener and the OTVendorUtils item listener for its own
 * views, so most behaviour starts in onKey, onFocusChange or onVendorAction and branches on view
 * ids or integer codes.
 */
class TvVendorListFragment : BaseTvFragment(), View.OnKeyListener, OTVendorUtils.ItemListener,
    View.OnFocusChangeListener {
    /**
     * Filled in onCreate from TvDataUtils.getInstance() and passed to every
     * ButtonStyleUtils.dismissWithAction call.
     */
    var dataUtils: TvDataUtils? = null
    lateinit var vendorMainLayout: RelativeLayout
    lateinit var buttonLayout: LinearLayout
    lateinit var backButton: ImageView

    /**
     * Read by setupIabVendorList, which passes it to the adapter, and by loadIabVendors, where
     * true means the first vendor is picked from the purpose-filtered list instead of the full IAB
     * list.
     */
    var isPurposeFilterEnabled: Boolean = false

    /**
     * While this is null, both setup methods return without creating an adapter, and the list and
     * detail pane stay empty.
     */
    var vendorUtils: OTVendorUtils? = null
    /**
     * Only one adapter is active at a time, namely the one matching vendorType; each setup call
     * replaces the matching adapter with a new instance.
     */
    var iabVendorAdapter: IabVendorAdapter? = null
    var googleVendorAdapter: GoogleVendorAdapter? = null
    lateinit var buttonDivider: View
    lateinit var tabButtonDivider: View
    lateinit var vendorListTitle: TextView
    /**
     * These lateinit detail fragments are assigned only in showVendorDetails. onKey,
     * openVendorDetail and openVendorDetailFromBack throw UninitializedPropertyAccessException if
     * they reach one before any vendor detail has been shown.
     */
    lateinit var iabVendorDetailFragment: IabVendorDetailFragment
    lateinit var googleVendorDetailFragment: VendorDetailsTvFragment
    lateinit var confirmButton: Button
    lateinit var acceptAllButton: Button
    lateinit var rejectAllButton: Button
    lateinit var filterAfButton: Button
    lateinit var filterGlButton: Button
    lateinit var filterMrButton: Button
    lateinit var filterSzButton: Button
    lateinit var iabTabButton: Button
    lateinit var filterButton: ImageButton
    /**
     * Holds the alphabet range keys "A_F", "G_L", "M_R" and "S_Z" that are switched on. It is null
     * until onCreate creates it, so the ?. calls on it do nothing before then.
     */
    var selectedFilters: ArrayList<String>? = null
    /**
     * Decides which range button requestFilterFocus focuses. It starts as "A_F" and falls back to
     * "A_F" when every range is switched off.
     */
    var currentFilter: String? = null
    /**
     * Set to true by openVendorDetail and openVendorDetailFromBack. In onKey it chooses between
     * handing the key to the detail fragment and refreshing the list adapter.
     */
    var isDetailVisible: Boolean = false

    lateinit var closeIconLabel: TextView
    lateinit var closeIcon: ImageButton
    lateinit var closeButton: Button

    /**
     * Overwritten by showVendorDetails with the position it is given, including calls that return
     * early because the id is empty.
     */
    var vendorPosition = 0

    /**
     * These four views stay hidden unless accessibility is on and the device is not the Amazon TV
     * case. When one of them gains focus, its listener moves focus on to a real control.
     */
    lateinit var rvFocusRedirector: View
    lateinit var rightFocusRedirector: View
    lateinit var leftFocusRedirector: View
    lateinit var filterFocusRedirector: View

    var pcProperty: PreferenceCenterProperty? = null
    var vendorListProperty: PcUiData? = null
    lateinit var hostActivity: FragmentActivity
    var sdk: OTPublishersHeadlessSDK? = null
    var vendorListCallback: VendorListCallback? = null
    var eventListener: UiEventListener? = null
    lateinit var vendorRecyclerView: RecyclerView
    /**
     * Passed to IabVendorAdapter and getVendorsByPurpose, and handed to the filter dialog as its
     * selection. For any view that is not a Button, isFilterSelected is true only when this map is
     * non-empty.
     */
    var purposeFilters: HashMap<String, String>? = HashMap()
    /**
     * Compared case-insensitively everywhere except in switchVendorType, which tests for the exact
     * text "iab".
     */
    var vendorType: String? = "iab"

    /**
     * Switches the screen to the Google vendor list. It builds the Google adapter, hides the
     * filter icon, sets the title and relabels the tab button with the IAB label, so pressing the
     * tab switches back. It then opens the details of the first Google vendor. With title
     * "Vendors" and label "Google", the title reads "Vendors - Google"; a missing part is
     * formatted as "null".
     */
    fun setupGoogleVendorList() {
        if (vendorUtils != null) {
            // When sdk is null, nothing changes and googleVendorAdapter keeps its previous value.
            sdk?.let {
                googleVendorAdapter = GoogleVendorAdapter(
                    vendorUtils!!,
                    this@TvVendorListFragment,
                    it,
                    hostActivity
                )
                googleVendorAdapter!!.otVendorUtils = vendorUtils
                googleVendorAdapter!!.pcProperty = pcProperty
                // The vendors are refreshed before the adapter is attached, so the RecyclerView's
                // first layout already uses the loaded data.
                googleVendorAdapter!!.refreshVendors()
                vendorRecyclerView.adapter = googleVendorAdapter
                // The filter icon is hidden on this list. Only the IAB setup makes it visible
                // again, using the configured visibility.
                filterButton.visibility = View.GONE
                vendorListTitle.text =
                    String.format("%s - %s", vendorListProperty?.title, vendorListProperty?.googleVendorsLabel)
                // The tab button always shows the label of the list that is not on screen.
                iabTabButton.text = vendorListProperty?.iabVendorsLabel
                // highlight the vendor list tab button
                pcProperty?.let { pcProperty ->
                    // get the focus color scheme
                    val colorScheme = pcProperty.confirmMyChoiceProperty
                    colorScheme?.let { colorScheme ->
                        // apply the TV UI settings
                        ButtonStyleUtils.applyFocusState(
                            false,
                            iabTabButton, colorScheme
                        )
                    }
                }
                // names() returns null for an empty object, so the length check above makes the !!
                // below hold. The first name it returns is used as the initial vendor id.
                val googleVendors = sdk?.getVendorListUI("google")
                if (null != googleVendors && googleVendors.length() > 0) {
                    val name = googleVendors.names()
                    val googleVendorId = name!!.getString(0)
                    showVendorDetails(0, googleVendorId)
                }
            }
        }
    }

    /**
     * Mirrors setupGoogleVendorList for the IAB list. It also hands the purpose filter state to
     * the adapter, lets the configuration decide the filter icon's visibility, and lets
     * loadIabVendors choose the first vendor to show.
     */
    fun setupIabVendorList() {
        if (vendorUtils != null) {
            sdk?.let {
                iabVendorAdapter = IabVendorAdapter(
                    vendorUtils!!,
                    this@TvVendorListFragment,
                    it,
                    isPurposeFilterEnabled,
                    purposeFilters,
                    hostActivity
                )
                iabVendorAdapter!!.otVendorUtils = vendorUtils
                iabVendorAdapter!!.pcProperty = pcProperty
                iabVendorAdapter!!.refreshVendors()
                vendorRecyclerView.adapter = iabVendorAdapter
                // When the configured visibility is missing, the value falls back to 0, which is
                // View.VISIBLE.
                filterButton.visibility = vendorListProperty?.filterIconProperty?.visibility ?: 0
                vendorListTitle.text =
                    String.format("%s - %s", vendorListProperty?.title, vendorListProperty?.iabVendorsLabel)
                // The tab button shows the Google label here, so activating it calls
                // switchVendorType and moves to the Google list.
                iabTabButton.text = vendorListProperty?.googleVendorsLabel
                // highlight the vendor list tab button
                pcProperty?.let { pcProperty ->
                    // get the focus color scheme
                    val colorScheme = pcProperty.confirmMyChoiceProperty
                    colorScheme?.let { colorScheme ->
                        // apply the TV UI settings
                        ButtonStyleUtils.applyFocusState(
                            false,
                            iabTabButton, colorScheme
                        )
                    }
                }
                // This may open nothing: if the IAB list, or its purpose-filtered subset, is
                // empty, the detail pane keeps whatever it already showed.
                loadIabVendors()
            }
        }
    }

    /**
     * Turns off all four alphabet ranges by emptying selectedFilters and clearing each button's
     * selected flag, then repaints the buttons in the unselected colour scheme. currentFilter
     * keeps its value, and the adapters are not refreshed here.
     */
    fun resetFilterButtons() {
        selectedFilters?.clear()
        filterSzButton.isSelected = false
        filterGlButton.isSelected = false
        filterMrButton.isSelected = false
        filterAfButton.isSelected = false

        // When pcProperty is null, the selection is still cleared but the buttons keep their
        // current colours.
        pcProperty?.let { property ->
            val nonFocusColor = property.confirmMyChoiceProperty
            applyColorScheme(
                nonFocusColor.buttonColor, nonFocusColor.getTextColor(), filterAfButton, property
            )
            applyColorScheme(
                nonFocusColor.buttonColor, nonFocusColor.getTextColor(), filterGlButton, property
            )
            applyColorScheme(
                nonFocusColor.buttonColor, nonFocusColor.getTextColor(), filterMrButton, property
            )
            applyColorScheme(
                nonFocusColor.buttonColor, nonFocusColor.getTextColor(), filterSzButton, property
            )
        }
    }

    /**
     * Reacts to integer codes from the vendor adapters: 24 redraws the active adapter, and 22
     * moves focus to the confirm button. Any other code is ignored. The parameter shadows the
     * vendorPosition field, which is left unchanged.
     */
    override fun onVendorAction(vendorPosition: Int) {
        if (vendorPosition == 24) {
            if ("iab".equals(vendorType, true)) {
                iabVendorAdapter?.notifyDataSetChanged()
            }
            if ("google".equals(vendorType, true)) {
                googleVendorAdapter?.notifyDataSetChanged()
            }
        }
        if (vendorPosition == 22) {
            confirmButton.requestFocus()
        }
    }

    /**
     * Flips one alphabet range on or off, updates selectedFilters and currentFilter, repaints the
     * button, and reloads the active list from position 0. For example, with ["A_F"] selected,
     * turning "G_L" on gives ["A_F","G_L"] and current "G_L". Turning "G_L" off again leaves
     * ["A_F"], and current becomes "A_F" because "G_L" is no longer in the list. Turning "A_F" off
     * then empties the list, and current resets to "A_F".
     */
    fun onFilterToggled(filterButton: Button, filterValue: String) {
        // Toggle selection state
        filterButton.isSelected = !filterButton.isSelected
        val isSelected = filterButton.isSelected

        // At this point isSelected already holds the new, flipped state, so this branch handles a
        // button that has just been turned off.
        if (!isSelected) {
            // Remove from selectedFilters
            selectedFilters?.remove(filterValue)
            // Deselect → apply default colors
            val buttonColorScheme = pcProperty?.confirmMyChoiceProperty
            applyButtonColors(
                filterButton,
                false,
                buttonColorScheme?.buttonColor,
                buttonColorScheme?.getTextColor()
            )

            // Update currentFilter if needed
            selectedFilters?.let { filters ->
                if (filters.isEmpty()) {
                    // With no range left switched on, requestFilterFocus will send focus back to
                    // the first range button.
                    currentFilter = "A_F"
                } else if (!filters.contains(currentFilter) && !filters.isEmpty()) {
                    // If the range that had focus was just removed, focus moves to the earliest
                    // range still switched on, in the order the ranges were added.
                    currentFilter = filters.first()
                }
            }
        } else {
            // Add to selectedFilters
            currentFilter = filterValue
            // Adding the same key twice is not guarded, but each button alternates between adding
            // and removing, so one key is not normally added again while it is still present.
            selectedFilters?.add(filterValue)
            // Selected → apply selected colors
            val buttonColorScheme = pcProperty?.filterSelectedProperty
            // A selected button uses filterSelectedProperty colours, while a deselected one goes
            // back to confirmMyChoiceProperty colours.
            applyButtonColors(
                filterButton,
                true,
                buttonColorScheme?.buttonColor,
                buttonColorScheme?.textColor
            )
        }

        // Refresh vendor list
        if ("iab".equals(vendorType, true)) {
            // The adapter gets the current selection before refreshVendors runs, so the refresh
            // uses the new filter set.
            selectedFilters?.let { filters -> iabVendorAdapter?.selectedFilters = filters }
            // refreshVendors returns the filtered list. When that list is empty, a placeholder
            // entry is added so the RecyclerView shows the configured empty-list text.
            val list = iabVendorAdapter?.refreshVendors()
            if (list != null && list.isEmpty()) {
                addEmptyVendorEntry(list)
                // Selection resets to the first row after every filter change, because the
                // previously selected row may have been filtered out.
                iabVendorAdapter?.selectedPosition = 0
                iabVendorAdapter?.notifyDataSetChanged()
                // For an empty result the detail pane is asked for vendor id "0", which is not an
                // empty string, so showVendorDetails still goes on to the lookup and fragment
                // creation.
                showVendorDetails(0, "0")
            } else {
                iabVendorAdapter?.selectedPosition = 0
                iabVendorAdapter?.notifyDataSetChanged()
            }
        } else if ("google".equals(vendorType, true)) {
            // Same refresh sequence as the IAB branch, applied to the Google adapter.
            selectedFilters?.let { filters -> googleVendorAdapter?.selectedFilters = filters }
            val list = googleVendorAdapter?.refreshVendors()
            if (list != null && list.isEmpty()) {
                // The placeholder is added to the list returned by the Google adapter, just as in
                // the IAB branch.
                addEmptyVendorEntry(list)
                googleVendorAdapter?.selectedPosition = 0
                googleVendorAdapter?.notifyDataSetChanged()
                showVendorDetails(0, "0")
            } else {
                googleVendorAdapter?.selectedPosition = 0
                googleVendorAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Paints one alphabet button. When confirmMyChoiceProperty has a non-empty styleColor,
     * ButtonStyleUtils styling wins and the two colour arguments are ignored; otherwise the
     * colours go through applyColorScheme.
     */
    fun applyButtonColors(
        button: Button,
        isSelected: Boolean,
        backgroundColor: String?,
        textColor: String?
    ) {
        // Apply the TV button style if a style color is configured
        val styleColor = pcProperty?.confirmMyChoiceProperty?.styleColor
        if (styleColor != null && styleColor.isNotEmpty()) {
            ButtonStyleUtils.applyFilterButtonStyle(
                false,
                button,
                isSelected,
                pcProperty?.confirmMyChoiceProperty,
                pcProperty?.filterSelectedProperty
            )
            return
        }
        // Without pcProperty there is no styling data, and the button is left unchanged.
        pcProperty?.let { property ->
            applyColorScheme(backgroundColor, textColor, button, property)
        }
    }

    /**
     * Puts a vendor detail fragment into the detail container, replacing the one already there,
     * and adds the change to the back stack, so every vendor opened adds one back stack entry.
     */
    fun showDetailFragment(fragment: Fragment) {
        // Passing null as the tag means the detail fragment cannot be found again by tag.
        childFragmentManager.beginTransaction().replace(
            R.id.ot_tv_vendor_detail_container,
            fragment,
            null
        )
        .addToBackStack(null)
        .commit()

        // On detail fragment close request the last focused item
        fragment.lifecycle.addObserver(
            FocusRestoreLifecycleObserver(
                this@TvVendorListFragment,
                4
            )
        )
    }

    // apply the colors to the filter buttons
    fun applyFilterColors(
        property: PreferenceCenterProperty,
        buttonColor: String?,
        fontColor: String?
    ) {
        // The styleColor of confirmMyChoiceProperty decides for all five filter controls together,
        // choosing between ButtonStyleUtils styling and plain colour tinting.
        val buttonColorScheme = property.confirmMyChoiceProperty
        val styleColor = buttonColorScheme.styleColor

        if (styleColor != null && styleColor.isNotEmpty()) {
            // A style color is configured - apply the TV button style without focus
            val selectedFilterButtonProp = property.filterSelectedProperty
            // The four range buttons are always styled as unselected here, whatever
            // selectedFilters holds. Only the filter icon below takes its selected state from
            // isFilterSelected, which means purposeFilters is non-empty.
            ButtonStyleUtils.applyFilterButtonStyle(
                false, filterAfButton, false, buttonColorScheme,
                property.filterSelectedProperty
            )
            ButtonStyleUtils.applyFilterButtonStyle(
                false, filterGlButton, false, buttonColorScheme,
                property.filterSelectedProperty
            )
            ButtonStyleUtils.applyFilterButtonStyle(
                false, filterMrButton, false, buttonColorScheme,
                property.filterSelectedProperty
            )
            ButtonStyleUtils.applyFilterButtonStyle(
                false, filterSzButton, false, buttonColorScheme,
                property.filterSelectedProperty
            )

            // set filter button ui style
            ButtonStyleUtils.applyFilterButtonStyle(
                false, filterButton, isFilterSelected(
                    filterButton
                ),
                buttonColorScheme, selectedFilterButtonProp
            )
        } else {
            // Use the plain colors when no style color is configured
            applyColorScheme(buttonColor, fontColor, filterAfButton, property)
            // In the plain-colour path, the filter icon's selected look is worked out inside
            // applyColorScheme, because it is an ImageButton.
            applyColorScheme(buttonColor, fontColor, filterGlButton, property)
            applyColorScheme(buttonColor, fontColor, filterMrButton, property)
            applyColorScheme(buttonColor, fontColor, filterSzButton, property)
            applyColorScheme(buttonColor, fontColor, filterButton, property)
        }
    }

    // set up the background and font color for vendor list buttons
    fun applyColorScheme(
        bgColor: String?,
        fontColor: String?,
        view: View,
        property: PreferenceCenterProperty
    ) {
        if (bgColor != null && fontColor != null) {
            // The background tint is applied first; for an ImageButton with active purpose filters
            // it is overwritten two lines further down.
            view.background.setTint(ColorUtils.parseColor(-16777216, bgColor))
            if (view is Button) {
                view.setTextColor(ColorUtils.parseColor(-7829368, fontColor))
            } else if (view is ImageButton) {

                val filterPropertySelectedValue: String?
                if (isFilterSelected(view)) {
                    // Purpose filters are active, so the selected button colour replaces the tint
                    // just applied, and the selected text colour is used for the icon.
                    val selectedFilterButtonProp = property.filterSelectedProperty
                    filterPropertySelectedValue = selectedFilterButtonProp.textColor
                    val filterBtnColor = selectedFilterButtonProp.buttonColor
                    view.background.setTint(ColorUtils.parseColor(-16777216, filterBtnColor))
                } else {
                    // With no purpose filters active, the icon is tinted with the normal font
                    // colour passed in.
                    filterPropertySelectedValue = fontColor
                }
                (view as ImageView).imageTintList =
                    ColorStateList.valueOf(
                        ColorUtils.parseColor(
                            -7829368,
                            filterPropertySelectedValue
                        )
                    )
            }
        }
    }

    /**
     * Adds one placeholder JSONObject to the list, carrying the configured empty-list text under
     * "name" and the flag IS_EMPTY_OBJECT set to true. If the text is null, org.json drops the
     * "name" key instead of storing a null value.
     */
    fun addEmptyVendorEntry(list: ArrayList<Any>) {
        val `object` = JSONObject()
        try {
            `object`.put("name", vendorListProperty?.emptyListProperty?.text)
            `object`.put("IS_EMPTY_OBJECT", true)
        } catch (e: JSONException) {
            com.google.android.gms.internal.play_billing.a_2.s("JSONException : ", e, 3, "TvSDKListFilter")
        }
        // The object is added even when a put failed, so the list always gains exactly one entry.
        list.add(`object`)
    }

    /**
     * Loads everything the view needs before it is created: the styling properties, the vendor
     * data stored in the active profile's preferences, the parsed vendor list UI data, and empty
     * filter state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // hostActivity must be set here, because every later lifecycle method reads it as a
        // context.
        activity?.let { hostActivity = it } ?: dismiss()
        // Becomes null when there is no CMP UI data; every styling block later in the class is
        // then skipped through ?.let.
        pcProperty = CmpDataUtils.getCmpUiData(hostActivity)?.preferenceCenterProperty
        val context: Context = hostActivity
        // When this JSON is missing, vendorListProperty ends up null, and titles, labels and the
        // empty-list text are left unset.
        val vendorListJson = CmpDataUtils.getVendorListUiJson(context)

        // read the vendor data from the active profile storage when multi profile is enabled
        var sharedPreferences: SharedPreferences = context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
            0
        )
        val isCmpFlow = com.bumptech.glide.e_2.a_3
        var isMultiProfile = true
        var cmpPreferences: SharedPreferences? = null
        var ottPreferences: SharedPreferences? = null
        // Three outcomes. In the CMP flow with the OT_ENABLE_MULTI_PROFILE check passing, a
        // ProfilePreferences with mode 0 is built. Outside the CMP flow with the same check
        // passing, the second branch builds one with mode 1. Otherwise multi-profile is off and
        // the default preferences stay in use.
        if (isCmpFlow && com.google.android.gms.internal.play_billing.a_2.v(
                (if (isCmpFlow) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                "OT_ENABLE_MULTI_PROFILE", false
            )
        ) {
            // A missing active profile id is passed to ProfilePreferences as the empty string.
            val profileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.b(3, "OTCMP", "activeprofileId = $profileId")
            cmpPreferences = ProfilePreferences(context, sharedPreferences, profileId, 0)
        } else if (com.google.android.gms.internal.play_billing.a_2.v(
                (if (com.bumptech.glide.e_2.a_3) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                "OT_ENABLE_MULTI_PROFILE", false
            )
        ) {
            val profileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            ottPreferences = ProfilePreferences(context, sharedPreferences, profileId, 1)
        } else {
            isMultiProfile = false
        }
        // Each multi-profile branch above assigns exactly the preferences this choice reads, which
        // is what makes the !! conversions hold.
        if (com.bumptech.glide.e_2.a_3 && isMultiProfile) {
            sharedPreferences = cmpPreferences!!
        } else if (isMultiProfile) {
            sharedPreferences = ottPreferences!!
        }

        // The default "{}" and the empty-string case both lead to an empty JSONObject, and
        // unparsable text is caught and also replaced by an empty object, so parseVendorListUi
        // always gets a non-null object.
        val vendorDataString = sharedPreferences.getString("OT_CMP_VENDOR_DATA", "{}")
        val vendorData: JSONObject = if (vendorDataString != null && vendorDataString.isNotEmpty()) {
            try {
                JSONObject(vendorDataString)
            } catch (e: Exception) {
                OTLogger.b(6, "OTCMP", "Error parsing Vendor json")
                JSONObject()
            }
        } else {
            JSONObject()
        }
        // The stored vendor data is merged with the vendor list UI JSON here; the resulting
        // PcUiData supplies the titles, tab labels, background colour, filter icon visibility and
        // empty-list text.
        vendorListProperty = if (vendorListJson != null) {
            CmpDataParser(22, context, 0).parseVendorListUi(vendorListJson, vendorData, false)
        } else {
            null
        }
        // The filters start empty with "A_F" as the focus target each time the fragment is
        // created.
        dataUtils = TvDataUtils.getInstance()
        selectedFilters = ArrayList()
        currentFilter = "A_F"
    }

    @SuppressLint("PrivateResource")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Once the dialog is shown, its bottom sheet gets a peek height equal to the full display
        // height and is set to expanded, so it opens covering the whole screen.
        dialog.setOnShowListener {
            val bottomSheetDialog = it as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(
               R.id.design_bottom_sheet
            ) as FrameLayout?
            val bottomSheetBehavior = BottomSheetBehavior.from(
                (bottomSheet as View?)!!
            )
            bottomSheetBehavior.setPeekHeight(Resources.getSystem().displayMetrics.heightPixels)
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
        // Returning true for KEYCODE_BACK consumes both its down and up events, so the back key
        // never dismisses the dialog. Every other key code returns false and is passed on.
        dialog.setOnKeyListener { dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent? ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates the same layout either way; the custom theme only changes the styling through
        // the wrapped context.
        val view = if (OTUtils.useCustomTheme(hostActivity)) {
            inflater.cloneInContext(ContextThemeWrapper(hostActivity, R.style.OTSDKListUIDefaultStyleUpdated)).inflate(R.layout.ot_tv_vendor_list, container, false)
        } else {
            inflater.inflate(R.layout.ot_tv_vendor_list, container, false)
        }
        vendorRecyclerView = view.findViewById(R.id.tv_vendor_list)
        // The list's size does not depend on its contents, so adapter changes do not trigger a
        // full relayout of the RecyclerView.
        vendorRecyclerView.setHasFixedSize(true)
        vendorRecyclerView.layoutManager = LinearLayoutManager(activity)

        vendorMainLayout = view.findViewById(R.id.tv_vl_main_layout)
        buttonLayout = view.findViewById(R.id.tv_vl_button_layout)
        backButton = view.findViewById(R.id.ot_tv_vl_back)
        vendorListTitle = view.findViewById(R.id.tv_vl_title)
        confirmButton = view.findViewById(R.id.tv_btn_vl_confirm)
        acceptAllButton = view.findViewById(R.id.tv_btn_vl_accept)
        rejectAllButton = view.findViewById(R.id.tv_btn_vl_reject)
        filterButton = view.findViewById(R.id.ot_tv_vl_filter)
        filterAfButton = view.findViewById(R.id.ot_tv_vl_filter_a_f)
        filterGlButton = view.findViewById(R.id.ot_tv_vl_filter_g_l)
        filterMrButton = view.findViewById(R.id.ot_tv_vl_filter_m_r)
        filterSzButton = view.findViewById(R.id.ot_tv_vl_filter_s_z)
        iabTabButton = view.findViewById(R.id.tv_vl_iab_tab)
        buttonDivider = view.findViewById(R.id.ot_tv_vl_button_divider)
        tabButtonDivider = view.findViewById(R.id.ot_tv_vl_tab_divider)
        closeButton = view.findViewById(R.id.ot_tv_vl_close_text)
        closeIcon = view.findViewById(R.id.ot_tv_vl_close_icon)
        closeIconLabel = view.findViewById(R.id.ot_tv_close_icon_text)
        rvFocusRedirector = view.findViewById(R.id.vl_list_focus_redirector)
        leftFocusRedirector = view.findViewById(R.id.vl_left_focus_redirector)
        rightFocusRedirector = view.findViewById(R.id.vl_right_focus_redirector)
        filterFocusRedirector = view.findViewById(R.id.vl_filter_focus_redirector)

        // the focus redirectors are used while accessibility is on, except on Amazon TV devices
        val accessibilityManager = com.bumptech.glide.d_2.f(hostActivity, hostActivity) as AccessibilityManager
        // This check is repeated in onKey: when the redirectors are active there, onKey consumes
        // every key without acting on it.
        if (accessibilityManager.isEnabled) {
            val uiModeManager = hostActivity.getSystemService("uimode") as UiModeManager
            // The redirectors are skipped only when both conditions hold: UI mode type 4 and a
            // manufacturer equal to "Amazon", compared case-insensitively.
            if (uiModeManager.currentModeType != 4 || !Build.MANUFACTURER.equals("Amazon", ignoreCase = true)) {
                rvFocusRedirector.visibility = View.VISIBLE
                rightFocusRedirector.visibility = View.VISIBLE
                leftFocusRedirector.visibility = View.VISIBLE
                filterFocusRedirector.visibility = View.VISIBLE

                // Moving left from any footer button or the tab button lands on the right
                // redirector, which passes focus on to the filter icon.
                confirmButton.nextFocusLeftId = R.id.vl_right_focus_redirector
                acceptAllButton.nextFocusLeftId = R.id.vl_right_focus_redirector
                rejectAllButton.nextFocusLeftId = R.id.vl_right_focus_redirector
                iabTabButton.nextFocusLeftId = R.id.vl_right_focus_redirector
            }
        }

        // Every key press on these buttons reaches onKey, which tells them apart by view id.
        backButton.setOnKeyListener(this)
        rejectAllButton.setOnKeyListener(this)
        acceptAllButton.setOnKeyListener(this)
        confirmButton.setOnKeyListener(this)
        filterButton.setOnKeyListener(this)
        filterAfButton.setOnKeyListener(this)
        filterGlButton.setOnKeyListener(this)
        filterMrButton.setOnKeyListener(this)
        filterSzButton.setOnKeyListener(this)
        iabTabButton.setOnKeyListener(this)

        // Every focus change on these buttons reaches onFocusChange, which repaints the button by
        // its id.
        backButton.onFocusChangeListener = this
        rejectAllButton.onFocusChangeListener = this
        acceptAllButton.onFocusChangeListener = this
        confirmButton.onFocusChangeListener = this
        filterButton.onFocusChangeListener = this
        filterAfButton.onFocusChangeListener = this
        filterGlButton.onFocusChangeListener = this
        filterMrButton.onFocusChangeListener = this
        filterSzButton.onFocusChangeListener = this
        iabTabButton.onFocusChangeListener = this

        closeButton.onFocusChangeListener = this
        closeButton.setOnKeyListener(this)
        closeIcon.setOnKeyListener(this)
        closeIcon.onFocusChangeListener = this

        // Redirector targets: the list redirector sends focus to confirm, the right one to the
        // filter icon, the left one to the close icon, and the filter redirector to the range
        // button named by currentFilter.
        rvFocusRedirector.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if(hasFocus){
                confirmButton.requestFocus()
            }
        }
        rightFocusRedirector.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if(hasFocus){
                filterButton.requestFocus()
            }
        }
        leftFocusRedirector.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if(hasFocus){
                closeIcon.requestFocus()
            }
        }

        filterFocusRedirector.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if(hasFocus){
                requestFilterFocus()
            }
        }
        // All of the colouring and labelling below runs only when both vendorListProperty and
        // pcProperty exist; otherwise the views keep their layout defaults.
        vendorListProperty?.let { uiProperty ->
            val bgColor = uiProperty.backgroundColor
            pcProperty?.let { property ->
                // Button focus values
                val titleFocus = property.confirmMyChoiceProperty
                // These unfocused colours of confirmMyChoiceProperty are the base colours for all
                // the filter buttons.
                val focusBgColor = titleFocus.buttonColor
                val focusTextColor = titleFocus.getTextColor()

                // set the confirm/accept all/reject all button styles
                ButtonStyleUtils.applyButtonProperty(titleFocus, confirmButton)
                ButtonStyleUtils.applyButtonProperty(property.acceptAllButtonProperty, acceptAllButton)
                ButtonStyleUtils.applyButtonProperty(property.rejectAllButtonProperty, rejectAllButton)

                // apply TV UI style to the vendor list tab button
                ButtonStyleUtils.applyButtonProperty(titleFocus, iabTabButton)

                // set the colors of the filter buttons
                applyFilterColors(property, focusBgColor, focusTextColor)

                // set background color
                vendorMainLayout.setBackgroundColor(ColorUtils.parseColor(-16777216, bgColor))
                // The header, the footer and the list all get backgrounds, but the list's colour
                // comes from filterSelectedProperty rather than from the vendor list data.
                buttonLayout.setBackgroundColor(ColorUtils.parseColor(-16777216, bgColor))
                vendorRecyclerView.setBackgroundColor(
                    ColorUtils.parseColor(
                        -16777216,
                        property.filterSelectedProperty.backgroundColor
                    )
                )

                // Holds both the close icon settings and the text close button settings used
                // below.
                val closeButtonProperty = property.closeButtonProperty

                // fetch title text color
                val titleTextColor = pcProperty?.titleProperty?.textColor

                // set up the vendor list title text color
                vendorListTitle.setTextColor(
                    ColorUtils.parseColor(
                        -7829368,
                        titleTextColor
                    )
                )

                // set up the vendor list footer button separators
                buttonDivider.setBackgroundColor(ColorUtils.parseColor(-7829368, titleTextColor))
                // Both dividers use the title text colour, so they match the title.
                tabButtonDivider.setBackgroundColor(ColorUtils.parseColor(-7829368, titleTextColor))

                // Apply close icon color and set its visibility
                val closeLabel = closeButtonProperty.closeIconProperty
                // The close icon starts in its unfocused look; onFocusChange later switches it
                // with the same colour inputs.
                ButtonStyleUtils.applyCloseFocus(
                    false,
                    titleFocus,
                    closeIcon,
                    titleTextColor
                )
                // The close icon follows the configured visibility, and its text label copies that
                // visibility.
                closeIcon.visibility = closeLabel.visibility
                closeIconLabel.visibility = closeIcon.visibility

                // Set the values if the close icon is shown
                val closeLabelText = closeLabel.getText()
                // The accessibility description and label text are set only for a visible icon
                // with non-empty text; otherwise the layout defaults stay.
                if (closeIcon.visibility == View.VISIBLE && closeLabelText.isNotEmpty()) {
                    closeIcon.contentDescription = closeLabelText
                    closeIconLabel.text = closeLabelText
                }

                // set up the back button color
                ButtonStyleUtils.applyCloseFocus(
                    false,
                    titleFocus,
                    backButton,
                    titleTextColor
                )
                // The back button is always made visible, and its accessibility description comes
                // from the back button text.
                backButton.visibility = View.VISIBLE
                backButton.contentDescription = property.backButtonProperty.getText()

                // set up the close icon label text color
                closeIconLabel.setTextColor(
                    ColorUtils.parseColor(
                        -7829368,
                        titleTextColor
                    )
                )

                // apply close button style
                val closeButtonStr = closeButtonProperty.closeButton.getText()
                // The text close button is shown only when it has text. It is drawn either as a
                // link over the vendor list background or as a regular styled button, depending on
                // showAsLink.
                if (!OTUtils.isNullOrEmpty(closeButtonStr)) {
                    closeButton.text = closeButtonStr
                    closeButton.visibility = View.VISIBLE
                    if (!closeButtonProperty.showAsLink) {
                        ButtonStyleUtils.applyButtonProperty(closeButtonProperty.closeButton, closeButton)
                    } else {
                        // Close button color settings
                        val closeBtnColor = closeButtonProperty.closeButton.getTextColor()
                        ButtonStyleUtils.applyButtonText(closeButton, closeBtnColor, bgColor)
                    }
                }
            }
        }
        // The catch covers the JSONException declared by the list setup calls at the end, so a
        // setup failure still returns the inflated view.
        try {
            vendorListTitle.visibility = View.VISIBLE

            // draw button separators depending on the visibility of the footer buttons
            if (acceptAllButton.visibility == View.GONE && rejectAllButton.visibility == View.GONE) {
                buttonDivider.visibility = View.GONE
            } else {
                buttonDivider.visibility = View.VISIBLE
            }

            val context: Context = hostActivity
            val ottSharedPreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER",
                0
            )
            OTLogger.b(6, "OTCMP", "OTT_DEFAULT_USER called with cmp flow, check the flow")
            val isCmpFlow = com.bumptech.glide.e_2.a_3
            var cmpPreferences: SharedPreferences? = null
            var ottPreferences: SharedPreferences? = null
            val isMultiProfile: Boolean
            // Same three-way choice as in onCreate, but through a string-valued
            // OT_ENABLE_MULTI_PROFILE check: the CMP flow gives a mode 0 ProfilePreferences, a
            // failing check disables multi-profile, and the remaining case gives a mode 1
            // ProfilePreferences.
            if (isCmpFlow && com.bumptech.glide.d_2.m(
                    (if (isCmpFlow) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                    else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPreferences()
                        .getString("OT_ENABLE_MULTI_PROFILE", false.toString())
                )
            ) {
                val profileId = ottSharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.b(3, "OTCMP", "activeprofileId = $profileId")
                cmpPreferences = ProfilePreferences(context, ottSharedPreferences, profileId, 0)
                isMultiProfile = true
            } else if (!com.bumptech.glide.d_2.m(
                    (if (com.bumptech.glide.e_2.a_3) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                    else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPreferences()
                        .getString("OT_ENABLE_MULTI_PROFILE", false.toString())
                )
            ) {
                isMultiProfile = false
            } else {
                val profileId = ottSharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                ottPreferences = ProfilePreferences(context, ottSharedPreferences, profileId, 1)
                isMultiProfile = true
            }

            val cmpDefaultPreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                0
            )
            val isCmpProfileFlow = com.bumptech.glide.e_2.a_3
            run {
                if (isCmpProfileFlow) {
                    val storage = if (isCmpProfileFlow) {
                        DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                    } else {
                        DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")
                    }
                    if (com.bumptech.glide.d_2.m(
                            storage.getPreferences().getString("OT_ENABLE_MULTI_PROFILE", false.toString())
                        )
                    ) {
                        val profileId = cmpDefaultPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        OTLogger.b(3, "OTCMP", "activeprofileId = $profileId")
                        val profileManager = ProfileNameResolver(context)
                        val profileName = profileManager.getProfileName(profileId)
                        val profilePreferences = context.getSharedPreferences(
                            "com.lansano.otpublishers.headless.preference.OT_CMP_USER." +
                                (profileName ?: profileManager.getDefaultProfileName()),
                            0
                        )
                        cmpDefaultPreferences.edit()
                        profilePreferences.edit()
                        return@run
                    }
                }
                if (com.bumptech.glide.d_2.m(
                        (if (com.bumptech.glide.e_2.a_3) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                        else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPreferences()
                            .getString("OT_ENABLE_MULTI_PROFILE", false.toString())
                    )
                ) {
                    val profileId = cmpDefaultPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    val profileManager = ProfileNameResolver(context)
                    val profileName = profileManager.getProfileName(profileId)
                    val profilePreferences = context.getSharedPreferences(
                        "com.lansano.otpublishers.headless.preference.OTT_USER_" +
                            (profileName ?: profileManager.getDefaultProfileName()),
                        0
                    )
                    cmpDefaultPreferences.edit()
                    profilePreferences.edit()
                }
            }

            // Google vendor list should be visible if OT_GOOGLE_VENDORS_ENABLED_STATE value is true from LocalStorage
            val localStorage = (if (com.bumptech.glide.e_2.a_3 && isMultiProfile) cmpPreferences
                else if (isMultiProfile) ottPreferences else ottSharedPreferences)!!

            // A missing key counts as false, which hides the Google tab and its divider, so the
            // user cannot leave the IAB list.
            val googleVendorEnableFlag = localStorage.getBoolean("OT_GOOGLE_VENDORS_ENABLED_STATE", false)

            if (googleVendorEnableFlag) {
                iabTabButton.visibility = View.VISIBLE
                tabButtonDivider.visibility = View.VISIBLE
            } else {
                iabTabButton.visibility = View.GONE
                tabButtonDivider.visibility = View.GONE
            }

            // Pointing "up" at itself keeps D-pad up from moving focus off the back button.
            backButton.nextFocusUpId = R.id.ot_tv_vl_back

            // vendorType defaults to "iab", so the IAB list is built first unless vendorType was
            // changed before the view was created.
            if ("iab".equals(vendorType, true)) {
                setupIabVendorList()
            }

            if ("google".equals(vendorType, true)) {
                setupGoogleVendorList()
            }

        }
        catch (ex: JSONException){
            com.google.android.gms.internal.play_billing.a_2.s("error while populating VL fields", ex, 6, "TVVendorList")
        }
        return view
    }

    // apply the focus on the view items on hover
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (view.id == R.id.tv_btn_vl_confirm) {
            ButtonStyleUtils.applyFocusState(hasFocus, confirmButton, pcProperty?.confirmMyChoiceProperty)
        }
        if (view.id == R.id.tv_btn_vl_reject) {
            ButtonStyleUtils.applyFocusState(hasFocus, rejectAllButton, pcProperty?.rejectAllButtonProperty)
        }
        if (view.id == R.id.tv_btn_vl_accept) {
            ButtonStyleUtils.applyFocusState(hasFocus, acceptAllButton, pcProperty?.acceptAllButtonProperty)
        }
        if (view.id == R.id.ot_tv_vl_filter_a_f) {
            // A null pcProperty or confirmMyChoiceProperty skips repainting, and the button keeps
            // its previous colours.
            pcProperty?.let { pc -> pc.confirmMyChoiceProperty?.let { applyFocusState(hasFocus, filterAfButton, it) } }
        }
        if (view.id == R.id.ot_tv_vl_filter_g_l) {
            pcProperty?.let { pc -> pc.confirmMyChoiceProperty?.let { applyFocusState(hasFocus, filterGlButton, it) } }
        }
        if (view.id == R.id.ot_tv_vl_filter_m_r) {
            pcProperty?.let { pc -> pc.confirmMyChoiceProperty?.let { applyFocusState(hasFocus, filterMrButton, it) } }
        }
        if (view.id == R.id.ot_tv_vl_filter_s_z) {
            pcProperty?.let { pc -> pc.confirmMyChoiceProperty?.let { applyFocusState(hasFocus, filterSzButton, it) } }
        }
        if (view.id == R.id.tv_vl_iab_tab) {
            pcProperty?.let { pc ->
                pc.confirmMyChoiceProperty?.let { ButtonStyleUtils.applyFocusState(hasFocus, iabTabButton, it) }
            }
        }
        if (view.id == R.id.ot_tv_vl_filter) {
            pcProperty?.let { pc -> pc.confirmMyChoiceProperty?.let { applyFocusState(hasFocus, filterButton, it) } }
        }
        if (view.id == R.id.ot_tv_vl_back) {
            pcProperty?.let { pc ->
                pc.confirmMyChoiceProperty?.let {
                    // The back button and close icon use close-style focus colouring tinted with
                    // the title text colour, matching how onCreateView drew them.
                    ButtonStyleUtils.applyCloseFocus(
                        hasFocus,
                        it,
                        backButton,
                        pc.titleProperty?.textColor
                    )
                }
            }
        }
        if (view.id == R.id.ot_tv_vl_close_text) {
            val closeButtonProperty = pcProperty?.closeButtonProperty
            val closeBtnLabel = closeButtonProperty?.closeButton
            // Link-style close buttons use the close button's own text colour over the
            // preference-center background; otherwise the regular focus state is applied.
            if (closeButtonProperty?.showAsLink == true) {
                if (closeBtnLabel != null) {
                    ButtonStyleUtils.applyCloseButtonFocusStyle(
                        hasFocus,
                        closeButton,
                        closeBtnLabel,
                        closeBtnLabel.getTextColor(),
                        pcProperty?.backgroundColor
                    )
                }
            } else {
                ButtonStyleUtils.applyFocusState(hasFocus, closeButton, closeBtnLabel)
            }
        }
        if (view.id == R.id.ot_tv_vl_close_icon) {
            pcProperty?.let { pc ->
                pc.confirmMyChoiceProperty?.let {
                    ButtonStyleUtils.applyCloseFocus(
                        hasFocus,
                        it,
                        closeIcon,
                        pc.titleProperty?.textColor
                    )
                }
            }
        }
    }

    // Item clicks need no handling in the vendor list.
    override fun onItemClick(vendorMode: String, hasFocus: Boolean) {}

    /**
     * On Key Listener for D-pad buttons
     *
     * @param view Focused View
     * @param keyCode pressed key code
     * @param keyEvent Key event object
     * @return returns boolean for key pressed implementation
     */
    override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        // When accessibility is on, outside the Amazon TV case, this returns true at once for
        // every key, so the key is consumed and none of the actions below run.
        val accessibilityManager = com.bumptech.glide.d_2.f(hostActivity, hostActivity) as AccessibilityManager
        if (accessibilityManager.isEnabled) {
            val uiModeManager = hostActivity.getSystemService("uimode") as UiModeManager
            if (uiModeManager.currentModeType != 4 || !Build.MANUFACTURER.equals("Amazon", ignoreCase = true)) {
                return true
            }
        }
        // getKeyAction turns the raw key into an integer code; 21 on a button runs that button's
        // action. Before dismissing, the back button is dropped from accessibility, and
        // onViewCreated posts the change that restores it.
        if (view.id == R.id.ot_tv_vl_back && ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == 21) {
            backButton.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            dismiss()
            return true
        }
        // Confirm with code 21 is handled before the shared code-24 block below, so this order
        // keeps the two actions apart.
        if (view.id == R.id.tv_btn_vl_confirm && ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == 21) {
            sendVendorListEvent(33, "VendorList - Confirm")
            return true
        }
        // Code 24 on any footer button moves attention back toward the vendor content. With a
        // detail open, it closes the IAB detail or focuses the first view of the Google detail;
        // otherwise it redraws the active list.
        if ((view.id == R.id.tv_btn_vl_accept || view.id == R.id.tv_btn_vl_reject || view.id == R.id.tv_btn_vl_confirm) &&
            ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == 24
        ) {
            if (isDetailVisible) {
                if ("iab".equals(vendorType, true)) {
                    iabVendorDetailFragment.closeDetail()
                }

                if ("google".equals(vendorType, true)) {
                    googleVendorDetailFragment.focusFirstView()
                }
            } else {
                if ("iab".equals(vendorType, true)) {
                    iabVendorAdapter?.notifyDataSetChanged()
                }

                if ("google".equals(vendorType, true)) {
                    googleVendorAdapter?.notifyDataSetChanged()
                }
            }
            return true
        }
        if (view.id == R.id.tv_btn_vl_accept && ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == 21) {
            // Accept-all sends code 31, reject-all 32 and confirm 33 through sendVendorListEvent;
            // the label is used only when no callback is set.
            sendVendorListEvent(31, "VendorList - Allow All")
            return true
        }
        if (view.id == R.id.tv_btn_vl_reject && ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == 21) {
            sendVendorListEvent(32, "VendorList - Reject All")
            return true
        }
        // Opens the purpose filter dialog; nothing is filtered until that dialog changes
        // purposeFilters.
        if (view.id == R.id.ot_tv_vl_filter && ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == 21) {
            showFilterDialog()
            return true
        }
        if (view.id == R.id.ot_tv_vl_close_text && ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == 21) {
            // Both close controls end the screen through dismissWithAction; they differ only in
            // the action name passed in.
            ButtonStyleUtils.dismissWithAction(
                activity, sdk,
                eventListener, "VENDOR_LIST_CONTINUE_WITHOUT_ACCEPTING", dataUtils
            )
            return true
        }
        if (view.id == R.id.ot_tv_vl_close_icon && ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == 21) {
            ButtonStyleUtils.dismissWithAction(activity, sdk, eventListener, "VENDOR_LIST_CLOSE", dataUtils)
            return true
        }
        // The range toggles and the tab switch do not return true, so the key event still ends as
        // unconsumed through the final return false.
        if (view.id == R.id.ot_tv_vl_filter_a_f && ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == 21) {
            onFilterToggled(filterAfButton, "A_F")
        }
        if (view.id == R.id.ot_tv_vl_filter_g_l && ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == 21) {
            onFilterToggled(filterGlButton, "G_L")
        }
        if (view.id == R.id.ot_tv_vl_filter_m_r && ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == 21) {
            onFilterToggled(filterMrButton, "M_R")
        }
        if (view.id == R.id.ot_tv_vl_filter_s_z && ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == 21) {
            onFilterToggled(filterSzButton, "S_Z")
        }
        if (view.id == R.id.tv_vl_iab_tab && ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == 21) {
            switchVendorType()
        }
        return false
    }

    override fun onStart() {
        super.onStart()
        // When the fragment has no dialog, there is no window to size or colour, and the method
        // stops here.
        val dialog = dialog ?: return
        val window = dialog.window
        if (window != null) {
            val params = window.attributes
            // The window takes the full screen, aligned to the end edge, with its own animation
            // style.
            params.gravity = Gravity.END
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
            // Set the animations to use on the dialog
            window.setWindowAnimations(R.style.TvVcSdkListFilterDialogAnimation)
            // set background color of TV Dialog
            pcProperty?.let {property ->
                val bgColor = property.backgroundColor
                // The dialog background is painted only when the preference center defines a
                // background colour, after ButtonStyleUtils.formatColor has processed it.
                if (bgColor != null) {
                    window.decorView.setBackgroundColor(
                        ColorUtils.parseColor(-16777216, ButtonStyleUtils.formatColor(bgColor))
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All accessibility setup is skipped when AccessibilityUtils returns no accessibility
        // manager.
        if (AccessibilityUtils.getAccessibilityManager(hostActivity) != null) {
            ViewCompat.setAccessibilityHeading(vendorListTitle, true)
            // isAmazonTv holds only when the UI mode type is 4 and the manufacturer is "Amazon";
            // it is passed into every content description built below.
            val isAmazonTv = (com.bumptech.glide.e_2.c(
                hostActivity, "uimode",
                "null cannot be cast to non-null type android.app.UiModeManager"
            ) as UiModeManager).currentModeType == 4 && Build.MANUFACTURER.equals("Amazon", ignoreCase = true)
            val filterTemplate = pcProperty?.filterDescriptionTemplate
            // "Selected" is the fallback when no selected label is configured.
            val selectedText = pcProperty?.selectedLabel ?: "Selected"
            // Without a description template, the range buttons keep their layout content
            // descriptions.
            if (filterTemplate != null) {
                filterAfButton.contentDescription = AccessibilityUtils.buildAlphabetDescription(
                    filterTemplate, "A_F", isAmazonTv, filterAfButton.isFocused,
                    isFilterSelected(filterAfButton), selectedText
                )
                filterGlButton.contentDescription = AccessibilityUtils.buildAlphabetDescription(
                    filterTemplate, "G_L", isAmazonTv, filterGlButton.isFocused,
                    isFilterSelected(filterGlButton), selectedText
                )
                filterMrButton.contentDescription = AccessibilityUtils.buildAlphabetDescription(
                    filterTemplate, "M_R", isAmazonTv, filterMrButton.isFocused,
                    isFilterSelected(filterMrButton), selectedText
                )
                filterSzButton.contentDescription = AccessibilityUtils.buildAlphabetDescription(
                    filterTemplate, "S_Z", isAmazonTv, filterSzButton.isFocused,
                    isFilterSelected(filterSzButton), selectedText
                )
            }
            // Unlike the range buttons, the filter icon's description is set to null when no
            // template exists.
            filterButton.contentDescription = pcProperty?.filterIconDescriptionTemplate?.let { template ->
                AccessibilityUtils.buildFilterDescription(
                    template, selectedText, isAmazonTv, filterButton.isFocused,
                    isFilterSelected(filterButton)
                )
            }
            // The filter icon's selected flag reflects whether purposeFilters is non-empty.
            filterButton.isSelected = isFilterSelected(filterButton)
            // Posting the change lets it run after the current view setup; onKey switches the same
            // flag off again just before dismissing.
            backButton.post { backButton.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES }
            backButton.contentDescription = pcProperty?.backButtonProperty?.getText()

            // Each control gets its own VendorListAccessibilityDelegate instance carrying a
            // distinct code from 0 to 11.
            backButton.setAccessibilityDelegate(VendorListAccessibilityDelegate(this, 11))
            acceptAllButton.setAccessibilityDelegate(VendorListAccessibilityDelegate(this, 4))
            rejectAllButton.setAccessibilityDelegate(VendorListAccessibilityDelegate(this, 5))
            confirmButton.setAccessibilityDelegate(VendorListAccessibilityDelegate(this, 6))
            closeButton.setAccessibilityDelegate(VendorListAccessibilityDelegate(this, 7))
            closeIcon.setAccessibilityDelegate(VendorListAccessibilityDelegate(this, 8))
            iabTabButton.setAccessibilityDelegate(VendorListAccessibilityDelegate(this, 9))
            filterAfButton.setAccessibilityDelegate(VendorListAccessibilityDelegate(this, 10))
            filterGlButton.setAccessibilityDelegate(VendorListAccessibilityDelegate(this, 0))
            filterMrButton.setAccessibilityDelegate(VendorListAccessibilityDelegate(this, 1))
            filterSzButton.setAccessibilityDelegate(VendorListAccessibilityDelegate(this, 2))
            filterButton.setAccessibilityDelegate(VendorListAccessibilityDelegate(this, 3))

            // announce the title and description on Amazon TV devices
            if ((com.bumptech.glide.e_2.c(
                    hostActivity, "uimode",
                    "null cannot be cast to non-null type android.app.UiModeManager"
                ) as UiModeManager).currentModeType == 4 && Build.MANUFACTURER.equals("Amazon", ignoreCase = true)
            ) {
                val manager = (com.bumptech.glide.e_2.c(
                    hostActivity, "accessibility",
                    "null cannot be cast to non-null type android.view.accessibility.AccessibilityManager"
                ) as AccessibilityManager).takeIf { it.isEnabled }
                if (manager != null) {
                    val event = AccessibilityEvent.obtain()
                    event.eventType = 16384
                    // The spoken text is the title, ". ", then the description; for example
                    // "Vendors - IAB" and "Pick vendors" give "Vendors - IAB. Pick vendors".
                    val builder = StringBuilder()
                    ViewCompat.setAccessibilityHeading(vendorListTitle, true)
                    builder.append(vendorListTitle.text)
                    builder.append(". ")
                    builder.append(pcProperty?.vendorListDescription)
                    event.contentDescription = builder
                    event.text.add(builder)
                    manager.sendAccessibilityEvent(event)
                }
            }
        }
    }

    // apply the focus to filter button on hover
    fun applyFocusState(
        hasFocus: Boolean,
        filterButton: View?,
        buttonProperty: ButtonProperty
    ) {
        // Update accessibility content description
        if (AccessibilityUtils.isAccessibilityEnabled(hostActivity)) {
            // Buttons use their own text for the range description, while an ImageButton's
            // description reads the selection state of the filterButton field.
            when (filterButton) {
                is Button -> {
                    val descriptor = pcProperty?.let { property ->
                        property.filterDescriptionTemplate?.let { template ->
                            val buttonText = filterButton.text.toString()
                            val isSelected = isFilterSelected(filterButton)
                            val selectedText = pcProperty?.selectedLabel ?: "Selected"
                            AccessibilityUtils.buildAlphabetDescription(
                                template, buttonText, true, hasFocus,
                                isSelected, selectedText
                            )
                        }
                    }
                    filterButton.contentDescription = descriptor
                }

                is ImageButton -> {
                    val descriptor = pcProperty?.let { property ->
                        property.filterIconDescriptionTemplate?.let { template ->
                            val isSelected = isFilterSelected(this.filterButton)
                            val selectedText = pcProperty?.selectedLabel ?: "Selected"
                            AccessibilityUtils.buildFilterDescription(
                                template, selectedText, true, hasFocus,
                                isSelected
                            )
                        }
                    }
                    filterButton.contentDescription = descriptor
                }
            }
        }

        if (hasFocus) {
            // Apply focus colors when view has focus
            if (!OTUtils.isNullOrEmpty(buttonProperty.styleColor) && filterButton != null) {
                ButtonStyleUtils.applyFilterButtonStyle(
                    true, filterButton, false,
                    pcProperty?.confirmMyChoiceProperty, pcProperty?.filterSelectedProperty
                )
                return
            }
            // Plain focus colours are applied only when both the focus background and the focus
            // text colour are set; otherwise gaining focus leaves the colours unchanged.
            if (!OTUtils.isNullOrEmpty(buttonProperty.focusButtonColor) &&
                !OTUtils.isNullOrEmpty(buttonProperty.focusTextColor)
            ) {
                filterButton?.background?.setTint(
                    ColorUtils.parseColor(
                        -16711936,
                        buttonProperty.focusButtonColor
                    )
                )

                if (filterButton is Button) {
                    filterButton.setTextColor(
                        ColorUtils.parseColor(
                            -7829368,
                            buttonProperty.focusTextColor
                        )
                    )
                } else if (filterButton is ImageButton) {
                    filterButton.imageTintList =
                        ColorStateList.valueOf(
                            ColorUtils.parseColor(
                                -7829368,
                                buttonProperty.focusTextColor
                            )
                        )
                }
            }
        } else if (filterButton != null) {
            // Handle when focus is lost
            if (isFilterSelected(filterButton)) {
                // Button is selected - apply pressed/selected colors
                if (!OTUtils.isNullOrEmpty(buttonProperty.styleColor)) {
                    ButtonStyleUtils.applyFilterButtonStyle(
                        false, filterButton, true,
                        pcProperty?.confirmMyChoiceProperty, pcProperty?.filterSelectedProperty
                    )
                } else {
                    // The selected colours always come from filterSelectedProperty, whatever
                    // ButtonProperty was passed in.
                    filterButton.background?.setTint(
                        ColorUtils.parseColor(
                            -16711936,
                            pcProperty?.filterSelectedProperty?.buttonColor
                        )
                    )

                    if (filterButton is Button) {
                        filterButton.setTextColor(
                            ColorUtils.parseColor(
                                -7829368,
                                pcProperty?.filterSelectedProperty?.textColor
                            )
                        )
                    } else if (filterButton is ImageButton) {
                        filterButton.imageTintList =
                            ColorStateList.valueOf(
                                ColorUtils.parseColor(
                                    -7829368,
                                    pcProperty?.filterSelectedProperty?.textColor
                                )
                            )
                    }
                }
            } else {
                // Button is not selected - apply default colors
                if (!OTUtils.isNullOrEmpty(buttonProperty.styleColor)) {
                    ButtonStyleUtils.applyFilterButtonStyle(
                        false, filterButton, false,
                        pcProperty?.confirmMyChoiceProperty, pcProperty?.filterSelectedProperty
                    )
                } else {
                    // The unselected colours come from the ButtonProperty argument, which every
                    // caller in this class passes as confirmMyChoiceProperty.
                    filterButton.background?.setTint(
                        ColorUtils.parseColor(
                            -16711936,
                            buttonProperty.buttonColor
                        )
                    )

                    if (filterButton is Button) {
                        filterButton.setTextColor(
                            ColorUtils.parseColor(
                                -7829368,
                                buttonProperty.getTextColor()
                            )
                        )
                    } else if (filterButton is ImageButton) {
                        filterButton.imageTintList =
                            ColorStateList.valueOf(
                                ColorUtils.parseColor(
                                    -7829368,
                                    buttonProperty.getTextColor()
                                )
                            )
                    }
                }
            }
        }
    }

    /**
     * For a Button, this is true when any selected range key matches the first letter of the
     * button's text, compared case-sensitively. With ["G_L"] selected, a button whose text starts
     * with "G" returns true, while one starting with "g" does not. Any other view, including null,
     * counts as selected when purposeFilters is non-empty.
     */
    fun isFilterSelected(view: View?): Boolean {
        return if (view is Button) {
            matchesFilter(view, "A_F", "A") ||
                    matchesFilter(view, "G_L", "G") ||
                    matchesFilter(view, "M_R", "M") ||
                    matchesFilter(view, "S_Z", "S")
        } else {
            purposeFilters?.isNotEmpty() == true
        }
    }

    // check whether the button belongs to a selected alphabet filter
    fun matchesFilter(button: Button, filterKey: String, filterValue: String): Boolean {
        // A null selectedFilters, as before onCreate, makes every button count as unselected.
        return selectedFilters?.let { filters ->
            filters.contains(filterKey) &&
                    button.text.toString().startsWith(filterValue, ignoreCase = false)
        } ?: false
    }

    /**
     * Opens the detail fragment for one vendor of the current type in the detail container. It
     * records the position first, and when the SDK has no details for the id it reinitialises the
     * SDK's vendor array before reading them. Each call builds a new fragment instance and adds a
     * back stack entry.
     */
    fun showVendorDetails(contentToShow: Int, vendorId: String) {
        vendorPosition = contentToShow

        // The position is stored even when the id is empty and the method stops here.
        if (OTUtils.isNullOrEmpty(vendorId)) return

        if ("iab".equals(vendorType, true)) {
            // If no details found, re-init vendor array
            if (sdk?.getVendorDetails("iab", vendorId) == null) {
                sdk?.reInitVendorArray()
            }
            sdk?.let { sdk ->
                iabVendorDetailFragment = IabVendorDetailFragment().apply {
                    arguments = Bundle().apply { putString("FRAGMENT_TAG", "OT_VENDOR_DETAILS") }
                    listener = this@TvVendorListFragment
                    this.sdk = sdk
                    // IAB ids are looked up as integers, so a non-numeric id throws
                    // NumberFormatException; the placeholder id "0" parses to 0.
                    vendorDetails = sdk.getVendorDetails(Integer.parseInt(vendorId))
                    eventListener = this@TvVendorListFragment.eventListener
                }

                // pcProperty is stored on the detail fragment class itself, not per instance, so
                // it applies to every IAB detail fragment.
                pcProperty?.let { pcProperty ->
                    IabVendorDetailFragment.pcProperty = pcProperty
                }

                showDetailFragment(iabVendorDetailFragment)
            }
        } else if ("google".equals(vendorType, true)) {
            // If no details found, re-init vendor array
            if (sdk?.getVendorDetails("google", vendorId) == null) {
                sdk?.reInitVendorArray()
            }
            sdk?.let { sdk ->
                googleVendorDetailFragment = VendorDetailsTvFragment().apply {
                    arguments = Bundle().apply { putString("FRAGMENT_TAG", "OT_VENDOR_DETAILS") }
                    navigationListener = this@TvVendorListFragment
                    otPublishersSdk = sdk
                    // Google vendors are looked up by their string id together with the type name,
                    // unlike the integer IAB lookup.
                    vendorDetails = sdk.getVendorDetails("google", vendorId)
                    eventTracker = this@TvVendorListFragment.eventListener
                }

                pcProperty?.let { pcProperty ->
                    VendorDetailsTvFragment.pcProperty = pcProperty
                }

                showDetailFragment(googleVendorDetailFragment)
            }
        }
    }

    /**
     * A registered vendorListCallback takes the button code and the label goes unused; without a
     * callback, the screen is dismissed with the label as the action.
     */
    fun sendVendorListEvent(type: Int, label: String) {
        val vendorListCallback = vendorListCallback
        if (vendorListCallback != null) {
            vendorListCallback.handleButtonClick(type)
        } else {
            ButtonStyleUtils.dismissWithAction(
                activity, sdk, eventListener, label,
                dataUtils
            )
        }
    }

    /**
     * A null or unknown currentFilter focuses nothing, and focus stays on the redirector that
     * triggered this call.
     */
    fun requestFilterFocus() {
        when (currentFilter) {
            "A_F" -> filterAfButton.requestFocus()
            "G_L" -> filterGlButton.requestFocus()
            "M_R" -> filterMrButton.requestFocus()
            "S_Z" -> filterSzButton.requestFocus()
        }
    }

    /**
     * Records that a detail is open and attaches a focus-restoring observer to the current detail
     * fragment, code 2 for IAB and 3 for Google. It then takes focus off the footer buttons. The
     * detail fragment for vendorType must already exist.
     */
    fun openVendorDetail() {
        isDetailVisible = true

        if("iab".equals(vendorType, true)) {
            iabVendorDetailFragment.lifecycle.addObserver(FocusRestoreLifecycleObserver(this, 2))
        } else if ("google".equals(vendorType, true)) {
            googleVendorDetailFragment.lifecycle.addObserver(FocusRestoreLifecycleObserver(this, 3))
        }

        rejectAllButton.clearFocus()
        acceptAllButton.clearFocus()
        confirmButton.clearFocus()
    }

    /**
     * Same as openVendorDetail except for the observer codes, 0 for IAB and 1 for Google.
     */
    fun openVendorDetailFromBack() {
        isDetailVisible = true

        if("iab".equals(vendorType, true)) {
            iabVendorDetailFragment.lifecycle.addObserver(FocusRestoreLifecycleObserver(this, 0))
        } else if ("google".equals(vendorType, true)) {
            googleVendorDetailFragment.lifecycle.addObserver(FocusRestoreLifecycleObserver(this, 1))
        }

        rejectAllButton.clearFocus()
        acceptAllButton.clearFocus()
        confirmButton.clearFocus()
    }

    /**
     * Picks the first IAB vendor, from the purpose-filtered list when purpose filtering is on, and
     * opens its details. An empty or null result opens nothing.
     */
    fun loadIabVendors() {
        var vendorList: JSONObject? = null
        if (isPurposeFilterEnabled) {
            vendorUtils?.let { utils ->
                val filters = purposeFilters ?: HashMap()
                // A null purposeFilters is replaced by an empty map; a null vendorUtils leaves
                // vendorList null, and then nothing is shown.
                vendorList = utils.getVendorsByPurpose(filters, sdk?.getVendorListUI("iab"))
            }
        } else {
            vendorList = sdk?.getVendorListUI("iab")
        }
        // The var is copied to a val because Kotlin cannot smart-cast a local var that a lambda
        // assigns.
        val iabVendors = vendorList
        if (iabVendors != null && iabVendors.length() > 0) {
            val iabVendorIDs = iabVendors.names()
            val iabVendorId = iabVendorIDs!!.getString(0)
            showVendorDetails(0, iabVendorId)
        }
    }

    /**
     * Swaps to the other list: exactly "iab" goes to "google", and any other value, such as "IAB"
     * or null, goes to "iab". Filters are cleared before the new adapter is built, and the tab and
     * filter colours are repainted afterwards.
     */
    fun switchVendorType() {
        try {
            val type: String = if (vendorType == "iab") "iab" else "google"

            if (type.equals("google", ignoreCase = true)) {
                vendorType = "iab"
                // Clearing first means the new list starts without alphabet filters.
                resetFilterButtons()
                setupIabVendorList()

                pcProperty?.let { pcProperty ->
                    val colorScheme = pcProperty.confirmMyChoiceProperty
                    ButtonStyleUtils.applyFocusState(false, iabTabButton, colorScheme)
                    // Repainting after the reset puts every filter control back in its unselected
                    // colours for the new list.
                    applyFilterColors(pcProperty, colorScheme.buttonColor, colorScheme.getTextColor())
                }
            } else if (type.equals("iab", ignoreCase = true)) {
                // From the IAB list the tab moves to Google, where setupGoogleVendorList hides the
                // filter icon.
                vendorType = "google"
                resetFilterButtons()
                setupGoogleVendorList()

                pcProperty?.let { pcProperty ->
                    val colorScheme = pcProperty.confirmMyChoiceProperty
                    ButtonStyleUtils.applyFocusState(false, iabTabButton, colorScheme)
                    applyFilterColors(pcProperty, colorScheme.buttonColor, colorScheme.getTextColor())
                }
            }
        } catch (e: JSONException) {
            com.google.android.gms.internal.play_billing.a_2.s("onKey: error on setIABVendorData , ", e, 6, "TVVendorList")
        }
    }

    // open the filter dialog
    fun showFilterDialog() {
        // The dialog gets the purposeFilters map itself as its selection, and this fragment as
        // vendorListFragment.
        val filters = purposeFilters
        val tvFilterFragment = TvVendorListFilterFragment()
        val args = Bundle()
        args.putString("TV_PC_CONTENT", "OT_VENDOR_FILTER")
        tvFilterFragment.arguments = args
        tvFilterFragment.vendorListFragment = this
        tvFilterFragment.selectedFilters = filters
        // The styling data is set on the filter fragment class rather than on the instance, before
        // the dialog is shown.
        TvVendorListFilterFragment.pcUiData = vendorListProperty
        TvVendorListFilterFragment.pcProperty = pcProperty
        // Showing through childFragmentManager ties the filter dialog to this fragment's lifecycle
        // under the tag "OT_VENDOR_FILTER".
        tvFilterFragment.show(childFragmentManager, "OT_VENDOR_FILTER")
    }
}
