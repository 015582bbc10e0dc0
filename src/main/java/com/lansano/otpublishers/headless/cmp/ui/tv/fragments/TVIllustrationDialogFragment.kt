/*
 * Shows a right-edge TV side panel with a category's title, its group name and a list of
 * illustrations, styled from `pcData`. Callers set `groupJson` and `pcData` before the view is
 * created. `onCreateView` inflates the layout, binds the views and calls `bindSubGroupDetails`.
 * That method applies text, sizes and colours, then hands a non-empty `iabIllustrations` array to
 * `showIllustrations`, which sets the list adapter. `onStart` sizes and places the window, and the
 * back button or BACK key dismisses the dialog.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.app.Dialog
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.toColorInt
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseTvFragment
import helpers.ButtonStyleUtils
import prefutils.ColorUtils
import com.google.android.gms.internal.play_billing.a_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lansano.otpublishers.headless.Internal.Helper.JsonUtils
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.TVUI.adapter.IllustrationAdapter
import com.lansano.otpublishers.headless.UI.TVUI.adapter.TVItemListener
import com.lansano.otpublishers.headless.cmp.ui.datamodels.CmpDataModel
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import accessibility.AccessibilityUtils
import views.ViewUtils

class TVIllustrationDialogFragment : BaseTvFragment(), TVItemListener, View.OnFocusChangeListener {

    /**
     * Set in `onCreateView` before `bindSubGroupDetails` runs; reading these any earlier throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var tvCategoryName: TextView
    lateinit var tvCategoryDesc: TextView
    lateinit var subGrpList: RecyclerView
    lateinit var grpDetailLyt: LinearLayout
    lateinit var subGrpBack: ImageButton

    /**
     * Read only during view creation, so changing it after `onCreateView` has no effect on what is
     * shown.
     */
    var groupJson: JSONObject? = null
    /**
     * When null, the text and styling calls in `bindSubGroupDetails` are skipped, no illustrations
     * are shown, and the back button stays at its layout visibility and keeps its layout styling
     * on focus changes.
     */
    var pcData: CmpDataModel? = null

    override fun onItemSelected(position: Int) {
    }

    override fun onItemFocusChanged(position: Int, isFocused: Boolean, shouldScroll: Boolean) {
    }

    override fun onItemsCleared() {
    }

    /**
     * Returns without setting an adapter when `pcData` is null. The description colour falls back
     * to gray when it can't be parsed, while the adapter gets the raw colour string, or `#E8E8E8`
     * only when that string is null.
     */
    fun showIllustrations(iabIllustrationsArray: JSONArray) {
        val model = pcData ?: return
        val textColor = model.pcUIProperty.defaultTextProperty.color
        tvCategoryDesc.setTextColor(ColorUtils.parseOrDefault(Color.GRAY, textColor))
        val iabIllustrationListAdapter = IllustrationAdapter(
            requireContext(), textColor ?: "#E8E8E8", iabIllustrationsArray
        )
        subGrpList.adapter = iabIllustrationListAdapter
    }

    /**
     * Steps run in order: accessible texts, then back button visibility, then text sizes and
     * colours, then the panel background, then the unfocused back style, and finally the
     * illustrations.
     */
    fun bindSubGroupDetails() {
        val model = pcData
        if (model != null) {
            AccessibilityUtils.setAccessibleText(requireContext(), tvCategoryName, model.categoryName)
            ViewUtils.setAccessibilityHeading(tvCategoryName, true)
            // `tvCategoryDesc` shows the group's `groupName` from the JSON, not a description;
            // both texts are marked as accessibility headings.
            groupJson?.let { json ->
                AccessibilityUtils.setAccessibleText(requireContext(), tvCategoryDesc, json.optString("groupName"))
                ViewUtils.setAccessibilityHeading(tvCategoryDesc, true)
            }
        }
        model?.let {
            subGrpBack.visibility = View.VISIBLE
            subGrpBack.contentDescription = it.pcUIProperty.backLabel.text()
        }
        model?.let { pcDataUtils ->
            val modelText = pcDataUtils.pcUIProperty.defaultTextProperty.color?.takeUnless { it.isEmpty() } ?: "#E8E8E8"
            val optOutTitle = pcDataUtils.pcUIProperty.summaryTitleTextProperty
            val purposeTitle = pcDataUtils.pcUIProperty.purposeTitleTextProperty

            // A non-blank size string such as "18" becomes 18f; the Kotlin `textSize` setter
            // interprets it in sp.
            optOutTitle.property.size?.takeUnless { size ->
                OTUtils.isNullOrEmpty(size)
            }?.let { size ->
                tvCategoryName.textSize = size.toFloat()
            }

            purposeTitle.property.size?.takeUnless { size ->
                OTUtils.isNullOrEmpty(size)
            }?.let { size ->
                tvCategoryDesc.textSize = size.toFloat()
            }

            // `takeIf` yields null for an empty colour, but `run` still executes, so `this` is
            // null and `modelText` is used. For example, "" gives `#E8E8E8`.
            optOutTitle.color?.takeIf {
                !OTUtils.isNullOrEmpty(it)
            }.run {
                tvCategoryName.setTextColor(
                    "${this ?: modelText}".toColorInt()
                )
            }

            purposeTitle.color?.takeIf {
                !OTUtils.isNullOrEmpty(it)
            }.run {
                tvCategoryDesc.setTextColor(
                    "${this ?: modelText}".toColorInt()
                )
            }

            // The panel background falls back to gray when the colour can't be parsed.
            grpDetailLyt.setBackgroundColor(
                ColorUtils.parseOrDefault(Color.GRAY, pcDataUtils.pcUIProperty.backgroundColor)
            )
            // `false` applies the unfocused look up front; `onFocusChange` switches it once the
            // button gains or loses focus.
            ButtonStyleUtils.applyFocusStyle(
                false,
                pcDataUtils.pcUIProperty.backButtonProperty,
                subGrpBack,
                (pcDataUtils.pcUIProperty.defaultTextProperty.color?.takeUnless { it.isEmpty() } ?: "#E8E8E8")
            )
        }
        // Pressing D-pad down from the back button moves focus to the category title.
        subGrpBack.nextFocusDownId = R.id.tv_category_title
        // Illustrations appear only when the key exists and its array is non-empty. A
        // `JSONException` is logged and the list is left with no adapter.
        groupJson?.takeIf { it.has("iabIllustrations") }?.apply {
            try {
                getJSONArray("iabIllustrations").run {
                    takeUnless { JsonUtils.isEmptyArray(this) }
                }?.apply { showIllustrations(this) }
            } catch (e: JSONException) {
                a_2.s("Error parsing iab illustrations: ", e, 6, "TVIllustration")
            }
        }
    }

    /**
     * The style must be set in `onCreate`, before the dialog is built in `onCreateDialog`.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.TvVcSdkListFilterTheme
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Expands the sheet fully on show so the whole panel is visible at once. The cast requires
        // the base class to create a `BottomSheetDialog`.
        dialog.setOnShowListener {
            it as BottomSheetDialog
            it.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        dialog.setOnKeyListener { dialog, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    dialog.dismiss()
                    true
                }

                else -> false
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val currentContext = context
        // Inflate with the SDK's own theme when it is required, falling back to the given inflater
        val view = if (currentContext != null) {
            (if (OTUtils.useCustomTheme(currentContext)) {
                a_2.d(currentContext, R.style.OTSDKListUIDefaultStyleUpdated, inflater)
                    .inflate(R.layout.ot_subgroupdialog_tv_layout, container, false)
            } else {
                inflater.inflate(R.layout.ot_subgroupdialog_tv_layout, container, false)
            }) ?: inflater.inflate(R.layout.ot_subgroupdialog_tv_layout, container, false)
        } else {
            inflater.inflate(R.layout.ot_subgroupdialog_tv_layout, container, false)
        }
        return view.apply {
            // These lookups must come before `bindSubGroupDetails`, since that method uses the
            // lateinit views.
            tvCategoryName = findViewById(R.id.tv_category_title)
            tvCategoryDesc = findViewById(R.id.subgroup_list_title)
            subGrpList = findViewById(R.id.tv_subgroup_list)
            grpDetailLyt = findViewById(R.id.tv_grp_detail_lyt)
            subGrpBack = findViewById(R.id.tv_illustration_sub_grp_back)
            subGrpList.setHasFixedSize(true)
            subGrpList.layoutManager = LinearLayoutManager(activity)
            // Routes the back button's focus changes to `onFocusChange` for restyling.
            subGrpBack.onFocusChangeListener = this@TVIllustrationDialogFragment
            subGrpBack.setOnClickListener {
                dismiss()
            }
            bindSubGroupDetails()
        }
    }

    /**
     * Only the back button is restyled, using the same default colour fallback as in
     * `bindSubGroupDetails`.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (v.id == R.id.tv_illustration_sub_grp_back) pcData?.let {
            val focusColor = it.pcUIProperty.defaultTextProperty.color?.takeUnless { color -> color.isEmpty() } ?: "#E8E8E8"
            ButtonStyleUtils.applyFocusStyle(hasFocus, it.pcUIProperty.backButtonProperty, subGrpBack, focusColor)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start: the window is pinned to the end edge, set to the side-nav-bar width
        // and full height, and given the panel animation.
        dialog?.window?.let { window ->
            val params = window.attributes
            params.gravity = Gravity.END
            params.width = resources.getDimensionPixelSize(R.dimen.side_nav_bar_width)
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
            window.setWindowAnimations(R.style.TvVcSdkListFilterDialogAnimation)
            pcData?.let {
                val backgroundColor = it.pcUIProperty.backgroundColor
                // A null background color falls back to gray.
                window.decorView.setBackgroundColor(
                    backgroundColor?.let { color -> Color.parseColor(ButtonStyleUtils.formatColor(color)) } ?: Color.GRAY
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()

        val accessibilityManager =
            context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // Only when accessibility is on, the device is in TV mode and the manufacturer is Amazon
        // does the group-name text become focusable, so focus navigation can stop on it.
        if (accessibilityManager.isEnabled) {
            val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager

            if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION &&
                Build.MANUFACTURER.equals("Amazon", ignoreCase = true)) {
                tvCategoryDesc.isFocusable = true
                tvCategoryDesc.isFocusableInTouchMode = true
            }
        }
    }
}
