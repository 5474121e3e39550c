package at.talvenex.subappmyoeamtc.model;

import at.talvenex.baseshared.listsectionframework.model.ListCell;

/**
 * Text cell of My TALVENEX/Schutzbrief: one line of text, e.g. the hint of the my-data section or a placeholder when a section has no entries.
 */
public class MyDataCell implements ListCell {

    private String mId;
    private String mTitle;

    public MyDataCell(String id) {
        this.mId = id;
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
