/*
 * Converts nullable statistics DTOs from the backend into the app's statistics models, in four
 * families: route geometries, highlights, summary figures, categorical diagrams and time diagrams.
 * Each public entry point takes one top-level DTO and walks down a tree of private helpers. Each
 * helper returns null for null input or for a field it treats as required. Inside a constructor
 * call, `?: return null` abandons the whole object being built. Inside `map`, it abandons the
 * whole list, because `map` is inline and the `return` leaves the enclosing function. Other fields
 * are passed through nullable, so they fail on their own. The mapper holds no state, so its
 * methods can be called in any order.
 */
package at.talvenex.subappconnectedcar.backend.statistics

import at.talvenex.subappconnectedcar.backend.category.dto.CategoryGsonResponse
import at.talvenex.subappconnectedcar.backend.category.model.Category
import at.talvenex.subappconnectedcar.backend.drivers.models.Driver
import at.talvenex.subappconnectedcar.backend.drivers.models.DriverGsonResponse
import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZone
import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZoneGsonResponse
import at.talvenex.subappconnectedcar.backend.statistics.dto.StatisticsRouteGeometriesDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto.CommonRoadSegmentDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto.CommonRoadSegmentStatisticsDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto.CountStatisticsDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto.CountableDiagramStatisticsDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto.DaytimeDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto.DaytimeStatisticsDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto.EndZoneStatisticsDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto.PilotStatisticsDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto.RouteDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto.RouteStatisticsDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto.StatisticsCategoricalDiagramsDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto.SummableStatisticDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto.TagStatisticsDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto.UncountableDiagramStatisticsDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto.WeekdayDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto.WeekdayStatisticsDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.highlightsdto.StatisticsHighlightsDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.highlightsdto.StatisticsPilotHighlightDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.highlightsdto.StatisticsRouteHighlightDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.highlightsdto.StatisticsTagHighlightDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.highlightsdto.StatisticsZoneHighlightDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.summarydto.AveragableSummaryStatisticsDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.summarydto.StatisticDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.summarydto.StatisticsEcoScoreDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.summarydto.StatisticsSummaryDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.summarydto.SummaryStatisticsDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.timediagramsdto.DailyStatisticsDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.timediagramsdto.MonthDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.timediagramsdto.MonthlyStatisticsDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.timediagramsdto.StatisticsTimeDiagramsDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.timediagramsdto.WeekDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.timediagramsdto.WeeklyStatisticsDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.timediagramsdto.YearlyStatisticsDTO
import at.talvenex.subappconnectedcar.backend.statistics.models.StatisticsRouteGeometries
import at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams.CommonRoadSegment
import at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams.CommonRoadSegmentStatistics
import at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams.CountStatistics
import at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams.CountableDiagramStatistics
import at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams.Daytime
import at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams.DaytimeStatistics
import at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams.EndZoneStatistics
import at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams.PilotStatistics
import at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams.Route
import at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams.RouteStatistics
import at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams.StatisticsCategoricalDiagrams
import at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams.SummableStatistic
import at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams.TagStatistics
import at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams.UncountableDiagramStatistics
import at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams.Weekday
import at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams.WeekdayStatistics
import at.talvenex.subappconnectedcar.backend.statistics.models.highlights.StatisticsHighlights
import at.talvenex.subappconnectedcar.backend.statistics.models.highlights.StatisticsPilotHighlight
import at.talvenex.subappconnectedcar.backend.statistics.models.highlights.StatisticsRouteHighlight
import at.talvenex.subappconnectedcar.backend.statistics.models.highlights.StatisticsTagHighlight
import at.talvenex.subappconnectedcar.backend.statistics.models.highlights.StatisticsZoneHighlight
import at.talvenex.subappconnectedcar.backend.statistics.models.summary.AveragableSummaryStatistics
import at.talvenex.subappconnectedcar.backend.statistics.models.summary.Statistic
import at.talvenex.subappconnectedcar.backend.statistics.models.summary.StatisticsEcoScore
import at.talvenex.subappconnectedcar.backend.statistics.models.summary.StatisticsSummary
import at.talvenex.subappconnectedcar.backend.statistics.models.summary.SummaryStatistics
import at.talvenex.subappconnectedcar.backend.statistics.models.timediagrams.DailyStatistics
import at.talvenex.subappconnectedcar.backend.statistics.models.timediagrams.Month
import at.talvenex.subappconnectedcar.backend.statistics.models.timediagrams.MonthlyStatistics
import at.talvenex.subappconnectedcar.backend.statistics.models.timediagrams.StatisticsTimeDiagrams
import at.talvenex.subappconnectedcar.backend.statistics.models.timediagrams.Week
import at.talvenex.subappconnectedcar.backend.statistics.models.timediagrams.WeeklyStatistics
import at.talvenex.subappconnectedcar.backend.statistics.models.timediagrams.YearlyStatistics

/**
 * Stateless mapper: every method reads only its argument, so one instance can be shared across
 * calls and threads.
 */
class VehicleStatisticsMapper {

    /**
     * Both `count` and `routeGeometries` are required: if either is missing, the caller gets null
     * rather than a partial geometry object.
     */
    fun mapRouteGeometries(response: StatisticsRouteGeometriesDTO?): StatisticsRouteGeometries? {
        if (response == null) {
            return null
        }

        return StatisticsRouteGeometries(
            response.count ?: return null,
            response.routeGeometries ?: return null,
        )
    }

    /**
     * Unlike most mappers here, the highlights object survives missing parts. Each nested
     * highlight is mapped on its own and may come back null, and the scalar maxima and minima are
     * copied through unchanged, nulls included.
     */
    fun mapHighlightsData(response: StatisticsHighlightsDTO?): StatisticsHighlights? {
        if (response == null) {
            return null
        }

        return StatisticsHighlights(
            mostCommonRoute = mapMostCommonRoute(response.mostCommonRoute),
            mostCommonZone = mapMostCommonZone(response.mostCommonZone),
            mostCommonPilot = mapMostCommonPilot(response.mostCommonPilot),
            mostCommonTag = mapMostCommonTag(response.mostCommonTag),
            maximumSpeed = response.maximumSpeed,
            maximumDuration = response.maximumDuration,
            maximumDistance = response.maximumDistance,
            maximumEcoScore = response.maximumEcoScore,
            minimumFuelConsumption = response.minimumFuelConsumption,
            maximumRpm = response.maximumRpm,
        )
    }

    /**
     * A route highlight needs both a count and a fully mapped route. A route whose zone list is
     * missing, or has any incomplete zone, makes this highlight null.
     */
    private fun mapMostCommonRoute(response: StatisticsRouteHighlightDTO?): StatisticsRouteHighlight? {
        if (response == null) {
            return null
        }

        return StatisticsRouteHighlight(
            response.count ?: return null,
            mapRoute(response.route) ?: return null,
        )
    }

    /**
     * Yields null when the count is absent or the zone fails `mapPersonalZone`, for example when
     * it has no latitude. An unknown zone tag does not cause a failure.
     */
    private fun mapMostCommonZone(response: StatisticsZoneHighlightDTO?): StatisticsZoneHighlight? {
        if (response == null) {
            return null
        }

        return StatisticsZoneHighlight(
            response.count ?: return null,
            mapPersonalZone(response.zone) ?: return null,
        )
    }

    /**
     * Same pattern as the other highlights: the count and a complete driver are both required, so
     * a pilot missing any of its seven fields drops this highlight.
     */
    private fun mapMostCommonPilot(response: StatisticsPilotHighlightDTO?): StatisticsPilotHighlight? {
        if (response == null) {
            return null
        }

        return StatisticsPilotHighlight(
            response.count ?: return null,
            mapDriver(response.pilot) ?: return null,
        )
    }

    /**
     * Tag highlights reuse `mapCategory`, so a tag missing its name, colour, icon name or
     * timestamps yields null here.
     */
    private fun mapMostCommonTag(response: StatisticsTagHighlightDTO?): StatisticsTagHighlight? {
        if (response == null) {
            return null
        }

        return StatisticsTagHighlight(
            response.count ?: return null,
            mapCategory(response.tag) ?: return null,
        )
    }

    /**
     * Every field is required. Name, colour and icon name live under `attributes`, while id and
     * timestamps sit on the response itself.
     */
    private fun mapCategory(response: CategoryGsonResponse?): Category? {
        if (response == null) {
            return null
        }

        // `color` and `icon_name` are read only after `attributes?.name` succeeded, and that
        // success means `attributes` was present. A missing `attributes` block therefore returns
        // null at the name step.
        return Category(
            response.id ?: return null,
            response.attributes?.name ?: return null,
            response.attributes.color ?: return null,
            response.attributes.icon_name ?: return null,
            response.updatedAt ?: return null,
            response.createdAt ?: return null,
        )
    }

    /**
     * A driver is built only when all seven fields are present; any single null drops the driver,
     * and with it the enclosing highlight or pilot statistics entry.
     */
    private fun mapDriver(response: DriverGsonResponse?): Driver? {
        if (response == null) {
            return null
        }

        return Driver(
            response.id ?: return null,
            response.firstname ?: return null,
            response.lastname ?: return null,
            response.initial ?: return null,
            response.color ?: return null,
            response.updatedAt ?: return null,
            response.createdAt ?: return null,
        )
    }

    /**
     * A route is just its ordered list of zones. A missing list, or any zone that cannot be
     * mapped, makes the whole route null.
     */
    private fun mapRoute(response: RouteDTO?): Route? {
        if (response == null) {
            return null
        }

        return Route(mapPersonalZones(response.zones) ?: return null)
    }

    private fun mapPersonalZones(response: List<PersonalZoneGsonResponse>?): List<PersonalZone>? {
        if (response == null) {
            return null
        }

        // `return null` inside the inline `map` lambda exits `mapPersonalZones`, so one bad zone
        // in [A, B, C] gives null for the list, not [A, C]. An empty input list maps to an empty
        // list.
        return response.map { mapPersonalZone(it) ?: return null }
    }

    /**
     * Id, name, coordinates, radius and both timestamps are required. The tag is never a reason to
     * fail.
     */
    private fun mapPersonalZone(response: PersonalZoneGsonResponse?): PersonalZone? {
        if (response == null) {
            return null
        }

        return PersonalZone(
            response.id ?: return null,
            response.name ?: return null,
            response.latitude ?: return null,
            response.longitude ?: return null,
            response.radius ?: return null,
            when (response.tag) {
                "None" -> "NONE"
                "Zuhause" -> "HOME"
                "Arbeit" -> "WORK"
                else -> "NONE"
            },
            response.updatedAt ?: return null,
            response.createdAt ?: return null
        )
    }

    /**
     * Only the trip count is required at this level. Distance, speed, duration, parking time, rpm,
     * fuel, emissions and eco score may each be null on their own without dropping the summary.
     */
    fun mapSummaryData(response: StatisticsSummaryDTO?): StatisticsSummary? {
        if (response == null) {
            return null
        }
        return StatisticsSummary(
            mapSumaryStatistics(response.tripCount) ?: return null,
            mapSumaryStatistics(response.distance),
            mapAveragableSummaryStatistics(response.speed),
            mapSumaryStatistics(response.duration),
            mapSumaryStatistics(response.parkingTime),
            mapAveragableSummaryStatistics(response.rpm),
            mapSumaryStatistics(response.fuelConsumption),
            mapSumaryStatistics(response.emissions),
            mapEcoScoreStatistics(response.score),
        )
    }

    /**
     * Public because it is the general shape of a summable figure. `total` is required, while each
     * per-trip, per-day, per-week, per-month and per-year breakdown may be missing independently.
     */
    fun mapSumaryStatistics(response: SummaryStatisticsDTO?): SummaryStatistics? {
        if (response == null) {
            return null
        }
        return SummaryStatistics(
            response.total ?: return null,
            mapStatistics(response.trips),
            mapStatistics(response.days),
            mapStatistics(response.weeks),
            mapStatistics(response.months),
            mapStatistics(response.years),
        )
    }
    /**
     * The same as the summary statistics, but the average is required in place of a total.
     */
    private fun mapAveragableSummaryStatistics(response: AveragableSummaryStatisticsDTO?): AveragableSummaryStatistics? {
        if (response == null) {
            return null
        }
        // The per-period breakdowns stay optional, exactly as in `mapSumaryStatistics`; only the
        // average decides whether the object exists.
        return AveragableSummaryStatistics(
            response.average ?: return null,
            mapStatistics(response.trips),
            mapStatistics(response.days),
            mapStatistics(response.weeks),
            mapStatistics(response.months),
            mapStatistics(response.years),
        )
    }

    /**
     * Stricter than the summary around it: all five sub-scores must map successfully, so a missing
     * braking score alone nulls the whole eco score. `mapSummaryData` then still builds the
     * summary with a null score.
     */
    private fun mapEcoScoreStatistics(response: StatisticsEcoScoreDTO?): StatisticsEcoScore? {
        if (response == null) {
            return null
        }
        return StatisticsEcoScore(
            mapAveragableSummaryStatistics(response.idlingScore) ?: return null,
            mapAveragableSummaryStatistics(response.speedingScore) ?: return null,
            mapAveragableSummaryStatistics(response.brakingScore) ?: return null,
            mapAveragableSummaryStatistics(response.accelerationScore) ?: return null,
            mapAveragableSummaryStatistics(response.totalEcoScore) ?: return null,
        )
    }
    /**
     * All five distribution values are required together. A statistic with mean 4.2 but no std
     * yields null instead of a half-filled statistic.
     */
    private fun mapStatistics(response: StatisticDTO?): Statistic? {
        if (response == null) {
            return null
        }
        return Statistic(
            response.mean ?: return null,
            response.std ?: return null,
            response.median ?: return null,
            response.max ?: return null,
            response.min ?: return null,
        )
    }

    /**
     * Each of the seven diagram lists is mapped independently. A failure in one list leaves that
     * list null but does not affect the others or the container.
     */
    fun mapCategoricalData(response: StatisticsCategoricalDiagramsDTO?): StatisticsCategoricalDiagrams? {
        if (response == null) {
            return null
        }
        return StatisticsCategoricalDiagrams(
            mapDayTimeList(response.daytimes),
            mapWeekdaysList(response.weekdays),
            mapCommonRoadSegmentList(response.commonRoadSegments),
            mapTagList(response.tags),
            mapPilotList(response.pilots),
            mapEndZonesList(response.endZones),
            mapRouteList(response.routes),
        )
    }

    /**
     * One route entry that fails, for example because its route has an unmapped zone, makes the
     * whole route list null, since the `return` in the lambda leaves this function.
     */
    private fun mapRouteList(response: List<RouteStatisticsDTO>?): List<RouteStatistics>? {
        if (response == null) {
            return null
        }
        return response.map { mapRouteStatistics(it) ?: return null }
    }


    /**
     * Both the route and its statistics are required; this entry is the only place where
     * `mapRoute` failure affects a list.
     */
    private fun mapRouteStatistics(response: RouteStatisticsDTO?): RouteStatistics? {
        if (response == null) {
            return null
        }
        return RouteStatistics(
            mapRoute(response.route) ?: return null,
            mapUncountableDiagramStatistics(response.statistics) ?: return null,
        )
    }
    /**
     * All-or-nothing, like the other lists: one end zone with a bad zone or missing statistics
     * nulls the entire end zone list.
     */
    private fun mapEndZonesList(response: List<EndZoneStatisticsDTO>?): List<EndZoneStatistics>? {
        if (response == null) {
            return null
        }
        return response.map { mapEndZoneStatistics(it) ?: return null }
    }

    /**
     * Reuses `mapPersonalZone`, so the tag defaulting to "NONE" applies here too, while a missing
     * coordinate drops the entry.
     */
    private fun mapEndZoneStatistics(response: EndZoneStatisticsDTO?): EndZoneStatistics? {
        if (response == null) {
            return null
        }
        return EndZoneStatistics(
            mapPersonalZone(response.zone) ?: return null,
            mapUncountableDiagramStatistics(response.statistics) ?: return null,
        )
    }

    /**
     * One pilot entry with an incomplete driver or missing statistics makes the pilot list null.
     */
    private fun mapPilotList(response: List<PilotStatisticsDTO>?): List<PilotStatistics>? {
        if (response == null) {
            return null
        }
        return response.map { mapPilotStatistics(it) ?: return null }
    }

    private fun mapPilotStatistics(response: PilotStatisticsDTO?): PilotStatistics? {
        if (response == null) {
            return null
        }
        return PilotStatistics(
            mapDriver(response.pilot) ?: return null,
            mapUncountableDiagramStatistics(response.statistics) ?: return null,
        )
    }

    /**
     * One tag entry with an incomplete category makes the tag list null.
     */
    private fun mapTagList(response: List<TagStatisticsDTO>?): List<TagStatistics>? {
        if (response == null) {
            return null
        }
        return response.map { mapTagStatistics(it) ?: return null }
    }

    private fun mapTagStatistics(response: TagStatisticsDTO?): TagStatistics? {
        if (response == null) {
            return null
        }
        return TagStatistics(
            mapCategory(response.tag) ?: return null,
            mapUncountableDiagramStatistics(response.statistics) ?: return null,
        )
    }

    /**
     * All-or-nothing over entries. Because an entry survives a bad segment, only missing
     * statistics can null this list.
     */
    private fun mapCommonRoadSegmentList(response: List<CommonRoadSegmentStatisticsDTO>?): List<CommonRoadSegmentStatistics>? {
        if (response == null) {
            return null
        }
        return response.map { mapCommonRoadSegmentStatistics(it) ?: return null }
    }

    /**
     * Unlike the sibling entries, the segment itself is optional: an unrecognised or incomplete
     * segment leaves a null segment but keeps the statistics. Only missing statistics drop the
     * entry.
     */
    private fun mapCommonRoadSegmentStatistics(response: CommonRoadSegmentStatisticsDTO?): CommonRoadSegmentStatistics? {
        if (response == null) {
            return null
        }
        return CommonRoadSegmentStatistics(
            mapCommonRoadSegment(response.commonRoadSegment),
            mapUncountableDiagramStatistics(response.statistics) ?: return null,
        )
    }

    /**
     * Accepts only the four known segment names and requires a minimum speed. The maximum speed
     * may be null.
     */
    private fun mapCommonRoadSegment(response: CommonRoadSegmentDTO?): CommonRoadSegment? {
        if (response == null) {
            return null
        }
        return CommonRoadSegment(
            when (response.name) {
                "city" -> "city"
                "countryRoad" -> "countryRoad"
                "highway" -> "highway"
                "stopAndGo" -> "stopAndGo"
                else -> return null
            },
            response.minSpeed ?: return null,
            response.maxSpeed,
        )
    }

    /**
     * One weekday entry that fails nulls the whole weekday list. For example, a single "Monday"
     * entry fails the case-sensitive match in `mapWeekday`.
     */
    private fun mapWeekdaysList(response: List<WeekdayStatisticsDTO>?): List<WeekdayStatistics>? {
        if (response == null) {
            return null
        }
        return response.map { mapWeekdaysStatistics(it) ?: return null }
    }

    /**
     * Weekdays carry countable statistics, so a missing trip count inside the statistics also
     * drops the entry.
     */
    private fun mapWeekdaysStatistics(response: WeekdayStatisticsDTO?): WeekdayStatistics? {
        if (response == null) {
            return null
        }
        return WeekdayStatistics(
            mapWeekday(response.weekday) ?: return null,
            mapCountableDiagramStatistics(response.statistics) ?: return null,
        )
    }

    /**
     * Only the seven lowercase English day names are accepted, and they are passed through as they
     * are. Anything else returns null and, through the list mapper, nulls the whole weekday list.
     */
    private fun mapWeekday(response: WeekdayDTO?): Weekday? {
        if (response == null) {
            return null
        }
        return Weekday(
            when (response.name) {
                "monday" -> "monday"
                "tuesday" -> "tuesday"
                "wednesday" -> "wednesday"
                "thursday" -> "thursday"
                "friday" -> "friday"
                "saturday" -> "saturday"
                "sunday" -> "sunday"
                else -> return null
            }
        )
    }

    /**
     * One daytime entry with an unknown name, missing bounds or missing trip count makes the
     * daytime list null.
     */
    private fun mapDayTimeList(response: List<DaytimeStatisticsDTO>?): List<DaytimeStatistics>? {
        if (response == null) {
            return null
        }
        return response.map { mapDayTimeStatistics(it) ?: return null }
    }

    private fun mapDayTimeStatistics(response: DaytimeStatisticsDTO?): DaytimeStatistics? {
        if (response == null) {
            return null
        }
        return DaytimeStatistics(
            mapDayTime(response.daytime) ?: return null,
            mapCountableDiagramStatistics(response.statistics) ?: return null,
        )
    }

    /**
     * The countable variant requires the trip count as a full summable statistic. The other six
     * figures stay optional, each on its own.
     */
    private fun mapCountableDiagramStatistics(response: CountableDiagramStatisticsDTO?): CountableDiagramStatistics? {
        if (response == null) {
            return null
        }
        return CountableDiagramStatistics(
            mapSummableStatistic(response.tripCount) ?: return null,
            mapSummableStatistic(response.distance),
            mapSummableStatistic(response.duration),
            mapStatistics(response.speed),
            mapStatistics(response.ecoScore),
            mapSummableStatistic(response.fuelConsumption),
            mapSummableStatistic(response.emissions),
        )
    }

    /**
     * The name must be one of five lowercase periods, and both `from` and `to` are required. The
     * bounds are copied without checking their order or range.
     */
    private fun mapDayTime(response: DaytimeDTO?): Daytime? {
        if (response == null) {
            return null
        }
        return Daytime(
            when (response.name) {
                "morning" -> "morning"
                "midday" -> "midday"
                "afternoon" -> "afternoon"
                "evening" -> "evening"
                "night" -> "night"
                else -> return null
            },
            response.from ?: return null,
            response.to ?: return null,
        )
    }

    /**
     * The four granularities are independent: a failed weekly list leaves daily, monthly and
     * yearly data intact.
     */
    fun mapTimeDiagramsData(response: StatisticsTimeDiagramsDTO?): StatisticsTimeDiagrams? {
        if (response == null) {
            return null
        }
        return StatisticsTimeDiagrams(
            mapDailyTimeList(response.daily),
            mapWeeklyTimeList(response.weekly),
            mapMonthlyTimeList(response.monthly),
            mapYearlyTimeList(response.yearly),
        )
    }

    /**
     * All-or-nothing over years: one year without a number or without statistics nulls the yearly
     * list.
     */
    private fun mapYearlyTimeList(response: List<YearlyStatisticsDTO>?): List<YearlyStatistics>? {
        if (response == null) {
            return null
        }
        return response.map { mapYearlyStatistics(it) ?: return null }
    }

    private fun mapYearlyStatistics(response: YearlyStatisticsDTO?): YearlyStatistics? {
        if (response == null) {
            return null
        }
        return YearlyStatistics(
            response.year ?: return null,
            mapUncountableDiagramStatistics(response.statistics) ?: return null,
        )
    }

    /**
     * One month entry missing its month, year or statistics makes the monthly list null.
     */
    private fun mapMonthlyTimeList(response: List<MonthlyStatisticsDTO>?): List<MonthlyStatistics>? {
        if (response == null) {
            return null
        }
        return response.map { mapMonthlyStatistics(it) ?: return null }
    }

    private fun mapMonthlyStatistics(response: MonthlyStatisticsDTO?): MonthlyStatistics? {
        if (response == null) {
            return null
        }
        return MonthlyStatistics(
            mapMonth(response.month) ?: return null,
            mapUncountableDiagramStatistics(response.statistics) ?: return null,
        )
    }

    /**
     * Both month and year are required and copied unchanged, with no range check on the month
     * number.
     */
    private fun mapMonth(response: MonthDTO?): Month? {
        if (response == null) {
            return null
        }
        return Month(
            response.month ?: return null,
            response.year ?: return null,
        )
    }

    /**
     * One week entry missing its week number, year or statistics makes the weekly list null.
     */
    private fun mapWeeklyTimeList(response: List<WeeklyStatisticsDTO>?): List<WeeklyStatistics>? {
        if (response == null) {
            return null
        }
        return response.map { mapWeeklyStatistics(it) ?: return null }
    }

    private fun mapWeeklyStatistics(response: WeeklyStatisticsDTO?): WeeklyStatistics? {
        if (response == null) {
            return null
        }
        return WeeklyStatistics(
            mapWeek(response.week) ?: return null,
            mapUncountableDiagramStatistics(response.statistics) ?: return null,
        )
    }

    /**
     * The week is identified by its week of year together with the year. Both are required and
     * neither is range-checked.
     */
    private fun mapWeek(response: WeekDTO?): Week? {
        if (response == null) {
            return null
        }
        return Week(
            response.weekOfYear ?: return null,
            response.year ?: return null,
        )
    }

    /**
     * One day entry missing its day or statistics makes the daily list null.
     */
    private fun mapDailyTimeList(response: List<DailyStatisticsDTO>?): List<DailyStatistics>? {
        if (response == null) {
            return null
        }
        return response.map { mapDailyStatistics(it) ?: return null }
    }

    private fun mapDailyStatistics(response: DailyStatisticsDTO?): DailyStatistics? {
        if (response == null) {
            return null
        }
        return DailyStatistics(
            response.day ?: return null,
            mapUncountableDiagramStatistics(response.statistics) ?: return null,
        )
    }

    /**
     * Never fails on non-null input: every field, including the trip count, is optional. This is
     * the key difference from `mapCountableDiagramStatistics`, whose trip count is required.
     */
    private fun mapUncountableDiagramStatistics(response: UncountableDiagramStatisticsDTO?): UncountableDiagramStatistics? {
        if (response == null) {
            return null
        }
        return UncountableDiagramStatistics(
            mapCountStatistics(response.tripCount),
            mapSummableStatistic(response.distance),
            mapSummableStatistic(response.duration),
            mapStatistics(response.speed),
            mapStatistics(response.ecoScore),
            mapSummableStatistic(response.fuelConsumption),
            mapSummableStatistic(response.emissions),
        )
    }

    /**
     * The distribution fields are required, but `sum` is passed through even when null, so a
     * statistic with no sum still maps.
     */
    private fun mapSummableStatistic(response: SummableStatisticDTO?): SummableStatistic? {
        if (response == null) {
            return null
        }
        return SummableStatistic(
            response.sum,
            response.mean ?: return null,
            response.std ?: return null,
            response.median ?: return null,
            response.max ?: return null,
            response.min ?: return null,
        )
    }

    /**
     * Returns null only for null input; a present response with a null `total` still yields a
     * `CountStatistics`.
     */
    private fun mapCountStatistics(response: CountStatisticsDTO?): CountStatistics? {
        if (response == null) {
            return null
        }
        return CountStatistics(
            response.total,
        )
    }

}
