/*
 * Builds the per-event header: name, a running sequence number, a distinct id and a timestamp. The
 * sequence is shared state, and every getPayload call advances it by one, including reads through
 * the payload property.
 */
package com.valbeto.screambox.Analytics.CineAnalytics

import android.util.Log
import com.valbeto.screambox.utils.AppController
import org.json.JSONObject
import java.util.Date

object Event {
    private var event_name: String = ""
    private var sequenceId: Int = 0
    private var smsDeviceID: Int = 0
    private var deviceID: String = ""

    private fun createSessionId(): String {
        return "$smsDeviceID-$deviceID-${getTime()}";
    }

    /**
     * This depends on AppController.instance being non-null, and it reads sequenceId as it stands
     * at call time.
     */
    private fun getDistinctId(): String {
        return "${AppController.instance!!.applicationSessionId}-$sequenceId"
    }

    private fun getSequenceId(): Int{
        this.sequenceId++;
        Log.e("sequenceId____"," $sequenceId");
        return this.sequenceId;
    }

    private fun getTime(): Long {
        val date = Date()
        return date.time
    }

    fun config(device_id:String,sms_device_id: Int) {
        this.deviceID = device_id;
        this.smsDeviceID = sms_device_id;
    }
    val payload: JSONObject @JvmName("payloadValue") get() = getPayload()

    /**
     * getSequenceId runs before getDistinctId, so both carry the same new number. For example,
     * after resetSequenceId the first payload has sequence_id 1 and distinct_id "<session>-1".
     */
    fun getPayload(): JSONObject {
        val payload = JSONObject();
        payload.put("event_name", event_name);
        payload.put("sequence_id", getSequenceId());
        payload.put("distinct_id", getDistinctId());
        payload.put("timestamp", getTime());
        return payload;
    }

    /**
     * After this call, the next payload restarts at sequence 1.
     */
    fun resetSequenceId(){
        this.sequenceId = 0;
    }

    /**
     * The name is kept and reused by every later payload until it is set again.
     */
    fun setEventName(event: String){
        this.event_name = event;
    }

}
