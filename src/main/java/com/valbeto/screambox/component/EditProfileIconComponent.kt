/*
 * Shows a 25 by 25 dp edit icon inside a RelativeLayout and passes taps on that icon to a lambda
 * supplied by the owner. The icon's click handler is a ComponentClickListener built with this
 * component and 11. The companion function lets outside code reach the private tap handler, which
 * runs whatever lambda setOnClickListener stored last.
 */
package com.valbeto.screambox.component

import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.ComponentClickListener

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.valbeto.screambox.R
import com.valbeto.screambox.utils.dpToPx

class EditProfileIconComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        /** The click of the view that ComponentClickListener hands on. */
        fun onIconClicked(component: EditProfileIconComponent, v: View?) {
            // If the view is null, the !! throws a NullPointerException before the stored lambda
            // can run.
            component.onIconClicked(v!!)
        }
    }

    /**
     * Stays null until setOnClickListener is called, so taps before then do nothing.
     */
    private var onClickListener: (() -> Unit)? = null
    private val imageView: ImageView = ImageView(context)

    init {
        imageView.setLayoutParams(
            RelativeLayout.LayoutParams(
                dpToPx(context, 25),
                dpToPx(context, 25)
            )
        )
        imageView.setImageResource(R.drawable.image_edit_icon)
        imageView.setOnClickListener(ComponentClickListener(this, 11))
        addView(imageView)
    }

    private fun onIconClicked(v: View) {
        onClickListener?.invoke()
    }

    /**
     * Takes a plain lambda and only stores it. It does not register any listener on the layout
     * itself.
     */
    fun setOnClickListener(listener: () -> Unit) {
        onClickListener = listener
    }
}
