/*
 * Section model for the trip log's filter area: it holds a mutable title and a map of list cells
 * keyed by string, and hands both to the list section framework through the Section interface. Its
 * id comes from the default Object.toString, so it identifies this instance rather than its
 * content.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripfilters.tripfiltersection;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.Section;

import java.util.HashMap;

/**
 * This holds the content of our filter section
 */

public class FilterItemSection implements Section {

    private String mTitle; // the title of this filter section
    private HashMap<String, ListCell> mContent; // the filter info

    public FilterItemSection(String title, HashMap<String, ListCell> content) {

        this.mTitle = title;
        this.mContent = content;

    }

    @Override
    public String getId() {
        return toString();
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    @Override
    public HashMap<String, ListCell> getContent() {
        return mContent;
    }

    public void setContent(HashMap<String, ListCell> mContent) {
        this.mContent = mContent;
    }
}
