/*
 * Defines fixed string labels for analytics, grouped into nested Kotlin singleton objects: event
 * names, screen names, and enumerated attribute kinds such as track, asset, network, device, DRM,
 * rating, stream, purchase and subscriber types. There are no methods and nothing is mutable, so
 * callers need no setup and no particular call order. Each nested object is created once, on first
 * access, and then shared. The values are plain val rather than const val, so they are read
 * through getters and cannot be used as annotation arguments.
 */
package com.valbeto.screambox.Analytics.CineAnalytics

object AnalyticsConfig {

  // 生命周期事件
  object EventType {
    /**
     * Each event value is the same upper-case text as its constant name. The grouping comments
     * split the events into lifecycle, playback, bumper and ad, cast, quality and interaction
     * events.
     */
    val INSTALL = "INSTALL"
    val INIT = "INIT"
    val LOGIN = "LOGIN"
    val LAUNCH = "LAUNCH"
    val LOGOUT = "LOGOUT"
    val EXIT = "EXIT"
    val REGISTRATION = "REGISTRATION"
    val REGISTRATION_FAIL = "REGISTRATION_FAIL"
    val LOGIN_FAIL = "LOGIN_FAIL"
    // 播放事件
    val START = "START"
    val STOP = "STOP"
    val PAUSE = "PAUSE"
    val RESUME = "RESUME"
    val HEARTBEAT = "HEARTBEAT"
    val TRACK_CHANGE = "TRACK_CHANGE"
    // 贴片事件
    val BUMPER_START = "BUMPER_START"
    val BUMPER_STOP = "BUMPER_STOP"
    val BUMPER_SKIP = "BUMPER_SKIP"
    val BUMPER_PAUSE = "BUMPER_PAUSE"
    val BUMPER_RESUME = "BUMPER_RESUME"
    val BUMPER_ERROR = "BUMPER_ERROR"
    val AD_BREAK_START = "AD_BREAK_START"
    val AD_BREAK_STOP = "AD_BREAK_STOP"
    val START_AD = "START_AD"
    val STOP_AD = "STOP_AD"
    val NO_AD_RCVD = "NO_AD_RCVD"
    // 投屏事件
    val CASTER_START = "CASTER_START"
    val CASTER_STOP = "CASTER_STOP"
    val CAST_ERROR = "CAST_ERROR"
    val CAST_FAIL = "CAST_FAIL"
    // 视频质量事件
    val LOADING = "LOADING"
    val BANDWIDTH = "BANDWIDTH"
    val BUFFERING_START = "BUFFERING_START"
    val BUFFERING_END = "BUFFERING_END"
    val PLAYBACK_ERROR = "PLAYBACK_ERROR"
    // 用户互动事件
    val CLICK = "CLICK"
    val ASSET_RATE = "ASSET_RATE"
    val PURCHASE_INIT = "PURCHASE_INIT"
    val PURCHASE_SUCCESS = "PURCHASE_SUCCESS"
    val PURCHASE_ERROR = "PURCHASE_ERROR"
    val ADD_TO_WATCHLIST = "ADD_TO_WATCHLIST"
    val REMOVE_FROM_WATCHLIST = "REMOVE_FROM_WATCHLIST"
    val SHARE_ASSET = "SHARE_ASSET"
    val SEARCH = "SEARCH"
    val PROFILE_SWITCH = "PROFILE_SWITCH"
    val VISIT = "VISIT"

  }

  /**
   * Screen values are lower snake_case, and several differ from their constant names. For example,
   * VIDEO_PLAYER_SCREEN is "video_screen" and BUY_RENT_PRICE_LISTING_SCREEN is "rental_screen".
   * Code that handles a received value must therefore compare it with the value, not with a name
   * derived from the constant.
   */
  object Page {
    val HOME_SCREEN = "home_screen"
    val DETAILS_SCREEN = "details_screen"
    val WATCH_LIST_SCREEN = "watchlist_screen"
    val SEARCH_SCREEN = "search_screen"
    val PROFILE_VIEW_SCREEN = "profile_view_screen"
    val PROFILE_EDIT_SCREEN = "profile_edit_screen"
    val SUB_PROFILE_SWITCH_SCREEN = "sub_profile_switch_screen"
    val SUB_PROFILE_ADD_SCREEN = "sub_profile_add_screen"
    val SUB_PROFILE_EDIT_SCREEN = "sub_profile_edit_screen"
    val SUB_PROFILE_IMAGE_SCREEN = "sub_profile_image_screen"
    val SUB_PROFILE_PIN_SCREEN = "sub_profile_pin_screen"
    val SUB_PROFILE_MANAGE_SCREEN = "sub_profile_manage_screen"
    val SUB_PROFILE_AGE_RATING_SCREEN = "sub_profile_age_rating_screen"
    val VIDEO_PLAYER_SCREEN = "video_screen"
    val TRAILER_PLAYER_SCREEN = "trailer_screen"
    val VIDEO_OVERLAY_SETTINGS_SCREEN = "video_overlay_settings_screen"
    val VIDEO_OVERLAY_EPISODE_SCREEN = "video_overlay_episode_screen"
    val ACCOUNT_LINKING_SCREEN = "account_linking_screen"
    val ACTIVATE_DEVICE_SCREEN = "active_device_screen"
    val LOGIN_SCREEN = "login_screen"
    val REGISTRATION_SCREEN = "registration_screen"
    val FORGOT_PASSWORD_SCREEN = "forgot_password_screen"

    val LIVE_TV_SCREEN = "live_tv_screen"
    val MOVIE_SCREEN = "movies_screen"
    val SERIES_SCREEN = "series_screen"
    val GENRES_SCREEN = "genres_screen"

    val RENTED_ASSET_SCREEN = "rented_assets_screen"
    val GAMIFICATION_SCREEN = "gamification_screen"
    val NOTIFICATION_SCREEN = "notification_screen"
    val PRIVACY_POLICY_SCREEN = "privacy_policy_screen"
    val TERMS_AND_SERVICES_SCREEN = "terms_and_services_screen"
    val COOKIES_POLICY_SCREEN = "cookies_policy_screen"
    val ABOUT_US_SCREEN = "about_us_screen"

    val CHANNEL_DETAILS = "channel_details_screen"
    val EXCLUSIVE_DETAILS_SCREEN = "exclusive_details_screen"
    val SHELF_DETAILS_SCREEN = "shelf_details_screen"

    val BUY_RENT_PRICE_LISTING_SCREEN = "rental_screen"
    val BUY_RENT_CONFIRM_PAYMENT_SCREEN = "payment_screen"
    val SUBSCRIPTION_SCREEN = "plans_list_screen"
  }

  /**
   * The values "video", "audio" and "text" also appear in ContentType, so TrackType.VIDEO ==
   * ContentType.VIDEO is true. A bare string does not show which group it came from.
   */
  object TrackType {
    val IMAGE = "image"
    val METADATA = "metadata"
    val TEXT = "text"
    val UNKNOWN = "unknown"
    val VIDEO = "video"
    val AUDIO = "audio"
  }

  object AssetType {
    val FLIM = "film"
    val EPISODE = "episode"
    val MUSIC = "music"
    val SHORT = "short"
    val COMIC = "comic"
    val TRAILER = "trailer"
    /**
     * "live" is also StreamType.LIVE, so the asset kind and the stream kind cannot be told apart
     * by value alone.
     */
    val LIVE = "live"
  }

  object LocationType {
    val THUMBNAIL = "thumbnail"
    val LINK = "link"
    val BUTTON = "button"
    val NOTIFICATION = "notification"
    val PAGE = "page"
  }

  object NetworkType {
    val TWO_G = "two_g"
    val THREE_G = "three_g"
    val FOUR_G = "four_g"
    val FIVE_G = "five_g"
    val WIFI = "wifi"
    val ETHERNET = "ethernet"
    /**
     * "other" is shared with DeviceCategory.OTHER and DeviceType.OTHER, which makes it the
     * catch-all value in three groups.
     */
    val OTHER = "other"
  }

  object ContentType {
    val VIDEO = "video"
    val AUDIO = "audio"
    val TEXT = "text"
    val BOOK = "book"
  }

  object DeviceCategory {
    // Phone, Tab, SmartTv, STB, Other
    val PHONE = "phone"
    val TAB = "tab"
    val SMART_TV = "smart_tv"
    val STB = "stb"
    val OTHER = "other"
  }

  object DrmType {
    val CLEARKEY = "clearkey"
    val PLAYREADY = "playready"
    val FAIRPLAY = "fairplay"
    val WIDEWINE = "widevine"
    /**
     * "none" gives the no-DRM case its own explicit value, so that case is not expressed by
     * leaving the value empty.
     */
    val NONE = "none"
  }

  /**
   * Only two rating styles exist, matching the two named in the comment below.
   */
  object RatingType {
    // Thumbs Up, Star
    val STAR = "star"
    val THUMBSUP = "thumbsup"

  }

  object StreamType {
    // Live, Kareoke, Vod
    val LIVE = "live"
    val VOD = "vod"
    val KAREOKE = "karaoke"
  }

  /**
   * Unlike DeviceCategory, which describes the form factor, this group names the platform, so a
   * device carries one value from each.
   */
  object DeviceType {
    val ANDROID = "android"
    val FIRETV = "firetv"
    val ANDROIDTV = "androidtv"
    val OTHER = "other"
  }

  object PurchaseType {
    val BUT = "buy"
    val RENT = "rent"
    val SUBSCRIPTION = "subscription"
  }

  /**
   * Three subscriber tiers are defined, and any other tier has no value here.
   */
  object SubscriberType {
    val FREE = "free"
    val REGISTERED = "registered"
    val PAID = "paid"
  }
}
