/*
 * Wizard screen that shows five setup pages in a non-swipeable pager with a progress indicator.
 * The page views are built in code and kept in the pages list. The same list backs the adapter, so
 * a pager position is also an index into pages. After setPresenter has given every page the
 * presenter, nextPage and goBack move the pager. On each move they re-bind the current page's
 * error-button listener and back delegate on the presenter and call its pageLoaded hook.
 * setVehicleSetupData and setVehicleId push data into the dongle and done pages.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import at.talvenex.baseshared.message.model.MessageContainerDelegate;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.backend.vehiclesetup.model.VehicleSetupData;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.error.ErrorMessageViewDelegate;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.wizard.VehicleSetupAdapter;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.wizard.cards.AcceptConditionsView;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.wizard.cards.DongleSetupView;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.wizard.cards.OdometerView;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.wizard.cards.SetupDoneView;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.wizard.cards.VehicleNumberView;
import at.talvenex.subappconnectedcar.views.activityindicatorview.ProgressBarIndicator;
import at.talvenex.subappconnectedcar.views.pageradapter.NonSwipeableViewPager;

import java.util.ArrayList;

/**
 * Also supplies a lazily created container for messages shown over the wizard.
 */
public class VehicleSetupView extends RelativeLayout implements MessageContainerDelegate {

    private ProgressBarIndicator vIndicatorView;
    private NonSwipeableViewPager vViewPagerSetup;
    // pages of view pager
    private DongleSetupView vDongleSetupView;
    private AcceptConditionsView vAcceptConditionsView;
    private VehicleNumberView vVehicleNumberView;
    private SetupDoneView vSetupDoneView;
    private OdometerView vOdometerView;

    private VehicleSetupViewPresenter mPresenter;
    private VehicleSetupData mVehicleSetupData;
    private Integer mVehicleId;
    private VehicleSetupAdapter mVehicleSetupAdapter;
    /**
     * Order of this list is the page order: index 0 is the conditions page and index 4 is the done
     * page.
     */
    private ArrayList<View> pages = new ArrayList<>();
    private LinearLayout vMessagesContainer;

    public VehicleSetupView(Context context) {
        super(context);
        init();
    }

    public VehicleSetupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VehicleSetupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VehicleSetupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflating into this view in code does not trigger this view's onFinishInflate, so it is
     * called here by hand to find the child views and build the pages.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__vehicle_setup_prompt_layout, this, true);

        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both views come from the layout inflated in init, so these lookups need init's inflate
        // to run first.
        vViewPagerSetup = (NonSwipeableViewPager) findViewById(R.id.viewpager_vehicle_setup);
        vIndicatorView = (ProgressBarIndicator) findViewById(R.id.page_indicator_viewpager);

        vAcceptConditionsView = new AcceptConditionsView(getContext());
        vVehicleNumberView = new VehicleNumberView(getContext());
        vDongleSetupView = new DongleSetupView(getContext());
        vOdometerView = new OdometerView(getContext());
        vSetupDoneView = new SetupDoneView(getContext());

        pages = new ArrayList<>();

        // Pages by pager position: 0 conditions, 1 vehicle number, 2 odometer, 3 dongle setup, 4
        // done.
        pages.add(vAcceptConditionsView);
        pages.add(vVehicleNumberView);
        pages.add(vOdometerView);
        pages.add(vDongleSetupView);
        pages.add(vSetupDoneView);

        mVehicleSetupAdapter = new VehicleSetupAdapter(pages);
        // The indicator is attached after the adapter is set, so it sees the five pages.
        vViewPagerSetup.setAdapter(mVehicleSetupAdapter);
        vIndicatorView.setViewPager(vViewPagerSetup);

        // The vehicle id reaches the done page here, during construction, and again on each later
        // setVehicleId call.
        vSetupDoneView.setVehicleId(mVehicleId);

    }

    /**
     * Must be called before any paging, because nextPage, goBack and the listener helpers call
     * mPresenter. It also binds page 0's error listener at once. The back delegate is bound only
     * on the first page change.
     */
    public void setPresenter(final VehicleSetupViewPresenter presenter) {
        this.mPresenter = presenter;
        this.vAcceptConditionsView.setPresenter(presenter);
        this.vVehicleNumberView.setPresenter(presenter);
        this.vOdometerView.setPresenter(presenter);
        this.vDongleSetupView.setPresenter(presenter);
        this.vSetupDoneView.setPresenter(presenter);
        setCurrentErrorMessageListeners();
    }

    /**
     * A null value stores null and leaves the dongle page unchanged.
     */
    public void setVehicleSetupData(VehicleSetupData vehicleSetupData) {
        this.mVehicleSetupData = vehicleSetupData;

        if (vehicleSetupData != null) {
            vDongleSetupView.setSerialNumber(mVehicleSetupData.getDeviceSerialNumber());
            vehicleSetupData.getFitmentGuide();
        }
    }

    /**
     * Also forwards the id to the done page, which got mVehicleId during construction, when it was
     * still null.
     */
    public void setVehicleId(Integer vehicleId) {
        this.mVehicleId = vehicleId;
        vSetupDoneView.setVehicleId(vehicleId);
    }

    /**
     * The three helpers all read getCurrentPageView, so they must run after setCurrentItem to bind
     * the page just shown.
     */
    public void nextPage() {
        if (vViewPagerSetup.getCurrentItem() < pages.size()) {
            vViewPagerSetup.setCurrentItem(vViewPagerSetup.getCurrentItem() + 1);
            //when switching between pages, we need to take care, which listeners are attached to the buttons


            setCurrentErrorMessageListeners();
            setPageLoadedListener();
            setOnBackPressedDelegate();
        }
    }

    /**
     * Does nothing on page 0. Otherwise it moves back one page and re-binds in the same order as
     * nextPage.
     */
    public void goBack() {
        if (vViewPagerSetup.getCurrentItem() != 0) {
            vViewPagerSetup.setCurrentItem(vViewPagerSetup.getCurrentItem() - 1);

            //when switching between pages, we need to take care, which listeners are attached to the buttons
            setCurrentErrorMessageListeners();
            setPageLoadedListener();
            setOnBackPressedDelegate();
        }
    }


    //-----------------------------------------------------------------------------------------------------------------
    //--- pager helper methods --------------------------------------------------------------------------------------------


    /**
     * returns the current visible view of the fragment
     *
     * @return the page view at the pager's current position
     */
    public View getCurrentPageView() {
        // Valid because the adapter was built from this same list, so the pager's current item
        // indexes it directly.
        return pages.get(vViewPagerSetup.getCurrentItem());
    }


    /**
     * sets the listener of the currently shown page
     */
    public void setCurrentErrorMessageListeners() {
        // Pages that are not error delegates leave the presenter's previous listener in place.
        if (getCurrentPageView() instanceof ErrorMessageViewDelegate) {
            ErrorMessageViewDelegate currentPage = (ErrorMessageViewDelegate) getCurrentPageView();
            mPresenter.setOnErrorMessageButtonClickListener(currentPage.getOnErrorMessageClick());
        }
    }


    /**
     * Fires the page's pageLoaded each time it becomes current through nextPage or goBack. setPage
     * does not fire it.
     */
    public void setPageLoadedListener() {
        if (getCurrentPageView() instanceof PageLoadedListenerDelegate) {
            PageLoadedListenerDelegate currentPage = (PageLoadedListenerDelegate) getCurrentPageView();
            currentPage.pageLoaded();
        }
    }


    /**
     * sets the on back pressed listener to the current visible view
     */
    public void setOnBackPressedDelegate() {
        // Passing null on other pages stops a previous page's delegate from handling back on a
        // page that has none.
        if (getCurrentPageView() instanceof OnBackPressedDelegate) {
            OnBackPressedDelegate currentPage = (OnBackPressedDelegate) getCurrentPageView();
            mPresenter.setOnBackPressedDelegate(currentPage);
        } else {
            mPresenter.setOnBackPressedDelegate(null);
        }
    }


    /**
     * sets the current view of the view pager fragment to the page, which should be visible
     *
     * @param page the page which should be visible now
     */
    public void setPage(int page) {
        // Unlike nextPage and goBack, this moves the pager without re-binding any listener or
        // delegate.
        vViewPagerSetup.setCurrentItem(page);
    }

    @Override
    public ViewGroup getMessagesContainerView() {
        // Built once on first call and added as the last child of this layout. Later calls return
        // the same container.
        if (vMessagesContainer == null) {
            vMessagesContainer = new LinearLayout(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            vMessagesContainer.setOrientation(LinearLayout.VERTICAL);
            vMessagesContainer.setLayoutParams(params);
            addView(vMessagesContainer);
        }
        return vMessagesContainer;
    }

}
