/*
 * Fills a list row for a map item with its name and icon and, when it can be worked out, its
 * distance from the last reported location.
 */
package at.talvenex.poi.map.view;

import android.content.Context;
import android.view.View;

import at.talvenex.poi.R;
import at.talvenex.poi.map.MapItem;
import at.talvenex.poi.util.DistanceCalculator;
import at.talvenex.poi.view.POIListItemView;

public class MapItemListItemView extends POIListItemView {

    private static final int res = R.drawable.poi__mapitem_list_icon;

    public MapItemListItemView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void updateViewAccordingToModel() {
        super.updateViewAccordingToModel();

        // Rows whose model is not a MapItem keep the base class content.
        if (mPOIModel instanceof MapItem){
            MapItem mapItem = (MapItem) mPOIModel;

            vTitleTextView.setText(mapItem.getName());
            // The distance is refreshed here as well, so the subtitle matches the new model at
            // once.
            updateViewAccordingToDistance();
            vIconImageView.setImageResource(res);
            vIconImageView.setContentDescription(getContext().getString(R.string.poi__map_item_icon_content_description));
        }
    }


    @Override
    protected void updateViewAccordingToDistance() {
        // Needs both a model and a last location; without either, or when the calculator returns
        // null, the subtitle is hidden instead of shown empty.
        String distanceString = mPOIModel != null && mLastReportedLocation != null ? DistanceCalculator.calculateDistance(mPOIModel, mLastReportedLocation) : null;

        if (distanceString != null){
            vSubtitleTextView.setVisibility(View.VISIBLE);
            vSubtitleTextView.setText(distanceString);
        }
        else {
            vSubtitleTextView.setVisibility(View.GONE);
        }
    }
}
