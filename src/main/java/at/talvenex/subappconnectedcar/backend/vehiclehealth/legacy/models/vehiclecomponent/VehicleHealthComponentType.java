/*
 * String constants for the component type ids that VehicleHealth compares against, such as
 * "battery". The source-retained StringDef annotation lets lint flag Strings outside this set.
 */
package at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.vehiclecomponent;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VehicleHealthComponentType {
    public static final String COMPONENT_TYPE_OTHER = "other";
    public static final String COMPONENT_TYPE_BATTERY = "battery";
    public static final String COMPONENT_TYPE_ENGINE = "engine";
    public static final String COMPONENT_TYPE_FUEL = "fuel";
    public static final String COMPONENT_TYPE_CHASSIS = "chassis";
    public static final String COMPONENT_TYPE_DRIVE_TRAIN = "drivetrain";

    /**
     * The lint check accepts only the values listed here, so any new type constant must be added
     * to this list as well.
     */
    @StringDef({
            COMPONENT_TYPE_OTHER,
            COMPONENT_TYPE_BATTERY,
            COMPONENT_TYPE_ENGINE,
            COMPONENT_TYPE_FUEL,
            COMPONENT_TYPE_CHASSIS,
            COMPONENT_TYPE_DRIVE_TRAIN,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface VehicleComponentId {
    }
}
