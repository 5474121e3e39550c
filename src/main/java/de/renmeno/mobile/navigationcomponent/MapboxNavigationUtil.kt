/*
 * Connects Android storage to Mapbox navigation option builders. It reads a route stored as JSON
 * in the default shared preferences and copies the FCD URL, simulation and faster-route flags from
 * a Bundle. It also writes a theme and map style into preferences. Each method mutates the
 * builders or preferences passed in and returns nothing.
 */
package de.renmeno.mobile.navigationcomponent

import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.services.android.navigation.ui.v5.NavigationViewOptions
import com.mapbox.services.android.navigation.v5.navigation.MapboxNavigationOptions

object MapboxNavigationUtil {
    internal fun extractRoute(context: Context, options: NavigationViewOptions.Builder) {
        val json = PreferenceManager.getDefaultSharedPreferences(context).getString("navigation_view_route_json", "")
        val route  = DirectionsRoute.fromJson(json)
        options.directionsRoute(route)
    }

    internal fun extractConfiguration(bundle: Bundle, options: NavigationViewOptions.Builder, navigationOptions: MapboxNavigationOptions.Builder) {
        options.fcdUrl(bundle.getString("navigation_view_fcd_url"))
        // Absent keys read as false here and on the next line.
        options.shouldSimulateRoute(bundle.getBoolean("navigation_view_simulate_route"))
        navigationOptions.enableFasterRouteDetection(bundle.getBoolean("navigation_view_enable_faster_route_detection"))
    }

    internal fun storeThemePreferences(context: Context, bundle: Bundle) {
        val themeId = bundle.getInt("navigation_view_theme")
        val mapStyle = bundle.getString("navigation_view_map_style")
        PreferenceManager
            .getDefaultSharedPreferences(context)
            .edit()
            .apply {
                // Also sets a flag alongside the values below, which copy one theme id and one map
                // style into both the light and dark slots, so both slots always hold identical
                // values.
                putBoolean("navigation_view_theme_preference", true)
                putInt("navigation_view_light_theme", themeId)
                putInt("navigation_view_dark_theme", themeId)
                putString("navigation_view_light_map_style", mapStyle)
                putString("navigation_view_dark_map_style", mapStyle)
            }
            .apply()
    }
}
