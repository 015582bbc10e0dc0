/*
 * Builds one fixed-size shelf tile: a bordered card with a Glide-loaded thumbnail and three
 * overlays on top of it, which are a square badge, a wider badge and a text strip along the
 * bottom. The init block builds the whole view tree once and hides every overlay. setEpisodeData
 * and setStripData then load the thumbnail and send the item's subscriber type, first sub-channel
 * and product to setAssetLabel. setAssetLabel chooses a drawable and passes it to
 * setAssetSpecificLabelImage, which shows one badge view and hides the other. Clicks reach the
 * lambda stored by shelfComponentClickListener through the companion's dispatchClick.
 */
package com.valbeto.screambox.component

import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.ComponentClickListener

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.model.Episode
import com.valbeto.screambox.model.HomeShelfResponse
import com.valbeto.screambox.model._Products
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.relativeLayoutAlignParentBottom
import com.valbeto.screambox.utils.relativeLayoutNoAlign
import com.google.android.material.card.MaterialCardView

/**
 * widthParam and heightParam go through dpToPx to set the tile's own layout params, so the caller
 * never sizes the tile.
 */
class StripViewShelfComponent(context: Context, widthParam : Int, heightParam : Int) : RelativeLayout(context) {

    companion object {
        /** The click of the view that ComponentClickListener hands on. */
        fun dispatchClick(component: StripViewShelfComponent, v: View?) {
            // The safe call makes a click do nothing until shelfComponentClickListener has stored
            // a lambda.
            component.onClickListener?.invoke()
        }
    }
    /**
     * The black background fills the card wherever no image has been drawn.
     */
    private val shelfImageView = ImageView(context)

    // Content
    private val cardView = MaterialCardView(context, null)
    /**
     * Square badge, used for every label except row8_up.
     */
    private val typeSpecificImage = ImageView(context)
    /**
     * Wider badge, used only for row8_up. After any setAssetSpecificLabelImage call only one of
     * the two badges is visible.
     */
    private val row8TypeSpecificImage = ImageView(context)
    private val derivativeTextMessage = CustomSmallTextView(context)
    private val derivativeLayout = RelativeLayout(context)

    // Action
    private var onClickListener: (() -> Unit)? = null

    init {
        // FIT_XY stretches the image to the full card, so the thumbnail's aspect ratio is not
        // kept.
        shelfImageView.setScaleType(ImageView.ScaleType.FIT_XY)
        shelfImageView.setBackgroundColor(Color.BLACK)


        // The margins also go through dpToPx; the bottom margin is 10 against 5 on the other
        // sides.
        layoutParams = LayoutParams(dpToPx(context, widthParam), dpToPx(context, heightParam)).apply {
            setMargins(
                dpToPx(context, 5),
                dpToPx(context, 5),
                dpToPx(context, 5),
                dpToPx(context, 10)
            )
        }

        // This routes the tile's own click to ComponentClickListener, built with this component.
        setOnClickListener(ComponentClickListener(this, 16))

        //----- CARD VIEW ---------
        cardView.radius = dpToPx(context, 5).toFloat()
        cardView.strokeColor = ContextCompat.getColor(context,R.color.border)
        cardView.strokeWidth = dpToPx(context, 1)
        // The card fills the tile, and every later view is added inside the card.
        addView(relativeLayoutNoAlign(context, cardView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        //---------- THUMBNAIL -------------
        cardView.addView(relativeLayoutNoAlign(context, shelfImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        //-------- SPECIFIC ASSETS AND SUBSCRIPTION LABEL ON THUMBNAIL --------
        typeSpecificImage.setScaleType(ImageView.ScaleType.FIT_XY)
        // checkTablet picks a 50 badge on tablets and a 30 badge otherwise, and the same value is
        // used for width and height.
        val imageSize = if(checkTablet(context)) 50 else 30
        cardView.addView(relativeLayoutNoAlign(context, typeSpecificImage, imageSize, imageSize,
            0,0,0,0, 5,5,5,5))
        typeSpecificImage.visibility = View.GONE

        row8TypeSpecificImage.setScaleType(ImageView.ScaleType.FIT_XY)
        val row8ImageWidth = if(checkTablet(context)) 70 else 70
        val row8ImageHeight = if (checkTablet(context)) 50 else 50
        // Children of the card are drawn in the order they are added, so both badges draw above
        // the thumbnail.
        cardView.addView(
            relativeLayoutNoAlign(
                context, row8TypeSpecificImage, row8ImageWidth, row8ImageHeight,
                0, 0, 0, 0, 0, 0, 0, 0
            )
        )
        row8TypeSpecificImage.visibility = View.GONE
        //--------- DERIVATIVE TEXT ON THUMBNAIL ------------
        derivativeLayout.setLayoutParams(LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // This full-size layer is added last, so the text strip draws above the thumbnail and both
        // badges.
        cardView.addView(derivativeLayout)

        derivativeTextMessage.setTextAlignment(TEXT_ALIGNMENT_CENTER)
        derivativeTextMessage.setBackgroundColor(ContextCompat.getColor(context,R.color.derivative_background))
        // The strip is pinned to the bottom of the layer, spans its full width and wraps its text
        // height.
        derivativeLayout.addView(relativeLayoutAlignParentBottom(context, derivativeTextMessage, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,0,0,5,5,0,0,0,0))
        // The strip stays hidden until setStripData gets a non-empty message.
        derivativeTextMessage.visibility = View.GONE

    }

    //--------- SET THUMBNAIL DATA ------------
    fun setImageData(assetThumbnail : String =""){
        when {
            assetThumbnail.isNotEmpty() -> {
                // Glide loads the string as a Uri into the thumbnail and shows no_thum_portrait if
                // the load fails.
                Glide.with(context).load(Uri.parse(assetThumbnail)).error(R.drawable.no_thum_portrait).into(shelfImageView)
            }
            else-> {
                Glide.with(context).load(Uri.parse(assetThumbnail)).error(R.drawable.no_thum_portrait).into(shelfImageView)
            }
        }
    }

    fun setEpisodeData(episodeData: Episode){
        Glide.with(context).load(Uri.parse(episodeData.thumbnail.toString())).error(R.drawable.no_thum_portrait).into(shelfImageView)
        // subChannel, subscriberType, product, isRented and isOwn must all be non-null, or the !!
        // operators throw. An empty sub-channel list gives an empty string.
        val subChannel = if(episodeData.subChannel!!.isNotEmpty()) episodeData.subChannel?.get(0) else ""
        setAssetLabel(episodeData.subscriberType!!,subChannel!!, episodeData.product!!, episodeData.isRented!!, episodeData.isOwn!! )
    }

    fun setStripData(homeShelfResponse: HomeShelfResponse){
        Glide.with(context).load(Uri.parse(homeShelfResponse.thumbnail.toString())).error(R.drawable.no_thum_portrait).into(shelfImageView)
        // Only the first sub-channel is checked; any later entries are ignored.
        val subChannel = if(homeShelfResponse.subChannel.isNotEmpty()) homeShelfResponse.subChannel[0] else ""
        // isRented and isOwn are not passed here, so both default to false. A rental with both est
        // and vod therefore always shows buy_rent_icon.
        setAssetLabel(homeShelfResponse.subscriberType!!,subChannel!!,homeShelfResponse.product!!)

        // Derivative Text
        val derivativeMessage = homeShelfResponse.derivativeMessage
        // derivativeMessage must be non-null. An empty message leaves the strip as it was, so a
        // reused tile keeps any earlier text.
        if (derivativeMessage!!.isNotEmpty()) {
            derivativeTextMessage.visibility = View.VISIBLE
            derivativeTextMessage.setResource(homeShelfResponse.derivativeMessage!!)
        }
    }

    fun shelfComponentClickListener(listener: () -> Unit) {
        // Each call replaces any lambda stored earlier.
        onClickListener = listener
    }

    /**
     * An empty subscriberType changes nothing. "registered" and "free" hide both badges, "paid"
     * and "live" each show a fixed icon, and "rental" and "purchase" use the same sub-channel and
     * product rules.
     */
    private fun setAssetLabel(subscriberType : String = "", subChannel: String = "", product: _Products,isRented : Boolean = false, isOwn : Boolean = false){
        when {
            subscriberType.isNotEmpty() -> {
                // A value matching no branch leaves both badges as they were.
                when (subscriberType) {
                    "registered" -> {
                        typeSpecificImage.visibility = View.GONE
                        row8TypeSpecificImage.visibility = View.GONE
                    }

                    "rental" -> {

                        when {
                            subChannel.isNotEmpty() -> {
                                when{
                                    // The match ignores case, so "Row8" also selects row8_up in
                                    // the wide badge.
                                    subChannel.equals("row8", true) ->{
                                        setAssetSpecificLabelImage(R.drawable.row8_up, true)
                                    }
                                    else->{
                                        when {
                                            // When the product has both est and vod, the badge is
                                            // set only if the item is neither rented nor owned.
                                            // For example, isOwn true leaves the badges unchanged.
                                            product.est != null && product.vod != null -> {
                                                if (!isRented && !isOwn)
                                                    setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                                            }

                                            else -> {
                                                // When est or vod is null, buy_rent_icon is shown
                                                // whatever isRented and isOwn are.
                                                setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                                            }
                                        }
                                    }
                                }
                            }
                            else -> {
                                // With no sub-channel, the row8 check is skipped and the same
                                // est/vod rule applies.
                                when {
                                    product.est != null && product.vod != null -> {
                                        if (!isRented && !isOwn)
                                            setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                                    }

                                    else -> {
                                        setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                                    }
                                }
                            }
                        }
                    }

                    "purchase" -> {
                        when {
                            subChannel.isNotEmpty() -> {
                                when{
                                    subChannel.equals("row8", true) ->{
                                        setAssetSpecificLabelImage(R.drawable.row8_up, true)
                                    }
                                    else->{
                                        when {
                                            product.est != null && product.vod != null -> {
                                                if (!isRented && !isOwn)
                                                    setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                                            }

                                            else -> {
                                                setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                                            }
                                        }
                                    }
                                }
                            }
                            else -> {
                                when {
                                    product.est != null && product.vod != null -> {
                                        if (!isRented && !isOwn)
                                            setAssetSpecificLabelImage(R.drawable.buy_rent_icon)

                                    }

                                    else -> {
                                        setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                                    }
                                }
                            }
                        }
                    }

                    "free" -> {
                        typeSpecificImage.visibility = View.GONE
                        row8TypeSpecificImage.visibility = View.GONE
                    }

                    "paid" -> {
                        // A "paid" item shows premium_assets_icon in the square badge.
                        setAssetSpecificLabelImage(R.drawable.premium_assets_icon)
                    }

                    "live" -> {
                        // A "live" item shows the live drawable in the square badge.
                        setAssetSpecificLabelImage(R.drawable.live)
                    }

                }
            }


        }
    }

    /**
     * The drawable is set as the view's background, not its image, so the FIT_XY scale type does
     * not apply to it.
     */
    private fun setAssetSpecificLabelImage(imageRes: Int, isRow8 : Boolean = false) {
        when{
            isRow8 ->{
                typeSpecificImage.visibility = View.GONE
                row8TypeSpecificImage.visibility = View.VISIBLE
                row8TypeSpecificImage.background = ContextCompat.getDrawable(context,imageRes)
            }
            else ->{
                row8TypeSpecificImage.visibility = View.GONE
                typeSpecificImage.visibility = View.VISIBLE
                typeSpecificImage.background = ContextCompat.getDrawable(context,imageRes)
            }
        }
    }

}
