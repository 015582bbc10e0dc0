/*
 * A text button whose click goes through a ComponentClickListener made in init and given this
 * button. The companion's handleClick runs whatever lambda onClickListener last stored, and does
 * nothing while none is stored.
 */
package com.valbeto.screambox.component.CustomButtonComponent

import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.ComponentClickListener
import android.view.View

import android.content.Context
import androidx.appcompat.widget.AppCompatButton

/**
 * Base of the app's text buttons; subclasses set the background, size and font.
 */
open class CustomButtonClass(context: Context) : AppCompatButton(context) {

    companion object {
        /** The click of the view that ComponentClickListener hands on. */
        fun handleClick(button: CustomButtonClass, v: View?) {
            button.onClickListener?.invoke()
        }
    }

    /**
     * Stored so a listener can be changed after init has already wired the view's click.
     */
    private var onClickListener: (() -> Unit)? = null

    init {
        // Shows labels in the case given, instead of the button style's all-caps.
        isAllCaps = false
        setOnClickListener(ComponentClickListener(this, 19))
    }

    fun onClickListener(listener: () -> Unit) {
        onClickListener = listener
    }
}
