/*
 * Builds a header row inside a RelativeLayout with 15dp side and top margins. The back button is
 * pinned left and centred vertically, and the search box is pinned right. The constructor's
 * mHeight is used twice: the search component is created with it, and its layout params take it as
 * height while the width stays fixed at 250dp. Callers attach behaviour afterwards through
 * backBtnClick and textChangeListener, and customSearchBoxComponent is public for direct access.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.valbeto.screambox.view.LayoutClasses.CustomBackButtonOld
import com.valbeto.screambox.component.SearchComponent.CustomSearchBoxComponent
import com.valbeto.screambox.utils.dpToPx

@SuppressLint("ViewConstructor")
class SearchHeaderLayout(context: Context, mHeight: Int) : RelativeLayout(context) {
    val customSearchBoxComponent: CustomSearchBoxComponent = CustomSearchBoxComponent(context, mHeight)
    private val customBackButton: CustomBackButtonOld = CustomBackButtonOld(context)

    init {
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.setMargins(context.dpToPx(15), context.dpToPx(15), context.dpToPx(15), context.dpToPx(0))
        layoutParams = params

        customBackButtonDesign()
        setCustomSearchBoxDesign(mHeight)
    }

    private fun customBackButtonDesign() {
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.addRule(ALIGN_PARENT_LEFT)
        params.addRule(CENTER_VERTICAL)
        customBackButton.layoutParams = params
        // Each call gives a fresh id that RelativeLayout rules can reference.
        customBackButton.id = View.generateViewId()
        addView(customBackButton)
    }


    private fun setCustomSearchBoxDesign(mHeight: Int) {
        val mWidth = context.dpToPx(250)
        val params = LayoutParams(mWidth, mHeight)

        params.addRule(ALIGN_PARENT_RIGHT)
        // These margins are raw pixels and don't go through dpToPx like the outer 15dp margins, so
        // their visible size changes with screen density.
        params.setMargins(0, 10, 10, 0)

        customSearchBoxComponent.layoutParams = params
        customSearchBoxComponent.id = View.generateViewId()
        addView(customSearchBoxComponent)

    }

    fun backBtnClick(listener: () -> Unit) {
        customBackButton.setOnClickListener(listener)
    }

    /**
     * Every text change the search box reports is passed on as a String to myCallback. What
     * happens to an earlier listener when this is called again depends on
     * setAddTextChangedListener.
     */
    fun textChangeListener(myCallback: (String) -> Unit) {
        customSearchBoxComponent.setAddTextChangedListener {
            myCallback.invoke(it)
        }
    }
}
