/*
 * Hosts one VehicleInfoMapView at full width and a fixed height, created in init by both
 * constructors. Callers reach the map through the getter to drive it.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview.VehicleInfoMapView;

/**
 * First row of the trip details: the map with the trip's route (a {@link VehicleInfoMapView}).
 */
public class SummaryItemView extends FrameLayout {

    private VehicleInfoMapView vehicleInfoMapView;

    public SummaryItemView(Context context) {
        super(context);
        init();
    }

    public SummaryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 220 dp in pixels, for example 660 px at density 3.0; the map's height does not follow
        // its content.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, getResources().getDisplayMetrics());
        vehicleInfoMapView = new VehicleInfoMapView(getContext());
        addView(vehicleInfoMapView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Returns the same instance on every call, created once in init.
     */
    public VehicleInfoMapView getVehicleInfoMapView() {
        return vehicleInfoMapView;
    }
}
