/*
 * Lists the profile maturity ratings, one MaturityRatingComponent per ProfileRatingModel.
 * updateList copies a new list in and redraws. Each bind shows the rating and sets a click handler
 * that reports that same model to ProfileRatingClick.
 */
package com.valbeto.screambox.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.component.MaturityRatingComponent
import com.valbeto.screambox.model.ProfileRatingModel

/**
 * This class displays the list of profile maturity ratings
 * */
class MaturityRatingAdapter(
    private val context: Context,
    private val profileRatingClick: ProfileRatingClick
) : RecyclerView.Adapter<MaturityRatingAdapter.ViewHolder>() {
    interface ProfileRatingClick {
        fun onClickRating(rating: ProfileRatingModel)
    }

    class ViewHolder(val maturityRatingComponent: MaturityRatingComponent) :
        RecyclerView.ViewHolder(maturityRatingComponent)

    private val modelList = ArrayList<ProfileRatingModel>()
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model: ProfileRatingModel = modelList[position]
        holder.maturityRatingComponent.setResource(model)
        /**
         * The handler captures the model bound here instead of the position, so a tap reports the
         * rating the row is showing.
         */
        holder.maturityRatingComponent.ratingClickListener {
            profileRatingClick.onClickRating(model)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            MaturityRatingComponent(context)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    fun updateList(list: ArrayList<ProfileRatingModel>) {
        modelList.clear()
        this.modelList.addAll(list)
        notifyDataSetChanged()
    }
}
