/*
 * List row for a parking zone in POI lists. setPOIModel accepts only ParkingZone models, stores
 * the zone and renders its name, icon and two opening-hours lines into child views that init looks
 * up once. getPOIModel returns the stored zone, or null before any ParkingZone has been set.
 */
package at.talvenex.subappparking.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.POIModelHolder;
import at.talvenex.subappparking.R;
import at.talvenex.subappparking.backend.engines.parkingzone.ParkingZone;
import at.talvenex.subappparking.openinghours.ParkingOpeningHoursHelper;

public class ParkingZoneListItemView extends FrameLayout implements POIModelHolder {

	private TextView vTitleTextView;
	private ImageView vZoneIconImageView;
	private TextView vOpeningHoursDaysTextView;
	private TextView vOpeningHoursHoursTextView;

	private ParkingZone mParkingZone;

	public ParkingZoneListItemView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Passing true for attachToRoot puts the inflated layout under this FrameLayout, which is
		// why findViewById on this view finds the children.
		LayoutInflater.from(getContext()).inflate(R.layout.parking__zone_list_item, this, true);
		vTitleTextView = (TextView) findViewById(R.id.parking__zone_listitem_view_title_textview);
		vZoneIconImageView = (ImageView) findViewById(R.id.parking__zone_listitem_view_icon);
		vOpeningHoursDaysTextView = (TextView) findViewById(R.id.parking__zone_listitem_openinghours_days);
		vOpeningHoursHoursTextView = (TextView) findViewById(R.id.parking__zone_listitem_openinghours_hours);
	}

	@Override
	public void setPOIModel(POIModel poiModel) {
		// Any other model type is ignored, and the row keeps showing its previous zone.
		if (poiModel instanceof ParkingZone) {
			mParkingZone = (ParkingZone) poiModel;
			updateView();
		}
	}

	protected void updateView() {
		vTitleTextView.setText(mParkingZone.getName());
		vZoneIconImageView.setImageResource(mParkingZone.getZoneIconResourceIdentifier());

		// This is the same helper the info card uses. Entry 0 goes to the days line and entry 1 to
		// the hours line, so at least two entries are required.
		String[] openingHourStrings = ParkingOpeningHoursHelper.getParkingZoneOpeningHourStrings(mParkingZone);
		vOpeningHoursDaysTextView.setText(openingHourStrings[0]);
		vOpeningHoursHoursTextView.setText(openingHourStrings[1]);
	}

	@Override
	public POIModel getPOIModel() {
		return mParkingZone;
	}
}
