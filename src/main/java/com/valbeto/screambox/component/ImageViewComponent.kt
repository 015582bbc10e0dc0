/*
 * Declares an image view that gives itself a fresh view id on creation and offers thin wrappers
 * for setting its drawable and padding.
 */
package com.valbeto.screambox.component

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class ImageViewComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        id = generateViewId()
    }

    fun setDrawable(drawable: Drawable?) {
        setImageDrawable(drawable)
    }
    fun setPaddingLayout(left: Int,top:Int, right: Int,bottom:Int){
        setPadding(left,top,right,bottom)
    }
}
