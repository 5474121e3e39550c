/*
 * Supplies the fuel icons for the grid. ComponentItemModel.getIcon maps ok, warning and error to
 * the full, middle and low fuel drawables and unknown to a gray one, replacing the base class's
 * -1.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.model;

import at.talvenex.subappconnectedcar.R;

public class FuelComponent extends ComponentItemModel {

    public FuelComponent(String type, String state, Integer level){
        super(type,state,level);
    }

    @Override
    public int getOkBaseIcon() {
        return R.drawable.f_u_e_lfull;
    }

    @Override
    public int getWarningBaseIcon() {
        return R.drawable.f_u_e_lmiddle;
    }

    @Override
    public int getErrorBaseIcon() {
        return R.drawable.f_u_e_llow;
    }

    @Override
    public int getUnknownBaseIcon() {
        return R.drawable.fuel_level_gray;
    }
}
