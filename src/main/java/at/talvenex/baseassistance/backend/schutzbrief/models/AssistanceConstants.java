package at.talvenex.baseassistance.backend.schutzbrief.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Constants for the assistance service types.
 */
public class AssistanceConstants {

    /**
     * defines the type of a service
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AssistanceServiceType {
    }

    /**
     * Values used as AssistanceServiceType. The annotation is kept in source only, so nothing
     * checks these strings at runtime.
     */
    public static final String SERVICE_TYPE_SCHUTZBRIEF = "Schutzbrief";
    public static final String SERVICE_TYPE_ROAD_ASSISTANCE = "RoadsideAssistance";
    public static final String SERVICE_TYPE_MEDICAL_SCHUTZBRIEF = "MedicalSchutzbrief";
}
