/*
 * Keeps one shared dashboard controller that turns a raw dashboard fetch result into widget
 * sub-results ordered by the user's widget order from DashboardSettingsController. While it orders
 * them, it records every POI model found in the POI widgets in an identifier map, which
 * getPOIModel reads. The instance registers on the application Otto bus. When the widget order
 * changes, it re-sorts the cached fetch result and stores the outcome for
 * getLastOrderedDashboardResult. The POI map only grows or replaces entries by identifier, so
 * models from earlier sorts stay available for lookup.
 */
package dashboard;

import android.os.Handler;
import android.os.Looper;

import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEvent;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam;

import com.squareup.otto.Subscribe;

import dashboard.engines.WidgetEngine;
import dashboard.engines.dashboarddatafetchresult.DashboardDataFetchResult;
import dashboard.engines.dashboarddatafetchresult.DashboardFavoritesWidgetFetchResult;
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardPOIWidgetData;
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardParkingWidgetFetchResult;
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardPartnerWidgetFetchResult;
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardSitesWidgetFetchResult;
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardTrafficAlertWidgetGsonResponse;
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardTrafficWidgetFetchResult;
import dashboard.engines.newdashboardfetchresult.electricstations.DashboardElectricStationsWidgetFetchResult;
import dashboard.engines.newdashboardfetchresult.fuel.NewDashboardFuelWidgetFetchResult;
import dashboard.settings.DashboardSettingsController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit.RetrofitError;

public class DashboardController implements DashboardControllerDelegate {

    /**
     * Holds the widget sub-results keyed by widget index; sortResultAccordingToWidgetOrder fills
     * it with a TreeMap, so iterating the map yields widgets in ascending index order.
     */
    public static class OrderedDashboardResult {
        public Map<Integer, DashboardDataFetchResult.DashboardSubResult> mWidgetResponses;
    }

    /**
     * Callback pair for a dashboard reload: onCompletion gets the ordered result plus whether it
     * came fresh from the server, onFail gets the Retrofit error.
     */
    public interface ReloadDashboardDataCompletionHandler {
        void onCompletion(OrderedDashboardResult lastDashboardResult, boolean newResultHasBeenFetchedFromServer);

        void onFail(RetrofitError error);
    }

    /**
     * Cached unsorted fetch result; an order change re-sorts this, and while it is null an order
     * change does nothing.
     */
    private DashboardDataFetchResult mDashboardDataFetchResult;
    /**
     * Null until a sort has run; replaced as a whole on each re-sort rather than updated in place.
     */
    private OrderedDashboardResult mLastSortedDashboardResult;
    private WidgetEngine mWidgetEngine;
    /**
     * Identifier to model lookup filled during sorting; a second model with the same identifier
     * replaces the first.
     */
    private Map<String, POIModel> mPOIModelMap = new HashMap<>();

    private static DashboardController sInstanceHolder;

    private DashboardController() {
        mWidgetEngine = WidgetEngine.getInstance();

        // the bus registration has to happen on the main thread
        Runnable runToRegister = new Runnable() {
            @Override
            public void run() {
                // Otto requires registration on the main thread, so this runs there either
                // directly or via a posted message.
                BusProvider.sApplicationBus.register(DashboardController.this);
            }
        };
        // When called off the main thread, the constructor returns before registration has run, so
        // order-change events posted in that window are not received.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(runToRegister);
        } else {
            runToRegister.run();
        }
    }

    @Subscribe
    public void onWidgetsOrderChanged(DashboardSettingsController.WidgetsOrderChangedEvent event) {
        // Without cached data there is nothing to re-sort, and the previous ordered result stays
        // as it was.
        if (mDashboardDataFetchResult != null) {
            mLastSortedDashboardResult = sortResultAccordingToWidgetOrder(mDashboardDataFetchResult);
        }
    }

    public OrderedDashboardResult getLastOrderedDashboardResult() {
        return mLastSortedDashboardResult;
    }

    /**
     * Lazily creates the singleton; synchronized so two threads calling first at the same time
     * still share one instance.
     */
    public static synchronized DashboardController getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new DashboardController();
        }
        return sInstanceHolder;
    }

    @Override
    public POIModel getPOIModel(String identifier) {
        // Returns null for identifiers not seen in any sort so far, since the map is filled only
        // while sorting or through addModelsToPOIModelMap.
        return mPOIModelMap.get(identifier);
    }

    /**
     * Sort fetch result according to the widget order the user defined.
     *
     * @param data A DashboardDataFetchResult.
     * @return The widget results in a TreeMap keyed by the widget index.
     */
    private OrderedDashboardResult sortResultAccordingToWidgetOrder(DashboardDataFetchResult data) {
        // Keys are the user's widget indexes, so the TreeMap orders widgets by them: if getIndex
        // gives parking 1 and fuel 3, parking iterates first. Two widgets that map to the same
        // index keep only the later put.
        TreeMap<Integer, DashboardDataFetchResult.DashboardSubResult> widgetResponses = new TreeMap<>();

        // Null input yields an ordered result with an empty map, never a null map.
        if (data != null) {
            final DashboardSettingsController dashSettingsController = DashboardSettingsController.getInstance();

            if (data.getDashboardMaintenanceResult() != null) {

                widgetResponses.put(dashSettingsController.getIndex("sDashboardWidgetIdentifierMaintenance"), data.getDashboardMaintenanceResult());
            }

            if (data.getDashboardPromotionResult() != null) {

                widgetResponses.put(dashSettingsController.getIndex("sDashboardWidgetIdentifierPromotion"), data.getDashboardPromotionResult());
            }

            // Maintenance, promotion, assistance and traffic alert results are placed without
            // touching the POI map, as they carry no POI widget data here.
            if (data.getAssistanceStatus() != null)
                widgetResponses.put(dashSettingsController.getIndex("sDashboardWidgetIdentifierAssistance"), data.getAssistanceStatus());

            if (data.getTrafficAlertWidgetFetchResult() != null) {
                DashboardTrafficAlertWidgetGsonResponse trafficAlertWidget = data.getTrafficAlertWidgetFetchResult();
                widgetResponses.put(dashSettingsController.getIndex("sDashboardWidgetIdentifierTrafficAlert"), trafficAlertWidget);
            }

            if (data.getGisFuelWidgetFetchResult() != null) {
                NewDashboardFuelWidgetFetchResult fuelResult = data.getGisFuelWidgetFetchResult();
                widgetResponses.put(dashSettingsController.getIndex("sDashboardWidgetIdentifierFuel"), fuelResult);
                // POI-bearing widgets also register their models so a later getPOIModel call by
                // identifier can resolve them.
                addModelsToPOIModelMap(fuelResult.getPOIWidgetData());
            }

            if (data.getDashboardElectricStationsWidgetFetchResult() != null) {
                DashboardElectricStationsWidgetFetchResult electricStationsWidget = data.getDashboardElectricStationsWidgetFetchResult();
                widgetResponses.put(dashSettingsController.getIndex("sDashboardWidgetIdentifierElectricStations"), electricStationsWidget);
                addModelsToPOIModelMap(electricStationsWidget.getPOIWidgetData());
            }

            if (data.getParkingWidgetFetchResult() != null) {
                DashboardParkingWidgetFetchResult parkingWidget = data.getParkingWidgetFetchResult();
                widgetResponses.put(dashSettingsController.getIndex("sDashboardWidgetIdentifierParking"), parkingWidget);
                addModelsToPOIModelMap(parkingWidget.getPOIWidgetData());
            }

            if (data.getPartnerWidgetFetchResult() != null) {
                DashboardPartnerWidgetFetchResult partnerWidget = data.getPartnerWidgetFetchResult();
                widgetResponses.put(dashSettingsController.getIndex("sDashboardWidgetIdentifierPartner"), partnerWidget);
                addModelsToPOIModelMap(partnerWidget.getPOIWidgetData());
            }

            //Favorites are created from the fetch result
            DashboardFavoritesWidgetFetchResult favoritesWidget = DashboardFavoritesWidgetFetchResult.createFavoriteFetchResult(data);
            // Favorites are derived from the whole fetch result instead of read from it; a null
            // return means no favorites widget is placed.
            if (favoritesWidget != null) {
                widgetResponses.put(dashSettingsController.getIndex("sDashboardWidgetIdentifierFavorites"), favoritesWidget);
                addModelsToPOIModelMap(favoritesWidget.getPOIWidgetData());
            }

            if (data.getSitesWidgetFetchResult() != null) {
                DashboardSitesWidgetFetchResult sitesWidget = data.getSitesWidgetFetchResult();
                widgetResponses.put(dashSettingsController.getIndex("sDashboardWidgetIdentifierSites"), sitesWidget);
                addModelsToPOIModelMap(sitesWidget.getPOIWidgetData());
            }

            if (data.getTrafficWidgetFetchResult() != null) {
                DashboardTrafficWidgetFetchResult trafficWidget = data.getTrafficWidgetFetchResult();
                widgetResponses.put(dashSettingsController.getIndex("sDashboardWidgetIdentifierTraffic"), trafficWidget);
                addModelsToPOIModelMap(trafficWidget.getPOIWidgetData());
            }

            if (data.getTrafficAlertWidgetFetchResult() != null) {
                DashboardTrafficAlertWidgetGsonResponse trafficAlertWidget = data.getTrafficAlertWidgetFetchResult();
                widgetResponses.put(dashSettingsController.getIndex("sDashboardWidgetIdentifierTrafficAlert"), trafficAlertWidget);
            }
        }

        OrderedDashboardResult orderedDashboardResult = new OrderedDashboardResult();
        orderedDashboardResult.mWidgetResponses = widgetResponses;

        return orderedDashboardResult;
    }

    private void addMonitoredRoutesToModelMap(List<MonitoredRoute> monitoredRoutes) {
        for (MonitoredRoute monitoredRoute : monitoredRoutes) {
            mPOIModelMap.put(monitoredRoute.getIdentifier(), monitoredRoute);
        }
    }

    /**
     * Takes a raw List, so each element is type-checked; anything not DashboardPOIWidgetData, and
     * any null model, is skipped, and a null list is a no-op.
     */
    public void addModelsToPOIModelMap(List dashboardPOIWidgetDataList) {
        if (dashboardPOIWidgetDataList != null) {
            for (final Object object : dashboardPOIWidgetDataList) {
                if (object instanceof DashboardPOIWidgetData) {
                    POIModel poiModel = ((DashboardPOIWidgetData) object).getPOIModel();
                    if (poiModel != null) {
                        mPOIModelMap.put(poiModel.getIdentifier(), poiModel);
                        // A traffic event's webcams are stored as separate entries under their own
                        // identifiers, so they can be looked up directly without the event.
                        if (poiModel instanceof TrafficEvent) {
                            List<TrafficWebCam> trafficWebCamList = ((TrafficEvent) poiModel).getWebCams();
                            if (trafficWebCamList != null) {
                                for (TrafficWebCam trafficWebCam : trafficWebCamList) {
                                    mPOIModelMap.put(trafficWebCam.getIdentifier(), trafficWebCam);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void startSpeaking() {

    }

    public void stopSpeaking() {

    }
}
