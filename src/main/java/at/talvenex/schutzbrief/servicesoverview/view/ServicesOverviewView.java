/*
 * A RelativeLayout that shows a services overview as a sectioned ListView, with a rebuilt header
 * (an optional disclaimer plus a contact button) and footer around the model's sections. At
 * construction it looks up its presenter in a PresenterCache system service. It hands itself to
 * that presenter while attached to a window and releases it on detach. Row taps, emergency-number
 * taps and contact taps are passed on to the presenter. Key listeners move TAB or DPAD_DOWN focus
 * from the contact button into the list, and from the last list row to a view chosen by an
 * injected focus navigator.
 */
package at.talvenex.schutzbrief.servicesoverview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import at.talvenex.baseassistance.accessibility.AssistanceAccessibilityFocusNavigator;
import at.talvenex.baseassistance.backend.schutzbrief.models.ServiceReference;
import at.talvenex.baseshared.listsectionframework.ListSectionAdapter;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.schutzbrief.R;
import at.talvenex.schutzbrief.servicesoverview.model.ServicesOverviewModel;

public class ServicesOverviewView extends RelativeLayout
{
    /**
     * Null when the cache has no presenter under the class name; every presenter call below is
     * guarded against that.
     */
    private ServicesOverviewPresenter mPresenter;
    private ServicesOverviewModel mModel;
    /**
     * Replaced on each setModel with a non-null model; its getCount() is compared with the list's
     * selected position to detect the last row.
     */
    private ListSectionAdapter mAdapter;
    private ServicesOverviewHeaderView vHeaderView;
    private ServicesOverviewFooterView vFooterView;
    private ListView vListView;

    /**
     * Optional; when it is null, leaving the last row still consumes the key but moves no focus.
     */
    private AssistanceAccessibilityFocusNavigator assistanceAccessibilityFocusNavigator;

    public ServicesOverviewView(Context context)
    {
        this(context, null);
    }

    public ServicesOverviewView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * The other constructors end here, so init() runs however the view is created.
     */
    public ServicesOverviewView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        if (mPresenter == null)
        {
            return;
        }

        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        if (mPresenter == null)
        {
            return;
        }

        // Matches takeView in onAttachedToWindow, so each attach is paired with a drop on detach.
        mPresenter.dropView(this);
    }

    private void init()
    {
        // The presenter is looked up through the context's system services, keyed by the presenter
        // class name, rather than created by this view.
        mPresenter = (ServicesOverviewPresenter) ((PresenterCache) getContext().getSystemService(PresenterCache
                .class.getName()))
                .getPresenter(ServicesOverviewPresenter.class.getName());

        // attachToRoot is true, so the layout's children become children of this view and
        // findViewById on it finds the list.
        LayoutInflater.from(getContext())
                .inflate(R.layout.schutzbrief__services_overview_fragment_layout, this, true);

        // Invoked by hand right after inflating, so vListView is bound and wired before setModel
        // uses it.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        vListView = findViewById(R.id.services_overview__list_view);
        vListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Taps that arrive before a model with a service-references section is set are
                // dropped.
                if (mModel == null || mModel.getServiceReferencesSection() == null)
                {
                    return;
                }

                // ListView positions count the header row, so the item is read from parent's
                // adapter, which wraps headers and footers; those rows give no ServiceReference
                // and are ignored.
                Object item = parent.getAdapter().getItem(position);

                if (item instanceof ServiceReference)
                {
                    String sectionId = mModel.getServiceReferencesSection().getId();
                    String itemId = ((ServiceReference) item).getId();

                    // Only the tapped service's id reaches the presenter; the section id only has
                    // to be non-null.
                    if (sectionId == null
                            || itemId == null
                            || mModel == null
                            || mModel.getServiceReferencesSection() == null
                            || mPresenter == null)
                    {
                        return;
                    }

                    mPresenter.onCellItemClick(itemId);
                }
            }
        });

        setupAccessibilityFocusForListView();
    }

    private void setupAccessibilityFocusForListView() {
        vListView.setOnKeyListener((v, keyCode, event) -> {
            // Only key-down of TAB or DPAD_DOWN is handled; every other key returns false, so the
            // ListView moves its selection as usual.
            if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_TAB || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                // With the single header at position 0, adapter rows sit at positions 1 to
                // getCount(), so equality means the last row is selected; for example, 3 rows give
                // positions 1, 2 and 3, and 3 equals getCount().
                if (vListView != null && mAdapter != null && vListView.getSelectedItemPosition() == mAdapter.getCount()) {
                    if (assistanceAccessibilityFocusNavigator != null) {
                        ViewGroup viewToFocus = assistanceAccessibilityFocusNavigator.getNextFocusableViewAfterLast();
                        if (viewToFocus != null) {
                            viewToFocus.requestFocus();
                        }
                    }
                    // Consumed even without a navigator or target, so from the last row these keys
                    // never reach the ListView's own selection handling.
                    return true;
                }
            }
            return false;
        });
    }

    public void setAssistanceAccessibilityFocusNavigator(AssistanceAccessibilityFocusNavigator assistanceAccessibilityFocusNavigator) {
        this.assistanceAccessibilityFocusNavigator = assistanceAccessibilityFocusNavigator;
    }

    /**
     * Replaces the model and rebuilds header, footer and adapter from scratch; null hides the
     * whole view.
     */
    public void setModel(ServicesOverviewModel model)
    {
        mModel = model;
        updateViewAccordingToModel();
    }

    private void updateViewAccordingToModel()
    {
        if (mModel == null)
        {
            setVisibility(GONE);

            return;
        }

        setVisibility(VISIBLE);

        // The adapter is detached before headers and footers are swapped, because ListView before
        // API level 19 rejects addHeaderView once an adapter is set.
        vListView.setAdapter(null);

        if (mAdapter != null)
        {
            mAdapter.clear();
        }

        // Removing the old header and footer keeps exactly one of each, which the last-row check
        // in the list key listener relies on.
        if (vHeaderView != null)
        {
            vListView.removeHeaderView(vHeaderView);
        }

        if (vFooterView != null)
        {
            vListView.removeFooterView(vFooterView);
        }

        vHeaderView = new ServicesOverviewHeaderView(getContext());

        // The disclaimer, with its emergency-number link, is added inside the header only when the
        // model asks for it.
        if (mModel.hasDisclaimer())
        {
            ServicesOverviewDisclaimerView vDisclaimerView = new ServicesOverviewDisclaimerView(getContext());
            vDisclaimerView.setEmergencyNumberClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mPresenter == null)
                    {
                        return;
                    }

                    mPresenter.openEmergencyNumberFragment();
                }
            });

            vHeaderView.addCustomView(vDisclaimerView);
        }

        vHeaderView.setTalvenexButtonClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mPresenter == null)
                {
                    return;
                }

                mPresenter.contactTalvenex();
            }
        });

        // TAB or DPAD_DOWN on the header's contact button moves focus straight into the list.
        vHeaderView.setContactButtonKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    (keyCode == KeyEvent.KEYCODE_TAB || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                if (vListView != null) {
                    vListView.requestFocus();
                    return true;
                }
            }
            return false;
        });

        vListView.addHeaderView(vHeaderView);

        vFooterView = new ServicesOverviewFooterView(getContext());
        vListView.addFooterView(vFooterView);

        // The adapter is built from the model itself and set last, after the header and footer are
        // in place.
        mAdapter = new ListSectionAdapter(getContext(), mModel);
        vListView.setAdapter(mAdapter);
    }

    /**
     * Does nothing until setModel has been called with a non-null model, because the header is
     * created there.
     */
    public void focusInitialView() {
        if (vHeaderView != null) {
            vHeaderView.focusInitialView();
        }
    }
}
