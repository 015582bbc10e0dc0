/*
 * Mutable holder for a profile name, autoplay and child flags, image address, age rating and PIN.
 */
package com.valbeto.screambox.model

class UpdateSubProfileModel(
        var profName: String="",
        var autoPlay: Boolean = false,
        var imageUrl: String="",
        var isChild: Boolean = false,
        var ageRating: Int = 0,
        var newPin: String="")
