/*
 * Compound view that shows a connectivity icon and a driving or parked label taken from a
 * VehicleState. The caller stores a state with setVehicleState and then calls updateView, which
 * refreshes the icon first and the label second. Setting the state alone redraws nothing. A null
 * state hides both the icon and the whole view.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.VehicleState;

public class StateView extends RelativeLayout {

  private ImageView vConnectivityImageView;

  private TextView vTextViewMove;

  private RelativeLayout vStateViewContainer;

  private View vBottomDivider;

  private VehicleState mVehicleState;

  public StateView(Context context) {
    super(context);
    init();
  }

  public StateView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
    init();
  }

  public StateView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public StateView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    inflater.inflate(R.layout.vehicle_state_view, this, true);
    // The constructors inflate the layout themselves, so onFinishInflate is called by hand to bind
    // the children. If this view is itself inflated from XML, the inflater calls onFinishInflate
    // again afterwards, which repeats the lookups and hides the divider again.
    onFinishInflate();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    vConnectivityImageView = (ImageView) findViewById(
        R.id.cc_state_view__connectivity_imageview);
    vStateViewContainer = (RelativeLayout) findViewById(R.id.state_view_main_container);
    vTextViewMove = (TextView) findViewById(R.id.textview_state_move);
    vBottomDivider = findViewById(R.id.bottom_divider);
    // Set default value for bottom divider
    vBottomDivider.setVisibility(GONE);
  }

  /**
   * Only stores the state; call updateView or updateStateView afterwards to show it.
   */
  public void setVehicleState(VehicleState state) {
    this.mVehicleState = state;
  }

  public void updateView() {
    updateStateView();
  }

  public void updateStateView() {
    updateConnectivityState();
    updateVehicleSituation();
  }

  private void updateStateTextView(StateItem stateItem, TextView stateTextView) {
    // Puts the icon on the left at its intrinsic size; the zeros leave the top, right and bottom
    // empty.
    stateTextView.setCompoundDrawablesWithIntrinsicBounds(
        stateItem.getDrawableResId(), 0, 0, 0);
    stateTextView.setText(stateItem.getStringResId());
    // The color resource id is resolved to an actual color value before setTextColor receives it.
    stateTextView.setTextColor(getResources().getColor(stateItem.getColorResId()));
  }

  private void updateConnectivityState() {
    if (mVehicleState != null) {
      boolean isDongleUnplugged = mVehicleState.getDongleUnplugged();

      // getVehicleSituation is dereferenced directly, so a state whose situation is null throws
      // here.
      boolean isDriving = mVehicleState
          .getVehicleSituation()
          .equals("DRIVING");

      vConnectivityImageView.setVisibility(VISIBLE);

      // The not-connected icon appears only when the dongle is unplugged while driving. An
      // unplugged dongle on a PARKED vehicle still shows the connected icon.
      if (isDongleUnplugged && isDriving) {
        vConnectivityImageView.setImageResource(R.drawable.ic_car_not_connected);
      } else {
        vConnectivityImageView.setImageResource(R.drawable.ic_car_connected);
      }

    } else {
      vConnectivityImageView.setVisibility(GONE);
    }
  }

  private void updateVehicleSituation() {
    if (mVehicleState != null) {
      setVisibility(View.VISIBLE);
      // A null situation throws inside the String switch. Any value other than the three cases
      // keeps the view visible and leaves the previous label text in place.
      switch (mVehicleState.getVehicleSituation()) {
        case "DRIVING":
          if (!mVehicleState.getDongleUnplugged()) {
            StateItem stateItem = new StateItem(R.drawable.ic_car_moving,
                R.string.cc_label_vehicle_situation_driving,
                R.color.connectedcar__normal_state_color);
            updateStateTextView(stateItem, vTextViewMove);
          } else {
            // When the vehicle is driving but the dongle is unplugged, the label shows the parking
            // text, the same as the PARKED case.
            StateItem stateItem = new StateItem(R.drawable.ic_car_moving,
                R.string.cc_label_vehicle_situation_parking,
                R.color.connectedcar__normal_state_color);
            updateStateTextView(stateItem, vTextViewMove);
          }
          break;
        case "PARKED":
          StateItem stateItem = new StateItem(R.drawable.ic_car_moving,
              R.string.cc_label_vehicle_situation_parking,
              R.color.connectedcar__normal_state_color);
          updateStateTextView(stateItem, vTextViewMove);
          break;
        case "UNKNOWN":
          // Hides the whole view, even though updateConnectivityState has just made the icon
          // visible.
          setVisibility(View.GONE);
          break;
      }
    } else {
      setVisibility(View.GONE);
    }
  }

  /**
   * Takes a color resource id, not a color value; it is resolved through getResources().getColor.
   */
  public void setStateViewBackgroundColor(int backgroundColor) {
    vStateViewContainer.setBackgroundColor(getResources().getColor(backgroundColor));
  }

  public void showBottomDivider() {
    // Nothing in this class hides the divider again except onFinishInflate.
    vBottomDivider.setVisibility(VISIBLE);
  }

}
