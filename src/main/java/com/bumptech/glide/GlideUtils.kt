/*
 * Collects static helpers that Java callers reach through @JvmStatic: bit-stream readers for
 * variable-length counts and flag-guarded fields, ASCII case helpers, fixed-size stream copying,
 * Bundle and Parcel accessors, vendor consent JSON parsing and name filtering, and span and style
 * merging. The abstract class also declares drag, dismiss, margin and height hooks for subclasses,
 * but none of the companion helpers call them. The helpers share no state except the nullable
 * legacyFormat field and the navigator-name cache held by NavigatorRegistry. skipPredictionWeights
 * builds on readVariableLength, and the Bundle getters report absent keys through
 * AppHelpers.throwMissingSavedState instead of returning a default.
 */
package com.bumptech.glide

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.allViews
import androidx.lifecycle.LiveData
import com.google.android.gms.internal.play_billing.BillingStrings
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.UI.DataModels.VendorItem
import compat.BundleHelper
import app.fragment.effects.FragmentEffects
import holder.TagHolder
import math.ButtonStyleUtils
import media.BitReader
import media.Checks
import media.ColorDefaults
import navigation.NavigatorName
import navigation.NavigatorRegistry
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import prefs.NamedObject
import app.util2.AppHelpers
import stream.LimitedReader
import tasks.ConsentCallback
import tasks.FutureAdapters
import text.NodeSet
import util.ColorUtils
import work.ExecutorTask
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Serializable
import java.util.Locale
import java.util.concurrent.Executor

/**
 * Subclasses supply every abstract hook below. The companion helpers are independent of them and
 * use no instance state.
 */
abstract class GlideUtils {

    abstract fun getStateCount(): Int

    abstract fun onDragStart()

    abstract fun applyHorizontalMargins(dst: ViewGroup.MarginLayoutParams, start: Int, end: Int)

    abstract fun onError(dst: Throwable?)
    abstract fun reset()
    abstract fun isDismissed(): Boolean
    abstract fun setCallback(dst: ConsentCallback?)
    abstract fun isFlingAllowed(dst: Float): Boolean
    abstract fun shouldSettle(view: View, yVelocity: Float): Boolean
    abstract fun canDismissView(view: View): Boolean
    abstract fun isSwipeAccepted(minY: Float, maxY: Float): Boolean
    abstract fun notifyChanged()
    abstract fun measureChildHeight(dst: CoordinatorLayout): Int
    abstract fun setExpanded(dst: Boolean)
    abstract fun setCollapsible(dst: Boolean)
    abstract fun setLabel(dst: String?)
    abstract fun getMaxHeight(): Int
    abstract fun getOffsetRatio(dst: Int): Float
    abstract fun getViewHeight(dst: View): Int
    abstract fun getMinHeight(): Int
    abstract fun getPeekHeight(): Int
    abstract fun getMarginStart(dst: ViewGroup.MarginLayoutParams): Int
    abstract fun getMarginEnd(dst: ViewGroup.MarginLayoutParams): Int
    abstract fun applyMargin(dst: ViewGroup.MarginLayoutParams, margin: Int)
    abstract fun getCurrentIndex(): Int
    companion object {
        @JvmField
        var legacyFormat: Boolean? = null

        @JvmStatic
        fun releaseViews(dst: View) {
            // allViews yields the view itself and then every descendant, so the whole subtree is
            // visited.
            for (view in dst.allViews) {
                // A view without a holder gets an empty one stored under the same fixed tag key.
                // After this loop, every visited view has a holder, even if it had nothing to
                // release.
                var tagHolder = view.getTag(2131362896) as TagHolder?
                if (tagHolder == null) {
                    tagHolder = TagHolder()
                    view.setTag(2131362896, tagHolder)
                }
                // The list is only read here and is not cleared, so entries remain in the holder
                // after release.
                val tagList = tagHolder.tags
                var lastIndex = tagList.lastIndex
                while (-1 < lastIndex) {
                    // Registered entries are released from the last one back to the first.
                    FragmentEffects.onRelease(tagList[lastIndex])
                    lastIndex--
                }
            }
        }

        @JvmStatic
        fun bundleToMap(dst: Bundle): Map<String, Any?> {
            // The map is presized to the bundle's entry count. Keys that map to null stay in the
            // result with a null value instead of being dropped.
            return buildMap(dst.size()) {
                for (key in dst.keySet()) {
                    put(key!!, dst.get(key))
                }
            }
        }

        @JvmStatic
        fun toLongArray(dst: Serializable?): LongArray? {
            // An IntArray is widened into a new LongArray. A LongArray is returned as the same
            // instance, and any other type, or null, yields null.
            if (dst is IntArray) {
                val out = LongArray(dst.size)
                for (i in dst.indices) {
                    out[i] = dst[i].toLong()
                }
                return out
            }
            if (dst is LongArray) return dst
            return null
        }

        @JvmStatic
        fun readVariableLength(
            view: BitReader,
            dst: Int,
            colors: Int,
            ranges: Int
        ): Int {
            val dstBits = dst
            val colorBits = colors
            val rangeBits = ranges
            // Each width must be at most 31 so that 1 shl width stays a positive int.
            Checks.checkArgument(maxOf(maxOf(dstBits, colorBits), rangeBits) <= 31)
            val dstExtension: Int = (1 shl dstBits) - 1
            val colorExtension: Int = (1 shl colorBits) - 1
            // Fails when the largest possible total does not fit in an int.
            ButtonStyleUtils.checkedAdd(ButtonStyleUtils.checkedAdd(dstExtension, colorExtension), 1 shl rangeBits)
            // Every stage returns -1 as soon as fewer bits remain than it needs, so a truncated
            // field is never partly added.
            if (view.remainingBits() < dstBits) {
                return -1
            }
            var result: Int = view.readBits(dstBits)
            // A first field with all bits set acts as an escape that adds a second field, and an
            // all-ones second field adds a third. With widths 5, 8 and 16, the bits 31 then 10
            // give 41, while 31, 255 and 7 give 293.
            if (result == dstExtension) {
                if (view.remainingBits() < colorBits) {
                    return -1
                }
                val colorValue = view.readBits(colorBits)
                result += colorValue
                if (colorValue == colorExtension) {
                    if (view.remainingBits() < rangeBits) {
                        return -1
                    }
                    result += view.readBits(rangeBits)
                }
            }
            return result
        }

        @JvmStatic
        fun resolveStyle(style: NodeSet?, styleIds: Array<String>?, globalStyles: Map<String, NodeSet>): NodeSet? {
            // With no inline style and no ids, the result is null. An empty id array also falls
            // through and returns null.
            if (style == null) {
                if (styleIds == null) {
                    return null
                }
                if (styleIds.size == 1) {
                    // A single id returns the shared global NodeSet itself, or null when the id is
                    // unknown, without copying it.
                    return globalStyles[styleIds[0]]
                }
                if (styleIds.size > 1) {
                    // Several ids are chained in array order into a fresh NodeSet, so the global
                    // entries are not modified.
                    val chained = NodeSet()
                    for (id in styleIds) {
                        chained.chain(globalStyles[id])
                    }
                    return chained
                }
            } else {
                if (styleIds != null && styleIds.size == 1) {
                    // When an inline style exists, the referenced globals are chained into that
                    // same object, which the caller therefore sees changed.
                    style.chain(globalStyles[styleIds[0]])
                    return style
                }
                if (styleIds != null && styleIds.size > 1) {
                    for (id in styleIds) {
                        style.chain(globalStyles[id])
                    }
                }
            }
            return style
        }

        @JvmStatic
        fun parseConsentItems(
            dst: JSONObject,
            colors: Boolean = false,
            consentKey: String = "consent"
        ): ArrayList<VendorItem> {
            val result = arrayListOf<VendorItem>()
            // names() is null for an empty object, which gives an empty list.
            val keys: JSONArray? = dst.names()
            if (keys != null) {
                for (i in 0 until keys.length()) {
                    val vendor = dst.getJSONObject(keys[i].toString())
                    val vendorId: String
                    val vendorName: String
                    val statusKey: String
                    // In keyed mode the object key is the vendor id. The name and status keys
                    // depend on the shared useCmpDefaultUser flag rather than on consentKey.
                    if (colors) {
                        vendorId = keys[i].toString()
                        vendorName = OneTrustCmpUtils.getStringOrDefault(
                            vendor,
                            if (OneTrustCmpUtils.useCmpDefaultUser) "name" else "Name",
                            ""
                        )
                        statusKey = if (OneTrustCmpUtils.useCmpDefaultUser) "toggleStatus" else "consent"
                    } else {
                        // Otherwise the id comes from an "id" field, defaulting to "-1", and the
                        // status is read under consentKey.
                        vendorId = OneTrustCmpUtils.getStringOrDefault(vendor, "id", "-1")
                        vendorName = OneTrustCmpUtils.getStringOrDefault(vendor, "name", "")
                        statusKey = consentKey
                    }
                    var rawStatus = -1
                    try {
                        rawStatus = vendor.getInt(statusKey)
                    } catch (e: Exception) {
                        // A missing or non-numeric status keeps -1.
                    }
                    // The raw status is mapped as follows: 0 becomes 2, 1 stays 1, 2 becomes 4,
                    // and anything else, including the -1 for a missing field, becomes 3.
                    val consentStatus = when (rawStatus) {
                        0 -> 2
                        1 -> 1
                        2 -> 4
                        else -> 3
                    }
                    result.add(VendorItem(vendorId, vendorName, consentStatus))
                }
            }
            return result
        }

        @JvmStatic
        fun equalsIgnoreAsciiCase(
            dst: CharSequence,
            dstLength: CharSequence
        ): Boolean {
            val length = dst.length
            // A reference match returns true before any characters are compared.
            if (dst === dstLength) return true
            if (length != dstLength.length) return false
            for (i in 0 until length) {
                val c1 = dst[i]
                val c2 = dstLength[i]
                if (c1 != c2) {
                    // OR-ing 0x20 folds 'A'..'Z' onto 'a'..'z', and subtracting 97 maps letters to
                    // 0..25. Any other character goes negative or past 25, and as a Char a
                    // negative value wraps to a large one, so it fails the check against 26. For
                    // example, 'Q' and 'q' both give 16 and match. '@' and '`' both give -1 and
                    // are rejected, even though they share the same folded code.
                    val lower1 = ((c1.code or 0x20) - 97).toChar()
                    if (lower1 >= '\u001a' || lower1 != ((c2.code or 0x20) - 97).toChar()) {
                        return false
                    }
                }
            }
            return true
        }

        @JvmStatic
        fun isLowerAscii(c: Char): Boolean {
            return c >= 'a' && c <= 'z'
        }

        @JvmStatic
        fun toLowerAscii(dst: String): String {
            val length = dst.length
            // The first uppercase letter triggers a single copy, and conversion starts from that
            // index. A string with no uppercase letters is returned as the same instance.
            for (i in 0 until length) {
                if (dst[i] in 'A'..'Z') {
                    val out = dst.toCharArray()
                    for (j in i until length) {
                        val c = out[j]
                        if (c in 'A'..'Z') {
                            // For 'A'..'Z', XOR with 0x20 clears nothing and only sets the case
                            // bit: 'A' (0x41) becomes 'a' (0x61).
                            out[j] = (c.code xor 0x20).toChar()
                        }
                    }
                    return String(out)
                }
            }
            return dst
        }

        @JvmStatic
        fun toUpperAscii(dst: String): String {
            val length = dst.length
            for (i in 0 until length) {
                // This mirrors toLowerAscii: XOR on a lowercase letter clears the 0x20 bit, so 'a'
                // becomes 'A'. Non-ASCII letters are left unchanged.
                if (isLowerAscii(dst[i])) {
                    val out = dst.toCharArray()
                    for (j in i until length) {
                        val c = out[j]
                        if (isLowerAscii(c)) {
                            out[j] = (c.code xor 0x20).toChar()
                        }
                    }
                    return String(out)
                }
            }
            return dst
        }

        @JvmStatic
        @Throws(IOException::class)
        fun copyStream(`in`: InputStream, out: OutputStream) {
            // The copy runs until read returns -1. Neither stream is closed or flushed here.
            val buf = ByteArray(8192)
            var len: Int
            while (true) {
                len = `in`.read(buf)
                if (len == -1) break
                out.write(buf, 0, len)
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun copyBytes(reader: LimitedReader, out: OutputStream, count: Int) {
            val buf = ByteArray(8192)
            var remaining = count
            // Exactly count bytes are copied in chunks of up to 8192. A count of zero or less
            // writes nothing.
            while (remaining > 0) {
                val toRead = minOf(remaining, 8192)
                val read = reader.read(buf, 0, toRead)
                // Any short read fails, even if the reader could supply the rest on a later call.
                // Bytes from earlier chunks have already been written to out by that point.
                if (read != toRead) {
                    throw IOException("Failed to copy the given amount of bytes from the inputstream to the output stream.")
                }
                remaining -= read
                out.write(buf, 0, read)
            }
        }

        @JvmStatic
        fun encodeToBitString(map: HashMap<String, String>, fields: Array<String>): String {
            val sb = StringBuilder()
            // Values are appended in the order of fields, not map order, with no separator. A
            // missing field is logged at level 6 and skipped, so the output simply becomes
            // shorter.
            for (name in fields) {
                if (map.containsKey(name)) {
                    sb.append(map[name])
                } else {
                    ColorUtils.log(6, "encodeToBitString: field not found ", name, "GPPHeader")
                }
            }
            return sb.toString()
        }

        @JvmStatic
        fun appendFields(
            paddingStyle: Int,
            codeQuality: String?,
            baselineColor: String?,
            format: String?,
            pixelFormat: String?
        ): StringBuilder {
            return BillingStrings.concat(
                paddingStyle,
                codeQuality,
                baselineColor,
                format,
                pixelFormat
            )
        }

        @JvmStatic
        fun containsNullValue(dst: Bundle, key: String): Boolean {
            // This is true only when the key is present and holds null. An absent key gives false.
            return dst.containsKey(key) && dst.get(key) == null
        }

        @JvmStatic
        fun synchronizedLazy(initializer: () -> Any?): Lazy<*> {
            // Kotlin's lazy without a mode uses synchronized initialization, so the initializer
            // runs at most once across threads.
            return lazy(initializer)
        }

        @JvmStatic
        fun createKey(name: String): NamedObject {
            return NamedObject(name)
        }

        @JvmStatic
        fun getAccessibilityService(context: Context, otherContext: Context): Any? {
            return context.getSystemService("accessibility")
        }

        @JvmStatic
        fun getAnimationResourceId(attr: Int, context: Context): Int {
            // The attribute is resolved against the platform Animation.Activity style. The result
            // is -1 when the style does not define it, and the TypedArray is recycled once the
            // single value has been read.
            val array: TypedArray = context.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(attr))
            val resourceId = array.getResourceId(0, -1)
            array.recycle()
            return resourceId
        }

        @JvmStatic
        fun logJsonError(
            dst: String?,
            dstLength: JSONException?,
            `in`: Int,
            out: String?
        ) {
            OTLogger.log(`in`, out, StringBuilder(dst).append(dstLength).toString())
        }

        @JvmStatic
        fun readTypedObject(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            // This reads the presence marker written by writeTypedObject. A 0 yields null without
            // consuming any payload, so both sides must use this pair in the same order.
            return if (parcel.readInt() != 0) creator.createFromParcel(parcel) else null
        }

        @JvmStatic
        fun writeTypedObject(parcel: Parcel, parcelable: Parcelable?) {
            if (parcelable != null) {
                parcel.writeInt(1)
                // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which is passed to the
                // object's own writeToParcel.
                parcelable.writeToParcel(parcel, 1)
            } else {
                parcel.writeInt(0)
            }
        }

        @JvmStatic
        fun replaceSpan(builder: SpannableStringBuilder, span: Any, start: Int, end: Int) {
            // Only spans of the same class that cover exactly start..end with exclusive-exclusive
            // flags are removed. Repeated calls therefore replace such a span instead of stacking
            // copies, while spans with other ranges or flags are kept.
            for (existing in builder.getSpans(start, end, span.javaClass)) {
                if (builder.getSpanStart(existing) == start &&
                    builder.getSpanEnd(existing) == end &&
                    builder.getSpanFlags(existing) == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                ) {
                    builder.removeSpan(existing)
                }
            }
            builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                // Null is ignored. RuntimeExceptions from close still propagate, and only checked
                // exceptions are swallowed.
                try {
                    closeable.close()
                } catch (e: RuntimeException) {
                    throw e
                } catch (e: Exception) {
                    // Checked failures on close are ignored.
                }
            }
        }

        @JvmStatic
        fun skipHeaderFlags(view: BitReader) {
            // Eleven bits are skipped unconditionally. Both flags are then read before either
            // optional field, so the optional 5- and 6-bit fields follow the two flag bits, and 13
            // to 24 bits are consumed in all.
            view.skipBits(3)
            view.skipBits(8)
            val firstFlag = view.readBoolean()
            val secondFlag = view.readBoolean()
            if (firstFlag) {
                view.skipBits(5)
            }
            if (secondFlag) {
                view.skipBits(6)
            }
        }

        @JvmStatic
        fun getRequiredInt(dst: Bundle, key: String): Int {
            val missing: Int = Integer.MIN_VALUE
            // Bundle.getInt cannot tell a stored Integer.MIN_VALUE from a missing key. A second
            // read with a different default resolves this: a stored MIN_VALUE still comes back,
            // but a missing key, or one holding a non-int, returns MAX_VALUE and falls through to
            // the error.
            val value: Int = dst.getInt(key, missing)
            if (value != missing || dst.getInt(key, Integer.MAX_VALUE) != Integer.MAX_VALUE) {
                return value
            }
            AppHelpers.throwMissingSavedState(key)
        }

        @JvmStatic
        fun skipPredictionWeights(dst: BitReader) {
            // Mode 0 has a fixed 6-bit body. Any other mode starts with a variable-length count,
            // stored minus one.
            val mode = dst.readBits(2)
            if (mode == 0) {
                dst.skipBits(6)
                return
            }
            // If the count field is truncated, readVariableLength gives -1, which makes entryCount
            // 0 and skips no entries.
            val entryCount = readVariableLength(dst, 5, 8, 16) + 1
            when (mode) {
                1 -> {
                    // Mode 1 uses fixed 7-bit entries. Mode 3 has no body after the count.
                    dst.skipBits(entryCount * 7)
                }
                2 -> {
                    val mbAdaptW = dst.readBoolean()
                    // The flag selects field widths and scaling: set gives multiplier 1 with 7-
                    // and 8-bit fields, clear gives multiplier 5 with 5- and 6-bit fields. For
                    // example, with the flag clear, a 6-bit value of 36 gives delta 180, so
                    // neither optional bit is read.
                    val rateMultiplier = if (mbAdaptW) 1 else 5
                    val updateFlag = if (mbAdaptW) 7 else 5
                    val updateMultiplier = if (mbAdaptW) 8 else 6
                    var i = 0
                    while (i < entryCount) {
                        val delta: Int
                        if (dst.readBoolean()) {
                            dst.skipBits(7)
                            delta = 0
                        } else {
                            // The optional bit after the 2-bit field is read only when that field
                            // is 3 and the following scaled value is nonzero, because && skips the
                            // second read otherwise.
                            if (dst.readBits(2) == 3 && dst.readBits(updateFlag) * rateMultiplier != 0) {
                                dst.skipBit()
                            }
                            delta = dst.readBits(updateMultiplier) * rateMultiplier
                            if (delta != 0 && delta != 180) {
                                dst.skipBit()
                            }
                            dst.skipBit()
                        }
                        // A set flag here also consumes the following entry.
                        if (delta != 0 && delta != 180 && dst.readBoolean()) {
                            i++
                        }
                        i++
                    }
                }
            }
        }

        @JvmStatic
        fun createLazy(
            dst: LazyThreadSafetyMode,
            dstLength: () -> Any?
        ): Lazy<*> {
            return lazy(dst, dstLength)
        }

        @JvmStatic
        fun hashLong(dst: Long): Int {
            // The high and low 32-bit halves are XORed, matching Long.hashCode. For example,
            // 0x100000001 gives 1 xor 1 = 0.
            return (dst xor (dst ushr 32)).toInt()
        }

        @JvmStatic
        fun getNonNullValue(dst: LiveData<*>): Any {
            // Null is rejected with IllegalStateException instead of being returned, so callers
            // get a non-null Any.
            if (dst.value == null) {
                throw IllegalStateException("LiveData does not have any value")
            }
            return dst.value!!
        }

        @JvmStatic
        fun toRgbaString(dst: Int): String {
            val d = Color.red(dst)
            val g = Color.green(dst)
            val b = Color.blue(dst)
            // Alpha is scaled from 0..255 to 0..1. Locale.US keeps the decimal point a '.', so
            // 0x80FF0000 becomes rgba(255,0,0,0.502).
            val a = Color.alpha(dst) / 255.0

            val level = ColorDefaults.value
            return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)", d, g, b, a)
        }

        @JvmStatic
        fun executeAsync(executor: Executor, label: String?, block: () -> Any?) =
            FutureAdapters.getFuture(ExecutorTask(executor, label, block, 0))

        @JvmStatic
        fun getNavigatorName(navigatorClass: Class<*>): String {
            // Names are cached per class in the shared NavigatorRegistry map. Only successful
            // lookups are stored, so a class without a usable annotation fails again on every
            // call.
            val names = NavigatorRegistry.annotationNames
            var name = names[navigatorClass]
            if (name == null) {
                val annotation = navigatorClass.getAnnotation(NavigatorName::class.java)
                name = annotation?.value
                // A missing annotation and an empty value are treated alike and both throw.
                if (name == null || name.length <= 0) {
                    throw IllegalArgumentException("No @Navigator.Name annotation found for " + navigatorClass.simpleName)
                }
                names[navigatorClass] = name
            }
            return name!!
        }

        @JvmStatic
        fun filterVendorsByName(
            allowLegacyNameKey: Boolean,
            searchQuery: String,
            mapping: JSONObject?,
            dstLength: JSONObject
        ): JSONObject {
            val result = JSONObject()
            // An empty query, or an input with no keys, returns the input object itself rather
            // than a copy.
            if (searchQuery.length == 0) return dstLength
            val vendorIds = dstLength.names() ?: return dstLength
            var key = "name"
            // The capitalized "Name" key is used only when legacy keys are allowed and the shared
            // useCmpDefaultUser flag is off.
            if (allowLegacyNameKey && !OneTrustCmpUtils.useCmpDefaultUser) {
                key = "Name"
            }
            val endIndex = vendorIds.length()
            for (idx in 0 until endIndex) {
                val vendorId = vendorIds.getString(idx)
                val vendor = dstLength.getJSONObject(vendorId)
                // Matching is a case-insensitive substring test. For example, the query "ac"
                // matches "Acme". getString throws JSONException for a vendor that lacks the name
                // key.
                vendor.getString(key).lowercase(Locale.ENGLISH).let {
                    if (it.contains(searchQuery, true)) {
                        result.put(vendorId, vendor)
                    }
                }
            }
            return result
        }

        @JvmStatic
        fun getParcelableArrayList(bundle: Bundle, key: String): ArrayList<*> {
            // API 34 and later use the class-checked lookup through BundleHelper, while older
            // versions use the deprecated untyped getter. In both cases, a null list goes to
            // throwMissingSavedState instead of being returned.
            val list = if (Build.VERSION.SDK_INT >= 34) {
                BundleHelper.getParcelableArrayList(bundle, key, Bundle::class.java)
            } else {
                @Suppress("DEPRECATION") bundle.getParcelableArrayList<Bundle>(key)
            }
            if (list != null) return list as ArrayList<*>
            AppHelpers.throwMissingSavedState(key)
        }
    }
}
