/*
 * Reads Android string-array resources whose items have the form key|value and turns each array
 * into a map from key to a string, Integer or Float value. Each getter loads the array, splits
 * every item once at its first '|', and puts the two parts into a new map. An item with no '|'
 * aborts the whole call with MapFormatException.
 */
package pepper.android.content.res;

import android.content.res.Resources;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;

import java.util.regex.Pattern;

import pepper.java.util.LinkedHashMap;

public class ResourcesWrapper {

    /**
     * The pipe is escaped because a bare | in a regex is an empty alternation, which would split
     * between every character.
     */
    private static final Pattern sKeyValueSplitter = Pattern.compile("\\|");
    private final Resources mResources;

    public ResourcesWrapper(@NonNull Resources resources){
        mResources = resources;
    }

    public LinkedHashMap<String, String> getStringMap(@ArrayRes int rId){
        final String[] arr = mResources.getStringArray(rId);
        final LinkedHashMap<String, String> m = new LinkedHashMap<>();
        for (String s : arr) {
            // Limit 2 splits only at the first '|': "a|b|c" gives key "a" and value "b|c", and
            // "a|" gives key "a" and value "" because a positive limit keeps trailing empty
            // strings.
            final String[] item = sKeyValueSplitter.split(s, 2);
            // An item without any '|' comes back as a single element, so length 1 lands here.
            if(item.length != 2){
                throw new MapFormatException("raw android string-array item must contain at least one '|' as key/value separator");
            }
            m.put(item[0], item[1]);
        }
        return m;
    }

    public LinkedHashMap<String, Integer> getIntegerMap(@ArrayRes int rId){
        final String[] arr = mResources.getStringArray(rId);
        final LinkedHashMap<String, Integer> m = new LinkedHashMap<>();
        for (String s : arr) {
            final String[] item = sKeyValueSplitter.split(s, 2);
            if(item.length != 2){
                throw new MapFormatException("raw android string-array item must contain at least one '|' as key/value separator");
            }
            // Only the exact text "null" yields a null value; anything else goes to parseInt, so
            // "a|" or "a|1.5" throws NumberFormatException rather than MapFormatException.
            Integer value = item[1].equals("null") ? null : Integer.parseInt(item[1]);
            m.put(item[0], value);
        }
        return m;
    }

    public LinkedHashMap<String, Float> getFloatMap(@ArrayRes int rId){
        final String[] arr = mResources.getStringArray(rId);
        final LinkedHashMap<String, Float> m = new LinkedHashMap<>();
        for (String s : arr) {
            final String[] item = sKeyValueSplitter.split(s, 2);
            if(item.length != 2){
                throw new MapFormatException("raw android string-array item must contain at least one '|' as key/value separator");
            }
            // parseFloat, unlike parseInt above, also accepts surrounding whitespace and forms
            // such as "1e3".
            Float value = item[1].equals("null") ? null : Float.parseFloat(item[1]);
            m.put(item[0], value);
        }
        return m;
    }

    /**
     * Unchecked, so the getters can throw it without declaring it.
     */
    public static class MapFormatException extends RuntimeException{
        private static final long serialVersionUID = 939386658458016110L;

        public MapFormatException() {
        }

        public MapFormatException(String detailMessage) {
            super(detailMessage);
        }

        public MapFormatException(Throwable throwable) {
            super(throwable);
        }

        public MapFormatException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }
    }
}
