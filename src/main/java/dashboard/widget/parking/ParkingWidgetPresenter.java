/*
 * Shows the three parking sites nearest the device in a dashboard widget and wires its taps to
 * parking screens and routing apps. The constructor injects the price preference; onViewCreated
 * then creates the widgets engine, location client and location listener, so fetchWidgetData works
 * only after it. A fetch checks location permission, asks for the last known location, sends the
 * coordinates with the preferences to the engine, and renders the result either as a full widget
 * or, in compact mode, through a delegate that also gets a speech digest. Refresh listeners hear
 * when a refresh starts and when most paths end.
 */
package dashboard.widget.parking;

import android.Manifest;
import android.content.Context;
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
import at.talvenex.poi.helper.POIRouteApplicationHelper;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.SingleLocation;
import at.talvenex.shared.helper.RouteApplicationHelper;
import at.talvenex.subappparking.ParkingPOIController;
import at.talvenex.subappparking.backend.engines.parkingsite.ParkingSite;
import at.talvenex.subappparking.backend.engines.parkingsite.WidgetParking;
import at.talvenex.subappparking.backend.engines.parkingzone.ParkingZone;
import at.talvenex.subappparking.details.ParkingPOIDetailsController;
import at.talvenex.subappparking.details.ParkingZonePOIDetailsController;
import at.talvenex.subappparking.dialog.BookParkingTicketDialogFragment;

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
import dashboard.engines.newdashboardfetchresult.parking.NewDashboardParkingWidgetFetchResult;
import dashboard.view.DashboardRefreshListener;
import dashboard.widget.WidgetPresenter;
import dashboard.widget.base.DashboardWidgetPOIBaseView;
import dashboard.widget.error.DashboardWidgetErrorView;
import dashboard.widget.fuel.DashboardSmrPreferencesDelegate;
import dashboard.widget.parking.callback.NewParkingWidgetCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class ParkingWidgetPresenter extends GenericViewPresenter<DashboardParkingWidgetView> implements WidgetPresenter {
    private static final String sFetchDashboardDataParameterKeyDevicePosition = "device_position";
    private static final String sFetchDashboardDataParameterKeyPreferredPriceType = "preferred_pricetype";

    /**
     * Filled by the dashboard component in the constructor; supplies the parking price option sent
     * with every fetch.
     */
    @Inject
    DashboardSmrPreferencesDelegate dashboardSmrPreferencesDelegate;

    private Context mApplicationContext;
    private WidgetsEngine mWidgetEngine;
    private FusedLocationProviderClient mFusedLocationClient;
    private SharedNavigationController mNavigationController;
    /**
     * Held weakly so the presenter does not keep the dashboard alive; each use checks both the
     * reference and its target for null.
     */
    private WeakReference<DashboardRefreshListener> mDashboardRefreshListener;

    private ParkingWidgetLocationListener mParkingWidgetLocationListener;

    /**
     * Set when a parking zone is tapped in the full widget and read by the right-button listener;
     * while null, that button does nothing.
     */
    private ParkingZone mParkingZone;
    /**
     * Fixed at construction; chooses between the full rendering path and the compact path that
     * reports to the delegate.
     */
    private boolean isCompactMode;

    private DashboardCompactModeWidgetDelegate mDashboardCompactModeWidgetDelegate;

    private DashboardController mDashboardController;

    /**
     * Passed back on every compact-delegate call so the delegate can tell which widget reported.
     */
    private String mParkingWidgetIdentifier;

    public ParkingWidgetPresenter(final Context applicationContext, final SharedNavigationController navigationController, final DashboardController dashboardController, boolean isCompact) {
        // Injection runs first, so the price preference delegate exists before any fetch can use
        // it.
        DashboardComponentBuilder.getComponent().inject(this);
        mApplicationContext = applicationContext;
        mNavigationController = navigationController;
        mDashboardController = dashboardController;
        isCompactMode = isCompact;
    }

    @Override
    public void onViewCreated(final DashboardParkingWidgetView view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The engine, location client and listener are created here rather than in the
        // constructor, so calling fetchWidgetData before onViewCreated would reach a null location
        // client.
        mWidgetEngine = WidgetsEngine.INSTANCE;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mApplicationContext);
        mParkingWidgetLocationListener = new ParkingWidgetLocationListener(this);
        initializeParkingWidget();
    }

    @Override
    public void fetchWidgetData() {
        // The failure, missing-location and full-mode success paths later call
        // onCompleteRefreshing; the compact success path does not.
        if (mDashboardRefreshListener != null && mDashboardRefreshListener.get() != null) {
            mDashboardRefreshListener.get().onStartRefreshing(this);
        }
        // The fallback is taken only when both coarse and fine location are denied; either grant
        // is enough to request the last known location.
        if (ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            initializeParkingWidgetWithMissingLocationFailure();
        } else {
            // The last location can be null when no fix is cached, or the task can fail; the
            // listener sends both cases to the missing-location path.
            mFusedLocationClient.getLastLocation().addOnCompleteListener(mParkingWidgetLocationListener);
        }
    }

    public void setRefreshListener(final DashboardRefreshListener dashboardRefreshListener) {
        mDashboardRefreshListener = new WeakReference<>(dashboardRefreshListener);
    }

    public void setSpeechDigestCollectorDelegate(final DashboardCompactModeWidgetDelegate dashboardCompactModeWidgetDelegate) {
        mDashboardCompactModeWidgetDelegate = dashboardCompactModeWidgetDelegate;
    }

    public void setParkingWidgetIdentifier(final String parkingWidgetIdentifier){
        mParkingWidgetIdentifier = parkingWidgetIdentifier;
    }

    /**
     * Compact mode shows no spinner because its content is handed to the compact delegate instead.
     */
    private void initializeParkingWidget() {
        if (!isCompactMode){
            showLoadingView();
        }
    }

    private void fetchParkingWidget(final Location location) {
        // Asks for three results sorted by ascending distance, with facets, the stored price
        // option and the device position.
        final Map<String, String> params = new HashMap<>();
        params.put("count","3");
        params.put("sort","DISTANCE_ASC");
        params.put("facets","true");
        params.put(sFetchDashboardDataParameterKeyPreferredPriceType, dashboardSmrPreferencesDelegate.getParkingPriceOption());
        // Longitude comes first, and Locale.ENGLISH keeps the dot as decimal separator; for
        // longitude 16.37 and latitude 48.21 this gives "POINT(16.370000 48.210000)".
        params.put("userCoordinates",String.format(Locale.ENGLISH,"POINT(%f %f)", location.getLongitude(), location.getLatitude()));
        mWidgetEngine.fetchParkingSites(params, new NewParkingWidgetCallback() {
            @Override
            public void success(NewDashboardParkingWidgetFetchResult fetchResult) {
                // A null compact result changes nothing on screen and informs no one.
                if (isCompactMode){
                    if (fetchResult != null) initializeParkingWidgetForCompactMode(fetchResult, location);
                } else {
                    if (fetchResult != null){
                        // Models are registered with the dashboard controller before the view is
                        // filled.
                        mDashboardController.addModelsToPOIModelMap(fetchResult.getPOIWidgetData());
                        initializeParkingWidget(fetchResult);
                    }
                    if (mDashboardRefreshListener != null && mDashboardRefreshListener.get() != null) {
                        mDashboardRefreshListener.get().onCompleteRefreshing(ParkingWidgetPresenter.this);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Shows the error view, tells the compact delegate about the failure, then ends
                // the refresh.
                initializeParkingWidgetFailure();
                if (mDashboardRefreshListener != null && mDashboardRefreshListener.get() != null) {
                    mDashboardRefreshListener.get().onCompleteRefreshing(ParkingWidgetPresenter.this);
                }
            }
        });
    }

    /**
     * Builds the full widget: clears old content, sets the result, wires the four listeners, then
     * hides the spinner; nothing happens when the view is already gone.
     */
    private void initializeParkingWidget(final NewDashboardParkingWidgetFetchResult fetchResult) {
        final DashboardParkingWidgetView view = getView();
        if (view != null) {
            view.removeContentViews();
            view.setPoiWidgetResult(fetchResult);
            view.setOpenSubAppClickedListener(new DashboardWidgetPOIBaseView.OpenSubAppClickedListener() {
                @Override
                public void onSubAppClicked() {
                    if (getView() != null){
                        final Intent parkingIntent = new Intent(Intent.ACTION_VIEW);
                        // Opening the parking section goes through the navigation activity as a
                        // view intent with this deep link.
                        parkingIntent.setData(Uri.parse("appoeamtc://app/routenplaner/poi/parken"));
                        mNavigationController.sendIntentToNavigationActivity(parkingIntent);
                    }
                }
            });
            view.setOnItemClickedListener(new DashboardWidgetPOIBaseView.OnItemClickedListener() {
                @Override
                public void onItemClicked(final POIModel model) {
                    // Parking sites and widget parking entries both open a detail deep link
                    // carrying the identifier, coordinates and encoded title; for identifier 42
                    // and title "A & B" the tail is "42?lat=…&long=…&title=A%20%26%20B".
                    if (model instanceof ParkingSite){
                        final Intent parkingSiteDetailIntent = new Intent(Intent.ACTION_VIEW);
                        parkingSiteDetailIntent.setData(Uri.parse(String.format("appoeamtc://app/routenplaner/poi/parken/%s",String.format("%s?lat=%s&long=%s&title=%s",model.getIdentifier(),((ParkingSite)model).getLatitude(), ((ParkingSite)model).getLongitude(), Uri.encode(((ParkingSite)model).getTitle())))));
                        mNavigationController.sendIntentToNavigationActivity(parkingSiteDetailIntent);
                    }
                    if (model instanceof WidgetParking){
                        final Intent parkingIntent = new Intent(Intent.ACTION_VIEW);
                        parkingIntent.setData(Uri.parse(String.format("appoeamtc://app/routenplaner/poi/parken/%s", String.format("%s?lat=%s&long=%s&title=%s",model.getIdentifier(),((WidgetParking)model).getLatitude(), ((WidgetParking)model).getLongitude(), Uri.encode(((WidgetParking)model).getTitle())))));
                        mNavigationController.sendIntentToNavigationActivity(parkingIntent);
                    } else if (model instanceof ParkingZone) {
                        // The zone is remembered so the right button can book a ticket for it; its
                        // details open in-app as a slide-in fragment using dashboard data.
                        mParkingZone = (ParkingZone) model;
                        mNavigationController.setContentFragment(new ContentFragmentInfoImpl(ParkingZonePOIDetailsController.PARKING_ZONE_DETAIL_CONTROLLER_TAG,
                                new NavigationControllerDelegate() {
                                    @Override
                                    public Fragment createNewFragment(String stackIdentifier) {
                                        return POIDetailFragment.newInstance(model.getIdentifier(), ParkingZonePOIDetailsController.class.getName(),POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_DASHBOARD,null,null);
                                    }

                                    @Override
                                    public void onPrepareFragment(String stackIdentifier, Fragment fragment) {
                                    }
                                }, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
                    }
                }
            });
            view.setOnItemLongClickedListener(new DashboardWidgetPOIBaseView.OnItemLongClickedListener() {
                @Override
                public void onItemLongClicked(final POIModel model) {
                    // A long press on any model with a single location offers routing apps; the
                    // view is checked again inside the callback because the choice can arrive
                    // after the view is gone.
                    if (model instanceof  SingleLocation){
                        final SingleLocation singleLocation = (SingleLocation)model;
                        final String poiName = singleLocation.getTitle();
                        if (getView() != null) {
                            POIRouteApplicationHelper.displayRoutingOptions(getView().getContext(), null,null, singleLocation.getPosition(), new RouteApplicationHelper.OnRoutingAppClickedListener() {
                                @Override
                                public void onRoutingAppClicked(RouteApplicationHelper.RouteApp routeApp) {
                                    if (getView() != null) {
                                        POIRouteApplicationHelper.startRoutingAppNavigation(((SingleLocation) model).getPosition(), poiName, getView().getContext(), routeApp);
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
                    // Books for the last tapped zone only; the tag lets the navigation controller
                    // find the dialog.
                    if (mParkingZone != null)
                    mNavigationController.showDialogFragment(BookParkingTicketDialogFragment.newInstance(mParkingZone.getIdentifier()), "BOOK_PARKING_TICKET_DIALOG_TAG");
                }
            });
            hideLoadingView();
        }
    }

    private void initializeParkingWidgetWithMissingLocationFailure() {
        // Renders an empty result through the full-mode path, even in compact mode, and then ends
        // the refresh here because no fetch callback will.
        initializeParkingWidget(new NewDashboardParkingWidgetFetchResult(new ArrayList<>(),true));
        if (mDashboardRefreshListener != null && mDashboardRefreshListener.get() != null) {
            mDashboardRefreshListener.get().onCompleteRefreshing(ParkingWidgetPresenter.this);
        }
    }

    private void initializeParkingWidgetFailure() {
        final DashboardParkingWidgetView view = getView();
        if (view != null) {
            view.hideLoadingView();
            // The error message comes from the application context, so it does not depend on the
            // view's context.
            view.showErrorView(new DashboardWidgetErrorView(view.getContext(), null, mApplicationContext.getString(R.string.dashboard__base_failed_error_message), null));
        }
        if (isCompactMode) {
            // A null digest tells the compact delegate that this widget produced nothing to speak.
            if (mDashboardCompactModeWidgetDelegate != null) mDashboardCompactModeWidgetDelegate.onCompleteSpeechDigest(mParkingWidgetIdentifier, null);
        }
    }

    private void initializeParkingWidgetForCompactMode(final NewDashboardParkingWidgetFetchResult fetchResult, final Location location) {
        // Only the first POI feeds the speech digest; an empty result neither updates the view nor
        // informs the delegate.
        if (!fetchResult.getPOIWidgetData().isEmpty()){
            final DashboardPOIWidgetData widgetData = (DashboardPOIWidgetData) fetchResult.getPOIWidgetData().get(0);
            // A digest is reported only with both a text and a device location, since the
            // collector takes both.
            if (widgetData.getSpeechDigest() != null && location != null) {
                final String speechDigest = widgetData.getSpeechDigest();
                mDashboardCompactModeWidgetDelegate.onCompleteSpeechDigest(mParkingWidgetIdentifier,new SpeechDigestCollector(speechDigest, widgetData.getPOIModel(), location));
            }
            final DashboardParkingWidgetView view = getView();
            if (view != null) {
                // Unlike full mode, old content is not cleared and no spinner is hidden here.
                view.setPoiWidgetResult(fetchResult);
                view.setOpenSubAppClickedListener(new DashboardWidgetPOIBaseView.OpenSubAppClickedListener() {
                    @Override
                    public void onSubAppClicked() {
                        // In compact mode the parking section opens as an in-app fragment rather
                        // than through a deep link.
                        mNavigationController.setContentFragment(new ContentFragmentInfoImpl("sPOIFragmentTagParking", new ParkingPOIController.ParkingNavigationControllerDelegate(), false));
                    }
                });
                view.setOnItemClickedListener(new DashboardWidgetPOIBaseView.OnItemClickedListener() {
                    @Override
                    public void onItemClicked(final POIModel model) {
                        // Every tapped item opens the parking-site detail controller, whatever its
                        // model type.
                        mNavigationController.setContentFragment(new ContentFragmentInfoImpl(ParkingPOIDetailsController.PARKING_DETAIL_CONTROLLER_TAG,
                                new NavigationControllerDelegate() {
                                    @Override
                                    public Fragment createNewFragment(String stackIdentifier) {
                                        return POIDetailFragment.newInstance(model.getIdentifier(), ParkingPOIDetailsController.class.getName(),POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_DASHBOARD,null,null);
                                    }

                                    @Override
                                    public void onPrepareFragment(String stackIdentifier, Fragment fragment) {

                                    }
                                }, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
                    }
                });
                view.setOnItemLongClickedListener(new DashboardWidgetPOIBaseView.OnItemLongClickedListener() {
                    @Override
                    public void onItemLongClicked(final POIModel model) {
                        if (model instanceof  SingleLocation){
                            final SingleLocation singleLocation = (SingleLocation)model;
                            final String poiName = singleLocation.getTitle();
                            if (getView() != null) {
                                POIRouteApplicationHelper.displayRoutingOptions(getView().getContext(), null,null, singleLocation.getPosition(), new RouteApplicationHelper.OnRoutingAppClickedListener() {
                                    @Override
                                    public void onRoutingAppClicked(RouteApplicationHelper.RouteApp routeApp) {
                                        if (getView() != null) {
                                            POIRouteApplicationHelper.startRoutingAppNavigation(((SingleLocation) model).getPosition(), poiName, getView().getContext(), routeApp);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
                // The mode is set and the view handed to the delegate only after all listeners are
                // wired.
                view.setDashboardMode(DashboardModeReceptor.DASHBOARD_MODE_COMPACT);
                mDashboardCompactModeWidgetDelegate.onCompleteViewInitialized(mParkingWidgetIdentifier, view);
            }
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
     * Static and holding the presenter weakly, so a pending location task does not keep the
     * presenter alive.
     */
    private static class ParkingWidgetLocationListener implements OnCompleteListener<Location> {

        private WeakReference<ParkingWidgetPresenter> mPresenterWeakReference;

        public ParkingWidgetLocationListener(final ParkingWidgetPresenter presenter) {
            mPresenterWeakReference = new WeakReference<>(presenter);
        }

        @Override
        public void onComplete(final Task<Location> task) {
            // If the presenter has been collected, the location result is dropped.
            if (mPresenterWeakReference != null && mPresenterWeakReference.get() != null) {
                try {
                    // getResult throws a RuntimeException when the location task failed; the catch
                    // below treats that like a missing location.
                    if (task.getResult() != null) {
                        mPresenterWeakReference.get().fetchParkingWidget(task.getResult());
                    } else{
                        mPresenterWeakReference.get().initializeParkingWidgetWithMissingLocationFailure();
                    }
                } catch (RuntimeException e) {
                    mPresenterWeakReference.get().initializeParkingWidgetWithMissingLocationFailure();
                }
            }
        }
    }
}
