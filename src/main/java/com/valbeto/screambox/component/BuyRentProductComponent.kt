/*
 * Builds one tappable product row: the message text sits vertically centred on the left, while a
 * horizontal group on the right holds the price and an arrow icon. A click on the row goes to a
 * ComponentClickListener built with this component, and dispatchClick runs whatever lambda
 * productComponentListener stored.
 */
package com.valbeto.screambox.component

import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.ComponentClickListener
import android.view.View

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.linearLayoutCenterAlign
import com.valbeto.screambox.utils.linearLayoutNoAlign
import com.valbeto.screambox.utils.relativeLayoutCenterVerticalAlign
import com.valbeto.screambox.utils.relativeLayoutParentRightAlign

/**
* Custom component to display Product price and product msg; a click is passed to the registered listener.
* @param context - To access the application specific info and classes .
*
*/

class BuyRentProductComponent(context: Context) : RelativeLayout(context) {

    companion object {
        /** The click of the view that ComponentClickListener hands on. */
        fun dispatchClick(component: BuyRentProductComponent, v: View?) {
            // If no lambda has been registered yet, the click has no effect.
            component.onClickListener?.invoke()
        }
    }
    private var onClickListener: (() -> Unit)? = null
    private val productPrice = CustomSmallTextView(context)
    private val productMessage = CustomSmallTextView(context)
    private val arrowImage = ImageView(context)
    private val childLinearLayout = LinearLayout(context)

    init {
        setOnClickListener(ComponentClickListener(this, 3))
        val layoutParams = LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        // A 10 dp bottom margin spaces consecutive rows when several are stacked.
        layoutParams.setMargins(0,0,0,context.dpToPx(10))
        this.layoutParams = layoutParams
        productMessage.id = generateViewId()

        addView(context.relativeLayoutCenterVerticalAlign(productMessage,WRAP_CONTENT, WRAP_CONTENT,0,0,0,0,10,0,0,10))
        childLinearLayout.orientation = LinearLayout.HORIZONTAL
        addView(context.relativeLayoutParentRightAlign(childLinearLayout,WRAP_CONTENT, MATCH_PARENT,0,0,0,0,0,0,0,0))
        childLinearLayout.addView(context.linearLayoutCenterAlign(productPrice,WRAP_CONTENT, WRAP_CONTENT,0,0,0,0,0,5,0,0))

        arrowImage.setImageResource(R.drawable.rightarrow)
        childLinearLayout.addView(context.linearLayoutNoAlign(arrowImage,30,30,0,0,0,0,0,0,0,0))
    }

    fun productComponentListener(listener: () -> Unit){
        onClickListener = listener
    }

    fun setData(priceText:String,messageText:String){
        // In "$$priceText" the first $ is a literal character and the second starts the template,
        // so "4.99" is shown as "$4.99".
        productPrice.setResource("$$priceText",R.color.appColor)
        productMessage.setResource(messageText)
    }
}
