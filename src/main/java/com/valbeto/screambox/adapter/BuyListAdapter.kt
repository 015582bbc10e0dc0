/*
 * Shows a list of Est entries, each drawn by a BuyRentComponent. Each component gets the shared
 * ProductClick callback when it is created, and the entry plus a shared asset JSON when it is
 * bound. Callers supply data only through updateList, which replaces the whole list and the asset,
 * then redraws every row.
 */
package com.valbeto.screambox.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.component.BuyRentComponent
import com.valbeto.screambox.model.Est
import com.valbeto.screambox.utils.dpToPx
import org.json.JSONObject

class BuyListAdapter(private val context: Context, private val productClick: BuyRentProductListAdapter.ProductClick):
RecyclerView.Adapter<BuyListAdapter.ViewHolder>(){
    private val modelList: ArrayList<Est> = ArrayList()
    /**
     * Shared by every row; it is an empty JSONObject until the first updateList call.
     */
    private var assetData: JSONObject = JSONObject()
    class ViewHolder(val buyRentComponent: BuyRentComponent) : RecyclerView.ViewHolder(buyRentComponent)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = modelList[position]

        var rPar = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rPar.setMargins(dpToPx(context,5),dpToPx(context,10),dpToPx(context,5),0)
        holder.buyRentComponent.layoutParams = rPar

        // A null products list throws here; an empty one leaves the component with layout params
        // only and no Est data.
        if(item.products!!.isNotEmpty()){
            holder.buyRentComponent.setEstData(item,assetData)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(BuyRentComponent(context, productClick))
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    // Every position gets its own view type, so views are not recycled across items
    override fun getItemViewType(position: Int): Int {
        return position
    }

    fun updateList(list: ArrayList<Est>, asset: JSONObject){
        assetData = asset
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }
}
