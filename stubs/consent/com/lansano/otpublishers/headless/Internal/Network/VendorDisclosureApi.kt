// Stand-in for the consent SDK's core (README, "Stand-ins"): the request of a vendor's storage
// disclosure (its cookies and other stored identifiers, and the domains it uses), by its full URL.
package com.lansano.otpublishers.headless.Internal.Network

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface VendorDisclosureApi {
    @GET
    fun getVendorDisclosureResponse(@Url url: String): Call<String>
}
