package com.zalroto.common.intentfiltering;

import java.util.List;

/**
 * An {@link ClientIntentFilter} enables a client (e.g. an activity) to describe it's reaction behaviour on a
 * external {@link android.content.Intent}(start intent).
 *
 */
public interface ClientIntentFilter {

    /**
     * Get the scheme part of the {@link android.content.Intent}'s filter. E.g.: the scheme of an http URL is "http".
     * see {@link android.content.IntentFilter#addDataScheme(String)}
     *
     * @return The intent scheme.
     */
    String getScheme();

    /**
     * Get the host part of the {@link android.content.Intent}'s filter. E.g: the host name of an http URL.
     * see {@link android.content.IntentFilter#addDataAuthority(String, String)}
     *
     * @return The intent host.
     */
    String getHost();

    /**
     * Get a list of instance intent actions this client supports. E.g. Intent.ACTION_VIEW
     * see {@link android.content.IntentFilter#addAction(String)}
     *
     * @return The supported intent actions.
     */
    List<String> getSupportedIntentActions();

}
