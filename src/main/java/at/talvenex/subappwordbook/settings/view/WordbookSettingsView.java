/*
 * Inflates the settings layout around a ListView and forwards taps on language cells to the
 * presenter by language code. The presenter is attached while this view is in a window and dropped
 * when it leaves. setModel swaps in a new adapter over a WordbookSettings data source.
 * notifyAdapterDataSetChanged then redraws rows whose cells were changed in place.
 */
package at.talvenex.subappwordbook.settings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;

import at.talvenex.baseshared.listsectionframework.ListSectionAdapter;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.subappwordbook.R;

/**
 * The wordbook settings list. A tap on a language downloads or deletes its offline audio. The
 * presenter comes from the PresenterCache that the Context exposes as a system service.
 */
public class WordbookSettingsView extends FrameLayout {

    private WordbookSettingsViewPresenter mPresenter;
    private WordbookSettings mModel;
    private ListView vListView;
    private ListSectionAdapter mAdapter;

    public WordbookSettingsView(Context context) {
        this(context, null);
    }

    public WordbookSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The lookup happens once, here, so the context's PresenterCache must already hold the
        // presenter when the view is constructed.
        mPresenter = (WordbookSettingsViewPresenter) ((PresenterCache) getContext().getSystemService(PresenterCache.class.getName())).getPresenter(WordbookSettingsViewPresenter.class.getName());
        LayoutInflater.from(getContext()).inflate(R.layout.wordbook__settings_view_layout, this, true);
        vListView = findViewById(R.id.wordbook_settings__list_view);
        vListView.setOnItemClickListener((parent, view, position, id) -> {
            Object item = parent.getAdapter().getItem(position);
            // Items of any other type are ignored; only language cells reach the presenter,
            // identified by their language code.
            if (mPresenter != null && item instanceof WordbookSettingsListCell) {
                mPresenter.onCellItemClick(((WordbookSettingsListCell) item).getId());
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPresenter != null) {
            // takeView and dropView bracket exactly the time the view is attached to a window.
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

    public void setModel(WordbookSettings model) {
        mModel = model;
        // The old adapter is detached from the list before it is cleared. A null model leaves the
        // list with no adapter.
        vListView.setAdapter(null);
        if (mAdapter != null) {
            mAdapter.clear();
        }
        if (mModel != null) {
            mAdapter = new ListSectionAdapter(getContext(), mModel);
            vListView.setAdapter(mAdapter);
        }
    }

    public void notifyAdapterDataSetChanged() {
        // Does nothing until a model has been set.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
