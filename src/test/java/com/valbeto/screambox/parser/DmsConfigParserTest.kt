/*
 * Starts a local BackendStub and points the app URL property at it. Before each test it fetches
 * the config with DmsConfigParser and pushes it into AppController as a name-to-value map. The
 * tests check that configured endpoints start with the stub's base. They then call the parsers in
 * order: authentication of a stored user, home navigation, and the items of one shelf. Each
 * callback-based call is made blocking through await, with a ten-second limit.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.model.DmsResponseModel
import com.valbeto.screambox.model.HomeShelfResponse
import com.valbeto.screambox.model.UserAuthenticationModel
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.convertJSONObjectToModel
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.BackendStub

/** The start path against the stand-in back end: the config fetch from Constants.APP_URL, then a stored user's authentication and home shelves. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppController::class)
class DmsConfigParserTest {
    private val stub = BackendStub()
    private lateinit var base: String

    /**
     * The start lambda receives a callback that stores the value and releases the latch. If the
     * callback never comes, the wait times out and the assert fails the test. The cast is
     * unchecked, so with a nullable T a null result comes back as null.
     */
    private fun <T> await(start: ((T) -> Unit) -> Unit): T {
        val done = CountDownLatch(1)
        // The callback may write this on another thread; the latch's countDown and await make the
        // write visible once await returns.
        var result: T? = null
        start { result = it; done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        @Suppress("UNCHECKED_CAST") return result as T
    }

    @Before
    fun fetchConfig() {
        base = stub.start(0)
        // Set before configParse runs; stop clears it so it does not leak into later tests in the
        // same JVM.
        System.setProperty("screambox.appUrl", stub.appUrl())
        // As SplashActivity.handleDmsResponse stores it: each {name, value} of "result" into the config map.
        val response = await<JSONObject?> { done -> DmsConfigParser().configParse { done(it) } }!!
        val map = HashMap<String, String>()
        // If two entries share a name, the later one overwrites the earlier one in the map.
        for (entry in convertJSONObjectToModel(response, DmsResponseModel::class.java).result) map[entry.name.toString()] = entry.value.toString()
        AppController.getInstance()!!.pushDmsConfigData(map)
    }

    @After
    fun stop() {
        System.clearProperty("screambox.appUrl")
        stub.stop()
    }

    @Test
    fun configPointsEndpointsAtTheSetting() {
        for (key in listOf("homeNavigationURL", "authenticationURL", "channelListURL", "getPlayUrlV2"))
            // Every listed endpoint must begin with the base plus a slash, which shows these URLs
            // came from the fetched config.
            assertTrue(key, AppController.getInstance()!!.getDmsConfigData(key)!!.startsWith("$base/"))
    }

    @Test
    fun storedUserAuthenticatesAndGetsHomeShelves() {
        // Stored before authentication as the user whose account the parser then fetches.
        AppController.getInstance()!!.addUserData("username", "viewer@example.org")
        val user = await<UserAuthenticationModel?> { done ->
            AuthenticationParser().authenticateUser(RuntimeEnvironment.getApplication()) { _, model -> done(model) }
        }
        assertEquals("Vera", user!!.fname)
        val home = await<JSONObject?> { done -> HomeNavigationParser().callHomeNavigation { done(it) } }!!
        // The third subcategory (index 2) is the shelf whose url and name are passed to the shelf
        // parser.
        val trending = home.getJSONArray("subCategories").getJSONObject(2)
        val items = await<ArrayList<HomeShelfResponse>?> { done ->
            HomeMovieShowsNavShelfParser().callNavShelfParser(trending.getString("url"), trending.getString("name")) { list, _ -> done(list) }
        }
        // A list is compared, not a set, so the items must keep the order the response gives.
        assertEquals(listOf("m-2", "m-1", "m-4", "s-1"), items!!.map { it.itemId })
    }
}
