/*
 * Shows a row of timeline text cells in a RecyclerView, one per string in a list the adapter owns
 * and updateList replaces whole. Each bind sizes the cell from LiveTvStyle dimensions converted by
 * dpToPx with a 10dp top margin. It also picks the tablet or phone text size through checkTablet,
 * and applies the style's font, color and centered alignment.
 */
package com.valbeto.screambox.adapter

import fonts.FontLoader
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.databinding.TimeLineCellItemBinding
import com.valbeto.screambox.utils.LiveTvStyle
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.dpToPx

class TimeLineCellAdapter(
    private var context: Context
) :
    RecyclerView.Adapter<TimeLineCellAdapter.ViewHolder>() {
    /**
     * Overwritten on every bind from checkTablet; it only carries the size from where it is
     * computed to where it is applied.
     */
    private var fontSize = 0
    private  val modelList: ArrayList<String> = ArrayList()

    inner class ViewHolder(private val binding: TimeLineCellItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun setDataToView(position: Int) {
            fontSize = if (checkTablet(context)) LiveTvStyle.TIME_CELL_TEXT_SIZE_TAB else LiveTvStyle.TIME_CELL_TEXT_SIZE
            val params = RelativeLayout.LayoutParams(dpToPx(context, LiveTvStyle.TIME_CELL_WIDTH), dpToPx(context, LiveTvStyle.TIME_CELL_HEIGHT))
            params.topMargin = dpToPx(context, 10)
            binding.timeLineCellRl.layoutParams = params
            val typeFace: Typeface? = FontLoader.loadFont(LiveTvStyle.TIME_CELL_TEXT_FONT, context)
            binding.timelineCellText.typeface = typeFace
            binding.timelineCellText.setTextColor(LiveTvStyle.TIME_CELL_TEXT_COLOR)
            binding.timelineCellText.textAlignment = View.TEXT_ALIGNMENT_CENTER
            binding.timelineCellText.textSize = fontSize.toFloat()
            binding.timelineCellText.text = modelList[position]
        }
    }



    /**
     * Copies the caller's strings into the adapter's own list, so later changes to the caller's
     * list are not seen until the next call. An empty list clears every cell.
     */
    fun updateList(list: ArrayList<String>){
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setDataToView(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            TimeLineCellItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }


    override fun getItemCount(): Int {
        return modelList.size
    }

}
