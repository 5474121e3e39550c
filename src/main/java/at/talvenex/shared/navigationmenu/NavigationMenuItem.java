/*
 * Holds the state of one navigation menu entry: a title, an icon given as a resource id or an
 * image URL, an item type, an on/off flag and an image type. The type is chosen once in the
 * constructor and has no setter, so an item keeps its kind. Checkbox items and switch items share
 * the same flag.
 */
package at.talvenex.shared.navigationmenu;

public class NavigationMenuItem {
    private Object mIdentifier;
    private String mTitle;
    private String mIconImageUrl;
    /**
     * NavigationMenuItemView treats a value above zero as a set icon and prefers it over
     * mIconImageUrl. The default of 0 means no resource icon.
     */
    private int mIconResId;
    private ItemType mType;
    private boolean mSwitchedOn;

    private boolean mMultiselect;

    private ImageType mImageType;

    public int getIconResId() {
        return mIconResId;
    }

    public void setIconResId(int iconResId) {
        this.mIconResId = iconResId;
    }

    public String getIconImageUrl() {
        return mIconImageUrl;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.mIconImageUrl = iconImageUrl;
    }

    public Object getIdentifier() {
        return mIdentifier;
    }

    public void setIdentifier(Object identifier) {
        this.mIdentifier = identifier;
    }

    public boolean isMultiselect() {
        return mMultiselect;
    }

    public void setMultiselect(boolean multiselect) {
        this.mMultiselect = multiselect;
    }

    public void setSwitchedOn(boolean switchedOn) {
        this.mSwitchedOn = switchedOn;
    }

    public boolean isSwitchedOn() {
        return mSwitchedOn;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public ItemType getType() {
        return mType;
    }

    /**
     * A null type falls back to TEXT_ONLY, so getType never returns null. The image type starts as
     * VISIBLE.
     */
    public NavigationMenuItem(ItemType type) {
        if (type != null) {
            mType = type;
        } else {
            mType = ItemType.TEXT_ONLY;
        }

        mImageType = ImageType.VISIBLE;
    }



    public ImageType getImageType() {
        return mImageType;
    }

    public void setImageType(ImageType imageType) {
        this.mImageType = imageType;
    }

    /**
     * Returns only the title, which is null until setTitle is called.
     */
    @Override
    public String toString() {
        return mTitle;
    }

    public enum ItemType {
        TEXT_ONLY,
        SELECT,
        SWITCH
    }

    public enum ImageType {
        TRANSPARENT,
        VISIBLE
    }
}
