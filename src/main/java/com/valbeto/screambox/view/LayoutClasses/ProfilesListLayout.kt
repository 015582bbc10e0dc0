/*
 * Puts a ProfileListAdapter, built with the profile click handler, onto a
 * CustomProfileGridRecyclerView inside a RelativeLayout. setData passes the profile list and the
 * edit flag to the adapter in one call, so how the flag changes each item is left to the adapter.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.annotation.SuppressLint
import android.content.Context
import android.widget.RelativeLayout
import com.valbeto.screambox.adapter.ProfileListAdapter
import com.valbeto.screambox.component.CustomProfileGridRecyclerView
import com.valbeto.screambox.model.ProfileModel

@SuppressLint("ViewConstructor")
class ProfilesListLayout(context: Context, profileClick: ProfileListAdapter.ProfileClick) : RelativeLayout(context) {
    private val customProfileGridRecyclerView = CustomProfileGridRecyclerView(context)
    private val profileListAdapter = ProfileListAdapter(context, profileClick)

    init {
        customProfileGridRecyclerView.adapter = profileListAdapter
        addView(customProfileGridRecyclerView)
    }

    fun setData(profileItemList: ArrayList<ProfileModel>, isEdit: Boolean) {
        profileListAdapter.updateList(profileItemList, isEdit)
    }
}
