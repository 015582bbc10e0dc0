/*
 * Builds the same header row as GenreHeaderLayout but with CustomGenreDropDownComponent2: a back
 * button pinned left and vertically centred, and a drop-down pinned right. The constructor creates
 * the drop-down, sets 15dp margins on the sides and top, then adds the back button before the
 * drop-down. The public methods hold no state and only forward click listeners to the two
 * children.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.valbeto.screambox.view.LayoutClasses.CustomBackButtonOld
import com.valbeto.screambox.utils.dpToPx

class GenreHeaderLayoutComponent: RelativeLayout {

    val customDropDownComponent: CustomGenreDropDownComponent2
    private val customBackButton = CustomBackButtonOld(context)

    constructor(context: Context,mHeight:Int):super(context){
        // mHeight is used as given, in pixels, for the drop-down's height.
        customDropDownComponent = CustomGenreDropDownComponent2(context,mHeight)
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(dpToPx(context,15),dpToPx(context,15),dpToPx(context,15),dpToPx(context,0))
        layoutParams = params
        customBackButtonDesign()
        setCustomDropDownBoxDesign(mHeight)
    }

    private fun customBackButtonDesign(){
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.addRule(ALIGN_PARENT_LEFT)
        // Both rules are added to the same params, so the button hugs the left edge and sits in
        // the vertical middle of the row.
        params.addRule(CENTER_VERTICAL)
        customBackButton.layoutParams = params
        customBackButton.id = View.generateViewId()
        addView(customBackButton)
    }

    private fun setCustomDropDownBoxDesign(mHeight: Int){
        // Fixed 250dp width, pinned to the right edge below.
        val width = dpToPx(context,250)
        val params = LayoutParams(width, mHeight)
        params.addRule(ALIGN_PARENT_RIGHT)
        // Only the left margin goes through dpToPx; the top and right values are raw pixels.
        params.setMargins(dpToPx(context,30),10,15,0)
        customDropDownComponent.layoutParams = params
        customDropDownComponent.id = View.generateViewId()
        addView(customDropDownComponent)
    }

    fun backBtnClick(listener: () -> Unit){
        customBackButton.setOnClickListener(listener)
    }

    /**
     * Forwards to the drop-down's layer listener, so taps elsewhere on the header do not reach it.
     */
    fun setOnClickListener(listener: () -> Unit){
        customDropDownComponent.setOnLayerClickListener(listener)
    }
}
