/*
 * Builds one clickable list row: a RelativeLayout holding an image on the right, a single-line
 * bold label on the left and a one-pixel divider line under the label. The constructor fixes the
 * row height and margins, adds the three empty children and attaches the click handler.
 * setRightImageDrawable and setTextInput then place and fill those children, so the row shows
 * nothing until they are called. dispatchItemClick runs the lambda stored by
 * setOnLayerClickListener and does nothing when none was stored.
 */
package com.valbeto.screambox.component

import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.ComponentClickListener

import androidx.core.content.ContextCompat
import fonts.FontLoader
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.valbeto.screambox.R
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.relativeLayoutMatchWrap

class CustomItemComponent(context: Context, layoutHeight: Int) : RelativeLayout(context) {

    companion object {
        /** The click of the view that ComponentClickListener hands on. */
        fun dispatchItemClick(component: CustomItemComponent, v: View?) {
            component.onClickListener?.invoke()
        }
    }
    private var onClickListener: (() -> Unit)? = null
    private val txtView: TextView = TextView(context)
    private val imageView: ImageView = ImageView(context)
    private val viewLine: View = View(context)

    init {
        // Row height in dp is 60 on phones and 70 when checkTablet reports a tablet; it is
        // converted to pixels below.
        var size = 60
        if (context.checkTablet()) {
            size += 10
        }


        // The row is full width, with the computed height and 5 dp left and right margins, and
        // these are built as LinearLayout params.
        val layoutParams: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, context.dpToPx(size)
        ).also {
            it.setMargins(
                context.dpToPx(5), context.dpToPx(0), context.dpToPx(5), context.dpToPx(0)
            )
        }
        this.layoutParams = layoutParams

        this.setOnClickListener(ComponentClickListener(this, 8))

        // The children are added before they have content or layout rules; the setters later
        // replace their layout params and give them ids.
        this.addView(imageView)
        this.addView(txtView)
        this.addView(viewLine)
    }

    fun setOnLayerClickListener(listener: () -> Unit) {
        onClickListener = listener
    }

    /**
     * Sizes the image from dp values, pins it to the right edge and centres it vertically. The
     * margins of 20, 5, 5 and 5 are passed in pixels, not dp. Each call gives the image a new id.
     */
    fun setRightImageDrawable(drawable: Int, widthParam: Int, heightParam: Int) {
        val width = context.dpToPx(widthParam)
        val height = context.dpToPx(heightParam)
        val rules = RelativeLayout.LayoutParams(width, height).apply {
            setMargins(20, 5, 5, 5)
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
        imageView.setImageResource(drawable)
        imageView.layoutParams = rules
        imageView.id = View.generateViewId()
    }

    /**
     * Sets the label and lays out the divider beneath it. The label id is generated before the
     * divider's BELOW rule reads it, because that rule anchors to an id. The divider sits 10 dp
     * under the label and uses the line colour.
     */
    fun setTextInput(txtColor: Int, txtString: String) {
        val txtParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(20, 0, 10, 10)
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
        txtView.id = View.generateViewId()
        txtView.textSize = 18f
        txtView.typeface = FontLoader.loadFont(R.font.open_sans_bold, context)
        txtView.setTextColor(txtColor)
        txtView.text = txtString
        // Both single-line settings keep a long label on one line inside the fixed-height row.
        txtView.setSingleLine(true)
        txtView.maxLines = 1
        txtView.layoutParams = txtParams

        val lineParams: RelativeLayout.LayoutParams = relativeLayoutMatchWrap().also {
            it.addRule(RelativeLayout.BELOW, txtView.id)
            it.setMargins(0, context.dpToPx(10), 0, 0)
            // The height is set after relativeLayoutMatchWrap builds the params, so the divider
            // stays one pixel tall whatever height the helper gave.
            it.height = 1
        }
        viewLine.setBackgroundColor(
            ContextCompat.getColor(context, R.color.line)
        )
        viewLine.layoutParams = lineParams
        viewLine.id = View.generateViewId()
    }
}
