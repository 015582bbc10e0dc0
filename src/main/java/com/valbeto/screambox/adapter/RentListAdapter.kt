/*
 * Lists Ivod entries as BuyRentComponent cards, each given its own Ivod and the single asset
 * JSONObject shared by all. Product taps are handled inside the components through the
 * BuyRentProductListAdapter.ProductClick passed in at creation. updateList replaces the list and
 * the asset together before rebinding, so cards always pair entries with the asset supplied
 * alongside them.
 */
package com.valbeto.screambox.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.component.BuyRentComponent
import com.valbeto.screambox.model.Ivod
import com.valbeto.screambox.utils.dpToPx
import java.util.ArrayList
import org.json.JSONObject

class RentListAdapter(
    private val context: Context,
    private val productClick: BuyRentProductListAdapter.ProductClick
) :
    RecyclerView.Adapter<RentListAdapter.ViewHolder>() {
    private val modelList = ArrayList<Ivod>()
    /**
     * This asset is shared by every card and starts as an empty JSONObject until the first
     * updateList.
     */
    private var assetData = JSONObject()


    class ViewHolder(val buyRentComponent: BuyRentComponent) :
        RecyclerView.ViewHolder(buyRentComponent)

    /**
     * Using the position as the view type means a view is only reused for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = modelList[position]

        // Cards are full width with wrap-content height, 5 dp side margins, 10 dp above and
        // nothing below.
        val buyRentComponent = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        buyRentComponent.setMargins(
            dpToPx(context, 5),
            dpToPx(context, 10),
            dpToPx(context, 5),
            0
        )
        holder.buyRentComponent.layoutParams = buyRentComponent

        // products must be non-null, because !! throws. An entry with an empty product list still
        // gets its layout but no data.
        if (data.products!!.isNotEmpty()) {
            holder.buyRentComponent.setIvodData(data, assetData)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(BuyRentComponent(context, productClick))
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    /**
     * The asset is stored before the list changes, so the rebind from notifyDataSetChanged uses
     * the new asset.
     */
    fun updateList(list: ArrayList<Ivod>, asset: JSONObject) {
        assetData = asset
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }
}
