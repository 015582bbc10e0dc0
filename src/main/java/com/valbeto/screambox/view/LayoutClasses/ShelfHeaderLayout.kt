/*
 * Draws a page header: a back button at the left edge and a single-line, centred, ellipsized title
 * in a semibold font. The constructor adds only the back button. The title view is added on each
 * setResource call, which first detaches it from any parent, so repeated calls reuse the same
 * TextView. setResource also places the title by its length and shows or hides the back button, so
 * it has to run before the header shows any text.
 */
package com.valbeto.screambox.view.LayoutClasses

import fonts.FontLoader
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.valbeto.screambox.view.LayoutClasses.CustomBackButtonOld
import com.valbeto.screambox.component.CustomTextViewComponent.CustomLargeTextView
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.dpToPx

@SuppressLint("ViewConstructor")
class ShelfHeaderLayout(context: Context) : RelativeLayout(context) {
    private val headerText = CustomLargeTextView(context)
    private val customBackButton: CustomBackButtonOld = CustomBackButtonOld(context)

    init {
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.setMargins(context.dpToPx(15), context.dpToPx(15), context.dpToPx(15), context.dpToPx(0))
        layoutParams = params

        customBackButtonDesign()
    }

    private fun customBackButtonDesign() {
        val params = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.addRule(ALIGN_PARENT_LEFT)
        customBackButton.id = View.generateViewId()
        customBackButton.layoutParams = params
        addView(customBackButton)
    }

    private fun headerTextDesign() {
        val params = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.RIGHT_OF, customBackButton.id)
        params.addRule(CENTER_IN_PARENT)
        params.leftMargin = 20
        params.rightMargin = 20
        headerText.layoutParams = params
        headerText.isSingleLine = true
        headerText.textAlignment = TEXT_ALIGNMENT_CENTER
        headerText.ellipsize = TextUtils.TruncateAt.END
        headerText.typeface = FontLoader.loadFont(AppStyle.openSansSemiBold, context)
        addView(headerText)
    }

    fun backBtnClick(listener: () -> Unit) {
        customBackButton.setOnClickListener(listener)
    }

    fun setResource(headerTxt: String, isBack: Boolean = false) {
        // The params are rebuilt on every call, so rules set for an earlier long title don't carry
        // over to a short one. For example, a 25-character title sits right of the back button
        // with 20px side margins, while a 12-character title is centred across the whole header.
        val params = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // Long titles are kept clear of the back button
        if (headerTxt.length > 20) {
            params.addRule(RelativeLayout.RIGHT_OF, customBackButton.id)
            params.leftMargin = 20
            params.rightMargin = 20
        }
        params.addRule(CENTER_IN_PARENT)
        headerText.layoutParams = params
        headerText.isSingleLine = true
        headerText.textAlignment = TEXT_ALIGNMENT_CENTER
        headerText.ellipsize = TextUtils.TruncateAt.END
        headerText.typeface = FontLoader.loadFont(AppStyle.openSansSemiBold, context)
        // addView throws when a view already has a parent, so the title is removed first; this
        // lets setResource run any number of times.
        if (headerText.parent != null) {
            (headerText.parent as ViewGroup).removeView(headerText)
        }
        addView(headerText)

        headerText.text = headerTxt

        // GONE takes the button out of layout entirely, not just out of sight.
        if (isBack) {
            customBackButton.visibility = View.VISIBLE
        } else customBackButton.visibility = View.GONE
    }

}
