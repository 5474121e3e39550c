/*
 * List section holding an id, a title and a map of cells keyed by string.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.assistancesection;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.Section;

import java.util.HashMap;

public class AssistanceSection implements Section {

    private String mId;
    private String mTitle;
    /**
     * The map passed in is stored as given, so later changes by the caller show up in getContent.
     */
    private HashMap<String, ListCell> mContent;
    public static final String sSectionIdentifier = "sAssistanceSectionIdentifier";

    public AssistanceSection(String id, String title, HashMap<String, ListCell> content ){
        mId = id;
        mTitle = title;
        mContent = content;
    }

    @Override
    public String getId() { return mId; }

    @Override
    public String getTitle() { return mTitle; }

    public void setTitle(String title) { mTitle = title; }

    @Override
    public HashMap<String,ListCell> getContent() { return mContent; }

    public void setContent(HashMap<String,ListCell> content) { mContent = content; }

}
