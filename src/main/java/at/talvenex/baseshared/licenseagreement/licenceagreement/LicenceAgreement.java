/*
 * Pairs a Date with a LicenceAgreementTermsInfo. Both are set once in the constructor and only
 * read through getters. The Date reference is stored and returned as given, with no copy.
 */
package at.talvenex.baseshared.licenseagreement.licenceagreement;

import java.util.Date;

public class LicenceAgreement {
    private Date mAcceptedDate;
    private LicenceAgreementTermsInfo mTermsInfo;

    public LicenceAgreement(Date acceptedDate, LicenceAgreementTermsInfo termsInfo) {
        mAcceptedDate = acceptedDate;
        mTermsInfo = termsInfo;
    }

    public Date getAcceptedDate() {
        return mAcceptedDate;
    }

    public LicenceAgreementTermsInfo getTermsInfo() {
        return mTermsInfo;
    }
}
