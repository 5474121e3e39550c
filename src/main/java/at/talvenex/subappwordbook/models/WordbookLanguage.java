package at.talvenex.subappwordbook.models;

import com.google.gson.annotations.SerializedName;

/**
 * One wordbook language from wordbook_meta.json: code, German title, flag code and the URL of the
 * zip with all its audio files.
 */
public class WordbookLanguage {
    @SerializedName("id")
    private String mId;
    @SerializedName("code")
    private String mLanguageCode;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("flag")
    private String mFlagCode;
    @SerializedName("audio_url")
    private String mAudioResourceUrl;

    public String getId() {
        return mId;
    }

    public String getLanguageCode() {
        return mLanguageCode;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getFlagCode() {
        return mFlagCode;
    }

    public String getAudioResourceUrl() {
        return mAudioResourceUrl;
    }
}
