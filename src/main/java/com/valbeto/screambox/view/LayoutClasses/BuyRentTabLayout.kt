/*
 * Builds a vertical panel with a Buy/Rent tab strip above two stacked list containers, one per
 * tab. Both containers are filled from the model's price info once, during construction. The tab
 * callback shows one container, hides the other and records the choice in tabType, which getType
 * exposes. Switching tabs only toggles visibility and never reloads the lists.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.content.Context
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.BuyRentProductListAdapter
import com.valbeto.screambox.component.CustomTabComponent.CustomTabComponentLayout
import com.valbeto.screambox.component.CustomTabComponent.OnTabSelectedCallback
import com.valbeto.screambox.model.BuyRentDataModel
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.relativeLayoutNoAlign
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject

class BuyRentTabLayout(
    context: Context,
    private val buyRentModel: BuyRentDataModel,
    private var assetData: JSONObject,
    productClick: BuyRentProductListAdapter.ProductClick
) : LinearLayout(context) {

    private val rentTabLayout: RelativeLayout = RelativeLayout(context)
    private val buyTabLayout: RelativeLayout = RelativeLayout(context)
    private val customTabComponentLayout: CustomTabComponentLayout
    private val buyListLayout: BuyListLayout
    private val rentListLayout: RentListLayout
    /**
     * Stays empty until onTabSelected has run; after that it holds "BUY" for position 0 or "RENT"
     * for position 1.
     */
    private var tabType: String = ""

    init {
        customTabComponentLayout = CustomTabComponentLayout(
            context, null, 0, dpToPx(context, 5)
        )

        buyListLayout = BuyListLayout(context, productClick)
        rentListLayout = RentListLayout(context, productClick)

        layoutParams = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        orientation = VERTICAL

        // 2 = start-aligned tabs on tablets, 0 = fill on phones
        if (checkTablet(context)) {
            customTabComponentLayout.setTabGravity(2)
        } else {
            customTabComponentLayout.setTabGravity(0)
        }

        customTabComponentLayout.apply {
            addTab("Buy", 0, true,"BuyRent", 2)
            addTab("Rent", 1, false,"BuyRent", 2)
            setTabSelectedTextColor(ContextCompat.getColor(context, R.color.white),
                ContextCompat.getColor(context, R.color.light_gray))

            setTabIndicatorColor(ContextCompat.getColor(context, R.color.appColor))
        }
        // The tab strip is added first, so it sits above both containers in this vertical layout.
        addView(relativeLayoutNoAlign(context, customTabComponentLayout, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0))

        // The buy container is added before the rent one. Both read buyRentModel.priceInfo with
        // !!, so a model whose priceInfo, est or ivod is null throws during construction.
        createBuyLayout()
        createRentLayout()

        // Only the buy list shows at start; the rent container stays in the hierarchy but takes no
        // space.
        rentTabLayout.visibility = GONE

        customTabComponentLayout.setOnTabSelectedCallback(object : OnTabSelectedCallback {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Positions follow the order of the addTab calls above: 0 is Buy and 1 is Rent.
                // Any other position changes neither visibility nor tabType.
                when (tab.position) {
                    0 -> {
                        tabType = "BUY"
                        rentTabLayout.visibility = GONE
                        buyTabLayout.visibility = VISIBLE
                    }
                    1 -> {
                        tabType = "RENT"
                        buyTabLayout.visibility = GONE
                        rentTabLayout.visibility = VISIBLE
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }
        })
    }

    private fun createBuyLayout() {
        addView(relativeLayoutNoAlign(context, buyTabLayout, -1, -2, 0, 0, 0, 0, 0, 0, 0, 0))
        // The est price data fills the buy list, and assetData is passed through to it unchanged.
        buyListLayout.setData(buyRentModel.priceInfo!!.est!!, assetData)
        buyTabLayout.addView(
            relativeLayoutNoAlign(
                context,
                buyListLayout, -1, -2, 0, 0, 0, 0, 0, 0, 0, 0
            )
        )
    }

    private fun createRentLayout() {
        addView(relativeLayoutNoAlign(context, rentTabLayout, -1, -2, 0, 0, 0, 0, 0, 0, 0, 0))
        // The ivod price data fills the rent list, with the same assetData as the buy list.
        rentListLayout.setData(buyRentModel.priceInfo!!.ivod!!, assetData)
        rentTabLayout.addView(
            relativeLayoutNoAlign(
                context,
                rentListLayout, -1, -2, 0, 0, 0, 0, 0, 0, 0, 0
            )
        )
    }

    fun getType(): String {
        return tabType
    }

}
