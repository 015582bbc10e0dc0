/*
 * Builds a full-size promo slide: a video player and a background image stacked in one inner
 * layout, with a title, a genre line and action buttons laid over its bottom edge. The constructor
 * picks the overlay from checkTablet and isFromAssetDetails: phones get views pinned to the parent
 * bottom with fixed bottom margins, and tablets get a vertical linearLayout holding the title
 * above a row of buttons. Data arrives either through setData, which fills the slide from a
 * HomeShelfResponse and keeps a JSON copy of it, or through setDataFromDetailsPage, which fills it
 * from an AssetDetailsModel. Each button gets a PromoSliderClickListener holding this component
 * and a number, and the companion handlers forward homeShelfResponse, shelfName and the watchlist
 * state to whichever callbacks were registered through the onExternalPromo methods.
 */
package com.valbeto.screambox.component.ExternalPromoSlider

import androidx.media3.ui.PlayerView

import android.content.Context
import android.content.res.Configuration
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import coil.load

import com.valbeto.screambox.R
import com.valbeto.screambox.component.AssetTitleImageComponent.AssetTitleLayout
import com.valbeto.screambox.component.CustomButtonComponent.CustomButtonIconWithText
import com.valbeto.screambox.component.CustomButtonComponent.CustomButtonWithIconOnly
import com.valbeto.screambox.component.CustomGradientComponent.BottomGradientComponent
import com.valbeto.screambox.model.AssetDetailsModel
import com.valbeto.screambox.model.HomeShelfResponse
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.AppUtils
import com.valbeto.screambox.utils.relativeLayoutMatchMatch
import com.valbeto.screambox.utils.relativeLayoutNoAlign
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.relativeLayoutAlignParentBottomLeft
import com.valbeto.screambox.utils.relativeLayoutCenterHorizontalAlignParentBottom
import com.valbeto.screambox.utils.linearLayoutNoAlign
import com.valbeto.screambox.utils.ovalSolidGradient
import com.valbeto.screambox.utils.relativeLayoutCenterInParentAlign
import com.valbeto.screambox.utils.relativeLayoutAlignParentBottom
import com.valbeto.screambox.utils.getUserStatus
import com.valbeto.screambox.utils.getUserEmail
import com.valbeto.screambox.view.LayoutClasses.AssetGenresDetailsLayout
import com.google.gson.Gson

import java.util.ArrayList

import org.json.JSONObject

/**
 * isFromAssetDetails only changes the phone layout; on tablets both constructor branches build the
 * same views.
 */
class ExternalPromoSliderComponent(context: Context, isFromAssetDetails: Boolean) :
    RelativeLayout(context) {

    /**
     * Added to the inner layout before promoThumbnail, so the thumbnail is drawn over it.
     */
    private val promoPlayer = PlayerView(context)
    private val promoThumbnail = ImageView(context)
    private var homeShelfResponseList = ArrayList<HomeShelfResponse>()
    /**
     * Starts as an empty HomeShelfResponse and is replaced in setShelfData; the click handlers
     * send whatever it holds at click time, so a click before setData sends the empty object.
     */
    private var homeShelfResponse = HomeShelfResponse()
    /**
     * JSON form of homeShelfResponse, built with Gson in setShelfData and handed to the play
     * callback; if parsing throws, it keeps its earlier value.
     */
    private var jsonObject = JSONObject()
    private val childRelativeLayout = RelativeLayout(context)
    private val assetTitleLayout = AssetTitleLayout(context)
    private val assetGenresLayout = AssetGenresDetailsLayout(context)
    /**
     * Set only when parseGenres gets a non-empty string; because it is lateinit, reading it before
     * that throws.
     */
    private lateinit var countGenre: List<String>
    /**
     * Comma-separated genres rewritten with " |" separators, for example "Drama,Horror" becomes
     * "Drama |Horror".
     */
    private var genreString: String = ""
    /**
     * These three callbacks stay null until the matching onExternalPromo method is called; the
     * handlers use safe calls, so clicks before that do nothing.
     */
    private var playClickListener: ((HomeShelfResponse, JSONObject, String) -> Unit)? = null
    private var watchListClickListener: ((HomeShelfResponse, Boolean, String) -> Unit)? = null
    private var infoClickListener: ((HomeShelfResponse, String) -> Unit)? = null
    /**
     * Sent to the callbacks through a string template, so a null value reaches them as the text
     * "null".
     */
    private var shelfName: String? = ""
    /**
     * Built either by createPromoDetailsLayout or by createPromoDetailsTabLayout; setShelfData
     * makes it visible, so the constructor must have built it before setData is called.
     */
    private lateinit var promoDetailsLayout: LinearLayout
    private val watchListIconView = ImageView(context)
    private var bottomGradientComponent: BottomGradientComponent? = null
    /**
     * Sent to the watchlist callback so the caller knows the current state; set in setShelfData
     * and in setWatchListIcon.
     */
    private var isAddedToWatchList = false
    /**
     * Item ids read from AppUtils only when AppController holds non-empty user data; otherwise the
     * list stays empty and every slide shows as not in the watchlist.
     */
    private var watchListData = ArrayList<String>()
    /**
     * Used only by the tablet layout; phones use watchListIconView instead.
     */
    private val watchListButton = CustomButtonWithIconOnly(context)
    /**
     * Tablet-only play button whose label is set later by setTabButton.
     */
    private val playButton = CustomButtonIconWithText(context)
    /**
     * Created only on tablets; both tab helpers add their views to it, so it must exist before
     * they run.
     */
    private lateinit var linearLayout: LinearLayout

    init {
        promoThumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
        layoutParams = relativeLayoutMatchMatch()
        // The double check keeps the watchlist read from running when there is no user data or the
        // data is empty.
        if (AppController.getInstance()!!.userData != null) {
            if (AppController.getInstance()!!.userData!!.length() != 0) {
                watchListData = AppUtils.getWatchListData()
            }
        }
        // The inner layout goes in first, so the title, genre and button views added afterwards
        // draw above the player and the thumbnail.
        addView(
            relativeLayoutNoAlign(
                context,
                childRelativeLayout,
                MATCH_PARENT,
                MATCH_PARENT
            )
        )
        childRelativeLayout.addView(
            relativeLayoutNoAlign(
                context,
                promoPlayer,
                MATCH_PARENT,
                MATCH_PARENT
            )
        )
        // Added after the player in the same layout, so the image covers the player area.
        childRelativeLayout.addView(
            relativeLayoutNoAlign(
                context,
                promoThumbnail,
                MATCH_PARENT,
                MATCH_PARENT
            )
        )
        if (checkTablet(context)) {
            if (isFromAssetDetails) {
                // Created before createAssetTitleTabLayout and createPromoDetailsTabLayout because
                // each of them adds a child to it.
                linearLayout = LinearLayout(context)
                linearLayout.orientation = LinearLayout.VERTICAL
                createAssetTitleTabLayout()
                createPromoDetailsTabLayout()
                addView(
                    relativeLayoutAlignParentBottomLeft(
                        context,
                        linearLayout,
                        MATCH_PARENT,
                        WRAP_CONTENT,
                        0, 0, 0, 0, 0, 0, 0, 0
                    )
                )
            } else {
                linearLayout = LinearLayout(context)
                linearLayout.orientation = LinearLayout.VERTICAL
                createAssetTitleTabLayout()
                createPromoDetailsTabLayout()
                // The column is pinned to the bottom-left, so the title sits above the button row
                // at the lower edge.
                addView(
                    relativeLayoutAlignParentBottomLeft(
                        context,
                        linearLayout,
                        MATCH_PARENT,
                        WRAP_CONTENT,
                        0, 0, 0, 0, 0, 0, 0, 0
                    )
                )
            }
        } else {
            if (isFromAssetDetails) {
                // From asset details, phones show only the title, with the default margin of 60,
                // above the genre line at 20; no button row is built, so promoDetailsLayout stays
                // uninitialised.
                createAssetTitleLayout()
                createAssetGenreLayout(20)
            } else {
                // The bottom margins stack the overlay upward from the bottom edge: buttons at 25,
                // genres at 90, title at 140.
                createPromoDetailsLayout()
                createAssetTitleLayout(140)
                createAssetGenreLayout(90)
            }
        }
    }

    /**
     * Phone button row: a centred horizontal strip pinned to the parent bottom and hidden until
     * setShelfData shows it. Children go in left to right as the info icon, the round play button
     * and the watchlist icon; the two icons are themselves GONE, so only the play button appears
     * once the row is shown.
     */
    private fun createPromoDetailsLayout() {
        promoDetailsLayout = LinearLayout(context)
        promoDetailsLayout.gravity = Gravity.CENTER
        promoDetailsLayout.orientation = LinearLayout.HORIZONTAL
        addView(
            relativeLayoutAlignParentBottom(
                context,
                promoDetailsLayout,
                MATCH_PARENT,
                WRAP_CONTENT,
                0, 0, 0, 0, 0, 0, 0,
                25
            )
        )
        promoDetailsLayout.visibility = View.GONE
        createPromoInfoLayout()
        createPlayButton()
        createPromoWatchListLayout()
    }

    /**
     * Tablet button row added under the title in linearLayout, holding play, Details and watchlist
     * in that order; the last two start GONE, so only play is visible.
     */
    private fun createPromoDetailsTabLayout() {
        promoDetailsLayout = LinearLayout(context)
        promoDetailsLayout.orientation = LinearLayout.HORIZONTAL
        linearLayout.addView(
            relativeLayoutNoAlign(
                context,
                promoDetailsLayout,
                MATCH_PARENT,
                WRAP_CONTENT,
                0, 0, 0, 0,
                20,
                0, 0,
                30
            )
        )
        createTabPlayButton()
        createPromoInfoTabLayout()
        createPromoWatchListTabLayout()
    }

    /**
     * With the default margin of 0, the genre line touches the bottom edge.
     */
    private fun createAssetGenreLayout(bottomMargin: Int = 0) {
        addView(
            relativeLayoutCenterHorizontalAlignParentBottom(
                context,
                assetGenresLayout,
                WRAP_CONTENT,
                WRAP_CONTENT,
                0, 0, 0, 0, 0, 0, 0,
                bottomMargin
            )
        )
    }

    /**
     * The default of 60 applies only on the asset-details phone path; the other phone path passes
     * 140.
     */
    private fun createAssetTitleLayout(bottomMargin: Int = 60) {
        // A generated id gives the title view an identity inside this RelativeLayout.
        assetTitleLayout.id = generateViewId()
        addView(
            relativeLayoutCenterHorizontalAlignParentBottom(
                context,
                assetTitleLayout,
                WRAP_CONTENT,
                WRAP_CONTENT,
                0, 0, 0, 0, 0, 0, 0,
                bottomMargin
            )
        )
    }

    /**
     * Adds the title as the first child of the vertical column, so it sits above the button row
     * added next.
     */
    private fun createAssetTitleTabLayout(bottomMargin: Int = 60) {
        assetTitleLayout.id = generateViewId()
        linearLayout.addView(
            relativeLayoutNoAlign(
                context,
                assetTitleLayout,
                WRAP_CONTENT,
                WRAP_CONTENT,
                0, 0, 0, 0,
                20,
                0, 0, 0
            )
        )
    }

    /**
     * Adds the genre line to the tablet column with a bottom margin of 20.
     */
    private fun createAssetGenreTabLayout() {
        linearLayout.addView(
            linearLayoutNoAlign(
                context,
                assetGenresLayout,
                WRAP_CONTENT,
                WRAP_CONTENT,
                0, 0, 0, 0, 0, 0, 0,
                20
            )
        )
    }

    private fun createTabPlayButton() {
        // Builds a 200 by 60 solid button with a play icon; its text comes later from
        // setTabButton.
        playButton.setResourceForSolidButton(
            R.font.open_sans_bold,
            22f,
            R.drawable.play_black
        )
        promoDetailsLayout.addView(
            relativeLayoutNoAlign(
                context,
                playButton,
                200,
                60,
                0, 0, 0, 0, 0,
                20,
                0, 0
            )
        )
        // The number tells PromoSliderClickListener which action a click means; every button in
        // this class passes a different number.
        playButton.setOnClickListener(PromoSliderClickListener(this, 5))
    }

    /**
     * Phone play button: a 55 by 55 oval background with a 25 by 25 play icon centred inside it.
     */
    private fun createPlayButton() {
        val playButtonLayout = RelativeLayout(context)
        playButtonLayout.background = ovalSolidGradient(context, 55, 55)
        promoDetailsLayout.addView(
            relativeLayoutNoAlign(
                context,
                playButtonLayout,
                55,
                55,
                0, 0, 0, 0, 0, 0, 0, 0
            )
        )
        val imageView = ImageView(context)
        imageView.setImageResource(R.drawable.play_black)
        playButtonLayout.addView(
            relativeLayoutCenterInParentAlign(
                context,
                imageView,
                25,
                25,
                0, 0, 0, 0, 0, 0, 0, 0
            )
        )
        playButtonLayout.setOnClickListener(PromoSliderClickListener(this, 0))
    }

    /**
     * Phone info icon, created hidden and never made visible in this class.
     */
    private fun createPromoInfoLayout() {
        val infoHome = ImageView(context)
        infoHome.id = generateViewId()
        infoHome.setImageResource(R.drawable.details_btn_home)
        infoHome.visibility = View.GONE
        infoHome.setOnClickListener(PromoSliderClickListener(this, 4))
        promoDetailsLayout.addView(
            relativeLayoutNoAlign(
                context,
                infoHome,
                55,
                55,
                0, 0, 0, 0,
                15,
                15,
                0, 0
            )
        )
    }

    /**
     * Tablet outline "Details" button, created hidden like the phone info icon.
     */
    private fun createPromoInfoTabLayout() {
        val promoInfo = CustomButtonIconWithText(context)
        promoInfo.setResourceForOutlineButton(
            "Details",
            R.font.open_sans_semibold,
            22f,
            R.drawable.info_icon,
            R.color.white
        )
        promoInfo.visibility = View.GONE
        promoDetailsLayout.addView(
            relativeLayoutNoAlign(
                context,
                promoInfo,
                200,
                60,
                0, 0, 0, 0, 0,
                20,
                0, 0
            )
        )
        promoInfo.setOnClickListener(PromoSliderClickListener(this, 2))
    }

    /**
     * The image is filled in later by setWatchListIcon, so the icon stays blank until setShelfData
     * runs.
     */
    private fun createPromoWatchListLayout() {
        watchListIconView.id = generateViewId()
        watchListIconView.visibility = View.GONE
        watchListIconView.setOnClickListener(PromoSliderClickListener(this, 3))
        promoDetailsLayout.addView(
            relativeLayoutNoAlign(
                context,
                watchListIconView,
                55,
                55,
                0, 0, 0, 0,
                15,
                15,
                0, 0
            )
        )
    }

    private fun createPromoWatchListTabLayout() {
        // Called before setWatchListIcon, which later replaces the image with the added or
        // not-added drawable.
        watchListButton.setImageResource()
        watchListButton.visibility = View.GONE
        watchListButton.setOnClickListener(PromoSliderClickListener(this, 1))
        promoDetailsLayout.addView(
            relativeLayoutNoAlign(
                context,
                watchListButton,
                60,
                60,
                0, 0, 0, 0, 0,
                20,
                0, 0
            )
        )
    }

    /**
     * Each of these three setters replaces any earlier listener; only one callback of each kind is
     * kept.
     */
    fun onExternalPromoInfoClick(listener: (HomeShelfResponse, String) -> Unit) {
        infoClickListener = listener
    }

    fun onExternalPromoPlayClick(listener: (HomeShelfResponse, JSONObject, String) -> Unit) {
        playClickListener = listener
    }

    fun onExternalPromoWatchlistClick(listener: (HomeShelfResponse, Boolean, String) -> Unit) {
        watchListClickListener = listener
    }

    /**
     * Public entry for home data; all the work is in setShelfData.
     */
    fun setData(homeShowsMovieResponseModel: HomeShelfResponse) {
        setShelfData(homeShowsMovieResponseModel)
    }

    /**
     * With an empty genres string nothing is set, and the genre view keeps whatever it showed
     * before.
     */
    private fun parseGenres(genres: String = "", duration: Int = 0, pubYear: String = "") {
        if (genres.isNotEmpty()) {
            countGenre = genres.split(",")
            genreString = genres.replace(",", " |", false)
            // Each comma becomes " |", which puts a space before every inserted '|', so this is
            // true whenever the genres held a comma; a single genre such as "Drama" takes the
            // plain-string path.
            if (genreString.indexOf('|') > 0) {
                // Tint every '|' separator with the app colour
                val spannable = SpannableString(genreString)
                // Example: "Drama |Horror" has its '|' at index 6, so only the range 6 to 7 gets
                // the app colour.
                for (i in 0 until spannable.length) {
                    if (spannable[i] == '|') {
                        spannable.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(context, R.color.appColor)),
                            i,
                            i + 1,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    }
                }
                // Receives the raw split list too, for example ["Drama", "Horror"], along with the
                // tinted text.
                assetGenresLayout.setSpannableResource(countGenre, spannable, duration, pubYear)

            } else {
                assetGenresLayout.setStringResource(genreString, duration, pubYear)
            }
        }
    }

    /**
     * Steps run in order: store the model, serialise it, rename its shelf, sync watchlist state,
     * then set the title, button label, background and genres. Any null among type, title, genres
     * or pubYear throws at its !!.
     */
    private fun setShelfData(homeShowsMovieResponseModel: HomeShelfResponse) {
        shelfName = homeShowsMovieResponseModel.external_Slider_Shelf_Name
        homeShelfResponse = homeShowsMovieResponseModel
        // The JSON is taken before shelfName and shelfType are overwritten below, so the play
        // callback's JSONObject carries the incoming values.
        val responseHomeJson = Gson().toJson(homeShelfResponse)
        try {
            jsonObject = JSONObject(responseHomeJson)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // homeShelfResponse is the caller's object, so this and the next assignment change it for
        // the caller as well.
        homeShelfResponse.shelfName = "promo"
        homeShelfResponse.shelfType = homeShowsMovieResponseModel.type!!
        AppUtils.setPromoListId(homeShelfResponse.itemId)
        // Only ever switches the flag on here; a slide whose id is absent leaves the flag as it
        // already was.
        if (watchListData.contains(homeShelfResponse.itemId)) {
            isAddedToWatchList = true
        }
        setWatchListIcon(isAddedToWatchList)

        // The title image for the current device is used when present. Otherwise, including when
        // there is no custom shelf, the plain title is shown.
        if ((checkTablet(context) && homeShelfResponse.customShelf?.titleImageTab != null) || (!checkTablet(context) && homeShelfResponse.customShelf?.titleImagePhone != null)) {
            // Inside this branch the image object for the current device is known to be non-null,
            // so the !! on it cannot fail, but its url, width or height still can.
            if (checkTablet(context)) {
                assetTitleLayout.setResource(
                    homeShelfResponse.title!!,
                    homeShelfResponse.customShelf?.titleImageTab!!.url!!,
                    homeShelfResponse.customShelf?.titleImageTab!!.width!!,
                    homeShelfResponse.customShelf?.titleImageTab!!.height!!
                )
            } else {
                assetTitleLayout.setResource(
                    homeShelfResponse.title!!,
                    homeShelfResponse.customShelf?.titleImagePhone!!.url!!,
                    homeShelfResponse.customShelf?.titleImagePhone!!.width!!,
                    homeShelfResponse.customShelf?.titleImagePhone!!.height!!
                )
            }
        } else {
            assetTitleLayout.setResource(homeShelfResponse.title!!)
        }
        // Only tablets have the text play button whose label this sets.
        if (checkTablet(context)) {
            setTabButton()
        }
        if (checkTablet(context)) {
            if (homeShelfResponse.customShelf != null && homeShelfResponse.customShelf!!.bgImage != null) {
                // Tablets use bgTab and phones use bgPhone; without a customShelf or bgImage, no
                // image is loaded and the view keeps its previous one.
                val thumbNailUri = homeShelfResponse.customShelf!!.bgImage!!.bgTab
                // The value goes through a string template, so a null URL is passed as the text
                // "null".
                promoThumbnail.load("$thumbNailUri") {
                    crossfade(true)
                    placeholder(R.drawable.no_thum_portrait)
                }
            }
        } else {
            if (homeShelfResponse.customShelf != null && homeShelfResponse.customShelf!!.bgImage != null) {
                val thumbNailUri = homeShelfResponse.customShelf!!.bgImage!!.bgPhone
                promoThumbnail.load("$thumbNailUri") {
                    crossfade(true)
                    placeholder(R.drawable.no_thum_portrait)
                }
            }
        }
        // Shown for every slide, which is why this layout must already exist.
        promoDetailsLayout.visibility = View.VISIBLE
        parseGenres(
            homeShelfResponse.genres!!,
            homeShelfResponse.duration,
            homeShelfResponse.pubYear!!
        )

        if (homeShelfResponse.promoInfo != null) {
            val url = homeShelfResponse.promoInfo!!.promoVideoUrl!!
        }

    }

    // Button label depends on login state, content type, user status and ownership
    private fun setTabButton() {
        // These casts are unchecked: a null or differently typed subscriberType or isOwn throws
        // here.
        val contentType = homeShelfResponse.subscriberType as String
        val isOwn = homeShelfResponse.isOwn as Boolean
        val userStatus = getUserStatus()

        // "Play" stays for "free" and for any content type not listed below.
        var buttonTitle = "Play"
        // A non-empty stored email counts as logged in.
        if (getUserEmail().isNotEmpty()) {
            when (contentType) {
                "free" -> {}
                "registered" -> {
                    if (userStatus == "active") {
                        buttonTitle = "Play"
                    } else {
                        buttonTitle = "Play"
                    }
                }
                "paid" -> {
                    // Example: a logged-in user whose status is not "active" sees "Subscribe" on
                    // paid content.
                    if (userStatus == "active") {
                        buttonTitle = "Play"
                    } else {
                        buttonTitle = "Subscribe"
                    }
                }
                "rental" -> {
                    // Rental and purchase behave the same whether logged in or not: "Get" until
                    // owned, then "Play".
                    if (!isOwn)
                        buttonTitle = "Get"
                    else
                        buttonTitle = "Play"
                }
                "purchase" -> {
                    if (!isOwn)
                        buttonTitle = "Get"
                    else
                        buttonTitle = "Play"
                }

            }
        } else {
            // Logged out, registered content asks to "Register" and paid content asks to
            // "Subscribe".
            when (contentType) {
                "free" -> {}
                "registered" -> {
                    buttonTitle = "Register"
                }
                "paid" -> {
                    buttonTitle = "Subscribe"
                }
                "rental" -> {
                    if (!isOwn)
                        buttonTitle = "Get"
                    else
                        buttonTitle = "Play"
                }
                "purchase" -> {
                    if (!isOwn)
                        buttonTitle = "Get"
                    else
                        buttonTitle = "Play"
                }

            }
        }

        playButton.setText(buttonTitle)

    }

    /**
     * Stores the flag and swaps the icon on the view that exists for the device type:
     * watchListButton on tablets, watchListIconView on phones.
     */
    private fun setWatchListIcon(isAddedToWatchListVal: Boolean) {
        isAddedToWatchList = isAddedToWatchListVal
        if (isAddedToWatchListVal) {
            if (checkTablet(context)) {
                watchListButton.setImageResource(R.drawable.watchlishted)
            } else {
                watchListIconView.setImageResource(R.drawable.watch_list_added_home_orange)
            }
        } else {
            if (checkTablet(context)) {
                watchListButton.setImageResource(R.drawable.watchlist)
            } else {
                watchListIconView.setImageResource(R.drawable.watch_list_add)
            }
        }
    }

    /**
     * Does not touch homeShelfResponse or jsonObject, so the click handlers keep sending whatever
     * setData last stored.
     */
    fun setDataFromDetailsPage(assetDetailsModel: AssetDetailsModel = AssetDetailsModel()) {
        parseGenres(assetDetailsModel.genres!!, assetDetailsModel.duration!!,
            assetDetailsModel.pubYear.toString())

        // One of the two loads below always runs into the same view afterwards, so the image shown
        // is the one from that later request.
        if (assetDetailsModel.promoThumbnailPort != null) {
            val promoThumbnailPort = assetDetailsModel.promoThumbnailPort
            promoThumbnail.load(promoThumbnailPort) {
                crossfade(true)
                placeholder(R.drawable.no_thum_portrait)
            }

        }

        if (assetDetailsModel.titleImage != null) {
            // The URL is interpolated, so a null url reaches setResource as "null".
            assetTitleLayout.setResource(assetDetailsModel.title!!, "${assetDetailsModel.titleImage!!.url}"
                , assetDetailsModel.titleImage!!.width, assetDetailsModel.titleImage!!.height)
        } else {
            assetTitleLayout.setResource(assetDetailsModel.title!!)
        }
        // Only a tablet in landscape uses thumbnailLand; every other case reloads
        // promoThumbnailPort, without crossfade.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && checkTablet(
                context
            )) {
            val landscapeThumb = assetDetailsModel.thumbnailLand
            promoThumbnail.load("$landscapeThumb") {
                placeholder(R.drawable.no_thum_portrait)
            }
        } else {
            val landscapeThumb = assetDetailsModel.promoThumbnailPort
            promoThumbnail.load("$landscapeThumb") {
                placeholder(R.drawable.no_thum_portrait)
            }
        }

        if (assetDetailsModel.promoInfo != null) {
            if (assetDetailsModel.promoInfo!!.promoVideoUrl != null) {
                val url = assetDetailsModel.promoInfo!!.promoVideoUrl!!
            }
        }

    }

    /**
     * Click handlers of the slide's buttons, reached through PromoSliderClickListener.
     */
    companion object {
        /**
         * Each handler reads the component's current fields at click time through with(component).
         */
        @JvmStatic
        fun onPlayButtonClick(component: ExternalPromoSliderComponent, view: View?) {
            with(component) {
                // The play callback gets the stored model, its JSON form and shelfName; the
                // model's own shelfName was already set to "promo" by setShelfData.
                playClickListener?.invoke(homeShelfResponse, jsonObject, "$shelfName")
            }
        }

        @JvmStatic
        fun onTabPlayButtonClick(component: ExternalPromoSliderComponent, view: View?) {
            with(component) {
                playClickListener?.invoke(homeShelfResponse, jsonObject, "$shelfName")
            }
        }

        @JvmStatic
        fun onPromoInfoLayoutClick(component: ExternalPromoSliderComponent, view: View?) {
            with(component) {
                // The info callback gets the same model and shelfName but no JSON.
                infoClickListener?.invoke(homeShelfResponse, "$shelfName")
            }
        }

        @JvmStatic
        fun onPromoInfoTabClick(component: ExternalPromoSliderComponent, view: View?) {
            with(component) {
                infoClickListener?.invoke(homeShelfResponse, "$shelfName")
            }
        }

        @JvmStatic
        fun onPromoWatchListClick(component: ExternalPromoSliderComponent, view: View?) {
            with(component) {
                // Sends the state as it stands before the click; nothing here flips
                // isAddedToWatchList or changes the icon.
                watchListClickListener?.invoke(homeShelfResponse, isAddedToWatchList, "$shelfName")
            }
        }

        @JvmStatic
        fun onPromoWatchListTabClick(component: ExternalPromoSliderComponent, view: View?) {
            with(component) {
                watchListClickListener?.invoke(homeShelfResponse, isAddedToWatchList, "$shelfName")
            }
        }
    }
}
