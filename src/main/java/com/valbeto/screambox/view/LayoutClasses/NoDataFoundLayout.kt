/*
 * Builds a fixed, full-size vertical placeholder: a drawable above the white text "No Data Found",
 * each wrapped by linearLayoutNoAlign. It has no methods, so its content never changes after
 * construction.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomTextViewComponent.CustomMidTextView
import com.valbeto.screambox.utils.linearLayoutNoAlign

@SuppressLint("ViewConstructor")
class NoDataFoundLayout(context: Context) : LinearLayout(context) {
    private val noDataFoundImage = ImageView(context)
    private val noDataFoundText = CustomMidTextView(context)

    init {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        orientation = LinearLayout.VERTICAL
        noDataFoundImage.setImageResource(R.drawable.no_data_found_screambox)
        addView(linearLayoutNoAlign(context , noDataFoundImage , ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT))

        noDataFoundText.setResource("No Data Found" ,R.color.white)
        // The text gets the full width, while the image above only wraps its drawable.
        addView(linearLayoutNoAlign(context , noDataFoundText , ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT))

    }
}
