/*
 * Holds a version, a last significant change date and a web link, all as strings set once in the
 * constructor and read through getters. Nothing here parses or checks any of the three values.
 */
package at.talvenex.baseshared.licenseagreement.licenceagreement;

public class LicenceAgreementTermsInfo {
    private String mVersion;
    private String mLastSignificantChangeDate;
    private String mWebLink;

    public LicenceAgreementTermsInfo(String version, String lastSignificantChangeDate, String webLink) {
        mVersion = version;
        mLastSignificantChangeDate = lastSignificantChangeDate;
        mWebLink = webLink;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getLastSignificantChangeDate() {
        return mLastSignificantChangeDate;
    }

    public String getWebLink() {
        return mWebLink;
    }
}
