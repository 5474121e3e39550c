// Stand-in for the public transport SDK (not served by any registry): base.app.feature.tariff.TariffSearchFragment, the tariff search screen.
package base.app.feature.tariff;

import androidx.fragment.app.Fragment;

public class TariffSearchFragment extends Fragment {
    public boolean launchedExternally;
    private TariffFilter filter;

    public void setFilter(TariffFilter filter) {
        this.filter = filter;
    }

    public TariffFilter getFilter() {
        return filter;
    }
}
