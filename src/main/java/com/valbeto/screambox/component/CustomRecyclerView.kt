/*
 * A RecyclerView that gives itself full width, wrap-content height and centring in a
 * RelativeLayout parent, and installs a vertical LinearLayoutManager. It can therefore act as a
 * plain vertical list without any further setup by the caller.
 */
package com.valbeto.screambox.component

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CustomRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    init {
        // Layout parameters for the RecyclerView itself
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        this.layoutParams = params

        // Set layout manager
        layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.VERTICAL
        }
    }
}
