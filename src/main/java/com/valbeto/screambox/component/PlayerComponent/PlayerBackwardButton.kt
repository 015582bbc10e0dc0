/*
 * An image button for seeking backward in the player, created with a generated id and the backword
 * drawable. setDrawable replaces the image from a resource id, and setPaddingLayout passes its
 * values unchanged to setPadding, so they are pixels.
 */
package com.valbeto.screambox.component.PlayerComponent

import androidx.core.content.ContextCompat
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import com.valbeto.screambox.R

class PlayerBackwardButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageButton(context, attrs, defStyleAttr) {

    init {
        id = View.generateViewId()
        setImageDrawable(ContextCompat.getDrawable(context, R.drawable.backword))
    }

    fun setDrawable(resourceId: Int){
        setImageDrawable(ContextCompat.getDrawable(context,resourceId))
    }

    fun setPaddingLayout(left:Int,top:Int,right:Int,bottom:Int){
        this.setPadding(left,top,right,bottom)
    }
}
