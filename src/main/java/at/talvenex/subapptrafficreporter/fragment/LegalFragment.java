/*
 * Shows the combined text of one or more legal notices with accept and cancel buttons, and reports
 * the user's choice as an event on the application bus. A caller builds it through newInstance,
 * which packs the joined text and the notice keys into the arguments bundle; onCreate unpacks
 * them, and onViewCreated shows the text and wires both buttons. Either button posts
 * OnAcceptLegalResult carrying the same key list and then triggers the activity's back handling.
 * While the fragment is started, it hides the action bar's home and up affordances, and it
 * restores them in onStop.
 */
package at.talvenex.subapptrafficreporter.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.actionbar.ActionBarDelegate;
import at.talvenex.baseshared.navigationmenu.TalvenexSpinnerAdapter;
import at.talvenex.baseshared.views.orspinner.ORSpinner;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.subapptrafficreporter.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import mortar.MortarScope;

public class LegalFragment extends Fragment implements ActionBarDelegate {
    
    private static final String ARGS__LEGAL_STRING = "ARGS__LEGAL_STRING";
    private static final String ARGS__IDENTIFER_STRING = "ARGS__IDENTIFER";
    
    public static final String sLegalFragmentTag = "sLegalFragmentTag";

    private String mLegalString;
    private List<String> mLegalIdentifiers;

    private TextView mTextView;
    private Button mButtonAccept;
    private Button mButtonCancel;

    private MortarScope mFragmentScope;

    /**
     * Each entry supplies a key, which is collected in order, and a text, which is appended with a
     * blank line between entries. For example, [(a,"X"),(b,"Y")] gives "X\n\nY" and the keys
     * [a,b]. An empty list gives "" and no keys. The separator test uses indexOf, which matches
     * equal entries. If the last entry equals an earlier one, the test finds the earlier index and
     * a trailing "\n\n" is appended.
     */
    public static LegalFragment newInstance(List<AbstractMap.SimpleEntry<String,String>> legalsList) {
        Bundle bundle = new Bundle();
        StringBuilder resBuilder = new StringBuilder();
        List<String> legalIdentifiers = new ArrayList<String>();
        for(AbstractMap.SimpleEntry<String,String> entry : legalsList) {
            legalIdentifiers.add(entry.getKey());
            resBuilder.append(entry.getValue());
            if(legalsList.indexOf(entry)<legalsList.size()-1) {
                resBuilder.append("\n\n");
            }
        }
        bundle.putString(ARGS__LEGAL_STRING, resBuilder.toString());
        // The cast holds because the list was created as an ArrayList just above.
        bundle.putStringArrayList(ARGS__IDENTIFER_STRING,(ArrayList<String>)legalIdentifiers);
        LegalFragment legalFragment = new LegalFragment();
        legalFragment.setArguments(bundle);
        return legalFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is dereferenced without a check, so the fragment must be created through
        // newInstance.
        Bundle args = getArguments();
        mLegalString = args.getString(ARGS__LEGAL_STRING);
        mLegalIdentifiers = args.getStringArrayList(ARGS__IDENTIFER_STRING);

        // Looks up a child scope that already exists under this class name before building a new
        // one. This lets a recreated fragment pick up the same scope. onDestroy tears the scope
        // down.
        mFragmentScope = MortarScope.findChild(getActivity(), getClass().getName());
        if (mFragmentScope == null) {
            mFragmentScope = MortarScope.buildChild(getActivity()).build(getClass().getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.traffic_reporter__legal_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTextView = (TextView)view.findViewById(R.id.report_legal__textview);
        mButtonAccept = (Button)view.findViewById(R.id.report_legal__button_accept);
        mButtonCancel = (Button)view.findViewById(R.id.report_legal__button_cancel);

        mTextView.setText(mLegalString);

        mButtonAccept.setOnClickListener(onAcceptClick);
        mButtonCancel.setOnClickListener(onCancelClick);

        // Registration is paired with the unregister call in onDestroyView. Registering again
        // after the view is recreated therefore does not leave a second registration behind.
        BusProvider.sApplicationBus.register(this);
    }

    @Override
    public void onDestroyView() {
        BusProvider.sApplicationBus.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mFragmentScope != null) {
            mFragmentScope.destroy();
            mFragmentScope = null;
        }
        super.onDestroy();
    }

    @Override
    public String getTitle(Resources resources) {
        return resources.getString(R.string.traffic_reporter__legal_fragment_title);
    }

    @Override
    public String getSubtitle(Resources resources) {
        // The remaining delegate methods return null or false, so the action bar gets no subtitle,
        // no expanded view, no navigation spinner and no spinner listener.
        return null;
    }

    @Override
    public View getExpandedView(Context context) {
        return null;
    }

    @Override
    public TalvenexSpinnerAdapter getNavigationMenuAdapter(Context context) {
        return null;
    }

    @Override
    public boolean shouldHideSystemActionBar() {
        return false;
    }

    @Override
    public ORSpinner.OnSpinnerEventsListener getSpinnerEventListener() {
        return null;
    }

    /**
     * EVENTS
     */
    public static class OnAcceptLegalResult {

        public boolean mAcceptedLegals;
        public List<String> mLegalIdentifiers;

        public OnAcceptLegalResult(List<String> mLegalIdentifiers, boolean mAcceptedLegals) {
            this.mAcceptedLegals = mAcceptedLegals;
            this.mLegalIdentifiers = mLegalIdentifiers;
        }
    }


    /**
     * ONCLICK LISTENERS
     */
    private View.OnClickListener onAcceptClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The event is posted before the back handling runs, so subscribers receive the result
            // while this fragment is still attached.
            BusProvider.sApplicationBus.post(new OnAcceptLegalResult(mLegalIdentifiers, true));
            getActivity().onBackPressed();
        }
    };

    private View.OnClickListener onCancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancel reports the same key list, with the accepted flag set to false.
            BusProvider.sApplicationBus.post(new OnAcceptLegalResult(mLegalIdentifiers, false));
            getActivity().onBackPressed();
        }
    };
}
