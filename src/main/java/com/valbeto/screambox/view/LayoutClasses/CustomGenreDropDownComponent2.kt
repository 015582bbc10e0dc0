/*
 * Clickable drop-down box, 250dp wide, with a text label on the left and an arrow image on the
 * right, drawn over the genres_back drawable. Both children are added empty in init. setTextInput
 * styles the label, and setDropDownImageDrawable sizes the arrow and limits the label to the space
 * left of it. A tap anywhere in the box runs the lambda set by setOnLayerClickListener.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.valbeto.screambox.R
import com.valbeto.screambox.utils.dpToPx

class CustomGenreDropDownComponent2(context: Context, layoutHeight: Int): RelativeLayout(context) {

    private var onClickListener: (() -> Unit)? = null
    private val txtView: TextView = TextView(context)
    private val imageView: ImageView = ImageView(context)

    init {
        // The params are LinearLayout params, so the box is sized for a LinearLayout parent;
        // layoutHeight is in dp.
        layoutParams = LinearLayout.LayoutParams(
            dpToPx(context, 250),
            dpToPx(context, layoutHeight)
        )

        background = ContextCompat.getDrawable(context, R.drawable.genres_back)
        // Taps before setOnLayerClickListener is called do nothing, because the lambda is still
        // null.
        setOnClickListener {
            onClickListener?.invoke()
        }

        addView(txtView)
        addView(imageView)
    }

    /**
     * Call before setDropDownImageDrawable, which then ends this text view at the image's left
     * edge.
     */
    fun setTextInput(txtColor: Int, txtString: String) {

        val layoutParam = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            addRule(ALIGN_PARENT_LEFT)
            // The left and bottom margins are raw pixels, while the right margin is 10dp.
            setMargins(30, 0, dpToPx(context, 10), 5)
        }

        txtView.apply {
            textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            textSize = 18f
            typeface = ResourcesCompat.getFont(context, R.font.open_sans_bold)
            setTextColor(txtColor)
            text = txtString
            // Single line with an end ellipsis, so a long genre name is cut off rather than
            // wrapped.
            isSingleLine = true
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = layoutParam
            id = generateViewId()
        }
    }

    fun setDropDownImageDrawable(imgId: Int, widthParam: Int, heightParam: Int) {

        val layoutParam = LayoutParams(dpToPx(context, widthParam), dpToPx(context, heightParam)).apply {
            // ALIGN_PARENT_RIGHT keeps the arrow inside the box, and the text ends at its left
            // edge.
            addRule(ALIGN_PARENT_RIGHT)
            // These margins are raw pixels, not dp.
            setMargins(15, 5 , 5, 5)
        }

        imageView.apply {
            setImageResource(imgId)
            layoutParams = layoutParam
            id = generateViewId()
        }
        // The rule needs the image id assigned just above. Adding it to the existing params keeps
        // the margins and left alignment set by setTextInput.
        txtView.layoutParams = (txtView.layoutParams as LayoutParams).apply {
            addRule(LEFT_OF, imageView.id)
        }
    }

    fun setOnLayerClickListener(listener: () -> Unit) {
        this.onClickListener = listener
    }
}
