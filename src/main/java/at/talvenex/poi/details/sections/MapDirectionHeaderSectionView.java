/*
 * Displays a route header with start, destination and route name as plain text fields that callers
 * fill through the three setters.
 */
package at.talvenex.poi.details.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import at.talvenex.poi.R;

public class MapDirectionHeaderSectionView extends POISectionView {
    private TextView vSource;
    private TextView vDestination;
    private TextView vRouteName;

    public MapDirectionHeaderSectionView(Context context) {
        super(context);
        init();
    }

    public MapDirectionHeaderSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapDirectionHeaderSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout's views to this section, so the lookups
        // below find them; each constructor runs this after super, so the fields exist before any
        // setter is called.
        LayoutInflater.from(getContext()).inflate(R.layout.poi_detail__map_direction_headersection_view, this);
        vSource = findViewById(R.id.poi_detail__map_directions_source);
        vDestination = findViewById(R.id.poi_detail__map_directions_destination);
        vRouteName = findViewById(R.id.poi_detail__map_directions_route_name);
    }

    public void setStartRoute(String startRoute) {
        vSource.setText(startRoute);
    }

    public void setEndRoute(String endRoute) {
        vDestination.setText(endRoute);
    }

    public void setRouteName(String name) {
        vRouteName.setText(name);
    }
}
