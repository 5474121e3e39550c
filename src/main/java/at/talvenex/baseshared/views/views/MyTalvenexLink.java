package at.talvenex.baseshared.views.views;

import at.talvenex.baseshared.listsectionframework.model.ListCell;

/**
 * List cell of one "my club" link: its id, the title the LinkView shows and the URL it opens.
 */
public class MyTalvenexLink implements ListCell {

    private final String mId;
    private final String mTitle;
    private String mLink;

    public MyTalvenexLink(String id, String title) {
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

    /** The address the link opens. */
    public String getLink() {
        return mLink;
    }

    public void setLink(String link) {
        mLink = link;
    }
}
