/*
 * Reacts to layout changes, with switchId choosing which type target is cast to and what happens.
 * For a SearchView target, each layout pass recomputes the suggestion dropdown's horizontal offset
 * and width. For p_2, F_2, m_2 and I_2 targets, the handler removes itself from y on the first
 * call and focuses y's first child if there is one.
 */
package app.tv.layout

import android.graphics.Rect
import android.view.View
import android.widget.AutoCompleteTextView
import androidx.appcompat.widget.E1_2
import androidx.appcompat.widget.SearchView
import com.google.android.material.bottomappbar.BottomAppBar
import com.lansano.otpublishers.headless.UI.TVUI.fragments.F_2
import com.lansano.otpublishers.headless.UI.TVUI.fragments.p_2
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.I_2
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.m_2

class LayoutChangeHandler(
    @JvmField val target: Any,
    @JvmField val switchId: Int
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {

        when (switchId) {
            0 -> {
                target as BottomAppBar.Behavior
                throw NullPointerException()
            }
            1 -> {
                // Align the suggestion dropdown with the anchor view once the anchor has a width.
                val activityDecorWidth: Int = (target as SearchView).S.width
                // Widths of 0 or 1 are skipped, so nothing is set until S reports a width above 1.
                if (activityDecorWidth > 1) {
                    val resources = target.getContext().resources
                    val paddingStart = target.M.paddingLeft
                    val dropDownPadding = Rect()
                    val layoutFlag = E1_2.a
                    // Layout direction 1 is View.LAYOUT_DIRECTION_RTL.
                    val isRtl = target.layoutDirection == 1
                    // Extra room taken by the icon when m0 is set.
                    var searchIconWidth = 0
                    if (target.m0) {
                        searchIconWidth = resources.getDimensionPixelSize(2131165225) + resources.getDimensionPixelSize(2131165226)
                    }
                    val textView: AutoCompleteTextView = target.K
                    textView.dropDownBackground.getPadding(dropDownPadding)
                    // In RTL the offset only cancels the background's left padding; in LTR it also
                    // subtracts the icon room from paddingStart. For example, in LTR with
                    // paddingStart 8, padding 4 on each side, no icon and S width 300, the offset
                    // is 8 - 4 = 4 and the width is 300 + 4 + 4 - 8 = 300.
                    textView.dropDownHorizontalOffset =
                        if (isRtl) -dropDownPadding.left else paddingStart - (dropDownPadding.left + searchIconWidth)
                    textView.dropDownWidth =
                        target.S.width + dropDownPadding.left + dropDownPadding.right + searchIconWidth - paddingStart
                }
            }
            2 -> {
                // Move focus to the first item once the list has been laid out.
                (target as p_2).y.removeOnLayoutChangeListener(this)
                // An empty list gets no focus request, since getChildAt(0) would return null.
                if (target.y.childCount > 0) {
                    target.y.getChildAt(0).requestFocus()
                }
            }
            3 -> {
                (target as F_2).y.removeOnLayoutChangeListener(this)
                if (target.y.childCount > 0) {
                    target.y.getChildAt(0).requestFocus()
                }
            }

            4 -> {
                (target as m_2).y.removeOnLayoutChangeListener(this)
                if (target.y.childCount > 0) {
                    target.y.getChildAt(0).requestFocus()
                }
            }
            else -> {
                (target as I_2).y.removeOnLayoutChangeListener(this)
                if (target.y.childCount > 0) {
                    target.y.getChildAt(0).requestFocus()
                }
            }
        }
    }
}
