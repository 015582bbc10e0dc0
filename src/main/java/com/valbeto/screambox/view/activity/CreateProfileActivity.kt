/*
 * Builds an add-profile form in code and sends a new sub-profile for the stored user. onCreate
 * stacks the views in one RelativeLayout, each placed below the previous view's generated id. The
 * header actions, the kids toggle and the network answer are handed to the companion's static
 * handlers, which receive the activity itself. A save checks the trimmed name, then
 * AddSubProfileParser posts it with the current isChildProfile value. The answer comes back
 * through onJsonReceived, whose alert finishes the screen only on success, and every resume
 * re-checks the network and offers the wireless settings when offline.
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
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomAlertDialog
import com.valbeto.screambox.component.CustomEditTextComponent.CustomEditTextWithBG
import com.valbeto.screambox.component.CustomTextViewComponent.CustomErrorTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.component.CustomToggleSwitch
import com.valbeto.screambox.parser.AddSubProfileParser
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.customAlertCallingWithCallback
import com.valbeto.screambox.utils.haveNetworkConnection
import com.valbeto.screambox.utils.relativeLayoutBelowHorizontalCenterAlign
import com.valbeto.screambox.view.LayoutClasses.HeaderLayout
import org.json.JSONObject

/**
 * Adds a sub-profile to the signed-in account: a name and, where the account may add kids
 * profiles, a kids toggle. ManageProfileActivity opens it and reloads its list on return.
 */
class CreateProfileActivity : AppCompatActivity() {

    /**
     * Sent as the kids flag on save. Only a toggle click changes it, so it stays false when the
     * toggle is hidden.
     */
    private var isChildProfile = false

    private lateinit var mainLayout: RelativeLayout
    private lateinit var headerLayout: HeaderLayout
    private lateinit var profileNameText: CustomSmallTextView
    private lateinit var profileNameEditText: CustomEditTextWithBG
    private lateinit var nameErrorText: CustomErrorTextView
    private lateinit var kidsText: CustomSmallTextView
    private lateinit var kidsToggle: CustomToggleSwitch

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainLayout = RelativeLayout(this)
        // Pads only the top, by the system bar height, so the header sits below the status bar.
        // The insets are returned as received, so child views still get them.
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(0, systemBars.top, 0, 0)
            insets
        }
        mainLayout.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mainLayout.id = View.generateViewId()
        mainLayout.setBackgroundResource(R.drawable.mobile_background_gradient)

        headerLayout = HeaderLayout(this)
        headerLayout.setResource("Add Profile", "Save", "", true)
        headerLayout.backBtnClick(CreateProfileSupplier(this, 0))
        headerLayout.rightTextClick(CreateProfileSupplier(this, 1))
        headerLayout.id = View.generateViewId()
        mainLayout.addView(headerLayout)

        profileNameText = CustomSmallTextView(this)
        // Each view gets a generated id before the next view is laid out below it, since the
        // placement helper anchors on that id.
        profileNameText.id = View.generateViewId()
        profileNameText.setResource(resources.getString(R.string.profile_name_text), R.color.light_gray)
        mainLayout.addView(
            relativeLayoutBelowHorizontalCenterAlign(
                this, headerLayout.id, profileNameText,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, 15, 0, 60, 10
            )
        )

        profileNameEditText = CustomEditTextWithBG(this)
        profileNameEditText.setResource("textPersonName", "", AppStyle.openSansMedium)
        mainLayout.addView(
            relativeLayoutBelowHorizontalCenterAlign(
                this, profileNameText.id, profileNameEditText,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                15, 15, 12, 12, 15, 15, 0, 0
            )
        )

        nameErrorText = CustomErrorTextView(this)
        nameErrorText.id = View.generateViewId()
        nameErrorText.visibility = View.GONE
        mainLayout.addView(
            relativeLayoutBelowHorizontalCenterAlign(
                this, profileNameEditText.id, nameErrorText,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, 15, 15, 5, 0
            )
        )

        kidsText = CustomSmallTextView(this)
        kidsText.id = View.generateViewId()
        kidsText.setResource("Kids Profile", R.color.light_gray)
        kidsToggle = CustomToggleSwitch(this)
        kidsToggle.id = View.generateViewId()
        // Reads the switch after each click, so isChildProfile matches what is shown at the moment
        // Save is pressed.
        kidsToggle.setOnClickListener { CreateProfileActivity.onKidsToggleClicked(this, it) }
        // Only accounts allowed to add kids profiles see the toggle.
        if (!AppController.instance!!.canAddKidsProfile()) {
            kidsText.visibility = View.GONE
            kidsToggle.visibility = View.GONE
        }
        mainLayout.addView(
            relativeLayoutBelowHorizontalCenterAlign(
                this, nameErrorText.id, kidsText,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, 15, 15, 20, 0
            )
        )
        mainLayout.addView(
            relativeLayoutBelowHorizontalCenterAlign(
                this, kidsText.id, kidsToggle,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, 15, 15, 10, 0
            )
        )
        setContentView(mainLayout)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from system settings, so the alert shows
        // again while the device stays offline.
        if (!haveNetworkConnection(this)) {
            val titleMsg = resources.getString(R.string.offline_status_title)
            val bodyMsg = resources.getString(R.string.offline_status_message)
            customAlertCallingWithCallback(this, titleMsg, bodyMsg, "Ok", "", CreateProfileCallback(this, 1))
        }
    }

    private fun addProfile() {
        val name = profileNameEditText.text
        // A blank name is not sent; the error shows under the field instead.
        if (name.trim().isEmpty()) {
            nameErrorText.text = resources.getString(R.string.Please_fill_the_Name)
            nameErrorText.visibility = View.VISIBLE
            return
        }
        // Clears an error left from an earlier blank attempt before the request goes out.
        nameErrorText.visibility = View.GONE
        // Sends the trimmed name, so "  Kids 2 " goes out as "Kids 2". When no user data is
        // stored, an empty JSONObject is passed in its place. The result arrives later on another
        // thread, not here.
        AddSubProfileParser().addUserProfile(
            AppController.instance!!.userData ?: JSONObject(),
            name.trim(),
            isChildProfile,
            CreateProfileCallback(this, 0)
        )
    }

    companion object {
        @JvmStatic
        fun onKidsToggleClicked(activity: CreateProfileActivity, view: View) {
            // Copies the toggle's checked state into isChildProfile, which addProfile reads at the
            // next save.
            activity.isChildProfile = activity.kidsToggle.isChecked
        }

        /** Header back: leave without adding. */
        @JvmStatic
        fun onActionInvoked(activity: CreateProfileActivity) {
            // The flag is set true for an exit within the app, and false only in onTextReceived
            // when leaving for system settings.
            AppController.instance!!.navigationThroughApp = true
            activity.finish()
        }

        /** Header "Save": check the name and send it. */
        @JvmStatic
        fun onActionRequested(activity: CreateProfileActivity) {
            activity.addProfile()
        }

        /** "Ok" on the success alert: back to the profile list, which reloads on restart. */
        @JvmStatic
        fun onActionConfirmed(activity: CreateProfileActivity) {
            AppController.instance!!.navigationThroughApp = true
            activity.finish()
        }

        /** AddSubProfileParser's answer, delivered on an IO thread. */
        @JvmStatic
        fun onJsonReceived(activity: CreateProfileActivity, response: JSONObject?) {
            activity.runOnUiThread {
                with(activity) {
                    // Uses the server's "message" text when present and otherwise the stored
                    // failure string, so a null answer or one without a message still gets an
                    // alert.
                    val message = if (response != null && response.has("message"))
                        response.get("message").toString()
                    else resources.getString(R.string.profile_edit_failed)
                    val customAlert = CustomAlertDialog(this, "", message, "", "Ok")
                    // Only a code of 0 counts as success; otherwise the alert just closes.
                    if (response != null && response.opt("code") == 0) {
                        // For example, {"code":0,"message":"Added"} shows "Added", and its Ok runs
                        // the success handler. {"code":2} shows the failure string, and its Ok
                        // only closes the alert, leaving the form for another try.
                        customAlert.positiveClick(CreateProfileSupplier(this, 2))
                    } else {
                        customAlert.positiveClick { customAlert.cancel() }
                    }
                }
            }
        }

        @JvmStatic
        fun onTextReceived(activity: CreateProfileActivity, it: String) {
            if (it == "positive") {
                // Marks leaving for the system settings, the opposite of the true set when this
                // screen finishes inside the app.
                AppController.instance!!.navigationThroughApp = false
                activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
            }
        }
    }
}
