/*
 * Displays a parking ticket-book section whose whole area is a single click target. The
 * constructor inflates the layout into this view and attaches a click handler to the view itself
 * that forwards taps to an optional listener.
 */
package at.talvenex.subappparking.details.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import at.talvenex.poi.details.sections.POISectionView;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.subappparking.R;

public class ParkingTicketBookSectionView extends POISectionView {

    /**
     * Stays null until a listener is set, and taps are ignored while it is null.
     */
    private OnParkingTicketBookClickListener mOnParkingTicketBookSectionViewClickListener;

    public interface OnParkingTicketBookClickListener {
        void onParkingTicketBookClickListener();
    }

    public void setOnParkingTicketBookClickListener(OnParkingTicketBookClickListener pOnParkingTicketBookClickListener) {
        mOnParkingTicketBookSectionViewClickListener = pOnParkingTicketBookClickListener;
    }

    public ParkingTicketBookSectionView(Context context) {
        this(context, null);
    }

    public ParkingTicketBookSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParkingTicketBookSectionView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.poi_detail_parking_ticket_book_section_view, this, true);

        // Registered on this view rather than on a child, so a tap anywhere in the section counts
        // unless a child handles it first.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnParkingTicketBookSectionViewClickListener != null) {
                    mOnParkingTicketBookSectionViewClickListener.onParkingTicketBookClickListener();
                }
            }
        });
    }

    @Override
    public void setPOIModel(POIModel pModel) {
        // Adds nothing to the base behaviour, and no content here is taken from the model.
        super.setPOIModel(pModel);
    }
}
