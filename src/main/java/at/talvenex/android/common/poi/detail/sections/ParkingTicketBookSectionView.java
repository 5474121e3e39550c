/*
 * A POI detail section that inflates its own layout and reports a tap on the section to one
 * registered listener. The listener can be set or replaced at any time after construction; while
 * none is set, taps are ignored.
 */
package at.talvenex.android.common.poi.detail.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import at.talvenex.android.oeamtclib.R;
import at.talvenex.poi.details.sections.POISectionView;
import at.talvenex.poi.poimodel.POIModel;

public class ParkingTicketBookSectionView extends POISectionView {

	private OnParkingTicketBookClickListener mOnParkingTicketBookSectionViewClickListener;

	public void setOnParkingTicketBookClickListener(OnParkingTicketBookClickListener onParkingTicketBookSectionViewClickListener) {
		mOnParkingTicketBookSectionViewClickListener = onParkingTicketBookSectionViewClickListener;
	}

    /**
     * Constructors chain down to the three-argument one, which does all setup.
     */
    public ParkingTicketBookSectionView(Context context) {
        this(context, null);
    }

    public ParkingTicketBookSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParkingTicketBookSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

		LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.poi_detail_parking_ticket_book_section_view, this, true);
        // The click listener is attached to the section itself, not to a child view.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnParkingTicketBookSectionViewClickListener!=null)
					mOnParkingTicketBookSectionViewClickListener.onParkingTicketBookClickListener();
            }
        });
    }

	@Override
	public void setPOIModel(POIModel poiModel) {
		super.setPOIModel(poiModel);
	}

    public interface OnParkingTicketBookClickListener {

		void onParkingTicketBookClickListener();
    }
}
