package at.talvenex.poi.map;

import android.location.Location;
import android.os.AsyncTask;

import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.core.favorites.models.favorites.FavoriteRouteDTO;
import at.talvenex.core.favorites.models.favorites.FavoriteRouteGeoLocation;
import at.talvenex.core.favorites.models.favorites.FavoriteRoutePoint;
import at.talvenex.core.models.favorite.DirectionFavorite;
import at.talvenex.core.models.favorite.Favorite;
import at.talvenex.core.models.favorite.SimpleFavorite;
import at.talvenex.core.models.favorite.UserCreatedFavoritableObject;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.user.GsonUserResponse;
import at.talvenex.poi.POIComponentBuilder;
import at.talvenex.poi.poimodel.MultipleLocations;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.SortableByAlphabet;
import at.talvenex.poi.poimodel.SortableByDistance;

import com.directions.route.AbstractRouting;
import com.directions.route.Route;
import com.directions.route.Routing;
import com.directions.route.RoutingListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * {@link MapDirections} is an abstraction of {@link GsonUserResponse.TalvenexDirectionGson} that provides built-in
 * methods and some functionalities like route fetching support.
 */
public class MapDirections implements POIModel, MultipleLocations, SortableByDistance, SortableByAlphabet, DirectionFavorite, UserCreatedFavoritableObject {
    /**
     * Set by the inject call in the constructor, so every instance from a factory method already
     * has a builder.
     */
    @Inject
    Routing.Builder mRoutingBuilder;
    /**
     * User defined name
     */
    private String mName;
    /**
     * Starting coordinate pair
     */
    private MapItem mSource;
    /**
     * Destination coordinate pair
     */
    private MapItem mDestination;
    /**
     * Cached polylines
     */
    private PolylineOptions mPolylineOptionses[];
    /**
     * Cached route descriptor
     */
    private Route[] mRoutes;
    /**
     * Defines the bounding region of this route. {@link LatLngBounds}
     */
    private LatLngBounds mBoundingMapRegion;
    /**
     * Location specified vias
     */
    private List<SimpleFavorite> mLocationVias;
    /**
     * Identifies the route if favorited
     */
    private String mFavoriteReferenceIdentifier;
    /**
     * Contains all information provided by the endpoint
     */
    private GsonUserResponse.TalvenexDirectionGson mGsonResponseObject;
    /**
     * Determines if the entity is already requesting a route. This should prevent concurrency and filter double
     * requests.
     */
    private boolean mIsRequestingRoute;
    /**
     * {@code true} if the routing has already been performed
     */
    private boolean mIsRoutingResolved = false;
    /**
     * Set on resolved routing errors, otherwise {@code null}
     */
    private TalvenexError mRoutingError;
    /**
     * Contains all currently registered listeners that wish to be notified upon any routing event Each
     * {@link at.talvenex.poi.map.MapDirections.MapDirectionsRoutingListener} is notified.
     */
    private Set<MapDirectionsRoutingListener> mRegisteredListeners = new HashSet<>();

    /**
     * Creates a {@link MapDirections} from a given {@link GsonUserResponse.ExpandedFavorite}
     *
     * @param expandedFavorite from which the associated {@link LatLng} is extracted
     * @return an instance of {@link MapDirections}
     */
    public static MapDirections createInstance(GsonUserResponse.ExpandedFavorite expandedFavorite) {
        // A missing favorite or payload yields null. Otherwise the payload is cast to a direction
        // object, and any other payload type throws ClassCastException.
        if (expandedFavorite == null || expandedFavorite.object == null) {
            return null;
        } else {
            GsonUserResponse.TalvenexDirectionGson gsonObject = (GsonUserResponse.TalvenexDirectionGson) expandedFavorite.object;

            MapDirections directions = new MapDirections();
            directions.mName = expandedFavorite.title;
            directions.mSource = MapItem.createInstance(gsonObject.origin);
            directions.mDestination = MapItem.createInstance(gsonObject.destination);

            List<SimpleFavorite> vias = new ArrayList<>();
            // Missing or empty vias give an empty list, so this path never leaves the via list
            // null.
            if (gsonObject.vias != null && gsonObject.vias.size() > 0) {
                for (GsonUserResponse.TalvenexPointGson gsonVia : gsonObject.vias) {
                    vias.add(MapItem.createInstance(gsonVia));
                }
            }
            directions.mLocationVias = vias;

            // The favorite reference comes from the wrapper's id, while getIdentifier reads the
            // payload's id, so the two can differ.
            directions.mFavoriteReferenceIdentifier = expandedFavorite.id;
            directions.mGsonResponseObject = gsonObject;

            return directions;
        }
    }

    /**
     * Creates a {@link MapDirections} from a given {@link GsonUserResponse.TalvenexDirectionGson}.
     *
     * @param talvenexDirections from which the associated {@link LatLng} is extracted
     * @return an instance of {@link MapDirections}
     */
    public static MapDirections createInstance(GsonUserResponse.TalvenexDirectionGson talvenexDirections) {
        // A null argument yields null instead of an empty instance.
        if (talvenexDirections == null) {
            return null;
        } else {
            MapDirections directions = new MapDirections();
            directions.mName = talvenexDirections.title;
            directions.mSource = MapItem.createInstance(talvenexDirections.origin);
            directions.mDestination = MapItem.createInstance(talvenexDirections.destination);

            List<SimpleFavorite> vias = new ArrayList<>();
            if (talvenexDirections.vias != null && talvenexDirections.vias.size() > 0) {
                for (GsonUserResponse.TalvenexPointGson gsonVia : talvenexDirections.vias) {
                    vias.add(MapItem.createInstance(gsonVia));
                }
            }
            directions.mLocationVias = vias;

            // Here the favorite reference and getIdentifier both come from the same endpoint id.
            directions.mFavoriteReferenceIdentifier = talvenexDirections.id;
            directions.mGsonResponseObject = talvenexDirections;

            return directions;
        }
    }

    /**
     * Creates a {@link MapDirections} without a name
     *
     * @param source      coordinate pair
     * @param destination coordinate pair
     * @return an instance of {@link MapDirections}
     */
    public static MapDirections createInstance(MapItem source, MapItem destination) {
        // There is no name, reference id or endpoint object, so getIdentifier returns null and
        // isFavorite is false until setFavoriteId is called.
        MapDirections directions = new MapDirections();
        directions.mSource = source;
        directions.mDestination = destination;
        directions.mLocationVias = new ArrayList<>();
        return directions;
    }

    /**
     * Creates a {@link MapDirections} from a given {@link FavoriteRouteDTO}
     *
     * @param multiFavoriteDTO providing name, vias, identifier, origin and destination
     * @param source           coordinate pair
     * @param destination      coordinate pair
     * @return an instance of {@link MapDirections}
     */
    public static MapDirections createInstance(FavoriteRouteDTO multiFavoriteDTO, MapItem source, MapItem destination) {
        // The DTO must be non-null, because its getters are called without a check.
        MapDirections directions = new MapDirections();
        directions.mName = multiFavoriteDTO.getName();
        directions.mSource = source;
        directions.mDestination = destination;
        directions.mLocationVias = new ArrayList<>();

        List<SimpleFavorite> vias = new ArrayList<>();
        if (multiFavoriteDTO.getVias() != null && multiFavoriteDTO.getVias().size() > 0) {
            for (FavoriteRoutePoint gsonVia : multiFavoriteDTO.getVias()) {
                GsonUserResponse.TalvenexPointGson pointGson = mapRouteViaToTalvenexPointGson(gsonVia);
                // Vias without a geo location or with either coordinate missing are dropped
                // silently, so this list can be shorter than the DTO's.
                if (pointGson != null)
                    vias.add(MapItem.createInstance(pointGson));
            }
        }
        directions.mLocationVias = vias;

        directions.mFavoriteReferenceIdentifier = multiFavoriteDTO.getGis2Id();

        // An endpoint object is built so getIdentifier, getTitle and getFavoriteGsonResponseObject
        // behave as for endpoint-created instances. Origin and destination stay null when their
        // coordinates are missing.
        GsonUserResponse.TalvenexDirectionGson directionGson = new GsonUserResponse.TalvenexDirectionGson();

        directionGson.id = multiFavoriteDTO.getGis2Id();
        directionGson.title = multiFavoriteDTO.getName();
        if (multiFavoriteDTO.getOrigin() != null) {
            directionGson.origin = mapGeoLocationToTalvenexPointGson(multiFavoriteDTO.getOrigin().getName(), multiFavoriteDTO.getOrigin().getGeoLocation());
        }
        if (multiFavoriteDTO.getDestination() != null) {
            directionGson.destination = mapGeoLocationToTalvenexPointGson(multiFavoriteDTO.getDestination().getName(), multiFavoriteDTO.getDestination().getGeoLocation());
        }

        directions.mGsonResponseObject = directionGson;

        return directions;
    }

    /**
     * Returns null when the geo location or either coordinate is missing, and the caller skips
     * that via. The route point itself must be non-null.
     */
    private static GsonUserResponse.TalvenexPointGson mapRouteViaToTalvenexPointGson(FavoriteRoutePoint routePoint) {
        if (routePoint.getGeoLocation() == null || routePoint.getGeoLocation().getLat() == null
                || routePoint.getGeoLocation().getLon() == null) {
            return null;
        }

        GsonUserResponse.TalvenexPointGson pointGson = new GsonUserResponse.TalvenexPointGson();
        pointGson.id = routePoint.getId();
        pointGson.title = routePoint.getName();
        pointGson.lat = routePoint.getGeoLocation().getLat();
        pointGson.lon = routePoint.getGeoLocation().getLon();
        return pointGson;
    }

    /**
     * The values pass through a MapItem without an endpoint object, so latitude and longitude are
     * read back from its LatLng. Unlike the via mapper, this sets name and leaves id and title
     * unset.
     */
    private static GsonUserResponse.TalvenexPointGson mapGeoLocationToTalvenexPointGson(String name, FavoriteRouteGeoLocation geoLocation) {
        if (geoLocation == null || geoLocation.getLat() == null || geoLocation.getLon() == null) {
            return null;
        }

        MapItem locationItem = MapItem.createInstance(name, new LatLng(geoLocation.getLat().doubleValue(), geoLocation.getLon().doubleValue()));
        GsonUserResponse.TalvenexPointGson pointGson = new GsonUserResponse.TalvenexPointGson();
        pointGson.name = locationItem.getName();
        pointGson.lat = locationItem.getLatitude();
        pointGson.lon = locationItem.getLongitude();
        return pointGson;
    }

    /**
     * Instances come from the createInstance factories, and injection here gives each one its
     * routing builder.
     */
    protected MapDirections() {
        POIComponentBuilder.getComponent().inject(this);
    }

    public MapItem getDestination() {
        return mDestination;
    }

    public GsonUserResponse.TalvenexDirectionGson getGsonResponeObject() {
        return mGsonResponseObject;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public MapItem getSource() {
        return mSource;
    }

    public boolean isRoutingResolved() {
        return mIsRoutingResolved;
    }

    /**
     * Initiates a request for route information for this entity's source and destination.
     * Results and further processing is handled by a callback handler, started in a dedicated thread
     * using {@link AsyncTask#THREAD_POOL_EXECUTOR}
     */
    public void requestRouteInformation() {
        // A call does nothing while a request runs, after a success, or when either end is
        // missing. In that last case listeners are not notified. After a failure or cancellation
        // the resolved flag stays false, so a later call retries.
        if (!mIsRequestingRoute && !mIsRoutingResolved && mSource != null && mDestination != null) {
            // The previous error is cleared so a retry does not report a stale failure.
            mRoutingError = null;
            // Set before the task starts, so a second call made before any callback arrives is
            // filtered out.
            mIsRequestingRoute = true;

            RoutingListener routingListener = new RoutingListener() {
                @Override
                public void onRoutingFailure() {
                    // A success blocks further requests, so a failure only follows earlier
                    // failures or cancellations. Listeners then receive null polylines and routes
                    // along with this error.
                    mRoutingError = new TalvenexError("Routen konnten nicht geladen werden.", null);
                    // The flag is cleared before distribution so that a listener calling
                    // addRoutingListener or requestRouteInformation from its callback is served.
                    mIsRequestingRoute = false;
                    distributeRoute();
                }

                @Override
                public void onRoutingStart() {
                    // Nothing needs to be handled
                }

                @Override
                public void onRoutingSuccess(PolylineOptions[] polylineOptions, Route[] routes) {
                    mPolylineOptionses = polylineOptions;
                    mRoutes = routes;
                    mIsRequestingRoute = false;
                    // A resolved route makes later requestRouteInformation calls no-ops. The
                    // cached arrays are then replayed to listeners added later.
                    mIsRoutingResolved = true;
                    distributeRoute();
                }

                @Override
                public void onRoutingCancelled() {
                    // A cancellation sets neither error nor result. Listeners get the cached
                    // values, and when all are null, later listeners get no replay.
                    mIsRequestingRoute = false;
                    distributeRoute();
                }
            };

            // Only source and destination are sent as waypoints, in driving mode; the vias are not
            // part of the request. The thread pool executor lets this task run alongside other
            // AsyncTasks.
            mRoutingBuilder.travelMode(AbstractRouting.TravelMode.DRIVING)
                    .waypoints(mSource.getPosition(), mDestination.getPosition())
                    .withListener(routingListener)
                    .build()
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Registers a listener. If a routing result or error is already available and no request is running,
     * the listener is notified immediately.
     *
     * @param listener Interface that will be notified upon any routing event
     */
    public void addRoutingListener(MapDirectionsRoutingListener listener) {
        // The Set ignores duplicate registrations, so each event reaches a listener once. A replay
        // still happens on every call, even for a listener that is already registered.
        mRegisteredListeners.add(listener);
        // A replay happens only when no request is running and at least one result or error is
        // cached.
        if (!mIsRequestingRoute && (mRoutes != null || mPolylineOptionses != null || mRoutingError != null)) {
            listener.onRoutingCompletion(mPolylineOptionses, mRoutes, mRoutingError);
        }

    }

    /**
     * removes a listener added by {@link #addRoutingListener(MapDirectionsRoutingListener)}
     *
     * @param listener Interface that will be notified upon any routing event
     */
    public void removeRoutingListener(MapDirectionsRoutingListener listener) {
        mRegisteredListeners.remove(listener);
    }

    /**
     * Distributes a finished routing request or failure to all registered routing listeners. {@code null}
     * listeners are skipped.
     */
    private void distributeRoute() {
        // A snapshot is taken so listeners can add or remove themselves during the callback
        // without a ConcurrentModificationException.
        List<MapDirectionsRoutingListener> listeners = new ArrayList<>(mRegisteredListeners);
        for (MapDirectionsRoutingListener listener : listeners) {
            // HashSet accepts a null entry, so a null registration is skipped here.
            if (listener != null) {
                listener.onRoutingCompletion(mPolylineOptionses, mRoutes, mRoutingError);
            }
        }
    }

    /**
     * Interface that will be notified upon any routing event
     */
    public interface MapDirectionsRoutingListener {

        /**
         * @param polylineOptions polylines of the resolved route
         * @param routes          the resolved routes
         * @param error           contains optional errors that occurred during routing requests
         */
        void onRoutingCompletion(PolylineOptions polylineOptions[], Route[] routes, TalvenexError error);
    }

    @Override
    public String getIdentifier() {
        // The endpoint object's id is used, not the favorite reference, so setFavoriteId does not
        // change this value.
        return mGsonResponseObject == null ? null : mGsonResponseObject.id;
    }

    /**
     * Checks whether one the source or the destination is within the visible region
     *
     * @param bounds which are used for the check
     * @return {@code true} if one of the coordinates is within the bounds. No position means {@code false}, too.
     */
    @Override
    public boolean isVisibleOnMapBounds(LatLngBounds bounds) {
        // getPositions returns an empty list, not null, when either end is missing, and in that
        // case the result is false.
        if (getPositions() != null) {
            for (LatLng coordinate : getPositions()) {
                if (bounds.contains(coordinate)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Determines the starting coordinate for usage when sorting this entity amongst others
     *
     * @param location from where the distance should be calculated
     * @return {@link LatLng} of the source coordinate
     */
    @Override
    public LatLng getSortableLocation(Location location) {
        // Only the source is used for sorting; the destination and vias are ignored.
        if (getSource() != null) {
            return getSource().getSortableLocation(location);
        } else {
            return null;
        }
    }

    /**
     * Uses the user defined name for filtering and sorting
     *
     * @return the name if set, otherwise the recommended display name of the source
     */
    @Override
    public String getNameForSortingByAlphabet() {
        // Without a name this dereferences the source, so a source is required in that case.
        return getName() != null ? getName() : getSource().getRecommendedDisplayName();
    }

    /**
     * Determines the overall bounds of the route if possible
     *
     * @return {@link LatLngBounds} if retrieved, otherwise {@code null}
     */
    @Override
    public LatLngBounds getBounds() {
        return mBoundingMapRegion;
    }

    /**
     * Collects the source and destination coordinates
     *
     * @return {@link List} of the two locations
     */
    @Override
    public List<LatLng> getPositions() {
        if (mSource != null && mDestination != null) {
            // The order is always source, then destination, and vias are excluded. The list has a
            // fixed size, so add or remove throws UnsupportedOperationException.
            return Arrays.asList(new LatLng[]{mSource.getPosition(), mDestination.getPosition()});
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Determines the nearest location depending on the current location for sorting and ordering usage
     *
     * @param currentLocation as the reference point
     * @return {@link LatLng} of the source if it exists, otherwise {@code null}
     */
    @Override
    public LatLng getNearestPosition(LatLng currentLocation) {
        // The empty provider name is used because only the coordinates matter. currentLocation
        // must be non-null, and the source's sortable location ignores this argument anyway.
        Location location = new Location("");
        location.setLatitude(currentLocation.latitude);
        location.setLongitude(currentLocation.longitude);
        return getSortableLocation(location);
    }

    /**
     * Uses the title of the endpoint object. Without an endpoint object the user defined name is used.
     *
     * @return a human readable representation for this entity.
     * @see #getName
     */
    @Override
    public String getTitle() {
        // When an endpoint object exists, its title is returned even if null; the name is used
        // only without one.
        return mGsonResponseObject == null ? getName() : mGsonResponseObject.title;
    }

    @Override
    public boolean isFavorite() {
        // Without a reference id the favorite manager is not consulted.
        if (mFavoriteReferenceIdentifier == null) {
            return false;
        } else {
            return FavoriteManagerImpl.getInstance().isFavorite(getFavoriteReferenceIdentifier());
        }
    }

    /**
     * @return The responsible favorite identifier that is associated with this entity.
     */
    @Override
    public String getFavoriteReferenceIdentifier() {
        return mFavoriteReferenceIdentifier;
    }

    @Override
    public Favorite.FavoriteType getFavoriteType() {
        return Favorite.FavoriteType.DIRECTION;
    }

    /**
     * @see GsonUserResponse.TalvenexDirectionGson
     * @see Favorite#getFavoriteGsonResponseObject()
     */
    @Override
    public Object getFavoriteGsonResponseObject() {
        return mGsonResponseObject;
    }

    @Override
    public SimpleFavorite getStartLocation() {
        return mSource;
    }

    @Override
    public SimpleFavorite getEndLocation() {
        return mDestination;
    }

    @Override
    public List<SimpleFavorite> getLocationVias() {
        // A null via list yields a new empty list on each call, so additions to it are lost.
        // Otherwise the internal list is returned, and changes to it affect this instance.
        return mLocationVias != null ? mLocationVias : new ArrayList<SimpleFavorite>();
    }

    @Override
    public void setFavoriteId(String favoriteId) {
        // Only the favorite reference changes; the endpoint object's id and getIdentifier stay as
        // they were.
        mFavoriteReferenceIdentifier = favoriteId;
    }
}
