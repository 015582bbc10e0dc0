/*
 * A determinate horizontal ProgressBar, made through the platform's horizontal style attribute.
 * Its progress and its track are both tinted from app colours.
 */
package com.valbeto.screambox.component

import android.content.Context
import android.content.res.ColorStateList
import android.widget.ProgressBar
import androidx.core.content.ContextCompat.getColor
import com.valbeto.screambox.R

/**
 * A horizontal watch-progress bar: the app colour over a grey track.
 */
class ProgressBarComponent(context: Context) :
    ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal) {

    init {
        // Determinate, so the bar draws its progress value instead of an endless animation.
        isIndeterminate = false
        progressTintList = ColorStateList.valueOf(getColor(context, R.color.appColor))
        progressBackgroundTintList = ColorStateList.valueOf(getColor(context, R.color.progress_bar_bg))
    }
}
