package com.valbeto.screambox.player.subTitleSupport

/**
 * Region Class represents a region in which the captions should be
 * displayed.
 */
class Region
