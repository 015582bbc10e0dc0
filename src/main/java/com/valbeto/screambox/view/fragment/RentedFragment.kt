/*
 * Builds the rented-items screen in code and fills it from a rent-list request. onCreateView
 * measures the screen and calls initLayout, which adds a header and a content area. If the stored
 * user has a username and the rented URL is set, callRentedListData fetches the list; a set
 * username with no usable URL leaves the area blank, and a missing username shows a registration
 * prompt. onResume creates the adapter and grid manager that createGridList attaches, and
 * onConfigurationChanged keeps span count and item sizes in step with orientation. Item taps,
 * direct or through AssetBottomSheet's more-info callback, stack AssetDetailsFragment over this
 * screen.
 */
package com.valbeto.screambox.view.fragment

import android.content.Context
import android.content.Intent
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
import com.valbeto.screambox.component.CustomButtonComponent.CustomButtonWithoutGradient
import com.valbeto.screambox.component.CustomTextViewComponent.CustomMidTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.interface_.AppInterface
import com.valbeto.screambox.model.CustomGridLayoutModel
import com.valbeto.screambox.navigation.NavigationSingleton
import com.valbeto.screambox.parser.RentListParser
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.AppUtils
import com.valbeto.screambox.utils.AssetBottomSheet
import com.valbeto.screambox.utils.SharedPreferencesUtil
import com.valbeto.screambox.utils.calculateSpanCount
import com.valbeto.screambox.utils.calculateWidthHeight
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.hideProgress
import com.valbeto.screambox.utils.parseJSONToListOfCustomModel
import com.valbeto.screambox.utils.relativeLayoutMatchMatch
import com.valbeto.screambox.utils.relativeLayoutMatchWrap
import com.valbeto.screambox.utils.relativeLayoutWrapWrap
import com.valbeto.screambox.utils.showProgress
import com.valbeto.screambox.view.LayoutClasses.HeaderGridLayout
import com.valbeto.screambox.view.activity.RegistrationActivity

import org.json.JSONObject

class RentedFragment : Fragment(), View.OnClickListener,
    AppInterface, AssetBottomSheet.AssetMoreInfo {

    /**
     * Mirrors the last onHiddenChanged value so onResume skips the page-visit event while the
     * fragment is hidden; it starts false, so the first resume does send the event.
     */
    private var isHidden: Boolean = false
    /**
     * Screen size in pixels from calculateWidthHeight, set in onCreateView and handed to the
     * adapter after a fetch that returns items.
     */
    private var _mWidth: Int = 0
    private var _mHeight: Int = 0
    private lateinit var parentLayout: RelativeLayout
    /**
     * Set in onResume to either the RecyclerView's existing grid manager or a new one;
     * createGridList installs it and onConfigurationChanged changes its span count.
     */
    private var rentedListGrid: GridLayoutManager? = null
    private lateinit var recRentedlist: RecyclerView
    /**
     * Copied from AppController in onCreateView; it only decides whether initLayout starts a fetch
     * and is not passed to the request.
     */
    private var rentedUrl: String? = ""
    /**
     * Current span count, compared in onConfigurationChanged so the grid manager is touched only
     * when the count really changes.
     */
    private var itemCount: Int = 0
    /**
     * Replaced by each non-null response, even an empty one, and left as is when the request
     * fails; onConfigurationChanged refreshes the adapter only while it holds items.
     */
    private var rentedListDataResponse: ArrayList<CustomGridLayoutModel> = arrayListOf()
    /**
     * Created anew on every onResume with this fragment passed in, so it must exist before
     * createGridList or onConfigurationChanged use it.
     */
    private lateinit var adapter: CustomGridLayoutAdapter

    /**
     * Shows a progress indicator, requests the rent list and, in the callback, either builds and
     * loads the grid or adds the empty-state layout. The grid is created only once items exist, so
     * an empty list never leaves an empty RecyclerView in the layout.
     */
    private fun callRentedListData(subLayout: RelativeLayout) {
        showProgress(requireContext())
        // The callback touches views and the lateinit adapter, so it returns early when the
        // fragment is no longer attached. A null array means the request failed, and it shows
        // the same empty-state layout as an empty list.
        RentListParser().getRentList { jsonArray ->
            hideProgress()
            if (!isAdded || view == null) return@getRentList
            if (jsonArray != null) {
                // Each JSON entry becomes a CustomGridLayoutModel, and the resulting list replaces
                // the previous response.
                val customGridArrayList = jsonArray.parseJSONToListOfCustomModel()
                rentedListDataResponse = customGridArrayList as ArrayList<CustomGridLayoutModel>
                if (rentedListDataResponse.isNotEmpty()) {
                    // Attaching the grid uses the adapter and grid manager prepared in onResume,
                    // then the list and screen sizes are pushed to that adapter.
                    createGridList(recRentedlist, subLayout)
                    adapter.updateList(rentedListDataResponse)
                    adapter.setScreenDimensions(_mWidth, _mHeight)
                    // The shared id list is cleared and refilled so it mirrors only this response;
                    // for example, two items with ids a and b leave it holding exactly a and b,
                    // whatever it held before.
                    AppUtils.rentedListData.clear()
                    for (i in 0 until rentedListDataResponse.size) {
                        AppUtils.rentedListData.add(rentedListDataResponse[i].itemId!!)
                    }
                } else {
                    // An empty response also clears the shared ids, so no rentals from an earlier
                    // response remain listed.
                    AppUtils.rentedListData.clear()
                    createNoDataFoundLayout(subLayout)
                }
            } else {
                createNoDataFoundLayout(subLayout)
            }
        }
    }

    /**
     * Adds the rented items grid to the given layout
     */
    private fun createGridList(recsub: RecyclerView, subLayouts: RelativeLayout) {
        // The wrapper gets 10dp margins on the left, top and right and none at the bottom, so the
        // grid runs to the bottom edge.
        val gridLayoutParams: ViewGroup.MarginLayoutParams =
            relativeLayoutMatchWrap().apply {
                setMargins(
                    dpToPx(requireContext(), 10),
                    dpToPx(requireContext(), 10),
                    dpToPx(requireContext(), 10),
                    0
                )
            }
        val subLayoutGrid = RelativeLayout(
            requireContext()
        ).also {
            it.layoutParams = gridLayoutParams
        }
        // The RecyclerView sits inside its own RelativeLayout so the margins apply to the wrapper;
        // since a view can have only one parent, this must run at most once per recRentedlist.
        recsub.layoutManager = rentedListGrid
        recsub.adapter = adapter
        subLayoutGrid.addView(recsub)
        subLayouts.addView(subLayoutGrid)
    }

    /**
     * show no data found layout
     */
    private fun createNoDataFoundLayout(subLayout: RelativeLayout) {
        // These margins are raw pixels rather than dpToPx values, so their physical size varies
        // with screen density.
        val mainLayoutParams: ViewGroup.MarginLayoutParams = relativeLayoutMatchMatch().apply {
            setMargins(10, 10, 10, 10)
        }

        val mainLayout = RelativeLayout(requireContext()).also {
            it.gravity = Gravity.CENTER
            it.layoutParams = mainLayoutParams
        }

        val imageLayoutParams = relativeLayoutMatchWrap()

        val imgView = ImageView(requireContext()).also {
            // A generated id lets the message below reference this image through
            // RelativeLayout.BELOW.
            it.id = View.generateViewId()
            it.setImageResource(R.drawable.no_data_found_screambox)
            it.layoutParams = imageLayoutParams
        }

        mainLayout.addView(imgView)

        // Only the 10dp top margin is non-zero, spacing the message from the image above it.
        val containerLayoutParams = relativeLayoutMatchWrap().apply {
            val marginLeft = dpToPx(requireContext(), 0)
            val marginTop = dpToPx(requireContext(), 10)
            val marginRight = dpToPx(requireContext(), 0)
            val marginBottom = dpToPx(requireContext(), 0)
            setMargins(
                marginLeft,
                marginTop,
                marginRight,
                marginBottom
            )
            addRule(
                RelativeLayout.BELOW,
                imgView.id
            ) // Below the image
        }

        val resourceLayout = CustomSmallTextView(requireContext()).also {
            it.id = View.generateViewId()
            it.setResource(
                it.resources.getString(R.string.NO_DATA_FOUND_RENTED),
                R.color.white,
                AppStyle.openSansRegular
            )
            it.gravity = Gravity.CENTER
            it.layoutParams = containerLayoutParams
        }
        mainLayout.addView(resourceLayout)

        // The whole empty-state block goes into subLayout, which initLayout places under the
        // header.
        subLayout.addView(mainLayout)

    }

    /**
     * Shows a prompt that asks the user to register, with a button
     * that opens the registration screen
     */
    private fun getSignUpLayout(
        it: Context,
        subLayout: RelativeLayout,
        headerLayout: HeaderGridLayout
    ) {
        // The prompt stacks a bold heading, a smaller line BELOW it and a button BELOW that; the
        // two text views get generated ids so the next view can be placed under them.
        val containerLayoutParams: ViewGroup.MarginLayoutParams = relativeLayoutMatchMatch().apply {
            setMargins(10, 10, 10, 10)
        }

        val mainLayout = RelativeLayout(it).also {
            it.gravity = Gravity.CENTER
            it.layoutParams = containerLayoutParams
        }

        val containerLayoutParams1: ViewGroup.MarginLayoutParams =
            relativeLayoutMatchWrap().apply {
                setMargins(0, 0, 0, 0)
            }

        val subLoader = CustomMidTextView(it).also {
            it.id = View.generateViewId()
            it.setResource(
                it.resources.getString(R.string.TO_AVAIL_FEATURE),
                R.color.white,
                AppStyle.openSansBold
            )
            it.gravity = Gravity.CENTER
            it.layoutParams = containerLayoutParams1
        }
        mainLayout.addView(subLoader)

        val layoutParams2 = relativeLayoutMatchWrap()

        val top = dpToPx(it, 0)
        val bottom = dpToPx(it, 10)
        val left = dpToPx(it, 0)
        val right = dpToPx(it, 0)
        // setMargins takes left, top, right, bottom, so passing (left, bottom, right, top) yields
        // a 10dp top margin and no bottom margin.
        layoutParams2.setMargins(left, bottom, right, top)
        layoutParams2.addRule(RelativeLayout.BELOW, subLoader.id)

        val progressView = CustomSmallTextView(it).also {
            it.id = View.generateViewId()
            it.setResource(
                it.resources.getString(R.string.YOU_NEED_TO),
                R.color.white,
                AppStyle.openSansMedium
            )
            it.gravity = Gravity.CENTER
            it.layoutParams = layoutParams2
        }
        mainLayout.addView(progressView)

        val layoutParams3 = relativeLayoutWrapWrap()
        layoutParams3.addRule(RelativeLayout.BELOW, progressView.id)
        layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL)
        val marginTop1 = dpToPx(it, 90)
        val marginTop2 = dpToPx(it, 25)
        val marginBottom1 = dpToPx(it, 90)
        // In setMargins order this gives 90dp on the left and right, 25dp above and nothing below
        // the horizontally centred button.
        layoutParams3.setMargins(marginTop1, marginTop2, marginBottom1, 0)

        val progress = CustomButtonWithoutGradient(it).apply {
            setResource(
                R.string.OKAY,
                R.color.black,
                AppStyle.openSansBold
            )
            setText(resources.getString(R.string.OKAY))
            // The tap starts RegistrationActivity from the host activity; this fragment is not
            // removed.
            setOnClickListener {
                val i = Intent(requireActivity(), RegistrationActivity::class.java)
                startActivity(i)
            }
            gravity = Gravity.CENTER
            layoutParams = layoutParams3
            mainLayout.addView(this)
            setWidth(R.dimen.dimen_20dp)
        }

        subLayout.addView(mainLayout)
    }

    /**
     * Leaves the screen by popping the activity's back stack, then selects the home tab in the
     * shared bottom navigation.
     */
    private fun goToBack() {
        requireActivity().supportFragmentManager.popBackStack()
        NavigationSingleton.navView.selectedItemId = R.id.navigation_home
    }

    private fun initLayout() {
        val context = requireContext()
        val isTablet = requireContext().checkTablet()
        val orientation = resources.configuration.orientation

        // Create a RecyclerView to display the list
        recRentedlist = RecyclerView(context)

        val headerParams = relativeLayoutMatchWrap()
        val leftMargin = dpToPx(requireContext(), 15)
        val topMargin = dpToPx(requireContext(), 15)
        headerParams.setMargins(leftMargin, topMargin, 0, 0)

        // The header gets a generated id so the content area can sit BELOW it; its back button
        // calls goToBack.
        val headerLayout = HeaderGridLayout(context).also {
            it.setResource("Rented Items", "", "", true)
            it.id = View.generateViewId()
            it.layoutParams = headerParams
            it.backBtnClick {
                // Handle back button click
                goToBack()
            }
        }

        val layoutParams: RelativeLayout.LayoutParams = relativeLayoutMatchMatch().apply {
            addRule(RelativeLayout.BELOW, headerLayout.id)
        }

        val subLayout: RelativeLayout = RelativeLayout(context).also {
            it.layoutParams = layoutParams
        }
        parentLayout.addView(headerLayout)
        // The user map from SharedPreferencesUtil decides the branch: any non-null username value
        // counts as signed in.
        val getSharedPreferencesData = SharedPreferencesUtil().getUser(requireContext())!!
        when {
            getSharedPreferencesData["username"] != null -> {
                when {
                    // With no usable rented URL, including the literal text "null", subLayout
                    // stays empty and no request is made.
                    rentedUrl.isNullOrEmpty() || rentedUrl == "null" -> {

                    }

                    else -> {
                        callRentedListData(subLayout)
                    }
                }
            }

            else -> {
                getSignUpLayout(context, subLayout, headerLayout)
            }
        }
        // subLayout is attached after the header; the fetch callback may add its grid or empty
        // state to it only later.
        parentLayout.addView(subLayout)


    }

    override fun onDropDownItemClick(position: Int, name: String) {
    }


    /**
     * Send User Behaviour Page Visit Event
     */
    private fun sendPageVisitEvent() {
        // The page is set to the rented-asset screen first, so the event that follows is reported
        // for that page.
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.RENTED_ASSET_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    override fun onItemClick(
        item_id: String,
        jsonObject: JSONObject,
        assetList: ArrayList<JSONObject>
    ) {

        // Ids that are empty or the text "null" are ignored, so no details screen opens for them.
        if (item_id == "null" || item_id == "") {
            return
        }

        val bundle = Bundle().apply {
            putString("item_id", item_id)
            putString("shelfResponse", jsonObject.toString())
        }
        AppController.instance!!.navCategory = "rented"

        val detailsFragment = AssetDetailsFragment().apply {
            arguments = bundle
        }

        // add keeps this fragment underneath instead of replacing it, and the named back-stack
        // entry lets Back remove the details screen and return here.
        requireActivity().supportFragmentManager.beginTransaction().apply {
            add(R.id.nav_host_fragment_activity_main, detailsFragment, "__DETAILS_FRAGMENT__")
            addToBackStack("__DETAILS_FRAGMENT__")
            commit()
        }
    }

    override fun onItemLongClick(
        item_id: String,
        removeId: Boolean,
        assetList: ArrayList<JSONObject>
    ) {
    }

    override fun onLiveItemClick(jsonObject: JSONObject) {
    }

    override fun subShelfItemClick(url: String, name: String) {
    }

    override fun refreshUserWatchlist() {
    }

    override fun onAssetItemClickForBottomSheet(jsonObject: JSONObject) {

        val bundle = Bundle().apply {
            putString("jsonObject", jsonObject.toString())
        }

        // Passing this fragment as the AssetMoreInfo listener routes the sheet's more-info tap to
        // onAssetMoreInfoClick; the asset travels as a JSON string argument.
        val assetBottomSheet = AssetBottomSheet(this).apply {
            arguments = bundle
        }

        assetBottomSheet.show(
            this@RentedFragment.parentFragmentManager, assetBottomSheet.tag
        )

    }

    override fun onAssetMoreInfoClick(item_id: String?, jsonObject: JSONObject) {
        // Same navigation as onItemClick, except that item_id may be null here and null is
        // rejected too.
        if (item_id == null || item_id == "null" || item_id == "") {
            return
        }

        val bundle = Bundle().apply {
            putString("item_id", item_id)
            putString("shelfResponse", jsonObject.toString())
        }

        AppController.instance!!.navCategory = "rented"

        val detailsFragment = AssetDetailsFragment().apply {
            arguments = bundle
        }

        requireActivity().supportFragmentManager.beginTransaction().apply {
            add(
                R.id.nav_host_fragment_activity_main,
                detailsFragment,
                "__DETAILS_FRAGMENT__"
            )
            addToBackStack("__DETAILS_FRAGMENT__")
            commit()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The side drawer is locked closed while this screen is shown.
        NavigationSingleton.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        rentedUrl = AppController.instance!!.rentedUrl

        parentLayout = RelativeLayout(requireContext()).apply {
            layoutParams = relativeLayoutMatchMatch()
            background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.mobile_background_gradient
            )
        }

        // Calculate width and height based on orientation
        val orientation1 = resources.configuration.orientation
        // calculateWidthHeight returns a map with width and height keys; it is called once for
        // each value, both times with the current orientation.
        _mWidth = orientation1.calculateWidthHeight(
            requireContext(),
            requireActivity()
        )["width"]!!
        val orientation2 = resources.configuration.orientation
        _mHeight = orientation2.calculateWidthHeight(
            requireContext(), requireActivity()
        )["height"]!!

        // initLayout needs parentLayout assigned first, since it adds the header and content area
        // to it.
        initLayout()
        return parentLayout
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Only the change to shown sends an event; hiding just records the state for onResume.
        isHidden = hidden
        if (!hidden) {
            // Fragment is now visible to the user
            sendPageVisitEvent()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            sendPageVisitEvent()
        }

        // A fresh adapter and span count are made on every resume; createGridList and
        // onConfigurationChanged read the adapter and grid manager built here.
        adapter = CustomGridLayoutAdapter(
            requireContext(),
            this, false, true
        )
        itemCount = resources.configuration.orientation.calculateSpanCount(requireContext())
        adapter.notifyDataSetChanged()
        // Reuses the RecyclerView's grid manager when one is already attached, only updating its
        // span count, for example after returning from the details screen; otherwise it creates a
        // new manager with itemCount spans.
        rentedListGrid = (recRentedlist.layoutManager as? GridLayoutManager)?.also { it.spanCount = itemCount }
            ?: GridLayoutManager(requireContext(), itemCount)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            else -> {

            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Span count and item sizes are recomputed from the new configuration's orientation, not
        // from the fragment's current resources.
        val spanCount: Int = newConfig.orientation.calculateSpanCount(requireContext())
        val params: HashMap<String, Int> =
            newConfig.orientation.calculateWidthHeight(requireContext(), requireActivity())
        // Only a changed count touches the grid manager, which onResume must have created
        // beforehand.
        if (spanCount != itemCount) {
            itemCount = spanCount
            // Update span count when configuration changes.
            rentedListGrid!!.spanCount = itemCount
        }

        // With no items the adapter is left alone; otherwise it gets the list again, the new
        // dimensions and a full refresh, and is reattached to the RecyclerView.
        if (rentedListDataResponse.isNotEmpty()) {
            // Update the adapter with new data/screen dimensions.
            adapter.updateList(rentedListDataResponse)
            adapter.setScreenDimensions(params["width"]!!, params["height"]!!)
            adapter.notifyDataSetChanged()
            recRentedlist.adapter = adapter
        }
    }

}
