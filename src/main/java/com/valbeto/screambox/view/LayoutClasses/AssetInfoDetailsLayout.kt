/*
 * Builds a vertical details panel for an asset. The panel has a row of three equal-width buttons
 * (like, dislike, watchlist), a description limited to three lines, and two label/value rows for
 * "directed by" and "starring". The init block creates and adds every child, so the whole view
 * tree exists as soon as the object is constructed. Afterwards setResource only writes text and
 * toggles visibility, and the set...Drawable methods swap button icons from a boolean state.
 * Button taps go through click handlers fixed in init to optional lambdas that the onLikeClick,
 * onDislikeClick and onAddWatchlistClick methods store.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomButtonComponent.AssetButtonComponent
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.linearLayoutHorizontalAlign
import com.valbeto.screambox.utils.linearLayoutNoAlign

@SuppressLint("ResourceType")
class AssetInfoDetailsLayout(context: Context) : LinearLayout(context) {

    /**
     * The like, dislike and watchlist callbacks start as null, and init invokes them with ?., so a
     * tap before a listener is registered does nothing. Registering again replaces the earlier
     * lambda.
     */
    private var likeClickListener: (() -> Unit)? = null

    private var dislikeClickListener: (() -> Unit)? = null

    private var watchListClickListener: (() -> Unit)? = null

    /**
     * Holds the three buttons side by side. init gives it MATCH_PARENT width and a weight of 3f,
     * and it is the first child added to this layout.
     */
    private var subParentLayout = LinearLayout(context)

    private var likeLayout = AssetButtonComponent(context, R.drawable.like, R.string.like_text)

    private var dislikeLayout = AssetButtonComponent(context, R.drawable.unlike, R.string.dislike_text)

    private var watchlistLayout = AssetButtonComponent(context, R.drawable.watchlist, R.string.watchlist_text)

    /**
     * Created here, but init sets its id, line cap and ellipsis, and setResource writes its text
     * and visibility.
     */
    private var descriptionTextView: CustomSmallTextView = CustomSmallTextView(context)

    /**
     * The director and starring value views are handed into assetTextLayout, so setResource can
     * later change the text of the very views placed inside those rows.
     */
    private var directorNameTextView = CustomSmallTextView(context)

    private var starringTextView = CustomSmallTextView(context)

    /**
     * The empty LinearLayout is only held until init calls createDirectedLinearLayout, which swaps
     * in the built row. The property initializers run before init, so setResource always toggles
     * the row that is on screen.
     */
    private var directedLinearLayout: LinearLayout = LinearLayout(context)

    private var starringLinearLayout: LinearLayout = LinearLayout(context)

    /**
     * With true the like button shows the orange icon, and with false it goes back to the plain
     * like icon. The boolean passed on is handled inside AssetButtonComponent.
     */
    fun setLikeLayoutDrawable(status: Boolean) {

        if (status) {

            likeLayout?.setImageDrawable(status, R.drawable.like_orange)

        } else {

            likeLayout?.setImageDrawable(true, R.drawable.like)
        }
    }

    /**
     * Returns a horizontal row made of a fixed title label (size 13f, asset_info_title_text_clr)
     * followed by the caller's value view. Only the value view stays reachable afterwards, so only
     * its text can change later.
     */
    private fun assetTextLayout(textString: String, textView: CustomSmallTextView): LinearLayout {
        val layout = LinearLayout(context)
        val horizontalLayout = linearLayoutHorizontalAlign(
            context,
            layout,
            -2,
            -2,
            0,
            0,
            0,
            0,
            0,
            0,
            10,
            0
        )
        val titleTextView = CustomSmallTextView(context).apply {
            applyShadowColor()
            setResource(
                textString,
                R.color.asset_info_title_text_clr,
                R.font.open_sans_regular,
                13f
            )
        }
        horizontalLayout.addView(
            linearLayoutNoAlign(
                context,
                titleTextView,
                -2,
                -2,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0
            )
        )
        // Gives the value view the same shadow the title label gets in its apply block.
        textView.applyShadowColor()

        horizontalLayout.addView(
            linearLayoutNoAlign(
                context,
                textView,
                -2,
                -2,
                0,
                0,
                0,
                0,
                5,
                10,
                0,
                0
            )
        )
        return horizontalLayout
    }

    /**
     * With true the dislike button shows the orange icon, and with false it shows the plain one.
     */
    fun setDisLikeLayoutDrawable(status: Boolean) {

        if (status) {

            dislikeLayout?.setImageDrawable(status, R.drawable.unlike_orange)

        } else {

            dislikeLayout?.setImageDrawable(false, R.drawable.unlike)

        }
    }

    /**
     * Changes the text as well as the icon. true shows the watchlisted icon with
     * watchlist_added_text, and false restores the default icon and watchlist_text.
     */
    fun setWatchlistLayoutDrawable(status: Boolean) {

        if (status) {

            watchlistLayout?.setImageDrawable(true, R.drawable.watchlishted)
            watchlistLayout?.setText(R.string.watchlist_added_text)

        } else {
            watchlistLayout?.setImageDrawable(true, R.drawable.watchlist)
            watchlistLayout?.setText(R.string.watchlist_text)
        }
    }

    /**
     * Builds the director row, gives it a generated id and appends it to this vertical layout.
     * init calls it before createStarringLinearLayout, which places it above the starring row.
     */
    private fun createDirectedLinearLayout() {

        val getString = resources.getString(R.string.directed_by_text)
        directedLinearLayout = assetTextLayout(getString, directorNameTextView)
        directedLinearLayout.id = View.generateViewId()
        addView(
            linearLayoutNoAlign(
                context,
                directedLinearLayout,
                -2,
                -2,
                0,
                0,
                0,
                0,
                15,
                15,
                10,
                0
            )
        )
    }

    /**
     * Builds and appends the starring row in the same way as the director row, but without setting
     * an id.
     */
    private fun createStarringLinearLayout() {

        val getString = resources.getString(R.string.starring_text)
        starringLinearLayout = assetTextLayout(getString, starringTextView)
        addView(
            linearLayoutNoAlign(
                context,
                starringLinearLayout,
                -2,
                -2,
                0,
                0,
                0,
                0,
                15,
                15,
                10,
                0
            )
        )
    }

    /**
     * Builds a centered vertical cell with a 25dp icon above a white label. Width 0 with weight 1f
     * means that, inside a horizontal LinearLayout, several such cells share the width equally.
     */
    fun createItemLayout(resImage: Int, text: Int): LinearLayout {

        val layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        val linearLayout = LinearLayout(context).apply {
            this.layoutParams = layoutParams
            orientation = VERTICAL
            gravity = Gravity.CENTER
        }

        val imageView = getImageView(context, resImage)

        val textView = CustomSmallTextView(context).apply {
            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER
            this.layoutParams = params
            setResource(resources.getString(text), R.color.white, R.font.open_sans_medium)
        }

        linearLayout.apply {
            addView(imageView)
            addView(textView)
        }
        return linearLayout
    }

    /**
     * The icon is 25dp square with a 5dp margin on every side, converted through dpToPx. context!!
     * throws a NullPointerException if null is passed.
     */
    fun getImageView(context: Context?, resImage: Int): ImageView {

        val imageView = ImageView(context)
        val layoutParams = LayoutParams(
            context!!.dpToPx(25),
            context.dpToPx(25)
        ).apply {

            setMargins(
                context.dpToPx(5),
                context.dpToPx(5),
                context.dpToPx(5),
                context.dpToPx(5)
            )
        }
        imageView.id = View.generateViewId()
        imageView.layoutParams = layoutParams
        imageView.setImageResource(resImage)

        return imageView
    }

    fun onAddWatchlistClick(listener: () -> Unit) {

        watchListClickListener = listener
    }

    fun onDislikeClick(listener: () -> Unit) {

        dislikeClickListener = listener
    }

    fun onLikeClick(listener: () -> Unit) {

        likeClickListener = listener
    }

    /**
     * Each string controls its own part. If it is non-empty, the part is made VISIBLE and gets the
     * text in white at size 15f. If it is empty, the part is set GONE so it takes no space. The
     * description hides just its text view, while director and starring hide the whole row, title
     * included. For example, ("", "X", "") leaves only the director row below the buttons.
     */
    fun setResource(descText: String, directorName: String, starringName: String) {

        if (descText.count() > 0) {
            descriptionTextView.visibility = View.VISIBLE
            this.descriptionTextView.setResource(
                descText,
                R.color.white,
                R.font.open_sans_light, 15f
            )
        } else
            descriptionTextView.visibility = View.GONE

        if (directorName.count() > 0) {
            directedLinearLayout.visibility = View.VISIBLE
            this.directorNameTextView.setResource(
                directorName,
                R.color.white,
                R.font.open_sans_regular, 15f
            )
        } else
            directedLinearLayout.visibility = View.GONE

        if (starringName.count() > 0) {
            starringLinearLayout.visibility = View.VISIBLE
            this.starringTextView.setResource(
                starringName,
                R.color.white,
                R.font.open_sans_regular, 15f
            )
        } else
            starringLinearLayout.visibility = View.GONE

    }

    /**
     * Children are added in the order buttons row, description, director row, starring row, and
     * that order is the top-to-bottom order on screen.
     */
    init {

        val lineLayoutParams = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT,
            3f
        )

        subParentLayout.orientation = LinearLayout.HORIZONTAL
        subParentLayout.layoutParams = lineLayoutParams

        // Zero width with weight 1f makes the three buttons split the row width into equal thirds.
        likeLayout.layoutParams =
            LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        dislikeLayout.layoutParams =
            LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        watchlistLayout?.layoutParams =
            LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)

        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        orientation = LinearLayout.VERTICAL

        // Each handler reads its lambda field at tap time, so a listener registered after
        // construction is still picked up.
        likeLayout.setOnClickListener {
            likeClickListener?.invoke()
        }

        dislikeLayout.setOnClickListener {
            dislikeClickListener?.invoke()
        }

        watchlistLayout.setOnClickListener {
            watchListClickListener?.invoke()
        }

        subParentLayout.apply {
            addView(likeLayout)
            addView(dislikeLayout)
            addView(watchlistLayout)
            id = View.generateViewId()
        }

        addView(subParentLayout)

        descriptionTextView.id = View.generateViewId()

        // Longer descriptions stop at three lines and end with an ellipsis.
        descriptionTextView.maxLines = 3
        descriptionTextView.ellipsize = TextUtils.TruncateAt.END

        addView(
            linearLayoutNoAlign(
                context,
                descriptionTextView,
                -2,
                -2,
                0,
                0,
                0,
                0,
                15,
                15,
                15,
                0
            )
        )

        createDirectedLinearLayout()
        createStarringLinearLayout()
    }
}
