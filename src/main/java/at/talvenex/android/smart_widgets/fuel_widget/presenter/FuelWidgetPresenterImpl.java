/*
 * Builds and refreshes the fuel home-screen widget. setupWidget creates the RemoteViews with a
 * title and header link, wires the refresh button, then runs the fetch. The fetch shows a loading
 * state, asks LocationModule for the last known location, and requests fuel stations from
 * NativeWidgetEngine. The result decides between an error text and a list filled by
 * FuelWidgetViewsService. One RemoteViews instance is mutated through all these callbacks and
 * pushed with updateAppWidget at each stage. onReceive reruns the whole setup for every widget
 * placed for the provider class.
 */
package at.talvenex.android.smart_widgets.fuel_widget.presenter;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.TaskStackBuilder;

import at.talvenex.android.menu.DrawerNavigationActivity;
import at.talvenex.android.smart_widgets.NativeWidgetEngine;
import at.talvenex.android.smart_widgets.callback.FuelWidgetCallback;
import at.talvenex.android.smart_widgets.callback.UserLocationCallback;
import at.talvenex.android.smart_widgets.fuel_widget.FuelWidgetViewsService;
import at.talvenex.android.startscreen.talvenex.StartScreenActivity;
import at.talvenex.core.networking.apiclients.msg.MsgStatusResponse;
import at.talvenex.shared.R;

import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardFuelWidgetFetchResult;

import pepper.android.location.LocationModule;

public class FuelWidgetPresenterImpl implements FuelWidgetPresenter
{
	/**
	 * Provider class is used in two places: as the target of the refresh broadcast, and in
	 * onReceive to look up every widget id placed for this provider.
	 */
	private Class providerClass;
	/**
	 * Created lazily on the first location request and reused for later refreshes.
	 */
	private LocationModule mLocationModule;

	/**
	 * Serves as both the extra's name and its value; onReceive only checks that the extra is
	 * present.
	 */
	private final String fuel_widget_refresh_key = "FUEL_WIDGET_REFRESH";

	public FuelWidgetPresenterImpl(Class providerClass)
	{
		this.providerClass = providerClass;
	}

	@Override
	public void setupWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId)
	{
		// The refresh button's pending intent is set before fetchData runs, so every
		// updateAppWidget pushed during the fetch already carries it.
		RemoteViews remoteViews;
		remoteViews = setupWidgetViews(context);
		setupRefreshButton(context, remoteViews);
		fetchData(context, appWidgetManager, appWidgetId, remoteViews);
	}

	private RemoteViews setupWidgetViews(Context context)
	{
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget);
		String title = context.getString(at.talvenex.android.oeamtclib.R.string.widget__title_fuel);
		// Set title
		remoteViews.setTextViewText(R.id.widget_title_textview, title);
		// Set intent to launch the start screen
		Intent intent = new Intent(context, StartScreenActivity.class);
		// Request code 0 and immutable, because nothing is filled into this header intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.widget_layout_header, pendingIntent);
		return remoteViews;
	}

	private void setupListView(Context context, RemoteViews remoteViews)
	{
		remoteViews.setViewVisibility(R.id.widget_poi_status_text, View.GONE);
		remoteViews.setViewVisibility(R.id.widget_list, View.VISIBLE);

		setRemoteAdapter(context, remoteViews);
		// PENDING INTENT TEMPLATE
		Intent callIntent = new Intent(context, DrawerNavigationActivity.class);
		// TaskStackBuilder adds the activity's declared parent stack. The intent is mutable so
		// that each row's fill-in intent from the list factory can be merged into this template on
		// tap.
		PendingIntent callPendingIntent = TaskStackBuilder.create(context)
				.addNextIntentWithParentStack(callIntent)
				.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
		remoteViews.setPendingIntentTemplate(R.id.widget_list, callPendingIntent);
	}

	private void setupRefreshButton(Context context, RemoteViews remoteViews)
	{
		// set refresh button
		Intent refreshIntent = new Intent(context, providerClass);
		// The broadcast goes to the provider class with the standard update action. The extra
		// added below is what lets onReceive accept it.
		refreshIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		refreshIntent.putExtra(fuel_widget_refresh_key, fuel_widget_refresh_key);

		// With request code 0 and FLAG_UPDATE_CURRENT, a matching existing pending intent keeps
		// its identity but has its extras replaced.
		PendingIntent pendingIntentRefresh = PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.widget_refresh_btn, pendingIntentRefresh);
	}

	private void showErrorMessageView(AppWidgetManager appWidgetManager, int appWidgetId, RemoteViews remoteViews, String errorMessage)
	{
		// List view gone , Error message visible
		remoteViews.setTextViewText(R.id.widget_poi_status_text, errorMessage);
		remoteViews.setViewVisibility(R.id.widget_list, View.GONE);
		remoteViews.setViewVisibility(R.id.widget_poi_status_text, View.VISIBLE);
		// This pushes the error state at once. The hideLoadingView call that follows then pushes a
		// second update that restores the refresh button.
		appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
	}

	private void fetchData(final Context context, final AppWidgetManager appWidgetManager, final int appWidgetId, final RemoteViews remoteViews)
	{
		// Loading is shown before the location lookup. Both location outcomes continue to the
		// fetch, and an error passes a null location so the request is made without a position.
		showLoadingView(context, appWidgetManager, appWidgetId, remoteViews);
		fetchUserLocation(context, new UserLocationCallback()
		{
			@Override
			public void onLocationReceived(Location location)
			{
				fetchFuelWidget(context, appWidgetManager, appWidgetId, remoteViews, location);
			}

			@Override
			public void onLocationError(int resultCode)
			{
				fetchFuelWidget(context, appWidgetManager, appWidgetId, remoteViews, null);
			}
		});
	}

	private void showLoadingView(Context context, AppWidgetManager appWidgetManager, int appWidgetId, RemoteViews remoteViews)
	{
		remoteViews.setTextViewText(R.id.widget_poi_status_text, context.getString(at.talvenex.android.oeamtclib.R.string.widget__fuel_loading_message));
		// The refresh button stays hidden while the bar is shown. hideLoadingView restores both
		// after either fetch outcome.
		remoteViews.setViewVisibility(R.id.widget_refresh_btn, View.GONE);
		remoteViews.setViewVisibility(R.id.widget_loading_bar, View.VISIBLE);
		appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
	}

	private void hideLoadingView(AppWidgetManager appWidgetManager, int appWidgetId, RemoteViews remoteViews)
	{
		remoteViews.setViewVisibility(R.id.widget_refresh_btn, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.widget_loading_bar, View.GONE);
		appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
	}

	private void fetchUserLocation(Context context, final UserLocationCallback callback)
	{
		if (mLocationModule == null)
			mLocationModule = new LocationModule(context);

		mLocationModule.getLastLocation(new LocationModule.LastLocationListener()
		{
			@Override
			public void onLastLocationReceived(Location location)
			{
				callback.onLocationReceived(location);
			}

			@Override
			public void onLastLocationError(int resultCode)
			{
				callback.onLocationError(resultCode);
			}
		});
	}

	/**
	 * With a location, the position string is latitude, longitude, then Unix seconds. For example,
	 * latitude 48.2, longitude 16.37 and 1234567 ms give "48.2,16.37,1234". Without a location,
	 * null is passed to the engine.
	 */
	private void fetchFuelWidget(final Context context, final AppWidgetManager appWidgetManager, final int appWidgetId, final RemoteViews remoteViews, Location location)
	{
		String lonLatTimestamp = null;
		if (location != null)
		{
			String timestamp = Long.valueOf(System.currentTimeMillis() / 1000).toString();
			lonLatTimestamp = String.format("%s,%s,%s", String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), timestamp);
		}

		NativeWidgetEngine.getInstance().fetchFuelStations(lonLatTimestamp, new FuelWidgetCallback()
		{
			@Override
			public void success(DashboardFuelWidgetFetchResult result)
			{
				// A null message means the result has usable data.
				String errorMessage = widgetDataErrorMessage(context, result);
				if (errorMessage != null)
				{
					showErrorMessageView(appWidgetManager, appWidgetId, remoteViews, errorMessage);
				}
				else
				{
					// setupListView does not push an update itself. The list only becomes visible
					// through the updateAppWidget in hideLoadingView below, so that call must stay
					// after it.
					setupListView(context, remoteViews);
				}

				hideLoadingView(appWidgetManager, appWidgetId, remoteViews);
			}

			@Override
			public void failure(Throwable throwable)
			{
				// The throwable's localized message is shown as it is.
				showErrorMessageView(appWidgetManager, appWidgetId, remoteViews, throwable.getLocalizedMessage());
				hideLoadingView(appWidgetManager, appWidgetId, remoteViews);
			}
		});
	}

	/**
	 * Checks run in priority order, and the first match wins: FAILED status, then MAINTENANCE
	 * (which shows the server's own message), then a failed position, then null or empty POI data.
	 * For example, a MAINTENANCE response with empty data shows the maintenance text. If none
	 * apply, null is returned.
	 */
	private String widgetDataErrorMessage(Context context, DashboardFuelWidgetFetchResult fuelWidgetFetchResult)
	{
		String errorMessage;
		if (fuelWidgetFetchResult.getMsgStatusResponse() != null && fuelWidgetFetchResult.getMsgStatusResponse().getCode() == MsgStatusResponse.Code.FAILED)
			errorMessage = context.getString(at.talvenex.android.oeamtclib.R.string.dashboard__base_failed_error_message);
		else if (fuelWidgetFetchResult.getMsgStatusResponse() != null && fuelWidgetFetchResult.getMsgStatusResponse().getCode() != null &&
				fuelWidgetFetchResult.getMsgStatusResponse().getCode() == MsgStatusResponse.Code.MAINTENANCE)
			errorMessage = fuelWidgetFetchResult.getMsgStatusResponse().getCodeMessage();
		else if (fuelWidgetFetchResult.isFailedPosition())
		{
			// A failed position is reported as disabled location services when they are off,
			// otherwise as a missing location.
			boolean locationServicesDisabled = !LocationModule.areLocationServicesEnabled(context);
			if (locationServicesDisabled)
			{
				errorMessage = context.getString(at.talvenex.android.oeamtclib.R.string.dashboard__base_location_disabled_error_message);
			}
			else
			{
				errorMessage = context.getString(at.talvenex.android.oeamtclib.R.string.dashboard__base_location_missing_error_message);
			}
		}
		else if (fuelWidgetFetchResult.getPOIWidgetData() == null || fuelWidgetFetchResult.getPOIWidgetData().size() < 1)
		{
			errorMessage = context.getString(at.talvenex.android.oeamtclib.R.string.dashboard__base_empty_poiresult_error_message);
		}

		else
			errorMessage = null; // no error
		return errorMessage;
	}

	@Override
	public void onReceive(final Context context, Intent intent)
	{
		// Intents that carry extras but not the refresh key are ignored. Intents with no extras at
		// all, as well as refresh taps, go on.
		if (intent.getExtras() != null && !intent.hasExtra(fuel_widget_refresh_key))
			return; // abort as that intent is not for this app widget
		// Called each time the app queues an update to the widget
		ComponentName thisAppWidget = new ComponentName(context.getPackageName(), providerClass.getName());
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// All widget ids of this provider are refreshed, not only the one whose button was tapped.
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
		if (appWidgetIds != null && appWidgetIds.length > 0)
		{
			for (int appWidgetId : appWidgetIds)
			{
				setupWidget(context, appWidgetManager, appWidgetId);
			}
		}
	}

	private void setRemoteAdapter(Context context, @NonNull final RemoteViews views)
	{
		// The list rows come from FuelWidgetViewsService, and the template set in setupListView
		// handles taps on them.
		views.setRemoteAdapter(R.id.widget_list,
				new Intent(context, FuelWidgetViewsService.class));
	}

	@Override
	public String getWidgetRefreshKey()
	{
		// Returns the same key that is put on refresh intents and checked in onReceive.
		return fuel_widget_refresh_key;
	}
}
