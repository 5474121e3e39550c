package at.talvenex.android.smart_widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

/**
 * Interface for widget presenters: sets up an app widget and handles received broadcasts.
 */

public interface WidgetPresenter {
    /**
     * widId identifies which app widget instance widMng should set up.
     */
    void setupWidget(Context c, AppWidgetManager widMng, int widId);
    void onReceive(Context context, Intent intent);

}
