/*
 * Gson-mapped link to another service, shown as a ListCell: the reference string acts as the cell
 * id, the link text as its title, and the icon link is read separately.
 */
package at.talvenex.baseassistance.backend.schutzbrief.models;

import at.talvenex.baseshared.listsectionframework.model.ListCell;

import com.google.gson.annotations.SerializedName;

/**
 * JSON-Representation of a reference to a service category
 */
public class ServiceReference implements ListCell {

    @SerializedName("ref")
    private String mReference;

    @SerializedName("link_icon")
    private String mLinkIcon;

    @SerializedName("link_text")
    private String mLinkText;

    public String getReference() {
        return mReference;
    }

    public String getLinkIcon() {
        return mLinkIcon;
    }

    public String getLinkText() {
        return mLinkText;
    }

    /**
     * Null when the JSON has no ref key, since no constructor or setter assigns the field.
     */
    @Override
    public String getId() {
        return getReference();
    }

    @Override
    public String getTitle() {
        return getLinkText();
    }
}
