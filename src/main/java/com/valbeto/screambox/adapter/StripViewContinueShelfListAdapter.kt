/*
 * Shows HomeShelfResponse entries as fixed-size ContinueShelfViewComponent tiles, each with a
 * progress value and a remaining-time label worked out from its duration and pause time. The width
 * and height in dp come from the constructor and are used both to create each tile and to size it
 * on every bind. Each bind gives the tile an AdapterDispatchFunction built from this adapter, the
 * position and 5. handleContinueShelfClick turns an adapter and position into a
 * ContinueShelfComponentClick call with that entry.
 */
package com.valbeto.screambox.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.component.ContinueShelfViewComponent
import com.valbeto.screambox.model.HomeShelfResponse
import com.valbeto.screambox.utils.calculateProgress
import com.valbeto.screambox.utils.convertTime
import com.valbeto.screambox.utils.dpToPx
import java.util.ArrayList

class StripViewContinueShelfListAdapter(
    private val context: Context,
    shelfWidth: Int,
    shelfHeight: Int,
    private val continueShelfComponentClick: ContinueShelfComponentClick
) :
    RecyclerView.Adapter<StripViewContinueShelfListAdapter.ViewHolder>() {
    /**
     * Both sizes are in dp and are converted to pixels on each bind.
     */
    private var heightParam: Int = shelfHeight
    private var widthParam: Int = shelfWidth
    private val modelList = ArrayList<HomeShelfResponse>()


    class ViewHolder(val continueShelfViewComponent: ContinueShelfViewComponent) :
        RecyclerView.ViewHolder(continueShelfViewComponent)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // isRunTime is true for any duration other than 0. isEpisodic uses a case-insensitive
        // match, so "Episodic" counts and a null type does not.
        var isRunTime = false
        var isEpisodic = false
        if (modelList[position].duration != 0) {
            isRunTime = true
        }

        if (modelList[position].type.equals("episodic", true)) {
            isEpisodic = true
        }
        // A missing pauseTime counts as 0; progress comes from duration and pause position.
        val pauseTime = calculateProgress(
            modelList[position].duration.toDouble(),
            (modelList[position].pauseTime ?: 0).toDouble()
        )
        // Remaining time is duration minus pause time, as a string. For example, duration 3600 and
        // pauseTime 1200 pass "2400" to convertTime.
        val time =
            convertTime((modelList[position].duration - (modelList[position].pauseTime ?: 0)).toString())
        val params = RelativeLayout.LayoutParams(
            dpToPx(context, widthParam), dpToPx(
                context, heightParam
            )
        )
        holder.continueShelfViewComponent.layoutParams = params
        // type, subscriberType and selected must be non-null, because !! throws. The season and
        // episode labels come from selected.
        holder.continueShelfViewComponent.setData(
            modelList[position].thumbnail,
            modelList[position].type!!,
            modelList[position].subscriberType!!,
            modelList[position].subChannel,
            modelList[position].product,
            true,
            isRunTime,
            isEpisodic,
            "",
            pauseTime,
            time,
            modelList[position].selected!!.season.toString(),
            modelList[position].selected!!.episode.toString()
        )
        // A new listener is set on every bind, so it carries the position of the latest bind.
        holder.continueShelfViewComponent.continueShelfComponentClickListener(AdapterDispatchFunction(this, position, 5))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ContinueShelfViewComponent(context, widthParam, heightParam, true))
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    fun updateList(list: ArrayList<HomeShelfResponse>) {
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    interface ContinueShelfComponentClick {
        fun onContinueShelfItemClick(homeShelfResponse: HomeShelfResponse)
    }

    companion object {
        @JvmStatic
        fun handleContinueShelfClick(adapter: StripViewContinueShelfListAdapter, position: Int) {
            adapter.continueShelfComponentClick.onContinueShelfItemClick(adapter.modelList[position])
        }
    }
}
