/*
 * Fills the navigation menu's genre list from a fixed list given at construction, inflating one
 * NavGenresLayoutBinding row per entry. Each row shows its genre's name. A tap passes that genre's
 * name and url, together with the whole list, to NavigateToGenres.
 */
package com.valbeto.screambox.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.databinding.NavGenresLayoutBinding
import com.valbeto.screambox.model.GenresResponseModel

/**
 * The class is responsible to display Genres list in the navigation menu
 * */
class GenresAdapter(
    private val context: Context,
    private val modelList: List<GenresResponseModel>,
    private val navigationInterface: NavigateToGenres
) :
    RecyclerView.Adapter<GenresAdapter.ViewHolder>() {
    interface NavigateToGenres {
        fun navigateToGenresSection(name: String, url: String, modelList: ArrayList<GenresResponseModel>)
    }

    /**
     * Inner so that the click handler can reach the adapter's list and navigationInterface.
     */
    inner class ViewHolder(private val binding: NavGenresLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun setDataToView(position: Int) {
            binding.navItems.text = modelList[position].name
            // The listener keeps the position from this bind and reads the list only when tapped.
            // A null name or url reaches the callback as the text "null". The list given to the
            // constructor must be an ArrayList, or the cast throws ClassCastException.
            binding.navItems.setOnClickListener {
                navigationInterface.navigateToGenresSection(
                    modelList[position].name.toString(),
                    modelList[position].url.toString(),
                    modelList as ArrayList<GenresResponseModel>
                )
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setDataToView(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = NavGenresLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return modelList.size
    }


}
