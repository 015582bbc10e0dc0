/*
 * Lays out an asset's details side by side in a horizontal row sized from the screen width. The
 * left column holds the title and description, and a 1-pixel grey divider follows it. The right
 * column is split into two equal vertical lists of label/value pairs. All content comes from the
 * constructor's AssetDetailsModel in init, and the order of the addView calls sets the order on
 * screen from left to right. Each pair is added only when both its label and its value are
 * non-empty.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomTextViewComponent.CustomMidTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.model.AssetDetailsModel
import com.valbeto.screambox.utils.getScreenResolution
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.linearLayoutNoAlign

class DetailsTabLayout(context: Context, private var assetModel: AssetDetailsModel) :
    LinearLayout(context) {

    private val firstLinearLayout = LinearLayout(context)
    private val secondLinearLayout = LinearLayout(context)

    private val assetTitle = CustomMidTextView(context)
    private val assetDescription = CustomSmallTextView(context)

    private val linearLayout1 = LinearLayout(context)
    private val linearLayout2 = LinearLayout(context)
    /**
     * The left column is half the screen width minus 40. For a 1920 width this is 1920/2 − 40 =
     * 920. The `!!` throws if getScreenResolution's map has no "width" entry.
     */
    private var deviceWidthForFirstLayout: Int =
        getScreenResolution(context)["width"]?.div(2)?.minus(40)!!
    private var deviceWithForSecondLayout: Int = getScreenResolution(context)["width"]?.div(2)!!
    /**
     * Each right-hand sub-column gets a quarter of the screen width, for example 1920/2 = 960,
     * then 960/2 = 480.
     */
    private var widthForChild: Int = deviceWithForSecondLayout/2

    init {
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.setMargins(0, dpToPx(context, 20), 0, dpToPx(context, 0))
        layoutParams = params
        orientation = HORIZONTAL

        // The call order sets the horizontal order: left column, then the divider view, then the
        // right column.
        createFirstLayout()
        val view = View(context)
        view.layoutParams = LayoutParams(1, LayoutParams.MATCH_PARENT)
        view.setBackgroundColor(Color.LTGRAY)
        addView(view)
        createSecondLayout()
    }

    /**
     * firstLinearLayout is attached at its computed width first and filled with title and
     * description afterwards, so its children are added while it already sits in this layout.
     */
    private fun createFirstLayout() {
        firstLinearLayout.orientation = VERTICAL
        addView(
            linearLayoutNoAlign(
                context = context,
                childView= firstLinearLayout,
                width = deviceWidthForFirstLayout,
                height = LayoutParams.WRAP_CONTENT
            )
        )
        createTitleAndDescLayout()
    }

    /**
     * Works like a single-column pair builder, but it takes the target column as a parameter and
     * passes a size of 20F to setResource for both the label and the value. Empty labels or values
     * are skipped.
     */
    private fun createItemLayout(titleText: String, titleValue: String, linearLayout: LinearLayout){
        if(titleText.isNotEmpty() && titleValue.isNotEmpty()){
            val title = CustomSmallTextView(context)
            title.setResource(titleText, R.color.white, R.font.open_sans_medium, 20F)
            linearLayout.addView(
                linearLayoutNoAlign(
                context = context,
                childView= title,
                width = LayoutParams.WRAP_CONTENT,
                height = LayoutParams.WRAP_CONTENT,
                padLeft = 0,
                padRight = 0,
                padTop = 0,
                padBottom = 0,
                marginLeft = 0,
                marginRight = 0,
                marginTop = 15,
                marginBottom = 0
            ))

            val value = CustomSmallTextView(context)
            value.setResource(titleValue, R.color.white, R.font.open_sans_light, 20F)
            linearLayout.addView(
                linearLayoutNoAlign(
                context = context,
                childView= value,
                width = LayoutParams.WRAP_CONTENT,
                height = LayoutParams.WRAP_CONTENT,
                padLeft = 0,
                padRight = 0,
                padTop = 0,
                padBottom = 0,
                marginLeft = 0,
                marginRight = 0,
                marginTop = 0,
                marginBottom = 0
            ))
        }
    }

    /**
     * secondLinearLayout is horizontal, so linearLayout1 and linearLayout2 sit next to each other,
     * each widthForChild wide with a left margin of 20.
     */
    private fun createSecondLayout(){
        secondLinearLayout.orientation = HORIZONTAL
        addView(
            linearLayoutNoAlign(
                context = context,
                childView= secondLinearLayout,
                width = LayoutParams.WRAP_CONTENT,
                height = LayoutParams.WRAP_CONTENT
            )
        )

        // The pairs are split in two groups. Year, genres and rating go to linearLayout1;
        // directors, starring and edited version go to linearLayout2. The calls inside each group
        // keep their order.
        val releaseStringForYear = resources.getString(R.string.release_year_text)
        createItemLayout(releaseStringForYear, assetModel.pubYear.toString(), linearLayout1)

        val genreString = resources.getString(R.string.genres_text)
        createItemLayout(genreString, assetModel.genres.toString(), linearLayout1)

        val ratingString = resources.getString(R.string.rating_text)
        createItemLayout(ratingString, assetModel.ratingCode.toString(), linearLayout1)

        val directedString = resources.getString(R.string.directed_by_text)
        createItemLayout(directedString, assetModel.directors.toString(),linearLayout2)


        // A null or empty cast gives "", which drops the starring pair. Otherwise each ", "
        // becomes a newline so the names stack one per line.
        val castString =
            if (assetModel.cast?.isNotEmpty() == true) assetModel.cast.toString().replace(", ", "\n") else ""
        val starringString = resources.getString(R.string.starring_text)
        createItemLayout(starringString, castString, linearLayout2)

        val editString = resources.getString(R.string.edited_version)
        createItemLayout(editString, assetModel.derivativeMessage.toString(), linearLayout2)

        // Both sub-columns are set to vertical here. They were filled earlier, so their stacked
        // pairs show one below another.
        linearLayout1.orientation = VERTICAL
        secondLinearLayout.addView(
            linearLayoutNoAlign(
                context = context,
                childView= linearLayout1,
                width = widthForChild,
                height = LayoutParams.WRAP_CONTENT,
                padLeft = 0,
                padRight = 0,
                padTop = 0,
                padBottom = 0,
                marginLeft = 20,
                marginRight = 0,
                marginTop = 0,
                marginBottom = 0
            )
        )

        linearLayout2.orientation = VERTICAL
        secondLinearLayout.addView(
            linearLayoutNoAlign(
                context = context,
                childView= linearLayout2,
                width = widthForChild,
                height = LayoutParams.WRAP_CONTENT,
                padLeft = 0,
                padRight = 0,
                padTop = 0,
                padBottom = 0,
                marginLeft = 20,
                marginRight = 0,
                marginTop = 0,
                marginBottom = 0
            )
        )
    }

    /**
     * Fills the left column with the bold title and then the light description. The description
     * has a top margin of 20, and both have a left margin of 20 to clear the column's edge.
     */
    private fun createTitleAndDescLayout() {
        assetTitle.setResource(assetModel.title.toString(), R.color.white, R.font.open_sans_bold)
        // The title's size is set to 20F after setResource. The description gets the same 20F
        // through setResource's size parameter instead.
        assetTitle.setTextSize(20F)
        firstLinearLayout.addView(
            linearLayoutNoAlign(
                context = context,
                childView= assetTitle,
                width = LayoutParams.WRAP_CONTENT,
                height = LayoutParams.WRAP_CONTENT,
                padLeft = 0,
                padRight = 0,
                padTop = 0,
                padBottom = 0,
                marginLeft = 20,
                marginRight = 0,
                marginTop = 0,
                marginBottom = 0
                )
        )

        assetDescription.setResource(assetModel.description.toString(), R.color.white, R.font.open_sans_light, 20F)
        firstLinearLayout.addView(
            linearLayoutNoAlign(
                context = context,
                childView= assetDescription,
                width = LayoutParams.WRAP_CONTENT,
                height = LayoutParams.WRAP_CONTENT,
                padLeft = 0,
                padRight = 0,
                padTop = 0,
                padBottom = 0,
                marginLeft = 20,
                marginRight = 0,
                marginTop = 20,
                marginBottom = 0
                )
        )
    }
}
