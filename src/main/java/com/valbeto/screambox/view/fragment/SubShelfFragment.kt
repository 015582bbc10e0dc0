/*
 * Shows a sub-shelf screen: a header with the shelf name and a back action, and under it a grid of
 * assets fetched from the URL in the fragment arguments. onCreateView builds the view tree and
 * starts the fetch only on its first run. The parser's callback turns the response into the kept
 * list and attaches the RecyclerView under the header. onResume creates or reuses the adapter and
 * GridLayoutManager that the callback and rotation handler rely on, and rebuilds the grid from the
 * kept list when the view is new. Item clicks add AssetDetailsFragment on top of this one, and
 * page-visit analytics fire on resume and when the fragment is shown again.
 */
package com.valbeto.screambox.view.fragment

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valbeto.screambox.Analytics.CineAnalytics.AnalyticsConfig
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.Analytics.CineAnalytics.UserBehaviour
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.CustomGridLayoutAdapter
import com.valbeto.screambox.interface_.AppInterface
import com.valbeto.screambox.model.CustomGridLayoutModel
import com.valbeto.screambox.navigation.NavigationSingleton
import com.valbeto.screambox.parser.SubShelfParser
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.AssetBottomSheet
import com.valbeto.screambox.utils.calculateSpanCount
import com.valbeto.screambox.utils.calculateWidthHeight
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.getDeviceCode
import com.valbeto.screambox.utils.hideProgress
import com.valbeto.screambox.utils.parseJSONToListOfCustomModel
import com.valbeto.screambox.utils.relativeLayoutMatchMatch
import com.valbeto.screambox.utils.relativeLayoutMatchWrap
import com.valbeto.screambox.utils.showProgress
import com.valbeto.screambox.view.LayoutClasses.ShelfHeaderLayout

import org.json.JSONObject

class SubShelfFragment : Fragment(),View.OnClickListener,AppInterface,AssetBottomSheet.AssetMoreInfo{
    private var url:String=""
    private var name:String=""
    private lateinit var recSubShelf:RecyclerView
    private lateinit var parentLayout:RelativeLayout
    private lateinit var subLayout:RelativeLayout
    /**
     * Mirrors the last onHiddenChanged value so onResume can skip the page-visit event while the
     * fragment is hidden.
     */
    private var isHidden: Boolean = false
    /**
     * Outlives view recreation, so onResume can rebuild the grid without fetching again.
     */
    private var shelfListDataResponse=ArrayList<CustomGridLayoutModel>()//sub shelf list response
    private var deviceCode:String=""
    private var shelfListGrid: GridLayoutManager? = null
    private lateinit var adapter: CustomGridLayoutAdapter



    /**
     * Current column count; onConfigurationChanged compares against it and only touches the layout
     * manager when the count differs.
     */
    private var itemCount:Int=0
    /**
     * Item dimensions from calculateWidthHeight, taken in onCreateView and handed to the adapter
     * whenever the grid is filled.
     */
    private var _mWidth:Int=0
    private var _mHeight:Int=0
    /**
     * Set once to the first built view; while non-null, later onCreateView calls skip the network
     * fetch.
     */
    private var rootView: View? = null

    /**
     * Wraps the grid in its own container with 10dp left, top and right margins and no bottom
     * margin, then places it in the given layout. A view can have only one parent, so this must
     * run once per RecyclerView; onResume checks recSubShelf.parent before calling it.
     */
    private fun createGridList(recyclerView: RecyclerView, layout: RelativeLayout) {
        val lp = relativeLayoutMatchWrap().apply {
            setMargins(
                dpToPx(requireContext(), 10), dpToPx(requireContext(), 10),
                dpToPx(requireContext(), 10), 0
            )
        }
        val _layout = RelativeLayout(requireContext()).apply {
            setLayoutParams(lp)
        }
        // shelfListGrid and adapter come from onResume; they are read here, not created.
        recyclerView.layoutManager = shelfListGrid
        recyclerView.adapter = adapter
        _layout.addView(recyclerView)
        layout.addView(_layout)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View {
        // getString returns null for a missing key and toString turns that into the text "null",
        // which is why the URL check below also rejects "null".
        this.arguments?.let {
            url = it.getString("url").toString()
            name=it.getString("name").toString()
        }
        // Create a RelativeLayout programmatically
        parentLayout = RelativeLayout(requireContext()).apply {
            // Set layout parameters
            layoutParams = relativeLayoutMatchMatch()
            // Set background color or any other properties if needed
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.black))
        }
        getDataFromLocalStorage()
        // The returned map must hold "width" and "height"; the !! throws if either key is missing.
        _mWidth= calculateWidthHeight(
            resources.configuration.orientation,
            requireContext(),
            requireActivity()
        )["width"]!!

        _mHeight= calculateWidthHeight(
            resources.configuration.orientation,
            requireContext(), requireActivity()
        )["height"]!!

        initLayout()
        // Only the first view starts a fetch. A later call detaches the old view from its parent
        // and returns the new parentLayout, whose grid onResume rebuilds from the kept list.
        if (rootView == null) {
            // set up the root view only if it doesn't exist
            rootView = parentLayout
            if(url!=null && !url.equals("") && !url.equals("null")){
                showProgress(requireContext())
                getSubShelfItems(url)
            }
        } else {
            Log.d("inside after first time","")
            // Detach the previously created view from its parent
            (rootView?.parent as? ViewGroup)?.removeView(rootView)
        }
        return parentLayout
    }

    /************************************************************************************
     * Function to retrieve and display the sub shelf items list data
     */
    private fun getSubShelfItems(url: String) {
        val parser=SubShelfParser()
        // The response arrives asynchronously; the progress indicator is hidden whatever its
        // content.
        parser.getSubShelfAssets(url) { response ->
            hideProgress()
            // isAdded keeps a late response from touching a fragment that is no longer attached.
            if (response!=null && isAdded){
                shelfListDataResponse = parseJSONToListOfCustomModel(response) as ArrayList<CustomGridLayoutModel>
                // An empty list leaves the area under the header blank and the grid detached.
                if(!shelfListDataResponse.isEmpty()){
                    createGridList(recSubShelf, subLayout)
                    adapter.updateList(shelfListDataResponse)
                    adapter.setScreenDimensions(_mWidth,_mHeight)
                }
            }
        }
    }

    private fun getDataFromLocalStorage() {
        deviceCode= getDeviceCode()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The event below is sent only when the fragment becomes visible, not when it is hidden.
        isHidden=hidden
        // The fragment is being shown/hidden
        if (!hidden){
            sendPageVisitEvent()
        }
    }

    /**
     * This screen does nothing for this AppInterface callback or the other empty ones below.
     */
    override fun refreshUserWatchlist() {
    }

    override fun onLiveItemClick(jsonObject:JSONObject) {
    }


    /**
     * send page visit data to analytics
     * **/
    private fun sendPageVisitEvent() {
        // The page must be configured before the event is sent, so the visit is recorded against
        // this screen.
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.EXCLUSIVE_DETAILS_SCREEN);
        JTVAnalytics.sendPageVisitEvent();
    }
    /**
     * Builds a fresh RecyclerView each time, so a recreated view starts with no adapter or layout
     * manager attached, which onResume detects.
     */
    private fun initLayout() {
        recSubShelf= RecyclerView(requireContext())
        val lp = relativeLayoutMatchWrap().apply {
            setMargins(
                dpToPx(requireContext(), 15), dpToPx(requireContext(), 15),
                0, 0
            )
        }

        var headerResponse=ShelfHeaderLayout(requireContext())
        headerResponse.setResource(name,true)
        // A generated id lets subLayout be anchored BELOW the header.
        headerResponse.id=View.generateViewId()
        headerResponse.layoutParams=lp
        // Back switches the bottom navigation to home instead of popping the back stack.
        headerResponse.backBtnClick {
            NavigationSingleton.navView.selectedItemId = R.id.navigation_home
        }

        // Fills everything under the header; the grid container is added into it later.
        var lp1 = relativeLayoutMatchMatch().apply {
            addRule(RelativeLayout.BELOW, headerResponse.id)
        }
        subLayout=RelativeLayout(requireContext()).apply {
            layoutParams=lp1
        }
        parentLayout.addView(headerResponse)
        parentLayout.addView(subLayout)

    }

    override fun onItemClick(item_id: String, jsonObject:JSONObject, assetList: ArrayList<JSONObject>) {
        // Ignores empty ids and the text "null".
        if( !item_id.equals("null") && !item_id.equals("")){
            val  bundle = Bundle().apply {
                putString("item_id", item_id)
                putString("jsonObject",jsonObject.toString())
            }
            // The nav category comes from the item's "navcat" field when present, otherwise it
            // falls back to "search".
            if (jsonObject.has("navcat")) {
                AppController.getInstance()!!
                    .setNavCategory(jsonObject.getString("navcat"))

            } else {
                AppController.getInstance()!!.setNavCategory("search")
            }
            val fragobj: Fragment = AssetDetailsFragment()
            fragobj.setArguments(bundle)
            val ft = requireActivity().getSupportFragmentManager().beginTransaction()
            // add keeps this fragment under the details screen, and the back-stack entry lets back
            // return here.
            ft.add(R.id.nav_host_fragment_activity_main, fragobj,"__DETAILS_FRAGMENT__")
            ft.addToBackStack("__DETAILS_FRAGMENT__")
            ft.commit()
        }
    }

    override fun onItemLongClick(item_id: String, removeId: Boolean,assetList:ArrayList<JSONObject>) {
    }

    override fun onClick(v: View?) {
        // Pops every entry down to and including the one tagged "__SUB_SHELF_FRAGMENT__".
        if (v?.id == R.id.back) {
            requireActivity().supportFragmentManager.popBackStack("__SUB_SHELF_FRAGMENT__",
                FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

    }
    override fun onAssetMoreInfoClick(item_id: String?, jsonObject: JSONObject) {
        // Tags the caller's JSON object with the shelf name before the id check, so it changes
        // even when no screen opens.
        jsonObject.put("shelfName","Collections__\$\$__"+name)
        if (item_id != null && !item_id.equals("null") && !item_id.equals("")) {
            val bundle =
                Bundle().apply {
                    putString("item_id", item_id)
                    // The details screen gets this JSON under "shelfResponse", whereas onItemClick
                    // uses the "jsonObject" key.
                    putString("shelfResponse", jsonObject.toString())
                }
            val transaction = requireActivity().supportFragmentManager.beginTransaction()
            val fragment: Fragment = AssetDetailsFragment()
            fragment.arguments = bundle
            transaction.add(
                R.id.nav_host_fragment_activity_main, fragment,
                "__DETAILS_FRAGMENT__"
            )
            transaction.addToBackStack("__DETAILS_FRAGMENT__")
            transaction.commit()
        }
    }

    override fun onAssetItemClickForBottomSheet(jsonObject: JSONObject) {
        jsonObject.put("shelfName","Collections__\$\$__"+name)
        val bundle = Bundle().apply {
            putString("jsonObject", jsonObject.toString())
        }
        // This fragment is passed in as the AssetMoreInfo listener, so the sheet's more-info
        // action comes back to onAssetMoreInfoClick.
        val assetBottomSheet = AssetBottomSheet(this)
        assetBottomSheet.arguments = bundle
        assetBottomSheet.show(parentFragmentManager, assetBottomSheet.tag)
    }
 /************************************************************************************
 * Configuration Change Handler
 * Updates the span count and the item dimensions for the new orientation
 * **/
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Adjust columns for RecyclerView when the device rotates
        val spanCount=calculateSpanCount(newConfig.orientation,requireContext())
        val dimension= calculateWidthHeight(
            newConfig.orientation,requireContext(), requireActivity()
        )
        // For example, if portrait yields 3 columns and landscape 5, rotating updates the span to
        // 5; an unchanged count leaves the layout manager alone.
        if (spanCount!=itemCount){
            itemCount = spanCount
            shelfListGrid!!.spanCount = itemCount
        }
        // Sizes are reset and every item is rebound on each rotation, even when the column count
        // stays the same.
        adapter.setScreenDimensions(dimension["width"]!!, dimension["height"]!!)
        adapter.notifyDataSetChanged() // for  recycler view
    }

    override fun onResume() {
        super.onResume()
        // Skipped while hidden; onHiddenChanged sends the event once the fragment is shown.
        if (!isHidden){
            sendPageVisitEvent()
        }
        // Initialize the adapter
        adapter = (recSubShelf.adapter as? CustomGridLayoutAdapter)
            ?: CustomGridLayoutAdapter(requireContext(),this@SubShelfFragment,false,true)
        // The adapter, span count and grid manager are built here rather than in onCreateView; the
        // ones attached to recSubShelf are kept, so the network callback and rotation handler act
        // on the shown grid.
        itemCount = calculateSpanCount(resources.configuration.orientation, requireContext())
        adapter.notifyDataSetChanged() // for grid recycler view
        // Reuses the manager already attached to the grid with the new span count, or builds one
        // when the grid has none.
        shelfListGrid = (recSubShelf.layoutManager as? GridLayoutManager)?.also { it.spanCount = itemCount }
            ?: GridLayoutManager(requireContext(),itemCount)
        // A new view gets the grid again from the data already loaded.
        if (shelfListDataResponse.isNotEmpty() && recSubShelf.parent == null) {
            // Runs only when data exists but the current RecyclerView has no parent, which happens
            // after the view is rebuilt.
            createGridList(recSubShelf, subLayout)
            adapter.updateList(shelfListDataResponse)
            adapter.setScreenDimensions(_mWidth,_mHeight)
        }
    }

    override fun subShelfItemClick(url: String, name: String) {
    }

    override fun onDropDownItemClick(position: Int, name: String) {
    }


}
