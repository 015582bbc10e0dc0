/*
 * Binds the activity_subscription layout, giving typed access to its two buttons, logo, inner
 * container, four text views, cancel label and the RecyclerView of subscription options. Callers
 * obtain an instance either through inflate, which inflates the layout and forwards to bind, or by
 * calling bind on an existing view. bind checks each required child in a fixed order and throws on
 * the first one missing. Otherwise it returns a holder whose public fields are all non-null. The
 * main field is the root LinearLayout itself rather than a child.
 */
package com.valbeto.screambox.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valbeto.screambox.R;

import androidx.viewbinding.ViewBinding;

public final class ActivitySubscriptionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnNoThanks;

    @NonNull
    public final Button btnSubscribe;

    @NonNull
    public final ImageView imgLogo;

    @NonNull
    public final LinearLayout llView;

    /**
     * Refers to the same object as rootView, because bind assigns it by casting the root rather
     * than by a lookup.
     */
    @NonNull
    public final LinearLayout main;

    @NonNull
    public final TextView premiumText;

    @NonNull
    public final RecyclerView recSubscription;

    @NonNull
    public final TextView selectFrom;

    @NonNull
    public final TextView subscribeOneTxt;

    @NonNull
    public final TextView subscribeTwoTxt;

    @NonNull
    public final TextView txtCancel;

    private ActivitySubscriptionBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnNoThanks, @NonNull Button btnSubscribe,
            @NonNull ImageView imgLogo, @NonNull LinearLayout llView,
            @NonNull LinearLayout main, @NonNull TextView premiumText,
            @NonNull RecyclerView recSubscription, @NonNull TextView selectFrom,
            @NonNull TextView subscribeOneTxt, @NonNull TextView subscribeTwoTxt,
            @NonNull TextView txtCancel) {
        this.rootView = rootView;
        this.btnNoThanks = btnNoThanks;
        this.btnSubscribe = btnSubscribe;
        this.imgLogo = imgLogo;
        this.llView = llView;
        this.main = main;
        this.premiumText = premiumText;
        this.recSubscription = recSubscription;
        this.selectFrom = selectFrom;
        this.subscribeOneTxt = subscribeOneTxt;
        this.subscribeTwoTxt = subscribeTwoTxt;
        this.txtCancel = txtCancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached with no parent, so the root has no container layout params until the
        // caller places it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself; attaching happens only through addView when
        // requested. A null parent combined with attachToParent true throws there.
        View root = inflater.inflate(R.layout.activity_subscription, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySubscriptionBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup assigns id before searching, so a break out of this block always reaches
        // the throw with id set to the view that was not found. For example, if only txtCancel is
        // missing, all earlier lookups succeed and the message names txtCancel.
        missingId: {
            id = R.id.btnNoThanks;
            Button btnNoThanks = ViewBindings.findChildViewById(rootView, id);
            if (btnNoThanks == null) {
                break missingId;
            }

            id = R.id.btnSubscribe;
            Button btnSubscribe = ViewBindings.findChildViewById(rootView, id);
            if (btnSubscribe == null) {
                break missingId;
            }

            id = R.id.imgLogo;
            ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
            if (imgLogo == null) {
                break missingId;
            }

            id = R.id.ll_view;
            LinearLayout llView = ViewBindings.findChildViewById(rootView, id);
            if (llView == null) {
                break missingId;
            }

            // No search or null check is needed here, because main is the root itself. id keeps
            // its previous value, and a ClassCastException follows if the root is not a
            // LinearLayout.
            LinearLayout main = (LinearLayout) rootView;

            id = R.id.premium_text;
            TextView premiumText = ViewBindings.findChildViewById(rootView, id);
            if (premiumText == null) {
                break missingId;
            }

            id = R.id.rec_subscription;
            RecyclerView recSubscription = ViewBindings.findChildViewById(rootView, id);
            if (recSubscription == null) {
                break missingId;
            }

            id = R.id.selectFrom;
            TextView selectFrom = ViewBindings.findChildViewById(rootView, id);
            if (selectFrom == null) {
                break missingId;
            }

            id = R.id.subscribeOneTxt;
            TextView subscribeOneTxt = ViewBindings.findChildViewById(rootView, id);
            if (subscribeOneTxt == null) {
                break missingId;
            }

            id = R.id.subscribeTwoTxt;
            TextView subscribeTwoTxt = ViewBindings.findChildViewById(rootView, id);
            if (subscribeTwoTxt == null) {
                break missingId;
            }

            id = R.id.txtCancel;
            TextView txtCancel = ViewBindings.findChildViewById(rootView, id);
            if (txtCancel == null) {
                break missingId;
            }

            // The cast of rootView here and the earlier one for main yield the same reference.
            return new ActivitySubscriptionBinding((LinearLayout) rootView, btnNoThanks, btnSubscribe,
                    imgLogo, llView, main, premiumText, recSubscription, selectFrom, subscribeOneTxt,
                    subscribeTwoTxt, txtCancel);
        }
        // Converts the numeric ID into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
