package at.talvenex.android.smart_widgets.traffic_widget.presenter;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.TaskStackBuilder;

import at.talvenex.android.menu.DrawerNavigationActivity;
import at.talvenex.android.smart_widgets.NativeWidgetEngine;
import at.talvenex.android.smart_widgets.callback.TrafficWidgetCallback;
import at.talvenex.android.smart_widgets.callback.UserLocationCallback;
import at.talvenex.android.smart_widgets.traffic_widget.TrafficWidgetViewsService;
import at.talvenex.android.startscreen.talvenex.StartScreenActivity;
import at.talvenex.core.networking.apiclients.msg.MsgStatusResponse;
import at.talvenex.shared.R;

import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardTrafficWidgetFetchResult;

import pepper.android.location.LocationModule;

/**
 * Builds the traffic widget's RemoteViews for each widget id and shows a loading state. It then
 * fetches the user location and traffic events and ends with either the list or a status message.
 */
public class TrafficWidgetPresenterImpl implements TrafficWidgetPresenter {

    /**
     * The same string is the extra's name and its value. onReceive only checks that the name is
     * present.
     */
    private final String traffic_widget_refresh_key = "TRAFFIC_WIDGET_REFRESH";

    private Class providerClass;
    private LocationModule mLocationModule;

    /**
     * providerClass must be the widget's provider. The refresh broadcast is sent to it, and
     * onReceive updates every widget id registered for it.
     */
    public TrafficWidgetPresenterImpl(Class providerClass) {
        this.providerClass = providerClass;
    }

    /**
     * Setting up default widget views
     *
     * @param context
     * @param appWidgetManager
     * @param appWidgetId
     */
    @Override
    public void setupWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = setupWidgetViews(context);
        setupRefreshButton(context, views);
        // The refresh button is wired before fetchData. showLoadingView already pushes these
        // views, so the click intent has to be attached by then.
        fetchData(context, appWidgetManager, appWidgetId, views);
    }

    /**
     * Setting up default widget views
     *
     * @param context
     * @return
     */
    private RemoteViews setupWidgetViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget);

        /*
         Title
         */
        views.setTextViewText(R.id.widget_title_textview, context.getString(at.talvenex.android.oeamtclib.R.string.widget__title_traffic));

        /*
         Set up click action on header: show the initial activity
         */
        Intent startIntent = new Intent(context, StartScreenActivity.class);
        PendingIntent showStartActivityPendingIntent = PendingIntent.getActivity(context, 0, startIntent, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widget_layout_header, showStartActivityPendingIntent);

        return views;
    }

    /**
     * Setting up list view if data has been fetched
     *
     * @param context
     * @param views
     */
    private void setupListView(Context context, RemoteViews views) {
        views.setViewVisibility(R.id.widget_poi_status_text, View.GONE);
        views.setViewVisibility(R.id.widget_list, View.VISIBLE);

        setRemoteAdapter(context, views);

        /*
         Pending intent containing the backstack when opening a widget or sub-widget item
         */
        Intent clickIntentTemplate = new Intent(context, DrawerNavigationActivity.class);
        // addNextIntentWithParentStack adds the activity's manifest-declared parents. Back from an
        // opened list item then returns through them instead of leaving the app.
        PendingIntent clickPendingIntentTemplate = TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(clickIntentTemplate)
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        //Assigning the PendingIntent template to the widget items
        views.setPendingIntentTemplate(R.id.widget_list, clickPendingIntentTemplate);

    }

    /**
     * Adding a pending intent for refreshing data on the refresh button
     *
     * @param context
     * @param views
     */
    private void setupRefreshButton(Context context, RemoteViews views) {
        /*
        Set up click action on refresh button: refresh data
         */
        Intent refreshIntent = new Intent(context, providerClass);
        // Carries the refresh key as an extra, so onReceive lets this broadcast through.
        refreshIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        refreshIntent.putExtra(getWidgetRefreshKey(), getWidgetRefreshKey());
        // Request code 0 with FLAG_UPDATE_CURRENT gives every widget instance one shared
        // PendingIntent. The intent holds no widget id, so a tap refreshes all instances.
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widget_refresh_btn, refreshPendingIntent);
    }

    /**
     * Showing an error message
     *
     * @param appWidgetManager
     * @param appWidgetId
     * @param views
     * @param errorMessage
     */
    private void showErrorMessageView(AppWidgetManager appWidgetManager, int appWidgetId, RemoteViews views, String errorMessage) {
        views.setTextViewText(R.id.widget_poi_status_text, errorMessage);
        views.setViewVisibility(R.id.widget_list, View.GONE);
        views.setViewVisibility(R.id.widget_poi_status_text, View.VISIBLE);
        // The same RemoteViews object is mutated and pushed several times in one refresh. Each
        // push carries all visibility changes made to it so far.
        appWidgetManager.updateAppWidget(appWidgetId, views); // update the widget
    }

    /**
     * Fetching data from Traffic server
     *
     * @param context
     * @param appWidgetManager
     * @param appWidgetId
     * @param views
     */
    private void fetchData(final Context context, final AppWidgetManager appWidgetManager, final int appWidgetId, final RemoteViews views) {
        /**
         * Show loading view
         */
        showLoadingView(context, appWidgetManager, appWidgetId, views);

        /**
         * Fetch user location
         */
        fetchUserLocation(context, new UserLocationCallback() {
            @Override
            public void onLocationReceived(Location loc) {
                fetchTrafficWidget(context, appWidgetManager, appWidgetId, views, loc);
            }

            // A location error still fetches traffic, just without a position.
            // widgetDataErrorMessage later maps a failed position to a location message.
            @Override
            public void onLocationError(int status) {
                fetchTrafficWidget(context, appWidgetManager, appWidgetId, views, null);
            }
        });
    }

    /**
     * Showing the loading view with a fixed text
     *
     * @param context
     * @param appWidgetManager
     * @param appWidgetId
     * @param views
     */
    private void showLoadingView(Context context, AppWidgetManager appWidgetManager, int appWidgetId, RemoteViews views) {
        views.setTextViewText(R.id.widget_poi_status_text, context.getString(at.talvenex.android.oeamtclib.R.string.widget__traffic_loading_message));
        views.setViewVisibility(R.id.widget_refresh_btn, View.GONE);
        views.setViewVisibility(R.id.widget_loading_bar, View.VISIBLE);
        appWidgetManager.updateAppWidget(appWidgetId, views); // update the widget
    }

    /**
     * Hiding the loading view
     *
     * @param appWidgetManager
     * @param appWidgetId
     * @param views
     */
    private void hideLoadingView(AppWidgetManager appWidgetManager, int appWidgetId, RemoteViews views) {
        views.setViewVisibility(R.id.widget_refresh_btn, View.VISIBLE);
        views.setViewVisibility(R.id.widget_loading_bar, View.GONE);
        appWidgetManager.updateAppWidget(appWidgetId, views); // update the widget
    }

    /**
     * Triggering location manager in order to get the user location
     *
     * @param context
     * @param callback
     */
    private void fetchUserLocation(Context context, UserLocationCallback callback) {
        // Created with the first context and then reused for the presenter's lifetime.
        if (mLocationModule == null) {
            mLocationModule = new LocationModule(context);
        }
        mLocationModule.getLastLocation(new LocationModule.LastLocationListener() {
            @Override
            public void onLastLocationReceived(Location location) {
                callback.onLocationReceived(location);
            }

            @Override
            public void onLastLocationError(int status) {
                callback.onLocationError(status);
            }
        });
    }

    /**
     * Fetching the traffic data for the widget with the given location data
     *
     * @param context
     * @param appWidgetManager
     * @param appWidgetId
     * @param views
     * @param poiSearchLocation
     */
    private void fetchTrafficWidget(final Context context, final AppWidgetManager appWidgetManager, final int appWidgetId, final RemoteViews views, Location poiSearchLocation) {
        // Build "latitude,longitude,timestamp" if a location is available
        String locationData = null;
        if (poiSearchLocation != null) {
            // Whole seconds since the epoch, e.g. 1234567890 ms gives "1234567".
            Number now = System.currentTimeMillis() / 1000L;
            String timestamp = now.toString();
            String locationFormat = "%s,%s,%s";
            // String.valueOf(double) always uses '.' regardless of locale, so commas only separate
            // fields, e.g. "48.2,16.37,1234567".
            locationData = String.format(locationFormat, String.valueOf(poiSearchLocation.getLatitude()), String.valueOf(poiSearchLocation.getLongitude()), timestamp);
        }

        // locationData is null when no location was received.
        NativeWidgetEngine.getInstance().fetchTrafficEvents(locationData, new TrafficWidgetCallback() {
            @Override
            public void success(DashboardTrafficWidgetFetchResult result) {

                /**
                 * Error Message display
                 */
                String errorMsgDisplay = widgetDataErrorMessage(context, result);
                // A successful fetch can still carry a status that must be shown instead of the
                // list.
                if (errorMsgDisplay != null) {
                    /**
                     * Show error message view
                     */
                    showErrorMessageView(appWidgetManager, appWidgetId, views, errorMsgDisplay);
                } else {
                    /**
                     * Show the list view
                     */
                    setupListView(context, views);
                }

                /**
                 * Hide loading view
                 */
                hideLoadingView(appWidgetManager, appWidgetId, views);
            }

            @Override
            public void failure(Throwable t) {
                /**
                 * Show error message view
                 */
                showErrorMessageView(appWidgetManager, appWidgetId, views, t.getLocalizedMessage());

                /**
                 * Hide loading view
                 */
                hideLoadingView(appWidgetManager, appWidgetId, views);
            }
        });
    }

    /**
     * @param context
     * @param response the fetched widget data
     * @return the error message to show, or null if the data can be displayed
     */
    private String widgetDataErrorMessage(Context context, DashboardTrafficWidgetFetchResult response) {
        String errorMessage = null;
        // Checks are ordered: FAILED, then MAINTENANCE, then failed position, then no data. Only
        // the first match is returned.
        if (response.getMsgStatusResponse() != null && response.getMsgStatusResponse().getCode() == MsgStatusResponse.Code.FAILED) {
            errorMessage = context.getString(at.talvenex.android.oeamtclib.R.string.dashboard__base_failed_error_message);
        } else if (response.getMsgStatusResponse() != null && response.getMsgStatusResponse().getCode() != null && response.getMsgStatusResponse().getCode() == MsgStatusResponse.Code.MAINTENANCE) {
            // The maintenance text comes from the server response as-is.
            errorMessage = response.getMsgStatusResponse().getCodeMessage();
        } else if (response.isFailedPosition()) {
            // Tells apart location services switched off from services on but no position
            // available.
            if (LocationModule.areLocationServicesEnabled(context)) {
                errorMessage = context.getString(at.talvenex.android.oeamtclib.R.string.dashboard__base_location_missing_error_message);
            } else {
                errorMessage = context.getString(at.talvenex.android.oeamtclib.R.string.dashboard__base_location_disabled_error_message);
            }
        } else if (response.getPOIWidgetData() == null || response.getPOIWidgetData().size() < 1) {
            errorMessage = context.getString(at.talvenex.android.oeamtclib.R.string.dashboard__base_empty_poiresult_error_message);
        }
        return errorMessage;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Widget refresh, if traffic widget refresh action has been called
        if (intent.getExtras() != null && !intent.hasExtra(getWidgetRefreshKey())) {
            return;
        }

        ComponentName thisAppWidget = new ComponentName(context.getPackageName(), providerClass.getName());
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // All instances of providerClass are refreshed, not only the one whose button was tapped.
        int[] ids = appWidgetManager.getAppWidgetIds(thisAppWidget);

        // A null or empty id array means no widget is placed, so nothing is updated.
        if (ids != null && ids.length > 0) {
            // Update the widgets one by one.
            for (int appWidgetId : ids) {
                setupWidget(context, appWidgetManager, appWidgetId);
            }
        }
    }

    private void setRemoteAdapter(Context context, RemoteViews views) {
        views.setRemoteAdapter(R.id.widget_list, new Intent(context, TrafficWidgetViewsService.class));
    }

    /**
     * @return the key for refreshing the views on Receive method
     */
    @Override
    public String getWidgetRefreshKey() {
        return traffic_widget_refresh_key;
    }
}
