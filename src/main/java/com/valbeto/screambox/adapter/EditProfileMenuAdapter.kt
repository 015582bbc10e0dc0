/*
 * Renders profile settings rows as EditProfileMenuComponent views, each set up from an
 * EditProfileMenuModel and its initial toggle state. Row taps go through an
 * AdapterDispatchFunction built from this adapter and the position. Toggle changes call
 * handleMenuToggle directly. Both paths resolve the row's uname and report it to
 * EditProfileMenuInterface.
 */
package com.valbeto.screambox.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.component.EditProfileMenuComponent
import com.valbeto.screambox.model.EditProfileMenuModel
import com.valbeto.screambox.utils.dpToPx

class EditProfileMenuAdapter(private val context: Context, private val editProfileMenuInterface: EditProfileMenuInterface):
RecyclerView.Adapter<EditProfileMenuAdapter.ViewHolder>(){
    private val modelList: ArrayList<EditProfileMenuModel> = ArrayList()
    class ViewHolder(val editProfileMenuComponent: EditProfileMenuComponent) : RecyclerView.ViewHolder(editProfileMenuComponent)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var rPar = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Side margins are 15dp via dpToPx, while the top margin value 30 is passed straight
        // through as pixels.
        rPar.setMargins(dpToPx(context,15),30,dpToPx(context,15),0)
        holder.editProfileMenuComponent.layoutParams = rPar
        holder.editProfileMenuComponent.setPadding(dpToPx(context,15),dpToPx(context,18),dpToPx(context,15),dpToPx(context,18))
        holder.editProfileMenuComponent.setMenuResource(modelList[position])
        // The toggle is seeded from the model on each bind. The adapter never writes toggle
        // changes back to isToggleOn, so a rebind shows the model value again.
        holder.editProfileMenuComponent.setToggleValue(modelList[position].isToggleOn)
        holder.editProfileMenuComponent.menuClickListener(AdapterDispatchFunction(this, position, 1))
        holder.editProfileMenuComponent.menuToggleListener { handleMenuToggle(this, position, holder) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(EditProfileMenuComponent(context))
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    fun updateList(list: ArrayList<EditProfileMenuModel>){
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    interface EditProfileMenuInterface {
        fun menuOnClick(uname: String)
        fun menuOnToggle(uname: String, isEnable: Boolean)
    }

    companion object {
        @JvmStatic
        fun handleMenuClick(adapter: EditProfileMenuAdapter, position: Int) {
            adapter.editProfileMenuInterface.menuOnClick(adapter.modelList[position].uname)
        }

        @JvmStatic
        fun handleMenuToggle(adapter: EditProfileMenuAdapter, position: Int, holder: ViewHolder) {
            adapter.editProfileMenuInterface.menuOnToggle(adapter.modelList[position].uname, holder.editProfileMenuComponent.getToggleValue())
        }
    }
}
