package com.valbeto.screambox.Analytics.JTVAnalytics

object JTVConstants {
    /* Constant for the device category and token id*/
    var DEVICE_CAT = "__JTV__DEVICE__CAT__"
    var DEVICE_TOKEN = "__JTV__TOKEN__ID__"

    /* Constant for the device type */
    var DEVICE_TYPE = "__JTV__DEVICE__TYPE__"

    var API_VER = "__JTV__APP__VER__"
    var LOG_STRING = "__JTV__LOG__STRING__"
    var SESSION_ID = "__JTV__SESSION__ID__"

    var SUBSCRIBER_ID = "__JTV__SUBSCRIBER__ID__"
    var SUBSCRIBER_TYPE = "__JTV__SUBSCRIBER__TYPE__"

    var DEVICE_NUMBER = "__JTV__DEVICE__NUM__"
    var CUSTOMER_ID = "__CUSTOMER__ID__"
}
