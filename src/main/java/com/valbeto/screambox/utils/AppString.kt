/*
 * Gathers string constants in one object: short lowercase navigation keys, double-underscore
 * tokens such as __JTV__ASSET__ID__ in the intent, tag and custom-string groups, and plain English
 * messages. Every member is a const val, so the Kotlin compiler copies each value into the code
 * that reads it, and every user must be rebuilt to see a changed value. The object holds no state
 * and needs no call order. Several members share their text with another member here or in
 * AppStyle, so any lookup or comparison by value cannot tell those members apart.
 */
package com.valbeto.screambox.utils

object AppString {
    /**************************************************
     *********** App Developed string *****************
     *************************************************/

    const val USER_UID = "USER_UID"
    /**
     * Like the other *_nav_cat keys below, this is a bare lowercase word rather than an
     * underscore-wrapped token. Kotlin string equality is case-sensitive, so "Home" would not
     * match home_nav_cat.
     */
    const val deeplinking_nav_cat = "deeplinking"

    const val home_nav_cat = "home"
    const val movies_nav_cat = "movies"
    const val shows_nav_cat = "shows"
    const val rented_nav_cat = "rented"
    /**
     * The member is spelled gerner_nav_cat while its value is "genres", so code must refer to it
     * by this spelling and compare against "genres".
     */
    const val gerner_nav_cat = "genres"
    const val channel_nav_cat = "channel"
    const val shelf_nav_cat = "shelf"
    const val watchList_mylibrary_nav_cat = "mylibrary"
    const val watchlist_nav_cat = "watchlist"
    const val watchList_continue_nav_cat = "continuewatch"
    const val promo_nav_cat = "promo"
    const val related_shelf_nav_cat = "related_shelf"
    /**
     * Unlike the lowercase keys around it, this value and RECO_SEARCH below are upper case. A
     * comparison that lowercases its input first would match neither of them.
     */
    const val nextPlay_nav_cat = "NEXT_PLAY"
    const val livetv_nav_cat = "livetv"
    const val search_nav_cat = "search"
    const val reco_search_cat = "RECO_SEARCH"
    /**
     * This holds JTV_RECOMMENDED, the same text as AppStyle._JTV_RECOMMENDED_, and the next line
     * holds the same text as AppStyle._JTV_SHELVE_. Either member of each pair yields an equal
     * string.
     */
    const val _jtv_recomended_cat_ = "JTV_RECOMMENDED"
    const val JTV_SHELVE = "JTV_SHELVE"
    const val LIVERAMP_EIDS = "LIVERAMP_EIDS"
    const val JTV__EMAIL__ID = "EMAIL__ID"

    /**************************************************
     *********** JTV Custom Intents ******************
     *************************************************/
    const val HOME_ACTIVITY = "__HOME_ACTIVITY__"
    /**
     * Each intent name wraps the screen word in double underscores, which keeps these values apart
     * from the bare navigation keys above; for example, __HOME_FRAGMENT__ never equals home.
     */
    const val BUY_RENT_FRAGMENT = "__BUY_RENT_FRAGMENT__"
    const val CONFIRM_PAY_FRAGMENT = "__CONFIRM_PAY_FRAGMENT__"
    const val ACTIVATE_DEVICE_FRAGMENT = "__ACTIVATE_DEVICE_FRAGMENT__"
    const val RENT_FRAGMENT = "__RENT_FRAGMENT__"
    const val DETAILS_FRAGMENT = "__DETAILS_FRAGMENT__"
    const val SHELF_DETAILS_FRAGMENT = "__SHELF_DETAILS_FRAGMENT__"
    const val HOME_FRAGMENT = "__HOME_FRAGMENT__"
    const val MOVIE_FRAGMENT = "__MOVIE_FRAGMENT__"
    const val SHOWS_FRAGMENT = "__SHOWS_FRAGMENT__"
    const val WATCHLIST_FRAGMENT = "__WATCHLIST_FRAGMENT__"
    const val SUB_SHELF_FRAGMENT = "__SUB_SHELF_FRAGMENT__"
    const val LIVE_TV_FRAGMENT = "__LIVE_TV_FRAGMENT__"
    const val LIVE_TV_ACTIVITY = "__LIVE_TV_ACTIVITY__"
    const val SEARCH_FRAGMENT = "__SEARCH_FRAGMENT__"
    const val PROFILE_FRAGMENT = "__PROFILE_FRAGMENT__"
    const val GENRE_FRAGMENT = "__GENRE_FRAGMENT__"
    const val CHANNEL_FRAGMENT = "__CHANNEL_FRAGMENT__"
    const val SEARCH_ACTIVITY = "__SEARCH_ACTIVITY__"
    const val PROFILE_ACTIVITY = "__PROFILE_ACTIVITY__"

    /**************************************************
     *********** JTV Sub & Tags ***********************
     *************************************************/

    const val JTV__USER__TOKEN = "__REPLACE__USER__TOKEN__"
    /**
     * From here on, most tag tokens take the form __JTV__NAME__. The user-token member above
     * instead holds __REPLACE__USER__TOKEN__, and the text __JTV__USER__TOKEN__ belongs to
     * JTV__EXTERNAL__USER__TOKEN further down.
     */
    const val JTV__DEVICE__IDFA = "__JTV__DEVICE__IDFA__"
    const val JTV__USER__AGENT = "__JTV__USER__AGENT__"

    const val JTV__SESSION__ID = "__JTV__SESSION__ID__"
    const val JTV__PARTNER__NAME = "__JTV__PARTNER__NAME__"
    const val JTV__VAST_AD_URL = "__JTV__VAST_AD_URL__"

    /**
     * The pre-, post- and mid-roll tokens differ only in their first word. None of them contains
     * the single-underscore __JTV__VAST_AD_URL__ above as a substring, so matching one leaves the
     * others untouched.
     */
    const val JTV__PREROLL__VAST__AD__URL = "__JTV__PREROLL__VAST__AD__URL__"
    const val JTV__POSTROLL__VAST__AD__URL = "__JTV__POSTROLL__VAST__AD__URL__"
    const val JTV__MIDROLL__VAST__AD__URL = "__JTV__MIDROLL__VAST__AD__URL__"
    const val JTV__PAUSE__TIME = "__JTV__PAUSE__TIME__"
    const val JTV__MEDIA__CUEPOINTS = "__JTV__MEDIA__CUEPOINTS__"

    const val JTV__DEVICE__UDID = "__JTV__DEVICE__UDID__"
    const val JTV__DEVICE__CAT = "__JTV__DEVICE__CAT__"
    const val JTV__DEVICE__MAKE = "__JTV__DEVICE__MAKE__"
    const val JTV__DEVICE__MODEL = "__JTV__DEVICE__MODEL__"
    const val JTV__DEVICE__CODE = "__JTV__DEVICE__CODE__"

    const val JTV__DOVE__SEALS = "__JTV__DOVE__SEALS__"
    const val JTV__DOVE__SEVERITY__JSON = "__JTV__DOVE__SEVERITY__JSON__"

    const val JTV__EXTERNAL__USER__TOKEN = "__JTV__USER__TOKEN__"

    const val JTV__CUST__TYPE = "__JTV__CUST__TYPE__"
    const val JTV__SERIES__ID = "__JTV__SERIES__ID__"

    const val JTV__UI__DESIGN__TYPE = "__JTV__UI__DESIGN__TYPE__"

    const val JTV__SUBSCRIBER__ID = "__JTV__SUBSCRIBER__ID__"
    const val JTV__SUBSCRIBER__TYPE = "__JTV__SUBSCRIBER__TYPE__"
    /**
     * The value is __JTV__ASSET__TITLE__, so text found or replaced through this member is the
     * asset-title token. In the same way, JTV__FAV__ASSET__IDS below holds __JTV__ASSET__IDS__.
     */
    const val JTV__SUBSCRIBER__TITLE = "__JTV__ASSET__TITLE__"

    const val JTV__TRUE__FALSE = "__JTV__TRUE__FALSE__"
    const val JTV__FAV__ASSET__IDS = "__JTV__ASSET__IDS__"
    const val JTV__ITEM__TYPE = "__JTV__ITEM__TYPE__"
    const val JTV__SEASON__NO = "__JTV__SEASON__NO__"
    const val JTV__CHANNEL__NAME = "__JTV__CHANNEL__NAME__"
    const val JTV__CHANNEL__ID = "__JTV__CHANNEL__ID__"
    /**
     * This member and JTV__CHANNEL__NAME two lines up are equal strings, so a when branch or map
     * key built from them cannot tell the two apart.
     */
    const val JTV__CHANNEL_NAME = "__JTV__CHANNEL__NAME__"

    const val JTV__BRAND__NAME = "__JTV__BRAND__NAME__"
    const val JTV__DEVICE__BRAND__NAME = "__JTV__DEVICE__BRAND__NAME__"
    const val JTV__DEVICE__TYPE = "__JTV__DEVICE__TYPE__"
    const val JTV__SUB__DEVICE = "__JTV__SUB__DEVICE__"

    const val JTV__SUB__UID = "__JTV__SUB__UID__"

    const val JTV__PROFILE__ID = "__JTV__PROFILE__ID__"
    const val JTV__PROFILE__RATING = "__JTV__PROFILE__RATING__"
    const val JTV__SEARCH__STRING = "__JTV__SEARCH__STRING__"

    const val JTV__TOKEN__ID = "__JTV__TOKEN__ID__"
    const val JTV__DEVICE__CUST__ID = "__JTV__DEVICE__CUST__ID__"
    const val JTV__UID = "__JTV__UID__"

    const val JTV__ASSET__ID = "__JTV__ASSET__ID__"
    const val JTV__ASSET__TYPE = "__JTV__ASSET__TYPE__"
    const val JTV__ASSET__PRICE = "__JTV__ASSET__PRICE__"
    const val JTV__STORE__TYPE = "__JTV__STORE__TYPE__"

    const val JTV__PRODUCT__TYPE = "__JTV__PRODUCT__TYPE__"
    const val JTV__PRODUCT__QUALITY = "__JTV__PRODUCT__QUALITY__"
    const val JTV__RENT__CAT = "__JTV__RENT__CAT__"

    const val JTV__PLAYER__WIDTH = "__JTV__PLAYER__WIDTH__"
    const val JTV__PLAYER__HEIGHT = "__JTV__PLAYER__HEIGHT__"

    const val JTV__PUSH__TOKEN = "__JTV__PUSH__TOKEN__"

    /**
     * These use hyphens and upper case. The player_width and player_height tokens further down use
     * the same words in lower case, and JTV__PLAYER__WIDTH above uses underscores, so all three
     * forms are distinct strings.
     */
    const val PLAYER_WIDTH = "__PLAYER-WIDTH__"
    const val PLAYER_HEIGHT = "__PLAYER-HEIGHT__"

    /**************************************************
     *********** External Tags Strings     *************
     *************************************************/


    const val jtv_coppa_value = "__jtv__coppa__value__"
    /**
     * These lowercase tokens pair with upper-case JTV_ forms further down; for example,
     * __jtv__dnt__value__ pairs with __JTV__DNT__VALUE__. Kotlin's default string comparison and
     * replace are case-sensitive, so each form matches only text written in its own case.
     */
    const val jtv_dnt_value = "__jtv__dnt__value__"
    const val jtv_us_privacy = "__jtv__us__privacy__"
    const val jtv_device_type = "__jtv__device__type__"
    const val jtv_device_id = "__jtv__device__id__"
    const val jtv_iris_context = "__jtv__iris__context__"
    const val jtv_iris_id = "__jtv__iris__id__"

    const val jtv_content_id = "__jtv__content__id__"
    const val jtv_content_title = "__jtv__content__title__"
    const val jtv_content_genre = "__jtv__content__genre__"
    const val jtv_content_length = "__jtv__content__length__"
    const val jtv_content_series = "__jtv__content__series__"
    const val jtv_content_episode = "__jtv__content__episode__"
    const val jtv_content_language = "__jtv__content__language__"
    const val jtv_network = "__jtv__network__"
    const val player_width = "__player-width__"
    const val player_height = "__player-height__"

    /**************************************************
     *********** JTV Custom Strings ********************
     *************************************************/

    const val CUSTOMER_ID = "__CUSTOMER__ID__"

    const val JTV__LOG__STRING = "__JTV__LOG__STRING__"


    /**
     * This has the same text as JTV__DEVICE__TYPE in the tag block, so both names resolve to one
     * token.
     */
    const val JTV_DEVICE_TYPE = "__JTV__DEVICE__TYPE__"
    const val JTV_COPPA_VALUE = "__JTV__COPPA__VALUE__"
    const val JTV_DNT_VALUE = "__JTV__DNT__VALUE__"
    const val JTV_US_PRIVACY = "__JTV__US__PRIVACY__"
    const val JTV_DEVICE_ID = "__JTV__DEVICE__ID__"
    const val JTV_IAB_ID = "__JTV__IAB__ID__"
    const val JTV_CONTENT_EPISODE = "__JTV__CONTENT__EPISODE__"
    const val JTV_CONTENT_LANGUAGE = "__JTV__CONTENT__LANGUAGE__"
    const val JTV_CONTENT_LENGTH = "__JTV__CONTENT__LENGTH__"
    const val JTV_CONTENT_SERIES = "__JTV__CONTENT__SERIES__"
    const val JTV_CONTENT_TITLE = "__JTV__CONTENT__TITLE__"
    const val JTV_CONTENT_ID = "__JTV__CONTENT__ID__"
    const val JTV_CONTENT_GENRE = "__JTV__CONTENT__GENRE__"
    const val JTV_NETWORK = "__JTV__NETWORK__"
    const val JTV_WEBSITE_URL = "__JTV__WEBSITE__URL__"
    const val JTV_STORE_URL = "__JTV__STORE__URL__"
    const val JTV_APP_NAME = "__JTV__APP__NAME__"
    const val JTV_APP_BUNDLE = "__JTV__APP__BUNDLE__"
    const val JTV_RANDOM_NUMBER = "__JTV__RANDOM__NUMBER__"

    const val JTV__DEVICE__NUM = "__JTV__DEVICE__NUM__"

    const val JTV__ACTIVATION__CODE = "__JTV__ACTIVATION__CODE__"

    const val JTV__APP__VERSION = "__JTV__APP__VERSION__"

    const val JTV__APP__VER = "__JTV__APP__VER__"

    const val JTV__RATE__VALUE = "__JTV__RATE__VALUE__"
    /**
     * Unlike its neighbours, this value is a bare lowercase word rather than an underscore-wrapped
     * token.
     */
    const val JTV__YOUNIFY_CREATE = "younify_create"
    const val JTV__SHELF__UNAME = "__JTV__SHELF__UNAME__"

    const val JTV__LIVELIKE__ACCESS__TOKEN = "__JTV__LIVELIKE__ACCESS__TOKEN__"
    const val JTV__LIVELIKE__ID = "__JTV__LIVELIKE__ID__"
    const val JTV__LIVERAMP__EIDS = "__JTV__LIVERAMP__EIDS__"

    /**************************************************
     *********** App Message Strings ********************
     *************************************************/

    const val jtv_subscription_info = "Subscription Info"
    /**
     * The messages from here on are fixed English text held as constants rather than Android
     * string resources. Resource-based locale selection therefore does not reach them.
     */
    const val jtv_device_info = "Subscription device :"
    /**
     * subsFrom ends with a space, while jtv_device_info above ends with a colon and no space. Text
     * appended directly after each one is spaced differently.
     */
    const val subsFrom = "Subscription from : "
    const val alertTitle = "Alert"
    const val forceUpdateMsg = "Please update your app to the latest version to take advantage of the latest bug fixes and new features!!!"
    const val updateAlertTitle = "Update Available"
    const val updateMsg = "Please update your app to the latest version to take advantage of the latest bug fixes and new features."
    const val playbackErrorMsg = "This title can't be playing right now"
    const val subscriptionSuccessMessage = "You are a Paid Member"
    const val subscriptionUnsuccessMessage = "Transaction unsuccessful"
    const val registration_checkbox = "I understand that exampletv may send marketing messages. You can opt-out at any time."

    /**
     * These are plan and subscription markers. NO_SUB has the same text as AppStyle.no_sub_user,
     * so a comparison against either constant gives the same result.
     */
    const val FREE = "FREE"
    const val NO_PLAN = "NO_PLAN"
    const val NO_SUB = "NO_SUB"

    const val PLAN_A = "PLAN_A"
}
