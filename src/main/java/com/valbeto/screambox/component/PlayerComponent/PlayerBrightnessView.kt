/*
 * Puts the brightness seek bar above its icon. The bar takes a 120 by 150 dp box starting at 70 of
 * 100, and the 120 by 25 dp icon sits BELOW the bar's id. Listeners attach through
 * brightnessChangeListener, which forwards them to the bar.
 */
package com.valbeto.screambox.component.PlayerComponent

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.SeekBar
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomImageViewComponent
import com.valbeto.screambox.utils.dpToPx

class PlayerBrightnessView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * R.style.CustomSeekBar is passed as defStyleAttr, the third constructor argument.
     */
    private val brightnessSeekBar = PlayerBrightnessSeekbar(context,null,R.style.CustomSeekBar)
    private val brightnessImageView = CustomImageViewComponent(context)

    init {

        val layoutParams =
            LayoutParams(dpToPx(context,120), dpToPx(context,150))
        brightnessSeekBar.setSeekbarBrightnessProgress(70)
        brightnessSeekBar.layoutParams = layoutParams
        addView(brightnessSeekBar)
        val layoutParams1 =
            LayoutParams(dpToPx(context,120), dpToPx(context,25))
        // Relies on the id the seek bar generates in its own init. The rule uses the bar's layout
        // box, which its rotation does not move.
        layoutParams1.addRule(BELOW, brightnessSeekBar.id)
        brightnessImageView.setDrawable(R.drawable.brightness)
        brightnessImageView.layoutParams = layoutParams1
        addView(brightnessImageView)
    }
    fun brightnessChangeListener(onSeekBarChangeListener: SeekBar.OnSeekBarChangeListener) {
        brightnessSeekBar.setSeekBarChangeListener(onSeekBarChangeListener)
    }
}
