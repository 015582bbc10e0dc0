/*
 * Holds one home navigation shelf entry. Every constructor parameter has a default, so Kotlin also
 * emits a no-argument constructor, and the nested style objects and subShelf start as fresh
 * instances.
 */
package com.valbeto.screambox.model

data class HomeShowsMovieNavResponseModel(
    var id: Int? = 0,
    var name: String? = "",
    var image: String? = "",
    var description: String? = "",
    var type: String? = "",
    var title_type: String? = "",
    var url: String? = "",
    var shelf_style: ShelfStyleModel? = ShelfStyleModel(),
    var sub_type: String? = "",
    var title: String? = "",
    var item_id: String? = "",
    var count: Int = 0,

    var custom_shelf: CustomShelfStyleModel? = CustomShelfStyleModel(),
    var subShelf: ArrayList<HomeShowMovieShelfModel> = arrayListOf(),
)
