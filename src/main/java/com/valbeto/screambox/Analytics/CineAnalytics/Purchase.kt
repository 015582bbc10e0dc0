/*
 * Keeps the details of one purchase in shared fields and turns them into the JSON that purchase
 * events carry. config overwrites every field, and setError changes only the two error fields.
 * getPayload reads whatever values are current, so the last config call wins.
 */
package com.valbeto.screambox.Analytics.CineAnalytics

import com.valbeto.screambox.Analytics.CineAnalytics.AnalyticsConfig.PurchaseType
import org.json.JSONException
import org.json.JSONObject

object Purchase {

    private var productId: String = ""
    private var productType: String = ""
    private var price: Int = 0
    private var currency: String = ""
    private var token: String = ""
    private var period: Int = 0
    private var walletDeduction: Int = 0
    private var directDeduction : Int = 0
    private var errorCode: String = ""
    private var errorMessage: String = ""

    fun config(
        product_id: String,
        product_type: String,
        product_price: Int,
        product_currency: String,
        offer_token: String,
        product_period: Int = 0,
        wallet_deduction: Int = 0,
        direct_deduction :Int = 0,
        error_code: String = "",
        error_message: String = "",
    ) {
        productId = product_id
        productType = product_type
        price = product_price
        currency = product_currency
        token = offer_token
        period = product_period
        walletDeduction = wallet_deduction
        directDeduction = direct_deduction
        errorCode = error_code
        errorMessage = error_message

        // Overwrites the raw value set above. buy and rent map to their PurchaseType constants,
        // and any other text, including an empty string, becomes SUBSCRIPTION.
        productType =
            if (product_type == "buy") PurchaseType.BUT
            else if (product_type == "rent") PurchaseType.RENT
            else PurchaseType.SUBSCRIPTION
    }

    /**
     * The JvmName gives the Java getter a name that does not clash with getPayload().
     */
    val payload: JSONObject @JvmName("payloadValue") get() = getPayload()
    @Throws(JSONException::class)
    fun getPayload(): JSONObject {

        return JSONObject().apply {
            put("product_id", productId)
            put("product_type", productType)
            put("price", price)
            put("currency", currency)
            if (token != "") {
                put("offer_token", token)
            } else {
                put("offer_token", "none")
            }
            // Example: a buy purchase gets wallet_deduction and no period; a subscription gets
            // period and no wallet_deduction.
            if (productType == PurchaseType.SUBSCRIPTION) {
                put("period", period)
            }
            if (productType != PurchaseType.SUBSCRIPTION) {
                put("wallet_deduction", walletDeduction)
            }
            put("direct_deduction", directDeduction)
            put("error_code",errorCode)
            put("error_message",errorMessage)
        }
    }

    /**
     * Leaves the product fields untouched, so only the error part of the next payload changes.
     */
    fun setError(error_code: String, error_message: String) {
        errorCode = error_code
        errorMessage = error_message
    }
}
