/*
 * Holds the odometer section's id, title and map of cells for the list section framework. Unlike
 * the constructor-only sections, its title and content can be replaced afterwards through setters.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.odometersection;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.Section;

import java.util.HashMap;

public class OdometerSection implements Section {

    /**
     * Public constant id for the odometer section; the constructor does not apply it, so the
     * section's id comes only from pId.
     */
    public static final String sSectionIdentifier = "sOdometerSectionSectionIdentifier";

    private String mId;
    private String mTitle;
    private HashMap<String, ListCell> mContent;

    public OdometerSection(final String pId, final String pTitle, final HashMap<String, ListCell> pContent) {
        mId = pId;
        mTitle = pTitle;
        mContent = pContent;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(final String pTitle) {
        mTitle = pTitle;
    }

    /**
     * Narrows the Map return type of Section to HashMap, which matches the type that setContent
     * accepts.
     */
    @Override
    public HashMap<String, ListCell> getContent() {
        return mContent;
    }

    public void setContent(final HashMap<String, ListCell> pContent) {
        mContent = pContent;
    }
}
