// Stand-in for the consent SDK's core (README, "Stand-ins"): the click listener of a group's details
// that a sub-group row gives its illustrations link (kind 15): a dialog lists the purpose's
// illustrations ("iabIllustrations" of its data).
package listeners

import android.app.AlertDialog
import android.view.View
import com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.PcDetailsAdapter
import org.json.JSONArray
import org.json.JSONObject

class AdapterClickListener(val kind: Int, val adapter: PcDetailsAdapter, val group: JSONObject) : View.OnClickListener {
    override fun onClick(v: View) {
        val illustrations = group.optJSONArray("iabIllustrations") ?: JSONArray()
        AlertDialog.Builder(v.context)
            .setTitle(adapter.pcDetailDataConfig.illustrationsTitleText)
            .setItems(Array(illustrations.length()) { illustrations.optString(it) }, null)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
