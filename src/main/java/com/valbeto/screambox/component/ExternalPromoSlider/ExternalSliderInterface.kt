/*
 * The carousel's owner implements this; each slide's play click arrives with its promo, its JSON
 * and the shelf name.
 */
package com.valbeto.screambox.component.ExternalPromoSlider

import com.valbeto.screambox.model.HomeShelfResponse
import org.json.JSONObject

/**
 * Receives the play click of a slide in the external promo carousel.
 */
interface ExternalSliderInterface {
    fun onExternalPromoPlayClick(homehelfResponse: HomeShelfResponse, jsonObject: JSONObject, shelfName: String)
}
