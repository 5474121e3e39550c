/*
 * These extensions fill a PoiDetailExpandableView with parking or electric-charging details and
 * make the view visible only when there are rows to list. The parking overload first derives a
 * header row and a subtitle from utilization data. If there is no utilization data, it derives
 * only a subtitle from a facility. It then builds one row per qualifying facility and puts the
 * header row first. The charging overload uses the lot count as its subtitle and turns the
 * facility's comment into rows. Each branch calls setData before visibility is decided.
 */
package at.talvenex.smr.ui.poi.extension

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat

import at.talvenex.smr.R
import at.talvenex.smr.data.poi.PoiOpeningState
import at.talvenex.smr.net.api.VehicleType
import at.talvenex.smr.net.model.ParkingExtraFacility
import at.talvenex.smr.net.model.ParkingUtilization
import at.talvenex.smr.ui.poi.ExpandedDetailViewData
import at.talvenex.smr.ui.poi.PoiDetailExpandableData
import at.talvenex.smr.ui.poi.PoiDetailExpandableView
import at.talvenex.smr.util.extensions.getHtmlCommentsOtherwiseFallbackToPlain
import at.talvenex.smr.util.extensions.makeVisibleIfTrue

fun PoiDetailExpandableView.showIfAvailable(
    parkingExtraFacility: List<ParkingExtraFacility>?,
    utilization: ParkingUtilization? = null
) {
    // title is assigned as a side effect inside the headerDetail expression below and becomes the
    // subtitle in every setData call.
    var title: CharSequence? = null
    // headerDetail is non-null only when maxParkingLots is known. In that case the car facility is
    // left out of the row list so car details are not shown twice.
    val headerDetail = if (utilization?.maxParkingLots != null) {
        // Once the free count is known, the header row shows the total lot count as its value and
        // uses the availability spannable as its description.
        if (utilization.freeParkingLots != null) {
            title = SpannableStringBuilder(
                context.getString(VehicleType.CAR.title) + context.getString(R.string.separator_dot)
            ).apply {
                // The span starts after the car-title-and-separator prefix, so only the appended
                // state text is coloured. For a prefix of length 6, the span covers 6 up to the
                // new length.
                val firstSpanStartPosition = length
                append(utilization.getParkingUtilizationState().getText(context))
                setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, utilization.getParkingUtilizationState().getTextColor())),
                    firstSpanStartPosition,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            ExpandedDetailViewData(
                context.getString(VehicleType.CAR.title),
                "${utilization.maxParkingLots}",
                null,
                utilization.getParkingLotsAvailabilitySpannable(context)
            )
        } else {
            // Without a free count, only the hasFreeParkingLots flag picks Free or Full.
            val poiOpeningState = if (utilization.hasFreeParkingLots) PoiOpeningState.Free else PoiOpeningState.Full
            // For example, with 40 lots carTitle is the car title, a separator and 40. The same
            // string is reused as the row name and as the subtitle prefix.
            val carTitle = context.getString(VehicleType.CAR.title) +
                    context.getString(R.string.separator_dot) +
                    utilization.maxParkingLots
            title = SpannableStringBuilder(
                carTitle
                        + context.getString(R.string.separator_dot)
            ).apply {
                val firstSpanStartPosition = length
                append(poiOpeningState.getText(context))
                setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, poiOpeningState.getTextColor())),
                    firstSpanStartPosition,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            ExpandedDetailViewData(
                name = carTitle,
                value = poiOpeningState.getText(context),
                valueColor = poiOpeningState.getTextColor(),
                description = utilization.getParkingLotsAvailabilityString(context)
            )
        }
    } else {
        (parkingExtraFacility?.firstOrNull { it.vehicle.type == VehicleType.CAR }
            ?: parkingExtraFacility?.firstOrNull())
            ?.let {
                // A count of exactly 1, null or below 1 shows only the vehicle title. A count of
                // 12 shows the title, a separator and 12.
                title = when (it.numberOfParkingLots) {
                    1 -> {
                        context.getString(it.vehicle.type.title)
                    }
                    in 2..Int.MAX_VALUE -> {
                        context.getString(it.vehicle.type.title) + context.getString(R.string.separator_dot) + it.numberOfParkingLots
                    }
                    else -> {
                        context.getString(it.vehicle.type.title)
                    }
                }
            }
        // In this branch only title is set, so no header row exists.
        null
    }
    makeVisibleIfTrue(
        when {
            parkingExtraFacility != null -> {
                val data = parkingExtraFacility
                    .mapNotNull {
                        // A facility is kept only if it is marked available or has a lot count.
                        // The car facility is skipped when the header row already describes it.
                        if ((it.availability == true || it.numberOfParkingLots != null) && !(it.vehicle.type == VehicleType.CAR && headerDetail != null)) {
                            when (it.numberOfParkingLots) {
                                1 -> {
                                    ExpandedDetailViewData(
                                        name = context.getString(it.vehicle.type.title)
                                    )
                                }
                                in 2..Int.MAX_VALUE -> {
                                    ExpandedDetailViewData(
                                        name = context.getString(it.vehicle.type.title) + context.getString(R.string.separator_dot) + it.numberOfParkingLots
                                    )
                                }
                                else -> {
                                    ExpandedDetailViewData(
                                        name = context.getString(it.vehicle.type.title)
                                    )
                                }
                            }
                        } else {
                            null
                        }
                    }
                    .toMutableList()
                // The header row is inserted at index 0 so it always heads the list.
                if (headerDetail != null) {
                    data.add(0, headerDetail)
                }
                setData(
                    PoiDetailExpandableData(
                        iconRes = R.drawable.ic_parking_black,
                        title = context.getString(R.string.poi_detail_parking_spot_title),
                        subtitle = title,
                        items = data
                    )
                )
                // A non-null but empty facility list with no header leaves the view hidden, even
                // when a subtitle was computed.
                data.isNotEmpty()
            }
            // This branch is reached only when the facility list is null. The header row alone is
            // then enough to show the view.
            headerDetail != null -> {
                setData(
                    PoiDetailExpandableData(
                        iconRes = R.drawable.ic_parking_black,
                        title = context.getString(R.string.poi_detail_parking_spot_title),
                        subtitle = title,
                        items = listOf(headerDetail)
                    )
                )
                true
            }
            else -> {
                // There is nothing to list here, but the subtitle is still set. The view stays
                // hidden.
                setData(
                    PoiDetailExpandableData(
                        iconRes = R.drawable.ic_parking_black,
                        title = context.getString(R.string.poi_detail_parking_spot_title),
                        subtitle = title,
                        items = mutableListOf()
                    )
                )
                false
            }
        }
    )
}

fun PoiDetailExpandableView.showIfAvailable(
    parkingExtraFacility: ParkingExtraFacility?
) {
    val headerDetail = parkingExtraFacility?.let {
        context.getString(
            R.string.poi_detail_electricCar_availableParkingCount,
            parkingExtraFacility.numberOfParkingLots
        )
    }
    makeVisibleIfTrue(
        when {
            parkingExtraFacility != null -> {
                // Each entry parsed from the comment, as HTML where possible and otherwise as
                // plain text, becomes one row. A null comment yields null items.
                val data = parkingExtraFacility
                    .comment
                    ?.getHtmlCommentsOtherwiseFallbackToPlain()
                    ?.map {
                        ExpandedDetailViewData(name = it.content)
                    }
                setData(
                    PoiDetailExpandableData(
                        iconRes = R.drawable.ic_e_station,
                        title = context.getString(R.string.poi_detail_electricCar_title),
                        subtitle = headerDetail,
                        items = data
                    )
                )
                // The view is visible only when the comment produced at least one row. A facility
                // with a null comment stays hidden even though it has a subtitle.
                data?.isNotEmpty() ?: false
            }
            else -> {
                // With no facility, headerDetail is also null, so both the subtitle and the items
                // are null.
                setData(
                    PoiDetailExpandableData(
                        iconRes = R.drawable.ic_e_station,
                        title = context.getString(R.string.poi_detail_electricCar_title),
                        subtitle = headerDetail,
                        items = null
                    )
                )
                false
            }
        }
    )
}
