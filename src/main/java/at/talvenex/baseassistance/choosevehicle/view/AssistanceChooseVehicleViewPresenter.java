/*
 * Holds the state of one choose-vehicle screen and sends the result out as a bus event. The
 * hosting fragment fills the callback identifier and vehicle fields through the setters. On each
 * view load the presenter builds a fresh view model from itself and the view, then pushes it to
 * the view. A colour typed into a text-input dialog comes back over the application bus and goes
 * to the model. `updateVehicle` or `updateNewVehicle` then post a `VehicleSelectedEvent` with the
 * stored fields. Injection and bus registration happen when the Mortar scope is entered, so the
 * navigation controller and event delivery exist only from then on.
 */
package at.talvenex.baseassistance.choosevehicle.view;

import android.os.Bundle;

import at.talvenex.baseassistance.AssistanceModuleSubApp;
import at.talvenex.baseassistance.choosevehicle.model.AssistanceChooseVehicleViewModel;
import at.talvenex.baseshared.dialog.SimpleDialogFragment;
import at.talvenex.baseshared.dialog.TextInputDialogFragment;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.ottobus.BusProvider;

import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

public class AssistanceChooseVehicleViewPresenter extends ViewPresenter<AssistanceChooseVehicleView> {
    // region class variables
    private static String CHOOSE_NEW_VEHICLE_VALIDATION_ERROR_DIALOG_TAG = "CHOOSE_NEW_VEHICLE_VALIDATION_ERROR_DIALOG_TAG";
    // endregion

    // region instance variables
    private String mCallbackIdentifier;
    /**
     * Boxed so it can be null. `updateVehicle` sends whatever the fragment stored here, while
     * `updateNewVehicle` never sends it.
     */
    private Integer mVehicleId;
    private String mVehicleBrand;
    private String mVehicleModel;
    private String mVehicleColor;
    private String mVehicleNumberPlate;
    /**
     * Replaced on every `onLoad`, so a reattached view always gets a model bound to its own
     * context.
     */
    private AssistanceChooseVehicleViewModel mModel;
    // endregion

    //region helper
    private void updateViewAccordingToModel() {
        // Skips the push when no view is attached, so calling this between detach and the next
        // load does nothing.
        if (getView() != null) {
            getView().updateViewAccordingToModel(mModel);
        }
    }

    private void updateModels() {
        // Dereferences `getView()` without a check. It is only called from `onLoad`, where a view
        // is attached.
        mModel = new AssistanceChooseVehicleViewModel(this, getView(), getView().getContext());
    }

    public void navigateBack() {
        // Uses the controller filled in by injection in `onEnterScope`.
        mNavigationController.popBackstack();
    }

    public void showDialogWithMessage(String message) {
        // No title, only the message. Making it non-cancelable means it can only be closed through
        // its own button, not by tapping outside or pressing back.
        SimpleDialogFragment dialogFragment = SimpleDialogFragment.newInstance(null, message);
        dialogFragment.setCancelable(false);

        mNavigationController.showDialogFragment(dialogFragment, CHOOSE_NEW_VEHICLE_VALIDATION_ERROR_DIALOG_TAG);
    }

    //endregion

    // region overrides
    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);

        // Model first, then the view update, because `updateViewAccordingToModel` passes `mModel`
        // straight to the view.
        updateModels();
        updateViewAccordingToModel();
    }

    @Inject
    SharedNavigationController mNavigationController;

    @Override
    protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);

        // Fills `mNavigationController`, which `navigateBack` and both dialog methods need.
        AssistanceModuleSubApp.getComponent().inject(this);

        // Paired with the unregister in `onExitScope`, so `onVehicleColor` only receives events
        // while the scope is alive.
        BusProvider.sApplicationBus.register(this);
    }

    @Override
    protected void onExitScope() {
        super.onExitScope();

        BusProvider.sApplicationBus.unregister(this);
    }
    // endregion

    // region getters and setters
    public String getCallbackIdentifier() {
        return mCallbackIdentifier;
    }

    public void setCallbackIdentifier(String callbackIdentifier) {
        mCallbackIdentifier = callbackIdentifier;
    }

    public Integer getVehicleId() {
        return mVehicleId;
    }

    public void setVehicleId(Integer VehicleId) {
        this.mVehicleId = VehicleId;
    }

    public String getVehicleBrand() {
        return mVehicleBrand;
    }

    /**
     * Stores into the brand field read by `getVehicleBrand`. The same value reaches the event as
     * `mVehicleMake`.
     */
    public void setVehicleMake(String vehicleBrand) {
        this.mVehicleBrand = vehicleBrand;
    }

    public String getVehicleModel() {
        return mVehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.mVehicleModel = vehicleModel;
    }

    public String getVehicleColor() {
        return mVehicleColor;
    }

    public void setVehicleColor(String vehicleColor) {
        this.mVehicleColor = vehicleColor;
    }

    public String getVehicleNumberPlate() {
        return mVehicleNumberPlate;
    }

    public void setVehicleNumberPlate(String vehicleNumberPlate) {
        this.mVehicleNumberPlate = vehicleNumberPlate;
    }
    // endregion

    // region setup dialog

    public void showUpdateVehicleColorDialog() {
        // "vehicle_color_dialog" serves as the dialog id and as the fragment tag. `onVehicleColor`
        // filters on the same string, so all three must change together.
        TextInputDialogFragment dialogFragment = TextInputDialogFragment.newInstance(
                "vehicle_color_dialog",
                "Bitte geben die Fahrzeugfarbe ein:",
                "OK");


        mNavigationController.showDialogFragment(dialogFragment, "vehicle_color_dialog");
    }
    // endregion


    // region event send bus
    public static class VehicleSelectedEvent {
        public String mCallbackIdentifier;
        public Integer mVehicleId;
        public String mVehicleMake;
        public String mVehicleModel;
        public String mVehicleColor;
        public String mVehicleNumberPlate;

        public VehicleSelectedEvent(String callbackIdentifier, Integer vehicleId, String vehicleMake, String vehicleModel, String vehicleColor, String vehicleNumberPlate) {
            mCallbackIdentifier = callbackIdentifier;
            mVehicleId = vehicleId;
            mVehicleMake = vehicleMake;
            mVehicleModel = vehicleModel;
            mVehicleColor = vehicleColor;
            mVehicleNumberPlate = vehicleNumberPlate;
        }

        /**
         * Leaves `mVehicleId` null. This is the form `updateNewVehicle` uses.
         */
        public VehicleSelectedEvent(String callbackIdentifier, String vehicleMake, String vehicleModel, String vehicleColor, String vehicleNumberPlate) {
            mCallbackIdentifier = callbackIdentifier;
            mVehicleMake = vehicleMake;
            mVehicleModel = vehicleModel;
            mVehicleColor = vehicleColor;
            mVehicleNumberPlate = vehicleNumberPlate;
        }
    }

    public void updateVehicle() {
        // Sends the stored id as is, including null if the fragment set none.
        Integer vehicleId = getVehicleId();
        BusProvider.sApplicationBus.post(new VehicleSelectedEvent(getCallbackIdentifier(), vehicleId, getVehicleBrand(), getVehicleModel(), getVehicleColor(), getVehicleNumberPlate()));
    }

    public void updateNewVehicle() {
        BusProvider.sApplicationBus.post(new VehicleSelectedEvent(getCallbackIdentifier(), getVehicleBrand(), getVehicleModel(), getVehicleColor(), getVehicleNumberPlate()));
    }

    // endregion

    // region event receive bus
    @Subscribe
    public void onVehicleColor(TextInputDialogFragment.TextInputEvent event) {
        // Text events from any other input dialog also arrive here. Only those carrying this
        // screen's colour-dialog id reach the model.
        if (event.mId.equals("vehicle_color_dialog")) {
            mModel.chooseSelectedVehicleWithColor(event.mText);
        }
    }
    // endregion
}
