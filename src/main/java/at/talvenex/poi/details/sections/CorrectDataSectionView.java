/*
 * Shows one button in a POI detail section, with top and bottom divider images that callers can
 * show or hide. The three-argument constructor inflates the layout into this view, looks up the
 * button and both dividers, and wires the button to forward clicks to whatever
 * OnButtonClickedListener is set when the click happens. A setup handler, if registered before
 * setPOIModel is called, is handed this view and the model so it can set the button text and
 * dividers.
 */
package at.talvenex.poi.details.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import at.talvenex.poi.R;
import at.talvenex.poi.poimodel.POIModel;

/**
 * CorrectDataSectionView This view shows a button with optional top and bottom dividers.
 */
public class CorrectDataSectionView extends POISectionView {

    /**
     * Assigned once in the constructor from the inflated layout; the show and hide methods below
     * only change their visibility.
     */
    private final ImageView vTopDivider;
    private final ImageView vBottomDivider;
    private Button vCorrectDataButton;
    private OnButtonClickedListener onButtonClickedListener;

    /**
     * The click callback reads this field on every click, so the listener can be set or replaced
     * at any time; null makes clicks do nothing.
     */
    public void setOnButtonClickedListener(OnButtonClickedListener onButtonClickedListener) {
        this.onButtonClickedListener = onButtonClickedListener;
    }

    private CorrectDataSectionViewSetupHandler mSetupHandler;

    /**
     * Takes effect only on the next setPOIModel call; setting it afterwards does not run it for a
     * model already set.
     */
    public void setSetupHandler(CorrectDataSectionViewSetupHandler mSetupHandler) {
        this.mSetupHandler = mSetupHandler;
    }

    public void hideTopDivider() {
        // GONE removes the divider from layout so it takes no space, unlike INVISIBLE.
        vTopDivider.setVisibility(GONE);
    }

    public void hideBottomDivider() {
        vBottomDivider.setVisibility(GONE);
    }

    public void showTopDivider() {
        vTopDivider.setVisibility(VISIBLE);
    }

    public void showBottomDivider() {
        vBottomDivider.setVisibility(VISIBLE);
    }

    public void setCorrectData(String data) {
        // The data string becomes the button's label.
        vCorrectDataButton.setText(data);
    }

    public CorrectDataSectionView(Context context) {
        this(context, null);
    }

    public CorrectDataSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CorrectDataSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // is why the findViewById lookups must come after it.
        LayoutInflater.from(context).inflate(R.layout.poi_detail__correct_data_section, this, true);
        vCorrectDataButton = (Button) findViewById(R.id.correct_data_section_button);
        vTopDivider = (ImageView) findViewById(R.id.topDivider);
        vBottomDivider = (ImageView) findViewById(R.id.bottomDivider);

        vCorrectDataButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickedListener != null) {
                    onButtonClickedListener.onButtonClicked(v);
                }
            }
        });
    }


    @Override
    public void setPOIModel(POIModel model) {
        // The base class handles the model first, then the handler gets this view and the
        // inherited mModel.
        super.setPOIModel(model);
        if (mSetupHandler != null) {
            mSetupHandler.onSetup(this, mModel);
        }
    }

    @SuppressWarnings("UnusedParameters")
    public interface OnButtonClickedListener {
        void onButtonClicked(View view);
    }

    @SuppressWarnings("UnusedParameters")
    public interface CorrectDataSectionViewSetupHandler {
        void onSetup(CorrectDataSectionView view, POIModel model);
    }
}
