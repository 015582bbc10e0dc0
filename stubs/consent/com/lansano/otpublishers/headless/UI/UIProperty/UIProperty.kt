// Stand-in for the consent SDK's core (README, "Stand-ins"): the styles of the consent screens, as
// the data parser (cmp/UiDataParser) fills them from the domain's data and the screens read them.
// Where the parser sets a value under one name and a screen reads it under another, the second name
// reads the first.
package com.lansano.otpublishers.headless.UI.UIProperty

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import button.BackButtonProperty
import colors.ColorPair
import com.lansano.otpublishers.headless.UI.DataModels.PurposeItem
import com.lansano.otpublishers.headless.UI.TVUI.fragments.TvListProperty
import textproperty.ColorValuePair

/** A font (kind 1) or, as the parser uses it for the logo (kind 2), an image: value is then its URL. */
class FontProperty(val kind: Int) {
    var value: String? = null
    var description: String? = null
    var show: String = "false"
    var visibility: Int = View.VISIBLE
    var fontFamily: String? = null
    /** A typeface that the host app registers in OTConfiguration, by name. */
    var otFontFamily: String? = null
    var fontStyle: Int = Typeface.NORMAL
    val textSize: String? get() = value
    val fontSize: String? get() = value
    val contentDescription: String? get() = description

    fun logoUrl(): String? = value
    val size: String? get() = value
    val logoProxyEnabled: String get() = show

    companion object {
        /** The style to draw with: the font's, else the text view's own. */
        @JvmStatic
        fun resolveTextStyle(textView: TextView, style: Int): Int =
            if (style != Typeface.NORMAL) style else textView.typeface?.style ?: Typeface.NORMAL

        /** The style that the text view's typeface takes in the given style. */
        @JvmStatic
        fun getTypefaceStyle(textView: TextView, style: Int): Int = resolveTextStyle(textView, style)
    }
}

class ButtonProperty {
    // As the TV vendor list reads them: the background colour, the focus background colour, a style
    // colour that takes precedence over both (no parser sets one), the text.
    val buttonColor: String? get() = backgroundColor
    val focusButtonColor: String? get() = focusColor
    var styleColor: String? = null
    fun getText(): String? = text
    @get:JvmName("textValue")
    var text: String? = null
    @get:JvmName("textColorValue")
    var textColor: String? = null
    var backgroundColor: String? = null
    var borderColor: String? = null
    var borderRadius: String? = null
    var fontProperty = FontProperty(1)
    var visibility: Int = View.VISIBLE
    var show: String = "false"
    var showAsLink: String = "false"
    var position: Int = 0
    var focusColor: String? = null
    var focusTextColor: String? = null
    var focusBorderColor: String? = null
    var iconUrl: String? = null
    var iconAltText: String? = null
    val linkEnabled: String get() = showAsLink
    /** Whether it shows (0, View.VISIBLE). */
    fun type(): Int = visibility

    fun text(): String? = text
    fun textColor(): String? = textColor
    fun getTextColor(): String? = textColor
    fun visibility(): Int = visibility
    fun setViewVisibility(visibility: Int) { this.visibility = visibility }
    /** The border colour when focused: the focus border colour, else the border colour. */
    fun resolveBorderColor(): String? = focusBorderColor ?: borderColor
    /** A description that asks for the data's button styling (none here). */
    var description: String? = null
    val focusBackgroundColor: String? get() = focusColor
    fun getLabel(): String? = text
}

class CloseButtonProperty {
    val closeButton: ButtonProperty get() = textButton
    var show: String = "false"
    var showAsLink: Boolean = false
    var visibility: Int = View.VISIBLE
    var textButton = ButtonProperty()
    var iconProperty = BackButtonProperty(1)
    var imageColor: String? = null
    val buttonProperty: ButtonProperty get() = textButton
    val closeIconProperty: BackButtonProperty get() = iconProperty
    val closeVisibility: Int get() = visibility
    val closeTextProperty: ButtonProperty get() = textButton
    val isCloseHidden: Boolean get() = showAsLink
    val isVisible: Int get() = visibility
    val closeAriaLabel: String? get() = iconProperty.contentDescription
    /** 0: the close icon shows, 1: the close text. */
    val closeButtonKind: Int get() = if (iconProperty.visibility == View.VISIBLE) 0 else 1
    val icon: BackButtonProperty get() = iconProperty
    val closeButtonProperty: ButtonProperty get() = textButton
    /** Shown as a link: only its text colour is styled. */
    val hasButtonStyle: Boolean get() = showAsLink
}

/** A link: its text's style (source), its URL (nodes), its spoken label (target), whether it shows (handle). */
class LinkProperty {
    var source = ColorValuePair()
    var target: Any? = null
    var nodes: Any? = null
    var values: Any? = null
    var handle: Int = View.VISIBLE
    val linkTextProperty: ColorValuePair get() = source
    val url: Any? get() = nodes
    val action: String? get() = target as String?

    fun linkDescription(): String = (target as String?).orEmpty()
    val textPair: ColorValuePair get() = source
}

class SearchBarProperty {
    var textColor: String? = null
    var placeholderColor: String? = null
    var iconColor: String? = null
    var borderColor: String? = null
    var backgroundColor: String? = null
    var placeholderText: String? = null
    var noResultsText: String? = null
}

class PreferenceCenterProperty {
    // As the TV vendor list and its filter read them: the selected filter's colours (the menu's), the
    // title's style, the spoken labels and announcements, the clear button's text, the page's text
    // colour (the body text's, as the value of a pair), the vendor details' text colour.
    val filterSelectedProperty: ColorPair get() = menuColors
    val titleProperty: ColorValuePair get() = summaryTitle
    val titleTextProperty: ColorValuePair get() = summaryTitle
    val filterDescriptionTemplate: String? get() = alphabeticFilterAriaLabel
    val filterIconDescriptionTemplate: String? get() = filterAriaLabel
    var vendorListDescription: String? = null
    var filterDescription: String? = null
    val filterAnnouncement: String? get() = filterDescription
    val clearFiltersText: String? get() = filterClearText
    val clearButtonText: String? get() = filterClearText
    val clearAnnouncement: String? get() = clearButtonAnnouncement
    val clearFiltersAnnouncement: String? get() = clearButtonAnnouncement
    val textColor: ColorValuePair get() = ColorValuePair().apply { text = summaryDescription.textColor }
    val vendorColorPair: ColorPair get() = ColorPair(0).apply { color = itemTitleColor }
    var backgroundColor: String? = null
    var toggleActiveColor: String? = null
    var toggleInactiveColor: String? = null
    var lineBreakColor: String? = null
    var showLineBreak: String = "false"
    var consentText: String? = null
    var sdkLevelOptOutShow: String? = null
    var useRTL = false
    var regionAriaLabel: String? = null
    var headerTitle = ColorValuePair()
    var dsIdTitle = ColorValuePair()
    var dsIdProperty = ColorValuePair()
    var dsIdDescription = ColorValuePair()
    var timestampTitle = ColorValuePair()
    var timestampProperty = ColorValuePair()
    var notYetConsentedProperty = ColorValuePair()
    var showDsId: String = "false"
    var showDividerBar = false
    var vendorListLink = LinkProperty()
    var sdkListLink = LinkProperty()
    var policyLink = LinkProperty()
    var manageServicesLabel = ColorValuePair()
    var showOTLogo = false
    var clearButtonAnnouncement: String? = null
    var alphabeticFilterAriaLabel: String? = null
    var copyConfirmationAriaLabel: String? = null
    var alwaysActiveLabel = ColorValuePair()
    var summaryTitle = ColorValuePair()
    var summaryDescription = ColorValuePair()
    var itemTitle = ColorValuePair()
    var itemTitleColor: String? = null
    var copyButton = BackButtonProperty(1)
    var logo = FontProperty(2)
    var acceptAllButton = ButtonProperty()
    var rejectAllButton = ButtonProperty()
    var savePreferencesButton = ButtonProperty()
    var closeButton = CloseButtonProperty()
    var backButton = BackButtonProperty(1)
    var filterClearText: String? = null
    var menuColors = ColorPair(5)
    var iabVendorsLabel: String? = null
    var googleVendorsLabel: String? = null
    var qrCodeAriaLabel: String? = null
    var headingAriaLabel: String? = null
    var filterAriaLabel: String? = null
    var selectedAriaLabel: String? = null
    var underlineLinks = true
    var useCustomDividerStyle = false
    val copiedToastText: String? get() = copyConfirmationAriaLabel
    val qrCodeScanDescription: String? get() = qrCodeAriaLabel
    val summaryTitleTextProperty: ColorValuePair get() = summaryTitle
    val summaryTitleDescriptionTextProperty: ColorValuePair get() = summaryDescription
    val policyLinkProperty: LinkProperty get() = policyLink
    val vendorListLinkProperty: LinkProperty get() = vendorListLink
    val sdkListLinkProperty: LinkProperty get() = sdkListLink
    val vendorSdkTitleTextProperty: ColorValuePair get() = manageServicesLabel
    val purposeTitleTextProperty: ColorValuePair get() = headerTitle
    val linkTextColor: String? get() = vendorListLink.source.textColor
    val logoProperty: FontProperty get() = logo
    val acceptAllButtonProperty: ButtonProperty get() = acceptAllButton
    val rejectAllButtonProperty: ButtonProperty get() = rejectAllButton
    val confirmMyChoiceProperty: ButtonProperty get() = savePreferencesButton
    val closeButtonProperty: CloseButtonProperty get() = closeButton
    val dividerColor: String? get() = lineBreakColor
    val title: String? get() = headerTitle.text
    val vendorNameTextProperty: ColorValuePair get() = itemTitle
    val alwaysActiveTextProperty: ColorValuePair get() = alwaysActiveLabel
    val dsIdTitleTextProperty: ColorValuePair get() = dsIdTitle
    val dsIdTextProperty: ColorValuePair get() = dsIdProperty
    val dsIdDescriptionTextProperty: ColorValuePair get() = dsIdDescription
    val timeStampTitleTextProperty: ColorValuePair get() = timestampTitle
    val timeStampTextProperty: ColorValuePair get() = timestampProperty
    val copyDsIdProperty: BackButtonProperty get() = copyButton
    // As the TV SDK list reads them: the menu's colours (the list's rows too), the heading's text
    // style, the back icon, the spoken labels; the theme mode, which no parser sets here.
    val menuProperty: ColorPair get() = menuColors
    val listItemColors: ColorPair get() = menuColors
    val colorValuePair: ColorValuePair get() = headerTitle
    val backButtonProperty: BackButtonProperty get() = backButton
    val alphabetDescription: String? get() = alphabeticFilterAriaLabel
    val filterIconDescription: String? get() = filterAriaLabel
    val selectedLabel: String? get() = selectedAriaLabel
    val titleDescription: String? get() = headingAriaLabel
    var themeMode: Int? = null
    // As the TV group details, illustration and QR dialogs read them: the details' text colour, the
    // links' and rows' focus colours (the confirm button's), the always-active status, the body
    // text's style, the back icon's spoken label, the title's style, the QR code's label.
    val colorPair: ColorPair get() = ColorPair(0).apply { color = itemTitleColor }
    val buttonProperty: ButtonProperty get() = savePreferencesButton
    val filterTextPair: ColorValuePair get() = alwaysActiveLabel
    val defaultTextProperty: ColorValuePair get() = summaryDescription
    val backLabel: BackButtonProperty get() = backButton
    val backButtonDescription: BackButtonProperty get() = backButton
    val titleTextStyle: ColorValuePair get() = summaryTitle
    val qrCodeDescriptionTemplate: String? get() = qrCodeAriaLabel
}

/** The vendor list page. */
class PcUiData {
    // As the TV vendor list and its filter read them: the title, the lists' names, the filter icon,
    // the empty list's text, the filter's title and apply button, the header's text.
    val title: String? get() = pageHeaderTitle
    val iabVendorsLabel: String? get() = iabVendorsTitle
    val googleVendorsLabel: String? get() = googleVendorsTitle
    val filterIconProperty: BackButtonProperty get() = filterIcon
    var emptyListProperty = ColorValuePair()
    val applyButtonProperty: ButtonProperty get() = applyButton
    val filterTitleText: String? get() = filterVendorListTitle
    val detailsTitle: String? get() = filterVendorListTitle
    val header: PcUiData get() = this
    val titleValue: Any get() = headerTextProperty
    val listTitle: String? get() = iabVendorsTitle
    var backgroundColor: String? = null
    var lineBreakColor: String? = null
    var toggleActiveColor: String? = null
    var toggleInactiveColor: String? = null
    var allowAllText = ColorValuePair()
    var filterOnColor: String? = null
    var filterColor: String? = null
    var saveButton = ButtonProperty()
    var applyButton = ButtonProperty()
    var closeFilterText = ColorValuePair()
    var itemTitleColor: String? = null
    var vendorTitleColor: String? = null
    var headerTextProperty = ColorValuePair()
    var itemTextProperty = ColorValuePair()
    var filterTitleColor: String? = null
    var listProperty = TvListProperty(2)
    var backButton = BackButtonProperty(1)
    var searchBar = SearchBarProperty()
    var pageHeaderTitle: String? = null
    var iabVendorsTitle: String? = null
    var googleVendorsTitle: String? = null
    var generalVendorsTitle: String? = null
    var filterVendorListTitle: String? = null
    var filterIcon = BackButtonProperty(1)
}

/** The vendor details page. */
class ConsentUiProperty(kind: Int) {
    val consentLabel: ColorValuePair get() = consentToggle
    val detailsBackgroundColor: String? get() = backgroundColor
    var title = ColorValuePair()
    var description = ColorValuePair()
    var detailDescription = ColorValuePair()
    var consentToggle = ColorValuePair()
    var legitInterestToggle = ColorValuePair()
    var link = LinkProperty()
    var backgroundColor: String? = null
    var toggleActiveColor: String? = null
    var toggleInactiveColor: String? = null
    var backButton = BackButtonProperty(1)
    var toggleLabelText: String? = null
    var activeToggleText: String? = null
    var inactiveToggleText: String? = null
    val backButtonProperty: BackButtonProperty get() = backButton
    val titleTextProperty: ColorValuePair get() = title
    val consentTitleTextProperty: ColorValuePair get() = consentToggle
    val legitInterestTitleTextProperty: ColorValuePair get() = legitInterestToggle
    val privacyNoticeLinkProperty: LinkProperty get() = link
    val detailsSummaryTitleTextProperty: ColorValuePair get() = description
    val detailsSummaryDescriptionTextProperty: ColorValuePair get() = detailDescription
}

/**
 * A purpose group's details (kind 0), or the SDK list page (kind 1). The details' sub-group rows
 * (PcDetailsAdapter) read it as CmpDataModel.otpcDetailsUIProperty, under the names below.
 */
class FilterUIProperty(kind: Int) {
    /** The SDK list's filter: its apply button (kind 1's ButtonProperty). */
    val applyButtonProperty: Any? get() = sdkListLink
    var backButton = BackButtonProperty(1)
    var backgroundColor: String? = null
    var activeColor: String? = null
    var inactiveColor: String? = null
    var lineBreakColor: String? = null
    var titleProperty = ColorValuePair()
    var headerProperty = ColorValuePair()
    var descriptionProperty = ColorValuePair()
    var actionTextProperty = ColorValuePair()
    var detailTextProperty = ColorValuePair()
    var itemTitleColor: String? = null
    // kind 0: the always-active label (ColorValuePair) and links (LinkProperty); kind 1: the search
    // bar (SearchBarProperty), the filter's save button (ButtonProperty) and the item colour (String)
    var labelProperty: Any? = null
    var sdkListLink: Any? = null
    var vendorListLink: Any? = null
    var fullLegalLink = LinkProperty()
    var titleText: String? = null
    var inactiveText: String? = null
    var choiceText: String? = null
    var headerText: String? = null
    var sdkListText: String? = null
    val subTitleTextProperty: ColorValuePair get() = headerProperty
    val subTitleDescriptionTextProperty: ColorValuePair get() = descriptionProperty
    val consentTitleTextProperty: ColorValuePair get() = actionTextProperty
    val legIntTitleTextProperty: ColorValuePair get() = detailTextProperty
    val alwaysActiveTextProperty: ColorValuePair get() = labelProperty as? ColorValuePair ?: ColorValuePair()
    val toggleOnDescription: String? get() = titleText
    val toggleOffDescription: String? get() = inactiveText
    /** The switches' thumb colour and the illustrations link's style: the data gives neither. */
    var toggleColor: String? = null
    var navigation: LinkProperty? = null
    // The SDK list page (kind 1): its title, and the filter icon's visibility (fontProperty).
    val title: String? get() = titleText
    var fontProperty: Any? = FontProperty(1)
    // A group's details (kind 0), as the TV group details read them: the rows' titles (consent, or
    // given and withheld), the links (vendor list, full legal text, SDK list), the vendor count's
    // colour, the sub-groups' header.
    val fallbackFirstTitle: String? get() = actionTextProperty.text
    val firstTitle: String? get() = titleText
    val secondTitle: String? get() = inactiveText
    val primaryLink: LinkProperty? get() = vendorListLink as LinkProperty?
    val secondaryLink: LinkProperty get() = fullLegalLink
    val tertiaryLink: LinkProperty? get() = sdkListLink as LinkProperty?
    val vendorCountColor: ColorValuePair get() = descriptionProperty
    val subtitle: String? get() = headerText
}

/** The universal consent purposes page. */
class UcPurposesData(kind: Int) {
    var show: String = "false"
    var pageHeader: String? = null
    var optionsTitle: String? = null
    var title = UcText()
    var description = UcText()
    var purposes: List<PurposeItem>? = null
    val preferencesTitle: UcText get() = title
    val preferencesDescription: UcText get() = description
    var showPoweredByLogo = false

    class UcText {
        var text: String? = null
        var show: String = "false"
        val visible: String get() = show
    }
}

/** The host app's own style of the links. */
class BottomSheetProperty {
    var underlineLinks = true
}

/** The banner. */
class BannerProperty {
    var acceptAllButton = ButtonProperty()
    var rejectAllButton = ButtonProperty()
    var showPreferencesButton = ButtonProperty()
    var vendorListButton = ButtonProperty()
    var closeButton = CloseButtonProperty()
    var vendorListLink = LinkProperty()
    var policyLink = LinkProperty()
    var backgroundColor: String? = null
    var layoutHeight: String? = null
    var layout: String? = null
    var additionalDescriptionPlacement: String? = null
    var logo = FontProperty(2)
    var title: ColorValuePair? = null
    var description = ColorValuePair()
    var dpdTitle: ColorValuePair? = null
    var dpdDescription: ColorValuePair? = null
    var additionalDescription: ColorValuePair? = null
    var qrCodeAriaLabel: String = ""
    var titleContentDescription: String? = null
    val titleProperty: ColorValuePair? get() = title
    val buttonProperty: ButtonProperty get() = showPreferencesButton
    val buttonLayoutPosition: String? get() = layout
    val descriptionProperty: ColorValuePair get() = description
    val colorValuePair: ColorValuePair get() = description
    val iabTitleProperty: ColorValuePair? get() = dpdTitle
    val iabDescProperty: ColorValuePair? get() = dpdDescription
    val descriptionPosition: String? get() = additionalDescriptionPlacement
    val descriptionAfterProperty: ColorValuePair? get() = additionalDescription
    val fontProperty: FontProperty get() = logo
    val acceptAllButtonProperty: ButtonProperty get() = acceptAllButton
    val rejectAllButtonProperty: ButtonProperty get() = rejectAllButton
    val showPreferencesButtonProperty: ButtonProperty get() = showPreferencesButton
    val vendorListLinkProperty: ButtonProperty? get() = vendorListButton
    val closeButtonProperty: CloseButtonProperty get() = closeButton
    val policyLinkProperty: LinkProperty get() = policyLink
}
