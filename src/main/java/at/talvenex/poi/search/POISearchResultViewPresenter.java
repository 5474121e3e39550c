/*
 * Holds the search-result state behind POISearchResultView inside its Mortar scope, so the state
 * outlives the view. A result is either a single map item or a MapDirections object. For
 * directions, the presenter registers as routing listener, requests routes and maps each returned
 * route to its polyline, so that tab taps reach the delegate with the matching line. Favorite
 * toggling either removes at once or asks for a name through a text-input dialog whose answer
 * arrives on the application bus, while a flag and a progress dialog cover the pending call.
 * Result and routing changes end in updateViewAccordingToState, which skips view work while no
 * view is attached.
 */
package at.talvenex.poi.search;

import android.content.Context;
import android.os.Bundle;

import at.talvenex.baseshared.dialog.SimpleDialogFragment;
import at.talvenex.baseshared.dialog.TextInputDialogFragment;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.favorites.FavoriteManager;
import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.user.UserEngine;
import at.talvenex.poi.POIComponentBuilder;
import at.talvenex.poi.R;
import at.talvenex.poi.favoriteserrorcontroller.FavoritesErrorController;
import at.talvenex.poi.map.MapDirections;
import at.talvenex.poi.map.MapItem;

import com.directions.route.Route;
import com.google.android.gms.maps.model.PolylineOptions;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

public class POISearchResultViewPresenter extends ViewPresenter<POISearchResultView> implements MapDirections.MapDirectionsRoutingListener {
    /**
     * Tag under which the progress dialog is shown and looked up again in onEnterScope.
     */
    private static final String sToggleFavoriteDialogFragmentTag = "sToggleFavoriteDialogFragmentTag";

    @Inject
    SharedNavigationController mNavigationController;
    @Inject
    Context mApplicationContext;

    private POISearchResultViewDelegate mDelegate;

    /**
     * True while an add or remove call is pending; it holds back button refreshes and keeps the
     * progress dialog shown.
     */
    private boolean mUpdatingFavorite = false;
    private SimpleDialogFragment mToggleFavoriteFragment;

    private MapItem mSource;
    private MapItem mDestination;
    private MapDirections mMapDirection;

    // MapDirection Routing Data
    private PolylineOptions mSelectedPolylineOptions;
    private Route mSelectedRoute;
    private TalvenexError mTalvenexError;
    /**
     * Filled only by onRoutingCompletion; its size decides in updateTabs whether route tabs, an
     * error tab or no tabs appear.
     */
    private Map<Route, PolylineOptions> mRouteToPolylines = new HashMap<>();

    /**
     * Both outcomes reset the flag first, so updateFavoriteButton runs again and updateLoading
     * dismisses the dialog.
     */
    private FavoriteManager.AddFavoriteCallback mAddFavoriteCallback = new FavoriteManager.AddFavoriteCallback() {
        @Override
        public void success(String favoriteId) {
            mUpdatingFavorite = false;

            updateFavoriteButton();
            updateLoading();
        }

        @Override
        public void failure(TalvenexError error) {
            mUpdatingFavorite = false;

            updateFavoriteButton();
            updateLoading();
        }
    };

    private FavoriteManager.FetchFavoritesCallback mRemoveFavoriteCallback = new FavoriteManager.FetchFavoritesCallback() {
        @Override
        public void completion(TalvenexError error) {
            mUpdatingFavorite = false;

            updateFavoriteButton();
            updateLoading();
        }
    };

    @Override
    protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);

        POIComponentBuilder.getComponent().inject(this);
        // Registration is needed for onNameForFavorite to receive dialog results; onExitScope
        // unregisters.
        BusProvider.sApplicationBus.register(this);

        // Reuses a progress dialog the navigation controller already holds under the tag, so a new
        // presenter can still dismiss it.
        if (mToggleFavoriteFragment == null) {
            mToggleFavoriteFragment = (SimpleDialogFragment) mNavigationController.getDialogFragment(sToggleFavoriteDialogFragmentTag);
        }
    }

    @Override
    protected void onExitScope() {
        super.onExitScope();

        // Stops routing results from reaching this presenter after its scope ends.
        if (mMapDirection != null) {
            mMapDirection.removeRoutingListener(this);
        }

        BusProvider.sApplicationBus.unregister(this);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);
    }

    @Override
    protected void onSave(Bundle outState) {
        super.onSave(outState);
    }

    public void setSearchResultViewDelegate(POISearchResultViewDelegate delegate) {
        this.mDelegate = delegate;
    }

    protected void onCloseButtonClicked() {
        if (mDelegate != null) {
            this.mDelegate.onCloseButtonClicked();
        }
    }

    protected void onFavoriteButtonClicked() {
        // Without a logged-in user, the error controller handles the tap and no dialog or favorite
        // call follows.
        if (UserEngine.getInstance().isUserLoggedIn() == false) {
            FavoritesErrorController.getInstance().handleFavoriteManagerError("sFavoritesErrorCodeNoUserAvailable", mNavigationController, null);
            return;
        }

        final FavoriteManagerImpl favoriteManager = FavoriteManagerImpl.getInstance();
        // Adding needs a name. This shows a text-input dialog whose id is the presenter class
        // name, and the answer comes back through onNameForFavorite.
        Runnable addFavoriteRunnable = new Runnable() {
            @Override
            public void run() {
                TextInputDialogFragment nameFavoriteDialog = TextInputDialogFragment.newInstance(POISearchResultViewPresenter.class.getName(), mApplicationContext.getString(R.string.poi__addsearchresultasfavorite_dialog_message), mApplicationContext.getString(R.string.poi__addsearchresultasfavorite_dialog_savebutton_title));
                mNavigationController.showDialogFragment(nameFavoriteDialog, POISearchResultViewPresenter.class.getName());
            }
        };

        // Removal starts at once and is flagged, while adding only opens the name dialog, so the
        // updateLoading call at the end shows progress only for removal.
        if (getView().getViewState() == POISearchResultView.VIEW_STATE__MAP_ITEM) {
            if (mDestination.isFavorite()) {
                mUpdatingFavorite = true;

                favoriteManager.removeFavorite(mDestination, mRemoveFavoriteCallback);
            } else {
                addFavoriteRunnable.run();
            }
        } else if (getView().getViewState() == POISearchResultView.VIEW_STATE__MAP_DIRECTION) {
            if (mMapDirection.isFavorite()) {
                mUpdatingFavorite = true;

                favoriteManager.removeFavorite(mMapDirection, mRemoveFavoriteCallback);
            } else {
                addFavoriteRunnable.run();
            }
        }

        updateLoading();
    }

    /**
     * Looks up the polyline stored for this route; a route missing from the map reaches the
     * delegate with null polyline options.
     */
    protected void onRouteSelected(Route route) {
        mSelectedRoute = route;
        mSelectedPolylineOptions = mRouteToPolylines.get(route);

        if (mDelegate != null) {
            mDelegate.onRouteSelected(mSelectedPolylineOptions, mSelectedRoute);
        }
    }

    public void setMapItemAsResult(MapItem mapItem) {
        mDestination = mapItem;

        clearMapDirection();

        if (getView() != null) {
            getView().setMapItemAsResult(mapItem);
        }

        updateViewAccordingToState();
    }

    /**
     * Detaches from any earlier directions and drops their routes before taking the new ones, so
     * results of the old request no longer arrive here.
     */
    public void setMapDirectionsAsResult(MapDirections mapDirections) {
        if (mMapDirection != null) {
            mMapDirection.removeRoutingListener(POISearchResultViewPresenter.this);
        }

        mRouteToPolylines.clear();

        mMapDirection = mapDirections;
        if (getView() != null) {
            getView().setMapDirectionsAsResult(mapDirections);
        }

        mSource = mMapDirection.getSource();
        mDestination = mMapDirection.getDestination();

        mMapDirection.addRoutingListener(POISearchResultViewPresenter.this);
        // Routes arrive later through onRoutingCompletion; the update below runs with the route
        // map still empty.
        mMapDirection.requestRouteInformation();

        updateViewAccordingToState();
    }

    /**
     * Pairs routes[i] with polylineOptions[i] and preselects the first pair; for example, three
     * routes give three map entries with routes[0] selected. The error is kept for updateTabs,
     * which shows it only when no routes came back.
     */
    @Override
    public void onRoutingCompletion(PolylineOptions[] polylineOptions, Route[] routes, TalvenexError error) {
        mRouteToPolylines.clear();

        mTalvenexError = error;

        if (routes != null && routes.length > 0) {
            for (int i = 0; i < routes.length; ++i) {
                mRouteToPolylines.put(routes[i], polylineOptions[i]);
            }

            mSelectedPolylineOptions = polylineOptions[0];
            mSelectedRoute = routes[0];
        }

        updateViewAccordingToState();
    }

    @Subscribe
    public void onNameForFavorite(TextInputDialogFragment.TextInputEvent event) {
        // Other dialogs post the same event type, so only those opened with this presenter's class
        // name as id are handled here.
        if (POISearchResultViewPresenter.class.getName().equals(event.mId) == false) {
            return;
        }

        FavoriteManagerImpl favoriteManager = FavoriteManagerImpl.getInstance();

        if (getView().getViewState() == POISearchResultView.VIEW_STATE__MAP_ITEM) {
            if (mDestination == null) {
                // With nothing to save, the result is closed through the delegate instead.
                onCloseButtonClicked();

                return;
            }

            if (mDestination.isFavorite() == false) {
                // The user tried to save this point as favorite

                mDestination.setName(event.mText);
                // Set before the call, as for removing, so a synchronous callback leaves it cleared.
                mUpdatingFavorite = true;
                favoriteManager.addFavorite(mDestination, mAddFavoriteCallback);

                updateLoading();
            }
        } else if (getView().getViewState() == POISearchResultView.VIEW_STATE__MAP_DIRECTION) {
            if (mMapDirection == null) {
                onCloseButtonClicked();

                return;
            }

            if (mMapDirection.isFavorite() == false) {
                // The user tried to save this direction as favorite

                mMapDirection.setName(event.mText);
                mUpdatingFavorite = true;
                favoriteManager.addFavorite(mMapDirection, mAddFavoriteCallback);

                updateLoading();
            }
        }
    }

    /**
     * Resets all direction and routing data when switching to a single item; mDestination stays as
     * the caller set it.
     */
    private void clearMapDirection() {
        if (mMapDirection != null) {
            mMapDirection.removeRoutingListener(POISearchResultViewPresenter.this);
        }

        mMapDirection = null;
        mSource = null;
        mSelectedPolylineOptions = null;
        mSelectedRoute = null;
        mRouteToPolylines.clear();

        if (getView() != null) {
            getView().setSourceName(null);
        }
    }

    private void updateViewAccordingToState() {
        if (getView() != null) {
            getView().updateViewAccordingToState();
        }

        updateFavoriteButton();
        updateTabs();
    }

    private void updateFavoriteButton() {
        // While a favorite call is pending, the icon stays as it is until a callback clears the
        // flag.
        if (getView() == null || mUpdatingFavorite == true) {
            return;
        }

        if (getView().getViewState() == POISearchResultView.VIEW_STATE__MAP_ITEM) {
            // Item state needs mDestination to be set.
            getView().updateFavoriteButton(mDestination.isFavorite());
        } else if (getView().getViewState() == POISearchResultView.VIEW_STATE__MAP_DIRECTION) {
            // In direction state, a missing MapDirections counts as not favorite.
            boolean isFavorite = (mMapDirection != null && mMapDirection.isFavorite());

            getView().updateFavoriteButton(isFavorite);
        }
    }

    /**
     * Shows the progress dialog while a favorite call is pending, creating it once as cancelable,
     * and otherwise dismisses it; dismissAllowingStateLoss also works after the host state has
     * been saved.
     */
    private void updateLoading() {
        if (mUpdatingFavorite) {
            if (mToggleFavoriteFragment == null) {
                mToggleFavoriteFragment = SimpleDialogFragment.newInstance(null, "Favorit wird geändert...");
                mToggleFavoriteFragment.setCancelable(true);
            }

            mNavigationController.showDialogFragment(mToggleFavoriteFragment, sToggleFavoriteDialogFragmentTag);
        } else if (mToggleFavoriteFragment != null) {
            mToggleFavoriteFragment.dismissAllowingStateLoss();
        }
    }

    private void updateTabs() {
        if (getView() == null) {
            return;
        }

        // Tabs are rebuilt from scratch on every update.
        getView().clearTabs();

        if (mRouteToPolylines.size() == 0) {
            if (mTalvenexError != null) {
                getView().hideTabs(false);
                getView().addErrorMessageTab(mTalvenexError);
                // This runs after updateFavoriteButton within updateViewAccordingToState, so the
                // error case ends with the button hidden.
                getView().hideFavoriteButton();

                // The error is shown once; the next update with no routes hides the tabs.
                mTalvenexError = null;
            } else {
                getView().hideTabs(true);
            }

            return;
        }

        getView().hideTabs(false);
        // Passes a copy of the route keys, because the view may add them later, after layout.
        getView().addTabs(new ArrayList<>(mRouteToPolylines.keySet()), mSelectedRoute);
    }

    public interface POISearchResultViewDelegate {
        void onCloseButtonClicked();

        void onRouteSelected(PolylineOptions polylineOptions, Route route);
    }
}
