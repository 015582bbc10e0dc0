/*
 * Runs one click or callback action per instance. The constructor stores a numeric kind and two
 * untyped values. invoke() casts those values to the types the chosen branch expects, forwards
 * them to a static handler and returns whatever that handler returns. Most kinds only forward
 * their values. Kind 7 instead builds an enum descriptor filled with the constants' names, and
 * kind 8 passes an object serial name to a builder call. No state carries over between calls, so
 * invoke() can run any number of times.
 */
package app.dispatch2

import android.view.View
import callbacks.AlertCallback
import com.bumptech.glide.c_2
import com.valbeto.screambox.adapter.BuyRentProductListAdapter
import com.valbeto.screambox.adapter.MaturityRatingAdapter
import com.valbeto.screambox.adapter.ProfileIconAdapter
import com.valbeto.screambox.adapter.ProfileListAdapter
import com.valbeto.screambox.component.CustomAlertDialog
import com.valbeto.screambox.model.Product
import com.valbeto.screambox.model.ProfileModel
import com.valbeto.screambox.model.ProfileRatingModel
import com.valbeto.screambox.player.overlay.EpisodeOverlay
import com.valbeto.screambox.view.activity.InputPinActivity
import com.valbeto.screambox.view.activity.SubscriptionActivity
import descriptors.Descriptor
import descriptors.ObjectKind
import functions.ClickAction
import generated.EnumTypeDescriptor
import generated.SingletonSerializer
import kotlin.jvm.internal.v_2
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Stream
import okhttp3.internal.ws.RealWebSocket
import org.json.JSONObject
import serializers.EnumHolder
import java.util.HashMap

/**
 * kind picks the branch in invoke(). target and argument must match the casts used by that branch,
 * or invoke() throws ClassCastException.
 */
class RatingClickListener(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : ClickAction {

    /**
     * Fixes kind to 8 and stores the string form of Unit, "kotlin.Unit", as the target, which
     * branch 8 then passes on as the serial name.
     */
    constructor(callback: SingletonSerializer<Unit>) : this(8, Unit.toString(), callback)

    /**
     * Nullable casts let null pass through to the handler; only branches 7 and 8 use non-null
     * casts and fail on null. Any kind outside 0 to 10, including negatives, falls to the last
     * branch.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> EpisodeOverlay.showSeasonPopup(target as View?, argument as EpisodeOverlay?)
        1 -> BuyRentProductListAdapter.handleProductClick(
            target as BuyRentProductListAdapter?,
            argument as Product?
        )
        2 -> MaturityRatingAdapter.onRatingItemClick(
            target as MaturityRatingAdapter?,
            argument as ProfileRatingModel?
        )
        3 -> ProfileIconAdapter.handleItemSelect(
            target as ProfileIconAdapter?,
            argument as String?
        )
        4 -> ProfileListAdapter.handleProfileClick(
            target as ProfileListAdapter?,
            argument as ProfileModel?
        )
        5 -> {
            val response = target as JSONObject?
            InputPinActivity.finishWithProfileSecureResult(
                argument as InputPinActivity?,
                response
            )
        }
        6 -> SubscriptionActivity.dismissAndReturnToSplash(
            target as CustomAlertDialog?,
            argument as SubscriptionActivity?
        )
        7 -> {
            // The cast to Array<Enum<*>> is unchecked, and the array's size sets the descriptor's
            // element count.
            val enums = (target as EnumHolder).values as Array<Enum<*>>
            EnumTypeDescriptor(argument as String, enums.size).also { wrapper ->
                for (e in enums) {
                    val name = e.name
                    val ordinal: Int
                    val names: Array<String?>
                    // The counter is incremented before it is read, so each constant writes the
                    // slot after the previous one and the counter ends at the last index written.
                    wrapper.addedIndex = wrapper.addedIndex + 1
                    ordinal = wrapper.addedIndex
                    names = wrapper.names
                    names[ordinal] = name
                    wrapper.optionalFlags[ordinal] = false
                    wrapper.annotations[ordinal] = null
                    // Once the last element is added, build the name-to-index lookup.
                    if (ordinal == wrapper.elementsCount - 1) {
                        val hashMap = HashMap<String?, Int>()
                        // If two slots hold the same name, the later index wins; for example,
                        // names [A, B] give {A=0, B=1}.
                        for (i in names.indices) {
                            hashMap[names[i]] = i
                        }
                        wrapper.indexMap = hashMap
                    }
                }
            }
        }
        8 -> {
            val serialName = target as String?
            val serializer = argument as SingletonSerializer<Unit>
            c_2.p(serialName, ObjectKind.INSTANCE, emptyArray<Descriptor>(), AlertCallback(serializer, 23))
        }
        9 -> Http2Connection.ReaderRunnable.c(
            target as Http2Connection?,
            argument as Http2Stream?
        )
        10 -> Http2Connection.ReaderRunnable.b(
            target as Http2Connection?,
            argument as v_2<*>?
        )
        else -> RealWebSocket.d(target as v_2<*>?, argument as v_2<*>?)
    }
}
