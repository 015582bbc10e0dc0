/*
 * Shows profile image shelves as a vertical RecyclerView inside a RelativeLayout, driven by a
 * ProfileImageShelfAdapter that receives the image click handler at construction. setData forwards
 * a list of ProfileImageModel to that adapter, which holds the data the list renders.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.annotation.SuppressLint
import android.content.Context
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.adapter.ProfileImageAdapter
import com.valbeto.screambox.adapter.ProfileImageShelfAdapter
import com.valbeto.screambox.model.ProfileImageModel

@SuppressLint("ViewConstructor")
class ProfileImageShelfListLayout(context: Context, onClickProfileImage: ProfileImageAdapter.OnProfileImageClick) : RelativeLayout(context) {

    private val parentRecyclerView = RecyclerView(context)
    private val profileImageShelfAdapter = ProfileImageShelfAdapter(context , onClickProfileImage)

    init {
        parentRecyclerView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT)
        // Uses a vertical, non-reversed layout, so shelves stack top to bottom in list order.
        parentRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        parentRecyclerView.adapter = profileImageShelfAdapter
        addView(parentRecyclerView)
    }
    fun setData(profileItemList: ArrayList<ProfileImageModel>) {
        profileImageShelfAdapter.updateList(profileItemList)
    }
}
