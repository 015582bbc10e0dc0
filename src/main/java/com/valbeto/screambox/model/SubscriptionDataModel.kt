/*
 * A plain holder of plan display values with no logic. Only subscriptionPlanId is non-null; every
 * other field may be null, and popular starts false.
 */
package com.valbeto.screambox.model

/**
 * One subscription plan offered on the subscription screens. subscriptionPlanId is the store
 * product id of the plan.
 */
class SubscriptionDataModel {
    var popular: Boolean? = false
    var subscriptionPlanId: String = ""
    var subscriptionTitle: String? = ""
    var subscriptionPriceDesc: String? = ""
    var subscriptionPrice: String? = ""
    var subscriptionPeriod: String? = ""
    var freeDays: String? = ""
    var save: String? = ""
    var subscriptionDesc: String? = ""
}
