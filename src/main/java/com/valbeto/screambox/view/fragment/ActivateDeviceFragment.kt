/*
 * Takes the code that a TV shows and sends it to LoginWithNoPasswordParser, with a progress
 * indicator up while the request runs. The header and the code field are built in code and put
 * into containers of the inflated layout. Submitting an empty or all-space code sends nothing and
 * clears the field. Any answer hides the progress and, while the screen is still attached, shows a
 * dialog whose button callback gets tag 1 on success and 0 otherwise. The companion's static
 * methods let that callback class reach the private focus and back-navigation methods.
 */
package com.valbeto.screambox.view.fragment

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomAlertDialog
import com.valbeto.screambox.navigation.NavigationSingleton
import com.valbeto.screambox.parser.LoginWithNoPasswordParser
import com.valbeto.screambox.utils.hideProgress
import com.valbeto.screambox.utils.showProgress
import com.valbeto.screambox.view.LayoutClasses.HeaderLayout

/**
 * Activates a TV for the signed-in user: the code shown on the TV is entered here and confirmed
 * with LoginWithNoPasswordParser; the answer is shown in a dialog.
 */
class ActivateDeviceFragment : Fragment() {
    private lateinit var headerLayout: HeaderLayout
    private lateinit var codeEditText: EditText
    private lateinit var submitButton: Button

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_activate_device, container, false)
        headerLayout = HeaderLayout(requireContext())
        headerLayout.setResource(getString(R.string.SCAN_TEXT), "", "", true)
        // The back button gets the same tag, 1, as the dialog after a successful activation.
        headerLayout.backBtnClick(ActivateDeviceCallback(this, 1))
        view.findViewById<RelativeLayout>(R.id.rl_header).addView(headerLayout)

        // The AllCaps filter upper-cases letters as they are typed, so "ab12" is entered as
        // "AB12".
        codeEditText = EditText(requireContext()).also {
            it.isSingleLine = true
            it.filters = arrayOf(InputFilter.AllCaps())
            it.hint = getString(R.string.STEP_TWO_TEXT)
        }
        // Index 1 places the field right after the first child of scan_ll.
        view.findViewById<LinearLayout>(R.id.scan_ll).addView(codeEditText, 1)
        submitButton = view.findViewById(R.id.submitBtn)
        // Trimming turns a code of only spaces into "", which takes the empty branch.
        submitButton.setOnClickListener { onCodeDevice(codeEditText.text.toString().trim()) }
        return view
    }

    /** An empty code sends nothing and leaves the focus on the code field. */
    private fun onCodeDevice(code: String) {
        if (code.isEmpty()) {
            setTvFocus()
            return
        }
        // The progress shown here is hidden in the answer callback on every outcome.
        showProgress(requireContext())
        LoginWithNoPasswordParser().loginWithNoPass(code) { success, message ->
            // The parser answers on an IO thread; the dialog is shown on the main thread while
            // this screen is still there.
            activity?.runOnUiThread {
                // Hidden before the isAdded check, so the progress goes away even when the screen
                // has already been left.
                hideProgress()
                if (!isAdded) return@runOnUiThread
                // A null message falls back to the fixed text; the dialog has no title and a
                // single OK button.
                val dialog = CustomAlertDialog(
                    requireContext(), "",
                    message ?: "Something went wrong, please try again", "", getString(R.string.OKAY)
                )
                // Only a confirmed activation leaves this screen; otherwise the code can be
                // typed again.
                dialog.positiveClick(ActivateDeviceCallback(this@ActivateDeviceFragment, if (success == true) 1 else 0))
            }
        }
    }

    private fun setTvFocus() {
        // Clearing before requesting focus leaves the user on an empty field ready for a new code.
        codeEditText.text.clear()
        codeEditText.requestFocus()
    }

    private fun goToBackFragment() {
        // After the pop, the bottom navigation shared through NavigationSingleton is set to the
        // home tab.
        requireActivity().supportFragmentManager.popBackStack()
        NavigationSingleton.navView.selectedItemId = R.id.navigation_home
    }

    companion object {
        /**
         * Companion members can call the private methods, so these static entry points expose them
         * without making them public.
         */
        @JvmStatic
        fun setTvFocusLambda(fragment: ActivateDeviceFragment) {
            fragment.setTvFocus()
        }

        @JvmStatic
        fun goToBackFragmentLambda(fragment: ActivateDeviceFragment) {
            fragment.goToBackFragment()
        }
    }
}
