/*
 * A header section for a parking zone's detail page showing a title, zone type, additional
 * information and an icon. Values are pushed in through the setters rather than read from the POI
 * model, so callers fill the view after creating it.
 */
package at.talvenex.android.common.poi.detail.sections;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import at.talvenex.android.oeamtclib.R;
import at.talvenex.poi.details.sections.POISectionView;
import at.talvenex.poi.poimodel.POIModel;

public class ParkingZoneDetailsHeaderSectionView extends POISectionView {

	private TextView vTitleTextView;
	private TextView vAdditionalInformationTextView;
	private TextView vZoneTypeTextView;
	private ImageView vIconImageView;

	/**
	 * Two-argument form, used when the view is inflated from XML.
	 */
	public ParkingZoneDetailsHeaderSectionView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ParkingZoneDetailsHeaderSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Inflating with attachToRoot true puts the layout under this view, which lets the
		// following findViewById calls resolve the child views that every setter relies on.
		layoutInflater.inflate(R.layout.poi_detail_parking_zone_header_section_view, this, true);
		vTitleTextView = findViewById(R.id.poi_detail_parking_zone_header_section_title);
		vAdditionalInformationTextView = findViewById(R.id.poi_detail_parking_zone_header_section_zone_additional_information);
		vZoneTypeTextView = findViewById(R.id.poi_detail_parking_zone_header_section_zone_type);
		vIconImageView = findViewById(R.id.poi_detail_parking_zone_header_section_image);
    }

    public ParkingZoneDetailsHeaderSectionView(Context context) {
        this(context, null);
    }

	@Override
	public void setPOIModel(POIModel poiModel) {
		super.setPOIModel(poiModel);
	}

	public void setTitle(String title) {
		vTitleTextView.setText(title);
	}

	public void setZoneType(String zoneType) {
		vZoneTypeTextView.setText(zoneType);
	}

	public void setAdditionalInformation(String additionalInformation) {
		vAdditionalInformationTextView.setText(additionalInformation);
	}

	public void setImage(Drawable drawable) {
		vIconImageView.setImageDrawable(drawable);
	}
}
