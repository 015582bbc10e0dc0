/*
 * A single-digit PIN box. It is 40 by 40 dp with 20 dp side margins and 10 dp vertical margins,
 * and it takes numeric input shown as centred white text with no cursor. Any longer text is cut
 * back to its first character.
 */
package com.valbeto.screambox.component.PINInputComponent

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.AppCompatEditText
import com.valbeto.screambox.R
import com.valbeto.screambox.utils.dpToPx

class InputEditTextVIew(context: Context):AppCompatEditText(context,null,0){
    init {
        val layoutPrams: ViewGroup.MarginLayoutParams = ActionBar.LayoutParams(dpToPx(context, 40), dpToPx(context,40))
        layoutPrams.setMargins(dpToPx(context, 20), dpToPx(context,10), dpToPx(context, 20), dpToPx(context,10) )
        layoutParams=layoutPrams
        inputType= InputType.TYPE_CLASS_NUMBER
        maxWidth=1
        maxLines=1
        gravity=Gravity.CENTER
        background= ContextCompat.getDrawable(context, R.drawable.pin_edit_text_background)
        setTextColor(Color.WHITE)
        textSize = 16f
        isCursorVisible=false


    }
    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // setText calls onTextChanged again with one character, so the recursion stops there, and
        // setSelection(1) keeps the caret after the digit. For example, pasting 57 leaves 5.
        if (text!!.length > 1) {
            setText(text.subSequence(0, 1))
            setSelection(1)
        }
    }
}
