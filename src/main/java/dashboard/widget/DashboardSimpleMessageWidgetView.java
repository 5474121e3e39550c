/*
 * Wraps one or more message rows in a dashboard widget card that has no footer. Constructors that
 * take content find the message container after the base setup and add one row built from the
 * given title, message and icon. The context-only constructor leaves the container empty so rows
 * can be added later through createAndAddView, and removeMessageViews clears every row.
 */
package dashboard.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import at.talvenex.dashboard.R;

import dashboard.widget.base.DashboardWidgetBaseView;

/**
 * This class represents the simple message widget in a card view of a dashboard section.
 */
public class DashboardSimpleMessageWidgetView extends DashboardWidgetBaseView {

    private LinearLayout mMessageContainer;
    /**
     * Only the row made by a constructor; rows from createAndAddView are not tracked, so
     * changeMessageTextColor never recolours them, and it stays null in the context-only
     * constructor.
     */
    private DashboardSimpleMessageView mMessageView;

    public DashboardSimpleMessageWidgetView(Context context, int titleId, int messageId, int iconId) {
        super(context);
        findViews();
        mMessageView =
                new DashboardSimpleMessageView(context, titleId, messageId, iconId);
        mMessageContainer.addView(mMessageView);
    }

    public DashboardSimpleMessageWidgetView(Context context, String title, String message, Drawable icon) {
        super(context);
        findViews();
        mMessageView = new DashboardSimpleMessageView(context, title, message, icon);
        mMessageContainer.addView(mMessageView);
    }

    public DashboardSimpleMessageWidgetView(Context context, String message, int iconId) {
        super(context);
        findViews();
        mMessageView = new DashboardSimpleMessageView(context, message, iconId);
        mMessageContainer.addView(mMessageView);
    }

    public DashboardSimpleMessageWidgetView(Context context) {
        super(context);
        findViews();
    }

    private void findViews() {
        mMessageContainer = (LinearLayout) findViewById(R.id.dashboard__simple_message_container);
    }

    protected void changeMessageTextColor(int textColor) {
        if (mMessageView != null)
            mMessageView.changeMessageTextColor(textColor);
    }

    public void createAndAddView(String title, String message, Drawable icon) {
        final DashboardSimpleMessageView view = new DashboardSimpleMessageView(getContext(), title, message, icon);
        mMessageContainer.addView(view);
    }

    public void removeMessageViews() {
        // Also removes the constructor's row from the container, while mMessageView still refers
        // to it.
        mMessageContainer.removeAllViews();
    }

    @Override
    protected View getContentView() {
        // Inflated with no parent, so the root's layout parameters from the XML are not applied
        // here.
        return LayoutInflater.from(getContext()).inflate(R.layout.dashboard__simple_message_content_view, null, false);
    }

    @Override
    protected View getFooterView() {
        return null;
    }
}
