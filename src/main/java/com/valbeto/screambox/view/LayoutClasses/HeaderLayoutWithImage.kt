/*
 * Builds a page header as a RelativeLayout whose children depend on the device type and a
 * constructor flag. The constructor always adds a hidden back button. On tablets it then adds a
 * centered logo-and-image group with optional search and profile icons, or a share button instead.
 * On phones it adds a centered image, a share button and a poster image. Owners then call
 * setResource to pick the image and show or hide parts, and register callbacks that the private
 * click handlers forward to.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.valbeto.screambox.R
import com.valbeto.screambox.view.LayoutClasses.CustomBackButtonOld
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.relativeLayoutCenterInParentAlign
import com.valbeto.screambox.utils.relativeLayoutCenterVerticalAlign
import com.valbeto.screambox.utils.relativeLayoutCenterVerticalParentLeftAlign
import com.valbeto.screambox.utils.relativeLayoutCenterVerticalParentRightAlign
import com.valbeto.screambox.utils.relativeLayoutRightOfCenterVerticalAlign

/**
 * isEnableSearch_Profile matters only on tablets: true adds the search and profile icons, false
 * adds the share button in the profile's place. Phones ignore it.
 */
class HeaderLayoutWithImage(context: Context, isEnableSearch_Profile: Boolean) :
    RelativeLayout(context) {

    private val headerImage = ImageView(context)
    private val customBackButton = CustomBackButtonOld(context)
    private val shareButton = ImageView(context)
    private val posterImage = ImageView(context)
    private val logoImage = ImageView(context)
    private val searchIcon : ImageView = ImageView(context)
    private val profileIcon : ImageView = ImageView(context)
    private var isTablet : Boolean = context.checkTablet()
    /**
     * Callbacks are kept in nullable fields instead of being set on the views, so they can be
     * registered at any time after construction. A click before registration does nothing.
     */
    private var searchClickListener: (() -> Unit)? = null
    private var profileClickListener: (() -> Unit)? = null
    private var shareClickListener: (() -> Unit)? = null

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            // The margins are 15dp on each side and 5dp on top, converted to pixels for the screen
            // density. The header fills the parent's width and wraps its height.
            setMargins(context.dpToPx(15), context.dpToPx(5), context.dpToPx(15), 0)
        }

        // This must run first. It assigns the back button's generated id, and searchIconDesign
        // uses that id as the anchor to place the search icon to its right.
        customBackButtonDesign()

        if (isTablet){
            if (isEnableSearch_Profile){
                searchIconDesign()
            }
            headerImageTabDesign()
            if (isEnableSearch_Profile){
                profileIconDesign()
            }else{
                shareButtonDesign()
            }
        }else{
            headerImageDesign()
            shareButtonDesign()
            // On phones, the share button and the poster image are both pinned to the parent's
            // right edge and both start hidden. Only setResource reveals them.
            posterImageDesign()
        }

    }

    private fun customBackButtonDesign() {
        customBackButton.id = View.generateViewId()
        // The button is always added, even when it is not shown, so its id can anchor other views.
        // It stays GONE until setResource(isBack = true) is called.
        addView(relativeLayoutCenterVerticalParentLeftAlign(context,customBackButton,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,0,0,0,0,0,0,0,0))
        customBackButton.visibility = View.GONE
    }

    private fun headerImageDesign() {
        // No drawable is set here, so the image stays empty until setResource receives one of the
        // known imageType values.
        addView(relativeLayoutCenterInParentAlign(context,headerImage,80,65,0,0,0,0,0,0,0,0))
    }

    private fun headerImageTabDesign() {
        // The wrapper groups the logo and the header image so the pair is centered as one unit,
        // not each child on its own.
        val dummyRelativeLayout = RelativeLayout(context)
        addView(relativeLayoutCenterInParentAlign(context,dummyRelativeLayout,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT))

        // The logo needs its id before the next addView, because headerImage is placed to the
        // right of the logo through that id.
        logoImage.id = View.generateViewId()
        logoImage.setImageResource(R.drawable.screambox_tab_icon)
        dummyRelativeLayout.addView(relativeLayoutCenterVerticalAlign(context,logoImage,100,70,0,0,0,0,0,0,0,0))

        dummyRelativeLayout.addView(relativeLayoutRightOfCenterVerticalAlign(context,logoImage.id,headerImage,80,65,0,0,0,0,20,0,0,0))

    }

    private fun posterImageDesign() {
        posterImage.setImageResource(R.drawable.screambox_tab_icon)
        addView(relativeLayoutCenterVerticalParentRightAlign(context,posterImage,80,40,0,0,0,0,0,0,0,0))
        posterImage.visibility = View.GONE
    }

    private fun profileIconDesign() {
        profileIcon.setImageResource(R.drawable.profile_tab_icon)
        profileIcon.setOnClickListener(::onProfileIconClick)
        // The size is 55 on tablets and 40 on phones. This method is only called from the tablet
        // branch of init, so 55 is the value that applies.
        val imageWidth = if(isTablet) 55 else 40
        val imageHeight =  if(isTablet) 55 else 40
        addView(relativeLayoutCenterVerticalParentRightAlign(context,profileIcon,imageWidth,imageHeight,0,0,0,0,0,0,0,0))
    }

    private fun searchIconDesign() {
        searchIcon.setImageResource(R.drawable.search_tab_icon)
        searchIcon.setOnClickListener(::onSearchIconClick)
        val imageWidth = if(context.checkTablet()) 55 else 40
        val imageHeight =  if(context.checkTablet()) 55 else 40
        addView(relativeLayoutRightOfCenterVerticalAlign(context,customBackButton.id,searchIcon,imageWidth,imageHeight,0,0,0,0,20,0,0,0))
    }

    private fun shareButtonDesign() {
        shareButton.setImageResource(R.drawable.share)
        addView(relativeLayoutCenterVerticalParentRightAlign(context,shareButton,30,30,0,0,0,0,0,0,0,0))
        shareButton.setOnClickListener(::onShareButtonClick)
        shareButton.visibility = View.GONE
    }

    fun backBtnClick(onClick: () -> Unit){
        // Unlike the other callbacks, this one is handed straight to the button instead of being
        // stored in a field.
        customBackButton.setOnClickListener(onClick)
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

    private fun onSearchIconClick(view: View){
        searchClickListener?.invoke()
    }

    /**
     * Each flag moves its view one way only. isShare, isBack and isPoster can show their views,
     * and isProfile and isSearch can hide theirs, but no call undoes an earlier one, so calling
     * again with the defaults keeps earlier changes. A flag for a view the constructor never added
     * has no visible effect, for example isShare on a tablet built with search and profile.
     * Example: setResource("vod", isBack = true) shows the movies image and the back button and
     * leaves search and profile as they were.
     */
    fun setResource(imageType : String = "",rightTxt : String = "Done", leftTxt : String = "Cancel",isBack : Boolean = false,isPoster : Boolean = false, isShare : Boolean = false, isSearch : Boolean = true , isProfile : Boolean = true) {
        if (imageType.isNotEmpty()){
            headerImage.visibility = View.VISIBLE
            // Any other non-empty imageType still makes the image visible but keeps whatever
            // drawable it had. On a phone right after construction, that is none.
            when(imageType){
                "vod" -> {
                    headerImage.setImageResource(R.drawable.movies)
                }
                "episodic" -> {
                    headerImage.setImageResource(R.drawable.shows_icon_text)
                }
                "row8" ->{
                    headerImage.setImageResource(R.drawable.row8_small)
                }
            }
        }
        if (isShare){
            shareButton.visibility = View.VISIBLE
        }
        if (isBack){
            customBackButton.visibility = View.VISIBLE
        }
        if (isPoster){
            posterImage.visibility = View.VISIBLE
        }
        if (!isProfile){
            profileIcon.visibility = View.GONE
        }
        if (!isSearch){
            searchIcon.visibility = View.GONE
        }
    }

    fun shareOnClick(onClick: () -> Unit){
        shareClickListener = onClick
    }

    private fun onShareButtonClick(view: View){
        shareClickListener?.invoke()
    }
}
