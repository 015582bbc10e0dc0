/*
 * Runs the screen that edits one sub-profile: its name, image, kids toggle, maturity rating, PIN,
 * and deleting either the PIN or the whole profile. The profile arrives in the launching intent
 * and is copied into plain fields that the views and later requests read. Menu taps from
 * EditProfileMenuView come back through menuOnClick and menuOnToggle and either open another
 * activity for a result or open a confirm dialog. Results and server replies come back through the
 * companion's static handlers, which get the activity passed in. Every path that leaves within the
 * app sets AppController.navigationThroughApp, and the lifecycle analytics read that flag.
 */
package com.valbeto.screambox.view.activity

import android.content.Intent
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
import com.valbeto.screambox.Analytics.CineAnalytics.UserBehaviour
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegEvent
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.EditProfileMenuAdapter
import com.valbeto.screambox.component.CustomAlertDialog
import com.valbeto.screambox.component.CustomEditTextComponent.CustomEditTextWithBG
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.component.EditImageComponent
import com.valbeto.screambox.model.ProfileModel
import com.valbeto.screambox.model.ProfilesLanguageModel
import com.valbeto.screambox.model.UpdateSubProfileModel
import com.valbeto.screambox.parser.DeletePinParser
import com.valbeto.screambox.parser.DeleteProfileParser
import com.valbeto.screambox.parser.EditSubProfileParser
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.SharedPreferencesUtil
import com.valbeto.screambox.utils.customAlertCallingWithCallback
import com.valbeto.screambox.utils.haveNetworkConnection
import com.valbeto.screambox.utils.isAppInBackground
import com.valbeto.screambox.utils.relativeLayoutBelowHorizontalCenterAlign
import com.valbeto.screambox.view.LayoutClasses.EditProfileMenuView
import com.valbeto.screambox.view.LayoutClasses.HeaderLayout
import org.json.JSONObject

/**
 * Implements the menu adapter's interface so that EditProfileMenuView, built with this activity as
 * its listener, can report taps and toggles here.
 */
class EditProfileActivity : AppCompatActivity(),
    EditProfileMenuAdapter.EditProfileMenuInterface {

    /**
     * Replaced in initializeData by the intent's profile; it is sent to the pin, delete and update
     * parsers and passed to the menu view.
     */
    private var profile: ProfileModel = ProfileModel()
    /**
     * True only when the intent carries "otherPage" set to true; it decides whether leaving
     * finishes or goes to ManageProfileActivity.
     */
    private var fromOtherPage = false
    private var profilesLanguageModel: ProfilesLanguageModel = ProfilesLanguageModel()
    private var profileName = ""
    private var profileImgUrl = ""
    private var isAutoPlay = false
    private var isChildProfile = false
    private var profileAgeRating = 0
    private var profileAgeRatingStr = ""
    private var profileType = ""
    private var isSecured: Boolean = false
    /**
     * Last menu key tapped; createResponseAlert reads it to tell a profile delete from other
     * replies.
     */
    private var menuOnClick = ""
    /**
     * Id of the profile being edited, compared with AppController.profileId after a delete to see
     * whether the active profile was removed.
     */
    private var deletedProfileId = ""

    private lateinit var editImageComponent: EditImageComponent
    private lateinit var profileNameText: CustomSmallTextView
    private lateinit var customEditTextWithBG: CustomEditTextWithBG
    private lateinit var layoutParams : RelativeLayout.LayoutParams
    private lateinit var mainLayout: RelativeLayout
    private lateinit var middleLayout: RelativeLayout
    private lateinit var headerLayout: HeaderLayout
    private lateinit var editProfileMenuView: EditProfileMenuView
    private lateinit var editSubProfileModel: UpdateSubProfileModel
    /**
     * Only assigned when "delete_pin" or "delete_profile" is tapped, so the companion handlers
     * that cancel it must not run before one of those taps.
     */
    private lateinit var deleteProfileAlert : CustomAlertDialog

    private val jtvRegistrationAnalytics = JTVRegistrationAnalytics()

    /**
     * Order matters: initializeData fills the fields the views read, initLayout creates the views
     * that the create* steps position, and mainLayout holds everything before setContentView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(AppController.instance?.userData!=null)
            jtvRegistrationAnalytics.configJTVRegistrationAnalytics(AppController.instance!!.regData, AppController.instance!!.userData!!)
        initializeData()
        initLayout()
        createMainLayout()
        createHeaderLayout()
        createMiddleLayout()
        setContentView(mainLayout)
    }

    /**
     * A restart without in-app navigation is treated as a fresh app launch, so init and launch
     * events are sent again.
     */
    override fun onRestart() {
        super.onRestart()
        if(!AppController.instance!!.navigationThroughApp) {
            //JTV Analytics
            JTVAnalytics.sendInitEvent()
            JTVAnalytics.sendLaunchEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInit)
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLaunch)
        }
    }

    override fun onResume() {
        super.onResume()
        sendPageVisitEvent()

        // Every resume with no connection shows an offline alert; its positive reply goes to
        // onTextReceived, which opens wireless settings.
        if (!haveNetworkConnection(this)) {
            val titleMsg = resources.getString(R.string.offline_status_title)
            val bodyMsg = resources.getString(R.string.offline_status_message)
            customAlertCallingWithCallback(this, titleMsg, bodyMsg, "Ok", "", EditProfileCallback(this, 2))
        }
    }

    override fun onStop() {
        super.onStop()
        // When the app itself goes to the background, the exit events are sent and the flag is
        // reset, so the next onRestart counts as a launch.
        if (isAppInBackground(this)) {
            JTVAnalytics.sendExitEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVExit)
            AppController.instance!!.navigationThroughApp = false
        }
    }

    /**
     * Every field is read with !!, so the intent must carry a "profile" whose rating, name, image,
     * id, type and secure flag are all non-null, or this throws.
     */
    private fun initializeData() {
        if (intent != null) {
            profile = intent.getParcelableExtra("profile")!!

            if (intent.hasExtra("otherPage"))
                fromOtherPage = intent.getBooleanExtra("otherPage", false)

            if (profile.language != null)
                profilesLanguageModel = profile.language!!

            // A rating equal to AppController.minimumAgeRating still counts as a child profile,
            // because the test is <=.
            isChildProfile = profile.ageRating!! <= AppController.instance!!.minimumAgeRating
            profile.isChildProfile = isChildProfile

            profileName = profile.profileName!!
            profileImgUrl = profile.imgUrl!!
            profileAgeRating = profile.ageRating!!
            profileAgeRatingStr = profile.ageRatingStr!!
            deletedProfileId = profile.id!!

            profileType = profile.type!!
            isSecured = profile.secure!!
        }
    }


    private fun initLayout() {
        mainLayout = RelativeLayout(this)
        // Keep the content below the system bars
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only top padding is applied, so the header sits below the status bar and the bottom
            // is left alone.
            view.setPadding(0, systemBars.top, 0, 0)
            insets
        }
        headerLayout = HeaderLayout(this)
        middleLayout = RelativeLayout(this)
        editImageComponent = EditImageComponent(this)
        profileNameText = CustomSmallTextView(this)
        customEditTextWithBG = CustomEditTextWithBG(this)
    }

    private fun createMainLayout() {
        layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mainLayout.layoutParams = layoutParams
        mainLayout.id = View.generateViewId()
        mainLayout.setBackgroundResource(R.drawable.mobile_background_gradient)
    }

    private fun createHeaderLayout() {
        // Header callbacks are EditProfileSupplier instances tagged 0 for back and 1 for the
        // right-hand "Done" text.
        headerLayout.setResource("Edit Profile", "Done", "", true)
        headerLayout.backBtnClick(EditProfileSupplier(this, 0))
        headerLayout.rightTextClick(EditProfileSupplier(this, 1))
        headerLayout.id = View.generateViewId()
        mainLayout.addView(headerLayout)
    }

    private fun createMiddleLayout() {
        editImageComponent.id = View.generateViewId()
        editImageComponent.setProfileImage(profileImgUrl)
        // Each view is added with the id of the view above it, so the column runs header, image,
        // label, name field, menu; every id must be generated before the next view refers to it.
        mainLayout.addView(
            relativeLayoutBelowHorizontalCenterAlign(
                this,
                headerLayout.id,
                editImageComponent,
                120,
                120,
                0, 0, 0, 0, 0, 0, 60, 0
            )
        )
        editImageComponent.editOnClickListener(EditProfileSupplier(this, 2))

        profileNameText.id = View.generateViewId()
        profileNameText.setResource(
            resources.getString(R.string.profile_name_text),
            R.color.light_gray
        )
        mainLayout.addView(
            relativeLayoutBelowHorizontalCenterAlign(
                this,
                editImageComponent.id,
                profileNameText,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, 15, 0, 15, 10
            )
        )


        customEditTextWithBG.id = View.generateViewId()
        // The field starts with the current name; updateSubProfile later reads its text, so typed
        // edits are what get sent.
        customEditTextWithBG.setResource(
            "textPersonName",
            profileName,
            AppStyle.openSansMedium
        )
        mainLayout.addView(
            relativeLayoutBelowHorizontalCenterAlign(
                this,
                profileNameText.id,
                customEditTextWithBG,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                15, 15, 12, 12, 15, 15, 0, 0
            )
        )

        // The menu view must already be inside middleLayout before middleLayout is added below the
        // name field.
        editProfileMenuDesign()

        mainLayout.addView(
            relativeLayoutBelowHorizontalCenterAlign(
                this,
                customEditTextWithBG.id,
                middleLayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                0, 0, 0, 0, 0, 0, 10, 0
            )
        )

    }

    private fun editProfileMenuDesign() {
        editProfileMenuView = EditProfileMenuView(this, profile, this)
        middleLayout.addView(editProfileMenuView)
    }

    /**
     * Each request code matches a launch in this class: 100 from onActionConfirmed (image picker),
     * 101 from the pin menu items, and 102 from "maturity". Each is acted on only when the result
     * code equals the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 -> {
                if (resultCode == 100) {
                    profileImgUrl = data!!.getStringExtra("profileImageUrl")!!
                    editImageComponent.setProfileImage(profileImgUrl)
                }
            }
            101 -> {
                if (resultCode == 101) {
                    // Only the local profile changes here; the menu is redrawn from it and no
                    // request is sent.
                    profile.secure = data!!.getBooleanExtra("isProfileSecure", false)
                    editProfileMenuView.updateMenuList(profile)
                }
            }
            102 -> {
                if (resultCode == 102) {
                    val profileAgeRatingResult = data!!.getStringExtra("profileAgeRatingStr")
                    if (profileAgeRatingResult != null) {
                        profileAgeRatingStr = profileAgeRatingResult
                        // The returned label is matched against AppController.profileRatingList
                        // values and the first match's actualRating is used, so the label must
                        // match an entry. Unlike the other results, this one saves at once through
                        // updateSubProfile.
                        val ageRatingList =
                            AppController.instance!!.profileRatingList.filter { it.value == profileAgeRatingStr }
                        profileAgeRating = ageRatingList[0].actualRating!!
                        isChildProfile = profileAgeRating <= AppController.instance!!.minimumAgeRating
                        updateSubProfile()
                    }
                }
            }
        }
    }

    /**
     * The key is stored before branching, so a later server reply can be matched to the action
     * that caused it.
     */
    override fun menuOnClick(uname: String) {
        menuOnClick = uname
        when (uname) {
            "change_pin", "set_pin" -> {
                AppController.instance!!.navigationThroughApp = true
                val intent = Intent(this, InputPinActivity::class.java)
                intent.putExtra("header", "Enter your new pin")
                intent.putExtra("profile", profile)
                startActivityForResult(intent, 101)
            }

            "maturity" -> {
                AppController.instance!!.navigationThroughApp = true
                val intent = Intent(this, MaturityRatingActivity::class.java)
                intent.putExtra("header", "Maturity Rating")
                intent.putExtra("profileAgeRatingStr", profileAgeRatingStr)
                startActivityForResult(intent, 102)
            }

            "delete_pin" -> {
                // Both delete items only build the confirm dialog; the request itself is sent from
                // the companion handlers wired to supplier tags 4 and 6.
                val alertDescription = resources.getString(R.string.delete_pin_msg)
                deleteProfileAlert = CustomAlertDialog(this, "", alertDescription, "Cancel", "Ok")
                deleteProfileAlert.negativeClick(EditProfileSupplier(this, 3))
                deleteProfileAlert.positiveClick(EditProfileSupplier(this, 4))
            }

            "delete_profile" -> {
                val alertDescription = resources.getString(R.string.delete_profile_msg)
                deleteProfileAlert = CustomAlertDialog(this, "", alertDescription, "Cancel", "Ok")
                deleteProfileAlert.negativeClick(EditProfileSupplier(this, 5))
                deleteProfileAlert.positiveClick(EditProfileSupplier(this, 6))
            }
        }
    }

    /**
     * Only local state changes; a "kids" toggle sets the rating to 3 when on and 20 when off, and
     * reaches the server at the next updateSubProfile.
     */
    override fun menuOnToggle(uname: String, isEnable: Boolean) {
        if (uname == "kids") {
            isChildProfile = isEnable
            profileAgeRating = if (isEnable) 3 else 20
        }
    }

    /**
     * Takes a snapshot of the current name text, autoplay flag, image URL, kids flag and rating,
     * then sends it through updateUserSubProfile.
     */
    private fun updateSubProfile() {
        val profileName = customEditTextWithBG.text
        val autoPlay = isAutoPlay
        val profileImage = profileImgUrl
        val kidsMode = isChildProfile
        val ageRating = profileAgeRating
        editSubProfileModel =
            UpdateSubProfileModel(profileName, autoPlay, profileImage, kidsMode, ageRating)
        updateUserSubProfile()

    }

    /**
     * The parser gets both the original profile and the new values; its reply comes back through
     * EditProfileCallback tag 3.
     */
    private fun updateUserSubProfile() {
        EditSubProfileParser().updateSubProfileData(
            profile,
            editSubProfileModel,
            EditProfileCallback(this, 3)
        )
    }

    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.SUB_PROFILE_EDIT_SCREEN)
        //JTV Analytics
        JTVAnalytics.sendPageVisitEvent()
    }

    /**
     * The dialog shows the server's "message"; its action only runs when the user taps Ok, and a
     * non-zero "code" just closes the dialog.
     */
    private fun createResponseAlert(response : JSONObject) {
        val customAlert = CustomAlertDialog(this, "", response.get("message").toString(), "", "Ok")
        customAlert.positiveClick {
                if (response.get("code") == 0) {
                    if(menuOnClick.isNotEmpty() && menuOnClick.equals("delete_profile", ignoreCase = true)) {
                        // If the deleted profile is the active one, the stored selection is reset
                        // to an empty id and rating 0, and ChooseProfileActivity starts in a
                        // cleared task; otherwise this screen simply closes.
                        if(AppController.instance!!.profileId == deletedProfileId) {
                            SharedPreferencesUtil().setSelectedProfileID(
                                this,
                                ""
                            )
                            SharedPreferencesUtil().setSelectedProfileAgeRating(
                                this,
                                0
                            )
                            AppController.instance!!.navigationThroughApp = true
                            val intent = Intent(this, ChooseProfileActivity::class.java)
                            intent.addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK or
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                            )
                            startActivity(intent)
                            finish()
                        } else {
                            AppController.instance!!.navigationThroughApp = true
                            finish()
                        }
                    } else {
                        // Any other successful reply clears the secure flag on the local profile
                        // and redraws the menu.
                        this.profile.secure = false
                        editProfileMenuView.updateMenuList(profile)
                    }

                } else
                    customAlert.cancel()
        }
    }

    /**
     * Static handlers that receive the activity explicitly, so they can reach its private fields
     * and methods through with(activity).
     */
    companion object {
        @JvmStatic
        fun onActionStarted(activity: EditProfileActivity) {
            // Cancelling only closes the dialog; it needs a delete dialog to have been created
            // first.
            activity.deleteProfileAlert.cancel()
        }

        @JvmStatic
        fun onActionSelected(activity: EditProfileActivity) {
            activity.deleteProfileAlert.cancel()
        }

        @JvmStatic
        fun onActionFinished(activity: EditProfileActivity) {
            with(activity) {
                // Sends the PIN delete for the current profile; the reply comes back with callback
                // tag 0.
                DeletePinParser().callDeletePin(profile, EditProfileCallback(this, 0))
            }
        }

        @JvmStatic
        fun onActionTriggered(activity: EditProfileActivity) {
            with(activity) {
                // Sends the profile delete; the reply comes back with callback tag 1 and ends in
                // createResponseAlert, where menuOnClick is "delete_profile".
                DeleteProfileParser().callDeleteProfile(profile, EditProfileCallback(this, 1))
            }
        }

        @JvmStatic
        fun onJsonUpdated(activity: EditProfileActivity, response: JSONObject?) {
            with(activity) {
                if (response != null) {
                    val message =
                        if (response.has("message")) response.get("message").toString() else ""

                    CustomAlertDialog(
                        this,
                        "",
                        message,
                        "",
                        "Ok"
                    ).positiveClick(EditProfileSupplier(this, 7))
                }
            }
        }

        @JvmStatic
        fun onTextReceived(activity: EditProfileActivity, it: String) {
            with(activity) {
                if (it == "positive") {
                    AppController.instance!!.navigationThroughApp = false
                    startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                }
            }
        }

        @JvmStatic
        fun onActionInvoked(activity: EditProfileActivity) {
            with(activity) {
                if (!fromOtherPage) {
                    AppController.instance!!.navigationThroughApp = true
                    finish()
                } else {
                    AppController.instance!!.navigationThroughApp = true
                    val intent = Intent(this, ManageProfileActivity::class.java)
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
                    startActivity(intent)
                    finish()
                }
            }
        }

        /**
         * Saves the edited fields through the same update path used after a maturity change.
         */
        @JvmStatic
        fun onActionRequested(activity: EditProfileActivity) {
            with(activity) {
                updateSubProfile()
            }
        }

        /**
         * Opens the image picker; its result returns under request code 100 in onActivityResult.
         */
        @JvmStatic
        fun onActionConfirmed(activity: EditProfileActivity) {
            with(activity) {
                val intent = Intent(this, ChooseProfileImageActivity::class.java)
                AppController.instance!!.navigationThroughApp = true
                startActivityForResult(intent, 100)
            }
        }

        /**
         * Null responses are dropped; any other response goes to createResponseAlert.
         */
        @JvmStatic
        fun onJsonReceived(activity: EditProfileActivity, response: JSONObject?) {
            with(activity) {
                if (response != null)
                    createResponseAlert(response)

            }
        }

        @JvmStatic
        fun onJsonLoaded(activity: EditProfileActivity, response: JSONObject?) {
            with(activity) {
                if (response != null)
                    createResponseAlert(response)

            }
        }

        /**
         * Same branching as onActionInvoked, but in the ManageProfileActivity case this activity
         * is not finished here.
         */
        @JvmStatic
        fun onActionPerformed(activity: EditProfileActivity) {
            with(activity) {
                if (!fromOtherPage) {
                    AppController.instance!!.navigationThroughApp = true
                    finish()
                } else {
                    AppController.instance!!.navigationThroughApp = true
                    val intent = Intent(this, ManageProfileActivity::class.java)
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
                    startActivity(intent)
                }
            }
        }
    }
}
