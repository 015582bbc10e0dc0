/*
 * Builds a maturity rating picker entirely in code: a header with a back button, a heading, a list
 * of age ratings, a hint line and a save button. onCreate reads the current rating from the
 * launching intent and marks the matching item in AppController's rating list as selected. It also
 * stores that value in AppController, then builds the views in a fixed order. Rating taps arrive
 * through onClickRating, which updates the shared value and selection flags and hands the list
 * back to the list layout. The companion functions end the screen, either clearing the shared
 * value or returning the chosen rating with result code 102; the lifecycle hooks send analytics
 * events and offer network settings when offline.
 */
package com.valbeto.screambox.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.RelativeLayout
import android.widget.RelativeLayout.LayoutParams
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.valbeto.screambox.Analytics.CineAnalytics.AnalyticsConfig
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.Analytics.CineAnalytics.UserBehaviour
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegEvent
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.MaturityRatingAdapter
import com.valbeto.screambox.component.CustomButtonComponent.CustomButtonWithSolidBG
import com.valbeto.screambox.component.CustomTextViewComponent.CustomExLargeTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.model.ProfileRatingModel
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.customAlertCallingWithCallback
import com.valbeto.screambox.utils.getScreenResolution
import com.valbeto.screambox.utils.haveNetworkConnection
import com.valbeto.screambox.utils.isAppInBackground
import com.valbeto.screambox.utils.relativeLayoutAboveHorizontalCenterAlign
import com.valbeto.screambox.utils.relativeLayoutBelowHorizontalCenterAlign
import com.valbeto.screambox.utils.relativeLayoutCenterHorizontalAlignParentBottom
import com.valbeto.screambox.view.LayoutClasses.HeaderLayout
import com.valbeto.screambox.view.LayoutClasses.MaturityRatingListLayout

class MaturityRatingActivity : AppCompatActivity(), MaturityRatingAdapter.ProfileRatingClick {
    private lateinit var mainLayout:RelativeLayout
    private lateinit var middleLayout:RelativeLayout
    private lateinit var headerLayout:HeaderLayout
    private lateinit var maturityRatingListLayout:MaturityRatingListLayout
    private lateinit var customSmallTextView: CustomSmallTextView
    private lateinit var customExLargeTextView: CustomExLargeTextView
    private lateinit var customButtonWithSolidBG: CustomButtonWithSolidBG
    /**
     * Reassigned in onCreate to AppController's profileRatingList; this empty list is only in
     * place before that.
     */
    private var ratingList =ArrayList<ProfileRatingModel>()
    /**
     * The rating value being chosen: it starts from the intent extra, follows each changed click,
     * and is what onActionRequested returns to the caller.
     */
    private var profileAgeRatingStr = ""
    private var jtvRegistrationAnalytics = JTVRegistrationAnalytics()
    /**
     * Scratch params shared by createMainLayout and createMiddleLayout; each assigns a fresh
     * object before use, so rules added for one layout do not carry over to the other.
     */
    private lateinit var layoutParams:RelativeLayout.LayoutParams
    private fun createHeaderLayout() {
        headerLayout.setResource("Maturity Rating","","",true)
        // The id must exist before createMiddleLayout runs, because middleLayout is placed BELOW
        // it; this is why createHeaderLayout runs first in onCreate.
        headerLayout.id = View.generateViewId()
        mainLayout.addView(headerLayout)

        // The back button gets a supplier built with 0, while the save button gets one built with
        // 1.
        headerLayout.backBtnClick(MaturityRatingSupplier(this, 0))
    }
    private fun createMainLayout() {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT )
        mainLayout.layoutParams = layoutParams
        mainLayout.setBackgroundColor(Color.BLACK)
    }
    private fun createMiddleLayout() {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT )
        layoutParams.addRule(RelativeLayout.BELOW,headerLayout.id)
        middleLayout.layoutParams = layoutParams

        customExLargeTextView.setLayoutDesign(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, 0, 30, 0, 4)
        customExLargeTextView.setResource(R.string.i_am, R.color.appColor)
        customExLargeTextView.id = View.generateViewId()
        middleLayout.addView(customExLargeTextView)

        maturityRatingListLayout.setData(ratingList)
        maturityRatingListLayout.id = View.generateViewId()
        middleLayout.addView(relativeLayoutBelowHorizontalCenterAlign(
            this,
            customExLargeTextView.id,
            maturityRatingListLayout,
            LayoutParams.MATCH_PARENT,
            350,
            0,
            0,
            0,
            0,
            0,
            0,
            20,
            0))

        // The `!!` throws if the map has no "width" entry. For example, a width of 1080 gives a
        // button width of 1080 - 2*40 = 1000.
        val screenWidth = getScreenResolution(this)["width"]!!.toInt()
        val cardMargin = 40
        val cardWidth = screenWidth -(2*cardMargin)

        customButtonWithSolidBG.text = resources.getString(R.string.save_continue)
        customButtonWithSolidBG.id = View.generateViewId()
        middleLayout.addView(
            relativeLayoutCenterHorizontalAlignParentBottom(
                this,
                customButtonWithSolidBG,
                cardWidth,
                56,
                0,
                0,
                0,
                0,
                15,
                15,
                5,
                25))

        customButtonWithSolidBG.onClickListener(MaturityRatingSupplier(this, 1))

        // The hint is positioned above the button by id, so the button's id is generated and the
        // button is added before this point.
        customSmallTextView.id = View.generateViewId()
        customSmallTextView.setResource(resources.getString(R.string.pick_age_range), R.color.appColor)
        middleLayout.addView(relativeLayoutAboveHorizontalCenterAlign(
            this,
            customButtonWithSolidBG.id,
            customSmallTextView,
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            0,
            0,
            0,
            0,
            0,
            0,
            20,
            0))

        mainLayout.addView(middleLayout)
    }
    private fun initLayout() {
        // Every lateinit view is created here, and the create* methods in onCreate depend on that
        // happening first.
        mainLayout = RelativeLayout(this)
        // Keep the content below the system bars
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout
        ) { v, insets ->
            val systemBarsInsets = insets.getInsets(
                WindowInsetsCompat.Type.systemBars()
            )
            // Only the top system bar inset becomes padding. Returning the insets unchanged still
            // passes them on to children.
            v.setPadding(0, systemBarsInsets.top, 0, 0)
            insets
        }
        middleLayout = RelativeLayout(this)
        headerLayout = HeaderLayout(this)
        customSmallTextView = CustomSmallTextView(this)
        customExLargeTextView = CustomExLargeTextView(this)
        maturityRatingListLayout = MaturityRatingListLayout(this,this)
        customButtonWithSolidBG = CustomButtonWithSolidBG(this)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent != null) {
            // `extras!!` throws when the intent has no extras. A missing key yields null, which
            // toString turns into the text "null" and which then matches no rating.
            profileAgeRatingStr = intent.extras!!.getString("profileAgeRatingStr").toString()
        }
        ratingList = AppController.getInstance()!!.profileRatingList
        // Exactly the items whose value equals the incoming string are selected. If none match,
        // every item ends up unselected.
        for (item in ratingList) {
            if (profileAgeRatingStr == item.value) {
                item.setSelected()
            } else {
                item.setUnselected()
            }
        }
        // This seeds the shared value that onClickRating compares each tap against.
        AppController.getInstance()!!.profileRatingStringValue = profileAgeRatingStr
        initLayout()
        createMainLayout()
        createHeaderLayout()
        createMiddleLayout()
        setContentView(mainLayout)
    }

    private fun sendPageVisitEvent(){
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.SUB_PROFILE_AGE_RATING_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    override fun onRestart() {
        super.onRestart()
        // A false flag means the screen is coming back without in-app navigation, such as after
        // the settings screen opened in onResume. In that case init and launch events are sent
        // again.
        if (!AppController.getInstance()!!.navigationThroughApp) {
            JTVAnalytics.sendInitEvent()
            JTVAnalytics.sendLaunchEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInit)
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLaunch)
        }
    }
    override fun onResume() {
        super.onResume()
        sendPageVisitEvent()
        // Connectivity is checked on every resume, so the offline alert can appear again each time
        // the screen returns.
        if (!haveNetworkConnection(this@MaturityRatingActivity)) {
            val negativeTitle = resources.getString(R.string.offline_status_title)
            val positiveTitle = resources.getString(R.string.offline_status_message)
            customAlertCallingWithCallback(
                this@MaturityRatingActivity, negativeTitle,
                positiveTitle, "Ok", ""
            ) { status ->
                when (status) {
                    "positive" -> {
                        // Clearing the flag before opening settings makes the later onRestart
                        // treat the return as a relaunch.
                        AppController.getInstance()!!.navigationThroughApp = false
                        startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                    }
                }
            }
        }
    }
    override fun onStop() {
        super.onStop()
        // Exit events are sent only when the whole app goes to the background, not when another
        // activity of the app covers this one.
        if (isAppInBackground(this)) {
            JTVAnalytics.sendExitEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVExit)
            AppController.getInstance()!!.isDeepLinkCalled = false
        }
    }
    override fun onClickRating(rating: ProfileRatingModel) {
        // Tapping the rating that is already chosen skips the update, but the list is still re-fed
        // below. A rating with a null value leaves the shared value unchanged, and
        // profileAgeRatingStr simply copies it.
        if (AppController.getInstance()!!.profileRatingStringValue != rating.value) {
            rating.value?.let { AppController.getInstance()!!.profileRatingStringValue = it }
            profileAgeRatingStr = AppController.getInstance()!!.profileRatingStringValue
            for (item in ratingList) {
                if (profileAgeRatingStr == item.value) {
                    item.setSelected()
                } else {
                    item.setUnselected()
                }
            }
        }
        maturityRatingListLayout.setData(ratingList)
    }

    companion object {
        @JvmStatic
        fun onActionInvoked(activity: MaturityRatingActivity) {
            with(activity) {
                // Marks the exit as in-app navigation and resets the shared rating to empty, then
                // finishes without setting a result.
                AppController.getInstance()!!.navigationThroughApp = true
                AppController.getInstance()!!.profileRatingStringValue = ""
                finish()
            }
        }

        @JvmStatic
        fun onActionRequested(activity: MaturityRatingActivity) {
            with(activity) {
                val intent = Intent()
                // The caller receives the rating under the same key this activity reads in
                // onCreate.
                intent.putExtra("profileAgeRatingStr", profileAgeRatingStr)
                // Result code 102 is what the caller sees, together with the chosen rating string.
                setResult(102, intent)
                finish()
            }
        }
    }
}
