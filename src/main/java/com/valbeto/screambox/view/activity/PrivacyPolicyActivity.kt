/*
 * Shows one scrollable page of HTML text under a header with a back button, and sends analytics as
 * the page goes through its lifecycle. onCreate reads the "name" extra and builds a black root
 * layout. initLayout then picks the text for that name: privacy, cookies, terms, or about-us for
 * any other value. The navigationThroughApp flag on AppController is shared between steps. The
 * back button and the offline alert set it, and onRestart reads it to decide whether a restart
 * counts as a fresh launch.
 */
package com.valbeto.screambox.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView

import com.valbeto.screambox.Analytics.CineAnalytics.AnalyticsConfig
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.Analytics.CineAnalytics.UserBehaviour
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegEvent
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.customAlertCallingWithCallback
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.haveNetworkConnection
import com.valbeto.screambox.utils.isAppInBackground
import com.valbeto.screambox.utils.relativeLayoutMatchMatch
import com.valbeto.screambox.utils.relativeLayoutMatchWrap
import com.valbeto.screambox.view.LayoutClasses.HeaderLayout

class PrivacyPolicyActivity : AppCompatActivity() {
    private lateinit var parentLayout: RelativeLayout
    /**
     * Stays empty when the intent has no extras, which selects the about-us text and page.
     */
    private var name = ""
    private val jtvRegistrationAnalytics = JTVRegistrationAnalytics()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // For JTV Registration
        if (AppController.instance?.userData != null) {
            // Registration analytics are configured only when user data is present. The later send
            // calls run either way.
            jtvRegistrationAnalytics.configJTVRegistrationAnalytics(
                AppController.instance!!.regData,
                AppController.instance!!.userData!!,
            )
        }
        val bundle = intent.extras
        if (bundle != null) {
            // If extras exist but have no "name" key, getStringExtra returns null and toString()
            // gives "null". That matches no case, so the about-us branch is used.
            name = intent.getStringExtra("name").toString()
        }
        parentLayout =
            RelativeLayout(this).apply {
                layoutParams = relativeLayoutMatchMatch()
                setBackgroundColor(Color.BLACK)
            }
        // Pad the top of the layout below the system bars
        ViewCompat.setOnApplyWindowInsetsListener(parentLayout) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the top inset is applied, and the insets are returned rather than consumed.
            view.setPadding(0, systemBars.top, 0, 0)
            insets
        }
        // Must run after name is read and parentLayout is created, because it chooses the text by
        // name and adds views to parentLayout.
        initLayout()
        setContentView(parentLayout)
    }

    override fun onRestart() {
        super.onRestart()

        // A false flag means the user came back from outside the app, for example from wireless
        // settings. In that case the restart sends init and launch events, as a new launch would.
        if (!AppController.instance!!.navigationThroughApp) {
            JTVAnalytics.sendInitEvent()
            JTVAnalytics.sendLaunchEvent()
            // For JTV Registration
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInit)
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLaunch)
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including the return from settings or from the offline alert.
        sendPageVisitEvent()
        if (!haveNetworkConnection(this)) {
            customAlertCallingWithCallback(
                this,
                resources.getString(R.string.offline_status_title),
                resources.getString(R.string.offline_status_message),
                "Ok",
                "",
                {
                    if (it == "positive") {
                        // The flag is cleared before leaving for settings so that coming back goes
                        // through the relaunch path in onRestart.
                        AppController.instance!!.navigationThroughApp = false
                        startActivity(Intent("android.settings.WIRELESS_SETTINGS"))
                    }
                }
            )
        }
    }

    override fun onStop() {
        super.onStop()
        // Exit events are sent only when the whole app goes to the background, not when another
        // activity of the app covers this one.
        if (this.isAppInBackground()) {
            JTVAnalytics.sendExitEvent()
            // For JTV Registration
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVExit)
            AppController.Companion.instance?.isAppOpenedFromBg?.postValue(false)
        }
    }

    private fun initLayout() {
        checkTablet(this)

        val orientation = resources.configuration.orientation
        val headerLayout = HeaderLayout(this).apply {
            // The header title is the raw name value, so an unknown or "null" name is shown as the
            // title as given.
            setResource(name, "", "", true)
            id = View.generateViewId()
            layoutParams = relativeLayoutMatchWrap().apply {
                setMargins(dpToPx(this@PrivacyPolicyActivity, 15), dpToPx(this@PrivacyPolicyActivity, 15), 0, dpToPx(this@PrivacyPolicyActivity, 15))
            }
        }
        parentLayout.addView(headerLayout)

        val scrollView = NestedScrollView(this, null).apply {
            // The BELOW rule relies on the id generated for the header, so the id must be set
            // before this rule is added.
            layoutParams = relativeLayoutMatchMatch().apply { addRule(RelativeLayout.BELOW, headerLayout.id) }
        }

        val scrollRel = RelativeLayout(this)

        val customSmallTv = CustomSmallTextView(this).apply {
            layoutParams = relativeLayoutMatchWrap().apply {
                setMargins(
                    dpToPx(this@PrivacyPolicyActivity, 15),
                    dpToPx(this@PrivacyPolicyActivity, 20),
                    dpToPx(this@PrivacyPolicyActivity, 15),
                    dpToPx(this@PrivacyPolicyActivity, 20)
                )
            }
            // Text is read from AppController on each build. If instance is null, a null value is
            // passed to htmlFormatText.
            htmlFormatText(
                when (name) {
                    "Privacy Policy" -> AppController.instance?.privacyPolicy
                    "Cookies Policy" -> AppController.instance?.cookiePolicy
                    "Terms of Service" -> AppController.instance?.termsCondition
                    else -> AppController.instance?.aboutUs
                }
            )
            setLinkTextColor(Color.parseColor("#ff0000"))
        }
        scrollRel.addView(customSmallTv)
        scrollView.addView(scrollRel)
        parentLayout.addView(scrollView)
        // Back marks the navigation as in-app, using the flag onRestart checks, before finishing.
        headerLayout.backBtnClick {
            AppController.instance!!.navigationThroughApp = true
            finish()
        }
    }

    private fun sendPageVisitEvent() {
        // Uses the same four names as the text selection in initLayout, with about-us as the
        // fallback. Both lists need to change together, or the page event will not match the text
        // shown.
        UserBehaviour.configPageVisit(when (name) {
            "Privacy Policy" -> AnalyticsConfig.Page.PRIVACY_POLICY_SCREEN
            "Terms of Service" -> AnalyticsConfig.Page.TERMS_AND_SERVICES_SCREEN
            "Cookies Policy" -> AnalyticsConfig.Page.COOKIES_POLICY_SCREEN
            else -> AnalyticsConfig.Page.ABOUT_US_SCREEN
        })
        JTVAnalytics.sendPageVisitEvent()
    }
}
