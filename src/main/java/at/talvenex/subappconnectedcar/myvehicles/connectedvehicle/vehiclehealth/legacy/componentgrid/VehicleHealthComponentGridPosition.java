/*
 * Lists the six grid-position codes that ComponentModelFactory assigns to the known component
 * types. A source-retained IntDef annotation limits annotated int values to these codes for
 * compile-time lint checks.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VehicleHealthComponentGridPosition {

    /**
     * The values run from 1 to 6 without duplicates; any new constant must also be added to the
     * IntDef list below.
     */
    public static final  int COMPONENT_TYPE_ENGINE = 1;
    public static final  int COMPONENT_TYPE_DRIVE_TRAIN = 2;
    public static final  int COMPONENT_TYPE_CHASSIS = 3;
    public static final  int COMPONENT_TYPE_OTHER = 4;
    public static final  int COMPONENT_TYPE_BATTERY = 5;
    public static final  int COMPONENT_TYPE_FUEL = 6;


    /**
     * Annotation for specifying the component item models' grid positions.
     */
    @IntDef({COMPONENT_TYPE_ENGINE, COMPONENT_TYPE_DRIVE_TRAIN, COMPONENT_TYPE_CHASSIS, COMPONENT_TYPE_OTHER,
            COMPONENT_TYPE_BATTERY, COMPONENT_TYPE_FUEL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ComponentGridPosition {
    }
}
