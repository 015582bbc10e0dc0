/*
 * Shows the signed-in user's watchlist and continue-watching items as two tabbed grids, with
 * multi-select removal, and shows a sign-in prompt instead when no user email is set. onCreateView
 * builds every view in code through initLayout, which adds the tabs, the empty-state panel and the
 * Remove/Cancel bar and starts the first watchlist load. The static companion functions take the
 * fragment and a parser result, then fill watchListArr or continueListArr and bind the matching
 * adapter. Selected ids live in watchListId and continueListId, are joined into comma strings for
 * the delete parsers, and are cleared together with the shared static
 * CustomGridLayoutAdapter.arrSelection. isWatchListTabSelected decides which tab's set, adapter
 * and parser each tap, delete and cancel uses.
 */
package com.valbeto.screambox.view.fragment

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.recyclerview.widget.GridLayoutManager
import com.valbeto.screambox.Analytics.CineAnalytics.AnalyticsConfig
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.Analytics.CineAnalytics.UserBehaviour
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.CustomGridLayoutAdapter
import com.valbeto.screambox.component.CustomButtonComponent.CustomButtonIconWithText
import com.valbeto.screambox.component.CustomButtonComponent.CustomButtonWithoutGradient
import com.valbeto.screambox.component.CustomTabComponent.CustomTabComponentLayout
import com.valbeto.screambox.component.CustomTabComponent.OnTabSelectedCallback
import com.valbeto.screambox.component.CustomTextViewComponent.CustomMidTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.interface_.AppInterface
import com.valbeto.screambox.model.CustomGridLayoutModel
import com.valbeto.screambox.navigation.NavigationSingleton
import com.valbeto.screambox.parser.ContinueWatchListParser
import com.valbeto.screambox.parser.DeleteContinueWatchParser
import com.valbeto.screambox.parser.DeleteWatchListParser
import com.valbeto.screambox.parser.WatchListParser
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.AppUtils
import com.valbeto.screambox.utils.AssetBottomSheet
import com.valbeto.screambox.utils.calculateSpanCount
import com.valbeto.screambox.utils.calculateWidthHeight
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.customAlertCalling
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.hideProgress
import com.valbeto.screambox.utils.linearLayoutMatchWrap
import com.valbeto.screambox.utils.parseJSONToListOfCustomModel
import com.valbeto.screambox.utils.relativeLayoutMatchMatch
import com.valbeto.screambox.utils.relativeLayoutMatchWrap
import com.valbeto.screambox.utils.relativeLayoutWrapWrap
import com.valbeto.screambox.utils.showProgress
import com.valbeto.screambox.utils.userEmail
import com.valbeto.screambox.view.LayoutClasses.HeaderGridLayout
import com.valbeto.screambox.view.activity.RegistrationActivity
import com.google.android.material.tabs.TabLayout
import org.json.JSONArray
import com.valbeto.screambox.model.WatchlistContinueModel
import org.json.JSONObject

/**
 * Fragment that builds its own view tree, takes item taps and long presses from both grid adapters
 * through AppInterface, and takes more-info and refresh requests back from the asset bottom sheet
 * through AssetBottomSheet.AssetMoreInfo.
 */
class WatchListFragment : Fragment(), View.OnClickListener, AppInterface, AssetBottomSheet.AssetMoreInfo {

    private lateinit var parentLayout: RelativeLayout
    /**
     * Empty-state panel filled by noDataFound; the load handlers make it VISIBLE when a tab has
     * nothing to show and GONE when a grid is bound.
     */
    private lateinit var childLayout: RelativeLayout
    private lateinit var tabsLayout: RelativeLayout
    /**
     * Bottom bar holding the Remove and Cancel buttons; it is VISIBLE only while the active tab's
     * id set is non-empty.
     */
    private lateinit var deleteItemsLayout: RelativeLayout
    /**
     * Holds everything below the header: tabs, grids, empty-state panel and bottom bar, or the
     * sign-in prompt when no user email is set.
     */
    private lateinit var subLayout: RelativeLayout
    /**
     * Created in initLayout before noDataFound places it; its text stays blank until a load
     * handler sets the tab's no-data string.
     */
    private lateinit var noDataTextComp: CustomSmallTextView
    /**
     * Both RecyclerViews sit in one container in createTabLayout, so only their visibility decides
     * which grid is seen.
     */
    private lateinit var recWatchList: androidx.recyclerview.widget.RecyclerView
    private lateinit var recContinueWatch: androidx.recyclerview.widget.RecyclerView
    private lateinit var continueListAdapter: CustomGridLayoutAdapter
    private lateinit var watchListAdapter: CustomGridLayoutAdapter

    /**
     * True while tab 0 (watchlist) is active; tab 1 (continue) sets it false, and selection,
     * cancel and delete read it to pick a list.
     */
    private var isWatchListTabSelected: Boolean = true
    /**
     * Current watchlist rows; replaced when a load result is parsed and cleared when tab 0 is
     * picked again.
     */
    private var watchListArr: ArrayList<CustomGridLayoutModel> = ArrayList()
    /**
     * Current continue-watching rows; cleared on tab switch, on hide/show, in onDestroyView and
     * after a successful continue delete.
     */
    private var continueListArr: ArrayList<CustomGridLayoutModel> = ArrayList()

    private var personalNavUrl: String = ""
    /**
     * A null value, an empty value or the text "null" skips the fetch; each caller checks all
     * three before loading.
     */
    private var watchListUrl: String? = ""
    private var continueWatchUrl: String? = ""
    private var userName:String = ""
    /**
     * Set on the first onCreateView only; a later call detaches it from its old parent instead of
     * setting it again.
     */
    private var rootView: View? = null
    /**
     * Ids selected on the watchlist tab; an empty set means the tab is not in selection mode, so a
     * tap opens details instead.
     */
    private var watchListId: ArrayList<String> = ArrayList()
    /**
     * Last asset list passed in by an adapter tap; it goes to the remove-from-watchlist analytics
     * event once a delete succeeds.
     */
    private var watchListAssetList : ArrayList<JSONObject> = ArrayList<JSONObject>()
    /**
     * Comma-joined form of watchListId sent to DeleteWatchListParser; for ids ["11","12"] it is
     * "11,12", and it is rebuilt after each toggle.
     */
    private var watchListString: String = ""
    /**
     * Ids selected on the continue tab; for an episodic row it holds episode ids from
     * selected_list rather than the row id.
     */
    private var continueListId: ArrayList<String> = ArrayList()
    private var continueListString: String = ""

    /**
     * Screen width and height from calculateWidthHeight, passed to the adapters through
     * setScreenDimensions whenever a list is rebound.
     */
    private var _mWidth : Int = 0
    private var _mHeight: Int = 0
    /**
     * Grid column count from calculateSpanCount; onConfigurationChanged compares the new count
     * with it.
     */
    private var itemCount: Int = 0
    /**
     * Created in onResume; onConfigurationChanged dereferences these with !!, so it relies on
     * onResume having run first.
     */
    private var watchListGrid: GridLayoutManager? = null
    private var continueGrid: GridLayoutManager? = null
    /**
     * Mirrors onHiddenChanged so that onResume does not send a page-visit event while the fragment
     * is hidden.
     */
    private var isHidden = false
    /**
     * One bottom sheet instance, shown again with fresh arguments on each tap and dismissed before
     * a watchlist refresh.
     */
    private val bottomSheetFragment = AssetBottomSheet(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Keeps the navigation drawer closed and locked while this screen's view is built.
        NavigationSingleton.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        watchListUrl = AppController.getInstance()!!.watchListUrl
        continueWatchUrl = AppController.getInstance()!!.continueWatchUrl
        userName = userEmail

        // New container layouts are made on every call, so each rebuilt view starts with empty
        // containers.
        parentLayout = RelativeLayout(requireContext())
        childLayout = RelativeLayout(requireContext())
        tabsLayout = RelativeLayout(requireContext())
        deleteItemsLayout = RelativeLayout(requireContext())
        parentLayout.layoutParams = relativeLayoutMatchMatch()
        parentLayout.background = ContextCompat.getDrawable(requireContext(), R.drawable.mobile_background_gradient)

        // calculateWidthHeight returns a map read by the keys "width" and "height"; the !! throws
        // if either key is absent.
        _mWidth = calculateWidthHeight(resources.configuration.orientation, requireContext(), requireActivity())["width"]!!
        _mHeight = calculateWidthHeight(resources.configuration.orientation, requireContext(), requireActivity())["height"]!!

        // initLayout runs on every call, before the rootView check, so the views are rebuilt and,
        // when signed in, the watchlist is fetched again.
        initLayout()
        if (rootView == null) {
            rootView = parentLayout
            // Only the first call reads the personal navigation URL from config.
            getDataFromLocalStore()
        } else {
            (rootView?.parent as? ViewGroup)?.removeView(rootView)
        }
        // The freshly built parentLayout is returned, not the stored rootView.
        return parentLayout
    }

    override fun onResume() {
        super.onResume()
        // No analytics page visit is sent while the fragment is hidden; onHiddenChanged sends it
        // when the fragment is shown.
        if(!isHidden) {
            sendPageVisitEvent()
        }
        // Adapters are made on the first resume only; the RecyclerViews only get them when a list
        // is loaded or a tab is picked.
        if (!::watchListAdapter.isInitialized) watchListAdapter = CustomGridLayoutAdapter(requireContext(), this, false)
        if (!::continueListAdapter.isInitialized) continueListAdapter = CustomGridLayoutAdapter(requireContext(), this, true)
        // The column count follows the current orientation; the grid managers below are rebuilt on
        // each resume with it.
        itemCount = calculateSpanCount(resources.configuration.orientation, requireContext())
        watchListAdapter.notifyDataSetChanged()
        continueListAdapter.notifyDataSetChanged()
        watchListGrid = GridLayoutManager(requireContext(), itemCount)
        continueGrid = GridLayoutManager(requireContext(), itemCount)
        // Each resume replaces both layout managers; the grids get their adapters later, when a
        // list is loaded or a tab is picked.
        recWatchList.layoutManager = watchListGrid
        recContinueWatch.layoutManager = continueGrid
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // arrSelection is shared through the adapter class, so it is cleared here to keep
        // selections from reaching the next view.
        CustomGridLayoutAdapter.arrSelection.clear()
        for (i in watchListArr.indices) watchListArr[i].isSelectedItem = false
        for (i in continueListArr.indices) continueListArr[i].isSelectedItem = false
        watchListId.clear()
        // The continue list is emptied while watchListArr is kept, so a later orientation change
        // can still rebind the watchlist.
        continueListArr.clear()
        deleteItemsLayout.visibility = View.GONE
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Both branches below drop every selection and hide the Remove/Cancel bar; only the hiding
        // branch also swaps in a new selection list and refreshes the adapters.
        isHidden = hidden
        if(hidden) {
            // A new list replaces the shared selection rather than clearing it, and the adapters
            // are then told to redraw without selection marks.
            CustomGridLayoutAdapter.arrSelection = ArrayList()
            watchListAdapter.notifyDataSetChanged()
            continueListAdapter.notifyDataSetChanged()
            for (i in watchListArr.indices) watchListArr[i].isSelectedItem = false
            for (i in continueListArr.indices) continueListArr[i].isSelectedItem = false
            watchListId.clear()
            continueListId.clear()
            continueListArr.clear()
            deleteItemsLayout.visibility = View.GONE
        }else{
            // Coming back into view counts as a page visit, so it is sent here and not only from
            // onResume.
            sendPageVisitEvent()
            for (i in watchListArr.indices) watchListArr[i].isSelectedItem = false
            for (i in continueListArr.indices) continueListArr[i].isSelectedItem = false
            watchListId.clear()
            continueListId.clear()
            continueListArr.clear()
            deleteItemsLayout.visibility = View.GONE
        }
    }


    private fun sendPageVisitEvent(){
        // The page must be configured before the event is sent, since the send step reports the
        // page set here.
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.WATCH_LIST_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // If calculateSpanCount gives 2 columns before a rotation and 4 after, both grids get
        // spanCount 4; an unchanged count leaves the managers alone.
        val column = calculateSpanCount(newConfig.orientation, requireContext())
        val dimensions = calculateWidthHeight(newConfig.orientation, requireContext(), requireActivity())
        if (column != itemCount) {
            itemCount = column
            watchListGrid!!.spanCount = itemCount
            continueGrid!!.spanCount = itemCount
        }
        // Only non-empty lists are rebound with the new dimensions; _mWidth and _mHeight keep
        // their old values until a tab switch recomputes them.
        if (!watchListArr.isEmpty()) {
            watchListAdapter.updateList(watchListArr)
            watchListAdapter.setScreenDimensions(dimensions["width"]!!, dimensions["height"]!!)
            watchListAdapter.notifyDataSetChanged()
            recWatchList.adapter = watchListAdapter
        }
        if (!continueListArr.isEmpty()) {
            continueListAdapter.updateList(continueListArr)
            continueListAdapter.setScreenDimensions(dimensions["width"]!!, dimensions["height"]!!)
            continueListAdapter.notifyDataSetChanged()
            recContinueWatch.adapter = continueListAdapter
        }
    }

    /**
     * Builds the tab strip and a container holding both grids, then adds both to subLayout; tab
     * switches reload the chosen list.
     */
    private fun createTabLayout(subLayout: RelativeLayout) {
        val tabLayoutParams = relativeLayoutMatchWrap().apply {
            setMargins(requireContext().dpToPx(15), requireContext().dpToPx(10), requireContext().dpToPx(10), 0)
        }
        val childRelativeLayout = RelativeLayout(requireContext()).apply {
            id = View.generateViewId()
            layoutParams = tabLayoutParams
        }

        val tabComp = CustomTabComponentLayout(requireContext(), null, 0, requireContext().dpToPx(5)).apply {
            // Phones stretch the two tabs across the width; tablets align them to the start.
            if(!checkTablet(requireContext())){
                setTabGravity(TabLayout.GRAVITY_FILL)
            }else {
                setTabGravity(TabLayout.GRAVITY_START)
            }
            // Tab 0 is created selected, matching isWatchListTabSelected set to true below.
            addTab("Watchlist", 0, true, "Watchlist", 2)
            addTab("Continue", 1, false, "Watchlist", 2)
            setTabSelectedTextColor(ContextCompat.getColor(requireContext(), R.color.white), ContextCompat.getColor(requireContext(), R.color.light_gray))
            this.setTabIndicatorColor(ContextCompat.getColor(requireContext(), R.color.appColor))
        }

        isWatchListTabSelected = true
        // navCategory is set to "watchlist" whenever the tabs are built, and again before the
        // bottom sheet opens.
        AppController.getInstance()!!.navCategory = "watchlist"
        val listLayoutParams = relativeLayoutMatchWrap().apply {
            addRule(RelativeLayout.BELOW, childRelativeLayout.id)
            setMargins(requireContext().dpToPx(10), requireContext().dpToPx(10), requireContext().dpToPx(10), 0)
        }
        val listLayout = RelativeLayout(requireContext()).apply {
            layoutParams = listLayoutParams
        }

        tabComp.setOnTabSelectedCallback(object: OnTabSelectedCallback{
            override fun onTabSelected(tab: TabLayout.Tab) {
                when(tab.position) {
                    0 -> {
                        // The list is cleared before the fetch; when it is still empty at the
                        // check below, the grid is left for the load result to fill.
                        watchListArr.clear()
                        _mWidth = calculateWidthHeight(resources.configuration.orientation, requireContext(), requireActivity())["width"]!!
                        _mHeight = calculateWidthHeight(resources.configuration.orientation, requireContext(), requireActivity())["height"]!!
                        if (watchListUrl != null && watchListUrl != "" && watchListUrl != "null") {
                            callWatchListData(watchListUrl)
                        }
                        recContinueWatch.visibility = View.GONE
                        isWatchListTabSelected = true
                        if (watchListArr.isNotEmpty()) {
                            childLayout.visibility = View.GONE
                            recWatchList.visibility = View.VISIBLE
                            // A new watchlist adapter replaces the one made in onResume whenever
                            // this branch binds the grid.
                            watchListAdapter = CustomGridLayoutAdapter(requireContext(), this@WatchListFragment, false)
                            recWatchList.layoutManager = watchListGrid
                            recWatchList.adapter = watchListAdapter
                            watchListAdapter.updateList(watchListArr)
                            watchListAdapter.setScreenDimensions(_mWidth, _mHeight)
                        }
                        // Switching tabs drops every selection so that ids from one tab never feed
                        // the other tab's delete.
                        CustomGridLayoutAdapter.arrSelection.clear()
                        deleteItemsLayout.visibility = View.GONE
                        watchListId.clear()
                    }

                    1 -> {
                        // Tab 1 mirrors tab 0 for the continue list, but reuses the existing
                        // continue adapter instead of making a new one.
                        continueListArr.clear()
                        _mWidth = calculateWidthHeight(resources.configuration.orientation, requireContext(), requireActivity())["width"]!!
                        _mHeight = calculateWidthHeight(resources.configuration.orientation, requireContext(), requireActivity())["height"]!!
                        if (continueWatchUrl != null && continueWatchUrl != "" && continueWatchUrl != "null") {
                            callContinueWatchData(continueWatchUrl)
                        }
                        recWatchList.visibility = View.GONE
                        isWatchListTabSelected = false
                        if (continueListArr.isNotEmpty()) {
                            childLayout.visibility = View.GONE
                            recContinueWatch.visibility = View.VISIBLE
                            recContinueWatch.layoutManager = continueGrid
                            recContinueWatch.adapter = continueListAdapter
                            continueListAdapter.updateList(continueListArr)
                            continueListAdapter.setScreenDimensions(_mWidth, _mHeight)
                        }

                        CustomGridLayoutAdapter.arrSelection.clear()
                        deleteItemsLayout.visibility = View.GONE
                        continueListId.clear()
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}

        })

        // Both grids share one container with no positioning rules, so they overlap and each tab
        // hides the other grid.
        listLayout.addView(recContinueWatch)
        listLayout.addView(recWatchList)
        childRelativeLayout.addView(tabComp)
        subLayout.addView(childRelativeLayout)
        subLayout.addView(listLayout)
    }

    /**
     * Builds the bar pinned to the bottom of subLayout with two half-width buttons, Remove and
     * Cancel, and adds it to subLayout.
     */
    private fun deleteBottomSheet(subLayout: RelativeLayout) {
        deleteItemsLayout.layoutParams = relativeLayoutMatchWrap().apply {
            setMargins(7, 10, 7, 10)
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
        val linearLayout = LinearLayout(requireContext()).apply {
            layoutParams = linearLayoutMatchWrap()
            orientation = LinearLayout.HORIZONTAL
            weightSum = 2f
        }

        val deleteItems = CustomButtonIconWithText(requireContext()).apply {
            background = ContextCompat.getDrawable(requireContext(), R.drawable.blackbutton_with_border)
            setImageResource(R.drawable.remove_btn)
            setText("Remove")
            buttonTextSize = 18f
            setTextColor(R.color.appColor)
            setTextFont(requireContext(), R.font.open_sans_bold)
            // A width of 0 with weight 1 out of weightSum 2 gives each button half of the bar.
            layoutParams = LinearLayout.LayoutParams(0,requireContext().dpToPx(50),1f).apply {
                setMargins(requireContext().dpToPx(35), 0, 10, 0)
            }
        }

        linearLayout.addView(deleteItems)
        deleteItems.setOnClickListener(WatchListClickListener(this, 0))

        val cancelItem = CustomButtonIconWithText(requireContext()).apply {
            background = ContextCompat.getDrawable(requireContext(), R.drawable.blackbutton_with_border)
            setImageResource(R.drawable.cancel_btn)
            setText("Cancel")
            buttonTextSize = 18f
            setTextColor(R.color.appColor)
            setTextFont(requireContext(), R.font.open_sans_bold)
            layoutParams =  LinearLayout.LayoutParams(0,requireContext().dpToPx(50),1f).apply {
                setMargins(0, 0, requireContext().dpToPx(35), 0)
            }
        }

        linearLayout.addView(cancelItem)
        cancelItem.setOnClickListener(WatchListClickListener(this, 1))

        deleteItemsLayout.addView(linearLayout)
        subLayout.addView(deleteItemsLayout)
    }

    /**
     * Builds the centred prompt shown when no user email is set: a heading, a subheading and an OK
     * button, stacked with BELOW rules.
     */
    private fun getSignUpLayout(self: Context, subLayout: RelativeLayout){
        val containerLayoutParams = relativeLayoutMatchMatch().apply {
            setMargins(10,10,10,10)
        }
        val containerLayout = RelativeLayout(self).apply {
            gravity = Gravity.CENTER
            layoutParams = containerLayoutParams
        }
        val childHeading = CustomMidTextView(self).apply {
            id = View.generateViewId()
            setResource(resources.getString(R.string.TO_AVAIL_FEATURE), R.color.white, AppStyle.openSansBold)
            gravity = Gravity.CENTER
            layoutParams = relativeLayoutMatchWrap()
        }
        containerLayout.addView(childHeading)
        val childSubHeading = CustomSmallTextView(self).apply {
            id = View.generateViewId()
            setResource(resources.getString(R.string.YOU_NEED_TO), R.color.white, AppStyle.openSansMedium)
            gravity = Gravity.CENTER
            layoutParams = relativeLayoutMatchWrap().apply {
                addRule(RelativeLayout.BELOW, childHeading.id)
                setMargins(self.dpToPx(0), self.dpToPx(10), self.dpToPx(0), self.dpToPx(0))
            }
        }
        containerLayout.addView(childSubHeading)
        val okBtn = CustomButtonWithoutGradient(self).apply {
            setResource(R.string.OKAY, R.color.black, AppStyle.openSansBold)
            setText(resources.getString(R.string.OKAY))
            gravity = Gravity.CENTER
            layoutParams = relativeLayoutWrapWrap().apply {
                addRule(RelativeLayout.BELOW, childSubHeading.id)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                setMargins(self.dpToPx(90), self.dpToPx(25), self.dpToPx(90), 0)
            }
            // The width is given as a dimension resource id and resolved by the button component.
            setWidth(R.dimen.dimen_20dp)
        }

        okBtn.setOnClickListener(WatchListClickListener(this, 2))
        containerLayout.addView(okBtn)
        subLayout.addView(containerLayout)
    }

    /**
     * Builds the empty-state image and text inside childLayout; the text is set later by the load
     * handlers for the active tab.
     */
    private fun noDataFound(self: Context, subLayout: RelativeLayout){
        childLayout.layoutParams = relativeLayoutMatchMatch().apply {
            setMargins(10,10,10,10)
        }
        childLayout.gravity = Gravity.CENTER
        val imageContainer = ImageView(self).apply {
            id = View.generateViewId()
            setImageResource(R.drawable.no_data_found_screambox)
            layoutParams = relativeLayoutMatchWrap()
        }
        childLayout.addView(imageContainer)

        // The text view needs an id so that later views could be placed relative to it; here it
        // sits BELOW the image.
        noDataTextComp.apply {
            id = View.generateViewId()
            setResource("", R.color.white, AppStyle.openSansRegular)
            gravity = Gravity.CENTER
            layoutParams = relativeLayoutMatchWrap().apply {
                addRule(RelativeLayout.BELOW, imageContainer.id)
                setMargins(self.dpToPx(0), self.dpToPx(10), self.dpToPx(0), self.dpToPx(0))
            }
        }
        childLayout.addView(noDataTextComp)
        subLayout.addView(childLayout)
    }

    /**
     * Pops this fragment off the back stack and selects the home item in the bottom navigation.
     */
    private fun goToBack(){
        requireActivity().supportFragmentManager.popBackStack()
        NavigationSingleton.navView.selectedItemId = R.id.navigation_home
    }

    /**
     * Builds the header and subLayout; the grids and the no-data text must exist before
     * createTabLayout and noDataFound attach them.
     */
    private fun initLayout() {
        val context = requireContext()
        val isTablet = checkTablet(requireContext())
        val orientation = resources.configuration.orientation

        val parentScrollView = NestedScrollView(context)
        recWatchList = androidx.recyclerview.widget.RecyclerView(context)
        recContinueWatch = androidx.recyclerview.widget.RecyclerView(context)
        noDataTextComp = CustomSmallTextView(context)

        val headerLayoutParams = relativeLayoutMatchWrap().apply {
            setMargins(context.dpToPx(15), context.dpToPx(15), 0, 0)
        }

        val headerGridLayout = HeaderGridLayout(context).apply {
            setResource("Watchlists", "", "", true)
            id = View.generateViewId()
            layoutParams = headerLayoutParams
            // The header's back button runs goToBack, the same action as the back id in onClick.
            backBtnClick { goToBack() }
        }

        val subLayoutParams = relativeLayoutMatchMatch().apply {
            addRule(RelativeLayout.BELOW, headerGridLayout.id)
        }

        subLayout = RelativeLayout(context).apply {
            layoutParams = subLayoutParams
        }
        parentLayout.addView(headerGridLayout)
        // A non-empty userEmail is treated as signed in; otherwise only the sign-in prompt is
        // built.
        if (userEmail != "") {
            // Children are added in this order, so the empty panel draws over the grids and the
            // bottom bar draws over both.
            createTabLayout(subLayout)
            noDataFound(context, subLayout)
            deleteBottomSheet(subLayout)
            // The first load is for the watchlist tab, which is the tab selected at start.
            if (watchListUrl != null && watchListUrl != "" && watchListUrl != "null") {
                callWatchListData(watchListUrl)
            }
            tabsLayout.visibility = View.VISIBLE
            deleteItemsLayout.visibility = View.GONE
        } else {
            childLayout.visibility = View.GONE
            deleteItemsLayout.visibility = View.GONE
            tabsLayout.visibility = View.GONE
            getSignUpLayout(context,subLayout)
        }
        parentLayout.addView(subLayout)
    }

    private fun getDataFromLocalStore() {
        // If there is no AppController instance or no value, toString on the null result stores
        // the text "null".
        personalNavUrl = AppController.getInstance()?.getDmsConfigData("personalNavigationURL").toString()
    }

    /**
     * Shows a progress indicator and clears AppUtils.watchListData, which the load result refills
     * with item ids; the !! throws on a null URL, so callers check it first.
     */
    private fun callWatchListData(watchListUrl: String?) {
        childLayout.visibility = View.GONE
        showProgress(requireContext())
        AppUtils.watchListData.clear()
        WatchListParser().getWatchListAssets(watchListUrl!!, WatchListCallback(this, 2))
    }

    /**
     * Unlike the watchlist load, this load shows no progress indicator.
     */
    private fun callContinueWatchData(continueWatchUrl: String?) {
        childLayout.visibility = View.GONE
        ContinueWatchListParser().getContinueWatchListAssets(continueWatchUrl!!, WatchListCallback(this, 3))
    }

    /**
     * Sends the comma-joined selected ids; the result comes back through the callback created
     * here.
     */
    private fun deleteWatchItems(){
        DeleteWatchListParser().callDeleteWatchListParser(watchListString, WatchListCallback(this, 4))
    }

    private fun deleteContinueItems(){
        DeleteContinueWatchParser().deleteContinueWatchParser(continueListString, WatchListCallback(this, 1))
    }

    /**
     * Handles views carrying the ids back, submitBtn, deleteItems and cancelItem; delete and
     * cancel act on the active tab only.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.back -> goToBack()
            R.id.submitBtn -> startActivity(Intent(requireActivity(), RegistrationActivity::class.java))
            R.id.deleteItems -> {
                if(isWatchListTabSelected) deleteWatchItems() else deleteContinueItems()
            }
            R.id.cancelItem -> {
                // Cancel empties the shared selection and the tab's id set, unmarks every row,
                // then rebinds so no item stays marked.
                if(isWatchListTabSelected){
                    CustomGridLayoutAdapter.arrSelection.clear()
                    watchListId.clear()
                    for (i in watchListArr.indices) watchListArr[i].isSelectedItem = false
                    watchListAdapter.updateList(watchListArr)
                    watchListAdapter.setScreenDimensions(_mWidth, _mHeight)
                    watchListAdapter.notifyDataSetChanged()
                }else{
                    CustomGridLayoutAdapter.arrSelection.clear()
                    continueListId.clear()
                    for (i in continueListArr.indices) continueListArr[i].isSelectedItem = false
                    continueListAdapter.updateList(continueListArr)
                    continueListAdapter.setScreenDimensions(_mWidth, _mHeight)
                    continueListAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * An adapter tap. In selection mode it toggles the id on the active tab's set. Otherwise it
     * opens details, unless the id is empty or the text "null".
     */
    override fun onItemClick(item_id: String, jsonObject: JSONObject, assetList: ArrayList<JSONObject>) {
        // The shelfName tag is written into the item JSON before it is stored or passed on to
        // details.
        if(isWatchListTabSelected) jsonObject.put("shelfName","mylibrary") else jsonObject.put("shelfName","continuewatch")
        watchListAssetList = assetList
        // A non-empty id set means selection mode, so the tap toggles the id instead of opening
        // details.
        if (isWatchListTabSelected && watchListId.isNotEmpty()) {
            if (watchListId.contains(item_id)) {
                watchListId.remove(item_id)
                if (watchListId.isNotEmpty()) {
                    deleteItemsLayout.visibility = View.VISIBLE
                } else {
                    deleteItemsLayout.visibility = View.GONE
                }
            } else {
                watchListId.add(item_id)
            }

            watchListAdapter.updateList(watchListArr)
            watchListAdapter.setScreenDimensions(_mWidth,_mHeight)
            watchListAdapter.notifyDataSetChanged()
            // The joined string is rebuilt after every toggle so that Remove always sends the
            // current set.
            watchListString = TextUtils.join(",", watchListId)

        } else if (!isWatchListTabSelected && continueListId.isNotEmpty()) {
            // The adapter has already updated its selection, episode ids of a series row included.
            continueListId = ArrayList(CustomGridLayoutAdapter.arrSelection)
            deleteItemsLayout.visibility = if (continueListId.isNotEmpty()) View.VISIBLE else View.GONE
            continueListAdapter.updateList(continueListArr)
            continueListAdapter.setScreenDimensions(_mWidth,_mHeight)
            continueListAdapter.notifyDataSetChanged()
            // The continue string is built from the copied adapter selection, so it holds episode
            // ids for series rows.
            continueListString = TextUtils.join(",", continueListId)
        } else {
            if (!item_id.equals("null") && !item_id.equals("")) {
                // Details are added on top of this fragment rather than replacing it, so the list
                // is still there after a back press.
                val fragment: Fragment = AssetDetailsFragment()
                val bundle = Bundle().apply {
                    putString("item_id", item_id)
                    putString("shelfResponse", jsonObject.toString())
                }
                fragment.arguments = bundle
                requireActivity().supportFragmentManager.commit {
                    add(R.id.nav_host_fragment_activity_main, fragment, "__DETAILS_FRAGMENT__")
                    addToBackStack("__DETAILS_FRAGMENT__")
                }
            }
        }
    }

    /**
     * The first long press on a tab starts selection mode with that id and shows the bar; later
     * long presses toggle ids like a tap.
     */
    override fun onItemLongClick(item_id: String, removeId: Boolean, assetList: ArrayList<JSONObject>) {
        if(isWatchListTabSelected){
            watchListAssetList = assetList
            // If the watchlist set is ["7"] and item "7" is long-pressed, it is removed, the set
            // is empty, the bar hides and watchListString becomes empty.
            if (watchListId.isEmpty()) {
                watchListId.add(item_id)
                watchListString = TextUtils.join(",", watchListId)
                watchListAdapter.updateList(watchListArr)
                watchListAdapter.setScreenDimensions(_mWidth,_mHeight)
                watchListAdapter.notifyDataSetChanged()
                recWatchList.adapter = watchListAdapter
                deleteItemsLayout.visibility = View.VISIBLE
            } else {
                if (watchListId.contains(item_id)) {
                    watchListId.remove(item_id)
                    if (watchListId.isNotEmpty()) {
                        deleteItemsLayout.visibility = View.VISIBLE
                    } else {
                        deleteItemsLayout.visibility = View.GONE
                    }
                } else {
                    watchListId.add(item_id)
                }
                watchListAdapter.updateList(watchListArr)
                watchListAdapter.setScreenDimensions(_mWidth, _mHeight)
                watchListAdapter.notifyDataSetChanged()
                recWatchList.adapter = watchListAdapter
                watchListString = TextUtils.join(",", watchListId)
            }
        }else{
            // The continue tab follows the same steps as the watchlist tab, using the row id
            // passed in by the adapter.
            if(continueListId.isEmpty()) {
                continueListId.add(item_id)
                continueListString = TextUtils.join(",",continueListId)

                continueListAdapter.updateList(continueListArr)
                continueListAdapter.setScreenDimensions(_mWidth, _mHeight)
                continueListAdapter.notifyDataSetChanged()
                recContinueWatch.adapter = continueListAdapter
                deleteItemsLayout.visibility = View.VISIBLE
            }else{
                if (continueListId.contains(item_id)) {
                    continueListId.remove(item_id)
                    if (continueListId.isNotEmpty()) {
                        deleteItemsLayout.visibility = View.VISIBLE
                    } else {
                        deleteItemsLayout.visibility = View.GONE
                    }
                } else {
                    continueListId.add(item_id)
                }
                continueListAdapter.updateList(continueListArr)
                continueListAdapter.setScreenDimensions(_mWidth, _mHeight)
                continueListAdapter.notifyDataSetChanged()
                recContinueWatch.adapter = continueListAdapter
                continueListString = TextUtils.join(",",continueListId)
            }
        }
    }

    /**
     * These AppInterface callbacks do nothing on this screen.
     */
    override fun subShelfItemClick(url: String, name: String) {}

    override fun onLiveItemClick(jsonObject: JSONObject) {}

    override fun onDropDownItemClick(position: Int, name: String) {}

    /**
     * Bottom-sheet variant of a tap: in selection mode it toggles ids, otherwise it opens the
     * bottom sheet with the item JSON.
     */
    override fun onAssetItemClickForBottomSheet(jsonObject: JSONObject) {
        if(isWatchListTabSelected){
            if(watchListId.isNotEmpty()){
                // JSONObject.get throws JSONException when item_id is missing.
                val assetId = jsonObject.get("item_id").toString()
                if (watchListId.contains(assetId)) {
                    watchListId.remove(assetId)
                    if (watchListId.isNotEmpty()) {
                        deleteItemsLayout.visibility = View.VISIBLE
                    } else {
                        deleteItemsLayout.visibility = View.GONE
                    }
                } else {
                    watchListId.add(assetId)
                }

                watchListAdapter.updateList(watchListArr)
                watchListAdapter.setScreenDimensions(_mWidth,_mHeight)
                watchListAdapter.notifyDataSetChanged()
                recWatchList.adapter = watchListAdapter
                watchListString = TextUtils.join(",", watchListId)
            }else{
                AppController.getInstance()!!.navCategory = "watchlist"
                // This branch only runs on the watchlist tab, so the tag written here is always
                // mylibrary.
                if(isWatchListTabSelected) jsonObject.put("shelfName","mylibrary") else jsonObject.put("shelfName","continuewatch")
                val bundle = Bundle()
                bundle.putString("jsonObject", jsonObject.toString())
                bottomSheetFragment.arguments  = bundle
                // The same sheet instance is shown again with new arguments.
                bottomSheetFragment.show(parentFragmentManager, bottomSheetFragment.tag)
            }
        }else{
            // On the continue tab an episodic row stands for its episodes: its selected_list ids
            // are what get selected or removed.
            val id = jsonObject.get("item_id").toString()
            var seriesId = ""
            if(continueListId.isNotEmpty()){
                // getJSONArray throws JSONException if selected_list is missing, rather than
                // returning null.
                if(jsonObject.getString("type").equals("episodic", ignoreCase = true)){
                    val seriesArray = jsonObject.getJSONArray("selected_list")
                    if(seriesArray != null && seriesArray.length() > 0) {
                        val seriesObject = seriesArray.getJSONObject(0)
                        seriesId = seriesObject.get("id").toString()
                    }
                }
                // A row counts as selected if its own id or its first episode's id is in the set.
                if (continueListId.contains(id) || continueListId.contains(seriesId)) {
                    // Deselecting removes every episode id; with selected_list ids e1 and e2 and a
                    // set of [e1, e2, m5], the set becomes [m5] and the string "m5".
                    if(jsonObject.getString("type").toString().equals("episodic", ignoreCase = true)){
                        val episodeArray = jsonObject.getJSONArray("selected_list")
                        val length = episodeArray.length()
                        for (i in 0 until length) {
                            val obj = episodeArray.getJSONObject(i)
                            val itemObj = obj.getString("id")
                            continueListId.remove(itemObj)
                        }
                    }else continueListId.remove(id)

                    if (continueListId.isNotEmpty()) {
                        deleteItemsLayout.visibility = View.VISIBLE
                    } else {
                        deleteItemsLayout.visibility = View.GONE
                    }
                } else {
                    // Selecting a non-episodic row adds its own id; an episodic row adds each id
                    // from selected_list instead.
                    if(!jsonObject.getString("type").toString().equals("episodic", ignoreCase = true)){
                        continueListId.add(id)
                    }else{
                        val episodesArray = jsonObject.getJSONArray("selected_list")
                        val length = episodesArray.length()
                        for (j in 0 until length) {
                            val list = episodesArray.getJSONObject(j)
                            val itemId = list.getString("id")
                            continueListId.add(itemId)
                        }
                    }
                }
                continueListAdapter.updateList(continueListArr)
                continueListAdapter.setScreenDimensions(_mWidth, _mHeight)
                continueListAdapter.notifyDataSetChanged()
                recContinueWatch.adapter = continueListAdapter
                continueListString = TextUtils.join(",",continueListId)
            }else{
                AppController.getInstance()!!.navCategory = "watchlist"
                // This branch only runs on the continue tab, so the tag written here is always
                // continuewatch.
                if(isWatchListTabSelected) jsonObject.put("shelfName","mylibrary") else jsonObject.put("shelfName","continuewatch")
                val bundle = Bundle()
                bundle.putString("jsonObject", jsonObject.toString())
                bottomSheetFragment.arguments  = bundle
                bottomSheetFragment.show(parentFragmentManager, bottomSheetFragment.tag)
            }
        }
    }

    /**
     * Opens details from the bottom sheet; unlike onItemClick it replaces the current fragment in
     * the host container.
     */
    override fun onAssetMoreInfoClick(item_id: String?, jsonObject: JSONObject) {
        if(isWatchListTabSelected) jsonObject.put("shelfName","mylibrary") else jsonObject.put("shelfName","continuewatch")
        // A null item id, an empty id or the text "null" opens nothing.
        if(item_id != null){
        if (!item_id.equals("null") && !item_id.equals("")) {
            val fragment: Fragment = AssetDetailsFragment()
            val bundle = Bundle().apply {
                putString("item_id", item_id)
                putString("shelfResponse", jsonObject.toString())
            }
            fragment.arguments = bundle
            requireActivity().supportFragmentManager.commit {
                replace(R.id.nav_host_fragment_activity_main, fragment, "__DETAILS_FRAGMENT__")
                addToBackStack("__DETAILS_FRAGMENT__")
            }
        }
        }
    }

    /**
     * Called from the bottom sheet to reload the watchlist.
     */
    override fun refreshUserWatchlist() {
        refreshWatchListData(watchListUrl)
    }

    /**
     * Dismisses the sheet, then clears the stored ids before reloading; no progress indicator is
     * shown and the !! throws on a null URL.
     */
    private fun refreshWatchListData(watchListUrl: String?) {
        bottomSheetFragment.dismiss()
        AppUtils.watchListData.clear()
        WatchListParser().getWatchListAssets(watchListUrl!!, WatchListCallback(this, 0))
    }

    /**
     * Each function takes the fragment explicitly and works on its private state through
     * with(fragment).
     */
    companion object {
        @JvmStatic
        fun functionGetAllwatchFirstLambda(fragment: WatchListFragment, data: JSONArray?) {
            with(fragment) {
                hideProgress()
                val listOfWatchList = parseJSONToListOfCustomModel(data)
                when {
                    // A parse giving null is treated like an empty list, and the message is shown
                    // only while the watchlist tab is active.
                    listOfWatchList == null -> {
                        if (isWatchListTabSelected) {
                            noDataTextComp.setResource(noDataTextComp.resources.getString(R.string.NO_DATA_FOUND), R.color.white, AppStyle.openSansRegular)
                            childLayout.visibility = View.VISIBLE
                            recWatchList.visibility = View.GONE
                        }
                    }

                    listOfWatchList.isNotEmpty() -> {
                        // Binding the watchlist also hides the continue grid and the empty panel.
                        watchListArr = listOfWatchList as ArrayList<CustomGridLayoutModel>
                        recWatchList.visibility = View.VISIBLE
                        recContinueWatch.visibility = View.GONE
                        childLayout.visibility = View.GONE
                        recWatchList.layoutManager = watchListGrid
                        recWatchList.adapter = watchListAdapter
                        watchListAdapter.updateList(watchListArr)
                        watchListAdapter.setScreenDimensions(_mWidth, _mHeight)
                        // Item ids are appended, so two rows with itemId 11 and 12 add "11" and
                        // "12"; the loaders clear this list before each fetch.
                        for (i in watchListArr.indices) AppUtils.watchListData.add(watchListArr[i].itemId.toString())
                    }

                    else -> if (isWatchListTabSelected) {
                        noDataTextComp.setResource(noDataTextComp.resources.getString(R.string.NO_DATA_FOUND), R.color.white, AppStyle.openSansRegular)
                        childLayout.visibility = View.VISIBLE
                        recWatchList.visibility = View.GONE
                    }
                }
            }
        }

        @JvmStatic
        fun functionDeleteContinuewatchLambda(fragment: WatchListFragment, data: JSONArray?) {
            with(fragment) {
                hideProgress()
                // The JSON is parsed only when data is present; a null array goes straight to the
                // no-data case.
                val listOfContinueWatchList = data?.let { parseJSONToListOfCustomModel(it) }
                when {
                    data == null -> if (!isWatchListTabSelected) {
                        noDataTextComp.setResource(noDataTextComp.resources.getString(R.string.NO_DATA_FOUND_CONTINUE), R.color.white, AppStyle.openSansRegular)
                        recContinueWatch.visibility = View.GONE
                        childLayout.visibility = View.VISIBLE
                    }

                    listOfContinueWatchList == null -> if (!isWatchListTabSelected) {
                        noDataTextComp.setResource(noDataTextComp.resources.getString(R.string.NO_DATA_FOUND_CONTINUE), R.color.white, AppStyle.openSansRegular)
                        recContinueWatch.visibility = View.GONE
                        childLayout.visibility = View.VISIBLE
                    }

                    listOfContinueWatchList.isNotEmpty() -> {
                        recContinueWatch.visibility = View.VISIBLE
                        childLayout.visibility = View.GONE
                        continueListArr = listOfContinueWatchList as ArrayList<CustomGridLayoutModel>
                        recContinueWatch.layoutManager = continueGrid
                        recContinueWatch.adapter = continueListAdapter
                        continueListAdapter.updateList(continueListArr)
                        continueListAdapter.setScreenDimensions(_mWidth, _mHeight)
                        continueListAdapter.notifyDataSetChanged()
                    }

                    else -> if (!isWatchListTabSelected) {
                        noDataTextComp.setResource(noDataTextComp.resources.getString(R.string.NO_DATA_FOUND_CONTINUE), R.color.white, AppStyle.openSansRegular)
                        recContinueWatch.visibility = View.GONE
                        childLayout.visibility = View.VISIBLE
                    }
                }
            }
        }

        @JvmStatic
        fun functionDeleteWatchItemSecondLambda(fragment: WatchListFragment, data: JSONArray?) {
            with(fragment) {
                val listOfWatchList = data?.let { parseJSONToListOfCustomModel(it) }
                when {
                    data == null -> if (isWatchListTabSelected) {
                        noDataTextComp.setResource(noDataTextComp.resources.getString(R.string.NO_DATA_FOUND), R.color.white, AppStyle.openSansRegular)
                        childLayout.visibility = View.VISIBLE
                        recWatchList.visibility = View.GONE
                    }

                    listOfWatchList == null -> if (isWatchListTabSelected) {
                        noDataTextComp.setResource(noDataTextComp.resources.getString(R.string.NO_DATA_FOUND), R.color.white, AppStyle.openSansRegular)
                        childLayout.visibility = View.VISIBLE
                        recWatchList.visibility = View.GONE
                    }

                    listOfWatchList.isNotEmpty() -> {
                        watchListArr = listOfWatchList as ArrayList<CustomGridLayoutModel>
                        watchListAdapter.updateList(watchListArr)
                        // The ids are appended without clearing AppUtils.watchListData here.
                        for (i in watchListArr.indices) AppUtils.watchListData.add(watchListArr[i].itemId.toString())
                    }

                    else -> if (isWatchListTabSelected) {
                        noDataTextComp.setResource(noDataTextComp.resources.getString(R.string.NO_DATA_FOUND), R.color.white, AppStyle.openSansRegular)
                        childLayout.visibility = View.VISIBLE
                        recWatchList.visibility = View.GONE
                    }
                }
            }
        }

        @JvmStatic
        fun functionDeleteWatchItemFirstLambda(fragment: WatchListFragment, data: WatchlistContinueModel?) {
            with(fragment) {
                if (data != null) {
                    if (data.status.equals("failure", ignoreCase = true)) {
                        customAlertCalling(requireContext(), data.message.toString())
                    } else {
                        // On success the removal is reported with the last asset list, the
                        // selection is dropped and the watchlist is fetched again.
                        JTVAnalytics.sendRemoveToWatchListEvent(watchListAssetList)
                        CustomGridLayoutAdapter.arrSelection.clear()
                        deleteItemsLayout.visibility = View.GONE
                        callWatchListData(watchListUrl)
                        watchListId.clear()
                    }
                }
            }
        }

        @JvmStatic
        fun functionGetAllwatchSecondLambda(fragment: WatchListFragment, data: WatchlistContinueModel?) {
            with(fragment) {
                if (data != null) {
                    if (data.status.equals("failure", ignoreCase = true)) {
                        customAlertCalling(requireContext(), data.message.toString())
                    } else {
                        CustomGridLayoutAdapter.arrSelection.clear()
                        continueListArr.clear()
                        deleteItemsLayout.visibility = View.GONE
                        callContinueWatchData(continueWatchUrl)
                        continueListId.clear()
                    }
                }
            }
        }

        @JvmStatic
        fun eliaLambda(fragment: WatchListFragment, view: View?) = with(fragment) {
            if(isWatchListTabSelected) deleteWatchItems() else deleteContinueItems()
        }

        @JvmStatic
        fun erEpgFirstLambda(fragment: WatchListFragment, view: View?) = with(fragment) {
            if (isWatchListTabSelected) {
                CustomGridLayoutAdapter.arrSelection.clear()
                watchListId.clear()
                for (i in watchListArr.indices) watchListArr[i].isSelectedItem = false
                watchListAdapter.updateList(watchListArr)
                watchListAdapter.setScreenDimensions(_mWidth, _mHeight)
                watchListAdapter.notifyDataSetChanged()
                deleteItemsLayout.visibility = View.GONE
            } else {
                CustomGridLayoutAdapter.arrSelection.clear()
                continueListId.clear()
                for (i in continueListArr.indices) continueListArr[i].isSelectedItem = false
                continueListAdapter.updateList(continueListArr)
                continueListAdapter.setScreenDimensions(_mWidth, _mHeight)
                continueListAdapter.notifyDataSetChanged()
                deleteItemsLayout.visibility = View.GONE
            }
        }

        @JvmStatic
        fun erEpgSecondLambda(fragment: WatchListFragment, view: View?) = with(fragment) {
            startActivity(Intent(requireActivity(), RegistrationActivity::class.java))
        }
    }
}
