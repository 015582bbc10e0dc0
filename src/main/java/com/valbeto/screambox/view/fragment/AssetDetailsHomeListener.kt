package com.valbeto.screambox.view.fragment

import com.valbeto.screambox.R
import com.valbeto.screambox.navigation.NavigationSingleton
import com.valbeto.screambox.utils.AlertDialogUtils
import com.valbeto.screambox.utils.AppController

/**
 * Dialog action that leaves the details screen, clears the saved category and shelf, then selects
 * the home tab.
 */
class AssetDetailsHomeListener(private val fragment: AssetDetailsFragment) :
    AlertDialogUtils.AlertDialogListener {
    override fun OnClick() {
        // Clears category and shelf before the tab switch, so home starts unfiltered.
        fragment.requireActivity().supportFragmentManager.popBackStack("__DETAILS_FRAGMENT__", androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        AppController.instance!!.navCategory = ""
        AppController.instance!!.shelfName = ""
        NavigationSingleton.navView.selectedItemId = R.id.navigation_home
    }
}
