/*
 * Drives a point-of-interest screen that shows one data source as a Google map, a sectioned list,
 * a favorites list and an optional secondary list, switched through a bottom navigation bar. A
 * delegate looked up from the fragment arguments supplies the data source, sorting options, marker
 * factory, analytics and menu rules. Loads go out to the data source and come back through weakly
 * held completion handlers, which start background tasks that filter models along a selected route
 * and cluster map positions before the views are updated on the main thread. Camera idling feeds
 * the visible bounds back into region loads, and two waiting flags decide whether the loading view
 * shows. Search results and routes arrive on the application bus or through a launch configuration
 * and are kept per fragment tag in a static cache, so a recreated fragment can show them again.
 */
package at.talvenex.poi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentActivity;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.actionbar.ActionBarProvider;
import at.talvenex.baseshared.dialog.LocationServicesNeededDialogFragment;
import at.talvenex.baseshared.dialog.PermissionNeededDialog;
import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.message.controller.MessageController;
import at.talvenex.baseshared.message.model.Message;
import at.talvenex.baseshared.message.model.MessageContainerDelegate;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.navigationmenu.TalvenexSpinnerAdapter;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionControllerImpl;
import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.core.models.favorite.Favorite;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.ottobus.FavoriteListChangedEvent;
import at.talvenex.core.user.UserEngine;
import at.talvenex.poi.analytics.POIAnalyticsHelper;
import at.talvenex.poi.analytics.POIAnalyticsHelperImpl;
import at.talvenex.poi.brandingview.BrandingView;
import at.talvenex.poi.details.POIDetailFragment;
import at.talvenex.poi.dialog.FeatureNeedsLoginDialogFragment;
import at.talvenex.poi.favoriteserrorcontroller.FavoritesErrorController;
import at.talvenex.poi.helper.POIHelper;
import at.talvenex.poi.map.MapDirections;
import at.talvenex.poi.map.MapItem;
import at.talvenex.poi.map.MapOverlayOptions;
import at.talvenex.poi.map.clustering.NonHierarchicalDistanceBasedMapBoundsAlgorithm;
import at.talvenex.poi.mapmarkerfactory.POIClusterItem;
import at.talvenex.poi.mapmarkerfactory.POIMapMarkerFactory;
import at.talvenex.poi.modelscollection.ModelsCollection;
import at.talvenex.poi.navigationmenu.POINavigationMenuAdapter;
import at.talvenex.poi.poilistfooterview.POIListFooterView;
import at.talvenex.poi.poimessage.POIMessage;
import at.talvenex.poi.poimessageerrorview.POIMessageErrorView;
import at.talvenex.poi.poimodel.IsOpen;
import at.talvenex.poi.poimodel.MultipleLocations;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.POIModelHolder;
import at.talvenex.poi.poimodel.SingleLocation;
import at.talvenex.poi.preferences.POIPreferences;
import at.talvenex.poi.search.POIListSearchController;
import at.talvenex.poi.search.POISearchFragment;
import at.talvenex.poi.search.POISearchResultView;
import at.talvenex.poi.search.POISearchResultViewPresenter;
import at.talvenex.poi.search.POISearchViewPresenter;
import at.talvenex.poi.tips.TooltipDelegate;
import at.talvenex.poi.updateeventtimer.POIUpdateEventTimer;
import at.talvenex.poi.view.EmptyPOIListFooterViewProvider;
import at.talvenex.poi.view.POIListAdapter;

import com.cocosw.bottomsheet.BottomSheet;
import com.directions.route.Route;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.clustering.Cluster;
import com.zalroto.common.log.Log;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import mortar.MortarScope;

import pepper.android.app.Fragment;
import pepper.android.location.LocationModule;
import pepper.android.location.LocationUtil;
import pepper.appcenter.AppCenterUtil;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Acts both as the content fragment and as the container for its own header messages; the message
 * controller created in onCreate is handed this instance, which provides the messages container
 * view through getMessagesContainerView.
 */
public class POIFragmentImpl extends GenericLayoutFragment implements POIFragment, MessageContainerDelegate {

  private static final String POI_SEARCH_FRAGMENT_TAG = "POI_SEARCH_FRAGMENT_TAG";
  /**
   * Argument key for the delegate class name; newInstance writes it, and
   * retrievePOIFragmentDelegate throws when it is missing.
   */
  public static final String ARG_KEY__DELEGATE_CLASS_NAME = "ARG_KEY__DELEGATE_CLASS_NAME";
  public static final String SAVED_STATE_KEY__LAST_MAP_BOUNDS = "SAVED_STATE_KEY__LAST_MAP_BOUNDS";
  public static final String SAVED_STATE_KEY__LIST_SORTING_OPTION_STRING = "SAVED_STATE_KEY__LIST_SORTING_OPTION_STRING";
  /**
   * The content mode is saved as its enum ordinal, so reordering the ContentMode constants changes
   * which mode a saved state restores.
   */
  public static final String SAVED_STATE_KEY__CONTENT_MODE_INT = "SAVED_STATE_KEY__CONTENT_MODE_INT";
  /**
   * Zoom level used by setMapBounds when no nearby models are requested and the camera only
   * centers on the user's position.
   */
  public static final int sDefaultZoom = 17;
  /**
   * Tooltip ids are turned into preference keys by getTooltipIdentifier; any other id maps to a
   * null key.
   */
  private static final int sSearchButtonTooltip = 1;
  private static final int sRouteDirectionTooltip = 2;
  /**
   * Created in onCreate; the update handler and the error-message helpers null-check it because
   * data-source callbacks can arrive before or after it exists.
   */
  private MessageController mMessageController;

  /**
   * Receives data-source update notifications; the fragment is held weakly so a long-running
   * update cannot keep a destroyed fragment alive, and onDestroy also unregisters the handler.
   */
  private static class POIDataSourceUpdateHandlerImpl implements
      POIDataSource.POIDataSourceUpdateHandler {

    private final WeakReference<POIFragmentImpl> mPOIFragmentWeakReference;

    public POIDataSourceUpdateHandlerImpl (POIFragmentImpl poiFragment) {

      this.mPOIFragmentWeakReference = new WeakReference<>(poiFragment);
    }

    @Override
    public void onBeforeDataUpdate (boolean isReloadAfterUpdateRequested) {
      POIFragmentImpl poiFragment = mPOIFragmentWeakReference.get();
      if (poiFragment != null) {
        poiFragment.updateLoadingView();
        if (isReloadAfterUpdateRequested && poiFragment.mMessageController != null && poiFragment.mMessageController.isPresentingMessage(poiFragment.mDataErrorMessage)) {
          poiFragment.dismissErrorMessage();
        }
        poiFragment.onErrorMessageRetryClick.setLabelsToUpdate(null);
      }
    }

    @Override
    public void onDataUpdateCompletion (boolean isReloadAfterUpdateRequested, String updateErrorMessage, List<String> failedLabels) {
      POIFragmentImpl poiFragment = mPOIFragmentWeakReference.get();
      if (poiFragment != null) {
        poiFragment.updateLoadingView();
        if (isReloadAfterUpdateRequested) {
          poiFragment.reloadData();
        }

        boolean hasUpdateErrorMessage = (updateErrorMessage != null);
        boolean hasFailedLabels = (failedLabels != null && !failedLabels.isEmpty());

        if (hasUpdateErrorMessage || hasFailedLabels) {
          if (poiFragment.onErrorMessageRetryClick != null) {
            poiFragment.onErrorMessageRetryClick.setLabelsToUpdate(failedLabels);
          }

          POIMessage poiMessage = poiFragment.getPOIMessage();
          String poiMessageSubtitle = poiFragment.getScopeContext().getString(R.string.talvenex__message_data_update_error_text);
          // An empty error text adds nothing; otherwise it goes on a new line under the generic
          // text. Example: a generic text G and error "timeout" give the subtitle "G\ntimeout",
          // while null or "" leave just G.
          poiMessageSubtitle = (hasUpdateErrorMessage && updateErrorMessage.length() > 0) ? (poiMessageSubtitle + "\n" + updateErrorMessage) : poiMessageSubtitle;
          poiMessage.setSubtitle(poiMessageSubtitle);

          poiFragment.presentPOIErrorMessage(poiMessage);
        }
      }
    }
  }

  /**
   * Set by animateCameraSafe while an animated camera move runs and cleared on finish, cancel or
   * failure; onBecameVisible skips restoring the saved bounds while it is true.
   */
  private boolean mMapIsAnimating = false;
  /**
   * The two waiting flags are the only input for the full loading view in
   * updateViewAccordingToState: it shows while either is true. Loads set them and completion
   * handlers or tasks clear them.
   */
  private boolean mIsWaitingForListData;
  private boolean mIsWaitingForMapData;

  private POIDataSource mDataSource;
  private POIDataSource.POIStaticSecondaryListDataSource mSecondaryListDataSource;
  private POIAnalyticsDelegate mAnalyticsDelegate;
  private POINavigationMenuAdapter mNavigationMenuAdapter;
  /**
   * Map models keyed by their identifier; MarkerClickListener looks a model up by the marker
   * title, so a marker whose title is a model identifier opens that model's details.
   */
  private Map<String, POIModel> mCurrentMapModels = new HashMap<>();
  private List<ModelsCollection> mCurrentListModelCollection;
  private List<ModelsCollection> mSecondaryListModelsCollection;
  private List<ModelsCollection> mFavoritesListModelCollection;
  private SupportMapFragment mMapFragment;
  private OnMapReadyCallback mMapReadyCallback;
  private CameraIdleListener mCameraIdleListener;
  private CameraMoveStartedListener mCameraMoveStartedListener;
  private MarkerClickListener mMarkerClickListener;
  private MapClickListener mMapClickListener;
  private ProgressBar vTopProgressbar;
  private StickyListHeadersListView vListView;
  // footer view for the list
  private View vListFooterView;
  private StickyListHeadersListView vSecondaryListView;
  private LinearLayout vSecondaryListViewFooterViewContainer;
  private POIListAdapter mListAdapter;
  private POIListAdapter mSecondaryListAdapter;
  private StickyListHeadersListView vFavoritesListView;
  private View vFavoritesListFooterView;
  private POIListAdapter mFavoritesListAdapter;
  private GoogleMap vGoogleMap;
  private Marker mCurrentSearchMarker;
  private MarkerOptions mCurrentSearchMarkerOptions;
  private List<Polyline> mCurrentPolylines = new ArrayList<>();
  private List<Polygon> mCurrentPolygons = new ArrayList<>();
  private List<TileOverlay> mCurrentTileOverlays = new ArrayList<>();
  private int mNumberOfMapModelsToShowOnLocateMeButtonClicked;
  private ViewGroup vMapContainer;
  private View vLoadingView;
  private LinearLayout vMessagesContainer;
  private BottomNavigationView vBottomNavigationView;
  private MenuItem vMapItem;
  private MenuItem vListItem;
  private MenuItem vFavoritesItem;
  private MenuItem vSecondaryListItem;
  private LocationModule mLocationModule;
  private POIUpdateEventTimer mUpdateEventTimer;
  private BrandingView vMapBrandingView;
  private List<MapOverlayOptions> mCurrentMapOverlayOptionses = new ArrayList<>();
  /**
   * Links each marker on the map to the cluster it stands for; updateMapMarker rebuilds it and
   * clearMap empties it.
   */
  private Map<Marker, Cluster<POIClusterItem>> mCurrentMapMarkers = new HashMap<>();
  private POIDataSource.Type mDataSourceType;
  /**
   * Initial clustering state; once a MapRouteFilterTask finishes, the field is replaced by a
   * freshly filled algorithm built with the same first argument 80 and the delegate's
   * cluster-disabling zoom threshold.
   */
  private NonHierarchicalDistanceBasedMapBoundsAlgorithm<POIClusterItem> mClusteringAlgorithm = new NonHierarchicalDistanceBasedMapBoundsAlgorithm<>(80, 13.5);
  private POISearchResultView vSearchResultView;
  private List<POIDataSource.POIListSortingOption> mAvailableListSortingOptions;
  private List<POIDataSource.POIListSortingOption> mAvailableSecondaryListSortingOptions;
  private POIDataSource.POIListSortingOption mCurrentListSortingOption;
  private POIDataSource.POIListSortingOption mCurrentSecondaryListSortingOption;
  /**
   * Set in onCreate from 64 dp; used as padding when the camera fits nearby models or the items of
   * a tapped cluster.
   */
  private int mMapDefaultPaddingPixels;
  /**
   * Last visible map region, written on every camera idle and restored from saved state or
   * preferences in onCreate; region loads, list sync and camera restores all skip or wait while it
   * is null.
   */
  private LatLngBounds mLastUsedMapBounds;
  private POIFragmentDelegate mDelegate;
  private POIMessage mDataErrorMessage;
  private POINavigationMenuAdapter.POINavigationMenuDelegate mPOINavigationMenuDelegate;
  /**
   * The running overlay and marker tasks are kept so that a new request can cancel the previous
   * one before it draws outdated results.
   */
  private AsyncTask mReloadMapOverlaysTask;
  private AsyncTask mUpdateMapMarkerTask;
  /**
   * Each completion handler is created once with a weak reference to this fragment and reused for
   * every load of its kind, so responses of all loads of one kind share the same handling.
   */
  private POIDataSource.POIDataSourceUpdateHandler mPOIDataSourceUpdateHandler = new POIDataSourceUpdateHandlerImpl(this);
  private POIDataSource.POIDataSourceLoadCompletionHandler mLoadAllModelsCompletionHandler = new LoadAllModelsCompletionHandler(this);
  private POIDataSource.POIDataSourceLoadCompletionHandler mListLoadCompletionHandler = new ListLoadCompletionHandler(this);
  private POIDataSource.POIDataSourceLoadCompletionHandler mLoadMapModelsCompletionHandler = new LoadMapModelsCompletionHandler(this);
  private POIDataSource.POIDataSourceLoadCompletionHandler mLoadSecondaryListModelsCompletionHandler = new SecondaryListLoadCompletionHandler(this);
  /**
   * Starting value only; onCreate replaces it from saved state or preferences and falls back to
   * MAP when the result is null.
   */
  private POIFragmentDelegate.ContentMode mContentMode = POIFragmentDelegate.ContentMode.MAP;
  private List<PolylineOptions> mRoutePolylineOptions;
  private PolylineOptions mSelectedRoutePolylineOptions;
  private List<Polyline> mRoutePolylines;
  private MapDirections mCurrentMapDirections;
  private Route mSelectedRoute;
  private Polyline mCurrentRoutePolyline;
  private MarkerOptions mCurrentRouteStartMarkerOptions;
  private Marker mCurrentRouteStartMarker;
  private MarkerOptions mCurrentRouteEndMarkerOptions;
  private Marker mCurrentRouteEndMarker;
  private int mMapRoutingPaddingPixels;
  private int mMapRoutePolylineWidthPixels;
  /**
   * Left button of the shared error message; it only dismisses the message.
   */
  private View.OnClickListener onErrorMessageCancelClick = new View.OnClickListener() {

    @Override
    public void onClick (View view) {

      dismissErrorMessage();
    }
  };
  /**
   * Shared right-button listener of the error message; its label list is filled by the update
   * handler and decides what a retry reloads.
   */
  private OnRetryLabelsClickListener onErrorMessageRetryClick = new OnRetryLabelsClickListener();
  /**
   * Pages in more list models as the user scrolls toward the end of the main list.
   */
  private AbsListView.OnScrollListener mOnPartnerListScrollListener = new AbsListView.OnScrollListener() {

    @Override
    public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

      // load more models when the list is scrolled close to its end
      if (mDataSource.canLoadMoreListModels() && firstVisibleItem > totalItemCount - visibleItemCount * 3) {
        mDataSource.loadMoreListModels(mListLoadCompletionHandler);
      }
    }

    @Override
    public void onScrollStateChanged (AbsListView view, int scrollState) {

    }
  };
  private MenuItem mLocationMenuItem;
  private MenuItem mSearchMenuItem;
  private MenuItem mSortMenuItem;
  private MapItem mCurrentSearchMapItem;
  @Inject
  SharedNavigationController mNavigationController;
  private MenuItem mFiltersMenuItem;
  private boolean mMapLoading = true;
  private boolean mIsLocationServiceEnabled = false;
  private MenuItem mSettingsMenuItem;
  private boolean mIsSearchResultActive;
  private POISearchResultViewPresenter mPOISearchResultViewPresenter;
  private Menu mMenu;
  private MapRouteFilterTask mMapRouteFilterTask;
  private ListRouteFilterTask mListRouteFilterTask;
  private int mTalvenexBlueColor;
  private int mTalvenexGrayColor;
  private MenuItem mCurrentSelectedItem;
  private POIFragmentLaunchConfiguration mLaunchConfiguration;

  /**
   * Bound to the search menu item only while list search is active; expanding shows the list
   * search overlay and hides the bottom navigation so suggestions cover the screen, collapsing
   * reverses both. Returning false for any other item refuses the expand or collapse.
   */
  private MenuItemCompat.OnActionExpandListener mListSearchActionExpandListener = new MenuItemCompat.OnActionExpandListener() {

    @Override
    public boolean onMenuItemActionExpand (MenuItem menuItem) {

      if (menuItem == mSearchMenuItem) {
        vListSearchOverlay.setVisibility(View.VISIBLE);

        if (null != vBottomNavigationView) {
          vBottomNavigationView.setVisibility(View.GONE);
        }
        return true;
      }

      return false;
    }

    @Override
    public boolean onMenuItemActionCollapse (MenuItem menuItem) {

      if (menuItem == mSearchMenuItem) {
        vListSearchOverlay.setVisibility(View.GONE);
        if (null != vBottomNavigationView) {
          vBottomNavigationView.setVisibility(View.VISIBLE);
        }
        return true;
      }

      return false;
    }
  };
  private POIListSearchController mPOIListSearchController;
  private View vListSearchOverlay;
  private SearchView vListSearchView;
  private POIListSearchDelegate mListSearchDelegate;
  /**
   * Turns a tab tap into a content mode. The favorites tab requires a logged-in user and the
   * secondary tab may too; when access is denied, a login prompt is shown and, since returning
   * true marks the tapped tab as selected, the previous tab is checked again after a 300 ms delay,
   * falling back to the map tab when none was stored.
   */
  private BottomNavigationView.OnNavigationItemSelectedListener mNavSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

    @Override
    public boolean onNavigationItemSelected (@NonNull MenuItem item) {

      if (item.equals(vMapItem)) {
        setContentMode(POIFragmentDelegate.ContentMode.MAP);
        return true;
      } else if (item.equals(vListItem)) {
        setContentMode(POIFragmentDelegate.ContentMode.LIST);
        return true;
      } else if (item.equals(vFavoritesItem)) {

        if (UserEngine.getInstance().isUserLoggedIn()) {
          setContentMode(POIFragmentDelegate.ContentMode.FAVORITES);
        } else {
          // Without a user, the favorites error handler receives the no-user code instead of
          // switching modes.
          FavoritesErrorController.getInstance().handleFavoriteManagerError("sFavoritesErrorCodeNoUserAvailable", mNavigationController, null);

          Runnable r = new Runnable() {
            @Override
            public void run () {
              if (mCurrentSelectedItem == null) {
                vMapItem.setChecked(true);
              } else {
                mCurrentSelectedItem.setChecked(true);
              }
            }
          };
          vBottomNavigationView.postDelayed(r, 300);
        }
        return true;
      } else if (item.equals(vSecondaryListItem)) {
        // The secondary list checks the login only when its data source says access needs a valid
        // user; otherwise it opens directly.
        if (mSecondaryListDataSource.secondaryListAccessNeedsValidUser() && !UserEngine.getInstance().isUserLoggedIn()) {
          FeatureNeedsLoginDialogFragment fragment = FeatureNeedsLoginDialogFragment.newInstance(mSecondaryListDataSource.getTitle(), 0);
          mNavigationController.showDialogFragment(fragment, "login_needed_dialog_fragment_tag");

          Runnable r = new Runnable() {
            @Override
            public void run () {
              if (mCurrentSelectedItem == null) {
                vMapItem.setChecked(true);
              } else {
                mCurrentSelectedItem.setChecked(true);
              }
            }
          };
          vBottomNavigationView.postDelayed(r, 300);
        } else {
          setContentMode(POIFragmentDelegate.ContentMode.SECONDARYLIST);
        }
        return true;
      }
      return false;
    }
  };
  /**
   * Receives the close and route-selection events of the search result view; onDestroy drops this
   * reference.
   */
  private POISearchResultViewPresenter.POISearchResultViewDelegate mPOISearchResultViewDelegate = new POISearchResultViewPresenter.POISearchResultViewDelegate() {

    /**
     * Is called when the SearchResultView is being closed
     */
    @Override
    public void onCloseButtonClicked () {

      // Closing clears both the single-item search and any route, then rebuilds the options menu
      // so the location item switches back from the route icon.
      clearSearch();
      updateMenu();
    }

    /**
     * Is called when a new route has been selected by the SearchResultView.
     *
     * @param polylineOptions - PolylineOptions of the selectedRoute. Can directly be added to a new Polyline
     * @param selectedRoute   - Route Object, this route is currently selected
     */
    @Override
    public void onRouteSelected (PolylineOptions polylineOptions, Route selectedRoute) {

      // The analytics event fires only when a route had already been selected, so choosing the
      // first route is not counted as picking an alternative.
      if (mSelectedRoute != null && mAnalyticsDelegate != null) {
        POIAnalyticsHelper mapAnalyticsHelper = (POIAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(POIAnalyticsHelperImpl.class);
        mapAnalyticsHelper.trackMapSearchRouteSearchAlternativeRouteSelected(mAnalyticsDelegate.getAnalyticIdentifier());
      }

      mSelectedRoute = selectedRoute;
      // The routing listener is registered only when the directions report their routing as
      // resolved; its callback rebuilds the colored polylines for the newly selected route.
      if (mCurrentMapDirections.isRoutingResolved()) {
        mCurrentMapDirections.addRoutingListener(mMapDirectionsRoutingListener);
      }
      // Start and end markers come from the first and last point of the route, and the camera then
      // fits the route bounds with the routing padding.
      mCurrentRouteStartMarkerOptions = new MarkerOptions().position(selectedRoute.getPoints().get(0));
      mCurrentRouteEndMarkerOptions = new MarkerOptions().position(selectedRoute.getPoints().get(selectedRoute.getPoints().size() - 1));
      animateCameraSafe(CameraUpdateFactory.newLatLngBounds(mSelectedRoute.getLatLgnBounds(), mMapRoutingPaddingPixels), true, null);
    }
  };
  /**
   * Builds the drawing options for every returned route: the selected one is blue, drawn above the
   * others with z-index 1, and the rest are gray at z-index 0, all with the same width. reloadData
   * then clears the map, and reloadMapOverlays draws these options again.
   */
  private MapDirections.MapDirectionsRoutingListener mMapDirectionsRoutingListener = new MapDirections.MapDirectionsRoutingListener() {

    @Override
    public void onRoutingCompletion (PolylineOptions[] polylineOptionses, Route[] routes, TalvenexError reason) {

      mRoutePolylineOptions = new ArrayList<>();

      // Polyline options and routes are paired by index, so both arrays are expected to hold the
      // same number of entries; the selected route is found by identity, not equality.
      for (int i = 0; i < routes.length; i++) {
        PolylineOptions polylineOptions = polylineOptionses[i];
        if (routes[i] == mSelectedRoute) {
          mSelectedRoutePolylineOptions = polylineOptions;
          mSelectedRoutePolylineOptions.color(mTalvenexBlueColor).zIndex(1).width(mMapRoutePolylineWidthPixels);
          mRoutePolylineOptions.add(mSelectedRoutePolylineOptions);
        } else {
          mRoutePolylineOptions.add(polylineOptions.color(mTalvenexGrayColor).zIndex(0).width(mMapRoutePolylineWidthPixels));
        }
      }

      reloadData();
    }
  };

  private View vSearchMenuItemView;
  @Inject
  POIPreferences mPreferences;
  @Inject
  TooltipDelegate mTooltipDelegate;

  /**
   * Carries the filtered models and the freshly filled clustering algorithm from the background
   * thread to onPostExecute.
   */
  private static class MapRouteFilterTaskResult {

    Map<String, POIModel> mModels;
    NonHierarchicalDistanceBasedMapBoundsAlgorithm<POIClusterItem> mClusterAlgo;

    public MapRouteFilterTaskResult (Map<String, POIModel> models, NonHierarchicalDistanceBasedMapBoundsAlgorithm<POIClusterItem> clusterAlgo) {

      mClusterAlgo = clusterAlgo;
      mModels = models;
    }
  }

  /**
   * Filters map models along the selected route off the main thread and clusters their positions,
   * then hands both results to the fragment, which redraws markers and overlays.
   */
  private static class MapRouteFilterTask extends AsyncTask<List<POIModel>, Void, MapRouteFilterTaskResult> {

    private final WeakReference<POIFragmentImpl> mPOIFragmentWeakReference;
    final MapDirections mCurrentDirections;
    final Route mSelectedRoute;
    final boolean mIsGeodesic;
    /**
     * Passed on as the second argument of the new clustering algorithm.
     */
    final double mDisableClusterZoomTreshold;

    public MapRouteFilterTask (POIFragmentImpl poiFragment, MapDirections mCurrentDirections, Route SelectedRoute, boolean isGeodesic, double disableClusterTreshold) {

      mPOIFragmentWeakReference = new WeakReference<>(poiFragment);
      this.mCurrentDirections = mCurrentDirections;
      mSelectedRoute = SelectedRoute;
      mIsGeodesic = isGeodesic;
      mDisableClusterZoomTreshold = disableClusterTreshold;
    }

    @Override
    protected MapRouteFilterTaskResult doInBackground (List<POIModel>[] models) {

      List<POIModel> filteredModels;

      if (mCurrentDirections != null) {
        filteredModels = POIHelper.filterModels(models[0], mSelectedRoute, mIsGeodesic);
      } else {
        filteredModels = models[0];
      }

      // Cancellation is checked after filtering and before each model, so a cancelled task stops
      // early; AsyncTask calls onCancelled instead of onPostExecute for a cancelled task, so the
      // null returned here is never applied.
      if (isCancelled()) {
        return null;
      }

      if (filteredModels == null) {
        filteredModels = new ArrayList<>();
      }

      NonHierarchicalDistanceBasedMapBoundsAlgorithm<POIClusterItem> clusteringAlgorithm = new NonHierarchicalDistanceBasedMapBoundsAlgorithm(80, mDisableClusterZoomTreshold);
      Map<String, POIModel> modelsMap = new HashMap<>();

      // The list and the positions are copied before iterating, so the loops do not walk the
      // caller's collections directly.
      for (POIModel poiModel : new ArrayList<>(filteredModels)) {
        if (isCancelled()) {
          return null;
        }
        modelsMap.put(poiModel.getIdentifier(), poiModel);

        if (poiModel instanceof SingleLocation) {
          POIClusterItem item = new POIClusterItem(((SingleLocation) poiModel).getPosition(), poiModel);
          clusteringAlgorithm.addItem(item);
        } else {
          if (poiModel instanceof MultipleLocations) {
            MultipleLocations multipleLocations = (MultipleLocations) poiModel;
            for (LatLng position : new ArrayList<>(multipleLocations.getPositions())) {
              POIClusterItem item = new POIClusterItem(position, poiModel);
              clusteringAlgorithm.addItem(item);
            }
          }
        }
      }

      return new MapRouteFilterTaskResult(modelsMap, clusteringAlgorithm);
    }

    @Override
    protected void onPostExecute (MapRouteFilterTaskResult result) {

      if (!isCancelled()) {
        POIFragmentImpl poiFragment = mPOIFragmentWeakReference.get();
        if (poiFragment != null) {
          poiFragment.mCurrentMapModels = result.mModels;
          poiFragment.mClusteringAlgorithm = result.mClusterAlgo;
          if (poiFragment.inStateWithManipulatableView()) {
            poiFragment.updateMapMarker();
            poiFragment.reloadMapOverlays();
            poiFragment.mIsWaitingForMapData = false;
            poiFragment.updateViewAccordingToState();
            if (this == poiFragment.mMapRouteFilterTask) {
              poiFragment.mMapRouteFilterTask = null;
            }
          }
        }
      }
    }
  }

  /**
   * List counterpart of the map route filter: filters each titled collection along the selected
   * route in the background and pushes the result into the main list.
   */
  private static class ListRouteFilterTask extends AsyncTask<List<ModelsCollection>, Void, List<ModelsCollection>> {

    private final WeakReference<POIFragmentImpl> mPoiFragmentWeakReference;
    final MapDirections mCurrentDirections;
    final Route mSelectedRoute;
    final boolean mIsGeodesic;

    public ListRouteFilterTask (POIFragmentImpl poiFragment, MapDirections mCurrentDirections, Route SelectedRoute, boolean isGeodesic) {

      mPoiFragmentWeakReference = new WeakReference<>(poiFragment);
      this.mCurrentDirections = mCurrentDirections;
      mSelectedRoute = SelectedRoute;
      mIsGeodesic = isGeodesic;
    }

    @Override
    protected List<ModelsCollection> doInBackground (List<ModelsCollection>[] modelCollections) {

      if (mCurrentDirections != null) {
        List<ModelsCollection> filteredModelsCollections = new ArrayList<>();

        for (ModelsCollection modelsCollection : modelCollections[0]) {
          if (isCancelled()) {
            return null;
          }
          List<POIModel> filteredModels = POIHelper.filterModels(modelsCollection.mPOIModels, mSelectedRoute, mIsGeodesic);
          ModelsCollection filteredModelsCollection = new ModelsCollection();
          filteredModelsCollection.mTitle = modelsCollection.mTitle;
          filteredModelsCollection.mPOIModels = filteredModels;
          filteredModelsCollections.add(filteredModelsCollection);
        }

        return filteredModelsCollections;
      } else {
        return modelCollections[0];
      }
    }

    @Override
    protected void onPostExecute (List<ModelsCollection> modelsCollections) {

      if (!isCancelled()) {
        POIFragmentImpl poiFragment = mPoiFragmentWeakReference.get();
        if (poiFragment != null) {
          poiFragment.mCurrentListModelCollection = modelsCollections;
          poiFragment.updateListToModelsCollection();
          poiFragment.mIsWaitingForListData = false;
          poiFragment.updateViewAccordingToState();
          if (this == poiFragment.mListRouteFilterTask) {
            poiFragment.mListRouteFilterTask = null;
          }
        }
      }
    }
  }

  /**
   * Timer callback that forwards the labels whose update time has come to requestDataSourceUpdate,
   * holding the fragment weakly.
   */
  private static class POIRecurringUpdateEvent implements POIUpdateEventTimer.OnUpdateEvent {

    private WeakReference<POIFragmentImpl> mPOIFragmentWeakReference;

    public POIRecurringUpdateEvent (POIFragmentImpl poiFragment) {

      mPOIFragmentWeakReference = new WeakReference<>(poiFragment);
    }

    @Override
    public void update (List<String> labelsToUpdate) {

      POIFragmentImpl poiFragment = mPOIFragmentWeakReference.get();
      if (poiFragment != null) {
        poiFragment.requestDataSourceUpdate(labelsToUpdate);
      }
    }
  }

  private static class MarkerClickListener implements GoogleMap.OnMarkerClickListener {

    private final WeakReference<POIFragmentImpl> mPOIFragmentWeakReference;

    public MarkerClickListener (POIFragmentImpl poiFragment) {

      mPOIFragmentWeakReference = new WeakReference<>(poiFragment);
    }

    @Override
    public boolean onMarkerClick (Marker marker) {

      POIFragmentImpl poiFragment = mPOIFragmentWeakReference.get();
      if (poiFragment != null) {
        POIModel poiModel = poiFragment.mCurrentMapModels.get(marker.getTitle());
        if (poiModel != null) {
          poiFragment.showDetails(poiModel);
        } else {
          Cluster<POIClusterItem> cluster = poiFragment.mCurrentMapMarkers.get(marker);
          if (cluster != null && cluster.getSize() > 1) {
            LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
            for (POIClusterItem poiClusterItem : cluster.getItems()) {
              boundsBuilder.include(poiClusterItem.getPosition());
            }
            poiFragment.animateCameraSafe(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), poiFragment.mMapDefaultPaddingPixels), true, null);
          }
        }
        return true;
      }
      return false;
    }
  }

  private static class MapClickListener implements GoogleMap.OnMapClickListener {

    private final WeakReference<POIFragmentImpl> mPOIFragmentWeakReference;

    public MapClickListener (POIFragmentImpl poiFragment) {

      mPOIFragmentWeakReference = new WeakReference<>(poiFragment);
    }

    @Override
    public void onMapClick (LatLng latLng) {

      POIFragmentImpl poiFragment = mPOIFragmentWeakReference.get();
      if (poiFragment != null && poiFragment.mCurrentMapOverlayOptionses != null) {
        // Starting at -1 means a hit overlay with z-index -1 or lower can never replace an earlier
        // choice.
        float highestZIndex = -1;
        MapOverlayOptions resultingMapOverlayOptions = null;
        List<MapOverlayOptions> tileOverlays = new ArrayList<>();

        for (MapOverlayOptions mapOverlayOptions : poiFragment.mCurrentMapOverlayOptionses) {
          switch (mapOverlayOptions.mType) {
            case MapOverlayOptions.TYPE_POLYLINE:
              PolylineOptions polylineOptions = (PolylineOptions) mapOverlayOptions.mOverlayOption;
              boolean isClickOnPolyLine = PolyUtil.isLocationOnPath(latLng, polylineOptions.getPoints(), polylineOptions.isGeodesic());
              if (isClickOnPolyLine) {
                if (polylineOptions.getZIndex() > highestZIndex) {
                  resultingMapOverlayOptions = mapOverlayOptions;
                  highestZIndex = polylineOptions.getZIndex();
                }
                tileOverlays.add(mapOverlayOptions);
              }
              break;
            case MapOverlayOptions.TYPE_POLYGONE:
              PolygonOptions polygonOptions = (PolygonOptions) mapOverlayOptions.mOverlayOption;
              boolean isClickOnPolyGone = PolyUtil.containsLocation(latLng, polygonOptions.getPoints(), polygonOptions.isGeodesic());
              if (isClickOnPolyGone) {
                if (polygonOptions.getZIndex() > highestZIndex) {
                  resultingMapOverlayOptions = mapOverlayOptions;
                  highestZIndex = polygonOptions.getZIndex();
                }
                tileOverlays.add(mapOverlayOptions);
              }
              break;
            case MapOverlayOptions.TYPE_TILE:
              TileOverlayOptions tileOverlayOptions = (TileOverlayOptions) mapOverlayOptions.mOverlayOption;
              if (resultingMapOverlayOptions == null) {
                resultingMapOverlayOptions = mapOverlayOptions;
              }
              tileOverlays.add(mapOverlayOptions);
              break;
            default:
              break;
          }
        }
        if (resultingMapOverlayOptions != null) {
          poiFragment.mDelegate.onMapOverlaySelected(resultingMapOverlayOptions, latLng);
        }
      }
    }
  }

  private static class LoadAllModelsCompletionHandler implements POIDataSource.POIDataSourceLoadCompletionHandler {

    private final WeakReference<POIFragmentImpl> mPOIFragmentWeakReference;

    public LoadAllModelsCompletionHandler (POIFragmentImpl poiFragment) {

      mPOIFragmentWeakReference = new WeakReference<>(poiFragment);
    }

    @Override
    public void onLoadCompleted (List<POIModel> mapModels, List<ModelsCollection> listModelsCollection, Exception exception) {

      POIFragmentImpl poiFragment = mPOIFragmentWeakReference.get();

      if (poiFragment != null) {
        // check if we got an TalvenexError
        if (exception != null && exception.getCause() != null && exception.getCause() instanceof TalvenexError) {
          // Only an exception whose cause is an TalvenexError counts as a failure; any other
          // exception takes the success branch. The list flag is cleared only when the list is
          // synced with the map, because only then does it wait on this load. The loading view is
          // hidden before the error message shows.
          poiFragment.mIsWaitingForMapData = false;
          if (poiFragment.mDelegate.shouldSyncListWithMap()) {
            poiFragment.mIsWaitingForListData = false;
          }
          poiFragment.updateViewAccordingToState();
          TalvenexError talvenexError = (TalvenexError) exception.getCause();
          POIMessage poiMessage = poiFragment.getPOIMessage();
          poiMessage.setSubtitle(TalvenexError.getErrorMessage(exception));
          poiFragment.presentPOIErrorMessage(poiMessage);
        } else {
          // A running filter task is cancelled first, so results from an older load never
          // overwrite the newer ones.
          if (poiFragment.mMapRouteFilterTask != null) {
            poiFragment.mMapRouteFilterTask.cancel(true);
          }

          // Without a selected route polyline the filter uses non-geodesic geometry.
          boolean isGeodesic = (poiFragment.mSelectedRoutePolylineOptions == null) ? false : poiFragment.mSelectedRoutePolylineOptions.isGeodesic();

          poiFragment.mMapRouteFilterTask =
              new MapRouteFilterTask(poiFragment, poiFragment.mCurrentMapDirections, poiFragment.mSelectedRoute, isGeodesic, poiFragment.mDelegate.getClusterDisablingZoomTreshold());
          poiFragment.mMapRouteFilterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mapModels);
        }
      }
    }
  }

  private static class LoadMapModelsCompletionHandler implements POIDataSource.POIDataSourceLoadCompletionHandler {

    private final WeakReference<POIFragmentImpl> mPOIFragmentWeakReference;

    public LoadMapModelsCompletionHandler (POIFragmentImpl poiFragment) {

      mPOIFragmentWeakReference = new WeakReference<>(poiFragment);
    }

    @Override
    public void onLoadCompleted (List<POIModel> mapModels, List<ModelsCollection> listModelsCollection, Exception exception) {

      POIFragmentImpl poiFragment = mPOIFragmentWeakReference.get();

      if (poiFragment != null) {
        // check if we got an TalvenexError
        if (exception != null && exception.getCause() != null && exception.getCause() instanceof TalvenexError) {
          // Same failure rule as for loading all models: an TalvenexError cause hides the loading
          // view and shows the shared error message.
          poiFragment.mIsWaitingForMapData = false;
          if (poiFragment.mDelegate.shouldSyncListWithMap()) {
            poiFragment.mIsWaitingForListData = false;
          }
          poiFragment.updateViewAccordingToState();
          TalvenexError talvenexError = (TalvenexError) exception.getCause();
          POIMessage poiMessage = poiFragment.getPOIMessage();
          poiMessage.setSubtitle(TalvenexError.getErrorMessage(exception));
          poiFragment.presentPOIErrorMessage(poiMessage);
        } else {
          if (poiFragment.mMapRouteFilterTask != null) {
            poiFragment.mMapRouteFilterTask.cancel(true);
          }

          boolean isGeodesic = (poiFragment.mSelectedRoutePolylineOptions == null) ? false : poiFragment.mSelectedRoutePolylineOptions.isGeodesic();

          poiFragment.mMapRouteFilterTask =
              new MapRouteFilterTask(poiFragment, poiFragment.mCurrentMapDirections, poiFragment.mSelectedRoute, isGeodesic, poiFragment.mDelegate.getClusterDisablingZoomTreshold());
          poiFragment.mMapRouteFilterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mapModels);

          if (poiFragment.mDelegate.shouldSyncListWithMap()) {

            if (poiFragment.mListRouteFilterTask != null) {
              poiFragment.mListRouteFilterTask.cancel(true);
            }
            poiFragment.mListRouteFilterTask =
                new ListRouteFilterTask(poiFragment, poiFragment.mCurrentMapDirections, poiFragment.mSelectedRoute, isGeodesic);
            poiFragment.mListRouteFilterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listModelsCollection);

            poiFragment.mIsWaitingForListData = false;
          }

          poiFragment.mIsWaitingForMapData = false;
          poiFragment.updateViewAccordingToState();
        }
      }
    }
  }

  private static class ListLoadCompletionHandler implements POIDataSource.POIDataSourceLoadCompletionHandler {

    private final WeakReference<POIFragmentImpl> mPOIFragmentWeakReference;

    public ListLoadCompletionHandler (POIFragmentImpl poiFragment) {

      mPOIFragmentWeakReference = new WeakReference<>(poiFragment);
    }

    @Override
    public void onLoadCompleted (List<POIModel> mapModels, List<ModelsCollection> listModelsCollection, Exception exception) {

      POIFragmentImpl poiFragment = mPOIFragmentWeakReference.get();

      if (poiFragment != null) {
        // check if we got an TalvenexError
        if (exception != null && exception.getCause() != null && exception.getCause() instanceof TalvenexError) {
          poiFragment.mIsWaitingForListData = false;
          POIMessage poiMessage = poiFragment.getPOIMessage();
          poiMessage.setSubtitle(TalvenexError.getErrorMessage(exception));
          poiFragment.presentPOIErrorMessage(poiMessage);
        } else {
          if (poiFragment.mListRouteFilterTask != null) {
            poiFragment.mListRouteFilterTask.cancel(true);
          }

          // Same geodesic rule as the map handlers: false without a selected route polyline.
          boolean isGeodesic = poiFragment.mSelectedRoutePolylineOptions != null && poiFragment.mSelectedRoutePolylineOptions.isGeodesic();

          poiFragment.mListRouteFilterTask =
              new ListRouteFilterTask(poiFragment, poiFragment.mCurrentMapDirections, poiFragment.mSelectedRoute, isGeodesic);
          poiFragment.mListRouteFilterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listModelsCollection);
        }
      }
    }
  }

  private static class SecondaryListLoadCompletionHandler implements POIDataSource.POIDataSourceLoadCompletionHandler {

    private final WeakReference<POIFragmentImpl> mPOIFragmentWeakReference;

    public SecondaryListLoadCompletionHandler (POIFragmentImpl poiFragment) {

      mPOIFragmentWeakReference = new WeakReference<>(poiFragment);
    }

    @Override
    public void onLoadCompleted (List<POIModel> mapModels, List<ModelsCollection> listModelsCollections, Exception exception) {

      POIFragmentImpl poiFragment = mPOIFragmentWeakReference.get();

      if (poiFragment != null) {
        // check if loading failed
        if (exception != null) {
          if (poiFragment.mSecondaryListModelsCollection != null) {
            poiFragment.mSecondaryListModelsCollection.clear();
          }
          poiFragment.updateSecondaryListToModelsCollection();
        } else {
          poiFragment.mSecondaryListModelsCollection = listModelsCollections;

          poiFragment.updateSecondaryListToModelsCollection();
        }
      }
    }
  }

  private static class MapReadyCallback implements OnMapReadyCallback {

    private final WeakReference<POIFragmentImpl> mPOIFragmentWeakReference;

    public MapReadyCallback (POIFragmentImpl poiFragment) {

      mPOIFragmentWeakReference = new WeakReference<>(poiFragment);
    }

    @Override
    public void onMapReady (GoogleMap googleMap) {

      POIFragmentImpl poiFragment = mPOIFragmentWeakReference.get();

      if (poiFragment != null) {
        poiFragment.getView().findViewById(R.id.poi__map_view_fragmentcontainer).setBackground(null);
        poiFragment.mMapLoading = false;
        poiFragment.updateLoadingView();
        poiFragment.vGoogleMap = googleMap;
        if (SharedPermissionControllerImpl.isFineGrainedLocationPermissionGranted(poiFragment.getActivity())) {

          if (ActivityCompat.checkSelfPermission(poiFragment.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
              || ActivityCompat.checkSelfPermission(poiFragment.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            poiFragment.vGoogleMap.setMyLocationEnabled(true);
          }
          else{
            return;
          }
        }

        poiFragment.vGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
        poiFragment.mCameraIdleListener = new CameraIdleListener(poiFragment);
        poiFragment.vGoogleMap.setOnCameraIdleListener(poiFragment.mCameraIdleListener);
        poiFragment.mCameraMoveStartedListener = new CameraMoveStartedListener(poiFragment);
        poiFragment.vGoogleMap.setOnCameraMoveStartedListener(poiFragment.mCameraMoveStartedListener);

        poiFragment.mMarkerClickListener = new MarkerClickListener(poiFragment);
        poiFragment.vGoogleMap.setOnMarkerClickListener(poiFragment.mMarkerClickListener);
        poiFragment.mMapClickListener = new MapClickListener(poiFragment);
        poiFragment.vGoogleMap.setOnMapClickListener(poiFragment.mMapClickListener);

        // In map mode the saved bounds are applied at once, or the camera moves to the nearby
        // models when there are none. In other modes the map container is hidden, and fitting
        // bounds needs a laid-out map, so the move waits for the container's next layout change.
        if (poiFragment.mContentMode == POIFragmentDelegate.ContentMode.MAP) {
          if (poiFragment.mLastUsedMapBounds != null) {
            poiFragment.animateCameraSafe(CameraUpdateFactory.newLatLngBounds(poiFragment.mLastUsedMapBounds, 0), false, null);
          } else {
            poiFragment.setMapBounds(poiFragment.mNumberOfMapModelsToShowOnLocateMeButtonClicked);
          }
        } else {
          poiFragment.vMapContainer.addOnLayoutChangeListener(new MapViewContainerLayoutListener(poiFragment, poiFragment.vMapContainer));
        }

        poiFragment.reloadData();
        poiFragment.updateViewToSearchResult();
      }
    }
  }

  /**
   * One-shot listener: on the first layout change it moves the camera to the last bounds, without
   * animation, then removes itself from the view it was registered on.
   */
  private static class MapViewContainerLayoutListener implements View.OnLayoutChangeListener {

    private WeakReference<POIFragmentImpl> mPOIFragmentWeakReference;
    private WeakReference<View> vViewRegisteredToWeakReference;

    public MapViewContainerLayoutListener (POIFragmentImpl poiFragment, View vViewRegisteredTO) {

      mPOIFragmentWeakReference = new WeakReference<>(poiFragment);
      vViewRegisteredToWeakReference = new WeakReference<>(vViewRegisteredTO);
    }

    @Override
    public void onLayoutChange (View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

      POIFragmentImpl poiFragment = mPOIFragmentWeakReference.get();

      if (poiFragment != null) {
        if (poiFragment.mLastUsedMapBounds != null && poiFragment.vGoogleMap != null) {
          poiFragment.vGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(poiFragment.mLastUsedMapBounds, 0));
        }
      }
      View vViewRegisteredTO = vViewRegisteredToWeakReference.get();
      if (vViewRegisteredTO != null) {
        vViewRegisteredTO.removeOnLayoutChangeListener(this);
      }
    }
  }

  /**
   * Non-static so it can reach the fragment's data source and content mode directly; it is built
   * once with the fragment.
   */
  class OnRetryLabelsClickListener implements View.OnClickListener {

    private List<String> mLabelsToUpdate;

    public void setLabelsToUpdate (List<String> labelsToRetry) {

      this.mLabelsToUpdate = labelsToRetry;
    }

    @Override
    public void onClick (View view) {

      dismissErrorMessage();
      if (mDataSource.getDataSourceType() == POIDataSource.Type.STATIC) {
        if (mLabelsToUpdate == null) {
          List<String> labels = Collections.singletonList("sUpdateLabelOnStart");
          requestDataSourceUpdate(labels);
        } else {
          requestDataSourceUpdate(mLabelsToUpdate);
        }
      }
      if (mDataSource.getDataSourceType() == POIDataSource.Type.DYNAMIC) {
        if (mContentMode == POIFragmentDelegate.ContentMode.LIST) {
          if (mDataSource.canLoadMoreListModels()) {
            mDataSource.loadMoreListModels(mListLoadCompletionHandler);
          } else {
            mDataSource.loadInitialListModels(mCurrentListSortingOption, mListLoadCompletionHandler);
          }
        } else if (mContentMode == POIFragmentDelegate.ContentMode.MAP) {
          reloadMapData();
        }
      }
    }
  }

  /**
   * One-shot retry of a camera update that failed because the map view was not laid out; on the
   * next global layout it removes itself and runs the update again through animateCameraSafe.
   */
  private static class MapAnimationGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private WeakReference<POIFragmentImpl> mPOIFragmentWeakReference;
    private CameraUpdate mUpdate;
    private boolean mAnimate;

    public MapAnimationGlobalLayoutListener (POIFragmentImpl poiFragment, CameraUpdate showMapRegion, boolean animate) {

      mPOIFragmentWeakReference = new WeakReference<>(poiFragment);
      mUpdate = showMapRegion;
      mAnimate = animate;
    }

    @Override
    public void onGlobalLayout () {

      POIFragmentImpl poiFragment = mPOIFragmentWeakReference.get();

      if (poiFragment != null && poiFragment.mMapFragment != null && poiFragment.mMapFragment.getView() != null) {
        ViewTreeObserver viewTreeObserver = poiFragment.mMapFragment.getView().getViewTreeObserver();
        viewTreeObserver.removeOnGlobalLayoutListener(this);
        poiFragment.animateCameraSafe(mUpdate, mAnimate, null);
      }
    }
  }

  private static class CameraIdleListener implements GoogleMap.OnCameraIdleListener {

    private final WeakReference<POIFragmentImpl> mPOIFragmentWeakReference;

    public CameraIdleListener (POIFragmentImpl poiFragment) {

      mPOIFragmentWeakReference = new WeakReference<>(poiFragment);
    }

    @Override
    public void onCameraIdle () {

      POIFragmentImpl poiFragment = mPOIFragmentWeakReference.get();
      if (poiFragment != null) {

        poiFragment.mLastUsedMapBounds = poiFragment.vGoogleMap.getProjection().getVisibleRegion().latLngBounds;

        poiFragment.saveMapBounds();
        switch (poiFragment.mDataSourceType) {
          case DYNAMIC:
            poiFragment.reloadMapData();
            break;
          case STATIC:
            poiFragment.updateMapMarker();
            // important: check if sync is enabled after updating map
            if (poiFragment.mDelegate.shouldSyncListWithMap()) {
              poiFragment.loadInitialListModelCollectionForBounds(poiFragment.mLastUsedMapBounds, poiFragment.mCurrentListSortingOption);
            }
            break;
        }
      }
    }
  }

  private static class CameraMoveStartedListener implements GoogleMap.OnCameraMoveStartedListener {

    private final WeakReference<POIFragmentImpl> mPOIFragmentWeakReference;

    public CameraMoveStartedListener (POIFragmentImpl poiFragment) {

      mPOIFragmentWeakReference = new WeakReference<>(poiFragment);
    }

    @Override
    public void onCameraMoveStarted (int reason) {

      POIFragmentImpl poiFragment = mPOIFragmentWeakReference.get();
      if (poiFragment != null) {
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE || reason == GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
          poiFragment.dismissMessagesOnOutsideTouch();
        }
      }
    }
  }

  /**
   * The delegate class name is required; retrievePOIFragmentDelegate throws an
   * IllegalArgumentException when the fragment is attached without it.
   */
  public static POIFragmentImpl newInstance (String delegateClassName) {

    Bundle args = new Bundle();
    args.putString(ARG_KEY__DELEGATE_CLASS_NAME, delegateClassName);
    POIFragmentImpl fragment = new POIFragmentImpl();
    fragment.setArguments(args);
    return fragment;
  }

  public POIFragmentImpl () {

  }

  @Override
  public void onAttach (Activity activity) {

    super.onAttach(activity);

    retrievePOIFragmentDelegate();
    mDataSource = mDelegate.getDataSource();
    mDataSource.setPOIDataSourceUpdateHandler(mPOIDataSourceUpdateHandler);
    mDataSourceType = mDataSource.getDataSourceType();
    mSecondaryListDataSource = mDelegate.getSecondaryListDataSource();
    mAnalyticsDelegate = mDelegate.getAnalyticsDelegate();
    mPOINavigationMenuDelegate = mDelegate.getNavigationMenuDelegate();
    mListSearchDelegate = mDelegate.getListSearchDelegate();
    vListSearchView = new SearchView(getScopeContext());
    if (mListSearchDelegate != null && mListSearchDelegate.isListSearchEnabled()) {
      mPOIListSearchController = new POIListSearchController(mDelegate, vListSearchView);
      mPOIListSearchController.setOnPOIModelSuggestionClickListener(new POIListSearchController.OnPOIModelSuggestionClickListener() {

        // Choosing a suggestion opens its details, then empties the query, drops focus and
        // collapses the search item so the overlay and bottom navigation return.
        @Override
        public void onPOIModelSuggestionClicked (POIModel poiModel) {

          showDetails(poiModel);
          vListSearchView.setQuery(null, false);
          vListSearchView.clearFocus();
          MenuItemCompat.collapseActionView(mSearchMenuItem);
        }
      });
    }
  }

  @Override
  public void onCreate (Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);

    checkDelegateForTooltips();

    mMessageController = new MessageController(this);

    mAvailableListSortingOptions = mDelegate.getListSortingOptions();
    if (savedInstanceState != null && savedInstanceState.containsKey(SAVED_STATE_KEY__LIST_SORTING_OPTION_STRING)) {
      try {
        // An unknown saved name throws IllegalArgumentException from valueOf and is treated as no
        // saved option.
        mCurrentListSortingOption = POIDataSource.POIListSortingOption.valueOf(savedInstanceState.getString(SAVED_STATE_KEY__LIST_SORTING_OPTION_STRING));
      } catch (IllegalArgumentException e) {
        mCurrentListSortingOption = null;
      }
    }

    if (mCurrentListSortingOption == null) {
      mCurrentListSortingOption = mPreferences.getListSortingOption(getTag());
    }

    if (mCurrentListSortingOption == null) {
      mCurrentListSortingOption = mDelegate.getDefaultSortingOption();
    }

    if (mCurrentListSortingOption == POIDataSource.POIListSortingOption.DISTANCE && (!LocationModule.areLocationServicesEnabled(getScopeContext()) || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
      mCurrentListSortingOption = POIDataSource.POIListSortingOption.ALPHABET;
    }

    mNumberOfMapModelsToShowOnLocateMeButtonClicked = mDelegate.getNumberOfNearbyMapModelsToShowOnLocateMeButtonTouched();
    mFavoritesListModelCollection = new ArrayList<>();

    if (savedInstanceState != null) {
      // A missing key yields ordinal 0, the first ContentMode constant.
      mContentMode = POIFragmentDelegate.ContentMode.values()[savedInstanceState.getInt(SAVED_STATE_KEY__CONTENT_MODE_INT, 0)];
      mLastUsedMapBounds = savedInstanceState.getParcelable(SAVED_STATE_KEY__LAST_MAP_BOUNDS);
    } else {
      mContentMode = mPreferences.getContentMode(getTag());
      mLastUsedMapBounds = mPreferences.getLastPOIMapBounds();
    }

    if (mContentMode == POIFragmentDelegate.ContentMode.FAVORITES) {
      if (!UserEngine.getInstance().isUserLoggedIn()) {
        mContentMode = POIFragmentDelegate.ContentMode.MAP;
      }
    }

    if (mContentMode == null) {
      mContentMode = POIFragmentDelegate.ContentMode.MAP;
    }

    mLocationModule = new LocationModule(getActivity());

    // Registers for the search-result and favorite-change subscriptions; onDestroy unregisters.
    BusProvider.sApplicationBus.register(this);

    Resources r = getResources();
    // Converts density-independent sizes to pixels; at a density of 2.0, the 64 dp paddings become
    // 128 px and the 8 dp route width becomes 16 px.
    mMapDefaultPaddingPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, r.getDisplayMetrics());
    mMapRoutingPaddingPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, r.getDisplayMetrics());
    mMapRoutePolylineWidthPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, r.getDisplayMetrics());
    mTalvenexBlueColor = r.getColor(R.color.talvenex_blue);
    mTalvenexGrayColor = r.getColor(R.color.talvenex__hint_text_color);
  }

  @Override
  public void onViewCreated (View view, Bundle savedInstanceState) {

    super.onViewCreated(view, savedInstanceState);

    vTopProgressbar = view.findViewById(R.id.poi_fragment__progress_bar);
    vLoadingView = view.findViewById(R.id.poi__loading_view);
    vListView = view.findViewById(R.id.poi__list_view);
    mListAdapter = new POIListAdapter(getScopeContext(), mDelegate, mDataSource, mDelegate.getListHeader(getScopeContext()), null);
    vListView.setAdapter(mListAdapter);
    vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick (AdapterView<?> adapterView, View view, int position, long id) {

        // check if clicked view is an POIModelHolder
        if (view instanceof POIModelHolder) {
          POIModel poiModel = mListAdapter.getItem(position);
          showDetails(poiModel);
        }
      }
    });
    vListView.setOnScrollListener(mOnPartnerListScrollListener);
    vFavoritesListView = view.findViewById(R.id.poi__favorites_list);
    mFavoritesListAdapter = new POIListAdapter(getScopeContext(), mDelegate, mDataSource, mDelegate.getListHeader(getScopeContext()), null);
    vFavoritesListView.setAdapter(mFavoritesListAdapter);
    vFavoritesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick (AdapterView<?> adapterView, View view, int position, long id) {

        POIModel poiModel = (POIModel) adapterView.getAdapter().getItem(position);
        showDetails(poiModel);
      }
    });

    // In the favorites sub app the favorites list is hidden and never filled.
    if (!mDelegate.isCurrentlyFavoritesSubApp()) {
      reloadFavoritesList();
    } else {
      vFavoritesListView.setVisibility(View.GONE);
    }

    // The secondary list is built in code only when the delegate provides a secondary data source;
    // inserting it at index 0 keeps it below the other children of the root container.
    if (mSecondaryListDataSource != null) {
      vSecondaryListView = new StickyListHeadersListView(getScopeContext());
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      vSecondaryListView.setLayoutParams(layoutParams);
      vSecondaryListView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.poi__list_bottom_fab_padding));
      vSecondaryListView.setClipToPadding(false);

      ViewGroup vRootContainer = view.findViewById(R.id.poi_root_container);
      vRootContainer.addView(vSecondaryListView, 0);

      mSecondaryListAdapter = new POIListAdapter(getScopeContext(), mDelegate, mSecondaryListDataSource, null, null);

      vSecondaryListViewFooterViewContainer = new LinearLayout(getScopeContext());
      // A fixed footer container is added once; updateSecondaryListToModelsCollection swaps its
      // children instead of adding and removing footers.
      vSecondaryListView.addFooterView(vSecondaryListViewFooterViewContainer);

      vSecondaryListView.setDivider(null);
      vSecondaryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick (AdapterView<?> adapterView, View view, int position, long id) {

          if (view instanceof POIModelHolder) {
            POIModel poiModel = mSecondaryListAdapter.getItem(position);
            showDetails(poiModel);
          }
        }
      });
    }

    vMapContainer = view.findViewById(R.id.poi_fragment__map_container);

    // After recreation the child fragment manager may still hold the map fragment; when it does
    // not, onResume creates one.
    mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag("map_fragment");
    if (mMapFragment != null) {
      if (mMapReadyCallback == null) {
        mMapReadyCallback = new MapReadyCallback(this);
      }
      mMapFragment.getMapAsync(mMapReadyCallback);
    }

    vBottomNavigationView = view.findViewById(R.id.bottomnavigation_container);
    vBottomNavigationView.setLabelVisibilityMode(BottomNavigationView.LABEL_VISIBILITY_LABELED);

    // Tab item ids are 1 to 4; the listener compares items by identity, not by id.
    vMapItem = vBottomNavigationView.getMenu().add(0, 1, 0, "Karte").setIcon(R.drawable.poi__tabicon_map_selector);
    vListItem = vBottomNavigationView.getMenu().add(0, 2, 0, "Liste").setIcon(R.drawable.poi__tabicon_list_selector);

    if (!mDelegate.isCurrentlyFavoritesSubApp()) {
      vFavoritesItem = vBottomNavigationView.getMenu().add(0, 3, 0, "Favoriten").setIcon(R.drawable.poi__tabicon_favorite_selector);
    }

    if (mSecondaryListDataSource != null) {
      vSecondaryListItem =
          vBottomNavigationView.getMenu().add(0, 4, 0, mSecondaryListDataSource.getTitle()).setIcon(mSecondaryListDataSource.getSecondaryListTabIconResource());
    }

    // Marks the restored mode's tab. onCreate turns favorites into MAP without a login, but the
    // favorites and secondary tabs exist only when the sub-app and secondary data source checks
    // above added them.
    switch (mContentMode) {
      case MAP:
        vMapItem.setChecked(true);
        break;
      case LIST:
        vListItem.setChecked(true);
        break;
      case FAVORITES:
        vFavoritesItem.setChecked(true);
        break;
      case SECONDARYLIST:
        vSecondaryListItem.setChecked(true);
        break;
    }

    vBottomNavigationView.setOnNavigationItemSelectedListener(mNavSelectedListener);

    vMapBrandingView = view.findViewById(R.id.poi_fragment__branding_view);
    vMapBrandingView.setBackgroundResource(R.drawable.talvenex__branding_view_background);
    vMapBrandingView.setPadding(4.0F);

    vSearchResultView = view.findViewById(R.id.poi__searchresult_view);
    // The presenter field is set in addServices, which builds it as a scope service.
    mPOISearchResultViewPresenter.setSearchResultViewDelegate(mPOISearchResultViewDelegate);

    vListSearchOverlay = view.findViewById(R.id.poi__listsearch_overlay);

    // List mode starts its data here, either for the last map bounds when synced with the map or
    // as an unbounded initial list load.
    if (mContentMode == POIFragmentDelegate.ContentMode.LIST) {
      if (mLastUsedMapBounds != null) {
        if (mDelegate.shouldSyncListWithMap()) {
          loadInitialListModelCollectionForBounds(mLastUsedMapBounds, mCurrentListSortingOption);
        } else {
          mDataSource.loadInitialListModels(mCurrentListSortingOption, mListLoadCompletionHandler);
        }
      }
    }

    updateMessageViewContainer(mContentMode);
    checkAndHandleSearchResultViewDisplaying();
  }

  @Override
  public void onStart () {

    super.onStart();

    mIsLocationServiceEnabled = LocationModule.areLocationServicesEnabled(getScopeContext());

    mAnalyticsDelegate.trackSubAppGestarted();

    if (!isHidden()) {
      resumeUpdateTimer();
    }
  }

  @Override
  public void onResume () {

    super.onResume();
    updateViewAccordingToState();

    if (mMapReadyCallback == null) {
      mMapReadyCallback = new MapReadyCallback(this);
    }

    Runnable createMapFragmentTask = new Runnable() {
      @Override
      public void run () {

        try {
          mMapFragment = SupportMapFragment.newInstance();
          getChildFragmentManager().beginTransaction().replace(R.id.poi__map_view_fragmentcontainer, mMapFragment, "map_fragment").commitAllowingStateLoss();
          mMapFragment.getMapAsync(mMapReadyCallback);
        } catch (Exception e) {
          AppCenterUtil.reportCaughtExceptionSilently(e);
        }
      }
    };
    if (mMapFragment == null) {
      mMapLoading = true;
      vMapContainer.postDelayed(createMapFragmentTask, 200);
    }
  }

  @Override
  public void onStop () {

    super.onStop();
    stopUpdateTimer();
  }

  @Override
  public void onDestroy () {

    super.onDestroy();

    if (mUpdateEventTimer != null) {
      mUpdateEventTimer.stopExecuting();
      mUpdateEventTimer = null;
    }

    if (mDataSource != null) {
      mDataSource.setPOIDataSourceUpdateHandler(null);
    }

    mPOIDataSourceUpdateHandler = null;
    mPOISearchResultViewDelegate = null;

    if (mCurrentMapDirections != null) {
      mCurrentMapDirections.removeRoutingListener(mMapDirectionsRoutingListener);
    }

    mDelegate.onPOIFragmentDestroy();

    BusProvider.sApplicationBus.unregister(this);
  }

  @Override
  public void onSaveInstanceState (Bundle outState) {

    super.onSaveInstanceState(outState);
    if (mContentMode != null) {
      outState.putInt(SAVED_STATE_KEY__CONTENT_MODE_INT, mContentMode.ordinal());
    }
    if (mCurrentListSortingOption != null) {
      outState.putString(SAVED_STATE_KEY__LIST_SORTING_OPTION_STRING, mCurrentListSortingOption.name());
    }
    outState.putParcelable(SAVED_STATE_KEY__LAST_MAP_BOUNDS, mLastUsedMapBounds);
  }

  @Override
  public void onHiddenChanged (boolean hidden) {

    super.onHiddenChanged(hidden);

    // Show "My Location" on Map only if Permission for FINE/COARSE Location is granted
    if (vGoogleMap != null &&
            (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
      vGoogleMap.setMyLocationEnabled(!hidden);
    }

    if (!hidden) {
      resumeUpdateTimer();
    } else {
      stopUpdateTimer();
    }

    if (hidden && (mSearchMenuItem != null && MenuItemCompat.isActionViewExpanded(mSearchMenuItem))) {
      MenuItemCompat.collapseActionView(mSearchMenuItem);
    }
  }

  @Override
  public void onBecameVisible () {

    super.onBecameVisible();

    if ((mContentMode == POIFragmentDelegate.ContentMode.FAVORITES ||
            (mSecondaryListDataSource != null && mContentMode == POIFragmentDelegate.ContentMode.SECONDARYLIST && mSecondaryListDataSource.secondaryListAccessNeedsValidUser())) &&
            !UserEngine.getInstance().isUserLoggedIn()) {
      setContentMode(POIFragmentDelegate.ContentMode.MAP);
    }

    requestDataSourceUpdate(Collections.singletonList("sUpdateLabelOnStart"));
    trackView();

    if (vGoogleMap != null && !mMapIsAnimating) {
      if (mLastUsedMapBounds != null) {
        if (!mLastUsedMapBounds.equals(vGoogleMap.getProjection().getVisibleRegion().latLngBounds)) {
          animateCameraSafe(CameraUpdateFactory.newLatLngBounds(mLastUsedMapBounds, 0), false, null);
        }
      }
    }

    checkAndHandleLaunchConfiguration();
  }

  @Override
  public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {

    super.onCreateOptionsMenu(menu, inflater);
    menu.clear();
    mMenu = menu;
    updateMenu();
  }

  @Override
  public boolean onOptionsItemSelected (MenuItem item) {

    if (item == mFiltersMenuItem) {
      mAnalyticsDelegate.trackFilterIconClicked();
      mDelegate.showFilters(mNavigationController);
      return true;
    } else if (item == mSettingsMenuItem) {
      mDelegate.showSettings(mNavigationController);
      return true;
    } else if (item == mSearchMenuItem) {
      // In list mode with list search enabled the search item expands in place; otherwise the
      // search fragment opens and the view switches to the map, where its result is shown.
      if (mContentMode == POIFragmentDelegate.ContentMode.LIST && mListSearchDelegate != null && mListSearchDelegate.isListSearchEnabled()) {
        MenuItemCompat.expandActionView(mSearchMenuItem);
        return true;
      } else {

        ContentFragmentInfoImpl poiSearchFragmentInfo = new ContentFragmentInfoImpl("sSearchFragmentTag", new NavigationControllerDelegate() {

          @Override
          public Fragment createNewFragment (String tag) {

            String analyticsIdentifier = null;
            if (mAnalyticsDelegate != null) {
              analyticsIdentifier = mAnalyticsDelegate.getAnalyticIdentifier();
            }
            return POISearchFragment.newInstance(1, null, null, analyticsIdentifier, true);
          }

          @Override
          public void onPrepareFragment (String tag, androidx.fragment.app.Fragment fragment) {

            // do nothing
          }
        }, true, null);

        mNavigationController.setContentFragment(poiSearchFragmentInfo);
        if (mContentMode != POIFragmentDelegate.ContentMode.MAP) {
          setContentMode(POIFragmentDelegate.ContentMode.MAP);
        }
        return true;
      }
    } else if (item == mLocationMenuItem) {
      // The location item has two roles, matching the icon updateMenu gave it: with route search
      // enabled, a searched item and no directions yet it opens route search for that item,
      // otherwise it centers on the user.
      if (mDelegate.isRouteSearchEnabled() && mCurrentSearchMapItem != null && mCurrentMapDirections == null) {

        ContentFragmentInfoImpl poiSearchFragmentInfo = new ContentFragmentInfoImpl("sSearchFragmentTag", new NavigationControllerDelegate() {

          @Override
          public Fragment createNewFragment (String tag) {

            String analyticsIdentifier = null;
            if (mAnalyticsDelegate != null) {
              analyticsIdentifier = mAnalyticsDelegate.getAnalyticIdentifier();
            }
            return POISearchFragment.newInstance(2, null, mCurrentSearchMapItem, analyticsIdentifier, true);
          }

          @Override
          public void onPrepareFragment (String tag, androidx.fragment.app.Fragment fragment) {

            // do nothing
          }
        }, true, null);

        mNavigationController.setContentFragment(poiSearchFragmentInfo);
        return true;
      } else {
        // Without location services a dialog explains the need instead of moving the camera.
        if (!LocationModule.areLocationServicesEnabled(getScopeContext())) {
          mNavigationController.showDialogFragment(LocationServicesNeededDialogFragment.newInstance(), LocationServicesNeededDialogFragment.sFragmentTag);
          return true;
        }
        POIAnalyticsDelegate analyticsDelegate = mAnalyticsDelegate;
        if (analyticsDelegate != null) {
          analyticsDelegate.trackLocateMeButtonTouched();
        }
        setMapBounds(mNumberOfMapModelsToShowOnLocateMeButtonClicked);
        return true;
      }
    } else if (item == mSortMenuItem) {
      mAvailableListSortingOptions = mDelegate.getListSortingOptions();
      // Builds a bottom sheet from the sorting options, skipping the current one and taking at
      // most two entries. Example: options DISTANCE, PRICE, ALPHABET, X with PRICE current give
      // the entries DISTANCE at 0 and ALPHABET at 1.
      int count = 0;
      final BottomSheet.Builder bottomSheetView = new BottomSheet.Builder(getActivity());
      bottomSheetView.title("Sortieren nach \u2026");
      for (POIDataSource.POIListSortingOption sortingOption : mAvailableListSortingOptions) {
        if (mCurrentListSortingOption == sortingOption) {
          continue;
        }
        if (count <= 1) {
          bottomSheetView.sheet(count, sortingOption.mTitle);
          count++;
        }
        bottomSheetView.listener(new DialogInterface.OnClickListener() {

          @Override
          public void onClick (DialogInterface dialogInterface, int which) {

            // The tapped entry is mapped back to its option through its title.
            POIDataSource.POIListSortingOption sortingOption =
                POIDataSource.POIListSortingOption.valueFromTitle(String.valueOf(bottomSheetView.build().getMenu().getItem(which).getTitle()));

            // Distance sorting needs location services and the fine location permission; when one
            // is missing a dialog appears and the current option stays, while any other choice
            // becomes current and is stored.
            if (sortingOption == POIDataSource.POIListSortingOption.DISTANCE && (!LocationModule.areLocationServicesEnabled(getScopeContext()) )) {
              mNavigationController.showDialogFragment(LocationServicesNeededDialogFragment.newInstance(), LocationServicesNeededDialogFragment.sFragmentTag);
            }else if (sortingOption == POIDataSource.POIListSortingOption.DISTANCE && (!SharedPermissionControllerImpl.isFineGrainedLocationPermissionGranted(getContext()))) {
              mNavigationController.showDialogFragment(PermissionNeededDialog.newLocationPermissionInstance(), "sLocationPermissionNeededDialogFragmentTag");
            } else {
              mCurrentListSortingOption = sortingOption;
              preserveListSortingOption();
            }

            // The list and the favorites are then reloaded with the current option, either for the
            // last map bounds when synced with the map or as an unbounded list load.
            if (mDelegate.shouldSyncListWithMap()) {
              if (mLastUsedMapBounds != null) {
                loadInitialListModelCollectionForBounds(mLastUsedMapBounds, mCurrentListSortingOption);
              }
            } else {
              mIsWaitingForListData = true;
              mDataSource.loadInitialListModels(mCurrentListSortingOption, mListLoadCompletionHandler);
              updateViewAccordingToState();
            }
            reloadFavoritesList();
          }
        });
      }
      bottomSheetView.build();
      bottomSheetView.show();
      return true;
    }

    if (mSecondaryListDataSource != null && mSecondaryListDataSource.onOptionsItemSelected(item)) {
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public TalvenexSpinnerAdapter getNavigationMenuAdapter (Context context) {

    TalvenexSpinnerAdapter adapter = null;
    if (mPOINavigationMenuDelegate != null) {
      if (mNavigationMenuAdapter == null) {
        mNavigationMenuAdapter = new POINavigationMenuAdapter(context, this, mPOINavigationMenuDelegate);
      }
      adapter = mNavigationMenuAdapter;
    }
    return adapter;
  }

  @Override
  public String getTitle (Resources resources) {

    String title = null;
    if (mSecondaryListDataSource != null && mContentMode == POIFragmentDelegate.ContentMode.SECONDARYLIST) {
      title = resources.getString(mSecondaryListDataSource.getTitle());
    } else if (mDelegate != null) {
      title = mDelegate.getTitle(resources);
    }
    return title;
  }

  @Override
  protected int getLayoutId () {

    return R.layout.poi__map_list_layout;
  }

  @Override
  protected MortarScope.Builder addServices (MortarScope.Builder builder) {

    mPOISearchResultViewPresenter = new POISearchResultViewPresenter();
    builder.withService(POISearchResultViewPresenter.class.getName(), mPOISearchResultViewPresenter);
    return builder;
  }

  @Override
  protected void onMortarScopeCreated (MortarScope scope) {

    POIComponentBuilder.getComponent().inject(this);
  }

  @Override
  protected View getContentView () {

    return null;
  }

  @Override
  public boolean onBackPressed () {

    if (mIsSearchResultActive) {
      clearSearch();
      return true;
    }

    return false;
  }

  @Override
  public void updateView () {

    updateViewAccordingToState();
  }

  @Override
  public View getListHeaderView () {

    if (mListAdapter != null) {
      return mListAdapter.getListHeaderView();
    }
    return null;
  }

  /**
   * Persists the new mode under the fragment tag and refreshes views, navigation menu, options
   * menu, message position and view tracking in that order.
   */
  private void setContentMode (POIFragmentDelegate.ContentMode mode) {

    mContentMode = mode;
    preserveContentMode();
    updateViewAccordingToState();
    reloadNavigationMenu();
    reloadMenuItems();
    updateMessageViewContainer(mContentMode);
    trackView();
  }

  /**
   * Hides all four content views and the search result view, then shows only the one for the
   * current mode, checks its tab and remembers it as the current selection for the tab revert.
   */
  private void updateViewAccordingToState () {

    if (mIsWaitingForMapData || mIsWaitingForListData) {
      vLoadingView.setVisibility(View.VISIBLE);
    } else {
      vLoadingView.setVisibility(View.GONE);
    }

    vMapContainer.setVisibility(View.GONE);
    vListView.setVisibility(View.GONE);
    vFavoritesListView.setVisibility(View.GONE);
    if (vSecondaryListView != null) vSecondaryListView.setVisibility(View.GONE);
    vSearchResultView.setVisibility(View.GONE);
    switch (mContentMode) {
      case MAP:
        if (vMapItem != null) {
          if (!vMapItem.isChecked()) vMapItem.setChecked(true);
        }
        mCurrentSelectedItem = vMapItem;
        vMapContainer.setVisibility(View.VISIBLE);

        vMapBrandingView.setBrandingMode(mDelegate.getBrandingMode(mContentMode));
        // The search result panel is shown only in map mode and only while a search result is
        // active.
        if (mIsSearchResultActive) {
          vSearchResultView.setVisibility(View.VISIBLE);
        }

        if (mSearchMenuItem != null) {
          updateListSearchMenuItem(false);
        }

        if (mFiltersMenuItem != null) {
          showFiltersMenuItem(mDelegate.hasFilters());
        }
        break;
      case LIST:
        if (vListItem != null) {
          if (!vListItem.isChecked()) vListItem.setChecked(true);
        }
        mCurrentSelectedItem = vListItem;
        vListView.setVisibility(View.VISIBLE);
        mListAdapter.setBrandingMode(mDelegate.getBrandingMode(mContentMode));
        if (mSearchMenuItem != null && mListSearchDelegate != null) {
          updateListSearchMenuItem(mListSearchDelegate.isListSearchEnabled());
        }

        if (mFiltersMenuItem != null) {
          showFiltersMenuItem(mDelegate.hasFilters());
        }
        break;
      case FAVORITES:
        if (vFavoritesItem != null) {
          if (!vFavoritesItem.isChecked()) vFavoritesItem.setChecked(true);
        }
        mCurrentSelectedItem = vFavoritesItem;
        vFavoritesListView.setVisibility(View.VISIBLE);
        mFavoritesListAdapter.setBrandingMode(mDelegate.getBrandingMode(mContentMode));

        if (mFiltersMenuItem != null) {
          showFiltersMenuItem(false);
        }
        break;
      case SECONDARYLIST:
        if (vSecondaryListItem != null) {
          if (!vSecondaryListItem.isChecked()) vSecondaryListItem.setChecked(true);
        }
        mCurrentSelectedItem = vSecondaryListItem;
        vSecondaryListView.setVisibility(View.VISIBLE);
        mSecondaryListAdapter.setBrandingMode(mDelegate.getBrandingMode(mContentMode));

        break;
    }
    updateLoadingView();
    updateFilterIcon();
  }

  private void updateListSearchMenuItem (boolean enabled) {

    if (enabled) {
      MenuItemCompat.setActionView(mSearchMenuItem, vListSearchView);
      MenuItemCompat.setOnActionExpandListener(mSearchMenuItem, mListSearchActionExpandListener);
    } else {
      MenuItemCompat.setActionView(mSearchMenuItem, null);
      MenuItemCompat.setOnActionExpandListener(mSearchMenuItem, null);
    }
  }

  public void showFiltersMenuItem (boolean showFiltersMenuItem) {

    if (mFiltersMenuItem != null) {
      mFiltersMenuItem.setVisible(showFiltersMenuItem);
    }
  }

  /**
   * The filter icon and title follow whether the delegate reports an active filter.
   */
  private void updateFilterIcon () {

    if (mFiltersMenuItem != null) {
      if (mDelegate.isFilterActive()) {
        mFiltersMenuItem.setTitle("Aktiver Filter");
        mFiltersMenuItem.setIcon(R.drawable.fuel__filters_active_icon);
      } else {
        mFiltersMenuItem.setTitle("Tankstellen filtern");
        mFiltersMenuItem.setIcon(R.drawable.filter_icon);
      }
    }
  }

  /**
   * Rebuilds the whole options menu for the current mode: search in map and list modes, a location
   * or route item in map mode, sorting in list and favorites modes, a filter item hidden without
   * filters, the secondary list's own items and settings when the delegate has them.
   */
  private void updateMenu () {

    if (mMenu != null) {
      mMenu.clear();

      if (mContentMode == POIFragmentDelegate.ContentMode.LIST || mContentMode == POIFragmentDelegate.ContentMode.MAP) {
        mSearchMenuItem = mMenu.add(0, R.id.poi__menu_item_id_search, 0, "Suche");
        mSearchMenuItem.setIcon(R.drawable.oeamtclib__menu_search);
        mSearchMenuItem.getIcon().setColorFilter(getResources().getColor(R.color.talvenex_magic_black), PorterDuff.Mode.SRC_ATOP);
        MenuItemCompat.setShowAsAction(mSearchMenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
      }
      if (mContentMode == POIFragmentDelegate.ContentMode.LIST && mListSearchDelegate != null && mListSearchDelegate.isListSearchEnabled()) {
        updateListSearchMenuItem(true);
      }

      switch (mContentMode) {
        case MAP:
          // The route icon is used when a single-item search result is shown, route search is
          // enabled and no directions are active; otherwise the item shows the location icon.
          if (mDelegate.isRouteSearchEnabled() && mCurrentSearchMapItem != null && mCurrentMapDirections == null) {
            mLocationMenuItem = mMenu.add("Location");
            mLocationMenuItem.setIcon(R.drawable.poi__searchsuggestion_icon_route);
            MenuItemCompat.setShowAsAction(mLocationMenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
          } else {
            mLocationMenuItem = mMenu.add("Location");
            mLocationMenuItem.setIcon(R.drawable.poi__fabicon_location);
            if (getContext() != null) {
              SharedPermissionControllerImpl.isFineGrainedLocationPermissionGranted(getContext());
            }
            MenuItemCompat.setShowAsAction(mLocationMenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
          }
          mLocationMenuItem.getIcon().setColorFilter(getResources().getColor(R.color.talvenex_magic_black), PorterDuff.Mode.SRC_ATOP);
          break;
        case LIST:
        case FAVORITES:
          mSortMenuItem = mMenu.add("Filter");
          mSortMenuItem.setIcon(R.drawable.poi__fabicon_sort);
          mSortMenuItem.getIcon().setColorFilter(getResources().getColor(R.color.talvenex_magic_black), PorterDuff.Mode.SRC_ATOP);
          MenuItemCompat.setShowAsAction(mSortMenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
      }

      mFiltersMenuItem = mMenu.add("");
      if (mDelegate.isFilterActive()) {
        mFiltersMenuItem.setTitle("Aktiver Filter");
        mFiltersMenuItem.setIcon(R.drawable.fuel__filters_active_icon);
      } else {
        mFiltersMenuItem.setTitle("Filter aktivieren");
        mFiltersMenuItem.setIcon(R.drawable.filter_icon);
      }
      mFiltersMenuItem.getIcon().setColorFilter(getResources().getColor(R.color.talvenex_magic_black), PorterDuff.Mode.SRC_ATOP);
      mFiltersMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

      if (!mDelegate.hasFilters()) {
        showFiltersMenuItem(false);
      }

      if (mSecondaryListDataSource != null && mContentMode == POIFragmentDelegate.ContentMode.SECONDARYLIST) {
        mSecondaryListDataSource.addSecondaryListMenuItems(mMenu);
      }

      if (mDelegate.hasSettings()) {
        mSettingsMenuItem = mMenu.add(R.string.menu__title_settings);
        mSettingsMenuItem.setIcon(R.drawable.settings__menu_icon);
        mSettingsMenuItem.getIcon().setColorFilter(getResources().getColor(R.color.talvenex_magic_black), PorterDuff.Mode.SRC_ATOP);
        mSettingsMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
      }
    }
  }

  private void preserveListSortingOption () {

    mPreferences.setListSortingOption(mCurrentListSortingOption, getTag());
  }

  private void preserveContentMode () {

    mPreferences.setContentMode(mContentMode, getTag());
  }

  /**
   * Opens details only when the model is non-null and the delegate gives a navigation delegate for
   * it; otherwise a warning is logged.
   */
  private void showDetails (POIModel model) {

    NavigationControllerDelegate delegate = mDelegate.getDetailNavigationControllerDelegate(model);

    if (model != null && delegate != null) {
      SharedNavigationController.FragmentTransactionAnimationSet animations = SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight;
      ContentFragmentInfoImpl detailFragmentInfo = new ContentFragmentInfoImpl(POIDetailFragment.sPOIDetailFragmentTag, delegate, true, animations);
      mNavigationController.setContentFragment(detailFragmentInfo);
    } else {
      Log.w(this, "cannot show details: missing model or controller class");
    }
  }

  private void saveMapBounds () {

    mPreferences.setLastPOIMapBounds(mLastUsedMapBounds);
  }

  /**
   * Fallback camera for a missing location or models: animates to the country-wide camera update
   * from LocationUtil.
   */
  private void setDefaultMapBounds () {

    animateCameraSafe(LocationUtil.sAustriaCameraUpdate, true, null);
  }

  /**
   * Needs a ready map; the last known location arrives asynchronously and then picks the camera.
   */
  private void setMapBounds (int numberOfModels) {

    if (vGoogleMap == null) {
      // map has not been loaded yet
      return;
    }
    mLocationModule.getLastLocation(location -> setMapBounds(location, numberOfModels));
  }

  /**
   * Fits the user position and the nearest models. A null location or models goes to the default
   * view, zero models only centers at the default zoom. Otherwise the first numberOfModels models
   * fill the list and each later model replaces the farthest kept one when nearer. Example with
   * two: distances 300, 800, 100 keep 300 and 800, then 100 replaces 800.
   */
  private void setMapBounds (Location location, int numberOfModels) {

    if (location == null || mCurrentMapModels == null) {
      setDefaultMapBounds();
      return;
    }

    if (numberOfModels == 0) {
      LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
      CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, sDefaultZoom);
      animateCameraSafe(cameraUpdate, true, null);
      return;
    }

    List<POIModel> foundNearbyPOIModels = new ArrayList<>(numberOfModels);
    List<Float> foundNearbyDistances = new ArrayList<>(numberOfModels);

    for (POIModel model : mCurrentMapModels.values()) {
      LatLng poiModelPosition = null;
      if (model instanceof SingleLocation) {
        poiModelPosition = ((SingleLocation) model).getPosition();
      } else if (model instanceof MultipleLocations) {
        // A multi-location model is measured at its position nearest to the user.
        poiModelPosition = ((MultipleLocations) model).getNearestPosition(new LatLng(location.getLatitude(), location.getLongitude()));
      }

      if (poiModelPosition == null) {
        continue;
      }

      // distanceBetween writes the distance in meters to the first array element.
      float[] results = new float[3];
      Location.distanceBetween(location.getLatitude(), location.getLongitude(), poiModelPosition.latitude, poiModelPosition.longitude, results);
      float distance = results[0];

      if (foundNearbyPOIModels.size() < numberOfModels) {
        foundNearbyPOIModels.add(model);
        foundNearbyDistances.add(distance);
      } else {
        float farthestDistance = 0;
        int farthestDistanceIndex = 0;
        for (Float nearbyDistance : foundNearbyDistances) {
          if (nearbyDistance > farthestDistance) {
            farthestDistance = nearbyDistance;
            farthestDistanceIndex = foundNearbyDistances.indexOf(nearbyDistance);
          }
        }
        if (distance < farthestDistance) {
          foundNearbyPOIModels.remove(farthestDistanceIndex);
          foundNearbyPOIModels.add(farthestDistanceIndex, model);
          foundNearbyDistances.remove(farthestDistanceIndex);
          foundNearbyDistances.add(farthestDistanceIndex, distance);
        }
      }
    }

    LatLng myPositionLatLng = new LatLng(location.getLatitude(), location.getLongitude());
    // The bounds start as the single user position and grow to include each kept model.
    LatLngBounds bounds = new LatLngBounds(myPositionLatLng, myPositionLatLng);
    for (POIModel poiModel : foundNearbyPOIModels) {
      LatLng poiLatLng = null;
      if (poiModel instanceof SingleLocation) {
        poiLatLng = ((SingleLocation) poiModel).getPosition();
      } else if (poiModel instanceof MultipleLocations) {
        poiLatLng = ((MultipleLocations) poiModel).getNearestPosition(new LatLng(location.getLatitude(), location.getLongitude()));
      }
      bounds = bounds.including(poiLatLng);
    }

    animateCameraSafe(CameraUpdateFactory.newLatLngBounds(bounds, mMapDefaultPaddingPixels), true, null);
  }

  /**
   * Moves or animates the camera, catching the exception a map thrown when it is not laid out yet;
   * then the same update is retried on the next global layout of the map view. A given callback is
   * told when the animation finishes or is cancelled.
   */
  private void animateCameraSafe (CameraUpdate update, boolean withAnimation, GoogleMap.CancelableCallback callback) {

    try {
      if (withAnimation) {
        mMapIsAnimating = true;
        vGoogleMap.animateCamera(update, new GoogleMap.CancelableCallback() {
          @Override
          public void onFinish () {

            mMapIsAnimating = false;
            if (callback != null)
              callback.onFinish();
          }

          @Override
          public void onCancel () {

            mMapIsAnimating = false;
            if (callback != null)
              callback.onCancel();
          }
        });
      } else {
        vGoogleMap.moveCamera(update);
      }
    } catch (Exception e) {
      mMapIsAnimating = false;
      // it may happen that the map is not fully laid out => register onGlobalLayoutListener => animate on layoutListener
      if (mMapFragment != null && mMapFragment.getView() != null) {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new MapAnimationGlobalLayoutListener(this, update, withAnimation);
        ViewTreeObserver observer = mMapFragment.getView().getViewTreeObserver();
        observer.addOnGlobalLayoutListener(layoutListener);
      }
    }
  }

  @Override
  public void requestDataSourceUpdate (List<String> labelsToUpdate) {

    if (mDataSourceType == POIDataSource.Type.DYNAMIC || mDataSource.isUpdating()) {
      // if data source is dynamic or data source is updating, return
      return;
    }

    Log.d(this, "requesting data source update");
    mDataSource.updateDataForLabels(labelsToUpdate);
    updateLoadingView();
  }

  /**
   * Marks the list as waiting, asks for the initial models in the given bounds with list data
   * included, and shows the loading view.
   */
  private void loadInitialListModelCollectionForBounds (LatLngBounds latLngBounds, POIDataSource.POIListSortingOption sortingOptions) {

    mIsWaitingForListData = true;
    mDataSource.loadInitialModelsInRegion(latLngBounds, true, sortingOptions, mListLoadCompletionHandler);
    updateViewAccordingToState();
  }

  /**
   * Loads the current region for the map, including list data and the list waiting flag when the
   * list is synced with the map.
   */
  private void reloadMapData () {

    mIsWaitingForMapData = true;
    boolean syncListWithMap = mDelegate.shouldSyncListWithMap();
    if (syncListWithMap) {
      mIsWaitingForListData = true;
    }
    mDataSource.loadInitialModelsInRegion(mLastUsedMapBounds, syncListWithMap, mCurrentListSortingOption, mLoadMapModelsCompletionHandler);
    updateViewAccordingToState();
  }

  private void trackView () {

    if (mAnalyticsDelegate != null) {
      switch (mContentMode) {
        case MAP:
          mAnalyticsDelegate.trackMapViewed();
          break;
        case LIST:
          mAnalyticsDelegate.trackListViewed();
          break;
        case FAVORITES:
          mAnalyticsDelegate.trackFavoriteListViewed();
          break;
        case SECONDARYLIST:
          mAnalyticsDelegate.trackSecondaryListViewed();
          break;
      }
    }
  }

  @Override
  public void setLaunchConfiguration (POIFragmentLaunchConfiguration configuration) {

    mLaunchConfiguration = configuration;
  }

  @Override
  public void reloadData () {

    if (!inStateWithManipulatableView()) {
      return;
    }
    reloadNavigationMenu();
    clearMap();
    if (!mDelegate.getListSortingOptions().contains(mCurrentListSortingOption)) {
      mCurrentListSortingOption = mDelegate.getDefaultSortingOption();
    }
    boolean syncListWithMap = mDelegate.shouldSyncListWithMap();
    if (mDataSourceType == POIDataSource.Type.STATIC) {
      mDataSource.loadAllModelsCollections(mCurrentListSortingOption, mLoadAllModelsCompletionHandler);
      if (syncListWithMap && mLastUsedMapBounds != null) {
        loadInitialListModelCollectionForBounds(mLastUsedMapBounds, mCurrentListSortingOption);
      }
      reloadFavoritesList();
    } else {
      if (mLastUsedMapBounds != null) {
        reloadMapData();
      }

      if (!syncListWithMap) {
        mDataSource.loadInitialListModels(mCurrentListSortingOption, mListLoadCompletionHandler);
      }
    }

    if (mSecondaryListDataSource != null) {
      mSecondaryListDataSource.loadSecondaryListModels(mCurrentSecondaryListSortingOption, mLoadSecondaryListModelsCompletionHandler);
    }
    mIsWaitingForMapData = true;
    mIsWaitingForListData = true;
    updateViewAccordingToState();
  }

  /**
   * Clusters the current models for the last bounds at the current zoom on a background thread,
   * then replaces every marker on the main thread and puts back the search marker and the route
   * start and end markers. A running marker task is cancelled first.
   */
  private void updateMapMarker () {

    mIsWaitingForMapData = true;
    if (mLastUsedMapBounds != null && vGoogleMap != null) {
      // The bounds are copied for the background task, so a later camera idle that changes the
      // field does not affect the running task.
      final LatLngBounds currentMapBounds = new LatLngBounds(mLastUsedMapBounds.southwest, mLastUsedMapBounds.northeast);
      final POIMapMarkerFactory factory = mDelegate.getMapMarkerFactory(getScopeContext().getResources());

      if (mUpdateMapMarkerTask != null) {
        mUpdateMapMarkerTask.cancel(true);
      }

      mUpdateMapMarkerTask = new AsyncTask<Float, Void, Map<MarkerOptions, Cluster<POIClusterItem>>>() {

        @Override
        protected Map<MarkerOptions, Cluster<POIClusterItem>> doInBackground (Float... floats) {

          if (isCancelled()) {
            return null;
          }

          Set clusters = mClusteringAlgorithm.getClusters(floats[0], currentMapBounds);

          if (isCancelled()) {
            return null;
          }

          return factory.createMarkerOptions(clusters, floats[0]);
        }

        @Override
        protected void onPostExecute (Map<MarkerOptions, Cluster<POIClusterItem>> markerOptionsClusterMap) {

          if (isCancelled()) {
            return;
          }

          if (vGoogleMap != null) {

            factory.cancelMarkerUpdating();

            for (Marker marker : mCurrentMapMarkers.keySet()) {
              marker.remove();
            }
            mCurrentMapMarkers.clear();

            if (markerOptionsClusterMap != null && markerOptionsClusterMap.size() > 0) {

              for (MarkerOptions markerOptions : markerOptionsClusterMap.keySet()) {

                markerOptions = updateMarkerToClosedState(markerOptions, markerOptionsClusterMap.get(markerOptions));
                Marker marker = vGoogleMap.addMarker(markerOptions);
                mCurrentMapMarkers.put(marker, markerOptionsClusterMap.get(markerOptions));
              }

              factory.setClusterItemMarkersToUpdate(mCurrentMapMarkers);
            }

            if (mCurrentSearchMarkerOptions != null) {
              mCurrentSearchMarker = vGoogleMap.addMarker(mCurrentSearchMarkerOptions);
            }

            if (mRoutePolylineOptions != null && mRoutePolylineOptions.size() > 0) {

              mCurrentRouteStartMarker = vGoogleMap.addMarker(mCurrentRouteStartMarkerOptions);
              mCurrentRouteEndMarker = vGoogleMap.addMarker(mCurrentRouteEndMarkerOptions);
            }
          }

          mIsWaitingForMapData = false;
          updateViewAccordingToState();
          mUpdateMapMarkerTask = null;
        }
      }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, vGoogleMap.getCameraPosition().zoom);
      updateViewAccordingToState();
    }
  }

  /**
   * A cluster with a single item whose model reports closed gets half opacity; larger clusters and
   * models that do not expose an open state stay unchanged.
   */
  private MarkerOptions updateMarkerToClosedState (MarkerOptions markerOptions, Cluster<POIClusterItem> cluster) {

    if (cluster.getSize() == 1) {
      for (POIClusterItem item : cluster.getItems()) {
        if (item.mPOIModel instanceof IsOpen) {
          if (((IsOpen) item.mPOIModel).isOpen() == false) {
            markerOptions.alpha(0.5f);
          }
          break;
        }
      }
    }

    return markerOptions;
  }

  @Override
  public void reloadMapOverlays () {

    if (vGoogleMap != null) {

      if (mReloadMapOverlaysTask != null) {
        mReloadMapOverlaysTask.cancel(true);
      }

      mReloadMapOverlaysTask = new AsyncTask<Void, Void, List<MapOverlayOptions>>() {

        @Override
        protected List<MapOverlayOptions> doInBackground (Void... voids) {

          return mDataSource.getMapOverlays();
        }

        @Override
        protected void onPostExecute (List<MapOverlayOptions> mapOverlayOptions) {

          if (isCancelled()) {
            return;
          }

          if (vGoogleMap != null) {

            if (mRoutePolylineOptions != null && mRoutePolylineOptions.size() > 0) {
              mRoutePolylines = new ArrayList<>();

              for (PolylineOptions polylineOptions : mRoutePolylineOptions) {
                mRoutePolylines.add(vGoogleMap.addPolyline(polylineOptions));
              }
            }

            for (Polyline polyline : mCurrentPolylines) {
              polyline.remove();
            }
            mCurrentPolylines.clear();

            for (Polygon polygon : mCurrentPolygons) {
              polygon.remove();
            }
            mCurrentPolygons.clear();

            for (TileOverlay tileOverlay : mCurrentTileOverlays) {
              tileOverlay.remove();
            }
            mCurrentTileOverlays.clear();

            mCurrentMapOverlayOptionses = mapOverlayOptions;

            if (mCurrentMapOverlayOptionses != null) {

              for (MapOverlayOptions overlayOptions : mCurrentMapOverlayOptionses) {
                switch (overlayOptions.mType) {
                  case MapOverlayOptions.TYPE_POLYLINE:
                    Polyline line = vGoogleMap.addPolyline((PolylineOptions) overlayOptions.mOverlayOption);
                    mCurrentPolylines.add(line);
                    break;
                  case MapOverlayOptions.TYPE_POLYGONE:
                    Polygon polygon = vGoogleMap.addPolygon((PolygonOptions) overlayOptions.mOverlayOption);
                    mCurrentPolygons.add(polygon);
                    break;
                  case MapOverlayOptions.TYPE_TILE:
                    TileOverlay tile = vGoogleMap.addTileOverlay((TileOverlayOptions) overlayOptions.mOverlayOption);
                    mCurrentTileOverlays.add(tile);
                    break;
                  default:
                    break;
                }
              }
            }
          }

          mReloadMapOverlaysTask = null;
        }
      }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
  }

  /**
   * Clears everything drawn on the map and stops the factory's marker updates so it no longer
   * touches removed markers; the tracked marker, polygon and polyline lists are emptied with it.
   */
  private void clearMap () {

    if (vGoogleMap != null) {
      vGoogleMap.clear();
      mDelegate.getMapMarkerFactory(getResources()).cancelMarkerUpdating();
      mCurrentMapMarkers.clear();
      mCurrentPolygons.clear();
      mCurrentPolylines.clear();
    }
  }

  private void reloadMenuItems () {

    getActivity().supportInvalidateOptionsMenu();
  }

  @Override
  public void reloadNavigationMenu () {

    mPOINavigationMenuDelegate = mDelegate.getNavigationMenuDelegate();
    if (mPOINavigationMenuDelegate != null) {
      mNavigationMenuAdapter = new POINavigationMenuAdapter(getScopeContext(), this, mPOINavigationMenuDelegate);
    }

    if (mSecondaryListDataSource != null && mContentMode == POIFragmentDelegate.ContentMode.SECONDARYLIST) {
      mPOINavigationMenuDelegate = null;
      mNavigationMenuAdapter = null;
    }

    if (getActivity() instanceof ActionBarProvider) {
      ((ActionBarProvider) getActivity()).reloadTitleArea();
    }
  }

  @Override
  public void reloadFilterIcon () {

    if (mDelegate.hasFilters()) {
      updateFilterIcon();
    }
  }

  /**
   * Rebuilds the main list while keeping the scroll position. The footer depends on counts: no
   * list or map models shows the delegate's empty view or a generic text, fewer list than map
   * models asks for another map region, and no list models with map models says the region is
   * empty. Example: 3 list models against 10 map models show the region hint, 10 against 10 show
   * no footer.
   */
  private void updateListToModelsCollection () {

    int firstVisibleListPosition = vListView.getFirstVisiblePosition();
    // detach the adapter while the list content is rebuilt
    vListView.setAdapter(null);
    if (mListAdapter != null) {
      mListAdapter.clear();
    }
    if (vListFooterView != null) {
      vListView.removeFooterView(vListFooterView);
    }
    int POIsCount = 0;
    if (mCurrentListModelCollection != null) {
      for (ModelsCollection collection : mCurrentListModelCollection) {
        if (collection.mPOIModels != null) {
          POIsCount = POIsCount + collection.mPOIModels.size();
        }
      }
    }

    String textForEmptyList = null;
    POIListFooterView listFooterView = null;
    if (POIsCount <= 0 && mCurrentMapModels.size() < 1) {
      if (mDelegate instanceof EmptyPOIListFooterViewProvider) {
        EmptyPOIListFooterViewProvider favDelegate = (EmptyPOIListFooterViewProvider) mDelegate;
        listFooterView = favDelegate.createEmptyViewForPOIListView(getScopeContext());
      } else {
        textForEmptyList = "Derzeit stehen keine Objekte f\u00fcr diese Listenansicht zur Verf\u00fcgung.";
      }
    } else if (POIsCount < mCurrentMapModels.size() && POIsCount >= 1) {
      textForEmptyList = "W\u00e4hlen Sie einen anderen Kartenausschnitt, um weitere Objekte in der Liste anzuzeigen.";
    } else if (POIsCount <= 0) {
      textForEmptyList = "Im aktuell ausgew\u00e4hlten Kartenausschnitt befinden sich keine Objekte.";
    }

    // adds a footer view if available
    if (textForEmptyList != null) {
      POIListFooterView footerView = new POIListFooterView(getScopeContext());
      footerView.setFooterViewText(textForEmptyList);
      vListFooterView = footerView;
      vListView.addFooterView(footerView);
    } else if (listFooterView != null) {
      vListFooterView = listFooterView;
      vListView.addFooterView(listFooterView);
    }

    if (mListAdapter == null) {
      mListAdapter = new POIListAdapter(getScopeContext(), mDelegate, mDataSource, mDelegate.getListHeader(getScopeContext()), null);
    }
    if (mCurrentListModelCollection != null) {
      mListAdapter.addAll(mCurrentListModelCollection);
    }
    vListView.setAdapter(mListAdapter);
    // restore the previous scroll position
    if (firstVisibleListPosition < mListAdapter.getCount()) {
      vListView.setSelection(firstVisibleListPosition);
    }
  }

  /**
   * Rebuilds the secondary list; the empty footer appears when there is no collection, no section
   * or an empty first section, with text from the secondary data source.
   */
  private void updateSecondaryListToModelsCollection () {

    vSecondaryListViewFooterViewContainer.removeAllViews();

    if (mSecondaryListAdapter == null) {
      mSecondaryListAdapter = new POIListAdapter(getScopeContext(), mDelegate, mSecondaryListDataSource, null, null);
    } else {
      mSecondaryListAdapter.clear();
    }
    if (mSecondaryListModelsCollection != null) {
      mSecondaryListAdapter.addAll(mSecondaryListModelsCollection);
    }

    vSecondaryListView.setAdapter(mSecondaryListAdapter);

    if (mSecondaryListModelsCollection == null || mSecondaryListModelsCollection.size() == 0 || mSecondaryListModelsCollection.get(0).mPOIModels.size() == 0) {
      String textForEmptyList = mSecondaryListDataSource.getTextForEmptySecondaryList();
      POIListFooterView footerView = new POIListFooterView(getScopeContext());
      footerView.setFooterViewText(textForEmptyList);
      vSecondaryListViewFooterViewContainer.addView(footerView);
    }
  }

  @Override
  public MortarScope getMortarScope () {

    return mScope;
  }

  @Subscribe
  public void onNewSearchResult (POISearchViewPresenter.NewSearchResultEvent searchResultEvent) {

    if (searchResultEvent.mReceiverIdentifier != null && searchResultEvent.mReceiverIdentifier.equals(mAnalyticsDelegate.getAnalyticIdentifier())) {
      POISearchResultViewCache.clearCache(getTag());
      if (searchResultEvent.result instanceof MapItem) {
        mCurrentSearchMapItem = (MapItem) searchResultEvent.result;
        POISearchResultViewCache.setCurrentMapItem(getTag(), mCurrentSearchMapItem);

        POIAnalyticsDelegate analyticsDelegate = mAnalyticsDelegate;
        if (analyticsDelegate != null) {
          analyticsDelegate.trackSearchOnMapTriggered(mCurrentSearchMapItem.getName());
        }

        clearRoute();
      } else if (searchResultEvent.result instanceof MapDirections) {
        if (mCurrentMapDirections != null) {
          mCurrentMapDirections.removeRoutingListener(mMapDirectionsRoutingListener);
        }
        mCurrentMapDirections = (MapDirections) searchResultEvent.result;
        POISearchResultViewCache.setCurrentMapDirection(getTag(), mCurrentMapDirections);

        POIAnalyticsDelegate analyticsDelegate = mAnalyticsDelegate;
        if (analyticsDelegate != null) {
          analyticsDelegate.trackRouteSearchTriggered(mCurrentMapDirections.getSource().getName(), mCurrentMapDirections.getDestination().getName());
        }

        clearSingleItemSearch();
      }
      updateViewToSearchResult();
    }
  }

  /**
   * Restores the search state cached under this fragment's tag. A cached item wins over cached
   * directions, which are cleared, and the view then shows whatever remains.
   */
  private void checkAndHandleSearchResultViewDisplaying () {

    if (POISearchResultViewCache.getCurrentMapItem(getTag()) != null) {
      mCurrentSearchMapItem = POISearchResultViewCache.getCurrentMapItem(getTag());
    }

    if (POISearchResultViewCache.getCurrentMapDirection(getTag()) != null) {
      if (mCurrentMapDirections != null) {
        mCurrentMapDirections.removeRoutingListener(mMapDirectionsRoutingListener);
      }
      mCurrentMapDirections = POISearchResultViewCache.getCurrentMapDirection(getTag());
    }

    if (mCurrentSearchMapItem != null) {
      clearRoute();
    } else if (mCurrentMapDirections != null) {
      clearSingleItemSearch();
    }

    updateViewToSearchResult();
  }

  /**
   * Directions take precedence over a single item; the single item adds a search marker and moves
   * the camera to it once the map exists. Without either, the search is cleared; the menu is
   * rebuilt in every case.
   */
  private void updateViewToSearchResult () {

    if (mCurrentMapDirections != null) {
      mPOISearchResultViewPresenter.setMapDirectionsAsResult(mCurrentMapDirections);

      if (mContentMode == POIFragmentDelegate.ContentMode.MAP) {
        vSearchResultView.setVisibility(View.VISIBLE);
      }
      mIsSearchResultActive = true;
    } else if (mCurrentSearchMapItem != null) {

      if (vGoogleMap != null) {

        mCurrentSearchMarkerOptions = new MarkerOptions().position(mCurrentSearchMapItem.getPosition()).title(mCurrentSearchMapItem.getName());
        GoogleMap.CancelableCallback camCallback = new GoogleMap.CancelableCallback() {
          @Override
          public void onFinish () {

            Runnable r = new Runnable() {
              @Override
              public void run () {

                showRouteSearchTip();
              }
            };
          }

          @Override
          public void onCancel () {

            Runnable r = new Runnable() {
              @Override
              public void run () {

                showRouteSearchTip();
              }
            };
          }
        };

        animateCameraSafe(CameraUpdateFactory.newLatLng(mCurrentSearchMapItem.getPosition()), true, camCallback);
      }

      mPOISearchResultViewPresenter.setMapItemAsResult(mCurrentSearchMapItem);

      if (mContentMode == POIFragmentDelegate.ContentMode.MAP) {
        vSearchResultView.setVisibility(View.VISIBLE);
      }
      mIsSearchResultActive = true;
    } else {
      clearSearch();
    }

    updateMenu();
  }

  /**
   * Removes the route listener, selection, markers and polylines, then reloads all data so the map
   * and list are no longer filtered along the route.
   */
  private void clearRoute () {

    if (mCurrentMapDirections != null) {
      mCurrentMapDirections.removeRoutingListener(mMapDirectionsRoutingListener);
      mCurrentMapDirections = null;
    }

    mSelectedRoute = null;
    mSelectedRoutePolylineOptions = null;
    mCurrentRouteStartMarkerOptions = null;
    mCurrentRouteEndMarkerOptions = null;
    if (mCurrentRoutePolyline != null) {
      mCurrentRoutePolyline.remove();
      mCurrentRoutePolyline = null;
    }
    if (mRoutePolylines != null) {
      for (Polyline polyline : mRoutePolylines) {
        polyline.remove();
      }
      mRoutePolylines.clear();
    }
    if (mRoutePolylineOptions != null) {
      mRoutePolylineOptions.clear();
    }
    if (mCurrentRouteStartMarker != null) {
      mCurrentRouteStartMarker.remove();
      mCurrentRouteStartMarker = null;
    }
    if (mCurrentRouteEndMarker != null) {
      mCurrentRouteEndMarker.remove();
      mCurrentRouteEndMarker = null;
    }

    reloadData();
  }

  /**
   * Drops the single-item search marker and its item; the marker options are cleared too, so the
   * next marker update does not add it again.
   */
  private void clearSingleItemSearch () {

    mCurrentSearchMarkerOptions = null;
    if (mCurrentSearchMarker != null) {
      mCurrentSearchMarker.remove();
      mCurrentSearchMarker = null;
    }
    mCurrentSearchMapItem = null;
  }

  /**
   * Hides the result panel, empties this tag's cache and clears both kinds of search; clearRoute
   * finishes with a full reload.
   */
  private void clearSearch () {

    mIsSearchResultActive = false;
    vSearchResultView.setVisibility(View.GONE);
    POISearchResultViewCache.clearCache(getTag());

    clearSingleItemSearch();
    clearRoute();
  }

  @Subscribe
  public void onFavoriteListChanged (FavoriteListChangedEvent event) {

    if (!mDelegate.isCurrentlyFavoritesSubApp()) {
      reloadFavoritesList();
    }
  }

  private void reloadFavoritesList () {

    clearFavoritesList();
    updateFavoritesList();
  }

  /**
   * Empties the favorites data, detaches the adapter and removes the footer before
   * updateFavoritesList rebuilds them.
   */
  private void clearFavoritesList () {

    if (mFavoritesListModelCollection != null) {
      mFavoritesListModelCollection.clear();
    }

    if (vFavoritesListView != null) {
      vFavoritesListView.setAdapter(null);
    }

    if (mFavoritesListAdapter != null) {
      mFavoritesListAdapter.setBrandingMode(BrandingView.BrandingMode.NONE);
    }

    if (vFavoritesListView != null) {
      vFavoritesListView.removeFooterView(vFavoritesListFooterView);
    }
  }

  /**
   * Collects the favorites of the delegate's favorite type that are also POI models into one
   * collection, sorts and titles it by the current sorting option and shows it. Distance sorting
   * happens inside the last-location callback.
   */
  private void updateFavoritesList () {

    if (mDelegate != null && mDelegate.getFavoriteDataSource() != null) {
      Favorite.FavoriteType favoriteType = mDelegate.getFavoriteDataSource().getFavoriteType();
      List<Favorite> favoriteList = FavoriteManagerImpl.getInstance().getFavorites(favoriteType);

      ModelsCollection favoritesModelsCollection = new ModelsCollection();
      favoritesModelsCollection.mPOIModels = new ArrayList<>();

      if (favoriteList != null) {
        for (Favorite favorite : favoriteList) {
          if (favorite instanceof POIModel) {
            favoritesModelsCollection.mPOIModels.add(favorite);
          }
        }
      }

      switch (mCurrentListSortingOption) {
        case DISTANCE:
          mLocationModule.getLastLocation(location -> {
            favoritesModelsCollection.mPOIModels = POIHelper.getSortedModelsByDistance(location, favoritesModelsCollection.mPOIModels);
            favoritesModelsCollection.mTitle = "Die n\u00e4chsten Favoriten";
          });
          break;
        case PRICE:
          favoritesModelsCollection.mPOIModels = POIHelper.getSortedModelsByPrice(favoritesModelsCollection.mPOIModels);
          favoritesModelsCollection.mTitle = "Die g\u00fcnstigsten Favoriten";
          break;
        case ALPHABET:
          favoritesModelsCollection.mPOIModels = POIHelper.getSortedModelsByAlphabet(favoritesModelsCollection.mPOIModels);
          favoritesModelsCollection.mTitle = "Ihre Favoriten";
          break;
        default:
          break;
      }

      if (favoritesModelsCollection.mPOIModels == null) {
        favoritesModelsCollection.mPOIModels = new ArrayList<>();
      }

      mFavoritesListModelCollection.add(favoritesModelsCollection);
    }

    int firstVisibleListPosition = vFavoritesListView.getFirstVisiblePosition();

    // detach the adapter while the list content is rebuilt
    vFavoritesListView.setAdapter(null);
    if (mFavoritesListAdapter != null) {
      mFavoritesListAdapter.clear();
    }

    if (vFavoritesListFooterView != null) {
      vFavoritesListView.removeFooterView(vFavoritesListFooterView);
    }

    int POIsCount = 0;
    if (mFavoritesListModelCollection != null) {
      for (ModelsCollection collection : mFavoritesListModelCollection) {
        if (collection.mPOIModels != null) {
          POIsCount = POIsCount + collection.mPOIModels.size();
        }
      }
    }

    // The empty-favorites view is created once from the favorite data source and added again each
    // time the list is empty.
    if (POIsCount <= 0) {
      if (vFavoritesListFooterView == null) {
        vFavoritesListFooterView = mDelegate.getFavoriteDataSource().getEmptyFavoritesInfoView(getScopeContext());
      }
      vFavoritesListView.addFooterView(vFavoritesListFooterView);
    }

    if (mFavoritesListAdapter == null) {
      mFavoritesListAdapter = new POIListAdapter(getScopeContext(), mDelegate, mDataSource, mDelegate.getListHeader(getScopeContext()), null);
    }
    if (mFavoritesListModelCollection != null) {
      mFavoritesListAdapter.addAll(mFavoritesListModelCollection);
    }
    vFavoritesListView.setAdapter(mFavoritesListAdapter);
    if (firstVisibleListPosition < mFavoritesListAdapter.getCount()) {
      vFavoritesListView.setSelection(firstVisibleListPosition);
    }
  }

  /**
   * Applies a pending launch configuration once, in priority order: directions when route search
   * is enabled, then a map item, then opening route search, then a content mode. Each handled case
   * clears the configuration so it is not applied again.
   */
  private void checkAndHandleLaunchConfiguration () {

    if (mLaunchConfiguration == null) {
      return;
    }

    MapDirections mapDirections = mLaunchConfiguration.getMapDirections();
    if (mapDirections != null && mDelegate.isRouteSearchEnabled()) {
      clearSingleItemSearch();
      clearRoute();

      if (mCurrentMapDirections != null) {
        mCurrentMapDirections.removeRoutingListener(mMapDirectionsRoutingListener);
      }
      mCurrentMapDirections = mapDirections;
      POISearchResultViewCache.setCurrentMapDirection(getTag(), mCurrentMapDirections);
      mLaunchConfiguration = null;
      updateViewToSearchResult();
      return;
    }

    MapItem mapItem = mLaunchConfiguration.getMapItem();
    if (mapItem != null) {
      clearSingleItemSearch();
      clearRoute();

      mCurrentSearchMapItem = mapItem;
      POISearchResultViewCache.setCurrentMapItem(getTag(), mCurrentSearchMapItem);
      mLaunchConfiguration = null;
      updateViewToSearchResult();
      return;

    } else if (mLaunchConfiguration.isOpenMapDirectionSearch() && mDelegate.isRouteSearchEnabled()) {
      startRouteFromLaunchConfiguration();
      mLaunchConfiguration = null;
      return;

    } else if (mLaunchConfiguration.getContentMode() != null) {
      setContentMode(mLaunchConfiguration.getContentMode());
      mLaunchConfiguration = null;
    }

  }

  private void stopUpdateTimer () {

    if (mUpdateEventTimer != null) {
      mUpdateEventTimer.stopExecuting();
    }
  }

  /**
   * Opens the search fragment in route mode with no preset item; the result comes back on the bus.
   */
  private void startRouteFromLaunchConfiguration () {

    ContentFragmentInfoImpl poiSearchFragmentInfo = new ContentFragmentInfoImpl("sSearchFragmentTag", new NavigationControllerDelegate() {

      @Override
      public Fragment createNewFragment (String tag) {

        String analyticsIdentifier = null;
        if (mAnalyticsDelegate != null) {
          analyticsIdentifier = mAnalyticsDelegate.getAnalyticIdentifier();
        }
        return POISearchFragment.newInstance(2, null, null, analyticsIdentifier, true);

      }

      @Override
      public void onPrepareFragment (String tag, androidx.fragment.app.Fragment fragment) {

        // Do nothing
      }
    }, true, null);

    mNavigationController.setContentFragment(poiSearchFragmentInfo);
  }

  private void resumeUpdateTimer () {

    if (mUpdateEventTimer != null) {
      mUpdateEventTimer.resumeExecuting();
    }
  }

  /**
   * The top progress bar shows while the data source updates or the map is still loading; the full
   * loading view is handled separately through the waiting flags.
   */
  private void updateLoadingView () {

    if (shouldShowLoading()) {
      vTopProgressbar.setVisibility(View.VISIBLE);
    } else {
      vTopProgressbar.setVisibility(View.GONE);
    }
  }

  /**
   * Waits for global layouts until the search menu item view exists, then shows the search tip on
   * that view and removes the listener.
   */
  private void checkDelegateForTooltips () {

    if (shouldShowTooltip(sSearchButtonTooltip)) {
      ViewTreeObserver viewTreeObserver = getActivity().getWindow().getDecorView().getViewTreeObserver();

      viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout () {

          FragmentActivity activity = getActivity();
          if (activity != null) {
            vSearchMenuItemView = activity.findViewById(R.id.poi__menu_item_id_search);
            if (vSearchMenuItemView != null) {

              vSearchMenuItemView.post(new Runnable() {
                @Override
                public void run () {

                  showSearchTip();

                }
              });

              if (viewTreeObserver.isAlive()) {
                viewTreeObserver.removeOnGlobalLayoutListener(this);
              }
            }

          }

        }
      });

    }
  }

  private void showSearchTip () {

    if (shouldShowTooltip(sSearchButtonTooltip)) {
      mPreferences.setPOITooltipShown(getTooltipIdentifier(sSearchButtonTooltip));
      mTooltipDelegate.showTip(vSearchMenuItemView, ((POITooltipDelegate) mDelegate).getTooltipString(sSearchButtonTooltip));
    }
  }

  /**
   * Only records the route tip as shown.
   */
  private void showRouteSearchTip () {

    if (shouldShowTooltip(sRouteDirectionTooltip)) {
      mPreferences.setPOITooltipShown(getTooltipIdentifier(sRouteDirectionTooltip));
    }
  }

  /**
   * A tip is due when it has not been shown under its key and the delegate is a tooltip delegate
   * with text for it.
   */
  private boolean shouldShowTooltip (int tooltipIdentifier) {

    return (!mPreferences.getPOITooltipHasBeenShown(getTooltipIdentifier(tooltipIdentifier)) && mDelegate instanceof POITooltipDelegate &&
        ((POITooltipDelegate) mDelegate).getTooltipString(tooltipIdentifier) != null);
  }

  /**
   * Keys are built from the fragment tag, so each tag keeps its own record. Example: a fragment
   * tagged poi uses search_tooltip_poi and route_search_tooltip_poi.
   */
  private String getTooltipIdentifier (int tooltipIdentifier) {

    switch (tooltipIdentifier) {
      case sSearchButtonTooltip:
        return String.format("search_tooltip_%s", getTag());
      case sRouteDirectionTooltip:
        return String.format("route_search_tooltip_%s", getTag());
      default:
        return null;
    }
  }

  private boolean shouldShowLoading () {

    return (mDataSource.isUpdating() || mMapLoading);
  }

  /**
   * Looks up the delegate by class name in the scope's cache; a miss creates it through the public
   * no-argument constructor and caches it. Either way the delegate is pointed at this fragment. A
   * failed creation logs and finishes the activity, leaving the delegate null.
   */
  private void retrievePOIFragmentDelegate () {

    String delegateClassName = null;
    if (getArguments() != null) {
      delegateClassName = getArguments().getString(ARG_KEY__DELEGATE_CLASS_NAME, null);
    }
    if (delegateClassName == null) {
      Log.e(this, "missing controller class name");
      throw new IllegalArgumentException("missing controller class name");
    }

    POIDelegateCache delegateCache = (POIDelegateCache) getScopeContext().getSystemService(POIDelegateCache.class.getName());
    mDelegate = delegateCache.getPOIFragmentDelegate(delegateClassName);

    if (mDelegate == null) {
      // delegate is null, try to initialize new delegate from delegate class name
      try {
        Class<?> delegateClass = Class.forName(delegateClassName);
        Object delegateInstance = delegateClass.getConstructor().newInstance();
        if (delegateInstance instanceof POIFragmentDelegate) {
          mDelegate = (POIFragmentDelegate) delegateInstance;
          mDelegate.setPOIFragment(this);
        } else {
          throw new IllegalArgumentException("controller class not instance of POIFragmentDelegate");
        }
      } catch (Exception e) {
        Log.e(this, "could not create POIDelegate: " + e);
        getActivity().finish();
        return;
      }

      delegateCache.setPOIFragmentDelegate(delegateClassName, mDelegate);
    } else {
      // delegate is already cached => attach it to this fragment
      mDelegate.setPOIFragment(this);
    }
  }

  @Override
  public void registerRecurringUpdateEvent (String label, long updateTime) {

    if (mUpdateEventTimer == null) {
      mUpdateEventTimer = new POIUpdateEventTimer(new POIRecurringUpdateEvent(this));
    }
    mUpdateEventTimer.registerLabel(label, updateTime);
  }

  /**
   * Moves the messages container for the mode: above the root container's content in map mode, as
   * the first child of the content container in list-style modes. Outside-touch messages are
   * dismissed first.
   */
  private void updateMessageViewContainer (POIFragmentDelegate.ContentMode mode) {

    if (vMessagesContainer != null) {
      dismissMessagesOnOutsideTouch();
      if (vContentContainer != null) {
        vContentContainer.removeView(vMessagesContainer);
      }
      if (vRootContainer != null) {
        vRootContainer.removeView(vMessagesContainer);
      }
      switch (mode) {
        case MAP:
          RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
          vMessagesContainer.setLayoutParams(layoutParams);
          if (vRootContainer != null) {
            vRootContainer.addView(vMessagesContainer);
          }
          break;
        case LIST:
        case SECONDARYLIST:
        case FAVORITES:
          if (vContentContainer != null) {
            vContentContainer.addView(vMessagesContainer, 0);
          }
          break;
        default:
          if (vContentContainer != null) {
            vContentContainer.addView(vMessagesContainer);
          }
      }
    }
  }

  /**
   * Collects the messages flagged to hide on outside touch and dismisses them together.
   */
  private void dismissMessagesOnOutsideTouch () {

    if (mMessageController != null) {
      HashMap<Message, View> messageViewHashMap = mMessageController.getAllMessages();

      List<Message> messagesToDismiss = new ArrayList<>();

      for (Message message : messageViewHashMap.keySet()) {
        if (message.isHideOnTouchOutside()) {
          messagesToDismiss.add(message);
        }
      }
      mMessageController.dismissMessages(messagesToDismiss, true);
    }
  }

  /**
   * The error message is built once and reused, so presenting, checking and dismissing all refer
   * to the same instance; it stays until a button is pressed.
   */
  private POIMessage getPOIMessage () {

    if (mDataErrorMessage == null) {
      mDataErrorMessage = new POIMessage();
      mDataErrorMessage.setTitle(getScopeContext().getString(R.string.talvenex__message_network_error_title));
      mDataErrorMessage.setSubtitle(getScopeContext().getString(R.string.talvenex__message_network_error_text));
      mDataErrorMessage.setLeftButtonTitle(getScopeContext().getString(R.string.talvenex__message_button_cancel));
      mDataErrorMessage.setRightButtonTitle(getScopeContext().getString(R.string.talvenex__message_button_retry));
      mDataErrorMessage.setOnLeftButtonClick(onErrorMessageCancelClick);
      mDataErrorMessage.setOnRightButtonClick(onErrorMessageRetryClick);
      mDataErrorMessage.setHideOnTouch(false);
      mDataErrorMessage.setHideOnTouchOutside(false);
      mDataErrorMessage.setIsHeaderMessage(true);
      mDataErrorMessage.setViewType(POIMessageErrorView.class);
    }
    return mDataErrorMessage;
  }

  private void presentPOIErrorMessage (POIMessage message) {

    if (mMessageController == null) {
      return;
    }
    mMessageController.presentMessage(message, true);
  }

  private void dismissErrorMessage () {

    if (mMessageController == null) {
      return;
    }
    mMessageController.dismissMessage(getPOIMessage(), true);
  }

  @Override
  public ViewGroup getMessagesContainerView () {

    if (vMessagesContainer == null) {
      vMessagesContainer = new LinearLayout(getScopeContext());
      LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      vMessagesContainer.setOrientation(LinearLayout.VERTICAL);
      vMessagesContainer.setLayoutParams(containerLayoutParams);
    }
    return vMessagesContainer;
  }

  @Override
  public MessageController getMessageController () {

    return mMessageController;
  }

  @Override
  public String getIdentifier () {

    return null;
  }

  @Override
  public MessageContainerDelegate getMessageContainerDelegate () {

    return this;
  }

  /**
   * Returns false no matter that markers are built from clusters.
   */
  @Override
  public boolean isMapClusteringEnabled () {

    return false;
  }

  @Override
  public void setMapClusteringEnabled (boolean clusteringEnabled) {

    // clustering cannot be disabled
  }

  /**
   * Process-wide search results keyed by fragment tag, so a recreated fragment with the same tag
   * finds its last result. Setting an item removes that tag's directions and the reverse, so each
   * tag keeps at most one result.
   */
  public static class POISearchResultViewCache {

    private static HashMap<String, MapItem> mCurrentSearchMapItems = new HashMap<>();
    private static HashMap<String, MapDirections> mCurrentMapDirectionses = new HashMap<>();

    public POISearchResultViewCache () {

    }

    public static void setCurrentMapItem (String ID, MapItem mapItem) {

      mCurrentSearchMapItems.put(ID, mapItem);
      mCurrentMapDirectionses.remove(ID);
    }

    public static void setCurrentMapDirection (String ID, MapDirections mapDirections) {

      mCurrentMapDirectionses.put(ID, mapDirections);
      mCurrentSearchMapItems.remove(ID);
    }

    public static MapDirections getCurrentMapDirection (String ID) {

      return mCurrentMapDirectionses.get(ID);
    }

    public static MapItem getCurrentMapItem (String ID) {

      return mCurrentSearchMapItems.get(ID);
    }

    public static void clearCache (String ID) {

      mCurrentMapDirectionses.remove(ID);
      mCurrentSearchMapItems.remove(ID);
    }
  }
}
