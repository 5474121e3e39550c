/*
 * Gson target pairing a language code with its entries.
 */
package at.talvenex.subappwordbook.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of one category in one language.
 */
public class Wordbook {
    @SerializedName("code")
    private String mLanguageCode;
    @SerializedName("entries")
    private List<WordbookEntry> mEntries;

    public String getLanguageCode() {
        return mLanguageCode;
    }

    public List<WordbookEntry> getEntries() {
        // An absent entries key yields a new empty list on every call, never stored; the language
        // code is not checked and may be null.
        return mEntries != null ? mEntries : new ArrayList<>();
    }
}
