/*
 * Shows a list of episodes, each row an EpisodeListComponent whose image size depends on whether
 * checkTablet reports a tablet. updateEpisodeList copies a new list in and redraws every row.
 * onCreateViewHolder sizes the image before building the component, and onBindViewHolder lays the
 * row out and hands it its Episode. Clicks come back through the static onEpisodeItemClick, which
 * looks the episode up by position in the current list and passes it to the EpisodeClick given to
 * the constructor.
 */
package com.valbeto.screambox.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.component.EpisodeListComponent
import com.valbeto.screambox.model.Episode
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.dpToPx

/**
 * Episode List adapter class to display the available episode for a show
 * */
class EpisodeListAdapter(
    private val context: Context,
    private val episodeClick: EpisodeClick
) : RecyclerView.Adapter<EpisodeListAdapter.ViewHolder>() {
    private val modelList = ArrayList<Episode>()
    /**
     * Set in onCreateViewHolder already converted to pixels, and used as is in the tablet bind
     * branch.
     */
    private var episodeImageWidth = 0
    /**
     * Set together with the width in onCreateViewHolder and used only by the component's
     * constructor: 120 dp on a tablet and 35 dp otherwise, converted to pixels.
     */
    private var episodeImageHeight = 0

    interface EpisodeClick {
        fun onEpisodeClick(episode: Episode)
    }

    class ViewHolder(val episodeListComponent: EpisodeListComponent) :
        RecyclerView.ViewHolder(episodeListComponent)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /**
         * On a tablet the row is as wide as the image, for example 200 dp, while elsewhere both
         * sides wrap their content. Both branches add 10 dp margins above and below.
         */
        when (checkTablet(context)) {
            true -> {
                val params =
                    RelativeLayout.LayoutParams(episodeImageWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.topMargin = dpToPx(context, 10)
                params.bottomMargin = dpToPx(context, 10)
                holder.episodeListComponent.setLayoutParams(params)
                holder.episodeListComponent.setData(modelList[position])
            }
            false -> {
                val params = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.topMargin = dpToPx(context, 10)
                params.bottomMargin = dpToPx(context, 10)
                holder.episodeListComponent.setLayoutParams(params)
                holder.episodeListComponent.setData(modelList[position])
            }
        }
        /**
         * Built with this adapter and the position just bound, so a reused row reports its latest
         * position.
         */
        holder.episodeListComponent.onEpisodeClickListener(AdapterDispatchFunction(this, position, 2))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        episodeImageWidth = when (checkTablet(context)) {
            true -> dpToPx(context, 200)
            false -> dpToPx(context, 50)
        }

        episodeImageHeight = when (checkTablet(context)) {
            true -> dpToPx(context, 120)
            false -> dpToPx(context, 35)
        }
        val view =
            EpisodeListComponent(
                context,
                episodeImageWidth,
                episodeImageHeight
            )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    /**
     * Each position is its own view type, so a holder is only reused at the position it was
     * created for, and onCreateViewHolder runs for every new position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Copies the items, so later changes to the caller's list show only after another call. An
     * empty list leaves no rows.
     */
    fun updateEpisodeList(list: ArrayList<Episode>) {
        modelList.clear()
        this.modelList.addAll(list)
        notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        fun onEpisodeItemClick(adapter: EpisodeListAdapter, position: Int) {
            adapter.episodeClick.onEpisodeClick(adapter.modelList[position])
        }
    }
}
