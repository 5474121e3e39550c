/*
 * Single entry point that starts loading a widget's data.
 */
package dashboard.widget;

public interface WidgetPresenter {
    void fetchWidgetData();
}
