/*
 * Holds the details of the next item to play as a data class whose properties are all nullable and
 * mutable. Each defaults to an empty string, zero, an empty list or a fresh NextPlayTitleImage, so
 * a no-argument instance can be built.
 */
package com.valbeto.screambox.model

/**
 * Because this is a data class, equals, hashCode and copy cover all twenty-five constructor
 * properties.
 */
data class NextItemGatPlayDetails(

    var id: String? = "",
    var uid: String? = "",
    var cust: String? = "",
    var sub_channel : ArrayList<String>? = ArrayList(),
    var item_id: String? = "",
    var derivative_parent_id: String? = "",
    var derivative_type: String? = "",
    var title: String? = "",
    var type: String? = "",
    var title_image: NextPlayTitleImage? = NextPlayTitleImage(),
    var thumbnail: String? = "",
    var subscriber_type: String? = "",
    var streamtype: String? = "",
    var stnd_port_back: String? = "",
    var thumb_high: String? = "",
    var thumb_land: String? = "",
    var web_land_back: String? = "",
    var promo_thumbnail_port: String? = "",
    var duration: Int? = 0,
    var rating_code: String? = "",
    var age_rating: String? = "",
    var keyword: String? = "",
    var series_id: String? = "",
    var notification_start_time: Int? = 0,
    var notification_duration: Int? = 0
)
