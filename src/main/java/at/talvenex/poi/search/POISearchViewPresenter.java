/*
 * Feeds a POI search field with suggestions and reports the one chosen. The presenter must first
 * enter a Mortar scope, which injects its context and registers it on the application bus. After
 * the view is taken, onLoad wires the focus, text and item-click listeners and may fill the
 * dropdown with the user's location, address favorites and direction favorites. Favorites are
 * loaded lazily from the favorite manager and cached until a favorite-list event on the bus clears
 * them, while location events keep the last known user location. A click stores the matching
 * object and passes it, wrapped in a NewSearchResultEvent, to the single registered delegate.
 */
package at.talvenex.poi.search;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.core.models.favorite.Favorite;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.ottobus.FavoriteListChangedEvent;
import at.talvenex.core.ottobus.LocationChangedEvent;
import at.talvenex.core.ottobus.ReceiverIdentifiedEvent;
import at.talvenex.poi.POIComponentBuilder;
import at.talvenex.poi.map.MapDirections;
import at.talvenex.poi.map.MapItem;
import at.talvenex.poi.view.POISearchSuggestionsAdapter;
import at.talvenex.poi.view.POISearchSuggestionsAdapter.SuggestionCursorItem;

import com.zalroto.common.log.Log;
import com.zalroto.common.utils.Strings;
import com.squareup.otto.Subscribe;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

import pepper.android.location.LocationModule;

public class POISearchViewPresenter extends ViewPresenter<POISearchView> {

    /*
     * Instance Variables
     **********************************************************************************************/

    // injected parents
    @Inject
    Context mApplicationContext;

    // view specific attributes
    private POISearchView.POISearchViewDelegate mRegisteredDelegate;
    private String mCurrentSearchQuery; // current search string, can be null
    /**
     * Holds the MapItem or MapDirections of the last chosen suggestion. It is typed Object because
     * both kinds are stored here and sent on.
     */
    private Object mCurrentSearchMapItem;
    private boolean mIsSearching;
    private boolean mShouldHideDropdown = false; // used to disable suggestion dropdown

    // location
    private MapItem mUserLocationMapItem;
    /**
     * Filled by location events or by a one-off lookup on click. While it is null, no
     * user-location row is offered.
     */
    private Location mCurrentUserLocation;

    // cached favorites
    private List<Favorite> mUserPOIFavorites;
    /**
     * Both caches use null to mean not yet loaded, or invalidated by a favorite-list event.
     */
    private List<Favorite> mDirectionFavorites;

    // view listeners
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            Log.d(this, "onFocusChange");
            // Favorites are offered only when there is no current query, that is, when it is null
            // or empty.
            if (hasFocus && (mCurrentSearchQuery == null || mCurrentSearchQuery.length() == 0)) {
                // gained focus and have not already search results -> show favorites as suggestions
                showFavoritesAsSuggestions();
            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private AdapterView.OnItemClickListener mOnSuggestionClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
            // The adapter installed by setItems is a POISearchSuggestionsAdapter, so its items can
            // be cast to SuggestionCursorItem.
            final SuggestionCursorItem clickedItem = (SuggestionCursorItem)adapterView.getAdapter().getItem(pos);

            // there was no result
            if (clickedItem.type == SuggestionCursorItem.SuggestionCursorItemType.NO_RESULTS) {
                // The placeholder row reports nothing when tapped.
                return;
            }

            // item was tapped, handle case from adapter type
            final String clickedItemId = clickedItem.identifier;
            final String clickedItemName = clickedItem.name;

            if (clickedItem.type == SuggestionCursorItem.SuggestionCursorItemType.USER_LOCATION) {
                // With no cached location, the result can be dispatched only when the asynchronous
                // last-location lookup answers. The location it returns is cached for later
                // clicks.
                if (mCurrentUserLocation == null) {
                    LocationModule locationModule = new LocationModule(mApplicationContext);
                    locationModule.getLastLocation(new LocationModule.LastLocationListener() {
                        @Override
                        public void onLastLocationReceived(Location location) {
                            mCurrentUserLocation = location;
                            mCurrentSearchMapItem = MapItem.createInstance("Mein Standort", mCurrentUserLocation);
                            dispatchNewSearchResult();
                        }

                        // When the lookup fails, no result is dispatched.
                        @Override
                        public void onLastLocationError(int i) {
                        }
                    });
                }
                else {
                    mCurrentSearchMapItem = MapItem.createInstance("Mein Standort", mCurrentUserLocation);
                    dispatchNewSearchResult();
                }
                // Returning here keeps the shared dispatch below from firing before the
                // asynchronous lookup has answered.
                return;
            }
            else {
                Favorite favoriteObj = clickedItem.favorite;

                if (favoriteObj instanceof MapItem) {
                    // favorite type is address or anything else is shown as point on the map -> in Favorite saved as MapItem
                    mCurrentSearchMapItem = favoriteObj;
                }
                else if (favoriteObj instanceof MapDirections) {
                    // favorite type is direction -> in Favorite saved as MapDirection
                    mCurrentSearchMapItem = favoriteObj;
                }
            }

            dispatchNewSearchResult();
        }
    };

    /*
     * Functions of Presenter
     **********************************************************************************************/

    @Override
    protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);
        // Injection has to happen here, before onLoad or a click reads mApplicationContext.
        POIComponentBuilder.getComponent().inject(this);
        // This registration pairs with the unregister in onExitScope, so the bus drops the
        // presenter when its scope ends.
        BusProvider.sApplicationBus.register(this);
    }

    @Override
    protected void onExitScope() {
        super.onExitScope();
        BusProvider.sApplicationBus.unregister(this);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);

        // A threshold of 0 lets the dropdown open while the text is empty.
        getView().setThreshold(0);
        getView().setOnFocusChangeListener(mOnFocusChangeListener);
        getView().addTextChangedListener(mTextWatcher);
        getView().setOnItemClickListener(mOnSuggestionClickListener);

        // At load, favorites are shown only when the field is empty and setShouldHideDropdown has
        // not disabled the dropdown.
        if (!mShouldHideDropdown && !Strings.isNeitherNullNorEmpty(getView().getText().toString())){
            showFavoritesAsSuggestions();
        }
    }

    @Override
    protected void onSave(Bundle outState) {
        super.onSave(outState);
    }

    /**
     * Receives events from the application bus only between onEnterScope and onExitScope.
     */
    @Subscribe
    public void onUserLocationChanged(LocationChangedEvent event) {
        // Keeps the latest non-null location.
        if (event.mLocation != null)
        mCurrentUserLocation = event.mLocation;
    }

    /*
     * Custom functions
     **********************************************************************************************/

    public void setDelegate(POISearchView.POISearchViewDelegate delegate) {
        mRegisteredDelegate = delegate;
    }

    /**
     * The flag is read only in onLoad, so it must be set before the view is attached to affect the
     * first dropdown.
     */
    public void setShouldHideDropdown(boolean shouldHide) {
        mShouldHideDropdown = shouldHide;
    }

    public void removePOISearchViewDelegate(POISearchView.POISearchViewDelegate delegate) {
        // The comparison is by identity, so passing a different delegate instance leaves the
        // current one registered.
        if (mRegisteredDelegate == delegate){
            mRegisteredDelegate = null;
        }
    }

    private void insertUserLocation(List<SuggestionCursorItem> items) {
        // this is only called when suggestion should be shown
        if (LocationModule.areLocationServicesEnabled(mApplicationContext)) {
            if (mCurrentUserLocation != null) {
                // add at start
                items.add(0, new SuggestionCursorItem(null,
                        "Mein Standort",
                        SuggestionCursorItem.SuggestionCursorItemType.USER_LOCATION,
                        null));
            }
        }
    }

    private void insertUserPOIFavoritesAtStart(List<SuggestionCursorItem> items, String searchQuery) {
        List<Favorite> favs = getUserPOIFavorites();

        // Matches are collected first and then inserted as one block at index 0. They keep their
        // stored order and come before whatever items already holds.
        List<SuggestionCursorItem> tempItems = new ArrayList<>();

        for (Favorite fav : favs) {
            if (fav instanceof MapItem) {
                MapItem mapItem = (MapItem) fav;

                // With a null query every favorite matches. Otherwise the name is decomposed,
                // stripped of non-ASCII characters and lower-cased before the contains test, so
                // the query must already be lower-case ASCII to match. For example, "Wien Süd"
                // becomes "wien sud", which matches "sud" but not "Süd".
                boolean isMatching = true;
                if (searchQuery != null) {
                    if (mapItem.getName() != null) {
                        // strip diacritics from the favorite name and lower case it
                        // ä, ö, ü => a, o, u
                        String convertedSearchString = Normalizer.normalize(mapItem.getName(), Normalizer.Form.NFD);
                        convertedSearchString = convertedSearchString.replaceAll("[^\\p{ASCII}]", "").toLowerCase();

                        isMatching = convertedSearchString.contains(searchQuery);
                    }
                    else {
                        // Under a non-null query, a favorite without a name never matches.
                        isMatching = false;
                    }
                }

                // favorite type is address or anything else is shown as point on the map -> in Favorite saved as MapItem
                if (isMatching) {
                    tempItems.add(new SuggestionCursorItem(fav.getFavoriteReferenceIdentifier(),
                            mapItem.getName(),
                            SuggestionCursorItem.SuggestionCursorItemType.FAVORITE_MAP_ITEM,
                            fav));
                }
            }
        }

        // add at start
        items.addAll(0, tempItems);
    }

    /**
     * Works like insertUserPOIFavoritesAtStart, but for MapDirections favorites, which are
     * labelled FAVORITE_MAP_DIRECTION.
     */
    private void insertDirectionFavoritesAtStart(List<SuggestionCursorItem> items, String searchQuery) {
        List<Favorite> favs = getDirectionFavorites();

        List<SuggestionCursorItem> tempItems = new ArrayList<>();

        for (Favorite fav : favs) {
            if (fav instanceof MapDirections){
                MapDirections mapDirections = (MapDirections) fav;

                boolean isMatching = true;
                if (searchQuery != null) {
                    if (mapDirections.getName() != null) {
                        // strip diacritics from the favorite name and lower case it
                        // ä, ö, ü => a, o, u
                        String convertedSearchString = Normalizer.normalize(mapDirections.getName(), Normalizer.Form.NFD);
                        convertedSearchString = convertedSearchString.replaceAll("[^\\p{ASCII}]", "").toLowerCase();

                        isMatching = convertedSearchString.contains(searchQuery);
                    }
                    else {
                        isMatching = false;
                    }
                }

                // favorite type is direction -> in Favorite saved as MapDirection
                if (isMatching) {
                    tempItems.add(new SuggestionCursorItem(fav.getFavoriteReferenceIdentifier(),
                            mapDirections.getName(),
                            SuggestionCursorItem.SuggestionCursorItemType.FAVORITE_MAP_DIRECTION,
                            fav));
                }
            }
        }

        // add at start
        items.addAll(0, tempItems);
    }

    private List<Favorite> getUserPOIFavorites() {
        // The list is loaded once and reused until onFavoriteListChangedEvent resets it.
        if (mUserPOIFavorites == null) {
            // get address favorites
            mUserPOIFavorites = FavoriteManagerImpl.getInstance().getFavorites(Favorite.FavoriteType.ADDRESS);
        }

        return mUserPOIFavorites;
    }

    private List<Favorite> getDirectionFavorites() {
        if (mDirectionFavorites == null) {
            // get direction favorites
            mDirectionFavorites = FavoriteManagerImpl.getInstance().getFavorites(Favorite.FavoriteType.DIRECTION);
        }

        return mDirectionFavorites;
    }

    private void setItems(List<SuggestionCursorItem> items) {
        // Without a view there is nowhere to show the items, so they are dropped.
        if (getView() != null) {
            // update adapter
            POISearchSuggestionsAdapter adapter = (POISearchSuggestionsAdapter)getView().getAdapter();
            if (adapter == null) {
                // The first call creates and installs the adapter. Later calls swap the items
                // inside it, so the same adapter stays installed.
                adapter = new POISearchSuggestionsAdapter(getView().getContext(), items);

                // set created adapter to autocomplete engine
                getView().setAdapter(adapter);

                adapter.notifyDataSetChanged();
            } else {
                adapter.swapItems(items);
            }

            // show drop down to update changed list immediately
            if (mCurrentSearchQuery == null || mCurrentSearchQuery.length() == 0) {
                // The dropdown is forced open only when there is no current query.
                getView().showDropDown();
            }
        }
    }

    private void showFavoritesAsSuggestions() {
        // Each insertion prepends, so direction favorites go in first and the user location last,
        // giving the final order user location, address favorites, direction favorites. For
        // example, 2 directions and 3 addresses with a known location give 6 rows, with the
        // location on top.
        ArrayList<SuggestionCursorItem> items = new ArrayList<>();
        insertDirectionFavoritesAtStart(items, null);
        insertUserPOIFavoritesAtStart(items, null);
        insertUserLocation(items);
        setItems(items);
    }

    private void dispatchNewSearchResult() {
        // With no delegate registered, the chosen suggestion is dropped.
        if (mRegisteredDelegate != null) {
            mRegisteredDelegate.onSearchResult(getView(), new NewSearchResultEvent(mCurrentSearchMapItem));
        }
    }

    /**
     * Clearing both caches makes the next suggestion list reload from the favorite manager.
     */
    @Subscribe
    @SuppressWarnings("unused")
    public void onFavoriteListChangedEvent(FavoriteListChangedEvent listChangedEvent) {
        // reset to update list next time
        mUserPOIFavorites = null;
        mDirectionFavorites = null;
    }

    /*
     * Implementation of nested classes
     **********************************************************************************************/

    public static class NewSearchResultEvent extends ReceiverIdentifiedEvent {
        /**
         * Carries mCurrentSearchMapItem as it was at dispatch time.
         */
        public Object result;

        public NewSearchResultEvent(Object result) {
            this.result = result;
        }
    }
}
