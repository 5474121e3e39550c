package pepper.android.content;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.zalroto.android.pepper.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import pepper.android.app.Fragment;

/**
 * implements {@link android.content.SharedPreferences}, extends the support for more data types and a bit safer access
 *
 */
public class SharedPreferences implements android.content.SharedPreferences
{
    /**
     * All reads and writes go to this object, and the listener proxies compare incoming events
     * against it by identity.
     */
    protected final android.content.SharedPreferences mEnclosedPreferences;
    /**
     * Maps each registered listener to the proxy that was handed to the enclosed preferences, so
     * unregistering can pass that same proxy object back.
     */
    private WeakHashMap<Object, OnSharedPreferenceChangeListenerProxy> mListeners;
    private Handler mMainThreadHandler;

    /**
     * extends {@link android.content.SharedPreferences.Editor}, extends the support for more data types and a bit safer access
     *
     */
    public static class Editor implements android.content.SharedPreferences.Editor
    {
        protected final android.content.SharedPreferences.Editor mEnclosedEditor;

        /**
         * Every put method writes to the enclosed editor and returns this wrapper, so chained
         * calls keep access to the extended put methods.
         */
        protected Editor(android.content.SharedPreferences.Editor sourceEditor)
        {
            mEnclosedEditor = sourceEditor;
        }

        @Override
        public Editor clear()
        {
            mEnclosedEditor.clear();

            return (this);
        }

        @Override
        public void apply()
        {
            mEnclosedEditor.apply();
        }

        @Override
        public boolean commit()
        {
            return (mEnclosedEditor.commit());
        }

        public Editor putAll(Map<String,?> map)
        {
            // only the first entry is checked up front, it must be non-null and of a supported type;
            // values of an unsupported type in the other entries are skipped below

            Iterator<? extends Map.Entry<String,?>> iterator = map.entrySet().iterator();

            if (iterator.hasNext()) {

                Map.Entry<String,?> entry = iterator.next();

                String entryKey = entry.getKey();
                Object entryValue = entry.getValue();

                if (entryValue == null) {
                    throw(new NullPointerException("map contains null: " + entryKey + " => " + entryValue));
                } else if (    !(entryValue instanceof Boolean)
                            && !(entryValue instanceof Double)
                            && !(entryValue instanceof Enum)
                            && !(entryValue instanceof Float)
                            && !(entryValue instanceof Integer)
                            && !(entryValue instanceof Integer[])
                            && !(entryValue instanceof Long)
                            && !(entryValue instanceof String)) {
                    throw(new IllegalArgumentException("cannot handle mapping of the value's type: " + entryKey + " => " + entryValue));
                }
            }

            // The instanceof tests do not overlap, so each entry is written at most once. A null
            // value after the first entry matches no test and is skipped, like an unsupported
            // type.
            for (Map.Entry<String,?> entry: map.entrySet()) {

                String entryKey = entry.getKey();
                Object entryValue = entry.getValue();

                if (entryValue instanceof Boolean) {
                    putBoolean(entryKey, (Boolean) entryValue);
                }

                if (entryValue instanceof Double) {
                    putDouble(entryKey, (Double) entryValue);
                }

                if (entryValue instanceof Enum) {
                    putEnumByName(entryKey, (Enum) entryValue);
                }

                if (entryValue instanceof Float) {
                    putFloat(entryKey, (Float) entryValue);
                }

                if (entryValue instanceof Integer) {
                    putInt(entryKey, (Integer) entryValue);
                }

                // Only Integer[] is matched; an int[] value matches no test and is skipped.
                if (entryValue instanceof Integer[]) {
                    putIntArray(entryKey, (Integer[]) entryValue);
                }

                if (entryValue instanceof Long) {
                    putLong(entryKey, (Long) entryValue);
                }

                if (entryValue instanceof String) {
                    putString(entryKey, (String) entryValue);
                }
            }

            return (this);
        }

        @Override
        public Editor putBoolean(String key, boolean value)
        {
            mEnclosedEditor.putBoolean(key, value);

            return (this);
        }

        /**
         * The value is stored as its raw bits in a long slot; for example, 1.0 becomes
         * 4607182418800017408L. Read it back with getDouble: getLong returns the bits, and
         * getFloat returns castFailResult because of the type mismatch.
         */
        public Editor putDouble(String key, double value)
        {
            long valueLong = Double.doubleToLongBits(value);

            mEnclosedEditor.putLong(key, valueLong);

            return (this);
        }

        /**
         * <p>helper function to put an enumerated value, storing the enum itself is problematic - if the enum's value changes, the previously stored values will not
         * deserialize properly - it makes more sense to store just a name or id:value pair and map that accordingly after storing the name or id:value in the preferences</p>
         *
         * <p><b>Note!</b> uses {@link Enum#name()} to store the enum's name property, so don't use anonymous enums or enums you intend to change names during an update</p>
         *
         * @param key the name of the preference to store
         * @param value the value to be stored
         * @return
         */
        public Editor putEnumByName(String key, Enum<?> value)
        {
            // Only the name is stored. After a constant is renamed, getEnumByName cannot resolve
            // old values and returns castFailResult.
            if (value == null) {
                throw(new NullPointerException("value may not be null"));
            }

            mEnclosedEditor.putString(key, value.name());

            return (this);
        }

        @Override
        public Editor putFloat(String key, float value)
        {
            mEnclosedEditor.putFloat(key, value);

            return (this);
        }

        @Override
        public Editor putInt(String key, int value)
        {
            mEnclosedEditor.putInt(key, value);

            return (this);
        }

        /**
         * helper function to merge a int[] array into a string, stores the string in the preferences using the key
         *
         * @param key
         * @param values
         * @return
         */
        public Editor putIntArray(String key, int[] values)
        {
            // Elements are joined with ";" and no trailing separator. For example, {1, -2, 30}
            // becomes "1;-2;30", and an empty array becomes "".
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < values.length; i++) {

                if (i != 0) {
                    sb.append(";");
                }

                sb.append(values[i]);
            }

            mEnclosedEditor.putString(key, sb.toString());

            return (this);
        }

        /**
         * helper function to merge a Integer[] array into a string, stores the string in the preferences using the key
         *
         * @param key
         * @param values
         * @return
         */
        public Editor putIntArray(String key, Integer[] values)
        {
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < values.length; i++) {

                if (i != 0) {
                    sb.append(";");
                }

                if (values[i] != null) {
                    sb.append(values[i]);
                }
            }

            mEnclosedEditor.putString(key, sb.toString());

            return (this);
        }

        @Override
        public Editor putLong(String key, long value)
        {
            mEnclosedEditor.putLong(key, value);

            return (this);
        }

        @Override
        public Editor putString(String key, String value)
        {
            mEnclosedEditor.putString(key, value);

            return (this);
        }

        /**
         * helper function to merge a String[] array into a string, stores the string in the preferences using the key
         *
         * @param key
         * @param values
         * @return
         */
        public Editor putStringArray(String key, String[] values)
        {
            // For example, {"a", "b"} is stored as "@@a@@b@@", and an empty array as "@@".
            StringBuilder sb = new StringBuilder();

            // note: the string array begins and ends with DELIMITER to mark that it's one

            sb.append(DELIMITER);

            for (int i = 0; i < values.length; i++) {
                sb.append(values[i]);
                sb.append(DELIMITER);
            }

            mEnclosedEditor.putString(key, sb.toString());

            return (this);
        }

        @Override
        public android.content.SharedPreferences.Editor putStringSet(String key, java.util.Set<String> values)
        {
            return null;
        }

        @Override
        public Editor remove(String key)
        {
            mEnclosedEditor.remove(key);

            return (this);
        }
    }

    public interface OnSharedPreferenceChangeListener
    {
        void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key);
    }

    /**
     * Wraps exactly one of the two listener kinds; the field for the other kind stays null.
     */
    private class OnSharedPreferenceChangeListenerProxy implements android.content.SharedPreferences.OnSharedPreferenceChangeListener
    {
        private final android.content.SharedPreferences.OnSharedPreferenceChangeListener mEnclosedAndroidListener;
        private final OnSharedPreferenceChangeListener mEnclosedPepperListener;

        private OnSharedPreferenceChangeListenerProxy(android.content.SharedPreferences.OnSharedPreferenceChangeListener enclose)
        {
            mEnclosedAndroidListener = enclose;
            mEnclosedPepperListener = null;
        }

        private OnSharedPreferenceChangeListenerProxy(OnSharedPreferenceChangeListener enclose)
        {
            mEnclosedAndroidListener = null;
            mEnclosedPepperListener = enclose;
        }

        @Override
        public void onSharedPreferenceChanged(final android.content.SharedPreferences sharedPreferences, final String key)
        {
            // Events that arrive off the main thread are re-posted to the main looper, so the
            // wrapped listener always runs on the main thread. The re-posted call then takes the
            // else branch.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mMainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSharedPreferenceChanged(sharedPreferences, key);
                    }
                });

            } else {
                // An event from any other preferences object is logged and thrown as
                // IllegalStateException instead of being forwarded.
                if (sharedPreferences != mEnclosedPreferences) {
                    Log.e(this, "sharedPreferences != mEnclosedPreferences");

                    throw(new IllegalStateException("did not expect to receive an event from " + sharedPreferences + ", because my enclosed object is " + mEnclosedPreferences));

                } else {
                    if (mEnclosedAndroidListener != null) {
                        // Listeners receive this wrapper rather than the enclosed object, so they
                        // can use the extended getters.
                        mEnclosedAndroidListener.onSharedPreferenceChanged(SharedPreferences.this, key);
                    }
                    if (mEnclosedPepperListener != null) {
                        mEnclosedPepperListener.onSharedPreferenceChanged(SharedPreferences.this, key);
                    }
                }
            }
        }
    }

    /**
     *
     * @param context
     * @return returns the default shared preferences for this app's context
     */
    public static SharedPreferences getApplicationPreferences(Context context)
    {
        // The application context is used, so the result is the same whichever context of the app
        // is passed in.
        return (new SharedPreferences(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())));
    }

    /**
     *
     * @param activity
     * @param mode the file access mode, see {@link Context#MODE_PRIVATE}, {@link Context#MODE_WORLD_READABLE}, {@link Context#MODE_WORLD_WRITEABLE}
     * @return
     */
    public static SharedPreferences getActivityPreferences(Activity activity, int mode)
    {
        return (new SharedPreferences(activity.getPreferences(mode)));
    }

    /**
     *
     * @param activity
     * @param fragment
     * @param mode the file access mode, see {@link Context#MODE_PRIVATE}, {@link Context#MODE_WORLD_READABLE}, {@link Context#MODE_WORLD_WRITEABLE}
     * @return
     */
    public static SharedPreferences getFragmentPreferences(Activity activity, Fragment fragment, int mode)
    {
        // The fragment's runtime class decides the file, so each fragment subclass gets its own
        // preferences.
        return (getClassPreferences(activity, fragment.getClass(), mode));
    }

    /**
     *
     * @param context
     * @param clazz
     * @param mode the file access mode, see {@link Context#MODE_PRIVATE}, {@link Context#MODE_WORLD_READABLE}, {@link Context#MODE_WORLD_WRITEABLE}
     * @return
     */
    public static SharedPreferences getClassPreferences(Context context, Class<?> clazz, int mode)
    {
        // The file is named after the fully qualified class name. Renaming or moving the class
        // switches to a different file and leaves the old values behind.
        return (new SharedPreferences(context.getSharedPreferences(clazz.getName(), mode)));
    }

    /**
     *
     * @param context
     * @param prefsName
     * @param mode the file access mode, see {@link Context#MODE_PRIVATE}, {@link Context#MODE_WORLD_READABLE}, {@link Context#MODE_WORLD_WRITEABLE}
     * @return
     */
    public static SharedPreferences getContextPreferences(Context context, String prefsName, int mode)
    {
        return (new SharedPreferences(context.getSharedPreferences(prefsName, mode)));
    }

    /**
     * A null argument returns null, and an instance of this type is returned as is, so a wrapper
     * is never wrapped twice.
     */
    public static SharedPreferences getWrappedPreferences(android.content.SharedPreferences prefs)
    {
        SharedPreferences ret = null;

        if (prefs == null) {
            ret = null;

        } else if (prefs instanceof SharedPreferences) {
            ret = (SharedPreferences) prefs;

        } else {
            ret = new SharedPreferences(prefs);
        }

        return (ret);
    }

    protected SharedPreferences(android.content.SharedPreferences sourcePreferences)
    {
        // The handler is bound to the main looper whatever thread builds the wrapper, which is
        // what lets the proxies re-post events to the main thread.
        mMainThreadHandler = new Handler(Looper.getMainLooper());
        mEnclosedPreferences = sourcePreferences;
        mListeners = new WeakHashMap<Object, OnSharedPreferenceChangeListenerProxy>();
    }

    @Override
    public boolean contains(String key)
    {
        return (mEnclosedPreferences.contains(key));
    }

    @Override
    public Editor edit()
    {
        return (new Editor(mEnclosedPreferences.edit()));
    }

    @Override
    public Map<String, ?> getAll()
    {
        // A NullPointerException from the enclosed getAll yields an empty immutable map instead.
        try {
            return (mEnclosedPreferences.getAll());

        } catch (NullPointerException e) {
            return (Collections.emptyMap());
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defValue)
    {
        // The plain getters pass defValue as castFailResult, so a value stored under another type
        // reads as the default instead of throwing.
        return (getBoolean(key, defValue, defValue));
    }

    /**
     *
     * @param key the key name for the data
     * @param defValue the default value to be returned if the key is not found in the prefs
     * @param castFailResult the result to be returned in case it's not possible to cast the result - this is useful for cases where it can be avoided to wrap the call
     * in a try-catch block
     * @return
     */
    public boolean getBoolean(String key, boolean defValue, boolean castFailResult)
    {
        boolean ret = false;
        // Only ClassCastException maps to castFailResult; any other exception reaches the caller.
        // The same holds for the float, int, long, String and string set getters.
        try {
            ret = mEnclosedPreferences.getBoolean(key, defValue);

        } catch (ClassCastException e) {
            ret = castFailResult;
        }

        return (ret);
    }

    /**
     *
     * @param key the key name for the data
     * @param defValue the default value to be returned if the key is not found in the prefs
     * @return
     */
    public double getDouble(String key, double defValue)
    {
        return (getDouble(key, defValue, defValue));
    }

    /**
     * Retrieve a double value from the preferences.
     *
     * @param key the key name for the data
     * @param defValue the default value to be returned if the key is not found in the prefs
     * @param castFailResult the result to be returned in case it's not possible to cast the result - this is useful for cases where it can be avoided to wrap the call
     * in a try-catch block
     * @return
     */
    public double getDouble(String key, double defValue, double castFailResult)
    {
        double ret = 0;

        // Unlike the plain type getters, this catches every Exception. A stored double whose bits
        // equal the sentinel reads back as defValue, exactly like a missing key.
        try {
            // fixed sentinel bit pattern marking a missing key
            long valueLong = mEnclosedPreferences.getLong(key, 9221120304362676224L);

            if (valueLong == 9221120304362676224L) {
                ret = defValue;

            } else {
                ret = Double.longBitsToDouble(valueLong);
            }

        } catch (Exception e) {
            ret = castFailResult;
        }

        return (ret);
    }

    /**
     * <p>helper function to get an enumerated value, storing the enum itself is problematic - if the enum's value changes, the previously stored values will not
     * deserialize properly - it makes more sense to store just a name or id:value pair and map that accordingly after storing the name or id:value in the preferences</p>
     *
     * <p><b>Note!</b> uses {@link Enum#name()} to store the enum's name property, so don't use anonymous enums or enums you intend to change names during an update</p>
     *
     * @param defValue the value to be returned if the key is not found in the stored preferences
     * @param <T>
     * @return
     */
    public <T extends Enum<T>> T getEnumByName(Class<T> enumClazz, String key, T defValue)
    {
        return (getEnumByName(enumClazz, key, defValue, defValue));
    }

    public <T extends Enum<T>> T getEnumByName(Class<T> enumClazz, String key, T defValue, T castFailResult)
    {
        T ret = null;

        try {

            // A missing key gives defValue; a value stored under another type throws and gives
            // castFailResult.
            String enumName = mEnclosedPreferences.getString(key, null);

            if (enumName == null) {
                ret = defValue;

            } else {
                // A name with no matching constant makes valueOf throw, which also gives
                // castFailResult.
                ret = Enum.valueOf(enumClazz, enumName);
            }

        } catch (Exception e) {
            ret = castFailResult;
        }

        return (ret);
    }

    @Override
    public float getFloat(String key, float defValue)
    {
        return (getFloat(key, defValue, defValue));
    }

    /**
     *
     * @param key the key name for the data
     * @param defValue the default value to be returned if the key is not found in the prefs
     * @param castFailResult the result to be returned in case it's not possible to cast the result - this is useful for cases where it can be avoided to wrap the call
     * in a try-catch block
     * @return
     */
    public float getFloat(String key, float defValue, float castFailResult)
    {
        float ret = 0;

        try {
            ret = mEnclosedPreferences.getFloat(key, defValue);

        } catch (ClassCastException e) {
            ret = castFailResult;
        }

        return (ret);
    }

    @Override
    public int getInt(String key, int defValue)
    {
        return (getInt(key, defValue, defValue));
    }

    /**
     *
     * @param key the key name for the data
     * @param defValue the default value to be returned if the key is not found in the prefs
     * @param castFailResult the result to be returned in case it's not possible to cast the result - this is useful for cases where it can be avoided to wrap the call
     * in a try-catch block
     * @return
     */
    public int getInt(String key, int defValue, int castFailResult)
    {
        int ret = 0;

        try {
            ret = mEnclosedPreferences.getInt(key, defValue);

        } catch (ClassCastException e) {
            ret = castFailResult;
        }

        return (ret);
    }

    /**
     * returns an int[] array for a string that was stored with a prior call to {@link Editor#putIntArray}
     *
     * note: this does not handle null elements
     *
     * @param key the key name for the data
     * @param defValue the default value to be returned if the key is not found in the prefs
     * @return
     */
    public int[] getIntArray(String key, int[] defValue)
    {
        return (getIntArray(key, defValue, defValue));
    }

    /**
     * returns an int[] array for a string that was stored with a prior call to {@link Editor#putIntArray}
     *
     * note: this does not handle null elements
     *
     * @param key the key name for the data
     * @param defValue the default value to be returned if the key is not found in the prefs
     * @param castFailResult the result to be returned in case it's not possible to cast the result - this is useful for cases where it can be avoided to wrap the call
     * in a try-catch block
     * @return
     */
    public int[] getIntArray(String key, int[] defValue, int[] castFailResult)
    {
        int[] ret = null;

        try {
            String valueString = mEnclosedPreferences.getString(key, null);

            if (valueString == null) {
                ret = defValue;

            } else {
                // The -1 limit keeps trailing empty strings, so "1;" yields two items. Any item
                // that is not an int, including the single empty item of a stored "", makes the
                // whole call return castFailResult.
                String[] itemsString = valueString.split(";", -1);
                ret = new int[itemsString.length];
                for (int i = 0; i < itemsString.length; i++) {
                    ret[i] = Integer.parseInt(itemsString[i]);
                }
            }

        } catch (Exception e) {
            ret = castFailResult;
        }

        return (ret);
    }

    /**
     * returns an Integer[] array for a string that was stored with a prior call to {@link Editor#putIntArray}
     *
     * @param key the key name for the data
     * @param defValue the default value to be returned if the key is not found in the prefs
     * @return
     */
    public Integer[] getIntArray(String key, Integer[] defValue)
    {
        return (getIntArray(key, defValue, defValue));
    }

    /**
     * returns an Integer[] array for a string that was stored with a prior call to {@link Editor#putIntArray}
     *
     * @param key the key name for the data
     * @param defValue the default value to be returned if the key is not found in the prefs
     * @param castFailResult the result to be returned in case it's not possible to cast the result - this is useful for cases where it can be avoided to wrap the call
     * in a try-catch block
     * @return
     */
    public Integer[] getIntArray(String key, Integer[] defValue, Integer[] castFailResult)
    {
        Integer[] ret = null;

        try {
            String valueString = mEnclosedPreferences.getString(key, null);

            if (valueString == null) {
                ret = defValue;

            } else {
                // Empty items become null elements: "1;;3" gives {1, null, 3}, and "" gives
                // {null}. Any other item that does not parse makes the whole call return
                // castFailResult.
                String[] itemsString = valueString.split(";", -1);
                ret = new Integer[itemsString.length];
                for (int i = 0; i < itemsString.length; i++) {
                    if (itemsString[i] == null) {
                        ret[i] = null;

                    } else if (itemsString[i].equals("")) {
                        ret[i] = null;

                    } else {
                        ret[i] = Integer.valueOf(itemsString[i]);
                    }
                }
            }

        } catch (Exception e) {
            ret = castFailResult;
        }

        return (ret);
    }

    @Override
    public long getLong(String key, long defValue)
    {
        return (getLong(key, defValue, defValue));
    }

    /**
     *
     * @param key the key name for the data
     * @param defValue the default value to be returned if the key is not found in the prefs
     * @param castFailResult the result to be returned in case it's not possible to cast the result - this is useful for cases where it can be avoided to wrap the call
     * in a try-catch block
     * @return
     */
    public long getLong(String key, long defValue, long castFailResult)
    {
        long ret = 0;

        try {
            ret = mEnclosedPreferences.getLong(key, defValue);

        } catch (ClassCastException e) {
            ret = castFailResult;
        }

        return (ret);
    }

    @Override
    public String getString(String key, String defValue)
    {
        return (getString(key, defValue, defValue));
    }

    /**
     *
     * @param key the key name for the data
     * @param defValue the default value to be returned if the key is not found in the prefs
     * @param castFailResult the result to be returned in case it's not possible to cast the result - this is useful for cases where it can be avoided to wrap the call
     * in a try-catch block
     * @return
     */
    public String getString(String key, String defValue, String castFailResult)
    {
        String ret = null;

        try {
            ret = mEnclosedPreferences.getString(key, defValue);

        } catch (ClassCastException e) {
            ret = castFailResult;
        }

        return (ret);
    }

    @Override
    public Set<String> getStringSet(String key, java.util.Set<String> defValue)
    {
        return (getStringSet(key, defValue, defValue));
    }



    /**
     *
     * @param key the key name for the data
     * @param defValue the default value to be returned if the key is not found in the prefs
     * @param castFailResult the result to be returned in case it's not possible to cast the result - this is useful for cases where it can be avoided to wrap the call
     * in a try-catch block
     * @return
     */
    public java.util.Set<String> getStringSet(String key, java.util.Set<String> defValue, java.util.Set<String> castFailResult)
    {
        java.util.Set<String> ret = null;

        try {
            ret = mEnclosedPreferences.getStringSet(key, defValue);

        } catch (ClassCastException e) {
            ret = castFailResult;
        }

        return (ret);
    }

    /**
     * delimiter that {@link Editor#putStringArray} puts before, between and after the elements,
     * {@link #getStringArray(String, String[], String[])} uses it to tell such a string array from a plain string
     */
    private static final String DELIMITER = "@@";

    /**
     * returns a String[] array for a string that was stored with a prior call to {@link Editor#putStringArray}
     *
     * @param key the key name for the data
     * @param defValue the default value to be returned if the key is not found in the prefs
     * @return
     */
    public String[] getStringArray(String key, String[] defValue)
    {
        return (getStringArray(key, defValue, defValue));
    }

    /**
     * returns a String[] array for a string that was stored with a prior call to {@link Editor#putStringArray}
     *
     * @param key the key name for the data
     * @param defValue the default value to be returned if the key is not found in the prefs
     * @param castFailResult the result to be returned in case it's not possible to cast the result - this is useful for cases where it can be avoided to wrap the call
     * in a try-catch block
     * @return
     */
    public String[] getStringArray(String key, String[] defValue, String[] castFailResult)
    {
        String[] ret = null;

        try {

            // contains is checked first because getString with a null default cannot tell a
            // missing key apart. A key stored under another type makes getString throw
            // ClassCastException and returns castFailResult.
            if (!contains(key)) {
                ret = defValue;

            } else {
                String value = mEnclosedPreferences.getString(key, null);

                // The -1 limit keeps the trailing empty string: "@@a@@b@@" splits into {"", "a",
                // "b", ""}, and "@@" into {"", ""}.
                String[] parts = value.split(DELIMITER, -1);

                // Without DELIMITER, split returns the whole value as its only item, which marks a
                // plain string; this is reported as ClassCastException so that castFailResult is
                // returned. Interning makes the identity test compare content.
                if (parts[0].intern() == value.intern()) {
                    throw (new ClassCastException("not a string array stored with putStringArray"));
                }

                // The empty first and last items come from the leading and trailing DELIMITER and
                // are dropped, so {"", "a", "b", ""} gives {"a", "b"}.
                ret = new String[parts.length-2];

                for (int i = 1; i < parts.length-1; i++) {
                    ret[i-1] = parts[i];
                }
            }

        } catch (ClassCastException e) {
            ret = castFailResult;
        }

        return (ret);
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(android.content.SharedPreferences.OnSharedPreferenceChangeListener listener)
    {
        // Each registration creates a new proxy. The enclosed preferences only ever see proxies,
        // never the caller's listener.
        OnSharedPreferenceChangeListenerProxy proxy = new OnSharedPreferenceChangeListenerProxy(listener);

        mListeners.put(listener, proxy);

        mEnclosedPreferences.registerOnSharedPreferenceChangeListener(proxy);
    }

    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener)
    {
        OnSharedPreferenceChangeListenerProxy proxy = new OnSharedPreferenceChangeListenerProxy(listener);

        mListeners.put(listener, proxy);

        mEnclosedPreferences.registerOnSharedPreferenceChangeListener(proxy);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(android.content.SharedPreferences.OnSharedPreferenceChangeListener listener)
    {
        // The proxy stored at registration is removed from the map and unregistered, because the
        // enclosed preferences know only that proxy object.
        OnSharedPreferenceChangeListenerProxy proxy = mListeners.remove(listener);
        mEnclosedPreferences.unregisterOnSharedPreferenceChangeListener(proxy);
    }

    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener)
    {
        OnSharedPreferenceChangeListenerProxy proxy = mListeners.remove(listener);
        mEnclosedPreferences.unregisterOnSharedPreferenceChangeListener(proxy);
    }
}
