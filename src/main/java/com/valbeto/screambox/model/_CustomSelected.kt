/*
 * Plain holder for an item's title, season, episode, duration, pause_time and favourite flag.
 */
package com.valbeto.screambox.model

data class _CustomSelected(
    var id: String? = "",
    var title: String? = "",
    var season: String? = "",
    var episode: String? = "",
    var duration: Int? = 0,
    var pause_time: Int? = 0,
    var is_fav: Boolean?= false,
)
