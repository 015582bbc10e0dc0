/*
 * Shows an asset's episodes as a season selector above an episode list, and keeps both hidden
 * until data arrives. The constructor only builds the empty views, so updateEpisodeLayout must be
 * called to load anything. The fetch goes through EpisodeDetailsParser, and its callback parses
 * each JSON element into an EpisodeModel with Gson. It then builds one "Season N" label per model
 * and calls createSpinner, which shows the first season. episodeResponseList and seasonNameArray
 * share indexes, so updateEpisodeAdapter can switch seasons by position once a load has finished.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.adapter.EpisodeListAdapter
import com.valbeto.screambox.component.CustomModalView
import com.valbeto.screambox.component.CustomSpinnerComponent
import com.valbeto.screambox.interface_.AppInterface
import com.valbeto.screambox.model.Episode
import com.valbeto.screambox.model.EpisodeModel
import com.valbeto.screambox.parser.EpisodeDetailsParser
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.linearLayoutNoAlign
import com.google.gson.GsonBuilder

class EpisodeLayout: LinearLayout {
    /**
     * Filled by the fetch callback; the model at index i is the season whose label is
     * seasonNameArray[i].
     */
    private lateinit var episodeResponseList: ArrayList<EpisodeModel>
    private var seasonNameArray = ArrayList<String>()
    /**
     * Label currently shown on the spinner, handed to the popup along with every label.
     */
    private var selectedSeason = ""
    private val episodeSpinner = CustomSpinnerComponent(context)
    private val episodeRecyclerView = RecyclerView(context)
    private val popupWindow = CustomModalView()
    /**
     * Only created in createSpinner, so calling updateEpisodeAdapter before a non-empty season
     * list has loaded throws on this lateinit.
     */
    private lateinit var episodeAdapter: EpisodeListAdapter
    private val clickEpisode: EpisodeListAdapter.EpisodeClick
    private val parentView:View
    private val appInterface: AppInterface
    /**
     * Stored by the constructor but not read by the loading path, which takes its id from
     * updateEpisodeLayout's argument.
     */
    var assetId: String = ""

    constructor(context: Context,assetId:String,clickEpisode: EpisodeListAdapter.EpisodeClick,parentView:View,appInterface: AppInterface): super(context){
        this.clickEpisode = clickEpisode
        this.appInterface = appInterface
        this.parentView = parentView
        this.assetId = assetId
        // Full width, content height, with a 20dp gap below the block.
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(0,0,0,dpToPx(context,20))
        layoutParams = params
        orientation = VERTICAL
        val spinnerCard = linearLayoutNoAlign(context,episodeSpinner,150,60,0,0,0,0,10,10,20,0)
        addView(spinnerCard)
        val episodeCard = linearLayoutNoAlign(context,episodeRecyclerView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0,10,10,20,0)
        addView(episodeCard)
        // Both children stay hidden until createSpinner finds at least one season; a null or empty
        // response leaves them hidden.
        episodeSpinner.visibility = GONE
        episodeRecyclerView.visibility = GONE
    }

    private fun callAssetEpisode(assetId: String){
        // New lists before each fetch, so labels from an earlier asset are not appended to; until
        // the callback runs both lists are empty.
        episodeResponseList = ArrayList()
        seasonNameArray = ArrayList()
        EpisodeDetailsParser().getEpisodeList(assetId) { jsonArray ->
            jsonArray?.let {
                val gson = GsonBuilder().create()
                val episodeList:ArrayList<EpisodeModel> = ArrayList()
                for (index in 0 until jsonArray.length()) {
                    val episodeObject = jsonArray[index]
                    // Each element is turned back into JSON text and parsed into one EpisodeModel.
                    val episodeJSON = gson.fromJson(episodeObject.toString(), EpisodeModel::class.java)
                    episodeList.add(episodeJSON)
                }
                episodeResponseList = episodeList
                // One label per model, in response order: models for seasons 1 and 2 give "Season
                // 1" at index 0 and "Season 2" at index 1.
                for (loopEpisodeList in episodeList){
                    seasonNameArray.add("Season "+loopEpisodeList.season)
                }
                createSpinner()
            }
        }
    }

    private fun createSpinner() {
        // No labels means no seasons, so the spinner and list are left untouched.
        if(seasonNameArray.isNotEmpty()) {
            selectedSeason = seasonNameArray[0]
            episodeSpinner.setResource(selectedSeason)
            episodeSpinner.spinnerOnClick {
                popupWindow.showPopupWindow(parentView, context, seasonNameArray, selectedSeason, appInterface)
            }
            episodeSpinner.visibility = VISIBLE
            episodeRecyclerView.visibility = VISIBLE
            // A new adapter is built on every load, starting with the episodes of index 0.
            episodeAdapter = EpisodeListAdapter(context, clickEpisode)
            episodeAdapter.updateEpisodeList(episodeResponseList[0].episodes as ArrayList<Episode>)
            // Tablets scroll episodes sideways, other devices scroll vertically.
            if (checkTablet(context)){
                episodeRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            } else {
                episodeRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            }
            episodeRecyclerView.adapter = episodeAdapter
        }
    }

    /**
     * seasonIndex must be valid for the loaded seasons; choosing "Season 2" at index 1 shows
     * episodeResponseList[1].episodes and puts that label on the spinner.
     */
    fun updateEpisodeAdapter(seasonIndex:Int,seasonName:String){
        selectedSeason = seasonName
        episodeSpinner.setResource(seasonName)
        episodeAdapter.updateEpisodeList(episodeResponseList[seasonIndex].episodes as ArrayList<Episode>)
    }

    fun updateEpisodeLayout(assetId: String){
        // An empty id starts no fetch, so the current content stays.
        if(assetId.isNotEmpty()){
            callAssetEpisode(assetId)
        }
    }
}
