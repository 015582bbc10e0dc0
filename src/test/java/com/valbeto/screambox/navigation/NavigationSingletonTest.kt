/*
 * Walks one FragmentManager through a sequence of tab tags with
 * NavigationSingleton.showTabFragment and flushes each switch at once. References to the first
 * fragments are kept and compared by identity on later visits to prove they are reused. The
 * back-stack count is compared across the sub-shelf visit.
 */
package com.valbeto.screambox.navigation

import androidx.fragment.app.FragmentActivity
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.view.fragment.ActivateDeviceFragment
import com.valbeto.screambox.view.fragment.RentedFragment
import com.valbeto.screambox.view.fragment.SubShelfFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Tab switching: a new tag adds its fragment, a known tag reattaches the same instance and detaches
 * the one on top (Back reattaches it), and a sub-shelf screen is removed outright when left, with no
 * back-stack entry.
 * The host is only created, so the fragments are attached and created but build no views.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppController::class)
class NavigationSingletonTest {
    @Test
    fun newReusedAndRemovedTabs() {
        val fm = Robolectric.buildActivity(FragmentActivity::class.java).create().get().supportFragmentManager
        // Without executePendingTransactions the commit would still be queued, and the lookups by
        // tag below would not yet see it.
        fun show(tag: String) { NavigationSingleton.showTabFragment(tag, fm); fm.executePendingTransactions() }

        show("__RENT_FRAGMENT__")
        val rented = fm.findFragmentByTag("__RENT_FRAGMENT__")!!
        assertTrue(rented is RentedFragment && rented.isAdded)

        show("__ACTIVATE_DEVICE_FRAGMENT__")
        val activate = fm.findFragmentByTag("__ACTIVATE_DEVICE_FRAGMENT__")!!
        assertTrue(activate is ActivateDeviceFragment && activate.isAdded)
        // Showing a second tag detaches the first fragment rather than removing it, so it can
        // still be found by its tag.
        assertTrue(rented.isDetached)

        show("__RENT_FRAGMENT__")
        assertSame(rented, fm.findFragmentByTag("__RENT_FRAGMENT__"))
        assertFalse(rented.isDetached)
        assertTrue(activate.isDetached)

        show("__SUB_SHELF_FRAGMENT__")
        val subShelf = fm.findFragmentByTag("__SUB_SHELF_FRAGMENT__")!!
        assertTrue(subShelf is SubShelfFragment && subShelf.isAdded)
        // Recorded here so the test can show that leaving the sub-shelf adds no back-stack entry.
        val entries = fm.backStackEntryCount

        show("__RENT_FRAGMENT__")
        // Not added, not detached and absent from the manager's list together mean the sub-shelf
        // fragment was removed.
        assertFalse(subShelf.isAdded)
        assertFalse(subShelf.isDetached)
        assertFalse(subShelf in fm.fragments)
        assertFalse(rented.isDetached)
        assertSame(rented, NavigationSingleton.currentFragment)
        assertEquals(entries, fm.backStackEntryCount)

        show("__ACTIVATE_DEVICE_FRAGMENT__")
        // Popping undoes the last switch, which reattaches the fragment that switch had detached.
        fm.popBackStackImmediate()
        assertFalse(rented.isDetached)
    }
}
