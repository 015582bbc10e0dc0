/*
 * Builds a fixed-size thumbnail card for a shelf and fills it from either an `Episode` or a
 * `HomeShelfResponse`. The constructor stacks every child view once inside a bordered
 * `MaterialCardView`: the thumbnail, two corner label images, a bottom progress bar, and a bottom
 * message strip, with the extras hidden at first. `setEpisodeData`, `setStripData` and
 * `setImageData` only load images and toggle visibility on those existing views. Both data setters
 * pass the subscriber type through `setAssetLabel`, which picks at most one of the two label
 * images. Clicks end up in the companion's `onItemClick`, which runs the lambda registered through
 * `shelfComponentClickListener`.
 */
package com.valbeto.screambox.component

import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.ComponentClickListener

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.model.Episode
import com.valbeto.screambox.model.HomeShelfResponse
import com.valbeto.screambox.model._Products
import com.valbeto.screambox.utils.calculateProgress
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.relativeLayoutAlignParentBottom
import com.valbeto.screambox.utils.relativeLayoutNoAlign
import com.google.android.material.card.MaterialCardView

/**
 * `width` and `height` are in dp; the init block converts them with `dpToPx` before using them as
 * the component's own size.
 */
class EpisodeShelfComponent(context : Context,width:Int,height:Int):
    RelativeLayout(context) {

    companion object {
        /** The click of the view that ComponentClickListener hands on. */
        fun onItemClick(component: EpisodeShelfComponent, v: View?) {
            // If no listener has been registered, a click does nothing.
            component.onClickListener?.let {
                it()
            }
        }
    }
    private val shelfImageView: ImageView = ImageView(context)
    private val cardView: MaterialCardView = MaterialCardView(context, null)
    /**
     * General corner badge (live, premium, rent, buy/rent); it is hidden whenever
     * `row8TypeSpecificImage` is shown.
     */
    private val typeSpecificImage = ImageView(context)
    private val row8TypeSpecificImage = ImageView(context)
    private val derivativeTextMessage = CustomSmallTextView(context)
    private val derivativeLayout = RelativeLayout(context)
    private val customProgressBar = ProgressBarComponent(context)
    /**
     * Stays null until `shelfComponentClickListener` is called.
     */
    private var onClickListener : (() -> Unit)?= null
    init {
        shelfImageView.id = View.generateViewId()
        shelfImageView.scaleType = ImageView.ScaleType.FIT_XY
        shelfImageView.setBackgroundColor(Color.BLACK)
        // set the height and width of the component
        val layoutParams = LayoutParams(dpToPx(context, width),dpToPx(context, height))
        // The margins are 5 dp on the left, top and right and none at the bottom.
        layoutParams.setMargins(
            dpToPx(context, 5),
            dpToPx(context, 5),
            dpToPx(context, 5),
            0)
        this.layoutParams = layoutParams

        this.setOnClickListener(ComponentClickListener(this, 12))

        // set configuration to card view
        cardView.radius = dpToPx(context, 5).toFloat()
        cardView.strokeColor = ContextCompat.getColor(context,R.color.border)
        cardView.strokeWidth = dpToPx(context, 1)
        // The card fills the component, and later `addView` calls draw above earlier ones, so the
        // badges, progress bar and message strip overlay the thumbnail.
        this.addView(relativeLayoutNoAlign(context, cardView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))
        cardView.addView(relativeLayoutNoAlign(context, shelfImageView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))


        typeSpecificImage.scaleType = ImageView.ScaleType.FIT_XY
        // The badge is 50 on tablets and 30 otherwise, with 5 on every side passed as the inner
        // spacing.
        val labelSize = if (checkTablet(context))50 else 30
        cardView.addView(relativeLayoutNoAlign(context, typeSpecificImage,labelSize,labelSize,0,0,0,0,5,5,5,5))
        typeSpecificImage.visibility = View.GONE




        row8TypeSpecificImage.scaleType = ImageView.ScaleType.FIT_XY
        cardView.addView(relativeLayoutNoAlign(context, row8TypeSpecificImage,if (checkTablet(context))70 else 70,if (checkTablet(context))50 else 50,0,0,0,0,0,0,0,0))
        row8TypeSpecificImage.visibility = View.GONE



            // `FrameLayout.LayoutParams` is used because the card view is a `FrameLayout`. In both
            // branches the bar is 15 raw pixels high (not converted from dp) and pinned to the
            // bottom centre.
            if (checkTablet(context)) {
                // Use FrameLayout.LayoutParams and set the gravity
                val gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                val frameLayoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,  // Width of the ProgressBar
                    15  // Height of the ProgressBar in pixels
                ).apply {
                    this.gravity = gravity // Set gravity
                }

                customProgressBar.layoutParams = frameLayoutParams
            } else {
                // Use FrameLayout.LayoutParams and set the gravity
                val linearLayoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, // Width of the ProgressBar
                    15 // Height of the ProgressBar in pixels
                ).apply {
                    this.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                }

                customProgressBar.layoutParams = linearLayoutParams
            }



        // With a max of 100, the value from `calculateProgress` is read against a 0–100 scale.
        customProgressBar.max = 100
        customProgressBar.id =View.generateViewId()
        cardView.addView(customProgressBar)

        // Full-card layer, so the message view inside it can be aligned to the card's bottom edge.
        derivativeLayout.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT)
        cardView.addView(derivativeLayout)
        derivativeTextMessage.textAlignment = View.TEXT_ALIGNMENT_CENTER
        derivativeTextMessage.setBackgroundColor(ContextCompat.getColor(context,R.color.derivative_background))
        derivativeLayout.addView(relativeLayoutAlignParentBottom(context, derivativeTextMessage,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,0,0,5,5,0,0,0,0))
        // Hidden until `setStripData` receives a non-empty derivative message.
        derivativeTextMessage.visibility = View.GONE



    }

    //set feed data
    fun setEpisodeData(episodeData: Episode){
        Glide.with(context)
            .load(Uri.parse(episodeData.thumbnail.toString())) // URL Of that image
            .placeholder(R.drawable.no_thum_portrait)
            .into(shelfImageView) // the view in which the image will be loaded.
        // The bar appears only when both `duration` and `pauseTime` are present and non-zero; an
        // unwatched or unknown-length episode hides it.
        if (episodeData.duration != null && episodeData.duration != 0 && episodeData.pauseTime != null && episodeData.pauseTime != 0) {
            customProgressBar.visibility = View.VISIBLE
            customProgressBar.progress = calculateProgress(
                episodeData.duration?.toDouble(),
                episodeData.pauseTime?.toDouble()
            )
        }else{
            customProgressBar.visibility = View.GONE
        }
        // Only the first sub-channel entry is used, or `""` if the list is empty; `subChannel`
        // itself must be non-null.
        val subChannel = if (episodeData.subChannel!!.isNotEmpty()) episodeData.subChannel?.get(0) else ""
        // `subscriberType`, `product`, `isRented` and `isOwn` must all be non-null, or the `!!`
        // throws.
        setAssetLabel(episodeData.subscriberType!!,subChannel!!,episodeData.product!!,episodeData.isRented!!,episodeData.isOwn!!)
    }

    /**
     * Replaces only the thumbnail, leaving labels, progress and message as they are.
     */
    fun setImageData(assetThumbnail:String=""){
        if (assetThumbnail.isNotEmpty()) {
            Glide.with(context)
                .load(Uri.parse(assetThumbnail)) // URL Of that image
                .placeholder(R.drawable.no_thum_portrait)
                .into(shelfImageView) // the view in which the image will be loaded.
        }else{
            Glide.with(context)
                .load(Uri.parse(assetThumbnail)) // URL Of that image
                .placeholder(R.drawable.no_thum_portrait)
                .placeholder(R.drawable.no_thum_portrait)
                .into(shelfImageView) // the view in which the image will be loaded.
        }
    }


    //set feed data
    fun setStripData(homeShelfResponse:HomeShelfResponse){
        Glide.with(context)
            .load(Uri.parse(homeShelfResponse.thumbnail.toString())) // URL Of that image
            .placeholder(R.drawable.no_thum_portrait)
            .into(shelfImageView) // the view in which the image will be loaded.
        val subChannel = if (homeShelfResponse.subChannel.isNotEmpty()) homeShelfResponse.subChannel[0] else ""
        // `isRented` and `isOwn` keep their `false` defaults here, so an asset with both `est` and
        // `vod` always gets the buy/rent badge.
        setAssetLabel(homeShelfResponse.subscriberType!!,subChannel!!,homeShelfResponse.product!!)
        // `derivativeMessage` must be non-null; an empty message leaves the strip's visibility
        // unchanged.
        if (homeShelfResponse.derivativeMessage!!.isNotEmpty()){
            derivativeTextMessage.visibility = View.VISIBLE
            derivativeTextMessage.setResource(homeShelfResponse.derivativeMessage!!)
        }
    }

    /**
     * An empty or unlisted subscriber type leaves both badges as they were. "rental" and
     * "purchase" follow the same rules.
     */
    private fun setAssetLabel(subscriberType:String = "",subChannel:String = "",product: _Products,isRented: Boolean=false,isOwn: Boolean=false){
        if (subscriberType.isNotEmpty()){
            when(subscriberType){
                "rental"->{
                    // A "row8" sub-channel, matched in any letter case, takes priority over the
                    // product checks and uses the wider badge.
                    if (subChannel.isNotEmpty()&& subChannel.equals("row8",ignoreCase = true)){
                        setAssetSpecificLabelImage(R.drawable.row8_up,true)
                    }else if (product?.est!=null&&product?.vod!=null){
                        // Example: `est` and `vod` are both set and `isRented` is true, so the
                        // corner badge is hidden and `row8TypeSpecificImage` is left untouched.
                        if ((isRented).not()&&(isOwn).not())setAssetSpecificLabelImage(R.drawable.buy_rent_icon) else typeSpecificImage.visibility= View.GONE
                    }else{
                        setAssetSpecificLabelImage(R.drawable.rent_cineverse)
                    }
                }
                "purchase"->{
                    if (subChannel.isNotEmpty()&& subChannel.equals("row8",ignoreCase = true)){
                        setAssetSpecificLabelImage(R.drawable.row8_up,true)
                    }else if (product?.est!=null&&product?.vod!=null){
                        if ((isRented).not()&&(isOwn).not())setAssetSpecificLabelImage(R.drawable.buy_rent_icon) else typeSpecificImage.visibility=View.GONE
                    }else{
                        setAssetSpecificLabelImage(R.drawable.rent_cineverse)
                    }
                }
                "live"->{
                    setAssetSpecificLabelImage(R.drawable.live)
                }
                "registered"->{
                    // Registered assets show no badge at all.
                    typeSpecificImage.visibility = View.GONE
                    row8TypeSpecificImage.visibility = View.GONE
                }
                "paid"->{
                    setAssetSpecificLabelImage(R.drawable.premium_assets_icon)
                }
            }
        }
    }

    /**
     * Shows exactly one of the two badge views and hides the other. The drawable is set as the
     * view's background, so it is stretched to that view's bounds.
     */
    private fun setAssetSpecificLabelImage(id : Int,isRow8Up:Boolean = false){
        if (isRow8Up) {
            typeSpecificImage.visibility = View.GONE
            row8TypeSpecificImage.visibility = View.VISIBLE
            row8TypeSpecificImage.background = ContextCompat.getDrawable(context,id)
        }else{
            row8TypeSpecificImage.visibility = View.GONE
            typeSpecificImage.visibility = View.VISIBLE
            typeSpecificImage.background = ContextCompat.getDrawable(context,id)
        }
    }

    /**
     * Only the latest listener is kept; each call replaces the previous one.
     */
    fun shelfComponentClickListener(listener: () -> Unit) {
        onClickListener = listener
    }

}
