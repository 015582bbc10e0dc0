/*
 * Builds a vertical block of details for one asset from an AssetDetailsModel. The block has the
 * title, then the description, then a horizontal row. That row holds a thin grey divider and a
 * column of label/value pairs. Everything is built once in init from the constructor's model, and
 * nothing here changes it afterwards. The text comes from each model field's toString(), paired
 * with labels from string resources. createItemLayout adds a pair only when both the label and the
 * value are non-empty, so a blank field leaves no gap.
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
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.linearLayoutHorizontalAlign
import com.valbeto.screambox.utils.linearLayoutNoAlign
import com.valbeto.screambox.utils.linearLayoutVerticalAlign

class DetailsLayout(context: Context, private var assetModel: AssetDetailsModel) :
    LinearLayout(context) {

    private val assetTitle = CustomMidTextView(context)
    private val assetDescription = CustomSmallTextView(context)
    private val childLinearLayout = LinearLayout(context)
    private val verticalLinearLayout = LinearLayout(context)

    init {
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Only the bottom margin is set, 20 converted by dpToPx, so it adds space only below this
        // block.
        params.setMargins(0, 0, 0, dpToPx(context, 20))
        layoutParams = params
        orientation = VERTICAL

        // The title is bold and the description that follows is light. Both are white and go
        // through the same helper, with 15 side margins so they line up with the details row
        // below.
        assetTitle.setResource(assetModel.title.toString(), R.color.white, R.font.open_sans_bold)
        addView(
            linearLayoutNoAlign(
                context = context,
                childView= assetTitle,
                width = LayoutParams.WRAP_CONTENT,
                height = LayoutParams.WRAP_CONTENT,
                padLeft = 0,
                padRight = 0,
                padTop = 0,
                padBottom = 0,
                marginLeft = 15,
                marginRight = 15,
                marginTop = 15,
                marginBottom = 15
            )
        )

        assetDescription.setResource(assetModel.description.toString(), R.color.white, R.font.open_sans_light)
        addView(
            linearLayoutNoAlign(
                context = context,
                childView= assetDescription,
                width = LayoutParams.WRAP_CONTENT,
                height = LayoutParams.WRAP_CONTENT,
                padLeft = 0,
                padRight = 0,
                padTop = 0,
                padBottom = 0,
                marginLeft = 15,
                marginRight = 15,
                marginTop = 0,
                marginBottom = 0
            )
        )

        // Fills childLinearLayout with its divider and item column before it is wrapped and added,
        // making the details row the third and last child of this layout.
        createChildLinearLayout()
        addView(
            linearLayoutHorizontalAlign(
                context = context,
                childView= childLinearLayout,
                width = LayoutParams.WRAP_CONTENT,
                height = LayoutParams.WRAP_CONTENT,
                padLeft = 0,
                padRight = 0,
                padTop = 0,
                padBottom = 0,
                marginLeft = 15,
                marginRight = 15,
                marginTop = 20,
                marginBottom = 0
            )
        )
    }

    /**
     * Puts the divider first and then the label/value column into childLinearLayout. The six
     * createItemLayout calls fix the row order: year, genres, rating, directors, starring, edited
     * version.
     */
    private fun createChildLinearLayout() {
        val view = View(context)
        // The divider is 1 pixel wide and matches the parent's height. childLinearLayout keeps
        // LinearLayout's default horizontal orientation, so the line sits to the left of the
        // column added after it.
        view.layoutParams = LayoutParams(1, LayoutParams.MATCH_PARENT)
        view.setBackgroundColor(Color.LTGRAY)
        childLinearLayout.addView(view)

        val releaseStringForYear = resources.getString(R.string.release_year_text)
        createItemLayout(releaseStringForYear, assetModel.pubYear.toString())

        val genreString = resources.getString(R.string.genres_text)
        createItemLayout(genreString, assetModel.genres.toString())

        val ratingString = resources.getString(R.string.rating_text)
        createItemLayout(ratingString, assetModel.ratingCode.toString())

        val directedString = resources.getString(R.string.directed_by_text)
        createItemLayout(directedString, assetModel.directors.toString())


        // A null or empty cast becomes "", which makes createItemLayout drop the starring pair.
        // Otherwise every ", " in the cast text becomes a newline, so the names stack one per
        // line.
        val castString =
            if (assetModel.cast?.isNotEmpty() == true) assetModel.cast.toString().replace(", ", "\n") else ""
        val starringString = resources.getString(R.string.starring_text)
        createItemLayout(starringString, castString)

        val editString = resources.getString(R.string.edited_version)
        createItemLayout(editString, assetModel.derivativeMessage.toString())

        // verticalLinearLayout is attached only after every pair has been added to it, and it
        // comes after the divider so it renders to the divider's right.
        childLinearLayout.addView(
            linearLayoutVerticalAlign(
                context = context,
                childView = verticalLinearLayout,
                width = LayoutParams.WRAP_CONTENT,
                height = LayoutParams.WRAP_CONTENT,
                padLeft = 0,
                padRight = 0,
                padTop = 0,
                padBottom = 0,
                marginLeft = 15,
                marginRight = 15,
                marginTop = 5,
                marginBottom = 15
            )
        )
    }

    /**
     * Adds two white small text views to verticalLinearLayout: the label in medium weight and the
     * value in light weight. It does nothing when either string is empty.
     */
    private fun createItemLayout(titleText: String, titleValue: String) {
        if(titleText.isNotEmpty() && titleValue.isNotEmpty()){
            val title = CustomSmallTextView(context)
            title.setResource(titleText, R.color.white, R.font.open_sans_medium)
            // The label gets a top margin of 15 to separate it from the pair above. The value has
            // no margins, so it sits directly under its label.
            verticalLinearLayout.addView(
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
            value.setResource(titleValue, R.color.white, R.font.open_sans_light)
            verticalLinearLayout.addView(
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
}
