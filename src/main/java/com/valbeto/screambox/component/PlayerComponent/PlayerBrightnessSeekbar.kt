/*
 * A white brightness seek bar set up entirely in init. It gets a generated id so sibling views can
 * be placed relative to it, a range of 0 to 100, a custom progress drawable and white tints. The
 * two methods only forward a change listener and set the progress.
 */
package com.valbeto.screambox.component.PlayerComponent

import androidx.core.content.ContextCompat
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import com.valbeto.screambox.R

class PlayerBrightnessSeekbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    init {
        id= View.generateViewId()
        // The 270 degree rotation draws the bar vertically with its low end at the bottom.
        // Rotation does not change the layout bounds, so the parent's width and height params
        // still describe the unrotated bar.
        rotation = 270f
        max = 100
        isIndeterminate = false
        splitTrack = false
        progressDrawable=ContextCompat.getDrawable(context, R.drawable.seekbar_background_custom)
        progressTintList = ColorStateList.valueOf(Color.WHITE)
        thumbTintList=  ColorStateList.valueOf(Color.WHITE)
    }

    fun setSeekBarChangeListener(onSeekBarChangeListener: SeekBar.OnSeekBarChangeListener) {
        this.setOnSeekBarChangeListener(onSeekBarChangeListener)
    }

    fun setSeekbarBrightnessProgress(progress: Int) {
        // SeekBar clamps values outside 0 to 100 into that range.
        this.progress = progress
    }
}
