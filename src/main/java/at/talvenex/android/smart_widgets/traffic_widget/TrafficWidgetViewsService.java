/*
 * Serves the traffic widget list by giving each factory request a new TrafficWidgetAdapter over
 * the events NativeWidgetEngine last fetched.
 */
package at.talvenex.android.smart_widgets.traffic_widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import at.talvenex.android.smart_widgets.NativeWidgetEngine;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEvent;

import java.util.List;

public class TrafficWidgetViewsService extends RemoteViewsService
{

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent)
	{

		// The events are read when the factory is created. A null list produces an adapter with
		// zero rows.
		List<TrafficEvent> trafficEvents = NativeWidgetEngine.getInstance().getLastFetchedTrafficEvents();
		return new TrafficWidgetAdapter(this, intent, trafficEvents);
	}

}
