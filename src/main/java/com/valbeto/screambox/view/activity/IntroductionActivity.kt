/*
 * Builds a black full-screen intro screen in code: a header with a Cancel action, a logo, a
 * subheading, a sign-up button with a line of text under it, and a sign-in text pinned to the
 * bottom below a divider. onCreate configures registration analytics when user data exists, builds
 * the view tree in initLayout, and only then sets it as content. Every exit route in the companion
 * sets AppController's navigationThroughApp to true, and onStop sets it to false when the whole
 * app goes to the background. onRestart reads that flag to decide whether to send init and launch
 * events. onResume shows an offline alert that can open wireless settings.
 */
package com.valbeto.screambox.view.activity

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import fonts.FontLoader
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegEvent
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomButton
import com.valbeto.screambox.component.CustomTextViewComponent.CustomHeaderTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomMidTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomXSmallTextView
import com.valbeto.screambox.component.ImageViewComponent
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.createVerticalLine
import com.valbeto.screambox.utils.customAlertCallingWithCallback
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.haveNetworkConnection
import com.valbeto.screambox.utils.isAppInBackground
import com.valbeto.screambox.utils.relativeLayoutMatchMatch
import com.valbeto.screambox.utils.relativeLayoutMatchWrap
import com.valbeto.screambox.utils.relativeLayoutWrapWrap
import com.valbeto.screambox.view.LayoutClasses.HeaderLayout

class IntroductionActivity : AppCompatActivity() {
    private lateinit var parentLayout: RelativeLayout
    /**
     * One instance serves the whole screen: onCreate configures it when user data exists, while
     * onRestart and onStop send events through it whether or not that configuration ran.
     */
    private val jtvRegistrationAnalytics = JTVRegistrationAnalytics()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appController = AppController.getInstance()
        // Configuration is skipped when AppController has no instance or no user data; the !!
        // calls inside rely on this check having found both.
        if (appController?.userData != null) {
            jtvRegistrationAnalytics.configJTVRegistrationAnalytics(
                AppController.getInstance()!!.regData,
                AppController.getInstance()!!.userData!!)
        }
        // The root must exist before initLayout runs, because each section there adds its child to
        // parentLayout.
        parentLayout = RelativeLayout(this).apply {
            layoutParams = relativeLayoutMatchMatch()
            setBackgroundColor(Color.BLACK)
        }
        initLayout()
        setContentView(parentLayout)
    }

    private fun initLayout() {
        // Device type and orientation are read once here, and every size and margin below branches
        // on them.
        val isTablet = checkTablet(this)
        val ORIENTATION = resources.configuration.orientation
        // Common view parameters
        var params = relativeLayoutWrapWrap().apply {
            setMargins(0, dpToPx(this@IntroductionActivity, 15),
                dpToPx(this@IntroductionActivity, 15), 0)
        }
        // Header Layout
        val headerLayout = HeaderLayout(this).apply {
            setResource("", "Cancel", "",false)
            setLayoutParams(params)
        }

        parentLayout.addView(headerLayout)

        // Image Layout

        val imageWidth = if (!isTablet) 137 else 350
        val imageHeight = if (!isTablet) 45 else 150
        // Logo size in dp, converted to pixels: 137 by 45 on a phone, 350 by 150 on a tablet.
        params = RelativeLayout.LayoutParams(dpToPx(this, imageWidth), dpToPx(this, imageHeight))
        // Portrait tablets center the logo on screen, and portrait phones push it down with a 270
        // dp top margin. Landscape uses a 90 dp top margin on any device, so a phone in landscape
        // gets margins of 100, 90, 100 and 0 dp.
        if (ORIENTATION == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                params.addRule(RelativeLayout.CENTER_IN_PARENT)
            } else
                params.setMargins(
                    dpToPx(this, 100),
                    dpToPx(this, 270),
                    dpToPx(this, 100),
                    0
                )
        } else {
            params.setMargins(
                dpToPx(this, 100),
                dpToPx(this, 90),
                dpToPx(this,  100),
                0
            )

        }

        // Added in every branch, so the logo is always horizontally centered; for portrait tablets
        // it repeats what CENTER_IN_PARENT already gives.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)

        val logoImage = ImageViewComponent(this).apply {
            setDrawable(ContextCompat.getDrawable(this@IntroductionActivity, R.drawable.screambox))
            setLayoutParams(params)
        }
        parentLayout.addView(logoImage)


        // Sub Heading

        params = relativeLayoutMatchWrap().apply {
            // Phones get 10 dp above and 30 dp below the subheading; tablets get no margins.
            if (isTablet)
                setMargins(dpToPx(this@IntroductionActivity, 0),
                    dpToPx(this@IntroductionActivity, 0),
                    dpToPx(this@IntroductionActivity, 0),
                    dpToPx(this@IntroductionActivity, 0))
            else
                setMargins(dpToPx(this@IntroductionActivity, 0),
                    dpToPx(this@IntroductionActivity, 10),
                    dpToPx(this@IntroductionActivity, 0),
                    dpToPx(this@IntroductionActivity, 30)
                )
        }
        params.addRule(RelativeLayout.BELOW, logoImage.getId())

        val subHeadingLabel = CustomHeaderTextView(this).apply {
            // A generated id lets the sign-up button's BELOW rule refer to this label; the ids on
            // the views after it serve the same purpose.
            setId(View.generateViewId())
            text = resources.getString(R.string.app_sub_heading)
            typeface = FontLoader.loadFont(AppStyle.openSansBold, context)
            gravity = Gravity.CENTER
            setLayoutParams(params)
        }
        parentLayout.addView(subHeadingLabel)


        // Sign UP Button

        params = relativeLayoutMatchWrap().apply {
            // Sign-up margins (left, top, right, bottom in dp): portrait tablet 50, 20, 50, 20;
            // portrait phone 50, 90, 50, 10; landscape 80, 0, 80, 20 on any device.
            if (ORIENTATION == Configuration.ORIENTATION_PORTRAIT) {
                if (isTablet)
                    setMargins(dpToPx(this@IntroductionActivity, 50),
                        dpToPx(this@IntroductionActivity, 20),
                        dpToPx(this@IntroductionActivity, 50),
                        dpToPx(this@IntroductionActivity, 20))
                else
                    setMargins(
                        dpToPx(this@IntroductionActivity, 50),
                        dpToPx(this@IntroductionActivity, 90),
                        dpToPx(this@IntroductionActivity, 50),
                        dpToPx(this@IntroductionActivity, 10)
                    )
            } else {
                setMargins(
                    dpToPx(this@IntroductionActivity, 80),
                    0,
                    dpToPx(this@IntroductionActivity, 80),
                    dpToPx(this@IntroductionActivity, 20)
                )
            }
        }
        params.addRule(RelativeLayout.BELOW, subHeadingLabel.id)
        val signUpButton = CustomButton(this).apply {
            setId(View.generateViewId())
            setButtonDrawable(ContextCompat.getDrawable(this@IntroductionActivity, R.drawable.button_background))
            setText(resources.getString(R.string.SIGN_UP_NOW))
            setTextFont(this@IntroductionActivity, AppStyle.openSansBold)
            setLayoutParams(params)
        }
        parentLayout.addView(signUpButton)


        // Text bellow the Sign UP Button

        params = relativeLayoutMatchWrap().apply {

            // The text follows the sign-up button, and only its bottom margin varies: 200 dp on a
            // portrait tablet, 60 dp on a portrait phone, 40 dp in landscape.
            addRule(RelativeLayout.BELOW, signUpButton.getId())
            if (ORIENTATION == Configuration.ORIENTATION_PORTRAIT) {
                if (isTablet)
                    setMargins(dpToPx(this@IntroductionActivity, 0),
                        dpToPx(this@IntroductionActivity, 0),
                        dpToPx(this@IntroductionActivity, 0),
                        dpToPx(this@IntroductionActivity, 200))
                else
                    setMargins(
                        dpToPx(this@IntroductionActivity, 0),
                        dpToPx(this@IntroductionActivity, 0),
                        dpToPx(this@IntroductionActivity, 0),
                        dpToPx(this@IntroductionActivity, 60)
                    )
            } else {
                setMargins(
                    dpToPx(this@IntroductionActivity, 0),
                    dpToPx(this@IntroductionActivity, 0),
                    dpToPx(this@IntroductionActivity, 0),
                    dpToPx(this@IntroductionActivity, 40)
                )
            }
        }

        val textBellowSignUpButton = CustomXSmallTextView(this).apply {
            setId(View.generateViewId())
            text = resources.getString(R.string.introductory_subheading)
            setTextColor(ContextCompat.getColor(context, R.color.light_gray))
            gravity = Gravity.CENTER
            setLayoutParams(params)
        }
        parentLayout.addView(textBellowSignUpButton)

        // Sign In Text

        params = relativeLayoutMatchWrap().apply {
            // The sign-in text is pinned to the bottom edge on its own instead of chained below
            // the views above it.
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }

        val signInText = CustomMidTextView(this).apply {
            setId(View.generateViewId())
            text = resources.getString(R.string.SIGN_IN_TEXT)
            typeface = FontLoader.loadFont(AppStyle.openSansSemiBold, context)
            gravity = Gravity.CENTER

            // The 15 dp padding on every side enlarges the area that takes the click set at the
            // end of initLayout.
            val padding = dpToPx(this@IntroductionActivity, 15)
            setPadding(padding, padding, padding, padding)

            setLayoutParams(params)
        }
        parentLayout.addView(signInText)

        //Divider Layout

        params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1).apply {
            // The divider is one pixel tall, not one dp, spans the full width and sits directly
            // above the sign-in text.
            addRule(RelativeLayout.ABOVE, signInText.id)
        }

        val dividerLine = createVerticalLine(this, ContextCompat.getColor(this, R.color.lightgrey))
        dividerLine.setLayoutParams(params)
        parentLayout.addView(dividerLine)


        // Listeners are attached once every view exists. Cancel finishes through
        // navigateToAppAndFinish, while the two other views share IntroductionClickListener, told
        // apart by its last argument: 0 for sign-in, 1 for sign-up.
        headerLayout.rightTextClick { navigateToAppAndFinish(this) }
        signInText.setOnClickListener(IntroductionClickListener(this, this, 0))
        signUpButton.setOnClickListener(IntroductionClickListener(this, this, 1))
    }


    override fun onResume() {
        super.onResume()

        // Checked on every resume, so the alert shows again if the user comes back from settings
        // still offline.
        if (!haveNetworkConnection(this@IntroductionActivity)) {
            val NO_INTERNET_HEADING = resources.getString(R.string.offline_status_title)
            val NO_INTERNET_MESSAGE = resources.getString(R.string.offline_status_message)
            // The alert gets an "Ok" label and an empty second label; its result string goes to
            // handleNetworkDialogResult.
            customAlertCallingWithCallback(this@IntroductionActivity,
                NO_INTERNET_HEADING,
                NO_INTERNET_MESSAGE,
                "Ok",
                "",
                { handleNetworkDialogResult(this, it) })
        }

    }


    override fun onRestart() {
        super.onRestart()
        // The flag is false after onStop saw the app go to the background, and true after this
        // screen started another one itself. Init and launch events therefore go out only on a
        // return from outside the app.
        if (!AppController.getInstance()!!.navigationThroughApp) {
            JTVAnalytics.sendInitEvent()
            JTVAnalytics.sendLaunchEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInit)
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLaunch)
        }
    }


    override fun onStop() {
        super.onStop()
        // onStop also runs when another screen covers this one; exit events and the flag reset
        // happen only if the whole app went to the background.
        if (isAppInBackground(this@IntroductionActivity)) {
            JTVAnalytics.sendExitEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVExit)
            AppController.getInstance()!!.navigationThroughApp = false
        }
    }

    companion object {

        /**
         * The flag is set before starting registration, so the onRestart that follows the return
         * to this screen skips the launch events.
         */
        @JvmStatic
        fun openRegistration(activity: IntroductionActivity, context: IntroductionActivity, view: View?) {
            AppController.getInstance()!!.navigationThroughApp = true
            activity.startActivity(Intent(context, RegistrationActivity::class.java))
        }

        /**
         * Same as openRegistration, but starts the login screen.
         */
        @JvmStatic
        fun openLogin(activity: IntroductionActivity, context: IntroductionActivity, view: View?) {
            AppController.getInstance()!!.navigationThroughApp = true
            activity.startActivity(Intent(context, LoginActivity::class.java))
        }

        /**
         * Marks the move as in-app, as the open helpers do, then closes this screen.
         */
        private fun navigateToAppAndFinish(activity: IntroductionActivity) {
            AppController.getInstance()!!.navigationThroughApp = true
            activity.finish()
        }

        /**
         * Only the result "positive" opens the system wireless settings; any other result does
         * nothing.
         */
        private fun handleNetworkDialogResult(activity: IntroductionActivity, result: String) {
            if (result == "positive") {
                activity.startActivity(Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS))
            }
        }

    }

}
