/*
 * Footer placed below the service list, holding a terms-and-conditions button and a text line with
 * the year of the current service categories. It inflates its own layout and binds the subviews in
 * onFinishInflate, which also wires the click and key listeners. Callers attach behaviour through
 * three setters: a click listener for the button, a listener that receives the year when the text
 * line is tapped, and a navigator that is asked to move focus once keyboard navigation leaves the
 * last element. Tab or D-pad down moves focus from the root container to the button, then to the
 * text line, then out through the navigator.
 */
package at.talvenex.schutzbrief.servicedescription.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.talvenex.baseassistance.backend.schutzbrief.engines.ServicesEngine;
import at.talvenex.schutzbrief.R;

public class ServiceDescriptionFooterView extends FrameLayout {

    /**
     * Receives the year string that was read during setup, which can be null.
     */
    public interface OnTermsOfServicesUpdateClickedListener {
        void onTermsOfServicesUpdateClickedListener(String year);
    }

    private OnTermsOfServicesUpdateClickedListener mOnTermsOfServicesUpdateClickedListener;

    /**
     * Called when Tab or D-pad down is pressed on the footer's last focusable element, so the
     * owner can decide where focus goes next.
     */
    public interface ViewFocusNavigator {
        void focusNextViewElementAfterLast();
    }

    private ViewFocusNavigator viewFocusNavigator;

    public void setOnTermsOfServicesUpdateClickedListener(OnTermsOfServicesUpdateClickedListener onTermsOfServicesUpdateClickedListener) {
        this.mOnTermsOfServicesUpdateClickedListener = onTermsOfServicesUpdateClickedListener;
    }

    private LinearLayout rootContainer;

    private Button vTermsOfServicesButton;
    private TextView vTermsOfServicesUpdatedTextView;

    public void setViewFocusNavigator(ViewFocusNavigator viewFocusNavigator) {
        this.viewFocusNavigator = viewFocusNavigator;
    }

    public ServiceDescriptionFooterView(Context context) {
        super(context);
        init();
    }

    public ServiceDescriptionFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ServiceDescriptionFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ServiceDescriptionFooterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.schutzbrief__servicedescription_footer_view, this, true);
        // The layout is inflated in code rather than from XML, so onFinishInflate is called
        // directly to look up the subviews and run setupView.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        rootContainer = findViewById(R.id.servicedescription__footer_view_root_container);
        vTermsOfServicesButton = findViewById(R.id.servicedescription__terms_of_services_button);
        vTermsOfServicesUpdatedTextView = findViewById(R.id.servicedescription__terms_of_services_update_textview);

        setupView();
    }

    private void setupView() {
        if (vTermsOfServicesButton != null) {
            // The year is read once, when the view is set up. Later changes in ServicesEngine are
            // not reflected in the text or in the value passed to the listener.
            vTermsOfServicesButton.setText(getResources().getText(R.string.schutzbrief__service_details_button_terms_and_conditions));
        }

        String year = ServicesEngine.getInstance().getServiceCategoriesYear();
        if (year != null) {
            // When no year is available, the text keeps whatever the layout defines, yet tapping
            // it still notifies the listener, with null.
            vTermsOfServicesUpdatedTextView.setText("Stand Schutzbrief " + year);
        }
        vTermsOfServicesUpdatedTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTermsOfServicesUpdateClickedListener != null) {
                    mOnTermsOfServicesUpdateClickedListener.onTermsOfServicesUpdateClickedListener(year);
                }
            }
        });
        // Each of the three key listeners reacts only to ACTION_DOWN of Tab or D-pad down, so the
        // matching key-up event does not move focus a second time.
        rootContainer.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    (keyCode == KeyEvent.KEYCODE_TAB || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                vTermsOfServicesButton.requestFocus();
                return true;
            }
            return false;
        });

        vTermsOfServicesButton.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    (keyCode == KeyEvent.KEYCODE_TAB || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                vTermsOfServicesUpdatedTextView.requestFocus();
                return true;
            }
            return false;
        });

        vTermsOfServicesUpdatedTextView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    (keyCode == KeyEvent.KEYCODE_TAB || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                if (viewFocusNavigator != null) {
                    viewFocusNavigator.focusNextViewElementAfterLast();
                }
                // The key event is consumed even when no navigator is set, so focus then stays on
                // the text line.
                return true;
            }
            return false;
        });
    }

    /**
     * The listener is applied only when the button was found in the layout.
     */
    public void setTermsOfServicesClickListener(View.OnClickListener onClickListener) {
        if (vTermsOfServicesButton != null) {
            vTermsOfServicesButton.setOnClickListener(onClickListener);
        }
    }
}
