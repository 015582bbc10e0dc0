/*
 * An AppCompat image view that gives itself a new view id as soon as it is built, with small
 * helpers that set a drawable from a resource id and set padding.
 */
package com.valbeto.screambox.component

import androidx.core.content.ContextCompat
import android.content.Context
import android.util.AttributeSet
import android.view.View

class CustomImageViewComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    androidx.appcompat.widget.AppCompatImageView(context, attrs, defStyleAttr) {
    init {
        // Runtime-generated ids are unique, so rules in a RelativeLayout parent can point at this
        // view without it having an id in XML.
        this.id = View.generateViewId()
    }

    /**
     * The drawable argument is a resource id resolved through ContextCompat against this view's
     * context.
     */
    fun setDrawable(drawable: Int) {
        this.setImageDrawable(ContextCompat.getDrawable(context, drawable))
    }

    fun setPaddingLayout(left: Int, top: Int, right: Int, bottom: Int) {
        this.setPadding(left, top, right, bottom)
    }
}
