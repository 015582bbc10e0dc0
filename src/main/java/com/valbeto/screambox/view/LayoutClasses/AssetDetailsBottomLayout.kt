/*
 * Builds the tabbed lower section of an asset details screen: a tab bar on top, then one content
 * view per tab stacked below it, with only the view for the selected tab visible. The constructor
 * sets up only the tab bar; addNoOfTabs must then be called with 2 or 3 to create the tabs and
 * their views and to install the selection callback, which switches visibility by tab position. On
 * tablets a DetailsTabLayout serves the Details tab and on other devices a DetailsLayout, chosen
 * by checkTablet. The later refresh calls updateBottomLayout, updateEpisode and episodeListUpdate
 * reach only views that addNoOfTabs has created.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.CustomShelfButtonAdapter
import com.valbeto.screambox.adapter.EpisodeListAdapter
import com.valbeto.screambox.adapter.StripViewContinueShelfListAdapter
import com.valbeto.screambox.adapter.StripViewShelfListAdapter
import com.valbeto.screambox.component.CustomTabComponent.CustomTabComponentLayout
import com.valbeto.screambox.component.CustomTabComponent.OnTabSelectedCallback
import com.valbeto.screambox.interface_.AppInterface
import com.valbeto.screambox.model.AssetDetailsModel
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.linearLayoutNoAlign
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout.Tab as f_2

class AssetDetailsBottomLayout(
    context: Context,
    private val noOfTabs: Int,
    private val assetModel: AssetDetailsModel,
    private val shelfComponentClick: StripViewShelfListAdapter.ShelfComponentClick,
    private val clickEpisode: EpisodeListAdapter.EpisodeClick,
    var parentView: View,
    private val appInterface: AppInterface,
    private val actionButtonClick: CustomShelfButtonAdapter.ActionButtonClick,
    private val continueShelfComponentClick: StripViewContinueShelfListAdapter.ContinueShelfComponentClick
) : LinearLayout(context){
    /**
     * Only one of detailsTabLayout and detailsLayout is ever created, chosen by checkTablet, so
     * reading the other throws UninitializedPropertyAccessException; episodeLayout exists only
     * after a three-tab setup.
     */
    lateinit var detailsTabLayout: DetailsTabLayout
    lateinit var moreLikeThisLayout: MoreLikeThisLayout
    lateinit var episodeLayout: EpisodeLayout
    /**
     * Tab count recorded by addNoOfTabs; it stays 0 until then, and updateBottomLayout does
     * nothing for 0 or any value other than 2 or 3.
     */
    private var no_ofTabs = 0
    lateinit var detailsLayout: DetailsLayout
    private var customTabComponentLayout =CustomTabComponentLayout(
        context, null, 0,
        dpToPx(context, 5)
    )
    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // With VERTICAL orientation and the tab bar added here first, the tab bar sits above every
        // content view that addNoOfTabs adds later.
        orientation=VERTICAL
        customTabComponentLayout.setTabSelectedTextColor(
            ContextCompat.getColor(context, R.color.white),
            ContextCompat.getColor(context, R.color.light_gray)
        )
        customTabComponentLayout.setTabIndicatorColor(ContextCompat.getColor(context, R.color.appColor))
        addView(linearLayoutNoAlign(context, customTabComponentLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 10, 10, 0, 10))


    }
    /**
     * Creates the tabs and content views for 2 or 3 tabs; any other count adds nothing, and its
     * callback then does nothing. Each call adds new views with addView rather than replacing
     * earlier ones.
     */
    fun addNoOfTabs(noOfTabs: Int, assetModel: AssetDetailsModel){
        this.no_ofTabs = noOfTabs
        when(noOfTabs) {
            3 -> {
                // Tabs are added in position order 0, 1, 2, and the callback maps tab.position to views
                // by those same positions, so the two must be changed together.
                customTabComponentLayout.addTab("Episodes",0,true,"Details",3)
                // Episodes is passed as position 0 with true and is left visible, while the More
                // Like This and details views below start GONE, so the first tab's view is the
                // only one shown at start.
                episodeLayout = EpisodeLayout(context,assetModel.itemId.toString(),clickEpisode, parentView,
                    appInterface)
                addView(episodeLayout)
                customTabComponentLayout.addTab("More Like This",1,false,"Details",3)
                moreLikeThisLayout = MoreLikeThisLayout(
                    context,
                    shelfComponentClick,actionButtonClick,continueShelfComponentClick)
                moreLikeThisLayout.visibility = GONE
                addView(moreLikeThisLayout)
                customTabComponentLayout.addTab("Details",2,false,"Details",3)
                // The callback calls checkTablet again to pick which details view to toggle, so it
                // must give the same answer there as here or it would touch an uninitialized
                // lateinit view.
                when (checkTablet(context)) {
                    true -> {
                        detailsTabLayout = DetailsTabLayout(context, assetModel)
                        detailsTabLayout.visibility = GONE
                        addView(detailsTabLayout)
                    }
                    false -> {
                        detailsLayout = DetailsLayout(context, assetModel)
                        detailsLayout.visibility = GONE
                        addView(detailsLayout)
                    }
                }

            }
            // In the two-tab setup More Like This is position 0 and starts visible, and Details is
            // position 1 and starts GONE; the callback's two-tab branch uses these same positions.
            2 -> {
                moreLikeThisLayout = MoreLikeThisLayout(
                    context,
                    shelfComponentClick,actionButtonClick,continueShelfComponentClick)
                addView(moreLikeThisLayout)
                customTabComponentLayout.addTab("More Like This",0,true,"Details",2)
                when (checkTablet(context)) {
                    true -> {
                        detailsTabLayout = DetailsTabLayout(context, assetModel)
                        detailsTabLayout.visibility = GONE
                        addView(detailsTabLayout)
                    }
                    false -> {
                        detailsLayout = DetailsLayout(context, assetModel)
                        detailsLayout.visibility = GONE
                        addView(detailsLayout)
                    }
                }
                customTabComponentLayout.addTab("Details",1,false,"Details",2)
            }
        }

        // Show only the content view that belongs to the selected tab position
        customTabComponentLayout.setOnTabSelectedCallback(object : OnTabSelectedCallback {

            // Branches on the noOfTabs parameter captured from addNoOfTabs, not on the no_ofTabs
            // field. Example: with 3 tabs, selecting position 2 hides the episode and More Like
            // This views and shows the details view for the device type.
            override fun onTabSelected(tab: f_2) {
            when(noOfTabs)
            {
                2->
                {
                    when(tab.position)
                    {
                        0-> {
                            moreLikeThisLayout.visibility = VISIBLE
                            when (checkTablet(context)) {
                                true -> {
                                    detailsTabLayout.visibility = GONE
                                }
                                false -> {
                                    detailsLayout.visibility = GONE
                                }
                            }
                        }
                        1-> {
                            moreLikeThisLayout.visibility = GONE
                            when (checkTablet(context)) {
                                true -> {
                                    detailsTabLayout.visibility = VISIBLE
                                }
                                false -> {
                                    detailsLayout.visibility = VISIBLE
                                }
                            }
                        }
                    }
                }
                3-> {
                    when(tab.position)
                    {
                        0->{moreLikeThisLayout.visibility = GONE
                            when (checkTablet(context)) {
                                true -> {
                                    detailsTabLayout.visibility = GONE
                                    if (noOfTabs > 2)
                                        episodeLayout.visibility = VISIBLE
                                }
                                false -> {
                                    detailsLayout.visibility = GONE
                                    if (noOfTabs > 2)
                                        episodeLayout.visibility = VISIBLE
                                }
                            }
                        }
                        1-> {
                            when (checkTablet(context)) {
                                true -> {
                                    detailsTabLayout.visibility = GONE
                                    if (noOfTabs > 2)
                                        episodeLayout.visibility = GONE
                                }
                                false -> {
                                    detailsLayout.visibility = GONE
                                    if (noOfTabs > 2)
                                        episodeLayout.visibility = GONE
                                }
                            }
                            moreLikeThisLayout.visibility = VISIBLE
                        }
                        2->{
                            moreLikeThisLayout.visibility = GONE
                            when (checkTablet(context)) {
                                true -> {
                                    if (noOfTabs > 2)
                                        episodeLayout.visibility = GONE
                                    detailsTabLayout.visibility = VISIBLE
                                }
                                false -> {
                                    if (noOfTabs > 2)
                                        episodeLayout.visibility = GONE
                                    detailsLayout.visibility = VISIBLE
                                }
                            }
                        }
                    }
                }
                else->{}
            }
            }

            // Reselecting or leaving a tab changes nothing; visibility is switched only in
            // onTabSelected.
            override fun onTabReselected(tab: f_2) {

            }

            override fun onTabUnselected(tab: f_2) {

            }
        })
    }
    /**
     * Requires a three-tab addNoOfTabs, since episodeLayout is lateinit; position and name go
     * straight to the episode adapter update.
     */
    fun episodeListUpdate(position: Int, name: String) {
        episodeLayout.updateEpisodeAdapter(position,name)
    }
    /**
     * The More Like This view is refreshed from item_id, while the episode list is reloaded from
     * assetModel.itemId, so the two refreshes can use different ids if the caller passes different
     * values.
     */
    fun updateBottomLayout(item_id: String, assetModel: AssetDetailsModel) {
        when(no_ofTabs){
            3 -> {
                episodeLayout.updateEpisodeLayout(assetModel.itemId.toString())
                moreLikeThisLayout.updateMoreLikeThisTab(item_id)
            }
            2 -> {
              moreLikeThisLayout.updateMoreLikeThisTab(item_id)
            }

        }
    }
    /**
     * Like episodeListUpdate, this needs the three-tab setup, or the lateinit episodeLayout access
     * throws.
     */
    fun updateEpisode(assetId: String) {
        episodeLayout.updateEpisodeLayout(assetId)

    }
}
