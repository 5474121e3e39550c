/*
 * Home-screen widget provider for the club card. Each update request goes to a presenter, which
 * builds and pushes the views for one widget id at a time. A request can come from the system's
 * onUpdate or from the app's own widget-update broadcast.
 */
package at.talvenex.android.smart_widgets.club_card_widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import at.talvenex.android.manager.appwidget.TALVENEXAppWidgetManager;
import at.talvenex.android.smart_widgets.club_card_widget.presenter.ClubCardWidgetPresenter;
import at.talvenex.android.smart_widgets.club_card_widget.presenter.ClubCardWidgetPresenterImpl;

public class ClubCardWidgetProvider extends AppWidgetProvider {

    /**
     * Built with this provider's class, which the presenter uses to find this provider's widget
     * ids when it handles a broadcast itself.
     */
    private ClubCardWidgetPresenter mClubCardWidgetPresenter;

    public ClubCardWidgetProvider() {
        mClubCardWidgetPresenter = new ClubCardWidgetPresenterImpl(getClass());
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Each id is rendered on its own; an empty array does nothing.
        for (int appWidgetId : appWidgetIds) {
            mClubCardWidgetPresenter.setupWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Every placed instance of this widget is found by its component name and then refreshed
        // through the same onUpdate path that system updates use.
        if (TALVENEXAppWidgetManager.ACTION_WIDGET_UPDATE.equals(intent.getAction())) {
            ComponentName thisAppWidget = new ComponentName(context.getPackageName(), getClass().getName());
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int ids[] = appWidgetManager.getAppWidgetIds(thisAppWidget);
            // When no instance is placed, no update is started.
            if (ids != null && ids.length > 0) {
                onUpdate(context, appWidgetManager, ids);
            }
        }
    }
}
