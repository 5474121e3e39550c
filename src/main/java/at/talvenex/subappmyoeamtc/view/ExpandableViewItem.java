/*
 * Shows one row of an expandable section: an icon and a title inflated from a row layout. setIcon
 * and setTitle decide which parts are visible.
 */
package at.talvenex.subappmyoeamtc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.subappmyoeamtc.R;

public class ExpandableViewItem extends RelativeLayout {

    private TextView vTextView;
    private ImageView vIcon;

    public ExpandableViewItem(Context context) {
        super(context);
        init();
    }

    public ExpandableViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ExpandableViewItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * After inflating, onFinishInflate is called by hand, so the icon and title views are found
     * before the setters can use them.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.schutzbrief__expandable_view_item, this, true);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setClickable(true);

        vIcon = (ImageView) findViewById(R.id.expandable_view_item__icon);
        vTextView = (TextView) findViewById(R.id.expandable_view_item__title);
    }

    public void setIcon(int resId) {
        // An id of 0 or below hides the icon with INVISIBLE rather than GONE, so the icon's space
        // in the layout stays reserved.
        if(resId > 0) {
            vIcon.setVisibility(VISIBLE);
            vIcon.setImageResource(resId);
        } else {
            vIcon.setVisibility(INVISIBLE);
        }
    }

    public void setTitle(String title) {
        // A null or empty title hides the whole row, not just the text. Any other title makes the
        // row visible again.
        if (title != null && !title.equals("")) {
            setVisibility(VISIBLE);
            vTextView.setText(title);
        } else {
            setVisibility(GONE);
        }
    }
}
