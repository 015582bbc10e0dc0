/*
 * Loads the genre navigation list from the "genreNavigationURL" config. Macros are filled in, the
 * JSON object is fetched in a Dispatchers.IO coroutine via GetMethodParser.httpGetMethodObject,
 * and only its "subCategories" array reaches the callback. Null is passed when the config is
 * missing, when the response is null or lacks that key, or when setup throws.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.getUserEmail
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceSubProfileMacro
import com.valbeto.screambox.utils.replaceSubscriberID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONArray

class GenresNavigationParser {

    fun callGenresList(myCallback: (JSONArray?) -> Unit) {
        var genreNavigationURL =
            AppController.getInstance()?.getDmsConfigData("genreNavigationURL").toString()
        // These replacements run before the emptiness check, so an unset config passes through
        // them too. Their result is what gets compared with "" and "null".
        genreNavigationURL = replaceSubProfileMacro(genreNavigationURL)
        genreNavigationURL = replaceExternalPartner(genreNavigationURL)
        val userEmail = getUserEmail()
        try {
            if (genreNavigationURL != "" && genreNavigationURL != "null") {
                // The subscriber ID is filled in only when the user has an email. Without one, the
                // request still goes out, with only the profile and partner replacements applied.
                if (userEmail != "" && userEmail.isNotEmpty())
                    genreNavigationURL = replaceSubscriberID(genreNavigationURL)
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(
                        genreNavigationURL
                    ) { response ->
                        if (response != null) {
                            if (response.has("subCategories"))
                                myCallback.invoke(response.getJSONArray("subCategories"))
                            else
                                myCallback.invoke(null)
                        } else
                            myCallback.invoke(null)
                    }
                }
            } else
                myCallback.invoke(null)
        } catch (e: Exception) {
            myCallback.invoke(null)
            e.printStackTrace()
        }
    }
}
