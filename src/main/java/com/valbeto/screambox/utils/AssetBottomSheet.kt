/*
 * Shows one asset, parsed from the "jsonObject" argument into a HomeShelfResponse, as a bottom
 * sheet with its picture and details and with buttons to play, share, open more info and add or
 * remove it from the watch list. The watch list state lives in the shared AppUtils.watchListData
 * set, which the sheet reads when it binds and on each click, and changes only after the server
 * call succeeds. The host passes an AssetMoreInfo through the constructor to hear about more info
 * clicks and watch list changes. When the framework re-creates the sheet, that listener is null,
 * so the sheet closes itself.
 */
package com.valbeto.screambox.utils

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valbeto.screambox.R
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.databinding.AssetBottomSheetLayoutBinding
import com.valbeto.screambox.model.HomeShelfResponse
import com.valbeto.screambox.network.Constants
import com.valbeto.screambox.parser.FavoriteUpdateParser
import com.valbeto.screambox.parser.PostGetPlayVideoParser
import org.json.JSONObject

/**
 * The asset card that the shelves open on phones for the item in the "jsonObject" argument: its poster,
 * title, year, duration, rating and description, with play, watch list, share and more info.
 */
class AssetBottomSheet(private val assetMoreInfo: AssetMoreInfo? = null) : BottomSheetDialogFragment() {

    /**
     * Host callbacks: onAssetMoreInfoClick gets the item id and the full JSON after the sheet is
     * dismissed, and refreshUserWatchlist runs after each successful add or remove.
     */
    interface AssetMoreInfo {
        fun onAssetMoreInfoClick(item_id: String?, jsonObject: JSONObject)

        fun refreshUserWatchlist()
    }

    override fun getTheme(): Int {
        return R.style._BottomSheetDialogTheme
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the framework (a rotation, a restored process), the sheet has no screen to
        // report to, so it closes.
        if (assetMoreInfo == null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = AssetBottomSheetLayoutBinding.inflate(inflater, container, false)
        // A missing argument becomes an empty JSON object, so inflating never fails on it.
        val jsonObject = JSONObject(arguments?.getString("jsonObject") ?: "{}")
        val asset = convertJSONObjectToModel(jsonObject, HomeShelfResponse::class.java)
        val itemId = asset.getItemId().toString()

        binding.name.text = asset.getTitle()
        binding.description.text = asset.getDescription()
        binding.year.text = asset.getPubYear()
        // The value is divided by 60 as whole numbers, so 5400 shows "90 min" and 59 shows "0
        // min"; zero or less leaves the field empty.
        binding.duration.text = if (asset.getDuration() > 0) "${asset.getDuration() / 60} min" else ""
        binding.rating.text = asset.getRatingCode()
        // The landscape picture is preferred, and a null or empty one falls back to the plain
        // thumbnail.
        Glide.with(this).load(asset.getThumbnailLand().takeUnless { it.isNullOrEmpty() } ?: asset.getThumbnail()).into(binding.image)

        setWatchList(binding, AppUtils.watchListData.contains(itemId))
        // As on the details page, false asks the server to add the item and true to remove it.
        val watchListClick = View.OnClickListener {
            // Read at click time, not bind time, so each click acts on the latest state, including
            // changes made by other screens.
            val listed = AppUtils.watchListData.contains(itemId)
            FavoriteUpdateParser().addToWatchList(listed, itemId, asset.getCust().toString()) { result ->
                if (result != null) {
                    if (listed) AppUtils.watchListData.remove(itemId) else {
                        AppUtils.watchListData.add(itemId)
                        JTVAnalytics.sendAddToWatchListEvent()
                    }
                    // Posting to the root view runs the view changes and the host callback on the
                    // main thread, whichever thread delivered the result.
                    binding.root.post {
                        setWatchList(binding, !listed)
                        assetMoreInfo?.refreshUserWatchlist()
                    }
                }
            }
        }
        binding.addToWatchList.setOnClickListener(watchListClick)
        binding.removeToWatchList.setOnClickListener(watchListClick)

        binding.imgPlayIcon.setOnClickListener {
            PostGetPlayVideoParser(requireContext()).callGetPlayVideoApi(jsonObject, false)
            dismiss()
        }
        binding.imgShare.setOnClickListener {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                // For example, item 42 titled "Fog" shares SHARE_LINK followed by "42/Fog".
                putExtra(Intent.EXTRA_TEXT, Constants.SHARE_LINK + itemId + "/" + asset.getTitle())
                type = "text/plain"
            }
            JTVAnalytics.sendShareAssetEvent()
            startActivity(Intent.createChooser(shareIntent, null))
        }
        binding.moreInfo.setOnClickListener {
            // The sheet is closed before the host is told, so it is not left over the screen that
            // the host opens.
            dismiss()
            assetMoreInfo?.onAssetMoreInfoClick(asset.getItemId(), jsonObject)
        }
        return binding.root
    }

    /**
     * Exactly one of the add and remove buttons is visible, and the label matches it.
     */
    private fun setWatchList(binding: AssetBottomSheetLayoutBinding, listed: Boolean) {
        binding.addToWatchList.visibility = if (listed) View.GONE else View.VISIBLE
        binding.removeToWatchList.visibility = if (listed) View.VISIBLE else View.GONE
        binding.tvWatchlist.text = getString(if (listed) R.string.watchlist_added_text else R.string.watchlist_text)
    }
}
