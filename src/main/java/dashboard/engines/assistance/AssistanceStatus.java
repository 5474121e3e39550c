/*
 * Groups the three assistance parts read from the dashboard response (call, club car and towing)
 * and answers whether any of them is usable or should be shown at start. A missing part is
 * replaced by an empty object, so callers and the two combined checks never meet null.
 */
package dashboard.engines.assistance;

import com.google.gson.annotations.SerializedName;

import dashboard.engines.dashboarddatafetchresult.DashboardDataFetchResult;

public class AssistanceStatus extends DashboardDataFetchResult.DashboardSubResult {
    @SerializedName("call")
    private AssistanceStatusCall mCallStatus;
    @SerializedName("oeamtcclubmobil")
    private AssistanceStatusClubMobil mClubMobilStatus;
    @SerializedName("towingservice")
    private AssistanceStatusTowingService mTowingServiceStatus;

    /**
     * A new empty instance is made on every call while the part is missing, and it is not stored.
     * Its status is unknown, so it counts as invalid and not visible. The other two getters follow
     * the same pattern.
     */
    public AssistanceStatusCall getCallStatus() {
        if (mCallStatus != null) {
            return mCallStatus;
        }
        return new AssistanceStatusCall();
    }

    public AssistanceStatusTowingService getTowingServiceStatus() {
        if (mTowingServiceStatus != null) {
            return mTowingServiceStatus;
        }
        return new AssistanceStatusTowingService();
    }

    public AssistanceStatusClubMobil getClubMobilStatus() {
        if (mClubMobilStatus != null) {
            return mClubMobilStatus;
        }
        return new AssistanceStatusClubMobil();
    }

    /**
     * True as soon as one part has a known status. Evaluation short-circuits from left to right.
     */
    public boolean isValid() {
        return (getCallStatus().isValid() || getTowingServiceStatus().isValid() || getClubMobilStatus().isValid());
    }

    public boolean isVisibleAtStart() {
        return (getCallStatus().isVisibleAtStart() || getTowingServiceStatus().isVisibleAtStart() || getClubMobilStatus().isVisibleAtStart());
    }
}
