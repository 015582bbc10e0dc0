package com.valbeto.screambox.component.CustomButtonComponent

import android.content.Context
import androidx.appcompat.widget.AppCompatButton

/**
 * Base of the app's text buttons; subclasses set the background, size and font.
 */
open class CustomButtonClass(context: Context) : AppCompatButton(context) {

    /**
     * Stored so a listener can be changed after init has already wired the view's click.
     */
    private var onClickListener: (() -> Unit)? = null

    init {
        isAllCaps = false
        setOnClickListener { onClickListener?.invoke() }
    }

    fun onClickListener(listener: () -> Unit) {
        onClickListener = listener
    }
}
