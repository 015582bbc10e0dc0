/*
 * Holds the details of one playable item as a mutable data class. Every property is nullable and
 * defaults to an empty string, zero, false or an empty list, so an instance can be built with no
 * arguments or with only some fields set. Equality, hashing and copy are generated from all
 * constructor properties, and the text form is written by hand.
 */
package com.valbeto.screambox.model

/**
 * Because the properties are vars and feed the generated hashCode, changing one after the object
 * is put in a hash set or used as a map key leaves it under its old hash.
 */
data class GetPlayDetails(
    var id: String? = "",
    var uid: String? = "",
    var cust: String? = "",
    var sub_channel: ArrayList<String?>? = arrayListOf(),
    var item_id: String? = "",
    var derivative_parent_id: String? = "",
    var derivative_type:String? = "",
    var title:String? = "",
    var type:String? = "",
    var thumbnail:String? = "",
    var subscriber_type:String? = "",
    var streamtype:String? = "",
    var stnd_port_back:String? = "",
    var thumb_high:String? = "",
    var thumb_land:String? = "",
    var web_land_back:String? = "",
    var promo_thumbnail_port:String? = "",
    var duration:Int? = 0,
    var licensor:String? = "",
    var dist_platform:String? = "",
    var description:String? = "",
    var directors:String? = "",
    var cast:String? = "",
    var pub_year:String? = "",
    var writer:String? = "",
    var genres:String? = "",
    var vionlabs_id:String? = "",
    var cuepoints:String? = "",
    var avg_review:Int? = 0,
    var language:String? = "",
    var geo_country:String? = "",
    var is_playback_available:Boolean? = false,
    var playback_err_msg:String? = "",
    var country_of_origin:String? = "",
    var rating_code:String? = "",
    var media_trailer_url:String? = "",
    var age_rating:String? = "",
    var keyword:String? = "",) {
        /**
         * A property added to the constructor is missing from this output until it is added here
         * by hand. With only id set to "7", the output reads "id=7, uid=, ..." with
         * sub_channel=[], and a field set to null prints "null".
         */
        override fun toString(): String {
            return "GetPlayDetails(id=$id, uid=$uid, cust=$cust, sub_channel=$sub_channel, item_id=$item_id, derivative_parent_id=$derivative_parent_id, derivative_type=$derivative_type, title=$title, type=$type, thumbnail=$thumbnail, subscriber_type=$subscriber_type, streamtype=$streamtype, stnd_port_back=$stnd_port_back, thumb_high=$thumb_high, thumb_land=$thumb_land, web_land_back=$web_land_back, promo_thumbnail_port=$promo_thumbnail_port, duration=$duration, licensor=$licensor, dist_platform=$dist_platform, description=$description, directors=$directors, cast=$cast, pub_year=$pub_year, writer=$writer, genres=$genres, vionlabs_id=$vionlabs_id, cuepoints=$cuepoints, avg_review=$avg_review, language=$language, geo_country=$geo_country, is_playback_available=$is_playback_available, playback_err_msg=$playback_err_msg, country_of_origin=$country_of_origin, rating_code=$rating_code, media_trailer_url=$media_trailer_url, age_rating=$age_rating, keyword=$keyword)"
        }
    }
