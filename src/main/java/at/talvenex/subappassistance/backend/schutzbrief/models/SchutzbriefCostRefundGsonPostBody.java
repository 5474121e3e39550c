package at.talvenex.subappassistance.backend.schutzbrief.models;

/**
 * {@code SchutzbriefCostRefundGsonPostBody}
 * <p>
 * Request body for the cost refund email request.
 * <p>
 */

public class SchutzbriefCostRefundGsonPostBody {
    /**
     * Gson uses the field name as the JSON key, so renaming it changes the body to something other
     * than {"costrefund_request":{"email":...}}.
     */
    public CostRefundRequest costrefund_request;

    /**
     * <p>
     * Construct a new <code>SchutzbriefCostRefundGsonPostBody</code>.
     * </p>
     *
     * @param email the email address for the request
     */
    public SchutzbriefCostRefundGsonPostBody(String email) {
        this.costrefund_request = new CostRefundRequest();
        this.costrefund_request.email = email;
    }

    public static class CostRefundRequest {
        public String email;
    }
}
