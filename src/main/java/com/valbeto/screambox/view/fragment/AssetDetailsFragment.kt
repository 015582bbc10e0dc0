/*
 * Shows the details page of one catalog item and lets the user play it, play its trailer, rate it,
 * put it on the watchlist, share it, or open the register, subscribe or buy and rent flows. The
 * whole view tree is built in code during onCreate from the shelf JSON in the arguments. onResume
 * then fetches fresh details, and the response rewrites the header, promo, buttons, progress row,
 * rating and watchlist icons and the bottom tab block. Tablets get a row of icon buttons and
 * phones get AssetInfoDetailsLayout, so most updates branch on checkTablet. Rating and watchlist
 * replies pass through static companion functions that take the fragment.
 */
package com.valbeto.screambox.view.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.valbeto.screambox.Analytics.CineAnalytics.AnalyticsConfig
import com.valbeto.screambox.Analytics.CineAnalytics.Asset
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.Analytics.CineAnalytics.Rating
import com.valbeto.screambox.Analytics.CineAnalytics.UserBehaviour
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.ChannelListAdapter
import com.valbeto.screambox.adapter.CustomShelfButtonAdapter
import com.valbeto.screambox.adapter.EpisodeListAdapter
import com.valbeto.screambox.adapter.StripViewContinueShelfListAdapter
import com.valbeto.screambox.adapter.StripViewShelfListAdapter
import com.valbeto.screambox.component.AssetTitleImageComponent.AssetTitleLayout
import com.valbeto.screambox.component.CustomButtonComponent.CustomButtonIconWithText
import com.valbeto.screambox.component.CustomButtonComponent.CustomButtonWithIconOnly
import com.valbeto.screambox.component.CustomGradientComponent.TopGradientComponent
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomXSmallTextView
import com.valbeto.screambox.component.ProgressBarComponent
import com.valbeto.screambox.component.PromoLayoutComponent.PromoVideoLayoutComponent
import com.valbeto.screambox.interface_.AppInterface
import com.valbeto.screambox.model.AssetDetailsModel
import com.valbeto.screambox.model.Btn
import com.valbeto.screambox.model.Episode
import com.valbeto.screambox.model.HomeShelfResponse
import com.valbeto.screambox.navigation.NavigationSingleton
import com.valbeto.screambox.network.Constants
import com.valbeto.screambox.parser.FavoriteUpdateParser
import com.valbeto.screambox.parser.ItemDetailsParser
import com.valbeto.screambox.parser.PostGetPlayVideoParser
import com.valbeto.screambox.parser.RatingUpdateParser
import com.valbeto.screambox.utils.AlertDialogUtils
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.AppUtils
import com.valbeto.screambox.utils.AssetBottomSheet
import com.valbeto.screambox.view.activity.ActivityFragmentBooleanCallback
import com.valbeto.screambox.utils.LinkingConfigUtils
import com.valbeto.screambox.utils.calculateProgress
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.convertModelToJSONObject
import com.valbeto.screambox.utils.convertTime
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.frameLayoutAlign
import com.valbeto.screambox.utils.getScreenResolution
import com.valbeto.screambox.utils.getUserEmail
import com.valbeto.screambox.utils.getUserStatus
import com.valbeto.screambox.utils.hideProgress
import com.valbeto.screambox.utils.linearLayoutCenterAlign
import com.valbeto.screambox.utils.linearLayoutNoAlign
import com.valbeto.screambox.utils.relativeLayoutMatchWrap
import com.valbeto.screambox.utils.relativeLayoutNoAlign
import com.valbeto.screambox.utils.showProgress
import com.valbeto.screambox.utils.somethingWentWrongAlert
import com.valbeto.screambox.utils.topGradientBG
import com.valbeto.screambox.view.LayoutClasses.AssetDetailsBottomLayout
import com.valbeto.screambox.view.LayoutClasses.AssetGenresDetailsLayout
import com.valbeto.screambox.view.LayoutClasses.AssetInfoDetailsLayout
import com.valbeto.screambox.view.LayoutClasses.AssetInfoDetailsTabLayout
import com.valbeto.screambox.view.LayoutClasses.HeaderLayoutWithImage
import com.valbeto.screambox.view.activity.RegistrationActivity
import com.valbeto.screambox.view.activity.SubscriptionActivity
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Serves as the listener for its own bottom tab block, bottom sheet and shelf adapters; several of
 * these callbacks have empty bodies and do nothing on this screen. All state lives in fields that
 * each call to callAssetDetailsApi overwrites, most of them only when the response carries a
 * non-empty or non-zero value, so a field can keep a value from an earlier load.
 */
class AssetDetailsFragment : Fragment()
    , StripViewShelfListAdapter.ShelfComponentClick
    , ChannelListAdapter.ChannelClick
    , EpisodeListAdapter.EpisodeClick
    , AppInterface
    , AssetBottomSheet.AssetMoreInfo
    , CustomShelfButtonAdapter.ActionButtonClick
    , StripViewContinueShelfListAdapter.ContinueShelfComponentClick {

    // Taken from the "item_id" argument; if that argument is missing, toString turns the null into
    // the text "null". Used for the rating, watchlist and id-only play calls.
    private var itemId: String? = ""
    // Holds the shelf JSON from the arguments until the first load, then the loaded item converted
    // to JSON; this is the object sent with the main play request and to Asset.assetConfig.
    private var jsonObject = JSONObject()
    // Seeded from the shelf JSON so the first layout pass has data, then replaced by each loaded
    // response.
    private var assetDetailsModel = AssetDetailsModel()
    // The user's email, or "NO_SUB" when getLocalStorageValues finds it empty. Later reads of
    // getUserEmail overwrite it, so a logged-out user can also appear here as an empty string, and
    // the checks below test for both.
    private var userId: String? = ""
    private var userStatus = ""
    // One of "Play", "Play S<season>E<episode>", "Subscribe", "Get" or "Register".
    // assetButtonPurpose picks its action by matching this exact text, so a new label needs a
    // matching branch there.
    private var btnLabel = "Play"
    private var isPlaybackAvailable = true
    private var playbackErrorMsg = ""
    private var assetSubType = ""
    private var assetType: String? = ""
    private var assetCustType: String? = ""
    // 3 when the asset type is neither "vod" nor "short", otherwise 2; it stays 0 until the first
    // response arrives.
    private var totalTabs = 0
    // Read from the config key "favoritesUpdateURL"; a missing value becomes the text "null",
    // which is why the watchlist handlers compare against that text.
    private var favoriteUrl: String? = ""
    // Ids on the user's watchlist, taken from AppUtils.watchListData; each load reads the shared
    // list again and checks the loaded id against it.
    private var watchListData = ArrayList<String>()
    // Set to "like", "dislike" or empty from the loaded rating score.
    private var activeValue = ""
    private var isPurchaseType = false
    private var isSubchannelRow8 = false
    // The remaining-time text and bar value last computed by setAssetProgressValue.
    private var progressDuration = ""
    private var progressBarValue = 0
    private lateinit var childLinearLayout: LinearLayout
    private lateinit var assetThumbImage: ImageView
    private lateinit var assetButton: CustomButtonIconWithText
    private lateinit var assetButtonWithTrailer: CustomButtonIconWithText
    private lateinit var assetTrailerButton: CustomButtonIconWithText
    private lateinit var assetButtonDetailsLayout: LinearLayout
    private lateinit var assetButtonLayout: LinearLayout
    private lateinit var assetButtonText: CustomSmallTextView
    private lateinit var assetSingleButtonLayout: LinearLayout
    private lateinit var assetDualButtonLayout: LinearLayout
    private lateinit var assetTopDetails: AssetGenresDetailsLayout
    private lateinit var assetTitle: AssetTitleLayout
    private lateinit var assetInfoDetails: AssetInfoDetailsLayout
    private lateinit var assetInfoDetailsTab: AssetInfoDetailsTabLayout
    private lateinit var addLikeButton: CustomButtonWithIconOnly
    private lateinit var disLikeButton: CustomButtonWithIconOnly
    private lateinit var watchListButton: CustomButtonWithIconOnly
    // Copied from the response for the series fields, analytics and sharing; each one is
    // overwritten only when the response value is non-empty or non-zero.
    private var asset_Title = ""
    private var asset_Type = ""
    private var asset_Duration : Long = 0
    private var subscriber_type = ""
    private var streamtype = ""
    private var sub_channel = ""
    private var assetId = ""
    private lateinit var assetProgressBar: ProgressBarComponent
    private lateinit var assetProgressDuration: CustomXSmallTextView
    private lateinit var assetProgressLayout: LinearLayout
    private lateinit var rValTxtComp: CustomXSmallTextView
    private lateinit var headerLayoutWithImage: HeaderLayoutWithImage
    private lateinit var headerGradientComponent: TopGradientComponent
    private lateinit var promoVideoLayoutComponent : PromoVideoLayoutComponent
    // Duration and pause position of the asset, or of its paused episode when there is one; the
    // progress row shows only when both are above 0.
    private var assetDuration = 0
    private var assetPauseTime = 0
    // Starts false and is set by setAssetTypeAndLabel; when true, the main button sends a play
    // request before its label-based action.
    private var canPlayAsset = false
    private lateinit var parentLayout: RelativeLayout
    private lateinit var btnTopGradient: RelativeLayout
    private lateinit var btnBottomGradient: RelativeLayout
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var imageAndPromoLayout: RelativeLayout
    private lateinit var mainFrameLayout: FrameLayout
    // Local copy of the rating: currentrating is 10 when liked and 0 otherwise, dislikerating is 1
    // when disliked and 0 otherwise. The toggle handlers read them to choose what to send; for
    // example currentrating 10 sends 0, which clears the like.
    private var currentrating = 0
    private var dislikerating = 0
    // Mirrors onHiddenChanged so onResume sends no page visit while this fragment is hidden.
    private var isHidden = false
    private var layoutParams: RelativeLayout.LayoutParams? = null
    // The "shelfName" entry of the shelf JSON, or empty; it is copied onto every loaded model.
    private var assetShelfName = ""
    // Set when a loaded model has a non-empty mediaTrailerUrl; it chooses between the play-only
    // and the play-plus-trailer layouts.
    private var hasTrailer = false
    private var assetTrailerUrl = ""
    // The bottom tab block; a new instance replaces it on every load.
    private var assetBottomDetails : AssetDetailsBottomLayout? = null
    // Screen width minus 40, and half the screen height plus 60 on tablets or plus 40 on phones.
    // For a 1080 by 2340 phone that gives 1040 and 1210.
    private var deviceWidth = 0
    private var deviceHeight = 0
    // Season and episode numbers from the response, kept only when non-zero.
    private var season = 0
    private var episode = 0
    // Whether the current item is on the watchlist. The watchlist handlers pass it on as the
    // remove flag, so true removes the item and false adds it.
    private var isWatchListAdded = false
    // Set from the "changed" fragment result; while it is true, onResume skips its own load
    // because the result listener has already started one.
    private var isChanged = false
    private var series_id = ""
    private var series_Title = ""
    // Set when the share chooser opens and cleared in onStop; while it is set, onResume does not
    // reload.
    private var isShare = false
    // Rental and ownership flags of the loaded asset; either one lets a rental or purchase asset
    // play.
    private var isRented = false
    private var isOwn = false


    // Builds the whole view tree here instead of in onCreateView, so onCreateView only returns
    // parentLayout. The order matters: initLayout must create the lateinit views, and the shelf
    // JSON must be parsed into assetDetailsModel before createParentLayout uses both.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks the navigation drawer closed for this page.
        NavigationSingleton.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        getLocalStorageValues()
        // The !! throws if getScreenResolution returns no "width" or "height" entry.
        deviceWidth = getScreenResolution(requireContext())["width"]!! - 40
        deviceHeight = if(checkTablet(requireContext())){
            (getScreenResolution(requireContext())["height"]!!/2) + 60
        }else{
            (getScreenResolution(requireContext())["height"]!!/2) + 40
        }
        initLayout()
        arguments?.let {
            itemId = it.getString("item_id").toString().trim()
            // A malformed shelf JSON throws inside this try, which leaves the model empty.
            try {
                // Without a "shelfResponse" argument the model stays empty until the first
                // response.
                if(it.getString("shelfResponse") != null){
                    val jsonString = it.getString("shelfResponse").toString()
                    jsonObject = JSONObject(jsonString)
                    val keyName = "shelfName"
                    if(jsonObject.has(keyName)){
                        assetShelfName = jsonObject.get(keyName).toString()
                    }else{
                        assetShelfName = ""
                    }
                    // Opening from the related shelf is recorded in AppController.navCategory, and
                    // the shelf name in AppController.shelfName; onHeaderBack clears both.
                    if(assetShelfName == "related_shelf"){
                        AppController.instance!!.navCategory = "related_shelf"
                    }
                    AppController.instance!!.shelfName = assetShelfName
                    // Gson fills the model from the same shelf JSON; a failure here is only
                    // printed, and the model keeps its previous value.
                    assetDetailsModel = Gson().fromJson(jsonObject.toString(), AssetDetailsModel::class.java)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        createParentLayout()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container,savedInstanceState)
        // Reloads the details when another screen posts a "changed" result with isChanged true.
        // Results are delivered once this fragment is started, which is before onResume, so the
        // flag is still true when onResume checks it; onResume then skips a second load and resets
        // the flag. Setting the listener again for the same key replaces the earlier one.
        parentFragmentManager.setFragmentResultListener( "changed", this ) { _, result ->
            isChanged = result.getBoolean("isChanged")
            if(isChanged){
                callAssetDetailsApi(itemId!!)
            }
        }
        // Returns the tree built in onCreate; nothing is inflated.
        return parentLayout
    }

    // Creates every lateinit view except assetButtonDetailsLayout and promoVideoLayoutComponent,
    // which their builders create later. It must run before any create or add method touches a
    // view.
    private fun initLayout() {
        parentLayout = RelativeLayout(requireContext())
        childLinearLayout = LinearLayout(requireContext())
        headerLayoutWithImage = HeaderLayoutWithImage(requireContext(), false)
        headerGradientComponent = TopGradientComponent(requireContext(), Color.WHITE, 100)
        btnTopGradient = RelativeLayout(requireContext())
        btnBottomGradient = RelativeLayout(requireContext())
        nestedScrollView = NestedScrollView(requireContext(), null)
        imageAndPromoLayout = RelativeLayout(requireContext())
        mainFrameLayout = FrameLayout(requireContext())
        assetThumbImage = ImageView(requireContext())
        assetButton = CustomButtonIconWithText(requireContext())
        assetButtonWithTrailer = CustomButtonIconWithText(requireContext())
        assetTrailerButton = CustomButtonIconWithText(requireContext())
        assetButtonLayout = LinearLayout(requireContext())
        assetSingleButtonLayout = LinearLayout(requireContext())
        assetDualButtonLayout = LinearLayout(requireContext())
        assetTopDetails = AssetGenresDetailsLayout(requireContext())
        assetTitle = AssetTitleLayout(requireContext())
        assetInfoDetails = AssetInfoDetailsLayout(requireContext())
        assetInfoDetailsTab = AssetInfoDetailsTabLayout(requireContext())
        assetProgressBar = ProgressBarComponent(requireContext())
        rValTxtComp = CustomXSmallTextView(requireContext())
        assetProgressDuration = CustomXSmallTextView(requireContext())
        assetProgressLayout = LinearLayout(requireContext())
        watchListButton = CustomButtonWithIconOnly(requireContext())
        addLikeButton = CustomButtonWithIconOnly(requireContext())
        disLikeButton = CustomButtonWithIconOnly(requireContext())
    }

    // Fills the screen with the gradient background and starts the builder chain: frame, header,
    // scroll view, then content.
    private fun createParentLayout() {
        layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        parentLayout.layoutParams = layoutParams
        parentLayout.setBackgroundResource(R.drawable.mobile_background_gradient)
        createMainFrameLayout()
    }

    // The frame is added before the header, and later children of a RelativeLayout are drawn on
    // top, so the header stays above the scrolling content.
    private fun createMainFrameLayout(){
        parentLayout.addView(relativeLayoutNoAlign(requireContext(),
            mainFrameLayout,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,0,0,0,0,0,0,0,0))
        createHeaderLayout()
        createNestedScrollview()
    }

    // The gradient is added before the header, so it sits underneath it. The back button gets an
    // AssetDetailsSupplier built with index 0.
    private fun createHeaderLayout(){
        headerLayoutWithImage.id  = ViewGroup.generateViewId()
        headerLayoutWithImage.backBtnClick(AssetDetailsSupplier(this, 0))
        parentLayout.addView(headerGradientComponent)
        parentLayout.addView(headerLayoutWithImage)
    }

    private fun onHeaderBack() {
        // Pops this details entry off the back stack, returning to the screen below it.
        requireActivity().supportFragmentManager.popBackStack()
        // Also clears the navigation category and shelf name that onCreate or onAssetMoreInfoClick
        // stored in AppController.
        AppController.instance!!.navCategory = ""
        AppController.instance!!.shelfName = ""
    }

    // Overscroll glow is turned off, and the scroll view fills the frame.
    private fun createNestedScrollview(){
        nestedScrollView.overScrollMode = NestedScrollView.OVER_SCROLL_NEVER
        mainFrameLayout.addView(frameLayoutAlign(requireContext(),nestedScrollView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,0,0,0,0,
            0,0,0,0))
        createChildRelativelayout()
    }

    // Adds the content sections in order. Tablets put the info tab block before the button row and
    // use a 250 gradient. Phones put the buttons right after a 180 gradient and the info block
    // after the progress row. Both end with the bottom tab block.
    private fun createChildRelativelayout(){
        childLinearLayout.orientation = LinearLayout.VERTICAL
        nestedScrollView.addView(relativeLayoutNoAlign(requireContext(),childLinearLayout,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0,
            0,0,0,0))
        if(checkTablet(requireContext())){
            createImageAndPromoLayout()
            addGradientDesign(bottomGradientHeight = 250)
            addAssetInfoTabDetailsLayout()
            addAssetTabButtonDetails()
            addAssetProgressBar()
            addAssetBottomDetails()
        }else{
            createImageAndPromoLayout()
            addGradientDesign(bottomGradientHeight = 180)
            addAssetButtonLayout()
            addAssetProgressBar()
            addAssetInfoDetailsLayout()
            addAssetBottomDetails()
        }
    }

    // The promo area is deviceHeight tall and first shows the seeded shelf data; each load hands
    // it the new model.
    private fun createImageAndPromoLayout(){
        promoVideoLayoutComponent = PromoVideoLayoutComponent(requireContext(), true)
        promoVideoLayoutComponent.id = ViewGroup.generateViewId()
        childLinearLayout.addView(linearLayoutNoAlign(requireContext(),promoVideoLayoutComponent,ViewGroup.LayoutParams.MATCH_PARENT, deviceHeight,0,0,0,0,
            0,0,0,0))
        promoVideoLayoutComponent.setDataFromDetailsPage(assetDetailsModel)
    }

    // Passes this fragment five times together with parentLayout. totalTabs is whatever the last
    // load set, 0 on the first build, and addNoOfTabs updates the block once data arrives.
    private fun addAssetBottomDetails(){
        assetBottomDetails = AssetDetailsBottomLayout(requireContext(),totalTabs, assetDetailsModel,this,this,parentLayout,this,this,this)
        childLinearLayout.addView(linearLayoutNoAlign(requireContext(),assetBottomDetails!!,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,0,0,0,0,
        0,0,15,0))
    }

    // A row holding the progress bar, 240 dp wide and 8 tall, followed by the remaining-time text.
    // The row stays hidden until a load finds a paused position.
    private fun addAssetProgressBar() {
        val progressLayout = relativeLayoutMatchWrap()
        progressLayout.height = 8
        progressLayout.width = dpToPx(requireContext(),240)
        progressLayout.setMargins(0,25,0,0)
        // The bar's range is 0 to 100 for the value set in setAssetProgressValue.
        assetProgressBar.max = 100
        assetProgressBar.id = ViewGroup.generateViewId()
        assetProgressBar.layoutParams = progressLayout
        assetProgressLayout.addView(assetProgressBar)
        val textLayout = relativeLayoutMatchWrap()
        textLayout.addRule(RelativeLayout.RIGHT_OF, assetProgressBar.id)
        textLayout.setMargins(15,0,15,0)
        rValTxtComp.id = ViewGroup.generateViewId()
        rValTxtComp.layoutParams = textLayout
        assetProgressLayout.addView(rValTxtComp)
        childLinearLayout.addView(linearLayoutCenterAlign(requireContext(),assetProgressLayout,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0,
            20,10,20,10))
    }

    // Directors and cast go through toString, so a null list shows as the text "null". The -250
    // passed here is the negative of the 250 tablet gradient height.
    private fun addAssetInfoTabDetailsLayout(){
        assetInfoDetailsTab.setResource(assetDetailsModel.directors.toString(), assetDetailsModel.cast.toString())
        childLinearLayout.addView(linearLayoutNoAlign(requireContext(),assetInfoDetailsTab,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0,
            0,0,-250,10))
    }

    // Builds the tablet button area. assetButtonLayout holds the yellow notice text and starts
    // hidden. assetButtonDetailsLayout is created only here and holds play, trailer, watchlist,
    // like and dislike, in that order.
    private fun addAssetTabButtonDetails(){
        childLinearLayout.addView(linearLayoutCenterAlign(requireContext(),assetButtonLayout,deviceWidth,56,0,0,0,0,
            20,0,0,0))
        assetButtonLayout.visibility = View.GONE
        assetButtonDetailsLayout = LinearLayout(requireContext())
        assetButtonDetailsLayout.orientation = LinearLayout.HORIZONTAL
        childLinearLayout.addView(linearLayoutNoAlign(requireContext(),assetButtonDetailsLayout,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,10,
            20,0,0,0))

        addAssetTabButton()
        addWatchListTabLayout()
        addLikeTabLayout()
        addDislikeTabLayout()
    }

    private fun addAssetTabButton(){
        assetButtonDetailsLayout.addView(linearLayoutCenterAlign(requireContext(),assetButton,200,60,0,0,0,0,
            0,20,0,0))
        assetButtonDetailsLayout.addView(linearLayoutCenterAlign(requireContext(),assetTrailerButton,200,60,0,0,0,0,
            0,20,0,0))
        // The play button stays hidden until setAssetTypeAndLabel shows it, and the trailer
        // button until a model with a trailer URL arrives there.
        assetTrailerButton.visibility = View.GONE
        assetButton.visibility = View.GONE
    }

    // The phone keeps three stacked rows, all hidden: the notice text, a single play button, and a
    // play-plus-trailer pair; setAssetTypeAndLabel shows one of them. Each row gets -180, the
    // negative of the phone gradient height.
    private fun addAssetButtonLayout(){
        childLinearLayout.addView(linearLayoutCenterAlign(requireContext(),assetButtonLayout,deviceWidth,56,0,0,0,0,
        0,0,-180,0))
        assetButtonLayout.visibility = View.GONE
        childLinearLayout.addView(linearLayoutCenterAlign(requireContext(),assetSingleButtonLayout,deviceWidth,56,0,0,0,0,
            0,0,-180,0))
        assetSingleButtonLayout.addView(linearLayoutCenterAlign(requireContext(),assetButton,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,0,0,0,0,
            0,0,0,0))
        assetSingleButtonLayout.visibility = View.GONE
        assetDualButtonLayout.orientation = LinearLayout.HORIZONTAL
        childLinearLayout.addView(linearLayoutCenterAlign(requireContext(),assetDualButtonLayout,deviceWidth,56,0,0,0,0,
            0,0,-180,0))
        // The pair splits deviceWidth: play gets half, and trailer gets half minus 15 after a 15
        // offset, so a width of 1040 gives 520 and 505.
        assetDualButtonLayout.addView(linearLayoutCenterAlign(requireContext(),assetButtonWithTrailer,deviceWidth/2, ViewGroup.LayoutParams.MATCH_PARENT,0,0,0,0,
            0,0,0,0))
        assetDualButtonLayout.addView(linearLayoutCenterAlign(requireContext(),assetTrailerButton,(deviceWidth/2)-15, ViewGroup.LayoutParams.MATCH_PARENT,0,0,0,0,
            15,0,0,0))
        assetDualButtonLayout.visibility = View.GONE
    }

    // Like, dislike and watchlist start unset, and each load sets them from the response.
    private fun addAssetInfoDetailsLayout(){
        assetInfoDetails.id  = ViewGroup.generateViewId()
        assetInfoDetails.setLikeLayoutDrawable(false)
        assetInfoDetails.setDisLikeLayoutDrawable(false)
        assetInfoDetails.setWatchlistLayoutDrawable(false)
        // The email read here is passed to the click handlers, which check the current email
        // again at click time.
        val userEmail = getUserEmail()
        assetInfoDetails.onLikeClick(AssetDetailsStringSupplier(userEmail, this, 0))
        assetInfoDetails.onDislikeClick(AssetDetailsStringSupplier(userEmail, this, 1))
        assetInfoDetails.onAddWatchlistClick(AssetDetailsStringSupplier(userEmail, this, 2))
        assetInfoDetails.setResource(assetDetailsModel.description.toString(), assetDetailsModel.directors.toString(), assetDetailsModel.cast.toString())
        childLinearLayout.addView(linearLayoutNoAlign(requireContext(),assetInfoDetails,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0,
            0,0,20,10))
    }

    // A spacer that carries the gradient background; its height is 250 on tablets and 180 on
    // phones.
    private fun addGradientDesign(bottomGradientHeight : Int = 0){
        btnBottomGradient.id  = ViewGroup.generateViewId()
        btnBottomGradient.background = topGradientBG(requireContext())
        childLinearLayout.addView(linearLayoutNoAlign(requireContext(),btnBottomGradient,ViewGroup.LayoutParams.MATCH_PARENT, bottomGradientHeight,0,0,0,0,
        0,0,0,0))
    }

    // Refreshing userId here replaces the "NO_SUB" set by getLocalStorageValues with the raw
    // email, which is empty when the user is logged out. The click listener is an
    // AssetDetailsClickListener with index 0.
    private fun addLikeTabLayout(){
        addLikeButton.setImageResource(R.drawable.like)
        userId = getUserEmail()
        addLikeButton.setOnClickListener(AssetDetailsClickListener(this, 0))
        assetButtonDetailsLayout.addView(relativeLayoutNoAlign(requireContext(),addLikeButton,60,60,0,0,0,0,
            0,20,0,0))
    }

    // Built like the like button, with listener index 1.
    private fun addDislikeTabLayout(){
        disLikeButton.setImageResource(R.drawable.unlike)
        userId = getUserEmail()
        disLikeButton.setOnClickListener(AssetDetailsClickListener(this, 1))
        assetButtonDetailsLayout.addView(relativeLayoutNoAlign(requireContext(),disLikeButton,60,60,0,0,0,0,
            0,20,0,0))
    }

    // The watchlist button gets listener index 2; each load sets its icon again.
    private fun addWatchListTabLayout(){
        watchListButton.setImageResource()
        watchListButton.setOnClickListener(AssetDetailsClickListener(this, 2))
        assetButtonDetailsLayout.addView(relativeLayoutNoAlign(requireContext(),watchListButton,60,60,0,0,0,0,
            0,20,0,0))
    }

    // Marks this fragment as current in NavigationSingleton and hides the bottom navigation;
    // onStop shows it again on phones.
    override fun onResume() {
        super.onResume()
        if(!isHidden) {
            sendPageVisitEvent()
        }
        NavigationSingleton.currentFragmentTag = "__DETAILS_FRAGMENT__"
        NavigationSingleton.currentFragment = this
        NavigationSingleton.navView.visibility = View.GONE
        // No reload when a "changed" result has already started one, or when returning from the
        // share chooser. isChanged is cleared afterwards, so the next resume reloads.
        if(!isChanged && !isShare){
            callAssetDetailsApi(itemId!!)
        }
        isChanged = false
    }

    // Only showing the fragment again counts as a page visit; hiding it sends nothing.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHidden = hidden
        if(!hidden){
            sendPageVisitEvent()
        }
    }

    // The page must be configured before the visit event is sent.
    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.DETAILS_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    // Stores the rating and its type for the rating event that is sent right after.
    private fun configAssetRatingAnalytics(rating: Int, type: String) {
        Rating.config(rating,type)
    }

    // Loads item details by id and applies them to every part of the page. An episode that has a
    // series id is swapped for its series. Fields are copied only when the response has a value,
    // the model is rebuilt from the response JSON, and then the buttons and the bottom block are
    // refreshed.
    private fun callAssetDetailsApi(id: String) {
        // The previous bottom block is removed and a new one added on every load; onStop also
        // removes it, so only one copy is in the list at a time.
        assetProgressLayout.visibility = View.GONE
        assetBottomDetails?.let { childLinearLayout.removeView(it) }
        addAssetBottomDetails()
        // Under deep linking no spinner is shown, so none is hidden at the end either.
        if(!LinkingConfigUtils.isDeepLinking){
            showProgress(requireContext())
        }else{
            LinkingConfigUtils.clearAllData()
        }
        ItemDetailsParser().getItemDetails(id) { item ->
            if (item != null) {
                // An episode is shown through the details of its series
                if(item.type?.equals("episode",true) == true && item.series_id != null && item.series_id != "null" && item.series_id != ""){
                    // The spinner is hidden before the nested call, which shows its own, and
                    // return@getItemDetails skips the rest of this response. For example, an
                    // episode with series_id "s1" triggers a load of "s1", and that response is
                    // applied instead.
                    if(!LinkingConfigUtils.isDeepLinking){
                        hideProgress()
                    }
                    callAssetDetailsApi(item.series_id!!)
                    return@getItemDetails
                }
                // Replaces the shelf JSON, so later play requests send the loaded item.
                jsonObject = convertModelToJSONObject(item)
                // A code other than 0 produces a message only for 1001 with result "failure": a
                // dialog whose OK button pops this page. The rest of the response is still applied
                // below.
                if(item.code == null || item.code != 0){
                    if(item.result != ""){
                        if(item.code != null && item.code == 1001 && item.result.equals("failure",true)){
                            AlertDialogUtils.Builder(requireContext())
                                .setTitle("Sorry")
                                .setMessage(item.message.toString())
                                .setCustomButtonText("Ok")
                                .setSingleBtnShow(true)
                                .setCancelableOnTouchOutside(false)
                                .OnPositiveClicked {
                                    requireActivity().supportFragmentManager.popBackStack()
                                }
                                .OnNegativeClicked {
                                }
                                .build()
                        }
                    }
                }
                // These copy only non-empty or non-zero values, so a missing field keeps its value
                // from an earlier load. The !! on duration throws when duration is null, because
                // null is not equal to 0.
                if(item.itemId != ""){
                    assetId = item.itemId.toString()
                }
                if(item.title != ""){
                    asset_Title = item.title.toString()
                }
                if(item.type != ""){
                    asset_Type = item.type.toString()
                }
                if(item.duration != 0){
                    asset_Duration = item.duration!!.toLong()
                }
                if(item.subscriberType != ""){
                    subscriber_type = item.subscriberType.toString()
                }
                if(item.streamtype != ""){
                    streamtype = item.streamtype.toString()
                }
                // Only the first sub-channel is kept.
                if(item.subChannel != null && !item.subChannel!!.isEmpty()){
                    sub_channel = item.subChannel!![0].toString()
                }
                if(item.episode != 0){
                    episode = item.episode
                }
                if(item.season != 0){
                    season = item.season!!
                }
                // For an "episodic" item the series is the item itself. For an "episode", the
                // series id, title, sub-channel, subscriber type and stream type come from
                // seriesDetails. When seriesDetails is null the id check passes, and series_id
                // becomes the text "null".
                if(asset_Type.equals("episodic",true)){
                    series_id = assetId
                    series_Title = asset_Title
                }else if(asset_Type.equals("episode",true)){
                    if(item.seriesDetails?.itemId != ""){
                        series_id = item.seriesDetails?.itemId.toString()
                        series_Title = item.seriesDetails?.title.toString()
                    }
                    if(item.seriesDetails?.subChannel != null && !item.seriesDetails?.subChannel!!.isEmpty()){
                        sub_channel = item.seriesDetails?.subChannel!![0].toString()
                    }
                    if(item.seriesDetails?.subscriberType != ""){
                        subscriber_type = item.seriesDetails?.subscriberType.toString()
                    }
                    if(item.seriesDetails?.streamType != ""){
                        streamtype = item.seriesDetails?.streamType.toString()
                    }
                }
                // Analytics gets the raw item. The model is then rebuilt from jsonObject and keeps
                // the shelf name from the arguments.
                Asset.assetConfig(JSONObject(Gson().toJson(item).toString()))
                assetDetailsModel = Gson().fromJson(jsonObject.toString(), AssetDetailsModel::class.java)
                assetDetailsModel.assetShelfName = assetShelfName
                assetType = assetDetailsModel.type
                // The match is case-sensitive: "vod" and "short" give 2 tabs, and anything else,
                // including "VOD", gives 3.
                totalTabs = if(!assetDetailsModel.type.equals("vod", false) && !assetDetailsModel.type.equals("short", false)){
                    3
                }else{
                    2
                }
                assetBottomDetails?.addNoOfTabs(totalTabs,assetDetailsModel)
                // updateEpisode runs only if isChanged is still true when the response arrives.
                if(isChanged && totalTabs > 2){
                    assetBottomDetails?.updateEpisode(id)
                }
                assetCustType = assetDetailsModel.cust
                // A trailer is recorded only when its URL is non-empty.
                if(assetDetailsModel.mediaTrailerUrl.isNotEmpty()){
                    hasTrailer = true
                    assetTrailerUrl = assetDetailsModel.mediaTrailerUrl
                }
                // With no paused episode, the item's own duration and pause time are used;
                // otherwise those of the paused episode. The !! throws if the chosen pair has a
                // null value, and both values must be above 0 for the row to show.
                if(assetDetailsModel.pausedEpisode == null){
                    assetDuration = assetDetailsModel.duration!!
                    assetPauseTime = assetDetailsModel.pauseTime!!
                    if(assetDuration > 0 && assetPauseTime > 0){
                        assetProgressLayout.visibility = View.VISIBLE
                        setAssetProgressValue()
                    }
                }else{
                    assetDuration = assetDetailsModel.pausedEpisode!!.duration!!
                    assetPauseTime = assetDetailsModel.pausedEpisode!!.pauseTime!!
                    if(assetDuration > 0 && assetPauseTime > 0){
                        assetProgressLayout.visibility = View.VISIBLE
                        setAssetProgressValue()
                    }
                }
                // Sharing uses the loaded id; the handler is an AssetDetailsStringSupplier built
                // with this fragment and that id.
                headerLayoutWithImage.shareOnClick(AssetDetailsStringSupplier(this, id))
                val isTablet = checkTablet(requireContext())
                // Watchlist state comes from the shared id list, not from the response. After an
                // episode is swapped for its series, the series id is the one checked.
                watchListData = AppUtils.watchListData
                if(watchListData.contains(id)) {
                    isWatchListAdded = true
                    if (isTablet) {
                        watchListButton.setImageResource(R.drawable.watchlishted)
                    } else {
                        assetInfoDetails.setWatchlistLayoutDrawable(true)
                    }
                }else{
                    isWatchListAdded = false
                    if(isTablet) {
                        watchListButton.setImageResource(R.drawable.watchlist)
                    }else{
                        assetInfoDetails.setWatchlistLayoutDrawable(false)
                    }
                }

                // A rating score of 10 is a like, 1 is a dislike
                if(assetDetailsModel.ratingScore == 10){
                    // Tablets show the rating on the icon buttons and phones on assetInfoDetails;
                    // this like branch sets both.
                    activeValue = "like"
                    assetInfoDetails.setLikeLayoutDrawable(true)
                    assetInfoDetails.setDisLikeLayoutDrawable(false)
                    addLikeButton.setImageResource(R.drawable.like_orange)
                    disLikeButton.setImageResource(R.drawable.unlike)
                    currentrating = 10
                    dislikerating = 0
                }else if(assetDetailsModel.ratingScore == 1){
                    activeValue = "dislike"
                    if(isTablet) {
                        addLikeButton.setImageResource(R.drawable.like)
                        disLikeButton.setImageResource(R.drawable.unlike_orange)
                    }else{
                        assetInfoDetails.setDisLikeLayoutDrawable(true)
                        assetInfoDetails.setLikeLayoutDrawable(false)
                    }
                    currentrating = 0
                    dislikerating = 1
                }else{
                    activeValue = ""
                    if(isTablet) {
                        addLikeButton.setImageResource(R.drawable.like)
                        disLikeButton.setImageResource(R.drawable.unlike)
                    }else{
                        assetInfoDetails.setDisLikeLayoutDrawable(false)
                        assetInfoDetails.setLikeLayoutDrawable(false)
                    }
                    currentrating = 0
                    dislikerating = 0
                }
                // The header shows the asset type only when the type is non-null.
                if(assetDetailsModel.type != null){
                    headerLayoutWithImage.setResource(assetDetailsModel.type!!, "", "", true, false, true)
                }
                promoVideoLayoutComponent.setDataFromDetailsPage(assetDetailsModel)
                assetInfoDetails.setResource(assetDetailsModel.description.toString(), assetDetailsModel.directors.toString(), assetDetailsModel.cast.toString())
                // setAssetTypeAndLabel must run after the model and hasTrailer are set, because it
                // reads both.
                setAssetTypeAndLabel()
                assetBottomDetails?.updateBottomLayout(id, assetDetailsModel)
            }else{
                // A null item means the request failed: an alert is shown and nothing on the page
                // changes.
                somethingWentWrongAlert(requireContext())
            }
            if(!LinkingConfigUtils.isDeepLinking) {
                hideProgress()
            }
        }
    }

    // Derives canPlayAsset and btnLabel from the subscriber type, login state, subscription status
    // and rent or own flags, then shows the matching buttons or a yellow notice. Logged-in users
    // can play free and registered items, paid items when their status is "active", and rental or
    // purchase items they rented or own. An unknown subscriber type changes neither value, leaving
    // the previous one or the initial "Play" with canPlayAsset false.
    private fun setAssetTypeAndLabel(){
        // These casts throw if the model field is null.
        assetSubType = assetDetailsModel.subscriberType as String
        isRented = assetDetailsModel.isRented as Boolean
        isOwn = assetDetailsModel.isOwn as Boolean
        val isLoggedIn = getUserEmail().isNotEmpty()
        // The stored status and email are read again on each load, so a later login or
        // subscription is seen.
        userStatus = getUserStatus()
        userId = getUserEmail()
        // isSubchannelRow8 is updated only when the model has sub-channels; below it selects the
        // white play icon.
        if(assetDetailsModel.subChannel != null && assetDetailsModel.subChannel!!.isNotEmpty()){
            isSubchannelRow8 = assetDetailsModel.subChannel!!.contains("row8")
        }
        // Set when more than one purchase type is offered.
        if(assetDetailsModel.purchaseType.size > 1){
            isPurchaseType = true
        }
        if(assetDetailsModel.isPlaybackAvailable == true){
            isPlaybackAvailable = true
        }
        playbackErrorMsg = assetDetailsModel.playbackErrMsg as String
        if(isLoggedIn){
            when(assetSubType){
                "free" -> {
                    if(assetDetailsModel.pausedEpisode == null){
                        canPlayAsset = true
                        btnLabel = "Play"
                    }else{
                        canPlayAsset = true
                        // A paused episode turns the label into a resume label: season 2, episode
                        // 5 gives "Play S2E5". canPlayAsset is true in both cases.
                        btnLabel = "Play S${assetDetailsModel.pausedEpisode!!.season}E${assetDetailsModel.pausedEpisode!!.episode}"
                    }
                }
                "paid" -> {
                    // Paid items need the stored status to be exactly "active"; any other status
                    // shows "Subscribe".
                    if(userStatus != "active"){
                        canPlayAsset = false
                        btnLabel = "Subscribe"
                    }else{
                        if(assetDetailsModel.pausedEpisode == null){
                            canPlayAsset = true
                            btnLabel = "Play"
                        }else{
                            canPlayAsset = true
                            btnLabel = "Play S${assetDetailsModel.pausedEpisode!!.season}E${assetDetailsModel.pausedEpisode!!.episode}"
                        }
                    }
                }
                "rental" -> {
                    // Rental and purchase both need isRented or isOwn; otherwise the label is
                    // "Get", which opens the buy or rent screen for logged-in users.
                    if(!isRented && !isOwn){
                        canPlayAsset = false
                        btnLabel = "Get"
                    }else if(assetDetailsModel.pausedEpisode == null){
                        canPlayAsset = true
                        btnLabel = "Play"
                    }else{
                        canPlayAsset = true
                        btnLabel = "Play S${assetDetailsModel.pausedEpisode!!.season}E${assetDetailsModel.pausedEpisode!!.episode}"
                    }
                }
                "purchase" -> {
                    if(!isRented && !isOwn){
                        canPlayAsset = false
                        btnLabel = "Get"
                    }else if(assetDetailsModel.pausedEpisode == null){
                        canPlayAsset = true
                        btnLabel = "Play"
                    }else{
                        canPlayAsset = true
                        btnLabel = "Play S${assetDetailsModel.pausedEpisode!!.season}E${assetDetailsModel.pausedEpisode!!.episode}"
                    }
                }
                "registered" -> {
                    if(assetDetailsModel.pausedEpisode == null){
                        canPlayAsset = true
                        btnLabel = "Play"
                    }else{
                        canPlayAsset = true
                        btnLabel = "Play S${assetDetailsModel.pausedEpisode!!.season}E${assetDetailsModel.pausedEpisode!!.episode}"
                    }
                }
            }
        }else{
            when(assetSubType){
                "free" -> {
                    if(assetDetailsModel.pausedEpisode == null){
                        canPlayAsset = true
                        btnLabel = "Play"
                    }else{
                        canPlayAsset = true
                        btnLabel = "Play S${assetDetailsModel.pausedEpisode!!.season}E${assetDetailsModel.pausedEpisode!!.episode}"
                    }
                }
                "paid" -> {
                    // A logged-out user always gets "Subscribe" for paid items, and
                    // assetButtonPurpose sends that user to registration first.
                    canPlayAsset = false
                    btnLabel = "Subscribe"
                }
                "rental" -> {
                    if(!isRented && !isOwn){
                        canPlayAsset = false
                        btnLabel = "Get"
                    }else if(assetDetailsModel.pausedEpisode == null){
                        canPlayAsset = true
                        btnLabel = "Play"
                    }else{
                        canPlayAsset = true
                        btnLabel = "Play S${assetDetailsModel.pausedEpisode!!.season}E${assetDetailsModel.pausedEpisode!!.episode}"
                    }
                }
                "purchase" -> {
                    if(!isRented && !isOwn){
                        canPlayAsset = false
                        btnLabel = "Get"
                    }else if(assetDetailsModel.pausedEpisode == null){
                        canPlayAsset = true
                        btnLabel = "Play"
                    }else{
                        canPlayAsset = true
                        btnLabel = "Play S${assetDetailsModel.pausedEpisode!!.season}E${assetDetailsModel.pausedEpisode!!.episode}"
                    }
                }
                "registered" -> {
                    // Registered items ask a logged-out user to register.
                    canPlayAsset = false
                    btnLabel = "Register"
                }
            }
        }
        // With no playback error message the play and trailer buttons are shown; otherwise the
        // message takes their place.
        if(playbackErrorMsg.isEmpty()){
            // External users get a notice for purchase, rental and row8 items, and the method
            // returns before any button is set up.
            if(assetSubType == "purchase" || assetSubType == "rental" || assetSubType == "row8"){
                if(AppController.instance!!.externalUserStatus){
                    assetButtonLayout.visibility = View.VISIBLE
                    assetButtonText = CustomSmallTextView(requireContext())
                    assetButtonText.text = resources.getString(R.string.asset_not_available_for_external_user)
                    assetButtonText.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    assetButtonText.setTextColor(Color.YELLOW)
                    assetButtonLayout.addView(linearLayoutCenterAlign(requireContext(),assetButtonText,deviceWidth, ViewGroup.LayoutParams.MATCH_PARENT,0,0,0,0,
                        0,0,0,0))
                    return
                }
            }
            // With a trailer, tablets show the play and trailer buttons in their row and phones
            // show the dual layout; without one, only the play button is shown.
            if(hasTrailer){
                if(checkTablet(requireContext())){
                    if(isSubchannelRow8){
                        // Row8 sub-channels get the white play icon with the extra true flag; all
                        // others get the black icon.
                        assetButton.setResourceForSolidButton(R.font.open_sans_bold, 22F,R.drawable.play_white,true)
                    }else{
                        assetButton.setResourceForSolidButton(R.font.open_sans_bold, 22F,R.drawable.play_black)
                    }
                    assetButton.text = btnLabel
                    assetTrailerButton.visibility = View.VISIBLE
                    assetButton.visibility = View.VISIBLE
                    assetTrailerButton.text = "Trailer"
                    assetTrailerButton.setResourceForSolidButton(R.font.open_sans_semibold, 18F,R.drawable.trailer,isSubchannelRow8,hasTrailer)
                    // The play and trailer buttons get AssetDetailsSupplier handlers with indices
                    // 1 to 4, one for each layout case.
                    assetButton.onButtonClick(AssetDetailsSupplier(this, 1))
                }else{
                    assetButtonWithTrailer.text = btnLabel
                    if(isSubchannelRow8){
                        assetButtonWithTrailer.setResourceForSolidButton(R.font.open_sans_bold, 22F,R.drawable.play_white,true)
                    }else{
                        assetButtonWithTrailer.setResourceForSolidButton(R.font.open_sans_bold, 22F,R.drawable.play_black)
                    }
                    assetDualButtonLayout.visibility = View.VISIBLE
                    assetTrailerButton.text = "Trailer"
                    assetTrailerButton.setResourceForSolidButton(R.font.open_sans_semibold, 18F,R.drawable.trailer,isSubchannelRow8,hasTrailer)
                    assetButtonWithTrailer.onButtonClick(AssetDetailsSupplier(this, 2))
                }
                assetTrailerButton.onButtonClick(AssetDetailsSupplier(this, 3))
            }else{
                assetButton.text = btnLabel
                if(isSubchannelRow8){
                    assetButton.setResourceForSolidButton(R.font.open_sans_bold, 22F,R.drawable.play_white,true)
                }else{
                    assetButton.setResourceForSolidButton(R.font.open_sans_bold, 22F,R.drawable.play_black)
                }
                // On tablets assetSingleButtonLayout is never added to the screen, so only the
                // visibility of assetButton matters there.
                assetSingleButtonLayout.visibility = View.VISIBLE
                assetButton.visibility = View.VISIBLE
                assetButton.onButtonClick(AssetDetailsSupplier(this, 4))
            }
        }else{
            // The external-user notice takes precedence over the playback error message as well.
            if(assetSubType == "purchase" || assetSubType == "rental" || assetSubType == "row8"){
                if(AppController.instance!!.externalUserStatus){
                    assetButtonLayout.visibility = View.VISIBLE
                    assetButtonText = CustomSmallTextView(requireContext())
                    assetButtonText.text = resources.getString(R.string.asset_not_available_for_external_user)
                    assetButtonText.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    assetButtonText.setTextColor(Color.YELLOW)
                    assetButtonLayout.addView(linearLayoutCenterAlign(requireContext(),assetButtonText,deviceWidth, ViewGroup.LayoutParams.MATCH_PARENT,0,0,0,0,
                        0,0,0,0))
                    return
                }
            }
            // The server's error message is shown in yellow in place of the buttons.
            assetButtonLayout.visibility = View.VISIBLE
            assetButtonText = CustomSmallTextView(requireContext())
            assetButtonText.text = playbackErrorMsg
            assetButtonText.textAlignment = View.TEXT_ALIGNMENT_CENTER
            assetButtonText.setTextColor(Color.YELLOW)
            assetButtonLayout.addView(linearLayoutCenterAlign(requireContext(),assetButtonText,deviceWidth, ViewGroup.LayoutParams.MATCH_PARENT,0,0,0,0,
                0,0,0,0))
        }
    }

    // Runs the main button's action. A playable asset first sends a play request with the item
    // JSON and the false flag; getToNamesLambda is the one that passes true. The label then
    // decides any navigation, and "Play" labels match no branch, so they only play.
    private fun assetButtonPurpose(){
        if(canPlayAsset){
            Asset.assetConfig(jsonObject,false)
            PostGetPlayVideoParser(requireContext()).callGetPlayVideoApi(jsonObject,false)
        }
        when(btnLabel){
            "Register" ->{
                // Logged-in users whose label is "Register" get no action here.
                if(userId == "NO_SUB" || userId!!.isEmpty()){
                    startActivity(Intent(requireActivity(), RegistrationActivity::class.java))
                }
            }
            "Subscribe" ->{
                // Logged-out users register before they can subscribe; logged-in users go to the
                // subscription screen.
                if(userId == "NO_SUB" || userId!!.isEmpty()){
                    startActivity(Intent(requireActivity(), RegistrationActivity::class.java))
                }else{
                    startActivity(Intent(requireActivity(), SubscriptionActivity::class.java))
                }
            }
            "Get" ->{
                // Logged-in users open the buy or rent screen for the current model.
                if(userId == "NO_SUB" || userId!!.isEmpty()){
                    startActivity(Intent(requireActivity(), RegistrationActivity::class.java))
                }else{
                    navigateAssetTOBuyRent()
                }
            }
        }
    }

    // Both values must be non-zero. convertTime receives the duration minus the pause time: 3600
    // and 1200 give "2400", which is shown with " remaining" appended.
    private fun setAssetProgressValue(){
        if(assetDuration != 0 && assetPauseTime != 0){
            progressBarValue = calculateProgress(assetDuration.toDouble(), assetPauseTime.toDouble())
            assetProgressBar.progress = progressBarValue
            progressDuration = convertTime((assetDuration - assetPauseTime).toString()) + " remaining"
            rValTxtComp.setResource(progressDuration)
        }
    }

    // Reads the favorites URL, email and subscription status at creation. An empty email becomes
    // "NO_SUB", and only in that case is the shared watchlist copied into watchListData.
    private fun getLocalStorageValues(){
        favoriteUrl = AppController.instance?.getDmsConfigData("favoritesUpdateURL").toString()
        userId = getUserEmail()
        userStatus = getUserStatus()
        if(userId != null && userId!!.isEmpty()){
            userId = "NO_SUB"
            watchListData = AppUtils.watchListData
        }
    }

    // Opens another item by adding a new details fragment with the arguments onCreate reads: the
    // id and the item as shelf JSON. Nothing happens when the item has no id.
    private fun navigateToDetailsPage(item: HomeShelfResponse){
        if (item.itemId != null) {
            val jsonObject = Gson().toJson(item)
            val bundle = Bundle()
            bundle.putString("item_id", item.itemId)
            bundle.putString("shelfResponse", jsonObject.toString())
            val fragment = AssetDetailsFragment()
            fragment.arguments = bundle
            // A related item opens as a new details fragment on top of this one, with its own
            // back-stack entry that onHeaderBack pops.
            requireActivity().supportFragmentManager
                .beginTransaction()
                .add(
                    R.id.nav_host_fragment_activity_main,
                    fragment,
                    "__DETAILS_FRAGMENT__"
                )
                .addToBackStack("__DETAILS_FRAGMENT__")
                .commit()
        }
    }

    // Left empty, like the other listener callbacks below that have empty bodies: clicks of these
    // kinds do nothing on this screen.
    override fun onItemClick(item_id: String, jsonObject: JSONObject, assetList: ArrayList<JSONObject>) {
    }

    override fun onLiveItemClick(jsonObject: JSONObject) {
    }

    override fun onItemLongClick(
        item_id: String,
        removeId: Boolean,
        assetList: ArrayList<JSONObject>
    ) {
    }

    override fun subShelfItemClick(url: String, name: String) {
    }

    // Builds the link from Constants.SHARE_LINK, the id and the title, so id "123" with title
    // "Dusk" gives SHARE_LINK + "123/Dusk". It is offered as plain text through the system
    // chooser, and isShare is set first so the resume after the chooser skips the reload.
    private fun shareOnClick(itemId: String, title: String){
        isShare = true
        val link = Constants.SHARE_LINK + itemId + "/" + title
        val shareIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, link)
            type = "text/plain"
        }
        JTVAnalytics.sendShareAssetEvent()
        startActivity(Intent.createChooser(shareIntent, null))
    }

    // Related shelf items open as a new details page.
    override fun onShelfItemClick(homeShelfResponse: HomeShelfResponse) {
        navigateToDetailsPage(homeShelfResponse)
    }

    // On phones, a continue-watching item opens an AssetBottomSheet with the item JSON and this
    // fragment as its listener; on tablets the click does nothing.
    override fun onContinueShelfItemClick(homeShelfResponse: HomeShelfResponse) {
        val jsonObject = Gson().toJson(homeShelfResponse)
        if(!checkTablet(requireContext())){
            val bundle = Bundle()
            bundle.putString("jsonObject", jsonObject.toString())
            val assetBottomSheet = AssetBottomSheet(this)
            assetBottomSheet.arguments = bundle
            assetBottomSheet.show(parentFragmentManager, assetBottomSheet.tag)
        }
    }

    // The flag is true to remove and false to add, following isWatchListAdded. The parser receives
    // an ActivityFragmentBooleanCallback that carries the same flag and this fragment.
    private fun addToWatchList(add : Boolean,id : String,cust : String){
        showProgress(requireContext())
        FavoriteUpdateParser().addToWatchList(add,id,cust, ActivityFragmentBooleanCallback(add, this))
    }

    // Each function runs inside with(fragment), so it can use the fragment's private members and
    // state.
    companion object {
        @JvmStatic
        fun onFlagResult(add: Boolean, fragment: AssetDetailsFragment, result: Boolean?) = with(fragment) {
                hideProgress()
                if(result != null){
                    if(!add){
                        AppUtils.watchListData.add(itemId.toString())
                        JTVAnalytics.sendAddToWatchListEvent()
                        if(checkTablet(requireContext())) {
                            watchListButton.setImageResource(R.drawable.watchlishted)
                        }else{
                            assetInfoDetails.setWatchlistLayoutDrawable(true)
                        }
                        isWatchListAdded = true
                    }else{
                        AppUtils.watchListData.remove(itemId.toString())
                        if(checkTablet(requireContext())) {
                            watchListButton.setImageResource(R.drawable.watchlist)
                        }else{
                            assetInfoDetails.setWatchlistLayoutDrawable(false)
                        }
                        isWatchListAdded = false
                    }
                }
        }

        @JvmStatic
        fun getToTrailerLambda(fragment: AssetDetailsFragment) = with(fragment) {
            onHeaderBack()
        }

        @JvmStatic
        fun getToBackPageLambda(fragment: AssetDetailsFragment, userEmail: String) = with(fragment) {
            if (getUserEmail().let { it != "" && it != "null" }){
                val rating = if (currentrating == 0) 10 else 0
                callLikeRatingUpdateUrl(itemId.toString(),assetType.toString(),rating,assetCustType.toString())
                configAssetRatingAnalytics(rating,"thumbsup")
                JTVAnalytics.sendAssetRatingEvent()
                dislikerating = 0
            }else{
                startActivity(Intent(requireContext(), RegistrationActivity::class.java))
            }
        }

        @JvmStatic
        fun getToAgeLambda(fragment: AssetDetailsFragment, userEmail: String) = with(fragment) {
            if (getUserEmail().let { it != "" && it != "null" }){
                val rating = if (dislikerating == 0) 1 else 0
                callDisLikeRatingUpdateUrl(itemId.toString(),assetType.toString(),rating,assetCustType.toString())
                configAssetRatingAnalytics(rating,"thumbsup")
                JTVAnalytics.sendAssetRatingEvent()
                currentrating = 0
            }else{
                startActivity(Intent(requireContext(), RegistrationActivity::class.java))
            }
        }

        @JvmStatic
        fun getPrimaryButtonLambda(fragment: AssetDetailsFragment, userEmail: String) = with(fragment) {
            if(getUserEmail().let { it != "" && it != "null" }){
                if(!isWatchListAdded){
                    if (favoriteUrl != null && favoriteUrl != "" && favoriteUrl != "null"){
                        addToWatchList(false,itemId.toString(),assetCustType.toString())
                    }
                }else{
                    if (favoriteUrl != null && favoriteUrl != "" && favoriteUrl != "null"){
                        addToWatchList(true,itemId.toString(),assetCustType.toString())
                    }
                }
            }else{
                startActivity(Intent(requireContext(), RegistrationActivity::class.java))
            }
        }

        @JvmStatic
        fun addWatchListenLambda(fragment: AssetDetailsFragment, view: View?) = with(fragment) {
            if(userId != null && userId != "" && userId != "null"){
                val rating = if (currentrating == 0) 10 else 0
                callLikeRatingUpdateUrl(itemId.toString(),assetType.toString(),rating,assetCustType.toString())
                configAssetRatingAnalytics(rating,"thumbsup")
                JTVAnalytics.sendAssetRatingEvent()
                dislikerating = 0
            }else{
                startActivity(Intent(requireContext(), RegistrationActivity::class.java))
            }
        }

        @JvmStatic
        fun availableWatchAllLambda(fragment: AssetDetailsFragment, view: View?) = with(fragment) {
            if(userId != null && userId != "" && userId != "null"){
                val rating = if (dislikerating == 0) 1 else 0
                callDisLikeRatingUpdateUrl(itemId.toString(),assetType.toString(),rating,assetCustType.toString())
                configAssetRatingAnalytics(rating,"thumbsup")
                JTVAnalytics.sendAssetRatingEvent()
                currentrating = 0
            }else{
                startActivity(Intent(requireContext(), RegistrationActivity::class.java))
            }
        }

        @JvmStatic
        fun addWatchAllLambda(fragment: AssetDetailsFragment, view: View?) = with(fragment) {
            // Like the like and dislike buttons, the watchlist button reads the email at click
            // time, so it sees a login made after the layout was built.
            userId = getUserEmail()
            if(userId != null && userId != "" && userId != "null"){
                if(!isWatchListAdded){
                    if (favoriteUrl != null && favoriteUrl != "null" && favoriteUrl != ""){
                        addToWatchList(false,itemId.toString(),assetCustType.toString())
                    }
                }else{
                    if (favoriteUrl != null && favoriteUrl != "null" && favoriteUrl != ""){
                        addToWatchList(true,itemId.toString(),assetCustType.toString())
                    }
                }
            }else{
                startActivity(Intent(requireContext(), RegistrationActivity::class.java))
            }
        }

        @JvmStatic
        fun onClickLambda(fragment: AssetDetailsFragment, id: String) = with(fragment) {
            shareOnClick(id,assetDetailsModel.title.toString())
        }

        @JvmStatic
        fun addTvFocusLambda(fragment: AssetDetailsFragment) = with(fragment) {
            assetButtonPurpose()
        }

        @JvmStatic
        fun isClickableLambda(fragment: AssetDetailsFragment) = with(fragment) {
            assetButtonPurpose()
        }

        @JvmStatic
        fun getToNamesLambda(fragment: AssetDetailsFragment) = with(fragment) {
            Asset.assetConfig(jsonObject, true)
            val mediaId = JSONObject()
            mediaId.put("item_id", itemId)
            PostGetPlayVideoParser(requireContext()).callGetPlayVideoApi(mediaId, true)
        }

        @JvmStatic
        fun availableWatchTrailerLambda(fragment: AssetDetailsFragment) = with(fragment) {
            assetButtonPurpose()
        }

        @JvmStatic
        fun getOnJsonTypePriceDataLambda(rating: Int, fragment: AssetDetailsFragment, result: JSONObject?) = with(fragment) {
            onLikeRatingResult(rating, this, result)
        }

        @JvmStatic
        fun getOnJsonStartPositionLambda(rating: Int, fragment: AssetDetailsFragment, result: JSONObject?) = with(fragment) {
            onDislikeRatingResult(rating, this, result)
        }
    }

    // Opens the chosen item in a new details page with navCategory "JTV_RECOMMENDED"; ids that are
    // null, "null" or empty are ignored. Unlike navigateToDetailsPage, the back-stack entry has no
    // name.
    override fun onAssetMoreInfoClick(item_id: String?, jsonObject: JSONObject) {
        if(item_id != null && item_id != "null" && item_id != ""){
            AppController.instance!!.navCategory = "JTV_RECOMMENDED"
            val bundle = Bundle()
            bundle.putString("item_id", item_id)
            bundle.putString("shelfResponse", jsonObject.toString())
            val fragment = AssetDetailsFragment()
            fragment.arguments = bundle
            requireActivity().supportFragmentManager
                .beginTransaction()
                .add(
                    R.id.nav_host_fragment_activity_main,
                    fragment,
                    "__DETAILS_FRAGMENT__"
                )
                .addToBackStack(null)
                .commit()
        }
    }

    override fun onAssetItemClickForBottomSheet(jsonObject: JSONObject) {
    }

    // currentrating takes the new value before the request, so the next tap toggles from that
    // value whatever the reply turns out to be.
    private fun callLikeRatingUpdateUrl(itemId: String,assetType: String,rating : Int,cust_type: String){
        showProgress(requireContext())
        currentrating = rating
        RatingUpdateParser().callRatingUpdate(itemId, assetType, rating, cust_type, AssetDetailsJsonCallback(rating, this, 0))
    }

    // Changes the icons only when the reply has "status" equal to "success", in any case. Rating
    // 10 shows liked and any other rating clears both; on failure the spinner is hidden and the
    // icons stay as they were.
    private fun onLikeRatingResult(rating: Int,fragment: AssetDetailsFragment,result: JSONObject?){
        hideProgress()
        if(result != null && result.has("status") && result.getString("status").equals("success",true)){
            if(rating == 10){
                if(checkTablet(requireContext())) {
                    fragment.addLikeButton.setImageResource(R.drawable.like_orange)
                    fragment.disLikeButton.setImageResource(R.drawable.unlike)
                }else{
                    fragment.assetInfoDetails.setLikeLayoutDrawable(true)
                    fragment.assetInfoDetails.setDisLikeLayoutDrawable(false)
                }
            }else{
                if(checkTablet(requireContext())) {
                    fragment.addLikeButton.setImageResource(R.drawable.like)
                    fragment.disLikeButton.setImageResource(R.drawable.unlike)
                }else{
                    fragment.assetInfoDetails.setLikeLayoutDrawable(false)
                    fragment.assetInfoDetails.setDisLikeLayoutDrawable(false)
                }
            }
        }
    }

    // Works like the like call but for the dislike, storing the new value in dislikerating before
    // the request.
    private fun callDisLikeRatingUpdateUrl(itemId: String,assetType: String,rating : Int,cust_type: String){
        showProgress(requireContext())
        dislikerating = rating
        RatingUpdateParser().callRatingUpdate(itemId, assetType, rating, cust_type, AssetDetailsJsonCallback(rating, this, 1))
    }

    // Rating 1 shows disliked and anything else clears both, again only for a successful reply.
    private fun onDislikeRatingResult(rating: Int,fragment: AssetDetailsFragment,result: JSONObject?){
        hideProgress()
        if(result != null && result.has("status") && result.getString("status").equals("success",true)){
            if(rating == 1){
                if(checkTablet(requireContext())) {
                    fragment.addLikeButton.setImageResource(R.drawable.like)
                    fragment.disLikeButton.setImageResource(R.drawable.unlike_orange)
                }else{
                    fragment.assetInfoDetails.setDisLikeLayoutDrawable(true)
                    fragment.assetInfoDetails.setLikeLayoutDrawable(false)
                }
            }else{
                if(checkTablet(requireContext())) {
                    fragment.addLikeButton.setImageResource(R.drawable.like)
                    fragment.disLikeButton.setImageResource(R.drawable.unlike)
                }else{
                    fragment.assetInfoDetails.setDisLikeLayoutDrawable(false)
                    fragment.assetInfoDetails.setLikeLayoutDrawable(false)
                }
            }
        }
    }

    override fun onClickAction(actionButtonModel: Btn) {
    }

    // Opens BuyRentFragment over this page, with the whole model as JSON under "buyRentAsset".
    private fun navigateAssetTOBuyRent() {
            val gsonModel = Gson().toJson(assetDetailsModel)
            val bundle = bundleOf("buyRentAsset" to gsonModel)
            val fragment = BuyRentFragment()
            fragment.arguments = bundle
            requireActivity().supportFragmentManager
                .beginTransaction()
                .add(
                    R.id.nav_host_fragment_activity_main,
                    fragment,
                    "__BUY_RENT_FRAGMENT__"
                )
                .addToBackStack("__BUY_RENT_FRAGMENT__")
            .commit()
    }

    override fun refreshUserWatchlist() {
    }

    override fun onClickChannel(
        logo_url: String?,
        nav_url: String?,
        channel_name: String?
    ) {
    }

    // Shows the bottom navigation again on phones only, clears isShare and takes the bottom block
    // off the screen. assetBottomDetails still points to that block, so the next load's removeView
    // does nothing before a new block is added.
    override fun onStop() {
        super.onStop()
        if(NavigationSingleton.navView.visibility == View.GONE){
            if(!checkTablet(requireContext())){
                NavigationSingleton.navView.visibility = View.VISIBLE
            }
        }
        isShare = false
        assetBottomDetails?.let { childLinearLayout.removeView(assetBottomDetails) }
    }

    // Plays an episode, or sends the user to register, subscribe or buy. External users always get
    // a play request. Otherwise a logged-out user plays an allowed episode or registers. A
    // logged-in user plays, subscribes for a paid episode without active status, or opens
    // BuyRentFragment with the episode JSON; for example, a rental episode that is neither rented
    // nor owned leads there.
    override fun onEpisodeClick(episode: Episode) {
        // These !! throw if an episode has no rental or ownership flag. Whether the episode can
        // play is decided for this episode alone, apart from the page asset's canPlayAsset.
        var canPlayEpisode = false
        if(episode.isRented!! || episode.isOwn!!){
            canPlayEpisode = true
        }else if(episode.subscriberType.equals("registered", true) && userId != "NO_SUB" && userId!!.isNotEmpty())  {
            canPlayEpisode = true
        }else if(episode.subscriberType.equals("free", true)){
            canPlayEpisode = true
        }else if(episode.subscriberType.equals("paid", true) && userStatus.equals("active", true)){
            canPlayEpisode = true
        }

        val json = Gson().toJson(episode)
        val item = JSONObject(json)
        // External users skip all the checks below.
        if(AppController.instance!!.externalUserStatus){
            PostGetPlayVideoParser(requireContext()).callGetPlayVideoApi(item, false)
        }else{
            if(userId == "NO_SUB" || userId!!.isEmpty()) {
                if(canPlayEpisode){
                    PostGetPlayVideoParser(requireContext()).callGetPlayVideoApi(item, false)
                }else{
                    startActivity(Intent(requireContext(), RegistrationActivity::class.java))
                }
            }else{
                if(canPlayEpisode){
                    PostGetPlayVideoParser(requireContext()).callGetPlayVideoApi(item, false)
                }else if(!userStatus.equals("active", true) && episode.subscriberType.equals("paid", true)){
                    startActivity(Intent(requireContext(), SubscriptionActivity::class.java))
                }else{
                    val gsonModel = Gson().toJson(episode)
                    val bundle = bundleOf("buyRentAsset" to gsonModel)
                    val fragment = BuyRentFragment()
                    fragment.arguments = bundle
                    requireActivity().supportFragmentManager
                        .beginTransaction()
                        .add(
                            R.id.nav_host_fragment_activity_main,
                            fragment,
                            "__BUY_RENT_FRAGMENT__"
                        )
                        .addToBackStack("__BUY_RENT_FRAGMENT__")
                        .commit()
                }
            }
        }
    }

    // Forwards the picked position and name to the bottom block's episode list.
    override fun onDropDownItemClick(position: Int, name: String) {
        assetBottomDetails?.let { it.episodeListUpdate(position, name) }
    }
}
