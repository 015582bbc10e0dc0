/*
 * Runs Google Play Billing purchases for subscriptions and one-time products, checks and finishes
 * each purchase, then syncs the subscription with the backend and the stored user data.
 * initBillingConfig must run first to build the client. subscribeProduct, consumeProduct and
 * restorePurchase each open a connection and then launch a flow or query purchases, and flow
 * results return through purchasesUpdatedListener into handlePurchase. A subscription receipt is
 * saved in SharedPreferences with a timestamp in seconds, and the check, backend and
 * authentication methods read it back inside a 24-hour window to mark the user active. Global
 * AppUtils flags choose handlePurchase's branch, and billingInterface receives every outcome for
 * the UI.
 */
package com.valbeto.screambox.iap

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.valbeto.screambox.Analytics.JTVFirebaseAnalytics.AnalyticsFirebase
import com.valbeto.screambox.model.UserAuthenticationModel
import com.valbeto.screambox.parser.AuthenticationParser
import com.valbeto.screambox.parser.SubscriptionParser
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.AppUtils
import com.valbeto.screambox.utils.SharedPreferencesUtil
import com.valbeto.screambox.utils.convertModelToJSONObject
import com.valbeto.screambox.utils.getUserEmail
import com.valbeto.screambox.utils.getUserStatus
import com.valbeto.screambox.view.activity.RegistrationActivity
import java.io.IOException
import java.util.Date
import java.util.concurrent.Executors
import org.json.JSONException
import org.json.JSONObject

class BillingClientConfig(
    private val context: Context,
    private val activity: Activity,
    private val billingInterface: BillingInterface
) {
    /**
     * Set to true after an acknowledge succeeds, after an already-owned recovery and after a
     * restore finds an acknowledged purchase.
     */
    private var isSuccess = false
    /**
     * Null until initBillingConfig runs and again after endConnection, so every purchase method
     * must be called between those two calls.
     */
    private var billingClient: BillingClient? = null
    /**
     * Starts from getUserStatus at init and becomes "active" once the backend or authentication
     * confirms the user; authenticateUser passes it, compared case-insensitively, to showMessage.
     */
    private var userStatus: String = ""
    private var userPlan: String = ""
    /**
     * Email from getUserEmail; it is saved as the receipt's "name" and compared when the receipt
     * is read, so a stored receipt only counts for the same user.
     */
    private var userName: String? = null

    /**
     * One listener receives the results of every billing flow this client launches and branches on
     * the response code.
     */
    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            if (billingResult.responseCode == BillingResponseCode.OK && purchases != null) {
                for (purchase in purchases) {
                    Log.e("handlePurchase__", "call$purchases")
                    handlePurchase(purchase)
                }
            } else if (billingResult.responseCode == BillingResponseCode.ITEM_ALREADY_OWNED) {
                // ITEM_ALREADY_OWNED means Play already holds the product, so both SUBS and INAPP
                // purchases are queried again and fed through handlePurchase. This lets an
                // unfinished consume or acknowledge complete.
                billingClient!!.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS).build()
                ) { billingResult1: BillingResult, purchase: List<Purchase> ->
                    if (billingResult1.responseCode == BillingResponseCode.OK) {
                        for (purchase1 in purchase) {
                            handlePurchase(purchase1)
                        }
                    }
                }

                billingClient!!.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP).build()
                ) { billingResult1: BillingResult, purchase: List<Purchase> ->
                    if (billingResult1.responseCode == BillingResponseCode.OK) {
                        for (purchase1 in purchase) {
                            handlePurchase(purchase1)
                        }
                    }
                }
                // Set at once, before either asynchronous query has returned.
                isSuccess = true

            } else if (billingResult.responseCode == BillingResponseCode.ERROR) {
                // Errors go to the interface with the raw response code; of these branches only
                // USER_CANCELED also hides the loader.
                billingInterface.error(billingResult.responseCode)
            } else if (billingResult.responseCode == BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                // No action for unsupported features
            } else if (billingResult.responseCode == BillingResponseCode.USER_CANCELED) {
                billingInterface.userCancel(billingResult.responseCode)
                billingInterface.hideLoader()

            } else if (billingResult.responseCode == BillingResponseCode.BILLING_UNAVAILABLE) {
                billingInterface.billingUnavailable(billingResult.responseCode)

            } else if (billingResult.responseCode == BillingResponseCode.NETWORK_ERROR) {
                billingInterface.networkError(billingResult.responseCode)
            } else {
                // Any other code, such as SERVICE_DISCONNECTED, only shows the library's debug
                // message.
                Toast.makeText(context, "Error: ${billingResult.debugMessage}", Toast.LENGTH_LONG)
                    .show()
            }
        }

    /**
     * Acts only on PURCHASED purchases; PENDING and UNSPECIFIED_STATE are left alone until Play
     * reports them again as purchased.
     */
    private fun handlePurchase(purchase: Purchase?) {

        if (purchase != null) {
            Log.e("isConsumeProduct___", " " + AppUtils.isConsumeProduct())
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {

                val jsonData = purchase.originalJson
                val sign = purchase.signature
                // The signature is checked against the embedded public key before anything else;
                // on a mismatch the purchase is neither consumed nor acknowledged.
                val isValidSignature = verifyValidSignature(jsonData, sign)
                if (!isValidSignature) {
                    Toast.makeText(context, "Invalid Purchase", Toast.LENGTH_LONG).show()
                    return
                }
                // The branch comes from the global flag that consumeProduct sets true and
                // subscribeProduct sets false, not from the purchase's product type.
                if (AppUtils.isConsumeProduct()) {
                    // The complete flag stops a second consume when both the listener and an
                    // already-owned re-query report the same purchase; after it is set, later
                    // reports only hide the loader.
                    if (!AppUtils.isConsumePurchaseComplete()) {
                        val params = ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()

                        Log.e("PURCHASE_JSON", " " + purchase.originalJson)

                        // The consume result goes to consumeListener, which does nothing with it;
                        // the purchase is handed to the interface and marked complete without
                        // waiting.
                        billingClient!!.consumeAsync(
                            params,
                            consumeListener
                        )
                        billingInterface.consumeProductTokenObject(purchase)
                        AppUtils.setConsumePurchaseComplete(true)
                    } else {
                        billingInterface.hideLoader()
                    }
                } else {
                    // Acknowledges only once: this branch is skipped if Play already marks the
                    // purchase acknowledged or the subscription-complete flag is set. For example,
                    // an already-owned re-query of an acknowledged subscription only hides the
                    // loader.
                    if (!purchase.isAcknowledged && !AppUtils.isConsumeProduct() && !AppUtils.isSubscriptionComplete()) {
                        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()

                        billingClient!!.acknowledgePurchase(
                            acknowledgePurchaseParams,
                            acknowledgePurchaseResponseListener
                        )
                        // Success is reported before the acknowledge result comes back.
                        isSuccess = true

                        Log.e("PAYMENT_SUCCESS", purchase.originalJson.toString() + "")
                        billingInterface.subscriptionSuccess(purchase)

                        val receiptData = purchase.originalJson
                        // Saving the receipt also runs the stored-receipt check at once, which can
                        // call the backend.
                        saveReceiptDataInLocalStorage(receiptData)
                        AppUtils.setSubscriptionComplete(true)
                    } else {

                        billingInterface.hideLoader()
                    }
                }
            } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            } else if (purchase.purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            }
        }
    }

    /**
     * Ignores every consume result, including failures.
     */
    private val consumeListener = ConsumeResponseListener { billingResult, outToken ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
        }
    }


    /**
     * Only an OK result changes state; a failed acknowledge leaves no trace here.
     */
    private val acknowledgePurchaseResponseListener = AcknowledgePurchaseResponseListener { billingResult ->
        if (billingResult.responseCode == BillingResponseCode.OK) {
            isSuccess = true
        }
    }


    /**
     * Overwrites any earlier record. Both timestamps are seconds since the epoch, and isUpdate
     * starts false, so the check that follows sends the token to the backend.
     */
    fun saveReceiptDataInLocalStorage(receiptData: String?) {
        val data = JSONObject()
        data.put("name", userName)
        data.put("encodingData", receiptData)
        data.put("subTimeStamp", getCurrentTime().toString())
        data.put("isUpdate", false)
        data.put("lastAppstoreValidateTime", getCurrentTime().toString())
        SharedPreferencesUtil().saveSubscriptionData(context, data)
        checkLocalStorageSubscriptionData()
    }


    /**
     * Writes only while the stored isUpdate is false, so once true it stays true until a new
     * receipt is saved. It expects a stored record that parses as JSON.
     */
    private fun updateUserSubscription(check: Boolean) {
        val data = SharedPreferencesUtil().getSubscriptionData(context)
        val jsonObject = JSONObject(data)
        if (!jsonObject.getBoolean("isUpdate")) {
            jsonObject.put("isUpdate", check)
            SharedPreferencesUtil().saveSubscriptionData(context, jsonObject)
        }
    }

    /**
     * Returns false both when verification fails and when an IOException is thrown; other
     * exceptions propagate to the caller.
     */
    private fun verifyValidSignature(signedData: String, signature: String): Boolean {
        var check = false
        try {
            check = Security().verifyPurchase(
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAk1oeEhHevkfHVImEzsTJWrhtd8PfCSxT8NEhQ5MiIkM+XE7qDjmJjWZtJH2gq8GofzVDp0wXox+o0BE6PwLbbXv2ZMu5x+JdZ7V4GofTFiEH8lE8EKfYUx+KkCXgpsS20wiTV0yuzQWzGfYKVb0oVTYEn8iTlW4oPFdoJzlYWCr3xrEzLR1AB8qg+HNWrZ2uYk3oryfaYLe/DpuYaazaFiUTbt5ULpEZ0RtkiWXD/Dw9z9aj6wH7qd3mm/P8EkvBOOOzyNoI+UdPdS6/cAqPc18UW/fZ6FGLxf/kGzF0n2VM+CygwRvqARPZ+Wc5guvndOlp+a3AchDyO+i4h6C+uQIDAQAB",
                signedData, signature
            )
        } catch (e: IOException) {
        }
        return check
    }

    /**
     * Sends the stored purchaseToken to the backend only when the record is under 24 hours old,
     * belongs to userName and has isUpdate false. The token is read from the saved original
     * purchase JSON. For example, with subTimeStamp 1000 and now at 87399 the difference is 86399,
     * which is in the window; at 87400 it reaches 86400 and nothing is sent.
     */
    @Throws(JSONException::class)
    fun checkLocalStorageSubscriptionData() {
        val data = SharedPreferencesUtil().getSubscriptionData(context)
        val jsonObject = if (data != null) JSONObject(data) else null
        if (jsonObject != null) {
            val getNameData = jsonObject.getString("name")
            val getTimestampString = jsonObject.getString("subTimeStamp")
            // toLong throws NumberFormatException if the stored value is not numeric.
            val subTimestamp = getTimestampString.toLong()
            val encodingData = jsonObject.getString("encodingData")
            val getToken = JSONObject(encodingData)
            val getPurchaseToken = getToken.getString("purchaseToken")
            val isUpdate = jsonObject.getBoolean("isUpdate")
            Log.e("isUpdate", " $isUpdate")
            // Timestamps are stored in seconds
            val differenceInSeconds = getCurrentTime() - subTimestamp
            if (differenceInSeconds >= (24 * 60 * 60)) {
                Log.e("Timestamp is over 24 hours old", "")
            } else {
                Log.e("Timestamp is within the last 24 hours", "")
                if (getNameData == userName) {
                    var url = getPurchaseToken
                    if (isUpdate) {
                        url = StringBuilder().append(getPurchaseToken).append("&update=yes").toString()
                    }
                    // A true backend answer sets isUpdate, so later checks of the same record skip
                    // the call. A false answer leaves it false, so a later check calls again.
                    if (!isUpdate) {
                        callSubscriptionAPI(url)
                    }
                }
            }
        }
    }

    /**
     * Whole seconds since the epoch; saved and compared times both use this unit, so the window is
     * 24*60*60 = 86400.
     */
    private fun getCurrentTime(): Long {
        return Date().time / 1000
    }

    /**
     * The backend answer decides the stored status. On true the user map gets "active" and
     * "PLAN_A" and is pushed to AppController and saved. Both answers then record isUpdate and
     * re-authenticate when an email is present.
     */
    private fun callSubscriptionAPI(getPurchaseToken: String) {
        SubscriptionParser().subscriptionParse(
            getPurchaseToken
        ) { isSubscribed: Boolean ->
            if (isSubscribed) {
                userStatus = "active"
                userPlan = "PLAN_A"
                val userHashMap = SharedPreferencesUtil().getUser(context)
                userHashMap?.put("status", userStatus)
                userHashMap?.put("plan", userPlan)
                if (userHashMap != null) {
                    AppController.getInstance()?.pushUserData(userHashMap)
                }
                if (userHashMap != null) {
                    SharedPreferencesUtil().setUser(userHashMap, context)
                }
                updateUserSubscription(true)
                if (userName != "" && userName!!.isNotEmpty()) {
                    authenticateUser()
                }
            } else {
                updateUserSubscription(false)
                if (userName != "" && userName!!.isNotEmpty()) {
                    authenticateUser()
                }
            }
        }
    }

    /**
     * Must run before any purchase method. It reads the current email and status.
     * enablePendingPurchases lets purchases arrive in PENDING state, which handlePurchase leaves
     * untouched.
     */
    fun initBillingConfig() {
        userName = getUserEmail()
        userStatus = getUserStatus()

        billingClient = BillingClient.newBuilder(context)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
    }

    /**
     * Sets the consume flag false, so handlePurchase acknowledges instead of consuming. It then
     * looks up subscription details for planId and launches a flow for each returned product. The
     * flag is set before the setup result is checked, and the outcome arrives in
     * purchasesUpdatedListener.
     */
    fun subscribeProduct(planId: String) {

        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Log.e("onBillingService", "onBillingSetupFinished")
                AppUtils.setConsumeProduct(false)

                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    val productList = listOf(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(planId)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()
                    )
                    val params = QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build()

                    billingClient!!.queryProductDetailsAsync(params) { billingResult: BillingResult, productDetailsList: List<ProductDetails> ->
                        for (productDetails in productDetailsList) {
                            // Only the first offer is used; the token is null when the product has
                            // no subscription offers.
                            val offerToken =
                                productDetails.subscriptionOfferDetails?.get(0)?.offerToken
                            val productDetailsParamsList = listOf(
                                offerToken?.let {
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .setOfferToken(it)
                                        .build()
                                }
                            )
                            // The purchase analytics event is logged below before the flow
                            // launches, so it records each launch whatever the user then does.
                            val billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build()

                            //Firebase Purchase Subscription Event Logs call here
                            AnalyticsFirebase.logPurchaseSuccessEvent(planId)

                            // Launch the billing flow
                            val billingResult2 =
                                billingClient!!.launchBillingFlow(activity, billingFlowParams)
                        }
                    }
                }
            }

            // Disconnection is only logged; the next subscribeProduct call starts a new
            // connection.
            override fun onBillingServiceDisconnected() {

                Log.e("onBillingService", "onBillingServiceDisconnected")
            }
        })
    }

    /**
     * Same path as subscribeProduct, but for an INAPP product with no offer token. It sets the
     * consume flag true so handlePurchase consumes the purchase.
     */
    fun consumeProduct(planId: String) {
        Log.e("consumeProduct___", " " + planId)

        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {

                AppUtils.setConsumeProduct(true)
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    val productList = listOf(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(planId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
                    )
                    val params = QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build()

                    billingClient!!.queryProductDetailsAsync(params) { billingResult: BillingResult, productDetailsList: List<ProductDetails> ->
                        for (productDetails in productDetailsList) {
                            val productDetailsParamsList = listOf(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .build()
                            )

                            val billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build()
                            // Launch the billing flow
                            val billingResult2 =
                                billingClient!!.launchBillingFlow(activity, billingFlowParams)
                        }
                    }
                }
            }

            override fun onBillingServiceDisconnected() {

            }
        })
    }

    /**
     * The client is dropped, so initBillingConfig must run again before any other purchase method.
     */
    fun endConnection(){
        billingClient?.endConnection()
        billingClient = null
    }


    /**
     * Queries owned subscriptions. Each acknowledged one is saved as the receipt and reported as
     * restored, and because each save overwrites, the last one stays. An empty list reports false
     * and deletes any stored record.
     */
    fun restorePurchase() {
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {


                // A new single-thread executor is created on each call to issue the query.
                val backgroundExecutor = Executors.newSingleThreadExecutor()
                backgroundExecutor.execute {
                    billingClient!!.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS).build()
                    ) { responseCode: BillingResult, purchaseList: List<Purchase> ->

                        Log.e("Call_RestorePurchase", "" + purchaseList)
                        // Process the result.
                        if (!purchaseList.isNullOrEmpty()) {
                            for (purchase in purchaseList) {
                                // Unacknowledged purchases are skipped, so a list holding only
                                // those reports nothing to the interface.
                                if (purchase?.isAcknowledged == true) {
                                    Log.e("RestorePurchase", purchase.originalJson.toString() + "")
                                    val receiptData = purchase.originalJson
                                    saveReceiptDataInLocalStorage(receiptData)
                                    isSuccess = true
                                    billingInterface.isRestoreReceipt(true)
                                }
                            }
                        } else {
                            billingInterface.isRestoreReceipt(false)
                            // The record is deleted only when the stored value is not the empty
                            // string.
                            if (SharedPreferencesUtil().getSubscriptionData(context) != "") {
                                SharedPreferencesUtil().deleteSubscriptionData(context)
                            }
                        }

                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                //Do nothing
            }


        })

    }

    /**
     * Calls the backend authentication. A false result opens RegistrationActivity. A true result
     * merges profile, wallet and likelive_id into the stored user, rechecks the stored receipt's
     * 24-hour window to set the expiry flag, and reports whether the user is active. A null result
     * skips both paths.
     */
    private fun authenticateUser() {
        val authenticationParser = AuthenticationParser()
        authenticationParser.authenticateUser(
            context
        ) { aBoolean: Boolean?, authenticationModel: UserAuthenticationModel? ->
            var jsonData: JSONObject? = null
            if (aBoolean != null) {
                if (!aBoolean) {
                    val intent =
                        Intent(
                            context,
                            RegistrationActivity::class.java
                        )
                    context.startActivity(intent)
                } else {
                    val userHashMap = SharedPreferencesUtil().getUser(context)
                    if (authenticationModel != null) {
                        if (authenticationModel.profiles != null) {
                            val userProfile = authenticationModel.profiles
                            // Nested objects are stored as their toString text in the user map.
                            userHashMap?.put("profile", userProfile.toString())
                        }

                        if (authenticationModel.wallet_info != null) {
                            val wallet_info = authenticationModel.wallet_info
                            userHashMap?.put("wallet_info", wallet_info.toString())
                        }

                        if (authenticationModel.likelive_id != "") {
                            val likelive_id = authenticationModel.likelive_id
                            userHashMap?.put("likelive_id", likelive_id.toString())
                        }



                        if (userHashMap != null) {
                            AppController.getInstance()?.pushUserData(userHashMap)
                        }
                        if (userHashMap != null) {
                            SharedPreferencesUtil().setUser(userHashMap, context)
                        }

                        // Any successful authentication that returns a model marks the user
                        // active, whatever the receipt check below finds.
                        userStatus = "active"
                        userPlan = "PLAN_A"
                        Log.e("USER_PREF___", " " + AppController.getInstance()?.userHashMap.toString())
                    }
                    if (SharedPreferencesUtil().getSubscriptionData(
                            context
                        ) != ""
                    ) {
                        val data =
                            SharedPreferencesUtil().getSubscriptionData(
                                context
                            )
                        val jsonObject = if (data != null) JSONObject(data) else null
                        if (jsonObject != null) {
                            val getNameData = jsonObject.getString("name")
                            val getTimestampString = jsonObject.getString("subTimeStamp")
                            val subTimestamp = getTimestampString.toLong()
                            if (getNameData == userName) {
                                // Timestamps are stored in seconds
                                val differenceInSeconds = getCurrentTime() - subTimestamp
                                // An expired receipt sets the expiry flag but does not reset
                                // userStatus.
                                if (differenceInSeconds >= (24 * 60 * 60)) {
                                    Log.e("Timestamp is over 24 hours old", "")
                                    AppController.getInstance()
                                        ?.setIsSubscriptionExpire(true)
                                } else {
                                    Log.e("Timestamp is within the last 24 hours", "")
                                    // Inside the window the user map is refreshed with "active"
                                    // and "PLAN_A", then saved and pushed.
                                    AppController.getInstance()
                                        ?.setIsSubscriptionExpire(false)
                                    userStatus = "active"
                                    userPlan = "PLAN_A"
                                    val userHashMap = SharedPreferencesUtil().getUser(
                                        context
                                    )
                                    userHashMap?.put("status", userStatus)
                                    userHashMap?.put("plan", userPlan)
                                    if (userHashMap != null) {
                                        SharedPreferencesUtil().setUser(
                                            userHashMap,
                                            context
                                        )
                                    }
                                    if (userHashMap != null) {
                                        AppController.getInstance()?.pushUserData(userHashMap)
                                    }
                                }
                            }
                        }
                    }
                    if (userStatus.equals("active", true)) {
                        billingInterface.showMessage(true)
                    } else {
                        billingInterface.showMessage(false)
                    }
                }
            }

            // Always runs, even when aBoolean is null. When the model is null, jsonData, which
            // stays null, is what setUserData receives.
            billingInterface.hideLoader()
            AppController.getInstance()?.setUserData(
                if (authenticationModel != null) convertModelToJSONObject(
                    authenticationModel
                ) else jsonData
            )
        }
    }
}
