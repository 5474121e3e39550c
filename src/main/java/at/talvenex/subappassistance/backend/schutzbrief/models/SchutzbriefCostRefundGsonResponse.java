package at.talvenex.subappassistance.backend.schutzbrief.models;

/**
 * {@code SchutzbriefCostRefundGsonResponse}
 * <p>
 * Response model for the cost refund email request; carries no fields.
 * <p>
 */

public class SchutzbriefCostRefundGsonResponse {
}
