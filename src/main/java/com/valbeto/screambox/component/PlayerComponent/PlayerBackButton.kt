/*
 * An image button for the player's back action that gets a generated id and the back drawable on
 * creation. setDrawable swaps the image for a drawable resource loaded through ContextCompat.
 * setPaddingLayout hands its four values straight to setPadding, so they are pixels.
 */
package com.valbeto.screambox.component.PlayerComponent

import androidx.core.content.ContextCompat
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import com.valbeto.screambox.R

class PlayerBackButton@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageButton(context, attrs, defStyleAttr){
    init {
        id = View.generateViewId()
        setImageDrawable(ContextCompat.getDrawable(context, R.drawable.back))
    }

    fun setDrawable(resourceId: Int){
        setImageDrawable(ContextCompat.getDrawable(context,resourceId))
    }

    fun setPaddingLayout(left:Int,top:Int,right:Int,bottom:Int){
        setPadding(left,top,right,bottom)
    }
}
