/*
 * Runs the app's start-up sequence. It reads the install referrer and any launch or new deep link,
 * then restores the saved user and device details and fetches remote config through
 * DmsConfigParser. handleDmsResponse turns that config into analytics set-up and update prompts,
 * then picks external-token sign-in, profile check plus authentication, or going straight to the
 * main screen. Parsers report back through small callback objects, and the companion's static
 * methods take the activity as an argument and keep the chain going. All of these steps share
 * state through AppController, SharedPreferencesUtil and LinkingConfigUtils, and every path ends
 * by starting another activity and finishing this one.
 */
package com.valbeto.screambox.view.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.valbeto.screambox.Analytics.CineAnalytics.AnalyticsHelper
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegEvent
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.valbeto.screambox.Analytics.JTVFirebaseAnalytics.AnalyticsFirebase
import com.valbeto.screambox.R
import com.valbeto.screambox.databinding.ActivitySplashBinding
import com.valbeto.screambox.model.DmsResponseModel
import com.valbeto.screambox.model.UserAccountDetailsModel
import com.valbeto.screambox.model.UserAuthenticationModel
import com.valbeto.screambox.network.Constants
import com.valbeto.screambox.parser.AuthenticationParser
import com.valbeto.screambox.parser.DmsConfigParser
import com.valbeto.screambox.parser.LogoutParser
import com.valbeto.screambox.parser.ProfileDetailsParser
import com.valbeto.screambox.player.VideoPlayerActivity
import com.valbeto.screambox.utils.AlertDialogUtils
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.AppUtils
import com.valbeto.screambox.utils.LinkingConfigUtils
import com.valbeto.screambox.utils.SharedPreferencesUtil
import com.valbeto.screambox.utils.clearAllExternalUserData
import com.valbeto.screambox.utils.clearAllUserData
import com.valbeto.screambox.utils.convertJSONObjectToModel
import com.valbeto.screambox.utils.customAlertCallingWithCallback
import com.valbeto.screambox.utils.getAdvertisingId
import com.valbeto.screambox.utils.getSerial
import com.valbeto.screambox.utils.getSessionId
import com.valbeto.screambox.utils.getUserEmail
import com.valbeto.screambox.utils.haveNetworkConnection
import com.valbeto.screambox.utils.isTablet
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Handle Deep Link
 * */

class SplashActivity : AppCompatActivity() {

    /**
     * Inflated on first access; onCreate touches it first, in setContentView.
     */
    private val binding: ActivitySplashBinding by lazy(::createBinding)

    /**
     * Set from getUserEmail() in onCreateInitMethod; empty or null means no saved login, so
     * configSuccess goes straight to the home screen.
     */
    private var userName: String? = ""
    /**
     * Holds the text of the DMS value, which may be the literal string "null" because a missing
     * key still goes through toString().
     */
    private var addSubProfileURL: String? = ""
    /**
     * Replaced with the Gson-parsed account when the profile list arrives in
     * onCallbackJsonReceived.
     */
    private var userAccountDetailsModel = UserAccountDetailsModel()
    /**
     * Token taken from an "external" deep link's query; stored only when non-empty.
     */
    private var userToken: String? = ""

    /**
     * One instance is shared by install, init, launch and login events, so it must be configured
     * in handleDmsResponse before the login events in the companion callbacks use it.
     */
    private var jtvRegistrationAnalytics = JTVRegistrationAnalytics()

    /**
     * Stays an empty JSONObject unless AppController has user data and a non-empty user is saved
     * in preferences.
     */
    private var userData = JSONObject()
    /**
     * Session id and registration report URLs, filled in handleDmsResponse and handed to both
     * AppController and the registration analytics.
     */
    private var regData = JSONObject()

    /**
     * Assigned in onCreate before startConnection; the listener uses this same field to read the
     * referrer and end the connection.
     */
    private lateinit var referrerClient: InstallReferrerClient

    /**
     * Picks the external-user path from the saved status flag: with status false, a saved login
     * and a non-empty external token, the current user is logged out first; otherwise status true
     * re-checks the token and status false logs in with it.
     */
    private fun authenticateExternalUser(status: Boolean) {
        // All three conditions must hold; for example, status false with an empty userName skips
        // logout and goes straight to externalUserLogin(false).
        if (!status && userName?.isNotEmpty() == true && AppController.getInstance()!!.getExternalUserToken().isNotEmpty()) {
            forcefullyLogout(ActivityFragmentBooleanCallback(this, status))
        } else {
            // The two branches differ only in the status passed on and the callback code (1 or 2)
            // given to SplashUserAuthCallback.
            if (status) {
                externalUserCheckAuthentication(status)
            } else {
                externalUserLogin(status)
            }
        }
    }

    /**
     * Normal sign-in check for a saved user; callback code 0 marks this path apart from the two
     * external-user codes.
     */
    private fun authenticateUser() {
        AuthenticationParser().authenticateUser(this, SplashUserAuthCallback(this, 0))
    }

    private fun createBinding() = ActivitySplashBinding.inflate(layoutInflater)

    /**
     * Runs only when the DMS response has no error code and no update or external-user branch
     * returned first.
     */
    private fun configSuccess() {
        // If the key is absent, a null String? gives "null" after toString(), which is why the
        // next check compares against "null" as well as empty.
        addSubProfileURL = AppController.getInstance()?.getDmsConfigData("addSubProfileURL").toString()
        // Only turns the flag on; nothing in this method sets multiProfileFeature back to false.
        if (addSubProfileURL != "null" && addSubProfileURL != "") {
            AppController.getInstance()!!.multiProfileFeature = true
        }

        //check login details
        if (userName != "" && userName?.isNotEmpty() == true) {
            // With profiles enabled, the saved profile is checked against the server list first,
            // and authentication follows in onFlagChanged.
            if (AppController.getInstance()!!.multiProfileFeature) {
                //parse the data and get the status
                getExistingProfileStatus(SplashCallback(this, 2))

            } else {
                //check for the login api call
                authenticateUser()
            }
        } else {
            // No saved login: skip authentication entirely.
            navigateToHome()
        }
    }

    /**
     * Callback code 1; status is true here, meaning the external user was marked as authenticated
     * before.
     */
    private fun externalUserCheckAuthentication(status: Boolean) {
        AuthenticationParser().authenticateExternalUser(status, SplashUserAuthCallback(this, 1))
    }

    /**
     * Callback code 2; reached with status false, directly or after a forced logout.
     */
    private fun externalUserLogin(status: Boolean) {
        AuthenticationParser().authenticateExternalUser(status, SplashUserAuthCallback(this, 2))
    }

    /**
     * Only a successful task is read; on failure the method returns without doing anything.
     */
    private fun onInstallationIdComplete(task: Task<String>) {
        if (!task.isSuccessful) return
        val token = task.result
    }

    /**
     * The logout result reaches the given lambda as true, false or null, following
     * onCallbackFlagChanged's three branches.
     */
    private fun forcefullyLogout(callback: (Boolean?) -> Unit) {
        //hit logout
        LogoutParser().callLogoutParser(SplashJsonBooleanCallback(this, callback, 1))
    }

    /**
     * Clears the settings-changed flag first, so the next launch shows the splash image rather
     * than the progress bar.
     */
    private fun navigateToHome() {
        SharedPreferencesUtil().setSettingsChanged(this, false)
        // Coming back from the player reorders the existing VideoPlayerActivity to the front and
        // sets the PiP flag; the one-shot flag is cleared so the next launch takes the normal
        // path.
        if (AppUtils.isComingFromPlayer) {
            AppUtils.videoPipModeInstance = true
            AppUtils.isComingFromPlayer = false
            val intent = Intent(this, VideoPlayerActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
            finish()
        } else if (AppUtils.isLivePipMode) {
            AppUtils.isLivePipMode = false
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
            finish()
        } else {
            // Default path: NEW_TASK with CLEAR_TASK drops this activity and any older ones so
            // MainActivity becomes the task root.
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
        }
    }

    /**
     * Only view set-up, device id and the referrer lookup happen here; network-dependent start-up
     * waits for onResume, where connectivity is checked.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Pads only the top by the system-bar inset so content clears the status bar while still
        // drawing under the bottom bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(0, systemBars.top, 0, 0)
            insets
        }

        // Settings.Secure.ANDROID_ID; the !! on the next line assumes the platform returns a
        // value.
        val device_id = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        AppController.getInstance()!!.setDeviceId(device_id!!)

        // Initialize and connect to the Install Referrer service
        referrerClient = InstallReferrerClient.newBuilder(this).build()

        // The connection is asynchronous; only an OK response code is handled, and other codes and
        // disconnects are ignored.
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        try {
                            // Only runs before the install flag is set; handleDmsResponse sets it
                            // after the first handled response, so later launches skip the
                            // referrer.
                            if (!SharedPreferencesUtil().getAppInstallationStatus(this@SplashActivity)) {
                                // Connection established successfully
                                val response: ReferrerDetails = referrerClient.installReferrer
                                val installReferrer: String = response.installReferrer
                                val referrerClickTimestampSeconds = response.referrerClickTimestampSeconds
                                val installVersion = response.installVersion
                                val installBeginTimestampSeconds = response.installBeginTimestampSeconds
                                val installBeginTimestampServerSeconds =
                                    response.installBeginTimestampServerSeconds
                                val googlePlayInstant = response.googlePlayInstantParam

                                try {
                                    // Split the referrer by '&' and look for 'jtv_data'
                                    val jtvDataPart = installReferrer.split("&")
                                        .firstOrNull { it.startsWith("jtv_data=") }

                                    if (jtvDataPart != null) {
                                        // Extract the encoded value
                                        val encodedJtvData = jtvDataPart.substringAfter("jtv_data=")
                                        // Wrapping the value in an ACTION_VIEW intent lets it go
                                        // through the same initDeepLinking path as a real link.
                                        val intent =
                                            Intent(Intent.ACTION_VIEW).apply {
                                                data = Uri.parse(encodedJtvData)
                                            }

                                        // Stores the link parts, and an external token if present,
                                        // in the same place as a launch deep link.
                                        initDeepLinking(intent)

                                    } else {
                                        println("jtv_data not found")
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                            // Clean up the client
                            referrerClient.endConnection()

                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            // Clean up the client
                            referrerClient.endConnection()
                        }
                    }
                }
            }

            override fun onInstallReferrerServiceDisconnected() {
            }
        })

        // Settings-changed launches show a spinner instead of the splash image; navigateToHome
        // resets the flag.
        if (SharedPreferencesUtil().getSettingsChanged(this) == true) {
            binding.progressBar.visibility = View.VISIBLE
            binding.imgSplash.visibility = View.GONE
        } else {
            binding.progressBar.visibility = View.GONE
            binding.imgSplash.visibility = View.VISIBLE
        }


    }


    /**
     * Refreshes the stored link parts for a link sent to the running activity; the activity's own
     * intent is not replaced here, so splashScreenTask still reads the launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val intentUri: Uri? = intent.data
        if (intentUri != null) {
            initDeepLinking(intent)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Splits the link into its Uri parts, stores every part in LinkingConfigUtils and marks deep
     * linking active; the "external" host also yields a user token.
     */
    private fun initDeepLinking(intent: Intent?) {
        //Get intent, action and mime type
        val dataBundle = intent!!.dataString?.let { Uri.parse(it) }

        val mScheme = dataBundle?.scheme
        val mHost = dataBundle?.host
        val mPath = dataBundle?.path
        // Spaces are stripped from the last segment only, e.g. "my show" becomes "myshow"; path
        // and query keep theirs.
        var mLastPath = dataBundle?.lastPathSegment
        when {
            mLastPath?.contains(" ") == true -> mLastPath =
                mLastPath.replace(" ", "")
        }
        val mQuery = dataBundle?.query
        val mFragment = dataBundle?.fragment
        val mSchemeSpecific = dataBundle?.schemeSpecificPart
        LinkingConfigUtils.setDeepLinking(true)
        LinkingConfigUtils.setDeepLinkingScheme(mScheme)
        LinkingConfigUtils.setDeepLinkingHost(mHost)
        LinkingConfigUtils.setDeepLinkingPath(mPath)
        LinkingConfigUtils.setDeepLinkingLastPath(mLastPath)
        LinkingConfigUtils.setDeepLinkingQuery(mQuery)
        LinkingConfigUtils.setDeepLinkingFragment(mFragment)
        LinkingConfigUtils.setDeepLinkingSchemeSpecificPart(mSchemeSpecific)

        // Host matching ignores case, so "External" counts too; without a query no token is taken.
        if (LinkingConfigUtils.getDeepLinkingQuery() != null && LinkingConfigUtils.getDeepLinkingHost()
                .equals("external", true)
        ) {
            //Replace the query data to get the only token value
            LinkingConfigUtils.getDeepLinkingQuery()
                ?.let { userToken = it.replace("data=", "") }

            // replace removes every "data=" in the query, not just a leading one: "data=abc" gives
            // "abc", and "data=abc&x=1" gives "abc&x=1".
            if (userToken?.isNotEmpty() == true) {
                userToken?.let { SharedPreferencesUtil().setExternalUserToken(this, it) }
                userToken?.let { AppController.getInstance()!!.setExternalUserToken(it) }
            }
        }
    }

    /**
     * Runs on every resume, so returning from wireless settings repeats the network check and,
     * once online, the whole start-up sequence.
     */
    override fun onResume() {
        super.onResume()
        // Offline: shows the alert with SplashCallback code 1 and does no start-up work until a
        // later resume finds a connection.
        if (!haveNetworkConnection(this)) {
            val msg: String = resources.getString(R.string.offline_status_title)
            val desc: String = resources.getString(R.string.offline_status_message)
            customAlertCallingWithCallback(
                this, msg, desc, "Ok", "", SplashCallback(this, 1)
            )
        } else {
            // Online path; this start-up work is redone on each resume that finds a connection.
            onCreateInitMethod()

        }
    }

    /**
     * Copies saved user, profile and rating into AppController before the DMS call, so later steps
     * read them from there.
     */
    private fun onCreateInitMethod() {
        AppController.getInstance()!!.setNavigationThroughApp(true)

        // An empty saved user is not pushed, which leaves earlier AppController user data in
        // place.
        if (SharedPreferencesUtil().getUser(this) != null && SharedPreferencesUtil().getUser(this)!!
                .isNotEmpty()
        ) {
            SharedPreferencesUtil().getUser(this)?.let {
                AppController.getInstance()?.pushUserData(it)
            }
        }

        SharedPreferencesUtil().getSelectedProfileID(this)?.let {
            AppController.getInstance()!!.setProfileId(it)
        }
        val profileRating = SharedPreferencesUtil().getSelectedProfileAgeRating(this)
        AppController.getInstance()!!.setProfileRating(profileRating)

        // This value decides in configSuccess whether any authentication runs.
        userName = getUserEmail()

        // Advertising id and tracking permission are read off the main thread
        GlobalScope.launch {
            // Both ad-id lookups block, so they run in a coroutine; start-up continues at once and
            // does not wait for them.
            val advertisingId = getAdvertisingId(applicationContext)

            AppController.getInstance()?.setDeviceAdvertisingId(advertisingId.toString())

            // Tracking is allowed exactly when the limit-ad-tracking setting is off.
            val adInfo: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext)
            val limitAdTrackingEnabled: Boolean = adInfo.isLimitAdTrackingEnabled

            val allowTracking = !limitAdTrackingEnabled
            AppController.getInstance()?.setAllowTracking(allowTracking)
        }

        splashScreenTask()
    }

    /**
     * Registers device details and push tokens, stores any launch deep link, then starts the DMS
     * request that drives the rest.
     */
    private fun splashScreenTask() {
        val serial: String? = getSerial(contentResolver)
        val deviceCategory: String = isTablet(this)

        // Type and code are both fixed to "android"; category comes from isTablet.
        AppController.getInstance()?.setDeviceType("android")
        AppController.getInstance()?.setDeviceCode("android")
        serial?.let { AppController.getInstance()?.setDeviceNumber(it) }
        AppController.getInstance()?.setDeviceCategory(deviceCategory)

        // Both token requests are asynchronous; a thrown exception is only printed, so the DMS
        // call below still runs.
        try {
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener(this::onDeviceTokenComplete)
            FirebaseInstallations.getInstance().id
                .addOnCompleteListener(this::onInstallationIdComplete)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //Check for deep linking Process
        val appLinkIntent: Intent = intent
        val apLinkData: Uri? = appLinkIntent.data
        // Runs before makeDmsCall so a token from the link is already in preferences when
        // handleDmsResponse checks for it.
        if (apLinkData != null) {
            initDeepLinking(appLinkIntent)
        }

        /**
         * Make Dms Call
         * it will handle all the operations
         */
        makeDmsCall()
    }

    /**
     * Failure leaves the stored device token unchanged.
     */
    private fun onDeviceTokenComplete(task: Task<String>) {
        if (!task.isSuccessful) return
        val newToken = task.result
        AppController.getInstance()?.setDeviceToken(newToken!!)
    }

    /**
     * The parser reports back through SplashCallback code 0.
     */
    private fun makeDmsCall() {
        val configParser = DmsConfigParser()
        configParser.configParse(SplashCallback(this, 0))
    }

    /**
     * A null response does nothing, so the splash stays up with no navigation.
     */
    private fun handleDmsResponse(response: JSONObject?) {
        if (response != null) {
            val dmsResponse =
                convertJSONObjectToModel(response, DmsResponseModel::class.java)

            // Each name/value pair goes into one map; a repeated name keeps its last value. Every
            // pass pushes the map built so far, so the last push holds all entries.
            if (dmsResponse.result.isNotEmpty()) {
                val map = HashMap<String, String>()
                for (i in dmsResponse.result.indices) {
                    map[dmsResponse.result[i].name.toString()] =
                        dmsResponse.result[i].value.toString()
                    AppController.getInstance()?.pushDmsConfigData(map)
                }
            }

            //Registration Log Report URL
            val regReportUrl: String

            // A missing key gives the text "null" after toString(), and that text is what goes
            // into regData.
            val ans1: String? =
                AppController.getInstance()?.getDmsConfigData("regReportURL")
            regReportUrl = ans1.toString()
            regData.put("sessionId", getSessionId(this))
            regData.put("regReportURL", regReportUrl)
            regData.put("secondaryRegReportUrl", "")
            AppController.getInstance()!!.setRegData(regData)

            // User data is taken only when AppController has it and a non-empty user is saved;
            // otherwise userData stays empty.
            if (AppController.getInstance()!!.getUserData() != null) {
                if (SharedPreferencesUtil().getUser(this)!!.isNotEmpty()) {
                    userData = AppController.getInstance()!!.getUserData()!!
                }
            }

            //Log Host URL V2 Initialization
            val logURLV2: String? = AppController.getInstance()?.getDmsConfigData("logURLV2")
            // Checks null, the text "null" and empty, since any of these can come back for a
            // missing key.
            if (logURLV2 != null && logURLV2 != "null" && logURLV2 != "") {
                AnalyticsHelper.config(logURLV2)
            }

            //Initialize the Analytics Config
            JTVAnalytics.configureJTVAnalytics()

            //Install event: After Install
            //Call only once after installation
            if (!SharedPreferencesUtil().getAppInstallationStatus(this)) {
                // Install events fire once; setAppInstall below marks them done and also stops
                // later referrer reads in onCreate.
                JTVAnalytics.sendInstallEvent()
                jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInstall)

                SharedPreferencesUtil().setAppInstall(this)
            }

            //JTVRegistration: Configure the registration events
            jtvRegistrationAnalytics.configJTVRegistrationAnalytics(regData, userData)

            //Init & Launch Events will not be called everytime
            //Only called in First time
            if (AppController.getInstance()?.initLaunchEvent != true) {
                /**Init Events*/
                JTVAnalytics.sendInitEvent()
                jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInit)

                /**Launch Events*/
                JTVAnalytics.sendLaunchEvent()
                jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLaunch)

                // Marks init and launch as sent on the shared AppController, so later splash runs
                // do not resend them while that flag stays true.
                AppController.getInstance()?.setInitLunch(true)
            }


            //Check the force update
            if (dmsResponse.appVersionUpdate?.forceUpdate != null && dmsResponse.appVersionUpdate?.forceUpdate == true) {
                // Forced update shows one button, is not cancelled by an outside tap, and returns,
                // so no authentication or navigation follows here.
                AlertDialogUtils.Builder(this)
                    .setTitle("Update Available")
                    .setMessage("Please update your app to the latest version to take advantage of the latest bug fixes and new features!!!")
                    .setCustomButtonText("Ok")
                    .setSingleBtnShow(true)
                    .setCancelableOnTouchOutside(false)
                    .OnPositiveClicked {
                        // This version can no longer be used: Ok opens the app's store page instead
                        // of the app.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(Constants.STORE_URL)))
                        // Finishing after opening the store page keeps the user out of the app.
                        finish()
                    }
                    .OnNegativeClicked {
                        // Only the negative handler continues into the app.
                        navigateToHome()
                    }
                    .build()
                return
            } else {

                // Optional update: both buttons continue to the home screen, and this branch also
                // skips authentication.
                if (dmsResponse.appVersionUpdate?.update != null && dmsResponse.appVersionUpdate?.update == true) {
                    AlertDialogUtils.Builder(this)
                        .setTitle("Update Available")
                        .setMessage("Please update your app to the latest version to take advantage of the latest bug fixes and new features.")
                        .setPositiveBtnText("Ok")
                        .setNegativeBtnText("Cancel")
                        .setSingleBtnShow(false)
                        .setCancelableOnTouchOutside(false)
                        .OnPositiveClicked {
                            navigateToHome()
                        }
                        .OnNegativeClicked {
                            navigateToHome()
                        }
                        .build()
                    return
                }
            }


            //External User
            if (SharedPreferencesUtil().getExternalUserToken(this)?.isNotEmpty() == true) {
                // A saved external token takes priority over normal login; it is copied into
                // AppController first and the method returns after starting external sign-in.
                AppController.getInstance()!!
                    .setExternalUserToken(SharedPreferencesUtil().getExternalUserToken(this)!!)
                // The saved external status picks between re-checking the token and logging in, as
                // traced in authenticateExternalUser.
                authenticateExternalUser(SharedPreferencesUtil().getExternalUserStatus(this))
                return
            }

            val responseCode = dmsResponse.code
            // Code 1400 with status "error" (any case) shows the server message; both handlers are
            // empty, so the user stays on the splash screen.
            if (responseCode == 1400 && dmsResponse.status.equals("error", true)) {
                AlertDialogUtils.Builder(this)
                    .setTitle("Error")
                    .setMessage(dmsResponse.message)
                    .setCustomButtonText("Ok")
                    .setSingleBtnShow(true)
                    .setCancelableOnTouchOutside(true)
                    .OnPositiveClicked {

                    }
                    .OnNegativeClicked {

                    }
                    .build()
            } else {
                // Any other code continues to login and profile checks.
                configSuccess()
            }
        }
    }

    /**
     * The callback gets true only if the saved profile id is in the account's profile list, as
     * onCallbackJsonReceived decides.
     */
    private fun getExistingProfileStatus(callback: (Boolean) -> Unit) {
        ProfileDetailsParser().getMultipleProfiles(SplashJsonBooleanCallback(this, callback, 0))
    }


    /**
     * Each static method takes the activity and works through with(activity), so it can use its
     * private state, such as the registration analytics instance and the navigation helpers.
     */
    companion object {
        /**
         * Builds the user record from the auth data, skipping empty strings and id 0, then chooses
         * between the profile picker and the home screen. A failed auth goes home without storing
         * anything.
         */
        @JvmStatic
        fun onAuthResult(activity: SplashActivity, isSuccess: Boolean?, data: UserAuthenticationModel?) {
            with(activity) {
                if (isSuccess == true) {
                    val mainTable = HashMap<String, String>()
                    data?.apply {
                        // A null field also passes this != "" test and is stored as the text
                        // "null", since toString() on a null value gives "null".
                        if (data.uId != "") {
                            mainTable["UId"] = data.uId.toString()
                        }
                        if (data.id != 0) {
                            mainTable["id"] = data.id.toString()
                        }
                        if (data.username != "") {
                            mainTable["username"] = data.username.toString()
                        }
                        if (data.uname != "") {
                            mainTable["uname"] = data.uname.toString()
                        }
                        if (data.email != "") {
                            mainTable["email"] = data.email.toString()
                        }
                        if (data.status != "") {
                            mainTable["status"] = data.status.toString()
                        }
                        if (data.reg_time != "") {
                            mainTable["reg_time"] = data.reg_time.toString()
                        }
                        if (data.fname != "") {
                            mainTable["fname"] = data.fname.toString()
                        }
                        if (data.lname != "") {
                            mainTable["lname"] = data.lname.toString()
                        }
                        if (data.reg_device != "") {
                            mainTable["reg_device"] = data.reg_device.toString()
                        }
                        // is_blocked is written on every call, with no empty check.
                        mainTable["is_blocked"] = data.is_blocked.toString()
                        if (data.sub_device != "") {
                            mainTable["sub_device"] = data.sub_device.toString()
                        }
                        if (data.profiles != null) {
                            mainTable["profile"] = data.profiles.toString()
                        }
                        if (data.wallet_info != null) {
                            mainTable["wallet_info"] = data.wallet_info.toString()
                        }

                        // Saved both in memory and in preferences, so the next launch's
                        // onCreateInitMethod can restore it.
                        AppController.getInstance()?.pushUserData(mainTable)
                        SharedPreferencesUtil().setUser(mainTable, activity)

                        JTVAnalytics.sendLoginEvent()
                        jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLogin)

                    }

                    // An empty id with rating 0 matches the reset done in onFlagChanged, so a
                    // vanished profile sends the user to ChooseProfileActivity when profiles are
                    // on.
                    if (SharedPreferencesUtil().getSelectedProfileID(this)!!.isEmpty() &&
                        SharedPreferencesUtil().getSelectedProfileAgeRating(this) == 0 && AppController.getInstance()!!.multiProfileFeature
                    ) {
                        AppController.getInstance()!!.setNavigationThroughApp(true)
                        val intent = Intent(this, ChooseProfileActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent)
                        finish()
                    } else {
                        navigateToHome()
                    }
                } else {
                    navigateToHome()
                }
            }
        }

        /**
         * External-token check result: with data, success sets the external status true and
         * failure sets it false; without data, the status is left alone. Every case ends on the
         * home screen.
         */
        @JvmStatic
        fun onAuthChecked(activity: SplashActivity, isSuccess: Boolean?, data: UserAuthenticationModel?) {
            with(activity) {
                // The Firebase login event is logged whenever data arrives, even when isSuccess is
                // not true.
                if (data != null) {
                    AnalyticsFirebase.logLoginEvent()
                    if (isSuccess == true) {
                        JTVAnalytics.sendLoginEvent()
                        jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLogin)
                        SharedPreferencesUtil().setExternalUserStatus(this, true)
                        AppController.getInstance()!!.setExternalUserStatus(true)
                        navigateToHome()
                    } else {
                        SharedPreferencesUtil().setExternalUserStatus(this, false)
                        AppController.getInstance()!!.setExternalUserStatus(false)
                        navigateToHome()
                    }
                } else {
                    navigateToHome()
                }
            }
        }

        /**
         * External login result: with data, stores the user record plus partner and plan, sets the
         * external status and clears the stored link. Without data, it clears all external-user
         * data. Each case navigates home exactly once.
         */
        @JvmStatic
        fun onAuthUpdated(activity: SplashActivity, isSuccess: Boolean?, data: UserAuthenticationModel?) {
            with(activity) {
                //Save data
                val map = HashMap<String, String>()
                data?.apply {
                    if (data.uId != "") {
                        map["UId"] = data.uId.toString()
                    }
                    if (data.id != 0) {
                        map["id"] = data.id.toString()
                    }
                    if (data.username != "") {
                        map["username"] = data.username.toString()
                    }
                    if (data.uname != "") {
                        map["uname"] = data.uname.toString()
                    }
                    if (data.email != "") {
                        map["email"] = data.email.toString()
                    }
                    if (data.status != "") {
                        map["status"] = data.status.toString()
                    }
                    if (data.reg_time != "") {
                        map["reg_time"] = data.reg_time.toString()
                    }
                    if (data.fname != "") {
                        map["fname"] = data.fname.toString()
                    }
                    if (data.lname != "") {
                        map["lname"] = data.lname.toString()
                    }
                    if (data.reg_device != "") {
                        map["reg_device"] = data.reg_device.toString()
                    }
                    map["is_blocked"] = data.is_blocked.toString()
                    if (data.sub_device != "") {
                        map["sub_device"] = data.sub_device.toString()
                    }
                    if (data.profiles != null) {
                        map["profile"] = data.profiles.toString()
                    }
                    if (data.wallet_info != null) {
                        map["wallet_info"] = data.wallet_info.toString()
                    }
                    // partner and plan are stored only here, not in onAuthResult.
                    if (data.partner != "") {
                        map["partner"] = data.partner.toString()
                    }
                    if (data.plan != "") {
                        map["plan"] = data.plan.toString()
                    }

                    AppController.getInstance()?.pushUserData(map)
                    SharedPreferencesUtil().setUser(map, activity)

                    AnalyticsFirebase.logLoginEvent()

                    if (isSuccess == true) {
                        JTVAnalytics.sendLoginEvent()
                        jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLogin)
                        SharedPreferencesUtil().setExternalUserStatus(activity, true)
                        AppController.getInstance()!!.setExternalUserStatus(true)
                        //delete the url
                        LinkingConfigUtils.clearAllData()
                        navigateToHome()
                    } else {
                        SharedPreferencesUtil().setExternalUserStatus(activity, false)
                        AppController.getInstance()!!.setExternalUserStatus(false)
                        //delete the url
                        LinkingConfigUtils.clearAllData()
                        navigateToHome()
                    }
                }

                // Separate from the data?.apply block above, so exactly one of the two navigates.
                if (data == null) {
                    //clear all data
                    clearAllExternalUserData(activity)
                    //delete the url
                    LinkingConfigUtils.clearAllData()
                    navigateToHome()
                }
            }
        }

        /**
         * Turns the logout result into the tri-state callback; only true clears local user data
         * and sends logout events.
         */
        @JvmStatic
        fun onCallbackFlagChanged(activity: SplashActivity, callback: (Boolean?) -> Unit, isSuccess: Boolean?) {
            with(activity) {
                // Clears the LiveLike id along with the rest of the user data.
                if (isSuccess == true) {
                    clearAllUserData(activity)
                    SharedPreferencesUtil().setLiveLikeId(activity, "")

                    JTVAnalytics.sendLogoutEvent()
                    AnalyticsFirebase.logLogoutEvent()

                    callback(true)
                } else if (isSuccess == false) {
                    callback(false)
                } else {
                    callback(null)
                }
            }
        }

        /**
         * Parses the account details and reports whether the selected profile still exists; a null
         * object or null profile list reports false.
         */
        @JvmStatic
        fun onCallbackJsonReceived(activity: SplashActivity, callback: (Boolean) -> Unit, obj: JSONObject?) {
            with(activity) {
                if (obj != null) {
                    userAccountDetailsModel =
                        Gson().fromJson(obj.toString(), UserAccountDetailsModel::class.java)

                    AppController.getInstance()?.setMaxKidAge(userAccountDetailsModel.maxKidAge)
                    if (userAccountDetailsModel.profiles != null) {
                        // Compares each profile id with the saved selection; an empty saved id
                        // matches only a profile whose id is empty.
                        val selectedProfileStatus = userAccountDetailsModel.profiles!!
                            .filter { it.id == SharedPreferencesUtil().getSelectedProfileID(activity) }

                        // Any match counts, so a duplicate id still gives true.
                        if (selectedProfileStatus.isNotEmpty()) {
                            callback(true)
                        } else {
                            callback(false)
                        }
                    } else {
                        callback(false)
                    }
                } else {
                    callback(false)
                }
            }
        }

        /**
         * Continues external login only after a true logout result; false or null stops the
         * sequence, with no navigation.
         */
        @JvmStatic
        fun onFlagResult(activity: SplashActivity, status: Boolean, isSuccess: Boolean?) {
            with(activity) {
                if (isSuccess == true) {
                    externalUserLogin(status)
                }
            }
        }

        /**
         * Reached after the profile check; on false it resets the selection before authenticating,
         * so onAuthResult can route to the profile picker.
         */
        @JvmStatic
        fun onFlagChanged(activity: SplashActivity, success: Boolean) {
            with(activity) {
                // Rating 0 and an empty id are the exact values onAuthResult tests for.
                if (!success) {
                    SharedPreferencesUtil().setSelectedProfileAgeRating(this, 0)
                    SharedPreferencesUtil().setSelectedProfileID(this, "")
                }
                // Authentication runs whatever the profile result was.
                authenticateUser()

            }
        }

        /**
         * Hands the DMS config response to the main start-up handler.
         */
        @JvmStatic
        fun onJsonReceived(activity: SplashActivity, response: JSONObject?) {
            with(activity) {
                handleDmsResponse(response)
            }
        }

        /**
         * Handles the offline alert's answer: only "positive" acts, opening wireless settings; any
         * other value does nothing.
         */
        @JvmStatic
        fun onTextReceived(activity: SplashActivity, value: String) {
            with(activity) {
                // The navigation flag is cleared before leaving; onResume sets it back through
                // onCreateInitMethod once a connection is found.
                when (value) {
                    "positive" -> {
                        AppController.getInstance()!!.setNavigationThroughApp(false)
                        startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                    }
                }
            }
        }
    }
}
