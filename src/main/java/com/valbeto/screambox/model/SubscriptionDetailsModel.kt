package com.valbeto.screambox.model

/**
 * Subscription plan reply; plan names the user's current plan.
 */
data class SubscriptionDetailsModel(
    var plan: String = ""
)
