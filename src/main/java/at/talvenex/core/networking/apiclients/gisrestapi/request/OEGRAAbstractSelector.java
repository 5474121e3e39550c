/*
 * Holds the selector's map key for all subclasses. The field is transient, so Gson leaves it out
 * of the serialised selector body.
 */
package at.talvenex.core.networking.apiclients.gisrestapi.request;

public abstract class OEGRAAbstractSelector implements OEGRASelector {

    protected final transient String _key;

    public OEGRAAbstractSelector(String key) {
        _key = key;
    }

    @Override
    public String key() {
        return _key;
    }
}
