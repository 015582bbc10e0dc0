/*
 * Fills a grid of SubShelfModel cells from SearchGridLayoutBinding, each sized by the dimensions
 * given to setScreenDimensions. The thumbnail is loaded with Coil, and premium, row8 or rent
 * badges are chosen from subscriberType and subChannel. A tap converts the cell's model to a
 * JSONObject through Gson and hands it to onAssetItemClickForBottomSheet. The isDisable flag is
 * shared by all cells, so one tap blocks taps on every cell for about a second.
 */
package com.valbeto.screambox.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.valbeto.screambox.R
import com.valbeto.screambox.databinding.SearchGridLayoutBinding
import com.valbeto.screambox.interface_.AppInterface
import com.valbeto.screambox.model.SubShelfModel
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.ArrayList

class SubShelfAdapter(
    private var context: Context,
    private val onClick: AppInterface
) : RecyclerView.Adapter<SubShelfAdapter.ViewHolder>() {
    private var modelList = ArrayList<SubShelfModel>()
    /**
     * Both stay 0 until setScreenDimensions runs, so cells bound before that call get a 0 by 0
     * size.
     */
    private var mWidth: Int = 0
    private var mHeight: Int = 0
    private var isDisable: Boolean = false


    inner class ViewHolder(private var binding: SearchGridLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun setDataToView(position: Int) {
            binding.llCell.layoutParams = LinearLayout.LayoutParams(mWidth, mHeight)
            binding.image.load(modelList[position].thumbnail) {
                crossfade(true)
                placeholder(R.drawable.no_thum_portrait)
            }
            // The match ignores case, so "PAID" also shows the premium badge.
            if (modelList[position].subscriberType?.equals("paid", true) == true) {
                binding.imgPremium.isVisible = true
            }
            if (modelList[position].subChannel != null) {
                val subChannel = modelList[position].subChannel
                // A rental gets the row8 badge when subChannel is empty or its first entry is row8
                // in any case. Any other first entry gives a rental the rent badge instead.
                if (subChannel==null || subChannel.isEmpty() || modelList[position].subChannel?.get(0)?.equals("row8",
                        true
                    ) == true) {
                    if (modelList[position].subscriberType?.equals("rental", true) == true) {
                        binding.imgRow8.isVisible = true
                    }
                } else {
                    if (modelList[position].subscriberType?.equals("rental", true) == true) {
                        binding.imgRent.isVisible = true
                    }
                }
            }
            binding.llCell.setOnClickListener {
                if (!isDisable) {
                    isDisable = true
                    val gson = Gson()
                    // The model goes through a Gson JSON string, so the callback receives a
                    // JSONObject whose keys follow the model's serialized field names.
                    val jsonString = gson.toJson(modelList[position])
                    val jsonObject = JSONObject(jsonString)
                    onClick.onAssetItemClickForBottomSheet(jsonObject)
                    // Re-enable clicks after one second
                    CoroutineScope(Dispatchers.IO).launch {
                        delay(1000)
                        isDisable = false
                    }
                }
            }
        }

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setDataToView(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewId: Int): ViewHolder =
        ViewHolder(
            SearchGridLayoutBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )

    override fun getItemCount(): Int {
        return modelList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Each position is its own view type, so a holder is only reused for that same position.
        return position
    }

    fun setScreenDimensions(width: Int, height: Int) {
        mWidth = width
        mHeight = height
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updatedList(updatedList: ArrayList<SubShelfModel>) {
        modelList.clear()
        modelList.addAll(updatedList)
        notifyDataSetChanged()
    }
}
