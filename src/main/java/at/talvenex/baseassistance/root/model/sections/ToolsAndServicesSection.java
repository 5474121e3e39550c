/*
 * Holds the id, title and cell map of the tools-and-services list section for the list framework.
 * It has no setters, so all three stay as the constructor set them.
 */
package at.talvenex.baseassistance.root.model.sections;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.Section;

import java.util.HashMap;

public class ToolsAndServicesSection implements Section {

    /**
     * Fixed key for this kind of section, independent of the id passed in.
     */
    public static final String sSectionIdentifier = "sToolsAndServicesSectionIdentifier";

    private String mId;
    private String mTitle;
    /**
     * Kept by reference, so the caller's later edits to the map are visible through getContent.
     */
    private HashMap<String, ListCell> mContent;

    public ToolsAndServicesSection(final String id, final String title, final HashMap<String, ListCell> content) {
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

    @Override
    public HashMap<String, ListCell> getContent() {
        return mContent;
    }
}
