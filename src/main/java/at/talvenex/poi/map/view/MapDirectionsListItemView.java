/*
 * Fills a list row for a route: after the base class setup it sets the route's name (or "Route"
 * when unnamed), a two-line from/to subtitle and the route icon.
 */
package at.talvenex.poi.map.view;

import android.content.Context;
import android.view.View;

import at.talvenex.poi.R;
import at.talvenex.poi.map.MapDirections;
import at.talvenex.poi.view.POIListItemView;

public class MapDirectionsListItemView extends POIListItemView {

    private static final int res = R.drawable.poi__mapdirection_list_icon;

    public MapDirectionsListItemView(Context context) {
        super(context);
    }

    @Override
    protected void updateViewAccordingToModel() {
        super.updateViewAccordingToModel();

        // Rows whose model is not MapDirections keep whatever the base class set.
        if (mPOIModel instanceof MapDirections){
            MapDirections directions = (MapDirections) mPOIModel;

            String name = directions.getName() != null ? directions.getName() : "Route";
            vTitleTextView.setText(name);

            // The subtitle shows only when both endpoints exist; otherwise it is hidden rather
            // than left with earlier text.
            if (directions.getSource() != null && directions.getDestination() != null){
                vSubtitleTextView.setVisibility(View.VISIBLE);
                vSubtitleTextView.setText(String.format("Von: %s\nNach: %s", directions.getSource().getRecommendedDisplayName(), directions.getDestination().getRecommendedDisplayName()));
            }
            else {
                vSubtitleTextView.setVisibility(View.GONE);
            }

            vIconImageView.setImageResource(res);
            vIconImageView.setContentDescription(getContext().getString(R.string.poi__map_directions_icon_content_description));
        }
    }
}
