/*
 * Holds an id, a title and a string-keyed map of list cells for the list-section framework. The
 * map reference is stored and returned as given, so changes made by a caller show up here too.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.Section;

import java.util.HashMap;

public class ComponentSection  implements Section {

    /**
     * Section identifier to distinguish this section from the others.
     */
    public static final String sSectionIdentifier = "sComponentSectionSectionIdentifier";

    private String mId;

    private String mTitle;

    /**
     * May be null if the constructor or setContent receives null; no check is made.
     */
    private HashMap<String, ListCell> mContent;

    public ComponentSection(String id, String title, HashMap<String, ListCell> content) {
        mId = id;
        mTitle = title;
        mContent = content;


    }



    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public HashMap<String, ListCell> getContent() {
        // Returns the stored map itself, not a copy.
        return mContent;
    }

    public void setContent(HashMap<String, ListCell> content) {
        this.mContent = content;
    }
}
