/*
 * Shows one IAB vendor's details in a bottom sheet, including its consent and legitimate-interest
 * state. onCreateView parses the CMP UI data, inflates the layout, binds every lateinit view,
 * wires the listeners and then calls bindVendorDetails. bindVendorDetails loads the vendor JSON
 * from the headless SDK by the "vendorId" argument, styles the texts, and fills the links, cookie
 * lifespan and retention, calling setupRecyclerViews for the per-category lists. When the vendor
 * JSON names a device storage disclosure URL, it also enqueues a Retrofit request whose reply
 * reaches a PurposeTranslationCallback through disclosureCallback. onResume later sets the two
 * toggles from the vendorDetails object that bindVendorDetails stored, and onClick handles the
 * back button and both policy links.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import accessibility.AccessibilityUtils
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.PurposeTranslationCallback
import com.bumptech.glide.c_2
import com.bumptech.glide.e_2
import com.google.android.gms.internal.play_billing.a_2
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Internal.Helper.JsonUtils
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Network.NetworkHelper
import com.lansano.otpublishers.headless.Internal.Network.VendorDisclosureApi
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferences
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.DataModel.OTProfileSyncParams
import com.lansano.otpublishers.headless.Public.DataModel.OTSdkParams
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.TVUI.fragments.DialogShowListener
import com.lansano.otpublishers.headless.UI.TVUI.fragments.TvListProperty
import com.lansano.otpublishers.headless.UI.UIProperty.BottomSheetProperty
import com.lansano.otpublishers.headless.UI.UIProperty.ConsentUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.FontProperty
import com.lansano.otpublishers.headless.UI.adapter.PurposeListAdapter
import com.lansano.otpublishers.headless.UI.extensions.AccessibilityLabelDelegate
import com.lansano.otpublishers.headless.UI.fragment.VendorDetailViewModelHolder
import com.lansano.otpublishers.headless.cmp.UiDataParser
import com.lansano.otpublishers.headless.cmp.ui.datamodels.CmpDataModel
import com.lansano.otpublishers.headless.cmp.ui.datamodels.ConsentDataModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import layout.LayoutParamsFactory
import okhttp3.OkHttpClient
import org.json.JSONException
import org.json.JSONObject
import parsing.UiParserHelper
import prefs.DefaultUserPrefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import textproperty.ColorValuePair
import views.ViewUtils

/**
 * Registers itself in onCreateView as the click listener for the back button and both policy
 * links, so those clicks all land in onClick, which switches on the view id.
 */
class VendorDetailFragment : BottomSheetDialogFragment(), View.OnClickListener {

    lateinit var purposeTitle: TextView
    lateinit var declarationTitle: TextView
    lateinit var retentionTitle: TextView
    lateinit var standardRetentionDetail: TextView
    lateinit var liPurposeTitle: TextView
    lateinit var featureTitle: TextView
    lateinit var spPurposeTitle: TextView
    lateinit var spFeatureTitle: TextView
    lateinit var consentSwitchTitle: TextView
    lateinit var legIntSwitchTitle: TextView
    lateinit var cookieLifespanLabel: TextView
    lateinit var cookieLifespanValue: TextView
    lateinit var cookieLifespanDesc: TextView
    lateinit var domainsRv: RecyclerView
    lateinit var disclosureLabel: TextView
    lateinit var domainUsedTitle: TextView
    lateinit var disclosureRv: RecyclerView
    lateinit var disclosureLyt: RelativeLayout
    lateinit var bottomSheetDialog: BottomSheetDialog
    lateinit var vendorDetailBack: ImageView
    /**
     * Created in onCreate only when still null and an activity is attached, so a value set before
     * onCreate is kept; bindVendorDetails asks it for the vendor JSON.
     */
    var headlessSdk: OTPublishersHeadlessSDK? = null
    /**
     * Holds the vendor JSON fetched in bindVendorDetails; setupRecyclerViews reads its arrays and
     * onResume reads consentStatus and legIntStatus from it, so both do nothing while it is null.
     */
    var vendorDetails: JSONObject? = null
    lateinit var vdConsentToggle: SwitchCompat
    lateinit var vdLIToggle: SwitchCompat
    lateinit var purposeRv: RecyclerView
    lateinit var declarationRv: RecyclerView
    lateinit var liPurposeRv: RecyclerView
    lateinit var featureRv: RecyclerView
    lateinit var spFeatureRv: RecyclerView
    lateinit var spPurposeRv: RecyclerView
    lateinit var vendorDetailHeader: RelativeLayout
    lateinit var vendorDetailContent: RelativeLayout
    lateinit var vdLinearLyt: LinearLayout
    lateinit var scrollablePurposes: LinearLayout
    /**
     * Read from the fragment arguments under the key "vendorId"; a null id is sent to the SDK as
     * an empty string.
     */
    var vendorId: String? = null
    /**
     * When present, the back button asks its holder's view model to refresh consent state after
     * the sheet is dismissed.
     */
    var viewModel: VendorDetailViewModelHolder? = null
    lateinit var consentView: View
    lateinit var listView: View
    /**
     * Copied from the details-summary description text color in setupRecyclerViews and used as the
     * list text color, with "#000000" when null or empty.
     */
    var summaryDescriptionColor: String? = null
    /**
     * These three toggle strings are copied from vendorDetailProperty in onCreateView and passed
     * to AccessibilityUtils.updateToggleState in onResume, with activeToggleText for a checked
     * toggle and inactiveToggleText for an unchecked one.
     */
    var activeToggleText: String? = null
    var inactiveToggleText: String? = null
    var toggleLabelText: String? = null
    /**
     * Set in onCreateView from the parsed CMP data after its consent UI property was merged with
     * the TV list defaults; when null, bindVendorDetails skips all styling and the toggles and
     * links get null content descriptions.
     */
    var vendorDetailProperty: ConsentUiProperty? = null
    var otConfiguration: OTConfiguration? = null
    /**
     * Set in onCreateView; when its underlineLinks is false the policy links keep their paint
     * flags unchanged, and when this field is null the links are underlined anyway.
     */
    var bottomSheetProperty: BottomSheetProperty? = null
    /**
     * Assigned in onCreateView once the views are bound, so onResume and onConfigurationChanged
     * treat a non-null value as the sign that their accessibility and layout updates may run.
     */
    var vendorUiHelper: AccessibilityUtils? = null
    var eventHelper: UiEventListener? = null
    /**
     * Taken from the vendor's "urls" object under "privacy", or "" when that object is missing or
     * empty; an empty value hides the privacy link, and onClick opens whatever is stored here.
     */
    var privacyPolicyUrl: String? = null
    lateinit var otPoweredByLogo: TextView
    /**
     * Taken from "urls" under "legIntClaim" the same way; a non-empty value makes the
     * legitimate-interest link visible, and onClick opens it.
     */
    var legIntClaimUrl: String? = null
    /**
     * The parsed CMP data from onCreateView; it supplies section titles, link texts, cookie
     * lifespan labels, the retention label and the unit label shown beside retention numbers.
     */
    var vendorDetailsData: ConsentDataModel? = null
    lateinit var vendorsName: TextView
    /**
     * Supplies the preference center property used for the vendor name color override and for the
     * powered-by logo.
     */
    var uiDataModel: CmpDataModel? = null
    lateinit var policyURLTextView: TextView
    lateinit var liPolicyURLTextView: TextView

    /**
     * Applies one ColorValuePair to a TextView in a fixed order: text, color, typeface, size, then
     * accessible label. Color.parseColor throws IllegalArgumentException on an unparsable color,
     * and a textSize that is not a number makes toFloat throw NumberFormatException; both
     * propagate to the caller. A textSize of "14" becomes 14f, which the TextView setter reads as
     * scaled pixels.
     */
    fun applyTextProperty(textView: TextView, textProperty: ColorValuePair) {
        textView.text = textProperty.text
        // Skipped for null or empty colors, so the TextView keeps the color it had from the layout
        // or from an earlier call.
        if (!textProperty.textColor.isNullOrEmpty()) {
            textView.setTextColor(Color.parseColor(textProperty.textColor))
        }

        val fontProperty = textProperty.fontProperty
        // Records whether the configured OT font family resolved to a typeface, so the fallback
        // below runs only when that lookup was skipped or returned null.
        var fontApplied = false

        val otConfig = otConfiguration
        val otFontFamilyName = fontProperty.otFontFamily
        if (!OTUtils.isNullOrEmpty(otFontFamilyName) && otConfig != null) {
            val otFontTypeface: Typeface? = otConfig.getOtTypeFaceMap(otFontFamilyName)
            if (otFontTypeface != null) {
                textView.typeface = otFontTypeface
                fontApplied = true
            }
        }

        if (!fontApplied) {
            // Fallback: the style from fontStyle is resolved against the TextView. With a
            // fontFamily name, a typeface is created from that name in this style; otherwise the
            // style alone is handed to c_2.g.
            val baseStyle = FontProperty.resolveTextStyle(textView, fontProperty.fontStyle)
            if (!OTUtils.isNullOrEmpty(fontProperty.fontFamily)) {
                textView.typeface = Typeface.create(fontProperty.fontFamily, baseStyle)
            } else {
                c_2.g(textView, baseStyle)
            }
        }

        fontProperty.textSize?.takeIf { it.isNotEmpty() }?.let {
            textView.textSize = it.toFloat()
        }

        AccessibilityUtils.setAccessibleLabel(textView, textProperty.contentDescription)
    }

    /**
     * Fills up to six sections from arrays of the same names in vendorDetails: purposes,
     * legitimate-interest purposes, features, special features, special purposes and data
     * declarations. A section with a non-empty array gets a visible heading, a visible vertical
     * list and a PurposeListAdapter; an empty array leaves that section's views as they were.
     * JSONObject.getJSONArray throws JSONException when a key is absent, so the method stops at
     * the first missing array and later sections stay unfilled; onCreateView catches and logs this
     * around bindVendorDetails.
     */
    fun setupRecyclerViews(dataRetention: JSONObject?) {
        summaryDescriptionColor = vendorDetailProperty?.detailsSummaryDescriptionTextProperty?.textColor
        // Example: a summary description color of "" or null gives "#000000", while "#333333" is
        // passed unchanged to each adapter.
        val dataFont = summaryDescriptionColor.takeUnless { it.isNullOrEmpty() } ?: "#000000"

        vendorDetails?.getJSONArray("purposes")?.let { purposes ->
            if (purposes.length() > 0) {
                purposeTitle.visibility = View.VISIBLE
                // The heading text, and with it the heading flag, is applied only when the parsed
                // data has this title; otherwise the text set earlier by bindVendorDetails stays.
                vendorDetailsData?.purposesTitle?.let {
                    purposeTitle.text = it
                    ViewUtils.setHeading(purposeTitle, true)
                }
                purposeRv.visibility = View.VISIBLE
                LayoutParamsFactory.applyLayoutManager(
                    purposeRv,
                    LinearLayoutManager.VERTICAL
                )
                // Turns off the list's own nested scrolling so it scrolls with the enclosing
                // scrollable content instead of on its own.
                purposeRv.isNestedScrollingEnabled = false
                // Only the purposes and special-purposes lists get retention data and the unit
                // label, which is an empty string when missing; the other lists pass null for
                // both.
                val retentionPurposes = dataRetention?.takeIf { it.has("purposes") }?.getJSONObject("purposes")
                purposeRv.adapter = PurposeListAdapter(
                    purposes,
                    dataFont,
                    vendorDetailProperty,
                    otConfiguration,
                    retentionPurposes,
                    vendorDetailsData?.unitLabel.orEmpty(),
                    1
                )
            }
        }

        vendorDetails?.getJSONArray("legIntPurposes")?.let { legIntPurposes ->
            if (legIntPurposes.length() > 0) {
                liPurposeTitle.visibility = View.VISIBLE
                vendorDetailsData?.legIntPurposesTitle?.let {
                    liPurposeTitle.text = it
                    ViewUtils.setHeading(liPurposeTitle, true)
                }
                liPurposeRv.visibility = View.VISIBLE
                LayoutParamsFactory.applyLayoutManager(
                    liPurposeRv,
                    LinearLayoutManager.VERTICAL
                )
                liPurposeRv.isNestedScrollingEnabled = false
                liPurposeRv.adapter =
                    PurposeListAdapter(legIntPurposes, dataFont, vendorDetailProperty, otConfiguration, null, null, 1)
            }
        }

        vendorDetails?.getJSONArray("features")?.let { features ->
            if (features.length() > 0) {
                featureTitle.visibility = View.VISIBLE
                vendorDetailsData?.featuresTitle?.let {
                    featureTitle.text = it
                    ViewUtils.setHeading(featureTitle, true)
                }
                featureRv.visibility = View.VISIBLE
                LayoutParamsFactory.applyLayoutManager(
                    featureRv,
                    LinearLayoutManager.VERTICAL
                )
                featureRv.isNestedScrollingEnabled = false
                featureRv.adapter =
                    PurposeListAdapter(features, dataFont, vendorDetailProperty, otConfiguration, null, null, 1)
            }
        }

        vendorDetails?.getJSONArray("specialFeatures")?.let { specialFeatures ->
            if (specialFeatures.length() > 0) {
                spFeatureTitle.visibility = View.VISIBLE
                vendorDetailsData?.specialFeaturesTitle?.let {
                    spFeatureTitle.text = it
                    ViewUtils.setHeading(spFeatureTitle, true)
                }
                spFeatureRv.visibility = View.VISIBLE
                LayoutParamsFactory.applyLayoutManager(
                    spFeatureRv,
                    LinearLayoutManager.VERTICAL
                )
                spFeatureRv.isNestedScrollingEnabled = false
                spFeatureRv.adapter =
                    PurposeListAdapter(specialFeatures, dataFont, vendorDetailProperty, otConfiguration, null, null, 1)
            }
        }

        vendorDetails?.getJSONArray("specialPurposes")?.let { specialPurposes ->
            if (specialPurposes.length() > 0) {
                spPurposeTitle.visibility = View.VISIBLE
                vendorDetailsData?.specialPurposesTitle?.let {
                    spPurposeTitle.text = it
                    ViewUtils.setHeading(spPurposeTitle, true)
                }
                spPurposeRv.visibility = View.VISIBLE
                LayoutParamsFactory.applyLayoutManager(
                    spPurposeRv,
                    LinearLayoutManager.VERTICAL
                )
                spPurposeRv.isNestedScrollingEnabled = false
                // This takes the "specialPurposes" object when dataRetention has that key. A null
                // dataRetention, or one without that key, passes null.
                val retentionSpecialPurposes =
                    dataRetention?.takeIf { it.has("specialPurposes") }?.getJSONObject("specialPurposes")
                spPurposeRv.adapter = PurposeListAdapter(
                    specialPurposes,
                    dataFont,
                    vendorDetailProperty,
                    otConfiguration,
                    retentionSpecialPurposes,
                    vendorDetailsData?.unitLabel.orEmpty(),
                    1
                )
            }
        }

        vendorDetails?.getJSONArray("dataDeclaration")?.let { dataDeclaration ->
            if (dataDeclaration.length() > 0) {
                // Unlike the other sections, the declaration heading is set from
                // dataDeclarationTitle even when that is null, and the heading flag is applied
                // unconditionally.
                declarationTitle.text = vendorDetailsData?.dataDeclarationTitle
                declarationTitle.visibility = View.VISIBLE
                ViewUtils.setHeading(declarationTitle, true)
                declarationRv.visibility = View.VISIBLE
                LayoutParamsFactory.applyLayoutManager(
                    declarationRv,
                    LinearLayoutManager.VERTICAL
                )
                // Recomputes the same color fallback as dataFont, so declarations use the same
                // text color as the other lists.
                declarationRv.adapter =
                    PurposeListAdapter(dataDeclaration, summaryDescriptionColor.takeUnless {
                        it.isNullOrEmpty()
                    } ?: "#000000", vendorDetailProperty, otConfiguration, null, null, 0)
                declarationRv.isNestedScrollingEnabled = false
            }
        }
    }

    /**
     * Runs once from onCreateView after all views are bound. It first styles texts, links,
     * backgrounds and the back icon from vendorDetailProperty. Then, when arguments exist, it
     * fetches the vendor JSON and fills the name, links, cookie lifespan, disclosure, lists and
     * retention, and it applies the powered-by logo last. An exception from any step, such as a
     * bad color string or a missing JSON key, ends the method early and is caught in onCreateView,
     * so the later steps, including the logo, are skipped.
     */
    fun bindVendorDetails() {
        vendorDetailProperty?.let { uiProp ->
            applyTextProperty(vendorsName, uiProp.titleTextProperty)
            // Runs after applyTextProperty on the vendor name, so a non-empty preference center
            // color overrides the title color just applied.
            uiDataModel?.preferenceCenterProperty?.vendorNameTextProperty?.let {
                if (it.textColor.orEmpty().isNotEmpty()) {
                    vendorsName.setTextColor(Color.parseColor(it.textColor))
                }
            }

            applyTextProperty(consentSwitchTitle, uiProp.consentTitleTextProperty)
            applyTextProperty(legIntSwitchTitle, uiProp.legitInterestTitleTextProperty)

            // Both links share one link text property, but their text is replaced later with
            // policyUrlText and liPolicyUrlText, so only the color, font, size and label from this
            // property remain.
            val linkProp = uiProp.privacyNoticeLinkProperty.linkTextProperty
            applyTextProperty(policyURLTextView, linkProp)
            applyTextProperty(liPolicyURLTextView, linkProp)

            // The same summary-title style goes to all ten section headings and labels; headings
            // whose text is set later, such as the list titles, keep this styling because only
            // their text is replaced.
            val summaryTitleProp = uiProp.detailsSummaryTitleTextProperty
            applyTextProperty(purposeTitle, summaryTitleProp)
            applyTextProperty(declarationTitle, summaryTitleProp)
            applyTextProperty(retentionTitle, summaryTitleProp)
            applyTextProperty(liPurposeTitle, summaryTitleProp)
            applyTextProperty(spPurposeTitle, summaryTitleProp)
            applyTextProperty(spFeatureTitle, summaryTitleProp)
            applyTextProperty(featureTitle, summaryTitleProp)
            applyTextProperty(cookieLifespanLabel, summaryTitleProp)
            applyTextProperty(disclosureLabel, summaryTitleProp)
            applyTextProperty(domainUsedTitle, summaryTitleProp)

            val descProp = uiProp.detailsSummaryDescriptionTextProperty
            applyTextProperty(cookieLifespanValue, descProp)
            applyTextProperty(cookieLifespanDesc, descProp)
            applyTextProperty(standardRetentionDetail, descProp)

            val bgColor = uiProp.backgroundColor
            val backBtnColor = uiProp.backButtonProperty.color

            // underline policy and legitimate interests links
            bottomSheetProperty?.let {
                // OR-ing UNDERLINE_TEXT_FLAG into the existing paint flags adds the underline and
                // keeps any other flags already set.
                if (it.underlineLinks) {
                    policyURLTextView.paintFlags =
                        policyURLTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    liPolicyURLTextView.paintFlags =
                        liPolicyURLTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                }
            } ?: run {
                policyURLTextView.paintFlags = policyURLTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                liPolicyURLTextView.paintFlags = liPolicyURLTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }

            // One non-empty background color is applied to the content, the header, the scrollable
            // area and the linear layout together.
            if (!bgColor.isNullOrEmpty()) {
                vendorDetailContent.setBackgroundColor(Color.parseColor(bgColor))
                vendorDetailHeader.setBackgroundColor(Color.parseColor(bgColor))
                scrollablePurposes.setBackgroundColor(Color.parseColor(bgColor))
                vdLinearLyt.setBackgroundColor(Color.parseColor(bgColor))
            }

            if (!backBtnColor.isNullOrEmpty()) {
                // SRC_IN replaces the colors of the back icon's visible pixels with the given
                // color and keeps its transparency.
                vendorDetailBack.setColorFilter(Color.parseColor(backBtnColor), PorterDuff.Mode.SRC_IN)
            }
        }

        // These are set outside the styling block, so a null vendorDetailProperty gives the
        // toggles, links and back button null content descriptions instead of stopping the method.
        vdConsentToggle.contentDescription = vendorDetailProperty?.consentTitleTextProperty?.text
        vdLIToggle.contentDescription =
            vendorDetailProperty?.legitInterestTitleTextProperty?.text
        policyURLTextView.text = vendorDetailsData?.policyUrlText
        // Both links, including the legitimate-interest one, get a delegate built from the privacy
        // notice link's action text.
        ViewUtils.setAccessibilityDelegate(
            policyURLTextView,
            AccessibilityLabelDelegate(vendorDetailProperty?.privacyNoticeLinkProperty?.action, 1)
        )
        liPolicyURLTextView.text = vendorDetailsData?.liPolicyUrlText
        ViewUtils.setAccessibilityDelegate(
            liPolicyURLTextView,
            AccessibilityLabelDelegate(vendorDetailProperty?.privacyNoticeLinkProperty?.action, 1)
        )
        vendorDetailBack.contentDescription = vendorDetailProperty?.backButtonProperty?.action

        // Without arguments no vendor is loaded, so only the styling above and the powered-by logo
        // below take effect.
        if (arguments != null) {
            vendorId = arguments?.getString("vendorId")
            // A null vendorId is sent as "" under the "iab" type; when the SDK returns null,
            // everything down to the retention block is skipped.
            vendorDetails = headlessSdk?.getVendorDetails("iab", vendorId ?: "")

            vendorDetails?.let { details ->
                val name = details.getString(NAME)
                // optJSONObject yields null when "dataRetention" is missing or not an object; the
                // lists then get null retention data and the retention block below stays hidden.
                val dataRetention = vendorDetails?.optJSONObject("dataRetention")

                vendorsName.text = name
                ViewUtils.setHeading(vendorsName, true)
                // Both switch ids are passed with the vendor name, and only when the name is
                // non-empty and JsonUtils.isDataAvailable returns true for this context.
                if (!name.isNullOrEmpty() && JsonUtils.isDataAvailable(requireContext())) {
                    JsonUtils.inflateIntoLayout(requireContext(), name, vdLinearLyt, R.id.VD_consent_switch)

                    JsonUtils.inflateIntoLayout(requireContext(), name, vdLinearLyt, R.id.VD_LI_switch)
                }

                val privacyUrls = vendorDetails?.optJSONObject("urls")
                // optString returns "" when "privacy" is absent, so a vendor whose "urls" object
                // has no privacy entry also ends up with the link hidden.
                privacyPolicyUrl = if (!JsonUtils.isJsonEmpty(privacyUrls) && privacyUrls != null) {
                    privacyUrls.optString("privacy")
                } else {
                    ""
                }

                // Only hides the link and never shows it, so for a non-empty URL the link keeps
                // the layout's own visibility.
                if (OTUtils.isNullOrEmpty(privacyPolicyUrl)) policyURLTextView.visibility = View.GONE

                val legIntUrls = vendorDetails?.optJSONObject("urls")
                legIntClaimUrl = if (!JsonUtils.isJsonEmpty(legIntUrls) && legIntUrls != null) {
                    legIntUrls.optString("legIntClaim")
                } else {
                    ""
                }
                // Mirrors the check above but only shows the link; an empty claim URL leaves the
                // legitimate-interest link at the layout's visibility.
                if (!OTUtils.isNullOrEmpty(legIntClaimUrl)) liPolicyURLTextView.visibility = View.VISIBLE

                // String.format renders a null label as "null", so a missing
                // cookieLifespanLabelText shows "null:", while "Cookie lifespan" shows "Cookie
                // lifespan:".
                cookieLifespanLabel.text = String.format("%s:", vendorDetailsData?.cookieLifespanLabelText)
                cookieLifespanDesc.text = vendorDetailsData?.cookieLifespanText
                cookieLifespanDesc.text = vendorDetailsData?.cookieLifespanText

                vendorDetails?.let { currentDetails ->
                    vendorDetailsData?.let { uiModel ->
                        val cookieAge = currentDetails.optLong("cookieMaxAgeSeconds")
                        cookieLifespanValue.text = e_2.e(cookieAge, uiModel)
                    }
                }

                // Runs only when the vendor JSON has a deviceStorageDisclosureUrl key; otherwise
                // the elvis branch below hides the whole disclosure layout.
                vendorDetails?.takeIf { it.has("deviceStorageDisclosureUrl") }?.let { disclosureDetails ->
                    disclosureLabel.visibility = View.GONE
                    disclosureLabel.text = String.format("%s:", vendorDetailsData?.disclosureLabelText)
                    val deviceStorageUrl = disclosureDetails.getString("deviceStorageDisclosureUrl")
                    val context: Context = requireContext()
                    // Picks the preferences that hold stored purpose data. This starts as the CMP
                    // default-user file and is swapped for a ProfilePreferences of the active
                    // profile when a_2.v returns true for the default-user preferences,
                    // "OT_ENABLE_MULTI_PROFILE" and false. The first branch needs e_2.a_3 to be
                    // true and passes 0 to ProfilePreferences; the second passes 1.
                    val preferences = context.getSharedPreferences(
                        "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                        Context.MODE_PRIVATE
                    )
                    var otBanner: SharedPreferences = preferences
                    val useCmpDefaultUser = e_2.a_3
                    if (useCmpDefaultUser &&
                        a_2.v(
                            (if (useCmpDefaultUser) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                            else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).preferences,
                            "OT_ENABLE_MULTI_PROFILE",
                            false,
                        )
                    ) {
                        val activeProfileId =
                            preferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        OTLogger.log(
                            Log.DEBUG,
                            "OTCMP",
                            "activeprofileId = $activeProfileId",
                        )
                        otBanner = ProfilePreferences(context, preferences, activeProfileId, 0)
                    } else if (a_2.v(
                            (if (e_2.a_3) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                            else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).preferences,
                            "OT_ENABLE_MULTI_PROFILE",
                            false,
                        )
                    ) {
                        val activeProfileId =
                            preferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        otBanner = ProfilePreferences(context, preferences, activeProfileId, 1)
                    }

                    // An empty or missing stored value yields an empty JSONObject; a non-empty
                    // value that is not valid JSON makes the constructor throw JSONException,
                    // which ends bindVendorDetails.
                    val json1 = otBanner.getString("OT_CMP_PURPOSE_LIST_FOR_VENDOR_DETAILS", "")
                    val jsonObject: JSONObject = if (json1.isNullOrEmpty()) JSONObject() else JSONObject(json1)

                    var resultObject = JSONObject()
                    // resultObject stays empty unless the stored data has a "purposes" entry;
                    // whichever object results is handed to the translation callback below.
                    if (jsonObject.has("purposes")) resultObject = jsonObject.getJSONObject("purposes")

                    // An empty URL skips the request entirely, and the callback is never created
                    // or called.
                    if (!deviceStorageUrl.isNullOrEmpty()) {
                        val callback = PurposeTranslationCallback(21, this@VendorDetailFragment, resultObject)
                        val requestContext: Context = requireContext()
                        // Resolves the request preferences again by the same profile rule as
                        // above, on the same preferences file.
                        val requestPreferences = requestContext.getSharedPreferences(
                            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                            Context.MODE_PRIVATE
                        )
                        var requestPrefs: SharedPreferences = requestPreferences
                        val requestUseCmpDefaultUser = e_2.a_3
                        if (requestUseCmpDefaultUser &&
                            a_2.v(
                                (if (requestUseCmpDefaultUser) DefaultUserPrefs(requestContext, 0, ".OT_CMP_DEFAULT_USER")
                                else DefaultUserPrefs(requestContext, 0, "OTT_DEFAULT_USER")).preferences,
                                "OT_ENABLE_MULTI_PROFILE",
                                false,
                            )
                        ) {
                            val activeProfileId =
                                requestPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                            OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
                            requestPrefs = ProfilePreferences(requestContext, requestPreferences, activeProfileId, 0)
                        } else if (a_2.v(
                                (if (e_2.a_3) DefaultUserPrefs(requestContext, 0, ".OT_CMP_DEFAULT_USER")
                                else DefaultUserPrefs(requestContext, 0, "OTT_DEFAULT_USER")).preferences,
                                "OT_ENABLE_MULTI_PROFILE",
                                false,
                            )
                        ) {
                            val activeProfileId =
                                requestPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                            requestPrefs = ProfilePreferences(requestContext, requestPreferences, activeProfileId, 1)
                        }

                        // Request values are read here but not sent with the disclosure call
                        val params: OTSdkParams = OTUtils.getSDKParams(requestContext)
                        requestPrefs.getString("OTT_BLOBLOCATION", "")!!
                        requestPrefs.getString("OTT_DOMAIN", "")!!
                        requestPrefs.getString("OTT_LANG_CODE", "")!!
                        e_2.F(requestContext)
                        NetworkHelper.getSDKVersion(requestContext.getString(2132017701), params)
                        params.getOTCountryCode()
                        params.getOTRegionCode()
                        requestPrefs.getString("OT_CMP_OT_CONSENT_STR", "")
                        val gppString = requestPrefs.getString("IABGPP_2_String", "")
                        if (gppString.isNullOrEmpty()) {
                            requestPrefs.getString("IABTCF_TCString", "")
                        }
                        requestPrefs.getString("IABGPP_HDR_GppString", "")
                        requestPrefs.getString("IABTCF_AddtlConsent", "")

                        val otProfileSyncParams: OTProfileSyncParams? = params.getOtProfileSyncParams()

                        if (otProfileSyncParams != null) {
                            if (!otProfileSyncParams.syncProfileAuth.isNullOrEmpty()) {
                                otProfileSyncParams.syncProfileAuth
                            }
                            if (!otProfileSyncParams.identifier.isNullOrEmpty()) {
                                otProfileSyncParams.identifier
                            }
                            if (!otProfileSyncParams.identifierType.isNullOrEmpty()) {
                                otProfileSyncParams.identifierType
                            }
                        }
                        // toBoolean is true only for "true" in any letter case, so a syncProfile
                        // of "TRUE" suppresses this log, while "yes" or "1" still logs that sync
                        // is off.
                        if (otProfileSyncParams == null ||
                            otProfileSyncParams.syncProfile.isNullOrEmpty() ||
                            !otProfileSyncParams.syncProfile.toBoolean()
                        ) {
                            OTLogger.log(
                                Log.INFO,
                                "NetworkRequestHandler",
                                "OT Profile Sync params not set, sending syncProfile false.",
                            )
                        }

                        if (!params.getUCPurposeFlowEnabled().isNullOrEmpty()) {
                            params.getUCPurposeFlowEnabled().toBoolean()
                        }

                        val sharedPrefs = requestContext.getSharedPreferences(
                            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                            Context.MODE_PRIVATE
                        )
                        var otBanner2: SharedPreferences = sharedPrefs
                        val headerUseCmpDefaultUser = e_2.a_3
                        if (headerUseCmpDefaultUser &&
                            a_2.v(
                                (if (headerUseCmpDefaultUser) DefaultUserPrefs(requestContext, 0, ".OT_CMP_DEFAULT_USER")
                                else DefaultUserPrefs(requestContext, 0, "OTT_DEFAULT_USER")).preferences,
                                "OT_ENABLE_MULTI_PROFILE",
                                false,
                            )
                        ) {
                            val activeProfileId =
                                sharedPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                            OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
                            otBanner2 = ProfilePreferences(requestContext, sharedPrefs, activeProfileId, 0)
                        } else if (a_2.v(
                                (if (e_2.a_3) DefaultUserPrefs(requestContext, 0, ".OT_CMP_DEFAULT_USER")
                                else DefaultUserPrefs(requestContext, 0, "OTT_DEFAULT_USER")).preferences,
                                "OT_ENABLE_MULTI_PROFILE",
                                false,
                            )
                        ) {
                            val activeProfileId =
                                sharedPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                            otBanner2 = ProfilePreferences(requestContext, sharedPrefs, activeProfileId, 1)
                        }

                        otBanner2.getBoolean("OT_CMP_ADD_RENAME_HEADER", false)

                        // A one-slot array, so that disclosureCallback can store the parsed reply
                        // from inside its anonymous callback object.
                        val responseHolder = arrayOfNulls<JSONObject>(1)

                        OTLogger.log(
                            Log.DEBUG,
                            "OTCMP",
                            "IAB Vendor Disclosure API called ",
                        )
                        // A fresh Retrofit and OkHttpClient are built for each request; the
                        // scalars converter hands the reply body over as a raw String, which
                        // disclosureCallback parses into JSON itself.
                        val retrofitVendorDisclosure: Retrofit = Retrofit.Builder()
                            .baseUrl("https://mobile-data.example")
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .client(OkHttpClient.Builder().build())
                            .build()
                        // enqueue returns at once and the reply arrives later through the
                        // callback, on the main thread under Retrofit's default Android executor,
                        // so the lists below are built without waiting for it.
                        retrofitVendorDisclosure.create(VendorDisclosureApi::class.java)
                            .getVendorDisclosureResponse(deviceStorageUrl)
                            .enqueue(
                                disclosureCallback(responseHolder, callback)
                            )
                    }
                } ?: run {
                    // A vendor without a disclosure URL key gets the whole disclosure section
                    // hidden.
                    disclosureLyt.visibility = View.GONE
                }
                // Called after the disclosure request is queued; it reads vendorDetails, set
                // above, and this vendor's dataRetention object.
                setupRecyclerViews(dataRetention)
                vendorDetailsData?.let {
                    // Sets the retention heading text whenever retention is marked available, but
                    // makes the heading and detail visible only for a non-empty stdRetention that
                    // parses to zero or more. Example: stdRetention "365", retentionLabel
                    // "Standard retention" and unitLabel "days" give "Standard retention (365
                    // days)". "-1" keeps both hidden, and a non-integer such as "1.5" makes
                    // parseInt throw NumberFormatException.
                    if (it.isRetentionAvailable) {
                        retentionTitle.text = it.retentionText
                        ViewUtils.setHeading(retentionTitle, true)
                        if (dataRetention != null && dataRetention.has("stdRetention") && !OTUtils.isNullOrEmpty(
                                dataRetention.getString("stdRetention")
                            )
                        ) {
                            val stdRetention = dataRetention.getString("stdRetention")
                            if (!OTUtils.isNullOrEmpty(stdRetention)) {
                                if (Integer.parseInt(stdRetention) >= 0) {
                                    standardRetentionDetail.visibility = View.VISIBLE
                                    retentionTitle.visibility = View.VISIBLE
                                    standardRetentionDetail.text =
                                        "${vendorDetailsData?.retentionLabel} ($stdRetention ${vendorDetailsData?.unitLabel})"
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs outside the arguments check, so the logo is applied even when no vendor was loaded,
        // as long as no earlier step threw.
        OTUtils.applyPoweredByLogo(
            otPoweredByLogo,
            otConfiguration,
            uiDataModel?.preferenceCenterProperty,
        )
    }

    /**
     * Dispatches the clicks registered in onCreateView by view id; any other id is ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.vendor_detail_back -> {
                // The sheet is dismissed first; then, if a viewModel was given, its holder's view
                // model refreshes consent state.
                dismiss()
                viewModel?.let { it.holder.viewModel.value.refreshConsentState() }
            }
            R.id.VD_vendors_privacy_notice -> {
                // A null URL, as when no vendor was loaded, makes the click do nothing; an empty
                // one comes with the link already hidden.
                privacyPolicyUrl?.let { OTUtils.openUrl(requireContext(), it) }
            }
            R.id.VD_vendors_li_privacy_notice -> {
                // Follows the same rule for the legitimate-interest claim URL.
                legIntClaimUrl?.let { OTUtils.openUrl(requireContext(), it) }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-lays out the bottom sheet for the new configuration, but only after onCreateView has
        // set vendorUiHelper.
        if (vendorUiHelper != null) {
            AccessibilityUtils.updateBottomSheetLayout(activity, bottomSheetDialog)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment object, with fields such as headlessSdk and vendorDetails, across
        // activity re-creation instead of building a new one.
        retainInstance = true
        // An SDK instance set before onCreate is kept; otherwise one is built from the activity,
        // and with no activity headlessSdk stays null and bindVendorDetails loads nothing.
        if (headlessSdk == null && activity != null) {
            headlessSdk = OTPublishersHeadlessSDK(
                requireActivity()
            )
        }
        JsonUtils.initEventListener(this, activity, "OT_VENDOR_DETAILS")
    }

    /**
     * Keeps the dialog built by BottomSheetDialogFragment and only attaches a DialogShowListener
     * created with this fragment and 24.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState)
        bottomSheetDialog.setOnShowListener(DialogShowListener(this, 24))
        return bottomSheetDialog
    }

    /**
     * Builds the screen in a set order: it resolves the theme mode, parses the CMP data and merges
     * its consent UI property with the TV list defaults, inflates the layout, binds every lateinit
     * view and sets the listeners, and only then calls bindVendorDetails. When parsing returns
     * null, no view is created and null is returned, which leaves all lateinit views unbound and
     * vendorUiHelper null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        context
        val themeMode = AccessibilityUtils.getThemeMode(requireContext(), otConfiguration)

        val tvListProperty = TvListProperty(requireContext())

        UiParserHelper(themeMode, requireContext())

        bottomSheetProperty = tvListProperty.bottomSheetProperty()

        val modeMap = tvListProperty.consentUiProperty()

        val parser = UiDataParser(
            themeMode,
            requireContext(),
            1,
        )

        // parseLegitBreakerData may return null; the merge and the rest of the setup run only for
        // non-null data.
        val cmpData = parser.parseLegitBreakerData()
        if (cmpData != null) {
            cmpData.consentUiProperty =
                JsonUtils.mergeProperties(modeMap, cmpData.consentUiProperty, tvListProperty.bottomSheetProperty())
        }
        // Assigned even when null, so a failed parse also clears data from an earlier call.
        vendorDetailsData = cmpData

        if (cmpData != null) {
            vendorDetailProperty = cmpData.consentUiProperty
            // With a custom theme enabled, the layout is inflated through the result of a_2.d,
            // given the updated default list style and the original inflater; otherwise the
            // original inflater is used.
            val themeInflater = if (
                OTUtils.isCustomThemeEnabled(
                    requireContext(),
                )
            ) {
                a_2.d(
                    requireContext(),
                    R.style.OTSDKListUIDefaultStyleUpdated,
                    inflater,
                )
            } else {
                inflater
            }
            val view: View = themeInflater.inflate(2131558649, container, false)

            vendorsName = view.findViewById(R.id.VD_vendor_name)
            policyURLTextView = view.findViewById(R.id.VD_vendors_privacy_notice)
            liPolicyURLTextView = view.findViewById(R.id.VD_vendors_li_privacy_notice)

            vendorDetailHeader = view.findViewById(R.id.vendor_detail_header)
            vendorDetailContent = view.findViewById(R.id.vendor_detail_RL)

            val pageTitle = view.findViewById<TextView>(R.id.VD_page_title)

            vendorDetailBack = view.findViewById(R.id.vendor_detail_back)
            vdConsentToggle = view.findViewById(R.id.VD_consent_switch)
            vdLIToggle = view.findViewById(R.id.VD_LI_switch)
            vdLinearLyt = view.findViewById(R.id.vd_linearLyt)
            consentSwitchTitle = view.findViewById(R.id.VD_consent_title)
            legIntSwitchTitle = view.findViewById(R.id.VD_LISwitch_title)
            consentView = view.findViewById(R.id.name_view)
            listView = view.findViewById(R.id.consent_title_view)
            purposeRv = view.findViewById(R.id.vd_purpose_rv)
            declarationRv = view.findViewById(R.id.vd_declaration_rv)
            liPurposeRv = view.findViewById(R.id.vd_liPurpose_rv)
            featureRv = view.findViewById(R.id.vd_feature_rv)
            spFeatureRv = view.findViewById(R.id.vd_spFeature_rv)
            spPurposeRv = view.findViewById(R.id.vd_SpPurpose_rv)
            purposeTitle = view.findViewById(R.id.VD_purpose_title)
            declarationTitle = view.findViewById(R.id.VD_declaration_title)

            retentionTitle = view.findViewById(R.id.VD_retention_title)
            standardRetentionDetail = view.findViewById(R.id.VD_standard_retention_title)
            liPurposeTitle = view.findViewById(R.id.VD_LIPurpose_title)
            featureTitle = view.findViewById(R.id.VD_Feature_title)
            spFeatureTitle = view.findViewById(R.id.VD_SpFeature_title)
            spPurposeTitle = view.findViewById(R.id.VD_SpPurpose_title)

            // Cookie / device storage disclosure fields
            cookieLifespanLabel = view.findViewById(R.id.VD_lifespan_label)
            cookieLifespanValue = view.findViewById(R.id.VD_lifespan_value)
            cookieLifespanDesc = view.findViewById(R.id.VD_lifespan_desc)
            disclosureLyt = view.findViewById(R.id.disclosure_RL)
            disclosureLabel = view.findViewById(R.id.VD_disclosure_title)
            disclosureRv = view.findViewById(R.id.VD_disclosure_rv)
            scrollablePurposes = view.findViewById(R.id.scrollable_content)
            otPoweredByLogo = view.findViewById(R.id.view_powered_by_logo)

            domainUsedTitle = view.findViewById(R.id.VD_domain_used_title)
            domainsRv = view.findViewById(R.id.VD_domains_rv)

            // Passes the parsed RTL setting to applyTheme for this view.
            OTUtils.applyTheme("VendorDetail", view, cmpData.rtlEnabled)

            vendorUiHelper = AccessibilityUtils()

            policyURLTextView.setOnClickListener(this)
            liPolicyURLTextView.setOnClickListener(this)
            vendorDetailBack.setOnClickListener(this)
            toggleLabelText = vendorDetailProperty?.toggleLabelText
            activeToggleText = vendorDetailProperty?.activeToggleText
            inactiveToggleText = vendorDetailProperty?.inactiveToggleText

            // The consent toggle's listeners are created with 0 and the legitimate-interest
            // toggle's with 1, for both the checked-change and the click listeners.
            vdConsentToggle.setOnCheckedChangeListener(VendorToggleListener(this, 0))
            vdLIToggle
                .setOnCheckedChangeListener(VendorToggleListener(this, 1))

            vdConsentToggle.setOnClickListener(VendorEventClickListener(this, 0))
            vdLIToggle
                .setOnClickListener(VendorEventClickListener(this, 1))

            // Any exception from binding is handed to c_2.h with a message and the "VendorDetail"
            // tag, and the view is still returned, so the sheet can show with only part of its
            // data filled.
            try {
                bindVendorDetails()
            } catch (e: Exception) {
                c_2.h(
                    e,
                    "Rendering Vendor detail UI with OT data failed - ",
                    "VendorDetail",
                )
            }
            return view
        }
        return null
    }

    /**
     * Syncs the toggles with vendorDetails each time the fragment resumes; with no vendor loaded
     * it does nothing.
     */
    override fun onResume() {
        super.onResume()
        vendorDetails?.let { details ->
            try {
                // getInt throws when consentStatus is missing, and the catch below then skips the
                // legitimate-interest toggle as well.
                val consentStatus = details.getInt("consentStatus")
                val legIntStatus = vendorDetails?.getInt("legIntStatus")
                // Status 1 checks the toggle and 0 unchecks it, each with the matching active or
                // inactive accessibility text; any other value, such as -1, hides the toggle, its
                // title and its related view.
                if (consentStatus == 1) {
                    // Setting isChecked calls the VendorToggleListener registered in onCreateView
                    // whenever the checked state actually changes, so that listener's work also
                    // runs here.
                    vdConsentToggle.isChecked = true
                    if (vendorUiHelper != null) {
                        AccessibilityUtils.updateToggleState(
                            requireContext(),
                            vdConsentToggle,
                            toggleLabelText,
                            activeToggleText,
                        )
                    }
                } else if (consentStatus == 0) {
                    vdConsentToggle.isChecked = false
                    if (vendorUiHelper != null) {
                        AccessibilityUtils.updateToggleState(
                            requireContext(),
                            vdConsentToggle,
                            toggleLabelText,
                            inactiveToggleText,
                        )
                    }
                } else {
                    vdConsentToggle.visibility = View.GONE
                    consentSwitchTitle.visibility = View.GONE
                    consentView.visibility = View.GONE
                }
                // legIntStatus follows the same 1, 0 and other mapping for the legitimate-interest
                // toggle, its title and its related view.
                if (legIntStatus == 1) {
                    vdLIToggle.isChecked = true
                    if (vendorUiHelper != null) {
                        AccessibilityUtils.updateToggleState(
                            requireContext(),
                            vdLIToggle,
                            toggleLabelText,
                            activeToggleText,
                        )
                    }
                } else if (legIntStatus == 0) {
                    vdLIToggle.isChecked = false
                    if (vendorUiHelper != null) {
                        AccessibilityUtils.updateToggleState(
                            requireContext(),
                            vdLIToggle,
                            toggleLabelText,
                            inactiveToggleText,
                        )
                    }
                } else {
                    vdLIToggle.visibility = View.GONE
                    legIntSwitchTitle.visibility = View.GONE
                    listView.visibility = View.GONE
                }
            } catch (e: Exception) {
                a_2.r(
                    "error while setting toggle values",
                    e,
                    Log.ERROR,
                    "VendorDetail",
                )
            }
        }
    }

    companion object {
        /**
         * Key of the vendor name in the vendor JSON returned by the SDK.
         */
        private const val NAME = "name"

        /**
         * The vendor disclosure call's reply (ConsentTaskHolder's kind 20 hands its Callback on here).
         * A failed call still reports to the listener, with an empty object. holder[0] is set to an
         * empty object first. If the body is null, it stays empty and the listener is not called.
         */
        @JvmStatic
        fun disclosureCallback(holder: Array<JSONObject?>, listener: PurposeTranslationCallback): Callback<String> =
            object : Callback<String> {
                // The holder is left unchanged here, so it keeps its earlier value; only the
                // listener learns of the failure.
                override fun onFailure(call: Call<String>, t: Throwable) {
                    OTLogger.log(Log.ERROR, "NetworkRequestHandler", "IAB Vendor Disclosure API Failed :  " + t.message)
                    val result = JSONObject()
                    listener.onResult(result)
                }

                // Retrofit delivers HTTP error statuses here too, not to onFailure; their body()
                // is null, so they take the path where the listener is not called.
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    val result = JSONObject()
                    // Storing the empty object first means holder[0] is not left null after a
                    // response, even when parsing fails below.
                    holder[0] = result
                    OTLogger.log(Log.INFO, "NetworkRequestHandler", "IAB Vendor Disclosure API Success : " + response.body())
                    try {
                        if (response.body() != null) {
                            val body = response.body()
                            // A body that is not a JSON object, such as "[1,2]" or "", makes the
                            // constructor throw; the catch then gives the listener a new empty
                            // object, while holder[0] keeps the one set above.
                            val parsed: JSONObject? = if (body != null) JSONObject(body) else null
                            holder[0] = parsed
                            listener.onResult(parsed)
                        }
                    } catch (e: JSONException) {
                        OTLogger.log(Log.ERROR, "NetworkRequestHandler", "Error while fetching IAB Vendor Disclosure details:  " + e.message)
                        listener.onResult(JSONObject())
                    }
                }
            }
    }
}
