/*
 * Shows an asset's year, duration and genres as small text: a centred horizontal row of year, dot,
 * duration, dot and genre, with a second line below it for a longer genre list. Callers fill it
 * through setSpannableResource or setStringResource, and both first pass duration and year to
 * setAssetYearDuration. The dots start hidden and appear only when the value before them is set.
 * Three or more genres move the genre text from the row to the second line.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.text.SpannableString
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.utils.convertTime
import com.valbeto.screambox.utils.dpToPx
import androidx.core.content.ContextCompat

class AssetGenresDetailsLayout(context: Context) :  LinearLayout(context) {
    private val assetYear: CustomSmallTextView
    private val circleYear: ImageView
    private val assetDuration: CustomSmallTextView
    private val circleDuration: ImageView
    private val assetGenre: CustomSmallTextView
    private val assetGenre2: CustomSmallTextView
    /**
     * Holds the single row of items; the outer vertical layout stacks this row above assetGenre2.
     */
    private val childLinearLayout = LinearLayout(context)

    init {
        assetYear = CustomSmallTextView(context)
        circleYear = ImageView(context)
        assetDuration=CustomSmallTextView(context)
        circleDuration= ImageView(context)
        assetGenre = CustomSmallTextView(context)
        assetGenre2 = CustomSmallTextView(context)
        childLinearLayout.orientation=HORIZONTAL
        orientation=VERTICAL
        // This one params object is shared by the three text views in the row, and params2 is
        // likewise shared by both dots.
        val lParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        assetYear.layoutParams=lParams
        assetYear.applyShadowColor()
        childLinearLayout.addView(assetYear)
        // Each dot is a 5dp square with 5dp margins on every side, centred within the row.
        val params2 = LayoutParams(
            dpToPx(context, 5),
            dpToPx(context, 5)
        )
        params2.setMargins(
            dpToPx(
                context,
                5
            ), dpToPx(
                context,
                5
            ), dpToPx(
                context,
                5
            ), dpToPx(
                context,
                5
            )
        )
        params2.gravity = Gravity.CENTER
        circleYear.layoutParams = params2
        circleYear.background = ovalShapeDrawable()
        childLinearLayout.addView(circleYear)
        // Dots start GONE so that no separator shows next to an empty field; setAssetYearDuration
        // makes them visible.
        circleYear.visibility = GONE
        assetDuration.layoutParams=lParams
        assetDuration.applyShadowColor()
        childLinearLayout.addView(assetDuration)
        circleDuration.layoutParams = params2
        circleDuration.background = ovalShapeDrawable()
        childLinearLayout.addView(circleDuration)
        circleDuration.visibility = GONE
        assetGenre.layoutParams=lParams
        assetGenre.applyShadowColor()
        childLinearLayout.addView(assetGenre)
        childLinearLayout.gravity=Gravity.CENTER
        addView(childLinearLayout)
        assetGenre2.applyShadowColor()
        addView(assetGenre2)
    }
    /**
     * Fills an oval with appColor. height and width are this layout's current size, which is 0
     * during init before any layout pass, so the drawn size of a dot comes from params2.
     */
    private fun ovalShapeDrawable(): Drawable {
        val drawable = ShapeDrawable(OvalShape())
        drawable.paint.color = ContextCompat.getColor(context, R.color.appColor)
        drawable.intrinsicHeight = dpToPx(context, height)
        drawable.intrinsicWidth = dpToPx(context, width)
        return drawable
    }
    /**
     * An empty pubYear or a zero duration leaves that text and its dot unchanged, so values from
     * an earlier call are not cleared; the defaults set nothing.
     */
    private fun setAssetYearDuration(duration: Int = 0, pubYear: String = "") {
        if (pubYear.isNotEmpty()) {
            assetYear.text = pubYear
            circleYear.visibility = VISIBLE
        }
        if (duration != 0) {
            assetDuration.text = convertTime(duration.toString())
            circleDuration.visibility = VISIBLE
        }
    }
    fun setSpannableResource(
        countGenre: List<String>,
        spannable: SpannableString,
        duration: Int,
        pubYear: String
    ) {
        setAssetYearDuration(duration, pubYear)
        // With three or more genres the spannable moves to the second line and the duration dot is
        // hidden, since nothing follows duration in the row; with two genres the text stays in the
        // row after the dot.
        if (countGenre.size >= 3) {
            circleDuration.visibility = GONE
            assetGenre.visibility = GONE
            assetGenre2.visibility = VISIBLE
            assetGenre2.text = spannable
        } else {
            assetGenre2.visibility = GONE
            assetGenre.visibility = VISIBLE
            assetGenre.text = spannable
        }
    }
    /**
     * Writes only to the in-row assetGenre and leaves visibility unchanged, so the text shows only
     * if no earlier three-genre setSpannableResource call hid assetGenre.
     */
    fun setStringResource(
        genreString: String,
        duration: Int,
        pubYear: String,
    ) {
        setAssetYearDuration(duration, pubYear)
        assetGenre.text = genreString
    }
}
