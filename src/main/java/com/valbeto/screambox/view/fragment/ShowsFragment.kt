/*
 * Builds the Shows tab screen entirely in code and routes its clicks to details pages, bottom
 * sheets, other tabs, external links or playback. onCreate creates and nests every view: the root,
 * the header overlay, the scroll view, the promo area and the shelf strip list. onCreateView only
 * returns that finished root. createStripViewLayout starts the shelf request, and its JSON array
 * of sub-categories is parsed with Gson into homeShowsMovieResponseModelList and handed to the
 * strip list. The companion functions take the fragment explicitly, choose the promo banner, fire
 * tracking pixels and apply watchlist results to its fields.
 */
package com.valbeto.screambox.view.fragment

import androidx.media3.exoplayer.ExoPlayer
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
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
import com.valbeto.screambox.parser.PixelTrackingParser
import com.valbeto.screambox.parser.PostGetPlayVideoParser
import com.valbeto.screambox.parser.ShowsNavigationParser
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
import org.json.JSONObject
import java.util.ArrayList
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * One instance is the listener for shelf clicks, continue-shelf clicks, action buttons, the bottom
 * sheet's more-info callback and the external slider, and it is passed three times into
 * StripViewListLayout.
 */
class ShowsFragment : Fragment(), StripViewShelfListAdapter.ShelfComponentClick,
    AssetBottomSheet.AssetMoreInfo, CustomShelfButtonAdapter.ActionButtonClick,
    StripViewContinueShelfListAdapter.ContinueShelfComponentClick, ExternalSliderInterface {


    /**
     * Set only by slidersapiSecondLambda; while it is null, onExternalPromoPlayClick and
     * onHiddenChanged fire no tracking pixels at all.
     */
    private var trackingPixel: tracking_pixel? = null
    /**
     * Root view built in onCreate, so it already exists when onCreateView returns it.
     */
    private lateinit var parentLayout: RelativeLayout
    private lateinit var childRelativeLayout: RelativeLayout
    private lateinit var headerGradientComponent: TopGradientComponent
    /**
     * Shelf currently feeding the promo banner, chosen in slidersapiFirstLambda from the JTV_PROMO
     * shelves or, failing that, the first shelf.
     */
    private var promoShelfData = HomeShowsMovieResponseModel()

    private lateinit var headerLayoutWithImage: HeaderLayoutWithImage

    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var stripViewListLayout: StripViewListLayout
    private lateinit var subChildRelativeLayout: RelativeLayout
    private lateinit var promoLayout:RelativeLayout
    /**
     * Email of the signed-in user, refreshed in onCreate and every onResume; an empty value is
     * treated as signed out by the login and signup deep links.
     */
    private var userName = ""
    /**
     * Subscription status compared case-insensitively with "active" for the plans link, and with
     * "" to send users without a status to registration before playback.
     */
    private var userStatus = ""
    private var favoriteUrl = ""
    private var deviceType = ""
    private lateinit var promoVideoLayoutComponent: PromoVideoLayoutComponent
    /**
     * Replaced wholesale by each successful shelf response, never appended to, so it always
     * mirrors the latest subCategories array.
     */
    private var homeShowsMovieResponseModelList: ArrayList<HomeShowsMovieResponseModel>  =
        ArrayList()
    /**
     * Promo candidates; empty until the first non-empty response, and onResume re-applies its
     * first element to the standard promo component.
     */
    private var subCat = listOf<HomeShowsMovieResponseModel>()
    //External Promo Video
    private lateinit var externalPromoVideoLayout: ExternalPromoVideoComponent
    /**
     * Single-URL fallbacks from the tracking pixel, used when the matching multi list is absent or
     * holds at most one URL.
     */
    private var pageLoadURL:String? =null
    private var playTrailerURL:String? =null
    /**
     * Mirrors the last onHiddenChanged value so onResume does not send a page-visit event for a
     * hidden tab.
     */
    private var isHidden = false

    /**
     * Only ever set to true, when an external promo is shown; it makes onHiddenChanged fire
     * page-load pixels again each time the tab reappears.
     */
    private var isExternalPromo = false

    /**
     * The whole view tree is built here rather than in onCreateView, and the drawer is locked
     * closed while this screen exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NavigationSingleton.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // initLayout must run before createParentLayout, because the later steps read lateinit
        // views that would otherwise throw UninitializedPropertyAccessException.
        getLocalStorageValues()
        initLayout()
        createParentLayout()
        // The progress indicator stays up until slidersapiFirstLambda calls hideProgress.
        requireContext().showProgress()
    }

    /**
     * The inflater and container are not used; the view prepared in onCreate is returned as is.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return parentLayout
    }

    /**
     * Creates the lateinit views that the build steps assume already exist; the two promo
     * components are created later in their own add methods.
     */
    private fun initLayout(){
        parentLayout = RelativeLayout(requireContext())
        headerGradientComponent = TopGradientComponent(requireContext(), -1, 100)
        stripViewListLayout = StripViewListLayout(requireContext(), this, this, this)
        headerLayoutWithImage = HeaderLayoutWithImage(requireContext(), true)
        nestedScrollView = NestedScrollView(requireContext(), null)
        childRelativeLayout = RelativeLayout(requireContext())
        subChildRelativeLayout = RelativeLayout(requireContext())
        promoLayout = RelativeLayout(requireContext())

    }

    /**
     * Full-size black root, filled by the chain of create and add calls that starts here.
     */
    private fun createParentLayout() {
        parentLayout.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        parentLayout.setBackgroundResource(R.color.black)
        createChildRelativeLayout()
    }

    /**
     * The scrolling child is added to the root before the gradient and header, so those later
     * children are drawn over the content and stay fixed while it scrolls.
     */
    private fun createChildRelativeLayout(){
        parentLayout.addView(
            requireContext().relativeLayoutNoAlign(
                childRelativeLayout,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                0, 0, 0, 0, 0, 0, 0, 0
            )
        )
        createMovieHeaderLayout()
        createNestedScrollViewLayout()
    }

    private fun createMovieHeaderLayout() {
        parentLayout.addView(headerGradientComponent)
        headerLayoutWithImage.setResource("episodic","","",true,true, false)
        parentLayout.addView(headerLayoutWithImage)
        // The header buttons switch tabs by changing the bottom navigation's selected item instead
        // of running fragment transactions here.
        headerLayoutWithImage.backBtnClick {
            NavigationSingleton.navView.selectedItemId = R.id.navigation_home
        }
        headerLayoutWithImage.profileOnClick {
            NavigationSingleton.navView.selectedItemId = R.id.navigation_profile
        }
        headerLayoutWithImage.searchOnClick {
            NavigationSingleton.navView.selectedItemId = R.id.navigation_search
        }
    }

    private fun createNestedScrollViewLayout(){
        // Disables the over-scroll glow at the ends of the shelf list.
        nestedScrollView.overScrollMode = View.OVER_SCROLL_NEVER
        childRelativeLayout.addView(
            requireContext().relativeLayoutNoAlign(
                nestedScrollView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, 0, 0, 0, 0
            )
        )
        createSubChildLayout()
    }

    /**
     * Order matters: createPromoLayout assigns promoLayout its id before createStripViewLayout
     * aligns the strip list below that id.
     */
    private fun createSubChildLayout() {
        nestedScrollView.addView(
            requireContext().relativeLayoutNoAlign(
                subChildRelativeLayout,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, 0
            )
        )
        createPromoLayout()
        addPromoViewLayout()
        addExternalPromoLayout()
        createStripViewLayout()
    }

    private fun createPromoLayout(){
        // A generated id is needed because RelativeLayout below-rules refer to sibling views by
        // id.
        promoLayout.id = View.generateViewId()
        subChildRelativeLayout.addView(
            requireContext().relativeLayoutNoAlign(
                promoLayout,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, 0, 0, 0, 0
            )
        )
    }

    /**
     * The standard promo player is one of two components stacked in promoLayout at the same size;
     * slidersapiFirstLambda hides whichever one the data does not use.
     */
    private fun addPromoViewLayout(){
        promoVideoLayoutComponent = PromoVideoLayoutComponent(requireContext(), false)
        promoVideoLayoutComponent.id = View.generateViewId()
        // Half the screen height plus 40; for example, a height of 1920 gives 960 + 40 = 1000. The
        // !! throws if the resolution map has no "height" entry.
        val screenHeight = requireContext().getScreenResolution()["height"]!!.toInt() / 2 + 40
        promoLayout.addView(
            requireContext().relativeLayoutNoAlign(
                promoVideoLayoutComponent,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                screenHeight,
                0, 0, 0, 0, 0, 0, 0, 0
            )
        )
        // Records the category and shelf name globally before opening details, so the details
        // screen can read them from AppController.
        promoVideoLayoutComponent.onInfoClick { homeShelfResponse, shelfName ->
            AppController.getInstance()!!.navCategory = "shows"
            AppController.getInstance()!!.shelfName = shelfName
            navigateToDetailsPage(homeShelfResponse)
        }
        // Watchlist and play clicks are handed to ShowsShelfHandler instances that differ only in
        // their second argument.
        promoVideoLayoutComponent.onWatchlistClick(ShowsShelfHandler(this, 2))
        promoVideoLayoutComponent.onPlayClick(ShowsShelfHandler(this, 1))
    }

    private fun addExternalPromoLayout(){
        // Same height formula as the standard promo, so switching between the two leaves the strip
        // list in the same position.
        val screenHeight = requireContext().getScreenResolution()["height"]!!.toInt() / 2 + 40
        externalPromoVideoLayout = ExternalPromoVideoComponent(requireContext(),this,false)
        externalPromoVideoLayout.id = View.generateViewId()
        promoLayout.addView(
            requireContext().relativeLayoutNoAlign(
                externalPromoVideoLayout,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                screenHeight,
                0, 0, 0, 0, 0, 0, 0, 0
            )
        )

        externalPromoVideoLayout.onExternalPromoPlayClick(ShowsShelfHandler(this, 0))
    }

    /**
     * A fresh StripViewListLayout replaces the one from initLayout before the request starts; the
     * response callback reads the field, so it fills this new instance, which is the one added to
     * the screen.
     */
    private fun createStripViewLayout() {

        stripViewListLayout = StripViewListLayout(requireContext(), this, this, this)
        getApiResponse(ShowsFragmentHandler(this, 1))
        subChildRelativeLayout.addView(
            requireContext().relativeLayoutBelowAlign(
                promoLayout.id,
                stripViewListLayout,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, 0, 0, 0, 0
            )
        )
    }

    /**
     * On success the callback receives the number of shelves, for example 5 for a five-element
     * subCategories array and 0 for an empty one. It receives null when the response is null or
     * has no subCategories key.
     */
    private fun getApiResponse(callback: (Int?) -> Unit) {
        val obj = ShowsNavigationParser()
        obj.callShowsNavigation { response ->
            if (response != null && response.has("subCategories")) {
                val jsonArray = response.getJSONArray("subCategories")
                val gson = GsonBuilder().create()
                val shelves = gson.fromJson(
                    jsonArray.toString(),
                    Array<HomeShowsMovieResponseModel>::class.java
                ).toList()
                // The list is replaced before the callback runs, so code reached from the callback
                // already sees the new shelves.
                homeShowsMovieResponseModelList = ArrayList(shelves)
                callback(jsonArray.length())
                stripViewListLayout.setResource(homeShowsMovieResponseModelList)
            } else {
                callback(null)
            }
        }
    }

    /**
     * Shows progress and sends the watchlist change; isActive is the item's current watchlist
     * state and is passed unchanged to both the parser and the handler.
     */
    private fun addToWatchList(
        isActive: Boolean,
        itemID: String,
        cust: String,
        jsonObject: JSONObject
    ) {
        requireContext().showProgress()
        val otpParser = FavoriteUpdateParser()
        otpParser.addToWatchList(
            isActive,
            itemID,
            cust,
            HomeFragmentLoadHandler(isActive, itemID, this, jsonObject, 2)
        )
    }
    private fun getLocalStorageValues() {
        // If AppController has no instance or the value is null, toString turns that into the text
        // "null" rather than leaving the field empty.
        favoriteUrl = AppController.getInstance()?.getDmsConfigData("favoritesUpdateURL").toString()
        userName = getUserEmail()
        userStatus = getUserStatus()
        deviceType = getDeviceType()
    }

    /**
     * Rejects a null id, the literal text "null" and an empty id. replace swaps this screen out,
     * and the back stack entry lets Back return to it.
     */
    override fun onAssetMoreInfoClick(itemId: String?, jsonObject: JSONObject) {
        if (itemId!=null && itemId!="null" && itemId!="") {
            val bundle = bundleOf("item_id" to itemId)
            bundle.putString("shelfResponse", jsonObject.toString())
            AppController.getInstance()!!.navCategory = "shows"
            val assetDetailsFragment = AssetDetailsFragment()
            assetDetailsFragment.arguments = bundle
            val transaction = requireActivity().supportFragmentManager.beginTransaction()
            transaction.replace(
                R.id.nav_host_fragment_activity_main,
                assetDetailsFragment,
                "__DETAILS_FRAGMENT__"
            )
            transaction.addToBackStack("__DETAILS_FRAGMENT__").commit()
        }
    }

    override fun onClickAction(actionButtonModel: Btn) {
        if (actionButtonModel.actionLink!=null) {
            if(actionButtonModel.actionLink!!.contains("https://") || actionButtonModel.actionLink!!.contains("http://")) {
                val actionLink: Uri = Uri.parse(actionButtonModel.actionLink!!)
                // The whole link must match: the live web base URL, then one of six section words,
                // a word boundary and URL characters. For example, base plus "details/ab12"
                // matches, while base plus "about" does not.
                val mainWebsite: String = Constants.WEB_URL_LIVE + "((livetv)|(details)|(login)|(signup)|(plans)|(shelf))\\b([-a-zA-Z0-9@:%_\\+.~#?&//=]*)"
                val pattern: Pattern? = Pattern.compile(mainWebsite)
                val mainstagingWebsite: String = Constants.WEB_URL_STAGE + "((livetv)|(details)|(login)|(signup)|(plans)|(shelf))\\b([-a-zA-Z0-9@:%_\\+.~#?&//=]*)"
                val patternStaging: Pattern? = Pattern.compile(mainstagingWebsite)
                val matcherMainWebSite: Matcher? = pattern?.matcher(actionButtonModel.actionLink!!)
                val matchMainWebsite: Boolean? = matcherMainWebSite?.matches()

                val scheme: String? = actionLink.scheme
                val domain: String? = actionLink.host?.split(".")!![1]
                val pathSegment: String? = actionLink.path
                var name: String = actionLink.lastPathSegment?:""
                if (name.contains(" ")){
                    name = name.replace(" ", "", false)
                }
                val refferal: String? = actionLink.query
                val host: String? = actionLink.fragment
                val queryString: String? = actionLink.schemeSpecificPart

                // Deep links that match the live site are routed inside the app. Deep links that
                // do not match, and every other action type, open the URL with ACTION_VIEW in an
                // outside app.
                if (actionButtonModel.actionType.equals("deepLink", true)) {
                    if (matchMainWebsite!!) {
                        if (domain == "videoportal") {
                            val webSplit = actionButtonModel.actionLink!!.split("https://")
                            val urlSplit = if (webSplit.size == 2) webSplit[1] else webSplit[0]
                            val wwwSplit = urlSplit.split("www.")
                            var path:String = if (wwwSplit.size == 2) wwwSplit[1] else wwwSplit[0]
                            path = path.lowercase(Locale.ROOT)
                            // Checked in this order, so a path containing both "details" and
                            // "shelf" goes to details.
                            if (path.contains("details")) {
                                navigateToDetails(path,actionButtonModel.actionLink!!)
                            } else if (path.contains("livetv")) {
                                navigateToLiveTv(path)
                            } else if (path.contains("shelf")) {
                                navigateToShelf(path,actionButtonModel.actionLink!!)
                            } else if (path.contains("login")) {
                                // The login and signup screens open only when no email is stored;
                                // a signed-in user's click does nothing.
                                if(userName=="") {
                                    val intent = Intent(requireContext(), LoginActivity::class.java)
                                    startActivity(intent)
                                }
                            } else if (path.contains("signup")) {
                                if(userName=="") {
                                    val intent = Intent(
                                        requireContext(),
                                        RegistrationActivity::class.java
                                    )
                                    startActivity(intent)
                                }
                            } else if (path.contains("plans")) {
                                // The subscription screen opens only when the status is not
                                // "active", compared without regard to case.
                                if(!userStatus.equals("active", true)) {
                                    val intent =
                                        Intent(requireContext(), SubscriptionActivity::class.java)
                                    startActivity(intent)
                                }
                            }
                        }
                    } else {
                        val openURL = Intent(Intent.ACTION_VIEW)
                        openURL.data = actionLink
                        requireContext().startActivity(openURL)
                    }
                } else {
                    val openURL = Intent(Intent.ACTION_VIEW)
                    openURL.data = actionLink
                    requireContext().startActivity(openURL)
                }
            } else {
                AppController.getInstance()!!.navCategory = "shows"
                AppController.getInstance()!!.shelfName = actionButtonModel.actionShelfName

                // The video and trailer types open the same details screen with the link as
                // item_id; other action types do nothing beyond the AppController fields set
                // above.
                if (actionButtonModel.actionType.equals("video", true)) {
                    val bundle = bundleOf("item_id" to actionButtonModel.actionLink)
                    val assetDetailsFragment = AssetDetailsFragment()
                    assetDetailsFragment.arguments = bundle
                    val transaction = requireActivity().supportFragmentManager.beginTransaction()
                    transaction.replace(
                        R.id.nav_host_fragment_activity_main,
                        assetDetailsFragment,
                        "__DETAILS_FRAGMENT__"
                    )
                    transaction.addToBackStack("__DETAILS_FRAGMENT__").commit()
                } else if (actionButtonModel.actionType.equals("trailer", true)) {
                    val bundle = bundleOf("item_id" to actionButtonModel.actionLink)
                    val assetDetailsFragment = AssetDetailsFragment()
                    assetDetailsFragment.arguments = bundle
                    val transaction = requireActivity().supportFragmentManager.beginTransaction()
                    transaction.replace(
                        R.id.nav_host_fragment_activity_main,
                        assetDetailsFragment,
                        "__DETAILS_FRAGMENT__"
                    )
                    transaction.addToBackStack("__DETAILS_FRAGMENT__").commit()
                }
            }
        }
    }

    /**
     * Takes the lowercased path and uses the segment after the section word as the item id,
     * uppercased; for example, "videoportal.example/details/ab12" gives "AB12". It uses add, not
     * replace, so this screen stays underneath. With fewer than two segments the original link
     * opens outside the app.
     */
    private fun navigateToDetails(tempPath: String, actionLink: String?) {
        try {
            // A path without "videoportal.example/" makes index 1 fail; the catch below logs it
            // and nothing opens.
            var path = tempPath.split("videoportal.example/")[1]
            val actualPath = path.split("/")
            if (actualPath.size >= 2) {
                val id = actualPath[1].uppercase(Locale.ROOT)
                val bundle = bundleOf("item_id" to id)
                AppController.getInstance()!!.navCategory = "shows"
                val assetDetailsFragment = AssetDetailsFragment()
                assetDetailsFragment.arguments = bundle
                val transaction = requireActivity().supportFragmentManager.beginTransaction()
                transaction.add(
                    R.id.nav_host_fragment_activity_main,
                    assetDetailsFragment,
                    "__DETAILS_FRAGMENT__"
                )
                transaction.addToBackStack("__DETAILS_FRAGMENT__").commit()
            } else {
                val openURL = Intent(Intent.ACTION_VIEW)
                openURL.data = Uri.parse(actionLink)
                requireContext().startActivity(openURL)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same splitting as navigateToDetails, but the id stays lowercase and is sent as "path"; for
     * example, "videoportal.example/shelf/new-shows" gives "new-shows".
     */
    private fun navigateToShelf(tempPath: String, actionLink: String?) {
        try {
            var path = tempPath.split("videoportal.example/")[1]
            val actualPath = path.split("/")
            if (actualPath.size >= 2) {
                val id = actualPath[1].lowercase(Locale.ROOT)
                val bundle = bundleOf("path" to id)
                val shelfDetailsFragment = ShelfDetailsFragment()
                shelfDetailsFragment.arguments = bundle
                val transaction = requireActivity().supportFragmentManager.beginTransaction()
                transaction.add(
                    R.id.nav_host_fragment_activity_main,
                    shelfDetailsFragment,
                    "__SHELF_DETAILS_FRAGMENT__"
                )
                transaction.addToBackStack("__SHELF_DETAILS_FRAGMENT__").commit()
            } else {
                val openURL = Intent(Intent.ACTION_VIEW)
                openURL.data = Uri.parse(actionLink)
                requireContext().startActivity(openURL)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With exactly one "?", the text after the first "=" becomes the channel; for example,
     * "videoportal.example/livetv?channel=abc" gives "abc". Otherwise the live tab opens without
     * arguments, and both paths select the live tab item.
     */
    private fun navigateToLiveTv(tempPath: String) {
        try {
            var path = tempPath.split("videoportal.example/")[1]
            val actualPath = path.split("?")
            if (actualPath.size == 2) {
                val channelName = actualPath[1].split("=")[1]
                val bundle = bundleOf("channel_name" to channelName)
                NavigationSingleton.showTabFragment(
                    "__LIVE_TV_FRAGMENT__",
                    requireActivity().supportFragmentManager,
                    bundle
                )
                NavigationSingleton.navView.selectedItemId = R.id.navigation_livetv
            } else {
                NavigationSingleton.showTabFragment(
                    "__LIVE_TV_FRAGMENT__",
                    requireActivity().supportFragmentManager
                )
                NavigationSingleton.navView.selectedItemId = R.id.navigation_livetv
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * On tablets the details page opens directly. On phones a bottom sheet gets the item as Gson
     * JSON, and its more-info action calls back into onAssetMoreInfoClick.
     */
    override fun onContinueShelfItemClick(homeShelfResponse: HomeShelfResponse) {
        val shelfResponse = Gson().toJson(homeShelfResponse)
        if (requireContext().checkTablet()) {
            navigateToDetailsPage(homeShelfResponse)
        } else {
            val op = Bundle();
            AppController.getInstance()!!.navCategory = "shows"
            op.putString("jsonObject", shelfResponse);

            val bottomSheetDialog = AssetBottomSheet(this)
            bottomSheetDialog.arguments = op
            bottomSheetDialog.show(parentFragmentManager, bottomSheetDialog.tag);
        }
    }

    /**
     * JTV_SHELVE items open a sub-shelf tab with their url and name, and only when the url is not
     * null, "null" or empty. All other shelf types behave like continue-shelf items.
     */
    override fun onShelfItemClick(homeShelfResponse: HomeShelfResponse) {
        if(homeShelfResponse.shelfType.equals("JTV_SHELVE", true)) {
            if (homeShelfResponse.url != null && homeShelfResponse.url != "null" && homeShelfResponse.url != "") {
                AppController.getInstance()!!.navCategory = "shows"
                val bundle = bundleOf("url" to homeShelfResponse.url)
                bundle.putString("name", homeShelfResponse.name)
                NavigationSingleton.showTabFragment(
                    "__SUB_SHELF_FRAGMENT__",
                    requireActivity().supportFragmentManager,
                    bundle
                )
            }
        }else {
            val shelfResponse = Gson().toJson(homeShelfResponse)
            if (requireContext().checkTablet()) {
                navigateToDetailsPage(homeShelfResponse)
            } else {
                AppController.getInstance()!!.navCategory = "shows"
                val op = Bundle();
                op.putString("jsonObject", shelfResponse);
                val bottomSheetDialog = AssetBottomSheet(this)
                bottomSheetDialog.arguments = op
                bottomSheetDialog.show(parentFragmentManager, bottomSheetDialog.tag);
            }
        }
    }

    /**
     * Items with a null itemId are ignored; the serialized item travels with the id so the details
     * screen gets the shelf data as well.
     */
    private fun navigateToDetailsPage(homeShelfResponse: HomeShelfResponse) {
        if (homeShelfResponse.itemId!=null) {
            val shelfResponse = Gson().toJson(homeShelfResponse)
            val bundle = bundleOf("item_id" to homeShelfResponse.itemId)
            bundle.putString("shelfResponse", shelfResponse)
            AppController.getInstance()!!.navCategory = "shows"
            val assetDetailsFragment = AssetDetailsFragment()
            assetDetailsFragment.arguments = bundle
            val transaction = requireActivity().supportFragmentManager.beginTransaction()
            transaction.replace(R.id.nav_host_fragment_activity_main, assetDetailsFragment,"__DETAILS_FRAGMENT__")
            transaction.addToBackStack("__DETAILS_FRAGMENT__").commit()
        }
    }

    /**
     * The same page visit is reported to both analytics systems.
     */
    private fun sendPageVisitEvent() {
        // CineAnalytics
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.SERIES_SCREEN)

        // JTVAnalytics
        JTVAnalytics.sendPageVisitEvent()
    }

    /**
     * Stored user values are refreshed here, so a sign-in or subscription change made elsewhere
     * applies when the tab comes back.
     */
    override fun onResume() {
        super.onResume()
        if(!isHidden){
            sendPageVisitEvent()
        }
        // Puts the first promo candidate back into the standard promo component, whose player
        // onPause released.
        if (subCat.isNotEmpty()) {
            promoVideoLayoutComponent.setData(subCat.get(0))
        }
        getLocalStorageValues()
    }

    //overriding Interface
    override fun onExternalPromoPlayClick(
        homehelfResponse: HomeShelfResponse,
        jsonObject: JSONObject,
        shelfName: String
    ) {
        // Trailer pixels follow the same rule as page loads: more than one multi URL fires each
        // one, otherwise the single playTrailerURL fires if it is set. Playback is then requested
        // whether or not any pixel fired.
        AppController.getInstance()!!.navCategory = "shows"
        AppController.getInstance()!!.shelfName = shelfName

        try {
            if (trackingPixel != null) {
                if (trackingPixel?.playTrailerMulti != null && trackingPixel?.playTrailerMulti?.size!! > 1) {
                    for (i in 0 until trackingPixel?.playTrailerMulti?.size!!) {
                        val pixelTrackingParser = PixelTrackingParser()
                        pixelTrackingParser.getPlayTrailerFun(trackingPixel?.playTrailerMulti?.get(i))
                    }
                } else if (playTrailerURL != null) {
                    val pixelTrackingParser = PixelTrackingParser()
                    pixelTrackingParser.getPlayTrailerFun(playTrailerURL)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val playVideoParser =
            PostGetPlayVideoParser(requireContext())
        playVideoParser.callGetPlayVideoApi(jsonObject, false, true)
    }

    /**
     * Hiding and showing tabs does not call onResume, so this sends the page visit when the tab
     * reappears.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHidden = hidden
        if (!isHidden) {
            sendPageVisitEvent()
            if (isExternalPromo) {
                try {
                    if (trackingPixel != null) {
                        // Page-load pixels are fired again only for an external promo: every multi
                        // URL when there are more than one, otherwise pageLoadURL if it is set.
                        if (trackingPixel?.pageLoadMulti != null && trackingPixel?.pageLoadMulti?.size!! > 1) {
                            for (i in 0 until trackingPixel!!.pageLoadMulti?.size!!) {
                                val pixelTrackingParser = PixelTrackingParser()
                                pixelTrackingParser.getPageLoadFun(trackingPixel!!.pageLoadMulti?.get(i))
                            }
                        } else if (pageLoadURL != null) {
                            val pixelTrackingParser = PixelTrackingParser()
                            pixelTrackingParser.getPageLoadFun(pageLoadURL)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // The promo ExoPlayer lives in a static field of PromoVideoLayoutComponent; it is released
        // on pause and the field is set to null.
        if (PromoVideoLayoutComponent.promoExoPlayer != null) {
            (PromoVideoLayoutComponent.promoExoPlayer!! as ExoPlayer).release()
            (PromoVideoLayoutComponent.promoExoPlayer as ExoPlayer?)?.release()
            PromoVideoLayoutComponent.promoExoPlayer = null
        }
    }

    override fun refreshUserWatchlist() {

    }

    /**
     * Each function runs with the given fragment as its receiver through with, so it can read and
     * write that fragment's private fields.
     */
    companion object {
        /**
         * Stores the pixel and its single URLs for later clicks and reappearances, then fires
         * page-load pixels at once. For example, three multi URLs give three calls, while a multi
         * list of one falls back to pageLoad.
         */
        @JvmStatic
        fun slidersapiSecondLambda(fragment: ShowsFragment, pixel: tracking_pixel) = with(fragment) {
            trackingPixel = pixel
            pageLoadURL = pixel.pageLoad
            playTrailerURL = pixel.playTrailer
            try {
                if (pixel.pageLoadMulti != null && pixel.pageLoadMulti?.size!! > 1) {
                    for (i in 0 until pixel.pageLoadMulti?.size!!) {
                        val pageLoadFun =
                            PixelTrackingParser()
                        pageLoadFun.getPageLoadFun(
                            pixel.pageLoadMulti?.get(
                                i
                            )
                        )
                    }
                } else if (pageLoadURL != null) {
                    val pageLoadFun =
                        PixelTrackingParser()
                    pageLoadFun.getPageLoadFun(
                        pageLoadURL
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Hides progress for any count; with a null or zero count the promo area is left as it is.
         */
        @JvmStatic
        fun slidersapiFirstLambda(fragment: ShowsFragment, shelfCount: Int?) = with(fragment) {
            hideProgress()
            if (shelfCount != null && shelfCount > 0) {
                // The first JTV_PROMO shelf feeds the promo banner; otherwise the first shelf is used
                subCat = homeShowsMovieResponseModelList.filter { it.type == "JTV_PROMO" }
                if (subCat.isNotEmpty()) {
                    promoShelfData = subCat[0]
                    // An external promo needs both a non-null subShelf and that subType; the flag
                    // is set and the standard promo is hidden, otherwise the standard promo is
                    // shown and the external one hidden.
                    if (promoShelfData.subShelf != null && promoShelfData.subType == "JTV_EXTERNAL_PROMO") {
                        isExternalPromo = true
                        externalPromoVideoLayout.setData(promoShelfData, ShowsFragmentHandler(this, 0))
                        promoVideoLayoutComponent.hidePromoPromoView()
                    } else {
                        promoVideoLayoutComponent.setData(promoShelfData)
                        externalPromoVideoLayout.hideExternalPromoView()
                    }
                } else {
                    // With no JTV_PROMO shelf, the first shelf feeds the standard promo; if subCat
                    // is still empty, indexing it throws and the catch only logs.
                    try {
                        if (homeShowsMovieResponseModelList.isNotEmpty()) {
                            subCat = listOf(homeShowsMovieResponseModelList[0])
                        }
                        promoShelfData = subCat[0]
                        promoVideoLayoutComponent.setData(promoShelfData)
                        externalPromoVideoLayout.hideExternalPromoView()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        /**
         * A non-empty userData counts as signed in. Signed-out users go to registration, and
         * signed-in users have the asset set as the analytics asset before the watchlist change is
         * sent with status as its current state.
         */
        @JvmStatic
        fun promoutilsFirstLambda(fragment: ShowsFragment, asset: HomeShelfResponse, status: Boolean, shelfName: String) = with(fragment) {
            AppController.getInstance()!!.navCategory = "shows"
            AppController.getInstance()!!.shelfName = shelfName
            val userData = AppController.getInstance()!!.userData!!
            if (userData.length() != 0) {
                val jsonObject = JSONObject(Gson().toJson(asset))
                Asset.assetConfig(jsonObject)
                addToWatchList(status, asset.itemId.toString(), asset.cust.toString(), jsonObject)
            } else {
                startActivity(Intent(requireActivity(), RegistrationActivity::class.java))
            }
        }

        /**
         * Plays directly when checkVideoPlayable allows it. Otherwise users with no status go to
         * registration and everyone else gets the details page. The !! calls throw if the item
         * lacks its subscriber, rental or own flags.
         */
        @JvmStatic
        fun promoutilsThirdLambda(fragment: ShowsFragment, homeShelfResponse: HomeShelfResponse, jsonObject: JSONObject, shelfName: String) = with(fragment) {
            AppController.getInstance()!!.navCategory = "shows"
            AppController.getInstance()!!.shelfName = shelfName
            Asset.assetConfig(jsonObject)
            if (checkVideoPlayable(
                    homeShelfResponse.subscriberType!!,
                    homeShelfResponse.isRental!!,
                    homeShelfResponse.isOwn!!,
                    userStatus
                )
            ) {
                val playVideoParser = PostGetPlayVideoParser(requireContext())
                playVideoParser.callGetPlayVideoApi(jsonObject, false)
            } else if (userStatus == "") {
                startActivity(Intent(requireActivity(), RegistrationActivity::class.java))
            } else {
                navigateToDetailsPage(homeShelfResponse)
            }
        }

        /**
         * The external promo play action reuses the interface method, including its trailer
         * pixels.
         */
        @JvmStatic
        fun promoutilsFourthLambda(fragment: ShowsFragment, item: HomeShelfResponse, jsonObject: JSONObject, shelfName: String) = with(fragment) {
            onExternalPromoPlayClick(item, jsonObject, shelfName)
        }

        /**
         * A null result only hides progress. Otherwise isActive false means the item was not in
         * the watchlist, so it is added, the icon is filled and an add event is sent; true removes
         * it and reports that one item as removed.
         */
        @JvmStatic
        fun promoutilsSecondLambda(isActive: Boolean, itemID: String, fragment: ShowsFragment, jsonObject: JSONObject, result: Boolean?) = with(fragment) {
            hideProgress()
            if (result != null) {
                if (!isActive) {
                    AppUtils.watchListData.add(itemID)
                    promoVideoLayoutComponent.setWatchListIcon(true)
                    JTVAnalytics.sendAddToWatchListEvent()
                } else {
                    AppUtils.watchListData.remove(itemID)
                    promoVideoLayoutComponent.setWatchListIcon(false)
                    val removedItems = ArrayList<JSONObject>()
                    removedItems.add(jsonObject)
                    JTVAnalytics.sendRemoveToWatchListEvent(removedItems)
                }
            }
        }
    }
}
