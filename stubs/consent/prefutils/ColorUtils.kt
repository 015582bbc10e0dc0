// Stand-in for the consent SDK's core (README, "Stand-ins"): a logged value, a profile's settings store.
package prefutils

import android.content.Context
import android.content.SharedPreferences
import com.lansano.otpublishers.headless.Internal.Log.OTLogger

object ColorUtils {
    @JvmStatic
    fun logValue(level: Int, label: String, value: String?, tag: String) = OTLogger.log(level, tag, label + value)

    @JvmStatic
    fun openProfilePreferences(prefix: StringBuilder, profileName: String, context: Context): SharedPreferences =
        context.getSharedPreferences(prefix.append(profileName).toString(), Context.MODE_PRIVATE)
}
