package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.imagetitle;

import at.talvenex.baseshared.listsectionframework.model.ListCell;

/**
 * List cell of the older car health screen with an icon and a text
 * ({@link CarHealthImageTitleCellView}); a drawable of 0 shows no icon.
 */
public class CarHealthImageTitleModel implements ListCell {

    private final String mText;
    private final int mDrawable;
    private boolean mHasDivider;

    public CarHealthImageTitleModel(String text, int drawable) {
        mText = text;
        mDrawable = drawable;
    }

    public String getText() {
        return mText;
    }

    public int getDrawable() {
        return mDrawable;
    }

    public boolean isHasDivider() {
        return mHasDivider;
    }

    public void setHasDivider(boolean hasDivider) {
        mHasDivider = hasDivider;
    }

    @Override
    public String getId() {
        return mText;
    }

    @Override
    public String getTitle() {
        return mText;
    }
}
