/*
 * Hosts the vehicle-choice screen and switches between three states: a loading indicator, the
 * scrollable section content, and an error panel with a retry button. A presenter is fetched from
 * a PresenterCache system service on the context during construction; it is given this view on
 * attach and releases it on detach. updateViewAccordingToModel fills the content area with section
 * views taken from the model.
 */
package at.talvenex.baseassistance.choosevehicle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import at.talvenex.baseassistance.R;
import at.talvenex.baseassistance.choosevehicle.model.AssistanceChooseVehicleViewModel;
import at.talvenex.baseshared.mortar.PresenterCache;

/**
 * Defines a view in which a user can fill in the details of a new vehicle,
 * or select one of his existing vehicles
 *
 */
public class AssistanceChooseVehicleView extends RelativeLayout
{
    private AssistanceChooseVehicleViewPresenter mPresenter;

    private ProgressBar progressBar;
    private LinearLayout errorContainer;
    private TextView errorTextView;
    private Button retryButton;
    private LinearLayout vSectionContainer;
    private ScrollView contentContainer;

    //
    // Ctors
    //

    public AssistanceChooseVehicleView(Context context)
    {
        this(context, null);
    }

    public AssistanceChooseVehicleView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AssistanceChooseVehicleView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    //
    // Private methods
    //

    private void init()
    {
        // The context must expose PresenterCache as a system service under its class name; the
        // presenter is looked up by its own class name and cast.
        mPresenter = (AssistanceChooseVehicleViewPresenter) ((PresenterCache) getContext()
                .getSystemService(PresenterCache.class.getName()))
                .getPresenter(AssistanceChooseVehicleViewPresenter.class.getName());

        LayoutInflater.from(getContext()).inflate(R.layout.schutzbrief__choose_vehicle_view, this, true);
        onFinishInflate();
    }

    //
    // Overrides
    //

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Without a presenter, takeView is never called and the view stays passive.
        if (mPresenter == null)
        {
            return;
        }
        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        if (mPresenter != null)
        {
            // The view is dropped before the superclass detach runs.
            mPresenter.dropView(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        contentContainer = (ScrollView) findViewById(R.id.choose_vehicle_content_container);
        vSectionContainer = (LinearLayout) findViewById(R.id.choose_vehicle_section_container);
        progressBar = (ProgressBar) findViewById(R.id.choose_new_vehicle_progress_bar);

        errorContainer = findViewById(R.id.assistance_choose_vehicle__error_container);
        errorTextView = findViewById(R.id.assistance_choose_vehicle__error_text_view);
        retryButton = findViewById(R.id.assistance_choose_vehicle__retry_button);
    }

    //
    // Public methods
    //

    public void displayLoadingView()
    {
        // Each of the three display methods sets the visibility of every container, so the result
        // does not depend on which state was shown before.
        errorContainer.setVisibility(GONE);
        vSectionContainer.setVisibility(GONE);
        contentContainer.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    public void displaySectionContainer()
    {
        errorContainer.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        contentContainer.setVisibility(VISIBLE);
        vSectionContainer.setVisibility(VISIBLE);
    }

    public void displayErrorMessage(String errorMessage, String retryButtonText, View.OnClickListener retryButtonClickListener)
    {
        vSectionContainer.setVisibility(GONE);
        contentContainer.setVisibility(GONE);
        progressBar.setVisibility(GONE);

        errorContainer.setVisibility(VISIBLE);

        errorTextView.setText(errorMessage);
        retryButton.setText(retryButtonText);
        // setOnClickListener replaces any earlier listener, so repeated errors do not stack retry
        // actions.
        retryButton.setOnClickListener(retryButtonClickListener);
    }

    public void updateViewAccordingToModel(AssistanceChooseVehicleViewModel model)
    {
        // 1) Remove all the layouts inside container
        vSectionContainer.removeAllViews();

        // A null model leaves the section container empty; otherwise the optional existing-vehicle
        // section is added first and the new-vehicle section after it.
        if(model != null)
        {
            // 2) Add section view that handles selection of an existing vehicle (if there is any)
            AssistanceChooseVehicleSectionView sectionChooseVehicle = model.getChooseVehicleSectionView();
            if (sectionChooseVehicle != null)
            {
                vSectionContainer.addView(sectionChooseVehicle);
            }

            // 3) Add section view that handles addition of a new vehicle
            AssistanceChooseNewVehicleSectionView sectionChooseNewVehicle = model.getChooseNewVehicleSectionView();
            vSectionContainer.addView(sectionChooseNewVehicle);
        }
    }
}
