/*
 * Gathers device, app and user details once, when the object is first used, for reporting to the
 * JTV server. It also hands out an increasing sequence number for log entries. Most values have
 * public getters and private setters, so only the init block fills them.
 */
package com.valbeto.screambox.Analytics.JTVAnalytics

import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Build
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.getDeviceCategory
import com.valbeto.screambox.utils.getDeviceNumber
import com.valbeto.screambox.utils.getUserFirstName
import com.valbeto.screambox.utils.getUserLastName
import com.valbeto.screambox.utils.getUserStatus
import java.text.SimpleDateFormat
import java.util.Date

object JTVAnalyticsHelper {


    private var seqId = 0
    /**
     * Formats the current date on each read, using the default locale and time zone.
     */
    val currentYear: String
        get() {
            @SuppressLint("SimpleDateFormat") val sdf =
                SimpleDateFormat("yyyy")
            val lt = Date()
            return sdf.format(lt)
        }

    /* get and set methods */
    var deviceCode = ""
        private set
    var deviceType = ""
        private set
    private var userStatus = ""
    private var name = ""
    var deviceId = ""
        private set
    private var idfa = ""
    var deviceScreen = ""
        private set
    var appName = ""
        private set
    private var _dc = ""
    var deviceModel = ""
        private set
    var brand = ""
        private set
    var osVer = ""
        private set
    private var deviceNum = ""
    val analyticsUserStatus: String
        get() = JTVAnalyticsHelper.userStatus
    val currentAppVersion: String
        get() = "3.1.5"
    /**
     * Each read increments the counter. The first read after init returns 1, and reading it twice
     * uses up two numbers.
     */
    val sequenceId: Int
        get() {
            seqId += 1
            return seqId
        }

    /**
     * Resets the counter, so the next read of sequenceId returns _id + 1.
     */
    fun setSequenceId(_id:Int) {
        seqId = _id
    }

    val IDFA: String
        get() = idfa
    val deviceNumberForAnalytics: String
        get() = deviceNum
    val userFullName: String
        get() =name

    /* methods to initialise device values */
    private fun setDeviceCode() {
        deviceCode = getDeviceCategory()
    }

    private fun setDeviceScreen() {
        val displayMetrics = Resources.getSystem().displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        // Uses the system display metrics, for example "1080x1920".
        deviceScreen = "$screenWidth" + "x" + screenHeight
    }

    /**
     * AppController.instance must already be set, or the !! calls throw. setDeviceCode must run
     * before _dc and deviceType are derived from it.
     */
    init {
        setDeviceScreen()
        setDeviceCode()
        appName = "screambox"
        _dc = deviceCode
        deviceType = "android-$_dc"
        deviceModel = Build.MODEL
        brand = Build.BRAND
        osVer = Build.VERSION.RELEASE.toString()
        deviceNum = getDeviceNumber()
        deviceId = AppController.instance!!.deviceid
        idfa = AppController.instance!!.deviceAdvertisingId
        /* Checking for user data to report to the JTV Server */if (AppController.instance!!.userData != null) {
            val subscriberStatus = getUserStatus()
            // Statuses other than "active" or "suspended" keep the previous value, which is empty
            // on first init.
            userStatus = if (subscriberStatus == "active") "subscriber" else if (subscriberStatus == "suspended") "former_sub" else userStatus
            name = getUserFirstName() + " " + getUserLastName()
        } else {
            // With no user data, the name stays empty.
            userStatus = "unregistered"
        }
    }

    public fun get_dc(): String {
        return _dc
    }
}
