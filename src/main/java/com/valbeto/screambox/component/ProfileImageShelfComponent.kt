/*
 * Lays out a name text and a horizontal RecyclerView in a RelativeLayout, and fills them from
 * setData's name and list. The adapter is built once with the click callback from the constructor.
 * Later setData calls only hand it new items, while the same callback keeps receiving image
 * clicks.
 */
package com.valbeto.screambox.component

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.ProfileImageAdapter
import com.valbeto.screambox.component.CustomTextViewComponent.CustomMidTextView
import com.valbeto.screambox.model.ImageModel
import com.valbeto.screambox.utils.dpToPx

/**
 * One shelf of the profile image picker: the shelf name above a horizontal row of images. An
 * image click goes to onClickProfileImage.
 */
@SuppressLint("ViewConstructor")
class ProfileImageShelfComponent(
    context: Context,
    onClickProfileImage: ProfileImageAdapter.OnProfileImageClick
) : RelativeLayout(context) {

    private val shelfNameText = CustomMidTextView(context)
    private val imageRecyclerView = RecyclerView(context)
    private val profileImageAdapter = ProfileImageAdapter(context, onClickProfileImage)

    init {
        // The generated id gives the RecyclerView's BELOW rule an anchor; without an id, the list
        // would sit on top of the name.
        shelfNameText.id = View.generateViewId()
        val nameParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // 10 dp from the left edge and 15 dp from the top.
        nameParams.setMargins(context.dpToPx(10), context.dpToPx(15), 0, 0)
        shelfNameText.layoutParams = nameParams
        addView(shelfNameText)

        val listParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        listParams.addRule(BELOW, shelfNameText.id)
        imageRecyclerView.layoutParams = listParams
        // The list scrolls horizontally in normal order, not reversed.
        imageRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        imageRecyclerView.adapter = profileImageAdapter
        addView(imageRecyclerView)
    }

    fun setData(name: String, list: ArrayList<ImageModel>?) {
        shelfNameText.setResource(name, R.color.white)
        // A null list is passed on as an empty one.
        profileImageAdapter.updateList(list ?: ArrayList())
    }
}
