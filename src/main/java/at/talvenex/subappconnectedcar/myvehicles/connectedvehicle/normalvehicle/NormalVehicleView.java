/*
 * Shows a vehicle's name, number plate, VIN line and a reminder status text. It forwards taps on
 * three text views to a NormalVehicleViewPresenter. The presenter pushes all values in through the
 * setters, and the view reads no data by itself. setPresenter must have received a
 * NormalVehicleViewPresenter before the first tap, because each click handler calls mPresenter
 * directly.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.normalvehicle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.locales.LanguageHelper;
import at.talvenex.subappconnectedcar.myvehicles.MyVehicleViewPresenter;
import at.talvenex.subappconnectedcar.myvehicles.MyVehiclesView;

public class NormalVehicleView extends FrameLayout implements MyVehiclesView {

  private TextView vTextviewCarName;

  private TextView vTextviewCarNumberPlate;

  private TextView vTextViewOamtcStandard;

  private TextView vTextViewOpenSites;

  private TextView vTextViewDaten;

  private TextView vTextViewPicker;

  private TextView vTextViewVinTitle;

  private NormalVehicleViewPresenter mPresenter;

  public NormalVehicleView(Context context) {
    super(context);
    init();
  }

  public NormalVehicleView(Context context, AttributeSet attrs, int defStyle,
      int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
    init();
  }

  public NormalVehicleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public NormalVehicleView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    inflater.inflate(R.layout.connectedcar__normal_vehicle_layout, this, true);
    // The constructors inflate the layout themselves, so child binding and listener setup run
    // immediately. If this view is inflated from XML, the inflater calls onFinishInflate again,
    // which rebinds the children and replaces the listeners.
    onFinishInflate();
  }

  @Override
  public void setPresenter(MyVehicleViewPresenter vehiclesViewPresenter) {
    // A presenter of any other type is ignored, and the previous value, possibly null, stays in
    // place.
    if (vehiclesViewPresenter instanceof NormalVehicleViewPresenter) {
      this.mPresenter = (NormalVehicleViewPresenter) vehiclesViewPresenter;
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    vTextviewCarName = (TextView) findViewById(R.id.textview_car_name);
    vTextviewCarNumberPlate = (TextView) findViewById(R.id.textview_car_number_plate);
    vTextViewOamtcStandard = (TextView) findViewById(R.id.textview_help_standard);
    vTextViewOpenSites = (TextView) findViewById(R.id.textview_open_sites);
    vTextViewDaten = (TextView) findViewById(R.id.textview_daten);
    vTextViewPicker = (TextView) findViewById(R.id.textview_car_picker_text);
    vTextViewVinTitle = (TextView) findViewById(R.id.textview_vin_title);

    vTextViewOamtcStandard.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // mPresenter is read at click time rather than when the listener is set up, so a presenter
        // set later is still used.
        mPresenter.openAssistance();
      }
    });
    vTextViewOpenSites.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        mPresenter.openSites();
      }
    });

    vTextViewDaten.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        mPresenter.loadWebView();
      }
    });
  }

  /**
   * Picks the active or not-active reminder description and localizes it through LanguageHelper
   * rather than the view's own resources.
   */
  public void setPickerungText(boolean isP57aReminderActive) {
    if (isP57aReminderActive) {
      vTextViewPicker.setText(LanguageHelper.getInstance()
          .getString(R.string.cc_current_vehicle_p57a_reminder_description_active));
    } else {
      vTextViewPicker.setText(LanguageHelper.getInstance()
          .getString(R.string.cc_current_vehicle_p57a_reminder_description_not_active));
    }
  }

  public void setVehicleName(String vehicleName) {
    vTextviewCarName.setText(vehicleName);
  }

  public void setVehicleNumberPlate(String vehicleNumberPlate) {
    // A null plate hides the text view and clears its text. An empty string keeps the view visible
    // but blank.
    if (vehicleNumberPlate == null) {
      vTextviewCarNumberPlate.setVisibility(GONE);
      vTextviewCarNumberPlate.setText("");
    } else {
      vTextviewCarNumberPlate.setVisibility(VISIBLE);
      vTextviewCarNumberPlate.setText(vehicleNumberPlate);
    }
  }

  public void setVehicleVinTitle(String vin) {
    String title =
        LanguageHelper.getInstance().getString(R.string.cc_current_vehicle_vin_title);
    // Joins the localized title, a colon and a space, then the VIN: a title "Id" and vin "ABC123"
    // give "Id: ABC123", and a null vin is shown as "null".
    vTextViewVinTitle.setText(title + ": " + vin);
  }
}
