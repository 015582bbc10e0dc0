/*
 * Builds a channel tile: a MaterialCardView with rounded corners, a 1 dp border colour and a
 * gradient background holds the channel logo, which is loaded from a URL with Glide. The card gets
 * a larger size on tablets. Taps reach a ComponentClickListener made with this component, and
 * dispatchClick invokes the lambda set through channelListComponentListener.
 */
package com.valbeto.screambox.component

import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.ComponentClickListener
import android.view.View

import android.content.Context
import android.net.Uri
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.valbeto.screambox.R
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.gradientBackground
import com.valbeto.screambox.utils.relativeLayoutCenterInParentAlign
import com.valbeto.screambox.utils.relativeLayoutNoAlign
import com.google.android.material.card.MaterialCardView

class ChannelListComponent(context: Context) : RelativeLayout(context) {

    companion object {
        /** The click of the view that ComponentClickListener hands on. */
        fun dispatchClick(component: ChannelListComponent, v: View?) {
            // Does nothing while no listener lambda has been set.
            component.onClickListener?.invoke()
        }
    }
    private var onClickListener: (() -> Unit)? = null
    private val channelLogo = ImageView(context)
    private val cardView = MaterialCardView(context, null)

    init {
        setOnClickListener(ComponentClickListener(this, 4))
        cardView.radius = context.dpToPx(5).toFloat()
        cardView.strokeColor = ContextCompat.getColor(context, R.color.border)
        cardView.strokeWidth = context.dpToPx(1)
        cardView.background = context.gradientBackground()
        cardView.addView(
            context.relativeLayoutCenterInParentAlign(
                channelLogo,
                MATCH_PARENT,
                MATCH_PARENT,
                0,
                0,
                0,
                0,
                10,
                10,
                0,
                0
            )
        )
        // The card is 264 by 176 on tablets and 110 by 90 otherwise, in the units that
        // relativeLayoutNoAlign expects.
        addView(
            context.relativeLayoutNoAlign(
                cardView,
                if (context.checkTablet()) 264 else 110,
                if (context.checkTablet()) 176 else 90,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0
            )
        )
    }

    fun channelListComponentListener(listener: () -> Unit) {
        onClickListener = listener
    }

    fun setResource(logoUrl: String?) {
        // A null URL skips loading, so the image view keeps whatever it showed before.
        if (logoUrl != null) {
            Glide.with(context).load(Uri.parse(logoUrl)).into(channelLogo)
        }
    }
}
