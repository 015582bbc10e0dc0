/*
 * A dropdown-style control, 150 by 60 dp, aligned to the left of a RelativeLayout parent, with a
 * text label and an arrow image at its right edge. setResource changes the label. spinnerOnClick
 * stores the lambda that dispatchArrowClick runs; with no lambda stored, dispatchArrowClick does
 * nothing. The ComponentClickListener is set on the whole component, not only on the arrow image.
 */
package com.valbeto.screambox.component

import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.ComponentClickListener

import androidx.core.content.ContextCompat
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.utils.relativeLayoutCenterVerticalAlign
import com.valbeto.screambox.utils.relativeLayoutCenterVerticalParentRightAlign
import com.valbeto.screambox.utils.dpToPx

class CustomSpinnerComponent(context: Context) : RelativeLayout(context) {

    companion object {
        /** The click of the view that ComponentClickListener hands on. */
        fun dispatchArrowClick(component: CustomSpinnerComponent, v: View?) {
            component.arrowClickListener?.invoke()
        }
    }
    private val seasonTextView = CustomSmallTextView(context)
    private val arrowImageView = ImageView(context)
    private var arrowClickListener: (() -> Unit)? = null

    init {
        // Set up the layout parameters for the custom component
        val layoutParams = LayoutParams(
            context.dpToPx(150), context.dpToPx(60)
        ).apply {
            addRule(ALIGN_PARENT_LEFT)
        }
        this.layoutParams = layoutParams
        background =
            ContextCompat.getDrawable(context, R.drawable.genres_back)

        setOnClickListener(ComponentClickListener(this, 10))
        // End alignment pushes the label's text toward the arrow side, inside margins of 20 on the
        // left and 15 on the right.
        seasonTextView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END)
        addView(
            context.relativeLayoutCenterVerticalAlign(
                seasonTextView, leftMargin = 20, rightMargin = 15
            )
        )

        // Set up the arrow image view
        arrowImageView.setImageResource(R.drawable.drop_down)
        // The arrow is 60 by 60 and centred vertically at the right edge. It is added after the
        // label, so it draws over the label wherever the two overlap.
        addView(
            context.relativeLayoutCenterVerticalParentRightAlign(
                arrowImageView, layoutWidthParam = 60, layoutHeightParam = 60
            )
        )
    }

    fun setResource(seasonName: String) {
        seasonTextView.setText(seasonName)
    }

    fun spinnerOnClick(listener: () -> Unit) {
        arrowClickListener = listener
    }
}
