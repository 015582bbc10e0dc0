/*
 * Builds a vertical block with just two label/value rows, "directed by" and "starring", using the
 * same row construction as the larger details layout. The init block creates both rows at once,
 * with director above starring. setResource then writes the value texts, or hides a row whose
 * value is empty.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.utils.linearLayoutHorizontalAlign
import com.valbeto.screambox.utils.linearLayoutNoAlign

@SuppressLint("ResourceType")
class AssetInfoDetailsTabLayout(context: Context) : LinearLayout(context) {

    /**
     * These value views are passed into assetTextLayout and kept here, so setResource can change
     * the text shown inside the rows.
     */
    private val directorNameTextView = CustomSmallTextView(context)

    private val starringTextView = CustomSmallTextView(context)

    /**
     * Replaced in init by the built rows. The initial empty layouts exist only until
     * createDirectedLinearLayout and createStarringLinearLayout run.
     */
    private var directedLinearLayout: LinearLayout = LinearLayout(context)

    private var starringLinearLayout: LinearLayout = LinearLayout(context)

    /**
     * Returns a horizontal row with a fixed title label (size 13f, asset_info_title_text_clr)
     * followed by the caller's value view, which gets the same shadow.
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
     * The director row gets a generated id and is appended first. The starring row follows without
     * an id.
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
     * A non-empty name is written in white at size 15f into its value view. An empty name sets
     * that whole row, title label included, to GONE.
     */
    fun setResource(directorName: String, starringName: String) {

        if (directorName.count() > 0) {
            this.directorNameTextView.setResource(
                directorName,
                R.color.white,
                R.font.open_sans_regular, 15f
            )
        } else
            directedLinearLayout.visibility = View.GONE

        if (starringName.count() > 0) {
            this.starringTextView.setResource(
                starringName,
                R.color.white,
                R.font.open_sans_regular, 15f
            )
        } else
            starringLinearLayout.visibility = View.GONE

    }

    /**
     * Fills the parent's width and wraps its height. The rows are stacked vertically in the order
     * of the two create calls.
     */
    init {

        layoutParams = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        orientation = LinearLayout.VERTICAL

        createDirectedLinearLayout()
        createStarringLinearLayout()
    }
}
