/*
 * Builds the forgot-password screen in code and sends a password reset request for the entered
 * email. The screen stacks a header, logo, prompt, email field, hidden error text and reset button
 * in one RelativeLayout, each placed BELOW the view before it. Pressing reset checks the email
 * locally, then passes it to ForgotPasswordParser and shows the server's message in an alert. The
 * lifecycle methods share AppController's navigationThroughApp flag with the analytics calls:
 * onStop clears it when the app goes to the background, onRestart sends init and launch events
 * only while it is false, and in-app navigation sets it to true beforehand.
 */
package com.valbeto.screambox.view.activity

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.RelativeLayout.LayoutParams
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import fonts.FontLoader
import com.valbeto.screambox.Analytics.CineAnalytics.AnalyticsConfig
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.Analytics.CineAnalytics.UserBehaviour
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegEvent
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomButton
import com.valbeto.screambox.component.CustomEditTextComponent.CustomEditText
import com.valbeto.screambox.component.CustomTextViewComponent.CustomErrorTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomMidTextView
import com.valbeto.screambox.component.ImageViewComponent
import com.valbeto.screambox.model.ForgotPasswordModel
import com.valbeto.screambox.parser.ForgotPasswordParser
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.convertJSONObjectToModel
import com.valbeto.screambox.utils.customAlertCalling
import com.valbeto.screambox.utils.customAlertCallingWithCallback
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.haveNetworkConnection
import com.valbeto.screambox.utils.isAppInBackground
import com.valbeto.screambox.utils.isValidEmail
import com.valbeto.screambox.utils.somethingWentWrongAlert
import com.valbeto.screambox.view.LayoutClasses.HeaderLayout

class ForgotPasswordActivity : AppCompatActivity() {

    /**
     * Sends the registration-side init, launch and exit events alongside the JTVAnalytics calls in
     * the lifecycle methods.
     */
    private var jtvRegistrationAnalytics: JTVRegistrationAnalytics = JTVRegistrationAnalytics()


    /**
     * Root view for the whole screen; it must be assigned before initLayout runs, because
     * initLayout adds every child to it.
     */
    private lateinit var parentLayout: RelativeLayout

    /**
     * Hides the soft keyboard on every touch event while any view has focus, then still dispatches
     * the event normally, so taps and gestures are not swallowed.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (currentFocus != null) {
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The root is created first because initLayout adds views to it, and setContentView comes
        // only after the tree is complete.
        parentLayout = RelativeLayout(this)
        parentLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        parentLayout.setBackgroundColor(Color.BLACK)
        // Keep the content below the system bars
        ViewCompat.setOnApplyWindowInsetsListener(parentLayout) { view, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the top inset becomes padding, so content clears the status bar while the
            // bottom and sides are left alone; the insets are returned unconsumed.
            view.setPadding(0, systemBars.top, 0, 0)
            windowInsets
        }
        initLayout()
        setContentView(parentLayout)
    }

    /**
     * Each block follows the same margin scheme: portrait tablets use 30dp sides, portrait phones
     * 20dp, and landscape 60dp. The top margin grows down the screen: 40dp above the prompt, 15dp
     * above the field, 5dp above the error text and 20dp above the button.
     */
    private fun initLayout() {
        val isTablet = checkTablet(this)
        val orientation: Int = this.resources.configuration.orientation

        val backButtonParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        backButtonParams.setMargins(dpToPx(this, 15), dpToPx(this, 15), 0, 0)
        val headerLayout = HeaderLayout(this).apply {
            setResource("", "", "", true)
            // A generated id is needed so the logo's BELOW rule can refer to the header.
            id = View.generateViewId()
            layoutParams = backButtonParams

        }
        parentLayout.addView(headerLayout)

        // The logo is 350x150dp on tablets and 137x45dp on phones.
        val imageParams = LayoutParams(
            dpToPx(this, if (isTablet) 350 else 137),
            dpToPx(this, if (isTablet) 150 else 45)
        ).apply {
            setMargins(0, dpToPx(this@ForgotPasswordActivity, 20), 0 , 0)
            addRule(RelativeLayout.BELOW, headerLayout.id)
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        val profileImage = ImageViewComponent(this).apply {
            setDrawable(ContextCompat.getDrawable(this@ForgotPasswordActivity, R.drawable.screambox))
            layoutParams = imageParams
        }
        parentLayout.addView(profileImage)

        val signWithParams = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        signWithParams.addRule(RelativeLayout.BELOW, profileImage.id)
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) signWithParams.setMargins(dpToPx(this, 30), dpToPx(this, 40), dpToPx(this, 30), dpToPx(this, 0))
            else signWithParams.setMargins(dpToPx(this, 20), dpToPx(this, 40), dpToPx(this, 20), dpToPx(this, 0))
        } else
            signWithParams.setMargins(dpToPx(this, 60), dpToPx(this, 40), dpToPx(this, 60), dpToPx(this, 0))
        val signTextView = CustomMidTextView(this).apply {
            id = View.generateViewId()
            text = this.resources.getString(R.string.SIGN_IN_WITH_TEXT)
            typeface = FontLoader.loadFont(AppStyle.openSansSemiBold, this.context)
            layoutParams = signWithParams
        }
        parentLayout.addView(signTextView)

        // On tablets the email field has a fixed 70dp height; on phones it wraps its content.
        val editTextParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, if (isTablet) (dpToPx(this, 70)) else (LayoutParams.WRAP_CONTENT))
        editTextParams.addRule(RelativeLayout.BELOW, signTextView.id)
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) editTextParams.setMargins(dpToPx(this, 30), dpToPx(this, 15), dpToPx(this, 30), dpToPx(this, 0))
            else editTextParams.setMargins(dpToPx(this, 20), dpToPx(this, 15), dpToPx(this, 20), dpToPx(this, 0))
        } else
            editTextParams.setMargins(dpToPx(this, 60), dpToPx(this, 15), dpToPx(this, 60), dpToPx(this, 0))
        val editTextComponent = CustomEditText(this).apply {
            setButtonBackground(ContextCompat.getDrawable(this.context, R.drawable.input_background))
            setHint(this.resources.getString(R.string.EMAIL_TEXT))
            setHintColor(ContextCompat.getColor(this.context, R.color.white_60))
            setTextColor(ContextCompat.getColor(this.context, R.color.white_60))
            setInputType("email_address")
            setPaddingLayout(dpToPx(this@ForgotPasswordActivity, 15), dpToPx(this@ForgotPasswordActivity, 15), dpToPx(this@ForgotPasswordActivity, 15), dpToPx(this@ForgotPasswordActivity, 15))
            setTextFont(this@ForgotPasswordActivity, AppStyle.openSansMedium)
            layoutParams = editTextParams
        }
        parentLayout.addView(editTextComponent)

        val errorViewParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        errorViewParams.addRule(RelativeLayout.BELOW, editTextComponent.id)
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) errorViewParams.setMargins(dpToPx(this, 30), dpToPx(this, 5), dpToPx(this, 30), dpToPx(this, 0))
            else errorViewParams.setMargins(dpToPx(this, 20), dpToPx(this, 5), dpToPx(this, 0), dpToPx(this, 0))
        } else
            errorViewParams.setMargins(dpToPx(this, 60), dpToPx(this, 5), dpToPx(this, 60), dpToPx(this, 0))
        val validationTextView = CustomErrorTextView(this).apply {
            id = View.generateViewId()
            text = this.context.getString(R.string.email_error_massage)
            // Starts as GONE so it takes no space. Because the button is placed BELOW it, showing
            // an error pushes the button down.
            visibility = View.GONE
            layoutParams = errorViewParams
        }
        parentLayout.addView(validationTextView)

        val buttonParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) buttonParams.setMargins(dpToPx(this, 30), dpToPx(this, 20), dpToPx(this, 30), dpToPx(this, 0))
            else buttonParams.setMargins(dpToPx(this, 20), dpToPx(this, 20), dpToPx(this, 20), dpToPx(this, 0))
        } else
            buttonParams.setMargins(dpToPx(this, 60), dpToPx(this, 20), dpToPx(this, 60), dpToPx(this, 0))
        buttonParams.addRule(RelativeLayout.BELOW, validationTextView.id)
        val singInButton = CustomButton(this).apply {
            id = View.generateViewId()
            setButtonDrawable(ContextCompat.getDrawable(this@ForgotPasswordActivity, R.drawable.button_background))
            text = this.resources.getString(R.string.RESET_PASSWORD)
            setTextFont(this@ForgotPasswordActivity, AppStyle.openSansBold)
            layoutParams = buttonParams
        }
        parentLayout.addView(singInButton)

        // The button is disabled at once to block repeat taps. It is enabled again only when local
        // validation fails, or later by getEmailAddress when the request fails or is rejected.
        singInButton.setOnClickListener {
            val emailText = editTextComponent.text
            singInButton.isEnabled = false
            // The empty check runs before the format check, so a blank field gets the fill-in
            // message. Text that isValidEmail rejects gets the invalid-email message instead.
            if (emailText == "") {
                validationTextView.visibility = View.VISIBLE
                validationTextView.text = this@ForgotPasswordActivity.resources.getString(R.string.fill_email_error_text)
                singInButton.isEnabled = true
            } else if (!isValidEmail(emailText)) {
                validationTextView.visibility = View.VISIBLE
                validationTextView.text = this@ForgotPasswordActivity.resources.getString(R.string.valid_email_error_text)
                singInButton.isEnabled = true
            } else {
                singInButton.isEnabled = false
                getEmailAddress(emailText, singInButton)
            }

        }

        // Marks the exit as in-app navigation before finishing, so the shared flag does not make
        // the next restart count as an app launch.
        headerLayout.backBtnClick {
            AppController.getInstance()!!.navigationThroughApp = true
            finish()
        }
    }

    /**
     * The parser's callback gets a JSON object or null. Null leads to the generic error alert.
     * Otherwise the object is converted to ForgotPasswordModel and its err_code picks the branch.
     * In every failure case the button is enabled again so the user can retry.
     */
    private fun getEmailAddress(emailAddress: String, singInButton: CustomButton) {
        val parser = ForgotPasswordParser()
        parser.forgotUserEmail(emailAddress) { it ->
            if (it != null) {
                val forgotPasswordModel = convertJSONObjectToModel(it, ForgotPasswordModel::class.java)
                val message = forgotPasswordModel.message.toString()
                val errCode = forgotPasswordModel.err_code
                val positiveButtonText = "Ok"

                // An err_code of 0 is handled as success: the button stays disabled and the server
                // message is shown with a callback (code 0) for the alert's answer. Any other code
                // shows the server message in a plain alert.
                if (errCode == 0) {
                    singInButton.isEnabled = false
                    customAlertCallingWithCallback(
                        this@ForgotPasswordActivity, "", message, positiveButtonText, "", ForgotPasswordCallback(this@ForgotPasswordActivity, 0)
                    )
                }
                else {
                    singInButton.isEnabled = true
                    customAlertCalling(this@ForgotPasswordActivity, message)
                }
            }
            else {
                singInButton.isEnabled = true
                somethingWentWrongAlert(this@ForgotPasswordActivity)
            }
        }
    }

    /**
     * Runs when the activity comes back from the stopped state. A false flag means onStop saw the
     * app go to the background, or onTextLoaded sent the user to settings. In that case init and
     * launch are reported to both analytics paths as a fresh launch.
     */
    override fun onRestart() {
        super.onRestart()
        if (!AppController.getInstance()!!.navigationThroughApp) {
            JTVAnalytics.sendInitEvent()
            JTVAnalytics.sendLaunchEvent()

            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInit)
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLaunch)
        }

    }
    /**
     * Logs a page visit on every resume. The connection is also checked on every resume, so the
     * offline alert appears again each time the user returns while offline.
     */
    override fun onResume() {
        super.onResume()
        sendPageVisitEvent()
        if (!haveNetworkConnection(this)) {
            val title = this.resources.getString(R.string.offline_status_title)
            val message = this.resources.getString(R.string.offline_status_message)
            val positiveButtonText = "Ok"

            customAlertCallingWithCallback(this, title, message, positiveButtonText, "", ForgotPasswordCallback(this, 1))
        }
    }

    /**
     * Only acts when isAppInBackground reports the whole app in the background. Stops caused by
     * moving to another screen in the app do not send exit events or clear the flag.
     */
    override fun onStop() {
        super.onStop()
        if (isAppInBackground(this)) {
            JTVAnalytics.sendExitEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVExit)
            AppController.getInstance()!!.navigationThroughApp = false
        }
    }
    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.FORGOT_PASSWORD_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    /**
     * Static handlers that act on an alert result string. Any result other than "positive" does
     * nothing.
     */
    companion object {
        @JvmStatic
        fun onTextReceived(activity: ForgotPasswordActivity, result: String) {
            with(activity) {
                if (result == "positive") {
                    // The flag is set before opening LoginActivity, so the move counts as in-app
                    // navigation and not as leaving the app.
                    AppController.getInstance()!!.navigationThroughApp = true
                    val intent = Intent(activity, LoginActivity::class.java)
                    startActivity(intent)
                }
            }
        }

        @JvmStatic
        fun onTextLoaded(activity: ForgotPasswordActivity, result: String) {
            with(activity) {
                if (result == "positive") {
                    // The flag is cleared before opening the wireless settings, so when the user
                    // returns from settings, onRestart reports a fresh init and launch.
                    AppController.getInstance()!!.navigationThroughApp = false
                    val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                    startActivity(intent)
                }
            }
        }
    }
}
