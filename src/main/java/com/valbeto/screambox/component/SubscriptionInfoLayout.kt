/*
 * Builds a panel of stored subscription details: a fixed "Subscription Info" heading, a formatted
 * subscription date, the subscription device and a "Subscription from" row. The rows are stacked
 * inside a backgrounded container by BELOW rules on generated ids. Every value is read once from
 * SharedPreferencesUtil during init, so the panel shows what was stored when it was created. A row
 * is set to GONE when its stored value is empty, so the panel shows only rows that have data.
 */
package com.valbeto.screambox.component

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.SharedPreferencesUtil
import com.valbeto.screambox.utils.formatTimestampToDate
import com.valbeto.screambox.utils.relativeLayoutMatchWrap
import com.valbeto.screambox.utils.relativeLayoutWrapWrap

class SubscriptionInfoLayout(context: Context) : RelativeLayout(context) {

    var parentLayout = RelativeLayout(context)

    init {
        // Sets its own params so a parent container gets full width and wrapped height without
        // passing params.
        layoutParams = relativeLayoutMatchWrap()

        var params = relativeLayoutMatchWrap()

        // Container that holds all subscription rows; added to this view at the end
        var subscriptionLayout = RelativeLayout(context)
        // Added to this view only after all rows are built.
        subscriptionLayout.apply {
            id = View.generateViewId()
            background = ContextCompat.getDrawable(context, R.drawable.subscription_background)
            layoutParams = params
        }


        var unSelectedText = CustomSmallTextView(context)
        var bodyParams = relativeLayoutMatchWrap()
        bodyParams.setMargins(
            resources.getDimensionPixelSize(R.dimen.dimen_10dp),
            resources.getDimensionPixelSize(R.dimen.dimen_10dp),
            resources.getDimensionPixelSize(R.dimen.dimen_10dp),
            resources.getDimensionPixelSize(R.dimen.dimen_5dp)
        )
        unSelectedText.apply {
            id = View.generateViewId()
            // The heading text is a literal, not read from preferences, so it is always shown.
            setResource("Subscription Info", R.color.white, AppStyle.openSansBold)
            layoutParams = bodyParams
        }
        subscriptionLayout.addView(unSelectedText)

        var predefinedTextSub = CustomSmallTextView(context)
        var bodyParams6 = relativeLayoutMatchWrap()
        // Anchors the date row under the heading, which is why the heading needed a generated id.
        bodyParams6.addRule(BELOW, unSelectedText.id)
        bodyParams6.setMargins(
            resources.getDimensionPixelSize(R.dimen.dimen_10dp),
            resources.getDimensionPixelSize(R.dimen.dimen_5dp),
            resources.getDimensionPixelSize(R.dimen.dimen_10dp),
            resources.getDimensionPixelSize(R.dimen.dimen_5dp)
        )
        predefinedTextSub.apply {
            id = View.generateViewId()
            layoutParams = bodyParams6
        }
        subscriptionLayout.addView(predefinedTextSub)
        val time = SharedPreferencesUtil().getSubscriptionTime(context)

        if (time != "") {
            val subscriptionTime = SharedPreferencesUtil().getSubscriptionTime(context)
            // The stored time is read again and parsed with toLong; a stored value that is not a
            // whole number makes toLong throw NumberFormatException while the view is built.
            predefinedTextSub.setResource(subscriptionTime!!.toLong().formatTimestampToDate(), R.color.white, AppStyle.openSansRegular)
            predefinedTextSub.visibility = View.VISIBLE
        } else {
            predefinedTextSub.visibility = View.GONE
        }

        var subscriptionDevice = CustomSmallTextView(context)
        var params6 = relativeLayoutMatchWrap()
        // The device row is anchored under the date row by id even when that row is GONE.
        params6.addRule(BELOW, predefinedTextSub.id)
        params6.setMargins(
            resources.getDimensionPixelSize(R.dimen.dimen_10dp),
            resources.getDimensionPixelSize(R.dimen.dimen_5dp),
            resources.getDimensionPixelSize(R.dimen.dimen_10dp),
            0
        )
        subscriptionDevice.apply {
            id = View.generateViewId()
            layoutParams = params6
        }
        subscriptionLayout.addView(subscriptionDevice)

        val subscriptionDevicePredeterminedText = SharedPreferencesUtil().getSubscriptionDevice(context)

        if (subscriptionDevicePredeterminedText != "") {
            // Reads the device preference a second time and puts the fixed label before it, for
            // example "Subscription device : " plus the stored value.
            subscriptionDevice.setResource("Subscription device : " + SharedPreferencesUtil().getSubscriptionDevice(context), R.color.white, AppStyle.openSansRegular)
            subscriptionDevice.visibility = View.VISIBLE
        } else {
            subscriptionDevice.visibility = View.GONE
        }

        // A nested layout keeps the label and the value side by side on one row, and lets both be
        // hidden together.
        var subscriptionFromLayout = RelativeLayout(context)
        var params7 = relativeLayoutMatchWrap()
        params7.addRule(BELOW, subscriptionDevice.id)
        params7.setMargins(
            resources.getDimensionPixelSize(R.dimen.dimen_10dp),
            0,
            resources.getDimensionPixelSize(R.dimen.dimen_10dp),
            resources.getDimensionPixelSize(R.dimen.dimen_10dp)
        )
        subscriptionFromLayout.layoutParams = params7



        var subscriptionFromPredeterminedText = CustomSmallTextView(context)
        var params8 = relativeLayoutWrapWrap()
        // Centred vertically so the label lines up with the value next to it.
        params8.addRule(CENTER_VERTICAL)

        subscriptionFromPredeterminedText.apply {
            id = View.generateViewId()
            setResource("Subscription from : ", R.color.white, AppStyle.openSansRegular)
            layoutParams = params8
        }
        subscriptionFromLayout.addView(subscriptionFromPredeterminedText)


        var params9 = relativeLayoutWrapWrap()
        // Places the value to the right of the label, so the label needs a generated id before
        // this rule is built.
        params9.addRule(RelativeLayout.RIGHT_OF, subscriptionFromPredeterminedText.id)

        // Despite its name, this is a text view that shows the stored value as text.
        var subscriptionFromImage = CustomSmallTextView(context)
        subscriptionFromImage.apply {
            layoutParams = params9


        }
        subscriptionFromLayout.addView(subscriptionFromImage)

        if (SharedPreferencesUtil().getSubscriptionImage(context) != "") {
            subscriptionFromImage.setResource(SharedPreferencesUtil().getSubscriptionImage(context), R.color.white, AppStyle.openSansRegular)
            // Visibility is set on the row container, so the label and the value appear or
            // disappear together.
            subscriptionFromLayout.visibility = View.VISIBLE
        } else {
            subscriptionFromLayout.visibility = View.GONE
        }

        subscriptionLayout.addView(subscriptionFromLayout)
        // Adds the finished container, with its three data rows under the heading, as this view's
        // only child.
        this.addView(subscriptionLayout)
    }
}
