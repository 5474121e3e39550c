/*
 * Fuel widget provider that passes system updates, one widget id at a time, and the app's
 * widget-update broadcast to a presenter built with this class.
 */
package at.talvenex.android.smart_widgets.fuel_widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import at.talvenex.android.manager.appwidget.TALVENEXAppWidgetManager;
import at.talvenex.android.smart_widgets.fuel_widget.presenter.FuelWidgetPresenter;
import at.talvenex.android.smart_widgets.fuel_widget.presenter.FuelWidgetPresenterImpl;

public class FuelWidgetProvider extends AppWidgetProvider {
    private FuelWidgetPresenter mFuelWidgetPresenter;

    public FuelWidgetProvider() {
        mFuelWidgetPresenter = new FuelWidgetPresenterImpl(getClass());
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Each placed widget id is set up separately by the presenter.
        for (int appWidgetId : appWidgetIds) {
            mFuelWidgetPresenter.setupWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // The update broadcast goes to the presenter with the intent as received, not through
        // onUpdate as in the club card provider.
        if(TALVENEXAppWidgetManager.ACTION_WIDGET_UPDATE.equals(intent.getAction())){
            mFuelWidgetPresenter.onReceive(context, intent);
        }
    }
}
