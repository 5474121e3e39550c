/*
 * Keeps the terms screen's single content text in step with the tab row: when a tab is selected,
 * the text for its position is shown and the scroll view jumps back to the top. Unselect and
 * reselect events change nothing.
 */
package at.talvenex.schutzbrief.servicedescription.view;

import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

class TabSelectionListener implements TabLayout.OnTabSelectedListener {

    private final TabLayout tabLayout;
    private final ScrollView scrollView;
    private final TextView contentTextView;
    private final CharSequence[] contents;

    public TabSelectionListener(TabLayout tabLayout, ScrollView scrollView, TextView contentTextView, CharSequence[] contents) {
        this.tabLayout = tabLayout;
        this.scrollView = scrollView;
        this.contentTextView = contentTextView;
        this.contents = contents;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Indexes by the layout's selected position, so the contents array must line up with the
        // tabs in order and count.
        contentTextView.setText(contents[tabLayout.getSelectedTabPosition()]);
        // Keeps the horizontal offset and resets only the vertical one, so new content starts at
        // its top.
        scrollView.scrollTo(scrollView.getScrollX(), 0);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        //no op
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        //no op

    }
}
