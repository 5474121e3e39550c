/*
 * Section model for membership-style content. It holds an id, a title, a string-keyed map of
 * cells, and two flags: whether a membership card exists and whether to show the section as
 * active.
 */
package at.talvenex.subappmyoeamtc.model;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.Section;

import java.util.Map;

/**
 * Membershiplike section of My TALVENEX/Schutzbrief
 */
public class MainMembershipSection implements Section {

    public static final int sMembershipStatusUnknown = 0;
    public static final int sMembershipStatusActive = 1;
    public static final int sMembershipStatusInactive = 2;

    protected String mId;
    protected String mTitle;
    /**
     * Protected so subclasses can reach it directly. It stays null until setContent, and
     * getContent returns the same map rather than a copy.
     */
    protected Map<String,ListCell> mContent;
    /**
     * Both display flags start false and change only through their setters.
     */
    private boolean mHasCard;
    private boolean mShowAsActive;
    private int mMembershipStatus;

    public MainMembershipSection(String id) {
        this.mId = id;
    }

    @Override
    public Map<String, ListCell> getContent() {
        return mContent;
    }


    public void setContent(Map<String, ListCell> content) {
        this.mContent = content;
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

    public boolean hasMembershipCard() {
        return this.mHasCard;
    }

    public void setHasMembershipCard(boolean hasCard) {
        this.mHasCard = hasCard;
    }

    public void setShowAsActive(boolean active) {
        this.mShowAsActive = active;
    }

    public boolean isShowAsActive() {
        return this.mShowAsActive;
    }
}
