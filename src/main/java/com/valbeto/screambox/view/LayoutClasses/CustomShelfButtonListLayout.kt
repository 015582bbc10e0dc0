/*
 * Shows a full-size, vertically scrolling list of shelf buttons. A RecyclerView with a vertical
 * LinearLayoutManager is bound to a CustomShelfButtonAdapter, which gets the click callback from
 * the constructor. The RecyclerView is wrapped by relativeLayoutNoAlign and added as the only
 * child; it matches the parent's width and wraps its content height.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.content.Context
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.adapter.CustomShelfButtonAdapter
import com.valbeto.screambox.model.Btn
import com.valbeto.screambox.utils.relativeLayoutNoAlign

class CustomShelfButtonListLayout(context: Context, actionButtonClick: CustomShelfButtonAdapter.ActionButtonClick) :
    RelativeLayout(context) {

    private val recyclerView = RecyclerView(context)
    private val buttonAdapter = CustomShelfButtonAdapter(context, actionButtonClick)

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = buttonAdapter
        addView(
            relativeLayoutNoAlign(
                context = context,
                childView = recyclerView,
                width = LayoutParams.MATCH_PARENT,
                height = LayoutParams.WRAP_CONTENT,
            )
        )
    }

    /**
     * Hands the list to the adapter's updateList. Callers do not refresh the list themselves.
     */
    fun setData(actionButtonList: ArrayList<Btn>) {
        buttonAdapter.updateList(actionButtonList)
    }
}
