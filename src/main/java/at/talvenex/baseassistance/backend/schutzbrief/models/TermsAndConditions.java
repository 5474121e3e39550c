/*
 * Gson-mapped menu entry holding a name, link text and a list of categories; only deserialization
 * assigns the fields.
 */
package at.talvenex.baseassistance.backend.schutzbrief.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON-Representation of a menu item with a list of terms and conditions
 */
public class TermsAndConditions {

    @SerializedName("name")
    private String mName;

    /**
     * Only the annotation value ties this field to the term_and_condition_categories key, so
     * renaming the field keeps the parsed data unchanged.
     */
    @SerializedName("term_and_condition_categories")
    private List<TermsAndConditionsCategory> mCategories;

    @SerializedName("link_text")
    private String mLinkText;

    public String getName() {
        return mName;
    }

    public List<TermsAndConditionsCategory> getCategories() {
        return mCategories;
    }

    public String getLinkText() {
        return mLinkText;
    }
}
