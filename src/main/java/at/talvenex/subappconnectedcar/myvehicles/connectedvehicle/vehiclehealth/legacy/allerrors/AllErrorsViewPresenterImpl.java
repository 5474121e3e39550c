/*
 * Presents the list of vehicle-health errors and routes taps on list rows to a detail screen. The
 * vehicle id and the optional component class are set before the view exists. When the view is
 * created, the presenter injects the navigation controller and reads the engine's last cached
 * health for that vehicle. It then builds an AllErrorsDataSource and hands it to the view. A tap
 * opens either the battery screen or a DTC detail screen, and the DTC is looked up in that same
 * data source.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.allerrors;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.subappconnectedcar.SmartConnectSubApp;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.VehicleHealthEngine;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.DTC;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.VehicleHealth;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.batterystatus.BatteryStatusFragment;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcdetail.DtcDetailFragment;

import java.util.List;

import javax.inject.Inject;

public class AllErrorsViewPresenterImpl extends GenericViewPresenter<AllErrorsView> implements AllErrorsViewPresenter {

    /**
     * Filled by the dependency injection in onViewCreated, so it is null before the view has been
     * created.
     */
    @Inject
    SharedNavigationController mNavigationController;

    /**
     * When null, the list shows every error in the vehicle health; otherwise it shows only the
     * current DTCs of this component.
     */
    private String mComponentClass;

    private Integer mVehicleId;
    private VehicleHealth mVehicleHealth;
    /**
     * Set only by updateViewAccordingToModel; openDtcDetail reads DTCs from it.
     */
    private AllErrorsDataSource mAllErrorsDataSource;


    @Override
    public void onViewCreated(AllErrorsView view, Bundle savedViewState) {
        // Super runs first so getView() is bound before the checks below.
        super.onViewCreated(view, savedViewState);

        SmartConnectSubApp.INSTANCE.getAppComponent().inject(this);

        requestVehicleHealth();

        // If the engine has no cached health, or the view is already gone, nothing is drawn and
        // mAllErrorsDataSource stays unset.
        if(mVehicleHealth != null && getView() != null){
            updateViewAccordingToModel();
        }
    }

    public void setVehicleId(Integer vehicleId) {
        mVehicleId = vehicleId;
    }

    public void requestVehicleHealth() {
        // Reads the last stored health for mVehicleId, so setVehicleId must be called before this.
        mVehicleHealth = VehicleHealthEngine.getInstance().getLastVehicleHealth(mVehicleId);
    }

    /**
     * Requires getView() to be non-null, since the result is pushed straight to the view.
     */
    public void updateViewAccordingToModel() {

        if(getComponentClass() == null){
            mAllErrorsDataSource = new AllErrorsDataSource(mVehicleHealth);
        } else {
            // With a component class set, the whole health object is not used; the engine is asked
            // for that component's current DTCs for this vehicle.
            List<DTC> dtcList = VehicleHealthEngine.getInstance().getCurrentDtcsForComponent(mVehicleId, getComponentClass());
            mAllErrorsDataSource = new AllErrorsDataSource(dtcList);
        }

        getView().updateViewAccordingToModel(mAllErrorsDataSource);
    }

    @Override
    public void onSectionItemClick(String sectionId, String deviceId) {

        // Matching ignores case, so "Battery" also opens the battery screen and "nodtccell" is
        // ignored; a null deviceId throws NullPointerException.
        if(deviceId.equalsIgnoreCase("NODTCCELL")) return;

        else if(deviceId.equalsIgnoreCase("battery")) openBatteryDetail(deviceId);
        else openDtcDetail(deviceId);
    }

    public void openDtcDetail(String dtcId) {

        // The DTC is resolved now, outside the delegate, so the anonymous class can capture it as
        // a final local.
        final DTC dtc = mAllErrorsDataSource.getDtcById(dtcId);

        mNavigationController.setContentFragment(new ContentFragmentInfoImpl("sDtcDetailFragmentTag", new NavigationControllerDelegate() {
            @Override
            public void onPrepareFragment(String tag, Fragment fragment) {

            }

            @Override
            public Fragment createNewFragment(String tag) {
                // Runs only when the navigation controller asks for a new fragment under the tag
                // above.
                return DtcDetailFragment.newInstance(mVehicleId, dtc, true);
            }
        }, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
    }

    public void openBatteryDetail(String cellId) {

        mNavigationController.setContentFragment(new ContentFragmentInfoImpl(BatteryStatusFragment.sBatteryStatusFragmentTag, new NavigationControllerDelegate() {
            @Override
            public void onPrepareFragment(String tag, Fragment fragment) {

            }

            @Override
            public Fragment createNewFragment(String tag) {
                // The clicked row id ("battery") is passed as the component id the battery screen
                // looks up.
                return BatteryStatusFragment.newInstance(mVehicleId, cellId);
            }
        }, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
    }

    public void setComponentClass(String componentClass) {
        mComponentClass = componentClass;
    }

    public String getComponentClass() {
        return mComponentClass;
    }
}
