/*
 * Shows rows of ProfileImageShelfComponent, one per ProfileImageModel, each getting the model's
 * name and its own image list. The OnProfileImageClick given to this adapter goes into every shelf
 * component when it is created, so image taps in any shelf reach one handler. Each row spans the
 * parent's width with 10 dp side margins, and updateList replaces all rows.
 */
package com.valbeto.screambox.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.component.ProfileImageShelfComponent
import com.valbeto.screambox.model.ProfileImageModel
import com.valbeto.screambox.utils.dpToPx
import java.util.ArrayList

class ProfileImageShelfAdapter(
    private val context: Context,
    private val onClickProfileImage: ProfileImageAdapter.OnProfileImageClick
) :
    RecyclerView.Adapter<ProfileImageShelfAdapter.ViewHolder>() {

    private val modelList = ArrayList<ProfileImageModel>()

    class ViewHolder(val profileImageShelfComponent: ProfileImageShelfComponent) :
        RecyclerView.ViewHolder(profileImageShelfComponent)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Despite its name, this holds layout params: match parent width, wrap content height, and
        // margins only on the left and right.
        val profileImageComponent = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        profileImageComponent.setMargins(
            dpToPx(context, 10),
            0,
            dpToPx(context, 10),
            0
        )
        holder.profileImageShelfComponent.layoutParams = profileImageComponent
        // The shelf gets its title and image list, and shows and handles those images itself.
        holder.profileImageShelfComponent.setData(
            modelList[position].name.toString(),
            modelList[position].list
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The click callback is set once at creation and not on each bind.
        return ViewHolder(ProfileImageShelfComponent(context, onClickProfileImage))
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    /**
     * Replaces the whole list and rebinds every shelf.
     */
    fun updateList(list: ArrayList<ProfileImageModel>) {
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }
}
