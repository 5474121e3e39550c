package pepper.android.util;

/**
 * Base64 helpers on top of {@link android.util.Base64}.
 */
public class Base64 {
    private Base64() {
    }

    /**
     * Standard alphabet with padding and without line breaks: 16 bytes give 24 characters.
     */
    public static String encodeBytes(final byte[] pSource) {
        return android.util.Base64.encodeToString(pSource, android.util.Base64.NO_WRAP);
    }
}
