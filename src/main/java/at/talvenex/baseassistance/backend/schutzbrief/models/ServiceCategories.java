/*
 * Gson-mapped container pairing the list of service categories with a year string; only
 * deserialization fills the fields, and getters read them.
 */
package at.talvenex.baseassistance.backend.schutzbrief.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON-Representation of the list of service categories
 */
public class ServiceCategories {

    @SerializedName("service_categories")
    private List<ServiceCategory> mServiceCategories;

    @SerializedName("year")
    private String mYear;

    /**
     * Returns null when the JSON lacks the key, since nothing else assigns the field.
     */
    public List<ServiceCategory> getServiceCategories() {
        return mServiceCategories;
    }

    public String getYear() {
        return mYear;
    }

}
