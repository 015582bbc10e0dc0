/*
 * Builds a notification settings screen entirely in code and keeps its switches in step with the
 * device's notification permission and the user's stored email preference. onCreate sets up
 * analytics and the window insets, then initLayout stacks a header, a heading and three rows
 * (enable, push, email) with RelativeLayout BELOW rules and sets the switches' starting states.
 * onPause saves the current permission, and the back handlers compare that saved value with the
 * value read in onResume: if they match the screen finishes, otherwise it relaunches
 * SplashActivity with a settings-changed flag. The companion functions take the activity as a
 * parameter and act as entry points for NotificationClickListener and NotificationCallback,
 * opening system settings, applying fetched profile data or refetching it. onRestart and onStop
 * send launch and exit analytics depending on how the app left and returned.
 */
package com.valbeto.screambox.view.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.valbeto.screambox.Analytics.CineAnalytics.AnalyticsConfig
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.Analytics.CineAnalytics.UserBehaviour
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegEvent
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomTextViewComponent.CustomMidTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.component.CustomToggleSwitch
import com.valbeto.screambox.model.UserAccountDetailsModel
import com.valbeto.screambox.parser.ProfileDetailsParser
import com.valbeto.screambox.parser.UpdateUserPrefParser
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.SharedPreferencesUtil
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.createVerticalLine
import com.valbeto.screambox.utils.customAlertCallingWithCallback
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.getUserEmail
import com.valbeto.screambox.utils.getUserUid
import com.valbeto.screambox.utils.haveNetworkConnection
import com.valbeto.screambox.utils.isAppInBackground
import com.valbeto.screambox.utils.relativeLayoutMatchMatch
import com.valbeto.screambox.utils.relativeLayoutMatchWrap
import com.valbeto.screambox.utils.relativeLayoutWrapWrap
import com.valbeto.screambox.utils.replaceSubProfileMacro
import com.valbeto.screambox.utils.replaceSubscriberID
import com.valbeto.screambox.view.LayoutClasses.HeaderLayout
import com.google.gson.Gson
import com.valbeto.screambox.model.UserAuthenticationModel

class NotificationActivity : AppCompatActivity() {

    /* Initialization of variables */
    private lateinit var parentLayout: RelativeLayout
    /**
     * Row holding the email label and switch. It is shown only for a logged-in user and hidden
     * otherwise.
     */
    private lateinit var emailNotification: RelativeLayout
    /**
     * Master switch. It is set from the push and email states in code, and clicks on it go to
     * NotificationClickListener.
     */
    private lateinit var enableNotificationToggleSwitch: CustomToggleSwitch
    private lateinit var emailToggleSwitch: CustomToggleSwitch
    private lateinit var pushToggleSwitch: CustomToggleSwitch
    /**
     * Filled from the "name" intent extra. getStringExtra returns null when the key is absent, and
     * toString turns that into the text "null".
     */
    private var name: String = ""
    /**
     * Built from the DMS config value. Because toString is applied after a safe call, a missing
     * instance or value gives the text "null", never a Kotlin null.
     */
    private var profileDetailsURL: String? = ""
    /**
     * Permission state read in initLayout and on every onResume. The back handlers compare it with
     * the value that onPause saved.
     */
    private var pushNotificationEnabled: Boolean = false
    /**
     * Replaced in onAuthReceived with the data parsed from the fetched profile.
     */
    private var userAccountDetailsModel   = UserAccountDetailsModel()
    /**
     * Treated as logged out when it is null, empty or the literal text "null".
     */
    private var user_UId: String? = ""
    private var user_username: String? = ""
    private var jtvRegistrationAnalytics: JTVRegistrationAnalytics = JTVRegistrationAnalytics()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sendPageVisitEvent()

        //jtv event initialization
        if (AppController.getInstance()?.getUserData() != null) {
            // Registration analytics are configured only when user data exists. The non-null
            // assertions rely on the check just above having found an instance.
            jtvRegistrationAnalytics.configJTVRegistrationAnalytics(
                AppController.getInstance()!!.getRegData(),
                AppController.getInstance()!!.getUserData()!!
            )
        }

        /* Intent values */
        if (intent.extras != null)
            // Without extras, name keeps its empty default.
            name = intent.getStringExtra("name").toString()

        //Set user values and profile details URL
        user_UId = getUserUid()
        user_username = getUserEmail()
        // Read before initLayout, which replaces the subscriber and sub-profile macros in it only
        // for a logged-in user.
        profileDetailsURL = AppController.getInstance()?.getDmsConfigData("profileDetailsURL").toString()
        //Initialization of layouts
        parentLayout = RelativeLayout(this)
        // The root fills the screen and every row below is positioned inside it.
        parentLayout.layoutParams = relativeLayoutMatchMatch()
        parentLayout.setBackgroundColor(Color.BLACK)
        //Apply the top system bar inset as padding
        ViewCompat.setOnApplyWindowInsetsListener(parentLayout) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(0, systemBars.top, 0, 0)
            insets
        }

        /* Initialization of layout */
        initLayout()

        //Add layout in activity
        setContentView(parentLayout)
    }

    /**
     * Records this screen as the visited page, then sends the page-visit event. It runs first in
     * onCreate, before any layout is built.
     */
    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.NOTIFICATION_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }


    /**
     * This method will initialize the layout.
     */
    private fun initLayout() {
        checkTablet(this)
        // Check device orientation
        val orientation = resources.configuration.orientation
        //Header Layout
        val headerLayoutParams = relativeLayoutMatchWrap()
        // A 15dp left and top margin offsets the header from the padded top edge.
        headerLayoutParams.setMargins(
            dpToPx(this,15),
            dpToPx(this,15),
            0,
            0
        )

        val headerLayout = HeaderLayout(this)
        headerLayout.setResource("Notification", "", "", true)
        // A generated id is required so the heading below can refer to the header in its BELOW
        // rule.
        headerLayout.id = View.generateViewId()
        headerLayout.layoutParams = headerLayoutParams
        parentLayout.addView(headerLayout)

        //Notification Header Top text
        val notificationText = relativeLayoutMatchWrap()
        notificationText.setMargins(
            dpToPx(this,15),
            dpToPx(this,25),
            dpToPx(this,15),
            dpToPx(this,0)
        )
        // Places the heading under the header. The rows that follow each chain BELOW the view
        // before them.
        notificationText.addRule(RelativeLayout.BELOW, headerLayout.id)
        val notificationTxt = CustomSmallTextView(this)
        notificationTxt.id = View.generateViewId()
        notificationTxt.setResource(
            notificationTxt.resources.getString(R.string.notification_header), R.color.white_60, AppStyle.openSansRegular
        )
        notificationTxt.layoutParams = notificationText
        parentLayout.addView(notificationTxt)

        //Enable Notification Layout
        val enableNotification = RelativeLayout(this)
        // Needs an id because the push row is positioned BELOW it.
        enableNotification.id = View.generateViewId()
        val enableNotificationParams = relativeLayoutMatchWrap()
        enableNotificationParams.addRule(RelativeLayout.BELOW, notificationTxt.id)
        enableNotification.layoutParams = enableNotificationParams

        val enableNotificationTxtParams = relativeLayoutWrapWrap()
        enableNotificationTxtParams.setMargins(dpToPx(this,15),
            dpToPx(this,40),
            dpToPx(this,0),
            dpToPx(this,0))

        val enableNotificationTxt = CustomMidTextView(this)
        enableNotificationTxt.id = View.generateViewId()
        // The label has a 40dp top margin, and the switch below uses the same 40dp so the two sit
        // on one line.
        enableNotificationTxt.setResource(enableNotificationTxt.resources.getString(R.string.enable_notification_header), R.color.white, AppStyle.openSansSemiBold)
        enableNotificationTxt.layoutParams = enableNotificationTxtParams
        enableNotification.addView(enableNotificationTxt)

        //Toggle Switch
        val enableNotificationToggleSwitchParams = relativeLayoutWrapWrap()
        // Pins the switch to the right edge of its row, with a 15dp right margin.
        enableNotificationToggleSwitchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        enableNotificationToggleSwitchParams.setMargins(
            dpToPx(this,0),
            dpToPx(this,40),
            dpToPx(this,15),
            dpToPx(this,0)
        )
        enableNotificationToggleSwitch = CustomToggleSwitch(this)
        enableNotificationToggleSwitch.id = View.generateViewId()
        enableNotificationToggleSwitch.layoutParams = enableNotificationToggleSwitchParams
        enableNotification.addView(enableNotificationToggleSwitch)

        //Vertical line
        val verticalLineParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 1)
        // The divider is placed BELOW the label, with a 25dp gap, and that sets the row's height.
        verticalLineParams.addRule(RelativeLayout.BELOW, enableNotificationTxt.id)
        verticalLineParams.setMargins(
            dpToPx(this,15),
            dpToPx(this,25),
            dpToPx(this,15),
            dpToPx(this,0)
        )

        val verticalLine: View = createVerticalLine(this, ContextCompat.getColor(this, R.color.white_60))
        verticalLine.layoutParams = verticalLineParams
        enableNotification.addView(verticalLine)
        parentLayout.addView(enableNotification)

        //Push Notification Layout
        val pushNotification = RelativeLayout(this)
        // Needs an id because the email row is positioned BELOW it.
        pushNotification.id = View.generateViewId()
        val pushNotificationParams = relativeLayoutMatchWrap()
        pushNotificationParams.addRule(RelativeLayout.BELOW, enableNotification.id)
        pushNotification.layoutParams = pushNotificationParams

        val pushNotificationTxtMainParams = relativeLayoutWrapWrap()
        pushNotificationTxtMainParams.setMargins(
            dpToPx(this,15),
            dpToPx(this,40),
            dpToPx(this,0),
            dpToPx(this,0)
        )

        val pushNotificationMainTxt = CustomMidTextView(this)
        pushNotificationMainTxt.id = View.generateViewId()
        pushNotificationMainTxt.setResource(pushNotificationMainTxt.resources.getString(R.string.push_notification_header), R.color.white, AppStyle.openSansSemiBold)
        pushNotificationMainTxt.layoutParams = pushNotificationTxtMainParams
        pushNotification.addView(pushNotificationMainTxt)

        val pushNotificationTxtParams = relativeLayoutWrapWrap()
        pushNotificationTxtParams.setMargins(
            dpToPx(this,15),
            dpToPx(this,5),
            dpToPx(this,0),
            dpToPx(this,0)
        )
        // Stacks the smaller description 5dp under the push title.
        pushNotificationTxtParams.addRule(RelativeLayout.BELOW, pushNotificationMainTxt.id)

        val pushNotificationTxt = CustomSmallTextView(this)
        pushNotificationTxt.id = View.generateViewId()
        pushNotificationTxt.setResource(
            pushNotificationTxt.resources.getString(R.string.push_notification_text), R.color.white_60, AppStyle.openSansRegular
        )
        pushNotificationTxt.layoutParams = pushNotificationTxtParams
        pushNotification.addView(pushNotificationTxt)

        //Toggle Switch
        val pushToggleSwitchParams = relativeLayoutWrapWrap()
        pushToggleSwitchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        pushToggleSwitchParams.setMargins(
            dpToPx(this,0),
            dpToPx(this,40),
            dpToPx(this,15),
            dpToPx(this,0)
        )
        pushToggleSwitch = CustomToggleSwitch(this)
        pushToggleSwitch.id = View.generateViewId()
        pushToggleSwitch.layoutParams = pushToggleSwitchParams
        pushNotification.addView(pushToggleSwitch)

        //Vertical line
        val verticalLineParams1 = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 1)
        // In this row the divider sits under the description, not under the title, so it clears
        // both lines of text.
        verticalLineParams1.addRule(RelativeLayout.BELOW, pushNotificationTxt.id)
        verticalLineParams1.setMargins(
            dpToPx(this,15),
            dpToPx(this,25),
            dpToPx(this,15),
            dpToPx(this,0)
        )

        val verticalLine1: View = createVerticalLine(this, ContextCompat.getColor(this, R.color.white_60))
        verticalLine1.layoutParams = verticalLineParams1
        pushNotification.addView(verticalLine1)
        parentLayout.addView(pushNotification)

        //Email Notification Layout
        emailNotification = RelativeLayout(this)
        val emailNotificationParams = relativeLayoutMatchWrap()
        emailNotificationParams.addRule(RelativeLayout.BELOW, pushNotification.id)
        emailNotification.layoutParams = emailNotificationParams

        val emailNotificationTxtMainParams = relativeLayoutWrapWrap()
        emailNotificationTxtMainParams.setMargins(
            dpToPx(this,15),
            dpToPx(this,40),
            dpToPx(this,0),
            dpToPx(this,0)
        )

        val emailNotificationMainTxt = CustomMidTextView(this)
        emailNotificationMainTxt.id = View.generateViewId()
        emailNotificationMainTxt.setResource(emailNotificationMainTxt.resources.getString(R.string.email_notification_header), R.color.white, AppStyle.openSansSemiBold)
        emailNotificationMainTxt.layoutParams = pushNotificationTxtMainParams
        emailNotification.addView(emailNotificationMainTxt)

        val emailNotificationTxtParams = relativeLayoutWrapWrap()
        emailNotificationTxtParams.setMargins(
            dpToPx(this,15),
            dpToPx(this,5),
            dpToPx(this,0),
            dpToPx(this,0)
        )
        // Stacks the email description under the email title.
        emailNotificationTxtParams.addRule(RelativeLayout.BELOW, emailNotificationMainTxt.id)

        val emailNotificationTxt = CustomSmallTextView(this)
        emailNotificationTxt.id = View.generateViewId()
        emailNotificationTxt.setResource(
            emailNotificationTxt.resources.getString(R.string.email_notification_text), R.color.white_60, AppStyle.openSansRegular
        )
        emailNotificationTxt.layoutParams = emailNotificationTxtParams
        emailNotification.addView(emailNotificationTxt)

        //Toggle Switch
        val emailToggleSwitchParams = relativeLayoutWrapWrap()
        emailToggleSwitchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        emailToggleSwitchParams.setMargins(
            dpToPx(this,0),
            dpToPx(this,40),
            dpToPx(this,15),
            dpToPx(this,0)
        )
        emailToggleSwitch = CustomToggleSwitch(this)
        emailToggleSwitch.id = View.generateViewId()
        emailToggleSwitch.layoutParams = emailToggleSwitchParams
        emailNotification.addView(emailToggleSwitch)

        //Vertical line
        val verticalLineParams2 = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 1)
        // As in the push row, the divider follows the description text.
        verticalLineParams2.addRule(RelativeLayout.BELOW, emailNotificationTxt.id)
        verticalLineParams2.setMargins(
            dpToPx(this,15),
            dpToPx(this,25),
            dpToPx(this,15),
            dpToPx(this,0)
        )

        val verticalLine2: View = createVerticalLine(this, ContextCompat.getColor(this, R.color.white_60))
        verticalLine2.layoutParams = verticalLineParams2
        emailNotification.addView(verticalLine2)
        parentLayout.addView(emailNotification)

        //Check for if the user is logged in or not
        if (user_UId != null && user_UId != "" && user_UId != "null") {
            //Replace profile details URL macros
            profileDetailsURL = replaceSubscriberID(profileDetailsURL!!)
            profileDetailsURL = replaceSubProfileMacro(profileDetailsURL!!)
            //Show email notification view
            emailNotification.visibility = View.VISIBLE
            // Stores the logged-in flag so onResume can show the email row again from preferences.
            SharedPreferencesUtil().setUserLogged(this, true)
        } else {
            //Hide email notification view
            emailNotification.visibility = View.GONE
        }

        // Snapshot of the permission at creation, compared later when the user leaves the screen.
        pushNotificationEnabled = checkPermission()
        //Set push toggle from the current permission state
        pushToggleSwitch.isChecked = checkPermission()
        // The master switch is turned on only when both push and email are checked at this point.
        // This code never turns it off.
        if (pushToggleSwitch.isChecked){
            if (emailToggleSwitch.isChecked){
                enableNotificationToggleSwitch.isChecked = true
            }
        }

        // A stored value of null counts as off, because only an exact true turns the switch on.
        if(SharedPreferencesUtil().getEmailToggle(this) == true){
            emailToggleSwitch.isChecked = true
        }else{
            emailToggleSwitch.isChecked = false
        }

        //Email Toggle switch listener
        emailToggleSwitch.setOnCheckedChangeListener { _, isChecked: Boolean ->
            if (isChecked){
                SharedPreferencesUtil().setEmailToggle(this, true)
                callUserPrefAPI(true)
            }else{
                SharedPreferencesUtil().setEmailToggle(this, false)
                callUserPrefAPI(false)
            }
        }

        //Push notification toggle switch listener
        pushToggleSwitch.setOnClickListener(NotificationClickListener(this, 0))

        //Enable Notification toggle switch listener
        enableNotificationToggleSwitch.setOnClickListener(NotificationClickListener(this, 1))

        //Back button click listeners
        headerLayout.backBtnClick{
            // Marks the next screen change as in-app navigation, so an onRestart that follows does
            // not send launch events.
            AppController.getInstance()!!.navigationThroughApp = true
            // Compares the permission saved in onPause with the one read in onResume. Example:
            // permission off, the user opens app settings (onPause saves false), grants it and
            // returns (onResume reads true), then taps back. false != true, so the change is
            // flagged and SplashActivity starts.
            if (SharedPreferencesUtil().getPrevPermission(this) == pushNotificationEnabled){
                SharedPreferencesUtil().setSettingsChanged(this, false)
                finish()
            }else{
                SharedPreferencesUtil().setSettingsChanged(this, true)
                startActivity(Intent(this, SplashActivity::class.java))
            }
        }
    }

    /**
     * Opens this app's page in system settings by passing a "package:" URI built from its own
     * package name.
     */
    private fun showSettingDialog() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.parse("package:" + getPackageName())
        startActivity(intent)
    }

    /**
     * Repeats the header back-button logic. super is not called, so the default back action never
     * runs here.
     */
    override fun onBackPressed() {
        AppController.getInstance()!!.navigationThroughApp = true
        if (SharedPreferencesUtil().getPrevPermission(this) == pushNotificationEnabled){
            SharedPreferencesUtil().setSettingsChanged(this, false)
            finish()
        }else{
            SharedPreferencesUtil().setSettingsChanged(this, true)
            startActivity(Intent(this, SplashActivity::class.java))
        }
    }

    override fun onPause() {
        super.onPause()
        // Saves the permission each time the screen loses focus, including when it leaves for
        // system settings. That saved value is the baseline the back handlers compare against.
        SharedPreferencesUtil().setPrevPermission(this, checkPermission())
    }

    override fun onResume() {
        super.onResume()
        SharedPreferencesUtil().getPrevPermission(this)
        // Refreshed on every return, so a permission changed in system settings is seen before the
        // user leaves.
        pushNotificationEnabled = checkPermission()

        //Check internet
        if (!haveNetworkConnection(this)){
            val title: String = this.resources.getString(R.string.offline_status_title)
            val message: String = this.resources.getString(R.string.offline_status_message)
            val okText: String = "Ok"
            val cancelText: String = ""

            customAlertCallingWithCallback(this, title, message, okText, cancelText, NotificationCallback(this, 2))
        }else{
            //For user is logged in or not
            if (SharedPreferencesUtil().getUserLogged(this) == true){
                // Only ever shows the row. Hiding it for a logged-out user is done in initLayout.
                emailNotification.visibility = View.VISIBLE
            }

            //To display current state of push notification during onResume
            //Device push notification is enabled or disabled
            pushToggleSwitch.isChecked = checkPermission()
            enableNotificationToggleSwitch.isChecked = checkPermission()
            if (enableNotificationToggleSwitch.isChecked){
                emailToggleSwitch.isChecked = true
            }
        }
    }

    /**
     * Returns true when this app may post notifications on the running API level.
     */
    private fun checkPermission():Boolean {
        // POST_NOTIFICATIONS exists only from API 33. On older devices the app-level notification
        // setting is used instead.
        return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            ContextCompat.checkSelfPermission(this,
                Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        }else{
            NotificationManagerCompat.from(this).areNotificationsEnabled()
        }
    }

    /**
     * Api call to fetch user details
     */
    private fun callUserDetailsAPI() {
        // Fetches the profile. The result reaches this activity through NotificationCallback
        // created with index 0.
        ProfileDetailsParser().getProfileDetails(this, NotificationCallback(this, 0))
    }

    /**
     * Sends the email preference to the server, with NotificationCallback index 1 handling the
     * response.
     */
    private fun callUserPrefAPI(email_pref:Boolean) {
        UpdateUserPrefParser().updateUserPref(email_pref, NotificationCallback(this, 1))
    }

    override fun onRestart() {
        super.onRestart()
        //jtv event
        if (!AppController.getInstance()!!.navigationThroughApp) {

            //For cineanalytics event
            JTVAnalytics.sendInitEvent()
            JTVAnalytics.sendLaunchEvent()

            //For jtv analytics event
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInit)
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLaunch)
        }
    }

    override fun onStop() {
        super.onStop()
        // Exit events are sent only when the whole app has gone to the background, not when
        // another screen of the app covers this one, and the foreground flag is cleared.
        if (isAppInBackground(this)) {
            //For cineanalytics event
            JTVAnalytics.sendExitEvent()

            //For jtv analytics event
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVExit)
            AppController.appForegrounded = false
        }
    }

    /**
     * Static entry points that receive the activity. with(activity) gives them access to its
     * private members and methods.
     */
    companion object {
        @JvmStatic
        fun onViewClicked(activity: NotificationActivity, view: View) {
            with(activity) {
                showSettingDialog()
            }
        }

        @JvmStatic
        fun onButtonClicked(activity: NotificationActivity, view: View) {
            with(activity) {
                showSettingDialog()
            }
        }

        @JvmStatic
        fun onTextReceived(activity: NotificationActivity, it: String) {
            with(activity) {
                // Only the text "positive" acts. Resetting navigationThroughApp to false makes the
                // later onRestart send launch events.
                if (it == "positive") {
                    AppController.getInstance()!!.navigationThroughApp = false
                    startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                }
            }
        }

        @JvmStatic
        fun onAuthReceived(activity: NotificationActivity, details: UserAuthenticationModel?) {
            with(activity) {
                if (details != null) {
                    userAccountDetailsModel = Gson().fromJson(details.toString(), UserAccountDetailsModel::class.java)

                    if (userAccountDetailsModel.getPreference() != null) {
                        // Applies the server's email preference. The assertion throws if the
                        // preference object lacks a notification-email value.
                        emailToggleSwitch.isChecked = userAccountDetailsModel.getPreference()!!.getNotificationEmail()!!
                        // Net effect: an unchecked master switch stays off, and a checked one is
                        // re-synced to the current permission. For example, a checked switch with
                        // permission revoked becomes unchecked.
                        if(!enableNotificationToggleSwitch.isChecked){
                            enableNotificationToggleSwitch.isChecked = false
                        } else {
                            if (enableNotificationToggleSwitch.isChecked){
                                enableNotificationToggleSwitch.isChecked = checkPermission()
                            }
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun onFlagChanged(activity: NotificationActivity, status: Boolean?) {
            with(activity) {
                if (status != null) {
                    if (status){
                        callUserDetailsAPI()
                    }
                }
            }
        }
    }
}
