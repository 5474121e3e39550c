/*
 * Holds one partner entry read from the GIS REST JSON, with Gson filling the private fields
 * through the SerializedName keys, and adapts it to the map-pin, POI and favorite interfaces. The
 * plain accessors return the raw fields. The interface methods derive everything from a few of
 * them: position from the geo-location, title and names from the name, every id from the
 * identifier, and the icon from the first image. equals and hashCode cover the same twelve fields.
 * Favorite state is not stored here but looked up in the shared FavoriteManagerImpl singleton on
 * each call.
 */
package at.talvenex.subapppartners.backend.engines;

import at.talvenex.core.favorites.FavoriteHelper;
import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.core.models.favorite.Favorite;
import at.talvenex.core.models.favorite.FavoriteName;
import at.talvenex.core.models.favorite.SimpleFavorite;
import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAAddress;
import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAGeoLocation;
import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAImageref;
import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAImagerefs;
import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAPartnerInformation;
import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRATypedObject;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.SingleLocation;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Represents an item of a Partner map and partner list.
 */
public class PartnersPartnerListitem implements OEGRATypedObject, POIModel, SingleLocation, SimpleFavorite, FavoriteName {

    @SerializedName("talvenex.address")
    private OEGRAAddress _address;

    @SerializedName("talvenex.distance")
    private Float _distance;

    @SerializedName("@has-no-sale")
    private boolean _hasNoSale;

    @SerializedName("@href")
    private String _href;

    @SerializedName("@id")
    private String _identifier;

    @SerializedName("talvenex.images")
    private OEGRAImagerefs _images;

    @SerializedName("@is-online-only")
    private boolean _isOnlineOnly;

    /**
     * The only source of map position: when null, getPosition returns null, isVisibleOnMapBounds
     * returns false and latitude and longitude are NaN.
     */
    @SerializedName("talvenex.geo-location")
    private OEGRAGeoLocation _location;

    @SerializedName("talvenex.logo")
    private OEGRAImageref _logo;

    @SerializedName("@name")
    private String _name;

    @SerializedName("talvenex.partner-information")
    private OEGRAPartnerInformation _partner_information;

    @SerializedName("@type")
    private String _type;


    public OEGRAAddress address(){ return _address; }

    public Float distance(){ return _distance; }

    public boolean hasNoSale(){ return _hasNoSale; }

    /**
     * True only when the partner information and its comment both exist and the comment has fewer
     * than 5 characters; for example "abc" or "" gives true, "Hello" gives false and a null
     * comment gives false.
     */
    public boolean hasShortParnterInformation() {
        return (_partner_information != null && _partner_information.comment() != null && _partner_information.comment().length() < 5);
    }
    public String href(){ return _href; }

    public String identifier(){ return _identifier; }

    /**
     * Only the first image of the list is used; a missing container, a null list or an empty list
     * all yield null, which callers such as getIconResource must handle.
     */
    public OEGRAImageref imageref(){
        if(_images == null) {
            return null;
        }
        List<OEGRAImageref> imageList = _images.value();
        if(imageList != null && !imageList.isEmpty()) {
            return imageList.get(0);
        }
        return null;
    }

    public boolean isOnlineOnly(){ return _isOnlineOnly; }

    public OEGRAImageref logo(){ return _logo; }

    public String name(){ return _name; }

    public OEGRAPartnerInformation partnerInformation(){ return _partner_information; }

    public String type(){ return _type; }



    @Override
    public InterpretedType interpretedType() {
        // Matching is exact and case-sensitive, and "PARKPLATZ" maps to PARKGARAGE rather than to
        // a same-named constant; any other type string, for example "partner" in lower case, falls
        // through to UNKNOWN.
        final String unknownType = type();
        if(unknownType.equals("PARTNER")){
            return InterpretedType.PARTNER;
        } else if(unknownType.equals("PARKPLATZ")) {
            return InterpretedType.PARKGARAGE;
        } else if(unknownType.equals("TANKSTELLEN")) {
            return InterpretedType.TANKSTELLE;
        }
        return InterpretedType.UNKNOWN;
    }

    @Override
    public String toString() {
        // Drops the package prefix of the fully qualified class name before printing it.
        return getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1) + "@" + System.identityHashCode(this) +
                ": \n{ " +
                "hasNoSale:" + hasNoSale() +
                ", href:" + href() +
                ", identifier:" + identifier() +
                ", isOnlineOnly:" + isOnlineOnly() +
                ", name:" + name() +
                ", type:" + type() +
                ", address:" + address() +
                ", distance:" + distance() +
                ", partnerInformation:" + partnerInformation() +
                ", imageref:" + imageref() +
                ", logo:" + logo() +
                " }\n";
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal items get equal hashes; the
        // booleans use 1231 and 1237, the same constants as Boolean.hashCode.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((_address == null) ? 0 : _address.hashCode());
        result = prime * result + ((_distance == null) ? 0 : _distance.hashCode());
        result = prime * result + (_hasNoSale ? 1231 : 1237);
        result = prime * result + ((_href == null) ? 0 : _href.hashCode());
        result = prime * result + ((_identifier == null) ? 0 : _identifier.hashCode());
        result = prime * result + ((_images == null) ? 0 : _images.hashCode());
        result = prime * result + (_isOnlineOnly ? 1231 : 1237);
        result = prime * result + ((_location == null) ? 0 : _location.hashCode());
        result = prime * result + ((_logo == null) ? 0 : _logo.hashCode());
        result = prime * result + ((_name == null) ? 0 : _name.hashCode());
        result = prime * result + ((_partner_information == null) ? 0 : _partner_information.hashCode());
        result = prime * result + ((_type == null) ? 0 : _type.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Comparing runtime classes rather than using instanceof means an instance of any subclass
        // is never equal to a plain instance, even with identical fields.
        if (getClass() != obj.getClass()) return false;
        final PartnersPartnerListitem other = (PartnersPartnerListitem) obj;
        if (_address == null) {
            if (other._address != null) return false;
        } else if (!_address.equals(other._address)) return false;
        if (_distance == null) {
            if (other._distance != null) return false;
        } else if (!_distance.equals(other._distance)) return false;
        if (_hasNoSale != other._hasNoSale) return false;
        if (_href == null) {
            if (other._href != null) return false;
        } else if (!_href.equals(other._href)) return false;
        if (_identifier == null) {
            if (other._identifier != null) return false;
        } else if (!_identifier.equals(other._identifier)) return false;
        if (_images == null) {
            if (other._images != null) return false;
        } else if (!_images.equals(other._images)) return false;
        if (_isOnlineOnly != other._isOnlineOnly) return false;
        if (_location == null) {
            if (other._location != null) return false;
        } else if (!_location.equals(other._location)) return false;
        if (_logo == null) {
            if (other._logo != null) return false;
        } else if (!_logo.equals(other._logo)) return false;
        if (_name == null) {
            if (other._name != null) return false;
        } else if (!_name.equals(other._name)) return false;
        if (_partner_information == null) {
            if (other._partner_information != null) return false;
        } else if (!_partner_information.equals(other._partner_information)) return false;
        if (_type == null) {
            if (other._type != null) return false;
        } else if (!_type.equals(other._type)) return false;
        return true;
    }

    @Override
    public String getIdentifier() { return identifier(); }

    @Override
    public boolean isVisibleOnMapBounds(LatLngBounds bounds) {
        // An item without a geo-location is treated as outside every bounds, so it never counts as
        // visible on the map.
        if(_location != null) {
            return bounds.contains(_location.locationLatLng());
        }
        return false;
    }


    @Override
    public LatLng getPosition() {
        return (_location != null) ? _location.locationLatLng() : null;
    }

    @Override
    public String getTitle() {
        return name();
    }

    @Override
    public String getName() {
        return name();
    }

    @Override
    public boolean isFavorite(){
        // Not cached: each call asks the favorites singleton, keyed by the partner identifier, so
        // the result follows changes made elsewhere.
        return FavoriteManagerImpl.getInstance().isFavorite(getFavoriteReferenceIdentifier());
    }

    @Override
    public String getFavoriteReferenceIdentifier() {
        return getIdentifier();
    }

    @Override
    public Favorite.FavoriteType getFavoriteType() {
        return Favorite.FavoriteType.PARTNER;
    }

    @Override
    public String getObjectId() { return getIdentifier(); }

    @Override
    public String getIconResource() {
        // Falls back to a fixed icon name when there is no first image or that image has no URL;
        // otherwise the icon is the image URL itself.
        if(this.imageref() != null && this.imageref().url() != null) {
            return this.imageref().url();
        }
        else {
            return "partners__list_item_icon_load_error_icon";
        }
    }

    @Override
    public double getLatitude() {
        final LatLng position = this.getPosition();
        // NaN instead of a number lets callers tell a missing position apart from a real
        // coordinate such as 0.0.
        return (position != null) ? position.latitude : Double.NaN;
    }

    @Override
    public double getLongitude() {
        final LatLng position = this.getPosition();
        return (position != null) ? position.longitude : Double.NaN;
    }

    @Override
    public Float getZIndex() {
        // Every partner pin gets the same fixed z-index of 0.
        return 0.0F;
    }

    @Override
    public Object getFavoriteGsonResponseObject() {
        return null;
    }

    @Override
    public String getPoiCategory() { return FavoriteHelper.getPOICategoryString(getFavoriteType()); }

    @Override
    public String getSnippet() { return null; }

    @Override
    public String getTupleId() {
        return null;
    }

    @Override
    public String getFavoriteName() {
        // Builds "name, street, postal code and city (Vorteilspartner)", skipping null parts; for
        // example name "A", street "B 1" and city "1010 Wien" give "A, B 1, 1010 Wien
        // (Vorteilspartner)". With a null name but a street, the text starts with ", ".
        final StringBuilder sb = new StringBuilder();
        if (name() != null) {
            sb.append(name());
        }
        if (address() != null && address().street() != null) {
            sb.append(", ");
            sb.append(address().street());
        }
        if (address() != null && address().getPostalCodeAndCity() != null) {
            sb.append(", ");
            sb.append(address().getPostalCodeAndCity());
        }
        // The space goes in only if something was appended, so when all parts are null the result
        // is just "(Vorteilspartner)".
        if (sb.length() > 0) {
            sb.append(" ");
        }
        sb.append("(Vorteilspartner)");

        return sb.toString();
    }
}
