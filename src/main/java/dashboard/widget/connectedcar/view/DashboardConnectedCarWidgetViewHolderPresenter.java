/*
 * Shows a paged dashboard card of connected-car widgets and routes taps on them to other screens.
 * When the view is created, the presenter injects the navigation controller and registers with the
 * application bus and the trip engine. It then either fetches the widget data or redraws from the
 * cached list in mWidgets. A successful fetch fills the cache, and setWidgetData builds one pager
 * page per widget, wiring trip, DTC and open-app clicks to the shared navigation controller. A
 * user state change clears the cache only, while refreshData and a successful trip category change
 * clear it and fetch again. onDestroyView undoes the registrations made in onViewCreated, so the
 * two must stay paired.
 */
package dashboard.widget.connectedcar.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.user.UserEngine;
import at.talvenex.dashboard.R;
import at.talvenex.subappconnectedcar.SmartConnectSubApp;
import at.talvenex.subappconnectedcar.backend.trip.SetTripCategoryCallback;
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl;
import at.talvenex.subappconnectedcar.backend.trip.model.Trip;
import at.talvenex.subappconnectedcar.backend.vehicle.ConnectedVehicleEngineImpl;
import at.talvenex.subappconnectedcar.backend.vehicle.DashboardConnectedCarWidgetDataFetchCompletionHandler;
import at.talvenex.subappconnectedcar.backend.vehicle.dto.dashboardwidget.model.ConnectedCarWidget;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.DTC;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.TripDetailsFragment;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.dtc.DTCFragment;

import com.squareup.otto.Subscribe;

import dashboard.DashboardComponentBuilder;
import dashboard.widget.error.DashboardWidgetErrorView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DashboardConnectedCarWidgetViewHolderPresenter extends GenericViewPresenter<DashboardConnectedCarWidgetViewHolder> implements SetTripCategoryCallback {

    @Inject
    SharedNavigationController mNavigationController;

    /**
     * Cache of the last non-empty fetch result; null means the next view creation must fetch. It
     * outlives the view, so a recreated view redraws without a new request.
     */
    private List<ConnectedCarWidget> mWidgets;


    @Override
    public void onViewCreated(DashboardConnectedCarWidgetViewHolder view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must happen before setWidgetData runs below, because its click listeners read
        // mNavigationController.
        DashboardComponentBuilder.getComponent().inject(this);

        // The Otto bus delivers onUserStateChanged, and the trip engine calls back
        // onSetTripCategorySuccess; both are unregistered in onDestroyView.
        BusProvider.sApplicationBus.register(this);
        TripEngineImpl.INSTANCE.register(this);

        if (mWidgets == null) {
            fetchDashboardWidgetData();

        } else {
            setWidgetData(mWidgets);
        }
    }

    @Override
    public void onDestroyView(DashboardConnectedCarWidgetViewHolder view) {
        super.onDestroyView(view);
        BusProvider.sApplicationBus.unregister(this);
        TripEngineImpl.INSTANCE.unregister(this);
    }

    @Subscribe
    public void onUserStateChanged(UserEngine.UserStateChangedEvent event) {
        // Only drops the cache without refetching; the next onViewCreated then sees null and
        // fetches.
        mWidgets = null;
    }

    /**
     * Puts an existing view back into its loading state (header shown, indicator and pager hidden,
     * progress shown), then fetches again regardless of the cache.
     */
    public void refreshData() {
        mWidgets = null;

        DashboardConnectedCarWidgetViewHolder view = getView();

        if (view != null) {
            // header view visible again
            view.getHeaderView().setVisibility(View.VISIBLE);

            // indicator view not visible
            view.hideCirclePageIndicator();

            // show progress bar
            view.showProgressBar();
            view.hideViewPager();
        }

        // The fetch runs even without a view; the result is still cached and drawn when a view is
        // next created.
        fetchDashboardWidgetData();
    }

    private void fetchDashboardWidgetData() {
        ConnectedVehicleEngineImpl.INSTANCE.fetchDashboardConnectedCarWidgetData(new DashboardConnectedCarWidgetDataFetchCompletionHandler() {
            @Override
            public void onCompletion(List<? extends ConnectedCarWidget> widgets) {
                // An empty list is handled like a failure, so mWidgets stays as it was, and on
                // every path that fetches it is null here, forcing a new fetch on the next view
                // creation.
                if (widgets.isEmpty()) {
                    handleError();

                } else {
                    // Cached before the view check, so data that arrives after the view is gone is
                    // not lost.
                    mWidgets = (List<ConnectedCarWidget>) widgets;

                    if (getView() != null) {
                        setWidgetData((List<ConnectedCarWidget>) widgets);
                    }
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                handleError();
            }

            // Shows the header again and puts in an error view with the base failure message;
            // without a view nothing is shown and the cache stays unset.
            private void handleError() {
                DashboardConnectedCarWidgetViewHolder view = getView();

                if (view != null) {
                    view.getHeaderView().setVisibility(View.VISIBLE);
                    view.setErrorView(new DashboardWidgetErrorView(view.getContext(), null, view.getResources().getString(R.string.dashboard__base_failed_error_message), null));
                }
            }
        });
    }

    /**
     * Rebuilds the card from scratch: the pages from any earlier call are removed first, so
     * calling this twice does not duplicate pages. Example: 3 widgets give 3 pages and the circle
     * indicator is shown; 1 widget gives 1 page and the indicator is hidden.
     */
    public void setWidgetData(List<ConnectedCarWidget> widgets) {
        DashboardConnectedCarWidgetViewHolder view = getView();

        if (view != null) {
            // remove error view
            view.removeErrorView();

            // header view not visible
            view.getHeaderView().setVisibility(View.GONE);

            // hide progress bar
            view.hideProgressBar();

            // show view pager
            view.showViewPager();

            // remove already created widget views
            view.removeAllViewsFromViewPagerAdapter();

            // add widgets to page adapter
            for (ConnectedCarWidget widget : widgets) {
                // create widget view and set data
                DashboardConnectedCarWidgetView widgetView = new DashboardConnectedCarWidgetView(view.getContext());
                // Each widget view forwards trip taps to navigateToTripDetails and DTC taps to
                // openDtcDetail.
                widgetView.setWidgetData(widget);
                
                // add click listener
                widgetView.setOnTripClickedListener(new DashboardConnectedCarWidgetView.OnTripClickedListener() {
                    @Override
                    public void onTripClicked(String tripId, Integer vehicleId, String abonnementId) {
                        // open trip details fragment
                        navigateToTripDetails(tripId, vehicleId, abonnementId);
                    }
                });

                widgetView.setOnDtcClickedListener(new DashboardConnectedCarWidgetView.OnDtcClickedListener() {
                    @Override
                    public void onDtcClicked(DTC dtc) {
                        openDtcDetail(dtc);
                    }
                });

                view.addViewToViewPager(widgetView);
            }

            // update and refresh dashboard card view
            view.setViewPagerAdapter();

            // show indicator only if more than one widget is available => if all cars are deleted for example, display no indicator
            if (view.getViewPagerAdapter().getCount() > 1) {
                // set indicator data and refresh dashboard card view
                view.showCirclePageIndicator();
                // Bound after setViewPagerAdapter so the indicator reads the new page count.
                view.setCirclePageIndicatorViewPager();
            } else {
                view.hideCirclePageIndicator();
            }

            view.setOpenConnectedCarClickListener(new DashboardConnectedCarWidgetViewHolder.OpenConnectedCarClickListener() {
                @Override
                public void onOpenConnectedCarClicked() {
                    // Opens the connected-car sub app at its entry-point content fragment.
                    mNavigationController.setContentFragment(SmartConnectSubApp.INSTANCE.getEntryPointContentFragment());
                }
            });
        }
    }

    /**
     * Pushes a DTC detail screen under "DTC_FRAGMENT_TAG". The delegate creates the fragment only
     * when the controller asks for it, and it closes over the tapped dtc.
     */
    void openDtcDetail(DTC dtc) {
        mNavigationController.setContentFragment(new ContentFragmentInfoImpl(
                "DTC_FRAGMENT_TAG",
                new NavigationControllerDelegate() {
                    @Override
                    public Fragment createNewFragment(String tag) {
                        return DTCFragment.newInstance(dtc);
                    }

                    @Override
                    public void onPrepareFragment(String tag, Fragment fragment) { }
                },
                true,
                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight
        ));
    }

    /**
     * Works like openDtcDetail but for trip details, passing vehicle, abonnement and trip ids and
     * an empty list to TripDetailsFragment.newInstance.
     */
    void navigateToTripDetails(String tripId, Integer mVehicleId, final String abonnementId) {
        mNavigationController.setContentFragment(new ContentFragmentInfoImpl(
                "TRIP_DETAILS_FRAGMENT_TAG",
                new NavigationControllerDelegate() {
                    @Override
                    public Fragment createNewFragment(String tag) {
                        return TripDetailsFragment.newInstance(mVehicleId, abonnementId, tripId, new ArrayList<>());
                    }

                    @Override
                    public void onPrepareFragment(String tag, Fragment fragment) { }
                },
                true,
                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight
        ));
    }

    @Override
    public void onSetTripCategorySuccess(String tripId, String vehicleId, String abonnementId, Trip trip) {
        // A changed trip category can alter what the widgets show, so the cache is dropped and
        // refetched. The result is drawn only if a view still exists.
        mWidgets = null;
        fetchDashboardWidgetData();
    }

    @Override
    public void onSetTripCategoryFailure(String tripId, String vehicleId, Throwable throwable) {

    }
}
