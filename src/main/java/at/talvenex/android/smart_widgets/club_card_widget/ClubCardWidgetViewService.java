/*
 * Service the widget host binds to for collection views. Each bind returns a new
 * ClubCardWidgetAdapter built from this service and the binding intent.
 */
package at.talvenex.android.smart_widgets.club_card_widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class ClubCardWidgetViewService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new ClubCardWidgetAdapter(this, intent);
    }
}
