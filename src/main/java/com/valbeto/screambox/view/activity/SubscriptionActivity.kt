/*
 * Shows two fixed subscription plans, records the one the user picks, and drives a purchase
 * through BillingClientConfig while reporting each step to analytics. The activity passes itself
 * to BillingClientConfig, so a Subscribe tap calls restorePurchase and the answer comes back
 * through isRestoreReceipt. That callback starts a purchase only when nothing was restored;
 * success, error and cancel callbacks then record Purchase data and send events. onClickItem
 * writes the plan id, price and period fields, and the billing callbacks read them. Lifecycle
 * methods send page-visit, exit and relaunch events, using the controller's navigationThroughApp
 * flag to tell in-app navigation apart from leaving the app.
 */
package com.valbeto.screambox.view.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.valbeto.screambox.Analytics.CineAnalytics.AnalyticsConfig
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.Analytics.CineAnalytics.Purchase
import com.valbeto.screambox.Analytics.CineAnalytics.UserBehaviour
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegEvent
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.valbeto.screambox.Analytics.JTVFirebaseAnalytics.AnalyticsFirebase
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.SubscriptionAdapter
import com.valbeto.screambox.component.CustomAlertDialog
import com.valbeto.screambox.component.CustomTextViewComponent.CustomXSmallTextView
import com.valbeto.screambox.databinding.ActivitySubscriptionBinding
import com.valbeto.screambox.iap.BillingClientConfig
import com.valbeto.screambox.iap.BillingInterface
import com.valbeto.screambox.model.SubscriptionDataModel
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.AppUtils
import com.valbeto.screambox.utils.convertToCents
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.getUserEmail
import com.valbeto.screambox.utils.hideProgress
import com.valbeto.screambox.utils.isAppInBackground
import com.valbeto.screambox.utils.relativeLayoutMatchWrap
import com.valbeto.screambox.utils.showProgress

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

class SubscriptionActivity : AppCompatActivity(), View.OnClickListener,
    SubscriptionAdapter.OnClickSubscriptionItem, BillingInterface {

    private val binding by lazy {
        ActivitySubscriptionBinding.inflate(layoutInflater)
    }

    private lateinit var subscriptionAdapter: SubscriptionAdapter
    private val subscriptionArr = arrayListOf<SubscriptionDataModel>()
    private lateinit var billingConfig: BillingClientConfig

    /**
     * Stays empty until onClickItem stores a selection; the model assignments in onCreate do not
     * touch it.
     */
    private var subscriptionPlanId = ""
    /**
     * Parsed from the item's price text, for example 59.99 from "59.99", then passed to
     * convertToCents when the purchase is recorded.
     */
    private var subscriptionPrice = 0.0
    /**
     * Month count as text, "12" or "1" for the listed plans; the billing callbacks call toInt on
     * it, which throws NumberFormatException while it is still empty.
     */
    private var subscriptionPeriod = ""

    /**
     * Cleared after an accepted Subscribe tap and set again on the main looper 2000 ms later, so
     * taps inside that window are ignored.
     */
    private var isButtonClickable = true
    private var userID: String? = null
    private val product_Currency = "USD"

    private var jtvRegistrationAnalytics = JTVRegistrationAnalytics()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration analytics are configured only when the controller holds user data.
        if (AppController.getInstance()?.userData != null) jtvRegistrationAnalytics.configJTVRegistrationAnalytics(
            AppController.getInstance()!!.regData,
            AppController.getInstance()!!.userData!!
        )

        setContentView(binding.root)
        // Pad the root below the top system inset
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(7)
            // Only the top inset is applied and the other sides are set to zero; the insets are
            // returned unchanged, so child views still receive them.
            view.setPadding(0, systemBars.top, 0, 0)
            insets
        }
        // A null or empty result sends the user to registration instead of billing when Subscribe
        // is tapped.
        userID = getUserEmail()

        val subscriptionModel = SubscriptionDataModel().apply {

            // Inside apply these names resolve to the model's properties because its receiver is
            // the nearest one, so subscriptionPrice here is the model's string, not the activity's
            // Double.
            popular = true
            subscriptionPlanId = "com.screambox.sub.yearly"
            subscriptionTitle = "Annual Premium"
            subscriptionPriceDesc = "$59.99/year"
            subscriptionPrice = "59.99"
            subscriptionPeriod = "12"
            freeDays = ""
            save = "(Save 17%)"
            subscriptionDesc =
                "Upgrade to our Annual Premium Plan to Unlock \n Exclusive Movies and Shows"
        }
        subscriptionArr.add(subscriptionModel)

        val subscriptionModel1 = SubscriptionDataModel().apply {
            popular = false
            subscriptionPlanId = "com.screambox.sub.monthly"
            subscriptionTitle = "Monthly Premium"
            subscriptionPriceDesc = "$6.99/month"
            subscriptionPrice = "6.99"
            subscriptionPeriod = "1"
            freeDays = ""
            subscriptionDesc =
                "Upgrade to our Monthly Premium Plan to Unlock \n Exclusive Movies and Shows"
        }
        subscriptionArr.add(subscriptionModel1)

        // Passing the activity as the item callback routes row taps to onClickItem.
        subscriptionAdapter = SubscriptionAdapter(this, subscriptionArr, this)
        val horizontalLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recSubscription.layoutManager = horizontalLayoutManager
        binding.recSubscription.adapter = subscriptionAdapter

        // Terms of Service and Privacy Policy links
        val textShapeParams = relativeLayoutMatchWrap()
        textShapeParams.topMargin = dpToPx(this, 10)
        val customTextView = CustomXSmallTextView(this).apply {
            id = View.generateViewId()
            setTextColor(ContextCompat.getColor(context, R.color.light_gray))
            layoutParams = textShapeParams
        }
        val customSpanTextView =
            SpannableString("By subscription, you agree to our Terms of Service and Privacy Policy")

        val termsClickSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                val intent =
                    Intent(this@SubscriptionActivity, PrivacyPolicyActivity::class.java)
                intent.putExtra("name", "Terms of Service")
                // Marking in-app navigation before leaving keeps onRestart from sending init and
                // launch events when the user comes back from the policy screen.
                AppController.getInstance()?.navigationThroughApp = true
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(this@SubscriptionActivity, R.color.white)
            }
        }

        val privacyClickSpan: ClickableSpan = object : ClickableSpan() {

            override fun onClick(textView: View) {
                val intent =
                    Intent(this@SubscriptionActivity, PrivacyPolicyActivity::class.java)
                intent.putExtra("name", "Privacy Policy")
                AppController.getInstance()?.navigationThroughApp = true
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(this@SubscriptionActivity, R.color.white)
            }
        }

        // Offsets index into the sentence: "Terms of Service" runs from 34 up to 50 and "Privacy
        // Policy" from 55 up to 69, the string's end, so any change to the wording means
        // recomputing them.
        customSpanTextView.setSpan(termsClickSpan, 34, 50, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        customSpanTextView.setSpan(privacyClickSpan, 55, 69, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        customTextView.text = customSpanTextView
        // LinkMovementMethod passes touches on to the ClickableSpans; without it the links do not
        // respond.
        customTextView.movementMethod = LinkMovementMethod.getInstance()
        binding.llView.addView(customTextView)


        // initialise Billing Client Manager and Set up a callback function to receive purchase notifications
        billingConfig = BillingClientConfig(this, this, this)
        // The connection set up here is closed again in onDestroy.
        billingConfig.initBillingConfig()


        binding.apply {
            txtCancel.setOnClickListener(this@SubscriptionActivity)
            btnSubscribe.setOnClickListener(this@SubscriptionActivity)
            btnNoThanks.setOnClickListener(this@SubscriptionActivity)
        }
    }

    private fun initSubscription(subscriptionPlanId: String) {
        AnalyticsFirebase.logPurchaseInitiationEvent(subscriptionPlanId)
        // The restore result arrives in isRestoreReceipt, which decides whether to start a new
        // purchase.
        billingConfig.restorePurchase()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnSubscribe -> {
                // Progress is shown on each tap; hideLoader, a restored receipt in
                // isRestoreReceipt, or onStop hides it again.
                showProgress(this@SubscriptionActivity)
                if (isButtonClickable) {
                    when {
                        // Null and empty identifiers are treated alike: both open
                        // RegistrationActivity.
                        userID == null -> {
                            startActivity(
                                Intent(
                                    this@SubscriptionActivity,
                                    RegistrationActivity::class.java
                                )
                            )
                        }

                        userID == "" -> {
                            startActivity(
                                Intent(
                                    this@SubscriptionActivity,
                                    RegistrationActivity::class.java
                                )
                            )
                        }

                        else -> {
                            // Uses the plan onClickItem last stored, which is empty if no item was
                            // chosen.
                            initSubscription(subscriptionPlanId)
                        }

                    }
                    // The lockout also follows the redirects to registration, not only the billing
                    // path.
                    isButtonClickable = false
                    Handler(Looper.getMainLooper()).postDelayed(
                        { isButtonClickable = true },
                        2000
                    )
                }
            }

            R.id.btnNoThanks -> finish()
            R.id.txtCancel -> finish()
        }
    }

    override fun onClickItem(
        subscriptionId: String?,
        subscription_price: String?,
        subscription_period: String?
    ) {
        // A null argument leaves the value stored earlier in place.
        if (subscriptionId != null) subscriptionPlanId = subscriptionId
        if (subscription_price != null) subscriptionPrice = subscription_price.toDouble()
        if (subscription_period != null) subscriptionPeriod = subscription_period
    }

    override fun onDestroy() {
        super.onDestroy()
        billingConfig.endConnection()
    }

    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.SUBSCRIPTION_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from another screen counts as a new page visit.
        sendPageVisitEvent()

    }

    override fun onStop() {
        super.onStop()
        hideProgress()
        // Exit events are sent only when the whole app has gone to the background, and the flag is
        // cleared so the next restart counts as a relaunch.
        if (isAppInBackground(this)) {
            JTVAnalytics.sendExitEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVExit)
            AppController.getInstance()?.navigationThroughApp = false
        }
    }

    override fun onRestart() {
        super.onRestart()
        // The !! throws if the controller instance is null; a restart that did not follow in-app
        // navigation is reported as a fresh init and launch.
        if (!AppController.getInstance()!!.navigationThroughApp) {
            JTVAnalytics.sendInitEvent()
            JTVAnalytics.sendLaunchEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInit)
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLaunch)
        }
    }

    //billing
    override fun billingUnavailable(billingResponseCode: Int) {
        // Each failure callback records the response code as text with a fixed reason label, then
        // sends the same subscription error event.
        Purchase.setError(billingResponseCode.toString(), "BILLING_UNAVAILABLE")
        JTVAnalytics.sendSubscriptionErrorEvent()
    }

    override fun consumeProductTokenObject(purchaseJson: com.android.billingclient.api.Purchase) {
    }

    override fun error(billingResponseCode: Int) {
        Purchase.setError(billingResponseCode.toString(), "ERROR")
        JTVAnalytics.sendSubscriptionErrorEvent()
    }

    override fun hideLoader() {
        hideProgress()
    }

    override fun isRestoreReceipt(isRestore: Boolean) {

        // false means no existing purchase was restored, so a new subscription starts; true only
        // hides progress.
        if (!isRestore) {
            AppUtils.consumeProduct = false
            billingConfig.subscribeProduct(subscriptionPlanId)
            // Purchase data is recorded here with an empty token; subscriptionSuccess records it
            // again with the real purchase token.
            Purchase.config(
                subscriptionPlanId,
                "subs",
                convertToCents(subscriptionPrice),
                product_Currency,
                "",
                subscriptionPeriod.toInt()
            )
            JTVAnalytics.sendSubscriptionPurchaseInitEvent()
        } else {
            hideProgress()

        }

    }

    override fun networkError(billingResponseCode: Int) {
        Purchase.setError(billingResponseCode.toString(), "NETWORK_ERROR")
        JTVAnalytics.sendSubscriptionErrorEvent()
    }

    override fun showLoader() {
    }

    override fun showMessage(isAlreadySubscribed: Boolean) {
        // lateinit lets each click lambda capture the variable, which is assigned in whichever
        // branch runs.
        lateinit var dialogg: CustomAlertDialog
        if (isAlreadySubscribed) {
            dialogg = CustomAlertDialog(this, "Alert", "You are a Paid Member", "", "Ok")
            dialogg.positiveClick { dismissAndReturnToSplash(dialogg) }
        } else {
            dialogg = CustomAlertDialog(this, "Alert", "Transaction unsuccessful", "", "Ok")
            dialogg.positiveClick { dismissAlert(dialogg) }
        }
    }


    private fun dismissAlert(dialogg: CustomAlertDialog) {
        dialogg.dismiss()
    }


    private fun dismissAndReturnToSplash(dialogg: CustomAlertDialog) {
        dialogg.dismiss()
        val intent = Intent(this, SplashActivity::class.java)
        // CLEAR_TASK together with NEW_TASK empties the current task, so Back does not return to
        // this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    override fun subscriptionSuccess(purchaseJson: com.android.billingclient.api.Purchase) {
        // Reads the same stored plan fields as isRestoreReceipt, now with the token from the
        // billing result.
        Purchase.config(
            subscriptionPlanId,
            "subs",
            convertToCents(subscriptionPrice),
            product_Currency,
            purchaseJson.purchaseToken,
            subscriptionPeriod.toInt()
        )
        JTVAnalytics.sendSubscriptionPurchaseSuccessEvent()
    }

    override fun userCancel(billingResponseCode: Int) {
        Purchase.setError(billingResponseCode.toString(), "USER_CANCEL")
        JTVAnalytics.sendSubscriptionErrorEvent()
    }

}
