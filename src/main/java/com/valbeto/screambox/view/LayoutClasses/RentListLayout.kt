/*
 * Holds the list of rent products: a RecyclerView with a RentListAdapter built from the product
 * click handler, wrapped in this RelativeLayout through relativeLayoutNoAlign. setData is the only
 * way data enters, and it hands the Ivod list and asset JSON to the adapter's updateList.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.annotation.SuppressLint
import android.content.Context
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.adapter.BuyRentProductListAdapter
import com.valbeto.screambox.adapter.RentListAdapter
import com.valbeto.screambox.model.Ivod
import com.valbeto.screambox.utils.relativeLayoutNoAlign
import org.json.JSONObject

@SuppressLint("ViewConstructor")
class RentListLayout(context: Context, productClick: BuyRentProductListAdapter.ProductClick) :
    RelativeLayout(context) {

    private val rentListAdapter = RentListAdapter(context , productClick)
    private val recyclerView: RecyclerView = RecyclerView(context)
    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT)
        // The list scrolls vertically in list order. Its height is WRAP_CONTENT both here and in
        // RentLayout, so it follows its rows rather than filling the screen.
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = rentListAdapter

        addView(relativeLayoutNoAlign(context , recyclerView , LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT))
    }

    fun setData(rentList: ArrayList<Ivod>, asset: JSONObject) {
        rentListAdapter.updateList(rentList , asset)

    }
}
