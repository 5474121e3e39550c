/*
 * Shows a padded header with a title line and a progress spinner above the main list. Its owner
 * sets the title text and switches the spinner with setLoading; both child views are bound and the
 * padding applied when the layout is inflated in the constructor.
 */
package at.talvenex.subappmyoeamtc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.subappmyoeamtc.R;

public class MyTalvenexHeaderView extends RelativeLayout {

    private TextView vTitle;
    private ProgressBar vLoadingProgress;

    public MyTalvenexHeaderView(Context context) {
        super(context);
        init();
    }

    public MyTalvenexHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTalvenexHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MyTalvenexHeaderView(Context context, AttributeSet attrs,
                              int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        final Context context = getContext();
        LayoutInflater.from(context).inflate(R.layout.schutzbrief__myoeamtc_header_view, this, true);
        // Binds the children and applies padding; without this call the setters below would hit
        // null fields.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vTitle = (TextView) findViewById(R.id.schutzbrief__myoeamtc_header_view_title);
        vLoadingProgress = (ProgressBar) findViewById(R.id.schutzbrief__myoeamtc_mainview_loading);

        setupView();
    }

    private void setupView() {
        setClickable(true);
        // getDimension returns pixels as a float; the cast truncates it, and the same value pads
        // all four sides.
        int padding = (int)getResources().getDimension(R.dimen.oeamtclib__horizontal_top_level_margin);
        setPadding(padding, padding, padding, padding);
    }

    /**
     * A null or empty title hides the whole header, including the spinner, so loading is not
     * visible in that case.
     */
    public void setTitle(String titleString) {
        if (titleString != null && !titleString.equals("")) {
            setVisibility(VISIBLE);
            vTitle.setText(titleString);
        }
        else {
            setVisibility(GONE);
        }
    }

    /**
     * Only toggles the spinner; the initial state comes from the layout.
     */
    public void setLoading(boolean showLoading) {
        if (showLoading) {
            vLoadingProgress.setVisibility(VISIBLE);
        }
        else {
            vLoadingProgress.setVisibility(GONE);
        }
    }
}
