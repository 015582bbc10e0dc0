/*
 * Turns consent-management JSON into the UI property objects that the screens bind to: preference
 * centre, category detail, vendor list, vendor detail, banner and UC purposes. Some methods take
 * the JSON as arguments. Four methods first pick a SharedPreferences store and read a stored JSON
 * string from it: getUcPurposesData, parsePcResponseData (only for the last consented date),
 * parseBannerUiData and parseLegitBreakerData. That store is either the base default-user file or
 * a ProfilePreferences chosen from the multi-profile flags. Colours are resolved per theme with
 * the instance's themeMode, either through CmpStorageUtils.getColor or by comparing against 11
 * directly. Small helpers build the leaf properties that the larger parsers assemble, and
 * parseCategoryData reads pcData.preferenceCenter, so it expects a CmpDataModel that is already
 * built, for example by parsePcResponseData.
 */
package com.lansano.otpublishers.headless.cmp

import parsing.UiParserHelper
import com.lansano.otpublishers.headless.UI.UIProperty.LinkProperty
import colors.ColorPair
import textproperty.ColorValuePair
import colorutils.CmpStorageUtils
import prefs.DefaultUserPrefs
import strings.StringUtils
import button.BackButtonProperty
import propertyparser.PropertyParser
import com.bumptech.glide.d_2
import com.bumptech.glide.e_2
import com.google.android.gms.internal.play_billing.a_2
import com.lansano.otpublishers.headless.Internal.Helper.JsonUtils
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferences
import com.lansano.otpublishers.headless.UI.DataModels.CustomPreference
import com.lansano.otpublishers.headless.UI.DataModels.PurposeItem
import com.lansano.otpublishers.headless.UI.DataModels.PurposeOption
import com.lansano.otpublishers.headless.UI.TVUI.fragments.TvListProperty
import com.lansano.otpublishers.headless.UI.UIProperty.BannerProperty
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.CloseButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.ConsentUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.FilterUIProperty
import com.lansano.otpublishers.headless.UI.UIProperty.FontProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PcUiData
import com.lansano.otpublishers.headless.UI.UIProperty.PreferenceCenterProperty
import com.lansano.otpublishers.headless.UI.UIProperty.SearchBarProperty
import com.lansano.otpublishers.headless.UI.UIProperty.UcPurposesData
import com.lansano.otpublishers.headless.cmp.ui.datamodels.CategoryData
import com.lansano.otpublishers.headless.cmp.ui.datamodels.CmpDataModel
import com.lansano.otpublishers.headless.cmp.ui.datamodels.ConsentDataModel
import accessibility.AccessibilityUtils
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import java.time.Instant
import java.util.TimeZone
import org.json.JSONException
import org.json.JSONObject

// Both construction kinds set up the parser the same way.
class UiDataParser(val themeMode: Int, val context: Context, kind: Int) {

    companion object {

        /**
         * Builds a style-only pair: the given string becomes the text colour, and the font value
         * is copied from props.itemTitle only when that value is non-null; otherwise the fresh
         * FontProperty(1) keeps its own default. No text or show flag is set, so callers that need
         * visible text must add it themselves.
         */
        @JvmStatic
        fun buildTextProperty(
            props: PreferenceCenterProperty,
            text: String
        ): ColorValuePair = ColorValuePair().apply {
            textColor = text
            fontProperty = FontProperty(1).apply {
                props.itemTitle.fontProperty.value?.let { this.value = it }
            }
        }

        /**
         * Same styling as buildTextProperty, plus an optional label. When OTUtils.isNullOrEmpty
         * does not reject allowAllConsentText, show becomes "true" and that string is the text;
         * otherwise show and text keep the ColorValuePair defaults. parseVendorListPageProperty
         * and parsePcDataProperty both pass general.allowAllConsentText here.
         */
        @JvmStatic
        fun buildButtonTextProperty(
            props: PreferenceCenterProperty,
            text: String,
            allowAllConsentText: String
        ): ColorValuePair = ColorValuePair().apply {
            textColor = text
            fontProperty = FontProperty(1).apply {
                props.itemTitle.fontProperty.value?.let { this.value = it }
            }
            if (!OTUtils.isNullOrEmpty(allowAllConsentText)) {
                show = "true"; this.text = allowAllConsentText
            }
        }

        /**
         * Styles like buildTextProperty and takes the text from the "text" key only when the key
         * exists; without it the default text stays. Both callers pass a savePreferencesButton
         * object whose text they have just replaced with filterCloseText, so the result carries
         * that close label, not the save label.
         */
        @JvmStatic
        fun buildTextPropertyFromJson(
            props: PreferenceCenterProperty,
            text: String,
            json: JSONObject
        ): ColorValuePair = ColorValuePair().apply {
            textColor = text
            fontProperty = FontProperty(1).apply {
                props.itemTitle.fontProperty.value?.let { this.value = it }
            }
            if (json.has("text")) this.text = json.optString("text", "")
        }

        // Theme mode 11 selects the dark colour variants.
        @JvmStatic
        fun parseSearchBarProperty(json: JSONObject, themeMode: Int): SearchBarProperty =
            SearchBarProperty().apply {
                // Text, placeholder, icon and border all share one colour, and all four are set
                // only when the textColor key exists. A missing or empty choice becomes "".
                // Example: textColor "#000" with no textColorDark gives "" for all four under
                // themeMode 11, and "#000" under any other mode.
                if (json.has("textColor")) {
                    val normalColor = json.optString("textColor")
                    val nightColor = json.optString("textColorDark")
                    val color = if (themeMode == 11) {
                        if (!OTUtils.isNullOrEmpty(nightColor)) nightColor else ""
                    } else {
                        normalColor.takeIf { !OTUtils.isNullOrEmpty(it) }.orEmpty()
                    }
                    textColor = color; placeholderColor = color; iconColor = color; borderColor = color
                }
                // The background is read only when backgroundColorDark is present, even in light
                // mode, so a block that has only backgroundColor leaves backgroundColor at its
                // default.
                if (json.has("backgroundColorDark")) {
                    val lightBg = json.optString("backgroundColor")
                    val nightBg = json.optString("backgroundColorDark")
                    backgroundColor = if (themeMode == 11) {
                        if (!OTUtils.isNullOrEmpty(nightBg)) nightBg else ""
                    } else {
                        if (!OTUtils.isNullOrEmpty(lightBg)) lightBg else ""
                    }
                }
                // Set in every case; optString gives "" when searchPlaceholderText is missing.
                // Callers add noResultsText themselves after this returns.
                placeholderText = json.optString("searchPlaceholderText")
            }

        /**
         * Reads the stored OT_CMP_UCP_DATA string from the selected preferences and maps its
         * ucPurposesData block into UcPurposesData(1). When the stored string is null or empty, or
         * the block is absent, the object keeps its defaults and show is never set. A malformed
         * string makes the JSONObject constructor throw JSONException to the caller, and so do
         * getJSONObject or getJSONArray on keys that are present with the wrong type.
         */
        @JvmStatic
        fun getUcPurposesData(context: Context): UcPurposesData =
            UcPurposesData(1).apply {
                // The base file is opened in every case: it supplies OT_ACTIVE_PROFILE_ID to the
                // profile branches and is itself the store used when multi-profile is off.
                val defaultUserPreferences = context.getSharedPreferences(
                    "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                    Context.MODE_PRIVATE
                )

                // e_2.a_3 chooses which DefaultUserPrefs name is loaded below and which
                // ProfilePreferences mode, 0 or 1, is built.
                val isCmpDefaultUser = e_2.a_3
                var isProfileEnabled = false
                var activeProfilePreferences: SharedPreferences? = null
                var injectedVendorlistPreferences: SharedPreferences? = null

                // profileData is used only as the first argument of a_2.v, together with the
                // OT_ENABLE_MULTI_PROFILE key and a false default.
                val profileData = if (isCmpDefaultUser) DefaultUserPrefs(
                    context,
                    Context.MODE_PRIVATE,
                    ".OT_CMP_DEFAULT_USER"
                ).load() else DefaultUserPrefs(
                    context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER"
                ).load()

                // With multiple profiles enabled, read from the active profile's preferences.
                if (isCmpDefaultUser && a_2.v(profileData, "OT_ENABLE_MULTI_PROFILE", false)) {
                    // A missing active profile ID is passed on as "", and the ID is logged under
                    // the OTCMP tag before the profile store is built from it.
                    val activeProfileId = defaultUserPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.log(
                        3, "OTCMP", "activeprofileId = $activeProfileId"
                    )
                    activeProfilePreferences =
                        ProfilePreferences(
                            context,
                            defaultUserPreferences,
                            activeProfileId,
                            0
                        )
                    isProfileEnabled = true
                } else if (a_2.v(profileData, "OT_ENABLE_MULTI_PROFILE", false)) {
                    val activeProfileId = defaultUserPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    injectedVendorlistPreferences =
                        ProfilePreferences(
                            context,
                            defaultUserPreferences,
                            activeProfileId,
                            1
                        )

                    isProfileEnabled = true
                }

                // isProfileEnabled becomes true only in a branch that also assigns the matching
                // preferences, so each !! below reads a value assigned above. Result: flag and
                // multi-profile give the mode-0 profile, multi-profile alone gives the mode-1
                // profile, and anything else gives the base file.
                var ucPurposesPref = defaultUserPreferences
                if (isCmpDefaultUser && isProfileEnabled) {
                    ucPurposesPref = activeProfilePreferences!!
                } else if (isProfileEnabled) {
                    ucPurposesPref = injectedVendorlistPreferences!!
                }

                // A missing key reads as the "" default, and the isNullOrEmpty test then skips all
                // parsing, leaving the UcPurposesData defaults in place.
                val ucPurposeData = ucPurposesPref.getString("OT_CMP_UCP_DATA", "")
                if (!ucPurposeData.isNullOrEmpty()) {
                    val ucpData = JSONObject(ucPurposeData)
                    if (ucpData.has("ucPurposesData")) {
                        val jsonObject: JSONObject = ucpData.getJSONObject("ucPurposesData")

                        // show becomes "true" as soon as the ucPurposesData block exists, even
                        // when general, summary and purposes are all missing.
                        show = "true"
                        if (jsonObject.has("general")) {
                            val generalObject: JSONObject = jsonObject.getJSONObject("general")

                            // optString yields "" for a missing pageHeader or cpOptionsTitle, so
                            // these fields are always overwritten once general exists.
                            pageHeader = generalObject.optString("pageHeader")
                            optionsTitle = generalObject.optString("cpOptionsTitle")
                        }
                        if (jsonObject.has("summary")) {
                            val summaryObject: JSONObject = jsonObject.getJSONObject("summary")
                            val titleObject = summaryObject.optJSONObject("title")
                            val descriptionObject = summaryObject.optJSONObject("description")

                            // title and description get an explicit "false" show when their
                            // objects are missing or JsonUtils.isNullOrEmpty rejects them, so the
                            // UI can hide them; the !! runs only after that check passes.
                            if (!JsonUtils.isNullOrEmpty(titleObject)) {
                                title.text = titleObject!!.optString("text");title.show = "true"
                            } else {
                                title.show = "false"
                            }
                            if (!JsonUtils.isNullOrEmpty(descriptionObject)) {
                                description.text = descriptionObject!!.optString("text")
                                description.show = "true"
                            } else {
                                description.show = "false"
                            }
                        }
                        if (jsonObject.has("purposes")) {
                            val purposesArray = jsonObject.getJSONArray("purposes")
                            val purposeItems = mutableListOf<PurposeItem>()

                            // Each entry of purposes becomes one PurposeItem, in array order;
                            // getJSONObject throws JSONException if an entry is not an object.
                            for (i in 0 until purposesArray.length()) {
                                val purposeEntry = purposesArray.getJSONObject(i)
                                val customPrefs = mutableListOf<CustomPreference>()
                                val purposeObject = PurposeItem().apply {
                                    // Numeric fields are stored as strings. A missing
                                    // consentStatus or version gives "0", and a missing
                                    // consentLifeSpan gives "0" through optLong. consentMode
                                    // starts as the same consentStatus number written as text.
                                    id = purposeEntry.optString("id")
                                    label = purposeEntry.optString("label")
                                    description = purposeEntry.optString("description")
                                    consentStatus = purposeEntry.optInt("consentStatus").toString()
                                    consentMode = purposeEntry.optInt("consentStatus").toString()
                                    version = purposeEntry.optInt("version").toString()
                                    lifeSpan = purposeEntry.optLong("consentLifeSpan").toString()
                                }

                                // customPreferences is optional; without it the purpose keeps
                                // whatever customPreferences a new PurposeItem starts with.
                                if (purposeEntry.has("customPreferences")) {
                                    val customPreferencesArray = purposeEntry.getJSONArray("customPreferences")

                                    for (j in 0 until customPreferencesArray.length()) {
                                        val customPreferenceJson =
                                            customPreferencesArray.getJSONObject(j)

                                        val customPreferenceObject = CustomPreference().apply {
                                            id = customPreferenceJson.optString("id")
                                            name = customPreferenceJson.optString("name")
                                            description = customPreferenceJson.optString("description")
                                            displayAs = customPreferenceJson.optString("displayAs")
                                            purposeObject.consentMode = "OPT_IN"
                                            purposeEntry.optString("id")
                                        }

                                        if (customPreferenceJson.has("options")) {
                                            val optionsArray =
                                                customPreferenceJson.getJSONArray("options")
                                            val options = mutableListOf<PurposeOption>()

                                            for (k in 0 until optionsArray.length()) {
                                                val optionJson = optionsArray.getJSONObject(k)
                                                // Each option records both its purposeId and its
                                                // preferenceId, so an option can be traced to both
                                                // parents without walking the tree. order becomes
                                                // "0" when missing, and isDefault is "true" or
                                                // "false", with false for a missing key.
                                                val option = PurposeOption().apply {
                                                    id = optionJson.optString("id")
                                                    purposeObject.consentStatus =
                                                        optionJson.optInt("consentStatus").toString()
                                                    consentStatus = optionJson.optInt("consentStatus").toString()
                                                    label = optionJson.optString("label")
                                                    order = optionJson.optInt("order").toString()
                                                    isDefault = optionJson.optBoolean("isDefault").toString()
                                                    purposeId = purposeEntry.optString("id")
                                                    preferenceId = customPreferenceJson.optString("id")
                                                }
                                                options.add(option)
                                            }
                                            // options is attached only when the options key
                                            // exists; a preference without it keeps the
                                            // CustomPreference default.
                                            customPreferenceObject.options = options
                                        }
                                        customPrefs.add(customPreferenceObject)
                                    }
                                    purposeObject.customPreferences = customPrefs
                                }
                                purposeItems.add(purposeObject)
                                purposes = purposeItems
                            }
                        }
                        // Logs the filled object under the OTCMP tag once the purposes have been
                        // added.
                        OTLogger.log(3, "OTCMP", "UCP Data : $this")
                    }
                }
            }
    }

    /**
     * Returns a default ColorValuePair when alwaysActiveLabel is absent. When it is present, text,
     * color, colorDark and fontSize are read with getString, so any one of them missing throws
     * JSONException. The colour goes through CmpStorageUtils.getColor with this instance's
     * themeMode. parsePcResponseData calls this only after its own has check, while
     * parseCategoryData calls it directly on the styling object.
     */
    @Throws(JSONException::class)
    fun parseAlwaysActiveLabel(json: JSONObject): ColorValuePair {
        if (!json.has("alwaysActiveLabel")) {
            return ColorValuePair()
        }

        val alwaysTypeJsonObject = json.getJSONObject("alwaysActiveLabel")

        return ColorValuePair().apply {
            show = "true"
            text = alwaysTypeJsonObject.getString("text")
            val colorTemp = alwaysTypeJsonObject.getString("color")
            val darkColor = alwaysTypeJsonObject.getString("colorDark")
            textColor = CmpStorageUtils.getColor(themeMode, colorTemp, darkColor)
            fontProperty.value = alwaysTypeJsonObject.getString("fontSize")
        }
    }

    /**
     * Builds the vendor-list page's PcUiData from two responses. Styling, buttons and filter
     * colours come from pcResponseData's pcUIData, while titles and the search bar come from
     * vendorListResponseData's vendorListUIData. Either block may be missing and is then skipped.
     * Inside pcUIData, general and purposeTree.styling are read with getJSONObject and must exist.
     * When cmpDataFound is true, the filter title and filter icon are not set.
     */
    fun parseVendorListPageProperty(
        pcResponseData: JSONObject,
        vendorListResponseData: JSONObject,
        cmpDataFound: Boolean
    ): PcUiData {
        val vendorListProperty = PcUiData()
        val pcUiObject = pcResponseData.optJSONObject("pcUIData")
        val vendorListUiObject = vendorListResponseData.optJSONObject("vendorListUIData")
        // pcObject is a scratch PreferenceCenterProperty. It collects itemTitle and backButton so
        // the companion text builders and the later BackButtonProperty can reuse them, and it is
        // never returned.
        val pcObject = PreferenceCenterProperty()
        if (pcUiObject != null) {
            val generalObject: JSONObject = pcUiObject.getJSONObject("general")
            // The four general colours are each resolved from a light/dark pair with this
            // themeMode; missing keys pass "" to getColor.
            vendorListProperty.backgroundColor = CmpStorageUtils.getColor(themeMode, generalObject.optString("backgroundColor"), generalObject.optString("backgroundColorDark"))
            vendorListProperty.lineBreakColor = CmpStorageUtils.getColor(themeMode, generalObject.optString("lineBreakColor"), generalObject.optString("lineBreakColorDark"))
            vendorListProperty.toggleActiveColor = CmpStorageUtils.getColor(themeMode, generalObject.optString("toggleActiveColor"), generalObject.optString("toggleActiveColorDark"))
            vendorListProperty.toggleInactiveColor = CmpStorageUtils.getColor(themeMode, generalObject.optString("toggleInactiveColor"), generalObject.optString("toggleInactiveColorDark"))

            val itemStylingObject: JSONObject = pcUiObject.getJSONObject("purposeTree").getJSONObject("styling")
            // itemTitleColor stays "" when styling has no itemTitle, and then every colour derived
            // from it below is "" as well.
            var itemTitleColor = ""
            if (itemStylingObject.has("itemTitle")) {
                val itemTitleObject: JSONObject = itemStylingObject.getJSONObject("itemTitle")
                pcObject.itemTitle = parseItemTextStyle(itemTitleObject)
                itemTitleColor = pcObject.itemTitle.textColor.toString()
                vendorListProperty.allowAllText = buildButtonTextProperty(pcObject, itemTitleColor, generalObject.optString("allowAllConsentText"))
                generalObject.optString("allowAllConsentText")
            }

            // Filter colours and the save, apply and back buttons are parsed only when pcUIData
            // has a filter object. Without filter, the buttons block is not read at all.
            val filterObject = pcUiObject.optJSONObject("filter")
            if (filterObject != null) {
                vendorListProperty.filterOnColor = CmpStorageUtils.getColor(themeMode, filterObject.optString("onColor"), filterObject.optString("onColorDark"))
                vendorListProperty.filterColor = CmpStorageUtils.getColor(themeMode, filterObject.optString("color"), filterObject.optString("colorDark"))
                val buttonsObject = pcUiObject.optJSONObject("buttons")
                if (buttonsObject != null) {
                    if (buttonsObject.has("savePreferencesButton")) {
                        val saveButtonObject: JSONObject = buttonsObject.getJSONObject("savePreferencesButton")
                        // Order matters here: the save button is parsed before its text is
                        // overwritten. The put calls change the nested JSON object in place, so it
                        // ends with filterCloseText as its text, and the caller's pcResponseData
                        // sees that change. The apply button is parsed from the same styling with
                        // filterApplyText as its text.
                        vendorListProperty.saveButton = PropertyParser.parseButton(saveButtonObject, themeMode)
                        saveButtonObject.put("text", filterObject.optString("filterApplyText"))
                        vendorListProperty.applyButton = PropertyParser.parseButton(saveButtonObject, themeMode)
                        saveButtonObject.put("text", filterObject.optString("filterCloseText"))
                        vendorListProperty.closeFilterText = buildTextPropertyFromJson(pcObject, itemTitleColor, saveButtonObject)
                    }
                    // The parsed back button goes into scratch pcObject; only its label reaches
                    // the result, through the new BackButtonProperty built after the filter block.
                    if (buttonsObject.has("backButton")) {
                        val backButtonObject: JSONObject = buttonsObject.getJSONObject("backButton")
                        val backButton = BackButtonProperty(1)
                        backButton.color = CmpStorageUtils.getColor(themeMode, backButtonObject.optString("color"), backButtonObject.optString("colorDark"))
                        backButton.contentDescription = backButtonObject.optString("backBtnVoiceOverText")
                        pcObject.backButton = backButton
                    }
                }
            }
            // The same item title colour string is stored as the item, vendor and filter title
            // colours.
            vendorListProperty.itemTitleColor = itemTitleColor
            vendorListProperty.vendorTitleColor = itemTitleColor
            // Header and item text come from two separate buildTextProperty calls, so they are
            // distinct objects sharing the item title colour and font.
            vendorListProperty.headerTextProperty = buildTextProperty(pcObject, itemTitleColor)
            vendorListProperty.itemTextProperty = buildTextProperty(pcObject, itemTitleColor)
            vendorListProperty.filterTitleColor = itemTitleColor

            // TvListProperty(2) gets a title colour only when itemTitle.textColor is non-null; its
            // text is filled from pageHeaderTitle in the vendor-list block below.
            val listProperty = TvListProperty(2)
            val titleProperty = ColorValuePair()
            pcObject.itemTitle.textColor?.let { titleProperty.textColor = it }
            listProperty.titleProperty = titleProperty
            vendorListProperty.listProperty = listProperty

            // A fresh back button carries only the content description. When no back button was
            // parsed, getLabel is called on pcObject's default backButton.
            val backButton = BackButtonProperty(1)
            backButton.contentDescription = pcObject.backButton.getLabel()
            vendorListProperty.backButton = backButton
        }
        // Titles and search bar come from the vendor-list response; getJSONObject("general")
        // throws when vendorListUIData exists without general.
        if (vendorListUiObject != null) {
            val generalObject: JSONObject = vendorListUiObject.getJSONObject("general")
            // searchBar is optional; when present it is parsed with the companion helper and then
            // given the no-results text.
            generalObject.optJSONObject("searchBar")?.let { searchBar ->
                vendorListProperty.searchBar = parseSearchBarProperty(searchBar, themeMode).apply {
                    noResultsText = searchBar.optString("searchNoResultsFoundText")
                }
            }
            vendorListProperty.pageHeaderTitle = generalObject.optString("pageHeaderTitle")
            // Writes into the result's listProperty. When pcUIData was missing, this is the
            // PcUiData default listProperty, not the TvListProperty built above.
            vendorListProperty.listProperty.titleProperty.text = generalObject.optString("pageHeaderTitle")
            vendorListProperty.iabVendorsTitle = generalObject.optString("iabVendorsTitle")
            vendorListProperty.googleVendorsTitle = generalObject.optString("googleVendorsTitle")
            vendorListProperty.generalVendorsTitle = generalObject.optString("generalVendorsTitle")
            // The filter title and icon are set only when cmpDataFound is false. A missing
            // showFilterIcon reads as false, so the icon becomes View.GONE.
            if (!cmpDataFound) {
                vendorListProperty.filterVendorListTitle = generalObject.optString("filterVendorListTitle")
                vendorListProperty.filterIcon.visibility =
                    if (generalObject.optBoolean("showFilterIcon")) View.VISIBLE else View.GONE
            }
        }
        return vendorListProperty
    }

    /**
     * Produces one of three close-button shapes from pcData.closeButton. With showText, a text
     * button is built; showAsLink then marks it as a link and hides it, otherwise it gets a
     * background colour and border radius. Without showText, the text button is hidden and an icon
     * BackButtonProperty is shown, coloured from imgcolor and imgcolorDark. Without a closeButton
     * key, the property, text button and icon are all View.GONE, while show stays "true".
     */
    @Throws(JSONException::class)
    fun parseCloseButton(pcData: JSONObject): CloseButtonProperty {
        val cpObj = CloseButtonProperty()

        cpObj.show = "true"
        if (pcData.has("closeButton")) {
            val closeButtonObject: JSONObject = pcData.getJSONObject("closeButton")
            // optBoolean makes a missing showText or showAsLink false, so a bare closeButton
            // object takes the icon branch.
            val showText = closeButtonObject.optBoolean("showText")
            val showAsLink = closeButtonObject.optBoolean("showAsLink")
            if (showText) {
                val cpCloseButton = ButtonProperty().apply {
                    this.text = closeButtonObject.optString("text")
                    this.textColor = CmpStorageUtils.getColor(
                        themeMode,
                        closeButtonObject.optString("textColor"),
                        closeButtonObject.optString("textColorDark")
                    )
                    fontProperty.value = closeButtonObject.optString("fontSize")
                }

                val colorTemp = closeButtonObject.optString("color")
                val darkColor = closeButtonObject.optString("colorDark")

                // In the link case the text button's visibility is 8, the value of View.GONE, and
                // the outer show becomes "false"; the text button is still stored.
                if (showAsLink) {
                    cpObj.showAsLink = true
                    cpCloseButton.visibility = 8
                    cpObj.show = "false"
                } else {
                    cpCloseButton.backgroundColor = CmpStorageUtils.getColor(themeMode, colorTemp, darkColor)
                    cpCloseButton.borderRadius = closeButtonObject.optString("borderRadius")
                }
                cpObj.textButton = cpCloseButton
                // In every text case the icon is hidden, so only one close control is ever
                // visible.
                cpObj.iconProperty.visibility = View.GONE
            } else {
                val backButtonProperty = BackButtonProperty(1).apply {
                    visibility = View.VISIBLE
                }
                cpObj.textButton.setViewVisibility(View.GONE)
                val colorTemp = closeButtonObject.optString("imgcolor")
                val darkColor = closeButtonObject.optString("imgcolorDark")
                backButtonProperty.color = CmpStorageUtils.getColor(themeMode, colorTemp, darkColor)
                backButtonProperty.contentDescription = closeButtonObject.optString("closeBtnVoiceOverText")
                cpObj.iconProperty = backButtonProperty
            }
        } else {
            cpObj.visibility = View.GONE
            cpObj.textButton.setViewVisibility(View.GONE)
            cpObj.iconProperty.visibility = View.GONE
        }
        return cpObj
    }

    /**
     * The colour comes from CmpStorageUtils.getColor on color and colorDark with this themeMode,
     * and the content description is backBtnVoiceOverText. Every read uses optString, so missing
     * keys give "" and never throw, unlike parseButtonProperty.
     */
    fun parseBackButton(backButtonObject: JSONObject): BackButtonProperty =
        BackButtonProperty(1).apply {
            val colorTemp = backButtonObject.optString("color")
            val darkColor = backButtonObject.optString("colorDark")
            color = CmpStorageUtils.getColor(themeMode, colorTemp, darkColor)
            contentDescription = backButtonObject.optString("backBtnVoiceOverText")
        }


    /**
     * The button starts as View.GONE and becomes visible with show "true" only when dataObject has
     * buttonKey. Once the button is present, text, color, colorDark, textColor, textColorDark,
     * borderRadius and fontSize are read with getString, so any missing key throws JSONException.
     */
    @Throws(JSONException::class)
    fun parseButtonProperty(buttonKey: String, dataObject: JSONObject): ButtonProperty {
        val buttonProperty = ButtonProperty()
        val isButtonAvailable: Boolean = dataObject.has(buttonKey)
        buttonProperty.visibility = View.GONE
        if (isButtonAvailable) {
            val buttonObject: JSONObject = dataObject.getJSONObject(buttonKey)
            buttonProperty.visibility = View.VISIBLE
            buttonProperty.show = "true"
            // positionBeforePurpose is used as is, and a non-zero positionAfterPurpose overrides
            // it with an offset of 10. Example: before 2 and after 3 give 13; before 2 and after 0
            // give 2; neither key keeps the ButtonProperty default.
            if (buttonObject.has("positionBeforePurpose")) {
                buttonProperty.position = buttonObject.getInt("positionBeforePurpose")
            }
            if (buttonObject.has("positionAfterPurpose")) {
                val posAfterPurpose: Int = buttonObject.getInt("positionAfterPurpose")
                if (posAfterPurpose != 0) {
                    buttonProperty.position = posAfterPurpose + 10
                }
            }
            buttonProperty.text = buttonObject.getString("text")
            val colorTemp = buttonObject.getString("color")
            val darkColor = buttonObject.getString("colorDark")
            buttonProperty.backgroundColor = CmpStorageUtils.getColor(themeMode, colorTemp, darkColor)

            val textColorTemp = buttonObject.getString("textColor")
            val textDarkColor = buttonObject.getString("textColorDark")
            buttonProperty.textColor = CmpStorageUtils.getColor(themeMode, textColorTemp, textDarkColor)
            buttonProperty.borderRadius = buttonObject.getString("borderRadius")
            buttonProperty.fontProperty.value = buttonObject.getString("fontSize")
        }
        return buttonProperty
    }

    /**
     * When JsonUtils.isNullOrEmpty does not reject json[policyLinkKey], values becomes "true",
     * handle View.VISIBLE, nodes the url and target the voice-over text, and source a styled pair
     * holding the link text. Otherwise handle and source visibility are View.GONE and values keeps
     * its default. Every read uses optString or optJSONObject, so this never throws on missing
     * keys.
     */
    fun parsePolicyLink(policyLinkKey: String, json: JSONObject): LinkProperty =
        LinkProperty().apply {
            val policyLinkObject: JSONObject? = json.optJSONObject(policyLinkKey)
            if (!JsonUtils.isNullOrEmpty(policyLinkObject)) {
                values = "true"
                handle = View.VISIBLE
                nodes = policyLinkObject!!.optString("url")
                target = policyLinkObject.optString("linkVoiceOverText")
                source = ColorValuePair().apply {
                    text = policyLinkObject.optString("text")
                    val colorTemp = policyLinkObject.optString("textColor")
                    val darkColor = policyLinkObject.optString("textColorDark")
                    textColor = CmpStorageUtils.getColor(themeMode, colorTemp, darkColor)
                    textAlignment = AccessibilityUtils.getTextAlignment(policyLinkObject.optString("textAlign"))
                    fontProperty.value = policyLinkObject.optString("fontSize")
                }
            } else {
                handle = View.GONE
                source.visibility = View.GONE
            }
        }

    /**
     * show is "true" or "false" depending only on whether textKey exists, even when the block is
     * empty. Inside the block every read uses optString, so missing keys give ""; getJSONObject
     * throws only when textKey holds something other than an object.
     */
    @Throws(JSONException::class)
    fun parseTextProperty(textKey: String, dataObject: JSONObject): ColorValuePair =
        ColorValuePair().apply {
            show = dataObject.has(textKey).toString()
            if (dataObject.has(textKey)) {
                val textObject: JSONObject = dataObject.getJSONObject(textKey)
                visibility = View.VISIBLE
                text = textObject.optString("text")
                fontProperty.value = textObject.optString("fontSize")
                val colorTemp = textObject.optString("textColor")
                val darkColor = textObject.optString("textColorDark")
                textColor = CmpStorageUtils.getColor(themeMode, colorTemp, darkColor)
                textAlignment = AccessibilityUtils.getTextAlignment(textObject.optString("textAlign"))
            }
        }

    /**
     * A missing key reads as "", so the empty JSONObject fallback of a missing styling block gives
     * a property with no colour, alignment or font size.
     */
    @Throws(JSONException::class)
    fun parseItemTextStyle(itemTextObject: JSONObject): ColorValuePair =
        ColorValuePair().apply {
            // Unlike applyTextStyle, this sets no text and leaves show untouched; callers add text
            // afterwards when they need it.
            val textColorValue = itemTextObject.optString("textColor")
            val textColorDark = itemTextObject.optString("textColorDark")
            val tempColor = CmpStorageUtils.getColor(themeMode, textColorValue, textColorDark)

            textColor = tempColor

            textAlignment = AccessibilityUtils.getTextAlignment(itemTextObject.optString("textAlign"))
            fontProperty.value = itemTextObject.optString("fontSize")
        }

    /**
     * Everything is filled only when vendorListUIData has a vendorDetailsUIData object; otherwise
     * the ConsentUiProperty(0) defaults are returned, including its colours, because general is
     * read only inside that branch. parseLegitBreakerData passes isToggleDisabled false and no
     * model, so the title override never applies there.
     */
    @Throws(JSONException::class)
    fun parseVendorListUi(
        json: JSONObject,
        isToggleDisabled: Boolean,
        cmpDataModel: CmpDataModel?
    ): ConsentUiProperty = ConsentUiProperty(0).apply {
        if (json.has("vendorListUIData")) {
            val vendorListObject: JSONObject = json.getJSONObject("vendorListUIData")
            val vendorDetailUiObject = vendorListObject.optJSONObject("vendorDetailsUIData")

            if (vendorDetailUiObject != null) {
                // With isToggleDisabled and a model, a non-null vendorDetailsTitle replaces the
                // parsed title text, while the styling still comes from the title block.
                title = parseTextProperty("title", vendorDetailUiObject).apply {
                    if (isToggleDisabled && cmpDataModel != null) {
                        cmpDataModel.vendorDetailsTitle?.let { text = it }
                    }
                }
                // description, detailDescription and both toggles are separate parses of the same
                // description block, so they share its styling; the toggles then replace the text
                // with consentToggleText and legitInterestToggleText, "" when missing.
                description = parseTextProperty("description", vendorDetailUiObject)
                detailDescription = parseTextProperty("description", vendorDetailUiObject)
                consentToggle = parseTextProperty("description", vendorDetailUiObject).apply {
                    text = vendorDetailUiObject.optString("consentToggleText")
                }
                legitInterestToggle = parseTextProperty("description", vendorDetailUiObject).apply {
                    text = vendorDetailUiObject.optString("legitInterestToggleText")
                }
                link = parsePolicyLink("link", vendorDetailUiObject)

                val generalObject = vendorListObject.optJSONObject("general")
                if (generalObject != null) {
                    val colorTemp = generalObject.optString("backgroundColor")
                    val darkColor = generalObject.optString("backgroundColorDark")
                    backgroundColor = CmpStorageUtils.getColor(themeMode, colorTemp, darkColor)
                    toggleActiveColor = CmpStorageUtils.getColor(themeMode, generalObject.optString("toggleActiveColor"), generalObject.optString("toggleActiveColorDark"))
                    toggleInactiveColor = CmpStorageUtils.getColor(themeMode, generalObject.optString("toggleInactiveColor"), generalObject.optString("toggleInactiveColorDark"))
                    if (!generalObject.optString("lineBreakColor").isNullOrEmpty()) {
                        CmpStorageUtils.getColor(themeMode, generalObject.optString("lineBreakColor"), generalObject.optString("lineBreakColorDark"))
                    }

                    // The back button is read from general.buttons here, not directly from
                    // vendorListUIData.
                    val buttonsObject = generalObject.optJSONObject("buttons")
                    if (buttonsObject != null) {
                        val buttonObject = buttonsObject.optJSONObject("backButton")
                        if (buttonObject != null) {
                            backButton = parseBackButton(buttonObject)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the category detail properties for one group and stores them on pcData as
     * categoryProperty and categoryData; nothing is returned. It reads
     * pcData.preferenceCenter.summaryTitle, so pcData must already hold a parsed preference
     * centre. pcResponseData must contain a pcUIData object, because the lookup is assigned to a
     * non-null JSONObject.
     */
    @Throws(JSONException::class)
    fun parseCategoryData(
        pcResponseData: JSONObject,
        group: JSONObject,
        pcData: CmpDataModel,
        cmpDataFound: Boolean
    ) {
        val ci = FilterUIProperty(0)
        val pcUiObject: JSONObject = pcResponseData.optJSONObject("pcUIData")
        if (pcUiObject.has("general")) {
            val generalObject: JSONObject = pcUiObject.getJSONObject("general")

            // A back button may be set from general.backButton here and again from
            // buttons.backButton under purposeTree; the later assignment wins.
            if (generalObject.has("backButton")) {
                val backButtonObject: JSONObject = generalObject.getJSONObject("backButton")
                ci.backButton = parseBackButton(backButtonObject)
            }

            val colorTemp = generalObject.optString("backgroundColor")
            val darkColor = generalObject.optString("backgroundColorDark")

            ci.backgroundColor = CmpStorageUtils.getColor(themeMode, colorTemp, darkColor)
            ci.activeColor = CmpStorageUtils.getColor(themeMode, generalObject.optString("toggleActiveColor"), generalObject.optString("toggleActiveColorDark"))
            ci.inactiveColor = CmpStorageUtils.getColor(themeMode, generalObject.optString("toggleInactiveColor"), generalObject.optString("toggleInactiveColorDark"))
        }

        // Each styling sub-block defaults to an empty JSONObject, so later optString reads on a
        // missing block yield "" instead of throwing.
        var itemStyling = JSONObject()
        var itemTitleData = JSONObject()
        var itemDescriptionData = JSONObject()
        var itemDetailsConsentCheckboxInfo = JSONObject()

        if (pcUiObject.has("purposeTree")) {
            val treeObject: JSONObject = pcUiObject.getJSONObject("purposeTree")
            val stylingObject = treeObject.optJSONObject("styling")

            if (stylingObject != null) {
                itemStyling = stylingObject.optJSONObject("itemTitle") ?: itemStyling
                // itemTitleData is filled from itemDetailsLinks; the three link texts and the
                // categoryData fields at the end all read from it.
                itemTitleData = stylingObject.optJSONObject("itemDetailsLinks") ?: itemTitleData
                itemDescriptionData =
                    stylingObject.optJSONObject("itemDescription") ?: itemDescriptionData
                itemDetailsConsentCheckboxInfo =
                    stylingObject.optJSONObject("itemDetailsConsentCheckboxInfo")
                        ?: itemDetailsConsentCheckboxInfo
            }

            // titleProperty and headerProperty share itemTitle styling and the groupName text;
            // titleProperty then takes its font from the preference centre's summaryTitle instead.
            ci.titleProperty = parseItemTextStyle(itemStyling).apply {
                text = group.optString("groupName")
                fontProperty = pcData.preferenceCenter.summaryTitle.fontProperty
            }

            ci.headerProperty = parseItemTextStyle(itemStyling).apply {
                text = group.optString("groupName")
            }

            // A non-empty descriptionLegal wins over groupDescription. Example: groupDescription
            // "Ads" with no descriptionLegal gives "Ads"; adding descriptionLegal "Legal ads"
            // gives "Legal ads".
            ci.descriptionProperty = parseItemTextStyle(itemDescriptionData).apply {
                val groupName = group.optString("groupDescription")
                val groupLegalName = group.optString("descriptionLegal")
                text = if (groupLegalName.isNullOrEmpty()) groupName else groupLegalName
            }

            val generalObject: JSONObject? = pcUiObject.optJSONObject("buttons")
            if (generalObject != null) {
                val backButtonObject: JSONObject = generalObject.optJSONObject("backButton")
                ci.backButton = parseBackButton(backButtonObject)
            }

            ci.labelProperty = parseAlwaysActiveLabel(stylingObject!!)

            val pcDataGeneralObject: JSONObject? = pcUiObject.optJSONObject("general")
            // actionTextProperty and detailTextProperty use item description styling with the
            // consentText and legitInterestText labels; without a general object their text keeps
            // the default.
            ci.actionTextProperty = parseItemTextStyle(itemDescriptionData).apply {
                pcDataGeneralObject?.let { text = it.optString("consentText") }
            }

            ci.detailTextProperty = parseItemTextStyle(itemDescriptionData).apply {
                pcDataGeneralObject?.let { text = it.optString("legitInterestText") }
            }

        }
        // All three links parse the same policyLink, so they share its url and styling and differ
        // only in the text taken from itemDetailsLinks. Each hides its source when that text is
        // empty, which happens for all three when itemDetailsLinks is missing.
        if (pcUiObject.has("links")) {
            val linksObject: JSONObject = pcUiObject.getJSONObject("links")

            ci.sdkListLink = parsePolicyLink("policyLink", linksObject).apply {
                val sdkListText = itemTitleData.optString("sdkListText")
                source.text = sdkListText
                source.visibility = if (sdkListText.isNullOrEmpty()) {
                    View.GONE
                } else View.VISIBLE
            }

            ci.vendorListLink = parsePolicyLink("policyLink", linksObject).apply {
                val sdkListText = itemTitleData.optString("vendorListText")
                source.text = sdkListText
                source.visibility = if (sdkListText.isNullOrEmpty()) {
                    View.GONE
                } else View.VISIBLE
            }

            ci.fullLegalLink = parsePolicyLink("policyLink", linksObject).apply {
                val sdkListText = itemTitleData.optString("fullLegalText")
                source.text = sdkListText
                source.visibility = if (sdkListText.isNullOrEmpty()) {
                    View.GONE
                } else View.VISIBLE
            }
        }

        // The checkbox texts are copied only when cmpDataFound is false; missing keys give "".
        if (!cmpDataFound) {
            val groupActiveText = itemDetailsConsentCheckboxInfo.optString("activeText")
            ci.titleText = groupActiveText

            val inActiveText = itemDetailsConsentCheckboxInfo.optString("inActiveText")
            ci.inactiveText = inActiveText

            val interactionChoiceText =
                itemDetailsConsentCheckboxInfo.optString("interactionChoiceText")
            ci.choiceText = interactionChoiceText

            val subCategoryHeaderText =
                itemDetailsConsentCheckboxInfo.optString("subCategoryHeaderText")
            ci.headerText = subCategoryHeaderText
        }

        // categoryData comes from d_2.c(group) and then gets three fields from itemDetailsLinks,
        // each "" when missing.
        val categoryData: CategoryData = d_2.c(group)
        categoryData.position = itemTitleData.optString("position")
        categoryData.descriptionDetails = itemTitleData.optString("descriptionDetails")
        categoryData.generalVendorListText = itemTitleData.optString("generalVendorListText", "")

        pcData.categoryProperty = ci
        pcData.categoryData = categoryData
    }

    /**
     * Builds the preference centre's PreferenceCenterProperty and wraps it in a CmpDataModel
     * together with flags read from general and appConfig. An empty pcResponseData skips all
     * parsing, while a non-empty one must contain pcUIData. When general exists,
     * purposeTree.styling.headerTitle must exist with textColor, textColorDark, textAlign,
     * fontSize and text, or getJSONObject and getString throw JSONException.
     */
    @Throws(JSONException::class)
    fun parsePcResponseData(pcResponseData: JSONObject, cmpDataFound: Boolean): CmpDataModel {
        val pcObj = PreferenceCenterProperty()
        // Stays an empty object when general is missing, so the flag reads after the main block
        // still run and give false or "".
        var generalObject = JSONObject()

        if (pcResponseData.length() > 0) {

            val pcUiObject: JSONObject = pcResponseData.getJSONObject("pcUIData")

            if (pcUiObject.has("general")) {
                generalObject = pcUiObject.getJSONObject("general")

                val colorTemp = generalObject.optString("backgroundColor")
                val darkColor = generalObject.optString("backgroundColorDark")
                pcObj.backgroundColor = CmpStorageUtils.getColor(themeMode, colorTemp, darkColor)
                pcObj.toggleActiveColor = CmpStorageUtils.getColor(themeMode, generalObject.optString("toggleActiveColor"), generalObject.optString("toggleActiveColorDark"))
                pcObj.toggleInactiveColor = CmpStorageUtils.getColor(themeMode, generalObject.optString("toggleInactiveColor"), generalObject.optString("toggleInactiveColorDark"))

                // The line break is enabled only for a non-empty lineBreakColor; otherwise
                // showLineBreak and lineBreakColor keep their defaults.
                if (generalObject.has("lineBreakColor") && !generalObject.optString("lineBreakColor").isNullOrEmpty()) {
                    pcObj.showLineBreak = "true"
                    pcObj.lineBreakColor = CmpStorageUtils.getColor(themeMode, generalObject.optString("lineBreakColor"), generalObject.optString("lineBreakColorDark"))
                }
                // optBoolean turns a missing sdkLevelOptOutShow into "false", and useRTL into
                // false.
                pcObj.consentText = generalObject.optString("consentText")
                pcObj.sdkLevelOptOutShow = generalObject.optBoolean("sdkLevelOptOutShow").toString()

                pcObj.useRTL = generalObject.optBoolean("useRTL") // RTL
                pcObj.regionAriaLabel = generalObject.optString("regionAriaLabel") // A-11Y

                val pcObject: JSONObject = pcUiObject.getJSONObject("purposeTree")
                val itemStylingObject: JSONObject = pcObject.getJSONObject("styling")

                val headerTitleObject: JSONObject = itemStylingObject.getJSONObject("headerTitle")
                val colorValuePair = ColorValuePair()
                // applyTextStyle sets colour, show, alignment and font size but no text, so the
                // text is assigned right after.
                applyTextStyle(headerTitleObject, colorValuePair)
                colorValuePair.text = headerTitleObject.getString("text")

                pcObj.headerTitle = colorValuePair

                // dsIdTitle and timestampTitle start with header styling; their text is filled or
                // hidden later, and only in the dsIdDetails branch.
                pcObj.dsIdTitle = parseItemTextStyle(headerTitleObject)
                pcObj.timestampTitle = parseItemTextStyle(headerTitleObject)

                val valuePair = ColorValuePair()
                // vendorsListText is null when the key is absent and "" when it is present but
                // empty; both count as no vendor list, and the link source is hidden.
                val vendorsListText = generalObject.let {
                    if (it.has("vendorsListLabel")) {
                        generalObject.optString("vendorsListLabel")
                    } else null
                }

                val isDisplayVendorList = !vendorsListText.isNullOrEmpty()
                if (isDisplayVendorList) {
                    applyTextStyle(headerTitleObject, valuePair)
                    valuePair.text = generalObject.optString("vendorsListLabel")
                } else {
                    valuePair.visibility = View.GONE
                }

                // The manage-services check below reads this source's visibility, so this
                // assignment must stay before it. When itemTitle exists, the source is replaced
                // later by an item-title-styled one that follows the same show or hide rule.
                pcObj.vendorListLink.source = valuePair

                if (generalObject.has("sdkListManageServicesLabel")) {
                    val manageServiceLabel = generalObject.optString("sdkListManageServicesLabel")
                    // The manage services label is set only when it is non-empty and either the
                    // SDK list is shown or the vendor list link is visible. A missing sdkListShow
                    // counts as false here.
                    if (!manageServiceLabel.isNullOrEmpty() && (generalObject.optBoolean("sdkListShow") || pcObj.vendorListLink.source.visibility == View.VISIBLE)) {
                            ColorValuePair().apply {
                                text = generalObject.optString("sdkListManageServicesLabel")
                                applyTextStyle(headerTitleObject, this)
                                show = "true"
                            }.also { pcObj.manageServicesLabel = it }
                    }
                }

                val manageVendorList = ColorValuePair()

                // sdkListShow true gives a header-styled SDK list link with sdkListLabel;
                // otherwise it is hidden. Like the vendor list link, it is rebuilt with item title
                // styling when itemTitle exists.
                if (generalObject.has("sdkListShow") && generalObject.optBoolean("sdkListShow")) {
                    applyTextStyle(headerTitleObject, manageVendorList)
                    manageVendorList.text = generalObject.optString("sdkListLabel")
                } else {
                    manageVendorList.visibility = View.GONE
                }
                pcObj.sdkListLink.source = manageVendorList
                // showOTLogo defaults to false through optBoolean.
                pcObj.showOTLogo = generalObject.optBoolean("showOTLogo")

                // A11y text fields
                pcObj.clearButtonAnnouncement = generalObject.optString("clearButtonAnnouncement", "Filters cleared, no items selected")
                // These accessibility texts fall back to fixed English defaults when their keys
                // are missing.
                pcObj.alphabeticFilterAriaLabel =
                    generalObject.optString("alphabeticFilterAriaLabel", "Filter <X> through <Y>")
                pcObj.copyConfirmationAriaLabel = generalObject.optString("copyConfirmationAriaLabel", "Data copied to clipboard")

                if (itemStylingObject.has("alwaysActiveLabel")) {
                    pcObj.alwaysActiveLabel = parseAlwaysActiveLabel(itemStylingObject)
                }
                // summary.description feeds both summaryDescription and dsIdDescription; the
                // latter's text may be replaced by descriptionText in the dsIdDetails branch.
                if (pcUiObject.has("summary")) {
                    val pcDataObject: JSONObject = pcUiObject.getJSONObject("summary")
                    pcObj.summaryTitle = parseTextProperty("title", pcDataObject)
                    pcObj.summaryDescription = parseTextProperty("description", pcDataObject)
                    pcObj.dsIdDescription = parseTextProperty("description", pcDataObject)
                }
                // The ID and timestamp section and the item-title versions of the two list links
                // are built only when itemTitle exists; without itemTitle the dsId fields are
                // neither filled nor hidden here.
                if (itemStylingObject.has("itemTitle")) {
                    val itemTitleObj: JSONObject = itemStylingObject.getJSONObject("itemTitle")
                    pcObj.itemTitle = parseItemTextStyle(itemTitleObj).apply {
                        textColor?.let { pcObj.itemTitleColor = it }
                    }

                    // With dsIdDetails, showDsId becomes "true", and the ID, timestamp and
                    // not-yet-consented properties all get itemTitle styling.
                    if (pcUiObject.has("dsIdDetails")) {
                        pcObj.showDsId = "true"

                        val dsIdDetailsJsonObject =
                            pcUiObject.getJSONObject("dsIdDetails")
                        pcObj.dsIdProperty = parseItemTextStyle(itemTitleObj).apply {
                            text = dsIdDetailsJsonObject.optString("dsidText")
                        }
                        pcObj.timestampProperty = parseItemTextStyle(itemTitleObj)
                        pcObj.notYetConsentedProperty = parseItemTextStyle(itemTitleObj)

                        // titleText and notYetConsentedText give "" when missing; showDividerBar
                        // defaults to false.
                        pcObj.dsIdTitle.text = dsIdDetailsJsonObject.optString("titleText")
                        val timestampTitleText =
                            dsIdDetailsJsonObject.optString("timestampTitleText")
                        // Without a timestampTitleText both the timestamp title and its value are
                        // hidden, although the value text is still computed below.
                        if (!timestampTitleText.isNullOrEmpty()) {
                            pcObj.timestampTitle.text = timestampTitleText
                        } else {
                            pcObj.timestampTitle.visibility = View.GONE
                            pcObj.timestampProperty.visibility = View.GONE
                        }
                        pcObj.showDividerBar = dsIdDetailsJsonObject.optBoolean("showDividerBar")
                        pcObj.notYetConsentedProperty.text = dsIdDetailsJsonObject.optString("notYetConsentedText")

                        val optStoredDateUtc =
                            dsIdDetailsJsonObject.optString("descriptionText")
                        // A non-empty descriptionText replaces the summary description text;
                        // otherwise the dsId description is hidden.
                        if (!optStoredDateUtc.isNullOrEmpty()) {
                            pcObj.dsIdDescription.text = optStoredDateUtc
                        } else {
                            pcObj.dsIdDescription.visibility = View.GONE
                        }
                        pcObj.copyButton.contentDescription =
                            dsIdDetailsJsonObject.optString("copyButtonVoiceOverLabel")

                        // The concatenation yields the same file name used elsewhere in this
                        // class, and the store is selected the same way as in getUcPurposesData:
                        // the base file, or a mode-0 or mode-1 ProfilePreferences when
                        // multi-profile is on.
                        val defaultUserPreferences = context.getSharedPreferences(
                            "com.lansano.otpublishers.headless.preference" + ".OT_CMP_DEFAULT_USER",
                            Context.MODE_PRIVATE
                        )

                        val isCmpDefaultUser = e_2.a_3
                        var isProfileEnabled = false
                        var activeProfilePreferences: SharedPreferences? = null
                        var injectedVendorlistPreferences: SharedPreferences? = null

                        val profileData = if (isCmpDefaultUser) DefaultUserPrefs(
                            context,
                            Context.MODE_PRIVATE,
                            ".OT_CMP_DEFAULT_USER"
                        ).load() else DefaultUserPrefs(
                            context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER"
                        ).load()

                        if (isCmpDefaultUser && a_2.v(profileData, "OT_ENABLE_MULTI_PROFILE", false)) {
                            val activeProfileId =
                                defaultUserPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                            OTLogger.log(
                                3, "OTCMP", "activeprofileId = $activeProfileId"
                            )
                            activeProfilePreferences =
                                ProfilePreferences(
                                    context,
                                    defaultUserPreferences,
                                    activeProfileId,
                                    0
                                )
                            isProfileEnabled = true
                        } else if (a_2.v(profileData, "OT_ENABLE_MULTI_PROFILE", false)) {
                            val activeProfileId =
                                defaultUserPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                            injectedVendorlistPreferences =
                                ProfilePreferences(
                                    context,
                                    defaultUserPreferences,
                                    activeProfileId,
                                    1
                                )

                            isProfileEnabled = true
                        }

                        var pcPreferences = defaultUserPreferences
                        if (isCmpDefaultUser && isProfileEnabled) {
                            pcPreferences = activeProfilePreferences!!
                        } else if (isProfileEnabled) {
                            pcPreferences = injectedVendorlistPreferences!!
                        }

                        // A null or empty OT_CMP_LAST_CONSENTED_DATE gives 0L. Any other value
                        // goes to Instant.parse, which accepts only an ISO-8601 instant and throws
                        // DateTimeParseException for other formats.
                        val dateStored =
                            pcPreferences.getString("OT_CMP_LAST_CONSENTED_DATE", null)

                        val storedDate = if (dateStored != null && !OTUtils.isNullOrEmpty(dateStored))
                            Instant.parse(dateStored).toEpochMilli()
                        else 0L
                        // A zero time shows notYetConsentedText instead of a date, so a stored
                        // instant exactly at the epoch also reads as not consented. Otherwise the
                        // text is OTUtils.formatDate with the device's default time zone.
                        pcObj.timestampProperty.text = if (storedDate != 0L) {
                            OTUtils.formatDate(storedDate, true, TimeZone.getDefault())
                        } else dsIdDetailsJsonObject.optString("notYetConsentedText")
                    } else {
                        // Without dsIdDetails all seven ID-related properties are hidden,
                        // including the copy button.
                        pcObj.dsIdProperty.visibility = View.GONE
                        pcObj.timestampProperty.visibility = View.GONE
                        pcObj.notYetConsentedProperty.visibility = View.GONE
                        pcObj.dsIdTitle.visibility = View.GONE
                        pcObj.timestampTitle.visibility = View.GONE
                        pcObj.dsIdDescription.visibility = View.GONE
                        pcObj.copyButton.visibility = View.GONE
                    }

                    // Rebuilds the vendor list link with item title styling, replacing the
                    // header-styled one set earlier; the rule for showing or hiding it is the
                    // same.
                    val manageVendor = ColorValuePair()
                    val vendorsLabel = generalObject.let {
                        if (it.has("vendorsListLabel")) {
                            generalObject.optString("vendorsListLabel")
                        } else null
                    }
                    val displayVendorList = !vendorsLabel.isNullOrEmpty()
                    if (displayVendorList) {
                        applyTextStyle(itemTitleObj, manageVendor)
                        manageVendor.text = generalObject.optString("vendorsListLabel")
                    } else {
                        manageVendor.visibility = View.GONE
                    }
                    pcObj.vendorListLink.source = manageVendor

                    val manageSDK =
                        ColorValuePair()
                    if (generalObject.has("sdkListShow") && generalObject.optBoolean("sdkListShow")
                    ) {
                        applyTextStyle(itemTitleObj, manageSDK)
                        manageSDK.text = generalObject.optString("sdkListLabel")
                    } else {
                        manageSDK.visibility = View.GONE
                    }
                    pcObj.sdkListLink.source = manageSDK
                }
            }
            // The logo is carried in a FontProperty(2): value holds the url and description the
            // voice-over text, both "" when missing. Without a logo key it is View.GONE and show
            // keeps its default.
            var pcImage = FontProperty(2)
            if (pcUiObject.has("logo")) {
                pcImage.show = "true"
                pcImage.visibility = View.VISIBLE
                val logoObject: JSONObject = pcUiObject.getJSONObject("logo")
                pcImage.value = logoObject.optString("url", "")
                pcImage.description = logoObject.optString("logoVoiceOverText", "")
            } else {
                pcImage.visibility = View.GONE
            }
            pcObj.logo = pcImage
            // acceptAll, rejectAll and savePreferencesButton go through parseButtonProperty, so a
            // missing button becomes View.GONE and a present one lacking a styling key throws.
            if (pcUiObject.has("buttons")) {
                val buttonsObject: JSONObject = pcUiObject.getJSONObject("buttons")
                pcObj.acceptAllButton = parseButtonProperty("acceptAll", buttonsObject)
                pcObj.rejectAllButton = parseButtonProperty("rejectAll", buttonsObject)
                pcObj.savePreferencesButton =
                    parseButtonProperty("savePreferencesButton", buttonsObject)
                // parseCloseButton looks for closeButton inside the buttons object, not at the
                // pcUIData level.
                pcObj.closeButton = parseCloseButton(buttonsObject)
                if (buttonsObject.has("backButton")) {
                    val backButtonObject: JSONObject = buttonsObject.getJSONObject("backButton")
                    pcObj.backButton = parseBackButton(backButtonObject)
                }
            }
            // Without a links block the policy link keeps its PreferenceCenterProperty default.
            if (pcUiObject.has("links")) {
                val linksObject: JSONObject = pcUiObject.getJSONObject("links")
                pcObj.policyLink = parsePolicyLink("policyLink", linksObject)
            }

            // Focus, filter, menu and label extras are applied only when cmpDataFound is false.
            // They read generalObject, which is still empty when general was missing, so every has
            // check fails and the optString defaults apply.
            if (!cmpDataFound) {
                val buttonBorderShow: Boolean = generalObject.optBoolean("buttonBorderShow")
                pcUiObject.let {
                    if (generalObject.has("buttonFocusColor")) {
                        val saveFocusColor: String =
                            generalObject.optString("buttonFocusColor")
                        pcObj.savePreferencesButton.focusColor = saveFocusColor
                        pcObj.acceptAllButton.focusColor = saveFocusColor
                        pcObj.rejectAllButton.focusColor = saveFocusColor
                        pcObj.closeButton.textButton.focusColor = saveFocusColor
                    }
                    // Border colours are set only when buttonFocusTextColor exists and
                    // buttonBorderShow is true; the focus text colour then doubles as the focus
                    // border colour of all four buttons.
                    if (generalObject.has("buttonFocusTextColor")) {
                        val saveFocusTextcolor: String =
                            generalObject.optString("buttonFocusTextColor")
                        pcObj.savePreferencesButton.focusTextColor = saveFocusTextcolor
                        pcObj.acceptAllButton.focusTextColor = saveFocusTextcolor
                        pcObj.rejectAllButton.focusTextColor = saveFocusTextcolor
                        pcObj.closeButton.textButton.focusTextColor = saveFocusTextcolor

                        if (buttonBorderShow) {
                            pcObj.savePreferencesButton.focusBorderColor = saveFocusTextcolor
                            pcObj.acceptAllButton.focusBorderColor = saveFocusTextcolor
                            pcObj.rejectAllButton.focusBorderColor = saveFocusTextcolor
                            pcObj.closeButton.textButton.focusBorderColor = saveFocusTextcolor

                            // resolveBorderColor results are applied only when non-null; for the
                            // close text button an empty result is skipped as well, so its
                            // existing borderColor stays.
                            pcObj.savePreferencesButton.resolveBorderColor()?.let { pcObj.savePreferencesButton.borderColor = it }
                            pcObj.acceptAllButton.resolveBorderColor()?.let { pcObj.acceptAllButton.borderColor = it }
                            pcObj.rejectAllButton.resolveBorderColor()?.let { pcObj.rejectAllButton.borderColor = it }
                            pcObj.closeButton.textButton.resolveBorderColor()?.let {
                                if (it.isNotEmpty()) {
                                    pcObj.closeButton.textButton.borderColor = it
                                }
                            }
                        }
                    }

                    val filterDataObject = pcUiObject.optJSONObject("filter")
                    // filterClearText is set only when JsonUtils.isNullOrEmpty does not reject the
                    // filter object.
                    if (!JsonUtils.isNullOrEmpty(filterDataObject)) {
                        pcObj.filterClearText = filterDataObject?.optString("filterClearText")
                    }

                    if (pcUiObject.has("menu")) {
                        val pcDataMenuObject: JSONObject = pcUiObject.getJSONObject("menu")
                        // Menu colours are stored exactly as given, with no light or dark choice
                        // by themeMode; missing keys give "".
                        pcObj.menuColors = ColorPair(5).apply {
                            color = pcDataMenuObject.optString("color")
                            textColor = pcDataMenuObject.optString("textColor")
                            focusColor = pcDataMenuObject.optString("focusColor")
                            focusTextColor = pcDataMenuObject.optString("focusTextColor")
                            activeColor = pcDataMenuObject.optString("activeColor")
                            activeTextColor = pcDataMenuObject.optString("activeTextColor")
                        }
                    }
                }
                // The vendor labels are set only when their keys exist, so an absent key keeps the
                // PreferenceCenterProperty default rather than "".
                if (generalObject.has("iabVendorsLabel")) {
                    pcObj.iabVendorsLabel = generalObject.optString("iabVendorsLabel")
                }
                if (generalObject.has("googleVendorsLabel")) {
                    pcObj.googleVendorsLabel = generalObject.optString("googleVendorsLabel")
                }
                // The aria labels fall back to fixed defaults; headingAriaLabel falls back to "".
                pcObj.qrCodeAriaLabel = generalObject.optString("qrCodeAriaLabel", "QR Code Image")
                pcObj.headingAriaLabel = generalObject.optString("headingAriaLabel", "")
                pcObj.filterAriaLabel = generalObject.optString("filterAriaLabel", "Filter")
                pcObj.selectedAriaLabel = generalObject.optString("selectedAriaLabel", "Selected")
            }
        }
        // These values are read from generalObject again after the main block; when pcResponseData
        // was empty or had no general, they all come out false or "".
        val appConfigObject: JSONObject? = pcResponseData.optJSONObject("appConfig")
        val useRTL: Boolean = generalObject.optBoolean("useRTL")
        val consentText = generalObject.optString("consentText")

        val legitInterestText = generalObject.optString("legitInterestText")
        val illustrationsTitleText =
            generalObject.optString("illustrationsTitleText")
        val allowAllConsentText = generalObject.optString("allowAllConsentText")
        val showOTLogo: Boolean = generalObject.optBoolean("showOTLogo")
        val sdKListText = generalObject.optString("sdkListLabel")
        val sdkLevelOptOutFlag : Boolean = generalObject.optBoolean("sdkLevelOptOutShow")

        val buttonBorderShow = generalObject.optBoolean("buttonBorderShow")
        // isIab2v2 is true only when appConfig exists and its templateType equals IAB2V2 ignoring
        // case, so "iab2v2" also matches; a missing appConfig gives null, which the == true
        // comparison turns into false.
        val isIab2v2 = appConfigObject?.optString("templateType", "")
            ?.equals("IAB2V2", ignoreCase = true) == true

        // The arguments are positional, so their order must follow the CmpDataModel constructor;
        // pcObj carries the parsed properties, while the flags here are read from general
        // directly.
        return CmpDataModel(
            useRTL,
            isIab2v2,
            consentText,
            legitInterestText,
            illustrationsTitleText,
            allowAllConsentText,
            sdkLevelOptOutFlag,
            sdKListText,
            buttonBorderShow,
            showOTLogo,
            pcObj
        )
    }

    /**
     * Writes the theme-resolved colour, show, alignment and font size into an existing pair in
     * place and leaves its text alone. textColor, textColorDark, textAlign and fontSize are read
     * with getString and throw JSONException when missing, while a missing show becomes "false".
     */
    @Throws(JSONException::class)
    fun applyTextStyle(json: JSONObject, color: ColorValuePair) {
        val colorTemp = json.getString("textColor")
        val darkColor = json.getString("textColorDark")
        val tempColor = CmpStorageUtils.getColor(themeMode, colorTemp, darkColor)
        color.apply {
            textColor = tempColor
            show = json.optBoolean("show").toString()
            textAlignment = AccessibilityUtils.getTextAlignment(json.getString("textAlign"))
            fontProperty.value = json.getString("fontSize")
        }
    }

    /**
     * Reads OT_CMP_BANNER_DATA from the selected store and maps bannerUIData into a
     * BannerProperty. Returns null when the stored string is null, empty or one character long,
     * and a malformed string makes the JSONObject constructor throw. A parsed string without
     * bannerUIData returns a BannerProperty with all defaults. cmpDataFound switches the close
     * button parser, the preferences button border colour, and whether layout, focus colours and
     * additionalDescriptionPlacement are read.
     */
    fun parseBannerUiData(cmpDataFound: Boolean): BannerProperty? {
        val cpObject = BannerProperty()

        // The store is selected the same way as in getUcPurposesData.
        val defaultUserPreferences = context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
            Context.MODE_PRIVATE
        )

        val isCmpDefaultUser = e_2.a_3
        var isProfileEnabled = false
        var activeProfilePreferences: SharedPreferences? = null
        var injectedVendorlistPreferences: SharedPreferences? = null

        val profileData = if (isCmpDefaultUser) DefaultUserPrefs(
            context,
            Context.MODE_PRIVATE,
            ".OT_CMP_DEFAULT_USER"
        ).load() else DefaultUserPrefs(
            context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER"
        ).load()

        if (isCmpDefaultUser && a_2.v(profileData, "OT_ENABLE_MULTI_PROFILE", false)) {
            val activeProfileId = defaultUserPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log(
                3, "OTCMP", "activeprofileId = $activeProfileId"
            )
            activeProfilePreferences =
                ProfilePreferences(
                    context,
                    defaultUserPreferences,
                    activeProfileId,
                    0
                )
            isProfileEnabled = true
        } else if (a_2.v(profileData, "OT_ENABLE_MULTI_PROFILE", false)) {
            val activeProfileId = defaultUserPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            injectedVendorlistPreferences =
                ProfilePreferences(
                    context,
                    defaultUserPreferences,
                    activeProfileId,
                    1
                )

            isProfileEnabled = true
        }

        var ucPurposesPref = defaultUserPreferences
        if (isCmpDefaultUser && isProfileEnabled) {
            ucPurposesPref = activeProfilePreferences!!
        } else if (isProfileEnabled) {
            ucPurposesPref = injectedVendorlistPreferences!!
        }

        // A missing key reads as null here, which the next check turns into a null result.
        val bannerData = ucPurposesPref.getString("OT_CMP_BANNER_DATA", null)

        // Example: a stored "{" has length 1 and returns null without parsing; "{}" parses and
        // yields a default BannerProperty.
        if (bannerData.isNullOrEmpty() || bannerData.length <= 1) {
            return null
        }
        val bannerDataObject = JSONObject(bannerData)
        val bannerUiObject = bannerDataObject.optJSONObject("bannerUIData")

        if (bannerUiObject != null) {
            if (bannerUiObject.has("buttons")) {
                val buttonsObject: JSONObject = bannerUiObject.getJSONObject("buttons")
                // PropertyParser.parseButton receives themeMode; a missing acceptAll or rejectAll
                // leaves the BannerProperty default button.
                if (buttonsObject.has("acceptAll")) cpObject.acceptAllButton =
                    PropertyParser.parseButton(buttonsObject.getJSONObject("acceptAll"), themeMode)
                if (buttonsObject.has("rejectAll")) cpObject.rejectAllButton =
                    PropertyParser.parseButton(buttonsObject.getJSONObject("rejectAll"), themeMode)
                if (buttonsObject.has("showPreferences")) {
                    val colorTemp: JSONObject = buttonsObject.getJSONObject("showPreferences")
                    val buttonTextColor = PropertyParser.parseButton(colorTemp, themeMode)
                    // showAsLink is copied as "true" or "false" only when present. The text colour
                    // is then picked by hand: themeMode 11 takes textColorDark and any other mode
                    // takes textColor, each falling back to "", and it becomes the border colour
                    // only when cmpDataFound is true.
                    if (colorTemp.has("showAsLink")) buttonTextColor.showAsLink =
                        colorTemp.getBoolean("showAsLink").toString()

                    val preferencesColor = colorTemp.optString("textColor")
                    val darkPrefColor = colorTemp.optString("textColorDark")

                    val adjustedPrefColor = when (themeMode) {
                        11 -> {
                            if (!OTUtils.isNullOrEmpty(darkPrefColor)) darkPrefColor else ""
                        }
                        else -> {
                            if (!OTUtils.isNullOrEmpty(preferencesColor)) preferencesColor else ""
                        }
                    }
                    if (cmpDataFound) {
                        buttonTextColor.borderColor = adjustedPrefColor
                    }
                    cpObject.showPreferencesButton = buttonTextColor
                    if (buttonsObject.has("vendorList")) {
                        cpObject.vendorListButton = PropertyParser.parseButton(colorTemp, themeMode)
                    } else {
                        cpObject.vendorListButton.visibility = View.GONE
                    }
                }
                // vendorList overrides text, textColor, background and position with raw values
                // and makes no themeMode choice; a missing position gives 0.
                if (buttonsObject.has("vendorList")) {
                    val buttonsVendor: JSONObject = buttonsObject.getJSONObject("vendorList")
                    cpObject.vendorListButton.apply {
                        text = buttonsVendor.optString("text")
                        textColor = buttonsVendor.optString("textColor")
                        backgroundColor = buttonsVendor.optString("color")
                        position = buttonsVendor.optInt("position")
                    }
                }
                // When cmpDataFound is true, UiParserHelper.parseCloseButton is used with an image
                // colour picked by hand, and the button is hidden when its text button is marked
                // showAsLink. When it is false, this class's parseCloseButton is used, which reads
                // closeButton from the buttons object itself.
                if (cmpDataFound) {
                    if (buttonsObject.has("closeButton")) {
                        val buttonsClose: JSONObject = buttonsObject.getJSONObject("closeButton")
                        val buttonProperty = UiParserHelper.parseCloseButton(
                            buttonsClose, themeMode
                        )
                        buttonProperty.show = "true"
                        val closeButtonColor = buttonsClose.optString("imgcolor")
                        val darkButtonColor = buttonsClose.optString("imgcolorDark")

                        val adjustedButtonColor = when (themeMode) {
                            11 -> {
                                if (!OTUtils.isNullOrEmpty(darkButtonColor)) darkButtonColor else ""
                            }
                            else -> {
                                if (!OTUtils.isNullOrEmpty(closeButtonColor)) closeButtonColor else ""
                            }
                        }

                        buttonProperty.imageColor = adjustedButtonColor
                        val text = buttonsClose.optString("text")
                        buttonProperty.textButton.text = text
                        // showAsLink is a string here; toBoolean is true only for "true" ignoring
                        // case, so any other value keeps the text button shown.
                        if (buttonProperty.textButton.showAsLink.toBoolean()) {
                            buttonProperty.textButton.show = "false"
                            buttonProperty.visibility = View.GONE
                        } else {
                            buttonProperty.textButton.show = "true"
                        }
                        cpObject.closeButton = buttonProperty
                    }
                } else {
                    cpObject.closeButton = parseCloseButton(buttonsObject)
                }
                // The vendor list link prefers textNonIAB and falls back to text, and values
                // becomes "true" only when the chosen text is non-empty. Example: textNonIAB
                // "Partners" wins over text "Vendors"; with textNonIAB missing, "Vendors" is used.
                if (buttonsObject.has("vendorList")) {
                    val buttonsVendorListObject: JSONObject =
                        buttonsObject.getJSONObject("vendorList")
                    val buttonProperty =
                        UiParserHelper.parseLink(
                            buttonsVendorListObject,
                            themeMode,
                            true
                        )

                    buttonProperty.source.text = buttonsVendorListObject.optString(
                            "textNonIAB",
                            ""
                    ).takeIf { !OTUtils.isNullOrEmpty(it) }
                            ?: buttonsVendorListObject.optString("text", "")
                    if (!OTUtils.isNullOrEmpty(buttonProperty.source.text)) {
                        buttonProperty.values = "true"
                    }

                    cpObject.vendorListLink = buttonProperty
                }
            }
            // Without a general object the banner keeps its default background, height, layout and
            // focus colours.
            val generalObject: JSONObject? = bannerUiObject.optJSONObject("general")
            if (generalObject != null) {

                val colorTemp = generalObject.optString("backgroundColor")
                val darkColor = generalObject.optString("backgroundColorDark")

                // The background is picked by hand rather than through CmpStorageUtils.getColor:
                // the dark value only for themeMode 11, and each side falls back to "".
                val adjustedColor = when (themeMode) {
                    11 -> {
                        if (!OTUtils.isNullOrEmpty(darkColor)) darkColor else ""
                    }
                    else -> {
                        if (!OTUtils.isNullOrEmpty(colorTemp)) colorTemp else ""
                    }
                }

                cpObject.backgroundColor = adjustedColor

                if (generalObject.has("layoutHeight")) {
                    cpObject.layoutHeight = generalObject.optString("layoutHeight")
                }

                // buttonBorderShow is read in every case but used only inside the cmpDataFound
                // false branch.
                val buttonBorderShow = generalObject.optBoolean("buttonBorderShow")
                if (!cmpDataFound) {
                    if (generalObject.has("layout")) {
                        cpObject.layout = generalObject.optString("layout")
                    }

                    bannerUiObject.let {
                        if (generalObject.has("buttonFocusColor")) {
                            val saveFocusColor = generalObject.optString("buttonFocusColor")

                            cpObject.acceptAllButton.focusColor = saveFocusColor
                            cpObject.rejectAllButton.focusColor = saveFocusColor
                            cpObject.showPreferencesButton.focusColor = saveFocusColor
                            cpObject.vendorListButton.focusColor = saveFocusColor

                            cpObject.closeButton.textButton.focusColor = saveFocusColor

                        }
                        if (generalObject.has("buttonFocusTextColor")) {
                            val saveFocusTextcolor =
                                generalObject.optString("buttonFocusTextColor")

                            cpObject.acceptAllButton.focusTextColor = saveFocusTextcolor
                            cpObject.rejectAllButton.focusTextColor = saveFocusTextcolor
                            cpObject.showPreferencesButton.focusTextColor = saveFocusTextcolor
                            cpObject.vendorListButton.focusTextColor = saveFocusTextcolor
                            cpObject.closeButton.textButton.focusTextColor = saveFocusTextcolor

                            // With borders on, the focus text colour also becomes each button's
                            // focus border colour, and the vendor list button's border then takes
                            // its own textColor when non-null instead of a resolveBorderColor
                            // result.
                            if (buttonBorderShow) {
                                cpObject.acceptAllButton.focusBorderColor = saveFocusTextcolor
                                cpObject.rejectAllButton.focusBorderColor = saveFocusTextcolor
                                cpObject.showPreferencesButton.focusBorderColor = saveFocusTextcolor
                                cpObject.closeButton.textButton.focusBorderColor = saveFocusTextcolor
                                cpObject.vendorListButton.focusBorderColor = saveFocusTextcolor

                                cpObject.acceptAllButton.resolveBorderColor()?.let {
                                    cpObject.acceptAllButton.borderColor = it
                                }
                                cpObject.rejectAllButton.resolveBorderColor()?.let {
                                    cpObject.rejectAllButton.borderColor = it
                                }
                                cpObject.showPreferencesButton.resolveBorderColor()?.let {
                                    cpObject.showPreferencesButton.borderColor = it
                                }

                                cpObject.closeButton.textButton.resolveBorderColor()?.let {
                                    if (it.isNotEmpty()) {
                                        cpObject.closeButton.textButton.borderColor = it
                                    }
                                }

                                cpObject.vendorListButton.apply {
                                    textColor?.let {
                                        borderColor = it
                                    }
                                }
                            }
                        }
                        // getString is used after the has check, so this reads a present value and
                        // fails only when it is not a string-convertible value.
                        if (generalObject.has("additionalDescriptionPlacement")) {
                            cpObject.additionalDescriptionPlacement = generalObject.getString("additionalDescriptionPlacement")
                        }
                    }
                }
            }

            // value is set whenever url exists, but show becomes "true" only for a non-empty url;
            // without a logo key the banner keeps its default logo.
            if (bannerUiObject.has("logo")) {
                val logoObject: JSONObject = bannerUiObject.getJSONObject("logo")
                val bannerLogo = FontProperty(2)
                if (logoObject.has("url")) {
                    val logoUrl = logoObject.getString("url")
                    if (!OTUtils.isNullOrEmpty(logoUrl)) {
                        bannerLogo.show = "true"
                    }
                    bannerLogo.value = logoUrl
                }
                cpObject.logo = bannerLogo
            }

            // Each summary text is parsed only when its key exists, so absent keys keep the
            // BannerProperty defaults; getJSONObject throws when a present key is not an object.
            bannerUiObject.optJSONObject("summary")?.let { summary ->
                summary.takeIf { it.has("title") }?.let {
                    cpObject.apply {
                        title = PropertyParser.parseText(it.getJSONObject("title"), themeMode)
                    }
                }

                summary.takeIf { it.has("description") }?.let {
                    cpObject.apply {
                        description = PropertyParser.parseText(it.getJSONObject("description"), themeMode)
                    }
                }
                summary.takeIf { it.has("dpdTitle") }?.let {
                    cpObject.apply {
                        dpdTitle = PropertyParser.parseText(it.getJSONObject("dpdTitle"), themeMode)
                    }
                }
                summary.takeIf { it.has("dpdDescription") }?.let {
                    cpObject.apply {
                        dpdDescription = PropertyParser.parseText(it.getJSONObject("dpdDescription"), themeMode)
                    }
                }
                summary.takeIf { it.has("additionalDescription") }?.let {
                    cpObject.apply {
                        additionalDescription = PropertyParser.parseText(it.getJSONObject("additionalDescription"), themeMode)
                    }
                }
            }


            if (bannerUiObject.has("links")) {
                val linksObject: JSONObject = bannerUiObject.getJSONObject("links")
                // show defaults to "true" when the key is absent, and getBoolean throws when a
                // present show cannot be read as a boolean; url is copied only when present.
                if (linksObject.has("policyLink")) {
                    val policyLinkObject: JSONObject = linksObject.getJSONObject("policyLink")

                    val policyLink = LinkProperty()
                    if (policyLinkObject.has("url")) {
                        policyLink.nodes = policyLinkObject.getString("url")
                    }
                    if (policyLinkObject.has("show")) {
                        policyLink.values = policyLinkObject.getBoolean("show").toString()
                    } else {
                        policyLink.values = "true"
                    }
                    val policyLinkButtonProperty =
                        PropertyParser.parseLinkText(
                            policyLinkObject,
                            themeMode,
                            true,
                            null
                        )
                    policyLink.source = policyLinkButtonProperty

                    policyLinkButtonProperty.textAlignment?.let {
                        cpObject.vendorListLink.source.textAlignment = it
                    }

                    cpObject.policyLink = policyLink
                }
            }

        }
        return cpObject
    }

    /**
     * Builds a FilterUIProperty(1) from pcUIData: general, searchBar, purposeTree.styling and
     * filter. Without pcUIData or without general, the default object is returned. When general
     * exists, purposeTree and its styling are read with getJSONObject and throw JSONException if
     * missing.
     */
    fun parsePcDataProperty(
        pcResponseData: JSONObject
    ): FilterUIProperty {
        val pcObj = FilterUIProperty(1)

        val pcUiObject =
            pcResponseData.optJSONObject("pcUIData")

        // pcObject is scratch: it only carries the parsed itemTitle into the companion text
        // builders and is never returned.
        val pcObject = PreferenceCenterProperty()
        if (pcUiObject != null && pcUiObject.has("general")) {
            val generalObject: JSONObject = pcUiObject.getJSONObject("general")

            val colorTemp = generalObject.optString("backgroundColor")
            val darkColor = generalObject.optString("backgroundColorDark")

            pcObj.backgroundColor = CmpStorageUtils.getColor(themeMode, colorTemp, darkColor)
            pcObj.lineBreakColor = CmpStorageUtils.getColor(themeMode, generalObject.optString("lineBreakColor"), generalObject.optString("lineBreakColorDark"))
            // filterSDKListTitle gives "" when missing.
            pcObj.titleText = generalObject.optString("filterSDKListTitle")

            // The search bar sits directly under pcUIData here, not under general, and its parsed
            // result is stored as labelProperty.
            pcUiObject.optJSONObject("searchBar")?.let { searchBar ->
                pcObj.labelProperty = parseSearchBarProperty(searchBar, themeMode).apply {
                    noResultsText = searchBar.optString("searchNoResultsFoundText")
                }
            }

            val pcObjectNew: JSONObject? = pcUiObject.getJSONObject("purposeTree")
            val pcDataObject: JSONObject? = pcObjectNew?.getJSONObject("styling")

            // itemText stays "" without itemTitle, and every property built from it then gets an
            // empty colour.
            var itemText = ""
            if (pcDataObject != null && pcDataObject.has("itemTitle")) {
                val itemTitleObj: JSONObject = pcDataObject.getJSONObject("itemTitle")
                val itemTitle = parseItemTextStyle(itemTitleObj)
                pcObject.itemTitle = itemTitle
                itemText = pcObject.itemTitle.textColor.toString()

                // headerTitle must exist whenever itemTitle does, since getJSONObject throws
                // otherwise. headerProperty takes the header's resolved colour with the item-title
                // font through buildTextProperty, and descriptionProperty shows
                // allowAllConsentText.
                val headerTitleObject: JSONObject? = pcDataObject.getJSONObject("headerTitle")

                val colorValuePair = ColorValuePair()
                if (headerTitleObject != null) {
                    applyTextStyle(headerTitleObject, colorValuePair)
                }
                if (headerTitleObject != null) {
                    headerTitleObject.getString("text")?.let { colorValuePair.text = it }
                }
                pcObj.headerProperty = buildTextProperty(pcObject, colorValuePair.textColor.toString())
                pcObj.descriptionProperty = buildButtonTextProperty(pcObject, itemText, generalObject.optString("allowAllConsentText"))
            }

            if (pcDataObject != null && pcDataObject.has("itemDetailsLinks")) {
                val itemDetailsLinks: JSONObject? =
                    pcDataObject.getJSONObject("itemDetailsLinks")
                pcObj.sdkListText = itemDetailsLinks?.optString("sdkListText")
            }

            // headerText, choiceText and inactiveText come from interactionChoiceText, activeText
            // and inActiveText respectively.
            if (pcDataObject != null && pcDataObject.has("itemDetailsConsentCheckboxInfo")) {
                val itemDetailsData: JSONObject? =
                    pcDataObject.getJSONObject("itemDetailsConsentCheckboxInfo")
                pcObj.headerText = itemDetailsData?.optString("interactionChoiceText")
                pcObj.choiceText = itemDetailsData?.optString("activeText")
                pcObj.inactiveText = itemDetailsData?.optString("inActiveText")
            }

            // Filter colours come from onColor and color. The buttons block is read only when
            // filter exists and has a savePreferencesButton. As in parseVendorListPageProperty,
            // put rewrites that button's text in the caller's JSON, first to filterApplyText for
            // vendorListLink and then to filterCloseText for actionTextProperty.
            pcUiObject.optJSONObject("filter")?.let { filter ->
                pcObj.activeColor = CmpStorageUtils.getColor(themeMode, filter.optString("onColor"), filter.optString("onColorDark"))
                pcObj.inactiveColor = CmpStorageUtils.getColor(themeMode, filter.optString("color"), filter.optString("colorDark"))

                pcUiObject.optJSONObject("buttons")?.takeIf { it.has("savePreferencesButton") }
                    ?.let { buttons ->
                        val saveText = buttons.getJSONObject("savePreferencesButton").apply {
                            put("text", filter.optString("filterApplyText"))
                        }
                        pcObj.vendorListLink = PropertyParser.parseButton(saveText, themeMode)
                        saveText.put("text", filter.optString("filterCloseText"))
                        pcObj.actionTextProperty = buildTextPropertyFromJson(
                            pcObject,
                            itemText,
                            saveText
                        )
                    }
            }
            // The item title colour string feeds itemTitleColor, sdkListLink, and the colours of
            // detailTextProperty and titleProperty.
            pcObj.itemTitleColor = itemText
            pcObj.sdkListLink = itemText
            pcObj.detailTextProperty = buildTextProperty(pcObject, itemText)
            pcObj.titleProperty = buildTextProperty(pcObject, itemText)
        }
        return pcObj
    }

    /**
     * Reads OT_CMP_VENDOR_DATA from the selected store and turns the vendor-detail labels into a
     * ConsentDataModel, embedding the ConsentUiProperty from parseVendorListUi. Returns null when
     * the stored string is null or empty, when vendorListUIData is absent, or when general,
     * vendorDetailsUIData or appConfig is missing. Malformed stored JSON throws from the
     * JSONObject constructor.
     */
    fun parseLegitBreakerData(): ConsentDataModel? {
        // The store is selected the same way as in getUcPurposesData.
        val defaultUserPreferences =
            context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                Context.MODE_PRIVATE
            )

        val isCmpDefaultUser = e_2.a_3
        var isProfileEnabled = false
        var activeProfilePreferences: SharedPreferences? = null
        var injectedVendorlistPreferences: SharedPreferences? = null

        val profileData = if (isCmpDefaultUser) DefaultUserPrefs(
            context,
            Context.MODE_PRIVATE,
            ".OT_CMP_DEFAULT_USER"
        ).load() else DefaultUserPrefs(
            context, Context.MODE_PRIVATE, "OTT_DEFAULT_USER"
        ).load()

        if (isCmpDefaultUser && a_2.v(profileData, "OT_ENABLE_MULTI_PROFILE", false)) {
            val activeProfileId = defaultUserPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log(
                3, "OTCMP", "activeprofileId = $activeProfileId"
            )
            activeProfilePreferences =
                ProfilePreferences(
                    context,
                    defaultUserPreferences,
                    activeProfileId,
                    0
                )
            isProfileEnabled = true
        } else if (a_2.v(profileData, "OT_ENABLE_MULTI_PROFILE", false)) {
            val activeProfileId = defaultUserPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            injectedVendorlistPreferences =
                ProfilePreferences(
                    context,
                    defaultUserPreferences,
                    activeProfileId,
                    1
                )
            isProfileEnabled = true
        }

        var vlPref = defaultUserPreferences
        if (isCmpDefaultUser && isProfileEnabled) {
            vlPref = activeProfilePreferences!!
        } else if (isProfileEnabled) {
            vlPref = injectedVendorlistPreferences!!
        }

        // A missing key reads as "", which returns null before any parsing.
        val data = vlPref.getString("OT_CMP_VENDOR_DATA", "")
        if (data.isNullOrEmpty()) {
            return null
        }

        val vendorListData = JSONObject(data)
        // Parsed before the presence checks and with no title override; the result is used only on
        // the path that returns a model.
        val parseVendorListUi = parseVendorListUi(vendorListData, false, null)

        if (vendorListData.has("vendorListUIData")) {
            val vendorListUIData =
                vendorListData.getJSONObject("vendorListUIData")
            val vendorDetailsUIData = vendorListUIData.optJSONObject("vendorDetailsUIData")
            val appConfigData = vendorListData.optJSONObject("appConfig")

            val generalObject = vendorListUIData.optJSONObject("general")

            // All three objects must be present. Missing labels inside them read as "", and
            // showTogglesForGeneralVendors reads as false.
            if (generalObject != null && vendorDetailsUIData != null && appConfigData != null) {
                val useRTL = generalObject.optBoolean("useRTL")
                val consentPurposes = vendorDetailsUIData.optString("consentPurposes")
                val legitimateInterestPurposesText =
                    vendorDetailsUIData.optString("legitimateInterestPurposesText")
                val features = vendorDetailsUIData.optString("features")
                val specialFeatures = vendorDetailsUIData.optString("specialFeatures")
                val specialPurposes = vendorDetailsUIData.optString("specialPurposes")
                val lifespanVendorData = vendorDetailsUIData.optString("lifespan")
                val lifespanDayData = vendorDetailsUIData.optString("lifespanDay")
                val lifespanDaysData = vendorDetailsUIData.optString("lifespanDays")
                val lifespanMonthData = vendorDetailsUIData.optString("lifespanMonth")
                val lifespanMonthsData = vendorDetailsUIData.optString("lifespanMonths")
                val vendorPolicyText = vendorDetailsUIData.optString("vendorsPolicyText")
                val legIntClaimText = vendorDetailsUIData.optString("legIntClaimPolicyText")
                val disclosureTitle = vendorDetailsUIData.optString("disclosureTitle")
                val nonCookieAccess = vendorDetailsUIData.optString("nonCookieUsageText")
                val identifierText = vendorDetailsUIData.optString("storageIdentifierText")
                val identifierTypeText = vendorDetailsUIData.optString("storageIdentifierType")
                val storagePurposeTextData = vendorDetailsUIData.optString("storagePurposes")
                val storageDomainTextData = vendorDetailsUIData.optString("storageDomain")
                val dataDeclarationTextData =
                    vendorDetailsUIData.optString("dataDeclarationText")
                val dataRetentionPeriodText =
                    vendorDetailsUIData.optString("dataRetentionText")
                val dataStdRetentionPeriodText =
                    vendorDetailsUIData.optString("dataStdRetentionText")
                val domainsUsedText = vendorDetailsUIData.optString("domainsUsed")
                val domainsUseText = vendorDetailsUIData.optString("domainUse")
                val isIab2v2Enabled =
                    StringUtils.isEqual(appConfigData.optString("templateType", ""), "IAB2V2", true)
                val sdkListText = vendorDetailsUIData.optString("sdkListText")
                val googleVendorText = generalObject.optString("generalVendorsPolicyText")
                val showToggleForGoogleVendors =
                    generalObject.optBoolean("showTogglesForGeneralVendors", false)

                // The arguments are positional, so their order must match the ConsentDataModel
                // constructor. It differs from the order of the locals above: for example,
                // dataRetentionPeriodText comes before dataDeclarationTextData.
                return ConsentDataModel(
                    useRTL,
                    isIab2v2Enabled,
                    vendorPolicyText,
                    legIntClaimText,
                    consentPurposes,
                    legitimateInterestPurposesText,
                    specialPurposes,
                    specialFeatures,
                    features,
                    lifespanVendorData,
                    lifespanDayData,
                    lifespanDaysData,
                    lifespanMonthData,
                    lifespanMonthsData,
                    disclosureTitle,
                    nonCookieAccess,
                    storagePurposeTextData,
                    storageDomainTextData,
                    identifierText,
                    identifierTypeText,
                    dataRetentionPeriodText,
                    dataDeclarationTextData,
                    dataStdRetentionPeriodText,
                    domainsUsedText,
                    domainsUseText,
                    sdkListText,
                    googleVendorText,
                    showToggleForGoogleVendors,
                    parseVendorListUi
                )
            }
        }
        return null
    }

}
