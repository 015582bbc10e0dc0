/*
 * A RelativeLayout that wraps a full-width, vertically centered EditText with a 35dp icon pinned
 * to its right edge, both built and added in init. Most of the methods forward to one of those two
 * children, so callers style and read the text field through this container. The container's own
 * background serves as the field's frame. Both children are public vals, so callers can also reach
 * them directly.
 */
package com.valbeto.screambox.component.CustomEditTextComponent

import fonts.FontLoader
import androidx.annotation.FontRes
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputType
import android.text.method.TransformationMethod
import android.util.AttributeSet
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.dpToPx

open class CustomEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    val editText = EditText(context)
    val imageView = ImageView(context)

    init {
        // The id is generated at runtime, since this view is built in code.
        id = generateViewId()

        // Configure EditText properties
        val editTextParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        // Center EditText vertically
        editTextParams.addRule(CENTER_VERTICAL)
        editText.layoutParams = editTextParams
        // With the EditText's own background removed, the container's background becomes the only
        // visible frame.
        editText.background = null

        // Add EditText to the layout
        addView(editText)

        // Add ImageView at the right edge of the layout
        val imageParams = LayoutParams(
            dpToPx(context, 35),
            dpToPx(context, 35)
        )
        // The EditText is MATCH_PARENT with no rule to stop short of the icon, so the icon, added
        // later, draws over the right end of the text area.
        imageParams.addRule(ALIGN_PARENT_RIGHT)
        imageParams.addRule(CENTER_VERTICAL)
        // marginEnd is in pixels, so 20 is applied as-is, while the icon size goes through dpToPx.
        imageParams.marginEnd = 20
        imageView.layoutParams = imageParams
        addView(imageView)
    }


    // Method to set ImageView image resource
    fun setImageResource(resId: Int) {
        imageView.setImageResource(resId)
    }

    // Method to set the layout background drawable
    fun setButtonBackground(drawable: Drawable?) {
        // This sets the layout's background, not the EditText's, which init cleared.
        background = drawable
    }

    // Method to disable editing
    fun disableEditing(isDisable:Boolean) {
        // Passing true disables the field; passing false enables it again.
        editText.isEnabled = !isDisable
    }

    // Method to hide the image
    fun hideImage() {
        imageView.visibility = GONE
    }

    fun setHintColor(color: Int){
        editText.setHintTextColor(color)
    }
    fun setTextColor(color: Int){
        editText.setTextColor(color)
    }

    /**
     * Any name outside the four listed ones becomes plain TYPE_CLASS_TEXT; for example, "numeric"
     * gives TYPE_CLASS_NUMBER with no text flags.
     */
    fun setInputType(type: String){
        // Map the type name to an input type, plain text otherwise
        when(type){
            "textPersonName" ->{
                // The variation flag is combined with TYPE_CLASS_TEXT, as in the password case.
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
            }
            "email_address" ->{
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }
            "numeric" ->{
                editText.inputType = InputType.TYPE_CLASS_NUMBER
            }
            "password" ->{
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            else ->{
                editText.inputType = InputType.TYPE_CLASS_TEXT
            }
        }
    }

    /**
     * A null resource falls back to AppStyle.openSansBold; in both branches FontLoader builds the
     * Typeface, and only the EditText's font changes.
     */
    fun setTextFont(context: Context, @FontRes fontPath: Int?){
        if(fontPath != null) {
            val typeface: Typeface = FontLoader.loadFont(fontPath, context)
            editText.typeface = typeface
        }else{
            val typeface: Typeface = FontLoader.loadFont(AppStyle.openSansBold, context)
            editText.typeface = typeface
        }
    }

    fun setTextSize(size: Float){
        editText.textSize = size
    }

    fun setPaddingLayout(left : Int, top : Int, right : Int, bottom : Int){
        editText.setPadding(left, top, right, bottom)
    }

    fun setHint(hint: String){
        editText.setHint(hint)
    }

    fun setText(text: Editable){
        editText.setText(text)
    }

    /**
     * pos must lie within the current text length, or EditText.setSelection throws
     * IndexOutOfBoundsException.
     */
    fun setSelection(pos: Int){
        editText.setSelection(pos)
    }

    /**
     * This returns a new String copy of the content, so later edits do not change a value already
     * read.
     */
    val text: String get() = editText.text.toString()

    fun clearText(context: Context){
        // The existing Editable is emptied in place rather than replaced.
        editText.text.clear()
    }

    fun setTransformationMethod(transformMethod: TransformationMethod){
        // A later setInputType call can replace this, since TextView installs its own
        // transformation when the input type changes.
        editText.transformationMethod = transformMethod
    }
}
