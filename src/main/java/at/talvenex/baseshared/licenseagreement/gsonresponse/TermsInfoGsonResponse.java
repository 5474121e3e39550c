/*
 * Gson shape of the terms_info response, which is also reused as the nested terms inside a saved
 * agreement. All three values stay strings; LicenceAgreementEngine later parses version as an
 * integer and lastSignificantChangeDate as a year-month-day date.
 */
package at.talvenex.baseshared.licenseagreement.gsonresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TermsInfoGsonResponse {
    @Expose
    @SerializedName("version")
    private String version;

    @Expose
    @SerializedName("lastSignificantChangeDate")
    private String lastSignificantChangeDate;

    @Expose
    @SerializedName("webLink")
    private String webLink;

    /**
     * Used when saving an accepted agreement, so that the same three strings can be written back
     * out with the field names shown above.
     */
    public TermsInfoGsonResponse(String version, String lastSignificantChangeDate, String webLink) {
        this.version = version;
        this.lastSignificantChangeDate = lastSignificantChangeDate;
        this.webLink = webLink;
    }

    public String getVersion() {
        return version;
    }

    public String getLastSignificantChangeDate() {
        return lastSignificantChangeDate;
    }

    public String getWebLink() {
        return webLink;
    }
}
