/*
 * Shows a live TV screen built entirely in code: a video area on top, a header with a back button,
 * and below it a program guide made of a "now" button, a channel list, and a horizontally
 * scrolling timeline with a schedule grid and a moving time indicator. onCreate reads
 * configuration, builds the views and fetches the channel list. That callback picks the channel to
 * play (a deep link match, a channel searched elsewhere, or the first one), then fetches each
 * channel's schedule and trims it to today. Playing a channel goes through getLiveChannelAsset,
 * which fetches play data, replaces the player component and adds a fresh controller on top of it.
 * Lifecycle, hide and show callbacks pause, resume and rotate around that player, while player
 * callbacks feed view and quality-of-experience analytics, with liveFeedsList,
 * currentPlayingChannelId, liveChannelAsset and the controller field as the state these paths
 * share.
 */
package com.valbeto.screambox.view.fragment

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.media3.exoplayer.ExoPlayer
import androidx.mediarouter.app.MediaRouteButton
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.valbeto.screambox.Analytics.CineAnalytics.AnalyticsConfig
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.Analytics.CineAnalytics.Qoe
import com.valbeto.screambox.Analytics.CineAnalytics.UserBehaviour
import com.valbeto.screambox.Analytics.CineAnalytics.Video
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVQOELogEvent
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVQoeReportAnalytics
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVViewEvent
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVViewReportAnalytics
import com.valbeto.screambox.Analytics.JTVFirebaseAnalytics.AnalyticsFirebase
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.LiveEPGChannelListAdapter
import com.valbeto.screambox.adapter.LiveEPGProgramListAdapter
import com.valbeto.screambox.adapter.LiveEPGScheduleListAdapter
import com.valbeto.screambox.model.LiveChannelScheduleModel
import com.valbeto.screambox.model.LiveFeedModel
import com.valbeto.screambox.model.SchedulesModel
import com.valbeto.screambox.navigation.NavigationSingleton
import com.valbeto.screambox.parser.LiveChannelParser
import com.valbeto.screambox.parser.LiveChannelScheduleParser
import com.valbeto.screambox.parser.LiveTvGetPlayParser
import com.valbeto.screambox.player.playerComponent.CustomPlayerComponent
import com.valbeto.screambox.player.playerComponent.JtvAnalyticsInterface
import com.valbeto.screambox.player.playerComponent.LiveTvPlayerControllerComponent
import com.valbeto.screambox.player.playerComponent.PlayerControllerInterface
import com.valbeto.screambox.player.playerModel.AudioTrackModel
import com.valbeto.screambox.player.playerModel.CCTrackModel
import com.valbeto.screambox.utils.AlertDialogUtils
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.AppUtils
import com.valbeto.screambox.utils.LinkingConfigUtils
import com.valbeto.screambox.utils.LiveTvStyle
import com.valbeto.screambox.utils.SharedPreferencesUtil
import com.valbeto.screambox.utils.applyButtonSolidGradient
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.generateLiveTimelinedata
import com.valbeto.screambox.utils.getScreenResolution
import com.valbeto.screambox.utils.getSessionId
import com.valbeto.screambox.utils.hideProgress
import com.valbeto.screambox.utils.isProgress
import com.valbeto.screambox.utils.relativeLayoutBelowAlign
import com.valbeto.screambox.utils.relativeLayoutBelowHorizontalCenterAlign
import com.valbeto.screambox.utils.relativeLayoutBelowRightOfAlign
import com.valbeto.screambox.utils.relativeLayoutNoAlign
import com.valbeto.screambox.utils.replaceMacroInVideoUrl
import com.valbeto.screambox.utils.replaceSubProfileMacro
import com.valbeto.screambox.utils.showProgress
import com.valbeto.screambox.view.LayoutClasses.HeaderLayout
import com.valbeto.screambox.view.LayoutClasses.LiveEPGChannelListLayout
import com.valbeto.screambox.view.LayoutClasses.LiveEPGScheduleListLayout
import com.valbeto.screambox.view.LayoutClasses.LiveEPGTimelineListLayout
import com.google.gson.GsonBuilder

import java.text.SimpleDateFormat
import java.util.Date

import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as the click target for the channel list, schedule grid and program list adapters, and as
 * the callback receiver for the player and its controller. Many of those callbacks have empty
 * bodies; the ones with bodies drive spinner, subtitle and analytics handling.
 */
class LiveTvFragment : Fragment(), LiveEPGChannelListAdapter.LiveChannelClick,
    LiveEPGScheduleListAdapter.LiveChannelScheduleInterface,
    LiveEPGProgramListAdapter.LiveChannelProgramClick,
    PlayerControllerInterface, JtvAnalyticsInterface {
    private lateinit var parentLayout: RelativeLayout
    private lateinit var videoRelativeLayout: RelativeLayout
    private lateinit var relativeLayoutParams: RelativeLayout.LayoutParams
    private lateinit var epgProgramLayout: RelativeLayout
    private lateinit var liveEPGChannelListLayout: LiveEPGChannelListLayout
    private lateinit var liveEPGScheduleListLayout: LiveEPGScheduleListLayout
    private lateinit var liveEPGTimelineListLayout: LiveEPGTimelineListLayout
    /**
     * Read from configuration in getLocalStorage and rewritten by createURL. While it equals "",
     * neither onCreate nor checkBundle fetches channels.
     */
    private var liveItemEpgURL: String? = ""
    private val deviceType = "Android"
    /**
     * Never reassigned in this class, so createURL replaces the asset id macro with an empty
     * string.
     */
    private var liveItemId: String = ""
    /**
     * Replaced with a new list on each channel response. Its order follows the response array, and
     * index 0 is the fallback channel.
     */
    private var liveFeedsList: ArrayList<LiveFeedModel> = ArrayList()
    /**
     * Compared against clicked ids, so tapping the channel already playing only scrolls the guide
     * instead of reloading the stream.
     */
    private var currentPlayingChannelId = ""
    /**
     * Timeline labels, loaded from shared preferences and generated once when the stored list is
     * empty.
     */
    private var timeLineData: ArrayList<String> = ArrayList()
    private var schedulesModelList: ArrayList<SchedulesModel> = ArrayList()
    /**
     * Filler entry that covers the gap from midnight to the first real program of a channel.
     */
    private var pastProgram: SchedulesModel = SchedulesModel()
    /**
     * Captured at creation. Its hours and minutes are overwritten to 23:59 whenever a program runs
     * past midnight, and that moment is then used as the clipped end time.
     */
    private var today: Date = Date()
    private lateinit var todayDate: String
    private lateinit var todayTime: String
    private lateinit var programStartDate: String
    private lateinit var programEndDate: String
    private lateinit var programEndTime: String
    /**
     * Both formatters use the default locale and time zone, so "today" and program dates are
     * judged in device local time.
     */
    private var dateformatter = SimpleDateFormat("dd/MM/yyyy")
    private var timeformatter = SimpleDateFormat("HH:mm")
    /**
     * Starts as minutes since midnight and seeds the first indicator offset.
     */
    private var indicatorFlag = 1
    private lateinit var nowBTN: Button
    /**
     * Indicator offset in guide units, seeded from the current minute and increased by one on each
     * tick.
     */
    private var pos: Long = 0
    private lateinit var liveChannelScheduleModel: LiveChannelScheduleModel
    private lateinit var subChildLayout: RelativeLayout
    private lateinit var scrollChildLayout: RelativeLayout
    private lateinit var horizontalScrollView: HorizontalScrollView
    /**
     * Target used by currentProgramSchedule to scroll the guide. It is set from pos on each tick,
     * before pos is incremented.
     */
    private var currentScrollPos: Long = 0
    private lateinit var timeIndicator: View
    private var liveTVPlayer: CustomPlayerComponent? = null
    private  var videoURL: String = ""
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    var handler: Handler = Handler()
    /**
     * Interval between time indicator ticks. At 10000 ms, pos grows by 6 each minute.
     */
    var delay = 10000 //milliseconds
    private lateinit var playingChannelThumbnail: ImageView
    private var content_genres: String = ""
    private var channelThumbnailUrl: String = ""
    /**
     * Channel count from the last non-empty response. Under 3, the screen is treated as a compact
     * landscape player; above 2, as portrait with the guide and bottom navigation.
     */
    private var noOfChannel: Int = 0
    /**
     * Video area size from getScreenResolution, set in checkOrientation and onHiddenChanged. It
     * stays 0 until one of them runs.
     */
    private var deviceHeight: Int = 0
    private var deviceWidth: Int = 0
    private var selectAge: Int = 0
    private var maxKidAge: Int = 0
    private var REPLACE_COPPA_VALUE: Int = 0
    /**
     * Mirrors the last onHiddenChanged value so onResume does not report a page visit while the
     * fragment is hidden.
     */
    private var isHidden: Boolean = false
    /**
     * Baseline bandwidth in onBandWidthChange; a value of 0 makes any reading count as a full
     * change.
     */
    private var prevBandWidth: Long = 0
    private lateinit var playerControllerComponent: LiveTvPlayerControllerComponent
    /**
     * The pending indicator tick: onPause removes it and onResume posts a new one.
     */
    private var runnable: Runnable? = null
    /**
     * Becomes true when the player reports subtitle tracks. It is reset on every channel switch so
     * the new stream's first track is selected again.
     */
    private var isCCAvailable = false
    private var isTablet = false
    /**
     * Feed matched from a deep link; it stays an empty model when nothing matched.
     */
    private var deeplinkChannel: LiveFeedModel = LiveFeedModel()
    private var jtvViewReportAnalytics: JTVViewReportAnalytics = JTVViewReportAnalytics()
    private var jtvQoeReportAnalytics: JTVQoeReportAnalytics = JTVQoeReportAnalytics()
    /**
     * JSON description of the playing asset, rebuilt in createViewLogData and passed to every
     * Firebase video event. Events sent before that rebuild describe the previous channel.
     */
    private var liveChannelAsset = JSONObject()
    private var userData = JSONObject()
    private var viewReportURL: String = ""
    private var qoeReportURL: String = ""
    /**
     * Remembers the full-screen state so a controller created for a new channel shows the matching
     * icon.
     */
    private var isMaximize = false
    private var asset_url = ""
    /**
     * Lowercased deep link channel key set by checkBundle. A non-empty value selects the deep link
     * path in the channel callback; an empty one lets onHiddenChanged reload the last channel.
     */
    private var channelName = ""
    /**
     * Last resolution reported by the player, passed into the QoE configuration.
     */
    private var videoResolution = ""

    companion object {
        var lvTvPlayer: CustomPlayerComponent? = null
        var liveTvController: LiveTvPlayerControllerComponent? = null
        var headerLayout: HeaderLayout? = null

        @JvmStatic
        fun observerLambda(fragment: LiveTvFragment, count: Int?) = with(fragment) {
            when (noOfChannel < 3) {
                true -> {
                    NavigationSingleton.navView.visibility = View.GONE
                }
                else -> {}
            }
            checkOrientation()
        }

        @JvmStatic
        fun chanelnumberLambda(fragment: LiveTvFragment, count: Int?) = with(fragment) {
            when (noOfChannel < 3) {
                true -> {
                    NavigationSingleton.navView.visibility = View.GONE
                }
                else -> {}
            }
            checkOrientation()
        }

        @JvmStatic
        fun setListenerLambda(fragment: LiveTvFragment, view: View?) = with(fragment) {
            // Forwards to the guarded controller toggle, so it does nothing before the controller
            // exists.
            playerControllerShowHide()
        }

        @JvmStatic
        fun bindVideoFirstLambda(fragment: LiveTvFragment) = with(fragment) {
            // When the controller reports subtitles active and tracks exist, subtitles are turned
            // off. In every other case, including when there are no tracks at all, showSubTitle
            // runs and the icon is set with true.
            when (playerControllerComponent.isCCActive() && isCCAvailable == true) {
                true -> {
                    playerControllerComponent.setCCIcon(isCCAvailable,false)
                    liveTVPlayer!!.hideSubTitle()
                }
                false -> {
                    playerControllerComponent.setCCIcon(isCCAvailable,true)
                    liveTVPlayer!!.showSubTitle()
                }
            }
        }

        @JvmStatic
        fun playOrPauseLambda(fragment: LiveTvFragment) = with(fragment) {
            // Video.config runs before each event so the pause or resume event carries the latest
            // cached position and view time.
            if (playerControllerComponent.isPlaying()) {
                configVideoAnalytics()
                JTVAnalytics.sendPauseEvent()
                playerControllerComponent.setPlayPauseIcon(isPlaying = false)
                liveTVPlayer!!.playerPause()
                jtvViewReportAnalytics.sendJTVViewEvent(
                    JSONObject(),
                    JTVViewEvent.JTVPauseVideo
                )
            } else {
                configVideoAnalytics()
                JTVAnalytics.sendResumeEvent()
                playerControllerComponent.setPlayPauseIcon(isPlaying = true)
                // The keep-alive Firebase event is sent only on the resume path.
                AnalyticsFirebase.logVideoKeepAliveEvent(liveChannelAsset)
                liveTVPlayer!!.playerPlay()
                jtvViewReportAnalytics.sendJTVViewEvent(
                    JSONObject(),
                    JTVViewEvent.JTVResumeVideo
                )
            }
        }

        @JvmStatic
        fun bindVideoSecondLambda(fragment: LiveTvFragment) = with(fragment) {
            // isMinimize being true means the player is small, so this branch maximises it. With
            // more than 2 channels it asks the activity to rotate; otherwise the layout is
            // switched in place.
            if (playerControllerComponent.isMinimize()) {
                playerControllerComponent.setMaxMinimizeIcon(isMinimize = false)
                isMaximize = true
                if (noOfChannel > 2) {
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    updateEpgLayoutVisibility()
                }
            } else {
                // Restores the minimised state, keeping isMaximize in step so a later controller
                // gets the right icon.
                playerControllerComponent.setMaxMinimizeIcon(isMinimize = true)
                isMaximize = false
                if (noOfChannel > 2) {
                    activity?.requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    updateEpgLayoutVisibility()
                }
            }
        }

        @JvmStatic
        fun bindVideoThirdLambda(fragment: LiveTvFragment) = with(fragment) {
            // The controller icon and the player mute state are flipped together so the two stay
            // in agreement.
            if (playerControllerComponent.isMute()) {
                playerControllerComponent.setMuteUnmuteIcon(isMute = false)
                liveTVPlayer!!.setPlayerUnmute()
            } else {
                playerControllerComponent.setMuteUnmuteIcon(isMute = true)
                liveTVPlayer!!.setPlayerMute()
            }
        }

        @JvmStatic
        fun releasePlayerLambda(fragment: LiveTvFragment) = with(fragment) {
            goToBack()
        }

        @JvmStatic
        fun scheudleEpgLambda(fragment: LiveTvFragment, view: View?) = with(fragment) {
            // Scrolls the guide back to the current time.
            currentProgramSchedule()
        }
    }

    /**
     * Order matters. Configuration and preferences come first, then the dates that seed the
     * indicator, then the URL, then the view objects, since the channel callback writes into
     * liveEPGChannelListLayout. The layout tree and the indicator position are built last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the navigation drawer closed and unopenable while this screen is shown.
        NavigationSingleton.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // When AppController.instance is null, the safe call yields null and toString() turns it
        // into the text "null", which is non-empty.
        viewReportURL = AppController.instance?.getDmsConfigData("viewReportURL").toString()
        qoeReportURL = AppController.instance?.getDmsConfigData("qoeReportURL").toString()
        // userData keeps its empty JSONObject when no user data is stored.
        if (AppController.instance!!.userData != null) {
            userData = AppController.instance!!.userData!!
        }
        getLocalStorage()
        // Stored once; several later branches call checkTablet again rather than reading this
        // field.
        isTablet = requireContext().checkTablet()
        todayDate = dateformatter.format(today.time)
        todayTime = timeformatter.format(today.time)
        // minutes since midnight, used as the initial time indicator offset
        val timeParts = todayTime.split(':')
        // For example, todayTime "09:05" gives 9 * 60 + 5 = 545.
        indicatorFlag = timeParts[0].toInt() * 60 + timeParts[1].toInt()
        createURL()
        initLayout()
        try {
            // With a deep link query pending, the fetch is left to checkBundle in onResume, which
            // runs it with the deep link callback instead.
            if (liveItemEpgURL != "" && LinkingConfigUtils.getDeepLinkingQuery() == null) {
                callLiveChannelsOnly(
                    liveItemEpgURL,
                    LiveTvIntegerCallback(this, 0)
                )
            }
        } catch (e: Exception) {
            // A failure is printed and creation continues, leaving an empty guide.
            e.printStackTrace()
        }
        // Must follow initLayout, because every view it places is created there.
        createParentLayout()
        // Runs after createTimeLineIndicator so its params replace the ones set there and the
        // scroll target is seeded from the current minute.
        addTimeIndicatorFirstTime()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns the layout already built in onCreate instead of inflating XML.
        super.onCreateView(inflater, container, savedInstanceState)
        return parentLayout
    }

    private fun getLocalStorage() {
        // READ CONFIG DATA
        liveItemEpgURL =
            AppController.instance?.getDmsConfigData("liveItemEpgURL").toString()
        // The !! makes a null preference result throw; an empty list is handled below.
        val timeLineData = SharedPreferencesUtil().getLiveTvTimeLineData(requireContext())!!
        this.timeLineData = timeLineData
        // Generated once and written back, so later openings reuse the stored labels.
        if (this.timeLineData.isEmpty()) {
            this.timeLineData = generateLiveTimelinedata() //timeline data
            SharedPreferencesUtil().setLiveTvTimeLineData(this.timeLineData, requireContext())
        }
    }

    private fun createURL() {
        // Replaces the device and asset macros, then every literal "true" in the URL with "false",
        // so a query such as live=true becomes live=false.
        liveItemEpgURL = liveItemEpgURL.toString().replace("__JTV__DEVICE__TYPE__", deviceType, false)
            .replace("__JTV__ASSET__ID__", liveItemId, false).replace("true", "false", false)
        // Sub-profile macros are resolved after the others, on the already rewritten string.
        liveItemEpgURL = replaceSubProfileMacro(liveItemEpgURL.toString())
    }

    /**
     * Creates the view objects that the create methods later size and place. headerLayout goes
     * into the static field so it can be reached from outside.
     */
    private fun initLayout() {
        parentLayout = RelativeLayout(requireContext())
        videoRelativeLayout = RelativeLayout(requireContext())
        headerLayout = HeaderLayout(requireContext())
        epgProgramLayout = RelativeLayout(requireContext())
        nowBTN = Button(requireContext())
        liveEPGChannelListLayout = LiveEPGChannelListLayout(requireContext(), this)
        liveEPGTimelineListLayout = LiveEPGTimelineListLayout(requireContext())
        subChildLayout = RelativeLayout(requireContext())
        horizontalScrollView = HorizontalScrollView(requireContext())
        timeIndicator = View(requireContext())
        playingChannelThumbnail = ImageView(requireContext())
        // A controller exists from the start so isMinimize and checkController can be used before
        // any channel plays. createControllerLayout replaces it for each stream.
        playerControllerComponent = LiveTvPlayerControllerComponent(requireContext(), this)
    }

    /**
     * Fetches the channel list and, in the parser callback, fills liveFeedsList, calls invoke with
     * the count, chooses the channel to play and starts one schedule request per channel. The
     * liveItemEpgURL argument is only null-checked and is not passed to the parser.
     */
    private fun callLiveChannelsOnly(liveItemEpgURL: String?, invoke: (noOfChannel: Int) -> Unit) {
        if (liveItemEpgURL != null) {
            // The spinner is skipped during deep linking and is not shown twice when one is
            // already up.
            if (!LinkingConfigUtils.isDeepLinking()) {
                if (!isProgress()) {
                    showProgress(requireContext())
                }
            }
            LiveChannelParser().callLiveChannelParser { jsonObject ->
                if (jsonObject != null) {
                    val gson = GsonBuilder().create()
                    if (jsonObject.has("liveFeeds")) {
                        // The value must be a JSONArray, since the cast throws otherwise.
                        val liveFeeds = jsonObject.get("liveFeeds") as JSONArray
                        // A fresh list per response keeps repeated fetches from onCreate and
                        // checkBundle from adding duplicates.
                        liveFeedsList = ArrayList()
                        if (liveFeeds.length() > 0) {
                            for (index in 0 until liveFeeds.length()) {
                                val liveFeedObject = liveFeeds.get(index)
                                val liveFeedModel = gson.fromJson(
                                    liveFeedObject.toString(), LiveFeedModel::class.java
                                )
                                liveFeedsList.add(liveFeedModel)
                            }
                            // Set only when the response has channels, so an empty response keeps
                            // the previous count.
                            noOfChannel = liveFeedsList.size
                        }
                        if (liveFeedsList.isNotEmpty()) {
                            // invoke runs before the lists are filled, so its sizing code sees the
                            // new noOfChannel.
                            invoke(noOfChannel)
                            liveEPGChannelListLayout.setData(liveFeedsList)
                            // A non-empty channelName means a deep link is being served; otherwise
                            // a channel searched on another screen, or else the first channel,
                            // plays.
                            when (channelName.isNotEmpty()) {
                                true -> {
                                    if (channelName.isNotEmpty()) {
                                        if (liveFeedsList.isNotEmpty()) {
                                            try {
                                                // Matches the lowercased itemId, not id, against
                                                // channelName. With no match, channel[0] throws and
                                                // the catch shows a notice and plays the first
                                                // channel.
                                                val channel = liveFeedsList.filter {
                                                    it.itemId.toString()
                                                        .lowercase() == channelName
                                                }
                                                deeplinkChannel = channel[0]
                                                AppController.instance!!.navCategory = "deeplinking"
                                                // Uses the position of the matched object so the
                                                // flag is set on the list entry itself.
                                                val index = liveFeedsList.indexOf(deeplinkChannel)
                                                liveFeedsList[index].selectedChannel = true
                                                currentPlayingChannelId =
                                                    liveFeedsList[index].id.toString()
                                                channelThumbnailUrl =
                                                    liveFeedsList[index].channelThumbnail.toString()
                                                setSelectedChannel(currentPlayingChannelId)
                                                getLiveChannelAsset(currentPlayingChannelId)

                                            } catch (e: Exception) {
                                                // The dialog has empty listeners and only informs;
                                                // playback falls back to the first channel right
                                                // after it.
                                                AlertDialogUtils.Builder(requireContext())
                                                    .setTitle("Sorry! Couldn't found.")
                                                    .setSingleBtnShow(true)
                                                    .setCancelableOnTouchOutside(false)
                                                    .OnPositiveClicked(
                                                        object : AlertDialogUtils.AlertDialogListener {
                                                            override fun OnClick() {
                                                            }
                                                        }
                                                    ).OnNegativeClicked(
                                                        object : AlertDialogUtils.AlertDialogListener {
                                                            override fun OnClick() {
                                                            }
                                                        }
                                                    ).build()
                                                playFirstLiveChannel()
                                                e.printStackTrace()
                                            }
                                        }
                                    } else {
                                        playFirstLiveChannel()
                                    }
                                    // The stored deep link data is cleared after the attempt,
                                    // whether or not a channel matched.
                                    LinkingConfigUtils.clearAllData()
                                }
                                false -> {
                                    // Marks navigation as coming from live TV before picking a
                                    // channel.
                                    AppController.instance!!.navCategory = "livetv"
                                    val searchedChannelId =
                                        AppController.instance!!.searchedChannelId
                                    // A non-empty id left by another screen takes priority over
                                    // the first channel.
                                    if (searchedChannelId.length > 0) {
                                        playLiveChannelFromOtherPage()
                                    } else {
                                        playFirstLiveChannel()
                                    }
                                }
                            }

                            // Sends one schedule request per channel with a non-null id. Each
                            // response is handled in its own callback and writes into the shared
                            // fields liveChannelScheduleModel and schedulesModelList before the
                            // result is stored on that feed.
                            liveFeedsList.forEach { liveFeed ->
                                liveFeed.id?.let { channelId ->
                                    LiveChannelScheduleParser().callLiveChannelScheduleParser(
                                        channelId
                                    ) { scheduleObj ->
                                        if (scheduleObj != null) {
                                            liveChannelScheduleModel = gson.fromJson(
                                                scheduleObj.toString(),
                                                LiveChannelScheduleModel::class.java
                                            )
                                            try {
                                                // A null list throws at the !! and the catch below
                                                // drops that response.
                                                if (liveChannelScheduleModel.list!!.isNotEmpty()) {
                                                    // The response is used only when its first entry
                                                    // belongs to this feed.
                                                    if (liveFeed.id!! == liveChannelScheduleModel.list!![0].channelId) {
                                                        schedulesModelList = ArrayList()
                                                        liveChannelScheduleModel.list!!.forEach { modelList ->
                                                            programStartDate = dateformatter.format(
                                                                modelList.scheduleTimestamp
                                                            )
                                                            programEndDate =
                                                                dateformatter.format(modelList.scheduleEndTimestamp)
                                                            programEndTime =
                                                                timeformatter.format(modelList.scheduleEndTimestamp)

                                                            // Keeps only programs starting today, comparing
                                                            // dd/MM/yyyy strings. A kept program that ends on
                                                            // another day is marked endNextDay and its end is
                                                            // clipped to 23:59 today, so 23:00 to 01:00 becomes
                                                            // 23:00 to 23:59, plus the seconds captured at
                                                            // creation.
                                                            if (todayDate == programStartDate) {
                                                                if (programEndDate != todayDate) {
                                                                    today.hours = 23
                                                                    today.minutes = 59
                                                                    modelList.endNextDay = true
                                                                    modelList.scheduleEndTimestamp =
                                                                        today.time
                                                                }
                                                                schedulesModelList.add(modelList)
                                                            }
                                                        }
                                                        // Only element 0 is checked, so this relies on the
                                                        // schedule arriving in start order.
                                                        if (schedulesModelList.isNotEmpty()) {
                                                            // When the first kept program starts after midnight,
                                                            // a filler with channelId "0" spans the gap. A first
                                                            // program at 06:00 gives a filler from 00:00 with
                                                            // durationInSeconds 21600.
                                                            if (timeformatter.format(schedulesModelList[0].scheduleTimestamp) != "00:00") {
                                                                val date =
                                                                    "$todayDate ${"00:00"}".plus(":00") //+:00 for seconds
                                                                val convertedDate: Date? =
                                                                    SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(date)
                                                                val timeStamp: Long? =
                                                                    convertedDate?.time
                                                                pastProgram = SchedulesModel()
                                                                pastProgram.channelId = "0"
                                                                pastProgram.scheduleTimestamp =
                                                                    timeStamp
                                                                pastProgram.scheduleEndTimestamp =
                                                                    schedulesModelList[0].scheduleTimestamp
                                                                pastProgram.durationInSeconds =
                                                                    ((schedulesModelList[0].scheduleTimestamp!! - timeStamp!!).toInt()) / 1000
                                                                schedulesModelList.add(
                                                                    0, pastProgram
                                                                )
                                                            }
                                                        }
                                                        // The trimmed list replaces the response list, and
                                                        // the model is stored on the feed that the schedule
                                                        // layout reads.
                                                        liveChannelScheduleModel.list =
                                                            schedulesModelList
                                                        liveFeed.scheduleModel = liveChannelScheduleModel
                                                    }
                                                } else if (liveFeed.title!! == liveChannelScheduleModel.name) {
                                                    if (liveChannelScheduleModel.list!!.isEmpty()) {
                                                        schedulesModelList = ArrayList()
                                                        // Only hours and minutes are set, so the seconds and
                                                        // milliseconds of the current time carry into every
                                                        // slot.
                                                        val startTime =
                                                            Date() //Now or whichever date or time you want in a Date form
                                                        startTime.minutes = 0
                                                        startTime.hours = 0
                                                        val endTime = Date()
                                                        endTime.hours = 0
                                                        endTime.minutes = 30
                                                        // Date setters roll minute overflow into the hour,
                                                        // so adding 30 moves 00:30 to 01:00. Slot 1 is 00:00
                                                        // to 00:30 with 1800 seconds, and slot 48 ends at
                                                        // the next midnight.
                                                        for (i in 1..48) {
                                                            val schedulesModel = SchedulesModel()
                                                            schedulesModel.channelId = liveFeed.id
                                                            schedulesModel.title = liveFeed.title
                                                            schedulesModel.scheduleTimestamp =
                                                                startTime.time
                                                            schedulesModel.scheduleEndTimestamp =
                                                                endTime.time
                                                            schedulesModel.durationInSeconds =
                                                                ((endTime.time - startTime.time) / 1000).toInt()
                                                            startTime.minutes =
                                                                startTime.minutes + 30
                                                            endTime.minutes = endTime.minutes + 30
                                                            schedulesModelList.add(schedulesModel)
                                                        }
                                                        liveChannelScheduleModel.list =
                                                            schedulesModelList
                                                        liveFeed.scheduleModel = liveChannelScheduleModel
                                                    }
                                                }
                                                // Pushes the whole channel list after every schedule
                                                // response, so the grid refreshes once per arriving
                                                // schedule.
                                                liveEPGScheduleListLayout.setData(liveFeedsList)
                                            } catch (e: Exception) {
                                                // Any failure, including the !! checks above, skips
                                                // only this channel's schedule.
                                                e.printStackTrace()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * The video area comes first, because the header and guide are positioned below the id
     * generated for it.
     */
    private fun createParentLayout() {
        parentLayout.setBackgroundColor(LiveTvStyle.LIVE_TV_BACKGROUND_COLOR)
        parentLayout.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        createVideoLayout()
        createHeaderLayout()
        createChannelScheduleLayout()
    }

    /**
     * The id must exist before relativeLayoutBelowAlign uses it in createChannelScheduleLayout.
     */
    private fun createVideoLayout() {
        videoRelativeLayout.id = View.generateViewId()
        videoRelativeLayout.setBackgroundColor(Color.BLACK)
        // Height uses deviceHeight as it stands now, which is 0 before checkOrientation runs;
        // later layout updates replace these params.
        parentLayout.addView(
            relativeLayoutNoAlign(
                requireContext(),
                videoRelativeLayout,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                deviceHeight
            )
        )

        videoRelativeLayout.setOnClickListener(LiveTvClickListener(this, 1))
        // The channel thumbnail fills the video area until playerStateReady hides it.
        playingChannelThumbnail.scaleType = ImageView.ScaleType.FIT_CENTER
        videoRelativeLayout.addView(
            relativeLayoutNoAlign(
                requireContext(),
                playingChannelThumbnail,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        )
    }

    /**
     * Builds a new controller for each stream, publishes it in the static field and overlays it on
     * the player. Because the player was added to videoRelativeLayout just before, the controller
     * is drawn above it.
     */
    private fun createControllerLayout() {
        liveTvController = LiveTvPlayerControllerComponent(requireContext(), this)
        playerControllerComponent = liveTvController!!
        videoRelativeLayout.addView(
            relativeLayoutNoAlign(
                requireContext(),
                playerControllerComponent, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        )
        // Shows the selected channel's thumbnail, which setSelectedChannel sets before this runs.
        playerControllerComponent.setLiveTvThumbnail(channelThumbnailUrl)
        playerControllerComponent.ccOnOffOnClick(LiveTvSupplier(this, 4))
        playerControllerComponent.playPauseOnClick(LiveTvSupplier(this, 2))


        playerControllerComponent.maxMinimizeOnClick(LiveTvSupplier(this, 3))
        playerControllerComponent.muteUnmuteOnClick(LiveTvSupplier(this, 1))
        when (checkController()) {
            true -> {
                playerControllerComponent.playerControllerShowHide()
            }
            else -> {}
        }
        // Keeps the new controller's icon in step with the current full-screen state.
        when(isMaximize){
            true -> {playerControllerComponent.setMaxMinimizeIcon(false)}
            false -> {playerControllerComponent.setMaxMinimizeIcon(true)}
        }
    }

    /**
     * Guards calls on the lateinit controller, which would throw if read before assignment.
     */
    private fun checkController(): Boolean {
        return ::playerControllerComponent.isInitialized
    }


    /**
     * The header shows only a back button; all texts are empty.
     */
    private fun createHeaderLayout() {
        headerLayout!!.setResource(
            headerTxt = "", "", "", isBack = true
        )
        parentLayout.addView(headerLayout)

        headerLayout!!.backBtnClick(LiveTvSupplier(this, 0))
    }

    /**
     * Order matters: the channel list and the schedule both need the now button id, the schedule
     * needs the channel list id, and createTimeLineIndicator adds to scrollChildLayout, which
     * createScheduleProgramLayout creates.
     */
    private fun createChannelScheduleLayout() {

        // EPG Program Layout
        parentLayout.addView(
            relativeLayoutBelowAlign(
                requireContext(),
                videoRelativeLayout.id,
                epgProgramLayout,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        )

        createNowButtonLayout()
        createLiveEPGChannelList()
        createScheduleProgramLayout()
        createTimeLineIndicator()
    }


    /**
     * A different channel shows the spinner and swaps streams; tapping the playing channel only
     * scrolls to the current time.
     */
    override fun onLiveChannelClick(channelId: String) {
        if (channelId != null && channelId != currentPlayingChannelId) {
            showProgress(requireContext())
            releasePlayerAndSendEvent(channelId)
        } else {
            currentProgramSchedule()
        }
    }

    /**
     * Same handling as a channel list tap, for taps in the schedule grid.
     */
    override fun onLiveChannelScheduleInterface(channelId: String) {
        if (channelId != null && channelId != currentPlayingChannelId) {
            showProgress(requireContext())
            releasePlayerAndSendEvent(channelId)
        } else {
            currentProgramSchedule()
        }
    }

    override fun onLiveChannelProgramClick(program: String) {
    }

    override fun getViewTime(viewTime: Int) {}

    override fun sendViewTime(viewTime: Int) {}

    override fun hideNextPlayItem() {}

    override fun closeNextPlay() {

    }

    override fun clickOnNextPlayItem() {}

    override fun applicationSendToBackground() {}

    override fun applicationSendToForeground() {}

    override fun chromeCastClick(mediaRouteButton: MediaRouteButton) {}

    /**
     * Cached from player callbacks so analytics calls can use the latest values without querying
     * the player.
     */
    private var _playerPosition: Long = 0
    private var _playerViewTime: Int = 0
    private var _playerStreamRate: Long = 0
    private var currentBandWidth: Int = 0
    override fun getPlayerPositionAndViewTime(position: Long, viewTime: Int) {
        _playerPosition = position
        _playerViewTime = viewTime
    }

    override fun getPlayerPosition(position: Long) {}

    override fun getPlayerStreamRate(streamRate: Long) {
        _playerStreamRate = streamRate
    }

    override fun getBandWidth(bandWidth: Long) {
        // Stored divided by 1000 and truncated, so 2,500,000 becomes 2500.
        currentBandWidth = (bandWidth / 1000).toInt()
    }

    override fun getVideoResolution(resolution: String){
        this.videoResolution = resolution
    }
    /**
     * The stop events go out before the new asset is built, so they still describe the channel
     * being left. The player is then released and hidden, and the new channel is marked and
     * loaded.
     */
    private fun releasePlayerAndSendEvent(channelId: String) {
        currentPlayingChannelId = channelId
        when (liveTVPlayer != null) {
            true -> {
                configVideoAnalytics()
                JTVAnalytics.sendStopEvent()
                jtvViewReportAnalytics.sendJTVViewEvent(
                    JSONObject(),
                    JTVViewEvent.JTVStopVideo
                )
                AnalyticsFirebase.logVideoStopEvent(liveChannelAsset)
                liveTVPlayer!!.releasePlayer()
                liveTVPlayer!!.visibility = View.GONE
            }
            else -> {}
        }
        // Reset so the next stream's subtitle tracks are selected again.
        isCCAvailable = false
        setSelectedChannel(currentPlayingChannelId)
        getLiveChannelAsset(channelId)
    }

    /**
     * Pushes the cached position and view time into Video before each video event.
     */
    private fun configVideoAnalytics() {
        Video.config(_playerPosition, _playerViewTime, false)
    }

    /**
     * Does nothing when the fragment has no context. Otherwise it passes the URL, stream rate,
     * bandwidth and resolution cached from player callbacks, together with the load state and any
     * error.
     */
    private fun configVideoQoeAnalytics(
        isLoadingComplete: Boolean,
        errorCode: String = "",
        errorMessage: String = ""
    ) {
        context?.let { Qoe.config(it, videoURL, _playerStreamRate.toFloat(), currentBandWidth,videoResolution, isLoadingComplete,errorCode,errorMessage) }
    }

    /**
     * Reports a page visit unless hidden and checks for a pending deep link. It then keeps the
     * screen on, sets orientation and layout by channel count, resumes the player and restarts the
     * indicator ticks.
     */
    override fun onResume() {
        super.onResume()
        if(!isHidden){
            sendPageVisitEvent()
        }
        checkBundle()
        AppController.instance!!.navCategory = "livetv"
        this.requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Any positive count takes the first branch: one channel forces landscape when this
        // fragment is current, and two or more update the layout in place. With 0 channels, before
        // the list arrives, the else branch runs.
        when {
            noOfChannel > 0 -> {
                when {
                    noOfChannel < 2 -> {
                        val bottomNavView = NavigationSingleton
                        if (bottomNavView.currentFragmentTag == "__LIVE_TV_FRAGMENT__") {
                            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            bottomNavView.navView.visibility = View.GONE
                        }
                    }
                    else -> {
                        updateEpgLayoutVisibility()
                    }
                }
            }
            noOfChannel > 2 -> {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            else -> {
                updateEpgLayoutVisibility()
            }
        }
        when {
            // Player work happens only while the fragment is not hidden.
            liveTVPlayer != null -> {
                when {
                    !hiddenLiveTV -> {
                        when (AppUtils.isLivePipMode()) {
                            // Returning from picture-in-picture sends the start event once per
                            // launch, then plays or pauses according to the stored resume state.
                            true -> { // will call when PIP on
                                AppUtils.setLivePipMode(false)
                                if (!AppUtils.isLaunch()) {
                                    configVideoAnalytics()
                                    JTVAnalytics.sendStartEvent()
                                    jtvViewReportAnalytics.sendJTVViewEvent(
                                        JSONObject(),
                                        JTVViewEvent.JTVStartVideo
                                    )
                                    AppUtils.setLaunch(true)
                                }
                                when {
                                    AppUtils.isResume() -> {
                                        playerControllerComponent.setPlayPauseIcon(isPlaying = true)
                                        liveTVPlayer!!.playerPlay()
                                    }
                                    else -> {
                                        playerControllerComponent.setPlayPauseIcon(isPlaying = false)
                                        liveTVPlayer!!.playerPause()
                                    }
                                }
                            }
                            else -> {
                                // A plain return to the foreground sends resume analytics and
                                // resumes playback.
                                configVideoAnalytics()
                                JTVAnalytics.sendResumeEvent()
                                jtvViewReportAnalytics.sendJTVViewEvent(
                                    JSONObject(),
                                    JTVViewEvent.JTVResumeVideo
                                )
                                AnalyticsFirebase.logVideoPlayEvent(liveChannelAsset)
                                liveTVPlayer!!.playerPlay()
                            }
                        }

                    }
                }
            }
        }
        // In full-screen mode, the full layout is applied again and landscape is requested when
        // this fragment is the current tab.
        if (!playerControllerComponent.isMinimize()) {
            updateEpgLayoutVisibility()
            if (NavigationSingleton.currentFragmentTag == "__LIVE_TV_FRAGMENT__") {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
        // Starts a new tick chain, since onPause removed the previous one.
        timeIndicatorPosition()
        currentProgramSchedule()
    }

    /**
     * Stops the indicator ticks. If in landscape, it returns to portrait with the bottom
     * navigation shown.
     */
    override fun onPause() {
        super.onPause()
        runnable?.let { handler.removeCallbacks(it) }
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            NavigationSingleton.navView.visibility = View.VISIBLE
        }
    }


    /**
     * Pauses rather than releases the player, so a later resume can continue; analytics report a
     * stop.
     */
    override fun onStop() {
        super.onStop()
        this.requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        when {
            liveTVPlayer != null -> {
                when {
                    !hiddenLiveTV -> {
                        configVideoAnalytics()
                        JTVAnalytics.sendStopEvent()
                        jtvViewReportAnalytics.sendJTVViewEvent(
                            JSONObject(),
                            JTVViewEvent.JTVStopVideo
                        )
                        AnalyticsFirebase.logVideoStopEvent(liveChannelAsset)
                        liveTVPlayer!!.playerPause()
                        NavigationSingleton.navView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Applies orientation-specific sizing, then the full or minimised layout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateMarginForOrientation()
        updateEpgLayoutVisibility()
    }


    /**
     * Placed below the timeline inside scrollChildLayout so both move together when the guide
     * scrolls horizontally; the timeline id is generated first in createTimeLineLayout.
     */
    private fun createEPGScheduleList() {
        liveEPGScheduleListLayout = LiveEPGScheduleListLayout(requireContext(), this, this)
        scrollChildLayout.addView(
            relativeLayoutBelowAlign(
                requireContext(),
                liveEPGTimelineListLayout.id,
                liveEPGScheduleListLayout,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        )

    }


    /**
     * Nests scrollChildLayout inside the horizontal scroll view; it holds the timeline, the
     * schedule grid and the time indicator.
     */
    private fun createHorizontalLayout() {

        subChildLayout.addView(
            relativeLayoutNoAlign(
                requireContext(),
                horizontalScrollView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        )

        scrollChildLayout = RelativeLayout(requireContext())
        horizontalScrollView.addView(
            relativeLayoutNoAlign(
                requireContext(),
                scrollChildLayout,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        )

        createTimeLineLayout()
        createEPGScheduleList()
        // Must follow createEPGScheduleList, since it attaches listeners to the static recycler
        // views that the two list layouts expose.
        asynchronousScroll()

    }


    /**
     * Placed below the now button and to the right of the channel list, filling the remaining
     * width.
     */
    private fun createScheduleProgramLayout() {

        epgProgramLayout.addView(
            relativeLayoutBelowRightOfAlign(
                requireContext(),
                nowBTN.id,
                liveEPGChannelListLayout.id,
                subChildLayout,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        )
        createHorizontalLayout()
    }

    /**
     * The generated id lets the schedule list sit below the timeline.
     */
    private fun createTimeLineLayout() {
        liveEPGTimelineListLayout.id = View.generateViewId()
        liveEPGTimelineListLayout.setData(timeLineData)
        scrollChildLayout.addView(
            relativeLayoutNoAlign(
                requireContext(),
                liveEPGTimelineListLayout,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        )
    }

    /**
     * Each run posts the next run first, then moves the indicator and increments pos, so ticks
     * continue every delay milliseconds until onPause removes the callback.
     */
    private fun timeIndicatorPosition() {
        runnable = Runnable {
            // The field is read when the runnable runs, so it posts whatever runnable is stored at
            // that moment.
            handler.postDelayed(runnable!!, delay.toLong())
            addTimeIndicatorDesign()
            pos++
        }
        handler.postDelayed(runnable!!, delay.toLong())
    }


    /**
     * Builds the indicator line and adds it to scrollChildLayout over the timeline and grid.
     * setMargins then resets the left margin to 0; the real offset comes from
     * addTimeIndicatorFirstTime.
     */
    private fun createTimeLineIndicator() {
        relativeLayoutParams = RelativeLayout.LayoutParams(
            requireContext().dpToPx(LiveTvStyle.TIME_INDICATOR_WIDTH), RelativeLayout.LayoutParams.MATCH_PARENT
        )
        relativeLayoutParams.leftMargin = requireContext().dpToPx(pos.toInt())
        relativeLayoutParams.setMargins(
            0, requireContext().dpToPx(LiveTvStyle.TIME_INDICATOR_TOP_MARGIN), 0, 0
        )
        timeIndicator.layoutParams = relativeLayoutParams
        scrollChildLayout.addView(
            relativeLayoutNoAlign(
                requireContext(),
                timeIndicator,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        )
        timeIndicator.setBackgroundColor(LiveTvStyle.TIME_INDICATOR_COLOR)
    }


    /**
     * Scrolls so the current time sits 100 dp from the left edge. A currentScrollPos of 870
     * scrolls to dpToPx(770), and HorizontalScrollView clamps targets outside its range.
     */
    private fun currentProgramSchedule() {
        horizontalScrollView.scrollTo(
            requireContext().dpToPx(currentScrollPos.toInt() - 100), 0
        )
    }


    /**
     * The indicator is placed at the previous target before currentScrollPos takes the current
     * pos, so the line lags the scroll target by one tick.
     */
    private fun addTimeIndicatorDesign() {
        val params = RelativeLayout.LayoutParams(
            requireContext().dpToPx(
                LiveTvStyle.TIME_INDICATOR_WIDTH
            ), RelativeLayout.LayoutParams.MATCH_PARENT
        )
        params.leftMargin = requireContext().dpToPx(currentScrollPos.toInt())
        params.topMargin = requireContext().dpToPx(LiveTvStyle.TIME_INDICATOR_TOP_MARGIN)
        timeIndicator.layoutParams = params
        currentScrollPos = pos
        currentProgramSchedule()
    }

    private fun addTimeIndicatorFirstTime() {
        val params = RelativeLayout.LayoutParams(
            requireContext().dpToPx(
                2
            ), RelativeLayout.LayoutParams.MATCH_PARENT
        )
        params.leftMargin =
            requireContext().dpToPx(((LiveTvStyle.PROGRAM_WIDTH_PER_MINUTE * indicatorFlag)))
        params.topMargin = requireContext().dpToPx(40)
        timeIndicator.layoutParams = params
        pos = (LiveTvStyle.PROGRAM_WIDTH_PER_MINUTE * indicatorFlag).toLong()
        currentScrollPos = pos
    }


    private fun asynchronousScroll() {
        // Both listeners get the same array so each can reach its partner by index.
        val scrollListener: Array<RecyclerView.OnScrollListener?> = arrayOfNulls(2)

        // keeps the channel list and the schedule list scrolling together; each listener detaches
        // its partner while it forwards the scroll, so the mirrored scroll does not echo back.
        scrollListener[0] = LiveTvScheduleScrollListener(scrollListener)
        scrollListener[1] = LiveTvChannelScrollListener(scrollListener)

        // The listener at index 0 goes on the channel list recycler, and the one at index 1 on the
        // schedule recycler.
        val epgRecyclerView: RecyclerView.OnScrollListener = scrollListener[0]!!

        LiveEPGChannelListLayout.epgRecyclerView.addOnScrollListener(epgRecyclerView)

        val scheduleRecyclerView: RecyclerView.OnScrollListener = scrollListener[1]!!

        LiveEPGScheduleListLayout.scheduleRecyclerView.addOnScrollListener(scheduleRecyclerView)
    }


    /**
     * With fewer than 3 channels, the video height is a third of the screen height on tablets and
     * a quarter on phones, and landscape is requested. Otherwise it is a third with portrait, and
     * only that branch applies the size. A height of 800 gives 266 or 200 through integer
     * division.
     */
    private fun checkOrientation() {
        when (noOfChannel < 3) {
            true -> {
                deviceHeight = if (requireContext().checkTablet()) {
                    (requireContext().getScreenResolution()["height"] as Int / 3)
                } else {
                    (requireContext().getScreenResolution()["height"] as Int / 4)
                }
                deviceWidth =
                    (requireContext().getScreenResolution()["width"] as Int)
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            else -> {
                deviceHeight =
                    (requireContext().getScreenResolution()["height"] as Int / 3)
                deviceWidth =
                    (requireContext().getScreenResolution()["width"] as Int)
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                // getScreenResolution gives dp, so both sizes are converted to pixels here.
                relativeLayoutParams = RelativeLayout.LayoutParams(
                    requireContext().dpToPx(deviceWidth), requireContext().dpToPx(
                        deviceHeight
                    )
                )
                videoRelativeLayout.layoutParams = relativeLayoutParams
            }
        }
    }


    /**
     * Centered below the video area; its id anchors the channel list and the schedule below it.
     */
    private fun createNowButtonLayout() {
        nowBTN.id = View.generateViewId()
        nowBTN.text = LiveTvStyle.NOW_BTN_TEXT
        nowBTN.isAllCaps = false
        nowBTN.background = applyButtonSolidGradient(requireContext())

        epgProgramLayout.addView(
            relativeLayoutBelowHorizontalCenterAlign(
                requireContext(),
                videoRelativeLayout.id,
                nowBTN,
                LiveTvStyle.NOW_BTN_WIDTH,
                LiveTvStyle.NOW_BTN_HEIGHT
            )
        )

        nowBTN.setOnClickListener(LiveTvClickListener(this, 0))
    }


    /**
     * Wrap width lets the schedule fill the rest of the row to its right.
     */
    private fun createLiveEPGChannelList() {
        liveEPGChannelListLayout.id = View.generateViewId()
        epgProgramLayout.addView(
            relativeLayoutBelowAlign(
                requireContext(),
                nowBTN.id,
                liveEPGChannelListLayout,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                topMargin = LiveTvStyle.CHANNEL_LIST_TOP_MARGIN
            )
        )
    }

    /**
     * Set in onHiddenChanged; onResume and onStop skip player work while it is true.
     */
    private var hiddenLiveTV = false

    /**
     * Handles tab switching. On show it reports the page, checks deep links, fixes orientation and
     * reloads the last channel; on hide it requests portrait, stops analytics and pauses. A
     * pending searched channel is then loaded in either case.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHidden = hidden
        if(!hidden){
            sendPageVisitEvent()
            checkBundle()
        }
        // Any exception, including a null player at the !! calls, ends the rest of the method and
        // is only printed.
        try {
            AppController.instance!!.navCategory = "livetv"
            this.requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            hiddenLiveTV = hidden
            val player: CustomPlayerComponent? = liveTVPlayer
            when (!hidden) {
                true -> {
                    when {
                        // Sizes are recomputed as in checkOrientation's compact branch, but they
                        // are not applied to the video area here.
                        noOfChannel < 3 -> {
                            NavigationSingleton.navView.visibility = View.GONE
                            deviceHeight = if (requireContext().checkTablet()) {
                                (requireContext().getScreenResolution()["height"] as Int / 3)
                            } else {
                                (requireContext().getScreenResolution()["height"] as Int / 4)
                            }
                            deviceWidth =
                                (requireContext().getScreenResolution()["width"] as Int)
                            activity?.requestedOrientation =
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        }
                        else -> {
                            // In full-screen while the device is upright, landscape is requested.
                            if(!playerControllerComponent.isMinimize()){
                                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                                    activity?.requestedOrientation =
                                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                }
                            }
                        }
                    }
                }
                else -> {
                    activity?.requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
            when {
                (hidden && player != null) -> {
                    configVideoAnalytics()
                    JTVAnalytics.sendStopEvent()
                    jtvViewReportAnalytics.sendJTVViewEvent(
                        JSONObject(),
                        JTVViewEvent.JTVStopVideo
                    )
                    AnalyticsFirebase.logVideoStopEvent(liveChannelAsset)
                    player.playerPause()
                }
                !hidden -> {
                    configVideoAnalytics()
                    // The spinner covers the reload that follows.
                    when(isProgress()){
                        false ->{
                            showProgress(requireContext())
                        }
                        else -> {}
                    }
                    when{
                        // Without a deep link channel, the current stream is released and the last
                        // played channel, stored on AppController, is requested again.
                        channelName.isEmpty() ->{
                            liveTVPlayer!!.releasePlayer()
                            AppController.instance?.livePlayingChannelId?.let {
                                getLiveChannelAsset(it)
                            }
                            AnalyticsFirebase.logVideoPlayEvent(liveChannelAsset)
                            liveTVPlayer!!.playerPlay()
                        }
                    }
                }
            }
            // A channel chosen on another screen overrides whatever is playing, and its id is
            // cleared so it is handled once.
            when(AppController.instance!!.searchedChannelId.length > 0){
                true -> {
                    val searchedId = AppController.instance!!.searchedChannelId
                    releasePlayerAndSendEvent(searchedId)
                    AppController.instance!!.removeSearchedChannelId()
                }
                else -> {}
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }


    /**
     * Shows the thumbnail, looks up the feed for analytics, then requests play data. On success it
     * replaces the player, builds the analytics asset, sends start events, and adds the player and
     * a new controller; on a null response it only hides the spinner.
     */
    private fun getLiveChannelAsset(currentPlayingChannelId: String) {
        playingChannelThumbnail.visibility = View.VISIBLE
        setPlayingChannelThumbnail(channelThumbnailUrl)
        var currentFeed = LiveFeedModel()
        if (liveFeedsList.isNotEmpty()) {
            try {
                // first throws when no feed has this id; the exception is printed and the empty
                // model is used for analytics.
                currentFeed = liveFeedsList.first { (it.id == currentPlayingChannelId) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        LiveTvGetPlayParser().callLiveTvGetPlayParser(
            currentPlayingChannelId
        ) { json ->
            AppController.instance?.livePlayingChannelId = currentPlayingChannelId
            when {
                json != null -> {
                    content_genres = if (json.has("genres")) {
                        json.get("genres").toString()
                    } else {
                        ""
                    }
                    asset_url = if (json.has("url")) {
                        json.get("url").toString()
                    } else {
                        ""
                    }
                    // The previous player is released and hidden before the new one is created
                    // from the play JSON.
                    liveTVPlayer?.releasePlayer()
                    liveTVPlayer?.visibility = View.GONE
                    liveTVPlayer = CustomPlayerComponent(requireContext(), this,this, json)
                    lvTvPlayer = liveTVPlayer
                    // Must run before the start events so they describe the new asset.
                    createViewLogData(asset_url,currentFeed)
                    configVideoAnalytics()
                    JTVAnalytics.sendStartEvent()
                    jtvViewReportAnalytics.sendJTVViewEvent(
                        JSONObject(),
                        JTVViewEvent.JTVStartVideo
                    )
                    AnalyticsFirebase.logVideoPlayEvent(liveChannelAsset)
                    // Added before createControllerLayout so the controller overlays the video.
                    videoRelativeLayout.addView(
                        relativeLayoutNoAlign(
                            requireContext(),
                            liveTVPlayer!!,
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT
                        )
                    )
                    createControllerLayout()
                    // A successful start ends the deep link, so its data is cleared.
                    when (LinkingConfigUtils.isDeepLinking()) {
                        true -> LinkingConfigUtils.clearAllData()
                        else -> {}
                    }


                }
                else -> {
                    hideProgress()
                }
            }
        }
    }

    /**
     * Resolves URL macros with the genres, then builds the view-report asset and, when a QoE URL
     * exists, replaces liveChannelAsset with the QoE asset. With both URLs set, the Firebase
     * events get the QoE-shaped object. A null model field leaves its key out, since
     * JSONObject.put removes the key for a null value.
     */
    private fun createViewLogData(assetUrl: String, liveFeedModel: LiveFeedModel) {
        // Local copy; the asset_url field keeps the unreplaced URL.
        var asset_url: String = assetUrl
        asset_url = replaceMacroInVideoUrl(requireContext(),asset_url,content_genres)
        try {
            when (viewReportURL.isNotEmpty()) {
                true -> {
                    liveChannelAsset = JSONObject()
                    liveChannelAsset.put("sessionId", requireContext().getSessionId())
                    liveChannelAsset.put("viewReportURL", viewReportURL)
                    liveChannelAsset.put("streamtype", "live")
                    liveChannelAsset.put("navcat", "livetv")
                    liveChannelAsset.put("url", asset_url)
                    liveChannelAsset.put("id", liveFeedModel.id)
                    liveChannelAsset.put("item_id", liveFeedModel.itemId)
                    liveChannelAsset.put("title", liveFeedModel.title)
                    liveChannelAsset.put("cust", liveFeedModel.cust)
                    liveChannelAsset.put("type", liveFeedModel.type)
                    liveChannelAsset.put("subscriber_type", liveFeedModel.subscriberType)
                    jtvViewReportAnalytics.configJTVViewAnalytics(liveChannelAsset)
                }
                else -> {}
            }
            when (qoeReportURL.isNotEmpty()) {
                true -> {
                    liveChannelAsset = JSONObject()
                    liveChannelAsset.put("sessionId", requireContext().getSessionId())
                    liveChannelAsset.put("qoeReportURL", qoeReportURL)
                    liveChannelAsset.put("asset_id", liveFeedModel.id)
                    liveChannelAsset.put("title", liveFeedModel.title)
                    liveChannelAsset.put("type", liveFeedModel.type)
                    liveChannelAsset.put("streamtype", "live")
                    liveChannelAsset.put("navcat", "livetv")
                    liveChannelAsset.put("asset_url", asset_url)
                    liveChannelAsset.put("subscriber_type", liveFeedModel.subscriberType)
                    jtvQoeReportAnalytics.configJTVQoeAnalytics(
                        liveChannelAsset
                    )
                }
                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears every selected flag, then sets it on the matching feed, updates the thumbnail URL and
     * scrolls to now. setData runs once per feed in the first loop and again on the match.
     */
    private fun setSelectedChannel(currentPlayingChannelId: String) {

        liveFeedsList.forEach { modelList ->
            modelList.selectedChannel = false
            liveEPGChannelListLayout.setData(liveFeedsList)
        }

        liveFeedsList.forEach { model ->
            if (model.id.equals(currentPlayingChannelId)) {
                model.selectedChannel = true
                channelThumbnailUrl = model.channelThumbnail.toString()
                liveEPGChannelListLayout.setData(liveFeedsList)
                currentProgramSchedule()
            }
        }

    }

    /**
     * Requests portrait and switches to the home item of the bottom navigation; the player is not
     * released here.
     */
    private fun goToBack() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        NavigationSingleton.navView.selectedItemId =  R.id.navigation_home
        AppController.instance!!.navCategory = ""
    }

    override fun playerSeekTo(position: Long) {
    }

    override fun playerIsPlaying(isPlaying: Boolean) {
    }

    override fun playerOnScrubStart() {
    }

    override fun playerOnScrubStop() {
    }

    override fun playerPlayPauseStateChange(pause: Boolean) {
    }

    override fun changeBrightness(newBrightness: Float) {
    }

    override fun selectSubTitleTrack(id: String?, label: String?, language: String?) {
    }

    override fun showSubTitle() {
    }

    override fun hideSubTitle() {
    }

    override fun selectAudioTrack(id: String?, label: String?, language: String?) {
    }

    override fun showNextPlayItem() {
    }

    override fun playerBackward() {
    }

    override fun playerForward() {
    }

    /**
     * Ignored until the controller is initialised.
     */
    override fun playerControllerShowHide() {
        when(checkController()){
            true ->{
                playerControllerComponent.playerControllerShowHide()
            }
            else -> {}
        }
    }

    override fun playerControllerHide() {
    }

    override fun playerStateEnd() {
    }

    override fun playEpisodeItem(jsonObject: JSONObject) {
    }

    override fun playerPlay() {
    }

    override fun playerPause() {
    }

    /**
     * Buffering shows the spinner unless one is already visible.
     */
    override fun playerStateBuffering() {
        if(!isProgress()){
            showProgress(requireContext())
        }
    }

    override fun playerStateBufferingEnd() {
        when(isProgress()){
            true -> {
                hideProgress()
            }
            else -> {}
        }
    }

    override fun playerStateIdle() {
    }

    /**
     * Hides the thumbnail. Outside deep linking the spinner is hidden directly, and the second
     * check hides any spinner that isProgress still reports.
     */
    override fun playerStateReady() {
        playingChannelThumbnail.visibility = View.GONE
        when (LinkingConfigUtils.isDeepLinking()) {
            false -> {
                hideProgress()
            }
            else -> {}
        }
        when (isProgress()) {
            true -> hideProgress()
            else -> {}
        }
    }

    override fun videoStart() {
    }

    override fun videoResume() {
    }

    override fun videoPause(viewTime: Int, position: Long) {
    }

    override fun videoStop() {
    }

    override fun videoHeartBeat(viewTime: Int, position: Long) {
    }

    override fun videoCusterPause() {
    }

    override fun videoCusterResume() {
    }

    override fun videoAdBreakStart(max_ad_request: Int, total_duration: Int, viewTime: Int, position: Long) {
    }

    override fun videoAdBreakStop(viewTime: Int, position: Long) {
    }

    override fun videoNoAdReceived(viewTime: Int, position: Long) {
    }

    override fun videoStartAd(ad_break_start_id: String, viewTime: Int, position: Long) {
    }

    override fun videoStopAd(viewTime: Int, position: Long) {
    }

    override fun adEventAdBreakFetchError() {
    }

    override fun adEventAdBuffering() {
    }

    override fun adEventAdBreakReady() {
    }

    override fun adEventLoaded() {
    }

    override fun adEventAdProgress() {
    }

    override fun adEventClicked() {
    }

    override fun adEventContentPauseRequest() {
    }

    override fun adEventStarted() {
    }

    override fun adEventAllAdCompleted() {
    }

    override fun adEventContentResumeRequest() {
    }

    override fun adEventCompleted() {
    }

    override fun adEventAdBreakStart() {
    }

    override fun adEventAdError() {
    }

    override fun adEventAdBreakEnd() {
    }

    override fun skipBtnShowTime(duration: Long) {
    }

    override fun isSkipBtnShow(isShow: Boolean) {
    }

    override fun isBumper(isBumper: Boolean) {
    }

    override fun bumperStart(param: Boolean) {
    }

    override fun bumperEnd() {
    }

    override fun skipVideo() {
    }

    override fun bumperStart() {
    }

    override fun bumperStop() {
    }

    override fun playerDuration(duration: Long) {
    }

    override fun playerCurrentPosition(currentPosition: Long) {
    }

    override fun updatePlayerPosition(position: Long, currentPosition: Long, bufferedPosition: Long) {
    }

    override fun setVideoPauseTime(pauseTime: Long) {
    }

    override fun playerBackBtnClick() {
    }

    /**
     * The first non-empty track list of a stream selects its first track and marks subtitles
     * available; later lists only refresh the icon.
     */
    override fun multipleSubTitleTrack(subTitleTrack: ArrayList<CCTrackModel>) {
        when(subTitleTrack.isNotEmpty()){
            true ->{
                if(!isCCAvailable){
                    isCCAvailable = true
                    liveTVPlayer!!.selectSubTitleTrack(subTitleTrack[0].id,subTitleTrack[0].label,subTitleTrack[0].language)
                }
                playerControllerComponent.setCCIcon(isCCAvailable,true)
            }
            else -> {}
        }
    }

    override fun getVideoInstance(player: ExoPlayer?) {
    }

    override fun multipleAudioTrack(audioTrack: ArrayList<AudioTrackModel>) {

    }

    /**
     * Records the failing URL, configures QoE with the code and message before the events are
     * sent, and hides the spinner.
     */
    override fun onPlaybackError(
        videoUrl :String,
        errorCode: String,
        errorMessage: String
    ) {
        videoURL = videoUrl
        configVideoQoeAnalytics(false,errorCode, errorMessage)
        JTVAnalytics.sendPlayBackErrorEvent()
        hideProgress()
        jtvQoeReportAnalytics.sendJTVQoeEvent(
            JSONObject(),
            JTVQOELogEvent.JTVErrorCode
        )
    }
    /**
     * Reports only bandwidth changes above 20 percent of prevBandWidth; bandWidth is truncated to
     * Int before dividing by 1000. When prevBandWidth is 0, the change counts as 100 percent. With
     * a baseline of 2000, a new 2500 gives 25 and is reported, while 2300 gives 15 and is not.
     */
    override fun onBandWidthChange(
        startTime: Long,
        bandWidth: Long,
        videoStreamRate: Long,
        pauseTime: Long
    ) {
        val bw = bandWidth.toInt() / 1000
        val bwDiffPercentage =
            when (prevBandWidth) {
                (0).toLong() -> 100.0
                else -> {
                    val percentage =
                        ((Math.abs(bw - prevBandWidth)).toDouble() / (prevBandWidth.toDouble())) * 100
                    val bwDiffRatio = Math.abs(bw - prevBandWidth) / prevBandWidth
                    percentage
                }
            }
        if (bwDiffPercentage > 20) {
            setInternetBandwidth(bw,videoStreamRate, pauseTime)
        }
    }
    /**
     * Stores the new bandwidth for the QoE config and sends it with the stream rate; the third
     * argument is sent under pauseTime.
     */
    private fun setInternetBandwidth(bandWidth: Int,videoStreamRate: Long, videoLoadComplete: Long) {
        currentBandWidth = bandWidth
        configVideoQoeAnalytics(false)
        JTVAnalytics.sendBandwidthEvent()
        val bandwidthJSON = JSONObject()
        bandwidthJSON.put("videoStreamRate", videoStreamRate)
        bandwidthJSON.put("internetBandWidth", bandWidth)
        bandwidthJSON.put("pauseTime", videoLoadComplete)
        jtvQoeReportAnalytics.sendJTVQoeEvent(
            bandwidthJSON,
            JTVQOELogEvent.JTVCurrentBandwidth
        )
    }

    /**
     * Marks loading as incomplete in the QoE config, then reports the buffering start with stream
     * rate and pause time.
     */
    override fun onBufferingStart(
        videoUrl :String,
        videoStreamRate: Long, videoBufferingStart : Long,videoPauseTime: Long
    ) {
        videoURL = videoUrl
        configVideoQoeAnalytics(false)
        JTVAnalytics.sendBufferingStartEvent()
        val bufferingStartJSON = JSONObject()
        bufferingStartJSON.put("videoStreamRate", videoStreamRate)
        bufferingStartJSON.put("bufferStart", videoBufferingStart)
        bufferingStartJSON.put("pauseTime", videoPauseTime)

        jtvQoeReportAnalytics.sendJTVQoeEvent(
            bufferingStartJSON,
            JTVQOELogEvent.JTVStartBuffering
        )
    }
    /**
     * Marks loading complete and records the buffering duration, truncated to Int, as the QoE
     * delay before reporting the end.
     */
    override fun onBufferingStop(
        videoUrl :String,
        videoStreamRate: Long,
        videoBufferEnd : Long,
        videoBuffering: Long,
        videoPauseTime: Long
    ) {
        videoURL = videoUrl
        configVideoQoeAnalytics(true)
        Qoe.setDelay(videoBuffering.toInt())
        JTVAnalytics.sendBufferingEndEvent()
        val bufferingEndJSON = JSONObject()
        bufferingEndJSON.put("videoStreamRate", videoStreamRate)
        bufferingEndJSON.put("bufferEndTime", videoBufferEnd)
        bufferingEndJSON.put("bufferTime", videoBuffering)
        bufferingEndJSON.put("pauseTime", videoPauseTime)
        jtvQoeReportAnalytics.sendJTVQoeEvent(
            bufferingEndJSON,
            JTVQOELogEvent.JTVStopBuffering
        )
    }
    /**
     * Records the load start value as the QoE delay. Both load values are put under "loadingTime",
     * so the second put replaces the first and the event carries videoLoadComplete.
     */
    override fun videoLoadComplete(
        videoUrl: String,
        videoStreamRate: Long,
        videoLoadStart : Long,
        videoLoadComplete: Long
    ) {
        videoURL = videoUrl
        configVideoQoeAnalytics(true)
        Qoe.setDelay(videoLoadStart.toInt())
        JTVAnalytics.sendLoadingEvent()
        val loadingDelayJSON = JSONObject()
        loadingDelayJSON.put("videoStreamRate", videoStreamRate)
        loadingDelayJSON.put("loadingTime", videoLoadStart)
        loadingDelayJSON.put("loadingTime", videoLoadComplete)
        jtvQoeReportAnalytics.sendJTVQoeEvent(
            loadingDelayJSON,
            JTVQOELogEvent.JTVLoadingDelay
        )
    }

    override fun playerError() {
    }

    override fun setPlayerMute() {
    }

    override fun setPlayerUnmute() {
    }

    override fun releasePlayer() {
    }

    /**
     * Strips every "q=" from the deep link query and lowercases it, so "q=News1" becomes "news1".
     * A non-empty key releases the player and refetches channels with the deep link callback; no
     * query resets channelName to "".
     */
    private fun checkBundle() {
        when(LinkingConfigUtils.getDeepLinkingQuery()!=null){
            true -> {
                channelName = LinkingConfigUtils.getDeepLinkingQuery()!!.replace("q=","").lowercase()
                when(channelName.isNotEmpty()){
                    true ->{
                        try {
                            liveTVPlayer?.releasePlayer()
                            if (liveItemEpgURL != "") {
                                callLiveChannelsOnly(
                                    liveItemEpgURL,
                                    LiveTvIntegerCallback(this, 1)
                                )
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    else -> {}
                }

            }
            false -> channelName = ""
        }
    }

    /**
     * Marks and plays the first feed; any exception is printed and nothing plays.
     */
    private fun playFirstLiveChannel() {
        if (liveFeedsList.isNotEmpty()) {
            try {
                liveFeedsList[0].selectedChannel = true
                currentPlayingChannelId = liveFeedsList[0].id.toString()
                channelThumbnailUrl = liveFeedsList[0].channelThumbnail.toString()
                setSelectedChannel(currentPlayingChannelId)
                getLiveChannelAsset(currentPlayingChannelId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Compares each lowercased feed id with the searched id as stored, plays the match or the
     * first channel, and clears the searched id either way.
     */
    private fun playLiveChannelFromOtherPage() {
        try {
            val liveFeed = liveFeedsList.filter {
                (it.id.toString().lowercase()) == (AppController.instance!!.searchedChannelId)
            }
            val channel = if (liveFeed.isNotEmpty()) liveFeed[0] else LiveFeedModel()
            // A matched id always has length above zero, so the fallback branch is reached only
            // with an empty id or when no feed matches the searched id.
            when (!channel.id.isNullOrEmpty()) {
                true -> {
                    val index = liveFeedsList.indexOf(channel)
                    liveFeedsList[index].selectedChannel = true
                    currentPlayingChannelId = liveFeedsList[index].id.toString()
                    channelThumbnailUrl = liveFeedsList[index].channelThumbnail.toString()
                    setSelectedChannel(currentPlayingChannelId)
                    getLiveChannelAsset(currentPlayingChannelId)
                    AppController.instance!!.removeSearchedChannelId()
                }
                false -> {
                    playFirstLiveChannel()
                    AppController.instance!!.removeSearchedChannelId()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Portrait keeps the current sizes.
     */
    private fun createPortraitDesign(){

    }
    /**
     * In landscape the video height is half of deviceWidth, converted from dp; a width of 800
     * gives 400.
     */
    private fun createLandscapeDesign(){
        relativeLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            requireContext().dpToPx(deviceWidth / 2)
        )
        videoRelativeLayout.layoutParams = relativeLayoutParams
    }

    private fun updateMarginForOrientation() {
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> createPortraitDesign()
            Configuration.ORIENTATION_LANDSCAPE -> createLandscapeDesign()
        }
    }

    /**
     * Full-screen makes the video fill the parent and hides the header and guide, also hiding the
     * bottom navigation on phones. Minimised uses deviceHeight, shows the header and guide, and
     * shows the navigation only on phones with more than 2 channels. The same params object is
     * given to both the video area and the controller.
     */
    private fun updateEpgLayoutVisibility() {
        val bottomNavView = NavigationSingleton
        when (playerControllerComponent.isMinimize()) {
            false -> { //landScape
                relativeLayoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
                )
                videoRelativeLayout.layoutParams = relativeLayoutParams
                playerControllerComponent.layoutParams = relativeLayoutParams
                headerLayout!!.visibility = View.GONE
                epgProgramLayout.visibility = View.GONE
                when {
                    !requireContext().checkTablet() -> {
                        bottomNavView.navView.visibility = View.GONE
                    }
                }
            }
            else -> { // MinimiseMode
                relativeLayoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, requireContext().dpToPx(deviceHeight)
                )
                videoRelativeLayout.layoutParams = relativeLayoutParams
                playerControllerComponent.layoutParams = relativeLayoutParams
                headerLayout!!.visibility = View.VISIBLE
                epgProgramLayout.visibility = View.VISIBLE
                when {
                    !requireContext().checkTablet() && noOfChannel > 2 -> {
                        bottomNavView.navView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Does nothing until the view exists; otherwise Glide loads the URL into the thumbnail view.
     */
    private fun setPlayingChannelThumbnail(url: String) {
        if (::playingChannelThumbnail.isInitialized) {
            val uri = Uri.parse(url)
            Glide.with(requireContext())
                .load(uri)
                .into(playingChannelThumbnail)
        }
    }

    /**
     * Sets the live TV page as the current page before sending the visit event.
     */
    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.LIVE_TV_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }
}
