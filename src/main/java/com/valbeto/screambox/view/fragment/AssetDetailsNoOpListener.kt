/*
 * Dialog click listener whose handler does nothing when the button is pressed.
 */
package com.valbeto.screambox.view.fragment

import com.valbeto.screambox.utils.AlertDialogUtils

class AssetDetailsNoOpListener : AlertDialogUtils.AlertDialogListener {
    override fun OnClick() {}
}
