package com.valbeto.screambox.player.overlay

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import com.valbeto.screambox.databinding.PlayerEpisodeLayoutBinding
import com.valbeto.screambox.model.EpisodeModel
import com.valbeto.screambox.player.PlayerEpisodeListAdapter
import com.valbeto.screambox.player.playerComponent.PlayerControllerInterface

/**
 * The episode list over the player: the episodes of one season of the playing series, a season
 * picker, and a back button that resumes playback. A tapped episode goes to
 * PlayerControllerInterface.playEpisodeItem through PlayerEpisodeListAdapter.
 */
class EpisodeOverlay(
    private val context: Context,
    private val playerControllerInterface: PlayerControllerInterface,
    private val seasons: ArrayList<EpisodeModel>
) {
    private val binding = PlayerEpisodeLayoutBinding.inflate(LayoutInflater.from(context))
    private val popupWindow = PopupWindow(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
    private val adapter = PlayerEpisodeListAdapter(context, playerControllerInterface, popupWindow)

    init {
        binding.recEpisode.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recEpisode.adapter = adapter
        binding.back.setOnClickListener { resumePlaybackAndDismiss(this) }
        binding.episodeLL.setOnClickListener { showSeasonPopup(it, this) }
        selectSeason(0)
    }

    private fun selectSeason(index: Int) {
        if (index >= seasons.size) return
        binding.seasonText.text = "Season ${seasons[index].season}"
        adapter.updateList(seasons[index].episodes ?: ArrayList())
    }

    /**
     * Pauses the player and shows the list over [anchor]'s window.
     */
    fun show(anchor: View) {
        playerControllerInterface.playerPlayPauseStateChange(true)
        playerControllerInterface.playerPause()
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0)
    }

    companion object {
        /**
         * Lists the seasons under [view]; the chosen one fills the episode list.
         */
        @JvmStatic
        fun showSeasonPopup(view: View?, overlay: EpisodeOverlay?) {
            if (view == null || overlay == null) return
            val menu = PopupMenu(view.context, view)
            overlay.seasons.forEachIndexed { index, season -> menu.menu.add(0, index, index, "Season ${season.season}") }
            menu.setOnMenuItemClickListener { item ->
                overlay.selectSeason(item.itemId)
                true
            }
            menu.show()
        }

        @JvmStatic
        fun resumePlaybackAndDismiss(overlay: EpisodeOverlay?) {
            if (overlay == null) return
            overlay.playerControllerInterface.playerPlayPauseStateChange(false)
            overlay.playerControllerInterface.playerPlay()
            overlay.popupWindow.dismiss()
        }
    }
}
