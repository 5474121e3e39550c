// Stand-in for the public transport SDK (not served by any registry): base.app.feature.tariff.TariffSearchRequest, a tariff search.
package base.app.feature.tariff;

public class TariffSearchRequest {
    public final String requestData;

    public TariffSearchRequest(String requestData) {
        this.requestData = requestData;
    }
}
