// Stand-in for com.android.debug.hv.ViewServer, the HierarchyViewer window server that debug
// builds register their activities with (not served by any registry here). It only keeps track of
// the registered windows; no server socket is opened.
package com.android.debug.hv;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ViewServer {
    private static ViewServer sServer;

    private final Set<Activity> mWindows = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
    private Activity mFocusedWindow;

    public static synchronized ViewServer get(Context context) {
        if (sServer == null) {
            sServer = new ViewServer();
        }
        return sServer;
    }

    private ViewServer() {
    }

    public synchronized void addWindow(Activity activity) {
        mWindows.add(activity);
    }

    public synchronized void removeWindow(Activity activity) {
        mWindows.remove(activity);
        if (mFocusedWindow == activity) {
            mFocusedWindow = null;
        }
    }

    public synchronized void setFocusedWindow(Activity activity) {
        mFocusedWindow = activity;
    }
}
