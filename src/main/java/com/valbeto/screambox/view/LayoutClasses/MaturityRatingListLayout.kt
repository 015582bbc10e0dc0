/*
 * Wraps a CustomProfileGridRecyclerView in a RelativeLayout and binds it to a
 * MaturityRatingAdapter built from the given click handler, so rating data reaches the screen only
 * through setData.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.annotation.SuppressLint
import android.content.Context
import android.widget.RelativeLayout
import com.valbeto.screambox.adapter.MaturityRatingAdapter
import com.valbeto.screambox.component.CustomProfileGridRecyclerView
import com.valbeto.screambox.model.ProfileRatingModel

@SuppressLint("ViewConstructor")
class MaturityRatingListLayout(context: Context, profileRatingClick: MaturityRatingAdapter.ProfileRatingClick) : RelativeLayout(context) {

    private val customProfileGridRecyclerView = CustomProfileGridRecyclerView(context)
    private val maturityRatingAdapter = MaturityRatingAdapter(context, profileRatingClick)

    init {
        customProfileGridRecyclerView.adapter = maturityRatingAdapter
        addView(customProfileGridRecyclerView)
    }

    /**
     * Hands the list straight to the adapter's updateList and keeps no copy here, so the adapter
     * alone holds what the grid shows.
     */
    fun setData(ratingList: ArrayList<ProfileRatingModel>) {
        maturityRatingAdapter.updateList(ratingList)

    }

}
