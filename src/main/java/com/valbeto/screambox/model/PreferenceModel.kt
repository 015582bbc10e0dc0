package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Null when JSON sends an explicit null; false when the key is absent.
 */
class PreferenceModel {
    @SerializedName("notification_email")
    @Expose
     var notificationEmail: Boolean? = false

    /**
     * Getter-style call used by Kotlin callers; the JVM name keeps it apart from the property
     * getter.
     */
    @JvmName("notificationEmailValue")
    fun getNotificationEmail(): Boolean? = notificationEmail
}
