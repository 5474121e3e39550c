// Stand-in for the public transport SDK (not served by any registry): de.talnolor.tracking.Webbug, the SDK's usage tracking; counts sessions and events locally.
package de.talnolor.tracking;

import android.content.Context;

public final class Webbug {
    private static int sessions;

    private Webbug() {
    }

    public static void startSession(Context context) {
        sessions++;
    }

    public static final java.util.List<String> events = new java.util.ArrayList<>();

    public static void trackEvent(String event) {
        events.add(event);
    }

    public static int getSessionCount() {
        return sessions;
    }
}
