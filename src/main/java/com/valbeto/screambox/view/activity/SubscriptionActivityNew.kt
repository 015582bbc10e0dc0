/*
 * Builds a subscription offer screen in code and starts a store purchase for the plan the user
 * picks. onCreate fills subscriptionArr with two fixed plans, creates a black root layout and
 * calls initLayout, which stacks a header, logo, titles, plan list, two buttons and legal text
 * inside a scroll view. Tapping a plan stores its id in planId through onClickItem.
 * onButtonClicked sends users without an email to LoginActivity; otherwise initSubscription sets
 * up billing and, when no receipt is saved, asks for a restore whose isRestoreReceipt(false) reply
 * starts the purchase. The shared navigationThroughApp flag on AppController decides whether
 * onRestart and onStop send launch or exit analytics.
 */
package com.valbeto.screambox.view.activity

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView

import com.android.billingclient.api.Purchase
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegEvent
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.valbeto.screambox.Analytics.JTVFirebaseAnalytics.AnalyticsFirebase
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.SubsAdapter
import com.valbeto.screambox.component.CustomButton
import com.valbeto.screambox.component.CustomTextViewComponent.CustomHeaderTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomXSmallTextView
import com.valbeto.screambox.component.ImageViewComponent
import com.valbeto.screambox.iap.BillingClientConfig
import com.valbeto.screambox.iap.BillingInterface
import com.valbeto.screambox.model.SubscriptionDataModel
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.SharedPreferencesUtil
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.customAlertCallingWithCallback
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.getUserEmail
import com.valbeto.screambox.utils.haveNetworkConnection
import com.valbeto.screambox.utils.isAppInBackground
import com.valbeto.screambox.utils.relativeLayoutMatchMatch
import com.valbeto.screambox.utils.relativeLayoutMatchWrap
import com.valbeto.screambox.view.LayoutClasses.HeaderLayout
import com.valbeto.screambox.view.LayoutClasses.SubscriptionListLayout

import androidx.core.content.ContextCompat
import fonts.FontLoader

/**
 * Serves as both the plan list's click listener and the billing callback target, so the same
 * instance goes to SubscriptionListLayout and, three times, to BillingClientConfig.
 */
class SubscriptionActivityNew : AppCompatActivity(), SubsAdapter.OnClickSubscriptionItem, BillingInterface {
    private lateinit var parentLayout: RelativeLayout
    /**
     * Assigned only in initSubscription. isRestoreReceipt reads it, which is safe to do because
     * that callback comes from the billingConfig created there.
     */
    private lateinit var billingConfig: BillingClientConfig
    /**
     * Set once in onCreate from getUserEmail. A null or empty value makes onButtonClicked open
     * LoginActivity instead of starting billing.
     */
    private var userID: String? = null
    /**
     * Holds the plan id of the last tapped list item. It stays null until the user taps one, and
     * while it is null neither onButtonClicked nor isRestoreReceipt starts anything.
     */
    private var planId: String? = null

    /**
     * Filled with the two fixed plans in onCreate before initLayout hands it to
     * SubscriptionListLayout.
     */
    private val subscriptionArr = ArrayList<SubscriptionDataModel>()
    /**
     * Configured in onCreate only when user data exists, but the lifecycle methods send
     * registration events through it either way.
     */
    private val jtvRegistrationAnalytics = JTVRegistrationAnalytics()

    /**
     * Builds the whole view tree into parentLayout, so parentLayout must already exist. Each child
     * gets fresh RelativeLayout params and a BELOW rule on the previous child's generated id, and
     * that chain sets the vertical order. Margins vary by device and orientation; for example, the
     * plan list and buttons use 30 dp sides on portrait tablets, 20 dp on portrait phones and 100
     * dp in landscape.
     */
    private fun initLayout() {
        val isTablet = checkTablet(this)
        val orientationMode = this@SubscriptionActivityNew.resources.configuration.orientation
        // Header margins are 15 dp on every side for tablets, while phones drop the right margin
        // to 0.
        var lp = relativeLayoutMatchWrap()
        if (isTablet) {
            lp.setMargins(
                dpToPx(this@SubscriptionActivityNew, 15),
                dpToPx(this@SubscriptionActivityNew, 15),
                dpToPx(this@SubscriptionActivityNew, 15),
                dpToPx(this@SubscriptionActivityNew, 15)
            )
        } else {
            lp.setMargins(
                dpToPx(this@SubscriptionActivityNew, 15),
                dpToPx(this@SubscriptionActivityNew, 15),
                dpToPx(this@SubscriptionActivityNew, 0),
                dpToPx(this@SubscriptionActivityNew, 15)
            )
        }

        val topHeader = HeaderLayout(this@SubscriptionActivityNew)
        topHeader.setResource("", "Cancel", "", false)
        topHeader.id = View.generateViewId()
        topHeader.layoutParams = lp
        // rightTextClick is registered here with action 0 and again further down with action 1.
        // Which one stays active depends on HeaderLayout.
        topHeader.rightTextClick(SubscriptionActionSupplier(this, 0))
        parentLayout.addView(topHeader)

        // The scroll view is placed below the header in parentLayout and holds contentLayout, so
        // only the content scrolls and the header stays fixed.
        val scrollView = NestedScrollView(this)
        lp = relativeLayoutMatchMatch()
        val contentLayout = RelativeLayout(this)
        lp.addRule(RelativeLayout.BELOW, topHeader.id)
        scrollView.layoutParams = lp


        // The logo box is 350 by 150 dp on tablets and 137 by 45 dp elsewhere. It is centred
        // horizontally, and every orientation branch gives it the same 100 dp side margins and 20
        // dp top margin.
        lp = RelativeLayout.LayoutParams(dpToPx(this@SubscriptionActivityNew, if (isTablet) 350 else 137),
                                         dpToPx(this@SubscriptionActivityNew, if (isTablet) 150 else 45))
        if(orientationMode == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                lp.setMargins(
                    dpToPx(this@SubscriptionActivityNew, 100),
                    dpToPx(this@SubscriptionActivityNew, 20),
                    dpToPx(this@SubscriptionActivityNew, 100),
                    0
                )
            } else {
                lp.setMargins(
                    dpToPx(this@SubscriptionActivityNew, 100),
                    dpToPx(this@SubscriptionActivityNew, 20),
                    dpToPx(this@SubscriptionActivityNew, 100),
                    0
                )
            }
        } else {
            lp.setMargins(
                dpToPx(this@SubscriptionActivityNew, 100),
                dpToPx(this@SubscriptionActivityNew, 20),
                dpToPx(this@SubscriptionActivityNew, 100),
                0
            )
        }
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL)

        var img = ImageViewComponent(this@SubscriptionActivityNew)
        img.setDrawable(ContextCompat.getDrawable(this@SubscriptionActivityNew,R.drawable.screambox))
        img.layoutParams = lp
        contentLayout.addView(img)

        // Title margins are zero on tablets and 10 dp at the top on phones. The title is placed
        // below the logo.
        lp = relativeLayoutMatchWrap()
        if (isTablet) {
            lp.setMargins(dpToPx(this@SubscriptionActivityNew, 0),
                          dpToPx(this@SubscriptionActivityNew, 0),
                          dpToPx(this@SubscriptionActivityNew, 0),
                          dpToPx(this@SubscriptionActivityNew, 0))
        } else {
            lp.setMargins(dpToPx(this@SubscriptionActivityNew, 0),
                          dpToPx(this@SubscriptionActivityNew, 10),
                          dpToPx(this@SubscriptionActivityNew, 0),
                          dpToPx(this@SubscriptionActivityNew, 0))
        }
        lp.addRule(RelativeLayout.BELOW, img.id)

        val mainTitle = CustomHeaderTextView(this@SubscriptionActivityNew)
        mainTitle.id = View.generateViewId()
        mainTitle.text = mainTitle.context.getString(R.string.Get_premium_and_go_ad_free)
        mainTitle.typeface = FontLoader.loadFont(AppStyle.openSansBold,mainTitle.context)
        mainTitle.gravity = Gravity.CENTER
        mainTitle.layoutParams = lp
        contentLayout.addView(mainTitle)

        // The subtitle gets a 15 dp top margin on both device types.
        lp = relativeLayoutMatchWrap()
        if (isTablet) {
            lp.setMargins(dpToPx(this@SubscriptionActivityNew, 0),
                          dpToPx(this@SubscriptionActivityNew, 15),
                          dpToPx(this@SubscriptionActivityNew, 0),
                          dpToPx(this@SubscriptionActivityNew, 0))
        } else {
            lp.setMargins(dpToPx(this@SubscriptionActivityNew, 0),
                          dpToPx(this@SubscriptionActivityNew, 15),
                          dpToPx(this@SubscriptionActivityNew, 0),
                          dpToPx(this@SubscriptionActivityNew, 0))
        }
        lp.addRule(RelativeLayout.BELOW, mainTitle.id)

        val subTitle = CustomXSmallTextView(this@SubscriptionActivityNew)
        subTitle.id = View.generateViewId()
        subTitle.text = subTitle.context.getString(R.string.select_from)
        subTitle.gravity = Gravity.CENTER
        subTitle.layoutParams = lp
        subTitle.typeface = FontLoader.loadFont(AppStyle.openSansRegular,subTitle.context)
        contentLayout.addView(subTitle)

        // Landscape uses 100 dp sides regardless of device type, which narrows the plan list on
        // wide screens.
        lp = relativeLayoutMatchWrap()
        if(orientationMode == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                lp.setMargins(
                    dpToPx(this@SubscriptionActivityNew, 30),
                    dpToPx(this@SubscriptionActivityNew, 20),
                    dpToPx(this@SubscriptionActivityNew, 30),
                    dpToPx(this@SubscriptionActivityNew, 0)
                )
            } else {
                lp.setMargins(
                    dpToPx(this@SubscriptionActivityNew, 20),
                    dpToPx(this@SubscriptionActivityNew, 20),
                    dpToPx(this@SubscriptionActivityNew, 20),
                    dpToPx(this@SubscriptionActivityNew, 0)
                )
            }
        } else {
            lp.setMargins(
                dpToPx(this@SubscriptionActivityNew, 100),
                dpToPx(this@SubscriptionActivityNew, 20),
                dpToPx(this@SubscriptionActivityNew, 100),
                0
            )

        }
        lp.addRule(RelativeLayout.BELOW, subTitle.id)

        // Passes this activity, which implements SubsAdapter.OnClickSubscriptionItem, as the third
        // argument together with the already filled plan array.
        val subscriptionList = SubscriptionListLayout(this@SubscriptionActivityNew, subscriptionArr, this)
        subscriptionList.layoutParams = lp
        subscriptionList.id = View.generateViewId()
        contentLayout.addView(subscriptionList)

        lp = relativeLayoutMatchWrap()
        if(orientationMode == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                lp.setMargins(
                    dpToPx(this@SubscriptionActivityNew, 30),
                    dpToPx(this@SubscriptionActivityNew, 20),
                    dpToPx(this@SubscriptionActivityNew, 30),
                    dpToPx(this@SubscriptionActivityNew, 0)
                )
            } else {
                lp.setMargins(
                    dpToPx(this@SubscriptionActivityNew, 20),
                    dpToPx(this@SubscriptionActivityNew, 20),
                    dpToPx(this@SubscriptionActivityNew, 20),
                    dpToPx(this@SubscriptionActivityNew, 0)
                )
            }
        } else {
            // In landscape both buttons get a 30 dp top gap, while the list and the text views get
            // 20 dp.
            lp.setMargins(
                dpToPx(this@SubscriptionActivityNew, 100),
                dpToPx(this@SubscriptionActivityNew, 30),
                dpToPx(this@SubscriptionActivityNew, 100),
                0
            )        }
        lp.addRule(RelativeLayout.BELOW, subscriptionList.id)

        // Its click listener is attached only after every view is built, near the end of this
        // method.
        val btnSubscribe = CustomButton(this@SubscriptionActivityNew)
        btnSubscribe.id = View.generateViewId()
        btnSubscribe.setButtonDrawable(ContextCompat.getDrawable(this@SubscriptionActivityNew,R.drawable.button_background))
        btnSubscribe.text = btnSubscribe.resources.getString(R.string.UPDATE_SUBSCRIBER_TEXT)
        btnSubscribe.setTextFont(this@SubscriptionActivityNew, AppStyle.openSansBold)
        btnSubscribe.layoutParams = lp
        contentLayout.addView(btnSubscribe)

        lp = relativeLayoutMatchWrap()
        if (orientationMode == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                lp.setMargins(
                    dpToPx(this@SubscriptionActivityNew, 30),
                    dpToPx(this@SubscriptionActivityNew, 20),
                    dpToPx(this@SubscriptionActivityNew, 30),
                    dpToPx(this@SubscriptionActivityNew, 0)
                )
            } else {
                lp.setMargins(
                    dpToPx(this@SubscriptionActivityNew, 20),
                    dpToPx(this@SubscriptionActivityNew, 20),
                    dpToPx(this@SubscriptionActivityNew, 20),
                    dpToPx(this@SubscriptionActivityNew, 0)
                )
            }
        } else {
            lp.setMargins(
                dpToPx(this@SubscriptionActivityNew, 100),
                dpToPx(this@SubscriptionActivityNew, 30),
                dpToPx(this@SubscriptionActivityNew, 100),
                0
            )        }
        lp.addRule(RelativeLayout.BELOW, btnSubscribe.id)

        val btnCancel = CustomButton(this@SubscriptionActivityNew)
        btnCancel.id = View.generateViewId()
        btnCancel.setButtonDrawable(ContextCompat.getDrawable(this@SubscriptionActivityNew,R.drawable.button_with_border))
        btnCancel.setTextColor(ContextCompat.getColor(btnCancel.context, R.color.white))
        btnCancel.text = btnCancel.resources.getString(R.string.No_Thanks_Text)
        btnCancel.setTextFont(this@SubscriptionActivityNew, AppStyle.openSansBold)
        btnCancel.layoutParams = lp
        contentLayout.addView(btnCancel)

        // The free trial text sits 10 dp below the cancel button on portrait phones and 20 dp
        // below it otherwise.
        lp = relativeLayoutMatchWrap()
        if (orientationMode == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                lp.setMargins(
                    dpToPx(this@SubscriptionActivityNew, 30),
                    dpToPx(this@SubscriptionActivityNew, 20),
                    dpToPx(this@SubscriptionActivityNew, 30),
                    dpToPx(this@SubscriptionActivityNew, 0)
                )
            } else {
                lp.setMargins(
                    dpToPx(this@SubscriptionActivityNew, 20),
                    dpToPx(this@SubscriptionActivityNew, 10),
                    dpToPx(this@SubscriptionActivityNew, 20),
                    dpToPx(this@SubscriptionActivityNew, 0)
                )
            }
        } else {
            lp.setMargins(
                dpToPx(this@SubscriptionActivityNew, 100),
                dpToPx(this@SubscriptionActivityNew, 20),
                dpToPx(this@SubscriptionActivityNew, 100),
                0
            )        }
        lp.addRule(RelativeLayout.BELOW, btnCancel.id)

        val freeTrialText = CustomXSmallTextView(this@SubscriptionActivityNew)
        freeTrialText.id = View.generateViewId()
        freeTrialText.text = freeTrialText.resources.getString(R.string.SUBSCRIPTION_ONE_TEXT)
        freeTrialText.typeface = FontLoader.loadFont(AppStyle.openSansRegular,freeTrialText.context)
        freeTrialText.layoutParams = lp
        contentLayout.addView(freeTrialText)

        lp = relativeLayoutMatchWrap()
        if (orientationMode == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                lp.setMargins(
                    dpToPx(this@SubscriptionActivityNew, 30),
                    dpToPx(this@SubscriptionActivityNew, 20),
                    dpToPx(this@SubscriptionActivityNew, 30),
                    dpToPx(this@SubscriptionActivityNew, 0)
                )
            } else {
                lp.setMargins(
                    dpToPx(this@SubscriptionActivityNew, 20),
                    dpToPx(this@SubscriptionActivityNew, 10),
                    dpToPx(this@SubscriptionActivityNew, 20),
                    dpToPx(this@SubscriptionActivityNew, 0)
                )
            }
        } else {
            lp.setMargins(
                dpToPx(this@SubscriptionActivityNew, 100),
                dpToPx(this@SubscriptionActivityNew, 20),
                dpToPx(this@SubscriptionActivityNew, 100),
                0
            )        }
        lp.addRule(RelativeLayout.BELOW, freeTrialText.id)

        val premiumText = CustomXSmallTextView(this@SubscriptionActivityNew)
        premiumText.id = View.generateViewId()
        premiumText.text = premiumText.resources.getString(R.string.SUBSCRIPTION_TWO_TEXT)
        premiumText.typeface = FontLoader.loadFont(AppStyle.openSansRegular,premiumText.context)
        premiumText.layoutParams = lp
        contentLayout.addView(premiumText)

        // This is the last child, so it alone carries a bottom margin (30 dp on tablets and in
        // landscape, 20 dp on portrait phones) to leave space at the end of the scroll.
        lp = relativeLayoutMatchWrap()
        lp.addRule(RelativeLayout.BELOW, premiumText.id)
        if (orientationMode == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                lp.setMargins(
                    dpToPx(this@SubscriptionActivityNew, 30),
                    dpToPx(this@SubscriptionActivityNew, 20),
                    dpToPx(this@SubscriptionActivityNew, 30),
                    dpToPx(this@SubscriptionActivityNew, 30)
                )
            } else {
                lp.setMargins(
                    dpToPx(this@SubscriptionActivityNew, 20),
                    dpToPx(this@SubscriptionActivityNew, 10),
                    dpToPx(this@SubscriptionActivityNew, 20),
                    dpToPx(this@SubscriptionActivityNew, 20)
                )
            }
        } else {
            lp.setMargins(
                dpToPx(this@SubscriptionActivityNew, 100),
                dpToPx(this@SubscriptionActivityNew, 20),
                dpToPx(this@SubscriptionActivityNew, 100),
                dpToPx(this@SubscriptionActivityNew, 30)
            )
        }

        val tvPrivacy = CustomXSmallTextView(this@SubscriptionActivityNew)
        tvPrivacy.id = View.generateViewId()
        tvPrivacy.setTextColor(ContextCompat.getColor(tvPrivacy.context, R.color.light_gray))
        tvPrivacy.layoutParams = lp

        // The span offsets below are hard-coded against this exact sentence, so any change to its
        // wording requires recounting them.
        val spannableStr = SpannableString("By subscription, you agree to our Terms of Service and Privacy Policy.")
        val termsOfService = object : ClickableSpan() {
            override fun onClick(widget: View) {
            }

            // Paints the link text white and clears the default link underline. The underline on
            // the same range is left to the separate UnderlineSpan.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(this@SubscriptionActivityNew, R.color.white)
            }
        }
        val privacyPolicy = object : ClickableSpan() {
            override fun onClick(widget: View) {
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(this@SubscriptionActivityNew, R.color.white)
            }
        }
        // Character ranges of "Terms of Service" and "Privacy Policy" in the text above
        val spannableTermsOfService =
            spannableStr.setSpan(termsOfService, 34, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Worked range: "Terms of Service" starts at index 34 and has 16 characters, so the
        // exclusive end is 50.
        val underlinedTermsOfService =
            spannableStr.setSpan(UnderlineSpan(), 34, 50, 0)

        // "Privacy Policy" starts at index 55 and has 14 characters, so the exclusive end is 69,
        // just before the final period.
        val privacyPolicyService=
            spannableStr.setSpan(privacyPolicy, 55, 69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val underlinedPrivacyPolicy =
            spannableStr.setSpan(UnderlineSpan(), 55, 69, 0)



        // LinkMovementMethod routes touches on the text to the ClickableSpan objects; without it,
        // taps on the links do nothing. The transparent highlight keeps a tapped range from
        // showing a coloured background.
        tvPrivacy.movementMethod = LinkMovementMethod.getInstance()
        tvPrivacy.text = spannableStr
        tvPrivacy.highlightColor = Color.TRANSPARENT

        contentLayout.addView(tvPrivacy)

        // The cancel and subscribe buttons use the same listener class and differ only in the
        // number passed, 0 or 1.
        btnCancel.setOnClickListener(SubscriptionClickListener(this, 0))

        topHeader.rightTextClick(SubscriptionActionSupplier(this, 1))

        btnSubscribe.setOnClickListener(SubscriptionClickListener(this, 1))

        // Views are attached only after their params and listeners are set. parentLayout becomes
        // the content view in onCreate after this method returns.
        scrollView.addView(contentLayout)
        parentLayout.addView(scrollView)
    }

    /**
     * Each call logs a purchase initiation event and replaces billingConfig with a new
     * BillingClientConfig, passing this activity for all three arguments. The purchase starts only
     * via the restore path: when the saved subscription data is empty, restorePurchase runs and
     * its isRestoreReceipt(false) reply calls subscribeProduct. When data is already saved,
     * nothing further starts here.
     */
    private fun initSubscription(subscriptionPlanId: String) {
        AnalyticsFirebase.logPurchaseInitiationEvent(subscriptionPlanId)

        billingConfig = BillingClientConfig(this, this, this)
        billingConfig.initBillingConfig()

        val receipt = SharedPreferencesUtil().getSubscriptionData(this)
        if (receipt == "") {
            billingConfig.restorePurchase()
        }
    }


    /**
     * Only records the choice, and a later tap overwrites the earlier id. Nothing is bought until
     * onButtonClicked calls initSubscription.
     */
    override fun onClickItem(subscriptionId: String) {
        planId = subscriptionId
    }

    /**
     * The flag is true when this screen was left through one of the companion close actions. It is
     * false after onStop found the app in the background or after the offline dialog opened
     * settings.
     */
    override fun onRestart() {
        super.onRestart()

        // Launch events are only sent when the user comes back from outside the app
        if (!AppController.instance!!.navigationThroughApp) {
            JTVAnalytics.sendInitEvent()
            JTVAnalytics.sendLaunchEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInit)
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLaunch)
        }
    }

    /**
     * Order matters here. Analytics setup and the plan list come first, parentLayout must be
     * created before initLayout adds children to it, and setContentView runs last with the
     * finished tree.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The instance is null-checked with ?. first and then read with !!, and regData is passed
        // on as is.
        if(AppController.instance?.userData != null){
            jtvRegistrationAnalytics.configJTVRegistrationAnalytics(AppController.instance!!.regData, AppController.instance!!.userData!!)
        }

        userID = getUserEmail()

        // The annual plan is marked popular and is the only one with a save label.
        var model = SubscriptionDataModel()
        model.apply {
            popular = true
            subscriptionPlanId= "com.valbeto.screambox.premium365.trial30"
            subscriptionTitle= "Annual Premium"
            subscriptionPrice= "$49.99/year"
            freeDays= "Get 7-days Free, Then"
            save= "(Save 17%)"
            subscriptionDesc= "Upgrade to our Annual Premium Plan to Unlock\n Ad-Free Viewing\n Exclusive Movies and Shoows"
        }
        subscriptionArr.add(model)

        // The monthly plan leaves save unset, so that field keeps whatever default
        // SubscriptionDataModel gives it.
        model = SubscriptionDataModel()
        model.apply {
            popular = false
            subscriptionPlanId= "com.valbeto.screambox.premium30"
            subscriptionTitle= "Monthly Premium"
            subscriptionPrice= "$4.99/month"
            freeDays= "Get 7-days Free, Then"
            subscriptionDesc= "Upgrade to our Annual Premium Plan to Unlock\n Ad-Free Viewing\n Exclusive Movies and Shoows"
        }
        subscriptionArr.add(model)

        val contentLp = relativeLayoutMatchMatch()
        parentLayout = RelativeLayout(this)
        parentLayout.layoutParams = contentLp
        parentLayout.setBackgroundColor(Color.BLACK)
        initLayout()
        setContentView(parentLayout)
    }

    override fun consumeProductTokenObject(purchaseJson: Purchase) {

    }

    override fun error(errorCode: Int) {
    }

    override fun networkError(errorCode: Int) {
    }

    override fun userCancel(errorCode: Int) {
    }

    override fun billingUnavailable(errorCode: Int) {
    }

    override fun subscriptionSuccess(purchaseJson: Purchase){

    }

    /**
     * Reply to the restore started in initSubscription. It starts the purchase of planId only when
     * no receipt is found and a plan has been chosen; a found receipt leads to no action here.
     */
    override fun isRestoreReceipt(isPresent: Boolean) {
        if (!isPresent) {
            planId?.let {
                billingConfig.subscribeProduct(it)
            }
        }
    }

    override fun showLoader() {
    }

    override fun hideLoader() {
    }

    override fun showMessage(status: Boolean) {
    }

    /**
     * Runs on every return to the foreground, so the offline alert can appear again each time
     * while the device stays offline.
     */
    override fun onResume() {
        super.onResume()

        // Offer the wireless settings when there is no network connection
        val connectionStatus = haveNetworkConnection(this@SubscriptionActivityNew)
        if (!connectionStatus) {
            customAlertCallingWithCallback(
                this@SubscriptionActivityNew,
                resources.getString(R.string.offline_status_title),
                resources.getString(R.string.offline_status_message),
                    "Ok",
                    "",
                { it ->
                    if (it == "positive") {
                        // Clearing the flag makes the return from the settings screen count as
                        // coming from outside the app, so onRestart sends launch events again.
                        AppController.instance!!.navigationThroughApp = false
                        startActivity(Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS))
                    }
                }
            )
        }

    }

    /**
     * onStop runs both when another screen covers this one and when the app leaves the foreground.
     * Only the second case sends exit events.
     */
    override fun onStop() {
        super.onStop()

        // Checking if application is not in foreground
        val isBackground = isAppInBackground(this@SubscriptionActivityNew)
        if (isBackground) {
            JTVAnalytics.sendExitEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVExit)
            // Reset so that the next onRestart treats the comeback as a fresh launch.
            AppController.instance!!.navigationThroughApp = false
        }
    }

    /**
     * Static entry points that take the activity as an argument. with(activity) gives them access
     * to its private members such as userID, planId and initSubscription.
     */
    companion object {
        @JvmStatic
        fun onActionInvoked(activity: SubscriptionActivityNew) {
            with(activity) {
                AppController.instance!!.navigationThroughApp = true
                finish()
            }
        }

        @JvmStatic
        fun onActionRequested(activity: SubscriptionActivityNew) {
            with(activity) {
                AppController.instance!!.navigationThroughApp = true
                finish()
            }
        }

        @JvmStatic
        fun onViewClicked(activity: SubscriptionActivityNew, view: View) {
            with(activity) {
                AppController.instance!!.navigationThroughApp = true
                finish()
            }
        }

        @JvmStatic
        fun onButtonClicked(activity: SubscriptionActivityNew, view: View) {
            with(activity) {
                if (!userID.isNullOrEmpty()) {
                    planId?.let { it1 -> initSubscription(it1) }
                } else {
                   startActivity(Intent(this, LoginActivity::class.java))
                }
            }
        }
    }
}
