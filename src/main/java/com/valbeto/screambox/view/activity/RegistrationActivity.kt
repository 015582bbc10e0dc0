/*
 * Builds the sign-up screen entirely in code and runs registration followed by an automatic login.
 * onCreate creates the root layout and calls initLayout. initLayout stacks these views inside a
 * scroll view: a header, the logo, name, email and password fields, a marketing opt-in toggle, the
 * sign-up button, a sign-in link, and a terms sentence with tappable spans. Tapping sign-up
 * validates the fields in order, then submitRegisterForm calls RegistrationParser; on success,
 * loginCurrentUser calls LoginParser, and onLoginResponse records analytics and requests plan
 * details. The shared navigationThroughApp flag is set before navigation, and onRestart and onStop
 * read or reset it to decide whether init, launch and exit analytics are sent.
 */
package com.valbeto.screambox.view.activity

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView

import fonts.FontLoader

import com.valbeto.screambox.Analytics.CineAnalytics.AnalyticsConfig
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.Analytics.CineAnalytics.UserBehaviour
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegEvent
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.valbeto.screambox.Analytics.JTVFirebaseAnalytics.AnalyticsFirebase
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomButton
import com.valbeto.screambox.component.CustomEditTextComponent.CustomEditText
import com.valbeto.screambox.component.CustomImageViewComponent
import com.valbeto.screambox.component.CustomTextViewComponent.CustomErrorTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomHeaderTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomMidTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomXSmallTextView
import com.valbeto.screambox.component.ImageViewComponent
import com.valbeto.screambox.parser.LoginParser
import com.valbeto.screambox.parser.RegistrationParser
import com.valbeto.screambox.parser.SubscriptionParser
import com.valbeto.screambox.utils.AlertDialogUtils
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.customAlertCalling
import com.valbeto.screambox.utils.customAlertCallingWithCallback
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.generateMD5token
import com.valbeto.screambox.utils.getSessionId
import com.valbeto.screambox.utils.haveNetworkConnection
import com.valbeto.screambox.utils.hideProgress
import com.valbeto.screambox.utils.isAppInBackground
import com.valbeto.screambox.utils.isPasswordValid
import com.valbeto.screambox.utils.isValidEmail
import com.valbeto.screambox.utils.relativeLayoutMatchMatch
import com.valbeto.screambox.utils.relativeLayoutMatchWrap
import com.valbeto.screambox.utils.relativeLayoutWrapWrap
import com.valbeto.screambox.utils.showProgress
import com.valbeto.screambox.utils.somethingWentWrongAlert
import com.valbeto.screambox.view.LayoutClasses.HeaderLayout

import java.util.Calendar
import java.util.Date

import org.json.JSONObject

class RegistrationActivity : AppCompatActivity() {
    /**
     * Root container. It is created in onCreate before initLayout runs, because initLayout adds
     * the scroll view to it; the lateinit would throw if that order were reversed.
     */
    private lateinit var parentLayout: RelativeLayout
    /**
     * Tracks whether the password is currently shown. It starts true only so initLayout's first
     * check applies the hiding transformation and flips it to false; after that, false means
     * hidden and true means visible.
     */
    private var showPwd = true
    /**
     * Marketing opt-in state sent with the registration request as the text "true" or "false". It
     * starts true to match the check_active drawable the checkbox is created with, and the
     * checkbox click handler keeps the two in step.
     */
    var notification_email: Boolean = true
    /**
     * Holds the MD5 token computed after a successful registration; it is passed to
     * loginCurrentUser as the signature argument.
     */
    private var signature = ""
    /**
     * Text form of the moment onCreate ran. It is passed as the time argument of the automatic
     * login, not the time at which the signature is computed.
     */
    private var time = ""
    /**
     * Starts empty and only gains the sessionId, regReportURL and secondaryRegReportUrl keys in
     * onLoginResponse, just before it is handed to the registration analytics configuration.
     */
    private var regData: JSONObject = JSONObject()
    /**
     * Filled in onCreate from the app's configuration data and copied into regData after a
     * successful login.
     */
    private var regReportURL: String = ""
    /**
     * One analytics instance per activity, shared by onLoginResponse (configuration) and the
     * lifecycle methods (init, launch and exit events).
     */
    private val jtvRegistrationAnalytics = JTVRegistrationAnalytics()

    companion object {
        // Pads only the top edge by the system bar height, so content starts below the status bar,
        // and zeroes the other three sides. It returns the insets unconsumed, so child views still
        // receive them.
        private fun applyInsetsPadding(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(0, systemBars.top, 0, 0)
            return insets
        }

        // Exposed as a static method for Java callers. A "positive" result clears
        // navigationThroughApp before opening the wireless settings screen, so coming back from
        // settings is treated by onRestart as a fresh launch; any other result does nothing.
        @JvmStatic
        fun onNetworkDialogResult(activity: RegistrationActivity, result: String) {

            if (result == "positive") {
                AppController.getInstance()!!.navigationThroughApp = false
                activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
            }

        }

        // When the result is true, this method hides the progress indicator and starts
        // SplashActivity with CLEAR_TOP and NEW_TASK, then finishes this activity so back does not
        // return to sign-up. A false result leaves the screen and the progress indicator as they
        // are.
        @JvmStatic
        fun onLoginSplashResult(activity: RegistrationActivity, result: Boolean) {

            if (result) {
                hideProgress()
                AppController.getInstance()!!.navigationThroughApp = true
                val intent = Intent(activity, SplashActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
                activity.finish()
            }
        }

        // Back button of the header: marks the move as in-app navigation and closes the screen.
        private fun onHeaderBack(activity: RegistrationActivity) {
            AppController.getInstance()!!.navigationThroughApp = true
            activity.finish()

        }

        // Sign-in link handler: replaces this screen with LoginActivity instead of stacking it, so
        // back from login does not reopen sign-up. The view argument is not used.
        private fun onLoginLinkClick(activity: RegistrationActivity, view: View) {
            AppController.getInstance()!!.navigationThroughApp = true
            activity.startActivity(Intent(activity, LoginActivity::class.java))
            activity.finish()
        }

        // Handles the result of the automatic login that follows registration. It has three
        // outcomes, keyed on shouldContinue: null shows a generic error, true records analytics
        // and fetches plan details, and false reports the failure.
        private fun onLoginResponse(
            activity: RegistrationActivity,
            message: String?,
            shouldContinue: Boolean?,
            email: String,
            loginObject: JSONObject?
        ) {

            // A null shouldContinue means the login call produced no usable answer, so only the
            // generic alert is shown and no analytics are sent.
            when {
                shouldContinue != null -> {
                    if (shouldContinue) {
                        if (loginObject != null) {
                            // Analytics are configured only when a login object came back; the
                            // plan-details request below still runs when it is null.
                            activity.regData.put(
                                "sessionId",
                                getSessionId(activity)
                            )
                            activity.regData.put(
                                "regReportURL",
                                activity.regReportURL
                            )
                            // The secondary report URL is always sent as an empty string from this
                            // screen.
                            activity.regData.put(
                                "secondaryRegReportUrl",
                                ""
                            )
                            activity.jtvRegistrationAnalytics.configJTVRegistrationAnalytics(
                                activity.regData,
                                loginObject
                            )
                            AnalyticsFirebase.logRegistrationEvent()
                            AnalyticsFirebase.logLoginEvent()
                        }

                        // Both branches make the same plan-details request and differ only in the
                        // integer given to the callback: 0 when the multi-profile feature is on
                        // and 1 when it is off. onProfileChooserResult (to ChooseProfileActivity)
                        // and onLoginSplashResult (to SplashActivity) are the two navigation
                        // targets exposed here.
                        if (AppController.getInstance()!!.multiProfileFeature) {
                            SubscriptionParser().getUserPlanDetails(activity, RegistrationBooleanCallback(activity, 0))
                        } else {
                            SubscriptionParser().getUserPlanDetails(activity, RegistrationBooleanCallback(activity, 1))
                        }
                    } else {
                        // Defaults of 0 and an empty text are reported when the server object is
                        // missing or lacks these keys. For example, an object holding only a
                        // message still sends err_code 0 with that message.
                        var errCode = 0
                        var errText = ""

                        if (loginObject != null) {

                            if (loginObject.has("err_code")) {
                                // The cast expects err_code to be stored as an Int in the JSON
                                // object.
                                errCode = loginObject["err_code"] as Int
                            }

                            if (loginObject.has("message")) {
                                errText = "${loginObject["message"]}"
                            }
                        }
                        // The failure event is sent before the alert, and is sent even when no
                        // message is available to show.
                        JTVAnalytics.sendLoginFailEvent(email, errCode, errText)

                        if (message != null) {
                            customAlertCalling(activity, message)
                        }
                    }
                }
                else -> {
                    somethingWentWrongAlert(activity)
                }
            }

        }

        // When the result is true, this method hides the progress indicator and replaces this
        // screen with the profile chooser. A false result leaves the screen unchanged, with
        // progress still shown.
        @JvmStatic
        fun onProfileChooserResult(activity: RegistrationActivity, result: Boolean) {
            if (result) {
                hideProgress()
                AppController.getInstance()!!.navigationThroughApp = true
                activity.startActivity(Intent(activity, ChooseProfileActivity::class.java))
                activity.finish()
            }
        }
    }

    /**
     * Creates every view of the screen in code and wires their listeners. Each block picks margins
     * from two inputs, orientation and tablet check; for example, a phone in portrait gets 20dp
     * side margins, a tablet in portrait 30dp, and any device in landscape 60dp. Views are chained
     * with BELOW rules, so each one needs an id before the next view's rules refer to it.
     */
    private fun initLayout() {
        val isTablet = checkTablet(this@RegistrationActivity)
        val orientation = resources.configuration.orientation

        // All content goes into liner1, which is wrapped by a NestedScrollView so the form can
        // scroll when the keyboard or a short screen leaves too little room.
        val scrollView = NestedScrollView(this@RegistrationActivity)
        val liner1 = RelativeLayout(this@RegistrationActivity)
        liner1.layoutParams = relativeLayoutMatchMatch()
        val relativeParams1 = relativeLayoutMatchWrap()
        relativeParams1.setMargins(
            this@RegistrationActivity.dpToPx(15),
            this@RegistrationActivity.dpToPx(15),
            0,
            0
        )
        val headerInstance = HeaderLayout(this@RegistrationActivity)
        // The header gets empty texts and the final true argument. Its id is generated because the
        // logo below is anchored to it.
        headerInstance.setResource("", "", "", true)
        headerInstance.id = View.generateViewId()
        headerInstance.layoutParams = relativeParams1
        liner1.addView(headerInstance)

        // The logo is 350 by 150 dp on tablets and 137 by 45 dp on phones, 20dp below the header.
        val relativeParam = RelativeLayout.LayoutParams(
            this@RegistrationActivity.dpToPx(if (isTablet) 350 else 137),
            this@RegistrationActivity.dpToPx(if (isTablet) 150 else 45)
        )
        relativeParam.setMargins(0, this@RegistrationActivity.dpToPx(20), 0, 0)
        relativeParam.addRule(RelativeLayout.BELOW, headerInstance.id)
        relativeParam.addRule(RelativeLayout.CENTER_IN_PARENT)
        val logo = ImageViewComponent(this@RegistrationActivity)
        val icon = ContextCompat.getDrawable(this@RegistrationActivity, R.drawable.screambox)
        logo.setDrawable(icon)
        logo.layoutParams = relativeParam
        liner1.addView(logo)

        // Phones get a 10dp gap above the subheading; tablets get none, since their logo is
        // already much taller.
        val relativeParams2 = relativeLayoutMatchWrap()
        relativeParams2.addRule(RelativeLayout.BELOW, logo.id)

        if (isTablet) {
            relativeParams2.setMargins(
                this@RegistrationActivity.dpToPx(0),
                this@RegistrationActivity.dpToPx(0),
                this@RegistrationActivity.dpToPx(0),
                this@RegistrationActivity.dpToPx(0)
            )
        } else {
            relativeParams2.setMargins(
                this@RegistrationActivity.dpToPx(0),
                this@RegistrationActivity.dpToPx(10),
                this@RegistrationActivity.dpToPx(0),
                this@RegistrationActivity.dpToPx(0)
            )
        }
        val appHeaderText = CustomHeaderTextView(this@RegistrationActivity)
        appHeaderText.id = View.generateViewId()
        appHeaderText.text =
            appHeaderText.context.getString(R.string.app_sub_heading)
        appHeaderText.typeface =
            FontLoader.loadFont(AppStyle.openSansBold, appHeaderText.context)
        appHeaderText.gravity = Gravity.CENTER
        appHeaderText.layoutParams = relativeParams2
        liner1.addView(appHeaderText)

        val relativeParams3 = relativeLayoutWrapWrap()
        relativeParams3.addRule(RelativeLayout.BELOW, appHeaderText.id)
        // Only portrait separates phone from tablet. Every landscape device shares the 60dp side
        // inset used throughout the form.
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                if (isTablet) {
                    relativeParams3.setMargins(
                        this@RegistrationActivity.dpToPx(30),
                        this@RegistrationActivity.dpToPx(60),
                        this@RegistrationActivity.dpToPx(30),
                        this@RegistrationActivity.dpToPx(0)
                    )
                } else {
                    relativeParams3.setMargins(
                        this@RegistrationActivity.dpToPx(20),
                        this@RegistrationActivity.dpToPx(40),
                        this@RegistrationActivity.dpToPx(20),
                        this@RegistrationActivity.dpToPx(0)
                    )
                }
            }
            else -> {
                relativeParams3.setMargins(
                    this@RegistrationActivity.dpToPx(60),
                    this@RegistrationActivity.dpToPx(25),
                    this@RegistrationActivity.dpToPx(60),
                    this@RegistrationActivity.dpToPx(0)
                )
            }
        }

        val heroMessage = CustomMidTextView(this@RegistrationActivity)
        heroMessage.id = View.generateViewId()
        heroMessage.text =
            heroMessage.resources.getString(R.string.SIGN_UP_TEXT_SMALL)
        heroMessage.typeface =
            FontLoader.loadFont(AppStyle.openSansSemiBold, heroMessage.context)
        heroMessage.layoutParams = relativeParams3
        liner1.addView(heroMessage)


        // Input fields fill the width. On tablets they have a fixed height of 70dp; on phones they
        // wrap their content.
        val relativeParams4 = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            if (isTablet) {
                this@RegistrationActivity.dpToPx(70)
            } else {
                RelativeLayout.LayoutParams.WRAP_CONTENT
            }
        )
        relativeParams4.addRule(RelativeLayout.BELOW, heroMessage.id)
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                if (isTablet) {
                    relativeParams4.setMargins(
                        this@RegistrationActivity.dpToPx(30),
                        this@RegistrationActivity.dpToPx(15),
                        this@RegistrationActivity.dpToPx(30),
                        this@RegistrationActivity.dpToPx(0)
                    )
                } else {
                    relativeParams4.setMargins(
                        this@RegistrationActivity.dpToPx(20),
                        this@RegistrationActivity.dpToPx(15),
                        this@RegistrationActivity.dpToPx(20),
                        this@RegistrationActivity.dpToPx(0)
                    )
                }
            }
            else -> {
                relativeParams4.setMargins(
                    this@RegistrationActivity.dpToPx(60),
                    this@RegistrationActivity.dpToPx(15),
                    this@RegistrationActivity.dpToPx(60),
                    this@RegistrationActivity.dpToPx(0)
                )
            }
        }
        // The same styling sequence is repeated for the email and password fields: background,
        // hint, colours, input type, 15dp padding on all sides, and font. Only the hint text and
        // the input-type string differ.
        val nameEdittext = CustomEditText(this@RegistrationActivity)
        val drawable = ContextCompat.getDrawable(nameEdittext.context, R.drawable.input_background)
        nameEdittext.setButtonBackground(drawable)
        nameEdittext.setHint(nameEdittext.resources.getString(R.string.NAME_TEXT))
        nameEdittext.setHintColor(
            ContextCompat.getColor(
                nameEdittext.context,
                R.color.white_60
            )
        )
        nameEdittext.setTextColor(
            ContextCompat.getColor(
                nameEdittext.context,
                R.color.white_60
            )
        )
        // CustomEditText takes the input type as a string; the three fields use "textPersonName",
        // "email_address" and "password".
        nameEdittext.setInputType("textPersonName")
        nameEdittext.setPaddingLayout(
            this.dpToPx(15),
            this.dpToPx(15),
            this.dpToPx(15),
            this.dpToPx(15)
        )
        nameEdittext.setTextFont(this@RegistrationActivity, AppStyle.openSansMedium)
        nameEdittext.layoutParams = relativeParams4
        liner1.addView(nameEdittext)


        val relativeParams5 = relativeLayoutWrapWrap()
        relativeParams5.addRule(RelativeLayout.BELOW, nameEdittext.id)
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                if (isTablet) {
                    relativeParams5.setMargins(
                        this@RegistrationActivity.dpToPx(30),
                        this@RegistrationActivity.dpToPx(5),
                        this@RegistrationActivity.dpToPx(0),
                        this@RegistrationActivity.dpToPx(0)
                    )
                } else {
                    relativeParams5.setMargins(
                        this@RegistrationActivity.dpToPx(20),
                        this@RegistrationActivity.dpToPx(5),
                        this@RegistrationActivity.dpToPx(0),
                        this@RegistrationActivity.dpToPx(0)
                    )
                }

            }
            else -> {
                relativeParams5.setMargins(
                    this@RegistrationActivity.dpToPx(60),
                    this@RegistrationActivity.dpToPx(5),
                    this@RegistrationActivity.dpToPx(60),
                    this@RegistrationActivity.dpToPx(0)
                )
            }
        }
        // Each field has an error line placed below it that starts GONE. The sign-up handler shows
        // it with a specific message. While it is GONE, RelativeLayout resolves BELOW through it
        // to the field above, so the next field sits directly under the previous one.
        val nameErrorTextView = CustomErrorTextView(this@RegistrationActivity)
        nameErrorTextView.id = View.generateViewId()
        nameErrorTextView.text =
            nameErrorTextView.context.getString(R.string.name_error_massage)
        // Hidden until validation fails; the text set here is replaced by the click handler with a
        // more specific message.
        nameErrorTextView.visibility = View.GONE
        nameErrorTextView.layoutParams = relativeParams5
        liner1.addView(nameErrorTextView)


        val relativeParams6 = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            if (isTablet) {
                this@RegistrationActivity.dpToPx(70)
            } else {
                RelativeLayout.LayoutParams.WRAP_CONTENT
            }
        )
        // The email field anchors to the name error line rather than the name field, so an error
        // message pushes the email field down instead of overlapping it.
        relativeParams6.addRule(RelativeLayout.BELOW, nameErrorTextView.id)
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                if (isTablet) {
                    relativeParams6.setMargins(
                        this@RegistrationActivity.dpToPx(30),
                        this@RegistrationActivity.dpToPx(15),
                        this@RegistrationActivity.dpToPx(30),
                        this@RegistrationActivity.dpToPx(0)
                    )
                } else {
                    relativeParams6.setMargins(
                        this@RegistrationActivity.dpToPx(20),
                        this@RegistrationActivity.dpToPx(15),
                        this@RegistrationActivity.dpToPx(20),
                        this@RegistrationActivity.dpToPx(0)
                    )
                }
            }
            else -> {
                relativeParams6.setMargins(
                    this@RegistrationActivity.dpToPx(60),
                    this@RegistrationActivity.dpToPx(15),
                    this@RegistrationActivity.dpToPx(60),
                    this@RegistrationActivity.dpToPx(0)
                )
            }
        }
        val emailET = CustomEditText(this@RegistrationActivity)
        val drawable1 = ContextCompat.getDrawable(emailET.context, R.drawable.input_background)
        emailET.setButtonBackground(drawable1)
        emailET.setHint(emailET.resources.getString(R.string.EMAIL_TEXT))
        emailET.setHintColor(ContextCompat.getColor(emailET.context, R.color.white_60))
        emailET.setTextColor(ContextCompat.getColor(emailET.context, R.color.white_60))
        emailET.setInputType("email_address")
        emailET.setPaddingLayout(
            this.dpToPx(15),
            this.dpToPx(15),
            this.dpToPx(15),
            this.dpToPx(15)
        )
        emailET.setTextFont(this@RegistrationActivity, AppStyle.openSansMedium)
        emailET.layoutParams = relativeParams6
        liner1.addView(emailET)


        val relativeParams7 = relativeLayoutWrapWrap()
        relativeParams7.addRule(RelativeLayout.BELOW, emailET.id)
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                if (isTablet) {
                    relativeParams7.setMargins(
                        this@RegistrationActivity.dpToPx(30),
                        this@RegistrationActivity.dpToPx(5),
                        this@RegistrationActivity.dpToPx(0),
                        this@RegistrationActivity.dpToPx(0)
                    )
                } else {
                    relativeParams7.setMargins(
                        this@RegistrationActivity.dpToPx(20),
                        this@RegistrationActivity.dpToPx(5),
                        this@RegistrationActivity.dpToPx(0),
                        this@RegistrationActivity.dpToPx(0)
                    )

                }

            }
            else -> {
                relativeParams7.setMargins(
                    this@RegistrationActivity.dpToPx(60),
                    this@RegistrationActivity.dpToPx(5),
                    this@RegistrationActivity.dpToPx(60),
                    this@RegistrationActivity.dpToPx(0)
                )
            }
        }
        val emailErrorTextView = CustomErrorTextView(this@RegistrationActivity)
        emailErrorTextView.id = View.generateViewId()
        emailErrorTextView.text =
            emailErrorTextView.context.getString(R.string.email_error_massage)
        emailErrorTextView.visibility = View.GONE
        emailErrorTextView.layoutParams = relativeParams7
        liner1.addView(emailErrorTextView)


        val relativeParams8 = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            if (isTablet) {
                this@RegistrationActivity.dpToPx(70)
            } else {
                RelativeLayout.LayoutParams.WRAP_CONTENT
            }
        )
        relativeParams8.addRule(RelativeLayout.BELOW, emailErrorTextView.id)
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                if (isTablet) {
                    relativeParams8.setMargins(
                        this@RegistrationActivity.dpToPx(30),
                        this@RegistrationActivity.dpToPx(15),
                        this@RegistrationActivity.dpToPx(30),
                        this@RegistrationActivity.dpToPx(0)
                    )
                } else {
                    relativeParams8.setMargins(
                        this@RegistrationActivity.dpToPx(20),
                        this@RegistrationActivity.dpToPx(15),
                        this@RegistrationActivity.dpToPx(20),
                        this@RegistrationActivity.dpToPx(0)
                    )
                }
            }
            else -> {
                relativeParams8.setMargins(
                    this@RegistrationActivity.dpToPx(60),
                    this@RegistrationActivity.dpToPx(15),
                    this@RegistrationActivity.dpToPx(60),
                    this@RegistrationActivity.dpToPx(0)
                )
            }
        }
        val passwordET = CustomEditText(this@RegistrationActivity)
        val drawable2 = ContextCompat.getDrawable(passwordET.context, R.drawable.input_background)
        passwordET.setButtonBackground(drawable2)
        passwordET.setHint(passwordET.resources.getString(R.string.PASSWORD_TEXT))
        passwordET.setHintColor(ContextCompat.getColor(passwordET.context, R.color.white_60))
        passwordET.setTextColor(ContextCompat.getColor(passwordET.context, R.color.white_60))
        // The "password" input type alone does not mask the text here; the
        // PasswordTransformationMethod applied a few lines below does that.
        passwordET.setInputType("password")
        passwordET.setPaddingLayout(
            this.dpToPx(15),
            this.dpToPx(15),
            this.dpToPx(15),
            this.dpToPx(15)
        )
        passwordET.setTextFont(this@RegistrationActivity, AppStyle.openSansMedium)
        // The eye icon starts as eye_hide to match the masked state set up just after.
        passwordET.setImageResource(R.drawable.eye_hide)
        passwordET.layoutParams = relativeParams8
        liner1.addView(passwordET)
        // First pass only: masks the password and sets showPwd to false, so from here on false
        // means hidden.
        if (this@RegistrationActivity.showPwd) {
            passwordET.setTransformationMethod(PasswordTransformationMethod.getInstance()) // to hide password
            this@RegistrationActivity.showPwd = false
        }
        // Toggles between masked and plain text, swapping the icon to match. It flips showPwd each
        // time: hidden to visible shows eye_visible, and visible to hidden shows eye_hide.
        passwordET.imageView.setOnClickListener {
            if (!this@RegistrationActivity.showPwd) {
                passwordET.setImageResource(R.drawable.eye_visible)
                passwordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance()) // to show password
                // Changing the transformation method resets the cursor, so it is moved back to the
                // end of the current text.
                passwordET.setSelection(passwordET.text.length)
                this@RegistrationActivity.showPwd = true
            } else {
                passwordET.setImageResource(R.drawable.eye_hide)
                passwordET.setTransformationMethod(PasswordTransformationMethod.getInstance()) // to hide password
                passwordET.setSelection(passwordET.text.length)
                this@RegistrationActivity.showPwd = false
            }
        }

        val relativeParams9 = relativeLayoutWrapWrap()
        relativeParams9.addRule(RelativeLayout.BELOW, passwordET.id)
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                if (isTablet) {
                    relativeParams9.setMargins(
                        this@RegistrationActivity.dpToPx(30),
                        this@RegistrationActivity.dpToPx(5),
                        this@RegistrationActivity.dpToPx(0),
                        this@RegistrationActivity.dpToPx(0)
                    )
                } else {
                    relativeParams9.setMargins(
                        this@RegistrationActivity.dpToPx(20),
                        this@RegistrationActivity.dpToPx(5),
                        this@RegistrationActivity.dpToPx(0),
                        this@RegistrationActivity.dpToPx(0)
                    )

                }

            }
            else -> {
                relativeParams9.setMargins(
                    this@RegistrationActivity.dpToPx(60),
                    this@RegistrationActivity.dpToPx(5),
                    this@RegistrationActivity.dpToPx(60),
                    this@RegistrationActivity.dpToPx(0)
                )
            }
        }
        val passErrorTextView = CustomErrorTextView(this@RegistrationActivity)
        passErrorTextView.id = View.generateViewId()
        passErrorTextView.text =
            passErrorTextView.context.getString(R.string.password_error_massage)
        passErrorTextView.visibility = View.GONE
        passErrorTextView.layoutParams = relativeParams9
        liner1.addView(passErrorTextView)

        // The opt-in checkbox is a fixed 15 by 15 dp image, 20dp below the password error line.
        // Its left inset is 30dp on tablets and 15dp on phones, regardless of orientation.
        val relativeParams10 = RelativeLayout.LayoutParams(
            this@RegistrationActivity.dpToPx(15),
            this@RegistrationActivity.dpToPx(15)
        )

        relativeParams10.addRule(RelativeLayout.BELOW, passErrorTextView.id)
        relativeParams10.topMargin = this@RegistrationActivity.dpToPx(20)
        relativeParams10.leftMargin = if (isTablet) {
            this@RegistrationActivity.dpToPx(30)
        } else {
            this@RegistrationActivity.dpToPx(15)
        }

        val check = CustomImageViewComponent(this@RegistrationActivity)
        check.id = View.generateViewId()
        check.setDrawable(R.drawable.check_active)
        check.layoutParams = relativeParams10
        liner1.addView(check)
        // Unchecking is not immediate: while opted in, a tap opens a confirmation dialog, and only
        // "No Thanks!" clears the flag. Re-checking happens directly, without a dialog.
        check.setOnClickListener {
            if (notification_email) {
                AlertDialogUtils.Builder(this@RegistrationActivity)
                    .setTitle("Don’t miss out!")
                    .setMessage("Being part of our mailing list gives you exclusive access to only-available-here discounts, hidden entertainment gems, the latest news on hot releases – all the info you need to plan your watchlist like a pro. Changed your mind?")
                    .setPositiveBtnText("No Thanks!")
                    .setNegativeBtnText("I’m In!")
                    .setSingleBtnShow(false)
                    .setCancelableOnTouchOutside(true)
                    .OnPositiveClicked(object : AlertDialogUtils.AlertDialogListener {
                        // "No Thanks!" is wired as the positive button, so the positive action is
                        // the one that opts out.
                        override fun OnClick() {
                            check.setDrawable(R.drawable.check_inactive)
                            notification_email = false
                        }
                    })
                    .OnNegativeClicked(object : AlertDialogUtils.AlertDialogListener {
                        override fun OnClick() {
                            check.setDrawable(R.drawable.check_active)
                            notification_email = true
                        }
                    }).build()
            } else {
                // Already opted out: a single tap opts back in without asking.
                check.setDrawable(R.drawable.check_active)
                notification_email = true
            }
        }

        val relativeParams11 = relativeLayoutWrapWrap()
        relativeParams11.addRule(RelativeLayout.BELOW, passErrorTextView.id)
        // The consent text sits to the right of the checkbox and shares its BELOW anchor, so the
        // two line up on the same row.
        relativeParams11.addRule(RelativeLayout.RIGHT_OF, check.id)
        relativeParams11.topMargin = this@RegistrationActivity.dpToPx(15)
        relativeParams11.leftMargin = this@RegistrationActivity.dpToPx(10)

        val text = CustomXSmallTextView(this@RegistrationActivity)
        text.id = View.generateViewId()
        text.text =
            "I understand that dreadvault may send marketing messages. You can opt-out at any time."
        text.layoutParams = relativeParams11
        liner1.addView(text)

        val relativeParams12 = relativeLayoutMatchWrap()
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                if (isTablet) {
                    relativeParams12.setMargins(
                        this@RegistrationActivity.dpToPx(30),
                        this@RegistrationActivity.dpToPx(20),
                        this@RegistrationActivity.dpToPx(30),
                        this@RegistrationActivity.dpToPx(0)
                    )
                } else {
                    relativeParams12.setMargins(
                        this@RegistrationActivity.dpToPx(20),
                        this@RegistrationActivity.dpToPx(20),
                        this@RegistrationActivity.dpToPx(20),
                        this@RegistrationActivity.dpToPx(0)
                    )
                }
            }
            else -> {
                relativeParams12.setMargins(
                    this@RegistrationActivity.dpToPx(60),
                    this@RegistrationActivity.dpToPx(20),
                    this@RegistrationActivity.dpToPx(60),
                    this@RegistrationActivity.dpToPx(0)
                )
            }
        }
        // The sign-up button shows the same string resource as the hero message above. It is
        // placed below the consent text rather than the checkbox, so long consent text pushes it
        // down.
        relativeParams12.addRule(RelativeLayout.BELOW, text.id)
        val loginButton = CustomButton(this@RegistrationActivity)
        loginButton.id = View.generateViewId()
        val drawable3 = ContextCompat.getDrawable(this@RegistrationActivity, R.drawable.button_background)
        loginButton.setButtonDrawable(drawable3)
        val string = loginButton.resources.getString(R.string.SIGN_UP_TEXT_SMALL)
        loginButton.text = string
        loginButton.id = View.generateViewId()
        loginButton.setTextFont(this@RegistrationActivity, AppStyle.openSansBold)
        loginButton.layoutParams = relativeParams12
        liner1.addView(loginButton)


        // Left half of the "already have an account" row. Its landscape margins also add 60dp at
        // the bottom, which leaves scroll space under the row.
        val dontHaveAccountTextView = CustomSmallTextView(this@RegistrationActivity)
        val relativeLayoutParams = relativeLayoutWrapWrap()
        relativeLayoutParams.addRule(RelativeLayout.BELOW, loginButton.id)
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                if (isTablet) {
                    relativeLayoutParams.setMargins(
                        this@RegistrationActivity.dpToPx(30),
                        this@RegistrationActivity.dpToPx(10),
                        this@RegistrationActivity.dpToPx(0),
                        this@RegistrationActivity.dpToPx(0)
                    )
                } else {
                    relativeLayoutParams.setMargins(
                        this@RegistrationActivity.dpToPx(20),
                        this@RegistrationActivity.dpToPx(10),
                        this@RegistrationActivity.dpToPx(0),
                        this@RegistrationActivity.dpToPx(0)
                    )
                }
            }
            else -> {
                relativeLayoutParams.setMargins(
                    this@RegistrationActivity.dpToPx(60),
                    this@RegistrationActivity.dpToPx(10),
                    this@RegistrationActivity.dpToPx(0),
                    this@RegistrationActivity.dpToPx(60)
                )
            }
        }
        dontHaveAccountTextView.id = View.generateViewId()
        dontHaveAccountTextView.text =
            dontHaveAccountTextView.context.getString(R.string.ALREADY_HAVE_AN_ACCOUNT)
        dontHaveAccountTextView.setTextColor(
            ContextCompat.getColor(
                dontHaveAccountTextView.context,
                R.color.white_60
            )
        )
        dontHaveAccountTextView.layoutParams = relativeLayoutParams
        liner1.addView(dontHaveAccountTextView)


        // Tappable sign-in link placed to the right of the prompt text. Its 10dp top padding
        // stands in for the 10dp top margin the prompt uses, so the two line up.
        val relativeLayoutParams2 = relativeLayoutWrapWrap()
        relativeLayoutParams2.addRule(RelativeLayout.BELOW, loginButton.id)
        relativeLayoutParams2.addRule(RelativeLayout.RIGHT_OF, dontHaveAccountTextView.id)
        val loginTextView = CustomSmallTextView(this@RegistrationActivity)
        loginTextView.id = View.generateViewId()
        loginTextView.text =
            loginTextView.context.getString(R.string.SIGN_IN_TEXT_SMALL)
        loginTextView.setTextColor(
            ContextCompat.getColor(
                loginTextView.context,
                R.color.appColor
            )
        )
        loginTextView.setPadding(
            this@RegistrationActivity.dpToPx(5),
            this@RegistrationActivity.dpToPx(10),
            this@RegistrationActivity.dpToPx(0),
            this@RegistrationActivity.dpToPx(0)
        )
        loginTextView.layoutParams = relativeLayoutParams2
        liner1.addView(loginTextView)


        // The terms sentence is anchored to the prompt, not the link, so it follows the prompt's
        // left margin rules.
        val relativeParams13 = relativeLayoutMatchWrap()
        relativeParams13.addRule(RelativeLayout.BELOW, dontHaveAccountTextView.id)
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                if (isTablet) {
                    relativeParams13.setMargins(
                        this@RegistrationActivity.dpToPx(30),
                        this@RegistrationActivity.dpToPx(20),
                        this@RegistrationActivity.dpToPx(30),
                        this@RegistrationActivity.dpToPx(0)
                    )
                } else {
                    relativeParams13.setMargins(
                        this@RegistrationActivity.dpToPx(20),
                        this@RegistrationActivity.dpToPx(20),
                        this@RegistrationActivity.dpToPx(20),
                        this@RegistrationActivity.dpToPx(0)
                    )
                }
            }
            else -> {
                relativeParams13.setMargins(
                    this@RegistrationActivity.dpToPx(60),
                    this@RegistrationActivity.dpToPx(20),
                    this@RegistrationActivity.dpToPx(60),
                    this@RegistrationActivity.dpToPx(0)
                )
            }
        }

        val termsText = CustomSmallTextView(this@RegistrationActivity)
        termsText.id = View.generateViewId()
        termsText.setTextColor(ContextCompat.getColor(termsText.context, R.color.light_gray))
        termsText.layoutParams = relativeParams13


        // The span offsets below depend on this exact sentence. "California Privacy Notice" gets
        // no span and stays plain text.
        val spannable = SpannableString("By clicking Sign Up, you agree to our Terms of Service and have accepted our Privacy Policy and California Privacy Notice")
        // Both spans open PrivacyPolicyActivity with a "name" extra naming the document to show.
        // They mark the move as in-app navigation so onRestart does not report a new launch on
        // return.
        val openTermsOfServicePage: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@RegistrationActivity, PrivacyPolicyActivity::class.java)
                intent.putExtra("name", "Terms of Service")
                AppController.getInstance()!!.navigationThroughApp = true
                startActivity(intent)
            }

            // Drops the default link underline and draws the span text in white, to stand out from
            // the light gray used for the rest of the sentence.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(this@RegistrationActivity, R.color.white)
            }
        }

        val openPrivacyPolicyPage: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@RegistrationActivity, PrivacyPolicyActivity::class.java)
                intent.putExtra("name", "Privacy Policy")
                AppController.getInstance()!!.navigationThroughApp = true
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(this@RegistrationActivity, R.color.white)
            }
        }
        // Character ranges of "Terms of Service" and "Privacy Policy" in the text above
        spannable.setSpan(
            openTermsOfServicePage,
            38,
            54,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The end index is exclusive. "Privacy Policy" has 14 characters starting at 77, so it
        // ends at 91; likewise "Terms of Service" covers 38 plus 16 characters, ending at 54.
        // Editing the sentence shifts these offsets.
        spannable.setSpan(
            openPrivacyPolicyPage,
            77,
            91,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpans.
        termsText.movementMethod = LinkMovementMethod.getInstance()
        termsText.text = spannable
        // A transparent highlight prevents the coloured selection block that would otherwise flash
        // over a span when it is tapped.
        termsText.highlightColor = Color.TRANSPARENT
        liner1.addView(termsText)






        // The content is attached to the root only after every child is built; onCreate then calls
        // setContentView with the root.
        scrollView.addView(liner1)
        parentLayout.addView(scrollView)

        // Listeners are wired after all views exist, because the sign-up handler reads and changes
        // the fields and error views built above.
        loginTextView.setOnClickListener { onLoginLinkClick(this, it) }

        headerInstance.backBtnClick { onHeaderBack(this) }

        // The button is disabled at the start of each tap so a second tap cannot submit while
        // validation or the network call runs. It is re-enabled on any validation failure and by
        // the registration callback on a failed attempt.
        loginButton.setOnClickListener {
            // All three inputs are trimmed, so surrounding spaces in the password are dropped
            // before it is checked and sent.
            val email = emailET.text.toString().trim()
            val nName = nameEdittext.text.toString().trim()
            val password = passwordET.text.toString().trim()
            // ele records which field to focus. Only the first failing check in the when sets it,
            // so one error is shown per tap.
            var hasFailed = false
            var ele: CustomEditText? = null
            // Error lines from the previous attempt are cleared before the new checks run.
            nameErrorTextView.visibility = View.GONE
            emailErrorTextView.visibility = View.GONE
            passErrorTextView.visibility = View.GONE
            loginButton.isEnabled = false

            // Checks run in the order name, email empty, email format, password empty, password
            // rules. For example, an empty name with a bad email reports only the name error. The
            // name branch does not re-enable the button itself; the hasFailed block below does
            // that for every failure.
            when {
                TextUtils.isEmpty(nName) -> {
                    hasFailed = true
                    ele = nameEdittext
                    nameErrorTextView.visibility = View.VISIBLE
                    nameErrorTextView.text =
                        this.getString(R.string.Please_fill_the_Name)
                }
                TextUtils.isEmpty(email) -> {
                    hasFailed = true
                    ele = emailET
                    emailErrorTextView.visibility = View.VISIBLE
                    emailErrorTextView.text =
                        this.getString(R.string.Please_fill_the_Email)
                    loginButton.isEnabled = true
                }
                !isValidEmail(email) -> {
                    hasFailed = true
                    ele = emailET
                    emailErrorTextView.visibility = View.VISIBLE
                    emailErrorTextView.text =
                        this.getString(R.string.valid_email_error_text)
                    loginButton.isEnabled = true
                }
                TextUtils.isEmpty(password) -> {
                    hasFailed = true
                    ele = passwordET
                    passErrorTextView.visibility = View.VISIBLE
                    passErrorTextView.text =
                        this.getString(R.string.fill_pass_error_text)
                    loginButton.isEnabled = true
                }
                !isPasswordValid(password) -> {
                    hasFailed = true
                    ele = passwordET
                    passErrorTextView.visibility = View.VISIBLE
                    passErrorTextView.text =
                        this.getString(R.string.check_password_validation_text)
                    loginButton.isEnabled = true
                }
            }
            // Focus moves to the field that failed, and the button is enabled again for the next
            // attempt.
            if (hasFailed) {
                ele?.requestFocus()
                loginButton.isEnabled = true
            } else {
                // Progress stays on screen until the registration callback hides it. The last name
                // is always sent empty, and the opt-in flag is sent as the text "true" or "false".
                loginButton.isEnabled = false
                showProgress(this)
                submitRegisterForm(nName, "", password, email, notification_email.toString(), loginButton)
            }
        }
    }

    /**
     * Order matters here: parentLayout must exist before initLayout adds to it, and the content
     * view is set only once the whole tree is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the AppController instance is null, the safe call yields null and toString turns that
        // into the text "null".
        regReportURL = AppController.getInstance()?.getDmsConfigData("regReportURL").toString()
        // Captured once per activity creation; this value later becomes the login's time argument.
        time = Calendar.getInstance().time.toString()
        parentLayout = RelativeLayout(this)
        val relativeLayoutParams1 = relativeLayoutMatchMatch()
        parentLayout.layoutParams = relativeLayoutParams1
        parentLayout.setBackgroundColor(Color.BLACK)
        // Applies the system-bar inset as top padding on the root, using applyInsetsPadding in the
        // companion.
        ViewCompat.setOnApplyWindowInsetsListener(parentLayout) { view, insets ->
            applyInsetsPadding(view, insets)
        }
        initLayout()
        setContentView(parentLayout)
    }

    /**
     * Signs the newly registered user in and passes the callback's three values to
     * onLoginResponse, along with the email used for failure analytics.
     */
    private fun loginCurrentUser(
        email: String,
        password: String,
        ver: String,
        time: String,
        signature: String,
        deviceNumber: String,
        deviceName: String
    ) {
        LoginParser().loginUser(
            this,
            email,
            password,
            ver,
            time,
            signature,
            deviceNumber,
            deviceName
        ) { shouldContinue, message, loginObject ->
            onLoginResponse(
                this,
                message,
                shouldContinue,
                email,
                loginObject
            )
        }
    }

    /**
     * Records the registration screen as the current page, then sends the page-visit event. It
     * runs on every onResume, so each return to this screen counts as a visit.
     */
    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.REGISTRATION_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    /**
     * Hides the soft keyboard for any touch event while a view has focus, including moves and taps
     * on other fields. The event is still passed on normally afterwards.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (currentFocus != null) {
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow((currentFocus)!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Sends the registration request. The callback hides the progress indicator first in every
     * case, then chooses one of three outcomes: a null status means no usable answer, true starts
     * the automatic login, and false reports the server's error.
     */
    private fun submitRegisterForm(
        firstname: String,
        lastname: String,
        password: String,
        emailAddress: String,
        notification_email: String,
        signUpBtn: CustomButton
    ) {
        // The argument order differs from this method's parameters: email comes first, then first
        // name, last name, password and the opt-in text.
        RegistrationParser().registerUser(
            emailAddress,
            firstname,
            lastname,
            password,
            notification_email
        ) { status, message
            , regObject ->

            hideProgress()

            // A null status shows the generic alert and re-enables the button; no failure
            // analytics are sent in that case.
            when {
                status != null -> {
                    when {
                        // The button stays disabled on success because the flow continues into the
                        // automatic login and then leaves this screen.
                        status -> {
                            signUpBtn.isEnabled = false
                            val calDate: Date = Calendar.getInstance().time
                            val apiDate: String = calDate.toString()
                            // The token is built from the fixed action "login", the email address
                            // and the current date text.
                            val md5Text = generateMD5token("login", emailAddress, apiDate)
                            val deviceName: String = Build.MODEL.toString()
                            // The device id is read from the secure settings key "android_id"; the
                            // device name is the build model string.
                            val deviceNumber: String =
                                Settings.Secure.getString(contentResolver, "android_id").toString()
                            signature = md5Text
                            JTVAnalytics.sendRegistrationEvent()
                            // The version argument is always "1". The time argument is the field
                            // set in onCreate, not apiDate computed above.
                            loginCurrentUser(emailAddress, password, "1", time, signature, deviceNumber, deviceName)
                        }
                        else -> {
                            // Same extraction as in onLoginResponse: err_code defaults to 0 and
                            // the message text defaults to empty when the object or its keys are
                            // missing.
                            var errCode = 0
                            var errText = ""

                            if (regObject != null) {

                                if (regObject.has("err_code")) {
                                    errCode = regObject["err_code"] as Int
                                }

                                if (regObject.has("message")) {
                                    errText = "${regObject["message"]}"
                                }
                            }

                            JTVAnalytics.sendRegistrationFailEvent(
                                emailAddress,
                                errCode,
                                errText
                            )
                            // The user can try again, and the server message is shown only when
                            // one came back.
                            signUpBtn.isEnabled = true
                            if (message != null) {
                                customAlertCalling(this, message)
                            }
                        }
                    }
                }
                else -> {
                    signUpBtn.isEnabled = true
                    somethingWentWrongAlert(this)
                }
            }
        }


    }

    /**
     * navigationThroughApp is false after onStop detected the app going to the background, or
     * after leaving for wireless settings. Coming back then counts as a new launch, so both sets
     * of init and launch events are sent. After in-app screens the flag is true, and nothing is
     * sent.
     */
    override fun onRestart() {
        super.onRestart()
        if (!AppController.getInstance()!!.navigationThroughApp) {
            JTVAnalytics.sendInitEvent()
            JTVAnalytics.sendLaunchEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(
                JTVRegEvent.JTVInit
            )
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(
                JTVRegEvent.JTVLaunch
            )
        }
    }

    /**
     * Runs on every resume, including the first. With no network it shows the offline dialog,
     * whose callback is built with the integer 2 and offers only an "Ok" button.
     */
    override fun onResume() {
        super.onResume()
        sendPageVisitEvent()
        if (!haveNetworkConnection(this@RegistrationActivity)) {
            customAlertCallingWithCallback(
                this@RegistrationActivity,
                resources.getString(R.string.offline_status_title),
                resources.getString(R.string.offline_status_message),
                "Ok",
                "",
                RegistrationBooleanCallback(this@RegistrationActivity, 2)
            )
        }

    }

    /**
     * Only when the whole app is in the background: sends the exit events and clears
     * navigationThroughApp, so the next onRestart reports a launch. Stopping because another
     * screen of the app opened leaves the flag as it was.
     */
    override fun onStop() {
        super.onStop()
        if (isAppInBackground(this)) {
            JTVAnalytics.sendExitEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(
                JTVRegEvent.JTVExit
            )
            AppController.getInstance()!!.navigationThroughApp = false
        }
    }
}
