package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.odometersection;

import at.talvenex.baseshared.listsectionframework.model.ListCell;

/**
 * The odometer row of the older car health screen: the reading in km as text
 * ({@link OdometerCellView}).
 */
public class OdometerListCell implements ListCell {

    public static final String ODOMETER_CELL_ID = "sOdometerListCellIdentifier";

    private final String mOdometer;

    public OdometerListCell(String odometer) {
        mOdometer = odometer;
    }

    public String getOdometer() {
        return mOdometer;
    }

    @Override
    public String getId() {
        return ODOMETER_CELL_ID;
    }

    @Override
    public String getTitle() {
        return mOdometer;
    }
}
