/*
 * Drives the partner dashboard widget. Once the view exists, it shows a loading state. Each
 * fetchWidgetData call tells the refresh listener it started, checks location permission, reads
 * the last known location, and asks the widget engine for the three nearest partners. A result
 * fills the view and wires item clicks to deep links and long presses to routing-app options. A
 * network failure shows an error view. Missing permission or a missing location fills the view
 * with an empty result instead. onViewCreated must run before fetchWidgetData, because it creates
 * the location client, listener and engine reference that the fetch uses.
 */
package dashboard.widget.partner;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.dashboard.R;
import at.talvenex.poi.helper.POIRouteApplicationHelper;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.SingleLocation;
import at.talvenex.shared.helper.RouteApplicationHelper;
import at.talvenex.subapppartners.backend.engines.WidgetPartnersPartner;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import dashboard.DashboardController;
import dashboard.engines.WidgetsEngine;
import dashboard.engines.newdashboardfetchresult.partners.NewDashboardPartnerWidgetFetchResult;
import dashboard.view.DashboardRefreshListener;
import dashboard.widget.WidgetPresenter;
import dashboard.widget.base.DashboardWidgetPOIBaseView;
import dashboard.widget.error.DashboardWidgetErrorView;
import dashboard.widget.partner.callback.NewPartnerWidgetCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit.RetrofitError;

public class PartnerWidgetPresenter extends GenericViewPresenter<DashboardPartnerWidgetView> implements WidgetPresenter {

    private PartnerWidgetLocationListener mPartnerWidgetLocationListener;
    private FusedLocationProviderClient mFusedLocationClient;

    private WidgetsEngine mWidgetEngine;

    private DashboardController mDashboardController;

    private Context mApplicationContext;
    private SharedNavigationController mNavigationController;
    /**
     * Held weakly so the presenter does not keep the refresh listener alive; every use checks both
     * the reference and its referent.
     */
    private WeakReference<DashboardRefreshListener> mDashboardRefreshListener;

    public PartnerWidgetPresenter(Context applicationContext, SharedNavigationController navigationController, DashboardController dashboardController) {
        super();
        this.mApplicationContext = applicationContext;
        this.mNavigationController = navigationController;
        this.mDashboardController = dashboardController;
    }

    @Override
    public void onViewCreated(DashboardPartnerWidgetView view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These are set here rather than in the constructor, and fetchWidgetData relies on them
        // being set.
        mWidgetEngine = WidgetsEngine.INSTANCE;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mApplicationContext);
        mPartnerWidgetLocationListener = new PartnerWidgetLocationListener(this);
        initializePartnerWidget();
    }

    @Override
    public void fetchWidgetData() {
        if (mDashboardRefreshListener != null && mDashboardRefreshListener.get() != null) {
            mDashboardRefreshListener.get().onStartRefreshing(this);
        }
        // The fetch goes ahead if either coarse or fine location is granted; the missing-location
        // state is used only when both are denied.
        if (ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            initializePartnerWidgetWithMissingLocationFailure();
        } else {
            // The last known location may be null; PartnerWidgetLocationListener handles that case
            // and a failed task.
            mFusedLocationClient.getLastLocation().addOnCompleteListener(mPartnerWidgetLocationListener);
        }
    }

    /**
     * Replaces any earlier listener; set it before fetchWidgetData so the first fetch can report
     * its start.
     */
    public void setRefreshListener(DashboardRefreshListener dashboardRefreshListener) {
        mDashboardRefreshListener = new WeakReference<>(dashboardRefreshListener);
    }

    private void initializePartnerWidget() {
        showLoadingView();
    }

    private void fetchPartnerWidget(Location location) {
        Map<String, String> fetchParams = new HashMap<>();
        // Requests three partners sorted by ascending distance, with facets included.
        fetchParams.put("count", String.valueOf(3));
        fetchParams.put("sort", "DISTANCE_ASC");
        fetchParams.put("facets", "true");
        // Longitude comes first in the point. Locale.ENGLISH keeps a dot as the decimal separator,
        // so longitude 16.37 and latitude 48.21 become POINT(16.370000 48.210000).
        fetchParams.put("userCoordinates", String.format(Locale.ENGLISH, "POINT(%f %f)", location.getLongitude(), location.getLatitude()));
        mWidgetEngine.fetchPartnersWidget(fetchParams, new NewPartnerWidgetCallback() {
            @Override
            public void success(NewDashboardPartnerWidgetFetchResult result) {
                // A null result neither updates the view nor tells the refresh listener that
                // refreshing ended.
                if (result != null) {
                    // The models are registered with the dashboard controller before the view is
                    // filled.
                    mDashboardController.addModelsToPOIModelMap(result.getPOIWidgetData());
                    initializePartnerWidget(result);
                    if (mDashboardRefreshListener != null && mDashboardRefreshListener.get() != null) {
                        mDashboardRefreshListener.get().onCompleteRefreshing(PartnerWidgetPresenter.this);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Shows the error view first; the refresh listener is still told that refreshing
                // is complete.
                initializePartnerWidgetFailure();
                if (mDashboardRefreshListener != null && mDashboardRefreshListener.get() != null) {
                    mDashboardRefreshListener.get().onCompleteRefreshing(PartnerWidgetPresenter.this);
                }
            }
        });
    }

    /**
     * Does anything only while a view is attached; otherwise the result is dropped.
     */
    private void initializePartnerWidget(final NewDashboardPartnerWidgetFetchResult result) {
        DashboardPartnerWidgetView view = getView();
        if (view != null) {
            // Content from an earlier fetch is removed before the new result is set.
            view.removeContentViews();
            view.setOpenSubAppClickedListener(new DashboardWidgetPOIBaseView.OpenSubAppClickedListener() {
                @Override
                public void onSubAppClicked() {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("appoeamtc://app/routenplaner/poi/vorteilspartner"));
                    mNavigationController.sendIntentToNavigationActivity(intent);
                }
            });
            view.setPoiWidgetResult(result);
            view.setOnItemClickedListener(new DashboardWidgetPOIBaseView.OnItemClickedListener() {
                @Override
                public void onItemClicked(POIModel model) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // With identifier 42, latitude 48.2 and longitude 16.3, the path ends in
                    // 42?lat=48.2&long=16.3&zoom=11&sub= followed by the partner category. Zoom is
                    // fixed at 11, and a clicked model must be a WidgetPartnersPartner.
                    intent.setData(Uri.parse(String.format("appoeamtc://app/routenplaner/poi/vorteilspartner/%s", String.format("%s?lat=%s&long=%s&zoom=%s&sub=%s", model.getIdentifier(), ((WidgetPartnersPartner)model).getLatitude(), ((WidgetPartnersPartner)model).getLongitude(), 11, ((WidgetPartnersPartner)model).partnersWidgetCategory()))));
                    mNavigationController.sendIntentToNavigationActivity(intent);
                }
            });
            view.setOnItemLongClickedListener(new DashboardWidgetPOIBaseView.OnItemLongClickedListener() {
                @Override
                public void onItemLongClicked(final POIModel model) {
                    // Only SingleLocation models offer routing, and the title is read through a
                    // WidgetPartnersPartner cast, so the model must be both.
                    if (model instanceof SingleLocation) {
                        final String title = ((WidgetPartnersPartner)model).getTitle();
                        if (getView() != null) {
                            POIRouteApplicationHelper.displayRoutingOptions(getView().getContext(), null, ((SingleLocation) model).getPosition(), new RouteApplicationHelper.OnRoutingAppClickedListener() {
                                @Override
                                public void onRoutingAppClicked(RouteApplicationHelper.RouteApp app) {
                                    // The view is checked again when an app is picked, since it
                                    // may have been detached after the options were shown.
                                    if (getView() != null) {
                                        POIRouteApplicationHelper.startRoutingAppNavigation(((SingleLocation) model).getPosition(), title, getView().getContext(), app);
                                    }
                                }
                            });
                        }

                    }
                }
            });
            // The loading state ends only after the result and all listeners are in place.
            hideLoadingView();
        }
    }

    private void initializePartnerWidgetWithMissingLocationFailure() {
        // Goes through the normal result path with an empty list and the flag set to true, so no
        // error view is shown, unlike a network failure.
        initializePartnerWidget(new NewDashboardPartnerWidgetFetchResult(new ArrayList<>(), true));
        if (mDashboardRefreshListener != null && mDashboardRefreshListener.get() != null) {
            mDashboardRefreshListener.get().onCompleteRefreshing(PartnerWidgetPresenter.this);
        }
    }

    /**
     * Unlike the missing-location path, this does not notify the refresh listener; the fetch
     * callback does that.
     */
    private void initializePartnerWidgetFailure() {
        DashboardPartnerWidgetView view = getView();
        if (view != null) {
            view.hideLoadingView();
            view.showErrorView(new DashboardWidgetErrorView(view.getContext(), null, mApplicationContext.getString(R.string.dashboard__base_failed_error_message), null));
        }
    }

    private void showLoadingView() {
        if (getView() != null) {
            getView().showLoadingView();
        }
    }

    private void hideLoadingView() {
        if (getView() != null) {
            getView().hideLoadingView();
        }
    }

    /**
     * Static and holding the presenter weakly, so the pending location task keeps no strong
     * reference to the presenter.
     */
    private static class PartnerWidgetLocationListener implements OnCompleteListener<Location> {

        private WeakReference<PartnerWidgetPresenter> mPresenterWeakReference;

        public PartnerWidgetLocationListener(PartnerWidgetPresenter presenterWeakReference) {
            mPresenterWeakReference = new WeakReference<>(presenterWeakReference);
        }

        @Override
        public void onComplete(Task<Location> task) {
            if (mPresenterWeakReference != null && mPresenterWeakReference.get() != null) {
                // getResult throws a RuntimeException when the location task failed; that case is
                // handled like a null location.
                try {
                    if (task.getResult() != null) {
                        mPresenterWeakReference.get().fetchPartnerWidget(task.getResult());
                    } else {
                        mPresenterWeakReference.get().initializePartnerWidgetWithMissingLocationFailure();
                    }
                } catch (RuntimeException e)  {
                    mPresenterWeakReference.get().initializePartnerWidgetWithMissingLocationFailure();
                }
            }
        }
    }
}
