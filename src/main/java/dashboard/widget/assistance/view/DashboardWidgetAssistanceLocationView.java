/*
 * Shows an assistance location as two stacked text lines, a description and an address, and opens
 * it on a map when tapped. Every constructor builds the same children in code through init. The
 * view stays hidden until setAssistanceLocation receives a non-null location, and passing null
 * hides it again.
 */
package dashboard.widget.assistance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.talvenex.dashboard.R;
import at.talvenex.poi.helper.POIHelper;

import com.zalroto.common.utils.Strings;

import dashboard.engines.assistance.AssistanceLocation;

public class DashboardWidgetAssistanceLocationView extends LinearLayout {

    private TextView mDescriptionTextView;
    private TextView mLocationTextView;
    private AssistanceLocation mAssistanceLocation;

    public DashboardWidgetAssistanceLocationView(Context context) {
        super(context);
        init();
    }

    public DashboardWidgetAssistanceLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DashboardWidgetAssistanceLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        mDescriptionTextView = new TextView(getContext());
        mDescriptionTextView.setTextColor(getResources().getColor(R.color.dashboard__text_black));
        // getDimensionPixelSize already converts the dimension to pixels, so the size is applied
        // as raw pixels to avoid scaling it a second time.
        mDescriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dashboard__card_view_widget_medium_text_size));

        mLocationTextView = new TextView(getContext());
        mLocationTextView.setTextColor(getResources().getColor(R.color.dashboard__text_black));
        mLocationTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dashboard__card_view_widget_medium_text_size));

        addView(mDescriptionTextView);
        addView(mLocationTextView);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked at tap time, so a location whose getLocation is null makes the tap do
                // nothing.
                if(mAssistanceLocation != null && mAssistanceLocation.getLocation() != null) {
                    POIHelper.showPositionOnMap(mAssistanceLocation.getLocation(), getContext());
                }
            }
        });

        // mAssistanceLocation is still null here, so every new view starts out GONE.
        updateViewAccordingToAssistanceLocation();
    }

    public void setAssistanceLocation(AssistanceLocation location) {
        mAssistanceLocation = location;
        updateViewAccordingToAssistanceLocation();
    }

    private void updateViewAccordingToAssistanceLocation() {
        if(mAssistanceLocation == null) {
            setVisibility(View.GONE);
            return;
        }
        // Visibility is set before the texts, so a location with both fields empty still shows the
        // view with two blank lines.
        setVisibility(View.VISIBLE);
        // A missing or empty value clears its line instead of keeping text from an earlier
        // location, so one view can be reused for successive locations.
        if(Strings.isNeitherNullNorEmpty(mAssistanceLocation.getLocationDescription())) {
            mDescriptionTextView.setText(mAssistanceLocation.getLocationDescription());
        } else {
            mDescriptionTextView.setText(null);
        }

        if(Strings.isNeitherNullNorEmpty(mAssistanceLocation.getAddress())) {
            mLocationTextView.setText(mAssistanceLocation.getAddress());
        } else {
            mLocationTextView.setText(null);
        }
    }
}
