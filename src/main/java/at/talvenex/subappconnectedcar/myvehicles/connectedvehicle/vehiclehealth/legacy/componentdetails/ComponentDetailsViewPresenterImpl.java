/*
 * Loads one component's model and current DTCs for a vehicle and writes them into the details
 * view. setComponentInformation must run first to fetch the data from the health engine.
 * onViewCreated then injects the dependencies and fills the view, with one path for the fuel
 * component and another for all other components. The action button either opens the fuel screen
 * by URI or navigates to the error list for the same vehicle and component.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentdetails;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.user.UserEngine;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.SmartConnectSubApp;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.VehicleHealthEngine;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.DTC;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.vehiclecomponent.VehicleHealthComponent;
import at.talvenex.subappconnectedcar.locales.LanguageHelper;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.allerrors.AllErrorsFragment;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.ComponentModelFactory;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.model.ComponentItemModel;

import java.util.List;

import javax.inject.Inject;

public class ComponentDetailsViewPresenterImpl
        extends GenericViewPresenter<ComponentDetailsView>
        implements ComponentDetailsViewPresenter {

    /**
     * Filled by the injector during onViewCreated, so they are null until the view has been
     * created.
     */
    @Inject
    SharedNavigationController mNavigationController;
    @Inject
    Context mApplicationContext;

    private ComponentItemModel mComponent;
    private String mComponentClass;
    private Integer mVehicleId;
    /**
     * Current DTCs for the component; null or empty means the no-errors state text and no action
     * button.
     */
    private List<DTC> mDtcs;

    @Override
    public void onViewCreated(ComponentDetailsView view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection has to come before updateViewAccordingToData, which uses mApplicationContext.
        SmartConnectSubApp.INSTANCE.getAppComponent().inject(this);
        updateViewAccordingToData();
    }

    /**
     * Does nothing without an attached view. Expects setComponentInformation to have set
     * mComponent.
     */
    private void updateViewAccordingToData() {
        if (getView() != null) {
            if (mComponent.getType().equals("fuel")) {

                String lFuelState = mComponent.getLevel();
                // An "unknown" fuel state replaces the level with the localized unknown text. It
                // also adds a description naming the vehicle's make and model, looked up on the
                // current user by vehicle id.
                if (mComponent.getState().equals("unknown")) {
                    lFuelState = mApplicationContext.getString(R.string.cc_unknown_string_value);
                    String lMakeAndModel = UserEngine.getInstance().getCurrentUser().getVehicleById(mVehicleId).getMakeModelFormatted();
                    getView().setDescriptionText(mApplicationContext.getString(R.string.connectedcar__car_component_unknown_fuel_description, lMakeAndModel));
                }
                // Joins title and level with a space, so title "Fuel" and level "half" give "Fuel
                // half".
                getView().setCurrentStateText(String.format("%s %s", getTitle(), lFuelState));
                getView().setComponentIcon(mComponent.getIcon());
                getView().enableComponentActionButton(mApplicationContext.getString(R.string.connectedcar__car_fuel_component_details_button_text));
            } else {
                if (mDtcs != null && !mDtcs.isEmpty()) {
                    String lErrorText = getView().getResources().getString(R.string.connectedcar__car_component_details_button_text);
                    String lFormattedText = String.format(lErrorText, getTitle());
                    // Appends the DTC count, so three codes turn the formatted button text into
                    // "<text> (3)".
                    lErrorText = String.format("%s (%d)", lFormattedText, mDtcs.size());
                    getView().enableComponentActionButton(lErrorText);
                    lErrorText = LanguageHelper.getInstance().getString(R.string.connectedcar__car_component_details_current_state_dtcs_text);
                    lFormattedText = String.format(lErrorText, getTitle());
                    getView().setCurrentStateText(lFormattedText);
                } else {
                    String lErrorText = LanguageHelper.getInstance().getString(R.string.connectedcar__car_component_details_current_state_no_dtcs_text);
                    String lFormattedText = String.format(lErrorText, getTitle());
                    getView().setCurrentStateText(lFormattedText);
                }
                getView().setComponentIcon(mComponent.getIcon());
                getView().setComponentAnchor(mComponent.getComponentDrawable(getView().getResources()));
                getView().setDescriptionText(mComponent.getComponentDetailsDescriptionText());
                // Only these three types show possible consequences; for other types the container
                // is left untouched here.
                if (mComponent.getType().equals("engine") ||
                        mComponent.getType().equals("chassis") ||
                        mComponent.getType().equals("drivetrain")) {
                    getView().setPossibleConsequencesText(mComponent.getComponentDetailsPossibleConsequencesText());
                }
            }
        }
    }



    /**
     * Loads both the DTC list and the component model from the health engine for the given vehicle
     * and component class. The fragment calls this in onAttach, before the view is created.
     */
    public void setComponentInformation(String componentClass, Integer vehicleId) {
        this.mComponentClass = componentClass;
        this.mVehicleId = vehicleId;
        mDtcs = VehicleHealthEngine.getInstance().getCurrentDtcsForComponent(this.mVehicleId, this.mComponentClass);
        VehicleHealthComponent lComponent = VehicleHealthEngine.getInstance().getVehicleComponent(this.mVehicleId, this.mComponentClass);
        mComponent = ComponentModelFactory.getInstance().createComponentModel(lComponent);
    }

    @Override
    public void componentActionButtonClicked() {
        // Fuel opens the app's fuel screen through a view intent on the app URI. Every other type
        // replaces the content with the error list for the same vehicle and component class,
        // sliding in from the right.
        if (mComponent.getType().equals("fuel")) {
            Uri lUri = Uri.parse("talvenex://app/fuel");
            Intent lIntent = new Intent(Intent.ACTION_VIEW);
            lIntent.setData(lUri);
            mNavigationController.startActivity(lIntent);
        } else {
            mNavigationController.setContentFragment(new ContentFragmentInfoImpl("sAllErrorsFragmentTag", new NavigationControllerDelegate() {
                @Override
                public Fragment createNewFragment(String fragmentTag) {
                    // Creates the error list for the vehicle and component class this presenter
                    // holds.
                    return AllErrorsFragment.newInstance(mVehicleId, mComponentClass);
                }

                @Override
                public void onPrepareFragment(String fragmentTag, Fragment fragment) {

                }
            }, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
        }
    }

    /**
     * Capitalizes the first character of the component text and lowercases the rest, so "ENGINE"
     * becomes "Engine". Returns null before a component is loaded. An empty text has no first
     * character and makes substring throw.
     */
    public String getTitle() {
        String lTitle = null;
        if (mComponent != null) {
            String lCapital = mComponent.getText().substring(0, 1).toUpperCase();
            String lLower = mComponent.getText().substring(1).toLowerCase();
            lTitle = lCapital + lLower;
        }
        return lTitle;
    }
}
