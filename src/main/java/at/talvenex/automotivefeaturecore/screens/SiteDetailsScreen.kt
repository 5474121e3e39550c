/*
 * Shows one AutoTalvenexSite as a pane with two rows and an action strip. The first row holds the
 * name, address lines and a category icon. The second holds today's opening hours and an
 * open/closed label. The strip always offers navigation to the site's coordinates and adds a call
 * button only when a phone value is present. Everything is derived from the site passed to the
 * constructor on each template build, and each build and action tap is reported to
 * AppAnalyticsHelper.
 */
package at.talvenex.automotivefeaturecore.screens

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.CarIcon
import androidx.car.app.model.Pane
import androidx.car.app.model.PaneTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.core.graphics.drawable.IconCompat
import at.talvenex.automotivefeaturecore.R
import at.talvenex.automotivefeaturecore.analytics.AppAnalyticsHelper
import at.talvenex.automotivefeaturecore.backend.models.sites.AutoTalvenexSite
import at.talvenex.automotivefeaturecore.helper.NavigationHelper
import at.talvenex.automotivefeaturecore.helper.PhoneHelper
import at.talvenex.automotivefeaturecore.helper.ResourceHelper
import at.talvenex.automotivefeaturecore.helper.SitesHelper

class SiteDetailsScreen(carContext: CarContext, private val site: AutoTalvenexSite, private val analytics: AppAnalyticsHelper) : Screen(carContext) {

    override fun onGetTemplate(): Template {
        analytics.trackCarScreen("SiteDetails")
        // Stays empty unless the read below succeeds. Any Throwable from that access is swallowed
        // and leaves the address without a number.
        var houseNbr = ""

        // house number may be missing in the backend data
        try {
            val houseNumber = site.houseNumber
            houseNbr = if (houseNumber.isEmpty()) "" else houseNumber
        } catch (e: Throwable) {
        }

        // Street and number are joined with one space, e.g. street "Main St" with number "12"
        // gives "Main St 12". An empty street gives just "12". The second line likewise gives
        // "1234 Town", or only the city when the postal code is empty.
        val addressRow =
            Row.Builder()
                .setTitle(site.name)
                .addText((if (site.street.isNotEmpty()) site.street + " " else "") + houseNbr)
                .addText((if (site.postalCode.isNotEmpty()) site.postalCode + " " else "") + site.city)

        val paneBuilder = Pane.Builder()

        val sitesHelper = SitesHelper()
        // The resource name is "sites__icon_" plus the name SitesHelper maps the category to. If
        // no bitmap is found, carIcon keeps the default drawable set on the next line.
        val siteCarIcon = ResourceHelper.getBitmapByName(carContext, "sites__icon_" + sitesHelper.getImageNameForCategoryType(site.category))
        var carIcon: IconCompat = IconCompat.createWithResource(carContext, R.drawable.sites__icon_default)
        if (siteCarIcon != null) {
            IconCompat.createWithBitmap(siteCarIcon).let { c ->
                carIcon = c
            }
        }

        addressRow.setImage(CarIcon.Builder(carIcon).build())

        val siteTimesRow = Row.Builder()
        // Both bounds must be present. If either is empty, the row shows "--:--"; otherwise it
        // shows, e.g., "08:00  -  18:00" with two spaces on each side of the dash.
        if (site.todayOpenFrom.isEmpty() || site.todayOpenTo.isEmpty()) {
            siteTimesRow.setTitle("--:--")
        } else {
            siteTimesRow.setTitle(site.todayOpenFrom + "  -  " + site.todayOpenTo)
        }

        // Open only when minutesLeftOpen is positive. Zero or a negative value shows the closed
        // label, even when opening times are present.
        siteTimesRow.addText(if (site.minutesLeftOpen > 0) carContext.getString(R.string.talvenex_android_auto_open) else carContext.getString(R.string.talvenex_android_auto_close))

        paneBuilder.addRow(addressRow.build())
        paneBuilder.addRow(siteTimesRow.build())

        val templateBuilder = PaneTemplate.Builder(paneBuilder.build())

        // actions
        val actionBarBuilder = ActionStrip.Builder()

        // Always added, since every site has a location. Tapping it logs the event, then hands
        // latitude, longitude and name to NavigationHelper.
        val navigationAction = Action.Builder()
            .setIcon(
                CarIcon.Builder(
                    IconCompat.createWithResource(carContext, R.drawable.interface_diamond_route_interface_route),
                ).build(),
            )
            .setOnClickListener {
                analytics.trackPoiNavigateTapped("Site", site.name)
                NavigationHelper.navigateToLocation(carContext, site.location.latitude, site.location.longitude, site.name)
            }
            .build()

        actionBarBuilder.addAction(navigationAction)

        // Checks only for null, so an empty phone string still gets a call button.
        if (site.phone != null) {
            val callAction = Action.Builder()
                .setIcon(
                    CarIcon.Builder(
                        IconCompat.createWithResource(carContext, R.drawable.interface_standalone_classic_phone),
                    ).build(),
                )
                .setOnClickListener {
                    // The logged label combines name and number, e.g. "Name - 0123", so the
                    // analytics record shows which number was dialed.
                    analytics.trackPoiCallTapped("Site", site.name + " - " + site.phone)
                    PhoneHelper.dial(carContext, site.phone)
                }
                .build()

            actionBarBuilder.addAction(callAction)
        }

        // The pane, action strip, title and back action are combined only here. The strip holds
        // one or two actions depending on the phone check.
        return templateBuilder
            .setActionStrip(actionBarBuilder.build())
            .setTitle(site.name)
            .setHeaderAction(Action.BACK)
            .build()
    }
}
