/*
 * Builds a search screen in code: a header with a search box, a loading overlay, and a scrolling
 * area that holds a result grid, two recommendation messages and a recommendation grid. Typed text
 * goes to onSearchTextChanged, which waits 600 ms on an IO coroutine and then calls callSearchApi.
 * callSearchApi either hands the query to SearchParser or, for an empty query once a first
 * response exists, replays the cached first response. Responses are applied by
 * handleSearchResponse, or by applyInitialSearchResult for the cache: each fills the model, shows
 * or hides the message views, parses the two arrays with Gson and pushes them into two
 * CustomGridLayoutAdapter instances. The views are built in onCreate, but the adapters and grid
 * layout managers are only created in onResume, and every handler that touches them needs onResume
 * to have run. Clicking an item sets a nav category in AppController and then opens
 * AssetDetailsFragment, a bottom sheet, or the live TV tab.
 */
package com.valbeto.screambox.view.fragment

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.Analytics.CineAnalytics.AnalyticsConfig
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.Analytics.CineAnalytics.Search
import com.valbeto.screambox.Analytics.CineAnalytics.UserBehaviour
import com.valbeto.screambox.Analytics.JTVFirebaseAnalytics.AnalyticsFirebase
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.CustomGridLayoutAdapter
import com.valbeto.screambox.component.CustomTextViewComponent.CustomMidTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.component.PromoLayoutComponent.PromoSearchFunction
import com.valbeto.screambox.interface_.AppInterface
import com.valbeto.screambox.model.CustomGridLayoutModel
import com.valbeto.screambox.model.RecoSearchResponseModel
import com.valbeto.screambox.navigation.NavigationSingleton
import com.valbeto.screambox.parser.GetMethodParser
import com.valbeto.screambox.parser.SearchParser
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.AppUtils
import com.valbeto.screambox.utils.AssetBottomSheet
import com.valbeto.screambox.utils.calculateSpanCount
import com.valbeto.screambox.utils.calculateWidthHeight
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.convertToGsonJsonObject
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.relativeLayoutMatchMatch
import com.valbeto.screambox.utils.relativeLayoutMatchWrap
import com.valbeto.screambox.view.LayoutClasses.SearchHeaderLayout
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.ArrayList

/**
 * Serves as the AppInterface callback for both grid adapters and as the
 * AssetBottomSheet.AssetMoreInfo listener, so clicks from both grids and from the bottom sheet all
 * arrive in the overrides at the end of the class.
 */
class SearchFragment : Fragment(), AppInterface, AssetBottomSheet.AssetMoreInfo {
    private lateinit var parentLayout: RelativeLayout
    private lateinit var headerLayout: SearchHeaderLayout
    private lateinit var model: RecoSearchResponseModel
    private lateinit var rootView: View
    /**
     * Screen width and height read once in onCreate and passed to the adapters by both response
     * handlers; onConfigurationChanged passes fresh values straight to the adapters but does not
     * update these fields.
     */
    private var _mWidth = 0
    private var _mHeight = 0
    /**
     * Items parsed from "reco_result" in the latest response, each tagged with navCat
     * "RECO_SEARCH"; the list is kept so onConfigurationChanged can rebind it with new dimensions.
     */
    private var recoList = ArrayList<CustomGridLayoutModel>()
    private lateinit var recRecoResult: RecyclerView
    private lateinit var recResult: RecyclerView
    private lateinit var txt_reco_message: CustomMidTextView
    private lateinit var txt_reco_sub_message: CustomSmallTextView
    /**
     * Items parsed from "result" in the latest response, each tagged with navCat "search"; like
     * recoList, it is rebound on configuration change.
     */
    private var resultList = ArrayList<CustomGridLayoutModel>()
    /**
     * Current grid span count, first set in onResume; onConfigurationChanged compares it with the
     * newly computed count and touches the layout managers only when the two differ.
     */
    private var itemCount: Int = 0
    /**
     * Null until onResume; onConfigurationChanged dereferences both managers with !!, so a
     * configuration change before onResume throws.
     */
    private var gridLayoutManager: GridLayoutManager? = null
    private var resultGridLayoutManager: GridLayoutManager? = null
    private lateinit var scrollView: NestedScrollView
    private lateinit var progressLayout: RelativeLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var subLayout: RelativeLayout

    /**
     * Last query passed to callSearchApi, recorded whether or not that request succeeds;
     * onSearchTextChanged compares new text against it to skip repeating the same non-empty query.
     */
    private var prevStrSearch = ""

    private lateinit var recoAdapter: CustomGridLayoutAdapter
    private lateinit var searchAdapter: CustomGridLayoutAdapter

    /**
     * Mirrors the last onHiddenChanged value so onResume sends the page-visit event only while the
     * fragment is shown.
     */
    private var isHidden = false
    /**
     * False until the first non-null response arrives; at that point handleSearchResponse caches
     * the response in AppUtils.searchInitialResult, and from then on empty queries replay that
     * cache instead of searching.
     */
    private var isInitialized = false

    /**
     * Query of the current or pending search; it starts empty, so the search made from onCreate
     * uses an empty query unless a caller sets this field first.
     */
    var strSearch: String = "";

    /**
     * Builds the whole view tree before onCreateView, which only returns parentLayout, then starts
     * the first search and shows the loader until a response handler hides it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The scroll view must exist before initLayout runs, because initLayout sets its params
        // and places subLayout inside it.
        scrollView = NestedScrollView(requireContext())
        // Initialize components and views
        parentLayout = RelativeLayout(requireContext())
        subLayout = RelativeLayout(requireContext())
        progressLayout = RelativeLayout(requireContext())
        progressBar = ProgressBar(requireContext())

        // Set parent layout params and background
        parentLayout.layoutParams = relativeLayoutMatchMatch()
        parentLayout.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.mobile_background_gradient)

        // calculateWidthHeight returns a map keyed "width" and "height"; the !! throws if a key is
        // missing, and the same call is repeated for the height.
        _mWidth =
            calculateWidthHeight(resources.configuration.orientation, requireContext(), requireActivity())["width"]!!.toInt()
        _mHeight =
            calculateWidthHeight(resources.configuration.orientation, requireContext(), requireActivity())["height"]!!.toInt()


        // initLayout expects parentLayout, subLayout, progressLayout, progressBar and scrollView
        // to be created already, which is why they are built above.
        initLayout()
        rootView = parentLayout
        // isInitialized is always false on a new instance, so this first call always goes through
        // SearchParser rather than the cache.
        callSearchApi(strSearch)

        progressLayout.visibility = View.VISIBLE
        subLayout.visibility = View.GONE

        // Keeps the navigation drawer locked closed on this screen; nothing in this class unlocks
        // it again.
        val drawerLayout = NavigationSingleton.drawerLayout
        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }


    /**
     * Chooses between the network and the cache. Example: after the first response,
     * callSearchApi("") posts applyInitialSearchResult to the main thread, while
     * callSearchApi("abc") goes to SearchParser; before any response has arrived, both go to
     * SearchParser.
     */
    fun callSearchApi(strSearch: String) {
        prevStrSearch = strSearch;
        if (isInitialized) {
            if (strSearch == "") {
                // An empty query shows the cached initial result
                Handler(Looper.getMainLooper()).post {
                    applyInitialSearchResult(this, strSearch)
                }
            } else {
                SearchParser().searchParse(strSearch, PromoSearchFunction(1, this, strSearch))
            }
        } else {
            SearchParser().searchParse(strSearch, PromoSearchFunction(1, this, strSearch))
        }
    }

    companion object {
        @JvmStatic
        private fun applyInitialSearchResult(fragment: SearchFragment, strSearch: String) {
            fragment.progressLayout.visibility = View.GONE
            fragment.progressBar.visibility = View.GONE
            fragment.subLayout.visibility = View.VISIBLE
            val response = AppUtils.searchInitialResult
            if(response != null) {
                fragment.hideKeyboard(fragment.requireView())
                AnalyticsFirebase.logSearchEvent(strSearch)
                val gson: Gson = GsonBuilder().create()
                fragment.model = RecoSearchResponseModel()
                // org_query, available, start, limit and search_res_size must all be present, or
                // getString/getInt throws before any list is updated.
                fragment.model.orgQuery = response.getString("org_query").toString()
                fragment.model.available = response.getInt("available")
                fragment.model.start = response.getInt("start")
                fragment.model.limit = response.getInt("limit")
                fragment.model.searchResSize = response.getInt("search_res_size")
                // Each message view is shown only when its key is present and is set to GONE
                // otherwise, so text from an earlier response never stays visible.
                if (response.has("reco_message")) {
                    fragment.model.recoMessage = response.getString("reco_message").toString()
                    fragment.model.orgQuery = response.getString("org_query").toString()
                    fragment.txt_reco_message.text = fragment.model.recoMessage

                    fragment.txt_reco_message.visibility = View.VISIBLE
                } else {
                    fragment.txt_reco_message.visibility = View.GONE
                }

                if (response.has("reco_sub_message")) {
                    fragment.model.recoSubMessage = response.getString("reco_sub_message").toString()
                    fragment.txt_reco_sub_message.text = fragment.model.recoSubMessage

                    fragment.txt_reco_sub_message.visibility = View.VISIBLE
                } else {
                    fragment.txt_reco_sub_message.visibility = View.GONE
                }
                // Converts the org.json object into a Gson JsonObject so Gson can map the
                // "reco_result" and "result" arrays onto CustomGridLayoutModel arrays.
                val responseObject = convertToGsonJsonObject(response)


                // Replaces the list with a new ArrayList, so each response gives the adapter a
                // fresh list rather than changing the previous one.
                fragment.recoList = ArrayList(
                    gson.fromJson(
                        responseObject.getAsJsonArray("reco_result"),
                        Array<CustomGridLayoutModel>::class.java
                    ).toList()
                )

                fragment.resultList = ArrayList(
                    gson.fromJson(
                        responseObject.getAsJsonArray("result"),
                        Array<CustomGridLayoutModel>::class.java
                    ).toList()
                )
                /**to check the adapter condition */
                if (fragment.recoList.isNotEmpty()) {
                    // Tags every recommendation item so its navCat differs from the "search" tag
                    // given to items in the result grid.
                    for (i in 0 until fragment.recoList.size) {
                        fragment.recoList[i].navCat = "RECO_SEARCH"
                    }
                    // Loads data and dimensions into the adapter, shows the grid, attaches the
                    // adapter and then notifies it; the adapter is reattached on every response.
                    fragment.recoAdapter.updateList(fragment.recoList)
                    fragment.recoAdapter.setScreenDimensions(fragment._mWidth, fragment._mHeight)
                    fragment.recRecoResult.visibility = View.VISIBLE
                    fragment.recRecoResult.adapter = fragment.recoAdapter
                    fragment.recoAdapter.notifyDataSetChanged()

                    fragment.progressBar.visibility = View.GONE
                } else {
                    // An empty list only hides the grid; the adapter keeps its old items but
                    // nothing shows them.
                    fragment.recRecoResult.visibility = View.GONE
                    fragment.progressBar.visibility = View.GONE
                }

                if (fragment.resultList.isNotEmpty()) {
                    for (i in 0 until fragment.resultList.size) {
                        fragment.resultList[i].navCat = "search"
                    }
                    fragment.searchAdapter.updateList(fragment.resultList)
                    fragment.searchAdapter.setScreenDimensions(fragment._mWidth, fragment._mHeight)
                    fragment.recResult.visibility = View.VISIBLE
                    fragment.recResult.adapter = fragment.searchAdapter
                    fragment.searchAdapter.notifyDataSetChanged()
                    fragment.progressBar.visibility = View.GONE
                }else{
                    fragment.recResult.visibility =  View.GONE
                    fragment.progressBar.visibility =  View.GONE
                }

            }
        }
        @JvmStatic
        fun handleSearchResponse(fragment: SearchFragment, strSearch: String, response: JSONObject?, clear: Boolean) {
            fragment.progressLayout.visibility = View.GONE
            fragment.progressBar.visibility = View.GONE
            fragment.subLayout.visibility = View.VISIBLE
            // When clear is false, the header search box text is also cleared; the visibility
            // lines here repeat the ones just above.
            if (clear == false)  {
                fragment.progressLayout.visibility = View.GONE
                fragment.progressBar.visibility = View.GONE
                fragment.subLayout.visibility = View.VISIBLE
                fragment.headerLayout.customSearchBoxComponent.clearText()
            }
            if(response != null) {
                // Only the first non-null response becomes the cached initial result, because
                // isInitialized flips to true here; callSearchApi replays it for later empty
                // queries.
                if (!fragment.isInitialized) {
                    AppUtils.searchInitialResult = response
                    fragment.isInitialized = true
                }
                // Set only while the value is null, so it keeps the first response stored there
                // until other code resets it.
                if(AppUtils.searchResult == null) {
                    AppUtils.searchResult = response
                }
                fragment.hideKeyboard(fragment.requireView())
                AnalyticsFirebase.logSearchEvent(strSearch)
                // For analytics the size defaults to 0 when the key is absent; the as Int cast
                // throws ClassCastException if the value was parsed as anything other than an Int.
                val search_res_size = if (response.has("search_res_size")) response.get("search_res_size") as Int else 0
                // Empty queries, such as the first load or a cleared box, are not reported to
                // Search/JTVAnalytics, although the Firebase event above is still logged for them.
                if (strSearch != "") {
                    Search.config(strSearch, search_res_size)
                    JTVAnalytics.sendSearchEvent()
                }
                val gson: Gson = GsonBuilder().create()
                fragment.model = RecoSearchResponseModel()
                // get plus as Int throws JSONException for a missing key and ClassCastException
                // for a non-Int value; org_query goes through toString, so any JSON type is
                // accepted for it.
                fragment.model.orgQuery = response.get("org_query").toString()
                fragment.model.available = response.get("available") as Int
                fragment.model.start = response.get("start") as Int
                fragment.model.limit = response.get("limit") as Int
                fragment.model.searchResSize = response.get("search_res_size") as Int
                if (response.has("reco_message")) {
                    fragment.model.recoMessage = response.get("reco_message").toString()
                    fragment.model.orgQuery = response.get("org_query").toString()
                    fragment.txt_reco_message.text = fragment.model.recoMessage

                    fragment.txt_reco_message.visibility = View.VISIBLE
                } else {
                    fragment.txt_reco_message.visibility = View.GONE
                }

                if (response.has("reco_sub_message")) {
                    fragment.model.recoSubMessage = response.get("reco_sub_message").toString()
                    fragment.txt_reco_sub_message.text = fragment.model.recoSubMessage

                    fragment.txt_reco_sub_message.visibility = View.VISIBLE
                } else {
                    fragment.txt_reco_sub_message.visibility = View.GONE
                }
                val responseObject = convertToGsonJsonObject(response)


                fragment.recoList = ArrayList(
                    gson.fromJson(
                        responseObject.getAsJsonArray("reco_result"),
                        Array<CustomGridLayoutModel>::class.java
                    ).toList()
                )

                fragment.resultList = ArrayList(
                    gson.fromJson(
                        responseObject.getAsJsonArray("result"),
                        Array<CustomGridLayoutModel>::class.java
                    ).toList()
                )
                /**to check the adapter condition */
                if (fragment.recoList.isNotEmpty()) {
                    for (i in 0 until fragment.recoList.size) {
                        fragment.recoList[i].navCat = "RECO_SEARCH"
                    }
                    fragment.recoAdapter.updateList(fragment.recoList)
                    fragment.recoAdapter.setScreenDimensions(fragment._mWidth, fragment._mHeight)
                    fragment.recRecoResult.visibility = View.VISIBLE
                    fragment.recRecoResult.adapter = fragment.recoAdapter
                    fragment.recoAdapter.notifyDataSetChanged()

                    fragment.progressBar.visibility = View.GONE
                } else {
                    fragment.recRecoResult.visibility = View.GONE
                    fragment.progressBar.visibility = View.GONE
                }

                if (fragment.resultList.isNotEmpty()) {
                    for (i in 0 until fragment.resultList.size) {
                        fragment.resultList[i].navCat = "search"
                    }
                    fragment.searchAdapter.updateList(fragment.resultList)
                    fragment.searchAdapter.setScreenDimensions(fragment._mWidth, fragment._mHeight)
                    fragment.recResult.visibility = View.VISIBLE
                    fragment.recResult.adapter = fragment.searchAdapter
                    fragment.searchAdapter.notifyDataSetChanged()
                    fragment.progressBar.visibility = View.GONE
                }else{
                    fragment.recResult.visibility =  View.GONE
                    fragment.progressBar.visibility =  View.GONE
                }

            }
        }

        @JvmStatic
        private fun onSearchTextChanged(fragment: SearchFragment, it: String) {
            // The loader is shown at once on the main thread, but only when a search will follow.
            if (it == "" || fragment.prevStrSearch == "" || it != fragment.prevStrSearch) Handler(Looper.getMainLooper()).post {
                fragment.progressLayout.visibility = View.VISIBLE
                fragment.progressBar.visibility = View.VISIBLE
                fragment.subLayout.visibility = View.GONE
            }
            if (it != "") {
                CoroutineScope(Dispatchers.IO).cancel()
                    // Only search again when the query has changed
                    if (fragment.prevStrSearch == "" || it != fragment.prevStrSearch) {
                        // After the delay, an executed GetMethodParser.call is cancelled before
                        // the new request, so the request for the newest query can take the place
                        // of one that is still running.
                        CoroutineScope(Dispatchers.IO).launch {
                            val f = 600;
                            delay(f.toLong())
                            GetMethodParser.call?.let {
                                if (it.isExecuted) {
                                    it.cancel()
                                }
                            }
                            // strSearch is written and callSearchApi is called on the IO thread;
                            // only the cached path switches to the main thread inside
                            // callSearchApi.
                            fragment.strSearch = "";
                            fragment.strSearch = it
                            fragment.callSearchApi(fragment.strSearch)
                        }
                    }

            } else {
                // The empty-text branch has no prevStrSearch check, so clearing the box always
                // re-runs callSearchApi(""), even when the previous query was also empty.
                CoroutineScope(Dispatchers.IO).cancel()
                CoroutineScope(Dispatchers.IO).launch {
                    val f = 600;
                    delay(f.toLong())
                    GetMethodParser.call?.let {
                        if (it.isExecuted()) {
                            it.cancel()
                        }
                    }
                    fragment.strSearch = "";
                    fragment.strSearch = it
                    fragment.callSearchApi(fragment.strSearch)
                }
            }
        }

    }

    /**
     * Back does not pop a back stack; it selects the home tab in the shared bottom navigation.
     */
    private fun goToBack() {
        NavigationSingleton.navView.selectedItemId = R.id.navigation_home
    }

    /**
     * Uses the window token of the given view; callers pass requireView(), which throws
     * IllegalStateException if the fragment's view does not exist.
     */
    private fun hideKeyboard(view: View) {
        val inputMethodManager =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Assembles the tree: parentLayout holds the header, the progress overlay and the scroll view,
     * with the overlay and the scroll view placed below the header. The scroll view holds
     * subLayout, where BELOW rules stack recResult, the recommendation message, the sub-message
     * and recRecoResult in that order, so search results sit above the recommendation messages.
     */
    private fun initLayout() {
        val context = requireContext()
        checkTablet(requireContext())
        val orientation = resources.configuration.orientation
        val layoutParams = relativeLayoutMatchWrap()
        layoutParams.setMargins(dpToPx(context, 15), dpToPx(context, 15), dpToPx(context, 15), 0)
        headerLayout =
            SearchHeaderLayout(context, dpToPx(context, 55))

        headerLayout.customSearchBoxComponent.setSearchImageDrawable(
            R.drawable.search_active,
            dpToPx(context, 10),
            dpToPx(context, 10))
        headerLayout.customSearchBoxComponent.setInputBox(
            ContextCompat.getColor(requireContext(), R.color.white),
            ContextCompat.getColor(requireContext(), R.color.white),
            "Search"
        )

        // A generated id is needed because the scroll view and progress overlay use BELOW rules
        // that refer to headerLayout.id.
        headerLayout.id = View.generateViewId()

        // Every text change in the header search box goes through the debounce in
        // onSearchTextChanged.
        headerLayout.textChangeListener {
            onSearchTextChanged(this, it);
        }
        headerLayout.backBtnClick {
            goToBack()
        }

        val layoutSubViewParams = relativeLayoutMatchMatch()
        layoutSubViewParams.addRule(RelativeLayout.BELOW, headerLayout.id)
        layoutSubViewParams.topMargin = dpToPx(context, 15)

        scrollView.layoutParams = layoutSubViewParams
        val subLayoutParams = relativeLayoutMatchMatch()
        subLayoutParams.topMargin = dpToPx(context, 15)
        subLayout.layoutParams = subLayoutParams

        parentLayout.addView(headerLayout)

        // The overlay fills the area below the header and centres the spinner inside itself.
        val progressLayout_params = relativeLayoutMatchMatch()
        progressLayout_params.addRule(RelativeLayout.BELOW, headerLayout.id)
        progressLayout_params.addRule(RelativeLayout.CENTER_IN_PARENT)
        progressLayout.layoutParams = progressLayout_params

        val progressLayout_params2 = relativeLayoutMatchWrap()
        progressLayout_params2.addRule(RelativeLayout.CENTER_IN_PARENT)
        progressBar.layoutParams = progressLayout_params2
        progressLayout.addView(progressBar)

        parentLayout.addView(progressLayout)

        val layoutParams2 = relativeLayoutMatchWrap()
        // These 10-unit margins are raw pixels, unlike the dpToPx margins used elsewhere in this
        // layout.
        layoutParams2.setMargins(10, 10, 10, 10)

        //For Result------------------------------------------------------
        recResult = RecyclerView(requireContext())
        // Each id is assigned before the next view's BELOW rule reads it, so these steps must keep
        // their order.
        recResult.id = View.generateViewId()
        recResult.layoutParams = layoutParams2
        subLayout.addView(recResult)
        //end-------------------------------------------------------------

        //RECO_MESSAGE
        val layoutParams5 = relativeLayoutMatchWrap()
        layoutParams5.addRule(RelativeLayout.BELOW, recResult.id)
        layoutParams5.setMargins(dpToPx(context, 25), 0, dpToPx(context, 25), 0)

        txt_reco_message = CustomMidTextView(this.requireContext())
        txt_reco_message.id = View.generateViewId()
        txt_reco_message.setResource(
            "",
            R.color.white,
            AppStyle.openSansBold
        )
        txt_reco_message.gravity = Gravity.CENTER
        txt_reco_message.layoutParams = layoutParams5
        subLayout.addView(txt_reco_message)
        //end-------------------------------------------------------------

        //start RECO_SUB_MESSAGE

        val layoutParams6 = relativeLayoutMatchWrap()
        layoutParams6.setMargins(dpToPx(context, 15), dpToPx(context, 10), dpToPx(context, 15), dpToPx(context, 0))
        layoutParams6.addRule(RelativeLayout.BELOW, txt_reco_message.id)
        txt_reco_sub_message = CustomSmallTextView(this.requireContext())
        txt_reco_sub_message.id = View.generateViewId()
        txt_reco_sub_message.setResource(
            "",
            R.color.white,
            AppStyle.openSansMedium
        )
        txt_reco_sub_message.gravity = Gravity.CENTER
        txt_reco_sub_message.layoutParams = layoutParams6
        subLayout.addView(txt_reco_sub_message)
        //end----------------------------------------------------------


        //Start For Reco Result----------------------------------------------------------------
        val layoutParams3 = relativeLayoutMatchWrap()
        layoutParams3.addRule(RelativeLayout.BELOW, txt_reco_sub_message.id)
        layoutParams3.setMargins(10, 10, 10, 10)
        recRecoResult = RecyclerView(requireContext())
        recRecoResult.id = View.generateViewId()
        recRecoResult.layoutParams = layoutParams3
        subLayout.addView(recRecoResult)
        //end---------------------------------------------------

        scrollView.addView(subLayout)
        parentLayout.addView(scrollView)

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns the layout built in onCreate; no XML is inflated.
        return parentLayout
    }


    /**
     * Recomputes the span count and dimensions for the new orientation and rebinds both lists.
     * Example: itemCount 3 in portrait with a landscape count of 5 sets both managers to 5; an
     * unchanged count leaves them alone. The new dimensions go only to the adapters, so the next
     * response handler still uses the dimensions from onCreate.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val spanCount = calculateSpanCount(newConfig.orientation, requireContext())
        val widthHeightMap = calculateWidthHeight(
            newConfig.orientation, requireContext(),
            requireActivity()
        )

        if (spanCount != itemCount) {
            itemCount = spanCount
            gridLayoutManager!!.spanCount = itemCount
            resultGridLayoutManager!!.spanCount = itemCount
        }

        // Empty lists are skipped, so a grid that had no items keeps its current adapter state.
        if (recoList.isNotEmpty()) {
            recoAdapter.updateList(recoList)
            recoAdapter.setScreenDimensions(
                widthHeightMap["width"]!!.toInt(),
                widthHeightMap["height"]!!.toInt()
            )
            recoAdapter.notifyDataSetChanged()
            recRecoResult.adapter = recoAdapter
        }

        if (resultList.isNotEmpty()) {
            /** set Data to Adapter */
            searchAdapter.updateList(resultList)

            /** Pass Width and Height */
            searchAdapter.setScreenDimensions(
                widthHeightMap["width"]!!.toInt(),
                widthHeightMap["height"]!!.toInt()
            )

            // Notify data changed
            searchAdapter.notifyDataSetChanged()

            // Set adapter
            recResult.adapter = searchAdapter
        }
    }



    /**
     * Both branches hide the loader; becoming visible again also sends a page-visit event and
     * forces portrait orientation on the hosting activity.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        isHidden = hidden
        if (hidden) {
            progressLayout.visibility = View.GONE
        } else {
            sendPageVisitEvent()
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            progressLayout.visibility = View.GONE
        }
        super.onHiddenChanged(hidden)

    }

    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.SEARCH_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    /**
     * Creates new adapters and grid managers on every resume, with the span count taken from the
     * current orientation. Until the next response or configuration change attaches the new
     * adapters, the grids keep whatever adapter they had before.
     */
    override fun onResume() {
            super.onResume();
        if (!isHidden) {
            sendPageVisitEvent()
        }
        recoAdapter = CustomGridLayoutAdapter(requireContext(), this, false)
        searchAdapter = CustomGridLayoutAdapter(requireContext(), this, false)
        itemCount =
            calculateSpanCount(resources.configuration.orientation, requireContext())

        recoAdapter.notifyDataSetChanged();
        searchAdapter.notifyDataSetChanged();

        // Each grid gets its own manager so onConfigurationChanged can update both span counts.
        gridLayoutManager = GridLayoutManager(requireContext(), itemCount)
        resultGridLayoutManager = GridLayoutManager(requireContext(), itemCount)
        recRecoResult.layoutManager = gridLayoutManager
        recResult.layoutManager = resultGridLayoutManager
    }

    override fun refreshUserWatchlist() {

    }

    /**
     * Ignores an id of "" or the literal string "null". Otherwise it sets the nav category from
     * "navcat" when present, falling back to "search", and adds AssetDetailsFragment on top of
     * this fragment. Because it uses add rather than replace, with a named back-stack entry, back
     * returns here.
     */
    override fun onItemClick(
        item_id: String,
        jsonObject: JSONObject,
        assetList: ArrayList<JSONObject>
    ) {
        if (item_id != "null" && item_id != "") {
            val args = Bundle()
            args.putString("item_id", item_id)
            // The item JSON is passed as a string under "jsonObject"; onAssetMoreInfoClick sends
            // the same kind of data under "shelfResponse".
            args.putString("jsonObject", jsonObject.toString())
            if (jsonObject.has("navcat")) {
                AppController.getInstance()!!.setNavCategory(jsonObject.getString("navcat"))
            } else {
                AppController.getInstance()!!.setNavCategory("search")
            }
            val fragment: androidx.fragment.app.Fragment =
                AssetDetailsFragment()
            fragment.arguments = args
            val fragmentManager: FragmentManager = requireActivity().supportFragmentManager
            val fragmentTransaction: FragmentTransaction =
                fragmentManager.beginTransaction()
            fragmentTransaction.add(
                R.id.nav_host_fragment_activity_main,
                fragment, "__DETAILS_FRAGMENT__"
            )
            fragmentTransaction.addToBackStack("__DETAILS_FRAGMENT__")
            fragmentTransaction.commit()
        }
    }

    override fun subShelfItemClick(url: String, name: String) {

    }

    /**
     * Stores the channel id in AppController and switches to the live TV tab; a missing or empty
     * "id" does nothing.
     */
    override fun onLiveItemClick(jsonObject: JSONObject) {
        var channelId = ""
        if (jsonObject.has("id")) {
            channelId = jsonObject.get("id").toString()
        }
        if (channelId.length > 0) {
            AppController.getInstance()!!.setSearchedChannelId(channelId)
            NavigationSingleton.navView.setSelectedItemId(R.id.navigation_livetv)
        }
    }

    override fun onItemLongClick(
        item_id: String,
        removeId: Boolean,
        assetList: ArrayList<JSONObject>
    ) {

    }

    override fun onDropDownItemClick(position: Int, name: String) {

    }

    /**
     * Opens the asset bottom sheet with the item JSON, passing this fragment, which implements
     * AssetBottomSheet.AssetMoreInfo; the nav category is set with the same fallback to "search".
     */
    override fun onAssetItemClickForBottomSheet(jsonObject: JSONObject) {
        val args = Bundle()
        args.putString("jsonObject", jsonObject.toString())
        if (jsonObject.has("navcat")) {
            AppController.getInstance()!!.setNavCategory(jsonObject.getString("navcat"))
        } else {
            AppController.getInstance()!!.setNavCategory("search")
        }

        val assetBottomSheet = AssetBottomSheet(this)
        assetBottomSheet.arguments = args
        assetBottomSheet.show(parentFragmentManager, assetBottomSheet.getTag())
    }

    /**
     * Same navigation as onItemClick, but it also rejects a null id and puts the JSON under
     * "shelfResponse" instead of "jsonObject".
     */
    override fun onAssetMoreInfoClick(item_id: String?, jsonObject: JSONObject) {
        if (item_id != null && item_id != "null" && item_id != "") {
            val args = Bundle()
            args.putString("item_id", item_id)
            args.putString("shelfResponse", jsonObject.toString())
            if (jsonObject.has("navcat")) {
                AppController.getInstance()!!.setNavCategory(jsonObject.getString("navcat"))
            } else {
                AppController.getInstance()!!.setNavCategory("search")
            }
            val fragment: androidx.fragment.app.Fragment =
                AssetDetailsFragment()
            fragment.arguments = args
            val fragmentManager: FragmentManager = requireActivity().supportFragmentManager
            val fragmentTransaction: FragmentTransaction =
                fragmentManager.beginTransaction()
            fragmentTransaction.add(
                R.id.nav_host_fragment_activity_main,
                fragment, "__DETAILS_FRAGMENT__"
            )
            fragmentTransaction.addToBackStack("__DETAILS_FRAGMENT__")
            fragmentTransaction.commit()
        }
    }
}
