/*
 * Dialog click listener with an empty handler, so pressing its button triggers nothing.
 */
package com.valbeto.screambox.view.fragment

import com.valbeto.screambox.utils.AlertDialogUtils

class LiveTvChannelsOnlyNoOpListenerOne : AlertDialogUtils.AlertDialogListener {
    override fun OnClick() {}
}
