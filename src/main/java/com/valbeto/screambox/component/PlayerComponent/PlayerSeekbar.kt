package com.valbeto.screambox.component.PlayerComponent

import compat.ColorResolver
import timebar.DialogKeyListener
import timebar.SeekbarListener
import android.content.Context
import android.util.AttributeSet
import com.valbeto.screambox.R

/**
 * Seek bar with a fixed resource id, so only one should exist per view hierarchy or id lookups
 * become ambiguous.
 */
class PlayerSeekbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DialogKeyListener(context, attrs, defStyleAttr,attrs,0) {

    init {
        // The fixed id lets other code find this view via R.id.id_seekbar.
        id = R.id.id_seekbar
        setScrubberColor(ColorResolver.getColor(context,R.color.default_scrubber_color))
        setUnplayedColor(ColorResolver.getColor(context,R.color.default_unplayed_color))
        // Buffered uses the same default color as unplayed, so buffered progress is not visible
        // until setSeekbarBufferColor is called.
        setBufferedColor(ColorResolver.getColor(context,R.color.default_unplayed_color))
        setPlayedColor(ColorResolver.getColor(context,R.color.appColor))
        setAdMarkerColor(ColorResolver.getColor(context,R.color.appColor))
    }
    fun seekbarAddListener(listener: SeekbarListener){
        this.addListener(listener);
    }

    /**
     * The color parameters take color resource ids, which are resolved here, not ARGB values.
     */
    fun setSeekbarUnplayedColor(color: Int){
        setUnplayedColor(ColorResolver.getColor(context,color))
    }
    fun setSeekBarEnabled(enable: Boolean){
        // Only sets the enabled flag; touch blocking is handled separately by
        // setSeekbarOnTouchListener.
        isEnabled = enable
    }
    /**
     * flag true lets touches through to the seek bar; false makes the listener return true, which
     * swallows every touch.
     */
    fun setSeekbarOnTouchListener(flag :Boolean){
        // Touch events are consumed (blocked) when seeking is disabled
        this.setOnTouchListener{
                view, motionEvent ->
            (!flag)
        }
    }
    fun setSeekbarScrubberColor(color:Int){
        setScrubberColor(ColorResolver.getColor(context,color))
    }
    /**
     * Positions and duration are passed through unchanged, so they must share the same time unit.
     */
    fun setSeekbarBufferedPosition(bufferedPosition:Long){
        setBufferedPosition(bufferedPosition)
    }
    fun setSeekbarPosition(position: Long){
        setPosition(position)
    }
    fun setSeekbarDuration(duration: Long){
        setDuration(duration)
    }
    fun setSeekbarAdMarkerColor(color: Int){
        setAdMarkerColor(ColorResolver.getColor(context,color))
    }
    fun setSeekbarPlayedColor(color: Int){
        setPlayedColor(ColorResolver.getColor(context,color))
    }
    fun setSeekbarBufferColor(color: Int){
        setBufferedColor(ColorResolver.getColor(context,color))
    }
}
