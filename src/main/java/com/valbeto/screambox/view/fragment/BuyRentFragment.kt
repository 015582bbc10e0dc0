/*
 * Shows the buy and rent choices for one asset through a chain of three requests, each given a
 * BuyRentCallback with its own number: plan details (0), then the profile (2), then the asset's
 * prices (1). The price reply builds a BuyRentTabLayout into a vertical container inside a scroll
 * view. Choosing a product bundles the product, the asset JSON and the current tab type into
 * ConfirmPayFragment, which is added on top of this screen. A fragment result under "changed" pops
 * this screen off the back stack. The asset JSON from the arguments is shared by every step,
 * including the item_id used for the price request.
 */
package com.valbeto.screambox.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.BuyRentProductListAdapter
import com.valbeto.screambox.model.BuyRentDataModel
import com.valbeto.screambox.model.Product
import com.valbeto.screambox.model.UserAuthenticationModel
import com.valbeto.screambox.parser.CallPriceInfoParser
import com.valbeto.screambox.parser.ProfileDetailsParser
import com.valbeto.screambox.parser.SubscriptionParser
import com.valbeto.screambox.view.LayoutClasses.BuyRentTabLayout
import org.json.JSONObject

/**
 * Buy and rent options of the asset passed as JSON in the `buyRentAsset` argument. A product click
 * opens ConfirmPayFragment; its `changed` result closes this screen.
 */
class BuyRentFragment : Fragment(), BuyRentProductListAdapter.ProductClick {

    /**
     * Starts empty so a missing argument still lets optString lookups return "" instead of
     * failing.
     */
    private var assetJson = JSONObject()
    /** Wallet balance for ConfirmPayFragment; no response here carries one. */
    private var walletAmount: String? = null
    /**
     * Stays null until the price reply builds the tabs; a product chosen before that would send ""
     * as its type.
     */
    private var tabLayout: BuyRentTabLayout? = null
    private lateinit var container: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // JSONObject throws JSONException when the argument is not valid JSON.
        arguments?.getString("buyRentAsset")?.let { assetJson = JSONObject(it) }
        // Registered with this fragment as lifecycle owner, so results arrive only while it is at
        // least STARTED and the listener goes when it is destroyed.
        parentFragmentManager.setFragmentResultListener("changed", this) { _, _ ->
            parentFragmentManager.popBackStack()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // The container starts empty and stays so until the price reply arrives.
        container = LinearLayout(requireContext())
        container.orientation = LinearLayout.VERTICAL
        val scroll = ScrollView(requireContext())
        scroll.setBackgroundResource(R.color.black)
        // A clickable root takes the taps on its empty space, so they don't reach views beneath
        // this screen.
        scroll.isClickable = true
        scroll.addView(container)
        return scroll
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The chain starts only once the view exists, so the container is there for the tabs.
        SubscriptionParser().getUserPlanDetails(requireContext(), BuyRentCallback(this, 0))
    }

    override fun onClickProduct(product: Product, seasonNo: Int, purchaseType: String, buyRentDescription: String) {
        val fragment = ConfirmPayFragment()
        // Gson turns the product into a JSON string; walletAmount goes in as a null String, and a
        // missing product type becomes "".
        fragment.arguments = bundleOf(
            "product" to Gson().toJson(product),
            "assetDetails" to assetJson.toString(),
            "walletAmount" to walletAmount,
            "type" to (tabLayout?.getType() ?: ""),
            "seasonNo" to seasonNo,
            "purchaseType" to purchaseType,
            "productType" to (product.getType() ?: ""),
            "description" to buyRentDescription
        )
        // The fragment is added rather than replaced, so this screen and its tabs stay beneath it,
        // and Back returns here.
        requireActivity().supportFragmentManager.beginTransaction()
            .add(R.id.nav_host_fragment_activity_main, fragment, "__CONFIRM_PAY_FRAGMENT__")
            .addToBackStack("__CONFIRM_PAY_FRAGMENT__")
            .commit()
    }

    companion object {
        /** Plan status is known: load the profile, then the prices of the asset. */
        @JvmStatic
        fun initViewsLambda(fragment: BuyRentFragment, isActive: Boolean) {
            // A detached fragment has no context, and the chain stops here.
            val context = fragment.context ?: return
            ProfileDetailsParser().getProfileDetails(context, BuyRentCallback(fragment, 2))
        }

        /** Builds the buy/rent tabs from the price info response. */
        @JvmStatic
        fun getAssetPriceLambda(fragment: BuyRentFragment, response: JSONObject?) {
            // A null reply leaves the screen blank with no tabs.
            if (response == null) return
            // Gson parses on the calling thread; only the view work goes to the main thread.
            val model = Gson().fromJson(response.toString(), BuyRentDataModel::class.java)
            fragment.activity?.runOnUiThread {
                // A reply without priceInfo leaves the screen blank as well.
                if (!fragment.isAdded || model.priceInfo == null) return@runOnUiThread
                val tabs = BuyRentTabLayout(fragment.requireContext(), model, fragment.assetJson, fragment)
                fragment.tabLayout = tabs
                // Removing the old views makes a second reply replace the tabs instead of stacking
                // another set.
                fragment.container.removeAllViews()
                fragment.container.addView(tabs)
            }
        }

        /**
         * Profile is loaded: ask for the prices. The profile's wallet_info carries no amount, so
         * walletAmount stays null and ConfirmPayFragment charges the full price.
         */
        @JvmStatic
        fun onProfileResponseLambda(fragment: BuyRentFragment, profile: UserAuthenticationModel?) {
            // optString yields "" when the asset has no item_id, and that empty id is what is
            // sent.
            CallPriceInfoParser().callGetPriceInfo(fragment.assetJson.optString("item_id"), BuyRentCallback(fragment, 1))
        }
    }
}
