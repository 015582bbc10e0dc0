/*
 * A plain holder with no logic. Every field starts as an empty string or 0, so a reply that was
 * never copied in reads as no query, no results and an empty page window.
 */
package com.valbeto.screambox.model

/**
 * The paging and recommendation fields of a search reply, as the search screen copies them from
 * the reply: the query as the server read it, how many results exist, the page window, and the
 * recommendation messages shown above the results.
 */
class RecoSearchResponseModel {
    var orgQuery: String = ""
    var available: Int = 0
    var start: Int = 0
    var limit: Int = 0
    var searchResSize: Int = 0
    var recoMessage: String = ""
    var recoSubMessage: String = ""
}
