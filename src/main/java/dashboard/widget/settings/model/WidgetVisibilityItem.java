/*
 * Settings-list entry that adds a display title and a mutable visible flag to WidgetItem; the
 * identifier goes to the superclass, and setVisibility lets the flag be toggled in place.
 */
package dashboard.widget.settings.model;

import dashboard.settings.model.WidgetItem;

public class WidgetVisibilityItem extends WidgetItem {

    private String mTitle;
    private boolean mVisible;

    public WidgetVisibilityItem(String identifier, String title, boolean visibe) {
        super(identifier);

        this.mTitle = title;
        this.mVisible = visibe;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisibility(boolean visibility) {
        mVisible = visibility;
    }
}
