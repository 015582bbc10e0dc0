/*
 * Shows a list of strings as rows of CustomItemComponent, each with white text and a right-arrow
 * image, and passes the string of a tapped row to OnItemSelected. The caller supplies the strings
 * through updateList, which replaces the whole list and rebinds every row. Binding reads the list
 * by position, so the list changes only through that method.
 */
package com.valbeto.screambox.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomItemComponent
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.dpToPx
import java.util.ArrayList

class ProfileIconAdapter(
    private val context: Context,
    private val onSelect: OnItemSelected,
    val userStatus: Boolean,
    val logInParams: Boolean
) :
    RecyclerView.Adapter<ProfileIconAdapter.ViewHolder>() {

    private val modelList = ArrayList<String>()

    class ViewHolder(val customItemComponent: CustomItemComponent) :
        RecyclerView.ViewHolder(customItemComponent)

    /**
     * Returning the position as the view type gives every row its own type, so RecyclerView only
     * reuses a view for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val text = modelList[position]
        // The arrow is 15 dp square on a tablet and 7 dp square otherwise, converted to pixels for
        // both width and height.
        val isTablet = checkTablet(context)
        holder.customItemComponent.setTextInput(context.getColor(R.color.white), text)
        holder.customItemComponent.setRightImageDrawable(
            R.drawable.right_arrow, if (isTablet) dpToPx(context, 15) else dpToPx(
                context, 7
            ), if (isTablet) dpToPx(context, 15) else dpToPx(context, 7)
        )
        // The listener captures the text from this bind, so a tap reports the string the row last
        // showed.
        holder.customItemComponent.setOnLayerClickListener {
            onSelect.getSelectedItem(text)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Each component is created with 70 dp converted to pixels.
        return ViewHolder(
            CustomItemComponent(
                context,
                dpToPx(context, 70)
            )
        )
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    /**
     * Clears the list before copying, so passing an empty list leaves no rows.
     */
    fun updateList(list: ArrayList<String>) {
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }
}
