/*
 * Specializes RouteOptionsViewModel directly for PublicTransportRouteOptions, unlike the
 * motorcycle variant, which extends GeneralCarRouteOptionsViewModel, and fixes TRANSPORTATION_MODE
 * to PUBLIC_TRANSPORT.
 */
package at.talvenex.smr.ui.logic.options.route

import at.talvenex.smr.data.options.PublicTransportRouteOptions
import at.talvenex.smr.data.transportation.TransportationMode

/**
 * ViewModel for public transport route options
 *
 */
class PublicRouteOptionsViewModel : RouteOptionsViewModel<PublicTransportRouteOptions>() {
    override val TRANSPORTATION_MODE: TransportationMode = TransportationMode.PUBLIC_TRANSPORT
}
