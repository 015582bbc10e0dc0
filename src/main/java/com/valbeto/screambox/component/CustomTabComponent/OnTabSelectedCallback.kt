package com.valbeto.screambox.component.CustomTabComponent

import com.google.android.material.tabs.TabLayout

/**
 * Receives the TabLayout selection events that CustomTabComponentLayout forwards once this is
 * registered through setOnTabSelectedCallback.
 */
interface OnTabSelectedCallback {
    fun onTabSelected(tab: TabLayout.Tab)
    fun onTabUnselected(tab: TabLayout.Tab)
    fun onTabReselected(tab: TabLayout.Tab)
}
