package com.valbeto.screambox.model

/**
 * The EST (buy) product of an item; only its presence is checked.
 */
class Est_Info
