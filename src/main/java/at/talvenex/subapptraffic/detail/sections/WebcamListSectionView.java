/*
 * Hosts a list of TrafficListItemView rows inside a POI detail section. The constructor inflates
 * the section layout into this view and keeps its LinearLayout container. addItem appends rows in
 * call order. When a model is set, the registered setup handler receives this view and the model
 * and can add rows through addItem. A handler set after setPOIModel is not run for that model.
 */
package at.talvenex.subapptraffic.detail.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import at.talvenex.poi.details.sections.POISectionView;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.subapptraffic.R;
import at.talvenex.trafficinformationservices.alarm.view.TrafficListItemView;

public class WebcamListSectionView extends POISectionView {
    private LinearLayout vWebcamListItemContainer;

    private WebcamListSectionViewSetupHandler mSetupHandler;

    public WebcamListSectionView(Context context) {
        this(context, null);
    }

    public WebcamListSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebcamListSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.poi_detail__webcam_list_section_view, this, true);
        // Rows passed to addItem go into this container, not directly into the section view.
        vWebcamListItemContainer = (LinearLayout) findViewById(R.id.traffic__events_webcam_listitem_container);
    }

    public void setSetupHandler(WebcamListSectionViewSetupHandler handler) {
        mSetupHandler = handler;
    }

    /**
     * Each call appends after the rows already present; nothing in this class removes rows.
     */
    public void addItem(TrafficListItemView listItemView) {
        vWebcamListItemContainer.addView(listItemView);
    }

    @Override
    public void setPOIModel(POIModel model) {
        super.setPOIModel(model);

        // Without a handler, setting a model adds no rows.
        if (mSetupHandler != null) {
            mSetupHandler.onSetup(this, mModel);
        }
    }

    public interface WebcamListSectionViewSetupHandler {

        public void onSetup(WebcamListSectionView webcamListSectionView, POIModel model);
    }
}
