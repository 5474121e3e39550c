/*
 * Gson-mapped heading and body of one content block; with no setters, the fields hold what the
 * JSON supplied, or null for missing keys.
 */
package at.talvenex.baseassistance.backend.schutzbrief.models;

import com.google.gson.annotations.SerializedName;

/**
 * JSON-Representation of the contents of a schutzbrief service
 */
public class ServiceContent {

    @SerializedName("heading")
    private String mHeading;

    @SerializedName("body")
    private String mBody;

    public String getHeading() {
        return mHeading;
    }

    public String getBody() {
        return mBody;
    }

}
