/*
 * Holds one play response as a mutable data class whose fields default to empty strings, zeros,
 * false, empty lists or new nested objects, so a freshly built instance starts with no null
 * fields.
 */
package com.valbeto.screambox.model

import java.util.ArrayList

/**
 * Being a data class, equals, hashCode, toString and copy cover all 24 constructor properties;
 * every property except drm_info is nullable, so later assignment can still set them to null
 * despite the non-null defaults.
 */
data class GetPlayResponseModel(
    var bif_url: String? = "",
    var cc_url_vtt: String? = "",
    var content_type: String? = "",
    var cuepoints: String? = "",
    var details: GetPlayDetails? = GetPlayDetails(),
    var drm_info: DRMInfo = DRMInfo(),
    var duration: Int? = 0,
    var embedded_subtitles: Boolean?=false,
    var err_code: Int? = 0,
    var err_msg: String? = "",
    var id: String? = "",
    var iris_context: ArrayList<String>? = ArrayList(),
    var iris_id: String? = "",
    var is_drm_encrypted: Boolean? = false,
    var movie_thumb: String? = "",
    var next_item: NextItemGatPlayDetails? = NextItemGatPlayDetails(),
    var pause_time: Int? = 0,
    var preroll: ArrayList<PreRollDetails>? = ArrayList(),
    var series_id: String? = "",
    var session_id: String? = "",
    var streamtype: String? = "",
    var subtitle_url: String? = "",
    var title: String? = "",
    var url: String? = ""
)
