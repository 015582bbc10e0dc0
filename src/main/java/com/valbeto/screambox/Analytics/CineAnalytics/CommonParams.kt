/*
 * Sets up the shared Application, Event, Device and User objects from AppController data, then
 * combines three of them into one common payload. config must run before getPayload so that the
 * nested payloads hold real values. AppController.instance is dereferenced with !!, so config
 * throws if it has not been created.
 */
package com.valbeto.screambox.Analytics.CineAnalytics

import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.getUserEmail
import com.valbeto.screambox.utils.getUserPlanStatus
import org.json.JSONObject
import java.util.Date

object CommonParams {

    private fun getTime(): Long {
        val date = Date()
        return date.time
    }

    /**
     * Event is configured here but not included in getPayload. Callers add it separately.
     */
    fun config() {
        Application.config("examplestream","ExampleStream","3.1.5");
        Event.config(AppController.instance!!.deviceid,12);
        Device.config(AppController.instance!!.deviceid,AppController.instance!!.deviceCategory,AppController.instance!!.deviceAdvertisingId);
        val customerKey = getUserEmail();
        val subscriptionStatus = getUserPlanStatus();
        val hasProfile = AppController.instance!!.multiProfileFeature;
        val profileID = AppController.instance!!.profileId;
        val isK2FLegal = AppController.instance!!.profileRating;
        val FirstName = AppController.instance?.getUserData("fname").toString();
        User.config(customerKey, subscriptionStatus, hasProfile,profileID,isK2FLegal, FirstName)
    }
    val payload: JSONObject @JvmName("payloadValue") get() = getPayload()

    /**
     * Each part is built fresh from its object's current state, nested under the keys application,
     * device and user.
     */
    fun getPayload(): JSONObject {
        val payload = JSONObject()
        payload.put("application", Application.getPayload())
        payload.put("device", Device.getPayload())
        payload.put("user", User.getPayload())
        return payload
    }
}
