/*
 * Loads one vehicle component from the engine when its view is created and passes it to
 * BatteryStatusView. setComponentId and setVehicleId must be called before the view is created, as
 * the fragment does in onAttach.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.batterystatus;

import android.os.Bundle;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.VehicleHealthEngine;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.vehiclecomponent.VehicleHealthComponent;

public class BatteryStatusViewPresenterImpl extends GenericViewPresenter<BatteryStatusView> {


    private String mComponentId;

    private Integer mVehicleId;

    private VehicleHealthComponent mVehicleHealthComponent;

    @Override
    public void onViewCreated(BatteryStatusView view, Bundle savedViewState) {
        super.onViewCreated(view, savedViewState);

        // If the engine returns null, the view receives null and shows the unknown battery state.
        requestComponent();

        getView().updateViewAccordingToModel(mVehicleHealthComponent);
    }

    public void setComponentId(String componentId) {
        mComponentId = componentId;
    }

    public void setVehicleId(Integer vehicleId) {
        mVehicleId = vehicleId;
    }

    public void requestComponent() {
        // Looks up by both ids, so a null id is passed through to the engine.
        mVehicleHealthComponent = VehicleHealthEngine.getInstance().getVehicleComponent(mVehicleId, mComponentId);
    }
}
