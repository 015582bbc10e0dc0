/*
 * Bundles several unrelated jobs behind one type: syncing a fetched consent profile's decoded TC
 * data into Android preferences, decoding compressed bitmap subtitle sections into cues, weighted
 * random choice among non-blocked endpoint entries, depth-first dependency ordering, pager
 * accessibility actions and profile-switch callbacks. Each constructor fixes kind and fills the
 * four untyped slots primary, secondary, store and helper with its own objects. Each method casts
 * those slots back to the types its matching constructor stored. Calling a method on an instance
 * built by another constructor therefore fails with a ClassCastException or a
 * NullPointerException.
 */
package app.consent.util;

import media.ByteUtil;
import media.Consumer;
import media.ParsableByteArray;

import loadbalancer.LbPolicyProvider;
import loadbalancer.ProviderRegistry;

import common.ChannelCreator;
import common.DefaultUserPrefs;
import common.LbHelperContext;
import common.PolicyConfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkDatabase;

import viewcompat.ViewUtils;

import coroutines.TaskController;
import coroutines.TaskKey;
import coroutines.TaskListener;

import com.bumptech.glide.CmpPrefsWriter;
import com.bumptech.glide.LogBuilder;
import com.bumptech.glide.OneTrustCmpUtils;
import com.google.android.gms.internal.play_billing.PrefsHelper;
import com.lansano.otpublishers.headless.Internal.Helper.JsonUtils;
import com.lansano.otpublishers.headless.Internal.Helper.SdkDataHelper;
import com.lansano.otpublishers.headless.Internal.Log.OTLogger;
import com.lansano.otpublishers.headless.Internal.Models.ConsentGroupsModel;
import com.lansano.otpublishers.headless.Internal.Network.NetworkHelper;
import com.lansano.otpublishers.headless.Internal.OTUtils;
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferences;
import com.lansano.otpublishers.headless.Internal.profile.ProfileNameResolver;
import com.lansano.otpublishers.headless.Public.OTCallback;
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK;
import com.lansano.otpublishers.headless.Public.Response.OTResponse;
import com.lansano.otpublishers.headless.UI.TVUI.fragments.TvListProperty;

import task.TaskAdapter;
import task.TaskParams;

import accessibility.AccessibilityAction;
import addtlconsent.AddtlConsentRefresher;
import callback.CompletionCallback;
import checks.Checks;
import collection.IndexedMap;
import collection.LongMap;
import collection.SimpleMap;
import collections.ListUtils;
import compare.EntryComparator;
import consent.ConsentManager;
import cue.SubtitleCue;
import app.fragment.effects.FragmentEffects;
import emoji.EmojiMetadata;
import emoji.MetadataNode;
import fontitem.MetadataItem;
import fontmeta.MetadataList;
import pager.AccessibilityHelper;
import pager.SortPageAction;
import pager.SortableRecyclerView;
import pgs.PgsCueBuilder;
import pool.ObjectPool;
import session.ConfigSource;
import storage.CmpStorageUtils;
import subtitle.CueGroup;
import subtitle.ParseOptions;
import subtitle.SubtitleDecoder;
import urls.UrlEntry;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.zip.Inflater;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SubtitleDecoder through parse and getCueReplacementBehavior, and OTCallback through
 * onSuccess and onFailure.
 */
public final class IabConsentSyncTask implements SubtitleDecoder, OTCallback {

    /**
     * Set by every constructor; onSuccess and onFailure branch on it, treating 11 one way and
     * every other value as the profile-switch case.
     */
    public final int kind;

    /**
     * Holds, depending on the constructor, the default SharedPreferences for the consent sync, the
     * input ParsableByteArray for parse, the next-page action for the pager, the app callback for
     * profile switching, or the expiry map keyed by service location for endpoint picking.
     */
    public final Object primary;

    /**
     * Holds, depending on the constructor, the Context for the consent sync, the inflate target
     * buffer for parse, the previous-page action, the profile id, the expiry map keyed by
     * priority, or the dependency map read by topologicalVisit.
     */
    public Object secondary;

    /**
     * Holds, depending on the constructor, the ConsentManager for the sync, the PgsCueBuilder for
     * parse, or the cache of weighted picks; setupAccessibility overwrites it with an
     * AccessibilityHelper whatever the constructor put here.
     */
    public Object store;

    /**
     * Holds, depending on the constructor, the DefaultUserPrefs that the sync writes through, the
     * Random for weighted picks, the SortableRecyclerView host, or the ProfileNameResolver; parse
     * assigns an Inflater here on first compressed input because the subtitle constructor leaves
     * it null.
     */
    public Object helper;

    /**
     * Stores the two enums in primary and store and the value in helper, with secondary starting
     * as an empty string rather than null.
     */
    public IabConsentSyncTask(Enum first, Enum second, Object value, int kind) {
        this.kind = kind;
        this.primary = first;
        this.secondary = "";
        this.store = second;
        this.helper = value;
    }

    /**
     * Places the four arguments in slot order; onFailure expects a kind 11 instance to hold an
     * OTCallback in primary, a NetworkHelper in secondary, a String in store and an OTResponse in
     * helper.
     */
    public IabConsentSyncTask(Object obj, Object obj2, Object obj3, Object obj4, int kind) {
        this.kind = kind;
        this.primary = obj;
        this.secondary = obj2;
        this.store = obj3;
        this.helper = obj4;
    }

    /**
     * Prepares the consent sync: applyTcStringFromJson, updateVendorConsents and
     * updatePurposeConsents read through the ConsentManager in store, write through the default
     * SharedPreferences in primary and the OTT_DEFAULT_USER prefs in helper, and use secondary as
     * the Context.
     */
    public IabConsentSyncTask(Context context) {
        this.kind = 10;
        this.secondary = context;
        this.store = new ConsentManager(context, 5);
        this.helper = new DefaultUserPrefs(context, "OTT_DEFAULT_USER");
        this.primary = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Kind 12 wraps a profile switch: onSuccess forwards to oTCallback, and onFailure switches to
     * profileId on the SDK without a download before reporting success.
     */
    public IabConsentSyncTask(ProfileNameResolver profileNameResolver, OTCallback oTCallback, String profileId,
            OTPublishersHeadlessSDK oTPublishersHeadlessSDK) {
        this.kind = 12;
        this.helper = profileNameResolver;
        this.primary = oTCallback;
        this.secondary = profileId;
        this.store = oTPublishersHeadlessSDK;
    }

    /**
     * Creates a channel of Integer.MAX_VALUE capacity in store and, when the controller's context
     * holds a TaskListener under TaskKey.KEY, registers a TaskAdapter pairing completionCallback
     * with this instance as its completion handler; without a listener nothing is registered.
     */
    public IabConsentSyncTask(TaskController taskController, CompletionCallback completionCallback, TaskParams taskParams) {
        this.kind = 14;
        this.primary = taskController;
        this.secondary = taskParams;
        this.store = CmpStorageUtils.createChannel(Integer.MAX_VALUE, 6, null);
        this.helper = new TvListProperty(16);
        TaskListener taskListener = (TaskListener) taskController.getContext().get(TaskKey.KEY);
        if (taskListener != null) {
            taskListener.invokeOnCompletion(new TaskAdapter(completionCallback, this));
        }
    }

    /**
     * Kind 0 keeps the database in primary and three DAO helpers built over that same database in
     * the other slots.
     */
    public IabConsentSyncTask(WorkDatabase workDatabase) {
        this.kind = 0;
        this.primary = workDatabase;
        this.secondary = new WorkDaoProvider(workDatabase, 4);
        this.store = new WorkDaoHelper(workDatabase, 2);
        this.helper = new WorkDaoHelper(workDatabase, 3);
    }

    /**
     * Reads the config value once, at construction, into secondary; store and helper start as
     * empty strings.
     */
    public IabConsentSyncTask(ConfigSource configSource) {
        this.kind = 7;
        this.store = "";
        this.helper = "";
        this.primary = configSource;
        this.secondary = configSource.getConfig().getValue();
    }

    /**
     * Chooses slot contents by kind: 3 gives the SimpleMap that topologicalVisit reads, 4 the maps
     * and Random for weighted endpoint picks, 16 indexed and sparse maps, and any other value the
     * buffers and builder that parse needs.
     */
    public IabConsentSyncTask(int kind) {
        this.kind = kind;
        switch (kind) {
            case 3:
                this.primary = new ObjectPool(10);
                this.secondary = new SimpleMap(0);
                this.store = new ArrayList<>();
                this.helper = new HashSet<>();
                return;
            case 4:
                {
                    // Kind 4: pickWeightedRandom draws from this Random and caches picks in store,
                    // while filterActiveItems prunes the two expiry maps in primary and secondary.
                    Random random = new Random();
                    this.store = new HashMap<>();
                    this.helper = random;
                    this.primary = new HashMap<>();
                    this.secondary = new HashMap<>();
                    return;
                }
            case 16:
                this.primary = new IndexedMap(0);
                this.secondary = new SparseArray<>();
                this.store = new LongMap();
                this.helper = new IndexedMap(0);
                return;
            default:
                // Feeds parse with an input buffer, an inflate buffer and a cue builder; helper
                // stays null until parse meets compressed data.
                this.primary = new ParsableByteArray();
                this.secondary = new ParsableByteArray();
                this.store = new PgsCueBuilder();
                return;
        }
    }

    /**
     * Builds a codepoint lookup from emoji metadata: it reads the entry count from field 6 of the
     * metadata list, writes each entry's codepoint into a char array in secondary and inserts each
     * entry into the MetadataNode in store.
     */
    public IabConsentSyncTask(Typeface typeface, MetadataList metadataList) {
        this.kind = 15;
        this.helper = typeface;
        this.primary = metadataList;
        this.store = new MetadataNode(1024);
        // fieldOffset returns 0 when the field is absent, so the length falls back to 0 and the
        // char array is empty.
        int offset = metadataList.fieldOffset(6);
        int listLength;
        if (offset != 0) {
            int position = offset + metadataList.position;
            // The field holds a relative offset: the vector begins at that offset plus the
            // position it was read from, and its first int is the element count; an int of 40 read
            // at position 100 puts the vector at 140.
            int vectorStart = ((ByteBuffer) metadataList.buffer).getInt(position) + position;
            listLength = ((ByteBuffer) metadataList.buffer).getInt(vectorStart);
        } else {
            listLength = 0;
        }
        // Two chars per entry because Character.toChars writes one char for a Basic Multilingual
        // Plane codepoint and a surrogate pair otherwise; entry i writes at index 2i, so entry 3
        // starts at char 6.
        this.secondary = new char[listLength * 2];
        // Reads the count again by the same route as listLength, so the loop covers the entries
        // the array was sized for.
        int offset2 = metadataList.fieldOffset(6);
        int count;
        if (offset2 != 0) {
            int position = offset2 + metadataList.position;
            int vectorStart = ((ByteBuffer) metadataList.buffer).getInt(position) + position;
            count = ((ByteBuffer) metadataList.buffer).getInt(vectorStart);
        } else {
            count = 0;
        }
        for (int index = 0; index < count; index++) {
            EmojiMetadata emojiMetadata = new EmojiMetadata(this, index);
            MetadataItem item = emojiMetadata.getItem();
            int idOffset = item.fieldOffset(4);
            // A missing id field gives codepoint 0.
            int codepoint = idOffset != 0 ? ((ByteBuffer) item.buffer).getInt(idOffset + item.position) : 0;
            int charIndex = index * 2;
            Character.toChars(codepoint, (char[]) this.secondary, charIndex);
            // Each entry must have at least one codepoint; Checks.check rejects zero before the
            // insert, whose end index is the codepoint count minus one.
            Checks.check(emojiMetadata.getCodepointsLength() > 0, "invalid metadata codepoint length");
            int end = emojiMetadata.getCodepointsLength() - 1;
            ((MetadataNode) this.store).put(emojiMetadata, 0, end);
        }
    }

    /**
     * Resolves the load-balancer provider by the configured policy name and asks it for a balancer
     * bound to helperContext; store keeps the provider and secondary the balancer.
     */
    public IabConsentSyncTask(PolicyConfig policyConfig, LbHelperContext helperContext) {
        this.kind = 5;
        this.helper = policyConfig;
        this.primary = helperContext;
        ProviderRegistry registry = (ProviderRegistry) policyConfig.registry;
        String str = (String) policyConfig.policyName;
        LbPolicyProvider provider = registry.getProvider(str);
        this.store = provider;
        // A name with no registered provider aborts construction with IllegalStateException before
        // newLoadBalancer would be called on null.
        if (provider == null) {
            throw new IllegalStateException(FragmentEffects.join("Could not find policy '", str,
                    "'. Make sure its implementation is either registered to LoadBalancerRegistry or included in META-INF/services/io.grpc.LoadBalancerProvider from your jar files."));
        }
        this.secondary = provider.newLoadBalancer(helperContext);
    }

    /**
     * primary and secondary are page actions created with arguments 0 and 1;
     * setupPageAccessibilityActions attaches primary to the forward direction and secondary to the
     * backward one.
     */
    public IabConsentSyncTask(SortableRecyclerView sortableRecyclerView) {
        this.kind = 1;
        this.helper = sortableRecyclerView;
        this.primary = new SortPageAction(this, 0);
        this.secondary = new SortPageAction(this, 1);
    }

    /**
     * Kind 6 keeps the channel creator in helper, a plain Object in primary and an empty HashSet
     * in secondary.
     */
    public IabConsentSyncTask(ChannelCreator channelCreator) {
        this.kind = 6;
        this.helper = channelCreator;
        this.primary = new Object();
        this.secondary = new HashSet<>();
    }

    /** Removes every entry whose expiry time is not after the given time. */
    public static void removeExpired(long now, Map map) {
        // Keys are collected first and removed afterwards, since removing from the map while
        // iterating its entrySet would throw ConcurrentModificationException. Values must be Long
        // expiry times: with now = 5000, an entry holding 5000 is removed and one holding 5001
        // stays.
        ArrayList arrayList = new ArrayList<>();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if ((Long) entry.getValue() <= now) {
                arrayList.add(entry.getKey());
            }
        }
        for (int index = 0; index < arrayList.size(); index++) {
            map.remove(arrayList.get(index));
        }
    }

    /**
     * Copies the decoded TC data of the stored sync group into preferences. It returns early when
     * OT_SYNC_GROUP_ID is empty, otherwise looks up fetch.syncGroups[id] in the sync profile; if
     * that group has tcStringV2Decoded, it writes the fields under IABTCF_ or IABGPP_TCFEU2_ keys,
     * updates vendor and purpose status and saves timestamps and groups. Separately, with
     * UseGoogleVendors set and a gacString present, it stores IABTCF_AddtlConsent. Malformed JSON
     * outside the timestamp block throws JSONException to the caller.
     */
    public void applyTcStringFromJson() throws JSONException {
        ConsentManager consentManager = (ConsentManager) this.store;
        String syncGroupId = ((DefaultUserPrefs) consentManager.prefs).getPrefs().getString("OT_SYNC_GROUP_ID", "");
        // Normalizes a null id to empty before logging, so the following check stops the sync for
        // both null and empty.
        if (OTUtils.isNullOrEmpty(syncGroupId)) {
            syncGroupId = "";
        }
        OTLogger.log(3, "IABTCStringParser", "gac value: " + syncGroupId);
        if (OTUtils.isNullOrEmpty(syncGroupId)) {
            return;
        }
        // Starts from an empty object so a profile without fetch or syncGroups fails the group
        // lookup below and nothing is written.
        JSONObject syncGroups = new JSONObject();
        JSONObject profileData = consentManager.getSyncProfile();
        if (profileData.has("fetch")) {
            JSONObject fetch = profileData.getJSONObject("fetch");
            if (fetch.has("syncGroups")) {
                syncGroups = fetch.getJSONObject("syncGroups");
            }
        }
        OTLogger.log(3, "IABTCStringParser", "gac value:1 " + syncGroups);
        if (syncGroups.has(syncGroupId)) {
            JSONObject syncGroup = syncGroups.getJSONObject(syncGroupId);
            boolean hasDecoded = syncGroup.has("tcStringV2Decoded");
            // secondary holds the Context given to the Context constructor.
            Context context = (Context) this.secondary;
            if (hasDecoded) {
                JSONObject decoded = syncGroup.getJSONObject("tcStringV2Decoded");
                // All TC fields are queued on this one editor over the default shared preferences
                // and committed together by the apply after the publisher block, so an exception
                // thrown before then leaves none of them written.
                SharedPreferences defaultPrefs = (SharedPreferences) this.primary;
                SharedPreferences.Editor editor = defaultPrefs.edit();
                SharedPreferences userPrefs = context.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER",
                        0);
                OTLogger.log(6, "OTCMP", "OTT_DEFAULT_USER called with cmp flow, check the flow");
                boolean cmpFlow = OneTrustCmpUtils.isCmpFlow;
                // useProfile starts at 1 and is cleared only when the isServiceSpecific block
                // finds multi-profile off; profilePrefs is also filled only in that block.
                int useProfile = 1;
                SharedPreferences profilePrefs = null;
                int hasProfile;
                SharedPreferences cmpProfilePrefs;
                SharedPreferences userProfilePrefs;
                // Picks where per-user data lives: in the CMP flow with OT_ENABLE_MULTI_PROFILE
                // set, a ProfilePreferences with last argument 0 for the active profile; with the
                // flag set outside the CMP flow, one with last argument 1; otherwise the plain
                // user preferences. The flag is read from the CMP default-user prefs in the CMP
                // flow and from the OTT default-user prefs otherwise.
                if (cmpFlow && PrefsHelper.getBoolean((cmpFlow
                        ? new DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER") : new DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPrefs(),
                        "OT_ENABLE_MULTI_PROFILE", Boolean.FALSE)) {
                    String activeProfileId = userPrefs.getString("OT_ACTIVE_PROFILE_ID", "");
                    OTLogger.log(3, "OTCMP", "activeprofileId = " + activeProfileId);
                    cmpProfilePrefs = new ProfilePreferences(context, userPrefs, activeProfileId, 0);
                    hasProfile = 1;
                    userProfilePrefs = null;
                } else if (PrefsHelper.getBoolean((OneTrustCmpUtils.isCmpFlow
                        ? new DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER") : new DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPrefs(),
                        "OT_ENABLE_MULTI_PROFILE", Boolean.FALSE)) {
                    String activeProfileId = userPrefs.getString("OT_ACTIVE_PROFILE_ID", "");
                    userProfilePrefs = new ProfilePreferences(context, userPrefs, activeProfileId, 1);
                    hasProfile = 1;
                    cmpProfilePrefs = null;
                } else {
                    cmpProfilePrefs = null;
                    userProfilePrefs = null;
                    hasProfile = 0;
                }
                // Resolves the active profile's name for the CMP user preferences; a null lookup
                // falls back to getDefaultProfileName, and the name with the prefix in the builder
                // goes to PrefsHelper.openProfilePrefs together with cmpPrefs.
                SharedPreferences cmpPrefs = context.getSharedPreferences("com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                        0);
                boolean cmpFlowForCmpPrefs = OneTrustCmpUtils.isCmpFlow;
                cmpProfile: {
                    if (cmpFlowForCmpPrefs) {
                        DefaultUserPrefs multiProfilePrefs;
                        // This inner test repeats the enclosing one, so within this branch the CMP
                        // default-user prefs are always the ones checked.
                        if (cmpFlowForCmpPrefs) {
                            multiProfilePrefs = new DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER");
                        } else {
                            multiProfilePrefs = new DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER");
                        }
                        if (PrefsHelper.getBoolean(multiProfilePrefs.getPrefs(), "OT_ENABLE_MULTI_PROFILE",
                                Boolean.FALSE)) {
                            String activeProfileId = cmpPrefs.getString("OT_ACTIVE_PROFILE_ID", "");
                            StringBuilder builder = LogBuilder.logAndBuild(3, "activeprofileId = ", activeProfileId, "OTCMP",
                                    "com.lansano.otpublishers.headless.preference.OT_CMP_USER.");
                            ProfileNameResolver profileNameResolver = new ProfileNameResolver(context);
                            String profileName = profileNameResolver.findProfileName(activeProfileId);
                            PrefsHelper.openProfilePrefs(builder, profileName == null ? profileNameResolver.getDefaultProfileName() : profileName, context, 0,
                                    cmpPrefs);
                            // Leaves the labeled block so the non-CMP check after it is skipped
                            // once the CMP profile has been handled.
                            break cmpProfile;
                        }
                    }
                    // Reached when the CMP branch did not finish; it uses the OTT_USER_ prefix in
                    // place of the CMP one.
                    if (PrefsHelper.getBoolean((OneTrustCmpUtils.isCmpFlow
                            ? new DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER") : new DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPrefs(),
                            "OT_ENABLE_MULTI_PROFILE", Boolean.FALSE)) {
                        String activeProfileId = cmpPrefs.getString("OT_ACTIVE_PROFILE_ID", "");
                        StringBuilder builder = new StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_");
                        ProfileNameResolver profileNameResolver = new ProfileNameResolver(context);
                        String profileName = profileNameResolver.findProfileName(activeProfileId);
                        PrefsHelper.openProfilePrefs(builder, profileName == null ? profileNameResolver.getDefaultProfileName() : profileName, context, 0,
                                cmpPrefs);
                    }
                }
                JSONObject mobileData;
                readMobileData: {
                    try {
                        // Reads OT_MOBILE_DATA from the store chosen above; an empty value or
                        // unparsable JSON, which is logged, leaves mobileData as an empty object,
                        // so gppData is absent and the TCF key set is used.
                        String mobileDataString = (OneTrustCmpUtils.isCmpFlow && hasProfile != 0 ? cmpProfilePrefs
                                : hasProfile != 0 ? userProfilePrefs : userPrefs).getString("OT_MOBILE_DATA", "");
                        if (!OTUtils.isNullOrEmpty(mobileDataString)) {
                            mobileData = new JSONObject(mobileDataString);
                            break readMobileData;
                        }
                    } catch (JSONException e) {
                        PrefsHelper.logError("error while getting mobile data json, err: ",
                                e, 6, "OneTrust");
                    }
                    mobileData = new JSONObject();
                }
                JSONObject gppData = mobileData.optJSONObject("gppData");
                JSONObject general;
                boolean gppEnabled;
                // GPP mode needs gppData.general.isEnabled to be true; a missing gppData or
                // general object gives false and the plain IABTCF_ key set.
                if (!JsonUtils.isNullOrEmpty(gppData)
                        && !JsonUtils.isNullOrEmpty(general = gppData.optJSONObject("general"))) {
                    gppEnabled = general.optBoolean("isEnabled");
                } else {
                    gppEnabled = false;
                }
                String cmpSdkIdKey;
                String cmpSdkVersionKey;
                String policyVersionKey;
                String purposeConsentsKey;
                String purposeLegIntKey;
                String tcStringKey;
                String specialFeaturesKey;
                String vendorConsentsKey;
                String vendorLegIntKey;
                String publisherCcKey;
                String nonStandardStacksKey;
                String nonStandardTextsKey;
                String gdprAppliesKey;
                String purposeOneTreatmentKey;
                // The two key sets differ only by prefix, except the TC string itself, which is
                // IABGPP_2_String under GPP and IABTCF_TCString otherwise.
                if (gppEnabled) {
                    cmpSdkIdKey = "IABGPP_TCFEU2_CmpSdkID";
                    cmpSdkVersionKey = "IABGPP_TCFEU2_CmpSdkVersion";
                    policyVersionKey = "IABGPP_TCFEU2_PolicyVersion";
                    nonStandardStacksKey = "IABGPP_TCFEU2_UseNonStandardStacks";
                    nonStandardTextsKey = "IABGPP_TCFEU2_UseNonStandardTexts";
                    gdprAppliesKey = "IABGPP_TCFEU2_gdprApplies";
                    purposeOneTreatmentKey = "IABGPP_TCFEU2_PurposeOneTreatment";
                    publisherCcKey = "IABGPP_TCFEU2_PublisherCC";
                    specialFeaturesKey = "IABGPP_TCFEU2_SpecialFeaturesOptIns";
                    vendorConsentsKey = "IABGPP_TCFEU2_VendorConsents";
                    vendorLegIntKey = "IABGPP_TCFEU2_VendorLegitimateInterests";
                    purposeConsentsKey = "IABGPP_TCFEU2_PurposeConsents";
                    purposeLegIntKey = "IABGPP_TCFEU2_PurposeLegitimateInterests";
                    tcStringKey = "IABGPP_2_String";
                } else {
                    cmpSdkIdKey = "IABTCF_CmpSdkID";
                    cmpSdkVersionKey = "IABTCF_CmpSdkVersion";
                    policyVersionKey = "IABTCF_PolicyVersion";
                    nonStandardStacksKey = "IABTCF_UseNonStandardStacks";
                    nonStandardTextsKey = "IABTCF_UseNonStandardTexts";
                    gdprAppliesKey = "IABTCF_gdprApplies";
                    purposeOneTreatmentKey = "IABTCF_PurposeOneTreatment";
                    publisherCcKey = "IABTCF_PublisherCC";
                    specialFeaturesKey = "IABTCF_SpecialFeaturesOptIns";
                    vendorConsentsKey = "IABTCF_VendorConsents";
                    vendorLegIntKey = "IABTCF_VendorLegitimateInterests";
                    tcStringKey = "IABTCF_TCString";
                    purposeConsentsKey = "IABTCF_PurposeConsents";
                    purposeLegIntKey = "IABTCF_PurposeLegitimateInterests";
                }
                // Each field is queued only when present in the decoded object, so keys absent
                // from it keep whatever the preferences already held.
                if (decoded.has("cmpId")) {
                    editor.putInt(cmpSdkIdKey, decoded.getInt("cmpId"));
                }
                if (decoded.has("cmpVersion")) {
                    editor.putInt(cmpSdkVersionKey, decoded.getInt("cmpVersion"));
                }
                if (decoded.has("tcfPolicyVersion")) {
                    editor.putInt(policyVersionKey, decoded.getInt("tcfPolicyVersion"));
                }
                // The template flag comes from the consent manager's preferences, not from the
                // decoded data; with the flag set and useNonStandardStacks true, 1 is written
                // under the UseNonStandardTexts key and the stacks key is left untouched.
                boolean iab2V2 = ((DefaultUserPrefs) consentManager.prefs).getPrefs().getBoolean("IS_IAB2_V2_TEMPLATE_FLAG", false);
                CmpStorageUtils.logFlag("Is iab2V2TypeFlag = ", 3, "IAB2V2Flow", iab2V2);
                // The IAB2 V2 template stores the stacks flag under the "texts" key
                if (iab2V2) {
                    if (decoded.has("useNonStandardStacks")) {
                        editor.putInt(nonStandardTextsKey, decoded.getBoolean("useNonStandardStacks") ? 1 : 0);
                    }
                } else if (decoded.has("useNonStandardStacks")) {
                    editor.putInt(nonStandardStacksKey, decoded.getBoolean("useNonStandardStacks") ? 1 : 0);
                }
                // Booleans are stored as ints: true becomes 1 and false 0.
                if (decoded.has("gdprApplies")) {
                    editor.putInt(gdprAppliesKey, decoded.getBoolean("gdprApplies") ? 1 : 0);
                }
                if (decoded.has("purposeOneTreatment")) {
                    editor.putInt(purposeOneTreatmentKey, decoded.getBoolean("purposeOneTreatment") ? 1 : 0);
                }
                if (decoded.has("publisherCC")) {
                    editor.putString(publisherCcKey, decoded.getString("publisherCC"));
                }
                // The comparison reads the IABTCF_TCString key even in GPP mode, where the new
                // string is queued under IABGPP_2_String.
                String storedTcString = defaultPrefs.getString("IABTCF_TCString", "");
                // A mismatch, including a first sync with nothing stored, raises the sync
                // notification flag; an equal string or a missing tcString skips this block.
                if (decoded.has("tcString") && !decoded.optString("tcString", "").equals(storedTcString)) {
                    OTLogger.log(3, "IABTCStringParser",
                            "TC string in device and consent profile do not match, updated value");
                    SharedPreferences syncPrefs = context.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER",
                            0);
                    OTLogger.log(6, "OTCMP", "OTT_DEFAULT_USER called with cmp flow, check the flow");
                    boolean syncCmpFlow = OneTrustCmpUtils.isCmpFlow;
                    SharedPreferences syncCmpProfilePrefs;
                    SharedPreferences syncUserProfilePrefs;
                    int syncHasProfile;
                    // Same three-way choice of per-user store as for mobile data, recomputed here;
                    // syncHasProfile decides which store receives the notification flag.
                    if (syncCmpFlow && PrefsHelper.getBoolean((syncCmpFlow
                            ? new DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER") : new DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPrefs(),
                            "OT_ENABLE_MULTI_PROFILE", Boolean.FALSE)) {
                        String activeProfileId = syncPrefs.getString("OT_ACTIVE_PROFILE_ID", "");
                        OTLogger.log(3, "OTCMP", "activeprofileId = " + activeProfileId);
                        syncCmpProfilePrefs = new ProfilePreferences(context,
                                syncPrefs, activeProfileId, 0);
                        syncHasProfile = 1;
                        syncUserProfilePrefs = null;
                    } else if (PrefsHelper.getBoolean((OneTrustCmpUtils.isCmpFlow
                            ? new DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER") : new DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPrefs(),
                            "OT_ENABLE_MULTI_PROFILE", Boolean.FALSE)) {
                        String activeProfileId = syncPrefs.getString("OT_ACTIVE_PROFILE_ID", "");
                        syncUserProfilePrefs = new ProfilePreferences(context,
                                syncPrefs, activeProfileId, 1);
                        syncHasProfile = 1;
                        syncCmpProfilePrefs = null;
                    } else {
                        syncCmpProfilePrefs = null;
                        syncUserProfilePrefs = null;
                        syncHasProfile = 0;
                    }
                    // This and the next two blocks resolve the active profile name for the OTT
                    // default-user, CMP default-user and OTT default-user preferences in turn,
                    // each handing it to openProfilePrefs with the matching prefix.
                    SharedPreferences defaultUserPrefs = context.getSharedPreferences("com.lansano.otpublishers.headless.preference"
                            .concat("OTT_DEFAULT_USER"), 0);
                    OTLogger.log(6, "OTCMP", "OTT_DEFAULT_USER called with cmp flow, check the flow");
                    boolean defaultCmpFlow = OneTrustCmpUtils.isCmpFlow;
                    if (defaultCmpFlow && PrefsHelper.getBoolean((defaultCmpFlow
                            ? new DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER") : new DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPrefs(),
                            "OT_ENABLE_MULTI_PROFILE", Boolean.FALSE)) {
                        String activeProfileId = defaultUserPrefs.getString("OT_ACTIVE_PROFILE_ID", "");
                        StringBuilder builder = PrefsHelper.logAndBuild(3,
                                "activeprofileId = ", activeProfileId, "OTCMP",
                                "com.lansano.otpublishers.headless.preference.OT_CMP_USER.");
                        ProfileNameResolver profileNameResolver = new ProfileNameResolver(context);
                        String profileName = profileNameResolver.findProfileName(activeProfileId);
                        PrefsHelper.openProfilePrefs(builder, profileName == null ? profileNameResolver.getDefaultProfileName() : profileName, context, 0,
                                defaultUserPrefs);
                    } else if (PrefsHelper.getBoolean((OneTrustCmpUtils.isCmpFlow
                            ? new DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER") : new DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPrefs(),
                            "OT_ENABLE_MULTI_PROFILE", Boolean.FALSE)) {
                        String activeProfileId = defaultUserPrefs.getString("OT_ACTIVE_PROFILE_ID", "");
                        StringBuilder builder = new StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_");
                        ProfileNameResolver profileNameResolver = new ProfileNameResolver(context);
                        String profileName = profileNameResolver.findProfileName(activeProfileId);
                        PrefsHelper.openProfilePrefs(builder, profileName == null ? profileNameResolver.getDefaultProfileName() : profileName, context, 0,
                                defaultUserPrefs);
                    }
                    SharedPreferences cmpDefaultPrefs = context.getSharedPreferences("com.lansano.otpublishers.headless.preference"
                            .concat(".OT_CMP_DEFAULT_USER"), 0);
                    boolean cmpDefaultFlow = OneTrustCmpUtils.isCmpFlow;
                    if (cmpDefaultFlow && PrefsHelper.getBoolean((cmpDefaultFlow
                            ? new DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER") : new DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPrefs(),
                            "OT_ENABLE_MULTI_PROFILE", Boolean.FALSE)) {
                        String activeProfileId = cmpDefaultPrefs.getString("OT_ACTIVE_PROFILE_ID", "");
                        StringBuilder builder = PrefsHelper.logAndBuild(3,
                                "activeprofileId = ", activeProfileId, "OTCMP",
                                "com.lansano.otpublishers.headless.preference.OT_CMP_USER.");
                        ProfileNameResolver profileNameResolver = new ProfileNameResolver(context);
                        String profileName = profileNameResolver.findProfileName(activeProfileId);
                        PrefsHelper.openProfilePrefs(builder, profileName == null ? profileNameResolver.getDefaultProfileName() : profileName, context, 0,
                                cmpDefaultPrefs);
                    } else if (PrefsHelper.getBoolean((OneTrustCmpUtils.isCmpFlow
                            ? new DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER") : new DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPrefs(),
                            "OT_ENABLE_MULTI_PROFILE", Boolean.FALSE)) {
                        String activeProfileId = cmpDefaultPrefs.getString("OT_ACTIVE_PROFILE_ID", "");
                        StringBuilder builder = new StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_");
                        ProfileNameResolver profileNameResolver = new ProfileNameResolver(context);
                        String profileName = profileNameResolver.findProfileName(activeProfileId);
                        PrefsHelper.openProfilePrefs(builder, profileName == null ? profileNameResolver.getDefaultProfileName() : profileName, context, 0,
                                cmpDefaultPrefs);
                    }
                    SharedPreferences ottDefaultPrefs = context.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER",
                            0);
                    OTLogger.log(6, "OTCMP", "OTT_DEFAULT_USER called with cmp flow, check the flow");
                    boolean ottCmpFlow = OneTrustCmpUtils.isCmpFlow;
                    if (ottCmpFlow && PrefsHelper.getBoolean((ottCmpFlow
                            ? new DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER") : new DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPrefs(),
                            "OT_ENABLE_MULTI_PROFILE", Boolean.FALSE)) {
                        String activeProfileId = ottDefaultPrefs.getString("OT_ACTIVE_PROFILE_ID", "");
                        StringBuilder builder = LogBuilder.logAndBuild(3, "activeprofileId = ", activeProfileId, "OTCMP",
                                "com.lansano.otpublishers.headless.preference.OT_CMP_USER.");
                        ProfileNameResolver profileNameResolver = new ProfileNameResolver(context);
                        String profileName = profileNameResolver.findProfileName(activeProfileId);
                        PrefsHelper.openProfilePrefs(builder, profileName == null ? profileNameResolver.getDefaultProfileName() : profileName, context, 0,
                                ottDefaultPrefs);
                    } else if (PrefsHelper.getBoolean((OneTrustCmpUtils.isCmpFlow
                            ? new DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER") : new DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPrefs(),
                            "OT_ENABLE_MULTI_PROFILE", Boolean.FALSE)) {
                        String activeProfileId = ottDefaultPrefs.getString("OT_ACTIVE_PROFILE_ID", "");
                        StringBuilder builder = new StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_");
                        ProfileNameResolver profileNameResolver = new ProfileNameResolver(context);
                        String profileName = profileNameResolver.findProfileName(activeProfileId);
                        PrefsHelper.openProfilePrefs(builder, profileName == null ? profileNameResolver.getDefaultProfileName() : profileName, context, 0,
                                ottDefaultPrefs);
                    }
                    // The flag gets its own editor and is applied at once, independent of the main
                    // editor applied later.
                    OTLogger.log(3, "ContentValues", "saveSyncNotificationShowFlag: true");
                    (OneTrustCmpUtils.isCmpFlow && syncHasProfile != 0 ? syncCmpProfilePrefs : syncHasProfile != 0 ? syncUserProfilePrefs : syncPrefs)
                            .edit().putInt("OT_SHOW_SYNC_NOTIFICATION", 12).apply();
                }
                // The decoded string is queued whether or not it matched the stored one.
                if (decoded.has("tcString")) {
                    editor.putString(tcStringKey, decoded.getString("tcString"));
                }
                ((DefaultUserPrefs) this.helper).getPrefs().edit().putBoolean("OT_SAVED_TC_STRING_TYPE_DEFAULT", false).apply();
                String specialFeatureOptIns;
                // The raw opt-in, purpose and vendor strings are kept in locals, null when absent,
                // for the status updates that run after the editor is applied.
                if (decoded.has("specialFeatureOptins")) {
                    specialFeatureOptIns = decoded.getString("specialFeatureOptins");
                    editor.putString(specialFeaturesKey, specialFeatureOptIns);
                } else {
                    specialFeatureOptIns = null;
                }
                String purposeLegInt;
                String purposeConsents;
                if (decoded.has("purpose")) {
                    JSONObject purpose = decoded.getJSONObject("purpose");
                    if (purpose.has("consents")) {
                        purposeConsents = purpose.getString("consents");
                        editor.putString(purposeConsentsKey, purposeConsents);
                    } else {
                        purposeConsents = null;
                    }
                    if (purpose.has("legitimateInterests")) {
                        purposeLegInt = purpose.getString("legitimateInterests");
                        editor.putString(purposeLegIntKey, purposeLegInt);
                    } else {
                        purposeLegInt = null;
                    }
                } else {
                    purposeLegInt = null;
                    purposeConsents = null;
                }
                String vendorConsents;
                String vendorLegInt;
                if (decoded.has("vendor")) {
                    JSONObject vendor = decoded.getJSONObject("vendor");
                    if (vendor.has("consents")) {
                        vendorConsents = vendor.getString("consents");
                        editor.putString(vendorConsentsKey, vendorConsents);
                    } else {
                        vendorConsents = null;
                    }
                    if (vendor.has("legitimateInterests")) {
                        vendorLegInt = vendor.getString("legitimateInterests");
                        editor.putString(vendorLegIntKey, vendor.getString("legitimateInterests"));
                    } else {
                        vendorLegInt = null;
                    }
                } else {
                    vendorLegInt = null;
                    vendorConsents = null;
                }
                // Publisher fields use a second key set chosen by the same GPP switch.
                String publisherConsentKey;
                String publisherLegIntKey;
                String customConsentsKey;
                String customLegIntKey;
                String restrictionsKey;
                if (gppEnabled) {
                    publisherConsentKey = "IABGPP_TCFEU2_PublisherConsent";
                    publisherLegIntKey = "IABGPP_TCFEU2_PublisherLegitimateInterests";
                    customConsentsKey = "IABGPP_TCFEU2_PublisherCustomPurposesConsents";
                    customLegIntKey = "IABGPP_TCFEU2_PublisherCustomPurposesLegitimateInterests";
                    restrictionsKey = "IABGPP_TCFEU2_PublisherRestrictions";
                } else {
                    publisherConsentKey = "IABTCF_PublisherConsent";
                    publisherLegIntKey = "IABTCF_PublisherLegitimateInterests";
                    customConsentsKey = "IABTCF_PublisherCustomPurposesConsents";
                    customLegIntKey = "IABTCF_PublisherCustomPurposesLegitimateInterests";
                    restrictionsKey = "IABTCF_PublisherRestrictions";
                }
                if (decoded.has("publisher")) {
                    JSONObject publisher = decoded.getJSONObject("publisher");
                    if (publisher.has("restrictions")) {
                        JSONObject restrictions = publisher.getJSONObject("restrictions");
                        // Restrictions are written per purpose id 1 through 11, each under the
                        // restrictions key with the id appended, so purpose 3 goes to
                        // IABTCF_PublisherRestrictions3; other ids in the JSON are ignored.
                        for (int purposeId = 1; purposeId <= 11; purposeId++) {
                            String id = String.valueOf(purposeId);
                            String restrictionKey = FragmentEffects.concat(restrictionsKey, id);
                            if (restrictions.has(id)) {
                                editor.putString(restrictionKey, restrictions.getString(id));
                            }
                        }
                    }
                    if (publisher.has("consents")) {
                        editor.putString(publisherConsentKey, publisher.getString("consents"));
                    }
                    if (publisher.has("legitimateInterests")) {
                        editor.putString(publisherLegIntKey, publisher.getString("legitimateInterests"));
                    }
                    if (publisher.has("customPurpose")) {
                        JSONObject customPurpose = publisher.getJSONObject("customPurpose");
                        if (customPurpose.has("consents")) {
                            editor.putString(customConsentsKey, customPurpose.getString("consents"));
                        }
                        if (customPurpose.has("legitimateInterests")) {
                            editor.putString(customLegIntKey, customPurpose.getString("legitimateInterests"));
                        }
                    }
                }
                // Commits every queued TC field at once; apply updates the in-memory preferences
                // immediately and writes to disk in the background.
                editor.apply();
                // Timestamp errors are logged and swallowed so the vendor, purpose and groups
                // updates below still run.
                try {
                    if (decoded.has("created")) {
                        consentManager.saveCreatedDate(decoded.getString("created"));
                    }
                    if (decoded.has("lastUpdated")) {
                        consentManager.saveLastUpdatedDate(decoded.getString("lastUpdated"));
                    }
                } catch (JSONException e) {
                    PrefsHelper.logError("Error on saving tcstring created and updated date. Error msg = ",
                            e, 6, "IABTCStringParser");
                }
                // Runs after the editor is applied and rewrites the stored vendor list and
                // consentable purposes from the bit strings; a null string turns each status
                // already tracked to 0.
                updateVendorConsents(vendorConsents, vendorLegInt);
                updatePurposeConsents(purposeConsents, purposeLegInt, specialFeatureOptIns);
                // isServiceSpecific goes to the per-user store chosen the same way as before: CMP
                // profile prefs, user profile prefs, or the plain user prefs when multi-profile is
                // off.
                if (decoded.has("isServiceSpecific")) {
                    boolean serviceSpecific = decoded.getBoolean("isServiceSpecific");
                    CmpStorageUtils.logFlag("saving IsServiceSpecific value: ", 3, "IABTCStringParser", serviceSpecific);
                    SharedPreferences servicePrefs = context.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER",
                            0);
                    OTLogger.log(6, "OTCMP", "OTT_DEFAULT_USER called with cmp flow, check the flow");
                    boolean serviceCmpFlow = OneTrustCmpUtils.isCmpFlow;
                    SharedPreferences serviceCmpProfilePrefs;
                    if (serviceCmpFlow && PrefsHelper.getBoolean((serviceCmpFlow
                            ? new DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER") : new DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPrefs(),
                            "OT_ENABLE_MULTI_PROFILE", Boolean.FALSE)) {
                        String activeProfileId = servicePrefs.getString("OT_ACTIVE_PROFILE_ID", "");
                        OTLogger.log(3, "OTCMP", "activeprofileId = " + activeProfileId);
                        serviceCmpProfilePrefs = new ProfilePreferences(context,
                                servicePrefs, activeProfileId, 0);
                    } else if (PrefsHelper.getBoolean((OneTrustCmpUtils.isCmpFlow
                            ? new DefaultUserPrefs(context, 0, ".OT_CMP_DEFAULT_USER") : new DefaultUserPrefs(context, 0, "OTT_DEFAULT_USER")).getPrefs(),
                            "OT_ENABLE_MULTI_PROFILE", Boolean.FALSE)) {
                        String activeProfileId = servicePrefs.getString("OT_ACTIVE_PROFILE_ID", "");
                        profilePrefs = new ProfilePreferences(context,
                                servicePrefs, activeProfileId, 1);
                        serviceCmpProfilePrefs = null;
                    } else {
                        serviceCmpProfilePrefs = null;
                        useProfile = 0;
                    }
                    if (OneTrustCmpUtils.isCmpFlow && useProfile != 0) {
                        servicePrefs = serviceCmpProfilePrefs;
                    } else if (useProfile != 0) {
                        servicePrefs = profilePrefs;
                    }
                    PrefsHelper.putBoolean(servicePrefs, "isServiceSpecific", serviceSpecific);
                }
                // Re-reads saved groups data through a new ConsentManager and, when it is
                // non-empty and holds groups, passes its Groups array to
                // SdkDataHelper.updateGroups with false and an empty object.
                String groupsData = new ConsentManager(context, 5).getGroupsData();
                if (!OTUtils.isNullOrEmpty(groupsData)) {
                    JSONObject groupsJson = new JSONObject(groupsData);
                    if (new ConsentGroupsModel(context).hasGroups(groupsJson)) {
                        new SdkDataHelper(context)
                                .updateGroups(groupsJson.getJSONArray("Groups"), false, new JSONObject());
                    }
                }
            }
            // Runs whether or not the group had decoded TC data; a blank or missing gacString
            // leaves IABTCF_AddtlConsent unchanged, otherwise it is written to the default
            // preferences and AddtlConsentRefresher.refresh is called.
            boolean useGoogleVendors = consentManager.getDomainData().optBoolean("UseGoogleVendors", false);
            OTLogger.log(3, "IABTCStringParser", "gac value: " + useGoogleVendors + syncGroup);
            if (useGoogleVendors && syncGroup.has("gacString")) {
                String gacString = syncGroup.getString("gacString");
                if (gacString != null && !OTUtils.isNullOrEmpty(gacString)) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("IABTCF_AddtlConsent", gacString)
                            .apply();
                    new AddtlConsentRefresher(context, 3, false).refresh();
                }
            }
        }
    }

    /**
     * Rewrites per-vendor status in OT_IAB_ACTIVE_VENDORLIST from two bit strings, one char per
     * vendor id starting at id 1; consents "0110" give vendor 2 the value 1 and vendor 4 the value
     * 0, and an id past the string's end gets 0. Only vendors whose stored consent or legIntStatus
     * is non-negative are touched, and the list is written back through helper only if a value
     * changed. Each char read must be a digit, or Integer.parseInt throws NumberFormatException.
     */
    public void updateVendorConsents(String str, String str2) throws JSONException {
        // -1 marks an absent string, so the id bounds checks below fail and the fallback value 0
        // is used.
        int length = !OTUtils.isNullOrEmpty(str) ? str.length() : -1;
        int length2 = !OTUtils.isNullOrEmpty(str2) ? str2.length() : -1;
        SharedPreferences preferences = ((DefaultUserPrefs) ((ConsentManager) this.store).prefs).getPrefs();
        JSONObject vendorList = null;
        String string = preferences.getString("OT_IAB_ACTIVE_VENDORLIST", null);
        if (!OTUtils.isNullOrEmpty(string)) {
            vendorList = new JSONObject(string);
        }
        if (vendorList == null) {
            OTLogger.log(4, "IABTCStringParser",
                    "Empty vendor array, not updating the vendor status. Vendor status will be updated once vendor details fetched.");
        } else {
            Iterator<String> itKeys = vendorList.keys();
            int changed = 0;
            while (itKeys.hasNext()) {
                String next = itKeys.next();
                JSONObject vendor = vendorList.getJSONObject(next);
                int id = vendor.getInt("id");
                // A missing consent field reads as -1 and keeps the vendor out of the consent
                // update.
                int consent = vendor.optInt("consent", -1);
                int consentChanged;
                if (consent >= 0) {
                    int value;
                    if (str != null && !OTUtils.isNullOrEmpty(str) && id > 0 && id <= length) {
                        value = Integer.parseInt(String.valueOf(str.charAt(id - 1)));
                    } else {
                        value = 0;
                    }
                    if (value != consent) {
                        vendor.put("consent", value);
                        consentChanged = 1;
                    } else {
                        consentChanged = 0;
                    }
                } else {
                    consentChanged = 0;
                }
                int legIntStatus = vendor.optInt("legIntStatus", -1);
                int legIntChanged;
                if (legIntStatus >= 0) {
                    int value;
                    if (str2 != null && !OTUtils.isNullOrEmpty(str2) && id > 0 && id <= length2) {
                        // id is decremented in place only to index the string; the consent step
                        // above has already used the original value.
                        id--;
                        value = Integer.parseInt(String.valueOf(str2.charAt(id)));
                    } else {
                        value = 0;
                    }
                    if (value != legIntStatus) {
                        vendor.put("legIntStatus", value);
                        legIntChanged = 1;
                    } else {
                        legIntChanged = 0;
                    }
                } else {
                    legIntChanged = 0;
                }
                // Unchanged vendors are skipped, so nothing is written when the bit strings match
                // the stored list.
                if (consentChanged == 0 && legIntChanged == 0) {
                    continue;
                }
                vendorList.put(next, vendor);
                changed = 1;
            }
            if (changed != 0) {
                // Reads come from the consent manager's preferences, while the result is written
                // through helper's default-user preferences.
                CmpPrefsWriter.putJson(vendorList, ((DefaultUserPrefs) this.helper).getPrefs().edit(), "OT_IAB_ACTIVE_VENDORLIST");
            }
        }
    }

    /**
     * Rewrites OTT_IAB_CONSENTABLE_PURPOSES from three bit strings: purpose consents for ids 1 to
     * 11, purpose legitimate interests for ids 2 to 11, and special feature opt-ins for ids 1 and
     * 2. Only ids already present as keys are overwritten, each with the digit at index id - 1, or
     * 0 when the string is missing or too short; consents "101" set purpose 3 to 1 and purpose 5
     * to 0. Missing sections start empty and the object is written back on every call.
     */
    public void updatePurposeConsents(String str, String str2, String str3) throws JSONException {
        int length3 = -1;
        int length;
        if (str != null && !OTUtils.isNullOrEmpty(str)) {
            length = str.length();
        } else {
            length = -1;
        }
        int length2 = str2 != null && !OTUtils.isNullOrEmpty(str2) ? str2.length() : -1;
        if (str3 != null && !OTUtils.isNullOrEmpty(str3)) {
            length3 = str3.length();
        }
        String string = ((DefaultUserPrefs) ((ConsentManager) this.store).prefs).getPrefs().getString("OTT_IAB_CONSENTABLE_PURPOSES", "");
        JSONObject jSONObject;
        if (!OTUtils.isNullOrEmpty(string)) {
            jSONObject = new JSONObject(string);
        } else {
            jSONObject = null;
        }
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        JSONObject purposes = jSONObject.optJSONObject("purposes");
        if (purposes == null) {
            purposes = new JSONObject();
        }
        JSONObject purposeLegInt = jSONObject.optJSONObject("purposeLegitimateInterests");
        if (purposeLegInt == null) {
            purposeLegInt = new JSONObject();
        }
        JSONObject specialFeatures = jSONObject.optJSONObject("special_feature_opt_ins");
        if (specialFeatures == null) {
            specialFeatures = new JSONObject();
        }
        // value resets to 0 on each pass, so a purpose beyond the string's end is cleared rather
        // than taking the previous digit.
        int purposeId = 1;
        while (true) {
            int value = 0;
            if (purposeId > 11) {
                break;
            }
            if (purposes.has(String.valueOf(purposeId))) {
                String strValueOf = String.valueOf(purposeId);
                if (str != null && !OTUtils.isNullOrEmpty(str) && purposeId > 0 && purposeId <= length) {
                    value = Integer.parseInt(String.valueOf(str.charAt(purposeId - 1)));
                }
                purposes.put(strValueOf, value);
            }
            purposeId++;
        }
        // This loop starts at 2, so a stored legitimate-interest entry for purpose 1 is never
        // changed.
        for (int id = 2; id <= 11; id++) {
            if (purposeLegInt.has(String.valueOf(id))) {
                purposeLegInt.put(String.valueOf(id),
                        str2 != null && !OTUtils.isNullOrEmpty(str2) && id > 0 && id <= length2
                        ? Integer.parseInt(String.valueOf(str2.charAt(id - 1))) : 0);
            }
        }
        for (int id = 1; id <= 2; id++) {
            if (specialFeatures.has(String.valueOf(id))) {
                specialFeatures.put(String.valueOf(id),
                        str3 != null && !OTUtils.isNullOrEmpty(str3) && id > 0 && id <= length3
                        ? Integer.parseInt(String.valueOf(str3.charAt(id - 1))) : 0);
            }
        }
        jSONObject.put("purposes", purposes);
        jSONObject.put("purposeLegitimateInterests", purposeLegInt);
        jSONObject.put("special_feature_opt_ins", specialFeatures);
        CmpPrefsWriter.putJson(jSONObject, ((DefaultUserPrefs) this.helper).getPrefs().edit(), "OTT_IAB_CONSENTABLE_PURPOSES");
    }

    /**
     * Prunes expired entries from both blocking maps, then keeps, in input order, the list entries
     * whose serviceLocation is not in primary and whose priority is not in secondary. Expiry is
     * compared with SystemClock.elapsedRealtime, so stored expiry values must be on that clock; at
     * 10000 ms an entry expiring at 9000 is pruned and no longer blocks.
     */
    public ArrayList filterActiveItems(List list) {
        long jElapsedRealtime = SystemClock.elapsedRealtime();
        HashMap map = (HashMap) this.primary;
        removeExpired(jElapsedRealtime, map);
        HashMap map2 = (HashMap) this.secondary;
        removeExpired(jElapsedRealtime, map2);
        ArrayList arrayList = new ArrayList<>();
        for (int index = 0; index < list.size(); index++) {
            UrlEntry entry = (UrlEntry) list.get(index);
            // An entry is excluded when either its location or its priority is still blocked.
            if (!map.containsKey(entry.serviceLocation) && !map2.containsKey(entry.priority)) {
                arrayList.add(entry);
            }
        }
        return arrayList;
    }

    /**
     * Decodes one buffer of bitmap subtitle sections into a CueGroup handed to consumer. Each
     * section is a one-byte type and a two-byte length followed by its payload; palette, bitmap
     * and presentation sections fill the cue builder, and an end section turns the collected state
     * into a cue when complete. The builder is reset at the start and after each end section, so
     * no state carries between display sets or calls.
     */
    @Override
    public void parse(byte[] bArr, int offset, int length, ParseOptions options, Consumer consumer) {
        ParsableByteArray parsableByteArray = (ParsableByteArray) this.primary;
        // setData takes offset + length as the limit and the position moves to offset, so only the
        // given slice is read.
        parsableByteArray.setData(offset + length, bArr);
        parsableByteArray.setPosition(offset);
        // 0x78 marks a zlib-compressed payload
        if (parsableByteArray.bytesLeft() > 0 && (parsableByteArray.data[parsableByteArray.position] & 0xff) == 120) {
            // The Inflater is created on first compressed input and reused on later calls.
            if (this.helper == null) {
                this.helper = new Inflater();
            }
            Inflater inflater = (Inflater) this.helper;
            ParsableByteArray inflated = (ParsableByteArray) this.secondary;
            // On successful inflation the input buffer is repointed to the inflated bytes up to
            // inflated.limit; on failure parsing goes on over the raw bytes.
            if (ByteUtil.inflate(parsableByteArray, inflated, inflater)) {
                byte[] inflatedData = inflated.data;
                parsableByteArray.setData(inflated.limit, inflatedData);
            }
        }
        // Clears what a previous call left, so an unfinished display set does not leak into this
        // buffer.
        PgsCueBuilder cueBuilder = (PgsCueBuilder) this.store;
        cueBuilder.planeWidth = 0;
        cueBuilder.planeHeight = 0;
        cueBuilder.bitmapX = 0;
        cueBuilder.bitmapY = 0;
        cueBuilder.bitmapWidth = 0;
        cueBuilder.bitmapHeight = 0;
        ParsableByteArray bitmapData = cueBuilder.bitmapData;
        bitmapData.reset(0);
        cueBuilder.colorsSet = false;
        ArrayList arrayList = new ArrayList<>();
        // Needs three bytes for a section header; a trailing fragment shorter than that is
        // ignored.
        while (parsableByteArray.bytesLeft() >= 3) {
            int limit = parsableByteArray.limit;
            int sectionType = parsableByteArray.readUnsignedByte();
            int sectionLength = parsableByteArray.readUnsignedShort();
            int nextSection = parsableByteArray.position + sectionLength;
            SubtitleCue cue;
            // A section claiming more bytes than remain jumps to the limit, which ends the loop at
            // the next check.
            if (nextSection > limit) {
                parsableByteArray.setPosition(limit);
                cue = null;
            } else {
                int[] colors = cueBuilder.colors;
                if (sectionType != 128) {
                    switch (sectionType) {
                        case 20:
                            {
                                // palette section
                                if (sectionLength % 5 != 2) {
                                    break;
                                }
                                parsableByteArray.skipBytes(2);
                                // The palette is cleared first, so an index not listed maps to 0,
                                // fully transparent black.
                                Arrays.fill(colors, 0);
                                int entryCount = sectionLength / 5;
                                for (int entry = 0; entry < entryCount; entry++) {
                                    int entryId = parsableByteArray.readUnsignedByte();
                                    int luma = parsableByteArray.readUnsignedByte();
                                    int chromaRed = parsableByteArray.readUnsignedByte();
                                    int chromaBlue = parsableByteArray.readUnsignedByte();
                                    int alpha = parsableByteArray.readUnsignedByte();
                                    // Converts Y, Cr, Cb to ARGB with each channel clamped to 0 to
                                    // 255: red is Y + 1.402 Cr', green Y - 0.34414 Cb' - 0.71414
                                    // Cr', blue Y + 1.772 Cb', with Cr' and Cb' centred on 128; Y
                                    // 128, Cr 128, Cb 128 and alpha 255 give 0xFF808080.
                                    double d8 = luma;
                                    double d9 = chromaRed - 128;
                                    double d10 = chromaBlue - 128;
                                    int redAlpha = ByteUtil.constrainValue((int) (1.402 * d9 + d8), 0, 255) << 16 | alpha << 24;
                                    colors[entryId] = ByteUtil.constrainValue((int) (d8 - 0.34414 * d10 - d9 * 0.71414), 0, 255) << 8 | redAlpha
                                            | ByteUtil.constrainValue((int) (d10 * 1.772 + d8), 0, 255);
                                }
                                cueBuilder.colorsSet = true;
                                break;
                            }
                        case 21:
                            {
                                // bitmap section
                                if (sectionLength < 4) {
                                    break;
                                }
                                parsableByteArray.skipBytes(3);
                                int isBaseSection = (0x80 & parsableByteArray.readUnsignedByte()) != 0 ? 1 : 0;
                                int remaining = sectionLength - 4;
                                if (isBaseSection != 0) {
                                    // A first fragment also carries a 3-byte total length plus
                                    // 2-byte width and height, so it needs 7 more bytes; the total
                                    // counts those 4 size bytes, so a total of 1004 gives a
                                    // 1000-byte bitmap buffer and sectionLength - 11 payload
                                    // bytes.
                                    if (remaining < 7) {
                                        break;
                                    }
                                    int totalLength = parsableByteArray.readUnsignedInt24();
                                    if (totalLength < 4) {
                                        break;
                                    }
                                    cueBuilder.bitmapWidth = parsableByteArray.readUnsignedShort();
                                    cueBuilder.bitmapHeight = parsableByteArray.readUnsignedShort();
                                    totalLength -= 4;
                                    bitmapData.reset(totalLength);
                                    remaining = sectionLength - 11;
                                }
                                int position = bitmapData.position;
                                int dataLimit = bitmapData.limit;
                                // Each fragment appends at the buffer's current position, capped
                                // by its limit, so surplus bytes are dropped; a continuation
                                // before any first fragment meets a 0-limit buffer and copies
                                // nothing.
                                if (position < dataLimit && remaining > 0) {
                                    int count = Math.min(remaining, dataLimit - position);
                                    parsableByteArray.readBytes(position, count, bitmapData.data);
                                    bitmapData.setPosition(position + count);
                                }
                                break;
                            }
                        case 22:
                            // presentation section
                            if (sectionLength < 19) {
                                break;
                            }
                            cueBuilder.planeWidth = parsableByteArray.readUnsignedShort();
                            cueBuilder.planeHeight = parsableByteArray.readUnsignedShort();
                            parsableByteArray.skipBytes(11);
                            cueBuilder.bitmapX = parsableByteArray.readUnsignedShort();
                            cueBuilder.bitmapY = parsableByteArray.readUnsignedShort();
                            break;
                        default:
                            break;
                    }
                    cue = null;
                } else {
                    // end of display set: build the cue from the collected sections
                    int dataLimit;
                    // A cue is built only when plane and bitmap sizes are non-zero, the palette is
                    // set and the bitmap buffer is non-empty and filled to its limit; otherwise
                    // this end section yields no cue.
                    if (cueBuilder.planeWidth != 0 && cueBuilder.planeHeight != 0 && cueBuilder.bitmapWidth != 0
                            && cueBuilder.bitmapHeight != 0 && (dataLimit = bitmapData.limit) != 0
                            && bitmapData.position == dataLimit && cueBuilder.colorsSet) {
                        bitmapData.setPosition(0);
                        int pixelCount = cueBuilder.bitmapWidth * cueBuilder.bitmapHeight;
                        int[] pixels = new int[pixelCount];
                        int index = 0;
                        while (index < pixelCount) {
                            // Run-length decoding: a non-zero byte is one pixel of that palette
                            // index. A zero byte is followed by a flag byte: 0 advances nothing,
                            // bit 0x40 makes a 14-bit run with the next byte, and bit 0x80 reads a
                            // palette index byte instead of using entry 0. So 0x00 0x45 0x10 fills
                            // (5 << 8) | 16 = 1296 pixels with colors[0].
                            int colorIndex = bitmapData.readUnsignedByte();
                            int next;
                            if (colorIndex != 0) {
                                next = index + 1;
                                pixels[index] = colors[colorIndex];
                            } else {
                                int switchBits = bitmapData.readUnsignedByte();
                                if (switchBits == 0) {
                                    continue;
                                }
                                int runLength = (switchBits & 0x40) == 0 ? switchBits & 0x3f
                                        : (switchBits & 0x3f) << 8 | bitmapData.readUnsignedByte();
                                int color = (switchBits & 0x80) == 0 ? colors[0] : colors[bitmapData.readUnsignedByte()];
                                // Runs are clipped at the pixel count so an over-long run cannot
                                // write past the array.
                                next = Math.min(runLength + index, pixelCount);
                                Arrays.fill(pixels, index, next, color);
                            }
                            index = next;
                        }
                        Bitmap bitmap = Bitmap.createBitmap(pixels, cueBuilder.bitmapWidth, cueBuilder.bitmapHeight, Bitmap.Config.ARGB_8888);
                        // Position and size are fractions of the plane: a bitmap at x 480 on a
                        // 1920-wide plane sits at 0.25, and a 960-wide bitmap spans 0.5 of the
                        // width.
                        float f = cueBuilder.bitmapX;
                        float f2 = cueBuilder.planeWidth;
                        float f3 = cueBuilder.bitmapY;
                        float f4 = cueBuilder.planeHeight;
                        float f5 = cueBuilder.bitmapWidth / f2;
                        float f6 = cueBuilder.bitmapHeight / f4;
                        cue = new SubtitleCue(null, null, null, bitmap, f3 / f4, 0, 0, f / f2, 0, Integer.MIN_VALUE,
                                -3.4028235E38f, f5, f6, false, -16777216, Integer.MIN_VALUE, 0.0f);
                    } else {
                        cue = null;
                    }
                    // Cleared after every end section, complete or not, so each display set starts
                    // fresh.
                    cueBuilder.planeWidth = 0;
                    cueBuilder.planeHeight = 0;
                    cueBuilder.bitmapX = 0;
                    cueBuilder.bitmapY = 0;
                    cueBuilder.bitmapWidth = 0;
                    cueBuilder.bitmapHeight = 0;
                    bitmapData.reset(0);
                    cueBuilder.colorsSet = false;
                }
                // Moves to the section's declared end whatever the handler read, so short reads or
                // unknown types keep the stream aligned.
                parsableByteArray.setPosition(nextSection);
            }
            if (cue != null) {
                arrayList.add(cue);
            }
        }
        consumer.accept(new CueGroup(arrayList, -9223372036854775807L, -9223372036854775807L));
    }

    @Override
    public int getCueReplacementBehavior() {
        return 2;
    }

    /**
     * Depth-first post-order over the dependency lists in secondary: a node's dependencies are
     * appended to arrayList before the node itself. arrayList doubles as the done set and hashSet
     * holds the nodes on the current path, so meeting one of them again throws RuntimeException
     * for a cycle. With A depending on B and B on C, visiting A yields [C, B, A].
     */
    public void topologicalVisit(Object obj, ArrayList arrayList, HashSet hashSet) {
        if (arrayList.contains(obj)) {
            return;
        }
        if (hashSet.contains(obj)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        hashSet.add(obj);
        // A node with no entry in the map has no dependencies.
        ArrayList arrayList2 = (ArrayList) ((SimpleMap) this.secondary).get(obj);
        if (arrayList2 != null) {
            int size = arrayList2.size();
            for (int index = 0; index < size; index++) {
                topologicalVisit(arrayList2.get(index), arrayList, hashSet);
            }
        }
        // Leaving the path before appending means a node reached again by another route is skipped
        // as done, not reported as a cycle.
        hashSet.remove(obj);
        arrayList.add(obj);
    }

    /**
     * Sets the inner RecyclerView's accessibility importance to 2 (no) and installs an
     * AccessibilityHelper in store; the host's importance is raised from auto (0) to yes (1),
     * while an explicit setting is left as it is.
     */
    public void setupAccessibility(RecyclerView recyclerView) {
        WeakHashMap viewMap = ViewUtils.viewMap;
        recyclerView.setImportantForAccessibility(2);
        this.store = new AccessibilityHelper(this, 1);
        View sortableRecyclerView = (SortableRecyclerView) this.helper;
        if (sortableRecyclerView.getImportantForAccessibility() == 0) {
            sortableRecyclerView.setImportantForAccessibility(1);
        }
    }

    /**
     * Picks one entry from the first priority group after filtering and sorting, weighted by each
     * entry's weight, and caches the pick per group in store so later calls for the same group
     * return the same entry. Fewer than two active entries return the sole entry, or null when
     * none remain.
     */
    public UrlEntry pickWeightedRandom(List list) {
        ArrayList arrayListFilterActiveItems = filterActiveItems(list);
        if (arrayListFilterActiveItems.size() < 2) {
            return (UrlEntry) ListUtils.firstOrDefault(arrayListFilterActiveItems, null);
        }
        // After sorting with EntryComparator(1), the entries sharing the first entry's priority
        // form the candidate group, recorded as (serviceLocation, weight) pairs.
        Collections.sort(arrayListFilterActiveItems, new EntryComparator(1));
        ArrayList arrayList = new ArrayList<>();
        int pickIndex = 0;
        int priority = ((UrlEntry) arrayListFilterActiveItems.get(0)).priority;
        int index = 0;
        while (index < arrayListFilterActiveItems.size()) {
            UrlEntry entry = (UrlEntry) arrayListFilterActiveItems.get(index);
            if (priority == entry.priority) {
                Integer weight = entry.weight;
                String serviceLocation = entry.serviceLocation;
                arrayList.add(new Pair(serviceLocation, weight));
                index++;
                continue;
            }
            // A group of one ends the scan at the first different priority and returns that entry
            // without a draw; a larger group leaves the loop for the weighted draw, as does
            // reaching the list's end.
            if (arrayList.size() == 1) {
                return (UrlEntry) arrayListFilterActiveItems.get(0);
            }
            break;
        }
        // The pair list is the cache key, so any change in the group's locations or weights misses
        // the cache and draws again.
        HashMap map = (HashMap) this.store;
        UrlEntry picked = (UrlEntry) map.get(arrayList);
        if (picked == null) {
            // The group is a prefix of the sorted list, since its members were collected from
            // index 0 until the priority changed.
            List listSubList = arrayListFilterActiveItems.subList(0, arrayList.size());
            int totalWeight = 0;
            for (int i = 0; i < listSubList.size(); i++) {
                totalWeight += ((UrlEntry) listSubList.get(i)).weight;
            }
            // Cumulative weights map the draw to an entry: with weights 3 and 1 the draw is 0 to
            // 3, where 0 to 2 pick the first entry and 3 the second. The total must be positive,
            // since Random.nextInt throws IllegalArgumentException for 0.
            int randomWeight = ((Random) this.helper).nextInt(totalWeight);
            int cumulativeWeight = 0;
            while (true) {
                // Falls back to the last entry if the running sum never exceeds the draw.
                if (pickIndex >= listSubList.size()) {
                    picked = (UrlEntry) ListUtils.last(listSubList);
                    break;
                }
                picked = (UrlEntry) listSubList.get(pickIndex);
                cumulativeWeight += picked.weight;
                if (randomWeight < cumulativeWeight) {
                    break;
                }
                pickIndex++;
            }
            map.put(arrayList, picked);
            return picked;
        }
        return picked;
    }

    /**
     * Rebuilds the host's page actions: all four page actions are removed first, then added back
     * only with an adapter that has items and with user input enabled. Forward uses primary and
     * backward secondary; with 3 items, item 0 gets only the forward action and item 2 only the
     * backward one.
     */
    public void setupPageAccessibilityActions() {
        int previousAction = android.R.id.accessibilityActionPageLeft;
        SortableRecyclerView sortableRecyclerView = (SortableRecyclerView) this.helper;
        ViewUtils.removeAccessibilityAction(sortableRecyclerView, android.R.id.accessibilityActionPageLeft);
        int rtl = 0;
        ViewUtils.notifyAccessibilityStateChanged(sortableRecyclerView, 0);
        ViewUtils.removeAccessibilityAction(sortableRecyclerView, android.R.id.accessibilityActionPageRight);
        ViewUtils.notifyAccessibilityStateChanged(sortableRecyclerView, 0);
        ViewUtils.removeAccessibilityAction(sortableRecyclerView, android.R.id.accessibilityActionPageUp);
        ViewUtils.notifyAccessibilityStateChanged(sortableRecyclerView, 0);
        ViewUtils.removeAccessibilityAction(sortableRecyclerView, android.R.id.accessibilityActionPageDown);
        ViewUtils.notifyAccessibilityStateChanged(sortableRecyclerView, 0);
        if (sortableRecyclerView.getAdapter() == null) {
            return;
        }
        int itemCount = sortableRecyclerView.getAdapter().getItemCount();
        if (itemCount == 0) {
            return;
        }
        if (!sortableRecyclerView.userInputEnabled) {
            return;
        }
        int orientation = sortableRecyclerView.getOrientation();
        SortPageAction previousPage = (SortPageAction) this.secondary;
        SortPageAction nextPage = (SortPageAction) this.primary;
        if (orientation == 0) {
            // Layout direction 1 is right-to-left, where paging forward moves left, so the left
            // and right actions swap.
            if (sortableRecyclerView.pageList.layoutManager.getLayoutDirection() == 1) {
                rtl = 1;
            }
            int nextAction = rtl != 0 ? android.R.id.accessibilityActionPageLeft : android.R.id.accessibilityActionPageRight;
            if (rtl != 0) {
                previousAction = android.R.id.accessibilityActionPageRight;
            }
            if (sortableRecyclerView.currentItem < itemCount - 1) {
                ViewUtils.replaceAccessibilityAction(sortableRecyclerView, new AccessibilityAction(nextAction, null), nextPage);
            }
            if (sortableRecyclerView.currentItem > 0) {
                ViewUtils.replaceAccessibilityAction(sortableRecyclerView, new AccessibilityAction(previousAction, null), previousPage);
            }
        } else {
            // Vertical orientation maps forward to page down and backward to page up.
            if (sortableRecyclerView.currentItem < itemCount - 1) {
                ViewUtils.replaceAccessibilityAction(sortableRecyclerView, new AccessibilityAction(android.R.id.accessibilityActionPageDown, null), nextPage);
            }
            if (sortableRecyclerView.currentItem > 0) {
                ViewUtils.replaceAccessibilityAction(sortableRecyclerView, new AccessibilityAction(android.R.id.accessibilityActionPageUp, null), previousPage);
            }
        }
    }

    @Override
    public void onFailure(OTResponse oTResponse) {
        // Kind 11 hands the failure to the NetworkHelper with the stored string, callback and
        // response, leaving the argument unused. Other kinds treat it as a failed download during
        // a profile switch, switch without downloading, and report success to the callback when
        // one is set.
        switch (this.kind) {
            case 11:
                {
                    OTCallback oTCallback = (OTCallback) this.primary;
                    OTResponse response = (OTResponse) this.helper;
                    ((NetworkHelper) this.secondary).handleFailure((String) this.store, oTCallback, response);
                    return;
                }
            default:
                {
                    ProfileNameResolver profileNameResolver = (ProfileNameResolver) this.helper;
                    OTLogger.log(3, "MultiprofileConsent",
                            "Switch profile with data download failed, so switching profile without data download now.");
                    profileNameResolver.switchProfile((String) this.secondary, (OTPublishersHeadlessSDK) this.store);
                    OTCallback oTCallback2 = (OTCallback) this.primary;
                    if (oTCallback2 != null) {
                        oTCallback2.onSuccess(new OTResponse("OTSuccess", 9, profileNameResolver.context.getResources().getString(2132017724), ""));
                    }
                    return;
                }
        }
    }

    @Override
    public void onSuccess(OTResponse oTResponse) {
        // Both branches forward the response unchanged to the callback in primary when it is
        // non-null; the default branch also logs the successful switch.
        switch (this.kind) {
            case 11:
                {
                    OTCallback oTCallback = (OTCallback) this.primary;
                    if (oTCallback != null) {
                        oTCallback.onSuccess(oTResponse);
                    }
                    return;
                }
            default:
                {
                    OTLogger.log(3, "MultiprofileConsent",
                            "Switch profile with data download successful, returning app callback.");
                    OTCallback oTCallback2 = (OTCallback) this.primary;
                    if (oTCallback2 != null) {
                        oTCallback2.onSuccess(oTResponse);
                    }
                    return;
                }
        }
    }
}
