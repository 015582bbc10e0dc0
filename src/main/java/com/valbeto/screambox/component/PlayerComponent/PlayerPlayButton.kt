/*
 * An image view that starts with the play drawable and exposes padding and drawable setters that
 * delegate directly to ImageView.
 */
package com.valbeto.screambox.component.PlayerComponent

import androidx.core.content.ContextCompat
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.valbeto.screambox.R

class PlayerPlayButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        id = View.generateViewId()
        setImageDrawable(ContextCompat.getDrawable(context, R.drawable.play))
    }

    fun setPaddingLayout(left: Int, top: Int, right: Int, bottom: Int) {
        setPadding(left, top, right, bottom)
    }
    /**
     * The argument is a drawable resource id, not a Drawable, and it is looked up through
     * ContextCompat so the call works across API levels.
     */
    fun setDrawable(@DrawableRes imageId: Int) {
        setImageDrawable(ContextCompat.getDrawable(context, imageId))
    }

}
