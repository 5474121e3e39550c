package at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.vehiclecomponent;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * String values of the component status field. VehicleHealth compares states against
 * COMPONENT_STATE_ERROR, so changing that value changes the critical-health check.
 */
public class VehicleHealthComponentState {
    /**
     * Component has been checked and no issues detected
     */
    public static final String COMPONENT_STATE_OK = "ok";

    /**
     * Component has detected minor issues
     */
    public static final String COMPONENT_STATE_WARNING = "warning";

    /**
     * Component has detected significant issues
     */
    public static final String COMPONENT_STATE_ERROR = "error";

    /**
     * Component state is unknown
     */
    public static final String COMPONENT_STATE_UNKNOWN = "unknown";

    /**
     * Source-retained lint annotation; it constrains annotated Java code at compile time but not
     * values parsed from JSON.
     */
    @StringDef({
            COMPONENT_STATE_OK,
            COMPONENT_STATE_WARNING,
            COMPONENT_STATE_ERROR,
            COMPONENT_STATE_UNKNOWN
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface VehicleComponentState {
    }

}
