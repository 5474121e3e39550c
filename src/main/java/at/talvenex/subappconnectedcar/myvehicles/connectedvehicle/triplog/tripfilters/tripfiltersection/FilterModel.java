/*
 * Minimal list cell carrying one filter text, which it exposes as its title; its id is the default
 * Object.toString, so two cells with equal text still get different ids.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripfilters.tripfiltersection;

import at.talvenex.baseshared.listsectionframework.model.ListCell;

public class FilterModel implements ListCell {

    private String mFilterText; // the text for this filter
    public String getmFilterText() {
        return mFilterText;
    }
    public void setmFilterText(String filterText) {
        this.mFilterText = filterText;
    }
    public FilterModel(String filterText) {
        this.mFilterText = filterText;
    }

    @Override
    public String getId() {
        return toString();
    }

    @Override
    public String getTitle() {
        return mFilterText;
    }


}
