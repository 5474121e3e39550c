package at.talvenex.baseassistance.backend.schutzbrief.models;

import com.google.gson.annotations.SerializedName;

/**
 * One tab of the terms and conditions: its name and its content in simple markdown.
 */
public class TermsAndConditionsCategory {

    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("content")
    private String mContent;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getContent() {
        return mContent;
    }
}
