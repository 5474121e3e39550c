/*
 * A category with an identifier and a name, handed out through a static cache keyed by identifier
 * so repeated lookups return the same instance. equals and hashCode compare identifier and name by
 * value.
 */
package at.talvenex.core.networking.apiclients.gisrestapi.response;

import java.util.HashMap;

public class OEGRACategory {

    /**
     * Entries are only ever added, never removed, so every identifier requested stays cached for
     * the life of the class.
     */
    private static final HashMap<String, OEGRACategory> sCache = new HashMap<String, OEGRACategory>();

    public static OEGRACategory getInstance(String identifier, String name) {
        OEGRACategory category = sCache.get(identifier);
        // The name is used only when the identifier is new. A later call with the same identifier
        // and a different name returns the first instance with its original name. A null
        // identifier is accepted as a HashMap key.
        if (category == null) {
            category = new OEGRACategory(identifier, name);
            sCache.put(identifier, category);
        }

        return category;
    }

    private String _identifier;

    public String identifier() {
        return _identifier;
    }

    private String _name;

    public String name() {
        return _name;
    }

    /**
     * Private, so getInstance is the only way to create instances.
     */
    private OEGRACategory(String identifier, String name) {
        _identifier = identifier;
        _name = name;
    }

    @Override
    public String toString() {
        return getClass().getName().substring(17) +
                "@" + System.identityHashCode(this) + ": { " +
                _name +
                " }";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((_identifier == null) ? 0 : _identifier.hashCode());
        result = prime * result + ((_name == null) ? 0 : _name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        OEGRACategory other = (OEGRACategory) obj;
        if (_identifier == null) {
            if (other._identifier != null)
                return false;
        } else if (!_identifier.equals(other._identifier))
            return false;
        if (_name == null) {
            if (other._name != null)
                return false;
        } else if (!_name.equals(other._name))
            return false;
        return true;
    }
}
