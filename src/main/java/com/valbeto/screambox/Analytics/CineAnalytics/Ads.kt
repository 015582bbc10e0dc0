/*
 * Holds the settings of the ad currently being tracked in one shared object and turns them into a
 * JSON payload. config must run first; until then, getPayload reports empty strings and zero
 * numbers.
 */
package com.valbeto.screambox.Analytics.CineAnalytics

import org.json.JSONObject

object Ads {
    private var ad_url: String = "";
    private var tag_id: String = "";
    private var ad_provider: String = "";
    private var ad_cue_point: Int=0;
    private var ad_duration: Int=0;


    /**
     * cue_point is narrowed from Long to Int, so values outside the Int range wrap around.
     * adDuration defaults to 0 when the caller leaves it out.
     */
    fun config(adUrl: String, tagId:String, adProvider: String, cue_point: Long,adDuration:Int=0) {
        this.ad_url = adUrl;
        this.tag_id = tagId;
        this.ad_provider = adProvider;
        this.ad_cue_point = cue_point.toInt();
        this.ad_duration = adDuration;
    }
    /**
     * The JvmName avoids a JVM signature clash between this property's getter and the getPayload
     * function.
     */
    val payload: JSONObject @JvmName("payloadValue") get() = getPayload()
    fun getPayload(): JSONObject {
        val payload = JSONObject();
        payload.put("ad_url", ad_url);
        payload.put("tag_id", tag_id);
        payload.put("ad_provider", ad_provider);
        payload.put("ad_cue_point", ad_cue_point);
        payload.put("ad_duration", ad_duration);
        return payload;
    }

}
