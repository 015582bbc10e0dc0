/*
 * Exposes checkbox rows and a text field to accessibility services through one delegate. Node
 * setup marks the target's checkbox as a clickable, checkable CheckBox with its current state. The
 * action handler answers the click action (16, ACTION_CLICK) by flipping that checkbox itself or
 * by running a ClickAction. Both overrides switch on the same kind, so the target given at
 * construction must be the type that kind casts to, or the cast throws ClassCastException the
 * first time either method runs.
 */
package app.ui.dispatch

import android.app.UiModeManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.CheckBox
import app.action.ClickAction
import app.util.StringUtils
import com.lansano.otpublishers.headless.UI.TVUI.adapter.q_2
import com.lansano.otpublishers.headless.UI.TVUI.adapter.u_2
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.e_2
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.h_2

/**
 * Accessibility delegate shared by several views; [kind] selects how [target] is described and acted on.
 * Kind 0 labels a text field, kinds 1 to 4 expose a checkbox, kind 5 runs a [ClickAction] on click.
 */
class AccessibilityDispatcher(val target: Any, val kind: Int) :
  View.AccessibilityDelegate() {

  /**
   * Binds the action to kind 5, where only the click action is intercepted; node setup for this
   * kind stays at the default.
   */
  constructor(action: ClickAction) : this(action, 5)

  override fun onInitializeAccessibilityNodeInfo(view: View, nodeInfo: AccessibilityNodeInfo) {
    when (kind) {
      0 -> {
        super.onInitializeAccessibilityNodeInfo(view, nodeInfo)
        // Points the node's labelled-by link at the layout's inner edit text; when the layout has
        // none, the node keeps only the default setup.
        val inputEditText = (target as TextFieldHolder).inputLayout.getEditText()
        if (inputEditText != null) nodeInfo.setLabeledBy(inputEditText)
      }
      1 -> {
        super.onInitializeAccessibilityNodeInfo(view, nodeInfo)
        // Adds the click action (16 is ACTION_CLICK) and reports the live checked state, so the
        // service announces the row as a checkbox; kinds 2 to 4 repeat this with their own holder
        // types.
        nodeInfo.addAction(16)
        nodeInfo.setCheckable(true)
        nodeInfo.setChecked((target as q_2).b.isChecked)
        nodeInfo.setClassName(CheckBox::class.java.name)
      }
      2 -> {
        super.onInitializeAccessibilityNodeInfo(view, nodeInfo)
        nodeInfo.addAction(16)
        nodeInfo.setCheckable(true)
        nodeInfo.setChecked((target as u_2).b.isChecked)
        nodeInfo.setClassName(CheckBox::class.java.name)
      }
      3 -> {
        super.onInitializeAccessibilityNodeInfo(view, nodeInfo)
        nodeInfo.addAction(16)
        nodeInfo.setCheckable(true)
        nodeInfo.setChecked((target as e_2).b.isChecked)
        // The literal gives the same name as CheckBox::class.java.name in kinds 1 and 2.
        nodeInfo.setClassName("android.widget.CheckBox")
      }
      4 -> {
        super.onInitializeAccessibilityNodeInfo(view, nodeInfo)
        nodeInfo.addAction(16)
        nodeInfo.setCheckable(true)
        nodeInfo.setChecked((target as h_2).b.isChecked)
        nodeInfo.setClassName("android.widget.CheckBox")
      }
      else -> super.onInitializeAccessibilityNodeInfo(view, nodeInfo)
    }
  }

  override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
    when (kind) {
      1 -> {
        val holder = target as q_2
        // The custom toggle applies only while accessibility is enabled; otherwise every action
        // goes to the default handling, which for a click performs the host view's own click.
        val accessibilityManager = holder.itemView.context.getSystemService("accessibility") as AccessibilityManager
        if (accessibilityManager.isEnabled) {
          val uiModeManager = holder.itemView.context.getSystemService("uimode") as UiModeManager
          // Mode type 4 is television: on a TV device whose manufacturer matches the compared
          // string, every action goes to the default handling. Example: a phone reports a mode
          // other than 4, so the first test is already true and a click toggles the checkbox.
          if (uiModeManager.getCurrentModeType() != 4 || !StringUtils.equalsIgnoreCase(Build.MANUFACTURER, "Amazon", true)) {
            if (action == 16) {
              // Flips the checkbox directly and returns true, so the default click handling does
              // not also run.
              holder.b.setChecked(!holder.b.isChecked)
              return true
            }
            return super.performAccessibilityAction(host, action, args)
          }
        }
        return super.performAccessibilityAction(host, action, args)
      }
      2 -> {
        // Same flow as kind 1 with holder type u_2; kinds 3 and 4 repeat it, so a change to the
        // check must be made in all four branches.
        val holder = target as u_2
        val accessibilityManager = holder.itemView.context.getSystemService("accessibility") as AccessibilityManager
        if (accessibilityManager.isEnabled) {
          val uiModeManager = holder.itemView.context.getSystemService("uimode") as UiModeManager
          if (uiModeManager.getCurrentModeType() != 4 || !StringUtils.equalsIgnoreCase(Build.MANUFACTURER, "Amazon", true)) {
            if (action == 16) {
              holder.b.setChecked(!holder.b.isChecked)
              return true
            }
            return super.performAccessibilityAction(host, action, args)
          }
        }
        return super.performAccessibilityAction(host, action, args)
      }
      3 -> {
        val holder = target as e_2
        val accessibilityManager = holder.itemView.context.getSystemService("accessibility") as AccessibilityManager
        if (accessibilityManager.isEnabled) {
          val uiModeManager = holder.itemView.context.getSystemService("uimode") as UiModeManager
          if (uiModeManager.getCurrentModeType() != 4 || !StringUtils.equalsIgnoreCase(Build.MANUFACTURER, "Amazon", true)) {
            if (action == 16) {
              holder.b.setChecked(!holder.b.isChecked)
              return true
            }
            return super.performAccessibilityAction(host, action, args)
          }
        }
        return super.performAccessibilityAction(host, action, args)
      }
      4 -> {
        val holder = target as h_2
        val accessibilityManager = holder.itemView.context.getSystemService("accessibility") as AccessibilityManager
        if (accessibilityManager.isEnabled) {
          val uiModeManager = holder.itemView.context.getSystemService("uimode") as UiModeManager
          if (uiModeManager.getCurrentModeType() != 4 || !StringUtils.equalsIgnoreCase(Build.MANUFACTURER, "Amazon", true)) {
            if (action == 16) {
              holder.b.setChecked(!holder.b.isChecked)
              return true
            }
            return super.performAccessibilityAction(host, action, args)
          }
        }
        return super.performAccessibilityAction(host, action, args)
      }
      5 -> {
        // Returns whatever the action's invoke reports as handled; any other action uses the
        // default handling.
        return if (action == 16) (target as ClickAction).invoke() else super.performAccessibilityAction(host, action, args)
      }
      else -> return super.performAccessibilityAction(host, action, args)
    }
  }
}
