/*
 * Divider cell for the section lists. It carries only an id and four padding values stored as
 * dimension resource references, and its title is always null.
 */
package at.talvenex.subappmyoeamtc.model;

import at.talvenex.baseshared.listsectionframework.model.ListCell;

/**
 * Divider Cell for My TALVENEX/Schutzbrief
 */
public class CellDivider implements ListCell {

    private String mId;
    /**
     * Each padding stays 0 until its setter is called. The getters return the stored value as is
     * and resolve nothing themselves.
     */
    private int mPaddingLeftResourceDimen;
    private int mPaddingTopResourceDimen;
    private int mPaddingRightResourceDimen;
    private int mPaddingBottomResourceDimen;

    public CellDivider(String id) {
        this.mId = id;
    }

    @Override
    public String getId() {
        return mId;
    }

    /**
     * A divider has no text, so the title is null whatever the id.
     */
    @Override
    public String getTitle() {
        return null;
    }

    public int getPaddingLeftResourceDimen() {
        return mPaddingLeftResourceDimen;
    }

    public void setPaddingLeftResourceDimen(int paddingLeftResourceDimen) {
        this.mPaddingLeftResourceDimen = paddingLeftResourceDimen;
    }

    public int getPaddingTopResourceDimen() {
        return mPaddingTopResourceDimen;
    }

    public void setPaddingTopResourceDimen(int paddingTopResourceDimen) {
        this.mPaddingTopResourceDimen = paddingTopResourceDimen;
    }

    public int getPaddingRightResourceDimen() {
        return mPaddingRightResourceDimen;
    }

    public void setPaddingRightResourceDimen(int paddingRightResourceDimen) {
        this.mPaddingRightResourceDimen = paddingRightResourceDimen;
    }

    public int getPaddingBottomResourceDimen() {
        return mPaddingBottomResourceDimen;
    }

    public void setPaddingBottomResourceDimen(int paddingBottomResourceDimen) {
        this.mPaddingBottomResourceDimen = paddingBottomResourceDimen;
    }

}
