/*
 * A rounded, outlined search field built as a RelativeLayout that holds an icon ImageView and a
 * single-line EditText. Callers configure the icon with setSearchImageDrawable and then the input
 * with setInputBox, whose layout rule places the text to the right of the icon by its id. Text
 * changes reach callers through a callback registered with setAddTextChangedListener. When the
 * input loses focus, the keyboard is hidden.
 */
package com.valbeto.screambox.component.SearchComponent

import androidx.core.content.ContextCompat
import fonts.FontLoader
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.valbeto.screambox.R
import com.valbeto.screambox.utils.AppUtils
import com.valbeto.screambox.utils.dpToPx

/**
 * height is in dp and converted to pixels; the params are LinearLayout ones, so the box is meant
 * to sit in a LinearLayout, spanning its full width.
 */
class CustomSearchBoxComponent (context: Context, height:Int) : RelativeLayout(context) {

    private val imageView: ImageView = ImageView(context)
    private val editText : EditText = EditText(context)

    init {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            dpToPx(context, height)
        )

        isFocusableInTouchMode = true

        addView(imageView)
        addView(editText)
        applyButtonShape()
    }

    private fun applyButtonShape() {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(ContextCompat.getColor(context,R.color.transparent))
        drawable.setStroke(1, ContextCompat.getColor(context,R.color.appColor))
        // Stroke width 1 and radius 15 are pixel values, not dp, so the border looks thinner on
        // denser screens.
        drawable.cornerRadius = 15f
        background = drawable
    }

    fun clearText(){
        // Setting empty text also goes through the text watchers, so a registered callback sees
        // the empty string under the same rule as typing.
        editText.setText("")
    }

    fun setInputBox(txtColor:Int, hintColor:Int, hintTxt:String){
        val editTextLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            // imageView.id is only assigned in setSearchImageDrawable, so that method must run
            // first for this rule to point at the icon.
            addRule(RIGHT_OF, imageView.id)
            addRule(CENTER_VERTICAL)
            setMargins(15,5,5,5)
        }

        editText.setTextColor(txtColor)
        editText.setHintTextColor(hintColor)
        editText.hint= hintTxt
        editText.textSize = 18f
        editText.typeface = FontLoader.loadFont(R.font.open_sans_medium, context)
        editText.background = ColorDrawable(Color.TRANSPARENT)
        editText.layoutParams = editTextLayoutParams
        editText.isSingleLine = true

        // Hide the soft keyboard once the input box loses focus
        editText.onFocusChangeListener = View.OnFocusChangeListener { view: View, isFocused: Boolean ->
            if (!isFocused) {
                val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }
    fun setAddTextChangedListener(myCallback: (String) -> Unit){
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // Non-empty text is always forwarded; empty text is forwarded only while
                // AppUtils.searchMessage is empty. Example: clearing the box while searchMessage
                // holds a message calls nothing.
                if (p0.toString().equals("")){
                    if (AppUtils.searchMessage == ""){
                        myCallback.invoke(p0.toString())
                    }
                }else{
                    myCallback.invoke(p0.toString())
                }
            }
        })
    }

    /**
     * Method supports to add ImageView to the Search Box (CustomView).
     */
    fun setSearchImageDrawable(drawable : Int,width : Int, height : Int) {
        // Set LayoutParams for the ImageView
        val imageViewLayoutParams = LayoutParams(
            dpToPx(context,width),
            dpToPx(context,height)
        ).apply {
            addRule(CENTER_VERTICAL)
            setMargins(20,5,5,5)
        }
        imageView.setImageResource(drawable)
        imageView.layoutParams = imageViewLayoutParams
        imageView.id = View.generateViewId()

    }

}
