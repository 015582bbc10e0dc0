/*
 * Shows a buy-or-rent confirmation screen for one asset and carries its payment from a price
 * lookup through store billing to recording and granting the title. onCreate reads the product,
 * asset details and wallet amount from the arguments, works out the deducted and payable amounts,
 * and builds the whole view tree in code; onCreateView only returns it. A pay request calls the
 * price lookup. The companion functions then either record a wallet-settled purchase at once or
 * start a store consume through billingConfig, whose success arrives in consumeProductTokenObject.
 * The record is saved, sent and granted, and two success flags choose the final dialog and the
 * "changed" result.
 */
package com.valbeto.screambox.view.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.android.billingclient.api.Purchase as BillingPurchase
import com.valbeto.screambox.Analytics.CineAnalytics.AnalyticsConfig
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.Analytics.CineAnalytics.Purchase
import com.valbeto.screambox.Analytics.CineAnalytics.UserBehaviour
import com.valbeto.screambox.R
import com.valbeto.screambox.component.ConfirmPayComponent
import com.valbeto.screambox.component.CustomAlertDialog
import com.valbeto.screambox.component.CustomButtonComponent.CustomButtonWithSolidBG
import com.valbeto.screambox.component.CustomTextViewComponent.CustomMidTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.component.StripViewShelfComponent
import com.valbeto.screambox.iap.BillingClientConfig
import com.valbeto.screambox.iap.BillingInterface
import com.valbeto.screambox.model.AssetDetailsModel
import com.valbeto.screambox.model.ConfirmPayDataModel
import com.valbeto.screambox.model.Product
import com.valbeto.screambox.navigation.NavigationSingleton
import com.valbeto.screambox.parser.BuyRentParser
import com.valbeto.screambox.parser.ItemGetByPriceParser
import com.valbeto.screambox.utils.AppUtils
import com.valbeto.screambox.utils.SharedPreferencesUtil
import com.valbeto.screambox.utils.convertToCents
import com.valbeto.screambox.utils.createVerticalLine
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.getDummyTransactionToken
import com.valbeto.screambox.utils.getUserEmail
import com.valbeto.screambox.utils.getUserUid
import com.valbeto.screambox.utils.hideProgress
import com.valbeto.screambox.utils.linearLayoutNoAlign
import com.valbeto.screambox.utils.productBorder
import com.valbeto.screambox.utils.relativeLayoutBelowHorizontalCenterAlign
import com.valbeto.screambox.utils.showProgress
import com.valbeto.screambox.view.LayoutClasses.BuyRentAssetGenreLayout
import com.valbeto.screambox.view.LayoutClasses.HeaderLayout
import com.google.gson.Gson
import java.util.Date
import org.json.JSONObject

/**
 * The fragment is the BillingInterface listener for its own BillingClientConfig. The companion
 * functions receive the fragment as an argument and run with it as receiver, so they can read and
 * set its private state.
 */
class ConfirmPayFragment : Fragment(), BillingInterface {
    private lateinit var parentLayout: RelativeLayout
    private lateinit var childRelativeLayout: RelativeLayout
    private lateinit var headerLayout: HeaderLayout
    private lateinit var subChildLinearLayout: LinearLayout
    private lateinit var payButton: CustomButtonWithSolidBG

    /**
     * Set true only when a wallet amount other than the exact text "0.00" arrives. It decides
     * whether the deducted row is shown and which branch getPaypalpurchaseSecondLambda and
     * storePurchaseDataInLocal take.
     */
    private var useWallet = false
    private var assetThumbnail = ""
    private var genres = ""
    private var duration = ""
    private var pubYear = ""
    private var title = ""
    private lateinit var assetDetailsLinearLayout: LinearLayout
    private lateinit var assetSubChildLayout: LinearLayout
    /**
     * Parsed from a string in onCreate; stays 0.0 when the argument is missing or does not parse,
     * like productPrice below.
     */
    private var walletBalance = 0.0
    private var productPrice = 0.0
    /**
     * Text form of the wallet share, the smaller of balance and price. It stays empty when no
     * wallet amount is given or it fails to parse, and consumeProductTokenObject treats empty as a
     * zero deduction.
     */
    private var deductedAmount = ""
    /**
     * Payable amount as text: "0" when the wallet covers the price, otherwise the price minus the
     * balance, or the plain price without a wallet. For example, price 5.0 and wallet 2.0 give
     * "3.0".
     */
    private var totalAmount = "0.0"

    /**
     * Reused for both argument strings, so after onCreate it holds the asset details JSON if that
     * argument was present.
     */
    private var jsonObject = JSONObject()
    private var assetDetailsModel = AssetDetailsModel()
    private var product = Product()
    var gson: Gson = Gson()
    private var layoutParams: RelativeLayout.LayoutParams? = null
    private var buyRentDescription = ""

    //MetaData
    private var type = ""
    private var seasonNo = 0
    private var purchaseType = ""
    private var productType = ""
    /**
     * Filled from the price lookup's transaction product id just before a store consume, and
     * reported by Purchase.config in both consume and success.
     */
    private var product_PlanId = ""


    /**
     * Fixed currency used in every Purchase.config call and in the saved record.
     */
    private val product_Currency = "USD"


    private lateinit var billingConfig: BillingClientConfig
    private lateinit var assetImage: StripViewShelfComponent
    private lateinit var assetGenre: BuyRentAssetGenreLayout
    private lateinit var titleTextView: CustomMidTextView
    private lateinit var buyRentDescriptionView: CustomSmallTextView
    private lateinit var amountComponent: ConfirmPayComponent
    private lateinit var payableAmountComponent: ConfirmPayComponent
    private lateinit var deductedAmountComponent: ConfirmPayComponent
    /**
     * A new dialog is created for each outcome; the dismissing companion functions need one to
     * exist, because reading a lateinit before assignment throws.
     */
    private lateinit var customAlertDialog: CustomAlertDialog
    /**
     * Stored user name sent with the price lookup, or "NO_SUB" when the saved user has no
     * "username" entry.
     */
    private var subId = ""
    /**
     * This flag and successGrantTitle are only ever set from false to true in this class.
     * getGrantAssetsLambda shows the success dialog only when both are true.
     */
    private var successPurchaseTransaction = false
    private var successGrantTitle = false
    /**
     * Mirrors the last onHiddenChanged value, so onResume sends no page visit while the fragment
     * is hidden.
     */
    private var isHidden = false

    /**
     * Empty until getPaypalpurchaseSecondLambda parses the price lookup reply.
     * storePurchaseDataInLocal reads the paid price, quality, deduction and ids from it, so that
     * parse must come first.
     */
    private var confirmPayDataModel = ConfirmPayDataModel()
    /**
     * Guards makePayment against repeated taps. It is cleared on each call and set back 2000 ms
     * later on the main looper.
     */
    private var isButtonClickable = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val drawerLayout = NavigationSingleton.getDrawerLayout()
        // The side drawer stays locked closed while this screen is open; nothing in this class
        // unlocks it.
        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        val bundle = arguments
        if (bundle != null) {
            // The string is parsed into a JSONObject first, so a malformed product argument throws
            // JSONException and onCreate fails.
            if (bundle.getString("product") != null) {
                jsonObject = JSONObject(bundle.getString("product").toString())
                product = gson.fromJson(jsonObject.toString(), Product::class.java)
            }
            if (bundle.getString("assetDetails") != null) {
                jsonObject = JSONObject(bundle.getString("assetDetails").toString())
                assetDetailsModel =
                    gson.fromJson(jsonObject.toString(), AssetDetailsModel::class.java)
            }
            // The display price is parsed after trimming. A value that is not a number leaves
            // productPrice at 0.0, while the raw string is still shown in the amount row.
            if (product.getDisplayPrice() != null) {
                try {
                    productPrice = product.getDisplayPrice()!!.trim().toDouble()
                } catch (e: NumberFormatException) {
                }
            }
            // Only the exact text "0.00" counts as no wallet; "0" or "0.0" still turns wallet use
            // on, with a zero balance.
            if (bundle.getString("walletAmount") != null && bundle.getString("walletAmount") != "0.00") {
                useWallet = true
                try {
                    walletBalance = bundle.getString("walletAmount")!!.trim().toDouble()
                    // The deduction is capped at the price. Against a price of 5.0, a balance of
                    // 8.0 gives "5.0" and a balance of 2.0 gives "2.0".
                    deductedAmount = if (walletBalance >= productPrice) {
                        productPrice.toString()
                    } else {
                        walletBalance.toString()
                    }
                } catch (e: NumberFormatException) {

                }

            }
            // With wallet 8.0 and price 5.0 this yields "0", not "0.0", so createPayableLayout
            // shows "$0". With no wallet and price 0.0 it yields "0.0", which is shown without a
            // dollar sign.
            totalAmount =
                if (useWallet) (if (walletBalance >= productPrice) "0" else (productPrice - walletBalance).toString()) else productPrice.toString()

            // These values come from toString, so a null field in the model becomes the text
            // "null". For the title, that text is not empty, so createSubChildLayout still shows
            // it.
            title = assetDetailsModel.getTitle().toString()
            assetThumbnail = assetDetailsModel.getThumbnail().toString()
            genres = assetDetailsModel.getGenres().toString()
            duration = assetDetailsModel.getDuration().toString()
            pubYear = assetDetailsModel.getPubYear().toString()
            // The type, purchaseType, productType and description arguments must be present. A
            // null from getString throws at the non-null assertion and onCreate fails.
            this.type = bundle.getString("type")!!.ifEmpty { "" }
            // A missing seasonNo argument reads as 0.
            this.seasonNo = bundle.getInt("seasonNo")
            this.purchaseType = bundle.getString("purchaseType")!!.ifEmpty { "" }
            this.productType = bundle.getString("productType")!!.ifEmpty { "" }
            this.buyRentDescription = bundle.getString("description")!!.ifEmpty { "" }
        }
        val sharedPreferencesUtil = SharedPreferencesUtil()
        // getUser must return a map here; a null result throws at the assertion.
        this.subId = if (sharedPreferencesUtil.getUser(requireContext())!!["username"] != null) {
            val sharedPreferencesUtil2 = SharedPreferencesUtil()
            sharedPreferencesUtil2.getUser(requireContext())!!["username"].toString()
        } else {
            "NO_SUB"
        }
        // All views and the billing client are created in onCreate, not onCreateView. initLayout
        // must run before createParentLayout, which fills and arranges the views it created.
        initLayout()
        createParentLayout()
    }

    private fun initLayout() {
        parentLayout = RelativeLayout(requireContext())
        childRelativeLayout = RelativeLayout(requireContext())
        subChildLinearLayout = LinearLayout(requireContext())
        headerLayout = HeaderLayout(requireContext())
        assetImage = StripViewShelfComponent(requireContext(), 115, 173)
        assetGenre = BuyRentAssetGenreLayout(requireContext())
        payButton = CustomButtonWithSolidBG(requireContext())
        assetDetailsLinearLayout = LinearLayout(requireContext())
        assetSubChildLayout = LinearLayout(requireContext())
        buyRentDescriptionView = CustomSmallTextView(requireContext())
        // The client is built with this fragment as its listener and connected at once. The
        // connection is ended in onDestroy and also in getGrantAssetsLambda.
        billingConfig = BillingClientConfig(requireContext(), requireActivity(), this)
        billingConfig.initBillingConfig()
    }

    @SuppressLint("SetTextI18n")
    private fun createParentLayout() {
        layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        parentLayout.layoutParams = layoutParams
        parentLayout.setBackgroundColor(Color.BLACK)
        // Order matters here. The card is placed below the header by id, and the pay button below
        // the card, so each anchor id must be set before the next view refers to it.
        createHeaderLayout()
        createChildRelativeLayout()
        createPayButtonLayout()
    }

    private fun createHeaderLayout() {
        headerLayout.id = View.generateViewId()
        headerLayout.setResource("", "", "", true)
        headerLayout.backBtnClick(ConfirmPaySupplier(this, 1))
        parentLayout.addView(headerLayout)
    }

    private fun createChildRelativeLayout() {
        childRelativeLayout.id = View.generateViewId()
        childRelativeLayout.background = productBorder(requireContext())
        parentLayout.addView(
            relativeLayoutBelowHorizontalCenterAlign(
                requireContext(),
                headerLayout.id,
                childRelativeLayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0,
                0,
                0,
                0,
                20, 20, 20, 0
            )
        )
        createSubChildLinearLayout()
    }

    @SuppressLint("SetTextI18n")
    private fun createSubChildLinearLayout() {
        subChildLinearLayout.orientation = LinearLayout.VERTICAL
        childRelativeLayout.addView(
            linearLayoutNoAlign(
                requireContext(),
                subChildLinearLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        // Rows are appended top to bottom in call order: asset details, description, price and a
        // divider. The deducted row and its own divider come next only when the wallet is used,
        // and the payable row is last.
        createAssetDetailsLayout()
        createBuyRentDescriptionLayout()
        createAmountComponent()
        createFirstVerticalLineLayout()
        if (useWallet) {
            createDeductedAmountLayout()
            createFirstVerticalLineLayout()
        }
        createPayableLayout()
    }

    @SuppressLint("SetTextI18n")
    private fun createBuyRentDescriptionLayout() {
        buyRentDescriptionView.setResource(
            buyRentDescription,
            R.color.white,
            R.font.open_sans_regular
        )
        subChildLinearLayout.addView(
            linearLayoutNoAlign(
                requireContext(),
                buyRentDescriptionView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0,
                20, 20, 15, 0
            )
        )
    }

    /**
     * Created only when useWallet is true; otherwise deductedAmountComponent stays uninitialised
     * and must not be read.
     */
    private fun createDeductedAmountLayout() {
        deductedAmountComponent = ConfirmPayComponent(requireContext())
        subChildLinearLayout.addView(
            linearLayoutNoAlign(
                requireContext(),
                deductedAmountComponent,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, 20, 20, 20, 0
            )
        )
        val text = resources.getString(R.string.deducted_amount_text)
        // In a Kotlin template, "$$deductedAmount" gives a literal dollar sign followed by the
        // value, for example "$2.0". An empty deductedAmount shows just "$".
        deductedAmountComponent.setConfirmPayData(text, "$$deductedAmount")
    }

    private fun createAmountComponent() {
        amountComponent = ConfirmPayComponent(requireContext())
        subChildLinearLayout.addView(
            linearLayoutNoAlign(
                requireContext(),
                amountComponent, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, 20, 20, 40, 0
            )
        )
        // The price row, like the payable row, gets no data when the product has no display price.
        if (product.getDisplayPrice() != null) {
            val text = resources.getString(R.string.amount_text)
            // Shows the raw display string, not the parsed productPrice, so the two can differ in
            // format.
            amountComponent.setConfirmPayData(text, "$" + product.getDisplayPrice()!!)
        }
    }

    private fun createPayableLayout() {
        payableAmountComponent = ConfirmPayComponent(requireContext())
        subChildLinearLayout.addView(
            linearLayoutNoAlign(
                requireContext(),
                payableAmountComponent, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, 20, 20, 20, 20
            )
        )

        if (product.getDisplayPrice() != null) {
            val text = resources.getString(R.string.payable_text)
            payableAmountComponent.setConfirmPayData(
                text,
                if (totalAmount != "0.0") "$" + totalAmount else "0.0"
            )
        }
    }

    private fun createFirstVerticalLineLayout() {
        // The divider is one raw pixel tall, while its margins are converted from dp.
        val layoutParam = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            1
        )
        layoutParam.setMargins(
            dpToPx(requireContext(), 20),
            dpToPx(requireContext(), 20),
            dpToPx(requireContext(), 20),
            dpToPx(requireContext(), 5),
        )
        val createVerticalLine =
            createVerticalLine(
                requireContext(),
                ContextCompat.getColor(requireContext(), R.color.white_60)
            )
        createVerticalLine.layoutParams = layoutParam
        subChildLinearLayout.addView(
            createVerticalLine
        )
    }

    @SuppressLint("SetTextI18n")
    private fun createPayButtonLayout() {
        payButton.setResource(resources.getString(R.string.pay_now_text), 22f)
        parentLayout.addView(
            relativeLayoutBelowHorizontalCenterAlign(
                requireContext(),
                childRelativeLayout.id,
                payButton,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0,
                20, 20, 20, 0
            )
        )


        payButton.onClickListener(ConfirmPaySupplier(this, 5))
    }

    @SuppressLint("SetTextI18n")
    private fun createAssetDetailsLayout() {
        assetDetailsLinearLayout.id = View.generateViewId()
        assetDetailsLinearLayout.orientation = LinearLayout.HORIZONTAL
        subChildLinearLayout.addView(
            linearLayoutNoAlign(
                requireContext(),
                assetDetailsLinearLayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0,
                20, 20, 20, 0
            )
        )
        createAssetThumbnailLayout()
        createSubChildLayout()
    }

    /**
     * The 115 by 173 size passed to the layout helper matches the size the component was given in
     * initLayout.
     */
    private fun createAssetThumbnailLayout() {
        assetImage.setImageData(assetThumbnail)
        assetDetailsLinearLayout.addView(
            linearLayoutNoAlign(
                requireContext(),
                assetImage,
                115, 173
            )
        )
    }

    private fun createSubChildLayout() {
        assetSubChildLayout.orientation = LinearLayout.VERTICAL
        assetDetailsLinearLayout.addView(
            linearLayoutNoAlign(
                requireContext(),
                assetSubChildLayout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0,
                10, 0, 0, 0
            )
        )
        // An empty title adds no title row, so only the genre row sits beside the thumbnail.
        if (title.isNotEmpty()) {
            createAssetTitleLayout()
        }
        createAssetGenreLayout()
    }

    private fun createAssetTitleLayout() {
        titleTextView = CustomMidTextView(requireContext())
        titleTextView.setResource(title, R.color.white)
        titleTextView.setResource(title, R.color.white, R.font.open_sans_bold)
        assetSubChildLayout.addView(
            linearLayoutNoAlign(
                requireContext(),
                titleTextView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
    }

    private fun createAssetGenreLayout() {
        // Genre, duration and year are the toString results from onCreate, so a missing model
        // field arrives here as "null".
        assetGenre.parseGenres(genres, duration, pubYear)
        assetSubChildLayout.addView(
            linearLayoutNoAlign(
                requireContext(),
                assetGenre, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
    }

    /**
     * Sends the product, user id, asset details, type and season number to the price lookup. In
     * this class it is called only from showSubsErrorLambda, which allows at most one call per
     * 2000 ms.
     */
    private fun makePayment() {
        val itemGetByPriceParser = ItemGetByPriceParser()
        itemGetByPriceParser.callItemGetByPrice(
            product, subId, assetDetailsModel, type, seasonNo, ConfirmPayJsonHandler(this, 0)
        )
    }

    /**
     * This callback, hideLoader, isRestoreReceipt, showMessage and subscriptionSuccess are
     * required by BillingInterface and do nothing here.
     */
    override fun showLoader() {
    }

    override fun hideLoader() {
    }

    override fun isRestoreReceipt(isPresent: Boolean) {
    }

    override fun showMessage(status: Boolean) {
    }

    /**
     * Handles billing success for a consumed product. It builds a record of the order id and
     * purchase token, reports the purchase in cents with the wallet deduction, sends the buy or
     * rent success event, and then starts recording and granting. The two branches differ only in
     * the deducted amount reported.
     */
    override fun consumeProductTokenObject(purchaseJson: BillingPurchase) {
        val transactionData = JSONObject()
        transactionData.put(
            "transaction_id",
            purchaseJson.orderId
        )
        transactionData.put(
            "trans_token",
            purchaseJson.purchaseToken
        )
        // The same token goes to analytics and, through transactionData, into the saved record.
        val purchaseTransactionToken = purchaseJson.purchaseToken
        // deductedAmount is non-empty only when a wallet amount parsed in onCreate; "2.0" is
        // reported as its cent value, and an empty value is reported as zero.
        if (deductedAmount != "") {
            Purchase.config(
                product_PlanId, type, convertToCents(productPrice),
                product_Currency, purchaseTransactionToken, 0, convertToCents(deductedAmount.toDouble()), convertToCents(
                    productPrice
                )
            )
            // Any type other than "buy", ignoring case, counts as a rental in every analytics
            // event in this class.
            if (type.equals("buy", true)) {
                JTVAnalytics.sendBuyPurchaseSuccessEvent()
            } else {
                JTVAnalytics.sendRentPurchaseSuccessEvent()
            }
        } else {
            Purchase.config(
                product_PlanId, type, convertToCents(productPrice),
                product_Currency, purchaseTransactionToken, 0, convertToCents(0.0), convertToCents(
                    productPrice
                )
            )
            if (type.equals("buy", true)) {
                JTVAnalytics.sendBuyPurchaseSuccessEvent()
            } else {
                JTVAnalytics.sendRentPurchaseSuccessEvent()
            }
        }
        sendPurchasedTransactionDataAndGrantTitle(transactionData)
    }

    /**
     * Each billing failure callback records its code with its own label and sends the same buy or
     * rent error event. These callbacks only report to analytics.
     */
    override fun error(errorCode: Int) {
        Purchase.setError(errorCode.toString(), "ERROR")
        if (type.equals("buy", true)) {
            JTVAnalytics.sendBuyPurchaseErrorEvent()
        } else {
            JTVAnalytics.sendRentPurchaseErrorEvent()
        }
    }

    override fun networkError(errorCode: Int) {
        Purchase.setError(errorCode.toString(), "NETWORK_ERROR")
        if (type.equals("buy", true)) {
            JTVAnalytics.sendBuyPurchaseErrorEvent()
        } else {
            JTVAnalytics.sendRentPurchaseErrorEvent()
        }
    }

    override fun userCancel(errorCode: Int) {
        Purchase.setError(errorCode.toString(), "USER_CANCEL")
        if (type.equals("buy", true)) {
            JTVAnalytics.sendBuyPurchaseErrorEvent()
        } else {
            JTVAnalytics.sendRentPurchaseErrorEvent()
        }
    }

    override fun billingUnavailable(errorCode: Int) {
        Purchase.setError(errorCode.toString(), "BILLING_UNAVAILABLE")
        if (type.equals("buy", true)) {
            JTVAnalytics.sendBuyPurchaseErrorEvent()
        } else {
            JTVAnalytics.sendRentPurchaseErrorEvent()
        }
    }

    override fun subscriptionSuccess(purchaseJson: BillingPurchase) {
    }

    /**
     * Shows the progress indicator, which only getGrantAssetsLambda hides again. An exception
     * thrown while building the record is printed here.
     */
    private fun sendPurchasedTransactionDataAndGrantTitle(purchaseJson: JSONObject) {
        try {
            showProgress(requireContext())
            storePurchaseDataInLocal(purchaseJson, ConfirmPayJsonHandler(this, 1))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the purchase record from the fragment's fields and the parsed price lookup reply,
     * saves it through SharedPreferencesUtil, and passes the same object to callback.
     */
    private fun storePurchaseDataInLocal(
        purchaseJson: JSONObject,
        callback: (JSONObject) -> Unit
    ) {
        val json = JSONObject()
        json.put("user_name", getUserEmail())
        json.put("user_uid", getUserUid())
        json.put("user_pass", "")
        json.put("channel", "nightreel")
        json.put("device_code", 12)
        json.put("type", type)
        json.put("title", title)
        json.put("product_type", productType)
        // Quality, paid price, deduction and wallet flag are the values
        // getPaypalpurchaseSecondLambda set on the model.
        json.put("product_quality", confirmPayDataModel.getQuality())
        json.put("currency", product_Currency)
        // org.json removes a key whose value is null, so a missing display price or deduction
        // leaves that key out of the record instead of storing null.
        json.put("product_price", product.getDisplayPrice())
        json.put("product_price_cent", product.getPrice())
        json.put("paid_price", confirmPayDataModel.getPaid_price())
        json.put("deducted_price_cent", confirmPayDataModel.getMoreInfo()?.getDeductInfo()?.getDeductedPriceCent())
        json.put("trans_token", purchaseJson["trans_token"].toString())
        if (useWallet) {
            // Calling toString on a null id gives the text "null", and that text is stored.
            json.put("trans_product_id", confirmPayDataModel.getMoreInfo()?.getDeductInfo()?.getTransProductId().toString())
        } else {
            json.put("trans_product_id", confirmPayDataModel.getTransProductId().toString())
        }
        json.put("transaction_id", purchaseJson["transaction_id"].toString())
        json.put("payment_platform", "Android")
        json.put("is_wallet_selected", confirmPayDataModel.is_wallet_selected())
        // A season number is recorded only when the asset type is neither vod nor short and the
        // purchase is not an episodic bundle; these type checks ignore case.
        if (!assetDetailsModel.getType().equals(
                "vod",
                true
            ) &&
            !assetDetailsModel.getType().equals("short", true) &&
            !confirmPayDataModel.getPurchase_type().equals("episodic_bundle", true)
        ) {
            json.put("season_no", confirmPayDataModel.getSeasonNo())
        }
        if (!assetDetailsModel.getType().equals("vod", true) && !assetDetailsModel.getType().equals("short", true)) {
            if (confirmPayDataModel.getPurchase_type().equals("season_bundle", true)) {
                // For a season bundle bought from an episode, the series id is that episode's
                // series item; otherwise it is the asset's own item id. The title gets "Season-"
                // and the season appended with no space, so "Title" and season 2 become
                // "TitleSeason-2".
                json.put("series_id", if (assetDetailsModel.getType().equals("episode", true)) assetDetailsModel.getSeriesItemId() else assetDetailsModel.getItemId())
                json.put("title", json["title"].toString() + "Season-" + confirmPayDataModel.getSeason())
            } else if (confirmPayDataModel.getPurchase_type().equals("episodic_bundle", true)) {
                json.put("series_id", assetDetailsModel.getSeriesItemId())
            }
        }
        // This when compares exact strings, unlike the ignore-case checks above. Only lower-case
        // "season_bundle" and "episodic_bundle" pick the bundle item ids and asset types; anything
        // else uses the asset's own id and type.
        when (confirmPayDataModel.getPurchase_type()) {
            "season_bundle" -> {
                json.put("item_id", if (assetDetailsModel.getType().equals("episode", true)) assetDetailsModel.getSeriesItemId() else assetDetailsModel.getItemId())
                json.put("asset_type", "season")
            }
            "episodic_bundle" -> {
                json.put("item_id", if (assetDetailsModel.getType().equals("episode", true)) assetDetailsModel.getSeriesItemId() else assetDetailsModel.getItemId())
                json.put("asset_type", "episodic")
            }
            else -> {
                json.put("item_id", assetDetailsModel.getItemId())
                json.put("asset_type", assetDetailsModel.getType())
            }
        }
        // The partner key is set only when a sub-channel exists, and its value depends on whether
        // that sub-channel contains one fixed marker.
        if (assetDetailsModel.getSubChannel() != null) {
            json.put("partner", if (assetDetailsModel.getSubChannel()!!.contains("row8")) "row8" else "mainstudio")
        }
        // A single-episode purchase also records the asset title as series_title and the episode
        // number.
        if (assetDetailsModel.getType().equals("episode", true) && confirmPayDataModel.getPurchase_type().equals("single", true)) {
            json.put("series_title", assetDetailsModel.getTitle())
            json.put("episode_no", assetDetailsModel.getEpisode())
        }
        // A failed save is only printed, and the callback below still receives the record.
        try {
            val sharedPreferencesUtil = SharedPreferencesUtil()
            sharedPreferencesUtil.saveBuyRentData(requireContext(), json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        callback(json)
    }

    override fun onResume() {
        super.onResume()
        // A page visit is sent on resume only while visible; onHiddenChanged sends the visit for
        // becoming visible again.
        if (!isHidden) {
            senPageVisitEvent()
        }
        val navView = NavigationSingleton.navView
        // The bottom navigation is hidden on resume, and nothing in this class shows it again.
        navView.visibility = View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns the same parentLayout built in onCreate each time, instead of inflating a
        // layout.
        super.onCreateView(inflater, container, savedInstanceState)
        return parentLayout
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the billing connection opened in initLayout; getGrantAssetsLambda may already have
        // ended it.
        billingConfig.endConnection()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHidden = hidden
        if (!hidden) {
            senPageVisitEvent()
        }
    }

    private fun senPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.BUY_RENT_CONFIRM_PAYMENT_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    companion object {
        @JvmStatic
        fun showPaySuccessDailogFirstLambda(fragment: ConfirmPayFragment) = with(fragment) {
            customAlertDialog.dismiss()
            val bundle = Bundle()
            bundle.putBoolean("isChanged", true)
            setFragmentResult("changed", bundle)
            requireActivity().supportFragmentManager.popBackStack("__BUY_RENT_FRAGMENT__", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        @JvmStatic
        fun showPaySuccessDailogSecondLambda(fragment: ConfirmPayFragment) = with(fragment) {
            customAlertDialog.dismiss()
            val bundle = Bundle()
            bundle.putBoolean("isChanged", true)
            setFragmentResult("changed", bundle)
            requireActivity().supportFragmentManager.popBackStack("__BUY_RENT_FRAGMENT__", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        @JvmStatic
        fun getGrantAssetsLambda(fragment: ConfirmPayFragment, json: JSONObject, response2: JSONObject?) = with(fragment) {
            if (response2 != null && response2.has("result") && response2.has("code") && response2["code"] == 0 && response2.getString("result").equals(
                    "success",
                    true
                )
            ) {
                successGrantTitle = true
            }
            // The billing connection is ended before either dialog, whatever the outcome.
            billingConfig.endConnection()
            if (successGrantTitle && successPurchaseTransaction) {
                val sharedPreferencesUtil = SharedPreferencesUtil()
                sharedPreferencesUtil.deleteSingleBuyRentData(
                    requireContext(),
                    json
                )
                hideProgress()
                customAlertDialog = CustomAlertDialog(
                    requireContext(), "Success!",
                    "Your transaction is successful", "", "Ok"
                )
                customAlertDialog.positiveClick(ConfirmPaySupplier(this, 2))
            } else {
                hideProgress()
                customAlertDialog = CustomAlertDialog(
                    requireContext(),
                    "Unable to fetch your data!",
                    "Please try after sometime or contact customer support.",
                    "", "Ok"
                )
                customAlertDialog.positiveClick(ConfirmPaySupplier(this, 3))
            }
        }

        @JvmStatic
        fun getPaypalpurchaseFirstLambda(fragment: ConfirmPayFragment, json: JSONObject, response: JSONObject?) = with(fragment) {
            if (response != null && response.has("result") && response.has("code") && response["code"] == 0 && response.getString("result").equals(
                    "success",
                    true
                )
            ) {
                successPurchaseTransaction = true
            }
            BuyRentParser().grantPurchasedTitle(json, ConfirmPayJsonCallback(this, json, 1))
        }

        @JvmStatic
        fun getPaypalpurchaseThirdLambda(fragment: ConfirmPayFragment, json: JSONObject) = with(fragment) {
            val buyRentParser = BuyRentParser()
            buyRentParser.sendPurchaseTransactionData(json, ConfirmPayJsonCallback(this, json, 0))
        }

        @JvmStatic
        fun showPaymentSectionsFirstLambda(fragment: ConfirmPayFragment) = with(fragment) {
            customAlertDialog.dismiss()
            val bundle = Bundle()
            bundle.putBoolean("isChanged", false)
            setFragmentResult("changed", bundle)
            requireActivity().supportFragmentManager.popBackStack("__BUY_RENT_FRAGMENT__", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        @JvmStatic
        fun showPaymentSectionsSecondLambda(fragment: ConfirmPayFragment) = with(fragment) {
            customAlertDialog.dismiss()
            val bundle = Bundle()
            bundle.putBoolean("isChanged", false)
            setFragmentResult("changed", bundle)
            requireActivity().supportFragmentManager.popBackStack("__BUY_RENT_FRAGMENT__", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        @JvmStatic
        fun getPaypalpurchaseSecondLambda(fragment: ConfirmPayFragment, json: JSONObject?) = with(fragment) {
            if (json != null) {
                confirmPayDataModel =
                    gson.fromJson(json.toString(), ConfirmPayDataModel::class.java)
                if (useWallet) {
                    if (confirmPayDataModel.getMoreInfo()?.getDeductInfo() != null) {
                        // Any non-null isZeroTrans, true or false, takes this path. No store
                        // purchase happens, and the record is sent at once with a paid price of
                        // "0" and the wallet flag set.
                        if (confirmPayDataModel.getMoreInfo()?.getDeductInfo()?.isZeroTrans() != null) {
                            // Settled from the wallet: recorded with a generated transaction id and a dummy token
                            confirmPayDataModel =
                                gson.fromJson(json.toString(), ConfirmPayDataModel::class.java)
                            confirmPayDataModel.setProductType(productType)
                            confirmPayDataModel.setProductQuality(product.getType().toString())
                            confirmPayDataModel.setSeasonNo(seasonNo)
                            confirmPayDataModel.setPurchaseType(purchaseType)
                            confirmPayDataModel.setPaidPrice("0")
                            confirmPayDataModel.setWalletSelection(true)
                            // Two reads of the current time in milliseconds, joined as text; for
                            // example, 1000 and 1000 give "10001000". The two reads may differ by
                            // a millisecond.
                            val transactionIdStamp =
                                "${Date().time}${Date().time}"
                            // This local shadows the jsonObject field, which keeps its earlier
                            // content.
                            val jsonObject = JSONObject()
                            jsonObject.put("transaction_id", transactionIdStamp)
                            jsonObject.put("trans_token", getDummyTransactionToken())
                            sendPurchasedTransactionDataAndGrantTitle(jsonObject)
                        } else {
                            // The deduct info's transaction product id is the store product to
                            // consume. The paid price and deducted cents come from the same deduct
                            // info, and a missing deducted cent value throws at the assertion.
                            val mProduct_PlanId =
                                confirmPayDataModel.getMoreInfo()!!.getDeductInfo()?.getTransProductId()
                            confirmPayDataModel.setProductType(productType)
                            confirmPayDataModel.setProductQuality(product.getType().toString())
                            confirmPayDataModel.setSeasonNo(seasonNo)
                            confirmPayDataModel.setPurchaseType(purchaseType)
                            confirmPayDataModel.setPaidPrice(
                                confirmPayDataModel.getMoreInfo()!!.getDeductInfo()!!
                                    .getPrice().toString()
                            )
                            confirmPayDataModel.setDeductedPrice(
                                confirmPayDataModel.getMoreInfo()!!.getDeductInfo()!!
                                    .getDeductedPriceCent()!!
                            )
                            // The wallet flag is false on the store path and true only on the
                            // zero-transaction path; storePurchaseDataInLocal writes it as
                            // is_wallet_selected.
                            confirmPayDataModel.setWalletSelection(false)
                            if (mProduct_PlanId != null) {
                                // The two AppUtils flags are set before the consume starts.
                                // Purchase.config gets an empty token here, and
                                // consumeProductTokenObject reports again with the real token.
                                AppUtils.setConsumeProduct(true)
                                AppUtils.setConsumePurchaseComplete(false)
                                product_PlanId = mProduct_PlanId
                                Purchase.config(
                                    product_PlanId, type, convertToCents(productPrice),
                                    product_Currency, "", 0
                                )
                                billingConfig.consumeProduct(mProduct_PlanId)
                                if (type.equals("buy", true)) {
                                    JTVAnalytics.sendBuyPurchaseInitEvent()
                                } else {
                                    JTVAnalytics.sendRentPurchaseInitEvent()
                                }
                            }
                        }
                    } else {
                        customAlertDialog = CustomAlertDialog(
                            requireContext(),
                            "Oops! Something went wrong",
                            "Please try the transaction from the web app (https://www.nightreel.example) or contact customer support",
                            "", "Ok"
                        )
                        customAlertDialog.positiveClick(ConfirmPaySupplier(this, 4))
                    }
                } else {
                    // Without a wallet, the reply's own transaction product id and price drive the
                    // consume, and the deduction is set to 0.
                    if (confirmPayDataModel.getTransProductId() != null && confirmPayDataModel.getPrice() != null) {
                        val mProduct_PlanId = confirmPayDataModel.getTransProductId()
                        confirmPayDataModel.setProductType(productType)
                        confirmPayDataModel.setProductQuality(product.getType().toString())
                        confirmPayDataModel.setSeasonNo(seasonNo)
                        confirmPayDataModel.setPurchaseType(purchaseType)
                        confirmPayDataModel.setPaidPrice(confirmPayDataModel.getPrice().toString())
                        confirmPayDataModel.setDeductedPrice(0)
                        confirmPayDataModel.setWalletSelection(false)
                        if (mProduct_PlanId != null) {
                            AppUtils.setConsumeProduct(true)
                            AppUtils.setConsumePurchaseComplete(false)
                            product_PlanId = mProduct_PlanId
                            Purchase.config(
                                product_PlanId, type, convertToCents(productPrice),
                                product_Currency, "", 0
                            )
                            billingConfig.consumeProduct(mProduct_PlanId)
                            if (type.equals("buy", true)) {
                                JTVAnalytics.sendBuyPurchaseInitEvent()
                            } else {
                                JTVAnalytics.sendRentPurchaseInitEvent()
                            }
                        }
                    } else {
                        customAlertDialog = CustomAlertDialog(
                            requireContext(),
                            "Oops! Something went wrong",
                            "Please try the transaction from the web app (https://www.nightreel.example) or contact customer support",
                            "", "Ok"
                        )
                        customAlertDialog.positiveClick(ConfirmPaySupplier(this, 0))
                    }
                }
            }
        }

        @JvmStatic
        fun showSubsLambda(fragment: ConfirmPayFragment) = with(fragment) {
            // Pops only the top back stack entry, unlike the other exits, which pop through the
            // buy/rent entry.
            requireActivity().supportFragmentManager.popBackStack()
        }

        @JvmStatic
        fun showSubsErrorLambda(fragment: ConfirmPayFragment) = with(fragment) {
            // A tap within 2000 ms of a payment call is ignored. The flag is reset by a delayed
            // post on the main looper.
            if (isButtonClickable) {
                makePayment()
                isButtonClickable = false
                Handler(Looper.getMainLooper()).postDelayed({
                    isButtonClickable = true
                }, 2000)
            }
        }
    }
}
