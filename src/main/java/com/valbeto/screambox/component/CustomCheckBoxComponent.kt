/*
 * Draws a two-state check box as a RelativeLayout holding a checked and an unchecked image, both
 * 25 by 25, with only one visible at a time. Callers set the state with checkedBox or unCheckedBox
 * and register a callback with onCheckBoxClick. A click reaches handleCheckBoxClick, which passes
 * the current state to that callback.
 */
package com.valbeto.screambox.component

import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.ComponentClickListener
import android.view.View

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import com.valbeto.screambox.R
import com.valbeto.screambox.utils.relativeLayoutNoAlign

class CustomCheckBoxComponent(context: Context) : RelativeLayout(context) {

    companion object {
        /** The click of the view that ComponentClickListener hands on. */
        fun handleCheckBoxClick(component: CustomCheckBoxComponent, v: View?) {
            // Reports the state as it stands and does not toggle it, so the callback decides
            // whether to call checkedBox or unCheckedBox. With no callback registered, the click
            // does nothing.
            component.onClickListener?.invoke(component.isChecked)
        }
    }

    private var isChecked = false
    private val checkBox : ImageView = ImageView(context)
    private val uncheckBox : ImageView = ImageView(context)

    private var onClickListener : ((Boolean) -> Unit)? = null

    init {

        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
        this.setOnClickListener(ComponentClickListener(this, 6))

        checkBox.setImageResource(R.drawable.check_active)
        addView(context.relativeLayoutNoAlign(checkBox, 25, 25))
        // Starts unchecked: the checked image is hidden so only the unchecked one shows, matching
        // isChecked = false.
        checkBox.visibility = GONE

        uncheckBox.setImageResource(R.drawable.check_inactive)
        addView(context.relativeLayoutNoAlign(uncheckBox, 25, 25))

    }

    fun checkedBox(): Boolean {
        uncheckBox.visibility = GONE
        checkBox.visibility = VISIBLE
        isChecked = true

         return isChecked
    }

    fun unCheckedBox() : Boolean {

        checkBox.visibility = GONE
        uncheckBox.visibility = VISIBLE
        isChecked = false

        return isChecked
    }

    fun onCheckBoxClick(listener: (Boolean) -> Unit) {
        onClickListener = listener
    }

}
