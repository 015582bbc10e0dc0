/*
 * Shows one live channel as a horizontal row: a thin selection bar in the app colour, followed by
 * the channel logo. `setData` chooses the logo and toggles the bar, and clicks reach the
 * registered lambda through the companion's `onItemClick`. The margins are 5 dp on the sides, 10
 * dp on top and none at the bottom.
 */
package com.valbeto.screambox.component

import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.ComponentClickListener

import androidx.core.content.ContextCompat
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.valbeto.screambox.R
import com.valbeto.screambox.model.LiveFeedModel
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.linearLayoutNoAlign

class LiveEPGChannelComponent(
    context: Context
) : LinearLayout(context) {

    companion object {
        /** The click of the view that ComponentClickListener hands on. */
        fun onItemClick(component: LiveEPGChannelComponent, v: View?) {
            // If `liveChannelListComponentListener` was never called, a click does nothing.
            component.onClickListener?.let {
                it()
            }
        }
    }

    private val selectedView: View =
        View(context)
    private var onClickListener : (() -> Unit)?= null
    private val channelIcon = ImageView(context)
    init {

        this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT).apply {
            setMargins(dpToPx(context, 5), dpToPx(context, 10), dpToPx(context, 5),0)
        }

        this.orientation = HORIZONTAL

        this.setOnClickListener(ComponentClickListener(this, 13))
        selectedView.setBackgroundColor(ContextCompat.getColor(context,R.color.appColor))
        // The selection bar is 2 wide and starts hidden; it stays before the icon because it is
        // added first.
        this.addView(linearLayoutNoAlign(context, selectedView,2,LayoutParams.WRAP_CONTENT))
        this.addView(linearLayoutNoAlign(context, channelIcon,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT))

        selectedView.visibility = View.GONE
    }

    fun liveChannelListComponentListener(listener: () -> Unit) {
        onClickListener = listener
    }

    fun setData(liveFeedModel: LiveFeedModel = LiveFeedModel()){
        // `channelThumbnail` must be non-null, or the `!!` throws. An empty value falls back to
        // the bundled default logo instead of calling Glide.
        if (liveFeedModel.channelThumbnail!!.isNotEmpty()) {
            Glide.with(context)
                .load(Uri.parse(liveFeedModel.channelThumbnail.toString())) // URL Of that image
                .into(channelIcon) // the view in which the image will be loaded.
        }else{
            channelIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.default_channel_logo))
        }
        // Both branches set visibility explicitly, so a reused row drops a stale selection bar.
        if (liveFeedModel.selectedChannel){
            selectedView.visibility = View.VISIBLE
        }else{
            selectedView.visibility = View.GONE
        }
    }
}
