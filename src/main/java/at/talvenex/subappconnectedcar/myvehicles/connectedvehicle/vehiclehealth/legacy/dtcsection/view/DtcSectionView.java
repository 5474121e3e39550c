/*
 * Renders a DTCSection as a header row with a title and an optional button. It inflates its layout
 * into itself and binds the two child views once. setModel stores only DTCSection models but
 * always refreshes, and with no model the whole view collapses to GONE. A tap on the button is
 * passed to a parent ListView as an item click at this view's position.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcsection.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import at.talvenex.baseshared.listsectionframework.model.CellModelHolder;
import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcsection.model.DTCSection;

public class DtcSectionView extends FrameLayout implements CellModelHolder {

    private TextView vTitle;
    private Button vButton;

    private DTCSection mModel;

    public DtcSectionView(Context context) {
        super(context);
        init();
    }

    public DtcSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DtcSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DtcSectionView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    /**
     * Calls onFinishInflate directly because the framework does not call it for a view built in
     * code. Without this call, vTitle and vButton would stay null.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.connected_car__dtc_section_view, this, true);

        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Makes the header itself clickable, so it takes the touches that land on it.
        setClickable(true);

        vTitle = (TextView) findViewById(R.id.dtc_section__header_title);
        vButton = (Button) findViewById(R.id.dtc_section__button);

        vButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeaderButtonClick();
            }
        });
    }

    @Override
    public ListCell getModel() {
        return mModel;
    }
    
    @Override
    public void setModel(ListCell mModel) {
        // A model of another type leaves the previous model in place, and that model is still
        // rendered again below.
        if (mModel instanceof DTCSection) {
            this.mModel = (DTCSection) mModel;
        }
        updateViewAccordingToModel();
    }

    /**
     * Does something only when the direct parent is a ListView, and the list's item-click listener
     * receives 0 as the id.
     */
    private void onHeaderButtonClick() {
        if (getParent() instanceof ListView) {
            ListView list = (ListView) getParent();
            list.performItemClick(this, list.getPositionForView(this), 0);
        }
    }

    private void updateViewAccordingToModel() {
        if (mModel != null) {
            setVisibility(View.VISIBLE);

            vTitle.setText(mModel.getTitle());
            if (mModel.getButtonTitle() != null) {
                vButton.setText(mModel.getButtonTitle());
                vButton.setVisibility(View.VISIBLE);
            } else {
                vButton.setVisibility(View.GONE);
            }

        } else {
            setVisibility(View.GONE);
        }
    }
}
