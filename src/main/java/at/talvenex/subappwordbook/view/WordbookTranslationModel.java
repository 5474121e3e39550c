/*
 * Instances are built only through createWordbookTranslationModel. It returns a model only when
 * the engine has a wordbook for the category in that language. The constructor puts each entry
 * itself into the cell map, so the entries getWordbookEntry finds are the same objects the list
 * shows. Changing an entry's playback status therefore changes its row on the next bind. The
 * section title comes from the engine's category, and the information text is a free slot that
 * starts out null.
 */
package at.talvenex.subappwordbook.view;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.ListSectionDataSource;
import at.talvenex.baseshared.listsectionframework.model.Section;
import at.talvenex.baseshared.listsectionframework.view.SectionView;
import at.talvenex.subappwordbook.engines.WordbookEngine;
import at.talvenex.subappwordbook.models.Wordbook;
import at.talvenex.subappwordbook.models.WordbookCategory;
import at.talvenex.subappwordbook.models.WordbookEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pepper.java.util.LinkedHashMap;

/**
 * Data source for one category in one language: one section with the category title and a cell per
 * wordbook entry, keyed by entry id in file order.
 */
public class WordbookTranslationModel implements ListSectionDataSource {

    private final String mLanguageCode;
    private final String mCategoryId;
    private final Wordbook mWordbook;
    private final List<Section> mSections = new ArrayList<>();
    private String mInformationText;

    private WordbookTranslationModel(String languageCode, String categoryId, Wordbook wordbook) {
        mLanguageCode = languageCode;
        mCategoryId = categoryId;
        mWordbook = wordbook;

        HashMap<String, ListCell> cells = new LinkedHashMap<>();
        // A repeated entry id leaves the last entry in the map. getWordbookEntry scans the list
        // instead, so it returns the first one.
        for (WordbookEntry entry : wordbook.getEntries()) {
            cells.put(entry.getId(), entry);
        }
        WordbookCategory category = WordbookEngine.getInstance().getCategoryWithId(categoryId);
        // A category id the engine does not know gives a section without a title.
        String title = category != null ? category.getCategoryTitle() : null;
        mSections.add(new WordbookTranslationSection(WordbookTranslationSection.sSectionIdentifier, title, cells));
    }

    /**
     * Returns null when the category has no wordbook in that language.
     */
    public static WordbookTranslationModel createWordbookTranslationModel(String languageCode, String categoryId) {
        // Null inputs return null before the engine is asked.
        if (languageCode == null || categoryId == null) {
            return null;
        }
        Wordbook wordbook = WordbookEngine.getInstance().getWordbook(categoryId, languageCode);
        if (wordbook == null) {
            return null;
        }
        return new WordbookTranslationModel(languageCode, categoryId, wordbook);
    }

    public WordbookEntry getWordbookEntry(String identifier) {
        for (WordbookEntry entry : mWordbook.getEntries()) {
            // Entries without an id are skipped, and a null identifier matches nothing, so the
            // method then returns null.
            if (entry.getId() != null && entry.getId().equals(identifier)) {
                return entry;
            }
        }
        return null;
    }

    public String getLanguageCode() {
        return mLanguageCode;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public String getInformationText() {
        return mInformationText;
    }

    public void setInformationText(String informationText) {
        mInformationText = informationText;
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
        return WordbookTranslationCellView.class;
    }
}
