/*
 * Shows user profiles as ProfileComponent cards and reports a tapped profile to ProfileClick. Each
 * bind compares the card's id with the selected profile ID kept by SharedPreferencesUtil. On a
 * match, the card is marked selected and that profile is written to AppController, so displaying
 * the list also sets the global selected profile. updateList sets the list and an edit flag
 * together, and every card gets that flag.
 */
package com.valbeto.screambox.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.component.ProfileComponent
import com.valbeto.screambox.model.ProfileModel
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.SharedPreferencesUtil
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.dpToPx
import java.util.ArrayList

class ProfileListAdapter(
    private val context: Context,
    private val profileClick: ProfileClick
) :
    RecyclerView.Adapter<ProfileListAdapter.ViewHolder>() {

    /**
     * This edit flag applies to every card, and only updateList changes it.
     */
    private var isEditable: Boolean = false
    private val modelList = ArrayList<ProfileModel>()

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        val profileData = modelList[position]
        val isTablet = checkTablet(context)

        // Cards are 140 dp wide on a tablet and 130 dp otherwise, with their height wrapping
        // content. They have 15 dp margins on all sides and are centred in the RelativeLayout
        // parent.
        val layoutParams = RelativeLayout.LayoutParams(
            dpToPx(context, if (isTablet) 140 else 130),
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(
            dpToPx(context, 15),
            dpToPx(context, 15),
            dpToPx(context, 15),
            dpToPx(context, 15)
        )
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)

        viewHolder.profileComponent.layoutParams = layoutParams

        // When a selected profile ID is stored, the bound row whose id matches it is written to
        // AppController as the selected profile.
        val userId =
            if (SharedPreferencesUtil().getSelectedProfileID(context) != null) {
                // Reads the stored ID a second time, now as a string, to compare it with this
                // profile's id.
                val selectedId = SharedPreferencesUtil().getSelectedProfileID(context).toString()
                if (selectedId == profileData.id) {
                    // The !! requires AppController's instance to exist and throws if getInstance
                    // returns null.
                    AppController.getInstance()!!.setSelectedProfile(profileData)
                }
                selectedId
            } else {
                ""
            }
        // This is the same comparison as the AppController check above, so the card shown as
        // selected and the stored selection always agree.
        val result = userId == profileData.id

        // imgUrl, profileName and secure must be non-null, because !! throws on a profile missing
        // any of them.
        viewHolder.profileComponent.setData(
            profileData.imgUrl!!,
            profileData.profileName!!,
            profileData.secure!!,
            isEditable,
            result
        )
        // A tap reports the ProfileModel captured during this bind.
        viewHolder.profileComponent.profileClickListener {
            profileClick.onClickProfile(profileData)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val profileComponent = ProfileComponent(context)
        return ViewHolder(profileComponent)
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    class ViewHolder(val profileComponent: ProfileComponent) :
        RecyclerView.ViewHolder(profileComponent)

    /**
     * A new isEdit value reaches every card at once, because notifyDataSetChanged rebinds them
     * all.
     */
    fun updateList(list: ArrayList<ProfileModel>, isEdit: Boolean) {
        isEditable = isEdit
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    interface ProfileClick {
        fun onClickProfile(profile: ProfileModel)
    }
}
