/*
 * Routes one View.OnClickListener to many kinds of target. The mode given to the constructor picks
 * both the type that target is cast to and the handler that receives it. Modes 0 to 2 close a
 * fragment or dialog of this package directly. Modes 3 to 21 pass target and the clicked view to a
 * static handler on a component class. Any other mode goes to the genre drop-down. Mode and target
 * are fixed at construction, so they must match, or the cast throws ClassCastException on the
 * first click.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import com.valbeto.screambox.component.BuyRentProductComponent
import com.valbeto.screambox.component.ChannelListComponent
import com.valbeto.screambox.component.ContinueShelfViewComponent
import com.valbeto.screambox.view.LayoutClasses.CustomBackButtonOld
import com.valbeto.screambox.component.CustomButtonComponent.CustomButtonClass
import com.valbeto.screambox.component.CustomButtonComponent.CustomButtonIconWithText
import com.valbeto.screambox.component.CustomCheckBoxComponent
import com.valbeto.screambox.component.CustomGridComponent
import com.valbeto.screambox.component.CustomItemComponent
import com.valbeto.screambox.component.CustomModalView
import com.valbeto.screambox.component.CustomSpinnerComponent
import com.valbeto.screambox.component.CustomTextViewComponent.CustomTextViewClass
import com.valbeto.screambox.component.EditProfileIconComponent
import com.valbeto.screambox.component.EpisodeShelfComponent
import com.valbeto.screambox.component.GenreDropDownComponent.CustomGenreDropDownComponent
import com.valbeto.screambox.component.LiveEPGChannelComponent
import com.valbeto.screambox.component.LiveEPGProgramComponent
import com.valbeto.screambox.component.MaturityRatingComponent
import com.valbeto.screambox.component.StripViewShelfComponent
import com.valbeto.screambox.component.SubscriptionComponent
import android.widget.PopupWindow

/**
 * target is typed Any so that one class can serve every mode; its runtime type must be the one
 * cast to in the branch for mode.
 */
class ComponentClickListener(val target: Any, val mode: Int) :
    View.OnClickListener {
    /**
     * v may be null, as the platform signature allows. Modes 3 and above forward it unchanged to
     * their handlers, and modes 0 to 2 ignore it.
     */
    override fun onClick(v: View?) {
        // The when is not bounded to 0..21: any other value, including a negative one, falls into
        // the final branch and is cast to CustomGenreDropDownComponent.
        when (mode) {
            0 -> {
                val fragment = target as GroupDetailsFragment
                // Mode 0 saves before dismissing, unlike modes 1 and 2, which only dismiss.
                fragment.saveAndDismiss()
            }

            1 -> {
                val dialog = target as TvQrCodeDialogFragment
                dialog.dismiss()
            }

            2 -> {
                val dialog = target as TVIllustrationDialogFragment
                dialog.dismiss()
            }

            3 -> BuyRentProductComponent.dispatchClick(target as BuyRentProductComponent, v)
            4 -> ChannelListComponent.dispatchClick(target as ChannelListComponent, v)
            5 -> ContinueShelfViewComponent.dispatchClick(
                target as ContinueShelfViewComponent,
                v
            )

            6 -> CustomCheckBoxComponent.handleCheckBoxClick(
                target as CustomCheckBoxComponent,
                v
            )

            7 -> CustomGridComponent.handleGridClick(target as CustomGridComponent, v)
            8 -> CustomItemComponent.dispatchItemClick(target as CustomItemComponent, v)
            // Mode 9 casts target to PopupWindow, not to CustomModalView, so the listener has to
            // be built with the popup itself as target.
            9 -> CustomModalView.dismissOnClick(target as PopupWindow, v)
            10 -> CustomSpinnerComponent.dispatchArrowClick(target as CustomSpinnerComponent, v)
            11 -> EditProfileIconComponent.onIconClicked(target as EditProfileIconComponent, v)
            12 -> EpisodeShelfComponent.onItemClick(target as EpisodeShelfComponent, v)
            13 -> LiveEPGChannelComponent.onItemClick(target as LiveEPGChannelComponent, v)
            14 -> LiveEPGProgramComponent.dispatchClick(target as LiveEPGProgramComponent, v)
            15 -> MaturityRatingComponent.dispatchClick(target as MaturityRatingComponent, v)
            16 -> StripViewShelfComponent.dispatchClick(target as StripViewShelfComponent, v)
            17 -> SubscriptionComponent.handleParentClick(target as SubscriptionComponent, v)
            18 -> CustomBackButtonOld.handleClick(
                target as CustomBackButtonOld, v
            )

            19 -> CustomButtonClass.handleClick(
                target as CustomButtonClass,
                v
            )

            20 -> CustomButtonIconWithText.handleClick(
                target as CustomButtonIconWithText,
                v
            )

            21 -> CustomTextViewClass.notifyClick(
                target as CustomTextViewClass,
                v
            )

            else -> CustomGenreDropDownComponent.onClick(
                target as CustomGenreDropDownComponent,
                v
            )
        }
    }
}
