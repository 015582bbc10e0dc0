/*
 * Screen that shows a header and a shelf of profile images, then returns the chosen image URL to
 * whoever started it. onCreate builds the view tree and starts a ProfileImageParser request with a
 * ChooseProfileImageCallback. The static onJsonReceived fills profileImageList from the response
 * and hands it to the shelf. onTextReceived reacts to the answer from the offline alert. Lifecycle
 * hooks send analytics events, and AppController's navigationThroughApp flag decides whether a
 * restart counts as a new launch.
 */
package com.valbeto.screambox.view.activity

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.valbeto.screambox.Analytics.CineAnalytics.AnalyticsConfig
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.Analytics.CineAnalytics.UserBehaviour
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegEvent
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.ProfileImageAdapter
import com.valbeto.screambox.model.ImageModel
import com.valbeto.screambox.model.ProfileImageModel
import com.valbeto.screambox.parser.ProfileImageParser
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.customAlertCallingWithCallback
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.haveNetworkConnection
import com.valbeto.screambox.utils.isAppInBackground
import com.valbeto.screambox.view.LayoutClasses.HeaderLayout
import com.valbeto.screambox.view.LayoutClasses.ProfileImageShelfListLayout
import com.google.gson.GsonBuilder

import java.util.ArrayList

import org.json.JSONObject

class ChooseProfileImageActivity : AppCompatActivity(), ProfileImageAdapter.OnProfileImageClick {
    private lateinit var mainLayout: RelativeLayout
    private lateinit var middleLayout: RelativeLayout
    private lateinit var headerLayout: HeaderLayout
    private lateinit var profileImageShelfListLayout: ProfileImageShelfListLayout
    private lateinit var profileImageList: ArrayList<ProfileImageModel>
    private lateinit var profileImageModel: ProfileImageModel
    private lateinit var layoutParams: RelativeLayout.LayoutParams
    private lateinit var jtvRegistrationAnalytics: JTVRegistrationAnalytics

    /**
     * Set at construction, so the list, model and analytics object exist before onCreate or any
     * callback touches them.
     */
    init {
        profileImageList = ArrayList()
        profileImageModel = ProfileImageModel()
        jtvRegistrationAnalytics = JTVRegistrationAnalytics()
    }

    /**
     * onCreate method
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration analytics is configured only when user data exists; otherwise later events
        // go through an unconfigured object.
        if (AppController.instance?.userData != null) {
            jtvRegistrationAnalytics.configJTVRegistrationAnalytics(
                AppController.instance!!.regData,
                AppController.instance!!.userData!!
            )
        }
        // The order matters. initLayout creates the views the next steps use, and the header needs
        // its id before createMiddleLayout adds a BELOW rule on it. setContentView comes last,
        // once the tree is complete.
        initLayout()
        createMainLayout()
        createHeaderLayout()
        createMiddleLayout()
        getProfileImages()
        setContentView(mainLayout)
    }

    private fun initLayout() {
        mainLayout = RelativeLayout(this)
        // Each time insets arrive, mainLayout is re-padded so its content starts under the status
        // bar.
        ViewCompat.setOnApplyWindowInsetsListener(
            mainLayout
        ) { view: View, insets: WindowInsetsCompat ->
            applyTopInsetPadding(
                view,
                insets
            )
        }
        middleLayout = RelativeLayout(this)
        headerLayout = HeaderLayout(this)
        profileImageShelfListLayout = ProfileImageShelfListLayout(
            this,
            this
        )
    }

    // Keeps the content below the system bars
    private fun applyTopInsetPadding(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Left, right and bottom padding are forced to 0, and only the top follows the system bar
        // inset. Returning the insets unconsumed lets child views still receive them.
        v.setPadding(0, systemBars.top, 0, 0)
        return insets
    }

    private fun createMainLayout() {
        layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        mainLayout.layoutParams = layoutParams
        mainLayout.setBackgroundResource(R.drawable.mobile_background_gradient)
    }

    private fun createHeaderLayout() {
        headerLayout.id = View.generateViewId()
        headerLayout.setResource("Profile Image", "", "", true)
        headerLayout.id = View.generateViewId()
        mainLayout.addView(headerLayout)
        // Back finishes without setResult, so the caller gets the default canceled result and no
        // image URL.
        headerLayout.backBtnClick {
            finishFromHeader()
        }
    }

    private fun finishFromHeader() {
        finish()
    }
    private fun createMiddleLayout() {
        // The shared layoutParams field is reused. middleLayout keeps this instance, so
        // reassigning the field below does not change it.
        layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        // Depends on headerLayout.id having been generated in createHeaderLayout.
        layoutParams.addRule(RelativeLayout.BELOW, headerLayout.id)
        middleLayout.layoutParams = layoutParams
        layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(0, dpToPx(this, 20), 0, 0)
        profileImageShelfListLayout.layoutParams = layoutParams
        profileImageShelfListLayout.id = View.generateViewId()
        middleLayout.addView(profileImageShelfListLayout)
        mainLayout.addView(middleLayout)
    }

    private fun getProfileImages() {
        val profileImageParser = ProfileImageParser()
        // The image list is not returned here and arrives through the callback. Code 1 tells it
        // apart from the code 0 callback used by the offline alert.
        profileImageParser.getProfileImageList(ChooseProfileImageCallback(this, 1))
    }

    override fun onClickImage(imageData: ImageModel) {
        val returnIntent = Intent()
        returnIntent.putExtra(
            "profileImageUrl",
            imageData.imgUrl.toString()
        )
        // The caller must check for result code 100, not RESULT_OK, and read the "profileImageUrl"
        // extra.
        setResult(100, returnIntent)
        finish()
    }

    /**
     * onResume method
     */
    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returning from wireless settings, so one stay can log
        // several page visits.
        sendPageVisitEvent()
        // The offline check repeats on every resume, showing a single "Ok" button with an empty
        // second label.
        if (!haveNetworkConnection(this)) {
            val title = resources.getString(R.string.offline_status_title)
            val message = resources.getString(R.string.offline_status_message)
            customAlertCallingWithCallback(
                this, title, message, "Ok", "", ChooseProfileImageCallback(this, 0)
            )
        }
    }

    /**
     * onRestart method
     */
    override fun onRestart() {
        super.onRestart()
        // The flag is false after onStop saw the app go to background, or after onTextReceived
        // opened settings. Either way, coming back is reported as a fresh init and launch.
        if (!AppController.instance!!.navigationThroughApp) {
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
     * onStop method
     */
    override fun onStop() {
        super.onStop()
        // Only leaving the app fires exit events; moving to another screen of the app does not.
        if (isAppInBackground(this)) {
            JTVAnalytics.sendExitEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(
                JTVRegEvent.JTVExit
            )
            AppController.instance!!.navigationThroughApp = false
        }
    }

    /**
     * Call PageVisit Event
     */
    private fun sendPageVisitEvent() {
        // The page has to be configured first because sendPageVisitEvent takes no page argument.
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.SUB_PROFILE_IMAGE_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    companion object {
        @JvmStatic
        fun onJsonReceived(activity: ChooseProfileImageActivity, profileImgList: JSONObject?) {
            // with(activity) gives this static function access to the activity's private fields.
            with(activity) {
                if (profileImgList != null) {
                    val gson = GsonBuilder().create()
                    // Only values that are JSON objects become models; others are skipped. For
                    // example, {"a":{...},"b":"x"} adds one entry. Order follows JSONObject key
                    // iteration.
                    for (key in profileImgList.keys()) {
                        if (profileImgList[key] is JSONObject) {
                            // The shared profileImageModel field is overwritten on each pass,
                            // while the list keeps each parsed instance.
                            profileImageModel = gson.fromJson(
                                JSONObject(
                                    profileImgList[key].toString()
                                ).toString(), ProfileImageModel::class.java
                            )
                            // The list is never cleared, so a second response appends to the
                            // earlier entries.
                            profileImageList.add(profileImageModel)
                        }
                    }
                    // A null response leaves the shelf untouched, while an object with no nested
                    // objects passes it an empty list.
                    profileImageShelfListLayout.setData(profileImageList)
                }
            }
        }

        @JvmStatic
        fun onTextReceived(activity: ChooseProfileImageActivity, chk: String) {
            with(activity) {
                // Only "positive" acts; any other answer just dismisses. The flag is cleared
                // before leaving, so returning from settings goes through the launch path in
                // onRestart.
                if (chk == "positive") {
                    AppController.instance!!.navigationThroughApp = false
                    val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                    startActivity(intent)
                }
            }
        }
    }
}
