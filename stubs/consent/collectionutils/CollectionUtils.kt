// Stand-in for the consent SDK's core (README, "Stand-ins"): a list helper of the TV screens.
package collectionutils

object CollectionUtils {
    @JvmStatic
    fun containsItem(list: List<String>, item: String?): Boolean = list.contains(item)
}
