/*
 * Holds an image's address, file id, pixel size and key color as plain data.
 */
package com.valbeto.screambox.model

data class TitleImageModel (

    var url: String?="",
    var file_uid:String?="",
    var width:Int?=0,
    var height:Int?=0,
    var key_color: String?=""

)
