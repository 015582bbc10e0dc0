/*
 * Builds the label TextView for one tab, sized by tab count and colored by selection state, and
 * passes it to a callback instead of adding it to this layout.
 */
package com.valbeto.screambox.component.CustomTabComponent

import androidx.core.content.ContextCompat.getColor
import fonts.FontLoader
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.valbeto.screambox.R
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.checkTablet

class CustomTabTextViewComponent(context: Context) : LinearLayout(context) {
    var textView: TextView = TextView(context)

    /**
     * The TextView is never added as a child here. It goes to myCallback, which runs last so it
     * receives a fully styled view.
     */
    fun setProperties(
        tabText: String,
        textSize: Float,
        isActive: Boolean,
        pageName: String,
        tabCount: Int,
        myCallback: (TextView) -> Unit
    ) {
        val textView = TextView(context)
        val param = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT,
            1f
        )
        // These are raw pixels, not dp, so the 20 bottom margin, the widths and the padding below
        // do not scale with screen density.
        param.setMargins(0, 0, 0, 20)
        textView.layoutParams = param
        textView.gravity = Gravity.CENTER

        textView.text = tabText
        // Two tabs get 480 pixels each and any other count gets 280, on tablets and phones alike.
        if (context.checkTablet()) {
            if( tabCount == 2){
                textView.width = 480
            }else{
                textView.width = 280
            }
        } else {
            if( tabCount == 2){
                textView.width = 480
            }else{
                textView.width = 280
            }
        }
        textView.textAlignment = TEXT_ALIGNMENT_CENTER
        textView.textSize = textSize
        textView.setPadding(0, 10, 10, 10)
        if (isActive) {
            textView.setTextColor(getColor(context, R.color.white));
        } else {
            textView.setTextColor(getColor(context, R.color.light_gray));
        }

        textView.typeface = FontLoader.loadFont(AppStyle.openSansRegular, context)
        myCallback.invoke(textView)
    }
}
