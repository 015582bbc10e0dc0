/*
 * Builds one home-screen strip: a title above a horizontal RecyclerView of thumbnails, or an event
 * banner, depending on the model's type string. setData is the entry point and picks a path. Two
 * paths fetch items through HomeMovieShowsNavShelfParser and fill the list from its callback:
 * callShelfApi for regular shelves and callContinueShelfApi for continue-watch. The
 * JTV_ACTION_EVENT path fetches nothing and builds a CustomShelfComponent from the model's
 * customShelf data. Both fetch paths show the title and list when items arrive and hide them when
 * the result is null or empty.
 */
package com.valbeto.screambox.component

import android.annotation.SuppressLint
import android.content.Context
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.CustomShelfButtonAdapter
import com.valbeto.screambox.adapter.StripViewContinueShelfListAdapter
import com.valbeto.screambox.adapter.StripViewShelfListAdapter
import com.valbeto.screambox.component.CustomTextViewComponent.CustomMidTextView
import com.valbeto.screambox.model.Btn
import com.valbeto.screambox.model.HomeShelfResponse
import com.valbeto.screambox.model.HomeShowsMovieResponseModel
import com.valbeto.screambox.parser.HomeMovieShowsNavShelfParser
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.relativeLayoutBelowAlign
import com.valbeto.screambox.utils.relativeLayoutNoAlign
import com.valbeto.screambox.utils.replaceProfileData
import com.valbeto.screambox.utils.SharedPreferencesUtil

/**
 * The lint check wants the standard view constructors, but this class needs three click listeners
 * and so can only be built in code.
 */
@SuppressLint("ViewConstructor")


class StripViewComponent(
    context: Context,
    private val shelfComponentClick: StripViewShelfListAdapter.ShelfComponentClick,
    private val actionButtonClick: CustomShelfButtonAdapter.ActionButtonClick,
    private val continueShelfComponentClick: StripViewContinueShelfListAdapter.ContinueShelfComponentClick
) : RelativeLayout(context) {

    // Views of this component, initialized in the init block
    private val stripViewTitleText: CustomMidTextView
    /**
     * A horizontal list placed below the title, whose adapter is swapped by each fetch callback.
     */
    private val stripViewShelfList: RecyclerView
    /**
     * Assigned only inside callShelfApi's callback, so it must not be read before a regular shelf
     * has loaded.
     */
    private lateinit var stripViewShelfListAdapter: StripViewShelfListAdapter
    /**
     * Assigned only inside callContinueShelfApi's callback, with the same read-before-load limit
     * as the regular adapter.
     */
    private lateinit var stripViewContinueShelfListAdapter: StripViewContinueShelfListAdapter
    /**
     * Default thumbnail size set in init: 270 by 180 on a tablet, 173 by 115 otherwise. The fetch
     * methods compute their own local sizes rather than reading these fields.
     */
    private var shelfHeight = 0
    private var shelfWidth = 0

    init {
        // Setting the parent layout parameters
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // Initialising and configuring the strip Text
        stripViewTitleText = CustomMidTextView(context)
        // A generated id lets the shelf list be laid out below the title by
        // relativeLayoutBelowAlign further down.
        stripViewTitleText.id = generateViewId()
        addView(
            relativeLayoutNoAlign(
                context,
                stripViewTitleText,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0,
                15, 0, 0, 5
            )
        )

        // Initialising and configuring the strip shelf list
        stripViewShelfList = RecyclerView(context)
        shelfHeight = if (checkTablet(context)) 270 else 173
        shelfWidth = if (checkTablet(context)) 180 else 115
        // The list scrolls horizontally and is not reversed, so items appear left to right in the
        // order received.
        stripViewShelfList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        addView(
            relativeLayoutBelowAlign(
                context,
                stripViewTitleText.id,
                stripViewShelfList,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0,
                5, 5, 0, 0
            )
        )

    }

    fun setData(homeShowsMovieResponseModel: HomeShowsMovieResponseModel, isFromMoreLikeThis: Boolean = false) {
        // A null or unrecognised type matches no branch, so the component keeps its empty title
        // and a list with no adapter. In the matched branches type is known to be non-null, but a
        // null name still throws.
        when (homeShowsMovieResponseModel.type) {
            "JTV_CONTINUE_WATCH" -> {
                callContinueShelfApi(homeShowsMovieResponseModel, homeShowsMovieResponseModel.type!!, homeShowsMovieResponseModel.name!!)
            }
            "JTV_RECOMMENDED" -> {
                callShelfApi(homeShowsMovieResponseModel, homeShowsMovieResponseModel.type!!, homeShowsMovieResponseModel.name!!, isFromMoreLikeThis)
            }
            "JTV_SHELVE" -> {
                callShelfApi(homeShowsMovieResponseModel, homeShowsMovieResponseModel.type!!, homeShowsMovieResponseModel.name!!, isFromMoreLikeThis)
            }
            "JTV_LEAF" -> {
                callShelfApi(homeShowsMovieResponseModel, homeShowsMovieResponseModel.type!!, homeShowsMovieResponseModel.name!!, isFromMoreLikeThis)
            }
            "JTV_TOP_TEN" -> {
                callShelfApi(homeShowsMovieResponseModel, homeShowsMovieResponseModel.type!!, homeShowsMovieResponseModel.name!!, isFromMoreLikeThis)
            }
            "JTV_ACTION_EVENT" -> {
                // With no customShelf data nothing is added for an action event. The title and
                // list created in init stay in the layout.
                homeShowsMovieResponseModel.customShelf?.let { customStyle ->

                    var shelfHeight = if (checkTablet(context)) 530 else 426
                    if (checkTablet(context)) {
                        if (customStyle.bgImage!!.bgTab!!.isEmpty()) {
                            shelfHeight /= 2
                        }
                    } else {
                        if (customStyle.bgImage!!.bgPhone!!.isEmpty()) {
                            shelfHeight = (shelfHeight * 0.6).toInt()
                        }
                    }
                    // The component is built with the final height, so it must be computed before
                    // this line.
                    val customShelfComponent = CustomShelfComponent(context, actionButtonClick, shelfHeight)

                    // Every branch adds the banner with the same layout arguments, so the image
                    // checks here do not change placement.
                    if (checkTablet(context)) {
                        if (customStyle.bgImage!!.bgTab!!.isNotEmpty()) {
                            addView(relativeLayoutNoAlign(context, customShelfComponent, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 10, 10, 10, 10))
                        } else {
                            addView(relativeLayoutNoAlign(context, customShelfComponent, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 10, 10, 10, 10))
                        }
                    } else {
                        if (customStyle.bgImage!!.bgPhone!!.isNotEmpty()) {
                            addView(relativeLayoutNoAlign(context, customShelfComponent, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 10, 10, 10, 10))
                        } else {
                            addView(relativeLayoutNoAlign(context, customShelfComponent, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 10, 10, 10, 10))
                        }
                    }

                    // The tablet or phone image is chosen the same way as for the height above.
                    // bgColor must be non-null on both paths or the call throws.
                    if (checkTablet(context)) {
                        customShelfComponent.setActionImageResource(customStyle.bgImage!!.bgTab!!)
                        customShelfComponent.setActionImageBackground(customStyle.bgColor!!)
                    } else {
                        customShelfComponent.setActionImageResource(customStyle.bgImage!!.bgPhone!!)
                        customShelfComponent.setActionImageBackground(customStyle.bgColor!!)
                    }
                    // Each button object is tagged in place with the shelf's name before the list
                    // goes to the component. That means the model's own Btn items carry
                    // actionShelfName afterwards.
                    if (customStyle.btn!!.isNotEmpty()) {
                        val btnList = arrayListOf<Btn>()
                        for (ind in customStyle.btn!!.indices) {
                            customStyle.btn!![ind].actionShelfName = homeShowsMovieResponseModel.name!!
                            btnList.add(customStyle.btn!![ind])
                        }
                        customShelfComponent.setActionButtonData(btnList)
                    }

                    // The description and title are set only when non-empty, and each then
                    // requires a non-null textColor.
                    if (customStyle.eventDescription.isNotEmpty()) {
                        customShelfComponent.setActionDescription(customStyle.eventDescription, customStyle.textColor!!)
                    }
                    if (customStyle.eventTitle.isNotEmpty()) {
                        customShelfComponent.setActionTitle(customStyle.eventTitle, customStyle.textColor!!)
                    }
                }
            }
        }
    }

    private fun callShelfApi(homeShowsMovieResponseModel: HomeShowsMovieResponseModel, shelfType: String = "", shelfName: String = "", isFromMoreLikeThis: Boolean = false) {
        // Items arrive through a callback, and the title, list and adapter are updated only inside
        // it. The shelfId argument is not used here.
        HomeMovieShowsNavShelfParser().callNavShelfParser(homeShowsMovieResponseModel.url!!, homeShowsMovieResponseModel.name!!) { shelfParserArray: ArrayList<HomeShelfResponse>?, shelfId: String? ->
            if (!shelfParserArray.isNullOrEmpty()) {
                stripViewTitleText.visibility = VISIBLE
                stripViewTitleText.setResource(homeShowsMovieResponseModel.name!!, R.color.white_90, R.font.open_sans_regular)
                stripViewShelfList.visibility = VISIBLE

                // True only when the model has a shelfStyle whose thumbHeight is present and
                // non-zero. Both device branches compute the same test.
                val shelfHeightFromResponse = if (checkTablet(context)) !homeShowsMovieResponseModel.shelfStyle?.thumbHeight.let { it == null || it == 0 } ?: false else !homeShowsMovieResponseModel.shelfStyle?.thumbHeight.let { it == null || it == 0 } ?: false
                val shelfWidthFromResponse = if (checkTablet(context)) !homeShowsMovieResponseModel.shelfStyle?.thumbWidth.let { it == null || it == 0 } ?: false else !homeShowsMovieResponseModel.shelfStyle?.thumbWidth.let { it == null || it == 0 } ?: false

                // The response height wins when that test passed. Otherwise the device default
                // applies, for example 270 on a tablet when thumbHeight is 0 or missing.
                var shelfHeight = (if (shelfHeightFromResponse) homeShowsMovieResponseModel.shelfStyle?.thumbHeight else if (checkTablet(context)) 270 else 173) ?: 0

                var shelfWidth = (if (shelfWidthFromResponse) homeShowsMovieResponseModel.shelfStyle?.thumbWidth else if (checkTablet(context)) 180 else 115) ?: 0

                // A final guard so a zero size never reaches the adapter.
                if (shelfHeight == 0) {
                    shelfHeight = if (checkTablet(context)) 270 else 173
                }
                if (shelfWidth == 0) {
                    shelfWidth = if (checkTablet(context)) 180 else 115
                }

                // A new adapter is created on every load and replaces any previous one on the
                // list.
                stripViewShelfListAdapter = StripViewShelfListAdapter(context, shelfWidth, shelfHeight, shelfComponentClick)
                stripViewShelfList.adapter = stripViewShelfListAdapter

                // Items are tagged in place with the shelf type and a shelf name. A "More Like
                // This" strip uses the fixed name "related_shelf" instead of the model's name, so
                // the click handler can tell it apart.
                if(isFromMoreLikeThis){
                    shelfParserArray.map {
                        it.shelfType = shelfType
                        it.shelfName = "related_shelf"
                    }
                }else{
                    shelfParserArray.map {
                        it.shelfType = shelfType
                        it.shelfName = shelfName
                    }
                }
                stripViewShelfListAdapter.updateList(shelfParserArray)
            } else {
                stripViewTitleText.visibility = GONE
                stripViewShelfList.visibility = GONE
            }
        }
    }

    private fun callContinueShelfApi(homeShowsMovieResponseModel: HomeShowsMovieResponseModel, shelfType: String = "", shelfName: String = "") {
        // Continue-watch uses the same parser but its own adapter, click listener and sizing
        // rules.
        HomeMovieShowsNavShelfParser().callNavShelfParser(homeShowsMovieResponseModel.url!!, homeShowsMovieResponseModel.name!!) { shelfParserArray: ArrayList<HomeShelfResponse>?, shelfId: String? ->
            if (homeShowsMovieResponseModel.type == "JTV_CONTINUE_WATCH"){
                // The continue-watch URL, after replaceProfileData, is saved to shared preferences
                // before the result is checked. So it is stored even when the list comes back
                // empty.
                SharedPreferencesUtil().setContinueWatchUrl(replaceProfileData(homeShowsMovieResponseModel.url!!), context)
            }

            if (!shelfParserArray.isNullOrEmpty()) {
                stripViewTitleText.visibility = VISIBLE
                stripViewTitleText.setResource(homeShowsMovieResponseModel.name!!, R.color.white_90, R.font.open_sans_regular)
                stripViewShelfList.visibility = VISIBLE

                // With a thumbHeight present the row height adds extra room: thumbHeight plus
                // dpToPx(context, 35) on a tablet, or plus dpToPx(context, 15) on a phone. Without
                // one it falls back to 305 or 205. A zero thumbHeight is kept here and is not
                // replaced by a default.
                val shelfHeight = if (checkTablet(context)) homeShowsMovieResponseModel.shelfStyle?.thumbHeight?.plus(dpToPx(context, 35)) ?: 305 else homeShowsMovieResponseModel.shelfStyle?.thumbHeight?.plus(dpToPx(context, 15)) ?: 205

                // Width uses the response value when present, else 180 on a tablet or 115 on a
                // phone. Unlike the regular shelf, a zero value is not replaced.
                val shelfWidth = if (checkTablet(context)) homeShowsMovieResponseModel.shelfStyle?.thumbWidth ?: 180 else homeShowsMovieResponseModel.shelfStyle?.thumbWidth ?: 115

                stripViewContinueShelfListAdapter = StripViewContinueShelfListAdapter(context, shelfWidth, shelfHeight, continueShelfComponentClick)
                stripViewShelfList.adapter = stripViewContinueShelfListAdapter

                // Every item is tagged with the continue-watch type and the model's name before
                // the adapter receives the list.
                shelfParserArray.map {
                    it.shelfType = shelfType
                    it.shelfName = shelfName
                }
                stripViewContinueShelfListAdapter.updateList(shelfParserArray)
            } else {
                stripViewTitleText.visibility = GONE
                stripViewShelfList.visibility = GONE
            }
        }
    }
}
