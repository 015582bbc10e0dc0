/*
 * Builds the movies tab as a view tree made in code: a promo area about half the screen tall sits
 * above a list of shelf strips. It fetches the movie navigation categories and routes clicks from
 * the promo, the shelves, the action buttons and the asset bottom sheet to details, shelf, live
 * TV, login, registration or subscription screens. onCreate builds every view, and the chain of
 * create* methods ends by starting the request whose result fills the strips and picks the promo.
 * The chosen promo, the category list, the user values from getLocalStorageValues and the
 * tracking-pixel URLs are held in fields that the click handlers, onResume and onHiddenChanged
 * read later. The companion's @JvmStatic functions take the fragment and run with it as receiver,
 * so they can read and change that private state.
 */
package com.valbeto.screambox.view.fragment

import androidx.media3.exoplayer.ExoPlayer
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.valbeto.screambox.Analytics.CineAnalytics.AnalyticsConfig
import com.valbeto.screambox.Analytics.CineAnalytics.Asset
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.Analytics.CineAnalytics.UserBehaviour
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.CustomShelfButtonAdapter
import com.valbeto.screambox.adapter.StripViewContinueShelfListAdapter
import com.valbeto.screambox.adapter.StripViewShelfListAdapter
import com.valbeto.screambox.component.CustomGradientComponent.TopGradientComponent
import com.valbeto.screambox.component.ExternalPromoSlider.ExternalSliderInterface
import com.valbeto.screambox.component.PromoLayoutComponent.ExternalPromoVideoComponent
import com.valbeto.screambox.component.PromoLayoutComponent.PromoVideoLayoutComponent
import com.valbeto.screambox.model.Btn
import com.valbeto.screambox.model.HomeShelfResponse
import com.valbeto.screambox.model.HomeShowsMovieResponseModel
import com.valbeto.screambox.model.tracking_pixel
import com.valbeto.screambox.navigation.NavigationSingleton
import com.valbeto.screambox.network.Constants
import com.valbeto.screambox.parser.FavoriteUpdateParser
import com.valbeto.screambox.parser.MovieNavigationParser
import com.valbeto.screambox.parser.PixelTrackingParser
import com.valbeto.screambox.parser.PostGetPlayVideoParser
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.AppUtils
import com.valbeto.screambox.utils.AssetBottomSheet
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.checkVideoPlayable
import com.valbeto.screambox.utils.getDeviceType
import com.valbeto.screambox.utils.getScreenResolution
import com.valbeto.screambox.utils.getUserEmail
import com.valbeto.screambox.utils.getUserStatus
import com.valbeto.screambox.utils.hideProgress
import com.valbeto.screambox.utils.relativeLayoutBelowAlign
import com.valbeto.screambox.utils.relativeLayoutNoAlign
import com.valbeto.screambox.utils.showProgress
import com.valbeto.screambox.view.LayoutClasses.HeaderLayoutWithImage
import com.valbeto.screambox.view.LayoutClasses.StripViewListLayout
import com.valbeto.screambox.view.activity.LoginActivity
import com.valbeto.screambox.view.activity.RegistrationActivity
import com.valbeto.screambox.view.activity.SubscriptionActivity
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.regex.Pattern
import org.json.JSONObject

/**
 * Acts as the listener for shelf strips, continue-watching strips, action buttons, the asset
 * bottom sheet and the external promo slider, so those components call back into the overrides
 * below.
 */
class MovieFragment:Fragment(), StripViewShelfListAdapter.ShelfComponentClick,
    AssetBottomSheet.AssetMoreInfo, CustomShelfButtonAdapter.ActionButtonClick,
    StripViewContinueShelfListAdapter.ContinueShelfComponentClick
, ExternalSliderInterface{
    // Root view handed out by onCreateView; the header views are added to it after
    // childRelativeLayout, so they are drawn on top of the scrolling content.
    private lateinit var parentLayout:RelativeLayout
    private lateinit var childRelativeLayout: RelativeLayout
    private lateinit var headerGradientComponent: TopGradientComponent
    private lateinit var stripViewListLayout: StripViewListLayout
    private lateinit var headerLayoutWithImage: HeaderLayoutWithImage
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var subChildRelativeLayout:RelativeLayout
    private lateinit var promoLayout:RelativeLayout
    private lateinit var promoVideoLayoutComponent: PromoVideoLayoutComponent
    private lateinit var externalPromoVideoLayout: ExternalPromoVideoComponent
    // Starts as an empty model and is replaced by the shelf that promoutilsFirstLambda picks.
    private var promoShelfData:HomeShowsMovieResponseModel= HomeShowsMovieResponseModel()

    // An empty userName is treated as signed out, and only then do the login and signup deep links
    // open. userStatus is compared with "active" for the plans link and with "" for the
    // registration fallback.
    private var userName:String=""
    private var userStatus:String=""
    private var favoriteUrl:String=""
    private var deviceType:String=""
    // Every subcategory parsed from the latest response, in response order; both promo selection
    // and the strip list read it.
    private var homeShowsMovieResponseModelList= arrayListOf<HomeShowsMovieResponseModel>()
    // The JTV_PROMO shelves, or a one-item list holding the first category when there is none;
    // onResume rebinds subCat[0] to the promo view.
    private var subCat = listOf<HomeShowsMovieResponseModel>()

    // Set to true once an external promo is chosen; only then does onHiddenChanged send the
    // page-load pixels again.
    private var isExternalPromo = false

    // Filled by promoutilsThirdLambda; while it is null, onHiddenChanged and the play handlers
    // skip every pixel call.
    private var trackingPixel: tracking_pixel? = null
    private var pageLoadURL: String? = null
    private var playTrailerURL: String? = null
    // Mirrors the last onHiddenChanged value, so onResume skips the page-visit event while the
    // fragment is hidden behind another tab.
    private var isHidden=false

    // Builds the whole view tree here rather than in onCreateView, so requireContext() must
    // already work, which holds once the fragment is attached.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the navigation drawer closed and locked while this screen exists; if drawerLayout
        // is null, nothing is locked.
        NavigationSingleton.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        getLocalStorageValues()

        // initLayout must run first, because every create* method uses the lateinit views it
        // makes; createParentLayout then builds the tree and starts the network request.
        initLayout()
        createParentLayout()

        // Stays visible until promoutilsFirstLambda calls hideProgress.
        requireContext().showProgress()
    }

    override fun refreshUserWatchlist() {
    }

    // Returns the layout built in onCreate instead of inflating XML, so every call hands back the
    // same view instance.
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return parentLayout
    }

    // Calls the movie navigation API and passes the callback the number of subcategories, or null
    // when the response is null or has no "subCategories" key. The list field is replaced before
    // the callback runs, so the callback already sees the new categories; the strip layout is
    // filled only after it. An empty array gives a length of 0.
    @SuppressLint("SuspiciousIndentation")
    private fun getApiResponse(callback: (length: Int?) -> Unit){
        MovieNavigationParser().callMovieNavigation{
            // A null response stops after this call, and a response without the key skips the
            // branch below, so the callback runs exactly once in every case.
            if (it == null || !it.has("subCategories")) callback(null)
            if (it != null){
                if (it.has("subCategories")) {
                    val subCategoryArray = it.getJSONArray("subCategories")
                    val gson = GsonBuilder().create()
                    // Gson maps each array element onto HomeShowsMovieResponseModel by field name;
                    // an element whose JSON types do not fit makes Gson throw out of this
                    // callback.
                    val list: List<HomeShowsMovieResponseModel> =
                        gson.fromJson(subCategoryArray.toString(), Array<HomeShowsMovieResponseModel>::class.java).toList()
                    homeShowsMovieResponseModelList= ArrayList(list)
                    callback(subCategoryArray.length())
                    stripViewListLayout.setResource(homeShowsMovieResponseModelList)
                }
            }
        }
    }
    // Reads config and stored user values. It runs in onCreate and again in onResume, so a login
    // or plan change made in another activity is seen by the next action-button click. If the
    // AppController instance or the config value is null, favoriteUrl becomes the text "null",
    // because toString() on a null receiver returns it.
    private fun getLocalStorageValues(){
        favoriteUrl = AppController.getInstance()?.getDmsConfigData("favoritesUpdateURL").toString()
        userName = getUserEmail()
        userStatus = getUserStatus()
        deviceType=getDeviceType()
    }
    // Only creates the view objects; none of them is attached or sized until the create* chain
    // runs.
    private fun initLayout(){
        parentLayout = RelativeLayout(requireContext())
        headerGradientComponent = TopGradientComponent(requireContext(), -1, 100)
        stripViewListLayout = StripViewListLayout(requireContext(),this,this,this)
        headerLayoutWithImage = HeaderLayoutWithImage(requireContext(),true)
        nestedScrollView = NestedScrollView(requireContext(),null)
        childRelativeLayout=RelativeLayout(requireContext())
        subChildRelativeLayout=RelativeLayout(requireContext())
        promoLayout=RelativeLayout(requireContext())
    }

    // Sizes the root to fill its parent with a black background, then starts the nested build.
    private fun createParentLayout(){
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        parentLayout.layoutParams=params
        parentLayout.setBackgroundResource(R.color.black)

        createChildRelativeLayout()
    }

    // The order of addition sets the drawing order: the scrolling content goes in first, and the
    // header views added in createMovieHeaderLayout are drawn over it.
    private fun createChildRelativeLayout(){
        parentLayout.addView(relativeLayoutNoAlign(requireContext(),childRelativeLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,0,0,0,0,0,0,0,0))
        createMovieHeaderLayout()
        createNestedScrollViewLayout()
    }

    // The back button returns to the home tab, and the profile and search icons switch tabs by
    // setting the bottom navigation's selected item; no fragment transaction is made here.
    private fun createMovieHeaderLayout(){
        parentLayout.addView(headerGradientComponent)
        headerLayoutWithImage.setResource("vod", "", "", true, true, false)
        parentLayout.addView(headerLayoutWithImage)
        headerLayoutWithImage.backBtnClick {
            NavigationSingleton.navView.selectedItemId=R.id.navigation_home
        }
        headerLayoutWithImage.profileOnClick{

            NavigationSingleton.navView.selectedItemId=R.id.navigation_profile
        }
        headerLayoutWithImage.searchOnClick{
            NavigationSingleton.navView.selectedItemId=R.id.navigation_search
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun createNestedScrollViewLayout(){
        nestedScrollView.overScrollMode=View.OVER_SCROLL_NEVER
        childRelativeLayout.addView(relativeLayoutNoAlign(requireContext(),nestedScrollView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0,0,0,0,0))
        createSubChildLayout()
    }

    // The promo container must exist and have its id before createStripViewLayout runs, because
    // that method passes promoLayout.id when placing the strip list.
    private fun createSubChildLayout(){
        nestedScrollView.addView(relativeLayoutNoAlign(requireContext(),subChildRelativeLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0,0))
        createPromoLayout()
        // Both promo components go into the same container with no alignment, so they take the
        // same space; promoutilsFirstLambda hides whichever one the response does not use.
        addPromoViewLayout()
        addExternalPromoLayout()
        createStripViewLayout()
    }

    private fun createPromoLayout(){
        // A generated id is needed because createStripViewLayout passes promoLayout.id to
        // relativeLayoutBelowAlign for the strip list.
        promoLayout.id=View.generateViewId()
        subChildRelativeLayout.addView(relativeLayoutNoAlign(requireContext(),promoLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0,0,0,0,0))
    }

    private fun addPromoViewLayout(){
        promoVideoLayoutComponent = PromoVideoLayoutComponent(requireContext(), false)
        promoVideoLayoutComponent.id=View.generateViewId()
        // The promo height is half the screen height plus 40; a height of 1920 gives 960 + 40 =
        // 1000. The !! throws if getScreenResolution has no "height" entry.
        val h = getScreenResolution(requireContext())["height"]!! /2
        promoLayout.addView(relativeLayoutNoAlign(requireContext(),promoVideoLayoutComponent,ViewGroup.LayoutParams.MATCH_PARENT,h+40,0,0,0,0,0,0,0,0))

        // Info taps set the navigation category and shelf name on AppController before the details
        // page for the tapped asset opens.
        promoVideoLayoutComponent.onInfoClick { jsonObject, shelfName ->
            AppController.getInstance()!!.setNavCategory("movies")
            AppController.getInstance()!!.setShelfName(shelfName)
            navigateToDetailsPage(jsonObject)
        }

        promoVideoLayoutComponent.onWatchlistClick(MovieShelfHandler(this, 1))

        promoVideoLayoutComponent.onPlayClick(MovieShelfHandler(this, 2))
    }

    // Shows the progress indicator before the request; promoutilsSixthLambda, which takes these
    // same values plus the result, hides it again. onWatchList is the state before the tap, so
    // true means the item is being removed.
    private fun addToWatchList(onWatchList:Boolean,itemId:String,cust:String,assetJson:JSONObject){
        requireContext().showProgress()
        FavoriteUpdateParser().addToWatchList(onWatchList,itemId,cust, HomeFragmentLoadHandler(onWatchList, itemId, this, assetJson, 1))
    }

    private fun addExternalPromoLayout(){
        val h = getScreenResolution(requireContext())["height"]!! /2
        externalPromoVideoLayout = ExternalPromoVideoComponent(requireContext(),this,false)
        externalPromoVideoLayout.id=View.generateViewId()
        promoLayout.addView(relativeLayoutNoAlign(requireContext(),externalPromoVideoLayout,ViewGroup.LayoutParams.MATCH_PARENT,h+40,0,0,0,0,0,0,0,0))

        externalPromoVideoLayout.onExternalPromoPlayClick(MovieShelfHandler(this, 0))
    }

    private fun createStripViewLayout(){
        // The field is assigned again before the request, so the response fills this instance,
        // which is the one added below the promo area.
        stripViewListLayout = StripViewListLayout(requireContext(),
            this,this,this)
        // The progress shown in onCreate is hidden when the response arrives, with or without
        // shelves.
        getApiResponse(MovieFragmentHandler(this, 0))
        // Placed below promoLayout, so the strips start where the promo height ends.
        subChildRelativeLayout.addView(relativeLayoutBelowAlign(requireContext(),promoLayout.id,stripViewListLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0,0,0,0,0))
    }

    // Opens a shelf page from a lowercased deep-link path. For "screambox.tv/shelf/horror", the
    // text after "screambox.tv/" splits into ["shelf", "horror"], and "horror" becomes the path
    // argument. For "screambox.tv/shelf" there is only one part, so the original link opens
    // through ACTION_VIEW. A path without "screambox.tv/" makes the [1] index throw; the exception
    // is caught and printed, and nothing opens.
    private fun navigateToShelf(tempPath: String,actionLink: String) {
        try{
            val arr = tempPath.split("screambox.tv/")[1].split("/")
            if(arr.size>=2){
                val shelfName = arr[1].lowercase()

                val bundle = Bundle()
                bundle.putString("path",shelfName)

                val shelfDetailsFragment = ShelfDetailsFragment()
                shelfDetailsFragment.arguments=bundle

                val fm = requireActivity().supportFragmentManager
                val fragmentTransaction: FragmentTransaction = fm.beginTransaction()
                // add keeps this fragment under the new one, and the back-stack entry lets the
                // back button remove the shelf page.
                fragmentTransaction.add(R.id.nav_host_fragment_activity_main, shelfDetailsFragment, "__SHELF_DETAILS_FRAGMENT__")
                fragmentTransaction.addToBackStack("__SHELF_DETAILS_FRAGMENT__").commit()
            }else{
                requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(actionLink)))
            }

        }catch(e:Exception){
            e.printStackTrace()
        }
    }

    // Switches to the live TV tab and passes a channel when the path has a query. For
    // "screambox.tv/livetv?channel=abc", the split on "?" gives two parts, and "abc", the text
    // between the first "=" and any second one, becomes channel_name. With no "?", or more than
    // one, the tab opens without arguments. A query with no "=" throws and is caught, so nothing
    // changes.
    private fun navigateToLiveTv(tempPath: String) {
        try{
            val arr =tempPath.split("screambox.tv/")[1].split("?")
            if(arr.size==2){
                val liveChannelQuery = arr[1]
                val channelName = liveChannelQuery.split("=")[1]

                val bundle = Bundle()
                bundle.putString("channel_name",channelName)
                val fm = requireActivity().supportFragmentManager
                NavigationSingleton.showTabFragment("__LIVE_TV_FRAGMENT__",fm,bundle)
                NavigationSingleton.navView.selectedItemId=R.id.navigation_livetv
            }else{
                val fm = requireActivity().supportFragmentManager
                NavigationSingleton.showTabFragment("__LIVE_TV_FRAGMENT__",fm)
                NavigationSingleton.navView.selectedItemId=R.id.navigation_livetv
            }
        }catch(e:Exception){
            e.printStackTrace()
        }
    }

    // Opens details for the part after "details/"; "screambox.tv/details/ab12" gives the id
    // "AB12", in upper case again after the caller lowercased the path. A path with a single part
    // opens the original link through ACTION_VIEW, and a missing "screambox.tv/" throws and is
    // caught. This path sets the navigation category to "home", while the other details openings
    // in this fragment use "movies".
    private fun navigateToDetails(tempPath: String,actionLink: String) {
        try{
            val arr =tempPath.split("screambox.tv/")[1].split("/")
            if(arr.size>=2){
                val itemId = arr[1].uppercase()

                val bundle = Bundle()
                bundle.putString("item_id", itemId)
                AppController.getInstance()!!.setNavCategory("home")
                val assetDetailsFragment = AssetDetailsFragment()
                assetDetailsFragment.arguments = bundle

                val fm = requireActivity().supportFragmentManager
                val fragmentTransaction: FragmentTransaction = fm.beginTransaction()
                // Uses add, unlike navigateToDetailsPage and onAssetMoreInfoClick, which replace
                // the current content.
                fragmentTransaction.add(
                    R.id.nav_host_fragment_activity_main, assetDetailsFragment,
                    "__DETAILS_FRAGMENT__"
                )
                fragmentTransaction.addToBackStack("__DETAILS_FRAGMENT__").commit()
            }else{
                requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(actionLink)))
            }


        }catch(e:Exception){
            e.printStackTrace()
        }
    }

    // JTV_SHELVE items, matched ignoring case, open a sub-shelf tab only when the url is set and
    // is neither empty nor the text "null". Other items open details directly on tablets and a
    // bottom sheet on phones.
    override fun onShelfItemClick(homeShelfResponse: HomeShelfResponse) {
        if ("JTV_SHELVE".equals(homeShelfResponse.shelfType, true))
        {
            if (homeShelfResponse.url != null && homeShelfResponse.url != "null" && homeShelfResponse.url != ""){
                AppController.getInstance()!!.setNavCategory("movies")
                val bundle = Bundle()
                bundle.putString("url", homeShelfResponse.url)
                bundle.putString("name",homeShelfResponse.name)
                val fm = requireActivity().supportFragmentManager
                NavigationSingleton.showTabFragment("__SUB_SHELF_FRAGMENT__",fm,bundle)
            }
        }else{
            // The item is serialized on both device types, but the JSON is passed on only in the
            // phone branch.
            val gson = Gson()
            val asset = gson.toJson(homeShelfResponse)
            if (requireContext().checkTablet()) {
                navigateToDetailsPage(homeShelfResponse)
            } else {
                AppController.getInstance()!!.setNavCategory("movies")
                val bundle = Bundle()
                bundle.putString("jsonObject", asset.toString())
                // The sheet gets this fragment as its AssetMoreInfo listener, so its more-info
                // action comes back through onAssetMoreInfoClick.
                val bottomSheetRegistration = AssetBottomSheet(this)
                bottomSheetRegistration.arguments = bundle
                bottomSheetRegistration.show(parentFragmentManager, bottomSheetRegistration.tag)
            }
        }
    }

    // Uses the same routing as the non-JTV_SHELVE branch of onShelfItemClick, for
    // continue-watching items.
    override fun onContinueShelfItemClick(homeShelfResponse: HomeShelfResponse) {
        val gson = Gson()
        val asset = gson.toJson(homeShelfResponse)
        if(requireContext().checkTablet()){
            navigateToDetailsPage(homeShelfResponse)
        }else{
            val bundle = Bundle()
            AppController.getInstance()!!.setNavCategory("movies")
            bundle.putString("jsonObject",asset.toString())
            val bottomSheetRegistration = AssetBottomSheet(this)
            bottomSheetRegistration.arguments = bundle
            bottomSheetRegistration.show(parentFragmentManager, bottomSheetRegistration.tag)
        }
    }

    // Does nothing when itemId is null. Otherwise it passes both the id and the whole item as JSON
    // and replaces the current content, with a back-stack entry that returns here.
    private fun navigateToDetailsPage(homeShelfResponse: HomeShelfResponse){
        if(homeShelfResponse.itemId!=null){
            val gson = Gson()
            val homeShelfResponseData=gson.toJson(homeShelfResponse)
            val bundle = Bundle()
            bundle.putString("item_id", homeShelfResponse.itemId)
            bundle.putString("shelfResponse", homeShelfResponseData)
            AppController.getInstance()!!.setNavCategory("movies")
            val assetDetailsFragment = AssetDetailsFragment()
            assetDetailsFragment.arguments = bundle
            val fm = requireActivity().supportFragmentManager
            val fragmentTransaction: FragmentTransaction = fm.beginTransaction()
            fragmentTransaction.replace(
                R.id.nav_host_fragment_activity_main, assetDetailsFragment,
                "__DETAILS_FRAGMENT__"
            )
            fragmentTransaction.addToBackStack("__DETAILS_FRAGMENT__").commit()
        }
    }

    // Accepts the id only when it is non-null, non-empty and not the text "null"; any other value
    // leaves the screen unchanged.
    override fun onAssetMoreInfoClick(itemId: String?, jsonObject: JSONObject) {
        if (itemId != null && itemId!="null" && itemId!="") {
            val bundle = bundleOf("item_id" to itemId)
            bundle.putString("shelfResponse", jsonObject.toString())
            AppController.getInstance()!!.setNavCategory("movies")
            val assetDetailsFragment = AssetDetailsFragment()
            assetDetailsFragment.arguments = bundle

            val fm = requireActivity().supportFragmentManager
            val fragmentTransaction: FragmentTransaction = fm.beginTransaction()
            fragmentTransaction.replace(R.id.nav_host_fragment_activity_main, assetDetailsFragment, "__DETAILS_FRAGMENT__")
            fragmentTransaction.addToBackStack("__DETAILS_FRAGMENT__").commit()
        }
    }

    override fun onClickAction(actionButtonModel: Btn) {

        val actionLink = actionButtonModel.actionLink
        if (actionLink != null) {
            if(actionLink.startsWith("https://") || actionLink.startsWith("http://")){
                // Accepts one of six route words, then a word boundary, then any run of URL
                // characters. Because it is prefixed with the site base URL and checked with
                // matches(), the whole link must fit.
                var regex = "((livetv)|(details)|(login)|(signup)|(plans)|(shelf))\\b([-a-zA-Z0-9@:%_\\+.~#?&//=]*)"
                val pattern = Pattern.compile(Constants.WEB_URL_LIVE+regex)
                regex =
                    "((livetv)|(details)|(login)|(signup)|(plans)|(shelf))\\b([-a-zA-Z0-9@:%_\\+.~#?&//=]*)"
                val stagePattern = Pattern.compile(Constants.WEB_URL_STAGE+regex)
                val isUrlValid = pattern.matcher(actionLink).matches()
                val uri: Uri = actionLink.toUri()
                val scheme = uri.scheme
                val host = uri.host
                val mainDomain = host!!.split(".")[1] //by value to determine jtvurl or other
                val path = uri.path
                val lastPath = uri.lastPathSegment
                if (lastPath != null) {
                    if (lastPath.startsWith(" ")) {
                        lastPath.replace(" ", "")
                    }
                }
                val query = uri.query
                val fragment = uri.fragment
                val schemeSpecificPart = uri.schemeSpecificPart
                if ("deepLink".equals(actionButtonModel.actionType, true)) {
                    if (isUrlValid) {
                        // Valid deep links on other domains fall through with no action.
                        if(mainDomain == "screambox") {
                            val ssPactionLink = actionLink.split("https://")
                            val dP = (if (ssPactionLink.size == 2) ssPactionLink[1] else ssPactionLink[0])
                                .split("www.")
                            val deepLinkPath = (if (dP.size == 2) dP[1] else dP[0]).lowercase()
                            val route = deepLinkPath.substringAfter("screambox.tv/")
                            // The prefixes are tested in order and the first match wins; a route
                            // matching none of them does nothing.
                            if (route.startsWith("details")) {
                                navigateToDetails(deepLinkPath,actionLink)
                            }  else if (route.startsWith("livetv")) {
                                navigateToLiveTv(deepLinkPath)
                            }else if (route.startsWith("shelf")) {
                                navigateToShelf(deepLinkPath,actionLink)
                            } else if (route.startsWith("login")) {
                                // Login and signup open only for a signed-out user, and plans
                                // opens only when the status is not "active", compared ignoring
                                // case; in every other case the tap does nothing.
                                if(userName== ""){
                                    val intent = Intent(requireContext(), LoginActivity::class.java)
                                    startActivity(intent)
                                }
                            } else if (route.startsWith("signup")) {
                                if(userName== ""){
                                    val intent = Intent(requireContext(), RegistrationActivity::class.java)
                                    startActivity(intent)
                                }
                            }else if (route.startsWith("plans")) {
                                if(!userStatus.equals("active",true)){
                                    val intent = Intent(requireContext(), SubscriptionActivity::class.java)
                                    startActivity(intent)
                                }
                            }
                        }

                    }
                    else{
                        // Links that fail the site pattern, like links whose type is not deepLink,
                        // go to whatever app handles ACTION_VIEW for them.
                        requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(actionLink)))
                    }

                }
                else {
                    requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(actionLink)))
                }
            }
            else {
                // The category and shelf name are set before the type check, so they change even
                // when the type is neither video nor trailer and nothing opens.
                AppController.getInstance()!!.setNavCategory("movies")
                AppController.getInstance()!!.setShelfName(actionButtonModel.actionShelfName)
                // Both video and trailer open the details page with actionLink as the item id,
                // replacing the current content.
                if ("video".equals(actionButtonModel.actionType, true)) {
                    val bundle = Bundle()
                    bundle.putString("item_id", actionButtonModel.actionLink)
                    val assetDetailsFragment = AssetDetailsFragment()
                    assetDetailsFragment.arguments = bundle
                    val fm = requireActivity().supportFragmentManager
                    val fragmentTransaction: FragmentTransaction = fm.beginTransaction()
                    fragmentTransaction.replace(
                        R.id.nav_host_fragment_activity_main, assetDetailsFragment,
                        "__DETAILS_FRAGMENT__"
                    )
                    fragmentTransaction.addToBackStack("__DETAILS_FRAGMENT__")
                        .commit()
                } else if ("trailer".equals(actionButtonModel.actionType, true)) {
                    val bundle = Bundle()
                    bundle.putString("item_id", actionButtonModel.actionLink)
                    val assetDetailsFragment = AssetDetailsFragment()
                    assetDetailsFragment.arguments = bundle
                    val fm = requireActivity().supportFragmentManager
                    val fragmentTransaction: FragmentTransaction = fm.beginTransaction()
                    fragmentTransaction.replace(
                        R.id.nav_host_fragment_activity_main, assetDetailsFragment,
                        "__DETAILS_FRAGMENT__"
                    )
                    fragmentTransaction.addToBackStack("__DETAILS_FRAGMENT__")
                        .commit()
                }
            }
        }
    }

    // After onPause has released the shared promo player, this passes subCat[0] to the promo
    // component again when a promo is known. It also rereads the stored user values.
    override fun onResume() {
        super.onResume()
        if(!isHidden){
            sendPageVisitEvent()
        }
        if (this.subCat.isNotEmpty())
            promoVideoLayoutComponent.setData(subCat[0])


        getLocalStorageValues()
    }

    // Configures the movie page in UserBehaviour first and then sends the page-visit event.
    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.MOVIE_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    // Showing or hiding a fragment through a transaction does not call onResume, so tab switches
    // arrive here instead. Each time the fragment becomes visible, it sends the page-visit event
    // and, for an external promo, the page-load pixels.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHidden=hidden
        if(!isHidden){
            sendPageVisitEvent()
                if(isExternalPromo){
                    try {
                        if (trackingPixel!=null){
                            // With more than one pageLoadMulti entry, each entry is fired; with
                            // zero or one, the single pageLoadURL is used instead. For example,
                            // two entries give two calls, while a one-entry list gives one call
                            // with pageLoad and its entry is not used.
                            if (trackingPixel?.pageLoadMulti!=null && trackingPixel?.pageLoadMulti?.size!!>1){
                                for (i in 0..<trackingPixel!!.pageLoadMulti?.size!!)
                                {
                                    PixelTrackingParser().getPageLoadFun(trackingPixel!!.pageLoadMulti?.get(i))
                                }
                            }
                            else{
                                if (pageLoadURL !=null){
                                    PixelTrackingParser().getPageLoadFun(pageLoadURL)
                                }
                            }
                        }
                    }
                    catch (ex:Exception){
                        ex.printStackTrace()
                    }
                }
        }
    }

    // Sets the navigation category to "home" and fires the play-trailer pixels by the same
    // more-than-one rule used for page loads. It then requests playback; pixel errors are caught,
    // so the playback call still runs.
    override fun onExternalPromoPlayClick(homehelfResponse: HomeShelfResponse, jsonObject: JSONObject, shelfName: String) {
        AppController.getInstance()!!.setNavCategory("home")
        AppController.getInstance()!!.setShelfName(shelfName)

        try {
            if (trackingPixel!=null){
                if (trackingPixel?.playTrailerMulti!=null && trackingPixel?.playTrailerMulti?.size!!>1){
                    for (i in 0..<trackingPixel?.playTrailerMulti?.size!!)
                    {
                        PixelTrackingParser().getPlayTrailerFun(trackingPixel?.playTrailerMulti?.get(i))
                    }
                }
                else{
                    if (playTrailerURL !=null){
                        PixelTrackingParser().getPlayTrailerFun(playTrailerURL)
                    }
                }
            }
        }
        catch (ex:Exception){
            ex.printStackTrace()
        }

        PostGetPlayVideoParser(requireContext()).callGetPlayVideoApi(jsonObject,false,true)
    }

    // Releases the promo player held in PromoVideoLayoutComponent's static field and clears it, so
    // nothing keeps playing after this fragment leaves the foreground.
    override fun onPause() {
        super.onPause()
        if (PromoVideoLayoutComponent.promoExoPlayer != null) {
            (PromoVideoLayoutComponent.promoExoPlayer!! as ExoPlayer).release()
            (PromoVideoLayoutComponent.promoExoPlayer as ExoPlayer?)?.release()
            PromoVideoLayoutComponent.promoExoPlayer=null
        }
    }

    // Each function takes the fragment explicitly and uses with(fragment), so its body reads and
    // writes the fragment's private fields as a member would.
    companion object {
        @JvmStatic
        fun promoutilsThirdLambda(fragment: MovieFragment, it: tracking_pixel) = with(fragment) {

            // Kept for later: onHiddenChanged reuses the page-load values, and the play handlers
            // reuse the play-trailer values.
            trackingPixel=it
            pageLoadURL= it.pageLoad
            playTrailerURL=it.playTrailer

            try {
                // Fires the page-load pixels now by the same rule: every entry when the list has
                // more than one, otherwise the single pageLoad URL if it is present.
                if (it.pageLoadMulti!=null && it.pageLoadMulti?.size!!>1){
                    for (i in 0..< it.pageLoadMulti?.size!!)
                    {
                        PixelTrackingParser().getPageLoadFun(it.pageLoadMulti?.get(i))
                    }
                }
                else{
                    if (pageLoadURL !=null){
                        PixelTrackingParser().getPageLoadFun(pageLoadURL)
                    }
                }
            }
            catch (ex:Exception){
                ex.printStackTrace()
            }
        }

        /**
         * Hides the progress first, whatever the value; null, or a value of 0 or less, changes
         * nothing else. For a positive value, the first JTV_PROMO shelf becomes the promo. It
         * counts as an external promo only with both a subShelf and the subType
         * JTV_EXTERNAL_PROMO, and then the external component is shown; otherwise the regular one
         * is shown. The other component is hidden in both cases.
         */
        @JvmStatic
        fun promoutilsFirstLambda(fragment: MovieFragment, it: Int?) = with(fragment) {
            hideProgress()
            if (it != null) {
                if (it>0) {
                    // Filters the stored category list, so that list must be filled before this
                    // runs.
                    subCat = homeShowsMovieResponseModelList.filter { catRes -> catRes.type=="JTV_PROMO" }
                    if (subCat.isNotEmpty()){
                        promoShelfData = subCat[0]
                        if (promoShelfData.subShelf!=null && promoShelfData.subType=="JTV_EXTERNAL_PROMO"){

                            isExternalPromo = true
                            externalPromoVideoLayout.setData(promoShelfData, MovieFragmentHandler(this, 1))
                            promoVideoLayoutComponent.hidePromoPromoView()
                        }
                        else{
                            promoVideoLayoutComponent.setData(promoShelfData)
                            externalPromoVideoLayout.hideExternalPromoView()
                        }

                    }else{
                        // With no promo shelf, the first category is shown in the regular promo
                        // view. An empty list makes subCat[0] throw, which is caught, and then
                        // neither promo view is hidden.
                        try {
                            if (homeShowsMovieResponseModelList.isNotEmpty())
                                subCat= listOf(homeShowsMovieResponseModelList[0])

                            promoShelfData = subCat[0]
                            promoVideoLayoutComponent.setData(promoShelfData)
                            externalPromoVideoLayout.hideExternalPromoView()
                        }
                        catch (ex:Exception){
                            ex.printStackTrace()
                        }

                    }
                }
            }
        }

        /**
         * A non-empty user-data object counts as signed in, and a null one makes the !! throw. For
         * a signed-in user, the asset is turned into a JSONObject through Gson, registered with
         * Asset.assetConfig and sent to addToWatchList; anyone else goes to registration. A null
         * itemId or cust is passed on as the text "null".
         */
        @JvmStatic
        fun promoutilsSecondLambda(fragment: MovieFragment, jsonObject: HomeShelfResponse, onWatchList: Boolean, shelfName: String) = with(fragment) {
            if (AppController.getInstance()!!.getUserData()!!.length() != 0) {
                AppController.getInstance()!!.setNavCategory("movies")
                AppController.getInstance()!!.setShelfName(shelfName)
                val asset = jsonObject
                val gson = Gson()
                val assetJsonObj = JSONObject(gson.toJson(asset))
                Asset.assetConfig(assetJsonObj)
                addToWatchList(onWatchList, asset.itemId.toString(),asset.cust.toString(),assetJsonObj)
            } else {
                val intent = Intent(requireActivity(), RegistrationActivity::class.java)
                startActivity(intent)
            }
        }

        /**
         * The three !! throw when subscriberType, isRental or isOwn is null. A playable asset goes
         * straight to the play API. Otherwise an empty userStatus leads to registration, and any
         * other status opens the details page.
         */
        @JvmStatic
        fun promoutilsFourthLambda(fragment: MovieFragment, jsonObject: HomeShelfResponse, jsonObject1: JSONObject, shelfName: String) = with(fragment) {
            AppController.getInstance()!!.setNavCategory("movies")
            AppController.getInstance()!!.setShelfName(shelfName)
            Asset.assetConfig(jsonObject1)
            if (checkVideoPlayable(jsonObject.subscriberType!!,jsonObject.isRental!!,jsonObject.isOwn!!,userStatus)){
                PostGetPlayVideoParser(requireContext()).callGetPlayVideoApi(jsonObject1,false)
            } else{
                if(userStatus==""){
                    startActivity(Intent(requireActivity(),RegistrationActivity::class.java))
                }
                else{
                    navigateToDetailsPage(jsonObject)
                }
            }
        }

        /**
         * Any non-null result counts as success, whatever its value, and null leaves the list and
         * icon unchanged. onWatchList is the state before the tap. False adds itemId to
         * AppUtils.watchListData, fills the icon and sends the add event. True removes the item,
         * clears the icon and sends the remove event with the asset in a one-item list. The
         * progress is hidden in every case.
         */
        @JvmStatic
        fun promoutilsSixthLambda(onWatchList: Boolean, itemId: String, fragment: MovieFragment, assetJson: JSONObject, it: Boolean?) = with(fragment) {
            hideProgress()
            if (it!=null){
                if (!onWatchList){
                    AppUtils.watchListData.add(itemId)
                    promoVideoLayoutComponent.setWatchListIcon(true)
                    JTVAnalytics.sendAddToWatchListEvent()
                } else{
                    AppUtils.watchListData.remove(itemId)
                    promoVideoLayoutComponent.setWatchListIcon(false)
                    val assetJsonObjectList = arrayListOf<JSONObject>()
                    assetJsonObjectList.add(assetJson)
                    JTVAnalytics.sendRemoveToWatchListEvent(assetJsonObjectList)
                }
            }
        }

        /**
         * Runs the same pixel and playback steps as onExternalPromoPlayClick, but with the
         * navigation category "movies".
         */
        @JvmStatic
        fun promoutilsFifthLambda(fragment: MovieFragment, jsonObject: HomeShelfResponse, jsonObject1: JSONObject, shelfName: String) = with(fragment) {
            AppController.getInstance()!!.setNavCategory("movies")
            AppController.getInstance()!!.setShelfName(shelfName)

            try {
                if (trackingPixel!=null){
                    if (trackingPixel?.playTrailerMulti!=null && trackingPixel?.playTrailerMulti?.size!!>1){
                        for (i in 0..<trackingPixel?.playTrailerMulti?.size!!)
                        {
                            PixelTrackingParser().getPlayTrailerFun(trackingPixel?.playTrailerMulti?.get(i))
                        }
                    }
                    else{
                        if (playTrailerURL !=null){
                            PixelTrackingParser().getPlayTrailerFun(playTrailerURL)
                        }
                    }
                }
            }
            catch (ex:Exception){
                ex.printStackTrace()
            }

            PostGetPlayVideoParser(requireContext()).callGetPlayVideoApi(jsonObject1,false,true)
        }
    }
}
