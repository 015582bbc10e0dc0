/*
 * Builds a promo banner anchored to the bottom of the screen: a muted video player with no
 * controls, a cover image over it, a gradient, and the asset's title and genre line. Outside the
 * asset details mode it also shows action buttons. The constructor picks one of four layouts from
 * the tablet check and the isFromAssetDetails flag. setData starts a shelf request through a
 * parser, and onShelfResponse picks an item from the returned list. setDataFromDetailsPage fills
 * the same views from a details model. Both paths start the player only when the item has a promo
 * video URL. One ExoPlayer in the companion is shared by every instance; it is released on detach
 * and rebuilt on reattach.
 */
package com.valbeto.screambox.component.PromoLayoutComponent

import android.content.Context
import android.content.res.Configuration
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

import coil.Coil
import coil.request.ImageRequest

import com.valbeto.screambox.R
import com.valbeto.screambox.component.AssetTitleImageComponent.AssetTitleLayout
import com.valbeto.screambox.component.CustomButtonComponent.CustomButtonIconWithText
import com.valbeto.screambox.component.CustomButtonComponent.CustomButtonWithIconOnly
import com.valbeto.screambox.component.CustomGradientComponent.BottomGradientComponent
import com.valbeto.screambox.model.AssetDetailsModel
import com.valbeto.screambox.model.HomeShelfResponse
import com.valbeto.screambox.model.HomeShowsMovieResponseModel
import com.valbeto.screambox.model._promoInfo
import com.valbeto.screambox.parser.HomeMovieShowsNavShelfParser
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.AppUtils
import com.valbeto.screambox.utils.checkFileExtension
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.getUserEmail
import com.valbeto.screambox.utils.getUserStatus
import com.valbeto.screambox.utils.linearLayoutNoAlign
import com.valbeto.screambox.utils.ovalSolidGradient
import com.valbeto.screambox.utils.relativeLayoutAlignParentBottom
import com.valbeto.screambox.utils.relativeLayoutAlignParentBottomLeft
import com.valbeto.screambox.utils.relativeLayoutCenterHorizontalAlignParentBottom
import com.valbeto.screambox.utils.relativeLayoutCenterInParentAlign
import com.valbeto.screambox.utils.relativeLayoutNoAlign
import com.valbeto.screambox.view.LayoutClasses.AssetGenresDetailsLayout
import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.random.Random

import org.json.JSONObject

/**
 * A RelativeLayout whose child views are all built in init, so the isFromAssetDetails flag fixes
 * the layout for the life of the instance. Later data calls only fill views that already exist.
 */
class PromoVideoLayoutComponent(context: Context, isFromAssetDetails: Boolean) :
    RelativeLayout(context) {
    /**
     * Holds the split genre names. It is only assigned when parseGenres gets a non-empty list, so
     * it stays uninitialized for an item with no genres.
     */
    private lateinit var countGenre: List<String>

    /**
     * Created in init after the child container is added. It is added before promoThumbnail, so
     * the thumbnail is drawn on top of the video until it is hidden.
     */
    private val promoPlayer: PlayerView
    private lateinit var bottomGradientComponent: BottomGradientComponent
    private val promoThumbnail = ImageView(context)
    /**
     * Replaced by the list from onShelfResponse. Only the one picked item is kept in
     * homeShelfResponse.
     */
    private var homeShelfResponseList = ArrayList<HomeShelfResponse>()
    /**
     * The item the click handlers pass out. It stays an empty default object until a non-empty
     * shelf response arrives.
     */
    private var homeShelfResponse = HomeShelfResponse()
    /**
     * The Gson-to-JSON form of homeShelfResponse, given to the play callback. If the conversion
     * throws, the previous object is kept.
     */
    private var jsonObject: JSONObject = JSONObject()

    private var promoVideoUrl = ""
    private var posterThumbnail = ""
    private lateinit var mediaItem: MediaItem
    private lateinit var promoDetailsLayout: LinearLayout
    /**
     * Start offset in milliseconds, used with seekTo before playback.
     */
    private var promoVideoStartDuration = 0
    /**
     * End position in milliseconds. It only takes effect for m3u8 streams, through the clipping
     * configuration.
     */
    private var promoVideoEndDuration = 0
    /**
     * Promo info of the player that is currently built. onDetachedFromWindow copies it into
     * releasedPromoInfo.
     */
    private var currentPromoInfo: _promoInfo? = null
    /**
     * Non-null only between a detach that released this view's player and the next attach.
     * onAttachedToWindow clears it before rebuilding, so each release leads to at most one
     * rebuild.
     */
    private var releasedPromoInfo: _promoInfo? = null
    private lateinit var trackSelector: DefaultTrackSelector
    /**
     * Holds the player, the thumbnail and the gradient, in that drawing order. hidePromoPromoView
     * hides this whole group at once.
     */
    private val childRelativeLayout: RelativeLayout = RelativeLayout(context)
    private val assetTitleLayout: AssetTitleLayout = AssetTitleLayout(context)
    private val assetGenresLayout: AssetGenresDetailsLayout = AssetGenresDetailsLayout(context)
    private var genreString = ""
    /**
     * Taken from the shelf response title and passed to every click callback. It stays empty for
     * the details page path.
     */
    private var shelfName = ""
    /**
     * Callbacks set by onInfoClick, onPlayClick and onWatchlistClick. If no callback is set, the
     * companion handlers do nothing.
     */
    private var infoClickListener: ((HomeShelfResponse, String) -> Unit)? = null
    private var playClickListener: ((HomeShelfResponse, JSONObject, String) -> Unit)? = null
    private var watchListClickListener: ((HomeShelfResponse, Boolean, String) -> Unit)? = null
    /**
     * Phone-only watchlist icon. It is added to the view tree only in createPromoWatchListLayout.
     */
    private val watchListIconView = ImageView(context)
    /**
     * Current watchlist state. setWatchListIcon writes it and the watchlist handlers pass it to
     * the callback.
     */
    private var isAddedToWatchList = false
    /**
     * Item ids read once in init. onShelfResponse checks the picked item's id against this list.
     */
    private var watchListData = ArrayList<String>()
    /**
     * Tablet-only watchlist button. setWatchListIcon swaps its image, but it only appears on
     * screen after createPromoWatchListTabLayout adds it.
     */
    private val watchListButton = CustomButtonWithIconOnly(context)
    /**
     * Tablet play button. setTabButton sets its label from the item's access type and the user's
     * login state.
     */
    private val playButton = CustomButtonIconWithText(context)
    /**
     * Vertical column used only on tablets. It must be assigned before the Tab builders run,
     * because each of them adds its view to it.
     */
    private lateinit var linearLayout: LinearLayout

    init {
        // load the watch list only when user data is present
        if (AppController.instance!!.userData != null) {
            // Both checks are needed: without user data the watchlist stays an empty list and no
            // item shows as added.
            if (AppController.instance!!.userData!!.length() != 0) {
                watchListData = AppUtils.getWatchListData()
            }
        }
        promoThumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
        // The child container is added first, so every view added to this layout later is drawn
        // over the video. The -1 and -2 sizes equal Android's MATCH_PARENT and WRAP_CONTENT
        // values.
        addView(relativeLayoutNoAlign(context, childRelativeLayout, -1, -1))
        promoPlayer = PlayerView(context)
        val promoPlayView =
            relativeLayoutNoAlign(context, promoPlayer, -1, -1)
        childRelativeLayout.addView(promoPlayView)

        childRelativeLayout.addView(
            relativeLayoutNoAlign(
                context,
                promoThumbnail, -1, -1
            )
        )
        // Four layouts come from this flag and isFromAssetDetails. Tablets stack the title, genres
        // and (on home) buttons in one column at the bottom left. Phones place each view
        // separately, centred at the bottom with increasing bottom margins.
        val checkIsTablet = checkTablet(context)
        when (checkIsTablet) {
            true -> {
                when (isFromAssetDetails) {
                    true -> {
                        linearLayout = LinearLayout(context)
                        linearLayout.orientation = LinearLayout.VERTICAL
                        createAssetTitleTabLayout()
                        createAssetGenreTabLayout()
                        addView(
                            relativeLayoutAlignParentBottomLeft(
                                context, linearLayout, -1,
                                -2, 0, 0, 0, 0, 20, 0, 0, 0
                            )
                        )
                    }

                    false -> {
                        linearLayout = LinearLayout(context)
                        linearLayout.orientation = LinearLayout.VERTICAL
                        createAssetTitleTabLayout()
                        createAssetGenreTabLayout()
                        // Only the home mode builds promoDetailsLayout. The asset details mode
                        // leaves that lateinit field unset, so onShelfResponse and
                        // hidePromoPromoView expect an instance created with isFromAssetDetails
                        // false.
                        createPromoDetailsTabLayout()
                        addView(
                            relativeLayoutAlignParentBottomLeft(
                                context, linearLayout, -1,
                                -2, 0, 0, 0, 0, 20, 0, 0, 0
                            )
                        )
                    }
                }

            }

            false -> {
                when (isFromAssetDetails) {
                    true -> {
                        createAssetTitleLayout()
                        createAssetGenreLayout(20)
                    }

                    false -> {
                        // The bottom margins stack the phone views from the bottom up: buttons at
                        // 25, genres at 90, title at 140. Changing one margin can overlap the
                        // neighbouring view.
                        createPromoDetailsLayout()
                        createAssetTitleLayout(140)
                        createAssetGenreLayout(90)
                    }
                }

            }
        }

        // Built last in init, but it is placed inside childRelativeLayout, so it covers only the
        // video and thumbnail, not the text and buttons.
        createBottomGradient()
    }

    /**
     * Both url and name are force-unwrapped, so a model missing either one throws here before any
     * request starts.
     */
    private fun callShelfApi(homeShowsMovieResponseModel: HomeShowsMovieResponseModel) {
        val parser = HomeMovieShowsNavShelfParser()
        parser.callNavShelfParser(
            homeShowsMovieResponseModel.url!!, homeShowsMovieResponseModel.name!!,
            PromoSearchFunction(0, this, homeShowsMovieResponseModel)
        )
    }

    /**
     * Applies one shelf response to the view. An empty or null list leaves every view unchanged,
     * including the hidden button row.
     */
    private fun onShelfResponse(
        model: HomeShowsMovieResponseModel,
        promoList: List<Any?>?,
        shelfTitle: String?
    ) {

        // A null title keeps the earlier shelf name.
        shelfTitle?.let { shelfName = it }

        when (promoList.isNullOrEmpty()) {
            true -> {

            }

            false -> {
                // An unchecked cast: every element is later read as a HomeShelfResponse.
                homeShelfResponseList = promoList as ArrayList<HomeShelfResponse>
                when (model.type) {
                    "JTV_PROMO" -> {
                        // Safe to call because the list is known to be non-empty here. For
                        // example, with four items the index is 0 to 3, so JTV_PROMO shelves show
                        // a different random item on each response while other types always show
                        // the first.
                        val rand: Int = Random.nextInt(homeShelfResponseList.size)
                        homeShelfResponse = homeShelfResponseList[rand]
                    }

                    else -> {
                        homeShelfResponse = homeShelfResponseList[0]
                    }
                }

                // The JSON is built before shelfName and shelfType are overwritten below, so the
                // object given to the play callback holds the item's original values for those
                // fields.
                val jsonString = Gson().toJson(homeShelfResponse)
                try {
                    jsonObject = JSONObject(jsonString)

                } catch (err: Exception) {
                    err.printStackTrace()
                }
                // Marks the item as coming from the promo banner for whoever receives it in the
                // click callbacks.
                homeShelfResponse.shelfName = "promo"
                homeShelfResponse.shelfType = model.type!!

                // Stored in a shared utility field, so the last response from any instance wins.
                AppUtils.promoListId = homeShelfResponse.itemId
                Log.e("isAddedToWatchList----", AppUtils.promoListId.toString() + "")
                // Matches by item id against the list loaded in init. An item with a null id is
                // never found in that list.
                isAddedToWatchList = watchListData.contains(homeShelfResponse.itemId)
                setWatchListIcon(isAddedToWatchList)

                //set title image
                if (homeShelfResponse.titleImage != null) {
                    // All title image fields and the title are force-unwrapped, so a title image
                    // missing its url, width or height throws.
                    assetTitleLayout.setResource(homeShelfResponse.title!!,
                        homeShelfResponse.titleImage?.url!!,
                        homeShelfResponse.titleImage?.width!!,
                        homeShelfResponse.titleImage?.height!!)
                } else {
                    assetTitleLayout.setResource(homeShelfResponse.title!!)
                }

                // Only the tablet play button has a text label to set; the phone play button is an
                // icon.
                when (checkTablet(context)) {
                    true -> {
                        setTabButton()
                    }

                    false -> {

                    }
                }

                //set image
                if (homeShelfResponse.promoThumbnailPort != null) {
                    // Loaded asynchronously by Coil into the thumbnail view, with the placeholder
                    // shown until the image arrives.
                    val imgCard = homeShelfResponse.promoThumbnailPort.toString()
                    val imageLoader = Coil.imageLoader(promoThumbnail.context)
                    val request = ImageRequest.Builder(promoThumbnail.context)
                        .data(imgCard)
                        .target(promoThumbnail)
                        .apply {
                            crossfade(true)
                            placeholder(R.drawable.no_thum_portrait)
                        }
                        .build()
                    imageLoader.enqueue(request)
                }
                promoThumbnail.visibility = VISIBLE
                // Shows the button row that createPromoDetailsLayout left GONE. On tablets that
                // row was never hidden.
                promoDetailsLayout.visibility = VISIBLE

                //set genres
                parseGenres(
                    homeShelfResponse.genres!!,
                    homeShelfResponse.duration,
                    homeShelfResponse.pubYear!!
                )

                //set promo video
                if (homeShelfResponse.promoInfo != null) {
                    // A null or empty promoVideoUrl keeps the thumbnail.
                    if (homeShelfResponse.promoInfo?.promoVideoUrl?.isNotEmpty() == true) {
                        // Only reached with a non-empty URL, but initializePlayer also needs
                        // promoStart and promoEnd. Without them it falls back to the thumbnail.
                        initializePlayer(homeShelfResponse.promoInfo)
                    }
                }

            }
        }
    }

    /**
     * Phone genre line, centred above the bottom edge. The margin is 20 in details mode and 90 on
     * home.
     */
    private fun createAssetGenreLayout(bottomMargin: Int = 0) {
        val genresLayout = relativeLayoutCenterHorizontalAlignParentBottom(
            context, assetGenresLayout, -2,
            -2, 0, 0, 0, 0, 0, 0, 0, bottomMargin
        )
        addView(genresLayout)
    }
    /**
     * Tablet genre line, placed under the title in the column with a fixed margin of 20.
     */
    private fun createAssetGenreTabLayout() {
        val genresLayout = linearLayoutNoAlign(
            context, assetGenresLayout, -2,
            -2, 0, 0, 0, 0, 0, 0, 0, 20
        )
        linearLayout.addView(genresLayout)
    }

    /**
     * The default margin of 60 is used in details mode; home passes 140.
     */
    private fun createAssetTitleLayout(bottomMargin: Int = 60) {
        assetTitleLayout.id = View.generateViewId()
        val assetTitle = relativeLayoutCenterHorizontalAlignParentBottom(
            context,
            assetTitleLayout, -2, -2, 0, 0, 0, 0, 0, 0, 0, bottomMargin
        )
        addView(assetTitle)
    }
    /**
     * Adds the title to the tablet column, which must already exist.
     */
    private fun createAssetTitleTabLayout(bottomMargin: Int = 60) {
        assetTitleLayout.id = View.generateViewId()
        val assetTitle = relativeLayoutNoAlign(
            context,
            assetTitleLayout, -2, -2, 0, 0, 0, 0, 0, 0, 0, 20
        )
        linearLayout.addView(assetTitle)
    }

    /**
     * Fixed height of 100, aligned to the bottom of the media area, so text placed over that strip
     * sits on the gradient.
     */
    private fun createBottomGradient() {
        bottomGradientComponent = BottomGradientComponent(context, -1, 100)
        val bottomGradient = relativeLayoutAlignParentBottom(
            context,
            bottomGradientComponent, -1, 100, 0, 0, 0, 0, 0, 0, 0, 0
        )
        childRelativeLayout.addView(bottomGradient)
    }

    /**
     * The playButton declared here is a local circular view, separate from the playButton field
     * that only tablets use.
     */
    private fun createPlayButton() {
        val playButton = RelativeLayout(context)
        playButton.background = ovalSolidGradient(context, 55, 55)
        promoDetailsLayout.addView(relativeLayoutNoAlign(context, playButton, 55, 55, 0, 0, 0, 0, 0, 0, 0, 0))
        val imageView = ImageView(context)

        imageView.setImageResource(R.drawable.play_black)
        playButton.addView(relativeLayoutCenterInParentAlign(context, imageView, 25, 25, 0, 0, 0, 0, 0, 0, 0, 0))
        playButton.setOnClickListener(PromoVideoLayoutClickListener(this, 1))
    }


    /**
     * Phone button row, added directly to this layout. It stays GONE until onShelfResponse gets a
     * non-empty list.
     */
    private fun createPromoDetailsLayout() {
        promoDetailsLayout = LinearLayout(context)
        promoDetailsLayout.gravity = Gravity.CENTER

        promoDetailsLayout.orientation = LinearLayout.HORIZONTAL
        addView(
            relativeLayoutAlignParentBottom(
                context,
                promoDetailsLayout,
                -1,
                -2,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                25
            )
        )
        promoDetailsLayout.visibility = GONE
        // Call order sets the left-to-right order inside the centred horizontal row: info, play,
        // watchlist.
        createPromoInfoLayout()
        createPlayButton()
        createPromoWatchListLayout()
    }

    /**
     * Tablet button row inside the column. Its order is play, details, watchlist, and it is never
     * hidden at creation.
     */
    private fun createPromoDetailsTabLayout() {
        promoDetailsLayout = LinearLayout(context)
        promoDetailsLayout.orientation = LinearLayout.HORIZONTAL
        linearLayout.addView(
            relativeLayoutNoAlign(
                context,
                promoDetailsLayout,
                -1,
                -2,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                30
            )
        )
        createTabPlayButton()
        createPromoInfoTabLayout()
        createPromoWatchListTabLayout()
    }

    /**
     * Phone info icon at 55 by 55, matching the round play button and watchlist icon beside it.
     */
    private fun createPromoInfoLayout() {
        val infoImage = ImageView(context)
        infoImage.id = View.generateViewId()
        infoImage.setImageResource(R.drawable.details_btn_home)
        infoImage.setOnClickListener(PromoVideoLayoutClickListener(this, 0))
        promoDetailsLayout.addView(
            relativeLayoutNoAlign(
                context,
                infoImage,
                55,
                55,
                0,
                0,
                0,
                0,
                15,
                15,
                0,
                0
            )
        )
    }

    /**
     * Tablet outline button labelled Details. Its right margin of 20 spaces it from the next
     * button.
     */
    private fun createPromoInfoTabLayout() {
        var infoButton = CustomButtonIconWithText(context)
        infoButton.setResourceForOutlineButton(
            "Details",
            R.font.open_sans_semibold,
            22f,
            R.drawable.info_icon,
            R.color.white
        )
        promoDetailsLayout.addView(
            relativeLayoutNoAlign(
                context,
                infoButton,
                200,
                60,
                0,
                0,
                0,
                0,
                0,
                20,
                0,
                0
            )
        )
        infoButton.setOnClickListener(PromoVideoLayoutClickListener(this, 2))
    }


    /**
     * The image for this icon is set by setWatchListIcon, not here, so it stays blank until a
     * response or an external call sets it.
     */
    private fun createPromoWatchListLayout() {
        watchListIconView.id = View.generateViewId()
        watchListIconView.setOnClickListener(PromoVideoLayoutClickListener(this, 3))
        promoDetailsLayout.addView(
            relativeLayoutNoAlign(
                context,
                watchListIconView,
                55,
                55,
                0,
                0,
                0,
                0,
                15,
                15,
                0,
                0
            )
        )
    }

    /**
     * The initial image comes from the button itself. setWatchListIcon later swaps it for the
     * added or not-added drawable.
     */
    private fun createPromoWatchListTabLayout() {
        watchListButton.setImageResource()
        watchListButton.setOnClickListener(PromoVideoLayoutClickListener(this, 4))
        promoDetailsLayout.addView(
            relativeLayoutNoAlign(
                context,
                watchListButton,
                60,
                60,
                0,
                0,
                0,
                0,
                0,
                20,
                0,
                0
            )
        )
    }

    /**
     * Uses the field, so setTabButton can later change this button's label.
     */
    private fun createTabPlayButton() {
        playButton.setResourceForSolidButton(R.font.open_sans_bold, 22f, R.drawable.play_black)
        promoDetailsLayout.addView(
            relativeLayoutNoAlign(
                context,
                playButton,
                200,
                60,
                0,
                0,
                0,
                0,
                0,
                20,
                0,
                0
            )
        )
        playButton.setOnClickListener(PromoVideoLayoutClickListener(this, 5))
    }


    /**
     * Hides the media area and the button row but not the title and genres, which are siblings
     * outside childRelativeLayout.
     */
    fun hidePromoPromoView() {
        childRelativeLayout.visibility = GONE
        promoDetailsLayout.visibility = GONE
    }

    /**
     * Rebuilds the player only if this view released it on its last detach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        releasedPromoInfo?.let {
            releasedPromoInfo = null
            initializePlayer(it)
        }
    }

    /**
     * Releases the shared player only when this view's PlayerView holds it. That way, detaching
     * one banner does not stop a player that another instance has taken over.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (promoExoPlayer != null && promoPlayer.player === promoExoPlayer) {
            releasedPromoInfo = currentPromoInfo
            promoPlayer.player = null
            promoExoPlayer!!.release()
            promoExoPlayer = null
            // Shows the cover image again so the area is not blank while no player exists.
            promoThumbnail.visibility = VISIBLE
        }
    }

    /**
     * Always releases and clears the shared player first, whichever instance built it. Starting a
     * promo in one banner therefore ends playback in any other.
     */
    private fun initializePlayer(promoDetails: _promoInfo?) {
        currentPromoInfo = promoDetails
        // Releasing a null player throws, and the empty catch turns that into a no-op for the
        // first call.
        try {
            promoExoPlayer!!.release()
        } catch (e: Exception) {
        }

        if (promoExoPlayer != null)
            promoExoPlayer = null
        // Needs a non-empty URL plus both start and end. Otherwise the else branch hides the
        // player and shows the thumbnail.
        if (promoExoPlayer == null && promoDetails?.promoVideoUrl != "" && promoDetails?.promoVideoUrl != null
            && promoDetails.promoStart != null && promoDetails.promoEnd != null
        ) {
            trackSelector = DefaultTrackSelector(context)
            promoExoPlayer = ExoPlayer.Builder(context)
                .setTrackSelector(trackSelector)
                .build()

            promoVideoUrl = promoDetails.promoVideoUrl.toString()
            promoVideoStartDuration = promoDetails.promoStart!!
            promoVideoEndDuration = promoDetails.promoEnd!!
            // Only m3u8 streams get a clipping end and an explicit HLS MIME type. For example,
            // with promoStart 5000 and promoEnd 35000 an HLS promo plays from 5 s to 35 s, while
            // an mp4 or any other file plays from 5 s to its own end.
            when (checkFileExtension(promoVideoUrl).equals("m3u8", true)) {
                true -> {
                    val endDuration = promoVideoEndDuration

                    // Set ClipConfiguration with the end duration
                    val clipConfiguration = MediaItem.ClippingConfiguration.Builder()
                        .setEndPositionMs(endDuration.toLong())
                        .build()

                    // Create a MediaItem
                    mediaItem = MediaItem.Builder()
                        .setUri(promoVideoUrl)
                        .setMimeType("application/x-mpegURL")
                        .setClippingConfiguration(clipConfiguration)
                        .build()
                }

                // Both inner branches build the same plain item, so any non-m3u8 extension is
                // handled like mp4.
                false -> {
                    when (checkFileExtension(promoVideoUrl).equals("mp4", true)) {
                        true -> {
                            mediaItem = MediaItem.fromUri(promoVideoUrl)
                        }

                        false -> {
                            mediaItem = MediaItem.fromUri(promoVideoUrl)
                        }
                    }
                }
            }



            // Made visible before playback starts; the thumbnail above it stays until the player
            // reports ready.
            promoPlayer.visibility = VISIBLE
            promoExoPlayer!!.setMediaItem(mediaItem)

            // The seek is recorded before prepare, so playback begins at the start offset rather
            // than at zero.
            promoExoPlayer!!.seekTo(promoVideoStartDuration.toLong())
            promoExoPlayer!!.playWhenReady = true
            promoPlayer.player = promoExoPlayer
            // Set Volume Off
            promoExoPlayer!!.volume = 0f
            // Playback is muted and has no controls, so the banner cannot be paused or unmuted by
            // the user.
            promoPlayer.useController = false
            // A new listener is attached to each freshly built player, so listeners never pile up
            // on one instance.
            promoExoPlayer!!.addListener(object : Player.Listener {
                override fun onIsPlayingChanged(isPlaying: Boolean) {}
                override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {
                }

                // Uses the combined state callback; only the ready and ended states change the
                // view.
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    when (playbackState) {
                        Player.STATE_READY -> {
                            // Waits one second after the player is ready, then fades the thumbnail
                            // out on the main thread. The launch is not tied to the view's
                            // lifecycle, so it still runs if the view detaches during the delay.
                            CoroutineScope(Dispatchers.Default).launch {
                                delay(1000)

                                // Load the fade-out animation
                                val fadeOutAnimation = AnimationUtils.loadAnimation(
                                    context,
                                    R.anim.fade_out
                                )

                                withContext(Dispatchers.Main) {
                                    // Start the fade-out animation on the ImageView
                                    promoThumbnail.startAnimation(fadeOutAnimation)
                                    promoThumbnail.visibility = GONE
                                }
                            }
                        }

                        // Brings the cover image back when the clip ends, since the player stays
                        // on its last frame.
                        Player.STATE_ENDED -> {
                            promoThumbnail.visibility = VISIBLE
                        }

                        Player.STATE_BUFFERING -> {

                        }

                        Player.STATE_IDLE -> {

                        }
                    }
                }

            })

            // stop before prepare resets the player to idle, so prepare loads the media item set
            // above; playWhenReady then starts playback once it is ready.
            promoExoPlayer?.let {
                it.stop()
                it.prepare()
                it.playWhenReady = true
                // Fills the view's height and lets the width follow the video's aspect ratio,
                // cropping or letterboxing sideways.
                promoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT)
            }
        } else {
            // The fallback when there is no usable promo: the cover image is shown and the player
            // view takes no space.
            promoThumbnail.visibility = VISIBLE
            promoPlayer.visibility = GONE
            if (posterThumbnail.isNotEmpty()) {
                val imageLoader = Coil.imageLoader(promoThumbnail.context)
                val request = ImageRequest.Builder(promoThumbnail.context)
                    .data(posterThumbnail)
                    .target(promoThumbnail)
                    .apply {
                        crossfade(true)
                        placeholder(R.drawable.no_thum_portrait)
                    }
                    .build()
                imageLoader.enqueue(request)
            }
        }
    }

    /**
     * Builds the genre line and passes duration and year through unchanged. An empty genre string
     * leaves the genre view as it was.
     */
    private fun parseGenres(
        genreList: String = "",
        duration: Int = 0,
        pubYear: String = ""
    ) {

        if (genreList.isNotEmpty()) {

            // The raw split keeps any spaces that follow commas in the names.
            countGenre = genreList.split(",")

            // Each comma becomes a space plus bar. For example, "Horror,Thriller" becomes "Horror
            // |Thriller" and "Horror, Drama" becomes "Horror | Drama".
            genreString = genreList.replace(",", " |")


            // The position of the first bar decides the branch. A single genre has none, so
            // indexOf returns -1 and the plain string path is used.
            val getComma = genreString.indexOf('|')

            when {
                getComma > 0 -> {
                    val spannable = SpannableString(genreString)
                    for (i in 0 until spannable.length) {
                        if (spannable[i] == '|') {
                            // Colours each bar with the app colour and leaves the genre names in
                            // the default colour.
                            spannable.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(context, R.color.appColor)
                                ), i, i + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                    assetGenresLayout.setSpannableResource(countGenre, spannable, duration, pubYear)

                }

                else -> {
                    assetGenresLayout.setStringResource(genreString, duration, pubYear)
                }
            }
        }
    }

    /**
     * Chooses the tablet play label from the item's subscriber type, its ownership flag and the
     * user's login state. It runs only after homeShelfResponse is set.
     */
    private fun setTabButton() {
        var getTitle = "Play"
        // Both casts throw if the item's subscriberType or isOwn is null or of another type.
        val status = homeShelfResponse.subscriberType as String
        val isOwn: Boolean = homeShelfResponse.isOwn as Boolean

        val getUserStatus = getUserStatus()

        // The user counts as logged in when a stored email is present.
        when (getUserEmail().isNotEmpty()) {
            true -> {
                //logged in
                getTitle = when (status) {
                    "free" -> {
                        "Play"
                    }

                    "registered" -> {
                        // A logged-in user gets Play for registered content whatever their status.
                        when (getUserStatus) {
                            "active" -> {
                                "Play"
                            }

                            else -> {
                                "Play"
                            }
                        }
                    }

                    "paid" -> {
                        // Paid content needs an active status; any other status gives Subscribe.
                        when (getUserStatus) {
                            "active" -> {
                                "Play"
                            }

                            else -> {
                                "Subscribe"
                            }
                        }
                    }

                    "rental" -> {
                        // Rental and purchase depend only on ownership, the same way for logged-in
                        // and logged-out users.
                        when (isOwn) {
                            true -> {
                                "Play"
                            }

                            false -> {
                                "Get"
                            }
                        }
                    }

                    "purchase" -> {
                        when (isOwn) {
                            true -> {
                                "Play"
                            }

                            false -> {
                                "Get"
                            }
                        }
                    }

                    else -> {
                        "Play"
                    }
                }
            }

            // Without a login, registered content asks for Register and paid content asks for
            // Subscribe.
            false -> {
                getTitle = when (status) {
                    "free" -> {
                        "Play"
                    }

                    "registered" -> {
                        "Register"
                    }

                    "paid" -> {
                        "Subscribe"
                    }

                    "rental" -> {
                        when (isOwn) {
                            true -> {
                                "Play"
                            }

                            false -> {
                                "Get"
                            }
                        }
                    }

                    "purchase" -> {
                        when (isOwn) {
                            true -> {
                                "Play"
                            }

                            false -> {
                                "Get"
                            }
                        }
                    }

                    else -> {
                        "Play"
                    }
                }
            }
        }

        // Unknown subscriber types fall through to Play.
        playButton.setText(getTitle)
    }

    /**
     * Each of these setters replaces any earlier callback.
     */
    fun onInfoClick(listener: (HomeShelfResponse, String) -> Unit) {
        infoClickListener = listener
    }

    fun onPlayClick(listener: (HomeShelfResponse, JSONObject, String) -> Unit) {
        playClickListener = listener
    }

    fun onWatchlistClick(listener: (HomeShelfResponse, Boolean, String) -> Unit) {
        watchListClickListener = listener
    }

    /**
     * Resets the watchlist state before the request, so the old value is not reported if a tap
     * lands before the response.
     */
    fun setData(homeShowsMovieResponseModel: HomeShowsMovieResponseModel) {
        isAddedToWatchList = false
        callShelfApi(homeShowsMovieResponseModel)
    }

    /**
     * Fills the view from an asset details model without touching the button row, which details
     * mode does not build. genres, duration and title are force-unwrapped and throw when missing.
     */
    fun setDataFromDetailsPage(assetDetailsModel: AssetDetailsModel = AssetDetailsModel()) {

        //set genres
        parseGenres(
            assetDetailsModel.genres!!,
            assetDetailsModel.duration!!,
            assetDetailsModel.pubYear.toString()
        )

        //set image
        if (assetDetailsModel.promoThumbnailPort != null) {
            // This first load is followed by an orientation-based load into the same thumbnail
            // view below.
            val imgCard = assetDetailsModel.promoThumbnailPort
            val imageLoader = Coil.imageLoader(promoThumbnail.context)
            val request = ImageRequest.Builder(promoThumbnail.context)
                .data(imgCard)
                .target(promoThumbnail)
                .apply {
                    crossfade(true)
                    placeholder(R.drawable.no_thum_portrait)
                }
                .build()
            imageLoader.enqueue(request)
        }

        //set title image
        if (assetDetailsModel.titleImage != null) {
            assetTitleLayout.setResource(assetDetailsModel.title!!,
                assetDetailsModel.titleImage!!.url.toString(),
                assetDetailsModel.titleImage!!.width,
                assetDetailsModel.titleImage!!.height)
        } else {
            assetTitleLayout.setResource(assetDetailsModel.title!!)

        }

        //set thumbnail for the current orientation
        when (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Only landscape tablets use the landscape thumbnail. Phones in landscape and every
            // portrait layout use the portrait promo image.
            true -> {
                when (checkTablet(context)) {
                    true -> {
                        val imgCard = assetDetailsModel.thumbnailLand.toString()
                        val imageLoader = Coil.imageLoader(promoThumbnail.context)
                        val request = ImageRequest.Builder(promoThumbnail.context)
                            .data(imgCard)
                            .target(promoThumbnail)
                            .apply {
                                placeholder(R.drawable.no_thum_portrait)
                            }
                            .build()
                        imageLoader.enqueue(request)
                    }

                    false -> {
                        val imgCard = assetDetailsModel.promoThumbnailPort.toString()
                        val imageLoader = Coil.imageLoader(promoThumbnail.context)
                        val request = ImageRequest.Builder(promoThumbnail.context)
                            .data(imgCard)
                            .target(promoThumbnail)
                            .apply {
                                placeholder(R.drawable.no_thum_portrait)
                            }
                            .build()
                        imageLoader.enqueue(request)
                    }
                }
            }

            false -> {
                val imgCard = assetDetailsModel.promoThumbnailPort.toString()
                val imageLoader = Coil.imageLoader(promoThumbnail.context)
                val request = ImageRequest.Builder(promoThumbnail.context)
                    .data(imgCard)
                    .target(promoThumbnail)
                    .apply {
                        placeholder(R.drawable.no_thum_portrait)
                    }
                    .build()
                imageLoader.enqueue(request)

            }
        }

        //set promo video
        if (assetDetailsModel.promoInfo != null) {
            // Same rule as the shelf path: an empty or missing URL keeps the static thumbnail.
            if (assetDetailsModel.promoInfo?.promoVideoUrl?.isNotEmpty() == true) {
                initializePlayer(assetDetailsModel.promoInfo)
            }
        }
    }

    /**
     * Public, so callers can update the icon after a watchlist change. It stores the new state, so
     * the next tap reports it.
     */
    fun setWatchListIcon(addedToWatchList: Boolean) {
        isAddedToWatchList = addedToWatchList
        when (isAddedToWatchList) {
            true -> {
                // Only the view matching the device type is on screen: the button on tablets, the
                // icon on phones.
                when (checkTablet(context)) {
                    true -> {
                        watchListButton.setImageResource(R.drawable.watchlishted)
                    }

                    false -> {
                        watchListIconView.setImageResource(R.drawable.watch_list_added_home_orange)
                    }
                }

            }

            false -> {
                when (checkTablet(context)) {
                    true -> {
                        watchListButton.setImageResource(R.drawable.watchlist)
                    }

                    false -> {
                        watchListIconView.setImageResource(R.drawable.watch_list_add)
                    }
                }
            }
        }
    }


    /**
     * Static entry points take the component explicitly and forward to its private members and
     * callbacks.
     */
    companion object {
        /**
         * Shared across all instances and process-wide. Only initializePlayer and
         * onDetachedFromWindow replace or release it.
         */
        var promoExoPlayer: ExoPlayer? = null
        var item: String = ""

        /**
         * Forwards a parsed shelf result to the component's private handler.
         */
        @JvmStatic
        fun onShelfResponse(component: PromoVideoLayoutComponent, model: HomeShowsMovieResponseModel, promoList: List<Any?>?, shelfTitle: String?) {
            component.onShelfResponse(model, promoList, shelfTitle)
        }

        /**
         * The play and tab play handlers pass the same data: the current item, its JSON form and
         * the shelf name.
         */
        @JvmStatic
        fun onPlayButtonClicked(component: PromoVideoLayoutComponent, view: View?) {
            with(component) {
                playClickListener?.invoke(homeShelfResponse, jsonObject, shelfName)
            }
        }

        /**
         * Both info handlers send the same data; neither uses the view argument.
         */
        @JvmStatic
        fun onPromoInfoClicked(component: PromoVideoLayoutComponent, view: View?) {
            with(component) {
                infoClickListener?.invoke(homeShelfResponse, shelfName)
            }
        }

        @JvmStatic
        fun onPromoInfoTabClicked(component: PromoVideoLayoutComponent, view: View?) {
            with(component) {
                infoClickListener?.invoke(homeShelfResponse, shelfName)
            }
        }

        /**
         * Reports the watchlist state from before the tap. Whoever receives it is expected to
         * toggle the state and call setWatchListIcon.
         */
        @JvmStatic
        fun onPromoWatchListClicked(component: PromoVideoLayoutComponent, view: View?) {
            with(component) {
                watchListClickListener?.invoke(homeShelfResponse, isAddedToWatchList, shelfName)
            }
        }

        @JvmStatic
        fun onPromoWatchListTabClicked(component: PromoVideoLayoutComponent, view: View?) {
            with(component) {
                watchListClickListener?.invoke(homeShelfResponse, isAddedToWatchList, shelfName)
            }
        }

        @JvmStatic
        fun onTabPlayButtonClicked(component: PromoVideoLayoutComponent, view: View?) {
            with(component) {
                playClickListener?.invoke(homeShelfResponse, jsonObject, shelfName)
            }
        }
    }
}
