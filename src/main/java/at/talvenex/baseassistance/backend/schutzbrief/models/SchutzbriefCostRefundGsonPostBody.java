/*
 * Holds the email address for a cost refund request inside a nested request object, which the
 * constructor always creates.
 */
package at.talvenex.baseassistance.backend.schutzbrief.models;

/**
 * POST Data for cost refunding endpoint
 */
public class SchutzbriefCostRefundGsonPostBody {

    /**
     * Non-null after construction, because the constructor creates the object before setting its
     * email.
     */
    public CostRefundRequest costrefund_request;

    public SchutzbriefCostRefundGsonPostBody(String email) {
        this.costrefund_request = new CostRefundRequest();
        this.costrefund_request.email = email;
    }

    public static class CostRefundRequest {
        public String email;
    }
}
