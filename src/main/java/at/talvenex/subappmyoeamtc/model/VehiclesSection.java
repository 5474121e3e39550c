/*
 * Holds a section's id, title and a map of list cells keyed by string, and exposes them through
 * the Section interface. The content map is set separately after construction and stays null until
 * setContent is called.
 */
package at.talvenex.subappmyoeamtc.model;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.Section;

import java.util.Map;

public class VehiclesSection implements Section {
    private String mId;
    private String mTitle;

    private Map<String, ListCell> mContent;

    public VehiclesSection(String id, String title) {
        mId = id;
        mTitle = title;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setContent(Map<String, ListCell> content) {
        mContent = content;
    }

    @Override
    public Map<String, ListCell> getContent() {
        return mContent;
    }
}
