/*
 * Collects independent helpers under an abstract image decoder factory whose decode checks the
 * request buffer before passing it to a subclass. The companion holds stateless functions for cue
 * timelines, consent-screen views and preferences, work run times, cursor column lookup, image
 * header parsing, transport-stream timestamps and failure wrapping. No function keeps state
 * between calls. The only calls between them are emitCuesInRange using dispatchCuesForGroup and
 * getColumnIndexOrThrow using getColumnIndexSafe. Many functions report failure with a sentinel
 * return (-1, ImageType.UNKNOWN, -Float.MAX_VALUE, Long.MAX_VALUE or -9223372036854775807L)
 * instead of throwing, so callers must test for these values.
 */
package app.util2

import accessibility.AccessibilityUtils
import buffers.Closer
import captions.CueBuilder
import colors.ColorUtils
import common.Checks
import common.Consumer
import common.ParsableByteArray
import concat.StringConcat
import consent.ConsentManager
import cues.CueGroup
import cues.CueTimeline
import cues.TimeRange
import decoders.ImageDecoderFactory
import app.consent.util.ConsentUtils
import enums.EnumEntries
import events.UiEvent
import maps.HashCombiner
import app.savedstate.DecodeResult
import pairs.ColorPair
import parsers.ImageHeaderParser
import prefs.DefaultUserPrefs
import properties.UcTextProperty
import requests.DecodeRequest
import results.Failure
import snapshots.SampleSnapshot
import streams.BufferedStream
import strings.StringUtils
import app.util.NameTag
import tracks.TrackSamples

import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.A_2

import com.bumptech.glide.c_2
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTConsentUICallback
import com.lansano.otpublishers.headless.UI.UIProperty.e_2
import com.lansano.otpublishers.headless.UI.UIProperty.f_2
import com.lansano.otpublishers.headless.UI.UIProperty.j_2

import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.util.Collections

import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses supply only decodeBuffer; decode does the argument checks first, so decodeBuffer is
 * reached only with a buffer that passed them.
 */
abstract class AppHelpers : ImageDecoderFactory {
    override fun decode(request: DecodeRequest): DecodeResult? {
        // A request with a null buffer fails here with a NullPointerException before any check
        // runs.
        val byteBuffer = request.buffer!!
        // Together these conditions make indices into byteBuffer.array() match buffer positions
        // from 0, so a subclass can read the backing array directly; any other buffer is rejected
        // by checkArgument.
        Checks.checkArgument(byteBuffer.position() == 0 && byteBuffer.hasArray() && byteBuffer.arrayOffset() == 0)

        return this.decodeBuffer(request, byteBuffer)
    }

    abstract fun decodeBuffer(
        request: DecodeRequest?,
        buffer: ByteBuffer?
    ): DecodeResult?

    companion object {
        // Posts the bundle to the parent fragment manager under the key "changed"; only listeners
        // registered for that exact key receive it, and AndroidX throws IllegalStateException if
        // the fragment is not attached.
        fun setFragmentResult(fragment: Fragment, bundle: Bundle) {
            fragment.parentFragmentManager.setFragmentResult("changed", bundle)
        }

        // Rethrows only VirtualMachineError, ThreadDeath and LinkageError; every other throwable
        // returns normally, so a caller can run this in a catch block and then swallow what
        // remains.
        fun rethrowIfFatal(e: Throwable) {
            if (e is VirtualMachineError) {
                throw e
            }

            if (e is ThreadDeath) {
                throw e
            }

            if (e is LinkageError) {
                throw e
            }
        }

        // Throws the exception stored in a Failure; any other value, including null, passes
        // through with no effect. It reverses toFailure.
        fun unwrapResult(o: Any?) {
            if (o is Failure) {
                throw o.exception
            }
        }

        // Emits CueGroups for a timeline, starting at timeRange.start and, when includeBefore is
        // set, also the groups before it. If start falls strictly inside a group, that group is
        // split at start into two partial groups. Example: times [0,10,20,30] with no cues at 30,
        // start 15, and indexOfTime(15) giving 2: emits [15,20), then [20,30), then with
        // includeBefore [0,10) and finally [10,15).
        fun emitCuesInRange(
            cueTimeline: CueTimeline,
            timeRange: TimeRange?,
            consumer: Consumer<CueGroup?>
        ) {
            val startTime = timeRange!!.start
            // The sentinel start means the range is unbounded, so emission begins at the first
            // entry.
            val afterRangeIndex =
                if (startTime == -9223372036854775807L) 0 else cueTimeline.indexOfTime(startTime)
            // A -1 from indexOfTime is treated as past the end, so the forward loop emits nothing.
            var inRangeIndex =
                if (afterRangeIndex == -1) cueTimeline.size() else afterRangeIndex
            // Steps back one entry when the previous entry starts exactly at startTime, so that
            // group is emitted whole instead of being skipped.
            if (inRangeIndex > 0 && cueTimeline.timeAt(inRangeIndex - 1) == startTime) {
                inRangeIndex--
            }

            // True only when start has cues and lies strictly before the entry at inRangeIndex,
            // meaning start cuts through a group. That group's tail, from start to the next
            // boundary, has to be emitted separately.
            val shouldCacheInRangeCues =
                startTime != -9223372036854775807L && inRangeIndex < cueTimeline.size()
                        && (cueTimeline.cuesAt(startTime).isEmpty()
                        .not()) && timeRange.start < cueTimeline.timeAt(inRangeIndex)

            if (shouldCacheInRangeCues) {
                val inRangeCues = cueTimeline.cuesAt(startTime)
                val endTimeUs = cueTimeline.timeAt(inRangeIndex)
                val durationUs = endTimeUs - timeRange.start
                consumer.accept(CueGroup(inRangeCues, timeRange.start, durationUs))
            }
            var index = inRangeIndex
            // Walks every remaining entry to the end of the timeline; the range test never fails
            // before index reaches size.
            while (index in inRangeIndex..<cueTimeline.size()) {
                dispatchCuesForGroup(cueTimeline, index, consumer)
                index++
            }


            if (timeRange.includeBefore) {
                if (shouldCacheInRangeCues) {
                    // Steps back onto the group that start cuts through, so the loop below stops
                    // before it and its head is emitted as a partial group instead.
                    inRangeIndex--
                }
                for (i in 0..<inRangeIndex) {
                    dispatchCuesForGroup(cueTimeline, i, consumer)
                }

                if (shouldCacheInRangeCues) {
                    // The head runs from the cut group's own start up to startTime; in the example
                    // above this is 15 - 10 = 5.
                    val durationUs = startTime - cueTimeline.timeAt(inRangeIndex)
                    consumer.accept(
                        CueGroup(
                            cueTimeline.cuesAt(startTime),
                            cueTimeline.timeAt(inRangeIndex),
                            durationUs
                        )
                    )
                }
            }
        }

        // Emits one group spanning from its entry's time to the next entry's time. Empty entries
        // emit nothing, and groups with zero or negative duration are dropped.
        fun dispatchCuesForGroup(
            cueTimeline: CueTimeline,
            index: Int,
            consumer: Consumer<CueGroup?>
        ) {
            val startTimeUs = cueTimeline.timeAt(index)
            val cues = cueTimeline.cuesAt(startTimeUs)
            if (cues.isEmpty()) {
                return
            }
            // The last entry has no following time to end at, so cues there are a timeline error.
            // A valid timeline must end with an empty entry.
            if (index == cueTimeline.size() - 1) {
                throw IllegalStateException()
            }
            // Example: times 20 and 30 at index and index+1 give a duration of 10.
            val durationUs = cueTimeline.timeAt(index + 1) - cueTimeline.timeAt(index)
            if (durationUs > 0) {
                consumer.accept(CueGroup(cues, startTimeUs, durationUs))
            }
        }

        // Wraps only the simple class name, so classes with the same simple name in different
        // packages produce equal-looking tags.
        fun classNameOf(o: Any): NameTag {
            return NameTag(o.javaClass.simpleName)
        }

        fun getSystemServiceChecked(context: Context, name: String?, errorMsg: String?): Any {
            // A null name fails at !! before the lookup runs.
            val service = context.getSystemService(name!!)
            // A missing service becomes a NullPointerException carrying errorMsg, so callers never
            // receive null.
            return service ?: throw NullPointerException(errorMsg)
        }

        fun addToMap(
            position: Int,
            map: HashMap<*, *>?,
            logTag: String?, width: Int,
            height: String?
        ) {
            // Passes every argument to HashCombiner.combine unchanged, in the same order.
            HashCombiner.combine(position, map, logTag, width, height)
        }

        fun putStringPreference(prefs: DefaultUserPrefs, key: String?, value: String?) {
            // apply() updates the in-memory preferences at once and writes to disk asynchronously,
            // so a write failure is not reported to the caller.
            prefs.preferences().edit().putString(key, value).apply()
        }

        fun savePreferenceString(sp: SharedPreferences, key: String?, value: String?) {
            // Same write as putStringPreference, but takes a SharedPreferences directly instead of
            // going through DefaultUserPrefs.
            sp.edit().putString(key, value).apply()
        }

        // Styles the summary title view from prefCenterProperty. A null property or a false j flag
        // hides the view and leaves it unstyled. Otherwise the view is shown and colored, sized,
        // given a typeface and aligned in that order.
        fun applySummaryTitleStyle(
            viewOtLogo: TextView,
            otConfiguration: OTConfiguration?,
            prefCenterProperty: j_2?
        ) {
            if (prefCenterProperty != null) {
                if (!prefCenterProperty.j) {
                    viewOtLogo.visibility = View.GONE
                    return
                }
                viewOtLogo.visibility = View.VISIBLE

                val titleText: UcTextProperty = prefCenterProperty.z

                // Color.GRAY is passed together with the configured color string.
                viewOtLogo.setTextColor(
                    ColorUtils.parseColor(
                        Color.GRAY,
                        titleText.color as String?
                    )
                )

                // A non-empty size string is applied as the text size; a value that is not a
                // number makes toFloat throw NumberFormatException. A font object that is not an
                // e_2 fails this cast with ClassCastException.
                val titleTextSize: String? = (titleText.font as e_2).c
                if (titleTextSize != null && titleTextSize.isNotEmpty()) {
                    viewOtLogo.textSize = titleTextSize.toFloat()
                }


                val titleProperty = titleText.font as e_2
                val fontFamily: String? = titleProperty.e
                // The configured typeface from otConfiguration is tried only when a_2.p returns
                // false for the family name and a configuration is present. Both fallback branches
                // below build the same style from titleProperty.d.
                if (!com.lansano.otpublishers.headless.Internal.a_2.p(fontFamily) && otConfiguration != null) {
                    val typeface1 = otConfiguration.getOtTypeFaceMap(fontFamily)
                    if (typeface1 != null) {
                        viewOtLogo.typeface = typeface1
                    } else {
                        val style = e_2.a(
                            viewOtLogo,
                            titleProperty.d
                        )
                        // If a_2.p returns false for titleProperty.b, that name and the style are
                        // used to create a typeface; otherwise c_2.g receives the view and style.
                        if (!com.lansano.otpublishers.headless.Internal.a_2.p(titleProperty.b)) {
                            viewOtLogo.setTypeface(
                                Typeface.create(
                                    titleProperty.b,
                                    style
                                )
                            )
                        } else {
                            c_2.g(viewOtLogo, style)
                        }
                    }
                } else {
                    val style = e_2.a(
                        viewOtLogo,
                        titleProperty.d
                    )
                    if (!com.lansano.otpublishers.headless.Internal.a_2.p(titleProperty.b)) {
                        viewOtLogo.setTypeface(
                            Typeface.create(
                                titleProperty.b,
                                style
                            )
                        )
                    } else {
                        c_2.g(viewOtLogo, style)
                    }
                }
                // RTL layouts align the title to the view end; every other case centers it.
                if (ConsentUtils.isRtlEnabled(viewOtLogo.context)) {
                    viewOtLogo.textAlignment = View.TEXT_ALIGNMENT_VIEW_END
                } else {
                    viewOtLogo.textAlignment = View.TEXT_ALIGNMENT_CENTER
                }
            } else {
                viewOtLogo.visibility = View.GONE
            }
        }

        // Shows the age gate dialog fragment only when the loaded data's b field is exactly
        // "true"; any other value, or missing data, only logs an error. JSON errors while loading
        // are logged, leave agePrompt null, and so reach the error branch.
        fun showAgeGateIfNeeded(
            currentActivity: FragmentActivity, otConfiguration: OTConfiguration?,
            callback: OTConsentUICallback?
        ) {
            var agePrompt: f_2? = null
            try {
                agePrompt = ColorPair(currentActivity).loadAgeGateData()
            } catch (e: JSONException) {
                com.google.android.gms.internal.play_billing.a_2.s("Error in getting age gate data :", e, Log.ERROR, "OneTrust")
            }
            //avoid showing if ag fragment is currently displayed
            if (com.lansano.otpublishers.headless.Internal.a_2.i(currentActivity, "OT_AGE_GATE")) {
                return
            }
            // Both tests are needed: the first rejects null data and values that a_2.p accepts,
            // the second requires the literal string "true".
            val isAgePromptPresent: Boolean =
                agePrompt != null && !com.lansano.otpublishers.headless.Internal.a_2.p(agePrompt.b)
            if (isAgePromptPresent && "true" == agePrompt?.b) {
                val ageGateFragment =
                    com.lansano.otpublishers.headless.UI.fragment.a_2()
                val returnBundle = A_2.i("FRAGMENT_TAG", "OT_AGE_GATE")
                // Configuration and callback are set on the fragment before it is shown, so they
                // are in place when it starts.
                ageGateFragment.F = otConfiguration
                ageGateFragment.I = callback
                ageGateFragment.setArguments(returnBundle)
                try {
                    // FragmentManager throws IllegalStateException when the activity has already
                    // saved its state. In that case a lifecycle observer built from the fragment
                    // and activity is registered, instead of the fragment being shown here.
                    ageGateFragment.show(currentActivity.supportFragmentManager, "OT_AGE_GATE")
                } catch (e: IllegalStateException) {
                    OTLogger.b(
                        Log.DEBUG,
                        "OneTrust",
                        "Activity in illegal state to add a AG fragment $e"
                    )
                    currentActivity.lifecycle.addObserver(androidx.lifecycle.i(3, ageGateFragment, currentActivity))
                }
                // This info line is logged even when show failed and the observer path was taken.
                OTLogger.b(
                    Log.INFO,
                    "OneTrust",
                    "Showing Age-Gate Consent UI"
                )
            } else {
                OTLogger.b(
                    Log.ERROR,
                    "OneTrust",
                    "To display an Age Gate Prompt, you need to enable Age Gate Prompt from Admin UI and republish the SDK"
                )
            }
        }

        // Only switches to RTL; a false flag leaves the current direction as it is and never
        // resets it to LTR.
        fun applyRtlLayout(
            logTag: String?,
            containerView: View,
            isUseRtl: Boolean
        ) {
            OTLogger.b(
                Log.DEBUG,
                logTag,
                "useRTL: $isUseRtl"
            )
            if (isUseRtl) {
                containerView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            }
        }

        // Replaces the [VENDOR_NUMBER] placeholder with the active vendor count wrapped in bold
        // tags. Example: "Shared with [VENDOR_NUMBER] partners" with count "42" becomes "Shared
        // with <b>42</b> partners". When consent data is unavailable or a_2.p accepts the input,
        // the input is returned unchanged.
        fun replaceVendorCount(context: Context, stringToReplace: String?): String? {
            val consentManager = ConsentManager(context, 5)
            var finalStr: String? = stringToReplace
            if (consentManager.isConsentAvailable && !com.lansano.otpublishers.headless.Internal.a_2.p(stringToReplace)) {
                // The user prefs are cast to DefaultUserPrefs; any other implementation fails with
                // ClassCastException.
                val vendorForCategoryStr = (consentManager.userPrefs as DefaultUserPrefs).preferences()
                    .getString("OT_VENDOR_COUNT_FOR_CATEGORIES", "")
                OTLogger.b(
                    Log.DEBUG,
                    "IAB2V2Flow",
                    "Getting vendorCountForCategoryString = $vendorForCategoryStr"
                )
                var vendorCountForCategoriesJson: JSONObject? = null
                if (!com.lansano.otpublishers.headless.Internal.a_2.p(vendorForCategoryStr)) {
                    try {
                        vendorCountForCategoriesJson = JSONObject(vendorForCategoryStr!!)
                    } catch (e: JSONException) {
                        com.google.android.gms.internal.play_billing.a_2.s("Error on getting vendor count for categories : ", e, Log.ERROR, "OTSPUtils")
                    }
                }
                // Missing or unparsable JSON becomes an empty object, so the lookup below still
                // runs and the count falls back to "0".
                if (vendorCountForCategoriesJson == null) {
                    vendorCountForCategoriesJson = JSONObject()
                }
                val activeVendorCount: String = AccessibilityUtils.getStringFromJson("activeIabVendorsCount", vendorCountForCategoriesJson)
                val finalVendorCount: String = if (activeVendorCount.isEmpty()) "0" else activeVendorCount
                if (stringToReplace != null) {
                    finalStr = StringUtils.replaceAll(
                        stringToReplace, "[VENDOR_NUMBER]",
                        StringConcat.concatThreeStrings("<b>", finalVendorCount, "</b>"),
                        false
                    )
                }
            }
            return finalStr
        }

        // Returns the time of the next run. A periodic override wins over everything else, then
        // backoff, then periodic timing, then a one-time delay. Long.MAX_VALUE means no run time
        // could be set.
        fun calculateNextRunTime(
            isBackingOff: Boolean,
            runAttemptCount: Int,
            backoffPolicy: Int,
            backoffDelay: Long,
            lastEnqueueTime: Long,
            periodCount: Int,
            isPeriodic: Boolean,
            initialDelay: Long,
            flexDuration: Long,
            intervalDuration: Long,
            nextScheduleTimeOverride: Long
        ): Long {
            com.google.android.gms.internal.play_billing.a_2.m(backoffPolicy, "backoffPolicy")
            var nextRunTime = Long.MAX_VALUE
            // For periods after the first, the override is clamped to at least lastEnqueueTime +
            // 900000. The first period uses the override as it is.
            if (nextScheduleTimeOverride != Long.MAX_VALUE && isPeriodic) {
                if (periodCount != 0) {
                    val earliestRunTime = 900000L + lastEnqueueTime
                    if (nextScheduleTimeOverride < earliestRunTime) {
                        return earliestRunTime
                    }
                }
                return nextScheduleTimeOverride
            }

            if (isBackingOff) {
                // Policy 2 grows linearly; any other policy doubles per attempt. Example: delay
                // 10000 at attempt 3 gives 30000 linear or 10000 × 2² = 40000 via scalb.
                val delay = if (backoffPolicy == 2) {
                    runAttemptCount * backoffDelay
                } else {
                    Math.scalb(backoffDelay.toFloat(), runAttemptCount - 1).toLong()
                }
                nextRunTime = (if (delay > 18000000L) 18000000L else delay) + lastEnqueueTime // min(delay, 5 hours) + lastEnqueueTime.
            } else if (isPeriodic) {
                val scheduledTime =
                    if (periodCount == 0) lastEnqueueTime + initialDelay else lastEnqueueTime + intervalDuration
                // Only the first period is shifted, to the start of its flex window. Example:
                // interval 3600000, flex 600000, enqueue 0, initial delay 0 gives 3000000.
                nextRunTime = if (flexDuration != intervalDuration && periodCount == 0) {
                    intervalDuration - flexDuration + scheduledTime
                } else {
                    scheduledTime
                }
            } else if (lastEnqueueTime != -1L) {
                nextRunTime = lastEnqueueTime + initialDelay
            }
            return nextRunTime
        }

        // Builds a dynamic proxy that routes every interface call to the handler; a null handler
        // returns null instead. A null interface fails at !!, and Proxy rejects a class that is
        // not an interface with IllegalArgumentException.
        fun createProxy(targetInterface: Class<*>?, handler: InvocationHandler?): Any? {
            if (handler == null) {
                return null
            }
            return targetInterface!!.cast(
                Proxy.newProxyInstance(
                    AppHelpers::class.java.classLoader,
                    arrayOf<Class<*>>(targetInterface), handler
                )
            )
        }

        // Wraps the throwable so it can travel as a value; unwrapResult later rethrows it.
        fun toFailure(exception: Throwable): Failure {
            return Failure(exception)
        }

        fun buildChunkStats(currentPlaybackPositionMs: TrackSamples?): SampleSnapshot {
            // The clock is read once, so every sample is judged against the same instant.
            val nowElapsedMs = SystemClock.elapsedRealtime()

            val dataSourceMaxBytes = currentPlaybackPositionMs!!.length()

            var readyFrames = 0
            var frame = 0
            // Tests every index from 0 to length-1; a length of zero or less gives a ready count
            // of 0.
            while (frame < dataSourceMaxBytes) {
                if (currentPlaybackPositionMs.isSampleReady(frame, nowElapsedMs)) {
                    readyFrames++
                }
                frame++
            }

            return SampleSnapshot(
                1,
                0,
                dataSourceMaxBytes,
                readyFrames,
            )
        }

        // Wraps the given array in an EnumEntries.
        fun enumEntriesOf(entries: Array<Enum<*>>): EnumEntries<*> {
            return EnumEntries<Enum<*>>(entries)
        }

        // Tries the plain name, then the same name wrapped in backticks. Example: "order" is tried
        // first, then "`order`". Returns -1 when neither column exists.
        fun getColumnIndexSafe(c: Cursor, name: String?): Int {
            var index = c.getColumnIndex(name)
            if (index >= 0) {
                return index
            }
            index = c.getColumnIndex("`$name`")
            return if (index >= 0) {
                index
            } else -1
        }

        // Same lookup, but a missing column throws IllegalArgumentException that names the
        // available columns.
        fun getColumnIndexOrThrow(c: Cursor, name: String?): Int {
            val index = getColumnIndexSafe(c, name)
            if (index >= 0) {
                return index
            }
            val availableColumns: String = try {
                c.columnNames.joinToString()
            } catch (e: Exception) {
                Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e)
                "unknown"
            }
            throw IllegalArgumentException(
                StringConcat.concatFourStrings("column '", name, "' does not exist. Available columns: ", availableColumns)
            )
        }

        // Looks up the platform emoji consistency set by reflection. A missing class or method, a
        // null result, or any throwable yields an empty set.
        fun loadEmojiConsistencySet(): Set<*> {
            try {
                val result = Class.forName("android.text.EmojiConsistency")
                    .getMethod("getEmojiConsistencySet")
                    .invoke(null) ?: return Collections.emptySet<Any>()
                val set = result as Set<*>
                // Only a set made up entirely of code point arrays is usable.
                for (item in set) {
                    if (item !is IntArray) {
                        return Collections.emptySet<Any>()
                    }
                }
                return set
            } catch (t: Throwable) {
                return Collections.emptySet<Any>()
            }
        }

        // Converts value into an absolute dimension. Unit 0 scales by width, 1 by height, 2 is
        // taken as is, and any other unit gives the -Float.MAX_VALUE sentinel. Example: 0.5 with
        // unit 0 and width 1080 gives 540.
        fun computeDimension(
            unit: Int,
            value: Float,
            deviceHeight: Int,
            deviceWidth: Int
        ): Float {
            // The sentinel passes through unscaled, so an unset value stays unset.
            if (value == -Float.MAX_VALUE) {
                return -Float.MAX_VALUE
            }
            when (unit) {
                0 -> return value * deviceWidth
                1 -> return value * deviceHeight
                2 -> return value
                else -> return -Float.MAX_VALUE
            }
        }


        /** Resets the text size and removes `AbsoluteSizeSpan`s and `RelativeSizeSpan`s from the text.
         * @param cueBuilder A `Cue.Builder` which might have Spans in the text.
         */
        fun clearSizeSpans(cueBuilder: CueBuilder) {
            // Sets the builder's size to the same sentinel pair that marks a size as unset.
            cueBuilder.setTextSize(-Float.MAX_VALUE, Int.MIN_VALUE)

            if (cueBuilder.text is Spanned) {
                // A Spanned that is not Spannable cannot have spans removed, so a SpannableString
                // copy replaces it first. Plain non-Spanned text is left untouched.
                if (cueBuilder.text !is Spannable) {
                    cueBuilder.setText(
                        SpannableString.valueOf(cueBuilder.text)
                    )
                }

                val text = cueBuilder.text as Spannable?
                val spans = text!!.getSpans(0, text.length, Any::class.java)

                // getSpans with Any returns every span; only the two size span types are removed,
                // and all other styling stays.
                for (span in spans) {
                    if (span is AbsoluteSizeSpan || span is RelativeSizeSpan) {
                        text.removeSpan(span)
                    }
                }
            }
        }

        // Reads a 4-byte TS header at position and returns the 33-bit PCR base when the header has
        // no error flag, matches expectedPid and carries an adaptation field with the PCR flag
        // set. Every other case returns the sentinel.
        fun readPesTimestamp(data: ParsableByteArray, position: Int, expectedPid: Int): Long {
            data.setPosition(position)
            if (data.bytesLeft() < 5) {
                return -9223372036854775807L // Not enough data.
            }

            val header = data.readInt()
            if ((header and 0x800000) != 0) { // transport_error_indicator
                return -9223372036854775807L // The TS packet is corrupt.
            }

            // The 13-bit PID sits in bits 8 to 20. Example: header 0x47011010 gives (0x011000) >>
            // 8 = 272.
            val pid = (header and 0x1FFF00) shr 8
            if (pid != expectedPid) {
                return -9223372036854775807L // Wrong PID.
            }

            val adaptationFieldExists = header and 0x20 != 0
            if (adaptationFieldExists) {
                val adaptationFieldLength: Int = data.readUnsignedByte()
                // At least 7 bytes must remain so that the flags byte and the 6 PCR bytes can all
                // be read.
                if (adaptationFieldLength >= 7 && data.bytesLeft() >= 7) {
                    val flags: Int = data.readUnsignedByte()
                    val pcrFlag = flags and 0x10 == 16
                    if (pcrFlag) {
                        val pcrBytes = ByteArray(6)
                        data.readBytes(0, 6, pcrBytes)
                        // The 33-bit PCR base is taken from the first five bytes.
                        val pcrBase =
                            ((pcrBytes[0].toLong() and 0xFF) shl 25) or ((pcrBytes[1].toLong() and 0xFF) shl 17) or ((pcrBytes[2].toLong() and 0xFF) shl 9) or ((pcrBytes[3].toLong() and 0xFF) shl 1) or ((pcrBytes[4].toLong() and 0xFF) shr 7)
                        // The bytes are shifted by 25, 17, 9 and 1, and the top bit of the fifth
                        // byte is added, giving 8+8+8+8+1 = 33 bits. Example: bytes 00 00 00 01 80
                        // give (1 shl 1) or 1 = 3.
                        return pcrBase
                    }
                }
            }

            return -9223372036854775807L // PCR field not found.
        }

        @Throws(IOException::class)
        fun getOrientation(
            parsers: ArrayList<ImageHeaderParser>,
            `is`: InputStream?,
            byteArrayPool: UiEvent
        ): Int {
            // A null stream returns -1, the same value as an unknown orientation.
            if (`is` == null) {
                return -1
            }

            // Streams without mark support are wrapped so every parser can rewind to the same
            // start.
            val toReuse: InputStream = if (`is`.markSupported()) {
                `is`
            } else {
                BufferedStream(`is`, byteArrayPool)
            }

            // Parsers may read up to 5242880 bytes past the mark and still be able to rewind.
            toReuse.mark(5242880)
            var orientation = -1
            val size = parsers.size
            for (i in 0..<size) {
                val parser: ImageHeaderParser = parsers[i]
                try {
                    orientation = parser.parseOrientation(toReuse, byteArrayPool)
                } finally {
                    // The reset runs even when a parser throws, so the stream is back at its start
                    // before the exception propagates or the next parser runs.
                    toReuse.reset()
                }
                // The first parser that returns something other than -1 wins; later parsers are
                // not consulted.
                if (orientation != -1) {
                    break
                }
            }
            return orientation
        }

        @Throws(IOException::class)
        fun getImageType(
            parsers: List<ImageHeaderParser>,
            `is`: InputStream?,
            byteArrayPool: UiEvent
        ): ImageType {
            // Same mark, try and reset scheme as getOrientation; the first type other than UNKNOWN
            // wins.
            if (`is` == null) {
                return ImageType.UNKNOWN
            }

            val toReuse: InputStream = if (`is`.markSupported()) {
                `is`
            } else {
                BufferedStream(`is`, byteArrayPool)
            }

            toReuse.mark(5242880)

            val size = parsers.size
            for (i in 0..<size) {
                val parser: ImageHeaderParser = parsers[i]
                try {
                    val type: ImageType = parser.parseType(toReuse)
                    if (type != ImageType.UNKNOWN) {
                        return type
                    }
                } finally {
                    toReuse.reset()
                }
            }

            return ImageType.UNKNOWN
        }

        @Throws(IOException::class)
        fun getImageTypeFromBuffer(
            parsers: List<ImageHeaderParser>,
            byteBuffer: ByteBuffer?
        ): ImageType {
            // A null buffer returns UNKNOWN without asking any parser.
            if (byteBuffer == null) {
                return ImageType.UNKNOWN
            }

            val size = parsers.size
            for (i in 0..<size) {
                val parser: ImageHeaderParser = parsers[i]
                try {
                    val type: ImageType = parser.parseTypeFromBuffer(byteBuffer)
                    if (type != ImageType.UNKNOWN) {
                        return type
                    }
                } finally {
                    // Closer.close runs on the buffer after every parser attempt, whether the
                    // attempt returned, threw or found nothing.
                    Closer.close(byteBuffer)
                }
            }

            return ImageType.UNKNOWN
        }

        // Always throws IllegalArgumentException naming the key; it never returns normally.
        fun throwMissingSavedState(key: String) {
            throw IllegalArgumentException(
                StringConcat.concatThreeStrings(
                    "No valid saved state was found for the key '",
                    key,
                    "'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly."
                )
            )
        }
    }
}
