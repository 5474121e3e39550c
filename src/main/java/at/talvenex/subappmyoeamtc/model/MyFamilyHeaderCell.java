package at.talvenex.subappmyoeamtc.model;

import at.talvenex.baseshared.listsectionframework.model.ListCell;

/**
 * Header cell of the my-family section of My TALVENEX/Schutzbrief: the line above the family members.
 */
public class MyFamilyHeaderCell implements ListCell {

    private String mId;
    private String mTitle;

    public MyFamilyHeaderCell(String id) {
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
