/*
 * Each time a tab is selected, this swaps between the call view and the callback view held by the
 * shared view model. Unselect and reselect do nothing.
 */
package at.talvenex.baseassistance.contactoeamtc.view;

import android.view.View;

import at.talvenex.baseassistance.contactoeamtc.model.AssistanceCallCallbackViewModel;

import com.google.android.material.tabs.TabLayout;

public class ContactTalvenexTabSelectedListener implements TabLayout.OnTabSelectedListener {

    private final AssistanceCallCallbackViewModel assistanceCallCallbackViewModel;

    public ContactTalvenexTabSelectedListener(AssistanceCallCallbackViewModel assistanceCallCallbackViewModel) {
        this.assistanceCallCallbackViewModel = assistanceCallCallbackViewModel;

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Toggles instead of reading which tab was chosen: a visible callback view is hidden and
        // the call view shown, otherwise the reverse. While the callback view is null nothing
        // changes. The tab order and the starting visibility must therefore agree.
        if (assistanceCallCallbackViewModel.getCallBackView() != null) {
            if (assistanceCallCallbackViewModel.getCallBackView().getVisibility() == View.VISIBLE) {
                assistanceCallCallbackViewModel.getCallBackView().setVisibility(View.GONE);
                assistanceCallCallbackViewModel.getCallView().setVisibility(View.VISIBLE);
            } else {
                assistanceCallCallbackViewModel.getCallView().setVisibility(View.GONE);
                assistanceCallCallbackViewModel.getCallBackView().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
