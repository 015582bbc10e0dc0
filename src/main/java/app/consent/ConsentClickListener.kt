/*
 * Handles clicks for several screens with one listener whose four untyped constructor arguments
 * are cast differently per mode. Mode 0 adds a consent update to a fragment's options and closes a
 * dialog. Modes 1 and 2 pass the click to static account and forgot-password handlers. Mode 4 adds
 * or removes an id in a selected map. Mode 3 and any other value push a switch's state to the SDK
 * for child groups and for the ids stored under a parent id. Arguments that don't match a mode's
 * casts make onClick throw ClassCastException.
 */
package app.consent

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.CompoundButton
import app.consent.util.ConsentStore
import app.fragment.ConsentFragment
import app.options.ConsentOptionsEditor
import app.purpose.PurposeRepository
import app.savedstate.ActivityHolder
import app.savedstate.ConsentSettings
import app.savedstate.ConsentUpdate
import app.subgroup.SubgroupConsentApplier
import app.util.ColorUtils
import com.valbeto.screambox.component.CustomButton
import com.valbeto.screambox.component.CustomEditTextComponent.CustomEditText
import com.valbeto.screambox.component.CustomTextViewComponent.CustomErrorTextView
import com.valbeto.screambox.view.activity.AccountActivity
import com.valbeto.screambox.view.activity.ForgotPasswordActivity
import com.lansano.otpublishers.headless.UI.adapter.d_2
import com.lansano.otpublishers.headless.UI.adapter.j_2
import com.lansano.otpublishers.headless.UI.adapter.k_2
import com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.g_2
import com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.h_2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// One listener shared by several screens; mode selects which click is handled.
class ConsentClickListener(val first: Any?, val second: Any?, val third: Any?,
    val fourth: Any?, val mode: Int) : View.OnClickListener {

    /**
     * v is used only to forward it in modes 1 and 2; every other branch works from the constructor
     * arguments.
     */
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val activity = first as BaseActivity
                val holder = second as ActivityHolder
                // The block runs only when the holder reports isEnabled(29); otherwise the click
                // is ignored. The cast to ConsentFragment assumes any such holder is one.
                if (holder.isEnabled(29)) {
                    val fragment = holder as ConsentFragment
                    // The editor starts from the fragment's current options and gets the update
                    // and the group id. build() is called last, so setOptions receives both
                    // changes.
                    val editor = ConsentOptionsEditor(fragment.consentOptions())
                    val purposeId = fourth as ConsentGroup
                    editor.addUpdate(
                        ConsentUpdate(third as ConsentSettings,
                            PurposeRepository.find(purposeId.purposeId)
                        )
                    )
                    editor.setGroupId(purposeId.config.settings.groupId)
                    fragment.setOptions(editor.build())
                    // The label is passed on before the dialog is dismissed, and both happen only
                    // after the new options are set.
                    activity.notifyGroup(purposeId.label)
                    activity.dialogHolder.dialog.dismiss()
                }
            }
            // Modes 1 and 2 leave all validation to the activity's static method, which also
            // receives the clicked view.
            1 -> AccountActivity.onChangePasswordSubmit(first as AccountActivity, second as CustomErrorTextView, third as CustomErrorTextView, fourth as CustomErrorTextView, v)
            2 -> ForgotPasswordActivity.validateAndSubmitEmail(first as CustomEditText, second as CustomButton, third as CustomErrorTextView, fourth as ForgotPasswordActivity, v)
            3 -> {
                val group: JSONObject = second as JSONObject
                val parent = fourth as String
                val adapter = first as k_2
                val holder = third as j_2
                val context = adapter.z
                val sdk = adapter.x
                try {
                    if (group.has("SubGroups")) {
                        val subgroups : JSONArray = group.getJSONArray("SubGroups")
                        // The switch state is read once and applied to every subgroup, so all of
                        // them get the same value.
                        val checked: Boolean = holder.d.isChecked
                        for (m in 0 until subgroups.length()) {
                            val topic : JSONObject = subgroups.getJSONObject(m)
                            val groupId = topic.getString("CustomGroupId")
                            // Subgroups without HasConsentOptOut set to true, including those
                            // missing the key, are skipped. For the others, each stored id is
                            // updated first, then the subgroup's purpose consent.
                            if (topic.optBoolean("HasConsentOptOut", false)) {
                                val ids : JSONArray = context.let { ConsentStore(
                                    it, 11
                                ) }.getIdsForGroup(groupId)
                                for (p in 0 until ids.length()) {
                                    sdk.updateSDKConsentStatus(ids[p].toString(), checked)
                                }
                                sdk.updatePurposeConsent(groupId, checked)
                            }
                        }
                    }
                    // Runs whether or not SubGroups exists, so a group with no subgroups still
                    // updates the ids stored under parent. An empty ids array updates nothing.
                    val parentChecked: Boolean = holder.d.isChecked
                    val ids : JSONArray = context.let { ConsentStore(
                        it, 11
                    ) }.getIdsForGroup(parent)
                    for (i in 0 until ids.length()) {
                        sdk.updateSDKConsentStatus(
                            ids[i].toString(), parentChecked
                        )
                    }
                } catch (e: JSONException) {
                    com.google.android.gms.internal.play_billing.a_2.s(
                        "error in setting subgroup consent parent ", e, 6, "OneTrust"
                    )
                }
            }
            4 -> {
                val adapter = first as d_2
                val holder = second as com.lansano.otpublishers.headless.UI.adapter.l_2
                val isChecked = holder.b.isChecked
                val uiData = adapter.D as com.lansano.otpublishers.headless.UI.UIProperty.a_2?
                if (uiData != null && !com.lansano.otpublishers.headless.Internal.a_2.p(uiData.h) && !com.lansano.otpublishers.headless.Internal.a_2.p(
                        uiData.s.e as String
                    )
                ) {
                    val primary = Color.parseColor(uiData.h)
                    val secondary = Color.parseColor(uiData.s.e as String)
                    com.lansano.otpublishers.headless.Internal.Helper.e_2.T(
                        holder.b,
                        primary,
                        secondary
                    )
                }
                @Suppress("UNCHECKED_CAST")
                val selected = adapter.C as HashMap<String, String>
                val id = third as String
                val fragment = (adapter.B as com.lansano.otpublishers.headless.UI.fragment.l_2)
                if (isChecked) {
                    // An id that is already present keeps its first value and nothing is logged,
                    // so a repeated check doesn't overwrite it.
                    if (!selected.containsKey(id)) {
                        selected[id] = fourth as String
                        fragment.G = (selected)
                        ColorUtils.log(4, "Purposes Added : ", id, "OneTrust")
                    }
                } else {
                    // Unchecking removes the id and logs, even when the id was not in the map.
                    selected.remove(id)
                    fragment.G = (selected)
                    ColorUtils.log(4, "Purposes Removed : ", id, "OneTrust")
                }
            }
            else -> {
                val group : JSONObject = first as JSONObject
                val parentId = fourth as String
                val adapter = second as h_2
                val holder = third as g_2
                val context : Context = adapter.v
                val sdk = adapter.w
                val consentSwitch: CompoundButton = holder.d
                try {
                    // This branch reads child groups from children rather than SubGroups and hands
                    // them to SubgroupConsentApplier with false as its third argument.
                    if (group.has("children")) {
                        val subgroups : JSONArray = group.getJSONArray("children")
                        val checked: Boolean = consentSwitch.isChecked
                        if (sdk != null) {
                            // The children are handled only when sdk is non-null; the parent ids
                            // below are looked up either way.
                            SubgroupConsentApplier(context).applyConsent(subgroups, checked, false, sdk)
                        }
                    }
                    val parentChecked: Boolean = consentSwitch.isChecked
                    val ids : JSONArray = context.let { ConsentStore(
                        it, 11
                    ) }.getIdsForGroup(parentId)
                    for (i in 0 until ids.length()) {
                        // With a null sdk, the loop still walks the ids but sends nothing.
                        sdk?.updateSDKConsentStatus(
                            ids[i].toString(), parentChecked
                        )
                    }
                } catch (e: JSONException) {
                    com.google.android.gms.internal.play_billing.a_2.s(
                        "error in setting subgroup consent parent ", e, 6, "OneTrust"
                    )
                }
            }
        }
    }
}
