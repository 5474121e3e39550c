package at.talvenex.core.networking.apiclients.gisrestapi.request;

/**
 * Interface marker, used to write customised serialisation types.
 *
 * @see OEGRAAbstractSelector
 */
public interface OEGRASelector {

    /**
     * Gets the map key of this selector within "talvenex.selections".
     *
     * @return The key of this element
     */
    String key();
}
