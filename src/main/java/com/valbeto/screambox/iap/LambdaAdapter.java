/*
 * Adapts two-argument callbacks to InfoClickCallback by switching on $arity. Values 0 to 7 call
 * one static handler, casting function to that handler's class and first and second to its
 * parameter types, then return the handler's result. Any other value treats function as a
 * CheckedCollector and runs one counting step over a context element, checking it against the
 * collector's context. An $arity that does not match the stored object's class fails with
 * ClassCastException at the cast.
 */
package com.valbeto.screambox.iap;

import coroutinecontext.ContextElement;
import coroutinecontext.ContextKey;

import callbacks.InfoClickCallback;

import android.os.Bundle;

import jobs.ChildJobRegistry;
import jobs.CoroutineJob;
import jobs.JobKey;
import jobs.ParentLink;

import com.valbeto.screambox.model.HomeShelfResponse;
import com.valbeto.screambox.model.UserAuthenticationModel;
import com.valbeto.screambox.view.activity.AccountActivity;
import com.valbeto.screambox.view.activity.ChooseProfileActivity;
import com.valbeto.screambox.view.fragment.ActivateDeviceFragment;
import com.valbeto.screambox.view.fragment.AssetDetailsFragment;
import com.valbeto.screambox.view.fragment.HomeFragment;
import com.valbeto.screambox.view.fragment.MovieFragment;
import com.valbeto.screambox.view.fragment.ShowsFragment;

import flowcollect.CheckedCollector;

import scopes.ScopedCoroutine;

public final class LambdaAdapter implements InfoClickCallback {
    /**
     * Selects both the handler and the casts applied to function and the two arguments, so it must
     * agree with the object passed in.
     */
    public final int $arity;
    /**
     * Receiver for the chosen handler, or the CheckedCollector in the default branch.
     */
    public final Object function;

    public LambdaAdapter(Object function, int arity) {
        this.$arity = arity;
        this.function = function;
    }

    @Override // callbacks.InfoClickCallback
    public final Object invoke(Object first, Object second) {
        // Example: new LambdaAdapter(homeFragment, 5).invoke(shelf, action) calls
        // HomeFragment.onPromoActionClick$lambda$3(homeFragment, shelf, action).
        switch (this.$arity) {
            case 0:
                return BillingClientConfig.onAuthenticated$lambda$2((BillingClientConfig) this.function, (Boolean) first, (UserAuthenticationModel) second);
            case 1:
                return AccountActivity.imageResult$lambda$3((AccountActivity) this.function, (String) first, (String) second);
            case 2:
                return ChooseProfileActivity.onAuthenticated$lambda$3((ChooseProfileActivity) this.function, (Boolean) first, (UserAuthenticationModel) second);
            case 3:
                return ActivateDeviceFragment.onCodeDevice$lambda$5((ActivateDeviceFragment) this.function, (Boolean) first, (String) second);
            case 4:
                return AssetDetailsFragment.v13_goNext3$lambda$6((AssetDetailsFragment) this.function, (String) first, (Bundle) second);
            case 5:
                return HomeFragment.onPromoActionClick$lambda$3((HomeFragment) this.function, (HomeShelfResponse) first, (String) second);
            case 6:
                return MovieFragment.onPromoActionClick$lambda$6((MovieFragment) this.function, (HomeShelfResponse) first, (String) second);
            case 7:
                return ShowsFragment.onPromoActionClick$lambda$0((ShowsFragment) this.function, (HomeShelfResponse) first, (String) second);
            default:
                // Counts the emitting context's elements that match the collector's context;
                // a mismatch yields Integer.MIN_VALUE, an emission from a foreign job throws.
                int i = (Integer) first;
                ContextElement element = (ContextElement) second;
                // Both contexts are read under the same key, so each element is compared only with
                // its counterpart in the collector's context.
                ContextKey key = element.getKey();
                ContextElement collectElement = ((CheckedCollector) this.function).collectContext.get(key);
                // Job elements are compared by ancestry rather than identity, so an emission from
                // a scoped coroutine below the collecting job still passes.
                if (key == JobKey.INSTANCE) {
                    CoroutineJob collectJob = (CoroutineJob) collectElement;
                    CoroutineJob emissionParent = (CoroutineJob) element;
                    // Walk up through scoped coroutines until the collecting job or another job is reached
                    while (emissionParent != null && emissionParent != collectJob && emissionParent instanceof ScopedCoroutine) {
                        // The parent comes from ChildJobRegistry.parentHandle; a missing link ends
                        // the walk with null, which then fails the check below unless collectJob
                        // is also null.
                        ParentLink link = (ParentLink) ChildJobRegistry.parentHandle.get((ScopedCoroutine) emissionParent);
                        emissionParent = link != null ? link.getParent() : null;
                    }
                    // Reached when the walk stops at a job that is not collectJob, either a
                    // non-scoped job or null.
                    if (emissionParent != collectJob) {
                        throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + emissionParent + ", expected child of " + collectJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
                    }
                    // A job key adds to the count only when the collector has a job; for example,
                    // i = 2 gives 3 with a job and 2 when both are null.
                    return collectJob != null ? i + 1 : i;
                }
                // Other keys must be the identical element; for example, i = 2 with a matching
                // element gives 3, while any mismatch returns Integer.MIN_VALUE instead of a
                // count.
                return element != collectElement ? Integer.MIN_VALUE : i + 1;
        }
    }
}
