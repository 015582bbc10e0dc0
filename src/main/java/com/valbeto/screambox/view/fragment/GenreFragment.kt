/*
 * Shows one genre's titles in a Movies/Series tabbed grid and lets the user switch genre from a
 * header drop-down. onCreate builds the whole view tree in code, reads the arguments and starts
 * the first fetch. onResume creates the shared adapter and the grid managers that the fetch
 * callback and the tab handlers use. getGenreList is the one data path: it clears both lists,
 * fetches, splits the assets by type, and then fills the current tab's grid or shows the no-data
 * panel. Item taps add AssetDetailsFragment on top, either directly or through AssetBottomSheet.
 */
package com.valbeto.screambox.view.fragment

import android.annotation.SuppressLint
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
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.Analytics.CineAnalytics.AnalyticsConfig
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.Analytics.CineAnalytics.UserBehaviour
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.CustomGridLayoutAdapter
import com.valbeto.screambox.component.CustomModalView
import com.valbeto.screambox.component.CustomTabComponent.CustomTabComponentLayout
import com.valbeto.screambox.component.CustomTabComponent.OnTabSelectedCallback
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.interface_.AppInterface
import com.valbeto.screambox.model.CustomGridLayoutModel
import com.valbeto.screambox.model.GenresResponseModel
import com.valbeto.screambox.navigation.NavigationSingleton
import com.valbeto.screambox.parser.GenresDetailsParser
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.AssetBottomSheet
import com.valbeto.screambox.utils.calculateSpanCount
import com.valbeto.screambox.utils.calculateWidthHeight
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.hideProgress
import com.valbeto.screambox.utils.relativeLayoutMatchMatch
import com.valbeto.screambox.utils.relativeLayoutMatchWrap
import com.valbeto.screambox.utils.showProgress
import com.valbeto.screambox.utils.somethingWentWrongAlert
import com.valbeto.screambox.view.LayoutClasses.GenreHeaderLayoutComponent
import com.google.android.material.tabs.TabLayout
import com.google.gson.GsonBuilder
import org.json.JSONObject

/**
 * Implements AppInterface and AssetBottomSheet.AssetMoreInfo so the grid adapter, the genre pop-up
 * and the bottom sheet can call back into this fragment; several AppInterface callbacks are left
 * empty.
 */
class GenreFragment : Fragment(), View.OnClickListener, AppInterface,
    AssetBottomSheet.AssetMoreInfo {

    /**
     * Header with the back button and the genre drop-down; it is public and lateinit, and
     * initLayout assigns it during onCreate.
     */
    lateinit var headerLayout: GenreHeaderLayoutComponent
    /**
     * Name of the genre on screen; it is shown in the drop-down, passed to the pop-up as the
     * current choice and copied to AppController before navigating.
     */
    private var genres_name = ""
    /**
     * Genre URL from the arguments; when it is empty, onCreate skips the first fetch.
     */
    private var url = ""
    private lateinit var rootView: View
    /**
     * Tab labels; index 0 is Movies and index 1 is Series, matching the positions handled in
     * onTabSelected.
     */
    private var tabStrings = arrayOf("Movies", "Series")
    /**
     * Records which tab is current; getGenreList's callback and onConfigurationChanged read it to
     * pick movieList or seriesList.
     */
    private var isMovieTabSelected = true
    /**
     * Screen size from calculateWidthHeight, refreshed on rotation and handed to the adapter
     * through setScreenDimensions.
     */
    private var mWidth_ = 0
    private var mHeight_ = 0
    /**
     * The two grids sit in the same container; at any time one is VISIBLE and the other GONE.
     */
    private lateinit var recMovie: RecyclerView
    private lateinit var recShow: RecyclerView
    private lateinit var parentLayout: RelativeLayout
    /**
     * One adapter shared by both grids. It is rebuilt in each onResume, so nothing may touch it
     * before the first onResume.
     */
    lateinit var genreDetailsAdapter: CustomGridLayoutAdapter
    /**
     * Maps genre name to URL; getGenreNameList builds it from list, and it is looked up when a
     * drop-down item is picked.
     */
    private var url_map = HashMap<String, String>()
    /**
     * Genre list from the arguments; it is the source for url_map and arrName.
     */
    private var list = ArrayList<GenresResponseModel>()
    /**
     * Assets of the current genre after the split by type; getGenreList clears both lists at the
     * start of each call.
     */
    private var movieList = ArrayList<CustomGridLayoutModel>()
    private var seriesList = ArrayList<CustomGridLayoutModel>()
    /**
     * All assets from the last successful fetch, before the split.
     */
    private var genreObjList = ArrayList<CustomGridLayoutModel>()
    /**
     * Genre names in list order, offered as the choices in the pop-up.
     */
    private var arrName: ArrayList<String> = arrayListOf()
    /**
     * Grid span count from calculateSpanCount; onResume sets it and onConfigurationChanged updates
     * it on rotation.
     */
    private var itemCount = 0
    /**
     * Tablet flag from checkTablet, fixed at onCreate; it changes the tab margins and the no-data
     * text margin.
     */
    private var isTable = false
    /**
     * No-data panel (an image and a text) placed over the grids. Each fetch hides it, and it is
     * shown when the selected list comes back empty.
     */
    private lateinit var childLayout: RelativeLayout
    private lateinit var noDataTextComp: CustomSmallTextView
    private var movieGridLayoutManager: GridLayoutManager? = null
    private var seriesGridLayoutManager: GridLayoutManager? = null
    /**
     * URL of the genre currently shown; tab switches re-fetch from it, and drop-down picks replace
     * it.
     */
    private var selected_url = ""
    /**
     * Last value from onHiddenChanged; onResume sends the page-visit event only when it is false.
     */
    private var isHidden = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks the navigation drawer closed while this screen is in use; the holder may be null,
        // hence the safe call.
        val lockMode = NavigationSingleton.drawerLayout
        lockMode?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // The RecyclerViews and layouts are created here rather than in onCreateView. That way
        // initLayout can wire them, and onCreateView only returns parentLayout.
        isTable = checkTablet(requireContext())
        recShow = RecyclerView(requireContext())
        recMovie = RecyclerView(requireContext())
        parentLayout = RelativeLayout(requireContext())
        childLayout = RelativeLayout(requireContext())
        parentLayout.layoutParams = relativeLayoutMatchMatch()
        parentLayout.background = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.mobile_background_gradient
        )
        // calculateWidthHeight returns a map keyed "width" and "height", and it is called once for
        // each key.
        mWidth_ = calculateWidthHeight(
            resources.configuration.orientation,
            this@GenreFragment.requireContext(),
            this@GenreFragment.requireActivity()
        )["width"]!!.toInt()
        mHeight_ = calculateWidthHeight(
            resources.configuration.orientation,
            this@GenreFragment.requireContext(),
            this@GenreFragment.requireActivity()
        )["height"]!!.toInt()
        // Order matters. initLayout builds headerLayout and the tabs before anything refers to
        // them. initialize runs after it, so the header text starts blank and is set from the
        // arguments below.
        initLayout()
        rootView = parentLayout
        initialize()
        // The first fetch runs only when the arguments gave a non-empty URL. selected_url is
        // seeded here so later tab switches fetch the same genre. The fetch callback uses
        // genreDetailsAdapter and the layout managers that onResume assigns.
        if (url != "") {
            showProgress(requireContext())
            selected_url = url
            getGenreList(selected_url)
        }
        // Needs the list that initialize reads, so it must come after initialize.
        getGenreNameList()
        headerLayout.customDropDownComponent.setTextInput(
            txtColor = ContextCompat.getColor(requireContext(), R.color.appColor),
            txtString = genres_name
        )
    }

    /**
     * Returns the view tree already built in onCreate; inflater and container are unused.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return parentLayout
    }


    /**
     * Handles the configuration change event for the fragment.
     *
     * Parameters:
     * - newConfig: The new configuration object containing the updated screen configuration.
     */

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Example: if the span count moves from 3 to 5 on rotation, both managers get span 5. If
        // it stays the same, the managers are left alone.
        val newItemCount =
            calculateSpanCount(newConfig.orientation, requireContext())
        val newScreenDimensions = calculateWidthHeight(
            newConfig.orientation,
            requireContext(),
            requireActivity()
        )
        mWidth_ = newScreenDimensions["width"]!!.toInt()
        mHeight_ = newScreenDimensions["height"]!!.toInt()
        // Update the items count and the span count when it changes
        if (newItemCount != this@GenreFragment.itemCount) {
            this@GenreFragment.itemCount = newItemCount
            // The !! assumes onResume has already created both managers.
            movieGridLayoutManager!!.setSpanCount(this@GenreFragment.itemCount)
            seriesGridLayoutManager!!.setSpanCount(this@GenreFragment.itemCount)
        }
        // Only the visible tab's grid is refreshed with the new size. The other list picks up the
        // updated mWidth_ and mHeight_ when a tab switch or fetch next shows it.
        if (isMovieTabSelected) {
            if (movieList.isNotEmpty()) {
                this@GenreFragment.genreDetailsAdapter.updateList(movieList)
                this@GenreFragment.genreDetailsAdapter.setScreenDimensions(
                    newScreenDimensions["width"]!!.toInt(),
                    newScreenDimensions["height"]!!.toInt()
                )
                this@GenreFragment.genreDetailsAdapter.notifyDataSetChanged()
                recMovie.adapter = genreDetailsAdapter
            }
        } else {
            if (seriesList.isNotEmpty()) {
                this@GenreFragment.genreDetailsAdapter.updateList(seriesList)
                this@GenreFragment.genreDetailsAdapter.setScreenDimensions(
                    newScreenDimensions["width"]!!.toInt(),
                    newScreenDimensions["height"]!!.toInt()
                )
                this@GenreFragment.genreDetailsAdapter.notifyDataSetChanged()
                recShow.adapter = genreDetailsAdapter
            }
        }
    }

    /**
     * Builds the tab strip and, below it, a container that holds both grids, then adds both to
     * subLayout. The Movies tab starts selected, and isMovieTabSelected is reset to match.
     */
    private fun createTabLayoutForTabs(subLayout: RelativeLayout) {
        val tabLayoutParams =
            relativeLayoutMatchWrap()
        if (isTable) {
            // Tablets get a 20dp left margin and no right margin; phones get 10dp on both sides.
            // The top margin is 10dp in both cases.
            tabLayoutParams.setMargins(requireContext().dpToPx(20), requireContext().dpToPx(10), requireContext().dpToPx(0), 0)
        } else {
            tabLayoutParams.setMargins(requireContext().dpToPx(10), requireContext().dpToPx(10), requireContext().dpToPx(10), 0)
        }
        val tabLayoutContainer = RelativeLayout(requireContext())
        tabLayoutContainer.id = View.generateViewId()
        tabLayoutContainer.layoutParams = tabLayoutParams


        val tabPaddingDimension = requireContext().dpToPx(5) // Set padding dimension

        // Create the custom tab layout
        val customTabLayout =
            CustomTabComponentLayout(
                requireContext(),
                null,
                0,
                tabPaddingDimension
            )
        // Phones pass tab gravity 0 to the custom tab layout, and tablets pass 2.
        if (!checkTablet(requireContext())) {
            customTabLayout.setTabGravity(0)
        } else {
            customTabLayout.setTabGravity(2)
        }
        // Add tabs to the custom tab layout
        customTabLayout.addTab(
            tabStrings[0], 0, true,
            "Genre", 2
        )
        customTabLayout.addTab(
            tabStrings[1], 1, false,
            "Genre", 2
        )

        // Additional configuration for the custom tab layout
        customTabLayout.setTabSelectedTextColor(
            ContextCompat.getColor(requireContext(),R.color.white), ContextCompat.getColor(requireContext(),R.color.light_gray)
        ) // Set selected text color

        customTabLayout.setTabIndicatorColor(
            ContextCompat.getColor(requireContext(),R.color.appColor)
        ) // Set indicator color
        isMovieTabSelected = true
        val recyclerLayoutParams =
            relativeLayoutMatchWrap()
        // Placing the grid container BELOW the tabs needs the id generated for tabLayoutContainer
        // above.
        recyclerLayoutParams.addRule(RelativeLayout.BELOW, tabLayoutContainer.id)
        recyclerLayoutParams.setMargins(
            requireContext().dpToPx(5),
            requireContext().dpToPx(10),
            requireContext().dpToPx(5), 0
        )

        val mSwipeRefreshRelative = RelativeLayout(requireContext())
        mSwipeRefreshRelative.layoutParams = recyclerLayoutParams



        // Set up the listener for tab selection events
        customTabLayout.setOnTabSelectedCallback(object :
            OnTabSelectedCallback {
            // Each tab switch re-fetches selected_url. getGenreList clears both lists on entry, so
            // the isNotEmpty checks below find data only if its callback has already run;
            // otherwise the callback fills the grid for the current tab.
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Handle tab selection
                when (tab.position) {
                    0 -> {
                        // Movies tab selected
                        showProgress(requireContext())
                        getGenreList(selected_url)
                        recMovie.visibility = View.VISIBLE
                        recShow.visibility = View.GONE
                        if (movieList.isNotEmpty()) {
                            recMovie.layoutManager = movieGridLayoutManager
                            recMovie.adapter = genreDetailsAdapter
                            genreDetailsAdapter.updateList(movieList)
                            genreDetailsAdapter.setScreenDimensions(
                                mWidth_,
                                mHeight_
                            )
                        }
                        // Clears the selection list held on CustomGridLayoutAdapter itself, which
                        // every adapter instance shares.
                        CustomGridLayoutAdapter.arrSelection.clear()
                        // This is set last in the branch; the fetch callback reads it to pick
                        // which list to show.
                        isMovieTabSelected = true
                    }

                    1 -> {
                        // Series tab selected
                        showProgress(requireContext())
                        getGenreList(selected_url)
                        recMovie.visibility = View.GONE
                        recShow.visibility = View.VISIBLE
                        if (seriesList.isNotEmpty()) {
                            recShow.layoutManager = seriesGridLayoutManager
                            recShow.adapter = genreDetailsAdapter
                            genreDetailsAdapter.updateList(seriesList)
                            genreDetailsAdapter.setScreenDimensions(
                                mWidth_,
                                mHeight_
                            )
                        }
                        CustomGridLayoutAdapter.arrSelection.clear()
                        isMovieTabSelected = false
                    }
                }
            }

            // Unselect and reselect need no action, so reselecting the current tab does not
            // re-fetch.
            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // Both grids go into one container, so visibility alone decides which one shows.
        mSwipeRefreshRelative.addView(recMovie)
        mSwipeRefreshRelative.addView(recShow)
        tabLayoutContainer.addView(customTabLayout) // Add the custom tab layout to the container
        subLayout.addView(tabLayoutContainer) // Add the container to the main layout
        subLayout.addView(mSwipeRefreshRelative)
    }


    /**
     * Fetches a genre's assets from url and fills the grid for the current tab. Both lists are
     * cleared and the no-data panel is hidden before the request, so items from a previous genre
     * are never mixed in. The callback hides the progress the caller showed. A null result shows a
     * generic error and leaves both lists empty.
     */
    private fun getGenreList(url: String) {
        movieList.clear()
        seriesList.clear()
        childLayout.visibility = View.GONE
        GenresDetailsParser().getGenresAssetList(url) { array ->
            hideProgress()
            if (array != null) {
                // The array is serialised to text and parsed by Gson into CustomGridLayoutModel
                // objects.
                val jArr = GsonBuilder().create()
                    .fromJson(array.toString(), Array<CustomGridLayoutModel>::class.java)
                genreObjList = ArrayList(jArr.asList())
                // Split the assets into movies and series
                for (index in genreObjList.indices) {
                    if (genreObjList[index].type.equals(
                            "vod",
                            ignoreCase = true
                        )
                    ) {
                        movieList.add(genreObjList[index])
                    } else {
                        seriesList.add(genreObjList[index])
                    }
                }
                // Only the current tab's grid is updated; the other list is kept for when its tab
                // is shown.
                if (isMovieTabSelected) {

                    if (movieList.isNotEmpty()) {
                        this@GenreFragment.recMovie.visibility = View.VISIBLE
                        this@GenreFragment.recShow.visibility = View.GONE
                        this@GenreFragment.recMovie.layoutManager = movieGridLayoutManager
                        this@GenreFragment.recMovie.adapter = genreDetailsAdapter
                        genreDetailsAdapter.updateList(movieList)
                        genreDetailsAdapter.setScreenDimensions(
                            mWidth_,
                            mHeight_
                        )
                    } else {
                        // With an empty list the adapter still receives it, which clears the old
                        // items, and the no-data panel is shown over the grid.
                        this@GenreFragment.recMovie.layoutManager = movieGridLayoutManager
                        this@GenreFragment.recMovie.adapter = genreDetailsAdapter
                        genreDetailsAdapter.updateList(movieList)
                        this@GenreFragment.recMovie.visibility = View.VISIBLE
                        this@GenreFragment.recShow.visibility = View.GONE
                        this@GenreFragment.noDataTextComp.setResource(
                            noDataTextComp.resources.getString(R.string.NO_DATA_AVAILABLE),
                            R.color.white, AppStyle.openSansRegular
                        )
                        childLayout.visibility = View.VISIBLE
                    }
                } else {
                    if (seriesList.isNotEmpty()) {
                        this@GenreFragment.recShow.visibility = View.VISIBLE
                        this@GenreFragment.recMovie.visibility = View.GONE
                        this@GenreFragment.recShow.layoutManager = seriesGridLayoutManager
                        this@GenreFragment.recShow.adapter = genreDetailsAdapter
                        genreDetailsAdapter.updateList(seriesList)
                        genreDetailsAdapter.setScreenDimensions(
                            mWidth_,
                            mHeight_
                        )
                    } else {
                        this@GenreFragment.recShow.layoutManager = seriesGridLayoutManager
                        this@GenreFragment.recShow.adapter = genreDetailsAdapter
                        genreDetailsAdapter.updateList(seriesList)
                        this@GenreFragment.recShow.visibility = View.VISIBLE
                        this@GenreFragment.recMovie.visibility = View.GONE
                        this@GenreFragment.noDataTextComp.setResource(
                            noDataTextComp.resources.getString(R.string.NO_DATA_AVAILABLE),
                            R.color.white, AppStyle.openSansRegular
                        )
                        childLayout.visibility = View.VISIBLE
                    }
                }

            } else {
                // context is null if the fragment is detached when the response arrives, and in
                // that case the alert is skipped.
                this@GenreFragment.context?.let { somethingWentWrongAlert(it) }
            }
        }
    }



    /**
     * Builds url_map and arrName from list; the !! require every entry to have a name and a URL. A
     * repeated name keeps only its last URL in url_map, while arrName lists it twice. It appends
     * without clearing, and onCreate calls it once.
     */
    private fun getGenreNameList() {
        for (index in list.indices) {
            val value = list[index].name!!
            val key = list[index].url!!
            url_map[value] = key
            arrName.add(list[index].name!!)

        }
    }

    /**
     * Builds the header, the tabs with both grids, and the no-data panel, then adds the header and
     * a body placed below it to parentLayout. noDataTextComp is created first because noDataFound,
     * called here, places it.
     */
    private fun initLayout() {
        val context = requireContext()
        val params = relativeLayoutMatchWrap()
        val configuration = resources.configuration
        val orientation = configuration.orientation
        noDataTextComp = CustomSmallTextView(context)
        params.setMargins(
            context.dpToPx(15),
            context.dpToPx(15),
            context.dpToPx(15),
            0
        )
        // The drop-down is 55dp high on tablets and 60dp on phones.
        val dropDownDimension = if (checkTablet(context)) { // Tablet
            55
        } else { // Mobile
            60
        }
        headerLayout =
            GenreHeaderLayoutComponent(context, context.dpToPx(dropDownDimension))
        headerLayout.customDropDownComponent.setDropDownImageDrawable(
            imgId = R.drawable.drop_down,
            widthParam = context.dpToPx(15),
            heightParam = context.dpToPx(25)
        )
        headerLayout.customDropDownComponent.setTextInput(
            txtColor = ContextCompat.getColor(requireContext(), R.color.appColor),
            txtString = ""
        )
        headerLayout.id = View.generateViewId()
        // Back selects the home item in the bottom navigation rather than popping the back stack.
        headerLayout.backBtnClick {
            val navView = NavigationSingleton.navView
            navView.selectedItemId = R.id.navigation_home
        }
        // Tapping anywhere on the header opens the genre pop-up.
        headerLayout.setOnClickListener {
            showGenrePopup(this@GenreFragment)
        }

        val subLayoutParams =
            relativeLayoutMatchMatch()
        // Needs the id generated for headerLayout above.
        subLayoutParams.addRule(RelativeLayout.BELOW, headerLayout.id)
        val subLayout = RelativeLayout(context)
        subLayout.layoutParams = subLayoutParams

        createTabLayoutForTabs(subLayout)
        this@GenreFragment.noDataFound(context, subLayout)
        parentLayout.addView(headerLayout)
        parentLayout.addView(subLayout)
    }

    /**
     * Reads the genre name, URL and genre list from the fragment arguments.
     *
     */

    private fun initialize() {
        // The list argument is cast without a check. When there are no arguments, the fields keep
        // their defaults: an empty name, an empty URL and an empty list.
        arguments?.let {
            genres_name = "" + it.getString("name")
            url = "" + it.getString("url")
            list = it.getSerializable("list") as ArrayList<GenresResponseModel>
        }

    }

    /**
     * Shows the genre pop-up anchored on parentLayout, with arrName as the choices and genres_name
     * as the current one; this fragment is passed as the listener object.
     */
    private fun showGenrePopup(clsGenreFragment: GenreFragment) {
        clsGenreFragment.apply {
            CustomModalView().showPopupWindow(
                parentLayout,
                requireContext(),
                arrName,
                genres_name,
                this@GenreFragment
            )

        }
    }


    /**
     * Fills childLayout with an image and a text below it, and adds it to subLayout after the tab
     * container so it draws over the grids. Its margins of 10 are raw pixels, not dp. The text
     * starts empty, and getGenreList sets it when the current list is empty.
     */
    private fun noDataFound(context: Context, subLayout: RelativeLayout) {

        val childLayoutParams =
            relativeLayoutMatchMatch()
        childLayoutParams.setMargins(10, 10, 10, 10)
        childLayout.gravity = Gravity.CENTER
        childLayout.layoutParams = childLayoutParams


        val imageViewParams =
            relativeLayoutMatchWrap()
        val imageView = ImageView(context)
        imageView.id = View.generateViewId()
        imageView.setImageResource(R.drawable.no_data_found_screambox)
        imageView.layoutParams = imageViewParams
        childLayout.addView(imageView)


        val textParams =
            relativeLayoutMatchWrap()
        // The right margin is 15dp on phones and 0 on tablets.
        textParams.setMargins(
            context.dpToPx(0),
            context.dpToPx(10),
            if (!isTable){
                context.dpToPx(15)
            }else{
                0
            }, context.dpToPx(0)
        )
        textParams.addRule(RelativeLayout.BELOW, imageView.id)

        noDataTextComp.id = View.generateViewId()
        noDataTextComp.setResource("", R.color.white, AppStyle.openSansRegular)
        noDataTextComp.gravity = Gravity.CENTER
        noDataTextComp.layoutParams = textParams

        childLayout.addView(noDataTextComp)

        subLayout.addView(childLayout)
    }

    /**
     * Tags the page as the genres screen before sending, so the event is attributed to it.
     */
    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.GENRES_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        // Together with onHiddenChanged, this sends a visit event each time the screen is resumed
        // while shown or becomes shown again.
        if (!isHidden) {
            sendPageVisitEvent()
        }
        // A new adapter is made on every resume. The grids receive it only when a fetch, a tab
        // switch or a rotation assigns it.
        genreDetailsAdapter = CustomGridLayoutAdapter(requireContext(), this, false)
        itemCount = calculateSpanCount(
            resources.configuration.orientation,
            requireContext()
        )
        genreDetailsAdapter.notifyDataSetChanged()
        // New managers built with the current span count replace the old ones, so a rotation that
        // happened while paused is picked up.
        movieGridLayoutManager =
            GridLayoutManager(requireContext(), itemCount)
        seriesGridLayoutManager =
            GridLayoutManager(requireContext(), itemCount)
        recMovie.layoutManager =movieGridLayoutManager
        recShow.layoutManager=seriesGridLayoutManager
    }


    /**
     * Handles a genre picked from the pop-up. It updates the header text and genres_name, and
     * stores the genre's URL in selected_url for later tab switches. It then fetches that URL for
     * the current tab and records the genre name and the "genres" category in AppController.
     */
    override fun onDropDownItemClick(position: Int, name: String) {
        headerLayout.customDropDownComponent.setTextInput(
            txtColor = ContextCompat.getColor(requireContext(), R.color.appColor),
            txtString = name
        )
        genres_name = name
        selected_url = url_map[name].toString()
        showProgress(requireContext())
        // Retrieve the value for the URL key from url_map
        getGenreList("" + url_map[name])
        AppController.instance!!.genreName = genres_name
        AppController.instance!!.navCategory="genres"

    }

    /**
     * Handles taps by view id: imgBack pops the activity's back stack, and genreLL opens the genre
     * pop-up anchored on the tapped view.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imgBack -> {
                requireActivity().supportFragmentManager.popBackStack()
            }
            R.id.genreLL -> {
                CustomModalView().showPopupWindow(
                    v,
                    requireContext(),
                    arrName,
                    genres_name,
                    this@GenreFragment
                )
            }
        }
    }

    /**
     * Opens AssetDetailsFragment for the tapped item, passing its id and JSON; ids of "null" or
     * empty are ignored. AppController is updated first with the genre and category. The new
     * fragment is added on top of this one rather than replacing it, and goes on the back stack,
     * so Back returns here.
     */
    override fun onItemClick(item_id: String, jsonObject: JSONObject, assetList: ArrayList<JSONObject>) {
        if (!item_id.equals("null") && !item_id.equals("")) {
            val bundle = Bundle()
            bundle.putString("item_id", item_id)
            bundle.putString("shelfResponse", jsonObject.toString())
            AppController.instance!!.genreName = genres_name
            AppController.instance!!.navCategory="genres"
            val moviesFragment: Fragment = AssetDetailsFragment()
            moviesFragment.setArguments(bundle)
            val transaction = requireActivity().supportFragmentManager
                .beginTransaction()
            transaction.add(
                R.id.nav_host_fragment_activity_main, moviesFragment, "__DETAILS_FRAGMENT__"
            )
            transaction.addToBackStack("__DETAILS_FRAGMENT__")
            transaction.commit()
        }
    }

    /**
     * These AppInterface callbacks take no action on this screen.
     */
    override fun onLiveItemClick(jsonObject: JSONObject) {
    }

    override fun subShelfItemClick(url: String, name: String) {
    }

    override fun onItemLongClick(item_id: String, removeId: Boolean, assetList: ArrayList<JSONObject>) {
    }

    override fun refreshUserWatchlist() {
    }

    /**
     * Shows AssetBottomSheet with the item's JSON as a string argument and this fragment as its
     * AssetMoreInfo listener; AppController is updated the same way as for item taps.
     */
    override fun onAssetItemClickForBottomSheet(jsonObject: JSONObject) {
        AppController.instance!!.genreName = genres_name
        AppController.instance!!.navCategory = "genres"
        val newFragment =
            AssetBottomSheet(this@GenreFragment)
        val args = Bundle()
        args.putString("jsonObject", jsonObject.toString())
        newFragment.arguments = args
        newFragment.show(parentFragmentManager, newFragment.tag)
    }

    /**
     * Performs the same navigation as onItemClick, with an extra null check on item_id; bundle is
     * created only inside the guard.
     */
    override fun onAssetMoreInfoClick(item_id: String?, jsonObject: JSONObject) {
        lateinit var bundle: Bundle
        if (item_id != null) {
            if (!item_id.equals("null") && !item_id.equals("")) {
                bundle = Bundle()
                bundle.putString("item_id", item_id)
                bundle.putString("shelfResponse", jsonObject.toString())
                AppController.instance!!.genreName = genres_name
                AppController.instance!!.navCategory="genres"
                val moviesFragment: Fragment = AssetDetailsFragment()
                moviesFragment.arguments = bundle
                val transaction = requireActivity().supportFragmentManager
                    .beginTransaction()
                transaction.add(
                    R.id.nav_host_fragment_activity_main, moviesFragment, "__DETAILS_FRAGMENT__"
                )
                transaction.addToBackStack("__DETAILS_FRAGMENT__")
                transaction.commit()
            }
        }
    }
    /**
     * Tracks the hidden state for onResume, and sends the page-visit event when the fragment is
     * shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHidden = hidden
        if (!hidden) {
            sendPageVisitEvent()
        }
    }

}
