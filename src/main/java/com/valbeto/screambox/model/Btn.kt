/*
 * Maps one action button of a custom shelf with Gson: its action type and link, the shelf it
 * names, its colour and its label.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One action button of a custom shelf. actionShelfName is non-null because it is stored as the
 * current shelf name.
 */
class Btn {
    @Expose
    @SerializedName("action_type")
    var actionType: String? = ""

    @Expose
    @SerializedName("action_link")
    var actionLink: String? = ""

    /**
     * This key is in camelCase, unlike action_type and action_link, so the reply must use this
     * exact spelling or the name stays empty.
     */
    @Expose
    @SerializedName("actionShelfName")
    var actionShelfName: String = ""

    @Expose
    @SerializedName("btnColor")
    var btnColor: String? = ""

    @Expose
    @SerializedName("label")
    var label: String? = ""
}
