/*
 * Declares the callbacks a player controller exchanges with the player: playback state, position
 * and track updates, bumper and skip handling, casting, click actions and ad lifecycle events.
 * LiveTvPlayerControllerComponent implements it and also takes an instance in its constructor.
 */
package com.valbeto.screambox.player.playerComponent

import androidx.media3.exoplayer.ExoPlayer
import androidx.mediarouter.app.MediaRouteButton
import com.valbeto.screambox.player.playerModel.AudioTrackModel
import com.valbeto.screambox.player.playerModel.CCTrackModel
import java.util.ArrayList
import org.json.JSONObject

interface PlayerControllerInterface {
    fun playerPlayPauseStateChange(isPause: Boolean)
    fun playerStateIdle()
    fun playerStateBuffering()
    fun playerStateReady()
    fun playerStateEnd()
    fun skipVideo()
    fun releasePlayer()
    fun playerBackBtnClick()
    fun changeBrightness(brightness:Float)
    fun isBumper(status:Boolean)
    fun isSkipBtnShow(status:Boolean)
    fun bumperStart(status:Boolean)
    fun skipBtnShowTime(skip_time: Long)
    fun bumperEnd()
    fun sendViewTime(viewTime: Int)
    fun getViewTime(viewTime: Int)
    fun playerSeekTo(position:Long)
    fun selectSubTitleTrack(id:String?, label:String?,language:String?)
    fun updatePlayerPosition(position:Long, currentPosition:Long, bufferedPosition:Long)
    fun getPlayerPosition(position: Long)
    /**
     * Track lists are typed as ArrayList rather than List, so callers must pass an ArrayList
     * instance.
     */
    fun multipleSubTitleTrack(subTitleTrack:ArrayList<CCTrackModel>)
    fun multipleAudioTrack(audioTrack:ArrayList<AudioTrackModel>)
    fun playerStateBufferingEnd()
    fun selectAudioTrack(id:String?, label:String?,language:String?)
    /**
     * player is nullable, so implementations must handle receiving no instance.
     */
    fun getVideoInstance(player: ExoPlayer?)
    fun applicationSendToForeground()
    fun applicationSendToBackground()
    fun playerCurrentPosition(position: Long)
    fun playerDuration(duration: Long)
    fun playerError()
    fun chromeCastClick(mediaRouteButton: MediaRouteButton)
    fun playerOnScrubStart()
    fun playerOnScrubStop()

    // Click Events Functions
    fun playerForward()
    fun playerBackward()
    fun playerPlay()
    fun playerPause()
    /**
     * playerControllerShowHide toggles while playerControllerHide only hides; in the live TV
     * component only the toggle has a body.
     */
    fun playerControllerShowHide()
    fun playerControllerHide()
    fun playerIsPlaying(isPlaying:Boolean)
    fun setPlayerMute()
    fun setPlayerUnmute()
    fun clickOnNextPlayItem()
    fun playEpisodeItem(jsonObject: JSONObject)
    fun closeNextPlay()
    fun showNextPlayItem()
    fun hideNextPlayItem()
    /**
     * The adEvent* methods carry no parameters, so each one only signals that its ad stage
     * occurred.
     */
    fun adEventAdBreakReady()
    fun adEventContentPauseRequest()
    fun adEventContentResumeRequest()
    fun adEventStarted()
    fun adEventLoaded()
    fun adEventAdBuffering()
    fun adEventAdProgress()
    fun adEventAdBreakFetchError()
    fun adEventAdBreakStart()
    fun adEventAdBreakEnd()
    fun adEventAdError()
    fun adEventClicked()
    fun adEventCompleted()
    fun adEventAllAdCompleted()
    fun showSubTitle()
    fun hideSubTitle()
}
