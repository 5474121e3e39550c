/*
 * Assistance widget card whose whole content area and the footer's left button both report a click
 * to one OpenAssistanceSubappClickListener. Content and footer are created lazily on first request
 * and then reused. The listener is read at click time, so it can be set before or after they
 * exist.
 */
package dashboard.widget.assistance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import at.talvenex.dashboard.R;

import dashboard.widget.base.DashboardWidgetBaseView;
import dashboard.widget.base.footerview.DashboardWidgetBaseFooterView;

public class DashboardWidgetAssistanceView extends DashboardWidgetBaseView {

    private RelativeLayout vContentView;
    private DashboardWidgetBaseFooterView vFooterView;
    private OpenAssistanceSubappClickListener mOpenSubappClickListener;

    public interface OpenAssistanceSubappClickListener {
        void onOpenAssistanceSubappClicked();
    }

    public DashboardWidgetAssistanceView(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        // Inflating only once keeps a single content view and a single click listener across
        // repeated calls.
        if (vContentView == null)
            loadView();
        return vContentView;
    }

    private void loadView() {
        // Inflated with no parent, so the root's layout parameters from the XML are not applied
        // here.
        vContentView =
                (RelativeLayout) (LayoutInflater
                        .from(getContext())
                        .inflate(R.layout.dashboard__assistance_widget_view, null, false));
        initializeListeners();
    }

    private void initializeListeners() {
        vContentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOpenSubappClickListener != null)
                    mOpenSubappClickListener.onOpenAssistanceSubappClicked();
            }
        });
    }

    @Override
    protected View getFooterView() {
        if (vFooterView == null) {
            vFooterView = new DashboardWidgetBaseFooterView(getContext());
            // Uses the same listener as the content click, so both routes trigger the same
            // callback.
            vFooterView.enableLeftButton(getContext().getResources().getString(R.string.dashboard__assistance_widget_footer_left_button_text), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOpenSubappClickListener != null)
                        mOpenSubappClickListener.onOpenAssistanceSubappClicked();
                }
            });
        }
        // Applied on every call, outside the lazy block, so the footer colour is set again each
        // time the footer is requested.
        vFooterView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.talvenex_yellow, null));
        return vFooterView;
    }

    public void setOpenSubappClickListener(OpenAssistanceSubappClickListener listener) {
        this.mOpenSubappClickListener = listener;
    }
}
