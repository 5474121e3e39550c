/*
 * Shows one search field for finding a single place, or two fields (source and destination) for
 * planning a route, depending on the mode read from the fragment arguments. Results from either
 * POISearchView arrive through one shared delegate. Place results or completed routes are posted
 * on the application bus, tagged with the analytics identifier, and the fragment then pops itself
 * off the back stack unless told not to. In route mode the chosen source and destination items are
 * kept in fields, and updateViewAccordingToState redraws the fields, submit button and error text
 * from them after every change. Lifecycle callbacks track whether the screen closed without a
 * submit, so that a cancel event can be logged.
 */
package at.talvenex.poi.search;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.actionbar.ActionBarDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.navigationmenu.TalvenexSpinnerAdapter;
import at.talvenex.baseshared.views.orspinner.ORSpinner;
import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.core.models.favorite.Favorite;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.poi.POIComponentBuilder;
import at.talvenex.poi.R;
import at.talvenex.poi.analytics.POIAnalyticsHelper;
import at.talvenex.poi.analytics.POIAnalyticsHelperImpl;
import at.talvenex.poi.map.MapDirections;
import at.talvenex.poi.map.MapItem;

import com.google.android.gms.maps.model.LatLng;
import com.zalroto.common.log.Log;

import java.util.Iterator;

import javax.inject.Inject;

import pepper.android.app.Fragment;
import pepper.android.location.LocationModule;

/**
 * Fragment that holds an instance of {@link POISearchView}.
 *
 * Also allows to search between two {@link MapItem}s by using two {@link POISearchView}s.
 */
public class POISearchFragment extends Fragment implements ActionBarDelegate {

    public static final String sSearchFragmentTag = "sSearchFragmentTag";

    /**
     * Read in onCreate with a default of true, so an argument bundle without this key still closes
     * the screen after a submit.
     */
    private static final String ARG_KEY__CLOSE_ON_SUBMIT_BOOLEAN = "ARG_KEY__CLOSE_ON_SUBMIT_BOOLEAN";

    public static final String ARG_KEY__SEARCH_VIEW_MODE_INT = "ARG_KEY__SEARCH_VIEW_MODE_INT";
    public static final String ARG_KEY__SEARCH_VIEW_ANALYTIC_IDENTIFIER_STRING = "ARG_KEY__SEARCH_VIEW_ANALYTIC_IDENTIFIER_STRING";

    public static final int SEARCH_VIEW_MODE__ITEM = 1;
    public static final int SEARCH_VIEW_MODE__DIRECTION = 2;

    public static final String ARG_KEY__DESTINATION_NAME_STRING = "ARG_KEY__DESTINATION_NAME_STRING";
    public static final String ARG_KEY__DESTINATION_PLACE_ID_STRING = "ARG_KEY__DESTINATION_PLACE_ID_STRING";
    public static final String ARG_KEY__DESTINATION_FAVREFID_STRING = "ARG_KEY__DESTINATION_FAVREFID_STRING";
    public static final String ARG_KEY__SOURCE_NAME_STRING = "ARG_KEY__SOURCE_NAME_STRING";
    public static final String ARG_KEY__SOURCE_PLACE_ID_STRING = "ARG_KEY__SOURCE_PLACE_ID_STRING";
    public static final String ARG_KEY__SOURCE_FAVREFID_STRING = "ARG_KEY__SOURCE_FAVREFID_STRING";
    public static final String ARG_KEY__USER_LAT_LONG_POSITION = "ARG_KEY__USER_LAT_LONG_POSITION";
    /**
     * Not a bundle key: it is used as the display name of the MapItem built from the user position
     * argument in onCreate.
     */
    public static final String ARG_KEY__USER_LOCATION_NAME_STRING = "Mein Standort";

    /**
     * Replaced in onCreate by the mode argument, where any value other than
     * SEARCH_VIEW_MODE__DIRECTION is treated as SEARCH_VIEW_MODE__ITEM.
     */
    private int mCurrentSearchViewMode = SEARCH_VIEW_MODE__ITEM;
    private POIAnalyticsHelper mAnalyticHelper;
    private String mAnalyticIdentifier;

    private ViewGroup vContainer;
    private POISearchView vSourceSearchView;
    private POISearchView vDestinationSearchView;
    private Button vRouteSubmitButton;
    private ImageButton vSwapSourceDestinationButton;
    private View vSeparator;
    private TextView vRouteErrorTextView;

    private MapItem mSourceItem;
    private MapItem mDestinationItem;
    private String mCurrentSourceText;
    private String mCurrentDestinationText;
    /**
     * Set when a search returns a null result, and cleared on the next result or on recreation; in
     * direction mode it makes the route error text visible.
     */
    private boolean mFailedRouteSearch = false;

    private LocationModule mLocationModule;

    /**
     * Registered on both search views in onCreateView and removed in onDestroyView, so it tells
     * the views apart by comparing the sender with vSourceSearchView and vDestinationSearchView.
     */
    private POISearchView.POISearchViewDelegate mSearchViewDelegate = new POISearchView.POISearchViewDelegate() {
        @Override
        public void onSearchResult(POISearchView pPoiSearchView, POISearchViewPresenter.NewSearchResultEvent pEvent) {

            mFailedRouteSearch = false;
            if (pEvent.result != null) {
                Log.d(this, "got a search result: " + pEvent.result.toString());

                // A complete route replaces both endpoints at once and is forwarded straight away,
                // without waiting for the submit button.
                if (pEvent.result instanceof MapDirections) {
                    mSourceItem = ((MapDirections) pEvent.result).getSource();
                    mDestinationItem = ((MapDirections) pEvent.result).getDestination();

                    updateViewAccordingToState();

                    mAnalyticHelper.trackMapSearchRouteSearchDispatched(mAnalyticIdentifier);
                    // The receiver identifier lets bus subscribers tell which screen a result
                    // belongs to; it is the same string passed to the analytics calls.
                    pEvent.mReceiverIdentifier = mAnalyticIdentifier;
                    BusProvider.sApplicationBus.post(pEvent);

                    if (mCloseFragmentOnSubmit) {
                        closeSearch();
                    }
                } else if (pEvent.result instanceof MapItem) {

                    // A single place means different things per mode: in item mode it is the final
                    // answer, while in direction mode it only fills one endpoint.
                    switch (mCurrentSearchViewMode) {

                        case SEARCH_VIEW_MODE__ITEM: {
                            mAnalyticHelper.trackMapSearchPlaceSearchDispatched(mAnalyticIdentifier);
                            pEvent.mReceiverIdentifier = mAnalyticIdentifier;
                            BusProvider.sApplicationBus.post(pEvent);

                            if (mCloseFragmentOnSubmit) {
                                closeSearch();
                            }
                            break;
                        }

                        case SEARCH_VIEW_MODE__DIRECTION: {
                            // Resets the view's selection and drops focus so the chosen name stays
                            // in the field; the route is only sent once the submit button is
                            // pressed.
                            pPoiSearchView.setSelection(0);
                            pPoiSearchView.clearFocus();

                            // Identity comparison decides which endpoint to fill; a result from
                            // any other view fills nothing but still triggers a redraw.
                            if (pPoiSearchView == vSourceSearchView) {
                                mSourceItem = (MapItem) pEvent.result;
                            } else if (pPoiSearchView == vDestinationSearchView) {
                                mDestinationItem = (MapItem) pEvent.result;
                            }

                            updateViewAccordingToState();
                            break;
                        }

                        default:
                            break;
                    }
                }

            } else {
                // A null result is taken as a failed search; the redraw shows the error text only
                // in direction mode.
                mFailedRouteSearch = true;
                updateViewAccordingToState();
            }
        }
    };

    /**
     *
     * @param pSearchViewMode           compare with SEARCH_VIEW_MODE__DIRECTION and SEARCH_VIEW_MODE__ITEM static params for possible values
     */
    public static POISearchFragment newInstance(int pSearchViewMode, MapItem pInitDirectionSource, MapItem pInitDirectionDestination, String pAnalyticIdentifier, boolean pCloseOnSubmit) {

        // Only the mode, the analytics identifier and the close flag go into the arguments;
        // onCreate also reads name, place id, favorite and position keys, which a caller has to
        // add to the bundle itself.
        Bundle args = new Bundle();

        args.putInt(ARG_KEY__SEARCH_VIEW_MODE_INT, pSearchViewMode);
        args.putString(ARG_KEY__SEARCH_VIEW_ANALYTIC_IDENTIFIER_STRING, pAnalyticIdentifier);
        args.putBoolean(ARG_KEY__CLOSE_ON_SUBMIT_BOOLEAN, pCloseOnSubmit);

        POISearchFragment fragment = new POISearchFragment();
        fragment.setArguments(args);
        // The initial endpoints are set on fields rather than in the arguments, so onCreate can
        // only override them, for instance from a favorite match.
        fragment.mSourceItem = pInitDirectionSource;
        fragment.mDestinationItem = pInitDirectionDestination;

        return fragment;
    }
    /**
     * Defaults to true until onCreate reads the argument.
     */
    private boolean mCloseFragmentOnSubmit = true;

    @Override
    public void onAttach(Activity pActivity) {
        super.onAttach(pActivity);
        // Fills mNavigationController before closeSearch can use it.
        POIComponentBuilder.getComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFailedRouteSearch = false;
        String lAnalyticIdentifierString = getArguments().getString(ARG_KEY__SEARCH_VIEW_ANALYTIC_IDENTIFIER_STRING);
        mAnalyticIdentifier = lAnalyticIdentifierString;
        mAnalyticHelper = (POIAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(POIAnalyticsHelperImpl.class);

        mLocationModule = new LocationModule(getActivity());

        // Example: a mode argument of 2 selects the route layout, while 0, 1 or a missing key fall
        // through to the item case.
        mCurrentSearchViewMode = getArguments().getInt(ARG_KEY__SEARCH_VIEW_MODE_INT, SEARCH_VIEW_MODE__ITEM);
        mCloseFragmentOnSubmit = getArguments().getBoolean(ARG_KEY__CLOSE_ON_SUBMIT_BOOLEAN, true);
        switch (mCurrentSearchViewMode) {

            case SEARCH_VIEW_MODE__DIRECTION:
                mCurrentSearchViewMode = SEARCH_VIEW_MODE__DIRECTION;

                // A non-null saved state means recreation, so activation is logged only on the
                // first creation.
                if (savedInstanceState == null)
                    mAnalyticHelper.trackMapSearchRouteSearchActivated(mAnalyticIdentifier);

                mCurrentDestinationText = getArguments().getString(ARG_KEY__DESTINATION_NAME_STRING);
                // Without a place id, the destination is looked up among address favorites by
                // reference id. The first favorite with an equal id becomes the destination, and
                // no match leaves the current one unchanged.
                if (getArguments().getString(ARG_KEY__DESTINATION_PLACE_ID_STRING) == null) {
                    String lFavRefString = getArguments().getString(ARG_KEY__DESTINATION_FAVREFID_STRING);
                    Iterator<Favorite> iterator = FavoriteManagerImpl.getInstance().getFavorites(Favorite.FavoriteType.ADDRESS).iterator();
                    while (iterator.hasNext()) {
                        Favorite lTempFav = iterator.next();
                        if (lTempFav.getFavoriteReferenceIdentifier().equals(lFavRefString)) {
                            mDestinationItem = (MapItem) lTempFav;
                            break;
                        }
                    }
                }
                // A passed position overrides any destination set before, including one found
                // among the favorites.
                if (getArguments().getParcelable(ARG_KEY__USER_LAT_LONG_POSITION) != null) {
                    LatLng lDestLatLngPos = getArguments().getParcelable(ARG_KEY__USER_LAT_LONG_POSITION);
                    Location lUserLocation = new Location("");
                    lUserLocation.setLatitude(lDestLatLngPos.latitude);
                    lUserLocation.setLongitude(lDestLatLngPos.longitude);
                    mDestinationItem = MapItem.createInstance(POISearchFragment.ARG_KEY__USER_LOCATION_NAME_STRING, lUserLocation);
                }

                mCurrentSourceText = getArguments().getString(ARG_KEY__SOURCE_NAME_STRING);
                if (getArguments().getString(ARG_KEY__SOURCE_PLACE_ID_STRING) == null) {
                    String lFavRefString = getArguments().getString(ARG_KEY__SOURCE_FAVREFID_STRING);
                    Iterator<Favorite> iterator = FavoriteManagerImpl.getInstance().getFavorites(Favorite.FavoriteType.ADDRESS).iterator();
                    while (iterator.hasNext()) {
                        Favorite lTempFav = iterator.next();
                        if (lTempFav.getFavoriteReferenceIdentifier().equals(lFavRefString)) {
                            mSourceItem = (MapItem) lTempFav;
                            break;
                        }
                    }
                }

                break;

            case SEARCH_VIEW_MODE__ITEM:
            default:
                mCurrentSearchViewMode = SEARCH_VIEW_MODE__ITEM;

                    // Logged only once per fresh creation, like the route activation above.
                    if (savedInstanceState == null)
                        mAnalyticHelper.trackMapSearchActivated(mAnalyticIdentifier);

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle savedInstanceState) {
        // Inflating through a themed clone of the inflater applies the search style to this layout
        // without changing the activity's theme.
        View result = pInflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.poi__search_fragment_style)).inflate(R.layout.poi__search_fragment, pContainer, false);

        vContainer = result.findViewById(R.id.poi__search_fragment_container);
        vSourceSearchView = result.findViewById(R.id.poi__search_fragment_source_searchview);
        vSourceSearchView.setPOISearchViewDelegate(mSearchViewDelegate);
        vDestinationSearchView = result.findViewById(R.id.poi__search_fragment_destination_searchview);
        vDestinationSearchView.setPOISearchViewDelegate(mSearchViewDelegate);

        vSeparator = result.findViewById(R.id.poi__searchview_separator);
        vRouteSubmitButton = result.findViewById(R.id.poi__search_fragment_submitbutton);
        vRouteErrorTextView = result.findViewById(R.id.poi__search_fragment_route_error_text);

        // Builds a route from whatever endpoints are stored now and posts it on the bus; the
        // redraw enables the button only while both endpoints are non-null.
        vRouteSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pV) {
                mAnalyticHelper.trackMapSearchRouteSearchDispatched(mAnalyticIdentifier);
                POISearchViewPresenter.NewSearchResultEvent lNewSearchResultEvent = new POISearchViewPresenter.NewSearchResultEvent(MapDirections.createInstance(mSourceItem, mDestinationItem));
                lNewSearchResultEvent.mReceiverIdentifier = mAnalyticIdentifier;
                BusProvider.sApplicationBus.post(lNewSearchResultEvent);

                if (mCloseFragmentOnSubmit) {
                    closeSearch();
                }
            }
        });

        vSwapSourceDestinationButton = result.findViewById(R.id.poi__search_fragment_swap_button);
        vSwapSourceDestinationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pV) {
                // Moves focus away from both search views before their texts are rewritten, then
                // swaps the texts and the stored items together so each field's text and endpoint
                // stay paired.
                vContainer.requestFocus();
                String lTempQuery = vSourceSearchView.getText().toString();
                vSourceSearchView.setText(vDestinationSearchView.getText());
                vDestinationSearchView.setText(lTempQuery);
                MapItem lSwapMapItem = mSourceItem;
                mSourceItem = mDestinationItem;
                mDestinationItem = lSwapMapItem;
            }
        });

        // Runs after the views are bound, since it reads and writes them; this also shows any
        // endpoints set in newInstance or onCreate.
        updateViewAccordingToState();
        setupToolbar(result);
        return result;
    }

    @Override
    public void onDestroyView() {
        // Detaching the delegate keeps old views from calling into the fragment after its view is
        // gone.
        vSourceSearchView.removePOISearchViewDelegate(mSearchViewDelegate);
        vDestinationSearchView.removePOISearchViewDelegate(mSearchViewDelegate);
        super.onDestroyView();
    }

    /**
     * Only changes the field. It takes effect on the next redraw, and is overwritten by the mode
     * argument if called before onCreate.
     */
    public void setSearchViewMode(int pSearchViewMode) {
        mCurrentSearchViewMode = pSearchViewMode;
    }

    /**
     * True means the screen is leaving without a submit, so onDetach logs a cancel. onResume sets
     * it, while closeSearch and onSaveInstanceState clear it, so a submit or a state save leads to
     * no cancel event.
     */
    private boolean mClosedFromBackButton = true;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mClosedFromBackButton = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mClosedFromBackButton = true;
    }

    private void closeSearch() {
        mClosedFromBackButton = false;
        // Needs mNavigationController, which is injected in onAttach.
        mNavigationController.popBackstack();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        Log.d(this, "onDetach: mClosedFromBackButton: " + mClosedFromBackButton);
        // Example: a resume followed by a back press with no state save gives true here and one
        // cancel event; after a submit, closeSearch has already cleared it.
        if (mClosedFromBackButton) {
            mAnalyticHelper.trackMapSearchCancelled(mAnalyticIdentifier);
        }
    }

    private void setupToolbar(View pResult) {
        Toolbar toolbar = pResult.findViewById(R.id.poi__search_fragment__tool_bar);
        toolbar.setTitle("Suche");
        toolbar.setNavigationIcon(R.drawable.poi__icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The toolbar arrow takes the same path as the system back key, so cancel tracking
                // applies; the null check covers clicks after the fragment has left its activity.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * Action bar hooks: a fixed title, with no subtitle, expanded view, navigation menu or spinner
     * listener, and the system action bar stays visible.
     */
    @Override
    public String getTitle(Resources resources) {
        return "Suche";
    }

    @Override
    public String getSubtitle(Resources resources) {
        return null;
    }

    @Override
    public boolean shouldHideSystemActionBar() {
        return false;
    }

    @Override
    public View getExpandedView(Context context) {
        return null;
    }

    @Override
    public TalvenexSpinnerAdapter getNavigationMenuAdapter(Context context) {
        return null;
    }

    @Override
    public ORSpinner.OnSpinnerEventsListener getSpinnerEventListener() {
        return null;
    }

    /**
     * Package-private so the members injector in this package can assign it.
     */
    @Inject
    SharedNavigationController mNavigationController;


    /**
     * Redraws from the stored state and needs the views from onCreateView; any mode other than the
     * two known ones leaves the views untouched.
     */
    private void updateViewAccordingToState() {
        switch (mCurrentSearchViewMode) {

            case SEARCH_VIEW_MODE__DIRECTION: {

                vRouteSubmitButton.setVisibility(View.VISIBLE);
                vRouteErrorTextView.setVisibility(View.GONE);

                // Dropdowns stay hidden only while there is neither a source item nor destination
                // text.
                boolean lHideDropDown = mSourceItem == null && mCurrentDestinationText == null;
                // Example: a chosen source with the destination still null gives false, so the
                // button stays disabled until the second field is filled.
                boolean lEnableSubmitButton = mSourceItem != null && mDestinationItem != null;
                vRouteSubmitButton.setEnabled(lEnableSubmitButton);

                if (mFailedRouteSearch) {
                    vRouteErrorTextView.setVisibility(View.VISIBLE);
                    vRouteErrorTextView.setText(R.string.poi__search_route_error_message);
                }

                vSeparator.setVisibility(View.VISIBLE);
                vDestinationSearchView.setVisibility(View.VISIBLE);
                // The destination item's name wins over the last known text; with no item, the
                // previous text, such as the name argument, is kept.
                mCurrentDestinationText = mDestinationItem != null ? mDestinationItem.getName() : mCurrentDestinationText;
                vDestinationSearchView.setText(mCurrentDestinationText);
                vDestinationSearchView.setShouldHideDropdown(lHideDropDown);

                // With no source item, the source field keeps whatever the user typed.
                if (mSourceItem != null) {
                    mCurrentSourceText = mSourceItem.getName();
                    vSourceSearchView.setText(mCurrentSourceText);
                }
                vSourceSearchView.setShouldHideDropdown(lHideDropDown);
                vSourceSearchView.setHint(R.string.poi__search_source_query_hint);

                break;
            }

            case SEARCH_VIEW_MODE__ITEM: {
                vRouteSubmitButton.setVisibility(View.GONE);
                vRouteErrorTextView.setVisibility(View.GONE);
                vSeparator.setVisibility(View.GONE);
                vDestinationSearchView.setVisibility(View.GONE);
                vSourceSearchView.setHint(R.string.poi__search_default_query_hint);
                // Item mode hides everything route-specific and focuses the single field so the
                // user can type at once.
                vSourceSearchView.requestFocus();
                break;
            }

            default: break;
        }
    }

}
