/*
 * Shows a list of grid models as RecyclerView cells built from CustomGridComponent and keeps a
 * multi-select state driven by long presses and taps. The selected ids sit in a companion-level
 * list shared by every instance of this adapter. Each instance also keeps JSON snapshots of
 * selected rows in assetList and a selectedItem flag on each model. Long presses report to
 * onItemLongClick; taps go to onLiveItemClick for live rows, otherwise to onItemClick on tablets
 * or onAssetItemClickForBottomSheet on phones, with a one-second guard between taps.
 * setScreenDimensions should run before cells are created, because sizes are read only in
 * onCreateViewHolder.
 */
package com.valbeto.screambox.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.component.CustomGridComponent
import com.valbeto.screambox.interface_.AppInterface
import com.valbeto.screambox.model.CustomGridLayoutModel
import com.valbeto.screambox.utils.checkTablet
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * When isContinue is true, cells get extra height and an episodic row is selected through the id
 * of each entry in its selecteList rather than its own itemId; isRented is only passed through to
 * setStripData.
 */
class CustomGridLayoutAdapter(
    private val context: Context,
    private val onClick: AppInterface,
    private val isContinue: Boolean,
    private val isRented: Boolean = false
) : RecyclerView.Adapter<CustomGridLayoutAdapter.ViewHolder>() {

    companion object {
        /**
         * Companion state, so every adapter instance reads and changes this same list of selected
         * ids; it is never cleared here, and updateList leaves it as it is.
         */
        var arrSelection = ArrayList<String>()
    }

    /**
     * Zero until setScreenDimensions runs; the value is copied into each component when it is
     * created.
     */
    private var mWidth = 0
    private var mHeight = 0
    /**
     * Stays 0 unless isContinue is true; then it becomes 60 on a tablet and 90 otherwise.
     */
    private var additionalHeight = 0
    /**
     * Set to true by a non-live tap and reset from a coroutine after 1000 ms; taps in that window
     * do nothing.
     */
    private var isDisable = false
    private val modelList = ArrayList<CustomGridLayoutModel>()
    /**
     * Gson-to-JSON snapshots of the selected models, passed whole to each long-click and tablet
     * click callback; entries are found again by their "item_id" field.
     */
    private var assetList = ArrayList<JSONObject>()

    class ViewHolder(
        val customGridComponent: CustomGridComponent
    ) : RecyclerView.ViewHolder(customGridComponent)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (isContinue) {
            additionalHeight = if (checkTablet(context)) 60 else 90
        }
        val customGridComponent = CustomGridComponent(context, mWidth, mHeight, additionalHeight)
        return ViewHolder(customGridComponent)
    }

    /**
     * Returning the position gives every row its own view type, so a holder is never reused for a
     * different position and each position gets its own onCreateViewHolder call.
     */
    override fun getItemViewType(position: Int) = position

    /**
     * Sets the row data, installs both listeners, then applies the highlight; the listeners read
     * modelList using the position captured at bind time.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = modelList[position]
        holder.customGridComponent.setStripData(model, isContinue, isRented)

        holder.customGridComponent.gridComponentOnLongClickListener {
            // The id of the first selecteList entry, or an empty string; for example, episodes
            // with ids 11 and 12 give "11". An episodic row therefore counts as selected when its
            // first episode id is in arrSelection.
            val seriesId = if (!modelList[position].selecteList.isNullOrEmpty()) {
                "${modelList[position].selecteList?.get(0)?.id}"
            } else {
                ""
            }

            // With nothing selected, a long press starts selection mode, and the row's snapshot is
            // always added before the ids.
            if (arrSelection.isEmpty()) {
                assetList.add(JSONObject(Gson().toJson(modelList[position])))
                // Long press start selection
                model.selectedItem = true

                if (!isContinue) {
                    arrSelection.add("${model.itemId}")
                    onClick.onItemLongClick("${model.itemId}", false, assetList)
                } else {
                    // Each episode id is added with its own callback; three episodes mean three
                    // adds and three onItemLongClick calls that share the same assetList.
                    if (isContinue && model.type_custom.equals("episodic", ignoreCase = true)) {
                        for (data in model.selecteList!!) {
                            arrSelection.add("${data.id}")
                            onClick.onItemLongClick("${data.id}", false, assetList)
                        }
                    } else {
                        arrSelection.add("${model.itemId}")
                        onClick.onItemLongClick("${model.itemId}", false, assetList)
                    }
                }
            } else {
                // A row counts as selected when either its itemId or its first episode id is
                // listed; the second callback argument is true on these deselect paths and false
                // on select paths.
                if (arrSelection.contains(model.itemId) || arrSelection.contains(
                        seriesId
                    )
                ) {
                    model.selectedItem = false

                    // Removes only the first snapshot whose "item_id" equals this row's itemId;
                    // with no match, indexOfFirst gives -1 and assetList stays unchanged.
                    val index = assetList.indexOfFirst {
                        it.getString("item_id") == modelList[position].itemId
                    }
                    if (index != -1) {
                        assetList.removeAt(index)
                    }

                    if (!model.type_custom.equals("episodic", ignoreCase = true)) {
                        arrSelection.remove(model.itemId)
                        onClick.onItemLongClick("${model.itemId}", true, assetList)
                    } else {
                        // Removes every episode id of the row, calling onItemLongClick once per
                        // episode.
                        if (isContinue && model.type_custom.equals("episodic", ignoreCase = true)) {
                            for (data in model.selecteList!!) {
                                arrSelection.remove("${data.id}")
                                onClick.onItemLongClick("${data.id}", true, assetList)
                            }
                        } else {
                            arrSelection.remove(model.itemId)
                            onClick.onItemLongClick("${model.itemId}", true, assetList)
                        }
                    }
                } else {
                    // Another row is already selected, so this one is added to the selection.
                    model.selectedItem = true
                    assetList.add(JSONObject(Gson().toJson(modelList[position])))
                    if (!model.type_custom.equals("episodic", ignoreCase = true)) {
                        arrSelection.add("${model.itemId}")
                        onClick.onItemLongClick("${model.itemId}", false, assetList)
                    } else {
                        if (isContinue && model.type_custom.equals("episodic", ignoreCase = true)) {
                            for (data in model.selecteList!!) {
                                arrSelection.add("${data.id}")
                                onClick.onItemLongClick("${data.id}", false, assetList)
                            }
                        } else {
                            arrSelection.add("${model.itemId}")
                            onClick.onItemLongClick("${model.itemId}", false, assetList)
                        }
                    }
                }
            }
        }

        // binding click item
        holder.customGridComponent.gridComponentOnClickListener {
            val seriesId = if (!modelList[position].selecteList.isNullOrEmpty()) {
                "${modelList[position].selecteList?.get(0)?.id}"
            } else {
                ""
            }

            // Live rows skip selection handling and the tap guard.
            if (modelList[position].type == "live") {
                val obj = JSONObject(Gson().toJson(model))
                onClick.onLiveItemClick(obj)
            } else {
                if (!isDisable) {
                    // Tab Portion Started
                    if (checkTablet(context)) {
                        isDisable = true
                        val obj = JSONObject(Gson().toJson(model))

                        // Toggling only happens once selection mode is active; otherwise the tap
                        // is reported as a plain click with the row's JSON.
                        if (arrSelection.isNotEmpty()) {
                            if (arrSelection.contains(
                                    model.itemId
                                ) || arrSelection.contains(seriesId)
                            ) {
                                // Item is already selected: drop it from assetList
                                val index = assetList.indexOfFirst {
                                    it.getString("item_id") == modelList[position].itemId
                                }
                                // When no snapshot matches, the list is left as it is.
                                if (index != -1) {
                                    assetList.removeAt(index)
                                }
                                model.selectedItem = false
                                if (!model.type_custom.equals("episodic", ignoreCase = true)) {
                                    arrSelection.remove(model.itemId)
                                    model.selectedItem = false
                                    onClick.onItemClick(
                                        "${modelList[position].itemId}",
                                        obj,
                                        assetList
                                    )
                                } else {
                                    if (isContinue && model.type_custom.equals(
                                            "episodic",
                                            ignoreCase = true
                                        )
                                    ) {
                                        // One onItemClick per episode, each passing the row's
                                        // itemId rather than the episode id.
                                        for (data in model.selecteList!!) {
                                            arrSelection.remove("${data.id}")
                                            onClick.onItemClick(
                                                "${modelList[position].itemId}",
                                                obj,
                                                assetList
                                            )
                                        }
                                    } else {
                                        arrSelection.remove(model.itemId)
                                        onClick.onItemClick(
                                            "${modelList[position].itemId}",
                                            obj,
                                            assetList
                                        )
                                    }
                                }
                            } else {
                                // The newly selected row is appended to assetList here.
                                val objectNew =
                                    JSONObject(Gson().toJson(modelList[position]))
                                // The snapshot is appended before the branches below, so assetList
                                // already holds it when each callback runs.
                                assetList.add(objectNew)

                                if (isContinue && model.type_custom.equals(
                                        "episodic",
                                        ignoreCase = true
                                    )
                                ) {
                                    model.selectedItem = true
                                    // Each episode id is added, and the callback is called once
                                    // per episode with that episode's id.
                                    for (data in model.selecteList!!) {
                                        arrSelection.add("${data.id}")
                                        onClick.onItemClick(
                                            "${data.id}",
                                            obj,
                                            assetList
                                        )
                                    }
                                } else if (!model.type_custom.equals(
                                        "episodic",
                                        ignoreCase = true
                                    )
                                ) {
                                    model.selectedItem = true
                                    arrSelection.add("${model.itemId}")
                                    model.selectedItem = true
                                    onClick.onItemClick(
                                        "${model.itemId}",
                                        obj,
                                        assetList
                                    )
                                } else {
                                    // Only reached for episodic rows when isContinue is false,
                                    // since the first branch handles the continue case; so only
                                    // the row's itemId is added.
                                    model.selectedItem = true
                                    if (isContinue && model.type_custom.equals(
                                            "episodic",
                                            ignoreCase = true
                                        )
                                    ) {
                                        for (data in model.selecteList!!) {
                                            arrSelection.add("${data.id}")
                                            onClick.onItemClick(
                                                "${model.itemId}",
                                                obj,
                                                assetList
                                            )
                                        }
                                    } else {
                                        arrSelection.add("${model.itemId}")
                                        onClick.onItemClick(
                                            "${model.itemId}",
                                            obj,
                                            assetList
                                        )
                                    }

                                }
                            }
                        } else {
                            onClick.onItemClick("${model.itemId}", obj, assetList)
                        }

                        // Reopens taps about one second after this one; a tap at 0 ms blocks
                        // further taps until roughly 1000 ms.
                        CoroutineScope(Dispatchers.Default).launch {
                            delay(1000)
                            isDisable = false
                        }

                        // Tab Portion Completed
                    } else {
                        // Mobile Portion Started
                        isDisable = true
                        // On phones the selection ids are toggled but assetList is not changed,
                        // and every path ends in one onAssetItemClickForBottomSheet call with the
                        // row's JSON.
                        val obj = JSONObject(Gson().toJson(model))
                        if (arrSelection.isNotEmpty()) {
                            if (arrSelection.contains(
                                    modelList[position].itemId
                                ) || arrSelection.contains(seriesId)
                            ) {
                                // Outside continue mode only itemId is removed, even when the row
                                // matched through seriesId.
                                if (!isContinue) {
                                    arrSelection.remove(model.itemId)
                                    model.selectedItem = false
                                    onClick.onAssetItemClickForBottomSheet(obj)
                                } else {
                                    if (isContinue && model.type_custom.equals(
                                            "episodic",
                                            ignoreCase = true
                                        )
                                    ) {
                                        model.selectedItem = false
                                        // All episode ids are removed before the single callback.
                                        for (data in model.selecteList!!) {
                                            arrSelection.remove("${data.id}")
                                        }
                                        onClick.onAssetItemClickForBottomSheet(obj)
                                    } else {
                                        arrSelection.remove(model.itemId)
                                        model.selectedItem = false
                                        onClick.onAssetItemClickForBottomSheet(obj)
                                    }
                                }
                            } else {
                                model.selectedItem = true
                                if (!model.type_custom.equals("episodic", ignoreCase = true)) {
                                    arrSelection.add("${model.itemId}")
                                    onClick.onAssetItemClickForBottomSheet(obj)
                                } else {
                                    if (isContinue && model.type_custom.equals(
                                            "episodic",
                                            ignoreCase = true
                                        )
                                    ) {
                                        // All episode ids are added before one callback, unlike
                                        // the tablet path, which calls back once per episode.
                                        for (data in model.selecteList!!) {
                                            arrSelection.add("${data.id}")
                                        }
                                        onClick.onAssetItemClickForBottomSheet(obj)

                                    } else {
                                        arrSelection.add("${model.itemId}")
                                        onClick.onAssetItemClickForBottomSheet(obj)
                                    }

                                }
                            }
                        } else {
                            // With no selection active, the tap just opens the bottom sheet for
                            // this row.
                            onClick.onAssetItemClickForBottomSheet(obj)
                        }

                        CoroutineScope(Dispatchers.Default).launch {
                            delay(1000)
                            isDisable = false
                        }
                        // Mobile Portion Completed
                    }
                }
            }
        }

        // While any selection exists, the highlight follows the model's selectedItem flag, which
        // must then be non-null or the !! throws; with no selection every row is shown unselected.
        if (arrSelection.isNotEmpty()) {
            holder.customGridComponent.assetSelection(model.selectedItem!!)
        } else {
            holder.customGridComponent.assetSelection(false)
        }
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not show up until the next call; selection state and assetList are kept.
     */
    fun updateList(list: ArrayList<CustomGridLayoutModel>) {
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Sends no notification, so only holders created after this call use the new sizes.
     */
    fun setScreenDimensions(width: Int, height: Int) {
        this.mWidth = width
        this.mHeight = height
    }
}
