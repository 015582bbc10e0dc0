/*
 * Shows a full-height side dialog on TV with a title, a QR code image generated from qrCodeData,
 * and a back button, all styled from the shared static uiProperty. qrCodeData, title and
 * uiProperty are read when the view is built, so they must be set before onCreateView runs to take
 * effect. onCreate captures the context and theme, and onCreateDialog attaches the show and key
 * listeners. onCreateView inflates and styles the layout, and onViewCreated adds focus handling
 * and an announcement on matching TV devices when accessibility is on. onStart positions and sizes
 * the window.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.app.Dialog
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import accessibility.AccessibilityUtils
import base.BaseTvFragment
import prefutils.ColorUtils
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.Internal.syncnotif.ButtonFocusChangeListener
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.TVUI.datautils.InstancesHolder
import com.lansano.otpublishers.headless.UI.TVUI.fragments.TvDialogKeyListener
import com.lansano.otpublishers.headless.UI.TVUI.fragments.TvDialogShowListener
import com.lansano.otpublishers.headless.UI.UIProperty.PreferenceCenterProperty
import com.lansano.otpublishers.headless.qrcode.OTQRCodeUtils
import helpers.ButtonStyleUtils

class TvQrCodeDialogFragment : BaseTvFragment() {

    /**
     * This is the text encoded into the QR image; when it is null, no image is generated.
     */
    var qrCodeData: String? = null
    /**
     * Both lateinit views are assigned only when fragmentContext is non-null in onCreateView.
     * onViewCreated reads them under the same condition, so the early-return path never touches
     * them.
     */
    lateinit var qrLayout: android.widget.LinearLayout
    lateinit var subGrpBack: ImageButton

    /**
     * Captured in onCreate, this is the gate for view styling and for the accessibility setup.
     */
    var fragmentContext: Context? = null
    lateinit var linearLayout: LinearLayout
    /**
     * Shown as the header text and also used as the start of the accessibility announcement.
     */
    var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before onCreateDialog builds the dialog, for the theme to
        // apply.
        setStyle(STYLE_NORMAL, R.style.TvVcSdkListFilterTheme)

        fragmentContext = context
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(TvDialogShowListener(this, 29))
        dialog.setOnKeyListener(TvDialogKeyListener(this, 27))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no context, the plain layout is returned with no views bound or styled.
        val view = fragmentContext?.let {
            // When the custom theme is on, the layout is inflated through the helper given
            // OTSDKListUIDefaultStyleUpdated; otherwise the supplied inflater is used.
            if (OTUtils.useCustomTheme(it)) {
                com.google.android.gms.internal.play_billing.a_2.d(
                    it, R.style.OTSDKListUIDefaultStyleUpdated, inflater
                ).inflate(
                    R.layout.ot_fragment_tv_qr_dialog,
                    container, false
                )
            } else {
                inflater.inflate(
                    R.layout.ot_fragment_tv_qr_dialog,
                    container, false
                )
            }
        } ?: return inflater.inflate(R.layout.ot_fragment_tv_qr_dialog, container, false)

        linearLayout = view.findViewById(R.id.vendor_qrcode_tv_layout)
        qrLayout = view.findViewById(R.id.ot_tv_qrcode_layout)
        val titleView: TextView = view.findViewById(R.id.tv_profile_id)
        val qrImageView: ImageView = view.findViewById(R.id.tv_qr_code_view)
        subGrpBack = view.findViewById(R.id.tv_qrcode_back)

        titleView.text = title

        val bBtnProperty = uiProperty?.backButtonProperty
        val bBtnFocusTxtColor = bBtnProperty?.focusTextColor
        val focusTxtColor = uiProperty?.titleTextStyle?.color

        // Color.parseColor throws IllegalArgumentException on unparseable text. Only null or empty
        // values are filtered out here.
        if (!OTUtils.isNullOrEmpty(bBtnFocusTxtColor)) {
            linearLayout.setBackgroundColor(
                Color.parseColor(bBtnFocusTxtColor)
            )
        }

        if (!OTUtils.isNullOrEmpty(focusTxtColor)) {
            titleView.setTextColor(Color.parseColor(focusTxtColor))
        }

        // Generation needs both an attached activity and non-null qrCodeData; otherwise the image
        // view is left empty.
        activity?.let {
            qrCodeData?.let { it1 ->
                OTQRCodeUtils.generateQRCode(
                    it1,
                    it, "#00000000", focusTxtColor, qrImageView
                )
            }
        }

        // When backgroundColor is set it replaces the back-button color set above; empty or null
        // values are skipped.
        val bgColor = uiProperty?.backgroundColor
        if (!OTUtils.isNullOrEmpty(bgColor)) {
            linearLayout.setBackgroundColor(Color.parseColor(bgColor))
        }

        // The initial back-button style is applied, with false as the focus flag, only when a
        // back-button property exists. The focus listener below handles later changes.
        if(bBtnProperty != null) {
            ButtonStyleUtils.applyFocusStyle(false, bBtnProperty, subGrpBack, focusTxtColor)
        }

        subGrpBack.setOnFocusChangeListener(
            ButtonFocusChangeListener(bBtnProperty, this, focusTxtColor)
        )

        subGrpBack.contentDescription = uiProperty?.backButtonDescription?.text()

        // Every "<X>" in the template is replaced by the title text; for example, "<X> QR code"
        // with the title "Profile 7" gives "Profile 7 QR code". A null or empty template leaves
        // the layout's description unset.
        uiProperty?.qrCodeDescriptionTemplate?.takeIf { it.isNotEmpty() }?.let {
            val qrTitleContentDesc = it.replace(
                "<X>", titleView.text.toString(), false
            )
            view.findViewById<View>(R.id.ot_tv_qrcode_layout).contentDescription =
                qrTitleContentDesc
        }

        subGrpBack.setOnClickListener(ComponentClickListener(this, 1))

        return view
    }

    override fun onStart() {
        super.onStart()

        // Returns early when the fragment has no dialog, since there is no window to size.
        val dialog: Dialog = dialog ?: return

        val dialogWindow = dialog.window
        if (dialogWindow != null) {
            val layoutParams = dialogWindow.attributes

            // Gravity END, a fixed width from resources and MATCH_PARENT height make the window a
            // full-height strip along the end edge.
            layoutParams.gravity = Gravity.END
            layoutParams.width = resources.getDimensionPixelSize(
                R.dimen.ot_vc_sdk_list_qr_code_dialog_width
            )
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

            // The changed params take effect only once they are assigned back to the window.
            dialogWindow.attributes = layoutParams

            dialogWindow.setWindowAnimations(R.style.TvVcSdkListFilterDialogAnimation)

            // The decor background is a lighter form of backgroundColor blended with black by
            // ColorUtils. A null backgroundColor leaves the window's default.
            uiProperty?.backgroundColor?.let {
                val colorResId =
                    ButtonStyleUtils.getLighterColor(it)
                val backgroundColor = ColorUtils.blendColors(Color.BLACK, colorResId)
                dialogWindow.decorView.setBackgroundColor(backgroundColor)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This setup runs only when accessibility is on and the device is a TV matching the
        // manufacturer check. The QR layout then becomes focusable and reachable by moving down
        // from the back button.
        fragmentContext?.let {
            val am = it.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            if (am.isEnabled) {
                val uiModeManager = it.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION &&
                    Build.MANUFACTURER.equals("Amazon", true)
                ) {
                    subGrpBack.nextFocusDownId = qrLayout.id
                    qrLayout.isFocusableInTouchMode = true
                    qrLayout.isFocusable = true

                    // The announcement is the title, a period and the shared scan description, for
                    // example "Profile 7. " followed by that text; a null title is appended as
                    // "null".
                    val stringBuilder =
                        StringBuilder().append(title).append(". ").append(
                            InstancesHolder.getInstance().tvProperty.qrCodeScanDescription
                        ).toString()
                    AccessibilityUtils.announceText(
                        it,
                        stringBuilder
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Shared by all instances through the companion object. onCreateView and onStart read it
         * and skip the matching styling when it or its fields are null.
         */
        var uiProperty: PreferenceCenterProperty? = null
    }
}
