package at.talvenex.subappmyoeamtc.model;

import at.talvenex.baseshared.listsectionframework.model.ListCell;

/**
 * Newsletter cell of My TALVENEX/Schutzbrief: one subscribed newsletter, shown by its title.
 */
public class NewsletterCell implements ListCell {

    private String mId;
    private String mTitle;

    public NewsletterCell(String id) {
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
