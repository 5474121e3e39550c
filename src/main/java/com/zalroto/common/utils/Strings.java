package com.zalroto.common.utils;

/**
 * Static string utils.
 *
 */
public class Strings {

    private Strings() {
        // private to prohibit instantiation
    }

    public static boolean isNeitherNullNorEmpty(String string) {
        // False for null and for "", but true for whitespace such as " ".
        return (string != null) && !string.isEmpty();
    }

}
