/*
 * Drives the multi-page vehicle setup wizard. It moves its view between pages, opens the help and
 * VIN web pages, and sends setup-done, terms-acceptance, data-received and odometer requests to
 * backend engines. For setup-done and terms requests it registers a callback with the shared setup
 * engine before sending the request, and that callback unregisters itself when it fires; the
 * data-received check passes its callback straight to the engine instead. Loading and error
 * dialogs go through the injected navigation controller under fixed tags, so a later dismiss can
 * find them by tag. Inline error messages need the MessageController created in onViewCreated, and
 * the methods that use it return early until then.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.dialog.SimpleDialogFragment;
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.message.controller.MessageController;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.urls.URLs;
import at.talvenex.core.user.User;
import at.talvenex.core.user.UserEngine;
import at.talvenex.shared.fragment.WebViewFragement;
import at.talvenex.shared.message.view.OneButtonMessageView;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.VehicleHealthEngine;
import at.talvenex.subappconnectedcar.backend.vehiclesetup.SetupDataReceivedCallback;
import at.talvenex.subappconnectedcar.backend.vehiclesetup.SetupDoneCallback;
import at.talvenex.subappconnectedcar.backend.vehiclesetup.UpdateTermsAndConditionsCallback;
import at.talvenex.subappconnectedcar.backend.vehiclesetup.VehicleSetupEngineImpl;
import at.talvenex.subappconnectedcar.backend.vehiclesetup.model.VehicleSetupData;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.error.ErrorMessageViewDelegate;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.error.OnErrorMessageButtonClick;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.error.OnErrorMessageCancelClick;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.error.OnErrorMessageRetryClick;
import at.talvenex.subappconnectedcar.views.ErrorMessageButton;

import java.util.EnumSet;
import java.util.List;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class VehicleSetupViewPresenterImpl extends GenericViewPresenter<VehicleSetupView> implements VehicleSetupViewPresenter {


    // region TAG

    private static final String LOADING_DIALOG_TAG = "LOADING_DIALOG_TAG";

    /**
     * Tag under which error dialogs are shown; it is kept apart from the loading tag so dismissing
     * the loading dialog by tag does not find an error dialog.
     */
    private static final String ERROR_DIALOG_TAG = "ERROR_DIALOG_TAG";
    /**
     * Tag for the zoomable image pager dialog opened by showZoomImagePagerDialog.
     */
    private static final String sZoomImagePagerDialogFragmentTag = "sZoomImagePagerDialogFragmentTag";

    // endregion TAG

    @Inject
    public SharedNavigationController mNavigationController;

    // region Private data members

    @Inject
    Context mApplicationContext;

    // message / error message
    private MessageController mMessageController;
    /**
     * Last message built or fetched by getErrorMessage; dismissErrorMessage passes this same
     * object back to the controller, and it stays null until the first showErrorMessage.
     */
    private ErrorMessageButton mDataErrorMessage;

    // Vehicle Setup Data
    private VehicleSetupData mVehicleSetupData;

    /**
     * Vehicle key for the setup-done, data-received and odometer requests, read each time a
     * request is sent, so setVehicleId affects later requests.
     */
    private Integer mVehicleId;
    /**
     * Subscription id sent with the terms-and-conditions update.
     */
    private String mAbonnementId;

    /**
     * When set, handleBackPressed hands the press to this delegate and reports it as handled.
     */
    private OnBackPressedDelegate onBackPressedDelegate;

    /**
     * Notified after the error message's button has dismissed the message.
     */
    private OnErrorMessageButtonClick onErrorMessageButtonClick;

    private OnErrorMessageCancelClick onErrorMessageLeftCickListener;
    private OnErrorMessageRetryClick onErrorMessageRightClickListener;

    private static final String sZoomImageDialogFragmentTag = "sZoomImageDialogFragmentTag";

    // endregion

    public VehicleSetupViewPresenterImpl(Integer vehicleId, String abonnementId) {
        mVehicleId = vehicleId;
        mAbonnementId = abonnementId;
    }

    @Override
    public void setOnErrorMessageButtonClickListener(
            OnErrorMessageButtonClick onErrorMessageButtonClick) {
        this.onErrorMessageButtonClick = onErrorMessageButtonClick;
    }

    /**
     * Presents the error message for the current page, or the default one, and does nothing before
     * onViewCreated has created the message controller.
     */
    public void showErrorMessage() {

        if (mMessageController == null) {
            return;
        }

        ErrorMessageButton errorMessage= getErrorMessage();
        mMessageController.presentMessage(errorMessage, true);
    }

    /**
     * The data reaches the view only in onViewCreated, so it must be set before the view is
     * created to be shown.
     */
    public void setVehicleSetupData(VehicleSetupData vehicleSetupData) {
        mVehicleSetupData = vehicleSetupData;

    }

    /**
     * Dismisses the message stored by the last getErrorMessage call; before any message was shown
     * that reference is still null.
     */
    public void dismissErrorMessage() {
        if (mMessageController == null) {
            return;
        }
        mMessageController.dismissMessage(mDataErrorMessage, true);
    }

    @Override
    public void setOnBackPressedDelegate(OnBackPressedDelegate delegate) {
        onBackPressedDelegate = delegate;
    }

    /**
     * Uses the current page's own error message when the page view implements
     * ErrorMessageViewDelegate; otherwise it builds a one-button network-error message and fills
     * its texts only while a view is attached. Either way the result is kept in mDataErrorMessage
     * for a later dismiss, and its button is wired to onErrorMessageLeftClick, replacing any
     * listener the page had set.
     */
    private ErrorMessageButton getErrorMessage() {
        ErrorMessageButton errorMessage;

        if (getView() != null && getView().getCurrentPageView() instanceof ErrorMessageViewDelegate) {
            errorMessage = ((ErrorMessageViewDelegate) getView().getCurrentPageView()).getErrorMessage();
            mDataErrorMessage = errorMessage;
        } else {
            // no error message found, set default
            mDataErrorMessage = new ErrorMessageButton();
            mDataErrorMessage.setViewType(OneButtonMessageView.class);
            if (getView() != null) {
                mDataErrorMessage.setTitle(getView().getContext().getString(R.string.talvenex__message_network_error_title));
                mDataErrorMessage.setSubtitle(getView().getContext().getString(R.string.cc__message_data_update_connected_car_causes_error_text));
                mDataErrorMessage.setButtonTitle(getView().getContext().getString(R.string.message__button_ok));
            }
        }

        mDataErrorMessage.setOnButtonClick(onErrorMessageLeftClick);
        return mDataErrorMessage;
    }

    /**
     * Button handler for whichever message getErrorMessage returned: it dismisses the message
     * first, then forwards the click to the listener from setOnErrorMessageButtonClickListener.
     */
    private View.OnClickListener onErrorMessageLeftClick = new View.OnClickListener() {
        @Override public void onClick(View v) {
            if (mMessageController != null) {
                dismissErrorMessage();
            }

            if (onErrorMessageButtonClick != null) {
                onErrorMessageButtonClick.onClicked();
            }

        }
    };

    public void setVehicleId(Integer vehicleId) {
        mVehicleId = vehicleId;
    }

    public void setAbonnementId(String abonnementId) {
        mAbonnementId = abonnementId;
    }

    @Override public void onViewCreated(VehicleSetupView view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //region Error Message initialisation
        mMessageController = new MessageController(getView());
        //endregion Error Message initialisation

        getView().setPageLoadedListener();
        // Creating the message controller here is what enables showErrorMessage and
        // dismissErrorMessage; the setup data stored earlier is then pushed into the new view.
        getView().setVehicleSetupData(mVehicleSetupData);
    }

    /**
     * Backend callbacks can call this after the view is gone; the null check turns such calls into
     * no-ops.
     */
    @Override
    public void nextPage() {
        if (getView() != null) {
            getView().nextPage();
        }
    }

    @Override
    public void lastPage() {
        if (getView() != null) {
            getView().goBack();
        }
    }

    /**
     * Pushes a web fragment for the help URL under a fixed tag with the slide-up animation; the
     * fragment is created by the delegate when needed and needs no preparation.
     */
    @Override
    public void loadHelpWebView() {

        mNavigationController.setContentFragment(
                new ContentFragmentInfoImpl("vehicle_setup_help__web_fragment",
                        new NavigationControllerDelegate() {
                            @Override public Fragment createNewFragment(String tag) {
                                return WebViewFragement.newInstance(R.string.cc_help_button_title,
                                        URLs.getInstance().getHelpURL(), false);
                            }

                            @Override
                            public void onPrepareFragment(String tag, Fragment fragment) {

                            }
                        },
                        true,
                        SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideUp));
    }

    /**
     * Marks setup done on the backend for mVehicleId. On success it records the flag on the local
     * user, refetches info, connected-car, vehicles and clubcard data, and only after that fetch
     * succeeds does it move to the next page and post a UserStateChangedEvent. A failed refetch
     * does nothing, so the wizard stays on its page. A backend failure shows the default error
     * dialog.
     */
    @Override
    public void setupDone() {
        SetupDoneCallback callback = new SetupDoneCallback() {
            @Override
            public void success(int resultCode) {
                // Both outcomes unregister the callback first, so each registration serves a
                // single response.
                VehicleSetupEngineImpl.INSTANCE.unregister(this);

                UserEngine.getInstance().getCurrentUser().setSetupDoneForConnectedCar(mVehicleId);

                // Update user and navigate to the next page
                EnumSet<User.UserUpdateOptions> userUpdateOptionsEnumSet =
                        EnumSet.of(User.UserUpdateOptions.INFO, User.UserUpdateOptions.CONNECTED_CAR,
                                User.UserUpdateOptions.VEHICLES, User.UserUpdateOptions.CLUBCARD);

                UserEngine.getInstance()
                        .getCurrentUser()
                        .fetchUserData(userUpdateOptionsEnumSet, new User.UserBasicCallback() {
                            @Override
                            public void failure(RetrofitError error) {

                            }

                            @Override
                            public void success() {
                                // Navigate to the next page
                                nextPage();

                                // Send UserStateChangedEvent event
                                BusProvider.sApplicationBus.post(new UserEngine.UserStateChangedEvent(
                                        UserEngine.getInstance().getCurrentUser()));
                            }
                        });
            }

            @Override
            public void failure(int errorCode, Throwable error) {
                VehicleSetupEngineImpl.INSTANCE.unregister(this);

                showErrorDialog(
                        mApplicationContext.getString(R.string.connectedcar__default_error_title),
                        mApplicationContext.getString(R.string.connectedcar__default_error_message));
            }
        };
        // Register to Backend Engine
        VehicleSetupEngineImpl.INSTANCE.register(callback);
        // The callback is registered before the request is sent so that the engine already holds
        // it when the result comes back.
        VehicleSetupEngineImpl.INSTANCE.setupDone(mVehicleId);
    }

    /**
     * Returns null while no view is attached.
     */
    @Override
    public View getCurrentPageView() {
        View view = null;
        if (getView() != null) {
            view = getView().getCurrentPageView();
        }
        return view;
    }

    /**
     * Clears any shown error message, then updates terms acceptance for mAbonnementId. On success
     * it clears the message again and calls onSuccess. On failure it calls onFail and then shows a
     * fresh message for the current page. The listener may be null.
     */
    @Override
    public void requestTermsAccepted( final RequestFinishedListener onRequestFinished) {

        // dismiss error message
        dismissErrorMessage();

        UpdateTermsAndConditionsCallback callback = new UpdateTermsAndConditionsCallback() {
            @Override
            public void success(String result) {
                VehicleSetupEngineImpl.INSTANCE.unregister(this);
                dismissErrorMessage();
                if (onRequestFinished != null) {
                    onRequestFinished.onSuccess();
                }
            }

            @Override
            public void failure(String message, Throwable cause) {
                VehicleSetupEngineImpl.INSTANCE.unregister(this);

                if (onRequestFinished != null) {
                    onRequestFinished.onFail();
                }

                // Dismissing first removes the previous message object before getErrorMessage
                // replaces the stored reference with a new one.
                dismissErrorMessage();
                showErrorMessage();
            }
        };

        // Register to Backend Engine
        VehicleSetupEngineImpl.INSTANCE.register(callback);

        VehicleSetupEngineImpl.INSTANCE.updateTermsAndConditions(mAbonnementId);

    }

    /**
     * Asks whether setup data for the vehicle has arrived. A true result leads to onSuccess, and a
     * false result or a string failure leads to onFail. A Throwable failure shows the error
     * message instead and does not notify the listener. The listener is called without a null
     * check.
     */
    @Override
    public void requestVerifyDataReceived( final RequestFinishedListener requestFinishedListener) {


        SetupDataReceivedCallback setupDataReceivedCallback = new SetupDataReceivedCallback() {
            @Override
            public void failure(String error) {
                requestFinishedListener.onFail();
            }

            @Override
            public void success(boolean setupDataRecived) {
                if (setupDataRecived) {
                    requestFinishedListener.onSuccess();
                } else {
                    requestFinishedListener.onFail();
                }
            }

            @Override
            public void failure(Throwable cause) {
                dismissErrorMessage();
                showErrorMessage();
            }
        };

        VehicleSetupEngineImpl.INSTANCE.verifyDataReceived(mVehicleId, setupDataReceivedCallback);

    }

    public void popBackStack() {
        mNavigationController.popBackstack();
    }

    /**
     * Returns true whenever a delegate is set, after letting it act; without a delegate it returns
     * false, so the caller can run its own back handling.
     */
    public boolean handleBackPressed() {
        boolean isHandled = false;
        if (onBackPressedDelegate != null) {
            isHandled = true;
            onBackPressedDelegate.onBackPressed();
        }
        return isHandled;
    }

    @Override
    public void setNavigationItem(int icon) {
        mNavigationController.setNavigationUpIcon(icon);
    }

    /**
     * Same navigation pattern as loadHelpWebView, but shows the page named howto_find_vin.html
     * under the chassis header title, with the last factory flag set to true.
     */
    @Override
    public void showFindVINInformation() {

        mNavigationController.setContentFragment(
                new ContentFragmentInfoImpl("ShowVINFragment",
                        new NavigationControllerDelegate() {
                            @Override public Fragment createNewFragment(String tag) {
                return WebViewFragement.newInstance(R.string.cc_wizard_chassis_view_header_title,
                        "howto_find_vin.html", true);
                            }

                            @Override
                            public void onPrepareFragment(String tag, Fragment fragment) {

                            }
                        },
                        true,
                        SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideUp));
    }

    /**
     * Runs only while a view is attached and shows a loading dialog first. Integer.valueOf turns
     * text such as "12000" into 12000 and throws NumberFormatException for non-numeric text before
     * any request is sent. On success the dialog closes and the wizard advances; on failure an
     * odometer error dialog is shown if the view still exists.
     */
    @Override
    public void updateOdometer(final String odometerValue) {
        if (getView() != null) {
            // show loading dialog
            showLoadingDialog(mApplicationContext.getString(R.string.cc_vehicle_health_odometer_update_dialog_text));

            VehicleHealthEngine.getInstance()
                    .setVehicleOdometer(mVehicleId, Integer.valueOf(odometerValue),
                            new VehicleHealthEngine.OdometerUpdatedCallback() {

                                @Override
                                public void success() {

                                    dismissLoadingDialog();

                                    // navigate to next page
                                    nextPage();

                                }

                                @Override
                                public void failure(RetrofitError error) {

                                    dismissLoadingDialog();
                                    if (getView() != null) {
                                        showErrorDialog(null, getView().getContext().getString(R.string.cc_vehicle_health_odometer_update_error_text));
                                    }
                                }
                            });
        }
    }

    /**
     * Opens the pager only for a non-empty list; selectedUrl picks the start page inside the
     * dialog.
     */
    @Override
    public void showZoomImagePagerDialog(List<String> urls, String selectedUrl) {
        if (urls != null && urls.size() > 0) {
            ZoomImageViewWithPagerDialogFragment dialogFragment = new ZoomImageViewWithPagerDialogFragment();
            dialogFragment.setUrls(urls, selectedUrl);
            mNavigationController.showDialogFragment(dialogFragment, sZoomImagePagerDialogFragmentTag);
        }
    }

    /**
     * The done button and back on the last page both finish setup the same way.
     */
    @Override
    public void setupDoneClicked() {
        requestSetupDoneAndFinishSetup();
    }

    @Override
    public void setupDoneBackClicked() {
        requestSetupDoneAndFinishSetup();
    }

    /**
     * Shows a loading dialog and marks setup done for the vehicle. On success it refreshes all
     * user data, and the loading dialog stays open until that refresh ends. On failure it closes
     * the dialog and shows the default error. Unlike setupDone, it neither sets the local
     * setup-done flag nor moves to the next page.
     */
    private void requestSetupDoneAndFinishSetup() {
        showLoadingDialog(null);

        SetupDoneCallback callback = new SetupDoneCallback() {
            @Override public void success(int resultCode) {
                VehicleSetupEngineImpl.INSTANCE.unregister(this);
                refreshUserData();
            }

            @Override public void failure(int errorCode, Throwable error) {
                VehicleSetupEngineImpl.INSTANCE.unregister(this);

                dismissLoadingDialog();
                showErrorDialog(
                        mApplicationContext.getString(R.string.connectedcar__default_error_title),
                        mApplicationContext.getString(R.string.connectedcar__default_error_message));
            }
        };
        // Register to Backend Engine
        VehicleSetupEngineImpl.INSTANCE.register(callback);
        VehicleSetupEngineImpl.INSTANCE.setupDone(mVehicleId);
    }

    /**
     * Refetches every user update option. On success it posts UserStateChangedEvent before closing
     * the loading dialog and popping the back stack, so listeners get the new state as the wizard
     * leaves. On failure the default error dialog is shown and the wizard stays where it is.
     */
    private void refreshUserData() {
        UserEngine.getInstance()
                .getCurrentUser()
                .fetchUserData(EnumSet.allOf(User.UserUpdateOptions.class),
                        new User.UserBasicCallback() {
                            @Override public void failure(RetrofitError error) {
                                dismissLoadingDialog();
                                showErrorDialog(
                                        mApplicationContext.getString(
                                                R.string.connectedcar__default_error_title),
                                        mApplicationContext.getString(
                                                R.string.connectedcar__default_error_message));
                            }

                            @Override public void success() {
                                // Send UserStateChangedEvent
                                BusProvider.sApplicationBus
                                        .post(
                                                new UserEngine.UserStateChangedEvent(
                                                        UserEngine.getInstance()
                                                                .getCurrentUser()));

                                dismissLoadingDialog();
                                mNavigationController.popBackstack();

                            }
                        });
    }

    /**
     * Finds the loading dialog by its tag; if none is found, nothing happens.
     */
    private void dismissLoadingDialog() {
        DialogFragment loadingDialog = mNavigationController.getDialogFragment(LOADING_DIALOG_TAG);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Loading dialogs have no title; a null text, as passed from requestSetupDoneAndFinishSetup,
     * is handed on as is.
     */
    private void showLoadingDialog(String loadingText) {
        mNavigationController.showDialogFragment(
                SimpleDialogFragment.newInstance(null, loadingText, true, true), LOADING_DIALOG_TAG);
    }

    /**
     * The title may be null, as in the odometer failure case.
     */
    private void showErrorDialog(String title, String errorMessage) {
        mNavigationController.showDialogFragment(
                SimpleDialogFragment.newInstance(title, errorMessage, false, false),
                ERROR_DIALOG_TAG);
    }
}
