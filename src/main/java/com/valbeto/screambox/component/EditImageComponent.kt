/*
 * Shows a profile picture in a circular image, 120 by 120 dp and centred horizontally, with an
 * edit icon pinned to the bottom-right corner of this layout. setProfileImage loads the picture
 * from a URL string with Glide. editOnClickListener stores the lambda that a tap on the edit icon
 * runs.
 */
package com.valbeto.screambox.component

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.valbeto.screambox.utils.dpToPx

class EditImageComponent(context: Context) : RelativeLayout(context) {
    private val circularImageComponent = CircularImageComponent(context)
    private val editProfileIconComponent = EditProfileIconComponent(context)
    private var onClickListener: (() -> Unit)? = null

    init {
        val circularImageParams = LayoutParams(
            context.dpToPx(120), context.dpToPx(120)
        ).apply {
            addRule(CENTER_HORIZONTAL)
        }
        circularImageComponent.layoutParams = circularImageParams
        this.addView(circularImageComponent)

        val editProfileParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // The icon is pinned to the bottom-right of this layout, not of the image, so its
            // position depends on how wide and tall this view is.
            addRule(ALIGN_PARENT_BOTTOM)
            addRule(ALIGN_PARENT_RIGHT)
        }
        editProfileIconComponent.layoutParams = editProfileParams
        // The listener is read at click time, so one set after construction still takes effect;
        // with none set, a tap does nothing.
        editProfileIconComponent.setOnClickListener {
            onClickListener?.invoke()
        }
        this.addView(editProfileIconComponent)
    }

    fun editOnClickListener(listener: () -> Unit) {
        onClickListener = listener
    }

    fun setProfileImage(imgUrl: String) {
        Glide.with(context).load(Uri.parse(imgUrl))
            .into(circularImageComponent)
    }
}
