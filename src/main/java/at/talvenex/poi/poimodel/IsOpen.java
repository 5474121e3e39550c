package at.talvenex.poi.poimodel;

import java.util.Calendar;

/**
 * Opening state of a POI: whether it is open now, and minutes and date of the next change.
 */
public interface IsOpen {

    /**
     * @return true if the POI is open, false otherwise
     */
    boolean isOpen();

    /**
     * @return the date of the next opening or closing event
     */
    Calendar getDateOfNextOpenCloseEvent();

    /**
     * @return the amount of minutes remaining until this service is open
     */
    int getMinutesRemainingClosed();

    /**
     * @return the amount of minutes remaining until this service is closed
     */
    int getMinutesRemainingOpen();
}
