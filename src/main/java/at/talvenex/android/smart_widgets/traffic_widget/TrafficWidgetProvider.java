package at.talvenex.android.smart_widgets.traffic_widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import at.talvenex.android.manager.appwidget.TALVENEXAppWidgetManager;
import at.talvenex.android.smart_widgets.traffic_widget.presenter.TrafficWidgetPresenter;
import at.talvenex.android.smart_widgets.traffic_widget.presenter.TrafficWidgetPresenterImpl;

/**
 * Hands setup and app update broadcasts to TrafficWidgetPresenterImpl, passing its own class so
 * the presenter can find this provider's widget ids.
 */
public class TrafficWidgetProvider extends AppWidgetProvider
{

	private TrafficWidgetPresenter mTrafficWidgetPresenter;

	public TrafficWidgetProvider()
	{
		// Inject presenter
		mTrafficWidgetPresenter = new TrafficWidgetPresenterImpl(this.getClass());
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		// Perform this loop procedure for each App Widget that belongs to this provider
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		for (int appWidgetId : appWidgetIds)
		{
			mTrafficWidgetPresenter.setupWidget(context, appWidgetManager, appWidgetId);
		}
	}

	@Override
	public void onReceive(final Context context, Intent intent)
	{
		// Called each time the app queues an update to the widget
		super.onReceive(context, intent);
		// Only the app's own update action reaches the presenter; system update broadcasts already
		// lead to onUpdate through super.onReceive.
		if (TALVENEXAppWidgetManager.ACTION_WIDGET_UPDATE.equals(intent.getAction()))
		{
			mTrafficWidgetPresenter.onReceive(context, intent);
		}
	}
}
