package com.valbeto.screambox.player.playerComponent

import org.json.JSONException

/**
 * This interface defines the analytics events a player reports for the main video, bumpers and ad
 * breaks. Implementations decide how the events are sent.
 */
interface JtvAnalyticsInterface {
    // time taken between video loading (from start till cached) and position
    fun videoLoadComplete(videoUrl: String, streamRate: Long,  loadingTime: Long, position: Long)
    // start video initially
    fun videoStart()
    // stop video, when complete video stop
    fun videoStop()
    // use time when video buffer start
    fun onBufferingStart(videoUrl: String,  streamRate: Long,buffering: Long, position: Long)
    // use time when video buffer stop
    fun onBufferingStop(videoUrl:String, streamRate: Long,bufferEndTime: Long, buffering: Long, position: Long)
    // current bandwidth playing quality and time of video
    fun onBandWidthChange(position: Long,bandWidth: Long,streamRate: Long,playerPosition: Long)
    // video playing after resume
    fun videoResume()
    // video paused, with view time and pause time
    fun videoPause(viewTime: Int, pauseTime: Long)
    // heart beat of video time of video playing and time of video
    fun videoHeartBeat(viewTime: Int, position: Long)
    // bumper started
    @Throws(JSONException::class)
    fun bumperStart()
    // bumper stopped
    fun bumperStop()
    // when error came with error message
    fun onPlaybackError(videoUrl: String, errorCode: String, errorMessage: String)
    // no ad received
    fun videoNoAdReceived(viewTime: Int, position: Long)
    // when custer resume means resume main video
    fun videoCusterResume()
    // when custer pause means pause main video
    fun videoCusterPause()
    // start ad break with max number of ad possible and total duration and time of video
    fun videoAdBreakStart(max_ad_request: Int, total_duration: Int,viewTime: Int, position: Long)
    // start ad
    fun videoStartAd(ad_break_start_id: String, viewTime: Int, position: Long)
    // stop adv
    fun videoStopAd(viewTime: Int, position: Long)
    // stop ad break
    fun videoAdBreakStop(viewTime: Int, position: Long)
    /**
     * Despite the get prefix, these members take a value and return nothing. They hand the current
     * position, view time, pause time, stream rate, resolution and bandwidth to the
     * implementation, which can then use them in later events.
     */
    fun getPlayerPositionAndViewTime(position: Long, viewTime: Int)
    fun setVideoPauseTime(pauseTime: Long)
    fun getPlayerStreamRate(streamRate:Long)
    fun getVideoResolution(resolution:String)
    fun getBandWidth(bandWidth:Long)
}
