/*
 * Holds four consent strings and a timestamp as one value, compared field by field.
 */
package com.lansano.otpublishers.headless.Internal.authenticatedconsent

internal data class AuthenticatedConsentFlowStatusData(
    val otConsentStr: String,
    val iabTcString: String,
    val gppString: String,
    val gacString: String,
    val timeStamp: Long
)
