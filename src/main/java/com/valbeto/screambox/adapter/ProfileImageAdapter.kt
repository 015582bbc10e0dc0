/*
 * Shows ImageModel entries as 100 dp square images loaded with Glide, and reports a tapped entry
 * to OnProfileImageClick. Image views are built in code, and each bind sets their size and
 * margins. The host fills the list through updateList, which replaces it and rebinds all rows.
 */
package com.valbeto.screambox.adapter

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valbeto.screambox.model.ImageModel
import com.valbeto.screambox.utils.dpToPx
import java.util.ArrayList

class ProfileImageAdapter(
    private val context: Context,
    private val onClickProfileImage: OnProfileImageClick
) :
    RecyclerView.Adapter<ProfileImageAdapter.ViewHolder>() {

    private val modelList = ArrayList<ImageModel>()

    class ViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // 100 by 100 dp, with 10 dp margins on the left, top and right and none at the bottom.
        val layoutParams = RelativeLayout.LayoutParams(
            dpToPx(context, 100),
            dpToPx(context, 100)
        )
        layoutParams.setMargins(
            dpToPx(context, 10),
            dpToPx(context, 10),
            dpToPx(context, 10), 0
        )
        viewHolder.imageView.layoutParams = layoutParams
        // A null imgUrl skips Uri.parse, so Glide is given null instead of a Uri.
        Glide.with(context).load(modelList[position].imgUrl?.let { Uri.parse(it) })
            .into(viewHolder.imageView)
        // When tapped, the listener looks up the item at the position captured during this bind.
        viewHolder.imageView.setOnClickListener {
            onClickProfileImage.onClickImage(modelList[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val imageView = ImageView(context)
        return ViewHolder(imageView)
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    fun updateList(list: ArrayList<ImageModel>) {
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The host implements this callback, and ProfileImageShelfAdapter also passes it on to its
     * shelves.
     */
    interface OnProfileImageClick {
        fun onClickImage(imageData: ImageModel)
    }
}
