/*
 * Shows a TV list of SDK rows, one for each JSON object in filteredSdks, each with its name, the
 * preference-center colours and focus and key listeners. The init block picks a preference store,
 * switching to a ProfilePreferences store in branches gated on the OT_ENABLE_MULTI_PROFILE key,
 * and loads pcGroups from it once. buildFilteredSdks passes sdkList and pcGroups to
 * SdkDataHelper.filterSdkList, keeps the objects whose names fall in the letter ranges named in
 * filterGroups, sorts them by name and makes them the rows. Only buildFilteredSdks fills
 * filteredSdks, so the list shows nothing until it has run.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.adapters

import accessibility.AccessibilityUtils
import android.app.UiModeManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import prefutils.ColorUtils
import com.lansano.otpublishers.headless.Internal.Helper.JsonUtils
import com.lansano.otpublishers.headless.Internal.Helper.SdkDataHelper
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferenceMerger
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferences
import com.lansano.otpublishers.headless.Internal.profile.ProfileNameResolver
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.TVUI.adapter.SdkFocusListener
import com.lansano.otpublishers.headless.UI.TVUI.adapter.SdkKeyListener
import com.lansano.otpublishers.headless.UI.UIProperty.PreferenceCenterProperty
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.TvSdkListFragment
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import prefs.DefaultUserPrefs
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern

/**
 * sdkList is a public var that each buildFilteredSdks call reads afresh, so replacing it changes
 * no rows until that method runs again; pcProperty supplies the row colours at every bind.
 */
class TvSdkListAdapter(
    private val context: FragmentActivity,
    val listener: TvSdkListFragment,
    public var sdkList: ArrayList<String>?, //data
    private val pcProperty: PreferenceCenterProperty
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set once in init from the OT_CMP_PC_GROUPS string of the chosen store. Every rebuild passes
     * it to SdkDataHelper.filterSdkList, so later changes to the stored value are not seen by this
     * adapter.
     */
    private val pcGroups: JSONArray
    /**
     * The rows on screen: index i here is adapter position i. Only buildFilteredSdks assigns it,
     * each time as a new list, so getItemCount is 0 until the first rebuild.
     */
    private var filteredSdks: ArrayList<JSONObject> = ArrayList() //filtered
    /**
     * Letter-range keys that addIfMatchesFilter checks: A_F, G_L, M_R and S_Z. Any other string
     * selects nothing. A change takes effect only at the next buildFilteredSdks.
     */
    var filterGroups: ArrayList<String>? = null
    /**
     * Row that onViewAttachedToWindow gives focus to. It starts at 0, so unless it is changed the
     * first row takes focus when it is attached.
     */
    var focusedPosition = 0

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // SDK list item layout for TV (WCAG variant)
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.ot_tv_sdk_list_item,
            parent, false
        )
        // Every view type gets a GroupTitleLayoutViewHolder, which is what lets onBindViewHolder
        // and onViewAttachedToWindow cast their holders to it with as.
        return GroupTitleLayoutViewHolder(view)
    }

    /**
     * Binds the SDK at adapterPosition, not at the position parameter. If reading name throws, the
     * row is still coloured and gets listeners for an empty JSONObject.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int
    ) {
        val groupTitleViewHolder = holder as GroupTitleLayoutViewHolder
        val adapterPosition = groupTitleViewHolder.adapterPosition
        OTLogger.log(
            2, TAG,
            "filtered sdks count " + filteredSdks.size
        )
        var sdk = JSONObject()
        if (filteredSdks != null) {
            try {
                // The holder is marked non-recyclable, so RecyclerView does not hand it to another
                // position while the mark holds, and the listeners and focus ids set below stay
                // with this SDK.
                groupTitleViewHolder.setIsRecyclable(false)
                val subGroup = filteredSdks[adapterPosition]
                // sdk is assigned before the name is read, so when name is missing the focus
                // listener still receives this row's own object.
                sdk = subGroup
                // getString throws JSONException when the object has no name; the catch below logs
                // it, and this method then sets no text on the row.
                AccessibilityUtils.setAccessibleText(
                    groupTitleViewHolder.groupLayout.context,
                    groupTitleViewHolder.groupName,
                    subGroup.getString("name")
                )
            } catch (e: JSONException) {
                com.google.android.gms.internal.play_billing.a_2.s(
                    "exception thrown when rendering SDKs, err : ",
                    e,
                    6,
                    "OneTrust"
                )
            }
        }
        // Text and background colours are read from pcProperty.listItemColors at every bind; when
        // listItemColors is null, null is passed on to ColorUtils.parseColor.
        groupTitleViewHolder.groupName.setTextColor(
            ColorUtils.parseColor(
                0, pcProperty.listItemColors?.textColor as String?
            )
        )
        groupTitleViewHolder.groupLayout.setBackgroundColor(
            ColorUtils.parseColor(
                0, pcProperty.listItemColors?.backgroundColor as String?
            )
        )
        // The focus listener receives this adapter, the row's SDK object, its position and the
        // holder, and the key listener receives this adapter and the holder, so both act on this
        // row.
        groupTitleViewHolder.itemView.onFocusChangeListener =
            SdkFocusListener(this, sdk, adapterPosition, groupTitleViewHolder, 4)

        groupTitleViewHolder.itemView.setOnKeyListener(
            SdkKeyListener(10, this, groupTitleViewHolder)
        )
        // The focus links below are set only when the AccessibilityManager obtained here reports
        // isEnabled.
        val am = com.bumptech.glide.d_2.f(context, context) as AccessibilityManager
        if (am.takeIf { it.isEnabled } != null) {
            val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            // The links are skipped only on a device that is in television UI mode and whose
            // Build.MANUFACTURER starts with Amazon, ignoring case. Example: a TV-mode device from
            // another maker, or a phone from any maker, gets the links; only both conditions
            // together skip them.
            if (!(uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION &&
                        Build.MANUFACTURER.startsWith("Amazon", ignoreCase = true))) {
                // Pressing right from any row moves focus to filter_button.
                groupTitleViewHolder.itemView.nextFocusRightId = R.id.filter_button
                // On the last row, down and forward point at the row itself, so focus stays where
                // it is instead of leaving the list. With 5 rows this is position 4.
                if (groupTitleViewHolder.adapterPosition == filteredSdks.size - 1) {
                    groupTitleViewHolder.itemView.nextFocusDownId =
                        groupTitleViewHolder.itemView.id
                    groupTitleViewHolder.itemView.nextFocusForwardId =
                        groupTitleViewHolder.itemView.id
                }
                // On the first row, up goes to tv_pc_purposes_back_button. A list of one row gets
                // both this link and the last-row links.
                if (groupTitleViewHolder.adapterPosition == 0) {
                    groupTitleViewHolder.itemView.nextFocusUpId = R.id.tv_pc_purposes_back_button
                }
            }
        }
    }

    /**
     * Appends sdk to list when its lowercased, trimmed name starts with a letter inside a range
     * named in filterGroups. The four ranges cover a to z without overlap, so a name is added at
     * most once. A name starting with a digit, a symbol or a non-ASCII letter matches no range and
     * is dropped. A missing name makes getString throw JSONException, which reaches the loop in
     * buildFilteredSdks. Example: filterGroups [G_L, S_Z] keeps "Zeta" and "kappa" but not
     * "Alpha".
     */
    private fun addIfMatchesFilter(
        list: ArrayList<JSONObject>,
        sdk: JSONObject
    ) {
        // firstLetter holds the whole name, lowercased and with characters up to space trimmed
        // from both ends. The patterns test only its first character, so "  Beta" counts under
        // A_F.
        val firstLetter = sdk
            .getString("name")
            .lowercase(Locale.ROOT)
            .trim { it <= ' ' }
        // A null filterGroups adds nothing. buildFilteredSdks sets it to an empty list before its
        // loop and calls here only when it is non-empty.
        filterGroups?.let {
            if (it.contains("A_F") && rangeAtoF.matcher(firstLetter).matches()) {
                list.add(sdk)
            }
            if (it.contains("G_L") && rangeGtoL.matcher(firstLetter).matches()) {
                list.add(sdk)
            }
            if (it.contains("M_R") && rangeMtoR.matcher(firstLetter).matches()) {
                list.add(sdk)
            }
            if (it.contains("S_Z") && rangeStoZ.matcher(firstLetter).matches()) {
                list.add(sdk)
            }
        }
    }

    /**
     * Rebuilds filteredSdks from sdkList. A null sdkList gives an empty result. A null
     * filterGroups is replaced by an empty list, which means no filter: every SDK is kept. The
     * result is sorted by name, ignoring case.
     */
    fun buildFilteredSdks(): ArrayList<JSONObject> {
        // A local copy, so the null check below covers every later use even though sdkList is a
        // public var.
        val sdkData = sdkList
        val filteredData = if (sdkData != null) {
            // Opens the default and profile preference stores; the results are not used further
            val defaultUserPrefs = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference" + "OTT_DEFAULT_USER", 0
            )
            OTLogger.log(6, "OTCMP", "OTT_DEFAULT_USER called with cmp flow, check the flow")
            if (com.bumptech.glide.e_2.a_3 && com.google.android.gms.internal.play_billing.a_2.v(
                    (if (com.bumptech.glide.e_2.a_3) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                    else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE", false
                )
            ) {
                val activeProfileId = defaultUserPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                val builder = com.google.android.gms.internal.play_billing.a_2.k(
                    3, "activeprofileId = ", activeProfileId, "OTCMP",
                    "com.lansano.otpublishers.headless.preference.OT_CMP_USER."
                )
                val resolver = ProfileNameResolver(context)
                val profileName = resolver.resolveProfileName(activeProfileId)
                val profilePrefs = context.getSharedPreferences(
                    builder.append(profileName ?: resolver.getDefaultProfileName()).toString(), 0
                )
                ProfilePreferenceMerger(defaultUserPrefs, profilePrefs)
            } else if (com.google.android.gms.internal.play_billing.a_2.v(
                    (if (com.bumptech.glide.e_2.a_3) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                    else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE", false
                )
            ) {
                val activeProfileId = defaultUserPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                val builder = StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_")
                val resolver = ProfileNameResolver(context)
                val profileName = resolver.resolveProfileName(activeProfileId)
                val profilePrefs = context.getSharedPreferences(
                    builder.append(profileName ?: resolver.getDefaultProfileName()).toString(), 0
                )
                ProfilePreferenceMerger(defaultUserPrefs, profilePrefs)
            }

            val ottDefaultUserPrefs = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference" + "OTT_DEFAULT_USER", 0
            )
            OTLogger.log(6, "OTCMP", "OTT_DEFAULT_USER called with cmp flow, check the flow")
            if (com.bumptech.glide.e_2.a_3 && com.google.android.gms.internal.play_billing.a_2.v(
                    (if (com.bumptech.glide.e_2.a_3) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                    else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE", false
                )
            ) {
                val activeProfileId = ottDefaultUserPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(3, "OTCMP", "activeprofileId = $activeProfileId")
                ProfilePreferences(context, ottDefaultUserPrefs, activeProfileId, 0)
            } else if (com.google.android.gms.internal.play_billing.a_2.v(
                    (if (com.bumptech.glide.e_2.a_3) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                    else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE", false
                )
            ) {
                val activeProfileId = ottDefaultUserPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                ProfilePreferences(context, ottDefaultUserPrefs, activeProfileId, 1)
            }

            val cmpDefaultUserPrefs = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference" + ".OT_CMP_DEFAULT_USER", 0
            )
            if (com.bumptech.glide.e_2.a_3 && com.google.android.gms.internal.play_billing.a_2.v(
                    (if (com.bumptech.glide.e_2.a_3) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                    else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE", false
                )
            ) {
                val activeProfileId = cmpDefaultUserPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(3, "OTCMP", "activeprofileId = $activeProfileId")
                ProfilePreferences(context, cmpDefaultUserPrefs, activeProfileId, 0)
            } else if (com.google.android.gms.internal.play_billing.a_2.v(
                    (if (com.bumptech.glide.e_2.a_3) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                    else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE", false
                )
            ) {
                val activeProfileId = cmpDefaultUserPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                ProfilePreferences(context, cmpDefaultUserPrefs, activeProfileId, 1)
            }

            val legacyDefaultUserPrefs = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", 0
            )
            OTLogger.log(6, "OTCMP", "OTT_DEFAULT_USER called with cmp flow, check the flow")
            if (com.bumptech.glide.e_2.a_3 && com.google.android.gms.internal.play_billing.a_2.v(
                    (if (com.bumptech.glide.e_2.a_3) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                    else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE", false
                )
            ) {
                val activeProfileId = legacyDefaultUserPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                val builder = com.google.android.gms.internal.play_billing.a_2.k(
                    3, "activeprofileId = ", activeProfileId, "OTCMP",
                    "com.lansano.otpublishers.headless.preference.OT_CMP_USER."
                )
                val resolver = ProfileNameResolver(context)
                val profileName = resolver.resolveProfileName(activeProfileId)
                val profilePrefsName = builder.append(profileName ?: resolver.getDefaultProfileName()).toString()
                val profilePrefs = context.getSharedPreferences(profilePrefsName, 0)
                ProfilePreferenceMerger(legacyDefaultUserPrefs, profilePrefs)
            } else if (com.google.android.gms.internal.play_billing.a_2.v(
                    (if (com.bumptech.glide.e_2.a_3) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                    else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE", false
                )
            ) {
                val activeProfileId = legacyDefaultUserPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                val builder = StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_")
                val resolver = ProfileNameResolver(context)
                val profileName = resolver.resolveProfileName(activeProfileId)
                val profilePrefsName = builder.append(profileName ?: resolver.getDefaultProfileName()).toString()
                val profilePrefs = context.getSharedPreferences(profilePrefsName, 0)
                ProfilePreferenceMerger(legacyDefaultUserPrefs, profilePrefs)
            }
            // Only this call's result feeds the rows. sdkData and pcGroups go in, and the objects
            // read back below come from the array it returns.
            SdkDataHelper.filterSdkList(
                sdkData,
                pcGroups
            )
        } else {
            // A null sdkList yields null here, which the elvis below turns into an empty array.
            null
        }
        // This local sdkList shadows the property: from here on it means the filtered JSONArray,
        // not the input list of strings.
        val sdkList = filteredData ?: JSONArray()
        // A fresh list is made on each call, so the list an earlier call returned stops being the
        // adapter's data and is not changed by this rebuild.
        filteredSdks = ArrayList()
        if (filterGroups == null) {
            filterGroups = ArrayList()
        }
        // An empty array skips both the loop and the sort, leaving filteredSdks as the fresh empty
        // list from above.
        if (JsonUtils.isEmptyArray(sdkList)) {
            OTLogger.log(
                6,
                "TVSdkList",
                "setSDKListData: Empty data found for SDKs"
            )
        } else {
            // Elements are handled one at a time, so a bad element costs only itself.
            for (index in 0 until sdkList.length()) {
                try {
                    val jsonObject = sdkList.getJSONObject(index)
                    filterGroups?.let {
                        // An empty filterGroups keeps every object, even one without a name;
                        // otherwise addIfMatchesFilter decides. Example: filterGroups [A_F, S_Z]
                        // with names "beta", "Mango" and "zed" keeps beta and zed, and the sort
                        // leaves them in that order.
                        if (it.isEmpty()) {
                            filteredSdks.add(jsonObject)
                        } else {
                            addIfMatchesFilter(filteredSdks, jsonObject)
                        }
                    }
                } catch (e: JSONException) {
                    com.bumptech.glide.f_2.g(
                        "error while constructing SDK List json object lists,err : ",
                        e,
                        6,
                        "TVSdkList"
                    )
                }
            }
            // Sorting follows the letter filtering, so the displayed positions match this
            // ordering. SDKs without a name compare as empty strings and sort first.
            Collections.sort(
                filteredSdks,
                Comparator { s1: JSONObject, s2: JSONObject ->
                    s1.optString("name").compareTo(s2.optString("name"), ignoreCase = true)
                })
        }
        // Returns the adapter's own list, not a copy, so a caller that changes it changes the
        // rows.
        return filteredSdks
    }

    /**
     * Counts filteredSdks, not sdkList, so entries dropped by the filter or by bad JSON are never
     * shown.
     */
    override fun getItemCount(): Int {
        return filteredSdks.size
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val tvGroupHolder = holder as GroupTitleLayoutViewHolder
        super.onViewAttachedToWindow(tvGroupHolder)
        // Focus is requested when the attached row's position equals focusedPosition, so that row
        // takes focus whenever it is attached again, for example after scrolling back into view.
        if (tvGroupHolder.adapterPosition == focusedPosition) {
            tvGroupHolder.itemView.requestFocus()
        }
    }

    /**
     * Chooses the preference store mPrefs and loads pcGroups from it. It starts from the
     * OT_CMP_DEFAULT_USER store. When e_2.a_3 is true and a_2.v on the OT_ENABLE_MULTI_PROFILE key
     * returns true, it builds a ProfilePreferences store with 0; otherwise, when a_2.v returns
     * true, it builds one with 1. The property initializers above run before this block, and
     * pcGroups is a val that is set only here.
     */
    init {
        JSONObject()
        JSONObject()
        var isMultiProfileEnabled = false
        var mPrefs: SharedPreferences = context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
        )
        var cmpProfilePrefs: SharedPreferences? = null
        var templateProfilePrefs: SharedPreferences? = null
        if (com.bumptech.glide.e_2.a_3 && com.google.android.gms.internal.play_billing.a_2.v(
                (if (com.bumptech.glide.e_2.a_3) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                "OT_ENABLE_MULTI_PROFILE", false
            )
        ) {
            val activeProfileId = mPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log(3, "OTCMP", "activeprofileId = $activeProfileId")
            cmpProfilePrefs = ProfilePreferences(context, mPrefs, activeProfileId, 0)
            isMultiProfileEnabled = true
        } else if (com.google.android.gms.internal.play_billing.a_2.v(
                (if (com.bumptech.glide.e_2.a_3) DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER")
                else DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                "OT_ENABLE_MULTI_PROFILE", false
            )
        ) {
            val activeProfileId = mPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
            templateProfilePrefs = ProfilePreferences(context, mPrefs, activeProfileId, 1)
            isMultiProfileEnabled = true
        }
        // With multi-profile on, mPrefs is replaced by the profile store set above, chosen again
        // by e_2.a_3; with it off, mPrefs stays the OT_CMP_DEFAULT_USER store.
        if (com.bumptech.glide.e_2.a_3 && isMultiProfileEnabled) {
            mPrefs = cmpProfilePrefs!!
        } else if (isMultiProfileEnabled) {
            mPrefs = templateProfilePrefs!!
        }

        val consentStatusMap = com.bumptech.glide.e_2.g(mPrefs, mPrefs)
        val liStatusMap = mPrefs.getString("OT_CMP_LI_STATUS_MAP", null)
        if (!consentStatusMap.isNullOrEmpty()) {
            JSONObject(consentStatusMap)
        }
        if (!liStatusMap.isNullOrEmpty()) {
            JSONObject(liStatusMap)
        }
        // When OT_CMP_PC_GROUPS is missing or empty, pcGroups becomes this empty array. A
        // non-empty value that is not JSON array text makes the JSONArray constructor throw
        // JSONException out of the adapter's constructor.
        val activeSdkList = JSONArray()
        val storedPcGroups = mPrefs.getString("OT_CMP_PC_GROUPS", "")
        pcGroups = if (!storedPcGroups.isNullOrEmpty()) JSONArray(storedPcGroups) else activeSdkList
    }

    companion object {
        /**
         * Log tag for onBindViewHolder; buildFilteredSdks logs under the same text written out
         * literally.
         */
        private const val TAG = "TVSdkList"

        // First-letter ranges used by the alphabetical filter
        private val rangeAtoF: Pattern = Pattern.compile("([a-f]).*")
        /**
         * Because matches() must fit the whole name, each pattern is one letter in its range
         * followed by anything. Only lowercase letters match, which is why the name is lowercased
         * first, and the four ranges together cover a to z with no overlap.
         */
        private val rangeGtoL: Pattern = Pattern.compile("([g-l]).*")
        private val rangeMtoR: Pattern = Pattern.compile("([m-r]).*")
        private val rangeStoZ: Pattern = Pattern.compile("([s-z]).*")
    }
}
