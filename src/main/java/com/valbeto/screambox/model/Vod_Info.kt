package com.valbeto.screambox.model

/**
 * The VOD product of an item; only its presence is checked.
 */
class Vod_Info
