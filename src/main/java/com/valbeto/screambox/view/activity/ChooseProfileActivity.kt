/*
 * Shows a header and a list of account profiles and lets the user pick one to continue with. Each
 * resume sends a page visit, then either raises an offline alert or, when an email is stored,
 * authenticates and requests the profile list. The companion functions take the activity as an
 * argument and apply an alert-button result or a profile-details JSON to it. Picking an unsecured
 * profile stores its id and age rating in shared preferences and AppController and restarts at
 * SplashActivity; a secured one goes to InputPinActivity. The navigationThroughApp flag on
 * AppController marks in-app navigation, so onRestart resends init and launch analytics only after
 * the user has left the app.
 */
package com.valbeto.screambox.view.activity

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.valbeto.screambox.Analytics.CineAnalytics.AnalyticsConfig
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.Analytics.CineAnalytics.User
import com.valbeto.screambox.Analytics.CineAnalytics.UserBehaviour
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegEvent
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.valbeto.screambox.Analytics.JTVFirebaseAnalytics.AnalyticsFirebase
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.ProfileListAdapter
import com.valbeto.screambox.model.ProfileModel
import com.valbeto.screambox.model.UserAccountDetailsModel
import com.valbeto.screambox.parser.AuthenticationParser
import com.valbeto.screambox.parser.ProfileDetailsParser
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.SharedPreferencesUtil
import com.valbeto.screambox.utils.clearAllUserData
import com.valbeto.screambox.utils.customAlertCallingWithCallback
import com.valbeto.screambox.utils.getUserEmail
import com.valbeto.screambox.utils.getUserPlanStatus
import com.valbeto.screambox.utils.haveNetworkConnection
import com.valbeto.screambox.utils.isAppInBackground
import com.valbeto.screambox.utils.relativeLayoutBelowHorizontalCenterAlign
import com.valbeto.screambox.utils.relativeLayoutMatchMatch
import com.valbeto.screambox.utils.relativeLayoutNoAlign
import com.valbeto.screambox.view.LayoutClasses.HeaderLayout
import com.valbeto.screambox.view.LayoutClasses.ProfilesListLayout
import com.google.gson.Gson
import org.json.JSONObject

class ChooseProfileActivity : AppCompatActivity(), ProfileListAdapter.ProfileClick {

    private lateinit var mainLayout: RelativeLayout
    private lateinit var profileListLayout: ProfilesListLayout
    /**
     * Passed to the list layout with each profile list received; nothing shown here sets it to
     * true.
     */
    private var isEditMode = false
    /**
     * Replaced wholesale by each parsed JSON in onJsonReceived.
     */
    private var userAccountDetailsModel = UserAccountDetailsModel()
    private var jtvRegistrationAnalytics = JTVRegistrationAnalytics()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration analytics are configured only when user data is already loaded; the object
        // is still used later either way.
        if (AppController.instance!!.userData != null) {
            jtvRegistrationAnalytics.configJTVRegistrationAnalytics(
                AppController.instance!!.regData,
                AppController.instance!!.userData!!
            )
        }

        // initLayout must run before setUpView, which adds mainLayout and profileListLayout and
        // expects both to exist.
        initLayout()
        setUpView(this)
        setContentView(mainLayout)
    }

    private fun initLayout() {
        mainLayout = RelativeLayout(this)
        // Pad the top so content stays below the system bars
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the top inset is applied; returning the insets unconsumed leaves them available
            // to child views.
            view.setPadding(0, systemBars.top, 0, 0)
            insets
        }
        profileListLayout = ProfilesListLayout(this, this)
    }

    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.SUB_PROFILE_SWITCH_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    private fun setUpView(context: ChooseProfileActivity) {
        //Main Layout
        val mainLayoutParams = relativeLayoutMatchMatch()
        mainLayout.background = ContextCompat.getDrawable(this, R.drawable.mobile_background_gradient)
        mainLayout.layoutParams = mainLayoutParams

        //Header Layout
        val headerLayout = HeaderLayout(context)
        // The id must be set before it is read below, because the profile list is anchored beneath
        // the header by this id.
        headerLayout.id = View.generateViewId()
        headerLayout.setResource("Choose Profile", "", "", false)
        val headerLayoutParams =
            relativeLayoutNoAlign(this, headerLayout, -2, -2, 0, 0, 0, 0, 15, 15, 10, 0)
        mainLayout.addView(headerLayoutParams)

        //Profiles List Layout
        val headerLayoutId = headerLayout.id
        val profilesListLayoutParams = relativeLayoutBelowHorizontalCenterAlign(
            this,
            headerLayoutId,
            profileListLayout,
            -2,
            -2,
            0,
            0,
            0,
            0,
            15,
            15,
            15,
            0
        )
        mainLayout.addView(profilesListLayoutParams)
    }

    override fun onRestart() {
        super.onRestart()
        // False after the user was sent to wireless settings from the offline alert, so coming
        // back counts as a fresh launch; in-app navigation sets it true first.
        if (!AppController.instance!!.navigationThroughApp) {
            JTVAnalytics.sendInitEvent()
            JTVAnalytics.sendLaunchEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInit)
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLaunch)
        }
    }

    override fun onResume() {
        super.onResume()
        // Send Page Visit Analytics
        sendPageVisitEvent()

        // When offline, the alert is shown and authentication is skipped until a later resume
        // finds a connection.
        if (!haveNetworkConnection(this)) {
            val title = resources.getString(R.string.offline_status_title)
            val msg = resources.getString(R.string.offline_status_message)
            // The callback is built with 1 here and 0 in getProfileList.
            customAlertCallingWithCallback(this, title, msg, "Ok", "", ChooseProfileCallback(this, 1))
            return
        } else {
            if (getUserEmail().isNotEmpty() && getUserEmail() != "") {
                authenticateUser()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Exit analytics are sent only when the whole app has gone to the background, not when
        // another screen of it covers this one.
        if (isAppInBackground(this)) {
            JTVAnalytics.sendExitEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVExit)
            AppController.afterScreamBoxAppIsInBackground = false
        }
    }

    private fun authenticateUser() {
        // Both a null and a false result count as failure: user data is cleared, a logout is
        // logged and the app restarts at SplashActivity in a new task.
        AuthenticationParser().authenticateUser(this) { success, _ ->
            if (success != null && success) {
                getProfileList()
            } else {
                clearAllUserData(this@ChooseProfileActivity)
                AnalyticsFirebase.logLogoutEvent()
                val intent = Intent(this@ChooseProfileActivity, SplashActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
        }
    }

    private fun getProfileList() {
        ProfileDetailsParser().getMultipleProfiles(ChooseProfileCallback(this, 0))
    }

    override fun onClickProfile(profile: ProfileModel) {
        // A null secure flag throws here rather than being treated as unsecured.
        if (profile.secure!!) {
            AppController.instance!!.navigationThroughApp = true
            val intent = Intent(this, InputPinActivity::class.java)
            // The extras tell InputPinActivity which profile to unlock and which header to show.
            intent.putExtra("otherPage", true)
            intent.putExtra("mainPage", true)
            intent.putExtra("header", "Enter your pin")
            intent.putExtra("profile", profile)
            startActivity(intent)
        } else {
            // Set before starting SplashActivity so the next onRestart does not send launch
            // analytics.
            AppController.instance!!.navigationThroughApp = true
            // Reset Selected Profile Id in Shared Preferences
            SharedPreferencesUtil().setSelectedProfileID(this, "")
            // Reset Selected Profile Age Rating in Shared Preferences
            SharedPreferencesUtil().setSelectedProfileAgeRating(this, 0)
            // Save Selected Profile Id to Shared Preferences
            SharedPreferencesUtil().setSelectedProfileID(this, profile.id!!)
            // Save Selected Profile Age Rating to Shared Preferences
            SharedPreferencesUtil().setSelectedProfileAgeRating(this, profile.ageRating!!)
            // Update Profile Id in App Controller
            AppController.instance!!.profileId = profile.id!!
            // Update Profile Rating in App Controller
            AppController.instance!!.profileRating = profile.ageRating!!
            // Update Selected Profile in App Controller
            AppController.instance!!.selectedProfile = profile
            // Configure analytics user
            User.config(
                getUserEmail(),
                getUserPlanStatus(),
                AppController.instance!!.multiProfileFeature,
                AppController.instance!!.profileId,
                AppController.instance!!.profileRating,
                AppController.instance?.getUserData("fname").toString()
            )
            //Send JTV Analytics
            JTVAnalytics.sendProfileSwitchEvent()
            // Navigate to Splash Activity
            val intent = Intent(this, SplashActivity::class.java)
            // NEW_TASK with CLEAR_TOP plus finish() keeps this chooser from remaining in the back
            // stack after a profile is chosen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun onTextReceived(activity: ChooseProfileActivity, click: String) {
            with(activity) {
                if (click == "positive") {
                    // Set false because the user leaves the app, so on return onRestart sends init
                    // and launch events again.
                    AppController.instance!!.navigationThroughApp = false
                    val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                    startActivity(intent)
                }
            }
        }

        @JvmStatic
        fun onJsonReceived(activity: ChooseProfileActivity, data: JSONObject?) {
            with(activity) {
                // A null payload leaves the model and the list untouched.
                if (data != null) {
                    // Example: a payload with profiles A and B and a maxKidAge value replaces the
                    // model, copies maxKidAge and the rating list to AppController, and passes
                    // both profiles to the list layout.
                    userAccountDetailsModel =
                        Gson().fromJson(data.toString(), UserAccountDetailsModel::class.java)
                    AppController.instance?.maxKidAge = userAccountDetailsModel.maxKidAge
                    // Throws if the JSON has no profileRatings, unlike maxKidAge above, which is
                    // copied through a safe call.
                    AppController.instance!!.profileRatingList =
                        userAccountDetailsModel.profileRatings!!

                    // When profiles is absent, the list layout keeps whatever it showed before.
                    if (userAccountDetailsModel.profiles != null) {
                        profileListLayout.setData(userAccountDetailsModel.profiles!!, isEditMode)
                    }
                }
            }
        }
    }
}
