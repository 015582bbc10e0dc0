/*
 * Builds a sign-in screen in code, checks the email and password, and submits them through a login
 * parser. The parser's callback either goes on to load the user's plan details or shows an error.
 * onCreate creates the black root layout, then initLayout stacks the header, logo, headings,
 * inputs, error labels, button and links inside a scroll view and wires their listeners. A valid
 * submission computes a signature token, shows progress and calls loginCurrentUser, which parses
 * the returned user data and feeds registration analytics. Lifecycle overrides send analytics and
 * warn when offline, and each companion navigation first sets the shared navigationThroughApp flag
 * that onRestart reads.
 */
package com.valbeto.screambox.view.activity

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getDrawable
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView

import com.valbeto.screambox.Analytics.CineAnalytics.AnalyticsConfig
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.Analytics.CineAnalytics.UserBehaviour
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegEvent
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.valbeto.screambox.Analytics.JTVFirebaseAnalytics.AnalyticsFirebase
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomButton
import com.valbeto.screambox.component.CustomEditTextComponent.CustomEditText
import com.valbeto.screambox.component.CustomTextViewComponent.CustomErrorTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomHeaderTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomMidTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomXSmallTextView
import com.valbeto.screambox.component.ImageViewComponent
import com.valbeto.screambox.model.UserAccountDetailsModel
import com.valbeto.screambox.parser.LoginParser
import com.valbeto.screambox.parser.SubscriptionParser
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.relativeLayoutMatchMatch
import com.valbeto.screambox.utils.relativeLayoutMatchWrap
import com.valbeto.screambox.utils.relativeLayoutWrapWrap
import com.valbeto.screambox.utils.isValidEmail
import com.valbeto.screambox.utils.generateMD5token
import com.valbeto.screambox.utils.getDeviceName
import com.valbeto.screambox.utils.getDeviceNumber
import com.valbeto.screambox.utils.showProgress
import com.valbeto.screambox.utils.hideProgress
import com.valbeto.screambox.utils.convertToGsonJsonObject
import com.valbeto.screambox.utils.getSessionId
import com.valbeto.screambox.utils.customAlertCalling
import com.valbeto.screambox.utils.somethingWentWrongAlert
import com.valbeto.screambox.utils.haveNetworkConnection
import com.valbeto.screambox.utils.customAlertCallingWithCallback
import com.valbeto.screambox.utils.isAppInBackground
import com.valbeto.screambox.view.LayoutClasses.HeaderLayout
import com.google.gson.GsonBuilder

import java.util.Calendar

import org.json.JSONObject

/**
 * Activity for signing in; it holds the root layout and the state shared by the layout build, the
 * login callback and the analytics calls.
 */
class LoginActivity : AppCompatActivity() {
    /**
     * Created in onCreate before initLayout runs, because initLayout adds the scroll view to it;
     * touching it earlier throws for an uninitialized lateinit property.
     */
    private lateinit var parentLayout: RelativeLayout
    /**
     * Filled only after a successful login response that carries an object; stays null otherwise.
     */
    private var userDetailsModel: UserAccountDetailsModel? = null
    /**
     * Replaced on each valid submission by the token made from "login", the email and that click's
     * timestamp.
     */
    private var signature = ""
    /**
     * Date text captured while the layout is built; this is the value loginCurrentUser later
     * receives as its time argument.
     */
    private var time = ""
    /**
     * After initLayout this is true while the password shows in clear text and false while masked;
     * it starts true so the first build masks the field and flips it to false.
     */
    private var showPwd = true
    /**
     * One instance lives for the whole activity, so setup done after a successful login also
     * applies to later init, launch and exit events.
     */
    private var jtvRegistrationAnalytics = JTVRegistrationAnalytics()
    /**
     * Filled on successful login with the session id and report URLs, then handed to the
     * registration analytics together with the server object.
     */
    private var regData=JSONObject()
    /**
     * Read from app config in onCreate; the rest of the class only reads it.
     */
    private var regReportURL=""


    /**
     * Builds the whole view tree from top to bottom and attaches all listeners; it needs
     * parentLayout to exist already. Each view placed below another uses a RelativeLayout BELOW
     * rule, so the anchor view must carry an id for the rule to resolve at layout time.
     */
    private fun initLayout() {
        val isTablet = checkTablet(this)
        val orientation = resources.configuration.orientation
        // The click handler builds its own separate timestamp for the signature; this one is kept
        // in the time field.
        val c = Calendar.getInstance()
        val date = c.time
        time = date.toString()

        //NestedScrollView ScrollView
        val mNestedScrollView = NestedScrollView(this)

        //RelativeLayout layout
        val layout = RelativeLayout(this)
        layout.layoutParams = relativeLayoutMatchMatch()

        //HeaderLayout header
        val headerLayoutParams = relativeLayoutMatchWrap()
        // The header is inset 15dp from the top and the left only.
        headerLayoutParams.setMargins(dpToPx(this, 15), dpToPx(this, 15), 0, 0)

        val mHeader = HeaderLayout(this)
        // Header texts are empty and the last flag is true; the back action is wired further down
        // through backBtnClick.
        mHeader.setResource("", "", "", true)
        mHeader.id = View.generateViewId()
        mHeader.layoutParams = headerLayoutParams
        layout.addView(mHeader)

        //ImageViewComponent logo
        val mLogoParams = RelativeLayout.LayoutParams(
            dpToPx(
                this, if (isTablet) 350 else 137
            ), dpToPx(this, if (isTablet) 150 else 45)
        )
        // The logo is 350x150dp on tablets and 137x45dp on phones, sitting 20dp below the header.
        mLogoParams.setMargins(0, dpToPx(this, 20), 0, 0)
        mLogoParams.addRule(RelativeLayout.BELOW, mHeader.id)
        mLogoParams.addRule(RelativeLayout.CENTER_IN_PARENT)

        val mLogoView = ImageViewComponent(this)
        mLogoView.setDrawable(getDrawable(this,R.drawable.screambox))
        mLogoView.layoutParams = mLogoParams
        layout.addView(mLogoView)

        //CustomHeaderTextView mSubHeadingParams
        val mSubHeadingParams = relativeLayoutMatchWrap()
        // mLogoView has a generated id, so this rule anchors to the logo.
        mSubHeadingParams.addRule(RelativeLayout.BELOW, mLogoView.id)
        // Phones get a 10dp gap above the subheading; tablets get none.
        if (isTablet) {
            mSubHeadingParams.setMargins(
                dpToPx(this, 0), dpToPx(this, 0), dpToPx(
                    this, 0
                ), dpToPx(this, 0)
            )
        } else {
            mSubHeadingParams.setMargins(
                dpToPx(this, 0), dpToPx(this, 10), dpToPx(
                    this, 0
                ), dpToPx(this, 0)
            )
        }

        val mSubHeadingTxt = CustomHeaderTextView(this)
        mSubHeadingTxt.id = View.generateViewId()
        mSubHeadingTxt.text = mSubHeadingTxt.context.getString(R.string.app_sub_heading)
        mSubHeadingTxt.typeface = ResourcesCompat.getFont(
            mSubHeadingTxt.context,
            AppStyle.getOpenSansBold()
        )
        mSubHeadingTxt.gravity = Gravity.CENTER
        mSubHeadingTxt.layoutParams = mSubHeadingParams
        layout.addView(mSubHeadingTxt)

        //CustomMidTextView title sign in
        val titleParams = relativeLayoutWrapWrap()
        titleParams.addRule(RelativeLayout.BELOW, mSubHeadingTxt.id)
        // The form rows use three margin cases: portrait tablet, portrait phone and landscape. For
        // this title that is 30/60dp, 20/40dp and 60/25dp (sides/top), so a portrait phone gets
        // dpToPx(20) at the sides and dpToPx(40) above.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                titleParams.setMargins(
                    dpToPx(this, 30), dpToPx(this, 60), dpToPx(
                        this, 30
                    ), dpToPx(this, 0)
                )
            } else {
                titleParams.setMargins(
                    dpToPx(this, 20), dpToPx(this, 40), dpToPx(
                        this, 20
                    ), dpToPx(this, 0)
                )
            }
        } else {
            titleParams.setMargins(
                dpToPx(this, 60), dpToPx(this, 25), dpToPx(
                    this, 60
                ), dpToPx(this, 0)
            )
        }

        val titleTxt = CustomMidTextView(this)
        titleTxt.id = View.generateViewId()
        titleTxt.text = titleTxt.resources.getString(R.string.SIGN_IN_TEXT_SMALL)
        titleTxt.typeface = ResourcesCompat.getFont(
            titleTxt.context,
            AppStyle.getOpenSansSemiBold()
        )
        titleTxt.layoutParams = titleParams
        layout.addView(titleTxt)

        // emailInput
        val emailLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            if (isTablet) dpToPx(this, 70) else RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // On tablets the field is fixed at 70dp tall; on phones it wraps its content.
        emailLayoutParams.addRule(RelativeLayout.BELOW, titleTxt.id)
        // Side margins follow the title's three cases (30dp, 20dp, 60dp), with a constant 15dp
        // above.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                emailLayoutParams.setMargins(
                    dpToPx(this, 30), dpToPx(this, 15), dpToPx(
                        this, 30
                    ), dpToPx(this, 0)
                )
            } else {
                emailLayoutParams.setMargins(
                    dpToPx(this, 20), dpToPx(this, 15), dpToPx(
                        this, 20
                    ), dpToPx(this, 0)
                )
            }
        } else {
            emailLayoutParams.setMargins(
                dpToPx(this, 60), dpToPx(this, 15), dpToPx(
                    this, 60
                ), dpToPx(this, 0)
            )
        }

        val emailInput = CustomEditText(this)
        emailInput.setButtonBackground(
            getDrawable(
                emailInput.context,
                R.drawable.input_background
            )
        )
        emailInput.setHint(emailInput.resources.getString(R.string.EMAIL_TEXT))
        emailInput.setHintColor(getColor(emailInput.context, R.color.white_60))
        emailInput.setTextColor(getColor(emailInput.context, R.color.white_60))
        emailInput.setInputType("email_address")
        emailInput.setPaddingLayout(
            dpToPx(this, 15), dpToPx(
                this,
                15
            ), dpToPx(this, 15), dpToPx(this, 15)
        )
        emailInput.setTextFont(this, AppStyle.getOpenSansMedium())
        emailInput.layoutParams = emailLayoutParams
        layout.addView(emailInput)

        // The email error label sits between the two inputs; it has only a left margin, except in
        // landscape, where both sides get 60dp.
        val errorIdParams = relativeLayoutWrapWrap()
        // emailInput has a generated id, so this BELOW rule anchors to the email field.
        errorIdParams.addRule(RelativeLayout.BELOW, emailInput.id)
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                errorIdParams.setMargins(
                    dpToPx(this, 30), dpToPx(this, 5), dpToPx(
                        this, 0
                    ), dpToPx(this, 0)
                )
            } else {
                errorIdParams.setMargins(
                    dpToPx(this, 20), dpToPx(this, 5), dpToPx(
                        this, 0
                    ), dpToPx(this, 0)
                )
            }
        } else {
            errorIdParams.setMargins(
                dpToPx(this, 60), dpToPx(this, 5), dpToPx(
                    this, 60
                ), dpToPx(this, 0)
            )
        }

        val errorId = CustomErrorTextView(this)
        errorId.id = View.generateViewId()
        errorId.text = errorId.context.getString(R.string.email_error_massage)
        // Hidden until a check fails on submit; the click handler swaps its text between the
        // empty-email and invalid-email messages.
        errorId.visibility = View.GONE
        errorId.layoutParams = errorIdParams
        layout.addView(errorId)

        // passwordInput
        val passwordLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            if (isTablet) dpToPx(this, 70) else ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Anchored to the email error label rather than the email field, so the password field
        // moves down when that error is shown.
        passwordLayoutParams.addRule(RelativeLayout.BELOW, errorId.id)
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                passwordLayoutParams.setMargins(
                    dpToPx(this, 30), dpToPx(this, 15), dpToPx(
                        this, 30
                    ), dpToPx(this, 0)
                )
            } else {
                passwordLayoutParams.setMargins(
                    dpToPx(this, 20), dpToPx(this, 15), dpToPx(
                        this, 20
                    ), dpToPx(this, 0)
                )
            }
        } else {
            passwordLayoutParams.setMargins(
                dpToPx(this, 60), dpToPx(this, 15), dpToPx(
                    this, 60
                ), dpToPx(this, 0)
            )
        }

        val passwordInput = CustomEditText(this)
        passwordInput.setButtonBackground(
            getDrawable(
                passwordInput.context,
                R.drawable.input_background
            )
        )
        passwordInput.setHint(passwordInput.resources.getString(R.string.PASSWORD_TEXT))
        passwordInput.setHintColor(getColor(passwordInput.context, R.color.white_60))
        passwordInput.setTextColor(getColor(passwordInput.context, R.color.white_60))
        passwordInput.setInputType("password")
        passwordInput.setPaddingLayout(
            dpToPx(this, 15), dpToPx(
                this,
                15
            ), dpToPx(this, 15), dpToPx(this, 15)
        )
        passwordInput.setTextFont(this, AppStyle.getOpenSansMedium())
        // Starts with the hidden-eye icon to match the masked state applied just below.
        passwordInput.setImageResource(R.drawable.eye_hide)
        passwordInput.layoutParams = passwordLayoutParams
        layout.addView(passwordInput)

        // First build only: masks the password and records the masked state as false.
        if (showPwd){
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance())
            showPwd = false
        }
        // Toggles between masked and clear text and swaps the eye icon to match. Example: the
        // first tap after the build shows clear text and sets showPwd true; a second tap masks
        // again and sets it false. The cursor is moved to the end each time so it stays after the
        // last character.
        passwordInput.imageView.setOnClickListener {
            if (!showPwd) {
                passwordInput.setImageResource(R.drawable.eye_visible)
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                passwordInput.setSelection(passwordInput.text.length)
                showPwd = true
            }else{
                passwordInput.setImageResource(R.drawable.eye_hide)
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance())
                passwordInput.setSelection(passwordInput.text.length)
                showPwd = false
            }
        }
        val passErrorIdParams = relativeLayoutWrapWrap()
        // passwordInput has a generated id, so this BELOW rule anchors to the password field.
        passErrorIdParams.addRule(RelativeLayout.BELOW, passwordInput.id)
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                passErrorIdParams.setMargins(
                    dpToPx(this, 30), dpToPx(this, 5), dpToPx(
                        this, 0
                    ), dpToPx(this, 0)
                )
            } else {
                passErrorIdParams.setMargins(
                    dpToPx(this, 20), dpToPx(this, 5), dpToPx(
                        this, 0
                    ), dpToPx(this, 0)
                )
            }
        } else {
            passErrorIdParams.setMargins(
                dpToPx(this, 60), dpToPx(this, 5), dpToPx(
                    this, 60
                ), dpToPx(this, 0)
            )
        }

        val passErrorId = CustomErrorTextView(this)
        passErrorId.id = View.generateViewId()
        passErrorId.text = passErrorId.context.getString(R.string.password_error_massage)
        passErrorId.visibility = View.GONE
        passErrorId.layoutParams = passErrorIdParams
        layout.addView(passErrorId)

        //CustomButton sign in
        val signupButtonParams = relativeLayoutMatchWrap()
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                signupButtonParams.setMargins(
                    dpToPx(this, 30), dpToPx(this, 20), dpToPx(
                        this, 30
                    ), dpToPx(this, 0)
                )
            } else {
                signupButtonParams.setMargins(
                    dpToPx(this, 20), dpToPx(this, 20), dpToPx(
                        this, 20
                    ), dpToPx(this, 0)
                )
            }
        } else {
            signupButtonParams.setMargins(
                dpToPx(this, 60), dpToPx(this, 20), dpToPx(
                    this, 60
                ), dpToPx(this, 0)
            )
        }

        // Placed below the password error label, so a visible error pushes the button down.
        signupButtonParams.addRule(RelativeLayout.BELOW, passErrorId.id)
        val signInButton = CustomButton(this)
        signInButton.id = View.generateViewId()
        signInButton.setButtonDrawable(
            getDrawable(
                this,
                R.drawable.button_background
            )
        )
        signInButton.text = signInButton.resources.getString(R.string.SIGN_IN_TEXT_SMALL)
        signInButton.id = View.generateViewId()
        signInButton.setTextFont(this, AppStyle.getOpenSansBold())
        signInButton.layoutParams = signupButtonParams
        layout.addView(signInButton)

        //CustomXSmallTextView question text
        val questionInputParams = relativeLayoutWrapWrap()
        // The rule reads signInButton.id after its last assignment, so it anchors to the id the
        // button actually holds.
        questionInputParams.addRule(RelativeLayout.BELOW, signInButton.id)
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                questionInputParams.setMargins(
                    dpToPx(this, 30), dpToPx(this, 10), dpToPx(
                        this, 0
                    ), dpToPx(this, 0)
                )
            } else {
                questionInputParams.setMargins(
                    dpToPx(this, 20), dpToPx(this, 10), dpToPx(
                        this, 0
                    ), dpToPx(this, 0)
                )
            }
        } else {
            questionInputParams.setMargins(
                dpToPx(this, 60), dpToPx(this, 10), dpToPx(
                    this, 0
                ), dpToPx(this, 0)
            )
        }

        val question = CustomXSmallTextView(this)
        question.id = View.generateViewId()
        question.text = question.resources.getString(R.string.dont_have_acnt_text)
        question.setTextColor(getColor(question.context, R.color.white_60))
        question.layoutParams = questionInputParams
        layout.addView(question)

        // The sign-up link shares the row under the button, placed to the right of the question
        // text with a 5dp gap.
        val signUpInputParams = relativeLayoutWrapWrap()
        signUpInputParams.addRule(RelativeLayout.BELOW, signInButton.id)
        signUpInputParams.addRule(RelativeLayout.RIGHT_OF, question.id)
        signUpInputParams.setMargins(dpToPx(this, 5), dpToPx(this, 10), dpToPx(this, 0), dpToPx(this, 0))

        val signUp = CustomXSmallTextView(this)
        signUp.id = View.generateViewId()
        signUp.text = signUp.resources.getString(R.string.SIGN_UP_TEXT_SMALL)
        signUp.setTextColor(getColor(signUp.context, R.color.appColor))
        signUp.layoutParams = signUpInputParams
        layout.addView(signUp)

        //CustomXSmallTextView forgot password
        val forgotPasswordParams = relativeLayoutWrapWrap()
        // The forgot-password link sits on the same row, pinned to the right edge, and its right
        // margin repeats the row's side margin for each case.
        forgotPasswordParams.addRule(RelativeLayout.BELOW, signInButton.id)
        forgotPasswordParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
             if (isTablet) {
                 forgotPasswordParams.setMargins(
                     dpToPx(this, 0), dpToPx(this, 10), dpToPx(
                         this, 30
                     ), dpToPx(this, 0)
                 )
             } else {
                 forgotPasswordParams.setMargins(
                     dpToPx(this, 0), dpToPx(this, 10), dpToPx(
                         this, 20
                     ), dpToPx(this, 0)
                 )
             }
         } else {
             forgotPasswordParams.setMargins(
                 dpToPx(this, 0), dpToPx(this, 10), dpToPx(
                     this, 60
                 ), dpToPx(this, 0)
             )
         }

        // Gets no id, since no other view anchors to it.
        val forgotPassword = CustomXSmallTextView(this)
        forgotPassword.text = forgotPassword.context.getString(R.string.forgot_password)
        forgotPassword.setTextColor(getColor(forgotPassword.context, R.color.white_60))
        forgotPassword.layoutParams = forgotPasswordParams
        layout.addView(forgotPassword)

        // The scroll view wraps the whole form so it can scroll when the screen height is too
        // small, as in landscape.
        mNestedScrollView.addView(layout)
        parentLayout.addView(mNestedScrollView)

        // The sign-up and forgot-password links share one listener class, told apart by the index
        // 0 or 1.
        signUp.setOnClickListener(LoginClickListener(this, 0))

        forgotPassword.setOnClickListener(LoginClickListener(this, 1))

        // Back sets the shared in-app navigation flag, the same one onRestart reads, before
        // closing the screen.
        mHeader.backBtnClick{
            val appController = AppController.instance
            appController!!.navigationThroughApp = true
            finish()
        }

        // The button is disabled while a submission is handled. Each failed check re-enables it,
        // and so does each failed login response; on a successful login it stays disabled.
        signInButton.setOnClickListener {
            signInButton.isEnabled = false
            // Both inputs are trimmed first, so an entry made only of spaces counts as empty.
            val userEmail = emailInput.text.trim().toString()
            val userPassword = passwordInput.text.trim().toString()
            // Clears errors left from the previous attempt before checking again.
            errorId.visibility = View.GONE
            passErrorId.visibility = View.GONE
            // Fixed version string sent with every login call.
            val ver = "1"
            if (userEmail == "") {
                errorId.visibility = View.VISIBLE
                errorId.text = resources.getString(R.string.fill_email_error_text)
                signInButton.isEnabled = true
            } else if (!userEmail.isValidEmail()) {
                errorId.visibility = View.VISIBLE
                errorId.text = resources.getString(R.string.valid_email_error_text)
                signInButton.isEnabled = true
            } else if (userPassword == "") {
                passErrorId.visibility = View.VISIBLE
                passErrorId.text = resources.getString(R.string.fill_pass_error_text)
                signInButton.isEnabled = true
            } else if (userPassword.length < 8) {
                passErrorId.visibility = View.VISIBLE
                passErrorId.text = resources.getString(R.string.check_password_validation_text)
                signInButton.isEnabled = true
            } else {
                val c = Calendar.getInstance()
                val date = c.time
                val timeString = date.toString()
                // The signature combines the action "login", the trimmed email and this click's
                // timestamp.
                signature = generateMD5token("login", userEmail, timeString)
                val deviceName = getDeviceName()
                val deviceNumber = getDeviceNumber()
                // Progress is shown here and hidden as the first step of the login callback,
                // whatever the result.
                this.showProgress()
                loginCurrentUser(
                    userEmail,
                    userPassword,
                    ver,
                    time,
                    signature,
                    deviceNumber,
                    deviceName,
                    signInButton
                )
            }
        }
    }

    /**
     * Sends the credentials and device info through LoginParser and handles its callback, which
     * gives a nullable success flag, a message and a JSON object. There are three outcomes: a null
     * flag is handled as no usable response, false as a rejected login, and true continues to the
     * plan lookup.
     */
    private fun loginCurrentUser(
        email: String,
        password: String,
        ver: String,
        time: String,
        signature: String,
        deviceNumber: String,
        deviceName: String,
        signInBtn: CustomButton
    ) {
        val loginParser: LoginParser = LoginParser()
        loginParser.loginUser(
            this,
            email,
            password,
            ver,
            time,
            signature,
            deviceNumber,
            deviceName
        )
        { success, message, `object` ->
            hideProgress()
            if (success != null) {
                if (success) {
                    // The model and analytics are set up only when an object came back; a success
                    // without an object still goes on to the plan lookup.
                    if (`object` != null) {
                        val gson = GsonBuilder().create()
                        // The org.json object is converted to a Gson tree so Gson can map it onto
                        // the account model.
                        val objectValue =  convertToGsonJsonObject(`object`)
                        val userDetailsModel =
                            gson.fromJson(objectValue, UserAccountDetailsModel::class.java)
                        this.userDetailsModel = userDetailsModel
                        // regData collects the session id and report URLs that go to the
                        // registration analytics along with the server object.
                        regData.put("sessionId",getSessionId(this))
                        regData.put("regReportURL",regReportURL)
                        // The secondary report URL is always sent as an empty string here.
                        regData.put("secondaryRegReportUrl","")
                        jtvRegistrationAnalytics.configJTVRegistrationAnalytics(regData,`object`)
                        AnalyticsFirebase.logLoginEvent()
                    }

                    // Picks the callback variant for the plan lookup: 0 when multi-profile is on;
                    // 1 when it is off or unset, since == true treats null as false.
                    if (AppController.instance!!.multiProfileFeature == true) {
                        SubscriptionParser().getUserPlanDetails(this, LoginCallback(this, 0))
                    } else {
                        SubscriptionParser().getUserPlanDetails(this, LoginCallback(this, 1))
                    }
                }else{
                    // These defaults, 0 and an empty string, go into the fail event when the
                    // object lacks the keys.
                    var errCode = 0
                    var errMsg = ""
                    if (`object` != null) {
                        if (`object`.has("err_code")) {
                            // The stored err_code is cast straight to Int.
                            errCode = `object`.get("err_code") as Int
                        }
                        if (`object`.has("message")) {
                            errMsg = `object`.get("message").toString()
                        }
                    }
                    // The failure event is sent before any alert, whether or not the server gave a
                    // message.
                    JTVAnalytics.sendLoginFailEvent(email,errCode,errMsg)
                    signInBtn.isEnabled = true
                    // An alert appears only if a message came back; the button was already
                    // re-enabled above.
                    if (message != null) {
                        customAlertCalling(this, message)
                    }
                }
            }else{
                // Null success flag: the button is re-enabled and a generic error alert is shown.
                signInBtn.isEnabled = true
                somethingWentWrongAlert(this)
            }
        }
    }


    /**
     * Runs before every touch is dispatched. If a view has focus, it hides the keyboard and then
     * lets the touch proceed, so touching anywhere, even another input, dismisses the keyboard.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (currentFocus != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appCOntroller = AppController.instance
        // If the controller or the value is null, toString yields the text "null", so the field
        // always holds some string.
        regReportURL = appCOntroller?.getDmsConfigData("regReportURL").toString()
        parentLayout = RelativeLayout(this)
        parentLayout.layoutParams = relativeLayoutMatchMatch()
        parentLayout.setBackgroundColor(Color.BLACK)

        // Pads the root's top by the system bars' top inset so the content is not drawn under the
        // status bar.
        ViewCompat.setOnApplyWindowInsetsListener(parentLayout) { view, insets ->
            // Pad the top of the layout by the system bars' inset
            view.setPadding(
                0,
                insets.getInsets(WindowInsetsCompat.Type.systemBars()).top,
                0,
                0
            )
            // The insets are returned unchanged so the child views still receive them.
            insets
        }

        // Order matters: initLayout fills parentLayout before it becomes the content view.
        initLayout()
        setContentView(parentLayout)

    }

    /**
     * When the flag is false on restart, the return is treated as a fresh start, and init and
     * launch events go to both analytics systems.
     */
    override fun onRestart() {
        super.onRestart()
        val appController = AppController.instance
        if (!appController!!.navigationThroughApp){
            JTVAnalytics.sendInitEvent()
            JTVAnalytics.sendLaunchEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInit)
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLaunch)
        }
    }

    /**
     * A page visit is reported on every resume. When offline, a dialog with an "Ok" button and
     * empty second text is shown each time, and its reply goes to LoginCallback index 2.
     */
    override fun onResume() {
        super.onResume()
        sendPageVisitEvent()
        if (!haveNetworkConnection(this)) {
            val title = resources.getString(R.string.offline_status_title)
            val message = resources.getString(R.string.offline_status_message)
            customAlertCallingWithCallback(this, title, message, "Ok", "", LoginCallback(this, 2))
        }
    }

    override fun onStop() {
        super.onStop()
        // Exit events are sent only when the app as a whole has gone to the background, not when
        // this screen is just covered by another.
        if (isAppInBackground(this)) {
            JTVAnalytics.sendExitEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVExit)
            // The kill-switch flag is reset along with the exit events.
            AppController.killSwitchFlag = false
        }
    }

    /**
     * Sets the login screen as the current page before sending the visit event.
     */
    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.LOGIN_SCREEN)
        JTVAnalytics.sendPageVisitEvent()

    }

    /**
     * Navigation and dialog handlers that take the activity explicitly. Each navigation sets
     * navigationThroughApp to true before starting the next screen and finishing this one, so a
     * later onRestart skips the launch analytics.
     */
    companion object {
        /**
         * Opens registration and closes the login screen.
         */
        @JvmStatic
        fun onViewClicked(activity: LoginActivity, view: View) {
            with(activity) {
                val appController = AppController.instance
                appController!!.navigationThroughApp = true
                startActivity(Intent(this, RegistrationActivity::class.java))
                finish()
            }
        }

        /**
         * Opens the forgot-password screen and closes this one.
         */
        @JvmStatic
        fun onButtonClicked(activity: LoginActivity, view: View) {
            with(activity) {
                val appController = AppController.instance
                appController!!.navigationThroughApp = true
                startActivity(Intent(this, ForgotPasswordActivity::class.java))
                finish()
            }
        }

        /**
         * Opens the profile chooser only when status is true; false leaves the user on this
         * screen.
         */
        @JvmStatic
        fun onFlagChanged(activity: LoginActivity, status: Boolean) {
            with(activity) {
                if (status) {
                    val appController = AppController.instance
                    appController!!.navigationThroughApp = true
                    startActivity(Intent(this, ChooseProfileActivity::class.java))
                    finish()
                }
            }
        }

        /**
         * On true, restarts at the splash screen; NEW_TASK with CLEAR_TOP removes activities above
         * an existing splash instance in the task.
         */
        @JvmStatic
        fun onStateChanged(activity: LoginActivity, status: Boolean) {
            with(activity) {
                if (status) {
                    val appController = AppController.instance
                    appController!!.navigationThroughApp = true
                    val intent = Intent(this, SplashActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    finish()
                }
            }
        }

        /**
         * Opens the wireless settings only when the reply is exactly "positive"; any other reply
         * does nothing.
         */
        @JvmStatic
        fun onTextReceived(activity: LoginActivity, it: String) {
            with(activity) {
                if (it.equals("positive")) {
                    val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                    startActivity(intent)
                }
            }
        }
    }
}
