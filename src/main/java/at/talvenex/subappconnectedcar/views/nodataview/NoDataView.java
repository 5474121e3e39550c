/*
 * Placeholder panel for empty states: it inflates its own layout with an icon, title, description
 * and progress bar, and exposes setters for each. Every constructor ends in init, which inflates
 * the layout into this frame and then calls onFinishInflate itself so the child references exist
 * before any setter runs. The progress bar starts hidden and is toggled with showProgressBar and
 * hideProgressBar.
 */
package at.talvenex.subappconnectedcar.views.nodataview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.talvenex.subappconnectedcar.R;

public class NoDataView extends FrameLayout {

    private ImageView vImageViewIcon;
    private TextView vTextViewTitle;
    private TextView vTextViewDescription;
    private ProgressBar vProgressBar;

    public NoDataView(Context context) {
        super(context);
        init();
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NoDataView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // attachToRoot true makes this FrameLayout the parent of the inflated children, so
        // findViewById on this view finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__no_data_view, this, true);
        // Inflating children into this view does not fire this view's own onFinishInflate, so it
        // is called here; without it the fields stay null and every setter throws
        // NullPointerException.
        this.onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vImageViewIcon = (ImageView) findViewById(R.id.imageview_icon);
        vTextViewTitle = (TextView) findViewById(R.id.textview_title);
        vTextViewDescription = (TextView) findViewById(R.id.textview_description);
        vProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Hidden by default so the panel shows only static content until showProgressBar is
        // called.
        vProgressBar.setVisibility(GONE);
    }

    public void setIconImage(Drawable drawable) {
        vImageViewIcon.setImageDrawable(drawable);
    }

    public void setIconImage(int imageRes) {
        vImageViewIcon.setImageResource(imageRes);
    }

    public void setIconImage(Bitmap bitmap) {
        vImageViewIcon.setImageBitmap(bitmap);
    }

    public void setDescriptionText(String strDescription) {
        vTextViewDescription.setText(strDescription);
    }

    public void setTitleText(String strTitle) {
        vTextViewTitle.setText(strTitle);
    }

    public void showProgressBar() {
        vProgressBar.setVisibility(VISIBLE);
    }

    public void hideProgressBar() {
        vProgressBar.setVisibility(GONE);
    }
}
