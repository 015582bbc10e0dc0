/*
 * Builds a bordered, vertical purchase card: an upper row with a title and a hidden tick icon on
 * the wallet background, and a lower RecyclerView that lists products through
 * BuyRentProductListAdapter, which also receives the product click callback. The init block
 * creates both rows before setEstData or setIvodData fills them. Each setter reads the asset JSON
 * into the shared assetType and episode fields, picks a title from the item's type, and hands the
 * products to the adapter.
 */
package com.valbeto.screambox.component

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.BuyRentProductListAdapter
import com.valbeto.screambox.component.CustomTextViewComponent.CustomMidTextView
import com.valbeto.screambox.model.Est
import com.valbeto.screambox.model.Ivod
import com.valbeto.screambox.model.Product
import com.valbeto.screambox.utils.linearLayoutNoAlign
import com.valbeto.screambox.utils.productBorder
import com.valbeto.screambox.utils.walletBackground
import org.json.JSONObject

/**
* Custom component To display Product title and product list.
*
* @param context - To access the application specific info and classes .
* @param productClick - Interface called for clicking product in the List .
*
* */
class BuyRentComponent(context: Context, productClick: BuyRentProductListAdapter.ProductClick) : LinearLayout(context) {

    private val childUpperLinearLayout = LinearLayout(context)
    private val childLowerLinearLayout = LinearLayout(context)
    private val tickImage = ImageView(context)
    private val titleText = CustomMidTextView(context)
    private val productRecyclerView = RecyclerView(context)
    private val buyRentProductListAdapter = BuyRentProductListAdapter(context,productClick)
    /**
     * Kept between calls: a later setter call whose asset lacks "type" or "episode" keeps the
     * earlier value, and episode stays empty until one is read.
     */
    private var assetType = ""
    private var episode = ""

    init {
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL
        background = context.productBorder()
        childUpperLinearLayout.orientation = LinearLayout.HORIZONTAL
        childUpperLinearLayout.background = context.walletBackground()
        addView(context.linearLayoutNoAlign(childUpperLinearLayout,MATCH_PARENT, WRAP_CONTENT,0,0,0,0,0,0,0,0))
        childLowerLinearLayout.orientation = LinearLayout.VERTICAL
        addView(context.linearLayoutNoAlign(childLowerLinearLayout,MATCH_PARENT, WRAP_CONTENT))
        createUpperLayout()
        createLowerLayout()
    }

    /**
     * Only the exact value "vod" hides the title row; any other type leaves its visibility as it
     * was, since nothing here sets it back to visible.
     */
    private fun checkAssetType(assetType:String){
        if(assetType == "vod"){
            childUpperLinearLayout.visibility = View.GONE
        }
    }
    /**
    * To create and add views in Recycler
    **/
    private fun createLowerLayout() {
        layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        // A vertical LinearLayoutManager stacks the products one per row.
        val linearLayoutManager = LinearLayoutManager(context)
        productRecyclerView.layoutManager = linearLayoutManager
        productRecyclerView.adapter = buyRentProductListAdapter
        childLowerLinearLayout.addView(context.linearLayoutNoAlign(productRecyclerView,MATCH_PARENT, WRAP_CONTENT))
    }

    private fun createUpperLayout(){
        childUpperLinearLayout.addView(context.linearLayoutNoAlign(titleText,WRAP_CONTENT, WRAP_CONTENT,0,0,0,0,10,10,10,10))

        tickImage.setImageResource(R.drawable.green_tick)
        childUpperLinearLayout.addView(context.linearLayoutNoAlign(tickImage,15, 15,0,0,0,0,10,0, 15,0))
        // The tick is added to the row but starts hidden, and nothing in this class shows it.
        tickImage.visibility = GONE
    }

    /**
    * To set the Est data to views
    * @param currentItem - Est item whose title and products are shown
    * @param asset - Asset JSON holding the asset type and episode number
    * */

    fun setEstData(currentItem: Est,asset: JSONObject){
        if(asset.has("type")){
            assetType = asset.getString("type")
            checkAssetType(assetType)
        }

        // getInt reads the episode as a number, so an asset with episode 4 gives the title
        // "Episode 4" for a single item.
        if(asset.has("episode")){
            episode = asset.getInt("episode").toString()
        }


        // Types other than the three below leave the title text unchanged from any earlier call.
        when(currentItem.type){
            "season_bundle" -> {
                titleText.setResource("Season ${currentItem.season}",R.color.appColor,R.font.open_sans_regular)
            }
            "single" -> {
                titleText.setResource("Episode $episode" ,R.color.appColor,R.font.open_sans_regular)
            }
            "episodic_bundle" -> {
                titleText.setResource("Series",R.color.appColor,R.font.open_sans_regular)
            }
        }
        
        // products must be an ArrayList or the cast throws ClassCastException, and type and
        // description must be non-null or the !! throws; a missing season is passed as 0.
        buyRentProductListAdapter.updateList(currentItem.products as ArrayList<Product>,currentItem.season?:0,currentItem.type!!,currentItem.description!!)
    }


    /**
     * To set the Ivod data to views
     * @param currentItem - Ivod item whose title and products are shown
     * @param asset - Asset JSON holding the asset type and episode number
     * */
    fun setIvodData(currentItem: Ivod,asset: JSONObject){
        if(asset.has("type")){
            assetType = asset.getString("type")
            checkAssetType(assetType)
        }

        if(asset.has("episode")){
            episode = asset.getInt("episode").toString()
        }

        // Same title choice as in setEstData, applied to an Ivod item.
        when(currentItem.type){
            "season_bundle" -> {
                titleText.setResource("Season ${currentItem.season}",R.color.appColor,R.font.open_sans_regular)
            }
            "single" -> {
                titleText.setResource("Episode $episode" ,R.color.appColor,R.font.open_sans_regular)
            }
            "episodic_bundle" -> {
                titleText.setResource("Series",R.color.appColor,R.font.open_sans_regular)
            }
        }
        buyRentProductListAdapter.updateList(currentItem.products as ArrayList<Product>,currentItem.season?:0,currentItem.type!!,currentItem.description!!)
    }
}
