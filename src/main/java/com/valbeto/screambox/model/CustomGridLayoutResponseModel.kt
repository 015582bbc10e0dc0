/*
 * Holds the fields of one content item for a custom grid layout as a plain mutable data class with
 * no logic of its own. Every property has a default, so an instance can be built with no arguments
 * and filled in later.
 */
package com.valbeto.screambox.model

/**
 * All properties are in the primary constructor, so equals, hashCode and copy cover every field,
 * and copy shares the lists rather than cloning them. isPresent is the only non-null field, and
 * title_image is the only one that starts as null.
 */
data class CustomGridLayoutResponseModel(
    var age_rating: String? = "",

    var avg_review: Int? = 0,

    var cast: String? = "",

    var cust: String? = "",

    var description: String? = "",

    var deeplink_url: String? = "",

    var directors: String? = "",

    var duration: Int? = 0,

    var full_bg_hd: String? = "",

    var full_bg_micro: String? = "",

    var genres: String? = "",

    var geo_country: String? = "",

    var id: String? = "",

    var is_playback_available: Boolean? = false,

    var is_rented: Boolean? = false,

    var is_favorite: Boolean? = false,

    var is_own: Boolean? = false,

    var isPresent: Boolean = false,

    var item_id: String? = "",

    var keyword: String? = "",

    var language: String? = "",

    var licensor: String? = "",

    var name: String? = "",

    var num_episodes: Int? = 0,

    var num_seasons: Int? = 0,

    var pause_time: Int? = 0,

    var playback_err_msg: String? = "",

    var promo_thumbnail_port: String? = "",

    var pub_year: String? = "",

    var purchase_type: ArrayList<String>? = arrayListOf(),

    var rating_code: String? = "",

    var rent_info: _RentInfo? = _RentInfo(),

    var streamtype: String? = "",

    var sub_channel: ArrayList<String>? = arrayListOf(),

    var subscriber_type: String? = "",

    var selected_list: ArrayList<_CustomSelected>? = arrayListOf(),

    var shelfName: String? = "",

    var thumbnail: String? = "",

    var thumbnail_land: String? = "",

    var title: String? = "",

    var title_image: _CustomTitleImage? = null,

    var top_ranking: Int? = 0,

    var type: String? = "",

    var url: String? = "",

    var uid: String? = "",
)
