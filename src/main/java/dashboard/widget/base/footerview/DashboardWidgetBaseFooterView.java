/*
 * A footer bar that inflates its own layout into itself when constructed, then looks up a
 * container and two buttons from it. The enable methods set a button's text and click listener and
 * make it visible. The right button can also serve as a disabled label through showRightText, and
 * setTitle writes to that same right button. The container is exposed so callers can place their
 * own views in the footer.
 */
package dashboard.widget.base.footerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import at.talvenex.dashboard.R;

public class DashboardWidgetBaseFooterView extends RelativeLayout
{
    private Button vLeftButton;
    private Button vRightButton;

    private RelativeLayout containerView;

    public DashboardWidgetBaseFooterView(Context context)
    {
        super(context);
        init();
    }

    private void init()
    {
        // Attaching with true makes this view the parent of the inflated children, which is what
        // lets findViews resolve them by id; findViews must therefore run after this call.
        LayoutInflater.from(getContext()).inflate(R.layout.dashboard__widget_base_footer_view, this, true);

        findViews();
    }

    private void findViews()
    {
        containerView = findViewById(R.id.dashboard__widget_base_footer_container_view);
        vRightButton = findViewById(R.id.dashboard__widget_base_footer_view_right_button);
        vLeftButton = findViewById(R.id.dashboard__widget_base_footer_view_left_button);
    }

    public RelativeLayout getContainerView() {
        return containerView;
    }

    public void enableLeftButton(final String text, OnClickListener onClickListener)
    {
        vLeftButton.setText(text);
        vLeftButton.setOnClickListener(onClickListener);
        vLeftButton.setVisibility(View.VISIBLE);
    }

    public void enableRightButton(final String text, OnClickListener onClickListener)
    {
        vRightButton.setText(text);
        vRightButton.setOnClickListener(onClickListener);
        vRightButton.setVisibility(View.VISIBLE);
        // Needed because showRightText may have disabled the button earlier; without this a
        // re-enabled button would stay unclickable.
        vRightButton.setEnabled(true);
    }

    /**
     * Shows text on the right button but disables it, so the button reads as a label and ignores
     * taps until enableRightButton is called again.
     */
    public void showRightText(String text) {
        vRightButton.setText(text);
        vRightButton.setVisibility(View.VISIBLE);
        vRightButton.setEnabled(false);
    }

    /**
     * Only the right button's text changes; its visibility and enabled state stay as they were.
     */
    public void setTitle(String text) {
        this.vRightButton.setText(text);
    }
}
