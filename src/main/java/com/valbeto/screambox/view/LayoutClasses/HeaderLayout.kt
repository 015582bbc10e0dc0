/*
 * Draws a title bar with a left "Cancel" label or a back button on the left edge, a centred title
 * and a right "Done" label. The constructor adds the left label, back button, title and right
 * label in that order. The text labels call listeners stored in fields, so callers can set them
 * after construction. setResource fills the texts and switches between the left label and the back
 * button. showCustomBackButton and hideCustomBackButton change only the button.
 */
package com.valbeto.screambox.view.LayoutClasses

import fonts.FontLoader
import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.valbeto.screambox.view.LayoutClasses.CustomBackButtonOld
import com.valbeto.screambox.component.CustomTextViewComponent.CustomLargeTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomMidTextView
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.dpToPx
import w3.c_2

class HeaderLayout: RelativeLayout {

    /**
     * Shares the left edge with the back button; which one shows is decided by setResource.
     */
    private val leftText = CustomMidTextView(context)
    private val rightText = CustomMidTextView(context)
    private val headerText = CustomLargeTextView(context)
    private val customBackButton = CustomBackButtonOld(context)
    /**
     * Stays null until leftTextClick runs, so earlier taps on the label are ignored.
     */
    private var leftTextListener: (() -> Unit)? = null
    private var rightTextListener: (() -> Unit)? = null

    constructor(context: Context):super(context){
        // Full width, content height, with 15dp margins on the sides and top and no bottom margin.
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(dpToPx(context,15),dpToPx(context,15),dpToPx(context,15),dpToPx(context,0))
        layoutParams = params
        // Before any visibility call, both left-edge controls are visible, the button drawn over
        // the label since it is added after it.
        leftTextDesign()
        customBackButtonDesign()
        headerTextDesign()
        rightTextDesign()
    }

    private fun customBackButtonDesign(){
        val params = c_2.a(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ALIGN_PARENT_LEFT)
        customBackButton.layoutParams = params
        // the right text forwards its clicks to the listener set via rightTextClick
        rightText.setOnClickListener{
            rightTextListener?.let { it() }
        }
        addView(customBackButton)
    }

    private fun headerTextDesign(){
        val params = c_2.a(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, CENTER_IN_PARENT)
        headerText.layoutParams = params
        // Title uses the semi-bold font, both side labels the regular one.
        headerText.typeface = FontLoader.loadFont(AppStyle.openSansSemiBold,context)
        addView(headerText)
    }

    private fun leftTextDesign(){
        val params = c_2.a(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ALIGN_PARENT_LEFT)
        leftText.layoutParams = params
        leftText.text = "Cancel"
        leftText.typeface = FontLoader.loadFont(AppStyle.openSans,context)
        leftText.setOnClickListener{
            leftTextListener?.let { it() }
        }
        addView(leftText)
    }

    private fun rightTextDesign(){
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.addRule(ALIGN_PARENT_RIGHT)
        params.addRule(CENTER_VERTICAL)
        rightText.layoutParams = params
        rightText.text = "Done"
        rightText.typeface = FontLoader.loadFont(AppStyle.openSans,context)
        addView(rightText)
    }

    /**
     * Sets the listener directly on the button, with no stored field in between.
     */
    fun backBtnClick(listener: () -> Unit){
        customBackButton.setOnClickListener(listener)
    }

    /**
     * Only the right label changes; visibility and the other texts stay as they are.
     */
    fun changeRightText(txt:String){
        rightText.text = txt
    }

    /**
     * Hides only the button and leaves the left label's visibility as it was, unlike setResource,
     * which switches both.
     */
    fun hideCustomBackButton(){
        customBackButton.visibility = GONE
    }

    fun leftTextClick(listener: () -> Unit){
        leftTextListener = listener
    }

    /**
     * Replaces any earlier listener; the click handler installed at construction reads this field
     * on each tap.
     */
    fun rightTextClick(listener: () -> Unit){
        rightTextListener = listener
    }

    /**
     * With only a title, as in setResource("Profile"), the right label reads "Done", the left
     * reads "Cancel" and shows; isBack = true shows the back button and hides the label.
     */
    fun setResource(headerTxt:String,rightTxt:String = "Done",leftTxt:String="Cancel",isBack:Boolean=false){
        headerText.text = headerTxt
        rightText.text = rightTxt
        leftText.text = leftTxt
        if(isBack){
            leftText.visibility = GONE
            customBackButton.visibility = VISIBLE
        } else {
            customBackButton.visibility = GONE
            leftText.visibility = VISIBLE
        }
    }

    /**
     * Shows the button without hiding the left label, so both can be visible together.
     */
    fun showCustomBackButton(){
        customBackButton.visibility = VISIBLE
    }


}
