/*
 * Binds the alert_dialog_layout layout, whose root is a CardView. It exposes the title and message
 * texts, image, confirm and cancel labels, divider and marker views, two guidelines and the button
 * containers as public final fields. Both inflate overloads inflate the layout and hand the root
 * to bind. bind looks up each required child under the root, in the same order as the fields, and
 * throws on the first absent one. cv is assigned directly from the root instead of being searched.
 * Since the constructor is private and only bind calls it, every instance holds all of these
 * views.
 */
package com.valbeto.screambox.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.valbeto.screambox.R;

import androidx.viewbinding.ViewBinding;

public final class AlertDialogLayoutBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView alertCancelText;

    @NonNull
    public final TextView alertConfirmText;

    @NonNull
    public final View alertDivider;

    @NonNull
    public final ImageView alertImage;

    /**
     * Holds the root CardView again, the same object that getRoot returns.
     */
    @NonNull
    public final CardView cv;

    /**
     * Guidelines are layout helpers inside a ConstraintLayout, but this binding still requires
     * them to exist and fails if either is missing.
     */
    @NonNull
    public final Guideline glAndexAlertDialogLayoutImageLeft;

    @NonNull
    public final Guideline glAndexAlertDialogLayoutImageRight;

    @NonNull
    public final ConstraintLayout llBtn;

    @NonNull
    public final RelativeLayout rlButton;

    @NonNull
    public final TextView txtAlertMessage;

    @NonNull
    public final TextView txtAlertTitle;

    @NonNull
    public final TextView txtBtn;

    @NonNull
    public final View view4;

    @NonNull
    public final View viewCancel;

    @NonNull
    public final View viewConfirm;

    /**
     * Parameter order must match the call in bind exactly, because several adjacent parameters
     * share a type and a swap would compile silently. Examples are the TextView pairs and the four
     * plain View arguments.
     */
    private AlertDialogLayoutBinding(@NonNull CardView rootView, @NonNull TextView alertCancelText,
            @NonNull TextView alertConfirmText, @NonNull View alertDivider,
            @NonNull ImageView alertImage, @NonNull CardView cv,
            @NonNull Guideline glAndexAlertDialogLayoutImageLeft,
            @NonNull Guideline glAndexAlertDialogLayoutImageRight,
            @NonNull ConstraintLayout llBtn, @NonNull RelativeLayout rlButton,
            @NonNull TextView txtAlertMessage, @NonNull TextView txtAlertTitle,
            @NonNull TextView txtBtn, @NonNull View view4, @NonNull View viewCancel,
            @NonNull View viewConfirm) {
        this.rootView = rootView;
        this.alertCancelText = alertCancelText;
        this.alertConfirmText = alertConfirmText;
        this.alertDivider = alertDivider;
        this.alertImage = alertImage;
        this.cv = cv;
        this.glAndexAlertDialogLayoutImageLeft = glAndexAlertDialogLayoutImageLeft;
        this.glAndexAlertDialogLayoutImageRight = glAndexAlertDialogLayoutImageRight;
        this.llBtn = llBtn;
        this.rlButton = rlButton;
        this.txtAlertMessage = txtAlertMessage;
        this.txtAlertTitle = txtAlertTitle;
        this.txtBtn = txtBtn;
        this.view4 = view4;
        this.viewCancel = viewCancel;
        this.viewConfirm = viewConfirm;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static AlertDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attachment, so the card is returned detached, ready for
        // whatever container the caller chooses.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AlertDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so attachment happens only once, through addView
        // when attachToParent is true. The parent still determines the layout params that are
        // generated. A true flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.alert_dialog_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlertDialogLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so the first null breaks out with id naming that view. For
        // example, if alert_image is missing, the three earlier lookups have succeeded and the
        // thrown message names alert_image.
        missingId: {
            id = R.id.alert_cancel_text;
            TextView alertCancelText = ViewBindings.findChildViewById(rootView, id);
            if (alertCancelText == null) {
                break missingId;
            }

            id = R.id.alert_confirm_text;
            TextView alertConfirmText = ViewBindings.findChildViewById(rootView, id);
            if (alertConfirmText == null) {
                // Lookups after this one are not attempted, so only one missing ID is reported
                // even when several are absent.
                break missingId;
            }

            id = R.id.alert_divider;
            // The divider and the view4, view_cancel and view_confirm entries are bound as plain
            // View, so any widget type under those IDs satisfies the lookup.
            View alertDivider = ViewBindings.findChildViewById(rootView, id);
            if (alertDivider == null) {
                break missingId;
            }

            id = R.id.alert_image;
            ImageView alertImage = ViewBindings.findChildViewById(rootView, id);
            if (alertImage == null) {
                break missingId;
            }

            // The root is cast rather than searched, so no null check applies and id is left
            // unchanged. A root that is not a CardView throws ClassCastException here before the
            // remaining lookups run.
            CardView cv = (CardView) rootView;

            id = R.id.gl_andex_alert_dialog_layout_image_left;
            Guideline glAndexAlertDialogLayoutImageLeft = ViewBindings.findChildViewById(rootView, id);
            if (glAndexAlertDialogLayoutImageLeft == null) {
                break missingId;
            }

            id = R.id.gl_andex_alert_dialog_layout_image_right;
            Guideline glAndexAlertDialogLayoutImageRight = ViewBindings.findChildViewById(rootView, id);
            if (glAndexAlertDialogLayoutImageRight == null) {
                break missingId;
            }

            id = R.id.ll_btn;
            // The ll_btn ID must resolve to a ConstraintLayout, because the result is assigned to
            // that type.
            ConstraintLayout llBtn = ViewBindings.findChildViewById(rootView, id);
            if (llBtn == null) {
                break missingId;
            }

            id = R.id.rl_button;
            RelativeLayout rlButton = ViewBindings.findChildViewById(rootView, id);
            if (rlButton == null) {
                break missingId;
            }

            id = R.id.txt_alert_message;
            TextView txtAlertMessage = ViewBindings.findChildViewById(rootView, id);
            if (txtAlertMessage == null) {
                break missingId;
            }

            id = R.id.txt_alert_title;
            TextView txtAlertTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtAlertTitle == null) {
                break missingId;
            }

            id = R.id.txt_btn;
            TextView txtBtn = ViewBindings.findChildViewById(rootView, id);
            if (txtBtn == null) {
                break missingId;
            }

            id = R.id.view4;
            View view4 = ViewBindings.findChildViewById(rootView, id);
            if (view4 == null) {
                break missingId;
            }

            id = R.id.view_cancel;
            View viewCancel = ViewBindings.findChildViewById(rootView, id);
            if (viewCancel == null) {
                break missingId;
            }

            id = R.id.view_confirm;
            View viewConfirm = ViewBindings.findChildViewById(rootView, id);
            if (viewConfirm == null) {
                break missingId;
            }

            // This cast repeats the one assigned to cv, so rootView and cv end up as the same
            // reference.
            return new AlertDialogLayoutBinding((CardView) rootView, alertCancelText, alertConfirmText,
                    alertDivider, alertImage, cv, glAndexAlertDialogLayoutImageLeft,
                    glAndexAlertDialogLayoutImageRight, llBtn, rlButton, txtAlertMessage, txtAlertTitle,
                    txtBtn, view4, viewCancel, viewConfirm);
        }
        // getResourceName turns the int ID into its full resource name so the exception shows a
        // readable identifier. The message is raised as a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
