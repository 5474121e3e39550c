/*
 * Lets a caller push a start date and end date into a view.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.tabviews;

import java.util.Date;

public interface StartEndDateView {

    void setStartDate(Date startDate);
    void setEndDate(Date endDate);



}
