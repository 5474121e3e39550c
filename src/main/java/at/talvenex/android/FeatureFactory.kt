/*
 * Registers each app feature with a Fusion instance under a string identifier. The smart routing,
 * smart routing menu, assistance and traffic alert features each get two registrations under one
 * identifier: a feature creator and a deep link handler. Some identifiers come from helper
 * functions in the feature packages, and the rest are literal strings written here. One
 * appointment booking fragment factory is created per call and handed to two creators that are
 * registered under different identifiers.
 */
package at.talvenex.android

import android.content.Context

import at.talvenex.android.accessibility.AccessibilityDeclarationCreator
import at.talvenex.android.appointment.factory.AppointmentBookingFragmentFactory
import at.talvenex.android.appointment.factory.AppointmentBookingFragmentFactoryImpl
import at.talvenex.android.appointment.menu.AppointmentBookingMenuFeatureCreator
import at.talvenex.android.appointment.tabbar.AppointmentBookingTabBarFeatureCreator
import at.talvenex.android.assistance.assistanceDeepLinkHandler
import at.talvenex.android.assistance.assistanceFeatureCreator
import at.talvenex.android.assistance.assistanceFeatureIdentifier
import at.talvenex.android.epower.EPowerDashboardCreator
import at.talvenex.android.myoeamtc.MyTalvenexFeatureCreator
import at.talvenex.android.news.NewsFeatureCreator
import at.talvenex.android.settings.FaqFeatureCreator
import at.talvenex.android.settings.TalvenexAppsCreator
import at.talvenex.android.settings.SettingsFeatureCreator
import at.talvenex.android.settings.TermsOfUseCreator
import at.talvenex.android.settings.WhatsNewCreator
import at.talvenex.android.smartconnect.HealthCreator
import at.talvenex.android.smartconnect.StatisticsCreator
import at.talvenex.android.smartconnect.TripLogCreator
import at.talvenex.android.smartrouting.smartRoutingDeepLinkHandler
import at.talvenex.android.smartrouting.smartRoutingFeatureCreator
import at.talvenex.android.smartrouting.smartRoutingFeatureIdentifier
import at.talvenex.android.smartrouting.smartRoutingFeatureMenuIdentifier
import at.talvenex.android.smartrouting.smartRoutingMenuDeepLinkHandler
import at.talvenex.android.smartrouting.smartRoutingMenuFeatureCreator
import at.talvenex.android.trafficalert.trafficAlertDeepLinkingHandler
import at.talvenex.android.trafficalert.trafficAlertFeatureCreator
import at.talvenex.android.trafficalert.trafficAlertFeatureIdentifier
import at.talvenex.android.trafficreporter.trafficReportFeatureCreator
import at.talvenex.android.trafficreporter.trafficReportFeatureIdentifier
import at.talvenex.fusion.Fusion

import java.lang.ref.WeakReference

/**
 * Holds no state besides the Fusion instance, so each call to registerFeatures registers
 * everything again on that same instance.
 */
class FeatureFactory(
    private val fusion: Fusion
) {

    /**
     * The weak context goes only to smartRoutingMenuFeatureCreator and
     * trafficReportFeatureCreator. Every other creator and handler is built without a context.
     */
    fun registerFeatures(context: WeakReference<Context>) {

        fusion.register(MyTalvenexFeatureCreator(), "my_talvenex")
        // The creator and its deep link handler are registered under the same identifier, so both
        // attach to one feature key. The menu variant on the following lines follows the same
        // pairing with its own identifier.
        fusion.register(smartRoutingFeatureCreator(), smartRoutingFeatureIdentifier())
        fusion.register(smartRoutingDeepLinkHandler(), smartRoutingFeatureIdentifier())
        fusion.register(smartRoutingMenuFeatureCreator(context), smartRoutingFeatureMenuIdentifier())
        fusion.register(smartRoutingMenuDeepLinkHandler(), smartRoutingFeatureMenuIdentifier())
        // One fragment factory is shared by the tab bar and the menu entry
        val appointmentBookingFragmentFactory: AppointmentBookingFragmentFactory = AppointmentBookingFragmentFactoryImpl()
        // The tab bar entry uses "appointment" and the menu entry uses "appointment_booking". Both
        // are built with the same factory instance from the line above.
        fusion.register(AppointmentBookingTabBarFeatureCreator(appointmentBookingFragmentFactory), "appointment")
        fusion.register(assistanceFeatureCreator(), assistanceFeatureIdentifier())
        fusion.register(assistanceDeepLinkHandler(), assistanceFeatureIdentifier())
        fusion.register(trafficAlertFeatureCreator(), trafficAlertFeatureIdentifier())
        fusion.register(trafficAlertDeepLinkingHandler(), trafficAlertFeatureIdentifier())
        // Traffic reporting registers only a creator, with no deep link handler beside it.
        fusion.register(trafficReportFeatureCreator(context), trafficReportFeatureIdentifier())

        fusion.register(AppointmentBookingMenuFeatureCreator(appointmentBookingFragmentFactory), "appointment_booking")

        // These identifiers are plain literals with no shared constant, so renaming one here
        // changes the key the feature is stored under.
        fusion.register(NewsFeatureCreator(), "news")
        fusion.register(TripLogCreator(), "trip_log")
        fusion.register(StatisticsCreator(), "statistics")
        fusion.register(HealthCreator(), "health")

        fusion.register(SettingsFeatureCreator(), "settings")

        fusion.register(FaqFeatureCreator(), "faq")
        fusion.register(WhatsNewCreator(), "whats_new_in_app")
        fusion.register(TalvenexAppsCreator(), "talvenex_apps")

        fusion.register(TermsOfUseCreator(), "terms_of_use")

        fusion.register(AccessibilityDeclarationCreator(), "accessibility")

        // This is the last registration. A feature added after it follows the same pattern of a
        // creator plus an identifier.
        fusion.register(EPowerDashboardCreator(), "epower_dashboard")

    }

}
