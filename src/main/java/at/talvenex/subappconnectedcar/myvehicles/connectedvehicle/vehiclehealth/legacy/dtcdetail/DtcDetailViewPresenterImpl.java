/*
 * Presenter for the DTC detail screen. The fragment sets the DTC, the vehicle id and the
 * trip-details flag before the view exists, and setVehicleId also looks up the vehicle's
 * abonnement id from the current user. When the view is created, the presenter injects its
 * navigation controller, fills the view from the DTC and, if an abonnement id was found, fetches
 * the DTC's trip in the background and passes it to the view. Clicks from the view either push the
 * trip detail fragment or fire a deep-link intent; both deep-link actions log an analytics event
 * first.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcdetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.user.GsonUserResponse;
import at.talvenex.core.user.UserEngine;
import at.talvenex.subappconnectedcar.SmartConnectSubApp;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl;
import at.talvenex.subappconnectedcar.backend.trip.FetchTripCallback;
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl;
import at.talvenex.subappconnectedcar.backend.trip.model.Trip;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.DTC;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplist.model.TripViewModel;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.TripDetailsFragment;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class DtcDetailViewPresenterImpl extends GenericViewPresenter<DtcDetailView> implements DtcDetailViewPresenter {
    private DTC mDtc;
    private int mVehicleId;
    private String mAbonnementId;
    private boolean mShouldOpenTripDetails;
    /**
     * This is set only by the injection in onViewCreated; the navigation and deep-link methods use
     * it and throw if they are called before the view has been created.
     */
    @Inject
    SharedNavigationController mNavigationController;
    private ConnectedCarAnalyticsHelper mAnalyticsHelper;

    public DtcDetailViewPresenterImpl() {
        // The analytics helper is fetched once here and reused for every click event.
        mAnalyticsHelper = (ConnectedCarAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl.class);
    }

    @Override
    public void onViewCreated(DtcDetailView pView, Bundle pArguments) {
        super.onViewCreated(pView, pArguments);
        // Injection happens here and not in the constructor, so mNavigationController stays null
        // until the first view has been created.
        SmartConnectSubApp.INSTANCE.getAppComponent().inject(this);

        // Both a DTC and a view are needed; if either is missing, nothing is shown and no trip is
        // fetched.
        if (mDtc != null && getView() != null) {
            getView().updateViewAccordingToModel(mVehicleId, mDtc);

            // Without an abonnement id (no current user, no matching vehicle, or no connected car)
            // the trip card is never filled.
            if (mAbonnementId != null) {
                // Fetch dtc related trip
                TripEngineImpl.INSTANCE.fetchTrip(mAbonnementId, mDtc.getTripId(), new FetchTripCallback() {
                    @Override
                    public void onFetchTripSuccess(String pAbbonementId, Trip pTrip) {
                        // The view may be gone by the time the callback arrives, so it is checked
                        // again here.
                        if (getView() != null) {
                            TripViewModel tripViewModel = TripViewModel.getTripViewModelFromTrip(pTrip, getView().getContext());
                            getView().updateTripStateViewAccordingToModel(tripViewModel);
                        }
                    }

                    @Override
                    public void onFetchTripFailure(String pAbonnementId, RetrofitError pError) {

                    }
                });
            }
        }
    }

    public void setDtc(DTC pDtc) {
        mDtc = pDtc;
    }

    @Override
    public void navigateToTripDetail() {
        // Uses the DTC's trip id, so setDtc must have given a non-null DTC.
        navigateToTripDetails(mDtc.getTripId());
    }

    private void navigateToTripDetails(final String pTripId) {
        // The view calls this on every trip-card click; with the flag false it does nothing.
        if (mShouldOpenTripDetails) {
            mNavigationController.setContentFragment(new ContentFragmentInfoImpl(
                    "TRIP_DETAILS_FRAGMENT_TAG",
                    new NavigationControllerDelegate() {
                        @Override
                        public Fragment createNewFragment(String pTag) {
                            // The navigation controller creates the fragment when it needs one;
                            // mAbonnementId is passed along even when it is still null.
                            return TripDetailsFragment.newInstance(mVehicleId, mAbonnementId, pTripId, new ArrayList<>());
                        }

                        @Override
                        public void onPrepareFragment(String pTag, Fragment pFragment) {

                        }
                    },
                    true,
                    SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
        }
    }

    public void setVehicleId(int pVehicleId) {
        GsonUserResponse.Vehicle vehicle = null;
        // Call this after the user has loaded. When no connected vehicle with an abonnement id is
        // found, mAbonnementId keeps its previous value and is not cleared.
        mVehicleId = pVehicleId;
        if (UserEngine.getInstance().getCurrentUser() != null) {
            vehicle = UserEngine.getInstance().getCurrentUser().getVehicleById(mVehicleId);
        }

        if (vehicle != null && vehicle.getConnectedCar() != null && vehicle.getConnectedCar().abonnementId != null) {
            mAbonnementId = vehicle.getConnectedCar().abonnementId;
        }
    }

    public void setShouldOpenTripDetails(boolean pShouldOpenTripDetails) {
        this.mShouldOpenTripDetails = pShouldOpenTripDetails;
    }

    @Override
    public boolean shouldOpenTripDetails() {
        return mShouldOpenTripDetails;
    }

    @Override
    public void openSitesSubApp() {
        mAnalyticsHelper.trackEventDtcDetailsOpenSitesClicked();

        // The deep link is opened through the navigation controller, which also needs the view to
        // have been created.
        Uri uri = Uri.parse("talvenex://app/sites");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        mNavigationController.startActivity(intent);
    }

    @Override
    public void openAssistanceApp() {
        mAnalyticsHelper.trackEventDtcDetailsOpenAssistanceClickec();

        // Same pattern as openSitesSubApp, with a different deep-link path and analytics event.
        Uri uri = Uri.parse("talvenex://app/nothilfe");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        mNavigationController.startActivity(intent);
    }
}
