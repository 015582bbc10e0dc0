/*
 * Shows one consent group's details in a right-docked TV dialog and lets the user change that
 * group's consent and legitimate-interest choice. Before the view is created, the caller assigns
 * sdk, groupObject, groupData and parentListFragment. onCreateView then binds the views, wires the
 * key, focus and accessibility listeners, and calls populateViews, which fills text, visibility
 * and colours from the group JSON and groupData. Key handling (onKey and the row listeners) and
 * the toggleSelection/toggleConsent methods flip checkboxes and write consent through
 * updateConsent. onResume re-reads the stored state into the checkboxes. saveAndDismiss reports
 * selectedState and the stored statuses to the parent list's listener and closes the dialog.
 * toggleMode, shared by every handler, picks between one checkbox per row and a yes/no pair.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.app.Dialog
import android.app.UiModeManager
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import helpers.ButtonStyleUtils
import app.consent.util.ConsentStore
import views.ViewUtils
import base.BaseTvFragment
import com.valbeto.screambox.view.activity.CheckedChangeListener
import com.google.android.gms.internal.play_billing.a_2
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.TVUI.adapter.TvItemAdapter
import com.lansano.otpublishers.headless.UI.TVUI.fragments.TvDialogKeyListener
import com.lansano.otpublishers.headless.UI.TVUI.fragments.TvDialogShowListener
import com.lansano.otpublishers.headless.cmp.ui.datamodels.CategoryData
import com.lansano.otpublishers.headless.cmp.ui.datamodels.CmpDataModel
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.ItemChangeListener
import accessibility.AccessibilityUtils
import prefutils.ColorUtils
import strings.StringUtils

import java.util.Objects

import org.json.JSONException
import org.json.JSONObject

/**
 * Fragment used for showing the information of a particular item.
 */
class GroupDetailsFragment : BaseTvFragment(), ItemChangeListener, View.OnKeyListener,
  View.OnFocusChangeListener {

  /**
   * Source and sink of the stored consent and legitimate-interest values; onResume, saveAndDismiss
   * and updateConsent dereference it with !!, so it must be assigned before the fragment resumes.
   */
  var sdk: OTPublishersHeadlessSDK? = null

  /**
   * Every lateinit view below is bound in onCreateView; only toggleConsent and toggleSelection
   * check isInitialized, and only for some checkboxes, so other members assume the view exists.
   */
  lateinit var recyclerView: RecyclerView
  lateinit var divider: View
  lateinit var colorLayout: LinearLayout
  lateinit var consentLayout: LinearLayout
  lateinit var legIntLayout: LinearLayout
  lateinit var saveButton: ImageButton
  lateinit var footerLayout: LinearLayout
  lateinit var arrowIcon: ImageView
  lateinit var chevronIcon: ImageView
  lateinit var linkIcon: ImageView
  lateinit var vendorCountText: TextView
  lateinit var statusText: TextView
  lateinit var titleText: TextView
  lateinit var descriptionText: TextView
  lateinit var legalDescriptionText: TextView
  lateinit var subtitleText: TextView
  lateinit var firstTitleText: TextView
  lateinit var secondTitleText: TextView
  lateinit var primaryLinkLayout: LinearLayout
  lateinit var secondaryLinkLayout: LinearLayout
  lateinit var primaryButton: Button
  lateinit var secondaryButton: Button
  lateinit var tertiaryButton: Button
  /**
   * consentYesCheckBox and consentNoCheckBox form the yes/no pair used when toggleMode is false;
   * consentCheckBox and legIntCheckBox are the single boxes used in toggle mode.
   */
  lateinit var consentYesCheckBox: CheckBox
  lateinit var consentNoCheckBox: CheckBox
  lateinit var consentCheckBox: CheckBox
  lateinit var legIntCheckBox: CheckBox

  /**
   * Group JSON read by key (groupId, groupName, groupDescription, descriptionLegal,
   * vendorsLinkedInfo, legIntStatus, children, isIabPurpose, type); populateViews and most
   * handlers dereference it with !!, so it must be set before the view is created.
   */
  var groupObject: JSONObject? = null
  var context1: Context? = null

  /**
   * saveAndDismiss casts this fragment's adapter to TvItemAdapter and its listener to
   * ItemChangeListener, so it must be set, with that adapter, before saving.
   */
  var parentListFragment: PreferenceCenterFragment? = null

  /**
   * When true, populateViews skips building the child list and hides the divider.
   */
  var adapterCreated = false

  var childAdapter: TvItemAdapter? = null

  /**
   * Passed as the position argument of onConsentChanged on save. The row key listeners set 1, 2 or
   * 3 on DPAD_LEFT, yes/no selections set 1, and toggleSelection collapses it to 1 or 3.
   */
  var selectedState = 0

  /**
   * Formatted preferenceCenter background colour, assigned in populateViews and used for the root
   * layout background.
   */
  lateinit var accentColor: String

  /**
   * Its alpha byte is 00, so a row painted with it as background shows no colour; used as the
   * unfocused row background.
   */
  val transparentColor = "#00FFFFFF"

  /**
   * Labels, link texts and colours for this screen; many reads use !!, so missing preferenceCenter
   * or buttonProperty values throw.
   */
  var groupData: CmpDataModel? = null

  /**
   * Flags derived from groupObject in populateViews (hasLegal, hasSecondary, hasFilter,
   * hasConsentOptions, hasLegIntOptions, showFooter, hasFooterLinks); populateViews needs it
   * non-null.
   */
  var groupState: CategoryData? = null

  /**
   * True means one checkbox per row (consent and legitimate interest); false means a yes/no pair
   * where the consent row is Yes and the legitimate-interest row is No. Stays true until
   * populateViews recomputes it.
   */
  var toggleMode = true

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Applies the right-docked style before the dialog is created so the window picks it up.
    setStyle(STYLE_NORMAL, R.style.OTSDKThemeRightDocked)
    context1 = context
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    // Installs the show and key listeners on the dialog itself, in addition to the per-view key
    // listeners set in onCreateView.
    dialog.setOnShowListener(
      TvDialogShowListener(
        this,
        27,
      ),
    )
    dialog.setOnKeyListener(
      TvDialogKeyListener(
        this,
        26,
      ),
    )
    return dialog
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    val localContext = requireContext()
    // Uses a themed inflater only when OTUtils reports that the theme overlay is wanted, otherwise
    // the given inflater.
    val localInflater = if (OTUtils.useThemeOverlay(localContext)) {
      a_2.d(localContext, R.style.OTTvDialogTheme, inflater)
    } else {
      inflater
    }
    val root = localInflater.inflate(R.layout.fragment_details_group, container, false)

    titleText = root.findViewById(R.id.group_title)
    descriptionText = root.findViewById(R.id.group_description)
    recyclerView = root.findViewById(R.id.sub_group_list)
    subtitleText = root.findViewById(R.id.title_group)
    divider = root.findViewById(R.id.divider_)
    colorLayout = root.findViewById(R.id.root_)

    consentLayout = root.findViewById(R.id.consent_layout)
    legIntLayout = root.findViewById(R.id.legint_layout)
    consentYesCheckBox = root.findViewById(R.id.consent_yes_checkBox)
    consentNoCheckBox = root.findViewById(R.id.consent_no_checkBox)
    firstTitleText = root.findViewById(R.id.consent_first_title)
    secondTitleText = root.findViewById(R.id.consent_second_title)
    legalDescriptionText = root.findViewById(R.id.description_legal)
    statusText = root.findViewById(R.id.status_header)
    consentCheckBox = root.findViewById(R.id.consent_checkBox)
    legIntCheckBox = root.findViewById(R.id.legint_checkBox)
    saveButton = root.findViewById(R.id.save_button)
    vendorCountText = root.findViewById(R.id.vendor_count)

    recyclerView.setHasFixedSize(true)
    val llManager = LinearLayoutManager(activity)
    recyclerView.layoutManager = llManager

    // Focus changes on these views go to onFocusChange, which recolours the row or button that
    // gained or lost focus.
    consentLayout.onFocusChangeListener = this
    legIntLayout.onFocusChangeListener = this
    // Key events on the save button and legal description go to onKey; the DPAD_DOWN case there
    // keeps focus on the legal text.
    saveButton.setOnKeyListener(this)
    legalDescriptionText.setOnKeyListener(this)
    saveButton.onFocusChangeListener = this

    footerLayout = root.findViewById(R.id.footer)
    tertiaryButton = root.findViewById(R.id.tertiary_link)
    arrowIcon = root.findViewById(R.id.divider_image)
    chevronIcon = root.findViewById(R.id.chevron_icon)
    linkIcon = root.findViewById(R.id.link_icon)

    legIntCheckBox.setOnCheckedChangeListener(CheckedChangeListener(this, 4))
    primaryLinkLayout = root.findViewById(R.id.primary_link_layout)
    primaryButton = root.findViewById(R.id.primary_link_button)
    secondaryLinkLayout = root.findViewById(R.id.secondary_link_layout)
    secondaryButton = root.findViewById(R.id.secondary_link_button)

    primaryButton.setOnKeyListener(this)
    primaryButton.onFocusChangeListener = this

    secondaryButton.setOnKeyListener(this)
    secondaryButton.onFocusChangeListener = this

    tertiaryButton.setOnKeyListener(this)
    tertiaryButton.onFocusChangeListener = this

    // On DPAD_LEFT the consent row records its state before delegating: 2 in yes/no mode, 3 in
    // toggle mode. It also shows the pressed look on the checkbox (and on the Yes box in yes/no
    // mode).
    consentLayout.setOnKeyListener { view, keyCode, event ->

      if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
        selectedState = if (!toggleMode) 2 else 3
        if (!toggleMode) {
          consentYesCheckBox.isPressed = true
        }
        consentCheckBox.isPressed = true
      }

      // The select key then toggles the row (DpadLeftKeyListener consumes it); other keys stay
      // unconsumed, so default handling such as focus movement still runs.
      DpadLeftKeyListener(this, 0).onKey(view, keyCode, event)
    }
    // The legitimate-interest row sets selectedState to 1 on DPAD_LEFT and presses its checkbox
    // (and the No box in yes/no mode) before delegating.
    legIntLayout.setOnKeyListener { view, keyCode, event ->

      if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
        selectedState = 1
        if (!toggleMode) {
          consentNoCheckBox.isPressed = true
        }
        legIntCheckBox.isPressed = true
      }

      DpadLeftKeyListener(this, 1).onKey(view, keyCode, event)
    }
    saveButton.setOnClickListener { saveAndDismiss() }
    // Must run after every findViewById above, because it writes to all of these views.
    populateViews()

    // TV Talkback
    val am = requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    val isAccessibilityEnabled = am.isEnabled
    if (isAccessibilityEnabled) {
      ViewUtils.setTextFocusable(titleText, true)
      ViewUtils.setTextFocusable(subtitleText, true)
      // Reading the back-button label with !! throws when no label is configured, but only while
      // accessibility is on.
      saveButton.contentDescription =
        groupData?.preferenceCenter?.backButtonProperty?.getLabel()!!
      ViewUtils.setAccessibilityDelegate(
        consentLayout,
        TvToggleAccessibilityDelegate(
          this,
          0,
        ),
      )
      // Each delegate gets the fragment plus an index that tells the views apart.
      legIntLayout.accessibilityDelegate = TvCheckBoxAccessibilityDelegate(this, 0)
      secondaryButton.accessibilityDelegate = TvCheckBoxAccessibilityDelegate(this, 1)
      primaryButton.accessibilityDelegate = TvCheckBoxAccessibilityDelegate(this, 2)
      tertiaryButton.accessibilityDelegate = TvCheckBoxAccessibilityDelegate(this, 3)
    }
    return root
  }

  fun populateViews() {
    // groupState is recomputed on every call from the current groupObject; a null groupObject
    // leaves it null, and the hasLegal!! below then throws.
    groupState = groupObject?.let { com.bumptech.glide.d_2.c(it) }
    // Example: hasFilters false but fallbackFirstTitle "Allow" gives toggleMode true; both absent
    // or empty gives false.
    toggleMode = groupData?.hasFilters == true ||
      groupData?.filterProperty?.fallbackFirstTitle?.isNotEmpty() == true
    AccessibilityUtils.setAccessibleText(
      requireContext(),
      titleText,
      groupObject?.optString("groupName"),
    )

    firstTitleText.text =
      groupData?.filterProperty?.firstTitle
    secondTitleText.text =
      groupData?.filterProperty?.secondTitle

    // Both descriptions are hidden first so that exactly one is shown: the legal text when
    // hasLegal is set and descriptionLegal is non-empty, otherwise groupDescription.
    legalDescriptionText.visibility = View.GONE
    descriptionText.visibility = View.GONE

    if (groupState?.hasLegal!! && !OTUtils.isEmptyString(
        groupObject!!.optString(
          "descriptionLegal",
        ),
      )
    ) {
      legalDescriptionText.visibility = View.VISIBLE
      AccessibilityUtils.setAccessibleText(
        requireContext(),
        legalDescriptionText,
        groupObject?.optString("descriptionLegal"),
      )
    } else {
      descriptionText.visibility = View.VISIBLE
      AccessibilityUtils.setAccessibleText(
        requireContext(),
        descriptionText,
        groupObject?.optString("groupDescription"),
      )
    }

    primaryButton.text = groupData?.filterProperty?.primaryLink?.textPair?.text
    secondaryButton.text = groupData?.filterProperty?.secondaryLink?.textPair?.text

    // Link rows start hidden and are shown only when their flag is set and the link text is
    // non-empty.
    primaryLinkLayout.visibility = View.GONE
    secondaryLinkLayout.visibility = View.GONE
    if (groupState?.hasLegal!!) {
      val text = groupData?.filterProperty?.primaryLink?.textPair?.text
      if (!text.isNullOrEmpty()) {
        primaryLinkLayout.visibility = View.VISIBLE
      }
    }

    if (groupState?.hasSecondary!!) {
      val text = groupData?.filterProperty?.secondaryLink?.textPair?.text
      if (!text.isNullOrEmpty()) {
        secondaryLinkLayout.visibility = View.VISIBLE
      }
    }

    saveButton.visibility = View.VISIBLE
    try {
      // The vendor count text is shown only when vendorsLinkedInfo is non-empty, and it is
      // coloured from vendorCountColor, whose !! throws if that colour is missing.
      val vendorCount = groupObject?.optString("vendorsLinkedInfo")

      if (!OTUtils.isEmptyString(vendorCount)) {
        AccessibilityUtils.setAccessibleText(
          requireContext(),
          vendorCountText,
          vendorCount,
        )
        vendorCountText.visibility = View.VISIBLE
        vendorCountText.setTextColor(
          Color.parseColor(groupData?.filterProperty?.vendorCountColor?.color!!),
        )
      } else {
        vendorCountText.visibility = View.GONE
      }
    } catch (exception: JSONException) {
      a_2.s(
        "json exception on vendor count calculation",
        exception,
        6,
        "TVPCDetail",
      )
    }

    accentColor = ButtonStyleUtils.formatColor(groupData?.preferenceCenter?.backgroundColor!!)
    // Falls back to "#696969" when colorPair.color is null or empty; example: color "" gives
    // "#696969", color "#FFFFFF" is used as is.
    val baseColor =
      if (groupData?.preferenceCenter?.colorPair!!.color.orEmpty()
          .isNotEmpty()
      ) {
        groupData?.preferenceCenter?.colorPair?.color!!
      } else {
        "#696969"
      }

    titleText.setTextColor(Color.parseColor(baseColor))
    descriptionText.setTextColor(Color.parseColor(baseColor))
    colorLayout.setBackgroundColor(Color.parseColor(accentColor))
    divider.setBackgroundColor(Color.parseColor(baseColor))
    subtitleText.setTextColor(Color.parseColor(baseColor))
    legalDescriptionText.setTextColor(Color.parseColor(baseColor))

    // All three link buttons start in their unfocused style; onFocusChange switches them as focus
    // moves.
    ButtonStyleUtils.applyFocusState(false,
      primaryButton,
      groupData?.preferenceCenter?.buttonProperty!!)
    ButtonStyleUtils.applyFocusState(false,
      secondaryButton,
      groupData?.preferenceCenter?.buttonProperty!!)
    ButtonStyleUtils.applyFocusState(false,
      tertiaryButton,
      groupData?.preferenceCenter?.buttonProperty!!)

    // Rows start with the same unfocused colours that onFocusChange restores when they lose focus.
    applyColorTheme(baseColor, transparentColor)

    applyLegIntColors(baseColor, transparentColor)

    arrowIcon.drawable.setTint(Color.parseColor(baseColor))
    linkIcon.drawable.setTint(Color.parseColor(baseColor))
    chevronIcon.drawable.setTint(Color.parseColor(baseColor))

    val saveButtonColor =
      if (groupData?.preferenceCenter?.colorPair!!.color.orEmpty()
          .isNotEmpty()
      ) {
        groupData?.preferenceCenter?.colorPair?.color!!
      } else {
        "#696969"
      }

    ButtonStyleUtils.applyCloseFocus(
      false,
      groupData?.preferenceCenter?.buttonProperty!!,
      saveButton,
      saveButtonColor,
    )

    consentLayout.visibility = View.GONE
    legIntLayout.visibility = View.GONE

    // The consent row is visible with a filter or consent options; the legitimate-interest row is
    // visible only when hasLegal and hasLegIntOptions are both set, until the toggle-mode branch
    // below may override it.
    if (groupState?.hasFilter!! || groupState?.hasConsentOptions!!) {
      consentLayout.visibility = View.VISIBLE
    }

    if (groupState?.hasLegal == true) {
      if (groupState?.hasConsentOptions!!) {
        consentLayout.visibility = View.VISIBLE
      }
      if (groupState!!.hasLegIntOptions) {
        legIntLayout.visibility = View.VISIBLE
      }
    }

    // Moving down from the save button goes to the consent row when it is visible, otherwise to
    // the group description.
    if (consentLayout.visibility == View.VISIBLE) {
      saveButton.nextFocusDownId = R.id.consent_layout
    } else {
      saveButton.nextFocusDownId = R.id.group_description
    }

    if (groupState!!.hasLegal) {
      val text = groupData?.filterProperty?.primaryLink?.textPair?.text
      if (!text.isNullOrEmpty()) {
        primaryLinkLayout.visibility = View.VISIBLE
      }
    }

    if (groupState!!.hasSecondary) {
      secondaryLinkLayout.visibility = View.VISIBLE
    }
    // The footer needs both showFooter and hasFooterLinks.
    footerLayout.visibility =
      if (groupState!!.showFooter && groupState!!.hasFooterLinks) View.VISIBLE else View.GONE
    tertiaryButton.text = groupData?.filterProperty?.tertiaryLink?.textPair?.text

    // With a filter, a non-empty filter text is shown as a status line coloured with the title
    // colour, or gray if that colour does not parse.
    if (groupState?.hasFilter == true) {
      val filterSelectionText = groupData?.preferenceCenter!!.filterTextPair.text
      if (!OTUtils.isEmptyString(filterSelectionText)) {
        statusText.visibility = View.VISIBLE
        statusText.text = filterSelectionText
        val defaultColor = Color.GRAY
        val titleColor =
          groupData?.preferenceCenter!!.colorPair.color
        statusText.setTextColor(ColorUtils.parseOrDefault(defaultColor, titleColor))
      }
    } else {
      val state = groupState!!
      // in toggle mode the yes/no checkboxes are hidden
      if (toggleMode) {
        consentYesCheckBox.visibility = View.GONE
        consentNoCheckBox.visibility = View.GONE
        firstTitleText.text =
          if (state.hasLegal) {
            groupData?.firstTitle
          } else {
            groupData?.filterProperty?.fallbackFirstTitle
          }
        secondTitleText.text = groupData!!.secondTitle
        // legitimate interest ui
        val isLegitimateInterestRequested = sdk!!.getPurposeLegitInterestLocal(
          groupObject!!.optString("groupId"),
        )
        // In this mode the legitimate-interest row needs both the flag and a legIntStatus key in
        // the JSON, and this replaces the visibility set earlier.
        val showLegitimateInterestOption =
          if (state.hasLegIntOptions && groupObject!!.has("legIntStatus")) {
            View.VISIBLE
          } else {
            View.GONE
          }
        legIntLayout.visibility = showLegitimateInterestOption
        legIntCheckBox.visibility = showLegitimateInterestOption
        consentCheckBox.visibility = View.VISIBLE
        setLegIntChecked(showLegitimateInterestOption, isLegitimateInterestRequested)
      }
    }

    subtitleText.visibility = View.GONE

    divider.visibility = primaryLinkLayout.visibility
    divider.visibility = secondaryLinkLayout.visibility

    // The child list is built only when groupData reports children. It is a TvItemAdapter over the
    // children array with this fragment as its listener, and it shows the subtitle; the divider
    // then follows the legitimate-interest row's visibility.
    if (adapterCreated || groupData?.childGroupData == null || groupData?.childGroupData?.hasChildren != true) {
      divider.visibility = View.GONE
    } else {
      val parentArray = groupObject!!.optJSONArray("children")
      // Throws NullPointerException when the group JSON has no children array, even though
      // groupData reported children.
      Objects.requireNonNull(parentArray)
      childAdapter = TvItemAdapter(
        parentArray,
        requireContext(),
        sdk!!,
        this,
        groupData!!,
      )
      recyclerView.adapter = childAdapter
      subtitleText.text = groupData?.filterProperty?.subtitle
      subtitleText.visibility = View.VISIBLE
      divider.visibility = legIntLayout.visibility
    }
  }

  /**
   * Updates the legitimate-interest box only while its row is visible (checked when consentValue
   * is 1). It always syncs the consent box from stored consent, so a stored 0 or a null sdk leaves
   * it unchecked.
   */
  fun setLegIntChecked(showLI: Int, consentValue: Int) {
    if (showLI == View.VISIBLE) {
      legIntCheckBox.isChecked = consentValue == 1
    }
    consentCheckBox.isChecked = sdk?.getPurposeConsentLocal(groupObject!!.optString("groupId")) == 1
  }

  /**
   * Recolours the view whose focus changed. Focused rows take buttonProperty's focusColor and
   * focusBackgroundColor; unfocused rows return to the title colour on a transparent background.
   */
  override fun onFocusChange(v: View, hasFocus: Boolean) {
    val baseColor =
      if (groupData?.preferenceCenter?.colorPair!!.color.orEmpty()
          .isNotEmpty()
      ) {
        groupData?.preferenceCenter?.colorPair?.color!!
      } else {
        "#696969"
      }
    if (v.id == R.id.consent_layout) {
      if (hasFocus) {
        applyColorTheme(
          groupData?.preferenceCenter?.buttonProperty!!.focusColor!!,
          groupData?.preferenceCenter?.buttonProperty!!.focusBackgroundColor!!,
        )
      } else {
        applyColorTheme(baseColor, transparentColor)
      }
    }
    if (v.id == R.id.legint_layout) {
      if (hasFocus) {
        applyLegIntColors(
          groupData?.preferenceCenter?.buttonProperty!!.focusColor!!,
          groupData?.preferenceCenter?.buttonProperty!!.focusBackgroundColor!!,
        )
      } else {
        applyLegIntColors(baseColor, transparentColor)
      }
    }
    if (v.id == R.id.primary_link_button) {
      ButtonStyleUtils.applyFocusState(hasFocus,
        primaryButton,
        groupData?.preferenceCenter?.buttonProperty!!)
    }
    if (v.id == R.id.secondary_link_button) {
      ButtonStyleUtils.applyFocusState(hasFocus,
        secondaryButton,
        groupData?.preferenceCenter?.buttonProperty!!)
    }
    if (v.id == R.id.tertiary_link) {
      ButtonStyleUtils.applyFocusState(hasFocus,
        tertiaryButton,
        groupData?.preferenceCenter?.buttonProperty!!)
    }
    // The save button uses the close-button styling, switched between focused and unfocused by
    // hasFocus.
    if (v.id == R.id.save_button) {
      val value =
        if (groupData?.preferenceCenter?.colorPair!!.color.orEmpty()
            .isNotEmpty()
        ) {
          groupData?.preferenceCenter?.colorPair?.color!!
        } else {
          "#696969"
        }
      ButtonStyleUtils.applyCloseFocus(
        hasFocus,
        groupData?.preferenceCenter?.buttonProperty!!,
        saveButton,
        value,
      )
    }
  }

  /**
   * Both tint states use the same colour, so the checkboxes look the same checked or unchecked.
   * The consent row's Yes box, status line and first title share this colour.
   */
  fun applyColorTheme(focusColor: String, backgroundColor: String) {
    val states = arrayOf(
      intArrayOf(android.R.attr.state_checked),
      intArrayOf(),
    )
    val colors = intArrayOf(
      Color.parseColor(focusColor),
      Color.parseColor(focusColor),
    )

    consentCheckBox.buttonTintList = ColorStateList(states, colors)
    consentYesCheckBox.buttonTintList = ColorStateList(states, colors)
    statusText.setTextColor(Color.parseColor(focusColor))
    firstTitleText.setTextColor(Color.parseColor(focusColor))
    consentLayout.setBackgroundColor(Color.parseColor(backgroundColor))
    ButtonStyleUtils.setLinkTextColor(firstTitleText, focusColor)
  }

  /**
   * Colours the legitimate-interest row, including the No box, because in yes/no mode this row
   * carries the No choice.
   */
  fun applyLegIntColors(focusColor: String, backgroundColor: String) {
    val states = arrayOf(
      intArrayOf(android.R.attr.state_checked),
      intArrayOf(),
    )
    val colors = intArrayOf(
      Color.parseColor(focusColor),
      Color.parseColor(focusColor),
    )

    legIntCheckBox.buttonTintList = ColorStateList(states, colors)
    consentNoCheckBox.buttonTintList = ColorStateList(states, colors)
    secondTitleText.setTextColor(Color.parseColor(focusColor))
    legIntLayout.setBackgroundColor(Color.parseColor(backgroundColor))
    ButtonStyleUtils.setLinkTextColor(secondTitleText, focusColor)
  }

  fun saveAndDismiss() {
    // Reports stored values, not checkbox state; each counts as true only when the SDK returns 1.
    val status =
      sdk!!.getPurposeConsentLocal(groupObject!!.optString("groupId")) == 1
    val statusLI =
      sdk!!.getPurposeLegitInterestLocal(groupObject!!.optString("groupId")) == 1
    ((parentListFragment!!.adapter as TvItemAdapter).listener as ItemChangeListener).onConsentChanged(
      selectedState,
      status,
      statusLI,
    )
    dismiss()
  }

  /**
   * Change callbacks from the child list need no action here.
   */
  override fun onItemsChanged() {
  }

  override fun onItemSelected(position: Int) {
  }

  override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
    val localContext = requireContext()
    val accessibilityManager =
      localContext.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    // While accessibility is on, every key is consumed right here unless the device is in
    // television UI mode and its manufacturer contains "Amazon" (case-insensitive). Example:
    // accessibility on and manufacturer "Sony" returns true before any row handling.
    if (accessibilityManager.isEnabled) {
      val uiModeManager =
        localContext.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
      val mode = uiModeManager.currentModeType

      val manufacturer = Build.MANUFACTURER

      val isAmazonDevice =
        mode == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION &&
          StringUtils.containsText(manufacturer, "Amazon", true)

      if (!isAmazonDevice) {
        return true
      }
    }

    // Yes/no mode: DPAD_LEFT on the consent row selects Yes and on the legitimate-interest row
    // selects No. Each choice is persisted and applied only if it is not already checked, so
    // repeating it changes nothing.
    if (!toggleMode) {
      when {
        view.id == R.id.consent_layout -> {
          if (ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (!consentYesCheckBox.isChecked) {
              updateConsent(true)
              consentYesCheckBox.isChecked = true
              consentNoCheckBox.isChecked = false
              selectedState = 1
            }
          }
        }

        view.id == R.id.legint_layout -> {
          if (ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (!consentNoCheckBox.isChecked) {
              updateConsent(false)
              consentYesCheckBox.isChecked = false
              consentNoCheckBox.isChecked = true
              selectedState = 1
            }
          }
        }
      }
      // After any key in yes/no mode the title delegates are reattached and a content-changed
      // event is sent, so accessibility services re-read the changed choice.
      ViewUtils.setAccessibilityDelegate(
        firstTitleText,
        TvToggleAccessibilityDelegate(this, 1),
      )
      ViewUtils.setAccessibilityDelegate(
        secondTitleText,
        TvToggleAccessibilityDelegate(this, 2),
      )
      firstTitleText.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
    } else {
      when {
        // Toggle mode: the consent row flips and persists the new value. The legitimate-interest
        // row only flips its checkbox here and does not call updateConsent.
        view.id == R.id.consent_layout -> {
          if (ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == KeyEvent.KEYCODE_DPAD_LEFT) {
            consentCheckBox.isChecked = !consentCheckBox.isChecked
            updateConsent(consentCheckBox.isChecked)
          }
        }

        view.id == R.id.legint_layout -> {
          if (ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == KeyEvent.KEYCODE_DPAD_LEFT) {
            legIntCheckBox.isChecked = !legIntCheckBox.isChecked
          }
        }
      }
    }

    // The link buttons and the tertiary link consume their action key and open their list or
    // dialog; the save action does not return early, so later checks still run.
    if (view.id == R.id.primary_link_button && ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == KeyEvent.KEYCODE_DPAD_LEFT) {
      showVendorList()
      return true
    }
    if (view.id == R.id.secondary_link_button && ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == KeyEvent.KEYCODE_DPAD_LEFT) {
      showInfoDialog()
      return true
    }
    if (view.id == R.id.save_button && ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == KeyEvent.KEYCODE_DPAD_LEFT) {
      saveAndDismiss()
    }

    // Back on key release also saves, so leaving the dialog with Back reports the current stored
    // state.
    if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_UP) {
      saveAndDismiss()
    }
    // DPAD_DOWN on the legal description is consumed so focus does not move down out of it.
    if (view.id == R.id.description_legal && keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
      return true
    }

    if (view.id == R.id.tertiary_link && ButtonStyleUtils.getKeyAction(keyCode, keyEvent) == KeyEvent.KEYCODE_DPAD_LEFT) {
      showSdkList()
      return true
    }
    return false
  }

  /**
   * Writes the choice to the SDK's stored purpose consent. For groups whose isIabPurpose is false
   * or missing (optBoolean defaults to false), it also records it through ConsentStore.
   */
  fun updateConsent(status: Boolean) {
    val groupId = groupObject!!.optString("groupId")
    OTLogger.b(
      Log.ERROR,
      "OneTrust",
      "Error on sending UI events, listener set was found to be null." +
        "This could be because the activity has been recreated. \n" +
        " Please set listener to get UI event callbacks.",
    )
    sdk!!.updatePurposeConsent(groupId, status)
    if (!groupObject!!.optBoolean("isIabPurpose")) {
      ConsentStore(requireContext(), 11)
        .saveConsentState(
          groupId,
          sdk!!,
          status,
        )
    }
  }

  override fun onConsentChanged(
    position: Int,
    consent: Boolean,
    legInt: Boolean,
  ) {
  }

  /**
   * Re-syncs the checkboxes from stored values each time the fragment resumes, for example after a
   * child dialog closes. Here legitimate-interest visibility depends only on the legIntStatus key.
   */
  override fun onResume() {
    super.onResume()
    val storedLIStatus = sdk!!.getPurposeLegitInterestLocal(
      groupObject!!.optString("groupId"),
    )
    val hasLIOption = if (groupObject!!.has("legIntStatus")) View.VISIBLE else View.GONE
    // In toggle mode the consent and legitimate interest checkboxes are synced from storage. Without
    // toggle mode the yes/no pair is set from stored consent instead, with exactly one box checked
    // here.
    if (toggleMode) {
      setLegIntChecked(hasLIOption, storedLIStatus)
    } else {
      val consented = sdk!!.getPurposeConsentLocal(groupObject!!.optString("groupId")) == 1
      consentYesCheckBox.isChecked = consented
      consentNoCheckBox.isChecked = !consented
    }
  }

  /**
   * Docks the window to the end edge at a fixed dimension width and full height, with the
   * right-docked animation and the preference-centre background. It returns early when there is no
   * dialog or window.
   */
  override fun onStart() {
    super.onStart()
    val dialog = dialog ?: return
    val window = dialog.window ?: return
    val width = resources.getDimensionPixelSize(R.dimen.ot_consent_tv_width_minus_26)
    val params = window.attributes
    params.apply {
      gravity = Gravity.END
      this.width = width
      height = WindowManager.LayoutParams.MATCH_PARENT
    }
    with(window) {
      attributes = params
      setWindowAnimations(R.style.OTRightDockedAnimations)
      decorView.setBackgroundColor(
        Color.parseColor(
          ButtonStyleUtils.formatColor(
            groupData?.preferenceCenter?.backgroundColor!!,
          ),
        ),
      )
    }
  }

  /**
   * Does nothing if a fragment tagged right_docked_dialog is already added. It builds the
   * illustration dialog only when groupObject is non-null and calls bindSubGroupDetails only if
   * the new fragment already held a groupJson before this assignment.
   */
  fun showInfoDialog() {
    val existing = childFragmentManager.findFragmentByTag("right_docked_dialog")
    if (existing != null && existing.isAdded) return
    val f = groupObject?.let {
      TVIllustrationDialogFragment().apply {
        arguments = Bundle().apply {
          putString("TVIllustration", "GroupDetails")
        }
        val hadParent = groupJson != null
        groupJson = it
        if (hadParent) {
          bindSubGroupDetails()
        }
      }
    }
    f?.pcData = groupData
    f?.show(childFragmentManager, "")
  }

  /**
   * Opens the SDK list filtered to this one group id, only when sdk is set. sdkUiProperties is
   * stored on the TvSdkListFragment class and assigned before showing, so it is shared by every
   * instance.
   */
  fun showSdkList() {
    val allGroupIds = ArrayList<String>()
    groupObject?.optString("groupId")?.let { allGroupIds.add(it) }
    val dialog = sdk?.let {
      TvSdkListFragment().apply {
        arguments = Bundle().apply {
          putString("TV_PC_CONTENT", "OT_SDK_LIST")
        }
        parentListener = null
        purposes = allGroupIds
        oneTrustSdk = it
        eventListener = null
      }
    }
    TvSdkListFragment.sdkUiProperties = groupData?.preferenceCenter
    dialog?.show(childFragmentManager, "OT_SDK_LIST")
  }

  /**
   * Builds a one-entry map from group id to group type; org.json optString returns a non-null
   * string, so the entry is always added, possibly with empty values.
   */
  fun showVendorList() {
    val purposeWithType: HashMap<String, String> =
      HashMap()
    groupObject?.optString("groupId")?.let { purposeId ->
      groupObject?.optString("type")?.let { type ->
        purposeWithType[purposeId] = type
      }
    }
    val vendorFragment: DialogFragment? = sdk?.let {
      TvVendorListFragment().apply {
        arguments = Bundle().apply {
          putString("TV_PC_CONTENT", "OT_VENDOR_LIST")
        }
        eventListener = null
        vendorListCallback = null
        sdk = it
        vendorUtils = it.otVendorUtils
        // The vendor list opens with purpose filtering on, limited to this group, and with vendor
        // type "iab".
        isPurposeFilterEnabled = true
        purposeFilters = purposeWithType
        vendorType = "iab"
      }
    }
    vendorFragment?.show(childFragmentManager, "OT_VENDOR_LIST")
  }

  /**
   * In toggle mode this flips only the legitimate-interest box without persisting it. In yes/no
   * mode it selects and persists No unless No is already checked, and then sets selectedState to
   * 1.
   */
  fun toggleConsent() {
    if (toggleMode) {
      if (::legIntCheckBox.isInitialized) {
        legIntCheckBox.isChecked = !legIntCheckBox.isChecked
      }
    } else {
      if (::consentNoCheckBox.isInitialized) {
        if (!consentNoCheckBox.isChecked) {
          updateConsent(false)
          if (::consentYesCheckBox.isInitialized) {
            consentYesCheckBox.isChecked = false
          }
          consentNoCheckBox.isChecked = true
          selectedState = 1
        }
      }
    }
  }

  /**
   * In toggle mode this flips and persists consent and collapses selectedState: 0 or 1 become 1, 2
   * or 3 become 3 (example: 2 after DPAD_LEFT in yes/no mode becomes 3). In yes/no mode it selects
   * and persists Yes unless already checked.
   */
  fun toggleSelection() {
    if (toggleMode) {
      consentCheckBox.isChecked = !consentCheckBox.isChecked
      updateConsent(consentCheckBox.isChecked)
      if (selectedState <= 1) {
        selectedState = 1
      } else {
        selectedState = 3
      }
    } else {
      if (::consentYesCheckBox.isInitialized) {
        if (!consentYesCheckBox.isChecked) {
          updateConsent(true)
          consentYesCheckBox.isChecked = true
          if (::consentNoCheckBox.isInitialized) {
            consentNoCheckBox.isChecked = false
          }
          selectedState = 1
        }
      }
    }
  }
}
