/*
 * Screen-level layout that shows a ServiceDescriptionModel as a ListView with a header, section
 * rows and a footer, plus a contact button. The presenter is taken from the PresenterCache that
 * the Context provides as a system service. It is attached to this view while the view is in a
 * window and detached when it leaves. Each setModel call rebuilds the header, footer and adapter
 * from scratch. Click handlers in the button and footer forward to the presenter only when one was
 * found. Keyboard focus goes from the footer's last element to the contact button, then to the
 * view the accessibility focus navigator reports.
 */
package at.talvenex.schutzbrief.servicedescription.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import at.talvenex.baseassistance.accessibility.AssistanceAccessibilityFocusNavigator;
import at.talvenex.baseshared.listsectionframework.ListSectionAdapter;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.schutzbrief.R;
import at.talvenex.schutzbrief.servicedescription.model.ServiceDescriptionModel;

public class ServiceDescriptionView extends RelativeLayout {

    private ServiceDescriptionViewPresenter mPresenter;

    private AssistanceAccessibilityFocusNavigator assistanceAccessibilityFocusNavigator;

    /**
     * Models
     */
    private ServiceDescriptionModel mModel;

    /**
     * Adapters
     */
    private ListSectionAdapter mAdapter;

    /**
     * Subviews
     */
    private ListView vListView;
    private Button vTalvenexButton;
    private ServiceDescriptionHeaderView vHeaderView;
    private ServiceDescriptionFooterView vFooterView;

    public ServiceDescriptionView(Context context) {
        super(context);
        init();
    }

    public ServiceDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ServiceDescriptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ServiceDescriptionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // The Context must supply a PresenterCache under its class name. mPresenter may stay null,
        // which is why every later use checks it.
        PresenterCache presenterCache = (PresenterCache) getContext().getSystemService(PresenterCache.class.getName());
        mPresenter = (ServiceDescriptionViewPresenter) presenterCache.getPresenter(ServiceDescriptionViewPresenter.class.getName());

        LayoutInflater.from(getContext()).inflate(R.layout.schutzbrief__servicedescription__fragment_layout, this, true);
        // The layout is inflated in code, so onFinishInflate is called directly to bind vListView
        // and vTalvenexButton before setModel can use them.
        onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mPresenter == null) {
            return;
        }

        // takeView and dropView are paired with window attachment, so the presenter is linked to
        // this view only while it is attached.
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

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vListView = findViewById(R.id.service_details__list_view);
        vTalvenexButton = findViewById(R.id.service_details__talvenex_button);

        setupViewComponents();
    }

    private void setupViewComponents() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.poi_detail_icon_phone);
        if (drawable != null) {
            int padding = (int) getResources().getDimension(R.dimen.service_description__drawable_horizontal_distance);
            vTalvenexButton.setCompoundDrawablePadding(padding);
            // mutate() gives this drawable its own state, so the colour filter does not tint other
            // users of the same phone icon resource.
            drawable.mutate().setColorFilter(ContextCompat.getColor(getContext(), R.color.talvenex_magic_black), PorterDuff.Mode.SRC_IN);

            vTalvenexButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // The drawable step above already calls vTalvenexButton without a null check. This check
        // therefore guards only the listeners.
        if (vTalvenexButton != null) {
            vTalvenexButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPresenter != null) {
                        mPresenter.contactTalvenex();
                    }
                }
            });
            setupContactButtonKeyListener();
        }
    }

    private void setupContactButtonKeyListener() {
        vTalvenexButton.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    (keyCode == KeyEvent.KEYCODE_TAB || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                // The event is consumed even when no navigator or target view exists, so focus
                // then stays on the button.
                if (assistanceAccessibilityFocusNavigator != null) {
                    ViewGroup elementToFocus = assistanceAccessibilityFocusNavigator.getNextFocusableViewAfterLast();
                    if (elementToFocus != null) {
                        elementToFocus.requestFocus();
                    }
                }
                return true;
            }
            return false;
        });
    }

    public void setAssistanceAccessibilityFocusNavigator(AssistanceAccessibilityFocusNavigator assistanceAccessibilityFocusNavigator) {
        this.assistanceAccessibilityFocusNavigator = assistanceAccessibilityFocusNavigator;
    }

    /**
     * setModel rebuilds the whole list on every call, and passing null hides this view.
     */
    public void setModel(ServiceDescriptionModel model) {
        mModel = model;
        updateViewAccordingToModel();
    }

    private void updateViewAccordingToModel() {
        if (mModel == null) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        // The adapter is detached and cleared, and the old header and footer are removed, before
        // new ones are added. Repeated setModel calls therefore never stack headers or footers.
        vListView.setAdapter(null);
        if (mAdapter != null) {
            mAdapter.clear();
        }
        if (vHeaderView != null) {
            vListView.removeHeaderView(vHeaderView);
        }
        if (vFooterView != null) {
            vListView.removeFooterView(vFooterView);
        }

        vHeaderView = new ServiceDescriptionHeaderView(getContext());
        vHeaderView.setImage(mModel.getImage());
        vHeaderView.setTitle(mModel.getTitle());
        // The header and footer are added while no adapter is set, which older ListView versions
        // require before setAdapter.
        vListView.addHeaderView(vHeaderView);

        vFooterView = new ServiceDescriptionFooterView(getContext());
        vFooterView.setTermsOfServicesClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.openTermsAndConditions();
                }
            }
        });
        // When focus leaves the footer's last element, it goes to the contact button, which in
        // turn hands it to the accessibility navigator.
        vFooterView.setViewFocusNavigator(() -> vTalvenexButton.requestFocus());
        vFooterView.setOnTermsOfServicesUpdateClickedListener(new ServiceDescriptionFooterView.OnTermsOfServicesUpdateClickedListener() {
            @Override
            public void onTermsOfServicesUpdateClickedListener(String year) {
                if (mPresenter != null) {
                    mPresenter.showTermsAndServicesUpdateDialog(year);
                }
            }
        });
        vListView.addFooterView(vFooterView);

        // The model is passed as the adapter's data source, so the cell and section view types
        // come from ServiceDescriptionModel.
        mAdapter = new ListSectionAdapter(getContext(), mModel);
        vListView.setAdapter(mAdapter);

        focusInitialView();
    }

    public void focusInitialView() {
        // Posting defers the focus request until the queued layout of the new adapter contents has
        // run.
        vListView.post(() -> vListView.requestFocus());
    }
}
