/*
 * Wraps one parking site record from the server response and exposes it to map, list, sort and
 * favorites code through the implemented interfaces. Most getters read nested fields of the
 * wrapped record and return null, zero or false when a level is absent. Price methods combine raw
 * prices with the night interval, the winter surcharge window and the user's price display
 * settings read from ParkingEngine, and format them with a lazily built DecimalFormat. Instances
 * come from the static factories; the favorite factory also keeps the favorite data, which then
 * takes precedence for name, object id and coordinates. Opening hours and category are computed on
 * first use and cached.
 */
package at.talvenex.subappparking.backend.engines.parkingsite;

import android.location.Location;

import at.talvenex.core.favorites.FavoriteHelper;
import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.core.favorites.models.multi.MultiFavoriteExpanded;
import at.talvenex.core.models.favorite.Favorite;
import at.talvenex.core.models.favorite.FavoriteName;
import at.talvenex.core.models.favorite.SimpleFavorite;
import at.talvenex.core.models.persistablemodel.PersistableModel;
import at.talvenex.core.user.GsonUserResponse;
import at.talvenex.poi.poimodel.IsOpen;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.SingleLocation;
import at.talvenex.poi.poimodel.SortableByAlphabet;
import at.talvenex.poi.poimodel.SortableByDistance;
import at.talvenex.poi.poimodel.SortableByPrice;
import at.talvenex.shared.models.openinghours.OpeningHours;
import at.talvenex.subappparking.backend.engines.ParkingEngine;
import at.talvenex.subappparking.backend.engines.ParkingHelper;
import at.talvenex.subappparking.backend.engines.ParkingSiteMapper;
import at.talvenex.subappparking.backend.engines.ParkingSitesGsonResponse;
import at.talvenex.subappparking.backend.engines.parkingutilization.ParkingUtilization;
import at.talvenex.subappparking.openinghours.ParkingOpeningHoursHelper;
import at.talvenex.subappparking.preferences.ParkingPreferences;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * One instance per site record; favorites, utilization lookups and persistence all key on the
 * record id returned by getIdentifier.
 */
public class ParkingSite implements PersistableModel, POIModel,
        SingleLocation, SortableByDistance, SortableByAlphabet, SortableByPrice, IsOpen, SimpleFavorite, FavoriteName {

    /**
     * Site groupings derived from the first parking site type id in getParkingSiteCategory; NONE
     * covers a missing or unmatched id.
     */
    public enum Category {
        NONE, ROOFED, PARK_AND_RIDE, BUS_ONLY
    }

    /**
     * Wrapped record that nearly every getter reads; the factories never pass null to the
     * constructor, yet most getters still guard against a null record.
     */
    private ParkingSitesGsonResponse.ParkingSite parkingSite;
    /**
     * Built on the first call of getParkingPriceFormatter and reused afterwards.
     */
    private DecimalFormat mPriceFormatter;
    /**
     * Parsed lazily from the record's opening_hours in getOpeningHours or replaced through
     * setOpeningHours; stays null when the record has no opening hours.
     */
    private OpeningHours openingHours;
    private String qandoUrl;
    /**
     * Set only by the favorite factory; when present it overrides name, object id and coordinates
     * and supplies the tuple id.
     */
    private GsonUserResponse.ExpandedFavorite mFavoriteData;
    /**
     * Cached result of getParkingSiteCategory, filled on the first getCategory call.
     */
    private Category parkingSiteCategory;

    /**
     * Instances are normally obtained through the createInstance factories, which reject null
     * input.
     */
    protected ParkingSite(ParkingSitesGsonResponse.ParkingSite parkingSite) {
        this.parkingSite = parkingSite;
    }

    /**
     * static factory method for "normal" parking sites, i.e. those coming
     * from the server
     */
    public static ParkingSite createInstance(ParkingSitesGsonResponse.ParkingSite data) {

        // Returns null for null data rather than wrapping an empty record.
        return null != data ? new ParkingSite(data) : null;
    }

    /**
     * static factory method for use with favorite data
     */
    public static ParkingSite createInstance(GsonUserResponse.ExpandedFavorite favoriteData) {

        // Rejects favorites whose payload is not a parking site record, so the cast below cannot
        // fail.
        if (null == favoriteData || !(favoriteData.object instanceof ParkingSitesGsonResponse.ParkingSite)) {
            return null;
        }
        ParkingSite site = new ParkingSite((ParkingSitesGsonResponse.ParkingSite) favoriteData.object);
        // Keeping the favorite lets getName, getObjectId, getLatitude, getLongitude and getTupleId
        // prefer the favorite's own values over the record.
        site.mFavoriteData = favoriteData;
        return site;
    }

    /**
     * static factory to use with MultiFavoriteExpanded. Data model will internally mapped via
     * ParkingSiteMapper
     */
    public static ParkingSite createInstance(MultiFavoriteExpanded data) {
        if (data == null) {
            return null;
        }

        ParkingSiteMapper mapper = new ParkingSiteMapper();

        // Delegates to the createInstance overload matching the mapper's result type, so that
        // factory's null handling applies to the mapped result.
        return createInstance(mapper.mapParkingSites(data));
    }

    public OpeningHours getOpeningHours() {
        // Parses only while nothing is cached; a value set through setOpeningHours is kept and the
        // raw record is not parsed over it.
        if(openingHours == null && parkingSite.opening_hours!=null){
            openingHours = ParkingOpeningHoursHelper.parseOpeningHours(parkingSite.opening_hours);
        }
        return openingHours;
    }

    public void setOpeningHours(OpeningHours openingHours) {
        this.openingHours = openingHours;
    }

    public String getQandoUrl() { return qandoUrl; }

    public void setQandoUrl(String qandoUrl) { this.qandoUrl = qandoUrl; }

    @Override
    public String getTitle() {
        if (parkingSite == null)
            return null;
        return parkingSite.title;
    }

    public String getMisc() {
        if (parkingSite == null)
            return null;
        return parkingSite.misc;
    }

    public int getVorteilspartnerRebate() {
        if (parkingSite == null)
            return 0;
        return parkingSite.vorteilspartner_rebate;
    }

    public boolean hasVorteilspartner() {
        if (parkingSite == null)
            return false;
        return parkingSite.is_vorteilspartner;
    }

    public String getScottyUrl() {
        // Returns null when there is no record or no scotty link in the record's links block.
        if (parkingSite == null || parkingSite.links.scotty == null) {
            return null;
        }
        return parkingSite.links.scotty;
    }

    public boolean getQandoEnabled() {
        if (parkingSite == null)
            return false;
        // Qando availability is stored on the address, so a missing address counts as disabled.
        if (parkingSite.address != null) {
            return parkingSite.address.qando_enabled;
        }
        return false;
    }

    public String getPostalCode() {
        if (parkingSite == null)
            return null;
        if (parkingSite.address != null && parkingSite.address.plz != null)
            return parkingSite.address.plz;
        return null;
    }

    public String getCity() {
        if (parkingSite == null)
            return null;
        if (parkingSite.address != null && parkingSite.address.city != null)
            return parkingSite.address.city;
        return null;
    }

    /**
     * Street plus house number, separated by one space: street "Ringstrasse" with number "5" gives
     * "Ringstrasse 5"; without a number only the street is returned, and without a street the
     * result is null even if a number exists.
     */
    public String getStreet() {
        if (parkingSite == null)
            return null;
        if (parkingSite.address != null && parkingSite.address.street != null) {
            StringBuilder str = new StringBuilder();

            str.append(parkingSite.address.street);

            if (parkingSite.address.house_number != null) {
                str.append(" ");
                str.append(parkingSite.address.house_number);
            }

            return str.toString();
        }
        return null;
    }

    /**
     * Adds ", " only when a street and at least one of postal code or city exist. Street "Main 1",
     * postal code "1010" and no city give "Main 1, 1010 " with the trailing space from the postal
     * code format; no parts at all give an empty string, not null.
     */
    public String getAddressSinglelineFormatted() {
        StringBuilder str = new StringBuilder();

        if (getStreet() != null) {
            str.append(getStreet());
        }

        if (getStreet() != null && (getPostalCode() != null || getCity() != null)) {
            str.append(", ");
        }

        if (getPostalCode() != null) {
            str.append(String.format("%s ", getPostalCode()));
        }

        if (getCity() != null) {
            str.append(String.format("%s", getCity()));
        }

        return str.toString();
    }

    /**
     * Two lines only when street, postal code and city all exist; with a street but a missing
     * postal code or city only the street is returned, and without a street null is returned even
     * if the city is known.
     */
    public String getAddressMultilineFormatted() {
        if (getStreet() == null) {
            return null;
        } else if (getPostalCode() == null || getCity() == null) {
            return String.format("%s", getStreet());
        } else {
            return String.format("%s\n%s %s", getStreet(), getPostalCode(), getCity());
        }
    }

    /**
     * Null unless both postal code and city exist, unlike getFormattedCityAndPostalCode, which
     * falls back to either one alone.
     */
    public String getPostalCodeCityFormatted() {
        if (getPostalCode() == null || getCity() == null) {
            return null;
        } else {
            return String.format("%s %s", getPostalCode(), getCity());
        }
    }

    public String getOperatorName() {
        if (parkingSite == null)
            return null;
        if (parkingSite.operator != null)
            return parkingSite.operator.name;
        return null;
    }

    public String getOperatorPhone() {
        if (parkingSite == null)
            return null;
        if (parkingSite.operator != null && parkingSite.operator.phone != null) {
            String str = parkingSite.operator.phone;
            StringBuilder string = new StringBuilder();
            // Keeps only '+' and digits, so "+43 (1) 234-56" becomes "+43123456"; a phone with
            // none of these characters yields an empty string, not null.
            for (int i = 0; i < str.length(); i++) {
                if ("+0123456789".contains(String.valueOf(str
                        .charAt(i)))) {
                    string.append(String.valueOf(str.charAt(i)));
                }
            }
            return string.toString();
        }
        return null;
    }

    /**
     * Capacity counts return 0 when the record or its capacity block is missing, so an unknown
     * capacity and a capacity of zero look the same to callers.
     */
    public int getCapacityPassengerCar() {
        if (parkingSite == null)
            return 0;
        if (parkingSite.capacity != null)
            return parkingSite.capacity.passenger_car;
        return 0;
    }

    public int getCapacityLorry() {
        if (parkingSite == null)
            return 0;
        if (parkingSite.capacity != null)
            return parkingSite.capacity.lorry;
        return 0;
    }

    public int getCapacityBus() {
        if (parkingSite == null)
            return 0;
        if (parkingSite.capacity != null)
            return parkingSite.capacity.bus;
        return 0;
    }

    /**
     * Facility flags read the capacity block and report false when it or the record is missing.
     */
    public boolean hasDisabled() {
        if (parkingSite == null)
            return false;
        if (parkingSite.capacity != null)
            return parkingSite.capacity.has_disabled;
        return false;
    }

    public boolean hasMotorbike() {
        if (parkingSite == null)
            return false;
        if (parkingSite.capacity != null)
            return parkingSite.capacity.has_motorbike;
        return false;
    }

    public boolean hasChargingStation() {
        if (parkingSite == null)
            return false;
        if (parkingSite.capacity != null)
            return parkingSite.capacity.has_charging_station;
        return false;
    }

    public List<String> getPaymentOptions() {
        return parkingSite.payment;
    }

    public List<String> getSecurityInfos() {
        if (parkingSite == null)
            return null;
        return parkingSite.security;
    }

    public List<String> getServicesInfos() {
        return parkingSite.services;
    }

    /**
     * Size and weight limits return null when the record or limits block is missing; values pass
     * through as stored, with no unit conversion.
     */
    public Double getHeightLimit() {
        if (parkingSite == null)
            return null;

        if (parkingSite.limits != null) {
            return parkingSite.limits.height;
        } else {
            return null;
        }
    }

    public Double getWidthLimit() {
        if (parkingSite == null)
            return null;

        if (parkingSite.limits != null) {
            return parkingSite.limits.width;
        } else {
            return null;
        }
    }

    public Double getLengthLimit() {
        if (parkingSite == null)
            return null;

        if (parkingSite.limits != null) {
            return parkingSite.limits.length;
        } else {
            return null;
        }
    }

    public Double getWeightLimit() {
        if (parkingSite == null)
            return null;

        if (parkingSite.limits != null) {
            return parkingSite.limits.weight;
        } else {
            return null;
        }
    }

    /**
     * Raw prices from the prices block; null when the record, the prices block or the value itself
     * is absent.
     */
    public Double getPriceHour() {
        if (parkingSite == null)
            return null;

        if (parkingSite.prices != null) {
            return parkingSite.prices.price_hour;
        } else {
            return null;
        }
    }

    public Double getPriceHalfHour() {
        if (parkingSite == null)
            return null;

        if (parkingSite.prices != null) {
            return parkingSite.prices.price_half_hour;
        } else {
            return null;
        }
    }

    public Double getPriceDay() {
        if (parkingSite == null)
            return null;

        if (parkingSite.prices != null) {
            return parkingSite.prices.price_day;
        } else {
            return null;
        }
    }

    public Double getPriceWeek() {
        if (parkingSite == null)
            return null;

        if (parkingSite.prices != null) {
            return parkingSite.prices.price_week;
        } else {
            return null;
        }
    }

    public Double getPriceMonth() {
        if (parkingSite == null)
            return null;

        if (parkingSite.prices != null) {
            return parkingSite.prices.price_month;
        } else {
            return null;
        }
    }

    public Double getPriceYear() {
        if (parkingSite == null)
            return null;

        if (parkingSite.prices != null) {
            return parkingSite.prices.price_year;
        } else {
            return null;
        }
    }

    /**
     * The free-parking information is stored as text and returned unchanged.
     */
    public String getFreeHours() {
        if (parkingSite == null)
            return null;

        if (parkingSite.prices != null) {
            return parkingSite.prices.free;
        } else {
            return null;
        }
    }

    public Double getPriceHourNight() {
        if (parkingSite == null)
            return null;

        // The night price needs the prices block, the night block and the value; any missing level
        // gives null.
        if (parkingSite.prices != null && parkingSite.prices.night != null
                && parkingSite.prices.night.price_hour != null)
            return parkingSite.prices.night.price_hour;
        return null;
    }

    public Double getPriceMonthNight() {
        if (parkingSite == null)
            return null;

        if (parkingSite.prices != null && parkingSite.prices.night != null
                && parkingSite.prices.night.price_month != null)
            return parkingSite.prices.night.price_month;
        return null;
    }

    public HashMap<String, Integer> getPriceIntervalNight() {
        if (parkingSite == null)
            return null;

        // Returns null unless both bounds exist, so callers never receive a half-filled map.
        if (parkingSite.prices != null && parkingSite.prices.night != null
                && parkingSite.prices.night.start != null
                && parkingSite.prices.night.end != null) {
            // Keys "start" and "end" are the shape isCurrentlyNightPrice and
            // getHumanOpeningTimesForInterval read; a new map is built on each call.
            HashMap<String, Integer> hourPrices = new HashMap<String, Integer>();
            hourPrices.put("start", parkingSite.prices.night.start);
            hourPrices.put("end", parkingSite.prices.night.end);
            return hourPrices;
        }

        return null;
    }

    /**
     * Surcharge percent that getWinterPrice adds on top of a base price and that
     * isCurrentlyWinterPrice requires to be positive.
     */
    public Double getWinterAddedChargeInPercent() {
        if (parkingSite == null)
            return null;

        if (parkingSite.prices != null && parkingSite.prices.winter_added_charge != null)
            return parkingSite.prices.winter_added_charge.percent;
        return null;
    }

    /**
     * Winter start and end are day and month pairs without a year; months are 1-based, since the
     * calendar code subtracts one before setting Calendar.MONTH.
     */
    public Integer getWinterStartDay() {
        if (parkingSite == null)
            return null;

        if (parkingSite.prices != null && parkingSite.prices.winter_added_charge != null
                && parkingSite.prices.winter_added_charge.start != null)
            return parkingSite.prices.winter_added_charge.start.day;
        return null;
    }

    public Integer getWinterStartMonth() {
        if (parkingSite == null)
            return null;

        if (parkingSite.prices != null && parkingSite.prices.winter_added_charge != null
                && parkingSite.prices.winter_added_charge.start != null)
            return parkingSite.prices.winter_added_charge.start.month;
        return null;
    }

    public Integer getWinterEndDay() {
        if (parkingSite == null)
            return null;

        if (parkingSite.prices != null && parkingSite.prices.winter_added_charge != null
                && parkingSite.prices.winter_added_charge.end != null)
            return parkingSite.prices.winter_added_charge.end.day;
        return null;
    }

    public Integer getWinterEndMonth() {
        if (parkingSite == null)
            return null;

        if (parkingSite.prices != null && parkingSite.prices.winter_added_charge != null
                && parkingSite.prices.winter_added_charge.end != null)
            return parkingSite.prices.winter_added_charge.end.month;
        return null;
    }

    /**
     * Returns the season span the price display refers to as [start, end], or null when the winter
     * surcharge block is missing, any of the four day or month values is missing, or the display
     * option matches neither branch.
     */
    public Date[] getPriceDisplayTimespanAccordingToUserSettings() {
        if (parkingSite == null)
            return null;

        if (!(parkingSite.prices != null && parkingSite.prices.winter_added_charge != null))
            return null;

        Integer startDay = getWinterStartDay();
        Integer startMonth = getWinterStartMonth();
        Integer endDay = getWinterEndDay();
        Integer endMonth = getWinterEndMonth();
        if (startDay == null || startMonth == null ||
                endDay == null || endMonth == null)
            return null;

        // Both bounds are first placed in the current year at midnight; getBeginEndDate then moves
        // one of them by a year when the span crosses New Year.
        Calendar now = new GregorianCalendar();
        int currentYear = now.get(Calendar.YEAR);

        Calendar winterStart = new GregorianCalendar();
        winterStart.set(Calendar.DAY_OF_MONTH, startDay);
        winterStart.set(Calendar.MONTH, startMonth - 1);
        winterStart.set(Calendar.YEAR, currentYear);
        winterStart.set(Calendar.HOUR_OF_DAY, 0);
        winterStart.set(Calendar.MINUTE, 0);
        winterStart.set(Calendar.SECOND, 0);

        Calendar winterEnd = new GregorianCalendar();
        winterEnd.set(Calendar.DAY_OF_MONTH, endDay);
        winterEnd.set(Calendar.MONTH, endMonth - 1);
        winterEnd.set(Calendar.YEAR, currentYear);
        winterEnd.set(Calendar.HOUR_OF_DAY, 0);
        winterEnd.set(Calendar.MINUTE, 0);
        winterEnd.set(Calendar.SECOND, 0);

        // 0: current season, 1: summer, 2: winter
        int priceDisplayWinterSummerOption = ParkingEngine.getInstance().getPriceDisplayWinterSummerOption();
        // With winter from 1 Nov to 31 Mar and now 15 Jan, this branch passes 1 Nov and 31 Mar of
        // this year; only the fourth check in getBeginEndDate matches and moves the start back,
        // giving 1 Nov last year to 31 Mar this year.
        if (priceDisplayWinterSummerOption == ParkingPreferences.PARKING__PRICE_TIMESPAN_OPTION_WINTER
                || priceDisplayWinterSummerOption == ParkingPreferences.PARKING__PRICE_TIMESPAN_OPTION_CURRENT && isCurrentlyWinterPrice()) {
            return getBeginEndDate(winterStart, winterEnd, now);
        } else if (priceDisplayWinterSummerOption == ParkingPreferences.PARKING__PRICE_TIMESPAN_OPTION_SUMMER
                || priceDisplayWinterSummerOption == ParkingPreferences.PARKING__PRICE_TIMESPAN_OPTION_CURRENT && !isCurrentlyWinterPrice()) {
            // Summer runs from the day after winter ends to the day before winter starts, which is
            // why summerEnd is passed as the start and summerStart as the end. With winter 1 Nov
            // to 31 Mar that is 1 Apr to 31 Oct; on 15 Jan only the fifth check matches and
            // returns that span in this year.
            Calendar summerStart = new GregorianCalendar();
            summerStart.setTime(winterStart.getTime());
            summerStart.add(Calendar.DAY_OF_MONTH, -1);
            Calendar summerEnd = new GregorianCalendar();
            summerEnd.setTime(winterEnd.getTime());
            summerEnd.add(Calendar.DAY_OF_MONTH, 1);

            return getBeginEndDate(summerEnd, summerStart, now);
        }

        return null;
    }

    /**
     * Decides which year each bound belongs to relative to now by testing the cases in order and
     * returning the first match. It changes the passed calendars in place when it adds or
     * subtracts a year, so each call needs its own calendars. Returns null when no case matches,
     * for example when now equals the end instant exactly.
     */
    private Date[] getBeginEndDate(Calendar start, Calendar end, Calendar now) {
        /* first check: already started and end not yet reached */
        if (start.before(now) && now.before(end)) {
            return new Date[] {
                    start.getTime(),
                    end.getTime()
            };
        }

        /* second check: start and end both in the past */
        if (start.before(end) && end.before(now)) {
            return new Date[] {
                    start.getTime(),
                    end.getTime()
            };
        }

        /* third check: already started and end lies before start, so it ends next year */
        if (start.before(now) && end.before(start)) {
            // Start 1 Nov and end 31 Mar of this year with now 15 Dec: the start is past and the
            // end lies before the start, so the end becomes 31 Mar next year.
            end.add(Calendar.YEAR, 1);
            return new Date[] {
                    start.getTime(),
                    end.getTime()
            };
        }

        /* fourth check: end lies before start and is not yet reached, so it started last year */
        if (end.before(start) && now.before(end)) {
            start.add(Calendar.YEAR, -1);
            return new Date[] {
                    start.getTime(),
                    end.getTime()
            };
        }

        /* fifth check: start in the future */
        if (now.before(start)) {
            // Start 1 Nov and end 31 Mar with now 15 Jul: the fourth check fails because now is
            // after the end, so here the end is moved to next year, giving 1 Nov this year to 31
            // Mar next year.
            if (end.before(now)) {
                end.add(Calendar.YEAR, 1);
            }
            return new Date[] {
                    start.getTime(),
                    end.getTime()
            };
        }

        return null;
    }

    @Override
    public Object getPersistableData() {
        // Returns the wrapped record itself; getFavoriteGsonResponseObject hands out the same
        // object.
        return parkingSite;
    }

    @Override
    public String getIdentifier() {
        if (parkingSite != null) {
            return parkingSite.id;
        }
        return null;
    }

    @Override
    public LatLng getPosition() {
        if (parkingSite == null)
            return null;
        if (parkingSite.location != null) {
            // A new LatLng is built on each call from the record's location.
            return new LatLng(parkingSite.location.latitude,
                    parkingSite.location.longitude);
        }
        return null;
    }

    @Override
    public boolean isVisibleOnMapBounds(LatLngBounds mapBounds) {
        LatLng position = getPosition();
        if (position != null) {
            // Sites without a location are never reported as visible.
            return mapBounds.contains(position);
        } else {
            return false;
        }
    }

    @Override
    public String getNameForSortingByAlphabet() {
        // Sorting uses the record title, not the favorite name that getName may return.
        return parkingSite.title;
    }

    @Override
    public Float getZIndex() {
        // Every parking site uses the same z-index of 0 and has no snippet.
        return 0f;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    @Override
    public LatLng getSortableLocation(Location currentLocation) {
        // The current location is not used; distance sorting works from the site's own position.
        return getPosition();
    }

    @Override
    public Float getPriceForSorting() {
        Double price;

        // use price per month if that is the preferred price option, otherwise price per hour
        if (ParkingEngine.getInstance().getParkingPriceOption() == 1) {
            price = getCalculatedPricePerMonth();
        } else {
            price = getCalculatedPricePerHour();
        }

        if (price != null) {
            // Narrowed to float for the sorting interface, which can lose precision for large
            // values.
            return price.floatValue();
        } else {
            // Sites without a computable price get Float.MAX_VALUE, so they come after all priced
            // sites in an ascending sort.
            return Float.MAX_VALUE;
        }
    }

    public DecimalFormat getParkingPriceFormatter() {
        if (mPriceFormatter == null) {
            // Exactly two decimal places and at least one integer digit in the default locale: 0.5
            // formats as "0.50" and 3 as "3.00" where the separator is a dot.
            mPriceFormatter = new DecimalFormat();
            mPriceFormatter.setMaximumFractionDigits(2);
            mPriceFormatter.setMinimumFractionDigits(2);
            mPriceFormatter.setMinimumIntegerDigits(1);
        }
        return mPriceFormatter;
    }

    public ParkingUtilization getUtilization() {
        // Utilization is not stored on the site; each call asks ParkingEngine by identifier, so it
        // reflects the engine's current data.
        return ParkingEngine.getInstance().getParkingUtilization(getIdentifier());
    }

    public String getParkingSiteType() {
        // Looks up the display name of the first type id in the engine's type map.
        return ParkingEngine.getInstance().getParkingSiteTypes()
                .get(getParkingSiteTypeId());
    }

    public String getParkingSiteTypeId() {
        if (parkingSite == null)
            return null;
        // Only the first type id is used even when the record lists several; an empty or missing
        // list gives null.
        if (parkingSite.parking_site_type_id != null
                && parkingSite.parking_site_type_id.size() > 0) {
            return parkingSite.parking_site_type_id.get(0);
        }
        return null;
    }

    public Category getCategory() {
        // Computed once per instance and cached.
        if (parkingSiteCategory == null) {
            parkingSiteCategory = getParkingSiteCategory(this);
        }
        return parkingSiteCategory;
    }

    public String getFormattedCityAndPostalCode() {
        // Postal code "1010" and city "Town" give "1010 Town"; only a city gives "Town"; only a
        // postal code gives "1010"; neither gives null.
        if (getCity() != null && getPostalCode() != null) {
            return String.format("%s %s", getPostalCode(), getCity());
        } else if (getCity() != null) {
            return getCity();
        }  else {
            return getPostalCode();
        }
    }

    public String getFormattedPaymentOptions() {
        StringBuilder str = new StringBuilder();

        // Joins the remaining options with ", ", leaving out the listed cash and credit card
        // entries; returns null rather than an empty string when nothing remains, for example when
        // the list holds only "Münzen" and "Kreditkarte".
        if (getPaymentOptions() != null && !getPaymentOptions().isEmpty()) {
            for (String val : getPaymentOptions()) {
                if (val.equals("Münzen") || val.equals("Scheine")
                        || val.equals("Kreditkarte") || val.equals("Scheine")) {
                    continue;
                }
                if (str.length() > 0) {
                    str.append(", ");
                }
                str.append(val);
            }
        }

        if (str.length() > 0) {
            return str.toString();
        } else {
            return null;
        }
    }

    public String getFormattedSecurityInfos() {
        StringBuilder str = new StringBuilder();

        // Comma-joins the security entries and returns null when they produce no text.
        for (String val : getSecurityInfos()) {
            if (str.length() > 0) {
                str.append(", ");
            }
            str.append(val);
        }

        if (str.length() > 0) {
            return str.toString();
        } else {
            return null;
        }
    }

    public String getFormattedServicesInfos() {
        StringBuilder str = new StringBuilder();

        // Service entries come first, then German labels for disabled spaces, charging stations
        // and motorbike spaces in that fixed order, each only when its capacity flag is set; null
        // when the result is empty.
        for (String val : getServicesInfos()) {
            if (str.length() > 0) {
                str.append(", ");
            }
            str.append(val);
        }

        if (hasDisabled()) {
            if (str.length() > 0) {
                str.append(", ");
            }
            str.append("Behindertenstellplätze");
        }

        if (hasChargingStation()) {
            if (str.length() > 0) {
                str.append(", ");
            }
            str.append("Ladestationen für Elektrofahrzeuge");
        }

        if (hasMotorbike()) {
            if (str.length() > 0) {
                str.append(", ");
            }
            str.append("Motorradstellplätze");
        }

        if (str.length() > 0) {
            return str.toString();
        } else {
            return null;
        }
    }

    /**
     * Priority: the night hourly price when it exists and now falls in the night interval, then
     * the regular hourly price, then twice the half-hour price, so a half-hour price of 1.5 gives
     * 3.0. The half-hour path goes through float, so values not exactly representable can pick up
     * small rounding.
     */
    public Double getCalculatedPricePerHour() {
        if (getPriceHourNight() != null && isCurrentlyNightPrice()) {
            return getPriceHourNight();
        } else if (getPriceHour() != null) {
            return getPriceHour();
        } else if (getPriceHalfHour() != null) {
            return getPriceHalfHour().floatValue() * 2.0;
        }

        return null;
    }

    public String getFormattedPricePerHour() {

        Double priceValue = getCalculatedPricePerHour();

        if (priceValue != null) {
            // A zero price yields an empty string, so free sites show no price text.
            if (priceValue == 0.0) {
                return "";
            } else {
                return String.format("€ %s", getParkingPriceFormatter().format(priceValue));
            }
        } else {
            // With no price a placeholder is built from the locale's decimal separator, such as
            // "-,--" where the separator is a comma.
            return String.format("-%s--", getParkingPriceFormatter().getDecimalFormatSymbols().getDecimalSeparator());
        }
    }

    /**
     * Applies the winter surcharge only when today lies in the winter window, under both the
     * winter and the current-season options; the summer option keeps the base monthly price.
     */
    public Double getCalculatedPricePerMonth() {
        Double monthPrice = getPriceMonth();

        int priceDisplayWinterSummerOption = ParkingEngine.getInstance().getPriceDisplayWinterSummerOption();
        if (priceDisplayWinterSummerOption == ParkingPreferences.PARKING__PRICE_TIMESPAN_OPTION_WINTER) {
            if (isCurrentlyWinterPrice()) {
                monthPrice = getWinterPrice(monthPrice);
            }
        } else if (priceDisplayWinterSummerOption == ParkingPreferences.PARKING__PRICE_TIMESPAN_OPTION_CURRENT) {
            if (isCurrentlyWinterPrice()) {
                monthPrice = getWinterPrice(monthPrice);
            }
        }

        return monthPrice;
    }

    public String getFormattedPricePerMonth() {

        Double priceValue = getCalculatedPricePerMonth();

        if (priceValue != null) {
            if (priceValue == 0.0) {
                return "";
            } else {
                return String.format("€ %s", getParkingPriceFormatter().format(getCalculatedPricePerMonth()));
            }
        } else {
            return String.format("-%s--", getParkingPriceFormatter().getDecimalFormatSymbols().getDecimalSeparator());
        }
    }

    /**
     * Under the winter option the yearly surcharge is applied regardless of the date, while the
     * current-season option applies it only inside the winter window.
     */
    public Double getCalculatedPricePerYear() {
        Double yearPrice = getPriceYear();

        int priceDisplayWinterSummerOption = ParkingEngine.getInstance().getPriceDisplayWinterSummerOption();
        if (priceDisplayWinterSummerOption == ParkingPreferences.PARKING__PRICE_TIMESPAN_OPTION_WINTER) {
            yearPrice = getWinterPrice(yearPrice);
        } else if (priceDisplayWinterSummerOption == ParkingPreferences.PARKING__PRICE_TIMESPAN_OPTION_CURRENT) {
            if (isCurrentlyWinterPrice()) {
                yearPrice = getWinterPrice(yearPrice);
            }
        }

        return yearPrice;
    }

    public String getFormattedPricePerYear() {

        Double priceValue = getCalculatedPricePerYear();

        if (priceValue != null) {
            if (priceValue == 0.0) {
                return "";
            } else {
                return String.format("€ %s", getParkingPriceFormatter().format(priceValue));
            }
        } else {
            return String.format("-%s--", getParkingPriceFormatter().getDecimalFormatSymbols().getDecimalSeparator());
        }
    }

    /**
     * Compares the current minutes since midnight with the interval bounds, so those bounds are
     * read as minutes of the day; 14:30 gives 870.
     */
    public boolean isCurrentlyNightPrice() {
        if (getPriceIntervalNight() != null) {
            Calendar now = new GregorianCalendar();

            Date date = new Date();
            now.setTime(date);

            int hours = now.get(Calendar.HOUR_OF_DAY);
            int minutes = now.get(Calendar.MINUTE);
            int currentTime = hours * 60 + minutes;

            int hourStart = getPriceIntervalNight().get("start");
            int hourEnd = getPriceIntervalNight().get("end");

            // When start is after end, the OR treats the night interval as crossing midnight. With
            // start 1200 (20:00) and end 360 (06:00), 23:00 (1380) and 05:00 (300) both count as
            // night, and 12:00 (720) does not.
            if (hourStart <= hourEnd ? (currentTime >= hourStart && currentTime < hourEnd)
                    : (currentTime < hourEnd || currentTime >= hourStart)) {
                return true;
            }
        }
        return false;
    }

    public boolean isCurrentlyWinterPrice() {
        // Winter pricing needs a positive surcharge percent and all four day and month values;
        // otherwise the result is false.
        if (getWinterAddedChargeInPercent() == null || getWinterAddedChargeInPercent() <= 0) {
            return false;
        }

        Integer startDay = getWinterStartDay();
        Integer startMonth = getWinterStartMonth();
        Integer endDay = getWinterEndDay();
        Integer endMonth = getWinterEndMonth();

        if (startDay == null || startMonth == null
                || endDay == null || endMonth == null) {
            return false;
        }

        Calendar now = new GregorianCalendar();

        int currentYear = now.get(Calendar.YEAR);

        // Both bounds copy now's time of day before day, month and year are set, so on the start
        // or end day they equal now exactly and the equality check counts those days as winter.
        Calendar beginDate = new GregorianCalendar();
        beginDate.setTime(now.getTime());
        beginDate.set(Calendar.DAY_OF_MONTH, startDay);
        beginDate.set(Calendar.MONTH, startMonth - 1);
        beginDate.set(Calendar.YEAR, currentYear);
        Calendar endDate = new GregorianCalendar();
        endDate.setTime(now.getTime());
        endDate.set(Calendar.DAY_OF_MONTH, endDay);
        endDate.set(Calendar.MONTH, endMonth - 1);
        endDate.set(Calendar.YEAR, currentYear);

        // check if now is the same date as begin/end
        if (now.equals(beginDate) || now.equals(endDate)) {
            return true;
        }

        // check if ENDDATE is earlier than BEGINDATE which means
        // that the timespan lasts from the year BEFORE to the
        // current YEAR. Then there are 2 possibilities, either
        // now is earlier than the beginDate --> so the current
        // date might be between the endDate of LAST YEAR and the
        // beginDate of THIS YEAR
        // or the current date is larger than the beginDate
        // --> so the current date might be between begin
        // date in the current year and the end date in the
        // next year
        if (endDate.before(beginDate)) {
            // With winter 1 Nov to 31 Mar, 15 Jan lies before 31 Mar and gives true; 15 Jul is
            // neither after 1 Nov nor before 31 Mar and gives false.
            if (beginDate.before(now) || now.before(endDate)) {
                return true;
            }
            // if BEGINDATE is before ENDDATE then the dates lie
            // between the 2 timepoints and are easy to check
        } else if (beginDate.before(endDate)) {
            if (beginDate.before(now) && now.before(endDate)) {
                return true;
            }
        }

        return false;
    }

    public Double getWinterPrice(Double originalPrice) {
        // Returns null when either the base price or the surcharge percent is missing.
        if (originalPrice == null || getWinterAddedChargeInPercent() == null) {
            return null;
        }
        // Adds the percent on top, so 100 with 20 percent gives 120; the product is computed in
        // float and widened, so results can carry float rounding.
        return (double) (originalPrice.floatValue() * (1 + getWinterAddedChargeInPercent().floatValue() / 100));
    }

    @Override
    public boolean isOpen() {
        if (getOpeningHours()!=null) {
            // Checked against the current time on each call; the opening hours themselves are
            // parsed only on first use.
            return getOpeningHours().isOpenAtDate(new Date());
        } else {
            // assume it is 24/7 open
            return true;
        }

    }

    @Override
    public Calendar getDateOfNextOpenCloseEvent() {
        if (getOpeningHours()!=null) {
            // Returns null without opening hours, while isOpen reports open in that case.
            return getOpeningHours().getTimeToNextOpenCloseEvent(new Date());
        }else{
            return null;
        }
    }

    @Override
    public int getMinutesRemainingOpen() {
        // -1 marks a missing record; otherwise the record's stored minutes are returned unchanged.
        return parkingSite != null ? parkingSite.minutesLeftOpen : -1;
    }

    @Override
    public int getMinutesRemainingClosed() {
        return parkingSite != null ? parkingSite.minutesLeftClosed : -1;
    }

    /**
     * Turns a map with minute-of-day "start" and "end" values into "HH:mm - HH:mm" text; both keys
     * must be present, as the values are unboxed to int.
     */
    public String getHumanOpeningTimesForInterval(HashMap<String, Integer> prices) {
        int startMinutes = prices.get("start");
        int endMinutes = prices.get("end");
        Date startTime = new Date();
        // Each value becomes milliseconds since the epoch shifted back by 3600 seconds, and
        // SimpleDateFormat renders it in the device's default time zone, so the shown clock time
        // depends on that zone's offset.
        startTime.setTime((startMinutes*60-3600)*1000);
        Date endTime = new Date();
        endTime.setTime((endMinutes*60-3600)*1000);


        SimpleDateFormat f = new SimpleDateFormat("HH:mm");
        String endTimeString = f.format(endTime);
        // An end that renders as "00:00" is shown as "24:00", so a span reaching midnight reads as
        // ending at the end of the day.
        if (endTimeString.equals("00:00")) {
            endTimeString = "24:00";
        }

        return String.format("%s - %s", f.format(startTime), endTimeString);
    }

    /**
     * Three-state view of utilization for display; UNKNOWN covers missing data.
     */
    public enum ParkenUtilisationStatus {
        UNKNOWN,
        /**
         * alles gut
         */
        FREE,

        /**
         * Parkplatz belegt
         */
        FULL
    }

    public ParkenUtilisationStatus getUtilisationStatus() {
        // FULL only when the engine explicitly reports no free spaces; a null flag or missing
        // utilization gives UNKNOWN rather than FREE, and each getUtilization call queries the
        // engine again.
        if (getUtilization() != null && getUtilization().hasFreeSpaces() != null) {
            if (!getUtilization().hasFreeSpaces()) {
                return ParkenUtilisationStatus.FULL;
            } else {
                return ParkenUtilisationStatus.FREE;
            }
        } else {
            return ParkenUtilisationStatus.UNKNOWN;
        }
    }

    /**
     * Maps the first type id: "TypPR" to PARK_AND_RIDE, "TypBUS" to BUS_ONLY, "TypPG" and
     * "TypUNKNOWN" to ROOFED; any other id, or none, gives NONE.
     */
    public static Category getParkingSiteCategory(ParkingSite data) {

        String typeId = data.getParkingSiteTypeId();

        if (typeId != null) {
            if (typeId.equals("TypPR")) {
                return Category.PARK_AND_RIDE;
            } else if (typeId.equals("TypBUS")) {
                return Category.BUS_ONLY;
            } else if (typeId.equals("TypPG") || typeId.equals("TypUNKNOWN")) {
                return Category.ROOFED;
            }
        }

        return Category.NONE;
    }

    /**
     * German display labels in singular or plural; Park & Ride has a single form, and NONE gives
     * null.
     */
    public static String getTitle(Category category, boolean isPlural) {
        switch (category) {
            case PARK_AND_RIDE:
                return "Park & Ride";
            case ROOFED:
                return isPlural ? "Parkgaragen" : "Parkgarage";
            case BUS_ONLY:
                return isPlural ? "Busse" : "Bus";
            case NONE:
            default:
                return null;
        }
    }

    @Override
    public String getName() {

        // Favorite-based instances show the user's favorite name instead of the record title.
        if (null == mFavoriteData) {
            return getTitle();
        }

        return mFavoriteData.name;
    }

    @Override
    public boolean isFavorite() {

        // Favorite state is looked up in FavoriteManagerImpl by the site identifier on each call,
        // not stored on the instance.
        return FavoriteManagerImpl.getInstance().isFavorite(getFavoriteReferenceIdentifier());
    }

    @Override
    public String getFavoriteReferenceIdentifier() {
        return getIdentifier();
    }

    @Override
    public Favorite.FavoriteType getFavoriteType() {
        return Favorite.FavoriteType.PARKING;
    }

    @Override
    public Object getFavoriteGsonResponseObject() {
        return getPersistableData();
    }

    @Override
    public String getObjectId() {
        // The favorite's own object id wins when favorite data is present.
        return null == mFavoriteData ? getIdentifier() : mFavoriteData.objectId;
    }

    @Override
    public String getIconResource() {
        // The icon name is derived from the cached category.
        return ParkingHelper.getCategoryIconName(getCategory());
    }

    @Override
    public double getLatitude() {
        // Coordinates come from the favorite data when present, otherwise from the record's
        // location.
        return null == mFavoriteData ? getPosition().latitude : mFavoriteData.lat;
    }

    @Override
    public double getLongitude() {

        return null == mFavoriteData ? getPosition().longitude : mFavoriteData.lon;
    }

    @Override
    public String getTupleId() {

        // Only favorite-based instances carry a tuple id; all others return null.
        return null == mFavoriteData ? null : mFavoriteData.tupelId;
    }

    @Override
    public String getPoiCategory() {
        return FavoriteHelper.getPOICategoryString(getFavoriteType());
    }

    @Override
    public String getFavoriteName() {
        // Title "Garage A", street "Main 1", postal code "1010" and city "Town" give "Garage A,
        // Main 1, 1010 Town (Parken)"; with no parts at all the result is just "(Parken)".
        StringBuilder name = new StringBuilder();
        if (getTitle() != null) {
            name.append(getTitle());
        }
        if (getStreet() != null) {
            name.append(", ").append(getStreet());
        }
        if (getFormattedCityAndPostalCode() != null) {
            name.append(", ").append(getFormattedCityAndPostalCode());
        }

        if (name.length() > 0) {
            name.append(" ");
        }
        name.append("(Parken)");

        return name.toString();
    }
}
