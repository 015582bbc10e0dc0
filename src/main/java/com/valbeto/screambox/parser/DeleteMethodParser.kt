/*
 * Sends HTTP DELETE requests through the shared Retrofit API interface and returns the response
 * body through a caller-supplied lambda. Each method gets a call from the interface and enqueues
 * it, so it returns at once and the result arrives later in a Retrofit Callback. The two profile
 * methods fill placeholder tokens in a configured URL template and pass the raw Gson JsonObject
 * on. The other three re-parse the body into an org.json JSONObject and may report null.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.model.ProfileModel
import com.valbeto.screambox.model.Row8LockModel
import com.valbeto.screambox.network.RetrofitClient
import com.valbeto.screambox.utils.AppController
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object DeleteMethodParser {

	/**
	 * Callers hear back only for a 2xx response with a body. A non-2xx status, an empty body or a
	 * network failure produces no callback at all, so a caller waiting on it must not block.
	 */
	fun deletePin(profile: ProfileModel, myCallback: (JsonObject) -> Unit) {
		var url: String = AppController.getInstance()?.getDmsConfigData("deleteProfilePinURL").toString()
		// Tokens are replaced case-sensitively wherever they occur, for example id 42 and rating
		// 13 turn __JTV__PROFILE__ID__/__JTV__PROFILE__RATING__ into 42/13. A null profile id
		// throws here, before any request is made, and the exception reaches the caller.
		url = url.replace("__JTV__PROFILE__ID__", profile.id!!, false)
		url = url.replace("__JTV__PROFILE__RATING__", profile.ageRating.toString(), false)

		val params = HashMap<String, Any>()
		params["device_code"] = 12

		val apiInterface = RetrofitClient.getApiInterface()
		val call = apiInterface.deleteProfilePin(url, params)

		call.enqueue(object : Callback<JsonObject> {
			override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
				try {
					if (response.isSuccessful) {
						// A 200 and any other 2xx code are handled the same way: the body, if
						// present, goes to the callback unchanged.
						if (response.code() == 200) {
							val data = response.body()

							if (data != null) {
								myCallback.invoke(data)
							}
						} else {
							val data = response.body()

							if (data != null) {
								myCallback.invoke(data)
							}
						}
					}
				} catch (e: Exception) {
					// An exception thrown by the callback itself lands here and is only printed.
					e.printStackTrace()
				}
			}

			override fun onFailure(call: Call<JsonObject?>, t: Throwable) {}
		})
	}

	/**
	 * Same flow and no-callback cases as deletePin, but it uses a different configured URL and
	 * sends no parameter map.
	 */
	fun deleteProfile(profile: ProfileModel, myCallback: (JsonObject) -> Unit) {
		var url: String = AppController.getInstance()?.getDmsConfigData("deleteSubProfileURL").toString()
		url = url.replace("__JTV__PROFILE__ID__", profile.id!!, false)
		url = url.replace("__JTV__PROFILE__RATING__", profile.ageRating.toString(), false)

		val apiInterface = RetrofitClient.getApiInterface()
		val call = apiInterface.deleteSubProfile(url)

		call.enqueue(object : Callback<JsonObject> {
			override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
				try {
					if (response.isSuccessful) {
						if (response.code() == 200) {
							val data = response.body()

							if (data != null) {
								myCallback.invoke(data)
							}
						} else {
							val data = response.body()

							if (data != null) {
								myCallback.invoke(data)
							}
						}
					}
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}

			override fun onFailure(call: Call<JsonObject?>, t: Throwable) {}
		})
	}

	/**
	 * Unlike the profile calls, a 2xx with no body reports null, and so does a network failure;
	 * non-2xx responses still never call back.
	 */
	fun deleteRow8Lock(url: String?, model: Row8LockModel?, myCallback: (JSONObject?) -> Unit) {

		val apiInterface = RetrofitClient.getApiInterface()
		val call = apiInterface.deleteLockTimer(url, model)

		call.enqueue(object : Callback<JsonObject> {
			override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
				try {
					if (response.isSuccessful) {
						if (response.code() == 200) {
							val data = response.body()

							if (data != null) {
								// Converts the Gson object to an org.json one by serialising and
								// re-parsing it. A parse error jumps to the catch below, and no
								// callback is made.
								val res = JSONObject(data.toString())
								myCallback.invoke(res)
							} else {
								myCallback.invoke(null)
							}
						} else {
							val data = response.body()

							if (data != null) {
								val res = JSONObject(data.toString())
								myCallback.invoke(res)
							} else {
								myCallback.invoke(null)
							}
						}
					}
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}

			override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
				myCallback.invoke(null)
			}
		})
	}

	/**
	 * HTTP Delete REQUEST : request url with <Map> parameters
	 */
	fun httpDeleteMethodMap(url: String?, map: HashMap<String, Any>, myCallback: (JSONObject?) -> Unit) {

		// Every path ends in a callback: a JSONObject for a parsable 2xx body, and null for an
		// empty body, a parse error, a non-2xx status or a network failure.
		val apiInterface = RetrofitClient.getApiInterface()
		val call = apiInterface.deleteMapResponse(url, map)

		call.enqueue(object : Callback<JsonObject> {
			override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
				try {
					if (response.isSuccessful) {
						if (response.code() == 200) {
							val data = response.body()

							if (data != null) {
								// This inner try also wraps the callback, so a callback that
								// throws is called a second time with null.
								try {
									val resultObject = JSONObject(data.toString())
									myCallback.invoke(resultObject)
								} catch (e: Exception) {
									myCallback.invoke(null)
								}

							} else {
								myCallback.invoke(null)
							}
						} else {
							val data = response.body()

							if (data != null) {
								try {
									val resultObject = JSONObject(data.toString())
									myCallback.invoke(resultObject)
								} catch (e: Exception) {
									myCallback.invoke(null)
								}

							} else {
								myCallback.invoke(null)
							}
						}
					} else {
						myCallback.invoke(null)
					}
				} catch (e: Exception) {
					// Reached when code outside the inner tries throws, such as the callback on a
					// null result; the caller then receives null.
					myCallback.invoke(null)
					e.printStackTrace()
				}
			}

			override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
				myCallback.invoke(null)
			}


		})
	}

	/**
	 * HTTP Delete REQUEST : request url with <none> parameters
	 */
	fun httpDeleteMethodObject(url: String?, myCallback: (JSONObject?) -> Unit) {

		// Follows the same result rules as httpDeleteMethodMap, but the request carries no
		// parameters.
		val apiInterface = RetrofitClient.getApiInterface()
		val call = apiInterface.deleteObjectResponse(url)

		call.enqueue(object : Callback<JsonObject> {
			override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
				try {
					if (response.isSuccessful) {
						if (response.code() == 200) {
							val data = response.body()

							if (data != null) {
								try {
									val resultObject = JSONObject(data.toString())
									myCallback.invoke(resultObject)
								} catch (e: Exception) {
									myCallback.invoke(null)
								}

							} else {
								myCallback.invoke(null)
							}
						} else {
							val data = response.body()

							if (data != null) {
								try {
									val resultObject = JSONObject(data.toString())
									myCallback.invoke(resultObject)
								} catch (e: Exception) {
									myCallback.invoke(null)
								}

							} else {
								myCallback.invoke(null)
							}
						}
					} else {
						myCallback.invoke(null)
					}
				} catch (e: Exception) {
					// As in the map variant, a callback that throws can be invoked again here with
					// null.
					myCallback.invoke(null)
					e.printStackTrace()
				}
			}

			override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
				myCallback.invoke(null)
			}


		})
	}
}
