/*
 * Loads the nearby traffic events for the dashboard traffic widget and binds them to its view in
 * either full or compact mode. fetchWidgetData checks the location permissions and then asks the
 * fused location client for the last known location. The result reaches fetchTrafficWidget through
 * a weakly held listener, and fetchTrafficWidget queries WidgetsEngine. In full mode the result is
 * bound with deep-link click handlers and the refresh listener is told when loading ends. In
 * compact mode a speech digest and the view go to the compact-mode delegate, and clicks open
 * fragments directly. onViewCreated must run before fetchWidgetData, because it creates the engine
 * reference, the location client and the listener.
 */
package dashboard.widget.traffic;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.subappnavigationhelper.SubAppNavigationHelperDelegate;
import at.talvenex.subapptraffic.TrafficPOIController;
import at.talvenex.subapptraffic.backend.engines.TrafficHelper;
import at.talvenex.subapptraffic.detail.TrafficEventsPOIDetailsController;
import at.talvenex.subapptraffic.detail.TrafficWebcamsPOIDetailsController;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEvent;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.WidgetTrafficEvent;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import dashboard.DashboardController;
import dashboard.DashboardModeReceptor;
import dashboard.compact.view.DashboardCompactModeWidgetDelegate;
import dashboard.compact.view.SpeechDigestCollector;
import dashboard.engines.WidgetsEngine;
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardPOIWidgetData;
import dashboard.engines.newdashboardfetchresult.traffic.NewDashboardTrafficWidgetFetchResult;
import dashboard.view.DashboardRefreshListener;
import dashboard.view.DashboardView;
import dashboard.widget.WidgetPresenter;
import dashboard.widget.base.DashboardWidgetPOIBaseView;
import dashboard.widget.error.DashboardWidgetErrorView;
import dashboard.widget.traffic.callback.NewTrafficWidgetCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit.RetrofitError;

public class TrafficWidgetPresenter extends GenericViewPresenter<DashboardTrafficEventsWidgetView> implements WidgetPresenter {

    private WidgetsEngine mWidgetEngine;

    private FusedLocationProviderClient mFusedLocationClient;

    private TrafficWidgetLocationListener mTrafficWidgetLocationListener;

    private Context mApplicationContext;

    private SubAppNavigationHelperDelegate mSubAppNavigationHelper;
    private SharedNavigationController mNavigationController;
    private DashboardController mDashboardController;

    /**
     * Held weakly so the presenter does not keep the dashboard's refresh listener alive. Every use
     * checks both the reference and its target for null.
     */
    private WeakReference<DashboardRefreshListener> mDashboardRefreshListener;

    /**
     * Fixed at construction. It decides whether results go to the compact path (speech digest and
     * delegate) or the full path (loading view, refresh callbacks).
     */
    private boolean isCompactMode;

    /**
     * Key that identifies this widget in the compact-mode delegate callbacks.
     */
    private String mTrafficWidgetIdentifier;

    /**
     * Must be set before a compact-mode fetch returns data: initializeTrafficWidgetForCompactMode
     * calls it without a null check.
     */
    private DashboardCompactModeWidgetDelegate mDashboardCompactModeWidgetDelegate;

    private DashboardView mDashboardView;

    /**
     * This constructor supplies the dashboard view, so long-click webcam lists in full mode are
     * shown on the whole dashboard.
     */
    public TrafficWidgetPresenter(Context applicationContext, SharedNavigationController navigationController, SubAppNavigationHelperDelegate subAppNavigationHelperDelegate, DashboardController dashboardController, DashboardView dashboardView, boolean isCompactMode) {
        this.mApplicationContext = applicationContext;
        this.mNavigationController = navigationController;
        this.mSubAppNavigationHelper = subAppNavigationHelperDelegate;
        this.mDashboardController = dashboardController;
        this.mDashboardView = dashboardView;
        this.isCompactMode = isCompactMode;
    }

    /**
     * This constructor leaves mSubAppNavigationHelper and mDashboardView null. The full-mode
     * long-click handler then uses the widget view instead.
     */
    public TrafficWidgetPresenter(Context applicationContext, SharedNavigationController navigationController, DashboardController dashboardController, boolean isCompactMode) {
        this.mApplicationContext = applicationContext;
        this.mNavigationController = navigationController;
        this.mDashboardController = dashboardController;
        this.isCompactMode = isCompactMode;
    }

    @Override
    public void onViewCreated(DashboardTrafficEventsWidgetView view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // fetchTrafficWidget relies on this engine, so a fetch must not start before the view is
        // created.
        this.mWidgetEngine = WidgetsEngine.INSTANCE;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mApplicationContext);
        // The listener holds the presenter weakly, so a pending location task does not keep a
        // discarded presenter alive.
        mTrafficWidgetLocationListener = new TrafficWidgetLocationListener(this);
        // In full mode this only shows the loading view. Data is loaded later, when
        // fetchWidgetData is called.
        initializeTrafficWidget();
    }

    @Override
    public void fetchWidgetData() {
        // onStartRefreshing is reported first. Every full-mode path then ends with
        // onCompleteRefreshing: permission missing, no location, success, or failure.
        if (mDashboardRefreshListener != null && mDashboardRefreshListener.get() != null) {
            mDashboardRefreshListener.get().onStartRefreshing(this);
        }
        // The fetch stops here only when both permissions are denied. Coarse alone or fine alone
        // is enough to ask for a location.
        if (ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            initializeTrafficWidgetWithMissingLocationFailure();
        } else {
            // The last known location comes back asynchronously in
            // TrafficWidgetLocationListener.onComplete, which either fetches data or takes the
            // missing-location path.
            mFusedLocationClient.getLastLocation()
                    .addOnCompleteListener(mTrafficWidgetLocationListener);
        }
    }

    /**
     * Used only from onViewCreated. The loading view is hidden again by hideLoadingView once a
     * result is bound.
     */
    private void initializeTrafficWidget() {
        if(!isCompactMode){
            showLoadingView();
        }
    }

    public void setRefreshListener(DashboardRefreshListener refreshListener) {
        mDashboardRefreshListener = new WeakReference<DashboardRefreshListener>(refreshListener);
    }

    public void setSpeechDigestCollectorDelegate(DashboardCompactModeWidgetDelegate dashboardCompactModeWidgetDelegate) {
        mDashboardCompactModeWidgetDelegate = dashboardCompactModeWidgetDelegate;
    }

    public void setTrafficWidgetIdentifier(String dashboardSpeechWidgetIdentifier) {
        mTrafficWidgetIdentifier = dashboardSpeechWidgetIdentifier;
    }


    /**
     * Asks for up to three traffic events sorted by distance from the given location, without
     * cameras. The callback picks the compact or full path.
     */
    private void fetchTrafficWidget(final Location location) {

        Map<String, String> fetchTrafficEventsParams = new HashMap<>();
        fetchTrafficEventsParams.put("start", "0");
        fetchTrafficEventsParams.put("includeCameras", "false");
        fetchTrafficEventsParams.put("maxPoints", "1");
        fetchTrafficEventsParams.put("count", "3");
        fetchTrafficEventsParams.put("sort", "DISTANCE_ASC");
        fetchTrafficEventsParams.put("facets", "true");
        // Longitude comes before latitude. Locale.ENGLISH keeps the dot as the decimal separator.
        // For example, longitude 16.37 and latitude 48.21 give "POINT(16.370000 48.210000)",
        // because %f writes six decimals.
        fetchTrafficEventsParams.put("userCoordinates", String.format(Locale.ENGLISH, "POINT(%f %f)", location.getLongitude(), location.getLatitude()));


        mWidgetEngine.fetchTrafficEventsList(fetchTrafficEventsParams, location, new NewTrafficWidgetCallback() {
            @Override
            public void success(NewDashboardTrafficWidgetFetchResult result) {
                // In compact mode a null result does nothing, and the refresh listener is not told
                // in either case.
                if (isCompactMode) {
                    if (result != null) {
                        initializeTrafficWidgetForCompactMode(result, location);
                    }
                } else {
                    if (result != null) {
                        // The models are registered with the dashboard controller before the view
                        // is bound to them.
                        mDashboardController.addModelsToPOIModelMap(result.getPOIWidgetData());
                        initializeTrafficWidget(result);
                    }

                    if (mDashboardRefreshListener != null && mDashboardRefreshListener.get() != null) {
                        mDashboardRefreshListener.get().onCompleteRefreshing(TrafficWidgetPresenter.this);
                    }
                }
            }

            @Override
            public void failure(RetrofitError e) {
                // On failure the error view replaces the content. In compact mode the delegate
                // also gets a null digest, so it is not left waiting.
                initializeTrafficWidgetFailure();
                if (mDashboardRefreshListener != null && mDashboardRefreshListener.get() != null) {
                    mDashboardRefreshListener.get().onCompleteRefreshing(TrafficWidgetPresenter.this);
                }
            }
        });
    }

    private void initializeTrafficWidget(NewDashboardTrafficWidgetFetchResult result) {
        final DashboardTrafficEventsWidgetView view = getView();
        if (view != null) {
            // Rows from an earlier fetch are removed before the new result is bound, so a refresh
            // does not add rows on top of old ones.
            view.removeContentViews();
            view.setPoiWidgetResult(result);
            view.setOpenSubAppClickedListener(new DashboardWidgetPOIBaseView.OpenSubAppClickedListener() {
                @Override
                public void onSubAppClicked() {
                    // Opens the traffic overview deep link through the navigation activity.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("appoeamtc://app/routenplaner/poi/verkehrslage"));
                    mNavigationController.sendIntentToNavigationActivity(intent);
                }
            });
            view.setOnItemClickedListener(new DashboardWidgetPOIBaseView.OnItemClickedListener() {
                @Override
                public void onItemClicked(final POIModel poiModel) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The item deep link adds the identifier, coordinates and URI-encoded title.
                    // For example, id 42, lat 48.2, long 16.3 and title "A1 Stau" give
                    // ".../verkehrslage/42?lat=48.2&long=16.3&title=A1%20Stau". The cast assumes
                    // every clicked item is a WidgetTrafficEvent.
                    intent.setData(Uri.parse(String.format("appoeamtc://app/routenplaner/poi/verkehrslage/%s", String.format("%s?lat=%s&long=%s&title=%s", poiModel.getIdentifier(), ((WidgetTrafficEvent) poiModel).getLatitude(), ((WidgetTrafficEvent) poiModel).getLongitude(), Uri.encode(((WidgetTrafficEvent) poiModel).getTitle())))));
                    mNavigationController.sendIntentToNavigationActivity(intent);
                }
            });
            view.setOnItemLongClickedListener(new DashboardWidgetPOIBaseView.OnItemLongClickedListener() {
                @Override
                public void onItemLongClicked(final POIModel poiModel) {
                    DialogInterface.OnClickListener webcamClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the position of the tapped entry in the webcam list, so it
                            // picks the webcam with the same index from the event.
                            if (poiModel instanceof TrafficEvent) {
                                navigateToWebcam(((TrafficEvent) poiModel).getWebCams().get(which));
                            }
                        }
                    };
                    if (mDashboardView != null) {
                        TrafficHelper.showWebcamsList(mDashboardView, poiModel, webcamClickListener);
                    } else {
                        TrafficHelper.showWebcamsList(view, poiModel, webcamClickListener);
                    }
                }
            });
            // The right-button listener is set only when the result does not report a failed
            // position.
            if (!result.isFailedPosition()) {
                view.setOnRightButtonClickedListener(new DashboardWidgetPOIBaseView.OnRightButtonClickedListener() {
                    @Override
                    public void onRightButtonClicked() {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("appoeamtc://app/routenplaner/poi/verkehrslage/"));
                        mNavigationController.sendIntentToNavigationActivity(intent);
                    }
                });
            }
            // The loading view is hidden only when a view is attached. Without one nothing is
            // bound, and the loading state stays as it is.
            hideLoadingView();
        }
    }

    public void initializeTrafficWidgetWithMissingLocationFailure() {
        // An empty result with the flag set to true is bound, so the widget shows no events
        // instead of staying in the loading state.
        initializeTrafficWidget(new NewDashboardTrafficWidgetFetchResult(new ArrayList<>(), true));

        // Called from the permission check and from the location listener. Both paths end the
        // refresh here, because no fetch is started.
        if (mDashboardRefreshListener != null && mDashboardRefreshListener.get() != null) {
            mDashboardRefreshListener.get().onCompleteRefreshing(TrafficWidgetPresenter.this);
        }
    }

    private void initializeTrafficWidgetFailure() {
        // Also runs in compact mode, where no loading view was shown. Hiding it then has no
        // visible effect.
        DashboardTrafficEventsWidgetView view = getView();
        if (view != null) {
            view.hideLoadingView();
            // The error view gets the widget view's context, while the message string comes from
            // the application context.
            view.showErrorView(new DashboardWidgetErrorView(view.getContext(),null, mApplicationContext.getString(R.string.dashboard__base_failed_error_message), null));
        }

        if (isCompactMode && mDashboardCompactModeWidgetDelegate != null) {
            mDashboardCompactModeWidgetDelegate.onCompleteSpeechDigest(mTrafficWidgetIdentifier, null);
        }
    }

    /**
     * Only the first widget data entry is used for the speech digest. An empty result binds
     * nothing and sends no delegate callback.
     */
    private void initializeTrafficWidgetForCompactMode(NewDashboardTrafficWidgetFetchResult result, Location location) {
        if (!result.getPOIWidgetData().isEmpty()) {
            // The cast assumes the entries of the compact result are DashboardPOIWidgetData.
            DashboardPOIWidgetData widgetData = (DashboardPOIWidgetData) result.getPOIWidgetData().get(0);
            // A digest is reported only when both the digest text and the location exist.
            // Otherwise the delegate gets no digest callback here.
            if (widgetData.getSpeechDigest() != null && location != null) {
                String trafficSpeechBase = widgetData.getSpeechDigest();

                mDashboardCompactModeWidgetDelegate.onCompleteSpeechDigest(mTrafficWidgetIdentifier, new SpeechDigestCollector(trafficSpeechBase, widgetData.getPOIModel(), location));
            }
            final DashboardTrafficEventsWidgetView view = getView();
            if (view != null) {
                view.setPoiWidgetResult(result);
                view.setOpenSubAppClickedListener(new DashboardWidgetPOIBaseView.OpenSubAppClickedListener() {
                    @Override
                    public void onSubAppClicked() {
                        // Compact mode opens the traffic fragment inside this navigation
                        // controller instead of sending a deep link.
                        mNavigationController.setContentFragment(
                                new ContentFragmentInfoImpl(
                                        "sPOIFragmentTagTraffic",
                                        new TrafficPOIController.TrafficNavigationControllerDelegate(),
                                        false
                                )
                        );
                    }
                });
                view.setOnItemClickedListener(new DashboardWidgetPOIBaseView.OnItemClickedListener() {
                    @Override
                    public void onItemClicked(final POIModel poiModel) {
                        // Opens the detail fragment for the clicked event, with the dashboard as
                        // the data source, sliding in from the right.
                        mNavigationController.setContentFragment(
                                new ContentFragmentInfoImpl(
                                        TrafficEventsPOIDetailsController.TRAFFIC_EVENTS_DETAIL_CONTROLLER_TAG,
                                        new NavigationControllerDelegate() {
                                            @Override
                                            public Fragment createNewFragment(String s) {
                                                return POIDetailFragment.newInstance(
                                                        poiModel.getIdentifier(),
                                                        TrafficEventsPOIDetailsController.class.getName(),
                                                        POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_DASHBOARD, null, null);
                                            }

                                            @Override
                                            public void onPrepareFragment(String s, Fragment fragment) {

                                            }
                                        },
                                        true,
                                        SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight
                                )
                        );
                    }
                });
            }
            if (view != null) {
                view.setOnItemLongClickedListener(new DashboardWidgetPOIBaseView.OnItemLongClickedListener() {
                    @Override
                    public void onItemLongClicked(final POIModel poiModel) {
                        // In compact mode the webcam list always uses the widget view, not the
                        // dashboard view.
                        TrafficHelper.showWebcamsList(view, poiModel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                        if (poiModel instanceof TrafficEvent) {
                            // The tapped index selects the webcam, and its identifier opens the
                            // webcam detail fragment, the same way navigateToWebcam does.
                            TrafficWebCam webCam = ((TrafficEvent) poiModel).getWebCams().get(which);
                            mNavigationController.setContentFragment(
                                    new ContentFragmentInfoImpl(
                                            TrafficWebcamsPOIDetailsController.TRAFFIC_WEBCAMS_DETAIL_CONTROLLER_TAG,
                                            new TrafficWebcamsPOIDetailsController.TrafficWebcamNavigationControllerDelegate(webCam.getIdentifier(), 2),
                                            true,
                                            SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight
                                    )
                            );
                        }
                    }
                });
            }
                });
                // The view is switched to compact mode after its result and listeners are set, and
                // only then handed to the delegate.
                view.setDashboardMode(DashboardModeReceptor.DASHBOARD_MODE_COMPACT);
                mDashboardCompactModeWidgetDelegate.onCompleteViewInitialized(mTrafficWidgetIdentifier, view);
            }
        }
    }

    /**
     * Used by the full-mode long-click dialog. It pushes the webcam detail fragment with a
     * slide-in animation.
     */
    private void navigateToWebcam(TrafficWebCam trafficWebCam) {
        mNavigationController.setContentFragment(
                new ContentFragmentInfoImpl(
                        TrafficWebcamsPOIDetailsController.TRAFFIC_WEBCAMS_DETAIL_CONTROLLER_TAG,
                        new TrafficWebcamsPOIDetailsController.TrafficWebcamNavigationControllerDelegate(trafficWebCam.getIdentifier(), 2),
                        true,
                        SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight
                )
        );
    }


    private static class TrafficWidgetLocationListener implements OnCompleteListener<Location> {
        private WeakReference<TrafficWidgetPresenter> mPresenterWeakReference;

        public TrafficWidgetLocationListener(TrafficWidgetPresenter presenter) {
            mPresenterWeakReference = new WeakReference<>(presenter);
        }

        @Override
        public void onComplete(Task<Location> task) {
            // If the presenter was already collected, the location result is dropped without any
            // callback.
            if (mPresenterWeakReference != null && mPresenterWeakReference.get() != null) {
                try {
                    // A null result means there is no last known location, which is treated like a
                    // missing permission.
                    if (task.getResult() != null) {
                        mPresenterWeakReference.get().fetchTrafficWidget(task.getResult());
                    } else {
                        mPresenterWeakReference.get().initializeTrafficWidgetWithMissingLocationFailure();
                    }
                } catch (RuntimeException e) {
                    // getResult throws a RuntimeException when the location task failed. That case
                    // also falls back to the missing-location path.
                    mPresenterWeakReference.get().initializeTrafficWidgetWithMissingLocationFailure();
                }
            }
        }
    }

    /**
     * Does nothing while no view is attached.
     */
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
}
