package at.talvenex.android.smart_widgets;

/**
 * Provides the key used to trigger a widget refresh.
 */
public interface WidgetRefreshable {
    /**
     * Implementations choose the key; this interface sets no format for it.
     */
    String getWidgetRefreshKey();
}
