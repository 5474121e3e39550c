/*
 * Same empty-state panel as NoDataView, but built on a ScrollView from its own trip-log layout and
 * without a progress bar, so the icon, title and description can scroll when they exceed the
 * available height. Each constructor calls init, which inflates the layout into this view and then
 * calls onFinishInflate itself to resolve the child views before the setters are used.
 */
package at.talvenex.subappconnectedcar.views.nodataview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import at.talvenex.subappconnectedcar.R;

public class NoDataViewTripLog extends ScrollView {

    private ImageView vImageViewIcon;
    private TextView vTextViewTitle;
    private TextView vTextViewDescription;

    public NoDataViewTripLog(Context context) {
        super(context);
        init();
    }

    public NoDataViewTripLog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoDataViewTripLog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // ScrollView accepts only one direct child, so this layout must have a single root view; a
        // second child makes addView throw IllegalStateException.
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__no_data_view_trip_log, this, true);
        this.onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vImageViewIcon = (ImageView) findViewById(R.id.imageview_icon);
        vTextViewTitle = (TextView) findViewById(R.id.textview_title);
        vTextViewDescription = (TextView) findViewById(R.id.textview_description);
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
}
