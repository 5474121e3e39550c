package at.talvenex.subappemergencynumbers.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Model to save data from json file, which is received from asset and server.
 */
public class SchutzbriefEmergencyNumbersGsonResponse {
    /**
     * Root key of both the asset file and the server body; a null list means the server response
     * is ignored.
     */
    @SerializedName("countryinformations")
    private List<EmergencyCountryContact> mEmergencyCountryContacts;

    public List<EmergencyCountryContact> getEmergencyCountryContacts() {
        return mEmergencyCountryContacts;
    }

    public void setEmergencyCountryContacts(List<EmergencyCountryContact> emergencyCountryContacts) {
        this.mEmergencyCountryContacts = emergencyCountryContacts;
    }
}
