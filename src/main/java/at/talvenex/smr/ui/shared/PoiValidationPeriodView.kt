/*
 * Shows a titled block of validity periods, turning a list of openings into one text line per run
 * of weekdays that share the same hours. The title is resolved once from the layout attributes at
 * construction. setData then builds the lines and writes the title and the joined lines into the
 * bound views. Each opening is handled on its own, so lines from several openings are stacked in
 * list order.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementPoiDetailValidationPeriodBinding
import at.talvenex.smr.net.api.DaysOfWeek
import at.talvenex.smr.net.api.Opening
import at.talvenex.smr.net.api.OpeningHour
import at.talvenex.smr.ui.poi.ExpandedDetailViewData
import at.talvenex.smr.util.extensions.viewBinding

class PoiValidationPeriodView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {
    private val viewBinding by viewBinding(ElementPoiDetailValidationPeriodBinding::inflate)

    /**
     * Assigned only in init, from the title attribute, or from the default validity period string
     * when the attribute is not set.
     */
    private lateinit var title: String

    init {
        if (attributeSet != null) {
            val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.PoiValidationPeriodView)
            title = context.getString(typedArray.getResourceId(R.styleable.PoiValidationPeriodView_title, R.string.poi_detail_parkingZone_validityPeriod))
            // The typed array is recycled as soon as the resource id has been read; it is not kept
            // past construction.
            typedArray.recycle()
        }
    }

    fun setData(openings: List<Opening>) {
        // The fold adds to acc and returns that same list, so the result collects the lines of
        // every opening in order.
        val openingHours = openings.fold(mutableListOf<ExpandedDetailViewData>()) { acc, opening ->
            val openingDays = mutableListOf<Pair<DaysOfWeek, List<OpeningHour>>>()
            opening.openingHours.monday?.let { openingDays.add(
                    Pair(
                        DaysOfWeek.MONDAY,
                        it
                    )
                ) }
            opening.openingHours.tuesday?.let { openingDays.add(
                Pair(
                    DaysOfWeek.TUESDAY,
                    it
                )
            ) }
            opening.openingHours.wednesday?.let { openingDays.add(
                Pair(
                    DaysOfWeek.WEDNESDAY,
                    it
                )
            ) }
            opening.openingHours.thursday?.let { openingDays.add(
                Pair(
                    DaysOfWeek.THURSDAY,
                    it
                )
            ) }
            opening.openingHours.friday?.let { openingDays.add(
                    Pair(
                        DaysOfWeek.FRIDAY,
                        it
                    )
                ) }
            opening.openingHours.saturday?.let {openingDays.add(
                    Pair(
                        DaysOfWeek.SATURDAY,
                        it
                    )
                ) }
            opening.openingHours.sunday?.let { openingDays.add(
                Pair(
                    DaysOfWeek.SUNDAY,
                    it
                )
            ) }
            // Entries count as matching when their hour lists are equal. For example, Monday to
            // Friday with identical hours and a different Saturday give two groups.
            openingDays.groupConsecutiveBy() { item1, item2 ->
                item1.second == item2.second
            }.forEach {
                // Every day in a group shares the same hours, so the first day's list stands for
                // the group; several hour ranges go on separate lines.
                val openingTime = it.first().second.joinToString(separator = "\n") { openingHour ->
                    openingHour.getString(context)
                }
                // A single day shows its own title, and a longer run shows the first and last
                // titles joined by the dash separator.
                val dayRange = if (it.size == 1) {
                    context.getString(it.first().first.title)
                } else {
                    context.getString(it.first().first.title) + context.getString(
                        R.string.separator_dash
                    ) + context.getString(it.last().first.title)
                }
                acc.add(ExpandedDetailViewData("$dayRange ${context.getString(
                    R.string.poi_detail_parkingZone_validityPeriod_format,
                    openingTime
                )}"))
            }
            acc
        }
        viewBinding.uiTitle.text = title
        // Each generated entry becomes one subtitle line, and entries without a name are dropped.
        viewBinding.uiSubtitle.text = openingHours.mapNotNull { it.name }.joinToString(separator = "\n")
    }
}
