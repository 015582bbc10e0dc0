/*
 * Declares the HTTP calls the app makes through Retrofit. Every method takes its target as a @Url
 * argument, so an absolute URL replaces the base URL set in RetrofitClient and a relative one is
 * resolved against it. Most replies are parsed into Gson JsonObject or JsonArray trees. Each
 * method returns an unexecuted Call, and the caller runs it with execute or enqueue.
 */
package com.valbeto.screambox.network

import com.valbeto.screambox.model.ExternalUserDetailsParams
import com.valbeto.screambox.model.Row8LockModel
import com.valbeto.screambox.model.UserDetailsRow8Params
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Url

interface ApiInterface {
    @GET
    fun getJsonArrayResponse(@Url url: String?): Call<JsonArray>

    @GET
    fun getJsonObjectResponse(@Url url: String?): Call<JsonObject>

    @GET
    fun getVmapData(@Url url: String): Call<String>

    /**
     * The Unit type makes Retrofit discard the response body, so only the request going out and
     * its status matter.
     */
    @GET
    fun sendPixelTrackingData(@Url url: String): Call<Unit>

    @Multipart
    @POST
    fun uploadImage(@Url url: String, @Part file: MultipartBody.Part): Call<JsonObject>

    @FormUrlEncoded
    @POST
    fun postJsonObjectResponse(@Url url: String?, @FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Call<JsonObject>

    @POST
    fun postApplicationJsonObject(@Url url: String?, @Body data: JsonObject): Call<JsonObject>

    @HTTP(method = "DELETE", hasBody = false)
    fun deleteObjectResponse(@Url url: String?): Call<JsonObject>

    /**
     * Form encoding needs a request body, so this DELETE declares hasBody = true and sends the map
     * entries as form fields in that body.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", hasBody = true)
    fun deleteProfilePin(@Url url: String, @FieldMap map: HashMap<String, Any>): Call<JsonObject>

    @HTTP(method = "DELETE", hasBody = false)
    fun deleteSubProfile(@Url url: String): Call<JsonObject>

    // Included FormUrlEncoded annotation for using DELETE with FieldMap
    @FormUrlEncoded
    @HTTP(method = "DELETE", hasBody = true)
    fun deleteMapResponse(@Url url: String?, @FieldMap map: HashMap<String, Any>): Call<JsonObject>

    // send json object to delete call
    @HTTP(method = "DELETE", hasBody = true)
    fun deleteLockTimer(@Url url: String?, @Body row8LockModel: Row8LockModel?): Call<JsonObject>

    @POST
    fun getRow8TokenForUser(@Url url: String?, @Body userDetails: UserDetailsRow8Params?): Call<JsonObject>

    @PUT
    fun refreshYounifyToken (@Url url: String): Call<JsonObject>


    @PUT
    fun ratingUpdate(@Url url: String): Call<JsonObject>

    @POST
    fun createLockTimer(@Url url: String?, @Body row8LockModel: Row8LockModel?): Call<JsonObject>

    /**
     * Gson writes the list as a JSON array with one object per map.
     */
    @POST
    fun sendUnifyData(@Url url: String,@Body datalist: ArrayList<HashMap<String, Any?>>): Call<JsonObject>

    @POST
    fun sendLData(@Url url: String,@Body datalist: RequestBody): Call<JsonObject>

    @POST
    fun postExternalUserDataModel(@Url url: String, @Body data: ExternalUserDetailsParams): Call<JsonObject>

    @POST
    fun storeLetterBoxd(@Url url: String, @Header("P-Auth-Token") auth_token: String,
                        @Header("P-Refresh-Token") refresh_token: String): Call<JsonObject>

    @POST
    fun unLinkLetterBoxd(@Url url: String): Call<JsonObject>
}
