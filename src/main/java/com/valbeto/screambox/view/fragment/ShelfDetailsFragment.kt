/*
 * Shows one shelf as a header with a back button above a grid of asset cards, all built in code.
 * onCreateView reads the "path" and "data" arguments and builds the view tree. onResume then fills
 * the header from data, starts the shelf and asset requests through ShelfDetailsParser, and
 * creates the adapter and grid layout manager. Two companion functions take this fragment with a
 * JSON array or a JSON object: the array becomes the grid's list, and the object goes through
 * loadData or the empty state. Item taps and the bottom sheet's more-info action open
 * AssetDetailsFragment on top of this one.
 */
package com.valbeto.screambox.view.fragment

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.valbeto.screambox.Analytics.CineAnalytics.AnalyticsConfig
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.Analytics.CineAnalytics.UserBehaviour
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.CustomGridLayoutAdapter
import com.valbeto.screambox.interface_.AppInterface
import com.valbeto.screambox.model.CustomGridLayoutModel
import com.valbeto.screambox.navigation.NavigationSingleton
import com.valbeto.screambox.parser.ShelfDetailsParser
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.AssetBottomSheet
import com.valbeto.screambox.utils.LinkingConfigUtils
import com.valbeto.screambox.utils.calculateSpanCount
import com.valbeto.screambox.utils.calculateWidthHeight
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.hideProgress
import com.valbeto.screambox.utils.parseJSONToListOfCustomModel
import com.valbeto.screambox.utils.relativeLayoutMatchMatch
import com.valbeto.screambox.utils.relativeLayoutMatchWrap
import com.valbeto.screambox.utils.showProgress
import com.valbeto.screambox.view.LayoutClasses.ShelfHeaderLayout

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Passes itself to the adapter and to AssetBottomSheet, and implements both listener types, so
 * taps on grid items and bottom-sheet actions come back to the overrides below.
 */
class ShelfDetailsFragment : Fragment(), View.OnClickListener, AppInterface, AssetBottomSheet.AssetMoreInfo {

    private var path = ""
    private var data = ""
    /**
     * Current grid column count. onConfigurationChanged compares the new count against it to
     * decide whether the attached layout manager needs a new span count.
     */
    private var itemCount = 0
    /**
     * Cell size from calculateWidthHeight, read once in onCreateView. It is handed to the adapter
     * on resume and again after each list update.
     */
    private var _mHeight = 0
    private var _mWidth = 0
    /**
     * Mirrors the last onHiddenChanged value, so onResume skips the page-visit event while the
     * fragment is hidden.
     */
    private var isHidden: Boolean = false
    private var dataJson: JSONObject? = null
    /**
     * Replaced as a whole by tjdatajsonLambda with the parsed array. The init block gives it an
     * empty list until then.
     */
    private lateinit var shelfListDataResponse: ArrayList<CustomGridLayoutModel>

    private lateinit var recSubShelf: RecyclerView
    private var gridLayoutManager: GridLayoutManager? = null
    private lateinit var adapter: CustomGridLayoutAdapter
    /**
     * The manager that createGridList actually attaches to recSubShelf. onResume makes a fresh one
     * each time with the current span count.
     */
    private var shelfListGrid: GridLayoutManager? = null
    private lateinit var parentLayout: RelativeLayout
    private lateinit var subLayout: RelativeLayout
    /**
     * Holds the no-data image. initLayout creates it without attaching it, and only noDataFound
     * adds it to subLayout.
     */
    private lateinit var childLayout: RelativeLayout
    lateinit var headerLayout: ShelfHeaderLayout

    init {
        shelfListDataResponse = ArrayList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks the shared navigation drawer closed for this screen. If
        // NavigationSingleton.drawerLayout is null, nothing happens.
        val drawerLayout = NavigationSingleton.drawerLayout
        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        arguments?.let {
            // Bundle.getString returns null for a missing key, and toString turns that into the
            // text "null", which is why onResume treats "" and "null" alike as absent.
            path = it.getString("path").toString()
            data = it.getString("data").toString()
        }

        parentLayout = RelativeLayout(requireContext())
        parentLayout.layoutParams = relativeLayoutMatchMatch()
        parentLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.black))

        // Example: a phone in portrait gets 3 columns, a tablet in portrait gets 4, and landscape
        // gets 5.
        itemCount = calculateSpanCount(resources.configuration.orientation)
        gridLayoutManager = GridLayoutManager(requireContext(), itemCount)
        // calculateWidthHeight returns a map, and the !! makes a missing "width" or "height" key
        // throw a NullPointerException here.
        _mWidth = calculateWidthHeight(
            resources.configuration.orientation,
            requireContext(),
            requireActivity()
        )["width"]!!
        _mHeight = calculateWidthHeight(
            resources.configuration.orientation,
            requireContext(),
            requireActivity()
        )["height"]!!
        initLayout()
        // Kept hidden until noDataFound shows it.
        childLayout.visibility = View.GONE
        return parentLayout
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val newSpanCount = calculateSpanCount(newConfig.orientation)
        val updatedWidthHeightMap =
            calculateWidthHeight(newConfig.orientation, requireContext(), requireActivity())
        // Example: rotating a phone from portrait to landscape moves the count from 3 to 5, so the
        // attached grid gets 5 columns. The cell size is refreshed and rebound even when the count
        // is unchanged. The adapter is a lateinit that onResume assigns, so this relies on
        // onResume having run.
        if (newSpanCount != itemCount) {
            itemCount = newSpanCount
            (recSubShelf.layoutManager as? GridLayoutManager)?.spanCount = itemCount
        }
        adapter.setScreenDimensions(updatedWidthHeightMap["width"]!!, updatedWidthHeightMap["height"]!!)
        adapter.notifyDataSetChanged()
    }

    /**
     * Portrait gives 4 columns on a tablet and 3 otherwise. Any other orientation value, landscape
     * included, gives 5.
     */
    private fun calculateSpanCount(orientation: Int): Int {
        return if (orientation == Configuration.ORIENTATION_PORTRAIT)
            if (requireContext().checkTablet()) 4 else 3
        else 5
    }

    /**
     * Wraps recSubShelf in a new RelativeLayout with 10dp side and top margins and places it in
     * subLayout. It uses the adapter and shelfListGrid that onResume set.
     */
    private fun createGridList(recSubShelf: RecyclerView, subLayout: RelativeLayout) {
        val layoutParams = relativeLayoutMatchWrap()
        layoutParams.setMargins(dpToPx(requireContext(), 10), dpToPx(requireContext(), 10), dpToPx(requireContext(), 10), 0)
        val relativeLayout = RelativeLayout(requireContext())
        relativeLayout.layoutParams = layoutParams
        recSubShelf.layoutManager = shelfListGrid
        recSubShelf.adapter = adapter
        (recSubShelf.parent as? ViewGroup)?.let { it.removeView(recSubShelf); subLayout.removeView(it) }
        relativeLayout.addView(recSubShelf)
        subLayout.addView(relativeLayout)
    }

    private fun getShelfAssetData(url: String) {
        // Both requests hand this fragment to ShelfDetailsJsonCallback. They differ in the parser
        // method called and the number passed with the fragment: 1 here, 0 in getShelfDetails.
        ShelfDetailsParser().getShelfAssetData(url, ShelfDetailsJsonCallback(this, 1))
    }

    private fun getShelfDetails(path: String) {
        ShelfDetailsParser().getShelfData(path, ShelfDetailsJsonCallback(this, 0))
    }

    private fun initLayout() {
        recSubShelf = RecyclerView(requireContext())
        val params = relativeLayoutMatchWrap()
        params.setMargins(
            dpToPx(requireContext(), 15),
            dpToPx(requireContext(), 15),
            0,
            0
        )
        // The header gets a generated id so that subLayout can be placed under it with
        // RelativeLayout.BELOW. It starts with an empty title, which loadData later fills.
        headerLayout = ShelfHeaderLayout(requireContext())
        headerLayout.setResource("", true)
        headerLayout.id = View.generateViewId()
        headerLayout.layoutParams = params
        // Back pops this fragment off the stack and also selects the home item in the bottom
        // navigation.
        headerLayout.backBtnClick {
            requireActivity().supportFragmentManager.popBackStack()
            NavigationSingleton.navView.setSelectedItemId(R.id.navigation_home)
        }
        val layoutParams = relativeLayoutMatchMatch()
        layoutParams.addRule(RelativeLayout.BELOW, headerLayout.id)
        subLayout = RelativeLayout(requireContext())
        childLayout = RelativeLayout(requireContext())
        subLayout.layoutParams = layoutParams
        parentLayout.addView(headerLayout)
        parentLayout.addView(subLayout)
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) sendPageVisitEvent()
        // data holds the shelf JSON passed in. The JSONObject constructor throws JSONException if
        // that text is not valid JSON.
        if (data != "" && data != "null") {
            dataJson = JSONObject(data)
            loadData(dataJson)
        }
        if (path != "" && path != "null") getShelfDetails(path)
        // Each resume repeats the requests and makes a new adapter and shelfListGrid.
        // createGridList and tjdatajsonLambda read both of these, so they depend on this step
        // having run.
        adapter = CustomGridLayoutAdapter(requireContext(), this, false, true)
        // This is the imported two-argument calculateSpanCount, not the private one-argument
        // version above.
        val newSpanCount = calculateSpanCount(resources.configuration.orientation, requireContext())
        itemCount = newSpanCount
        adapter.setScreenDimensions(_mWidth, _mHeight)
        adapter.notifyDataSetChanged()
        shelfListGrid = GridLayoutManager(requireContext(), itemCount)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHidden = hidden
        // Becoming visible again counts as a new page visit.
        if (!hidden) {
            sendPageVisitEvent()
        }
    }

    private fun loadData(it: JSONObject?) {
        if (it != null) {
            // The title is set from a coroutine on the main dispatcher. The inner withContext
            // targets the same dispatcher the coroutine already runs on.
            if (it.has("name")) {
                CoroutineScope(Dispatchers.Main).launch {
                    withContext(Dispatchers.Main) {
                        headerLayout.setResource(it.getString("name"), true)
                    }
                }
            }

            // In a deep-link flow no spinner is shown and the stored linking data is cleared
            // instead. tjdatajsonLambda hides the spinner under the same deep-link check.
            if (it.has("url")) {
                if (!LinkingConfigUtils.isDeepLinking()) {
                    requireContext().showProgress()
                } else {
                    LinkingConfigUtils.clearAllData()
                }
                // it["url"] is read as Any and converted to text for the request.
                getShelfAssetData(it["url"].toString())
            }
        } else {
            // A null object means there is nothing to show, so the empty state appears.
            noDataFound(requireContext(), subLayout)
        }
    }


    /**
     * Shows the no-data image centred in childLayout. Its margins are 10 raw pixels, not dp. Each
     * call adds another ImageView, but childLayout is attached only once, because adding a view
     * that already has a parent throws.
     */
    private fun noDataFound(context: Context, subLayout: RelativeLayout) {
        childLayout.visibility = View.VISIBLE
        val layoutParams = relativeLayoutMatchMatch()
        layoutParams.setMargins(10, 10, 10, 10)

        childLayout.gravity = Gravity.CENTER
        childLayout.layoutParams = layoutParams

        val layoutParams2 = relativeLayoutMatchWrap()

        val imageView = ImageView(context)
        imageView.id = View.generateViewId()
        imageView.setImageResource(R.drawable.no_data_found_screambox)
        imageView.layoutParams = layoutParams2
        childLayout.addView(imageView)
        if (childLayout.parent == null) subLayout.addView(childLayout)
    }

    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.SHELF_DETAILS_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    override fun onClick(view: View?) {
        // Only the view with id back is handled; it pops this fragment.
        when (view?.id) {
            R.id.back -> {
                requireActivity().supportFragmentManager.popBackStack()
            }
        }
    }

    @Throws(JSONException::class)
    override fun onItemClick(item_id: String, jsonObject: JSONObject, assetList: java.util.ArrayList<JSONObject>) {
        // Items with an empty or "null" id are ignored.
        if (item_id != "null" && item_id != "") {
            val bundle: Bundle = bundleOf(
                "item_id" to item_id,
            )
            bundle.putString("jsonObject", jsonObject.toString())
            // Sets the app-wide navigation category: it comes from the asset's navcat field, or is
            // "search" when that field is absent.
            if (jsonObject.has("navcat")){
                AppController.getInstance()!!.navCategory = jsonObject.getString("navcat")
            }
            else{
                AppController.getInstance()!!.navCategory = "search"
            }
            val nextFrag = AssetDetailsFragment()
            nextFrag.arguments = bundle
            // Using add rather than replace keeps this fragment underneath. The back-stack entry
            // lets Back remove the details screen and show this one again.
            requireActivity().supportFragmentManager.beginTransaction()
                .add(
                    R.id.nav_host_fragment_activity_main,
                    nextFrag,
                    "__DETAILS_FRAGMENT__"
                )
                .addToBackStack("__DETAILS_FRAGMENT__")
                .commit()
        }
    }

    /**
     * The remaining AppInterface callbacks do nothing on this screen.
     */
    override fun onLiveItemClick(jsonObject: JSONObject) {
    }

    override fun onItemLongClick(item_id: String, removeId: Boolean, assetList: java.util.ArrayList<JSONObject>) {
    }

    override fun subShelfItemClick(url: String, name: String) {
    }

    override fun onDropDownItemClick(position: Int, name: String) {
    }

    override fun refreshUserWatchlist() {
    }

    override fun onAssetItemClickForBottomSheet(jsonObject: JSONObject) {
        val args = Bundle()
        args.putString("jsonObject", jsonObject.toString())
        // The sheet is given this fragment, which implements AssetBottomSheet.AssetMoreInfo.
        val bottomSheetFragment = AssetBottomSheet(this)
        bottomSheetFragment.arguments = args
        bottomSheetFragment.show(parentFragmentManager, bottomSheetFragment.getTag())
    }

    /**
     * Works like onItemClick, except that the asset JSON goes under "shelfResponse" and
     * navCategory is left unchanged.
     */
    override fun onAssetMoreInfoClick(item_id: String?, jsonObject: JSONObject) {
        if (item_id != null && item_id != "null" && item_id != "") {
            val bundle: Bundle = bundleOf(
                "item_id" to item_id,
            )
            bundle.putString("shelfResponse", jsonObject.toString())
            val fragment = AssetDetailsFragment()
            fragment.arguments = bundle
            requireActivity().supportFragmentManager.beginTransaction()
                .add(
                    R.id.nav_host_fragment_activity_main,
                    fragment,
                    "__DETAILS_FRAGMENT__"
                )
                .addToBackStack("__DETAILS_FRAGMENT__")
                .commit()
        }
    }

    companion object {
        /**
         * Turns an asset array into the grid: it hides the spinner unless deep linking, parses the
         * array into models, builds the list view and hands the models and cell size to the
         * adapter.
         */
        @JvmStatic
        fun tjdatajsonLambda(fragment: ShelfDetailsFragment, array: JSONArray?) {
            with(fragment) {
                if (!LinkingConfigUtils.isDeepLinking()) hideProgress()
                if (array != null) {
                    shelfListDataResponse = array.parseJSONToListOfCustomModel() as ArrayList<CustomGridLayoutModel>
                    // An empty or null array leaves the grid unbuilt and shows no empty state.
                    if (shelfListDataResponse.isNotEmpty()) {
                        createGridList(recSubShelf, subLayout)
                        adapter.updateList(shelfListDataResponse)
                        adapter.setScreenDimensions(_mWidth, _mHeight)
                    }
                }
            }
        }

        @JvmStatic
        fun listntnLambda(fragment: ShelfDetailsFragment, obj: JSONObject?) {
            with(fragment) {
                // Stops if the fragment is no longer attached, since requireContext below would
                // throw.
                if (!isAdded) return
                if (obj != null) {
                    // An error result still goes on to loadData after showing the empty state
                    if ((obj.has("result") && (obj.getString("result").equals("error", true)))) {
                        noDataFound(requireContext(), subLayout)
                    }
                    loadData(obj)
                } else {
                    // A null object shows the empty state and nothing else.
                    noDataFound(requireContext(), subLayout)
                }
            }
        }
    }
}
