// Stand-in for the consent SDK's core (README, "Stand-ins"): the rows of the TV vendor list
// (TvVendorListFragment), one vendor each (GroupViewHolder on ot_tv_group_item): focusing a row shows
// that vendor's details beside the list, the right key moves into them. IabVendorAdapter and
// GoogleVendorAdapter are its two lists.
package com.lansano.otpublishers.headless.UI.TVUI.adapter

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.uiutils.OTVendorUtils
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.UIProperty.PreferenceCenterProperty
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.GroupViewHolder
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.TvVendorListFragment
import helpers.ButtonStyleUtils
import org.json.JSONObject

abstract class VendorRowsAdapter(
    private val vendorType: String,
    var otVendorUtils: OTVendorUtils?,
    val fragment: TvVendorListFragment,
    val sdk: OTPublishersHeadlessSDK,
    val activity: FragmentActivity
) : RecyclerView.Adapter<GroupViewHolder>() {
    var pcProperty: PreferenceCenterProperty? = null
    /** The alphabet groups chosen on the list ("A_F", "G_L", "M_R", "S_Z"); none shows every vendor. */
    var selectedFilters: ArrayList<String> = ArrayList()
    var selectedPosition = 0
    /** The rows: each vendor's JSON (with its id under "vendorId"), or the list's empty-list row. */
    private val rows = ArrayList<Any>()

    /** The vendors of this list before the alphabet groups, id to vendor. */
    protected open fun vendors(): JSONObject = sdk.getVendorListUI(vendorType)

    /** Rebuilds the rows from the vendors and the chosen alphabet groups; the caller may add the empty-list row. */
    fun refreshVendors(): ArrayList<Any> {
        rows.clear()
        val vendors = vendors()
        for (id in vendors.keys()) {
            val vendor = vendors.optJSONObject(id) ?: continue
            val initial = vendor.optString("name").firstOrNull()?.uppercaseChar()
            if (selectedFilters.isEmpty() || selectedFilters.any { initial != null && initial in it[0]..it[2] }) {
                rows.add(JSONObject(vendor.toString()).put("vendorId", id))
            }
        }
        return rows
    }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        GroupViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ot_tv_group_item, parent, false))

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val vendor = rows[position] as JSONObject
        holder.groupName.text = vendor.optString("name")
        holder.groupLayout.onFocusChangeListener = null
        holder.groupLayout.setOnKeyListener(null)
        if (vendor.has("IS_EMPTY_OBJECT")) return
        holder.groupLayout.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && selectedPosition != holder.adapterPosition) {
                selectedPosition = holder.adapterPosition
                fragment.showVendorDetails(selectedPosition, vendor.optString("vendorId"))
            }
        }
        // The right key's down event is taken too, so that the focus stays for its up event, which moves it into the details.
        holder.groupLayout.setOnKeyListener { _, keyCode, event ->
            if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) return@setOnKeyListener false
            if (ButtonStyleUtils.getKeyAction(keyCode, event) == 22) fragment.openVendorDetail()
            true
        }
    }
}
