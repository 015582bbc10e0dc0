/*
 * Orders values by a mode fixed at construction: sortOrder picks the type both arguments are cast
 * to and the fields compared, so every element given to one instance must match that mode, or the
 * cast throws ClassCastException. The modes cover int arrays, indexed entries, views by Z, p_2 and
 * A_2 values, scored items, and JSON objects by a lowercased name field. Any other sortOrder
 * compares views by their top edge. The result's sign alone carries the order.
 */
package app.sort

import entries.IndexedEntry
import android.view.View
import androidx.recyclerview.widget.A_2
import androidx.recyclerview.widget.p_2
import views.ViewInsetsHelper
import scoring.ScoredItem
import com.bumptech.glide.f_2
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class SortComparator(val sortOrder: Int) : Comparator<Any> {
    override fun compare(first: Any?, second: Any?): Int {
        when (sortOrder) {
            0 -> {
                val intA = first as IntArray
                val intB = second as IntArray
                // Ascending by the first element of each array; an empty array throws
                // ArrayIndexOutOfBoundsException.
                return intA[0] - intB[0]
            }

            1 -> {
                val intA = first as IndexedEntry
                val intB = second as IndexedEntry
                return intA.index - intB.index
            }

            2 -> {
                val wA = first as View
                val wB = second as View
                val zA = ViewInsetsHelper.getZ(wA)
                val zB = ViewInsetsHelper.getZ(wB)
                // Higher Z sorts first; equal (or NaN) values compare as 0.
                val signum = if (zA > zB) -1 else if (zA < zB) 1 else 0
                return signum
            }

            3 -> {
                val intA = first as p_2
                val intB = second as p_2
                // Ascending by the field a of each value.
                return intA.a - intB.a
            }

            4 -> {
                val otA = first as A_2
                val otB = second as A_2
                var result: Int
                // Entries whose d is non-null come before those whose d is null, whatever their
                // other fields hold.
                if ((null == otA.d) != (null == otB.d)) {
                    result = if (null == otA.d) {
                        1
                    } else {
                        -1
                    }
                } else if (otA.a == otB.a) {
                    result = otB.b - otA.b
                    if (result == 0) {
                        result = otA.c - otB.c
                    }
                } else {
                    // When a differs, the entry whose a is true sorts first.
                    result = if (otA.a) {
                        -1
                    } else {
                        1
                    }
                }
                return result
            }

            5 -> {
                val bA = first as ScoredItem
                val bB = second as ScoredItem
                // Descending by score: scores 7 and 2 give 2 - 7 = -5, which places the higher
                // score first.
                return bB.score() - bA.score()
            }

            6 -> {
                var str1 = ""
                var str2 = ""
                var obA = first as JSONObject
                var obB = second as JSONObject
                // If the first lookup throws, both strings stay empty and compare equal; if only
                // the second throws, str1 is already set, so a non-empty str1 sorts after the
                // empty str2. A missing or unreadable key thus acts as an empty name instead of
                // ending the sort.
                try {
                    str1 = obA.getString("name").lowercase(Locale.ENGLISH)
                    str2 = obB.getString("name").lowercase(Locale.ENGLISH)
                    return str1.compareTo(str2)
                }catch (je:JSONException){
                    com.google.android.gms.internal.play_billing.a_2.t("error while sorting VL json object lists,err : ",je,"TVGoogleVendors")
                }
                return str1.compareTo(str2)
            }

            7 -> {
                var str1 = ""
                var str2 = ""
                var obA = first as JSONObject
                var obB = second as JSONObject
                try {
                    // Same as mode 6, but reads the capitalized Name key.
                    str1 = obA.getString("Name").lowercase(Locale.ENGLISH)
                    str2 = obB.getString("Name").lowercase(Locale.ENGLISH)
                    return str1.compareTo(str2)
                }catch (je:JSONException){
                    com.google.android.gms.internal.play_billing.a_2.t("error while sorting VL json object lists,err : ",je,"TVSdkList")
                }
                return str1.compareTo(str2)
            }
            // Same name ordering as mode 6; only the tag passed with the caught exception differs.
            8 -> {
                var str1 = ""
                var str2 = ""
                var obA = first as JSONObject
                var obB = second as JSONObject
                try {
                    str1 = obA.getString("name").lowercase(Locale.ENGLISH)
                    str2 = obB.getString("name").lowercase(Locale.ENGLISH)
                    return str1.compareTo(str2)
                }catch (je:JSONException){
                    com.google.android.gms.internal.play_billing.a_2.t("error while sorting VL json object lists,err : ",je,"TVVendorlist")
                }
                return str1.compareTo(str2)
            }
            9 -> {
                var str1 = ""
                var str2 = ""
                try {
                    // Null arguments are accepted here and sort as an empty name, ahead of any
                    // non-empty one.
                    val obA = first as JSONObject?
                    val obB = second as JSONObject?
                    str1 = obA?.getString("name").orEmpty().lowercase()
                    str2 = obB?.getString("name").orEmpty().lowercase()
                } catch (je: JSONException) {
                    f_2.g("error while sorting VL json object lists,err : ",je,6,"TVGoogleVendors")
                }
                return str1.compareTo(str2)
            }
            10 -> {
                var str1 = ""
                var str2 = ""
                var obA = first as JSONObject
                var obB = second as JSONObject
                try {
                    // Kotlin's lowercase() with no argument uses the root locale, whereas modes 6
                    // to 8 pass Locale.ENGLISH. With no return inside the try, a failed lookup
                    // falls through to the same comparison.
                    str1 = obA.getString("name").lowercase()
                    str2 = obB.getString("name").lowercase()
                }catch (je:JSONException){
                    f_2.g("error while sorting VL json object lists,err : ",je,6,"TVSdkList")
                }
                return str1.compareTo(str2)
            }

            // Null-tolerant in the same way as mode 9; only the tag differs.
            11 -> {
                var str1 = ""
                var str2 = ""
                try {
                    val obA = first as JSONObject?
                    val obB = second as JSONObject?
                    str1 = obA?.getString("name").orEmpty().lowercase()
                    str2 = obB?.getString("name").orEmpty().lowercase()
                } catch (je: JSONException) {
                    f_2.g("error while sorting VL json object lists,err : ",je,6,"TVVendorlist")
                }
                return str1.compareTo(str2)
            }
            else -> {
                // Any sortOrder not listed above compares views by top, smallest first.
                return (first as View).top - (second as View).top
            }
        }
    }
}
