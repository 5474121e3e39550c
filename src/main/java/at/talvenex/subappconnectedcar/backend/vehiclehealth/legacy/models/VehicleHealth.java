/*
 * Gson-mapped vehicle health record with an odometer value, a status read from the "_status" key,
 * component and DTC lists and callbacks. The derived checks scan the component list by its string
 * type, and each of them treats a null list as empty.
 */
package at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models;

import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.vehiclecomponent.VehicleHealthComponent;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import static at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.vehiclecomponent.VehicleHealthComponentState.COMPONENT_STATE_ERROR;
import static at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.vehiclecomponent.VehicleHealthComponentType.COMPONENT_TYPE_BATTERY;

public class VehicleHealth {
    private Integer odometer;

    @SerializedName("_status")
    private String status;

    private List<VehicleHealthComponent> components;

    private List<DTC> dtcs;

    private Callbacks callbacks;

    public Integer getOdometer() {
        return odometer;
    }

    /**
     * Takes a primitive int, so this setter can store a number but can never put the boxed field
     * back to null.
     */
    public void setOdometer(int odometer) {
        this.odometer = odometer;
    }

    public String getStatus() {
        return status;
    }

    public List<VehicleHealthComponent> getVehicleComponents() {
        return components;
    }

    public List<DTC> getDtcs() {
        return dtcs;
    }

    public Callbacks getCallbacks() {
        return callbacks;
    }

    /**
     * Returns the state of the first component whose type equals COMPONENT_TYPE_BATTERY. Returns
     * null when the list is null or empty or has no battery, and ignores any later battery
     * entries.
     */
    public String getBatteryState() {
        if (getVehicleComponents() != null && !getVehicleComponents().isEmpty()) {
            for (VehicleHealthComponent component : getVehicleComponents()) {
                if (component.getType().equals(COMPONENT_TYPE_BATTERY)) {
                    return component.getState();
                }
            }
        }
        return null;
    }

    /**
     * @return true if the battery or a component referenced by a DTC is in error state
     */
    public boolean isHealthCritical() {
        // A battery in error returns at once. A null battery state, as when there is no battery
        // component, falls through to the DTC check.
        if (getBatteryState() != null && getBatteryState().equals(COMPONENT_STATE_ERROR)) {
            return true;
        }

        if (getDtcs() != null) {
            for (DTC dtc : getDtcs()) {
                // A DTC whose component class is "engine" is critical only if an "engine"
                // component has the error state. A DTC that matches no component is skipped.
                final VehicleHealthComponent relatedComponent = getComponent(dtc.getComponentClass());

                if (relatedComponent != null && relatedComponent.getState().equals(COMPONENT_STATE_ERROR)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Linear search that returns the first component whose type equals componentId, or null if
     * none matches or the list is null.
     */
    private VehicleHealthComponent getComponent(String componentId) {
        if (getVehicleComponents() != null) {
            for (VehicleHealthComponent component : getVehicleComponents()) {
                if (component.getType().equals(componentId)) {
                    return component;
                }
            }
        }

        return null;
    }

    private boolean hasCurrentDtcs() {
        if (getDtcs() != null && !getDtcs().isEmpty()) {
            for (DTC dtc : getDtcs()) {
                if (dtc.getIsCurrent()) {
                    return true;
                }
            }
        }

        return false;
    }
}
