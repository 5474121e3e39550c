/*
 * Renders an expandable list cell: a clickable header with a title and an arrow icon toggles a
 * container of icon-and-text rows, plus an optional introduction text and link button. setModel
 * copies the model's expanded flag, rebuilds the rows from the model's content map and applies
 * that state. Each toggle writes the new state back into the model, so the state holds when the
 * view is bound to the same model again. Header taps and link taps report analytics events, and
 * the link button posts an open-link event with the model's link and link title on the application
 * bus. The icon rotation lasts as long as the view's layout transition animations.
 */
package at.talvenex.subappmyoeamtc.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.listsectionframework.model.CellModelHolder;
import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.subappmyoeamtc.R;
import at.talvenex.subappmyoeamtc.analytics.MyTalvenexAnalyticsHelper;
import at.talvenex.subappmyoeamtc.analytics.MyTalvenexAnalyticsHelperImpl;
import at.talvenex.subappmyoeamtc.model.ExpandableCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpandableView extends LinearLayout implements CellModelHolder {

    private TextView vExpandableText;
    private ImageView vExpandableIcon;

    private RelativeLayout vExpandableContainer;
    private LinearLayout vExpandedContainer;
    private TextView vExpandedTitle;
    private Button vExpandedLink;

    /**
     * Mirrors the model's expanded flag. setModel reads it from the model, and expandView and
     * collapseView flip it and write it back.
     */
    private boolean mIsExpanded = false;

    private ExpandableCell mModel;

    /**
     * Built lazily on first use and then reused, so every later toggle rotates the icon with the
     * same instance.
     */
    private RotateAnimation mCollapseAnimation, mExpandAnimation;
    private LayoutTransition mLayoutTransition;

    public ExpandableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ExpandableView(Context context) {
        this(context, null);
    }

    public ExpandableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * After inflating, onFinishInflate is called directly, so the child views are looked up and
     * the listeners attached before any model is set.
     */
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.schutzbrief__expandable_view, this, true);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setClickable(true);
        // The LayoutTransition must be installed before the rotation animations are built, because
        // they read their durations from it.
        setLayoutTransition();

        vExpandableText = (TextView) findViewById(R.id.schutzbrief__expandable_text);
        vExpandableIcon = (ImageView) findViewById(R.id.schutzbrief__expandable_icon);

        vExpandableContainer = (RelativeLayout) findViewById(R.id.schutzbrief__expandable_container);
        vExpandedContainer = (LinearLayout) findViewById(R.id.schutzbrief__expanded_container);

        vExpandedTitle = (TextView) findViewById(R.id.schutzbrief__expandable_title);

        vExpandedLink = (Button) findViewById(R.id.schutzbrief__expandable_link_button);
        // Reads the link and link title from the current model, so a model must be set before the
        // button is tapped.
        vExpandedLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BusProvider.sApplicationBus.post(new MyTalvenexViewPresenter.OnOpenLinkEvent(mModel.getLink(), mModel.getLinkTitle()));
                trackSectionLinkPressed();
            }
        });

        // The view toggles first and tracks afterwards, so trackExpandableSection sees the new
        // state.
        vExpandableContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeExpandableState();
                trackExpandableSection();
            }
        });
    }

    /**
     * Reports only when the section is now expanded, so collapses are not tracked. The membership
     * info id selects the member event; every other id gets the Schutzbrief event.
     */
    private void trackExpandableSection() {
        if (mIsExpanded) {
            if (mModel.getId().equals("TALVENEXMembershipInfo")) {
                ((MyTalvenexAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(MyTalvenexAnalyticsHelperImpl.class)).trackMyTalvenexMemberSectionExpanded();
            } else {
                ((MyTalvenexAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(MyTalvenexAnalyticsHelperImpl.class)).trackMyTalvenexSchutzbriefSectionExpanded();
            }
        }
    }

    /**
     * The membership info id picks the membership link event; any other id falls back to the
     * Schutzbrief link event.
     */
    private void trackSectionLinkPressed() {
        if (mModel.getId().equals("TALVENEXMembershipInfo")) {
            ((MyTalvenexAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(MyTalvenexAnalyticsHelperImpl.class)).trackMyTalvenexMembershipSectionLinkClicked();
        } else {
            ((MyTalvenexAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(MyTalvenexAnalyticsHelperImpl.class)).trackMyTalvenexSchutzbriefSectionLinkClicked();
        }
    }

    private void setLayoutTransition() {
        mLayoutTransition = new LayoutTransition();
        setLayoutTransition(mLayoutTransition);
    }

    @Override
    public ListCell getModel() {
        return mModel;
    }

    @Override
    public void setModel(ListCell model) {
        // Models of another type, null included, are ignored. The expanded flag is taken from the
        // model before the rebuild, so each bound cell shows its own stored state.
        if (model instanceof ExpandableCell) {
            mModel = (ExpandableCell) model;
            mIsExpanded = mModel.isExpanded();
            updateViewAccordingToModel();
        }
    }

    private void updateViewAccordingToModel() {
        // A model without a title hides the whole cell, and no rows are built.
        if (mModel == null || mModel.getTitle() == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        // The link and introduction start hidden and are shown only when the model supplies text,
        // so a rebound view does not show them for a model that lacks them.
        vExpandedLink.setVisibility(GONE);
        vExpandedTitle.setVisibility(GONE);

        if (mModel.getLinkTitle() != null) {
            vExpandedLink.setText(mModel.getLinkTitle());
            vExpandedLink.setVisibility(VISIBLE);
        }

        if (mModel.getIntroductionText() != null) {
            vExpandedTitle.setVisibility(VISIBLE);
            vExpandedTitle.setText(mModel.getIntroductionText());
        }

        // Each content entry becomes one row: the key is the icon drawable resource id and the
        // value is the row text. An entry with key 0 gives a row whose icon is invisible. Rows
        // follow the map's iteration order.
        List<View> viewItems = new ArrayList<>();

        if (mModel.getContent() != null && mModel.getContent().size() > 0) {
            for (Map.Entry<Integer, String> contentItem : mModel.getContent().entrySet()) {
                ExpandableViewItem expandableViewItem = new ExpandableViewItem(getContext());
                expandableViewItem.setTitle(contentItem.getValue());
                expandableViewItem.setIcon(contentItem.getKey());

                viewItems.add(expandableViewItem);
            }
        }

        // The rows are replaced before the expanded state is applied, so expandView reveals the
        // freshly filled container.
        initExpandableView(mModel.getTitle(), viewItems);
        updateExpandableStateAccordingToModel();
    }

    private void changeExpandableState() {
        if (mIsExpanded) {
            collapseView();
        } else {
            expandView();
        }
    }

    private void updateExpandableStateAccordingToModel() {
        if(mIsExpanded) {
            expandView();
        } else {
            collapseView();
        }
    }

    /**
     * Previous rows are cleared first, so calling this again with a list does not stack rows. A
     * null list leaves the container empty.
     */
    public void initExpandableView(String title, List<View> elements) {
        vExpandableText.setText(title);
        vExpandedContainer.removeAllViews();

        if (elements != null) {
            for (View view : elements) {
                vExpandedContainer.addView(view);
            }
        }
    }

    /**
     * Hides the rows, introduction and link whatever the model holds; only the header stays
     * visible.
     */
    private void collapseView() {
        mIsExpanded = false;
        if (mModel != null) {
            mModel.setExpanded(false);
        }

        animateExpandedIcon(LayoutTransition.DISAPPEARING);
        vExpandedContainer.setVisibility(View.GONE);
        vExpandedTitle.setVisibility(GONE);
        vExpandedLink.setVisibility(GONE);
    }

    private void expandView() {
        mIsExpanded = true;
        if (mModel != null) {
            mModel.setExpanded(true);
        }

        animateExpandedIcon(LayoutTransition.APPEARING);
        vExpandedContainer.setVisibility(View.VISIBLE);

        // The introduction and link visibility are worked out again from the model on each expand,
        // because collapseView hides them unconditionally.
        if (mModel.getIntroductionText() != null) {
            vExpandedTitle.setVisibility(VISIBLE);
        } else {
            vExpandedTitle.setVisibility(GONE);
        }

        if (mModel.getLinkTitle() != null) {
            vExpandedLink.setVisibility(VISIBLE);
        } else {
            vExpandedLink.setVisibility(GONE);
        }
    }

    /**
     * Only APPEARING and DISAPPEARING start an animation; any other value leaves the icon as it
     * is.
     */
    private void animateExpandedIcon(int type) {
        switch (type) {
            case LayoutTransition.APPEARING:
                vExpandableIcon.startAnimation(getExpandAnimation());
                break;
            case LayoutTransition.DISAPPEARING:
                vExpandableIcon.startAnimation(getCollapseAnimation());
                break;
        }
    }

    private RotateAnimation getExpandAnimation() {
        if (mExpandAnimation == null) {
            mExpandAnimation = constructExpandAnimation();
        }

        return mExpandAnimation;
    }

    private RotateAnimation getCollapseAnimation() {
        if (mCollapseAnimation == null) {
            mCollapseAnimation = constructCollapseAnimation();
        }

        return mCollapseAnimation;
    }

    private RotateAnimation constructCollapseAnimation() {
        // Rotates from -180 back to 0 degrees about the icon centre. fillAfter keeps the final
        // angle once the animation ends.
        RotateAnimation collapseAnimation = new RotateAnimation(-180.0f, .0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        collapseAnimation.setInterpolator(new LinearInterpolator());
        collapseAnimation.setFillAfter(true);
        collapseAnimation.setDuration(mLayoutTransition.getDuration(LayoutTransition.DISAPPEARING));
        return collapseAnimation;
    }

    private RotateAnimation constructExpandAnimation() {
        // Turns the icon from 0 to -180 degrees about its centre and, through fillAfter, holds it
        // there until the collapse animation turns it back.
        RotateAnimation expandAnimation = new RotateAnimation(.0f, -180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        expandAnimation.setInterpolator(new LinearInterpolator());
        expandAnimation.setFillAfter(true);
        expandAnimation.setDuration(mLayoutTransition.getDuration(LayoutTransition.APPEARING));
        return expandAnimation;
    }

}
