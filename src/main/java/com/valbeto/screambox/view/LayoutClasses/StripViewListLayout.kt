/*
 * Shows a vertical list of shelves, each a HomeShowsMovieResponseModel, through a
 * StripViewListAdapter built from three click handlers and the isFromMoreLikeThis flag. Data
 * arrives in two ways: getApiResponse fetches related shelves for an item id through
 * RelatedShelfParser and parses the subCategories array with Gson, and setResource takes a ready
 * list. Both store the list in homeShowsMovieResponseModelList and push it to the adapter.
 * reloadContinueShelfData later uses that stored list to find which rows to refresh.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.annotation.SuppressLint
import android.content.Context
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.adapter.CustomShelfButtonAdapter
import com.valbeto.screambox.adapter.StripViewContinueShelfListAdapter
import com.valbeto.screambox.adapter.StripViewListAdapter
import com.valbeto.screambox.adapter.StripViewShelfListAdapter
import com.valbeto.screambox.model.HomeShowsMovieResponseModel
import com.valbeto.screambox.parser.RelatedShelfParser
import com.google.gson.Gson

@SuppressLint("ViewConstructor")
class StripViewListLayout(
    context: Context,
    shelfComponentClick: StripViewShelfListAdapter.ShelfComponentClick,
    actionButtonClick: CustomShelfButtonAdapter.ActionButtonClick,
    continueShelfComponentClick: StripViewContinueShelfListAdapter.ContinueShelfComponentClick,
    isFromMoreLikeThis: Boolean = false
) : RelativeLayout(context) {
    private val parentRecyclerView = RecyclerView(context)
    private val stripViewListAdapter =
        StripViewListAdapter(context, shelfComponentClick, actionButtonClick, continueShelfComponentClick, isFromMoreLikeThis)
    /**
     * Mirrors the list the adapter was last given; reloadContinueShelfData relies on its indices
     * matching the adapter's rows.
     */
    private var homeShowsMovieResponseModelList: ArrayList<HomeShowsMovieResponseModel> = ArrayList()

    init {
        parentRecyclerView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT)
        parentRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        parentRecyclerView.adapter = stripViewListAdapter
        addView(parentRecyclerView)
    }
    /**
     * Nothing happens when the response is null, lacks subCategories or holds an empty array: the
     * callback isn't invoked and the adapter keeps its old list. For example, three subCategories
     * entries give a list of three models, then myCallback(3), then an adapter update.
     */
    fun getApiResponse(item_id : String , myCallback: (Int) -> Unit) {
        RelatedShelfParser().callRelatedShelf(item_id) { jsonObject ->
            if (jsonObject != null && jsonObject.has("subCategories")) {
                val jsonArray = jsonObject.getJSONArray("subCategories")
                if (jsonArray.length() > 0) {
                    val gson = Gson()
                    homeShowsMovieResponseModelList = ArrayList()
                    // Gson maps the JSON array to an array of models, which is then copied into an
                    // ArrayList for the field and the adapter.
                    val shelfOnList = gson.fromJson(jsonArray.toString() , Array<HomeShowsMovieResponseModel>::class.java).toList()
                    homeShowsMovieResponseModelList = ArrayList(shelfOnList)

                    // The count is reported before the adapter is updated, so a caller reacting to
                    // it still sees the old rows in place.
                    myCallback.invoke(jsonArray.length())

                    stripViewListAdapter.updateList(homeShowsMovieResponseModelList)
                }
            }
        }
    }
    /**
     * Stores the caller's list by reference, not as a copy, so later changes the caller makes to
     * that list are seen by reloadContinueShelfData.
     */
    fun setResource(homeShowsMovieResponseModelList: ArrayList<HomeShowsMovieResponseModel>) {
        this.homeShowsMovieResponseModelList = homeShowsMovieResponseModelList
        stripViewListAdapter.updateList(homeShowsMovieResponseModelList)
    }

    /**
     * Redraws only the rows whose type is JTV_CONTINUE_WATCH, with one notifyItemChanged per
     * match, so other shelves keep their bound views. With an empty stored list nothing is
     * refreshed.
     */
    fun reloadContinueShelfData() {
        if (stripViewListAdapter != null){
            for (i in homeShowsMovieResponseModelList.withIndex()) {
                if (i.value.type == "JTV_CONTINUE_WATCH"){
                    stripViewListAdapter.notifyItemChanged(i.index)

                }

            }
        }
    }
}
