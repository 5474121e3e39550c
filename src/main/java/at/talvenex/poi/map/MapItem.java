package at.talvenex.poi.map;

import android.content.Context;
import android.location.Address;
import android.location.Location;

import at.talvenex.baseshared.helper.AddressHelper;
import at.talvenex.core.favorites.FavoriteHelper;
import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.core.favorites.models.multi.MultiFavoriteExpanded;
import at.talvenex.core.models.favorite.Favorite;
import at.talvenex.core.models.favorite.SimpleFavorite;
import at.talvenex.core.models.favorite.UserCreatedFavoritableObject;
import at.talvenex.core.user.GsonUserResponse;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.SingleLocation;
import at.talvenex.poi.poimodel.SortableByAlphabet;
import at.talvenex.poi.poimodel.SortableByDistance;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * {@link MapItem} is an abstraction of {@link GsonUserResponse.TalvenexPointGson} that provides built-in methods and
 * some functionalities. It can either be created with the associated JSON object or with a predefined accurate address
 * and {@link LatLng} coordinates set by the user.
 */
public class MapItem implements POIModel, SingleLocation, SortableByAlphabet, SortableByDistance, SimpleFavorite,
        UserCreatedFavoritableObject {
    /**
     * Holds all information provided by the endpoint
     */
    private GsonUserResponse.TalvenexPointGson mGsonResponseObject;
    /**
     * A {@link at.talvenex.poi.map.MapItem} could exist without a user defined name if a user has selected a point on
     * the map that points to an address without a specific name
     */
    private String mName;
    /**
     * Cached on the first non-null result of getRecommendedDisplayName. Later name or address
     * changes do not update it.
     */
    private String mRecommendedDisplayName;
    /**
     * An {@link Address}
     */
    private Address mAddress;
    /**
     * Cached single-line form of mAddress. Once set, it is not refreshed by setAddress.
     */
    private String mAddressString;
    /**
     * The coordinates of this POI
     */
    private LatLng mPosition;
    /**
     * Identifies an associated favorite object
     */
    private String mFavoriteReferenceIdentifier;
    /**
     * Determines if this items belongs to a {@link MapDirections}. True if this instance belongs to a directions.
     */
    private boolean mBelongsToDirection;

    // Instances are created through the createInstance factory methods
    private MapItem() {
    }

    public boolean isBelongsToDirection() {
        return mBelongsToDirection;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Exposes the raw retrieved {@link LatLng} coordinates
     *
     * @return {@link LatLng} if exists, otherwise {@code null}
     */
    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    /**
     * @param address which corresponds to {@link GsonUserResponse.TalvenexPointGson#lat}
     *                and {@link GsonUserResponse.TalvenexPointGson#lon}
     */
    public void setAddress(Address address) {
        // Neither cached string is reset, so a new address shows only if the previous formatting
        // gave null.
        mAddress = address;
    }

    /**
     * Determines the single line formatted {@link String} representation of the {@link Address}
     *
     * @return {@link String} if a valid {@link Address} is given, otherwise {@code null}
     */
    public String getAddress() {
        // A null formatting result leaves the cache empty, so formatting is retried on the next
        // call.
        if (mAddressString == null && mAddress != null) {
            mAddressString = AddressHelper.getSingleLineFormatted(mAddress);

        }
        return mAddressString;
    }

    /**
     * Determines a human readable, user friendly {@link String} representation of {@link #getAddress()}and/or {@link #getName()}
     *
     * @return {@link String} if either the address AND/OR the name are given, otherwise {@code null}
     */
    public String getRecommendedDisplayName() {
        // Name is preferred over address. While every source is null, nothing is cached and the
        // checks repeat on each call.
        if (mRecommendedDisplayName == null) {
            if (getName() != null) {
                mRecommendedDisplayName = getName();
            } else if (getAddress() != null) {
                mRecommendedDisplayName = getAddress();
            } else if (AddressHelper.getSingleLineFormatted(mAddress) != null) {
                mRecommendedDisplayName = AddressHelper.getSingleLineFormatted(mAddress);
            }
        }
        return mRecommendedDisplayName;
    }

    /**
     * Creates a {@link MapItem} from a given {@link GsonUserResponse.TalvenexPointGson}
     *
     * @param gsonObject from which the associated {@link LatLng} is extracted
     * @return an instance of {@link MapItem}
     */
    public static MapItem createInstance(GsonUserResponse.TalvenexPointGson gsonObject) {
        // A null endpoint object still yields a non-null item, with no name, position or
        // identifier.
        MapItem item = new MapItem();
        item.mGsonResponseObject = gsonObject;
        if (gsonObject != null) {
            // Name is taken from the name field, while getTitle reads the title field.
            item.mName = gsonObject.name;
            item.mFavoriteReferenceIdentifier = gsonObject.id;
            // A position exists only when both coordinates are present; otherwise getPosition
            // stays null.
            if (gsonObject.lat != null && gsonObject.lon != null) {
                item.mPosition = new LatLng(gsonObject.lat, gsonObject.lon);
            }
        }
        return item;
    }

    /**
     * Creates a {@link MapItem} from a given {@link GsonUserResponse.ExpandedFavorite}
     *
     * @param gsonObject from which the associated {@link LatLng} is extracted
     * @return an instance of {@link MapItem}
     */
    public static MapItem createInstance(final Context context, GsonUserResponse.ExpandedFavorite gsonObject) {
        // The argument must be non-null. Without both coordinates the result is null.
        if (gsonObject.lat != null && gsonObject.lon != null) {
            final MapItem item = new MapItem();
            item.mPosition = new LatLng(gsonObject.lat, gsonObject.lon);

            // The address may arrive after this method returns. If the callback runs before the
            // assignments below, the name it sets is overwritten by the favorite's name, even when
            // that is null.
            AddressHelper.resolveAddress(context, item.getPosition(), new AddressHelper.OnResolveAddress() {
                @Override
                public void resolvedAddress(LatLng requestInput, Address addressResult) {
                    if (addressResult != null) {
                        item.setAddress(addressResult);
                        // The address only fills the name when no name is set by then.
                        if (item.getName() == null) {
                            item.setName(AddressHelper.getSingleLineFormatted(addressResult));
                        }
                    }
                }
            });

            item.mName = gsonObject.name;
            item.mFavoriteReferenceIdentifier = gsonObject.id;
            item.mGsonResponseObject = gsonObject;

            return item;
        } else {
            return null;
        }
    }

    /**
     * Creates a {@link MapItem} with a predefined {@link LatLng}
     *
     * @param name     user-defined name
     * @param location from which the {@link LatLng} coordinates are extracted
     * @return an instance of {@link MapItem}
     */
    public static MapItem createInstance(String name, Location location) {
        MapItem item = new MapItem();
        item.setName(name);
        // location must be non-null; only latitude and longitude are kept.
        item.mPosition = new LatLng(location.getLatitude(), location.getLongitude());

        return item;
    }

    public static MapItem createInstance(final Context context, MultiFavoriteExpanded multiFavorite) {
        // Both coordinates are required up front. The mapper may still return null, and that is
        // passed on.
        if (multiFavorite == null || multiFavorite.getLatitude() == null || multiFavorite.getLongitude() == null) {
            return null;
        }
        final GsonUserResponse.ExpandedFavorite expandedFavorite
                = new MapDirectionMapper().mapFavoriteMapDirection(multiFavorite);
        if (expandedFavorite == null) {
            return null;
        }
        return createInstance(context, expandedFavorite);
    }

    /**
     * Creates a {@link MapItem} with a predefined {@link LatLng}
     *
     * @param name     user-defined name
     * @param location the {@link LatLng} coordinates
     * @return an instance of {@link MapItem}, or {@code null} without coordinates
     */
    public static MapItem createInstance(String name, LatLng location) {
        if (location == null) {
            return null;
        }

        MapItem item = new MapItem();
        item.setName(name);
        item.mPosition = location;

        return item;
    }

    /**
     * Determines the coordinate for usage when sorting this entity amongst others
     *
     * @param location from where the distance should be calculated
     * @return {@link LatLng} of this item
     */
    @Override
    public LatLng getSortableLocation(Location location) {
        // The reference location is ignored, and the item's own position is returned.
        return getPosition();
    }

    /**
     * Uses the user defined name for filtering and sorting
     *
     * @return {@link String} if name exists, alternatively the recommended display name
     */
    @Override
    public String getNameForSortingByAlphabet() {
        if (getName() != null) {
            return getName();
        } else {
            return getRecommendedDisplayName();
        }
    }

    /**
     * @see at.talvenex.core.user.GsonUserResponse.TalvenexPointGson
     */
    @Override
    public String getIdentifier() {
        if (mGsonResponseObject == null) {
            return null;
        } else {
            return mGsonResponseObject.id;
        }
    }

    /**
     * Determines the snippet (optional description to be shown on the {@link com.google.android.gms.maps.model.Marker}
     *
     * @return {@code null}
     */
    @Override
    public String getSnippet() {
        return null;
    }

    /**
     * Set to {@code 0.0f} for default use
     */
    @Override
    public Float getZIndex() {
        return 0.0f;
    }

    /**
     * @return {@code true} if the position lies within the bounds; no position means no visibility
     */
    @Override
    public boolean isVisibleOnMapBounds(LatLngBounds bounds) {
        LatLng position = getPosition();
        return position != null && bounds.contains(position);
    }

    /**
     * @return the title of the endpoint object if given, or the name as a fallback
     */
    @Override
    public String getTitle() {
        return mGsonResponseObject == null ? getName() : mGsonResponseObject.title;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getFavoriteReferenceIdentifier() {
        return mFavoriteReferenceIdentifier;
    }

    @Override
    public boolean isFavorite() {
        if (mFavoriteReferenceIdentifier == null) {
            return false;
        }

        return FavoriteManagerImpl.getInstance().isFavorite(getFavoriteReferenceIdentifier());
    }

    /**
     * @return the type of {@link Favorite} to allow sorting and filtering depending on the assigned element types
     */
    @Override
    public Favorite.FavoriteType getFavoriteType() {
        // Items without an endpoint object or type count as addresses.
        if (mGsonResponseObject == null || mGsonResponseObject.type == null) {
            return Favorite.FavoriteType.ADDRESS;
        } else {
            return FavoriteHelper.getFavoriteType(mGsonResponseObject.type, null);
        }
    }

    /**
     * @return the given {@link at.talvenex.core.user.GsonUserResponse.TalvenexPointGson}
     */
    @Override
    public Object getFavoriteGsonResponseObject() {
        return mGsonResponseObject;
    }

    @Override
    public String getObjectId() {
        return mGsonResponseObject == null ? null : mGsonResponseObject.objectId;
    }

    /**
     * Specifies its own marker layout for usage when displayed on a particular map view.
     *
     * @return the resource name of the drawable marker layout
     */
    @Override
    public String getIconResource() {
        return "talvenex__map_item_marker";
    }

    @Override
    public double getLatitude() {
        // The endpoint object's latitude is preferred, then the position; without either the
        // result is NaN.
        if (mGsonResponseObject != null && mGsonResponseObject.lat != null) {
            return mGsonResponseObject.lat;
        }
        return getPosition() == null ? Double.NaN : getPosition().latitude;
    }

    @Override
    public double getLongitude() {
        if (mGsonResponseObject != null && mGsonResponseObject.lon != null) {
            return mGsonResponseObject.lon;
        }
        return getPosition() == null ? Double.NaN : getPosition().longitude;
    }

    @Override
    public String getTupleId() {
        return mGsonResponseObject == null ? null : mGsonResponseObject.tupelId;
    }

    @Override
    public String getPoiCategory() {
        // The category is derived from the favorite type, so it falls back to the address category
        // in the same cases.
        return FavoriteHelper.getPOICategoryString(getFavoriteType());
    }

    @Override
    public void setFavoriteId(String favoriteId) {
        mFavoriteReferenceIdentifier = favoriteId;
    }
}
