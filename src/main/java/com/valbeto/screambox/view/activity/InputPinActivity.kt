/*
 * Runs a full-screen PIN screen for one profile, in one of two modes chosen by launch extras.
 * Without "otherPage" it sets a profile PIN: the first tap takes the PIN, and when the profile is
 * already secure a second tap confirms it before the update request is sent. With "otherPage" each
 * tap checks the entered PIN against the server, then opens profile editing or restarts the app on
 * the verified profile. Each tap runs validation into the error text, and an empty error text lets
 * savePin proceed. Server replies come back through the companion's static functions into private
 * handlers, while newPin, cnfPin and isSwitchToCnfPinPage carry state between taps.
 */
package com.valbeto.screambox.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.valbeto.screambox.Analytics.CineAnalytics.AnalyticsConfig
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.Analytics.CineAnalytics.User
import com.valbeto.screambox.Analytics.CineAnalytics.UserBehaviour
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegEvent
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CircularImageComponent
import com.valbeto.screambox.component.CustomAlertDialog
import com.valbeto.screambox.component.CustomButtonComponent.CustomButtonWithSolidBG
import com.valbeto.screambox.component.CustomTextViewComponent.CustomErrorTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomLargeTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.component.PINInputComponent.PinInputLayout
import com.valbeto.screambox.model.ProfileModel
import com.valbeto.screambox.model.UpdateSubProfileModel
import com.valbeto.screambox.parser.UpdateProfilePinParser
import com.valbeto.screambox.parser.VerifyProfilePinParser
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.SharedPreferencesUtil
import com.valbeto.screambox.utils.customAlertCallingWithCallback
import com.valbeto.screambox.utils.getScreenResolution
import com.valbeto.screambox.utils.getUserEmail
import com.valbeto.screambox.utils.getUserPlanStatus
import com.valbeto.screambox.utils.haveNetworkConnection
import com.valbeto.screambox.utils.hideProgress
import com.valbeto.screambox.utils.isAppInBackground
import com.valbeto.screambox.utils.relativeLayoutBelowHorizontalCenterAlign
import com.valbeto.screambox.utils.showProgress
import com.valbeto.screambox.utils.somethingWentWrongAlert
import com.valbeto.screambox.view.LayoutClasses.HeaderLayout
import org.json.JSONObject

class InputPinActivity : AppCompatActivity() {
    private lateinit var mainLayout : RelativeLayout
    private lateinit var headerLayout : HeaderLayout
    private lateinit var lockImage : CircularImageComponent
    private lateinit var headerTextView : CustomLargeTextView
    private lateinit var subHeaderTextView : CustomSmallTextView
    private lateinit var pinlayout : PinInputLayout
    private lateinit var errorMsg : CustomErrorTextView
    private lateinit var saveBtn : CustomButtonWithSolidBG
    /**
     * Kept as a field but only used once, to give the root layout full-screen size.
     */
    private var layoutParams : RelativeLayout.LayoutParams? = null
    /**
     * Set from the "otherPage" extra; true switches the screen from setting a PIN to verifying
     * one.
     */
    private var fromOtherPage : Boolean = false
    /**
     * Set from the "mainPage" extra; it changes the button label, and together with fromOtherPage
     * it makes a verified PIN restart the app on this profile.
     */
    private var fromMainPage : Boolean = false
    /**
     * Holds the first PIN entered; in confirm mode it is kept across taps so the second entry can
     * be compared with it.
     */
    private var newPin : String = ""
    private var cnfPin : String = ""
    /**
     * Read when the button is built; savePin later sets it to "Confirm Pin", but the button is not
     * rebuilt after that.
     */
    private var saveBtnText : String = "Save Pin"
    /**
     * Becomes true after the first valid entry for a secure profile, so the next tap reads the pad
     * into cnfPin and checks for a match.
     */
    private var isSwitchToCnfPinPage : Boolean = false
    private var headerText : String = ""
    private var profile = ProfileModel()
    /**
     * Copied from profile.secure; true means the profile already has a PIN and setting a new one
     * needs a confirm step.
     */
    private var isPinChanging = false
    private lateinit var updateSubProfileModel: UpdateSubProfileModel
    private  var jtvRegistrationAnalytics = JTVRegistrationAnalytics()


    /**
     * The order matters: the views are lateinit and built in initLayout, and createMiddleLayout
     * reads headerText and fromMainPage, so initializeData must run before it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout()
        initializeData()
        createMainLayout()
        createHeaderLayout()
        createMiddleLayout()
        setContentView(mainLayout)
    }

    private fun initLayout(){
        mainLayout = RelativeLayout(this)
        // Pads the root by the top system-bar inset so content starts below the status bar, and
        // returns the insets unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout) { v, insets->
            val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            v.setPadding(0, statusBarHeight, 0, 0)
            insets
        }
        headerLayout = HeaderLayout(this)
        lockImage = CircularImageComponent(this)
        headerTextView = CustomLargeTextView(this)
        subHeaderTextView = CustomSmallTextView(this)
        pinlayout = PinInputLayout(this)
        saveBtn = CustomButtonWithSolidBG(this)
        errorMsg = CustomErrorTextView(this)
    }

    private fun initializeData(){

        // A missing "otherPage" or "mainPage" extra leaves its flag false.
        if(intent != null){
            if (intent.hasExtra("otherPage")){
                fromOtherPage = intent.getBooleanExtra("otherPage",false)
            }
            if (intent.hasExtra("mainPage")){
                fromMainPage = intent.getBooleanExtra("mainPage",false)
            }
            // The "!!" asserts make the activity crash in onCreate if the header text, the
            // parcelable profile or its secure flag is missing.
            headerText = intent.getStringExtra("header")!!
            profile = intent.getParcelableExtra("profile")!!
            isPinChanging = profile.secure!!
        }
    }

    private fun createMainLayout(){
        layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        mainLayout.layoutParams = layoutParams
        mainLayout.setBackgroundColor(Color.BLACK)

    }
    private fun createHeaderLayout(){

        // The back button in the header wipes any PIN entered so far and closes the screen.
        headerLayout.setResource("","","",true)
        headerLayout.backBtnClick {
            resetPinAndFinish()
        }
        headerLayout.id = View.generateViewId()
        mainLayout.addView(headerLayout)
    }

    private fun createMiddleLayout(){
        // Each view below gets a generated id before it is added, because the next view is placed
        // below it by that id.
        lockImage.id = View.generateViewId()
        lockImage.setImageResource(R.drawable.lock)
        // The two numbers after the view are its width and height.
        mainLayout.addView(relativeLayoutBelowHorizontalCenterAlign(
            this,
            headerLayout.id,
            lockImage,
            120,
            120,
            0,0,0,0,0,0,0,0
        ))
        headerTextView.id = View.generateViewId()
        headerTextView.setResource(headerText,R.color.white, R.font.open_sans_bold)
        mainLayout.addView(relativeLayoutBelowHorizontalCenterAlign(
            this,
            lockImage.id,
            headerTextView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            0,0,0,0,0,0,20,0
        ))
        subHeaderTextView.id = View.generateViewId()
        subHeaderTextView.setResource(this@InputPinActivity.resources.getString(R.string.pin_sub_heading), R.color.white, R.font.open_sans_bold)
        mainLayout.addView(relativeLayoutBelowHorizontalCenterAlign(
            this,
            headerTextView.id,
            subHeaderTextView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            0,0,0,0,0,0,20,0
        ))
        pinlayout.id = View.generateViewId()
        mainLayout.addView(relativeLayoutBelowHorizontalCenterAlign(
            this,
            subHeaderTextView.id,
            pinlayout,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            0,0,0,0,0,0,15,15
        ))
        errorMsg.id = View.generateViewId()
        errorMsg.textAlignment = View.TEXT_ALIGNMENT_CENTER
        mainLayout.addView(relativeLayoutBelowHorizontalCenterAlign(
            this,
            pinlayout.id,
            errorMsg,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            0,0,0,0,0,0, 0,0
        ))
        // For example, a reported width of 1080 gives a button width of 1010.
        val saveBtnWidth = (getScreenResolution(this)["width"] as Number).toInt() - 70
        if (fromMainPage){
            saveBtn.setResource("Enter Pin", 18F)
        }else{
            saveBtn.setResource(saveBtnText, 18F)
        }

        saveBtn.id = View.generateViewId()
        mainLayout.addView(relativeLayoutBelowHorizontalCenterAlign(
            this,
            errorMsg.id,
            saveBtn,
            saveBtnWidth,
            56,
            0,0,0,0,25,25,20,0
        ))
        // Works the same way in both modes: read the pad, validate, then call savePin or clear the
        // pad. Only the verify mode shows a progress indicator, which handleVerifyPinResponse
        // hides.
        saveBtn.setOnClickListener {
            if(!fromOtherPage){
                // newPin is only read from the pad while it is empty, so on the confirm tap it
                // still holds the first entry, and the pad value goes into cnfPin.
                newPin = if (newPin.isEmpty()){ pinlayout.pinValue } else { newPin }
                cnfPin = if (isSwitchToCnfPinPage){pinlayout.pinValue} else { "" }
                checkErrorMessage()
                if (errorMsg.text.isEmpty()){
                    savePin()
                } else{
                    // After a failed confirm the first PIN is kept and only the pad is cleared, so
                    // the user just re-enters the confirmation. A failed first entry is discarded.
                    newPin = if(isSwitchToCnfPinPage){ newPin }else{ "" }
                    pinlayout.clearPin()
                }
            }else{
                // In verify mode every tap reads the pad again, and isSwitchToCnfPinPage is never
                // set here, so a failed tap always resets newPin.
                newPin = pinlayout.pinValue
                checkErrorMessage()
                if (errorMsg.text.isEmpty()){
                    showProgress(this)
                    savePin()
                } else{
                    newPin = if(isSwitchToCnfPinPage){ newPin }else{ "" }
                    pinlayout.clearPin()
                }
            }

        }

    }

    /**
     * Writes the first failing rule's message, or an empty string, into errorMsg. The caller uses
     * that text as the pass or fail signal. The checks run in order: empty, fewer than four
     * characters, and in confirm mode a mismatch. For example, a first PIN of "1234" confirmed as
     * "1243" fails only the match check.
     */
    private fun checkErrorMessage(){
        var errorMessage = ""
        if (!fromOtherPage){
            if (isSwitchToCnfPinPage){
                errorMessage = if (newPin.isEmpty()){
                    resources.getString(R.string.no_pin_msg)
                }else if (newPin.length < 4 || cnfPin.length < 4){
                    resources.getString(R.string.pin_size_msg)
                }else if (newPin != cnfPin){
                    resources.getString(R.string.pin_not_sm_msg)
                } else ""
            }else{
                errorMessage = if (newPin.isEmpty()){
                    resources.getString(R.string.no_pin_msg)
                }else if (newPin.length < 4){
                    resources.getString(R.string.pin_size_msg)
                }else  ""

            }
        }else{
            errorMessage = if (newPin.isEmpty()){
                resources.getString(R.string.no_pin_msg)
            } else if (newPin.length < 4){
                resources.getString(R.string.pin_size_msg)
            }else  ""

        }
        errorMsg.text = errorMessage
    }
    /**
     * The first valid tap for a secure profile only switches to confirm mode and sends nothing. A
     * profile without a PIN sends newPin at once, and a confirmed change sends cnfPin, which the
     * match check has already made equal to newPin. The second argument of InputPinCallback tags
     * which request the reply belongs to.
     */
    private fun savePin(){

        if (!fromOtherPage){
            if (isPinChanging && !isSwitchToCnfPinPage){
                isSwitchToCnfPinPage = isPinChanging
                pinlayout.clearPin()
                headerTextView.text = "Confirm your pin"
                saveBtnText = "Confirm Pin"

            }else if (!isPinChanging){
                updateSubProfileModel = UpdateSubProfileModel("", false, "",false,0, newPin)
                UpdateProfilePinParser().updateProfilePin(profile,updateSubProfileModel, InputPinCallback(this, 1))
            }else{
                updateSubProfileModel = UpdateSubProfileModel("", false, "", false, 0, cnfPin)
                UpdateProfilePinParser().updateProfilePin(profile,updateSubProfileModel, InputPinCallback(this, 2))
            }
        }else{
            VerifyProfilePinParser().verifyPin(profile,newPin, InputPinCallback(this, 3))
        }

    }


    /**
     * Reached through onJsonUpdated. Success needs both code 0 and a case-insensitive "success"
     * status; any other reply shows the server message and clears the pad, and a null reply shows
     * a generic error alert.
     */
    private fun handleVerifyPinResponse(response: JSONObject?) {
        hideProgress()
        if (response != null){
            if (response["code"] == 0 && response.getString("status").equals("success", true)){
                // The stored profile id and age rating are cleared, then set to the verified
                // profile, which also becomes the app's selected profile.
                SharedPreferencesUtil().setSelectedProfileID(this,"")
                SharedPreferencesUtil().setSelectedProfileAgeRating(this,0)
                SharedPreferencesUtil().setSelectedProfileID(this,profile.id!!)
                SharedPreferencesUtil().setSelectedProfileAgeRating(this,profile.ageRating!!)
                AppController.getInstance()!!.selectedProfile = profile
                // Coming from both the other page and the main page means a profile switch. The
                // analytics user is configured again for the new profile, and Splash starts in a
                // new task with the old task cleared.
                if (fromOtherPage && fromMainPage){
                    SharedPreferencesUtil().setSelectedProfileID(this,"")
                    SharedPreferencesUtil().setSelectedProfileAgeRating(this,0)
                    SharedPreferencesUtil().setSelectedProfileID(this,profile.id!!)
                    SharedPreferencesUtil().setSelectedProfileAgeRating(this,profile.ageRating!!)
                    AppController.getInstance()!!.selectedProfile = profile
                    AppController.getInstance()!!.navigationThroughApp = true
                    AppController.getInstance()!!.profileId = profile.id!!
                    AppController.getInstance()!!.profileRating = profile.ageRating!!
                    User.config(getUserEmail(), getUserPlanStatus(),AppController.getInstance()!!.multiProfileFeature, AppController.getInstance()!!.profileId, AppController.getInstance()!!.profileRating,AppController.getInstance()?.getUserData("fname").toString())
                    JTVAnalytics.sendProfileSwitchEvent()
                    val intent = Intent(this@InputPinActivity, SplashActivity::class.java)
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    )
                    startActivity(intent)
                }else{
                    // Otherwise the verified profile goes on to editing, marked with "otherPage"
                    // so that screen knows where it came from.
                    AppController.getInstance()!!.navigationThroughApp = true
                    val intent = Intent(this@InputPinActivity, EditProfileActivity::class.java)
                    intent.putExtra("profile", profile)
                    intent.putExtra("otherPage", true)
                    startActivity(intent)
                }
            }else{
                errorMsg.text = response["message"].toString()
                pinlayout.clearPin()
            }
        }else{
            somethingWentWrongAlert(this)
        }

    }

    /**
     * A null reply is ignored here and in showConfirmPinResponseAlert, so the screen stays open
     * with no message.
     */
    private fun showPinResponseAlert(response: JSONObject?){
        if (response != null) {
            createResponseAlert(response)
        }
    }

    private fun showConfirmPinResponseAlert(response: JSONObject?){
        if (response != null) {
            createResponseAlert(response)
        }
    }

    private fun createResponseAlert(response: JSONObject){
            // The dialog shows the server's message; the screen only closes when the user presses
            // Ok.
            CustomAlertDialog(this,"",response["message"].toString(),"","Ok").positiveClick{
                finishWithProfileSecureResult(response)
            }
    }

    /**
     * Only code 0 sets result 101 with "isProfileSecure"; any other code finishes without setting
     * a result. The navigation flag is set so that coming back into the app is not counted as a
     * relaunch in onRestart.
     */
    private fun finishWithProfileSecureResult(response: JSONObject) {
        if (response["code"] == 0){
            AppController.getInstance()!!.navigationThroughApp = true
            val intent = Intent()
            intent.putExtra("isProfileSecure", true)
            setResult(101, intent)
        }
        AppController.getInstance()!!.navigationThroughApp = true
        finish()
    }

    /**
     * Clears all PIN state before finishing, so no partly entered PIN remains in the fields.
     */
    private fun resetPinAndFinish(){
        isSwitchToCnfPinPage = false
        cnfPin = ""
        newPin = ""
        pinlayout.clearPin()
        AppController.getInstance()!!.navigationThroughApp = true
        finish()
    }
    private fun sendPageVisitEvent(){
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.SUB_PROFILE_PIN_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    override fun onResume() {
        super.onResume()
        sendPageVisitEvent()
        // When Phone has no network connectivity then show alert
        if (!haveNetworkConnection(this)) {
            val title = resources.getString(R.string.offline_status_title)
            val message = resources.getString(R.string.offline_status_message)
            customAlertCallingWithCallback(this, title, message, "Ok", "", InputPinCallback(this, 0))
        }
    }

    override fun onRestart() {
        super.onRestart()
        // navigationThroughApp false means the app is returning from outside its own navigation,
        // for example after the wireless settings screen, so init and launch events are sent
        // again.
        if (!AppController.getInstance()!!.navigationThroughApp) {
            JTVAnalytics.sendInitEvent()
            JTVAnalytics.sendLaunchEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInit)
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLaunch)
        }
    }
    override fun onStop() {
        super.onStop()
            // Exit events are sent only when the whole app has gone to the background, not when
            // another of its screens covers this one.
            if (isAppInBackground(this)) {
                JTVAnalytics.sendExitEvent()
                jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVExit)
                AppController.getInstance()!!.isHomeAvailable = false
            }
    }

    companion object {
        /**
         * These static entry points take the activity explicitly, and with(activity) lets them
         * call its private handlers from outside the instance.
         */
        @JvmStatic
        fun onJsonReceived(activity: InputPinActivity, response: JSONObject?) {
            with(activity) {
                showPinResponseAlert(response)
            }
        }

        @JvmStatic
        fun onJsonLoaded(activity: InputPinActivity, response: JSONObject?) {
            with(activity) {
                showConfirmPinResponseAlert(response)
            }
        }

        @JvmStatic
        fun onJsonUpdated(activity: InputPinActivity, response: JSONObject?) {
            with(activity) {
                handleVerifyPinResponse(response)
            }
        }

        /**
         * On the offline alert's positive answer, this opens the wireless settings. It first
         * clears navigationThroughApp so that onRestart counts the return as a relaunch.
         */
        @JvmStatic
        fun onTextReceived(activity: InputPinActivity, result: String) {
            with(activity) {
                if (result == "positive") {
                    AppController.getInstance()!!.navigationThroughApp = false
                    activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                }
            }
        }
    }
}
