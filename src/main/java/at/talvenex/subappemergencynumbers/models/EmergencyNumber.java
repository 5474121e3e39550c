/*
 * Gson model of one named emergency service with its phone list, read from the JSON keys "name"
 * and "phone".
 */
package at.talvenex.subappemergencynumbers.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmergencyNumber {
    @SerializedName("name")
    private String mEmergencyNumberName;
    @SerializedName("phone")
    private List<String> mEmergencyNumberPhones;

    public String getEmergencyNumberName() {
        return mEmergencyNumberName;
    }

    public void setEmergencyNumberName(String emergencyNumberName) {
        this.mEmergencyNumberName = emergencyNumberName;
    }

    /**
     * Exposes only the first phone, or null when the list is missing or empty.
     */
    public String getEmergencyNumberPhone() {
        if ((mEmergencyNumberPhones != null) && (!mEmergencyNumberPhones.isEmpty())) {
            return mEmergencyNumberPhones.get(0);
        }
        return null;
    }
}
