/*
 * Presents the setup prompt for the selected vehicle and fetches its setup data before opening the
 * vehicle setup screen. When the view is created, the presenter registers with the shared
 * VehicleSetupEngineImpl as the fetch callback, builds a MessageController and shows the vehicle's
 * make and model. requestSetupData shows loading and starts a fetch for the vehicle's
 * abonnementId. On success the presenter stores the result, hides loading and navigates to
 * VehicleSetupFragment. On failure it hides loading and presents a lazily built error message.
 * onViewCreated must run first, and destroying the view unregisters the callback.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.setupprompt;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.message.controller.MessageController;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.user.UserEngine;
import at.talvenex.shared.message.view.OneButtonMessageView;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl;
import at.talvenex.subappconnectedcar.backend.vehiclesetup.FetchVehicleSetupDataCallback;
import at.talvenex.subappconnectedcar.backend.vehiclesetup.VehicleSetupEngineImpl;
import at.talvenex.subappconnectedcar.backend.vehiclesetup.model.VehicleSetupData;
import at.talvenex.subappconnectedcar.myvehicles.MyVehicleViewPresenter;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.VehicleSetupFragment;
import at.talvenex.subappconnectedcar.views.ErrorMessageButton;

import javax.inject.Inject;

public class SetupPromptViewPresenterImpl extends MyVehicleViewPresenter<SetupPromptView> implements SetupPromptViewPresenter, FetchVehicleSetupDataCallback {

    /**
     * The success and failure callbacks only handle results tagged with this id.
     */
    private static String SETUP_PROMPT_VIEW_PRESENTER_IMPL_FETCH_VEHICLE_SETUP_DATA_REQUEST_ID = "SETUP_PROMPT_VIEW_PRESENTER_IMPL_FETCH_VEHICLE_SETUP_DATA_REQUEST_ID";


    @Inject
    SharedNavigationController mNavigationController;


    /**
     * Holds the result of the most recent successful fetch.
     */
    private VehicleSetupData mVehicleSetupData;


    /**
     * Null until onViewCreated, so before that showErrorMessage and dismissErrorMessage do
     * nothing.
     */
    private MessageController mMessageController;
    /**
     * Built once and reused, so isPresentingMessage and dismissMessage refer to the same object
     * that was presented.
     */
    private ErrorMessageButton mDataErrorMessage;

    /**
     * Set as the error message's button action, and it dismisses the message only while that
     * message is on screen.
     */
    private View.OnClickListener onErrorMessageCancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mMessageController != null && mMessageController.isPresentingMessage(getErrorMessage())) { dismissErrorMessage(); }
        }
    };

    private View.OnClickListener onErrorMessageRetryClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestSetupData();
            dismissErrorMessage();
        }
    };


    @Override
    public void onViewCreated(SetupPromptView view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registration comes first so that fetch results reach this presenter, and it is paired
        // with unregister in onDestroyView.
        VehicleSetupEngineImpl.INSTANCE.register(this);
        mMessageController = new MessageController(getView());

        if (getView() != null) {
            // Assumes the current user exists and owns a vehicle with getVehicleId().
            String carMakeModel = UserEngine.getInstance().getCurrentUser().getVehicleById(getVehicleId()).getMakeModelFormatted();

            getView().viewUpdateViewAccordingToModel(carMakeModel);
        }
    }

    @Override
    public void onDestroyView(SetupPromptView view) {
        super.onDestroyView(view);

        // Unregistering stops fetch callbacks from arriving once the view is gone.
        VehicleSetupEngineImpl.INSTANCE.unregister(this);
    }

    @Override
    public boolean shouldHideActionBar() {
        return false;
    }

    /**
     * Replaces the content with VehicleSetupFragment under a fixed tag, sliding in from the right.
     * The abonnementId passed is null when there is no selected vehicle or connected car.
     */
    public void openVehicleSetup() {
        mNavigationController.setContentFragment(new ContentFragmentInfoImpl("sVehicleSetupFragmentTag",
                new NavigationControllerDelegate() {
                    @Override
                    public Fragment createNewFragment(String identifier) { return VehicleSetupFragment.newInstance(getVehicleId(),
                            getSelectedVehicle() != null && getSelectedVehicle().getConnectedCar() != null ? getSelectedVehicle().getConnectedCar().abonnementId : null); }

                    @Override
                    public void onPrepareFragment(String identifier, Fragment fragment) { }
                }, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
    }

    @Override
    public void requestSetupData() {
        // Without an abonnementId nothing happens, so no loading indicator and no error are shown.
        if (getSelectedVehicle() != null && getSelectedVehicle().getConnectedCar() != null && getSelectedVehicle().getConnectedCar().abonnementId != null) {

            if (getView() != null) {
                getView().showLoading();
            }

            VehicleSetupEngineImpl.INSTANCE.fetchSetupData(SETUP_PROMPT_VIEW_PRESENTER_IMPL_FETCH_VEHICLE_SETUP_DATA_REQUEST_ID,
                    getSelectedVehicle().getConnectedCar().abonnementId);

        }
    }

    @Override
    public void success(String requestId, String dataUUID, VehicleSetupData result) {
        // Ignore results that belong to a different subscription than the selected vehicle's
        if (getSelectedVehicle() == null || getSelectedVehicle().getConnectedCar() == null || getSelectedVehicle().getConnectedCar().abonnementId == null || getSelectedVehicle().getConnectedCar().abonnementId.equals(dataUUID)) {
            // A result with a different request id is dropped even when the subscription matches.
            // For example, with abonnementId "A", dataUUID "A" passes, "B" is dropped, and any
            // dataUUID passes when no vehicle is selected.
            if (requestId.equals(SETUP_PROMPT_VIEW_PRESENTER_IMPL_FETCH_VEHICLE_SETUP_DATA_REQUEST_ID)) {

                mVehicleSetupData = result;

                if (getView() != null) {
                    getView().hideLoading();
                }

                // Loading is hidden before navigating, so the indicator is not left showing on
                // this view.
                openVehicleSetup();
            }
        }
    }

    @Override
    public void failure(String requestId, String dataUUID, Throwable throwable) {
        // Uses the same subscription and request id filter as success.
        if (getSelectedVehicle() == null || getSelectedVehicle().getConnectedCar() == null || getSelectedVehicle().getConnectedCar().abonnementId == null || getSelectedVehicle().getConnectedCar().abonnementId.equals(dataUUID)) {
            if (requestId.equals(SETUP_PROMPT_VIEW_PRESENTER_IMPL_FETCH_VEHICLE_SETUP_DATA_REQUEST_ID)) {

                if (getView() != null) {
                    getView().hideLoading();
                }

                showErrorMessage();
            }
        }
    }

    public void showErrorMessage() {
        if (mMessageController == null) { return; }

        mMessageController.presentMessage(getErrorMessage(), true);
    }

    public void dismissErrorMessage() {
        if (mMessageController == null) { return; }

        // Dismissing also hides loading, whatever state it was in.
        if (getView() != null) {
            getView().hideLoading();
        }

        mMessageController.dismissMessage(getErrorMessage(), true);
    }

    /**
     * The first call needs a non-null view, because the texts are read from its context. The
     * message uses the one-button view, and its button runs onErrorMessageCancelClick.
     */
    private ErrorMessageButton getErrorMessage() {
        if (mDataErrorMessage == null) {
            mDataErrorMessage = new ErrorMessageButton();
            mDataErrorMessage.setTitle(getView().getContext().getString(R.string.talvenex__message_network_error_title));
            mDataErrorMessage.setSubtitle(getView().getContext().getString(R.string.cc__message_data_update_connected_car_causes_error_text));
            mDataErrorMessage.setButtonTitle(getView().getContext().getString(R.string.message__button_ok));
            mDataErrorMessage.setOnButtonClick(onErrorMessageCancelClick);
            mDataErrorMessage.setViewType(OneButtonMessageView.class);
        }

        return mDataErrorMessage;
    }

    @Override
    public void onBecameVisible() {
        ((ConnectedCarAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl.class)).trackPageSetupPrompt();
    }
}
