/*
 * Insertion-ordered map (or access-ordered with the three-argument constructor) with index and
 * reverse lookups. Each lookup walks entrySet from the start, so it costs time linear in the map
 * size, and indexes follow the map's current iteration order.
 */
package pepper.java.util;

import java.util.Map;

public class LinkedHashMap<K, V> extends java.util.LinkedHashMap<K, V> {
    private static final long serialVersionUID = 3317051822663023192L;

    public LinkedHashMap() {
        super();
    }

    public LinkedHashMap(final int pInitialCapacity) {
        super(pInitialCapacity);
    }

    public LinkedHashMap(final Map<? extends K, ? extends V> pMap) {
        super(pMap);
    }

    public LinkedHashMap(final int pInitialCapacity, final float pLoadFactor) {
        super(pInitialCapacity, pLoadFactor);
    }

    public LinkedHashMap(final int pInitialCapacity, final float pLoadFactor, final boolean pAccessOrder) {
        super(pInitialCapacity, pLoadFactor, pAccessOrder);
    }

    /**
     * Returns the key at position pIndex in iteration order, or null when pIndex is negative or at
     * least size(); a null key at that position also returns null.
     */
    public K findKeyByIndex(final int pIndex) {
        int index = 0;
        for (java.util.Map.Entry<K, V> entry : entrySet()) {
            if (index++ == pIndex) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Returns the first key, in iteration order, whose value equals pValue; a null pValue matches
     * a null value, and null is returned when none matches.
     */
    public K findKeyByValue(final V pValue) {
        V value1;
        for(Map.Entry<K, V> entry : entrySet()) {
            value1 = entry.getValue();
            if (value1 == null && pValue == null) {
                return entry.getKey();
            } else if(value1 != null && value1.equals(pValue)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Index of the first entry whose value equals pValue, using the same null rule as
     * findKeyByValue, or -1 if none matches.
     */
    public int findIndexByValue(final V pValue) {
        int index = 0;
        V value1;
        for(Map.Entry<K, V> entry : entrySet()) {
            value1 = entry.getValue();
            if(value1 == null && pValue == null) {
                return index;
            } else if(value1 != null && value1.equals(pValue)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Index of the entry with key pKey, or -1 if the key is absent; e.g. with keys a, b, c in that
     * order, findIndexByKey(c) returns 2.
     */
    public int findIndexByKey(final K pKey) {
        int index = 0;
        K key1;
        for(Map.Entry<K, V> entry : entrySet()) {
            key1 = entry.getKey();
            if(key1 == null && pKey == null) {
                return index;
            } else if(key1 != null && key1.equals(pKey)) {
                return index;
            }
            index++;
        }
        return -1;
    }
}
