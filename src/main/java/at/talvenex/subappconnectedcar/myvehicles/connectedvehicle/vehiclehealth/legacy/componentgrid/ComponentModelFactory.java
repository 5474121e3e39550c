/*
 * Turns a backend VehicleHealthComponent into the matching grid item model, selected by its type
 * string. The shared instance is created lazily through getInstance. Six known types map to their
 * own model class plus a VehicleHealthComponentGridPosition constant. Any other type becomes an
 * OtherComponent with no grid position set.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid;

import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.vehiclecomponent.VehicleHealthComponent;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.model.BatteryComponent;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.model.ChassisComponent;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.model.ComponentItemModel;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.model.DriveTrainComponent;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.model.EngineComponent;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.model.FuelComponent;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.model.OtherComponent;

/**
 * Factory for creating {@link ComponentItemModel} by {@link VehicleHealthComponent}.
 */
public class ComponentModelFactory {

    private static ComponentModelFactory sConnectedComponentModelFactory;
    /**
     * Synchronized so that two threads calling it for the first time still get a single instance.
     */
    public static synchronized ComponentModelFactory getInstance() {
        if (sConnectedComponentModelFactory == null) {
            sConnectedComponentModelFactory = new ComponentModelFactory();
        }
        return sConnectedComponentModelFactory;
    }

    /**
     * Creates the item model according to the type that the component has.
     */
    public ComponentItemModel createComponentModel(VehicleHealthComponent healthComponent) {
        ComponentItemModel componentItemModel;

        // A switch on a null String throws NullPointerException. Matching uses exact,
        // case-sensitive equality, so "Engine" goes to the default branch.
        switch (healthComponent.getType()) {
            case "battery":
                // Type, state and level are passed through unchanged; each known case differs only
                // in the model class and the position constant.
                componentItemModel = new BatteryComponent(healthComponent.getType(), healthComponent.getState(), healthComponent.getLevel());
                // The position comes from the constant set in VehicleHealthComponentGridPosition,
                // one value per known type.
                componentItemModel.setGridPosition(VehicleHealthComponentGridPosition.COMPONENT_TYPE_BATTERY);
                break;
            case "chassis":
                componentItemModel = new ChassisComponent(healthComponent.getType(), healthComponent.getState(), healthComponent.getLevel());
                componentItemModel.setGridPosition(VehicleHealthComponentGridPosition.COMPONENT_TYPE_CHASSIS);
                break;
            case "drivetrain":
                componentItemModel = new DriveTrainComponent(healthComponent.getType(), healthComponent.getState(), healthComponent.getLevel());
                componentItemModel.setGridPosition(VehicleHealthComponentGridPosition.COMPONENT_TYPE_DRIVE_TRAIN);
                break;
            case "engine":
                componentItemModel = new EngineComponent(healthComponent.getType(), healthComponent.getState(), healthComponent.getLevel());
                componentItemModel.setGridPosition(VehicleHealthComponentGridPosition.COMPONENT_TYPE_ENGINE);
                break;
            case "fuel":
                componentItemModel = new FuelComponent(healthComponent.getType(), healthComponent.getState(), healthComponent.getLevel());
                componentItemModel.setGridPosition(VehicleHealthComponentGridPosition.COMPONENT_TYPE_FUEL);
                break;
            case "other":
                componentItemModel = new OtherComponent(healthComponent.getType(), healthComponent.getState(), healthComponent.getLevel());
                componentItemModel.setGridPosition(VehicleHealthComponentGridPosition.COMPONENT_TYPE_OTHER);
                break;
            default:
                // Unknown types get the same class as "other", but unlike that case no grid
                // position is set, so they keep whatever default ComponentItemModel has.
                componentItemModel = new OtherComponent(healthComponent.getType(), healthComponent.getState(), healthComponent.getLevel());
        }

        return componentItemModel;
    }

}
