/*
 * Wraps one station's Gson response data as a map POI, a sortable list item and a favorite,
 * deriving address text, services, opening hours, fuels and prices from that data. Derived values
 * are parsed lazily into cached fields, which invalidate methods reset when the underlying data is
 * replaced. Prices flow from the response map through ensurePricesParsed into FuelPrice objects;
 * updatePrices and deleteStationPrices change the response data and drop the cache. FuelEngine and
 * FavoriteManagerImpl can each hold a separate instance for the same identifier, so getPrices
 * copies the price map between them from whichever manager updated last, and
 * updateNonEcontrolPrices writes into both.
 */
package at.talvenex.subappfuel.backend.engines;

import android.location.Location;

import at.talvenex.core.favorites.FavoriteHelper;
import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.core.favorites.models.multi.MultiFavoriteExpanded;
import at.talvenex.core.models.favorite.Favorite;
import at.talvenex.core.models.favorite.FavoriteName;
import at.talvenex.core.models.favorite.SimpleFavorite;
import at.talvenex.core.models.persistablemodel.PersistableModel;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.user.GsonUserResponse;
import at.talvenex.poi.poimodel.IsOpen;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.SingleLocation;
import at.talvenex.poi.poimodel.SortableByAlphabet;
import at.talvenex.poi.poimodel.SortableByDistance;
import at.talvenex.poi.poimodel.SortableByPrice;
import at.talvenex.shared.models.openinghours.OpeningHours;
import at.talvenex.subappfuel.openinghours.FuelOpeningHoursHelper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pepper.appcenter.AppCenterUtil;

public class FuelStation implements PersistableModel, POIModel, IsOpen, SingleLocation, SortableByAlphabet,
        SortableByPrice, SortableByDistance, SimpleFavorite, FavoriteName {

    /**
     * Source of nearly every getter. Only the protected no-argument constructor leaves it null,
     * and most getters dereference it without checking.
     */
    protected FuelGsonResponse.FuelStationGsonResponse mPersistableData;
    private static final String sBenzinEcontrolSourceString = "econtrol";

    private Set<Integer> mServiceTypes;
    private String mOperationMode;

    /**
     * Parsed prices keyed by fuel type id; null means not parsed yet, and ensurePricesParsed
     * rebuilds it on the next access.
     */
    private HashMap<String, FuelPrice> mPrices;

    private LatLng mLocation;

    private OpeningHours mOpeningHours;

    private String mCompanyIconName;
    private Set<String> mAvailableFuelTypesIds;

    /**
     * Set only by the ExpandedFavorite factory. When present, it supplies the name, object id,
     * coordinates and tuple id instead of the station data.
     */
    protected GsonUserResponse.ExpandedFavorite mFavoriteData;

    /**
     * Returns null for null data instead of creating an empty station.
     */
    public static FuelStation createInstance(FuelGsonResponse.FuelStationGsonResponse data) {
        FuelStation returnValue = null;
        if (data != null) {
            returnValue = new FuelStation(data);
        }
        return returnValue;
    }

    /**
     * Creates a FuelStation instance from a favorite data object stored in an ExpandedFavorite
     * @param data - the favorite data
     * @return - the FuelStation instance
     */
    public static FuelStation createInstance(GsonUserResponse.ExpandedFavorite data) {
        FuelStation returnValue = null;
        // Returns null unless the favorite's object is a station response, so favorites of other
        // types never become FuelStations.
        if (data != null && data.object instanceof FuelGsonResponse.FuelStationGsonResponse) {
            returnValue = new FuelStation((FuelGsonResponse.FuelStationGsonResponse)data.object);
            returnValue.mFavoriteData = data;
        }
        return returnValue;
    }

    /**
     * Creates a FuelStation instance from a MultiFavoriteExpanded instance.
     *
     * @param multiFavoriteData - the MultiFavoriteExpanded instance that holds the favorite data for this Favorite
     * @return - the FuelStation object
     */
    public static FuelStation createInstance(MultiFavoriteExpanded multiFavoriteData) {
        if (multiFavoriteData == null) {
            return null;
        }
        // Goes through the response factory, so mFavoriteData stays null on this path and the name
        // and coordinates come from the mapped station data.
        return createInstance(new FuelStationMapper().mapFuelStation(multiFavoriteData));
    }

    protected FuelStation() {
    }

    protected FuelStation(FuelGsonResponse.FuelStationGsonResponse data) {
        mPersistableData = data;
    }

    @Override
    public String getIdentifier() {
        return String.valueOf(mPersistableData.id);
    }

    @Override
    public String getTitle() {
        return mPersistableData.title;
    }

    @Override
    public boolean isVisibleOnMapBounds(LatLngBounds mapBounds) {
        boolean returnValue = false;
        // A station without a position is never visible.
        LatLng stationLocation = getPosition();
        if (stationLocation != null) {
            returnValue = mapBounds.contains(stationLocation);
        }
        return returnValue;
    }

    public String getCompany() {
        return mPersistableData.chain;
    }

    public String getCompanyIconName() {
        if (mCompanyIconName == null) {
            // Built once from the group id; group 12 gives "fuel__company_icon_12", and a null
            // group id gives "fuel__company_icon_null".
            mCompanyIconName = "fuel__company_icon_" + getStationGroupIdentifier();
        }
        return mCompanyIconName;
    }

    public Integer getStationGroupIdentifier() {
        return mPersistableData.group_id;
    }

    public String getStreet() {
        return mPersistableData.addr_street_hnr;
    }

    public String getPostalCode() {
        return mPersistableData.addr_zip;
    }

    public String getCity() {
        return mPersistableData.addr_city;
    }

    public String getState() {
        return mPersistableData.addr_state;
    }

    public String getFormattedAddress() {
        String returnValue;
        // The street always comes first on its own line, and only the postal code and city that
        // are present follow. With no postal code the result is street, newline, city. A null
        // street prints as "null".
        if (getPostalCode() != null && getCity() != null) {
            returnValue =  getStreet() + "\n" + getPostalCode() + " " + getCity();
        } else if (getPostalCode() != null) {
            returnValue =  getStreet() + "\n" + getPostalCode();
        } else if (getCity() != null) {
            returnValue =  getStreet() + "\n" + getCity();
        } else {
            returnValue =  getStreet();
        }
        return returnValue;
    }

    public String getCityWithPostalCode() {
        // Null unless both parts exist, which lets getFavoriteName skip the whole segment.
        String returnValue = null;
        if (getPostalCode() != null && getCity() != null) {
            returnValue = getPostalCode() + " " + getCity();
        }
        return returnValue;
    }

    public String getPhone() {
        return mPersistableData.phone;
    }

    public String getEmail() {
        return mPersistableData.email;
    }

    public String getWebsite() {
        return mPersistableData.website;
    }

    public String getMiscellaneous() {
        return mPersistableData.miscellaneous;
    }

    public Set<Integer> getServiceTypes() {
        if (mServiceTypes == null) {
            // Duplicate type ids collapse in the set. Null services give an empty set, which is
            // cached like any other result.
            Set<Integer> serviceTypesIds = new HashSet<Integer>();
            if (mPersistableData.services != null) {
                for (FuelGsonResponse.FuelStationGsonResponse.Service service: mPersistableData.services) {
                    serviceTypesIds.add(service.type_id);
                }
            }
            mServiceTypes = serviceTypesIds;
        }
        return mServiceTypes;
    }

    public String getOperationMode() {
        if (mOperationMode == null) {
            // The engine resolves the name once; later changes to operation_mode are not reflected
            // after the first call.
            mOperationMode = FuelEngine.getInstance().nameForOperationalMode(mPersistableData.operation_mode);
        }
        return mOperationMode;
    }

    public Integer getOperationModeIdentifier() {
        return mPersistableData.operation_mode;
    }

    public boolean hasReductions() {
        boolean returnValue = false;
        if (mPersistableData.reductions != null) {
            for (FuelGsonResponse.FuelStationGsonResponse.Reduction reduction : mPersistableData.reductions) {
                // Only reductions with type id 1 count; other reduction types do not make this
                // true.
                if (reduction.type_id == 1) {
                    returnValue = true;
                    break;
                }
            }
        }
        return returnValue;
    }

    public String getVorteilsDescription() {
        String returnValue = "";
        if (mPersistableData.reductions != null && !mPersistableData.reductions.isEmpty()) {
            // Only the first reduction's description is used, whatever its type; with none, the
            // result is an empty string.
            returnValue = mPersistableData.reductions.get(0).description;
        }
        return returnValue;
    }

    public OpeningHours getOpeningHours() {
        if (mOpeningHours == null) {
            // A null result is not cached, so a station without opening hours is parsed again on
            // every call.
            mOpeningHours = FuelOpeningHoursHelper.parseOpeningHours(mPersistableData);
        }
        return mOpeningHours;
    }

    @Override
    public boolean isOpen() {
        if (getOpeningHours() != null) {
            return getOpeningHours().isOpenAtDate(new Date());
        }
        // A station with no opening hours is treated as always open.
        return true;
    }

    @Override
    public Calendar getDateOfNextOpenCloseEvent() {
        if (getOpeningHours() != null) {
            return getOpeningHours().getTimeToNextOpenCloseEvent(new Date());
        }
        return null;
    }

    @Override
    public int getMinutesRemainingOpen() {
        // -1 marks a station without data.
        int minutesRemainingOpen = -1;
        if (mPersistableData != null) {
            minutesRemainingOpen = mPersistableData.minutesLeftOpen;
        }
        return minutesRemainingOpen;
    }

    @Override
    public int getMinutesRemainingClosed() {
        int minutesRemainingClosed = -1;
        if (mPersistableData != null) {
            minutesRemainingClosed = mPersistableData.minutesLeftClosed;
        }
        return minutesRemainingClosed;
    }

    public Set<String> getAvailableFuelTypesIds() {
        if (mAvailableFuelTypesIds == null) {
            Set<String> fuelTypesIds = new HashSet<String>();
            // A missing list yields an empty set and a silent report. The empty set is cached, so
            // the report is sent once per cache lifetime.
            if (mPersistableData.available_fuel_types != null) {
                for (String fuelTypeId: mPersistableData.available_fuel_types) {
                    fuelTypesIds.add(fuelTypeId);
                }
            } else {
                AppCenterUtil.reportMessagingExceptionSilently("fuel station has no available fuel types, stationId: " + getIdentifier());
            }
            mAvailableFuelTypesIds = fuelTypesIds;
        }
        return mAvailableFuelTypesIds;
    }

    /**
     * Returns a List of Fuel objects that are available in this station.
     *
     * @return - a List of available Fuels
     */
    public List<Fuel> getAvailableFuels() {
        // The order follows the engine's fuel list, not the station's own id list.
        List<Fuel> availableFuels = new ArrayList<Fuel>();
        for (Fuel fuel : FuelEngine.getInstance().getAllFuels()) {
            if (getAvailableFuelTypesIds().contains(fuel.getKey())) {
                availableFuels.add(fuel);
            }
        }
        return availableFuels;
    }

    /**
     * Returns a List of Fuel objects that represent the fuels available in this station that
     * are reported by ECONTROL, or null if ECONTROL is disabled.
     *
     * @return - a List of available Fuels
     */
    public List<Fuel> getAvailableEControlFuels() {
        // Returns null when econtrol is disabled. getAvailableNonEControlFuels calls this only
        // when econtrol is enabled, so its removeAll never receives null.
        if (!FuelEngine.getInstance().isEControlEnabled()) {
            return null;
        }
        List<Fuel> availableEControlFuels = new ArrayList<Fuel>();
        for (Fuel fuel : FuelEngine.getInstance().getEControlFuels()) {
            if (getAvailableFuelTypesIds().contains(fuel.getKey())) {
                availableEControlFuels.add(fuel);
            }
        }
        return availableEControlFuels;
    }

    /**
     * Returns a List of Fuel objects that represent the fuels available in this station that
     * are reported by sources other than ECONTROL.
     *
     * @return - a List of available Fuels
     */
    public List<Fuel> getAvailableNonEControlFuels() {
        if (FuelEngine.getInstance().isEControlEnabled()) {
            // Removes every available fuel that also appears in the econtrol list, using Fuel
            // equality. When econtrol is off, every available fuel counts as non-econtrol.
            List<Fuel> externalFuels = new ArrayList<Fuel>(getAvailableFuels());
            externalFuels.removeAll(getAvailableEControlFuels());
            return externalFuels;
        } else {
            return getAvailableFuels();
        }
    }

    /**
     * Clearing the cache makes getAvailableFuelTypesIds rebuild from the changed id list on its
     * next call.
     */
    private void invalidateAvailableFuels() {
        mAvailableFuelTypesIds = null;
    }

    public void addAvailableNonEcontrolFuel(Fuel fuel) {
        // Econtrol fuels are never added here, and a key already present is not added twice. The
        // response list is replaced by an extended copy rather than changed in place.
        if (!FuelEngine.getInstance().getEControlFuels().contains(fuel)) {
            List<String> availableFuelTypesIds = mPersistableData.available_fuel_types != null
                    ? new ArrayList<String>(mPersistableData.available_fuel_types) : new ArrayList<String>();
            if (!availableFuelTypesIds.contains(fuel.getKey())) {
                availableFuelTypesIds.add(fuel.getKey());
                mPersistableData.available_fuel_types = availableFuelTypesIds;
                invalidateAvailableFuels();
            }
        }
    }

    /**
     * The next getPrices or getPrice call parses the prices again from mPersistableData.prices.
     */
    public void invalidatePriceCache() {
        mPrices = null;
    }

    public boolean isPriceReportingEnabled() {
        return !mPersistableData.report_lock;
    }

    public HashMap<String, FuelPrice> getPrices() {
        // This copy is parsed first, so mPrices is non-null for the rest of the method.
        ensurePricesParsed();
        // If this object is the data manager's or the favorite manager's copy of the station, sync the
        // prices between both copies, taking the ones from whichever manager was updated last.
        FuelEngine fuelEngine = FuelEngine.getInstance();
        FuelStation dataManagerObject = fuelEngine.getFuelStationByIdentifier(this.getIdentifier());
        FuelStation favoriteManagerObject = (FuelStation) FavoriteManagerImpl.getInstance().getFavorite(this.getIdentifier());
        if (dataManagerObject != null && favoriteManagerObject != null) {
            if (this == favoriteManagerObject || this == dataManagerObject) {
                if (dataManagerObject != favoriteManagerObject) {
                    if (this != dataManagerObject) {
                        // The other copy is parsed before the exchange, so the map being copied
                        // from is never null.
                        dataManagerObject.ensurePricesParsed();
                    } else if (this != favoriteManagerObject) {
                        favoriteManagerObject.ensurePricesParsed();
                    }
                    Date dataManagerLastUpdate = fuelEngine.getLastUpdate();
                    Date favoriteManagerLastUpdate = FavoriteManagerImpl.getInstance().getLastFavoriteUpdateTimestamp();
                    // The data manager wins when the favorite timestamp is missing or when both
                    // timestamps are equal. The favorite manager wins when its timestamp is newer
                    // or the data manager has none. The map is copied so later puts on one
                    // instance do not affect the other.
                    if (favoriteManagerLastUpdate == null || (dataManagerLastUpdate != null && dataManagerLastUpdate.getTime() >= favoriteManagerLastUpdate.getTime())) {
                        HashMap<String, FuelPrice> pricesCopy = new HashMap<String, FuelPrice>(dataManagerObject.mPrices);
                        favoriteManagerObject.mPrices = pricesCopy;
                    } else {
                        HashMap<String, FuelPrice> pricesCopy = new HashMap<String, FuelPrice>(favoriteManagerObject.mPrices);
                        dataManagerObject.mPrices = pricesCopy;
                    }
                }
            }
        }
        // end sync stuff
        return mPrices;
    }

    private void ensurePricesParsed() {
        if (mPrices == null) {
            HashMap<String, FuelPrice> prices = new HashMap<String, FuelPrice>();
            if (mPersistableData.prices != null) {
                for (String key : mPersistableData.prices.keySet()) {
                    FuelGsonResponse.FuelStationGsonResponse.Price priceGsonObject = mPersistableData.prices.get(key);
                    Fuel fuel = FuelEngine.getInstance().getFuel(key);
                    long timestamp = priceGsonObject.report_timestamp;
                    // While econtrol is enabled, econtrol fuels take the fuel's shared econtrol
                    // timestamp instead of the per-station report time.
                    if (FuelEngine.getInstance().isEControlEnabled() && FuelEngine.getInstance().getEControlFuels().contains(fuel)) {
                        timestamp = fuel.getEcontrolTimestamp();
                    }
                    // Zero or negative prices are skipped, so those fuels have no FuelPrice at
                    // all.
                    if (priceGsonObject.price > 0.00) {
                        prices.put(key, new FuelPrice(priceGsonObject.price, timestamp, priceGsonObject.source, fuel));
                    }
                }
            }
            mPrices = prices;
        }
    }

    public void updatePrices(FuelPricesGsonResponse.PricesGsonResponse prices) {
        // Copy every price object so the persisted data does not share instances with the Gson response
        HashMap<String, FuelGsonResponse.FuelStationGsonResponse.Price> newPricesJavaObject = new HashMap<>();
        // The whole map is replaced, so fuels missing from the new response lose their price.
        for (String key : prices.keySet()) {
            FuelGsonResponse.FuelStationGsonResponse.Price oldPriceObject = prices.get(key);
            FuelGsonResponse.FuelStationGsonResponse.Price newPriceObject = new FuelGsonResponse.FuelStationGsonResponse.Price();
            newPriceObject.price = oldPriceObject.price;
            newPriceObject.source = oldPriceObject.source;
            newPriceObject.report_timestamp = oldPriceObject.report_timestamp;
            newPricesJavaObject.put(key, newPriceObject);
        }
        mPersistableData.prices = newPricesJavaObject;
        invalidatePriceCache();
    }

    public void deleteStationPrices() {
        if (mPersistableData.prices != null) {
            // Cleared in place; a station with a null map stays null and still drops its parsed
            // cache.
            mPersistableData.prices.clear();
        }
        invalidatePriceCache();
    }

    public void updateNonEcontrolPrices(HashMap<String, FuelPrice> prices) {
        // updates all prices that are not part of an econtrol data
        // getPrices syncs the data-manager and favorite copies once; the new prices go into both,
        // so the next sync does not drop them.
        HashMap<String, FuelPrice> currentPrices = getPrices();
        FuelStation dataManagerObject = FuelEngine.getInstance().getFuelStationByIdentifier(getIdentifier());
        FuelStation favoriteManagerObject = (FuelStation) FavoriteManagerImpl.getInstance().getFavorite(getIdentifier());
        FuelStation otherObject = this == favoriteManagerObject ? dataManagerObject
                : (this == dataManagerObject ? favoriteManagerObject : null);
        // Uses the other instance's raw map. If that instance has not parsed yet, it is null and
        // only this copy is updated; the other copy parses from its own data later.
        HashMap<String, FuelPrice> otherPrices = (otherObject != null && otherObject != this) ? otherObject.mPrices : null;
        for (FuelPrice fuelPrice : prices.values()) {
            if (!FuelEngine.getInstance().getEControlFuels().contains(fuelPrice.getFuel())) {
                // Stored under the preferred key, the same mapping getPrice uses for lookup, so
                // the new price is found by getPrice. Prices for econtrol fuels in the input are
                // ignored.
                String key = FuelEngine.getPreferredFuelTypeKeyFromFuelType(fuelPrice.getFuel().getKey());
                currentPrices.put(key, fuelPrice);
                if (otherPrices != null) {
                    otherPrices.put(key, fuelPrice);
                }
            }
        }
        // The event is posted even when every given price was an econtrol price and nothing
        // changed.
        BusProvider.sApplicationBus.post(new OnPriceChangedEvent());
    }

    public FuelPrice getPrice(Fuel fuel) {
        if (fuel == null) {
            return null;
        }
        // Resolves the key with the same preferred-key mapping used when storing non-econtrol
        // prices; a null fuel gives null.
        return getPrices().get(FuelEngine.getPreferredFuelTypeKeyFromFuelType(fuel.getKey()));
    }

    public FuelPrice getPriceForPreferredFuel() {
        return getPrice(FuelEngine.getInstance().getPreferredFuel());
    }

    public static class OnPriceChangedEvent {}

    // POIModel
    @Override
    public Object getPersistableData() {
        return mPersistableData;
    }

    // SingleLocation
    @Override
    public LatLng getPosition() {
        if (mLocation == null) {
            // Built once, so later changes to the latitude or longitude data are not reflected.
            mLocation = new LatLng(mPersistableData.latitude, mPersistableData.longitude);
        }
        return mLocation;
    }

    @Override
    public Float getZIndex() {
        return 0f;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    // SortableByAlphabet
    @Override
    public String getNameForSortingByAlphabet() {
        return getTitle();
    }

    // SortableByPrice
    @Override
    public Float getPriceForSorting() {
        Float returnValue = null;
        FuelPrice fuelPrice = getPriceForPreferredFuel();
        if (fuelPrice != null) {
            // Null when the preferred fuel has no price, so price sorting must place stations
            // without a price.
            returnValue = (float)fuelPrice.getValue();
        }
        return returnValue;
    }

    // SortableByDistance
    @Override
    public LatLng getSortableLocation(Location currentLocation) {
        return getPosition();
    }

    // FavoriteName
    @Override
    public String getFavoriteName() {
        // Builds title, street and postal code with city, joined by ", " and followed by "
        // (Tanken)". With a title and a street only, the result is "title, street (Tanken)". With
        // nothing set, it is just "(Tanken)" with no leading space.
        StringBuilder favoriteName = new StringBuilder();
        if (getTitle() != null) {
            favoriteName.append(getTitle());
        }
        if (getStreet() != null) {
            favoriteName.append(", ").append(getStreet());
        }
        if (getCityWithPostalCode() != null) {
            favoriteName.append(", ").append(getCityWithPostalCode());
        }
        if (favoriteName.length() > 0) {
            favoriteName.append(" ");
        }
        favoriteName.append("(Tanken)");
        return favoriteName.toString();
    }

    // SimpleFavorite
    @Override
    public String getName() {
        String returnValue;
        // Favorite-backed stations use the user's favorite name instead of the station title.
        if (mFavoriteData == null) {
            returnValue = getTitle();
        } else {
            returnValue = mFavoriteData.name;
        }
        return returnValue;
    }

    @Override
    public boolean isFavorite() {
        return FavoriteManagerImpl.getInstance().isFavorite(getFavoriteReferenceIdentifier());
    }

    @Override
    public String getFavoriteReferenceIdentifier() {
        return getIdentifier();
    }

    @Override
    public Favorite.FavoriteType getFavoriteType() {
        return Favorite.FavoriteType.FUEL;
    }

    @Override
    public Object getFavoriteGsonResponseObject() {
        return getPersistableData();
    }

    @Override
    public String getObjectId() {
        String returnValue;
        // Without favorite data, the station id serves as the object id.
        if (mFavoriteData == null) {
            returnValue = getIdentifier();
        } else {
            returnValue = mFavoriteData.objectId;
        }
        return returnValue;
    }

    @Override
    public String getIconResource() {
        return getCompanyIconName();
    }

    @Override
    public double getLatitude() {
        double returnValue;
        // Favorite data supplies its stored coordinates, which can differ from the station's own
        // position.
        if (mFavoriteData == null) {
            returnValue = getPosition().latitude;
        } else {
            returnValue = mFavoriteData.lat;
        }
        return returnValue;
    }

    @Override
    public double getLongitude() {
        double returnValue;
        if (mFavoriteData == null) {
            returnValue = getPosition().longitude;
        } else {
            returnValue = mFavoriteData.lon;
        }
        return returnValue;
    }

    @Override
    public String getTupleId() {
        String returnValue;
        if (mFavoriteData == null) {
            // Only favorite-backed stations have a tuple id.
            returnValue = null;
        } else {
            returnValue = mFavoriteData.tupelId;
        }
        return returnValue;
    }

    @Override
    public String getPoiCategory() {
        return FavoriteHelper.getPOICategoryString(getFavoriteType());
    }

}
