/*
 * A placeholder favorites widget with a message, a favorites-titled header with an extra top
 * margin, and a footer holding two buttons. The left button uses the credentials string and the
 * right button the do-not-show-again string. Each button hands this widget to its own listener. It
 * inflates the same content layout as DashboardNoFavoritesWidgetView, and when the message is
 * empty its text view is hidden.
 */
package dashboard.widget.favorites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import at.talvenex.dashboard.R;

import dashboard.widget.base.DashboardWidgetBaseHeaderView;
import dashboard.widget.base.DashboardWidgetBaseView;
import dashboard.widget.base.footerview.DashboardWidgetBaseFooterView;

public class DashboardNoUserFavoritesWidgetView extends DashboardWidgetBaseView {
    private DashboardWidgetBaseFooterView vFooterView;
    private TextView vMessageView;

    private OnClickListener mOnLeftButtonClickListener;
    private OnClickListener mOnRightButtonClickListener;

    public DashboardNoUserFavoritesWidgetView(Context context, String message) {
        super(context);
        findViews();
        vMessageView.setText(message);
        updateView();
    }

    private void findViews(){
        // Relies on the superclass constructor having already attached the content layout that
        // holds this id, because setText is called on the result right away.
        vMessageView = (TextView) findViewById(R.id.dashboard__simple_message_message_textview);
    }

    private void updateView() {
        // For a null or empty message the text view is set to GONE, so the placeholder shows only
        // its header and buttons.
        if (vMessageView.getText() == null || vMessageView.getText().length() <= 0) {
            vMessageView.setVisibility(GONE);
        }
    }

    @Override
    protected View getContentView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The same layout as the other placeholder; with a null root the root element's layout
        // attributes are not applied.
        return inflater.inflate(R.layout.dashboard__no_favorites_widget_view, null, false);
    }


    @Override
    protected View getFooterView() {
        // Built once; both listeners are invoked without null checks, so both setters must be
        // called before the footer can be tapped.
        if (vFooterView == null) {
            vFooterView = new DashboardWidgetBaseFooterView(getContext());

           vFooterView.enableLeftButton(getContext().getResources().getString(R.string.oeamtclib__favorites__provide_credentials), new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes this widget, not the button, as the view argument to the left
                    // listener.
                    mOnLeftButtonClickListener.onClick(DashboardNoUserFavoritesWidgetView.this);
                }
            });

            vFooterView.enableRightButton(getContext().getResources().getString(R.string.oeamtclib__favorites__do_not_show_this_again_button_text), new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes this widget to the right listener, which is separate from the left
                    // one so each button can trigger a different action.
                    mOnRightButtonClickListener.onClick(DashboardNoUserFavoritesWidgetView.this);
                }
            });
        }

        return this.vFooterView;
    }

    @Override
    protected View getHeaderView() {
        // Created once and cached; setTopMargin runs before setTitle, matching the other
        // placeholder's header.
        if (vHeaderView == null) {
            vHeaderView = new DashboardWidgetBaseHeaderView(getContext());
            ((DashboardWidgetBaseHeaderView) vHeaderView).setTopMargin();
            ((DashboardWidgetBaseHeaderView) vHeaderView).setTitle(getWidgetTitle());
        }

        return vHeaderView;
    }

    @Override
    protected String getWidgetTitle() {
        return getContext().getResources().getString(R.string.oeamtclib__favorites_widget_title);
    }

    public void setOnLeftButtonClickListener(OnClickListener onClickListener)
    {
        this.mOnLeftButtonClickListener = onClickListener;
    }

    public void setOnRightButtonClickListener(OnClickListener onClickListener)
    {
        this.mOnRightButtonClickListener = onClickListener;
    }
}
