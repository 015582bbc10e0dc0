package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tv.layout.LayoutChangeHandler
import compat.ViewUtils
import dialogs.BaseTvFragment
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.UI.TVUI.datautils.OTDataStore
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.FilterUIProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PreferenceCenterProperty
import com.lansano.otpublishers.headless.UI.adapter.FilterListAdapter
import accessibility.AccessibilityUtils
import uiutils.ButtonStyleUtils
import theming.ThemeContextWrapper
import colors.ColorUtils

/**
 * Side panel for choosing vendor list filters on TV. Style and text come from the shared companion
 * properties, which must be set before the fragment is shown; when they are null, most styling is
 * skipped and defaults are used.
 */
class TVVendorListFilterFragment : BaseTvFragment(), View.OnKeyListener, View.OnFocusChangeListener {
    lateinit var filterTitle: TextView
    lateinit var filterList: RecyclerView
    lateinit var btnClear: Button
    /**
     * Nullable because it can be reassigned; onCreateView replaces null with an empty list before
     * the adapter gets it.
     */
    var selectedFilters: ArrayList<String>? = arrayListOf()
    lateinit var btnApply: Button
    lateinit var backIcon: ImageButton
    var filterAdapter: FilterListAdapter? = null
    @JvmField
    var parentFragment: TvVendorListFragment? = null
    @JvmField
    var activity: FragmentActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = super.getActivity()
        setStyle(STYLE_NORMAL, 2132083082)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Focus is moved only once the dialog is showing, so the back icon receives it after the
        // window exists rather than during view creation.
        dialog.setOnShowListener {
            setFocusableItems(0)
        }
        // The menu key closes the panel on key down; every other key falls through to the views'
        // own listeners.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_MENU && event.action == KeyEvent.ACTION_DOWN) {
                dismiss()
                return@setOnKeyListener true
            }
            false
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With no host activity, the layout is inflated bare: no views are bound and no listeners
        // or styles are set.
        activity?.let {
            val view: View = if (OTUtils.shouldUseCustomTheme(it)) {
                inflater.cloneInContext(ThemeContextWrapper(it, 2132083434)).inflate(2131558632, container, false)
            } else {
                inflater.inflate(2131558632, container, false)
            }

            // Bind the filter views
            filterTitle = view.findViewById(2131362839) // ot_tv_filter_title
            filterList = view.findViewById(2131362837) // ot_tv_filter_list
            btnClear = view.findViewById(2131362833) // ot_tv_filter_clear
            btnApply = view.findViewById(2131362831) // ot_tv_filter_apply
            // Focus starts on the title, and the show listener later moves it to the back icon.
            filterTitle.requestFocus()
            backIcon = view.findViewById(2131363288) // tv_vl_filter_back
            view.findViewById<LinearLayout>(2131362836) // ot_tv_filter_layout
                .setBackgroundColor(ColorUtils.parseColorOrDefault(Color.BLACK, uiProperty?.backgroundColor))
            btnApply.setOnKeyListener(this)
            btnClear.setOnKeyListener(this)
            btnApply.onFocusChangeListener = this
            btnClear.onFocusChangeListener = this
            backIcon.setOnKeyListener(this)
            backIcon.onFocusChangeListener = this

            val buttonProperty = uiProperty?.buttonProperty
            val textColor = uiProperty?.textColor?.value as String?

            ButtonStyleUtils.applyButtonStyle(false, btnApply, buttonProperty)
            ButtonStyleUtils.applyButtonStyle(false, btnClear, buttonProperty)
            filterTitle.text = filterProperty?.title
            // Color.parseColor throws when the text colour is null or malformed, and this call
            // sits outside the try block below.
            filterTitle.setTextColor(Color.parseColor(textColor))
            ButtonStyleUtils.applyBackIconStyle(false, buttonProperty, backIcon, textColor)

            // Failures while populating labels and the list are logged and the inflated view is
            // still returned, so the panel can open with an empty list.
            try {
                btnClear.text = uiProperty?.clearButtonText
                btnApply.text = (filterProperty?.applyButtonProperty as ButtonProperty?)?.text()
                if (selectedFilters == null) selectedFilters = ArrayList<String>()
                // The adapter is created only when uiProperty is present; otherwise the list has
                // no adapter. The text colour falls back to black.
                filterAdapter = uiProperty?.let {
                    FilterListAdapter(
                        OTDataStore.getInstance().getFilterItems(activity),
                        uiProperty?.textColor?.value as String? ?: "#000000", selectedFilters, this, it
                    )
                }
                filterList.layoutManager =
                    LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                filterList.adapter = filterAdapter
            } catch (e: java.lang.Exception) {
                com.google.android.gms.internal.play_billing.a_2.r(
                    "error while populating SDK List fields", e, 6, "TVVendorListFilter"
                )
            }
            return view
        } ?: run {
            return inflater.inflate(2131558632, container, false)
        }
    }

    /**
     * Each view restyles only itself, so the focused button shows its focused style. The back icon
     * is skipped when there is no button property, because applyBackIconStyle needs a non-null
     * value.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val buttonProperty = uiProperty?.buttonProperty
        if (v.id == 2131362833) {
            ButtonStyleUtils.applyButtonStyle(hasFocus, btnClear, buttonProperty)
        }
        if (v.id == 2131362831) {
            ButtonStyleUtils.applyButtonStyle(hasFocus, btnApply, buttonProperty)
        }
        if (v.id == 2131363288 && buttonProperty != null) {
            ButtonStyleUtils.applyBackIconStyle(
                hasFocus,
                buttonProperty,
                backIcon,
                uiProperty?.textColor?.value as String?
            )
        }
    }

    /**
     * Clear and Apply act only when getKeyAction maps the key to action 21. Back is handled on key
     * up, so the matching key down does not reach anything else.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (v.id == 2131362833 && ButtonStyleUtils.getKeyAction(keyCode, event) == 21) {
            // Clear filters logic
            filterAdapter?.selectedItems = arrayListOf()
            filterAdapter?.notifyDataSetChanged()
            selectedFilters = arrayListOf()
            // The announcement is spoken even when its text is missing, in which case an empty
            // string is passed.
            activity?.let { context ->
                AccessibilityUtils.announce(context, uiProperty?.clearFiltersAnnouncement ?: "")
            }
            return true
        } else if (v.id == 2131362831 && ButtonStyleUtils.getKeyAction(keyCode, event) == 21) {
            // Apply filters logic
            selectedFilters?.let {
                parentFragment?.updatePurposes(it)
            }
            dismiss()
            return true
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            //close the popup
            dismiss()
            return true
        } else if (v.id == 2131363288 &&
            ButtonStyleUtils.getKeyAction(keyCode, event) == 21
        ) {
            //close the popup
            dismiss()
            return true
        }
        return false
    }

    /**
     * Only index 0, the back icon, is handled. Any other value does nothing.
     */
    private fun setFocusableItems(focusItem: Int) {
        when (focusItem) {
            0 -> {
                backIcon.requestFocus()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        val window = dialog.window ?: return

        // Set layout parameters
        val layoutParams = window.attributes.apply {
            gravity = Gravity.END
            width = resources.getDimensionPixelSize(2131166375)
            height = WindowManager.LayoutParams.MATCH_PARENT
        }
        window.attributes = layoutParams
        window.setWindowAnimations(2132083080)

        // Set background color
        uiProperty?.backgroundColor?.let {
            // An empty colour string is skipped because parseColor would throw on it.
            if (it.isNotEmpty()) {
                window.decorView.setBackgroundColor(Color.parseColor(ButtonStyleUtils.normalizeColor(it)))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The accessibility setup runs when there is no activity, or when an accessibility manager
        // can be obtained.
        if (activity.let { it == null || AccessibilityUtils.getAccessibilityManager(it) != null }) {
            ViewUtils.setAccessibilityHeading(filterTitle, true)
            // The delegate indexes 0, 1 and 2 tell apply, clear and back apart.
            btnApply.accessibilityDelegate = FilterAccessibilityDelegate(this@TVVendorListFilterFragment, 0)
            btnClear.accessibilityDelegate = FilterAccessibilityDelegate(this@TVVendorListFilterFragment, 1)
            backIcon.contentDescription = uiProperty?.backButtonProperty?.description()
            backIcon.accessibilityDelegate = FilterAccessibilityDelegate(this@TVVendorListFilterFragment, 2)
            activity?.let {
                if (AccessibilityUtils.isScreenReaderEnabled(it)) {
                    // The title and description are read together once when the panel opens, but
                    // only if a screen reader is on.
                    AccessibilityUtils.speak(it, "${filterTitle.text}. ${uiProperty?.filterDescription}")
                }
            }
        }
        filterList.addOnLayoutChangeListener(LayoutChangeHandler(this@TVVendorListFilterFragment, 4))
    }

    /**
     * Static state is shared by every instance and lives beyond any one fragment, so the caller
     * sets it before showing the panel.
     */
    companion object {
        var uiProperty: PreferenceCenterProperty? = null
        var filterProperty: FilterUIProperty? = null
    }
}
