/*
 * Shows the "Who's watching?" screen, where the user picks, edits or adds a viewing profile.
 * onCreate builds the whole view tree in code, and onResume requests the profile list, or offers
 * the wireless settings when there is no network. The static companion handlers take the activity
 * as an argument and work on its fields: the header's back and right-text actions, the parsed
 * profile JSON and the offline alert's answer. The navigation-through-app flag is set before
 * in-app navigation and read in onRestart to decide whether init and launch analytics are sent.
 * Picking an unlocked profile outside edit mode stores it and restarts the app from
 * SplashActivity.
 */
package com.valbeto.screambox.view.activity

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.RelativeLayout
import android.widget.ScrollView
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
import com.valbeto.screambox.adapter.ProfileListAdapter
import com.valbeto.screambox.component.AddProfileComponent
import com.valbeto.screambox.component.ProfileComponent
import com.valbeto.screambox.model.ProfileModel
import com.valbeto.screambox.model.UserAccountDetailsModel
import com.valbeto.screambox.parser.ProfileDetailsParser
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.SharedPreferencesUtil
import com.valbeto.screambox.utils.customAlertCallingWithCallback
import com.valbeto.screambox.utils.haveNetworkConnection
import com.valbeto.screambox.utils.isAppInBackground
import com.valbeto.screambox.utils.relativeLayoutBelowHorizontalCenterAlign
import com.valbeto.screambox.utils.relativeLayoutCenterHorizontalAlign
import com.valbeto.screambox.utils.userEmail
import com.valbeto.screambox.utils.userPlanStatus
import com.valbeto.screambox.view.LayoutClasses.HeaderLayout
import com.valbeto.screambox.view.LayoutClasses.ProfilesListLayout
import com.google.gson.Gson
import org.json.JSONObject

class ManageProfileActivity : AppCompatActivity(), ProfileListAdapter.ProfileClick {
    /**
     * Root view passed to setContentView; initLayout gives it a listener that pads its top by the
     * system-bar inset.
     */
    private lateinit var mainLayout: RelativeLayout
    private lateinit var middleLayout: RelativeLayout
    private lateinit var profileListLayout: ProfilesListLayout
    private lateinit var headerLayout: HeaderLayout
    /**
     * Shared scratch field, overwritten by createMainLayout and then createMiddleLayout, so it
     * only holds the params last built.
     */
    private var layoutParams: RelativeLayout.LayoutParams? = null
    /**
     * Starts as an empty model and is replaced on each successful profile fetch in onJsonReceived;
     * the edit toggle and profile switch read its profiles with !!, so they throw while it is
     * still null.
     */
    private var userAccountDetailsModel: UserAccountDetailsModel = UserAccountDetailsModel()
    /**
     * When true, tapping a profile opens it for editing, or the PIN screen if it is locked,
     * instead of switching to it; the add-profile tile is hidden.
     */
    private var isEditMode: Boolean = false
    /**
     * Header's right-hand label: "Cancel" while in edit mode, "Edit" otherwise.
     */
    private var rightText: String = ""
    private lateinit var profileComponent: ProfileComponent
    private lateinit var scrollView: ScrollView
    private lateinit var addProfileComponent: AddProfileComponent
    private var jtvRegistrationAnalytics: JTVRegistrationAnalytics = JTVRegistrationAnalytics()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration analytics are configured only when user data exists; later registration
        // events go through this instance either way.
        if (AppController.instance?.getUserData() != null) {
            jtvRegistrationAnalytics.configJTVRegistrationAnalytics(AppController.instance!!.getRegData(), AppController.instance!!.getUserData()!!)
        }
        // initLayout must run first because every other builder uses the lateinit views it
        // creates; the header must also get its id before createMiddleLayout places the scroll
        // view below it.
        initLayout()
        createMainLayout()
        createHeaderLayout()
        createMiddleLayout()
        setContentView(mainLayout)

    }

    private fun createHeaderLayout() {
        // The generated id lets createMiddleLayout anchor the scroll view below the header.
        headerLayout.id = View.generateViewId()
        headerLayout.setResource("Who's watching?", "Edit", "", true)
        mainLayout.addView(headerLayout)
        // Each ManageProfileSupplier gets the activity and a code: 0 for the back button, 1 for
        // the right text.
        headerLayout.backBtnClick(ManageProfileSupplier(this, 0))
        headerLayout.rightTextClick(ManageProfileSupplier(this, 1))
    }

    private fun createMainLayout() {
        layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        mainLayout.layoutParams = layoutParams
        mainLayout.setBackgroundResource(R.drawable.mobile_background_gradient)
    }

    private fun createMiddleLayout() {
        layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        middleLayout.layoutParams = layoutParams
        // Needs an id before the add-profile tile is aligned below it by that id.
        profileListLayout.id = View.generateViewId()
        middleLayout.addView(
            relativeLayoutCenterHorizontalAlign(
                this,
                profileListLayout,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                0, 0, 0, 0, 0, 0, 0, 0
            )
        )
        addProfileComponent.id = View.generateViewId()
        // Opening profile creation counts as in-app navigation, so returning here through
        // onRestart sends no init or launch events.
        addProfileComponent.setOnClickListener {
            AppController.instance!!.setNavigationThroughApp(true)
            startActivity(
                Intent(
                    this@ManageProfileActivity,
                    CreateProfileActivity::class.java
                )
            )
        }
        middleLayout.addView(
            relativeLayoutBelowHorizontalCenterAlign(
                this,
                profileListLayout.id,
                addProfileComponent,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, 0, 0, 10, 10
            )
        )
        // Both the list and the add tile sit in one RelativeLayout inside the ScrollView, which
        // can only hold one direct child.
        scrollView.addView(middleLayout)
        mainLayout.addView(
            relativeLayoutBelowHorizontalCenterAlign(
                this,
                headerLayout.id,
                scrollView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                0, 0, 0, 0, 20, 20, 20, 20
            )
        )
    }

    /**
     * Results come back through ManageProfileCallback with code 0; a new parser is made on each
     * call.
     */
    private fun getProfileList() {
        val profileDetailsParser = ProfileDetailsParser()
        profileDetailsParser.getMultipleProfiles(ManageProfileCallback(this, 0))
    }

    private fun initLayout() {
        mainLayout = RelativeLayout(this)
        // Pads only the top by the system-bar inset so content starts below the status bar; the
        // insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout) { view: View, windowInsets: WindowInsetsCompat ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(0, insets.top, 0, 0)
            windowInsets
        }
        middleLayout = RelativeLayout(this)
        profileListLayout = ProfilesListLayout(this, this)
        headerLayout = HeaderLayout(this)
        profileComponent = ProfileComponent(this)
        scrollView = ScrollView(this)
        addProfileComponent = AddProfileComponent(this)
    }

    private fun sendPageViewEvent() {
        // The page must be set before the visit event is sent, since the event carries the current
        // page.
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.SUB_PROFILE_MANAGE_SCREEN)
        JTVAnalytics.sendPageVisitEvent();
    }

    override fun onClickProfile(profile: ProfileModel) {

        // Read before any change so the tap can be checked against the profile that is already
        // active.
        val previousProfileId = SharedPreferencesUtil().getSelectedProfileID(this@ManageProfileActivity)

        if (isEditMode) {
            // In edit mode a locked profile goes to the PIN screen with the profile attached; an
            // unlocked one opens straight in EditProfileActivity.
            if (!profile.secure!!) {
                AppController.instance!!.setNavigationThroughApp(true)
                startActivity(
                    Intent(this@ManageProfileActivity, EditProfileActivity::class.java).putExtra(
                        "profile",
                        profile
                    )
                )
            } else {
                AppController.instance!!.setNavigationThroughApp(true)
                startActivity(
                    Intent(
                        this@ManageProfileActivity,
                        InputPinActivity::class.java
                    ).putExtra("otherPage", true).putExtra("header", "Enter your pin")
                        .putExtra("profile", profile)
                )
            }
        } else {
            // Outside edit mode a locked profile also goes to the PIN screen, with the extra
            // "mainPage" flag added to the intent, and nothing is changed here.
            if (profile.secure!!) {
                AppController.instance!!.setNavigationThroughApp(true)
                startActivity(
                    Intent(
                        this@ManageProfileActivity,
                        InputPinActivity::class.java
                    ).putExtra("otherPage", true)
                        .putExtra("mainPage", true).putExtra("header", "Enter your pin")
                        .putExtra("profile", profile)
                )
            } else {
                // Selecting the already selected profile does nothing
                if (previousProfileId!!.isNotEmpty() && previousProfileId == profile.id) {
                    return
                }

                // The stored ID and age rating are cleared to "" and 0 before the new values are
                // written.
                SharedPreferencesUtil().setSelectedProfileID(this@ManageProfileActivity, "")
                SharedPreferencesUtil().setSelectedProfileAgeRating(this@ManageProfileActivity, 0)

                SharedPreferencesUtil().setSelectedProfileID(
                    this@ManageProfileActivity,
                    profile.id!!
                )
                SharedPreferencesUtil().setSelectedProfileAgeRating(
                    this@ManageProfileActivity,
                    profile.ageRating!!
                )
                // The in-memory selection is updated as well, so User.config below reads the new
                // profile ID and rating.
                AppController.instance!!.setProfileId(profile.id!!)
                AppController.instance!!.setProfileRating(profile.ageRating!!)
                AppController.instance!!.setSelectedProfile(profile)

                User.config(
                    userEmail,
                    userPlanStatus,
                    AppController.instance!!.getMultiProfileFeature(),
                    AppController.instance!!.getProfileId(),
                    AppController.instance!!.getProfileRating(),
                    AppController.instance?.getUserData("fname").toString()
                )

                JTVAnalytics.sendProfileSwitchEvent();

                // Redraws the list with the current profiles and edit flag; profiles must be
                // non-null here or !! throws.
                profileListLayout.setData(userAccountDetailsModel.profiles!!, isEditMode)
                AppController.instance!!.setNavigationThroughApp(true)
                // Restart the app flow so the newly selected profile is loaded
                startActivity(
                    Intent(this@ManageProfileActivity, SplashActivity::class.java).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    )
                )
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // The list is refetched here because it may have changed while the activity was stopped.
        getProfileList()
        // A false flag means the user came back from outside the app, for example from the
        // wireless settings opened by onTextReceived, so init and launch are sent again for both
        // analytics.
        if (!AppController.instance!!.getNavigationThroughApp()) {
            JTVAnalytics.sendInitEvent();
            JTVAnalytics.sendLaunchEvent();
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInit)
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLaunch)
        }
    }

    override fun onResume() {
        super.onResume()
        sendPageViewEvent();
        // Offline, the fetch is skipped and an alert is shown whose answer comes back through
        // ManageProfileCallback with code 1.
        if (!haveNetworkConnection(this)) {
            customAlertCallingWithCallback(
                this,
                resources.getString(R.string.offline_status_title),
                resources.getString(R.string.offline_status_message),
                "Ok",
                "", ManageProfileCallback(this, 1)
            )
        } else {
            getProfileList()
        }

    }

    override fun onStop() {

        super.onStop()

        // Exit events are sent only when the whole app has gone to the background, not when moving
        // to another screen of the app.
        if (isAppInBackground(this)) {
            JTVAnalytics.sendExitEvent();
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVExit)
            AppController.isFirstTimeLoad = false
        }
    }

    companion object {
        @JvmStatic
        fun onActionInvoked(activity: ManageProfileActivity) {
            with(activity) {
                isEditMode = false
                AppController.instance!!.setNavigationThroughApp(true)
                finish()
            }
        }

        @JvmStatic
        fun onActionRequested(activity: ManageProfileActivity) {
            with(activity) {
                // Each call flips the mode; the header label, the add tile's visibility and the
                // list are all updated from the new value.
                isEditMode = !isEditMode
                rightText = if (isEditMode) "Cancel" else "Edit"
                when (isEditMode) {
                    true -> {
                        addProfileComponent.visibility = View.GONE
                    }
                    false -> {
                        addProfileComponent.visibility = View.VISIBLE
                    }
                }
                headerLayout.changeRightText(rightText)
                // Re-renders the profiles in the new mode; this throws if no profile list has been
                // loaded yet.
                profileListLayout.setData(userAccountDetailsModel.profiles!!, isEditMode)
            }
        }

        @JvmStatic
        fun onJsonReceived(activity: ManageProfileActivity, it: JSONObject?) {
            with(activity) {
                // A null response is ignored and the earlier model and list stay as they were.
                if (it != null) {
                    userAccountDetailsModel =
                        Gson().fromJson(it.toString(), UserAccountDetailsModel::class.java)
                    AppController.instance?.setMaxKidAge(userAccountDetailsModel.maxKidAge)
                    // The list is cleared before the new ratings are stored so ratings from an
                    // earlier fetch do not pile up.
                    AppController.instance!!.clearProfileRatingList()
                    AppController.instance!!.setProfileRatingList(userAccountDetailsModel.profileRatings!!)
                    // The minimum age rating is set from maxKidAge, the same value passed to
                    // setMaxKidAge.
                    AppController.instance!!.setMinimumAgeRating(userAccountDetailsModel.maxKidAge)
                    if (AppController.instance!!.getProfileRatingList().isNotEmpty()) {
                        // Keeps ratings at or below that value; for example maxKidAge 12 with
                        // ratings 7, 13 and 18 keeps only 7, so adding profiles is allowed.
                        var filteredProfileRatingList =
                            AppController.instance!!.getProfileRatingList().filter { profileRate ->
                                AppController.instance!!.getMinimumAgeRating() >= profileRate.actualRating!!
                            }
                        // Only ever sets the flag to true; if every rating is above the limit, the
                        // earlier value stays as it was.
                        if (filteredProfileRatingList.isNotEmpty()) {
                            AppController.instance!!.setCanAddProfile(true)
                        }
                    }

                    if (userAccountDetailsModel.profiles != null) {
                        profileListLayout.setData(userAccountDetailsModel.profiles!!, isEditMode)
                    }
                }
            }
        }

        @JvmStatic
        fun onTextReceived(activity: ManageProfileActivity, it: String) {
            with(activity) {
                // Any answer other than "positive" does nothing; "positive" opens the wireless
                // settings and sets the flag to false, so onRestart sends init and launch events
                // when the user comes back.
                if (it == "positive") {
                    AppController.instance!!.setNavigationThroughApp(false)
                    startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                }
            }
        }
    }
}
