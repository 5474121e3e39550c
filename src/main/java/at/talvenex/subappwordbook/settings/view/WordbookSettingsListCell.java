/*
 * Pairs a fixed WordbookLanguage with a mutable audio status. Id and title are read from the
 * language on each call.
 */
package at.talvenex.subappwordbook.settings.view;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.subappwordbook.models.WordbookLanguage;

/**
 * One language on the wordbook settings screen with the state of its offline audio. Keyed by the
 * language code.
 */
public class WordbookSettingsListCell implements ListCell {

    /**
     * WordbookSettings.getAudioSourceStatus never yields DELETING, so that state comes only from
     * the constructor argument or setAudioSourceStatus.
     */
    public enum AudioSourceStatus {
        NO_AUDIO_SOURCE,
        DOWNLOADING,
        DOWNLOADED,
        DELETING
    }

    private final WordbookLanguage mWordbookLanguage;
    private AudioSourceStatus mAudioSourceStatus;

    public WordbookSettingsListCell(WordbookLanguage wordbookLanguage, AudioSourceStatus audioSourceStatus) {
        mWordbookLanguage = wordbookLanguage;
        mAudioSourceStatus = audioSourceStatus;
    }

    @Override
    public String getId() {
        // The language code matches the key under which WordbookSettings stores this cell. It is
        // also the value WordbookSettingsView sends to the presenter on a tap.
        return mWordbookLanguage.getLanguageCode();
    }

    @Override
    public String getTitle() {
        return mWordbookLanguage.getTitle();
    }

    public WordbookLanguage getWordbookLanguage() {
        return mWordbookLanguage;
    }

    public AudioSourceStatus getAudioSourceStatus() {
        return mAudioSourceStatus;
    }

    /**
     * The row shows the new status only once it is bound again, for example after
     * notifyAdapterDataSetChanged.
     */
    public void setAudioSourceStatus(AudioSourceStatus audioSourceStatus) {
        mAudioSourceStatus = audioSourceStatus;
    }
}
