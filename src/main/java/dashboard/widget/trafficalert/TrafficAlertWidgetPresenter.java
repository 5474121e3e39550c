/*
 * Drives the traffic alert dashboard widget: it may get the device's last location, asks
 * WidgetEngine for the data, and fills DashboardTrafficAlertWidgetView with route rows, a "no
 * routes" message or a failure message. onViewCreated must run before fetchWidgetData, because it
 * creates the engine, location client and location listener that the fetch uses. Results return
 * through static nested listeners that reach the presenter only by weak references, and then
 * report completion to the weakly held refresh listener. Row and footer taps lead to a route
 * detail screen, the traffic alert sub-app or a login-required dialog.
 */
package dashboard.widget.trafficalert;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.dashboard.R;
import at.talvenex.poi.details.POIBaseDetailController;
import at.talvenex.poi.details.POIDetailFragment;
import at.talvenex.poi.dialog.FeatureNeedsLoginDialogFragment;
import at.talvenex.poi.subappnavigationhelper.SubAppNavigationHelperDelegate;
import at.talvenex.subapptraffic.trafficalert.TrafficAlertFragment;
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl;
import at.talvenex.trafficinformationservices.alarm.detail.TrafficAlertDetailController;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import dashboard.analytics.DashboardAnalyticsHelper;
import dashboard.analytics.DashboardAnalyticsHelperImpl;
import dashboard.engines.WidgetEngine;
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardTrafficAlertWidgetGsonResponse;
import dashboard.preferences.DashboardPreferences;
import dashboard.view.DashboardRefreshListener;
import dashboard.widget.DashboardWidgetDelegate;
import dashboard.widget.WidgetPresenter;
import dashboard.widget.base.DashboardWidgetPOIBaseView;
import dashboard.widget.error.DashboardWidgetErrorView;
import dashboard.widget.trafficalert.callback.TrafficAlertWidgetCallback;

import java.lang.ref.WeakReference;
import java.util.Locale;

import retrofit.RetrofitError;

public class TrafficAlertWidgetPresenter extends GenericViewPresenter<DashboardTrafficAlertWidgetView> implements WidgetPresenter {

    /**
     * Static and holding only a weak reference, so a pending network call does not keep the
     * presenter, and through it the view, from being collected. If the presenter is gone, the
     * outcome is dropped.
     */
    private static class TrafficAlertWidgetCallbackImpl implements TrafficAlertWidgetCallback {

        private WeakReference<TrafficAlertWidgetPresenter> mPresenterWeakReference;

        public TrafficAlertWidgetCallbackImpl(TrafficAlertWidgetPresenter presenter) {
            this.mPresenterWeakReference = new WeakReference<>(presenter);
        }

        @Override
        public void success(DashboardTrafficAlertWidgetGsonResponse dashboardTrafficAlertWidgetGsonResponse) {
            // Runs before the presenter check, so the alarm engine receives the route configs and
            // favorite routes even when no presenter is left. Row taps in the view later look
            // routes up there by identifier.
            AlarmEngineImpl.INSTANCE.addTrafficAlertConfigFromDashboardResponse(dashboardTrafficAlertWidgetGsonResponse.routeAlertConfigs, dashboardTrafficAlertWidgetGsonResponse.favoriteRoutes);

            if (mPresenterWeakReference != null && mPresenterWeakReference.get() != null) {
                TrafficAlertWidgetPresenter presenter = mPresenterWeakReference.get();
                presenter.initializeTrafficAlertWidget(dashboardTrafficAlertWidgetGsonResponse);

                // Completion is reported after the widget has been filled, pairing with the
                // onStartRefreshing call in fetchWidgetData.
                if (presenter.mDashboardRefreshListener != null && presenter.mDashboardRefreshListener.get() != null) {
                    presenter.mDashboardRefreshListener.get().onCompleteRefreshing(presenter);
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (mPresenterWeakReference != null && mPresenterWeakReference.get() != null) {
                TrafficAlertWidgetPresenter presenter = mPresenterWeakReference.get();
                // Shows the generic failure message, then reports completion so that the refresh
                // started in fetchWidgetData ends the same way as on success.
                presenter.initializeTrafficAlertWidgetFailure();

                if (presenter.mDashboardRefreshListener != null && presenter.mDashboardRefreshListener.get() != null) {
                    presenter.mDashboardRefreshListener.get().onCompleteRefreshing(presenter);
                }
            }
        }
    }

    /**
     * Receives the last-location task and forwards its result into the fetch. It is held weakly
     * for the same reason as the callback.
     */
    private static class TrafficAlertWidgetLocationListener implements OnCompleteListener<Location> {

        private WeakReference<TrafficAlertWidgetPresenter> mPresenterWeakReference;

        public TrafficAlertWidgetLocationListener(TrafficAlertWidgetPresenter presenter) {
            this.mPresenterWeakReference = new WeakReference<>(presenter);
        }

        @Override
        public void onComplete(@NonNull Task<Location> task) {
            if (mPresenterWeakReference != null && mPresenterWeakReference.get() != null) {

                try {
                    // getResult throws when the location task failed. A null location, meaning
                    // none is known, is passed on, so the fetch goes out without a position.
                    mPresenterWeakReference.get().fetchTrafficAlertWidget(task.getResult());
                } catch (RuntimeException e) {
                    // The presenter is read again because the weak reference may have been cleared
                    // since the check above. The catch also covers exceptions thrown by the fetch
                    // itself, and in each case the widget shows the failure message and the
                    // refresh is marked complete.
                    TrafficAlertWidgetPresenter presenter = mPresenterWeakReference.get();
                    if (presenter == null) {
                        return;
                    }
                    presenter.initializeTrafficAlertWidgetFailure();

                    if (presenter.mDashboardRefreshListener != null && presenter.mDashboardRefreshListener.get() != null) {
                        presenter.mDashboardRefreshListener.get().onCompleteRefreshing(presenter);
                    }
                }
            }
        }
    }

    private WidgetEngine mWidgetEngine;
    private Context mApplicationContext;
    /**
     * Null until setRefreshListener runs. Every use checks both the field and its referent before
     * calling it.
     */
    WeakReference<DashboardRefreshListener> mDashboardRefreshListener;
    private FusedLocationProviderClient mFusedLocationClient;
    private TrafficAlertWidgetLocationListener mTrafficAlertWidgetLocationListener;
    private TrafficAlertWidgetCallback mTrafficAlertWidgetCallback;

    SharedNavigationController mNavigationController;
    SubAppNavigationHelperDelegate mSubAppNavigationHelper;
    private DashboardPreferences mPreferences;
    private DashboardWidgetDelegate mDashboardWidgetDelegate;
    private DashboardAnalyticsHelper mAnalyticsHelper;

    /**
     * Only stores dependencies and builds the fetch callback. The engine, location client and
     * location listener are created later, in onViewCreated.
     */
    public TrafficAlertWidgetPresenter(Context applicationContext, SharedNavigationController navigationController, SubAppNavigationHelperDelegate subAppNavigationHelper, DashboardPreferences preferences) {
        this.mApplicationContext = applicationContext;
        this.mNavigationController = navigationController;
        this.mSubAppNavigationHelper = subAppNavigationHelper;
        this.mPreferences = preferences;
        this.mAnalyticsHelper = (DashboardAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(DashboardAnalyticsHelperImpl.class);

        mTrafficAlertWidgetCallback = new TrafficAlertWidgetCallbackImpl(this);
    }

    @Override
    public void onViewCreated(@NonNull DashboardTrafficAlertWidgetView view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // fetchWidgetData and fetchTrafficAlertWidget use these objects, so fetching before this
        // point would dereference null fields.
        mWidgetEngine = WidgetEngine.getInstance();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mApplicationContext);
        mTrafficAlertWidgetLocationListener = new TrafficAlertWidgetLocationListener(this);
        mAnalyticsHelper = (DashboardAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(DashboardAnalyticsHelperImpl.class);

        // The widget shows the loading state until a fetch result arrives.
        initializeTrafficAlertWidget();
    }

    @Override
    public void fetchWidgetData() {
        // The start is announced first. Each result path through the nested listeners later sends
        // onCompleteRefreshing, as long as the presenter is still reachable.
        if (mDashboardRefreshListener != null && mDashboardRefreshListener.get() != null) {
            mDashboardRefreshListener.get().onStartRefreshing(this);
        }

        // The location is used when coarse or fine permission is granted. With neither, the fetch
        // goes out at once with no location and getLastLocation is not called.
        if (ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

            fetchTrafficAlertWidget(null);
        } else {
            mFusedLocationClient.getLastLocation().addOnCompleteListener(mTrafficAlertWidgetLocationListener);
        }
    }

    public void setRefreshListener(DashboardRefreshListener dashboardRefreshListener) {
        mDashboardRefreshListener = new WeakReference<>(dashboardRefreshListener);
    }

    public void setDashboardWidgetDelegate(DashboardWidgetDelegate delegate) {
        mDashboardWidgetDelegate = delegate;
    }

    private void initializeTrafficAlertWidget() {
        showLoadingView();
    }

    /**
     * Builds the location parameter and starts the network fetch. Results arrive through
     * mTrafficAlertWidgetCallback.
     */
    void fetchTrafficAlertWidget(@Nullable Location location) {
        String locationRepresentation = null;

        // Without a location the parameter stays null. With one, Locale.ENGLISH keeps the decimal
        // point a period, %f prints six decimals, and the time is cut from milliseconds to whole
        // seconds. For example, latitude 48.2, longitude 16.37 and time 5500 ms give
        // "48.200000,16.370000,5".
        if (location != null) {
            // "latitude,longitude,time in seconds"
            locationRepresentation = String.format(Locale.ENGLISH,"%f,%f,%d", location.getLatitude(), location.getLongitude(), location.getTime() / 1000);
        }

        mWidgetEngine.fetchTrafficAlertWidget(locationRepresentation, mTrafficAlertWidgetCallback);
    }

    /**
     * Does nothing if the view is gone. A null or empty route list shows the "no routes" message
     * instead of rows, and a non-empty list also turns off the welcome widget preference. Either
     * way, loading is hidden and the view is handed to mDashboardWidgetDelegate, which must be set
     * by then. The response itself must not be null.
     */
    void initializeTrafficAlertWidget(DashboardTrafficAlertWidgetGsonResponse dashboardTrafficAlertWidgetGsonResponse) {
        DashboardTrafficAlertWidgetView view = getView();
        if (view != null) {
            initializeFooterButton();

            if (dashboardTrafficAlertWidgetGsonResponse.routeAlertConfigDashboardInformation != null &&
                    !dashboardTrafficAlertWidgetGsonResponse.routeAlertConfigDashboardInformation.isEmpty()) {
                mPreferences.setDashboardShowWelcomeWidget(false);

                view.setDashboardTrafficAlertWidgetGsonResponse(dashboardTrafficAlertWidgetGsonResponse);
                // Set after the rows are built. This works because each row reads the listener
                // when tapped.
                view.setOnItemClickedListener(route -> {
                    mAnalyticsHelper.trackTrafficAlertDashboardRouteClicked();

                    // Uses the identifier of the MonitoredRoute that the view resolved through the
                    // alarm engine.
                    navigateToMonitoredRouteDetailFragment(route.getIdentifier());
                });
            } else {
                DashboardWidgetErrorView dashboardWidgetErrorView = new DashboardWidgetErrorView(view.getContext(), null, mApplicationContext.getString(R.string.dashboard__traffic_alert_no_routes_text), null);
                view.showDashboardTrafficAlertNoResponseView(dashboardWidgetErrorView);
            }

            hideLoadingView();

            // The view is handed over last, after its content and loading state are final.
            mDashboardWidgetDelegate.displayTrafficAlertWidget(view);
        }
    }

    private void navigateToMonitoredRouteDetailFragment(String monitoredRouteIdentifier) {
        // The tag joins the POI detail tag, "trafficalert" and the route identifier, so each route
        // gets its own tag. For identifier "42" the tag ends in "trafficalert42".
        String fragmentIdentifier = POIDetailFragment.sPOIDetailFragmentTag + "trafficalert" + monitoredRouteIdentifier;

        NavigationControllerDelegate navigationControllerDelegate = createTrafficAlertDetailControllerDelegate(monitoredRouteIdentifier);
        ContentFragmentInfoImpl fragmentInfo = new ContentFragmentInfoImpl(fragmentIdentifier, navigationControllerDelegate, true);

        mNavigationController.setContentFragment(fragmentInfo);
    }

    private NavigationControllerDelegate createTrafficAlertDetailControllerDelegate(String monitoredRouteIdentifier) {
        return new NavigationControllerDelegate() {
            @Override
            public Fragment createNewFragment(String tag) {
                // Opens the generic POI detail screen for the route, naming
                // TrafficAlertDetailController as the controller and the engine as the data
                // source.
                return POIDetailFragment.newInstance(monitoredRouteIdentifier, TrafficAlertDetailController.class.getName(), POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_ENGINE, null, null);
            }

            @Override
            public void onPrepareFragment(String tag, Fragment fragment) {

            }
        };
    }

    /**
     * Called on both success and failure, so the footer's left button works whatever the fetch
     * outcome. The login check runs on each tap, not when the button is set up.
     */
    private void initializeFooterButton() {
        DashboardTrafficAlertWidgetView view = getView();
        if (view != null) {
            view.setOpenSubAppClickedListener(new DashboardWidgetPOIBaseView.OpenSubAppClickedListener() {
                @Override
                public void onSubAppClicked() {
                    if (WidgetEngine.getInstance().isUserLoggedIn()) {
                        mAnalyticsHelper.trackTrafficAlertDashboardShowAll();
                        navigateToTrafficAlertFragment();
                    } else {
                        // Without login, a FeatureNeedsLoginDialogFragment titled with the traffic
                        // alert list string is shown instead, under a fixed tag.
                        FeatureNeedsLoginDialogFragment dialogFragment = FeatureNeedsLoginDialogFragment.newInstance(at.talvenex.subapptraffic.R.string.traffic_alert__secondary_list_title, 0);
                        mNavigationController.showDialogFragment(dialogFragment, "dashboard__traffic_alert_needs_login_dialogfragment_tag");
                    }
                }
            });
        }
    }

    private void navigateToTrafficAlertFragment() {
        NavigationControllerDelegate navigationControllerDelegate = createTrafficAlertNavigationControllerDelegate();
        // The sub-app uses a fixed identifier, whereas route detail tags vary per route.
        ContentFragmentInfoImpl fragmentInfo = new ContentFragmentInfoImpl("SUB_APP_IDENTIFIER_TRAFFIC_ALERT", navigationControllerDelegate, true);

        mNavigationController.setContentFragment(fragmentInfo);
    }

    private NavigationControllerDelegate createTrafficAlertNavigationControllerDelegate() {
        return new NavigationControllerDelegate() {
            @Override
            public Fragment createNewFragment(String tag) {
                return TrafficAlertFragment.createInstance();
            }

            @Override
            public void onPrepareFragment(String tag, Fragment fragment) {

            }
        };
    }

    /**
     * Does nothing if the view is gone. Otherwise it sets the footer, hides loading and shows the
     * generic failure message. Unlike the success path, it does not pass the view to
     * mDashboardWidgetDelegate.
     */
    void initializeTrafficAlertWidgetFailure() {
        DashboardTrafficAlertWidgetView view = getView();
        if (view != null) {
            initializeFooterButton();
            view.hideLoadingView();
            DashboardWidgetErrorView dashboardWidgetErrorView = new DashboardWidgetErrorView(view.getContext(), null, view.getContext().getString(R.string.dashboard__base_failed_error_message), null);
            view.showErrorView(dashboardWidgetErrorView);
        }
    }

    /**
     * Checks for a null view, like hideLoadingView, so both do nothing once the view is detached.
     */
    public void showLoadingView() {
        DashboardTrafficAlertWidgetView view = getView();
        if (view != null) {
            view.showLoadingView();
        }
    }

    private void hideLoadingView() {
        DashboardTrafficAlertWidgetView view = getView();
        if (view != null) {
            view.hideLoadingView();
        }
    }
}
