/*
 * Gson model for a consultant's coordinates, read from the JSON keys "lat" and "lon".
 */
package at.talvenex.subappemergencynumbers.models;

import com.google.gson.annotations.SerializedName;

public class EmergencyConsultantGeoLocation {
    @SerializedName("lat")
    public Double mEmergencyConsultantLatitude;
    @SerializedName("lon")
    public Double mEmergencyConsultantLongitude;

    public Double getEmergencyConsultantLatitude() {
        return mEmergencyConsultantLatitude;
    }

    public void setEmergencyConsultantLatitude(Double emergencyConsultantLatitude) {
        this.mEmergencyConsultantLatitude = emergencyConsultantLatitude;
    }

    public Double getEmergencyConsultantLongitude() {
        return mEmergencyConsultantLongitude;
    }

    public void setEmergencyConsultantLongitude(Double emergencyConsultantLongitude) {
        this.mEmergencyConsultantLongitude = emergencyConsultantLongitude;
    }
}
