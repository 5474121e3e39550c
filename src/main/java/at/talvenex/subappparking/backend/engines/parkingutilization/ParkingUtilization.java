/*
 * Wraps one deserialized utilization record of a parking site and exposes its values through
 * getters. On first call each getter copies the value into a private cache and returns that cache
 * afterwards. The record is set once at construction and never replaced, so the getters need no
 * call order. A value whose source is null stays uncached and is read again on every call. Only
 * the timestamp and the data-availability flag are transformed rather than copied.
 */
package at.talvenex.subappparking.backend.engines.parkingutilization;

import at.talvenex.subappparking.backend.engines.ParkingUtilizationsGsonResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ParkingUtilization {


    //region .. initialization ..

    public static ParkingUtilization createInstance(ParkingUtilizationsGsonResponse.Utilization parkingUtilizations) {
        return new ParkingUtilization(parkingUtilizations);
    }

    /**
     * The record is stored as-is; nothing is read from it until a getter asks for a value.
     */
    protected ParkingUtilization(ParkingUtilizationsGsonResponse.Utilization parkingUtilization) {
        mPersistableModel = parkingUtilization;
    }

    //endregion


    //region .. properties ..

    private ParkingUtilizationsGsonResponse.Utilization mPersistableModel;

    private String mId;

    private Integer mMaxSpaces;

    private Integer mFreeSpaces;

    private Boolean mHasFreeSpaces;

    private Date mTimeStamp;

    private Boolean mHasDataAvailable;

    private String mState;



    //endregion


    //region .. public api ..

    public String getParkingSiteId() {
        if (mId == null) {
            mId = mPersistableModel.id;
        }
        return mId;
    }

    public Integer getMaxSpaces() {
        if (mMaxSpaces == null) {
            mMaxSpaces = mPersistableModel.max_spaces;
        }
        return mMaxSpaces;
    }

    public Integer getFreeSpaces() {
        if (mFreeSpaces == null) {
            mFreeSpaces = mPersistableModel.free_spaces;
        }
        return mFreeSpaces;
    }

    public Boolean hasFreeSpaces() {
        if (mHasFreeSpaces == null) {
            mHasFreeSpaces = mPersistableModel.has_free_spaces;
        }
        return mHasFreeSpaces;
    }

    /**
     * The text is parsed as a date and time followed by a zone offset. On a parse failure the
     * stack trace is printed and null is returned, and because the cache is still null the next
     * call parses again.
     */
    public Date getTimeStamp() {
        if (mTimeStamp == null && mPersistableModel.timestamp != null) {
            try {
                mTimeStamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ").parse(mPersistableModel.timestamp);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return mTimeStamp;
    }

    public Boolean hasDataAvailable() {
        if (mHasDataAvailable == null) {
            // The source flag is negated, so a has_no_data_available of false yields true.
            mHasDataAvailable = !mPersistableModel.has_no_data_available;
        }
        return mHasDataAvailable;
    }

    public String getState() {
        if (mState == null) {
            mState = mPersistableModel.state;
        }
        return mState;
    }




    //endregion

}
