/*
 * Defines the sealed base type for route overview entries. Each subtype supplies the route's
 * metrics, timing, sections, stops and display state, and returns changed copies through
 * inOverviewMode, copySavedRouteData and asSelected. The derived members all read the sections'
 * waypoint location lists. polyline joins every list into one WKT line. startingLocation takes the
 * very first point. generateMapRoute builds one colored map section per route section for drawing.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.content.Context
import android.os.Parcelable

import at.talvenex.smr.data.countryinfo.CountryInfoData
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.map.MapRoute
import at.talvenex.smr.data.map.MapRouteSection
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.net.adapters.WktLocations
import at.talvenex.smr.net.model.OperationMessage
import at.talvenex.smr.net.model.RouteMetrics
import at.talvenex.smr.net.model.RouteSection

import org.threeten.bp.Instant

sealed class RouteOverviewItem : RouteItem, Parcelable {

    abstract override val internalId: String
    abstract val metrics: RouteMetrics?
    abstract val sections: List<RouteSection>
    abstract val arrival: Instant
    abstract val departure: Instant
    abstract val reconstructionContext: String?
    abstract val additionalInfo: AdditionalRouteInformation?
    abstract val distanceInM: Long
    abstract val ecoRouteSaving: Int?
    abstract val durationInM: Long
    abstract val delayInM: Long
    abstract val transportationMode: TransportationMode
    abstract val countryInfo: List<CountryInfoData>?
    abstract val countries: List<String>
    abstract val labels: Set<RouteLabel>

    abstract val overviewMode: RouteOverviewMode
    abstract val qualifier: RouteQualifier?
    abstract val operationMessages: List<OperationMessage>?
    abstract val isCancelled: Boolean
    abstract val stops: List<LocationWrapper>
    abstract val saveRouteData: SaveRouteData?

    open val selected: Boolean = false
    /**
     * Subclasses may override these flags; both default to false.
     */
    open val showTransportMode = false

    abstract fun inOverviewMode(overviewMode: RouteOverviewMode): RouteOverviewItem
    abstract fun copySavedRouteData(saveRouteData: SaveRouteData.SaveRouteItem?): RouteOverviewItem
    abstract fun asSelected(selected: Boolean): RouteOverviewItem

    val polyline: WktLocations
        get() {
            fun List<RouteSection>.polyline(): List<LocationWrapper> {
                // Each section's locations is a list of point lists; fold gathers those lists
                // across all sections, and sections without waypoints add nothing. For example,
                // sections holding lists of 3 and 2 points flatten to one list of 5.
                return fold(mutableListOf<List<LocationWrapper>>()) { acc, routeSection ->
                    acc.addAll(routeSection.waypoints?.locations ?: emptyList())
                    acc
                }.flatten()
            }
            // All points are wrapped as a single line, so gaps between sections are not kept.
            return WktLocations(listOf(this.sections.polyline()))
        }

    val startingLocation: LocationWrapper?
        get() {
            // Returns null when there are no sections, when the first section has no waypoints, or
            // when its first point list is empty.
            return sections.firstOrNull()?.waypoints?.locations?.firstOrNull()?.firstOrNull()
        }

    /**
     * When forceSelected is given, it overrides the item's own selected flag; null keeps that
     * flag. Unlike polyline, only the first point list of each section is drawn here.
     */
    fun generateMapRoute(context: Context, forceSelected: Boolean? = null): MapRoute {
        return MapRoute(
            internalId = internalId,
            transportationMode = transportationMode,
            sections = sections.map { section ->
                MapRouteSection(
                    type = section.type,
                    subtype = section.getSectionSubtype(),
                    color = section.getColor(context, transportationMode),
                    waypoints = section.waypoints?.locations?.first() ?: emptyList()
                )
            },
            stops = stops,
            isSelected = forceSelected ?: selected,
        )
    }
}
