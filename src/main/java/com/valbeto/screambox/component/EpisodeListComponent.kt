/*
 * Lays out one episode entry as a vertical LinearLayout: an episode thumbnail with a centred play
 * icon, the title, the duration and the description. checkTablet chooses between two arrangements
 * during init. On a tablet, the thumbnail and the three texts stack straight down. On a phone, a
 * horizontal row holds the thumbnail next to a column with the title and duration, and the
 * description runs underneath at full width. Whichever layout is built, taps on the thumbnail's
 * EpisodeShelfComponent reach the single lambda stored by onEpisodeClickListener. setData fills
 * the texts and shows the play icon only when getButtonLabel returns PLAY.
 */
package com.valbeto.screambox.component

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.model.Episode
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.convertTime
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.getButtonLabel
import com.valbeto.screambox.utils.getUserStatus
import com.valbeto.screambox.utils.linearLayoutNoAlign
import com.valbeto.screambox.utils.relativeLayoutCenterInParentAlign
import com.valbeto.screambox.utils.relativeLayoutNoAlign

/**
 * Represents the Episode List Component in a Linear Layout.
 * This component displays information about an episode, including an image, title, duration, and description.
 */
class EpisodeListComponent(
    context: Context,
    private var episodeItemWidth: Int = 0,
    private var episodeItemHeight: Int = 0
) : LinearLayout(context) {

    /**
     * Null until onEpisodeClickListener is called, so thumbnail taps before then are ignored.
     */
    private var onClickListener: (() -> Unit)? = null
    /**
     * Sized from the constructor arguments, which default to 0 when they are not given.
     */
    private val episodeItem: EpisodeShelfComponent =
        EpisodeShelfComponent(context, episodeItemWidth, episodeItemHeight)
    private val playButton: ImageView = ImageView(context)
    private val episodeDurationText: CustomSmallTextView = CustomSmallTextView(context)
    private val episodeTitleText: CustomSmallTextView = CustomSmallTextView(context)
    private val episodeDetailsText: CustomSmallTextView = CustomSmallTextView(context)
    /**
     * Assigned only in the phone branch of init. createEpisodePlayImageLayout and
     * createEpisodeTitleDuration both use it, so they must run only after that assignment and
     * never on the tablet path.
     */
    private lateinit var innerLinearLayout: LinearLayout

    init {

        /**
         * Initializing the layout parameters
         */
        if (checkTablet(context)) {
            this.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(dpToPx(context, 10), dpToPx(context, 0), dpToPx(context, 10), dpToPx(context, 0))
            }
            orientation = VERTICAL
            // Adding the thumbnail first puts it at the top. The title, duration and description
            // rows follow in the order they are added.
            createEpisodePlayImageTabLayout()
            //Title
            this@EpisodeListComponent.addView(
                linearLayoutNoAlign(context, episodeTitleText, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 15, 0, 10, 0),
            )
            //Duration
            this@EpisodeListComponent.addView(
                linearLayoutNoAlign(context, episodeDurationText, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 15, 0, 10, 0),
            )
            //Details
            this@EpisodeListComponent.addView(
                linearLayoutNoAlign(context, episodeDetailsText, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 15, 0, 10, 0),
            )
        } else {
            // Has to exist before the two helper calls below, because both of them add children to
            // it.
            innerLinearLayout = LinearLayout(context)
            this.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            orientation = VERTICAL

            // In this horizontal row, the order of addView decides left to right: the thumbnail
            // first, then the title and duration column.
            innerLinearLayout.orientation = HORIZONTAL
            innerLinearLayout.id = generateViewId()

            //Layout and Details+Duration
            this@EpisodeListComponent.addView(
                linearLayoutNoAlign(context, innerLinearLayout, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 10, 10, 10, 0),
            )

            //Episode Image
            createEpisodePlayImageLayout()

            // Must come after createEpisodePlayImageLayout so that the text column lands to the
            // right of the thumbnail.
            createEpisodeTitleDuration()

            //Details
            this@EpisodeListComponent.addView(
                linearLayoutNoAlign(context, episodeDetailsText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 15, 15, 10, 0),
            )
        }
    }

    /**
     * Call this method when a episode tab layout is clicked.
     */
    private fun onTabLayoutShelfClicked() {
        // Reached from the tablet thumbnail. It fires the same callback as the phone path.
        onClickListener?.invoke()
    }

    /**
     * Call this method when a episode layout is clicked.
     */
    private fun onLayoutShelfClicked() {
        onClickListener?.invoke()
    }

    /**
     * Create a Episode image layout for mobile.
     */
    private fun createEpisodePlayImageLayout() {

        val innerRelativeLayout = RelativeLayout(context)
        innerLinearLayout.addView(
            linearLayoutNoAlign(context, innerRelativeLayout, (episodeItemWidth), (episodeItemHeight), 0, 0, 0, 0, 0, 0, 0, 0)
        )

        //Episode Image view
        episodeItem.shelfComponentClickListener {
            onLayoutShelfClicked()
        }
        innerRelativeLayout.addView(
            relativeLayoutNoAlign(context, episodeItem, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )

        //Play image view
        playButton.setImageResource(R.drawable.play_icon_epi)
        // 40 when checkTablet reports a tablet, otherwise 30, in whatever units
        // relativeLayoutCenterInParentAlign applies.
        val playButtonSize = if(checkTablet(context)) 40 else 30
        innerRelativeLayout.addView(
            relativeLayoutCenterInParentAlign(context, playButton, playButtonSize, playButtonSize)
        )
        // Hidden by default. Only setData makes it visible, and only when the label is PLAY.
        playButton.visibility = GONE
    }

    /**
     * Create a Episode image layout in tabs.
     */
    private fun createEpisodePlayImageTabLayout() {

        val innerRelativeLayout = RelativeLayout(context)
        //Added to layout
        this@EpisodeListComponent.addView(
            linearLayoutNoAlign(context, innerRelativeLayout, (episodeItemWidth), (episodeItemHeight), 0, 0, 0, 0, 10, 0, 0, 0)
        )
        //Episode image view
        episodeItem.shelfComponentClickListener {
            onTabLayoutShelfClicked()
        }
        innerRelativeLayout.addView(
            relativeLayoutNoAlign(context, episodeItem, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )
        //Play image view
        playButton.setImageResource(R.drawable.play_icon_epi)
        // The tablet play icon is a fixed 80 by 80, larger than the phone sizes used in
        // createEpisodePlayImageLayout.
        innerRelativeLayout.addView(
            relativeLayoutCenterInParentAlign(context, playButton, 80, 80)
        )
        playButton.visibility = GONE
    }

    /**
     * Create the Episode title and duration layout for mobile.
     */
    private fun createEpisodeTitleDuration() {

        // Holds the title above the duration, inside the horizontal row next to the thumbnail.
        val innerLinearLayout2 = LinearLayout(context)
        innerLinearLayout2.orientation = VERTICAL
        innerLinearLayout.addView(
            linearLayoutNoAlign(context, innerLinearLayout2, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 10, 0, 10, 0),
        )

        innerLinearLayout2.addView(
            linearLayoutNoAlign(context, episodeTitleText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 5, 0, 0, 0)
        )

        innerLinearLayout2.addView(
            linearLayoutNoAlign(context, episodeDurationText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, 0, 5, 0)
        )
    }

    /**
     * Set a click listener that will be invoked when the episodeShelf Component is clicked.
     * @param listener The callback that will run
     */
    fun onEpisodeClickListener(listener: () -> Unit) {
        onClickListener = listener
    }

    /**
     * Sets the data for the detail view of the Episode List.
     *
     * @param episodeData The Episode object containing the episode data to be set.
     */
    fun setData(episodeData: Episode) {
        // The thumbnail gets its data before the flags below are read, so it is still updated even
        // if one of them is null.
        episodeItem.setEpisodeData(episodeData)

        // Each !! throws a NullPointerException when its field is null. In that case none of the
        // texts or the play icon are updated.
        val subscriberType  = episodeData.subscriberType!!
        val rentalStatus    = episodeData.isRented!!
        val ownership       = episodeData.isOwn!!
        val status          = getUserStatus()

        val result          = getButtonLabel(subscriberType, rentalStatus, ownership, status)
        // Compared ignoring case. The icon is only ever switched on here and never back off, so
        // calling setData again with a non-PLAY label leaves an earlier visible icon in place.
        if (result.equals("PLAY", true)) {
            playButton.visibility = VISIBLE
        }

        // An episode of 3 titled "Night" gives "3. Night". A null title becomes the text "null",
        // because string templates print null that way.
        val title  = "${episodeData.episode}. ${episodeData.title}"
        if (checkTablet(context)) {
            episodeTitleText.setResource(title, R.color.white, R.font.open_sans_bold, 22f)
            // The duration is turned into a string before conversion, so a null duration reaches
            // convertTime as "null".
            episodeDurationText.setResource(convertTime("${episodeData.duration}"), R.color.lightgrey, R.font.open_sans_light, 22f)
            episodeDetailsText.setResource("${episodeData.description}", R.color.white, R.font.open_sans_light, 22f)
        } else {
            episodeTitleText.setResource(title, R.color.white, R.font.open_sans_semibold)
            episodeDurationText.setResource(convertTime("${episodeData.duration}"), R.color.lightgrey)
            // On phones the description is set as plain text, without the colour and font that
            // setResource applies to the other two texts.
            episodeDetailsText.text = "${episodeData.description}"
        }
    }
}
