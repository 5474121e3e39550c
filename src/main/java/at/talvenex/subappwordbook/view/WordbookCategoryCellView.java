package at.talvenex.subappwordbook.view;

import android.content.Context;
import android.util.AttributeSet;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.view.CellView;
import at.talvenex.subappwordbook.models.WordbookCategory;

/**
 * {@link at.talvenex.baseshared.listsectionframework.view.CellView} implementation used to display a wordbook category
 * item in a list.
 */
public class WordbookCategoryCellView extends CellView
{
    /**
     * The {@link ListCell} model object used to display arbitrary data in this CellView.
     */
    private WordbookCategory mModel;

    /**
     * Default constructor.
     *
     * @param context the context in which this CellView is used.
     */
    public WordbookCategoryCellView(Context context)
    {
        super(context);
    }

    /**
     * Default constructor.
     *
     * @param context the context in which this CellView is used.
     * @param attrs the attribute set.
     */
    public WordbookCategoryCellView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Default constructor.
     *
     * @param context the context in which this CellView is used.
     * @param attrs the attribute set.
     * @param defStyleAttr  the default attribute style ID.
     */
    public WordbookCategoryCellView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Default constructor.
     *
     * @param context the context in which this CellView is used.
     * @param attrs the attribute set.
     * @param defStyleAttr  the default attribute style ID.
     * @param defStyleRes the default attribute style resource ID.
     */
    public WordbookCategoryCellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Provides access to the {@link ListCell} model object used to populate this cell view.
     *
     * @return the model.
     */
    @Override
    public WordbookCategory getModel()
    {
        // Null until a WordbookCategory has been set. After a setModel call with another type,
        // this still returns the last category, not the model held by the base class.
        return this.mModel;
    }

    /**
     * Sets the {@link ListCell} model object with the data that needs to be rendered by this cell view.
     *
     * @param model the {@link ListCell} model object.
     */
    @Override
    public void setModel(ListCell model)
    {
        super.setModel(model);

        // A null model or any other ListCell type fails this check. mModel and the layout then
        // keep their previous state, while the base class still receives the new model.
        if(model instanceof WordbookCategory)
        {
            this.mModel = (WordbookCategory) model;

            // This only re-aligns content with the section title; no category data is bound here.
            this.updateViewAccordingToModel();
        }
    }

    /**
     * Updates the view with data from the model.
     */
    private void updateViewAccordingToModel()
    {
        //Align the displayed content according to the section title.
        this.alignContentWithSectionTitle();
    }
}
