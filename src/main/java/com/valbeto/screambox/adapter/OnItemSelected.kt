/*
 * A callback that receives a selected item as a String.
 */
package com.valbeto.screambox.adapter

interface OnItemSelected {
    fun getSelectedItem(item: String)
}
