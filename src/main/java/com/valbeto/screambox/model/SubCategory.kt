/*
 * Maps a subcategory JSON object through Gson, with scalar fields defaulting to 0 or empty
 * strings. The nested shelf style and shelf image objects stay null when their keys are absent. A
 * key sent as JSON null overrides these defaults with null.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SubCategory {

    @SerializedName("id")
    @Expose
    var id: Int? = 0

    @SerializedName("name")
    @Expose
    var name: String? = ""

    @SerializedName("image")
    @Expose
    var image: String? =""


    @SerializedName("description")
    @Expose
    var description: String? = ""

    @SerializedName("poster")
    @Expose
    var poster: String? = ""

    /**
     * This is the only key here written in camelCase; the others are single words or snake_case.
     */
    @SerializedName("parentId")
    @Expose
    var parentId: Int? = 0

    @SerializedName("position")
    @Expose
    var position: Int? = 0

    @SerializedName("filter_value")
    @Expose
    var filterValue: String? = ""

    @SerializedName("type")
    @Expose
    var type: String? = ""

    @SerializedName("title_type")
    @Expose
    var titleType: String? = ""

    /**
     * The type is __ShelfStyle, not ShelfStyle, so the shelf_style object is parsed into that
     * type.
     */
    @SerializedName("shelf_style")
    @Expose
    var shelfStyle: __ShelfStyle? = null

    @SerializedName("url")
    @Expose
    var url: String? = ""

    @SerializedName("uname")
    @Expose
    var uname: String? = ""

    @SerializedName("shelf_image_url")
    @Expose
    var shelfImageUrl: ShelfImageUrl? = null
}
