/*
 * Lists purchasable Product options as BuyRentProductComponent rows that show a price and a
 * message, and reports taps through ProductClick. Season number, purchase type and description are
 * set once per updateList and shared by all rows. Every click therefore reports the current values
 * of these three alongside the tapped product.
 */
package com.valbeto.screambox.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.component.BuyRentProductComponent
import com.valbeto.screambox.model.Product
import com.valbeto.screambox.utils.dpToPx

class BuyRentProductListAdapter(private val context: Context, private val productClick: ProductClick):
RecyclerView.Adapter<BuyRentProductListAdapter.ViewHolder>(){
    private val modelList: ArrayList<Product> = ArrayList()
    /**
     * These three stay at 0 and empty strings until updateList supplies values.
     */
    private var seasonNo = 0
    private var purchaseType = ""
    private var buyRentDescription = ""
    class ViewHolder(val buyRentProductComponent: BuyRentProductComponent) : RecyclerView.ViewHolder(buyRentProductComponent)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = modelList[position]

        var rPar = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rPar.setMargins(dpToPx(context,5),dpToPx(context,10),dpToPx(context,5),0)
        holder.buyRentProductComponent.layoutParams = rPar
        /**
         * Both displayPrice and message must be non-null or binding throws.
         */
        holder.buyRentProductComponent.setData(item.displayPrice!!, item.message!!)
        /**
         * The listener is replaced on every bind and captures this row's item, while the three
         * shared fields are read when the tap happens.
         */
        holder.buyRentProductComponent.productComponentListener {
            productClick.onClickProduct(item,seasonNo,purchaseType,buyRentDescription)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(BuyRentProductComponent(context))
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    // Every position gets its own view type, so views are not recycled across items
    override fun getItemViewType(position: Int): Int {
        return position
    }

    fun updateList(list: ArrayList<Product>, seasonNo: Int, purchaseType: String, description: String){
        modelList.clear()
        this.seasonNo = seasonNo
        this.purchaseType = purchaseType
        buyRentDescription = description
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * This interface is also handed to BuyListAdapter, which passes it into each BuyRentComponent.
     */
    interface ProductClick {
        fun onClickProduct(product: Product, seasonNo: Int, purchaseType: String, buyRentDescription: String)
    }
}
