/*
 * A media3 time bar that applies app colors at construction and has wrapper methods, so callers
 * can feed it the playback position, buffered position and duration and restyle it. The color
 * wrappers take color resource ids and resolve them through ContextCompat. Touch can be blocked
 * separately from the enabled state.
 */
package com.valbeto.screambox.component.PlayerComponent

import androidx.core.content.ContextCompat
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.TimeBar
import android.content.Context
import android.util.AttributeSet
import com.valbeto.screambox.R

/**
 * The layout attributes are passed twice, once as view attributes and once as time bar attributes,
 * so time bar styling in XML is read from the same set.
 */
class PlayerSeekbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DefaultTimeBar(context, attrs, defStyleAttr,attrs,0) {

    init {
        id = R.id.id_seekbar
        setScrubberColor(ContextCompat.getColor(context,R.color.default_scrubber_color))
        setUnplayedColor(ContextCompat.getColor(context,R.color.default_unplayed_color))
        // Buffered uses the unplayed color resource, so the buffered range looks like the unplayed
        // range until setSeekbarBufferColor changes it.
        setBufferedColor(ContextCompat.getColor(context,R.color.default_unplayed_color))
        setPlayedColor(ContextCompat.getColor(context,R.color.appColor))
        setAdMarkerColor(ContextCompat.getColor(context,R.color.appColor))
    }
    fun seekbarAddListener(listener: TimeBar.OnScrubListener){
        this.addListener(listener);
    }

    fun setSeekbarUnplayedColor(color: Int){
        setUnplayedColor(ContextCompat.getColor(context,color))
    }
    fun setSeekBarEnabled(enable: Boolean){
        isEnabled = enable
    }
    fun setSeekbarOnTouchListener(flag :Boolean){
        // Touch events are consumed (blocked) when seeking is disabled
        this.setOnTouchListener{
                view, motionEvent ->
            (!flag)
        }
    }
    fun setSeekbarScrubberColor(color:Int){
        setScrubberColor(ContextCompat.getColor(context,color))
    }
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
        setAdMarkerColor(ContextCompat.getColor(context,color))
    }
    fun setSeekbarPlayedColor(color: Int){
        setPlayedColor(ContextCompat.getColor(context,color))
    }
    fun setSeekbarBufferColor(color: Int){
        setBufferedColor(ContextCompat.getColor(context,color))
    }
}
