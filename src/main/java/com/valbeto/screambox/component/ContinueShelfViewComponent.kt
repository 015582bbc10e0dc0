/*
 * Builds a card tile for a shelf row. The tile is a bordered card holding a poster image and a
 * corner badge, with a strip below it for rental text, a progress bar, a duration and a
 * season/episode label. The constructor assembles the whole view tree once, and
 * getBottomCustomLayout must run after the card has its id because the strip is placed below it.
 * setData then fills the poster, strip and badge for one item, and setAssetLabel chooses which of
 * the two badge views to show through setAssetSpecificLabelImage. Clicks on the inner layout reach
 * the lambda stored by continueShelfComponentClickListener.
 */
package com.valbeto.screambox.component

import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.ComponentClickListener

import fonts.FontLoader
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.valbeto.screambox.R
import com.valbeto.screambox.model._Products
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.linearLayoutNoAlign
import com.valbeto.screambox.utils.relativeLayoutMatchWrap
import com.valbeto.screambox.utils.relativeLayoutNoAlign
import com.valbeto.screambox.utils.relativeLayoutParentRightAlign
import com.valbeto.screambox.utils.relativeLayoutWrapWrap
import com.google.android.material.card.MaterialCardView

/**
 * widthParam and heightParam are dp values, converted to pixels for this view's own layout params;
 * the card's height is set separately.
 */
class ContinueShelfViewComponent(context: Context, widthParam: Int, heightParam: Int, isContinue: Boolean) : LinearLayout(context) {

    companion object {
        /** The click of the view that ComponentClickListener hands on. */
        fun dispatchClick(component: ContinueShelfViewComponent, v: View?) {
            component.onClickListener?.invoke()
        }
    }

    private val shelfImageView: ImageView = ImageView(context)
    private val cardView: MaterialCardView = MaterialCardView(context, null)
    private val relativeLayout: RelativeLayout = RelativeLayout(context)
    private val customProgressBar: ProgressBarComponent = ProgressBarComponent(context)
    private var customBottomLayout: RelativeLayout

    private val typeSpecificImage: ImageView = ImageView(context)
    private val row8TypeSpecificImage: ImageView = ImageView(context)

    private var onClickListener: (() -> Unit)? = null
    private var onLongClickListener: (() -> Unit)? = null

    /**
     * Holds the first entry of the last non-null subChannel list given to setData. A null list
     * leaves the previous value, so a reused tile keeps its earlier sub channel.
     */
    private var mSubChannel: String = ""

    private val rent_duration: TextView = TextView(context)
    private val duration: TextView = TextView(context)
    private val circle_season: ImageView = ImageView(context)

    private val season: TextView = TextView(context)

    init {
        // The card takes the full width and a fixed height of 270 dp on tablets or 173 dp
        // otherwise, whatever heightParam is.
        val layoutParam = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            dpToPx(context, if (checkTablet(context)) 270 else 173)
        )

        // The id must exist before getBottomCustomLayout runs, since its BELOW rule copies
        // cardView.id as a plain int at that moment.
        cardView.id = View.generateViewId()
        cardView.layoutParams = layoutParam
        customBottomLayout = getBottomCustomLayout(cardView)
        shelfImageView.scaleType = ImageView.ScaleType.FIT_XY
        layoutParams = LayoutParams(
            dpToPx(context, widthParam),
            dpToPx(context, heightParam)
        )
        addView(linearLayoutNoAlign(context, relativeLayout, -1, -1, 0, 0, 0, 0, 0, 6, 5, 5))

        // Style outer MaterialCardView
        cardView.radius = dpToPx(context, 5).toFloat()
        cardView.strokeColor = ContextCompat.getColor(context, R.color.border)
        cardView.strokeWidth = dpToPx(context, 1)

        // Set image
        cardView.addView(linearLayoutNoAlign(context, shelfImageView, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0))

        // Set Type
        typeSpecificImage.scaleType = ImageView.ScaleType.FIT_XY
        val specificImageViewHeightWidth = if(checkTablet(context)) 50 else 30
        // The badge is 50 by 50 on tablets and 30 by 30 otherwise, and it stays hidden until
        // setAssetLabel chooses to show it.
        cardView.addView(relativeLayoutNoAlign(context, typeSpecificImage, specificImageViewHeightWidth, specificImageViewHeightWidth, 0, 0, 0, 0, 5, 5, 5, 5))
        typeSpecificImage.visibility = View.GONE

        // Row8
        row8TypeSpecificImage.scaleType = ImageView.ScaleType.FIT_XY
        val row8TypeImageHeight = if(checkTablet(context)) 70 else 55
        val specificImageViewWidth = if(checkTablet(context)) 50 else 40
        // The row8 badge is added with the fixed sizes 70 and 50 on every device, not with
        // tablet-dependent ones.
        cardView.addView(relativeLayoutNoAlign(context, row8TypeSpecificImage, 70, 50, 0, 0, 0, 0, 0, 0, 0, 0))
        row8TypeSpecificImage.visibility = View.GONE

        // Clicks on the inner layout go to ComponentClickListener together with this tile, not
        // straight to onClickListener.
        relativeLayout.setOnClickListener(ComponentClickListener(this, 5))

        // Returning true consumes the long press, so no normal click follows it.
        relativeLayout.setOnLongClickListener {
            onLongClickListener?.invoke()
            true
        }

        // The card goes in first, and the strip's BELOW rule then places the strip under it.
        relativeLayout.addView(cardView)
        relativeLayout.addView(customBottomLayout)
    }

    /**
     * Builds the strip as a RelativeLayout placed below the card and pinned to the parent bottom.
     * Each child gets a generated id before a later child's rule refers to it. The rental text
     * sits on top with the progress bar under it, and below that come the duration, a dot and the
     * season label in one row from left to right.
     */
    private fun getBottomCustomLayout(cardView: MaterialCardView): RelativeLayout {
        val params = relativeLayoutMatchWrap().apply {
            addRule(RelativeLayout.BELOW, cardView.id)
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
        val relativeLayout = RelativeLayout(context).apply {
            layoutParams = params
        }

        val rent_duration_param = relativeLayoutMatchWrap().apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
        // These margins, like the bar height and dot size below, are raw pixels, not dp.
        rent_duration_param.setMargins(3, 2, 3, 0)
        rent_duration.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.white
            )
        )
        rent_duration.typeface = FontLoader.loadFont(AppStyle.openSansBold, context)
        rent_duration.textSize = 10F
        rent_duration.id = View.generateViewId()
        rent_duration.textAlignment = TEXT_ALIGNMENT_CENTER

        rent_duration.layoutParams = rent_duration_param

        val progressBarParams = relativeLayoutMatchWrap().apply {
            addRule(RelativeLayout.BELOW, rent_duration.id)
            // The bar is 8 pixels tall at any screen density.
            height = 8
        }
        // With max 100, the progressValue passed to setData acts as a percentage, so 40 fills 40
        // percent of the bar.
        customProgressBar.max = 100
        customProgressBar.id = View.generateViewId()
        customProgressBar.layoutParams = progressBarParams

        val duration_params = relativeLayoutWrapWrap().apply {
            addRule(RelativeLayout.BELOW, customProgressBar.id)
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        }
        duration_params.setMargins(0, 2, 10, 0)
        duration.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.white
            )
        )
        duration.typeface = FontLoader.loadFont(AppStyle.openSansRegular, context)
        duration.textSize = 10F
        duration.id = View.generateViewId()
        duration.layoutParams = duration_params


        // A 7 by 7 pixel dot sits right of the duration text, and the season label is placed right
        // of it.
        val circle_season_params = relativeLayoutWrapWrap().apply {
            height = 7
            width = 7
            addRule(RelativeLayout.BELOW, customProgressBar.id)
            addRule(RelativeLayout.RIGHT_OF, duration.id)
        }
        circle_season_params.setMargins(0, 15, 10, 0)
        circle_season.background = ContextCompat.getDrawable(context, R.drawable.circle_dot)
        circle_season.id = View.generateViewId()
        circle_season.layoutParams = circle_season_params

        val season_params = relativeLayoutWrapWrap().apply {
            addRule(RelativeLayout.BELOW, customProgressBar.id)
            addRule(RelativeLayout.RIGHT_OF, circle_season.id)
        }
        season_params.setMargins(0, 2, 10, 0)
        season.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.white
            )
        )
        season.typeface = FontLoader.loadFont(AppStyle.openSansRegular, context)
        season.textSize = 10F
        season.id = View.generateViewId()
        season.layoutParams = season_params

        relativeLayout.addView(rent_duration)
        relativeLayout.addView(customProgressBar)
        relativeLayout.addView(duration)
        relativeLayout.addView(circle_season)
        relativeLayout.addView(season)

        return relativeLayout
    }

    /**
     * Chooses the corner badge from subscriberType. "paid" and "live" show their icons in the
     * normal badge, and "registered" hides both badges. "rental" and "purchase" take the same
     * steps: a subChannel beginning with "row8", in any letter case, shows the row8 badge, and
     * otherwise the buy/rent icon appears. An empty or unlisted subscriberType changes nothing, so
     * the badge from an earlier call stays.
     */
    private fun setAssetLabel(subscriberType: String = "", subChannel: String = "", product: _Products, isRented: Boolean = false, isOwn: Boolean = false) {
        if (subscriberType.isNotEmpty()) {
            when (subscriberType) {
                "paid" -> setAssetSpecificLabelImage(R.drawable.premium_assets_icon)
                "registered" -> {
                    typeSpecificImage.visibility = View.GONE
                    row8TypeSpecificImage.visibility = View.GONE
                }
                "rental" -> {
                    when (subChannel.isNotEmpty()) {
                        true -> when {
                            subChannel.startsWith("row8", true) -> setAssetSpecificLabelImage(R.drawable.row8_up, true)
                            else -> when (product.est != null && product.vod != null) {
                                // When both est and vod exist, the icon is skipped for items
                                // already rented or owned. setData never passes these flags, so
                                // from there both stay false and the icon shows.
                                true -> if (!isRented && !isOwn) setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                                false -> setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                            }
                        }
                        else -> when (product.est != null && product.vod != null) {
                            true -> if (!isRented && !isOwn) setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                            false -> setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                        }
                    }
                }
                "purchase" -> {
                    when (subChannel.isNotEmpty()) {
                        true -> when {
                            subChannel.startsWith("row8", true) -> setAssetSpecificLabelImage(R.drawable.row8_up, true)
                            else -> when (product.est != null && product.vod != null) {
                                true -> if (!isRented && !isOwn) setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                                false -> setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                            }
                        }
                        else -> when (product.est != null && product.vod != null) {
                            true -> if (!isRented && !isOwn) setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                            false -> setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                        }
                    }
                }
                "live" -> setAssetSpecificLabelImage(R.drawable.live)
            }
        }
    }

    /**
     * Shows one of the two badge views and hides the other, setting the drawable as that view's
     * background; isRow8 picks the row8 view.
     */
    private fun setAssetSpecificLabelImage(drawableRes: Int, isRow8: Boolean = false) {
        when {
            isRow8 -> {
                typeSpecificImage.visibility = View.GONE
                row8TypeSpecificImage.visibility = View.VISIBLE
                row8TypeSpecificImage.background = ContextCompat.getDrawable(context, drawableRes)
            }
            else -> {
                row8TypeSpecificImage.visibility = View.GONE
                typeSpecificImage.visibility = View.VISIBLE
                typeSpecificImage.background = ContextCompat.getDrawable(context, drawableRes)
            }
        }
    }

    /**
     * Stores the lambda that dispatchClick runs; a later call replaces the earlier one.
     */
    fun continueShelfComponentClickListener(listener: () -> Unit) {
        this.onClickListener = listener
    }

    /**
     * Fills the tile for one item: poster, rental text, progress, duration and episode label, then
     * the badge.
     */
    @SuppressLint("SetTextI18n")
    fun setData(url: String?,
                type: String,
                subscriberType: String,
                subChannel: List<String>?,
                products: _Products?,
                isContinue: Boolean,
                isDurationAvailable: Boolean,
                isEpisodicContent: Boolean,
                rentDuration: String,
                progressValue: Int,
                durationValue: String,
                seasonNumber: String = "",
                episodeNumber: String = "") {
        // The url becomes a Uri only when it is non-null; Glide shows the portrait placeholder
        // while loading.
        Glide.with(context).load(url?.let { Uri.parse(it) }).placeholder(R.drawable.no_thum_portrait).into(shelfImageView)
        // An empty rentDuration hides the rental text, and any other string is shown as given.
        if (rentDuration.equals("")) {
            rent_duration.visibility = View.GONE
        } else {
            rent_duration.visibility = View.VISIBLE
            rent_duration.text = rentDuration
        }
        if (isContinue) {
            customBottomLayout.visibility = View.VISIBLE
            // Progress and duration text change only when isDurationAvailable, so otherwise the
            // values from the previous item remain.
            if (isDurationAvailable) {
                circle_season.visibility = View.GONE
                customProgressBar.progress = progressValue
                duration.text = durationValue
            }
            // For seasonNumber "2" and episodeNumber "5" the label reads "S2E5". This runs after
            // the duration block, so the dot shows for episodic content even when that block hid
            // it.
            if (isEpisodicContent) {
                season.text = "S${seasonNumber}" + "E${episodeNumber}"
                circle_season.visibility = View.VISIBLE
            }
        } else {
            customBottomLayout.visibility = View.VISIBLE
        }
        // Only the first entry is used, and an empty list resets mSubChannel to "".
        subChannel?.let {
            this.mSubChannel = when {
                it.isNotEmpty() -> it[0]
                else -> ""
            }
        }
        // products must not be null, since the !! throws a NullPointerException otherwise.
        setAssetLabel(subscriberType, mSubChannel, products!!)
    }

    /**
     * Sets the check or uncheck drawable on the normal badge view and adds it to the card,
     * right-aligned. The size defaults to 25 by 25, and widthParam is passed ahead of heightParam
     * to the helper.
     */
    fun setSelectedItem(getSelectedItem: Boolean, heightParam: Int = 25, widthParam: Int = 25) {
        typeSpecificImage.scaleType = ImageView.ScaleType.FIT_XY
        when (getSelectedItem) {
            true -> {
                typeSpecificImage.background = ContextCompat.getDrawable(context, R.drawable.check)
                cardView.addView(relativeLayoutParentRightAlign(context, typeSpecificImage, widthParam, heightParam, 0, 0, 0, 0, 5, 0, 5, 0))
            }
            else -> {
                typeSpecificImage.background = ContextCompat.getDrawable(context, R.drawable.uncheck)
                cardView.addView(relativeLayoutParentRightAlign(context, typeSpecificImage, widthParam, heightParam, 0, 0, 0, 0, 5, 0, 5, 0))
            }
        }
    }
}
