/*
 * Screen shown when the user has no vehicles: it fills a shared NoDataView with a car icon and
 * localized title and description, and wires a create-vehicle button to its presenter. The
 * presenter reaches it through setPresenter from MyVehiclesView, and the button click calls
 * loadWebView on it, so a NoVehicleViewPresenter must be set before the button can be used.
 */
package at.talvenex.subappconnectedcar.views.nodataview.novehicle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.locales.LanguageHelper;
import at.talvenex.subappconnectedcar.myvehicles.MyVehicleViewPresenter;
import at.talvenex.subappconnectedcar.myvehicles.MyVehiclesView;
import at.talvenex.subappconnectedcar.views.nodataview.NoDataView;

public class NoVehicleView extends FrameLayout implements MyVehiclesView {


    private Button vButtonCreateNewVehicle;
    private RelativeLayout vRelativeParent;

    private NoVehicleViewPresenter mPresenter;
    private NoDataView vNoDataView;

    public NoVehicleView(Context context) {
        super(context);
        init();
    }

    public NoVehicleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public NoVehicleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoVehicleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.connected_car__no_vehicle, this, true);
        // Inflating into this view does not trigger its own onFinishInflate, so it is called here
        // to look up the children and fill in the texts.
        this.onFinishInflate();
    }

    @Override
    public void setPresenter(MyVehicleViewPresenter presenter) {
        // Only presenters that also implement NoVehicleViewPresenter are kept; any other presenter
        // is ignored and the previous one stays in place.
        if (presenter instanceof NoVehicleViewPresenter) {
            this.mPresenter = (NoVehicleViewPresenter) presenter;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vNoDataView = (NoDataView) findViewById(R.id.no_data_no_vehicle);
        vButtonCreateNewVehicle = (Button) findViewById(R.id.button_create_new_vehicle);

        vNoDataView.setIconImage(R.drawable.car);
        vNoDataView.setTitleText(LanguageHelper.getInstance().getString(R.string.cc_no_vehicles_view_title));
        vNoDataView.setDescriptionText(LanguageHelper.getInstance().getString(R.string.cc_no_vehicles_view_description));

        vButtonCreateNewVehicle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // mPresenter is read at click time, so a presenter set after inflation is still
                // picked up.
                mPresenter.loadWebView();
            }
        });
    }
}
