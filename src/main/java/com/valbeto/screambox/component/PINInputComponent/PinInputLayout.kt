/*
 * Builds a four-digit PIN entry: a label on top and, below it, a centred horizontal row of four
 * InputEditTextVIew boxes. Each box gets a GenericTextWatcher that moves focus to the next box
 * once it holds a digit. It also gets a GenericKeyEvent that, on delete in an empty box, clears
 * and focuses the previous box. Together these let typing and erasing walk along the row. Callers
 * read the code through pinValue, reset it with clearPin and set the label with setDataResource.
 */
package com.valbeto.screambox.component.PINInputComponent

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.valbeto.screambox.component.CustomTextViewComponent.CustomXSmallTextView
import com.valbeto.screambox.utils.dpToPx

class PinInputLayout(context: Context):RelativeLayout(context) {
    private  val pinLayout = LinearLayout(context)
    private  val customSmTextView = CustomXSmallTextView(context)
    private  val inputFirstEditTextVIew = InputEditTextVIew(context)
    private  val inputSecondEditTextVIew = InputEditTextVIew(context)
    private  val inputThirdEditTextVIew = InputEditTextVIew(context)
    private  val inputFourthEditTextVIew = InputEditTextVIew(context)

    init {
        inputFirstEditTextVIew.id=View.generateViewId()
        inputSecondEditTextVIew.id=View.generateViewId()
        inputThirdEditTextVIew.id=View.generateViewId()
        inputFourthEditTextVIew.id=View.generateViewId()

        // Each watcher points at the following box. The fourth gets null, so focus stays on it
        // after the last digit.
        inputFirstEditTextVIew.addTextChangedListener(GenericTextWatcher(inputFirstEditTextVIew,inputSecondEditTextVIew))
        inputSecondEditTextVIew.addTextChangedListener(GenericTextWatcher(inputSecondEditTextVIew,inputThirdEditTextVIew))
        inputThirdEditTextVIew.addTextChangedListener(GenericTextWatcher(inputThirdEditTextVIew,inputFourthEditTextVIew))
        inputFourthEditTextVIew.addTextChangedListener(GenericTextWatcher(inputFourthEditTextVIew,null))
        //move focus back to the previous field on delete
        inputFirstEditTextVIew.setOnKeyListener(GenericKeyEvent(inputFirstEditTextVIew, null))
        // Each box points back to the one before it. The first box got null above, so delete there
        // always falls through to default handling.
        inputSecondEditTextVIew.setOnKeyListener(GenericKeyEvent(inputSecondEditTextVIew, inputFirstEditTextVIew))
        inputThirdEditTextVIew.setOnKeyListener(GenericKeyEvent(inputThirdEditTextVIew, inputSecondEditTextVIew))
        inputFourthEditTextVIew.setOnKeyListener(GenericKeyEvent(inputFourthEditTextVIew, inputThirdEditTextVIew))

    // The label gets a 30 dp left margin and its own generated id so the PIN row can be placed
    // BELOW it.
    val customParams: MarginLayoutParams = LayoutParams(
        LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        customParams.setMargins(dpToPx(context, 30), 0, 0, 0)
        customSmTextView.layoutParams=customParams
        customSmTextView.setTextColor(Color.WHITE)
         customSmTextView.id= View.generateViewId()
        addView(customSmTextView)
        val pinParams= LayoutParams(LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        pinParams.addRule(BELOW, customSmTextView.id)
        pinLayout.layoutParams=pinParams
        pinLayout.orientation=LinearLayout.HORIZONTAL
        pinLayout.gravity=Gravity.CENTER
        pinLayout.addView(inputFirstEditTextVIew)
        pinLayout.addView(inputSecondEditTextVIew)
        pinLayout.addView(inputThirdEditTextVIew)
        pinLayout.addView(inputFourthEditTextVIew)
        addView(pinLayout)

    }

    /**
     * Each clear fires that box's watcher, but an empty box has length 0, so no focus moves.
     */
    fun clearPin() {
        inputFirstEditTextVIew.text!!.clear()
        inputSecondEditTextVIew.text!!.clear()
        inputThirdEditTextVIew.text!!.clear()
        inputFourthEditTextVIew.text!!.clear()
    }
    /**
     * Joins the boxes left to right, so 1, 2, 3 and 4 give 1234. An empty box adds nothing, so a
     * partly filled PIN yields a shorter string.
     */
    val pinValue: String get() {
        return "" + inputFirstEditTextVIew.text + inputSecondEditTextVIew.text +
                inputThirdEditTextVIew.text +  inputFourthEditTextVIew.text
    }
    /**
     * A null label leaves the current text unchanged.
     */
    fun setDataResource(txt:String?)
    {
        txt?.let { customSmTextView.setText(it) }
    }

}
