/*
 * Gathers stateless static helpers callable from Java: small hash-mixing formulas, StringBuilder
 * shortcuts that mutate the builder they are given, map setters, report calls built from
 * concatenated text, and mappings from integer codes to constant names. The object holds no
 * fields, so the order in which these helpers are called never matters.
 */
package app.util3

import common.Checks
import common.ValueChecks

import android.graphics.Color
import android.os.Parcel

import com.valbeto.screambox.player.overlay.SettingsOverlay
import com.valbeto.screambox.utils.dpToPx
import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf

object HashCombiner {
    /**
     * Codes 3, 4 and 6 are the ones that workStateName maps to SUCCEEDED, FAILED and CANCELLED.
     */
    @JvmStatic
    fun isFinishedState(state: Int): Boolean {
        return state == 3 || state == 4 || state == 6
    }

    /**
     * An Int's hashCode is the value itself, so this is (value + seed) * multiplier; for example
     * 2, 3 and 31 give 155.
     */
    @JvmStatic
    fun hashInt(value: Int, seed: Int, multiplier: Int): Int {
        return (value.hashCode() + seed) * multiplier
    }

    /**
     * Here seed acts as the multiplier applied after adding the string's hash.
     */
    @JvmStatic
    fun hashString(value: Int, seed: Int, str: String): Int {
        return (value + str.hashCode()) * seed
    }

    /**
     * Boolean.hashCode gives 1231 for true and 1237 for false; value 0, seed 31 and true yield
     * 38161.
     */
    @JvmStatic
    fun hashBoolean(value: Int, seed: Int, bool: Boolean): Int {
        return (value + bool.hashCode()) * seed
    }

    @JvmStatic
    fun overlayDpToPx(overlay: SettingsOverlay, key: String, dp: Int): Int {
        return dpToPx(overlay.context, dp)
    }

    /**
     * Attaches an AtProtobuf property carrying the tag to the field descriptor, then builds it.
     */
    @JvmStatic
    fun withTag(tag: Int, builder: FieldDescriptor.Builder): FieldDescriptor {
        return builder
            .withProperty(AtProtobuf.builder().tag(tag).build())
            .build()
    }

    /**
     * Reads the next parcel value with the class's loader; a null read throws NullPointerException
     * whose message is key.
     */
    @JvmStatic
    fun readParcelValue(clazz: Class<*>, parcel: Parcel, key: String): Any {
        return parcel.readValue(clazz.classLoader) ?: throw NullPointerException(key)
    }

    /**
     * Returns the builder's whole contents, not just the appended part: a builder holding "a" plus
     * "=" and 5 gives "a=5".
     */
    @JvmStatic
    fun appendStringInt(value: Int, str: String, builder: StringBuilder): String {
        builder.append(str)
        builder.append(value)
        return builder.toString()
    }

    @JvmStatic
    fun appendStringChar(builder: StringBuilder, str: String, char: Char): String {
        builder.append(str)
        builder.append(char)
        return builder.toString()
    }

    @JvmStatic
    fun newStringBuilder(str: String): StringBuilder {
        return StringBuilder().append(str)
    }

    /**
     * Each argument goes to ValueChecks.checkValue in turn: w, x, y, z, then orientation.
     */
    @JvmStatic
    fun checkValues(w: Int, x: Int, y: Int, z: Int, orientation: Int) {
        ValueChecks.checkValue(w)
        ValueChecks.checkValue(x)
        ValueChecks.checkValue(y)
        ValueChecks.checkValue(z)
        ValueChecks.checkValue(orientation)
    }

    /**
     * Color.rgb packs the channels with full alpha; for example 255, 0 and 0 store 0xFFFF0000.
     */
    @JvmStatic
    fun putRgbColor(red: Int, green: Int, blue: Int, map: HashMap<String, Int>, key: String) {
        map[key] = Color.rgb(red, green, blue)
    }

    /**
     * The message is suffix followed by value, so "item" and 3 give "item3", reported under
     * prefix.
     */
    @JvmStatic
    fun reportIndexed(value: Int, suffix: String, prefix: String) {
        Checks.report(prefix, StringBuilder().append(suffix).append(value).toString())
    }

    /**
     * If both keys are equal, secondValue overwrites firstValue.
     */
    @JvmStatic
    fun putTwoEntries(firstValue: Int, map: HashMap<String, Int>, firstKey: String, secondValue: Int, secondKey: String) {
        map[firstKey] = firstValue
        map[secondKey] = secondValue
    }

    /**
     * The text is suffix followed by prefix, reported under level.
     */
    @JvmStatic
    fun reportConcatenated(suffix: String, prefix: String, level: String) {
        Checks.report(level, StringBuilder().append(suffix).append(prefix).toString())
    }

    /**
     * These append helpers return nothing; the caller reads the result from the builder.
     */
    @JvmStatic
    fun appendIntStrIntStr(builder: StringBuilder, int1: Int, str1: String, int2: Int, str2: String) {
        builder.append(int1)
        builder.append(str1)
        builder.append(int2)
        builder.append(str2)
    }

    @JvmStatic
    fun appendStrIntStrInt(builder: StringBuilder, str1: String, int1: Int, str2: String, int2: Int) {
        builder.append(str1)
        builder.append(int1)
        builder.append(str2)
        builder.append(int2)
    }

    @JvmStatic
    fun appendStrLongStr(builder: StringBuilder, str1: String, long: Long, str2: String) {
        builder.append(str1)
        builder.append(long)
        builder.append(str2)
    }

    @JvmStatic
    fun appendFourStrings(builder: StringBuilder, str1: String, str2: String, str3: String, str4: String) {
        builder.append(str1)
        builder.append(str2)
        builder.append(str3)
        builder.append(str4)
    }

    /**
     * Codes 1 to 9 map to names; any other code throws NullPointerException.
     */
    @JvmStatic
    fun constraintSideName(side: Int): String {
        return when (side) {
            1 -> "NONE"
            2 -> "LEFT"
            3 -> "TOP"
            4 -> "RIGHT"
            5 -> "BOTTOM"
            6 -> "BASELINE"
            7 -> "CENTER"
            8 -> "CENTER_X"
            9 -> "CENTER_Y"
            else -> throw NullPointerException()
        }
    }

    /**
     * Unknown codes return the four-letter string "null", not a null reference; the mappings below
     * do the same.
     */
    @JvmStatic
    fun networkTypeName(type: Int): String {
        return when (type) {
            1 -> "NOT_REQUIRED"
            2 -> "CONNECTED"
            3 -> "UNMETERED"
            4 -> "NOT_ROAMING"
            5 -> "METERED"
            6 -> "TEMPORARILY_UNMETERED"
            else -> "null"
        }
    }

    @JvmStatic
    fun workStateName(state: Int): String {
        return when (state) {
            1 -> "ENQUEUED"
            2 -> "RUNNING"
            3 -> "SUCCEEDED"
            4 -> "FAILED"
            5 -> "BLOCKED"
            6 -> "CANCELLED"
            else -> "null"
        }
    }

    @JvmStatic
    fun protocolName(protocol: Int): String {
        return when (protocol) {
            1 -> "TLS"
            2 -> "PLAINTEXT"
            else -> "null"
        }
    }

    @JvmStatic
    fun directionName(direction: Int): String {
        return when (direction) {
            1 -> "INBOUND"
            2 -> "OUTBOUND"
            else -> "null"
        }
    }
}
