/*
 * Callbacks through which billing code reports failures by error code, purchase and consume
 * results, restore status, messages and loader visibility to its screen.
 */
package com.valbeto.screambox.iap

import com.android.billingclient.api.Purchase

interface  BillingInterface {

    fun error(errorCode : Int)

    fun networkError(errorCode : Int)

    fun userCancel(errorCode : Int)

    fun billingUnavailable(errorCode : Int)

    fun subscriptionSuccess(purchaseJson: Purchase)

    fun consumeProductTokenObject(purchaseJson: Purchase)

    fun isRestoreReceipt(isPresent : Boolean)

    fun showMessage(status : Boolean)


    fun showLoader()

    fun hideLoader()

}
