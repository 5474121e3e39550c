/*
 * Binds a WordbookSettingsListCell to a list row after the base class has done its generic
 * binding. It shows the language's flag as a small icon and the status text below the title.
 * During DOWNLOADING or DELETING it also shows a progress bar.
 */
package at.talvenex.subappwordbook.settings.view;

import android.content.Context;
import android.util.AttributeSet;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.view.CellView;
import at.talvenex.subappwordbook.R;
import at.talvenex.subappwordbook.flags.FlagsHelper;

/**
 * Cell of one language on the settings screen: flag, title and the offline audio state.
 */
public class WordbookSettingsCellView extends CellView {

    private WordbookSettingsListCell mModel;

    public WordbookSettingsCellView(Context context) {
        super(context);
    }

    public WordbookSettingsCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public WordbookSettingsListCell getModel() {
        return mModel;
    }

    @Override
    public void setModel(ListCell model) {
        super.setModel(model);
        // Any other model type gets only the base binding.
        if (model instanceof WordbookSettingsListCell) {
            mModel = (WordbookSettingsListCell) model;
            showIcon(FlagsHelper.getCountryFlagIcon(mModel.getWordbookLanguage().getFlagCode(), getContext()), IconSize.SMALL);
            showSubTitle(getResources().getString(getStatusText(mModel.getAudioSourceStatus())), SubtitleAlignment.BELOW_TITLE);
            if (mModel.getAudioSourceStatus() == WordbookSettingsListCell.AudioSourceStatus.DOWNLOADING
                    || mModel.getAudioSourceStatus() == WordbookSettingsListCell.AudioSourceStatus.DELETING) {
                showProgressBar();
            } else {
                // Dismissed explicitly, so a row rebound from a downloading cell to a finished one
                // loses its bar.
                dismissProgressBar();
            }
        }
    }

    private static int getStatusText(WordbookSettingsListCell.AudioSourceStatus status) {
        // A cell built without a status reads as no audio, the same text as NO_AUDIO_SOURCE and
        // any unlisted status.
        if (status == null) {
            return R.string.wordbook__settings_status_no_audio;
        }
        switch (status) {
            case DOWNLOADING:
                return R.string.wordbook__settings_status_downloading;
            case DOWNLOADED:
                return R.string.wordbook__settings_status_downloaded;
            case DELETING:
                return R.string.wordbook__settings_status_deleting;
            case NO_AUDIO_SOURCE:
            default:
                return R.string.wordbook__settings_status_no_audio;
        }
    }
}
