/*
 * Loads the three stations nearest the user for the fuel dashboard widget and binds them to a
 * DashboardFuelStationsWidgetView. onViewCreated must run first, because it creates the location
 * client and location listener, shows the loading view in normal mode and wires the footer logo
 * listener. fetchWidgetData checks location permission and asks for the last known location.
 * FuelWidgetLocationListener passes that location to fetchFuelWidget, whose result reaches
 * NewFuelWidgetCallbackImpl. In normal mode the callback fills the widget with deep-link intents
 * and closes the refresh; in compact mode it hands a speech digest and the view to the
 * compact-mode delegate and navigates through content fragments. Both helper listeners hold the
 * presenter weakly, so results that arrive after the presenter is collected are dropped.
 */
package dashboard.widget.fuel;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.dashboard.R;
import at.talvenex.poi.details.POIBaseDetailController;
import at.talvenex.poi.details.POIDetailFragment;
import at.talvenex.poi.helper.POIRouteApplicationHelper;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.SingleLocation;
import at.talvenex.shared.helper.RouteApplicationHelper;
import at.talvenex.subappfuel.FuelPOIController;
import at.talvenex.subappfuel.FuelPOIDetailsController;
import at.talvenex.subappfuel.backend.engines.FuelEngine;
import at.talvenex.subappfuel.backend.engines.WidgetFuelStation;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import dashboard.DashboardComponentBuilder;
import dashboard.DashboardController;
import dashboard.DashboardModeReceptor;
import dashboard.compact.view.DashboardCompactModeWidgetDelegate;
import dashboard.compact.view.SpeechDigestCollector;
import dashboard.engines.WidgetsEngine;
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardPOIWidgetData;
import dashboard.engines.newdashboardfetchresult.fuel.NewDashboardFuelWidgetFetchResult;
import dashboard.view.DashboardRefreshListener;
import dashboard.widget.WidgetPresenter;
import dashboard.widget.base.DashboardWidgetPOIBaseView;
import dashboard.widget.error.DashboardWidgetErrorView;
import dashboard.widget.fuel.callback.NewFuelWidgetCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import retrofit.RetrofitError;

/**
 * The FuelWidgetPresenter handles the responsibility to initialize the dashboard data for the fuel
 * station POI widgets.
 */
public class FuelWidgetPresenter extends GenericViewPresenter<DashboardFuelStationsWidgetView> implements WidgetPresenter {

    /**
     * Used for the permission checks and to create the fused location client.
     */
    Context mApplicationContext;
    SharedNavigationController mNavigationController;
    DashboardController mDashboardController;
    /**
     * Filled by the component injection in the constructor; it supplies the preferred fuel type
     * for FuelEngine and the footer title.
     */
    @Inject
    DashboardSmrPreferencesDelegate dashboardSmrPreferencesDelegate;

    private WidgetsEngine mWidgetEngine;
    private FusedLocationProviderClient mFusedLocationClient;
    private FuelWidgetLocationListener mFuelWidgetLocationListener;
    /**
     * One callback instance serves every fetch and keeps the location of the latest
     * fetchFuelWidget call for the compact-mode speech digest.
     */
    private NewFuelWidgetCallbackImpl mNewFuelWidgetCallback;

    /* Needed for compact mode */
    private DashboardCompactModeWidgetDelegate mDashboardCompactModeWidgetDelegate;
    private String mFuelWidgetIdentifier;
    /**
     * Fixed at construction. It chooses between the normal path (loading view, deep-link intents,
     * refresh callbacks) and the compact path (speech digest, content fragments).
     */
    boolean isCompactMode;

    public FuelWidgetPresenter(Context applicationContext, SharedNavigationController controller, DashboardController dashboardController, boolean isCompactMode) {
        // Injection runs before anything else, so dashboardSmrPreferencesDelegate is set before
        // any widget result can arrive.
        DashboardComponentBuilder.getComponent().inject(this);
        mApplicationContext = applicationContext;
        mNavigationController = controller;
        mDashboardController = dashboardController;
        this.isCompactMode = isCompactMode;
        mNewFuelWidgetCallback = new NewFuelWidgetCallbackImpl(this);
    }

    @Override
    public void onViewCreated(DashboardFuelStationsWidgetView view, Bundle state) {
        // The engine, location client and location listener are created only here. If
        // fetchWidgetData is called before this method, mFusedLocationClient is still null.
        super.onViewCreated(view, state);

        //Initialize engine
        mWidgetEngine = WidgetsEngine.INSTANCE;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mApplicationContext);
        mFuelWidgetLocationListener = new FuelWidgetLocationListener(this);

        initializeFuelWidget();
        setupFooterViewLogoClickListener(view);
    }

    /**
     * Fetches the fuel widget
     */
    @Override
    public void fetchWidgetData() {

        // Opens a refresh. The normal-mode success, failure and missing-location paths later call
        // onCompleteRefreshing; a compact-mode success does not.
        if (mDashboardRefreshListener != null && mDashboardRefreshListener.get() != null) {
            mDashboardRefreshListener.get().onStartRefreshing(this);
        }

        // The fetch goes ahead when either coarse or fine location is granted. Only when both are
        // denied does the widget fall back to the empty missing-location result.
        if (ContextCompat.checkSelfPermission(mApplicationContext, ACCESS_COARSE_LOCATION) != PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mApplicationContext, ACCESS_FINE_LOCATION) != PERMISSION_GRANTED) {
            initializeFuelWidgetWithMissingLocationFailure();
            return;
        }

        // The location task can complete with a null location or as a failed task;
        // FuelWidgetLocationListener maps both cases to the missing-location result.
        mFusedLocationClient.getLastLocation()
                .addOnCompleteListener(mFuelWidgetLocationListener);


    }

    /**
     * Prepares the fuel widget for the view to display it.
     */
    private void initializeFuelWidget() {

        // Compact mode shows no loading view at this stage; its data reaches the screen through
        // initializeFuelWidgetForCompactMode instead.
        if (!isCompactMode) {
            //Prepare the widget for the view
            showLoadingView();
        }
    }

    private void setupFooterViewLogoClickListener(DashboardFuelStationsWidgetView view) {
        // The logo listener gets only a weak reference to the view's context, so it does not keep
        // that context reachable.
        view.setFooterViewLogoClickListener(new FuelFooterViewLogoClickListener(new WeakReference<>(view.getContext())));
    }

    /* Needed for compact mode */

    WeakReference<DashboardRefreshListener> mDashboardRefreshListener;

    public void setRefreshListener(DashboardRefreshListener listener) {
        // Held weakly, so every use checks both the reference and its get() result for null.
        mDashboardRefreshListener = new WeakReference<>(listener);
    }

    public void setSpeechDigestCollectorDelegate(DashboardCompactModeWidgetDelegate delegate) {
        mDashboardCompactModeWidgetDelegate = delegate;
    }

    /**
     * Key under which the compact-mode delegate receives this widget's speech digest and its
     * initialized view.
     */
    public void setFuelWidgetIdentifier(String fuelWidgetIdentifier) {
        mFuelWidgetIdentifier = fuelWidgetIdentifier;
    }

    /**
     * Fetches the fuel widget data from the backend
     *
     * @param location Current location
     */
    void fetchFuelWidget(Location location) {
        Map<String, String> options = new HashMap<>();
        options.put("count", "3");
        options.put("sort", "DISTANCE_ASC");
        options.put("facets", "true");
        // Coordinates are sent as a WKT-style point with longitude first, and Locale.ENGLISH keeps
        // a decimal point in every locale. Example: longitude 16.37 and latitude 48.21 give
        // POINT(16.370000 48.210000), because %f prints six decimals.
        options.put("userCoordinates", String.format(java.util.Locale.ENGLISH, "POINT(%f %f)", location.getLongitude(), location.getLatitude()));
        // Stored before the request starts so that the callback can pair the result with this
        // location in compact mode.
        mNewFuelWidgetCallback.setCurrentLocation(location);
        mWidgetEngine.fetchFuelWidget(options, mNewFuelWidgetCallback);
    }

    /**
     * Initializes the fuel widget with the fetched data
     *
     * @param dashboardFuelWidgetFetchResult the fetched fuel widget data
     */
    void initializeFuelWidget(NewDashboardFuelWidgetFetchResult dashboardFuelWidgetFetchResult) {

        // The view may already be gone when the result arrives; the result is then dropped, and
        // neither listeners nor the loading state are touched.
        final DashboardFuelStationsWidgetView view = getView();
        if (view == null) {
            return;
        }

        //Remove loading view and initialize content view with the fetched result
        view.removeContentViews();
        // Rows are built from the result. An empty list, as from the missing-location path, goes
        // through the same steps and still ends with the loading view hidden.
        view.setPoiWidgetResult(dashboardFuelWidgetFetchResult);

        // In normal mode every interaction leaves the widget as an ACTION_VIEW intent sent through
        // the navigation controller. The same fuel list link is used here and for the right footer
        // button.
        view.setOpenSubAppClickedListener(new DashboardWidgetPOIBaseView.OpenSubAppClickedListener() {
            @Override
            public void onSubAppClicked() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("appoeamtc://app/routenplaner/poi/tanken"));
                mNavigationController.sendIntentToNavigationActivity(intent);
            }
        });

        view.setOnItemClickedListener(new DashboardWidgetPOIBaseView.OnItemClickedListener() {
            @Override
            public void onItemClicked(POIModel model) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The station link puts the identifier in the path and the latitude, longitude and
                // URI-encoded title in the query. A title such as "A B" becomes A%20B, so the
                // query stays well formed.
                intent.setData(Uri.parse("appoeamtc://app/routenplaner/poi/tanken/" +
                        String.format("%s?lat=%s&long=%s&title=%s",
                                model.getIdentifier(),
                                ((WidgetFuelStation) model).getPosition().latitude,
                                ((WidgetFuelStation) model).getPosition().longitude,
                                Uri.encode(((WidgetFuelStation) model).getTitle()))));
                mNavigationController.sendIntentToNavigationActivity(intent);
            }
        });

        view.setOnItemLongClickedListener(new DashboardWidgetPOIBaseView.OnItemLongClickedListener() {
            @Override
            public void onItemLongClicked(POIModel model) {
                // A long press offers a choice of routing apps for the station's position. getView
                // is checked again inside the choice callback because the user may pick an app
                // after the view is gone.
                if (model instanceof SingleLocation) {
                    String fuelStationName = ((WidgetFuelStation) model).getTitle();
                    if (getView() != null) {
                        POIRouteApplicationHelper.displayRoutingOptions(getView().getContext(), null, ((SingleLocation) model).getPosition(), new RouteApplicationHelper.OnRoutingAppClickedListener() {
                            @Override
                            public void onRoutingAppClicked(RouteApplicationHelper.RouteApp routeApp) {
                                if (getView() != null) {
                                    POIRouteApplicationHelper.startRoutingAppNavigation(((SingleLocation) model).getPosition(),
                                            fuelStationName,
                                            getView().getContext(),
                                            routeApp);
                                }
                            }
                        });
                    }
                }
            }
        });

        view.setOnRightButtonClickedListener(new DashboardWidgetPOIBaseView.OnRightButtonClickedListener() {
            @Override
            public void onRightButtonClicked() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("appoeamtc://app/routenplaner/poi/tanken"));
                mNavigationController.sendIntentToNavigationActivity(intent);

            }
        });

        DashboardFuelStationsWidgetView fuelWidgetView = getView();

        // Set the fuel type of the fuel widget to preferred fuel type
        String fuelType = dashboardSmrPreferencesDelegate.getPreferredFuelType();
        // The preferred fuel type from the preferences is also pushed into FuelEngine.
        // getFooterView reads the engine's preferred key to decide whether to show the right
        // button, and the footer title displays the type itself.
        FuelEngine.getInstance().setPreferredFuel(FuelEngine.getInstance().getFuel(fuelType));
        fuelWidgetView.updateFooterButtonTitle(fuelType);

        hideLoadingView();
    }

    /**
     * Runs when both location permissions are denied, the last location is null or the location
     * task fails. It builds the widget from an empty list with the flag set to true, then closes
     * the refresh. It uses the normal-mode initializer even in compact mode.
     */
    public void initializeFuelWidgetWithMissingLocationFailure() {
        initializeFuelWidget(new NewDashboardFuelWidgetFetchResult(new ArrayList<>(), true));
        if (mDashboardRefreshListener != null && mDashboardRefreshListener.get() != null) {
            mDashboardRefreshListener.get().onCompleteRefreshing(this);
        }
    }

    /**
     * This method shows an error on the widget
     */
    void initializeFuelWidgetFailure() {
        // On a request failure the loading view is replaced by the generic error view. In compact
        // mode the delegate is also told that the digest is complete, with no collector.
        final DashboardFuelStationsWidgetView view = getView();
        if (view == null) {
            return;
        }
        //Prepare the widget for the view
        view.hideLoadingView();
        view.showErrorView(new DashboardWidgetErrorView(view.getContext(), null, view.getContext().getString(R.string.dashboard__base_failed_error_message), null));

        if(isCompactMode) {
            if(mDashboardCompactModeWidgetDelegate != null) {
                //Set null --> PendingSpeechDigest is not being forgotten
                mDashboardCompactModeWidgetDelegate.onCompleteSpeechDigest(mFuelWidgetIdentifier, null);
            }
        }
    }

    /**
     * Prepared the fuel widget data so that they are ready for reading aloud it. (e.g = nearest
     * fuel station ... . As soon as the widget data are ready, the delegate listener of the dashboard
     * activity is informed.
     *
     * @param dashboardFuelWidgetFetchResult the fetched fuel widget data
     */
    void initializeFuelWidgetForCompactMode(NewDashboardFuelWidgetFetchResult dashboardFuelWidgetFetchResult, Location location) {

        // A missing or empty result returns here, so the delegate gets neither
        // onCompleteSpeechDigest nor onCompleteViewInitialized for it.
        if (dashboardFuelWidgetFetchResult.getPOIWidgetData() == null || dashboardFuelWidgetFetchResult.getPOIWidgetData().isEmpty()) {
            return;
        }

        // The request asks for DISTANCE_ASC order, so the first entry is the one listed nearest,
        // and only that entry feeds the speech digest.
        DashboardPOIWidgetData data = dashboardFuelWidgetFetchResult.getPOIWidgetData().get(0);

        // A digest is sent only when the entry has text and a location was recorded for the fetch.
        if (data.getSpeechDigest() != null && location != null) {
            String speechDigest = data.getSpeechDigest();
            mDashboardCompactModeWidgetDelegate.onCompleteSpeechDigest(mFuelWidgetIdentifier, new SpeechDigestCollector(speechDigest, data.getPOIModel(), location));
        }


        DashboardFuelStationsWidgetView view = getView();

        if (view != null) {
            view.setPoiWidgetResult(dashboardFuelWidgetFetchResult);

            // Compact-mode clicks replace the content fragment through the navigation controller
            // instead of sending deep-link intents.
            view.setOpenSubAppClickedListener(new DashboardWidgetPOIBaseView.OpenSubAppClickedListener() {
                @Override
                public void onSubAppClicked() {
                    FuelPOIController.FuelNavigationControllerDelegate fuelNavigationControllerDelegate = new FuelPOIController.FuelNavigationControllerDelegate();
                    ContentFragmentInfoImpl fragmentInfo =
                            new ContentFragmentInfoImpl("sPOIFragmentTagFuel",
                                    fuelNavigationControllerDelegate, false);
                    mNavigationController.setContentFragment(fragmentInfo);
                }
            });

            view.setOnItemClickedListener(new DashboardWidgetPOIBaseView.OnItemClickedListener() {
                @Override
                public void onItemClicked(POIModel model) {
                    NavigationControllerDelegate fuelDetailsControllerDelegate = new NavigationControllerDelegate() {
                        @Override
                        public Fragment createNewFragment(String fragmentTag) {
                            // The detail fragment is built on demand from the station identifier,
                            // with the dashboard as data source type.
                            return POIDetailFragment.newInstance(model.getIdentifier(), FuelPOIDetailsController.class.getName(), POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_DASHBOARD, null, null);
                        }
                        @Override
                        public void onPrepareFragment(String fragmentTag, Fragment fragment) {}
                    };

                    ContentFragmentInfoImpl fragmentInfo =
                            new ContentFragmentInfoImpl(FuelPOIDetailsController.FUEL_DETAIL_CONTROLLER_TAG,
                                    fuelDetailsControllerDelegate, true,
                                    SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight);
                    mNavigationController.setContentFragment(fragmentInfo);
                }
            });

            view.setOnItemLongClickedListener(new DashboardWidgetPOIBaseView.OnItemLongClickedListener() {
                @Override
                public void onItemLongClicked(POIModel model) {
                    if (model instanceof SingleLocation) {
                        String fuelStationName = ((WidgetFuelStation) model).getTitle();
                        if (getView() != null) {
                            POIRouteApplicationHelper.displayRoutingOptions(getView().getContext(), null, ((SingleLocation) model).getPosition(), new RouteApplicationHelper.OnRoutingAppClickedListener() {
                                @Override
                                public void onRoutingAppClicked(RouteApplicationHelper.RouteApp routeApp) {
                                    if (getView() != null) {
                                        POIRouteApplicationHelper.startRoutingAppNavigation(((SingleLocation) model).getPosition(),
                                                fuelStationName,
                                                getView().getContext(),
                                                routeApp);
                                    }
                                }
                            });
                        }
                    }
                }
            });

            // 2 = compact dashboard mode
            view.setDashboardMode(DashboardModeReceptor.DASHBOARD_MODE_COMPACT);
            // Called only after the mode is switched to compact and all listeners are set, so the
            // delegate receives a fully configured view.
            mDashboardCompactModeWidgetDelegate.onCompleteViewInitialized(mFuelWidgetIdentifier, view);

        }
    }

    /**
     * Shows the loading view of the POI fuel widget
     */
    private void showLoadingView() {
        if (getView() != null) {
            getView().showLoadingView();
        }
    }

    /**
     * Hides the loading view of the POI fuel widget
     */
    private void hideLoadingView() {
        if (getView() != null) {
            getView().hideLoadingView();
        }
    }

    /**
     * Callback that handles the success and failure of the request that fetches the fuel widget
     */
    private static class NewFuelWidgetCallbackImpl implements NewFuelWidgetCallback {

        /**
         * Location of the most recent fetch; it is overwritten by each fetchFuelWidget call.
         */
        private Location mCurrentLocation;
        /**
         * Held weakly so that a pending request does not keep the presenter reachable; results for
         * a collected presenter are ignored.
         */
        private WeakReference<FuelWidgetPresenter> mFuelWidgetPresenterWeakReference;

        public NewFuelWidgetCallbackImpl(FuelWidgetPresenter presenter) {
            mFuelWidgetPresenterWeakReference = new WeakReference<>(presenter);
        }

        public void setCurrentLocation(Location location) {
            mCurrentLocation = location;
        }

        @Override
        public void success(NewDashboardFuelWidgetFetchResult dashboardFuelWidgetFetchResult) {
            if (mFuelWidgetPresenterWeakReference.get() != null) {
                FuelWidgetPresenter fuelWidgetPresenter = mFuelWidgetPresenterWeakReference.get();
                // A compact-mode success neither adds models to the dashboard controller's map nor
                // calls onCompleteRefreshing.
                if(fuelWidgetPresenter.isCompactMode) {
                    //Compact mode is active --> prepare the data so that they are ready for reading
                    //loud it.
                    if (dashboardFuelWidgetFetchResult != null) {
                        fuelWidgetPresenter.initializeFuelWidgetForCompactMode(dashboardFuelWidgetFetchResult, mCurrentLocation);
                    }
                    return;
                }
                if (dashboardFuelWidgetFetchResult != null) {
                    // Models are registered with the dashboard controller before the view is built
                    // from them.
                    fuelWidgetPresenter.mDashboardController.addModelsToPOIModelMap(dashboardFuelWidgetFetchResult.getPOIWidgetData());
                    fuelWidgetPresenter.initializeFuelWidget(dashboardFuelWidgetFetchResult);
                }
                // The refresh is closed even when the result was null and the widget was left
                // unchanged.
                if (fuelWidgetPresenter.mDashboardRefreshListener != null && fuelWidgetPresenter.mDashboardRefreshListener.get() != null) {
                    fuelWidgetPresenter.mDashboardRefreshListener.get().onCompleteRefreshing(fuelWidgetPresenter);
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (mFuelWidgetPresenterWeakReference.get() != null) {
                FuelWidgetPresenter fuelWidgetPresenter = mFuelWidgetPresenterWeakReference.get();
                // A failure shows the error view and then closes the refresh, in both modes.
                fuelWidgetPresenter.initializeFuelWidgetFailure();
                if (fuelWidgetPresenter.mDashboardRefreshListener != null && fuelWidgetPresenter.mDashboardRefreshListener.get() != null) {
                    fuelWidgetPresenter.mDashboardRefreshListener.get().onCompleteRefreshing(fuelWidgetPresenter);
                }
            }
        }
    }

    /**
     * Handle location update.
     */
    private static class FuelWidgetLocationListener implements OnCompleteListener<Location> {

        private WeakReference<FuelWidgetPresenter> mPresenterWeakReference;

        public FuelWidgetLocationListener(FuelWidgetPresenter presenter) {
            this.mPresenterWeakReference = new WeakReference<>(presenter);
        }

        @Override
        public void onComplete(Task<Location> task) {
            // A null task result means that no last known location is available.
            if (mPresenterWeakReference != null && mPresenterWeakReference.get() != null) {
                try {
                    // Task.getResult throws a RuntimeException when the location task failed; the
                    // catch below turns that into the same missing-location result.
                    if (task.getResult() != null) {
                        mPresenterWeakReference.get().fetchFuelWidget(task.getResult());
                    } else {
                        mPresenterWeakReference.get().initializeFuelWidgetWithMissingLocationFailure();
                    }
                } catch (RuntimeException e) {
                    // Cannot fetch location - show fuel widget error state.
                    mPresenterWeakReference.get().initializeFuelWidgetWithMissingLocationFailure();
                }
            }
        }
    }
}
