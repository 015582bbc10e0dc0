/*
 * A Gson model of a promo video's URL plus its start and end values. Only the three fields are
 * serialized, not the getter-only views.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class _promoInfo {
    /**
     * JvmName gives Java getPromoVideoUrl and setPromoVideoUrl in place of the snake_case
     * defaults. The same applies to promo_start and promo_end.
     */
    @Expose
    @SerializedName("promo_video_url")
    @get:JvmName("getPromoVideoUrl")
    @set:JvmName("setPromoVideoUrl")
    var promo_video_url: String? = ""

    @Expose
    @SerializedName("promo_start")
    @get:JvmName("getPromoStart")
    @set:JvmName("setPromoStart")
    var promo_start: Int? = 0

    @Expose
    @SerializedName("promo_end")
    @get:JvmName("getPromoEnd")
    @set:JvmName("setPromoEnd")
    var promo_end: Int? = 0

    /**
     * Property-style reads for Kotlin callers; the JvmName accessors above serve Java.
     */
    @get:JvmName("promoVideoUrl")
    val promoVideoUrl: String?
        get() = promo_video_url

    /**
     * Named promoStart because the default getter, getPromoStart, would clash with promo_start's
     * JvmName getter.
     */
    @get:JvmName("promoStart")
    val promoStart: Int?
        get() = promo_start

    @get:JvmName("promoEnd")
    val promoEnd: Int?
        get() = promo_end
}
