/*
 * Binds the fuel widget's collection to an adapter holding the stations that the shared widget
 * engine last fetched at bind time. That list can be null, which the adapter shows as an empty
 * collection.
 */
package at.talvenex.android.smart_widgets.fuel_widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import at.talvenex.android.smart_widgets.NativeWidgetEngine;
import at.talvenex.subappfuel.backend.engines.FuelStation;

import java.util.List;

public class FuelWidgetViewsService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        List<FuelStation> fuelStations = NativeWidgetEngine.getInstance().getLastFetchedFuelStations();
        return new FuelWidgetAdapter(this, intent, fuelStations);
    }
}
