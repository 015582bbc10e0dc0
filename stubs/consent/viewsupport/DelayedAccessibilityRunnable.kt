// Stand-in for the consent SDK's core (README, "Stand-ins"): the TV screens' delayed hand-over of
// the screen reader's focus to a view (every kind that they pass does the same).
package viewsupport

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

class DelayedAccessibilityRunnable(private val view: View, private val kind: Int) : Runnable {
    override fun run() {
        view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
    }
}
