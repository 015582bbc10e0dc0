/*
 * Gson model for one rating entry. It reads provider, code, reason and territory from JSON keys of
 * the same names, and each defaults to an empty string.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class _ProviderRating {
    @Expose
    @SerializedName("provider")
    var provider: String? = ""

    @Expose
    @SerializedName("code")
    var code: String? = ""

    @Expose
    @SerializedName("reason")
    var reason: String? = ""

    @Expose
    @SerializedName("territory")
    var territory: String? = ""
}
