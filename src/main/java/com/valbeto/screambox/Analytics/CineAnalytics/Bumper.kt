/*
 * Records the bumper clip being played, copied from its JSON into one shared object, and emits it
 * as a payload. Each config call overwrites only the keys present in the new JSON, so missing keys
 * keep their earlier values.
 */
package com.valbeto.screambox.Analytics.CineAnalytics

import org.json.JSONObject

object Bumper {
    private var bumper_id: String = ""
    private var bumper_title: String = ""
    private var position: Int = 0
    private var bumper_duration: Int = 0
    private var bumper_url: String = ""


    fun config(jsonObject: JSONObject) {
        if(jsonObject.has("title")){
            bumper_title = jsonObject.getString("title")
        }
        if(jsonObject.has("item_id")){
            bumper_id = jsonObject.getString("item_id")
        }
        if(jsonObject.has("duration")){
            // The value is read as Long and narrowed to Int, so very large durations wrap around.
            bumper_duration = jsonObject.getLong("duration").toInt()
        }
        if(jsonObject.has("url")){
            bumper_url = jsonObject.getString("url")
        }

        if(jsonObject.has("position")){
            position = jsonObject.getInt("position")
        }
    }
    val payload: JSONObject @JvmName("payloadValue") get() = getPayload()

    fun getPayload(): JSONObject {
        val payload = JSONObject()

        payload.put("bumper_id", bumper_id)
        payload.put("bumper_title", bumper_title)
        // This is written under the key "duration", not "bumper_duration".
        payload.put("duration", bumper_duration)
        payload.put("bumper_url", bumper_url)
        payload.put("position", position)

        return payload
    }


}
