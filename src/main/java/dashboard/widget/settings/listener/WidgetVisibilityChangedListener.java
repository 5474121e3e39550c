/*
 * Callback with no arguments, fired when a widget's visibility changes.
 */
package dashboard.widget.settings.listener;

public interface WidgetVisibilityChangedListener {
    void onWidgetVisibilityChanged();
}
