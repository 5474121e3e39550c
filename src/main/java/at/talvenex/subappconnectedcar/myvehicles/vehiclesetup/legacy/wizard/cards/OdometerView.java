/*
 * Collects a six-digit odometer reading on a vehicle setup wizard page using six digit wheels, and
 * passes it to the presenter as a string. Construction inflates the layout and then binds the
 * wheels and buttons. After that, each wheel's change listener copies its digit into a field.
 * Continue joins those six fields into one string, while Help, Back and pageLoaded only forward to
 * the presenter. A presenter must be set through setPresenter before any button is pressed or
 * pageLoaded runs, because each of these paths dereferences it.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.wizard.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.PageLoadedListenerDelegate;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.VehicleSetupViewPresenter;

public class OdometerView extends FrameLayout implements PageLoadedListenerDelegate{

    /**
     * Receives the button actions and the page-load call; null until setPresenter is called.
     */
    private VehicleSetupViewPresenter mPresenter;

    private NumberPicker vFirstPicker;
    private NumberPicker vSecondPicker;
    private NumberPicker vThirdPicker;
    private NumberPicker vFourthPicker;
    private NumberPicker vFifthPicker;
    private NumberPicker vSixthPicker;

    /**
     * Last digit reported by each wheel, first being the leftmost digit of the reading. Each
     * starts at 0, the wheels' lowest value, and changes only through the change listeners below;
     * it is never read back from the pickers.
     */
    private int mFirstPickerValue;
    private int mSecondPickerValue;
    private int mThirdPickerValue;
    private int mFourthPickerValue;
    private int mFifthPickerValue;
    private int mSixthPickerValue;

    private Button vButtonHelp;
    private Button vButtonContinue;
    private Button vButtonBack;

    public OdometerView(Context context) {
        super(context);
        init();
    }

    public OdometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OdometerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public OdometerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates the layout into this frame, then calls onFinishInflate directly. Inflating children
     * into the view does not fire this view's own onFinishInflate, and without the call the picker
     * and button fields would stay null.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__odometer_view, this, true);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate () {
        super.onFinishInflate();
        // The order of these six wheels fixes digit significance, because the Continue handler
        // formats the values in the same order.
        vFirstPicker = (NumberPicker) findViewById(R.id.firstPicker);
        vSecondPicker = (NumberPicker) findViewById(R.id.secondPicker);
        vThirdPicker = (NumberPicker) findViewById(R.id.thirdPicker);
        vFourthPicker = (NumberPicker) findViewById(R.id.fourthPicker);
        vFifthPicker = (NumberPicker) findViewById(R.id.fifthPicker);
        vSixthPicker = (NumberPicker) findViewById(R.id.sixthPicker);
        // Wheels are configured before the buttons are wired; both rely on the lookups just above.
        initializePickers();

        vButtonHelp = (Button) findViewById(R.id.button_setup_help);
        vButtonContinue = (Button) findViewById(R.id.button_continue_setup);
        vButtonBack = (Button) findViewById(R.id.button_setup_back);
        setOnClickListener();
    }

    public void setPresenter(VehicleSetupViewPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Gives all six wheels the same 0–9 range and labels. Wrapping is off, so scrolling stops at 0
     * and 9. Descendant focus is blocked, so the wheel's inner text field cannot take focus.
     */
    private void initializePickers() {
        // Labels "0" to "9", shared by every wheel; index i shows digit i, so the shown text and
        // the reported value agree.
        String[] displayData = new String[10];
        for (int i = 0; i < 10; ++i) {
            displayData[i] = String.valueOf(i);
        }
        vFirstPicker.setMinValue(0);
        vFirstPicker.setMaxValue(9);
        vFirstPicker.setWrapSelectorWheel(false);
        vFirstPicker.setDisplayedValues(displayData);
        vFirstPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        vFirstPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int newValue) {
                // The reported value is the digit itself, since the range starts at 0.
                mFirstPickerValue = newValue;
            }
        });

        vSecondPicker.setMinValue(0);
        vSecondPicker.setMaxValue(9);
        vSecondPicker.setWrapSelectorWheel(false);
        vSecondPicker.setDisplayedValues(displayData);
        vSecondPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        vSecondPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int newValue) {
                mSecondPickerValue = newValue;
            }
        });

        vThirdPicker.setMinValue(0);
        vThirdPicker.setMaxValue(9);
        vThirdPicker.setWrapSelectorWheel(false);
        vThirdPicker.setDisplayedValues(displayData);
        vThirdPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        vThirdPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int newValue) {
                mThirdPickerValue = newValue;
            }
        });

        vFourthPicker.setMinValue(0);
        vFourthPicker.setMaxValue(9);
        vFourthPicker.setWrapSelectorWheel(false);
        vFourthPicker.setDisplayedValues(displayData);
        vFourthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        vFourthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int newValue) {
                mFourthPickerValue = newValue;
            }
        });

        vFifthPicker.setMinValue(0);
        vFifthPicker.setMaxValue(9);
        vFifthPicker.setWrapSelectorWheel(false);
        vFifthPicker.setDisplayedValues(displayData);
        vFifthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        vFifthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int newValue) {
                mFifthPickerValue = newValue;
            }
        });

        vSixthPicker.setMinValue(0);
        vSixthPicker.setMaxValue(9);
        vSixthPicker.setWrapSelectorWheel(false);
        vSixthPicker.setDisplayedValues(displayData);
        vSixthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        vSixthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int newValue) {
                mSixthPickerValue = newValue;
            }
        });
    }

    public void setOnClickListener(){

        vButtonHelp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                mPresenter.loadHelpWebView();
            }
        });

        vButtonContinue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins the six digits most significant first, without separators and keeping
                // leading zeros. For example, digits 0,1,2,3,4,5 give "012345"; the presenter
                // receives text, not a number.
                String odometerString = String.format("%d%d%d%d%d%d", mFirstPickerValue, mSecondPickerValue, mThirdPickerValue,
                        mFourthPickerValue, mFifthPickerValue, mSixthPickerValue);
                mPresenter.updateOdometer(odometerString);
            }
        });

        vButtonBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                mPresenter.lastPage();
            }
        });
    }

    @Override
    public void pageLoaded() {
        // Shows a close icon in the navigation bar for this page, then records the odometer page
        // view in analytics.
        mPresenter.setNavigationItem(R.drawable.ic_close_black);
        ConnectedCarAnalyticsHelper analyticsHelper = (ConnectedCarAnalyticsHelper) AnalyticsManager.getInstance()
                .getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl.class);
        analyticsHelper.trackPageWizardOdometer();
    }
}
