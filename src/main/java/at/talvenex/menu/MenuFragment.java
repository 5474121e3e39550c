/*
 * Shows the menu as a ListView with an optional header and spacer rows. onCreate gets or builds a
 * Mortar child scope named after the class and creates the controller. onViewCreated adds the
 * header, spacer and footer rows and the click handling, and onActivityCreated sets the adapter
 * from the controller's sections. refresh reloads the sections on request. The fragment is on the
 * application bus only while resumed, and onDestroy unregisters the controller and destroys the
 * scope.
 */
package at.talvenex.menu;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.menu.models.MenuHeaderDelegate;
import at.talvenex.menu.models.MenuItem;

import mortar.MortarScope;

public class MenuFragment extends Fragment {

    private ListView vListView;
    private MenuController menuController;
    private MortarScope mFragmentScope;
    private Context mContext;
    private MenuController mController;
    private MenuAdapter mAdapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An existing child scope with this name is reused, for example when the fragment is
        // re-created in the same activity, and otherwise a new one is built.
        mFragmentScope = MortarScope.findChild(getActivity(), getClass().getName());

        if (mFragmentScope == null) {
            mFragmentScope = MortarScope.buildChild(getActivity()).build(getClass().getName());
        }

        // This context carries the Mortar scope, and the header and spacer views are inflated with
        // it.
        mContext = mFragmentScope.createContext(getActivity());

        // The controller registers with MenuManager in its constructor, and setMenuFragment lets
        // its refreshMenu reach this fragment.
        mController = new MenuControllerImpl();
        mController.setMenuFragment(this);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.menu__menu_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vListView = (ListView) view.findViewById(R.id.menu__list_view);
        // The adapter draws its own separator rows, so the list's built-in divider is turned off.
        vListView.setDivider(null);


        // generate header view
        MenuHeaderDelegate menuHeaderDelegate = mController.getMenuHeaderDelegate();
        if (menuHeaderDelegate != null) {
            View menuHeaderView = menuHeaderDelegate.onCreateMenuHeaderView(mContext);
            if (menuHeaderView != null) {

                final AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                menuHeaderView.setLayoutParams(layoutParams);
                // Headers and footers are added here, before onActivityCreated sets the adapter,
                // and the menu header comes before the spacer.
                vListView.addHeaderView(menuHeaderView);
            }
        }

        View spacerView = LayoutInflater.from(mContext).inflate(R.layout.menu__spacer_12dp, null);
        vListView.addHeaderView(spacerView);

        View spacerView2 = LayoutInflater.from(mContext).inflate(R.layout.menu__spacer_12dp, null);
        vListView.addFooterView(spacerView2);

        vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long l) {
                // position counts header and spacer rows too. getItemAtPosition maps through the wrapping
                // adapter, so only real items are MenuItem. Separators are disabled and never
                // reach this.
                Object obj = adapterView.getItemAtPosition(position);
                if (obj instanceof MenuItem) {
                    MenuItem item = ((MenuItem) obj);
                    // The item's own listener handles the selection.
                    item.getSelectionListener().onMenuItemSelected(item);


                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister call in onPause.
        BusProvider.sApplicationBus.register(this);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onViewCreated, so vListView is already set here.
        mAdapter = new MenuAdapter(getActivity(), R.layout.menu__item_view, mController.getMenuSections());
        vListView.setAdapter(mAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.sApplicationBus.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        // The controller is unregistered before the scope is destroyed.
        if (mController != null) {
            mController.onMenuFragmentDestroy();
        }
        if (mFragmentScope != null) {
            mFragmentScope.destroy();
            mFragmentScope = null;
        }
        super.onDestroy();
    }

    public void refresh(final boolean scrollToTop) {
        // Before onActivityCreated there is no adapter, so only the scroll reset below can happen.
        if (mAdapter != null && mController != null) {
            mAdapter.setMenuSections(mController.getMenuSections());
            mAdapter.notifyDataSetChanged();
        }
        if (vListView != null && scrollToTop) {
            // Position 0 is the first header row, so this scrolls to the very top.
            vListView.setSelection(0);
        }
    }
}
