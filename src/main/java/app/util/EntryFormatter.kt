package app.util

import kotlin.jvm.internal.Lambda

/** Formats a map entry as "key : value", printing array values by their contents. */
class EntryFormatter(arity: Int) : Lambda<Any>(arity), Function1<MutableMap.MutableEntry<String?, Any?>, Any> {

	override fun invoke(value: MutableMap.MutableEntry<String?, Any?>): Any {
		val ( tmpName, tmpValue ) = value
		return buildString {
			append(tmpName)
			append(" : ")
			// Arrays are printed by their elements, not their identity, e.g. "ids : [1, 2]".
			append(if(tmpValue is Array<*>) tmpValue.contentToString() else tmpValue)
		}
	}

	companion object {
		@JvmField
		val FORMATTER = EntryFormatter(1);
	}
}
