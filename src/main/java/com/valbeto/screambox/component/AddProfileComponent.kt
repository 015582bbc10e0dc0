/*
 * Builds a fixed add-profile tile inside a RelativeLayout: an icon centred horizontally at the top
 * and a text label placed under it. All sizes are chosen once in init, with a larger icon on
 * tablets.
 */
package com.valbeto.screambox.component

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomTextViewComponent.CustomMidTextView
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.dpToPx

/**
* Custom AddProfileComponent To display "Add Profile" Button .
* */
class AddProfileComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context,attrs,defStyleAttr) {
    private val imageView = ImageView(context)
    private val addProfileText = CustomMidTextView(context)

    init {
        // Icon size in dp, converted to pixels by dpToPx below; 40 becomes 50 when checkTablet
        // reports a tablet.
        var imageHeight = 40
        var imageWidth = 40
        if(context.checkTablet()){
            imageHeight = 50
            imageWidth = 50
        }
        val layoutParams = LayoutParams(context.dpToPx(imageWidth),context.dpToPx(imageHeight) ).apply {
            addRule(CENTER_HORIZONTAL)
            setMargins(0,0,0,context.dpToPx(15))
        }
        imageView.layoutParams = layoutParams
        // The label's BELOW rule refers to this id, so it must be assigned before the label's
        // layout params are built.
        imageView.id = generateViewId()
        imageView.setImageResource(R.drawable.add_profile)
        addView(imageView)

        val addProfileTextParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(BELOW, imageView.id)
        }
        addProfileText.layoutParams = addProfileTextParams
        addProfileText.text = "Add Profile"
        addView(addProfileText)
    }
}
