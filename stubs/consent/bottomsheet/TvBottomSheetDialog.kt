// Stand-in for the consent SDK's core (README, "Stand-ins"): the TV screens' name for the dialog of
// a BaseTvFragment, material's BottomSheetDialog.
package bottomsheet

typealias TvBottomSheetDialog = com.google.android.material.bottomsheet.BottomSheetDialog
