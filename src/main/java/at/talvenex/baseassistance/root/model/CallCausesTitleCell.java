package at.talvenex.baseassistance.root.model;

import at.talvenex.baseshared.listsectionframework.model.ListDefaultCell;

/**
 * The heading cell above the breakdown causes, shown by DefaultCellView. The title is set after
 * construction.
 */
public class CallCausesTitleCell extends ListDefaultCell {
    private String mTitle;

    public CallCausesTitleCell(String id) {
        super(id, null);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }
}
