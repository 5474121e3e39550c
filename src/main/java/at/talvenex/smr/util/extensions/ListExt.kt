/*
 * Extension functions that turn lists of route stops, selectable options, info items and API
 * comments into the forms the UI shows. Each route-stop function returns a new list built with map
 * or mapIndexed and copy, and reads an item's position in the list to decide its values.
 * fixAllTypesAndFlags chains these functions so that destination types are settled before modify
 * types, enable flags, ids and stop counts are worked out from them. The other helpers prefer HTML
 * entries over plain text, build a colored spannable from info items, or keep enough items enabled
 * to hold a minimum selection.
 */
package at.talvenex.smr.util.extensions

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.net.api.Comment
import at.talvenex.smr.net.api.Mimetype
import at.talvenex.smr.net.api.Text
import at.talvenex.smr.ui.logic.options.settings.FavoriteItem
import at.talvenex.smr.ui.logic.options.settings.FavoriteListItem
import at.talvenex.smr.ui.options.items.Selectable
import at.talvenex.smr.ui.poi.AdditionalInfoItem
import at.talvenex.smr.ui.poi.AdditionalInfoLineBreak
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.ui.route.CollapsedRouteSearchItem
import at.talvenex.smr.ui.route.DestinationType
import at.talvenex.smr.ui.route.RouteModifyType
import at.talvenex.smr.ui.route.RouteSearchButtonData
import at.talvenex.smr.ui.route.RouteSearchItem
import at.talvenex.smr.util.Constants
import at.talvenex.smr.util.map.MarkerType

/**
 * Position decides the type: the first item becomes START, the last END and the ones between
 * INTERMEDIATE_STOP, while CURRENT_POSITION is kept at any index. For example, [END, START, END]
 * becomes [START, INTERMEDIATE_STOP, END]. A single item is checked as index 0 first, so it
 * becomes START.
 */
fun List<RouteSearchButtonData>.fixDestinationTypes(): List<RouteSearchButtonData> {
    return mapIndexed { index, item ->
        if (index == 0 && item.destinationType != DestinationType.START && item.destinationType != DestinationType.CURRENT_POSITION) {
            item.copy(destinationType = DestinationType.START)
        } else if (index == size - 1 && item.destinationType != DestinationType.END && item.destinationType != DestinationType.CURRENT_POSITION) {
            item.copy(destinationType = DestinationType.END)
        } else if (index > 0 && index < size - 1 && item.destinationType != DestinationType.INTERMEDIATE_STOP && item.destinationType != DestinationType.CURRENT_POSITION) {
            item.copy(destinationType = DestinationType.INTERMEDIATE_STOP)
        } else {
            item
        }
    }
}

/**
 * The first and last items are always enabled, and middle items only when intermediate stops are
 * possible.
 */
fun List<RouteSearchButtonData>.fixEnableFlags(isIntermediateStopPossible: Boolean): List<RouteSearchButtonData> {
    return mapIndexed { index, item ->
        if (index == 0 || index == size - 1) {
            item.copy(enabled = true)
        } else {
            item.copy(enabled = isIntermediateStopPossible)
        }
    }
}

/**
 * Only INTERMEDIATE_STOP items get their list index as id, so destination types must already be
 * fixed when this runs.
 */
fun List<RouteSearchButtonData>.fixIds(): List<RouteSearchButtonData> {
    return mapIndexed { index, item ->
        if (item.destinationType == DestinationType.INTERMEDIATE_STOP) {
            item.copy(id = index)
        } else {
            item
        }
    }
}

/**
 * Every item records the total count, so a list of 4 stops gives numberOfStops = 4 on each item.
 */
fun List<RouteSearchButtonData>.fixNumberOfStops(): List<RouteSearchButtonData> {
    return map { item ->
        item.copy(numberOfStops = size)
    }
}

/**
 * fixModifyTypes and fixIds both read destinationType, so fixDestinationTypes has to run first in
 * this chain.
 */
fun List<RouteSearchButtonData>.fixAllTypesAndFlags(searchMode: Boolean = false, isIntermediateStopPossible: Boolean): List<RouteSearchButtonData> {
    return fixDestinationTypes().fixModifyTypes(
        searchMode,
        isIntermediateStopPossible
    )
        .fixEnableFlags(isIntermediateStopPossible).fixIds().fixNumberOfStops()
}

/**
 * With two stops the first gets SWITCH and the second gets REMOVE in search mode, otherwise ADD or
 * DISABLED_ADD. With any other size, every item except the last gets REMOVE. The last gets ADD or
 * DISABLED_ADD while size is below Constants.MAX_WAYPOINTS, and REMOVE once that limit is reached.
 * For example, three stops where index 1 has no searchItem give [REMOVE, REMOVE, DISABLED_ADD].
 */
fun List<RouteSearchButtonData>.fixModifyTypes(searchMode: Boolean, isIntermediateStopPossible: Boolean): List<RouteSearchButtonData> {
    // Whether any stop has no searchItem and is not the CURRENT_POSITION
    val hasInvalidSearchItems = any { item -> item.searchItem == null && item.destinationType != DestinationType.CURRENT_POSITION }

    // if size == 2
    if (size == 2) {
        // The first one is SWITCH, the second one REMOVE or ADD
        return mapIndexed { index, routeSearchButtonData ->
            routeSearchButtonData.copy(
                modifyType = if (index == 0) RouteModifyType.SWITCH else {
                    if (searchMode) {
                        RouteModifyType.REMOVE
                    } else {
                        if (!hasInvalidSearchItems && isIntermediateStopPossible) RouteModifyType.ADD else RouteModifyType.DISABLED_ADD
                    }
                }
            )
        }
    } else {
        // Use just ADD and REMOVE: all but the last one can only be REMOVE and the last one ADD...
        return mapIndexed { index, routeSearchButtonData ->
            routeSearchButtonData.copy(
                modifyType =
                if (index == size - 1 && size < Constants.MAX_WAYPOINTS && !hasInvalidSearchItems && isIntermediateStopPossible) RouteModifyType.ADD // if endpoint and stops < 100 then accept new stop
                else if (index == size - 1 && size < Constants.MAX_WAYPOINTS) RouteModifyType.DISABLED_ADD // if endpoint and stops < 100 then accept new stop but maybe there are some errors in routeSearchItem
                else RouteModifyType.REMOVE
            )
        }
    }
}

/**
 * More than three stops are shown as first, a placeholder counting the hidden middle stops, and
 * last, so 5 stops give [first, CollapsedRouteSearchItem(3), last]. Shorter lists are returned
 * unchanged.
 */
fun List<RouteSearchButtonData>.collapse(): List<RouteSearchItem> {
    if (size > 3) {
        val list = mutableListOf<RouteSearchItem>()
        list.add(0, first())
        list.add(1, CollapsedRouteSearchItem(size - 2))
        list.add(2, last())

        return list
    }

    return this
}

/**
 * Selected items stay enabled only while the number of selected enabled items is greater than
 * minSelectionCount, and unselected items keep their state. With minSelectionCount 1 and one
 * selected item, 1 > 1 is false, so that item is disabled.
 */
fun <T : Selectable> List<T>.minSelection(minSelectionCount: Int): List<T> {
    val isValidSelection = filter { it.isSelected && it.isEnabled }.size > minSelectionCount

    return map {
        it.asEnabled(if (it.isSelected) isValidSelection && it.isEnabled else it.isEnabled) as T
    }
}

/**
 * Counts only selected FavoriteListItem entries. Unselected list items are always enabled, and
 * items of other types pass through unchanged.
 */
fun List<FavoriteItem>.minFavoriteListSelection(minSelectionCount: Int): List<FavoriteItem> {
    val isValidSelection = filter { (it is FavoriteListItem && it.isSelected) }.size > minSelectionCount

    return map {
        if (it is FavoriteListItem) {
            it.copy(isEnabled = if (it.isSelected) isValidSelection else true)
        } else {
            it
        }
    }
}

/**
 * Texts are joined with the separator string unless the text comes first or follows a line break.
 * Each text is colored with its colorRes, or with the secondary typography color when colorRes is
 * null. For example, [text a, text b, line break, text c] gives a, separator, b, newline, c. An
 * empty list returns null.
 */
fun List<AdditionalInfoItem>.additionalInfoToSpannable(context: Context): SpannableStringBuilder? {
    if (isEmpty()) return null

    val spannableStringBuilder = SpannableStringBuilder()
    // Starts as true so that the first text gets no separator.
    var lastItemNewLine = true

    forEachIndexed { index, item ->
        when (item) {
            is AdditionalInfoText -> {
                // Add separator unless the previous item was an AdditionalInfoLineBreak, as it already contains a line break
                if (index != 0 && !lastItemNewLine) {
                    spannableStringBuilder.append(context.getString(R.string.separator_dot))
                }
                val spannableStart = spannableStringBuilder.length
                spannableStringBuilder.append(item.text)
                // Add text ForegroundColorSpan
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            item.colorRes ?: R.color.typography_secondary
                        )
                    ),
                    spannableStart,
                    spannableStringBuilder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            is AdditionalInfoLineBreak -> {
                // A trailing line break adds nothing, so the result never ends with a newline.
                if (index != size - 1) {
                    spannableStringBuilder.append('\n')
                }
            }

            else -> Unit
        }
        // This is updated for every item, including items of unknown types.
        lastItemNewLine = item is AdditionalInfoLineBreak
    }

    return spannableStringBuilder
}

/**
 * Joins text onto the last entry, so ["a"] with text "b" and separator ", " becomes ["a, b"]. An
 * empty list gets text as its first entry.
 */
fun MutableList<String>.appendOrAddString(text: String, separator: String = "") {
    if (isNotEmpty()) {
        this[lastIndex] = this[lastIndex] + separator + text
    } else {
        add(text)
    }
}

/**
 * Index 0 is checked before the last index, so a single-element list gives START_WAYPOINT. In a
 * list of 12, index 10 is neither 1..9 nor last, so it gives WAYPOINT_WIDE.
 */
fun List<*>.markerTypeToIndex(index: Int): MarkerType {
    return if (index == 0) {
        MarkerType.START_WAYPOINT
    } else if (index == size - 1) {
        MarkerType.END_WAYPOINT
    } else if (index in 1..9) {
        MarkerType.WAYPOINT
    } else {
        MarkerType.WAYPOINT_WIDE
    }
}

/**
 * HTML comments are used if there are any, otherwise plain text ones. Null contents are dropped
 * and the rest are joined with <br/>. If neither mimetype is present, the result is an empty
 * string.
 */
fun List<Comment>.joinedComment(): String {
    return (this.filter { it.mimetype == Mimetype.HTML }.ifEmpty {
        this.filter { it.mimetype == Mimetype.PLAIN_TEXT }
    }).mapNotNull { comment -> comment.content }.joinToString(separator = "<br/>") { comment -> comment }
}

/**
 * Uses the same selection as joinedComment but does not join. Comments of other mimetypes are
 * never returned.
 */
fun List<Comment>.getHtmlCommentsOtherwiseFallbackToPlain(): List<Comment> {
    return (this.filter { it.mimetype == Mimetype.HTML }.ifEmpty {
        this.filter { it.mimetype == Mimetype.PLAIN_TEXT }
    })
}

fun List<Text>.getTextBasedOnMimetype(): List<Text> {
    return this.filter { it.mimetype == Mimetype.HTML }.ifEmpty {
        this.filter { it.mimetype == Mimetype.PLAIN_TEXT }
    }
}

/**
 * Items whose partnerSpecificAttributes or favorite is null never match.
 */
fun List<MultiPartnerPoiItem>.isFavorite(id: String): Boolean {
    return this.any { it.partnerSpecificAttributes?.favorite?.referenceId == id }
}
