/*
 * Holds one navigation entry decoded by Gson. Each property is filled from the JSON key in its
 * SerializedName, and Expose marks it for Gson setups that only handle annotated fields.
 * subCategories carries nested entries. Because the class has a no-arg constructor, the
 * initializers run first. A key missing from the JSON keeps its default, but an explicit JSON null
 * overwrites it with null.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PersonalNavigationResponseModel {
    /**
     * shelfStyle and subCategories start as null, while the scalar fields start as empty strings
     * or zero.
     */
    @SerializedName("shelf_style")
    @Expose
     var shelfStyle: _ShelfStyle? = null

    @SerializedName("subCategories")
    @Expose
    var subCategories: List<SubCategory>? = null

    @SerializedName("id")
    @Expose
    var id: Int? = 0

    @SerializedName("name")
    @Expose
    var name: String? = ""

    @SerializedName("image")
    @Expose
    var image: String? = ""

    @SerializedName("description")
    @Expose
    var description: String? = ""

    @SerializedName("poster")
    @Expose
    var poster: String? = ""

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

    @SerializedName("url")
    @Expose
    var url: String? = ""


}
