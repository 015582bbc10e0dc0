/*
 * Builds a shelf card on a black background. At the top is a block holding a full-width image with
 * a gradient over its lower edge; below it, in order, come a title, a description and a row of
 * action buttons. The constructor fixes this structure, and the set methods fill the image, the
 * block colour, the texts and the button data; each can be called on its own. Vertical order comes
 * from RelativeLayout BELOW rules that chain each child to the previous one by id, so every id is
 * generated before the rule that names it.
 */
package com.valbeto.screambox.component

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.CustomShelfButtonAdapter
import com.valbeto.screambox.component.CustomGradientComponent.BottomGradientComponent
import com.valbeto.screambox.component.CustomTextViewComponent.CustomLargeTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.model.Btn
import com.valbeto.screambox.utils.relativeLayoutAlignParentBottom
import com.valbeto.screambox.utils.relativeLayoutBelowAlign
import com.valbeto.screambox.utils.relativeLayoutNoAlign
import com.valbeto.screambox.view.LayoutClasses.CustomShelfButtonListLayout

class CustomShelfComponent(
    context: Context,
    actionButtonClick: CustomShelfButtonAdapter.ActionButtonClick,
    heightParam: Int = 426,
    widthParam: Int = ViewGroup.LayoutParams.MATCH_PARENT
) : RelativeLayout(context) {

    private val customShelfImage: ImageView = ImageView(context)
    private val customShelfDescription = CustomSmallTextView(context)

    private val customShelfTitle = CustomLargeTextView(context)
    private val actionButtonListLayout = CustomShelfButtonListLayout(context, actionButtonClick)
    private val bottomGradientComponent =
        BottomGradientComponent(context, ViewGroup.LayoutParams.MATCH_PARENT, 100)

    private var listener: (() -> Unit)? = null
    private val imageLayout = RelativeLayout(context)

    init {
        // FIT_XY stretches the image to fill the view's bounds without keeping its aspect ratio.
        customShelfImage.scaleType = ImageView.ScaleType.FIT_XY
        this.setBackgroundColor(Color.BLACK)

        imageLayout.id = View.generateViewId()

        // The image is full width and heightParam tall, which is 426 unless the caller passes
        // another value, with no margins.
        imageLayout.addView(
            context.relativeLayoutNoAlign(
                customShelfImage, ViewGroup.LayoutParams.MATCH_PARENT, heightParam, 0, 0, 0, 0
            )
        )

        actionButtonListLayout.id = View.generateViewId()

        // The gradient is 50 tall and aligned to the bottom of imageLayout. Because it is added
        // after the image, it draws over the image's lower part.
        imageLayout.addView(
            context.relativeLayoutAlignParentBottom(
                bottomGradientComponent,
                ViewGroup.LayoutParams.MATCH_PARENT,
                50,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
            )
        )

        this.addView(imageLayout)

        // These ids must exist before the BELOW rules below reference them: the title anchors the
        // description, and the description anchors the button list.
        customShelfDescription.id = View.generateViewId()
        customShelfTitle.id = View.generateViewId()


        // The title sits 15 below the image block, with 20 on each side.
        this.addView(
            context.relativeLayoutBelowAlign(
                imageLayout.id, customShelfTitle, leftMargin = 20, rightMargin = 20, topMargin = 15
            )
        )

        this.addView(
            context.relativeLayoutBelowAlign(
                customShelfTitle.id,
                customShelfDescription,
                leftMargin = 20,
                rightMargin = 20,
                topMargin = 15
            )
        )

        this.addView(context.relativeLayoutBelowAlign(
            customShelfDescription.id,
            actionButtonListLayout,
            leftMargin = 20,
            rightMargin = 20,
            topMargin = 20
        ))
    }

    /**
     * Hands the button list to the button row layout as it is.
     */
    fun setActionButtonData(actionButtonList: ArrayList<Btn>) {
        actionButtonListLayout.setData(actionButtonList)
    }

    /**
     * Empty text leaves the description untouched, including its colour. txtColor goes through
     * Color.parseColor, which throws IllegalArgumentException for a string it cannot parse.
     */
    fun setActionDescription(textDescription: String = "", txtColor: String) {
        if (textDescription.isNotEmpty()) {
            customShelfDescription.setResource(
                textDescription, R.color.white, R.font.open_sans_regular
            )
            customShelfDescription.setTextColor(Color.parseColor(txtColor))
            customShelfDescription.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
        }
    }

    /**
     * Colours the block behind the image. An empty string or the literal text null is ignored; any
     * other value must parse with Color.parseColor.
     */
    fun setActionImageBackground(color: String) {
        if (color.isNotEmpty() && !color.equals("null")) {
            imageLayout.setBackgroundColor(Color.parseColor(color))
        }
    }

    /**
     * Glide loads the string as a URI in the background, so the image changes after this call has
     * returned.
     */
    fun setActionImageResource(actionImage: String) {
        customShelfImage.let {
            // The portrait placeholder shows until the image has loaded.
            Glide.with(context).load(Uri.parse(actionImage))
                .placeholder(R.drawable.no_thum_portrait).into(it)
        }
    }

    /**
     * Follows the same rules as setActionDescription but uses the bold font: empty text changes
     * nothing, and txtColor must parse.
     */
    fun setActionTitle(textTitle: String = "", txtColor: String) {
        if (textTitle.isNotEmpty()) {
            customShelfTitle.setResource(
                textTitle, R.color.white, R.font.open_sans_bold
            )
            customShelfTitle.setTextColor(Color.parseColor(txtColor))
            customShelfTitle.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
        }
    }

    fun setBtnOnClick(onlistener: () -> Unit) {
        listener = onlistener
    }
}
