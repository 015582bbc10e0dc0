// Stand-in for the consent SDK's core (README, "Stand-ins"): what a vendor's details (VendorDetailFragment,
// kind 21) make of the vendor's storage disclosure: each stored identifier with its type, lifespan,
// domain and purposes (their ids named from the purposes given), then the domains that the vendor uses.
package callback

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.e_2
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.VendorDetailFragment
import org.json.JSONArray
import org.json.JSONObject

class PurposeTranslationCallback(val kind: Int, val fragment: VendorDetailFragment, val purposes: JSONObject) {
    fun onResult(result: JSONObject?) = with(fragment) {
        if (view == null) return
        val labels = vendorDetailsData
        val disclosures = OTPublishersHeadlessSDK.objects(result?.optJSONArray("disclosures") ?: JSONArray()).map {
            val ids = it.optJSONArray("purposes") ?: JSONArray()
            val names = (0 until ids.length()).joinToString(", ") { i -> purposes.optString(ids.optString(i), ids.optString(i)) }
            listOf(
                "${labels?.identifierText}: ${it.optString("identifier")}",
                "${labels?.identifierTypeText}: ${it.optString("type")}",
                "${labels?.lifespanVendorData}: ${labels?.let { model -> e_2.e(it.optLong("maxAgeSeconds"), model) }}",
                "${labels?.storageDomainTextData}: ${it.optString("domain")}",
                "${labels?.storagePurposeTextData}: $names"
            ).joinToString("\n")
        }
        val domains = OTPublishersHeadlessSDK.objects(result?.optJSONArray("domains") ?: JSONArray())
            .map { "${it.optString("domain")}: ${it.optString("use")}" }
        disclosureLabel.visibility = if (disclosures.isEmpty()) View.GONE else View.VISIBLE
        show(disclosureRv, disclosures)
        domainUsedTitle.text = labels?.domainsUsedText
        domainUsedTitle.visibility = if (domains.isEmpty()) View.GONE else View.VISIBLE
        show(domainsRv, domains)
    }

    private fun show(list: RecyclerView, lines: List<String>) {
        list.visibility = if (lines.isEmpty()) View.GONE else View.VISIBLE
        list.layoutManager = LinearLayoutManager(list.context)
        list.isNestedScrollingEnabled = false
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = lines.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                TextView(parent.context).apply { setPadding(0, 8, 0, 8) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = lines[position]
            }
        }
    }
}
