package com.valbeto.screambox.model

/**
 * Body of the partner play log request.
 */
class ExternalUserDetailsParams
