/*
 * Shows one promotional banner: a player view and a thumbnail image stacked in an inner layout,
 * with a title, a genre line and play, details and watch-list controls laid over them. The
 * construction flags and the device type fix the layout once, in init: a bottom-pinned column on
 * tablets, or margin-stacked views along the bottom on phones. setData loads a shelf through
 * HomeMovieShowsNavShelfParser. More than one entry switches the view to a carousel; exactly one
 * entry fills the single-promo views and stores that entry in homeShelfResponse and jsonObject.
 * Clicks go through PromoVideoClickListener to the companion handlers, which pass that stored
 * state to whichever listener was registered.
 */
package com.valbeto.screambox.component.PromoLayoutComponent

import android.content.Context
import android.content.res.Configuration
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import androidx.media3.ui.PlayerView

import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest

import com.valbeto.screambox.R
import com.valbeto.screambox.component.AssetTitleImageComponent.AssetTitleLayout
import com.valbeto.screambox.component.CustomButtonComponent.CustomButtonIconWithText
import com.valbeto.screambox.component.CustomButtonComponent.CustomButtonWithIconOnly
import com.valbeto.screambox.component.CustomGradientComponent.BottomGradientComponent
import com.valbeto.screambox.component.ExternalPromoSlider.ExternalCarausalComponent
import com.valbeto.screambox.component.ExternalPromoSlider.ExternalSliderInterface
import com.valbeto.screambox.model.AssetDetailsModel
import com.valbeto.screambox.model.HomeShelfResponse
import com.valbeto.screambox.model.HomeShowsMovieResponseModel
import com.valbeto.screambox.model.tracking_pixel
import com.valbeto.screambox.parser.HomeMovieShowsNavShelfParser
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.AppUtils
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.linearLayoutNoAlign
import com.valbeto.screambox.utils.ovalSolidGradient
import com.valbeto.screambox.utils.relativeLayoutAlignParentBottom
import com.valbeto.screambox.utils.relativeLayoutAlignParentBottomLeft
import com.valbeto.screambox.utils.relativeLayoutCenterHorizontalAlignParentBottom
import com.valbeto.screambox.utils.relativeLayoutCenterInParentAlign
import com.valbeto.screambox.utils.relativeLayoutNoAlign
import com.valbeto.screambox.utils.userEmail
import com.valbeto.screambox.utils.userStatus
import com.valbeto.screambox.view.LayoutClasses.AssetGenresDetailsLayout
import com.google.gson.Gson

import kotlin.random.Random

import org.json.JSONObject

/**
 * externalSliderInterface is used only to build the carousel. isFromAssetDetails is read only
 * during construction and picks the phone layout; the two tablet paths build the same column.
 */
class ExternalPromoVideoComponent(context: Context, externalSliderInterface: ExternalSliderInterface, isFromAssetDetails: Boolean) : RelativeLayout(context) {

    private val promoPlayer = PlayerView(context)
    private val promoThumbnail = ImageView(context)
    /**
     * Entries of the most recent single-entry shelf load; the random pick below indexes into it.
     */
    private var homeShelfResponseList = ArrayList<HomeShelfResponse>()
    /**
     * The promo now shown. It stays a default-constructed HomeShelfResponse until a single-entry
     * load replaces it, and the companion click handlers hand whatever it holds to the listeners.
     */
    private var homeShelfResponse = HomeShelfResponse()
    /**
     * Gson-to-JSON copy of the picked promo, passed to the play listener. It stays an empty object
     * until a load succeeds.
     */
    private var jsonObject = JSONObject()
    private val childRelativeLayout = RelativeLayout(context)
    private val assetTitleLayout = AssetTitleLayout(context)
    private val assetGenresLayout = AssetGenresDetailsLayout(context)
    private lateinit var bottomGradientComponent: BottomGradientComponent
    private var genreString: String = ""
    /**
     * Item ids on the user's watch list, read once at construction; later changes to the list are
     * not seen by this view.
     */
    private var watchListData = ArrayList<String>()
    private val watchListButton = CustomButtonWithIconOnly(context)
    private val playButton = CustomButtonIconWithText(context)
    /**
     * Each listener slot holds one lambda; registering again replaces it. A null slot makes the
     * matching click do nothing.
     */
    private var watchListClickListener: ((HomeShelfResponse, Boolean, String) -> Unit)? = null
    private var infoClickListener: ((HomeShelfResponse, String) -> Unit)? = null
    private var playClickListener: ((HomeShelfResponse, JSONObject, String) -> Unit)? = null
    private lateinit var promoDetailsLayout: LinearLayout
    /**
     * Reset to false by setData and set back to true only when the loaded item id is in
     * watchListData.
     */
    private var isAddedToWatchList = false
    /**
     * Genre names split on commas by parseGenres; it stays uninitialised until a non-empty genre
     * string arrives.
     */
    private lateinit var countGenre: List<String>
    /**
     * Shelf name reported by the parser. Click handlers pass it through toString(), so a null
     * becomes the text "null".
     */
    private var shelfName: String? = ""
    private val watchListIconView = ImageView(context)
    private var externalCarausalComponent: ExternalCarausalComponent
    private lateinit var linearLayout:LinearLayout

    init {
        // The watch list is read only when user data exists and is non-empty; otherwise the list
        // starts empty and no promo is marked as saved.
        watchListData = if (AppController.getInstance()!!.userData != null && AppController.getInstance()!!.userData!!.length() != 0) {
            AppUtils.getWatchListData()
        } else {
            ArrayList()
        }
        promoThumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
        // The inner layout is added first, so every overlay added to this view later draws above
        // the player and thumbnail.
        addView(relativeLayoutNoAlign(context,childRelativeLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))
        val layoutParams = relativeLayoutNoAlign(context,promoPlayer,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        childRelativeLayout.addView(layoutParams)
        // The thumbnail is added after the player with the same full size, so it covers the
        // player.
        childRelativeLayout.addView(relativeLayoutNoAlign(context,promoThumbnail,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))
        // On tablets the title and the button row go into one vertical column pinned bottom-left,
        // full width, so they stack without margin arithmetic.
        if (checkTablet(context)) {
            if (isFromAssetDetails) {
                linearLayout = LinearLayout(context)
                linearLayout.orientation = LinearLayout.VERTICAL
                createAssetTitleTabLayout()
                createPromoDetailsTabLayout()
                addView(relativeLayoutAlignParentBottomLeft(context,linearLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, 0, 0, 0))
            } else {
                linearLayout = LinearLayout(context)
                linearLayout.orientation = LinearLayout.VERTICAL
                createAssetTitleTabLayout()
                createPromoDetailsTabLayout()
                addView(relativeLayoutAlignParentBottomLeft(context,linearLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, 0, 0, 0))
            }
        } else {
            // On phones each piece is aligned to the parent bottom on its own, and the bottom
            // margins set the stacking. The home layout puts buttons at 25, genres at 90 and the
            // title at 140; the details page has no button row, with genres at 20 and the title at
            // 45.
            if (isFromAssetDetails) {
                createAssetTitleLayout(45)
                createAssetGenreLayout(20)
            } else {
                createPromoDetailsLayout()
                createAssetTitleLayout(140)
                createAssetGenreLayout(90)
            }
        }
        // The carousel is added last at full size, so when made visible it covers everything else.
        // It starts hidden until a shelf holds more than one entry.
        externalCarausalComponent = ExternalCarausalComponent(context,externalSliderInterface)
        externalCarausalComponent.visibility = View.GONE
        addView(relativeLayoutNoAlign(context,externalCarausalComponent,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))
        // The gradient goes into the inner layout after the thumbnail, so it shades the bottom 100
        // of the image but not the overlays.
        createBottomGradient()
    }

    /**
     * Asks the parser for the shelf at model.url and updates the views from its callback. The url,
     * name and, for a single entry, type of model are unwrapped with !!, so each must be non-null.
     */
    private fun callShelfApi(model: HomeShowsMovieResponseModel, callBack: (tracking_pixel) -> Unit) {
        HomeMovieShowsNavShelfParser().callNavShelfParser(model.url!!,model.name!!) { homeShelfResponse, shelfName ->
            this.shelfName = shelfName
            // A null or empty result changes nothing, so the views keep their previous state.
            homeShelfResponse?.let {
                if (homeShelfResponse.isNotEmpty()) {
                    // Several entries: each is tagged with the shelf name, the single-promo layout
                    // is hidden and the list goes to the carousel.
                    if (homeShelfResponse.size > 1) {
                        homeShelfResponse.forEach {
                            // shelfName is unwrapped here, so a null shelf name from the parser
                            // throws when the shelf has more than one entry.
                            it.external_Slider_Shelf_Name = shelfName!!
                        }
                        childRelativeLayout.visibility= View.GONE
                        externalCarausalComponent.visibility = View.VISIBLE
                        // The unchecked cast needs the parser to hand back an ArrayList; any other
                        // List implementation throws ClassCastException.
                        externalCarausalComponent.setSliderData(homeShelfResponse as ArrayList<HomeShelfResponse>)
                        // The pixel is read from the stored homeShelfResponse field, not from the
                        // carousel entries, so it reflects whichever promo that field currently
                        // holds.
                        if (this@ExternalPromoVideoComponent.homeShelfResponse.customShelf?.trackingPixel != null) {
                            val trackingPixel = this@ExternalPromoVideoComponent.homeShelfResponse.customShelf?.trackingPixel!!
                            callBack.invoke(trackingPixel)
                        }
                    } else {
                        // Exactly one entry: the single-promo layout is shown and the carousel
                        // hidden.
                        childRelativeLayout.visibility= View.VISIBLE
                        externalCarausalComponent.visibility = View.GONE
                        homeShelfResponseList = homeShelfResponse as ArrayList<HomeShelfResponse>
                        // Pick one promo of the shelf at random
                        val random = Random.nextInt(homeShelfResponseList.size)
                        // In this branch the list has one element, so nextInt(1) returns 0 and
                        // index 0 is picked.
                        this.homeShelfResponse = homeShelfResponseList[random]
                        // The promo is serialised before shelfName and shelfType are overwritten
                        // below, so jsonObject keeps the values that came from the parser.
                        val gson = Gson()
                        val json = gson.toJson(this.homeShelfResponse)
                        try {
                            jsonObject = JSONObject(json)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        if (this@ExternalPromoVideoComponent.homeShelfResponse.customShelf?.trackingPixel != null) {
                            val trackingPixel = this@ExternalPromoVideoComponent.homeShelfResponse.customShelf?.trackingPixel!!
                            callBack.invoke(trackingPixel)
                        }
                        // The stored promo is relabelled with shelf name "promo" and the model's
                        // type; listeners receive these values together with the id recorded
                        // through AppUtils.
                        this.homeShelfResponse.shelfName = "promo"
                        this.homeShelfResponse.shelfType = model.type!!
                        AppUtils.setPromoListId(this.homeShelfResponse.itemId)
                        // isAddedToWatchList is only ever switched on here. Clearing it for items
                        // not on the list depends on setData having reset it.
                        if (watchListData.contains(this.homeShelfResponse.itemId)) {
                            isAddedToWatchList = true
                        }
                        setWatchListIcon(isAddedToWatchList)
                        when {
                            // This branch is taken only when the title image matching the device
                            // type is present; otherwise the plain title is used.
                            (checkTablet(context) && this.homeShelfResponse.customShelf?.titleImageTab != null) || (!checkTablet(context) && this.homeShelfResponse.customShelf?.titleImagePhone != null) -> {
                                // Once this branch is chosen, the image url, width and height are
                                // unwrapped with !!, so a title image missing any of them throws.
                                if (checkTablet(context)) {
                                    assetTitleLayout.setResource(this.homeShelfResponse.title!!, this.homeShelfResponse.customShelf?.titleImageTab!!.url!!, this.homeShelfResponse.customShelf?.titleImageTab!!.width!!,this.homeShelfResponse.customShelf?.titleImageTab!!.height!!)
                                } else {
                                    assetTitleLayout.setResource(this.homeShelfResponse.title!!, this.homeShelfResponse.customShelf?.titleImagePhone!!.url!!, this.homeShelfResponse.customShelf?.titleImagePhone!!.width!!,this.homeShelfResponse.customShelf?.titleImagePhone!!.height!!)
                                }
                            }
                            else -> assetTitleLayout.setResource(this.homeShelfResponse.title!!)
                        }
                        // Only the tablet play button shows an access label, so only tablets need
                        // it computed.
                        if (checkTablet(context)) {
                            setTabButton()
                        }
                        // The background is loaded with crossfade and a placeholder. Tablets use
                        // the bgTab field and phones use bgPhone. Without a customShelf or bgImage
                        // the thumbnail keeps its earlier image.
                        if (checkTablet(context)) {
                            if (this.homeShelfResponse.customShelf != null) {
                                if (this.homeShelfResponse.customShelf!!.bgImage != null) {
                                    val bgImage = this.homeShelfResponse.customShelf!!.bgImage!!
                                    val url = bgImage.bgTab.toString()
                                    val imageLoader = Coil.imageLoader(promoThumbnail.context)
                                    val request = ImageRequest.Builder(promoThumbnail.context)
                                        .data(url)
                                        .target(promoThumbnail).apply {
                                            crossfade(true)
                                            placeholder(R.drawable.no_thum_portrait)
                                        }.build()
                                    imageLoader.enqueue(request)
                                }
                            }
                        } else {
                            if (this.homeShelfResponse.customShelf != null) {
                                if (this.homeShelfResponse.customShelf!!.bgImage != null) {
                                    val bgImage = this.homeShelfResponse.customShelf!!.bgImage!!
                                    val url = bgImage.bgPhone.toString()
                                    val imageLoader = Coil.imageLoader(promoThumbnail.context)
                                    val request = ImageRequest.Builder(promoThumbnail.context)
                                        .data(url)
                                        .target(promoThumbnail).apply {
                                            crossfade(true)
                                            placeholder(R.drawable.no_thum_portrait)
                                        }.build()
                                    imageLoader.enqueue(request)
                                }
                            }
                        }
                        // promoDetailsLayout is created in init only on tablets or on the phone
                        // home layout; a phone view built for asset details has none, so it must
                        // not reach this line.
                        promoDetailsLayout.visibility = View.VISIBLE
                        // genres and pubYear are unwrapped with !!, so a promo lacking either
                        // throws before the genre line is drawn.
                        parseGenres(this.homeShelfResponse.genres!!, this.homeShelfResponse.duration, this.homeShelfResponse.pubYear!!)

                        if (this.homeShelfResponse.promoInfo != null) {
                            var promoInfo = this.homeShelfResponse.promoInfo!!
                            var promoVideoUrl = ""
                            if (promoInfo.promoVideoUrl != null) {
                                promoVideoUrl = promoInfo.promoVideoUrl!!.toString()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes into linearLayout, which init creates only on tablets.
     */
    private fun createAssetGenreTabLayout()
    {
        linearLayout.addView(linearLayoutNoAlign(context,assetGenresLayout,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, 0, 0, 20))
    }

    /**
     * The title is placed with the given bottom margin.
     */
    private fun createAssetTitleLayout(marginBottom: Int = 60)
    {
         // A generated id gives the title view a unique id within the hierarchy.
         assetTitleLayout.id = View.generateViewId()
        addView(relativeLayoutCenterHorizontalAlignParentBottom(context,assetTitleLayout,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, 0, 0, marginBottom))
    }

    /**
     * marginBottom is ignored here.
     */
    private fun createAssetTitleTabLayout(marginBottom: Int = 60)
    {
        assetTitleLayout.id = View.generateViewId()
        val layoutParams = relativeLayoutNoAlign(context,assetTitleLayout,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 20, 0, 0, 0)
        linearLayout.addView(layoutParams)
    }

    private fun createAssetGenreLayout(marginBottom: Int = 0)
    {
        addView(relativeLayoutCenterHorizontalAlignParentBottom(context,assetGenresLayout,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, 0, 0, marginBottom))
    }

    /**
     * Phone row of play circle, info icon and watch-list icon, centred and pinned 25 from the
     * bottom. It stays hidden until a single promo loads.
     */
    private fun createPromoDetailsLayout()
    {
         promoDetailsLayout = LinearLayout(context)
         promoDetailsLayout.gravity = Gravity.CENTER
         promoDetailsLayout.orientation = LinearLayout.HORIZONTAL
         addView(relativeLayoutAlignParentBottom(context,promoDetailsLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, 0, 0, 25))
         promoDetailsLayout.visibility = View.GONE
         createPromoInfoLayout()
         createPlayButton()
         createPromoWatchListLayout()
    }

    /**
     * Tablet row in order: play button, details button, watch-list button, appended to the
     * bottom-left column under the title.
     */
    private fun createPromoDetailsTabLayout()
    {
         promoDetailsLayout = LinearLayout(context)
         promoDetailsLayout.orientation = LinearLayout.HORIZONTAL

         val layoutParam = relativeLayoutNoAlign(context,promoDetailsLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 20, 0, 0, 30)
        linearLayout.addView(layoutParam)
        createTabPlayButton()
        createPromoInfoTabLayout()
        createPromoWatchListTabLayout()
    }

    /**
     * The info icon starts hidden; clicks reach the companion through PromoVideoClickListener with
     * code 0.
     */
    private fun createPromoInfoLayout()
    {
        val infoView = ImageView(context)
        infoView.id = View.generateViewId()
        infoView.setImageResource(R.drawable.details_btn_home)
        infoView.visibility = View.GONE
        infoView.setOnClickListener(PromoVideoClickListener(this, 0))
        promoDetailsLayout.addView(relativeLayoutNoAlign(context,infoView,55,55, 0, 0, 0, 0, 15, 15, 0, 0))
    }

    /**
     * Outline "Details" button, hidden at creation, click code 4.
     */
    private fun createPromoInfoTabLayout()
    {
        val button = CustomButtonIconWithText(context)
        button.setResourceForOutlineButton(
            "Details",
            R.font.open_sans_semibold,
            22f,
            R.drawable.info_icon,
            R.color.white
        )
        button.visibility = View.GONE
        promoDetailsLayout.addView(relativeLayoutNoAlign(context,button,200,60, 0, 0, 0, 0, 0, 20, 0, 0))
        button.setOnClickListener(PromoVideoClickListener(this, 4))
    }

    /**
     * The watch-list icon starts hidden and has no image until setWatchListIcon runs during a
     * load. Click code 2.
     */
    private fun createPromoWatchListLayout()
    {
        watchListIconView.id = View.generateViewId()
        watchListIconView.visibility = View.GONE
        watchListIconView.setOnClickListener(PromoVideoClickListener(this, 2))
        promoDetailsLayout.addView(relativeLayoutNoAlign(context,watchListIconView,55,55, 0, 0, 0, 0, 15, 15, 0, 0))
    }

    /**
     * Tablet watch-list button, hidden at creation, click code 3.
     */
    private fun createPromoWatchListTabLayout()
    {
        watchListButton.setImageResource()
        watchListButton.visibility = View.GONE
        watchListButton.setOnClickListener(PromoVideoClickListener(this, 3))
        promoDetailsLayout.addView(relativeLayoutNoAlign(context,watchListButton,60,60, 0, 0, 0, 0, 0, 20, 0, 0))
    }

    /**
     * Solid play button whose label comes from setTabButton after a load. Click code 1.
     */
    private fun createTabPlayButton()
    {
        playButton.setResourceForSolidButton(R.font.open_sans_bold, 22f, R.drawable.play_black)
        promoDetailsLayout.addView(relativeLayoutNoAlign(context,playButton,200,60, 0, 0, 0, 0, 0, 20, 0, 0))
        playButton.setOnClickListener(PromoVideoClickListener(this, 1))
    }

    /**
     * Phone play control: a 55-by-55 oval with a 25-by-25 play icon centred in it. It is the only
     * phone control not hidden at creation. Click code 5.
     */
    private fun createPlayButton() {
        var playCircle = RelativeLayout(context)
        playCircle.background = ovalSolidGradient(context,55,55)
        promoDetailsLayout.addView(relativeLayoutNoAlign(context,playCircle,55,55, 0, 0, 0, 0, 0, 0, 0, 0))
        val playImage = ImageView(context)
        playImage.setImageResource(R.drawable.play_black)
        playCircle.addView(relativeLayoutCenterInParentAlign(context,playImage,25,25, 0, 0, 0, 0, 0, 0, 0, 0))
        playCircle.setOnClickListener(PromoVideoClickListener(this, 5))
    }

    /**
     * Stores the flag and swaps the icon on the control for this device type only: the button on
     * tablets, the icon view on phones.
     */
    private fun setWatchListIcon(addedToWatchList: Boolean) {
        isAddedToWatchList = addedToWatchList
        if (addedToWatchList) {
            if (checkTablet(context))
            watchListButton.setImageResource(R.drawable.watchlishted)
            else
            watchListIconView.setImageResource(R.drawable.watch_list_added_home_orange)
        } else {
            if (checkTablet(context))
            watchListButton.setImageResource(R.drawable.watchlist)
            else
            watchListIconView.setImageResource(R.drawable.watch_list_add)
        }
    }

    /**
     * The gradient height is 100, full width, pinned to the bottom of the inner layout.
     */
    private fun createBottomGradient() {
            bottomGradientComponent = BottomGradientComponent(context,ViewGroup.LayoutParams.MATCH_PARENT,100)
            childRelativeLayout.addView(relativeLayoutAlignParentBottom(context, bottomGradientComponent,ViewGroup.LayoutParams.MATCH_PARENT,100, 0, 0, 0, 0, 0, 0, 0, 0))
    }

    /**
     * Builds the play label from subscriberType, isOwn, userEmail and userStatus. subscriberType
     * and isOwn are force-cast, so a null value throws. With an email: paid gives Play if status
     * is active, else Subscribe; purchase and rental give Get unless owned. Registered keeps the
     * default Play whatever the status. Without an email, paid gives Subscribe and registered
     * gives Register. Any other type keeps Play.
     */
    private fun setTabButton() {
        val type = homeShelfResponse.subscriberType as String
        val isOwn = homeShelfResponse.isOwn as Boolean
        var status = userStatus
        var text = "Play"
        if (userEmail.isNotEmpty()) {
            when (type) {
                "free" -> text = "Play"
                "paid" -> text = if (status == "active") "Play" else "Subscribe"
            "purchase" -> text = if (isOwn) "Play" else "Get"
            "registered" -> if (status == "active") text = "Play"
            "rental" -> text = if (isOwn) "Play" else "Get"
        }
        } else {
            when (type) {
                "free" -> text = "Play"
                "paid" -> text = "Subscribe"
                "purchase" -> text = if (isOwn) "Play" else "Get"
                "registered" -> text = "Register"
                "rental" -> text = if (isOwn) "Play" else "Get"
            }
        }
        playButton.setText(text)
    }

    /**
     * "Horror,Thriller" splits into two names and becomes "Horror |Thriller". The '|' at index 7
     * is coloured appColor and the spannable form is used. "Horror" has no '|', so indexOf returns
     * -1 and the plain form is used.
     */
    private fun parseGenres(genres: String = "", duration: Int = 0, pubYear: String = "")
    {
        // An empty genre string leaves the genre line and countGenre untouched.
        if ( genres.length> 0){
                countGenre = genres.split(",")
                genreString = genres.replace(",", " |")
            if (genreString.indexOf('|') >0)
                {
                    val spanString = SpannableString(genreString)
                    for (i in spanString.indices) {
                        if (spanString[i] == '|') {
                            spanString.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.appColor
                                    )
                                ),
                                i,
                                i + 1,
                                android.text.Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                    assetGenresLayout.setSpannableResource(countGenre,spanString,duration,pubYear)
                }
                else
                {
                    assetGenresLayout.setStringResource(genreString,duration,pubYear)
                }
        }
    }


    /**
     * Hides the promo image and the button row but not the carousel. It needs promoDetailsLayout,
     * so it suits tablets or the phone home layout.
     */
    fun hideExternalPromoView()
    {
        childRelativeLayout.visibility = View.GONE
        promoDetailsLayout.visibility = View.GONE
    }

    /**
     * The callback receives the shown promo and the shelf name.
     */
    fun onExternalPromoInfoClick(listener: (HomeShelfResponse, String) -> Unit)
    {
        infoClickListener = listener
    }

    /**
     * The callback receives the shown promo, its JSON copy and the shelf name.
     */
    fun onExternalPromoPlayClick(listener: (HomeShelfResponse, JSONObject, String) -> Unit)
    {
        playClickListener = listener
    }

    /**
     * The callback gets the current saved flag; this view does not flip the flag or the icon
     * itself.
     */
    fun onExternalPromoWatchlistClick(listener: (HomeShelfResponse, Boolean, String) -> Unit)
    {
        watchListClickListener = listener
    }

    /**
     * Clears the saved flag first so that an item not on the watch list is not left marked by the
     * previous promo, then starts the shelf load.
     */
    fun setData(homeShowsMovieResponseModel: HomeShowsMovieResponseModel, callBack: (tracking_pixel) -> Unit)
    {
        isAddedToWatchList = false
        callShelfApi(homeShowsMovieResponseModel,callBack)
    }

    /**
     * Fills the view from an asset details model instead of a shelf. homeShelfResponse and
     * jsonObject are left unchanged. genres, duration and title are unwrapped with !!, so each
     * must be present.
     */
    fun setDataFromDetailsPage(assetDetailsModel: AssetDetailsModel = AssetDetailsModel())
    {
        parseGenres(assetDetailsModel.genres!!,assetDetailsModel.duration!!,assetDetailsModel.pubYear.toString())
        // A non-null portrait promo image is requested here with crossfade. The orientation check
        // below issues a second request on the same ImageView.
        if (assetDetailsModel.promoThumbnailPort !=null) {
            val promoImage = assetDetailsModel.promoThumbnailPort
            val imageLoader = Coil.imageLoader(promoThumbnail.context)
            val request = ImageRequest.Builder(promoThumbnail.context)
                .data(promoImage)
                .target(promoThumbnail).apply {
                    crossfade(true)
                    placeholder(R.drawable.no_thum_portrait)
                }.build()
            imageLoader.enqueue(request)
        }
        when {
            assetDetailsModel.titleImage != null -> {
                assetTitleLayout.setResource(assetDetailsModel.title!!,assetDetailsModel.titleImage!!.url.toString(),assetDetailsModel.titleImage!!.width,assetDetailsModel.titleImage!!.height)
            }
            else -> assetTitleLayout.setResource(assetDetailsModel.title!!)
        }
        // Landscape tablets get the landscape thumbnail. Every other case requests
        // promoThumbnailPort again, without crossfade, by its string form.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && checkTablet(context))
        {
            val promoLand = assetDetailsModel.thumbnailLand.toString()
            val imageLoader = Coil.imageLoader(promoThumbnail.context)
            val request = ImageRequest.Builder(promoThumbnail.context)
                .data(promoLand)
                .target(promoThumbnail).apply {
                    placeholder(R.drawable.no_thum_portrait)
                }.build()
            imageLoader.enqueue(request)
        } else {
            val promoPort = assetDetailsModel.promoThumbnailPort.toString()
            val imageLoader = Coil.imageLoader(promoThumbnail.context)
            val request = ImageRequest.Builder(promoThumbnail.context)
                .data(promoPort)
                .target(promoThumbnail).apply {
                    placeholder(R.drawable.no_thum_portrait)
                }.build()
            imageLoader.enqueue(request)
        }
        if (assetDetailsModel.promoInfo != null) {
            val promoInfo = assetDetailsModel.promoInfo!!
            var promoVideoUrl = ""
            if (promoInfo.promoVideoUrl != null) {
                promoVideoUrl = promoInfo.promoVideoUrl!!.toString()
            }
        }
    }

    /**
     * Static click handlers called by PromoVideoClickListener. Each one reads the component's
     * current state and passes it to the registered listener; an unset listener means nothing
     * happens.
     */
    companion object {
         var item: String = ""
         var custType: String = ""

         @JvmStatic
         fun onInfoClicked(component: ExternalPromoVideoComponent, view: View?) {
             with(component) {
                 // Both info handlers pass the same data, so tablet and phone details clicks reach
                 // the listener the same way.
                 infoClickListener?.invoke(homeShelfResponse, shelfName.toString())
             }
         }

         @JvmStatic
         fun onTabInfoClicked(component: ExternalPromoVideoComponent, view: View?) {
             with(component) {
                 infoClickListener?.invoke(homeShelfResponse, shelfName.toString())
             }
         }

         @JvmStatic
         fun onWatchListClicked(component: ExternalPromoVideoComponent, view: View?) {
             with(component) {
                 // Both watch-list handlers pass isAddedToWatchList as it is at click time;
                 // updating it is left to the listener's side.
                 watchListClickListener?.invoke(homeShelfResponse, isAddedToWatchList, shelfName.toString())
             }
         }

         @JvmStatic
         fun onTabWatchListClicked(component: ExternalPromoVideoComponent, view: View?) {
             with(component) {
                 watchListClickListener?.invoke(homeShelfResponse, isAddedToWatchList, shelfName.toString())
             }
         }

         @JvmStatic
         fun onTabPlayClicked(component: ExternalPromoVideoComponent, view: View?) {
             with(component) {
                 // Both play handlers pass jsonObject, which is the empty object if no
                 // single-promo load has parsed successfully.
                 playClickListener?.invoke(homeShelfResponse, jsonObject, shelfName.toString())
             }
         }

         @JvmStatic
         fun onPlayButtonClicked(component: ExternalPromoVideoComponent, view: View?) {
             with(component) {
                 playClickListener?.invoke(homeShelfResponse, jsonObject, shelfName.toString())
             }
         }
    }
}
