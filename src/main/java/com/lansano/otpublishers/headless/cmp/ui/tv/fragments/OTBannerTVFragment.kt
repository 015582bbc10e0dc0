/*
 * Builds the TV consent banner screen and manages its D-pad and screen-reader focus. onCreate
 * keeps the instance across configuration changes, then onCreateView inflates the layout, replaces
 * the default BannerProperty with parsed data, and styles the text, the buttons, the close
 * control, the logo and an optional QR code from it. onCreateView also fills focusableViews and
 * links focus ids, and onViewCreated then reads that list to lock down-key focus and to pick the
 * first visible detail text. At run time, onKey sends left-key presses on buttons to
 * eventListener, and onFocusChange records lastFocusedButton and restyles the focused control
 * through ButtonStyleUtils. The companion helpers set focus ids on banner buttons that a caller
 * passes in.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.bumptech.glide.e_2
import com.bumptech.glide.f_2
import com.google.android.gms.internal.play_billing.a_2
import com.lansano.otpublishers.headless.Internal.Helper.JsonUtils
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferences
import com.lansano.otpublishers.headless.Internal.profile.ProfileNameResolver
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.DataModel.OTCustomConfigurator
import com.lansano.otpublishers.headless.Public.DataModel.OTProxyType
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.TVUI.fragments.TvAccessibilityDelegate
import com.lansano.otpublishers.headless.UI.UIProperty.BannerProperty
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.CloseButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.FontProperty
import com.lansano.otpublishers.headless.cmp.UiDataParser
import com.lansano.otpublishers.headless.qrcode.OTQRCodeUtils
import accessibility.AccessibilityUtils
import helpers.ButtonStyleUtils
import prefs.DefaultUserPrefs
import textproperty.ColorValuePair
import androidx.appcompat.view.ContextThemeWrapper
import prefutils.ColorUtils
import views.ViewUtils
import java.net.MalformedURLException
import java.net.URL

/**
 * Fragment for displaying the TV banner.
 */
class OTBannerTVFragment : Fragment(), View.OnKeyListener, View.OnFocusChangeListener {
    /**
     * These lateinit view references are assigned in onCreateView, so reading any of them earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var bannerBGLayout: RelativeLayout
    lateinit var buttonLayoutBottom: LinearLayout
    lateinit var linearLayoutButtonRight: LinearLayout
    lateinit var closeLayout: LinearLayout
    lateinit var iabTitle: TextView
    lateinit var iabDesc: TextView
    lateinit var bannerClose: ImageButton
    lateinit var bannerLogo: ImageView
    lateinit var bannerDescriptionTextAfterTitle: TextView
    lateinit var bannerDescriptionTextAfterDesc: TextView
    lateinit var bannerDescriptionTextAfterDPD: TextView
    lateinit var closeIconText: TextView
    lateinit var btnVendorListLinkTV: Button
    lateinit var btnCloseText: Button
    lateinit var qrCode: ImageView
    lateinit var qrCodeLyt: LinearLayout
    lateinit var qrCodeText: TextView
    lateinit var nestedScrollView: NestedScrollView
    lateinit var downButtonRedirectorView: View
    lateinit var rightFocusRedirectorView: View
    lateinit var movingFocusFromButtonView: View
    /**
     * Assigned only by the forward scan in onViewCreated, not by onCreateView.
     */
    lateinit var firstFocusedDetailViewItem: TextView
    lateinit var progressBar: LinearLayout

    /**
     * Cached host activity, set in onCreate and again at the start of onCreateView; several calls
     * below dereference it with !! and so need the fragment to be attached.
     */
    private var activity: FragmentActivity? = null
    /**
     * Receives the left-key actions from onKey; when it is null every call is skipped through the
     * safe call, and the key is then only handled by the system.
     */
    var eventListener: TvConsentFragment2? = null
    /**
     * Comes from the "OT_TV_FOCUSED_BTN" argument and stays 0 without it; 0 sends initial focus
     * through focusCloseButton, and any other value goes to focusSavedButton, which acts only on 1
     * and 2.
     */
    var focusedButtonOption = 0
    /**
     * Written only by focusCloseButton: true when it moved focus to the close icon or close text,
     * false when neither could take focus.
     */
    var closeButtonFocused = false
    var otConfiguration: OTConfiguration? = null
    var focusEnabled = true
    /**
     * Set in onCreateView when buttonLayoutPosition is "bottom"; it changes where right-key and
     * down-key focus go from the detail views.
     */
    var isBottomButtonLayout = false
    /**
     * Updated on focus gain in onFocusChange, with 1 to 4 for accept, reject, manage preferences
     * and vendor list link, the same numbering that requestFocusOnButton accepts.
     */
    var lastFocusedButton = 0

    /**
     * Detail-pane views in the order onCreateView adds them: the scroll view first, then the
     * description and IAB texts. onViewCreated scans it from the end for the down-focus lock and
     * from the start for the first TextView, so changing the add order changes which views are
     * chosen.
     */
    val focusableViews = ArrayList<View?>()
    var accessibilityHelper: AccessibilityUtils? = null
    /**
     * Set to true only in focusSavedButton, just before focus moves to the manage-preferences
     * button.
     */
    var pendingFocusRequest = false
    /**
     * Starts as a default BannerProperty and is replaced in onCreateView by the parsed banner
     * data, which every styling step reads.
     */
    var uiProperty: BannerProperty? = BannerProperty()

    lateinit var tvBannerTitle: TextView
    lateinit var tvBannerDesc: TextView
    lateinit var btnAcceptTV: Button
    lateinit var btnRejectTV: Button
    lateinit var btnManagePrefTV: Button

    /**
     * Hide the progress bar display
     */
    fun hideProgressBar() {
        // progressBar is lateinit, so a call made before onCreateView throws; the exception is
        // passed to a_2.r here instead of reaching the caller.
        try {
            progressBar.visibility = View.GONE
        } catch (e: Exception) {
            a_2.r("Error hiding progress bar: ", e, 6, "OTBannerTVFragment")
        }
    }

    /** Handle left D-pad presses on the banner buttons.*/
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Handle left DPAD on banner buttons
        if (v.id == R.id.btn_accept_TV && ButtonStyleUtils.getKeyAction(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Each branch needs both the matching view id and a key event that
            // ButtonStyleUtils.getKeyAction maps to DPAD_LEFT, and it passes a numeric code to the
            // listener as it stands. Every branch except the vendor-list one falls through to
            // return false, so the system still handles the key after the listener call.
            eventListener?.handleButtonClick(11)
        }

        if (v.id == R.id.btn_reject_TV && ButtonStyleUtils.getKeyAction(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            eventListener?.handleButtonClick(12)
        }

        if (v.id == R.id.btn_mp_TV && ButtonStyleUtils.getKeyAction(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            // The manage-preferences button does not use handleButtonClick; it goes through the
            // listener's connectivity check with true.
            eventListener?.checkConnectivityAndShowVendorList(true)
        }

        if (v.id == R.id.tv_close_banner && ButtonStyleUtils.getKeyAction(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            eventListener?.handleButtonClick(13)
        }

        if (v.id == R.id.tv_close_banner_text && ButtonStyleUtils.getKeyAction(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            eventListener?.handleButtonClick(16)
        }

        if (v.id == R.id.btn_VL_link_TV && ButtonStyleUtils.getKeyAction(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Only this branch consumes the key by returning true. Views such as qrCode,
            // qrCodeText, nestedScrollView and closeLayout also have this listener but match no
            // branch, so their keys return false.
            eventListener?.handleButtonClick(15)
            return true
        }
        return false
    }

    /**
     * Check if the close button is visible (either icon or text).
     */
    val isCloseButtonVisible: Boolean
        get() = btnCloseText.visibility == View.VISIBLE || bannerClose.visibility == View.VISIBLE

    /**
     * Check if the QR code is visible.
     */
    val isQrCodeVisible: Boolean
        get() = qrCodeLyt.visibility == View.VISIBLE

    /**
     * Determine which button to focus based on the provided index.
     */
    fun requestFocusOnButton(buttonIndex: Int) {
        // Index 0 does not focus the close control directly: focusCloseButton prefers any visible
        // action button first. Values outside 0 to 4 do nothing.
        when (buttonIndex) {
            1 -> btnAcceptTV.requestFocus()
            2 -> btnRejectTV.requestFocus()
            3 -> btnManagePrefTV.requestFocus()
            4 -> btnVendorListLinkTV.requestFocus()
            0 -> uiProperty?.closeButtonProperty?.let { focusCloseButton(it) }
            else -> {}
        }
    }

    /**
     * Create and initialize the view for the fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Use the themed TV context when running in TV mode
        activity = getActivity()
        // Throws NullPointerException if the fragment is not attached when the view is created.
        val context = activity!!
        // On a TV device the inflater is cloned with a ContextThemeWrapper so that the layout
        // resolves its attributes against OTDefaultTVStyle; elsewhere the host theme is used.
        val view = if (OTUtils.isTvDevice(context))
            inflater.cloneInContext(ContextThemeWrapper(context, R.style.OTDefaultTVStyle))
                .inflate(R.layout.fragment_ot_tv_banner, container, false)
        else
            inflater.inflate(R.layout.fragment_ot_tv_banner, container, false)

        // The arguments 22, activity and 0 are passed as they stand. This must run before any
        // styling below, because those steps read uiProperty.
        uiProperty = UiDataParser(22, activity!!, 0).parseBannerUiData(false)

        // Each add to focusableViews sets a list position used in onViewCreated; the scroll view
        // at index 0 is not a TextView, so the forward scan there never picks it.
        nestedScrollView = view.findViewById(R.id.banner_detail_pane_tv)
        focusableViews.add(nestedScrollView)
        bannerDescriptionTextAfterTitle = view.findViewById(R.id.banner_ad_after_title_tv)
        focusableViews.add(bannerDescriptionTextAfterTitle)
        tvBannerDesc = view.findViewById(R.id.banner_desc_tv)
        focusableViews.add(tvBannerDesc)
        bannerDescriptionTextAfterDesc = view.findViewById(R.id.banner_ad_after_desc_tv)
        focusableViews.add(bannerDescriptionTextAfterDesc)
        iabTitle = view.findViewById(R.id.banner_iab_title_tv)
        focusableViews.add(iabTitle)
        iabDesc = view.findViewById(R.id.banner_iab_desc_tv)
        focusableViews.add(iabDesc)
        bannerDescriptionTextAfterDPD = view.findViewById(R.id.banner_ad_after_dpd_tv)
        focusableViews.add(bannerDescriptionTextAfterDPD)

        btnAcceptTV = view.findViewById(R.id.btn_accept_TV)
        btnRejectTV = view.findViewById(R.id.btn_reject_TV)
        btnManagePrefTV = view.findViewById(R.id.btn_mp_TV)
        tvBannerTitle = view.findViewById(R.id.banner_title_tv)
        bannerBGLayout = view.findViewById(R.id.ot_banner_main)
        bannerClose = view.findViewById(R.id.tv_close_banner)
        bannerLogo = view.findViewById(R.id.ot_tv_banner_logo)
        btnVendorListLinkTV = view.findViewById(R.id.btn_VL_link_TV)
        btnCloseText = view.findViewById(R.id.tv_close_banner_text)
        buttonLayoutBottom = view.findViewById(R.id.button_layout_bottom)
        linearLayoutButtonRight = view.findViewById(R.id.button_layout)
        qrCodeLyt = view.findViewById(R.id.tv_qr_code_banner)
        qrCode = view.findViewById(R.id.qrcode_img_tv_banner)
        qrCodeText = view.findViewById(R.id.tv_qr_code_text_banner)
        closeLayout = view.findViewById(R.id.tv_close_frame)
        closeIconText = view.findViewById(R.id.ot_tv_close_icon_text)
        downButtonRedirectorView = view.findViewById(R.id.banner_detail_down_focus_redirector)
        rightFocusRedirectorView = view.findViewById(R.id.banner_accessibility_focus_bridge_right)
        movingFocusFromButtonView = view.findViewById(R.id.banner_accessibility_out_of_button)
        progressBar = view.findViewById(R.id.ot_progress_banner)

        // The key listener is attached to more views than onKey checks; for the others onKey
        // returns false, so their keys go on to normal handling.
        btnAcceptTV.setOnKeyListener(this)
        btnRejectTV.setOnKeyListener(this)
        btnManagePrefTV.setOnKeyListener(this)
        bannerClose.setOnKeyListener(this)
        btnVendorListLinkTV.setOnKeyListener(this)
        btnCloseText.setOnKeyListener(this)
        qrCode.setOnKeyListener(this)
        qrCodeText.setOnKeyListener(this)
        nestedScrollView.setOnKeyListener(this)
        closeLayout.setOnKeyListener(this)
        closeLayout.setOnFocusChangeListener(this)
        btnAcceptTV.setOnFocusChangeListener(this)
        btnRejectTV.setOnFocusChangeListener(this)
        btnManagePrefTV.setOnFocusChangeListener(this)
        btnVendorListLinkTV.setOnFocusChangeListener(this)
        btnCloseText.setOnFocusChangeListener(this)
        bannerClose.setOnFocusChangeListener(this)

        // These three views are focus targets named by nextFocus ids: the down redirector in
        // onViewCreated, the right bridge in the loop below, and the out-of-button view in the
        // companion helpers. Each gets its own TvBannerFocusListener, with the second argument
        // passed as it stands.
        downButtonRedirectorView.onFocusChangeListener = TvBannerFocusListener(this, 0)
        rightFocusRedirectorView.onFocusChangeListener = TvBannerFocusListener(this, 1)
        movingFocusFromButtonView.onFocusChangeListener = TvBannerFocusListener(this, 2)

        // requireArguments throws when there are no arguments, so the null check comes first; when
        // the key is missing focusedButtonOption keeps 0.
        if (arguments != null && requireArguments().containsKey("OT_TV_FOCUSED_BTN")) {
            focusedButtonOption = requireArguments().getInt("OT_TV_FOCUSED_BTN")
        }

        accessibilityHelper = AccessibilityUtils()

        // Ui Property Data settings
        if (uiProperty?.buttonLayoutPosition.equals("bottom", ignoreCase = true)) {
            isBottomButtonLayout = true
            buttonLayoutBottom.visibility = View.VISIBLE
            // The first three buttons share one LayoutParams object with weight 1 and a 12 pixel
            // right margin, so they split the row evenly. The last button has no margin so that
            // the row ends flush.
            val buttonParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            buttonParams.weight = 1f
            buttonParams.setMargins(0, 0, 12, 0)
            buttonParams.gravity = Gravity.CENTER_VERTICAL

            val lastButtonParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lastButtonParams.weight = 1f
            lastButtonParams.setMargins(0, 0, 0, 0)
            lastButtonParams.gravity = Gravity.CENTER_VERTICAL

            // The buttons must leave the right-side layout first, because addView throws
            // IllegalStateException for a child that already has a parent.
            linearLayoutButtonRight.removeView(btnAcceptTV)
            linearLayoutButtonRight.removeView(btnRejectTV)
            linearLayoutButtonRight.removeView(btnManagePrefTV)
            linearLayoutButtonRight.removeView(btnVendorListLinkTV)

            buttonLayoutBottom.addView(btnAcceptTV, buttonParams)
            buttonLayoutBottom.addView(btnRejectTV, buttonParams)
            buttonLayoutBottom.addView(btnManagePrefTV, buttonParams)
            buttonLayoutBottom.addView(btnVendorListLinkTV, lastButtonParams)
        } else {
            buttonLayoutBottom.visibility = View.GONE
            linearLayoutButtonRight.visibility = View.VISIBLE
        }

        // A null property leaves the view as inflated; an empty or null text hides it.
        setTextProperty(tvBannerTitle, uiProperty?.titleProperty)
        setTextProperty(tvBannerDesc, uiProperty?.descriptionProperty)
        setTextProperty(iabTitle, uiProperty?.iabTitleProperty)
        setTextProperty(iabDesc, uiProperty?.iabDescProperty)

        // The extra description shows only when the property exists, its text is non-empty, and
        // enabled parses as true (case-insensitive; null gives false). The position then picks the
        // view: "AfterTitle" or "AfterDPD" pick their views, and anything else, null included,
        // uses the after-description view.
        val position = uiProperty?.descriptionPosition
        val descriptionAfterTextProperty = uiProperty?.descriptionAfterProperty
        if (descriptionAfterTextProperty != null
            && !OTUtils.isEmptyString(descriptionAfterTextProperty.text as String?)
            && java.lang.Boolean.parseBoolean(descriptionAfterTextProperty.enabled as String?)) {
            val textView = when (position) {
                "AfterTitle" -> bannerDescriptionTextAfterTitle
                "AfterDPD" -> bannerDescriptionTextAfterDPD
                else -> bannerDescriptionTextAfterDesc
            }
            textView.visibility = View.VISIBLE
            textView.setTextColor(Color.parseColor(descriptionAfterTextProperty.textColor as String?))
            activity?.let { AccessibilityUtils.setAccessibleText(it, textView, descriptionAfterTextProperty.text as String?) }
        }

        uiProperty?.let { bannerProperty ->
            val fontProperty: FontProperty = bannerProperty.fontProperty
            // The logo block is skipped only when logoProxyEnabled equals "false" in any case; a
            // null or any other value goes ahead.
            if (!"false".equals(fontProperty.logoProxyEnabled, ignoreCase = true)) {
                // The label lets the no-connection case leave with return@logo without skipping
                // the background, button and QR setup below.
                run logo@{
                    // Offline data flag, read from the active profile's preferences when multi-profile is enabled
                    val prefsContext: Context? = activity
                    val loadOfflineData: Boolean
                    // When e_2.a_3 is true the flag comes from e_2.A; otherwise it is read below
                    // from the preferences that match the profile setup.
                    if (e_2.a_3) {
                        loadOfflineData = e_2.A(prefsContext)
                    } else {
                        val sharedPreferences = prefsContext!!.getSharedPreferences(
                            "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", 0
                        )
                        OTLogger.b(6, "OTCMP", "OTT_DEFAULT_USER called with cmp flow, check the flow")
                        val isCmpFlow = e_2.a_3
                        val profilePreferences: SharedPreferences?
                        val legacyProfilePreferences: SharedPreferences?
                        val isMultiProfile: Boolean
                        // Multi-profile mode is read as "OT_ENABLE_MULTI_PROFILE" (default false)
                        // from the DefaultUserPrefs file; when it is on, ProfilePreferences wraps
                        // the active profile id, which defaults to an empty string, with mode 0
                        // here and 1 in the branch below.
                        if (isCmpFlow && a_2.v(
                                (if (isCmpFlow) DefaultUserPrefs(prefsContext, 0, ".OT_CMP_DEFAULT_USER")
                                else DefaultUserPrefs(prefsContext, 0, "OTT_DEFAULT_USER")).getPreferences(),
                                "OT_ENABLE_MULTI_PROFILE", false
                            )
                        ) {
                            val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                            OTLogger.b(3, "OTCMP", "activeprofileId = $activeProfileId")
                            profilePreferences = ProfilePreferences(prefsContext, sharedPreferences, activeProfileId, 0)
                            legacyProfilePreferences = null
                            isMultiProfile = true
                        } else {
                            if (a_2.v(
                                    (if (e_2.a_3) DefaultUserPrefs(prefsContext, 0, ".OT_CMP_DEFAULT_USER")
                                    else DefaultUserPrefs(prefsContext, 0, "OTT_DEFAULT_USER")).getPreferences(),
                                    "OT_ENABLE_MULTI_PROFILE", false
                                )
                            ) {
                                val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                                legacyProfilePreferences = ProfilePreferences(prefsContext, sharedPreferences, activeProfileId, 1)
                                isMultiProfile = true
                            } else {
                                legacyProfilePreferences = null
                                isMultiProfile = false
                            }
                            profilePreferences = null
                        }

                        val cmpPreferences = prefsContext.getSharedPreferences(
                            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
                        )
                        val isCmpFlowForProfile = e_2.a_3
                        if (isCmpFlowForProfile && a_2.v(
                                (if (isCmpFlowForProfile) DefaultUserPrefs(prefsContext, 0, ".OT_CMP_DEFAULT_USER")
                                else DefaultUserPrefs(prefsContext, 0, "OTT_DEFAULT_USER")).getPreferences(),
                                "OT_ENABLE_MULTI_PROFILE", false
                            )
                        ) {
                            val activeProfileId = cmpPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                            val builder = f_2.d(
                                3, "activeprofileId = ", activeProfileId, "OTCMP",
                                "com.lansano.otpublishers.headless.preference.OT_CMP_USER."
                            )
                            val profileNameResolver = ProfileNameResolver(prefsContext)
                            val profileName = profileNameResolver.getProfileName(activeProfileId)
                            val profileSharedPreferences = prefsContext.getSharedPreferences(
                                builder.append(profileName ?: profileNameResolver.getDefaultProfileName()).toString(), 0
                            )
                            cmpPreferences.edit()
                            profileSharedPreferences.edit()
                        } else if (a_2.v(
                                (if (e_2.a_3) DefaultUserPrefs(prefsContext, 0, ".OT_CMP_DEFAULT_USER")
                                else DefaultUserPrefs(prefsContext, 0, "OTT_DEFAULT_USER")).getPreferences(),
                                "OT_ENABLE_MULTI_PROFILE", false
                            )
                        ) {
                            val activeProfileId = cmpPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                            val builder = StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_")
                            val profileNameResolver = ProfileNameResolver(prefsContext)
                            val profileName = profileNameResolver.getProfileName(activeProfileId)
                            val profileSharedPreferences = prefsContext.getSharedPreferences(
                                builder.append(profileName ?: profileNameResolver.getDefaultProfileName()).toString(), 0
                            )
                            cmpPreferences.edit()
                            profileSharedPreferences.edit()
                        }

                        // Example: with multi-profile off, isMultiProfile is false, so
                        // OTT_LOAD_OFFLINE_DATA is read from the default user file with false as
                        // the default. With it on, the profile preferences built above are used.
                        val offlinePreferences = if (e_2.a_3 && isMultiProfile) profilePreferences
                        else if (isMultiProfile) legacyProfilePreferences
                        else sharedPreferences
                        loadOfflineData = offlinePreferences!!.getBoolean("OTT_LOAD_OFFLINE_DATA", false)
                    }

                    if (loadOfflineData) {
                        // In offline mode only a pcLogo drawable from OTConfiguration is applied;
                        // without one the logo view keeps its layout image.
                        otConfiguration?.pcLogo?.let { bannerLogo.setImageDrawable(it) }
                    } else {
                        // Connectivity is checked only when ButtonStyleUtils.canCheckConnectivity
                        // allows it; otherwise the method goes straight to loading the URL.
                        if (ButtonStyleUtils.canCheckConnectivity(activity!!)) {
                            val cm1 = activity!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                            val activeNetwork1: NetworkInfo? = cm1.activeNetworkInfo
                            val isConnected = activeNetwork1 != null && activeNetwork1.isConnectedOrConnecting()
                            a_2.logBoolean("isConnected = ", 4, "NWUtils", isConnected)
                            if (!isConnected) {
                                otConfiguration?.pcLogo?.let { bannerLogo.setImageDrawable(it) }
                                return@logo
                            }
                        }
                        // The URL constructor throws MalformedURLException for a bad or
                        // unknown-protocol string; the proxy string is then null, and d_2.g still
                        // receives the drawable resource, the view, the proxy string and the
                        // original url.
                        val url = bannerProperty.fontProperty.logoUrl()
                        val proxyDomainURLString: String? = try {
                            OTCustomConfigurator.getProxyDomainURLString(OTProxyType.BannerLogo(URL(url)))
                        } catch (e: MalformedURLException) {
                            OTLogger.b(6, "TV_BANNER", "Error while fetching Banner Logo using proxy" + e.message)
                            null
                        }
                        d_2.g(R.drawable.ic_quantcast_logo, bannerLogo, proxyDomainURLString, url, "Banner")
                    }
                }
            }

            // The same background goes on both layouts so that the bottom button row matches the
            // banner; Color.parseColor throws IllegalArgumentException for an unknown color
            // string.
            val backgroundColor = bannerProperty.backgroundColor
            bannerBGLayout.setBackgroundColor(Color.parseColor(backgroundColor))
            buttonLayoutBottom.setBackgroundColor(Color.parseColor(backgroundColor))
            ButtonStyleUtils.applyButtonProperty(bannerProperty.acceptAllButtonProperty, btnAcceptTV)
            ButtonStyleUtils.applyButtonProperty(bannerProperty.rejectAllButtonProperty, btnRejectTV)
            ButtonStyleUtils.applyButtonProperty(bannerProperty.showPreferencesButtonProperty, btnManagePrefTV)
            // With no vendor-list property the link button keeps its inflated styling.
            bannerProperty.vendorListLinkProperty?.let {
                ButtonStyleUtils.applyButtonProperty(it, btnVendorListLinkTV)
            }

            val closeProperty = bannerProperty.closeButtonProperty
            // The close icon takes its unfocused style from the accept-all button property, and
            // this call also sets the color of the caption under the icon.
            applyCloseIconProperty(false, bannerProperty.acceptAllButtonProperty)
            // The close container shows when any one of the three conditions holds, isCloseHidden
            // included as it stands; otherwise it is GONE.
            if (closeProperty.closeTextProperty?.visibility == View.VISIBLE || closeProperty.isCloseHidden || closeProperty.closeIconProperty.visibility == View.VISIBLE) {
                closeLayout.visibility = View.VISIBLE
            } else {
                closeLayout.visibility = View.GONE
            }

            // The icon and its caption share the icon's visibility, and the icon's content
            // description is used as the caption text.
            closeIconText.text = closeProperty.closeIconProperty.contentDescription
            bannerClose.visibility = closeProperty.closeIconProperty.visibility
            closeIconText.visibility = closeProperty.closeIconProperty.visibility
            bannerClose.contentDescription = closeProperty.closeIconProperty.contentDescription
            // Close text is styled only when it is non-empty: as a button when visible, or else as
            // a link when linkEnabled parses as true. Its visibility is applied afterwards in
            // every case.
            if (!OTUtils.isEmptyString(closeProperty.closeTextProperty.text)) {
                btnCloseText.text = closeProperty.closeTextProperty.text
                if (closeProperty.closeTextProperty.visibility == View.VISIBLE) {
                    ButtonStyleUtils.applyButtonProperty(closeProperty.closeTextProperty, btnCloseText)
                } else if (java.lang.Boolean.parseBoolean(closeProperty.closeTextProperty.linkEnabled)) {
                    ButtonStyleUtils.applyLinkStyle(btnCloseText, closeProperty.closeAriaLabel, bannerProperty.backgroundColor)
                }
            }
            btnCloseText.visibility = closeProperty.closeTextProperty.visibility

            // The whole QR setup sits in a try, so a failed cast or color parse goes to c_2.h and
            // the focus setup below still runs.
            try {
                val qrCodeBtnPolicyLink = bannerProperty.policyLinkProperty
                // The QR code is enabled only when d_2.m accepts the values field, the URL in
                // nodes is non-empty, and JsonUtils reports "OT_BANNER" as enabled.
                val qrCodeUrl = qrCodeBtnPolicyLink.nodes as String?
                val isQRCodeEnabled = d_2.m(qrCodeBtnPolicyLink.values as String?) && !OTUtils.isEmptyString(qrCodeUrl) && JsonUtils.isFeatureEnabled(getActivity(), "OT_BANNER")

                qrCodeLyt.visibility = if (isQRCodeEnabled) View.VISIBLE else View.GONE
                if (isQRCodeEnabled) {
                    val currentActivity = activity
                    // When an accessibility manager is present, the QR container becomes focusable
                    // and important for accessibility so that a screen reader can land on it.
                    if (currentActivity != null && accessibilityHelper != null && AccessibilityUtils.getAccessibilityManager(currentActivity) != null) {
                        qrCodeLyt.isFocusable = true
                        qrCodeLyt.isFocusableInTouchMode = true
                        qrCodeLyt.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    }
                    // This layout is made visible whenever the QR code shows, including
                    // bottom-layout mode, where the branch above does not set its visibility.
                    linearLayoutButtonRight.visibility = View.VISIBLE
                    val fragmentActivity = getActivity()
                    if (fragmentActivity != null) {
                        // The QR image is drawn with the banner background and the description
                        // text color, so it follows the banner's color scheme.
                        OTQRCodeUtils.generateQRCode(
                            qrCodeUrl,
                            fragmentActivity,
                            bannerProperty.backgroundColor,
                            bannerProperty.descriptionProperty.textColor as String?,
                            qrCode
                        )
                    }

                    // A non-empty source text replaces the caption that the layout supplies.
                    val source = (qrCodeBtnPolicyLink.source as ColorValuePair).text as String?
                    if (source != null && !OTUtils.isEmptyString(source)) {
                        qrCodeText.text = source
                    }

                    val qrTextColor = bannerProperty.descriptionProperty.textColor as String?
                    if (qrTextColor != null && !OTUtils.isEmptyString(qrTextColor)) {
                        qrCodeText.setTextColor(Color.parseColor(qrTextColor))
                    }

                    // The caption replaces "<X>" in the aria label, ignoring case; for example
                    // "Scan <X>" with caption "Privacy" becomes "Scan Privacy".
                    qrCodeText.text?.let {
                        val qrCodeText = it.toString()
                        val qrCodeAriaLabel = bannerProperty.qrCodeAriaLabel
                        qrCodeLyt.contentDescription = qrCodeAriaLabel.replace("<X>", qrCodeText, true)
                    }
                }
            } catch (e: Exception) {
                c_2.h(e, "setQRCodeIfConfigured() : ", "TV_BANNER")
            }

            // Focus on appropriate button
            if (focusedButtonOption == 0) {
                focusCloseButton(closeProperty)
            } else {
                focusSavedButton()
            }
        }

        // Posting defers TvBannerFocusTask until the scroll view has been laid out; the 0 is
        // passed as it stands.
        nestedScrollView.post(TvBannerFocusTask(this, 0))

        val currentActivity = activity
        // With an accessibility manager the same focus choice runs again, the titles become
        // headings, and a visible title can take accessibility focus.
        if (currentActivity != null && accessibilityHelper != null && AccessibilityUtils.getAccessibilityManager(currentActivity) != null) {
            if (focusedButtonOption == 0) {
                uiProperty?.closeButtonProperty?.let { focusCloseButton(it) }
            } else {
                focusSavedButton()
            }

            ViewUtils.setAccessibilityHeading(iabTitle, true)
            ViewUtils.setAccessibilityHeading(tvBannerTitle, true)

            // Let the title take accessibility focus when it is shown
            if (tvBannerTitle.visibility == View.VISIBLE) {
                tvBannerTitle.isFocusableInTouchMode = true
                tvBannerTitle.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }
        }

        // Each button gets its own SectionAccessibilityDelegate, with an index from 0 to 5 that is
        // passed as it stands.
        btnManagePrefTV.accessibilityDelegate = SectionAccessibilityDelegate(this, 0)
        btnAcceptTV.accessibilityDelegate = SectionAccessibilityDelegate(this, 1)
        btnRejectTV.accessibilityDelegate = SectionAccessibilityDelegate(this, 2)
        btnVendorListLinkTV.accessibilityDelegate = SectionAccessibilityDelegate(this, 3)
        btnCloseText.accessibilityDelegate = SectionAccessibilityDelegate(this, 4)
        bannerClose.accessibilityDelegate = SectionAccessibilityDelegate(this, 5)
        // Pointing left focus at itself keeps the left key on the title; right is also
        // self-pointed when no close control is visible, because nothing lies to the right.
        tvBannerTitle.nextFocusLeftId = tvBannerTitle.id
        if (!isCloseButtonVisible) {
            tvBannerTitle.nextFocusRightId = tvBannerTitle.id
        }

        // Route right-key focus to the bridge view where the layout needs it
        for (v in focusableViews) {
            if (v != null) {
                // Example: in side layout every detail view goes right to the bridge; in bottom
                // layout the bridge is used only when the close control shows, or when a screen
                // reader is active and the QR code shows, and otherwise the right key stays on the
                // view.
                if (!isBottomButtonLayout) {
                    v.nextFocusRightId = R.id.banner_accessibility_focus_bridge_right
                } else {
                    if (isCloseButtonVisible) {
                        v.nextFocusRightId = R.id.banner_accessibility_focus_bridge_right
                    } else {
                        val am1 = if (accessibilityHelper != null) AccessibilityUtils.getAccessibilityManager(activity!!) else null
                        if (am1 != null && isQrCodeVisible) {
                            v.nextFocusRightId = R.id.banner_accessibility_focus_bridge_right
                        } else {
                            v.nextFocusRightId = v.id
                        }
                    }
                }
            }
        }

        // Every detail view points left at itself, so the left key cannot leave the pane; left-key
        // actions in onKey apply only to the buttons.
        for (v in focusableViews) {
            if (v != null) {
                v.nextFocusLeftId = v.id
            }
        }

        // The root view gets a TvAccessibilityDelegate built with 1.
        view.accessibilityDelegate = TvAccessibilityDelegate(1)
        return view
    }

    /**  Handle button focus changes.*/
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // lastFocusedButton changes only when focus is gained, but the button is restyled on both
        // gain and loss.
        if (v.id == R.id.btn_accept_TV) {
            if (hasFocus) lastFocusedButton = 1
            ButtonStyleUtils.applyFocusState(hasFocus, btnAcceptTV, uiProperty?.acceptAllButtonProperty)
        }
        if (v.id == R.id.btn_reject_TV) {
            if (hasFocus) lastFocusedButton = 2
            ButtonStyleUtils.applyFocusState(hasFocus, btnRejectTV, uiProperty?.rejectAllButtonProperty)
        }
        if (v.id == R.id.btn_mp_TV) {
            if (hasFocus) lastFocusedButton = 3
            ButtonStyleUtils.applyFocusState(hasFocus, btnManagePrefTV, uiProperty?.showPreferencesButtonProperty)
        }
        if (v.id == R.id.btn_VL_link_TV) {
            if (hasFocus) lastFocusedButton = 4
            ButtonStyleUtils.applyFocusState(hasFocus, btnVendorListLinkTV, uiProperty?.vendorListLinkProperty)
        }
        // The close text is restyled by the same rule used when it was built: button style when
        // visible, link style when linkEnabled is true.
        if (v.id == R.id.tv_close_banner_text) {
            val buttonProperty = uiProperty?.closeButtonProperty?.closeTextProperty
            if (buttonProperty != null) {
                if (buttonProperty.visibility == View.VISIBLE) {
                    ButtonStyleUtils.applyFocusState(hasFocus, btnCloseText, buttonProperty)
                } else if (java.lang.Boolean.parseBoolean(buttonProperty.linkEnabled)) {
                    ButtonStyleUtils.applyLinkFocusStyle(
                        hasFocus,
                        btnCloseText,
                        buttonProperty,
                        uiProperty?.closeButtonProperty?.closeAriaLabel,
                        uiProperty?.backgroundColor
                    )
                }
            }
        }
        // The close icon's focus style comes from the accept-all button property;
        // applyCloseIconProperty applies the focused look only when that property has both an icon
        // URL and alt text.
        if (v.id == R.id.tv_close_banner) {
            val acceptAllButtonProperty = uiProperty?.acceptAllButtonProperty
            if (acceptAllButtonProperty != null) {
                applyCloseIconProperty(hasFocus, acceptAllButtonProperty)
            }
        }
    }

    /**
     * Focus the first visible action button, or else the close button based on its type.
     */
    fun focusCloseButton(closeProperty: CloseButtonProperty) {
        // The checks read property visibility, not view visibility, in the order accept, reject,
        // manage preferences. Example: accept GONE and reject VISIBLE focuses reject and leaves
        // closeButtonFocused unchanged. Only when none is visible does closeButtonKind 0 pick the
        // icon; otherwise visible close text is focused, or else nothing.
        if (uiProperty?.acceptAllButtonProperty?.visibility == View.VISIBLE) {
            btnAcceptTV.requestFocus()
        } else if (uiProperty?.rejectAllButtonProperty?.visibility == View.VISIBLE) {
            btnRejectTV.requestFocus()
        } else if (uiProperty?.showPreferencesButtonProperty?.visibility == View.VISIBLE) {
            btnManagePrefTV.requestFocus()
        } else {
            // No specific action buttons visible, focus on close button
            if (closeProperty.closeButtonKind == 0) {
                closeButtonFocused = true
                bannerClose.requestFocus()
            } else if (closeProperty.closeTextProperty.visibility == View.VISIBLE) {
                closeButtonFocused = true
                btnCloseText.requestFocus()
            } else {
                closeButtonFocused = false
            }
        }
    }

    /**
     * Focus on the previously used button if specified.
     */
    fun focusSavedButton() {
        // Only options 1 and 2 move focus; any other value, 0 included, leaves focus where it is.
        when (focusedButtonOption) {
            1 -> {
                pendingFocusRequest = true
                btnManagePrefTV.requestFocus()
            }
            2 -> btnVendorListLinkTV.requestFocus()
        }
    }

    /**
     * Locks down-key focus on the last visible item and remembers the first visible text view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The scan goes from the last list entry to the first and stops at the first VISIBLE view
        // whose parent is visible or not a ViewGroup. A RecyclerView ends the scan with no lock.
        // Example: if the after-DPD text is GONE and iabDesc is visible, iabDesc gets the lock.
        for (index in focusableViews.size downTo 1) {
            val v = focusableViews[index - 1]!!
            if (v.visibility == View.VISIBLE) {
                OTLogger.b(3, "pcTvDownFocusLockedView", "OTBannerTVFragmentLocking the Focus to the last visible item $index")
                OTLogger.b(3, "pcTvDownFocusLockedView", "OTBannerTVFragmentLocking the Focus to the last visible item ${v::class.java.name}")
                if (v is RecyclerView) {
                    break
                }
                val parent = v.parent
                if (parent !is ViewGroup || parent.visibility == View.VISIBLE) {
                    OTLogger.b(3, "pcTvDownFocusLockedView", "OTBannerTVFragmentLocked the Focus to the last visible item confirmed , view : ${v::class.java.name}")
                    // In bottom layout, down and forward go to the redirector view, which leads
                    // toward the buttons; in side layout they point at the view itself, so the
                    // down key stops there.
                    if (isBottomButtonLayout) {
                        v.nextFocusDownId = R.id.banner_detail_down_focus_redirector
                        v.nextFocusForwardId = R.id.banner_detail_down_focus_redirector
                    } else {
                        v.nextFocusDownId = v.id
                        v.nextFocusForwardId = v.id
                    }
                    break
                }
            }
        }

        // This records the first visible TextView with a visible parent. If none qualifies,
        // firstFocusedDetailViewItem stays uninitialised and reading it would throw.
        for (index in 0 until focusableViews.size) {
            val v = focusableViews[index]!!
            if (v.visibility == View.VISIBLE) {
                OTLogger.b(3, "pcTvDownFocusLockedView", "OTBannerTVFragmentChecking the first visible item $index")
                OTLogger.b(3, "pcTvDownFocusLockedView", "OTBannerTVFragmentChecking the first visible item ${v::class.java.name}")
                // A visible view that is not a TextView, such as the scroll view at index 0, is
                // passed over and the scan continues.
                if (v is TextView && ((v.parent !is ViewGroup || (v.parent as ViewGroup).visibility == View.VISIBLE))) {
                    OTLogger.b(3, "pcTvDownFocusLockedView", "OTBannerTVFragmentFirst visible view , view : ${v::class.java.name}")
                    firstFocusedDetailViewItem = v
                    break
                } else {
                    continue
                }
            }
        }

        // The title and its content description, joined with ". ", are read aloud only when no
        // saved button option was given.
        if (focusedButtonOption == 0) {
            activity?.let { AccessibilityUtils.announceText(it, tvBannerTitle.text.toString() + ". " + uiProperty?.titleContentDescription) }
        }
    }

    /**
     * Handle the fragment pause lifecycle event.
     */
    override fun onPause() {
        super.onPause()
        // When the accessibility manager is enabled, interrupt stops any speech in progress as the
        // banner pauses; failures are passed to a_2.r instead of being thrown.
        try {
            val currentActivity = activity
            if (currentActivity != null && accessibilityHelper != null) {
                AccessibilityUtils.getAccessibilityManager(currentActivity)?.let {
                    if (it.isEnabled) {
                        it.interrupt()
                    }
                }
            }
        } catch (e: Exception) {
            a_2.r("Error stopping accessibility reading: ", e, 6, "OTBannerTVFragment")
        }
    }

    /**
     * Apply styles to the close icon.
     */
    fun applyCloseIconProperty(isFocused: Boolean, uiProperty: ButtonProperty) {
        // The parameter uiProperty hides the field, so this.uiProperty is the banner data; its
        // description text color styles both the icon and the caption.
        val label: String? = this.uiProperty?.descriptionProperty?.textColor as String?
        if (isFocused) {
            // The focused style needs both an icon URL and alt text; otherwise gaining focus
            // leaves the unfocused style in place.
            if (!OTUtils.isEmptyString(uiProperty.iconUrl) && !OTUtils.isEmptyString(uiProperty.iconAltText)) {
                ButtonStyleUtils.applyCloseFocus(true, uiProperty, bannerClose, label)
            }
        } else {
            // The unfocused path always runs, and it is also what onCreateView uses for the first
            // styling.
            ButtonStyleUtils.applyCloseFocus(false, uiProperty, bannerClose, label)
            closeIconText.setTextColor(Color.parseColor(label))
        }
    }

    /**
     * Set properties for TextView elements (title and description).
     */
    fun setTextProperty(textView: TextView?, buttonProperty: ColorValuePair?) {
        if (buttonProperty != null) {
            // A null text makes the safe call yield null, which is not false, so the view is
            // hidden just as with an empty string.
            if ((buttonProperty.text as String?)?.isEmpty() == false) {
                textView?.visibility = View.VISIBLE
                // A missing or unparseable text color falls back to gray through
                // ColorUtils.parseOrDefault.
                textView?.setTextColor(ColorUtils.parseOrDefault(Color.GRAY, buttonProperty.textColor as String?))
                if (textView != null) {
                    activity?.let { AccessibilityUtils.setAccessibleText(it, textView, buttonProperty.text as String?) }
                }
            } else {
                textView?.visibility = View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The retained instance keeps the parsed UI properties across configuration changes.
        // The cached activity is refreshed whenever the view is created.
        retainInstance = true
        activity = getActivity()
    }

    companion object {
        /**
         * Locks horizontal focus on the button when it is visible.
         *
         * @return The button when visible, otherwise the fallback button.
         */
        @JvmStatic
        fun linkButtonFocus(currentButton: Button, nextButton: Button, needsHorizontalFocus: Boolean): Button {
            var nextButton = nextButton
            // A hidden button leaves nextButton unchanged, so a caller that passes the previous
            // result back in ends with the last visible button. A visible button points right at
            // itself, and points left at the out-of-button view only when needsHorizontalFocus is
            // set.
            if (currentButton.visibility == View.VISIBLE) {
                if (needsHorizontalFocus) {
                    currentButton.nextFocusLeftId = R.id.banner_accessibility_out_of_button
                } else {
                    currentButton.nextFocusLeftId = currentButton.id
                }
                currentButton.nextFocusRightId = currentButton.id
                nextButton = currentButton
            }
            return nextButton
        }

        /**
         * Locks vertical focus on the button when it is visible.
         *
         * @param currentButton     The button to lock focus on.
         * @param needsHorizontalFocus Whether the left focus has already been locked.
         * @return Whether the left focus is locked after this call.
         */
        @JvmStatic
        fun linkBottomButtonFocus(currentButton: Button, needsHorizontalFocus: Boolean): Boolean {
            var needsHorizontalFocus = needsHorizontalFocus
            // Example: the first visible button called with false gets left pointed at itself, and
            // true is returned; a later call with true leaves left alone. A visible button always
            // gets up sent to the out-of-button view and down and forward pointed at itself.
            if (currentButton.visibility == View.VISIBLE) {
                currentButton.nextFocusUpId = R.id.banner_accessibility_out_of_button
                currentButton.nextFocusDownId = currentButton.id
                currentButton.nextFocusForwardId = currentButton.id
                if (!needsHorizontalFocus) {
                    currentButton.nextFocusLeftId = currentButton.id
                    needsHorizontalFocus = true
                }
            }
            return needsHorizontalFocus
        }
    }
}
