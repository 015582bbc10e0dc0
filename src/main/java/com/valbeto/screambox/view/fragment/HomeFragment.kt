/*
 * Builds the home screen entirely in code and routes the user from it to details pages, channel
 * and shelf tabs, playback, registration and external links. onCreate reads cached user and config
 * values, starts the billing client, creates every view and requests the home navigation data. The
 * JSON result is parsed into shelf models that fill the strip list and pick either the in-app or
 * the external promo for the top slot. Promo buttons, shelf items, channel taps and action buttons
 * arrive through the implemented listener interfaces, while the static companion functions forward
 * shelf, watchlist, tracking-pixel and promo results into the matching private handlers.
 * Tracking-pixel URLs stored on arrival are reused when the external promo plays or the screen is
 * shown again, and the billing connection is ended on stop, view destruction and destroy.
 */
package com.valbeto.screambox.view.fragment

import androidx.media3.exoplayer.ExoPlayer
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.RelativeLayout
import android.widget.RelativeLayout.LayoutParams
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.android.billingclient.api.Purchase
import com.valbeto.screambox.Analytics.CineAnalytics.AnalyticsConfig
import com.valbeto.screambox.Analytics.CineAnalytics.Asset
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.Analytics.CineAnalytics.UserBehaviour
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.ChannelListAdapter
import com.valbeto.screambox.adapter.CustomShelfButtonAdapter
import com.valbeto.screambox.adapter.StripViewContinueShelfListAdapter
import com.valbeto.screambox.adapter.StripViewShelfListAdapter
import com.valbeto.screambox.component.CustomGradientComponent.TopGradientComponent
import com.valbeto.screambox.component.ExternalPromoSlider.ExternalSliderInterface
import com.valbeto.screambox.component.PromoLayoutComponent.ExternalPromoVideoComponent
import com.valbeto.screambox.component.PromoLayoutComponent.PromoVideoLayoutComponent
import com.valbeto.screambox.iap.BillingClientConfig
import com.valbeto.screambox.iap.BillingInterface
import com.valbeto.screambox.model.Btn
import com.valbeto.screambox.model.HomeShelfResponse
import com.valbeto.screambox.model.HomeShowsMovieResponseModel
import com.valbeto.screambox.model.tracking_pixel
import com.valbeto.screambox.navigation.NavigationSingleton
import com.valbeto.screambox.network.Constants
import com.valbeto.screambox.parser.FavoriteUpdateParser
import com.valbeto.screambox.parser.HomeNavigationParser
import com.valbeto.screambox.parser.PixelTrackingParser
import com.valbeto.screambox.parser.PostGetPlayVideoParser
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.AppUtils
import com.valbeto.screambox.utils.AssetBottomSheet
import com.valbeto.screambox.utils.SharedPreferencesUtil
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.checkVideoPlayable
import com.valbeto.screambox.utils.getDeviceType
import com.valbeto.screambox.utils.getScreenResolution
import com.valbeto.screambox.utils.getSessionId
import com.valbeto.screambox.utils.getUserEmail
import com.valbeto.screambox.utils.getUserStatus
import com.valbeto.screambox.utils.hideProgress
import com.valbeto.screambox.utils.relativeLayoutBelowAlign
import com.valbeto.screambox.utils.relativeLayoutNoAlign
import com.valbeto.screambox.utils.showProgress
import com.valbeto.screambox.view.LayoutClasses.ChannelListLayout
import com.valbeto.screambox.view.LayoutClasses.HomeHeaderLayout
import com.valbeto.screambox.view.LayoutClasses.StripViewListLayout
import com.valbeto.screambox.view.activity.LoginActivity
import com.valbeto.screambox.view.activity.RegistrationActivity
import com.valbeto.screambox.view.activity.SubscriptionActivity
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as the listener for its child adapters, the bottom sheet, the billing client and the
 * external promo slider; StripViewListLayout receives this fragment three times, once for each of
 * its click callbacks.
 */
class HomeFragment : Fragment(), StripViewShelfListAdapter.ShelfComponentClick, ChannelListAdapter.ChannelClick,
    AssetBottomSheet.AssetMoreInfo, CustomShelfButtonAdapter.ActionButtonClick,
    StripViewContinueShelfListAdapter.ContinueShelfComponentClick, BillingInterface, ExternalSliderInterface {

    /**
     * Root view returned by onCreateView. It is built in onCreate, so it exists before the view is
     * requested, and it holds the scrolling content plus the header drawn above it.
     */
    private lateinit var parentLayout: RelativeLayout
    private lateinit var promoLayout: RelativeLayout
    /**
     * The two promo views share promoLayout at the same size; homeShelvesResult fills one and
     * hides the other depending on the promo subtype.
     */
    private lateinit var promoVideoLayoutComponent: PromoVideoLayoutComponent
    private lateinit var headerGradientComponent: TopGradientComponent
    private lateinit var externalPromoVideoLayout: ExternalPromoVideoComponent
    private lateinit var homeHeaderLayout: HomeHeaderLayout
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var childRelativeLayout: RelativeLayout
    private lateinit var channelListLayout: ChannelListLayout
    /**
     * Assigned in createStripViewLayout rather than initLayout, because its constructor takes this
     * fragment as a listener.
     */
    private lateinit var stripViewListLayout: StripViewListLayout

    /**
     * Set by trackingPixelLoaded and reused by onHiddenChanged when there is no page-load list
     * with more than one entry.
     */
    private var pageLoadURL: String? = null
    /**
     * Read from config in getLocalStorageValues; an absent entry becomes the text null, not Kotlin
     * null, because toString is called on the nullable result.
     */
    private var channelUrl: String = ""
    /**
     * The promo entry chosen in homeShelvesResult: the first JTV_PROMO subcategory, or else the
     * first subcategory of any type.
     */
    private var promoShelfData: HomeShowsMovieResponseModel = HomeShowsMovieResponseModel()
    private var playTrailerURL: String? = null
    private var trackingPixel: tracking_pixel? = null
    private var userName: String = ""
    private var userStatus: String = ""
    /**
     * Full subcategory list from the last home navigation response, replaced as a whole on each
     * parse.
     */
    private var homeShowsMovieResponseModelList: ArrayList<HomeShowsMovieResponseModel> = ArrayList()


    /**
     * Only ever set to true in this class, in homeShelvesResult; it gates the page-load pixels in
     * onHiddenChanged.
     */
    private var isExternalPromo: Boolean = false

    /**
     * userData is copied from AppController when present, and regData collects the session id and
     * report URLs; both go to the registration analytics config in onCreate.
     */
    private var userData: JSONObject = JSONObject()
    private var regData: JSONObject = JSONObject()
    private var regReportURL = ""
    private var jtvRegistrationAnalytics = JTVRegistrationAnalytics()
    private lateinit var billingConfig: BillingClientConfig
    /**
     * Holds the promo candidates found by homeShelvesResult; onResume and onHiddenChanged re-apply
     * its first element to the promo view whenever it is not empty.
     */
    private var subCat: List<HomeShowsMovieResponseModel> = ArrayList()
    private lateinit var subChildRelativeLayout: RelativeLayout
    private var layoutParams: RelativeLayout.LayoutParams? = null
    private var deviceType: String = ""


    companion object {
        var homeFragment = HomeFragment()

        /**
         * These static functions take the fragment as an argument and forward to its private
         * result handlers, so a callback that holds only the fragment can still reach them; each
         * returns what its handler returns.
         */
        @JvmStatic
        fun getFirebasesnapshotLambda(fragment: HomeFragment, pixel: tracking_pixel) =
            fragment.trackingPixelLoaded(fragment, pixel)

        @JvmStatic
        fun slidersapiFirstLambda(fragment: HomeFragment, count: Int?) = fragment.homeShelvesResult(fragment, count)

        @JvmStatic
        fun slidersapiSecondLambda(status: Boolean, itemId: String, fragment: HomeFragment, json: JSONObject, result: Boolean?) =
            fragment.watchListResult(fragment, status, itemId, json, result)

        @JvmStatic
        fun promoutilsFirstLambda(fragment: HomeFragment, asset: HomeShelfResponse, isAdded: Boolean, shelfName: String) =
            fragment.promoWatchlistAction(fragment, asset, isAdded, shelfName)

        @JvmStatic
        fun promoutilsSecondLambda(fragment: HomeFragment, promoShelfResponse: HomeShelfResponse, jsonObject: JSONObject, shelfName: String) =
            fragment.promoPlayAction(fragment, promoShelfResponse, jsonObject, shelfName)

        @JvmStatic
        fun promoutilsThirdLambda(fragment: HomeFragment, trailerItem: HomeShelfResponse, jsonObject: JSONObject, shelfName: String) =
            fragment.externalPromoPlayAction(fragment, trailerItem, jsonObject, shelfName)
    }

    /**
     * Order matters here: getLocalStorageValues must run before the userStatus check and before
     * regReportURL goes into regData, and initLayout must run before createParentLayout, which
     * uses the lateinit views that initLayout creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sendPageVisitEvent()
        getLocalStorageValues()

        billingConfig = BillingClientConfig(requireContext(), requireActivity(), this)
        billingConfig.initBillingConfig()

        // A known but not active status checks cached subscription data when some exists, else
        // asks the billing client to restore purchases; an empty status, the text null, or active
        // in any case skips both.
        if (userStatus != "" && userStatus != "null" && !userStatus.equals("active", true)) {
            if (SharedPreferencesUtil().getSubscriptionData(requireContext()) != "") {
                billingConfig.checkLocalStorageSubscriptionData()
            } else {
                billingConfig.restorePurchase()
            }
        }

        // Track registration analytics
        if (AppController.getInstance()!!.userData != null) userData =
            AppController.getInstance()!!.userData!!
        // regReportURL already holds the config value at this point because getLocalStorageValues
        // ran above; the secondary URL is always empty.
        regData.put("sessionId", getSessionId(requireContext()))
        regData.put("regReportURL", regReportURL)
        regData.put("secondaryRegReportUrl", "")

        jtvRegistrationAnalytics.configJTVRegistrationAnalytics(regData, userData)

        // Set profile ID and age rating

        if (SharedPreferencesUtil().getSelectedProfileID(requireContext()) != null) {
            AppController.getInstance()!!.profileId =
                SharedPreferencesUtil().getSelectedProfileID(requireContext())!!
        }
        SharedPreferencesUtil().getSelectedProfileAgeRating(requireContext())
        // The age rating is copied on every create even if it is null, while the profile id is
        // copied only when one is stored.
        AppController.getInstance()!!.profileRating = SharedPreferencesUtil().getSelectedProfileAgeRating(requireContext())

        // Building the views also starts the home navigation request inside createStripViewLayout,
        // and the progress indicator is shown only after that.
        initLayout()
        createParentLayout()
        showProgress(requireContext())


    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Returns the layout built in onCreate instead of inflating one; the super call's result
        // is not used, and the same view object is returned each time.
        return parentLayout
    }

    /**
     * Starts the view tree: parentLayout holds childRelativeLayout, which holds the
     * NestedScrollView with all sections, and the header views are added to parentLayout
     * afterwards.
     */
    private fun createParentLayout() {
        layoutParams = LayoutParams(MATCH_PARENT, MATCH_PARENT)
        parentLayout.layoutParams = layoutParams
        parentLayout.setBackgroundResource(R.color.black)
        createChildRelativeLayout()
    }

    private fun createChildRelativeLayout() {
        parentLayout.addView(
            relativeLayoutNoAlign(
                requireContext(),
                childRelativeLayout,
                MATCH_PARENT,
                MATCH_PARENT,
                0, 0, 0, 0, 0, 0, 0, 0
            )
        )
        // The header is added after childRelativeLayout, so as the later child it draws over the
        // scrolling content; the scroll view is filled next.
        createHomeHeaderLayout()
        createNestedScrollViewLayout()
    }

    private fun createHomeHeaderLayout() {
        // Menu, search and profile taps go through shared navigation: the drawer opens, or the
        // bottom navigation selects the search or profile tab.
        homeHeaderLayout.menuOnClick {
            openDrawer()
        }
        homeHeaderLayout.searchOnClick {
            openSearch()
        }
        homeHeaderLayout.profileOnClick { openProfile() }
        // The gradient is added before the header so the header sits on top of it.
        parentLayout.addView(headerGradientComponent)
        parentLayout.addView(homeHeaderLayout)
    }

    private fun createNestedScrollViewLayout() {
        // Disables the overscroll edge effect on the scroll view.
        nestedScrollView.overScrollMode = View.OVER_SCROLL_NEVER
        childRelativeLayout.addView(
            relativeLayoutNoAlign(
                requireContext(),
                nestedScrollView,
                MATCH_PARENT,
                WRAP_CONTENT,
                0, 0, 0, 0, 0, 0, 0, 0
            )
        )
        createSubChildLayout()

    }

    /**
     * NestedScrollView accepts a single direct child, so every scrolling section goes into
     * subChildRelativeLayout.
     */
    private fun createSubChildLayout() {
        nestedScrollView.addView(
            relativeLayoutNoAlign(requireContext(), subChildRelativeLayout, MATCH_PARENT, WRAP_CONTENT, 0, 0, 0, 0, 0, 0, 0, 0)
        )
        // This sequence is required: promoLayout must have its id before the channel list aligns
        // below it, and the channel list must have its id before the strip list aligns below that.
        createPromoLayout()
        addPromoViewLayout()
        addExternalPromoLayout()
        createChannelListLayout()
        createStripViewLayout()
    }


    private fun createPromoLayout() {
        // The generated id is the anchor that relativeLayoutBelowAlign uses to place the channel
        // list.
        promoLayout.id = View.generateViewId()
        subChildRelativeLayout.addView(
            relativeLayoutNoAlign(
                requireContext(),
                promoLayout,
                MATCH_PARENT,
                WRAP_CONTENT,
                0, 0, 0, 0, 0, 0, 0, 0
            )
        )
    }

    private fun addPromoViewLayout() {
        promoVideoLayoutComponent = PromoVideoLayoutComponent(requireContext(), false)
        promoVideoLayoutComponent.id = View.generateViewId()
        // Promo height is half the screen height plus 40: for a height of 1920 it is 960 + 40 =
        // 1000. A missing height entry throws through the !! call.
        var promoHeight = getScreenResolution(requireContext())["height"]?.toInt()!! / 2
        promoHeight += 40
        promoLayout.addView(
            relativeLayoutNoAlign(
                requireContext(),
                promoVideoLayoutComponent,
                MATCH_PARENT,
                promoHeight,
                0, 0, 0, 0, 0, 0, 0, 0
            )
        )
        // Watchlist and play taps go through HomeShelfHandler with modes 1 and 0, while the info
        // tap calls promoInfoAction directly.
        promoVideoLayoutComponent.let {
            it.onWatchlistClick(HomeShelfHandler(this, 1))
            it.onInfoClick { promoShelfResponse, shelfName ->
                promoInfoAction(this, promoShelfResponse, shelfName)
            }
            it.onPlayClick(HomeShelfHandler(this, 0))
        }

    }

    private fun addExternalPromoLayout() {
        // Same height rule as the in-app promo, so both views occupy the same area within
        // promoLayout.
        var promoHeight = getScreenResolution(requireContext())["height"]?.toInt()!! / 2
        promoHeight += 40
        externalPromoVideoLayout = ExternalPromoVideoComponent(requireContext(), this, false)
        externalPromoVideoLayout.id = View.generateViewId()
        promoLayout.addView(
            relativeLayoutNoAlign(
                requireContext(),
                externalPromoVideoLayout,
                MATCH_PARENT,
                promoHeight,
                0, 0, 0, 0, 0, 0, 0, 0
            )
        )
        // External promo play taps use HomeShelfHandler with mode 2.
        externalPromoVideoLayout.onExternalPromoPlayClick(HomeShelfHandler(this, 2))

    }

    private fun createChannelListLayout() {
        channelListLayout.id = View.generateViewId()
        // Passes the channel list URL read in getLocalStorageValues, which is the text null when
        // config lacks it.
        channelListLayout.setData(channelUrl)
        // Placed below promoLayout by its id, with the given spacing values.
        subChildRelativeLayout.addView(
            relativeLayoutBelowAlign(
                requireContext(), promoLayout.id,
                channelListLayout, MATCH_PARENT, WRAP_CONTENT, 0, 0, 0, 0, 5, 5, 10, 10
            )
        )
    }

    private fun createStripViewLayout() {

        // This fragment serves as the listener for shelf, action-button and continue-watching
        // clicks.
        stripViewListLayout = StripViewListLayout(requireContext(), this, this, this)
        // The request starts before the list is attached; homeNavigationResult calls setResource
        // on stripViewListLayout, so the layout must already be assigned, as it is on the line
        // above.
        getApiResponse(HomeFragmentHandler(this, 1))
        subChildRelativeLayout.addView(
            relativeLayoutBelowAlign(
                requireContext(), channelListLayout.id,
                stripViewListLayout, MATCH_PARENT, WRAP_CONTENT, 0, 0, 0, 0, 0, 0, 0, 0
            )
        )
    }


    /**
     * Creates the views that the create methods add; it must run before any of them.
     */
    private fun initLayout() {
        parentLayout = RelativeLayout(requireContext())
        headerGradientComponent = TopGradientComponent(requireContext(), MATCH_PARENT, 100)
        homeHeaderLayout = HomeHeaderLayout(requireContext())
        nestedScrollView = NestedScrollView(requireContext(), null)
        childRelativeLayout = RelativeLayout(requireContext())
        promoLayout = RelativeLayout(requireContext())
        subChildRelativeLayout = RelativeLayout(requireContext())
        channelListLayout = ChannelListLayout(requireContext(), this)
    }

    /**
     * The drawer reference in NavigationSingleton is nullable, so with no drawer this does
     * nothing.
     */
    private fun openDrawer() {
        NavigationSingleton.drawerLayout?.openDrawer(androidx.core.view.GravityCompat.START)
    }

    /**
     * Switches tabs through the bottom navigation instead of opening a fragment here.
     */
    private fun openSearch() {
        NavigationSingleton.navView.selectedItemId = R.id.navigation_search
    }

    private fun openProfile() {
        NavigationSingleton.navView.selectedItemId = R.id.navigation_profile
    }


    /**
     * Wraps the parser callback so the parsed count reaches the supplied function through
     * homeNavigationResult.
     */
    private fun getApiResponse(integer: (Int?) -> Unit) {
        var homeNavigationParser = HomeNavigationParser()
        homeNavigationParser.callHomeNavigation { jsonObject ->
            homeNavigationResult(this, integer, jsonObject)
        }
    }

    /**
     * Configures the home-screen page, then sends the visit event; it runs on create and each time
     * the hidden fragment is shown again.
     */
    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.HOME_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    /**
     * Re-read on create, resume and reshow, so later checks use the current email, status and
     * config values.
     */
    private fun getLocalStorageValues() {
        channelUrl = AppController.getInstance()?.getDmsConfigData("channelListURL").toString()
        regReportURL = AppController.getInstance()?.getDmsConfigData("regReportURL").toString()
        userName = getUserEmail()
        userStatus = getUserStatus()
        deviceType = getDeviceType()
    }

    /**
     * Records home as the navigation category and the shelf name, configures asset analytics, then
     * decides: a playable item calls the play API; otherwise an empty user status opens
     * registration and any other status opens the details page. subscriberType, isRental and isOwn
     * must be non-null, since each !! throws otherwise.
     */
    private fun promoPlayAction(
        shelfCompClick: HomeFragment,
        promoShelfResponse: HomeShelfResponse,
        jsonObject: JSONObject,
        shelfName: String
    ) {
        AppController.getInstance()!!.navCategory = "home"
        AppController.getInstance()!!.shelfName = shelfName
        Asset.assetConfig(jsonObject)
        val callGetPlayVideoApi = checkVideoPlayable(promoShelfResponse.subscriberType!!,
            promoShelfResponse.isRental!!, promoShelfResponse.isOwn!!, shelfCompClick.userStatus)
        if (callGetPlayVideoApi) {
            // The second argument is false here; externalPromoPlayAction calls the same API with
            // an extra true.
            var postGetPlayVideoParser = PostGetPlayVideoParser(requireContext())
            postGetPlayVideoParser.callGetPlayVideoApi(jsonObject, false)
        }
        else {
            if (shelfCompClick.userStatus == "") startActivity(Intent(requireActivity(), RegistrationActivity::class.java))
            else navigateToDetailsPage(promoShelfResponse)
        }

    }

    /**
     * Sets the navigation context and opens details without consulting the user status.
     */
    private fun promoInfoAction(
        shelfCompClick: HomeFragment,
        promoShelfResponse: HomeShelfResponse,
        shelfName: String
    ) {
        AppController.getInstance()!!.navCategory = "home"
        AppController.getInstance()!!.shelfName = shelfName
        shelfCompClick.navigateToDetailsPage(promoShelfResponse)
    }

    /**
     * An empty user data object sends the user to registration instead of changing the watchlist,
     * and userData itself must be non-null because of the !!. isAdded is the state before the tap;
     * watchListResult adds the item when it was false and removes it when it was true.
     */
    private fun promoWatchlistAction(
        shelfCompClick: HomeFragment,
        promoShelfResponse: HomeShelfResponse,
        isAdded: Boolean,
        shelfName: String
    ) {
        if (AppController.getInstance()!!.userData!!.length() != 0) {
            AppController.getInstance()!!.navCategory = "home"
            AppController.getInstance()!!.shelfName = shelfName
            // The response is serialised with Gson and parsed back so both analytics and the
            // watchlist call receive a JSONObject.
            val jsonObject = JSONObject(Gson().toJson(promoShelfResponse))
            Asset.assetConfig(jsonObject)
            shelfCompClick.addToWatchList(
                isAdded,
                promoShelfResponse.itemId.toString(),
                promoShelfResponse.cust.toString(),
                jsonObject
            )
        } else {
            startActivity(Intent(requireActivity(), RegistrationActivity::class.java))
        }
    }

    /**
     * The progress shown here is hidden again in watchListResult, whether or not the request
     * succeeded.
     */
    private fun addToWatchList(status: Boolean, itemId: String, cust: String, json: JSONObject) {
        showProgress(requireContext())
        FavoriteUpdateParser().addToWatchList(status, itemId, cust, HomeFragmentLoadHandler(status, itemId, this, json, 0))
    }

    /**
     * Does nothing when itemId is null. Otherwise it replaces the main host with
     * AssetDetailsFragment, passing the id and the whole response as JSON, and pushes the swap on
     * the back stack so Back returns to home.
     */
    private fun navigateToDetailsPage(homeShelfResponse: HomeShelfResponse) {
        if (homeShelfResponse.itemId != null) {
            val jsonObject = Gson().toJson(homeShelfResponse)
            val bundle = Bundle()
            bundle.putString("item_id", homeShelfResponse.itemId)
            bundle.putString("shelfResponse", jsonObject)
            AppController.getInstance()!!.navCategory = "home"
            val assetDetailsFragment = AssetDetailsFragment()
            assetDetailsFragment.arguments = bundle
            val fragmentManager: FragmentManager = requireActivity().supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(
                R.id.nav_host_fragment_activity_main,
                assetDetailsFragment,
                "__DETAILS_FRAGMENT__"
            )
            transaction.addToBackStack("__DETAILS_FRAGMENT__")
            transaction.commit()
        }
    }

    /**
     * Fires trailer tracking pixels first, then always starts playback with the third flag set.
     * Any exception while firing pixels is caught and printed, so it never blocks the play call.
     */
    private fun externalPromoPlayAction(
        shelfCompClick: HomeFragment,
        homehelfResponse: HomeShelfResponse,
        jsonObject: JSONObject,
        shelfName: String
    ) {
        AppController.getInstance()!!.navCategory = "home"
        AppController.getInstance()!!.shelfName = shelfName
        try {
            if (shelfCompClick.trackingPixel != null) {
                // The list is used only when it has more than one entry; with one or zero entries
                // the single playTrailerURL fires instead. A list of 3 fires 3 requests, while a
                // list of 1 fires only playTrailerURL.
                if (shelfCompClick.trackingPixel!!.playTrailerMulti != null && shelfCompClick.trackingPixel!!.playTrailerMulti!!.size > 1) {
                    for (i in shelfCompClick.trackingPixel!!.playTrailerMulti!!.indices) {
                        val pixelTracking = PixelTrackingParser()
                        pixelTracking.getPlayTrailerFun(shelfCompClick.trackingPixel!!.playTrailerMulti?.get(i))
                    }
                } else if (shelfCompClick.playTrailerURL != null) {
                    PixelTrackingParser().getPlayTrailerFun(shelfCompClick.playTrailerURL)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var postGetPlayVideoParser = PostGetPlayVideoParser(requireContext())
        postGetPlayVideoParser.callGetPlayVideoApi(jsonObject, false, true)
    }

    /**
     * A null response or one without "subCategories" passes null to the callback, which hides the
     * progress shown in onCreate.
     */
    private fun homeNavigationResult(shelfCompClick: HomeFragment, context: (Int?) -> Unit, jsonObject: JSONObject?) {
        // Gson maps the array text to an array of models, one HomeShowsMovieResponseModel per
        // element; malformed element JSON would make fromJson throw.
        if (jsonObject != null && jsonObject.has("subCategories")) {
            val subCat: JSONArray = jsonObject.getJSONArray("subCategories")
            val gson = GsonBuilder().create()
            val homeMovieResponseModelsList: List<HomeShowsMovieResponseModel> = gson.fromJson(
                subCat.toString(),
                Array<HomeShowsMovieResponseModel>::class.java
            ).toList()
            shelfCompClick.homeShowsMovieResponseModelList = ArrayList(homeMovieResponseModelsList)
            // The count callback runs before the strip list receives its data; for an array of 7
            // entries it receives 7.
            context.invoke(subCat.length())
            shelfCompClick.stripViewListLayout.setResource(shelfCompClick.homeShowsMovieResponseModelList)

        } else {
            context.invoke(null)
        }
    }

    /**
     * context is a count; progress is hidden whatever its value, before any promo work.
     */
    private fun homeShelvesResult(shelfCompClick: HomeFragment, context: Int?) {
        // A null or zero count means no subcategories arrived, so no promo is set.
        hideProgress()
        if (context != null && context > 0) {

            // Process subcategories
            val subCategories =
                shelfCompClick.homeShowsMovieResponseModelList.filter { it.type == "JTV_PROMO" }
            shelfCompClick.subCat = subCategories

            // Handle promotional content
            if (subCategories.isNotEmpty()) {
                shelfCompClick.promoShelfData = shelfCompClick.subCat[0]

                // The external promo is used only when that first promo has a subShelf and subtype
                // JTV_EXTERNAL_PROMO; otherwise the in-app promo gets the data. Either way the
                // other view is hidden, so one promo shows.
                if (shelfCompClick.promoShelfData.subShelf != null &&
                    shelfCompClick.promoShelfData.subType == "JTV_EXTERNAL_PROMO"
                ) {
                    shelfCompClick.isExternalPromo = true
                    shelfCompClick.externalPromoVideoLayout.setData(shelfCompClick.promoShelfData, HomeFragmentHandler(shelfCompClick, 0))
                    shelfCompClick.promoVideoLayoutComponent.hidePromoPromoView()
                } else {
                    shelfCompClick.promoVideoLayoutComponent.setData(shelfCompClick.promoShelfData)
                    shelfCompClick.externalPromoVideoLayout.hideExternalPromoView()
                }
            } else {
                // Fallback when no promotional subcategories are found
                try {
                    // With no JTV_PROMO entry, the first subcategory of any type is shown as the
                    // promo. If the list were empty, subCat would keep the empty filter result and
                    // indexing it would throw, which the catch prints.
                    if (shelfCompClick.homeShowsMovieResponseModelList.isNotEmpty()) {
                        shelfCompClick.subCat =
                            listOf(shelfCompClick.homeShowsMovieResponseModelList[0])
                    }
                    shelfCompClick.promoShelfData = shelfCompClick.subCat[0]

                    shelfCompClick.promoVideoLayoutComponent.setData(shelfCompClick.promoShelfData)
                    shelfCompClick.externalPromoVideoLayout.hideExternalPromoView()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * isAdded is the state before the tap and context is the request outcome; a null outcome only
     * hides progress. False adds the id to the shared watchlist data and true removes it, with the
     * promo icon and analytics updated to match; the remove event gets a one-element list.
     */
    private fun watchListResult(shelfCompClick: HomeFragment, isAdded: Boolean, toString: String, jsonObject: JSONObject, context: Boolean?) {
        hideProgress()
        if (context != null) {
            if (!isAdded) {
                AppUtils.watchListData.add(toString)
                shelfCompClick.promoVideoLayoutComponent.setWatchListIcon(true)
                JTVAnalytics.sendAddToWatchListEvent()
            }
            else {
                AppUtils.watchListData.remove(toString)
                shelfCompClick.promoVideoLayoutComponent.setWatchListIcon(false)
                var removeLoginTransaction = ArrayList<JSONObject>()
                removeLoginTransaction.add(jsonObject)
                JTVAnalytics.sendRemoveToWatchListEvent(removeLoginTransaction)
            }
        }
    }

    /**
     * Stores the pixel set with its single page-load and trailer URLs for later use, then fires
     * page-load pixels: each entry of pageLoadMulti when it has more than one, otherwise
     * pageLoadURL when not null. Errors are caught and printed.
     */
    private fun trackingPixelLoaded(shelfCompClick: HomeFragment, callback: tracking_pixel) {
        shelfCompClick.trackingPixel = callback
        shelfCompClick.pageLoadURL = callback.pageLoad
        shelfCompClick.playTrailerURL = callback.playTrailer
        try {
            if (callback.pageLoadMulti != null && callback.pageLoadMulti!!.size > 1) {
                for (i in callback.pageLoadMulti!!.indices) {
                    val pixelTracking = PixelTrackingParser()
                    pixelTracking.getPageLoadFun(callback.pageLoadMulti?.get(i))
                }
            } else if (shelfCompClick.pageLoadURL != null) {
                PixelTrackingParser().getPageLoadFun(shelfCompClick.pageLoadURL)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The billing connection is ended at each of stop, view destruction and destroy; it is set up
     * only in onCreate.
     */
    override fun onStop() {
        super.onStop()
        billingConfig.endConnection()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        billingConfig.endConnection()
    }

    override fun onDestroy() {
        super.onDestroy()
        billingConfig.endConnection()
    }

    override fun onPause() {
        super.onPause()
        // Stop the promo player and drop the shared reference
        if (PromoVideoLayoutComponent.promoExoPlayer != null) {
            (PromoVideoLayoutComponent.promoExoPlayer as ExoPlayer).release()
            if (PromoVideoLayoutComponent.promoExoPlayer != null) {
                (PromoVideoLayoutComponent.promoExoPlayer as ExoPlayer).release()
            }
            // After clearing, later pauses skip release until another player is assigned to the
            // shared field.
            PromoVideoLayoutComponent.promoExoPlayer = null
        }
    }

    /**
     * Shows the bottom navigation only when checkTablet is false, restores the promo from subCat
     * and re-reads the cached user values.
     */
    override fun onResume() {
        super.onResume()
        if (!checkTablet(requireContext())) {
            NavigationSingleton.navView.visibility = View.VISIBLE
        }
        if (subCat.isNotEmpty()) {
            promoVideoLayoutComponent.setData(subCat[0])
        }

        getLocalStorageValues()
    }


    /**
     * Runs its work only when the fragment becomes visible again, repeating the resume steps plus
     * the page visit event.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            sendPageVisitEvent()
            if (!checkTablet(requireContext())) {
                NavigationSingleton.navView.visibility = View.VISIBLE
            }
            if (subCat.isNotEmpty()) {
                promoVideoLayoutComponent.setData(subCat[0])
            }

            getLocalStorageValues()
            // Page-load pixels fire again only for an external promo, using the same more-than-one
            // rule as trackingPixelLoaded.
            if (isExternalPromo) {
                try {
                    if (trackingPixel != null) {
                        if (trackingPixel!!.pageLoadMulti != null && trackingPixel!!.pageLoadMulti!!.size > 1) {
                            for (i in trackingPixel!!.pageLoadMulti!!.indices) {
                                PixelTrackingParser().getPageLoadFun(trackingPixel!!.pageLoadMulti?.get(i))
                            }
                        } else if (pageLoadURL != null) {
                            PixelTrackingParser().getPageLoadFun(pageLoadURL)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Reloads the continue-watching data each time the screen is shown again.
            stripViewListLayout.reloadContinueShelfData()
        }
    }

    /**
     * Slider callback that delegates to externalPromoPlayAction with this fragment.
     */
    override fun onExternalPromoPlayClick(homehelfResponse: HomeShelfResponse, jsonObject: JSONObject, shelfName: String) {
        externalPromoPlayAction(this, homehelfResponse, jsonObject, shelfName)
    }

    /**
     * These BillingInterface callbacks have empty bodies, so the billing client's reports change
     * nothing on this screen.
     */
    override fun showMessage(status: Boolean) {

    }

    override fun isRestoreReceipt(isPresent: Boolean) {

    }

    override fun hideLoader() {

    }

    override fun showLoader() {

    }

    /**
     * JTV_SHELVE items (any case) open the sub shelf tab only when url is non-null and neither
     * empty nor the text null. Other item types open details directly when checkTablet is true,
     * and an AssetBottomSheet carrying the item JSON otherwise.
     */
    override fun onShelfItemClick(homeShelfResponse: HomeShelfResponse) {
        if (homeShelfResponse.shelfType.equals("JTV_SHELVE", ignoreCase = true)) {
            if (homeShelfResponse.url != null && homeShelfResponse.url != "null" && homeShelfResponse.url != "") {
                AppController.getInstance()!!.navCategory = "home"
                val bundle = Bundle()
                bundle.putString("url", homeShelfResponse.url)
                bundle.putString("name", homeShelfResponse.name)
                val fragmentManager: FragmentManager = requireActivity().supportFragmentManager
                NavigationSingleton.showTabFragment("__SUB_SHELF_FRAGMENT__", fragmentManager, bundle)
            }
        } else {
            val jsonObject = Gson().toJson(homeShelfResponse)
            if (checkTablet(requireContext())) {
                navigateToDetailsPage(homeShelfResponse)
            } else {
                val extras = Bundle()
                AppController.getInstance()!!.navCategory = "home"
                extras.putString("jsonObject", jsonObject.toString())
                val assetBottomSheet = AssetBottomSheet(this)
                assetBottomSheet.arguments = extras
                assetBottomSheet.show(parentFragmentManager, assetBottomSheet.tag)
            }
        }
    }

    /**
     * Continue-watching items skip the shelf-type check and always take the tablet or bottom-sheet
     * branch.
     */
    override fun onContinueShelfItemClick(homeShelfResponse: HomeShelfResponse) {
        val jsonObject = Gson().toJson(homeShelfResponse)
        if (checkTablet(requireContext())) {
            navigateToDetailsPage(homeShelfResponse)
        } else {
            val extras = Bundle()
            AppController.getInstance()!!.navCategory = "home"
            extras.putString("jsonObject", jsonObject.toString())
            val assetBottomSheet = AssetBottomSheet(this)
            assetBottomSheet.arguments = extras
            assetBottomSheet.show(parentFragmentManager, assetBottomSheet.tag)
        }
    }

    /**
     * Passes the three values as they are, nulls included, to the channel tab.
     */
    override fun onClickChannel(logo_url: String?, nav_url: String?, channel_name: String?) {
        val bundle = Bundle()
        bundle.putString("logo_url", logo_url)
        bundle.putString("nav_url", nav_url)
        bundle.putString("channel_name", channel_name)

        val fragmentManager: FragmentManager = requireActivity().supportFragmentManager
        NavigationSingleton.showTabFragment("__CHANNEL_FRAGMENT__", fragmentManager, bundle)
    }

    /**
     * An id that is null, empty or the text null opens nothing. Otherwise it opens details the
     * same way navigateToDetailsPage does, using the JSON handed over by the sheet.
     */
    override fun onAssetMoreInfoClick(item_id: String?, jsonObject: JSONObject) {
        if (item_id != null && item_id != "null" && item_id != "") {
            val bundle = bundleOf("item_id" to item_id)
            bundle.putString("shelfResponse", jsonObject.toString())
            AppController.getInstance()!!.navCategory = "home"
            val assetDetailsFragment = AssetDetailsFragment()
            assetDetailsFragment.arguments = bundle
            val fragmentManager: FragmentManager = requireActivity().supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(
                R.id.nav_host_fragment_activity_main,
                assetDetailsFragment,
                "__DETAILS_FRAGMENT__"
            )
            transaction.addToBackStack("__DETAILS_FRAGMENT__")
            transaction.commit()
        }
    }

    override fun onClickAction(actionButtonModel: Btn) {
        val actionLink = actionButtonModel.actionLink
        if (actionLink == null) return

        if (actionLink.contains("https://") || actionLink.contains("http://")) {
            val uri = actionLink.toUri()
            // Both patterns put a base URL before one of six section words, then a word boundary
            // and URL characters; matches requires the whole link to fit, so any character outside
            // that class fails the check.
            val expiringPattern = Pattern.compile("${Constants.WEB_URL_LIVE}((livetv)|(details)|(login)|(signup)|(plans)|(shelf))\\b([-a-zA-Z0-9@:%_\\+.~#?&//=]*)")
            val testPattern = Pattern.compile("${Constants.WEB_URL_STAGE}((livetv)|(details)|(login)|(signup)|(plans)|(shelf))\\b([-a-zA-Z0-9@:%_\\+.~#?&//=]*)")
            val urlCheck = expiringPattern.matcher(actionLink).matches()

            // The second dot-separated label of the host, which for a www-prefixed host is the
            // domain name; a host with fewer than two labels makes this throw.
            val host = uri.host!!.split(".")[1]
            val lastPathSegment = uri.lastPathSegment?.replace(" ", "")
            val query = uri.query
            val fragment = uri.fragment
            val ssp = uri.schemeSpecificPart

            // Deep links that fit the pattern are routed in-app only when that label is screambox,
            // and a fitting link with another label does nothing. A non-fitting deep link, or any
            // other action type, opens the link in an external viewer.
            if (actionButtonModel.actionType.equals("deepLink", ignoreCase = true)) {
                if (urlCheck) {
                    if (host == "screambox") {
                        var tempPath = actionLink

                        val tempUrl = tempPath.split("https://")
                        tempPath = if (tempUrl.size == 2) tempUrl[1] else tempUrl[0]

                        val pathUrlSegment = tempPath.split("www.")
                        tempPath = if (pathUrlSegment.size == 2) pathUrlSegment[1] else pathUrlSegment[0]
                        tempPath = tempPath.lowercase()
                        // The first matching word wins in this order, so a path containing both
                        // details and shelf goes to details. Login and signup open only when
                        // userName is empty, and plans only when the status is not active;
                        // otherwise nothing happens.
                        when {
                            tempPath.contains("details") -> navigateToDetails(tempPath, actionLink)
                            tempPath.contains("livetv") -> navigateToLiveTv(tempPath)
                            tempPath.contains("shelf") -> navigateToShelf(tempPath, actionLink)
                            tempPath.contains("login") -> {
                                if (userName == "") {
                                    startActivity(Intent(requireContext(), LoginActivity::class.java))
                                }
                            }
                            tempPath.contains("signup") -> {
                                if (userName == "") {
                                    startActivity(Intent(requireContext(), RegistrationActivity::class.java))
                                }
                            }
                            tempPath.contains("plans") && !userStatus.equals("active", ignoreCase = true) -> {
                                startActivity(Intent(requireContext(), SubscriptionActivity::class.java))
                            }
                        }
                    }
                } else {
                    val intent = Intent(Intent.ACTION_VIEW, actionLink.toUri())
                    requireContext().startActivity(intent)
                }
            } else {
                val intent = Intent(Intent.ACTION_VIEW, actionLink.toUri())
                requireContext().startActivity(intent)
            }
        } else {
            AppController.getInstance()!!.navCategory = "home"
            AppController.getInstance()!!.shelfName = actionButtonModel.actionShelfName
            if (actionButtonModel.actionType.equals("video", ignoreCase = true)) {
                val bundle = bundleOf("item_id" to actionButtonModel.actionLink)
                val assetDetailsFragment = AssetDetailsFragment()
                assetDetailsFragment.arguments = bundle
                requireActivity().supportFragmentManager.beginTransaction().apply {
                    replace(R.id.nav_host_fragment_activity_main, assetDetailsFragment, "__DETAILS_FRAGMENT__")
                    addToBackStack("__DETAILS_FRAGMENT__")
                    commit()
                }
            } else if (actionButtonModel.actionType.equals("trailer", ignoreCase = true)) {
                val bundle = bundleOf("item_id" to actionButtonModel.actionLink)
                val assetDetailsFragment = AssetDetailsFragment()
                assetDetailsFragment.arguments = bundle
                requireActivity().supportFragmentManager.beginTransaction().apply {
                    replace(R.id.nav_host_fragment_activity_main, assetDetailsFragment, "__DETAILS_FRAGMENT__")
                    addToBackStack("__DETAILS_FRAGMENT__")
                    commit()
                }
            }
        }
    }

    /**
     * Takes the segment after the section word as the item id, uppercased: details/ab12 splits
     * into [details, ab12] and the id is AB12. With fewer than two segments the link opens
     * externally. Missing domain text makes tempSplit[1] throw, which the catch prints. Unlike
     * navigateToDetailsPage, this adds the fragment over the current one instead of replacing it.
     */
    private fun navigateToDetails(tempPath: String, actionLink: String) {
        try {
            val tempSplit = tempPath.split("screambox.tv/")
            val path = tempSplit[1].split("/")
            if (path.size >= 2) {
                val itemId = path[1].uppercase()
                val bundle = bundleOf("item_id" to itemId)
                AppController.getInstance()!!.navCategory = "home"
                val assetDetailsFragment = AssetDetailsFragment()
                assetDetailsFragment.arguments = bundle
                requireActivity().supportFragmentManager.beginTransaction().apply {
                    add(R.id.nav_host_fragment_activity_main, assetDetailsFragment, "__DETAILS_FRAGMENT__")
                    addToBackStack("__DETAILS_FRAGMENT__")
                    commit()
                }
            } else {
                val intent = Intent(Intent.ACTION_VIEW, actionLink.toUri())
                requireContext().startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A query after the section gives a channel name: livetv?channel=abc splits on ? into two
     * parts, and the value after = is abc. Without exactly one ?, the live tab opens with no
     * arguments. Either way the bottom navigation selects the live tab.
     */
    private fun navigateToLiveTv(tempPath: String) {
        try {
            val tempSplit = tempPath.split("screambox.tv/")
            val path = tempSplit[1].split("?")
            if (path.size == 2) {
                val channelName = path[1].split("=")[1]
                val bundle = bundleOf("channel_name" to channelName)
                val fragmentManager: FragmentManager = requireActivity().supportFragmentManager
                NavigationSingleton.showTabFragment("__LIVE_TV_FRAGMENT__", fragmentManager, bundle)
                NavigationSingleton.navView.selectedItemId = R.id.navigation_livetv
            } else {
                val fragmentManager: FragmentManager = requireActivity().supportFragmentManager
                NavigationSingleton.showTabFragment("__LIVE_TV_FRAGMENT__", fragmentManager)
                NavigationSingleton.navView.selectedItemId = R.id.navigation_livetv
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same split as navigateToDetails, but lowercases the second segment and passes it as
     * path to ShelfDetailsFragment, which is added over the current fragment.
     */
    private fun navigateToShelf(tempPath: String, actionLink: String) {
        try {
            val tempSplit = tempPath.split("screambox.tv/")
            val path = tempSplit[1].split("/")
            if (path.size >= 2) {
                val itemId = path[1].lowercase()
                val bundle = bundleOf("path" to itemId)
                val shelfDetailsFragment = ShelfDetailsFragment()
                shelfDetailsFragment.arguments = bundle
                requireActivity().supportFragmentManager.beginTransaction().apply {
                    add(R.id.nav_host_fragment_activity_main, shelfDetailsFragment, "__SHELF_DETAILS_FRAGMENT__")
                    addToBackStack("__SHELF_DETAILS_FRAGMENT__")
                    commit()
                }
            } else {
                val intent = Intent(Intent.ACTION_VIEW, actionLink.toUri())
                requireContext().startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The purchase and error callbacks below also have empty bodies, so these billing events leave
     * this screen unchanged.
     */
    override fun subscriptionSuccess(purchaseJson: Purchase) {

    }

    override fun consumeProductTokenObject(purchaseJson: Purchase) {

    }

    override fun userCancel(errorCode: Int) {

    }

    override fun error(errorCode: Int) {

    }

    override fun networkError(errorCode: Int) {

    }

    override fun billingUnavailable(errorCode: Int) {
    }

    override fun refreshUserWatchlist() {
    }

}
