/*
 * Builds the home screen header as a RelativeLayout. A menu icon always sits at the left. On
 * tablets a search icon follows the menu, a logo is centered and a profile icon sits at the right,
 * while phones get only the logo pinned to the right. Clicks on the icons go to private handlers,
 * which forward them to callbacks registered later through menuOnClick, searchOnClick and
 * profileOnClick.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.valbeto.screambox.R
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.relativeLayoutCenterInParentAlign
import com.valbeto.screambox.utils.relativeLayoutCenterVerticalParentLeftAlign
import com.valbeto.screambox.utils.relativeLayoutCenterVerticalParentRightAlign
import com.valbeto.screambox.utils.relativeLayoutRightOfCenterVerticalAlign

class HomeHeaderLayout(context: Context) : RelativeLayout(context) {

    private val headerImage = ImageView(context)
    private val menuView = ImageView(context)
    private val searchIcon : ImageView = ImageView(context)
    private val profileIcon : ImageView = ImageView(context)
    private var isTablet : Boolean = context.checkTablet()
    /**
     * These are nullable, so a click that comes before the owner registers a callback is ignored.
     * The setters can be called at any time after construction.
     */
    private var menuClickListener : (() -> Unit)? = null
    private var profileClickListener: (() -> Unit)? = null
    private var searchClickListener: (() -> Unit)? = null

    init {
        layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(context.dpToPx(15), context.dpToPx(5), context.dpToPx(15), 0)
        }

        // This runs before the tablet branch because it gives the menu its generated id, which
        // searchIconDesign needs as the anchor for placing the search icon.
        menuDesign()

        if (isTablet){
            searchIconDesign()
            headerImageTabDesign()
            profileIconDesign()
        }else{
            // Phones get no search or profile icon, so callbacks set through searchOnClick or
            // profileOnClick never fire there.
            headerImageDesign()
        }

    }
    private fun headerImageDesign() {
        headerImage.setImageResource(R.drawable.screambox_tab_icon)
        // This uses the same logo drawable as the tablet version, but the logo is right-aligned at
        // a smaller size instead of centered.
        addView(relativeLayoutCenterVerticalParentRightAlign(context,headerImage,80,40,0,0,0,0,0,15,0,0))
    }
    private fun headerImageTabDesign() {
        headerImage.setImageResource(R.drawable.screambox_tab_icon)
        addView(relativeLayoutCenterInParentAlign(context,headerImage,100,70,0,0,0,0,0,0,0,0))
    }
    private fun menuDesign() {
        menuView.id = View.generateViewId()
        if (isTablet){
            menuView.setImageResource(R.drawable.menu_tab_icon)
        }else{
            menuView.setImageResource(R.drawable.menu)
        }
        menuView.setOnClickListener(::onMenuIconClick)
        // The menu is the only icon built on both device types, so here the choice between 55 on
        // tablets and 40 on phones actually changes the result.
        val imageWidth = if(isTablet) 55 else 40
        val imageHeight =  if(isTablet) 55 else 40
        addView(relativeLayoutCenterVerticalParentLeftAlign(context,menuView,imageWidth,imageHeight,0,0,0,0,0,0,0,0))
    }


    private fun profileIconDesign() {
        profileIcon.setImageResource(R.drawable.profile_tab_icon)
        val imageWidth = if(isTablet) 55 else 40
        val imageHeight =  if(isTablet) 55 else 40
        profileIcon.setOnClickListener(::onProfileIconClick)
        addView(relativeLayoutCenterVerticalParentRightAlign(context,profileIcon,imageWidth,imageHeight,0,0,0,0,0,0,0,0))
    }

    private fun searchIconDesign() {
        searchIcon.setImageResource(R.drawable.search_tab_icon)
        searchIcon.setOnClickListener(::onSearchIconClick)
        val imageWidth = if(isTablet) 55 else 40
        val imageHeight =  if(isTablet) 55 else 40
        addView(relativeLayoutRightOfCenterVerticalAlign(context,menuView.id,searchIcon,imageWidth,imageHeight,0,0,0,0,20,0,0,0))
    }

    fun menuOnClick(onClick: () -> Unit){
        menuClickListener = onClick
    }

    fun profileOnClick(onClick: () -> Unit){
        profileClickListener = onClick
    }

    private fun onProfileIconClick(view: View){
        profileClickListener?.invoke()
    }

    fun searchOnClick(onClick: () -> Unit){
        searchClickListener = onClick
    }

    private fun onMenuIconClick(view: View){
        menuClickListener?.invoke()
    }

    private fun onSearchIconClick(view: View){
        searchClickListener?.invoke()
    }
}
