/*
 * Builds a body whose cancel key wraps a single cancel_reason number. The constructor stores the
 * Integer as given, null included, and the inner key is the field name itself.
 */
package at.talvenex.baseassistance.backend.models.live_status;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class AssistanceLiveStatusCancelRequestPostBody {
    @SerializedName("cancel")
    public Cancel cancel;

    public AssistanceLiveStatusCancelRequestPostBody(Integer cancelReason) {
        this.cancel = new Cancel();
        this.cancel.cancel_reason = cancelReason;
    }

    public static class Cancel {
        public Integer cancel_reason;
    }
}
