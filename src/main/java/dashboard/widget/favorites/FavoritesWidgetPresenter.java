/*
 * Shows a dashboard widget of the user's favorites and sends taps on its items to detail screens,
 * routing apps or deep links. Once the view exists, the presenter takes the favorites manager
 * singleton and shows a loading state. fetchWidgetData then asks the manager for all favorites
 * and, in the completion callback, builds a fetch result from the error's message status, redraws
 * the widget and tells an optional refresh listener when the fetch starts and ends. Redrawing
 * picks one of three modes from the login state and the manager's favorites list: a filled list
 * with click handlers, a logged-out placeholder, or a logged-in-but-empty placeholder. The two
 * placeholders show only while their dashboard preference flags stay true. Item taps either open a
 * monitored-route detail fragment or send a view intent whose URI is built for each model type by
 * the deep-link helpers below.
 */
package dashboard.widget.favorites;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.favorites.FavoriteManager;
import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.core.models.favorite.Favorite;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.networking.apiclients.msg.MsgStatusGsonResponse;
import at.talvenex.dashboard.R;
import at.talvenex.poi.details.POIBaseDetailController;
import at.talvenex.poi.details.POIDetailFragment;
import at.talvenex.poi.helper.POIRouteApplicationHelper;
import at.talvenex.poi.map.MapDirections;
import at.talvenex.poi.map.MapItem;
import at.talvenex.poi.poimodel.MultipleLocations;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.SingleLocation;
import at.talvenex.poi.poimodel.SortableByAlphabet;
import at.talvenex.shared.helper.RouteApplicationHelper;
import at.talvenex.subappfuel.backend.engines.FuelStation;
import at.talvenex.subappparking.backend.engines.parkingsite.ParkingSite;
import at.talvenex.subapppartners.backend.engines.PartnersPartner;
import at.talvenex.subappsites.backend.engines.Site;
import at.talvenex.subapptraffic.backend.engines.TrafficHelper;
import at.talvenex.subapptraffic.detail.TrafficWebcamsPOIDetailsController;
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEvent;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam;
import at.talvenex.trafficinformationservices.alarm.detail.TrafficAlertDetailController;

import com.google.android.gms.maps.model.LatLng;

import dashboard.engines.WidgetEngine;
import dashboard.engines.dashboarddatafetchresult.DashboardFavoritesWidgetFetchResult;
import dashboard.engines.newdashboardfetchresult.electricstations.WidgetElectricStation;
import dashboard.favorites.FavoritePOIHelper;
import dashboard.preferences.DashboardPreferences;
import dashboard.view.DashboardRefreshListener;
import dashboard.widget.WidgetPresenter;
import dashboard.widget.base.DashboardWidgetPOIBaseView;
import dashboard.widget.settings.WidgetSettingsFragment;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Presenter for the favorites widget; the view it drives is held by GenericViewPresenter and read
 * through getView(), which can be null, so every path that touches the view checks for null first
 * or runs only from a listener the view itself fired.
 */
public class FavoritesWidgetPresenter extends GenericViewPresenter<DashboardFavoritesWidgetView> implements WidgetPresenter {

    /**
     * Last result built by the fetch callback; each completed fetch overwrites it before the view
     * is redrawn.
     */
    private DashboardFavoritesWidgetFetchResult mDashboardFavoritesWidgetFetchResult;

    /**
     * Handles all navigation from the widget: intents sent to the navigation activity and content
     * fragments pushed for details and settings.
     */
    private SharedNavigationController mNavigationController;

    /**
     * Used to build the two placeholder views and to read their description strings, so those
     * views are created with this context and not the activity's.
     */
    private Context mApplicationContext;

    /**
     * Holds the two dismiss flags that decide whether the logged-out and no-favorites placeholders
     * may appear.
     */
    private DashboardPreferences mPreferences;

    /**
     * Stays null until onViewCreated runs, so fetchWidgetData called before that throws a
     * NullPointerException.
     */
    private FavoriteManagerImpl mFavoriteManager;

    /**
     * Held weakly so the presenter does not keep the listener alive; stays null until
     * setRefreshListener is called, and each notification checks both the reference and its
     * target.
     */
    private WeakReference<DashboardRefreshListener> mDashboardRefreshListener;

    /**
     * Only stores its collaborators; the favorites manager and the view are wired later, in
     * onViewCreated.
     */
    public FavoritesWidgetPresenter(Context pApplicationContext,
                                    SharedNavigationController pNavigationController,
                                    DashboardPreferences pPreferences) {
        mApplicationContext = pApplicationContext;
        mNavigationController = pNavigationController;
        mPreferences = pPreferences;
    }

    /**
     * The base call comes first so that getView() returns this view when initializeFavoritesWidget
     * shows the loading state.
     */
    @Override
    public void onViewCreated(DashboardFavoritesWidgetView view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mFavoriteManager = FavoriteManagerImpl.getInstance();

        initializeFavoritesWidget();
    }

    @Override
    public void fetchWidgetData() {
        // Signals the start before the asynchronous fetch, so the listener can pair it with
        // onCompleteRefreshing in the callback.
        if (mDashboardRefreshListener != null && mDashboardRefreshListener.get() != null) {
            mDashboardRefreshListener.get().onStartRefreshing(this);
        }

        // Only the error reaches the callback; the favorites themselves are read back from the
        // manager by getFavoriteWidgetMode while the view is set up.
        mFavoriteManager.fetchAllFavorites(new FavoriteManager.FetchFavoritesCallback() {
            @Override
            public void completion(TalvenexError error) {
                // The error is unwrapped to its underlying Retrofit error and turned into a
                // message status, which is the only input to the fetch result.
                mDashboardFavoritesWidgetFetchResult = DashboardFavoritesWidgetFetchResult.createFavoriteFetchResult(
                        MsgStatusGsonResponse.getMsgStatus(TalvenexError.getOriginalRetrofitError(error)));

                // Runs before the completion notice, so the listener hears of the end only after
                // the widget has been redrawn and its loading view hidden.
                setupFavoritesWidgetView(mDashboardFavoritesWidgetFetchResult);

                if (mDashboardRefreshListener != null && mDashboardRefreshListener.get() != null) {
                    mDashboardRefreshListener.get().onCompleteRefreshing(FavoritesWidgetPresenter.this);
                }
            }
        });
    }

    /**
     * A second call replaces the earlier listener; only one is notified at a time.
     */
    public void setRefreshListener(DashboardRefreshListener pDashboardRefreshListener) {
        mDashboardRefreshListener = new WeakReference<>(pDashboardRefreshListener);
    }

    /**
     * Only puts the widget into its loading state; real content appears after fetchWidgetData
     * completes.
     */
    private void initializeFavoritesWidget() {
        showLoadingView();
    }

    /**
     * Login status wins over favorites: a logged-out user always gets UserLoggedOut. A logged-in
     * user with at least one favorite of type UNKNOWN gets UserHasFavorites, and one with zero
     * gets UserLoggedInNoFavorites.
     */
    private DashboardFavoritesWidgetMode getFavoriteWidgetMode() {
        if (WidgetEngine.getInstance().isUserLoggedIn()) {
            final List<Favorite> favoritesThatUserHas = FavoriteManagerImpl
                    .getInstance()
                    .getFavorites(Favorite.FavoriteType.UNKNOWN);

            if (favoritesThatUserHas.size() > 0) {
                return DashboardFavoritesWidgetMode.UserHasFavorites;
            } else {
                return DashboardFavoritesWidgetMode.UserLoggedInNoFavorites;
            }
        } else {
            return DashboardFavoritesWidgetMode.UserLoggedOut;
        }

    }

    /**
     * Redraws the widget for the current mode and ends by hiding the loading view in every mode,
     * including when the widget itself is hidden.
     */
    private void setupFavoritesWidgetView(DashboardFavoritesWidgetFetchResult pFavoriteDashboardPOIFetchResult) {
        final DashboardFavoritesWidgetView view = getView();

        // Without a view there is nothing to update, so the loading view is left as it is.
        if (view == null) {
            return;
        }

        // The mode comes from the manager's current list, not from the fetch result passed in,
        // which only supplies the rows shown in the UserHasFavorites case.
        final DashboardFavoritesWidgetMode dashboardFavoritesWidgetMode = getFavoriteWidgetMode();

        switch (dashboardFavoritesWidgetMode) {
            case UserHasFavorites:
                // Made visible before the size check, so a user with favorites but an empty POI
                // data list sees a visible widget without header, footer or listeners.
                view.setVisibility(View.VISIBLE);
                // the header, footer and listeners are only set up if there is POI widget data
                if (pFavoriteDashboardPOIFetchResult.getPOIWidgetData().size() > 0) {
                    view.showHeaderAndFooterViews();

                    view.setPoiWidgetResult(pFavoriteDashboardPOIFetchResult);

                    // Tapping the header or footer link sends a fixed view intent for the
                    // favorites list in the route planner.
                    view.setOpenSubAppClickedListener(new DashboardWidgetPOIBaseView.OpenSubAppClickedListener() {
                        @Override
                        public void onSubAppClicked() {
                            final Intent openFavoritesIntent = new Intent(Intent.ACTION_VIEW);
                            openFavoritesIntent.setData(Uri.parse("appoeamtc://app/routenplaner/poi/favoriten"));

                            mNavigationController.sendIntentToNavigationActivity(openFavoritesIntent);
                        }
                    });

                    // Monitored routes open an in-app detail fragment; every other model, routes
                    // included when not monitored, goes out as a deep-link intent built by
                    // getIntentUriForDeepLinkNavigation.
                    view.setOnItemClickedListener(model -> {
                        final Intent openForwardingIntent = new Intent(Intent.ACTION_VIEW);

                        if (isMonitoredRoute(model)) {
                            navigateToMonitoredRouteDetailFragment(model.getIdentifier());
                        } else {
                            openForwardingIntent.setData(Uri.parse(getIntentUriForDeepLinkNavigation(model)));

                            mNavigationController.sendIntentToNavigationActivity(openForwardingIntent);
                        }

                    });

                    // Long press acts only on SingleLocation models; any other model does nothing.
                    view.setOnItemLongClickedListener(new DashboardWidgetPOIBaseView.OnItemLongClickedListener() {
                        @Override
                        public void onItemLongClicked(POIModel model) {
                            final DashboardFavoritesWidgetView currentView = getView();
                            // The title is worked out once here and reused by whichever routing
                            // branch runs below.
                            if (model instanceof SingleLocation) {
                                final String title  = FavoritePOIHelper.getPOIModelNameTitle(model);

                                // Parking sites, partners, fuel stations and sites offer a choice
                                // of routing app for the model's single position, then return so
                                // the later checks do not run.
                                if (model instanceof ParkingSite || model instanceof PartnersPartner || model instanceof FuelStation || model instanceof Site) {
                                    POIRouteApplicationHelper.displayRoutingOptions(currentView.getContext(),
                                            null, ((SingleLocation) model).getPosition(), app -> {
                                                // The app choice arrives later, so the view is
                                                // looked up again in case it has gone in the
                                                // meantime; if it is null, nothing is started.
                                                if (getView() != null) {
                                                    POIRouteApplicationHelper.startRoutingAppNavigation(
                                                            ((SingleLocation) model).getPosition(), title,
                                                            getView().getContext(), app);
                                                }
                                            });
                                    return;
                                }

                                // Same routing chooser as above, for map items and map directions
                                // that are also single locations.
                                if (model instanceof MapItem || model instanceof MapDirections) {
                                    POIRouteApplicationHelper.displayRoutingOptions(currentView.getContext(),
                                            null, ((SingleLocation) model).getPosition(), app -> {
                                                if (getView() != null) {
                                                    POIRouteApplicationHelper.startRoutingAppNavigation(
                                                            ((SingleLocation) model).getPosition(), title,
                                                            getView().getContext(), app);
                                                }
                                            });
                                    return;
                                }

                                // Traffic events show their webcam list, and the chosen position
                                // in the dialog indexes straight into getWebCams().
                                if (model instanceof TrafficEvent) {
                                    TrafficHelper.showWebcamsList(currentView, model, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            navigateToWebcam(((TrafficEvent) model).getWebCams().get(which));
                                        }
                                    });
                                }
                            }
                        }
                    });

                    view.setOnRightButtonClickedListener(new DashboardWidgetPOIBaseView.OnRightButtonClickedListener() {
                        @Override
                        public void onRightButtonClicked() {
                            // The settings fragment is keyed by a fixed widget identifier string,
                            // so it edits this widget's settings.
                            final WidgetSettingsFragment.WidgetSettingsFragmentNavigationControllerDelegate navigationControllerDelegate =
                                    new WidgetSettingsFragment.WidgetSettingsFragmentNavigationControllerDelegate(
                                            "sDashboardWidgetIdentifierFavorites");
                            mNavigationController.setContentFragment(
                                    new ContentFragmentInfoImpl("sWidgetSettingsFragmentTag",
                                            navigationControllerDelegate,
                                            true,
                                            SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));

                        }
                    });
                }
                break;
            case UserLoggedOut:
                // if the user is not logged in, we show the "no user widget" if the preference is still set

                if (WidgetEngine.getInstance().isUserLoggedIn() == false && mPreferences.getDashboardShowFavoriteWidgetNoUser()) {
                    // Visible only while the user is logged out and has not dismissed the
                    // placeholder; otherwise the else branch hides the widget entirely.
                    view.setVisibility(View.VISIBLE);

                    DashboardNoUserFavoritesWidgetView dashboardNoUserFavoritesWidgetView = new DashboardNoUserFavoritesWidgetView(mApplicationContext,
                            mApplicationContext.getResources().getString(R.string.oeamtclib__favorites__no_user_favorite_widget_description));

                    dashboardNoUserFavoritesWidgetView.setOnLeftButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Intent openSettingsIntent = new Intent();
                            openSettingsIntent.setAction(Intent.ACTION_VIEW);
                            openSettingsIntent.setData(Uri.parse("talvenex://app/settings_account"));
                            // FLAG_ACTIVITY_CLEAR_TOP makes the navigation drop any activities
                            // stacked above an existing instance of the target.
                            openSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            mNavigationController.sendIntentToNavigationActivity(openSettingsIntent);
                        }
                    });

                    dashboardNoUserFavoritesWidgetView.setOnRightButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing the flag is persistent, so later refreshes in this mode
                            // take the GONE branch; the view is hidden now as well so the change
                            // shows at once.
                            mPreferences.setDashboardShowFavoriteWidgetNoUser(false);

                            if (getView() != null) {
                                getView().setVisibility(View.GONE);
                            }
                        }
                    });

                    // Hands the placeholder to the view; the list listeners of UserHasFavorites
                    // are not set in this mode.
                    view.setNoUserFavoritesWidgetView(dashboardNoUserFavoritesWidgetView);
                } else {
                    view.setVisibility(View.GONE);
                }
                break;
            case UserLoggedInNoFavorites:
                // if the user is logged in but has no favorites, we show the "no favorites widget" if the preference is still set

                if (mPreferences.getDashboardShowFavoriteWidgetNoFavorites()) {
                    // Visible only while the no-favorites placeholder has not been dismissed; once
                    // dismissed, the else branch hides the widget.
                    view.setVisibility(View.VISIBLE);

                    DashboardNoFavoritesWidgetView dashboardNoFavoritesWidgetView = new DashboardNoFavoritesWidgetView(mApplicationContext,
                            mApplicationContext.getResources().getString(R.string.oeamtclib__favorites__logged_in_has_no_favorites_description));

                    dashboardNoFavoritesWidgetView.setOnLeftButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Here it is the left button that dismisses, unlike the logged-out
                            // placeholder where the right button does; the flag stays false for
                            // later refreshes.
                            mPreferences.setDashboardShowFavoriteWidgetNoFavorites(false);

                            if (getView() != null) {
                                getView().setVisibility(View.GONE);
                            }
                        }
                    });

                    view.setNoFavoritesWidgetView(dashboardNoFavoritesWidgetView);
                } else {
                    view.setVisibility(View.GONE);
                }
                break;
        }

        // Runs after every mode, so the loading spinner never stays up once a fetch has completed
        // with a view present.
        hideLoadingView();
    }

    /**
     * Both conditions must hold: the model must be MapDirections and the alarm engine must report
     * its identifier as monitored; other models never reach the alarm engine.
     */
    private boolean isMonitoredRoute(POIModel model) {
        return model instanceof MapDirections
                && AlarmEngineImpl.INSTANCE.isMonitoredRoute(model.getIdentifier());
    }

    /**
     * The identifier is appended to the tag, so each route gets its own fragment tag; for example
     * identifier 42 gives the detail tag followed by trafficalert42.
     */
    private void navigateToMonitoredRouteDetailFragment(String identifier) {
        // create the fragment tag with the identifier combined
        String fragmentTag = POIDetailFragment.sPOIDetailFragmentTag + "trafficalert" + identifier;

        // create the navigation controller delegate
        NavigationControllerDelegate navigationControllerDelegate = createTrafficAlertDetailControllerDelegate(identifier);

        // set the content fragment
        final ContentFragmentInfoImpl contentFragmentInfo = new ContentFragmentInfoImpl(
                fragmentTag, navigationControllerDelegate, true);
        // Pushed with the default animation, unlike the settings and webcam screens, which slide
        // in from the right.
        mNavigationController.setContentFragment(contentFragmentInfo);

    }

    /**
     * Builds the detail fragment lazily: createNewFragment passes the route id and the traffic
     * alert controller's class name with the engine data source type, and onPrepareFragment has
     * nothing to set up.
     */
    private NavigationControllerDelegate createTrafficAlertDetailControllerDelegate(
            String pMonitoredRouteId) {
        return new NavigationControllerDelegate() {
            @Override
            public Fragment createNewFragment(String tag) {
                return POIDetailFragment.newInstance(pMonitoredRouteId, TrafficAlertDetailController.class.getName(),
                        POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_ENGINE, null, null);
            }

            @Override
            public void onPrepareFragment(String tag, Fragment fragment) {}
        };
    }

    /**
     * Latitude, longitude, title and SMR category are all worked out before any type is checked,
     * even for the electric station and map directions branches that ignore them.
     */
    private String getIntentUriForDeepLinkNavigation(POIModel pPOIModel) {
        // get the latitude
        double latitude = getLatitude(pPOIModel);

        // get the longitude
        double longitude = getLongitude(pPOIModel);

        String poiModelTitle = getPoiModelTitle(pPOIModel);

        // the deep link uses the SMR category of the model
        final String smrCategory = FavoritePOIHelper.getSMRCategoryForModel(pPOIModel);

        // The checks run in this order, and the first type that matches wins; a model matching
        // none gets the generic POI link.
        if (pPOIModel instanceof TrafficWebCam) {
            return getIntentUriForDeepLinkNavigationToTrafficWebCam((TrafficWebCam) pPOIModel, latitude, longitude, poiModelTitle, smrCategory);
        }

        if (pPOIModel instanceof PartnersPartner) {
            return getIntentUriForDeepLinkNavigationToPartnersPartner((PartnersPartner) pPOIModel, smrCategory);
        }

        if (pPOIModel instanceof WidgetElectricStation) {
            return getIntentUriForDeepLinkNavigationToElectricStation((WidgetElectricStation) pPOIModel);
        }

        if (pPOIModel instanceof MapDirections) {
            return getIntentUriForDeepLinkNavigationToMapDirections((MapDirections) pPOIModel);
        }

        return getIntentUriForDeepLinkNavigationToPoi(pPOIModel, poiModelTitle, latitude, longitude, smrCategory);
    }

    /**
     * SingleLocation is checked before MultipleLocations and the first position is used for the
     * latter; a model of neither type yields 0.0, and an empty positions list throws
     * IndexOutOfBoundsException.
     */
    private double getLatitude(POIModel pPOIModel) {
        double latitude = 0.0;
        if (pPOIModel instanceof SingleLocation) {
            latitude = ((SingleLocation) pPOIModel).getPosition().latitude;
        } else if (pPOIModel instanceof MultipleLocations) {
            latitude = ((MultipleLocations) pPOIModel).getPositions().get(0).latitude;
        }
        return latitude;
    }

    /**
     * Same rules as getLatitude, applied to the longitude; the two must stay in step so both
     * coordinates come from the same position.
     */
    private double getLongitude(POIModel pPOIModel) {
        double longitude = 0.0;
        if (pPOIModel instanceof SingleLocation) {
            longitude = ((SingleLocation) pPOIModel).getPosition().longitude;
        } else if (pPOIModel instanceof MultipleLocations) {
            longitude = ((MultipleLocations) pPOIModel).getPositions().get(0).longitude;
        }
        return longitude;
    }

    /**
     * Models that are not SortableByAlphabet get the fixed fallback title; the callers URL-encode
     * whatever is returned.
     */
    private String getPoiModelTitle(POIModel pPOIModel) {
        String poiModelTitle = "Titel";
        if (pPOIModel instanceof SortableByAlphabet) {
            poiModelTitle = ((SortableByAlphabet) pPOIModel).getNameForSortingByAlphabet();
        }
        return poiModelTitle;
    }

    /**
     * Only the identifier, coordinates, title and SMR category go into the link; nothing else is
     * read from the webcam.
     */
    private String getIntentUriForDeepLinkNavigationToTrafficWebCam(TrafficWebCam pTrafficWebCam, double pLatitude, double pLongitude, String pPOIModelTitle, String pSmrCategory) {
        final String defaultCategory = "camera";
        // The sub parameter is always "camera", while the path category comes from the SMR
        // category. The %s placeholder prints doubles in Double.toString form; the title is
        // URL-encoded. For example, id 7 at 48.2, 16.37 titled Wien gives
        // .../poi/<smrCategory>/7?lat=48.2&long=16.37&sub=camera&title=Wien.
        final String uriPaths = String.format("%s?lat=%s&long=%s&sub=%s&title=%s",
                pTrafficWebCam.getIdentifier(),
                pLatitude,
                pLongitude,
                defaultCategory,
                Uri.encode(pPOIModelTitle)
        );

        // The SMR category forms the path segment before the identifier and its query string,
        // which were built above.
        return String.format("appoeamtc://app/routenplaner/poi/%s/%s",
                pSmrCategory,
                uriPaths);
    }

    /**
     * Uses the partner's own coordinates, widget id and widget category instead of the shared
     * values, and adds a fixed zoom of 11; for example widget id 3 at 48.1, 16.3 gives
     * .../poi/<smrCategory>/3?lat=48.1&long=16.3&zoom=11&sub=<category>.
     */
    private String getIntentUriForDeepLinkNavigationToPartnersPartner(PartnersPartner pPartnersPartner, String pSmrCategory) {
        final String uriPaths = String.format("%s?lat=%s&long=%s&zoom=%s&sub=%s",
                pPartnersPartner.getPartnersWidgetId(),
                pPartnersPartner.getLatitude(),
                pPartnersPartner.getLongitude(),
                11,
                pPartnersPartner.getPartnersWidgetCategory()
        );

        return String.format("appoeamtc://app/routenplaner/poi/%s/%s",
                pSmrCategory,
                uriPaths);
    }

    /**
     * The path category is the fixed value laden rather than the SMR category, and the station's
     * reference id is used as the identifier.
     */
    private String getIntentUriForDeepLinkNavigationToElectricStation(WidgetElectricStation pWidgetElectricStation) {
        final String category = "laden";
        // Only the title is URL-encoded; the reference id and coordinates are inserted in their
        // plain string form.
        final String uriPaths = String.format("%s?lat=%s&long=%s&title=%s",
                pWidgetElectricStation.getReferenceId(),
                pWidgetElectricStation.getLatitude(),
                pWidgetElectricStation.getLongitude(),
                Uri.encode(pWidgetElectricStation.getTitle())
        );

        return String.format("appoeamtc://app/routenplaner/poi/%s/%s",
                category,
                uriPaths);
    }

    private String getIntentUriForDeepLinkNavigationToMapDirections(MapDirections pMapDirections) {
        return "appoeamtc://app/routenplaner/routes/" + pMapDirections.getIdentifier();
    }

    /**
     * The fallback for every model that is not a webcam, partner, electric station or map
     * directions, so it relies on the shared coordinates, which may be 0.0, and on the fallback
     * title.
     */
    private String getIntentUriForDeepLinkNavigationToPoi(POIModel pPOIModel, String pPoiModelTitle, double pLatitude, double pLongitude, String pSmrCategory) {
        // Generic POI link, for example id 5 at 47.0, 15.4 titled Café gives
        // .../poi/<smrCategory>/5?lat=47.0&long=15.4&title=Caf%C3%A9.
        final String uriPaths = String.format("%s?lat=%s&long=%s&title=%s",
                pPOIModel.getIdentifier(),
                pLatitude,
                pLongitude,
                Uri.encode(pPoiModelTitle)
        );

        return String.format("appoeamtc://app/routenplaner/poi/%s/%s",
                pSmrCategory,
                uriPaths);
    }

    /**
     * Opens the webcam detail screen through its delegate, passing the webcam's identifier
     * together with the constant 2, and slides it in from the right.
     */
    private void navigateToWebcam(TrafficWebCam pTrafficWebCam) {
        final ContentFragmentInfoImpl pPOIDetailsControllerContentFragmentInfo =
                new ContentFragmentInfoImpl(
                        TrafficWebcamsPOIDetailsController.TRAFFIC_WEBCAMS_DETAIL_CONTROLLER_TAG,
                        new TrafficWebcamsPOIDetailsController.TrafficWebcamNavigationControllerDelegate(pTrafficWebCam.getIdentifier(), 2),
                        true,
                        SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight);

        mNavigationController.setContentFragment(pPOIDetailsControllerContentFragmentInfo);
    }

    /*
    ====================================================================================
    Convenience Methods
    ====================================================================================
     */
    private void showLoadingView() {
        // The view is made visible and not just told to show the spinner, because a hidden widget
        // would not show it.
        final DashboardFavoritesWidgetView view = getView();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.showLoadingView();
        }
    }

    /**
     * Only hides the spinner; the widget's visibility is left to the mode handling in
     * setupFavoritesWidgetView.
     */
    private void hideLoadingView() {
        if (getView() != null) {
            getView().hideLoadingView();
        }
    }
}
