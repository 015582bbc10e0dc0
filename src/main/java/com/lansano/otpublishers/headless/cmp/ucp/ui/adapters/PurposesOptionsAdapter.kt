/*
 * Binds a list of purpose options as checkboxes or radio buttons and keeps each row's checked
 * state in step with stored consent. onCreateViewHolder always returns a SelectionViewHolder,
 * which onBindViewHolder casts back. Binding reads consent from the UcPurposesDataHandler and
 * attaches SelectionClickListener instances that write consent back through the same handler.
 * Those listeners also set selectedPosition, so after the first radio tap the buttons follow that
 * index instead of stored consent.
 */
package com.lansano.otpublishers.headless.cmp.ucp.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lansano.otpublishers.headless.Internal.Helper.UcPurposesDataHandler
import com.lansano.otpublishers.headless.UI.DataModels.PurposeOption
import com.lansano.otpublishers.headless.UI.SelectionListener

internal class PurposesOptionsAdapter(
    val otUcPurposesOptionsModelArrayList: ArrayList<PurposeOption>,
    val selectionType: String,
    val ucPurposesDataHandler: UcPurposesDataHandler,
    val enabled: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SelectionListener {

    val optionType = "customPrefOptionType"
    /**
     * -1 means no radio button has been tapped since the adapter was made; SelectionClickListener
     * sets it to the tapped row.
     */
    var selectedPosition = -1

    override fun getItemCount() = otUcPurposesOptionsModelArrayList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only SelectionViewHolder instances.
        val castedHolder = holder as SelectionViewHolder
        val currentPos = castedHolder.adapterPosition
        // Both controls are set on every bind because recycled holders keep state from earlier
        // rows.
        castedHolder.multiSelection.isEnabled = enabled
        castedHolder.singleSelection.isEnabled = enabled
        when (optionType) {
            "customPrefOptionType" -> {
                when {
                    "CHECKBOXES" == selectionType -> {
                        castedHolder.singleSelection.visibility = View.GONE
                        castedHolder.multiSelection.apply {
                            visibility = View.VISIBLE
                            text = otUcPurposesOptionsModelArrayList[currentPos].name
                            // The box is checked only when pId, id and parentId are all non-null
                            // and the handler reports consent 1. A null id short-circuits to
                            // unchecked without querying the handler, and a consent of 0 also
                            // gives unchecked.
                            isChecked = otUcPurposesOptionsModelArrayList[currentPos].let { purposeOption ->
                                purposeOption.pId != null && purposeOption.id != null &&
                                        purposeOption.parentId != null &&
                                        ucPurposesDataHandler.getPurposeOptionConsent(
                                            purposeOption.pId!!,
                                            purposeOption.id!!,
                                            purposeOption.parentId!!
                                        ) == 1
                            }
                        }
                        // Mode 1 makes the listener read the checkbox's new state and grant or
                        // revoke consent for this row only.
                        castedHolder.multiSelection.setOnClickListener(
                            SelectionClickListener(
                                castedHolder,
                                this@PurposesOptionsAdapter,
                                currentPos,
                                1
                            )
                        )
                    }

                    "BUTTONS" == selectionType -> {
                        castedHolder.singleSelection.text = otUcPurposesOptionsModelArrayList[currentPos].name
                        castedHolder.singleSelection.tag = currentPos
                        castedHolder.multiSelection.visibility = View.GONE
                        castedHolder.singleSelection.visibility = View.VISIBLE
                        // Example: with selectedPosition at -1, each button shows stored consent.
                        // After a tap on row 2 it becomes 2, so row 2 binds checked and every
                        // other row binds unchecked.
                        if (selectedPosition == -1) {
                            castedHolder.singleSelection.isChecked =
                                otUcPurposesOptionsModelArrayList[currentPos].let { purposeOption ->
                                    purposeOption.pId != null && purposeOption.id != null &&
                                            purposeOption.parentId != null &&
                                            ucPurposesDataHandler.getPurposeOptionConsent(
                                                purposeOption.pId!!,
                                                purposeOption.id!!,
                                                purposeOption.parentId!!
                                            ) == 1
                                }
                        } else {
                            castedHolder.singleSelection.isChecked = currentPos == selectedPosition
                        }
                    }
                }
                // This listener is attached for every selection type, including CHECKBOXES where
                // the radio button is hidden. Mode 0 grants consent to this row and revokes it for
                // all others.
                castedHolder.singleSelection.setOnClickListener(
                    SelectionClickListener(
                        castedHolder,
                        this@PurposesOptionsAdapter,
                        currentPos,
                        0
                    )
                )
            }
        }
    }

    override fun onSelectionUpdated(position: Int) {
        throw NullPointerException()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // option item layout
        val view = LayoutInflater.from(parent.context)
            .inflate(2131558643, parent, false)
        return SelectionViewHolder(view)
    }
}
