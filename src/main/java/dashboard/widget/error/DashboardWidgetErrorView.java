/*
 * An error widget that adds nothing to the simple message widget. Both constructors hand a title,
 * message and icon straight to the superclass, given either as strings with a drawable or as
 * resource ids.
 */
package dashboard.widget.error;

import android.content.Context;
import android.graphics.drawable.Drawable;

import dashboard.widget.DashboardSimpleMessageWidgetView;

public class DashboardWidgetErrorView extends DashboardSimpleMessageWidgetView
{
    public DashboardWidgetErrorView(Context context, String titleString, String messageString, Drawable iconDrawable)
    {
        super(context, titleString, messageString, iconDrawable);
    }

    public DashboardWidgetErrorView(Context context, int titleTextId, int messageTextId, int iconDrawableId)
    {
        super(context, titleTextId, messageTextId, iconDrawableId);
    }
}
