/*
 * Hosts one StripViewListLayout that fills the parent and is built with its last flag set to true,
 * passing the three click handlers through untouched. updateMoreLikeThisTab asks that inner layout
 * to fetch the shelves related to an item id.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import com.valbeto.screambox.adapter.CustomShelfButtonAdapter
import com.valbeto.screambox.adapter.StripViewContinueShelfListAdapter
import com.valbeto.screambox.adapter.StripViewShelfListAdapter

@SuppressLint("ViewConstructor")
class MoreLikeThisLayout(context: Context, shelfComponentClick: StripViewShelfListAdapter.ShelfComponentClick, actionButtonClick: CustomShelfButtonAdapter.ActionButtonClick, continueShelfComponentClick: StripViewContinueShelfListAdapter.ContinueShelfComponentClick) : LinearLayout(context) {

    private val stripViewListLayout = StripViewListLayout(context , shelfComponentClick , actionButtonClick , continueShelfComponentClick , true)

    init {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        addView(stripViewListLayout)
    }

    /**
     * The count callback given to getApiResponse is empty, so this layout ignores how many shelves
     * arrived; the inner layout fills its own adapter when the data comes back.
     */
    fun updateMoreLikeThisTab(item_id : String) {
        stripViewListLayout.getApiResponse(item_id) { }
    }

}
