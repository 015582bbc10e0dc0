/*
 * Holds a deferred action as a kind, a target, a count and a data object, and runs it on invoke.
 * Kinds 0 and 1 and the default case cast the stored values and pass them to static handlers. Kind
 * 2 builds an array of descriptors itself. The fields are untyped, so each kind depends on the
 * caller storing objects of the matching classes.
 */
package com.valbeto.screambox.adapter;

import com.valbeto.screambox.model.CustomGridLayoutModel;

import java.util.List;

import kotlin.Unit;

import descriptor.Descriptor;
import descriptor.DescriptorKind;

import generated.GeneratedDescriptor;

import okhttp3.internal.http2.Http2Connection;

import callback.ClickAction;

public final class DispatchFunction implements ClickAction {
    public final int kind;
    public final Object target;
    public final int count;
    public final Object data;

    /**
     * Fixes kind at 2: target becomes the name prefix and data supplies the element names.
     */
    public DispatchFunction(int count, String target, GeneratedDescriptor data) {
        this.kind = 2;
        this.count = count;
        this.target = target;
        this.data = data;
    }

    public DispatchFunction(Object target, int count, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.count = count;
        this.data = data;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return CustomGridLayoutAdapter.handleItemClick((CustomGridLayoutAdapter) this.target, this.count, (CustomGridLayoutModel) this.data);
            case 1:
                EditProfileMenuAdapter.handleMenuToggle((EditProfileMenuAdapter) this.target, this.count, (EditProfileMenuAdapter.ViewHolder) this.data);
                return Unit.INSTANCE;
            case 2:
                // With target "Show", element names a and b and count 2, the array holds
                // descriptors named "Show.a" and "Show.b". A count larger than the length of
                // elementNames throws ArrayIndexOutOfBoundsException.
                int size = this.count;
                Descriptor[] descriptors = new Descriptor[size];
                for (int index = 0; index < size; index++) {
                    descriptors[index] = com.bumptech.glide.c_2.p((String) this.target + "." + ((GeneratedDescriptor) this.data).elementNames[index], DescriptorKind.ELEMENT, new Descriptor[0], new support.IntUnitCallback(25));
                }
                return descriptors;
            default:
                return Http2Connection.d((Http2Connection) this.target, this.count, (List) this.data);
        }
    }
}
