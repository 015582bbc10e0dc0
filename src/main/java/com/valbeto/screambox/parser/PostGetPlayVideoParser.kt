/*
 * Checks whether the user may play a title and, if so, fetches its play data from a configured
 * endpoint and routes the answer to a cast device, a player screen or a caller's callback. Both
 * public methods read subscriber_type, item_id, is_rented and is_own from the asset and show a
 * dialog when the user lacks the needed right. Otherwise they POST a JSON body of device, profile
 * and ad-macro values from an IO coroutine. The reply is then shown as an error dialog when
 * err_msg is set, or passed on. callGetItemPlay returns the reply through a callback, while
 * callGetPlayVideoApi starts a trailer, promo or full player itself and fetches a row8 token for
 * row8 rentals; the subscriber id and entitlement flags live in fields, so they carry over between
 * calls on one instance.
 */
package com.valbeto.screambox.parser

import android.content.Context
import android.content.Intent
import android.os.Build

import com.valbeto.screambox.Analytics.CineAnalytics.Asset
import com.valbeto.screambox.model.PostGetPlayVideoModel
import com.valbeto.screambox.player.PromoPlayerActivity
import com.valbeto.screambox.player.TrailerActivity
import com.valbeto.screambox.player.VideoPlayerActivity
import com.valbeto.screambox.player.chromecastHandler.ChromeCastUtils
import com.valbeto.screambox.utils.AlertDialogUtils
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.SharedPreferencesUtil
import com.valbeto.screambox.utils.convertJSONObjectToModel
import com.valbeto.screambox.utils.getApplicationVersion
import com.valbeto.screambox.utils.getBundleId
import com.valbeto.screambox.utils.getDefaultUserAgent
import com.valbeto.screambox.utils.getDeviceModel
import com.valbeto.screambox.utils.getDeviceNumber
import com.valbeto.screambox.utils.getScreenHeight
import com.valbeto.screambox.utils.getScreenWidth
import com.valbeto.screambox.utils.getUserEmail
import com.valbeto.screambox.utils.getUserPlanStatus
import com.valbeto.screambox.utils.getUserStatus
import com.valbeto.screambox.utils.replaceAssetID
import com.valbeto.screambox.utils.replaceCoppaValue
import com.valbeto.screambox.utils.replaceDNTValue
import com.valbeto.screambox.utils.replaceUsPrivacy
import com.valbeto.screambox.view.activity.LoginActivity
import com.valbeto.screambox.view.activity.SubscriptionActivity
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

/**
 * The single Context is used both to build every dialog and to start every activity, so it must be
 * able to do both for as long as a request may still answer.
 */
class PostGetPlayVideoParser(private val context: Context) {

    /**
     * Built by a string template, so a missing config entry becomes the text "null" rather than a
     * Kotlin null. The play methods test for that text and for empty before sending, and pass the
     * value through replaceAssetID with each item_id.
     */
    private var getPlayUrl = "${AppController.instance?.getDmsConfigData("getPlayUrlV2")}"
    private var userStatus: String = getUserStatus()
    /**
     * Read once at construction. The play methods turn null, empty or the text "null" into NO_SUB,
     * which the paid and registered gates treat as having no subscriber.
     */
    private var subid = getUserEmail()
    /**
     * Refreshed from getUserPlanStatus on every play call and sent as subType; it plays no part in
     * the entitlement gates.
     */
    private var subtype = ""
    /**
     * Set only when the asset has is_rented, so an asset without the key keeps the value from an
     * earlier call on this instance. The default false blocks a rental title unless is_own is
     * true.
     */
    private var isRent = false
    /**
     * Same rule as isRent: it is only overwritten when the asset carries is_own, and it lets both
     * purchase and rental titles through.
     */
    var isOwn = false
    /**
     * JSON text of custom_shelf.tracking_pixel for promo playback, handed to PromoPlayerActivity;
     * it keeps its earlier value, or stays empty, when the asset lacks that object.
     */
    var trackingData = ""

    //    region chromecast
    private var mCastContext: CastContext? = CastContext.getSharedInstance()
    /**
     * Captured once when the parser is built; it is null when no cast session exists, and then
     * every cast branch falls through to the non-cast paths.
     */
    var mCastSession: CastSession? = mCastContext?.sessionManager?.currentCastSession

    /**
     * Shared by both play methods to push a play response to the cast device; its trailing lambda
     * does nothing.
     */
    private var chromecastUtils: ChromeCastUtils = ChromeCastUtils(context, "bottomsheet", null) { }

    //     endregion


    private fun getRow8token(myCallback: (String?) -> Unit) {
        // myCallback gets the token only when the map has result equal to success and a token key,
        // and null otherwise. A null response from GetRow8TokenParser skips the let block, so
        // myCallback is then never called and the caller's continuation does not run.
        val getUniqueRow8token = GetRow8TokenParser()
        getUniqueRow8token.getUniqueRow8token { response ->
            response?.let {
                // Example: {result=success, token=abc} passes "abc"; {result=fail}, or a success
                // map with no token key, passes null.
                if (it.containsKey("result") && it["result"] == "success") {
                    if (it.containsKey("token")) {
                        // The string template means a token stored as null is passed on as the
                        // text "null", not as a null value.
                        myCallback.invoke("${it["token"]}")
                    } else {
                        myCallback.invoke(null)
                    }
                } else {
                    myCallback.invoke(null)
                }
            }
        }

    }

    /**
     * Runs the entitlement gates and, when they pass, POSTs for play data and hands the JSON reply
     * to myCallback instead of opening a player. myCallback gets null when the URL is missing, the
     * request yields no reply, or building or mapping fails. It is not called at all when a gate
     * dialog is shown, when err_msg is set, or when the reply goes to a cast device.
     */
    @Throws(JSONException::class)
    fun callGetItemPlay(asset: JSONObject, myCallback: (JSONObject?) -> Unit) {
        // Normalizes the subscriber id before the gates below read it; the result stays in the
        // field for later calls.
        if (subid == null || subid == "" || subid == "null") {
            subid = "NO_SUB"
        }
        var assetType = ""
        // A missing subscriber_type leaves assetType empty, which matches no gate, so the call
        // goes straight to the request.
        if (asset.has("subscriber_type")) {
            assetType = asset.get("subscriber_type").toString()
        }
        // item_id is taken as text, so a numeric 123 becomes "123"; when absent, an empty id goes
        // into the URL.
        val assetId = if (asset.has("item_id")) {
            asset.get("item_id").toString()
        } else {
            ""
        }

        // The cast throws ClassCastException for a value that is not Boolean. It sits outside
        // every try here, so the exception reaches the caller.
        if (asset.has("is_rented"))
            isRent = asset.get("is_rented") as Boolean
        if (asset.has("is_own"))
            isOwn = asset.get("is_own") as Boolean


        subtype = getUserPlanStatus()

        // The gates are tested in this order and only the first match shows a dialog, which ends
        // the call. Example: a title whose subscriber_type is "PAID" matches because equals
        // ignores case; with subid NO_SUB the plans dialog opens, while with a stored email it
        // passes on to the request.
        if ((assetType.equals("paid", true) && subid.equals("NO_SUB", true))) {
            AlertDialogUtils.Builder(context)
                .setTitle("Want to watch this movie?")
                .setMessage("You have to subscribe to watch.")
                .setPositiveBtnText("See plans")
                .setNegativeBtnText("No, thanks")
                .setSingleBtnShow(false)
                .setCancelableOnTouchOutside(true)
                .OnPositiveClicked(object : AlertDialogUtils.AlertDialogListener {
                    // Opens the subscription screen with the constructor's context; playback is
                    // not retried afterwards.
                    override fun OnClick() {
                        val intent = Intent(context, SubscriptionActivity::class.java)
                        context.startActivity(intent)
                    }
                })
                .OnNegativeClicked(object : AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {

                    }
                })
                .build()
        } else if (assetType.equals("purchase", true) && !isOwn) {
            // Purchase titles need is_own to be true; is_rented is not looked at for them. The
            // single button only closes the dialog.
            AlertDialogUtils.Builder(context)
                .setTitle("Want to watch this movie?")
                .setMessage("You must be purchase this title to watch")
                .setCustomButtonText("Ok")
                .setSingleBtnShow(true)
                .setCancelableOnTouchOutside(true)
                .OnPositiveClicked(object : AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {

                    }
                })
                .OnNegativeClicked(object : AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {

                    }
                })
                .build()
        } else if (assetType.equals("rental", true) && !isOwn && !isRent) {
            // Rental titles pass when either flag is true. Example: is_own=false and
            // is_rented=true reaches the request, while both false shows this dialog.
            AlertDialogUtils.Builder(context)
                .setTitle("Want to watch this movie?")
                .setMessage("You must  rent this title to watch")
                .setCustomButtonText("Ok")
                .setSingleBtnShow(true)
                .setCancelableOnTouchOutside(true)
                .OnPositiveClicked(object : AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {

                    }
                })
                .OnNegativeClicked(object : AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {

                    }
                })
                .build()

        } else if (assetType.equals("registered", true) && subid.equals("NO_SUB", true)) {
            // Titles for registered users are blocked only when there is no subscriber id; this
            // gate is not present in callGetPlayVideoApi.
            AlertDialogUtils.Builder(context)
                .setTitle("Want to watch this movie?")
                .setMessage("You must sign up to watch this title")
                .setPositiveBtnText("Log In")
                .setNegativeBtnText("No, thanks")
                .setSingleBtnShow(false)
                .setCancelableOnTouchOutside(true)
                .OnPositiveClicked(object : AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {
                        val intent = Intent(context, LoginActivity::class.java)
                        context.startActivity(intent)
                    }
                })
                .OnNegativeClicked(object : AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {

                    }
                })
                .build()

        } else {
            // Catches failures while the request is built or launched; myCallback then gets null
            // before the stack trace is printed.
            try {
                // The test for the text "null" is what catches a missing config entry, because the
                // field was built by a string template.
                if (getPlayUrl != null && getPlayUrl != "" && getPlayUrl != "null") {
                    val url = replaceAssetID(getPlayUrl, assetId)
                    // Android's JSONObject.put removes the key when the value is null, so a null
                    // from the app singleton leaves that field out of the body instead of sending
                    // null.
                    val postData = JSONObject()
                    postData.put("subId", subid)
                    postData.put("subType", subtype)
                    // The device number is sent twice, here and again as the device id macro.
                    postData.put("deviceNumber", getDeviceNumber())
                    postData.put("deviceType", AppController.instance?.deviceType)
                    postData.put("deviceCat", AppController.instance?.deviceCategory)
                    postData.put("appVer", getApplicationVersion())
                    postData.put("drmScheme", "wv")
                    postData.put("jtw", 0)
                    postData.put("jth", 0)
                    postData.put("profileId", AppController.instance?.profileId)
                    postData.put("profileRating", AppController.instance?.profileRating)
                    // This path always sends both isTrailer and isExternalPromo as false, while
                    // callGetPlayVideoApi sends the caller's flags.
                    postData.put("isTrailer", false)
                    postData.put("partnerToken", AppController.instance?.externalUserToken)
                    postData.put("isExternalPromo", false)
                    // Ad macro names mapped to device, app and privacy values, sent as one nested
                    // object under adUrlMacros.
                    val adurlmacros = JSONObject()
                    adurlmacros.put("__JTV__PLAYER__WIDTH__", getScreenHeight())
                    adurlmacros.put("__JTV__PLAYER__HEIGHT__", getScreenWidth())
                    adurlmacros.put("__JTV__DNT__VALUE__", replaceDNTValue())
                    adurlmacros.put("__JTV__APP__BUNDLE__", getBundleId())
                    adurlmacros.put("__JTV__CHANNEL__NAME__", "screambox")
                    adurlmacros.put("__JTV__APP__NAME__", "Screambox")
                    adurlmacros.put("__JTV__STORE__URL__", "https://play.google.com/store/apps/details?id=com.valbeto.screambox")
                    adurlmacros.put("__JTV__COPPA__VALUE__", replaceCoppaValue(context))
                    adurlmacros.put("__JTV__DEVICE__BRAND__NAME__", Build.BRAND)
                    adurlmacros.put("__JTV__DEVICE__ID__", getDeviceNumber())
                    adurlmacros.put("__JTV__DEVICE__MAKE__", Build.MANUFACTURER)
                    adurlmacros.put("__JTV__DEVICE__MODEL__", getDeviceModel())
                    adurlmacros.put("__JTV__US__PRIVACY__", replaceUsPrivacy() )
                    adurlmacros.put("__JTV__USER__AGENT__", getDefaultUserAgent())
                    // The string template turns a null stored id into the text "null".
                    adurlmacros.put("__JTV__LIVERAMP__EIDS__", "${SharedPreferencesUtil().getLiverampId(context)}")
                    postData.put("adUrlMacros", adurlmacros)

                    // A fresh CoroutineScope with its own job, not tied to any screen, so closing
                    // the caller's screen does not cancel the request.
                    CoroutineScope(Dispatchers.IO).launch {
                        PostMethodParser.httpPostApplicationJsonObject(url, postData){ response ->
                            try {
                                // No reply from the POST gives myCallback null.
                                if (response != null) {
                                    // Analytics gets the reply before err_msg is checked, so
                                    // replies that carry an error are passed to it as well.
                                    Asset.assetConfig(response)
                                    // A mapping error from convertJSONObjectToModel falls into the
                                    // catch below and gives myCallback null.
                                    val model: PostGetPlayVideoModel = convertJSONObjectToModel(
                                        response,
                                        PostGetPlayVideoModel::class.java
                                    )
                                    // A non-empty err_msg shows the server's message in a dialog
                                    // and ends the call; myCallback is not called.
                                    if (model.err_msg != "") {
                                        AlertDialogUtils.Builder(context)
                                            .setTitle("Opps! Something went wrong")
                                            .setMessage("${model.err_msg}")
                                            .setCustomButtonText("Ok")
                                            .setSingleBtnShow(true)
                                            .setCancelableOnTouchOutside(true)
                                            .OnPositiveClicked(object : AlertDialogUtils.AlertDialogListener {
                                                override fun OnClick() {

                                                }
                                            })
                                            .OnNegativeClicked(object : AlertDialogUtils.AlertDialogListener {
                                                override fun OnClick() {

                                                }
                                            })
                                            .build()
                                    } else {
                                        // With an active cast session, the media goes to the cast
                                        // device instead of back to the caller, and myCallback is
                                        // not invoked. A session that exists but is not connected
                                        // hands the response to the caller. The session was captured
                                        // when this parser was built, so a connection made later is
                                        // not seen.
                                        if (mCastSession?.isConnected == true) {
                                            if (mCastSession!!.isConnected) {
                                                chromecastUtils.onApplicationDisconnected()
                                                // Runs in this order: end the current cast
                                                // application, load the reply's elements, then load
                                                // the remote media.
                                                chromecastUtils.setCastElements(response)
                                                chromecastUtils.loadRemoteMedia(0, true)
                                            }
                                        }else{
                                            if(assetType.equals("rental",true)){
                                                if (assetType.equals("rental", true) && (isOwn || isRent)) {
                                                    myCallback.invoke(response)
                                                } else {
                                                    myCallback.invoke(response)
                                                }
                                            }else{
                                                myCallback.invoke(response)
                                            }
                                        }
                                    }
                                }else{
                                    myCallback.invoke(null)
                                }
                            } catch (e: Exception) {
                                myCallback.invoke(null)
                            }
                        }
                    }

                } else {
                    // A missing play URL ends the call at once with null, with no network request.
                    myCallback.invoke(null)
                }
            } catch (e: Exception) {
                myCallback.invoke(null)
                e.printStackTrace()
            }
        }
    }

    /**
     * Uses the same gates as callGetItemPlay except the registered-user one, then starts playback
     * itself on a cast device, through the row8 token step, or in PromoPlayerActivity,
     * TrailerActivity or VideoPlayerActivity. isTrailer and isPromo are sent to the server and
     * also choose the target. Nothing is reported back, so a missing URL or a failure ends
     * silently.
     */
    fun callGetPlayVideoApi(asset: JSONObject, isTrailer: Boolean, isPromo : Boolean = false) {
        var assetType = ""
        if (asset.has("subscriber_type")) {
            assetType = asset.get("subscriber_type").toString()
        }
        val assetId = if (asset.has("item_id")) {
            asset.get("item_id").toString()
        } else {
            ""
        }
        if (asset.has("is_rented")) {
            isRent = asset.get("is_rented") as Boolean
        }
        if (asset.has("is_own")) {
            isOwn = asset.get("is_own") as Boolean
        }
        // Here the id is normalized after the asset fields are read; neither step reads the
        // other's values, so the order gives the same result.
        if (subid == null || subid == "" || subid == "null") {
            subid = "NO_SUB" }
        subtype = getUserPlanStatus()
        // Example: a paid title with subid NO_SUB opens the plans dialog, and no request is made.
        if ((assetType.equals("paid", true) && subid.equals("NO_SUB", true))){
            AlertDialogUtils.Builder(context)
                .setTitle("Want to watch this movie?")
                .setMessage("You have to subscribe to watch.")
                .setPositiveBtnText("See plans")
                .setNegativeBtnText("No, thanks")
                .setSingleBtnShow(false)
                .setCancelableOnTouchOutside(true)
                .OnPositiveClicked(object : AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {
                        val intent = Intent(context, SubscriptionActivity::class.java)
                        context.startActivity(intent)
                    }
                })
                .OnNegativeClicked(object : AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {

                    }
                })
                .build()
        }
        else if(assetType.equals("purchase", true) && !isOwn) {
            AlertDialogUtils.Builder(context)
                .setTitle("Want to watch this movie?")
                .setMessage("You must be purchase this title to watch")
                .setCustomButtonText("Ok")
                .setSingleBtnShow(true)
                .setCancelableOnTouchOutside(true)
                .OnPositiveClicked(object : AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {

                    }
                })
                .OnNegativeClicked(object : AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {

                    }
                })
                .build()
        }
        else if (assetType.equals("rental", true) && !isOwn && !isRent) {
            AlertDialogUtils.Builder(context)
                .setTitle("Want to watch this movie?")
                .setMessage("You must  rent this title to watch")
                .setCustomButtonText("Ok")
                .setSingleBtnShow(true)
                .setCancelableOnTouchOutside(true)
                .OnPositiveClicked(object : AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {

                    }
                })
                .OnNegativeClicked(object : AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {

                    }
                })
                .build()
        }
        else {
            try {
                // Unlike callGetItemPlay, a missing URL ends here with no callback and no message.
                if (getPlayUrl != null && getPlayUrl != "" && getPlayUrl != "null"){
                    val url = replaceAssetID(getPlayUrl, assetId)
                    val postData = JSONObject()
                    postData.put("subId", subid)
                    postData.put("subType", subtype)
                    postData.put("deviceNumber", getDeviceNumber())
                    postData.put("deviceType", AppController.instance?.deviceType)
                    postData.put("deviceCat", AppController.instance?.deviceCategory)
                    postData.put("appVer", getApplicationVersion())
                    postData.put("drmScheme", "wv")
                    postData.put("jtw", 0)
                    postData.put("jth", 0)
                    postData.put("profileId", AppController.instance?.profileId)
                    postData.put("profileRating", AppController.instance?.profileRating)
                    // Trailer and promo requests share this endpoint and body; only these two
                    // flags set them apart.
                    postData.put("isTrailer", isTrailer)
                    postData.put("partnerToken", AppController.instance?.externalUserToken)
                    postData.put("isExternalPromo" ,isPromo)
                    val adurlmacros = JSONObject()
                    adurlmacros.put("__JTV__PLAYER__WIDTH__", getScreenHeight())
                    adurlmacros.put("__JTV__PLAYER__HEIGHT__", getScreenWidth())
                    adurlmacros.put("__JTV__DNT__VALUE__", replaceDNTValue())
                    adurlmacros.put("__JTV__APP__BUNDLE__", getBundleId())
                    adurlmacros.put("__JTV__CHANNEL__NAME__", "screambox")
                    adurlmacros.put("__JTV__APP__NAME__", "Screambox")
                    adurlmacros.put(
                        "__JTV__STORE__URL__",
                        "https://play.google.com/store/apps/details?id=com.valbeto.screambox"
                    )
                    adurlmacros.put("__JTV__COPPA__VALUE__", replaceCoppaValue(context))
                    adurlmacros.put("__JTV__DEVICE__BRAND__NAME__", Build.BRAND)
                    adurlmacros.put("__JTV__DEVICE__ID__", getDeviceNumber())
                    adurlmacros.put("__JTV__DEVICE__MAKE__", Build.MANUFACTURER)
                    adurlmacros.put("__JTV__DEVICE__MODEL__", getDeviceModel())
                    adurlmacros.put("__JTV__US__PRIVACY__", replaceUsPrivacy())
                    adurlmacros.put("__JTV__USER__AGENT__", getDefaultUserAgent())
                    adurlmacros.put(
                        "__JTV__LIVERAMP__EIDS__",
                        "${SharedPreferencesUtil().getLiverampId(context)}"
                    )
                    postData.put("adUrlMacros", adurlmacros)

                    // Errors while handling the reply fall into the catch that has no body, so a
                    // failed mapping shows nothing and opens nothing.
                    CoroutineScope(Dispatchers.IO).launch {
                        PostMethodParser.httpPostApplicationJsonObject(url, postData) { response ->
                            var subChannel = ""
                            if (response != null) {
                                try {
                                    // Analytics also gets the trailer flag for this play.
                                    Asset.assetConfig(response, isTrailer)
                                    val model: PostGetPlayVideoModel = convertJSONObjectToModel(
                                        response,
                                        PostGetPlayVideoModel::class.java
                                    )
                                    // A non-empty err_msg shows the server message and starts no
                                    // player.
                                    if (model.err_msg != "") {
                                        AlertDialogUtils.Builder(context)
                                            .setTitle("Opps! Something went wrong")
                                            .setMessage("${model.err_msg}")
                                            .setCustomButtonText("Ok")
                                            .setSingleBtnShow(true)
                                            .setCancelableOnTouchOutside(true)
                                            .OnPositiveClicked(object : AlertDialogUtils.AlertDialogListener {
                                                override fun OnClick() {

                                                }
                                            })
                                            .OnNegativeClicked(object : AlertDialogUtils.AlertDialogListener {
                                                override fun OnClick() {

                                                }
                                            })
                                            .build()
                                    } else {
                                        // Only the first sub_channel entry is checked. Example:
                                        // ["ROW8","x"] sets subChannel, while ["x","row8"] leaves
                                        // it empty.
                                        if (model.details != null && model.details?.sub_channel?.isNotEmpty() == true) {
                                            val subChannelList: ArrayList<String>? =
                                                model.details?.sub_channel
                                            if (subChannelList!!.isNotEmpty()) {
                                                if (subChannelList[0].equals(
                                                        "row8",
                                                        true
                                                    )
                                                ) {
                                                    subChannel = "row8"
                                                }

                                            }
                                        }
                                        // Cast wins only for plays that are neither row8 nor
                                        // trailers and have a connected session captured at
                                        // construction. Promo plays can go to the cast device too,
                                        // since isPromo is not tested here.
                                        if (mCastSession?.isConnected == true && !subChannel.equals("row8", true) && !isTrailer) {
                                            if (mCastSession!!.isConnected) {
                                                chromecastUtils.onApplicationDisconnected()
                                                chromecastUtils.setCastElements(response)
                                                chromecastUtils.loadRemoteMedia(0, true)
                                            }
                                        } else if (subChannel.equals("row8", true) && assetType.equals("rental", true)) {
                                            // Row8 rentals need a user token inserted into the DRM server link
                                            getRow8token { userToken ->
                                                userToken?.let {
                                                    // Reads drm_info.drm_server, and uses an empty link
                                                    // when either key is missing.
                                                    val drmServerLink = if (response.has("drm_info")) {
                                                        val drmInfoMap: Map<*, *> = response.get("drm_info") as Map<*, *>
                                                        if (drmInfoMap.containsKey("drm_server"))
                                                        {
                                                            "${drmInfoMap["drm_server"]}"
                                                        } else {
                                                            ""
                                                        }
                                                    } else {
                                                        ""
                                                    }
                                                    // Example: a link ending in
                                                    // token=__REPLACE__USER__TOKEN__ with token abc
                                                    // becomes token=abc; a link without the macro stays
                                                    // as it was.
                                                    val macroDrmServerLink = drmServerLink.replace("__REPLACE__USER__TOKEN__", userToken, false)
                                                    // Writes the new link back into the reply's drm_info
                                                    // so that the serialized reply given to the player
                                                    // carries it.
                                                    val drmInfoMap: HashMap<String, Any> = response.get("drm_info") as HashMap<String, Any>
                                                    drmInfoMap["drm_server"] = macroDrmServerLink
                                                    // In this branch VideoPlayerActivity opens only
                                                    // after a token arrives, even when a cast session is
                                                    // connected; when no token comes, nothing opens.
                                                    val player = Intent(context, VideoPlayerActivity::class.java)
                                                    player.putExtra("response", response.toString())
                                                    context.startActivity(player)
                                                }
                                            }
                                        } else if (isPromo) {
                                            // trackingData is set only when
                                            // custom_shelf.tracking_pixel exists. getJSONObject
                                            // throws when either value is not an object, and the
                                            // catch with no body swallows it.
                                            if (asset.has("custom_shelf")){
                                                val customObj = asset.getJSONObject("custom_shelf")
                                                if (customObj.has("tracking_pixel")){
                                                    trackingData = customObj.getJSONObject("tracking_pixel").toString()
                                                }
                                            }
                                            // Promo plays get both the reply and the tracking
                                            // text; a promo that is also a trailer opens here,
                                            // because this test comes first.
                                            val intent = Intent(context, PromoPlayerActivity::class.java)
                                            intent.putExtra("response", response.toString())
                                            intent.putExtra("trackingData",trackingData)
                                            context.startActivity(intent)
                                        } else if (isTrailer) {
                                            // Trailers are never cast; they reach this branch
                                            // unless the row8 rental step or the promo branch
                                            // matched first.
                                            val intent = Intent(context, TrailerActivity::class.java)
                                            intent.putExtra("response", response.toString())
                                            context.startActivity(intent)
                                        } else {
                                            // The default path covers non-row8 titles when no cast
                                            // session is connected, including row8 titles that are not
                                            // rentals.
                                            val intent = Intent(context, VideoPlayerActivity::class.java)
                                            intent.putExtra("response", response.toString())
                                            context.startActivity(intent)
                                        }
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Only failures while building or launching the request land here; errors that
                // come up while the reply is handled are caught inside the callback.
                e.printStackTrace()
            }
        }
    }
}
