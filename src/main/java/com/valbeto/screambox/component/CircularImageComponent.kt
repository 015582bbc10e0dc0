/*
 * Draws its image clipped to an ellipse that fits the view, which becomes a circle when the view
 * is square, with the image centre-cropped to fill it.
 */
package com.valbeto.screambox.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 Custom View used as Circular ImageView .
* */

class CircularImageComponent(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs, 0) {
    private val clipPath = Path()
    init {
        scaleType = ScaleType.CENTER_CROP
    }

    override fun onDraw(canvas: Canvas) {
        val rect = RectF(0f, 0f, this.width.toFloat(), this.height.toFloat())
        // Reset so each draw uses only the current size; for a 100 by 100 view the corner radii
        // are 50 and 50, giving a full circle.
        clipPath.reset()
        clipPath.addRoundRect(rect, width / 2f, height / 2f, Path.Direction.CW)
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
    }
}
