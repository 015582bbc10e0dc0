/*
 * A RecyclerView that sizes itself to its content, centres itself in a RelativeLayout parent and
 * lays its items out in a grid. The grid is three columns wide when checkTablet reports a tablet
 * and two columns otherwise.
 */
package com.valbeto.screambox.component

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.utils.checkTablet

class CustomProfileGridRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    init {
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // CENTER_IN_PARENT only has an effect when the parent is a RelativeLayout.
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        this.layoutParams = params
        val spanCount = if (context.checkTablet()) {
            3
        } else {
            2
        }
        layoutManager = GridLayoutManager(context, spanCount)
    }
}
