/*
 * Drives the route-selection screen for creating a monitored traffic route. On load it fetches the
 * cached map directions, shows the endpoints, and asks for routes if none are resolved. The
 * routing listener then feeds either routes or an error into the view. When the user watches a
 * route, the presenter builds a monitored route, stores it in the alarm engine's cache, and either
 * asks for a name through a dialog or opens the alarms screen directly. The dialog's answer comes
 * back on the application bus; the title is written into the cached route before the same screen
 * opens.
 */
package at.talvenex.subapptraffic.trafficalert.createroute;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.dialog.TextInputDialogFragment;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfo;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.poi.POIFragmentImpl;
import at.talvenex.poi.map.MapDirections;
import at.talvenex.shared.dialog.PrefilledTextInputDialogFragment;
import at.talvenex.subapptraffic.R;
import at.talvenex.subapptraffic.TrafficSubApp;
import at.talvenex.trafficinformationservices.alarm.AlarmFragment;
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl;
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute;

import com.directions.route.Route;
import com.google.android.gms.maps.model.PolylineOptions;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

public class TrafficAlertRouteSelectionViewPresenter extends ViewPresenter<TrafficAlertRouteSelectionView>
{
    /**
     * Both injected fields are filled by the injection in onEnterScope, so they are null before
     * the scope is entered.
     */
    @Inject
    Context mApplicationContext;

    @Inject
    SharedNavigationController mNavigationController;

    /**
     * Kept alongside the arrays so the view can be refilled with the same selection.
     */
    private int mCurrentRouteSelection = -1;
    private PolylineOptions[] mPolylineOptionses;

    private MapDirections mMapDirections;
    private Route[] mRoutes;
    /**
     * Called by MapDirections when routing finishes. On success it keeps the results, preselects
     * the first route (index 0) and pushes them to the view; otherwise it shows the error state.
     * Its view updates are skipped while no view is attached.
     */
    private MapDirections.MapDirectionsRoutingListener mRoutingListener = new MapDirections.MapDirectionsRoutingListener()
    {


        @Override
        public void onRoutingCompletion(final PolylineOptions[] polylineOptions,
                                        final Route[] routes, final TalvenexError error)
        {
            if (error == null)
            {
                mPolylineOptionses = polylineOptions;
                mRoutes = routes;
                mCurrentRouteSelection = 0;
                updateViewToRoutes();
            }
            else
            {
                showError();
            }
        }
    };

    @Override
    protected void onEnterScope(MortarScope scope)
    {
        super.onEnterScope(scope);
        // Injection must run before the navigation controller or context is used. Registering on
        // the bus lets onRouteNameInput receive dialog replies until onExitScope unregisters.
        TrafficSubApp.getComponent().inject(this);
        BusProvider.sApplicationBus.register(this);
    }

    @Override
    protected void onExitScope()
    {
        super.onExitScope();
        BusProvider.sApplicationBus.unregister(this);
    }

    @Override
    protected void onLoad(final Bundle savedInstanceState)
    {
        super.onLoad(savedInstanceState);
        // The directions are looked up under this fixed tag in a shared cache, so the screen that
        // opened this one must have stored them under the same tag; the calls below require a
        // non-null result.
        mMapDirections = POIFragmentImpl.POISearchResultViewCache.getCurrentMapDirection("sTrafficAlertRouteSelectionFragmentTag");
        updateViewToMapDirections();
        // The listener is added after the view has been filled with endpoints. A request is only
        // started when routing is not yet resolved, and in that case the view shows loading until
        // the listener reports.
        mMapDirections.addRoutingListener(mRoutingListener);
        if (!mMapDirections.isRoutingResolved())
        {
            mMapDirections.requestRouteInformation();
            getView().setLoading(true);
        }
    }

    private void updateViewToMapDirections()
    {
        TrafficAlertRouteSelectionView view = getView();
        if (view != null)
        {
            view.setStartName(mMapDirections.getSource().getRecommendedDisplayName());
            view.setDestinationName(mMapDirections.getDestination().getRecommendedDisplayName());

            view.setMapDirectionLocations(mMapDirections.getSource().getPosition(), mMapDirections.getDestination().getPosition());
        }
    }

    private void updateViewToRoutes()
    {
        TrafficAlertRouteSelectionView view = getView();
        if (view != null)
        {
            // Loading and error are cleared before setRoutes, because setRoutes is what finally
            // enables the watch button.
            view.setLoading(false);
            view.showError(false);
            view.setRoutes(mPolylineOptionses, mRoutes, mCurrentRouteSelection);
        }
    }

    private void showError()
    {
        TrafficAlertRouteSelectionView view = getView();
        if (view != null)
        {
            view.setLoading(false);
            view.showError(true);
        }
    }

    /**
     * The index comes from the view, and out-of-range values, including -1, do nothing. This
     * relies on mRoutes being set, which happens before the view enables its button.
     */
    void onWatchButtonClicked(int selectedRowIndex)
    {
        if (selectedRowIndex >= 0 && selectedRowIndex < mRoutes.length)
        {
            Route selectedRoute = mRoutes[selectedRowIndex];
            // The length is treated as metres and converted to kilometres: 85300 becomes 85.3.
            double km = selectedRoute.getLength() / 1000.0;

            boolean isFavorite = false;
            boolean alreadyExists = false;
            MonitoredRoute existingMonitoredRoute = null;

            if(mMapDirections != null)
            {
                isFavorite = mMapDirections.isFavorite();
            }

            if(mMapDirections != null && mMapDirections.getFavoriteReferenceIdentifier() != null)
            {
                // Both lookups use the favourite reference identifier; without one, the route is
                // always built as new.
                alreadyExists = AlarmEngineImpl.INSTANCE.isMonitoredRoute(mMapDirections.getFavoriteReferenceIdentifier());
            }

            if(mMapDirections != null && mMapDirections.getFavoriteReferenceIdentifier() != null)
            {
                existingMonitoredRoute = AlarmEngineImpl.INSTANCE.getMonitoredRoute(mMapDirections.getFavoriteReferenceIdentifier());
            }

            MonitoredRoute newRoute = new MonitoredRoute(mMapDirections, selectedRoute.getPoints(), selectedRoute.getDurationValue(), km);
            // For a favourite that already has a monitored route, the existing route is copied and
            // only its polyline and drive duration are replaced, so its other settings, such as
            // the title, carry over. Otherwise the freshly built route is used.
            if(isFavorite && alreadyExists && existingMonitoredRoute != null)
            {
                MonitoredRoute updatedRoute = new MonitoredRoute(existingMonitoredRoute);
                updatedRoute.setPolyline(newRoute.getPolyline());
                updatedRoute.setDriveDurationInSeconds(selectedRoute.getDurationValue());
                newRoute = updatedRoute;
            }
            // The route waits in the alarm engine's cache so that the naming reply and the alarms
            // screen can pick it up.
            AlarmEngineImpl.INSTANCE.setNewSelectedMonitoredRouteCache(newRoute);

            String sourceDisplayName = getSourceDisplayName(newRoute);
            String destinationDisplayName = getDestinationDisplayName(newRoute);
            // A route without a title first gets a naming dialog prefilled with "source -
            // destination". The dialog's id is this class name, which onRouteNameInput checks.
            if (newRoute.getTitle() == null)
            {
                TextInputDialogFragment dialog = PrefilledTextInputDialogFragment.newInstance(getClass()
                                                                                                      .getName(),
                                                                 mApplicationContext.getString(R.string.traffic_alert__name_for_route_dialog_message),
                                                                 mApplicationContext.getString(R.string.traffic_alert__name_for_route_dialog_positive_button_title),
                                                                 sourceDisplayName + " - " + destinationDisplayName);
                mNavigationController.showDialogFragment(dialog, getClass().getName() + TextInputDialogFragment.class.getName());
            }
            else
            {
                showAddAlarmsFragment();
            }
        }
    }

    /**
     * Favourite endpoints keep the name stored on the route; other endpoints fall back to the
     * recommended display name from the directions.
     */
    private String getDestinationDisplayName(final MonitoredRoute newRoute)
    {
        if(newRoute.getDestination().isFavorite())
        {
            return newRoute.getDestination().getName();
        }
        else
        {
            return mMapDirections.getDestination().getRecommendedDisplayName();
        }
    }

    /**
     * Same rule as getDestinationDisplayName, applied to the source end.
     */
    private String getSourceDisplayName(final MonitoredRoute newRoute)
    {
        if(newRoute.getSource().isFavorite())
        {
            return newRoute.getSource().getName();
        }
        else
        {
            return mMapDirections.getSource().getRecommendedDisplayName();
        }
    }

    /**
     * Resets the view to loading and requests routes again; the routing listener then reports the
     * new result.
     */
    void onRetryButtonClicked()
    {
        if (mMapDirections != null)
        {
            TrafficAlertRouteSelectionView view = getView();
            if (view != null)
            {
                view.showError(false);
                view.setLoading(true);
            }
            mMapDirections.requestRouteInformation();
        }
    }

    /**
     * Opens AlarmFragment, created with true, on top of this screen. It is added to the back
     * stack, the current fragment is kept, the drawer is closed, and the new screen slides in from
     * the right.
     */
    private void showAddAlarmsFragment()
    {
        ContentFragmentInfo addAlarmsFragmentInfo = new ContentFragmentInfo()
        {
            @Override
            public String getFragmentTag()
            {
                return "sTrafficAlertNewRouteAddAlarmsFragmentTag";
            }

            @Override
            public NavigationControllerDelegate getNavigationControllerDelegate()
            {
                return new NavigationControllerDelegate()
                {
                    @Override
                    public Fragment createNewFragment(final String tag)
                    {
                        return AlarmFragment.Companion.newInstance(true);
                    }

                    @Override
                    public void onPrepareFragment(final String tag, final Fragment fragment)
                    {

                    }
                };
            }

            @Override
            public SharedNavigationController.FragmentTransactionAnimationSet getAnimationSet()
            {
                return SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight;
            }

            @Override
            public boolean shouldCloseDrawer()
            {
                return true;
            }

            @Override
            public boolean shouldAddToBackStack()
            {
                return true;
            }

            @Override
            public boolean shouldRemoveCurrentFragment()
            {
                return false;
            }
        };
        mNavigationController.setContentFragment(addAlarmsFragmentInfo);
    }

    @Subscribe
    public void onRouteNameInput(TextInputDialogFragment.TextInputEvent event)
    {
        // The id match picks out replies to the naming dialog opened above. The title is written
        // into the cached route object and the alarms screen opens.
        if (getClass().getName().equals(event.mId))
        {
            // Relies on onWatchButtonClicked having filled the cache before the dialog was shown.
            MonitoredRoute newMonitoredRoute = AlarmEngineImpl.INSTANCE.
                                                                               getNewSelectedMonitoredRouteFromCache();
            newMonitoredRoute.setTitle(event.mText);
            showAddAlarmsFragment();
        }
    }
}
