/*
 * Drives the assistance request sheet. It fills an AssistanceRequestData record from the current
 * user, the stored phone number, the chosen vehicle and the view's input fields, copies that
 * record back into the view, and sends it through AssistanceEngine. Mortar calls onEnterScope
 * first, which injects dependencies, registers on the application bus and fetches the analytics
 * helper. onLoad and onBecameVisible then refresh the record from the user, and onExitScope
 * unregisters from the bus. Most methods dereference mAssistanceRequestData, which only
 * setRequestCallIdentifier assigns, so that call has to come before the view loads. Screens and
 * dialogs are opened through the shared navigation controller.
 */
package at.talvenex.subappassistance.request.view;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelper;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelperImpl;
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.baseassistance.backend.models.request_assistance.AssistanceRequestData;
import at.talvenex.baseassistance.choosevehicle.view.AssistanceChooseVehicleViewPresenter;
import at.talvenex.baseassistance.contactoeamtc.AssistanceChooseVehicleFragment;
import at.talvenex.baseassistance.contactoeamtc.ContactTalvenexFragment;
import at.talvenex.baseassistance.loading.AssistanceLoadingDialogFragment;
import at.talvenex.baseassistance.preferences.AssistancePreferences;
import at.talvenex.baseshared.dialog.SimpleDialogFragment;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.user.User;
import at.talvenex.core.user.UserEngine;
import at.talvenex.livestatusfeature.LiveStatusBaseFragment;
import at.talvenex.subappassistance.AssistanceSubApp;
import at.talvenex.subappassistance.R;
import at.talvenex.subappassistance.request.AssistanceAdditionalInfoFragment;
import at.talvenex.subappassistance.request.RequestAssistanceFailedDialog;

import com.zalroto.common.log.Log;
import com.squareup.otto.Subscribe;

import java.util.List;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

public class RequestAssistanceSheetPresenter extends ViewPresenter<RequestAssistanceSheet> {

    /**
     * Tag for the failed-request dialog, so onLoad can find a dialog still on screen and attach
     * the contact listener again.
     */
    private static final String sRequestAssistanceFailedDialogTag = "sRequestAssistanceFailedDialogTag";
    /**
     * Tag for the progress dialog, used by dismissRequestProgressDialog to look it up.
     */
    private static final String sRequestAssistanceProgressDialogTag = "sRequestAssistanceProgressDialogTag";

    @Inject
    AssistancePreferences mPreferences;
    @Inject
    Context mApplicationContext;
    @Inject
    SharedNavigationController mNavigationController;

    /**
     * Kept so the additional-info screen can be opened for the same request.
     */
    private int mAssistanceCallRequestIdentifier;
    /**
     * Request record that all input is written into. It is null until setRequestCallIdentifier
     * runs.
     */
    private AssistanceRequestData mAssistanceRequestData;
    private AssistanceAnalyticsHelper mAnalyticsHelper;

    /**
     * Optional. onSelectPositionClicked does nothing while it is null.
     */
    private SheetMapConnector mSheetMapConnector;

    /**
     * Kept in a field so one instance can be attached both to a newly created failed dialog and to
     * one found again in onLoad. It opens the contact screen in call-only mode.
     */
    private RequestAssistanceFailedDialog.OnContactTalvenexClickedListener mContactTalvenexClickedListener = new RequestAssistanceFailedDialog.OnContactTalvenexClickedListener() {
        @Override
        public void onClick() {
            mNavigationController.setContentFragment(new ContentFragmentInfoImpl("sAssistanceCallCallbackFragment", new ContactTalvenexFragment.ContactTalvenexFragmentNavigationControllerDelegate(ContactTalvenexFragment.CALL_ONLY, "RoadsideAssistance"), false));
        }
    };

    /**
     * Lets the sheet ask its owner to show the map fullscreen without depending on the map's type.
     */
    public interface SheetMapConnector {
        void showMapFullscreen();
    }

    @Override
    protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);
        // Injection runs before anything else because onLoad and every handler read the injected
        // fields.
        AssistanceSubApp.getComponent().inject(this);
        // Registration is needed to receive VehicleSelectedEvent and is undone in onExitScope.
        BusProvider.sApplicationBus.register(this);

        // fetch analytics manager and get analytics helper of type assistance analytics
        AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
        // The helper is looked up by its implementation class and cast to the interface used here.
        mAnalyticsHelper = (AssistanceAnalyticsHelper) analyticsManager.getAnalyticsHelper(AssistanceAnalyticsHelperImpl.class);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);

        // If a failed dialog is still showing under its tag, hook it up to this presenter's
        // listener so its contact button keeps working.
        RequestAssistanceFailedDialog requestAssistanceFailedDialog = (RequestAssistanceFailedDialog) mNavigationController.getDialogFragment(sRequestAssistanceFailedDialogTag);
        if (requestAssistanceFailedDialog != null) {
            requestAssistanceFailedDialog.setOnContactTalvenexClickListener(mContactTalvenexClickedListener);
        }

        // update call request data from user and update view (view might not really exist now, but that's ok)
        updateCallRequestFromUser();
        updateViewFromCallRequestData();
    }

    @Override
    protected void onExitScope() {
        super.onExitScope();
        // Without this, the bus would keep delivering events to a presenter whose scope has ended.
        BusProvider.sApplicationBus.unregister(this);
    }

    @Subscribe
    public void onVehicleSelectedEvent(AssistanceChooseVehicleViewPresenter.VehicleSelectedEvent vehicleSelectedEvent) {
        // Only events whose identifier is this class name are handled. onChooseVehicleClicked
        // passes that name to the chooser, so selections made for other screens are ignored.
        if (vehicleSelectedEvent.mCallbackIdentifier.equals(RequestAssistanceSheetPresenter.class.getName())) {
            // Both branches apply the vehicle. Only the analytics flag differs: true when the
            // event carries a vehicle id from the number plate database, false when it does not.
            if (vehicleSelectedEvent.mVehicleId != null) {
                // a vehicle from the number plate db has been selected
                applyVehicle(vehicleSelectedEvent.mVehicleMake, vehicleSelectedEvent.mVehicleModel, vehicleSelectedEvent.mVehicleNumberPlate, vehicleSelectedEvent.mVehicleColor);
                // track car selected with success
                mAnalyticsHelper.trackRequestAssistanceSelectedVehicle(true);
            } else {
                applyVehicle(vehicleSelectedEvent.mVehicleMake, vehicleSelectedEvent.mVehicleModel, vehicleSelectedEvent.mVehicleNumberPlate, vehicleSelectedEvent.mVehicleColor);
                // track car selected without success
                mAnalyticsHelper.trackRequestAssistanceSelectedVehicle(false);
            }
        }
    }

    /**
     * Loads the request record for the given id and refreshes the view. Call this before onLoad
     * and before any handler that touches the record.
     */
    public void setRequestCallIdentifier(int assistanceCallRequestIdentifier) {
        mAssistanceCallRequestIdentifier = assistanceCallRequestIdentifier;
        // get the assistance request data for the given call request id
        mAssistanceRequestData = AssistanceEngine.getInstance().getAssistanceRequest(assistanceCallRequestIdentifier);
        updateViewFromCallRequestData();
    }

    public void setSheetMapConnector(SheetMapConnector sheetMapConnector) {
        mSheetMapConnector = sheetMapConnector;
    }

    /**
     * The address is passed straight to the view and dropped when no view is attached.
     */
    public void setAddressString(String addressString) {
        if (getView() != null) {
            getView().setAddressString(addressString);
        }
    }

    /**
     * Repeats the onLoad refresh, so a changed membership state or stored phone number shows up
     * when the sheet is shown again.
     */
    public void onBecameVisible() {
        // update call request data from user and update view
        updateCallRequestFromUser();
        updateViewFromCallRequestData();
    }

    public void onChooseVehicleClicked() {
        // getView() is not null-checked here. Click handlers assume the view is attached.
        getView().dismissKeyboard();
        // show choose vehicle fragment
        mNavigationController.setContentFragment(new ContentFragmentInfoImpl("sAssistanceChooseVehicleFragment", new NavigationControllerDelegate() {
            @Override
            public Fragment createNewFragment(String fragmentTag) {
                // The delegate builds the chooser when the controller asks for it. It reads the
                // current vehicle values at that moment, so the chooser starts prefilled, and
                // passes the class name as the callback id matched in onVehicleSelectedEvent.
                return AssistanceChooseVehicleFragment.newInstance(RequestAssistanceSheetPresenter.class.getName(), mAssistanceRequestData.carMake, mAssistanceRequestData.carModel, mAssistanceRequestData.carColor, mAssistanceRequestData.carNumberplate);
            }

            @Override
            public void onPrepareFragment(String fragmentTag, Fragment fragment) {
                // not used here
            }
        }, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
    }

    public void onAdditionalInformationButtonClicked() {
        getView().dismissKeyboard();

        // show additional info fragment
        mNavigationController.setContentFragment(new ContentFragmentInfoImpl("sAssistanceAdditionalInfoFragment", new AssistanceAdditionalInfoFragment.AssistanceAdditionalInfoFragmentNavigationControllerDelegate(mAssistanceCallRequestIdentifier), true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
    }

    public void onSelectPositionClicked() {
        getView().dismissKeyboard();

        if (mSheetMapConnector != null) {
            mSheetMapConnector.showMapFullscreen();
        }
    }

    /**
     * Copies the view's input into the request, validates it, then either sends it or shows a
     * dialog naming the first missing field.
     */
    public void onRequestButtonClicked() {

        // track that the user has clicked on the assistance request button
        mAnalyticsHelper.trackRequestAssistanceRequestClicked();

        // hide any keyboard
        getView().dismissKeyboard();

        // prepare the assistance request with all the required data
        mAssistanceRequestData.phone = getView().getTelephone();
        mAssistanceRequestData.cknr = getView().getCKNR();
        mAssistanceRequestData.plz = getView().getPostalCode();

        // This only records analytics. Whether the request is sent is decided by the validity
        // check below.
        if (mAssistanceRequestData.cknr == null || mAssistanceRequestData.plz == null) {
            mAnalyticsHelper.trackRequestAssistanceFailureBecauseOfCKNROrZipCode();
        }

        // only perform the request if we have valid data
        if (mAssistanceRequestData.hasValidDataForNewRequest() && mAssistanceRequestData.hasValidLocationData()) {
            // display member or non-member tracking
            User currentUser = UserEngine.getInstance().getCurrentUser();
            // Reports true for any logged-in user, whatever the membership state.
            mAnalyticsHelper.trackRequestAssistanceWithUserState(currentUser != null);

            // store user phone number in preferences, so that it is available immediately the next time
            mPreferences.setAssistanceUserPhonenumber(mAssistanceRequestData.phone);

            // show progress dialog, will be dismissed when request was successful or failed
            showRequestProgressDialog();

            // invoke the actual assistance request
            AssistanceEngine.getInstance().requestAssistance(mAssistanceRequestData, new AssistanceEngine.AssistanceLiveStatusCallback() {

                @Override
                public void success(boolean hasError) {
                    // hasError is not checked. The live status screen opens whenever success is
                    // called.
                    dismissRequestProgressDialog();
                    // display live status fragment
                    mNavigationController.setContentFragment(new ContentFragmentInfoImpl("sAssistanceLiveStatusBaseFragment", new LiveStatusBaseFragment.LiveStatusBaseFragmentNavigationControllerDelegate(), false));
                }

                @Override
                public void failure(Throwable error) {
                    // The same message text is used for analytics and for the failed dialog.
                    final String cause = TalvenexError.getErrorMessage(error);

                    mAnalyticsHelper.trackRequestAssistanceRequestFailed(cause);
                    dismissRequestProgressDialog();

                    // if we know that the reason for the error is that the user was not authorized (401) we
                    // just show him a specific dialog. Otherwise we go on with the usual
                    // general error dialog
                    if (TalvenexError.hasStatus401(error)) {
                        // A 401 shows a fixed message in a plain dialog with no contact button and
                        // no tag, so onLoad never looks it up.
                        SimpleDialogFragment dialogFragment = SimpleDialogFragment.newInstance(mApplicationContext.getString(R.string.schutzbrief__request_assistance_failed_dialog_title), mApplicationContext.getString(R.string.schutzbrief__request_assistance_failed_cause_401_dialog_message));
                        mNavigationController.showDialogFragment(dialogFragment, null);
                    } else {
                        // create and show request failed dialog
                        RequestAssistanceFailedDialog requestAssistanceFailedDialog = RequestAssistanceFailedDialog.newInstance(cause);
                        requestAssistanceFailedDialog.setOnContactTalvenexClickListener(mContactTalvenexClickedListener);
                        // Showing the dialog under this tag is what lets onLoad reattach the
                        // listener later.
                        mNavigationController.showDialogFragment(requestAssistanceFailedDialog, sRequestAssistanceFailedDialogTag);
                    }
                }
            });
        } else {
            // fetch list with missing data, to create dynamic error message
            List<String> missingData = mAssistanceRequestData.getInvalidKeys();

            // figure out which specific text to show
            final String errorMessage;
            if (missingData.contains("phone")) {
                errorMessage = mApplicationContext.getString(R.string.schutzbrief__request_assistance_missing_phone_message);
            } else if (missingData.contains("cknr")) {
                errorMessage = mApplicationContext.getString(R.string.schutzbrief__request_assistance_missing_cknr_message);
            } else if (missingData.contains("plz")) {
                errorMessage = mApplicationContext.getString(R.string.schutzbrief__request_assistance_missing_plz_message);
            } else if (missingData.contains("carModel") || missingData.contains("carMake") || missingData.contains("carNumberplate") || missingData.contains("carColor")) {
                errorMessage = mApplicationContext.getString(R.string.schutzbrief__request_assistance_missing_car_message);
            } else if (missingData.contains("posLatitude") || missingData.contains("posLongitude") || !mAssistanceRequestData.hasValidLocationData()) {
                errorMessage = mApplicationContext.getString(R.string.schutzbrief__request_assistance_missing_location_message);
            } else {
                // If no case matches, the dialog shows the title with an empty message.
                errorMessage = "";
            }

            SimpleDialogFragment simpleDialogFragment = SimpleDialogFragment.newInstance(mApplicationContext.getString(R.string.schutzbrief__request_assistance_invalid_data_title), errorMessage);
            mNavigationController.showDialogFragment(simpleDialogFragment, null);
        }

        // Runs after both branches, logging the record as it stands after the view input was
        // copied in.
        Log.d(this, "current available request data: " + mAssistanceRequestData);
    }

    /**
     * The number goes into both the request and the preferences. That way
     * updateCallRequestFromUser, which reloads the phone from preferences, does not bring back an
     * older number.
     */
    public void onTelephonnumberChanged(String number) {
        mAssistanceRequestData.phone = number;
        mPreferences.setAssistanceUserPhonenumber(number);
    }

    /**
     * Each of these helpers does nothing when no view is attached, so this is safe to call from
     * onLoad and setRequestCallIdentifier.
     */
    private void updateViewFromCallRequestData() {
        // update view with call request
        updateViewFromCallCause();
        updateViewFromVehicle();
        updateViewFromAdditionalInfo();
        updateViewFromUser();
    }

    private void updateViewFromCallCause() {
        // The cause is optional. The title is only pushed to the view when a cause is set.
        if (getView() != null && mAssistanceRequestData.cause != null) {
            getView().setCallCause(mAssistanceRequestData.cause.mTitle);
        }
    }

    /**
     * No user, or a NO_MEMBER state, clears cknr and plz. Otherwise both are taken from the user.
     * The phone is overwritten only when preferences hold a number, so a number already in the
     * request is kept otherwise.
     */
    private void updateCallRequestFromUser() {
        // check for valid current user - if present, copy relevant data into current request data
        User user = UserEngine.getInstance().getCurrentUser();
        if (user == null || user.getMembershipState() == User.UserMembershipState.NO_MEMBER) {
            // set values to null as soon as no membership state is available
            mAssistanceRequestData.cknr = null;
            mAssistanceRequestData.plz = null;
        } else {
            mAssistanceRequestData.cknr = user.getCknr();
            mAssistanceRequestData.plz = user.getPlz();
        }

        // get assistance user phone data from preferences
        String assistanceUserPhoneNumber = mPreferences.getAssistanceUserPhoneNumber();
        if (assistanceUserPhoneNumber != null) {
            mAssistanceRequestData.phone = assistanceUserPhoneNumber;
        }
    }

    private void applyVehicle(String make, String model, String numberPlate, String color) {
        // Writes all four fields together, including nulls from the event, then refreshes only the
        // vehicle part of the view.
        mAssistanceRequestData.carMake = make;
        mAssistanceRequestData.carModel = model;
        mAssistanceRequestData.carNumberplate = numberPlate;
        mAssistanceRequestData.carColor = color;
        updateViewFromVehicle();
    }

    private void updateViewFromVehicle() {
        if (getView() != null) {
            // The view is given only make and model. Number plate and color stay in the request.
            getView().setVehicle(mAssistanceRequestData.carMake, mAssistanceRequestData.carModel);
        }
    }

    private void updateViewFromAdditionalInfo() {
        if (getView() != null) {
            // causeComment takes precedence over posComment. If both are null, the view's
            // additional info is cleared.
            if (mAssistanceRequestData.causeComment != null) {
                getView().setAdditionalInfo(mAssistanceRequestData.causeComment);
            } else if (mAssistanceRequestData.posComment != null) {
                getView().setAdditionalInfo(mAssistanceRequestData.posComment);
            } else {
                getView().setAdditionalInfo(null);
            }
        }
    }

    private void updateViewFromUser() {
        if (getView() != null) {
            User user = UserEngine.getInstance().getCurrentUser();
            // Members get the member layout filled with cknr, plz and phone from the request.
            // Non-members only get the layout switched and no user data set.
            if (user == null || user.getMembershipState() == User.UserMembershipState.NO_MEMBER) {
                getView().adaptToUserState(false);
            } else {
                getView().adaptToUserState(true);
                getView().setUserData(mAssistanceRequestData.cknr, mAssistanceRequestData.plz, mAssistanceRequestData.phone);
            }
        }
    }

    private void showRequestProgressDialog() {
        String loadingText = mApplicationContext.getString(R.string.schutzbrief__request_assistance_requestprogress_dialog_message);
        AssistanceLoadingDialogFragment progressDialogFragment = AssistanceLoadingDialogFragment.Companion.create(loadingText);
        // Not cancelable, so the user cannot dismiss it while the request is running. Only
        // dismissRequestProgressDialog removes it.
        progressDialogFragment.setCancelable(false);
        mNavigationController.showDialogFragment(progressDialogFragment, sRequestAssistanceProgressDialogTag);
    }

    private void dismissRequestProgressDialog() {
        // Looked up by tag. If the dialog is not present, nothing happens.
        DialogFragment dialogFragment = mNavigationController.getDialogFragment(sRequestAssistanceProgressDialogTag);
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }
}
