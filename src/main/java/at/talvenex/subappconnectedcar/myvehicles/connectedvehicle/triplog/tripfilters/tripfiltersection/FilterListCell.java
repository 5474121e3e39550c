/*
 * List cell that pairs an id and a display text with an insertion-ordered map of filter view
 * models. The map passed in is stored as given, so the cell shares it with whoever built it, and
 * getTitle returns the default Object.toString rather than the text.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripfilters.tripfiltersection;

import at.talvenex.baseshared.listsectionframework.model.ListCell;

import java.util.LinkedHashMap;

public class FilterListCell implements ListCell {

    private String mId; // cell id
    private String mTextTitle; // text for this filter
    private LinkedHashMap<String, FilterViewModel> mFilters = new LinkedHashMap<>(); // and the filters assigned to it

    public FilterListCell(String id, String title, LinkedHashMap<String, FilterViewModel> filters) {
        this.mTextTitle = title;
        this.mId = id;
        this.mFilters = filters;
    }

    public LinkedHashMap<String, FilterViewModel> getFilters() {
        return mFilters;
    }

    public String getTextTitle() {
        return mTextTitle;
    }


    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getTitle() {
        return toString();
    }
}
