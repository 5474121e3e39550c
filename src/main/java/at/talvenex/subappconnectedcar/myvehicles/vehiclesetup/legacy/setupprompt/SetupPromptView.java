/*
 * Shows the prompt to continue setting up a connected vehicle, with the vehicle's name, a continue
 * button and a loading indicator. Every constructor inflates the prompt layout into this view and
 * binds the child views. A click on the continue button goes to the presenter, which then drives
 * the loading indicator and the name through the public methods. A message container is added on
 * demand for the shared message system.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.setupprompt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import at.talvenex.baseshared.message.model.MessageContainerDelegate;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.myvehicles.MyVehicleViewPresenter;
import at.talvenex.subappconnectedcar.myvehicles.MyVehiclesView;

public class SetupPromptView extends RelativeLayout implements MyVehiclesView, MessageContainerDelegate {

    private Button vButtonContinueSetup;
    private ProgressBar vLoading;
    private TextView vTextViewVehicleName;
    /**
     * Set only when setPresenter gets a SetupPromptViewPresenter, and it must be set before the
     * continue button is clicked, because the click handler calls it directly.
     */
    private SetupPromptViewPresenter mPresenter;
    /**
     * Stays null until getMessagesContainerView is first called.
     */
    private LinearLayout vMessagesContainer;

    public SetupPromptView(Context context) {
        super(context);

        init();
    }

    public SetupPromptView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    public SetupPromptView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public SetupPromptView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view. Calling
     * onFinishInflate here binds the fields below in every constructor.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__setup_prompt_layout, this, true);
        onFinishInflate();
    }

    @Override
    public void setPresenter(MyVehicleViewPresenter presenter) {
        // Presenters of any other type are ignored, and the presenter already set is kept.
        if (presenter instanceof SetupPromptViewPresenter) {
            mPresenter = (SetupPromptViewPresenter) presenter;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vButtonContinueSetup = (Button) findViewById(R.id.button_continue_setup);
        vLoading = (ProgressBar) findViewById(R.id.loading_setup_prompt);
        vTextViewVehicleName = (TextView) findViewById(R.id.textview_car_name);

        vButtonContinueSetup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.requestSetupData();
            }
        });
    }

    public void viewUpdateViewAccordingToModel(String vehicleName) {
        vTextViewVehicleName.setText(vehicleName);
    }

    public void showLoading() {
        vLoading.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        // GONE rather than INVISIBLE, so the hidden indicator takes no layout space.
        vLoading.setVisibility(GONE);
    }

    @Override
    public ViewGroup getMessagesContainerView() {
        // Built once, so later calls return the same container.
        if (vMessagesContainer == null) {

            vMessagesContainer = new LinearLayout(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            vMessagesContainer.setOrientation(LinearLayout.VERTICAL);
            vMessagesContainer.setLayoutParams(params);

            // It is added last and has no relative rules, so RelativeLayout places it at the top
            // and draws it over the inflated children.
            addView(vMessagesContainer);
        }

        return vMessagesContainer;
    }
}
