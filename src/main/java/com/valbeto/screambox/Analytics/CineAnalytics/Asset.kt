/*
 * Turns a content item's JSON into flat analytics fields stored in one shared object, and emits
 * them as a payload. assetConfig must run before getPayload. Because the object is a singleton, a
 * value stays from the previous asset whenever the new JSON lacks that key.
 */
package com.valbeto.screambox.Analytics.CineAnalytics

import kotlin.text.equals as isEqual
import com.valbeto.screambox.utils.getQualifiedNavCat
import org.json.JSONObject

object Asset {
    private var asset_id: String =  ""
    private var asset_title: String = ""
    private var parent_id:String = ""
    private var parent_title: String =  ""
    private var season: Int=0
    private var episode: Int=0
    private var runtime: Int = 0
    private var asset_type: String = ""
    private var asset_subscriber_type: String = ""
    private var asset_content_type: String = ""
    private var asset_stream_type: String = ""
    private var sub_channel: String = ""
    private var navigation_category: String = ""
    private var type: String = ""

    /**
     * Top-level keys are read first, and any matching keys under "details" override them.
     * Type-based rules then pick the parent, asset type and stream type, so the order of these
     * steps matters.
     */
    fun assetConfig(asset: JSONObject,isTrailer:Boolean=false) {

        if(asset.has("item_id")){
            this.asset_id = asset.getString("item_id")
        }
        if(asset.has("title")){
            this.asset_title = asset.getString("title")
        }
        if(asset.has("type")){
            this.type = asset.getString("type")
        }
        if(asset.has("episode")){
            this.episode = asset.getInt("episode")
        }
        if(asset.has("season")){
            this.season = asset.getInt("season")
        }
        if(asset.has("sub_channel")){
            val sub_channel = asset.getJSONArray("sub_channel")
            if(sub_channel.length()>0) {
                this.sub_channel = sub_channel.get(0).toString()
            }
        }

        if(asset.has("streamtype")){
            this.asset_stream_type = asset.getString("streamtype")
        }

        if(asset.has("subscriber_type")){
            this.asset_subscriber_type = asset.getString("subscriber_type")
        }

        // The duration is read in milliseconds and stored in whole seconds, for example 125500
        // becomes 125.
        if(asset.has("duration")){
            this.runtime = (asset.getLong("duration")/1000).toInt()
        }

        if(asset.has("details")){
            val detail = asset.getJSONObject("details")

            if(detail.has("item_id")){
                this.asset_id = detail.getString("item_id");
            }
            if(detail.has("title")){
                this.asset_title = detail.getString("title");
            }
            if(detail.has("episode")){
                this.episode = detail.getInt("episode");
            }
            if(detail.has("season")){
                this.season = detail.getInt("season");
            }
            if(detail.has("type")){
                this.type = detail.getString("type");
            }
        }

        // An "episodic" item acts as its own parent. An "episode" item takes its parent id, title,
        // sub_channel, subscriber type and stream type from series_details, overriding the
        // top-level values.
        if(this.type.isEqual("episodic",true)){
            this.parent_id = this.asset_id
            this.parent_title = this.asset_title
        } else  if(this.type.isEqual("episode",true)) {
            if (asset.has("series_details")) {
                val seriesDetails = asset.getJSONObject("series_details");
                if (seriesDetails.has("item_id")) {
                    this.parent_id = seriesDetails.getString("item_id");
                }
                if (seriesDetails.has("title")) {
                    this.parent_title = seriesDetails.getString("title");
                }
                if (seriesDetails.has("sub_channel")) {
                    val sub_channel = seriesDetails.getJSONArray("sub_channel");

                    if (sub_channel.length() > 0) {
                        this.sub_channel = sub_channel.get(0).toString();
                    }
                }
                if (seriesDetails.has("subscriber_type")) {
                    this.asset_subscriber_type = seriesDetails.getString("subscriber_type");
                }
                if (seriesDetails.has("streamtype")) {
                    this.asset_stream_type = seriesDetails.getString("streamtype");
                }
            }
        }

        // Any type not listed here counts as a film, unless isTrailer is true, in which case it
        // counts as a trailer.
        this.asset_type = if (this.type.isEqual("live",true)) {
            AnalyticsConfig.AssetType.LIVE
        } else if (this.type.isEqual("music",true)) {
            AnalyticsConfig.AssetType.MUSIC
        } else if(this.type.isEqual("episode",true) || this.type.isEqual("episodic",true)){
             AnalyticsConfig.AssetType.EPISODE
        }
        else if(this.type.isEqual("short",true)){
            AnalyticsConfig.AssetType.SHORT
        }else {
            if(isTrailer) AnalyticsConfig.AssetType.TRAILER else  AnalyticsConfig.AssetType.FLIM
        }

        // Unrecognised subscriber types are passed through unchanged.
        this.asset_subscriber_type = when (this.asset_subscriber_type) {
            "registered" -> AnalyticsConfig.SubscriberType.REGISTERED
            "paid" -> AnalyticsConfig.SubscriberType.PAID
            "free" -> AnalyticsConfig.SubscriberType.FREE
            else -> this.asset_subscriber_type
        }

        this.asset_content_type = AnalyticsConfig.ContentType.VIDEO
        // Any stream type other than "vod" or "live", including an empty one, maps to KAREOKE.
        this.asset_stream_type = when (this.asset_stream_type) {
            "vod" -> AnalyticsConfig.StreamType.VOD
            "live" -> AnalyticsConfig.StreamType.LIVE
            else -> AnalyticsConfig.StreamType.KAREOKE
        }

        // The stream type is forced to LIVE when the mapped asset type equals "live", ignoring
        // case. This happens even if streamtype said otherwise.
        if(this.asset_type.isEqual("live",true)){
            this.asset_stream_type = AnalyticsConfig.StreamType.LIVE
        }

        // The navigation category comes from a shared helper at config time, not from the asset
        // JSON.
        this.navigation_category = getQualifiedNavCat();

    }
    val payload: JSONObject @JvmName("payloadValue") get() = getPayload()

    fun getPayload(): JSONObject {
        val payload = JSONObject()
        payload.put("asset_id", asset_id)
        payload.put("asset_title", asset_title)

        // Parent and season/episode fields are written only for episode and episodic types. Other
        // payloads omit those keys entirely.
        if(this.type.isEqual("episode",true) || this.type.isEqual("episodic",true)){
            payload.put("parent_id", parent_id)
            payload.put("parent_title", parent_title)
            payload.put("season", season)
            payload.put("episode", episode)
        }
        payload.put("runtime", runtime)
        payload.put("asset_type", asset_type)
        payload.put("asset_subscriber_type", asset_subscriber_type)
        payload.put("asset_content_type", asset_content_type)
        payload.put("asset_stream_type", asset_stream_type)
        payload.put("sub_channel", sub_channel)
        payload.put("navigation_category", navigation_category)

        return payload;
    }
}
