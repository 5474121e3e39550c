// Stand-in for the public transport SDK (not served by any registry): base.app.feature.tariff.TariffSearchTask: runs a tariff search.
package base.app.feature.tariff;

public class TariffSearchTask implements Runnable {
    private final TariffSearchRequest request;
    private final TariffFilter filter;
    private final TariffSearchListener listener;

    public TariffSearchTask(TariffSearchRequest request, TariffFilter filter, TariffSearchListener listener) {
        this.request = request;
        this.filter = filter;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onSearchFinished(request);
    }
}
