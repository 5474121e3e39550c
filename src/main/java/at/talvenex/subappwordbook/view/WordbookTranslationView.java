/*
 * Shows a sectioned wordbook list with an information footer and a spinner, filled from a
 * WordbookTranslationModel passed to setModel. The presenter is fetched from the PresenterCache
 * system service during construction, bound to this view while it is in a window, and told the id
 * of each tapped entry. Each setModel call rebuilds the footer and list adapter from scratch, and
 * a null model or null sections hide the whole view.
 */
package at.talvenex.subappwordbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;

import at.talvenex.baseshared.listsectionframework.ListSectionAdapter;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.baseshared.views.orspinner.ORSpinner;
import at.talvenex.subappwordbook.R;
import at.talvenex.subappwordbook.models.WordbookEntry;

public class WordbookTranslationView extends FrameLayout {

	/**
	 * The attach, detach and click paths each check this for null and then do nothing.
	 */
	private WordbookTranslationPresenter mPresenter;
	private WordbookTranslationModel mModel;
	
	private ListView vListView;
	private ORSpinner spinner;
	private WordbookFooterView vFooterView;
	
	private ListSectionAdapter mAdapter;
	
	public WordbookTranslationView(Context context) {
		super(context);
		init();
	}

	public WordbookTranslationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WordbookTranslationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public WordbookTranslationView(Context context, AttributeSet attrs, int defStyle, int extra) {
		super(context, attrs, defStyle, extra);
		init();
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mPresenter == null) {
			return;
		}
		// Paired with dropView on detach, so the presenter holds this view only between attach and
		// detach.
		mPresenter.takeView(this);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mPresenter == null) {
			return;
		}
		mPresenter.dropView(this);
	}
	
	private void init() {
		Context context = getContext();
		mPresenter = (WordbookTranslationPresenter) ((PresenterCache)context.getSystemService(PresenterCache.class.getName())).getPresenter(WordbookTranslationPresenter.class.getName());
		LayoutInflater.from(getContext()).inflate(R.layout.schutzbrief__wordbook_translation_fragment_layout, this, true);
		// binds the child views right after inflating them
		onFinishInflate();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setupView();
	}
	
	private void setupView() {
		spinner = (ORSpinner) findViewById(R.id.wordbook_translation__spinner);
		vListView = (ListView) findViewById(R.id.wordbook_translation__list_view);
		
		vListView.setOnItemClickListener((parent, view, position, id) -> {
			if (mModel == null) {
				return;
			}
			// Once a footer is added, the ListView's adapter is a wrapper that includes it, so a
			// footer tap yields a null item and fails the instanceof check below; only
			// WordbookEntry rows reach the presenter.
			Object item = parent.getAdapter().getItem(position);
			if (!(item instanceof WordbookEntry)) {
				return;
			}
			if (mPresenter == null) {
				return;
			}
			mPresenter.onCellItemClick(((WordbookEntry) item).getId());
		});
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Recomputed only when bounds change, because the drop-down width depends on this view's
		// current width.
		if (changed) {
			setupSpinnerDropDown();
		}
	}
	
	private void setupSpinnerDropDown() {
		int leftSideAlignment = (int) getResources().getDimension(R.dimen.oeamtclib__left_side_appbar_title_alignment);
		int leftContentInset = (int) getResources().getDimension(R.dimen.shared__actionbar_left_content_inset);
		// For example, a 1080 px wide view with a 72 px alignment and a 16 px inset gives a 992 px
		// drop-down.
		spinner.setDropDownWidth(getWidth() - leftSideAlignment - leftContentInset);
	}
	
	public void setModel(WordbookTranslationModel model) {
		this.mModel = model;
		updateViewAccordingToModel();
	}
	
	private void updateViewAccordingToModel() {
		if (mModel == null || mModel.getSections() == null) {
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
			// The old adapter is detached before it is cleared, and the old footer is removed, so
			// repeated setModel calls do not stack footers or show an emptied adapter.
			vListView.setAdapter(null);
			if (mAdapter != null) {
				mAdapter.clear();
			}
			if (vFooterView != null) {
				vListView.removeFooterView(vFooterView);
			}
			vFooterView = new WordbookFooterView(getContext());
			// Fills the fresh footer from the model that was just stored in mModel.
			updateInformationTextAccordingToModel();
			// The footer is added before setAdapter so that the ListView wraps the new adapter
			// together with it.
			vListView.addFooterView(vFooterView);
			mAdapter = new ListSectionAdapter(getContext(), mModel);
			vListView.setAdapter(mAdapter);
		}
	}

	public void notifyDataSetChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	public void updateInformationTextAccordingToModel() {
		// A null text leaves the footer showing whatever it already had; this method can be called
		// again after the model's text changes without rebuilding the list.
		if (mModel == null || mModel.getInformationText() == null) {
			return;
		}
		if (vFooterView != null) {
			vFooterView.setInformationText(mModel.getInformationText());
		}
	}
	
}
