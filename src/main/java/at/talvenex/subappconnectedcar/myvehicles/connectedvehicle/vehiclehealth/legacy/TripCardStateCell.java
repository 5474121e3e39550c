/*
 * Plain list-cell model for a trip card, holding start and destination addresses and a completion
 * flag that TripCardStateView copies out in setModel.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy;

import at.talvenex.baseshared.listsectionframework.model.ListCell;

public class TripCardStateCell implements ListCell {
    private String mDestinationAddress;
    private String mStartAddress;
    private boolean mIsTripCompleted;

    public TripCardStateCell() {
    }

    @Override
    public String getId() {
        // The id is the start address followed directly by the destination, with no separator;
        // Java turns a null part into "null", so a fresh cell has the id "nullnull".
        return getStartAddress() + getDestinationAddress();
    }

    @Override
    public String getTitle() {
        return getStartAddress();
    }

    public String getStartAddress() {
        return mStartAddress;
    }

    public void setStartAddress(String startAddress){
        mStartAddress = startAddress;
    }

    public String getDestinationAddress() {
        return mDestinationAddress;
    }

    public void setDestinationAddress(String destinationAddress){
        mDestinationAddress = destinationAddress;
    }

    public boolean isTripCompleted() {
        return mIsTripCompleted;
    }

    public void setIsTripCompleted(boolean isTrip){
        mIsTripCompleted = isTrip;
    }
}
