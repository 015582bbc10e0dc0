/*
 * Renders one RecyclerView row for each child subgroup in a consent group's "children" JSON array.
 * Each row shows a name, a description, and either consent and legitimate-interest switches or an
 * always-active label, plus an optional vendor count and illustration link. onBindViewHolder keeps
 * per-row state in adapter fields (purposeData, purposeType, iabV2Flag, isIabPurpose,
 * showConsentToggle, hasSubGroups, hasConsentOptOut, legalDescription), then calls
 * bindDescription, bindConsentToggle and updateViewVisibility, which read that state, so those
 * fields must be set first. Switch state comes from the local purpose consent and
 * legitimate-interest values held by the SDK. setGroupConsent pushes a child toggle change up to
 * the fragment and on to the SDK ids stored for a fragment tag.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.adapters

import textproperty.ColorValuePair
import strings.StringUtils
import app.consent.util.ConsentStore
import listeners.AdapterClickListener
import androidx.recyclerview.widget.RecyclerView
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Internal.Helper.JsonUtils
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.UIProperty.FontProperty
import com.lansano.otpublishers.headless.cmp.ui.datamodels.CategoryData
import com.lansano.otpublishers.headless.cmp.ui.datamodels.CmpDataModel
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.GroupConsentFragment
import accessibility.AccessibilityUtils
import views.ViewUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * groupJson is read only once, for its "children" array. The listener fragment receives the
 * parent-level consent updates from setGroupConsent.
 */
class PcDetailsAdapter(
    val listener: GroupConsentFragment,
    val context: Context,
    val otConfig: OTConfiguration?,
    val pcDetailDataConfig: CmpDataModel,
    val sdk: OTPublishersHeadlessSDK,
    groupJson: JSONObject
) : RecyclerView.Adapter<SubGroupViewHolder>() {

    /**
     * optJSONArray returns null when "children" is missing or is not an array, and getItemCount
     * then reports zero rows.
     */
    val subGroupsArray: JSONArray? = groupJson.optJSONArray("children")
    val isSwitchLayout = pcDetailDataConfig.isSwitchLayout
    /**
     * Rewritten on every bind from the row's purpose data, then read by updateViewVisibility for
     * that same row.
     */
    var hasConsentOptOut = false
    val eventHelper = UiEventListener()
    /**
     * Set for each row before bindDescription runs. bindDescription shows it in place of the
     * normal description only for legal group types.
     */
    var legalDescription: String? = null
    /**
     * bindDescription checks this for a case-insensitive "legal" prefix.
     */
    val groupTypeName = pcDetailDataConfig.categoryData?.groupTypeName
    val otpcDetailsUIProperty = pcDetailDataConfig.otpcDetailsUIProperty
    val toggleColor = otpcDetailsUIProperty?.toggleColor
    val toggleOnColor = otpcDetailsUIProperty?.activeColor
    val toggleOffColor = otpcDetailsUIProperty?.inactiveColor
    /**
     * The on and off descriptions are chosen from a switch's checked state and passed with
     * toggleColor to AccessibilityUtils.setToggleDescription.
     */
    val toggleOnDescription = otpcDetailsUIProperty?.toggleOnDescription
    val toggleOffDescription = otpcDetailsUIProperty?.toggleOffDescription
    /**
     * Fixed at true, so every bind adds the underline flag to the illustration link.
     */
    val underlineLinks = true
    /**
     * Holds the data of the most recently bound row. It is overwritten on each bind, so it is
     * valid only during that bind.
     */
    var purposeData: CategoryData? = null

    /**
     * For example, a group with three children gives three rows, and a group without children
     * gives none.
     */
    override fun getItemCount(): Int = subGroupsArray?.length() ?: 0

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SubGroupViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ot_details_child_row, parent, false)
        return SubGroupViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: SubGroupViewHolder,
        position: Int
    ) {
        // Keeps RecyclerView from recycling this holder, so each holder belongs to a single
        // position.
        holder.setIsRecyclable(false)
        // Only JSONException is caught here. Such an exception leaves the row partly bound, with
        // the steps before it already applied.
        try {
            applyUiProperties(holder)
            if (subGroupsArray == null) {
                OTLogger.log(6, "SafeUnWrapUtil", "Null value detected: subGroupsArray")
            }
            // Uses the holder's adapter position rather than the position argument. An empty
            // JSONObject stands in when the array or entry is missing, so the optString reads
            // below return empty strings.
            val subGroupData = subGroupsArray?.optJSONObject(holder.getAdapterPosition()) ?: JSONObject()
            val parsedData = com.bumptech.glide.d_2.c(subGroupData)
            // Stored in the shared field because bindDescription, bindConsentToggle and
            // updateViewVisibility read purposeData rather than taking it as a parameter.
            purposeData = parsedData
            val isLegIntOptout: Boolean = parsedData.hasLegIntOptOut!!
            // isIabPurpose and iabV2Flag both come from the same flag, so they always agree after
            // a bind.
            isIabPurpose = isLegIntOptout
            iabV2Flag = isLegIntOptout
            val isConsentOptout = purposeData?.hasConsentOptOut ?: run {
                OTLogger.log(6, "SafeUnWrapUtil", "Unexpected null: purposeData.hasConsentOptOut is null")
                false
            }
            hasConsentOptOut = isConsentOptout
            // True when either opt-out applies. For example, no legitimate-interest opt-out with a
            // consent opt-out still gives true. When false, updateViewVisibility hides every
            // switch and label.
            showConsentToggle = isIabPurpose || isConsentOptout
            // Rows exist only when the array has entries, so this is true for every row that gets
            // bound.
            hasSubGroups = (subGroupsArray?.length() ?: 0) != 0
            // Falls back to an empty string, which matches none of the IAB type checks in
            // updateViewVisibility.
            val purposeType = purposeData?.type ?: run {
                OTLogger.log(6, "SafeUnWrapUtil", "Unexpected null: purposeData.type is null")
                ""
            }
            this.purposeType = purposeType
            val legIntOptOut = purposeData?.hasLegIntOptOut ?: run {
                OTLogger.log(6, "SafeUnWrapUtil", "Unexpected null: purposeData.hasLegIntOptOut is null")
                false
            }
            val legIntTextSwitch = purposeData?.showLegIntText ?: false
            // The legitimate-interest label shows only in the switch layout when the purpose asks
            // for it. updateViewVisibility may change this again later in the same bind.
            if (isSwitchLayout && legIntTextSwitch) {
                holder.legitIntText.setVisibility(View.VISIBLE)
            } else {
                holder.legitIntText.setVisibility(View.GONE)
            }
            val sgName = subGroupData.optString("groupName")
            holder.subGroupName.setText(sgName)
            // Marks the row name as an accessibility heading so screen readers can jump between
            // subgroups.
            ViewUtils.setAccessibilityHeading(holder.subGroupName, true)
            // When accessibility is on, the group name is used as a label for the title,
            // always-active text and switch inside groupNameLayout.
            if (JsonUtils.isAccessibilityEnabled(context)) {
                JsonUtils.applyAccessibilityLabel(context, sgName, holder.groupNameLayout, R.id.subTitleText)
                JsonUtils.applyAccessibilityLabel(context, sgName, holder.groupNameLayout, R.id.alwaysActive)
                JsonUtils.applyAccessibilityLabel(context, sgName, holder.groupNameLayout, R.id.subTitleToggle)
            }
            val sgDescription = subGroupData.optString("groupDescription")
            if (subGroupData.has("descriptionLegal")) {
                // Cleared for a row without descriptionLegal, so each row shows only its own
                // legal text.
                legalDescription = subGroupData.getString("descriptionLegal")
            } else {
                legalDescription = null
            }
            // Left empty when no always-active text is configured, and the check at the end of the
            // bind then hides that label.
            val alwaysActiveText = otpcDetailsUIProperty?.alwaysActiveTextProperty?.text ?: ""
            holder.alwaysActiveTextChild.setText(alwaysActiveText)
            holder.alwaysActiveTextNonIab.setText(alwaysActiveText)
            // Must follow the purposeData and legalDescription assignments above, because
            // bindDescription reads both.
            bindDescription(holder, sgDescription)
            // Runs before the checked-change listeners below are set, so the initial setChecked
            // does not reach the listeners created in this bind.
            bindConsentToggle(holder)
            // Each switch gets a new listener holding the holder, this adapter and this row's
            // JSON. The leading integer differs for each control.
            holder.consentToggle.setOnClickListener(ParentStatusClickListener(1, holder, this, subGroupData))
            holder.consentToggleNonIab.setOnClickListener(ParentStatusClickListener(2, holder, this, subGroupData))
            holder.iabIllustration.setOnClickListener(AdapterClickListener(15, this, subGroupData))
            holder.consentToggle.setOnCheckedChangeListener(ConsentSwitchListener(0, holder, this, subGroupData))
            holder.consentToggleNonIab.setOnCheckedChangeListener(ConsentSwitchListener(1, holder, this, subGroupData))
            // updateViewVisibility has not yet run for this bind, so this visibility comes from
            // the inflated layout.
            if (holder.legitIntToggle.getVisibility() == View.VISIBLE) {
                purposeData?.purposeId?.let { groupId ->
                    val legitIntResult = sdk.getPurposeLegitInterestLocal(groupId) == 1
                    holder.legitIntToggle.setChecked(legitIntResult)
                    val legDescriptionStatus = if (legitIntResult) toggleOnDescription else toggleOffDescription
                    AccessibilityUtils.setToggleDescription(context, holder.legitIntToggle, toggleColor, legDescriptionStatus)
                }
            }
            holder.legitIntToggle.setOnClickListener(ParentStatusClickListener(0, holder, this, subGroupData))
            holder.legitIntToggle.setOnCheckedChangeListener(ConsentSwitchListener(2, holder, this, subGroupData))
            // Reads the same key as sgDescription and sets the description's visibility again from
            // plain emptiness. This overrides what bindDescription set.
            val sdkDescription = subGroupData.optString("groupDescription")
            if (sdkDescription.isNotEmpty()) {
                holder.subGroupDesc.setVisibility(View.VISIBLE)
            } else {
                holder.subGroupDesc.setVisibility(View.GONE)
            }
            // Runs after every per-row flag is set, because it decides visibility from those
            // flags.
            updateViewVisibility(holder, subGroupData, legIntOptOut)
            purposeData?.let {
                // An always-active purpose with no label text hides both the label and the consent
                // title, so the row shows no empty caption.
                if (it.alwaysActive && alwaysActiveText.isEmpty()) {
                    holder.alwaysActiveTextChild.setVisibility(View.GONE)
                    holder.consentText.setVisibility(View.GONE)
                }
            }
            // The illustration link is made visible only in the switch layout, when the purpose
            // shows legitimate-interest text and asks for the illustration.
            if (isSwitchLayout && legIntTextSwitch && (purposeData?.showIabIllustration == true)) {
                holder.iabIllustration.setVisibility(View.VISIBLE)
            }
            // When a navigation source style is configured, it is applied to the illustration link
            // text.
            otpcDetailsUIProperty?.navigation?.source?.let {
                holder.iabIllustration.applyTextStyle(it)
            }
            if (underlineLinks) {
                val title = holder.iabIllustration
                // OR keeps any paint flags already set and only adds the underline.
                title.setPaintFlags(title.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
            }
        } catch (e: JSONException) {
            com.google.android.gms.internal.play_billing.a_2.s("error while rendering purpose items in Vendor detail screen ", e, 6, "OneTrust")
        }
    }

    /**
     * Does nothing when no details UI property is configured.
     */
    fun applyUiProperties(holder: SubGroupViewHolder) {
        otpcDetailsUIProperty?.let { pcUiProp ->
            try {
                holder.subGroupName.applyTextStyle(pcUiProp.subTitleTextProperty)
                holder.subGroupDesc.applyTextStyle(pcUiProp.subTitleDescriptionTextProperty)
                holder.vendorCount.applyTextAlignmentStyle(pcUiProp.subTitleDescriptionTextProperty)
                holder.consentText.applyTextStyle(pcUiProp.consentTitleTextProperty)
                holder.legitIntText.applyTextStyle(pcUiProp.legIntTitleTextProperty)
                val alwaysActiveTextProperty = pcUiProp.alwaysActiveTextProperty
                holder.alwaysActiveTextChild.applyTextStyle(alwaysActiveTextProperty)
                holder.alwaysActiveTextNonIab.applyTextStyle(alwaysActiveTextProperty)
                val lineBreakColor = pcUiProp.lineBreakColor
                JsonUtils.setLineBreakColor(holder.itemDivider, lineBreakColor)
                // Logged only for the first row, so one bind pass writes this line once.
                if (holder.getAdapterPosition() == 0) {
                    OTLogger.log(3, "OT_Automation", "setLineBreakColor PC Detail Subgroups List: $lineBreakColor")
                }
                // The consent title text serves as the content description for both consent
                // switches.
                val consentContentDescription = pcUiProp.consentTitleTextProperty.text
                holder.consentToggle.setContentDescription(consentContentDescription)
                holder.consentToggleNonIab.setContentDescription(consentContentDescription)
                holder.legitIntToggle.setContentDescription(pcUiProp.legIntTitleTextProperty.text)
            } catch (e: IllegalArgumentException) {
                OTLogger.log(
                    6,
                    "OneTrust",
                    "Error while applying Styles to PC Details view, err : ${e.message}"
                )
            }
        }
    }

    /**
     * Applies only when the property type is 0. Any other type leaves the view's text and style
     * unchanged.
     */
    fun TextView.applyTextStyle(uiProperty: ColorValuePair) {
        if (uiProperty.type == 0) {
            text = uiProperty.text
            val textColor = uiProperty.textColor
            if (!textColor.isNullOrEmpty()) {
                setTextColor(Color.parseColor(textColor))
            }
            // Expects fontProperty to be a FontProperty. Any other type fails the cast.
            val typefaceProperties = uiProperty.fontProperty as FontProperty
            val fontFamily = typefaceProperties.otFontFamily
            // A typeface registered in the configuration under otFontFamily takes precedence over
            // the plain family name and style.
            val typeface = if (!OTUtils.isNullOrEmpty(fontFamily)) otConfig?.getOtTypeFaceMap(fontFamily) else null
            if (typeface != null) {
                setTypeface(typeface)
            } else {
                // The style is worked out from fontStyle for this view and used in both fallback
                // paths.
                val typeFaceStyle = FontProperty.getTypefaceStyle(this, typefaceProperties.fontStyle)
                if (!OTUtils.isNullOrEmpty(typefaceProperties.fontFamily)) {
                    setTypeface(Typeface.create(typefaceProperties.fontFamily, typeFaceStyle))
                } else {
                    // With neither a mapped typeface nor a family name, only the computed style is
                    // passed on.
                    com.bumptech.glide.c_2.g(this, typeFaceStyle)
                }
            }
            // The size string is parsed as a float in scaled pixels. For example, "14" gives 14sp,
            // and a non-numeric value throws.
            if (!OTUtils.isNullOrEmpty(typefaceProperties.fontSize)) {
                typefaceProperties.fontSize?.let {
                    textSize = it.toFloat()
                }
            }
            // Alignment from the property is applied last, after text, colour, typeface and size.
            AccessibilityUtils.applyAccessibility(this, uiProperty.textAlignment)
        }
    }

    /**
     * Styles the vendor-count view the same way as applyTextStyle, but ignores the property type
     * and never changes the text.
     */
    fun TextView.applyTextAlignmentStyle(uiProperty: ColorValuePair) {
        // Like applyTextStyle, a missing colour leaves the current text colour.
        val textColor = uiProperty.textColor
        if (!textColor.isNullOrEmpty()) {
            setTextColor(Color.parseColor(textColor))
        }
        // Same cast requirement as in applyTextStyle.
        val typefaceProperties = uiProperty.fontProperty as FontProperty
        val fontFamily = typefaceProperties.otFontFamily
        val typeface = if (!OTUtils.isNullOrEmpty(fontFamily)) otConfig?.getOtTypeFaceMap(fontFamily) else null
        if (typeface != null) {
            setTypeface(typeface)
        } else {
            val typeFaceStyle = FontProperty.getTypefaceStyle(this, typefaceProperties.fontStyle)
            if (!OTUtils.isNullOrEmpty(typefaceProperties.fontFamily)) {
                setTypeface(Typeface.create(typefaceProperties.fontFamily, typeFaceStyle))
            } else {
                com.bumptech.glide.c_2.g(this, typeFaceStyle)
            }
        }
        // An empty size string is skipped, and a non-numeric one throws from toFloat.
        typefaceProperties.fontSize?.takeIf { it.isNotEmpty() }?.let {
            textSize = it.toFloat()
        }

        // Unparsable alignments keep the current alignment
        uiProperty.textAlignment?.let {
            textAlignment = StringUtils.toTextAlignment(it) ?: textAlignment
        }
    }

    /**
     * Sets the consent switch from the SDK's local consent for the row's purpose id.
     */
    fun bindConsentToggle(
        holder: SubGroupViewHolder
    ) {
        if (purposeData == null) {
            OTLogger.log(6, "SafeUnWrapUtil", "Null value detected: purposeData")
        }
        // Leaves the switches untouched when there is no purpose data or purpose id.
        purposeData?.purposeId?.let { groupId ->
            val isChecked = sdk.getPurposeConsentLocal(groupId) == 1
            // The switch layout drives consentToggle and the other layout drives
            // consentToggleNonIab, so only one of them is set on each bind.
            if (isSwitchLayout) {
                holder.consentToggle.setChecked(isChecked)
                val consentDescriptionStatus =
                    if (isChecked) toggleOnDescription else toggleOffDescription
                AccessibilityUtils.setToggleDescription(context, holder.consentToggle, toggleColor, consentDescriptionStatus)
            } else {
                holder.consentToggleNonIab.setChecked(isChecked)
                val consentDescriptionStatus =
                    if (isChecked) toggleOnDescription else toggleOffDescription
                AccessibilityUtils.setToggleDescription(context, holder.consentToggleNonIab, toggleColor, consentDescriptionStatus)
            }
        }
    }

    /**
     * Visibility is decided in stages. The always-active or opt-out state comes first, then the
     * showConsentToggle override, then the vendor count, and later stages can undo earlier ones.
     */
    fun updateViewVisibility(
        holder: SubGroupViewHolder,
        obj: JSONObject,
        legIntOptOut: Boolean
    ) {
        // Nullable flags are compared with true, so a null value takes the hiding branch.
        if (hasSubGroups == true) {
            holder.subGroupName.setVisibility(View.VISIBLE)
            holder.itemDivider?.setVisibility(View.VISIBLE)
            val pData = purposeData
            // An always-active purpose shows the always-active label in place of a switch. The
            // label view differs between the two layouts.
            if (pData != null && pData.alwaysActive == true) {
                if (isSwitchLayout) {
                    holder.consentToggle.setVisibility(View.GONE)
                    holder.legitIntToggle.setVisibility(View.GONE)
                    holder.consentText.setVisibility(View.VISIBLE)
                    holder.legitIntText.setVisibility(View.GONE)
                    holder.alwaysActiveTextChild.setVisibility(View.VISIBLE)
                } else {
                    holder.consentToggle.setVisibility(View.GONE)
                    holder.alwaysActiveTextChild.setVisibility(View.GONE)
                    holder.alwaysActiveTextNonIab.setVisibility(View.VISIBLE)
                    holder.consentText.setVisibility(View.GONE)
                }
            } else {
                // The legitimate-interest switch needs the IAB flags and an IAB2 or IAB2V2 purpose
                // type. With the empty-string fallback for type, it stays hidden.
                if (isIabPurpose == true && (purposeType == "IAB2_PURPOSE" || purposeType == "IAB2V2_PURPOSE") && iabV2Flag == true) {
                    holder.legitIntToggle.setVisibility(View.VISIBLE)
                    holder.legitIntText.setVisibility(View.VISIBLE)
                } else {
                    holder.legitIntToggle.setVisibility(View.GONE)
                    holder.legitIntText.setVisibility(View.GONE)
                }
                val cookieData = purposeData
                if (cookieData != null && cookieData.alwaysActive == true && cookieData.type == "COOKIE") {
                    if (isSwitchLayout) {
                        holder.consentToggle.setVisibility(View.GONE)
                        holder.alwaysActiveTextChild.setVisibility(View.VISIBLE)
                    } else {
                        holder.consentToggle.setVisibility(View.GONE)
                        holder.alwaysActiveTextChild.setVisibility(View.GONE)
                        holder.alwaysActiveTextNonIab.setVisibility(View.VISIBLE)
                        holder.consentText.setVisibility(View.GONE)
                    }
                } else if (hasConsentOptOut == true) {
                    // A consent opt-out shows consentToggle in the switch layout and
                    // consentToggleNonIab in the other.
                    if (isSwitchLayout) {
                        holder.consentToggle.setVisibility(View.VISIBLE)
                        holder.alwaysActiveTextChild.setVisibility(View.GONE)
                    } else {
                        holder.consentToggle.setVisibility(View.GONE)
                        holder.alwaysActiveTextChild.setVisibility(View.GONE)
                        holder.consentToggleNonIab.setVisibility(View.VISIBLE)
                        holder.alwaysActiveTextNonIab.setVisibility(View.GONE)
                        holder.consentText.setVisibility(View.GONE)
                    }
                } else {
                    // No always-active state and no consent opt-out hides every consent control.
                    holder.consentToggle.setVisibility(View.GONE)
                    holder.consentText.setVisibility(View.GONE)
                    holder.alwaysActiveTextChild.setVisibility(View.GONE)
                    holder.alwaysActiveTextNonIab.setVisibility(View.GONE)
                }
            }

            // This can override the legitimate-interest choice made above. For example, a row with
            // groupId "IABV2_5", a legitimate-interest opt-out and iabV2Flag true shows the
            // switch, while any other id prefix hides it.
            if (showConsentToggle == true) {
                if (legIntOptOut) {
                    // A missing groupId defaults to an empty string, which matches neither prefix.
                    val groupId = obj.optString("groupId", "")
                    if ((groupId.startsWith("IABV2_") || groupId.startsWith("IAB2V2_")) && iabV2Flag == true) {
                        holder.legitIntToggle.setVisibility(View.VISIBLE)
                        holder.legitIntText.setVisibility(View.VISIBLE)
                    } else {
                        holder.legitIntToggle.setVisibility(View.GONE)
                        holder.legitIntText.setVisibility(View.GONE)
                    }
                } else {
                    holder.legitIntToggle.setVisibility(View.GONE)
                    holder.legitIntText.setVisibility(View.GONE)
                }
            } else {
                // With no opt-out of either kind, every switch and label is hidden, whatever the
                // earlier branches chose.
                holder.consentToggle.setVisibility(View.GONE)
                holder.legitIntToggle.setVisibility(View.GONE)
                holder.legitIntText.setVisibility(View.GONE)
                holder.consentText.setVisibility(View.GONE)
                holder.alwaysActiveTextChild.setVisibility(View.GONE)
                holder.alwaysActiveTextNonIab.setVisibility(View.GONE)
                holder.consentToggleNonIab.setVisibility(View.GONE)
            }
            holder.vendorCount.let {
                // Rendered as HTML when present. An empty or missing value hides the vendor count.
                val vendorCount = obj.optString("vendorsLinkedInfo")
                if (!OTUtils.isNullOrEmpty(vendorCount)) {
                    AccessibilityUtils.setHtmlText(context, it, vendorCount)
                    it.setVisibility(View.VISIBLE)
                } else {
                    it.setVisibility(View.GONE)
                }
            }
        } else {
            // Hides everything except the divider and vendor count, which keep their previous
            // visibility.
            holder.subGroupName.setVisibility(View.GONE)
            holder.subGroupDesc.setVisibility(View.GONE)
            holder.consentToggle.setVisibility(View.GONE)
            holder.legitIntToggle.setVisibility(View.GONE)
            holder.legitIntText.setVisibility(View.GONE)
            holder.consentText.setVisibility(View.GONE)
            holder.alwaysActiveTextChild.setVisibility(View.GONE)
            holder.alwaysActiveTextNonIab.setVisibility(View.GONE)
            holder.consentToggleNonIab.setVisibility(View.GONE)
        }
    }

    /**
     * Set on each bind, and compared against the IAB2 purpose type names in updateViewVisibility.
     */
    var purposeType: String? = null

    var iabV2Flag: Boolean? = null

    /**
     * Nullable. updateViewVisibility treats null the same as false.
     */
    var showConsentToggle: Boolean? = null

    var hasSubGroups: Boolean? = null

    var isIabPurpose = false

    /**
     * Sets the description visibility from emptiness, then fills the text, and for legal groups
     * may swap in the row's legal text.
     */
    fun bindDescription(holder: SubGroupViewHolder, sgDescription: String) {
        if (!OTUtils.isNullOrEmpty(sgDescription)) {
            holder.subGroupDesc.setVisibility(View.VISIBLE)
        } else {
            holder.subGroupDesc.setVisibility(View.GONE)
        }
        // The text is set even when empty, so no description from another row stays on this view.
        AccessibilityUtils.setHtmlText(context, holder.subGroupDesc, sgDescription)
        // For legal group types, cookie purposes keep the normal description and all others are
        // overwritten with the row's legal text when it has one.
        if (StringUtils.startsWithIgnoreCase(groupTypeName, "legal", true)) {
            // A missing purposeData or type counts as not a cookie, so the legal text is used when
            // one exists.
            val shouldBindDescription = purposeData?.type == "COOKIE"
            val target = holder.subGroupDesc
            if (shouldBindDescription) {
                AccessibilityUtils.setHtmlText(context, target, sgDescription)
            } else {
                AccessibilityUtils.setHtmlText(context, target, legalDescription ?: sgDescription)
            }
        }
    }

    /**
     * getJSONObject and getString in the child loop can throw JSONException, and the exception
     * propagates to the caller.
     */
    @Throws(JSONException::class)
    fun setGroupConsent(
        parentId: String,
        isChecked: Boolean,
        isLegitInterest: Boolean,
        fragTag: String
    ) {
        // Unchecking any child always clears the parent at once. Checking sets the parent only
        // when no child's local status is 0.
        if (!isChecked) {
            listener.updateGroupConsent(parentId, false, isLegitInterest)
        } else {
            // With no children array, checking propagates nothing to the parent, although the SDK
            // ids below are still updated.
            subGroupsArray?.let {
                val size = subGroupsArray.length()
                var allChecked = true
                // Stops at the first child with status 0. For example, statuses 1, 1, 0 leave the
                // parent unchanged. A status other than 0, such as -1, counts as checked.
                for (i in 0..<size) {
                    val subGroupId = subGroupsArray.getJSONObject(i).getString("groupId")
                    val consentResult = if (isLegitInterest) {
                        sdk.getPurposeLegitInterestLocal(subGroupId)
                    } else {
                        sdk.getPurposeConsentLocal(subGroupId)
                    }
                    if (consentResult == 0) {
                        allChecked = false
                        break
                    }
                }
                if (allChecked) {
                    listener.updateGroupConsent(parentId, true, isLegitInterest)
                }
            }
        }
        val consentStore = ConsentStore(context, 11)
        // The SDK ids stored for fragTag are all set to the new checked value, whether or not the
        // parent was updated above.
        val sdkIdArray = consentStore.getSdkIds(fragTag)
        OTLogger.log(4, "OTPCDetailsAdapter", "SDK Ids of  : $fragTag is $sdkIdArray")
        for (i in 0..<sdkIdArray.length()) {
            // Each id has its own try, so one failing id does not stop the remaining updates.
            try {
                sdk.updateSDKConsentStatus(sdkIdArray.get(i).toString(), isChecked)
            } catch (e: JSONException) {
                com.google.android.gms.internal.play_billing.a_2.s("Error in setting group sdk status ", e, 6, "OneTrust")
            }
        }
    }
}
