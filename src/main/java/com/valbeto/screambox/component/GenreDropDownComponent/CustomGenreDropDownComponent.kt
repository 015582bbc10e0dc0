/*
 * A clickable genre drop-down field: a 250 dp wide RelativeLayout with a background drawable,
 * holding an icon on the left and a one-line label. init sizes it and adds both child views while
 * they are still empty. setDropDownImageDrawable then fills and sizes the icon and gives it an id,
 * and setTextInput places the label to the right of that id, so the image must be set first.
 * Clicks go through ComponentClickListener, and the lambda stored by setOnLayerClickListener runs
 * only when the companion onClick is called for this component.
 */
package com.valbeto.screambox.component.GenreDropDownComponent

import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.ComponentClickListener

import androidx.core.content.ContextCompat
import fonts.FontLoader
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.valbeto.screambox.R
import com.valbeto.screambox.utils.dpToPx

class CustomGenreDropDownComponent(context: Context,layoutHeight:Int):RelativeLayout(context) {

    companion object {
        /** The click of the view that ComponentClickListener hands on. */
        fun onClick(component: CustomGenreDropDownComponent, v: View?) {
            component.onClickListener?.invoke()
        }
    }

    /**
     * Stays null until setOnLayerClickListener runs, and onClick does nothing while it is null.
     */
    private var onClickListener: (() -> Unit)? = null
    private  val txtView:TextView= TextView(context)
    private  val imageView:ImageView= ImageView(context)

    init {
        // Width is fixed at 250 dp and height comes from layoutHeight, both through dpToPx.
        val layoutParams = LinearLayout.LayoutParams(
            dpToPx(context, 250),
            dpToPx(context,layoutHeight)
        )
        setLayoutParams(layoutParams)
        background= ContextCompat.getDrawable(context,  R.drawable.genres_back)

    setOnClickListener(ComponentClickListener(this, 22))

        addView(imageView)
        addView(txtView)
    }


    fun setDropDownImageDrawable(src:Int,width:Int,height:Int) {
        val drawableWidth=dpToPx(context,width)
        val drawableHeight=dpToPx(context,height)
        val layoutParams = RelativeLayout.LayoutParams(drawableWidth,drawableHeight)
        // These margins are raw pixels and do not go through dpToPx, unlike the width and height.
        layoutParams.setMargins(20,5,5,5)
        imageView.setImageResource(src)
        imageView.layoutParams=layoutParams
        imageView.id=View.generateViewId()
    }

    fun setOnLayerClickListener(listener: () -> Unit) {
     onClickListener=listener
    }

    fun setTextInput(txtColor:Int,txtString:String) {
        val layoutParams = RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        // Needs the icon's id from setDropDownImageDrawable. The label fills the rest of the row
        // up to the right edge, with end-aligned text cut with an ellipsis at the end when too
        // long.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, imageView.id)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layoutParams.setMargins(15, 0, dpToPx(context, 10), 5)
        txtView.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        txtView.textSize=18f
        txtView.typeface= FontLoader.loadFont(R.font.open_sans_bold,context)
        txtView.setTextColor(txtColor)
        txtView.text=txtString
        txtView.isSingleLine=true
        txtView.maxLines=1
        txtView.ellipsize=TextUtils.TruncateAt.END
        txtView.gravity=Gravity.CENTER_VERTICAL
        txtView.layoutParams=layoutParams

    }


}
