/*
 * Holds one of several unrelated kinds of state in six untyped slots, chosen by the constructor
 * and recorded in kind. The slots are read back with casts, so a method only works on an object
 * whose constructor (or later direct assignment) put the matching types there; otherwise it throws
 * ClassCastException or NullPointerException. The context-based constructors feed the builders
 * that turn stored JSON UI configuration into theme property objects. The network constructor lets
 * the object act as a callback that re-requests data on failure. Other groups of methods pick
 * theme color lists by id, match queued media periods against playback, and check required fields
 * before building a FocusRequester.
 */
package ui.config;

import app.savedstate.ActivityHolder;
import savedstate.TimelineSnapshot;
import savedstate.TrackFormat;
import savedstate.WindowInfo;

import purposes.ConsentPurpose;
import purposes.ConsentPurposeFactory;
import purposes.PurposeMap;
import purposes.PurposeRepository;
import purposes.RepositoryHandle;

import appconfig.AppConfigReader;
import codec.CodecInfo;
import app.consent.util.ConsentHandler;
import app.consent.util.ConsentStore;
import app.consent.util.ConsentUtils;
import fragment.ConsentFragment;
import graphics.ColorBlend;
import app.navigation.NavigationState;
import parsing.UiParserHelper;
import prefs.DefaultUserPrefs;
import property.ColorValuePair;
import resources.ColorResolver;
import source.MediaPeriodId;
import storage.CmpStorageUtils;
import support.CodecSettings;
import text.StringHelper;
import timing.TimeUtil;
import util.ColorUtils;
import v4.PurposeJsonParser;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.appcompat.widget.ThemeUtils;

import com.lansano.otpublishers.headless.Internal.Log.OTLogger;
import com.lansano.otpublishers.headless.Public.OTCallback;
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK;
import com.lansano.otpublishers.headless.Public.Response.OTResponse;
import com.lansano.otpublishers.headless.UI.TVUI.fragments.B_2;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public final class ColorPair implements OTCallback {
    // Variant tag set by each constructor; the other fields hold that variant's state.
    public final int kind;
    /**
     * The six slots are declared Object, and what each one holds depends on the constructor. For
     * example, provider is a B_2 for the UI builders, a String request name for the network
     * callback, a WindowInfo for kind 1 and an int array for kind 3. Every reader casts the slot
     * to the type it expects.
     */
    public Object provider;
    public Object source;
    public Object store;
    public Object helper;
    public Object config;
    public Object holder;

    /**
     * Leaves all six slots null. Callers then assign the public fields directly, which is what
     * putAutoMetadata, build and resolveMappings depend on, since no other constructor puts a Map,
     * Long or PurposeRepository into a slot.
     */
    public ColorPair(int kind) {
        this.kind = kind;
    }

    /**
     * Kind 6 with every UI dependency built on the same context. Two AppConfigReader instances,
     * created with the arguments 9 and 10, go into config and holder.
     * buildPreferenceCenterProperty reads the context from both of them, so it needs an object
     * built this way.
     */
    public ColorPair(Context context) {
        this.kind = 6;
        this.provider = new B_2(context);
        this.source = new UiParserHelper(context);
        this.helper = new com.lansano.otpublishers.headless.Internal.Helper.e_2(19);
        this.store = new PurposeJsonParser(18);
        this.config = new AppConfigReader(context, 9, false);
        this.holder = new AppConfigReader(context, 10, false);
    }

    /**
     * Kind 4, the callback wiring: holder, store, helper, config and provider hold the
     * collaborators that onFailure uses to enqueue a new request, and source holds the callback
     * that onSuccess forwards to.
     */
    public ColorPair(com.lansano.otpublishers.headless.Internal.Network.f_2 networkHelper, OTCallback oTCallback, com.lansano.otpublishers.headless.Internal.Network.a_2 vendorDisclosureApi, String str, ConsentHandler consentHandler, OTPublishersHeadlessSDK oTPublishersHeadlessSDK) {
        this.kind = 4;
        this.holder = networkHelper;
        this.source = oTCallback;
        this.store = vendorDisclosureApi;
        this.provider = str;
        this.helper = consentHandler;
        this.config = oTPublishersHeadlessSDK;
    }

    /**
     * Also kind 6, but the int goes to UiParserHelper and is not stored, and config and holder
     * stay null. Only builders that read provider and source can run on such an object;
     * buildPreferenceCenterProperty would throw NullPointerException when it reads the context of
     * holder.
     */
    public ColorPair(int kind, Context context) {
        this.kind = 6;
        this.provider = new B_2(context);
        this.source = new UiParserHelper(kind, context);
        this.helper = new com.lansano.otpublishers.headless.Internal.Helper.e_2(19);
        this.store = new PurposeJsonParser(18);
    }

    /**
     * Kind 3 lookup tables. getColorStateListFor tests a view id against the source, config and
     * holder arrays through containsId, after it has checked its own individual ids.
     */
    public ColorPair() {
        this.kind = 3;
        this.provider = new int[]{2131230837, 2131230835, 2131230761};
        this.source = new int[]{2131230785, 2131230820, 2131230792, 2131230787, 2131230788, 2131230791, 2131230790};
        this.store = new int[]{2131230834, 2131230836, 2131230778, 2131230830, 2131230831, 2131230832, 2131230833};
        this.helper = new int[]{2131230810, 2131230776, 2131230809};
        this.config = new int[]{2131230828, 2131230838};
        this.holder = new int[]{2131230764, 2131230770, 2131230765, 2131230771};
    }

    public ColorPair(CodecInfo codecInfo, MediaFormat mediaFormat, TrackFormat trackFormat, Surface surface, MediaCrypto mediaCrypto, CodecSettings codecSettings) {
        this.kind = 2;
        this.provider = codecInfo;
        this.source = mediaFormat;
        this.store = trackFormat;
        this.helper = surface;
        this.config = mediaCrypto;
        this.holder = codecSettings;
    }

    /**
     * Kind 1 keeps the given WindowInfo in provider. source and store start as the shared empty
     * purpose and empty map.
     */
    public ColorPair(final WindowInfo wInfo) {
        this.kind = 1;
        this.provider = wInfo;
        RepositoryHandle repositoryHandle = PurposeRepository.DEFAULT_HANDLE;
        this.source = ConsentPurpose.EMPTY;
        this.store = PurposeMap.EMPTY;
    }

    /**
     * Linear scan that stops at the first equal entry. An empty array gives false, duplicate
     * entries change nothing, and a null array throws NullPointerException when the loop starts.
     */
    public static boolean containsId(int id, int[] ids) {
        for (int candidate : ids) {
            if (candidate == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * The state sets are matched in order and the first match wins, so EMPTY_STATE_SET must stay
     * last as the catch-all default. Pressed and focused both show the theme highlight color
     * composited over the given color, so with color 0 they get the highlight composited over a
     * zero background. Disabled takes its color from a separate theme attribute.
     */
    public static ColorStateList buildColorStateList(int color, Context context) {
        int highlightColor = ThemeUtils.getThemeAttrColor(2130968903, context);
        return new ColorStateList(new int[][]{ThemeUtils.DISABLED_STATE_SET, ThemeUtils.PRESSED_STATE_SET, ThemeUtils.FOCUSED_STATE_SET, ThemeUtils.EMPTY_STATE_SET}, new int[]{ThemeUtils.getDisabledThemeAttrColor(2130968898, context), ColorBlend.compositeColors(highlightColor, color), ColorBlend.compositeColors(highlightColor, color), color});
    }

    // Finds the queued period that matches the player's current period and ad position.
    public static MediaPeriodId findCurrentMatch(final ActivityHolder activityHolder, final PurposeRepository repository, final MediaPeriodId mediaPeriodId, final WindowInfo windowInfo) {
        // The holder must actually be a ConsentFragment, or this cast throws ClassCastException.
        // All playback state below is read from it.
        ConsentFragment consentFragment = (ConsentFragment) activityHolder;
        TimelineSnapshot timeline = consentFragment.getTimeline();
        int periodIndex = consentFragment.getPeriodIndex();
        // An empty timeline gives a null uid. matchesItem compares with equals(null), which is
        // false, so no candidate can match and the method returns null.
        Object periodUid = timeline.isEmpty() ? null : timeline.getPeriodUid(periodIndex);
        // The next ad group is looked up only during content playback; while an ad plays, or when
        // the timeline is empty, -1 is used. For example, at 5000 ms with a window offset of
        // 1,000,000 us, the position passed in is 5,000,000 − 1,000,000 = 4,000,000 us.
        int adGroupIndex = (consentFragment.isPlayingAd() || timeline.isEmpty()) ? -1 : timeline.getPeriod(periodIndex, windowInfo).getAdGroupIndexAfter(TimeUtil.msToUs(consentFragment.getPosition()) - windowInfo.getPositionInWindow());
        // The repository is scanned in order and the first matching entry is returned, so an
        // earlier duplicate hides any later one.
        for (int i2 = 0; i2 < repository.size(); i2++) {
            MediaPeriodId mediaPeriodId2 = (MediaPeriodId) repository.get(i2);
            if (matchesItem(mediaPeriodId2, periodUid, consentFragment.isPlayingAd(), consentFragment.getAdGroupIndex(), consentFragment.getAdIndexInAdGroup(), adGroupIndex)) {
                return mediaPeriodId2;
            }
        }
        // The given mediaPeriodId is used as a fallback only when the repository is empty. With a
        // non-empty repository and no match the result is null, even if mediaPeriodId itself would
        // match.
        if (repository.isEmpty() && mediaPeriodId != null && matchesItem(mediaPeriodId, periodUid, consentFragment.isPlayingAd(), consentFragment.getAdGroupIndex(), consentFragment.getAdIndexInAdGroup(), adGroupIndex)) {
            return mediaPeriodId;
        }
        return null;
    }

    /**
     * Builds a three-layer square drawable whose side is the given dimension in pixels. Each
     * source drawable is used directly if it is already a BitmapDrawable of exactly that width and
     * height. Otherwise it is drawn onto a new ARGB_8888 bitmap of that size, so every layer ends
     * up as a square bitmap.
     */
    public static LayerDrawable buildProgressDrawable(ResourceManagerInternal resourceManager, Context context, int dimenResId) {
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(dimenResId);
        Drawable backgroundDrawable = resourceManager.getDrawable(context, 2131230824);
        Drawable secondaryDrawable = resourceManager.getDrawable(context, 2131230825);
        BitmapDrawable background;
        BitmapDrawable progress;
        if (backgroundDrawable instanceof BitmapDrawable && backgroundDrawable.getIntrinsicWidth() == dimensionPixelSize
                && backgroundDrawable.getIntrinsicHeight() == dimensionPixelSize) {
            background = (BitmapDrawable) backgroundDrawable;
            // The progress layer wraps the same bitmap in its own BitmapDrawable. The horizontal
            // tile mode set on it later therefore does not change the background layer.
            progress = new BitmapDrawable(background.getBitmap());
        } else {
            Bitmap bitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            backgroundDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            backgroundDrawable.draw(canvas);
            background = new BitmapDrawable(bitmap);
            progress = new BitmapDrawable(bitmap);
        }
        // Repeating along X lets the progress layer fill whatever width it gets by tiling the
        // square image, instead of stretching it.
        progress.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable secondary;
        if (secondaryDrawable instanceof BitmapDrawable && secondaryDrawable.getIntrinsicWidth() == dimensionPixelSize
                && secondaryDrawable.getIntrinsicHeight() == dimensionPixelSize) {
            secondary = (BitmapDrawable) secondaryDrawable;
        } else {
            Bitmap bitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            secondaryDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            secondaryDrawable.draw(canvas);
            secondary = new BitmapDrawable(bitmap);
        }
        // Layer order is background, secondary, progress, and the ids set below let a progress bar
        // find each layer by id rather than by position.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{background, secondary, progress});
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        return layerDrawable;
    }

    /**
     * The period uid must match first; a null periodUid on the candidate throws
     * NullPointerException. During an ad the candidate must have the same ad group and ad index,
     * so playing (1, 0) matches an item with adGroupIndex 1 and adIndexInAdGroup 0. During content
     * the candidate must have no ad group (-1) and the same next ad group index, for example 2 and
     * 2.
     */
    public static boolean matchesItem(MediaPeriodId mediaPeriodId, Object periodUid, boolean playingAd, int adGroupIndex, int adIndexInAdGroup, int nextAdGroupIndex) {
        if (!mediaPeriodId.periodUid.equals(periodUid)) {
            return false;
        }
        int groupIndex = mediaPeriodId.adGroupIndex;
        return (playingAd && groupIndex == adGroupIndex && mediaPeriodId.adIndexInAdGroup == adIndexInAdGroup) || (!playingAd && groupIndex == -1 && mediaPeriodId.nextAdGroupIndex == nextAdGroupIndex);
    }

    /**
     * mutate() comes before the filter so that the tint applies to this drawable's own state.
     * Without it, the filter would also reach other drawables that share the same constant state
     * from the same resource.
     */
    public static void tintDrawable(Drawable drawable, int themeColor) {
        PorterDuff.Mode mode = AppCompatDrawableManager.DEFAULT_MODE;
        drawable.mutate().setColorFilter(AppCompatDrawableManager.getPorterDuffColorFilter(themeColor, mode));
    }

    /**
     * Builds the preference-center property in two parts. The first is a themed part, read from
     * the UX parameters JSON that is stored under OTT_UX_PARAMS_JSON in shared preferences. The
     * second is an age-gate part, read from stored prompts or from the parsed CMP data. When a
     * theme exists, the two are merged. The result is never null, because the age-gate part is
     * always created.
     */
    public com.lansano.otpublishers.headless.UI.UIProperty.f_2 buildPreferenceCenterProperty() throws JSONException {
        AppConfigReader appConfigReader = (AppConfigReader) this.holder;
        Context context = appConfigReader.context;
        JSONObject uxParams = new JSONObject();
        boolean multiProfile = false;
        // A missing key reads as "". Stored text that a_2.p does not accept is parsed, and
        // malformed JSON throws JSONException out of this method, because it is not caught here.
        String string = context.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOT_SDK_APP_CONFIGURATION", 0).getString("OTT_UX_PARAMS_JSON", "");
        if (!com.lansano.otpublishers.headless.Internal.a_2.p(string)) {
            uxParams = new JSONObject(string);
        }
        boolean hasUiConfig = uxParams.has("UIConfig");
        JSONObject ageGateConfig = null;
        JSONObject uiConfig;
        if (hasUiConfig) {
            uiConfig = uxParams.getJSONObject("UIConfig");
        } else {
            uiConfig = null;
        }
        JSONObject themeJson;
        // The theme part exists only when both UIConfig and permissionConsentTheme are present.
        // Otherwise consentUiProperty stays null and the age-gate part alone is returned at the
        // end.
        if (uiConfig != null && uiConfig.has("permissionConsentTheme")) {
            themeJson = uiConfig.getJSONObject("permissionConsentTheme");
        } else {
            themeJson = null;
        }
        com.lansano.otpublishers.headless.UI.UIProperty.f_2 consentUiProperty;
        if (themeJson != null) {
            // Only keys that are present are copied, so absent theme entries leave whatever f_2(0)
            // starts with.
            consentUiProperty = new com.lansano.otpublishers.headless.UI.UIProperty.f_2(0);
            if (themeJson.has("backgroundColor")) {
                consentUiProperty.d = themeJson.getString("backgroundColor");
            }
            boolean hasSummaryTheme = themeJson.has("consentSummaryTheme");
            Context themeContext = appConfigReader.context;
            if (hasSummaryTheme) {
                JSONObject summaryTheme = themeJson.getJSONObject("consentSummaryTheme");
                if (summaryTheme.has("title")) {
                    JSONObject titleJson = summaryTheme.getJSONObject("title");
                    new JSONObject();
                    String storedParams = themeContext.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOT_SDK_APP_CONFIGURATION", 0).getString("OTT_UX_PARAMS_JSON", "");
                    if (!com.lansano.otpublishers.headless.Internal.a_2.p(storedParams)) {
                        new JSONObject(storedParams);
                    }
                    // The font always comes from B_2.w. Text alignment and text color are set only
                    // when their keys exist, and otherwise keep the ColorValuePair defaults. The
                    // description block below follows the same pattern into g.
                    ColorValuePair fontProperty = new ColorValuePair();
                    fontProperty.font = B_2.w(titleJson);
                    if (titleJson.has("textAlignment")) {
                        fontProperty.textAlignment = titleJson.getString("textAlignment");
                    }
                    if (titleJson.has("textColor")) {
                        fontProperty.textColor = titleJson.getString("textColor");
                    }
                    consentUiProperty.f = fontProperty;
                }
                if (summaryTheme.has("description")) {
                    JSONObject descriptionJson = summaryTheme.getJSONObject("description");
                    new JSONObject();
                    String storedParams = themeContext.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOT_SDK_APP_CONFIGURATION", 0).getString("OTT_UX_PARAMS_JSON", "");
                    if (!com.lansano.otpublishers.headless.Internal.a_2.p(storedParams)) {
                        new JSONObject(storedParams);
                    }
                    ColorValuePair fontProperty2 = new ColorValuePair();
                    fontProperty2.font = B_2.w(descriptionJson);
                    if (descriptionJson.has("textAlignment")) {
                        fontProperty2.textAlignment = descriptionJson.getString("textAlignment");
                    }
                    if (descriptionJson.has("textColor")) {
                        fontProperty2.textColor = descriptionJson.getString("textColor");
                    }
                    consentUiProperty.g = fontProperty2;
                }
            }
            // The give-consent and cancel-consent button styles are each converted by B_2.u and
            // stored in h and i. A missing button key leaves that field as it started.
            if (themeJson.has("buttons")) {
                JSONObject buttonsJson = themeJson.getJSONObject("buttons");
                if (buttonsJson.has("giveConsent")) {
                    JSONObject giveConsentJson = buttonsJson.getJSONObject("giveConsent");
                    new JSONObject();
                    String storedParams = themeContext.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOT_SDK_APP_CONFIGURATION", 0).getString("OTT_UX_PARAMS_JSON", "");
                    if (!com.lansano.otpublishers.headless.Internal.a_2.p(storedParams)) {
                        new JSONObject(storedParams);
                    }
                    consentUiProperty.h = B_2.u(giveConsentJson);
                }
                if (buttonsJson.has("cancelConsent")) {
                    JSONObject cancelConsentJson = buttonsJson.getJSONObject("cancelConsent");
                    new JSONObject();
                    String storedParams = themeContext.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOT_SDK_APP_CONFIGURATION", 0).getString("OTT_UX_PARAMS_JSON", "");
                    if (!com.lansano.otpublishers.headless.Internal.a_2.p(storedParams)) {
                        new JSONObject(storedParams);
                    }
                    consentUiProperty.i = B_2.u(cancelConsentJson);
                }
            }
        } else {
            consentUiProperty = null;
        }
        // The CMP data comes from the config reader's context, not the holder's. Both must be set,
        // as the single-Context constructor does.
        Context cmpContext = ((AppConfigReader) this.config).context;
        UiParserHelper uiParserHelper = new UiParserHelper(cmpContext);
        new JSONObject();
        new JSONObject();
        SharedPreferences sharedPreferences = cmpContext.getSharedPreferences("com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0);
        // Three outcomes depending on e_2.a_3 and the OT_ENABLE_MULTI_PROFILE value (default
        // false). Flag set and multi-profile on gives profile preferences built with variant 0.
        // Multi-profile off, with either flag value, keeps the base OT_CMP_DEFAULT_USER
        // preferences. Flag clear with multi-profile on gives variant 1. The flag also chooses
        // which default-user name holds that setting.
        boolean useCmpDefaultUser = com.bumptech.glide.e_2.a_3;
        SharedPreferences profilePreferences;
        SharedPreferences legacyProfilePreferences;
        if (useCmpDefaultUser && com.google.android.gms.internal.play_billing.a_2.v((useCmpDefaultUser ? new DefaultUserPrefs(cmpContext, 0, ".OT_CMP_DEFAULT_USER")
                : new DefaultUserPrefs(cmpContext, 0, "OTT_DEFAULT_USER")).getValues(), "OT_ENABLE_MULTI_PROFILE", Boolean.FALSE)) {
            String activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
            OTLogger.b(3, "OTCMP", "activeprofileId = " + activeProfileId);
            profilePreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(cmpContext, sharedPreferences, activeProfileId, 0);
            legacyProfilePreferences = null;
            multiProfile = true;
        } else if (!com.google.android.gms.internal.play_billing.a_2.v((com.bumptech.glide.e_2.a_3
                ? new DefaultUserPrefs(cmpContext, 0, ".OT_CMP_DEFAULT_USER") : new DefaultUserPrefs(cmpContext, 0, "OTT_DEFAULT_USER")).getValues(),
                "OT_ENABLE_MULTI_PROFILE", Boolean.FALSE)) {
            profilePreferences = null;
            legacyProfilePreferences = null;
        } else {
            String activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
            legacyProfilePreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(cmpContext, sharedPreferences, activeProfileId, 1);
            profilePreferences = null;
            multiProfile = true;
        }
        // Points sharedPreferences at the profile-specific instance that the branch above created.
        // Without multi-profile the base preferences stay in use.
        if (com.bumptech.glide.e_2.a_3 && multiProfile) {
            sharedPreferences = profilePreferences;
        } else if (multiProfile) {
            sharedPreferences = legacyProfilePreferences;
        }
        String consentStatusMap = com.bumptech.glide.e_2.g(sharedPreferences, sharedPreferences);
        String liStatusMap = sharedPreferences.getString("OT_CMP_LI_STATUS_MAP", null);
        if (consentStatusMap != null && consentStatusMap.length() != 0) {
            new JSONObject(consentStatusMap);
        }
        if (liStatusMap != null && liStatusMap.length() != 0) {
            new JSONObject(liStatusMap);
        }
        // Unlike the UX parameters above, bad prompts JSON does not abort the method. It is logged
        // and treated as having no stored prompts.
        String promptsData = sharedPreferences.getString("OT_CMP_PROMPTS_DATA", null);
        JSONObject uiPrompts;
        if (promptsData != null && promptsData.length() != 0) {
            try {
                uiPrompts = new JSONObject(promptsData);
            } catch (JSONException e2) {
                com.google.android.gms.internal.play_billing.a_2.s("Error parsing prompts data: ", e2, 6, "OTCMP");
                uiPrompts = null;
            }
        } else {
            uiPrompts = null;
        }
        // A stored age gate takes priority. It is forced to show=true, gets showLogo=true when its
        // logoUrl is not rejected by a_2.p, and is wrapped as prePrompt so that the reader below
        // finds it under that key.
        if (uiPrompts != null && uiPrompts.has("ageGate")) {
            JSONObject ageGate = uiPrompts.getJSONObject("ageGate");
            ageGate.put("show", true);
            ageGateConfig = new JSONObject();
            if (!com.lansano.otpublishers.headless.Internal.a_2.p(ageGate.optString("logoUrl"))) {
                ageGate.put("showLogo", true);
            }
            ageGateConfig.put("prePrompt", ageGate);
        } else {
            // Fallback to the age gate inside the parsed CMP prompts, used exactly as stored. It
            // only has an effect if it already contains a prePrompt object.
            JSONObject cmpData = (JSONObject) uiParserHelper.data;
            if (cmpData.has("prompts")) {
                JSONObject prompts = cmpData.getJSONObject("prompts");
                if (prompts.has("ageGate")) {
                    ageGateConfig = prompts.optJSONObject("ageGate");
                }
            }
        }
        // The age-gate part is always created, so the method can return it when there is no theme.
        // Each field is filled only when its key exists in prePrompt.
        com.lansano.otpublishers.headless.UI.UIProperty.f_2 consentUiProperty2 = new com.lansano.otpublishers.headless.UI.UIProperty.f_2(0);
        if (ageGateConfig != null && ageGateConfig.has("prePrompt")) {
            JSONObject prePrompt = ageGateConfig.optJSONObject("prePrompt");
            if (prePrompt != null) {
                if (prePrompt.has("show")) {
                    // optString turns a boolean true into the string "true", so the forced show
                    // flag set above is stored as text here.
                    consentUiProperty2.b = prePrompt.optString("show");
                }
                if (prePrompt.has("showLogo")) {
                    consentUiProperty2.e = prePrompt.optBoolean("showLogo");
                }
                if (prePrompt.has("logoUrl")) {
                    consentUiProperty2.c = prePrompt.optString("logoUrl");
                }
                if (prePrompt.has("titleText")) {
                    ColorValuePair fontProperty3 = new ColorValuePair();
                    if (prePrompt.has("titleText")) {
                        fontProperty3.text = prePrompt.getString("titleText");
                    }
                    consentUiProperty2.f = fontProperty3;
                }
                if (prePrompt.has("descriptionText")) {
                    ColorValuePair fontProperty4 = new ColorValuePair();
                    if (prePrompt.has("descriptionText")) {
                        fontProperty4.text = prePrompt.getString("descriptionText");
                    }
                    consentUiProperty2.g = fontProperty4;
                }
                if (prePrompt.has("primaryButtonText")) {
                    consentUiProperty2.h = AppConfigReader.parseButtonText("primaryButtonText", prePrompt);
                }
                if (prePrompt.has("secondaryButtonText")) {
                    consentUiProperty2.i = AppConfigReader.parseButtonText("secondaryButtonText", prePrompt);
                }
            }
        }
        // With a theme, only the logo URL and the showLogo flag are copied over from the age gate.
        // The title, description and button pairs are handed to e_2.M and e_2.X, and the theme
        // object is kept in each slot.
        if (consentUiProperty == null) {
            consentUiProperty = consentUiProperty2;
        } else {
            consentUiProperty.c = (String) consentUiProperty2.c;
            consentUiProperty.e = consentUiProperty2.e;
            String backgroundColor = (String) consentUiProperty.d;
            if (backgroundColor != null && !com.lansano.otpublishers.headless.Internal.a_2.p(backgroundColor)) {
                consentUiProperty.d = backgroundColor;
            }
            ColorValuePair title = (ColorValuePair) consentUiProperty.f;
            com.lansano.otpublishers.headless.Internal.Helper.e_2.M(title, (ColorValuePair) consentUiProperty2.f);
            consentUiProperty.f = title;
            ColorValuePair description = (ColorValuePair) consentUiProperty.g;
            com.lansano.otpublishers.headless.Internal.Helper.e_2.M(description, (ColorValuePair) consentUiProperty2.g);
            consentUiProperty.g = description;
            com.lansano.otpublishers.headless.UI.UIProperty.c_2 primaryButton = (com.lansano.otpublishers.headless.UI.UIProperty.c_2) consentUiProperty.h;
            com.lansano.otpublishers.headless.Internal.Helper.e_2.X(primaryButton,
                    (com.lansano.otpublishers.headless.UI.UIProperty.c_2) consentUiProperty2.h);
            consentUiProperty.h = primaryButton;
            com.lansano.otpublishers.headless.UI.UIProperty.c_2 secondaryButton = (com.lansano.otpublishers.headless.UI.UIProperty.c_2) consentUiProperty.i;
            com.lansano.otpublishers.headless.Internal.Helper.e_2.X(secondaryButton,
                    (com.lansano.otpublishers.headless.UI.UIProperty.c_2) consentUiProperty2.i);
            consentUiProperty.i = secondaryButton;
        }
        return consentUiProperty;
    }

    /**
     * Combines two server JSON strings from the handler's preferences into one purposes object,
     * then maps it together with the UI configuration (styled by themeId) into the property. If
     * the first string fails to parse, purposesData stays empty. If only the second fails,
     * purposesData keeps its general, title and other keys but has no "purposes". Either failure
     * is logged and not thrown.
     */
    public com.lansano.otpublishers.headless.UI.UIProperty.f_2 buildPurposesProperty(com.lansano.otpublishers.headless.Internal.Helper.f_2 ucPurposesDataHandler, int themeId) throws JSONException {
        JSONObject uiConfig = ((UiParserHelper) this.source).getUiConfig();
        String string = ucPurposesDataHandler.a.d().getString("OT_UC_PURPOSES_UI_SERVER_DATA", "");
        String string2 = ucPurposesDataHandler.a.d().getString("OT_UC_PURPOSES_PURPOSE_SERVER_DATA", "");
        JSONArray purposesArray = new JSONArray();
        JSONObject savePreferencesButton = null;
        JSONObject purposesData = new JSONObject();
        try {
            purposesData = new JSONObject(string);
            JSONObject generalData = purposesData.optJSONObject("general");
            // Falls back to "topics" when there is no general block or it has no topicsLabel.
            String topicsLabel = generalData != null ? generalData.optString("topicsLabel", "topics") : "topics";
            JSONObject purposeServerData = new JSONObject(string2);
            JSONArray topics = null;
            // The loop runs once per top-level key of the purpose data, passing the index to d.
            // The topics array returned by one call is fed into the next, so the order of
            // iterations matters.
            for (int i2 = 0; i2 < purposeServerData.length(); i2++) {
                topics = ucPurposesDataHandler.d(purposesArray, topicsLabel, purposeServerData, topics, i2);
                OTLogger.b(3, "UCPurposesDataHandler", "UCP purpose array :" + purposesArray);
            }
            purposesData.put("purposes", purposesArray);
            OTLogger.b(3, "UCPurposesDataHandler", "UCP Object :" + purposesData);
        } catch (JSONException e) {
            com.google.android.gms.internal.play_billing.a_2.s("Error in constructing Purposes data :", e, 6,
                    "UCPurposesDataHandler");
        }
        com.lansano.otpublishers.headless.UI.UIProperty.f_2 ucPurposesData = new com.lansano.otpublishers.headless.UI.UIProperty.f_2(1);
        if (purposesData.has("general")) {
            JSONObject general = purposesData.getJSONObject("general");
            if (general.has("show")) {
                ucPurposesData.b = general.getString("show");
            }
            String options = general.optString("options", "");
            // The literal defaults "Options" and "Consent Purposes" are used whenever a_2.p
            // returns true for the server value. A missing options key is first read as "".
            ucPurposesData.c = com.lansano.otpublishers.headless.Internal.a_2.p(options) ? "Options" : options;
            if (general.has("pageHeader")) {
                ucPurposesData.d = com.lansano.otpublishers.headless.Internal.a_2.p(general.getString("pageHeader"))
                        ? "Consent Purposes" : general.getString("pageHeader");
            }
        }
        if (uiConfig.has("general")) {
            JSONObject general = uiConfig.getJSONObject("general");
            if (general.has("showOTLogo")) {
                ucPurposesData.e = general.getBoolean("showOTLogo");
            }
        }
        // getJSONObject throws JSONException when the UI configuration has no summary, so that
        // section is required here, while every other section is optional.
        JSONObject summary = uiConfig.getJSONObject("summary");
        // Title and description start with the summary styling for this themeId. The server's text
        // and show values then overwrite those two fields only when they are present.
        ColorValuePair title = ConsentUtils.parseSummaryText(summary, themeId, "title");
        if (purposesData.has("title")) {
            JSONObject titleJson = purposesData.getJSONObject("title");
            if (titleJson.has("text")) {
                title.text = titleJson.getString("text");
            }
            if (titleJson.has("show")) {
                title.show = titleJson.getString("show");
            }
        }
        ucPurposesData.f = title;
        ColorValuePair description = ConsentUtils.parseSummaryText(summary, themeId, "description");
        if (purposesData.has("description")) {
            JSONObject descriptionJson = purposesData.getJSONObject("description");
            if (descriptionJson.has("text")) {
                description.text = descriptionJson.getString("text");
            }
            if (descriptionJson.has("show")) {
                description.show = descriptionJson.getString("show");
            }
        }
        ucPurposesData.g = description;
        // A save button exists only if the server buttons contain saveChoiceButton. The UI
        // configuration's savePreferencesButton is preferred for styling. Without it, the style is
        // built from the server object, and parse errors are logged so that a partially filled
        // button is kept.
        if (purposesData.has("buttons")) {
            JSONObject buttons = purposesData.getJSONObject("buttons");
            if (uiConfig.has("buttons")) {
                JSONObject uiButtons = uiConfig.getJSONObject("buttons");
                if (uiButtons.has("savePreferencesButton")) {
                    savePreferencesButton = uiButtons.getJSONObject("savePreferencesButton");
                }
            }
            if (buttons.has("saveChoiceButton")) {
                JSONObject saveChoiceButton = buttons.getJSONObject("saveChoiceButton");
                com.lansano.otpublishers.headless.UI.UIProperty.c_2 buttonProperty;
                if (savePreferencesButton != null) {
                    buttonProperty = ConsentUtils.parseButton(savePreferencesButton, themeId);
                } else {
                    buttonProperty = new com.lansano.otpublishers.headless.UI.UIProperty.c_2();
                    try {
                        if (saveChoiceButton.has("borderRadius")) {
                            buttonProperty.f = saveChoiceButton.getString("borderRadius");
                        }
                        if (saveChoiceButton.has("text")) {
                            buttonProperty.g = saveChoiceButton.getString("text");
                        }
                        buttonProperty.a = ConsentUtils.parseButtonFont(saveChoiceButton);
                    } catch (JSONException e8) {
                        com.google.android.gms.internal.play_billing.a_2.s("Error in parsing button property :", e8, 6,
                                "OneTrust");
                    }
                }
                // The server text is applied after either styling path, so it wins even over text
                // from savePreferencesButton.
                if (saveChoiceButton.has("text")) {
                    buttonProperty.g = saveChoiceButton.getString("text");
                }
                ucPurposesData.h = buttonProperty;
            }
        }
        if (purposesData.has("purposes")) {
            JSONArray purposes = purposesData.getJSONArray("purposes");
            ArrayList arrayList = new ArrayList();
            for (int i2 = 0; i2 < purposes.length(); i2++) {
                com.lansano.otpublishers.headless.UI.DataModels.c_2 purposeItem = new com.lansano.otpublishers.headless.UI.DataModels.c_2();
                // An item is added only after all three parsing steps succeed. A JSONException in
                // any step logs and drops just that purpose, and the rest of the list continues.
                try {
                    JSONObject purposeJson = purposes.getJSONObject(i2);
                    PurposeJsonParser.parsePurposeHeader(purposeItem, purposeJson);
                    PurposeJsonParser.parsePurposeConsent(purposeItem, purposeJson);
                    PurposeJsonParser.parsePurposeTopics(purposeItem, purposeJson);
                    arrayList.add(purposeItem);
                } catch (JSONException e9) {
                    com.google.android.gms.internal.play_billing.a_2.s("parsePurposeData error :", e9, 6, "OneTrust");
                }
            }
            ucPurposesData.i = arrayList;
            OTLogger.b(3, "OneTrust", "MOBILE_DATA_TITLE" + (ArrayList) ucPurposesData.i);
        }
        return ucPurposesData;
    }

    /**
     * Builds the vendor-list property from the UI configuration for themeMode, and passes it to
     * e_2.y together with the base property from B_2.D(). Each color is resolved by handing
     * resolveColor the light and dark values of the same key pair. Sections that are missing leave
     * their fields as they are.
     */
    public com.lansano.otpublishers.headless.UI.UIProperty.i buildVendorListProperty(int themeMode) throws JSONException {
        com.lansano.otpublishers.headless.UI.UIProperty.i baseProperty = ((B_2) this.provider).D();
        UiParserHelper uiParserHelper = (UiParserHelper) this.source;
        com.lansano.otpublishers.headless.UI.UIProperty.i filterUIProperty = new com.lansano.otpublishers.headless.UI.UIProperty.i(1);
        JSONObject jSONObject = uiParserHelper.getUiConfig();
        JSONObject vendorList;
        if (jSONObject.has("vendorList")) {
            vendorList = jSONObject.getJSONObject("vendorList");
        } else {
            vendorList = null;
        }
        if (jSONObject.has("general")) {
            JSONObject general = jSONObject.getJSONObject("general");
            filterUIProperty.b = CmpStorageUtils.resolveColor(themeMode, general.optString("backgroundColor"), general.optString("backgroundColorDark"));
            filterUIProperty.c = CmpStorageUtils.resolveColor(themeMode, general.optString("lineBreakColor"), general.optString("lineBreakColorDark"));
        }
        if (jSONObject.has("summary")) {
            JSONObject summary = jSONObject.getJSONObject("summary");
            if (summary.has("description")) {
                filterUIProperty.m = UiParserHelper.parseTextProperty(summary.getJSONObject("description"), themeMode, "textColor", "textColorDark", "fontSize");
            }
        }
        if (jSONObject.has("purposeListItem")) {
            JSONObject purposeListItem = jSONObject.getJSONObject("purposeListItem");
            ColorValuePair titleProperty = UiParserHelper.parseTextProperty(purposeListItem, themeMode, "titleTextColor", "titleTextColorDark", "titleFontSize");
            filterUIProperty.l = titleProperty;
            // The same titleProperty instance is stored in l, o and p, so changing it through one
            // field changes all three. Its resolved color is also kept in both f and s.
            String titleColor = filterUIProperty.f = CmpStorageUtils.resolveColor(themeMode, purposeListItem.optString("titleTextColor"),
                    purposeListItem.optString("titleTextColorDark"));
            filterUIProperty.o = titleProperty;
            filterUIProperty.s = titleColor;
            filterUIProperty.p = titleProperty;
        }
        if (jSONObject.has("buttons")) {
            JSONObject buttons = jSONObject.getJSONObject("buttons");
            if (buttons.has("savePreferencesButton")) {
                filterUIProperty.t = ConsentUtils.parseButton(buttons.getJSONObject("savePreferencesButton"), themeMode);
            }
        }
        // The filter colors, the search bar and the list-item styling are read only when
        // vendorList.general exists. Without it, even a present purposeListItem does not set n.
        if (vendorList != null && vendorList.has("general")) {
            JSONObject vendorGeneral = vendorList.getJSONObject("general");
            if (vendorGeneral != null && vendorGeneral.has("filter")) {
                JSONObject filter = vendorGeneral.getJSONObject("filter");
                filterUIProperty.e = CmpStorageUtils.resolveColor(themeMode, filter.optString("color"), filter.optString("colorDark"));
                filterUIProperty.d = CmpStorageUtils.resolveColor(themeMode, filter.optString("onColor"), filter.optString("onColorDark"));
            }
            if (vendorGeneral != null && vendorGeneral.has("searchBar")) {
                filterUIProperty.r = UiParserHelper.parseSearchBar(vendorGeneral.getJSONObject("searchBar"), themeMode);
            }
            if (jSONObject.has("purposeListItem")) {
                filterUIProperty.n = UiParserHelper.parseListItem(jSONObject.getJSONObject("purposeListItem"), themeMode);
            }
        }
        return com.lansano.otpublishers.headless.Internal.Helper.e_2.y(baseProperty, filterUIProperty);
    }

    /**
     * holder must already hold a Map, usually assigned directly after the kind-only constructor.
     * The map is changed in place, so entries added here are the ones build passes on. Without a
     * map, the method throws IllegalStateException.
     */
    public void putAutoMetadata(String key, String value) {
        Map map = (Map) this.holder;
        if (map == null) {
            throw new IllegalStateException("Property \"autoMetadata\" has not been set");
        }
        map.put(key, value);
    }

    /**
     * A null id is skipped. An id whose period still exists in the current timeline is mapped to
     * that timeline. Otherwise the previous timeline for it, looked up in the PurposeMap in store,
     * is reused. If neither applies, the id is left out.
     */
    public void applyMapping(UiParserHelper uiParserHelper, final MediaPeriodId mediaPeriodId, final TimelineSnapshot currentTimeline) {
        if (mediaPeriodId == null) {
            return;
        }
        if (currentTimeline.getPeriodIndex(mediaPeriodId.periodUid) != -1) {
            uiParserHelper.put(mediaPeriodId, currentTimeline);
        } else {
            TimelineSnapshot storedTimeline = (TimelineSnapshot) ((PurposeMap) this.store).get(mediaPeriodId);
            if (storedTimeline != null) {
                uiParserHelper.put(mediaPeriodId, storedTimeline);
            }
        }
    }

    /**
     * Builds the banner property and passes it to e_2.B together with B_2.z() and the bottom-sheet
     * property. Colors are chosen inline for themeMode: 11 uses the dark key's value when a_2.p
     * rejects it and "" otherwise, with no fallback to the light value. Any other mode uses the
     * light value, or "" when a_2.p accepts it. optString gives "" for a missing key.
     */
    public com.lansano.otpublishers.headless.UI.UIProperty.i buildBannerProperty() throws JSONException {
        B_2 tvProperty = (B_2) this.provider;
        com.lansano.otpublishers.headless.UI.UIProperty.i baseProperty = tvProperty.z();
        UiParserHelper uiParserHelper = (UiParserHelper) this.source;
        com.lansano.otpublishers.headless.UI.UIProperty.i filterUIProperty = new com.lansano.otpublishers.headless.UI.UIProperty.i(0);
        JSONObject jSONObject = uiParserHelper.getUiConfig();
        boolean hasGeneral = jSONObject.has("general");
        int themeMode = uiParserHelper.themeMode;
        if (hasGeneral) {
            JSONObject general = jSONObject.getJSONObject("general");
            String backgroundColor = general.optString("backgroundColor");
            String backgroundColorDark = general.optString("backgroundColorDark");
            String inactiveColor = "";
            if (themeMode == 11) {
                if (!com.lansano.otpublishers.headless.Internal.a_2.p(backgroundColorDark)) {
                    backgroundColor = backgroundColorDark;
                } else {
                    backgroundColor = "";
                }
            } else if (com.lansano.otpublishers.headless.Internal.a_2.p(backgroundColor)) {
                backgroundColor = "";
            }
            filterUIProperty.b = backgroundColor;
            String activeColor = general.optString("toggleActiveColor");
            String activeColorDark = general.optString("toggleActiveColorDark");
            if (themeMode == 11) {
                if (!com.lansano.otpublishers.headless.Internal.a_2.p(activeColorDark)) {
                    activeColor = activeColorDark;
                } else {
                    activeColor = "";
                }
            } else if (com.lansano.otpublishers.headless.Internal.a_2.p(activeColor)) {
                activeColor = "";
            }
            filterUIProperty.d = activeColor;
            String inactiveColorLight = general.optString("toggleInactiveColor");
            String inactiveColorDark = general.optString("toggleInactiveColorDark");
            // The inactive color starts as "" and is replaced only by a value that a_2.p rejects,
            // following the same dark/light choice as above.
            if (themeMode == 11) {
                if (!com.lansano.otpublishers.headless.Internal.a_2.p(inactiveColorDark)) {
                    inactiveColor = inactiveColorDark;
                }
            } else if (!com.lansano.otpublishers.headless.Internal.a_2.p(inactiveColorLight)) {
                inactiveColor = inactiveColorLight;
            }
            filterUIProperty.e = inactiveColor;
        }
        // The summary title fontSize overrides the font size from purposeListItem. It is written
        // into the font object of this titleProperty only.
        if (jSONObject.has("purposeListItem")) {
            ColorValuePair titleProperty = UiParserHelper.parseTextProperty(jSONObject.getJSONObject("purposeListItem"), themeMode, "titleTextColor", "titleTextColorDark",
                    "titleFontSize");
            if (jSONObject.has("summary")) {
                JSONObject summary = jSONObject.getJSONObject("summary");
                if (summary.has("title")) {
                    JSONObject titleJson = summary.getJSONObject("title");
                    if (titleJson.has("fontSize")) {
                        String fontSize = titleJson.getString("fontSize");
                        if (!com.lansano.otpublishers.headless.Internal.a_2.p(fontSize)) {
                            com.lansano.otpublishers.headless.UI.UIProperty.e_2 font = (com.lansano.otpublishers.headless.UI.UIProperty.e_2) titleProperty.font;
                            font.c = fontSize;
                            titleProperty.font = font;
                        }
                    }
                }
            }
            filterUIProperty.l = titleProperty;
        }
        // m is parsed again from the same keys, so it is a separate instance that does not carry
        // the font size override applied to l.
        if (jSONObject.has("purposeListItem")) {
            JSONObject purposeListItem = jSONObject.getJSONObject("purposeListItem");
            filterUIProperty.m = UiParserHelper.parseTextProperty(purposeListItem, themeMode, "titleTextColor", "titleTextColorDark", "titleFontSize");
            filterUIProperty.r = UiParserHelper.parseItemProperty(purposeListItem, themeMode);
        }
        if (jSONObject.has("summary")) {
            JSONObject summary = jSONObject.getJSONObject("summary");
            if (summary.has("description")) {
                JSONObject descriptionJson = summary.getJSONObject("description");
                // Three separate parses give n, o and p their own instances, so a later change to
                // one does not reach the others. g takes the description's resolved text color.
                ColorValuePair descriptionProperty = UiParserHelper.parseTextProperty(descriptionJson, themeMode, "textColor", "textColorDark", "fontSize");
                ColorValuePair descriptionProperty2 = UiParserHelper.parseTextProperty(descriptionJson, themeMode, "textColor", "textColorDark", "fontSize");
                ColorValuePair descriptionProperty3 = UiParserHelper.parseTextProperty(descriptionJson, themeMode, "textColor", "textColorDark", "fontSize");
                filterUIProperty.n = descriptionProperty;
                filterUIProperty.o = descriptionProperty2;
                filterUIProperty.p = descriptionProperty3;
                filterUIProperty.g = (String) descriptionProperty.textColor;
            }
        }
        if (jSONObject.has("links")) {
            JSONObject links = jSONObject.getJSONObject("links");
            if (links.has("policyLink")) {
                JSONObject policyLink = links.getJSONObject("policyLink");
                // The policy link is parsed three times with the same arguments, so s, t and u are
                // separate objects.
                NavigationState navigationStateA = UiParserHelper.parseLinkProperty(policyLink, themeMode, false);
                NavigationState navigationStateA2 = UiParserHelper.parseLinkProperty(policyLink, themeMode, false);
                NavigationState navigationStateA3 = UiParserHelper.parseLinkProperty(policyLink, themeMode, false);
                filterUIProperty.s = navigationStateA;
                filterUIProperty.t = navigationStateA2;
                filterUIProperty.u = navigationStateA3;
            }
        }
        com.lansano.otpublishers.headless.UI.UIProperty.h_2 bottomSheetProperty = tvProperty.x();
        return com.lansano.otpublishers.headless.Internal.Helper.e_2.B(baseProperty, filterUIProperty, bottomSheetProperty);
    }

    // Collects the names of all unset required properties before building.
    public FocusRequester build() {
        // Each missing name is added with a leading space. For example, provider and holder both
        // null give "Missing required properties: transportName autoMetadata". source is not
        // checked, so its Integer may be null when passed to FocusRequester.
        String str = "";
        if (((String) this.provider) == null) {
            str = " transportName";
        }
        if (((EncodedPayload) this.store) == null) {
            str = str.concat(" encodedPayload");
        }
        if (((Long) this.helper) == null) {
            str = StringHelper.concat(str, " eventMillis");
        }
        if (((Long) this.config) == null) {
            str = StringHelper.concat(str, " uptimeMillis");
        }
        if (((Map) this.holder) == null) {
            str = StringHelper.concat(str, " autoMetadata");
        }
        if (!str.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(str));
        }
        return new FocusRequester((String) this.provider, (Integer) this.source, (EncodedPayload) this.store, (Long) this.helper, (Long) this.config, (Map) this.holder);
    }

    /**
     * Builds the filter property and passes it to e_2.D together with B_2.E() and the bottom-sheet
     * property. Unlike the banner builder, colors go through resolveColor. f is always a new
     * ColorValuePair, even when the summary title and purposeListItem are both absent.
     */
    public com.lansano.otpublishers.headless.UI.UIProperty.k_2 buildFilterProperty() throws JSONException {
        B_2 tvProperty = (B_2) this.provider;
        com.lansano.otpublishers.headless.UI.UIProperty.k_2 baseProperty = tvProperty.E();
        UiParserHelper uiParserHelper = (UiParserHelper) this.source;
        com.lansano.otpublishers.headless.UI.UIProperty.k_2 consentUiProperty = new com.lansano.otpublishers.headless.UI.UIProperty.k_2(0);
        JSONObject jSONObject = uiParserHelper.getUiConfig();
        boolean hasGeneral = jSONObject.has("general");
        int themeMode = uiParserHelper.themeMode;
        if (hasGeneral) {
            JSONObject general = jSONObject.getJSONObject("general");
            consentUiProperty.a_3 = CmpStorageUtils.resolveColor(themeMode, general.optString("backgroundColor"), general.optString("backgroundColorDark"));
            String strD = CmpStorageUtils.resolveColor(themeMode, general.optString("toggleActiveColor"),
                    general.optString("toggleActiveColorDark"));
            String strD2 = CmpStorageUtils.resolveColor(themeMode, general.optString("toggleInactiveColor"),
                    general.optString("toggleInactiveColorDark"));
            consentUiProperty.b = strD;
            consentUiProperty.c = strD2;
        }
        if (jSONObject.has("summary")) {
            JSONObject summary = jSONObject.getJSONObject("summary");
            if (summary.has("description")) {
                JSONObject descriptionJson = summary.getJSONObject("description");
                ColorValuePair descriptionProperty = UiParserHelper.parseTextProperty(descriptionJson, themeMode, "textColor", "textColorDark", "fontSize");
                // One description instance is shared by h, g, i and j, so changing it through any
                // one of them changes all four.
                consentUiProperty.h = descriptionProperty;
                consentUiProperty.g = descriptionProperty;
                consentUiProperty.i = descriptionProperty;
                consentUiProperty.j = descriptionProperty;
                consentUiProperty.e = CmpStorageUtils.resolveColor(themeMode, descriptionJson.optString("textColor"), descriptionJson.optString("textColorDark"));
            }
        }
        boolean hasLinks = jSONObject.has("links");
        JSONObject titleJson = null;
        JSONObject links;
        JSONObject policyLink;
        if (hasLinks && (links = jSONObject.getJSONObject("links")).has("policyLink")) {
            policyLink = links.getJSONObject("policyLink");
        } else {
            policyLink = null;
        }
        if (policyLink != null) {
            consentUiProperty.k = UiParserHelper.parseLinkProperty(policyLink, themeMode, false);
        }
        if (jSONObject.has("summary")) {
            JSONObject summary = jSONObject.getJSONObject("summary");
            if (summary.has("title")) {
                titleJson = summary.getJSONObject("title");
            }
        }
        ColorValuePair colorValuePair = new ColorValuePair();
        if (titleJson != null) {
            // The font is parsed from the summary title's fontSize, and the text color from
            // purposeListItem's title colors. The two parts come from different sections and each
            // is optional on its own.
            colorValuePair.font = UiParserHelper.parseFont("fontSize", titleJson);
        }
        if (jSONObject.has("purposeListItem")) {
            JSONObject purposeListItem = jSONObject.getJSONObject("purposeListItem");
            colorValuePair.textColor = CmpStorageUtils.resolveColor(themeMode, purposeListItem.optString("titleTextColor"), purposeListItem.optString("titleTextColorDark"));
        }
        consentUiProperty.f = colorValuePair;
        com.lansano.otpublishers.headless.UI.UIProperty.h_2 bottomSheetProperty = tvProperty.x();
        return com.lansano.otpublishers.headless.Internal.Helper.e_2.D(baseProperty, consentUiProperty, bottomSheetProperty);
    }

    /**
     * Checks individual ids first, then the kind-3 tables, and returns null when nothing matches
     * so that the caller keeps its default. The table checks need an object built by the
     * no-argument constructor: on any other kind the casts fail, or containsId throws on a null
     * array.
     */
    public ColorStateList getColorStateListFor(int viewId, Context context) {
        if (viewId == 2131230781) {
            return ColorResolver.getColorStateList(context, 2131099669);
        }
        if (viewId == 2131230827) {
            return ColorResolver.getColorStateList(context, 2131099672);
        }
        if (viewId == 2131230826) {
            int[][] iArr = new int[3][];
            int[] iArr2 = new int[3];
            ColorStateList thumbColors = ThemeUtils.getThemeAttrColorStateList(2130968955, context);
            // If the themed list has states, its own disabled and default colors are reused.
            // Otherwise the disabled color is derived from the single theme color. In both cases
            // the order is disabled, checked, then default, and that order decides which state
            // matches first.
            if (thumbColors != null && thumbColors.isStateful()) {
                iArr[0] = ThemeUtils.DISABLED_STATE_SET;
                iArr2[0] = thumbColors.getColorForState(iArr[0], 0);
                iArr[1] = ThemeUtils.CHECKED_STATE_SET;
                iArr2[1] = ThemeUtils.getThemeAttrColor(2130968902, context);
                iArr[2] = ThemeUtils.EMPTY_STATE_SET;
                iArr2[2] = thumbColors.getDefaultColor();
            } else {
                iArr[0] = ThemeUtils.DISABLED_STATE_SET;
                iArr2[0] = ThemeUtils.getDisabledThemeAttrColor(2130968955, context);
                iArr[1] = ThemeUtils.CHECKED_STATE_SET;
                iArr2[1] = ThemeUtils.getThemeAttrColor(2130968902, context);
                iArr[2] = ThemeUtils.EMPTY_STATE_SET;
                iArr2[2] = ThemeUtils.getThemeAttrColor(2130968955, context);
            }
            return new ColorStateList(iArr, iArr2);
        }
        if (viewId == 2131230769) {
            return buildColorStateList(ThemeUtils.getThemeAttrColor(2130968898, context), context);
        }
        if (viewId == 2131230763) {
            return buildColorStateList(0, context);
        }
        if (viewId == 2131230768) {
            return buildColorStateList(ThemeUtils.getThemeAttrColor(2130968896, context), context);
        }
        // The two ids excluded here share one color list, returned at the end of the method. All
        // other ids fall through to the table lookups below.
        if (viewId != 2131230822 && viewId != 2131230823) {
            if (containsId(viewId, (int[]) this.source)) {
                return ThemeUtils.getThemeAttrColorStateList(2130968904, context);
            }
            if (containsId(viewId, (int[]) this.config)) {
                return ColorResolver.getColorStateList(context, 2131099668);
            }
            if (containsId(viewId, (int[]) this.holder)) {
                return ColorResolver.getColorStateList(context, 2131099667);
            }
            if (viewId == 2131230819) {
                return ColorResolver.getColorStateList(context, 2131099670);
            }
            return null;
        }
        return ColorResolver.getColorStateList(context, 2131099671);
    }

    @Override
    public void onFailure(OTResponse oTResponse) {
        // On failure the download is started again. The string from networkHelper.b is logged and
        // passed to store's c, and the resulting call is queued. Retrofit's enqueue returns at
        // once, and ConsentStore, built from the network helper, request name, handler and SDK,
        // receives the result later.
        com.lansano.otpublishers.headless.Internal.Network.f_2 networkHelper = (com.lansano.otpublishers.headless.Internal.Network.f_2) this.holder;
        String str = networkHelper.b;
        ColorUtils.log(4, "Requesting OTT data from : ", str, "NetworkRequestHandler");
        OTLogger.b(4, "NetworkRequestHandler", " OTT data Download : Download OTT data started");
        Call call = ((com.lansano.otpublishers.headless.Internal.Network.a_2) this.store).c(str);
        ConsentHandler consentHandler = (ConsentHandler) this.helper;
        OTPublishersHeadlessSDK sdk = (OTPublishersHeadlessSDK) this.config;
        String requestName = (String) this.provider;
        call.enqueue(new ConsentStore(networkHelper, requestName, consentHandler, sdk));
    }

    @Override
    public void onSuccess(OTResponse oTResponse) {
        ((OTCallback) this.source).onSuccess(oTResponse);
    }

    /**
     * Builds a new period-to-timeline map and then replaces store. applyMapping reads the old map
     * from store throughout, so the replacement must come last. With an empty repository, config,
     * holder and helper are applied in that order, and any id that ColorUtils.equal finds equal to
     * an earlier one is skipped. Otherwise every repository entry is applied, then helper if the
     * repository does not contain it.
     */
    public void resolveMappings(TimelineSnapshot currentTimeline) {
        UiParserHelper mappingBuilder = ConsentPurposeFactory.builder();
        if (((PurposeRepository) this.source).isEmpty()) {
            applyMapping(mappingBuilder, (MediaPeriodId) this.config, currentTimeline);
            if (!ColorUtils.equal((MediaPeriodId) this.holder, (MediaPeriodId) this.config)) {
                applyMapping(mappingBuilder, (MediaPeriodId) this.holder, currentTimeline);
            }
            if (!ColorUtils.equal((MediaPeriodId) this.helper, (MediaPeriodId) this.config) && !ColorUtils.equal((MediaPeriodId) this.helper, (MediaPeriodId) this.holder)) {
                applyMapping(mappingBuilder, (MediaPeriodId) this.helper, currentTimeline);
            }
        } else {
            for (int i2 = 0; i2 < ((PurposeRepository) this.source).size(); i2++) {
                applyMapping(mappingBuilder, (MediaPeriodId) ((PurposeRepository) this.source).get(i2), currentTimeline);
            }
            if (!((PurposeRepository) this.source).contains((MediaPeriodId) this.helper)) {
                applyMapping(mappingBuilder, (MediaPeriodId) this.helper, currentTimeline);
            }
        }
        this.store = mappingBuilder.build();
    }

    @Override
    public String toString() {
        // Kind 5 prints its six slots as labelled strings, with holder's value and the closing
        // "'}" passed to StringHelper.finish. Every other kind falls back to Object.toString,
        // which gives the class name and hash code.
        switch (this.kind) {
            case 5:
                return StringHelper.finish(new StringBuilder("TextProperty{menuColor=").append((String) this.provider)
                        .append(", menuTextColor='").append((String) this.source).append("', focusColor='").append((String) this.store)
                        .append("', focusTextColor='").append((String) this.helper).append("', activeColor='").append((String) this.config)
                        .append("', activeTextColor='"), (String) this.holder, "'}");
            default:
                return super.toString();
        }
    }
}
