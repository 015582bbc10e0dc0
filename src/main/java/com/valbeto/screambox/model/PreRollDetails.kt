package com.valbeto.screambox.model

/**
 * Holds one pre-roll item. Every property is nullable and has a default, so callers can build it
 * with any subset of arguments and get data-class equality and copy.
 */
data class PreRollDetails(var title : String?="",
                     var item_id : String?="",
                     var type : String?="",
                     var duration : Int?=0,
                     var description : String?="",
                     var url : String? = "",
                     var skip : Boolean ? = false,
                     var skip_time : Int? = 0,
                     var before_ad : Boolean? = false)
