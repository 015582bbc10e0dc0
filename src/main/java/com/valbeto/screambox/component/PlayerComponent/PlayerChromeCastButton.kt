/*
 * Wraps a MediaRouteButton in a RelativeLayout that gets a button background and a generated id.
 * The inner button is sized once in init from checkTablet: 60 by 60 dp on tablets, 50 by 50 dp
 * otherwise. Click listeners set through mediaButtonOnClickListener go on the inner button, not on
 * the container.
 */
package com.valbeto.screambox.component.PlayerComponent

import androidx.core.content.ContextCompat
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.mediarouter.app.MediaRouteButton
import com.valbeto.screambox.R
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.dpToPx

class PlayerChromeCastButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr){
    val mediaRouteBtn = MediaRouteButton(context)
    /**
     * Declared before the init block, so it is already set when init calls setMediaRouteBtnLayout;
     * property initialisers and init blocks run in declaration order.
     */
    private val isTablet= checkTablet(context)
    init {
        id = View.generateViewId()
        background =
            ContextCompat.getDrawable(context, R.drawable.button_bg)

        setMediaRouteBtnLayout()

    }

    private fun setMediaRouteBtnLayout() {
        val width: Int
        val height: Int
        width = if (isTablet) dpToPx(context,60) else dpToPx(context,50)
        height = if (isTablet) dpToPx(context,60) else dpToPx(context,50)

        val layoutParams = LayoutParams(
            width,
            height
        )
        mediaRouteBtn.layoutParams = layoutParams
        this.addView(mediaRouteBtn)}
    fun mediaButtonOnClickListener(onClickListener :View.OnClickListener){
        mediaRouteBtn.setOnClickListener(onClickListener)
    }
}
