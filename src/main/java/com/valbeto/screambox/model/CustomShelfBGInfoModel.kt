/*
 * Groups four optional background entries, named phone, tab, web and stv, each null by default.
 */
package com.valbeto.screambox.model

data class CustomShelfBGInfoModel(
    var bg_phone: CustomShelfBGInfoDataModel? = null,
    var bg_tab: CustomShelfBGInfoDataModel? = null,
    var bg_web: CustomShelfBGInfoDataModel? = null,
    var bg_stv: CustomShelfBGInfoDataModel? = null
) {

}
