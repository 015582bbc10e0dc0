/*
 * Holds one priced product for the purchase confirm flow. Gson fills the annotated fields from the
 * reply, while the plain fields below start at null, 0 or false until the confirm screen sets
 * them. setProductQuality and setPurchaseType overwrite the quality and purchase_type read from
 * the reply, so their getters return the reply's value only until those setters run.
 */
package com.valbeto.screambox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The price reply for one product of an asset (item get by price), read when the user confirms a
 * purchase: the store product id, the price, the quality and purchase type, and for wallet users the
 * part the wallet pays (more_info.deduct_info). The confirm screen then records what was bought with
 * the set methods (product type and quality, season, purchase type, paid and deducted price, wallet
 * use) before the purchase is reported.
 */
public class ConfirmPayDataModel {
    /**
     * Store product id of the full-price offer; DeductInfo has its own id and price for the part
     * left after the wallet.
     */
    @Expose
    @SerializedName("trans_product_id")
    private String transProductId;

    /**
     * Price of the product in cents.
     */
    @Expose
    @SerializedName("price")
    private Integer price;

    @Expose
    @SerializedName("quality")
    private String quality;

    /**
     * Replaced by setPurchaseType, so getPurchase_type returns whichever value was set last.
     */
    @Expose
    @SerializedName("purchase_type")
    private String purchase_type;

    /**
     * Boxed, so this is null when the reply has no season; seasonNo below is a separate primitive
     * that defaults to 0.
     */
    @Expose
    @SerializedName("season")
    private Integer season;

    @Expose
    @SerializedName("more_info")
    private MoreInfo moreInfo;

    /**
     * These purchase details carry no Gson key annotations and are filled through the setters
     * below.
     */
    private String productType;
    private int seasonNo;
    /**
     * The paid price is kept as text, unlike the Integer cents held in price.
     */
    private String paid_price;
    private Integer deductedPrice;
    private boolean walletSelected;

    public String getTransProductId() {
        return transProductId;
    }

    public Integer getPrice() {
        return price;
    }

    public String getQuality() {
        return quality;
    }

    public String getPurchase_type() {
        return purchase_type;
    }

    public Integer getSeason() {
        return season;
    }

    public MoreInfo getMoreInfo() {
        return moreInfo;
    }

    public int getSeasonNo() {
        return seasonNo;
    }

    public String getPaid_price() {
        return paid_price;
    }

    /**
     * Returns the flag stored by setWalletSelection, which is false until that setter runs.
     */
    public boolean is_wallet_selected() {
        return walletSelected;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setProductQuality(String quality) {
        this.quality = quality;
    }

    public void setSeasonNo(int seasonNo) {
        this.seasonNo = seasonNo;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchase_type = purchaseType;
    }

    public void setPaidPrice(String paidPrice) {
        this.paid_price = paidPrice;
    }

    public void setDeductedPrice(Integer deductedPrice) {
        this.deductedPrice = deductedPrice;
    }

    public void setWalletSelection(boolean walletSelected) {
        this.walletSelected = walletSelected;
    }

    /**
     * Extra price details of the reply.
     */
    public static class MoreInfo {
        @Expose
        @SerializedName("deduct_info")
        private DeductInfo deductInfo;

        public DeductInfo getDeductInfo() {
            return deductInfo;
        }
    }

    /**
     * The wallet's share of a purchase: zero_trans when the wallet pays all of it, else the store
     * product to buy for the rest, its price and the cents the wallet deducts.
     */
    public static class DeductInfo {
        @Expose
        @SerializedName("is_zero_trans")
        private Boolean zeroTrans;

        @Expose
        @SerializedName("trans_product_id")
        private String transProductId;

        @Expose
        @SerializedName("price")
        private Integer price;

        @Expose
        @SerializedName("deducted_price_cent")
        private Integer deductedPriceCent;

        /**
         * Boxed, so this is null when is_zero_trans is absent, and unboxing it directly in a
         * condition would throw.
         */
        public Boolean isZeroTrans() {
            return zeroTrans;
        }

        public String getTransProductId() {
            return transProductId;
        }

        public Integer getPrice() {
            return price;
        }

        /**
         * The wallet's share in cents; for example, 150 here means 1.50 is taken from the wallet.
         */
        public Integer getDeductedPriceCent() {
            return deductedPriceCent;
        }
    }
}
