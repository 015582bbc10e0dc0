/*
 * Handles the delete key in one PIN box. When this box is already empty and a previous box exists,
 * it clears that box, focuses it and consumes the key; otherwise the key passes on.
 */
package com.valbeto.screambox.component.PINInputComponent

import android.view.KeyEvent
import android.view.View
import android.widget.EditText

class GenericKeyEvent(private val currentView :EditText,private val previousView :EditText?):View.OnKeyListener{
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (previousView !=null && event!!.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL
            && currentView.text.isEmpty()) {
            previousView.setText(null)
            previousView.requestFocus()
            return true
        }

        return false
    }
}
