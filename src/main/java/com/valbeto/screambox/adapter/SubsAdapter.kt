/*
 * Shows subscription plans as SubscriptionComponent rows, with a single selection held in
 * selectedPosition. selectedPosition starts at 0, so the first plan is selected by default. The
 * selected plan's id goes to onClickItem both on tap and whenever the selected row is bound. A tap
 * rebinds all rows so the highlight moves to the new row.
 */
package com.valbeto.screambox.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.component.SubscriptionComponent
import com.valbeto.screambox.model.SubscriptionDataModel
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.dpToPx

class SubsAdapter(private val context: Context, private val modelList: ArrayList<SubscriptionDataModel>, private val onItemClick : OnClickSubscriptionItem) : RecyclerView.Adapter<SubsAdapter.ViewHolder>() {

    private var selectedPosition = 0

    class ViewHolder(val subscriptionComponent: SubscriptionComponent) : RecyclerView.ViewHolder(subscriptionComponent)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = modelList[position]
        val isTablet = checkTablet(context)
        val layoutParam = RelativeLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Only the top margin is set: 25 dp on tablets and 15 dp otherwise.
            setMargins(
                dpToPx(context, 0),
                dpToPx(
                    context, if(isTablet)25 else 15),
                    dpToPx(context, 0),
                    dpToPx(context, 0)
                    )
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        holder.subscriptionComponent.layoutParams = layoutParam
        holder.subscriptionComponent.setData(data.popular,data.subscriptionTitle,data.freeDays,data.subscriptionPrice,data.save,data.subscriptionDesc)

        if(selectedPosition == position) {
            holder.subscriptionComponent.selectedParentView()
            // This fires during binding, not only on taps, so the listener receives the default
            // plan id once row 0 is first shown.
            onItemClick.onClickItem(data.subscriptionPlanId)
        } else {
            holder.subscriptionComponent.unselectedParentView()
        }

        holder.subscriptionComponent.parentViewOnClickListener {
            // For example, tapping row 2 sets selectedPosition to 2 and reports its id.
            // notifyDataSetChanged then rebinds row 2, which reports the same id again.
            selectedPosition = position
            onItemClick.onClickItem(data.subscriptionPlanId)
            holder.subscriptionComponent.selectedParentView()
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val subscriptionComponentView = SubscriptionComponent(context)
        val viewHolder = ViewHolder(subscriptionComponentView)
        return viewHolder
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    interface OnClickSubscriptionItem {
        fun onClickItem(subscriptionId: String)
    }
}
