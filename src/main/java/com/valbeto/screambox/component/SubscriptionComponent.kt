/*
 * Builds a selectable subscription-plan card: an inner RelativeLayout holds a "most popular" badge
 * and, below it, a stack of plan title, free-trial line, price, optional savings line and
 * description, each placed BELOW the previous child by view id. The init block generates ids and
 * adds the children top to bottom, so each anchor id exists before the next child's BELOW rule
 * reads it. setData fills the texts and toggles the badge. selectedParentView and
 * unselectedParentView restyle the card's background and text colours together. Clicks on the
 * inner container end in the lambda given to parentViewOnClickListener.
 */
package com.valbeto.screambox.component

import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.ComponentClickListener

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomTextViewComponent.CustomLargeTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomMidTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomXSmallTextView
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.relativeLayoutMatchMatch
import com.valbeto.screambox.utils.relativeLayoutMatchWrap
import com.valbeto.screambox.utils.relativeLayoutWrapWrap
import fonts.FontLoader

class SubscriptionComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        /** The click of the view that ComponentClickListener hands on. */
        fun handleParentClick(component: SubscriptionComponent, v: View?) {
            // Ignores the view argument and forwards to the private handler, so clicks reach the
            // component's registered lambda.
            component.onParentClick()
        }
    }
     /**
      * Holds every child and carries both the click listener and the selection background, so
      * these changes apply to this inner container, not the outer layout.
      */
     private val parentLayout = RelativeLayout(context)
     private val popularLayout =RelativeLayout(context)
    private val popularText =CustomSmallTextView(context)
    private val planTitle =CustomMidTextView(context)
    private val freeTrial =CustomXSmallTextView(context)
    private val subscriptionPrice = CustomLargeTextView(context)
    private val saveText = CustomSmallTextView(context)
    private val descriptionText = CustomSmallTextView(context)
    /**
     * Stays null until parentViewOnClickListener is called; clicks before that do nothing.
     */
    private var onClickListener: (() -> Unit)? = null

    init {
        parentLayout.layoutParams = relativeLayoutMatchMatch()
        popularLayout.layoutParams = relativeLayoutWrapWrap()
        // Needs an id because setTitleLayout anchors planTitle BELOW it.
        popularLayout.id = generateViewId()
        popularLayout.background = ContextCompat.getDrawable(context, R.drawable.most_popular_background)
        parentLayout.addView(popularLayout)
        // Order matters: each step reads the id that the step before it generated, so moving a
        // call earlier would make its BELOW rule read an id that has not been set yet.
        setPopularLayout()
        setTitleLayout()
        setFreeTrialLayout()
        subscriptionPriceLayout()
        savePriceLayout()
        descriptionTextLayout()
        parentLayout.setOnClickListener(ComponentClickListener(this, 17))
        this.addView(parentLayout)
    }

    private fun descriptionTextLayout() {
        var params = relativeLayoutMatchWrap()
        // saveText starts GONE, so the description's BELOW anchor is usually a hidden view.
        params.addRule(BELOW, saveText.id)
        // The 15dp bottom margin is the only bottom spacing in the stack, so it pads the card's
        // lower edge.
        params.setMargins(dpToPx(context, 0),dpToPx(context, 10),dpToPx(context, 0),dpToPx(context, 15))
        descriptionText.layoutParams = params
        descriptionText.gravity = Gravity.CENTER
        descriptionText.typeface = FontLoader.loadFont(AppStyle.openSansRegular,descriptionText.context)
        parentLayout.addView(descriptionText)
    }

    private fun savePriceLayout() {
        var params = relativeLayoutMatchWrap()
        params.addRule(BELOW, subscriptionPrice.id)
        saveText.apply {
            id = View.generateViewId()
            layoutParams = params
            gravity = Gravity.CENTER
            typeface = FontLoader.loadFont(AppStyle.openSansRegular,saveText.context)
            // Hidden by default; only setData shows it, and only for a non-empty save string.
            visibility = View.GONE
        }
        parentLayout.addView(saveText)
    }

    private fun setFreeTrialLayout() {
        var params = relativeLayoutMatchWrap()
        params.addRule(BELOW, planTitle.id)
        params.setMargins(dpToPx(context, 0),dpToPx(context, 20),dpToPx(context, 0),dpToPx(context, 0))
        freeTrial.apply {
            id = View.generateViewId()
            layoutParams = params
            gravity = Gravity.CENTER
            typeface = FontLoader.loadFont(AppStyle.openSansRegular,freeTrial.context)
        }
        parentLayout.addView(freeTrial)
    }

    private fun setPopularLayout() {
        var params =relativeLayoutWrapWrap()
        // These margins sit inside the badge container, so the badge grows 10dp wider on each side
        // and 2dp taller on each side than the text.
        params.setMargins(dpToPx(context, 10),dpToPx(context, 2),dpToPx(context, 10),dpToPx(context, 2))
        popularText.apply {
            // The badge text and black colour are fixed here; setData only shows or hides the
            // badge, and the selection methods never recolour it.
            text = popularText.context.getString(R.string.MOST_POPULAR)
            setTextColor(popularText.context.getColor(R.color.black))
            layoutParams = params
            gravity = Gravity.CENTER
            typeface = FontLoader.loadFont(AppStyle.openSansRegular,popularText.context)
        }
        popularLayout.addView(popularText)
    }

    private fun setTitleLayout() {
        var params =relativeLayoutMatchWrap()
        params.addRule(RelativeLayout.BELOW, popularLayout.id)
        params.setMargins(dpToPx(context, 0),dpToPx(context, 10),dpToPx(context, 0),dpToPx(context, 0))
        planTitle.apply {
            id = View.generateViewId()
            layoutParams = params
            gravity = Gravity.CENTER
            typeface = FontLoader.loadFont(AppStyle.openSansBold,planTitle.context)
        }
        parentLayout.addView(planTitle)
    }
    private fun subscriptionPriceLayout(){
        var params =relativeLayoutMatchWrap()
        // Unlike the title and trial rows, the price has no top margin, so it sits directly under
        // the trial line.
        params.addRule(BELOW, freeTrial.id)
        subscriptionPrice.apply {
            id = View.generateViewId()
            layoutParams = params
            gravity = Gravity.CENTER
            typeface = FontLoader.loadFont(AppStyle.openSansBold,subscriptionPrice.context)
        }
        parentLayout.addView(subscriptionPrice)
    }
    private fun onParentClick() {
        // Does nothing when no listener has been registered.
        onClickListener?.invoke()
    }

    fun parentViewOnClickListener(listener: () -> Unit) {
        // Only one listener is kept; a second call replaces the first.
        this.onClickListener = listener
    }

    /**
     * Sets the same colour on all five data texts. Call this or unselectedParentView to give the
     * card a selection background, because init sets none on parentLayout.
     */
    fun selectedParentView(){
        parentLayout.background = ContextCompat.getDrawable(context, R.drawable.subscription_box_selected)
        planTitle.setTextColor(context.getColor(R.color.black))
        freeTrial.setTextColor(context.getColor(R.color.black))
        subscriptionPrice.setTextColor(context.getColor(R.color.black))
        saveText.setTextColor(context.getColor(R.color.black))
        descriptionText.setTextColor(context.getColor(R.color.black))
    }

    fun setData(isPopular: Boolean?,title: String?,trial:String?,price:String?,save:String?,description:String?){
        // Null and false both hide the badge; only true shows it.
        if (isPopular==true)
        popularLayout.visibility= View.VISIBLE
        else
            popularLayout.visibility= View.GONE
        // Null title, trial, price or description clear the text, because TextView shows null as
        // empty.
        planTitle.text = title
        freeTrial.text = trial
        subscriptionPrice.text = price
        // Null or empty save leaves saveText untouched: after setData(..., save = "Save 20%",
        // ...), a later call with save = null keeps "Save 20%" visible.
        if(save!=null&&!save.equals("")) {
            saveText.text = save
            saveText.visibility = View.VISIBLE
        }
        descriptionText.text = description
    }

    fun unselectedParentView(){
        parentLayout.background = ContextCompat.getDrawable(context, R.drawable.subscription_box_unselected)
        planTitle.setTextColor(context.getColor(R.color.appColor))
        freeTrial.setTextColor(context.getColor(R.color.appColor))
        subscriptionPrice.setTextColor(context.getColor(R.color.appColor))
        saveText.setTextColor(context.getColor(R.color.appColor))
        descriptionText.setTextColor(context.getColor(R.color.appColor))
    }
}
