/*
 * Section that groups trip cells under a title for the list section framework. Unlike the
 * per-instance ids of the cells, its id is built from the position given at construction, e.g.
 * position 3 yields "sTripItemSectionIdentifier3", so two sections at the same position share an
 * id.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplist;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.Section;

import java.util.HashMap;

/**
 * The trip list item section, which wraps the trip item cells
 */
public class TripItemSection implements Section {

    private String mTitle;
    private int mPosition;
    private HashMap<String, ListCell> mContent;

    public TripItemSection(String title, HashMap<String, ListCell> tripItemContent, int mPosition) {
        this.mPosition = mPosition;
        this.mTitle = title;
        this.mContent = tripItemContent;
    }


    @Override
    public String getId() {
        return ("sTripItemSectionIdentifier" + mPosition);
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
