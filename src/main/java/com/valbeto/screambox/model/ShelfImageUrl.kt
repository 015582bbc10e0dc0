package com.valbeto.screambox.model

/**
 * Shelf image entry of a sub category; no field of it is read.
 */
class ShelfImageUrl
