/*
 * Gson shape of a saved licence agreement, with the acceptance time under "acceptedDate" and the
 * accepted terms nested under "termsInfo". LicenceAgreementEngine writes and reads it through its
 * persistence helper.
 */
package at.talvenex.baseshared.licenseagreement.gsonresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class AcceptAgreementGsonResponse {
    @Expose
    @SerializedName("acceptedDate")
    private Date mAcceptedDate;

    @Expose
    @SerializedName("termsInfo")
    private TermsInfoGsonResponse mTermsInfo;

    public AcceptAgreementGsonResponse(Date acceptedDate, TermsInfoGsonResponse termsInfo) {
        mAcceptedDate = acceptedDate;
        mTermsInfo = termsInfo;
    }

    public TermsInfoGsonResponse getTermsInfo() {
        return mTermsInfo;
    }

    public Date getmAcceptedDate() {
        return mAcceptedDate;
    }
}
