/*
 * Gives the chassis entry one drawable for every state, so ComponentItemModel.getIcon returns the
 * same icon for ok, warning, error and unknown, and only the anchor badge and its colour change
 * with state.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.model;

import at.talvenex.subappconnectedcar.R;

public class ChassisComponent extends ComponentItemModel {

    public ChassisComponent(String type, String state, Integer level){
        super(type,state,level);
    }

    @Override
    public int getOkBaseIcon() {
        return R.drawable.car_health_component_chassis;
    }

    @Override
    public int getWarningBaseIcon() {
        return R.drawable.car_health_component_chassis;
    }

    @Override
    public int getErrorBaseIcon() {
        return R.drawable.car_health_component_chassis;
    }

    @Override
    public int getUnknownBaseIcon() {
        return R.drawable.car_health_component_chassis;
    }
}
