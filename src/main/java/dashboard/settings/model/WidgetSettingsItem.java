/*
 * Extends the identifier-only widget item with an icon resource id and a title, all fixed at
 * construction and read through getters.
 */
package dashboard.settings.model;

public class WidgetSettingsItem extends WidgetItem {

    private int mIconResource;
    private String mTitle;

    public WidgetSettingsItem(String identifier, int iconResource, String title) {
        super(identifier);
        this.mIconResource = iconResource;
        this.mTitle = title;
    }

    public int getIconResource() {
        return mIconResource;
    }

    public String getTitle() {
        return mTitle;
    }
}
