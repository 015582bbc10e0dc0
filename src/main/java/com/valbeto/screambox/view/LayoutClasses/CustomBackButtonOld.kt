/*
 * Back-arrow image inside a relative container, 57dp square on tablets and 70dp on phones. The
 * image's click goes through ComponentClickListener, and handleClick then runs the lambda the
 * owner stored with setOnClickListener.
 */
package com.valbeto.screambox.view.LayoutClasses

import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.ComponentClickListener
import android.view.View

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import com.valbeto.screambox.R
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.dpToPx

class CustomBackButtonOld @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        /** The click of the view that ComponentClickListener hands on. */
        fun handleClick(button: CustomBackButtonOld, v: View?) {
            // Does nothing when no lambda has been stored yet.
            button.onClickListener?.invoke()
        }
    }

    private var onClickListener: (() -> Unit)? = null
    private var imageView: ImageView

    init {
        imageView = ImageView(context)

        val backBtnWidth = dpToPx(context, if (checkTablet(context)) 57 else 70)
        val backBtnHeight = dpToPx(context, if (checkTablet(context)) 57 else 70)

        imageView.layoutParams = LayoutParams(backBtnWidth, backBtnHeight)
        imageView.setImageResource(R.drawable.back)

        imageView.setOnClickListener(ComponentClickListener(this, 18))
        addView(imageView)
    }

    /**
     * This Kotlin-lambda overload is separate from View.setOnClickListener and only stores the
     * lambda for handleClick. A later call replaces the earlier lambda.
     */
    fun setOnClickListener(listener: () -> Unit) {
        this.onClickListener = listener
    }
}
