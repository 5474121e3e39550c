/*
 * Joins the WidgetPresenter and WidgetRefreshable contracts into one type for the fuel widget,
 * adding no members.
 */
package at.talvenex.android.smart_widgets.fuel_widget.presenter;

import at.talvenex.android.smart_widgets.WidgetPresenter;
import at.talvenex.android.smart_widgets.WidgetRefreshable;

public interface FuelWidgetPresenter extends WidgetPresenter, WidgetRefreshable
{
}
