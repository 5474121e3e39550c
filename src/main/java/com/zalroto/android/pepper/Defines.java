package com.zalroto.android.pepper;

import pepper.android.app.Application;

/**
 * Switches of the pepper library.
 */
public class Defines {
    private Defines() {
    }

    /**
     * Verbose and debug logging of the pepper library, on in debuggable builds.
     */
    public static boolean pepper_debug() {
        return Application.DEBUG();
    }
}
