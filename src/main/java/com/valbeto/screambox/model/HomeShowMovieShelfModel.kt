/*
 * Holds one show or movie entry as a mutable record; every property is a nullable var with a
 * default, so an instance can be built with no arguments and filled in field by field.
 */
package com.valbeto.screambox.model

/**
 * Equality, hashing, toString and copy cover every property here, including the lists and nested
 * models, so changing a field after using the object as a set or map key changes its hash.
 * Defaults are empty strings, zero, false, fresh empty lists and a new PromoInfoModel per
 * instance, but title_image starts null and any field may later be set to null.
 */
data class HomeShowMovieShelfModel(
        var age_rating: String? = "",
        var avg_review: Int? = 0,
        var cast: String? = "",
        var country_of_origin: String? = "",
        var cust: String? = "",
        var derivative_parent_id: String? = "",
        var derivative_type: String? = "",
        var description: String? = "",
        var director: String? = "",
        var duration: Int? = 0,
        var full_bg_hd: String? = "",
        var full_bg_micro: String? = "",
        var genre: String? = "",
        var geo_country: String? = "",
        var id: String? = "",
        var is_favorite: Boolean? = false,
        var is_playback_available: Boolean? = false,
        var item_id: String? = "",
        var keyword: String? = "",
        var language: String? = "",
        var licensor: String? = "",
        var num_episodes: Int? = 0,
        var num_seasons: Int? = 0,
        var pause_time: Int? = 0,
        var playback_err_msg: String? = "",
        var promo_info: PromoInfoModel? = PromoInfoModel(),
        var promo_thumbnail_port: String? = "",
        var pub_year: String? = "",
        var rating_code: String? = "",
        var selected_list: ArrayList<_CustomSelected>? = ArrayList(),
        var streamtype: String? = "",
        var sub_channel: ArrayList<String>? = ArrayList(),
        var subscriber_type: String? = "",
        var thumbnail: String? = "",
        var thumbnail_land: String? = "",
        var title: String? = "",
        var title_image: TitleImageModel? = null,
        var type: String? = "",
        var uid: String? = ""


)
