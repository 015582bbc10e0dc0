/*
 * Gathers static helpers for default consent status, consent-screen text styling, job and trace
 * value conversions, and small serialization tasks, on an abstract class whose instances supply
 * typeface and view-edge hooks. Default consent flows from setDefaultConsentStatus through
 * applyDefaultGroupStatuses and computeGroupStatus into updateParentConsentStatus. Those calls
 * edit one shared consentStatus JSON object in memory, and the first method saves it at the end;
 * setDefaultLegitimateInterests runs the same roll-up for legitimate-interest status. Several
 * methods repeat one preference-file selection keyed on e_2.a_3 and OT_ENABLE_MULTI_PROFILE. The
 * parse methods build property objects that the apply methods read, and the trace helpers share
 * lazily filled reflection fields.
 */
package app.consent.util

import android.app.job.JobInfo
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Resources
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.Trace
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import accessibility.AccessibilityUtils
import closeables.ResourceHandle
import database.DatabaseRefHolder
import database.DatabaseWrapper
import display.DisplayCallback
import errors.UnmatchedBranchException
import fontinfo.FontEntry
import fontresources.FontFamilyEntry
import app.util2.AppHelpers
import internaldata.InternalDataUtils
import jobs.CompletedFailure
import jobs.DispatchFailure
import jobs.JobStates
import app.navigation.NavigationState
import network.NetworkRequestFactory
import network.NetworkRequestHolder
import prefs.DefaultUserPrefs
import ranges.IntSpan
import ranges.SteppedIntSpan
import scheduling.JobInfoHelper
import scopes.ScopeJob
import states.Ordinals
import status.StatusEntry
import support.SupportUtils
import suspension.SuspendMarkers
import textprops.ColorValuePair
import tracing.TraceApi29
import app.util.ContentUriTrigger
import views.ViewSupport

import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration

import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * On the instance side, subclasses create typefaces and size or move views. The base class
 * supplies two shared defaults: one builds a font from a resource by way of a temporary file, and
 * one picks the closest style match from a font list.
 */
abstract class ConsentUtils {

    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    constructor(variant: Int)

    abstract fun createFromFontFamilyFilesResourceEntry(
        context: Context,
        entry: FontFamilyEntry,
        resources: Resources,
        style: Int
    ): Typeface?

    abstract fun createFromFontInfo(context: Context, fonts: Array<FontEntry>, style: Int): Typeface?

    open fun createFromFontInfoWithFallback(context: Context, fontInfoList: List<*>, style: Int): Typeface? {
        // Any call that reaches the base implementation ends in this exception, so the base class
        // has no handling of its own for fallback font lists.
        throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")
    }

    open fun createFromResourcesFontFile(
        context: Context,
        resources: Resources,
        id: Int,
        path: String?,
        style: Int
    ): Typeface? {
        // Without a temp file the method returns null before anything is copied. After this point
        // the finally block deletes the staging file on every exit: a failed copy, a
        // RuntimeException while the typeface is created, or a successful return.
        val tempFile = SupportUtils.getTempFile(context) ?: return null
        try {
            if (!SupportUtils.copyToFile(tempFile, resources, id)) {
                return null
            }
            // Typeface.createFromFile reads the copied bytes by path. A RuntimeException from an
            // unreadable font is turned into null by the catch below and does not reach the
            // caller.
            return Typeface.createFromFile(tempFile.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            tempFile.delete()
        }
    }

    // Picks the font whose weight and italic flag are closest to the requested style.
    open fun findBestInfo(fonts: Array<FontEntry>, style: Int): FontEntry? {
        // The score is twice the weight distance plus one for an italic mismatch, so weight counts
        // far more than slant. Example: style 3 targets weight 700 italic; a 400 italic font
        // scores 600, a 700 upright font scores 1, and a 700 italic font scores 0 and wins.
        val styleExtractor = AccessibilityUtils()
        // Bit 1 of style is the bold bit and bit 2 the italic bit, as in Typeface.BOLD and
        // Typeface.ITALIC. Any style without bit 1 targets weight 400.
        val targetWeight = if ((style and 1) == 0) 400 else 700
        val isTargetItalic = (style and 2) != 0
        var bestFont: FontEntry? = null
        var bestScore = Int.MAX_VALUE
        for (font in fonts) {
            val score = Math.abs(styleExtractor.getWeight(font) - targetWeight) * 2 +
                    (if (styleExtractor.isItalic(font) == isTargetItalic) 0 else 1)
            // Only a strictly lower score replaces the current choice, so among equal scores the
            // earliest font in the array wins. An empty array returns null.
            if (bestFont == null || bestScore > score) {
                bestFont = font
                bestScore = score
            }
        }
        return bestFont
    }

    abstract fun getSize(child: View, params: ViewGroup.MarginLayoutParams): Int

    abstract fun getViewEdge(): Int

    abstract fun getViewTranslationAnimator(child: View, targetTranslation: Int): ViewPropertyAnimator

    companion object {
        /**
         * Filled from Trace.TRACE_TAG_APP only inside isTraceTagEnabled, and only below API 29.
         * traceCounter passes this value as it stands, so until that lookup has run it is still 0.
         */
        @JvmField
        var traceTagApp: Long = 0

        /**
         * Cached reflective handle to Trace.isTagEnabled(long). While it is null, each call to
         * isTraceTagEnabled repeats the lookup.
         */
        @JvmField
        var isTagEnabledMethod: Method? = null

        @JvmField
        var asyncBeginMethod: Method? = null

        @JvmField
        var asyncEndMethod: Method? = null

        /**
         * Cached reflective handle to Trace.traceCounter(long, String, int). It is looked up on
         * first use below API 29 and reused after that.
         */
        @JvmField
        var traceCounterMethod: Method? = null

        /**
         * Returns the stored RTL flag. When e_2.a_3 is true it reads OT_CMP_USE_RTL from the
         * selected preference file; otherwise it reads OT_USE_RTL. Both keys default to false and
         * are the keys saveUseRtlFlag writes, using the same selection rules.
         */
        @JvmStatic
        fun isRtlEnabled(context: Context): Boolean {
            // Figure out the correct prefs helper and fetch the RTL flag from there.
            var isMulti = true
            var defaultPrefs: SharedPreferences? = null
            // isMulti starts true and is cleared only in the final else, so either multi-profile
            // branch leaves it set. The selection step further down then replaces userPref with
            // the result from Preferences.a_2.
            if (com.bumptech.glide.e_2.a_3) {
                var userPref: SharedPreferences = context.getSharedPreferences(
                    "com.lansano.otpublishers.headless.preference" + ".OT_CMP_DEFAULT_USER",
                    0
                )
                val isCmp = com.bumptech.glide.e_2.a_3
                val mShared: SharedPreferences?
                if (isCmp && com.google.android.gms.internal.play_billing.a_2.v(
                        (if (isCmp) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                        else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).preferences,
                        "OT_ENABLE_MULTI_PROFILE",
                        false
                    )
                ) {
                    // Inside this block isCmp was read from e_2.a_3 just after that flag tested
                    // true, so only the first branch or the final else runs here. The active
                    // profile id read from this file is passed with mode 0 to Preferences.a_2.
                    val activeProfileId = userPref.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.b(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
                    mShared = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, userPref, activeProfileId, 0
                    )
                } else if (com.google.android.gms.internal.play_billing.a_2.v(
                        (if (com.bumptech.glide.e_2.a_3) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                        else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).preferences,
                        "OT_ENABLE_MULTI_PROFILE",
                        false
                    )
                ) {
                    val activeProfileId = userPref.getString("OT_ACTIVE_PROFILE_ID", "")
                    defaultPrefs = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, userPref, activeProfileId, 1
                    )
                    mShared = null
                } else {
                    mShared = null
                    isMulti = false
                }
                // When both checks pass, mShared was set by the first branch; when only isMulti is
                // set, defaultPrefs was set by the second. The non-null assertions depend on that
                // pairing. With multi-profile off, the file opened above is used.
                if (com.bumptech.glide.e_2.a_3 && isMulti) {
                    userPref = mShared!!
                } else if (isMulti) {
                    userPref = defaultPrefs!!
                }
                return userPref.getBoolean("OT_CMP_USE_RTL", false)
            }
            // This path runs only when e_2.a_3 is false, so the first branch below cannot be
            // taken. A multi-profile setup selects the mode-1 result of Preferences.a_2 for the
            // profile id read from the OTT_DEFAULT_USER file.
            var userPref: SharedPreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER",
                0
            )
            OTLogger.b(Log.ERROR, "OTCMP", "OTT_DEFAULT_USER called with cmp flow, check the flow")
            val isCmp = com.bumptech.glide.e_2.a_3
            val mShared: SharedPreferences?
            if (isCmp && com.google.android.gms.internal.play_billing.a_2.v(
                    (if (isCmp) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                    else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).preferences,
                    "OT_ENABLE_MULTI_PROFILE",
                    false
                )
            ) {
                val activeProfileId = userPref.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.b(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
                mShared = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    context, userPref, activeProfileId, 0
                )
            } else if (com.google.android.gms.internal.play_billing.a_2.v(
                    (if (com.bumptech.glide.e_2.a_3) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                    else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).preferences,
                    "OT_ENABLE_MULTI_PROFILE",
                    false
                )
            ) {
                val activeProfileId = userPref.getString("OT_ACTIVE_PROFILE_ID", "")
                defaultPrefs = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    context, userPref, activeProfileId, 1
                )
                mShared = null
            } else {
                mShared = null
                isMulti = false
            }
            if (com.bumptech.glide.e_2.a_3 && isMulti) {
                userPref = mShared!!
            } else if (isMulti) {
                userPref = defaultPrefs!!
            }
            // This path reads OT_USE_RTL, a different key from the OT_CMP_USE_RTL read in the
            // block above.
            return userPref.getBoolean("OT_USE_RTL", false)
        }

        /**
         * Checks a string for null or emptiness.
         *
         * @param data type string to be passed.
         * @return true if the string is null or empty.
         */
        @JvmStatic
        fun isNullOrEmpty(data: String?): Boolean {
            return if (data == null || data.isEmpty()) {
                true
            } else false
        }

        @JvmStatic
        fun getGroupsArray(data: JSONObject): JSONArray {
            // optJSONArray gives null when Groups is absent or not an array, and either case
            // becomes a new empty array. That array is not attached to data, so adding to it does
            // not change the source object.
            return data.optJSONArray("Groups") ?: JSONArray()
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun updateParentConsentStatus(
            consentStatus: JSONObject, subGroupId: String,
            newParentStatus: Int, currentParentStatus: Int,
            context: Context
        ) {
            // A negative current status, or one that already equals the roll-up, leaves both the
            // JSON and the SDK state untouched. Example: current 0 with new 1 writes 1 under
            // subGroupId and marks that group's SDKs as consented; current -1 returns at once.
            if (currentParentStatus < 0 || currentParentStatus == newParentStatus) return

            // consentStatus is the caller's object and is changed in place.
            // setDefaultConsentStatus persists it afterwards, so nothing is saved at this step.
            consentStatus.put(subGroupId, newParentStatus)
            OTLogger.b(
                Log.DEBUG,
                "OneTrust",
                "setting consent status of $subGroupId to $newParentStatus" +
                        "as per status configured for its subgroups"
            )
            //Update SDK status
            OTLogger.b(
                Log.DEBUG, "OTT_CONSENT_STATUS",
                "Updating SDK status of the parent category."
            )
            val sdkListHelper = SdkListHelper(context, 11)
            // Only status 1 counts as consent. Any other new status, including 0, sets consent to
            // false for every SDK listed for the group.
            val isConsented = newParentStatus == 1
            //SDK list associated with parent category
            val sdkIdList = sdkListHelper.getSdkIds(subGroupId)
            var hasUpdated = false
            // A JSONException for one SDK is logged and the loop goes on, so the remaining SDKs
            // are still updated. hasUpdated becomes true on the first success and controls whether
            // the status-map step below runs.
            for (i in 0 until sdkIdList.length()) {
                try {
                    sdkListHelper.updateSdkConsent(sdkIdList.get(i).toString(), isConsented)
                    hasUpdated = true
                } catch (e: JSONException) {
                    com.google.android.gms.internal.play_billing.a_2.s(
                        "Error while Updating consent of SDK ", e, 6, "SdkListHelper"
                    )
                }
            }
            // Runs only if at least one SDK consent changed. It picks the preference file using
            // the same multi-profile rules as isRtlEnabled, then passes that file's
            // OT_INTERNAL_SDK_STATUS_MAP string to applySdkStatusMap.
            if (hasUpdated) {
                var userPrefs: SharedPreferences = context.getSharedPreferences(
                    "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER",
                    0
                )
                OTLogger.b(
                    Log.ERROR, "OTCMP",
                    "OTT_DEFAULT_USER called with cmp flow, check the flow"
                )
                val isCmp = com.bumptech.glide.e_2.a_3
                var defaultPrefs: SharedPreferences? = null
                val mShared: SharedPreferences?
                val isMultiProfile: Boolean
                //Check Multiprofile status for CMP UI
                if (isCmp && com.google.android.gms.internal.play_billing.a_2.v(
                        (if (isCmp) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                        else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).preferences,
                        "OT_ENABLE_MULTI_PROFILE",
                        false
                    )
                ) {
                    val activeProfileId = userPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.b(
                        Log.DEBUG, "OTCMP",
                        "activeprofileId = $activeProfileId"
                    )
                    mShared = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, userPrefs, activeProfileId, 0
                    )
                    isMultiProfile = true
                } else if (com.google.android.gms.internal.play_billing.a_2.v(
                        (if (com.bumptech.glide.e_2.a_3) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                        else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).preferences,
                        "OT_ENABLE_MULTI_PROFILE",
                        false
                    )
                ) {
                    val activeProfileId = userPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                    defaultPrefs = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, userPrefs, activeProfileId, 1
                    )
                    mShared = null
                    isMultiProfile = true
                } else {
                    isMultiProfile = false
                    mShared = null
                }
                // This block reads OT_ACTIVE_PROFILE_ID from the OT_CMP_DEFAULT_USER file and
                // passes a name prefix, the profile name from profile.b_2 (or its o() result when
                // n gives null) and that file to a_2.u. It does not change which file userPrefs
                // ends up pointing to.
                val cmpUserPrefs = context.getSharedPreferences(
                    "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                    0
                )
                val isCmpUser = com.bumptech.glide.e_2.a_3
                if (isCmpUser && com.google.android.gms.internal.play_billing.a_2.v(
                        (if (isCmpUser) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                        else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).preferences,
                        "OT_ENABLE_MULTI_PROFILE",
                        false
                    )
                ) {
                    val activeProfileId = cmpUserPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                    val builder = com.bumptech.glide.f_2.d(
                        3, "activeprofileId = ", activeProfileId, "OTCMP",
                        "com.lansano.otpublishers.headless.preference.OT_CMP_USER."
                    )
                    val profileHelper = com.lansano.otpublishers.headless.Internal.profile.b_2(context)
                    val profileName = profileHelper.n(activeProfileId)
                    com.google.android.gms.internal.play_billing.a_2.u(
                        builder, profileName ?: profileHelper.o(), context, 0, cmpUserPrefs
                    )
                } else if (com.google.android.gms.internal.play_billing.a_2.v(
                        (if (com.bumptech.glide.e_2.a_3) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                        else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).preferences,
                        "OT_ENABLE_MULTI_PROFILE",
                        false
                    )
                ) {
                    val activeProfileId = cmpUserPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                    val builder = StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_")
                    val profileHelper = com.lansano.otpublishers.headless.Internal.profile.b_2(context)
                    val profileName = profileHelper.n(activeProfileId)
                    com.google.android.gms.internal.play_billing.a_2.u(
                        builder, profileName ?: profileHelper.o(), context, 0, cmpUserPrefs
                    )
                }
                // The choice between mShared and defaultPrefs mirrors the branch that assigned
                // them, which is what keeps these non-null assertions from failing.
                if (com.bumptech.glide.e_2.a_3 && isMultiProfile) {
                    userPrefs = mShared!!
                } else if (isMultiProfile) {
                    userPrefs = defaultPrefs!!
                }
                sdkListHelper.applySdkStatusMap(userPrefs.getString("OT_INTERNAL_SDK_STATUS_MAP", ""))
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun updateLegitimateInterestStatus(
            currentLIStatus: Int, newLIStatus: Int,
            sgId: String,
            consentableLIPurposes: JSONObject
        ) {
            // Nothing happens unless the purposes JSON has a purposeLegitimateInterests entry. If
            // that entry is not an object, getJSONObject throws a JSONException, which reaches the
            // caller.
            if (!consentableLIPurposes.has("purposeLegitimateInterests")) return

            val newPurposesObj =
                consentableLIPurposes.getJSONObject("purposeLegitimateInterests")
            // Same guard as updateParentConsentStatus: an unknown (negative) or unchanged status
            // is left alone. Example: current 1 with new 0 stores 0 under the purpose key for
            // sgId.
            if (currentLIStatus < 0 || currentLIStatus == newLIStatus) return

            newPurposesObj.put(InternalDataUtils.getPurposeKey(sgId), newLIStatus)
            // The nested object was edited in place, so this put stores the same instance again.
            // Persisting consentableLIPurposes is left to the caller.
            consentableLIPurposes.put("purposeLegitimateInterests", newPurposesObj)
            OTLogger.b(
                Log.DEBUG,
                "OneTrust",
                "setting LI status of $sgId to $newLIStatus" +
                        "as per status configured for its subgroups"
            )
        }

        /**
         * Derives default parent-group statuses from their subgroups and saves them. It loads
         * OTT_CONSENT_STATUS (an empty JSON object when absent) and parses Groups from the banner
         * data. It then reads culture-domain data from the selected preference file, lets
         * applyDefaultGroupStatuses edit the status object, optionally adjusts legitimate-interest
         * defaults, and writes the status back with apply().
         */
        @JvmStatic
        fun setDefaultConsentStatus(
            otBannerData: String, pAllowLI: Boolean,
            bControlScriptObject: JSONObject?, otUserPref: DefaultUserPrefs, context: Context
        ) {
            val consentStrPref: String? =
                otUserPref.preferences.getString("OTT_CONSENT_STATUS", "{}")
            try {
                val consentStatus = JSONObject(
                    consentStrPref!!
                )

                //Iterate groups and save consent status to preference
                val groupsJsonArray: JSONArray? = JSONObject(otBannerData).getJSONArray("Groups")

                // Legitimate-interest defaults need both the pAllowLI argument and PAllowLI in the
                // script object. A null script object counts as false.
                val isLegitimateInterestsAllowed = bControlScriptObject?.optBoolean("PAllowLI", false) ?: false

                var cultureDomainObj: JSONObject? = null
                // for CMP set user prefs pointing to OTT_DEFAULT_USER.
                val userPrefs: SharedPreferences = context.getSharedPreferences(
                    "com.lansano.otpublishers.headless.preference" + "OTT_DEFAULT_USER",
                    0
                )
                OTLogger.b(
                    Log.ERROR, "OTCMP",
                    "OTT_DEFAULT_USER called with cmp flow, check the flow"
                )
                // Unlike the other selection blocks in this class, this one reads
                // OT_ENABLE_MULTI_PROFILE as a string, with false.toString() as the default, and
                // passes it to d_2.m instead of calling a_2.v on the preferences.
                val isUseCmp = com.bumptech.glide.e_2.a_3
                var defaultPrefs: SharedPreferences? = null
                val mShared: SharedPreferences?
                val isMultiProfile: Boolean
                // Check Multiprofile status for CMP UI
                if (isUseCmp && com.bumptech.glide.d_2.m(
                        (if (isUseCmp) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                        else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).preferences
                            .getString("OT_ENABLE_MULTI_PROFILE", false.toString())
                    )
                ) {
                    val activeProfileId = userPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.b(
                        Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId"
                    )
                    mShared = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, userPrefs, activeProfileId, 0
                    )
                    isMultiProfile = true
                } else if (com.bumptech.glide.d_2.m(
                        (if (com.bumptech.glide.e_2.a_3) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                        else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).preferences
                            .getString("OT_ENABLE_MULTI_PROFILE", false.toString())
                    )
                ) {
                    val activeProfileId = userPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                    defaultPrefs = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, userPrefs, activeProfileId, 1
                    )
                    mShared = null
                    isMultiProfile = true
                } else {
                    mShared = null
                    isMultiProfile = false
                }

                val cmpUserPrefs = context.getSharedPreferences(
                    "com.lansano.otpublishers.headless.preference" + ".OT_CMP_DEFAULT_USER",
                    0
                )
                val isCmp = com.bumptech.glide.e_2.a_3
                if (isCmp && com.bumptech.glide.d_2.m(
                        (if (isCmp) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                        else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).preferences
                            .getString("OT_ENABLE_MULTI_PROFILE", false.toString())
                    )
                ) {
                    val activeProfileId = cmpUserPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.b(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
                    val builder = StringBuilder("com.lansano.otpublishers.headless.preference.OT_CMP_USER.")
                    val profileHelper = com.lansano.otpublishers.headless.Internal.profile.b_2(context)
                    val profileName = profileHelper.n(activeProfileId)
                    val profilePrefs = context.getSharedPreferences(
                        builder.append(profileName ?: profileHelper.o()).toString(), 0
                    )
                    cmpUserPrefs.edit()
                    profilePrefs.edit()
                } else if (com.bumptech.glide.d_2.m(
                        (if (com.bumptech.glide.e_2.a_3) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                        else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).preferences
                            .getString("OT_ENABLE_MULTI_PROFILE", false.toString())
                    )
                ) {
                    val activeProfileId = cmpUserPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                    val builder = StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_")
                    val profileHelper = com.lansano.otpublishers.headless.Internal.profile.b_2(context)
                    val profileName = profileHelper.n(activeProfileId)
                    val profilePrefs = context.getSharedPreferences(
                        builder.append(profileName ?: profileHelper.o()).toString(), 0
                    )
                    cmpUserPrefs.edit()
                    profilePrefs.edit()
                }

                // loading pref according to above conditions.
                val cultureDomainData = (if (com.bumptech.glide.e_2.a_3 && isMultiProfile) mShared
                else if (isMultiProfile) defaultPrefs
                else userPrefs)!!.getString("OTT_CULTURE_DOMAIN_DATA", "")
                // Culture-domain data comes from the file the selection picked: mShared when
                // e_2.a_3 and multi-profile are both set, defaultPrefs for other multi-profile
                // cases, else userPrefs. Unparsable JSON is logged and, like data for which a_2.p
                // is true, ends as an empty object, so the later steps always get a non-null
                // culture object.
                try {
                    if (!com.lansano.otpublishers.headless.Internal.a_2.p(cultureDomainData)) {
                        cultureDomainObj = JSONObject(cultureDomainData!!)
                    }
                } catch (e: JSONException) {
                    OTLogger.b(
                        Log.ERROR, "OneTrust",
                        "error while returning culture domain data, err: " + e.message
                    )
                }
                if (cultureDomainObj == null) cultureDomainObj =
                    JSONObject()
                // An empty Groups array skips both roll-ups, but the status object loaded above is
                // still written back unchanged.
                if (groupsJsonArray != null && groupsJsonArray.length() > 0) {
                    // This call must come before the save below, because it changes consentStatus
                    // only in memory.
                    applyDefaultGroupStatuses(groupsJsonArray, consentStatus, context, cultureDomainObj)

                    // The legitimate-interest pass saves its own OTT_IAB_CONSENTABLE_PURPOSES
                    // result through otUserPref and does not touch consentStatus.
                    if (pAllowLI && isLegitimateInterestsAllowed) {
                        setDefaultLegitimateInterests(
                            groupsJsonArray,
                            InternalDataUtils(context, 3, false),
                            otUserPref, cultureDomainObj
                        )
                    }
                }
                // apply() writes to disk asynchronously, but readers of the same SharedPreferences
                // instance see the new value at once.
                otUserPref.preferences.edit().putString(
                    "OTT_CONSENT_STATUS", consentStatus.toString()
                ).apply()
            } catch (e: JSONException) {
                com.google.android.gms.internal.play_billing.a_2.t(
                    "error while setting default status of parent category,err: ", e, "OneTrust"
                )
            }
        }

        /**
         * For each group with SubGroups, this reads the group's current LI status through
         * internalDataUtils and rolls up its subgroups with computeGroupStatus in LI mode. Any
         * change is recorded in the purposes JSON, and the whole JSON is saved back under
         * OTT_IAB_CONSENTABLE_PURPOSES. A JSONException anywhere stops the pass before the save.
         */
        @JvmStatic
        fun setDefaultLegitimateInterests(
            groupsArray: JSONArray, internalDataUtils: InternalDataUtils,
            user: DefaultUserPrefs, cultureDomainObj: JSONObject
        ) {
            try {
                val iabPurposeData =
                    user.preferences.getString("OTT_IAB_CONSENTABLE_PURPOSES", "")
                var consentableLIPurposes = JSONObject()
                // When a_2.p is true for the stored string, work starts from an empty object. Such
                // an object has no purposeLegitimateInterests entry, so
                // updateLegitimateInterestStatus changes nothing and the empty object is what gets
                // saved.
                if (!com.lansano.otpublishers.headless.Internal.a_2.p(iabPurposeData)) {
                    consentableLIPurposes = JSONObject(iabPurposeData!!)
                }

                for (i in 0 until groupsArray.length()) {
                    val groupObj = groupsArray.getJSONObject(i)
                    if (groupObj.has("SubGroups")) {
                        // A group without CustomGroupId falls back to the id "-1", which is still
                        // looked up and may be written.
                        val groupId = groupObj.optString("CustomGroupId", "-1")
                        val currentLIStatus =
                            internalDataUtils.getConsentStatus(
                                InternalDataUtils.getPurposeKey(groupId), "purposeLegitimateInterests",
                                "active", user, false, cultureDomainObj
                            )

                        // computeGroupStatus gets a fresh empty JSONObject because in LI mode it
                        // reads each subgroup's status through internalDataUtils, not from the
                        // consent map.
                        updateLegitimateInterestStatus(
                            currentLIStatus,
                            computeGroupStatus(
                                JSONObject(), currentLIStatus, groupObj, true,
                                internalDataUtils, user, cultureDomainObj
                            ),
                            groupId,
                            consentableLIPurposes
                        )
                    }
                }

                user.preferences.edit().putString(
                    "OTT_IAB_CONSENTABLE_PURPOSES",
                    consentableLIPurposes.toString()
                ).apply()
            } catch (e: JSONException) {
                com.google.android.gms.internal.play_billing.a_2.t(
                    "error while setting default LI status of parent category,err: ", e, "OneTrust"
                )
            }
        }

        /**
         * Rolls subgroup statuses up into one parent status. A subgroup whose Status starts with
         * always counts in both counters; a status of 0 makes the result 0 at once; a negative
         * status counts only in consentedSdkCount; a positive status changes neither counter.
         * After the loop: if any subgroup is always, the result is 1, or currentStatus when all of
         * them are always. If every subgroup is negative, the result is currentStatus; otherwise
         * it is 1.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun computeGroupStatus(
            consentStatus: JSONObject,
            currentStatus: Int,
            groupJson: JSONObject,
            checkLI: Boolean,
            internalDataUtils: InternalDataUtils?,
            prefs: DefaultUserPrefs?,
            cultureDomainObj: JSONObject?
        ): Int {
            // getJSONArray throws when the group has no SubGroups array. An empty array leaves
            // both counts at 0, which equals its length, so currentStatus is returned unchanged.
            val subGroupJsonArr = groupJson.getJSONArray("SubGroups")
            var alwaysStatusCount = 0
            var consentedSdkCount = 0
            for (i in 0 until subGroupJsonArr.length()) {
                val subGroupJson = subGroupJsonArr.getJSONObject(i)
                val status =
                    subGroupJson.optString("Status", "")
                // Because of this increment, consentedSdkCount counts always subgroups plus
                // subgroups with a negative status, not SDKs.
                if (status.startsWith("always")) {
                    consentedSdkCount++
                    alwaysStatusCount++
                    continue
                }

                val subGroupId = subGroupJson.optString("CustomGroupId", "-1")
                // In LI mode, with both helpers present, the status comes from internalDataUtils
                // under the subgroup's purpose key. Otherwise it comes from consentStatus, where
                // an absent id reads as -1.
                val mappedStatus =
                    if (checkLI && internalDataUtils != null && prefs != null) {
                        internalDataUtils.getConsentStatus(
                            InternalDataUtils.getPurposeKey(subGroupId),
                            "purposeLegitimateInterests",
                            "active", prefs, false, cultureDomainObj
                        )
                    } else {
                        if (consentStatus.has(subGroupId)) consentStatus.getInt(subGroupId)
                        else -1
                    }
                when {
                    // One subgroup with status 0 decides the parent's result, whether always
                    // subgroups come before or after it.
                    mappedStatus == 0 -> return 0
                    mappedStatus < 0 -> consentedSdkCount++
                }
            }

            // Examples with these outcomes: subgroups always, 1, absent give an always count of 1
            // and a counter of 2, so the result is 1. Subgroups absent, absent make the counter 2
            // of 2, so currentStatus is returned. Subgroups 1, 1 leave the counter at 0, so the
            // result is 1.
            return when {
                alwaysStatusCount > 0 -> {
                    if (alwaysStatusCount == subGroupJsonArr.length()) currentStatus
                    else 1
                }

                consentedSdkCount == subGroupJsonArr.length() -> {
                    currentStatus
                }

                else -> {
                    1
                }
            }
        }

        /**
         * Walks the top-level groups. For each group that has subgroups and is not itself
         * always-on, it writes the roll-up into consentStatus through updateParentConsentStatus.
         * The whole loop sits in one try, so the first JSONException (for example a group missing
         * Status, or an id absent from consentStatus) stops the remaining groups, while earlier
         * updates stay in the object.
         */
        @JvmStatic
        fun applyDefaultGroupStatuses(
            groupsJsonArray: JSONArray,
            consentStatus: JSONObject, context: Context, cultureDomainObj: JSONObject?
        ) {
            try {
                for (i in 0 until groupsJsonArray.length()) {
                    val groupJson = groupsJsonArray.getJSONObject(i)
                    if (!groupJson.has("SubGroups") ||
                        !groupJson.has("CustomGroupId") ||
                        groupJson
                            .getString("Status")
                            .contains("always")
                    ) continue

                    val subGroupId = groupJson.getString("CustomGroupId")
                    // getInt throws when the group id has no entry in consentStatus, and the catch
                    // below then ends the whole pass.
                    val currentStatus = consentStatus.getInt(subGroupId)
                    // LI mode is off here, so the roll-up reads subgroup statuses from
                    // consentStatus itself. Updates made to earlier groups in this loop are
                    // visible to later groups.
                    val parentStatus = computeGroupStatus(
                        consentStatus, currentStatus, groupJson, false, null,
                        null, cultureDomainObj
                    )
                    updateParentConsentStatus(
                        consentStatus, subGroupId, parentStatus,
                        currentStatus, context
                    )
                }
            } catch (e: JSONException) {
                com.google.android.gms.internal.play_billing.a_2.t(
                    "error while setting default consent status of parent category,err: ", e, "OneTrust"
                )
            }
        }

        /**
         * Saves a flat JSON map from each group's and subgroup's CustomGroupId to its Type under
         * OT_GROUP_ID_OBJECT. Only one level of subgroups is read, and a repeated id keeps the
         * last Type seen. A JSONException is logged and nothing is saved.
         */
        @JvmStatic
        fun setDefaultConsentStatus(
            groupJsonArray: JSONArray,
            otUserPref: SharedPreferences
        ) {
            try {
                val groupsObject = JSONObject()
                for (i in 0 until groupJsonArray.length()) {
                    groupsObject.put(
                        groupJsonArray.optJSONObject(
                            i
                        ).optString("CustomGroupId"),
                        groupJsonArray.optJSONObject(i).optString("Type")
                    )
                    if (groupJsonArray.optJSONObject(i).has("SubGroups")) {
                        val subGroupsJson =
                            groupJsonArray.optJSONObject(i).optJSONArray("SubGroups")
                        if (subGroupsJson != null) {
                            for (j in 0 until subGroupsJson.length()) {
                                groupsObject.put(
                                    subGroupsJson.optJSONObject(
                                        j
                                    ).optString("CustomGroupId"),
                                    subGroupsJson.optJSONObject(j).optString("Type")
                                )
                            }
                        }
                    }
                }
                OTLogger.b(Log.DEBUG, "OTTemplateUtils", "Groups configured: $groupsObject")
                //To save type of each category in UI
                otUserPref.edit().putString("OT_GROUP_ID_OBJECT", groupsObject.toString())
                    .apply()
            } catch (e: JSONException) {
                com.bumptech.glide.f_2.g("Error while saving groups in template,err: ", e, 6, "OTTemplateUtils")
            }
        }

        /**
         * Reads general.useRTL, which is false when absent or not a boolean, and stores it using
         * the same file selection as isRtlEnabled. The key is OT_CMP_USE_RTL when e_2.a_3 is true;
         * otherwise the value goes through a_2.o under OT_USE_RTL. The method returns without
         * writing when e_2.g0 returns true for data or generalJson, or when data has no general
         * key.
         */
        @JvmStatic
        fun saveUseRtlFlag(context: Context, data: JSONObject?) {
            if (com.lansano.otpublishers.headless.Internal.Helper.e_2.g0(data) || !data!!.has("general")) return

            val generalJson = data.optJSONObject("general")
            if (com.lansano.otpublishers.headless.Internal.Helper.e_2.g0(generalJson)) return

            val isUseRtl = generalJson.optBoolean("useRTL")

            // Figure out the correct prefs helper and set the RTL flag there.
            var isMulti = false
            // Here isMulti starts false and either multi-profile branch sets it. isRtlEnabled
            // starts it true and clears it in its else branch, which gives the same selection.
            var defaultPrefs: SharedPreferences? = null
            if (com.bumptech.glide.e_2.a_3) {
                var userPref: SharedPreferences = context.getSharedPreferences(
                    "com.lansano.otpublishers.headless.preference" + ".OT_CMP_DEFAULT_USER",
                    0
                )
                val isCmp = com.bumptech.glide.e_2.a_3
                val mShared: SharedPreferences?
                if (isCmp && com.google.android.gms.internal.play_billing.a_2.v(
                        (if (isCmp) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                        else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).preferences,
                        "OT_ENABLE_MULTI_PROFILE",
                        false
                    )
                ) {
                    val activeProfileId = userPref.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.b(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
                    mShared = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, userPref, activeProfileId, 0
                    )
                    isMulti = true
                } else if (com.google.android.gms.internal.play_billing.a_2.v(
                        (if (com.bumptech.glide.e_2.a_3) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                        else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).preferences,
                        "OT_ENABLE_MULTI_PROFILE",
                        false
                    )
                ) {
                    val activeProfileId = userPref.getString("OT_ACTIVE_PROFILE_ID", "")
                    defaultPrefs = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, userPref, activeProfileId, 1
                    )
                    isMulti = true
                    mShared = null
                } else {
                    mShared = null
                }
                if (com.bumptech.glide.e_2.a_3 && isMulti) {
                    userPref = mShared!!
                } else if (isMulti) {
                    userPref = defaultPrefs!!
                }
                // isRtlEnabled reads this key back from a file chosen by the same rules, so both
                // methods must stay in step whenever the selection logic changes.
                userPref.edit().putBoolean("OT_CMP_USE_RTL", isUseRtl).apply()
                OTLogger.b(Log.DEBUG, "OTCMP", "setRTLFlag: $isUseRtl")
            } else {
                var userPref: SharedPreferences = context.getSharedPreferences(
                    "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER",
                    0
                )
                OTLogger.b(Log.ERROR, "OTCMP", "OTT_DEFAULT_USER called with cmp flow, check the flow")
                val isCmp = com.bumptech.glide.e_2.a_3
                val mShared: SharedPreferences?
                if (isCmp && com.google.android.gms.internal.play_billing.a_2.v(
                        (if (isCmp) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                        else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).preferences,
                        "OT_ENABLE_MULTI_PROFILE",
                        false
                    )
                ) {
                    val activeProfileId = userPref.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.b(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
                    mShared = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, userPref, activeProfileId, 0
                    )
                    isMulti = true
                } else if (com.google.android.gms.internal.play_billing.a_2.v(
                        (if (com.bumptech.glide.e_2.a_3) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                        else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).preferences,
                        "OT_ENABLE_MULTI_PROFILE",
                        false
                    )
                ) {
                    val activeProfileId = userPref.getString("OT_ACTIVE_PROFILE_ID", "")
                    defaultPrefs = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, userPref, activeProfileId, 1
                    )
                    isMulti = true
                    mShared = null
                } else {
                    mShared = null
                }
                if (com.bumptech.glide.e_2.a_3 && isMulti) {
                    userPref = mShared!!
                } else if (isMulti) {
                    userPref = defaultPrefs!!
                }
                com.google.android.gms.internal.play_billing.a_2.o(userPref, "OT_USE_RTL", isUseRtl)
            }
            OTLogger.b(Log.DEBUG, "OTTemplateUtils", "saveUseRTLFlag: $isUseRtl")
        }

        /**
         * Returns true at once when a_2.p is true for a_2.l(context). Otherwise it reads
         * OT_SAVED_TC_STRING_TYPE_DEFAULT, default false, from the file chosen by the usual
         * multi-profile rules. The file selection runs before that early check, so it happens on
         * every call.
         */
        @JvmStatic
        fun isTcStringTypeDefault(context: Context): Boolean {

            // By default, userPrefs maps to OTT_DEFAULT_USER
            var userPrefs: SharedPreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", 0
            )
            OTLogger.b(Log.ERROR, "OTCMP", "OTT_DEFAULT_USER called with cmp flow, check the flow")
            val isCMP = com.bumptech.glide.e_2.a_3
            var defaultPrefs: SharedPreferences? = null
            val mShared: SharedPreferences?
            val isMultiProfile: Boolean
            if (isCMP && com.google.android.gms.internal.play_billing.a_2.v(
                    (if (isCMP) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                    else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).preferences,
                    "OT_ENABLE_MULTI_PROFILE", false
                )
            ) {
                val activeProfileId = userPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.b(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
                mShared = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    context, userPrefs, activeProfileId, 0
                )
                isMultiProfile = true
            } else if (com.google.android.gms.internal.play_billing.a_2.v(
                    (if (com.bumptech.glide.e_2.a_3) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                    else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).preferences,
                    "OT_ENABLE_MULTI_PROFILE", false
                )
            ) {
                val activeProfileId = userPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                defaultPrefs = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    context, userPrefs, activeProfileId, 1
                )
                mShared = null
                isMultiProfile = true
            } else {
                isMultiProfile = false
                mShared = null
            }

            // loading pref according to above conditions.
            if (com.bumptech.glide.e_2.a_3 && isMultiProfile) {
                userPrefs = mShared!!
            } else if (isMultiProfile) {
                userPrefs = defaultPrefs!!
            }

            if (com.lansano.otpublishers.headless.Internal.a_2.p(
                    com.lansano.otpublishers.headless.Internal.a_2.l(context)
                )
            ) {
                return true
            }
            return userPrefs.getBoolean("OT_SAVED_TC_STRING_TYPE_DEFAULT", false)
        }

        // Registers an observer that shows the UI once the activity is in the foreground.
        @JvmStatic
        fun showUiOnForeground(
            context: FragmentActivity?,
            listener: DisplayCallback
        ) {
            // Both guards log and return, so nothing is registered for a null or destroyed
            // activity.
            if (context == null) {
                OTLogger.b(Log.ERROR, "OneTrust", "showUIOnForeground UCP: Activity is null")
                return
            }

            if (context.isDestroyed) {
                OTLogger.b(Log.ERROR, "OneTrust", "showUIOnForeground UCP: Activity is destroyed")
                return
            }

            val lifecycle = context.lifecycle
            lifecycle.addObserver(
                androidx.lifecycle.i(
                    context,
                    listener,
                    4
                )
            )
        }

        /**
         * Casts otUIProp.h to ColorValuePair, throwing ClassCastException for any other type. It
         * then passes that pair's textAlign string through AccessibilityUtils.applyTextColor to
         * nine holder fields in a fixed order. No color value is read in this method; only the
         * alignment string is passed on.
         */
        @JvmStatic
        fun applyDarkTextColors(
            holder: com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.j_2,
            otUIProp: com.lansano.otpublishers.headless.UI.UIProperty.k_2
        ) {
            val titleProperty = otUIProp.h as ColorValuePair
            val textAlign = titleProperty.textAlign as String?
            AccessibilityUtils.applyTextColor(holder.b, textAlign)
            AccessibilityUtils.applyTextColor(holder.f, textAlign)
            AccessibilityUtils.applyTextColor(holder.e, textAlign)
            AccessibilityUtils.applyTextColor(holder.g, textAlign)
            AccessibilityUtils.applyTextColor(holder.d, textAlign)
            AccessibilityUtils.applyTextColor(holder.i_2, textAlign)
            AccessibilityUtils.applyTextColor(holder.c, textAlign)
            AccessibilityUtils.applyTextColor(holder.h, textAlign)
            AccessibilityUtils.applyTextColor(holder.a, textAlign)
        }

        /**
         * Extracts the button property from the JSON object.
         *
         * @param jsonObject from where button details are fetched
         * @return the parsed button property
         */
        @JvmStatic
        fun parseButtonProperty(
            jsonObject: JSONObject,
            isDynamicView: Int
        ): com.lansano.otpublishers.headless.UI.UIProperty.c_2 {
            val consentUIProperty = com.lansano.otpublishers.headless.UI.UIProperty.c_2()
            try {
                // Each field is set only when its key is present. A value of the wrong type makes
                // getString or getInt throw; the catch logs it and returns the object with
                // whatever fields were set before that key.
                if (jsonObject.has("borderRadius")) consentUIProperty.f =
                    jsonObject.getString("borderRadius")
                if (jsonObject.has("text")) consentUIProperty.g = (jsonObject.getString("text"))
                if (jsonObject.has("show")) consentUIProperty.h = (jsonObject.getString("show"))
                // Position keys are applied in order, so positionBeforePurpose overrides position,
                // and a non-zero positionAfterPurpose overrides both with 10 added. Example:
                // position 1 with positionAfterPurpose 2 gives 12; positionAfterPurpose 0 leaves
                // 1.
                if (jsonObject.has("position")) consentUIProperty.n =
                    jsonObject.getInt("position")
                if (jsonObject.has("positionBeforePurpose")) consentUIProperty.n =
                    jsonObject.getInt("positionBeforePurpose")
                if (jsonObject.has("positionAfterPurpose")) {
                    val positionAfterPurpose = jsonObject.getInt("positionAfterPurpose")
                    if (positionAfterPurpose != 0) consentUIProperty.n = positionAfterPurpose + 10
                }
                // isDynamicView 11 selects colorDark; any other value selects color. The chosen
                // string is kept only when a_2.p returns false for it.
                val color = jsonObject.optString("color")
                val colorDark = jsonObject.optString("colorDark")
                consentUIProperty.b =
                    if (isDynamicView == 11) if (com.lansano.otpublishers.headless.Internal.a_2.p(
                            colorDark
                        )
                    ) "" else colorDark
                    else if (com.lansano.otpublishers.headless.Internal.a_2.p(
                            color
                        )
                    ) "" else color
                // Text color follows the same dark-or-light rule as the background color above.
                val textColor = jsonObject.optString("textColor")
                val textColorDark = jsonObject.optString("textColorDark")

                consentUIProperty.c = if (isDynamicView == 11) {
                    if (com.lansano.otpublishers.headless.Internal.a_2.p(
                            textColorDark
                        )
                    ) "" else textColorDark
                } else if (com.lansano.otpublishers.headless.Internal.a_2.p(
                        textColor
                    )
                ) "" else textColor

                consentUIProperty.a = parseFontProperty(jsonObject)
            } catch (e: JSONException) {
                com.google.android.gms.internal.play_billing.a_2.s("Error in parsing button property :", e, 6, "OneTrust")
            }
            return consentUIProperty
        }

        /**
         * Reads the nested object under confiKey. When the key is missing the returned pair is
         * left unfilled; when its value is not an object, getJSONObject throws to the caller. Only
         * the text color and the font size are read from the nested object.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parseNamedTextProperty(
            jsonObject: JSONObject,
            isDynamicView: Int, confiKey: String
        ): ColorValuePair {
            val consentPropObj = ColorValuePair()
            if (jsonObject.has(confiKey)) {
                val titleJson = jsonObject.getJSONObject(confiKey)
                val textColor = titleJson.optString("textColor")
                val textColorDark = titleJson.optString("textColorDark")
                consentPropObj.textColor =
                    if (isDynamicView == 11) if (com.lansano.otpublishers.headless.Internal.a_2.p(
                            textColorDark
                        )
                    ) "" else textColorDark
                    else if (com.lansano.otpublishers.headless.Internal.a_2.p(
                            textColor
                        )
                    ) "" else textColor
                consentPropObj.fontProperty = parseFontProperty(titleJson)
            }
            return consentPropObj
        }

        /**
         * Builds a text property whose visibility follows the text itself: text for which a_2.p is
         * true gives show "false" and View.GONE, any other text gives "true" and View.VISIBLE.
         * Without a text key, text, show and visibility keep the ColorValuePair defaults.
         * Alignment, text color (dark when isDynamicView is 11) and font size are read in every
         * case.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parseTextProperty(jsonObject: JSONObject, isDynamicView: Int): ColorValuePair {
            val consentPropObj = ColorValuePair()
            if (jsonObject.has("text")) {
                val titleText = jsonObject.optString("text")
                consentPropObj.text = titleText
                val showTitle =
                    if (com.lansano.otpublishers.headless.Internal.a_2.p(
                            titleText
                        )
                    ) "false" else "true"
                consentPropObj.show = showTitle
                consentPropObj.visibility =
                    if (showTitle.equals("true", ignoreCase = true)) View.VISIBLE else View.GONE
            }
            if (jsonObject.has("textAlign")) consentPropObj.textAlign =
                AccessibilityUtils.parseTextAlignment(jsonObject.getString("textAlign"))

            val textColor = jsonObject.optString("textColor")
            val textColorDark = jsonObject.optString("textColorDark")
            consentPropObj.textColor =
                if (isDynamicView == 11) {
                    if (com.lansano.otpublishers.headless.Internal.a_2.p(
                            textColorDark
                        )
                    ) "" else textColorDark
                } else if (com.lansano.otpublishers.headless.Internal.a_2.p(
                        textColor
                    )
                ) "" else textColor
            consentPropObj.fontProperty = parseFontProperty(jsonObject)
            return consentPropObj
        }

        /**
         * Extracts the title property from the JSON object and puts it in a [ColorValuePair].
         *
         * @param jsonObject from where details are fetched
         * @return the parsed title property
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parseTitleProperty(
            jsonObject: JSONObject,
            isDynamicView: Int, canShowText: Boolean,
            context: Context?
        ): ColorValuePair {
            val consentPropObj = ColorValuePair()

            // Text is copied only when canShowText is true. With a context it first passes through
            // AppHelpers.replaceVendorCount; without one it is used as is.
            if (jsonObject.has("text") && canShowText) {
                if (context == null) consentPropObj.text = jsonObject.getString("text")
                else consentPropObj.text = AppHelpers.replaceVendorCount(context, jsonObject.getString("text"))
            }
            if (jsonObject.has("textAlign")) consentPropObj.textAlign =
                AccessibilityUtils.parseTextAlignment(jsonObject.getString("textAlign"))
            // Unlike parseTextProperty, visibility here comes from the show string. Only "true",
            // in any letter case, gives View.VISIBLE; any other value gives View.GONE, and an
            // absent key keeps the defaults.
            if (jsonObject.has("show")) {
                val showTitle = jsonObject.getString("show")
                consentPropObj.show = showTitle
                consentPropObj.visibility =
                    if (showTitle.equals("true", ignoreCase = true)) View.VISIBLE else View.GONE
            }
            val textColor = jsonObject.optString("textColor")
            val textColorDark = jsonObject.optString("textColorDark")
            consentPropObj.textColor =
                if (isDynamicView == 11) {
                    if (com.lansano.otpublishers.headless.Internal.a_2.p(
                            textColorDark
                        )
                    ) "" else textColorDark
                } else if (com.lansano.otpublishers.headless.Internal.a_2.p(
                        textColor
                    )
                ) "" else textColor

            consentPropObj.fontProperty = parseFontProperty(jsonObject)
            return consentPropObj
        }

        /**
         * Extracts the font property from the JSON object.
         *
         * @param jsonObject from where details are fetched
         * @return the parsed font property
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parseFontProperty(jsonObject: JSONObject): com.lansano.otpublishers.headless.UI.UIProperty.e_2 {
            // Only fontSize is copied, as a string, into c, which applyTextSize later parses as a
            // float. getString also turns a numeric fontSize into its string form.
            val fontProperty = com.lansano.otpublishers.headless.UI.UIProperty.e_2(1)
            if (jsonObject.has("fontSize")) fontProperty.c =
                jsonObject.getString("fontSize")
            return fontProperty
        }

        /**
         * A stored RTL flag overrides everything: the view is aligned to its start and the
         * alignment code is ignored. Otherwise a non-empty alignment is parsed as an int and
         * mapped to a gravity: 2 left, 3 right, 4 centered, 5 and 6 the relative start and end. A
         * non-numeric string throws NumberFormatException, and any other number leaves the gravity
         * untouched. isRtlEnabled reads SharedPreferences on every call.
         */
        @JvmStatic
        fun applyTextAlignment(view: TextView, alignment: String?) {
            val isLanguageRTL = isRtlEnabled(view.context)
            if (isLanguageRTL) {
                view.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                return
            }
            if (!alignment.isNullOrEmpty()) {
                val layoutDirection = view.context.resources.configuration.layoutDirection
                // In an RTL layout direction, codes 5 and 6 swap: 5 becomes Gravity.END and 6
                // becomes Gravity.START. Example: code 5 under an LTR configuration gives
                // Gravity.START.
                val keyGravityEnd =
                    if (layoutDirection == View.LAYOUT_DIRECTION_RTL) Gravity.START else Gravity.END
                val keyGravityStart =
                    if (layoutDirection == View.LAYOUT_DIRECTION_RTL) Gravity.END else Gravity.START

                when (alignment.toInt()) {
                    2 -> view.gravity = Gravity.LEFT
                    3 -> view.gravity = Gravity.RIGHT
                    4 -> view.gravity = Gravity.CENTER_HORIZONTAL
                    5 -> view.gravity = keyGravityStart
                    6 -> view.gravity = keyGravityEnd
                    else -> {
                    }
                }
            }
        }

        /**
         * Applies font, size and alignment from the property, then sets the text color only when
         * defaultColor is non-empty. Color.parseColor throws IllegalArgumentException for an
         * unparsable string. The property's own textColor is not read here; applyLinkTextStyle
         * resolves it into defaultColor before calling.
         */
        @JvmStatic
        fun applyTextStyle(
            textView: TextView,
            colorValuePair: ColorValuePair,
            defaultColor: String?,
            isNeedTextView: Boolean,
            configuration: OTConfiguration?
        ) {
            // fontProperty must hold an e_2 instance; any other type makes this cast throw.
            val titleFontProperty = colorValuePair.fontProperty as com.lansano.otpublishers.headless.UI.UIProperty.e_2
            applyFontStyle(textView, titleFontProperty, configuration)
            applyTextSize(textView, titleFontProperty.c)
            applyTextAlignment(textView, colorValuePair.textAlign as String?)

            if (!defaultColor.isNullOrEmpty()) {
                textView.setTextColor(Color.parseColor(defaultColor))
            }
            ViewSupport.setHeading(textView, isNeedTextView)
        }

        @JvmStatic
        fun renderHtmlText(textView: TextView, htmlText: String?) {
            // Null or empty text is logged and leaves the view unchanged.
            if (htmlText.isNullOrEmpty()) {
                OTLogger.b(Log.DEBUG, "UIUtils", "renderHtmlText called with 'null' text content.")
                return
            }
            // Html rendering is only needed for text with tags '<' '>'
            val htmlRegexPattern = ".*\\<[^>]+>.*"
            // The pattern matches when the text contains a less-than sign, then at least one
            // character other than a greater-than sign, then a greater-than sign. DOTALL lets the
            // text around it span lines. Example: "a <b>x</b>" is rendered as HTML, while "a < b"
            // is set as plain text.
            val htmlPatternCompiled = Pattern.compile(htmlRegexPattern, Pattern.DOTALL)
            if (!htmlPatternCompiled.matcher(htmlText).matches()) {
                textView.text = htmlText
                return
            }
            OTLogger.b(Log.DEBUG, "UIUtils", "Rendering html content")
            val context = textView.context
            val textFromHtml =
                Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY)
            // The Spanned from Html.fromHtml is copied into a SpannableStringBuilder so that its
            // spans can be replaced.
            val viewText = SpannableStringBuilder(textFromHtml)
            val urls = viewText.getSpans(
                0, textFromHtml.length, URLSpan::class.java
            )
            // Each URLSpan is swapped for the span built by UI.Helper.d_2, over the same range and
            // with the same flags. The original is removed, so each link range carries only the
            // replacement.
            for (span in urls) {
                val start = viewText.getSpanStart(span)
                val end = viewText.getSpanEnd(span)
                val flags = viewText.getSpanFlags(span)
                val customLink = com.lansano.otpublishers.headless.UI.Helper.d_2(context, span, 1)
                viewText.setSpan(customLink, start, end, flags)
                viewText.removeSpan(span)
            }

            textView.text = viewText
            // LinkMovementMethod is what lets clickable spans in a TextView respond to touches.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }

        @JvmStatic
        fun applyLinkTextStyle(
            textView: TextView,
            uiproperty: NavigationState,
            bottomSheetProperty: com.lansano.otpublishers.headless.UI.UIProperty.h_2?,
            data: com.lansano.otpublishers.headless.UI.DataModels.a_2,
            configuration: OTConfiguration?
        ) {
            // Color order: a non-empty textColor on the link property, then a non-empty
            // bottomSheetProperty.c, then data.l. When all three are missing the result is empty
            // and applyTextStyle keeps the current color. The text is never marked as a heading,
            // and a null bottom-sheet property always leads to an underline.
            val linkProp = uiproperty.source as ColorValuePair
            var color = data.l ?: ""

            val directColor = (linkProp.textColor as String?)?.takeIf { it.isNotEmpty() }
            if (directColor == null) {
                val sheetColor = bottomSheetProperty?.c?.takeIf { it.isNotEmpty() }
                if (sheetColor != null) {
                    color = sheetColor
                }
            } else {
                color = directColor
            }

            applyTextStyle(textView, linkProp, color, false, configuration)
            applyUnderline(textView, bottomSheetProperty)
        }

        @JvmStatic
        fun setEditorSurroundingText(
            editorInfo: EditorInfo, surroundingText: CharSequence?,
            selectionStart: Int, selectionEnd: Int
        ) {
            // Creates the extras Bundle when it is missing, then stores the surrounding text and
            // the selection under keys prefixed with the EditorInfoCompat class name. The text is
            // copied into a SpannableStringBuilder so that later edits to the caller's text do not
            // change what was stored; null text is stored as null.
            if (editorInfo.extras == null) editorInfo.extras = Bundle()

            val editable = surroundingText?.let { SpannableStringBuilder(it) }
            editorInfo.extras.putCharSequence(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT",
                editable
            )
            editorInfo.extras.putInt(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD",
                selectionStart
            )
            editorInfo.extras.putInt(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END",
                selectionEnd
            )
        }

        /**
         * Method will set the title property details
         *
         * @param title         is the TextView view on which the title property details are to be applied.
         * @param titleProperty hold the title details [ColorValuePair] mostly alignment and textColor.
         * @param defaultColor  color used when the title property has no text color.
         * @param mConfiguration Object of {@link OTConfiguration}
         * @param isCnH         whether the title text is set on the view.
         * @param defaultsMask  bits 2, 4 and 8 reset defaultColor, mConfiguration and isCnH to their defaults.
         */
        @JvmStatic
        fun applyTitleStyle(
            title: TextView,
            titleProperty: ColorValuePair,
            defaultColor: String?,
            mConfiguration: OTConfiguration?,
            isCnH: Boolean,
            defaultsMask: Int
        ) {
            // Example: defaultsMask 6 drops both defaultColor and mConfiguration and keeps isCnH
            // as passed; mask 8 alone sets the text even when isCnH is false. Bits other than 2, 4
            // and 8 are ignored.
            val fallbackColor = if ((defaultsMask and 2) != 0) null else defaultColor
            val configuration = if ((defaultsMask and 4) != 0) null else mConfiguration
            val setText = if ((defaultsMask and 8) != 0) true else isCnH
            val titleFontProperty = titleProperty.fontProperty as com.lansano.otpublishers.headless.UI.UIProperty.e_2
            applyFontStyle(title, titleFontProperty, configuration)
            applyTextSize(title, titleFontProperty.c)
            if (setText) title.setText(titleProperty.text as String?)
            // A non-empty textColor on the property takes precedence over the fallback color.
            val textColor = (titleProperty.textColor as String?)?.takeIf { it.isNotEmpty() }
            val resolvedColor = textColor ?: fallbackColor
            // With no text color and no fallback, the current text color is kept.
            if (!resolvedColor.isNullOrEmpty()) title.setTextColor(Color.parseColor(resolvedColor))
            applyTextAlignment(title, titleProperty.textAlign as String?)
        }

        /**
         * A null or empty size leaves the view as it is. Otherwise toFloat parses the string,
         * throwing NumberFormatException on non-numeric input, and the TextView treats the number
         * as scaled pixels.
         */
        @JvmStatic
        fun applyTextSize(textView: TextView, textSizeParam: String?) {
            if (!textSizeParam.isNullOrEmpty()) {
                textView.textSize = textSizeParam.toFloat()
            }
        }

        /**
         * An underline is added when there is no bottom-sheet property or when its b flag is true.
         * The flag is only ever OR-ed in, so an underline already on the view is never removed
         * here.
         */
        @JvmStatic
        fun applyUnderline(
            textView: TextView,
            bottomSheet: com.lansano.otpublishers.headless.UI.UIProperty.h_2?
        ) {
            if (bottomSheet != null) {
                if (bottomSheet.b) {
                    textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                }
            } else {
                textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }
        }

        /**
         * Applies the font family, or else the font style, to the text view.
         */
        @JvmStatic
        fun applyFontStyle(
            textView: TextView,
            titleFontProperty: com.lansano.otpublishers.headless.UI.UIProperty.e_2,
            configuration: OTConfiguration?
        ) {
            val fontFamilyName = titleFontProperty.e
            // A family name takes precedence only when the configuration has a typeface registered
            // for it; otherwise the method falls through to the style path below.
            if (!fontFamilyName.isNullOrEmpty() && null != configuration) {
                val typeface = configuration.getOtTypeFaceMap(fontFamilyName)
                if (null != typeface) {
                    textView.typeface = typeface
                    return
                }
            }

            // No overriding font family, so apply the font style to the named or current typeface
            val setFontStyle = com.lansano.otpublishers.headless.UI.UIProperty.e_2.a(textView, titleFontProperty.d)

            // A named typeface is created fresh with the computed style. Without a name, the style
            // is applied to the view's current typeface, keeping its family.
            val typeFaceName = titleFontProperty.b
            if (!typeFaceName.isNullOrEmpty()) {
                textView.typeface = Typeface.create(titleFontProperty.b, setFontStyle)
            } else {
                textView.typeface = Typeface.create(textView.typeface, setFontStyle)
            }
        }

        /**
         * Maps the ordinal from Ordinals.ordinalOf(state) onto the same number, 0 to 5. Any other
         * ordinal throws UnmatchedBranchException.
         */
        @JvmStatic
        fun toProtoState(state: Int): Int {
            return when (Ordinals.ordinalOf(state)) {
                0 -> 0
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                5 -> 5
                else -> throw UnmatchedBranchException(1)
            }
        }

        /**
         * Protocol values 0 to 5 map to 1 to 6, each shifted up by one; anything else throws
         * IllegalArgumentException. Example: 3 becomes 4.
         */
        @JvmStatic
        fun toWorkState(protoState: Int): Int {
            return when (protoState) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                else -> throw IllegalArgumentException("Could not convert $protoState to State")
            }
        }

        /**
         * A plain ColorDrawable becomes a single-color list. A ColorStateListDrawable, which
         * exists only from API 29, returns its own list. Null and every other drawable type give
         * null.
         */
        @JvmStatic
        fun getColorStateListFromDrawable(drawable: Drawable?): ColorStateList? {
            if (drawable is ColorDrawable) {
                return ColorStateList.valueOf(drawable.color)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                drawable is ColorStateListDrawable) {
                return drawable.colorStateList
            }

            return null
        }

        /**
         * Searches each direct child's subtree in child order and returns the first match. The
         * root itself is never matched, and a root that is not a ViewGroup returns null even when
         * its own id matches.
         */
        @JvmStatic
        fun findChildViewById(root: View, id: Int): View? {
            if (root !is ViewGroup) {
                return null
            }

            val childCount = root.childCount
            for (i in 0 until childCount) {
                val child = root.getChildAt(i)
                val found = child.findViewById<View?>(id)
                if (found != null) {
                    return found
                }
            }
            return null
        }

        /**
         * Input type 0 is InputType.TYPE_NULL, so this is true for any editor that declares some
         * input class.
         */
        @JvmStatic
        fun hasInputType(text: EditText): Boolean {
            return text.inputType != 0
        }

        @JvmStatic
        fun <T> toFuture(resolver: androidx.concurrent.futures.k_2<T>): androidx.concurrent.futures.m_2<T> {
            // The completer and its future refer to each other before the resolver runs. If
            // attachCompleter throws, the exception is set on future.w and the future is still
            // returned, so the caller sees the failure through the future rather than as a throw.
            val completer = androidx.concurrent.futures.j_2<T>()
            completer.c = androidx.concurrent.futures.o_2()
            val future = androidx.concurrent.futures.m_2(completer)
            completer.b = future
            completer.a = resolver.javaClass
            try {
                val tag = resolver.attachCompleter(completer)
                if (tag != null) {
                    completer.a = tag
                }
            } catch (e: java.lang.Exception) {
                future.w.setException(e)
            }
            return future
        }

        /**
         * Null is ignored, and only an IOException from close() is swallowed; runtime exceptions
         * still propagate.
         */
        @JvmStatic
        fun closeQuietly(closeable: ResourceHandle?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (ignored: IOException) {
                }
            }
        }

        @JvmStatic
        fun putBundleValue(out: Bundle, key: String, value: Bundle) {
            out.putBundle(key, value)
        }

        @JvmStatic
        fun putStringValue(out: Bundle, key: String, value: String) {
            out.putString(key, value)
        }

        /**
         * An ArrayList is passed on as is. Any other List is first copied into a new ArrayList,
         * because putStringArrayList accepts only that type.
         */
        @JvmStatic
        fun putStringArrayList(out: Bundle, key: String?, values: List<String?>) {
            out.putStringArrayList(key, if (values is ArrayList) values else ArrayList(values))
        }

        /**
         * Stores an explicit null, so the key is present in the Bundle while getString returns
         * null for it.
         */
        @JvmStatic
        fun putNullString(bundle: Bundle, key: String) {
            bundle.putString(key, null)
        }

        /**
         * From API 29, TraceApi29.isEnabled answers directly. On older versions the first call
         * looks up Trace.TRACE_TAG_APP and the isTagEnabled(long) method by reflection and caches
         * both in the companion fields; each call then invokes the method with the cached tag.
         */
        @JvmStatic
        fun isTraceTagEnabled(): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return TraceApi29.isEnabled()
            }
            try {
                if (isTagEnabledMethod == null) {
                    traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                    val isTagEnabledMethodSignature = java.lang.Long.TYPE as Class<*>
                    isTagEnabledMethod = Trace::class.java.getMethod(
                        "isTagEnabled",
                        isTagEnabledMethodSignature
                    )
                }
                return isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
            } catch (e: Exception) {
                // logReflectionError rethrows when the invoked method itself threw. So false is
                // returned only after lookup or access failures, which are logged.
                logReflectionError("isTagEnabled", e)
                return false
            }
        }

        /**
         * The name is cut to 127 characters on both paths. Below API 29 the counter is set by
         * reflection with traceTagApp, which only isTraceTagEnabled fills in, so that method must
         * have run first for the real tag to be used on those devices.
         */
        @JvmStatic
        fun traceCounter(
            value: Int,
            name: String
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                TraceApi29.setCounter(value, truncateTraceName(name))
            } else {
                val traceName: String = truncateTraceName(name)
                try {
                    if (traceCounterMethod == null) {
                        val class_Long = java.lang.Long.TYPE as Class<*>
                        traceCounterMethod = Trace::class.java.getMethod(
                            "traceCounter", class_Long,
                            String::class.java, Integer.TYPE
                        )
                    }
                    traceCounterMethod!!.invoke(null, traceTagApp, traceName, value)
                } catch (e: Exception) {
                    logReflectionError("traceCounter", e)
                }
            }
        }

        /**
         * Reuses the wrapper cached in refHolder while it still wraps the given database;
         * otherwise it creates a new wrapper and caches it, so each holder keeps one wrapper at a
         * time.
         */
        @JvmStatic
        fun getDatabaseWrapper(
            refHolder: DatabaseRefHolder,
            sqLiteDatabase: SQLiteDatabase
        ): DatabaseWrapper {
            var db = refHolder.wrapper
            if (db == null || db.database != sqLiteDatabase) {
                db = DatabaseWrapper(sqLiteDatabase)
                refHolder.wrapper = db
            }
            return db
        }

        /**
         * Only 0 and 1 are accepted, mapping to 1 and 2; any other value throws
         * IllegalArgumentException.
         */
        @JvmStatic
        fun toBackoffPolicy(state: Int): Int {
            return when (state) {
                0 -> 1
                1 -> 2
                else -> throw IllegalArgumentException("Could not convert $state to BackoffPolicy")
            }
        }

        /**
         * Same mapping as toBackoffPolicy: 0 to 1, 1 to 2, anything else throws.
         */
        @JvmStatic
        fun toOutOfQuotaPolicy(state: Int): Int {
            return when (state) {
                0 -> 1
                1 -> 2
                else -> throw IllegalArgumentException("Could not convert $state to OutOfQuotaPolicy")
            }
        }

        /**
         * Values 0 to 4 map to 1 to 5. Value 5 maps to 6 only from API 30 (R); on older devices it
         * throws like any unknown value.
         */
        @JvmStatic
        fun toNetworkType(state: Int): Int {
            when (state) {
                0 -> return 1
                1 -> return 2
                2 -> return 3
                3 -> return 4
                4 -> return 5
                5 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    return 6
                } else throw IllegalArgumentException("Could not convert $state to NetworkType")

                else -> throw IllegalArgumentException("Could not convert $state to NetworkType")
            }
        }

        @JvmStatic
        fun setRequiredNetwork(builder: JobInfo.Builder, networkRequest: NetworkRequest?) {
            JobInfoHelper.setRequiredNetwork(builder, networkRequest)
        }

        @JvmStatic
        fun checkToIndex(toIndex: Int, size: Int) {
            // A toIndex equal to size passes, as an exclusive end index; only a larger value
            // throws. Negative values are not checked here.
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            }
        }

        @JvmStatic
        fun coerceLong(value: Long, minimumValue: Long, maximumValue: Long): Long {
            // An empty range, with minimum above maximum, throws before value is examined.
            // Example: within 0..10, value 15 gives 10, -3 gives 0, and 7 stays 7.
            if (minimumValue > maximumValue)
                throw IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum " + minimumValue + '.')
            if (value < minimumValue) return minimumValue
            if (value > maximumValue) return maximumValue
            return value
        }

        @JvmStatic
        fun deserializeIntPair(array: ByteArray): NetworkRequestHolder {
            // Expected layout: an int count and that many transport ints, then another int count
            // and that many capability ints. Capabilities are passed to the factory before
            // transports. Below API 28, or for an empty array, the result is a holder with null;
            // read errors are not caught and propagate to the caller.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && array.isNotEmpty()) {
                ByteArrayInputStream(array).use { inputStream ->
                    ObjectInputStream(inputStream).use { objectStream ->
                        val transports = IntArray(objectStream.readInt())
                        for (i in transports.indices) {
                            transports[i] = objectStream.readInt()
                        }
                        val capabilities = IntArray(objectStream.readInt())
                        for (i in capabilities.indices) {
                            capabilities[i] = objectStream.readInt()
                        }
                        return NetworkRequestFactory.create(capabilities, transports)
                    }
                }
            }
            return NetworkRequestHolder(null)
        }

        @JvmStatic
        fun deserializeUris(array: ByteArray): LinkedHashSet<ContentUriTrigger> {
            // Expected layout: an int count, then for each entry a UTF string parsed as a Uri and
            // a boolean for descendant triggering. An empty array returns an empty set without
            // opening a stream. An IOException, including one from truncated data, prints its
            // stack trace and returns the entries read so far, in stream order.
            val triggers = LinkedHashSet<ContentUriTrigger>()
            if (array.isEmpty()) return triggers

            ByteArrayInputStream(array).use { inputStream ->
                try {
                    ObjectInputStream(inputStream).use { objectStream ->
                        val count = objectStream.readInt()
                        for (i in 0 until count) {
                            val uri = Uri.parse(objectStream.readUTF())
                            val isTriggerForDescendants = objectStream.readBoolean()
                            triggers.add(ContentUriTrigger(uri, isTriggerForDescendants))
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return triggers
        }

        @JvmStatic
        fun logReflectionError(methodName: String, e: Exception) {
            // An error thrown by the invoked method is rethrown: a RuntimeException cause as it
            // is, any other cause wrapped in a RuntimeException. Only reflection failures, such as
            // a missing method, are logged, at verbose level under the Trace tag.
            if (e is InvocationTargetException) {
                val cause = e.cause
                if (cause is RuntimeException) {
                    throw (cause as RuntimeException?)!!
                } else {
                    throw RuntimeException(cause)
                }
            } else {
                Log.v("Trace", "Unable to call $methodName via reflection", e)
            }
        }

        @JvmStatic
        fun truncateTraceName(name: String): String {
            // Keeps at most the first 127 characters of the name.
            if (name.length <= 127) {
                return name
            }
            return name.substring(0, 127)
        }

        @JvmStatic
        fun readParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            // An int marker comes before the value. 0 means null and nothing more is read; any
            // other marker lets the creator read the object from the data that follows.
            return if (parcel.readInt() != 0) creator.createFromParcel(
                parcel
            ) else null
        }

        @JvmStatic
        fun logWithJson(prefix: String, json: JSONObject?, level: Int, tag: String) {
            // A null json is appended as the text null, so the prefix is always logged.
            OTLogger.b(level, tag, StringBuilder(prefix).append(json).toString())
        }

        // Keeps the keys whose entries are neither disabled nor hidden and that match the predicate.
        @JvmStatic
        fun filterActiveKeys(predicate: (String) -> Boolean, map: Map<String, StatusEntry?>): ArrayList<String> {
            // The result keeps the map's iteration order. A null entry value makes the non-null
            // assertion throw NullPointerException instead of being skipped.
            val activeEntries = LinkedHashMap<String, StatusEntry?>()
            for (entry in map.entries) {
                val value = entry.value
                val isDisabled: Boolean = value?.isDisabled!!
                if (!isDisabled && !value!!.isHidden) {
                    activeEntries[entry.key] = entry.value
                }
            }
            val keys = ArrayList<String>()
            for (key in activeEntries.keys) {
                if (predicate(key)) {
                    keys.add(key)
                }
            }
            return keys
        }

        // Hands the map's entries to the block in batches of at most 999.
        @JvmStatic
        fun <K : Any, V> fetchInBatches(map: HashMap<K, V?>, fetchBlock: (HashMap<K, V?>) -> Unit) {
            // The same batch map is cleared and refilled after each call, so fetchBlock must copy
            // anything it keeps. Example: 2000 entries produce calls with 999, 999 and 2 entries;
            // an empty map produces no call.
            val batch = HashMap<K, V?>(999)
            var count = 0
            for (key in map.keys) {
                batch[key] = map[key]
                count++
                if (count == 999) {
                    fetchBlock(batch)
                    batch.clear()
                    count = 0
                }
            }
            if (count > 0) {
                fetchBlock(batch)
            }
        }

        @JvmStatic
        fun withStep(range: IntSpan, step: Int): SteppedIntSpan {
            // The new step keeps the direction of the original range: a range with a non-positive
            // step gets the negated step. Example: step 3 on a descending range gives -3. first
            // and last are copied unchanged, and a step of 0 or less throws.
            if (step <= 0) {
                throw IllegalArgumentException("Step must be positive, was: $step.")
            }
            return SteppedIntSpan(range.first, range.last, if (range.step <= 0) -step else step)
        }

        @JvmStatic
        fun rangeUntil(start: Int, end: Int): IntSpan {
            // Builds the half-open range from start up to end as the closed range start..end-1. An
            // end of Int.MIN_VALUE returns EMPTY because end - 1 would wrap around. Example:
            // rangeUntil(2, 5) covers 2, 3 and 4.
            if (end <= Int.MIN_VALUE) {
                return IntSpan.EMPTY
            }
            return IntSpan(start, end - 1, 1)
        }

        // Runs the block without dispatching and returns its result, or the suspension marker.
        @JvmStatic
        fun startUndispatchedOrReturn(coroutine: ScopeJob, receiver: ScopeJob, block: (Any?, Any?) -> Any?): Any? {
            // A DispatchFailure completes the coroutine with its original cause and rethrows that
            // cause. Any other throwable becomes a CompletedFailure result instead of escaping.
            val result: Any? = try {
                block(receiver, coroutine)
            } catch (e: DispatchFailure) {
                val cause = e.originalCause
                coroutine.makeCompleting(CompletedFailure(false, cause))
                throw cause
            } catch (e: Throwable) {
                CompletedFailure(false, e)
            }
            // A block that suspended returns the marker untouched. Otherwise the result completes
            // the coroutine once; if it must still wait for children, the marker is returned too.
            // If not, completion finishes: a failure is rethrown and a success is unboxed and
            // returned.
            var outcome: Any? = SuspendMarkers.COROUTINE_SUSPENDED
            if (result !== outcome) {
                val state = coroutine.makeCompletingOnce(result)
                if (state !== JobStates.COMPLETING_WAITING_CHILDREN) {
                    coroutine.afterCompletionUndispatched()
                    if (state is CompletedFailure) {
                        throw state.cause
                    }
                    outcome = JobStates.unboxState(state)
                }
            }
            return outcome
        }

        /**
         * Parses the button property from the JSON object; the button is shown when it has text.
         */
        @JvmStatic
        fun parseButtonPropertyWithDark(
            jsonObject: JSONObject,
            isDynamicView: Int
        ): com.lansano.otpublishers.headless.UI.UIProperty.c_2 {
            val consentUIProperty = com.lansano.otpublishers.headless.UI.UIProperty.c_2()
            try {
                if (jsonObject.has("borderRadius")) consentUIProperty.f = (jsonObject.getString("borderRadius"))
                // Unlike parseButtonProperty, no show key is read. show becomes "true" when a_2.p
                // is false for the text and is otherwise left unset; a missing text key leaves the
                // text unset as well.
                if (jsonObject.has("text")) {
                    consentUIProperty.g = jsonObject.optString("text", "")
                    if (!com.lansano.otpublishers.headless.Internal.a_2.p(consentUIProperty.g)) {
                        consentUIProperty.h = "true"
                    }
                }
                // Position and color handling match parseButtonProperty: later position keys
                // override earlier ones, and a non-zero positionAfterPurpose is stored with 10
                // added.
                if (jsonObject.has("position")) consentUIProperty.n = jsonObject.getInt("position")
                if (jsonObject.has("positionBeforePurpose")) consentUIProperty.n = jsonObject.getInt("positionBeforePurpose")
                if (jsonObject.has("positionAfterPurpose")) {
                    val positionAfterPurpose = jsonObject.getInt("positionAfterPurpose")
                    if (positionAfterPurpose != 0) consentUIProperty.n = positionAfterPurpose + 10
                }

                val color = jsonObject.optString("color")
                val colorDark = jsonObject.optString("colorDark")
                consentUIProperty.b =
                    if (isDynamicView == 11) if (com.lansano.otpublishers.headless.Internal.a_2.p(
                            colorDark
                        )
                    ) "" else colorDark
                    else if (com.lansano.otpublishers.headless.Internal.a_2.p(
                            color
                        )
                    ) "" else color
                val textColor = jsonObject.optString("textColor")
                val textColorDark = jsonObject.optString("textColorDark")

                consentUIProperty.c = if (isDynamicView == 11) {
                    if (com.lansano.otpublishers.headless.Internal.a_2.p(
                            textColorDark
                        )
                    ) "" else textColorDark
                } else if (com.lansano.otpublishers.headless.Internal.a_2.p(
                        textColor
                    )
                ) "" else textColor

                consentUIProperty.a = parseFontProperty(jsonObject)
            } catch (e: JSONException) {
                com.google.android.gms.internal.play_billing.a_2.s("Error in parsing button property :", e, 6, "OneTrust")
            }
            return consentUIProperty
        }
    }
}
