/*
 * Lists audio tracks in a popup and lets the user switch to one. Each row shows either a
 * default-track label or the track's own label, and is drawn in the app colour when it matches
 * selectAudioTrack, the current selection passed in. A tap hands the track's id, label and
 * language code to the player controller, starts playback and closes the popup.
 */
package com.valbeto.screambox.player

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.R
import com.valbeto.screambox.databinding.AudioLanguageLayoutBinding
import com.valbeto.screambox.player.playerComponent.PlayerControllerInterface
import com.valbeto.screambox.player.playerModel.AudioTrackModel

class AudioLanguageAdapter(
    private val context: Context,
    private val modelList: ArrayList<AudioTrackModel>,
    private val playerControllerInterface: PlayerControllerInterface,
    private val popupWindow: PopupWindow,
    private val selectAudioTrack: String?
) : RecyclerView.Adapter<AudioLanguageAdapter.ViewHolder>() {
    inner class ViewHolder(private val binding: AudioLanguageLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun setDataToView(position: Int) {

            // A track with no language is shown as the default track, and it is highlighted only
            // when no track is selected (selectAudioTrack is null).
            if(modelList[position].language.equals(null)){
                binding.language.text = context.getString(R.string.Default_Track)
                if(selectAudioTrack.equals(null)){
                    binding.language.setTextColor(context.getColor(R.color.appColor))
                }
            }
            else if(!modelList[position].language.equals(null) && !modelList[position].label.equals(null)){

                // An empty selection marks the first row as current. Otherwise the row whose
                // languageCode equals the selection is highlighted; for example, selection "en"
                // highlights the row with code "en".
                if(selectAudioTrack.equals("") && position.equals(0)){
                    binding.language.setTextColor(context.getColor(R.color.appColor))
                }
                else if(modelList[position].languageCode.equals(selectAudioTrack)){
                    binding.language.setTextColor(context.getColor(R.color.appColor))
                }
                binding.language.text =  modelList[position].label
            }



            // The position is captured at bind time, so the listener acts on the row as it was
            // bound.
            binding.llLanguage.setOnClickListener {
                // A track without a language code is sent as three nulls.
                if(modelList[position].languageCode.equals(null)){
                    playerControllerInterface.selectAudioTrack(null, null, null)
                }else{
                    playerControllerInterface.selectAudioTrack(modelList[position].id, modelList[position].label, modelList[position].languageCode)
                }
                // The play/pause state is set to false and playback is started before the popup
                // closes.
                playerControllerInterface.playerPlayPauseStateChange(false)
                playerControllerInterface.playerPlay()
                popupWindow.dismiss()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioLanguageAdapter.ViewHolder {
        val binding = AudioLanguageLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AudioLanguageAdapter.ViewHolder, position: Int) {
        holder.setDataToView(position)
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    interface SelectAudioTrack{
        fun selectAudioTrack(language: String)
    }
}
