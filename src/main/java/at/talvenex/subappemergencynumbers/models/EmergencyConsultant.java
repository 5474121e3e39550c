/*
 * Gson model of one consultant entry in a country's list, mapping JSON keys onto private fields.
 * Besides plain accessors it offers derived views: the first phone number, a map position built
 * only from a complete latitude/longitude pair, and one display text joining address, opening
 * hours and info.
 */
package at.talvenex.subappemergencynumbers.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmergencyConsultant {
    @SerializedName("name")
    private String mEmergencyConsultantName;
    @SerializedName("info")
    private String mEmergencyConsultantInfo;
    @SerializedName("address")
    private String mEmergencyConsultantAddress;
    /**
     * Several numbers may arrive, but the getter below exposes only the first one.
     */
    @SerializedName("phone")
    private List<EmergencyConsultantNumber> mEmergencyConsultantPhoneNumbers;
    @SerializedName("geo-location")
    private EmergencyConsultantGeoLocation mEmergencyConsultantGeoLocation;
    @SerializedName("opening")
    private String mEmergencyConsultantOpeningHours;

    public String getEmergencyConsultantName() {
        return mEmergencyConsultantName;
    }

    public void setEmergencyConsultantName(String emergencyConsultantName) {
        this.mEmergencyConsultantName = emergencyConsultantName;
    }

    public String getEmergencyConsultantInfo() {
        return mEmergencyConsultantInfo;
    }

    public void setEmergencyConsultantInfo(String emergencyConsultantInfo) {
        this.mEmergencyConsultantInfo = emergencyConsultantInfo;
    }

    public String getEmergencyConsultantAddress() {
        return mEmergencyConsultantAddress;
    }

    public void setEmergencyConsultantAddress(String emergencyConsultantAddress) {
        this.mEmergencyConsultantAddress = emergencyConsultantAddress;
    }

    /**
     * Returns null for a missing or empty list; the comments attached to numbers are not exposed
     * here.
     */
    public String getEmergencyConsultantPhoneNumber() {
        if ((mEmergencyConsultantPhoneNumbers != null) && (!mEmergencyConsultantPhoneNumbers.isEmpty())) {
            return mEmergencyConsultantPhoneNumbers.get(0).getEmergencyConsultantNumber();
        }
        return null;
    }

    public LatLng getEmergencyConsultantLocation() {
        // Null unless the geo-location object and both coordinates are present, so a missing
        // coordinate is never unboxed into a LatLng.
        if (mEmergencyConsultantGeoLocation == null ||
                mEmergencyConsultantGeoLocation.getEmergencyConsultantLatitude() == null ||
                mEmergencyConsultantGeoLocation.getEmergencyConsultantLongitude() == null) {
            return null;
        } else {
            return new LatLng(mEmergencyConsultantGeoLocation.getEmergencyConsultantLatitude(), mEmergencyConsultantGeoLocation.getEmergencyConsultantLongitude());
        }
    }

    public String getEmergencyConsultantOpeningHours() {
        return mEmergencyConsultantOpeningHours;
    }

    public void setEmergencyConsultantOpeningHours(String emergencyConsultantOpeningHours) {
        this.mEmergencyConsultantOpeningHours = emergencyConsultantOpeningHours;
    }

    /**
     * Joins the present parts with blank lines and puts a heading before opening hours; e.g.
     * address "Main St 1", no hours and info "Closed" give "Main St 1\n\nClosed", while all three
     * null give an empty string.
     */
    public String getEmergencyConsultantFormattedInformation() {
        StringBuilder builder = new StringBuilder();
        if (getEmergencyConsultantAddress() != null) {
            builder.append(getEmergencyConsultantAddress());
        }
        if (getEmergencyConsultantOpeningHours() != null) {
            if (getEmergencyConsultantAddress() != null) {
                builder.append("\n\n");
            }
            builder.append("Öffnungszeiten:\n\n");
            builder.append(getEmergencyConsultantOpeningHours());
        }
        if (getEmergencyConsultantInfo() != null) {
            // A separator is added only when an earlier part was written, so the text never starts
            // with blank lines.
            if (getEmergencyConsultantAddress() != null || getEmergencyConsultantOpeningHours() != null) {
                builder.append("\n\n");
            }
            builder.append(getEmergencyConsultantInfo());
        }
        return builder.toString();
    }
}
