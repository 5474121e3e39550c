package at.talvenex.subappwordbook.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of one category file, default_jsons/&lt;category id&gt;.json: one wordbook per language.
 */
public class SchutzbriefWordbookGsonResponse {
    @SerializedName("wordbooks")
    private List<Wordbook> mWordbooks;

    public List<Wordbook> getWordbooks() {
        return mWordbooks != null ? mWordbooks : new ArrayList<>();
    }
}
