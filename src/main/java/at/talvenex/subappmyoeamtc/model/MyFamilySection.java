/*
 * Section model for the family part: an id from the constructor, a title, and a string-keyed map
 * of cells that getContent returns as stored. The title and content are null until set.
 */
package at.talvenex.subappmyoeamtc.model;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.Section;

import java.util.Map;

/**
 * MyFamily section of My TALVENEX/Schutzbrief
 */
public class MyFamilySection implements Section {

    protected String mId;
    protected String mTitle;
    /**
     * Protected, so subclasses can fill the map directly without calling setContent.
     */
    protected Map<String,ListCell> mContent;

    public MyFamilySection(String sectionId) {
        this.mId = sectionId;
    }

    @Override
    public Map<String, ListCell> getContent() {
        return mContent;
    }

    public void setContent(Map<String, ListCell> content) {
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

    public void setTitle(String title) {
        this.mTitle = title;
    }

}
