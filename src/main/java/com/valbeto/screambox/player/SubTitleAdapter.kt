/*
 * Binds each CCTrackModel of modelList to a row that shows its label, else its language, else the
 * default-track string. The highlight compares the track's languageCode with selectSubTitleTrack.
 * A tap, through the holder's companion, calls the controller interface in a fixed order: select
 * the track, show subtitles, set the play state, play. It then dismisses the popup.
 */
package com.valbeto.screambox.player

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.R
import com.valbeto.screambox.databinding.SubtitleLayoutBinding
import com.valbeto.screambox.player.playerComponent.PlayerControllerInterface
import com.valbeto.screambox.player.playerModel.CCTrackModel

/**
 * The subtitle rows of the settings overlay: one per text track, the selected language code
 * highlighted; a tap selects that track, resumes playback and closes the popup.
 */
class SubTitleAdapter(
    private val context: Context,
    private val modelList: ArrayList<CCTrackModel>,
    private val playerControllerInterface: PlayerControllerInterface,
    private val popupWindow: PopupWindow,
    private val selectSubTitleTrack: String?
) : RecyclerView.Adapter<SubTitleAdapter.ViewHolder>() {

    /**
     * The click handler lives in the holder's companion; as a nested class, ViewHolder can read
     * the adapter's private fields.
     */
    class ViewHolder(val binding: SubtitleLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            @JvmStatic
            fun onLanguageSelected(adapter: SubTitleAdapter, position: Int, holder: ViewHolder, view: View) {
                val track = adapter.modelList[position]
                // Passes languageCode, the same value the highlight compares, so the next popup
                // marks this row.
                adapter.playerControllerInterface.selectSubTitleTrack(track.id, track.label, track.languageCode)
                adapter.playerControllerInterface.showSubTitle()
                // The play state is set to playing before playerPlay actually resumes playback.
                adapter.playerControllerInterface.playerPlayPauseStateChange(false)
                adapter.playerControllerInterface.playerPlay()
                adapter.popupWindow.dismiss()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(SubtitleLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val track = modelList[position]
        holder.binding.ccLanguage.text = track.label ?: track.language ?: context.getString(R.string.Default_Track)
        // A track without languageCode is never highlighted, even when selectSubTitleTrack is null
        // too.
        if (track.languageCode != null && track.languageCode == selectSubTitleTrack) {
            holder.binding.ccLanguage.setTextColor(context.getColor(R.color.appColor))
        }
        // The listener captures the position at bind time, so a tap selects the track bound at
        // that position.
        holder.binding.llLanguage.setOnClickListener { ViewHolder.onLanguageSelected(this, position, holder, it) }
    }

    override fun getItemCount(): Int = modelList.size
}
