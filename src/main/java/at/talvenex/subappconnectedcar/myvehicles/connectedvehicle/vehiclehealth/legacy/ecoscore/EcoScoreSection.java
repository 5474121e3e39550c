/*
 * Holds a section's id, title and map of cells for the list section framework, set once in the
 * constructor and returned unchanged by the getters.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.ecoscore;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.Section;

import java.util.HashMap;
import java.util.Map;

public class EcoScoreSection implements Section {

    private String mId;
    private String mTitle;
    private HashMap<String, ListCell> mContent;

    public EcoScoreSection(final String pId, final String pTitle, final HashMap<String, ListCell> pContent) {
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

    @Override
    public Map<String, ListCell> getContent() {
        // Returns the same map object that was passed to the constructor, so later changes the
        // caller makes to that map show up here.
        return mContent;
    }
}
