/*
 * Section model holding an id from the constructor, a title and a string-keyed map of cells; the
 * title and content stay null until their setters run.
 */
package at.talvenex.subappmyoeamtc.model;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.Section;

import java.util.Map;

/**
 * MyData section of My TALVENEX/Schutzbrief
 */
public class MyDataSection implements Section {

    protected String mId;
    protected String mTitle;
    /**
     * getContent returns this map itself, not a copy.
     */
    protected Map<String,ListCell> mContent;

    public MyDataSection(String sectionId) {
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
