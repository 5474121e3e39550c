/*
 * Supplies the battery icons for the component grid. ComponentItemModel.getIcon picks one of these
 * four by state, so ok, warning, error and unknown each show a different battery drawable instead
 * of the base class's -1.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.model;

import at.talvenex.subappconnectedcar.R;

public class BatteryComponent extends ComponentItemModel {

    public BatteryComponent(String type, String state, Integer level){
        super(type,state,level);
    }

    @Override
    public int getOkBaseIcon() {
        return R.drawable.batteriefull;
    }

    @Override
    public int getWarningBaseIcon() {
        return R.drawable.batteriemedium;
    }

    @Override
    public int getErrorBaseIcon() {
        return R.drawable.batterielow;
    }

    @Override
    public int getUnknownBaseIcon() {
        return R.drawable.battery_gray;
    }
}
