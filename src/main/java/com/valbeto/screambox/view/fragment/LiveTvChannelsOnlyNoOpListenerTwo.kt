/*
 * Dialog click listener that performs no action when its button is clicked.
 */
package com.valbeto.screambox.view.fragment

import com.valbeto.screambox.utils.AlertDialogUtils

class LiveTvChannelsOnlyNoOpListenerTwo : AlertDialogUtils.AlertDialogListener {
    override fun OnClick() {}
}
