/*
 * Builds one shared Retrofit client on first use and hands out the ApiInterface proxy created from
 * it. The first read of apiInterface runs the retrofitClient lazy block, which sets up the OkHttp
 * builder with two interceptors, 30-second timeouts and the converters. Each request then passes
 * BasicAuthInterceptor before AuthInterceptor, picking up a Basic Authorization header and a
 * freshly signed X-MP-Authorization token.
 */
package com.valbeto.screambox.network

import com.valbeto.screambox.utils.createValidJwtToken
import java.util.concurrent.TimeUnit
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetrofitClient {
  private  const val DMS_URL ="https://www.streamhub.example"

    private fun getBaseUrl(): String {
       return DMS_URL
    }

    /**
     * Assigned only inside the retrofitClient block, so reading it before apiInterface is first
     * used throws UninitializedPropertyAccessException.
     */
    lateinit var okHttp: OkHttpClient.Builder
    private val retrofitClient by lazy {
        // Logging interceptor is configured but never attached to the client
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

        // Add the Basic Auth interceptors here
        okHttp = OkHttpClient.Builder()
            .addInterceptor(BasicAuthInterceptor(Constants.BASIC_AUTH_USER,  Constants.BASIC_AUTH_PASSWORD))
            .addInterceptor(AuthInterceptor())

        okHttp
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)

        // The lazy value is this unbuilt Retrofit.Builder, and build() happens in apiInterface.
        // Retrofit tries converter factories in the order they were added, so Gson is asked before
        // Scalars.
        Retrofit.Builder()
            .baseUrl(getBaseUrl())
            .client(okHttp.build())
            .addConverterFactory(GsonConverterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
    }

    /**
     * Renames the Java getter so that it does not clash with the getApiInterface() function below.
     */
    @get:JvmName("apiInterface")
    val apiInterface by lazy {
        retrofitClient.build().create(ApiInterface::class.java)
    }

    fun getApiInterface(): ApiInterface = apiInterface

    class BasicAuthInterceptor(username: String, password: String) : Interceptor {
        /**
         * Encoded once per interceptor as the Basic scheme with Base64 of username:password.
         */
        private var credentials: String = Credentials.basic(username, password)

        override fun intercept(chain: Interceptor.Chain): Response {
            val request: Request = chain.request()
            val authenticatedRequest: Request = request.newBuilder()
                .header(Constants.AUTH_HEAD_KEY, credentials)
                .build()
            return chain.proceed(authenticatedRequest)
        }
    }

    class AuthInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request: Request = chain.request()
            var url = request.url.toString()

            // A new token is created for every request. addHeader appends to any existing value
            // rather than replacing it.
            val jwtToken = createValidJwtToken(Constants.JWT_KEY_METAX, Constants.JWT_SECRET_METAX)
            val oldRequest: Request = chain.request()
            val newRequest = oldRequest.newBuilder()
                .addHeader("X-MP-Authorization", jwtToken)
                .build()
            return chain.proceed(newRequest)
        }
    }
}
