/*
 * Header row with a back button on the left and a channel logo on the right. It spans the parent
 * width, with 15dp margins on the left, top and right and none at the bottom. Callers wire the
 * back action through backBtnClick and the logo image through setResource.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.valbeto.screambox.view.LayoutClasses.CustomBackButtonOld
import com.valbeto.screambox.utils.dpToPx

class ChannelHeaderLayout(context: Context) : RelativeLayout(context) {

    private var channelLogo: ImageView = ImageView(context)
    private var customBackButton: CustomBackButtonOld = CustomBackButtonOld(context)

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT).apply {
            setMargins(dpToPx(context, 15), dpToPx(context, 15), dpToPx(context, 15), dpToPx(context, 0))
        }
        customBackButtonDesign()
        channelLogoDesign()
    }

    private fun channelLogoDesign() {
        // The logo box has a fixed size of 150 by 70dp, pinned to the right and centred
        // vertically.
        val lp = LayoutParams(dpToPx(context, 150), dpToPx(context, 70)).apply {
            addRule(ALIGN_PARENT_RIGHT)
            addRule(CENTER_VERTICAL)
        }
        channelLogo.layoutParams = lp
        addView(channelLogo)
    }

    private fun customBackButtonDesign() {
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(ALIGN_PARENT_LEFT)
        }
        customBackButton.layoutParams = lp
        addView(customBackButton)
    }

    fun backBtnClick(listener: () -> Unit) {
        // The lambda goes to CustomBackButtonOld's own lambda overload, not to
        // View.setOnClickListener.
        customBackButton.setOnClickListener(listener)
    }

    fun setResource(imgUrl: String = "") {
        // An empty URL leaves the logo blank; otherwise Glide loads the image into the fixed box.
        if (imgUrl.isNotEmpty()) {
            Glide.with(context).load(Uri.parse(imgUrl)).into(channelLogo)
        }
    }
}
