/*
 * An image view that starts with the episode drawable and offers thin wrappers for padding and
 * image changes, both forwarded unchanged to the ImageView setters.
 */
package com.valbeto.screambox.component.PlayerComponent

import androidx.core.content.ContextCompat
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.valbeto.screambox.R

class PlayerEpisodeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        // Each instance gets a freshly generated id, so several of these buttons can share one
        // layout without clashing.
        id = View.generateViewId()
        setImageDrawable(ContextCompat.getDrawable(context, R.drawable.view_episode))
    }

    fun setPaddingLayout(left: Int, top: Int, right: Int, bottom: Int) {
        setPadding(left, top, right, bottom)
    }

    fun setDrawable(@DrawableRes imageId: Int) {
        setImageDrawable(ContextCompat.getDrawable(context, imageId))
    }

}
