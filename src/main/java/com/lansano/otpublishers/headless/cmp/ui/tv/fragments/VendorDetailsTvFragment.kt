/*
 * Shows one vendor's details on TV and lets the user grant or withdraw consent with the D-pad.
 * onCreate keeps the context, then onCreateView inflates the layout, binds the views and fills
 * them from the vendorDetails JSON and the parsed vendorData. Colours come from uiProperty and
 * from the companion pcProperty, which every instance shares. Key and focus callbacks are attached
 * only to the consent card and the policy URL. Depending on getKeyAction's result, a key press
 * toggles the checkbox, opens a QR code dialog, or is forwarded to
 * navigationListener.onVendorAction. The callers' fields, above all vendorDetails, must be set
 * before the view is created, because they are only read during that step.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.UIProperty.PreferenceCenterProperty
import com.lansano.otpublishers.headless.UI.UIProperty.ConsentUiProperty
import com.lansano.otpublishers.headless.cmp.UiDataParser
import com.lansano.otpublishers.headless.cmp.ui.datamodels.ConsentDataModel
import org.json.JSONObject
import helpers.ButtonStyleUtils
import prefutils.ColorUtils

class VendorDetailsTvFragment : Fragment(), View.OnKeyListener,
    View.OnFocusChangeListener {

    /**
     * These lateinit views are assigned only in onCreateView's binding block. If focusFirstView,
     * onFocusChange, onKey or onViewCreated runs before that block, it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var nestedScrollView: ScrollView
    lateinit var tvVendorName: TextView
    lateinit var tvPolicyUrl: Button
    lateinit var consentToggleLabel: TextView
    lateinit var vendorDetailLyt: RelativeLayout
    lateinit var consentCard: LinearLayout
    lateinit var consentCheckbox: CheckBox
    @JvmField
    var fragmentContext: Context? = null
    @JvmField
    var otPublishersSdk: OTPublishersHeadlessSDK? = null
    /**
     * Set to true just before a D-pad toggle. The checkbox listener then sets it back to false, so
     * after any toggle it ends up false.
     */
    @JvmField
    var shouldRestoreFocus: Boolean = true
    /**
     * This JSON is changed in place: a toggle writes consentStatus as 1 or 0. It is also read for
     * id, name, policyUrl and consentStatus.
     */
    @JvmField
    var vendorDetails: JSONObject? = null
    @JvmField
    var navigationListener: TvVendorListFragment? = null
    @JvmField
    var eventTracker: UiEventListener? = null
    /**
     * Card colour derived from detailsBackgroundColor, used as the consent card background while
     * the card is unfocused.
     */
    @JvmField
    var policyColor: String? = null
    @JvmField
    var uiProperty: ConsentUiProperty? = null
    @JvmField
    var vendorData: ConsentDataModel? = null
    /**
     * focusable views for each screen
     */
    @JvmField
    val focusableViews = ArrayList<View?>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no context, the layout is inflated unbound, leaving every lateinit view unset.
        val ctx = fragmentContext ?: return inflater.inflate(
            R.layout.ot_tv_vendor_details,
            container,
            false
        )
        // When OTUtils.useCustomTheme is true, inflation goes through a_2.d with the updated list
        // style; otherwise the caller's inflater is used.
        val otInflater =
            if (OTUtils.useCustomTheme(ctx)) {
                com.google.android.gms.internal.play_billing.a_2.d(ctx, R.style.OTSDKListUIDefaultStyleUpdated, inflater)
            } else {
                inflater
            }

        return otInflater.inflate(R.layout.ot_tv_vendor_details, container, false)
            .also {
                // The parsed model may be null. In that case vendorData and uiProperty stay null,
                // and the texts and colours that depend on them are skipped through safe calls.
                val uiDataMethod = UiDataParser(22, ctx, 1).parseLegitBreakerData()
                vendorData = uiDataMethod
                uiProperty = uiDataMethod?.uiProperty
                tvVendorName = it.findViewById(R.id.vendor_name_tv)
                focusableViews.add(tvVendorName)
                tvPolicyUrl = it.findViewById(R.id.vendors_privacy_notice_tv)
                focusableViews.add(tvPolicyUrl)
                vendorDetailLyt = it.findViewById(R.id.vd_linearLyt_tv)
                focusableViews.add(vendorDetailLyt)
                consentCard = it.findViewById(R.id.tv_vd_card_consent)
                focusableViews.add(consentCard)
                consentToggleLabel = it.findViewById(R.id.vd_consent_label_tv)
                focusableViews.add(consentToggleLabel)
                consentCheckbox = it.findViewById(R.id.tv_vd_consent_cb)
                focusableViews.add(consentCheckbox)
                nestedScrollView = it.findViewById(R.id.bg_main)
                focusableViews.add(nestedScrollView)
                //check if TalkBack is on and update focus as needed
                val accessibilityManager = ctx.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                // With accessibility on, every collected view gets left and right focus targets
                // outside this panel, except on Amazon TV devices. A phone is not a TV device, so
                // isFireTv is false there and the targets are still set.
                if (accessibilityManager.isEnabled) {
                    val uiModeManager =
                        ctx.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                    val isTvDevice = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

                    val isFireTv = isTvDevice && Build.MANUFACTURER.equals(
                        "Amazon", ignoreCase = true
                    )
                    if (!isFireTv) {
                        focusableViews.forEach { view ->
                            view?.nextFocusRightId = R.id.tv_illustration_fragment
                        }
                        focusableViews.forEach { view ->
                            view?.nextFocusLeftId = R.id.fl_toAVTWhiteLabelParent
                        }
                    }
                }

                // The listener fires on programmatic changes as well as user ones. Because it is
                // attached before consentCheckbox.isChecked is restored from consentStatus,
                // restoring a status of 1 calls consentVendor again. getString throws
                // JSONException if "id" is missing. If vendorDetails is null, an empty id is
                // passed instead.
                consentCheckbox.setOnCheckedChangeListener { _, isChecked ->
                    shouldRestoreFocus = false
                    if (isChecked) {
                        vendorDetails?.put("consentStatus", 1)
                        otPublishersSdk?.consentVendor(
                            vendorDetails?.getString("id") ?: "",
                            eventTracker
                        )
                    } else {
                        vendorDetails?.put("consentStatus", 0)
                        otPublishersSdk?.rejectVendor(
                            vendorDetails?.getString("id") ?: "",
                            eventTracker
                        )
                    }
                }

                // Only these two views get key and focus callbacks, so onKey and onFocusChange
                // check for just their two ids.
                consentCard.setOnKeyListener(this)
                consentCard.onFocusChangeListener = this
                tvPolicyUrl.setOnKeyListener(this)
                tvPolicyUrl.onFocusChangeListener = this

                it.findViewById<View>(R.id.tv_privacy_url_divider).visibility = View.GONE
                it.findViewById<View>(R.id.tv_illustration_parent).visibility = View.GONE
                it.findViewById<View>(R.id.vertical_line_provider_detail).visibility = View.GONE
                it.findViewById<View>(R.id.end_of_details).visibility = View.GONE

                // Pointing each view's focus at itself stops focus leaving the policy URL downward
                // and the consent card upward.
                tvPolicyUrl.nextFocusDownId = R.id.vendors_privacy_notice_tv
                consentCard.nextFocusUpId = R.id.tv_vd_card_consent
                nestedScrollView.isSmoothScrollingEnabled = true
                tvVendorName.text = vendorDetails?.optString("name")
                tvPolicyUrl.text = vendorData?.policyUrl
                consentToggleLabel.text = uiProperty?.consentLabel?.value
                consentCard.visibility = View.VISIBLE
                shouldRestoreFocus = false

                vendorDetails?.run {
                    // optInt returns 0 when the key is missing, so the checkbox is checked only
                    // for a status of exactly 1.
                    val consentStatus = optInt("consentStatus")

                    consentCheckbox.isChecked = (consentStatus == 1)
                }
                uiProperty?.apply {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse. Empty strings are skipped, leaving the layout's default background.
                    detailsBackgroundColor?.let { bgColor ->
                        if (bgColor.isNotEmpty()) {
                            policyColor = ButtonStyleUtils.deriveCardColor(bgColor)
                            vendorDetailLyt.setBackgroundColor(Color.parseColor(bgColor))
                        }
                    }
                }

                // The vendor colour is applied to the name, the URL text, the checkbox tint and
                // the label. applyColors also paints the card with policyColor, and
                // applyFocusState(false, …) sets the URL's unfocused style.
                pcProperty.vendorColorPair.color?.let { color ->
                    if (color.isNotEmpty()) {

                        tvVendorName.setTextColor(Color.parseColor(color))
                        tvPolicyUrl.setTextColor(Color.parseColor(color))
                        applyColors(color, policyColor)
                        val confirmColors = pcProperty.confirmMyChoiceProperty
                        ButtonStyleUtils.applyFocusState(false, tvPolicyUrl, confirmColors)
                    }
                }

                val details = vendorDetails
                // An empty object means null, an object with the IS_EMPTY_OBJECT key, or an object
                // with no keys. Any of these hides the whole detail layout, which is the same view
                // as vendorDetailLyt.
                if (details == null || details.has("IS_EMPTY_OBJECT") || details.length() == 0) {
                    OTLogger.b(3, "TV", "vendorDetails is empty")
                    it.findViewById<View>(R.id.vd_linearLyt_tv).visibility = View.GONE
                }
            }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentContext = context
    }

    /**
     * Both tint states use the same colour, so the checkbox tint does not change between checked
     * and unchecked. Each null or empty argument is skipped, so the previous colour stays.
     */
    fun applyColors(checkBoxColor: String?, policyColor: String?) {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()

        )
        checkBoxColor?.let {
            if (it.isNotEmpty()) {
                val colors = intArrayOf(
                    Color.parseColor(it),
                    Color.parseColor(it)
                )
                ColorUtils.setCheckBoxTint(
                    states, colors, consentCheckbox
                )
                consentToggleLabel.setTextColor(Color.parseColor(it))
            }
        }
        policyColor?.let {
            if (it.isNotEmpty()) {
                consentCard.setBackgroundColor(Color.parseColor(it))
            }
        }
    }

    override fun onFocusChange(view: View, isFocused: Boolean) {
        val colors = pcProperty.confirmMyChoiceProperty

        // A focused card takes confirmMyChoiceProperty's focus colours. Losing focus restores the
        // vendor colour and the derived policyColor, undoing the change.
        if (view.id == R.id.tv_vd_card_consent) {
            if (isFocused) {
                applyColors(colors?.focusColor, colors?.focusBackgroundColor)
            } else {
                val vendorListData = pcProperty.vendorColorPair
                val color = vendorListData?.color
                applyColors(checkBoxColor = color, policyColor = policyColor)
            }
        }
        if (view.id == R.id.vendors_privacy_notice_tv) {
            ButtonStyleUtils.applyFocusState(isFocused, tvPolicyUrl, colors)
        }
    }

    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        // After a toggle, this branch does not return. The event goes on to the later checks, and
        // unless it is a back release or maps to 24, onKey returns false.
        if (view.id == R.id.tv_vd_card_consent) {
            // getKeyAction's result is compared with DPAD_LEFT to toggle consent, so that
            // result, not the raw key, decides the action.
            if (ButtonStyleUtils.getKeyAction(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
                shouldRestoreFocus = true
                consentCheckbox.isChecked = !consentCheckbox.isChecked
            }
        }
        if (view.id == R.id.vendors_privacy_notice_tv) {
            if (ButtonStyleUtils.getKeyAction(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
                // The QR payload is vendorDetails' policyUrl, which is empty when that key is
                // absent. The title is vendorData's policyUrl. pcProperty is written to a static
                // field of TvQrCodeDialogFragment, so every such dialog shares it.
                val qrCodeData = vendorDetails?.optString("policyUrl")
                val title = vendorData?.policyUrl
                val qrCodeDialogFragment = TvQrCodeDialogFragment()
                val bundle = Bundle()
                bundle.putString("OTTVQrCode", "QRCode")
                qrCodeDialogFragment.arguments = bundle
                qrCodeDialogFragment.qrCodeData = qrCodeData
                qrCodeDialogFragment.title = title
                TvQrCodeDialogFragment.uiProperty = pcProperty

                qrCodeDialogFragment.show(childFragmentManager, "QRCode")
                return true
            }
        }
        // Only the back key-up is consumed here. The back key-down falls through to the
        // getKeyAction checks below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) {
                navigationListener?.onVendorAction(24)
                return true
            }
        }
        if (ButtonStyleUtils.getKeyAction(keyCode, event) == 24) {
            navigationListener?.onVendorAction(24)
            return true
        }
        // The forwarded value tells navigationListener to move focus or panels. If the listener is
        // null, the key is still consumed.
        if (ButtonStyleUtils.getKeyAction(keyCode, event) == KeyEvent.KEYCODE_DPAD_RIGHT) {
            navigationListener?.onVendorAction(KeyEvent.KEYCODE_DPAD_RIGHT)
            return true
        }
        return false
    }

    /**
     * The card wins whenever it is visible, and onCreateView always makes it visible. The policy
     * URL gets focus only when the card is hidden and its text is non-empty. If neither holds, no
     * focus is requested.
     */
    fun focusFirstView() {
        when {
            consentCard.isVisible -> {
                consentCard.requestFocus()
            }

            !OTUtils.isNullOrEmpty(tvPolicyUrl.text.toString()) -> {
                tvPolicyUrl.requestFocus()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The result is null when fragmentContext is null. Only an explicit false returns early,
        // so a null context still applies the accessibility setup.
        val checkTalkback = fragmentContext?.let {
            val a11yMgr =
                it.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            a11yMgr.isEnabled
        }
        if (checkTalkback == false) {
            return
        }

        consentToggleLabel.setLabelFor(consentCheckbox.id)

        // Each of the two views gets its own delegate, distinguished by the second argument.
        tvPolicyUrl.accessibilityDelegate = ConsentAccessibilityDelegate(this, 0)

        consentCard.accessibilityDelegate = ConsentAccessibilityDelegate(this, 1)
    }

    companion object {
        /**
         * Held in the companion, so every instance of this fragment reads and writes the same
         * object. A change made for one vendor panel affects them all.
         */
        @JvmField
        var pcProperty = PreferenceCenterProperty()
    }
}
