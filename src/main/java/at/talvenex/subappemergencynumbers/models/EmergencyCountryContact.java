/*
 * Gson model of one country's entry, with id, name, flag code, emergency numbers and consultants,
 * filled from either the server response or the bundled JSON.
 */
package at.talvenex.subappemergencynumbers.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Model for a country with its emergency contact information
 */
public class EmergencyCountryContact {
    /**
     * The uuid is the lookup key: the engine stores it as the selected country and matches it
     * case-insensitively.
     */
    @SerializedName("uuid")
    private String mCountryId;
    /**
     * The name also drives lookups: the engine's fallback selection compares it exactly with
     * "Österreich".
     */
    @SerializedName("country")
    private String mCountryName;
    /**
     * A bare code passed to FlagsHelper.getCountryFlagIcon is lowercased and given the drawable
     * prefix, and an unknown code falls back to the unknown-flag icon.
     */
    @SerializedName("flag_code")
    private String mCountryFlagCode;
    @SerializedName("telephone_numbers")
    private List<EmergencyNumber> mEmergencyCountryTelephoneNumbers;
    @SerializedName("representations")
    private List<EmergencyConsultant> mEmergencyCountryConsultants;

    public String getCountryName() {
        return mCountryName;
    }

    public void setCountryName(String countryName) {
        this.mCountryName = countryName;
    }

    public String getCountryFlagCode() {
        return mCountryFlagCode;
    }

    public String getCountryId() {
        return mCountryId;
    }

    public void setCountryFlagCode(String countryFlagCode) {
        this.mCountryFlagCode = countryFlagCode;
    }

    public List<EmergencyNumber> getEmergencyCountryNumbers() {
        return mEmergencyCountryTelephoneNumbers;
    }

    public void setEmergencyCountryNumbers(List<EmergencyNumber> emergencyCountryTelephoneNumbers) {
        this.mEmergencyCountryTelephoneNumbers = emergencyCountryTelephoneNumbers;
    }

    public List<EmergencyConsultant> getEmergencyCountryConsultants() {
        return mEmergencyCountryConsultants;
    }

    public void setCountryEmergencyConsultants(List<EmergencyConsultant> emergencyCountryConsultants) {
        this.mEmergencyCountryConsultants = emergencyCountryConsultants;
    }
}
