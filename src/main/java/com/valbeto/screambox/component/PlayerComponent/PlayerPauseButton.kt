/*
 * An image view whose initial image is the resume drawable; its helpers forward padding and
 * drawable swaps unchanged to the ImageView setters.
 */
package com.valbeto.screambox.component.PlayerComponent

import androidx.core.content.ContextCompat
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.valbeto.screambox.R

class PlayerPauseButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        // A generated id avoids clashes with other generated ids and with resource ids, so the
        // button can be referenced in layout rules.
        id = View.generateViewId()
        setImageDrawable(ContextCompat.getDrawable(context, R.drawable.resume))
    }

    fun setPaddingLayout(left: Int, top: Int, right: Int, bottom: Int) {
        setPadding(left, top, right, bottom)
    }
    fun setDrawable(@DrawableRes imageId: Int) {
        setImageDrawable(ContextCompat.getDrawable(context, imageId))
    }

}
