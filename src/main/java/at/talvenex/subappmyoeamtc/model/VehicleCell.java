/*
 * Wraps one user vehicle as a list cell whose id is the vehicle's identifier and whose title is
 * its make and model.
 */
package at.talvenex.subappmyoeamtc.model;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.core.user.GsonUserResponse;

public class VehicleCell implements ListCell {
    private GsonUserResponse.Vehicle mVehicle;

    public VehicleCell(GsonUserResponse.Vehicle vehicle) {
        mVehicle = vehicle;
    }

    @Override
    public String getId() {
        // Returns a null id when no vehicle was supplied.
        if (getVehicle() == null) {
            return null;
        }
        return String.valueOf(getVehicle().getIdentifier());
    }

    @Override
    public String getTitle() {
        return mVehicle.getMakeModelFormatted();
    }

    public GsonUserResponse.Vehicle getVehicle() {
        return mVehicle;
    }
}
