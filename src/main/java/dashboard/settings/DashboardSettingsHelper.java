/*
 * Static lookups between dashboard widget identifiers, their title string and icon drawable
 * resources, and display titles. getTitleResourceId and getWdigetIdentifier are inverse mappings
 * over the same eleven identifiers, so a title resource id can be carried through a settings list
 * and turned back into an identifier. getUserSortableWidgetIdentifiers lists the widgets offered
 * for sorting, and getWidgetTitle resolves a title string through a Context. No state is kept, and
 * each call builds its result afresh.
 */
package dashboard.settings;

import android.content.Context;

import at.talvenex.dashboard.R;

import java.util.ArrayList;
import java.util.List;

public class DashboardSettingsHelper {

    /**
     * Returns 0 for any identifier outside the eleven listed, e.g. Error or Promotion. A null
     * identifier throws NullPointerException, because equals is called on it.
     */
    public static int getTitleResourceId(String identifier){
        int titleResourceId = 0;
        if (identifier.equals(DashboardSettingsController.sDashboardWidgetIdentifierTrafficAlert)){
            titleResourceId = R.string.menu_entry_traffic_alert;
        } else if (identifier.equals(DashboardSettingsController.sDashboardWidgetIdentifierFuel)){
            titleResourceId = R.string.menu_entry_fuel;
        } else if (identifier.equals(DashboardSettingsController.sDashboardWidgetIdentifierElectricStations)){
            titleResourceId = R.string.menu_entry_electric_stations;
        } else if (identifier.equals(DashboardSettingsController.sDashboardWidgetIdentifierParking)){
            titleResourceId = R.string.menu_entry_parking;
        } else if (identifier.equals(DashboardSettingsController.sDashboardWidgetIdentifierPartner)){
            titleResourceId = R.string.menu_entry_partner;
        } else if (identifier.equals(DashboardSettingsController.sDashboardWidgetIdentifierSites)){
            titleResourceId = R.string.menu_entry_sites;
        } else if (identifier.equals(DashboardSettingsController.sDashboardWidgetIdentifierTraffic)){
            titleResourceId = R.string.menu_entry_traffic;
        } else if (identifier.equals(DashboardSettingsController.sDashboardWidgetIdentifierVAO)){
            // The same VAO resource is used in getWdigetIdentifier and getWidgetTitle; a change
            // here has to be made in all three methods to keep the round trip intact.
            titleResourceId = R.string.dashboard__widget_vao_settings_title;
        } else if (identifier.equals(DashboardSettingsController.sDashboardWidgetIdentifierConnectedCar)){
            titleResourceId = R.string.menu_entry_connected_car;
        } else if (identifier.equals(DashboardSettingsController.sDashboardWidgetIdentifierFavorites)){
            titleResourceId = R.string.menu_entry_favourites;
        } else if (identifier.equals(DashboardSettingsController.sDashboardWidgetIdentifierEPower)) {
            titleResourceId = R.string.menu_entry_epower;
        }

        return titleResourceId;
    }

    /**
     * Same branching as getTitleResourceId but with no ConnectedCar branch, so ConnectedCar gets a
     * title and 0 as its icon. Unknown identifiers also give 0, and null throws
     * NullPointerException.
     */
    public static int getIconResourceId(String identifier){
        int iconResourceId = 0;
        if (identifier.equals(DashboardSettingsController.sDashboardWidgetIdentifierTrafficAlert)){
            iconResourceId = R.drawable.poi_detail_icon_bell;
        }else if (identifier.equals(DashboardSettingsController.sDashboardWidgetIdentifierParking)){
            iconResourceId = R.drawable.menu__icon_parking;
        }else if (identifier.equals(DashboardSettingsController.sDashboardWidgetIdentifierFuel)){
            iconResourceId = R.drawable.menu__icon_fuel;
        }else if (identifier.equals(DashboardSettingsController.sDashboardWidgetIdentifierElectricStations)){
            // Uses the same drawable as Fuel, so the two entries show the same icon.
            iconResourceId = R.drawable.menu__icon_fuel;
        }else if (identifier.equals(DashboardSettingsController.sDashboardWidgetIdentifierTraffic)){
            iconResourceId = R.drawable.menu__icon_traffic;
        }else if (identifier.equals(DashboardSettingsController.sDashboardWidgetIdentifierPartner)){
            iconResourceId = R.drawable.menu__icon_partners;
        }else if (identifier.equals(DashboardSettingsController.sDashboardWidgetIdentifierSites)){
            iconResourceId = R.drawable.menu__icon_sites;
        }else if (identifier.equals(DashboardSettingsController.sDashboardWidgetIdentifierVAO)){
            iconResourceId = R.drawable.vao__route_icon;
        }else if (identifier.equals(DashboardSettingsController.sDashboardWidgetIdentifierFavorites)){
            iconResourceId = R.drawable.menu__icon_favorites;
        } else if (identifier.equals(DashboardSettingsController.sDashboardWidgetIdentifierEPower)){
            iconResourceId = R.drawable.epower_menu_icon;
        }

        return iconResourceId;
    }
    /**
     * Inverse of getTitleResourceId: for each of the eleven identifiers,
     * getWdigetIdentifier(getTitleResourceId(id)) returns id. The Integer argument is unboxed in
     * each comparison, so null throws NullPointerException, while 0 or any other unknown id falls
     * through to null.
     */
    public static String getWdigetIdentifier(Integer titleResourceId) {
        String wdigetIdentifier;
        if (titleResourceId == R.string.menu_entry_traffic_alert) {
            wdigetIdentifier = DashboardSettingsController.sDashboardWidgetIdentifierTrafficAlert;
        } else if (titleResourceId == R.string.menu_entry_fuel) {
            wdigetIdentifier = DashboardSettingsController.sDashboardWidgetIdentifierFuel;
        } else if (titleResourceId == R.string.menu_entry_electric_stations) {
            wdigetIdentifier = DashboardSettingsController.sDashboardWidgetIdentifierElectricStations;
        } else if (titleResourceId == R.string.menu_entry_parking) {
            wdigetIdentifier = DashboardSettingsController.sDashboardWidgetIdentifierParking;
        } else if (titleResourceId == R.string.menu_entry_partner) {
            wdigetIdentifier = DashboardSettingsController.sDashboardWidgetIdentifierPartner;
        } else if (titleResourceId == R.string.menu_entry_sites) {
            wdigetIdentifier = DashboardSettingsController.sDashboardWidgetIdentifierSites;
        } else if (titleResourceId == R.string.menu_entry_traffic) {
            wdigetIdentifier = DashboardSettingsController.sDashboardWidgetIdentifierTraffic;
        } else if (titleResourceId == R.string.dashboard__widget_vao_settings_title) {
            wdigetIdentifier = DashboardSettingsController.sDashboardWidgetIdentifierVAO;
        } else if (titleResourceId == R.string.menu_entry_connected_car) {
            wdigetIdentifier = DashboardSettingsController.sDashboardWidgetIdentifierConnectedCar;
        } else if (titleResourceId == R.string.menu_entry_favourites) {
            wdigetIdentifier = DashboardSettingsController.sDashboardWidgetIdentifierFavorites;
        } else if (titleResourceId == R.string.menu_entry_epower) {
            wdigetIdentifier = DashboardSettingsController.sDashboardWidgetIdentifierEPower;
        } else {
            // Callers have to handle null for ids with no matching widget.
            wdigetIdentifier = null;
        }
        return wdigetIdentifier;
    }


    /**
     * Eleven identifiers in the order shown, in a new mutable list on every call. Unlike the
     * controller's list of ten POI identifiers, it also contains ConnectedCar, and its order
     * differs from the controller's default layout.
     */
    public static List<String> getUserSortableWidgetIdentifiers(){
        List<String> userSortableWidgetIdentifiers = new ArrayList<String>();
        userSortableWidgetIdentifiers.add(DashboardSettingsController.sDashboardWidgetIdentifierFuel);
        userSortableWidgetIdentifiers.add(DashboardSettingsController.sDashboardWidgetIdentifierElectricStations);
        userSortableWidgetIdentifiers.add(DashboardSettingsController.sDashboardWidgetIdentifierParking);
        userSortableWidgetIdentifiers.add(DashboardSettingsController.sDashboardWidgetIdentifierPartner);
        userSortableWidgetIdentifiers.add(DashboardSettingsController.sDashboardWidgetIdentifierSites);
        userSortableWidgetIdentifiers.add(DashboardSettingsController.sDashboardWidgetIdentifierTraffic);
        userSortableWidgetIdentifiers.add(DashboardSettingsController.sDashboardWidgetIdentifierVAO);
        userSortableWidgetIdentifiers.add(DashboardSettingsController.sDashboardWidgetIdentifierFavorites);
        userSortableWidgetIdentifiers.add(DashboardSettingsController.sDashboardWidgetIdentifierTrafficAlert);
        userSortableWidgetIdentifiers.add(DashboardSettingsController.sDashboardWidgetIdentifierConnectedCar);
        userSortableWidgetIdentifiers.add(DashboardSettingsController.sDashboardWidgetIdentifierEPower);

        return userSortableWidgetIdentifiers;
    }

    /**
     * A string switch throws NullPointerException on a null identifier. TrafficAlert has no case
     * here, although getTitleResourceId maps it, so it falls through to the empty string.
     */
    public static String getWidgetTitle(Context context, String widgetIdentifier) {
        switch (widgetIdentifier) {

            case DashboardSettingsController.sDashboardWidgetIdentifierFuel:
                return context.getResources().getString(R.string.menu_entry_fuel);

            case DashboardSettingsController.sDashboardWidgetIdentifierElectricStations:
                return context.getResources().getString(R.string.menu_entry_electric_stations);

            case DashboardSettingsController.sDashboardWidgetIdentifierParking:
                return context.getResources().getString(R.string.menu_entry_parking);

            case DashboardSettingsController.sDashboardWidgetIdentifierPartner:
                return context.getResources().getString(R.string.menu_entry_partner);

            case DashboardSettingsController.sDashboardWidgetIdentifierSites:
                return context.getResources().getString(R.string.menu_entry_sites);

            case DashboardSettingsController.sDashboardWidgetIdentifierTraffic:
                return context.getResources().getString(R.string.menu_entry_traffic);

            case DashboardSettingsController.sDashboardWidgetIdentifierVAO:
                return context.getResources().getString(R.string.dashboard__widget_vao_settings_title);

            case DashboardSettingsController.sDashboardWidgetIdentifierConnectedCar:
                return context.getResources().getString(R.string.menu_entry_connected_car);

            case DashboardSettingsController.sDashboardWidgetIdentifierFavorites:
                return context.getResources().getString(R.string.menu_entry_favourites);

            case DashboardSettingsController.sDashboardWidgetIdentifierEPower:
                return context.getResources().getString(R.string.menu_entry_epower);
        }
        // Fallback for identifiers without a case, such as TrafficAlert, Error or Promotion.
        return "";
    }
}
