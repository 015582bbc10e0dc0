package com.valbeto.screambox.view.activity

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.GsonBuilder
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.GenresAdapter
import com.valbeto.screambox.databinding.ActivityMainBinding
import com.valbeto.screambox.model.GenresResponseModel
import com.valbeto.screambox.model.UserAuthenticationModel
import com.valbeto.screambox.navigation.NavigationSingleton
import com.valbeto.screambox.network.Constants
import com.valbeto.screambox.parser.AuthenticationParser
import com.valbeto.screambox.parser.GenresNavigationParser
import com.valbeto.screambox.parser.PersonalNavigationParser
import com.valbeto.screambox.parser.ProfileDetailsParser
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.SharedPreferencesUtil
import com.valbeto.screambox.utils.customAlertCallingWithCallback
import com.valbeto.screambox.utils.haveNetworkConnection
import org.json.JSONArray
import org.json.JSONObject

/**
 * The main screen: a bottom navigation (home, search, live TV, profile) and a side drawer (movies,
 * shows, live TV, watch list, rented, device activation, profile, genres) over
 * NavigationSingleton's screens in nav_host_fragment_activity_main.
 */
class MainActivity : AppCompatActivity(), GenresAdapter.NavigateToGenres {

    lateinit var binding: ActivityMainBinding
    private var genresList = ArrayList<GenresResponseModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        NavigationSingleton.navView = binding.navView
        NavigationSingleton.initializeDrawerLayout(binding.drawerLayout)
        binding.navView.inflateMenu(R.menu.bottom_nav_menu)
        binding.navView.setOnItemSelectedListener { MainActivity.onNavItemSelected(this, it) }

        initDrawerMenu()
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                MainActivity.onBackPressedCallbackTask(this@MainActivity)
            }
        })

        // Selecting home runs the listener, which shows the home screen.
        if (savedInstanceState == null) {
            binding.navView.selectedItemId = R.id.navigation_home
        }

        GenresNavigationParser().callGenresList(MainCallback(this, 0))
        PersonalNavigationParser().callPersonalNavigation(MainCallback(this, 3))
        // The consent SDK: the domain's consent data, and the app's listener for what its screens report.
        val consentSdk = OTPublishersHeadlessSDK(this)
        consentSdk.addEventListener(OneTrustEventListener())
        consentSdk.startSDK(Constants.oneTrustDomainUrl, Constants.oneTrustDomainId, Constants.oneTrustLanguage, null)
        if (isUserLoggedIn()) {
            ProfileDetailsParser().getProfileDetails(this, MainCallback(this, 2))
        }
    }

    override fun onResume() {
        super.onResume()
        if (!haveNetworkConnection(this)) {
            val titleMsg = resources.getString(R.string.offline_status_title)
            val bodyMsg = resources.getString(R.string.offline_status_message)
            customAlertCallingWithCallback(this, titleMsg, bodyMsg, "Ok", "", MainCallback(this, 4))
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Back from another screen (a profile switch, a login): the stored user is checked again
        // and the personal and genre navigation reloaded for the profile now selected.
        if (isUserLoggedIn()) {
            if (AppController.instance!!.getExternalUserStatus()) {
                AuthenticationParser().authenticateExternalUser(true, MainUserAuthCallback(this, 1))
            } else {
                AuthenticationParser().authenticateUser(this, MainUserAuthCallback(this, 0))
            }
        }
        GenresNavigationParser().callGenresList(MainCallback(this, 1))
        PersonalNavigationParser().callPersonalNavigation(MainCallback(this, 6))
    }

    private fun isUserLoggedIn(): Boolean =
        SharedPreferencesUtil().getUser(this)["UId"].orEmpty().isNotEmpty()

    private fun initDrawerMenu() {
        val menu = binding.menuLayout
        menu.recGenres.layoutManager = LinearLayoutManager(this)
        menu.imgBack.setOnClickListener { closeDrawer() }
        menu.movie.setOnClickListener { showFromDrawer("__MOVIE_FRAGMENT__") }
        menu.shows.setOnClickListener { showFromDrawer("__SHOWS_FRAGMENT__") }
        menu.watchList.setOnClickListener { showFromDrawer("__WATCHLIST_FRAGMENT__") }
        menu.rented.setOnClickListener { showFromDrawer("__RENT_FRAGMENT__") }
        menu.activeDevice.setOnClickListener { showFromDrawer("__ACTIVATE_DEVICE_FRAGMENT__") }
        menu.live.setOnClickListener {
            closeDrawer()
            binding.navView.selectedItemId = R.id.navigation_livetv
        }
        menu.profile.setOnClickListener {
            closeDrawer()
            binding.navView.selectedItemId = R.id.navigation_profile
        }
    }

    private fun closeDrawer() {
        binding.drawerLayout.closeDrawer(GravityCompat.START)
    }

    private fun showFromDrawer(tag: String) {
        closeDrawer()
        NavigationSingleton.showTabFragment(tag, supportFragmentManager)
    }

    override fun navigateToGenresSection(name: String, url: String, modelList: ArrayList<GenresResponseModel>) {
        closeDrawer()
        AppController.instance!!.genreName = name
        val bundle = Bundle()
        bundle.putString("name", name)
        bundle.putString("url", url)
        bundle.putSerializable("list", modelList)
        NavigationSingleton.showTabFragment("__GENRE_FRAGMENT__", supportFragmentManager, bundle)
    }

    private fun showGenres(genres: JSONArray?) {
        if (genres == null) return
        val list = GsonBuilder().create()
            .fromJson(genres.toString(), Array<GenresResponseModel>::class.java).toList()
        runOnUiThread {
            genresList = ArrayList(list)
            binding.menuLayout.recGenres.adapter = GenresAdapter(this, genresList, this)
        }
    }

    /**
     * The personal navigation lists the user's own shelves; their URLs are kept for the continue
     * watching, watch list and rented screens.
     */
    private fun storePersonalNavigation(response: JSONObject?) {
        if (response == null || !response.has("subCategories")) return
        val shelves = response.getJSONArray("subCategories")
        val appController = AppController.instance!!
        for (index in 0 until shelves.length()) {
            val shelf = shelves.getJSONObject(index)
            val key = (shelf.optString("uname") + " " + shelf.optString("name")).lowercase()
            val url = shelf.optString("url")
            when {
                key.contains("continue") -> appController.continueWatchUrl = url
                key.contains("watch") -> appController.watchListUrl = url
                key.contains("rent") -> appController.rentedUrl = url
            }
        }
    }

    private fun showUser(data: UserAuthenticationModel?) {
        if (data == null) return
        runOnUiThread {
            val name = listOf(data.fname, data.lname).filter { !it.isNullOrEmpty() }.joinToString(" ")
            if (name.isNotEmpty()) binding.menuLayout.txtProfile.text = name
            binding.menuLayout.txtSignUp.visibility = View.GONE
            binding.menuLayout.imgSignUp.visibility = View.GONE
        }
    }

    companion object {
        /** Bottom navigation: each item shows its screen. */
        @JvmStatic
        fun onNavItemSelected(activity: MainActivity, item: MenuItem): Boolean {
            val tag = when (item.itemId) {
                R.id.navigation_search -> "__SEARCH_FRAGMENT__"
                R.id.navigation_livetv -> "__LIVE_TV_FRAGMENT__"
                R.id.navigation_profile -> "__PROFILE_FRAGMENT__"
                else -> "__HOME_FRAGMENT__"
            }
            NavigationSingleton.showTabFragment(tag, activity.supportFragmentManager)
            return true
        }

        /**
         * Back: an open drawer closes; any screen but home goes home; on home the user is asked
         * whether to leave the app.
         */
        @JvmStatic
        fun onBackPressedCallbackTask(activity: MainActivity) {
            with(activity) {
                if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    closeDrawer()
                } else if (NavigationSingleton.currentFragmentTag != "__HOME_FRAGMENT__") {
                    binding.navView.selectedItemId = R.id.navigation_home
                } else {
                    customAlertCallingWithCallback(
                        this,
                        resources.getString(R.string.exit_app_title),
                        resources.getString(R.string.exit_app_message),
                        "Yes",
                        "No",
                        MainCallback(this, 5)
                    )
                }
            }
        }

        @JvmStatic
        fun onArrayReceived(activity: MainActivity, genres: JSONArray?) {
            activity.showGenres(genres)
        }

        @JvmStatic
        fun onArrayLoaded(activity: MainActivity, genres: JSONArray?) {
            activity.showGenres(genres)
        }

        @JvmStatic
        fun onAuthReceived(activity: MainActivity, data: UserAuthenticationModel?) {
            activity.showUser(data)
        }

        @JvmStatic
        fun onJsonReceived(activity: MainActivity, response: JSONObject?) {
            activity.storePersonalNavigation(response)
        }

        @JvmStatic
        fun onJsonLoaded(activity: MainActivity, response: JSONObject?) {
            activity.storePersonalNavigation(response)
        }

        /** The offline alert: "positive" opens the wireless settings. */
        @JvmStatic
        fun onTextReceived(activity: MainActivity, it: String) {
            if (it == "positive") {
                AppController.instance!!.navigationThroughApp = false
                activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
            }
        }

        /** The exit alert: "positive" leaves the app. */
        @JvmStatic
        fun onTextLoaded(activity: MainActivity, it: String) {
            if (it == "positive") {
                activity.finishAffinity()
            }
        }

        @JvmStatic
        fun onAuthResult(activity: MainActivity, isSuccess: Boolean?, data: UserAuthenticationModel?) {
            if (isSuccess == true) activity.showUser(data)
        }

        @JvmStatic
        fun onAuthChecked(activity: MainActivity, isSuccess: Boolean?, data: UserAuthenticationModel?) {
            AppController.instance!!.setExternalUserStatus(isSuccess == true)
            SharedPreferencesUtil().setExternalUserStatus(activity, isSuccess == true)
            if (isSuccess == true) activity.showUser(data)
        }
    }
}
