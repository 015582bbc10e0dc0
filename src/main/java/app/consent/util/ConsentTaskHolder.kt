/*
 * Acts as a multi-purpose holder: the integer kind chosen at construction decides what the two
 * untyped slots, primary and secondary, hold. Each interface method and helper casts those slots
 * back to the types its kind stored, so it only works on an instance built for that kind. The code
 * covers several unrelated jobs: overriding camera encoder profiles, reading transport-stream
 * program tables, wrapping playlist parsers, forwarding observer and loader callbacks, discovering
 * backends, hashing cache keys and querying work dependencies. The consent half resolves the
 * active preference store, fills preference-center colours, builds data-element payloads and
 * completes consent-log payloads, and the companion object filters cookie-group JSON.
 * getBackendFactory and snapshotMap treat a null secondary as "not computed yet" and fill it on
 * first use.
 */
package app.consent.util

import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.BaseBundle
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Range
import android.util.Size
import android.util.SparseIntArray
import android.view.Choreographer

import androidx.camera.core.Logger
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.EncoderProfilesProvider
import androidx.camera.core.impl.EncoderProfilesProxy
import androidx.camera.core.impl.Quirks
import androidx.camera.core.internal.utils.SizeUtil
import androidx.camera.video.internal.compat.quirk.ExtraSupportedQualityQuirk
import androidx.work.impl.WorkDatabase

import bitmap.BitmapStore

import cache.DispatchRunnable
import cache.MemoryLruCache

import checks.Checks

import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.a_2
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.UIProperty.i

import common.HeadersBuilder
import common.PreferenceStore

import datasource.SourceInputStream

import dbutil.DbQueries

import decode.BufferedStream
import decode.DecodeCallbacks

import demux.PmtSection

import digest.DigestContainer

import disposable.Disposable

import encoder.EncoderConfigs
import encoder.EncoderInfo
import encoder.InvalidConfigException

import encoderinfo.EncoderInfoFactory

import engine.SourceLoader
import engine.TextJoiner

import errors.Fatal

import exceptions.CompositeException

import extract.ExtractorSink

import functions.Predicate

import groups.GroupSupport

import hls.MediaPlaylist
import hls.MultivariantPlaylist
import hls.PlaylistParserFactory

import holder.IntHolder

import http.Headers

import insets.InsetValues

import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

import keys.CacheKey

import media.BitScanner
import media.ByteScanner
import media.TimeAdjuster

import model.LoaderData

import offline.FilterableManifest

import operators.OnErrorComplete

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import playback.ListenerEvent

import pool.Pools

import preconditions.StateChecks

import profiles.ProfileScaler

import purposes.ConsentPurpose
import purposes.PurposeRepository

import reactive.CompletableObserver
import reactive.SuccessObserver

import retrofit2.Call
import retrofit2.Callback
import callback.PurposeTranslationCallback
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.VendorDetailFragment
import retrofit2.Response

import room.SqlQuery

import rxhelpers.Disposables

import setup.ContextHelper

import storage.OTSharedPreferenceUtils

import tasks.TaskState

import ts.SectionConsumer
import ts.SectionReader
import ts.TrackIds
import ts.TsParser

import uiconfig.UiConfigParser

import upstream.ManifestParser

import util.ExceptionCatchingStream
import util.HexUtil

import videoconfig.ProfileConfigs

import videospec.VideoDefaults

import web.Url

/**
 * Every interface listed here is served by the same two slots, so a callback arriving on an
 * instance of the wrong kind fails at its first cast instead of being ignored.
 */
class ConsentTaskHolder : EncoderProfilesProvider, SectionConsumer, PlaylistParserFactory, ManifestParser<Any?>,
    com.bumptech.glide.load.data.c_2<Any?>, Callback<String>, DecodeCallbacks, CompletableObserver,
    SuccessObserver<Any?> {

    // selects which role this instance plays
    @JvmField
    val kind: Int

    /**
     * Holds whatever the constructor stored for this kind, for example a Context, a JSONObject of
     * data elements, a delegate observer, an LRU cache or an IntArray. Readers cast it without
     * checking the kind first.
     */
    @JvmField
    var primary: Any? = null

    /**
     * The second slot, paired with primary by kind. A null here has meaning in some paths:
     * lookupProfile falls back to the provider, and getBackendFactory and snapshotMap compute the
     * value and store it here.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Stores both slots as given. createParser and createDefaultParser use this overload with kind
     * 11 so that parse receives the delegate parser in primary and the filter list in secondary.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * The slot arguments come in the opposite order from the three-argument overload, so secondary
     * must be passed before primary.
     */
    constructor(kind: Int, secondary: Any?, primary: Any?, flag: Boolean) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * Only kind is set, so both slots stay null until a method assigns them.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Kinds not listed in the when get an empty HashMap in primary and leave secondary null, which
     * is the starting state snapshotMap expects.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            16 -> {
                // getSafeKey uses this pair: the cache maps keys to hex strings, and secondary is
                // the object that hands out and takes back digest containers.
                primary = MemoryLruCache(1000L)
                secondary = Pools.create(10, GroupSupport())
            }
            14 -> {
                // clearCache empties only the first of these two arrays.
                primary = SparseIntArray()
                secondary = SparseIntArray()
            }
            21 -> {
                primary = AtomicLong()
                secondary = AtomicLong()
            }
            25 -> {
                primary = AtomicReference<Any>()
                secondary = IntHolder(0)
            }
            27 -> {
                // Choreographer.getInstance works per thread and needs a Looper on the calling
                // thread, and myLooper returns null when there is none, so this kind must be built
                // on a looper thread.
                primary = Choreographer.getInstance()
                secondary = Looper.myLooper()
            }
            else -> primary = HashMap<Any, Any>()
        }
    }

    /**
     * Kinds 17 and 18 resolve the active consent profile at construction. Any other kind just
     * keeps the Context in primary.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            17 -> {
                // Kind 17 is the consent-logging setup: primary keeps the Context for the SDK and
                // network calls, and secondary ends up holding the SharedPreferences that
                // logConsent and prepareConsentPayload read.
                primary = context
                val preferences: SharedPreferences = context.getSharedPreferences(
                    "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", Context.MODE_PRIVATE
                )
                OTLogger.b(Log.ERROR, "OTCMP", "OTT_DEFAULT_USER called with cmp flow, check the flow")
                val useCmp = com.bumptech.glide.e_2.a_3
                var profileSelected = false
                var defaultProfilePreferences: SharedPreferences? = null
                var cmpProfilePreferences: SharedPreferences? = null
                // The multi-profile check reads OT_ENABLE_MULTI_PROFILE through a_2.v from the
                // store picked by the e_2.a_3 flag. The two branches differ only in the last
                // argument passed to Preferences.a_2: 0 under the flag, 1 without it.
                if (useCmp && com.google.android.gms.internal.play_billing.a_2.v(
                        (if (useCmp) PreferenceStore(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                        else PreferenceStore(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")).getPreferences(),
                        "OT_ENABLE_MULTI_PROFILE", false
                    )
                ) {
                    // The active profile id comes from the base store and defaults to the empty
                    // string when none is stored.
                    val profileId = preferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.b(Log.DEBUG, "OTCMP", "activeprofileId = $profileId")
                    cmpProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, preferences, profileId, 0
                    )
                    profileSelected = true
                } else if (com.google.android.gms.internal.play_billing.a_2.v(
                        (if (com.bumptech.glide.e_2.a_3) PreferenceStore(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                        else PreferenceStore(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")).getPreferences(),
                        "OT_ENABLE_MULTI_PROFILE", false
                    )
                ) {
                    val profileId = preferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    defaultProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, preferences, profileId, 1
                    )
                    profileSelected = true
                }
                // The store is chosen like this: a selected profile with e_2.a_3 set gives
                // cmpProfilePreferences, a selected profile without the flag gives
                // defaultProfilePreferences, and no multi-profile setting gives the base
                // preferences.
                secondary = if (com.bumptech.glide.e_2.a_3 && profileSelected) {
                    cmpProfilePreferences
                } else if (profileSelected) {
                    defaultProfilePreferences
                } else {
                    preferences
                }
            }
            18 -> {
                // Kind 18 is the data-element builder: this JSONObject gathers entries in
                // appendDataElements, and the Context kept in secondary supplies the app label and
                // version.
                primary = JSONObject()
                val localStorage: SharedPreferences = context.getSharedPreferences(
                    "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", Context.MODE_PRIVATE
                )
                OTLogger.b(Log.ERROR, "OTCMP", "OTT_DEFAULT_USER called with cmp flow, check the flow")
                val useCmp = com.bumptech.glide.e_2.a_3
                if (useCmp && com.google.android.gms.internal.play_billing.a_2.v(
                        (if (useCmp) PreferenceStore(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                        else PreferenceStore(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")).getPreferences(),
                        "OT_ENABLE_MULTI_PROFILE", false
                    )
                ) {
                    val profileId = localStorage.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.b(Log.DEBUG, "OTCMP", "activeprofileId = $profileId")
                    com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, localStorage, profileId, 0)
                } else if (com.google.android.gms.internal.play_billing.a_2.v(
                        (if (com.bumptech.glide.e_2.a_3) PreferenceStore(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                        else PreferenceStore(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")).getPreferences(),
                        "OT_ENABLE_MULTI_PROFILE", false
                    )
                ) {
                    val profileId = localStorage.getString("OT_ACTIVE_PROFILE_ID", "")
                    com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, localStorage, profileId, 1)
                }
                secondary = context
            }
            else -> {
                // Leaving secondary null is what makes getBackendFactory run its metadata
                // discovery on the first call.
                secondary = null
                primary = context
            }
        }
    }

    /**
     * Kind 7 built from lists copies them pairwise by index. list1 must be at least as long as
     * list, or the copy throws IndexOutOfBoundsException. For example, [a, b] with [0.0, 1.0]
     * gives IntArray [a, b] and FloatArray [0.0, 1.0].
     */
    constructor(list: ArrayList<Int>, list1: ArrayList<Float>) {
        kind = 7
        val size = list.size
        primary = IntArray(size)
        secondary = FloatArray(size)
        for (i in 0 until size) {
            (primary as IntArray)[i] = list[i]
            (secondary as FloatArray)[i] = list1[i]
        }
    }

    /**
     * Two values are placed at positions 0 and 1.
     */
    constructor(i1: Int, i2: Int) {
        kind = 7
        primary = intArrayOf(i1, i2)
        secondary = floatArrayOf(0.0f, 1.0f)
    }

    /**
     * Three values are placed at evenly spaced positions 0, 0.5 and 1.
     */
    constructor(i1: Int, i2: Int, i3: Int) {
        kind = 7
        primary = intArrayOf(i1, i2, i3)
        secondary = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    constructor(j0: ConsentPurpose, styles: IntArray) {
        kind = 4
        primary = PurposeRepository.of(j0)
        secondary = styles
    }

    // WorkDatabase variants
    constructor(database: WorkDatabase, kind: Int) {
        // Both variants keep the database in primary, so getDependentWorkIds works on either of
        // them.
        this.kind = kind
        when (kind) {
            24 -> {
                primary = database
                // This set is backed by an IdentityHashMap, so members are compared by reference
                // and two equal but distinct objects are both kept.
                secondary = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
            }
            else -> {
                primary = database
                secondary = DependencyAdapter(database, 0)
            }
        }
    }

    /**
     * Kind 8 consumes program-association sections for the TsParser in secondary. The 4-byte
     * BitScanner in primary is reused for every 4-byte entry that consume reads.
     */
    constructor(f: TsParser) {
        kind = 8
        secondary = f
        primary = BitScanner(ByteArray(4), 4)
    }

    /**
     * Kind 10 pairs a task state with its scheduled future for cancelFuture. The future goes
     * through Checks.notNull before it is stored.
     */
    constructor(w: TaskState, future: ScheduledFuture<*>) {
        kind = 10
        primary = w
        Checks.notNull(future, "future")
        secondary = future
    }

    /**
     * Kind 13 keeps the URL and an immutable Headers built from the request's builder. toString
     * prints only the URL.
     */
    constructor(fragment: RequestBuilder) {
        kind = 13
        primary = fragment.url as Url
        val headers = fragment.headers as HeadersBuilder
        secondary = Headers(headers)
    }

    /**
     * Kind 1 overrides encoder profiles. primary is the real provider used as a fallback, and
     * secondary becomes an override map only when the device reports an
     * ExtraSupportedQualityQuirk. With no quirk, secondary stays null and every lookup goes to the
     * provider.
     */
    constructor(internal: CameraInfoInternal, provider: EncoderProfilesProvider, quirks: Quirks) {
        kind = 1
        primary = provider
        val all = quirks.getAll(ExtraSupportedQualityQuirk::class.java)
        if (!all.isEmpty()) {
            // At most one instance of this quirk is accepted, and StateChecks.checkState is called
            // when there are more.
            StateChecks.checkState(all.size == 1, null)
            var videoEncoderInfoImpl: EncoderInfo? = null
            // Outcomes for the override map: a device matching the brand and model check yields
            // null or a computed map, and any other device yields an empty map. An empty map still
            // becomes a non-null secondary but never overrides anything.
            val defaultVideoQualityCapabilities: Map<Int, EncoderProfilesProxy>? =
                if (Build.BRAND.equals("motorola", ignoreCase = true) &&
                    Build.MODEL.equals("moto c", ignoreCase = true)
                ) {
                    // The override is computed only for camera id "1" when the provider has no
                    // profile for quality 4. Otherwise nothing is overridden.
                    if ("1" != internal.cameraId || provider.hasProfile(4)) {
                        null
                    } else {
                        // The override starts from the first video profile of quality 1. If there
                        // is no profile set, or its video list is empty, no override map is made.
                        val encoderProfiles: EncoderProfilesProxy? = provider.getAll(1)
                        val videoProfileProxy: EncoderProfilesProxy.VideoProfileProxy? =
                            if (encoderProfiles == null || encoderProfiles.videoProfiles.isEmpty()) {
                                null
                            } else {
                                encoderProfiles.videoProfiles[0] as EncoderProfilesProxy.VideoProfileProxy
                            }
                        if (videoProfileProxy != null) {
                            // If the encoder config is rejected, a warning is logged and the
                            // frame-rate range falls back to VideoDefaults.defaultRange, so the
                            // scaled profile is still built.
                            videoEncoderInfoImpl = try {
                                EncoderInfoFactory.create(
                                    EncoderConfigs.from(ProfileConfigs.fromProfile(videoProfileProxy)), null
                                )
                            } catch (e: InvalidConfigException) {
                                Logger.w("VideoEncoderInfoImpl", "Unable to find a VideoEncoderInfoImpl", e)
                                null
                            }
                            val frameRateRange: Range<Int> =
                                if (videoEncoderInfoImpl != null) videoEncoderInfoImpl.getRange()
                                else VideoDefaults.defaultRange
                            val size = SizeUtil.RESOLUTION_480P
                            val proxyCreate: EncoderProfilesProxy.VideoProfileProxy =
                                ProfileScaler.scale(videoProfileProxy, size, frameRateRange)
                            // encoderProfiles is non-null here because videoProfileProxy could
                            // only be set from a non-null encoderProfiles. The new set keeps its
                            // duration, file format and audio profiles, and replaces the video
                            // list with the single scaled profile.
                            val encoderProfilesProxy: EncoderProfilesProxy =
                                EncoderProfilesProxy.ImmutableEncoderProfilesProxy.create(
                                    encoderProfiles!!.defaultDurationSeconds,
                                    encoderProfiles.recommendedFileFormat,
                                    encoderProfiles.audioProfiles,
                                    Collections.singletonList(proxyCreate)
                                )
                            val hashMap = HashMap<Int, EncoderProfilesProxy>()
                            // The scaled profile always answers for quality 4. It also replaces
                            // quality 1 when the 480P area is larger than the original. For
                            // example, a 176x144 original (area 25344) is smaller, so key 1 is
                            // overridden too.
                            hashMap[4] = encoderProfilesProxy
                            val size2 = Size(videoProfileProxy.width, videoProfileProxy.height)
                            if (SizeUtil.getArea(size) > SizeUtil.getArea(size2)) {
                                hashMap[1] = encoderProfilesProxy
                            }
                            hashMap
                        } else {
                            null
                        }
                    }
                } else {
                    Collections.emptyMap<Int, EncoderProfilesProxy>()
                }
            // A null result, from the wrong camera, an existing profile or no base profile, leaves
            // secondary null. Any map, including the empty one, is copied into a new HashMap.
            if (defaultVideoQualityCapabilities != null) {
                secondary = HashMap(defaultVideoQualityCapabilities)
            }
        }
    }

    /**
     * Applies to kind 14 and empties only primary. secondary keeps its entries.
     */
    fun clearCache() {
        (primary as SparseIntArray).clear()
    }

    override fun getAll(quality: Int): EncoderProfilesProxy? {
        return lookupProfile(quality)
    }

    override fun hasProfile(quality: Int): Boolean {
        return lookupProfile(quality) != null
    }

    /**
     * Lookup order: an override entry wins whenever the map contains the key, even if its value is
     * null. Otherwise the call goes to the wrapped provider. getAll and hasProfile both go through
     * here, so they always agree.
     */
    fun lookupProfile(quality: Int): EncoderProfilesProxy? {
        val profiles = secondary as HashMap<*, *>?
        return if (profiles != null && profiles.containsKey(quality)) {
            profiles[quality] as EncoderProfilesProxy?
        } else {
            (primary as EncoderProfilesProvider).getAll(quality)
        }
    }

    /**
     * Kind 26 forwards the subscription to the wrapped observer. Every other kind passes it to
     * Disposables.set together with the AtomicReference held in secondary, which must therefore be
     * one.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onSubscribe(d: Disposable) {
        when (kind) {
            26 -> (primary as CompletableObserver).onSubscribe(d)
            else -> Disposables.set(secondary as AtomicReference<Disposable>, d)
        }
    }

    /**
     * No setup is needed, because consume gets everything it needs from the TsParser stored at
     * construction.
     */
    override fun init(adjuster: TimeAdjuster, output: ExtractorSink, idGenerator: TrackIds) {}

    /**
     * Reads a program association table section of an MPEG transport stream. The first byte must
     * be table id 0 and the second must have its top bit (the section syntax indicator) set. Any
     * other section is ignored.
     */
    override fun consume(data: ByteScanner) {
        if (data.readUnsignedByte() != 0) return
        if ((data.readUnsignedByte() and 128) == 0) return

        // Skips the remaining 6 header bytes (section length, stream id, version, section
        // numbers). Each 4-byte group after that is read as one program entry.
        data.skipBytes(6)
        val bytesLeft: Int = data.bytesLeft() / 4
        var index = 0
        while (index < bytesLeft) {
            val bits = primary as BitScanner
            data.readBytes(0, 4, bits.data)
            bits.setPosition(0)
            // Each entry holds a 16-bit program number, 3 reserved bits and a 13-bit PID. For
            // example, the bytes 00 01 E1 00 give program 1 and PID 256.
            val programNumber = bits.readBits(16)
            bits.skipBits(3)
            // Program number 0 points to the network information PID rather than a program map, so
            // its 13 bits are skipped without registering a reader.
            if (programNumber == 0) {
                bits.skipBits(13)
            } else {
                val pid = bits.readBits(13)
                val parser = secondary as TsParser
                // A reader is added, and remainingPmts is counted, only for PIDs that don't have
                // one yet. A repeated table therefore doesn't count the same program map twice.
                if (parser.payloadReaders.get(pid) == null) {
                    parser.payloadReaders.put(pid, SectionReader(PmtSection(parser, pid)))
                    parser.remainingPmts++
                }
            }
            index++
        }
        // Outside mode 2, the PID 0 reader is removed after the first table, so later copies of
        // the table are no longer fed here.
        if ((secondary as TsParser).mode != 2) {
            (secondary as TsParser).payloadReaders.remove(0)
        }
    }

    /**
     * Reports a failure only when the loader's current loadData is this very attempt, checked by
     * identity. Failures from a superseded attempt are dropped.
     */
    override fun d(e: Exception) {
        val loader = secondary as SourceLoader
        val current = primary as LoaderData
        val started = loader.loadData
        if (started != null && started === current) {
            val fetcher = current.fetcher
            loader.callback.onFetchFailed(loader.originalKey, e, fetcher, fetcher.c())
        }
    }

    /**
     * Goes through the same identity check as d. Non-null data that the disk cache strategy
     * accepts for fetcher.c() is parked in dataToCache and the work is rescheduled. Anything else,
     * including null data, goes straight to onFetchReady with the original key.
     */
    override fun f(data: Any?) {
        val loader = secondary as SourceLoader
        val current = primary as LoaderData
        val started = loader.loadData
        if (started != null && started === current) {
            val strategy = loader.helper.diskCacheStrategy
            if (data != null && strategy.isDataCacheable(current.fetcher.c())) {
                loader.dataToCache = data
                loader.callback.reschedule()
            } else {
                val callback = loader.callback
                val sourceKey = current.sourceKey
                val fetcher = current.fetcher
                callback.onFetchReady(sourceKey, data, fetcher, fetcher.c(), loader.originalKey)
            }
        }
    }

    /**
     * Wraps the delegate's parser in a new kind 11 holder carrying the same list, so the filter in
     * parse applies to every playlist the factory creates.
     */
    override fun createParser(playlist: MultivariantPlaylist, previous: MediaPlaylist?): ManifestParser<Any?> {
        return ConsentTaskHolder(11, (primary as PlaylistParserFactory).createParser(playlist, previous), secondary as List<*>?)
    }

    override fun createDefaultParser(): ManifestParser<Any?> {
        return ConsentTaskHolder(11, (primary as PlaylistParserFactory).createDefaultParser(), secondary as List<*>?)
    }

    @Throws(IOException::class)
    override fun parse(uri: Uri, stream: SourceInputStream): Any? {
        // The delegate's result must be a FilterableManifest, or the cast throws. A null or empty
        // list returns the manifest as parsed, and a non-empty list returns manifest.copy(list).
        val manifest = (primary as ManifestParser<*>).parse(uri, stream) as FilterableManifest
        val list = secondary as List<*>?
        return if (list != null && !list.isEmpty()) {
            manifest.copy(list) as FilterableManifest
        } else {
            manifest
        }
    }

    /**
     * Raises the mark limit to the current buffer size while holding the stream's own lock, so it
     * doesn't race with readers that synchronize on the same stream.
     */
    override fun onObtainBounds() {
        val stream = primary as BufferedStream
        synchronized(stream) {
            stream.markLimit = stream.buffer.size
        }
    }

    /**
     * When the wrapping stream recorded an exception during decoding, the decoded bitmap is first
     * handed back to the pool and the exception is then rethrown. Without a recorded exception,
     * nothing happens.
     */
    @Throws(IOException::class)
    override fun onDecodeComplete(pool: BitmapStore, bitmap: Bitmap?) {
        val exception = (secondary as ExceptionCatchingStream).exception
        if (exception != null) {
            if (bitmap != null) {
                pool.put(bitmap)
            }
            throw exception
        }
    }

    /**
     * Kind 26 completes the wrapped completable observer. Every other kind expects a
     * SuccessObserver in primary.
     */
    override fun onComplete() {
        when (kind) {
            26 -> (primary as CompletableObserver).onComplete()
            else -> (primary as SuccessObserver<*>).onComplete()
        }
    }

    /**
     * For kind 26 the OnErrorComplete predicate decides the result: true turns the error into
     * onComplete, and false passes it on. If the predicate itself throws, Fatal.throwIfFatal runs
     * first, and the observer then receives a CompositeException holding both errors, the original
     * first.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onError(e: Throwable) {
        when (kind) {
            26 -> {
                val observer = primary as CompletableObserver
                val test = try {
                    ((secondary as OnErrorComplete).predicate as Predicate<Throwable>).test(e)
                } catch (e2: Throwable) {
                    Fatal.throwIfFatal(e2)
                    observer.onError(CompositeException(e, e2))
                    return
                }
                if (test) {
                    observer.onComplete()
                } else {
                    observer.onError(e)
                }
            }
            else -> (primary as SuccessObserver<*>).onError(e)
        }
    }

    /**
     * The value is passed to the wrapped observer unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(value: Any?) {
        (primary as SuccessObserver<Any?>).onSuccess(value)
    }

    /** Kind 20, the vendor disclosure call's reply: VendorDetailFragment keeps it (one copy). */
    @Suppress("UNCHECKED_CAST")
    override fun onFailure(call: Call<String>, t: Throwable) =
        VendorDetailFragment.disclosureCallback(primary as Array<JSONObject?>, secondary as PurposeTranslationCallback).onFailure(call, t)

    /**
     * Both reply paths rebuild the callback from the two slots, so primary must be the JSONObject
     * array and secondary the PurposeTranslationCallback.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onResponse(call: Call<String>, response: Response<String>) =
        VendorDetailFragment.disclosureCallback(primary as Array<JSONObject?>, secondary as PurposeTranslationCallback).onResponse(call, response)

    /**
     * The TaskState flag is set before the future is cancelled. cancel(false) does not interrupt a
     * run that has already started.
     */
    fun cancelFuture() {
        (primary as TaskState).cancelled = true
        (secondary as ScheduledFuture<*>).cancel(false)
    }

    fun notifyListener(g: ListenerEvent) {
        synchronized(g) {}
        // A null handler means nothing is posted. Otherwise a DispatchRunnable carrying this
        // holder, the event and 1 is queued on the handler's thread.
        val handler = primary as Handler?
        handler?.post(DispatchRunnable(this, g, 1))
    }

    /**
     * Looks up and creates a backend factory by name. On the first call the name-to-class map is
     * read from the TransportBackendDiscovery service metadata and kept in secondary. Later calls
     * reuse it, even when it came out empty.
     */
    fun getBackendFactory(name: String): CctBackendFactory? {
        if ((secondary as Map<*, *>?) == null) {
            val context = primary as Context
            var bundle: BaseBundle?
            try {
                // Each way of failing to read the metadata (no PackageManager, no service info,
                // package not found) logs a warning and leads to an empty map, so discovery is not
                // retried.
                val packageManager: PackageManager? = context.packageManager
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    bundle = null
                } else {
                    val serviceInfo: ServiceInfo? = packageManager.getServiceInfo(
                        ComponentName(context, TransportBackendDiscovery::class.java), 128
                    )
                    if (serviceInfo != null) {
                        bundle = serviceInfo.metaData
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                        bundle = null
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                bundle = null
            }
            val backends: Map<String, String>
            if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.")
                backends = Collections.emptyMap()
            } else {
                val found = HashMap<String, String>()
                for (key in bundle.keySet()) {
                    val value = bundle.get(key)
                    // Only String values under keys starting with "backend:" count. substring(8)
                    // strips that 8-character prefix to get the class name. For example, key
                    // "backend:pkg.FooFactory" with value "a, b" maps both "a" and "b" to
                    // "pkg.FooFactory".
                    if (value is String && key.startsWith("backend:")) {
                        for (entry in value.split(",")) {
                            val backendName = entry.trim()
                            if (!backendName.isEmpty()) {
                                // Entries are trimmed and blank ones skipped. If two keys list the
                                // same name, the one read later overwrites the earlier one.
                                found[backendName] = key.substring(8)
                            }
                        }
                    }
                }
                backends = found
            }
            secondary = backends
        }
        // An unknown name returns null without touching reflection.
        val className = (secondary as Map<*, *>)[name] as String? ?: return null
        try {
            // Each call creates a new instance through the public no-argument constructor. Every
            // caught reflection failure is logged, and the method then returns null.
            return Class.forName(className).asSubclass(CctBackendFactory::class.java)
                .getDeclaredConstructor().newInstance()
        } catch (e: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class $className is not found.", e)
        } catch (e: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        } catch (e: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        }
        return null
    }

    /**
     * Kind 15 prints both inset values. Kinds other than 13 and 15 use the default Object text.
     */
    override fun toString(): String {
        return when (kind) {
            13 -> "Request{url=" + (primary as Url) + "}"
            15 -> "Bounds{lower=" + (primary as InsetValues) + " upper=" + (secondary as InsetValues) + "}"
            else -> super.toString()
        }
    }

    /**
     * Returns the ids of work that depends on the given prerequisite, in cursor order, and an
     * empty list when there is none.
     */
    fun getDependentWorkIds(id: String): ArrayList<String?> {
        val query = SqlQuery.acquire(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?")
        query.bindString(1, id)
        val database = primary as WorkDatabase
        database.b()
        // The cursor is closed and the query released in finally, so both happen even if reading a
        // row throws.
        val cursor = DbQueries.query(database, query, false)
        val list: ArrayList<String?>
        try {
            list = ArrayList(cursor.count)
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0))
            }
        } finally {
            cursor.close()
            query.release()
        }
        return list
    }

    /**
     * Looks up a hex digest string for a cache key, computing it on a miss. The cache lock is not
     * held during hashing, so two threads that miss on the same key may both compute it. Both then
     * store the same string.
     */
    fun getSafeKey(key: CacheKey): String? {
        var safeKey: String? = null
        synchronized(primary as MemoryLruCache) {
            safeKey = (primary as MemoryLruCache).get(key) as String?
        }
        if (safeKey == null) {
            // The digest container is borrowed from secondary and returned in finally, even if
            // updateDiskCacheKey throws.
            val container = (secondary as OTSharedPreferenceUtils).acquire() as DigestContainer
            try {
                key.updateDiskCacheKey(container.messageDigest)
                val bytes = container.messageDigest.digest()
                val chars = HexUtil.shaChars
                // HexUtil.shaChars is one buffer shared by every caller, so it is filled and
                // turned into a String under its own lock. String(chars) copies the whole buffer,
                // so its length must be twice the digest length.
                synchronized(chars) {
                    for (index in bytes.indices) {
                        val value = bytes[index]
                        val position = index * 2
                        val hexChars = HexUtil.hexChars
                        // Each byte becomes two characters, high nibble first. For example, 0xAB
                        // gives hexChars[10] followed by hexChars[11].
                        chars[position] = hexChars[(value.toInt() and 0xff) ushr 4]
                        chars[position + 1] = hexChars[value.toInt() and 0xf]
                    }
                    safeKey = String(chars)
                }
            } finally {
                (secondary as OTSharedPreferenceUtils).release(container)
            }
        }
        // The result is stored even on a cache hit. This refreshes the entry and returns the
        // string read or computed above.
        synchronized(primary as MemoryLruCache) {
            (primary as MemoryLruCache).put(key, safeKey)
            return safeKey
        }
    }

    /**
     * The first call copies primary into an unmodifiable map and caches it in secondary. Changes
     * made to primary afterwards are not visible to later calls.
     */
    @Synchronized
    fun snapshotMap(): Map<*, *> {
        if ((secondary as Map<*, *>?) == null) {
            secondary = Collections.unmodifiableMap(HashMap(primary as HashMap<*, *>))
        }
        return secondary as Map<*, *>
    }

    companion object {
        @JvmStatic
        fun extractGroupIds(oldArray: JSONArray): ArrayList<String> {
            // Keeps only the CustomGroupId of each filtered group. Entries without that key are
            // skipped, and a malformed entry is logged and skipped without stopping the loop.
            val array = filterGroups(oldArray)
            val categoryIdArray = ArrayList<String>()
            var index = 0
            while (index < array.length()) {
                try {
                    val jsonObject = array.getJSONObject(index)
                    if (jsonObject.has("CustomGroupId")) {
                        categoryIdArray.add(jsonObject.getString("CustomGroupId"))
                    }
                } catch (e: JSONException) {
                    com.google.android.gms.internal.play_billing.a_2.s(
                        "Error on parsing Categories list to get category string list. Error msg = ",
                        e, Log.ERROR, "OTSDKListFilter"
                    )
                }
                index++
            }
            return categoryIdArray
        }

        /* Collects the cookie groups and sub-groups that have first-party cookies. */
        @JvmStatic
        fun filterGroups(array: JSONArray): JSONArray {
            val newArray = JSONArray()
            try {
                var i = 0
                while (i < array.length()) {
                    // The catch sits outside the loop, so the first group that throws ends the
                    // whole scan. Groups appended before it remain in the result.
                    collectCookieGroups(array, newArray, i, JSONObject())
                    i++
                }
            } catch (e: JSONException) {
                com.google.android.gms.internal.play_billing.a_2.s(
                    "Error on parsing Categories list. Error msg = ", e, Log.ERROR, "OTSDKListFilter"
                )
            }
            return newArray
        }

        /**
         * Decides which part of one group goes into newArray. The e_2.a_3 flag switches every key
         * between camelCase names ("type", "children") and capitalised names ("Type",
         * "SubGroups").
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun collectCookieGroups(
            oldArray: JSONArray,
            newArray: JSONArray,
            outerLoopIndex: Int,
            mDataObject: JSONObject
        ) {
            val mDataObject1 = oldArray.getJSONObject(outerLoopIndex)
            val useCmpDefaultUser = com.bumptech.glide.e_2.a_3
            val keyShowInSDKList = if (useCmpDefaultUser) "showSDKListLink" else "ShowSDKListLink"
            val keySubgroups = if (useCmpDefaultUser) "children" else "SubGroups"
            // Without the flag, a group whose ShowSDKListLink is present and false is skipped
            // entirely, subgroups included.
            if (!useCmpDefaultUser) {
                if (mDataObject1.has(keyShowInSDKList) && !mDataObject1.getBoolean(keyShowInSDKList)) return
            }
            // A COOKIE group with at least one first-party cookie and no subgroups, or an empty
            // subgroup array, is added as itself.
            if (mDataObject1.getString(if (com.bumptech.glide.e_2.a_3) "type" else "Type") == "COOKIE" &&
                mDataObject1.getJSONArray(if (com.bumptech.glide.e_2.a_3) "firstPartyCookies" else "FirstPartyCookies").length() > 0
                && (!mDataObject1.has(keySubgroups)
                        || mDataObject1.getJSONArray(keySubgroups).length() <= 0)
            ) {
                appendGroup(newArray, mDataObject, mDataObject1)
            }
            var flagInner1 = false
            // A parent counts as valid through ShowSubgroup when the flag is clear, and through
            // having a non-empty children array when it is set. With the flag set, a COOKIE parent
            // that has children is also marked to be added itself.
            var isValidParent = mDataObject1.optBoolean("ShowSubgroup", false)
            if (com.bumptech.glide.e_2.a_3) {
                isValidParent = (mDataObject1.has(keySubgroups)
                        && mDataObject1.getJSONArray(keySubgroups).length() > 0)
                flagInner1 = (mDataObject1.getString(if (com.bumptech.glide.e_2.a_3) "type" else "Type") == "COOKIE" &&
                        isValidParent)
            }
            if (mDataObject1.has(keySubgroups)) {
                val mDataObjArray1 = mDataObject1.getJSONArray(keySubgroups)
                var j = 0
                while (j < mDataObjArray1.length()) {
                    val mDataObject = JSONObject()
                    if (mDataObjArray1.getJSONObject(j)
                            .getString(if (com.bumptech.glide.e_2.a_3) "type" else "Type") == "COOKIE"
                        && mDataObjArray1.getJSONObject(j)
                            .getJSONArray(if (com.bumptech.glide.e_2.a_3) "firstPartyCookies" else "FirstPartyCookies").length() > 0
                    ) {
                        // A qualifying child is added on its own only under a valid parent.
                        // Otherwise the parent is marked to be added in its place.
                        if (isValidParent) {
                            appendGroup(newArray, mDataObject, mDataObjArray1.getJSONObject(j))
                        } else {
                            flagInner1 = true
                        }
                    }
                    j++
                }
                // The parent is added at most once, after all children are checked. For example,
                // with the flag clear, ShowSubgroup false and two qualifying children, only the
                // parent is added. With ShowSubgroup true, both children are added instead.
                if (flagInner1) {
                    appendGroup(newArray, JSONObject(), mDataObject1)
                }
            }
        }

        /**
         * Each output entry has GroupName and CustomGroupId, whichever id key the input used, so
         * extractGroupIds can read the id the same way for both layouts. A missing id key throws
         * JSONException.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun appendGroup(array: JSONArray, mDataObject: JSONObject, mDataObject1: JSONObject) {
            mDataObject.put("GroupName", GroupSupport.getGroupName(mDataObject1))
            mDataObject.put(
                "CustomGroupId",
                mDataObject1.getString(if (com.bumptech.glide.e_2.a_3) "groupId" else "CustomGroupId")
            )
            array.put(mDataObject)
        }

        /**
         * Counts completed rows only. For example, 7 buttons at 3 per row gives rows at the 3rd
         * and 6th button, so 2 are counted. The leftover single button doesn't add a row.
         */
        @JvmStatic
        fun countWrappedRows(buttonCount: Int, buttonsPerRow: Int): Int {
            var rows = 0
            var currentRowCells = 0
            for (i in 0 until buttonCount) {
                currentRowCells++
                if (currentRowCells == buttonsPerRow) {
                    rows++
                    currentRowCells = 0
                } else if (currentRowCells > buttonsPerRow) {
                    rows++
                    currentRowCells = 1
                }
            }
            // For buttonsPerRow of 1 or more, the loop leaves currentRowCells below buttonsPerRow,
            // so this check adds a row only when buttonsPerRow is 0 or negative.
            if (currentRowCells + 1 > buttonsPerRow) {
                rows++
            }
            return rows
        }
    }

    /**
     * Initializes cmp preference center data from shared preferences or the SDK.
     *
     * @param bannerType is used to know whether to set dark theme for default preference center
     * @param context apps current context.
     * @param sdk [OTPublishersHeadlessSDK] to fetch current preference center data
     */
    fun initPreferenceCenterData(bannerType: Int, context: Context, sdk: OTPublishersHeadlessSDK) {
        // primary ends up holding the UI configuration object and secondary the preference-center
        // JSON. The colour and text steps below read and update both.
        try {
            // With the e_2.a_3 flag the data comes from the stored OT_CMP_PC_DATA of the resolved
            // profile store. Without it, the data comes from the SDK and UiConfigParser.
            if (com.bumptech.glide.e_2.a_3) {
                var sharedPreferences: SharedPreferences? = context.getSharedPreferences(
                    "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", Context.MODE_PRIVATE
                )
                val useCmp = com.bumptech.glide.e_2.a_3
                var profileSelected = false
                var defaultProfilePreferences: SharedPreferences? = null
                var cmpProfilePreferences: SharedPreferences? = null
                // The profile store is resolved the same way as in the kind 17 constructor, but
                // the multi-profile setting is read as a string, defaulting to "false", and
                // checked with d_2.m.
                if (useCmp && com.bumptech.glide.d_2.m(
                        (if (useCmp) PreferenceStore(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                        else PreferenceStore(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")).getPreferences()
                            .getString("OT_ENABLE_MULTI_PROFILE", java.lang.Boolean.FALSE.toString())
                    )
                ) {
                    val profileId = sharedPreferences!!.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.b(Log.DEBUG, "OTCMP", "activeprofileId = $profileId")
                    cmpProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, sharedPreferences, profileId, 0
                    )
                    profileSelected = true
                } else if (com.bumptech.glide.d_2.m(
                        (if (com.bumptech.glide.e_2.a_3) PreferenceStore(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                        else PreferenceStore(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")).getPreferences()
                            .getString("OT_ENABLE_MULTI_PROFILE", java.lang.Boolean.FALSE.toString())
                    )
                ) {
                    val profileId = sharedPreferences!!.getString("OT_ACTIVE_PROFILE_ID", "")
                    defaultProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, sharedPreferences, profileId, 1
                    )
                    profileSelected = true
                }
                if (com.bumptech.glide.e_2.a_3 && profileSelected) {
                    sharedPreferences = cmpProfilePreferences
                } else if (profileSelected) {
                    sharedPreferences = defaultProfilePreferences
                }
                // When a_2.p flags the stored data, the method returns here with primary and
                // secondary left as they were, so none of the steps below run.
                val cmpPCData = sharedPreferences!!.getString("OT_CMP_PC_DATA", "")
                if (a_2.p(cmpPCData)) {
                    return
                }
                secondary = JSONObject(cmpPCData)
                val preferenceFragment = com.lansano.otpublishers.headless.UI.TVUI.fragments.B_2(context)
                ContextHelper(context)
                val pcData = secondary as JSONObject
                // primary is built from the fragment's D() and from the cmp converter applied to
                // the stored JSON.
                primary = com.lansano.otpublishers.headless.Internal.Helper.e_2.y(
                    preferenceFragment.D(),
                    com.lansano.otpublishers.headless.cmp.a_2(bannerType, context, 0).j(pcData)
                )
            } else {
                secondary = sdk.getPreferenceCenterData()
                primary = UiConfigParser(context).parse(bannerType)
            }

            // For each colour, the value already in the config is kept unless a_2.p flags it.
            // Otherwise the value comes from the JSON, and if that is flagged too, from a fixed
            // colour that depends on whether bannerType is 11. For example, bannerType 11 with
            // neither source gives "#2F2F2F".
            val normalModeBGColor = (primary as i).b
            val tempBGColor = (secondary as JSONObject).optString("PcBackgroundColor")
            (primary as i).b =
                if (a_2.p(normalModeBGColor)) {
                    if (!a_2.p(tempBGColor)) tempBGColor
                    else if (bannerType == 11) "#2F2F2F" else "#FFFFFF"
                } else {
                    normalModeBGColor
                }

            val normalModeConfirmBtnColor = (primary as i).s as String?
            val tempConfirmButtonColor = (secondary as JSONObject).optString("PcButtonColor")
            (primary as i).s =
                if (a_2.p(normalModeConfirmBtnColor)) {
                    if (!a_2.p(tempConfirmButtonColor)) tempConfirmButtonColor
                    else if (bannerType == 11) "#80BE5A" else "#6CC04A"
                } else {
                    normalModeConfirmBtnColor
                }

            val textProperty = (primary as i).p
            val normalModeTextColor = textProperty.textColor as String?
            val tempTextColor = (secondary as JSONObject).optString("PcTextColor")
            textProperty.textColor =
                if (a_2.p(normalModeTextColor)) {
                    if (!a_2.p(tempTextColor)) tempTextColor
                    else if (bannerType == 11) "#FFFFFF" else "#696969"
                } else {
                    normalModeTextColor
                }

            val filterData = (primary as i).t as com.lansano.otpublishers.headless.UI.UIProperty.c_2
            // These texts and colours are taken from the JSON only where a_2.p flags the current
            // value. There is no fixed fallback, and optString gives "" for a missing key.
            if (a_2.p(filterData.a())) {
                filterData.g = (secondary as JSONObject).optString("PCenterApplyFiltersText")
            }
            if (a_2.p(filterData.c())) {
                filterData.c = (secondary as JSONObject).optString("PcButtonTextColor")
            }
            if (a_2.p(filterData.b)) {
                filterData.b = (secondary as JSONObject).optString("PcButtonColor")
            }
            val sdkFilterData = (primary as i).o
            if (a_2.p(sdkFilterData.text as String?)) {
                sdkFilterData.text = (secondary as JSONObject).optString("PCenterCancelFiltersText")
            }
            if (a_2.p(sdkFilterData.textColor as String?)) {
                sdkFilterData.textColor = (secondary as JSONObject).optString("PcTextColor")
            }
            val sdkFilterSearchBar = (primary as i).p
            if (a_2.p(sdkFilterSearchBar.textColor as String?)) {
                sdkFilterSearchBar.textColor = (secondary as JSONObject).optString("PcTextColor")
            }
        } catch (e: JSONException) {
            // A JSONException stops the remaining steps. Values assigned before the failure stay
            // in primary and secondary.
            com.bumptech.glide.f_2.g(
                "failed to initialize SDK list filter data, e: ",
                e, Log.ERROR, "OTSDKListFilter"
            )
        }
    }

    /**
     * Adds interaction type, country, custom elements and the user agent to the data elements
     * and stores them under "dsDataElements" in the payload.
     */
    @Throws(JSONException::class)
    fun appendDataElements(payload: JSONObject, interactionType: String?, country: String?, customElements: String?) {
        val noInteractionType = a_2.p(interactionType)
        // The data-element object lives in primary for the whole life of this kind 18 instance, so
        // keys from earlier calls remain and are overwritten by later ones.
        val dataElements = primary as JSONObject
        if (!noInteractionType) {
            dataElements.put("InteractionType", interactionType)
        }
        if (!a_2.p(country)) {
            dataElements.put("Country", country)
        }
        // Custom elements cannot override InteractionType or Country because both keys are removed
        // before merging. For example, {"Country":"X","Tier":"gold"} merges only Tier. Text that
        // is not valid JSON throws from the JSONObject constructor to the caller.
        if (!a_2.p(customElements)) {
            val customObj = JSONObject(customElements)
            if (customObj.has("InteractionType") || customObj.has("Country")) {
                customObj.remove("InteractionType")
                customObj.remove("Country")
            }
            val keys = customObj.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                try {
                    // One key that fails to merge is logged and the remaining keys are still
                    // merged.
                    dataElements.put(key, customObj.get(key))
                } catch (e: JSONException) {
                    com.google.android.gms.internal.play_billing.a_2.s(
                        "Error on merging appendedCustomDSElements. Error msg = ",
                        e, Log.ERROR, "DsDataElementPayload"
                    )
                }
            }
        }
        // The user agent is built from the app label, "/", the version name, a space and the
        // http.agent system property, passed through TextJoiner.concat.
        val builder = StringBuilder()
        val context = secondary as Context
        val labelBuilder = builder.append(context.applicationInfo.loadLabel(context.packageManager).toString())
            .append("/")
        val packageManager = context.packageManager
        // If the package lookup fails, the version becomes "", so the label part ends in "/".
        val versionName: String? = try {
            packageManager.getPackageInfo(context.packageName, 1).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            OTLogger.b(
                Log.ERROR, "DsDataElementPayload",
                "Error on getting Application versionName. Error msg = " + e.message
            )
            ""
        }
        val userAgent = TextJoiner.concat(labelBuilder.append(versionName).toString(), " ", System.getProperty("http.agent"))
        if (!a_2.p(userAgent)) {
            dataElements.put("UserAgent", userAgent)
        }
        // The same object is put into the payload, not a copy, so later calls to this method also
        // change what an earlier payload refers to.
        payload.put("dsDataElements", dataElements)
        OTLogger.b(Log.INFO, "DsDataElementPayload", "DS DataElement Object : " + payload.getJSONObject("dsDataElements"))
    }

    /**
     * Logs consent. When [isBannerDisplayedCalled] is true and the banner should still be shown,
     * the stored default payload is logged; otherwise the stored template is completed with the
     * consent state from [consentMap] and logged.
     */
    fun logConsent(consentMap: JSONObject, isBannerDisplayedCalled: Boolean) {
        // secondary is the profile-resolved store chosen by the kind 17 constructor.
        val sharedPreferences: SharedPreferences = secondary as SharedPreferences
        val oldConsentData: String? = sharedPreferences.getString("OTT_CONSENT_LOG_DATA", "")
        val defaultPayload: String? = sharedPreferences.getString("OT_CL_DEFAULT_PAYLOAD", "")
        // Without a stored consent-log template, nothing is sent, whatever the arguments.
        if (a_2.p(oldConsentData)) {
            OTLogger.b(
                Log.WARN, "ConsentLogging",
                "consentLogging not initialized."
            )
        } else {
            val context = primary as Context
            // A new SDK instance is created just to ask shouldShowBanner, and only when
            // isBannerDisplayedCalled is true.
            if (isBannerDisplayedCalled &&
                OTPublishersHeadlessSDK(context).shouldShowBanner()
            ) {
                // the banner is still due, so consent is logged with the stored default payload
                try {
                    if (!a_2.p(defaultPayload)) {
                        val constants = JSONObject(defaultPayload)
                        OTLogger.b(
                            Log.INFO, "ConsentLogging",
                            "payloadObj default" + constants.getJSONObject("consentPayload")
                        )
                        OTLogger.b(
                            Log.INFO, "ConsentLogging",
                            "consent obj default$constants"
                        )
                        // Sends the stored default consentPayload text to its consentApi through
                        // Network.f_2(context).c, with 1 as the first argument.
                        com.lansano.otpublishers.headless.Internal.Network.f_2(context).c(
                            1,
                            constants.getString("consentApi"), constants.getJSONObject("consentPayload").toString()
                        )
                    } else {
                        OTLogger.b(
                            Log.WARN, "ConsentLogging",
                            "consentLogging not initialized."
                        )
                    }
                } catch (e: JSONException) {
                    com.google.android.gms.internal.play_billing.a_2.s(
                        "Error while logging consent for default values.", e,
                        Log.WARN, "ConsentLogging"
                    )
                }
            } else {
                try {
                    val obj = JSONObject(oldConsentData)
                    // prepareConsentPayload changes obj in place. Only a true result leads to
                    // storing and sending it, and a template without a payload or purposes sends
                    // nothing.
                    val result = prepareConsentPayload(obj, consentMap, isBannerDisplayedCalled)
                    if (result) {
                        val defaultPreferences = PreferenceStore(context, "OTT_DEFAULT_USER")
                        PreferenceStore(context, ".OT_CMP_DEFAULT_USER")
                        // The completed template is passed with an editor of the OTT_DEFAULT_USER
                        // store and the key OTT_CONSENT_LOG_DATA to c_2.l before the network call.
                        com.bumptech.glide.c_2.l(obj, defaultPreferences.getPreferences().edit(), "OTT_CONSENT_LOG_DATA")

                        val url = obj.getString("consentApi")
                        val payloadObj = obj.getJSONObject("consentPayload").toString()

                        OTLogger.b(
                            Log.INFO, "ConsentLogging",
                            "payloadObj$payloadObj"
                        )
                        OTLogger.b(
                            Log.INFO, "ConsentLogging",
                            "consent obj$obj"
                        )

                        // Sends the completed payload with the same first argument, 1, as the
                        // default-payload path.
                        com.lansano.otpublishers.headless.Internal.Network.f_2(context).c(1, url, payloadObj)
                    }
                } catch (e: JSONException) {
                    com.google.android.gms.internal.play_billing.a_2.s(
                        "error in reading old consent data. error - ", e,
                        Log.ERROR, "ConsentLogging"
                    )
                }
            }
        }
    }


    /**
     * This method generates final payload for consent log
     *
     * @param consentDataObj   consent sharedPreference data
     * @param consentPurposes      user consent state
     * @param isBannerDisplayedCalled when true, the transaction types are left unchanged
     */
    @Throws(JSONException::class)
    fun prepareConsentPayload(
        consentDataObj: JSONObject,
        consentPurposes: JSONObject,
        isBannerDisplayedCalled: Boolean
    ): Boolean {
        //get consent payload from consent sharedPreference
        val payloadStr = consentDataObj.optString("consentPayload")
        // Returns false, leaving consentDataObj unchanged, when the template has no consentPayload
        // text.
        if (a_2.p(payloadStr)) {
            OTLogger.b(
                Log.INFO, "ConsentLogging",
                "Created consent logging template contains no payload"
            )
            return false
        }
        val consentPayloadObj = JSONObject(payloadStr)
        val purposeArrayString = consentPayloadObj.optString("purposes")
        if (a_2.p(purposeArrayString)) {
            OTLogger.b(
                Log.INFO, "ConsentLogging",
                "Created consent logging template contains no purpose"
            )
            return false
        }
        // The stored map links purpose ids to group ids. An empty stored value makes the
        // JSONObject constructor throw JSONException, which logConsent catches and logs.
        val mapString: String? = (secondary as SharedPreferences)
            .getString("OTT_INTERNAL_PURPOSE_GROUP_MAP", "")
        val mapObj = JSONObject(mapString)

        val purposesArray = JSONArray(purposeArrayString)
        // With isBannerDisplayedCalled true, no TransactionType is touched, but the purposes are
        // still written back and true is returned.
        if (!isBannerDisplayedCalled) {
            for (index in 0 until purposesArray.length()) {
                // Each purpose must have an "Id", or getString throws. Purposes whose id doesn't
                // map to a group keep their existing TransactionType.
                val groupId: String = mapObj.optString(purposesArray.getJSONObject(index).getString("Id"))
                // only purposes mapped to a group get a transaction type
                if (!a_2.p(groupId)) {
                    // A value in consentPurposes above 0 gives CONFIRMED, and 0 or below gives
                    // OPT_OUT. For example, map {"P1":"G1"} with {"G1":1} sets purpose P1 to
                    // CONFIRMED.
                    if (consentPurposes.has(groupId)) {
                        val purposeStatus = purposesArray.getJSONObject(index)
                        purposeStatus.put(
                            "TransactionType",
                            if (consentPurposes.getInt(groupId) > 0) "CONFIRMED" else "OPT_OUT"
                        )
                    } else {
                        val context = primary as Context
                        // Groups missing from consentPurposes fall back to the stored consent
                        // value, and are left unchanged when isUnset reports no stored value.
                        if (!OTSharedPreferenceUtils(context, 5).isUnset(groupId)) {
                            val purposeStatus = purposesArray.getJSONObject(index)
                            purposeStatus.put(
                                "TransactionType",
                                if (OTSharedPreferenceUtils(context, 5).getConsentValue(groupId) > 0) "CONFIRMED" else "OPT_OUT"
                            )
                        }
                    }
                } else {
                    OTLogger.b(
                        Log.DEBUG, "ConsentLogging",
                        "always active purpose not updated"
                    )
                }
            }
        }

        // The payload is written back into consentDataObj in place, so the caller's object carries
        // the updated purposes once true is returned.
        consentPayloadObj.put("purposes", purposesArray)
        consentDataObj.put("consentPayload", consentPayloadObj)

        return true
    }

}
