/*
 * Wraps one site record parsed from JSON (SitesGsonResponse.Site) and serves it to map, sorting,
 * opening-hours and favorite interfaces. Plain getters read the wrapped record directly, while
 * derived values (address, coordinate and marker, services HTML, parsed opening hours, category
 * type) are built on first request and cached in the mutable fields at the end of the class.
 * Instances come from the static createInstance factories. When a Site is built from an expanded
 * favorite, that favorite's title, object id, coordinates and tuple id take precedence in the
 * favorite getters.
 */
package at.talvenex.subappsites.backend.engines;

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
import at.talvenex.shared.models.openinghours.OpeningHours;
import at.talvenex.subappsites.backend.SitesMapper;
import at.talvenex.subappsites.openinghours.SiteOpeningHoursHelper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Site implements POIModel,
                             PersistableModel,
                             SingleLocation,
                             IsOpen,
                             SortableByDistance,
                             SortableByAlphabet,
                             SimpleFavorite,
                             FavoriteName
{
    /**
     * Wraps the record without favorite data; most getters dereference the record, so a null
     * record only works with hasPersistableData.
     */
    public static Site createInstance(SitesGsonResponse.Site site)
    {
        return new Site(site);
    }
    
    
    public static Site createInstance(GsonUserResponse.ExpandedFavorite favorite)
    {
        // A null favorite and a favorite whose object is not a site record both give null, so
        // callers cannot tell the two apart.
        if ((favorite == null) || !(favorite.object instanceof SitesGsonResponse.Site)) return null;
        
        Site newInstance = new Site((SitesGsonResponse.Site) favorite.object);
        // Attaching the favorite switches getTitle, getObjectId, getLatitude, getLongitude and
        // getTupleId from record values to favorite values.
        newInstance.mFavoriteData = favorite;
        return newInstance;
    }
    
    
    public static Site createInstance(MultiFavoriteExpanded favorite)
    {
        if (favorite == null) return null;
        
        // The mapper turns the multi-favorite into a plain site record; the resulting Site carries
        // no favorite data, and if mapping yields no record the factory returns null instead of an
        // empty Site.
        SitesMapper sitesMapper = new SitesMapper();
        Site site = Site.createInstance(sitesMapper.mapFavoriteSites(favorite));
        if (!site.hasPersistableData()) return null;
        return site;
    }
    
    
    protected Site(SitesGsonResponse.Site persistabelModel)
    {
        mPersistableModel = persistabelModel;
        // Left null so getCategoryType resolves and caches it on first call.
        mCategoryType = null;
    }
    
    
    /**
     * createInstance(MultiFavoriteExpanded) relies on this to reject a Site built around a null
     * record.
     */
    public boolean hasPersistableData()
    {
        return (mPersistableModel != null);
    }
    
    
    @Override
    public String getIdentifier()
    {
        return mPersistableModel.id;
    }
    
    
    @Override
    public boolean isVisibleOnMapBounds(LatLngBounds mapBounds)
    {
        // Null bounds count as not visible rather than failing in contains.
        if (mapBounds == null) return false;
        
        LatLng location = getPosition();
        if (location != null)
        {
            return mapBounds.contains(location);
        }
        return false;
    }
    
    
    public String getCategory()
    {
        return mPersistableModel.category;
    }
    
    
    /**
     * Maps the raw category string, accepted in either its label form or its upper-case constant
     * form, to an enum and caches it; every constant has value 1 to 8, so the cache check passes
     * for any resolved type. Null or unknown strings fall back to STUETZ_PUNKT, e.g. "HOTEL" gives
     * STUETZ_PUNKT.
     */
    public CategoryType getCategoryType()
    {
        if ((mCategoryType != null) && (mCategoryType.value >= 1)) return mCategoryType;
        
        if (mPersistableModel.category != null)
        {
            switch (mPersistableModel.category)
            {
                case "Reisebüro":
                case "TRAVEL_AGENCY":
                    mCategoryType = CategoryType.REISEBUERO;
                    break;

                case "Fahrtechnikzentrum":
                case "DRIVING_SKILLS_CENTER":
                    mCategoryType = CategoryType.FAHR_TECHNIK_ZENTRUM;
                    break;

                case "Stützpunkt":
                case "BASE":
                     mCategoryType = CategoryType.STUETZ_PUNKT;
                    break;

                case "Grenzstation":
                case "BORDER_STATION":
                    mCategoryType = CategoryType.GRENZ_STATION;
                    break;

                case "Landesclub":
                case "STATE_CLUB":
                    mCategoryType = CategoryType.LANDES_CLUB;
                    break;

                case "Christophorus-Standort":
                case "CHRISTOPHORUS_BASE":
                        mCategoryType = CategoryType.CHRISTOPHORUS;
                    break;

                case "Fahrrad-Station":
                case "BICYCLE_STATION":
                    mCategoryType = CategoryType.FAHRRAD_STATION;
                    break;
                // Only the upper-case form is matched for this type; there is no label-form case.
                case "MOBILITY_PARK":
                    mCategoryType = CategoryType.MOBILITY_PARK;
                    break;

                default:
                    mCategoryType = CategoryType.STUETZ_PUNKT;
                    break;
            }
        }
        else
        {
            mCategoryType = CategoryType.STUETZ_PUNKT;
        }
        
        return mCategoryType;
    }
    
    
    @Override
    public String getName()
    {
        return mPersistableModel.name;
    }
    
    
    public String getStreet()
    {
        return mPersistableModel.street;
    }

    public String getHnr()
    {
        return mPersistableModel.hnr;
    }

    public String getCity()
    {
        return mPersistableModel.city;
    }

    public String getPlz()
    {
        return mPersistableModel.plz;
    }
    
    
    /**
     * Builds "street, hnr" once and caches it; the house number is only appended when a street
     * exists. Example: street "Ring", hnr "3" gives "Ring, 3"; no street gives "", which is cached
     * as well because it is non-null.
     */
    public String getAddress()
    {
        if (address == null)
        {
            StringBuilder addressToCreate = new StringBuilder();
            if (mPersistableModel.street != null)
            {
                addressToCreate.append(mPersistableModel.street);
                if (mPersistableModel.hnr != null)
                {
                    addressToCreate.append(String.format(", %s", mPersistableModel.hnr));
                }
            }
            address = addressToCreate.toString();
        }
        return address;
    }
    
    
    /**
     * Not cached; produces a street line ending in "\n" followed by "plz city". Example: street
     * "Ring", hnr "3", plz "1010", city null gives "Ring, 3\n1010"; a street with no plz or city
     * leaves a trailing newline.
     */
    public String getAddressFormatted()
    {
        StringBuilder addressToCreate = new StringBuilder();
        
        if (mPersistableModel.street != null)
        {
            addressToCreate.append(mPersistableModel.street);
            if (mPersistableModel.hnr != null)
            {
                addressToCreate.append(String.format(", %s", mPersistableModel.hnr));
            }
            addressToCreate.append("\n");
        }
        if (mPersistableModel.plz != null)
        {
            addressToCreate.append(mPersistableModel.plz);
            if (mPersistableModel.city != null)
            {
                addressToCreate.append(String.format(" %s", mPersistableModel.city));
            }
        }
        else if (mPersistableModel.city != null)
        {
            addressToCreate.append(mPersistableModel.city);
        }
        
        return addressToCreate.toString();
    }
    
    
    /**
     * Same text as the second line of getAddressFormatted; both parts null give "", which
     * getFavoriteName tests by length.
     */
    public String getPostalCodeWithCity()
    {
        StringBuilder addressToCreate = new StringBuilder();
    
        if (mPersistableModel.plz != null)
        {
            addressToCreate.append(mPersistableModel.plz);
            if (mPersistableModel.city != null)
            {
                addressToCreate.append(String.format(" %s", mPersistableModel.city));
            }
        }
        else if (mPersistableModel.city != null)
        {
            addressToCreate.append(mPersistableModel.city);
        }
    
        return addressToCreate.toString();
    }
    
    
    public String getPhone()
    {
        return mPersistableModel.phone;
    }
    
    
    public String getEmail()
    {
        return mPersistableModel.email;
    }
    
    
    @Override
    public LatLng getPosition()
    {
        // coordinate and mapPoint are filled together by parseLocation, so either null check
        // triggers building both.
        if (coordinate == null)
        {
            parseLocation();
        }
        return coordinate;
    }
    
    
    public MarkerOptions getMapPoint()
    {
        if (mapPoint == null)
        {
            parseLocation();
        }
        return mapPoint;
    }
    
    
    @Override
    public String getNameForSortingByAlphabet()
    {
        return getName();
    }
    
    
    /**
     * userLocation is not used; sorting by distance compares the site's own position.
     */
    @Override
    public LatLng getSortableLocation(Location userLocation)
    {
        return getPosition();
    }
    
    
    public String getSpeakableText()
    {
        // Always empty; no spoken text is built for sites.
        return "";
    }
    
    
    /**
     * Counts the parsed entries that have at least one time span on today's weekday and reports
     * true only when two or more qualify; the list is parsed once and then read from cache on the
     * repeated calls.
     */
    public boolean hasMultipleOpeningHoursForToday()
    {
        if ((getOpeningHoursList() == null) || (getOpeningHoursList().size() == 0)) return false;
    
        // Weekday comes from the default time zone and locale of the device.
        Calendar now = Calendar.getInstance();
        int dayOfWeek = now.get(Calendar.DAY_OF_WEEK);
    
        List<OpeningHours> openingHoursListToday = new ArrayList<>();
    
        for (OpeningHours item : getOpeningHoursList())
        {
            if (item.getTimeSpansOfCurrentDay(item.getDay(dayOfWeek)).size() > 0)
            {
                openingHoursListToday.add(item);
            }
        }
    
        if (openingHoursListToday.size() > 1)
        {
            return true;
        }
    
        return false;
    }
    
    
    /**
     * Each entry reports its next event from now: entries open now contribute a closing time,
     * closed entries an opening time. Any open entry wins, giving the latest closing time, else
     * the earliest opening. Example: open entries closing 12:00 and 18:00 give 18:00; with none
     * open and openings at 8:00 and 9:00 the result is 8:00.
     */
    @Override
    public Calendar getDateOfNextOpenCloseEvent()
    {
        if ((getOpeningHoursList() == null) || (getOpeningHoursList().size() == 0)) return null;
        
        List<Calendar> closeDateList = new ArrayList<>();
        List<Calendar> openDateList = new ArrayList<>();
        Calendar retVal;
        for (OpeningHours item : getOpeningHoursList())
        {
            // A new Date is taken for each call, so the event lookup and the isOpenAtDate check
            // can use slightly different instants.
            retVal = item.getTimeToNextOpenCloseEvent(new Date());
            if (retVal != null)
            {
                if (item.isOpenAtDate(new Date()) == true)
                {
                    closeDateList.add(retVal);
                }
                else
                {
                    openDateList.add(retVal);
                }
            }
        }
        
        if (closeDateList.size() > 0)
        {
            return Collections.max(closeDateList);
        }
        if (openDateList.size() > 0)
        {
            return Collections.min(openDateList);
        }
        
        return null;
    }
    
    
    @Override
    public int getMinutesRemainingOpen()
    {
        // -1 marks a Site without a record; otherwise the server-supplied minutes are passed
        // through unchanged.
        return (mPersistableModel != null) ? mPersistableModel.minutesLeftOpen : -1;
    }

    
    @Override
    public int getMinutesRemainingClosed()
    {
        // Same rule as getMinutesRemainingOpen, using the closed counter.
        return (mPersistableModel != null) ? mPersistableModel.minutesLeftClosed : -1;
    }
    
    
    public String getServices()
    {
        // Only text longer than 10 characters is wrapped into an HTML document; null or shorter
        // text leaves services null, so the check repeats on every call and returns null.
        if ((services == null) && (mPersistableModel.services != null) && (mPersistableModel.services.length() > 10))
        {
            services = String.format("<html><head><title></title></head><body>%s</body></html>", mPersistableModel.services);
        }
        
        return services;
    }
    
    
    public List<OpeningHours> getOpeningHoursList()
    {
        // The helper parses the raw opening_hours field once; if it returns null the parsing
        // repeats on the next call.
        if (openingHoursList == null)
        {
            openingHoursList = SiteOpeningHoursHelper.parseOpeningHours(mPersistableModel.opening_hours);
        }
        
        return openingHoursList;
    }
    
    
    private void parseLocation()
    {
        // The lat and lon fields are used as given; the marker options get only a position, no
        // title or icon.
        coordinate = new LatLng(mPersistableModel.lat, mPersistableModel.lon);
        mapPoint = new MarkerOptions()
                .position(coordinate);
    }
    
    
    /**
     * Returns the display title, plural when isMultiple is true; MOBILITY_PARK hits the default
     * and yields null, and a null value throws on the switch.
     */
    public static String getTitle(CategoryType value, boolean isMultiple)
    {
        switch (value)
        {
            case STUETZ_PUNKT:
                if (isMultiple) return "Stützpunkte";
                else return "Stützpunkt";
            case LANDES_CLUB:
                if (isMultiple) return "Landesclubs";
                else return "Landesclub";
            case GRENZ_STATION:
                if (isMultiple) return "Grenzstationen";
                else return "Grenzstation";
            case REISEBUERO:
                if (isMultiple) return "Reisebüros";
                else return "Reisebüro";
            case FAHR_TECHNIK_ZENTRUM:
                if (isMultiple) return "Fahrtechnikzentren";
                else return "Fahrtechnikzentrum";
            case CHRISTOPHORUS:
                if (isMultiple) return "Christophorus-Standorte";
                else return "Christophorus-Standort";
            case FAHRRAD_STATION:
                if (isMultiple) return "Fahrrad-Stationen";
                else return "Fahrrad-Station";
            default:
                return null;
        }
    }
    
    
    public static String getCategoryIconName(CategoryType value)
    {
        // Builds a resource name from a fixed prefix; LANDES_CLUB, GRENZ_STATION and MOBILITY_PARK
        // all end in "default", e.g. REISEBUERO gives "sites__icon_reisebuero".
        StringBuilder iconName = new StringBuilder("sites__icon_");
        switch (value)
        {
            case STUETZ_PUNKT:
                iconName.append("stuetzpunkt");
                break;
            case LANDES_CLUB:
                iconName.append("default");
                break;
            case GRENZ_STATION:
                iconName.append("default");
                break;
            case REISEBUERO:
                iconName.append("reisebuero");
                break;
            case FAHR_TECHNIK_ZENTRUM:
                iconName.append("fahrtechnikzentrum");
                break;
            case CHRISTOPHORUS:
                iconName.append("christophorus");
                break;
            case FAHRRAD_STATION:
                iconName.append("fahrradstation");
                break;
            default:
                iconName.append("default");
                break;
        }
        return iconName.toString();
    }
    
    
    public String getCategoryIconDescription()
    {
        String retVal = null;
        // LANDES_CLUB and GRENZ_STATION fall to the default and share the STUETZ_PUNKT description
        // text.
        switch (getCategoryType())
        {
            case REISEBUERO:
                retVal = "ÖAMTC Reisebüro";
                break;
            case FAHR_TECHNIK_ZENTRUM:
                retVal = "ÖAMTC Fahrtechnikzentrum";
                break;
            case CHRISTOPHORUS:
                retVal = "ÖAMTC Christophorus-Standort";
                break;
            case FAHRRAD_STATION:
                retVal = "ÖAMTC Fahrrad-Station";
                break;
            case MOBILITY_PARK:
                retVal = "ÖAMTC Mobilitätspark";
                break;
            default:
                retVal = "ÖAMTC Stützpunkt";
                break;
        }
        
        return retVal;
    }
    
    
    // <editor-fold desc="Implementation of PersistableModel">
    @Override
    public Object getPersistableData()
    {
        // The raw record returned here is what SitesEngine persists, and it is also handed out as
        // the favorite response object.
        return mPersistableModel;
    }
    // </editor-fold>
    
    
    // <editor-fold desc="Implementation of FavoriteName">
    @Override
    public String getTitle()
    {
        // A stored favorite title overrides the site name.
        if (mFavoriteData == null)
            return getName();
        else
            return mFavoriteData.title;
    }
    // </editor-fold>
    
    
    // <editor-fold desc="Implementation of SimpleFavorite">
    @Override
    public boolean isFavorite()
    {
        // Asks the shared favorite manager whether this site's identifier is stored, so the answer
        // follows the manager's current state.
        return FavoriteManagerImpl.getInstance().isFavorite(getFavoriteReferenceIdentifier());
    }
    
    
    @Override
    public String getFavoriteReferenceIdentifier()
    {
        return getIdentifier();
    }
    
    
    @Override
    public Favorite.FavoriteType getFavoriteType()
    {
        return Favorite.FavoriteType.SITE;
    }
    
    
    @Override
    public Object getFavoriteGsonResponseObject()
    {
        return getPersistableData();
    }
    
    
    @Override
    public String getObjectId()
    {
        // A favorite has a separate identifier besides the original identifier.
        if (mFavoriteData == null) // We have only a POI and not the splendid FavoriteName.
            return getIdentifier();
        
        // Favorite object id, which differs from the record identifier.
        return mFavoriteData.objectId;
    }
    
    
    @Override
    public String getIconResource()
    {
        return getCategoryIconName(getCategoryType());
    }
    
    
    @Override
    public double getLatitude()
    {
        // Favorite coordinates take precedence; without a favorite the record position is parsed
        // and cached.
        if (mFavoriteData == null)
            return getPosition().latitude;
        else
            return mFavoriteData.lat;
    }
    
    
    @Override
    public double getLongitude()
    {
        if (mFavoriteData == null)
            return getPosition().longitude;
        else
            return mFavoriteData.lon;
    }
    
    
    @Override
    public String getTupleId()
    {
        // Null whenever the Site was not built from an expanded favorite.
        return mFavoriteData == null ? null : mFavoriteData.tupelId;
    }
    
    
    @Override
    public String getPoiCategory()
    {
        return FavoriteHelper.getPOICategoryString(getFavoriteType());
    }
    
    
    @Override
    public String getFavoriteName()
    {
        // Joins name, street and postal line with ", ", then a space and a fixed bracketed suffix.
        // Example: name "A", no street, plz "1010", city "X" gives "A, 1010 X (…)"; a missing name
        // with a street gives a leading ", ", and all parts missing give only the suffix.
        StringBuilder favoriteTitle = new StringBuilder();
        
        if (getName() != null)
        {
            favoriteTitle.append(getName());
        }
        if (getStreet() != null)
        {
            favoriteTitle.append(", ");
            favoriteTitle.append(getStreet());
        }
        if (getPostalCodeWithCity().length() > 0)
        {
            favoriteTitle.append(", ");
            favoriteTitle.append(getPostalCodeWithCity());
        }
        if (favoriteTitle.length() > 0)
        {
            favoriteTitle.append(" ");
        }
    
        return favoriteTitle.append("(ÖAMTC)").toString();
    }
    // </editor-fold>
    
    
    // <editor-fold desc="Implementation by Interface POI">
    @Override
    public Float getZIndex()
    {
        // Fixed z-index, so all site markers share one layer.
        return 0.0f;
    }
    
    
    @Override
    public String getSnippet()
    {
        return null;
    }
    
    
    @Override
    public boolean isOpen()
    {
        // Always reports open, regardless of the parsed opening hours.
        return true;
    }


    /**
     * Numeric value runs 1 to 8 in declaration order; getCategoryType's cache check relies on
     * every value being at least 1.
     */
    public enum CategoryType
    {
        STUETZ_PUNKT(1),
        LANDES_CLUB(2),
        GRENZ_STATION(3),
        REISEBUERO(4),
        FAHR_TECHNIK_ZENTRUM(5),
        CHRISTOPHORUS(6),
        FAHRRAD_STATION(7),
        MOBILITY_PARK(8)
        ;

        CategoryType(int value) { this.value = value; }
        public int value;
    }
    // </editor-fold>
    

    private final SitesGsonResponse.Site mPersistableModel;
    
    private String address;
    private LatLng coordinate;
    private MarkerOptions mapPoint;
    private String services;
    private List<OpeningHours> openingHoursList;
    private CategoryType mCategoryType;
    private GsonUserResponse.ExpandedFavorite mFavoriteData;
}
