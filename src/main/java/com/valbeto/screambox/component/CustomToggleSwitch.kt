package com.valbeto.screambox.component

import compat.ColorResolver
import android.content.Context
import android.graphics.Canvas
import com.valbeto.screambox.R
import toggle.BaseSwitch

class CustomToggleSwitch(context: Context) : BaseSwitch(context) {

    init {
        // Both drawables are required resources; a null result throws here at construction.
        val thumbDrawable = ColorResolver.getDrawable(context, R.drawable.switch_thumb)!!
        setThumbDrawable(thumbDrawable)

        val trackDrawable = ColorResolver.getDrawable(context, R.drawable.switch_track)!!
        setTrackDrawable(trackDrawable)
    }

    /**
     * Drawing is left entirely to the base switch.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }
}
