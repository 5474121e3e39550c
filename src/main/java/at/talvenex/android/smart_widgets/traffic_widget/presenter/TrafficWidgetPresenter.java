/*
 * Joins the widget presenter and refresh contracts into the one type the traffic widget presenter
 * implements.
 */
package at.talvenex.android.smart_widgets.traffic_widget.presenter;

import at.talvenex.android.smart_widgets.WidgetPresenter;
import at.talvenex.android.smart_widgets.WidgetRefreshable;

public interface TrafficWidgetPresenter extends WidgetPresenter, WidgetRefreshable {
}
