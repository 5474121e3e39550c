/*
 * Holds a newsletter section's id, title and cell map; content and title stay null until their
 * setters are called.
 */
package at.talvenex.subappmyoeamtc.model;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.Section;

import java.util.Map;

public class NewsletterSection implements Section {

    protected String mId;
    protected Map<String, ListCell> mContent;
    protected String mTitle;

    public NewsletterSection(String id) {
        mId = id;
    }

    @Override
    public Map<String, ListCell> getContent() {
        return mContent;
    }

    /**
     * Stores the given map itself, without copying it.
     */
    public void setContent(Map<String, ListCell> content) {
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


}
