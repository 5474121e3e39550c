/*
 * A plain ListCell holding an id and a title, both fixed at construction; either may be null.
 */
package at.talvenex.baseshared.listsectionframework.model;

public class ListDefaultCell implements ListCell {

    private String mId;
    private String mTitle;

    public ListDefaultCell(String id, String title) {
        mId = id;
        mTitle = title;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }
}
