/*
 * Holds one lazily built Retrofit client for the JTV API. It uses OkHttp with an interceptor that
 * adds basic-auth and JSON headers to every request, and a lenient Gson converter.
 */
package com.valbeto.screambox.Analytics.JTVAnalytics

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object JTVRetrofitClient {

    private const val DMS_URL = "https://analytics.example/"

    // building retrofit object
    private val retrofitClient by lazy {
        createRetrofitBuilder()
    }

    // creating JTV API interface
    val jtvApiInterface by lazy {
        createJtvApiInterface()
    }

    /**
     * The builder is built on first access of jtvApiInterface. Kotlin's lazy is synchronized by
     * default, so concurrent first accesses still create one instance.
     */
    private fun createJtvApiInterface(): JTVApiInterface {
        return retrofitClient.build().create(JTVApiInterface::class.java)
    }

    private fun createRetrofitBuilder(): Retrofit.Builder {
        // logging interceptor (not attached to the client)
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BODY

        // Creating the builder also assigns okHttp as a side effect, so reading okHttp before
        // jtvApiInterface is first used throws UninitializedPropertyAccessException.
        val client = this
        client.okHttp = OkHttpClient.Builder()
        client.okHttp.addInterceptor(BasicAuthInterceptor("YOUR_USERNAME", "YOUR_PASSWORD"))

        // Lenient mode lets Gson accept loosely formatted JSON in responses.
        val gson: Gson? = GsonBuilder()
            .setLenient()
            .create()

        return Retrofit.Builder()
            .baseUrl(DMS_URL)
            .client(client.okHttp.build())
            .addConverterFactory(GsonConverterFactory.create(gson))

    }

    class BasicAuthInterceptor(username: String, password: String) : Interceptor {
        private var credentials: String

        init {
            // Credentials.basic encodes the pair once into an Authorization value, which is then
            // reused for every request.
            credentials = Credentials.basic(username, password)
        }

        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()

            // header() replaces any existing value for the same name, so these override any such
            // headers the caller set.
            val authenticatedRequest = request.newBuilder()
                .header("Authorization", credentials).header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .build()
            return chain.proceed(authenticatedRequest)
        }
    }

    lateinit var okHttp: OkHttpClient.Builder
}
