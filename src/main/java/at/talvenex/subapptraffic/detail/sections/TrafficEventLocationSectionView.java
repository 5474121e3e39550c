/*
 * Shows a traffic event's title and address in a POI detail section. The constructor inflates the
 * section layout into this view and keeps its two text views for subclasses. Text is filled from
 * outside: each setPOIModel call runs a registered setup handler with this view and the model, and
 * the handler can then call setAddress and setTitle. A handler registered after setPOIModel is not
 * called for that model.
 */
package at.talvenex.subapptraffic.detail.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import at.talvenex.poi.details.sections.POISectionView;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.subapptraffic.R;

public class TrafficEventLocationSectionView extends POISectionView {

    private TrafficEventLocationSectionViewSetupHandler mSetupHandler;

    /**
     * Protected so subclasses can restyle these views once the inflating constructor has run.
     */
    protected final TextView mAddressTextView;
    protected final TextView mTitleTextView;

    public TrafficEventLocationSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrafficEventLocationSectionView(Context context) {
        this(context, null);
    }

    /**
     * The other two constructors lead here. The layout is attached to this view (attachToRoot
     * true), so findViewById finds both text views among its children.
     */
    public TrafficEventLocationSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.poi_detail__traffic_event_location_section, this, true);

        mAddressTextView = (TextView) findViewById(R.id.poi_detail_traffic_event_address);
        mTitleTextView = (TextView) findViewById(R.id.poi_detail_traffic_event_title);
    }

    public void setAddress(String address) {

        // A null or empty address hides the text view and returns without changing its text.
        if (address == null || address.isEmpty()) {
            mAddressTextView.setVisibility(GONE);
            return;
        }

        mAddressTextView.setText(address);
    }

    public void setTitle(String title) {

        // Same rule as setAddress, applied to the title view.
        if (title == null || title.isEmpty()) {
            mTitleTextView.setVisibility(GONE);
            return;
        }

        mTitleTextView.setText(title);
    }

    public void setSetupHandler(TrafficEventLocationSectionViewSetupHandler handler) {
        mSetupHandler = handler;
    }

    @Override
    public void setPOIModel(POIModel model) {
        super.setPOIModel(model);

        // With no handler set, nothing beyond the base class call happens and the text views keep
        // their current content.
        if (mSetupHandler != null) {
            mSetupHandler.onSetup(this, mModel);
        }
    }

    /**
     * Callback run on every setPOIModel call while it is registered. It receives this view and the
     * base class's mModel as it stands after super.setPOIModel.
     */
    public static interface TrafficEventLocationSectionViewSetupHandler {

        public void onSetup(TrafficEventLocationSectionView sectionView, POIModel model);
    }
}
