/*
 * Builds the settings list data once, at construction. For each language the engine reports, it
 * creates a WordbookSettingsListCell keyed by language code, with a status from
 * getAudioSourceStatus, and puts all cells into a single WordbookCategorySection. getCell reads
 * the same map that was handed to the section. Every section and cell is drawn with a fixed view
 * class, whatever model class is asked about.
 */
package at.talvenex.subappwordbook.settings.view;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.ListSectionDataSource;
import at.talvenex.baseshared.listsectionframework.model.Section;
import at.talvenex.baseshared.listsectionframework.view.SectionView;
import at.talvenex.subappwordbook.engines.WordbookEngine;
import at.talvenex.subappwordbook.models.WordbookLanguage;
import at.talvenex.subappwordbook.view.WordbookCategorySection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pepper.java.util.LinkedHashMap;

/**
 * Data source of the wordbook settings screen: one section with a cell per language (in the
 * engine's order) showing whether its audio is available offline.
 */
public class WordbookSettings implements ListSectionDataSource {

    public static final String sSectionIdentifier = "sWordbookSettingsSectionIdentifier";

    private final List<Section> mSections = new ArrayList<>();
    private final HashMap<String, ListCell> mCells = new LinkedHashMap<>();

    public WordbookSettings() {
        // The statuses are a snapshot taken here. A later engine change shows only if a cell's
        // status is set again.
        for (WordbookLanguage wordbookLanguage : WordbookEngine.getInstance().getLanguages()) {
            // A repeated language code replaces the earlier cell under that key.
            mCells.put(wordbookLanguage.getLanguageCode(), new WordbookSettingsListCell(wordbookLanguage, getAudioSourceStatus(wordbookLanguage)));
        }
        mSections.add(new WordbookCategorySection(sSectionIdentifier, "Aussprache offline speichern", mCells));
    }

    /**
     * The engine's current state for the language's audio.
     */
    public static WordbookSettingsListCell.AudioSourceStatus getAudioSourceStatus(WordbookLanguage wordbookLanguage) {
        // The checks run in order, so a language whose audio is available counts as DOWNLOADED
        // even while a download is also running. DELETING is never returned here.
        if (WordbookEngine.getInstance().isAudioResourceAvailable(wordbookLanguage)) {
            return WordbookSettingsListCell.AudioSourceStatus.DOWNLOADED;
        }
        if (WordbookEngine.getInstance().isDownloadingAudioResources(wordbookLanguage)) {
            return WordbookSettingsListCell.AudioSourceStatus.DOWNLOADING;
        }
        return WordbookSettingsListCell.AudioSourceStatus.NO_AUDIO_SOURCE;
    }

    public ListCell getCell(String key) {
        // Null for a code that no language supplied.
        return mCells.get(key);
    }

    @Override
    public List<Section> getSections() {
        return mSections;
    }

    @Override
    public Class getSectionViewType(Class aModelClass) {
        return SectionView.class;
    }

    @Override
    public Class getCellViewType(Class aModelClass) {
        return WordbookSettingsCellView.class;
    }
}
