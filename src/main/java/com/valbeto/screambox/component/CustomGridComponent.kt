/*
 * Builds one content tile: a rounded, bordered card with a thumbnail, an optional type badge, a
 * selection tint and a rental expiry banner, above a strip for continue-watching progress,
 * remaining time and season/episode. The constructor lays out every view once and hides most of
 * them. setStripData then fills the tile from a CustomGridLayoutModel, choosing the badge through
 * setAssetLabel and setAssetSpecificLabelImage. It shows the strip and banner when their
 * conditions hold but never hides them again. Clicks and long clicks go to lambdas stored by the
 * two listener setters.
 */
package com.valbeto.screambox.component

import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.ComponentClickListener

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomXSmallTextView
import com.valbeto.screambox.model.CustomGridLayoutModel
import com.valbeto.screambox.model.Products
import com.valbeto.screambox.utils.calculateProgress
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.convertRentTime
import com.valbeto.screambox.utils.convertTime
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.relativeLayoutAlignParentBottom
import com.valbeto.screambox.utils.relativeLayoutAlignParentRight
import com.valbeto.screambox.utils.relativeLayoutBelowAlign
import com.valbeto.screambox.utils.relativeLayoutCenterVerticalAlign
import com.valbeto.screambox.utils.relativeLayoutCenterVerticalParentRightAlign
import com.valbeto.screambox.utils.relativeLayoutNoAlign
import com.valbeto.screambox.utils.relativeLayoutRightOfCenterVerticalAlign
import com.google.android.material.card.MaterialCardView

/**
 * widthParam and heightParam size the card area, and additionalHeight is the extra space below it
 * for the progress strip, so the tile is heightParam + additionalHeight tall, for example 200 + 40
 * = 240.
 */
class CustomGridComponent(
    context: Context,
    widthParam: Int,
    heightParam: Int,
    additionalHeight: Int
) :
    RelativeLayout(context) {

    companion object {
        /** The click of the view that ComponentClickListener hands on. */
        fun handleGridClick(component: CustomGridComponent, v: View?) {
            component.onClickListener?.invoke()
        }
    }
    /**
     * FIT_XY stretches the thumbnail to the card's full size, and the black background shows
     * behind any transparent part.
     */
    private val shelfImageView: ImageView = ImageView(context)
    private val cardView: MaterialCardView

    /**
     * Smaller badge for the live, premium and buy/rent types, sized 50 when checkTablet is true
     * and 30 otherwise.
     */
    private val typeSpecificImage: ImageView = ImageView(context)
    /**
     * Larger badge used only for a row8 channel; setAssetSpecificLabelImage shows one of the two
     * badges and hides the other.
     */
    private val row8TypeSpecificImage: ImageView = ImageView(context)

    private val derivativeTextMessage: CustomSmallTextView =
        CustomSmallTextView(context)
    private val derivativeLayout = RelativeLayout(context)

    private val gridTopLayout = RelativeLayout(context)
    private val gridBottomLayout = RelativeLayout(context)
    private val progressBar: ProgressBarComponent
    private val durationLayout: RelativeLayout = RelativeLayout(context)
    private val durationText = CustomXSmallTextView(context)
    private val durationCircleImage = ImageView(context)
    private val seasonText = CustomXSmallTextView(context)
    private val moreImage = ImageView(context)

    /**
     * The check mark is added to the outer tile, not inside the card, while selectionOverlay tints
     * the card itself.
     */
    private val selectionImage = ImageView(context)
    private val selectionOverlay = RelativeLayout(context)

    private var onClickListener: (() -> Unit)? = null
    /**
     * Receives true on every long press; no other value is passed here.
     */
    private var onLongClickListener: ((Boolean) -> Unit)? = null

    private val rentDurationLayout = RelativeLayout(context)
    private val rentDurationText = CustomXSmallTextView(context)

    init {
        shelfImageView.scaleType = ImageView.ScaleType.FIT_XY
        shelfImageView.setBackgroundColor(Color.BLACK)
        layoutParams = LayoutParams(widthParam, heightParam + additionalHeight)
        setOnClickListener(ComponentClickListener(this, 7))
        // Returning true consumes the long press, so Android does not also deliver a normal click
        // for it.
        setOnLongClickListener {
            onLongClickListener?.invoke(true)
            true
        }

        gridTopLayout.layoutParams = RelativeLayout.LayoutParams(widthParam, heightParam)

        // The generated id lets gridBottomLayout be placed below this area through
        // relativeLayoutBelowAlign.
        gridTopLayout.id = View.generateViewId()
        addView(gridTopLayout)

        cardView = MaterialCardView(context, null)
        cardView.radius = context.dpToPx(5).toFloat()

        cardView.strokeColor = ContextCompat.getColor(context, R.color.border)
        cardView.strokeWidth =  context.dpToPx(1)

        gridTopLayout.addView(
            context.relativeLayoutNoAlign(
                cardView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                0, 0, 0, 0, 5, 5, 10, 0
            )
        )
        cardView.addView(
            context.relativeLayoutNoAlign(
                shelfImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
            )
        )

        typeSpecificImage.scaleType = ImageView.ScaleType.FIT_XY
        val typeSpecificW : Int
        val typeSpecificH : Int
        if(context.checkTablet()){
             typeSpecificW = 50
             typeSpecificH = 50
        }else{
            typeSpecificW = 30
            typeSpecificH = 30
        }

        cardView.addView(
            context.relativeLayoutNoAlign(
                typeSpecificImage, typeSpecificW, typeSpecificH,
                0, 0, 0, 0, 5, 5, 5, 5
            )
        )

        typeSpecificImage.visibility = GONE

        row8TypeSpecificImage.scaleType = ImageView.ScaleType.FIT_XY
        val row8H : Int
        val row8W : Int
        // Both branches of each check pick the same values, so tablets and phones get the same 70
        // by 50 row8 badge.
        if(context.checkTablet()){
            row8W = 70
        }else{
            row8W = 70
        }
        if(context.checkTablet()){
            row8H = 50
        }else{
            row8H = 50
        }
        cardView.addView(
            context.relativeLayoutNoAlign(
                row8TypeSpecificImage, row8W, row8H,
                0, 0, 0, 0, 0, 0, 0, 0
            )
        )

        row8TypeSpecificImage.visibility = GONE

        selectionImage.scaleType = ImageView.ScaleType.FIT_XY
        selectionImage.setImageResource(R.drawable.check)

        addView(context.relativeLayoutAlignParentRight(selectionImage, 22, 22, 0, 0, 0, 0, 10, 10, 15, 0))

        selectionOverlay.background = applyAssetOverlay()
        // Children added to cardView later draw on top of earlier ones. The overlay therefore
        // covers the thumbnail and badges, and the derivative and rent layouts added after it draw
        // above the overlay.
        cardView.addView(
            context.relativeLayoutNoAlign(
                selectionOverlay,
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )

        selectionOverlay.visibility = GONE
        selectionImage.visibility = GONE

        derivativeLayout.layoutParams = RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        cardView.addView(derivativeLayout)

        derivativeTextMessage.textAlignment = TEXT_ALIGNMENT_CENTER
        derivativeTextMessage.setBackgroundColor(
            ContextCompat.getColor(
                context, R.color
                    .derivative_background
            )
        )
        derivativeLayout.addView(
            context.relativeLayoutAlignParentBottom(
                derivativeTextMessage, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                0, 0, 5, 5, 0, 0, 0, 0
            )
        )

        derivativeTextMessage.visibility = GONE

        addView(
            context.relativeLayoutBelowAlign(
                gridTopLayout.id, gridBottomLayout,
                widthParam, additionalHeight,
                0, 0, 0, 0, 5, 5, 0, 0
            )
        )
        // The bar uses a 0 to 100 scale; setStripData feeds it the result of calculateProgress.
        progressBar = ProgressBarComponent(context)
        progressBar.id = View.generateViewId()
        progressBar.setMax(100)
        gridBottomLayout.addView(
            context.relativeLayoutNoAlign(
                progressBar, LayoutParams.MATCH_PARENT, 5,
                0, 0, 0, 0, 0, 0, 0, 0
            )
        )

        durationLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.progress_bar_bg))
        gridBottomLayout.addView(
            context.relativeLayoutBelowAlign(
                progressBar.id, durationLayout,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
            )
        )

        // Ids are assigned before each add because the next view is positioned to the right of
        // this one. The chain runs durationText, then durationCircleImage, then seasonText.
        durationText.id = View.generateViewId()
        durationLayout.addView(
            context.relativeLayoutCenterVerticalAlign(
                durationText, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, 3, 0, 0, 0
            )
        )

        durationCircleImage.id = View.generateViewId()
        durationCircleImage.background = ovalShapeDrawable()
        durationLayout.addView(
            context.relativeLayoutRightOfCenterVerticalAlign(
                durationText.id, durationCircleImage,
                5, 5,
                0, 0, 0, 0, 5, 5, 0, 0
            )
        )
        // The circle and season text stay hidden until an episodic item with a selected episode is
        // bound.
        durationCircleImage.visibility = GONE

        seasonText.id = View.generateViewId()
        durationLayout.addView(
            context.relativeLayoutRightOfCenterVerticalAlign(
                durationCircleImage.id, seasonText,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, 0, 0, 0, 0
            )
        )
        seasonText.visibility = GONE

        moreImage.setImageResource(R.drawable.more)
        durationLayout.addView(
            context.relativeLayoutCenterVerticalParentRightAlign(
                moreImage, LayoutParams.WRAP_CONTENT, 15,
                0, 0, 0, 0, 0, 8, 0, 0
            )
        )
        // The whole strip starts hidden; only setStripData with isContinue true reveals it.
        gridBottomLayout.visibility = GONE


        rentDurationLayout.layoutParams = RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        cardView.addView(rentDurationLayout)

        rentDurationText.textAlignment = TEXT_ALIGNMENT_CENTER
        rentDurationText.setBackgroundColor(
            ContextCompat.getColor(
                context, R.color
                    .appColor
            )
        )
        rentDurationLayout.addView(
            context.relativeLayoutAlignParentBottom(
                rentDurationText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                0, 0, 5, 5, 0, 0, 0, 0
            )
        )

        rentDurationLayout.visibility = GONE


    }

    /**
     * All three gradient stops use the same color, so the result is a flat tint of
     * selected_asset_overlay_color.
     */
    private fun applyAssetOverlay(): GradientDrawable {
        return GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                ContextCompat.getColor(context, R.color.selected_asset_overlay_color),
                ContextCompat.getColor(context, R.color.selected_asset_overlay_color),
                ContextCompat.getColor(context, R.color.selected_asset_overlay_color)
            )
        )
    }

    /**
     * Reads this view's width and height at call time. From init, before any layout pass, those
     * are 0, so the visible size comes from the 5, 5 dimensions the circle is added with.
     */
    private fun ovalShapeDrawable(): Drawable {
        val oval = ShapeDrawable(OvalShape())
        oval.paint.color = ContextCompat.getColor(context, R.color.appColor)
        oval.intrinsicHeight = context.dpToPx(height)
        oval.intrinsicWidth = context.dpToPx(width)
        return oval
    }

    private fun setAssetLabel(
        subscriberType: String = "", subChannel: String = "",
        product: Products, isRented: Boolean = false, isOwn: Boolean = false
    ) {

        // An empty subscriberType leaves both badges as they were, and so does any value not
        // matched below.
        if (subscriberType.isNotEmpty()) {

            when (subscriberType) {

                "registered" ->{
                    typeSpecificImage.visibility = GONE
                    row8TypeSpecificImage.visibility = GONE
                }
                "live" -> setAssetSpecificLabelImage(R.drawable.live)

                "paid" -> setAssetSpecificLabelImage(R.drawable.premium_assets_icon
                )

                "rental", "purchase" -> {
                    // A non-empty subChannel that is not row8 leads to the same badge choice as
                    // having no channel at all.
                    val isChannel = subChannel.isNotEmpty()

                    when (isChannel) {
                        true -> {
                            // The match ignores case, so "ROW8" also selects the row8_up badge.
                            when (subChannel.equals("row8", true)) {
                                true -> {
                                    setAssetSpecificLabelImage(R.drawable.row8_up, true)
                                }

                                false -> {
                                    // multipleType is true only when both est and vod are present;
                                    // a missing est gives false without checking vod.
                                    val multipleType =
                                        if (product.est != null) (product.vod != null) else false

                                    when (multipleType) {
                                        true -> {
                                            // With both products present, the badge is set only
                                            // when the item is neither rented nor owned; otherwise
                                            // the badges keep their earlier state. setStripData
                                            // passes neither flag, so both default to false and
                                            // the badge is always set there.
                                            if ((!isRented) and (!isOwn)) {
                                                setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                                            }
                                        }

                                        false -> {
                                            setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                                        }
                                    }
                                }
                            }
                        }

                        false -> {
                            val multipleType =
                                if (product.est != null) (product.vod != null) else false

                            when (multipleType) {
                                true -> {
                                    if ((!isRented) and (!isOwn)) {
                                        setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                                    }
                                }

                                false -> {
                                    setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                                }
                            }
                        }
                    }
                }

            }
        }
    }


    /**
     * isChannel picks which badge shows. The drawable is set as the view's background, not its
     * image source, and the other badge is hidden.
     */
    private fun setAssetSpecificLabelImage(image: Int, isChannel: Boolean = false) {

        when(isChannel){

            true -> {
                typeSpecificImage.visibility = GONE
                row8TypeSpecificImage.visibility = VISIBLE
                row8TypeSpecificImage.background = ContextCompat.getDrawable(context, image)
            }

            false -> {
                row8TypeSpecificImage.visibility = GONE
                typeSpecificImage.visibility = VISIBLE
                typeSpecificImage.background = ContextCompat.getDrawable(context, image)
            }
        }


    }

    /**
     * Both views change together, so the check mark and the tint always match.
     */
    fun assetSelection(getSelectedItem: Boolean) {
        if (getSelectedItem) {
            selectionImage.visibility = VISIBLE
            selectionOverlay.visibility = VISIBLE
        } else {
            selectionOverlay.visibility = GONE
            selectionImage.visibility = GONE
        }
    }

    fun gridComponentOnClickListener(listener: () -> Unit) {
        onClickListener = listener
    }

    fun gridComponentOnLongClickListener(listener: (Boolean) -> Unit) {
        onLongClickListener = listener
    }

    fun setStripData(
        customGridLayoutModel: CustomGridLayoutModel,
        isContinue: Boolean,
        isRented: Boolean
    ) {

        // The string template turns a null thumbnail into the text "null" before parsing; the
        // placeholder shows while the image loads.
        Glide.with(context).load(Uri.parse("${customGridLayoutModel.thumbnail}"))
            .placeholder(R.drawable.no_thum_portrait).into(shelfImageView)

        // Takes the first entry of subChannel_custom, or "" when it is null or empty; only that
        // first entry reaches setAssetLabel.
        val subChannel = customGridLayoutModel.subChannel_custom?.let { when(it.isNullOrEmpty()){
            true -> ""
            false -> it[0]
        } } ?: ""

        // Each !! throws when subscriberType_custom or product is null, so the model must carry
        // both. isRented is not forwarded to the label logic.
        setAssetLabel(
            customGridLayoutModel.subscriberType_custom!!,
            subChannel, customGridLayoutModel.product!!


        )
        // When isContinue is false the strip is left untouched, so it keeps its earlier state,
        // which is hidden after init.
        when (isContinue) {
            true -> {
                gridBottomLayout.visibility = VISIBLE
                progressBar.setProgress(
                    calculateProgress(
                        customGridLayoutModel.duration?.toDouble(),
                        customGridLayoutModel.pauseTime?.toDouble()
                    )
                )

                // Remaining time is duration minus pauseTime. For example, 3600 minus 1200 gives
                // 2400. If duration is null, the text is cleared. If pauseTime is null, the full
                // duration is shown.
                val duration = customGridLayoutModel.duration
                val pauseTime = customGridLayoutModel.pauseTime
                if (duration != null) {
                    durationText.setResource(
                        convertTime(
                            "${if (pauseTime != null) duration - pauseTime else duration}"
                        ), "#FFFFFF", 10f
                    )
                } else {
                    durationText.setResource("", "#FFFFFF", 10f)
                }

                // The comparison ignores case, and a null type never matches.
                if (customGridLayoutModel.type.equals("episodic", true)) {
                    val selectedEpisodes = customGridLayoutModel.selectedList
                    if (!selectedEpisodes.isNullOrEmpty()) {
                        durationCircleImage.visibility = VISIBLE
                        seasonText.visibility = VISIBLE

                        // Only the first selected entry is used; for example, season 2 and episode
                        // 5 give "S2:E5".
                        val season = selectedEpisodes[0].season
                        val episode = selectedEpisodes[0].episode
                        val dynamicEpisode = "S${season}:E${episode}"

                        seasonText.setResource(dynamicEpisode, "#FFFFFF", 10f)
                    }

                }

            }

            false -> {}
        }

        // Both the model flag and the isRented argument must be true to show the expiry banner. A
        // row8 channel never shows it, and a null subChannel_custom counts as no channel.
        if (customGridLayoutModel.isRented == true) {
            // Here contains checks the whole collection for an entry exactly equal to "row8",
            // case-sensitively, while setAssetLabel compares only the first entry and ignores
            // case. With ["Row8"], the label uses the row8 badge but this banner can still appear.
            when (customGridLayoutModel.subChannel_custom?.contains("row8") == true) {

                false -> {
                    if (isRented) {
                        rentDurationLayout.visibility = VISIBLE
                        // rentInfo must be non-null here, or !! throws; the expiry date is passed
                        // to convertRentTime as text.
                        rentDurationText.setResource(
                            convertRentTime("${customGridLayoutModel.rentInfo!!.expirationDate_custom}"),
                            "#000000", 10f
                        )
                    }
                }

                else -> {}
            }


        }
    }


}
