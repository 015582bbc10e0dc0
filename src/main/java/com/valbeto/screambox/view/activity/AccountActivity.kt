/*
 * Loads the stored user from SharedPreferencesUtil into the forms in onCreate. Clicks go through
 * AccountClickListener, and the submit buttons call static companion handlers that take the
 * activity as their first argument. Validation writes messages into the error TextViews, and their
 * visibility is then read back as the pass or fail signal before AccountUpdateParser is called.
 * Server answers arrive through callbacks and go back to companion handlers, which use
 * runOnUiThread before touching views and report the outcome in a CustomAlertDialog through
 * showMessage. A photo is picked with ACTION_GET_CONTENT, and onActivityResult uploads its bytes
 * as a multipart part.
 */
package com.valbeto.screambox.view.activity

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayout
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomAlertDialog
import com.valbeto.screambox.databinding.ActivityAccountBinding
import com.valbeto.screambox.parser.AccountUpdateParser
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.SharedPreferencesUtil
import com.valbeto.screambox.utils.customAlertCallingWithCallback
import com.valbeto.screambox.utils.haveNetworkConnection
import com.valbeto.screambox.utils.isPasswordValid
import com.valbeto.screambox.utils.isValidEmail
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * The account screen, opened from the profile page: a tab to edit the name and email, a tab to
 * change the password, and the account photo (upload or remove).
 */
class AccountActivity : AppCompatActivity() {

    /**
     * Assigned first in onCreate; every companion handler reads views through it, so none of them
     * may run before onCreate.
     */
    lateinit var binding: ActivityAccountBinding
    /**
     * Kept as separate fields because the eye icons toggle each one and the password submit reads
     * all three.
     */
    lateinit var currentPwdEditText: EditText
    lateinit var newPwdEditText: EditText
    lateinit var confirmPwdEditText: EditText

    /**
     * Set when the camera dialog opens so the remove and upload handlers can cancel it; before
     * that it is null and the ?. calls do nothing.
     */
    private var photoDialog: CustomAlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        currentPwdEditText = binding.currentPwdEditText
        newPwdEditText = binding.newPwdEditText
        confirmPwdEditText = binding.confirmPwdEditText

        // The header text comes from the name extra, or reads Account when the extra is missing.
        binding.name.text = intent.getStringExtra("name") ?: "Account"
        val user = SharedPreferencesUtil().getUser(this)
        // Empty or missing parts are dropped before joining, so first and last give "first last"
        // and an empty last name gives just "first" with no trailing space.
        val fullName = listOf(user["fname"], user["lname"]).filter { !it.isNullOrEmpty() }.joinToString(" ")
        binding.userNameTxt.text = fullName
        binding.nameEditText.setText(fullName)
        // username takes precedence over email; with neither, the field is empty.
        binding.emailEditText.setText(user["username"] ?: user["email"] ?: "")

        binding.nameTv.text = resources.getString(R.string.NAME_TEXT)
        binding.emailTv.text = resources.getString(R.string.EMAIL_TEXT)
        binding.currentPwdTv.text = resources.getString(R.string.CURRENT_PASSWORD)
        binding.newPwdTv.text = resources.getString(R.string.NEW_PASSWORD)
        binding.confirmPwdTv.text = resources.getString(R.string.CONFIRM_PASSWORD)
        binding.editProfileSubmitBtn.text = "Save"
        binding.changePwdSubmitBtn.text = resources.getString(R.string.CHANGE_PASSWORD)
        // All three password fields start masked, and togglePassword flips one at a time.
        listOf(currentPwdEditText, newPwdEditText, confirmPwdEditText).forEach {
            it.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // The errors start hidden and appear only after a submit.
        listOf(binding.nameError, binding.emailError, binding.cPwdError, binding.nPwdError, binding.cnfError)
            .forEach { it.visibility = View.GONE }

        // Tab 0 shows the profile form, tab 1 the password form.
        val tabCallback = AccountTabSelectedListener(binding.editProfileLl, binding.changePasswordLl, this)
        // The listener is added before the tabs because TabLayout selects the first tab it is
        // given and reports that selection, so the callback also runs for the initial tab.
        binding.userProfileTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = tabCallback.onTabSelected(tab)
            override fun onTabUnselected(tab: TabLayout.Tab) = tabCallback.onTabUnselected(tab)
            override fun onTabReselected(tab: TabLayout.Tab) = tabCallback.onTabReselected(tab)
        })
        binding.userProfileTab.addTab(binding.userProfileTab.newTab().setText("Edit Profile"))
        binding.userProfileTab.addTab(binding.userProfileTab.newTab().setText(resources.getString(R.string.CHANGE_PASSWORD)))
        // The password form is hidden explicitly so only the profile form shows at first.
        binding.changePasswordLl.visibility = View.GONE

        // The integer passed to AccountClickListener tells the five listeners apart.
        binding.back.setOnClickListener(AccountClickListener(this, 0))
        binding.cameraImg.setOnClickListener(AccountClickListener(this, 1))
        binding.cPwdImg.setOnClickListener(AccountClickListener(this, 2))
        binding.nPwdImg.setOnClickListener(AccountClickListener(this, 3))
        binding.cfPwdImg.setOnClickListener(AccountClickListener(this, 4))
        binding.editProfileSubmitBtn.setOnClickListener {
            AccountActivity.onEditProfileSubmit(this, binding.nameError, binding.emailError, it)
        }
        binding.changePwdSubmitBtn.setOnClickListener {
            AccountActivity.onChangePasswordSubmit(this, binding.cPwdError, binding.nPwdError, binding.cnfError, it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so coming back without a connection shows the alert again.
        if (!haveNetworkConnection(this)) {
            val titleMsg = resources.getString(R.string.offline_status_title)
            val bodyMsg = resources.getString(R.string.offline_status_message)
            // The alert has only an Ok button, and its answer goes to AccountCallback with index
            // 1.
            customAlertCallingWithCallback(this, titleMsg, bodyMsg, "Ok", "", AccountCallback(this, 1))
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Other request codes, a cancelled picker or a missing URI skip the upload.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && uri != null) {
            // Reads the whole image into memory; if no stream can be opened, the method returns
            // without uploading.
            val bytes = contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return
            // Falls back to image/jpeg when the resolver reports no type.
            val type = contentResolver.getType(uri) ?: "image/jpeg"
            // The form field is prof_img and the file name is always profile.jpg, whatever the
            // real type; the body carries the resolver's MIME type.
            val part = MultipartBody.Part.createFormData(
                "prof_img", "profile.jpg", bytes.toRequestBody(type.toMediaTypeOrNull())
            )
            AccountUpdateParser().imageUpdateUser(part) { result, image -> imageResult(this, result, image) }
        }
    }

    private fun showMessage(message: String) {
        // Runs on the UI thread so callbacks from any thread can call it; the Ok button just
        // cancels the dialog.
        runOnUiThread {
            val alert = CustomAlertDialog(this, "", message, "", "Ok")
            alert.positiveClick { alert.cancel() }
        }
    }

    private fun togglePassword(field: EditText) {
        // The cursor's end position is saved before the transformation changes and restored after;
        // -1, meaning no selection, is not restored.
        val cursor = field.selectionEnd
        field.transformationMethod =
            if (field.transformationMethod is PasswordTransformationMethod) null
            else PasswordTransformationMethod.getInstance()
        if (cursor >= 0) field.setSelection(cursor)
    }

    /**
     * A null message hides the error and any text shows it; the submit handlers then use this
     * visibility as the validation result.
     */
    private fun showError(view: TextView, message: String?) {
        if (message == null) {
            view.visibility = View.GONE
        } else {
            view.text = message
            view.visibility = View.VISIBLE
        }
    }

    companion object {
        private const val PICK_PHOTO = 200

        /** Back arrow. */
        @JvmStatic
        fun onViewClicked(activity: AccountActivity, view: View) {
            AppController.instance!!.navigationThroughApp = true
            activity.finish()
        }

        /** Camera: choose a new photo or remove the current one. */
        @JvmStatic
        fun onButtonClicked(activity: AccountActivity, view: View) {
            // Remove is the negative button and Upload the positive one; the dialog is stored so
            // those actions can cancel it.
            val dialog = CustomAlertDialog(activity, "", "Profile photo", "Remove", "Upload")
            dialog.negativeClick(AccountSupplier(activity, 0))
            dialog.positiveClick(AccountSupplier(activity, 1))
            activity.photoDialog = dialog
        }

        /**
         * Each of these three handlers toggles masking on one password field.
         */
        @JvmStatic
        fun onItemClicked(activity: AccountActivity, view: View) {
            activity.togglePassword(activity.currentPwdEditText)
        }

        @JvmStatic
        fun onOptionClicked(activity: AccountActivity, view: View) {
            activity.togglePassword(activity.newPwdEditText)
        }

        @JvmStatic
        fun onLinkClicked(activity: AccountActivity, view: View) {
            activity.togglePassword(activity.confirmPwdEditText)
        }

        /** "Remove" in the photo dialog. */
        @JvmStatic
        fun onActionInvoked(activity: AccountActivity) {
            activity.photoDialog?.cancel()
            // The server's answer comes back through AccountCallback with index 0.
            AccountUpdateParser().deleteProfileImage(AccountCallback(activity, 0))
        }

        /** "Upload" in the photo dialog: pick an image. */
        @JvmStatic
        fun onActionRequested(activity: AccountActivity) {
            activity.photoDialog?.cancel()
            AppController.instance!!.navigationThroughApp = true
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            // The result comes back to onActivityResult under PICK_PHOTO.
            activity.startActivityForResult(intent, PICK_PHOTO)
        }

        /** The photo removal answer. */
        @JvmStatic
        fun onJsonReceived(activity: AccountActivity, response: JSONObject?) {
            // Uses the server's message when there is one, otherwise the generic failure string.
            val message = if (response != null && response.has("message")) response.getString("message")
            else activity.resources.getString(R.string.profile_edit_failed)
            activity.runOnUiThread {
                // Only a result of success, in any case, resets the avatar, and a null response
                // counts as failure; the message shows either way.
                if (response?.optString("result").equals("success", true)) {
                    activity.binding.userImg.setImageResource(R.drawable.user_profile_icon)
                }
            }
            activity.showMessage(message)
        }

        /** The photo upload answer: the result and, on success, the new image's address. */
        @JvmStatic
        fun imageResult(activity: AccountActivity, result: String?, image: String?) {
            // Needs both a success result and a non-empty address, so success with an empty
            // address is reported as a failure.
            val uploaded = result.equals("success", true) && !image.isNullOrEmpty()
            if (uploaded) {
                activity.runOnUiThread {
                    // Glide loads the returned address into the avatar on the UI thread.
                    com.bumptech.glide.Glide.with(activity).load(image).into(activity.binding.userImg)
                }
            }
            activity.showMessage(
                activity.resources.getString(
                    if (uploaded) R.string.profile_image_uploaded else R.string.profile_image_not_uploaded
                )
            )
        }

        /** The offline alert. */
        @JvmStatic
        fun onTextReceived(activity: AccountActivity, it: String) {
            // Only the positive answer opens the wireless settings; any other answer does nothing.
            if (it == "positive") {
                AppController.instance!!.navigationThroughApp = false
                activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
            }
        }

        /** "Save" on the profile tab: a name and a valid email are needed. */
        @JvmStatic
        fun onEditProfileSubmit(activity: AccountActivity, nameError: TextView, emailError: TextView, view: View?) {
            with(activity) {
                val name = binding.nameEditText.text.toString().trim()
                val email = binding.emailEditText.text.toString().trim()
                // Both fields are checked before the early return, so both errors can show at
                // once.
                showError(nameError, if (name.isEmpty()) resources.getString(R.string.Please_fill_the_Name) else null)
                showError(
                    emailError, when {
                        email.isEmpty() -> resources.getString(R.string.Please_fill_the_Email)
                        // An empty email gets the fill-in message, and a non-empty one that fails
                        // isValidEmail gets the format message.
                        !isValidEmail(email) -> resources.getString(R.string.valid_email_error_text)
                        else -> null
                    }
                )
                if (nameError.visibility == View.VISIBLE || emailError.visibility == View.VISIBLE) return
                // Splits at the first space, so "a b c" gives first name a and last name "b c",
                // and a single word gives an empty last name.
                val firstName = name.substringBefore(" ")
                val lastName = name.substringAfter(" ", "")
                // The full trimmed name goes into AccountStringCallback with index 0.
                AccountUpdateParser().updateUser("", firstName, "", email, lastName, AccountStringCallback(this, name, 0))
            }
        }

        /** "Change password": the current one, a valid new one and a matching confirmation. */
        @JvmStatic
        fun onChangePasswordSubmit(
            activity: AccountActivity, currentError: TextView, newError: TextView, confirmError: TextView, view: View?
        ) {
            with(activity) {
                val current = currentPwdEditText.text.toString()
                val newPassword = newPwdEditText.text.toString()
                val confirm = confirmPwdEditText.text.toString()
                // All three checks run before the early return, so every failing field shows its
                // error together.
                showError(currentError, if (current.isEmpty()) resources.getString(R.string.Please_fill_the_Current_Password) else null)
                showError(
                    newError, when {
                        newPassword.isEmpty() -> resources.getString(R.string.Please_fill_the_New_Password)
                        // Emptiness is tested before isPasswordValid, so each field shows only one
                        // message.
                        !isPasswordValid(newPassword) -> resources.getString(R.string.password_validation_text)
                        else -> null
                    }
                )
                showError(
                    confirmError, when {
                        confirm.isEmpty() -> resources.getString(R.string.Please_fill_the_Confirm_Password)
                        // The comparison is exact and untrimmed, so a trailing space makes the two
                        // differ.
                        confirm != newPassword -> resources.getString(R.string.confirm_password_new_password_validation_text)
                        else -> null
                    }
                )
                if (listOf(currentError, newError, confirmError).any { it.visibility == View.VISIBLE }) return
                // The name parts come from the stored user, not the profile form, while the email
                // is taken from the form; the new password becomes the callback's text, with index
                // 1.
                val user = SharedPreferencesUtil().getUser(this)
                AccountUpdateParser().updateUser(
                    newPassword, user["fname"] ?: "", current,
                    binding.emailEditText.text.toString().trim(), user["lname"] ?: "",
                    AccountStringCallback(this, newPassword, 1)
                )
            }
        }

        /** The details update answer; text is the name that was sent. */
        @JvmStatic
        fun onTextPairReceived(activity: AccountActivity, text: String, status: String?) {
            // success in any case counts; null or anything else shows profile_edit_failed instead.
            if (status.equals("success", true)) {
                activity.runOnUiThread { activity.binding.userNameTxt.text = text }
                activity.showMessage(activity.resources.getString(R.string.account_update_successfully))
            } else {
                activity.showMessage(activity.resources.getString(R.string.profile_edit_failed))
            }
        }

        /** The password change answer; the fields are cleared once it went through. */
        @JvmStatic
        fun onTextPairLoaded(activity: AccountActivity, text: String, status: String?) {
            // A failed attempt keeps what was typed and shows current_password_change_error_msg.
            if (status.equals("success", true)) {
                activity.runOnUiThread {
                    activity.currentPwdEditText.setText("")
                    activity.newPwdEditText.setText("")
                    activity.confirmPwdEditText.setText("")
                }
                activity.showMessage(activity.resources.getString(R.string.account_update_successfully))
            } else {
                activity.showMessage(activity.resources.getString(R.string.current_password_change_error_msg))
            }
        }
    }
}
