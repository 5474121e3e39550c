/*
 * Subclass of ViewAdapter that forwards an ArrayList of views to its constructor and adds nothing
 * else.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.wizard;

import android.view.View;

import at.talvenex.subappconnectedcar.views.pageradapter.ViewAdapter;

import java.util.ArrayList;

public class VehicleSetupAdapter extends ViewAdapter {

    public VehicleSetupAdapter(ArrayList<View> views) {
        super(views);
    }
}
