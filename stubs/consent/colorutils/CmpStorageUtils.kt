// Stand-in for the consent SDK's core (README, "Stand-ins"): the colour of a theme mode, the stored
// consent data.
package colorutils

import android.content.Context
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import org.json.JSONObject

object CmpStorageUtils {
    /** Theme mode 11 is the dark theme: its colour, else the light one. */
    @JvmStatic
    fun getColor(themeMode: Int, color: String?, darkColor: String?): String? =
        if (themeMode == 11 && !darkColor.isNullOrEmpty()) darkColor else color

    @JvmStatic
    fun logFlag(label: String, level: Int, tag: String, flag: Boolean) = OTLogger.log(level, tag, label + flag)

    /** The stored consent data of the screens (pcData), or none before the data is fetched. */
    @JvmStatic
    fun getCmpData(context: Context): JSONObject? =
        context.getSharedPreferences(OTPublishersHeadlessSDK.PREFERENCES, Context.MODE_PRIVATE).getString("OT_CMP_PC_DATA", null)?.let { JSONObject(it) }
}
