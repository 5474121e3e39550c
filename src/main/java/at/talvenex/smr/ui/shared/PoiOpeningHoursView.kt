/*
 * Shows a point of interest's opening information in an expandable section by building row view
 * data and handing it, with a title and a subtitle, to the bound expandable element. Styled
 * attributes read at construction fix the title, whether the section can collapse and whether it
 * starts expanded, and those flags also decide how the hour rows are formatted. One setData turns
 * weekly opening lists into grouped day rows with today's hours as subtitle, and the other shows a
 * single season and whether it is running today.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementPoiOpeningHoursBinding
import at.talvenex.smr.net.api.DaysOfWeek
import at.talvenex.smr.net.api.Opening
import at.talvenex.smr.net.api.OpeningHour
import at.talvenex.smr.net.api.Season
import at.talvenex.smr.net.api.WeekOpeningHours
import at.talvenex.smr.ui.poi.ExpandedDetailViewData
import at.talvenex.smr.ui.poi.ExpandedSeparator
import at.talvenex.smr.ui.poi.ExpandedSubTitleViewData
import at.talvenex.smr.ui.poi.ExpandedTitleViewData
import at.talvenex.smr.ui.poi.PoiDetailExpandableData
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.ZonedDateTime

class PoiOpeningHoursView
@JvmOverloads
constructor(
    context: Context, attributeSet: AttributeSet?
): LinearLayout(context, attributeSet) {

    private val viewBinding: ElementPoiOpeningHoursBinding by viewBinding(
        viewBindingFactory = ElementPoiOpeningHoursBinding::inflate
    )

    // The setter mirrors each assigned value onto the expandable element; the initial true does
    // not pass through the setter, so only the value read from the attributes is pushed.
    private var expandable: Boolean = true
        set(value) {
            viewBinding.uiOpeningHoursExpandable.expandable = (value)
            field = value
        }

    // Used as the header by both setData variants; it is assigned only when attributes are
    // supplied, either from the title attribute or from the default opening-hours string.
    private lateinit var title: String
    private var isExpanded: Boolean = false

    // Attributes are read once here: isExpanded expands the element right away and later switches
    // setData to single-line rows. The typed array is recycled only after all reads.
    init {
        if (attributeSet != null) {
            val attrs = context
                .obtainStyledAttributes(attributeSet, R.styleable.PoiOpeningHoursView, 0, 0)

            expandable = attrs.getBoolean(R.styleable.PoiOpeningHoursView_expandable, true)
            title = context
                .getString(
                    attrs.getResourceId(
                        R.styleable.PoiOpeningHoursView_title,
                        R.string.poi_detail_openingHours_title
                    )
                )

            isExpanded = attrs.getBoolean(R.styleable.PoiOpeningHoursView_isExpanded, false)
            if (isExpanded) {
                viewBinding.uiOpeningHoursExpandable.expand()
            }

            attrs.recycle()
        }
    }

    // The subtitle comes from today's entry in maxOpeningHours, taken in the device's current
    // zone, and the rows come from openings, one block per opening.
    fun setData(openings: List<Opening>, maxOpeningHours: WeekOpeningHours?) {
        val currentDayOfWeek = ZonedDateTime.now().dayOfWeek

        val daysOfWeek = when (currentDayOfWeek) {
            DayOfWeek.MONDAY -> DaysOfWeek.MONDAY to maxOpeningHours?.monday
            DayOfWeek.TUESDAY -> DaysOfWeek.TUESDAY to maxOpeningHours?.tuesday
            DayOfWeek.WEDNESDAY -> DaysOfWeek.WEDNESDAY to maxOpeningHours?.wednesday
            DayOfWeek.THURSDAY -> DaysOfWeek.THURSDAY to maxOpeningHours?.thursday
            DayOfWeek.FRIDAY -> DaysOfWeek.FRIDAY to maxOpeningHours?.friday
            DayOfWeek.SATURDAY -> DaysOfWeek.SATURDAY to maxOpeningHours?.saturday
            DayOfWeek.SUNDAY -> DaysOfWeek.SUNDAY to maxOpeningHours?.sunday
        }

        // A missing or empty entry for today gives the closed text on Saturday or Sunday and no
        // subtitle on weekdays; otherwise the day name is followed by every slot joined with " &
        // ".
        val poiTitle = if (daysOfWeek.second.isNullOrEmpty()) {
            when {
                listOf(DayOfWeek.SUNDAY, DayOfWeek.SATURDAY).contains(currentDayOfWeek) -> {
                    context.getString(R.string.poi_detail_openingHours_today_closed)
                }

                else -> {
                    null
                }
            }
        } else {
            "${context.getString(daysOfWeek.first.title)} ${
                daysOfWeek.second?.joinToString(separator = " & ") {
                    it.getString(context)
                }
            }"
        }

        val viewData = arrayListOf<Any>()
        for ((index, opening) in openings.withIndex()) {
            opening.title?.let {
                viewData.add(ExpandedTitleViewData(it))
            }
            opening.season?.let { season ->
                if (season.from != "01.01." || season.to != "31.12.") {
                    val subTitle = context.getString(R.string.poi_detail_openingHours_season) +
                            ": ${season.from} - ${season.to}"
                    
                    viewData.add(ExpandedSubTitleViewData(subTitle))
                }
            }

            // Only days with a non-null list are collected, Monday through Sunday and then
            // holiday, so absent days drop out of the sequence.
            val optionalOpenings = arrayListOf<Pair<DaysOfWeek, List<OpeningHour>>>()
            opening.openingHours.monday
                ?.let { optionalOpenings.add(DaysOfWeek.MONDAY to it) }
            opening.openingHours.tuesday
                ?.let { optionalOpenings.add(DaysOfWeek.TUESDAY to it) }
            opening.openingHours.wednesday
                ?.let { optionalOpenings.add(DaysOfWeek.WEDNESDAY to it) }
            opening.openingHours.thursday
                ?.let { optionalOpenings.add(DaysOfWeek.THURSDAY to it) }
            opening.openingHours.friday
                ?.let { optionalOpenings.add(DaysOfWeek.FRIDAY to it) }
            opening.openingHours.saturday
                ?.let { optionalOpenings.add(DaysOfWeek.SATURDAY to it) }
            opening.openingHours.sunday
                ?.let { optionalOpenings.add(DaysOfWeek.SUNDAY to it) }
            opening.openingHours.holiday
                ?.let { optionalOpenings.add(DaysOfWeek.HOlIDAY to it) }

            // Neighbours with equal hour lists merge, but holiday never does. With no Tuesday
            // entry, equal Monday and Wednesday hours form one group whose title joins MONDAY's
            // title, the dash separator and WEDNESDAY's title.
            val openingGroup = optionalOpenings.groupConsecutiveBy { a, b ->
                a.first != DaysOfWeek.HOlIDAY && b.first != DaysOfWeek.HOlIDAY && a.second == b.second
            }

            for (group in openingGroup) {
                // All members of a group hold equal lists, so the first member's hours stand for
                // the whole group, one slot per line.
                val detailText = group.first().second.joinToString(separator = "\n") {
                    it.getString(context)
                }

                val title = if (group.size == 1){
                    context.getString(group.first().first.title)
                }else {
                    context.getString(group.first().first.title) +
                            context.getString(R.string.separator_dash) +
                            context.getString(group.last().first.title)
                }


                // A section fixed open without collapse gets one combined line from the format
                // resource; otherwise the day range and the hours go into separate fields.
                if(isExpanded && !expandable){
                    viewData.add(
                        ExpandedDetailViewData(
                            name = "$title ${context.getString(
                                R.string.poi_detail_parkingZone_validityPeriod_format,
                                detailText)}"
                        )
                    )
                }else {
                    viewData.add(
                        ExpandedDetailViewData(name = title, value = detailText)
                    )
                }
            }

            // Spacing goes only between openings, never after the last one.
            if (index != openings.size - 1) {
                viewData.add(ExpandedSeparator(R.dimen.margin_large_2))
            }
        }

        viewBinding.uiOpeningHoursExpandable.setData(
            PoiDetailExpandableData(
                iconRes = R.drawable.ic_clock_black_primary,
                title = title,
                subtitle = poiTitle,
                items = viewData
            )
        )
    }

    // Appends the current year to the season's day-month strings, shifts one end by a year when
    // the season wraps past year end, and shows the range as the subtitle only while today falls
    // inside it.
    fun setData(season: Season) {
        val today: LocalDate = LocalDate.now()
        var from: LocalDate = LocalizationHelper.parseLocalizedDate("${season.from}" + today.year)
        var to: LocalDate = LocalizationHelper.parseLocalizedDate("${season.to}" + today.year)

        // if from.isAfter(to) -> the season spans the new year
        if (to.isBefore(from)) {
            if (today.isAfter(to)) {
                to = to.plusYears(1)
            } else {
                from = from.minusYears(1)
            }
        }

        // When start and end fall in the same year, the start is printed as day and month only; a
        // span across two years prints both ends as long dates.
        val seasonString: String = when (from.year) {
            to.year -> "${LocalizationHelper.getLocalizedDayMonth(from)} - ${LocalizationHelper.getLongLocalizedDate(to)}"
            else -> "${LocalizationHelper.getLongLocalizedDate(from)} - ${LocalizationHelper.getLongLocalizedDate(to)}"
        }

        val poiSubTitle: String?
        if (!from.isAfter(today) && !to.isBefore(today)) {
            poiSubTitle = seasonString
        } else {
            poiSubTitle = context.getString(R.string.poi_detail_openingSeasons_current_closed)
        }

        val viewData = listOf(ExpandedTitleViewData(title = seasonString))

        // set data
        viewBinding.uiOpeningHoursExpandable.setData(
            PoiDetailExpandableData(
                iconRes = R.drawable.ic_clock_black_primary,
                title = title,
                subtitle = poiSubTitle,
                items = viewData
            )
        )
    }
}
