/*
 * List section that stores an id, a title and a string-keyed map of cells, and hands them to the
 * shared list-section framework through the Section interface.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.descriptionsection;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.Section;

import java.util.HashMap;

public class DescriptionSection implements Section {
    private String mId;
    private String mTitle;
    private HashMap<String, ListCell> mContent;
    /**
     * Constant id that callers can use for this section; nothing in this class reads it.
     */
    public static final String sSectionIdentifier = "sDescriptionSectionIdentifier";

    public DescriptionSection(String pSectionId, String pTitle, HashMap<String, ListCell> pCellContent) {
        mId = pSectionId;
        mTitle = pTitle;
        // The map is kept by reference, so any later change the caller makes to it also shows up
        // in getContent.
        mContent = pCellContent;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String pTitle) {
        this.mTitle = pTitle;
    }

    @Override
    public HashMap<String, ListCell> getContent() {
        return mContent;
    }

    public void setContent(HashMap<String, ListCell> pContent) {
        this.mContent = pContent;
    }
}
