/*
 * Android view for the assistance root screen: it inflates a toolbar and a sectioned ListView, and
 * at construction it looks up its Mortar presenter from the context's PresenterCache. It attaches
 * to that presenter while on a window and detaches when removed. The presenter pushes an
 * AssistanceRootModel through setModel, and each push rebuilds the adapter, the header and footer
 * spacers and the key handling. Row clicks are routed to presenter callbacks by the clicked item's
 * type. Tab or down on the last row hands focus to a navigator the presenter supplies.
 */
package at.talvenex.subappassistance.root.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import at.talvenex.baseassistance.accessibility.AssistanceAccessibilityFocusNavigator;
import at.talvenex.baseassistance.backend.models.request_assistance.CallCausesGsonResponse;
import at.talvenex.baseassistance.backend.schutzbrief.models.ServiceCategory;
import at.talvenex.baseassistance.root.model.AssistanceRootModel;
import at.talvenex.baseassistance.root.model.CallCausesCell;
import at.talvenex.baseassistance.root.model.ToolsAndServices;
import at.talvenex.baseshared.listsectionframework.ListSectionAdapter;
import at.talvenex.baseshared.listsectionframework.view.ListTopBottomSpace;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.subappassistance.R;

public class AssistanceRootFragmentView extends FrameLayout {

    private ListView vListView;
    private ListSectionAdapter mAdapter;
    private AssistanceRootFragmentViewPresenter mPresenter;
    private AssistanceRootModel mModel;
    private Toolbar toolbar;
    private ListTopBottomSpace vBottomSpace;
    private ListTopBottomSpace vTopSpace;
    private AssistanceAccessibilityFocusNavigator assistanceAccessibilityFocusNavigator;

    public AssistanceRootFragmentView(Context context) {
        this(context, null);
    }

    public AssistanceRootFragmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssistanceRootFragmentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        init();
    }

    public AssistanceRootFragmentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The cache may hold no presenter, in which case the view still lays out but nothing takes
        // or drops it.
        if (mPresenter == null) {
            return;
        }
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
        // The lookup goes through getSystemService on the view's context, so that context must
        // expose a PresenterCache under its class name.
        mPresenter = (AssistanceRootFragmentViewPresenter) ((PresenterCache) getContext().getSystemService(PresenterCache.class.getName())).getPresenter(AssistanceRootFragmentViewPresenter.class.getName());

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with attachToRoot true puts the layout's children directly under this
        // FrameLayout, so the findViewById calls that follow can reach the toolbar and list.
        inflater.inflate(R.layout.assistance_root__fragment_layout, this, true);

        // Called directly so the toolbar and list are looked up right after inflating inside the
        // constructor.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        toolbar = (Toolbar) findViewById(R.id.assistance_root_tool_bar);
        setToolbarAccessibilityHeading();

        vListView = (ListView) findViewById(R.id.assistance_root__list_view);
        vListView.setOnItemClickListener((parent, view, position, id) -> {
            // Clicks that arrive before a model with sections is set are dropped.
            if (mModel == null || mModel.getSections() == null) {
                return;
            }

            // The ListView's own adapter is asked, not mAdapter, because position also counts the
            // header spacer. The item's type picks the route, and the section identifier strings
            // must match the presenter's constants exactly.
            Object item = parent.getAdapter().getItem(position);
            if (item instanceof ToolsAndServices) {
                if (mPresenter != null) {
                    mPresenter.onSectionItemClick("sToolsAndServicesSectionIdentifier", ((ToolsAndServices) item).getId());
                }
            }

            if (item instanceof ServiceCategory) {
                if (mPresenter != null) {
                    mPresenter.onSectionItemClick("sServiceCategorySectionIdentifier", ((ServiceCategory) item).getId());
                }
            }

            //call causes
            if (item instanceof CallCausesCell && mPresenter != null) {
                // The row id is used as an index into the cell's call cause list, and the chosen
                // cause's id, call method and title go to the presenter.
                CallCausesGsonResponse.AssistanceCallCause cause = ((CallCausesCell) item).getCallCauses().get((int)id);
                mPresenter.onCallCausesItemClicked(cause.mId, cause.mCallMethod,cause.mTitle);
            }
        });
    }


    /**
     * Marks the first toolbar TextView whose text equals the assistance_root_title string as an
     * accessibility heading; if none matches, nothing changes.
     */
    private void setToolbarAccessibilityHeading() {
        if (toolbar != null) {
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View childAt = toolbar.getChildAt(i);
                if (childAt instanceof TextView) {
                    TextView textView = (TextView) childAt;
                    if (textView.getText().equals(toolbar.getContext().getString(R.string.assistance_root_title))) {
                        ViewCompat.setAccessibilityHeading(textView, true);
                        return;
                    }
                }
            }
        }
    }

    private void setupAccessibilityFocusForListView() {
        // Each rebuild installs this listener again, replacing the previous one.
        vListView.setOnKeyListener((view, keyCode, event) -> {
            final boolean isKeyDown = event.getAction() == KeyEvent.ACTION_DOWN;

            if (isKeyDown && (keyCode == KeyEvent.KEYCODE_TAB || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                // The header spacer sits at position 0, so items occupy 1 to getCount(). With 5
                // items the last one is position 5, and equality with the count means the
                // selection is on the last item.
                if (vListView != null && mAdapter != null && vListView.getSelectedItemPosition() == mAdapter.getCount()) { // check for last item of list
                    if (assistanceAccessibilityFocusNavigator != null) {
                        ViewGroup nextFocusableViewAfterLast = assistanceAccessibilityFocusNavigator.getNextFocusableViewAfterLast();
                        if (nextFocusableViewAfterLast != null) {
                            nextFocusableViewAfterLast.requestFocus();
                        }
                    }
                    // The key is consumed on the last item even when there is no navigator or
                    // target, so the list itself does not move the selection on.
                    return true;
                }
            }
            return false;
        });
    }

    public void setModel(AssistanceRootModel model) {
        mModel = model;
        updateViewAccordingToModel();
    }

    /**
     * A null model or null sections hide the whole view instead of showing an empty list.
     */
    private void updateViewAccordingToModel() {
        if (mModel == null || mModel.getSections() == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        // The old adapter, header and footer are detached first. This way the fresh spacers are
        // added while no adapter is set, and the new adapter ends up wrapped with exactly one
        // header and one footer.
        vListView.setAdapter(null);

        if (mAdapter != null) {
            mAdapter.clear();
        }

        if (vTopSpace != null) {
            vListView.removeHeaderView(vTopSpace);
        }

        if (vBottomSpace != null) {
            vListView.removeFooterView(vBottomSpace);
        }

        vTopSpace = new ListTopBottomSpace(getContext());
        vListView.addHeaderView(vTopSpace);

        vBottomSpace = new ListTopBottomSpace(getContext());
        vListView.addFooterView(vBottomSpace);

        mAdapter = new ListSectionAdapter(getContext(), mModel);
        vListView.setAdapter(mAdapter);

        setupAccessibilityFocusForListView();

        focusInitialView();
    }

    public void focusInitialView() {
        if (vTopSpace != null) {
            // Posting defers the focus request until the pending layout has run, so the newly
            // added spacer can take focus.
            vTopSpace.post(() -> vTopSpace.requestFocus());
        }
    }

    public void setAssistanceAccessibilityFocusNavigator(AssistanceAccessibilityFocusNavigator assistanceAccessibilityFocusNavigator) {
        this.assistanceAccessibilityFocusNavigator = assistanceAccessibilityFocusNavigator;
    }
}
