/*
 * A simple-message widget built from the tutorial title and message string resources. Taps on its
 * content area are forwarded to a widget click listener. The footer is built lazily with a single
 * left button that forwards to a dismiss listener. Both listeners are read at click time, so they
 * can be set at any point after construction, and a missing listener simply means the tap is
 * ignored.
 */
package dashboard.widget.dashboardtutorial;

import android.content.Context;
import android.view.View;

import at.talvenex.dashboard.R;

import dashboard.widget.DashboardSimpleMessageWidgetView;
import dashboard.widget.base.footerview.DashboardWidgetBaseFooterView;

public class DashboardTutorialWidgetView extends DashboardSimpleMessageWidgetView
{
    private DashboardWidgetBaseFooterView vFooterView;

    private OnClickListener mOnDismissListener;
    private OnClickListener mWidgetClickListener;

    public DashboardTutorialWidgetView(Context context)
    {
        super(context, R.string.dashboard__tutorial_title_text, R.string.dashboard__tutorial_message_text, 0);
        // The anonymous listener checks mWidgetClickListener only when a tap happens, so
        // setOnWidgetClickedListener can safely be called after this constructor has run.
        vContentContainer.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mWidgetClickListener != null) {
                    mWidgetClickListener.onClick(vContentContainer);
                }
            }
        });
    }

    @Override
    protected View getFooterView()
    {
        // The footer is created once and cached, so repeated calls return the same footer instead
        // of building and wiring new buttons.
        if(this.vFooterView == null)
        {
            this.vFooterView = new DashboardWidgetBaseFooterView(getContext());

            String dismissButtonText = getContext().getResources().getString(R.string.dashboard__tutorial_button_text);

            vFooterView.enableLeftButton(dismissButtonText, new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mOnDismissListener != null) {
                        // Passes this whole widget, not the tapped button, as the view argument to
                        // the dismiss listener.
                        mOnDismissListener.onClick(DashboardTutorialWidgetView.this);
                    }
                }
            });
        }

        return this.vFooterView;
    }

    public void setOnWidgetClickedListener(OnClickListener onClickListener) {
        this.mWidgetClickListener = onClickListener;
    }

    public void setOnDismissListener(OnClickListener onDismissListener)
    {
        this.mOnDismissListener = onDismissListener;
    }
}
