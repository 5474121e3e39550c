/*
 * Holds a section's id, title and a map of list cells keyed by string, and returns each unchanged
 * through the Section interface. getContent hands back the stored map itself, so changes made
 * through it show up in this section.
 */
package at.talvenex.shared.listsectionframework.model;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.Section;

import java.util.HashMap;
import java.util.Map;

public class DefaultSection implements Section {
    private String mId;
    private String mTitle;
    private HashMap<String, ListCell> mContent;

    public DefaultSection(String id, String title, HashMap<String, ListCell> content) {
        this.mId = id;
        this.mTitle = title;
        this.mContent = content;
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
        return mContent;
    }
}
