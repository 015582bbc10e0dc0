/*
 * Shows a non-cancelable two-button alert as soon as it is constructed, built by a themed Builder
 * rather than through this AlertDialog itself. The button lambdas read the listener fields only at
 * click time, so positiveClick and negativeClick still work when called after construction.
 */
package com.valbeto.screambox.component

import android.content.Context
import android.view.ContextThemeWrapper
import androidx.appcompat.app.AlertDialog
import com.valbeto.screambox.R

class CustomAlertDialog(context: Context, title: String, msg: String, negativeTxt: String, positiveTxt: String) : AlertDialog(context, 0) {
    private val builder: Builder = Builder(
        ContextThemeWrapper(
            context,
            R.style.CustomAlertDialogStyle
        )
    )

    private var positiveClickListener: (() -> Unit)? = null
    private var negativeClickListener: (() -> Unit)? = null

    init {
        // An empty title leaves the dialog with no title.
        if (title.isNotEmpty()) {
            builder.setTitle(title)
        }
        builder.setMessage(msg)
        builder.setPositiveButton(positiveTxt) { _, _ -> positiveClickListener?.invoke() }
        builder.setNegativeButton(negativeTxt) { _, _ -> negativeClickListener?.invoke() }
        // Back presses and outside touches do not dismiss it, so the user must choose a button.
        builder.setCancelable(false)
        builder.create().show()
    }

    fun negativeClick(listener: () -> Unit) {
        this.negativeClickListener = listener
    }

    fun positiveClick(listener: () -> Unit) {
        this.positiveClickListener = listener
    }
}
