/*
 * Routes clicks from many unrelated views through one listener: kind picks a branch, and target is
 * cast to the type that branch expects. Branches clear or unmask text fields, flip consent
 * choices, rewrite options on a hosting fragment, start expand or collapse animations, or pass the
 * clicked view to a static handler on the target class. Kind 24 and the fallback branch push a
 * switch's new state to the consent SDK, restyle the switch, then send a UiEvent to a listener or
 * log an error when none is set. Any kind outside 0 to 28 falls into the last branch, so its
 * target must be that fragment type or the cast throws.
 */
package app.ui.dispatch

import android.graphics.Color
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.mediarouter.app.MediaRouteChooserDialog
import app.consent.ConsentSection
import app.consent.ConsentSectionHolder
import app.consent.SectionItemHolder
import app.consent.ToggleSection
import app.event.UiEvent
import app.host.ConsentFragment
import app.options.ConsentOptionsEditor
import app.savedstate.ConsentHost
import app.ui.ColorResolver
import com.valbeto.screambox.R
import com.valbeto.screambox.player.PromoPlayerActivity
import com.valbeto.screambox.player.TrailerActivity
import com.valbeto.screambox.player.VideoPlayerActivity
import com.valbeto.screambox.view.LayoutClasses.CustomBackButtonOld
import com.valbeto.screambox.view.LayoutClasses.CustomGenreDropDownComponent2
import com.valbeto.screambox.view.activity.CreateProfileActivity
import com.valbeto.screambox.view.activity.InputPinActivity
import com.valbeto.screambox.view.activity.ManageProfileActivity
import com.valbeto.screambox.view.activity.RegistrationActivity
import com.valbeto.screambox.view.fragment.ActivateDeviceFragment
import com.valbeto.screambox.view.fragment.RentedFragment
import com.lansano.otpublishers.headless.Internal.Log.OTLogger

/**
 * Click listener shared by several screens; [kind] selects how [target] handles the click.
 */
class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {

  override fun onClick(view: View) {
    when (kind) {
      0 -> {
        val holder = target as SearchInputHolder
        val editText = holder.editText
        if (editText != null) {
          // Clears the text in place, then notifies the holder; with no edit text nothing happens,
          // not even the notification.
          editText.getText()?.clear()
          holder.notifyChanged()
        }
      }
      1 -> (target as RefreshHandler).submit()
      2 -> {
        val holder = target as PasswordFieldHolder
        val field = holder.editText ?: return
        // Captures the caret before the transformation swap and restores it afterwards;
        // getSelectionEnd gives -1 when there is no selection, and the check skips that case.
        val cursor = field.getSelectionEnd()
        // A password transformation means the text is hidden, so removing it shows plain text; any
        // other transformation, or none, switches back to hidden.
        if (field.transformationMethod is PasswordTransformationMethod) {
          field.transformationMethod = null
        } else {
          field.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        if (cursor >= 0) field.setSelection(cursor)
        holder.notifyChanged()
      }
      3 -> {
        val section = target as ConsentSection
        // Flips allowed through applyAllowed rather than by assigning the field.
        section.applyAllowed(!section.allowed)
      }
      4 -> {
        val section = (target as ConsentSectionHolder).section

        // Does nothing unless a host is attached and reports support for 29; both host casts below
        // depend on this check passing.
        if (section.host == null || !(section.host as ConsentHost).supports(29)) {
          return
        }

        val options = (section.host as ConsentFragment).currentOptions()
        val editor = ConsentOptionsEditor(options)
        // Rewrites the host's current options with flag 1 and level 1 and hands the rebuilt result
        // back, then relabels slot 1 of the options list before closing the dialog.
        editor.setFlag(1)
        editor.setLevel(1)
        (section.host as ConsentFragment).applyOptions(editor.build())

        section.optionsAdapter.labels[1] = section.resources.getString(2132017469)
        section.dialog.dismiss()
      }
      5 -> {
        val holder = target as SectionItemHolder
        // Positions 0 and 1 choose the first and second option; any other value, including -1 when
        // the holder is no longer bound, closes the dialog instead.
        val index = holder.getBindingAdapterPosition()
        val section = holder.section
        val anchor = section.anchorView
        when (index) {
          0 -> section.onChoice(section.firstOption, anchor)
          1 -> section.onChoice(section.secondOption, anchor)
          else -> section.dialog.dismiss()
        }
      }
      6 -> {
        val section = (target as ConsentSectionHolder).section

        if (section.host == null || !(section.host as ConsentHost).supports(29)) {
          return
        }

        val options = (section.host as ConsentFragment).currentOptions()
        val editor = ConsentOptionsEditor(options)
        // Unlike kind 4, this sets flag 3, quality -3, a null label and tag 0, and leaves the
        // option labels unchanged.
        editor.setFlag(3)
        editor.quality = -3
        editor.setLabel(null)
        editor.tag = 0
        (section.host as ConsentFragment).applyOptions(editor.build())

        section.dialog.dismiss()
      }
      7 -> {
        val section = target as ToggleSection
        // Refresh runs on every click; only the two icon ids start an animation, so any other view
        // in this section only refreshes.
        section.refresh()
        if (view.id == R.id.section_expand_icon) {
          section.expandAnimator.start()
        } else if (view.id == R.id.section_collapse_icon) {
          section.collapseAnimator.start()
        }
      }
      8 -> {
        // Kinds 8 to 19 each pass the clicked view to a static handler on the target's class.
        MediaRouteChooserDialog.c(target as MediaRouteChooserDialog, view)
      }
      9 -> {
        PromoPlayerActivity.togglePlayerControllerOnClick(target as PromoPlayerActivity, view)
      }
      10 -> {
        TrailerActivity.togglePlayerControllerOnClick(target as TrailerActivity, view)
      }
      11 -> {
        VideoPlayerActivity.togglePlayerControls(target as VideoPlayerActivity, view)
      }
      12 -> {
        CustomBackButtonOld.onBackButtonClick(target as CustomBackButtonOld, view)
      }
      13 -> {
        CustomGenreDropDownComponent2.onDropDownClick(target as CustomGenreDropDownComponent2, view)
      }
      14 -> {
        CreateProfileActivity.onKidsToggleClicked(target as CreateProfileActivity, view)
      }
      15 -> {
        InputPinActivity.onSaveClick(target as InputPinActivity, view)
      }
      16 -> {
        ManageProfileActivity.openCreateProfile(target as ManageProfileActivity, view)
      }
      17 -> {
        RegistrationActivity.onLoginLinkClick(target as RegistrationActivity, view)
      }
      18 -> {
        ActivateDeviceFragment.handleClick(target as ActivateDeviceFragment, view)
      }
      19 -> {
        RentedFragment.onSignUpClick(target as RentedFragment, view)
      }
      20 -> {
        (target as com.google.android.material.datepicker.k_2).j()
      }
      21 -> {
        (target as com.lansano.otpublishers.headless.UI.TVUI.fragments.g_2).m()
      }
      22 -> {
        (target as com.lansano.otpublishers.headless.UI.TVUI.fragments.m_2).dismiss()
      }
      23 -> {
        (target as com.lansano.otpublishers.headless.UI.TVUI.fragments.I_2).dismiss()
      }
      24 -> {
        val fragment = target as com.lansano.otpublishers.headless.UI.fragment.g_2
        // Sends the switch's new checked state for the id in J under group general before the
        // switch is restyled.
        fragment.D.updateVendorConsent(
          "general",
          fragment.J,
          fragment.F.isChecked
        )
        if (fragment.F.isChecked) {
          fragment.j(fragment.F)
        } else {
          val toggle = fragment.F
          // An unchecked switch is tinted from the colour strings when they are set, falling back
          // to colour resources; parseColor throws IllegalArgumentException on a malformed string.
          if (fragment.P_3 != null) {
            toggle.trackDrawable.setTint(Color.parseColor(fragment.P_3))
          } else {
            toggle.trackDrawable.setTint(ColorResolver.getColor(fragment.C, 2131099839))
          }
          if (fragment.O != null) {
            toggle.thumbDrawable.setTint(Color.parseColor(fragment.O))
          } else {
            toggle.thumbDrawable.setTint(ColorResolver.getColor(fragment.C, 2131099755))
          }
        }
        val vendorId = fragment.E.optString("VendorCustomId")
        // The event carries the vendor id and 1 for checked or 0 for unchecked; this branch sends
        // it without a null check on the id, unlike the fallback branch.
        val event = UiEvent(15, 1)
        event.payload = vendorId
        event.state = if (fragment.F.isChecked) 1 else 0
        event.group = "general"
        val listener = fragment.W
        if (listener != null) {
          listener.a(event)
        } else {
          OTLogger.b(
            6,
            "OneTrust",
            "Error on sending UI events, listener set was found to be null.This could be because the activity has been recreated. \n Please set listener to get UI event callbacks.")
        }
      }
      25 -> {
        (target as com.lansano.otpublishers.headless.UI.fragment.s).dismiss()
      }
      26 -> {
        (target as com.lansano.otpublishers.headless.UI.fragment.t_2).dismiss()
      }
      27 -> {
        val fragment = target as com.lansano.otpublishers.headless.cmp.ucp.ui.fragments.a_2
        fragment.dismiss()
      }
      28 -> {
        val fragment = target as com.lansano.otpublishers.headless.cmp.ucp.ui.fragments.b_2
        fragment.dismiss()
      }
      else -> {
        // Reached for every kind outside 0 to 28; the SDK update is skipped when E is null, and a
        // null K is sent as an empty string.
        val fragment = target as com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.a_2
        val sdk = fragment.E
        if (sdk != null) {
          sdk.updateVendorConsent(
            "general",
            fragment.K ?: "",
            fragment.vdConsentToggle.isChecked
          )
        }
        if (fragment.vdConsentToggle.isChecked) {
          fragment.l(fragment.vdConsentToggle)
        } else {
          fragment.k(fragment.vdConsentToggle)
        }
        val vendorJson = fragment.F
        // The event is built only when F is non-null and yields a non-null id; otherwise nothing
        // is sent and nothing is logged.
        var vendorId: String? = null
        if (vendorJson != null) {
          vendorId = vendorJson.optString("VendorCustomId")
        }
        if (vendorId != null) {
          val sendConsentEvent = UiEvent(15, 1)
          sendConsentEvent.payload = vendorId
          sendConsentEvent.state = if (fragment.vdConsentToggle.isChecked) 1 else 0
          sendConsentEvent.group = "general"
          val listener = fragment.U
          if (listener != null) {
            listener.a(sendConsentEvent)
          } else {
            OTLogger.b(
              6,
              "OneTrust",
              "Error on sending UI events, listener set was found to be null.This could be because the activity has been recreated. \n Please set listener to get UI event callbacks.")
          }
        }
      }
    }
  }
}
