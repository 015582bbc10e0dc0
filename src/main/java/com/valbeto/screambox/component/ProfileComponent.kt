/*
 * Draws one profile avatar: the picture in circularImageComponent, an optional white ring behind
 * it, a translucent dark overlay with an icon in front, and the name below. init builds this stack
 * once through the create helpers. setData loads the image with Glide, sets the name and shows the
 * ring only for the selected profile. It also uses the secure and editable flags to choose which
 * icon the overlay shows, if any, and which view takes clicks. Each click handler calls the lambda
 * stored by profileClickListener at the moment of the click.
 */
package com.valbeto.screambox.component

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomTextViewComponent.CustomMidTextView
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.dpToPx

class ProfileComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): RelativeLayout(context, attrs, defStyleAttr) {

    private val circularImageComponent = CircularImageComponent(context)
    private val profileNameText = CustomMidTextView(context)
    private val overlayImageView = ImageView(context)
    private val overlayLayer = RelativeLayout(context)
    private val backgroundLayer = RelativeLayout(context)
    /**
     * childLayout stacks backgroundLayer, the picture and overlayLayer in that order, so later
     * children draw on top of earlier ones.
     */
    private val childLayout = RelativeLayout(context)

    private var onClickListener: (() -> Unit)? = null

    init {
        val params = RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        params.addRule(CENTER_HORIZONTAL)
        childLayout.layoutParams = params
        // The generated id lets createProfileName place profileNameText BELOW childLayout.
        childLayout.id = View.generateViewId()

        createBackGroundLayer()
        childLayout.addView(backgroundLayer)

        createProfilePicture()
        childLayout.addView(circularImageComponent)

        createOverLay()
        // The overlay stays hidden until setData decides whether it is needed.
        overlayLayer.visibility = GONE
        childLayout.addView(overlayLayer)

        addView(childLayout)

        // This must run after childLayout has its id, because the BELOW rule uses that id.
        createProfileName()
        addView(profileNameText)
    }

    private fun createBackGroundLayer() {
        // The ring is 110 dp (140 on tablets), 10 dp wider than the 100/130 dp picture. Both are
        // centred, so a 5 dp white edge shows on each side when the ring is visible.
        val layerHeight = if (checkTablet(context)) 140 else 110
        val layerWidth = if (checkTablet(context)) 140 else 110
        val params = RelativeLayout.LayoutParams(
            dpToPx(context, layerWidth),
            dpToPx(context, layerHeight)
        )
        params.addRule(CENTER_IN_PARENT)
        backgroundLayer.layoutParams = params
        backgroundLayer.setPadding(0, 0, 0, dpToPx(context, 15))
        backgroundLayer.background = createCircleEdgeDrawable(Color.WHITE, layerHeight, layerWidth)
    }

    /**
     * Width and height are given in dp and stored as pixel intrinsic sizes on the oval.
     */
    private fun createCircleEdgeDrawable(color: Int, height: Int, width: Int): Drawable {
        val drawable = ShapeDrawable(OvalShape())
        drawable.paint.color = color
        drawable.intrinsicHeight = dpToPx(context, height)
        drawable.intrinsicWidth = dpToPx(context, width)
        return drawable
    }


    private fun createOverLay() {
        val layerHeight = if (checkTablet(context)) 130 else 100
        val layerWidth = if (checkTablet(context)) 130 else 100
        val params = RelativeLayout.LayoutParams(
            dpToPx(context, layerWidth),
            dpToPx(context, layerHeight)
        )
        params.addRule(CENTER_IN_PARENT)
        overlayLayer.layoutParams = params
        overlayLayer.background = createSolidCircleDrawable(Color.DKGRAY)

        // The icon is 30 dp (40 on tablets) and is centred inside the 100/130 dp overlay.
        val imageHeight = if (checkTablet(context)) 40 else 30
        val imageWidth = if (checkTablet(context)) 40 else 30
        val overlayImageParams = RelativeLayout.LayoutParams(
            dpToPx(context, imageWidth),
            dpToPx(context, imageHeight)
        )
        overlayImageParams.addRule(CENTER_IN_PARENT)
        overlayImageView.layoutParams = overlayImageParams
        overlayLayer.addView(overlayImageView)
    }

    private fun createProfileName() {
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.setMargins(0,  dpToPx(context, 15), 0, 0)
        params.addRule(BELOW, childLayout.id)
        params.addRule(CENTER_IN_PARENT)
        profileNameText.layoutParams = params
        profileNameText.textAlignment = TEXT_ALIGNMENT_CENTER
    }

    private fun createProfilePicture() {
        val imageHeight = if (checkTablet(context)) 130 else 100
        val imageWidth = if (checkTablet(context)) 130 else 100
        val params = RelativeLayout.LayoutParams(
            dpToPx(context, imageWidth),
            dpToPx(context, imageHeight)
        )
        params.addRule(CENTER_IN_PARENT)
        // overlayLayer briefly shares this params object with the picture. createOverLay, called
        // later in init, replaces it with its own params of the same size.
        overlayLayer.layoutParams = params
        circularImageComponent.layoutParams = params
        circularImageComponent.id = View.generateViewId()
    }

    private fun createSolidCircleDrawable(color: Int): Drawable {
        val drawable = ShapeDrawable(OvalShape())
        drawable.paint.color = color
        // An alpha of 200 out of 255 leaves the picture partly visible through the dark gray
        // circle.
        drawable.alpha = 200
        return drawable
    }

    fun profileClickListener(listener: () -> Unit) {
        onClickListener = listener
    }

    fun setData(
        imageUrl: String,
        textString: String,
        isSecure: Boolean,
        isEditable: Boolean,
        isSelected: Boolean
    ) {
        // The image loads asynchronously, so it may appear after setData returns.
        Glide
            .with(context)
            .load(Uri.parse(imageUrl))
            .into(circularImageComponent)

        profileNameText.text = textString

        // Both views are reset to visible first because the last branch below hides them.
        // Otherwise a component reused with different flags would keep them hidden.
        overlayLayer.visibility = VISIBLE
        overlayImageView.visibility = VISIBLE

        when (isSelected) {
            true -> { backgroundLayer.visibility = VISIBLE }
            false -> { backgroundLayer.visibility = GONE }
        }

        // A secure and editable profile shows lock_edit, a secure-only one shows profile_lock_icon
        // and an editable-only one shows edit_profile_icon. In these three cases the overlay takes
        // the clicks. With neither flag, the overlay is hidden and the picture takes the clicks.
        if (isSecure) {
            if (isEditable) {
                overlayImageView.setImageResource(R.drawable.lock_edit)
                // The lambda reads onClickListener when tapped, so profileClickListener may be
                // called before or after setData.
                overlayLayer.setOnClickListener {
                   onClickListener?.invoke()
                }
            } else {
                overlayImageView.setImageResource(R.drawable.profile_lock_icon)
                overlayLayer.setOnClickListener {
                    onClickListener?.invoke()
                }
            }
        } else {
            if (isEditable) {
                overlayImageView.setImageResource(R.drawable.edit_profile_icon)
                overlayLayer.setOnClickListener {
                    onClickListener?.invoke()
                }
            } else {
                overlayImageView.visibility = GONE
                overlayLayer.visibility = GONE
                circularImageComponent.setOnClickListener {
                    onClickListener?.invoke()
                }
            }
        }
    }
}
