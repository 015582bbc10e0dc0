package com.valbeto.screambox.player.overlay

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import com.valbeto.screambox.R
import com.valbeto.screambox.databinding.PlayerSettingsLayoutBinding
import com.valbeto.screambox.player.AudioLanguageAdapter
import com.valbeto.screambox.player.SubTitleAdapter
import com.valbeto.screambox.player.playerComponent.PlayerControllerInterface
import com.valbeto.screambox.player.playerModel.AudioTrackModel
import com.valbeto.screambox.player.playerModel.CCTrackModel

/**
 * The audio and subtitle settings over the player: the audio tracks, the subtitle tracks, and
 * subtitles on or off. Choices go to the PlayerControllerInterface; back resumes playback.
 */
class SettingsOverlay(
    val context: Context,
    private val playerControllerInterface: PlayerControllerInterface,
    audioTracks: ArrayList<AudioTrackModel>,
    subTitleTracks: ArrayList<CCTrackModel>,
    selectedAudioTrack: String?,
    selectedSubTitleTrack: String?,
    isSubTitleOn: Boolean
) {
    private val binding = PlayerSettingsLayoutBinding.inflate(LayoutInflater.from(context))
    private val popupWindow = PopupWindow(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)

    init {
        binding.recLanguage.layoutManager = LinearLayoutManager(context)
        binding.recLanguage.adapter = AudioLanguageAdapter(context, audioTracks, playerControllerInterface, popupWindow, selectedAudioTrack)
        binding.recSubTitle.layoutManager = LinearLayoutManager(context)
        binding.recSubTitle.adapter = SubTitleAdapter(context, subTitleTracks, playerControllerInterface, popupWindow, selectedSubTitleTrack)
        setOnOff(isSubTitleOn)
        binding.tvOn.setOnClickListener {
            setOnOff(true)
            playerControllerInterface.showSubTitle()
        }
        binding.tvOff.setOnClickListener {
            setOnOff(false)
            playerControllerInterface.hideSubTitle()
        }
        binding.back.setOnClickListener {
            playerControllerInterface.playerPlayPauseStateChange(false)
            playerControllerInterface.playerPlay()
            popupWindow.dismiss()
        }
    }

    private fun setOnOff(isOn: Boolean) {
        binding.tvOn.setTextColor(context.getColor(if (isOn) R.color.appColor else R.color.white))
        binding.tvOff.setTextColor(context.getColor(if (isOn) R.color.white else R.color.appColor))
    }

    /**
     * Pauses the player and shows the settings over [anchor]'s window.
     */
    fun show(anchor: View) {
        playerControllerInterface.playerPlayPauseStateChange(true)
        playerControllerInterface.playerPause()
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0)
    }
}
