/*
 * Builds one rounded row of the edit-profile menu: an icon at the left, a label to its right, and
 * either an arrow or a toggle switch at the right edge. The init block creates all four children.
 * setMenuResource then fills them from an EditProfileMenuModel and decides which trailing control
 * is shown and which callback is active. A toggle row reports through the lambda passed to
 * menuToggleListener. Any other row makes the whole row clickable and reports through
 * menuClickListener.
 */
package com.valbeto.screambox.component

import fonts.FontLoader
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomTextViewComponent.CustomMidTextView
import com.valbeto.screambox.model.EditProfileMenuModel
import com.valbeto.screambox.utils.dpToPx

class EditProfileMenuComponent(context: Context) : RelativeLayout(context) {

    private var onClickListener: (() -> Unit)? = null
    private var onToggleListener: (() -> Unit)? = null
    private val menuImageView = ImageView(context)
    private val arrowImageView = ImageView(context)
    private val menuName = CustomMidTextView(context)
    /**
     * The arrow and the toggle sit in the same spot at the right edge. setMenuResource keeps
     * exactly one of them visible.
     */
    private val customToggleSwitch = CustomToggleSwitch(context)

    init {
        // Menu Image View Initialization
        menuImageView.setLayoutParams(
            LayoutParams(
                dpToPx(context, 20),
                dpToPx(context, 20)
            ).apply {
                addRule(CENTER_VERTICAL)
                setMargins(dpToPx(context, 10), 0, 0, 0)
            }
        )
        // The label's RIGHT_OF rule needs this id, so the id has to be assigned before the label's
        // layout params are built.
        menuImageView.id = generateViewId()
        addView(menuImageView)

        // Menu Text View
        menuName.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RIGHT_OF, menuImageView.id)
            addRule(CENTER_VERTICAL)
            setMargins(dpToPx(context, 15), 0, 0, 0)
        }
        menuName.typeface = FontLoader.loadFont(R.font.open_sans_regular, context)
        menuName.setTextColor(Color.WHITE)
        addView(menuName)

        // Arrow Image View Initialization
        arrowImageView.setLayoutParams(
            LayoutParams(
                dpToPx(context, 10),
                dpToPx(context, 20)
            ).apply {
                addRule(ALIGN_PARENT_RIGHT)
                addRule(CENTER_VERTICAL)
                setMargins(0, 0, dpToPx(context, 10), 0)
            }
        )
        arrowImageView.setImageResource(R.drawable.right_arrow_icon)
        addView(arrowImageView)

        // Toggle Switch Initialization
        customToggleSwitch.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(ALIGN_PARENT_RIGHT)
            addRule(CENTER_VERTICAL)
            setMargins(0, 0, dpToPx(context, 10), 0)
        }
        // This listener is on the switch only. Toggle rows therefore never fire the row-level menu
        // callback.
        customToggleSwitch.setOnClickListener {
            onToggleClicked(it)
        }
        addView(customToggleSwitch)

        // Background
        menuBackground()
    }

    private fun onToggleClicked(v: View) {
        // Re-applies the switch's current checked state through setToggleValue before notifying
        // the owner, who can then read it with getToggleValue.
        setToggleValue(customToggleSwitch.isChecked)
        onToggleListener?.invoke()
    }

    private fun onMenuClicked(v: View) {
        onClickListener?.invoke()
    }

    private fun menuBackground() {
        val backgroundDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(
                ContextCompat.getColor(
                    context,
                    R.color.menu_bg_color
                )
            )
            // GradientDrawable takes this radius in pixels. Unlike the margins and sizes above, it
            // does not go through dpToPx.
            cornerRadius = 15f
        }
        background = backgroundDrawable
    }

    fun menuClickListener(listener: () -> Unit) {
        onClickListener = listener
    }

    fun menuToggleListener(listener: () -> Unit) {
        onToggleListener = listener
    }

    /**
     * Call this after the listeners are set or before; the order does not matter, because the
     * callbacks are read only when a click happens.
     */
    fun setMenuResource(menuData: EditProfileMenuModel) {
        menuName.text = menuData.name
        // The check ignores case, so a uname of "Delete_Profile" also turns the label red. Every
        // other uname gives white.
        menuName.setTextColor(
            if (menuData.uname.equals("delete_profile", true)) Color.RED else Color.WHITE
        )

        menuImageView.setImageResource(menuData.icon)
        // The type check ignores case, so "TOGGLE" also selects the switch. Any other type,
        // including an empty string, gets the arrow and a row click.
        if (menuData.type.equals("toggle", true)) {
            arrowImageView.visibility = GONE
            customToggleSwitch.visibility = VISIBLE
        } else {
            // This row-wide listener is not removed in the toggle branch. If the row is reused and
            // set to a toggle later, it stays clickable.
            setOnClickListener {
                onMenuClicked(it)
            }
            customToggleSwitch.visibility = GONE
            arrowImageView.visibility = VISIBLE
        }
    }

    fun setToggleValue(isChecked: Boolean) {
        customToggleSwitch.setChecked(isChecked)
    }

    fun getToggleValue(): Boolean {
        return customToggleSwitch.isChecked
    }
}
