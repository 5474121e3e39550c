/*
 * Holds the identifier string of a widget, given once at construction.
 */
package dashboard.settings.model;

public class WidgetItem {

    private String mIdentifier;

    public WidgetItem(String identifier) {
        this.mIdentifier = identifier;
    }

    public String getIdentifier() {
        return mIdentifier;
    }
}
