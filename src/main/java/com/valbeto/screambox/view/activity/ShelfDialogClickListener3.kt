/*
 * Implements AlertDialogListener whose OnClick returns immediately without doing anything.
 */
package com.valbeto.screambox.view.activity

import com.valbeto.screambox.utils.AlertDialogUtils

class ShelfDialogClickListener3: AlertDialogUtils.AlertDialogListener {
    override fun OnClick() {

    }
}
