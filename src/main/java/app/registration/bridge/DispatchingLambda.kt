/*
 * Packs four unrelated three-argument callbacks into one function object: kind picks the body, and
 * first and second carry each body's captured values. Kind 0 appends a route argument to a
 * RouteBuilder, kind 1 forwards a registration response to RegistrationActivity, and kind 2 sends
 * through PixelSender. Any other kind updates and releases a StateMachineHolder. Arguments are
 * cast without checks, so a mismatch between kind and the values supplied throws
 * ClassCastException.
 */
package app.registration.bridge

import app.consent.util.RouteBuilder
import collections.CollectionUtils
import com.valbeto.screambox.view.activity.RegistrationActivity
import execution.ExecutionContext
import navigation.CollectionNavType
import navigation.NavType
import org.json.JSONObject
import serialization.LookupHolder
import state.StateMachineHolder
import state.StateSnapshot
import tracking.PixelSender

/** Three-argument callback shared by several call sites; [kind] selects the body that runs. */
class DispatchingLambda(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        return when (kind) {
            0 -> {
                // Adds one argument to the route, either as a path segment or as a query parameter.
                val index = arg1 as Int
                val argName = arg2 as String
                val navType = arg3 as NavType<*>
                // The !! throws NullPointerException when the map has no entry for argName.
                val values = (first as Map<String, List<String>>)[argName]!!
                val builder = second as RouteBuilder
                // Collection types and optional elements go into the query, everything else into the path.
                val paramType =
                    if (navType !is CollectionNavType<*> && !(builder.serializer as LookupHolder).descriptor().isOptional(index)) ParamType.PATH else ParamType.QUERY
                when (paramType) {
                    ParamType.PATH -> {
                        // A path segment holds exactly one value, so zero or several values for a
                        // path argument are rejected.
                        if (values.size != 1) {
                            val message = "Expected one value for argument $argName, found ${values.size}values instead."
                            throw IllegalArgumentException(message)
                        }
                        val value = CollectionUtils.first(values)
                        builder.path = (builder.path as String) + "/" + value
                    }
                    ParamType.QUERY -> {
                        for (value in values) {
                            // The first query value opens with "?" and later ones with "&": values
                            // ["a", "b"] for argument x on an empty query give "?x=a&x=b".
                            val separator = if ((builder.query as String).length == 0) "?" else "&"
                            builder.query = (builder.query as String) + separator + argName + "=" + value
                        }
                    }
                }
                Unit
            }
            1 -> {
                val success = arg1 as Boolean?
                val message = arg2 as String?
                val response = arg3 as JSONObject?
                RegistrationActivity.handleRegistrationResponse(first as RegistrationActivity, second as String?, success, message, response)
            }
            2 -> {
                val context = arg3 as ExecutionContext
                // arg1 and arg2 are ignored; only the context from arg3 is passed along.
                PixelSender.send(first as (Any?) -> Unit, second, context)
                Unit
            }
            else -> {
                // Sets the holder's owner to the snapshot's owner through the updater, and only
                // then releases that same owner on the holder.
                val updater = StateMachineHolder.ownerUpdater
                val snapshot = second as StateSnapshot
                val owner = snapshot.owner
                val holder = first as StateMachineHolder
                updater.set(holder, owner)
                holder.release(snapshot.owner)
                Unit
            }
        }
    }
}
