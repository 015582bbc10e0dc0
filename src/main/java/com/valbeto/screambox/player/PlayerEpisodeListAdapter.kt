/*
 * Shows episodes in a popup list inside the player and starts the episode that is tapped.
 * updateList replaces the backing list. Each row loads its thumbnail with Coil, shows the number,
 * title, description and duration, and shows a play, premium or rent marker chosen by
 * getButtonLabel and the user status read when holders are created. Tapping a row turns the
 * Episode into a JSONObject for the player controller and closes the popup.
 */
package com.valbeto.screambox.player

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.valbeto.screambox.R
import com.valbeto.screambox.databinding.PlayerEpisodelistLayoutBinding
import com.valbeto.screambox.model.Episode
import com.valbeto.screambox.player.playerComponent.PlayerControllerInterface
import com.valbeto.screambox.utils.SharedPreferencesUtil
import com.valbeto.screambox.utils.convertTime
import com.valbeto.screambox.utils.getButtonLabel
import com.valbeto.screambox.utils.getUserStatus
import com.google.gson.Gson
import org.json.JSONObject

class PlayerEpisodeListAdapter(private val context: Context, private val playerControllerInterface: PlayerControllerInterface, private val popupWindow: PopupWindow) :
    RecyclerView.Adapter<PlayerEpisodeListAdapter.ViewHolder>() {

    /**
     * Owned by the adapter and filled only through updateList.
     */
    private var modelList: ArrayList<Episode> = ArrayList()
    /**
     * Set in onCreateViewHolder from getUserStatus when the stored user has a status; otherwise it
     * stays "".
     */
    private var userStatus: String? = ""

    inner class ViewHolder(private val binding: PlayerEpisodelistLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
        fun setDataToView(position: Int) {

            // The placeholder covers the thumbnail until the image loads; a null thumbnail is
            // passed to the request as the text "null".
            Coil.imageLoader(binding.episodeThumbnail.context).enqueue(
                ImageRequest.Builder(binding.episodeThumbnail.context)
                    .data(modelList[position].thumbnail.toString())
                    .target(binding.episodeThumbnail)
                    .apply {
                        crossfade(true)
                        placeholder(R.drawable.no_thum_landscape)
                    }
                    .build()
            )

            // Example: episode 3 titled Pilot is shown as "3. Pilot"; if either value is null, the
            // title view is left unchanged.
            if (!modelList[position].episode.equals(null) && !modelList[position].title.equals(null)) {
                binding.episodeTitle.text =
                    "${modelList[position].episode}. ${modelList[position].title}"
            }

            if (!modelList[position].description.equals(null)) {
                binding.episodeDescription.text = modelList[position].description.toString()
            }

            if (!modelList[position].duration.equals(null)) {
                // convertTime receives the duration as text.
                binding.episodeDuration.text = convertTime(modelList[position].duration.toString())
            }



            // Missing rental or ownership flags count as false, but subscriberType must be
            // non-null or the !! throws.
            val isRented = modelList[position].isRented ?: false
            val isUserHasActiveSubscription = modelList[position].isOwn ?: false
            var subscribeType = modelList[position].subscriberType!!
            // The PLAY label takes priority over the badges. Otherwise "paid" shows the premium
            // icon and "rental" shows the rent icon, both compared case-insensitively, and any
            // other type shows no marker.
            if (getButtonLabel(subscribeType, isRented, isUserHasActiveSubscription, userStatus!!).equals("PLAY", true)) {
                binding.playBtn.visibility = View.VISIBLE
            } else if (modelList[position].subscriberType.equals("paid", true)) {
                binding.imgPremium.visibility = View.VISIBLE
            } else if (modelList[position].subscriberType.equals("rental", true)) {
                binding.imgRent.visibility = View.VISIBLE
            }


            // Gson turns the Episode into JSON text, which is then parsed back into the JSONObject
            // form that playEpisodeItem takes.
            binding.cardView.setOnClickListener {
                val gson = Gson()
                val json = gson.toJson(modelList[position])
                val obj = JSONObject(json)

                playerControllerInterface.playEpisodeItem(obj)
                popupWindow.dismiss()
            }

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {

        val sharedPref = SharedPreferencesUtil()

        // The !! throws if no stored user map is returned.
        val userDetails: HashMap<String, String> = sharedPref.getUser(context)!!

        if (userDetails["status"] != null) {
            userStatus = getUserStatus()
        }
        val binding =
            PlayerEpisodelistLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setDataToView(position)
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    /**
     * Each position is its own view type, so RecyclerView only reuses a holder for the same
     * position, and onCreateViewHolder, which refreshes userStatus, runs for each new row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * don't show, then redraws every row.
     */
    fun updateList(list: ArrayList<Episode>) {
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    interface ClickEpisode {
        fun onClickEpisode(asset: JSONObject)
    }

}
