/*
 * Hosts the TV consent UI as a bottom sheet dialog stretched to the display height. A child
 * container swaps between the banner and the preference center, and vendor lists open as child
 * dialogs. onCreate picks the first screen from startMode, later navigation arrives through
 * handleButtonClick, and currentScreen records the screen showing so that the close action knows
 * which event to send and where to return. Buttons that end the flow start an EventSendTask on a
 * new thread and dismiss at once.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import base.BaseTvFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import callbacks.NetworkCheckCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Internal.Helper.JsonUtils
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.TVUI.datautils.TvDataUtils
import dataloader.CmpDataLoader
import tasks.EventSendTask
import accessibility.AccessibilityUtils
import events.UiEvent
import java.util.HashMap

class TvConsentFragment2 : BaseTvFragment() {

    /**
     * startMode 0 opens the banner in onCreate, and any other value goes straight to the
     * preference center. It must be set before onCreate runs, which also copies it into
     * TvDataUtils.
     */
    var startMode = 0
    var otConfig: OTConfiguration? = null
    var bannerFragment: OTBannerTVFragment? = null
    var preferenceCenterFragment: PreferenceCenterFragment? = null
    var bottomSheetDialog: BottomSheetDialog? = null
    var eventListener: UiEventListener? = null
    var hostActivity: FragmentActivity? = null
    /**
     * Set to 0 for the banner, 1 for the preference center, and 3, 5 or 4 when buttons 15, 17 or
     * 18 open a vendor list. The close branch of handleButtonClick reads it to choose its event
     * and the screen to fall back to.
     */
    var currentScreen = 0
    /**
     * Assigned only in onCreateView. Several events below are sent only when it is non-null, so
     * they are skipped until the view has been created.
     */
    var eventTracker: AccessibilityUtils? = null
    var sdk: OTPublishersHeadlessSDK? = null
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    var bottomSheetLayout: FrameLayout? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Sizing runs in the show listener, once the dialog is showing. The dialog is also stored
        // so that onConfigurationChanged can resize it.
        dialog.setOnShowListener { shownDialog ->
            bottomSheetDialog = shownDialog as BottomSheetDialog
            applyBottomFixedSize(bottomSheetDialog)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        eventTracker = AccessibilityUtils()
        val ctx = requireContext()
        return if (OTUtils.isTvDevice(ctx)) {
            // On a TV device the inflater comes from a_2.d with the OTSDKListUIDefaultStyleUpdated
            // style. Both branches inflate the same container layout without attaching it.
            com.google.android.gms.internal.play_billing.a_2.d(ctx, R.style.OTSDKListUIDefaultStyleUpdated, inflater)
                .inflate(R.layout.ot_tv_consent_container, container, false)
        } else {
            inflater.inflate(R.layout.ot_tv_consent_container, container, false)
        }
    }

    /**
     * Sets the sheet height to the display height, clears its background and expands it. It
     * returns early, changing nothing further, when the design_bottom_sheet view is not found.
     */
    fun applyBottomFixedSize(dialog: BottomSheetDialog?) {

        // Defensive: recreate the dialog when none was given
        var localBottomSheetDialog = dialog

        if (activity != null && localBottomSheetDialog == null) {
            OTLogger.log(
                Log.DEBUG, "OTTV", "setupFullHeight: null instance found, recreating bottomSheetDialog"
            )
            localBottomSheetDialog = BottomSheetDialog(requireActivity())
        }

        // Find the FrameLayout used as the dialog container
        bottomSheetLayout = localBottomSheetDialog!!.findViewById(R.id.design_bottom_sheet)
        if (bottomSheetLayout == null) return
        // Prepare BottomSheetBehavior and set height to entire screen
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout!!)
        val params = bottomSheetLayout!!.layoutParams
        val displayMetrics = DisplayMetrics()
        if (activity != null) {
            requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        } else {
            OTLogger.log(Log.ERROR, "OneTrust", "TV: getActivity() returned null")
        }
        // With no activity the metrics are never filled, so heightPixels keeps the DisplayMetrics
        // default of 0 and the sheet height is set to 0.
        val height = displayMetrics.heightPixels
        if (params != null) {
            params.height = height
        }
        bottomSheetLayout!!.layoutParams = params
        bottomSheetLayout!!.setBackgroundColor(Color.TRANSPARENT)

        // Ensure sheet is fully expanded so it fills the screen
        bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_EXPANDED)

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A configuration change can change the display height, so the sheet is resized using the
        // dialog saved by the show listener.
        applyBottomFixedSize(bottomSheetDialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hostActivity = activity
        // sdk is created only when an activity is attached and no instance was assigned
        // beforehand, so a caller may supply its own.
        if (hostActivity != null && sdk == null) {
            sdk = OTPublishersHeadlessSDK(requireContext())
        }

        JsonUtils.registerFragment(this, activity, "OT_TV_CONTAINER")

        if (startMode == 0) {
            currentScreen = 0
            val fragment = OTBannerTVFragment()
            val args = Bundle().apply { putString("OTBannerTVFragment", "OT_BANNER") }
            fragment.apply {
                arguments = args
                eventListener = this@TvConsentFragment2
                otConfiguration = otConfig
            }
            bannerFragment = fragment
            childFragmentManager.beginTransaction()
                .apply {
                    // Stores focus index 0 in the banner's arguments before the transaction
                    // commits, so the key is already in place when the banner is attached.
                    setFocusedButton(0)
                    replace(R.id.ot_tv_container_fragment, bannerFragment!!, null)
                    // The close branch of handleButtonClick counts these child back stack entries
                    // to decide when to dismiss the whole dialog.
                    addToBackStack("OT_BANNER")
                    commit()
                }
        } else {
            showPreferenceCenter()
        }
        TvDataUtils.getInstance().startMode = startMode
    }

    /**
     * Writes buttonIndex under OT_TV_FOCUSED_BTN into the banner's existing arguments. It does
     * nothing when there is no banner or the banner has no arguments.
     */
    fun setFocusedButton(buttonIndex: Int) {
        bannerFragment?.arguments?.let {
            bannerFragment?.requireArguments()?.putInt("OT_TV_FOCUSED_BTN", buttonIndex)
        }
    }

    /**
     * Replaces the child container with a new preference center and records screen 1.
     * eventListener and sdk must be non-null here, or the !! throws; this matters when startMode
     * is non-zero, because onCreate calls this directly.
     */
    fun showPreferenceCenter() {
        currentScreen = 1
        val pc = PreferenceCenterFragment().apply {
            arguments = Bundle().apply {
                putString(
                    "TV_PC_CONTENT", "OT_PC"
                )
            }
            eventListener = this@TvConsentFragment2.eventListener!!
            tvConsentFragment2 = this@TvConsentFragment2
            sdk = this@TvConsentFragment2.sdk!!
        }
        preferenceCenterFragment = pc
        childFragmentManager.beginTransaction()
            .apply {
                replace(R.id.ot_tv_container_fragment, preferenceCenterFragment!!, null)
                addToBackStack("OT_PC")
                commit()
            }
    }

    /**
     * Ids that end the flow call dismissWithEvent with a consent event type and a label naming the
     * screen and button. Ids 15, 17 and 18 open a vendor list instead, 23 is the close action, and
     * ids not listed do nothing.
     */
    override fun handleButtonClick(buttonId: Int) {
        when (buttonId) {
            14 -> dismissWithEvent(10, "Preference Center - Confirm")
            11 -> dismissWithEvent(3, "Banner - Allow All")
            12 -> dismissWithEvent(4, "Banner - Reject All")
            21 -> dismissWithEvent(8, "Preference Center - Allow All")
            22 -> dismissWithEvent(9, "Preference Center - Reject All")
            13 -> dismissWithEvent(2, "Banner - Close")
            16 -> dismissWithEvent(
                2,
                "Banner - Continue Without Accepting"

            )

            15 -> {
                currentScreen = 3
                setFocusedButton(2)
                // Passing false means that when e_2.C(context) is false the vendor list opens
                // directly, not the preference center.
                checkConnectivityAndShowVendorList(false)
            }
            17 -> {
                currentScreen = 5
                // Ids 17 and 18 skip the check in checkConnectivityAndShowVendorList; 18 requests
                // the google vendor type.
                showVendorList(null, false, false)
            }
            18 -> {
                currentScreen = 4
                showVendorList(null, false, true)
            }
            32 -> dismissWithEvent(20, "VendorList - Reject All")
            31 -> dismissWithEvent(19, "VendorList - Allow All")
            33 -> dismissWithEvent(14, "VendorList - Confirm")
            42 -> dismissWithEvent(22, "SDKList - Reject All")
            41 -> dismissWithEvent(21, "SDKList - Allow All")
            43 -> dismissWithEvent(23, "SDKList - Confirm")


            23 -> {
                // The list closes itself (its back button) without resetting currentScreen, so it
                // counts as open only while its dialog is still there.
                val vendorList = childFragmentManager.findFragmentByTag("OT_VENDOR_LIST") as? TvVendorListFragment
                val vendorListOpen = currentScreen in 3..5 && vendorList != null
                // The label stays as the preference center close unless the banner is showing. It
                // serves both as the interaction type of the final event and to tell a banner
                // close apart below.
                var label = "Preference Center - Close"
                // Worked case: from the preference center (currentScreen 1), event 6 is sent and
                // currentScreen goes back to 0. With no vendor list open, one entry is popped, and
                // the dismiss check below follows. A currentScreen of 2, or any other value not
                // listed, sends no event here.
                when (currentScreen) {
                    0 -> {
                        AccessibilityUtils.sendEvent(
                            UiEvent(2, 1), eventListener
                        )
                        label = "Banner - Close"
                    }

                    1 -> {
                        AccessibilityUtils.sendEvent(
                            UiEvent(6, 1), eventListener
                        )
                        currentScreen = 0
                    }

                    3 -> {
                        AccessibilityUtils.sendEvent(
                            UiEvent(13, 1), eventListener
                        )
                        currentScreen = 0
                    }

                    4, 5
                    -> {
                        AccessibilityUtils.sendEvent(
                            UiEvent(13, 1), eventListener
                        )
                        currentScreen = 1
                    }

                    6 -> {
                        AccessibilityUtils.sendEvent(
                            UiEvent(26, 1), eventListener
                        )
                        currentScreen = 1
                    }

                }
                // A vendor list close dismisses the list dialog; a banner close does not pop the
                // back stack; every other close pops one entry.
                if (vendorListOpen) {
                    vendorList?.dismiss()
                } else if (label != "Banner - Close") {
                    childFragmentManager.popBackStack()
                }
                // popBackStack only enqueues the pop, so the count read here is taken before the
                // pop has run. With no primary navigation fragment and only the preference center
                // entry (startMode non-zero), the sum is 1 and the dialog dismisses. With both
                // banner and preference center entries the sum is 2 and the dialog stays.
                if (!vendorListOpen && (childFragmentManager.backStackEntryCount +
                            (if (childFragmentManager.primaryNavigationFragment != null) 1 else 0)) <= 1) {
                    // A banner close never dismisses the dialog through this branch.
                    if (label != "Banner - Close") {
                        val evt = UiEvent(17, 1)
                        evt.interactionType = label
                        if (eventTracker != null) AccessibilityUtils.sendEvent(evt, eventListener)
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * The event task runs on its own thread and dismiss follows immediately, so dismissal does not
     * wait for the event to be sent.
     */
    fun dismissWithEvent(consentEventType: Int, label: String?) {
        val eventSendTask = EventSendTask(this, label, consentEventType, 6)
        Thread(eventSendTask).start()
        dismiss()
    }

    /**
     * When e_2.C(context) is true, the banner's progress bar is shown and a CmpDataLoader is
     * observed with viewLifecycleOwner, so the view must exist. The lambda passed to observeData
     * calls loadData, with a NetworkCheckCallback that carries isSdkListWindow.
     */
    fun checkConnectivityAndShowVendorList(isSdkListWindow: Boolean) {
        val context = requireContext()
        if (com.bumptech.glide.e_2.C(context)) {
            val connectivityCallback = NetworkCheckCallback(this, isSdkListWindow)
            if (bannerFragment != null) {
                bannerFragment!!.progressBar.visibility = View.VISIBLE
            }
            val loaderContext = requireContext()
            val loader = CmpDataLoader(loaderContext, 11)
            loader.observeData(
                loaderContext,
                viewLifecycleOwner,
                {
                    loader.loadData(com.bumptech.glide.e_2.b, sdk, connectivityCallback)
                }
            )
        } else if (isSdkListWindow) {
            val responseMessage = OTUIDisplayReason.getResponseMessage(210)
            val reason = OTUIDisplayReason(210, responseMessage)
            val evt = UiEvent(5, 1)
            evt.displayReason = reason
            if (eventTracker != null) AccessibilityUtils.sendEvent(evt, eventListener)
            showPreferenceCenter()
            setFocusedButton(1)
        } else {
            // In the remaining case the vendor list opens with no purpose filters.
            showVendorList(null, false, false)
        }
    }

    fun showVendorList(
        purposeFilters: HashMap<String, String>?, isPurposeFilterEnabled: Boolean, isGoogleVendor: Boolean
    ) {
        // Event 12 is sent before sdk is checked, so it goes out even when no list is shown
        // because sdk is null.
        if (eventTracker != null) AccessibilityUtils.sendEvent(
            UiEvent(12, 1), eventListener
        )
        val headlessSdk = sdk
        val fragment = if (headlessSdk != null) {
            TvVendorListFragment().apply {
                arguments = Bundle().apply {
                    putString(
                        "TV_PC_CONTENT", "OT_VENDOR_LIST"
                    )
                }
                eventListener = this@TvConsentFragment2.eventListener
                vendorListCallback = this@TvConsentFragment2
                sdk = headlessSdk
                vendorUtils = headlessSdk.otVendorUtils
                // The filters, and the enabled flag with them, are applied only when a map is
                // passed. Passing null leaves the fragment's own defaults.
                if (purposeFilters != null) {
                    this.isPurposeFilterEnabled = isPurposeFilterEnabled
                    this.purposeFilters = purposeFilters
                }
                vendorType = "iab"
                if (isGoogleVendor) {
                    vendorType = "google"
                }
            }
        } else {
            null
        }
        // Shown as a dialog under the OT_VENDOR_LIST tag, which the close branch of
        // handleButtonClick looks up in order to dismiss it.
        fragment?.show(childFragmentManager, "OT_VENDOR_LIST")
    }
}
