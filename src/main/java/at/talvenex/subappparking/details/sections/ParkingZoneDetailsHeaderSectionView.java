/*
 * Shows the header of a parking-zone detail screen: a title, a zone type, additional information
 * and an icon. The constructor inflates the layout into this view and caches the four child views.
 * Each setter then writes its value straight into one of them without checks or formatting.
 * Nothing is read from the POI model, so callers supply every value through the setters.
 */
package at.talvenex.subappparking.details.sections;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import at.talvenex.poi.details.sections.POISectionView;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.subappparking.R;

public class ParkingZoneDetailsHeaderSectionView extends POISectionView {

    private TextView vTitleTextView;
    private TextView vAdditionalInformationTextView;
    private TextView vZoneTypeTextView;
    private ImageView vIconImageView;

    public ParkingZoneDetailsHeaderSectionView(Context context) {
        this(context, null);
    }

    public ParkingZoneDetailsHeaderSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParkingZoneDetailsHeaderSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflation must come before the lookups below, since the child views exist only once the
        // layout is attached to this view.
        LayoutInflater.from(context).inflate(R.layout.poi_detail_parking_zone_header_section_view, this, true);

        this.vTitleTextView = (TextView) this.findViewById(R.id.poi_detail_parking_zone_header_section_title);
        this.vAdditionalInformationTextView = (TextView) this.findViewById(R.id.poi_detail_parking_zone_header_section_zone_additional_information);
        this.vZoneTypeTextView = (TextView) this.findViewById(R.id.poi_detail_parking_zone_header_section_zone_type);
        this.vIconImageView = (ImageView) this.findViewById(R.id.poi_detail_parking_zone_header_section_image);
    }

    @Override
    public void setPOIModel(POIModel pModel) {
        // Only delegates to the base class; none of the header views are filled from the model
        // here.
        super.setPOIModel(pModel);
    }

    public void setTitle(String pTitle) {
        this.vTitleTextView.setText(pTitle);
    }

    public void setZoneType(String pZoneType) {
        this.vZoneTypeTextView.setText(pZoneType);
    }

    public void setAdditionalInformation(String pAdditionalInformation) {
        this.vAdditionalInformationTextView.setText(pAdditionalInformation);
    }

    /**
     * A null drawable clears the icon, because ImageView.setImageDrawable accepts null.
     */
    public void setImage(Drawable pDrawable) {
        this.vIconImageView.setImageDrawable(pDrawable);
    }
}
