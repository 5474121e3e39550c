package pepper.android.os;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Typed reads from a {@link Bundle} that may be null, such as {@code getIntent().getExtras()}. A
 * missing bundle, a missing key or a value of another type gives the default.
 */
public class BundleWrapper {
    private final Bundle mBundle;

    public BundleWrapper(final Bundle pBundle) {
        mBundle = pBundle;
    }

    public int getInt(final String pKey, final int pDefault) {
        return mBundle == null ? pDefault : mBundle.getInt(pKey, pDefault);
    }

    public long getLong(final String pKey, final long pDefault) {
        return mBundle == null ? pDefault : mBundle.getLong(pKey, pDefault);
    }

    public String getString(final String pKey, final String pDefault) {
        return mBundle == null ? pDefault : mBundle.getString(pKey, pDefault);
    }

    /**
     * Reads a class put as a Serializable extra, e.g. {@code putExtra(key, NextActivity.class)}.
     */
    @SuppressWarnings("deprecation")
    public Class<?> getSerializedClass(final String pKey, final Class<?> pDefault) {
        final Serializable value = mBundle == null ? null : mBundle.getSerializable(pKey);
        return value instanceof Class ? (Class<?>) value : pDefault;
    }
}
