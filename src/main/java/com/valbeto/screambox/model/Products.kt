package com.valbeto.screambox.model

/**
 * The same product pair as _Products (VOD and EST); callers name it either way.
 */
typealias Products = _Products
