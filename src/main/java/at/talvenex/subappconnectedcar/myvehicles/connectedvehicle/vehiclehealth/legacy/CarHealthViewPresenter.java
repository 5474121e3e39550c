/*
 * Loads the health data for one vehicle, keeps it in step with CarHealthView, and acts on what the
 * user does there. VehicleHealthEngine supplies a cached last result and an asynchronous fetch.
 * The current VehicleHealth is wrapped in a new CarHealthDataSource and pushed to the view, or an
 * empty or error view is shown in its place. onViewCreated and setVehicleId apply the same rule:
 * they fetch again unless the held data equals the engine's cached copy. Clicks open detail
 * fragments through SharedNavigationController, send odometer updates behind a loading dialog, or
 * start other screens with ACTION_VIEW intents. Dependencies are injected in onViewCreated, so
 * mNavigationController and mApplicationContext are null until the first view is created.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.dialog.SimpleDialogFragment;
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.SmartConnectSubApp;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.VehicleHealthEngine;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.DTC;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.VehicleHealth;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.TabBarViewPresenter;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.VehicleSwitchDelegate;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.allerrors.AllErrorsFragment;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.batterystatus.BatteryStatusFragment;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentdetails.ComponentDetailsFragment;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcdetail.DtcDetailFragment;

import com.google.android.material.snackbar.Snackbar;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class CarHealthViewPresenter extends GenericViewPresenter<CarHealthView> implements TabBarViewPresenter {

    /**
     * The vehicle whose data is fetched and shown; detail fragments receive it when they are
     * created.
     */
    private Integer mVehicleId;
    @Inject
    Context mApplicationContext;
    @Inject
    SharedNavigationController mNavigationController;

    /**
     * Rebuilt from mVehicleHealth on every updateViewAccordingToModel; the click handlers read
     * sections and DTCs from it.
     */
    private CarHealthDataSource mCarHealthComponentDataSource;

    private ConnectedCarAnalyticsHelper mAnalyticsHelper = (ConnectedCarAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl.class);

    private static final String LOADING_DIALOG_TAG = "LOADING_DIALOG_TAG";
    /**
     * Latest health for mVehicleHealth's vehicle; null means nothing has loaded yet or the data
     * was cleared.
     */
    private VehicleHealth mVehicleHealth;


    @Override
    public void onViewCreated(CarHealthView view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Injection happens here, so fields marked @Inject are set only after the first view
        // exists.
        SmartConnectSubApp.INSTANCE.getAppComponent().inject(this);

        // Balanced by the unregister in onDestroyView, so the bus holds this presenter only while
        // a view exists.
        BusProvider.sApplicationBus.register(this);

        boolean shouldRequestNewData = true;
        VehicleHealth lastVehicleHealth = VehicleHealthEngine.getInstance().getLastVehicleHealth(mVehicleId);

        // On the first creation mVehicleHealth is null, so a fetch always starts. On a later
        // creation the fetch is skipped only when the held data equals the engine's cached copy.
        if(mVehicleHealth != null) {
            if(mVehicleHealth.equals(lastVehicleHealth)){
                shouldRequestNewData = false;
            }
        }
        // The cached copy, which may be null, is adopted and shown at once, so the view displays
        // something before any fetch ends.
        mVehicleHealth = lastVehicleHealth;

        updateViewAccordingToModel();

        if(shouldRequestNewData) {
            requestVehicleHealth();
        }
    }

    @Override
    public void onDestroyView(CarHealthView view) {
        BusProvider.sApplicationBus.unregister(this);
    }

    private void requestVehicleHealth() {
        // getView() is checked in each callback because the view can be gone by the time the
        // response arrives.
        VehicleHealthEngine.getInstance().fetchVehicleHealth(mVehicleId, new VehicleHealthEngine.VehicleHealthCallback() {
            @Override
            public void success(VehicleHealth mVehicleHealth) {
                CarHealthViewPresenter.this.mVehicleHealth = mVehicleHealth;

                if (getView() != null) {
                    getView().setRefreshing(false);
                }

                //if not expected data model, show error message
                if (CarHealthViewPresenter.this.mVehicleHealth == null) {
                    invalidateData();
                    if (getView() != null) {
                        getView().displayErrorView();
                    }
                    return;
                }
                updateViewAccordingToModel();
            }

            @Override
            public void failure(RetrofitError error) {
                invalidateData();

                if (getView() != null) {
                    getView().setRefreshing(false);
                    getView().displayErrorView();
                }
            }
        });
    }

    public void updateViewAccordingToModel() {
        // With no data, only the empty view is shown and the old data source is kept.
        if(mVehicleHealth == null) {
            if(getView() != null) {
                getView().displayEmptyView();
            }
            return;
        }

        mCarHealthComponentDataSource = new CarHealthDataSource(mVehicleHealth);
        if (getView() != null) {
            getView().setDataSource(mCarHealthComponentDataSource);
        }
    }

    @Override
    public void setVehicleId(Integer mVehicleId) {
        // A null id or a change of id clears the data and resets the engine. For example,
        // switching from 1 to 2 resets, so mVehicleHealth is null below and a fetch always
        // follows. Setting 2 again keeps the data and fetches only if the cache differs.
        boolean resetData = mVehicleId == null || !mVehicleId.equals(this.mVehicleId);
        this.mVehicleId = mVehicleId;
        if (resetData) {
            invalidateData();
        }

        boolean shouldRequestNewData = true;
        VehicleHealth lastVehicleHealth = VehicleHealthEngine.getInstance().getLastVehicleHealth(this.mVehicleId);

        if(mVehicleHealth != null) {
            if(mVehicleHealth.equals(lastVehicleHealth)){
                shouldRequestNewData = false;
            }
        }
        mVehicleHealth = lastVehicleHealth;

        updateViewAccordingToModel();

        if(shouldRequestNewData) {
            requestVehicleHealth();
        }
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public boolean shouldHideActionBar() {
        return false;
    }

    @Override
    public View getExpandedView(ViewGroup parent) {
        return null;
    }

    @Override
    public ViewPager getViewPager() {
        return null;
    }

    @Override
    public void setVehicleSwitchDelegate(VehicleSwitchDelegate vehicleSwitchDelegate) {

    }

    @Override
    public void onBecameVisible() {
        ConnectedCarAnalyticsHelper analyticsHelper = (ConnectedCarAnalyticsHelper) AnalyticsManager
                .getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl.class);
        // Counts a health page view each time the tab becomes visible.
        analyticsHelper.trackPageHealth();
    }

    /**
     * Clears this presenter's data and the engine's cache, so a later equality check cannot match
     * stale data.
     */
    private void invalidateData() {
        mVehicleHealth = null;
        mCarHealthComponentDataSource = null;
        VehicleHealthEngine.getInstance().reset();
    }

    /**
     * Keeps the current data on screen while the fetch runs; the fetch callbacks stop the spinner.
     */
    public void onSwipeRefresh() {
        if (getView() != null) {
            getView().setRefreshing(true);
        }
        requestVehicleHealth();
    }

    /**
     * Clears everything first, so the view drops back to the empty state while the new request
     * runs.
     */
    public void onReloadDataClick() {
        invalidateData();
        updateViewAccordingToModel();
        requestVehicleHealth();
    }

    public void onSectionItemClick(String sectionId, String identifier) {
        if (sectionId.equals("sOdometerSectionSectionIdentifier")) {
            mCarHealthComponentDataSource.getOdometerSection().getContent().get(identifier);
            editOdometerButtonClicked();
        }

        // Battery components open the battery screen, and every other component id, fuel included,
        // opens component details. The three conditions exclude each other, so each click triggers
        // exactly one navigation.
        if (sectionId.equals("sComponentSectionSectionIdentifier") && identifier.equals("battery")) {
            openBatteryDetail(identifier);
        }

        if (sectionId.equals("sComponentSectionSectionIdentifier") && identifier.equals("fuel")) {
            openComponentDetails(identifier);
        }

        if (sectionId.equals("sComponentSectionSectionIdentifier") && !identifier.equals("fuel") && !identifier.equals("battery")) {
            openComponentDetails(identifier);
        }
        // The "NODTCCELL" placeholder is skipped. A battery-related error opens the battery
        // screen, and any other id opens the DTC detail for that id.
        if (sectionId.equals("sErrorMessageSectionIdentifier") && !identifier.equalsIgnoreCase("NODTCCELL")) {
            if (identifier.equalsIgnoreCase("battery")) {
                openBatteryDetail(identifier);
            } else {
                openDtcDetail(identifier);
            }
        }
    }

    private void openComponentDetails(final String componentId) {
        final String fragmentTag = "sComponentDetailsFragmentTag";
        // The navigation controller calls createNewFragment with the tag, and the new screen
        // slides in from the right.
        mNavigationController.setContentFragment(new ContentFragmentInfoImpl(fragmentTag, new NavigationControllerDelegate() {
            @Override
            public Fragment createNewFragment(String pFragmentTag) {
                return ComponentDetailsFragment.newInstance(mVehicleId, componentId);
            }

            @Override
            public void onPrepareFragment(String pFragmentTag, Fragment pFragment) {
                //nothing to do
            }
        }, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
    }

    public void openDtcDetail(String identifier) {
        final String fragmentTag = "sDtcDetailFragmentTag";
        // The DTC is looked up now from the current data source, and the fragment factory captures
        // that object.
        final DTC dtc = mCarHealthComponentDataSource.getDtcById(identifier);
        mNavigationController.setContentFragment(new ContentFragmentInfoImpl(fragmentTag, new NavigationControllerDelegate() {
            @Override
            public Fragment createNewFragment(String pFragmentTag) {
                return DtcDetailFragment.newInstance(mVehicleId, dtc, true);
            }

            @Override
            public void onPrepareFragment(String pFragmentTag, Fragment pFragment) {
                //nothing to do
            }
        }, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
    }

    public void openBatteryDetail(String identifier) {
        final String fragmentTag = "sBatteryStatusFragmentTag";
        // Copied into a final local so the anonymous delegate can capture it.
        final String cellId = identifier;

        mNavigationController.setContentFragment(new ContentFragmentInfoImpl(fragmentTag, new NavigationControllerDelegate() {
            @Override
            public Fragment createNewFragment(String pFragmentTag) {
                return BatteryStatusFragment.newInstance(mVehicleId, cellId);
            }

            @Override
            public void onPrepareFragment(String pFragmentTag, Fragment pFragment) {
                // nothing to do;
            }
        }, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
    }

    public void openAllDtcsView() {
        final String fragmentTag = "sAllErrorsFragmentTag";

        mNavigationController.setContentFragment(new ContentFragmentInfoImpl(fragmentTag, new NavigationControllerDelegate() {
            @Override
            public Fragment createNewFragment(String pFragmentTag) {
                // Only the vehicle id is passed; the full error list screen gets its data from
                // that id.
                return AllErrorsFragment.newInstance(mVehicleId);
            }

            @Override
            public void onPrepareFragment(String pFragmentTag, Fragment pFragment) {
                // nothing to do;
            }
        }, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
    }

    protected void editOdometerButtonClicked() {
        mAnalyticsHelper.trackEventCarHealthEditOdometerClicked();

        if(getView() != null) {
            // The edit dialog opens only when an odometer value is known. The value is passed as a
            // string of full kilometers, the unit the dialog asks for.
            if(mVehicleHealth != null && mVehicleHealth.getOdometer() != null) {
                // The dialog is skipped silently when there is no view or no odometer value, but
                // the click is still counted by the analytics call above.
                getView().showOdometerEdit("" + mVehicleHealth.getOdometer() / 1000);
            }
        }
    }

    protected void updateOdometer(String km) {
        mAnalyticsHelper.trackEventCarHealthEditOdometerSubmitClicked();

        //open loading dialog
        DialogFragment simpleDialogFragment = SimpleDialogFragment.newInstance(null, mApplicationContext.getString(R.string.cc_vehicle_health_odometer_update_dialog_text), true, true);
        mNavigationController.showDialogFragment(simpleDialogFragment, LOADING_DIALOG_TAG);

        // km must parse as a decimal int; otherwise Integer.valueOf throws NumberFormatException
        // before the request is sent.
        VehicleHealthEngine.getInstance().setVehicleOdometer(mVehicleId, Integer.valueOf(km), new VehicleHealthEngine.OdometerUpdatedCallback() {

            @Override
            public void success() {
                // Rebuilds the list from the presenter's current mVehicleHealth; this callback
                // starts no new fetch.
                updateViewAccordingToModel();
                dismissLoadingDialog();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                dismissLoadingDialog();
                if (getView() != null) {
                    // On failure the loading dialog is closed and a long Snackbar reports the
                    // error, if the view still exists.
                    Snackbar.make(getView(), mApplicationContext.getString(R.string.cc_vehicle_health_odometer_update_error_text), Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    protected void cancelUpdateOdomenterClicked() {
        mAnalyticsHelper.trackEventCarHealthEditOdometerCancelClicked();
    }

    private void dismissLoadingDialog() {
        // Null if the dialog is already gone, in which case nothing is done.
        DialogFragment dialogFragment = mNavigationController.getDialogFragment(LOADING_DIALOG_TAG);
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    /**
     * Starts another screen by sending an ACTION_VIEW intent for a fixed app URI through the
     * navigation controller.
     */
    public void openSitesSubApp() {
        mAnalyticsHelper.trackEventCarHealthOpenSitesClicked();

        Uri uri = Uri.parse("talvenex://app/sites");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        mNavigationController.startActivity(intent);
    }

    public void openAssistanceApp() {
        mAnalyticsHelper.trackEventCarHealthOpenAssistanceClicked();

        // Same mechanism as openSitesSubApp, with a different fixed URI.
        Uri uri = Uri.parse("talvenex://app/nothilfe");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        mNavigationController.startActivity(intent);
    }
}
