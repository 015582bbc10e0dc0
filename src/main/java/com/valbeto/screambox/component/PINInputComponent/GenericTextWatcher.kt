/*
 * Moves focus forward in the PIN row: once an edit leaves the box holding exactly one character,
 * nextView gets focus, and a null nextView leaves focus where it is.
 */
package com.valbeto.screambox.component.PINInputComponent

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class GenericTextWatcher( private val currentView: View,private val nextView: View?):TextWatcher {
    override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

    }

    override fun afterTextChanged(p0: Editable) {
  val text = p0.toString()

        if (text.length == 1) nextView?.requestFocus()
    }
}
