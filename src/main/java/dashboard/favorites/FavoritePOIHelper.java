/*
 * Maps each favorite point-of-interest model to what the dashboard needs to show and open it: the
 * list-row view class, the details controller tag or class name, a display title, a data-source
 * code and a category string. Each per-model method is a static chain of instanceof checks over
 * much the same set of model types. All of them except getDataSourceType return null when the
 * model matches none of the checked types, so callers must handle null. Only the MapDirections
 * case consults the alarm engine, and getFavoriteDetailClassName and getDataSourceType use the
 * same isMonitoredRoute test, so a monitored route gets both the alert controller and source type
 * 1. The class keeps no state.
 */
package dashboard.favorites;

import at.talvenex.poi.map.MapDirections;
import at.talvenex.poi.map.MapItem;
import at.talvenex.poi.map.view.MapDirectionsListItemView;
import at.talvenex.poi.map.view.MapItemListItemView;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.subappfuel.FuelPOIDetailsController;
import at.talvenex.subappfuel.backend.engines.FuelChargingStation;
import at.talvenex.subappfuel.backend.engines.FuelStation;
import at.talvenex.subappfuel.view.FuelListItemView;
import at.talvenex.subappparking.backend.engines.parkingsite.ParkingSite;
import at.talvenex.subappparking.details.ParkingPOIDetailsController;
import at.talvenex.subappparking.view.ParkingListItemView;
import at.talvenex.subapppartners.PartnersPOIDetailsController;
import at.talvenex.subapppartners.backend.engines.PartnersPartner;
import at.talvenex.subapppartners.backend.engines.PartnersPartnerListitem;
import at.talvenex.subapppartners.view.PartnersListItemView;
import at.talvenex.subappsites.backend.engines.Site;
import at.talvenex.subappsites.details.SitesPOIDetailsController;
import at.talvenex.subappsites.view.SitesListItemView;
import at.talvenex.subapptraffic.detail.TrafficEventsPOIDetailsController;
import at.talvenex.subapptraffic.detail.TrafficWebcamsPOIDetailsController;
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEvent;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam;
import at.talvenex.trafficinformationservices.alarm.detail.TrafficAlertDetailController;
import at.talvenex.trafficinformationservices.alarm.view.TrafficListItemView;

import dashboard.details.MapDirectionsPOIDetailsController;
import dashboard.details.MapItemPOIDetailsController;
import dashboard.engines.newdashboardfetchresult.electricstations.WidgetElectricStation;
import dashboard.settings.model.WidgetItem;
import dashboard.widget.fuel.view.ElectricStationsListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The identifier constants below are the only names handed to WidgetItem in getWidgetItemsList, so
 * changing their text changes the entries the settings list is built from.
 */
public class FavoritePOIHelper {
    //===================================================
    // Favorite Setting Identifiers
    //===================================================
    public static final String sFavoriteSettingVerkehrIdentifier = "Verkehr";
    public static final String sFavoriteSettingTankenIdentifier = "Tanken";
    public static final String sFavoriteSettingParkenIdentifier = "Parken";
    public static final String sFavoriteSettingStandorteIdentifier = "ÖAMTC Standorte";
    public static final String sFavoriteSettingVorteilspartnerIdentifier = "Vorteilspartner";
    public static final String sFavoriteSettingElectricStationIdentifier = "E-Ladestationen";
    public static final String sFavoriteSettingMeineRoutenIdentifier = "Meine Routen";
    public static final String sFavoriteSettingMeineOrteIdentifier = "Meine Orte";

    //===================================================
    // Methods
    //===================================================
    public static List<WidgetItem> getWidgetItemsList() {
        // A new list is built on every call, so callers may modify it freely. The eight adds below
        // set the order of the returned list; the electric-station entry is placed third even
        // though its constant is declared later.
        List<WidgetItem> widgetItemList = new ArrayList<>();

        widgetItemList.add(new WidgetItem(sFavoriteSettingVerkehrIdentifier));
        widgetItemList.add(new WidgetItem(sFavoriteSettingTankenIdentifier));
        widgetItemList.add(new WidgetItem(sFavoriteSettingElectricStationIdentifier));
        widgetItemList.add(new WidgetItem(sFavoriteSettingParkenIdentifier));
        widgetItemList.add(new WidgetItem(sFavoriteSettingStandorteIdentifier));
        widgetItemList.add(new WidgetItem(sFavoriteSettingVorteilspartnerIdentifier));
        widgetItemList.add(new WidgetItem(sFavoriteSettingMeineRoutenIdentifier));
        widgetItemList.add(new WidgetItem(sFavoriteSettingMeineOrteIdentifier));

        return widgetItemList;
    }

    /**
     * Returns the raw Class of the list-row view, not an instance. Both fuel types share one view,
     * as do both traffic types and both partner types. WidgetElectricStation is handled here but
     * not in the detail-tag or detail-class methods, which return null for it. Only the first
     * matching branch counts, so if one checked type extends another, reordering these lines
     * changes the result. A null model matches nothing, because instanceof is false for null, and
     * yields null.
     */
    public static Class getFavoriteListItem(POIModel model) {
        if (model instanceof FuelStation) return FuelListItemView.class;
        else if (model instanceof FuelChargingStation) return FuelListItemView.class;
        else if (model instanceof WidgetElectricStation) return ElectricStationsListItemView.class;
        else if (model instanceof Site) return SitesListItemView.class;
        else if (model instanceof ParkingSite) return ParkingListItemView.class;
        else if (model instanceof TrafficWebCam) return TrafficListItemView.class;
        else if (model instanceof TrafficEvent) return TrafficListItemView.class;
        else if (model instanceof PartnersPartnerListitem || model instanceof PartnersPartner) {
            return PartnersListItemView.class;
        } else if (model instanceof MapItem) {
            return MapItemListItemView.class;
        } else if (model instanceof MapDirections) {
            return MapDirectionsListItemView.class;
        } else return null;
    }

    /**
     * Gives the fragment tag of the details controller. Unlike getFavoriteDetailClassName there is
     * no MapDirections branch, so a route yields null here, as does any type that is not matched.
     */
    public static String getFavoriteFragmentClassTag(POIModel model) {
        if (model instanceof FuelStation) return FuelPOIDetailsController.FUEL_DETAIL_CONTROLLER_TAG;
        else if (model instanceof FuelChargingStation) return FuelPOIDetailsController.FUEL_DETAIL_CONTROLLER_TAG;
        else if (model instanceof ParkingSite) return ParkingPOIDetailsController.PARKING_DETAIL_CONTROLLER_TAG;
        else if (model instanceof Site) return SitesPOIDetailsController.SITES_DETAIL_CONTROLLER_TAG;
        else if (model instanceof TrafficEvent) return TrafficEventsPOIDetailsController.TRAFFIC_EVENTS_DETAIL_CONTROLLER_TAG;
        else if (model instanceof TrafficWebCam) return TrafficWebcamsPOIDetailsController.TRAFFIC_WEBCAMS_DETAIL_CONTROLLER_TAG;
        else if (model instanceof PartnersPartner || model instanceof PartnersPartnerListitem)
            return PartnersPOIDetailsController.PARTNERS_DETAIL_CONTROLLER_TAG;
        else if (model instanceof MapItem) {
            return MapItemPOIDetailsController.MAPITEM_DETAIL_CONTROLLER_TAG;
        }
        return null;
    }

    /**
     * Returns the fully qualified name of the controller from Class.getName(). For example, a
     * FuelChargingStation maps to the same fuel details controller name as a FuelStation.
     */
    public static String getFavoriteDetailClassName(POIModel dashboardData) {
        if(dashboardData instanceof FuelStation) {
            return FuelPOIDetailsController.class.getName();
        } else if(dashboardData instanceof FuelChargingStation) {
            return FuelPOIDetailsController.class.getName();
        } else if(dashboardData instanceof ParkingSite) {
            return ParkingPOIDetailsController.class.getName();
        } else if(dashboardData instanceof Site) {
            return SitesPOIDetailsController.class.getName();
        } else if (dashboardData instanceof TrafficEvent) {
            return TrafficEventsPOIDetailsController.class.getName();
        } else if (dashboardData instanceof TrafficWebCam) {
            return TrafficWebcamsPOIDetailsController.class.getName();
        } else if (dashboardData instanceof PartnersPartner || dashboardData instanceof PartnersPartnerListitem) {
            return PartnersPOIDetailsController.class.getName();
        } else if (dashboardData instanceof MapItem) {
            return MapItemPOIDetailsController.class.getName();
        } else if (dashboardData instanceof MapDirections) {
            // A MapDirections favorite whose identifier the alarm engine monitors opens the
            // traffic alert details instead of the route details. The check runs on every call, so
            // the answer follows the engine's state at that moment.
            if(AlarmEngineImpl.INSTANCE.isMonitoredRoute(dashboardData.getIdentifier())) {
                return TrafficAlertDetailController.class.getName();
            } else {
                return MapDirectionsPOIDetailsController.class.getName();
            }
        }
        return null;
    }

    // 1 for monitored (alarm) routes, 3 for all other favorites
    public static int getDataSourceType(POIModel dashboardData) {
        // Both conditions must hold: a non-route model whose identifier the engine happens to
        // monitor still gets 3. Because the instanceof test runs first, isMonitoredRoute is called
        // only for routes.
        if (dashboardData instanceof MapDirections && AlarmEngineImpl.INSTANCE.isMonitoredRoute(dashboardData.getIdentifier())) {
            return 1;
        } else {
            return 3;
        }
    }

    /**
     * Produces the display title. For a Site the title comes from the static Site.getTitle, called
     * with the site's category type and false, so it depends on the category and not on other
     * fields of the individual site.
     */
    public static String getPOIModelNameTitle(POIModel poiModel) {
        if (poiModel instanceof FuelStation) return ((FuelStation)poiModel).getTitle();
        else if (poiModel instanceof FuelChargingStation) return ((FuelChargingStation)poiModel).getTitle();
        else if (poiModel instanceof ParkingSite) return ((ParkingSite)poiModel).getTitle();
        else if (poiModel instanceof Site) return Site.getTitle(((Site)poiModel).getCategoryType(), false);
        else if (poiModel instanceof TrafficEvent) return ((TrafficEvent)poiModel).getTitle();
        else if (poiModel instanceof TrafficWebCam) return ((TrafficWebCam)poiModel).getTitle();
        else if (poiModel instanceof PartnersPartner || poiModel instanceof PartnersPartnerListitem) {
            // The outer test accepts either partner type, so a second instanceof test picks which
            // class to cast to before calling name().
            return poiModel instanceof PartnersPartner ? ((PartnersPartner)poiModel).name() : ((PartnersPartnerListitem)poiModel).name();
        } else if (poiModel instanceof MapItem) {
            return ((MapItem)poiModel).getName();
        } else if (poiModel instanceof MapDirections) {
            return ((MapDirections)poiModel).getName();
        } else return null;
    }

    /**
     * Returns a lowercase category string for each model type. Several types share one value:
     * FuelStation and FuelChargingStation both give "tanken", TrafficEvent and TrafficWebCam both
     * give "verkehrslage", and MapItem and MapDirections both give "favoriten".
     */
    public static String getSMRCategoryForModel(POIModel model) {
        if (model instanceof FuelStation) return "tanken";
        else if (model instanceof FuelChargingStation) return "tanken";
        else if (model instanceof WidgetElectricStation) return "eladestationen";
        else if (model instanceof ParkingSite) return "parken";
        else if (model instanceof Site) return "talvenex-standorte";
        else if (model instanceof TrafficEvent) return "verkehrslage";
        else if (model instanceof TrafficWebCam) return "verkehrslage";
        else if (model instanceof PartnersPartnerListitem || model instanceof PartnersPartner) {
            return "vorteilspartner";
        } else if (model instanceof MapItem) {
            return "favoriten";
        } else if (model instanceof MapDirections) {
            return "favoriten";
        }
        // Any other model type, including a null model, returns null.
        return null;
    }
}
