/*
 * Gson fills the five serialized fields from their JSON names. The playback status lives only in
 * memory and counts as stopped until something sets it. The translation cell reads that status to
 * decide whether to show buffering.
 */
package at.talvenex.subappwordbook.models;

import at.talvenex.baseshared.listsectionframework.model.ListCell;

import com.google.gson.annotations.SerializedName;

/**
 * One phrase of a wordbook: the German original, its translation, the audio file name inside the
 * language's downloaded folder and the URL to stream it from.
 */
public class WordbookEntry implements ListCell {

    public enum AudioPlaybackStatus {
        AUDIO_STOPPED,
        AUDIO_BUFFERING,
        AUDIO_STARTED,
        AUDIO_FAILED
    }

    @SerializedName("id")
    private String mId;
    @SerializedName("original")
    private String mOriginal;
    @SerializedName("translation")
    private String mTranslation;
    @SerializedName("audio_file")
    private String mAudioFile;
    @SerializedName("audio_url")
    private String mAudioResourceUrl;

    /**
     * Being transient, Gson neither reads this from JSON nor writes it, so a freshly parsed entry
     * holds null here.
     */
    private transient AudioPlaybackStatus mAudioPlaybackStatus;

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getTitle() {
        return mOriginal;
    }

    public String getOriginal() {
        return mOriginal;
    }

    public String getTranslation() {
        return mTranslation;
    }

    public String getAudioFile() {
        return mAudioFile;
    }

    public String getAudioResourceUrl() {
        return mAudioResourceUrl;
    }

    public AudioPlaybackStatus getAudioPlaybackStatus() {
        // Null reads as AUDIO_STOPPED, so callers never receive null from this getter.
        return mAudioPlaybackStatus != null ? mAudioPlaybackStatus : AudioPlaybackStatus.AUDIO_STOPPED;
    }

    public void setAudioPlaybackStatus(AudioPlaybackStatus audioPlaybackStatus) {
        mAudioPlaybackStatus = audioPlaybackStatus;
    }
}
