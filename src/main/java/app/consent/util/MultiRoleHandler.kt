/*
 * Bundles many unrelated roles into one object. Each constructor fixes an integer variant and
 * fills the two untyped slots, resourceReceiver and transcoder, and each method later casts those
 * slots back to the types its role needs, so only the methods that match the constructor used may
 * be called; any other call fails on a cast. The roles include scanning a program stream for a
 * clock timestamp, parsing WebVTT text and its STYLE blocks into cues, migrating web-stored
 * consent data into SDK preferences, handling network and consent callbacks, forwarding reactive
 * signals, staging attribute maps, checking view bounds, encoding bitmaps, querying work tags,
 * setting HTTP headers, queuing DRM provisioning and starting work. Some roles keep state across
 * calls in the slots: the attribute role stages pending entries in transcoder until
 * buildAttributes folds them in, and the provisioning role keeps the in-flight session there while
 * waiting sessions sit in a set.
 */
package app.consent.util

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.SystemClock
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.d0_2
import androidx.work.impl.WorkDatabase

import attrs.AttributeKey
import attrs.KeyedAttributes

import bitmapres.BitmapHolder

import bounds.BoundsCheck

import callbacks.FailureTask
import callbacks.RequestCallback

import cancelling.CancellableRefs

import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.Response.OTResponse
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.C_2

import cuelists.CueInfoList

import datasource.ByteSource
import datasource.ContextualSource
import datasource.SourceFactory

import disclosure.DisclosureListener

import dispatch.EventTask

import disposal.Cancellable

import drm.ProvisionedSession
import drm.RequestTask

import encoding.EncodeOptions
import encoding.FileEncoder

import fetching.FetchResult

import helpers.MiscUtils

import immutables.FrozenCollection
import immutables.FrozenList

import insets.InsetsListener
import insets.InsetsState

import insetutil.InsetsCallback

import mediacore.EventPayload
import mediacore.MalformedDataException

import mediautil.ByteCursor
import mediautil.ColorParsing
import mediautil.Diagnostics
import mediautil.PlatformUtil
import mediautil.Receiver
import mediautil.TimestampCorrector

import pool.BitmapRecycler

import psstream.ClockReferenceReader
import psstream.StartCodeReader

import reactive.MaybeListener
import reactive.SingleListener

import resource.HeldResource

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import sdkstate.LoadIds
import sdkstate.SdkPreferences

import seeking.InputSource
import seeking.SearchResult
import seeking.TimestampSearcher

import spacing.Padding

import sqlquery.PooledQuery

import subtitles.OutputOptions
import subtitles.SubtitleDecoder

import support.HeaderListBuilder
import support.ScopedPreferences

import targets.ResultTarget

import taskexec.WorkTaskExecutor

import tasks.ResultTask

import toolkit.Tools

import upstream.DefaultSourceFactory

import webvtt.CssParser
import webvtt.CssStyle
import webvtt.CueBlockParser
import webvtt.CueInfo
import webvtt.HeaderValidator

import workrun.WorkProcessor
import workrun.WorkSpecId

import workrunnables.StartWorkTask

import java.io.File
import java.nio.charset.StandardCharsets
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Collections
import java.util.IdentityHashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Multi-purpose handler; [variant] selects which of its roles an instance serves.
 */
class MultiRoleHandler : SourceFactory,
    SubtitleDecoder,
    TimestampSearcher,
    Callback<Any?>,
    OTCallback,
    FileEncoder<Any>,
    InsetsListener,
    SingleListener<Any?>,
    MaybeListener<Any?> {

    /**
     * Role selector. Only a few methods branch on it: 19 versus others for the consent callbacks,
     * 18 versus others for the HTTP callbacks, and 27 versus others for the reactive callbacks.
     * Every other method relies on the slot contents the constructor set.
     */
    @JvmField
    val variant: Int

    /**
     * First untyped slot; what it holds depends on the constructor, for example a Context, a
     * ByteCursor, a WorkDatabase, a set of sessions or the committed KeyedAttributes.
     */
    @JvmField
    var resourceReceiver: Any? = null

    /**
     * Second untyped slot, paired with resourceReceiver; clear, buildAttributes and
     * onProvisionError reset it to null, and the attribute and provisioning roles read null as
     * "nothing pending".
     */
    @JvmField
    var transcoder: Any? = null

    /**
     * Stores both slots as given, so the caller must pass objects of the types the role's methods
     * cast to; for variant 27 that is an AtomicReference first and a SingleListener second.
     */
    constructor(variant: Int, first: Any?, second: Any?) {
        this.variant = variant
        resourceReceiver = first
        transcoder = second
    }

    /**
     * Only the variant is set here; both slots start null.
     */
    constructor(variant: Int, flag: Boolean) {
        this.variant = variant
    }

    /**
     * Each branch stores the pair one role reads: 4 feeds createSource, 16 puts an SdkPreferences
     * in resourceReceiver and the Context in transcoder for the consent migration methods, and 15
     * stores a Context next to a fixed cache directory name.
     */
    constructor(context: Context, variant: Int) {
        this.variant = variant
        when (variant) {
            4 -> {
                val factory = DefaultSourceFactory(3)
                resourceReceiver = context.applicationContext
                transcoder = factory
            }
            15 -> {
                resourceReceiver = context
                transcoder = "image_manager_disk_cache"
            }
            16 -> {
                transcoder = context
                resourceReceiver = SdkPreferences(context, 5)
            }
            else -> {
                // The default branch pairs an empty list with the application context.
                resourceReceiver = ArrayList<Any?>()
                transcoder = context.applicationContext
            }
        }
    }

    /**
     * Variant 0 serves getTagsForWorkSpecId, which reads the database back from resourceReceiver.
     */
    constructor(database: WorkDatabase) {
        variant = 0
        resourceReceiver = database
        transcoder = InsertAdapter(database, 6)
        StatementHolder(database, 20)
    }

    /**
     * Variant 2 serves startWork, which builds a task from the processor and queues it on the
     * executor.
     */
    constructor(processor: WorkProcessor, workTaskExecutor: WorkTaskExecutor) {
        variant = 2
        resourceReceiver = processor
        transcoder = workTaskExecutor
    }

    /**
     * Variant 8 keeps the set of sessions waiting for provisioning, 11 gets two empty maps, and
     * any other value gets the ByteCursor and CssParser that parse needs.
     */
    constructor(variant: Int) {
        this.variant = variant
        when (variant) {
            8 -> resourceReceiver = HashSet<Any?>()
            11 -> {
                resourceReceiver = HashMap<Any?, Any?>()
                transcoder = HashMap<Any?, Any?>()
            }
            else -> {
                resourceReceiver = ByteCursor()
                transcoder = CssParser()
            }
        }
    }

    /**
     * Variant 7 serves searchForTimestamp: the corrector turns raw clock references into
     * comparable times, and the ByteCursor is reused as the peek buffer on every search.
     */
    constructor(timestampCorrector: TimestampCorrector) {
        variant = 7
        resourceReceiver = timestampCorrector
        transcoder = ByteCursor()
    }

    /**
     * Variant 14 serves findViewInRange and isViewInBounds. Both share this one BoundsCheck and
     * overwrite its range, item and flags before each match, so the starting flags value of 0 is
     * never the one tested.
     */
    constructor(callback: d0_2) {
        variant = 14
        resourceReceiver = callback
        val boundsCheck = BoundsCheck()
        boundsCheck.flags = 0
        transcoder = boundsCheck
    }

    /**
     * Variant 9 holds the committed attributes; putAttribute, removeAttribute and buildAttributes
     * stage and fold changes through transcoder.
     */
    constructor(attributes: KeyedAttributes) {
        variant = 9
        resourceReceiver = attributes
    }

    constructor(target: ResultTarget) {
        variant = 28
        transcoder = target
    }

    /**
     * Variant 3 keeps a frozen copy of the collection next to the int array.
     */
    constructor(collection: FrozenCollection, values: IntArray) {
        variant = 3
        resourceReceiver = FrozenList.copyOf(collection)
        transcoder = values
    }

    /**
     * Variant 19 hides the view reached through j() and passes the context to e_2.l. Other
     * variants hide the fragment's T view, call x.b(23) only when x is non-null, and log the
     * response at level 6.
     */
    override fun onFailure(response: OTResponse) {
        when (variant) {
            19 -> {
                (resourceReceiver as com.lansano.otpublishers.headless.UI.fragment.f_2).j().b.visibility = View.GONE
                val context = transcoder as Context
                com.bumptech.glide.e_2.l(context, null)
            }
            else -> {
                val fragment = resourceReceiver as C_2
                fragment.T.visibility = View.GONE
                fragment.x?.b(23)
                OTLogger.b(6, "TVPreferenceCenter", "Failed to fetch PC Data : $response")
            }
        }
    }

    /**
     * Both branches clear "OT_CMP_PC_DATA_FETCH_REQUIRED", but they first choose which preferences
     * file receives it. The profile preferences are used when e_2.a_3 is set and multi-profile is
     * enabled, the CMP profile preferences when only multi-profile is enabled, and the
     * default-user file otherwise.
     */
    override fun onSuccess(response: OTResponse) {
        when (variant) {
            19 -> {
                var cmpPreferences: SharedPreferences? = null
                val fragment = resourceReceiver as com.lansano.otpublishers.headless.UI.fragment.f_2
                fragment.p()
                fragment.j().b.visibility = View.GONE
                val context = transcoder as Context
                val sharedPreferences = context.getSharedPreferences(
                    "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                    Context.MODE_PRIVATE
                )
                // The multi-profile flag is read from a ScopedPreferences whose name depends on
                // e_2.a_3; inside this first test a_3 is already true, so the inner choice always
                // picks ".OT_CMP_DEFAULT_USER".
                val useCmpProfile = com.bumptech.glide.e_2.a_3
                val profilePreferences: SharedPreferences?
                val multiProfileEnabled: Boolean
                if (useCmpProfile && com.google.android.gms.internal.play_billing.a_2.v(
                        (if (useCmpProfile) ScopedPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                        else ScopedPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                        "OT_ENABLE_MULTI_PROFILE", false
                    )
                ) {
                    // The active profile id falls back to an empty string when none is stored; the
                    // last argument, 0 here and 1 in the next branch, is passed to Preferences.a_2
                    // as is.
                    val profileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.b(3, "OTCMP", "activeprofileId = $profileId")
                    profilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, sharedPreferences, profileId, 0
                    )
                    multiProfileEnabled = true
                } else if (com.google.android.gms.internal.play_billing.a_2.v(
                        (if (com.bumptech.glide.e_2.a_3) ScopedPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                        else ScopedPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                        "OT_ENABLE_MULTI_PROFILE", false
                    )
                ) {
                    // Reached when a_3 is false but multi-profile is enabled, so only
                    // cmpPreferences gets filled.
                    val profileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    cmpPreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, sharedPreferences, profileId, 1
                    )
                    multiProfileEnabled = true
                    profilePreferences = null
                } else {
                    multiProfileEnabled = false
                    profilePreferences = null
                }
                // Example: a_3 true with multi-profile true picks profilePreferences, a_3 false
                // with multi-profile true picks cmpPreferences, and multi-profile false keeps the
                // default-user file whatever a_3 is.
                var targetPreferences: SharedPreferences? = sharedPreferences
                if (com.bumptech.glide.e_2.a_3 && multiProfileEnabled) {
                    targetPreferences = profilePreferences
                } else if (multiProfileEnabled) {
                    targetPreferences = cmpPreferences
                }
                com.google.android.gms.internal.play_billing.a_2.o(
                    targetPreferences,
                    "OT_CMP_PC_DATA_FETCH_REQUIRED", false
                )
            }
            else -> {
                // This branch takes the context from the fragment's v field rather than from
                // transcoder, which must hold the View passed to fragment.j at the end. E and v
                // are dereferenced with !!, so a null in either throws before any preference is
                // written.
                val fragment = resourceReceiver as C_2
                fragment.T.visibility = View.GONE
                fragment.E!!.visibility = View.VISIBLE
                val context = fragment.v!!
                val sharedPreferences = context.getSharedPreferences(
                    "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                    Context.MODE_PRIVATE
                )
                val useCmpProfile = com.bumptech.glide.e_2.a_3
                val profilePreferences: SharedPreferences?
                val multiProfileEnabled: Boolean
                val cmpPreferences: SharedPreferences?
                if (useCmpProfile && com.google.android.gms.internal.play_billing.a_2.v(
                        (if (useCmpProfile) ScopedPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                        else ScopedPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                        "OT_ENABLE_MULTI_PROFILE", false
                    )
                ) {
                    val profileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.b(3, "OTCMP", "activeprofileId = $profileId")
                    profilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, sharedPreferences, profileId, 0
                    )
                    multiProfileEnabled = true
                    cmpPreferences = null
                } else if (com.google.android.gms.internal.play_billing.a_2.v(
                        (if (com.bumptech.glide.e_2.a_3) ScopedPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                        else ScopedPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                        "OT_ENABLE_MULTI_PROFILE", false
                    )
                ) {
                    val profileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    cmpPreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, sharedPreferences, profileId, 1
                    )
                    profilePreferences = null
                    multiProfileEnabled = true
                } else {
                    multiProfileEnabled = false
                    profilePreferences = null
                    cmpPreferences = null
                }
                var targetPreferences: SharedPreferences? = sharedPreferences
                if (com.bumptech.glide.e_2.a_3 && multiProfileEnabled) {
                    targetPreferences = profilePreferences
                } else if (multiProfileEnabled) {
                    targetPreferences = cmpPreferences
                }
                // apply() updates the in-memory value at once and writes to disk later, so reads
                // in this process see false immediately.
                val editor = targetPreferences!!.edit()
                editor.putBoolean("OT_CMP_PC_DATA_FETCH_REQUIRED", false)
                editor.apply()
                fragment.j(transcoder as View)
            }
        }
    }

    /**
     * Network failures are turned into callbacks instead of exceptions. Variant 18 hands the
     * disclosure listener an empty JSONObject so it still gets a result; other variants report an
     * "OTError" response with code 18 to the OTCallback in transcoder.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        when (variant) {
            18 -> {
                OTLogger.b(6, "NetworkRequestHandler", "IAB Vendor Disclosure API Failed :  " + t.message)
                val emptyResult = JSONObject()
                (transcoder as DisclosureListener).onResult(emptyResult)
            }
            else -> {
                OTLogger.b(6, "NetworkRequestHandler", "UCP API Failed :  " + t.message)
                val response = OTResponse("OTError", 18, "failed to fetch OT UCP data", "")
                (transcoder as OTCallback).onFailure(response)
            }
        }
    }

    /**
     * For variant 27, resourceReceiver holds the subscription AtomicReference and transcoder the
     * downstream SingleListener. Other variants swap them, with the MaybeListener first and the
     * reference second; onSubscribe and onError follow the same layout.
     */
    override fun onSuccess(t: Any?) {
        when (variant) {
            27 -> (transcoder as SingleListener<Any?>).onSuccess(t)
            else -> (resourceReceiver as MaybeListener<Any?>).onSuccess(t)
        }
    }

    /**
     * When resourceReceiver is null the payload is dropped without error; otherwise an EventTask
     * wrapping this object and the payload is posted to that Handler.
     */
    fun postPayload(payload: EventPayload) {
        val handler = resourceReceiver as Handler?
        handler?.post(EventTask(1, this, payload))
    }

    /**
     * Variant 27 stores the Cancellable with CancellableRefs.setOnce into resourceReceiver; other
     * variants use CancellableRefs.replace into transcoder, matching the slot layout that
     * onSuccess uses.
     */
    override fun onSubscribe(d: Cancellable) {
        when (variant) {
            27 -> CancellableRefs.setOnce(resourceReceiver as AtomicReference<Cancellable>, d)
            else -> CancellableRefs.replace(transcoder as AtomicReference<Cancellable>, d)
        }
    }

    /**
     * Delegates to the FileEncoder in transcoder, the same encoder that encode later hands the
     * wrapped bitmap.
     */
    override fun getStrategy(options: EncodeOptions): Int =
        (transcoder as FileEncoder<Any>).getStrategy(options)

    /**
     * Scans at most 20000 bytes from the current input position for pack headers and reports where
     * the target lies among them. It returns type -1 with the first time when the first time seen
     * is already past the target, and type 0 with an offset when the target falls at or just after
     * a found pack. When every time seen is earlier, it returns type -2 with the last time and the
     * offset past the last pack, and NOT_FOUND when no usable time was read.
     */
    override fun searchForTimestamp(input: InputSource, targetTimestamp: Long): SearchResult {
        val searchStart = input.position
        // Example: position 1000 and length 15000 give min(20000, 14000) = 14000 bytes; near the
        // end of input the window shrinks to whatever is left.
        val bytesToSearch = Math.min(20000L, input.length - searchStart).toInt()
        val buffer = transcoder as ByteCursor
        buffer.clearAndResize(bytesToSearch)
        input.peekFully(buffer.data, 0, bytesToSearch, false)
        // The value -9223372036854775807 marks "no time yet" for lastTimestamp and is also the
        // value compared against whatever readClockReference returns.
        var lastPackEnd = -1
        var lastTimestampOffset = -1
        var lastTimestamp = -9223372036854775807L
        while (buffer.bytesLeft() >= 4) {
            // 442 is the pack header start code
            if (StartCodeReader.peekIntAt(buffer.position, buffer.data) != 442) {
                // Not a pack header here, so the scan slides by one byte, since a start code may
                // begin at any offset.
                buffer.skip(1)
                continue
            }
            buffer.skip(4)
            val clockReference = ClockReferenceReader.readClockReference(buffer)
            // A reference equal to the marker is not compared or recorded, but the pack is still
            // skipped below.
            if (clockReference != -9223372036854775807L) {
                val adjusted = (resourceReceiver as TimestampCorrector).toAdjustedTime(clockReference)
                // Example with target 500000: a first usable pack at 600000 returns type -1 with
                // 600000, but if an earlier pack at 300000 was recorded, it returns type 0 at that
                // pack's offset instead.
                if (adjusted > targetTimestamp) {
                    return if (lastTimestamp == -9223372036854775807L) SearchResult(-1, adjusted, searchStart)
                    else SearchResult(0, -9223372036854775807L, searchStart + lastTimestampOffset)
                }
                // A time within 100000 below the target counts as close enough. With target
                // 500000, a time of 450000 gives 550000 > 500000 and ends the search at this pack,
                // while 300000 gives only 400000 and is just recorded.
                if (100000L + adjusted > targetTimestamp) {
                    // Like lastTimestampOffset below, this offset is taken after the clock
                    // reference has been read.
                    val packStart = searchStart + buffer.position
                    return SearchResult(0, -9223372036854775807L, packStart)
                }
                lastTimestampOffset = buffer.position
                lastTimestamp = adjusted
            }
            val limit = buffer.limit
            // skip the rest of the pack: header, optional system header and PES packets
            run skipPack@{
                // Fewer than 10 bytes cannot hold the rest of the pack header, so the scan jumps
                // to the end of the window, which also ends the outer loop.
                if (buffer.bytesLeft() < 10) {
                    buffer.setPosition(limit)
                } else {
                    buffer.skip(9)
                    // The low three bits give a stuffing length of 0 to 7; for example, a byte
                    // 0xFA gives 2 bytes to skip.
                    val stuffingLength = buffer.readUnsignedByte() and 7
                    if (buffer.bytesLeft() < stuffingLength) {
                        buffer.setPosition(limit)
                    } else {
                        buffer.skip(stuffingLength)
                        if (buffer.bytesLeft() >= 4) {
                            // Start code 443 is followed by a two-byte length of the block to
                            // skip; if that length runs past the window, the scan ends.
                            if (StartCodeReader.peekIntAt(buffer.position, buffer.data) == 443) {
                                buffer.skip(4)
                                val headerLength = buffer.readUnsignedShort()
                                if (buffer.bytesLeft() < headerLength) {
                                    buffer.setPosition(limit)
                                    return@skipPack
                                }
                                buffer.skip(headerLength)
                            }
                            while (buffer.bytesLeft() >= 4) {
                                val startCode = StartCodeReader.peekIntAt(buffer.position, buffer.data)
                                // Packets are walked until the next 442, a 441, or four bytes that
                                // do not begin with the 0x000001 prefix; ushr 8 keeps the top
                                // three bytes, so 0x000001E0 gives 1.
                                if (startCode == 442 || startCode == 441 || startCode ushr 8 != 1) {
                                    break
                                }
                                buffer.skip(4)
                                if (buffer.bytesLeft() < 2) {
                                    buffer.setPosition(limit)
                                    break
                                }
                                val packetLength = buffer.readUnsignedShort()
                                // Clamping to limit keeps an oversized packet length from moving
                                // the position past the peeked bytes.
                                buffer.setPosition(Math.min(buffer.limit, buffer.position + packetLength))
                            }
                        } else {
                            buffer.setPosition(limit)
                        }
                    }
                }
            }
            // Records where this pack ended, relative to searchStart, for the type -2 result once
            // the window runs out.
            lastPackEnd = buffer.position
        }
        return if (lastTimestamp != -9223372036854775807L) SearchResult(-2, lastTimestamp, searchStart + lastPackEnd)
        else SearchResult.NOT_FOUND
    }

    /**
     * The base source comes from the DefaultSourceFactory stored at construction and is wrapped
     * with the stored context on each call.
     */
    override fun createSource(): ByteSource {
        val baseSource = (transcoder as SourceFactory).createSource()
        val context = resourceReceiver as Context
        return ContextualSource(context, baseSource)
    }

    /**
     * Reads the whole WebVTT payload in one pass. After the header, each block is classified by
     * peeking at its first line: NOTE blocks are skipped, STYLE blocks are parsed into CssStyle
     * rules, and other blocks become CueInfo entries built with the styles found so far. At end of
     * input all cues go to output through MiscUtils.emitCues.
     */
    override fun parse(
        bytes: ByteArray?,
        offset: Int,
        length: Int,
        options: OutputOptions,
        output: Receiver
    ) {
        val buffer = resourceReceiver as ByteCursor
        // The limit is offset + length, so a slice in the middle of a larger array is read without
        // touching the bytes after it.
        buffer.wrap(offset + length, bytes)
        buffer.setPosition(offset)

        val webvttCssStyles: ArrayList<CssStyle> = ArrayList()
        try {
            HeaderValidator.validateHeader(buffer)
        } catch (e: MalformedDataException) {
            // Header errors surface as IllegalArgumentException, the same type used for a STYLE
            // block that comes after a cue.
            throw IllegalArgumentException(e)
        }
        // Skips the rest of the header block; readLine returns null at the end, and
        // TextUtils.isEmpty(null) is true, so the loop also stops there.
        while (!TextUtils.isEmpty(buffer.readLine(StandardCharsets.UTF_8))) {
        }
        val currentCueInfos: ArrayList<CueInfo> = ArrayList()
        while (true) {
            // The position is saved and restored so that each block handler reads its block
            // starting again from the first line.
            val blankPosition: Int = buffer.position
            val line: String? = buffer.readLine(StandardCharsets.UTF_8)
            val nextBlockType: Int =
                when {
                    line == null -> 0
                    "STYLE" == line -> 2
                    line.startsWith("NOTE") -> 1
                    else -> 3
                }
            buffer.setPosition(blankPosition)
            when (nextBlockType) {
                0 -> {
                    MiscUtils.emitCues(CueInfoList(currentCueInfos), options, output)
                    return
                }
                1 -> {
                    while (!TextUtils.isEmpty(buffer.readLine(StandardCharsets.UTF_8))) {
                    }
                }
                2 -> {
                    // STYLE is accepted only before the first cue, because each cue is resolved
                    // against webvttCssStyles at the moment it is parsed.
                    if (currentCueInfos.isNotEmpty()) {
                        throw IllegalArgumentException("A style block was found after the first cue.")
                    }
                    // Consumes the "STYLE" line itself; the block body then runs to the next empty
                    // line or to the end of data.
                    buffer.readLine(StandardCharsets.UTF_8)
                    val cssParser = transcoder as CssParser
                    val builder = cssParser.stringBuilder
                    builder.setLength(0)
                    val styleStart = buffer.position
                    while (!TextUtils.isEmpty(buffer.readLine(StandardCharsets.UTF_8))) {
                    }
                    val styleData = buffer.data
                    val styleEnd = buffer.position
                    val styleBuffer = cssParser.buffer
                    // The CSS parser's own cursor is pointed at the same byte array but limited to
                    // the style body, so rule parsing cannot run into the cue text that follows.
                    styleBuffer.wrap(styleEnd, styleData)
                    styleBuffer.setPosition(styleStart)
                    val parsedStyles = ArrayList<CssStyle>()
                    // Each pass parses one "::cue" rule. A rule that does not start that way, or
                    // lacks its opening brace, ends the loop, dropping it and every later rule in
                    // this block while keeping those already parsed.
                    while (true) {
                        CssParser.skipWhitespaceAndComments(styleBuffer)
                        var selector: String?
                        if (styleBuffer.bytesLeft() >= 5 &&
                            "::cue" == styleBuffer.readString(5, StandardCharsets.UTF_8)
                        ) {
                            val selectorStart = styleBuffer.position
                            val token: String? = CssParser.parseNextToken(styleBuffer, builder)
                            if (token != null) {
                                // For a bare "::cue {" the position is rewound so the brace is
                                // read again by the check below, and the empty selector, which
                                // applies to every cue, is used.
                                if ("{" == token) {
                                    styleBuffer.setPosition(selectorStart)
                                    selector = ""
                                } else {
                                    // Example "::cue(c.loud) {": the token is "(", the scan stops
                                    // just past ')', the text between the parentheses is read as
                                    // "c.loud", and the next token must then be ")".
                                    if ("(" == token) {
                                        var pos = styleBuffer.position
                                        val limit = styleBuffer.limit
                                        var closed = false
                                        while (pos < limit && !closed) {
                                            closed = styleBuffer.data[pos].toInt().toChar() == ')'
                                            pos++
                                        }
                                        // pos - 1 points at the ')' itself, so the selector
                                        // excludes the parenthesis and leaves the ')' token for
                                        // the check below.
                                        selector = styleBuffer.readString(
                                            pos - 1 - styleBuffer.position,
                                            StandardCharsets.UTF_8
                                        ).trim { it <= ' ' }
                                    } else {
                                        selector = null
                                    }
                                    if (")" != CssParser.parseNextToken(styleBuffer, builder)) {
                                        selector = null
                                    }
                                }
                            } else {
                                selector = null
                            }
                        } else {
                            selector = null
                        }
                        if (selector == null || "{" != CssParser.parseNextToken(styleBuffer, builder)) {
                            break
                        }
                        // Every field starts from its unset state, -1 for the tri-state flags and
                        // the font-size unit, so a rule changes only what its declarations name.
                        val style = CssStyle()
                        style.targetId = ""
                        style.targetTag = ""
                        style.targetClasses = Collections.emptySet<String>()
                        style.targetVoice = ""
                        style.fontFamily = null
                        style.hasFontColor = false
                        style.hasBackgroundColor = false
                        style.lineThrough = -1
                        style.underline = -1
                        style.bold = -1
                        style.italic = -1
                        style.fontSizeUnit = -1
                        style.rubyPosition = -1
                        style.combineUpright = false
                        if ("" != selector) {
                            // A bracket suffix is cut from the selector whether or not it matches
                            // SELECTOR_SUFFIX_PATTERN; only a match fills targetVoice from group
                            // 1.
                            val bracketIndex = selector.indexOf('[')
                            if (bracketIndex != -1) {
                                val matcher = CssParser.SELECTOR_SUFFIX_PATTERN.matcher(selector.substring(bracketIndex))
                                if (matcher.matches()) {
                                    style.targetVoice = matcher.group(1)!!
                                }
                                selector = selector.substring(0, bracketIndex)
                            }
                            // Example "c#intro.big.red" splits into "c#intro", "big" and "red",
                            // which gives tag "c", id "intro" and classes {big, red}; a part
                            // without '#' is all tag.
                            val parts = selector.split(".").toTypedArray()
                            val tagAndId = parts[0]
                            val hashIndex = tagAndId.indexOf('#')
                            if (hashIndex != -1) {
                                style.targetTag = tagAndId.substring(0, hashIndex)
                                style.targetId = tagAndId.substring(hashIndex + 1)
                            } else {
                                style.targetTag = tagAndId
                            }
                            if (parts.size > 1) {
                                val count = parts.size
                                Diagnostics.checkArgument(count <= parts.size)
                                val classes = Arrays.copyOfRange(parts, 1, count)
                                style.targetClasses = HashSet(Arrays.asList(*classes))
                            }
                        }
                        var blockEnded = false
                        var blockToken: String? = null
                        // Each pass handles one "property: value;" declaration; the block ends on
                        // "}" or at end of data, where blockToken is left null.
                        while (!blockEnded) {
                            val declarationStart = styleBuffer.position
                            blockToken = CssParser.parseNextToken(styleBuffer, builder)
                            blockEnded = blockToken == null || "}" == blockToken
                            if (!blockEnded) {
                                styleBuffer.setPosition(declarationStart)
                                CssParser.skipWhitespaceAndComments(styleBuffer)
                                val property = CssParser.parseIdentifier(styleBuffer, builder)
                                // Declarations without an identifier or without a colon leave the
                                // style unchanged.
                                if ("" != property && ":" == CssParser.parseNextToken(styleBuffer, builder)) {
                                    CssParser.skipWhitespaceAndComments(styleBuffer)
                                    val valueBuilder = StringBuilder()
                                    var value: String?
                                    // collect the value up to the next ';' or '}'
                                    while (true) {
                                        val partStart = styleBuffer.position
                                        val part: String? = CssParser.parseNextToken(styleBuffer, builder)
                                        if (part == null) {
                                            value = null
                                            break
                                        }
                                        if ("}" != part && ";" != part) {
                                            valueBuilder.append(part)
                                            continue
                                        }
                                        // The terminator is rewound so the code after the loop can
                                        // check it; for example, "color: red;" collects "red" and
                                        // leaves ";" to be read next.
                                        styleBuffer.setPosition(partStart)
                                        value = valueBuilder.toString()
                                        break
                                    }
                                    // A value cut off by the end of data is null, an empty value
                                    // is "", and both are ignored.
                                    if (value != null && "" != value) {
                                        val terminatorStart = styleBuffer.position
                                        val terminator: String? = CssParser.parseNextToken(styleBuffer, builder)
                                        var validTerminator = true
                                        if (";" != terminator) {
                                            // A closing brace is rewound so the outer loop sees it
                                            // and ends the block; any other token makes the
                                            // declaration invalid.
                                            if ("}" == terminator) {
                                                styleBuffer.setPosition(terminatorStart)
                                            } else {
                                                validTerminator = false
                                            }
                                        }
                                        if (validTerminator) {
                                            // Properties not listed here are ignored, and for the
                                            // keyword properties only the listed keywords change
                                            // the style, so "font-weight: normal" leaves bold at
                                            // -1.
                                            when (property) {
                                                "color" -> {
                                                    style.fontColor = ColorParsing.parseColor(value, true)
                                                    style.hasFontColor = true
                                                }
                                                "background-color" -> {
                                                    style.backgroundColor = ColorParsing.parseColor(value, true)
                                                    style.hasBackgroundColor = true
                                                }
                                                "ruby-position" -> {
                                                    // "over" maps to 1 and "under" to 2; any other value
                                                    // leaves -1.
                                                    if ("over" == value) {
                                                        style.rubyPosition = 1
                                                    } else if ("under" == value) {
                                                        style.rubyPosition = 2
                                                    }
                                                }
                                                "text-combine-upright" -> {
                                                    style.combineUpright = "all" == value || value.startsWith("digits")
                                                }
                                                "text-decoration" -> {
                                                    if ("underline" == value) {
                                                        style.underline = 1
                                                    }
                                                }
                                                "font-family" -> {
                                                    style.fontFamily = com.bumptech.glide.f_2.c0(value)
                                                }
                                                "font-weight" -> {
                                                    if ("bold" == value) {
                                                        style.bold = 1
                                                    }
                                                }
                                                "font-style" -> {
                                                    if ("italic" == value) {
                                                        style.italic = 1
                                                    }
                                                }
                                                "font-size" -> {
                                                    val sizeText = com.bumptech.glide.f_2.c0(value)
                                                    val matcher = CssParser.FONT_SIZE_PATTERN.matcher(sizeText)
                                                    if (!matcher.matches()) {
                                                        Diagnostics.warn("WebvttCssParser", "Invalid font-size: '$value'.")
                                                    } else {
                                                        // The unit maps to 3 for %, 2 for em and 1 for px,
                                                        // and any other group 2 value throws
                                                        // IllegalStateException. For example, group 1 "1.5"
                                                        // with group 2 "em" stores 1.5 with unit 2.
                                                        when (matcher.group(2)!!) {
                                                            "%" -> style.fontSizeUnit = 3
                                                            "em" -> style.fontSizeUnit = 2
                                                            "px" -> style.fontSizeUnit = 1
                                                            else -> throw IllegalStateException()
                                                        }
                                                        style.fontSize = matcher.group(1)!!.toFloat()
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Only a rule closed by "}" is kept; a rule cut off by the end of data is
                        // dropped.
                        if ("}" == blockToken) {
                            parsedStyles.add(style)
                        }
                    }
                    // Styles join webvttCssStyles only once the whole block is done, so every cue
                    // parsed afterwards sees all of them.
                    webvttCssStyles.addAll(parsedStyles)
                }
                3 -> {
                    val charset = StandardCharsets.UTF_8
                    // A cue block either starts with its timing line or has an identifier line
                    // followed by the timing line; in the second case the identifier is trimmed
                    // and passed to CueBlockParser.parseCue.
                    val firstLine: String? = buffer.readLine(charset)
                    val cue: CueInfo?
                    if (firstLine == null) {
                        cue = null
                    } else {
                        val timingPattern = CueBlockParser.TIMING_PATTERN
                        val matcher = timingPattern.matcher(firstLine)
                        if (matcher.matches()) {
                            cue = CueBlockParser.parseCue(null, matcher, buffer, webvttCssStyles)
                        } else {
                            var cueWithId: CueInfo? = null
                            val secondLine: String? = buffer.readLine(charset)
                            if (secondLine != null) {
                                val timingMatcher = timingPattern.matcher(secondLine)
                                if (timingMatcher.matches()) {
                                    cueWithId = CueBlockParser.parseCue(
                                        firstLine.trim { it <= ' ' },
                                        timingMatcher,
                                        buffer,
                                        webvttCssStyles
                                    )
                                }
                            }
                            // When neither of the first two lines matches TIMING_PATTERN, cue
                            // stays null and nothing is added for the lines read.
                            cue = cueWithId
                        }
                    }
                    cue?.let {
                        currentCueInfos.add(it)
                    }
                }
            }
        }
    }

    override fun getReplacementMode(): Int = 1

    /**
     * Points the cursor at an empty array, so bytes left over from an earlier search are dropped
     * before the next searchForTimestamp.
     */
    override fun onSeekFinished() {
        val emptyBytes: ByteArray = PlatformUtil.EMPTY_BYTES
        val buffer = transcoder as ByteCursor
        buffer.wrap(emptyBytes.size, emptyBytes)
    }

    /**
     * Each call hands the callback a fresh Padding copied from the one in transcoder, so changes
     * the callback makes to its argument never reach the stored padding.
     */
    override fun onApplyInsets(view: View?, windowInsets: InsetsState?): InsetsState? {
        val templatePaddings = Padding()
        val initialPadding = transcoder as Padding
        templatePaddings.start = initialPadding.start
        templatePaddings.top = initialPadding.top
        templatePaddings.end = initialPadding.end
        templatePaddings.bottom = initialPadding.bottom
        return (resourceReceiver as InsetsCallback).onInsets(view, windowInsets, templatePaddings)
    }

    /**
     * A null location does nothing. Otherwise the JSON country and state, where optString gives ""
     * when absent, are passed to the helper twice, first with 1 and then with 3. Any exception,
     * such as malformed JSON, is logged and swallowed.
     */
    fun migrateConsentLocation(location: String?) {
        location?.run {
            try {
                val consentLocation: JSONObject = JSONObject(location)
                val otCCDHelper = com.lansano.otpublishers.headless.Internal.Helper.b_2(
                    transcoder as Context,
                    0
                )
                otCCDHelper.c(
                    1,
                    consentLocation.optString("country"),
                    consentLocation.optString("state")
                )
                otCCDHelper.c(
                    3,
                    consentLocation.optString("country"),
                    consentLocation.optString("state")
                )

                OTLogger.b(
                    2, "OTSDKMigration",
                    "Saving Consent given location from Web SDK, country : ${consentLocation.optString("country")}" +
                            "state : ${consentLocation.optString("state")}"
                )
            } catch (e: Exception) {
                com.google.android.gms.internal.play_billing.a_2.r(
                    "Error while migrating consent given location, err : ",
                    e, 3, "OTSDKMigration"
                )
            }
        }
    }

    /**
     * The migration status moves to 1 at the start, to 2 on JSON errors with an early return, and
     * to 3 at the end unless applyConsentStrings has set 6. getInt falls back to 5 when no status
     * is stored, which still leads to 3.
     */
    fun syncWebSdkData(webSdkData: JSONObject) {
        val sdkPreferencesHelper = resourceReceiver as SdkPreferences
        sdkPreferencesHelper.setMigrationStatus(1)
        var cookie = JSONObject()
        val context = transcoder as Context
        // Web-side values come from the default shared preferences and the banner flag from the
        // SDK's internal file; missing strings read as "" and a missing banner flag as -1.
        val webSdkPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val sdkPreferences: SharedPreferences = context.getSharedPreferences(
            "com.lansano.otpublisherssdk.Internal.preference",
            Context.MODE_PRIVATE
        )

        val consentedVendorIdsString: String? = webSdkPreferences.getString("optanonCookieConsentGroups", "")
        val optanonCookie: String? = webSdkPreferences.getString("completeOptanonCookie", "")
        val userConsentedLocation: String? = webSdkPreferences.getString("OTuserConsentGivenLocation", "")
        val isBannerShownToUser: Int = sdkPreferences.getInt("OT_BANNER_SHOWN_TO_USER", -1)

        //Consent strings
        val consentedSpecialFeatures: String? = webSdkPreferences.getString("IABTCF_SpecialFeaturesOptIns", "")
        val consentedPurposes: String? = webSdkPreferences.getString("IABTCF_PurposeConsents", "")
        val legitimatePurpose: String? = webSdkPreferences.getString("IABTCF_PurposeLegitimateInterests", "")
        val consentedVendors: String? = webSdkPreferences.getString("IABTCF_VendorConsents", "")
        val legitimateVendors: String? = webSdkPreferences.getString("IABTCF_VendorLegitimateInterests", "")

        try {
            var jsonConsents: JSONObject = JSONObject()
            if (!com.lansano.otpublishers.headless.Internal.a_2.p(consentedVendorIdsString)) {
                jsonConsents = JSONObject(consentedVendorIdsString)
            }

            //Get consent data from cookie
            val cmpData: JSONArray = JSONArray(JSONTokener(optanonCookie).nextValue().toString())
            // JSONTokener or JSONArray throws JSONException when the cookie string is empty or not
            // an array, which takes the status-2 path. Otherwise only the first entry named
            // "OptanonAlertBoxClosed" is used. Without such an entry, cookie stays an empty
            // object, so migrateConsentTime returns at once and applyConsentStrings skips the
            // vendor step that needs "value".
            for (i in 0 until cmpData.length()) {
                if (cmpData.getJSONObject(i).optString("name", "") == "OptanonAlertBoxClosed") {
                    cookie = cmpData.getJSONObject(i)
                    break
                }
            }

            //Migrate consent given time and location
            migrateConsentTime(cookie)
            // Runs after migrateConsentTime, which has already written OTT_LAST_GIVEN_CONSENT when
            // the cookie held a parsable time; applyConsentStrings below reads that key.
            migrateConsentLocation(userConsentedLocation)

            //Carry over the banner-shown flag
            if (com.lansano.otpublishers.headless.Internal.a_2.a(context) < 1 && isBannerShownToUser == 1) {
                com.lansano.otpublishers.headless.Internal.a_2.e(1, context)
            }

            //Save JSON Consents
            val vendorIds: JSONArray? = jsonConsents.names()
            if (vendorIds != null) {
                // Each key of the stored consent-groups JSON is copied into webSdkData with its
                // value converted to Int, so {"C0002":"0"} adds C0002 → 0.
                for (i in 0 until vendorIds.length()) {
                    webSdkData.put(
                        vendorIds.getString(i),
                        jsonConsents.getString(vendorIds.getString(i)).toInt()
                    )
                }
            }

            //Load IAB consent strings
            applyConsentStrings(
                webSdkData,
                consentedSpecialFeatures,
                consentedPurposes,
                legitimatePurpose,
                consentedVendors,
                legitimateVendors,
                cookie
            )
        } catch (e: JSONException) {
            sdkPreferencesHelper.setMigrationStatus(2)
            com.bumptech.glide.e_2.o(
                e, StringBuilder("error while syncing data from Web SDK, err: "), 6,
                "OneTrust"
            )
            return
        }

        // Re-reads the stored status so that a 6 set inside applyConsentStrings is kept rather
        // than overwritten with 3.
        if ((sdkPreferencesHelper.sharedPrefs as ScopedPreferences).getPreferences()
                .getInt("OT_MIGRATION_STATUS", 5) != 6
        ) {
            sdkPreferencesHelper.setMigrationStatus(3)
        }
    }

    /**
     * Writes consent values from the web strings into consents and preferences, choosing a branch
     * by whether the banner data marks a CMP flow. Outside that flow, purpose and special-feature
     * strings become one entry per character, and vendor strings are saved only when an active
     * vendor list exists. Inside it, each banner group is handed to the helper and the default
     * vendor list is promoted to active.
     */
    @Throws(JSONException::class)
    fun applyConsentStrings(
        consents: JSONObject,
        consentedSpecialFeatures: String?,
        consentedPurposes: String?,
        legitimatePurpose: String?,
        consentedVendors: String?,
        legitimateVendors: String?,
        jsonObject: JSONObject
    ) {
        val sdkPreferencesHelper = resourceReceiver as SdkPreferences
        val bannerData: JSONObject = sdkPreferencesHelper.getBannerData()
        val context: Context = transcoder as Context
        val niOTSdkListener = ConsentStringWriter(context)
        val isCmpFlow: Boolean =
            com.lansano.otpublishers.headless.Internal.Models.a_2(context).a(bannerData)
        val scopedPreferences = sdkPreferencesHelper.sharedPrefs as ScopedPreferences
        var vendorListJsonObject: JSONObject? = null
        if (!isCmpFlow) {
            niOTSdkListener.savePurposes(consentedPurposes, legitimatePurpose, consentedSpecialFeatures)
            val vendorListJson: String? =
                scopedPreferences.getPreferences().getString("OT_IAB_ACTIVE_VENDORLIST", null)
            if (!com.lansano.otpublishers.headless.Internal.a_2.p(vendorListJson)) {
                vendorListJsonObject = JSONObject(vendorListJson)
            }
            if (jsonObject.has("value")) {
                if (vendorListJsonObject != null) {
                    // Vendors are saved only when the cookie carried a value and an active vendor
                    // list is stored. With no list and a regulation type starting with "IAB",
                    // status 6 stops syncWebSdkData from setting 3.
                    niOTSdkListener.saveVendors(consentedVendors, legitimateVendors)
                } else if (sdkPreferencesHelper.getRegulationType().startsWith("IAB")) {
                    sdkPreferencesHelper.setMigrationStatus(6)
                }
            }

            val purposesPrefKeyWithVendorIdPrefix: String
            val specialFeaturePrefKeyWithVendorIdPrefix: String
            // The key prefixes depend on usesTcfV22, which keeps the entries of the two versions
            // apart.
            if (sdkPreferencesHelper.usesTcfV22()) {
                purposesPrefKeyWithVendorIdPrefix = "IAB2V2_"
                specialFeaturePrefKeyWithVendorIdPrefix = "ISF2V2_"
            } else {
                purposesPrefKeyWithVendorIdPrefix = "IABV2_"
                specialFeaturePrefKeyWithVendorIdPrefix = "ISFV2_"
            }
            // each character of a consent string is the 0/1 value for the 1-based id at its position
            if (consentedSpecialFeatures != null) {
                // Example: consentedPurposes "101" with usesTcfV22 true gives IAB2V2_1 → 1,
                // IAB2V2_2 → 0 and IAB2V2_3 → 1; an empty string adds nothing.
                for (i in consentedSpecialFeatures.indices) {
                    consents.put(
                        specialFeaturePrefKeyWithVendorIdPrefix + (i + 1),
                        consentedSpecialFeatures.substring(i, i + 1).toInt()
                    )
                }
            }
            if (consentedPurposes != null) {
                for (i in consentedPurposes.indices) {
                    consents.put(
                        purposesPrefKeyWithVendorIdPrefix + (i + 1),
                        consentedPurposes.substring(i, i + 1).toInt()
                    )
                }
            }
        } else {
            //OTT CMP flow
            JSONArray()
            // Preferences are selected the same way as in onSuccess: the profile preferences when
            // e_2.a_3 and multi-profile are both set, the CMP profile preferences when only
            // multi-profile is set, and the OTT_DEFAULT_USER file otherwise.
            val otSdkParams = com.lansano.otpublishers.headless.Internal.Helper.g_2(context)
            val confSharedPrefs: SharedPreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER",
                Context.MODE_PRIVATE
            )
            OTLogger.b(6, "OTCMP", "OTT_DEFAULT_USER called with cmp flow, check the flow")
            val useCmpProfile = com.bumptech.glide.e_2.a_3
            val mMultiProfileSdkPrefs: SharedPreferences?
            val enableMultiProfileSdk: Boolean
            val mMultiProfileSdkCmpPrefs: SharedPreferences?
            if (useCmpProfile && com.google.android.gms.internal.play_billing.a_2.v(
                    (if (useCmpProfile) ScopedPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                    else ScopedPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE", false
                )
            ) {
                val profileId = confSharedPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.b(3, "OTCMP", "activeprofileId = $profileId")
                mMultiProfileSdkPrefs = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    context, confSharedPrefs, profileId, 0
                )
                enableMultiProfileSdk = true
                mMultiProfileSdkCmpPrefs = null
            } else if (com.google.android.gms.internal.play_billing.a_2.v(
                    (if (com.bumptech.glide.e_2.a_3) ScopedPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                    else ScopedPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE", false
                )
            ) {
                val profileId = confSharedPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                mMultiProfileSdkCmpPrefs = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    context, confSharedPrefs, profileId, 1
                )
                mMultiProfileSdkPrefs = null
                enableMultiProfileSdk = true
            } else {
                enableMultiProfileSdk = false
                mMultiProfileSdkPrefs = null
                mMultiProfileSdkCmpPrefs = null
            }
            // getJSONArray throws JSONException when the banner data has no "Groups" array, and
            // syncWebSdkData turns that into status 2.
            val groupsJSONArray: JSONArray = bannerData.getJSONArray("Groups")
            // Group consents are written only when the stored last-consent value, read as "0" when
            // missing, passes the a_2.p check and at least one group exists.
            if (!com.lansano.otpublishers.headless.Internal.a_2.p(
                    scopedPreferences.getPreferences().getString("OTT_LAST_GIVEN_CONSENT", "0")
                ) && groupsJSONArray.length() > 0
            ) {
                for (i in 0 until groupsJSONArray.length()) {
                    otSdkParams.k(groupsJSONArray, consents, i)
                }
                com.bumptech.glide.c_2.l(
                    consents,
                    (if (com.bumptech.glide.e_2.a_3 && enableMultiProfileSdk) mMultiProfileSdkPrefs
                    else if (enableMultiProfileSdk) mMultiProfileSdkCmpPrefs else confSharedPrefs)!!.edit(),
                    "OTT_CONSENT_STATUS"
                )
                // The default vendor list is read from the same selected preferences and, when
                // a_2.p lets it through, copied to OT_IAB_ACTIVE_VENDORLIST in that file.
                val iabVendorListString: String? =
                    (if (com.bumptech.glide.e_2.a_3 && enableMultiProfileSdk) mMultiProfileSdkPrefs
                    else if (enableMultiProfileSdk) mMultiProfileSdkCmpPrefs else confSharedPrefs)!!
                        .getString("OT_IAB_DEFAULT_AVL", "")
                if (!com.lansano.otpublishers.headless.Internal.a_2.p(iabVendorListString)) {
                    var activePreferences: SharedPreferences? = confSharedPrefs
                    if (com.bumptech.glide.e_2.a_3 && enableMultiProfileSdk) {
                        activePreferences = mMultiProfileSdkPrefs
                    } else if (enableMultiProfileSdk) {
                        activePreferences = mMultiProfileSdkCmpPrefs
                    }
                    MiscUtils.putString(activePreferences, "OT_IAB_ACTIVE_VENDORLIST", iabVendorListString)
                }
            }
        }
    }

    /**
     * Converts the cookie's "value" text to epoch milliseconds and saves them as a string under
     * OTT_LAST_GIVEN_CONSENT; a missing or blank value returns early, and an unparsable one is
     * logged and skipped.
     */
    @Throws(JSONException::class)
    fun migrateConsentTime(cookie: JSONObject) {
        if (!cookie.has("value")) {
            return
        }

        val cookieValue: String? = cookie.getString("value")
        if (com.lansano.otpublishers.headless.Internal.a_2.p(cookieValue)) {
            return
        }

        //parse consent given time from web to milliseconds
        val consentGivenTimeFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        // The text is read as UTC, so the stored milliseconds do not depend on the device time
        // zone.
        consentGivenTimeFormat.timeZone = TimeZone.getTimeZone("UTC")

        val consentTimeMillis: Long =
            if (cookieValue != null) {
                try {
                    // DateFormat.parse reads from the start of the text and may stop before its
                    // end, so extra characters after the seconds still parse.
                    val parsedDate = consentGivenTimeFormat.parse(cookieValue)
                    parsedDate?.time ?: -1L
                } catch (e: ParseException) {
                    OTLogger.b(
                        6,
                        "OTSDKMigration",
                        "Error while migrating consent given time, err : " + e.message
                    )
                    -1L
                }
            } else {
                -1L
            }

        // -1 stands for a failed parse, so nothing is written in that case.
        if (consentTimeMillis != -1L) {
            val timeStamp = consentTimeMillis.toString()
            val sdkPreferencesHelper = resourceReceiver as SdkPreferences
            Tools.logValue(4, "Updating consent given time, timeStamp = ", timeStamp, "OTSPUtils")
            MiscUtils.saveString(
                sdkPreferencesHelper.sharedPrefs as ScopedPreferences,
                "OTT_LAST_GIVEN_CONSENT",
                timeStamp
            )
        }

        // This is logged whether or not a time was saved.
        OTLogger.b(
            2, "OTSDKMigration",
            "Saving Consent given time from WebSDK"
        )
    }

    /**
     * Folds pending entries into the committed attributes, with pending values taking precedence.
     * Committed entries whose keys are not pending are added, so committed {A→1, B→2} with pending
     * {B→3} gives {B→3, A→1}. transcoder is then cleared, so later calls return the same object
     * until putAttribute stages more.
     */
    fun buildAttributes(): KeyedAttributes {
        if (transcoder as IdentityHashMap<Any?, Any?>? != null) {
            val pending = transcoder as IdentityHashMap<Any?, Any?>
            for (entry in (resourceReceiver as KeyedAttributes).map.entries) {
                // IdentityHashMap compares keys by reference, so only the very same AttributeKey
                // instance counts as already pending.
                if (!pending.containsKey(entry.key)) {
                    pending[entry.key as AttributeKey] = entry.value
                }
            }
            resourceReceiver = KeyedAttributes(pending)
            transcoder = null
        }
        return resourceReceiver as KeyedAttributes
    }

    fun clear() {
        resourceReceiver = null
        transcoder = null
    }

    /**
     * Always forwards to resourceReceiver, which must hold the MaybeListener; for variant 27 that
     * slot holds the AtomicReference instead.
     */
    override fun onComplete() {
        (resourceReceiver as MaybeListener<Any?>).onComplete()
    }

    /**
     * Uses the same slot layout as onSuccess: the SingleListener in transcoder for variant 27 and
     * the MaybeListener in resourceReceiver otherwise.
     */
    override fun onError(e: Throwable) {
        when (variant) {
            27 -> (transcoder as SingleListener<Any?>).onError(e)
            else -> (resourceReceiver as MaybeListener<Any?>).onError(e)
        }
    }

    /**
     * For variant 18, results slot 0 first gets an empty object and then the parsed body. With a
     * null body neither the slot nor the listener gets anything more. Malformed JSON leaves the
     * empty object in the slot and sends a new empty object to the listener.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when (variant) {
            18 -> {
                val listener = transcoder as DisclosureListener
                val decoderJsonObject = JSONObject()
                val results = resourceReceiver as Array<JSONObject?>
                results[0] = decoderJsonObject
                OTLogger.b(
                    4,
                    "NetworkRequestHandler",
                    "IAB Vendor Disclosure API Success : " + (response.body() as String?)
                )
                try {
                    if (response.body() != null) {
                        val resultObject = JSONObject(response.body() as String)
                        results[0] = resultObject
                        listener.onResult(resultObject)
                    }
                } catch (e: JSONException) {
                    com.bumptech.glide.e_2.o(
                        e,
                        StringBuilder("Error while fetching IAB Vendor Disclosure details:  "), 6,
                        "NetworkRequestHandler"
                    )
                    listener.onResult(JSONObject())
                }
            }
            else -> {
                val ucpApi = resourceReceiver as com.lansano.otpublishers.headless.cmp.api.o_2
                val callback = transcoder as OTCallback
                try {
                    // A response that passes o_2.g is stored under "OT_CMP_UCP_DATA" when the
                    // helper has preferences, passed to processUcpData and reported with code 1.
                    // Otherwise the error body text, or "Unknown error" when there is none, is
                    // reported with code 18.
                    if (com.lansano.otpublishers.headless.cmp.api.o_2.g(response)) {
                        val successResponse = OTResponse(
                            "OTSuccess", 1, "UCP Data fetch successful",
                            response.body() as String?
                        )
                        val preferenceHelper = PreferenceHelper(ucpApi.a, 20)
                        val ucpData = response.body() as String?
                        val ucpPreferences = preferenceHelper.preferences as SharedPreferences?
                        if (ucpPreferences != null) {
                            MiscUtils.putString(ucpPreferences, "OT_CMP_UCP_DATA", ucpData)
                        }
                        OTLogger.b(3, "OTCMP", "UCP data saved successfully")
                        preferenceHelper.processUcpData(ucpData, false)
                        callback.onSuccess(successResponse)
                    } else {
                        val body = response.errorBody()
                        var errorMessage: String? = body?.string()
                        if (errorMessage == null) {
                            errorMessage = "Unknown error"
                        }
                        OTLogger.b(6, "OTCMP", "UCP Data fetch failed:  " + errorMessage)
                        callback.onFailure(OTResponse("OTError", 18, errorMessage, ""))
                    }
                } catch (e: Exception) {
                    // The try also covers processUcpData and callback.onSuccess, so an exception
                    // from either is reported to the same callback as a failure.
                    OTLogger.b(6, "OTCMP", "Error while fetching UCP data:  " + e.message)
                    callback.onFailure(OTResponse("OTError", 18, "failed to fetch OT UCP data", ""))
                }
            }
        }
    }

    /**
     * The committed KeyedAttributes is replaced by a new one built from a copy without the key, so
     * the old instance's map is not touched; the key is also removed from the pending map when one
     * exists.
     */
    fun removeAttribute(key: AttributeKey) {
        if ((resourceReceiver as KeyedAttributes).map.containsKey(key)) {
            val map = IdentityHashMap<Any?, Any?>((resourceReceiver as KeyedAttributes).map)
            map.remove(key)
            resourceReceiver = KeyedAttributes(map)
        }
        val pending = transcoder as IdentityHashMap<Any?, Any?>?
        pending?.remove(key)
    }

    /**
     * Walks the indices from fromIndex toward toIndex, excluding toIndex, and tests each child's
     * start and end against the range with the shared BoundsCheck. The first child matching
     * preferredFlags is returned at once; otherwise the last child matching acceptableFlags is
     * returned, or null. Example: indices 0 to 5 with acceptable matches at 1 and 3 and no
     * preferred match return child 3, and equal indices return null.
     */
    fun findViewInRange(fromIndex: Int, toIndex: Int, preferredFlags: Int, acceptableFlags: Int): View? {
        val callback = resourceReceiver as d0_2
        val rangeStart = callback.e()
        val rangeEnd = callback.d()
        val step = if (toIndex > fromIndex) 1 else -1
        var acceptableView: View? = null
        var index = fromIndex
        while (index != toIndex) {
            val child = callback.a(index)
            val childStart = callback.c(child)
            val childEnd = callback.b(child)
            val boundsCheck = transcoder as BoundsCheck
            boundsCheck.rangeStart = rangeStart
            boundsCheck.rangeEnd = rangeEnd
            boundsCheck.itemStart = childStart
            boundsCheck.itemEnd = childEnd
            // A flags value of 0 turns that test off.
            if (preferredFlags != 0) {
                boundsCheck.flags = preferredFlags
                if (boundsCheck.matches()) {
                    return child
                }
            }
            if (acceptableFlags != 0) {
                boundsCheck.flags = acceptableFlags
                if (boundsCheck.matches()) {
                    acceptableView = child
                }
            }
            index += step
        }
        return acceptableView
    }

    /**
     * Unwraps the held BitmapDrawable, wraps its bitmap with the recycler from resourceReceiver,
     * and hands the result to the encoder in transcoder; data must be a HeldResource holding a
     * BitmapDrawable, or the casts throw.
     */
    override fun encode(data: Any, file: File, options: EncodeOptions): Boolean {
        val bitmap = ((data as HeldResource<*>).get() as BitmapDrawable).bitmap
        val bitmapRecycler = resourceReceiver as BitmapRecycler
        val bitmapHolder = BitmapHolder(bitmapRecycler, bitmap)
        return (transcoder as FileEncoder<Any>).encode(bitmapHolder, file, options)
    }

    fun getTagsForWorkSpecId(id: String?): ArrayList<String?> {
        // The query comes from a pool with one bind argument; the finally block releases it and
        // closes the cursor even when reading throws.
        val query = PooledQuery.acquire(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?")
        query.bindString(1, id)
        val database = resourceReceiver as WorkDatabase
        database.b()
        val cursor = Tools.query(database, query, false)
        return try {
            // The list is sized to the row count, and DISTINCT means each tag appears only once.
            val tags = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                tags.add(cursor.getString(0))
            }
            tags
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Validates one header and stores it, replacing any earlier headers with the same name,
     * compared without regard to case.
     */
    fun setHeader(name: String, value: String?) {
        val headerBuilder = transcoder as HeaderListBuilder
        if (name.isEmpty()) {
            throw IllegalArgumentException("name is empty")
        }
        var index = 0
        // Names and values may contain only characters 0x20 to 0x7E; for example, a tab at index 3
        // of the value fails with "Unexpected char 0x09 at 3 in header value: ...".
        for (i in 0 until name.length) {
            val c = name[i]
            if (c <= '\u001f' || c >= '\u007f') {
                throw IllegalArgumentException(
                    String.format(
                        Locale.US,
                        "Unexpected char %#04x at %d in header name: %s", Integer.valueOf(c.code), Integer.valueOf(i),
                        name
                    )
                )
            }
        }
        if (value == null) {
            throw IllegalArgumentException("value == null")
        }
        for (i in 0 until value.length) {
            val c = value[i]
            if (c <= '\u001f' || c >= '\u007f') {
                throw IllegalArgumentException(
                    String.format(
                        Locale.US,
                        "Unexpected char %#04x at %d in header value: %s", Integer.valueOf(c.code), Integer.valueOf(i),
                        value
                    )
                )
            }
        }
        // names and values are stored pairwise; drop every earlier pair with the same name
        var namesAndValues = headerBuilder.namesAndValues
        // Stepping by 2 visits only the names. On a match the name and then its value are removed
        // at the same index, and index goes back by 2 so the pair that shifted into place is
        // checked. Example: ["A","1","a","2"] with name "A" removes both pairs.
        while (true) {
            namesAndValues = headerBuilder.namesAndValues
            if (index >= namesAndValues.size) {
                break
            }
            if (name.equals(namesAndValues[index] as String?, ignoreCase = true)) {
                namesAndValues.removeAt(index)
                namesAndValues.removeAt(index)
                index -= 2
            }
            index += 2
        }
        namesAndValues.add(name)
        // Trimming strips only leading and trailing spaces here, since every other character at or
        // below ' ' was already rejected.
        namesAndValues.add(value.trim { it <= ' ' })
    }

    /**
     * Same bounds setup as findViewInRange, but for a single view and with the fixed flag set
     * 24579.
     */
    fun isViewInBounds(view: View): Boolean {
        val callback = resourceReceiver as d0_2
        val rangeStart = callback.e()
        val rangeEnd = callback.d()
        val childStart = callback.c(view)
        val childEnd = callback.b(view)
        val boundsCheck = transcoder as BoundsCheck
        boundsCheck.rangeStart = rangeStart
        boundsCheck.rangeEnd = rangeEnd
        boundsCheck.itemStart = childStart
        boundsCheck.itemEnd = childEnd
        boundsCheck.flags = 24579
        return boundsCheck.matches()
    }

    /**
     * Clears the in-flight session so the next provisionRequired starts a new request, then fails
     * every waiting session with code 1 when the error came from provisioning and 3 otherwise.
     */
    fun onProvisionError(e: Exception?, fromProvision: Boolean) {
        transcoder = null
        val sessions = resourceReceiver as HashSet<Any?>
        // The set is copied and cleared before the callbacks run, so sessions added again from
        // onError wait in the set for the next request instead of being failed in this pass.
        val snapshot = FrozenList.copyOf(sessions)
        sessions.clear()
        val iterator = snapshot.listIterator(0)
        while (iterator.hasNext()) {
            val session = iterator.next() as ProvisionedSession
            session.onError(if (fromProvision) 1 else 3, e)
        }
    }

    /**
     * Status 0 delivers result.value through a ResultTask, and any other status goes to a
     * FailureTask with that status; both run on the executor in transcoder rather than on the
     * calling thread.
     */
    fun deliverResult(result: FetchResult) {
        val status = result.status
        val executor = transcoder as Executor
        val callback = resourceReceiver as RequestCallback
        if (status == 0) {
            executor.execute(ResultTask(9, callback, result.value))
        } else {
            executor.execute(FailureTask(status, 2, callback))
        }
    }

    /**
     * Every session joins the waiting set, and HashSet ignores one already in it. Only when no
     * request is in flight does this session become the current one and post its request.
     */
    fun provisionRequired(session: ProvisionedSession) {
        (resourceReceiver as HashSet<Any?>).add(session)
        if (transcoder as ProvisionedSession? != null) {
            return
        }
        transcoder = session
        val request = session.keyManager.getProvisionRequest()
        session.currentProvisionRequest = request
        val handler = session.requestHandler
        // The message uses what = 1 and carries a RequestTask with a fresh id from the shared
        // counter and the current elapsed realtime.
        handler.obtainMessage(
            1,
            RequestTask(LoadIds.COUNTER.getAndIncrement(), true, SystemClock.elapsedRealtime(), request)
        ).sendToTarget()
    }

    /**
     * Pending entries are staged in an IdentityHashMap created on first use; a second put for the
     * same key replaces the first, and nothing reaches the committed attributes until
     * buildAttributes runs.
     */
    fun putAttribute(key: AttributeKey, value: Any?) {
        if (transcoder as IdentityHashMap<Any?, Any?>? == null) {
            transcoder = IdentityHashMap<Any?, Any?>(1)
        }
        (transcoder as IdentityHashMap<Any?, Any?>)[key] = value
    }

    /**
     * The task wraps the processor from resourceReceiver with the given id, false and mode, and is
     * queued on the WorkTaskExecutor instead of being run here.
     */
    fun startWork(workSpecId: WorkSpecId, mode: Int) {
        val task = StartWorkTask(resourceReceiver as WorkProcessor, workSpecId, false, mode)
        (transcoder as WorkTaskExecutor).executeTask(task)
    }
}
