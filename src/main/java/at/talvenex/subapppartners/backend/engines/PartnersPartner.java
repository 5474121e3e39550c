/*
 * Models one advantage partner as a point of interest that Gson fills from a response and that
 * maps, lists, sorting and the favorites feature read through the implemented interfaces. Each
 * public accessor picks one value from a pair of raw fields or returns a single raw field. Two
 * protected constructors, reached through the static createInstance factories, build an instance
 * tied to favorite data; when that data is set, title, name, object id, widget id, tuple id and
 * coordinates come from it instead of from the parsed fields. Opening hours are parsed on demand
 * and cached, and static switches turn type codes into widget categories, icon names and icon
 * descriptions.
 */
package at.talvenex.subapppartners.backend.engines;

import android.location.Location;

import at.talvenex.core.favorites.FavoriteHelper;
import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.core.favorites.models.multi.MultiFavoriteExpanded;
import at.talvenex.core.models.favorite.Favorite;
import at.talvenex.core.models.favorite.FavoriteName;
import at.talvenex.core.models.favorite.SimpleFavorite;
import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAAccessibleInformation;
import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAAddress;
import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAContact;
import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAGeoLocation;
import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAImageref;
import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAImagerefs;
import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAOpeningHours;
import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAPartnerInformation;
import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRATextblock;
import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRATextblocks;
import at.talvenex.core.user.GsonUserResponse;
import at.talvenex.poi.poimodel.IsOpen;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.SingleLocation;
import at.talvenex.poi.poimodel.SortableByAlphabet;
import at.talvenex.poi.poimodel.SortableByDistance;
import at.talvenex.shared.models.openinghours.OpeningHours;
import at.talvenex.subapppartners.openinghours.PartnersOpeningHoursHelper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Partner POI read by Gson, where most values can arrive under an "talvenex."/"@" prefixed key or a
 * plain key. When favorite data is attached, it overrides title, name, ids and coordinates.
 */
public class PartnersPartner implements POIModel,
        SingleLocation, IsOpen, SimpleFavorite, FavoriteName,
        SortableByDistance, SortableByAlphabet {

    /**
     * Slugs returned by getPartnersWidgetCategory, one per type code it recognizes; for example a
     * type of "GASTRONOMY" yields "essen-trinken".
     */
    private static final String BUILDER_COMPANY_CATEGORY_ACCOMMODATION = "hotel-wellness";
    private static final String BUILDER_COMPANY_CATEGORY_SPORTS = "sport-freizeit";
    private static final String BUILDER_COMPANY_CATEGORY_ENTERTAINMENT = "unterhaltung";
    private static final String BUILDER_COMPANY_CATEGORY_GASTRONOMY = "essen-trinken";
    private static final String BUILDER_COMPANY_CATEGORY_MOBILITY = "mobilitaet";
    private static final String BUILDER_COMPANY_CATEGORY_SHOPPING = "einkaufen";
    private static final String BUILDER_COMPANY_CATEGORY_LEISURE = "freizeit-kultur";

    @SerializedName(value = "@has-no-sale")
    private boolean _hasNoSale;

    public boolean hasNoSale() {
        return _hasNoSale;
    }


    /**
     * Preferred by identifier() over the plain "id" field below; the favorite reference id,
     * getIdentifier and the fallbacks of getPartnersWidgetId and getObjectId all go through that
     * method.
     */
    @SerializedName(value = "@id")
    private final String _identifier;

    @SerializedName(value = "id")
    private String mId;

    public String identifier() {
        return _identifier != null ? _identifier : mId;
    }


    /**
     * Boxed, so a missing key can be told apart from an explicit false.
     */
    @SerializedName(value = "@is-online-only")
    private Boolean _isOnlineOnly;

    @SerializedName(value = "is-online-only")
    private Boolean mIsOnlineOnly;

    public boolean isOnlineOnly() {
        // A non-null prefixed value decides alone, so "@is-online-only": false beats
        // "is-online-only": true; with neither key present the result is false rather than null.
        return _isOnlineOnly != null ? _isOnlineOnly : mIsOnlineOnly != null && mIsOnlineOnly;
    }

    /**
     * Primitive like _hasNoSale, so a missing key reads as false.
     */
    @SerializedName(value = "@has-siblings")
    private boolean _hasSiblings;

    public boolean hasSiblings() {
        return _hasSiblings;
    }

    @SerializedName(value = "@name")
    private String _name;

    @SerializedName(value = "name")
    private String mName;

    public String name() {
        // Prefixed "@name" wins; this raw name also feeds the alphabetic sort key,
        // getFavoriteName, and getTitle and getName when no favorite data is attached.
        return _name != null ? _name : mName;
    }


    @SerializedName(value = "@type")
    private String _type;

    /**
     * Raw type code; getPartnersWidgetCategory maps the same field through its switch.
     */
    public String type() {
        return _type;
    }


    @SerializedName(value = "talvenex.accessible-information")
    private OEGRAAccessibleInformation _accessibleInformation;

    public OEGRAAccessibleInformation accessibleInformation() {
        return _accessibleInformation;
    }


    @SerializedName(value = "talvenex.address")
    private final OEGRAAddress _address;
    @SerializedName(value = "address")
    private OEGRAAddress mAddress;

    public OEGRAAddress address() {
        // Same precedence as identifier(): the "talvenex.address" value is used whenever it is
        // present.
        return _address != null ? _address : mAddress;
    }


    @SerializedName(value = "talvenex.contact")
    private OEGRAContact _contact;

    public OEGRAContact contact() {
        return _contact;
    }


    /**
     * Be aware that the geo location can be null!
     */
    @SerializedName(value = "talvenex.geo-location")
    private OEGRAGeoLocation _geo_location;

    /**
     * Plain "geo-location" key, read only when the prefixed location above is null.
     */
    @SerializedName(value = "geo-location")
    private OEGRAGeoLocation mGeoLocation;

    public LatLng locationLatLng()
    {
        // Null only when both geo keys are absent, so getPosition, the map-bounds check and
        // distance sorting all see null for a partner without coordinates.
        if (_geo_location == null & mGeoLocation == null) {
            return null;
        }

        // The "talvenex.geo-location" value wins over "geo-location".
        return _geo_location != null ? _geo_location.locationLatLng(): mGeoLocation.locationLatLng();
    }


    @SerializedName(value = "talvenex.images")
    private OEGRAImagerefs _imagerefs;

    @SerializedName(value = "images")
    private List<OEGRAImageref> mImages;

    public List<OEGRAImageref> imagerefs() {
        // If the prefixed wrapper object is present, its inner list is returned even when that
        // list is null; the plain "images" list is read only when the wrapper itself is missing.
        return _imagerefs == null ? mImages : _imagerefs.value();
    }

    @SerializedName(value = "talvenex.office-type")
    private String _officeType;

    public String officeType() {
        return _officeType;
    }


    @SerializedName(value = "talvenex.opening-hours")
    private OEGRAOpeningHours _openingHours;

    // See comments to the getter for this mOpeningHours
    private transient OpeningHours mOpeningHours;

    /**
     * Raw unparsed hours; toString prints this form, while callers get the parsed form through
     * getOpeningHours.
     */
    private OEGRAOpeningHours openingHours() {
        return _openingHours;
    }

    /**
     * Lazily parses the opening hours on the first call and caches the result.
     *
     * return A parsed OpeningHours object, or null if there are no opening hours.
     */
    public OpeningHours getOpeningHours() {
        // The cache is filled only on a call where raw hours exist; mOpeningHours is transient, so
        // Gson skips it and it starts null after deserialization.
        if (mOpeningHours == null) {
            if (_openingHours == null) {
                return null;
            }
            // Later calls, including those from isOpen and getDateOfNextOpenCloseEvent, reuse this
            // cached object instead of parsing again.
            mOpeningHours = PartnersOpeningHoursHelper.parsePartnerOpeningHours(_openingHours);
        }
        return mOpeningHours;
    }


    @SerializedName(value = "talvenex.partner-information")
    private final OEGRAPartnerInformation _partnerInformation;

    @SerializedName(value = "partner-information")
    private OEGRAPartnerInformation mPartnerInformation;

    public OEGRAPartnerInformation partnerInformation() {
        // Prefixed "talvenex.partner-information" wins; instances built from a
        // MultiFavoriteExpanded set only this prefixed field.
        return _partnerInformation != null ? _partnerInformation : mPartnerInformation;
    }


    @SerializedName(value = "talvenex.text-blocks")
    private OEGRATextblocks _textblocks;

    public String partnerAdvantageDescriptionText()
    {
        // Scans the blocks in order and returns the text of the first block whose title exactly
        // matches "Vorteilspartner-Information", case included; null when there are no blocks or
        // none matches.
        if(this._textblocks != null && this._textblocks.textblocks() != null) {
            for (OEGRATextblock textblock : this._textblocks.textblocks()) {
                if (textblock.title().equals("Vorteilspartner-Information")) {
                    return textblock.text();
                }
            }
        }
        return null;
    }

    public boolean hasShortParnterInformation() {
        // True only when a comment exists and has fewer than 5 characters: "" and "abcd" give
        // true, "abcde" gives false, and missing partner information or a missing comment gives
        // false.
        return this.partnerInformation() != null && this.partnerInformation().comment() != null && this.partnerInformation().comment().length() < 5;
    }

    public List<OEGRATextblock> textBlocks() {
        // Unwraps the prefixed text-block container; null when that container is absent, with no
        // plain-key fallback.
        return _textblocks == null ? null : _textblocks.textblocks();
    }


    @SerializedName(value = "talvenex.trade-type")
    private String _tradeType;

    public String tradeType() {
        return _tradeType;
    }



    /**
     * Copies every parsed field of the given partner by reference, so nested objects such as the
     * address, images and cached parsed hours are shared with the source, then attaches the
     * favorite data that the favorite-related getters prefer.
     */
    protected PartnersPartner(PartnersPartner otherPartner, GsonUserResponse.ExpandedFavorite favorite) {
        _hasNoSale = otherPartner._hasNoSale;
        _identifier = otherPartner._identifier;
        mId = otherPartner.mId;
        _isOnlineOnly = otherPartner._isOnlineOnly;
        mIsOnlineOnly = otherPartner.mIsOnlineOnly;
        _hasSiblings = otherPartner._hasSiblings;
        _name = otherPartner._name;
        mName = otherPartner.mName;
        _type = otherPartner._type;
        _accessibleInformation = otherPartner._accessibleInformation;
        _address = otherPartner._address;
        mAddress = otherPartner.mAddress;
        _contact = otherPartner._contact;
        _geo_location = otherPartner._geo_location;
        mGeoLocation = otherPartner.mGeoLocation;
        _imagerefs = otherPartner._imagerefs;
        mImages = otherPartner.mImages;
        _officeType = otherPartner._officeType;
        _openingHours = otherPartner._openingHours;
        // Carrying over the cached parse means the copy does not parse the hours again if the
        // source already did.
        mOpeningHours = otherPartner.mOpeningHours;
        _partnerInformation = otherPartner._partnerInformation;
        mPartnerInformation = otherPartner.mPartnerInformation;
        _textblocks = otherPartner._textblocks;
        _tradeType = otherPartner._tradeType;
        mDistance = otherPartner.mDistance;
        _logo = otherPartner._logo;
        mLogo = otherPartner.mLogo;
        this.mFavoriteData = favorite;
    }

    /**
     * Builds a partner from a multi-favorite record: only id, type, address, coordinates and
     * partner information are filled, and every other field keeps its default of null or false.
     */
    protected PartnersPartner(MultiFavoriteExpanded otherPartner, GsonUserResponse.ExpandedFavorite expandedFavoriteData) {
        _identifier = otherPartner.getId();
        _type = otherPartner.getType();
        // The record's flat address fields are wrapped into the same address type Gson produces,
        // so address() and getFavoriteName work unchanged.
        _address = new OEGRAAddress(otherPartner.getCity(), otherPartner.getCountry(), otherPartner.getHouseNumber(), otherPartner.getPostalCode(),otherPartner.getStreet());

        if (otherPartner.getLatitude() != null || otherPartner.getLongitude() != null) {
            _geo_location = new OEGRAGeoLocation(Objects.requireNonNull(otherPartner.getLatitude()).floatValue(), Objects.requireNonNull(otherPartner.getLongitude()).floatValue());
        }

        // The list holds at most one comment and stays empty when the record has no partner
        // information, so partnerInformation() is non-null for instances built here.
        List<String> comments = new ArrayList<>();
        if (otherPartner.getPartnerInformation() != null) {
            comments.add(otherPartner.getPartnerInformation().getComment());
        }
        OEGRAPartnerInformation.GsonComments gsonComments = new OEGRAPartnerInformation.GsonComments(comments);
        _partnerInformation = new OEGRAPartnerInformation(gsonComments);

        if (otherPartner.getLatitude() != null || otherPartner.getLongitude() != null) {
            _geo_location = new OEGRAGeoLocation(otherPartner.getLatitude().floatValue(), otherPartner.getLongitude().floatValue());
        }

        // When this is a PartnerExpandedFavorite, as createInstance passes,
        // getMinutesRemainingOpen and getMinutesRemainingClosed return its values instead of -1.
        this.mFavoriteData = expandedFavoriteData;
    }

    @SerializedName(value = "distance")
    private Double mDistance;

    /**
     * Read only through getLogo, which falls back to it when the plain "logo" key is missing;
     * getIconResource then uses its url.
     */
    @SerializedName(value = "talvenex.logo")
    private OEGRAImageref _logo;

    @SerializedName(value = "logo")
    private OEGRAImageref mLogo;

    public OEGRAImageref getLogo()
    {
        // With both logos missing, getIconResource falls back to its fixed icon name.
        if (_logo == null & mLogo == null) {
            return null;
        }

        // Unlike the other paired fields, the plain "logo" key wins over "talvenex.logo" when both
        // are set.
        return mLogo != null ? mLogo: _logo;
    }


    /**
     * Creates a copy of the partner contained in the given favorite, backed by the favorite's data.
     * Returns null if the favorite does not contain a partner.
     */
    public static PartnersPartner createInstance(GsonUserResponse.ExpandedFavorite expandedFavoriteData) {
        // A null favorite yields null instead of throwing, so callers can pass unchecked values.
        if (expandedFavoriteData == null) {
            return null;
        }
        // The favorite's payload must already be a parsed partner; any other payload type, and a
        // null payload, returns null.
        if (!(expandedFavoriteData.object instanceof PartnersPartner)) {
            return null;
        }
        return new PartnersPartner((PartnersPartner)expandedFavoriteData.object, expandedFavoriteData);
    }

    public static PartnersPartner createInstance(MultiFavoriteExpanded favorite) {
        if (favorite == null) {
            return null;
        }

        // When the mapper returns null, no partner is built and null is returned.
        PartnerExpandedFavorite partnerExpandedFavorite = new PartnersMapper().mapFavoritePartners(favorite);
        if (partnerExpandedFavorite == null) {
            return null;
        }
        return new PartnersPartner(favorite, partnerExpandedFavorite);
    }

    /**
     * Leaves out mFavoriteData and _logo, so copies made from different favorites around the same
     * partner data compare equal. It also leaves out the cached mOpeningHours, which is derived
     * from _openingHours.
     */
    @Override
    public boolean equals(Object o) {
        // Each raw field of a pair is compared on its own, so two partners exposing the same
        // identifier() through different keys ("@id" in one, "id" in the other) are not equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PartnersPartner that = (PartnersPartner) o;

        if (_hasNoSale != that._hasNoSale) return false;
        if (_hasSiblings != that._hasSiblings) return false;
        if (_identifier != null ? !_identifier.equals(that._identifier) : that._identifier != null)
            return false;
        if (mId != null ? !mId.equals(that.mId) : that.mId != null) return false;
        if (_isOnlineOnly != null ? !_isOnlineOnly.equals(that._isOnlineOnly) : that._isOnlineOnly != null)
            return false;
        if (mIsOnlineOnly != null ? !mIsOnlineOnly.equals(that.mIsOnlineOnly) : that.mIsOnlineOnly != null)
            return false;
        if (_name != null ? !_name.equals(that._name) : that._name != null) return false;
        if (mName != null ? !mName.equals(that.mName) : that.mName != null) return false;
        if (_type != null ? !_type.equals(that._type) : that._type != null) return false;
        if (_accessibleInformation != null ? !_accessibleInformation.equals(that._accessibleInformation) : that._accessibleInformation != null)
            return false;
        if (_address != null ? !_address.equals(that._address) : that._address != null)
            return false;
        if (mAddress != null ? !mAddress.equals(that.mAddress) : that.mAddress != null)
            return false;
        if (_contact != null ? !_contact.equals(that._contact) : that._contact != null)
            return false;
        if (_geo_location != null ? !_geo_location.equals(that._geo_location) : that._geo_location != null)
            return false;
        if (mGeoLocation != null ? !mGeoLocation.equals(that.mGeoLocation) : that.mGeoLocation != null)
            return false;
        if (_imagerefs != null ? !_imagerefs.equals(that._imagerefs) : that._imagerefs != null)
            return false;
        if (mImages != null ? !mImages.equals(that.mImages) : that.mImages != null) return false;
        if (_officeType != null ? !_officeType.equals(that._officeType) : that._officeType != null)
            return false;
        if (_openingHours != null ? !_openingHours.equals(that._openingHours) : that._openingHours != null)
            return false;
        if (_partnerInformation != null ? !_partnerInformation.equals(that._partnerInformation) : that._partnerInformation != null)
            return false;
        if (mPartnerInformation != null ? !mPartnerInformation.equals(that.mPartnerInformation) : that.mPartnerInformation != null)
            return false;
        if (_textblocks != null ? !_textblocks.equals(that._textblocks) : that._textblocks != null)
            return false;
        if (_tradeType != null ? !_tradeType.equals(that._tradeType) : that._tradeType != null)
            return false;
        // Distance counts toward equality, so the same partner with two different distance values
        // compares unequal.
        if (mDistance != null ? !mDistance.equals(that.mDistance) : that.mDistance != null)
            return false;
        return mLogo != null ? mLogo.equals(that.mLogo) : that.mLogo == null;
    }

    @Override
    public int hashCode() {
        // Combines exactly the fields that equals compares, in the usual multiply-by-31 chain, so
        // objects equal under equals hash alike; favorite data, _logo and the cached hours are
        // left out here too.
        int result = _hasNoSale ? 1 : 0;
        result = 31 * result + (_identifier != null ? _identifier.hashCode() : 0);
        result = 31 * result + (mId != null ? mId.hashCode() : 0);
        result = 31 * result + (_isOnlineOnly != null ? _isOnlineOnly.hashCode() : 0);
        result = 31 * result + (mIsOnlineOnly != null ? mIsOnlineOnly.hashCode() : 0);
        result = 31 * result + (_hasSiblings ? 1 : 0);
        result = 31 * result + (_name != null ? _name.hashCode() : 0);
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (_type != null ? _type.hashCode() : 0);
        result = 31 * result + (_accessibleInformation != null ? _accessibleInformation.hashCode() : 0);
        result = 31 * result + (_address != null ? _address.hashCode() : 0);
        result = 31 * result + (mAddress != null ? mAddress.hashCode() : 0);
        result = 31 * result + (_contact != null ? _contact.hashCode() : 0);
        result = 31 * result + (_geo_location != null ? _geo_location.hashCode() : 0);
        result = 31 * result + (mGeoLocation != null ? mGeoLocation.hashCode() : 0);
        result = 31 * result + (_imagerefs != null ? _imagerefs.hashCode() : 0);
        result = 31 * result + (mImages != null ? mImages.hashCode() : 0);
        result = 31 * result + (_officeType != null ? _officeType.hashCode() : 0);
        result = 31 * result + (_openingHours != null ? _openingHours.hashCode() : 0);
        result = 31 * result + (_partnerInformation != null ? _partnerInformation.hashCode() : 0);
        result = 31 * result + (mPartnerInformation != null ? mPartnerInformation.hashCode() : 0);
        result = 31 * result + (_textblocks != null ? _textblocks.hashCode() : 0);
        result = 31 * result + (_tradeType != null ? _tradeType.hashCode() : 0);
        result = 31 * result + (mDistance != null ? mDistance.hashCode() : 0);
        result = 31 * result + (mLogo != null ? mLogo.hashCode() : 0);
        return result;
    }

    /**
     * This is a little helper for showing the contents.
     *
     * return A list of the main properties of an instance to provide a quick overview of the items.
     */
    @Override
    public String toString() {
        String name = this.getClass().getName();
        // Strips the package so only the simple class name is printed, or the subclass name when
        // called on a subclass instance.
        name = name.substring(name.lastIndexOf('.') + 1);

        // identityHashCode tells instances apart in logs even when equals reports them equal;
        // distance, logo, coordinates and favorite data are not printed, and opening hours appear
        // in raw form.
        return name +
                "@" + System.identityHashCode(this) + ": {" +
                "\n\thasNoSale:" + hasNoSale() +
                ",\n\tidentifier:" + identifier() +
                ",\n\tisOnlineOnly:" + isOnlineOnly() +
                ",\n\thasSiblings:" + hasSiblings() +
                ",\n\tname:" + name() +
                ",\n\ttype:" + type() +
                ",\n\taccessibleInformation:" + accessibleInformation() +
                ",\n\taddress:" + address() +
                ",\n\tcontact:" + contact() +
                ",\n\timagerefs:" + imagerefs() +
                ",\n\tofficeType:" + officeType() +
                ",\n\topeningHours:" + openingHours() +
                ",\n\tpartnerInformation:" + partnerInformation() +
                ",\n\ttextBlocks:" + textBlocks() +
                ",\n\ttradeType:" + tradeType() +
                "\n}";
    }

    public String getPartnersWidgetId() {
        // Without favorite data the partner's own identifier serves as the widget id; otherwise
        // the favorite's id is used.
        if (mFavoriteData == null) {
            return identifier();
        }
        return mFavoriteData.id;
    }

    public String getPartnersWidgetCategory() {
        // Checked first because a switch on a null String throws NullPointerException; unknown
        // type codes also give null.
        if (_type == null) {
            return null;
        }
        String category;
        switch (_type) {
            case "ACCOMMODATION":
                category = BUILDER_COMPANY_CATEGORY_ACCOMMODATION;
                break;
            case "SPORTS":
                category = BUILDER_COMPANY_CATEGORY_SPORTS;
                break;
            case "ENTERTAINMENT":
                category = BUILDER_COMPANY_CATEGORY_ENTERTAINMENT;
                break;
            case "GASTRONOMY":
                category = BUILDER_COMPANY_CATEGORY_GASTRONOMY;
                break;
            case "MOBILITY":
                category = BUILDER_COMPANY_CATEGORY_MOBILITY;
                break;
            case "SHOPPING":
                category = BUILDER_COMPANY_CATEGORY_SHOPPING;
                break;
            case "LEISURE":
                category = BUILDER_COMPANY_CATEGORY_LEISURE;
                break;
            default:
                category = null;
                break;
       }
       return category;
    }

    // Nullable favorite data; present when created from a favorite.
    private final GsonUserResponse.ExpandedFavorite mFavoriteData;

    @Override
    public String getTitle() {
        // Attached favorite data supplies the title even when its title is null, with no fallback
        // to the parsed name; getName follows the same rule.
        if (mFavoriteData == null) {
            return this.name();
        }
        return mFavoriteData.title;
    }

    @Override
    public String getName() {
        if (mFavoriteData == null) {
            return this.name();
        }
        return mFavoriteData.name;
    }

    @Override
    public boolean isFavorite() {
        // Favorite state is looked up live in the shared manager on each call, keyed by
        // identifier(), not taken from mFavoriteData, so an instance without favorite data can
        // still report true.
        FavoriteManagerImpl fm = FavoriteManagerImpl.getInstance();
        return fm.isFavorite(getFavoriteReferenceIdentifier());
    }

    @Override
    public String getFavoriteReferenceIdentifier() {
        return identifier();
    }

    @Override
    public Favorite.FavoriteType getFavoriteType() {
        return Favorite.FavoriteType.PARTNER;
    }

    @Override
    public String getObjectId() {
        // Same rule as the widget id: favorite data wins, else identifier().
        if (mFavoriteData == null) {
            return identifier();
        }
        return mFavoriteData.objectId;
    }

    @Override
    public String getIconResource() {
        // Returns the logo URL when there is one, else a fixed resource name for the list item's
        // load-error icon.
        return getLogo() != null && getLogo().url() != null ? getLogo().url() : "partners__list_item_icon_load_error_icon";
    }

    /**
     * The two methods below depend on which creation method has been used.
     */
    @Override
    public double getLatitude() {
        // Without favorite data the latitude comes from the parsed geo location through
        // getPosition(); with it, from the favorite's lat, and getLongitude does the same with
        // lon.
        if (mFavoriteData == null) {
            return getPosition().latitude;
        }
        return mFavoriteData.lat;
    }

    @Override
    public double getLongitude() {
        if (mFavoriteData == null) {
            return getPosition().longitude;
        }
        return mFavoriteData.lon;
    }

    @Override
    public String getTupleId() {
        // Only favorite-backed instances carry a tuple id.
        if (mFavoriteData == null) {
            return null;
        }
        return mFavoriteData.tupelId;
    }

    @Override
    public String getPoiCategory() {
        // Derived from the fixed PARTNER favorite type, so it is the same string for every
        // partner.
        return FavoriteHelper.getPOICategoryString(getFavoriteType());
    }

    @Override
    public String getFavoriteName() {
        // Joins name, street and postal code plus city with ", " and appends "(Vorteilspartner)";
        // for example name "Alpha", street "Ring 1" and "1010 City" give "Alpha, Ring 1, 1010 City
        // (Vorteilspartner)", and with none of them the result is just "(Vorteilspartner)".
        StringBuilder builder = new StringBuilder();
        if (this.name() != null) {
            builder.append(this.name());
        }
        if (this.address() != null && this.address().street() != null) {
            builder.append(", ").append(this.address().street());
        }
        if (this.address() != null && !this.address().getPostalCodeAndCity().isEmpty()) {
            builder.append(", ").append(this.address().getPostalCodeAndCity());
        }
        // The space is added only after some text, so a result with no name or address does not
        // start with a blank.
        if (builder.length() > 0) {
            builder.append(" ");
        }
        builder.append("(").append("Vorteilspartner").append(")");
        return builder.toString();
    }

    @Override
    public String getIdentifier() {
        return identifier();
    }

    @Override
    public boolean isVisibleOnMapBounds(LatLngBounds bounds) {
        // A partner without coordinates counts as outside every bounds instead of reaching
        // contains with null.
        LatLng latLng = getPosition();
        return latLng != null && bounds.contains(latLng);
    }

    @Override
    public LatLng getPosition() {
        return locationLatLng();
    }

    @Override
    public boolean isOpen() {
        // Missing opening hours count as open; otherwise the cached parse is checked against the
        // current time.
        return getOpeningHours() == null || getOpeningHours().isOpenAtDate(new Date());
    }

    @Override
    public Calendar getDateOfNextOpenCloseEvent() {
        // Null when there are no hours; the second getOpeningHours call reuses the parse cached by
        // the first.
        return getOpeningHours() == null ?  null : getOpeningHours().getTimeToNextOpenCloseEvent(new Date());
    }

    @Override
    public int getMinutesRemainingOpen() {
        // Minutes come only from PartnerExpandedFavorite data, as attached by
        // createInstance(MultiFavoriteExpanded); any other or missing favorite data gives the
        // value -1.
        return mFavoriteData == null || !(mFavoriteData instanceof PartnerExpandedFavorite) ? -1 : ((PartnerExpandedFavorite)mFavoriteData).getMinutesLeftOpen();
    }

    @Override
    public int getMinutesRemainingClosed() {
        // Same rule as getMinutesRemainingOpen: -1 unless PartnerExpandedFavorite data is
        // attached.
        return mFavoriteData == null || !(mFavoriteData instanceof PartnerExpandedFavorite) ? -1 : ((PartnerExpandedFavorite)mFavoriteData).getMinutesLeftClosed();
    }

    @Override
    public LatLng getSortableLocation(Location userLocation) {
        // The user location is ignored; sorting uses the partner's own parsed position, which may
        // be null.
        return getPosition();
    }

    @Override
    public String getNameForSortingByAlphabet() {
        // Sorts by the parsed name, not getTitle, so favorite titles do not change alphabetical
        // order.
        return name();
    }

    public static String getIconForCategory(String categoryIdentifier){
        String iconName;
        // A null code makes this String switch throw NullPointerException, so callers must pass a
        // non-null code; unknown codes get the generic partner branding icon.
        switch (categoryIdentifier){
            case "ACCOMMODATION":
                iconName = "travel_information_hotel";
                break;
            case "SPORTS":
                iconName = "health_and_fitness_accessoires_weights";
                break;
            case "ENTERTAINMENT":
                iconName = "travel_information_events_and_festivals";
                break;
            case "GASTRONOMY":
                iconName = "travel_information_service_station";
                break;
            case "MOBILITY":
                iconName = "health_and_fitness_activities_running";
                break;
            case "SHOPPING":
                iconName = "travel_information_shopping_shopping_bag";
                break;
            case "LEISURE":
                iconName = "travel_information_leisure_culture";
                break;
            default:
                iconName = "branding_talvenex_vorteilspartner";
        }
        return iconName;
    }

    public static String getIconDescriptionForCategory(String categoryIdentifier){
        String iconDescription;
        // There is no ACCOMMODATION case: that code, like any unknown one, takes the default hotel
        // and wellness description; a null code throws NullPointerException here as well.
        switch (categoryIdentifier){
            case "SPORTS":
                iconDescription = "Vorteilspartner Sport & Freizeit";
                break;
            case "ENTERTAINMENT":
                iconDescription = "Vorteilspartner B\u00fchne und Festival";
                break;
            case "GASTRONOMY":
                iconDescription = "Vorteilspartner Essen und Trinken";
                break;
            case "MOBILITY":
                iconDescription = "Vorteilspartner Mobilit\u00e4t";
                break;
            case "SHOPPING":
                iconDescription = "Vorteilspartner Einkauf";
                break;
            case "LEISURE":
                iconDescription = "Vorteilspartner Freizeit und Kultur";
                break;
            default:
                iconDescription = "Vorteilspartner Hotels & Wellness";
        }
        return iconDescription;
    }

    @Override
    public Object getFavoriteGsonResponseObject() {
        // The partner itself is returned as the favorite's response object.
        return this;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    @Override
    public Float getZIndex() {
        // Every partner reports the same z-index of 0 and, above, no snippet.
        return 0f;
    }
}
