/*
 * Presenter for the sites dashboard widget: it looks up the device location, requests the nearest
 * sites from the widgets engine and fills the view in one of two modes. onViewCreated must run
 * before fetchWidgetData, because it sets up the location client and the listener that the fetch
 * uses. The location task reports back through SitesWidgetLocationListener, which calls
 * fetchSitesWidget or the missing-location path; the engine callback then builds either the full
 * widget or the compact variant. Refresh start and completion go to an optional weakly held
 * refresh listener, and compact mode also reports a speech digest and the initialized view to a
 * separate delegate.
 */
package dashboard.widget.sites;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import at.talvenex.subappsites.SitesPOIController;
import at.talvenex.subappsites.backend.engines.WidgetSite;
import at.talvenex.subappsites.details.SitesPOIDetailsController;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import dashboard.DashboardController;
import dashboard.DashboardModeReceptor;
import dashboard.compact.view.DashboardCompactModeWidgetDelegate;
import dashboard.compact.view.SpeechDigestCollector;
import dashboard.engines.WidgetsEngine;
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardPOIWidgetData;
import dashboard.engines.newdashboardfetchresult.sites.NewDashboardSitesWidgetFetchResult;
import dashboard.view.DashboardRefreshListener;
import dashboard.widget.WidgetPresenter;
import dashboard.widget.base.DashboardWidgetPOIBaseView;
import dashboard.widget.error.DashboardWidgetErrorView;
import dashboard.widget.sites.callback.NewSitesWidgetCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit.RetrofitError;

public class SitesWidgetPresenter extends GenericViewPresenter<DashboardSitesWidgetView> implements WidgetPresenter {

    private SharedNavigationController mNavigationController;
    private Context mApplicationContext;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Created once per view, so every fetch reuses the same completion listener.
     */
    private SitesWidgetLocationListener mSitesWidgetLocationListener;
    private WidgetsEngine mWidgetEngine;
    private DashboardCompactModeWidgetDelegate mDashboardCompactModeWidgetDelegate;
    /**
     * Key sent with each compact-mode delegate callback.
     */
    private String mSitesWidgetIdentifier;
    /**
     * Fixed at construction; selects which success path and which click behaviour fetchSitesWidget
     * uses.
     */
    private boolean isCompactMode;

    /**
     * Held weakly so the presenter does not keep the refresh listener alive; every use re-checks
     * get() for null.
     */
    private WeakReference<DashboardRefreshListener> mDashboardRefreshListener;
    private DashboardController mDashboardController;

    public SitesWidgetPresenter(Context mApplicationContext, SharedNavigationController navigationController, DashboardController dashboardController, boolean isCompactMode) {

        this.mApplicationContext = mApplicationContext;
        this.mNavigationController = navigationController;
        this.mDashboardController = dashboardController;
        this.isCompactMode = isCompactMode;
    }

    /**
     * Sets up the engine, location client and location listener, then shows the loading indicator
     * unless in compact mode; no data is fetched here.
     */
    @Override
    public void onViewCreated(@NonNull DashboardSitesWidgetView view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mWidgetEngine = WidgetsEngine.INSTANCE;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mApplicationContext);
        mSitesWidgetLocationListener = new SitesWidgetLocationListener(this);


        initializeSitesWidget();
    }

    /**
     * Reports refresh start, then asks for the last known location if either coarse or fine
     * location permission is granted. With neither granted, it goes straight to the
     * missing-location result. The location outcome arrives asynchronously in
     * SitesWidgetLocationListener.
     */
    @Override
    public void fetchWidgetData() {
        if(mDashboardRefreshListener != null && mDashboardRefreshListener.get() != null) {
            mDashboardRefreshListener.get().onStartRefreshing(this);
        }

        if ((ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            mFusedLocationClient.getLastLocation()
                    .addOnCompleteListener(mSitesWidgetLocationListener);
        }
        else {
            initializeSitesWidgetWithMissingLocationFailure();
        }
    }

    /**
     * Wrapped in a WeakReference; passing null leaves a reference whose get() is null, which every
     * caller treats as no listener.
     */
    public void setRefreshListener(DashboardRefreshListener dashboardRefreshListener) {
        mDashboardRefreshListener = new WeakReference<>(dashboardRefreshListener);
    }

    /**
     * Compact mode expects this to be set before a fetch completes, since the compact success path
     * calls the delegate directly.
     */
    public void setSpeechDigestCollectorDelegate(DashboardCompactModeWidgetDelegate dashboardWidgetViewDelegate) {
        mDashboardCompactModeWidgetDelegate = dashboardWidgetViewDelegate;
    }

    public void setSitesWidgetIdentifier(String sitesWidgetIdentifier) {
        mSitesWidgetIdentifier = sitesWidgetIdentifier;
    }

    /**
     * Only the non-compact widget shows a loading indicator while waiting for data.
     */
    private void initializeSitesWidget() {
        // with loading indicator
        if(!isCompactMode) {
            showLoadingView();
        }
    }

    /**
     * Builds the request for the three nearest sites to the given location and renders the reply.
     * The callback picks the path by isCompactMode. Compact mode renders only a non-null result
     * and reports through the compact delegate. Full mode stores the models in the dashboard
     * controller, renders the result or just hides the loader, and then reports refresh
     * completion. Failures show the error view and also report completion.
     */
    private void fetchSitesWidget(@NonNull final Location location) {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("count", "3");
            parameters.put("sort", "DISTANCE_ASC");
            parameters.put("facets", "true");
            parameters.put("include", "ALL");
            // Longitude comes first, as in a WKT point. Locale.ENGLISH keeps the decimal point
            // regardless of device locale, and %f gives six decimals: longitude 16.3738 and
            // latitude 48.2082 become POINT(16.373800 48.208200).
            String positionData = String.format(Locale.ENGLISH, "POINT(%f %f)", location.getLongitude(), location.getLatitude());
            parameters.put("userCoordinates", positionData);

            mWidgetEngine.fetchTalvenexSites(parameters, new NewSitesWidgetCallback() {
                @Override
                public void success(@Nullable NewDashboardSitesWidgetFetchResult sitesWidgetFetchResult) {
                    // for compact mode
                    if (isCompactMode) {
                        if (sitesWidgetFetchResult != null) {
                            initializeSitesWidgetForCompactMode(sitesWidgetFetchResult, location);
                        }
                    } else {
                        if (sitesWidgetFetchResult != null) {
                            // The models are added to the controller's POI map before the view is
                            // filled.
                            mDashboardController.addModelsToPOIModelMap(sitesWidgetFetchResult.getPOIWidgetData());
                            initializeSitesWidget(sitesWidgetFetchResult);
                        } else {
                            // A null result leaves the widget empty but still removes the loading
                            // indicator.
                            hideLoadingView();
                        }

                        // Only the full-mode path reports refresh completion here.
                        if (mDashboardRefreshListener != null && mDashboardRefreshListener.get() != null) {
                            mDashboardRefreshListener.get().onCompleteRefreshing(SitesWidgetPresenter.this);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    initializeSitesWidgetFailure();

                    if (mDashboardRefreshListener != null && mDashboardRefreshListener.get() != null) {
                        mDashboardRefreshListener.get().onCompleteRefreshing(SitesWidgetPresenter.this);
                    }
                }
            });
    }

    /**
     * Fills the full-mode view with a result and wires its clicks; it does nothing if the view is
     * gone. Footer and item clicks send a view intent with a deep link to the navigation
     * controller. Long clicks offer routing apps for the site's position.
     */
    private void initializeSitesWidget(final NewDashboardSitesWidgetFetchResult sitesWidgetFetchResult) {
        final DashboardSitesWidgetView sitesWidgetView = getView();
        if (sitesWidgetView != null) {
            // Runs before setPoiWidgetResult, so content from an earlier fetch is cleared before
            // the new result is added.
            sitesWidgetView.removeContentViews();

            sitesWidgetView.setPoiWidgetResult(sitesWidgetFetchResult);
            sitesWidgetView.setOpenSubAppClickedListener(new DashboardWidgetPOIBaseView.OpenSubAppClickedListener() {
                @Override
                public void onSubAppClicked() {
                    Intent openSubAppIntent = new Intent(Intent.ACTION_VIEW);
                    openSubAppIntent.setData(Uri.parse("appoeamtc://app/routenplaner/poi/talvenex-standorte"));

                    mNavigationController.sendIntentToNavigationActivity(openSubAppIntent);
                }
            });

            sitesWidgetView.setOnItemClickedListener(new DashboardWidgetPOIBaseView.OnItemClickedListener() {
                @Override
                public void onItemClicked(POIModel poiModel) {
                    Intent openSubAppIntent = new Intent(Intent.ACTION_VIEW);
                    // Builds the path tail from the identifier, the coordinates and the
                    // URL-encoded title. For example, identifier abc, latitude 48.2, longitude
                    // 16.37 and title A B give abc?lat=48.2&long=16.37&title=A%20B. Only the title
                    // is encoded, so spaces or ampersands in it cannot break the query.
                    String sitesDeepLink = String.format("%s?lat=%s&long=%s&title=%s",
                            poiModel.getIdentifier(),
                            ((WidgetSite) poiModel).getLatitude(),
                            ((WidgetSite) poiModel).getLongitude(),
                            Uri.encode(((WidgetSite) poiModel).getTitle()));
                    openSubAppIntent.setData(Uri.parse(String.format("appoeamtc://app/routenplaner/poi/talvenex-standorte/%s", sitesDeepLink)));

                    mNavigationController.sendIntentToNavigationActivity(openSubAppIntent);
                }
            });

            sitesWidgetView.setOnItemLongClickedListener(new DashboardWidgetPOIBaseView.OnItemLongClickedListener() {
                @Override
                public void onItemLongClicked(POIModel poiModel) {
                    // Only SingleLocation models have a position to route to; other models ignore
                    // the long click.
                    if (poiModel instanceof SingleLocation) {
                        WidgetSite widgetSite = (WidgetSite) poiModel;
                        final String description = widgetSite.getTitleForCategory(widgetSite.getSiteCategory(), false);
                        final LatLng position = ((SingleLocation) poiModel).getPosition();

                        // The view may be detached by the time the long click is handled, and
                        // again by the time a routing app is chosen, so getView() is checked both
                        // times.
                        if (getView() != null) {
                            POIRouteApplicationHelper.displayRoutingOptions(getView().getContext(), null, position, new RouteApplicationHelper.OnRoutingAppClickedListener() {
                                @Override
                                public void onRoutingAppClicked(RouteApplicationHelper.RouteApp routingApp) {
                                    if (getView() != null) {
                                        POIRouteApplicationHelper.startRoutingAppNavigation(position, description, getView().getContext(), routingApp);
                                    }
                                }
                            });
                        }
                    }
                }
            });

            hideLoadingView();
        }
    }

    /**
     * Renders an empty result with a true flag in place of fetched data, then reports refresh
     * completion. It is used when permission is missing, when the location is null and when the
     * location task throws.
     */
    public void initializeSitesWidgetWithMissingLocationFailure() {
        initializeSitesWidget(new NewDashboardSitesWidgetFetchResult(new ArrayList<>(), true));
        if (mDashboardRefreshListener != null && mDashboardRefreshListener.get() != null) {
            mDashboardRefreshListener.get().onCompleteRefreshing(SitesWidgetPresenter.this);
        }
    }

    /**
     * Replaces the loader with a generic error view built from the application context's failure
     * message. In compact mode it also reports a null digest for this widget identifier. Nothing
     * happens if the view is gone.
     */
    private void initializeSitesWidgetFailure() {
        final DashboardSitesWidgetView sitesWidgetView = getView();
        if (sitesWidgetView != null) {
            sitesWidgetView.hideLoadingView();
            sitesWidgetView.showErrorView(new DashboardWidgetErrorView(sitesWidgetView.getContext(), null, mApplicationContext.getString(R.string.dashboard__base_failed_error_message), null));

            if(isCompactMode) {
                if (mDashboardCompactModeWidgetDelegate != null) {
                    mDashboardCompactModeWidgetDelegate.onCompleteSpeechDigest(mSitesWidgetIdentifier, null);
                }
            }
        }
    }

    /**
     * Compact-mode rendering, which ignores an empty result entirely. Otherwise the first entry
     * alone supplies the speech digest, which is passed to the delegate together with its POI
     * model and the location. The view is then filled, and its clicks open sites screens as in-app
     * fragments through the navigation controller rather than by intent.
     */
    private void initializeSitesWidgetForCompactMode(@NonNull final NewDashboardSitesWidgetFetchResult sitesWidgetFetchResult, final Location location) {
        final StringBuilder summarySpeech = new StringBuilder();

        if(!sitesWidgetFetchResult.getPOIWidgetData().isEmpty()) {

            DashboardPOIWidgetData pointOfInterestWidgetData = (DashboardPOIWidgetData) sitesWidgetFetchResult.getPOIWidgetData().get(0);
            if (pointOfInterestWidgetData.getSpeechDigest() != null && location != null) {
                String speechDigest = pointOfInterestWidgetData.getSpeechDigest();
                // Rewrites one fixed word into a dotted spelling with a leading comma before the
                // text is collected; every occurrence is replaced.
                String speechText = speechDigest.replace("ÖAMTC", ",Ö.AMTC");
                summarySpeech.append(speechText);

                mDashboardCompactModeWidgetDelegate.onCompleteSpeechDigest(mSitesWidgetIdentifier, new SpeechDigestCollector(summarySpeech.toString(), pointOfInterestWidgetData.getPOIModel(), location));
            }

            final DashboardSitesWidgetView sitesWidgetView = getView();
            if (sitesWidgetView != null) {
                sitesWidgetView.setPoiWidgetResult(sitesWidgetFetchResult);
                sitesWidgetView.setOpenSubAppClickedListener(new DashboardWidgetPOIBaseView.OpenSubAppClickedListener() {
                    @Override
                    public void onSubAppClicked() {
                        // Opens the sites list screen in place under a fixed tag, with the sites
                        // delegate creating the fragment.
                        ContentFragmentInfoImpl contentInfo = new ContentFragmentInfoImpl("sPOIFragmentTagSites",new SitesPOIController.SitesNavigationControllerDelegate(), false);

                        mNavigationController.setContentFragment(contentInfo);
                    }
                });

                sitesWidgetView.setOnItemClickedListener(new DashboardWidgetPOIBaseView.OnItemClickedListener() {
                    @Override
                    public void onItemClicked(final POIModel poiModel) {
                        // The delegate creates the detail fragment lazily from the POI identifier,
                        // with the dashboard as data source and a slide-in-from-right animation;
                        // onPrepareFragment needs no extra setup.
                        ContentFragmentInfoImpl contentInfo = new ContentFragmentInfoImpl(SitesPOIDetailsController.SITES_DETAIL_CONTROLLER_TAG,new NavigationControllerDelegate() {
                            @Override
                            public Fragment createNewFragment(String fragmentTag) {
                                return POIDetailFragment.newInstance(poiModel.getIdentifier(), SitesPOIDetailsController.class.getName(), POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_DASHBOARD, null, null);
                            }

                            @Override
                            public void onPrepareFragment(String fragmentTag, Fragment fragment) {
                            }
                        },true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight);

                                mNavigationController.setContentFragment(contentInfo);


                    }
                });

                sitesWidgetView.setOnItemLongClickedListener(new DashboardWidgetPOIBaseView.OnItemLongClickedListener() {
                    @Override
                    public void onItemLongClicked(final POIModel poiModel) {
                        if(poiModel instanceof SingleLocation) {
                            WidgetSite widgetSite = (WidgetSite) poiModel;
                            final String description = widgetSite.getTitleForCategory(widgetSite.getSiteCategory(), false);

                            if(getView() != null) {
                                // Unlike the full-mode handler, the position is read from the
                                // model again at routing time rather than captured once.
                                POIRouteApplicationHelper.displayRoutingOptions(getView().getContext(), null, ((SingleLocation) poiModel).getPosition(), new RouteApplicationHelper.OnRoutingAppClickedListener() {
                                    @Override
                                    public void onRoutingAppClicked(RouteApplicationHelper.RouteApp routingApp) {
                                        if(getView() != null) {
                                            POIRouteApplicationHelper.startRoutingAppNavigation(((SingleLocation) poiModel).getPosition(), description, getView().getContext(), routingApp);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });

                // 2 = compact dashboard mode
                sitesWidgetView.setDashboardMode(DashboardModeReceptor.DASHBOARD_MODE_COMPACT);
                // Runs after setDashboardMode, so the delegate receives the view with its mode
                // already set.
                mDashboardCompactModeWidgetDelegate.onCompleteViewInitialized(mSitesWidgetIdentifier, sitesWidgetView);
            }
        }
    }

    /**
     * Both loader helpers do nothing when no view is attached.
     */
    private void showLoadingView() {
        if(getView() != null) {
            getView().showLoadingView();
        }
    }

    private void hideLoadingView() {
        if(getView() != null) {
            getView().hideLoadingView();
        }
    }

    /**
     * Receives the last-location result. It is static and holds the presenter weakly, so a pending
     * location task does not keep the presenter alive; if the presenter is gone, the result is
     * dropped.
     */
    private static class SitesWidgetLocationListener implements OnCompleteListener<Location> {
        private WeakReference<SitesWidgetPresenter> mPresenterWeakReference;

        public SitesWidgetLocationListener(SitesWidgetPresenter presenter) {
            mPresenterWeakReference = new WeakReference<>(presenter);
        }

        @Override
        public void onComplete(@NonNull Task<Location> task) {
            if(mPresenterWeakReference != null && mPresenterWeakReference.get() != null) {
                try {
                    // getResult throws a RuntimeException when the task failed, and that goes to
                    // the same empty-result path as a null location.
                    final Location currentLocation = task.getResult();
                    if (currentLocation != null) {
                        mPresenterWeakReference.get().fetchSitesWidget(currentLocation);
                    } else {
                        mPresenterWeakReference.get().initializeSitesWidgetWithMissingLocationFailure();
                    }
                }
                catch(RuntimeException runtimeException) {
                    mPresenterWeakReference.get().initializeSitesWidgetWithMissingLocationFailure();
                }
            }
        }
    }
}
