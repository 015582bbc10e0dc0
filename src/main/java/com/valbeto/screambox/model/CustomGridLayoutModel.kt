/*
 * Maps one grid item from shelf JSON. The class has a no-argument constructor with defaults, so
 * Gson leaves a field at its default when its key is absent; navCat and selectedItem hold screen
 * state. The type, selecteList and isSelectedItem properties read through to type_custom,
 * selectedList and selectedItem, so both names of each see the same value.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One item of a grid (shelf details, sub shelf, genre, search, watch list, continue watching,
 * rented). Read by Gson from the shelf JSON and written back to JSON (item_id and the other keys)
 * when an item is opened. navCat and selectedItem are set by the screens and are not in the reply.
 */
class CustomGridLayoutModel {
    @Expose
    @SerializedName("id")
    var id: String? = ""

    @Expose
    @SerializedName("item_id")
    var itemId: String? = ""

    @Expose
    @SerializedName("title")
    var title: String? = ""

    /**
     * Stored under this name; the read-only type property below returns it.
     */
    @Expose
    @SerializedName("type")
    var type_custom: String? = ""

    @Expose
    @SerializedName("thumbnail")
    var thumbnail: String? = ""

    @Expose
    @SerializedName("duration")
    var duration: Int? = 0

    @Expose
    @SerializedName("pause_time")
    var pauseTime: Int? = 0

    @Expose
    @SerializedName("subscriber_type")
    var subscriberType_custom: String? = ""

    @Expose
    @SerializedName("sub_channel")
    var subChannel_custom: ArrayList<String>? = arrayListOf()

    /**
     * Defaults to an empty Products, so a missing products key gives an object rather than null.
     */
    @Expose
    @SerializedName("products")
    var product: Products? = Products()

    @Expose
    @SerializedName("is_rented")
    var isRented: Boolean? = false

    @Expose
    @SerializedName("rent_info")
    var rentInfo: RentInfo? = null

    /**
     * The paused episodes of a series in continue watching; the first one labels the cell.
     */
    @Expose
    @SerializedName("selected_list")
    var selectedList: ArrayList<SelectedList>? = null

    @Expose
    @SerializedName("navCat")
    var navCat: String? = ""

    /**
     * A plain field: isSelectedItem below is the same flag under the name other callers use.
     */
    @JvmField
    var selectedItem: Boolean = false

    val type: String?
        get() = type_custom

    val selecteList: ArrayList<SelectedList>?
        get() = selectedList

    var isSelectedItem: Boolean
        get() = selectedItem
        set(value) {
            selectedItem = value
        }

    /**
     * Rental state of a rented item; expirationDate_custom is the end of the rental in epoch
     * seconds.
     */
    class RentInfo {
        /**
         * Boxed and 0 by default, so an absent expiration_date reads as 0 rather than null.
         */
        @Expose
        @SerializedName("expiration_date")
        var expirationDate_custom: Long? = 0
    }
}
