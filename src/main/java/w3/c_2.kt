/*
 * Every call builds fresh params, so the rule belongs to that child alone; width and height take
 * pixel sizes or MATCH_PARENT and WRAP_CONTENT.
 */
package w3

import android.widget.RelativeLayout

/**
 * Layout params for a child of a RelativeLayout: the given width and height with one rule (a
 * RelativeLayout verb such as ALIGN_PARENT_LEFT or CENTER_IN_PARENT) added.
 */
object c_2 {
    @JvmStatic
    fun a(width: Int, height: Int, rule: Int): RelativeLayout.LayoutParams {
        val params = RelativeLayout.LayoutParams(width, height)
        params.addRule(rule)
        return params
    }
}
