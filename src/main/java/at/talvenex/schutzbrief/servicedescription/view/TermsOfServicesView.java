/*
 * Builds the terms and conditions screen in code as a vertical stack: an app bar holding a toolbar
 * with a back icon, a tab row, and a scrolling text view. The constructor reads the categories
 * from the TermsAndConditionsEngine singleton, adds one tab per category and renders each
 * category's markdown into an array at that category's position. The first entry is shown at once,
 * and a TabSelectionListener then swaps the text as tabs change. Callers set the toolbar title and
 * the back icon's click handler and description afterwards.
 */
package at.talvenex.schutzbrief.servicedescription.view;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import at.talvenex.baseassistance.backend.schutzbrief.engines.TermsAndConditionsEngine;
import at.talvenex.baseassistance.backend.schutzbrief.models.TermsAndConditionsCategory;
import at.talvenex.schutzbrief.R;
import at.talvenex.schutzbrief.servicedescription.SimpleMarkdownRenderer;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class TermsOfServicesView extends LinearLayout {
    private final Toolbar toolbar;
    private final TextView vContentTextView;
    private final ScrollView scrollView;
    private final TabLayout vTabLayout;
    /**
     * Parallel to the tabs: index i holds the rendered text for tab i, and entries stay null for
     * categories without content.
     */
    private final CharSequence[] mContents;

    public TermsOfServicesView(Context context) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);

        AppBarLayout appBarLayout = createAppBarLayout(context);
        toolbar = createToolBar(context);
        setupBackButtonInToolBar(toolbar);
        appBarLayout.addView(toolbar);
        addView(appBarLayout);

        vTabLayout = new TabLayout(getContext());
        addView(vTabLayout);

        vContentTextView = new TextView(getContext());
        vContentTextView.setLayoutParams(this.generateDefaultLayoutParams());
        int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.oeamtclib__horizontal_top_level_margin);
        // Horizontal padding on both sides and a top margin above the text; the bottom is left at
        // zero.
        vContentTextView.setPadding(horizontalPadding, getResources().getDimensionPixelSize(R.dimen.list_section__top_margin), horizontalPadding, 0);

        scrollView = new ScrollView(getContext());
        scrollView.addView(vContentTextView);
        // Added last, so the scrolling text sits below the tab row and takes the remaining stack
        // position.
        addView(scrollView, this.generateDefaultLayoutParams());

        List<TermsAndConditionsCategory> terms = TermsAndConditionsEngine.getInstance().getCategories();
        // Sized to the category count so that every tab position has a slot, even when its content
        // is null.
        mContents = new CharSequence[terms.size()];
        for (TermsAndConditionsCategory category : terms) {
            vTabLayout.addTab(vTabLayout.newTab().setText(category.getName()));
            if (category.getContent() != null) {
                Spanned spanned = SimpleMarkdownRenderer.toSpanned(category.getContent());
                // Tabs are added in list order, so the list index is also the tab position that
                // TabSelectionListener reads.
                mContents[terms.indexOf(category)] = spanned;
            }
        }

        // With no categories there are no tabs and the text view stays empty.
        if (mContents.length > 0) {
            vContentTextView.setText(mContents[0]);
        }

        // Registered only after the tabs exist, so adding the tabs during construction fires no
        // callback; the initial text is set by hand just above.
        vTabLayout.addOnTabSelectedListener(createTabSelectionListener());
    }

    public void setToolBarTitle(String title) {
        toolbar.setTitle(title);


    }

    /**
     * The back icon has no behaviour of its own; the caller supplies the click handler here.
     */
    public void setOnToolbarNavigationIconClick(View.OnClickListener clickHandler) {
        toolbar.setNavigationOnClickListener(clickHandler);
    }

    public void setOnToolbarNavigationIconContentDescription(String contentDescription) {
        toolbar.setNavigationContentDescription(contentDescription);
    }

    private AppBarLayout createAppBarLayout(Context context) {
        AppBarLayout ret = new AppBarLayout(context);
        ret.setLayoutParams(getAppBarLayoutParams());
        return ret;
    }

    private LinearLayout.LayoutParams getAppBarLayoutParams() {
        return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private Toolbar createToolBar(Context context) {
        Toolbar ret;
        ret = new Toolbar(context);
        ret.setLayoutParams(getToolBarLayoutParams());
        return ret;
    }

    private void setupBackButtonInToolBar(Toolbar toobar) {
        toobar.setNavigationIcon(R.drawable.schutzbrief__icon_back);
    }

    private AppBarLayout.LayoutParams getToolBarLayoutParams() {
        return new AppBarLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private TabLayout.OnTabSelectedListener createTabSelectionListener() {
        // Shares this view's tab layout, scroll view, text view and contents array with the
        // listener, so it works on the same widgets and data.
        return new TabSelectionListener(vTabLayout, scrollView, vContentTextView, mContents);
    }
}
