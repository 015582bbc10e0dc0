/*
 * A callback interface that asset lists and drop-downs report to. Both item callbacks also carry
 * the whole asset list, and the other calls pass a JSON object, a position or a url with a name.
 */
package com.valbeto.screambox.interface_

import org.json.JSONObject

/**
 * Callbacks of the asset grids, lists and drop-downs to the screen that shows them.
 */
interface AppInterface {
    fun onItemClick(item_id: String, jsonObject: JSONObject, assetList: ArrayList<JSONObject>)

    fun onItemLongClick(item_id: String, removeId: Boolean, assetList: ArrayList<JSONObject>)

    fun onLiveItemClick(jsonObject: JSONObject)

    fun onDropDownItemClick(position: Int, name: String)

    fun onAssetItemClickForBottomSheet(jsonObject: JSONObject)

    fun subShelfItemClick(url: String, name: String)
}
