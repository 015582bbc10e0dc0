/*
 * Handles a tap on one option row and writes the result to the adapter's consent handler and
 * option list. Mode 0 serves radio buttons: the tapped option is granted, every other option is
 * revoked, and the adapter is fully rebound. Any other mode serves checkboxes and updates only the
 * tapped option from the checkbox's current state.
 */
package com.lansano.otpublishers.headless.cmp.ucp.ui.adapters

import android.view.View

internal class SelectionClickListener(
    val holder: SelectionViewHolder,
    val adapter: PurposesOptionsAdapter,
    val position: Int,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                holder.singleSelection.isChecked = true
                // Storing the index makes later binds check buttons by position rather than by
                // stored consent.
                adapter.selectedPosition = position
                val purposes = adapter.otUcPurposesOptionsModelArrayList
                val groupId = purposes[position].id
                val subGroupId = purposes[position].parentId
                val purposeId = purposes[position].pId
                adapter.ucPurposesDataHandler.updatePurposeOptionConsent(groupId, purposeId, true)
                val iterator = 0 until purposes.size
                // Every other index is revoked so that only the tapped option stays granted; only
                // the tapped option's status string is changed.
                for (it in iterator) {
                    if (it != position) {
                        val groupId = purposes[it].id
                        val subGroupId = purposes[it].parentId
                        adapter.ucPurposesDataHandler.updatePurposeOptionConsent(groupId, purposes[it].pId, false)
                    }
                }
                purposes[position].status = "OPT_IN"
                // A full rebind is needed because the other rows' radio buttons are separate views
                // that must be redrawn unchecked.
                adapter.notifyDataSetChanged()
            }
            else -> {
                // A CompoundButton toggles itself before calling its click listener, so isChecked
                // already holds the new state.
                if (holder.multiSelection.isChecked) {
                    val otConsent = adapter.ucPurposesDataHandler
                    val purposes = adapter.otUcPurposesOptionsModelArrayList
                    val groupId = purposes[position].id
                    val subGroupId = purposes[position].parentId
                    otConsent.updatePurposeOptionConsent(groupId, purposes[position].pId, true)
                    purposes[position].status = "OPT_IN"
                } else {
                    val ottCategory = adapter.ucPurposesDataHandler
                    val purposesList = adapter.otUcPurposesOptionsModelArrayList
                    val groupId = purposesList[position].id
                    val parent = purposesList[position].parentId
                    ottCategory.updatePurposeOptionConsent(groupId, purposesList[position].pId, false)
                    purposesList[position].status = "OPT_OUT"
                }
            }
        }
    }
}
