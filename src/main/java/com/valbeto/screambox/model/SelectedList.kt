package com.valbeto.screambox.model

/**
 * One selected (paused) episode entry of a shelf item: the same model as _SelectedList.
 */
typealias SelectedList = _SelectedList
