// Stand-in for the consent SDK's core (README, "Stand-ins"): the TV list of a purpose's
// illustrations (its "iabIllustrations" texts), one text row (PrimaryTextViewHolder) each, in the
// page's text colour; a row takes the focus, so the remote's keys scroll the list.
package com.lansano.otpublishers.headless.UI.TVUI.adapter

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.PrimaryTextViewHolder
import org.json.JSONArray
import prefutils.ColorUtils

class IllustrationAdapter(
    val context: Context,
    val textColor: String,
    val illustrations: JSONArray
) : RecyclerView.Adapter<PrimaryTextViewHolder>() {

    override fun getItemCount() = illustrations.length()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PrimaryTextViewHolder(TextView(parent.context).apply {
        id = R.id.primary_text
        isFocusable = true
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: PrimaryTextViewHolder, position: Int) {
        holder.titleText.text = illustrations.optString(position)
        holder.titleText.setTextColor(ColorUtils.parseOrDefault(Color.GRAY, textColor))
    }
}
