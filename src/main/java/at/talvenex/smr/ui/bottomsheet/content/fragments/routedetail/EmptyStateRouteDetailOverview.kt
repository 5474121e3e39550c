/*
 * An empty class with no members or behaviour of its own.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.routedetail

class EmptyStateRouteDetailOverview
