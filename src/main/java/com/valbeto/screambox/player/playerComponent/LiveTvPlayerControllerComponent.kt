/*
 * Builds a live TV control bar: a LIVE badge, a channel thumbnail, and a group of closed-caption,
 * play/pause, mute and maximize/minimize buttons. Each button only forwards its click to a
 * listener registered through the matching *OnClick method. The owner then calls the matching
 * set*Icon method, which records the new state and swaps the drawable, so each flag and its icon
 * change together. Visibility is toggled by showHideController, and showController forces the bar
 * visible; both post one shared hide Runnable on a Handler to auto-hide the bar after 5 or 10
 * seconds. Of the PlayerControllerInterface callbacks, only playerControllerShowHide does work
 * here.
 */
package com.valbeto.screambox.player.playerComponent

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.media3.exoplayer.ExoPlayer
import androidx.mediarouter.app.MediaRouteButton
import com.bumptech.glide.Glide
import com.valbeto.screambox.R
import com.valbeto.screambox.player.playerModel.AudioTrackModel
import com.valbeto.screambox.player.playerModel.CCTrackModel
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.relativeLayoutAlignParentBottom
import com.valbeto.screambox.utils.relativeLayoutParentRightAlign
import com.valbeto.screambox.utils.relativeLayoutRightOfAlignParentBottom
import java.util.ArrayList
import org.json.JSONObject

class LiveTvPlayerControllerComponent @JvmOverloads constructor(
    context: Context,
    private val playerInterface: PlayerControllerInterface,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), PlayerControllerInterface {
    /**
     * Callbacks stay null until a *OnClick method sets them. A click before that does nothing
     * because each view calls them through ?.invoke, and registering again replaces the previous
     * listener.
     */
    private var ccActiveInactiveClickListener: (() -> Unit)? = null
    private var playPauseClickListener: (() -> Unit)? = null
    private var muteUnmuteClickListener: (() -> Unit)? = null
    private var maxMinimizeClickListener: (() -> Unit)? = null


    private val liveIcon = ImageView(context)
    private val playedChannelThumbnail = ImageView(context)


    /**
     * Each button is a plain RelativeLayout whose background drawable is its icon, so the set*Icon
     * methods change its look by swapping backgrounds.
     */
    private val playPauseView = RelativeLayout(context)
    private val maxMinimizeView = RelativeLayout(context)
    private val muteUnmuteView = RelativeLayout(context)
    private val ccActiveInactiveView = RelativeLayout(context)

    /**
     * Holds the four buttons, which are chained inside it by view ids.
     */
    private val childRelativeLayout: RelativeLayout = RelativeLayout(context)
    /**
     * Start values are playing, minimized, showing, unmuted and captions off, and init applies
     * them to the icons. isControllerShowing starts true, so the showHideController call at the
     * end of init hides the bar.
     */
    private var isPlaying = true
    private var isMinimize = true
    private var isControllerShowing = true
    private var isMute = false
    private var isCCActive = false

    // LiveTvFragment reads the four states as calls.
    fun isPlaying() = isPlaying
    fun isMinimize() = isMinimize
    fun isMute() = isMute
    fun isCCActive() = isCCActive


    /**
     * Handler() binds to the Looper of the constructing thread, so the view must be built on a
     * thread with a Looper, normally the main thread; hide callbacks run there.
     */
    private val timeOutHandler = Handler()
    /**
     * A single Runnable instance lets removeCallbacks(hideAction) cancel any pending auto-hide,
     * whichever method posted it.
     */
    private val hideAction: Runnable

    init {
        val layoutParams = LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        layoutParams.setMargins(context.dpToPx(10), 0, context.dpToPx(10), context.dpToPx(10))
        this.layoutParams=layoutParams

        // Setting the LIVE icon
        liveIcon.id = View.generateViewId() // Dynamically assigning a unique ID
        liveIcon.setImageResource(R.drawable.livetv)
        addView(
            relativeLayoutAlignParentBottom(
                context, liveIcon, 25, 25, 0, 0, 0, 0, 15, 15, 0, 30
            )
        )

        // Setting the Channel Thumbnail
        playedChannelThumbnail.id = View.generateViewId() // Dynamically assigning a unique ID
        // The thumbnail is positioned using liveIcon.id, so the badge must get its id before this
        // call.
        addView(
            relativeLayoutRightOfAlignParentBottom(
                context, liveIcon.id, playedChannelThumbnail, 80, 30, 0, 0, 0, 0, 0, 0, 0, 30
            )
        )

        // Setting the Control Buttons' Parent Layout
        addView(
            relativeLayoutParentRightAlign(
                context, childRelativeLayout, -2, -2, 0, 0, 0, 0, 0, 15, 0, 30
            )
        )

//      Setting CC Buttons
        ccActiveInactiveView.id = View.generateViewId()
        // Passing false for availability leaves the CC view with no background until setCCIcon is
        // later called with true; only the isCCActive flag is stored here.
        setCCIcon(false, isCCActive)
        ccActiveInactiveView.setOnClickListener { ccActiveInactiveClickListener?.invoke() }
        childRelativeLayout.addView(
            relativeLayoutRightOfAlignParentBottom(
                context, playedChannelThumbnail.id, ccActiveInactiveView, 30, 30, 0, 0, 0, 0, 15, 0, 0, 0
            )
        )

//      Setting Play Pause Buttons
        playPauseView.id = View.generateViewId()
        setPlayPauseIcon(isPlaying)
        playPauseView.setOnClickListener { playPauseClickListener?.invoke() }
        // Each button is positioned using the previous button's id, so ids are generated before
        // the next button is added, and the add order CC, play/pause, mute, maximize fixes their
        // order in the chain.
        childRelativeLayout.addView(
            relativeLayoutRightOfAlignParentBottom(
                context, ccActiveInactiveView.id, playPauseView, 30, 30, 0, 0, 0, 0, 15, 0, 0, 0
            )
        )

        muteUnmuteView.id = View.generateViewId()
        setMuteUnmuteIcon(isMute)
        muteUnmuteView.setOnClickListener { muteUnmuteClickListener?.invoke()}
        childRelativeLayout.addView(
            relativeLayoutRightOfAlignParentBottom(
                context, playPauseView.id, muteUnmuteView, 25, 25, 0, 0, 0, 0, 15, 0, 0, 0
            )
        )

//      Setting Maximise And Minimise Buttons
        setMaxMinimizeIcon(isMinimize)
        // maxMinimizeView gets no id because no later view is positioned against it.
        maxMinimizeView.setOnClickListener { maxMinimizeClickListener?.invoke() }
        childRelativeLayout.addView(
            relativeLayoutRightOfAlignParentBottom(
                context, muteUnmuteView.id, maxMinimizeView, 25, 25, 0, 0, 0, 0, 15, 0, 0, 0
            )
        )
        // This runs while isControllerShowing is still true, so it takes the hide branch: the bar
        // starts GONE and no delayed hide is posted.
        showHideController()

        hideAction = Runnable { hide() }
    }

    fun muteUnmuteOnClick(listener: () -> Unit) {
        muteUnmuteClickListener = listener
    }

    fun maxMinimizeOnClick(listener: () -> Unit) {
        maxMinimizeClickListener = listener
    }

    fun ccOnOffOnClick(listener: () -> Unit) {
        ccActiveInactiveClickListener = listener
    }

    fun playPauseOnClick(listener: () -> Unit) {
        playPauseClickListener = listener
    }

    private fun hide() {
        visibility = GONE
        isControllerShowing = false
    }

    /**
     * Both delays post the same hideAction: 5000 ms after showHideController reveals the bar, and
     * 10000 ms after showController.
     */
    private fun hideController() {
        timeOutHandler.postDelayed(hideAction, 5000)
    }

    private fun hideController10secs() {
        timeOutHandler.postDelayed(hideAction, 10000)
    }

    /**
     * Hides at once but leaves any posted hideAction queued; when that fires it only sets the same
     * GONE state again.
     */
    fun forceHideController() {
        visibility = GONE
        isControllerShowing = false
    }

    fun showController() {
        visibility = VISIBLE
        isControllerShowing = true
        hideController10secs()
    }

    /**
     * Cancels any pending hide first, so an old timer cannot cut the new state short. If the flag
     * says hidden, the bar is made VISIBLE and a 5-second hide is posted; if it says showing, the
     * bar hides at once. Example: showController at t=0 starts a 10-second timer, and a toggle at
     * t=3 s hides the bar immediately and removes that timer.
     */
    private fun showHideController() {
        timeOutHandler.removeCallbacks(hideAction)

        if (!isControllerShowing) {
            if (visibility == VISIBLE) {
                hideController()
            } else {
                visibility = VISIBLE
                isControllerShowing = true
                hideController()
            }
        } else {
            visibility = GONE
            isControllerShowing = false
        }
    }

    /**
     * true shows the pause drawable and false shows live_play, so the icon shows the action a tap
     * would request.
     */
    fun setPlayPauseIcon(isPlaying: Boolean) {
        this.isPlaying = isPlaying
        if (isPlaying) {
            playPauseView.setBackgroundResource(R.drawable.pause)
        } else {
            playPauseView.setBackgroundResource(R.drawable.live_play)
        }
    }

    /**
     * When isCCAvailable is false, the flag is still updated but the icon keeps whatever
     * background it had.
     */
    fun setCCIcon(isCCAvailable: Boolean, isCCActive: Boolean) {
        this.isCCActive = isCCActive
        if (isCCAvailable) {
            if (isCCActive) {
                ccActiveInactiveView.setBackgroundResource(R.drawable.cc_active)
            } else {
                ccActiveInactiveView.setBackgroundResource(R.drawable.cc_diactive)
            }
        }
    }


    fun setMuteUnmuteIcon(isMute: Boolean) {
        this.isMute = isMute
        if (isMute) {
            muteUnmuteView.setBackgroundResource(R.drawable.colored_mute)
        } else {
            muteUnmuteView.setBackgroundResource(R.drawable.colored_unmute)
        }
    }

    /**
     * true shows the maximize drawable and false shows minimize, which follows the same
     * action-on-tap convention as play/pause.
     */
    fun setMaxMinimizeIcon(isMinimize: Boolean) {
        this.isMinimize = isMinimize
        if (isMinimize) {
            maxMinimizeView.setBackgroundResource(R.drawable.maximize)
        } else {
            maxMinimizeView.setBackgroundResource(R.drawable.minimize)
        }
    }

    /**
     * Glide loads the image asynchronously, tied to this view's context, and sets it on the
     * thumbnail when ready.
     */
    fun setLiveTvThumbnail(imageUrl:String){
        Glide.with(context).load(Uri.parse(imageUrl)).into(playedChannelThumbnail)
    }

    // Player Interface Methods

    override fun playerPlayPauseStateChange(isPause: Boolean) {}

    /**
     * Most of these overrides have empty bodies, so player and ad events delivered to this
     * component change nothing here.
     */
    override fun playerStateIdle() {}

    override fun playerStateBuffering() {}

    override fun playerStateReady() {}

    override fun playerStateEnd() {}

    override fun skipVideo() {}

    override fun releasePlayer() {}

    override fun playerBackBtnClick() {}

    override fun changeBrightness(brightness: Float) {}

    override fun isBumper(status: Boolean) {}

    override fun isSkipBtnShow(status: Boolean) {}

    override fun bumperStart(status: Boolean) {}

    override fun skipBtnShowTime(skip_time: Long) {}

    override fun bumperEnd() {}

    override fun sendViewTime(viewTime: Int) {}

    override fun getViewTime(viewTime: Int) {}

    override fun playerSeekTo(position: Long) {}

    override fun selectSubTitleTrack(id: String?, label: String?, language: String?) {}

    override fun updatePlayerPosition(position: Long, currentPosition: Long, bufferedPosition: Long) {}

    override fun getPlayerPosition(position: Long) {}

    override fun multipleSubTitleTrack(subTitleTrack: ArrayList<CCTrackModel>) {}

    override fun multipleAudioTrack(audioTrack: ArrayList<AudioTrackModel>) {}

    override fun playerStateBufferingEnd() {}

    override fun selectAudioTrack(id: String?, label: String?, language: String?) {}

    override fun getVideoInstance(player: ExoPlayer?) {}

    override fun applicationSendToForeground() {}

    override fun applicationSendToBackground() {}

    override fun playerCurrentPosition(position: Long) {}

    override fun playerDuration(duration: Long) {}

    override fun playerError() {}

    override fun chromeCastClick(mediaRouteButton: MediaRouteButton) {}

    override fun playerOnScrubStart() {}

    override fun playerOnScrubStop() {}

    override fun playerForward() {}

    override fun playerBackward() {}

    override fun playerPlay() {}

    override fun playerPause() {}

    /**
     * This is the one callback that acts here. Each call toggles the bar through
     * showHideController, so two calls in a row hide and then reshow it, or the reverse.
     */
    override fun playerControllerShowHide() {
        showHideController()
    }

    override fun playerControllerHide() {}

    override fun playerIsPlaying(isPlaying: Boolean) {
        TODO("Not yet implemented")
    }

    override fun setPlayerMute() {}

    override fun setPlayerUnmute() {}

    override fun clickOnNextPlayItem() {}

    override fun playEpisodeItem(jsonObject: JSONObject) {}

    override fun closeNextPlay() {}

    override fun showNextPlayItem() {}

    override fun hideNextPlayItem() {}

    override fun adEventAdBreakReady() {}

    override fun adEventContentPauseRequest() {}

    override fun adEventContentResumeRequest() {}

    override fun adEventStarted() {}

    override fun adEventLoaded() {}

    override fun adEventAdBuffering() {}

    override fun adEventAdProgress() {}

    override fun adEventAdBreakFetchError() {}

    override fun adEventAdBreakStart() {}

    override fun adEventAdBreakEnd() {}

    override fun adEventAdError() {}

    override fun adEventClicked() {}

    override fun adEventCompleted() {}

    override fun adEventAllAdCompleted() {}

    override fun showSubTitle() {}

    override fun hideSubTitle() {}

}
