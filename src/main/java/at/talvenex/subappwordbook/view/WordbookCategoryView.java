/*
 * Shows the categories as a sectioned list with a footer below it. setModel rebuilds both, and a
 * tap on a category row passes its id to the presenter. The presenter is looked up once in init
 * and is attached while the view is in a window. updateInformationTextAccordingToModel can be
 * called again later to refresh only the footer text from the current model.
 */
package at.talvenex.subappwordbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;

import at.talvenex.baseshared.listsectionframework.ListSectionAdapter;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.subappwordbook.R;
import at.talvenex.subappwordbook.models.WordbookCategory;

/**
 * Lists the wordbook categories of the selected language with an information-text footer. The
 * presenter comes from the PresenterCache that the Context exposes as a system service.
 */
public class WordbookCategoryView extends FrameLayout {

    private WordbookCategoryPresenter mPresenter;
    private WordbookCategoryModel mModel;

    private ListView vListView;
    private WordbookFooterView vFooterView;
    private ListSectionAdapter mAdapter;

    public WordbookCategoryView(Context context) {
        this(context, null);
    }

    public WordbookCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The PresenterCache must hold the presenter when the view is constructed; the lookup is
        // not repeated later.
        mPresenter = (WordbookCategoryPresenter) ((PresenterCache) getContext().getSystemService(PresenterCache.class.getName())).getPresenter(WordbookCategoryPresenter.class.getName());
        LayoutInflater.from(getContext()).inflate(R.layout.wordbook__category_view_layout, this, true);

        vListView = findViewById(R.id.wordbook_category__list_view);
        vListView.setOnItemClickListener((parent, view, position, id) -> {
            // Taps that arrive before a model is set, or without a presenter, are dropped.
            if (mModel == null || mPresenter == null) {
                return;
            }
            Object item = parent.getAdapter().getItem(position);
            // The footer row and any non-category item fail this check, so tapping the footer does
            // nothing.
            if (item instanceof WordbookCategory) {
                mPresenter.onCellItemClick(((WordbookCategory) item).getId());
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPresenter != null) {
            mPresenter.takeView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPresenter != null) {
            mPresenter.dropView(this);
        }
    }

    public void setModel(WordbookCategoryModel model) {
        mModel = model;
        updateViewAccordingToModel();
    }

    public WordbookCategoryModel getModel() {
        return mModel;
    }

    /**
     * The list is rebuilt with a new footer and adapter; a model without sections leaves it empty.
     */
    private void updateViewAccordingToModel() {
        // The list loses its adapter before the old adapter is cleared and the old footer removed,
        // so nothing of the previous model stays on screen.
        vListView.setAdapter(null);
        if (mAdapter != null) {
            mAdapter.clear();
        }
        if (vFooterView != null) {
            vListView.removeFooterView(vFooterView);
            vFooterView = null;
        }
        // Returning here leaves the list with no adapter and no footer.
        if (mModel == null || mModel.getSections() == null) {
            return;
        }
        vFooterView = new WordbookFooterView(getContext());
        // The text is set on the new footer before the footer is added. The method needs
        // vFooterView to be non-null, so this call has to follow the line above.
        updateInformationTextAccordingToModel();
        // Added before setAdapter, so the list wraps the new adapter together with this footer.
        vListView.addFooterView(vFooterView);
        mAdapter = new ListSectionAdapter(getContext(), mModel);
        vListView.setAdapter(mAdapter);
    }

    public void updateInformationTextAccordingToModel() {
        // A missing model, a null text or no footer makes this a no-op, and the footer keeps
        // whatever text it already shows.
        if (mModel == null || mModel.getInformationText() == null || vFooterView == null) {
            return;
        }
        vFooterView.setInformationText(mModel.getInformationText());
    }
}
