/*
 * Presents the list of traffic report causes in a Mortar view and sends the user from a chosen
 * cause to the report screen. On load it shows the causes the engine singleton already holds, then
 * asks the engine for a refresh. Both the refresh callback and the application-bus event replace
 * the shared list and push it to the view. Refresh failures show one lazily built two-button
 * message whose retry button runs the refresh again. Injection and bus registration happen on
 * entering the scope and are undone on exit, and Mortar enters the scope before onLoad and clicks
 * can run.
 */
package at.talvenex.subapptrafficreporter.fragment.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.dialog.LocationServicesNeededDialogFragment;
import at.talvenex.baseshared.dialog.PermissionNeededDialog;
import at.talvenex.baseshared.message.controller.MessageController;
import at.talvenex.baseshared.message.model.TwoButtonMessage;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionControllerImpl;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.shared.views.message.TwoButtonMessageView;
import at.talvenex.subapptrafficreporter.R;
import at.talvenex.subapptrafficreporter.TrafficReporterSubApp;
import at.talvenex.subapptrafficreporter.backend.TrafficReportEngine;
import at.talvenex.subapptrafficreporter.backend.TrafficReporterCause;
import at.talvenex.subapptrafficreporter.fragment.TrafficReportFragment;

import com.squareup.otto.Subscribe;

import java.util.List;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

import pepper.android.location.LocationModule;

/**
 * ViewPresenter for TrafficReporterCausesView.
 */

public class TrafficReporterCausesViewPresenter extends ViewPresenter<TrafficReporterCausesView> {

    /**
     * Filled by the sub-app component in onEnterScope and set to null in onExitScope, which is why
     * showReportFragment checks it for null.
     */
    @Inject
    SharedNavigationController mNavigationController;

    /**
     * Used only by onItemClick for the location permission and location services checks.
     */
    @Inject
    Context mApplicationContext;

    // The persistent reference to the traffic report engine
    private TrafficReportEngine mEngine;
    /**
     * Latest cause list from the engine cache, the refresh callback or a bus event, whichever
     * arrived last; cleared on scope exit.
     */
    List<TrafficReporterCause> mReporterCauses;

    // The message controller
    private MessageController mMessageController;

    // This is the message used to display when data is not available
    private TwoButtonMessage mDataErrorMessage;

    /**
     * Manages the error message cancel and retry buttons.
     */
    private View.OnClickListener onErrorMessageCancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismisses only while this exact message instance is on screen, so a late click after
            // it has gone does nothing.
            if (mMessageController != null && mMessageController.isPresentingMessage(getDataErrorMessage())) {
                dismissErrorMessage();
            }
        }
    };
    private View.OnClickListener onErrorMessageRetryClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissing before refreshing lets a new failure present the same message instance
            // again.
            dismissErrorMessage();
            updateReportCauses();
        }
    };

    public TrafficReporterCausesViewPresenter() {
        // The engine is a process-wide instance, so causes loaded by one presenter are visible to
        // the next through getReporterCauses.
        mEngine = TrafficReportEngine.getInstance();
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        // Message controller init
        mMessageController = new MessageController(getView());

        // The engine's cached list fills the view at once, before any network round trip.
        mReporterCauses = mEngine.getReporterCauses();
        // A null or empty cache leaves the view untouched until the refresh below answers.
        if (mReporterCauses != null && mReporterCauses.size() > 0 && getView() != null)
            getView().setItems(mReporterCauses);

        // The refresh runs even when a cached list was already shown, so stale items are replaced
        // once the engine replies.
        updateReportCauses();

        super.onLoad(savedInstanceState);
    }

    public void updateReportCauses() {
        // The loading indicator is switched off in each of the three callback outcomes, but only
        // while a view is still attached.
        getView().setLoading(true);
        mEngine.updateReportCausesWithCallback(new TrafficReportEngine.TrafficReportConfigResponseCallback() {
            @Override
            public void onSuccess(List<TrafficReporterCause> reporterCauses) {
                // The list is kept even when the view has already gone, so the field always holds
                // the newest result.
                mReporterCauses = reporterCauses;
                if (getView() != null) {
                    getView().setLoading(false);
                    getView().setItems(mReporterCauses);
                }
            }

            @Override
            public void onNetworkError(int errorCode, String errorMessage) {
                // Network errors and plain failures are handled the same way; the error code and
                // message are not used.
                if (getView() != null) {
                    getView().setLoading(false);
                    showErrorMessage();
                }
            }

            @Override
            public void onFailure() {
                if (getView() != null) {
                    getView().setLoading(false);
                    showErrorMessage();
                }
            }
        });
    }

    @Override
    protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);
        // Fills mNavigationController and mApplicationContext from the sub-app component.
        TrafficReporterSubApp.getComponent().inject(this);

        // Registration is what delivers DataStateChangedEvent to onDataStateChanged; it must stay
        // paired with the unregister in onExitScope.
        BusProvider.sApplicationBus.register(this);
    }

    @Override
    protected void onExitScope() {
        // Unregistering first stops bus events from arriving while the references below are being
        // cleared.
        BusProvider.sApplicationBus.unregister(this);

        mNavigationController = null;
        mReporterCauses = null;

        super.onExitScope();
    }

    @Subscribe
    public void onDataStateChanged(TrafficReportEngine.DataStateChangedEvent event) {
        // The event's list replaces the stored one and is pushed to the view as is, without the
        // non-empty check used in onLoad.
        mReporterCauses = event.reporterCauses;
        if (getView() != null)
            getView().setItems(event.reporterCauses);
    }

    @Override
    protected void onSave(Bundle outState) {
        super.onSave(outState);
    }

    public void onItemClick(Object item) {
        // Items of any other type are ignored.
        if (item != null && item instanceof TrafficReporterCause) {
            TrafficReporterCause cause = (TrafficReporterCause) item;

            // Only MULTI_POST_VECTOR causes need location. Permission is checked before location
            // services, so a user missing both sees the permission dialog first. Any other variant
            // goes straight to the report.
            if ((cause.getReporterVariant() == TrafficReporterCause.Variant.MULTI_POST_VECTOR) &&
                    !SharedPermissionControllerImpl.isFineGrainedLocationPermissionGranted(mApplicationContext)) {
                mNavigationController.showDialogFragment(PermissionNeededDialog.newLocationPermissionInstance(),
                        "sLocationPermissionNeededDialogFragmentTag");
            } else if ((cause.getReporterVariant() == TrafficReporterCause.Variant.MULTI_POST_VECTOR) &&
                    !LocationModule.areLocationServicesEnabled(mApplicationContext)) {
                mNavigationController.showDialogFragment(LocationServicesNeededDialogFragment.newInstance(),
                        LocationServicesNeededDialogFragment.sFragmentTag);
            } else {
                // The selection lives in the engine; TrafficReportFragment is created with no
                // arguments, so the cause must be set before the fragment is shown.
                mEngine.setCurrentReporterCause(cause);
                showReportFragment();
            }
        }
    }

    private void showReportFragment() {
        if (mNavigationController != null) {
            mNavigationController.setContentFragment(new ContentFragmentInfoImpl("sReportFragmentTag",
                    new NavigationControllerDelegate() {
                        @Override
                        public Fragment createNewFragment(String tag) {
                            // A new fragment instance is created each time the navigation
                            // controller asks for one; onPrepareFragment does nothing to it.
                            return new TrafficReportFragment();
                        }

                        @Override
                        public void onPrepareFragment(String tag, Fragment fragment) {
                        }
                    }, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
        }
    }

    /**
     * Data Error Methods
     */
    private TwoButtonMessage getDataErrorMessage() {
        // Built once per presenter and then reused, so the isPresentingMessage check in the cancel
        // listener compares the same instance.
        if (mDataErrorMessage == null) {
            // Build the error message once
            mDataErrorMessage = new TwoButtonMessage();
            mDataErrorMessage.setTitle(getView().getContext().getString(R.string.talvenex__message_network_error_title));
            mDataErrorMessage.setSubtitle(getView().getContext().getString(R.string.talvenex__message_data_update_traffic_report_causes_error_text));
            mDataErrorMessage.setLeftButtonTitle(getView().getContext().getString(R.string.talvenex__message_button_cancel));
            mDataErrorMessage.setRightButtonTitle(getView().getContext().getString(R.string.talvenex__message_button_retry));
            mDataErrorMessage.setOnLeftButtonClick(onErrorMessageCancelClick);
            mDataErrorMessage.setOnRightButtonClick(onErrorMessageRetryClick);
            mDataErrorMessage.setViewType(TwoButtonMessageView.class);
        }
        return mDataErrorMessage;
    }

    public void showErrorMessage() {
        // Does nothing until onLoad has created the message controller.
        if (mMessageController == null)
            return;

        mMessageController.presentMessage(getDataErrorMessage(), true);
    }

    public void dismissErrorMessage() {
        // Like showErrorMessage, this is a no-op before onLoad.
        if (mMessageController == null)
            return;

        mMessageController.dismissMessage(getDataErrorMessage(), true);
    }

}
