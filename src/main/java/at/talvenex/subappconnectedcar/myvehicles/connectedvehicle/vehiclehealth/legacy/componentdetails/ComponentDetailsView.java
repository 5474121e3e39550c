/*
 * Custom frame layout that inflates the component details layout into itself. It exposes setters
 * the presenter uses to fill in the icon, anchor image, state text, description and possible
 * consequences. The action button forwards clicks to the presenter set through setPresenter.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentdetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.ComponentDrawable;

public class ComponentDetailsView
        extends FrameLayout {

    private ComponentDetailsViewPresenter mPresenter;

    /**
     * Child references bound in onFinishInflate; they stay null until it runs.
     */
    private Button vButton;
    private ImageView vImageView;
    private ImageView vImageViewAnchor;
    private TextView vCurrentStateText;
    private ViewGroup vDescriptionContainer;
    private TextView vDescriptionText;
    private TextView vPossibleConsequencesText;
    private LinearLayout vPossibleConsequencesContainer;

    public ComponentDetailsView(Context context) {
        super(context);
        this.init();
    }

    public ComponentDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public ComponentDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    public ComponentDetailsView(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init();
    }

    /**
     * Inflates with attachToRoot true so the layout's views become children of this frame. It then
     * calls onFinishInflate directly so the child references are bound as soon as the constructor
     * returns and the setters can be used right away.
     */
    private void init() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.connected_car__component_details_layout, this, true);
        this.onFinishInflate();
    }

    public void setPresenter(ComponentDetailsViewPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vButton = findViewById(R.id.component_details_button);
        vImageView = findViewById(R.id.imageview_dtc_icon);
        vCurrentStateText = findViewById(R.id.current_state_text);
        vDescriptionContainer = findViewById(R.id.connectedcar__component_details_description_container);
        vDescriptionText = findViewById(R.id.description_text);
        vPossibleConsequencesText = findViewById(R.id.possible_consequences_text);
        vPossibleConsequencesContainer = findViewById(R.id.possible_consequences_container);
        vImageViewAnchor = findViewById(R.id.imageview_component_anchor);

        // Clicks go to whatever presenter was set; setPresenter must be called before the button
        // can be pressed, or mPresenter is null here.
        vButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.componentActionButtonClicked();
            }
        });
    }

    /**
     * The button is only made visible by this call; the presenter calls it for fuel and for
     * components with current DTCs.
     */
    public void enableComponentActionButton(String componentActionButtonText) {
        vButton.setVisibility(VISIBLE);
        vButton.setText(componentActionButtonText);
    }

    public void setComponentIcon(int componentIconRes) {
        vImageView.setImageResource(componentIconRes);
    }

    public void setComponentAnchor(ComponentDrawable anchorImage) {
        vImageViewAnchor.setImageDrawable(anchorImage);
    }

    public void setCurrentStateText(String currentStateText) {
        vCurrentStateText.setText(currentStateText);
    }

    /**
     * A null description hides the whole container. The text is set in both cases, so a null also
     * clears any earlier text.
     */
    public void setDescriptionText(String descriptionText) {
        if (descriptionText == null) {
            vDescriptionContainer.setVisibility(GONE);
        } else {
            vDescriptionContainer.setVisibility(VISIBLE);
        }
        vDescriptionText.setText(descriptionText);
    }

    /**
     * Same rule as the description: null hides the container and clears the text, and anything
     * else shows both.
     */
    public void setPossibleConsequencesText(String possibleConsequencesText) {
        if (possibleConsequencesText != null) {
            vPossibleConsequencesContainer.setVisibility(VISIBLE);
            vPossibleConsequencesText.setText(possibleConsequencesText);
        } else {
            vPossibleConsequencesContainer.setVisibility(GONE);
            vPossibleConsequencesText.setText(possibleConsequencesText);
        }
    }
}
