/*
 * Shows subscription plans in a RecyclerView with exactly one highlighted row, and reports the
 * highlighted plan's id, price and period to the OnClickSubscriptionItem callback. A tap calls
 * onSubscriptionClicked, which stores the new position, reports the plan, and restyles the tapped
 * row at once. It then rebinds every row, and that rebind moves the highlight and reports the
 * selection again as the selected row binds.
 */
package com.valbeto.screambox.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.R
import com.valbeto.screambox.databinding.SubscriptionlayoutBinding
import com.valbeto.screambox.model.SubscriptionDataModel
import androidx.core.content.ContextCompat

class SubscriptionAdapter(private val context: Context, private val modelList: ArrayList<SubscriptionDataModel>,private val onClickSubscriptionItem: OnClickSubscriptionItem) :
    RecyclerView.Adapter<SubscriptionAdapter.ViewHolder>() {

    /**
     * Index into modelList of the highlighted plan. It starts at 0, so the first plan is
     * highlighted and reported on first bind; with an empty list no row matches.
     */
    private var selectedPosition = 0

    inner class ViewHolder(val binding: SubscriptionlayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {
       fun setDataToView(position: Int) {
            binding.title.text = modelList[position].subscriptionTitle
            binding.price.text = modelList[position].subscriptionPriceDesc
            binding.save.text = modelList[position].save
            binding.free.text = modelList[position].freeDays
            binding.description.text = modelList[position].subscriptionDesc
            if (modelList[position].popular == true)
                binding.rlMostPopular.visibility = View.VISIBLE

            // The selected row reports its plan each time it is bound, not only on a tap. The
            // listener can therefore get the same plan again on scroll or after
            // notifyDataSetChanged.
            if (selectedPosition == position){
                binding.subscriptionLL.setBackground(ContextCompat.getDrawable(context, R.drawable.subscription_box_selected))
                binding.title.setTextColor(ContextCompat.getColor(context, R.color.black))
                binding.price.setTextColor(ContextCompat.getColor(context, R.color.black))
                binding.description.setTextColor(ContextCompat.getColor(context, R.color.black))
                binding.save.setTextColor(ContextCompat.getColor(context, R.color.black))
                binding.free.setTextColor(ContextCompat.getColor(context, R.color.black))
                onClickSubscriptionItem.onClickItem(modelList[position].subscriptionPlanId,modelList[position].subscriptionPrice,modelList[position].subscriptionPeriod)
            }else{
                binding.subscriptionLL.setBackground(ContextCompat.getDrawable(context, R.drawable.subscription_box_unselected))
                binding.title.setTextColor(ContextCompat.getColor(context, R.color.appColor))
                binding.price.setTextColor(ContextCompat.getColor(context, R.color.appColor))
                binding.description.setTextColor(ContextCompat.getColor(context, R.color.appColor))
                binding.save.setTextColor(ContextCompat.getColor(context, R.color.appColor))
                binding.free.setTextColor(ContextCompat.getColor(context, R.color.appColor))
            }

           // A tap routes back to onSubscriptionClicked with this holder and position.
           binding.subscriptionLL.setOnClickListener { onSubscriptionClicked(this, position) }
        }


    }







    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setDataToView(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            SubscriptionlayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    /**
     * Example with three plans and selectedPosition 0, tapping row 2: selectedPosition becomes 2
     * and plan 2 is reported, then row 2 turns black. The rebind then gives row 0 the unselected
     * style and reports plan 2 once more.
     */
    fun  onSubscriptionClicked(holder: ViewHolder, position: Int){
        selectedPosition = position
        onClickSubscriptionItem.onClickItem(modelList[position].subscriptionPlanId,modelList[position].subscriptionPrice,modelList[position].subscriptionPeriod)
        holder.binding.subscriptionLL.setBackground(ContextCompat.getDrawable(context, R.drawable.subscription_box_selected))
        holder.binding.title.setTextColor(ContextCompat.getColor(context, R.color.black))
        holder.binding.price.setTextColor(ContextCompat.getColor(context, R.color.black))
        holder.binding.description.setTextColor(ContextCompat.getColor(context, R.color.black))
        holder.binding.save.setTextColor(ContextCompat.getColor(context, R.color.black))
        holder.binding.free.setTextColor(ContextCompat.getColor(context, R.color.black))

        // Needed because only the tapped holder is restyled above; without it the previously
        // selected row would keep its highlight.
        notifyDataSetChanged()
    }

    interface OnClickSubscriptionItem {
        fun onClickItem(subscriptionId: String?, subscriptionPrice: String?, subscriptionPeriod: String?)
    }
}
