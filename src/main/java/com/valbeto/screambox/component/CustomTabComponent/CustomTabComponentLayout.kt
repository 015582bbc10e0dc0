/*
 * Wraps a Material TabLayout in a horizontal scroll view that ignores all touch, so the strip
 * stays where it is laid out and only the tabs respond. The constructor builds a LinearLayout
 * holding the TabLayout, adds one selection listener that forwards to an optional
 * OnTabSelectedCallback, and attaches the tree. addTab builds a CustomTabTextViewComponent, whose
 * setProperties creates the label TextView and hands it to a TabTextFunction. The companion
 * helpers turn such a TextView into a tab's custom view at a given position. Indicator height
 * comes from the constructor; indicator and text colors are set later through the setters.
 */
package com.valbeto.screambox.component.CustomTabComponent

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getDrawable
import com.valbeto.screambox.R
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.getScreenResolution
import com.google.android.material.tabs.TabLayout
import fonts.FontLoader

class CustomTabComponentLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    tabSelectedHeight: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {
    /**
     * Built once in init and never replaced; every public method and both companion helpers act on
     * this instance.
     */
    private val mTabLayout: TabLayout
    /**
     * Null until setOnTabSelectedCallback is called, so the safe calls in initListeners drop any
     * selection events that happen before that.
     */
    private var onTabSelectedCallback: OnTabSelectedCallback? = null

    init {
        val params = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        val parentLayout = LinearLayout(context)
        parentLayout.layoutParams = params

        // Created with no attributes, so its styling comes only from the calls below. When the
        // constructor's last argument is omitted, the indicator height is 0 and no indicator is
        // drawn.
        mTabLayout = TabLayout(context, null)
        mTabLayout.setSelectedTabIndicatorHeight(tabSelectedHeight)
        mTabLayout.tabMode = TabLayout.MODE_FIXED
        mTabLayout.background = getDrawable(context, R.drawable.tabunselected)
        // Weight 1 lets the tab strip take the remaining width of its LinearLayout parent.
        mTabLayout.layoutParams = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT,
            1f
        )

        // Registering before any tab is added means a tab added as selected already reaches the
        // forwarder, even if no callback is set yet.
        initListeners()

        parentLayout.addView(mTabLayout)
        this.addView(parentLayout)
    }

    fun setTabGravity(tabGravity: Int = TabLayout.GRAVITY_START) {
        mTabLayout.setTabGravity(tabGravity)
    }

    /**
     * position and isSelected go to TabTextFunction together with the label; tabCount only affects
     * the label width in setProperties.
     */
    fun addTab(
        tabText: String = "",
        position: Int = 0,
        isSelected: Boolean = false,
        pageName: String,
        tabCount: Int
    ) {
        val title = CustomTabTextViewComponent(context)
        // The match ignores case, so "details" or "ACCOUNT" also take this branch, which uses
        // smaller text and selector 0. Every other page gets 24f on tablets, 18f otherwise, and
        // selector 1.
        if( pageName.equals(
                "Details",
                true
            ) || pageName.equals(
                "Account",
                true
            )
        ){
            // Phones with a width entry of 370 or less get 13f, wider phones 14f, and tablets 18f
            // at any width. The !! throws if getScreenResolution returns no "width" key.
            title.setProperties(tabText, if (context.getScreenResolution()["width"]!!<=370) {if (context.checkTablet()) 18f else 13f} else {if (context.checkTablet()) 18f else 14f}, isSelected, pageName, tabCount, TabTextFunction(this, position, isSelected, 0))
        }else{
            title.setProperties(tabText, if (context.checkTablet()) 24f else 18f, isSelected, pageName, tabCount, TabTextFunction(this, position, isSelected, 1))
        }
    }

    private fun createCustomTab(text: String, textSize: Float, isActive: Boolean): TextView {
        val textView = TextView(context)
        textView.text = text
        textView.width = 250
        textView.textAlignment = TEXT_ALIGNMENT_CENTER
        textView.textSize = textSize
        if (isActive) {
            textView.setTextColor(getColor(context, R.color.white));
        } else {
            textView.setTextColor(getColor(context, R.color.light_gray));
        }
        textView.typeface = FontLoader.loadFont(AppStyle.openSansRegular, context)
        return textView
    }

    private fun initListeners() {
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                onTabSelectedCallback?.onTabSelected(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                onTabSelectedCallback?.onTabUnselected(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                onTabSelectedCallback?.onTabReselected(tab)
            }
        })
    }

    /**
     * Replaces any earlier callback; only one is kept.
     */
    fun setOnTabSelectedCallback(callback: OnTabSelectedCallback) {
        onTabSelectedCallback = callback
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Never intercept touch events
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Ignore touch events, so the user can't scroll this view
        return false
    }

    fun setTabIndicatorColor(tabSelectedColor: Int) {
        mTabLayout.setSelectedTabIndicatorColor(tabSelectedColor)
    }

    /**
     * Adds a second selection listener that recolors custom TextView tabs, because
     * setTabTextColors does not reach custom views. It only reacts to later selection changes, so
     * a tab already selected keeps its color until the selection moves. Each call registers one
     * more listener.
     */
    fun setTabSelectedTextColor(tabSelectedTextColor: Int, tabUnSelectedTextColor: Int) {
        val colorStates = arrayOf(
            intArrayOf(android.R.attr.state_selected), // Selected state
            intArrayOf() // Default (unselected) state
        )

        val colorList = intArrayOf(tabSelectedTextColor, tabUnSelectedTextColor)

        val colorStateList = ColorStateList(colorStates, colorList)
        // Takes the normal color first and the selected color second, the reverse of this method's
        // parameter order.
        mTabLayout.setTabTextColors(tabUnSelectedTextColor, tabSelectedTextColor)
        mTabLayout.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                val tabView = tab.customView
                // Only custom TextView tabs are recolored
                if (tabView is TextView) {
                    tabView.setTextColor(tabSelectedTextColor)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tabView = tab.customView
                // Only custom TextView tabs are recolored
                if (tabView is TextView) {
                    tabView.setTextColor(tabUnSelectedTextColor)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // Nothing to do on reselect
            }

        })
    }

    /**
     * Both helpers create a new tab, set the given TextView as its custom view and insert it at
     * position, selecting it when isSelected is true. position must lie between 0 and the current
     * tab count.
     */
    companion object {
        @JvmStatic
        fun addTabFirstCallback(layout: CustomTabComponentLayout, position: Int, isSelected: Boolean, title: TextView) {
            // with(layout) lets the companion reach the private mTabLayout of the instance passed
            // in.
            with(layout) {
                val tab: TabLayout.Tab = mTabLayout.newTab()
                tab.setCustomView(title)
                mTabLayout.addTab(tab, position, isSelected)
            }
        }

        @JvmStatic
        fun addTabSecondCallback(layout: CustomTabComponentLayout, position: Int, isSelected: Boolean, title: TextView) {
            with(layout) {
                val tab: TabLayout.Tab = mTabLayout.newTab()
                tab.setCustomView(title)
                mTabLayout.addTab(tab, position, isSelected)
            }
        }
    }
}
