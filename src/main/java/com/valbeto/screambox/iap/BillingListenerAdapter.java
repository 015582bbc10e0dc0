/*
 * Routes Play Billing client callbacks to static handlers on BillingClientConfig and related
 * classes, passing the owner instance along. One class implements all four listener interfaces.
 * Acknowledgement, product-details and purchases-updated callbacks each go to a single handler
 * whatever $arity is. Query-purchases callbacks choose their handler by $arity, so an instance
 * must be built with the value matching the query it serves.
 */
package com.valbeto.screambox.iap;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public final class BillingListenerAdapter implements PurchasesResponseListener, PurchasesUpdatedListener, AcknowledgePurchaseResponseListener, ProductDetailsResponseListener {
    /**
     * Read only by onQueryPurchasesResponse: 0 selects the subscription query handler, 1 the
     * in-app query handler, and any other value the restore handler.
     */
    public final int $arity;
    /**
     * Passed as the first argument to every handler, so each handler sees the same configuration
     * instance.
     */
    public final BillingClientConfig owner;

    public BillingListenerAdapter(BillingClientConfig owner, int arity) {
        this.$arity = arity;
        this.owner = owner;
    }

    @Override // com.android.billingclient.api.AcknowledgePurchaseResponseListener
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        BillingClientConfig.onAcknowledgeResult$lambda$3(this.owner, billingResult);
    }

    @Override // com.android.billingclient.api.ProductDetailsResponseListener
    public final void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetails) {
        // Forwards to a handler on BillingClientConfig$consumeProduct$1 rather than on
        // BillingClientConfig, still passing owner first.
        BillingClientConfig$consumeProduct$1.onProductDetailsResponse$lambda$5(this.owner, billingResult, productDetails);
    }

    @Override // com.android.billingclient.api.PurchasesUpdatedListener
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        BillingClientConfig.onPurchasesUpdated$lambda$4(this.owner, billingResult, purchases);
    }

    @Override // com.android.billingclient.api.PurchasesResponseListener
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        // Example: an adapter built as new BillingListenerAdapter(config, 1) sends each
        // query-purchases result to onInAppPurchasesQueried$lambda$0 with config, the result and
        // the purchase list.
        switch (this.$arity) {
            case 0:
                BillingClientConfig.onSubscriptionPurchasesQueried$lambda$2(this.owner, billingResult, purchases);
                return;
            case 1:
                BillingClientConfig.onInAppPurchasesQueried$lambda$0(this.owner, billingResult, purchases);
                return;
            default:
                BillingClientConfig$restorePurchase$1.onQueryPurchasesResponse$lambda$4(this.owner, billingResult, purchases);
                return;
        }
    }
}
