/*
 * Builds a channel page in code: a header with the channel logo and a back button, and below it a
 * list of shelves fetched from the navigation URL in the fragment arguments. onCreateView creates
 * the views, reads the arguments, then attaches the header and starts the fetch whose result
 * decides whether the shelf list is attached. The fragment listens for taps on shelves, action
 * buttons, continue-watching items and the asset bottom sheet. It routes each tap to a details or
 * shelf screen, the live TV tab, an account activity or an external viewer, often after writing
 * channel data into AppController.
 */
package com.valbeto.screambox.view.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.os.bundleOf
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.valbeto.screambox.Analytics.CineAnalytics.AnalyticsConfig
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.Analytics.CineAnalytics.UserBehaviour
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.CustomShelfButtonAdapter
import com.valbeto.screambox.adapter.StripViewContinueShelfListAdapter
import com.valbeto.screambox.adapter.StripViewShelfListAdapter
import com.valbeto.screambox.model.Btn
import com.valbeto.screambox.model.HomeShelfResponse
import com.valbeto.screambox.model.HomeShowsMovieResponseModel
import com.valbeto.screambox.navigation.NavigationSingleton
import com.valbeto.screambox.network.Constants
import com.valbeto.screambox.parser.ChannelNavigationParser
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.AssetBottomSheet
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.getUserEmail
import com.valbeto.screambox.utils.getUserStatus
import com.valbeto.screambox.utils.hideProgress
import com.valbeto.screambox.utils.relativeLayoutBelowAlign
import com.valbeto.screambox.utils.relativeLayoutNoAlign
import com.valbeto.screambox.utils.showProgress
import com.valbeto.screambox.view.LayoutClasses.ChannelHeaderLayout
import com.valbeto.screambox.view.LayoutClasses.StripViewListLayout
import com.valbeto.screambox.view.activity.LoginActivity
import com.valbeto.screambox.view.activity.RegistrationActivity
import com.valbeto.screambox.view.activity.SubscriptionActivity
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.util.Locale
import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONObject

/**
 * Passes itself as the listener for the strip list's three click interfaces and for the bottom
 * sheet, so every interaction on the page ends in one of the override methods below.
 */
class ChannelFragment : Fragment(), AssetBottomSheet.AssetMoreInfo, StripViewShelfListAdapter.ShelfComponentClick,
    CustomShelfButtonAdapter.ActionButtonClick, StripViewContinueShelfListAdapter.ContinueShelfComponentClick {

    /**
     * Root view returned by onCreateView; it holds childRelativeLayout, which in turn holds the
     * header and the shelf list.
     */
    private lateinit var parentLayout : RelativeLayout
    private lateinit var childRelativeLayout : RelativeLayout
    /**
     * The header gets a generated view id so that the shelf list can be placed below it by id.
     */
    private lateinit var channelHeaderLayout: ChannelHeaderLayout
    private lateinit var stripViewListLayout: StripViewListLayout

    /**
     * Full-size params assigned to parentLayout in createParentLayout.
     */
    private var layoutParams: RelativeLayout.LayoutParams? = null
    /**
     * Replaced wholesale on each successful fetch with the parsed subCategories entries, then
     * handed to stripViewListLayout.
     */
    private var homeShowsMovieResponseModelList: ArrayList<HomeShowsMovieResponseModel> = ArrayList()
    /**
     * Mirrors the last value passed to onHiddenChanged so that onResume skips the page-visit event
     * while the fragment is hidden behind another one.
     */
    private var isHidden: Boolean = false

    /**
     * Filled from the arguments bundle in initialize. A missing key becomes the text "null", not
     * an empty string.
     */
    private var logo_url: String = ""
    private var nav_url: String = ""
    private var channel_name: String = ""

    /**
     * Holds getUserEmail()'s result. An empty value means the login and signup deep links open
     * their activities.
     */
    private var userName: String = ""
    /**
     * Compared case-insensitively with "active" to decide whether the plans deep link opens the
     * subscription screen.
     */
    private var userStatus: String = ""

    /**
     * Must run before createStripViewLayout, because the shelf list is aligned below this header's
     * generated id.
     */
    private fun createChannelHeaderLayout() {
        channelHeaderLayout.id = View.generateViewId()
        childRelativeLayout.addView(channelHeaderLayout)

        // Back returns to the home tab by selecting it in the shared bottom navigation, rather
        // than by popping the back stack.
        channelHeaderLayout.backBtnClick {
            NavigationSingleton.navView.selectedItemId = R.id.navigation_home
        }
    }

    private fun createChildRelativeLayout() {
        // Wraps childRelativeLayout in layout params and adds it to the root. -1 equals the
        // platform's MATCH_PARENT value and -2 its WRAP_CONTENT value.
        parentLayout.addView(relativeLayoutNoAlign(requireContext(), childRelativeLayout, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0))

        createChannelHeaderLayout()
        createStripViewLayout()
    }

    /**
     * Attaches the shelf list below the header, like the success path in createStripViewLayout.
     */
    private fun createNoDataFoundLayout() {
        childRelativeLayout.addView(relativeLayoutBelowAlign(requireContext(),channelHeaderLayout.id, stripViewListLayout, -1, -2, 0, 0, 0, 0, 0, 0, 0, 0))
    }

    private fun createParentLayout() {
        layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        parentLayout.layoutParams = layoutParams
        parentLayout.setBackgroundResource(R.drawable.mobile_background_gradient)

        createChildRelativeLayout()
    }

    /**
     * An empty nav_url skips the fetch, so the page shows only the header.
     */
    private fun createStripViewLayout() {
        if(nav_url !=""){
            showProgress(requireContext())

            // The callback receives the number of subCategories, and the list is attached only
            // when that count is above zero. A zero or null response leaves only the header.
            getApiResponse(nav_url) { callback ->
                hideProgress()
                // The response may arrive after the fragment has left its host. Without a context
                // the view is not touched, though the progress indicator has already been hidden.
                val ctx = context ?: return@getApiResponse
                if(callback>0){
                    childRelativeLayout.addView(relativeLayoutBelowAlign(ctx,channelHeaderLayout.id, stripViewListLayout, -1, -2, 0, 0, 0, 0, 0, 0, 0, 0))
                }
            }
        }
    }

    /**
     * Parses the response's subCategories array into model objects with Gson. It reports the count
     * to the caller before filling the list, so the list view is already attached when setResource
     * runs.
     */
    private fun getApiResponse(nav_url: String, callback: (Int) -> Unit) {
        ChannelNavigationParser().callChannelNavigationParser(nav_url, callback = {

            if (it != null) {
                // This throws if the response has no "subCategories" array. A null response
                // calls the callback with zero.
                val arrayObj: JSONArray = it.getJSONArray("subCategories")
                val dynamicList = arrayObj.toString()
                val gson: Gson = GsonBuilder().create()
                val homeShowsMovieResponseModel: Array<HomeShowsMovieResponseModel> = gson.fromJson(dynamicList, Array<HomeShowsMovieResponseModel>::class.java)
                // For example, a response with three subCategories gives a list of three models
                // and a callback value of 3.
                homeShowsMovieResponseModelList = ArrayList(homeShowsMovieResponseModel.toList())
                callback(arrayObj.length())
                stripViewListLayout.setResource(homeShowsMovieResponseModelList)
            } else {
                callback(0)
            }
        })
    }

    /**
     * Creates every view up front. initialize and createParentLayout depend on these lateinit
     * fields, so this must run first.
     */
    private fun initLayout() {
        parentLayout = RelativeLayout(requireContext())
        childRelativeLayout = RelativeLayout(requireContext())

        channelHeaderLayout = ChannelHeaderLayout(requireContext())
        stripViewListLayout = StripViewListLayout(requireContext(),this,this,this)

    }

    /**
     * Reads the three values passed by whoever opened this channel and shows the logo in the
     * header.
     */
    private fun initialize() {
        this.arguments?.let {
            logo_url = it.getString("logo_url").toString()
            nav_url = it.getString("nav_url").toString()
            channel_name = it.getString("channel_name").toString()
        }
        channelHeaderLayout.setResource(logo_url)
    }

    /**
     * Expects a lowercase path beginning with "videohub.example/". For
     * "videohub.example/details/abc/xyz" the path is "details/abc/xyz" and the item id is "ABC".
     * With fewer than two segments the original link opens in an external viewer instead.
     */
    private fun navigateToDetails(tempPath: String, actionLink: String) {

        try {
            val tempArray = tempPath.split("videohub.example/")
            val path = tempArray[1]
            val pathSplits = path.split("/")
            if (pathSplits.size >= 2) {
                val item_id = pathSplits[1].uppercase(Locale.ROOT)

                val bundle = Bundle()
                bundle.putString("item_id", item_id)
                // Records the channel and the "channel" category in the shared AppController
                // before the details screen opens.
                AppController.getInstance()!!.channelName = channel_name
                AppController.getInstance()!!.navCategory = "channel"

                val assetDetailsSingleCard= AssetDetailsFragment()
                assetDetailsSingleCard.arguments = bundle

                var  fragmentManager = requireActivity().supportFragmentManager


                val transaction = fragmentManager.beginTransaction()

                // Uses add, not replace, so this fragment's view stays under the details screen.
                // Back then pops the details entry.
                transaction
                    .add(R.id.nav_host_fragment_activity_main, assetDetailsSingleCard,"__DETAILS_FRAGMENT__")
                    .addToBackStack("__DETAILS_FRAGMENT__")
                    .commit()

            } else {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(actionLink))
                requireContext().startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Used on tablets in place of the bottom sheet. Does nothing when the item has no itemId. The
     * whole shelf item goes along as JSON under "shelfResponse".
     */
    private fun navigateToDetailsPage(homeShelfResponse: HomeShelfResponse){
        if (homeShelfResponse.itemId != null) {
            val spotlightJsonStr = Gson().toJson(homeShelfResponse)
            val bundle = Bundle()
            bundle.putString("item_id", homeShelfResponse.itemId)
            bundle.putString("shelfResponse", spotlightJsonStr)
            AppController.getInstance()!!.channelName = channel_name
            AppController.getInstance()!!.navCategory = "channel"

            val assetDetailsSingleCard = AssetDetailsFragment()
            assetDetailsSingleCard.arguments = bundle

            val fragmentManager = requireActivity().supportFragmentManager
            val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()

            fragmentTransaction
                .replace(R.id.nav_host_fragment_activity_main,assetDetailsSingleCard,"__DETAILS_FRAGMENT__")
                .addToBackStack("__DETAILS_FRAGMENT__")
                .commit()
        }
    }
    /**
     * For "videohub.example/livetv?channel=foo" the part after "?" is "channel=foo", and "foo" is
     * passed as channel_name. A link without exactly one "?" opens the live TV tab with no bundle.
     */
    private fun navigateToLiveTv(tempPath: String) {
        try{
            val tempArray = tempPath.split("videohub.example/")
            val path = tempArray[1]

            val params = path.split("?")
            if(params.size==2) {
                val channel_name = params[1].split("=")[1]
                val bundle = Bundle()
                bundle.putString("channel_name",channel_name)
                NavigationSingleton.showTabFragment("__LIVE_TV_FRAGMENT__",requireActivity().supportFragmentManager,bundle)
                // Selecting the tab item keeps the bottom navigation in step with the fragment
                // just shown.
                NavigationSingleton.navView.setSelectedItemId(R.id.navigation_livetv);
            } else {
                NavigationSingleton.showTabFragment("__LIVE_TV_FRAGMENT__",requireActivity().supportFragmentManager)
                NavigationSingleton.navView.setSelectedItemId(R.id.navigation_livetv);
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same parsing as navigateToDetails: the second path segment, lowercased, becomes the shelf
     * path. Fewer segments fall back to opening the link externally.
     */
    private fun navigateToShelf(tempPath: String, actionLink: String) {
        try {
            val tempArray = tempPath.split("videohub.example/")
            val path = tempArray[1]
            val pathSplits = path.split("/")
            if (pathSplits.size >= 2) {
                val shelf_name = pathSplits[1].lowercase(Locale.ROOT)
                val bundle = Bundle()
                bundle.putString("path", shelf_name)
                val shelfDetailsFragment = ShelfDetailsFragment()
                shelfDetailsFragment.arguments = bundle

                val fragmentManager = requireActivity().supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()

                fragmentTransaction
                    .add(R.id.nav_host_fragment_activity_main, shelfDetailsFragment,"__SHELF_DETAILS_FRAGMENT__")
                    .addToBackStack("__SHELF_DETAILS_FRAGMENT__")
                    .commit()
            } else {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(actionLink))
                requireContext().startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Marks the page as channel details, then sends the visit event.
     */
    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.CHANNEL_DETAILS)
        JTVAnalytics.sendPageVisitEvent()
    }

    /**
     * Locks the side drawer closed while this page is shown. The calls after it must keep this
     * order: views, then arguments, then layout and fetch.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NavigationSingleton.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        userName = getUserEmail()
        userStatus = getUserStatus()
        initLayout()
        initialize()
        createParentLayout()

        return parentLayout
    }

    /**
     * Together with onResume, sends a visit each time the page becomes visible, whether it is
     * shown again or resumed.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHidden = hidden
        if (!hidden) {
            sendPageVisitEvent()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            sendPageVisitEvent()
        }
    }

    override fun refreshUserWatchlist() {
    }

    /**
     * Rejects a null id, the text "null" and an empty id. Otherwise it opens details with the
     * given JSON as the shelf response and replaces the current fragment.
     */
    override fun onAssetMoreInfoClick(item_id: String?, jsonObject: JSONObject) {
        if (item_id != null && item_id != "null" && item_id != "") {
            val bundle = bundleOf("item_id" to item_id)
            bundle.putString("shelfResponse",jsonObject.toString())
            AppController.getInstance()!!.channelName = channel_name
            AppController.getInstance()!!.navCategory = "channel"
            val assetDetailsSingleCard = AssetDetailsFragment()
            assetDetailsSingleCard.arguments = bundle

            val fragmentManager = requireActivity().supportFragmentManager
            val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction
                .replace(R.id.nav_host_fragment_activity_main, assetDetailsSingleCard,"__DETAILS_FRAGMENT__")
                .addToBackStack("__DETAILS_FRAGMENT__")
                .commit()
        }
    }

    /**
     * JTV_SHELVE items with a usable url open the sub-shelf tab. Any other item opens details
     * directly on tablets, or the asset bottom sheet on phones.
     */
    override fun onShelfItemClick(homeShelfResponse: HomeShelfResponse) {
        if (homeShelfResponse.shelfType.equals("JTV_SHELVE", true)) {
            if (homeShelfResponse.url != null && homeShelfResponse.url != "null" && homeShelfResponse.url != "") {
                val bundle = Bundle()
                bundle.putString("url", homeShelfResponse.url)
                bundle.putString("name", homeShelfResponse.name)

                NavigationSingleton.showTabFragment("__SUB_SHELF_FRAGMENT__",requireActivity().supportFragmentManager,bundle)
            }
        }
        else {
            val spotlightJsonStr = Gson().toJson(homeShelfResponse)
            if(checkTablet(requireContext())){
                navigateToDetailsPage(homeShelfResponse)
            }
            else{
                AppController.getInstance()!!.channelName = channel_name
                AppController.getInstance()!!.navCategory = "channel"

                val bundle = Bundle();
                bundle.putString("jsonObject", spotlightJsonStr.toString());
                // This fragment is passed as the sheet's AssetMoreInfo listener, and the item
                // travels as JSON under "jsonObject".
                val assetBottomSheet = AssetBottomSheet(this);
                assetBottomSheet.setArguments(bundle);
                assetBottomSheet.show(parentFragmentManager, assetBottomSheet.getTag());
            }
        }
    }

    override fun onClickAction(actionButtonModel: Btn) {
        val actionLink = actionButtonModel.actionLink

        if(actionLink != null){
            if(!actionLink.contains("https://") && !actionLink.contains("http://")) {
                //Its action Shelf name
                AppController.getInstance()!!.navCategory = channel_name
                AppController.getInstance()!!.shelfName = actionButtonModel.actionShelfName

                if(actionButtonModel.actionType.equals("video", true)) {
                    val bundle = bundleOf("item_id" to actionButtonModel.actionLink)
                    AppController.getInstance()!!.channelName = channel_name
                    val assetDetailsSingleCard= AssetDetailsFragment()
                    assetDetailsSingleCard.arguments = bundle
                    val fragmentManager  = requireActivity().supportFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    transaction
                        .replace(R.id.nav_host_fragment_activity_main, assetDetailsSingleCard,"__DETAILS_FRAGMENT__")
                        .addToBackStack("__DETAILS_FRAGMENT__")
                        .commit()
                }
                else if (actionButtonModel.actionType.equals("trailer", true)) {
                    val bundle = bundleOf("item_id" to actionButtonModel.actionLink)
                    AppController.getInstance()!!.channelName = channel_name
                    val assetDetailsSingleCard= AssetDetailsFragment()
                    assetDetailsSingleCard.arguments = bundle
                    val fragmentManager  = requireActivity().supportFragmentManager
                    val transaction: FragmentTransaction = fragmentManager.beginTransaction()
                    transaction
                        .replace(R.id.nav_host_fragment_activity_main, assetDetailsSingleCard,"__DETAILS_FRAGMENT__")
                        .addToBackStack("__DETAILS_FRAGMENT__")
                        .commit()
                }
            }
            else {
                val uri = Uri.parse(actionLink)
                // matches() requires the whole link to be WEB_URL_LIVE followed by one of the
                // route words, a word boundary and only URL characters.
                val patternLive: String = Constants.WEB_URL_LIVE + "((livetv)|(details)|(login)|(signup)|(plans)|(shelf))\\b([-a-zA-Z0-9@:%_\\+.~#?&//=]*)"
                val lPattern = Pattern.compile(patternLive)
                val patternStage: String = Constants.WEB_URL_STAGE+ "((livetv)|(details)|(login)|(signup)|(plans)|(shelf))\\b([-a-zA-Z0-9@:%_\\+.~#?&//=]*)"
                val sPattern = Pattern.compile(patternStage)
                var matchesUrl: Boolean = lPattern.matcher(actionLink).matches()

                val scheme = uri.scheme
                val host = uri.host
                val hostSplits: List<String> = host!!.split(".")
                val server: String = hostSplits[1]
                val path = uri.path
                var lastPath = uri.lastPathSegment
                if (lastPath != null && lastPath.contains(" ")) {
                    lastPath = lastPath.replace(" ", "")
                }
                val query = uri.query
                val fragment = uri.fragment
                val link = uri.schemeSpecificPart
                if(actionButtonModel.actionType.equals("deepLink", true)){
                    if(matchesUrl) {
                        if(server.equals("videohub")) {
                            // Strip the scheme and the "www." prefix from the link
                            val linkSplits = actionLink.split("https://")
                            var wwwSplits = if (linkSplits.size == 2) linkSplits[1].split("www.") else linkSplits[0].split("www.")
                            val tempPath = (if (wwwSplits.size == 2) wwwSplits[1] else wwwSplits[0]).lowercase(Locale.ROOT)

                            // The checks use contains and run in order, so the first route word
                            // found anywhere in the path wins.
                            if (tempPath.contains("details")) {
                                // Do the details stuff
                                navigateToDetails(tempPath, actionLink)
                            }
                            else if (tempPath.contains("livetv")){
                                // Do the Live tv stuff
                                navigateToLiveTv(tempPath)
                            }
                            else if (tempPath.contains("shelf")){
                                // Do the shelf stuff
                                navigateToShelf(tempPath, actionLink)
                            }
                            else if (tempPath.contains("login")) {
                                // Login and signup screens open only when no user email is stored.
                                if(userName == ""){
                                    startActivity(Intent(requireContext(), LoginActivity::class.java))
                                }
                            }
                            else if (tempPath.contains("signup")) {
                                if(userName == ""){
                                    startActivity(Intent(requireContext(), RegistrationActivity::class.java))
                                }
                            }
                            else if (tempPath.contains("plans")) {
                                if(!userStatus.equals("active", true)){
                                    startActivity(Intent(requireContext(), SubscriptionActivity::class.java))
                                }
                            }
                        }
                    }
                    else {
                        // Deep links that do not match the route pattern, and all non-deepLink
                        // types below, open in whatever app handles the URI.
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        requireContext().startActivity(intent)
                    }
                }
                else {
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    requireContext().startActivity(intent)
                }
            }
        }
    }

    /**
     * Behaves like the non-JTV branch of onShelfItemClick, but does not write the channel name or
     * category into AppController before showing the bottom sheet.
     */
    override fun onContinueShelfItemClick(homeShelfResponse: HomeShelfResponse) {
        val spotlightJsonStr = Gson().toJson(homeShelfResponse)
        if(checkTablet(requireContext())){
            navigateToDetailsPage(homeShelfResponse)
        }
        else {
            val bundle = Bundle();
            bundle.putString("jsonObject", spotlightJsonStr.toString());
            val assetBottomSheet = AssetBottomSheet(this);
            assetBottomSheet.setArguments(bundle);
            assetBottomSheet.show(parentFragmentManager, assetBottomSheet.getTag());
        }
    }
}
