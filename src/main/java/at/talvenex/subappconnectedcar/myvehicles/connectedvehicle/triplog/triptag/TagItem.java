/*
 * Model for one entry of the tag grid: an optional id, the image resource the cell shows, a
 * separate icon resource, a label and colours. Equality is decided by id when the compared item
 * has one, otherwise by identity.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag;

/**
 * Model represents the items in the new tag overview
 */

public class TagItem {
    private String id;
    /**
     * TagGridItemView shows this resource and compares it against plus_tag to detect the '+'
     * entry.
     */
    private int drawableResId;
    /**
     * Defaults to drawableResId in the four-argument constructor; the other two constructors set
     * it separately.
     */
    private int iconDrawableResId;

    private String text;
    private int color;
    /**
     * No constructor sets this, so it stays 0 until setSecondColor is called.
     */
    private int secondColor;

    public TagItem(String id, int drawableResId, String text, int firstColor) {
        this.id = id;
        this.drawableResId = drawableResId;
        this.iconDrawableResId = drawableResId;
        this.text = text;
        this.color = firstColor;
    }

    /**
     * Leaves id null, so items built here are equal only to themselves.
     */
    public TagItem(int drawableResId, String text, int firstColor, int iconDrawableResId) {
        this.drawableResId = drawableResId;
        this.text = text;
        this.color = firstColor;
        this.iconDrawableResId = iconDrawableResId;
    }

    public TagItem(String id, int drawableResId, String text, int firstColor, int iconDrawableResId) {
        this.id = id;
        this.drawableResId = drawableResId;  // id of the icon to set in animation
        this.iconDrawableResId = iconDrawableResId; // either id of icon or of image (if exists)
        this.text = text;
        this.color = firstColor;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int firstColor) {
        this.color = firstColor;
    }

    public int getSecondColor() {
        return secondColor;
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
    }

    public int getIconDrawableResId() {
        return iconDrawableResId;
    }

    public void setIconDrawableResId(int iconDrawableResId) {
        this.iconDrawableResId = iconDrawableResId;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof TagItem) {
            String otherId = ((TagItem)obj).getId();
            // Uses the other item's id. Two items with id "5" are equal. If the other item's id is
            // null, only the same instance matches. If only this item's id is null,
            // "5".equals(null) yields false.
            return otherId != null ? otherId.equals(this.getId()) : obj == this;
        } else {
            return false;
        }
    }

    public String getId() {
        return id;
    }
}
