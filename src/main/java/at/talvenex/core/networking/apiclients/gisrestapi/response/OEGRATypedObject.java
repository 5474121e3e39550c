/*
 * Lets response objects report their category as one of the fixed InterpretedType values.
 */
package at.talvenex.core.networking.apiclients.gisrestapi.response;

public interface OEGRATypedObject {

    public enum InterpretedType {
        PARTNER,
        PARKGARAGE,
        TANKSTELLE,
        UNKNOWN
    }

    public InterpretedType interpretedType();
}
