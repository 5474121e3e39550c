/*
 * Holds the values the additional-information form shows: the location text, the breakdown text
 * and whether the deaf user is contacted by email. The presenter fills it from the request data,
 * and the view copies it into its widgets.
 */
package at.talvenex.subappassistance.request.model;

public class AdditionalInformationViewModel {
    private String mLocationInformation;
    private String mBreakdownInformation;
    /**
     * Defaults to false, so the switch starts off when the request has no contact option.
     */
    private boolean mContactDeafUserByEmail;

    public String getLocationInformation() {
        return mLocationInformation;
    }

    public void setLocationInformation(String locationInformation) {
        mLocationInformation = locationInformation;
    }

    public String getBreakdownInformation() {
        return mBreakdownInformation;
    }

    public void setBreakdownInformation(String breakdownInformation) {
        mBreakdownInformation = breakdownInformation;
    }

    public boolean shouldContactDeafUserByEmail() {
        return mContactDeafUserByEmail;
    }

    public void setContactDeafUserByEmail(boolean contactByEmail) {
        mContactDeafUserByEmail = contactByEmail;
    }
}
