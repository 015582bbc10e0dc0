/*
 * Holds fixed sizing numbers, type and label strings, and font resource ids used to build screens
 * in code. Many measures come in pairs, a base value and a Tab one; for example,
 * assetTitleTextSize is 33f and assetTitleTabTextSize is 50f. Text sizes are Float literals and
 * view measures are Int. Nearly every member is a const val, inlined into callers. The six fonts
 * are plain vals read from the generated R class, and three of them also have getter functions at
 * the end.
 */
package com.valbeto.screambox.utils

import com.valbeto.screambox.R

object AppStyle {
    /**
     * Several sizes share a value: midTextSize, smallTabTextSize, headerTextSize and
     * exSmallTabTextSize are all 18f. Each is a separate constant, so changing one leaves the
     * others as they are.
     */
    const val exSmallTextSize = 12f
    const val smallTextSize = 14f
    const val smallTabTextSize = 18f
    const val largeTextSize = 22f
    const val midTextSize = 18f
    const val exLargeTextSize = 45f
    const val assetTitleTextSize = 33f
    const val assetTitleTabTextSize = 50f
    const val assetDescTextSize = 15f
    const val headerTextSize = 18f
    const val midTextTabSize = 24f
    const val headerTextTabSize = 28f
    const val assetDirectedTextSize = 13f
    const val episodeItemTabTextSize = 22f
    const val exSmallTabTextSize = 18f


    const val assetDetailsGradientHeight = 180
    const val assetDetailsGradientTabHeight = 250
    const val assetDetailsTabTextSize = 20f
    const val detailsPageAssetTitleBottomMargin = 60
    const val backButtonHeight = 45
    const val backButtonWidth = 45
    const val backButtonGridHeight = 70
    const val backButtonGridWidth = 70
    const val backTabIconHeight = 57
    const val backTabIconWidth = 57

    /**
     * The grid back button's Tab size, 57, equals backTabIconHeight and backTabIconWidth above. It
     * is smaller than the base grid size of 70.
     */
    const val backButtonGridHeightTab = 57
    const val backButtonGridWidthTab = 57

    const val customShelfHeight = 426
    const val customShelfTabHeight = 530

    /**
     * At 180 by 270, this is a 2:3 width-to-height box, the same numbers as tabDefaultWidth and
     * tabDefaultHeight further down.
     */
    const val defaultTabShelfHeight = 270
    const val defaultTabShelfWidth = 180

    const val selectedContainerHeight = 110
    const val selectedContainerWidth = 110

    const val selectedContainerTabHeight = 140
    const val selectedContainerTabWidth = 140

    const val profileImgHeight = 100
    const val profileImgWidth = 100

    const val profileImgTabHeight = 130
    const val profileImgTabWidth = 130

    const val channelListDefaultHeight = 90
    const val channelListDefaultWidth = 110

    /**
     * The Tab channel size of 264 by 176 is 3:2, since 264 / 176 = 1.5. The base 110 by 90 gives
     * about 1.22, so the two are not scaled copies of each other.
     */
    const val channelListDefaultTabHeight = 176
    const val channelListDefaultTabWidth = 264

    const val vodText = "vod"
    const val episodicText = "episodic"
    const val single_text = "single"
    /**
     * The kids profile types are rating labels containing spaces, a slash and a plus sign, so they
     * match only as whole exact strings.
     */
    const val kids_profile_type_one = "U"
    const val kids_profile_type_two = "U/A 7+"
    const val kids_profile_type_three = "U/A 13+"
    /**
     * The member names add leading and trailing underscores that the values lack.
     * _JTV_CHANNEL_VIEW holds JTV_CHANNEL and _JTV_STRIP_VIEW holds JTV_STRIP, without the VIEW
     * word.
     */
    const val _JTV_PROMO_ = "JTV_PROMO"
    const val _JTV_RECOMMENDED_ = "JTV_RECOMMENDED"
    const val _JTV_EXTERNAL_PROMO_ = "JTV_EXTERNAL_PROMO"
    const val _JTV_ACTION_EVENT_ = "JTV_ACTION_EVENT"
    const val _JTV_TOP_TEN_ = "JTV_TOP_TEN"
    const val _JTV_CHANNEL_VIEW = "JTV_CHANNEL"
    const val _JTV_STRIP_VIEW = "JTV_STRIP"
    const val _JTV_CONTINUE_WATCH_ = "JTV_CONTINUE_WATCH"
    const val _JTV_SHELVE_ = "JTV_SHELVE"
    const val _JTV_LEAF_ = "JTV_LEAF"

    const val playLabel = "Play"
    const val getLabel = "Get"
    const val registerLabel = "Register"
    const val buyRentIconSize = 30
    const val buyRentIconTabSize = 50

    const val promoButtonWidth = 200
    const val promoButtonHeight = 60

    const val buttonPhoneTextSize = 20f
    const val buttonPhoneSize = 56

    const val buttonTabTextSize = 26f
    const val buttonTabSize = 70

    const val searchTabIconWidth = 55
    const val searchTabIconHeight = 55

    const val shareTabIconWidth = 55
    const val shareTabIconHeight = 55

    const val profileTabIconWidth = 55
    const val profileTabIconHeight = 55

    const val menuTabIconWidth = 55
    const val menuTabIconHeight = 55

    const val promoViewIconSize = 55
    const val promoViewIconTabSize = 67

    const val addIconWidth = 40
    const val addIconHeight = 40

    const val addIconTabWidth = 50
    const val addIconTabHeight = 50

    const val layerIconWidth = 30
    const val layerIconHeight = 30
    const val layerIconTabWidth = 40
    const val layerIconTabHeight = 40

    const val row8IconWidth = 70
    const val row8IconHeight = 50

    const val checkIconSize = 22


    /**
     * Each font member is an Int resource id from the generated R class, declared with val rather
     * than const val. It names a font resource; a caller still has to load the font from that id.
     */
    val openSansRegular = R.font.open_sans_regular

    val openSans = R.font.open_sans

    val openSansBold = R.font.open_sans_bold

    val openSansMedium = R.font.open_sans_medium

    val openSansSemiBold = R.font.open_sans_semibold

    val openSansLight = R.font.open_sans_light


    const val PROFILE_CONTAINER_WIDTH = 130
    const val PROFILE_CONTAINER_TAB_WIDTH = 140

    const val PROFILE_IMAGE_HEADER_TEXT = "Profile Image"
    /**
     * PROFILE_IMAGE_RESULT (100) and the two profile codes below (101 and 102) are three distinct
     * Ints. A new code given one of these numbers would compare equal to it.
     */
    const val PROFILE_IMAGE_RESULT = 100
    const val EDIT_PROFILE_IMAGE_HEIGHT = 120
    const val EDIT_PROFILE_IMAGE_WIDTH = 120
    const val profileTextSize = 16f

    const val PROFILE_PIN_UPDATE_SUCCESS = 101
    const val PROFILE_MATURITY_RATING_UPDATE = 102

    const val EDIT_PROFILE_ICON_HEIGHT = 25
    const val EDIT_PROFILE_ICON_WIDTH = 25

    const val MANAGE_PROFILE_HEADER_TEXT = "Who's watching?"
    const val LANDSCAPE_GRID = 6
    const val PHONE_PORTRAIT_GRID = 3
    const val TAB_PORTRAIT_GRID = 4
    const val ADD_PROFILE_TEXT = "Add Profile"
    const val EDIT_PROFILE = "Edit"
    const val EDIT_PROFILE_HEADER_TEXT = "Edit Profile"
    const val EDIT_PROFILE_CANCEL_TEXT = "Cancel"
    const val EDIT_PROFILE_DONE_TEXT = "Done"

    const val editMenuArrowHeight = 20
    const val editMenuArrowWidth = 10

    const val editMenuImageHeight = 20
    const val editMenuImageWidth = 20

    const val customSpinnerTextHeight = 60
    const val customSpinnerTextWidth = 150
    const val customSpinnerArrowHeight = 60
    const val customSpinnerArrowWidth = 60

    const val MATURITY_RATING_HEADER_TEXT = "Maturity Rating"


    const val SMS_DEVICE_ID = 12
    const val assetPaidType = "paid"
    const val assetFreeType = "free"
    const val assetRentalType = "rental"
    const val assetRegisterType = "registered"
    const val assetPurchaseType = "purchase"
    /**
     * assetRow8Type and row8Text hold the same text "row8". no_sub_user likewise equals
     * AppString.NO_SUB.
     */
    const val assetRow8Type = "row8"
    const val row8Text = "row8"
    const val series_text = "Series"
    const val season_text = "Season"
    const val episode_text = "Episode"
    const val episodic_bundle_text = "episodic_bundle"
    const val season_bundle_text = "season_bundle"
    const val no_sub_user = "NO_SUB"
    const val userStatusActiveType = "active"
    const val subscribeLabel = "Subscribe"
    const val subscribeLabelTab = "Subscribe to Watch"

    /**
     * Both defaultShelf (115 by 173) and phoneDefault (111 by 167) sit close to 2:3. For example,
     * 115 × 1.5 = 172.5 and 111 × 1.5 = 166.5, each rounded up by half a unit.
     */
    const val defaultShelfWidth = 115
    const val defaultShelfHeight = 173

    const val defaultContinueWatchShelfHeight = 205

    const val defaultTabContinueWatchShelfHeight = 305

    const val phoneDefaultWidth = 111
    const val phoneDefaultHeight = 167

    const val tabDefaultWidth = 180
    const val tabDefaultHeight = 270

    const val CHOOSE_PROFILE_HEADER_TEXT = "Choose Profile"

    const val CREATE_PROFILE_HEADER = "Create Your Profile"

    /**
     * CHANGE_PIN_HEADER and SET_PIN_HEADER carry identical text, so either one shows the same
     * heading.
     */
    const val CHANGE_PIN_HEADER = "Enter your new pin"
    const val CNF_PIN_HEADER = "Confirm your pin"
    const val CHECK_PIN_HEADER = "Enter your pin"
    const val SET_PIN_HEADER = "Enter your new pin"

    const val cnfPinBtnText = "Confirm Pin"
    const val enterPinBtnText = "Enter Pin"
    const val savePinBtnText = "Save Pin"

    const val pin_edit_text_width = 40
    const val pin_edit_text_height = 40

    /**
     * pin_size is a count of 4. It is separate from the 40 by 40 pin input measures above.
     */
    const val pin_size = 4

    /**
     * This is formatted text with two decimals, not a number, so it compares equal only to the
     * exact string 0.00, not to 0 or 0.0.
     */
    const val empty_wallet_balance = "0.00"

    // Callers read these fonts in getter form too; each added form has its own JVM name.
    @JvmName("openSansBoldValue") fun getOpenSansBold() = openSansBold
    @JvmName("openSansMediumValue") fun getOpenSansMedium() = openSansMedium
    /**
     * Only Bold, Medium and SemiBold have these function forms. openSansRegular, openSans and
     * openSansLight are read through their properties alone.
     */
    @JvmName("openSansSemiBoldValue") fun getOpenSansSemiBold() = openSansSemiBold
}
