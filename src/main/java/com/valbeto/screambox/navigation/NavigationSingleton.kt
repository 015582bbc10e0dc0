/*
 * Keeps one app-wide record of which screen fills the nav_host_fragment_activity_main container
 * and swaps screens by tag through FragmentManager transactions. showTabFragment reads the
 * previous screen from two private parallel lists, finds or builds the requested fragment,
 * detaches or removes the previous one, and adds or attaches the new one in one committed
 * transaction. The lists and the current fields are shared state that only that method keeps in
 * step. Tag lookups and the detach step only find earlier screens when the same FragmentManager is
 * passed each time.
 */
package com.valbeto.screambox.navigation

import android.os.Bundle
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.valbeto.screambox.R
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.LinkingConfigUtils
import com.valbeto.screambox.view.fragment.ActivateDeviceFragment
import com.valbeto.screambox.view.fragment.AssetDetailsFragment
import com.valbeto.screambox.view.fragment.ChannelFragment
import com.valbeto.screambox.view.fragment.GenreFragment
import com.valbeto.screambox.view.fragment.HomeFragment
import com.valbeto.screambox.view.fragment.LiveTvFragment
import com.valbeto.screambox.view.fragment.MovieFragment
import com.valbeto.screambox.view.fragment.ProfileFragment
import com.valbeto.screambox.view.fragment.RentedFragment
import com.valbeto.screambox.view.fragment.SearchFragment
import com.valbeto.screambox.view.fragment.ShelfDetailsFragment
import com.valbeto.screambox.view.fragment.ShowsFragment
import com.valbeto.screambox.view.fragment.SubShelfFragment
import com.valbeto.screambox.view.fragment.WatchListFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

object NavigationSingleton {
    /**
     * Must be assigned before its first read, which otherwise throws
     * UninitializedPropertyAccessException; nothing in this object reads it.
     */
    lateinit var navView: BottomNavigationView
    @JvmField var drawerLayout: DrawerLayout? = null
    /**
     * Parallel to fragmentTagList, index for index. showTabFragment removes the previous entry
     * before adding the new one, so both lists hold at most one entry: the screen last shown.
     */
    private var fragmentList = ArrayList<Fragment>()
    private var fragmentTagList = ArrayList<String>()
    var currentFragment: Fragment? = null
    var currentFragmentTag: String = ""
    var isLiveTv: Boolean = false


    /**
     * Replaces the null start value with a blank Fragment that is never added to any manager.
     */
    init {
        this.currentFragment = Fragment()
        this.currentFragmentTag = ""
    }

    /**
     * Performs the same assignment as setDrawerLayout.
     */
    fun initializeDrawerLayout(drawerLayout: DrawerLayout) {
        this.drawerLayout = drawerLayout
    }

    fun getDrawerLayout(): DrawerLayout? {
        return drawerLayout
    }

    fun setDrawerLayout(drawerLayout: DrawerLayout) {
        this.drawerLayout = drawerLayout
    }

    /**
     * Shows the screen for tag, for example "__SEARCH_FRAGMENT__". The default is a fresh empty
     * Bundle, which clears the target's arguments rather than keeping old ones.
     */
    fun showTabFragment(tag: String, fragmentManager: FragmentManager, bundle: Bundle = Bundle()) {
        try {
            // Asking for the screen already shown is ignored, except for home, which always goes
            // ahead: with home current, found by tag and requested again, it is detached and
            // reattached in one transaction recorded on the back stack.
            if (currentFragmentTag == "__HOME_FRAGMENT__" ||
                tag != currentFragmentTag
            ) {
                var isFragmentAvailable = false
                // Resyncs the current fields from the lists, overriding any outside change to
                // those public fields.
                if (!fragmentList.isEmpty() && !fragmentTagList.isEmpty()) {
                    currentFragment = fragmentList.last()
                    currentFragmentTag = fragmentTagList.last()
                }

                // Reuses a fragment the manager still knows under this tag, such as one detached
                // by an earlier call; otherwise builds a new one.
                var newFragment: Fragment? = fragmentManager.findFragmentByTag(tag)

                if (newFragment != null) {
                    isFragmentAvailable = true
                } else {
                    // An unknown tag leaves newFragment null: the previous screen is still
                    // detached or removed below, but nothing replaces it and the lists end up
                    // empty.
                    when (tag) {
                        "__HOME_FRAGMENT__" -> {
                            newFragment = HomeFragment()
                        }

                        "__SEARCH_FRAGMENT__" -> {
                            newFragment = SearchFragment()
                        }

                        "__PROFILE_FRAGMENT__" -> {
                            newFragment = ProfileFragment()
                        }

                        "__LIVE_TV_FRAGMENT__" -> {
                            newFragment = LiveTvFragment()
                        }

                        "__ACTIVATE_DEVICE_FRAGMENT__" -> {
                            newFragment = ActivateDeviceFragment()
                        }

                        "__MOVIE_FRAGMENT__" -> {
                            newFragment = MovieFragment()
                        }

                        "__SHOWS_FRAGMENT__" -> {
                            newFragment = ShowsFragment()
                        }

                        "__WATCHLIST_FRAGMENT__" -> {
                            newFragment = WatchListFragment()
                        }

                        "__RENT_FRAGMENT__" -> {
                            newFragment = RentedFragment()
                        }

                        "__SHELF_DETAILS_FRAGMENT__" -> {
                            newFragment = ShelfDetailsFragment()
                        }

                        "__CHANNEL_FRAGMENT__" -> {
                            newFragment = ChannelFragment()
                        }

                        "__GENRE_FRAGMENT__" -> {
                            newFragment = GenreFragment()
                        }

                        "__SUB_SHELF_FRAGMENT__" -> {
                            newFragment = SubShelfFragment()
                        }

                        "__DETAILS_FRAGMENT__" -> {
                            newFragment = AssetDetailsFragment()
                        }
                    }
                }

                // A non-empty bundle replaces the target's arguments; an empty one clears them, so
                // a reused fragment does not keep data from its last visit.
                if (!bundle.isEmpty) {
                    if (!bundle.isEmpty && newFragment != null) {
                        newFragment.arguments = bundle
                    }
                } else {
                    newFragment?.arguments = null
                }

                val tabFragmentTransaction: FragmentTransaction =
                    fragmentManager.beginTransaction()

                if (currentFragment != null && !fragmentList.isEmpty() && !fragmentTagList.isEmpty()) {
                    when (currentFragmentTag) {
                        "__CHANNEL_FRAGMENT__", "__SUB_SHELF_FRAGMENT__", "__GENRE_FRAGMENT__" -> {
                            // These screens are removed outright instead of being kept on the back stack
                            fragmentTagList.remove(currentFragmentTag)
                            fragmentList.remove(currentFragment)
                            tabFragmentTransaction.remove(currentFragment!!)
                            // Flushes transactions already committed on this manager; the removal
                            // above stays queued in tabFragmentTransaction until commit.
                            fragmentManager.executePendingTransactions()
                        }

                        else -> {
                            fragmentTagList.remove(currentFragmentTag)
                            fragmentList.remove(currentFragment)
                            // A fragment held by another manager is not detached here, though it
                            // is still dropped from the lists.
                            if (currentFragment != null && currentFragment!!.fragmentManager == fragmentManager) {
                                // Detaching runs in the same transaction that shows the new
                                // screen, so Back reverses both.
                                tabFragmentTransaction.detach(currentFragment!!)
                            }
                            // Back pops this entry, reversing both the detach and the show. The
                            // first screen shown outside the deep-link paths gets no entry, since
                            // the lists were empty then.
                            tabFragmentTransaction.addToBackStack(tag)
                        }
                    }
                }

                // A fragment found by tag was detached earlier, so attach brings its view back;
                // screens that were removed rather than detached cannot return this way.
                if (isFragmentAvailable) {
                    if (newFragment != null) {
                        fragmentList.add(newFragment)
                        fragmentTagList.add(tag)
                        tabFragmentTransaction.attach(newFragment)
                        currentFragment = newFragment
                        currentFragmentTag = tag
                    }
                } else {
                    // Fresh instances are added to the main container under tag so later calls can
                    // find them with findFragmentByTag.
                    if (newFragment != null && !newFragment.isAdded) {
                        // While a deep link is handled, the details screen gets an item_id bundle
                        // from the last deep-link path, replacing any arguments set from bundle
                        // above, and the nav category is set to deeplinking.
                        if (LinkingConfigUtils.isDeepLinking() && tag == "__DETAILS_FRAGMENT__") {
                            AppController.getInstance()!!.setNavCategory("deeplinking")
                            val fragmentBundle = Bundle()
                            fragmentBundle.putString(
                                "item_id",
                                LinkingConfigUtils.deepLinkingLastPath
                            )
                            newFragment.arguments = fragmentBundle
                            fragmentList.add(newFragment)
                            fragmentTagList.add(tag)
                            currentFragment = newFragment
                            currentFragmentTag = tag

                            tabFragmentTransaction.add(
                                R.id.nav_host_fragment_activity_main,
                                newFragment,
                                tag
                            )

                            tabFragmentTransaction.addToBackStack(tag)
                        } else if (LinkingConfigUtils.isDeepLinking() && tag == "__LIVE_TV_FRAGMENT__") {
                            AppController.getInstance()!!.setNavCategory("deeplinking")

                            fragmentList.add(newFragment)
                            fragmentTagList.add(tag)
                            currentFragment = newFragment
                            currentFragmentTag = tag

                            tabFragmentTransaction.add(
                                R.id.nav_host_fragment_activity_main,
                                newFragment,
                                tag
                            )

                            tabFragmentTransaction.addToBackStack("__LIVE_TV_FRAGMENT__")
                        } else if (LinkingConfigUtils.isDeepLinking() && tag == "__SHELF_DETAILS_FRAGMENT__") {
                            fragmentList.add(newFragment)
                            fragmentTagList.add(tag)
                            currentFragment = newFragment
                            currentFragmentTag = tag

                            tabFragmentTransaction.add(
                                R.id.nav_host_fragment_activity_main,
                                newFragment,
                                tag
                            )

                            tabFragmentTransaction.addToBackStack("__SHELF_DETAILS_FRAGMENT__")
                        } else {
                            fragmentList.add(newFragment)
                            fragmentTagList.add(tag)
                            currentFragment = newFragment
                            currentFragmentTag = tag

                            tabFragmentTransaction.add(
                                R.id.nav_host_fragment_activity_main,
                                newFragment,
                                tag
                            )
                        }
                    }
                }
                // commit is asynchronous, so the fragments change later on the main thread while
                // the lists and current fields already describe the new screen.
                tabFragmentTransaction.commit()
            }
        }catch (ex : java.lang.Exception)
        {
            // Any exception is printed and swallowed; list and field changes made before it stay
            // in place and the transaction is not committed.
            ex.printStackTrace()
        }
    }
}
