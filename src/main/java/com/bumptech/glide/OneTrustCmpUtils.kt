/*
 * Static helpers for a consent platform's settings, with a few unrelated view, codec, coroutine
 * and number utilities. Most consent methods start by choosing a preference store, then read or
 * write keys in it. When the multi-profile flag in the default-user preferences is set, that store
 * is a ProfilePreferences for the active profile id; when it is not, it is the shared CMP file.
 * The migration methods depend on this choice because they write that flag and the migration
 * status the other methods read back. A binary encoder and decoder for typed key-value data work
 * as a pair: every tag writeTypedValue emits is one readTypedValue understands. The view and
 * drawable helpers each try a platform path first and clear a static switch when it fails, so
 * later calls skip it.
 */
package com.bumptech.glide

import analytics.MetricsSessionListener
import analytics.PlaybackIdentity

import base.Formatting

import callbacks.ToggleApiCallback

import codec.CodecInfo
import codec.CodecSelector
import codec.CodecUtil
import codec.DecoderQueryError

import androidx.core.content.ContextCompat
import compat.WindowInsetsHelper

import datasource.RequestSpec
import datasource.RequestSpecBuilder

import deferred.DeferredResult

import dialogs.DialogClickListener

import emoji.EmojiFontConfig
import emoji.FontEmojiLoader
import emoji.SignatureReaderApi28

import fonts.FontQuery

import app.consent.util.ConsentUtils

import manifest.BaseUrlEntry
import manifest.SegmentUri
import manifest.StreamRepresentation

import media.Format
import media.FormatBuilder
import media.MimeTypeUtils

import navigation.IntUnitCallback
import navigation.NavigationController

import perf.PerformancePointHelper

import platform.SuppressedMethodHolder

import player.ConsentFragment

import preconditions.NullChecks

import prefs.DefaultUserPrefs

import primitives.IntArrayList

import res.ResourceCache

import sequences.ChainedSequence
import sequences.ChainedSequenceIterator
import sequences.SequenceFactory

import signatures.SignatureReader

import support.CmpStorageUtils

import themes.ThemeContextWrapper

import transition.TransitionAlphaHelper

import util.Checks

import versions.JavaVersionHolder

import work.DataLog
import app.util.TypedCallback
import work.WorkData
import work.WorkLogger

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.Signature
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.media.MediaCodecInfo
import android.media.metrics.LogSessionId
import android.media.metrics.MediaMetricsManager
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.preference.PreferenceManager
import android.text.InputFilter
import android.text.method.TransformationMethod
import android.util.Log
import android.view.View
import android.view.Window

import androidx.appcompat.app.AlertDialog
import androidx.concurrent.futures.CompleterFuture
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import androidx.fragment.app.FragmentActivity

import com.google.android.gms.internal.play_billing.SharedHelpers

import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferences
import com.lansano.otpublishers.headless.Internal.profile.ProfileNameResolver
import com.lansano.otpublishers.headless.Internal.Helper.JsonUtils
import com.lansano.otpublishers.headless.cmp.ui.datamodels.ConsentDataModel

import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.Serializable
import java.lang.reflect.Field
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Instances supply the abstract hooks for text encoding, transformation methods, input filters and
 * system-bar styling. None of the concrete members call those hooks. The concrete members handle
 * view alpha and view flags and fall back for good once a platform call is missing. Everything
 * else is in the companion and needs no instance.
 */
abstract class OneTrustCmpUtils {

    abstract fun encodeUtf8(input: String, sink: ByteArray, offset: Int, length: Int): Int

    @Throws(InvalidProtocolBufferException::class)
    abstract fun decodeString(offset: Int, length: Int, data: ByteArray): String

    abstract fun supportsTransformAlpha(): Boolean

    abstract fun applyTransformationMethod(method: TransformationMethod): TransformationMethod

    /**
     * Reads alpha through TransitionAlphaHelper while useTransformAlphaApi is set. The first
     * NoSuchMethodError clears that shared flag. From then on, both this method and
     * setTransformAlpha use the plain View.alpha property for the rest of the process.
     */
    fun getViewAlpha(view: View): Float {
        if (useTransformAlphaApi) {
            try {
                return TransitionAlphaHelper.getTransitionAlpha(view)
            } catch (ex: NoSuchMethodError) {
                useTransformAlphaApi = false
            }
        }
        return view.alpha
    }

    abstract fun setStatusBarLight(isLightMode: Boolean)

    abstract fun setNavigationBarLight(isLightMode: Boolean)

    /**
     * Mirrors getViewAlpha. The return after a successful helper call stops the plain View.alpha
     * assignment from also running. That assignment runs only when the helper is disabled or has
     * just failed.
     */
    fun setTransformAlpha(view: View, alpha: Float) {
        if (useTransformAlphaApi) {
            try {
                TransitionAlphaHelper.setTransitionAlpha(view, alpha)
                return
            } catch (ex: NoSuchMethodError) {
                useTransformAlphaApi = false
            }
        }
        view.alpha = alpha
    }

    /**
     * Writes visibility straight into the private mViewFlags field by reflection. The field is
     * looked up once per process. viewFlagsFieldFetched is set even when the lookup fails, so a
     * missing field is never searched for again and later calls do nothing.
     */
    fun setViewFlags(view: View, visibility: Int) {
        if (!viewFlagsFieldFetched) {
            try {
                viewFlagsField = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField?.isAccessible = true
            } catch (e: NoSuchFieldException) {
                Log.i("ViewUtilsApi19", "fetchViewFlagsField: ")
            }
            viewFlagsFieldFetched = true
        }

        viewFlagsField?.let { field ->
            try {
                val flags = field.getInt(view)
                // Infix operators run left to right: the bits in 12 are cleared first, then
                // visibility is ORed in, and all other flags are kept. For flags 15 and visibility
                // 4: 15 and 12.inv() gives 3, and 3 or 4 gives 7. An IllegalAccessException leaves
                // the field unchanged.
                field.setInt(view, flags and 12.inv() or visibility)
            } catch (e: IllegalAccessException) {
            }
        }
    }

    abstract fun applyInputFilters(arr: Array<InputFilter>): Array<InputFilter>

    /**
     * Process-wide state shared by every caller. It holds cached reflection results and one-way
     * fallback switches, plus useCmpDefaultUser, which every preference resolution below reads
     * twice: once to name the default-user file and once to pick the profile branch.
     */
    companion object {
        @JvmField
        var viewFlagsField: Field? = null

        @JvmField
        var viewFlagsFieldFetched = false

        // getDrawableCompat clears this after a NoClassDefFoundError and never sets it back.
        // @Volatile makes the change visible to other threads at once.
        @Volatile
        @JvmField
        var useResourceThemeApi: Boolean = true

        // A one-way switch shared by getViewAlpha and setTransformAlpha. Unlike
        // useResourceThemeApi it is not volatile.
        @JvmField
        var useTransformAlphaApi: Boolean = true

        // When true, DefaultUserPrefs is opened under ".OT_CMP_DEFAULT_USER" and
        // ProfilePreferences is built with last argument 0. When false, "OTT_DEFAULT_USER" is used
        // and the last-argument-1 branch applies. selectIntOrString and getInternalSdkGroupMap
        // also branch on it directly.
        @JvmField
        var useCmpDefaultUser: Boolean = true

        @JvmField
        var emptyStringA: String = ""

        @JvmField
        var emptyStringB: String = ""

        // Returns the OTT_LOAD_OFFLINE_DATA boolean from the resolved store. The two profile
        // branches differ only in the last ProfilePreferences argument (0 or 1) and in whether the
        // active id is logged. When the multi-profile flag is off, the store is the shared CMP
        // file itself.
        @JvmStatic
        fun isOfflineDataEnabled(context: Context): Boolean {
            val sharedPreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                Context.MODE_PRIVATE
            )
            val useCmpDefaultUser = OneTrustCmpUtils.useCmpDefaultUser
            var isMultiProfile = true
            var multiProfilePreferences: SharedPreferences? = null
            var consentProfilePreferences: SharedPreferences? = null

            // With multi-profile enabled the active profile's preferences are read instead of the default ones.
            if (useCmpDefaultUser && SharedHelpers.getBooleanFlag(
                    (if (useCmpDefaultUser) {
                        // A new DefaultUserPrefs wrapper is built for each check. Its preferences
                        // hold only the OT_ENABLE_MULTI_PROFILE flag, which is read with default
                        // false, so an unset flag means single-profile.
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                    } else {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")
                    }).preferences(),
                    "OT_ENABLE_MULTI_PROFILE",
                    false
                )
            ) {
                // A missing OT_ACTIVE_PROFILE_ID is read as an empty string and passed to
                // ProfilePreferences unchanged.
                val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(3, "OTCMP", "activeprofileId = $activeProfileId")
                multiProfilePreferences = ProfilePreferences(context, sharedPreferences, activeProfileId, 0)
            } else if (SharedHelpers.getBooleanFlag(
                    (if (OneTrustCmpUtils.useCmpDefaultUser) {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                    } else {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")
                    }).preferences(),
                    "OT_ENABLE_MULTI_PROFILE",
                    false
                )
            ) {
                val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                // This branch runs only when useCmpDefaultUser is false and the flag is set, so
                // the store is built with last argument 1 and no log line.
                consentProfilePreferences = ProfilePreferences(context, sharedPreferences, activeProfileId, 1)
            } else {
                isMultiProfile = false
            }

            // The selection repeats the branch conditions, so it picks the object built in the
            // branch that ran; the !! below relies on that match.
            val sharedPreferenceComponent = if (OneTrustCmpUtils.useCmpDefaultUser && isMultiProfile) {
                multiProfilePreferences
            } else if (isMultiProfile) {
                consentProfilePreferences
            } else {
                sharedPreferences
            }

            // An unset key reads as false, meaning offline data is off.
            return sharedPreferenceComponent!!.getBoolean("OTT_LOAD_OFFLINE_DATA", false)
        }

        // Returns true unless the store says no fetch is required and the stored OT_CMP_PC_DATA
        // then fails JsonUtils.isValidData. Malformed JSON in either status map or in the data
        // throws JSONException out of this method rather than returning false.
        @JvmStatic
        fun hasCompleteConsentData(context: Context): Boolean {
            val sharedPreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                Context.MODE_PRIVATE
            )
            val useCmpDefaultUser = OneTrustCmpUtils.useCmpDefaultUser
            var isMultiProfile = true
            var passiveModePreferences: SharedPreferences? = null
            var cachedPrefs: SharedPreferences? = null

            if (useCmpDefaultUser && SharedHelpers.getBooleanFlag(
                    (if (useCmpDefaultUser) {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                    } else {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")
                    }).preferences(),
                    "OT_ENABLE_MULTI_PROFILE",
                    false
                )
            ) {
                val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(3, "OTCMP", "activeprofileId = $activeProfileId")
                passiveModePreferences = ProfilePreferences(context, sharedPreferences, activeProfileId, 0)
            } else if (SharedHelpers.getBooleanFlag(
                    (if (OneTrustCmpUtils.useCmpDefaultUser) {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                    } else {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")
                    }).preferences(),
                    "OT_ENABLE_MULTI_PROFILE",
                    false
                )
            ) {
                val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                cachedPrefs = ProfilePreferences(context, sharedPreferences, activeProfileId, 1)
            } else {
                isMultiProfile = false
            }

            val sharedPreferenceComponent = if (OneTrustCmpUtils.useCmpDefaultUser && isMultiProfile) {
                passiveModePreferences
            } else if (isMultiProfile) {
                cachedPrefs
            } else {
                sharedPreferences
            }

            // The default is true, so a store that has never recorded this flag skips every check
            // below and counts as complete.
            val isProfileFetchRequired =
                sharedPreferenceComponent!!.getBoolean("OT_CMP_PC_DATA_FETCH_REQUIRED", true)
            // The store is resolved again here by the same rules as above, so the checks read the
            // same kind of store that produced the flag.
            if (!isProfileFetchRequired) {
                val statusMap = JSONObject()
                val profileData = JSONObject()

                val sharedPreferences1 = context.getSharedPreferences(
                    "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                    Context.MODE_PRIVATE
                )
                val useCmpDefaultUser1 = OneTrustCmpUtils.useCmpDefaultUser
                var multiProfileConsent1 = true
                var multiProfilePreferenceComponent: SharedPreferences? = null
                var mulitprofileEnabled1: SharedPreferences? = null

                if (useCmpDefaultUser1 && SharedHelpers.getBooleanFlag(
                        (if (useCmpDefaultUser1) {
                            DefaultUserPrefs(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                        } else {
                            DefaultUserPrefs(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")
                        }).preferences(),
                        "OT_ENABLE_MULTI_PROFILE",
                        false
                    )
                ) {
                    val activeProfileId = sharedPreferences1.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.log(3, "OTCMP", "activeprofileId = $activeProfileId")
                    multiProfilePreferenceComponent =
                        ProfilePreferences(context, sharedPreferences1, activeProfileId, 0)
                } else if (SharedHelpers.getBooleanFlag(
                        (if (OneTrustCmpUtils.useCmpDefaultUser) {
                            DefaultUserPrefs(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                        } else {
                            DefaultUserPrefs(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")
                        }).preferences(),
                        "OT_ENABLE_MULTI_PROFILE",
                        false
                    )
                ) {
                    val activeProfileId = sharedPreferences1.getString("OT_ACTIVE_PROFILE_ID", "")
                    mulitprofileEnabled1 = ProfilePreferences(context, sharedPreferences1, activeProfileId, 1)
                } else {
                    multiProfileConsent1 = false
                }

                val cachedPrefs1 = if (OneTrustCmpUtils.useCmpDefaultUser && multiProfileConsent1) {
                    multiProfilePreferenceComponent
                } else if (multiProfileConsent1) {
                    mulitprofileEnabled1
                } else {
                    sharedPreferences1
                }

                // getConsentStatusMap reads from its first argument. Passing the same store twice
                // satisfies its non-null assertion on the second.
                val consentStatusMapString = getConsentStatusMap(cachedPrefs1, cachedPrefs1)
                val legitimateInterestMapString = cachedPrefs1!!.getString("OT_CMP_LI_STATUS_MAP", null)

                // Both maps are parsed only to make sure they are valid JSON.
                if (consentStatusMapString != null && consentStatusMapString.isNotEmpty()) {
                    JSONObject(consentStatusMapString)
                }

                if (legitimateInterestMapString != null && legitimateInterestMapString.isNotEmpty()) {
                    JSONObject(legitimateInterestMapString)
                }

                // An empty or missing OT_CMP_PC_DATA is checked as an empty JSONObject, so the
                // result then depends on how JsonUtils.isValidData treats an object with no keys.
                val profileDataString = cachedPrefs1.getString("OT_CMP_PC_DATA", "")
                if (!JsonUtils.isValidData(
                        if (profileDataString != null && profileDataString.isNotEmpty()) {
                            JSONObject(profileDataString)
                        } else {
                            JSONObject()
                        }
                    )
                ) {
                    return false
                }
            }
            return true
        }

        // Results of getVideoDecoderSupportLevel: 0 when no decoder lists performance points, 1
        // when a decoder lists points but none covers the reference point, 2 when one does.
        const val EXTERNAL_VIDEO_DECODER_SUPPORT_LEVEL_NOT_APPLICABLE = 0
        const val EXTERNAL_VIDEO_DECODER_SUPPORT_LEVEL_DEVICE_NOT_GUARANTEED = 1
        const val EXTERNAL_VIDEO_DECODER_SUPPORT_LEVEL_DEVICE_GUARANTEED = 2

        // Looks up decoders for the normalized "video/avc" type and checks the performance points
        // of the first decoder that lists any. Decoders without capabilities, without video
        // capabilities or with an empty point list are skipped. The loop returns at the first
        // decoder that has points, so later decoders are never consulted.
        @JvmStatic
        fun getVideoDecoderSupportLevel(assumeExternalSurfaceTexturePlayback: Boolean): Int {
            try {
                val formatBuilder = FormatBuilder()
                formatBuilder.sampleMimeType = MimeTypeUtils.normalize("video/avc")
                val format = Format(formatBuilder)
                // If normalization yields a null mime type, the query is skipped and the result is
                // NOT_APPLICABLE.
                if (format.sampleMimeType != null) {
                    val decoderQueryResults = CodecUtil.getDecoderInfos(
                        CodecSelector.DEFAULT,
                        format,
                        assumeExternalSurfaceTexturePlayback,
                        false
                    )
                    for (i in 0 until decoderQueryResults.length) {
                        val decoderCapabilities = decoderQueryResults.get(i) as CodecInfo
                        val capabilities = decoderCapabilities.capabilities
                        if (capabilities != null && capabilities.videoCapabilities != null) {
                            val supportedPerformancePoints: List<MediaCodecInfo.VideoCapabilities.PerformancePoint>? =
                                capabilities.videoCapabilities.supportedPerformancePoints
                            if (supportedPerformancePoints != null && supportedPerformancePoints.isNotEmpty()) {
                                // prepare runs before create. Every listed point is tested with
                                // covers against the single point create returns.
                                PerformancePointHelper.prepare()
                                val performancePoint = PerformancePointHelper.create()
                                for (i2 in supportedPerformancePoints.indices) {
                                    if (supportedPerformancePoints[i2].covers(performancePoint)) {
                                        return EXTERNAL_VIDEO_DECODER_SUPPORT_LEVEL_DEVICE_GUARANTEED
                                    }
                                }
                                return EXTERNAL_VIDEO_DECODER_SUPPORT_LEVEL_DEVICE_NOT_GUARANTEED
                            }
                        }
                    }
                }
            } catch (unused: DecoderQueryError) {
            }
            // Reached on a DecoderQueryError, an empty decoder list, or when no decoder lists
            // performance points.
            return EXTERNAL_VIDEO_DECODER_SUPPORT_LEVEL_NOT_APPLICABLE
        }

        // True only when the resolved store holds 101 under OT_UI_MODE_TYPE. A missing value
        // defaults to 102, and that or any other number gives false. buildConsentInputData uses
        // this to label the platform in the user agent.
        @JvmStatic
        fun isTvUiMode(context: Context): Boolean {
            val sharedPreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                Context.MODE_PRIVATE
            )
            val useCmpDefaultUser = OneTrustCmpUtils.useCmpDefaultUser
            var isMultiProfile = true
            var multiProfilePreferenceComponent: SharedPreferences? = null
            var multiProfileConsentPreferenceComponent: SharedPreferences? = null

            if (useCmpDefaultUser && SharedHelpers.getBooleanFlag(
                    (if (useCmpDefaultUser) {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                    } else {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")
                    }).preferences(),
                    "OT_ENABLE_MULTI_PROFILE",
                    false
                )
            ) {
                val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(3, "OTCMP", "activeprofileId = $activeProfileId")
                multiProfilePreferenceComponent = ProfilePreferences(context, sharedPreferences, activeProfileId, 0)
            } else if (SharedHelpers.getBooleanFlag(
                    (if (OneTrustCmpUtils.useCmpDefaultUser) {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                    } else {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")
                    }).preferences(),
                    "OT_ENABLE_MULTI_PROFILE",
                    false
                )
            ) {
                val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                multiProfileConsentPreferenceComponent =
                    ProfilePreferences(context, sharedPreferences, activeProfileId, 1)
            } else {
                isMultiProfile = false
            }

            val sharedPreferenceComponent = if (OneTrustCmpUtils.useCmpDefaultUser && isMultiProfile) {
                multiProfilePreferenceComponent
            } else if (isMultiProfile) {
                multiProfileConsentPreferenceComponent
            } else {
                sharedPreferences
            }

            return sharedPreferenceComponent!!.getInt("OT_UI_MODE_TYPE", 102) == 101
        }

        // Builds a three-stage chained sequence seeded with the view and returns its first element
        // cast to NavigationController. An empty sequence throws IllegalStateException naming the
        // view. An element of another type fails the cast.
        @JvmStatic
        fun findNavController(view: View): NavigationController {
            val generatedSequence = SequenceFactory.generate(IntUnitCallback(7), view)
            val mappedSequence = ChainedSequence(generatedSequence, IntUnitCallback(8))
            val filteredSequence = ChainedSequence(mappedSequence, IntUnitCallback(11), 0)
            val iterator = ChainedSequenceIterator(filteredSequence)
            val navController = (if (!iterator.hasNext()) null else iterator.next()) as NavigationController?
            if (navController == null) {
                throw IllegalStateException("View $view does not have a NavController set")
            }
            return navController
        }

        // Reads the first four bytes big-endian; extra bytes are ignored, and fewer than four fail
        // the require with IllegalArgumentException. Only bytes 1 to 3 are masked with 255,
        // because byte 0 is shifted by 24 and its sign bits fall off the top. So {1, 2, 3, 4}
        // gives 16909060 and {-1, -1, -1, -1} gives -1.
        @JvmStatic
        fun bytesToInt(array: ByteArray): Int {
            require(array.size >= 4) {
                Formatting.lenientFormat("array too small: %s < %s", array.size, 4)
            }
            return ((array[0].toInt() shl 24)
                    or ((array[1].toInt() and 255) shl 16)
                    ) or ((array[2].toInt() and 255) shl 8) or
                    (array[3].toInt() and 255)
        }

        // Decodes one value in the layout writeTypedValue produces. valueType is the tag byte,
        // already read by the caller. Tags 0 to 7 are scalars; tags 8 to 14 are arrays, each an
        // Int count followed by exactly that many elements of the matching type. The key that
        // writeTypedValue writes after the value is not read here. Arrays come back as boxed
        // object arrays, the same classes writeTypedValue matches on.
        @JvmStatic
        @Throws(IOException::class)
        fun readTypedValue(dataInput: DataInputStream, valueType: Byte): Serializable? {
            return when (valueType.toInt()) {
                // Tag 0 consumes no further bytes, matching the lone tag byte written for null.
                0 -> null
                1 -> dataInput.readBoolean()
                2 -> dataInput.readByte()
                3 -> dataInput.readInt()
                4 -> dataInput.readLong()
                5 -> dataInput.readFloat()
                6 -> dataInput.readDouble()
                // Reads DataInput's modified UTF-8 with its 2-byte length prefix, the form
                // writeUTF produces.
                7 -> dataInput.readUTF()

                8 -> {
                    val size = dataInput.readInt()
                    val result = arrayOfNulls<Boolean>(size)
                    for (i in 0 until size) {
                        result[i] = dataInput.readBoolean()
                    }
                    result
                }

                9 -> {
                    val size = dataInput.readInt()
                    val result = arrayOfNulls<Byte>(size)
                    for (i in 0 until size) {
                        result[i] = dataInput.readByte()
                    }
                    result
                }

                10 -> {
                    val size = dataInput.readInt()
                    val result = arrayOfNulls<Int>(size)
                    for (i in 0 until size) {
                        result[i] = dataInput.readInt()
                    }
                    result
                }

                11 -> {
                    val size = dataInput.readInt()
                    val result = arrayOfNulls<Long>(size)
                    for (i in 0 until size) {
                        result[i] = dataInput.readLong()
                    }
                    result
                }

                12 -> {
                    val size = dataInput.readInt()
                    val result = arrayOfNulls<Float>(size)
                    for (i in 0 until size) {
                        result[i] = dataInput.readFloat()
                    }
                    result
                }

                13 -> {
                    val size = dataInput.readInt()
                    val result = arrayOfNulls<Double>(size)
                    for (i in 0 until size) {
                        result[i] = dataInput.readDouble()
                    }
                    result
                }

                14 -> {
                    val size = dataInput.readInt()
                    val readValue = arrayOfNulls<String>(size)
                    for (i in 0 until size) {
                        var value: String? = dataInput.readUTF()
                        // This marker string stands for a null entry.
                        if (value == "androidx.work.Data-95ed6082-b8e9-46e8-a73f-ff56f00f5d9d") {
                            value = null
                        }
                        readValue[i] = value
                    }
                    readValue
                }

                else -> throw IllegalStateException(
                    SharedHelpers.withPrefix(valueType.toInt(), "Unsupported type ")
                )
            }
        }

        // Copies data from the OTT_DEFAULT_USER file into the CMP file and into each profile's CMP
        // store. Order matters. It first forces the multi-profile flag on, so every later
        // resolution takes a profile branch. Then it records status 2 if no status exists and
        // copies the shared keys. Finally it migrates each consented profile and raises the status
        // to 5.
        @JvmStatic
        @Throws(JSONException::class)
        fun migrateNonCmpData(context: Context) {
            OTLogger.log(4, "OTCMP", "Migrating Non cmp data to CMP data")

            val ottDefaultUserData: DefaultUserPrefs = if (useCmpDefaultUser) {
                DefaultUserPrefs(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
            } else {
                DefaultUserPrefs(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")
            }

            // The flag is written as the string "true" with putString. The per-profile checks
            // below read it back with getString and PrefsCheck.isTrue.
            if (!SharedHelpers.getBooleanFlag(ottDefaultUserData.preferences(), "OT_ENABLE_MULTI_PROFILE", false)) {
                OTLogger.log(3, "multiProfileEnabled", "migrateActiveUserData flow ,calling enableMultiProfile.")
                OTLogger.log(3, "multiProfileEnabled", "enableMultiProfile called.")
                ottDefaultUserData.preferences().edit()
                    .putString("OT_ENABLE_MULTI_PROFILE", true.toString()).apply()
            }

            // getMigrationStatus returns -1 when nothing is stored, so status 2 is written only on
            // a first run and never overwrites a later value.
            if (getMigrationStatus(context) == -1) {
                setMigrationStatus(2, context)
            }

            val ottPrefs = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER",
                Context.MODE_PRIVATE
            )
            val cmpPrefs = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                Context.MODE_PRIVATE
            )

            val profileIdsString = ottPrefs.getString("OT_MULTI_PROFILE_ID_MAP", null)

            // With a missing profile map, an empty string or an empty JSON array, the method
            // returns before copying anything and without writing status 5. A malformed map throws
            // JSONException from the JSONArray constructor.
            if (OTUtils.isNullOrEmpty(profileIdsString)) {
                return
            }

            val profileIds = JSONArray(profileIdsString)

            if (profileIds.length() == 0) return

            // The shared keys are staged in one editor and applied together. A key read with a
            // null default that is absent in the source is removed from the target, because
            // putString with null removes the key.
            val editor = cmpPrefs.edit()
            editor.putString("OT_MULTI_PROFILE_ID_MAP", profileIdsString)
            editor.putString(
                "OT_MULTI_PROFILE_PROFILE_ID_FILE_MAP",
                ottPrefs.getString("OT_MULTI_PROFILE_PROFILE_ID_FILE_MAP", null)
            )

            // storedDomain, regionCode, countryCode, apiVersion, blobLocation and, below,
            // formattedDataToReturn are kept in locals because every profile in the loop reuses
            // them.
            val storedDomain = ottPrefs.getString("OTT_DOMAIN", "")
            editor.putString("OTT_DOMAIN", storedDomain)

            editor.putString("OTT_LANG_CODE", ottPrefs.getString("OTT_LANG_CODE", null))

            val activeProfileId = ottPrefs.getString("OT_ACTIVE_PROFILE_ID", null)
            editor.putString("OT_ACTIVE_PROFILE_ID", activeProfileId)

            editor.putString(
                "OT_GENERIC_PROFILE_IDENTIFIER",
                ottPrefs.getString("OT_GENERIC_PROFILE_IDENTIFIER", "")
            )

            val regionCode = ottPrefs.getString("OTT_REGION_CODE", "")
            editor.putString("OTT_REGION_CODE", regionCode)

            val countryCode = ottPrefs.getString("OTT_COUNTRY_CODE", "")
            editor.putString("OTT_COUNTRY_CODE", countryCode)

            val apiVersion = ottPrefs.getString("OTT_SDK_API_VERSION", "")
            editor.putString("OTT_SDK_API_VERSION", apiVersion)

            val blobLocation = ottPrefs.getString("OTT_BLOBLOCATION", "")
            editor.putString("OTT_BLOBLOCATION", blobLocation)

            editor.putBoolean(
                "OT_MULTI_PROFILE_CONSENT_ENABLED",
                ottPrefs.getBoolean("OT_MULTI_PROFILE_CONSENT_ENABLED", false)
            )
            editor.apply()

            val formattedDataToReturn = ottPrefs.getString("OTT_FORMATTED_DATA_TO_RETURN", "")
            val totalProfiles = profileIds.length()
            for (i in 0 until totalProfiles) {
                try {
                    val profileId = profileIds.getString(i)
                    val nameResolver = ProfileNameResolver(context)
                    // A profile id with no known file name falls back to the resolver's default
                    // file, so several such profiles read the same source file.
                    val profileFileName = nameResolver.getFileName(profileId) ?: nameResolver.getDefaultFileName()
                    val profilePrefs = context.getSharedPreferences(
                        "com.lansano.otpublishers.headless.preference.OTT_USER_$profileFileName",
                        Context.MODE_PRIVATE
                    )
                    val cmpStorage = context.getSharedPreferences(
                        StringBuilder("com.lansano.otpublishers.headless.preference")
                            .append(".OT_CMP_DEFAULT_USER").toString(),
                        Context.MODE_PRIVATE
                    )
                    val cmpDefaultUser = useCmpDefaultUser

                    var isMultiProfileContext = true
                    var multiprofileId: SharedPreferences? = null
                    var profileConsentPrefs: SharedPreferences? = null

                    // The CMP-side store is resolved for this loop's profileId, not the active
                    // one. An empty id skips both profile branches and falls back to the shared
                    // CMP file.
                    if (cmpDefaultUser && !OTUtils.isNullOrEmpty(profileId) && PrefsCheck.isTrue(
                            (if (!useCmpDefaultUser) {
                                DefaultUserPrefs(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")
                            } else {
                                DefaultUserPrefs(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                            }).preferences().getString("OT_ENABLE_MULTI_PROFILE", false.toString())
                        )
                    ) {
                        multiprofileId = ProfilePreferences(context, cmpStorage, profileId, 0)
                    } else if (!OTUtils.isNullOrEmpty(profileId) && PrefsCheck.isTrue(
                            (if (!useCmpDefaultUser) {
                                DefaultUserPrefs(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")
                            } else {
                                DefaultUserPrefs(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                            }).preferences().getString("OT_ENABLE_MULTI_PROFILE", false.toString())
                        )
                    ) {
                        profileConsentPrefs = ProfilePreferences(context, cmpStorage, profileId, 1)
                    } else {
                        isMultiProfileContext = false
                    }

                    val multiProfilePreferences = if (useCmpDefaultUser && isMultiProfileContext) {
                        multiprofileId
                    } else if (isMultiProfileContext) {
                        profileConsentPrefs
                    } else {
                        cmpStorage
                    }

                    // Profiles without a positive OTT_LAST_GIVEN_CONSENT are skipped, and the
                    // default "0" covers a missing key. A non-numeric value makes toLong throw
                    // NumberFormatException, which the catch below logs before the loop moves to
                    // the next profile.
                    val lastGivenConsent = profilePrefs.getString("OTT_LAST_GIVEN_CONSENT", "0")

                    if (OTUtils.isNullOrEmpty(lastGivenConsent) || lastGivenConsent == null ||
                        lastGivenConsent.toLong() <= 0L
                    ) {
                        continue
                    }

                    // saveAndGetSDKParams receives this same editor, so whatever it stages is
                    // applied together with the consent string and the copied keys.
                    val prefsEditor = multiProfilePreferences!!.edit()
                    val sdkParams = OTUtils.saveAndGetSDKParams(
                        profilePrefs,
                        prefsEditor,
                        regionCode,
                        countryCode,
                        apiVersion
                    )

                    val lastGivenConsentTimeStamp = lastGivenConsent.toLong()

                    // The consent string is built from the profile's old preferences, its id and
                    // the shared values read before the loop, and is stored under
                    // OT_CMP_OT_CONSENT_STR.
                    prefsEditor.putString(
                        "OT_CMP_OT_CONSENT_STR",
                        ConsentStringBuilder.build(
                            context,
                            profilePrefs,
                            profileId,
                            blobLocation,
                            storedDomain,
                            formattedDataToReturn,
                            sdkParams,
                            lastGivenConsentTimeStamp
                        )
                    )

                    // The active profile takes its IAB strings from the default preferences.
                    if (profileId.equals(activeProfileId, ignoreCase = true)) {
                        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

                        copyStringPreference(defaultSharedPreferences, prefsEditor, "IABTCF_TCString")
                        copyStringPreference(defaultSharedPreferences, prefsEditor, "IABGPP_2_String")
                        copyStringPreference(defaultSharedPreferences, prefsEditor, "IABTCF_AddtlConsent")
                        copyStringPreference(defaultSharedPreferences, prefsEditor, "IABGPP_HDR_GppString")
                    } else {
                        copyStringPreference(profilePrefs, prefsEditor, "IABTCF_TCString")
                        copyStringPreference(profilePrefs, prefsEditor, "IABGPP_2_String")
                        copyStringPreference(profilePrefs, prefsEditor, "IABTCF_AddtlConsent")
                        copyStringPreference(profilePrefs, prefsEditor, "IABGPP_HDR_GppString")
                    }
                    // Each profile is applied on its own, so a later failing profile does not undo
                    // profiles already written.
                    prefsEditor.apply()
                } catch (ex: Exception) {
                    // The catch is per profile: one bad profile is logged at level 6 and the
                    // remaining profiles are still migrated.
                    SharedHelpers.logError("Error on cmp migration profile flow : ", ex, 6, "OTCMP")
                }
            }

            // Status 5 is written only when the stored status is lower, so running the migration
            // again never lowers a higher status.
            if (getMigrationStatus(context) < 5) {
                setMigrationStatus(5, context)
            }
        }

        // Stages key only when the source holds a non-empty string. An empty or missing value
        // leaves the target key untouched, so this never clears data already there.
        @JvmStatic
        fun copyStringPreference(
            preferences: SharedPreferences,
            editor: SharedPreferences.Editor,
            key: String
        ) {
            val value = preferences.getString(key, "")
            if (value != null && value.isNotEmpty()) {
                editor.putString(key, value)
            }
        }

        // Single-element form of CoroutineContext.get: returns the element only when its key
        // equals the requested key, otherwise null.
        @JvmStatic
        fun getElementOrNull(
            element: CoroutineContext.Element,
            key: CoroutineContext.Key<*>
        ): CoroutineContext.Element? {
            return if (element.key != key) null else element
        }

        // Tries the themed path through createThemedDrawable while useResourceThemeApi is set. A
        // NoClassDefFoundError switches that path off for good. An IllegalStateException is
        // rethrown when both contexts share a package name; otherwise it is answered by
        // ContextCompat.getDrawable. A Resources.NotFoundException, like a disabled flag, falls
        // through to the framework lookup below.
        @JvmStatic
        fun getDrawableCompat(
            context: Context,
            resources: Context,
            resId: Int,
            theme: Resources.Theme?
        ): Drawable? {
            try {
                if (useResourceThemeApi) {
                    return createThemedDrawable(resources, resId, theme)
                }
            } catch (unused: NoClassDefFoundError) {
                useResourceThemeApi = false
            } catch (e: IllegalStateException) {
                if (context.packageName == resources.packageName) {
                    throw e
                }
                return ContextCompat.getDrawable(resources, resId)
            } catch (ignore: Resources.NotFoundException) {
                // Fall back to the framework lookup below.
            }

            // Without an explicit theme, the resources context's own theme is passed to
            // getDrawable.
            val value = theme ?: resources.theme
            val contextResources = resources.resources
            val typedValueCache = ResourceCache.typedValueCache
            return contextResources.getDrawable(resId, value)
        }

        // When a theme is given, the context is wrapped so that the theme and its resources'
        // configuration override the base context before loading. Without a theme, the context
        // goes to CmpStorageUtils.loadDrawable unchanged.
        @JvmStatic
        fun createThemedDrawable(
            context: Context,
            resId: Int,
            theme: Resources.Theme?
        ): Drawable? {
            var wrappedCtx = context
            if (theme != null) {
                val themeWrapper = ThemeContextWrapper(context)
                themeWrapper.overrideTheme = theme
                themeWrapper.applyConfiguration(theme.resources.configuration)
                wrappedCtx = themeWrapper
            }
            return CmpStorageUtils.loadDrawable(wrappedCtx, resId)
        }

        // Linear search of section over the half-open range from until until; returns the first
        // matching index, or -1. For section {5, 7, 5}, x 5, from 1, until 3, the result is 2.
        // When from >= until, -1 is returned without reading, and indices outside section throw
        // ArrayIndexOutOfBoundsException.
        @JvmStatic
        fun indexOfInt(x: Int, from: Int, until: Int, section: IntArray): Int {
            for (i3 in from until until) {
                if (section[i3] == x) {
                    return i3
                }
            }
            return -1
        }

        // Written as fraction*stop + (1-fraction)*start, so fraction 0 gives start and 1 gives
        // stop. For start 2, stop 10, fraction 0.25: 2.5 + 1.5 gives 4. Fractions outside 0..1
        // extrapolate.
        @JvmStatic
        fun lerpFloat(start: Float, stop: Float, fraction: Float): Float {
            return (fraction * stop) + ((1.0f - fraction) * start)
        }

        // Alternates characters, starting with other. other must be the same length as first or
        // exactly one longer, otherwise IllegalArgumentException. "ace" and "bd" give "abcde";
        // "ab" and "xy" give "axby".
        @JvmStatic
        fun interleaveStrings(other: String, first: String): String {
            val diff = other.length - first.length
            if (diff < 0 || diff > 1) {
                throw IllegalArgumentException("Invalid input received")
            }

            val length = other.length
            val result = StringBuilder(first.length + length)
            for (index in 0 until other.length) {
                result.append(other[index])
                if (first.length > index) {
                    result.append(first[index])
                }
            }
            return result.toString()
        }

        // Single-element form of minusKey: removing the element's own key leaves
        // EmptyCoroutineContext, and any other key returns the element unchanged.
        @JvmStatic
        fun minusKeyElement(
            element: CoroutineContext.Element,
            key: CoroutineContext.Key<*>
        ): CoroutineContext {
            return if (element.key == key) EmptyCoroutineContext else element
        }

        // The identity check returns element alone for the empty context. Otherwise context's
        // elements are folded onto element in turn. Since plus replaces an entry with the same
        // key, an element of context that shares element's key wins over element.
        @JvmStatic
        fun plusContextElement(
            element: CoroutineContext.Element,
            context: CoroutineContext
        ): CoroutineContext {
            return if (context !== EmptyCoroutineContext) {
                context.fold<CoroutineContext>(element) { acc, contextElement ->
                    acc + contextElement
                }
            } else {
                element
            }
        }

        // Opens a playback session through MediaMetricsManager and wraps it in a
        // MetricsSessionListener. When the service is absent, it warns and returns an identity
        // carrying LOG_SESSION_ID_NONE. Otherwise the listener joins the fragment's analytics
        // collector only if shouldAttachToMediaMetricsService is set, and the returned identity
        // carries the real session id either way.
        @JvmStatic
        fun createMetricsSession(
            context: Context,
            sharedPreferences: ConsentFragment,
            shouldAttachToMediaMetricsService: Boolean,
            oTPublishersHeadlessSDK: String
        ): PlaybackIdentity {
            val mediaMetricsManager =
                context.getSystemService(Context.MEDIA_METRICS_SERVICE) as MediaMetricsManager?
            val playbackSession =
                mediaMetricsManager?.let { MetricsSessionListener(context, it.createPlaybackSession()) }
            if (playbackSession == null) {
                Checks.warn("ExoPlayerImpl", "MediaMetricsService unavailable.")
                return PlaybackIdentity(LogSessionId.LOG_SESSION_ID_NONE, oTPublishersHeadlessSDK)
            }
            if (shouldAttachToMediaMetricsService) {
                sharedPreferences.analyticsCollector.listeners.add(playbackSession)
            }
            return PlaybackIdentity(playbackSession.session.sessionId, oTPublishersHeadlessSDK)
        }

        @JvmName(name = "clampToInt")
        @JvmStatic
        fun Long.clampToInt(): Int {
            return if (this > Int.MAX_VALUE) {
                Int.MAX_VALUE
            } else if (this < Int.MIN_VALUE) {
                Int.MIN_VALUE
            } else {
                this.toInt()
            }
        }

        // Chooses by SDK level: API 35 and up, and then API 30 and up, go to WindowInsetsHelper.
        // Earlier versions edit the decor view's systemUiVisibility directly.
        @JvmStatic
        fun setLightStatusBar(window: Window, useDarkIcons: Boolean) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                WindowInsetsHelper.setDecorFitsApi35(window, useDarkIcons)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsHelper.setDecorFitsApi30(window, useDarkIcons)
            } else {
                window.decorView.apply {
                    // 0x700: layout stable, layout hide navigation and layout fullscreen flags
                    systemUiVisibility =
                        if (useDarkIcons) {
                            // useDarkIcons true clears the three bits and false sets them, leaving
                            // every other systemUiVisibility bit as it was.
                            systemUiVisibility and 0x700.inv()
                        } else {
                            systemUiVisibility or 0x700
                        }
                }
            }
        }

        // Parses OT_CMP_LAST_CONSENTED_DATE into epoch milliseconds. Only text matching the
        // pattern, including milliseconds and the trailing Z, parses. A missing, empty or
        // unparsable value returns 0, because every exception from the parse is swallowed.
        @JvmStatic
        fun getLastConsentedTimestamp(context: Context): Long {
            val sharedPreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                Context.MODE_PRIVATE
            )
            val useCmpDefaultUser = OneTrustCmpUtils.useCmpDefaultUser
            var isMultiProfile = true
            var multiProfileFileSharedPrefs: SharedPreferences? = null
            var multiProfileIdSharedPrefs: SharedPreferences? = null

            if (useCmpDefaultUser && SharedHelpers.getBooleanFlag(
                    (if (useCmpDefaultUser) {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                    } else {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")
                    }).preferences(),
                    "OT_ENABLE_MULTI_PROFILE",
                    false
                )
            ) {
                val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(3, "OTCMP", "activeprofileId = $activeProfileId")
                multiProfileFileSharedPrefs = ProfilePreferences(context, sharedPreferences, activeProfileId, 0)
            } else if (SharedHelpers.getBooleanFlag(
                    (if (OneTrustCmpUtils.useCmpDefaultUser) {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                    } else {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")
                    }).preferences(),
                    "OT_ENABLE_MULTI_PROFILE",
                    false
                )
            ) {
                val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                multiProfileIdSharedPrefs = ProfilePreferences(context, sharedPreferences, activeProfileId, 1)
            } else {
                isMultiProfile = false
            }

            val sharedPreferenceComponent = if (OneTrustCmpUtils.useCmpDefaultUser && isMultiProfile) {
                multiProfileFileSharedPrefs
            } else if (isMultiProfile) {
                multiProfileIdSharedPrefs
            } else {
                sharedPreferences
            }

            val lastConsentTime = sharedPreferenceComponent!!.getString("OT_CMP_LAST_CONSENTED_DATE", "")
            if (lastConsentTime != null) {
                try {
                    if (lastConsentTime.isNotEmpty()) {
                        // The format is built with Locale.ENGLISH so parsing does not depend on
                        // the device locale. The 'Z' is a literal, so the parser zone is set
                        // to UTC explicitly.
                        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
                        sdf.timeZone = TimeZone.getTimeZone("UTC")
                        val date = sdf.parse(lastConsentTime) as Date
                        return date.time
                    }
                } catch (e: Exception) {
                }
            }

            return 0L
        }

        @JvmStatic
        fun setDrawableTint(drawable: Drawable, color: Int) {
            drawable.setTint(color)
        }

        // Returns the boxed intValue while useCmpDefaultUser is true and stringValue otherwise, so
        // the runtime type callers receive depends on global state.
        @JvmStatic
        fun selectIntOrString(intValue: Int, stringValue: String?): Any? =
            if (useCmpDefaultUser) intValue else stringValue

        // Looks the service up by name. When the activity returns null, it throws
        // NullPointerException carrying notAvailableMessage.
        @JvmStatic
        fun getSystemServiceChecked(
            androidContext: FragmentActivity,
            serviceClass: String,
            notAvailableMessage: String?,
        ): Any {
            val systemService = androidContext.getSystemService(serviceClass)
            return systemService ?: throw NullPointerException(notAvailableMessage)
        }

        // First builds the terms 1, 2, 3, 5 and so on, up to the largest not above N. It then
        // walks them from largest to smallest, writing 1 and subtracting when a term fits, else 0.
        // Each digit is inserted at the front, so the string reads smallest term first and ends
        // with the 1 it was seeded with. For N 4: terms 1, 2, 3; 3 fits (leaving 1), 2 does not, 1
        // does, giving "1011". N 0 or below gives "1".
        @JvmStatic
        fun encodeZeckendorf(N: Int): String {
            var n = N
            val zeckendorfVal = arrayListOf<Int>()
            if (n >= 1) {
                zeckendorfVal.add(1)

                if (n >= 2) {
                    zeckendorfVal.add(2)
                    // i is the index of the next term; a term is added only while the sum of the
                    // previous two does not exceed n.
                    var i = 2
                    while (true) {
                        if (n < (zeckendorfVal[i - 1] + zeckendorfVal[i - 2])) {
                            break
                        }
                        zeckendorfVal.add(zeckendorfVal[i - 1] + zeckendorfVal[i - 2])
                        i += 1
                    }
                }
            }

            val solution = StringBuilder("1")
            for (i in (zeckendorfVal.size - 1) downTo 0) {
                if (n >= zeckendorfVal[i]) {
                    solution.insert(0, "1")
                    n -= zeckendorfVal[i]
                } else {
                    solution.insert(0, "0")
                }
            }
            return solution.toString()
        }

        // An IntArrayList is copied from its backing array over start until end, without boxing.
        // Any other collection is boxed into an array, and each element is cast to Number and
        // converted with toInt, which truncates (2.9 gives 2). A null or non-number element makes
        // the cast throw.
        @JvmStatic
        fun Collection<*>.toIntArray(): IntArray {
            (this as? IntArrayList)?.let {
                return Arrays.copyOfRange(it.array, it.start, it.end)
            }
            val boxed = this.toTypedArray()
            val length = boxed.size
            val result = IntArray(length)
            for (i in 0 until length) {
                result[i] = (boxed[i] as Number).toInt()
            }
            return result
        }

        // Turns a duration in seconds into month and day text using the model's unit words. The
        // result is always the month part, a space and the day part. For 2888946 s (one
        // secPerMonth plus 259200 s) months is 1 and days is 3, giving "1 <monthText> 3
        // <daysText>". 5 days gives " 5 <daysText>" with an empty month part.
        @JvmStatic
        fun formatRetentionPeriod(
            periodInSeconds: Long,
            vendorDetailData: ConsentDataModel
        ): String {
            val days1 = vendorDetailData.daysText
            // Zero and negative periods return before any division.
            if (periodInSeconds <= 0L) {
                return "0 $days1"
            }

            val secPerDay = 86400
            val secPerMonth = 2629746L

            // Integer division truncates: months counts whole secPerMonth spans, and days counts
            // whole 86400-second days in the remainder.
            val months = (periodInSeconds / secPerMonth).toInt()
            val days = (periodInSeconds % secPerMonth).toInt() / secPerDay // month remaining days

            var monthString: String
            var dayString = ""

            val month = vendorDetailData.monthText
            val months1 = vendorDetailData.monthsText
            monthString = if (months != 0) {
                if (months != 1) "$months $months1" else "$months $month"
            } else ""

            if (days != 0) {
                if (days != 1) {
                    // secPerMonth is 30 days plus 37746 s, so the remainder holds at most 30 whole
                    // days. For 2592000 s (exactly 30 days) the day part stays empty and the
                    // result is "1 <monthText> ".
                    if (days < 30) {
                        dayString = "$days $days1"
                    }
                    // 30 days count as one more month
                    if (30 == days) {
                        val nextMonths = months + 1
                        monthString = if (nextMonths == 1) "$nextMonths $month" else "$nextMonths $months1"
                    }
                } else {
                    dayString = "$days ${vendorDetailData.dayText}"
                }
            } else if (monthString.isEmpty()) {
                dayString = "0 $days1"
            }

            return "$monthString $dayString"
        }

        // Writes a fixed header of two shorts, -21521 and then 1, followed by an Int entry count
        // and each entry through writeTypedValue. An IOException is logged and yields an empty
        // array. The IllegalStateException for output over 10240 bytes and the
        // IllegalArgumentException for unsupported values are not caught and reach the caller. use
        // closes the stream on every path.
        @JvmStatic
        fun serializeData(data: WorkData): ByteArray {
            val byteArrayOutputStream = ByteArrayOutputStream()
            try {
                return DataOutputStream(byteArrayOutputStream).use { dataOutput ->
                    dataOutput.writeShort(-21521)
                    dataOutput.writeShort(1)
                    val values = data.values
                    dataOutput.writeInt(values.size)
                    for (entry in values.entries) {
                        // A non-String key fails this cast with ClassCastException.
                        writeTypedValue(dataOutput, entry.key as String, entry.value)
                    }
                    dataOutput.flush()
                    // The size check runs after every entry is written, so an oversized map is
                    // fully encoded before it is rejected.
                    if (dataOutput.size() > 10240) {
                        throw IllegalStateException("Data cannot occupy more than 10240 bytes when serialized")
                    }
                    byteArrayOutputStream.toByteArray()
                }
            } catch (e: IOException) {
                WorkLogger.get().error(DataLog.TAG, "Error in Data#toByteArray: ", e)
                return ByteArray(0)
            }
        }

        // Writes a tag byte, then the value, then the key with writeUTF, in that order. Tags 0 to
        // 14 are the codes readTypedValue switches on. Scalars are matched by runtime type, so a
        // Short or Char reaches the final else and throws IllegalArgumentException.
        @JvmStatic
        @Throws(IOException::class)
        fun writeTypedValue(dataOutput: DataOutputStream, key: String, v: Any?) {
            if (v == null) {
                dataOutput.writeByte(0)
            } else if (v is Boolean) {
                dataOutput.writeByte(1)
                dataOutput.writeBoolean(v)
            } else if (v is Byte) {
                dataOutput.writeByte(2)
                dataOutput.writeByte(v.toInt())
            } else if (v is Int) {
                dataOutput.writeByte(3)
                dataOutput.writeInt(v)
            } else if (v is Long) {
                dataOutput.writeByte(4)
                dataOutput.writeLong(v)
            } else if (v is Float) {
                dataOutput.writeByte(5)
                dataOutput.writeFloat(v)
            } else if (v is Double) {
                dataOutput.writeByte(6)
                dataOutput.writeDouble(v)
            } else if (v is String) {
                dataOutput.writeByte(7)
                // writeUTF throws UTFDataFormatException, an IOException, when a string's encoding
                // exceeds 65535 bytes. serializeData then logs and returns an empty array.
                dataOutput.writeUTF(v)
            } else if (v is Array<*>) {
                // Arrays are matched by exact runtime class. A primitive BooleanArray or IntArray
                // is not an Array<*> and is rejected by the outer else. An Array<Any> holding
                // strings falls to the inner else.
                val componentType = v::class
                // Entries of the wrong type are written as the type's default value.
                when {
                    componentType == Array<Boolean>::class -> {
                        dataOutput.writeByte(8)
                        dataOutput.writeInt(v.size)

                        for (o in v) {
                            dataOutput.writeBoolean((o as? Boolean) ?: false)
                        }
                    }

                    componentType == Array<Byte>::class -> {
                        dataOutput.writeByte(9)
                        dataOutput.writeInt(v.size)

                        for (o in v) {
                            dataOutput.writeByte((o as? Byte)?.toInt() ?: 0)
                        }
                    }

                    componentType == Array<Int>::class -> {
                        dataOutput.writeByte(10)
                        dataOutput.writeInt(v.size)

                        for (o in v) {
                            dataOutput.writeInt((o as? Int) ?: 0)
                        }
                    }

                    componentType == Array<Long>::class -> {
                        dataOutput.writeByte(11)
                        dataOutput.writeInt(v.size)

                        for (o in v) {
                            dataOutput.writeLong((o as? Long) ?: 0L)
                        }
                    }

                    componentType == Array<Float>::class -> {
                        dataOutput.writeByte(12)
                        dataOutput.writeInt(v.size)

                        for (o in v) {
                            dataOutput.writeFloat((o as? Float) ?: 0.0f)
                        }
                    }

                    componentType == Array<Double>::class -> {
                        dataOutput.writeByte(13)
                        dataOutput.writeInt(v.size)

                        for (o in v) {
                            dataOutput.writeDouble((o as? Double) ?: 0.0)
                        }
                    }

                    componentType == Array<String>::class -> {
                        dataOutput.writeByte(14)
                        dataOutput.writeInt(v.size)

                        for (o in v) {
                            // readTypedValue turns this marker back into null, so a non-string
                            // entry in a string array also reads back as null rather than as text.
                            dataOutput.writeUTF(
                                (o as? String) ?: "androidx.work.Data-95ed6082-b8e9-46e8-a73f-ff56f00f5d9d"
                            )
                        }
                    }

                    else -> {
                        throw IllegalArgumentException("Unsupported value type " + componentType.qualifiedName)
                    }
                }
            } else {
                throw IllegalArgumentException("Unsupported value type " + v::class.simpleName)
            }

            // The key comes after the value, so a reader must take the tag, then the value, then
            // the key with readUTF.
            dataOutput.writeUTF(key)
        }

        // null and "" give a new empty JSONObject. Any other text must parse or JSONException is
        // thrown. buildConsentInputData relies on this to treat missing maps as having no entries.
        @JvmStatic
        @Throws(JSONException::class)
        fun parseJsonOrEmpty(jsonString: String?): JSONObject {
            return jsonString?.takeIf(String::isNotEmpty)?.let(::JSONObject) ?: JSONObject()
        }

        // Returns defaultValue for a null object, a missing key or any other exception from
        // getString.
        @JvmStatic
        fun getStringOrDefault(
            jsonObject: JSONObject?,
            key: String?,
            defaultValue: String?
        ): String? {
            return jsonObject?.let {
                try {
                    it.getString(key)
                } catch (e: Exception) {
                    defaultValue
                }
            } ?: defaultValue
        }

        // Splits the elapsed milliseconds into whole seconds and remaining milliseconds: 2345 ms
        // logs "2.345 s" after the prefix. Statuses 10, 11 and 12 name the banner, PC and vendor
        // fetches; any other value is logged as the total for all network calls.
        @JvmStatic
        fun logFetchTime(
            profileSyncDataFetchStatus: Int,
            fetchEndTime: Long,
            fetchStartTime: Long
        ) {
            val fetchTime = fetchEndTime - fetchStartTime
            val fetchSeconds = TimeUnit.MILLISECONDS.toSeconds(fetchTime)
            val fetchMillis = fetchTime % 1000

            val prefix = when (profileSyncDataFetchStatus) {
                10 -> "Time taken for Banner data fetch: "
                11 -> "Time taken for PC data fetch: "
                12 -> "Time taken for Vendor data fetch: "
                else -> "Time taken for OT SDK CMP all network calls: "
            }

            OTLogger.log(
                3,
                "OTCMP",
                String.format("%s %d.%d s", prefix, fetchSeconds, fetchMillis)
            )
        }

        // Stores the status as an Int under OT_CMP_MIGRATION_STATUS in the resolved store.
        // getMigrationStatus resolves its store the same way, so the two see the same value only
        // while the multi-profile flag and the active profile id are unchanged.
        @JvmStatic
        fun setMigrationStatus(migrationStatus: Int, context: Context) {
            val sharedPreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                Context.MODE_PRIVATE
            )
            val useCmpDefaultUser = OneTrustCmpUtils.useCmpDefaultUser
            var isMultiProfile = true
            var componentSharedPreference: SharedPreferences? = null
            var multiProfileConsentRequired: SharedPreferences? = null

            if (useCmpDefaultUser && SharedHelpers.getBooleanFlag(
                    (if (useCmpDefaultUser) {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                    } else {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")
                    }).preferences(),
                    "OT_ENABLE_MULTI_PROFILE",
                    false
                )
            ) {
                val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(3, "OTCMP", "activeprofileId = $activeProfileId")
                componentSharedPreference = ProfilePreferences(context, sharedPreferences, activeProfileId, 0)
            } else if (SharedHelpers.getBooleanFlag(
                    (if (OneTrustCmpUtils.useCmpDefaultUser) {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                    } else {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")
                    }).preferences(),
                    "OT_ENABLE_MULTI_PROFILE",
                    false
                )
            ) {
                val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                multiProfileConsentRequired = ProfilePreferences(context, sharedPreferences, activeProfileId, 1)
            } else {
                isMultiProfile = false
            }

            val sharedPref = if (OneTrustCmpUtils.useCmpDefaultUser && isMultiProfile) {
                componentSharedPreference
            } else if (isMultiProfile) {
                multiProfileConsentRequired
            } else {
                sharedPreferences
            }
            sharedPref!!.edit().putInt("OT_CMP_MIGRATION_STATUS", migrationStatus).apply()
        }

        // Builds and shows a cancelable dialog at once. Its only button, Dismiss, is handled by a
        // DialogClickListener holding mToggleApiCallback, which may be null.
        @JvmStatic
        fun showNoDataDialog(context: Context, mToggleApiCallback: ToggleApiCallback?) {
            val alertDialogBuilder = AlertDialog.Builder(context)
                .setTitle("No Data Found")
                .setCancelable(true)
                .setMessage("Unable to render UI as data was not fetched successfully. Please try after some time.")
                .setPositiveButton("Dismiss", DialogClickListener(mToggleApiCallback, 2))
            val alertDialog = alertDialogBuilder.create()
            alertDialog.show()
        }

        // Writes isOfflineData under OT_CMP_OFFLINE_DATA_FLAG, through
        // SharedHelpers.putBooleanFlag, into the store resolved like the others.
        @JvmStatic
        fun setOfflineDataFlag(context: Context, isOfflineData: Boolean) {
            val sharedPreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                Context.MODE_PRIVATE
            )
            val useCmpDefaultUser = OneTrustCmpUtils.useCmpDefaultUser
            var isMultiProfile = true
            var multiProfilePreferences: SharedPreferences? = null
            var consentProfilePreferences: SharedPreferences? = null

            if (useCmpDefaultUser && SharedHelpers.getBooleanFlag(
                    (if (useCmpDefaultUser) {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                    } else {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")
                    }).preferences(),
                    "OT_ENABLE_MULTI_PROFILE",
                    false
                )
            ) {
                val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(3, "OTCMP", "activeprofileId = $activeProfileId")
                multiProfilePreferences = ProfilePreferences(context, sharedPreferences, activeProfileId, 0)
            } else if (SharedHelpers.getBooleanFlag(
                    (if (OneTrustCmpUtils.useCmpDefaultUser) {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                    } else {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")
                    }).preferences(),
                    "OT_ENABLE_MULTI_PROFILE",
                    false
                )
            ) {
                val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                consentProfilePreferences = ProfilePreferences(context, sharedPreferences, activeProfileId, 1)
            } else {
                isMultiProfile = false
            }

            val sharedPreferenceComponent = if (OneTrustCmpUtils.useCmpDefaultUser && isMultiProfile) {
                multiProfilePreferences
            } else if (isMultiProfile) {
                consentProfilePreferences
            } else {
                sharedPreferences
            }

            SharedHelpers.putBooleanFlag(sharedPreferenceComponent, "OT_CMP_OFFLINE_DATA_FLAG", isOfflineData)
        }

        // With useCmpDefaultUser set, reads OT_CMP_INTERNAL_SDK_GROUP_MAP from the resolved CMP
        // store. Otherwise it logs at level 6, resolves against the OTT_DEFAULT_USER file instead,
        // and reads OTT_INTERNAL_SDK_GROUP_MAP. A missing value gives "".
        @JvmStatic
        fun getInternalSdkGroupMap(context: Context): String {
            val useApis = useCmpDefaultUser

            if (useApis) {
                val sharedPreferences = context.getSharedPreferences(
                    "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                    Context.MODE_PRIVATE
                )
                val useCmpDefaultUserS = OneTrustCmpUtils.useCmpDefaultUser
                var multiProfileConsent = true
                var multiProfileConsentRequired: SharedPreferences? = null
                var multiProfilePreferences: SharedPreferences? = null

                if (useCmpDefaultUserS && SharedHelpers.getBooleanFlag(
                        (if (useCmpDefaultUserS) {
                            DefaultUserPrefs(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                        } else {
                            DefaultUserPrefs(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")
                        }).preferences(),
                        "OT_ENABLE_MULTI_PROFILE",
                        false
                    )
                ) {
                    val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.log(3, "OTCMP", "activeprofileId = $activeProfileId")
                    multiProfileConsentRequired = ProfilePreferences(context, sharedPreferences, activeProfileId, 0)
                } else if (SharedHelpers.getBooleanFlag(
                        (if (useCmpDefaultUser) {
                            DefaultUserPrefs(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                        } else {
                            DefaultUserPrefs(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")
                        }).preferences(),
                        "OT_ENABLE_MULTI_PROFILE",
                        false
                    )
                ) {
                    val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    multiProfilePreferences = ProfilePreferences(context, sharedPreferences, activeProfileId, 1)
                } else {
                    multiProfileConsent = false
                }

                val sharedPreferenceComponent = if (useCmpDefaultUser && multiProfileConsent) {
                    multiProfileConsentRequired
                } else if (multiProfileConsent) {
                    multiProfilePreferences
                } else {
                    sharedPreferences
                }

                return sharedPreferenceComponent!!.getString("OT_CMP_INTERNAL_SDK_GROUP_MAP", "").toString()
            }

            // useCmpDefaultUser was false when read above, so on this path the first profile
            // branch is skipped, and a set multi-profile flag yields the last-argument-1 profile
            // store.
            val sharedPreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER",
                Context.MODE_PRIVATE
            )

            OTLogger.log(6, "OTCMP", "OTT_DEFAULT_USER called with cmp flow, check the flow")

            val isCmpDefaultUser = useCmpDefaultUser
            var multiProfileConsent = true
            var multiProfileIdSharedPrefs: SharedPreferences? = null
            var multiProfileFileSharedPrefs: SharedPreferences? = null

            if (isCmpDefaultUser && SharedHelpers.getBooleanFlag(
                    (if (isCmpDefaultUser) {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                    } else {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")
                    }).preferences(),
                    "OT_ENABLE_MULTI_PROFILE",
                    false
                )
            ) {
                val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(3, "OTCMP", "activeprofileId = $activeProfileId")
                multiProfileIdSharedPrefs = ProfilePreferences(context, sharedPreferences, activeProfileId, 0)
            } else if (SharedHelpers.getBooleanFlag(
                    (if (useCmpDefaultUser) {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                    } else {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")
                    }).preferences(),
                    "OT_ENABLE_MULTI_PROFILE",
                    false
                )
            ) {
                val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                multiProfileFileSharedPrefs = ProfilePreferences(context, sharedPreferences, activeProfileId, 1)
            } else {
                multiProfileConsent = false
            }

            val sharedPreferenceComponent = if (useCmpDefaultUser && multiProfileConsent) {
                multiProfileIdSharedPrefs
            } else if (multiProfileConsent) {
                multiProfileFileSharedPrefs
            } else {
                sharedPreferences
            }

            return sharedPreferenceComponent!!.getString("OTT_INTERNAL_SDK_GROUP_MAP", "").toString()
        }

        // Narrows the value, then checks it survived the round trip. 2147483647 passes. 2147483648
        // narrows to -2147483648, so CmpStorageUtils.checkArgument receives false with the message
        // "Out of range: %s".
        @JvmStatic
        fun checkedToInt(i: Long): Int {
            val result = i.toInt()
            CmpStorageUtils.checkArgument(result.toLong() == i, "Out of range: %s", i)
            return result
        }

        // Builds an emoji font configuration. It asks PackageManager for content providers that
        // answer the LOAD_EMOJI_FONT action, keeps the first one whose application has
        // FLAG_SYSTEM, and turns its authority, package and signing certificates into a FontQuery.
        // If no provider matches, or NameNotFoundException is thrown while reading signatures, it
        // returns null.
        @JvmStatic
        fun getSystemService(context: Context): EmojiFontConfig? {
            val loadListener: SignatureReader =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // SignatureReaderApi28 is used from API 28 (P) upward and SignatureReader
                    // below it; both get the same argument.
                    SignatureReaderApi28(5)
                } else {
                    SignatureReader(5)
                }

            val pm: PackageManager = context.packageManager
            NullChecks.checkNotNull(pm, "Package manager required to locate emoji font provider")

            val query = pm.queryIntentContentProviders(
                Intent("androidx.content.action.LOAD_EMOJI_FONT"),
                0
            )

            // The first provider that belongs to a system app is used.
            var emojiProviderInfo: ProviderInfo? = null
            for (info in query) {
                // Results without providerInfo are skipped. If no system provider is found,
                // emojiProviderInfo stays null and no query is built.
                val providerInfo = info.providerInfo ?: continue
                val appInfo = providerInfo.applicationInfo
                if (appInfo != null && (appInfo.flags and ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    emojiProviderInfo = providerInfo
                    break
                }
            }

            val fontRequest: FontQuery? = if (emojiProviderInfo != null) {
                try {
                    val name = emojiProviderInfo.authority
                    val packageName = emojiProviderInfo.packageName
                    val signatures: Array<Signature> = loadListener.getSignatures(pm, packageName)
                    val signaturesList = ArrayList<ByteArray>()
                    for (signature in signatures) {
                        signaturesList.add(signature.toByteArray())
                    }

                    // All certificates go into one inner list wrapped in a single-element outer
                    // list, so the query carries exactly one certificate set.
                    val providerSignatures = Collections.singletonList(signaturesList)
                    FontQuery(name, packageName, "emojicompat-emoji-font", providerSignatures)
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.wtf("emoji2.text.DefaultEmojiConfig", e)
                    null
                }
            } else {
                null
            }

            return if (fontRequest != null) {
                EmojiFontConfig(FontEmojiLoader(context, fontRequest))
            } else {
                null
            }
        }

        // Appends the exception message to the caller's builder, which stays changed after the
        // call, then logs the whole text at debugLevel under errorLabel. A null message appends
        // "null".
        @JvmStatic
        fun logJsonError(
            e: JSONException,
            errorMessage: StringBuilder,
            debugLevel: Int,
            errorLabel: String
        ) {
            errorMessage.append(e.message)
            OTLogger.log(debugLevel, errorLabel, errorMessage.toString())
        }

        // Reads the presence marker that writeParcelable writes. Any non-zero Int means a value
        // follows and creator reads it; 0 means null, with nothing more consumed.
        @JvmStatic
        fun readParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            return if (parcel.readInt() != 0) {
                creator.createFromParcel(parcel)
            } else null
        }

        // Writes 1 and then the value with flags 0, or just 0 for null. readParcelable expects
        // exactly this order.
        @JvmStatic
        fun writeParcelable(out: Parcel, value: Parcelable?) {
            if (value != null) {
                out.writeInt(1)
                value.writeToParcel(out, 0)
            } else {
                out.writeInt(0)
            }
        }

        // Skips adding a throwable to itself, which Throwable.addSuppressed rejects with
        // IllegalArgumentException. On a known Java version below 19 it calls the reflective
        // method from SuppressedMethodHolder, and does nothing when that method is null. An
        // unknown version, or 19 and above, calls addSuppressed directly.
        @JvmStatic
        fun Throwable.addSuppressedCompat(other: Throwable) {
            if (this !== other) {
                val javaVersion = JavaVersionHolder.version
                if (javaVersion != null && javaVersion < 19) {
                    val addSuppressedMethod = SuppressedMethodHolder.addSuppressedMethod
                    addSuppressedMethod?.invoke(this, other)
                } else {
                    this.addSuppressed(other)
                }
            }
        }

        // Empty input returns the shared empty list. Otherwise an IntArrayList spans all of
        // values, and toIntArray can copy it back without boxing.
        @JvmStatic
        fun vararg(vararg values: Int): List<*> {
            if (values.isEmpty()) {
                return Collections.emptyList<Int>()
            }
            return IntArrayList(values, 0, values.size)
        }

        // Wraps the deferred in a TypedCallback labelled "Deferred.asListenableFuture" and hands
        // it to ConsentUtils.toFuture.
        @JvmStatic
        fun DeferredResult<*>.asListenableFuture(): CompleterFuture<*> {
            return ConsentUtils.toFuture(TypedCallback(22, this, "Deferred.asListenableFuture"))
        }

        // Returns -1 when no status is stored. migrateNonCmpData treats -1 as not started and
        // compares against 5 before its final write.
        @JvmStatic
        fun getMigrationStatus(context: Context): Int {
            val sharedPreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                Context.MODE_PRIVATE
            )
            val useCmpDefaultUser = OneTrustCmpUtils.useCmpDefaultUser
            var multiProfileConsent = true
            var multiProfileFileSharedPrefs: SharedPreferences? = null
            var multiProfileIdSharedPrefs: SharedPreferences? = null

            if (useCmpDefaultUser && SharedHelpers.getBooleanFlag(
                    (if (useCmpDefaultUser) {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                    } else {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")
                    }).preferences(),
                    "OT_ENABLE_MULTI_PROFILE",
                    false
                )
            ) {
                val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(3, "OTCMP", "activeprofileId = $activeProfileId")
                multiProfileFileSharedPrefs = ProfilePreferences(context, sharedPreferences, activeProfileId, 0)
            } else if (SharedHelpers.getBooleanFlag(
                    (if (OneTrustCmpUtils.useCmpDefaultUser) {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                    } else {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")
                    }).preferences(),
                    "OT_ENABLE_MULTI_PROFILE",
                    false
                )
            ) {
                val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                multiProfileIdSharedPrefs = ProfilePreferences(context, sharedPreferences, activeProfileId, 1)
            } else {
                multiProfileConsent = false
            }

            val sharedPreferenceComponent = if (OneTrustCmpUtils.useCmpDefaultUser && multiProfileConsent) {
                multiProfileFileSharedPrefs
            } else if (multiProfileConsent) {
                multiProfileIdSharedPrefs
            } else {
                sharedPreferences
            }

            return sharedPreferenceComponent!!.getInt("OT_CMP_MIGRATION_STATUS", -1)
        }

        // Any exception from getString, such as a missing key, becomes null. Unlike
        // getStringOrDefault, the object must not be null.
        @JvmStatic
        fun getStringOrNull(key: String?, jsObj: JSONObject): String? = try {
            jsObj.getString(key)
        } catch (e: Exception) {
            null
        }

        // Fills a RequestSpecBuilder for one segment; validate runs before build. length is first
        // set to -1 and then overwritten with segmentUri.length. The cache key is the stream's own
        // key when it has one. Otherwise it is the segment URI resolved against the first base
        // URL, so a stream without a cache key needs at least one base URL.
        @JvmStatic
        fun buildMediaRequest(
            manifestStreamKey: StreamRepresentation,
            baseUri: String,
            segmentUri: SegmentUri,
            flags: Int
        ): RequestSpec {
            val builder = RequestSpecBuilder()
            with(builder) {
                httpMethod = 1
                httpRequestHeaders = Collections.emptyMap()
                length = -1L
                // The request URI resolves the segment's reference against baseUri, separately
                // from the base URL used for the cache key.
                uri = Checks.resolveToUri(baseUri, segmentUri.referenceUri)
                position = segmentUri.start
                length = segmentUri.length

                val cacheKey: String? = manifestStreamKey.getCacheKey()
                setKey(
                    cacheKey
                        ?: segmentUri.resolveUri((manifestStreamKey.baseUrls[0] as BaseUrlEntry).url).toString()
                )
                setFlags(flags)
                validate()
            }
            return builder.build()
        }

        // Returns OT_CMP_CONSENT_STATUS_MAP from the first store, or null when it is absent. Both
        // arguments are asserted non-null, so a null in either throws NullPointerException even
        // though only the first is read.
        @JvmStatic
        fun getConsentStatusMap(
            mulitprofileEnabled: SharedPreferences?,
            componentSharedPreference: SharedPreferences?
        ): String? {
            val statusMapStr = mulitprofileEnabled!!.getString("OT_CMP_CONSENT_STATUS_MAP", null)
            componentSharedPreference!!
            return statusMapStr
        }

        // Builds the consent API input as a JSON string. It always holds interactionType and
        // UserAgent. When fetchEnabled is set, it adds a consent object built from the stored
        // status maps, and it adds customDataElements when some are stored. Every stored value
        // comes from the store resolved for the active profile.
        @JvmStatic
        fun buildConsentInputData(
            context: Context,
            interactionType: String,
            fetchEnabled: Boolean
        ): String {
            // Labels map to fixed codes, and several labels share one code:
            // "PREFERENCE_CENTER_CLOSE" and "Banner - Close" both give BANNER_CLOSE. An unknown
            // label gives an empty string, which is still written.
            val interactionTypeCode = when (interactionType) {
                "SDKList - Reject All" -> "SDK_LIST_REJECT_ALL"
                "Google Ads - Confirm" -> "GOOGLE_ADS_CONFIRM"
                "PREFERENCE_CENTER_CLOSE" -> "BANNER_CLOSE"
                "Google Ads - OptOut" -> "GOOGLE_ADS_OPTOUT"
                "Banner - Continue Without Accepting" -> "BANNER_CONTINUE_WITHOUT_ACCEPTING"
                "Preference Center - Reject All" -> "PREFERENCE_CENTER_REJECT_ALL"
                "VendorList - Confirm" -> "VENDOR_LIST_CONFIRM"
                "VendorList - Allow All" -> "VENDOR_LIST_ALLOW_ALL"
                "Banner - Close" -> "BANNER_CLOSE"
                "VendorList - Reject All" -> "VENDOR_LIST_REJECT_ALL"
                "PREFERENCE_CENTER_CONTINUE_WITHOUT_ACCEPTING" -> "BANNER_CONTINUE_WITHOUT_ACCEPTING"
                "SDKList - Allow All" -> "SDK_LIST_ALLOW_ALL"
                "SYNC_PROFILE" -> "SYNC_PROFILE"
                "Banner - Reject All" -> "BANNER_REJECT_ALL"
                "Preference Center - Confirm" -> "PREFERENCE_CENTER_CONFIRM"
                "Banner - Allow All" -> "BANNER_ALLOW_ALL"
                "Preference Center - Allow All" -> "PREFERENCE_CENTER_ALLOW_ALL"
                "SDKList - Confirm" -> "SDK_LIST_CONFIRM"
                else -> ""
            }

            val consentInputDataObject = JSONObject()
            consentInputDataObject.put("interactionType", interactionTypeCode)

            val userAgentBuilder = StringBuilder()
            // The app part is the application label, a slash and versionName. Any failure, such as
            // the package lookup, is logged and yields "Unknown App/1.0.0".
            val appName = try {
                context.applicationInfo.loadLabel(context.packageManager).toString() + "/" +
                        context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: Exception) {
                SharedHelpers.logError("Error getting app name and version: ", e, 6, "OTCMP")
                "Unknown App/1.0.0"
            }

            val platform = (if (isTvUiMode(context)) "Android TV" else "Android") + "/" + Build.VERSION.SDK_INT
            userAgentBuilder.append(appName).append(' ').append(platform).append(' ')

            // Only the first token of the system agent is appended.
            val httpAgent = System.getProperty("http.agent")
            // For label Demo, versionName 2.1, API 34 and an http.agent of "Agent/1.0 (x; y)", the
            // result is "Demo/2.1 Android/34 Agent/1.0". A missing property gives "Unknown" as the
            // last token.
            val agentToken = (httpAgent ?: "Unknown").split(' ').firstOrNull()
            consentInputDataObject.put("UserAgent", userAgentBuilder.append(agentToken ?: "Unknown").toString())

            if (fetchEnabled) {
                val cmpUserPrefs = context.getSharedPreferences(
                    "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                    Context.MODE_PRIVATE
                )
                val isCmpUserOffset = useCmpDefaultUser
                var isMultiProfile = true
                var activeProfilePrefs: SharedPreferences? = null
                var multiProfileSharedPrefs: SharedPreferences? = null

                // This resolution tests the flag negated in its else-if, but ends with the same
                // choice as the other resolutions.
                if (isCmpUserOffset && SharedHelpers.getBooleanFlag(
                        (if (isCmpUserOffset) {
                            DefaultUserPrefs(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                        } else {
                            DefaultUserPrefs(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")
                        }).preferences(),
                        "OT_ENABLE_MULTI_PROFILE",
                        false
                    )
                ) {
                    val activeProfileId = cmpUserPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.log(3, "OTCMP", "activeprofileId = $activeProfileId")
                    activeProfilePrefs = ProfilePreferences(context, cmpUserPrefs, activeProfileId, 0)
                } else if (!SharedHelpers.getBooleanFlag(
                        (if (useCmpDefaultUser) {
                            DefaultUserPrefs(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                        } else {
                            DefaultUserPrefs(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")
                        }).preferences(),
                        "OT_ENABLE_MULTI_PROFILE",
                        false
                    )
                ) {
                    isMultiProfile = false
                } else {
                    val activeProfileId = cmpUserPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                    multiProfileSharedPrefs = ProfilePreferences(context, cmpUserPrefs, activeProfileId, 1)
                }

                val userPrefs = if (useCmpDefaultUser && isMultiProfile) {
                    activeProfilePrefs
                } else if (isMultiProfile) {
                    multiProfileSharedPrefs
                } else {
                    cmpUserPrefs
                }

                val consentStatusObject = JSONObject()
                val consentStatusMap =
                    parseJsonOrEmpty(userPrefs!!.getString("OT_CMP_CONSENT_STATUS_MAP", ""))
                val legitimateInterestStatusMap =
                    parseJsonOrEmpty(userPrefs.getString("OT_CMP_LI_STATUS_MAP", ""))
                val consentStatusArray = JSONArray()

                // Each key of the consent map becomes a group whose status is true only for value
                // 1. liStatus is added only when the legitimate-interest map has the same key.
                // With consent {"C1":1} and LI {"C1":0,"C2":1}, this loop gives C1 with status
                // true and liStatus false, and the next loop adds C2 with liStatus true.
                for (index in 0 until consentStatusMap.length()) {
                    val group = JSONObject()
                    val consentKey = consentStatusMap.names()?.get(index)
                    val consentStatus = consentStatusMap.optInt(consentKey.toString()) == 1
                    val groupForLog = JSONObject().put("groupId", consentKey.toString())
                    group.put("groupId", consentKey)

                    group.put("status", consentStatus)

                    if (legitimateInterestStatusMap.has(consentKey.toString())) {
                        val liStatus = legitimateInterestStatusMap.optInt(consentKey.toString()) == 1
                        group.put("liStatus", liStatus)
                    }

                    if (group.length() > 0) {
                        consentStatusArray.put(group)
                    }
                }

                // Groups that only have a legitimate interest status.
                for (index in 0 until legitimateInterestStatusMap.length()) {
                    val group = JSONObject()
                    val liKey = legitimateInterestStatusMap.names()?.get(index)?.toString()

                    // A key already covered above leaves group empty, and the length check then
                    // drops it, so no group is listed twice.
                    if (!consentStatusMap.has(liKey)) {
                        val liStatus = legitimateInterestStatusMap.optInt(liKey) == 1
                        group.put("groupId", liKey)
                        group.put("liStatus", liStatus)
                    }

                    if (group.length() > 0) {
                        consentStatusArray.put(group)
                    }
                }
                // purposesStatus is always written, even as an empty array. The SDK and vendor
                // arrays below are added only when non-empty.
                consentStatusObject.put("purposesStatus", consentStatusArray)

                val internalSdkMap = parseJsonOrEmpty(userPrefs.getString("OT_CMP_SDK_IDS", ""))
                val internalSdkInfoArray = JSONArray()
                for (index in 0 until internalSdkMap.length()) {
                    val sdkStatusObj = JSONObject()
                    val sdkKey = internalSdkMap.names()?.get(index)
                    // SDK status is true only for value 1; any other number, or a value optInt
                    // cannot read, counts as false.
                    val sdkStatus = internalSdkMap.optInt(sdkKey?.toString()) == 1
                    sdkStatusObj.put("sdkId", sdkKey)
                    sdkStatusObj.put("status", sdkStatus)
                    internalSdkInfoArray.put(sdkStatusObj)
                }

                if (internalSdkInfoArray.length() > 0) {
                    consentStatusObject.put("sdkStatus", internalSdkInfoArray)
                }

                // Each entry under OT_CMP_ACTIVE_VL must be an object with Int consentStatus and
                // legIntStatus. A missing field or a non-object entry throws JSONException out of
                // this method, because nothing here catches it.
                val iabConsentStatusMap = parseJsonOrEmpty(userPrefs.getString("OT_CMP_ACTIVE_VL", ""))
                val iabVendorsArray = JSONArray()
                for (index in 0 until iabConsentStatusMap.length()) {
                    val vendorKey = iabConsentStatusMap.names()?.get(index)
                    val vendorStatusJson = iabConsentStatusMap.getJSONObject(vendorKey.toString())
                    val vendorStatusObj = JSONObject()
                    vendorStatusObj.put("vId", vendorKey)
                    vendorStatusObj.put("status", vendorStatusJson.getInt("consentStatus") == 1)
                    vendorStatusObj.put("liStatus", vendorStatusJson.getInt("legIntStatus") == 1)
                    iabVendorsArray.put(vendorStatusObj)
                }

                if (iabVendorsArray.length() > 0) {
                    consentStatusObject.put("iabVendorsStatus", iabVendorsArray)
                }

                val googleVendorStatusMap =
                    parseJsonOrEmpty(userPrefs.getString("OT_CMP_ACTIVE_GOOGLE_VL", ""))
                val googleVendorsArray = JSONArray()
                for (index in 0 until googleVendorStatusMap.length()) {
                    val vendorKey = googleVendorStatusMap.names()?.get(index)
                    val vendorStatusJson = googleVendorStatusMap.getJSONObject(vendorKey.toString())
                    val vendorStatusObj = JSONObject()
                    vendorStatusObj.put("vId", vendorKey)
                    vendorStatusObj.put("status", vendorStatusJson.getInt("consentStatus") == 1)
                    // The second vendor list takes status from consentStatus and always reports
                    // liStatus false.
                    vendorStatusObj.put("liStatus", false)
                    googleVendorsArray.put(vendorStatusObj)
                }

                if (googleVendorsArray.length() > 0) {
                    consentStatusObject.put("googleVendorsStatus", googleVendorsArray)
                }

                val generalVendorStatusMap =
                    parseJsonOrEmpty(userPrefs.getString("OT_CMP_ACTIVE_GENERAL_VL", ""))
                val generalVendorsArray = JSONArray()
                for (index in 0 until generalVendorStatusMap.length()) {
                    val vendorKey = generalVendorStatusMap.names()?.get(index)
                    val vendorStatusJson = generalVendorStatusMap.getJSONObject(vendorKey.toString())
                    val vendorStatusObj = JSONObject()
                    vendorStatusObj.put("vId", vendorKey)
                    // The third list counts toggleStatus 1 or higher as consented, unlike the == 1
                    // test used for the other lists, and always reports liStatus false.
                    vendorStatusObj.put("status", vendorStatusJson.getInt("toggleStatus") >= 1)
                    vendorStatusObj.put("liStatus", false)
                    generalVendorsArray.put(vendorStatusObj)
                }

                if (generalVendorsArray.length() > 0) {
                    consentStatusObject.put("generalVendorsStatus", generalVendorsArray)
                }
                consentInputDataObject.put("consent", consentStatusObject)
            }

            val customPrefs = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                Context.MODE_PRIVATE
            )
            val useCmpDefaultUser = OneTrustCmpUtils.useCmpDefaultUser
            var isMultiProfile = true
            var multiProfilePreference: SharedPreferences? = null
            var multiProfileSharedPreferenceTest: SharedPreferences? = null

            if (useCmpDefaultUser && SharedHelpers.getBooleanFlag(
                    (if (useCmpDefaultUser) {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                    } else {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")
                    }).preferences(),
                    "OT_ENABLE_MULTI_PROFILE",
                    false
                )
            ) {
                val activeProfileId = customPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(3, "OTCMP", "activeprofileId = $activeProfileId")
                multiProfilePreference = ProfilePreferences(context, customPrefs, activeProfileId, 0)
            } else if (SharedHelpers.getBooleanFlag(
                    (if (OneTrustCmpUtils.useCmpDefaultUser) {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER")
                    } else {
                        DefaultUserPrefs(context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")
                    }).preferences(),
                    "OT_ENABLE_MULTI_PROFILE",
                    false
                )
            ) {
                val activeProfileId = customPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                multiProfileSharedPreferenceTest = ProfilePreferences(context, customPrefs, activeProfileId, 1)
            } else {
                isMultiProfile = false
            }

            val componentSharedPreference = if (OneTrustCmpUtils.useCmpDefaultUser && isMultiProfile) {
                multiProfilePreference
            } else if (isMultiProfile) {
                multiProfileSharedPreferenceTest
            } else {
                customPrefs
            }

            // Custom data elements come from OT_DS_DATA_ELEMENT_OBJECT. InteractionType and
            // Country are removed first, so those stored keys never reach the payload.
            val customDataString = componentSharedPreference!!.getString("OT_DS_DATA_ELEMENT_OBJECT", "")
            val customDataObject: JSONObject? =
                if (customDataString != null && customDataString.isNotEmpty()) {
                    try {
                        val jsonObject = JSONObject(customDataString)

                        if (jsonObject.has("InteractionType")) {
                            jsonObject.remove("InteractionType")
                        }

                        if (jsonObject.has("Country")) {
                            jsonObject.remove("Country")
                        }

                        jsonObject
                    } catch (e: JSONException) {
                        // Malformed custom data is logged and left out; it does not fail the whole
                        // call.
                        SharedHelpers.logJsonError("Error parsing customDataElements JSON: ", e, 6, "OTCMP")
                        null
                    }
                } else {
                    null
                }

            // An object left empty after the removals is not attached.
            if (customDataObject != null && customDataObject.length() > 0) {
                consentInputDataObject.put("customDataElements", customDataObject)
            }

            // The full payload, including UserAgent and any custom data, is logged at level 3
            // before the string is returned.
            OTLogger.log(3, "OTCMP", "getConsentApiInputData: $consentInputDataObject")

            return consentInputDataObject.toString()
        }
    }

}
