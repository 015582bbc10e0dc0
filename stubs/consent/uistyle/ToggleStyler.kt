// Stand-in for the consent SDK's core (README, "Stand-ins"): the colours of a consent switch.
package uistyle

import android.content.Context
import android.graphics.Color
import androidx.appcompat.widget.SwitchCompat

object ToggleStyler {
    /** The switch's thumb in [thumbColor] and its track in [trackColor] (the on or off colour), where given. */
    @JvmStatic
    fun setToggleColors(context: Context, toggle: SwitchCompat, thumbColor: String?, trackColor: String?) {
        if (!thumbColor.isNullOrEmpty()) toggle.thumbDrawable?.setTint(Color.parseColor(thumbColor))
        if (!trackColor.isNullOrEmpty()) toggle.trackDrawable?.setTint(Color.parseColor(trackColor))
    }
}
