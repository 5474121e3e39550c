package com.zalroto.common.intentfiltering;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple implementation of {@link com.zalroto.common.intentfiltering.ClientIntentFilter}
 * for specification of client {@link android.content.Intent} interest including intent data scheme, data host
 * and a list of supported intent actions/intent data.
 *
 * @see android.content.IntentFilter#IntentFilter()
 * @see android.content.IntentFilter#addDataScheme(String)
 * @see android.content.IntentFilter#addDataAuthority(String, String)
 * @see android.content.IntentFilter#addAction(String)
 *
 */
public class SimpleClientIntentFilter implements ClientIntentFilter{

    /**
     * Set only by the constructors and never changed afterwards; this class holds no copy of its
     * own.
     */
    private List<String> mSupportedActions;
    private String mClientScheme;
    private String mClientHost;

    /**
     * Basic constructor setting filter parameters for a single intent action (enclosed in a List).
     */
    public SimpleClientIntentFilter(String scheme, String host, String enclosedAction) {
        mClientScheme = scheme;
        mClientHost = host;
        // The single-action constructor makes its own list, so the filter starts with exactly one
        // entry, which is null if null is passed.
        mSupportedActions = new ArrayList<String>();
        mSupportedActions.add(enclosedAction);
    }

    /**
     * Basic constructor setting filter parameters for a list of potential intent actions.
     */
    public SimpleClientIntentFilter(String scheme, String host, List<String> actions) {
        mClientScheme = scheme;
        mClientHost = host;
        // The caller's list itself is kept, so later changes to it show up in
        // getSupportedIntentActions.
        mSupportedActions = actions;
    }

    @Override
    public String getScheme() {
        return mClientScheme;
    }

    @Override
    public String getHost() {
        return mClientHost;
    }

    @Override
    public List<String> getSupportedIntentActions() {
        // Returns the stored list itself, so callers can change the filter's actions through it.
        return mSupportedActions;
    }
}
