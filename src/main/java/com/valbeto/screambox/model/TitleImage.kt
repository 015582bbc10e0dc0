package com.valbeto.screambox.model

/**
 * The title image of a shelf item or asset: the same model as _TitleImage.
 */
typealias TitleImage = _TitleImage
