/*
 * Wraps a vertical RecyclerView in a RelativeLayout and backs it with one BuyListAdapter that is
 * created with the productClick callback. init attaches the adapter, so setData hands new items to
 * the same adapter instance the RecyclerView already displays.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.content.Context
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.adapter.BuyListAdapter
import com.valbeto.screambox.adapter.BuyRentProductListAdapter
import com.valbeto.screambox.model.Est
import com.valbeto.screambox.utils.relativeLayoutNoAlign
import org.json.JSONObject

class BuyListLayout(context: Context, productClick: BuyRentProductListAdapter.ProductClick) : RelativeLayout(context) {

    private val buyListAdapter = BuyListAdapter(context, productClick)

    private val recyclerView = RecyclerView(context)

    /**
     * Forwards the list and asset JSON to the adapter's updateList. Any refresh of the rows is
     * left to the adapter.
     */
    fun setData(buyList: ArrayList<Est>, asset: JSONObject) {
        buyListAdapter.updateList(buyList, asset)
    }

    init {

        layoutParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // RecyclerView needs a layout manager to place items. This one stacks them vertically and
        // is not reversed.
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = buyListAdapter
        addView(
            relativeLayoutNoAlign(
                context,
                recyclerView,
                -1,
                -2
            )
        )

    }
}
