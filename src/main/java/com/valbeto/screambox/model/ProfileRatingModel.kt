/*
 * Maps one maturity rating with Gson and adds a selected flag that the screen sets.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One maturity rating of the account: the label shown, the value string stored on a profile and
 * the numeric age it stands for. selected marks the rating highlighted on the maturity screen.
 */
class ProfileRatingModel {
    @Expose
    @SerializedName("label")
    var label: String? = ""

    @Expose
    @SerializedName("value")
    var value: String? = ""

    @Expose
    @SerializedName("actual_rating")
    var actualRating: Int? = 0

    /**
     * Has no JSON key, so it starts false on every parsed rating.
     */
    var selected: Boolean = false

    /**
     * Marks only this rating; clearing the others is left to the caller.
     */
    fun setSelected() {
        selected = true
    }

    fun setUnselected() {
        selected = false
    }
}
