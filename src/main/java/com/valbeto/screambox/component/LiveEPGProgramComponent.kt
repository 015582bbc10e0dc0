/*
 * Draws one programme cell of a live TV guide, showing the start time, the duration and a
 * single-line title, next to a separate coloured View. The init blocks build the view tree once.
 * setData then sizes the cell from the schedule's start and end timestamps. It also picks current,
 * past or future styling by comparing those timestamps with the time captured when the component
 * was built. Clicks reach the lambda registered through onProgramClickListener by way of
 * ComponentClickListener and the companion's dispatchClick.
 */
package com.valbeto.screambox.component

import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.ComponentClickListener

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomTextViewComponent.CustomXSmallTextView
import com.valbeto.screambox.model.SchedulesModel
import com.valbeto.screambox.utils.LiveTvStyle
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.convertProgramTime
import com.valbeto.screambox.utils.currentProgramCellContainer
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.linearLayoutNoAlign
import com.valbeto.screambox.utils.programCellContainer
import com.valbeto.screambox.utils.relativeLayoutNoAlign
import com.valbeto.screambox.utils.relativeLayoutParentRightAlign
import com.valbeto.screambox.utils.relativeLayoutWrapWrap
import java.text.SimpleDateFormat
import java.util.Date

class LiveEPGProgramComponent(context: Context) : RelativeLayout(context) {

    companion object {
        /** The click of the view that ComponentClickListener hands on. */
        fun dispatchClick(component: LiveEPGProgramComponent, v: View?) {
            // If onProgramClickListener was never called, a click does nothing.
            component.onClickListener?.invoke()
        }
    }

    private val relativeLayoutParams = relativeLayoutWrapWrap()

    /**
     * This is read only when a click is dispatched, so the listener may be registered before or
     * after setData.
     */
    private var onClickListener: (() -> Unit)? = null

    init {
        // The margins add 4 dp above and below. This same params object becomes the view's
        // layoutParams, so setData later writes its width and height into it.
        relativeLayoutParams.setMargins(0, dpToPx(context, 4), 0, dpToPx(context, 4))
        layoutParams = relativeLayoutParams
        setOnClickListener(ComponentClickListener(this, 14))
    }

    fun onProgramClickListener(listener: () -> Unit) {
        onClickListener = listener
    }

    private val detailsLayout = LinearLayout(context)
    private val timeDurationLayout = LinearLayout(context)
    private val programTimeText = CustomXSmallTextView(context)
    private val programDurationText = CustomXSmallTextView(context)
    private val programTitleText = CustomXSmallTextView(context)
    private val view = View(context)
    private val viewLayout = RelativeLayout(context)

    private var startDateAdjusted = 0L
    private var endDateAdjusted = 0L
    private var duration = 0
    private var fontSize = 0
    /**
     * HH:mm gives a 24-hour start time, formatted in the device's default time zone.
     */
    private var formatter = SimpleDateFormat("HH:mm")
    /**
     * This is read once, at construction. Every later setData call classifies programmes against
     * that moment, not against the time of the call.
     */
    private var today = Date()

    /**
     * Property initializers and init blocks run in source order, so this block must stay below the
     * view fields it uses. Moved above them, those fields would still be null here.
     */
    init {

        detailsLayout.orientation = LinearLayout.VERTICAL
        // The -2 arguments equal ViewGroup.LayoutParams.WRAP_CONTENT.
        addView(relativeLayoutNoAlign(context, detailsLayout, -2, -2, 10, 0, 0, 0, 0, 0, 0, 0))

        timeDurationLayout.orientation = LinearLayout.HORIZONTAL
        detailsLayout.addView(linearLayoutNoAlign(context, timeDurationLayout, -2, -2, 0, 0, 0, 10, 0, 0, 0, 0))

        timeDurationLayout.addView(linearLayoutNoAlign(context, programTimeText, -2, -2, 0, 5, 0, 0, 0, 0, 0, 0))
        timeDurationLayout.addView(linearLayoutNoAlign(context, programDurationText, -2, -2))

        // These settings keep long titles on one line, cut off with an end ellipsis, inside the
        // fixed 80 dp cell height that setData applies.
        programTitleText.ellipsize = TextUtils.TruncateAt.END
        programTitleText.textAlignment = TEXT_ALIGNMENT_CENTER
        programTitleText.isSingleLine = true
        programTitleText.maxLines = 1
        detailsLayout.addView(linearLayoutNoAlign(context, programTitleText, -2, -2, 0, 2, 0, 10, 0, 0, 0, 0))

        // viewLayout is added through relativeLayoutParentRightAlign and holds a plain View filled
        // with live_tv_bg_clr.
        addView(relativeLayoutParentRightAlign(context, viewLayout, -2, -2))
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.live_tv_bg_clr))
        viewLayout.addView(relativeLayoutNoAlign(context, view, 2, -2))
    }

     fun setData(schedulesModel: SchedulesModel) {
        // The !! operators throw NullPointerException if either timestamp is missing. Both values
        // are treated as epoch milliseconds, because they are compared with Date.time below.
        startDateAdjusted = schedulesModel.scheduleTimestamp!!
        endDateAdjusted = schedulesModel.scheduleEndTimestamp!!

        // The value is in seconds. For example, a 10:00 to 10:30 programme gives 1,800,000 ms /
        // 1000 = 1800.
        duration = ((endDateAdjusted - startDateAdjusted) / 1000).toInt()

         // The width is convertProgramTime(duration) times PROGRAM_WIDTH_PER_MINUTE. It is taken
         // as dp and converted to pixels, while the height is fixed at 80 dp.
         val programWidth = (convertProgramTime(duration) * LiveTvStyle.PROGRAM_WIDTH_PER_MINUTE)
         layoutParams.width = dpToPx(context, programWidth)
         val height = 80
         layoutParams.height = dpToPx(context, height)

        // DateFormat.format accepts a Long as milliseconds, so no Date wrapper is needed.
        val startTime = formatter.format(startDateAdjusted)
        // Tablets get PROGRAM_TEXT_SIZE_TAB and all other devices get PROGRAM_TEXT_SIZE. All three
        // labels below use this size.
        fontSize = if (checkTablet(context)) LiveTvStyle.PROGRAM_TEXT_SIZE_TAB else LiveTvStyle.PROGRAM_TEXT_SIZE

        var timeColor = ""
        var titleColor = ""
        var durationColor = ""

        // Both bounds are inclusive, so a programme starting exactly now counts as current. The
        // later branches reduce to now after end (past) and now before start (future). If end
        // precedes start and now falls between them, no branch matches: the background is left
        // unchanged and the three colours stay empty strings.
        if (startDateAdjusted <= today.time && today.time <= endDateAdjusted) {
            background = currentProgramCellContainer(context)
            timeColor = LiveTvStyle.CURRENT_PROGRAM_TIME_COLOR
            titleColor = LiveTvStyle.CURRENT_PROGRAM_TITLE_COLOR
            durationColor = LiveTvStyle.CURRENT_PROGRAM_DURATION_COLOR
        } else if (today.time > startDateAdjusted && today.time > endDateAdjusted) {
            background = programCellContainer(context)
            // Past titles are drawn at 40% opacity; future titles get 30% in the next branch.
            programTitleText.alpha = 0.4f
            timeColor = LiveTvStyle.PAST_PROGRAM_TIME_COLOR
            titleColor = LiveTvStyle.PAST_PROGRAM_TITLE_COLOR
            durationColor = LiveTvStyle.PAST_PROGRAM_DURATION_COLOR
        } else if (today.time < startDateAdjusted && today.time < endDateAdjusted) {
            background = programCellContainer(context)
            programTitleText.alpha = 0.3f
            timeColor = LiveTvStyle.FUTURE_PROGRAM_TIME_COLOR
            titleColor = LiveTvStyle.FUTURE_PROGRAM_TITLE_COLOR
            durationColor = LiveTvStyle.FUTURE_PROGRAM_DURATION_COLOR
        }

        val title = schedulesModel.title.orEmpty()

        // Programmes flagged isEndNextDay get no duration label. The text becomes empty and its
        // view is set to GONE.
        val durationText = if (schedulesModel.isEndNextDay) {
            programDurationText.visibility = GONE
            ""
        } else {
            val minutes = convertProgramTime(duration)
            "$minutes min"
        }

        // The three labels share the font size and font and differ only in text and state colour.
        programTimeText.setResource(
            startTime,
            timeColor,
            fontSize,
            LiveTvStyle.PROGRAM_TEXT_FONT
        )

        programTitleText.setResource(
            title,
            titleColor,
            fontSize,
            LiveTvStyle.PROGRAM_TEXT_FONT
        )

        programDurationText.setResource(
            durationText,
            durationColor,
            fontSize,
            LiveTvStyle.PROGRAM_TEXT_FONT
        )
    }
}
