/*
 * Shows a preference center as a bottom sheet dialog: onCreateView binds every view and routes
 * clicks to onClick, and onViewCreated reads the stored CMP preferences and calls
 * renderPreferenceCenter either at once or from a data loader callback. Rendering parses the
 * stored preference center JSON into a CmpDataModel. It then styles every view from the merged
 * PreferenceCenterProperty, reorders the consent buttons and fills the RecyclerView adapter with
 * the stored groups. When multi-profile is on, preferences come from the active profile's
 * preferences instead of the default CMP file. Clicks save or reset consent through the SDK, send
 * UI events and dismiss with an action code, or open the vendor list, the SDK list or the policy
 * URL. The views are lateinit and bound only in onCreateView, and a non-null uiUtils gates most
 * text, font and event calls.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import parsing.UiParserHelper

import textproperty.ColorValuePair

import colorutils.CmpStorageUtils

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import views.ViewUtils

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog

import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Internal.Helper.JsonUtils
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.DataModel.OTCustomConfigurator
import com.lansano.otpublishers.headless.Public.DataModel.OTProxyType
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.SelectionListener
import com.lansano.otpublishers.headless.UI.TVUI.fragments.TvListProperty
import com.lansano.otpublishers.headless.UI.adapter.TvPreferenceFragment
import com.lansano.otpublishers.headless.UI.fragment.TvPurposesFragment
import com.lansano.otpublishers.headless.UI.UIProperty.BottomSheetProperty
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.FontProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PreferenceCenterProperty
import com.lansano.otpublishers.headless.UI.extensions.AccessibilityLabelDelegate
import com.lansano.otpublishers.headless.cmp.ui.datamodels.CmpDataModel
import com.lansano.otpublishers.headless.cmp.UiDataParser
import com.lansano.otpublishers.headless.Internal.profile.ProfileNameResolver
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferences

import java.net.MalformedURLException
import java.net.URL

import org.json.JSONArray
import org.json.JSONObject

import helpers.ButtonStyleUtils
import events.UiEvent
import prefutils.ColorUtils
import prefs.DefaultUserPrefs
import dataloader.CmpDataLoader
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.bumptech.glide.e_2
import com.bumptech.glide.f_2
import com.google.android.gms.internal.play_billing.a_2
import com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.PreferenceCenterAdapter
import com.lansano.otpublishers.headless.UI.fragment.SdkListFragment
import com.lansano.otpublishers.headless.UI.fragment.PreferenceCenterListener

import accessibility.AccessibilityUtils

/**
 * Acts as the click listener for every bound control and as the selection listener passed to the
 * SDK list fragment, the vendor list fragment and the adapter. The SDK either comes in through sdk
 * or is built in onCreate.
 */
class PreferenceCenterFragment : BottomSheetDialogFragment(), View.OnClickListener,
    SelectionListener, TvPreferenceFragment {

    /**
     * Every lateinit view below is assigned only in onCreateView after a successful inflate.
     * Rendering, clicks and updateGroups must come after that, or the first access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainText: TextView
    lateinit var preferenceCenterPreferencesText: TextView
    lateinit var showVendorsList: TextView
    lateinit var cookiePolicyLink: TextView
    lateinit var mainInfoText: TextView
    lateinit var dsIdTitle: TextView
    lateinit var dsId: TextView
    lateinit var timeStamp: TextView
    lateinit var timeStampTitle: TextView
    lateinit var dsIdDescription: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var btnAllowAll: Button
    lateinit var btnConfirmChoices: Button
    lateinit var btnRejectAll: Button
    /**
     * Assigned only inside the show listener set in onCreateDialog, so reading it before the sheet
     * has been shown throws UninitializedPropertyAccessException.
     */
    lateinit var bottomSheetDialog: BottomSheetDialog
    lateinit var closePrefCenter: ImageView
    lateinit var pcLogo: ImageView
    lateinit var copyDsID: ImageView
    lateinit var closeTextView: TextView
    lateinit var closeTextButtonView: Button
    lateinit var preferenceCenter: RelativeLayout
    lateinit var footerLayout: LinearLayout
    lateinit var topButtonLyt: LinearLayout

    /**
     * Captured in onCreateView; while it is null no view is inflated and onViewCreated renders
     * nothing.
     */
    var fragmentContext: Context? = null
    /**
     * Used to save and reset consent and to read the active profile name; every use checks for
     * null. onCreate builds one from the application context only when none was set beforehand.
     */
    var sdk: OTPublishersHeadlessSDK? = null
    /**
     * Rebuilt on each render and on handleAction(3), so the vendor link shows the latest instance,
     * which carries the current SDK when one exists.
     */
    var vendorListFragment: TvPurposesFragment? = null
    var sdkListFragment: SdkListFragment? = null
    /**
     * When set, it receives every dismissal code, and the close event is then not tracked here.
     */
    var listener: PreferenceCenterListener? = null
    /**
     * Handed to the child fragments and the adapter and passed to every sendEvent call; onDestroy
     * sets it to null.
     */
    var eventHandler: UiEventListener? = UiEventListener()
    var configuration: OTConfiguration? = null
    /**
     * Set in onCreateView whenever a context exists; text, font, footer and event calls run only
     * while it is non-null, so it acts as a switch for them.
     */
    var uiUtils: AccessibilityUtils? = null
    /**
     * Link style loaded from TvListProperty. While it is null, links are always underlined; once
     * it is set, they are underlined only when underlineLinks is true.
     */
    var cookiePolicyLinkProperty: BottomSheetProperty? = null
    /**
     * Merged style from the last render. Click handling reads the policy URL, the copied-toast
     * text and the SDK list options from it, and each read copes with null.
     */
    var uiProperty: PreferenceCenterProperty? = null

    /**
     * These dividers all get the configured divider color during rendering, and some are hidden
     * together with the sections they separate.
     */
    lateinit var vendorListTopDivider: View
    lateinit var acceptButtonTopDivider: View
    lateinit var preferenceListTitleTopDivider: View
    lateinit var preferenceListTopDivider: View
    lateinit var navDivider: View
    lateinit var dsIdDivider: View

    lateinit var otPoweredByLogo: TextView
    lateinit var vendorSdkListSectionTitle: TextView
    lateinit var showSdkList: TextView
    lateinit var vendorSdkListSectionLineBreak: View
    lateinit var vendorListLinkLineBreak: View

    /**
     * Computed by AccessibilityUtils.getPcGroupCount on each render and handed to UiDataParser as
     * its group count.
     */
    var pcGroupCount: Int = 0
    /**
     * Raw JSON from the OT_CMP_PC_DATA preference, also stored on PreferenceCenterAdapter's
     * companion so the adapter can read it.
     */
    var pcData = JSONObject()
    /**
     * Set only when the stored data is non-empty; the adapter built later in the same render
     * receives it.
     */
    lateinit var pcDataObj: CmpDataModel
    /**
     * Loading panel: visible while the data loader runs, hidden as soon as rendering starts.
     */
    lateinit var progressBar: LinearLayout

    /**
     * Does nothing until an adapter is set, for example when rendering had no SDK and left the
     * adapter null.
     */
    override fun updateGroups() {
        if (recyclerView.adapter != null) {
            val adapter = recyclerView.adapter as PreferenceCenterAdapter?
            if (adapter != null) {
                // Reads with useMultiProfileKey true, while the first render reads with false.
                // Only as many rows as there are groups are notified: with 5 groups, rows 0 to 4
                // rebind, and with none nothing is redrawn.
                val groups = getPurposeConsentFromPref(adapter.context, true)
                adapter.groups = groups
                adapter.notifyItemRangeChanged(0, groups.length())
            }
        }
    }

    /**
     * Code 1 dismisses as a consent action, without tracking a close event. Code 3 replaces the
     * vendor list fragment with a new one carrying the current SDK. Any other code is ignored.
     */
    override fun handleAction(i: Int) {
        if (i == 1) {
            dismissWith(i, false)
        }
        if (i == 3) {
            vendorListFragment = TvPurposesFragment.newInstance(
                eventHandler,
                configuration
            )
            if (sdk != null) vendorListFragment!!.headlessSdk = sdk
        }
    }

    /**
     * Dismisses first, then either reports the code to listener or, with no listener and
     * isCloseEvt true, tracks a close event. The consent buttons pass 1 and the close controls
     * pass 2.
     */
    fun dismissWith(i: Int, isCloseEvt: Boolean) {
        dismiss()
        if (null != listener)
            listener!!.onPreferenceCenterDismissed(i)
        else if (isCloseEvt) {
            trackEvent("Preference Center - Close")
        }
    }

    /**
     * Must run after onCreateView has bound the views. It swaps the loading panel for the content
     * and builds both child list fragments in every case. The styling below runs only when OT_PC
     * may render and the given preferences hold non-empty OT_CMP_PC_DATA.
     */
    fun renderPreferenceCenter(preferences: SharedPreferences, view: View) {
        progressBar.visibility = LinearLayout.GONE
        preferenceCenter.visibility = RelativeLayout.VISIBLE

        // Vendor list and SDK list fragments
        vendorListFragment = TvPurposesFragment.newInstance(
            eventHandler,
            configuration
        )

        // Child fragments get the SDK only when one exists; otherwise their headlessSdk is left as
        // created.
        if (sdk != null) vendorListFragment!!.headlessSdk = sdk
        val configuration: OTConfiguration? = this.configuration
        val b = Bundle()
        // The tag argument is set here, ahead of the SDK list link showing the fragment under the
        // same tag.
        b.putString("FRAGMENT_TAG", "OT_SDK_LIST")
        sdkListFragment = SdkListFragment()
        sdkListFragment!!.arguments = b
        sdkListFragment!!.otConfiguration = configuration
        // This fragment receives the SDK list's selection callbacks, which is why it implements
        // SelectionListener.
        sdkListFragment!!.listener = this
        if (sdk != null) sdkListFragment!!.headlessSdk = sdk

        // When this check fails, the child fragments above still exist but no view is styled and
        // no adapter is set.
        if (JsonUtils.canRender(fragmentContext, "OT_PC")) {
            pcGroupCount = AccessibilityUtils.getPcGroupCount(requireContext(), this.configuration)
            val pcDataStr = preferences.getString("OT_CMP_PC_DATA", "")
            if (!pcDataStr.isNullOrEmpty()) {
                // JSONObject throws JSONException if the stored string is not valid JSON, which
                // aborts the whole render.
                pcData = JSONObject(pcDataStr)
                val context = requireContext()
                val listProperty = TvListProperty(context)
                UiParserHelper(context)
                val sdkGroupsCount = pcGroupCount
                val parserContext = fragmentContext
                val pcData = pcData

                // Loaded before parsing so it can be merged into the parsed property straight
                // after.
                val purposeNameMap = listProperty.loadPreferenceCenterProperty()
                // pcDataObj is assigned here, before anything below reads it, so the adapter built
                // later finds it initialized.
                pcDataObj =
                    UiDataParser(sdkGroupsCount, parserContext!!, 1).parsePcResponseData(
                        pcData,
                        true
                    )
                // Combines the loaded property, the parsed property and the link style into the
                // single property that drives all styling below.
                pcDataObj.preferenceCenterProperty = JsonUtils.mergeUiProperties(
                    purposeNameMap,
                    pcDataObj.preferenceCenterProperty,
                    listProperty.loadLinkStyleProperty()
                )
                uiProperty = pcDataObj.preferenceCenterProperty
                // The parsed theme is applied to the whole inflated root view under the OTCMPPC
                // tag.
                OTUtils.applyTheme(
                    "OTCMPPC",
                    view,
                    pcDataObj.themeConfig
                )
                // Loaded again from the same TvListProperty and kept for the underline checks on
                // the policy link and the close link.
                cookiePolicyLinkProperty = listProperty.loadLinkStyleProperty()

                uiProperty?.let {
                    val backgroundColor = it.backgroundColor
                    // Color.parseColor throws IllegalArgumentException for a value it cannot
                    // parse, so the background color must be a valid color string. The same value
                    // colors the content, the list and the footer.
                    preferenceCenter.setBackgroundColor(Color.parseColor(backgroundColor))
                    recyclerView.setBackgroundColor(Color.parseColor(backgroundColor))
                    footerLayout.setBackgroundColor(Color.parseColor(backgroundColor))
                    OTLogger.log(
                        3,
                        "OT_Automation",
                        "BG color PC: $backgroundColor"
                    )

                    applyTextProperty(mainText, it.summaryTitleTextProperty) // summary title
                    // Caps are forced after applyTextProperty has set the text, so the configured
                    // title always shows in upper case.
                    ViewUtils.setAllCaps(
                        mainText,
                        true
                    )
                    applyTextProperty(mainInfoText, it.summaryTitleDescriptionTextProperty) // summary description

                    // linkTextProperty is cast to ColorValuePair, so any other runtime type throws
                    // ClassCastException.
                    applyTextProperty(
                        cookiePolicyLink,
                        it.policyLinkProperty.linkTextProperty as ColorValuePair
                    ) //cookie policy link
                    // The screen reader label comes from the link description, not from the
                    // visible link text.
                    ViewUtils.setAccessibilityDelegate(
                        cookiePolicyLink, AccessibilityLabelDelegate(
                            it.policyLinkProperty.linkDescription(),
                            1
                        )
                    )

                    // With no link style loaded the policy link is always underlined; with a
                    // style, only when underlineLinks is true. The flag is OR-ed in, so other
                    // paint flags are kept.
                    cookiePolicyLinkProperty?.let { uiProperty ->
                        if (uiProperty.underlineLinks)
                            cookiePolicyLink.paintFlags = cookiePolicyLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    } ?: run {
                        cookiePolicyLink.paintFlags = cookiePolicyLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    }

                    applyTextProperty(vendorSdkListSectionTitle, it.vendorSdkTitleTextProperty) // Vendor/SDK list section title
                    ViewUtils.setAllCaps(
                        vendorSdkListSectionTitle,
                        true
                    )
                    applyTextProperty(
                        showVendorsList,
                        it.vendorListLinkProperty.linkTextProperty as ColorValuePair
                    ) // Vendor list link
                    applyTextProperty(
                        showSdkList,
                        it.sdkListLinkProperty.linkTextProperty as ColorValuePair
                    ) // SDK list link
                    applyTextProperty(preferenceCenterPreferencesText, it.purposeTitleTextProperty) // purpose title
                    // The divider above the purpose list copies the purpose title's visibility, so
                    // hiding the title also hides that divider.
                    preferenceListTopDivider.visibility = it.purposeTitleTextProperty.visibility
                    ViewUtils.setAllCaps(
                        preferenceCenterPreferencesText,
                        true
                    )

                    // Link Color
                    val linkTextColor = it.linkTextColor
                    // An empty or missing link color leaves the default colors on both list links
                    // and on the copy icon.
                    if (!linkTextColor.isNullOrEmpty()) {
                        ButtonStyleUtils.setLinkTextColor(showVendorsList, linkTextColor)
                        ButtonStyleUtils.setLinkTextColor(showSdkList, linkTextColor)
                        // The copy icon is tinted with the same color as the links.
                        copyDsID.drawable.setTint(Color.parseColor(linkTextColor))
                    }

                    val fontProperty = uiProperty?.logoProperty
                    // With no logo property the logo is hidden.
                    pcLogo.visibility = fontProperty?.visibility ?: View.GONE
                    // A missing content description becomes an empty string; with no logo property
                    // the description stays null.
                    pcLogo.contentDescription =
                        uiProperty?.logoProperty?.let { logo -> logo.contentDescription ?: "" }

                    // Logo
                    if (fontProperty != null && fontProperty.visibility == View.VISIBLE) {
                        // The logo box is half the device width and a ninth of its height, using
                        // integer division: for 1080 by 1920 it is 540 by 213.
                        val device_height = AccessibilityUtils.getDeviceDimension(requireActivity(), true)
                        val deviceWidth = AccessibilityUtils.getDeviceDimension(requireActivity(), false)
                        val layoutWidth = deviceWidth / 2
                        val layoutHeight = device_height / 9
                        val marginTop = resources.getDimensionPixelSize(2131166403)

                        pcLogo.layoutParams = w3.c_2.a(layoutWidth, layoutHeight, 14).apply {
                            setMargins(0, marginTop, 0, 0)
                        }
                        // When start-aligned logos are used, these params replace the ones just
                        // set and add an end margin as well.
                        if (OTUtils.useStartAlignedLogo(requireContext())) {
                            pcLogo.layoutParams = w3.c_2.a(layoutWidth, layoutHeight, 18).apply {
                                setMargins(0, marginTop, resources.getDimensionPixelSize(2131166398), 0)
                            }
                        }

                        // Offline mode shows only the configured drawable and never tries the URL.
                        // Without a configured drawable, the logo view keeps whatever image it
                        // already had.
                        var isOfflineEnabled = isOfflineDataEnabled(requireContext())
                        if (isOfflineEnabled) {
                            configuration?.pcLogo?.let { logoDrawable ->
                                OTLogger.log(
                                    3,
                                    "OTCMPPC",
                                    "Loading offline logo for PC."
                                )
                                pcLogo.setImageDrawable(logoDrawable)
                            }
                        } else {
                            // The labeled run lets the no-connection path return early while the
                            // rest of the render continues.
                            run loadLogo@{
                                // Connectivity is checked only when ButtonStyleUtils allows it;
                                // otherwise the code goes straight to the URL path.
                                if (ButtonStyleUtils.canCheckConnectivity(requireContext())) {
                                    val activeNetworkInfo: NetworkInfo? =
                                        (requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
                                    // Counts as connected when an active network exists and is
                                    // connected or connecting.
                                    val isConnected =
                                        activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
                                    CmpStorageUtils.logFlag("isConnected = ", 4, "NWUtils", isConnected)
                                    // With no connection the configured drawable is used if
                                    // present, and the URL load is skipped either way.
                                    if (!isConnected) {
                                        configuration?.pcLogo?.let { logoDrawable ->
                                            OTLogger.log(
                                                3,
                                                "OTCMPPC",
                                                "Loading offline set logo for PC."
                                            )
                                            pcLogo.setImageDrawable(logoDrawable)
                                        }
                                        return@loadLogo
                                    }
                                }
                                // The configured URL is routed through the proxy configuration. A
                                // malformed URL is logged and leaves the proxied value null,
                                // without stopping the render.
                                val logoUrl = fontProperty.logoUrl()
                                var pcLogoUrl: String?
                                pcLogoUrl = try {
                                    val url = OTCustomConfigurator.getProxyDomainURLString(
                                        OTProxyType.PCLogo(URL(logoUrl))
                                    )
                                    url
                                } catch (ex: MalformedURLException) {
                                    OTLogger.log(
                                        6, "OTCMPPC",
                                        "Error while fetching PC Logo using proxy" + ex.message
                                    )
                                    null
                                }
                                // Both the proxied URL, possibly null, and the original URL are
                                // passed on together with the logo view.
                                d_2.g(2131231302, pcLogo, pcLogoUrl, logoUrl, "Preference Center")
                            }
                        }
                    }

                    // Text, visibility, color, size, font and style of each button come from its
                    // own property through the extension below.
                    it.acceptAllButtonProperty.applyButtonProperty(btnAllowAll) // allow all
                    it.rejectAllButtonProperty.applyButtonProperty(btnRejectAll) // reject all
                    it.confirmMyChoiceProperty.applyButtonProperty(btnConfirmChoices) // confirm choices

                    // PC Buttons Reorder Logic
                    val allowAllButtonPosition = it.acceptAllButtonProperty.position
                    val rejectAllButtonPosition = it.rejectAllButtonProperty.position
                    val confirmChoiceButtonPosition = it.confirmMyChoiceProperty.position
                    // Skip reordering when no button position is configured.
                    if (allowAllButtonPosition == 0 && rejectAllButtonPosition == 0 && confirmChoiceButtonPosition == 0) {
                        OTLogger.log(
                            3,
                            "OTCMPPC",
                            "Reordering PC buttons not required"
                        )
                    } else try {
                        OTLogger.log(
                            3,
                            "OTCMPPC",
                            "Reordering PC buttons as per admin configuration"
                        )
                        // Each button is paired with its configured position, so buttons that share
                        // a position keep their default order.
                        val buttonsMap = listOf(
                            allowAllButtonPosition to btnAllowAll,
                            rejectAllButtonPosition to btnRejectAll,
                            confirmChoiceButtonPosition to btnConfirmChoices
                        )
                        //Sorts ButtonsMap based on the position priority.
                        val sortedButtonsMap = buttonsMap.sortedBy { entry -> entry.first }

                        // Both layouts are emptied first so each button has no parent when it is
                        // added again; addView throws IllegalStateException for a view that still
                        // has one.
                        topButtonLyt.removeAllViews()
                        footerLayout.removeAllViews()
                        // Buttons with a position below 10 go to the top layout, the rest to the footer.
                        for ((order, button) in sortedButtonsMap) {
                            // Example: with allow 2, reject 1 and confirm 11, the sorted order is
                            // reject, allow, confirm. Reject and allow go into the top layout in
                            // that order, and confirm goes into the footer, which stays visible.
                            if (order < 10) {
                                topButtonLyt.addView(button)
                            } else {
                                footerLayout.addView(button)
                            }
                        }

                        // The footer is hidden only when every button was placed in the top layout.
                        if (allowAllButtonPosition < 10 && rejectAllButtonPosition < 10 && confirmChoiceButtonPosition < 10) {
                            //Hides the Footer Layout and removes its padding
                            footerLayout.visibility = View.INVISIBLE
                            // Elevation, background and padding are cleared as well, so the
                            // invisible footer shows no shadow or color, though it keeps its place
                            // in the layout.
                            footerLayout.elevation = 0f
                            footerLayout.setBackgroundColor(Color.TRANSPARENT)
                            footerLayout.setPaddingRelative(0, 0, 0, 0)
                        }
                    } catch (ex: Exception) {
                        // Any failure puts the buttons back in the default split: allow and reject
                        // on top, and confirm in a footer made visible again.
                        c_2.h(
                            ex,
                            "Reordering PC buttons failed, falling back to default:",
                            "OTCMPPC"
                        )
                        //If any exception occurs then default UI.
                        topButtonLyt.removeAllViews()
                        footerLayout.removeAllViews()

                        topButtonLyt.addView(btnAllowAll)
                        topButtonLyt.addView(btnRejectAll)
                        footerLayout.addView(btnConfirmChoices)
                        footerLayout.visibility = View.VISIBLE
                    }

                    // The icon's visibility and label come from closeIconProperty, and the text
                    // button's visibility from buttonProperty.
                    with(it.closeButtonProperty) {
                        closePrefCenter.run {
                            visibility = closeIconProperty.visibility
                            contentDescription = closeIconProperty.contentDescription()
                        }
                        // Set before the branches below, so this visibility holds even when the
                        // icon branch is taken.
                        closeTextButtonView.visibility = this.buttonProperty.visibility()

                        // Visibility 0 is View.VISIBLE. A visible icon with a color is tinted, and
                        // then neither the link nor the button branch runs, even if configured.
                        // Between those two, the link branch comes first.
                        if (this.closeIconProperty.visibility == 0 && !this.closeIconProperty.color.isNullOrEmpty()) {
                            closePrefCenter.drawable.setTint(Color.parseColor(closeIconProperty.color))
                        }
                        else if (this.showAsLink) {
                            closeTextView.visibility = View.VISIBLE
                            // Link text and color come from buttonProperty, and the underline
                            // follows the same rule as the policy link.
                            closeTextView.text = this.buttonProperty.text()
                            closeTextView.setTextColor(Color.parseColor(this.buttonProperty.textColor()))
                            cookiePolicyLinkProperty?.let { uiProperty ->
                                if (uiProperty.underlineLinks)
                                    closeTextView.paintFlags = closeTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                            } ?: run {
                                closeTextView.paintFlags = closeTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                            }
                        }

                        else if (this.buttonProperty.visibility() == 0) {
                            // Styled like the consent buttons, with a text size of 16 when the
                            // size value is null.
                            closeTextButtonView.run {
                                visibility = this@with.buttonProperty.visibility()
                                this.text = this@with.buttonProperty.text()
                                val textColor = this@with.buttonProperty.textColor()
                                if (!textColor.isNullOrEmpty())
                                    this.setTextColor(Color.parseColor(this@with.buttonProperty.textColor()))
                                if (OTUtils.isEmptyValue(this@with.buttonProperty.fontProperty.textSize).not()) this.textSize = this@with.buttonProperty.fontProperty.textSize?.toFloat() ?: 16f
                                if (uiUtils != null) {
                                    AccessibilityUtils.applyButtonFont(this, this@with.buttonProperty.fontProperty, configuration)
                                }
                                AccessibilityUtils.applyButtonStyle(
                                    requireContext(),
                                    this,
                                    this@with.buttonProperty,
                                    this@with.buttonProperty.backgroundColor,
                                    this@with.buttonProperty.borderColor
                                )
                            }
                        }

                        //Close Button: Nav Divider visibility
                        navDivider.visibility =
                            if (!this.showAsLink && this.closeVisibility == View.GONE && this.buttonProperty.visibility() == View.GONE) View.GONE else View.VISIBLE
                    }

                    // The adapter is built only when both a context and the SDK exist; without an
                    // SDK the list gets a null adapter. Its first groups are read with
                    // useMultiProfileKey false.
                    fragmentContext?.let { ctx ->
                        val adapter = sdk?.let { headlessSdk ->
                            PreferenceCenterAdapter(
                                ctx,
                                headlessSdk,
                                eventHandler,
                                this,
                                configuration, getPurposeConsentFromPref(ctx, false),
                                pcDataObj
                            )
                        }
                        // Stored on the adapter's companion, so every adapter instance shares it;
                        // this runs even when no adapter was created.
                        PreferenceCenterAdapter.pcData = this.pcData
                        recyclerView.adapter = adapter
                    }
                    // PC Divider color
                    val colorVal = uiProperty?.dividerColor
                    ColorUtils.logValue(
                        3,
                        "setSectionDividerColor PC: ",
                        colorVal,
                        "OT_Automation"
                    )
                    // Each divider gets the same color, which is null when no property is set.
                    JsonUtils.setViewBackgroundColor(vendorListTopDivider, colorVal)
                    JsonUtils.setViewBackgroundColor(acceptButtonTopDivider, colorVal)
                    JsonUtils.setViewBackgroundColor(vendorSdkListSectionLineBreak, colorVal)
                    JsonUtils.setViewBackgroundColor(vendorListLinkLineBreak, colorVal)
                    JsonUtils.setViewBackgroundColor(preferenceListTitleTopDivider, colorVal)
                    JsonUtils.setViewBackgroundColor(preferenceListTopDivider, colorVal)
                    JsonUtils.setViewBackgroundColor(dsIdDivider, colorVal)

                    // Custom divider styling covers four dividers; the purpose list top divider
                    // and the two line breaks keep only the color.
                    if (uiProperty != null && uiProperty!!.useCustomDividerStyle) {
                        AccessibilityUtils.applyDividerStyle(dsIdDivider)
                        AccessibilityUtils.applyDividerStyle(vendorListTopDivider)
                        AccessibilityUtils.applyDividerStyle(acceptButtonTopDivider)
                        AccessibilityUtils.applyDividerStyle(preferenceListTitleTopDivider)
                    }

                    // The line break under the vendor link goes whenever the vendor link is not
                    // visible.
                    if (showVendorsList.visibility != View.VISIBLE) {
                        vendorListLinkLineBreak.visibility = View.GONE
                    }
                    if (vendorSdkListSectionTitle.visibility == View.GONE) {
                        vendorSdkListSectionLineBreak.visibility = View.GONE
                    }
                    // With the SDK link gone, the link line break goes too. If the vendor link is
                    // also not visible, the section title, its line break and the divider above
                    // the purpose title are hidden, so the whole vendor and SDK section
                    // disappears.
                    if (showSdkList.visibility == View.GONE) {
                        vendorListLinkLineBreak.visibility = View.GONE
                        if (showVendorsList.visibility != View.VISIBLE) {
                            vendorSdkListSectionTitle.visibility = View.GONE
                            vendorSdkListSectionLineBreak.visibility = View.GONE
                            preferenceListTitleTopDivider.visibility = View.GONE
                        }
                    }
                    // A separate preference read: with no stored groups the SDK link is hidden.
                    // This runs after the checks above, so those checks still saw the SDK link's
                    // styled visibility.
                    if (getPurposeConsentFromPref(requireContext(), false).length() == 0) {
                        showSdkList.visibility = TextView.GONE
                    }
                    // The powered-by logo is set from the fragment configuration and the merged
                    // property.
                    otPoweredByLogo.let { logo -> OTUtils.applyPoweredByLogo(logo, this.configuration, uiProperty) }

                    // Data subject id and timestamp section
                    applyDataSectionVisibility(it)
                }
            }
        }
    }

    /**
     * showDsId is compared with "true" ignoring case, so "TRUE" shows the DS ID block. Any other
     * value hides the title, id, description, copy icon and divider. The timestamp title and value
     * are styled either way, and their own properties decide whether they show.
     */
    fun applyDataSectionVisibility(pcUiProperty: PreferenceCenterProperty) {

        if (pcUiProperty.showDsId.equals("true", true)) {
            applyDataTextStyle(pcUiProperty, dsIdTitle)
            applyDataTextStyle(pcUiProperty, dsIdDescription)
            applyDataTextStyle(pcUiProperty, dsId)
        } else {
            dsIdTitle.visibility = View.GONE
            dsId.visibility = View.GONE
            dsIdDescription.visibility = View.GONE
            copyDsID.visibility = View.GONE
            dsIdDivider.visibility = View.GONE
        }

        applyDataTextStyle(pcUiProperty, timeStampTitle)
        applyDataTextStyle(pcUiProperty, timeStamp)

    }

    /**
     * Picks the text property by which bound view was passed; when compares by equals, which for
     * views is identity. Any other view gets no text styling. The copy icon's description is set
     * on every call, whatever the view.
     */
    fun applyDataTextStyle(pcDataConfig: PreferenceCenterProperty, v: TextView) {
        when (v) {
            dsIdTitle -> {
                applyTextProperty(v, pcDataConfig.dsIdTitleTextProperty)
            }
            dsIdDescription -> {
                applyTextProperty(v, pcDataConfig.dsIdDescriptionTextProperty)
            }
            dsId -> {
                applyTextProperty(v, pcDataConfig.dsIdTextProperty)
                // Set after styling so it replaces any configured text; with no SDK the text is
                // set to null.
                v.text = sdk?.currentActiveProfile //Setting profile name.
            }
            timeStampTitle -> {
                applyTextProperty(v, pcDataConfig.timeStampTitleTextProperty)
            }
            timeStamp -> {
                applyTextProperty(v, pcDataConfig.timeStampTextProperty)
            }
        }
        copyDsID.contentDescription = pcDataConfig.copyDsIdProperty.contentDescription()
    }

    /**
     * Visibility always follows the property. Text, color, alignment, size and font are applied
     * only when it is 0, which is View.VISIBLE, so a hidden view keeps its old text. Text and font
     * also need uiUtils to be set, and the size falls back to 12 when the value is null.
     */
    fun applyTextProperty(v: TextView, textProperty: ColorValuePair) {
        v.visibility = textProperty.visibility
        if (textProperty.visibility == 0) {
            if (uiUtils != null) {
                AccessibilityUtils.applyText(requireContext(), v, textProperty.text as String?)
            }
            // A non-empty color must be a string Color.parseColor accepts; empty or missing keeps
            // the current color.
            val text = textProperty.textColor as String?
            if (!text.isNullOrEmpty()) {
                v.setTextColor(Color.parseColor(textProperty.textColor as String))
            }
            AccessibilityUtils.applyTextAlignment(v, textProperty.textAlignment as String?)
            // fontProperty is cast to FontProperty, so another runtime type throws
            // ClassCastException.
            val fontProperty = textProperty.fontProperty as FontProperty
            if (OTUtils.isEmptyValue(fontProperty.textSize).not()) v.textSize = fontProperty.textSize?.toFloat() ?: 12f
            if (uiUtils != null) {
                AccessibilityUtils.applyTextFont(v, textProperty.fontProperty as FontProperty, configuration)
            }
        }
    }

    /**
     * A member extension, so it can use the fragment's uiUtils and requireContext while `this` is
     * the button property. The configuration passed for fonts is the fragment's own, named through
     * the fragment label.
     */
    fun ButtonProperty.applyButtonProperty(b: Button) {
        b.text = this.text()
        b.visibility = visibility()
        val buttonTextColor = textColor()
        if (!buttonTextColor.isNullOrEmpty()) {
            b.setTextColor(Color.parseColor(textColor()))
        }
        // The fallback size for buttons is 16, against 12 for text views.
        if (OTUtils.isEmptyValue(fontProperty.textSize).not()) b.textSize = fontProperty.textSize?.toFloat() ?: 16f
        if (uiUtils != null) {
            AccessibilityUtils.applyButtonFont(b, fontProperty, this@PreferenceCenterFragment.configuration)
        }
        // Style is applied in every case, with the property's background and border colors, even
        // while uiUtils is null.
        AccessibilityUtils.applyButtonStyle(
            requireContext(),
            b,
            this,
            this.backgroundColor,
            this.borderColor
        )
    }

    /**
     * Cases match the view ids bound in onCreateView. Consent buttons save with a label, send a UI
     * event while uiUtils is set, track the same label, and dismiss with code 1 last, so the
     * listener hears of the dismissal after the save.
     */
    override fun onClick(v: View) {
        when (v.id) {
            2131362047 -> { // allow all
                // With no SDK nothing is saved, but the event, tracking and dismissal still
                // happen.
                sdk?.saveConsent("Preference Center - Allow All")
                if (uiUtils != null) {
                    AccessibilityUtils.sendEvent(UiEvent(8, 1), eventHandler)
                }
                trackEvent("Preference Center - Allow All")
                dismissWith(1, false)
            }
            2131362051 -> { // confirm choices
                sdk?.saveConsent("Preference Center - Confirm")
                if (uiUtils != null) {
                    AccessibilityUtils.sendEvent(UiEvent(10, 1), eventHandler)
                }
                trackEvent("Preference Center - Confirm")
                dismissWith(1, false)
            }
            // All three close controls drop pending consent changes and dismiss with code 2 as a
            // close event; the close is tracked only when no listener is set.
            2131362149, 2131362151, 2131362150 -> { // close icon, close text, close button
                sdk?.resetUpdatedConsent()
                if (uiUtils != null) {
                    AccessibilityUtils.sendEvent(UiEvent(6, 1), eventHandler)
                }
                dismissWith(2, true)
            }
            2131362055 -> { // reject all
                sdk?.saveConsent("Preference Center - Reject All")
                if (uiUtils != null) {
                    AccessibilityUtils.sendEvent(UiEvent(9, 1), eventHandler)
                }
                trackEvent("Preference Center - Reject All")
                dismissWith(1, false)
            }
            2131363367 -> { // vendor list link
                // Skips when the vendor list is already added or the fragment has no activity,
                // which would make requireActivity throw.
                if (vendorListFragment?.isAdded == true || activity == null) {
                    OTLogger.log(6, "OTCMPPC", "Show Vendors: Fragment already added or getActivity() returned null")
                    return
                }
                val b = Bundle()
                b.putBoolean("IS_FILTERED_VENDOR_LIST", false)
                vendorListFragment?.arguments = b
                vendorListFragment?.listener = this
                vendorListFragment?.let {
                    val fragmentManager = requireActivity().supportFragmentManager
                    val ft = fragmentManager.beginTransaction()
                    // The fragment is removed in the same transaction that DialogFragment.show
                    // then adds it to and commits, so the same instance can be shown again.
                    ft.remove(it)
                    it.show(ft, "OT_VENDOR_LIST")
                }

                if (uiUtils != null) {
                    AccessibilityUtils.sendEvent(UiEvent(12, 1), eventHandler)
                }
            }
            // Opens the policy URL only when the property, its link and a string URL are all
            // present; otherwise the tap does nothing.
            2131362188 -> { // cookie policy link
                uiProperty?.let { pcProperty ->
                    pcProperty.policyLinkProperty?.let { link ->
                        (link.url as String?)?.let { url ->
                            OTUtils.openUrl(requireContext(), url)
                        }
                    }
                }
            }
            // Copies the displayed DS ID text, which rendering set to the active profile name,
            // then shows copiedToastText, which may be null.
            2131363159 -> { // copy data subject id
                val context = requireContext()
                val text = dsId.text.toString()
                val copyText: String? = uiProperty?.copiedToastText
                val clipboard: ClipboardManager =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                val dataSubClip = ClipData.newPlainText("copiedText", text)
                clipboard.setPrimaryClip(dataSubClip)
                Toast.makeText(context, copyText, Toast.LENGTH_SHORT).show()
            }
            // Skips when the SDK list is already added or no activity exists. Otherwise it passes
            // the group ids from the stored groups, read with useMultiProfileKey true, together
            // with the opt-out flag and the always-active text and color. Each value is null when
            // no property was loaded.
            2131363366 -> { // SDK list link
                if (sdkListFragment?.isAdded == true || activity == null) {
                    OTLogger.log(6, "OTCMPPC", "renderSDKListFragment: Fragment already added or getActivity() returned null")
                } else {
                    val b = Bundle()
                    fragmentContext?.run {
                        val groupsJson: JSONArray = getPurposeConsentFromPref(this, true)
                        OTUtils.extractGroupIds(groupsJson).isEmpty()
                        // The id list travels as its toString form, so the receiving fragment has
                        // to parse that string.
                        b.putString(
                            "OT_GROUP_ID_LIST",
                            OTUtils.extractGroupIds(groupsJson).toString()
                        )
                    }
                    b.putString("sdkLevelOptOutShow", uiProperty?.sdkLevelOptOutShow)
                    val alwaysActiveTextProperty = uiProperty?.alwaysActiveTextProperty
                    b.putString(
                        "ALWAYS_ACTIVE_TEXT",
                        alwaysActiveTextProperty?.text as String?
                    )
                    b.putString(
                        "ALWAYS_ACTIVE_TEXT_COLOR",
                        alwaysActiveTextProperty?.textColor as String?
                    )
                    sdkListFragment?.let {
                        it.arguments = b
                        val fragmentManager = requireActivity().supportFragmentManager
                        val ft = fragmentManager.beginTransaction()
                        ft.remove(it)
                        it.show(ft, "OT_SDK_LIST")
                    }
                }
            }
        }
    }

    /**
     * Lays the sheet out again after rotation and similar changes, which reads bottomSheetDialog,
     * so the sheet must have been shown by then.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (uiUtils != null) {
            AccessibilityUtils.updateDialogLayout(activity, bottomSheetDialog)
        }
    }

    /**
     * Keeps the instance across configuration changes, so sdk and the child fragments survive
     * rotation. It builds an SDK only when OT_PC may render and none was injected, and registers
     * the fragment under OT_PC either way.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        if (JsonUtils.canRender(getContext(), "OT_PC")) {
            requireContext().applicationContext?.let { context ->
                if (this.sdk == null)
                    this.sdk = OTPublishersHeadlessSDK(context)
            }
        }
        JsonUtils.registerFragment(
            this,
            activity,
            "OT_PC"
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast in the show listener relies on the bottom sheet base class creating a
        // BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener {
            bottomSheetDialog = dialog as BottomSheetDialog
        }
        return dialog
    }

    /**
     * Binds every view field and sends every click to onClick. If inflation returns null, the
     * fields stay unset and null is returned, and Android then skips onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, b: Bundle?): View? {
        fragmentContext = context
        if (fragmentContext != null) {
            uiUtils = AccessibilityUtils()
            val view = AccessibilityUtils.inflateView(requireContext(), inflater, container, 2131558493)
            if (view != null) {
                recyclerView = view.findViewById(2131362900)
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = LinearLayoutManager(activity)
                recyclerView.isNestedScrollingEnabled = false
                preferenceCenter = view.findViewById(2131362888)
                footerLayout = view.findViewById<LinearLayout>(2131362378)
                topButtonLyt = view.findViewById<LinearLayout>(2131361957)
                mainText = view.findViewById(2131362559)
                preferenceCenterPreferencesText = view.findViewById(2131362899)
                btnConfirmChoices = view.findViewById(2131362051)
                mainInfoText = view.findViewById(2131362555)
                closePrefCenter = view.findViewById(2131362149)
                closeTextView = view.findViewById(2131362151)
                closeTextButtonView = view.findViewById(2131362150)
                vendorSdkListSectionTitle = view.findViewById(2131362811)
                showSdkList = view.findViewById(2131363366)
                vendorSdkListSectionLineBreak = view.findViewById(2131362809)
                vendorListLinkLineBreak = view.findViewById(2131362808)
                showVendorsList = view.findViewById(2131363367)
                btnRejectAll = view.findViewById(2131362055)
                btnAllowAll = view.findViewById(2131362047)
                cookiePolicyLink = view.findViewById(2131362188)
                pcLogo = view.findViewById(2131362889)
                copyDsID = view.findViewById(2131363159)
                vendorListTopDivider = view.findViewById(2131362810)
                dsIdDivider = view.findViewById(2131362260)
                acceptButtonTopDivider = view.findViewById(2131362797)
                preferenceListTitleTopDivider = view.findViewById(2131362804)
                preferenceListTopDivider = view.findViewById(2131362805)
                navDivider = view.findViewById(2131362890)
                dsIdTitle = view.findViewById(2131362263)
                dsId = view.findViewById(2131362261)
                timeStamp = view.findViewById(2131363174)
                timeStampTitle = view.findViewById(2131363175)
                dsIdDescription = view.findViewById(2131362262)
                otPoweredByLogo = view.findViewById(2131363377)
                progressBar = view.findViewById(2131362912)

                if (uiUtils != null) {
                    AccessibilityUtils.applyFooterStyle(footerLayout, requireContext())
                }

                // All these controls share onClick, which tells them apart by view id.
                btnAllowAll.setOnClickListener(this)
                closePrefCenter.setOnClickListener(this)
                closeTextView.setOnClickListener(this)
                closeTextButtonView.setOnClickListener(this)
                btnConfirmChoices.setOnClickListener(this)
                btnRejectAll.setOnClickListener(this)
                cookiePolicyLink.setOnClickListener(this)
                showVendorsList.setOnClickListener(this)
                showSdkList.setOnClickListener(this)
                copyDsID.setOnClickListener(this)
            }
            return view
        }
        return this.view
    }

    override fun onDestroy() {
        super.onDestroy()
        // The event handler is released with the fragment, and later sendEvent calls get null.
        eventHandler = null
    }

    /**
     * Preferences are read with useMultiProfileKey true. When e_2.C(ctx) is true, the loading
     * panel shows and rendering waits for the loader's callback, observed with the view lifecycle
     * owner; otherwise rendering runs at once.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.fragmentContext?.let { ctx ->
            val sharedPref = resolveCmpPreferences(ctx, true)
            if (e_2.C(ctx)) {
                // Renders the preference center once the data is available
                val onDataLoaded = { renderPreferenceCenter(sharedPref, view) }
                progressBar.visibility = LinearLayout.VISIBLE
                preferenceCenter.visibility = RelativeLayout.GONE
                val dataLoader = CmpDataLoader(ctx, 11)
                val environment = e_2.b
                val headlessSdk = sdk
                dataLoader.observeData(
                    ctx,
                    viewLifecycleOwner
                ) { dataLoader.loadData(environment, headlessSdk, onDataLoaded) }
            } else {
                progressBar.visibility = LinearLayout.GONE
                preferenceCenter.visibility = RelativeLayout.VISIBLE
                renderPreferenceCenter(sharedPref, view)
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The event name travels as the interaction type. It is sent only while uiUtils is set, and
     * after onDestroy the handler passed along is null.
     */
    fun trackEvent(eventName: String) {
        val pcTvEvent = UiEvent(17, 1)
        pcTvEvent.interactionType = eventName
        if (uiUtils != null) {
            AccessibilityUtils.sendEvent(pcTvEvent, eventHandler)
        }
    }

    // Reads the multi-profile flag from the default user preferences of the current flow.
    private fun isMultiProfileEnabled(context: Context, useMultiProfileKey: Boolean): Boolean {
        // The default-user file depends on e_2.a_3. With useMultiProfileKey the result comes from
        // a_2.v given the OT_ENABLE_MULTI_PROFILE key and false; otherwise it comes from d_2.l.
        val defaultUserPrefs = if (e_2.a_3) {
            DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
        } else {
            DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")
        }
        return if (useMultiProfileKey) {
            a_2.v(defaultUserPrefs.preferences(), "OT_ENABLE_MULTI_PROFILE", false)
        } else {
            d_2.l(defaultUserPrefs.preferences())
        }
    }

    // Returns the CMP preferences, switched to the active profile's preferences when multi-profile is enabled.
    private fun resolveCmpPreferences(context: Context, useMultiProfileKey: Boolean): SharedPreferences {
        var sharedPreferences = context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
            Context.MODE_PRIVATE
        )
        var cmpProfilePreferences: SharedPreferences? = null
        var ottProfilePreferences: SharedPreferences? = null
        var hasProfile = true
        if (e_2.a_3 && isMultiProfileEnabled(context, useMultiProfileKey)) {
            val profileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log(3, "OTCMP", "activeprofileId = $profileId")
            cmpProfilePreferences = ProfilePreferences(context, sharedPreferences, profileId, 0)
        } else if (isMultiProfileEnabled(context, useMultiProfileKey)) {
            val profileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            ottProfilePreferences = ProfilePreferences(context, sharedPreferences, profileId, 1)
        } else {
            hasProfile = false
        }
        // hasProfile stays true only when one of the first two branches ran, and this pair tests
        // e_2.a_3 the same way, so each assertion meets the object created above.
        if (e_2.a_3 && hasProfile) {
            sharedPreferences = cmpProfilePreferences!!
        } else if (hasProfile) {
            sharedPreferences = ottProfilePreferences!!
        }
        return sharedPreferences
    }

    // Reads the stored preference center groups.
    private fun getPurposeConsentFromPref(context: Context, useMultiProfileKey: Boolean): JSONArray {
        val sharedPreferences = resolveCmpPreferences(context, useMultiProfileKey)
        val consentStatus = e_2.g(sharedPreferences, sharedPreferences)
        val liStatus = sharedPreferences.getString("OT_CMP_LI_STATUS_MAP", null)
        // parsed results are unused
        if (!consentStatus.isNullOrEmpty()) {
            JSONObject(consentStatus)
        }
        if (!liStatus.isNullOrEmpty()) {
            JSONObject(liStatus)
        }
        var groups = JSONArray()
        val groupsStr = sharedPreferences.getString("OT_CMP_PC_GROUPS", "")
        if (!groupsStr.isNullOrEmpty()) {
            groups = JSONArray(groupsStr)
        }
        return groups
    }

    // Reads the offline data flag for the CMP or the OTT flow.
    private fun isOfflineDataEnabled(context: Context): Boolean {
        if (e_2.a_3) {
            return e_2.A(context)
        }
        val sharedPreferences = context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER",
            Context.MODE_PRIVATE
        )
        OTLogger.log(6, "OTCMP", "OTT_DEFAULT_USER called with cmp flow, check the flow")
        var cmpProfilePreferences: SharedPreferences? = null
        var ottProfilePreferences: SharedPreferences? = null
        var hasProfile = true
        if (e_2.a_3 && isMultiProfileEnabled(context, false)) {
            val profileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log(3, "OTCMP", "activeprofileId = $profileId")
            cmpProfilePreferences = ProfilePreferences(context, sharedPreferences, profileId, 0)
        } else if (isMultiProfileEnabled(context, false)) {
            val profileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            ottProfilePreferences = ProfilePreferences(context, sharedPreferences, profileId, 1)
        } else {
            hasProfile = false
        }

        // Opens the active profile's preferences without changing them
        val cmpDefaultPreferences = context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
            Context.MODE_PRIVATE
        )
        run openProfile@{
            if (e_2.a_3 && isMultiProfileEnabled(context, false)) {
                val profileId = cmpDefaultPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                val prefix = f_2.d(
                    3,
                    "activeprofileId = ",
                    profileId,
                    "OTCMP",
                    "com.lansano.otpublishers.headless.preference.OT_CMP_USER."
                )
                val resolver = ProfileNameResolver(context)
                val profileName = resolver.profileNameFor(profileId)
                val profilePreferences = ColorUtils.openProfilePreferences(
                    prefix,
                    profileName ?: resolver.defaultProfileName(),
                    context
                )
                cmpDefaultPreferences.edit()
                profilePreferences.edit()
                return@openProfile
            }
            if (isMultiProfileEnabled(context, false)) {
                val profileId = cmpDefaultPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                val prefix = StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_")
                val resolver = ProfileNameResolver(context)
                val profileName = resolver.profileNameFor(profileId)
                val profilePreferences = ColorUtils.openProfilePreferences(
                    prefix,
                    profileName ?: resolver.defaultProfileName(),
                    context
                )
                cmpDefaultPreferences.edit()
                profilePreferences.edit()
            }
        }

        // Picks the profile preferences when multi-profile is on and the OTT default file
        // otherwise.
        val preferences = if (e_2.a_3 && hasProfile) {
            cmpProfilePreferences!!
        } else if (hasProfile) {
            ottProfilePreferences!!
        } else {
            sharedPreferences
        }
        return preferences.getBoolean("OTT_LOAD_OFFLINE_DATA", false)
    }
}
