/*
 * Handles a click on a sub-group row by passing one switch's current checked state to the
 * adapter's setGroupConsent, along with the sub-group's parent id and its own groupId. The type
 * value picks the switch. 0 reads legitIntToggle and passes true as the third argument. 1 reads
 * consentToggle, and any other value reads consentToggleNonIab, and both pass false. This
 * numbering differs from ConsentSwitchListener, where 0 is the consent switch and legitimate
 * interest is the fallback.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.adapters

import android.util.Log
import android.view.View

import com.lansano.otpublishers.headless.Internal.Log.OTLogger

import org.json.JSONException
import org.json.JSONObject

internal class ParentStatusClickListener(
    val type: Int,
    val holder: SubGroupViewHolder,
    val adapter: PcDetailsAdapter,
    val subGroupJson: JSONObject,
) : View.OnClickListener {

    /**
     * The switch state is read when the click is handled, not captured when the listener is
     * created.
     */
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // sub group legit int toggle state

                try {
                    // parent is required here. A missing key throws, the catch logs it, and
                    // setGroupConsent is not called.
                    val parent = subGroupJson.getString("parent")
                    // Unlike parent, groupId is optional and becomes an empty string when absent.
                    val groupId = subGroupJson.optString("groupId", "")

                    adapter.setGroupConsent(
                        parent,
                        holder.legitIntToggle.isChecked,
                        true,
                        groupId,
                    )
                } catch (ex: JSONException) {
                    OTLogger.log(
                        Log.ERROR,
                        "OTPCDetailsAdapter",
                        "Error while updating parent status " + ex.message
                    )
                }

            }

            1 -> {
                // sub group consent toggle state

                try {
                    val parent = subGroupJson.getString("parent")
                    val groupId = subGroupJson.optString("groupId", "")

                    adapter.setGroupConsent(
                        parent,
                        holder.consentToggle.isChecked,
                        false,
                        groupId,
                    )
                }catch (ex: JSONException) {
                    OTLogger.log(
                        Log.ERROR,
                        "OTPCDetailsAdapter",
                        "Error while setting parent status " + ex.message
                    )
                }

            }

            else -> {
                // sub group non iab consent toggle state

                try {
                    val parent = subGroupJson.getString("parent")
                    val groupId = subGroupJson.optString("groupId", "")

                    adapter.setGroupConsent(
                        parent,
                        holder.consentToggleNonIab.isChecked,
                        false,
                        groupId,
                    )

                } catch (ex: JSONException) {
                    OTLogger.log(
                        Log.ERROR,
                        "OTPCDetailsAdapter",
                        "Error while setting parent status " + ex.message
                    )
                }
            }
        }
    }
}
