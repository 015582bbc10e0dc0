// Stand-in for the consent SDK's core (README, "Stand-ins"): the rows of the TV filter panel
// (TvVendorListFilterFragment), one purpose each (FilterItemViewHolder on ot_tv_filter_item) with a
// box in the text's colour that the select key ticks. On the vendor list the choice is a map of group id
// to group type (selectedFilters); on the SDK list, the chosen purposes' ids (selectedItems). Each change
// is handed to the panel, which applies it.
package com.lansano.otpublishers.headless.UI.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.UIProperty.PreferenceCenterProperty
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.FilterItemViewHolder
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.TvVendorListFilterFragment
import helpers.ButtonStyleUtils
import org.json.JSONArray
import org.json.JSONObject
import prefutils.ColorUtils

class FilterListAdapter private constructor(
    private val purposes: List<JSONObject>,
    private val textColor: String,
    private val fragment: TvVendorListFilterFragment,
    val pcProperty: PreferenceCenterProperty?
) : RecyclerView.Adapter<FilterItemViewHolder>() {
    /** The vendor list's choice: group id to group type. */
    var selectedFilters: HashMap<String, String>? = null
    /** The SDK list's choice: the chosen purposes' ids. */
    var selectedItems: ArrayList<String>? = null

    /** The vendor list's filter: the groups, and the choice so far. */
    constructor(
        groups: JSONArray, textColor: String, selectedFilters: HashMap<String, String>,
        fragment: TvVendorListFilterFragment, pcProperty: PreferenceCenterProperty?
    ) : this((0 until groups.length()).mapNotNull { groups.optJSONObject(it) }, textColor, fragment, pcProperty) {
        this.selectedFilters = selectedFilters
    }

    /** The SDK list's filter: the purposes, and the choice so far. */
    constructor(
        purposes: List<JSONObject>?, textColor: String, selectedItems: ArrayList<String>?,
        fragment: TvVendorListFilterFragment, pcProperty: PreferenceCenterProperty
    ) : this(purposes.orEmpty(), textColor, fragment, pcProperty) {
        this.selectedItems = selectedItems ?: ArrayList()
    }

    override fun getItemCount() = purposes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FilterItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ot_tv_filter_item, parent, false))

    override fun onBindViewHolder(holder: FilterItemViewHolder, position: Int) {
        val purpose = purposes[position]
        val id = purpose.optString("groupId")
        holder.purposeText.text = purpose.optString("groupName")
        holder.purposeText.setTextColor(Color.parseColor(textColor))
        ColorUtils.setCheckBoxTint(arrayOf(intArrayOf()), intArrayOf(Color.parseColor(textColor)), holder.itemCheckBox)
        holder.itemCheckBox.isChecked = isChosen(purpose, id)
        holder.itemCard.setOnKeyListener { _, keyCode, event ->
            if (ButtonStyleUtils.getKeyAction(keyCode, event) != 21) return@setOnKeyListener false
            choose(purpose, id, !isChosen(purpose, id))
            holder.itemCheckBox.isChecked = isChosen(purpose, id)
            true
        }
    }

    private fun isChosen(purpose: JSONObject, id: String): Boolean =
        selectedFilters?.containsKey(id) ?: selectedItems.orEmpty().contains(id)

    private fun choose(purpose: JSONObject, id: String, chosen: Boolean) {
        selectedFilters?.let { filters ->
            if (chosen) filters[id] = purpose.optString("type") else filters.remove(id)
            fragment.selectedFilters = filters
            return
        }
        val items = selectedItems ?: ArrayList<String>().also { selectedItems = it }
        if (chosen) items.add(id) else items.remove(id)
        fragment.selectedPurposes = items
    }
}
