// Stand-in for the consent SDK's core (README, "Stand-ins"): the TV screens' name for a context
// themed with a style, appcompat's ContextThemeWrapper.
package theme

typealias ThemeContextWrapper = androidx.appcompat.view.ContextThemeWrapper
