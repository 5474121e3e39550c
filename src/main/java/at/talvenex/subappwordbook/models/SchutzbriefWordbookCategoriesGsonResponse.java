/*
 * Gson target for the languages and categories lists. Each getter replaces a missing list with an
 * empty one, so callers never receive null.
 */
package at.talvenex.subappwordbook.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of default_jsons/wordbook_meta.json: the languages and the categories.
 */
public class SchutzbriefWordbookCategoriesGsonResponse {
    @SerializedName("languages")
    private List<WordbookLanguage> mWordbookLanguages;
    @SerializedName("categories")
    private List<WordbookCategory> mWordbookCategories;

    public List<WordbookLanguage> getWordbookLanguages() {
        // Gson leaves the field null when the key is absent. The fallback list is new on every
        // call and is not stored, so anything added to it is lost.
        return mWordbookLanguages != null ? mWordbookLanguages : new ArrayList<>();
    }

    public List<WordbookCategory> getWordbookCategories() {
        return mWordbookCategories != null ? mWordbookCategories : new ArrayList<>();
    }
}
