/*
 * Fills a dropdown popup with text rows, one per string in the given list, and draws the row equal
 * to selectedItem larger, white and bold. Tapping a row restyles it the same way, reports its
 * position and text to AppInterface.onDropDownItemClick and dismisses the popup passed in. The
 * list and the selection are fixed at construction, since there is no update method.
 */
package com.valbeto.screambox.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.R
import com.valbeto.screambox.databinding.CustomModalTextLayoutBinding
import com.valbeto.screambox.interface_.AppInterface
import com.valbeto.screambox.utils.AppStyle

class CustomModalAdapter(
    private val context: Context, private val modelList: ArrayList<String>,
    private val selectedItem: String, private val appInterface: AppInterface,
    private val popupWindow: PopupWindow
) : RecyclerView.Adapter<CustomModalAdapter.ViewHolder>() {
    /**
     * Recomputed on every bind from selectedItem. It holds -1 when the selection is not in the
     * list, so no row is highlighted; with duplicate strings only the first match counts.
     */
    private var itemPosition: Int = 0

    inner class ViewHolder(
        private val binding: CustomModalTextLayoutBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun setDataToView(position: Int) {
            // The default style is reapplied on every bind so that a recycled holder which showed
            // the highlight goes back to plain light gray regular text.
            binding.txt.setContentText(modelList[position])
            binding.txt.setContentTextSize(18f)
            binding.txt.setContentTextColor(
                ContextCompat.getColor(context,R.color.light_gray))
            binding.txt.setContentTextAlignment(Gravity.CENTER)
            binding.txt.setTextFont(context, AppStyle.openSansRegular)
            itemPosition = getItemPos(selectedItem)
            if (position == itemPosition) {
                binding.txt.setContentTextSize(20f)
                binding.txt.setContentTextColor(
                    ContextCompat.getColor(context, R.color.white))
                binding.txt.setContentTextAlignment(Gravity.CENTER)
                binding.txt.setTextFont(context, AppStyle.openSansBold)
            }
            // The captured position is the one from this bind; a rebind replaces the listener.
            binding.txt.setOnClickListener {
                binding.txt.setContentTextSize(20f)
                binding.txt.setContentTextColor(
                    ContextCompat.getColor(context,R.color.white))
                binding.txt.setContentTextAlignment(Gravity.CENTER)
                binding.txt.setTextFont(context, AppStyle.openSansBold)
                appInterface.onDropDownItemClick(position,modelList[position])
                popupWindow.dismiss()
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setDataToView(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            CustomModalTextLayoutBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    private fun getItemPos(selectedItem: String): Int {
        return modelList.indexOf(selectedItem)
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

}
