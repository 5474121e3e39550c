/*
 * Keeps the wordbook settings screen's per-language audio-download status in step with the
 * singleton WordbookEngine. While the presenter is inside its Mortar scope, a weakly-referencing
 * listener is registered with the engine. Each engine event is mapped to an AudioSourceStatus on
 * the matching cell, followed by an adapter refresh. onLoad re-reads every cell's status before
 * handing the shared WordbookSettings model to the view. A cell tap deletes the language's audio,
 * starts a download, or does nothing, depending on the engine's current state.
 */
package at.talvenex.subappwordbook.settings.view;

import android.os.Bundle;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.Section;
import at.talvenex.subappwordbook.engines.WordbookEngine;
import at.talvenex.subappwordbook.models.WordbookLanguage;

import java.lang.ref.WeakReference;

import mortar.MortarScope;
import mortar.ViewPresenter;

public class WordbookSettingsViewPresenter extends ViewPresenter<WordbookSettingsView> {

    /**
     * Variables
     */
    private WordbookSettings mModel;

    /**
     * Holds only a weak reference back to this presenter, so the engine's registration does not
     * keep the presenter reachable. The same instance is passed to both register and unregister.
     */
    private WordbookDownloadStateListener mWordbookDownloadStateListener;

    /**
     * Constructor
     */
    public WordbookSettingsViewPresenter() {
        super();

        mModel = new WordbookSettings();

        mWordbookDownloadStateListener = new WordbookDownloadStateListener(this);
    }

    @Override
    protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);

        // Paired with the unregister in onExitScope; engine events reach this presenter only
        // between these two calls.
        WordbookEngine.getInstance().registerAudioResourcesDownloadStateListener(mWordbookDownloadStateListener);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);

        // Events are received only while in scope, so each WordbookSettingsListCell is re-read
        // from WordbookSettings.getAudioSourceStatus rather than trusting its stored value. Cells
        // of other types are skipped.
        if (mModel != null && mModel.getSections() != null) {
            for (Section section : mModel.getSections()) {
                for (ListCell listCell : section.getContent().values()) {
                    if (listCell instanceof WordbookSettingsListCell) {
                        WordbookSettingsListCell wordbookSettingsListCell = (WordbookSettingsListCell) listCell;

                        wordbookSettingsListCell.setAudioSourceStatus(
                                WordbookSettings.getAudioSourceStatus(wordbookSettingsListCell.getWordbookLanguage()));
                    }
                }
            }
        }

        // getView() is null when no view is attached, and the model is then not pushed until a
        // later load.
        if (getView() != null) {
            getView().setModel(mModel);
        }
    }

    @Override
    protected void onSave(Bundle outState) {
        super.onSave(outState);
    }

    @Override
    protected void onExitScope() {
        // Unregisters before calling super, so no engine event arrives after the scope is left.
        WordbookEngine.getInstance().unregisterAudioResourcesDownloadStateListener(mWordbookDownloadStateListener);

        super.onExitScope();
    }

    /**
     * Public Methods
     */

    public void onCellItemClick(String cellKey) {
        // A tap acts as a toggle. A language whose audio is available is deleted, one not yet
        // downloading starts downloading, and a tap during an active download does nothing, so
        // repeated taps never start a second download. Null keys and keys without a
        // WordbookSettingsListCell are ignored.
        if (cellKey != null && mModel != null) {
            ListCell listCell = mModel.getCell(cellKey);

            if (listCell instanceof WordbookSettingsListCell) {
                WordbookSettingsListCell wordbookSettingsListCell = (WordbookSettingsListCell) listCell;

                if (WordbookEngine.getInstance().isAudioResourceAvailable(wordbookSettingsListCell.getWordbookLanguage())) {
                    WordbookEngine.getInstance().deleteDownloadedAudioResource(wordbookSettingsListCell.getWordbookLanguage());
                } else if(!WordbookEngine.getInstance().isDownloadingAudioResources(wordbookSettingsListCell.getWordbookLanguage())){
                    WordbookEngine.getInstance().downloadAudioResources(wordbookSettingsListCell.getWordbookLanguage());
                }
            }
        }
    }

    /**
     * Private Methods
     */

    private void updateAudioSourceStatus(WordbookLanguage wordbookLanguage, WordbookSettingsListCell.AudioSourceStatus audioSourceStatus) {
        if (wordbookLanguage == null || audioSourceStatus == null) {
            return;
        }

        // Cells are looked up by the language code, so only a cell whose key equals that code is
        // updated. An unknown code changes nothing and triggers no refresh.
        ListCell listCell = mModel.getCell(wordbookLanguage.getLanguageCode());

        if (listCell instanceof WordbookSettingsListCell) {
            ((WordbookSettingsListCell) listCell).setAudioSourceStatus(audioSourceStatus);

            if (getView() != null) {
                // The cell is changed in place, so the adapter must be told to redraw. The new
                // status is stored even when no view is attached.
                getView().notifyAdapterDataSetChanged();
            }
        }
    }

    /**
     * Private Classes
     */

    private static class WordbookDownloadStateListener implements WordbookEngine.WordbookAudioResourcesDownloadStateListener {

        /**
         * Cleared once the presenter is garbage-collected, after which every callback becomes a
         * no-op.
         */
        private WeakReference<WordbookSettingsViewPresenter> mPresenterWeakReference;

        public WordbookDownloadStateListener(WordbookSettingsViewPresenter wordbookSettingsViewPresenter) {
            mPresenterWeakReference = new WeakReference<>(wordbookSettingsViewPresenter);
        }

        @Override
        public void didStartDownloadingAudioResources(WordbookLanguage wordbookLanguage) {
            // Each callback checks the reference, because the presenter may already be gone when
            // the engine reports.
            if (mPresenterWeakReference != null && mPresenterWeakReference.get() != null) {
                mPresenterWeakReference.get().updateAudioSourceStatus(
                        wordbookLanguage, WordbookSettingsListCell.AudioSourceStatus.DOWNLOADING);
            }
        }

        @Override
        public void didFinishDownloadingAudioResources(WordbookLanguage wordbookLanguage) {
            if (mPresenterWeakReference != null && mPresenterWeakReference.get() != null) {
                mPresenterWeakReference.get().updateAudioSourceStatus(
                        wordbookLanguage, WordbookSettingsListCell.AudioSourceStatus.DOWNLOADED);
            }
        }

        @Override
        public void didFailDownloadingAudioResources(WordbookLanguage wordbookLanguage) {
            // Failed and cancelled downloads both return the cell to NO_AUDIO_SOURCE, the state in
            // which a tap starts a new download.
            if (mPresenterWeakReference != null && mPresenterWeakReference.get() != null) {
                mPresenterWeakReference.get().updateAudioSourceStatus(
                        wordbookLanguage, WordbookSettingsListCell.AudioSourceStatus.NO_AUDIO_SOURCE);
            }
        }

        @Override
        public void didCancelDownloadingAudioResources(WordbookLanguage wordbookLanguage) {
            if (mPresenterWeakReference != null && mPresenterWeakReference.get() != null) {
                mPresenterWeakReference.get().updateAudioSourceStatus(
                        wordbookLanguage, WordbookSettingsListCell.AudioSourceStatus.NO_AUDIO_SOURCE);
            }
        }

        @Override
        public void didStartDeletingAudioResources(WordbookLanguage wordbookLanguage) {
            if (mPresenterWeakReference != null && mPresenterWeakReference.get() != null) {
                mPresenterWeakReference.get().updateAudioSourceStatus(
                        wordbookLanguage, WordbookSettingsListCell.AudioSourceStatus.DELETING);
            }
        }

        @Override
        public void didFinishDeletingAudioResources(WordbookLanguage wordbookLanguage, boolean invalidated) {
            if (mPresenterWeakReference != null && mPresenterWeakReference.get() != null) {
                // When invalidated is true the cell shows NO_AUDIO_SOURCE; otherwise it returns to
                // DOWNLOADED.
                if (invalidated) {
                    mPresenterWeakReference.get().updateAudioSourceStatus(
                            wordbookLanguage, WordbookSettingsListCell.AudioSourceStatus.NO_AUDIO_SOURCE);
                } else {
                    mPresenterWeakReference.get().updateAudioSourceStatus(
                            wordbookLanguage, WordbookSettingsListCell.AudioSourceStatus.DOWNLOADED);
                }
            }
        }
    }
}
