/*
 * Puts a title image and a title text in one RelativeLayout, and only one of them is ever visible.
 * Neither view has alignment rules, so both sit in the top-left corner. Both start GONE in init,
 * so nothing shows until setResource runs. Text size and font are fixed once, at construction:
 * AppStyle supplies both, and checkTablet picks the tablet size.
 */
package com.valbeto.screambox.component.AssetTitleImageComponent

import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import fonts.FontLoader.loadFont
import com.valbeto.screambox.component.CustomTextViewComponent.CustomLargeTextView
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.dpToPx

/**
 * An asset's title: its title image when the asset has one, else the title as text.
 */
class AssetTitleLayout(context: Context) : RelativeLayout(context) {

    private val titleImage = ImageView(context)
    private val titleText = CustomLargeTextView(context)

    init {
        titleImage.scaleType = ImageView.ScaleType.FIT_CENTER
        titleImage.visibility = View.GONE
        addView(titleImage, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        titleText.gravity = Gravity.CENTER
        titleText.textSize = if (checkTablet(context)) AppStyle.assetTitleTabTextSize else AppStyle.assetTitleTextSize
        titleText.typeface = loadFont(AppStyle.openSansBold, context)
        titleText.visibility = View.GONE
        addView(titleText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * With an image url the image is shown at width x height dp (a missing size keeps the
     * image's own size); with none the title is shown as text.
     */
    fun setResource(title: String, imageUrl: String = "", width: Int? = null, height: Int? = null) {
        titleText.text = title
        // An empty string and the literal text "null" both fall back to the text title.
        if (imageUrl.isEmpty() || imageUrl == "null") {
            titleImage.visibility = View.GONE
            titleText.visibility = View.VISIBLE
            return
        }
        titleText.visibility = View.GONE
        titleImage.visibility = View.VISIBLE
        titleImage.contentDescription = title
        // Each call replaces any earlier params. A width or height that is null, zero or negative
        // becomes WRAP_CONTENT, so width 120 with no height gives dpToPx(120) wide and a wrapped
        // height.
        titleImage.layoutParams = LayoutParams(
            if (width != null && width > 0) context.dpToPx(width) else LayoutParams.WRAP_CONTENT,
            if (height != null && height > 0) context.dpToPx(height) else LayoutParams.WRAP_CONTENT
        )
        // Glide loads asynchronously, so the image can appear after this method has returned.
        Glide.with(context).load(Uri.parse(imageUrl)).into(titleImage)
    }
}
