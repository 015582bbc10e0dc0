/*
 * Builds a two-row metadata block for a buy/rent asset. The top row holds the year, a dot, the
 * duration, a dot and a single genre. The second row holds the genre list when there are several
 * genres. parseGenres is the public entry point: it turns a comma list into a bar-separated
 * string, tints the bars, and hands off to setSpannableResource or setStringResource. Both of
 * those first run setAssetYearDuration, which shows the dots and fills the year and duration. The
 * dots and the second row stay hidden until data makes them visible.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.utils.convertTime
import com.valbeto.screambox.utils.dpToPx

class BuyRentAssetGenreLayout(context: Context) : LinearLayout(context) {
    private val assetYear: CustomSmallTextView = CustomSmallTextView(context)
    private val circleYear: ImageView = ImageView(context)
    private val assetDuration: CustomSmallTextView = CustomSmallTextView(context)
    private val circleDuration: ImageView = ImageView(context)
    private val assetGenre: CustomSmallTextView = CustomSmallTextView(context)
    private val assetGenre2: CustomSmallTextView = CustomSmallTextView(context)
    /**
     * Horizontal top row holding year, duration and the single genre; it is hidden as a unit when
     * neither year nor duration is given.
     */
    private val childLinearLayout: LinearLayout

    init {
        this.childLinearLayout = LinearLayout(context)

        childLinearLayout.orientation = LinearLayout.HORIZONTAL
        orientation = VERTICAL

        // One params object is shared by the three top-row text views, so all three wrap their
        // content.
        var wrapContent = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )

        assetYear.layoutParams = wrapContent
        assetYear.applyShadowColor()
        childLinearLayout.addView(assetYear)

        // A 5dp square dot with 5dp margins on every side, centred in the row; both dots share
        // this object.
        var circularImg = LayoutParams(dpToPx(context, 5), dpToPx(context, 5))
        circularImg.setMargins(dpToPx(context, 5), dpToPx(context, 5), dpToPx(context, 5), dpToPx(context, 5))
        circularImg.gravity = Gravity.CENTER

        circleYear.layoutParams = circularImg
        circleYear.background = ovalShapeDrawable()
        childLinearLayout.addView(circleYear)
        // The dots start GONE and only setAssetYearDuration shows them, so a missing year or
        // duration leaves no separator behind.
        circleYear.visibility = GONE

        assetDuration.layoutParams = wrapContent
        assetDuration.applyShadowColor()
        childLinearLayout.addView(assetDuration)

        circleDuration.layoutParams = circularImg
        circleDuration.background = ovalShapeDrawable()
        childLinearLayout.addView(circleDuration)
        circleDuration.visibility = GONE

        assetGenre.layoutParams = wrapContent
        assetGenre.applyShadowColor()
        childLinearLayout.addView(assetGenre)

        // The top row fills the width, with 10dp above and below separating it from assetGenre2.
        var childParam = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
        childParam.setMargins(0, dpToPx(context, 10), 0, dpToPx(context, 10))
        childLinearLayout.layoutParams = childParam

        addView(childLinearLayout)

        assetGenre2.applyShadowColor()
        addView(assetGenre2)
    }

    private fun ovalShapeDrawable(): Drawable {
        val ovalShapeDrawable = ShapeDrawable(OvalShape())
        ovalShapeDrawable.paint.color = ContextCompat.getColor(context, R.color.appColor)
        ovalShapeDrawable.intrinsicHeight = dpToPx(context, height)
        ovalShapeDrawable.intrinsicWidth = dpToPx(context, width)
        return ovalShapeDrawable
    }

    /**
     * Each non-empty value fills its text and shows the dot after it, and duration is formatted
     * through convertTime first. An empty value leaves the earlier text and dot state as they
     * were. Only when both values are empty is the whole top row hidden.
     */
    private fun setAssetYearDuration(duration: String = "", pubYear: String = "") {

        if (pubYear.isNotEmpty()) {
            assetYear.text = pubYear
            circleYear.visibility = VISIBLE
        }

        if (duration.isNotEmpty()) {
            assetDuration.text = convertTime(duration)
            circleDuration.visibility = VISIBLE
        }

        if (pubYear.isEmpty() && duration.isEmpty()) {
            childLinearLayout.visibility = GONE
        }
    }

    private fun setSpannableResource(
        countGenre: List<String>,
        spannable: SpannableString,
        duration: String,
        pubYear: String
    ) {

        setAssetYearDuration(duration, pubYear)

        // With two or more genres, the list moves to the second row and the top-row genre slot is
        // hidden, along with the dot before it, so the top row ends at the duration. For example,
        // "Horror,Thriller" splits into 2 items, so "Horror |Thriller" goes to assetGenre2.
        if (countGenre.count() >= 2) {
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

    private fun setStringResource(genreString: String, duration: String, pubYear: String) {
        setAssetYearDuration(duration, pubYear)
        assetGenre.text = genreString
    }

    fun parseGenres(genres: String = "", duration: String = "", pubYear: String = "") {

        // Empty genres hide both genre views and skip setAssetYearDuration entirely, so year and
        // duration keep whatever they showed before.
        if (genres.isNotEmpty()) {
            var countGenre = genres.split(",")
            // Each comma becomes " |", so "Drama,Horror" becomes "Drama |Horror" and each bar
            // marks where a comma was.
            var newGenreString = genres.replace(",", " |")

            // A space always precedes each bar, so the first bar is never at index 0. This test is
            // therefore true exactly when the input held at least one comma; "Horror" alone goes
            // to setStringResource as plain text.
            if (newGenreString.indexOf('|') > 0) {

                // Tint each genre separator with the app colour
                var spannable = SpannableString(newGenreString)
                for (i in 0 until spannable.length) {
                    if (spannable[i] == '|') {
                        // Each span covers only the one bar character, from i to i + 1.
                        spannable.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    context, R.color.appColor,
                                )
                            ), (i), (i + 1),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE,
                        )
                    }
                }
                setSpannableResource(countGenre, spannable, duration, pubYear)
                return
            }
            setStringResource(newGenreString, duration, pubYear)
        } else {
            assetGenre2.visibility = GONE
            assetGenre.visibility = GONE
        }
    }
}
