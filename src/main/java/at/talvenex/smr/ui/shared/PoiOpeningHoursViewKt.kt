/*
 * Splits an iterable into runs of adjacent elements by testing each element against the last one
 * in the current run; an empty input returns an empty list.
 */
@file:JvmName("PoiOpeningHoursViewKt")

package at.talvenex.smr.ui.shared

fun <T> Iterable<T>.groupConsecutiveBy(
    groupIdentifier: (T, T) -> Boolean
): List<List<T>> {
    if (!iterator().hasNext()){
        return emptyList()
    }
    val result = mutableListOf(mutableListOf(first()))
    for (element in drop(1)){
        val currentGroup = result.last()
        val currentElement = currentGroup.last()
        if (groupIdentifier(currentElement, element)) {
            currentGroup.add(element)
        } else {
            result.add(mutableListOf(element))
        }
    }
    return result
}
