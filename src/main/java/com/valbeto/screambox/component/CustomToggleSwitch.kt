/*
 * A SwitchCompat created in code whose thumb and track drawables are replaced with the app's
 * switch_thumb and switch_track resources.
 */
package com.valbeto.screambox.component

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Canvas
import com.valbeto.screambox.R
import androidx.appcompat.widget.SwitchCompat

class CustomToggleSwitch(context: Context) : SwitchCompat(context) {

    init {
        // The !! throws NullPointerException if ContextCompat returns null for the drawable.
        val thumbDrawable = ContextCompat.getDrawable(context, R.drawable.switch_thumb)!!
        setThumbDrawable(thumbDrawable)

        val trackDrawable = ContextCompat.getDrawable(context, R.drawable.switch_track)!!
        setTrackDrawable(trackDrawable)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }
}
