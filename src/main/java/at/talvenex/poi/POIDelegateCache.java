/*
 * Maps string identifiers to POIFragmentDelegate instances in memory so a delegate can be looked
 * up again later by its identifier.
 */
package at.talvenex.poi;

import java.util.HashMap;

public class POIDelegateCache {

    /**
     * A repeated identifier replaces the older delegate, and an unknown identifier yields null.
     */
    private HashMap<String,POIFragmentDelegate> mPresenterMap = new HashMap<>();

    public void setPOIFragmentDelegate(String identifier, POIFragmentDelegate delegate){
        mPresenterMap.put(identifier, delegate);
    }

    public POIFragmentDelegate getPOIFragmentDelegate(String identifier){
        return mPresenterMap.get(identifier);
    }
}
