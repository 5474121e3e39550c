package at.talvenex.subappwordbook.models;

import at.talvenex.baseshared.listsectionframework.model.ListCell;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One wordbook category from wordbook_meta.json. Its id also names the asset file with the
 * category's wordbooks (default_jsons/&lt;id&gt;.json). Tags name the sections (configurations)
 * that list the category.
 */
public class WordbookCategory implements ListCell {
    @SerializedName("id")
    private String mId;
    @SerializedName("title")
    private String mCategoryTitle;
    @SerializedName("languages")
    private List<String> mLanguageCodes;
    @SerializedName("tags")
    private List<String> mTags;

    @Override
    public String getId() {
        return mId;
    }

    public String getCategoryId() {
        return mId;
    }

    public String getCategoryTitle() {
        return mCategoryTitle;
    }

    @Override
    public String getTitle() {
        return mCategoryTitle;
    }

    public List<String> getLanguageCodes() {
        return mLanguageCodes != null ? mLanguageCodes : new ArrayList<>();
    }

    public List<String> getTags() {
        return mTags != null ? mTags : new ArrayList<>();
    }
}
