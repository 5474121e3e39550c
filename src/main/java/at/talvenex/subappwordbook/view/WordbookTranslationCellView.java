/*
 * The row reflects the entry's playback status as it is at bind time. A status change therefore
 * shows only when the row is bound again.
 */
package at.talvenex.subappwordbook.view;

import android.content.Context;
import android.util.AttributeSet;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.view.CellView;
import at.talvenex.subappwordbook.models.WordbookEntry;

/**
 * Cell of one wordbook entry: the German original as title, the translation below it, and a
 * progress bar while its audio is buffering.
 */
public class WordbookTranslationCellView extends CellView {

    private WordbookEntry mModel;

    public WordbookTranslationCellView(Context context) {
        super(context);
    }

    public WordbookTranslationCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public WordbookEntry getModel() {
        return mModel;
    }

    @Override
    public void setModel(ListCell model) {
        super.setModel(model);
        // Other model types get only the base binding.
        if (model instanceof WordbookEntry) {
            mModel = (WordbookEntry) model;
            showSubTitle(mModel.getTranslation(), SubtitleAlignment.BELOW_TITLE_ITALIC);
            // getAudioPlaybackStatus never returns null, so an entry that was never played shows
            // no bar. STOPPED, STARTED and FAILED all hide it as well.
            if (mModel.getAudioPlaybackStatus() == WordbookEntry.AudioPlaybackStatus.AUDIO_BUFFERING) {
                showProgressBar();
            } else {
                dismissProgressBar();
            }
            alignContentWithSectionTitle();
        }
    }
}
