/*
 * Renders a TripCardStateCell as a trip card showing start and destination. setModel copies the
 * cell's completion flag and addresses into the view's own fields, then updateViewAccordingToModel
 * writes them into the inflated child views. The progress bar is shown when the layout is set up
 * and hidden only by that update, so it stays visible until a model has been applied.
 * applyBackground and removeBackground switch the touch-feedback background on and off.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.talvenex.baseshared.listsectionframework.model.CellModelHolder;
import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.locales.LanguageHelper;

public class TripCardStateView extends FrameLayout implements CellModelHolder {

    private TextView vTextViewSource;
    private TextView vTextViewDestination;

    private View vDivider;
    private View vSourceIcon;
    private View vDestinationIcon;
    private ProgressBar vProgressBar;

    private TripCardStateCell mModel;

    private String mStartAddress;
    private String mDestinationAddress;
    private boolean mIsTripCompleted;

    public TripCardStateView(Context context) {
        super(context);
        init();
    }

    public TripCardStateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public TripCardStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TripCardStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here; after the layout is inflated into this view, the child lookups
     * are run explicitly so the view fields are ready right after construction.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__tripcard_layout,
                this, true);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vTextViewSource = (TextView) findViewById(R.id.textview_trip_source);
        vTextViewDestination = (TextView) findViewById(R.id.textview_trip_destination);
        vDivider = findViewById(R.id.view_trip_divider);
        vSourceIcon = findViewById(R.id.view_trip_start_icon);
        vDestinationIcon = findViewById(R.id.view_trip_finish_icon);
        vProgressBar = (ProgressBar) findViewById(R.id.loading_trip_state);
        setupView();
    }

    private void setupView(){
        vProgressBar.setVisibility(View.VISIBLE);
        this.setClickable(true);
    }

    public void setTripCompleted(boolean model){
        mIsTripCompleted = model;
    }

    /**
     * Looks up the theme's selectableItemBackground and uses it as background; if the theme does
     * not resolve it, getResourceId yields 0, which clears the background instead. The TypedArray
     * is recycled once the id has been read.
     */
    public void applyBackground()
    {
        int[] attrs = new int[]{R.attr.selectableItemBackground/* index 0 */};
        TypedArray ta = getContext().obtainStyledAttributes(attrs);
        setBackgroundResource(ta.getResourceId(0, 0));
        ta.recycle();
    }

    public void setStartAddress(String startAddress){
        mStartAddress = startAddress;
    }

    public void setDestinationAddress(String destinationAddress){
        mDestinationAddress = destinationAddress;
    }

    /**
     * Needs the three fields set first, as setModel does. A completed trip shows the destination
     * address with the finished icon; an ongoing one shows a localized moving label in place of
     * the destination, with the start icon. The source text is set in both cases.
     */
    public void updateViewAccordingToModel(){
        vDivider.setVisibility(View.VISIBLE);
        if (mIsTripCompleted){
            vDestinationIcon.setBackgroundResource(R.drawable.trip_finished_backround);
            vTextViewDestination.setText(mDestinationAddress);
        }
        else {
            vTextViewDestination.setText(LanguageHelper.getInstance().getString(R.string.cc_car_moving_destination_label));
            vDestinationIcon.setBackgroundResource(R.drawable.trip_start_background);
        }
        vTextViewSource.setText(mStartAddress);
        vProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public ListCell getModel() {
        return mModel;
    }

    @Override
    public void setModel(ListCell model) {
        // Models of any other type are ignored, leaving the previous model and text on screen. The
        // setters run before the update because it reads the view's fields, not the model.
        if (model instanceof TripCardStateCell) {
            mModel = (TripCardStateCell) model;
            setTripCompleted(mModel.isTripCompleted());
            setDestinationAddress(mModel.getDestinationAddress());
            setStartAddress(mModel.getStartAddress());
            updateViewAccordingToModel();
        }
    }

    public void removeBackground(){
        this.setBackgroundResource(0);
    }
}
