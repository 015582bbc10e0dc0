/*
 * Stacks outlined action buttons, one per Btn, each styled from the model's colour and label. A
 * tap reports the whole Btn to ActionButtonClick. updateList copies the given list into the
 * adapter and redraws all rows.
 */
package com.valbeto.screambox.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.component.CustomButtonComponent.CustomButtonWithOutline
import com.valbeto.screambox.model.Btn
import com.valbeto.screambox.utils.dpToPx

class CustomShelfButtonAdapter(private val context: Context, private val actionButtonClick: ActionButtonClick):
RecyclerView.Adapter<CustomShelfButtonAdapter.ViewHolder>(){
    private val modelList: ArrayList<Btn> = ArrayList()
    class ViewHolder(val actionButton: CustomButtonWithOutline) : RecyclerView.ViewHolder(actionButton)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = modelList[position]

        var rPar = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Only a 10dp bottom margin is set, which spaces the buttons apart without adding an
        // offset before the first one.
        rPar.setMargins(0,0,0,dpToPx(context,10))
        holder.actionButton.layoutParams = rPar
        holder.actionButton.setResource(item.btnColor,item.label)
        // Views recycle normally here because there is no view type override, so the listener is
        // reset on each bind to point at the current item.
        holder.actionButton.setOnClickListener {
            actionButtonClick.onClickAction(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(CustomButtonWithOutline(context))
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    fun updateList(list: ArrayList<Btn>){
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    interface ActionButtonClick {
        fun onClickAction(actionButtonModel: Btn)
    }
}
