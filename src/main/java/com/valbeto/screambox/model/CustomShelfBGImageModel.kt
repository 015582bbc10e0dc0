package com.valbeto.screambox.model

/**
 * Background image entry of a custom shelf style; no field of it is read.
 */
class CustomShelfBGImageModel
