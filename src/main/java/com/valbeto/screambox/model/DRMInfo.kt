package com.valbeto.screambox.model

/**
 * DRM block of a play response; the player reads drm_info from the raw JSON, not from this model.
 */
class DRMInfo
