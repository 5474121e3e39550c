package at.talvenex.subappwordbook.view;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.ListSectionDataSource;
import at.talvenex.baseshared.listsectionframework.model.Section;
import at.talvenex.baseshared.listsectionframework.view.SectionView;
import at.talvenex.subappwordbook.engines.WordbookEngine;
import at.talvenex.subappwordbook.models.WordbookCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pepper.java.util.LinkedHashMap;

/**
 * Data source providing the list of wordbook categories for a language, grouped in a {@link WordbookCategorySection}.
 */
public class WordbookCategoryModel implements ListSectionDataSource
{
    private String mLanguageCode;
    /**
     * Null until the presenter sets one of the download information texts.
     */
    private String mInformationText;
    private WordbookCategorySection mWordbookCategorySection;
    private List<WordbookCategory> mWordbookCategories;

    /**
     * Constructor.
     */
    public WordbookCategoryModel(String languageCode, String tag)
    {
        // mSections is declared below as a field initializer, but it is set before this body runs,
        // so the setup call can append to it.
        this.mLanguageCode = languageCode;

        // Get and store all the countryWordbook categories.
        mWordbookCategories = WordbookEngine.getInstance().getCategories(mLanguageCode, tag);

        // Setup view specific data.
        this.setupWordbookCategorySection();
    }

    /**
     * List containing all the section models that should be rendered, and built based on the data present in this
     * data source.
     */
    private List<Section> mSections = new ArrayList<>();

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Section> getSections()
    {
        return mSections;
    }

    /**
     * Creates and populates the {@link #mWordbookCategorySection} with data.
     *
     * @return the store {@link #mWordbookCategorySection}.
     */
    private WordbookCategorySection setupWordbookCategorySection()
    {
        // Typed as HashMap because the section takes one. Keyed by category id, so a later
        // category with an id already present replaces the earlier entry.
        HashMap<String, ListCell> cells = new LinkedHashMap<>();

        // A null category list still produces a section, just one with no cells.
        if(mWordbookCategories != null)
        {
            for(WordbookCategory wordbookCategory: mWordbookCategories)
            {
                cells.put(wordbookCategory.getId(), wordbookCategory);
            }
        }

        // Unique String that needs to be used as identifier when the Section is added to an aggregated SectionList, in case the adapter or the list would be cleared.
        String sectionId = "sWordbookCategorySectionIdentifier";
        // Same id value as WordbookCategorySection.sSectionIdentifier. The title is fixed and does
        // not depend on the language.
        this.mWordbookCategorySection = new WordbookCategorySection(sectionId,"Ein gutes Gefühl beim Club zu sein", cells);
        // Each call appends another section. The constructor always sets the field, so the null
        // check in getWordbookCategorySection keeps this at a single section.
        mSections.add(mWordbookCategorySection);

        return this.mWordbookCategorySection;
    }

    /**
     * Provides access to an instance of the {@link #mWordbookCategorySection} data source item.
     *
     * @return the section containing wordbook country categories data.
     */
    public WordbookCategorySection getWordbookCategorySection()
    {
        if(this.mWordbookCategorySection == null)
        {
            this.setupWordbookCategorySection();
        }

        return this.mWordbookCategorySection;
    }

    /**
     * Provides access to the languageCode used to populate this model.
     *
     * @return the language code passed to the constructor.
     */
    public String getLanguageCode()
    {
        return this.mLanguageCode;
    }

    public String getInformationText()
    {
        return this.mInformationText;
    }

    public void setInformationText(String text)
    {
        this.mInformationText = text;
    }

    /**
     * Provides access to the class of the {@link SectionView} subclass that can display the model identified by the passed
     * in model class.
     *
     * @param aModelClass the class of the model object for the requested sectionView.
     * @return the class of the section view capable of displaying the model data.
     */
    @Override
    public Class getSectionViewType(Class aModelClass)
    {
        return SectionView.class;
    }

    /**
     * Provides access to the class of the cell view subclass that can display the model identified by the passed
     * in model class.
     *
     * @param aModelClass the class of the model object for the requested cellView.
     * @return the class of the cell view capable of displaying the model data.
     */
    @Override
    public Class getCellViewType(Class aModelClass)
    {
        // Every model class maps to this one cell view type.
        return WordbookCategoryCellView.class;
    }
}
