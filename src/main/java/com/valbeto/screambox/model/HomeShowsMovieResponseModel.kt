/*
 * Maps one navigation shelf with Gson. The plain strings default to empty, while the style, custom
 * shelf and sub shelf objects stay null when their keys are missing.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One shelf entry of the home, movies, shows and channel navigation: its name, type and subtype,
 * the URL its items come from, its style and its custom shelf (promo) block.
 */
class HomeShowsMovieResponseModel {
    @Expose
    @SerializedName("name")
    var name: String? = ""

    @Expose
    @SerializedName("type")
    var type: String? = ""

    @Expose
    @SerializedName("sub_type")
    var subType: String? = ""

    @Expose
    @SerializedName("url")
    var url: String? = ""

    @Expose
    @SerializedName("shelf_style")
    var shelfStyle: ShelfStyle? = null

    @Expose
    @SerializedName("custom_shelf")
    var customShelf: CustomStyle? = null

    /**
     * This key is in camelCase as subShelf and holds nested HomeShelfResponse entries.
     */
    @Expose
    @SerializedName("subShelf")
    var subShelf: ArrayList<HomeShelfResponse>? = null
}
