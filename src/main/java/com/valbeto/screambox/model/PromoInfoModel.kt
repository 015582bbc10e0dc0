package com.valbeto.screambox.model

/**
 * Promo block of a shows/movies shelf item; no field of it is read.
 */
class PromoInfoModel
