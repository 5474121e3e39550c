/*
 * Carries one parking zone and two optional click handlers inside a message, so whatever displays
 * it can wire those handlers to its buttons. The handlers are stored and returned unchanged, and
 * either one may be left null when its setter is never called.
 */
package at.talvenex.subappparking;

import android.view.View;

import at.talvenex.baseshared.message.model.Message;
import at.talvenex.subappparking.backend.engines.parkingzone.ParkingZone;

public class ParkingZoneInfoMessage extends Message {

    private ParkingZone         mParkingZone;
    /**
     * Returned by getParkscheinBuchenClickListener; it stays null until
     * setParkingZonesParkscheinBuchenClickListener is called.
     */
    private View.OnClickListener mParkscheinBuchenClickListener;
    private View.OnClickListener mDetailsClickListener;

    public ParkingZoneInfoMessage() {
        super();
    }

    public ParkingZone getParkingZone() {
        return mParkingZone;
    }

    public void setParkingZone(ParkingZone parkingZone) {
        this.mParkingZone = parkingZone;
    }

    /**
     * The handler set here is the one returned by getDetailsClickListener.
     */
    public void setParkingZoneDetailsClickLister(View.OnClickListener clickListener) {
        this.mDetailsClickListener = clickListener;
    }

    public void setParkingZonesParkscheinBuchenClickListener(View.OnClickListener clickListener) {
        this.mParkscheinBuchenClickListener = clickListener;
    }

    public View.OnClickListener getParkscheinBuchenClickListener() {
        return mParkscheinBuchenClickListener;
    }

    public View.OnClickListener getDetailsClickListener() {
        return mDetailsClickListener;
    }
}
