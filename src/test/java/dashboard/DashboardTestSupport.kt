/*
 * Builds the dashboard module and the four POI subapps for Robolectric tests, and returns the
 * dashboard and fuel preferences it created. Before building, it points Picasso's provider at the
 * app context. It also sets the static sInstanceHolder of eight engine and controller classes to
 * null. The order is: SharedTestSupport supplies core and navigation, analytics follows, then the
 * dashboard component, then the subapps, which receive DashboardController.getInstance(). Every
 * preferences object works through the one persistence helper from core.
 */
package dashboard

import android.app.Application
import android.view.ViewGroup
import android.widget.FrameLayout
import at.talvenex.android.analytics.AnalyticsComponentBuilder
import at.talvenex.android.analytics.AnalyticsTracker
import at.talvenex.baseshared.SharedTestSupport
import at.talvenex.core.CoreTestSupport
import at.talvenex.core.networking.apiclients.gisrestapi.TalvenexGisRestHttpService
import at.talvenex.shared.activityprovider.CoreActivityProviderWrapper
import at.talvenex.subappfuel.FuelSubApp
import at.talvenex.subappfuel.preferences.FuelPreferences
import at.talvenex.subappparking.ParkingSubApp
import at.talvenex.subappparking.preferences.ParkingPreferences
import at.talvenex.subapppartners.PartnersSubApp
import at.talvenex.subapppartners.preferences.PartnersPreferences
import at.talvenex.subappsites.SitesSubApp
import at.talvenex.subappsites.preferences.SitesPreferences
import com.google.gson.GsonBuilder
import dashboard.accessibility.DashboardAccessibilityFocusNavigator
import dashboard.authentication.AccountManagerParams
import dashboard.preferences.DashboardPreferences
import dashboard.useragent.DashboardUserAgentProvider
import dashboard.widget.fuel.DashboardSmrPreferencesDelegate
import pepper.google.gson.GsonFactoryDelegate

/**
 * The dashboard module as DependencyManager builds it (setupDashboardModule): core, shared and
 * analytics first, then DashboardComponentBuilder.buildWith with the dashboard's preferences and
 * a fuel preferences object of its own over the same persistence helper; then the poi subapps with
 * the dashboard controller as their delegate.
 */
object DashboardTestSupport {

    /**
     * Holds the preferences objects handed to the dashboard component, so tests can read or change
     * the settings that component works with.
     */
    class Built(val preferences: DashboardPreferences, val fuelPreferences: FuelPreferences)

    private val appGson = GsonBuilder()
        .registerTypeAdapterFactory(TalvenexGisRestHttpService.sNullifyIllegalObjectSyntax)
        .registerTypeAdapterFactory(TalvenexGisRestHttpService.sHandleUnwrappedSingleElementLists)
        .registerTypeAdapterFactory(GsonFactoryDelegate.FACTORY)
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ")
        .create()

    fun build(app: Application): Built {
        // What Picasso's manifest provider does when the app starts: Picasso.get() takes this context.
        Class.forName("com.squareup.picasso.PicassoProvider").getDeclaredField("context").apply { isAccessible = true }.set(null, app)
        /**
         * Each class is loaded by name and its static sInstanceHolder set to null. A class without
         * that field would make getDeclaredField throw and stop the build.
         */
        listOf(
            "at.talvenex.subappfuel.backend.engines.FuelEngine",
            "at.talvenex.subappparking.backend.engines.ParkingEngine",
            "at.talvenex.subapppartners.backend.engines.PartnersEngine",
            "at.talvenex.subappsites.backend.engines.SitesEngine",
            "dashboard.DashboardController",
            "dashboard.engines.WidgetEngine",
            "dashboard.settings.DashboardSettingsController",
            "dashboard.widget.settings.WidgetSettings",
        ).forEach { Class.forName(it).getDeclaredField("sInstanceHolder").apply { isAccessible = true }.set(null, null) }
        /**
         * Destructures the returned pair into the core component and the navigation controller
         * used by every builder below.
         */
        val (core, navigation) = SharedTestSupport.build(app, appGson)
        val activityProvider = CoreActivityProviderWrapper()
        /**
         * The same activity provider goes to the tracker, the analytics component and the
         * dashboard component.
         */
        AnalyticsComponentBuilder.buildWith(app, core.preferences, AnalyticsTracker(app, activityProvider), activityProvider)
        val persistence = core.dataPersistanceHelper
        val preferences = DashboardPreferences(app, persistence)
        val fuelPreferences = FuelPreferences(app, persistence)
        DashboardComponentBuilder.buildWith(
            app, activityProvider, navigation, preferences, { _, _ -> },
            object : AccountManagerParams {
                override fun accountType() = "at.talvenex.test"
                override fun authTokenType() = "ssoid"
            },
            object : DashboardSmrPreferencesDelegate {
                // Reads the stored preferred fuel key on each call and answers diesel when none is
                // stored. Setting the fuel type does nothing, and the parking price option is
                // fixed.
                override fun getPreferredFuelType() = fuelPreferences.fuelPreferredFuelKey ?: "diesel"
                override fun setPreferredFuelType() {}
                override fun getParkingPriceOption() = "price_hour"
            },
            fuelPreferences,
            object : DashboardAccessibilityFocusNavigator {
                // Returns a new empty FrameLayout on each call, attached to no window.
                override fun getNextFocusableViewAfterLast(): ViewGroup = FrameLayout(app)
            },
            object : DashboardUserAgentProvider {
                override fun userAgentInfo() = "TalvenexTest/1.0"
            }
        )
        // The poi subapps get the dashboard controller as their dashboard delegate.
        val dashboardController = DashboardController.getInstance()
        /**
         * Each subapp gets a preferences object of its own. Here that is a second FuelPreferences
         * besides the one in Built, but both use the same persistence helper.
         */
        FuelSubApp.buildWith(app, navigation, FuelPreferences(app, persistence), persistence, dashboardController)
        ParkingSubApp.buildWith(app, navigation, ParkingPreferences(app, persistence), persistence, dashboardController)
        /**
         * The trailing lambda returns null for any pair of arguments.
         */
        PartnersSubApp.buildWith(app, navigation, PartnersPreferences(app, persistence), persistence, dashboardController) { _, _ -> null }
        SitesSubApp.buildWith(app, navigation, SitesPreferences(app, persistence), persistence, dashboardController)
        /**
         * Only the dashboard's preferences and the fuel preferences created above are returned,
         * not the subapps' own preferences objects.
         */
        return Built(preferences, fuelPreferences)
    }
}
